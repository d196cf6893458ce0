/*
 * Binds the annotated view fields of TrackAdapter.VideoSmallHolder in the way ButterKnife's
 * generated bindings do. The constructor looks up each id in the source view, casts it to the
 * field's type and assigns it to the holder. unbind() nulls every one of those fields, and it can
 * run only once per binding.
 */
package swirl.dl.music.archive.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import free.music.download.mp3.song.tubemusic.downloader.R;

public class TrackAdapter$VideoSmallHolder_ViewBinding implements Unbinder {
  private TrackAdapter.VideoSmallHolder target;

  @UiThread
  public TrackAdapter$VideoSmallHolder_ViewBinding(TrackAdapter.VideoSmallHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an IllegalStateException naming the quoted field when the
    // id is absent or the view has the wrong type, so a layout mismatch shows up at bind time.
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.dv, "field 'imageIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.jp, "field 'titleTv'", TextView.class);
    target.artistTv = Utils.findRequiredViewAsType(source, R.id.at, "field 'artistTv'", TextView.class);
    target.trackDetail = Utils.findRequiredViewAsType(source, R.id.jw, "field 'trackDetail'", LinearLayout.class);
    target.listenTv = Utils.findRequiredViewAsType(source, R.id.eq, "field 'listenTv'", TextView.class);
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.cq, "field 'durationTv'", TextView.class);
    target.downloadTv = Utils.findRequiredViewAsType(source, R.id.co, "field 'downloadTv'", TextView.class);
    target.downloadIv = Utils.findRequiredViewAsType(source, R.id.e_, "field 'downloadIv'", ImageView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.eb, "field 'moreIv'", ImageView.class);
    // This id comes from a different R class than the other fields.
    target.info = Utils.findRequiredViewAsType(source, com.facebook.R.id.info, "field 'info'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackAdapter.VideoSmallHolder target = this.target;
    // A second unbind call throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer holds the holder.
    this.target = null;

    target.imageIv = null;
    target.titleTv = null;
    target.artistTv = null;
    target.trackDetail = null;
    target.listenTv = null;
    target.durationTv = null;
    target.downloadTv = null;
    target.downloadIv = null;
    target.moreIv = null;
    target.info = null;
  }
}
