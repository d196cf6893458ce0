/*
 * Hosts a two-page pager under a bottom navigation bar and keeps the two in step. Views are bound
 * in initViews and listeners are attached in initData. onPostInit builds the page list and
 * adapter. Both listeners share checkedItem, so a tap or a swipe leaves one menu item checked.
 * onDestroyView releases the bound views through the stored unbinder.
 */
package swirl.dl.music.archive.business;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.util.ArrayList;
import java.util.List;

import swirl.dl.music.archive.base.BaseFragment;
import swirl.dl.music.archive.utils.BottomNavUtils;

public class HomeFragment extends BaseFragment {
    Unbinder unbinder;

    @BindView(R.id.ew)
    ViewPager mainViewpager;
    @BindView(R.id.g7)
    BottomNavigationView navigation;
    /**
     * The list position is the pager position, so menu item order and menu index have to match
     * this order.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    private FragmentPagerAdapter pagerAdapter;

    /**
     * The menu item checked most recently, or null before the first tap or page change.
     */
    private MenuItem checkedItem;

    @Override
    protected int getLayoutId() {
        return R.layout.b4;
    }

    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected void initData() {
        BottomNavUtils.disableShiftMode(navigation);

        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                checkedItem = item;
                // The item's order value is used directly as the page index, so an item with order
                // 1 opens the second fragment, DownloadFragment.
                mainViewpager.setCurrentItem(item.getOrder());
                return true;
            }
        });

        mainViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Before any selection checkedItem is null and item 0 is taken to be the checked
                // one, so that item is unchecked instead.
                if (checkedItem != null) {
                    checkedItem.setChecked(false);
                } else {
                    navigation.getMenu().getItem(0).setChecked(false);
                }
                checkedItem = navigation.getMenu().getItem(position);
                checkedItem.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();

        // Clearing first keeps the list at exactly two fragments if this method runs again.
        fragments.clear();
        fragments.add(new InterestingFragment());
        fragments.add(new DownloadFragment());

        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(final int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(final int position) {
                return "";
            }
        };

        mainViewpager.setAdapter(pagerAdapter);
        // With two pages the limit is 2, so both fragments stay alive while the other one is
        // shown.
        mainViewpager.setOffscreenPageLimit(pagerAdapter.getCount());
    }


    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the pager and navigation fields to null; a second unbind on the same unbinder would
        // throw.
        unbinder.unbind();
    }
}
