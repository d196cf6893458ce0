/*
 * Connects an ArtistAdapter.VideoSmallHolder to its row views. The constructor looks up the image
 * and the artist name by id, and unbind sets both back to null.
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

public class ArtistAdapter$VideoSmallHolder_ViewBinding implements Unbinder {
  private ArtistAdapter.VideoSmallHolder target;

  @UiThread
  public ArtistAdapter$VideoSmallHolder_ViewBinding(ArtistAdapter.VideoSmallHolder target,
      View source) {
    this.target = target;

    // A missing view, or one of the wrong type, throws an exception that names the field.
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.ar, "field 'imageIv'", ImageView.class);
    target.artistTv = Utils.findRequiredViewAsType(source, R.id.as, "field 'artistTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtistAdapter.VideoSmallHolder target = this.target;
    // A second unbind call throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIv = null;
    target.artistTv = null;
  }
}
