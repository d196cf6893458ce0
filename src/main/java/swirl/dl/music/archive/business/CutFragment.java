/*
 * Hosts two pages, SongListFragment and RingtoneFragment, in a ViewPager kept in step with a
 * bottom navigation bar. Tapping a nav item moves the pager to that item's order value. Each page
 * change checks the menu item at that position and unchecks the previous one, which
 * selectedMenuItem remembers. initViews must bind the views before initData wires the listeners,
 * and onPostInit builds the pager adapter.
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

public class CutFragment extends BaseFragment {

    Unbinder binding;
    @BindView(R.id.ew)
    ViewPager mainViewpager;
    @BindView(R.id.g7)
    BottomNavigationView navigation;

    private FragmentPagerAdapter pagerAdapter;
    /**
     * Pages by position; both the menu items' order values and their menu positions must line up
     * with these indexes.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.b2;
    }

    @Override
    protected void initViews(View finder) {
        binding = ButterKnife.bind(this, finder);
    }

    /**
     * Menu item currently checked; it stays null until the first selection or page change.
     */
    private MenuItem selectedMenuItem;

    @Override
    protected void initData() {
        BottomNavUtils.disableShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                selectedMenuItem = item;
                // getOrder() is used as the page index, so the menu's order values must be 0 and
                // 1.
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
                if (selectedMenuItem != null) {
                    selectedMenuItem.setChecked(false);
                } else {
                    navigation.getMenu().getItem(0).setChecked(false);
                }
                // Here the page position indexes the menu, the reverse of the order-to-page
                // mapping above.
                selectedMenuItem = navigation.getMenu().getItem(position);
                selectedMenuItem.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();

        // Cleared first so that a repeated onPostInit does not add the pages twice.
        fragments.clear();
        fragments.add(new SongListFragment());
        fragments.add(new RingtoneFragment());
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }
        };

        mainViewpager.setAdapter(pagerAdapter);
        // The limit equals the page count (2), so both pages stay alive while the user swipes
        // between them.
        mainViewpager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }
}
