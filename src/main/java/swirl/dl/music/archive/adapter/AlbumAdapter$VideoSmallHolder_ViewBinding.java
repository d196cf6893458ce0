/*
 * Connects an AlbumAdapter.VideoSmallHolder to the views of one inflated album row. The
 * constructor looks up four child views by id and stores them in the holder, and unbind later
 * clears them. Each holder runs this once, from its constructor.
 */
package swirl.dl.music.archive.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import free.music.download.mp3.song.tubemusic.downloader.R;

public class AlbumAdapter$VideoSmallHolder_ViewBinding implements Unbinder {
  private AlbumAdapter.VideoSmallHolder target;

  @UiThread
  public AlbumAdapter$VideoSmallHolder_ViewBinding(AlbumAdapter.VideoSmallHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception that names the field if the row lacks that id or the
    // view has another type.
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.am, "field 'imageIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.an, "field 'titleTv'", TextView.class);
    target.artistTv = Utils.findRequiredViewAsType(source, R.id.as, "field 'artistTv'", TextView.class);
    target.trackTv = Utils.findRequiredViewAsType(source, R.id.jv, "field 'trackTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumAdapter.VideoSmallHolder target = this.target;
    // Clearing the target before the fields makes any second unbind call throw instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIv = null;
    target.titleTv = null;
    target.artistTv = null;
    target.trackTv = null;
  }
}
