/*
 * Binds TrackListActivity's toolbar, track list, error text, empty text and progress bar from the
 * source view, failing if any is missing or of another type. unbind nulls all five again.
 */
package swirl.dl.music.archive.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velleno.advert.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class TrackListActivity_ViewBinding implements Unbinder {
  private TrackListActivity target;

  @UiThread
  public TrackListActivity_ViewBinding(TrackListActivity target, View source) {
    this.target = target;

    // The toolbar is the only field looked up by this file's imported R.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, free.music.download.mp3.song.tubemusic.downloader.R.id.hf, "field 'mRecyclerView'", RecyclerView.class);
    target.errorTv = Utils.findRequiredViewAsType(source, free.music.download.mp3.song.tubemusic.downloader.R.id.d2, "field 'errorTv'", TextView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, free.music.download.mp3.song.tubemusic.downloader.R.id.cv, "field 'emptyTv'", TextView.class);
    target.loadingPb = Utils.findRequiredViewAsType(source, free.music.download.mp3.song.tubemusic.downloader.R.id.es, "field 'loadingPb'", MaterialProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackListActivity target = this.target;
    // Unbinding works once; the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.errorTv = null;
    target.emptyTv = null;
    target.loadingPb = null;
  }
}
