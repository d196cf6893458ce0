/*
 * Connects PlayerActivity's annotated fields to the views of its layout and wires the click
 * handlers. The constructor finds each view by ID in source, assigns it to the matching field and,
 * for clickable ones, attaches a debounced listener calling the activity's handler method. It
 * keeps the activity and each clickable view so unbind can later clear every field and listener.
 * unbind may run only once per binding.
 */
package swirl.dl.music.archive.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import free.music.download.mp3.song.tubemusic.downloader.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import swirl.dl.music.archive.view.ShadowImageView;

public class PlayerActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which also marks the binding as used.
   */
  private PlayerActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewPlayToggle;

  private View viewPlayModeToggle;

  private View viewDownload;

  private View viewBack;

  private View viewPlayLast;

  private View viewPlayNext;

  /**
   * Each lookup fails with a message naming the field if the view is missing or of the wrong type,
   * so a layout lacking one of these IDs fails here.
   */
  @UiThread
  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which needs both a field and a listener.
    View view;
    target.imageContainer = Utils.findRequiredViewAsType(source, R.id.jx, "field 'imageContainer'", ImageView.class);
    target.imageViewAlbum = Utils.findRequiredViewAsType(source, R.id.jy, "field 'imageViewAlbum'", ShadowImageView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.jg, "field 'textViewName'", TextView.class);
    target.textViewArtist = Utils.findRequiredViewAsType(source, R.id.je, "field 'textViewArtist'", TextView.class);
    target.textViewProgress = Utils.findRequiredViewAsType(source, R.id.jh, "field 'textViewProgress'", TextView.class);
    target.textViewDuration = Utils.findRequiredViewAsType(source, R.id.jf, "field 'textViewDuration'", TextView.class);
    // The seek bar's ID comes from a different R class than the other views.
    target.seekBarProgress = Utils.findRequiredViewAsType(source, com.velleno.advert.R.id.seek_bar, "field 'seekBarProgress'", SeekBar.class);
    // Clickable views are first found as plain View so the same object can be cast for the field
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.bb, "field 'buttonPlayModeToggle' and method 'onPlayModeToggleAction'");
    target.buttonPlayModeToggle = Utils.castView(view, R.id.bb, "field 'buttonPlayModeToggle'", ImageView.class);
    viewPlayModeToggle = view;
    // Debounced listeners drop rapid repeated clicks before they reach the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayModeToggleAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bd, "field 'buttonPlayToggle' and method 'onPlayToggleAction'");
    target.buttonPlayToggle = Utils.castView(view, R.id.bd, "field 'buttonPlayToggle'", ImageView.class);
    viewPlayToggle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayToggleAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cm, "field 'downloadIv' and method 'onDownloadAction'");
    target.downloadIv = Utils.castView(view, R.id.cm, "field 'downloadIv'", ImageView.class);
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadAction(v);
      }
    });
    target.buttonLoading = Utils.findRequiredViewAsType(source, R.id.b_, "field 'buttonLoading'", MaterialProgressBar.class);
    view = Utils.findRequiredView(source, R.id.az, "field 'backIv' and method 'onBackClicked'");
    target.backIv = Utils.castView(view, R.id.az, "field 'backIv'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.ei, "field 'layoutProgress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ba, "field 'buttonPlayLast' and method 'onPlayLastAction'");
    target.buttonPlayLast = Utils.castView(view, R.id.ba, "field 'buttonPlayLast'", AppCompatImageView.class);
    viewPlayLast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayLastAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bc, "field 'buttonPlayNext' and method 'onPlayNextAction'");
    target.buttonPlayNext = Utils.castView(view, R.id.bc, "field 'buttonPlayNext'", AppCompatImageView.class);
    viewPlayNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayNextAction(v);
      }
    });
    target.layoutPlayControls = Utils.findRequiredViewAsType(source, R.id.eh, "field 'layoutPlayControls'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerActivity target = this.target;
    // A second unbind is rejected rather than clearing already-null state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the destroyed view tree.
    target.imageContainer = null;
    target.imageViewAlbum = null;
    target.textViewName = null;
    target.textViewArtist = null;
    target.textViewProgress = null;
    target.textViewDuration = null;
    target.seekBarProgress = null;
    target.buttonPlayModeToggle = null;
    target.buttonPlayToggle = null;
    target.downloadIv = null;
    target.buttonLoading = null;
    target.backIv = null;
    target.layoutProgress = null;
    target.buttonPlayLast = null;
    target.buttonPlayNext = null;
    target.layoutPlayControls = null;

    // Listeners are removed because each one holds the activity through target.
    viewPlayModeToggle.setOnClickListener(null);
    viewPlayModeToggle = null;
    viewPlayToggle.setOnClickListener(null);
    viewPlayToggle = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPlayLast.setOnClickListener(null);
    viewPlayLast = null;
    viewPlayNext.setOnClickListener(null);
    viewPlayNext = null;
  }
}
