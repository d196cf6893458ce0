/*
 * Connects a TaskAdapter.MyViewHolder to one download row: a round icon, a name, a progress text
 * and the delete and cut buttons. The constructor finds all five views by id. unbind sets them to
 * null and rejects a second call.
 */
package swirl.dl.music.archive.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import free.music.download.mp3.song.tubemusic.downloader.R;

public class TaskAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private TaskAdapter.MyViewHolder target;

  @UiThread
  public TaskAdapter$MyViewHolder_ViewBinding(TaskAdapter.MyViewHolder target, View source) {
    this.target = target;

    // The icon must be a CircleImageView in the layout, or the typed lookup throws.
    target.itemIcon = Utils.findRequiredViewAsType(source, R.id.ea, "field 'itemIcon'", CircleImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.ec, "field 'itemName'", TextView.class);
    target.itemProgress = Utils.findRequiredViewAsType(source, R.id.ed, "field 'itemProgress'", TextView.class);
    target.itemDelete = Utils.findRequiredViewAsType(source, R.id.e9, "field 'itemDelete'", ImageView.class);
    target.itemCut = Utils.findRequiredViewAsType(source, R.id.e8, "field 'itemCut'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskAdapter.MyViewHolder target = this.target;
    // The target is cleared before the fields, so only the first unbind succeeds and any later one
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIcon = null;
    target.itemName = null;
    target.itemProgress = null;
    target.itemDelete = null;
    target.itemCut = null;
  }
}
