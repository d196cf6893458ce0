/*
 * Binds WelcomeActivity's two name text views and its logo image from the source view by resource
 * ID, failing if any is missing or of another type. unbind nulls all three fields again.
 */
package swirl.dl.music.archive.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import free.music.download.mp3.song.tubemusic.downloader.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.fu, "field 'nameTv'", TextView.class);
    target.nameTv1 = Utils.findRequiredViewAsType(source, R.id.fv, "field 'nameTv1'", TextView.class);
    target.logoIv = Utils.findRequiredViewAsType(source, R.id.et, "field 'logoIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // Unbinding works once; the target is cleared before the fields, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.nameTv1 = null;
    target.logoIv = null;
  }
}
