/*
 * Fills MainActivity's view fields from a root view and clears them again. The constructor looks
 * up each required view by id and casts it to the field's type, and unbind sets the same fields
 * back to null.
 */
package swirl.dl.music.archive.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velleno.advert.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description when the view is missing or
    // has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mainCoordLayout = Utils.findRequiredViewAsType(source, com.facebook.R.id.right, "field 'mainCoordLayout'", CoordinatorLayout.class);
    target.navView = Utils.findRequiredViewAsType(source, free.music.download.mp3.song.tubemusic.downloader.R.id.g6, "field 'navView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, free.music.download.mp3.song.tubemusic.downloader.R.id.cp, "field 'drawerLayout'", DrawerLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, free.music.download.mp3.song.tubemusic.downloader.R.id.eu, "field 'mainContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the layout's views.
    target.toolbar = null;
    target.mainCoordLayout = null;
    target.navView = null;
    target.drawerLayout = null;
    target.mainContainer = null;
  }
}
