/*
 * Binds DownloadFragment's path text, task list and banner container from the layout view, and
 * nulls them on unbind. Each field comes from Butter Knife's required lookup, which throws if the
 * id is missing or the view is of another class.
 */
package swirl.dl.music.archive.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import free.music.download.mp3.song.tubemusic.downloader.R;

public class DownloadFragment_ViewBinding implements Unbinder {
  private DownloadFragment target;

  @UiThread
  public DownloadFragment_ViewBinding(DownloadFragment target, View source) {
    this.target = target;

    target.pathTv = Utils.findRequiredViewAsType(source, R.id.gt, "field 'pathTv'", TextView.class);
    target.downloadRecyclerview = Utils.findRequiredViewAsType(source, R.id.cn, "field 'downloadRecyclerview'", RecyclerView.class);
    target.mBannerContainerll = Utils.findRequiredViewAsType(source, R.id.b0, "field 'mBannerContainerll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadFragment target = this.target;
    // A second unbind throws because target was already cleared. The banner callback's null check
    // relies on mBannerContainerll being cleared here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pathTv = null;
    target.downloadRecyclerview = null;
    target.mBannerContainerll = null;
  }
}
