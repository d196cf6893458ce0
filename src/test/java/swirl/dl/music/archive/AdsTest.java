/*
 * Exercises the ad layer under Robolectric: native ads inside search results, the interstitial and
 * banner on the main screen, reward ad callbacks, the two custom ad views and the path with ads
 * disabled. Tests overwrite static configuration fields and the two manager singletons. The fields
 * captured at construction, together with restore(), put them back after each test so nothing
 * leaks into the next one. Time passes only through idle(), which advances the main looper clock,
 * or through AppTestSupport.waitFor for work finished on other threads.
 */
package swirl.dl.music.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velleno.advert.AdsInitializer;
import com.velleno.advert.AdvertConfig;
import com.velleno.advert.AdvertManager;
import com.velleno.advert.nativead.NativeBase;
import com.velleno.advert.reward.BaseRewardAd;
import com.velleno.advert.reward.RewardAdListener;
import com.velleno.advert.view.LoadingDialog;
import com.velleno.advert.view.RightTinyAdView;
import com.velleno.advert.view.praise.PraiseAd;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import swirl.dl.music.archive.ads.AdConfig;
import swirl.dl.music.archive.ads.AdManager;
import swirl.dl.music.archive.business.MainActivity;
import swirl.dl.music.archive.model.Track;
import swirl.dl.music.archive.utils.DownloadQualityDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Captured when JUnit creates the instance, which happens once per test method, so each test
     * restores the values it found at its start.
     */
    private final long nativePlatform = AdvertConfig.nativePlatform;
    private final String[] fbNativeIds = AdConfig.fbNativeIds;
    private final String extraParam = AdConfig.extraParam;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by batch() with the ads of the latest onAdsLoaded call, so a test can bind them after
     * the listener has returned.
     */
    private final List<NativeBase> lastBatch = new ArrayList<>();

    @After
    public void restore() throws Exception {
        AdvertConfig.nativePlatform = nativePlatform;
        AdConfig.fbNativeIds = fbNativeIds;
        AdConfig.extraParam = extraParam;
        // Set to fixed values rather than captured ones: every test is expected to start with ads
        // enabled and adShown false.
        AdsInitializer.enabled = true;
        MainActivity.adShown = false;
        // Undoes the pause that adViewsInflateAndRun sets.
        ShadowChoreographer.setPaused(false);
        // Sets each class's private static field named instance to null by reflection; if a class
        // loses that field, getDeclaredField throws and every test fails in teardown.
        for (Class<?> c : new Class<?>[]{AdvertManager.class, AdManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void searchShowsAdRowFromNativeBatch() throws Exception {
        // The ad body asserted below is built from the first of these ids, so reordering the array
        // changes the expected text.
        AdvertConfig.nativePlatform = 2;
        AdConfig.fbNativeIds = new String[]{"fb-unit-a", "fb-unit-b"};
        AppTestSupport.startMusicService();
        MainActivity main = (MainActivity) AppTestSupport.launchMain().get();
        // 600 ms of looper time lets the main activity's startup work run before the search is
        // submitted.
        idle(600);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.fn).getActionView()).setQuery("light", true);
        idle(0);
        Fragment search = main.getSupportFragmentManager().findFragmentById(R.id.eu);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this is
        // page 0 of the pager R.id.kc.
        Fragment first = search.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.kc + ":0");
        final RecyclerView list = first.getView().findViewById(R.id.hf);
        // Waits until position 1 is bound and has the ad view type, that is, the ad is placed as
        // the second row after the first result.
        AppTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null
                && list.getAdapter().getItemViewType(1) == SettingsStore.ItemType.ITEM_AD.ordinal());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Sponsored", text(row, R.id.ad_title_tv));
        assertEquals("Ad placement fb-unit-a", text(row, R.id.ad_body_tv));
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.ad_choices_container)).getChildCount());
        // The ad bound again on the same layout, as a recycled row would be
        final View layout = ((ViewGroup) row).getChildAt(0);
        // The listener binds the next loaded batch's first ad onto the same inner layout; the loop
        // after it expects the icon and cover containers to still hold exactly one child each.
        AdvertManager.getInstance().addListener(new AdvertManager.AdvertListener() {
            @Override
            public void onAdsLoaded(List<NativeBase> ads) {
                ads.get(0).bindView(layout);
            }

            @Override
            public void onNoAds() {
            }
        });
        for (int id : new int[]{R.id.ad_icon_container, R.id.ad_cover_container}) {
            assertEquals(1, ((ViewGroup) row.findViewById(id)).getChildCount());
        }
    }

    @Test
    public void mainStartShowsInterstitialAndBanner() throws Exception {
        AppTestSupport.startMusicService();
        MainActivity main = (MainActivity) AppTestSupport.launchMain().get();
        // Polls in 16 ms looper steps until the newest dialog is the loading dialog, because it
        // appears only after startup work completes.
        AppTestSupport.waitFor(() -> {
            idle(16);
            return ShadowDialog.getLatestDialog() instanceof LoadingDialog;
        });
        Dialog loading = ShadowDialog.getLatestDialog();
        // The two idle calls bracket its closing: still shown 1300 ms after it was seen, gone by
        // 1600 ms.
        idle(1300);
        assertTrue(loading.isShowing());
        idle(300);
        assertFalse(loading.isShowing());
        // The interstitial's show is checked through the log line it writes; get(0) requires it to
        // be the first entry under that tag.
        assertEquals("show fb-interstitial", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);

        ((BottomNavigationView) main.findViewById(R.id.g7)).setSelectedItemId(R.id.nav_home_downloads);
        // Switching to the downloads tab brings the banner container into view; idle(0) runs the
        // queued work without advancing the clock.
        idle(0);
        ViewGroup banner = main.findViewById(R.id.b0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void loadAdsReportsLoadedPartialOrNoAds() {
        // Each non-empty id yields one ad and an empty id yields none, so ("a", "") gives "loaded
        // 1" and two empty ids give "no ads" rather than "loaded 0".
        assertEquals("loaded 2", batch("a", "b"));
        View layout = LayoutInflater.from(app).inflate(R.layout.ba, null);
        // bindView wraps the given layout: the returned UnifiedNativeAdView holds the inflated
        // layout as its first child, with the body text filled from getBody().
        View bound = lastBatch.get(0).bindView(layout);
        assertTrue(bound instanceof UnifiedNativeAdView);
        assertSame(layout, ((ViewGroup) bound).getChildAt(0));
        assertEquals(lastBatch.get(0).getBody(), text(layout, R.id.ad_body_tv));
        assertEquals("loaded 1", batch("a", ""));
        assertEquals("loaded 1", batch("", "b"));
        assertEquals("no ads", batch("", ""));
    }

    @Test
    public void rewardAdsReportLoadedRewardedClosedOrFailed() {
        // The same sequence runs for platforms 1 and 2 with a fresh recorder each time.
        for (long platform : new long[]{1, 2}) {
            StringBuilder events = new StringBuilder();
            BaseRewardAd ad = AdvertManager.createRewardAd(app, platform, "unit", recorder(events));
            idle(0);
            // Ready after one idle; show() plays out on the next idle, firing rewarded then
            // closed, and the ad is not ready afterwards, so one load serves one show.
            assertTrue(ad.isReady());
            ad.show();
            idle(0);
            assertFalse(ad.isReady());
            assertEquals("loaded rewarded closed ", events.toString());
            events.setLength(0);
            // An empty unit id makes the load fail, so only "failed " is recorded, with no "loaded
            // " before it.
            AdvertManager.createRewardAd(app, platform, "", recorder(events));
            idle(0);
            assertEquals("failed ", events.toString());
        }
    }

    @Test
    public void adViewsInflateAndRun() {
        // Frames at their vsync times (unpaused, the endless rotation keeps idle() busy for ever);
        // time then passes in steps so frames and the bubble messages keep pace.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RightTinyAdView tiny = new RightTinyAdView(activity, null);
        // The close icon hides the whole view with GONE, not INVISIBLE, so it stops taking layout
        // space.
        tiny.findViewById(R.id.tiny_ad_close_iv).performClick();
        assertEquals(View.GONE, tiny.getVisibility());

        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        PraiseAd praise = new PraiseAd(activity, null);
        root.addView(praise, new FrameLayout.LayoutParams(200, 300));
        ViewGroup bubbles = praise.findViewById(R.id.ad_layout_praise);
        // Thirteen steps of 100 ms, 1.3 s in all, after which three bubbles are inside the praise
        // layout.
        for (int i = 0; i < 13; i++) {
            idle(100);
        }
        assertEquals(3, bubbles.getChildCount());
        // After detaching, another 3.5 s passes: all bubbles are gone and the angle stays where it
        // was at detach, so the rotation stops with the window.
        root.removeView(praise);
        View rotating = praise.findViewById(R.id.rotate_fl);
        float rotation = rotating.getRotation();
        for (int i = 0; i < 35; i++) {
            idle(100);
        }
        assertEquals(0, bubbles.getChildCount());
        assertEquals(rotation, rotating.getRotation(), 0f);
    }

    @Test
    public void disabledAdsGiveNoAdObjectsAndAppRunsWithout() throws Exception {
        // With ads disabled, every factory returns null on both platforms; extraParam is emptied
        // so that waitFor below can use its refilling as the sign that startup has run.
        AdsInitializer.enabled = false;
        AdConfig.extraParam = "";
        for (long platform : new long[]{1, 2}) {
            assertNull(AdvertManager.createAdLoader(app, platform, "unit", null));
            assertNull(AdvertManager.createAdView(app, platform, "unit", null));
            assertNull(AdvertManager.createRewardAd(app, platform, "unit", null));
        }
        AppTestSupport.startMusicService();
        MainActivity main = (MainActivity) AppTestSupport.launchMain().get();
        AppTestSupport.waitFor(() -> !AdConfig.extraParam.isEmpty());
        // Two more seconds cover the loading dialog period seen in
        // mainStartShowsInterstitialAndBanner, so an empty dialog list means none was shown, not
        // none yet.
        idle(2000);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.b0)).getChildCount());
        Track track = new Track();
        // The quality dialog still opens without any reward ad loaded.
        DownloadQualityDialog.showQualityDialog(main, track, null);
        assertEquals(3, ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().size());
        assertTrue(AdManager.getInstance().isRewardAdEmpty());
    }

    /**
     * Loads on platform 1, runs already queued looper work once and returns what the listener
     * wrote; a callback arriving after idle(0) leaves the string empty.
     */
    private String batch(String... ids) {
        final StringBuilder events = new StringBuilder();
        AdvertManager.getInstance().loadAds(app, 1, ids, new AdvertManager.AdvertListener() {
            @Override
            public void onAdsLoaded(List<NativeBase> list) {
                events.append("loaded ").append(list.size());
                lastBatch.clear();
                lastBatch.addAll(list);
            }

            @Override
            public void onNoAds() {
                events.append("no ads");
            }
        });
        idle(0);
        return events.toString();
    }

    /**
     * Each callback appends its name and a space, so a full run reads "loaded rewarded closed ".
     */
    private static RewardAdListener recorder(final StringBuilder events) {
        return new RewardAdListener() {
            @Override
            public void onAdLoaded(BaseRewardAd view) {
                events.append("loaded ");
            }

            @Override
            public void onAdFailed() {
                events.append("failed ");
            }

            @Override
            public void onAdClosed(BaseRewardAd view) {
                events.append("closed ");
            }

            @Override
            public void onRewarded() {
                events.append("rewarded ");
            }
        };
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Advances the main looper clock by millis and runs everything due by then; idle(0) runs only
     * work already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
