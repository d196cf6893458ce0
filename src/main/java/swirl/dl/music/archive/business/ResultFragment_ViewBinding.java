/*
 * Wires ResultFragment's four bound view fields. The constructor looks up each view by id in the
 * given root and casts it, failing with the field's name in the message when the view is missing
 * or of another type. unbind clears the fields again.
 */
package swirl.dl.music.archive.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import free.music.download.mp3.song.tubemusic.downloader.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ResultFragment_ViewBinding implements Unbinder {
	private ResultFragment target;

	@UiThread
	public ResultFragment_ViewBinding(ResultFragment target, View source) {
		this.target = target;

		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.hf, "field 'mRecyclerView'", RecyclerView.class);
		target.errorTv = Utils.findRequiredViewAsType(source, R.id.d2, "field 'errorTv'", TextView.class);
		target.emptyTv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'emptyTv'", TextView.class);
		target.loadingPb = Utils.findRequiredViewAsType(source, R.id.es, "field 'loadingPb'", MaterialProgressBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ResultFragment target = this.target;
		// target is cleared on the first unbind, so a second call throws instead of passing
		// silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
		target.errorTv = null;
		target.emptyTv = null;
		target.loadingPb = null;
	}
}
