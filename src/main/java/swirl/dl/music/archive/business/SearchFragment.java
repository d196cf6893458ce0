/*
 * Builds the search screen's tabs, one ResultFragment per music source, in a ViewPager linked to a
 * TabLayout. setQuery must be called before onPostInit, because each tab copies the query into its
 * arguments when it is created. After that, refreshResults passes a new query to every tab. Which
 * sources appear, and in what order, depends on ReferralHelper and AdConfig flags.
 */
package swirl.dl.music.archive.business;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.util.ArrayList;
import java.util.List;

import swirl.dl.music.archive.ads.AdConfig;
import swirl.dl.music.archive.ads.AdManager;
import swirl.dl.music.archive.base.BaseFragment;
import swirl.dl.music.archive.special.ReferralHelper;

/**
 * 跳转界面
 */

public class SearchFragment extends BaseFragment {


	/**
	 * 筛选
	 */
	@BindView(R.id.j6)
	TabLayout mTabLayout;

	/**
	 * 滑动
	 */
	@BindView(R.id.kc)
	ViewPager mViewPager;

	/**
	 * 搜索条件
	 */
	private String query;

	/**
	 * 适配器
	 */
	private FragmentPagerAdapter pagerAdapter;

	/**
	 * Parallel lists: the title at each position labels the fragment at the same position, so
	 * entries must be added in step.
	 */
	List<Fragment> fragments = new ArrayList<>();
	List<String> titles = new ArrayList<>();

	Unbinder unbinder;

	@Override
	protected final int getLayoutId() {
		return R.layout.b6;
	}

	@Override
	protected final void initData() {
	}

	/**
	 * Only stores the query. Tabs that already exist keep their old query until refreshResults is
	 * called.
	 */
	public final void setQuery(String query) {
		this.query = query;
	}

	/**
	 * Every entry is a ResultFragment. Each tab's view must already be initialised, since search
	 * reloads at once.
	 */
	public final void refreshResults() {
		if (fragments.size() > 0) {
			for (int i = 0; i < fragments.size(); i++) {
				ResultFragment resultFragment = (ResultFragment) fragments.get(i);
				resultFragment.search(query);
			}
		}
	}

	@Override
	protected final void initViews(View view) {
		unbinder = ButterKnife.bind(this, view);
	}

	@Override
	protected final void onPostInit() {
		super.onPostInit();
		// Keeping up to six pages alive on each side covers the at most six tabs built below, so
		// every tab's view is created and kept.
		mViewPager.setOffscreenPageLimit(6);

		int index = 0;
		titles.clear();
		// With all conditions met, the tabs are source types 6, 3, 4, 5, 1 and 2 at indices 0 to
		// 5. Otherwise only types 1 and 2 appear, at indices 0 and 1. Only the tab at index 0
		// shows ads.
		if (!ReferralHelper.inCountry && (AdConfig.moreTabEnabled || ReferralHelper.isSuperReferred())) {
			if (!TextUtils.isEmpty(AdConfig.extraParam)) {
				fragments.add(ResultFragment.newInstance(6, query, index));
				titles.add(getString(R.string.di));
				index++;
			}
			if (ReferralHelper.isSuperReferred() && !ReferralHelper.referByPartner && !ReferralHelper.referNotWorking) {
				titles.add(getString(R.string.dl));
				fragments.add(ResultFragment.newInstance(3, query, index));
				index++;
			}

			titles.add(getString(R.string.dh));
			titles.add(getString(R.string.dk));
			fragments.add(ResultFragment.newInstance(4, query, index));
			index++;
			fragments.add(ResultFragment.newInstance(5, query, index));
			index++;
		}

		titles.add(getString(R.string.dj));
		titles.add(getString(R.string.dm));
		fragments.add(ResultFragment.newInstance(1, query, index));
		index++;
		fragments.add(ResultFragment.newInstance(2, query, index));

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
            	return titles.get(position);
            }
        };
		mViewPager.setAdapter(pagerAdapter);
		// Up to four tabs share the full width; five or six become scrollable.
		if (fragments != null && fragments.size() <= 4) {
			mTabLayout.setTabMode(TabLayout.MODE_FIXED);
		} else {
			mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		}
		mTabLayout.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.dc), ContextCompat.getColor(getActivity(), android.R.color.white));
		mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), android.R.color.white));
		ViewCompat.setElevation(mTabLayout, 10f);
		mTabLayout.setupWithViewPager(mViewPager);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After unbinding, a banner load is requested, but only while activity is still set.
		unbinder.unbind();
		if (activity != null) {
			AdManager.getInstance().loadBanner(activity);
		}
	}
}
