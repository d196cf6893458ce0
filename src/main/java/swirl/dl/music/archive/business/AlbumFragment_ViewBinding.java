/*
 * Connects AlbumFragment's three view fields to views found under the fragment's root view and
 * clears them again on unbind. ButterKnife.bind in AlbumFragment.initViews creates it, and
 * onDestroyView calls unbind on the returned instance.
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

public class AlbumFragment_ViewBinding implements Unbinder {
    private AlbumFragment target;

    @UiThread
    public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
        this.target = target;

        // Each lookup is a required one, so a missing id or a view of another type stops binding
        // with an exception.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.hot_rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, free.music.download.mp3.song.tubemusic.downloader.R.id.j5, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.errorTv = Utils.findRequiredViewAsType(source, free.music.download.mp3.song.tubemusic.downloader.R.id.d2, "field 'errorTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumFragment target = this.target;
        // A second unbind throws, because the first clears target before nulling the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSmartRefreshLayout = null;
        target.errorTv = null;
    }
}
