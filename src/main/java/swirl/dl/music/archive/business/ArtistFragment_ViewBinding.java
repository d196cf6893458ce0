/*
 * Fills ArtistFragment's three view fields from a layout view and clears them again on unbind. The
 * constructor looks up each id with Butter Knife's required lookup, which throws when the view is
 * missing or is of another class. unbind nulls the fields and can run only once.
 */
package swirl.dl.music.archive.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import swirl.free.music.download.mp3.download.song.downloadarchive.R;

public class ArtistFragment_ViewBinding implements Unbinder {
  private ArtistFragment target;

  @UiThread
  public ArtistFragment_ViewBinding(ArtistFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.hot_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, free.music.download.mp3.song.tubemusic.downloader.R.id.j5, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.errorTv = Utils.findRequiredViewAsType(source, free.music.download.mp3.song.tubemusic.downloader.R.id.d2, "field 'errorTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtistFragment target = this.target;
    // A second unbind throws instead of silently doing nothing, since the first one cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.errorTv = null;
  }
}
