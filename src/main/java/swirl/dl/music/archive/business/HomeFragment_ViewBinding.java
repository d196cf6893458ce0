/*
 * Finds the pager and bottom navigation views in a HomeFragment's layout, assigns them to its
 * fields, and clears both fields and the stored target on unbind. A missing or wrongly typed view
 * throws during construction. Calling unbind twice throws because the target is already null.
 */
package swirl.dl.music.archive.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import free.music.download.mp3.song.tubemusic.downloader.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mainViewpager = Utils.findRequiredViewAsType(source, R.id.ew, "field 'mainViewpager'", ViewPager.class);
    target.navigation = Utils.findRequiredViewAsType(source, R.id.g7, "field 'navigation'", BottomNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainViewpager = null;
    target.navigation = null;
  }
}
