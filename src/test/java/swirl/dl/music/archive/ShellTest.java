/*
 * Exercises the app shell: the navigation drawer and its menu actions, the press-back-twice exit,
 * the recommend menu item, a track's options dialog, update prompts from a remote config file,
 * version comparison and install-referrer handling. Tests start MainActivity through launch().
 * They drive it with helpers that advance the main looper's clock (idle, settle), read started
 * intents (nextUri) and find shown dialogs (prompts, stays). The recommend text and native
 * platform are captured when the test instance is built. restore() puts them back and resets the
 * finished-download count, the remote.config property, preferences and the referral state, since
 * all are static and outlive a test.
 */
package swirl.dl.music.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.velleno.advert.AdvertConfig;
import com.velleno.update.UpdateChecker;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import swirl.dl.music.archive.ads.AdConfig;
import swirl.dl.music.archive.business.ArtistFragment;
import swirl.dl.music.archive.business.DownloadFragment;
import swirl.dl.music.archive.business.GenreFragment;
import swirl.dl.music.archive.business.MainActivity;
import swirl.dl.music.archive.download.DownloadManager;
import swirl.dl.music.archive.model.Track;
import swirl.dl.music.archive.special.ReferralHelper;
import swirl.dl.music.archive.special.ReferralHelper.ReferralUtils;
import swirl.dl.music.archive.special.SpecialInstallReferrer;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * The broadcast action the referrer tests send; the manifest must route it to
     * SpecialInstallReferrer.
     */
    private static final String REFERRER = "com.android.vending.INSTALL_REFERRER";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured before any test body runs, because tests overwrite both statics.
     */
    private final String recommend = AdConfig.recommendAppText;
    private final long nativePlatform = AdvertConfig.nativePlatform;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void restore() {
        AdConfig.recommendAppText = recommend;
        AdvertConfig.nativePlatform = nativePlatform;
        SettingsStore.finishedDownloads = 0;
        System.clearProperty("remote.config");
        App.preferences.edit().clear().commit();
        ReferralHelper.initCountry(app);
    }

    @Test
    public void drawerSwitchesScreensSharesRatesAndOpensOnFirstLaunch() throws Exception {
        MainActivity main = launch();
        DrawerLayout drawer = main.findViewById(R.id.cp);
        NavigationView nav = main.findViewById(R.id.g6);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // With cleared preferences this is the first launch, so the drawer starts open and the
        // open count is 1.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(1, SettingsStore.getOpenCount());

        pick(nav, R.id.g1);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Top Genre", toolbar.getTitle());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.eu) instanceof GenreFragment);
        pick(nav, R.id.g0);
        settle(drawer);
        assertEquals("Download", toolbar.getTitle());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.eu) instanceof DownloadFragment);
        pick(nav, R.id.fy);
        settle(drawer);
        assertEquals("Top Artist", toolbar.getTitle());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.eu) instanceof ArtistFragment);
        drawer.openDrawer(GravityCompat.START, false);
        // Picking the screen already shown returns false, yet the drawer still closes.
        assertFalse(pick(nav, R.id.fy));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        shadowOf(main).clearNextStartedActivities();
        pick(nav, R.id.g5);
        // The share action starts a chooser, and the text is read from the intent it wraps.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I discover a Free Music Download app,come and try http://play.google.com/store/apps/details?id="
                + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        pick(nav, R.id.g4);
        assertEquals("market://details?id=" + app.getPackageName(), nextUri(main));
        pick(nav, R.id.g3);
        assertEquals("market://search?q=pub:" + AdConfig.moreAppsText, nextUri(main));

        // A second launch in the same test raises the count to 2 and leaves the drawer closed.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, SettingsStore.getOpenCount());
        assertFalse(((DrawerLayout) second.findViewById(R.id.cp)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void recommendPicksPubEntryOrFirstMissingAppElseFallback() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        MainActivity main = launch();
        // Entries are split on "||". Case one skips the installed app and offers com.missing. Case
        // two reaches the pub: entry first and searches it. Case three has nothing missing, so the
        // fixed publisher search is used.
        String[][] cases = {
                {"com.installed||com.missing||pub:x", "market://details?id=com.missing"},
                {"com.installed||pub:x||com.missing", "market://search?q=pub:x"},
                {"com.installed", "market://search?q=pub:music+tube+%26+video+tube+%26+video+download"}};
        for (String[] c : cases) {
            AdConfig.recommendAppText = c[0];
            shadowOf(main).clickMenuItem(R.id.fm);
            assertEquals(c[0], c[1], nextUri(main));
        }
    }

    @Test
    public void backClosesDrawerElseNeedsSecondPressWithin2s() throws Exception {
        MainActivity main = launch();
        DrawerLayout drawer = main.findViewById(R.id.cp);
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(ShadowToast.showedToast("Press again to exit!"));
        // Three seconds separate the first press, which only closed the drawer, from this one, so
        // it counts as a first press and shows the toast.
        idle(3000);
        main.onBackPressed();
        assertEquals("Press again to exit!", ShadowToast.getTextOfLatestToast());
        // After 2.5 s the earlier press has expired, so this press only starts a new window; the
        // next, 1.5 s later, falls inside 2 s and finishes.
        idle(2500);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        idle(1500);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void moreIconOffersPlayDownloadAndShare() throws Exception {
        AppTestSupport.startMusicService();
        Activity main = AppTestSupport.launchMain().get();
        // The list id comes from the library's R class, not the app's.
        final RecyclerView list = main.findViewById(swirl.free.music.download.mp3.download.song.downloadarchive.R.id.hot_rv);
        AppTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        String title = ((TextView) row.findViewById(R.id.jp)).getText().toString();
        shadowOf(main).clearNextStartedActivities();

        assertEquals(title, ((TextView) options(row).findViewById(R.id.track_option_title)).getText().toString());
        options(row).findViewById(R.id.track_option_play).performClick();
        final Intent[] play = new Intent[1];
        // The player activity is started asynchronously, so the intent is polled for rather than
        // read once.
        AppTestSupport.waitFor(() -> (play[0] = shadowOf(main).getNextStartedActivity()) != null);
        ArrayList<Track> videos = (ArrayList<Track>) play[0].getSerializableExtra("videos");
        assertEquals(title, videos.get(play[0].getIntExtra("index", -1)).getTitle());

        options(row).findViewById(R.id.track_option_download).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.showedToast("Downloading……")
                || ShadowToast.showedToast("The song is already downloaded"));
        // Waits until each track with this title has downloadStats of at least 2 before the test
        // goes on.
        AppTestSupport.waitFor(() -> DownloadManager.getInstance().getReversedTracks().stream()
                .allMatch(t -> !t.getTitle().equals(title) || t.downloadStats >= 2));

        options(row).findViewById(R.id.track_option_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(title + " - "));
    }

    @Test
    public void updatePromptFromRemoteConfigStaysUntilAnswered() throws Exception {
        File config = tmp.newFile("remote.properties");
        // The first launch's fetch reads this file; its update is not shown on the first launch.
        write(config, "native_platform=1\nupdate={\"forced\":false,\"version\":\"9.9\"}");
        System.setProperty("remote.config", config.getPath());
        MainActivity main = launch();
        assertEquals(0, prompts().size());
        // the first start asked for storage and the user allowed it
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(main).clearNextStartedActivities();

        // the first start's fetch stored the update: the second start offers it until answered
        write(config, "update={\"forced\":true,\"packageName\":\"com.new.app\",\"version\":\"0.1\"}");
        launch();
        // native_platform from the first fetch was applied.
        assertEquals(1, AdvertConfig.nativePlatform);
        Dialog offer = stays(prompts().get(0));
        offer.findViewById(R.id.cancel).performClick();
        assertFalse(offer.isShowing());
        // Cancel closes the offer without finishing the activity.
        assertFalse(owner(offer).isFinishing());

        // the forced one the second fetch stored: back does not close it, OK opens the store
        System.clearProperty("remote.config");
        launch();
        Dialog forced = prompts().get(1);
        // A forced prompt hides cancel and stays up after a back press.
        assertEquals(View.GONE, forced.findViewById(R.id.cancel).getVisibility());
        forced.onBackPressed();
        stays(forced).findViewById(R.id.ok).performClick();
        assertFalse(forced.isShowing());
        assertEquals("market://details?id=com.new.app", nextUri(owner(forced)));

        // with the setting unset the fetch stored no update: nothing shows
        launch();
        // The fourth launch adds no prompt, so the count stays at 2.
        assertEquals(2, prompts().size());
    }

    @Test
    public void compareVersionsBySegments() {
        // Segments compare as numbers, so 10 beats 9; a missing segment matches a zero, so "1.2"
        // equals "1.2.0", while "1.2" loses to "1.2.1".
        assertEquals(1, UpdateChecker.compareVersions("1.10", "1.9"));
        assertEquals(1, UpdateChecker.compareVersions("2.0", "1.9.9"));
        assertEquals(0, UpdateChecker.compareVersions("1.2", "1.2.0"));
        assertEquals(1, UpdateChecker.compareVersions("1.2.1", "1.2"));
        assertEquals(-1, UpdateChecker.compareVersions("1.2", "1.2.1"));
    }

    @Test
    public void installReferrerCampaignHandledOnce() {
        // The manifest's first receiver for the referrer action must be SpecialInstallReferrer.
        assertEquals(SpecialInstallReferrer.class.getName(), app.getPackageManager()
                .queryBroadcastReceivers(new Intent(REFERRER), 0).get(0).activityInfo.name);
        simCountry("it");
        // A campaign referrer with sim country it sets the ad flag, which also marks the install
        // as super-referred and stores keyAdSuper.
        assertEquals("ad", refer("campaigntype=search&campaignid=123"));
        assertTrue(ReferralHelper.isSuperReferred());
        assertTrue(App.preferences.getBoolean("keyAdSuper", false));
        // a second broadcast is ignored
        broadcast("utm_source=google-play&utm_medium=organic");
        // broadcast() does not clear get_referrer, so this second referrer sets no country flag.
        assertFalse(ReferralUtils.isCountrySuper());
    }

    @Test
    public void referrerRules() {
        simCountry("us");
        // Under sim country us, a link from buildUtmLink with true sets the country flag, while an
        // organic referrer sets nothing.
        assertEquals("country", refer(ReferralUtils.buildUtmLink("c", true)));
        assertEquals("none", refer(Uri.encode("utm_source=appRecommend&utm_content=abcde0123456789abcdef0123456789abcdef")));
        assertEquals("none", refer("utm_source=google-play&utm_medium=organic"));
        simCountry("it");
        // The same organic referrer under it sets the country flag, which does not count as
        // super-referred.
        assertEquals("country", refer("utm_source=google-play&utm_medium=organic"));
        assertFalse(ReferralHelper.isSuperReferred());
        // With canRefer false, even a campaign referrer sets no flag.
        App.preferences.edit().putBoolean("canRefer", false).commit();
        assertEquals("none", refer("campaigntype=search&campaignid=123"));
    }

    private MainActivity launch() throws Exception {
        AppTestSupport.startMusicService();
        return (MainActivity) AppTestSupport.launchMain().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the drawer's slide to its end (no frames are drawn here). */
    private static void settle(DrawerLayout drawer) {
        idle(1000);
        drawer.computeScroll();
        idle(0);
    }

    private static boolean pick(NavigationView nav, int id) {
        // Returns whether the menu handled the item; the current screen's item gives false.
        return nav.getMenu().performIdentifierAction(id, 0);
    }

    private static String nextUri(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private static Dialog options(View row) {
        row.findViewById(R.id.eb).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The prompt is still up a while later; its activity neither finished nor started another. */
    private static Dialog stays(Dialog prompt) {
        // Five seconds pass before checking, so a prompt that closed itself or moved on would show
        // here.
        idle(5000);
        assertTrue(prompt.isShowing());
        assertFalse(owner(prompt).isFinishing());
        assertNull(shadowOf(owner(prompt)).getNextStartedActivity());
        return prompt;
    }

    private static Activity owner(Dialog dialog) {
        Context context = dialog.getContext();
        // Unwraps ContextWrapper layers until the Activity is reached.
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    private static List<Dialog> prompts() {
        // Dialogs are matched by simple class name, so only update prompts are kept, in the order
        // shown.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.getClass().getSimpleName().equals("UpgradeDialog")).collect(Collectors.toList());
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private void simCountry(String iso) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso(iso);
    }

    private void broadcast(String referrer) {
        app.sendBroadcast(new Intent(REFERRER).putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the referrer as to a fresh install and names the flag it set. */
    private String refer(String referrer) {
        // Removing these three keys and re-reading the flags makes the next broadcast count as the
        // first on a fresh install.
        App.preferences.edit().remove("get_referrer").remove("keyAdSuper").remove("keyCountrySuper").commit();
        ReferralHelper.initCountry(app);
        broadcast(referrer);
        // The ad flag wins when both flags are set.
        return ReferralUtils.isAdSuper() ? "ad" : ReferralUtils.isCountrySuper() ? "country" : "none";
    }
}
