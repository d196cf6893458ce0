/*
 * Runs the app's main screen: a toolbar with a search action, and a side navigation drawer that
 * swaps content fragments into one container. It also does ad and settings work at start-up. The
 * base class drives the set-up through getLayoutId, initViews, setupContent and setupListeners,
 * and the views bound in initViews are used by every later step. Drawer taps go through
 * createFragment and getFragmentTitle, which both use the menu ids as keys, and selectedItemId
 * holds the id now shown. The static flags initialized and adShown are shared with ad callbacks
 * and with other code.
 */
package swirl.dl.music.archive.business;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import butterknife.BindView;
import butterknife.ButterKnife;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.util.Date;
import java.util.List;

import swirl.dl.music.archive.api.MusicApi;
import swirl.dl.music.archive.api.ServiceFactory;
import swirl.dl.music.archive.ads.AdConfig;
import swirl.dl.music.archive.ads.AdManager;
import swirl.dl.music.archive.base.BaseActivity;
import swirl.dl.music.archive.model.SettingBean;
import swirl.dl.music.archive.special.ReferralHelper;
import swirl.dl.music.archive.utils.IntentUtils;
import swirl.dl.music.archive.utils.PermissionUtils;
import swirl.dl.music.archive.utils.ToastUtils;
import swirl.dl.music.archive.MediaScanner;
import swirl.dl.music.archive.SettingsStore;
import com.velleno.advert.reward.BaseRewardAd;
import com.velleno.update.UpdateManager;

public class MainActivity extends BaseActivity {

    @BindView(R.id.eu)
    FrameLayout mainContainer;
    @BindView(R.id.right)
    CoordinatorLayout mainCoordLayout;
    @BindView(R.id.g6)
    NavigationView navView;
    @BindView(R.id.cp)
    DrawerLayout drawerLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    MenuItem searchMenuItem;
    SearchManager searchManager;
    SearchView searchView;
    SearchFragment searchFragment;
    /**
     * Set as soon as setupContent starts; being static, it stays true for later instances in the
     * same process.
     */
    public static boolean initialized = false;
    public static boolean fullVersion;

    /**
     * Volatile because ad callbacks write it and a closing rewarded ad reads it; while true,
     * onAdClosed does not reload the ad.
     */
    public static volatile boolean adShown = false;

    /**
     * Menu id of the drawer entry whose fragment is shown. It is 0 until set, and createFragment
     * and getFragmentTitle both map 0 to their default (HomeFragment, "Popular").
     */
    private int selectedItemId;
    private FragmentManager fragmentManager;
    /**
     * Created while the activity is built, so posted work runs on the main looper.
     */
    private Handler handler = new Handler();
    /**
     * Raised on any drawer slide and cleared only on close; it gates forwarding touches to the
     * navigation view.
     */
    private boolean drawerOpened = false;
    /**
     * Uptime of the last two back presses, oldest first; both start at 0.
     */
    private long[] backPressTimes = new long[2];

    @Override
    protected final int getLayoutId() {
        return R.layout.a1;
    }

