/*
 * Assigns CutFragment's pager and navigation fields from the layout view, each through Butter
 * Knife's required lookup, which throws if the id is missing or the view is of another class.
 * unbind nulls both fields and throws IllegalStateException on a second call.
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

public class CutFragment_ViewBinding implements Unbinder {
  private CutFragment target;

  @UiThread
  public CutFragment_ViewBinding(CutFragment target, View source) {
    this.target = target;

    target.mainViewpager = Utils.findRequiredViewAsType(source, R.id.ew, "field 'mainViewpager'", ViewPager.class);
    target.navigation = Utils.findRequiredViewAsType(source, R.id.g7, "field 'navigation'", BottomNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind hits the check above.
    this.target = null;

    target.mainViewpager = null;
    target.navigation = null;
  }
}
