/*
 * Connects a GenreAdapter.VideoSmallHolder to its row views: a plain View used as a colour swatch
 * and a title TextView. unbind clears both references.
 */
package swirl.dl.music.archive.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import free.music.download.mp3.song.tubemusic.downloader.R;

public class GenreAdapter$VideoSmallHolder_ViewBinding implements Unbinder {
  private GenreAdapter.VideoSmallHolder target;

  @UiThread
  public GenreAdapter$VideoSmallHolder_ViewBinding(GenreAdapter.VideoSmallHolder target,
      View source) {
    this.target = target;

    // The field is typed as plain View, so it needs only a lookup by id and no type check.
    target.image = Utils.findRequiredView(source, R.id.df, "field 'image'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.dg, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenreAdapter.VideoSmallHolder target = this.target;
    // Throws if bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.titleTv = null;
  }
}