    /**
     * A context that is not an activity has no task to join, so Android requires
     * FLAG_ACTIVITY_NEW_TASK to start the activity from it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected final void initViews() {
        // Binding must come first; every bound field used below is null until this runs.
        ButterKnife.bind(this);
        //setup toolbar
        toolbar.setTitle("Mp3 Downloader");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // The toggle links the toolbar's home button to the drawer; syncState sets its icon to
        // match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.ca, R.string.c_);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        // ColorStateList uses the first state set that matches, so unchecked items are white and
        // checked items yellow; the states and colors arrays must stay in the same order.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}, // checked
        };

        int[] colors = new int[]{
                Color.WHITE,
                Color.YELLOW,
        };

        ColorStateList csl = new ColorStateList(states, colors);

        navView.setItemTextColor(csl);
        navView.setItemIconTintList(csl);
    }

    @Override
    protected final void setupContent() {
        ReferralHelper.ReferralUtils.clearCanRefer();
        // The settings request is enqueued asynchronously, so the rest of this method runs before
        // any reply arrives.
        ServiceFactory.createQqBaseService(MusicApi.class)
                .getSettings()
                .enqueue(new Callback<SettingBean>() {
                    @Override
                    public void onResponse(Call<SettingBean> call, Response<SettingBean> response) {
                        // Only a successful reply with a non-empty key sets the extra ad parameter
                        // and starts the rewarded ad; any other reply, and any failure, skips
                        // both.
                        if (response.isSuccessful() && response.body() != null && !TextUtils.isEmpty(response.body().key)) {
                            AdConfig.extraParam = response.body().key;
                            // Posting defers the ad load to a later pass of the main looper, after
                            // this callback returns.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    AdManager.getInstance().loadRewardAd(MainActivity.this, new AdManager.RewardVideoListener() {
                                        @Override
                                        public void onAdFailed() {
                                            // Setting this before a load keeps onAdClosed from
                                            // calling load().
                                            adShown = true;
                                        }

                                        @Override
                                        public void onAdClosed(BaseRewardAd ad) {
                                            // A closed ad is loaded again for the next showing
                                            // unless a failure has set adShown; the toast shows
                                            // either way.
                                            if (!adShown) {
                                                ad.load();
                                            }
                                            ToastUtils.showLong("Tap download Button to continue..");
                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<SettingBean> call, Throwable t) {
                    }
                });

        // Set at once, whatever the settings reply turns out to be.
        initialized = true;
        //get ads
        AdManager.getInstance().init(this);
        // The native ad and interstitial wait 500 ms after init, so they run after this method and
        // the first fragment transaction.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().loadNativeAd(MainActivity.this);
                AdManager.getInstance().showInterstitial(MainActivity.this);
            }
        }, 500);

        fragmentManager = getSupportFragmentManager();
        // When cutterEnabled is on, the start screen is the CutFragment entry instead of the
        // default one, and the title follows it.
        if (AdConfig.cutterEnabled) {
            navView.setCheckedItem(R.id.fz);
            selectedItemId = R.id.fz;
            toolbar.setTitle(getFragmentTitle(selectedItemId));
        }
        // The first fragment is added without a tag, so a later tag lookup in createFragment does
        // not find this instance and makes a new one.
        fragmentManager.beginTransaction().add(R.id.eu, createFragment(selectedItemId)).commit();


        if (AdConfig.cutterEnabled) {
            navView.setCheckedItem(R.id.fz);
        }

        // The open counter is persisted. For example, a stored 0 becomes 1, which marks the first
        // launch: the start time is recorded and the drawer opens once.
        long count = SettingsStore.getOpenCount();
        count = count + 1;
        SettingsStore.setOpenCount(count);
        launchCount = count;
        if (count == 1) {
            //record baseTime
            SettingsStore.setOpenTime(new Date().getTime());
            drawerLayout.openDrawer(GravityCompat.START);
        }

        AdManager.getInstance().loadBanner(this);
        // Cleared after ad set-up, so the rewarded listener starts out allowing reloads; a failure
        // reported later sets it again.
        adShown = false;
        UpdateManager.getInstance().initialize(this, null);
    }

    @Override
    protected final void setupListeners() {
        super.setupListeners();
        navView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        if (item == null) {
                            return false;
                        }

                        int id = item.getItemId();

                        // Tapping the entry already shown only closes the drawer and returns
                        // false, which leaves the checked item as it is.
                        if (selectedItemId == id) {
                            drawerLayout.closeDrawer(GravityCompat.START);
                            return false;
                        } else if (id == R.id.g2) {
                            selectedItemId = id;
                            fragmentManager.beginTransaction().
                                    replace(R.id.eu, createFragment(id), getFragmentTitle(id)).commitAllowingStateLoss();
                            toolbar.setTitle(getFragmentTitle(selectedItemId));

                        } else if (id == R.id.fy) {
                            selectedItemId = id;
                            fragmentManager.beginTransaction().
                                    replace(R.id.eu, createFragment(id), getFragmentTitle(id)).commitAllowingStateLoss();
                            toolbar.setTitle(getFragmentTitle(selectedItemId));
                        } else if (id == R.id.fz) {
                            selectedItemId = id;
                            fragmentManager.beginTransaction().
                                    replace(R.id.eu, createFragment(id), getFragmentTitle(id)).commitAllowingStateLoss();
                            toolbar.setTitle(getFragmentTitle(selectedItemId));
                        } else if (id == R.id.fx || id == R.id.g0) {
                            selectedItemId = id;
                            fragmentManager.beginTransaction().
                                    replace(R.id.eu, createFragment(id), getFragmentTitle(id)).commitAllowingStateLoss();
                            toolbar.setTitle(getFragmentTitle(selectedItemId));

                        } else if (id == R.id.g1) {
                            selectedItemId = id;
                            fragmentManager.beginTransaction().
                                    replace(R.id.eu, createFragment(id), getFragmentTitle(id)).commitAllowingStateLoss();
                            toolbar.setTitle(getFragmentTitle(selectedItemId));

                        } else if (id == R.id.g5) {
                            IntentUtils.shareText(MainActivity.this, "I discover a Free Music Download app,come and try http://play.google.com/store/apps/details?id=" + getPackageName());
                        } else if (id == R.id.g4) {
                            IntentUtils.openMarketDetails(MainActivity.this, getPackageName());
                        } else if (id == R.id.g3) {
                            IntentUtils.openPublisherPage(MainActivity.this, AdConfig.moreAppsText);
                        }
                        // Re-checks the current selection, so after an action entry the highlight
                        // goes back to the fragment still shown.
                        navView.setCheckedItem(selectedItemId);
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    }

                });

        mainCoordLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the drawer counts as open, touches on the moved main content are sent to
                // the navigation view.
                if (drawerOpened) {
                    return navView.dispatchTouchEvent(event);
                }
                return false;
            }
        });

        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                drawerOpened = true;
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                // Places the main content's left edge at the drawer's right edge, sized to the
                // full display, so the content is pushed aside and not covered.
                mainCoordLayout.layout(navView.getRight(), 0, navView.getRight() + display.getWidth(), display.getHeight());
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerOpened = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }


    /**
     * Open count for this launch, as stored by setupContent.
     */
    private long launchCount;

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Shifts the press times left and appends now; the activity exits only if the previous
            // press was within 2000 ms. Example: presses at uptime 10000 and 11500 give [10000,
            // 11500], and 10000 is not below 9500, so it finishes. A first press at 5000 gives [0,
            // 5000], and 0 < 3000 shows the toast.
            System.arraycopy(backPressTimes, 1, backPressTimes, 0,
                    backPressTimes.length - 1);
            backPressTimes[backPressTimes.length - 1] = SystemClock.uptimeMillis();
            if (backPressTimes[0] < (SystemClock.uptimeMillis() - 2000)) {
                ToastUtils.showShort("Press again to exit!");
            } else {
                // Resets the shared download counter before finishing.
                SettingsStore.finishedDownloads = 0;
                finish();
            }
        }
    }


    /**
     * Returns the fragment already registered under the item's title tag, if any; otherwise it
     * makes a new one. Ids not listed, 0 included, give HomeFragment.
     */
    private Fragment createFragment(int id) {
        Fragment fragment = fragmentManager.findFragmentByTag(getFragmentTitle(id));
        if (fragment == null) {
            switch (id) {
                case R.id.g0:
                    fragment = new DownloadFragment();
                    break;
                case R.id.g1:
                    fragment = new GenreFragment();
                    break;
                case R.id.fy:
                    fragment = new ArtistFragment();
                    break;
                case R.id.fx:
                    fragment = new AlbumFragment();
                    break;
                case R.id.fz:
                    fragment = new CutFragment();
                    break;
                default:
                    fragment = new HomeFragment();
                    break;
            }
        }
        return fragment;
    }

    /**
     * Titles also serve as fragment tags in createFragment and the drawer transactions, so each
     * id's title must stay distinct; unknown ids fall back to "Popular".
     */
    private static String getFragmentTitle(int id) {
        switch (id) {
            case R.id.g0:
                return "Download";
            case R.id.g1:
                return "Top Genre";
            case R.id.fy:
                return "Top Artist";
            case R.id.fx:
                return "Top Album";
            case R.id.fz:
                return "RingTone Maker";
            default:
                return "Popular";
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Associate searchable configuration with the SearchView
        searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // The menu must be inflated before the search item can be found in it.
        getMenuInflater().inflate(R.menu.d, menu);

        searchMenuItem = menu.findItem(R.id.fn);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        // Ties the SearchView to the searchable configuration declared for this activity.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint("Search Music..");
        searchView.setFocusableInTouchMode(true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A fresh fragment, with the query set before it is added, is used whenever the
                // kept one is detached or not added; otherwise the attached one is updated in
                // place.
                if (searchFragment == null) {
                    searchFragment = new SearchFragment();
                }
                if (searchFragment.isDetached() || !searchFragment.isAdded()) {
                    searchFragment = new SearchFragment();
                    searchFragment.setQuery(query);
                    // Added on top of the current fragment and put on the back stack, so back
                    // removes the results and shows the previous screen again.
                    fragmentManager.beginTransaction().add(R.id.eu, searchFragment)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                } else {
                    searchFragment.setQuery(query);
                    searchFragment.refreshResults();
                }

                InputMethodManager imm;
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard only when input is active and a focused view with a window
                // token exists.
                if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Returning false lets SearchView go on with its own submit handling.
                return false;
            }

            /*
             * called with text change.
             */

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus in the text field closes search and removes the results fragment.
                if (!hasFocus) {
                    closeSearch();
                }
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.fm) {
            // recommend the first entry that is a store search or an app not installed yet
            String text = null;
            // recommendAppText holds entries separated by "||". The loop picks the first entry
            // that is either a "pub:" query or a package that is not installed. Example:
            // "a.x||pub:y" with a.x installed skips a.x and picks "pub:y", which opens the
            // publisher page for "y".
            String[] split = AdConfig.recommendAppText.split("\\|\\|");
            List<PackageInfo> installedPackages = null;
            for (String s : split) {
                if (s.startsWith("pub:")) {
                    text = s;
                    break;
                }
                if (installedPackages == null) {
                    // The installed list is fetched at most once, and only when a package entry is
                    // reached.
                    installedPackages = getPackageManager().getInstalledPackages(0);
                }
                boolean install = false;
                for (PackageInfo packageInfo : installedPackages) {
                    if (packageInfo.packageName.equals(s)) {
                        install = true;
                        break;
                    }
                }
                if (!install) {
                    text = s;
                    break;
                }
            }
            // Used when every listed package is installed.
            if (text == null) {
                text = "pub:music+tube+%26+video+tube+%26+video+download";
            }
            // Removes the four-character "pub:" prefix before opening the publisher page.
            if (text.startsWith("pub:")) {
                IntentUtils.openPublisherPage(this, text.substring(4));
            } else {
                IntentUtils.openMarketDetails(this, text);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*
     * close the search view
     */
    protected final void closeSearch() {
        searchMenuItem.collapseActionView();
        // Only a search fragment that is currently added is removed; commitAllowingStateLoss lets
        // this run from focus callbacks after state is saved.
        if (searchFragment != null && searchFragment.isAdded()) {
            fragmentManager.beginTransaction().remove(searchFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a media scan on every resume while the permission is held.
        if (PermissionUtils.checkPermission(this)) {
            MediaScanner.getInstance().startScan(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared ad manager and clears adShown, so the next instance starts with
        // reloads allowed.
        AdManager.getInstance().release();
        adShown = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 10001 is handled. If the first permission is granted the scan starts;
        // any other result calls checkPermission again.
        if (requestCode == 10001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                MediaScanner.getInstance().startScan(this);
            } else {
                PermissionUtils.checkPermission(this);
            }
        }
    }
}
