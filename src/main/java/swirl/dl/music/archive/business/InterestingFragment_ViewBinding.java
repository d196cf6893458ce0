/*
 * Finds the list, refresh layout and error label of an InterestingFragment by id, stores them in
 * its fields, and clears them on unbind. Each lookup throws an exception naming the field if the
 * view is absent or has a different type. unbind drops the stored target first, so the fields are
 * cleared once and a second call throws instead of running again.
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

public class InterestingFragment_ViewBinding implements Unbinder {
  private InterestingFragment target;

  @UiThread
  public InterestingFragment_ViewBinding(InterestingFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.hot_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, free.music.download.mp3.song.tubemusic.downloader.R.id.j5, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.errorTv = Utils.findRequiredViewAsType(source, free.music.download.mp3.song.tubemusic.downloader.R.id.d2, "field 'errorTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.errorTv = null;
  }
}
