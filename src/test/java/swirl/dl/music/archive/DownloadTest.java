/*
 * Checks downloads end to end against two local HTTP servers: the shared music server, which
 * serves audio by id, and a per-test server whose responses can stall or carry no length. Tests
 * start downloads through the DownloadManager singleton and wait on each track's downloadStats,
 * where these assertions treat 2 as finished and 3 as failed. The test also subscribes to the
 * event bus to record "status:progress" strings. freshState clears the manager, ad manager and
 * event bus singletons and the finished counter. stopStall opens the gate and stops the stall
 * server, so no stalled response outlives the test. Other tests go through the UI: list rows, the
 * rating dialog, quality dialogs tied to reward ad state, and a progress dialog.
 */
package swirl.dl.music.archive;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sun.net.httpserver.HttpServer;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import swirl.dl.music.archive.adapter.TrackAdapter;
import swirl.dl.music.archive.ads.AdConfig;
import swirl.dl.music.archive.ads.AdManager;
import swirl.dl.music.archive.business.ResultFragment;
import swirl.dl.music.archive.download.DownloadManager;
import swirl.dl.music.archive.model.DownloadBean;
import swirl.dl.music.archive.model.Track;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Base URL of the shared music server, from which audio() builds per-id file URLs.
     */
    private String base;
    private final List<String> events = new ArrayList<>();
    /**
     * Counted down by the test or by stopStall; the stall handler waits on it before sending its
     * second half.
     */
    private final CountDownLatch gate = new CountDownLatch(1);
    private HttpServer stall;

    @Before
    public void freshState() throws Exception {
        base = AppTestSupport.startMusicService();
        // app singletons outlive a test in Robolectric's shared sandbox
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        // With the default instance null, getDefault() builds a new bus without earlier sticky
        // events or subscribers.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Starts the finished-download counter from 0, so counts from one test do not carry into
        // another.
        SettingsStore.finishedDownloads = 0;
    }

    @After
    public void stopStall() {
        AdConfig.moreTabEnabled = false;
        // Opening the gate lets a stalled handler finish; stop(0) then closes the server without
        // waiting.
        gate.countDown();
        if (stall != null) {
            stall.stop(0);
        }
    }

    @Subscribe
    public void onEvent(DownloadBean e) {
        // Records strings such as "1:37" for status 1 at 37 percent; percent() parses the part
        // after the two-character prefix.
        events.add(e.status + ":" + e.progress);
    }

    @Test
    public void downloadButtonOfPopularRowSavesTheServedFile() throws Exception {
        Activity main = AppTestSupport.launchMain().get();
        RecyclerView list = main.findViewById(swirl.free.music.download.mp3.download.song.downloadarchive.R.id.hot_rv);
        AppTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.e_).performClick();
        // The row click's track is the first entry in the manager's list.
        Track t = dm().getTrackList().get(0);
        AppTestSupport.waitFor(() -> t.downloadStats == 2);
        // The saved bytes must equal a fresh fetch of the same URL, so the whole body reached
        // disk.
        assertArrayEquals(fetch(t.getFileUrl()), saved(t));
    }

    @Test
    public void statusEventsAreStickyAndProgressOnlyRises() throws Exception {
        EventBus.getDefault().register(this);
        // Besides the first and last events, every event between must be status 1 with a percent
        // above the previous one; the first compares against 0:0, so it must already be above 0.
        Track a = download(track(2, 1001), 2);
        assertEquals("0:0", events.get(0));
        assertEquals("2:100", events.get(events.size() - 1));
        assertTrue(events.size() > 2);
        for (int i = 1; i < events.size() - 1; i++) {
            assertTrue(events.get(i).startsWith("1:") && percent(i) > percent(i - 1));
        }
        // The sticky event carries the very track object that was downloaded.
        assertSame(a, EventBus.getDefault().getStickyEvent(DownloadBean.class).bean);

        // without a length every percent is 0, which is no rise
        events.clear();
        // Id 0 on channel 2, served by the chunked path instead of the music server.
        Track c = track(2, 0);
        c.setFileUrl(stallServer() + "/chunked.mp3");
        download(c, 2);
        assertEquals(asList("0:0", "2:100"), events);

        // Id 9999 fails with status 3; its last event has progress 0 and becomes the sticky one.
        Track bad = download(track(2, 9999), 3);
        assertEquals("3:0", events.get(events.size() - 1));
        assertSame(bad, EventBus.getDefault().getStickyEvent(DownloadBean.class).bean);
    }

    @Test
    public void storedListIsReadBackAndFinishedTrackRefusedExceptChannel6() {
        // Stores two finished downloads and one failed one before the manager is dropped.
        Track a = download(track(2, 1001), 2);
        Track q = download(track(6, 1002), 2);
        Track bad = download(track(2, 9999), 3);
        // The new manager reads the list back from storage, newest start first.
        newManager();
        assertEquals(asList(bad, q, a), dm().getReversedTracks());
        EventBus.getDefault().register(this);
        // refused by the stored stats of an equal track
        dm().startDownload(track(2, 1001), null);
        assertEquals("The song is already downloaded", toast());
        assertTrue(events.isEmpty());
        // Channel 6 is exempt from the refusal: the same finished id 1002 starts again and posts
        // its first event at once.
        dm().startDownload(track(6, 1002), null);
        assertEquals("Downloading……", toast());
        assertEquals(asList("0:0"), events);
        // ends here, not in the next test (the old manager would store its list there)
        AppTestSupport.waitFor(() -> events.contains("2:100"));
    }

    @Test
    public void downloadPageListsNewestFirstAndPlaysCutsDeletesRows() throws Exception {
        Activity main = AppTestSupport.launchMain().get();
        Track a = download(track(2, 1001), 2);
        // No rating dialog yet after the first finished download.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Track b = download(track(2, 1002), 2);
        // the second finished download asks for a rating (channel 2 needs two)
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) ((ViewGroup) rate.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setRating(4);
        // Four stars are accepted; the choice is checked through the log line it writes.
        rate.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").stream().anyMatch(l -> l.msg.equals("logRating rating=4")));
        // The finished file is announced to the media scanner with its own path.
        File file = new File(DownloadManager.getDownloadDir(), b.fileName);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && file.getPath().equals(i.getData().getPath())));
        download(track(2, 9999), 3);

        BottomNavigationView nav = main.findViewById(R.id.g7);
        // The second bottom tab is the download page, whose header shows the download directory.
        nav.setSelectedItemId(nav.getMenu().getItem(1).getItemId());
        assertEquals(DownloadManager.getDownloadDir(), ((TextView) main.findViewById(R.id.gt)).getText().toString());
        Track s = track(2, 0);
        s.setFileUrl(stallServer() + "/stall.mp3");
        dm().startDownload(s, null);
        RecyclerView rows = main.findViewById(R.id.cn);
        // The stalled track stops at 50% after 500 of its 1000 bytes; once four rows are bound,
        // the newest start, track 0, is first.
        AppTestSupport.waitFor(() -> s.progress == 50 && rows.findViewHolderForAdapterPosition(3) != null);
        assertEquals(asList("50%", "error", "100%", "100%"), texts(rows, R.id.ed));
        assertEquals(asList("Track 0", "Track 9999", "Track 1002", "Track 1001"), texts(rows, R.id.ec));

        // Row 1 is the failed track, so its R.id.e8 control only toasts; tapping the finished row
        // 2 starts an activity with index 2.
        row(rows, 1).findViewById(R.id.e8).performClick();
        assertEquals("Not Download Complete", toast());
        row(rows, 2).performClick();
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("index", -1));

        // R.id.e9 on the failed row removes it; after 150 ms three rows remain, and a newly read
        // manager agrees, so the removal was stored.
        row(rows, 1).findViewById(R.id.e9).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(asList("Track 0", "Track 1002", "Track 1001"), texts(rows, R.id.ec));
        newManager();
        assertEquals(asList(s, b, a), dm().getReversedTracks());
        // Lets the stalled download finish so it does not write during the next test.
        gate.countDown();
        AppTestSupport.waitFor(() -> s.downloadStats == 2);
    }

    @Test
    public void channel6PicksQualityByRewardAdStateWithoutFullVersion() throws Exception {
        Activity main = AppTestSupport.launchMain().get();
        // the settings reply loads the reward ad
        AppTestSupport.waitFor(() -> AdManager.getInstance().isRewardAdReady());
        // Channel 6 track with three different quality URLs, ids 1003 to 1005.
        Track q = track(6, 1003);
        q.downloadUrl1 = audio(1003);
        q.downloadUrl2 = audio(1004);
        q.downloadUrl3 = audio(1005);
        TrackAdapter adapter = new TrackAdapter(main, new ArrayList<>(), null);

        // The first tap offers the reward options; picking item 1 queues no download, as the empty
        // list shows.
        adapter.downloadTrack(q);
        assertEquals(items(R.array.quality_options_reward), pick(1));
        assertTrue(dm().getTrackList().isEmpty());
        // the ad is being watched: only normal quality now
        adapter.downloadTrack(q);
        // Item 0 of the basic options downloads downloadUrl1, as the saved bytes of audio 1003
        // show.
        assertEquals(items(R.array.quality_options_basic), pick(0));
        AppTestSupport.waitFor(() -> q.downloadStats == 2);
        assertArrayEquals(fetch(audio(1003)), saved(q));
    }

    @Test
    public void watchedRewardVideoOpensAllQualitiesAndBestDownloads() throws Exception {
        AdConfig.moreTabEnabled = true; // the QQ tab, whose tracks have the quality dialog
        Activity main = AppTestSupport.launchMain().get();
        // the settings reply hands out the QQ key and loads the reward ad
        AppTestSupport.waitFor(() -> AdManager.getInstance().isRewardAdReady());
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.fn).getActionView()).setQuery("morning", true);
        // Runs the submitted search so that the pager's first page lists its results.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.kc);
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.hf);
        AppTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View download = row(list, 0).findViewById(R.id.e_);

        download.performClick();
        // Item 2 of the reward options; the reward arrives on the next idle, but the download
        // waits for a second tap.
        assertEquals(items(R.array.quality_options_reward), pick(2));
        shadowOf(Looper.getMainLooper()).idle(); // the video plays and reports its reward
        assertEquals("Tap download Button to continue..", toast());
        assertTrue(dm().getTrackList().isEmpty());

        download.performClick();
        // After the reward all options appear; item 2 picks downloadUrl3, which becomes the file
        // URL and is saved.
        assertEquals(items(R.array.quality_options_all), pick(2));
        Track t = dm().getTrackList().get(0);
        AppTestSupport.waitFor(() -> t.downloadStats == 2);
        assertEquals(t.downloadUrl3, t.getFileUrl());
        assertArrayEquals(fetch(t.downloadUrl3), saved(t));
        BottomNavigationView nav = main.findViewById(R.id.g7);
        nav.setSelectedItemId(nav.getMenu().getItem(1).getItemId());
        RecyclerView rows = main.findViewById(R.id.cn);
        AppTestSupport.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals(asList("100%"), texts(rows, R.id.ed));
        assertEquals(asList("Morning Light"), texts(rows, R.id.ec));
    }

    @Test
    public void resultDialogFollowsProgressAndClosesOnDoneOrError() throws Exception {
        AppCompatActivity main = (AppCompatActivity) AppTestSupport.launchMain().get();
        // Added by hand into the main container; its private tracks list is then read by
        // reflection so the first two URLs can be redirected.
        ResultFragment result = ResultFragment.newInstance(1, "light", 1);
        main.getSupportFragmentManager().beginTransaction().add(R.id.eu, result).commitNow();
        RecyclerView list = result.getView().findViewById(R.id.hf);
        AppTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        List<Track> tracks = ReflectionHelpers.getField(result, "tracks");
        // Row 0 stalls at 50% and row 1 points at id 9999, which fails.
        tracks.get(0).setFileUrl(stallServer() + "/stall.mp3");
        tracks.get(1).setFileUrl(audio(9999));

        row(list, 0).findViewById(R.id.e_).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog follows the halfway point, then closes with a success toast once the gate
        // lets the rest through.
        AppTestSupport.waitFor(() -> dialog.getCurrentProgress() == 50);
        gate.countDown();
        AppTestSupport.waitFor(() -> !dialog.isShowing());
        assertEquals("Download Success!", toast());

        row(list, 1).findViewById(R.id.e_).performClick();
        Dialog failing = ShadowDialog.getLatestDialog();
        // The failing download closes its dialog with an error toast.
        AppTestSupport.waitFor(() -> !failing.isShowing());
        assertEquals("Download Error!", toast());
    }

    private int percent(int i) {
        // Skips the "d:" prefix, so the status must be one digit: "1:37" gives 37.
        return Integer.parseInt(events.get(i).substring(2));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static DownloadManager dm() {
        return DownloadManager.getInstance();
    }

    /**
     * The next dm() call cannot reuse the old manager's in-memory list.
     */
    private static void newManager() {
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
    }

    private String audio(int id) {
        return base + "/audio/" + id + ".mp3";
    }

    private Track track(int channel, int id) {
        Track t = new Track();
        t.channel = channel;
        t.idStr = "" + id;
        t.setTitle("Track " + id);
        t.setArtistName("Artist");
        t.setFileUrl(audio(id));
        return t;
    }

    /**
     * Blocks up to 30 s until the track reaches endStats; a track that settles in any other state
     * ends only by timeout.
     */
    private static Track download(Track t, int endStats) {
        dm().startDownload(t, null);
        AppTestSupport.waitFor(() -> t.downloadStats == endStats);
        return t;
    }

    private static byte[] fetch(String url) throws Exception {
        return new URL(url).openStream().readAllBytes();
    }

    private static byte[] saved(Track t) throws Exception {
        return Files.readAllBytes(new File(DownloadManager.getDownloadDir(), t.fileName).toPath());
    }

    /** /stall.mp3: half of the file at once, the rest when the gate opens; /chunked.mp3: no length. */
    private String stallServer() throws Exception {
        // Port 0 takes a free loopback port, which the returned URL reuses with 127.0.0.1.
        stall = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        stall.createContext("/chunked.mp3", ex -> {
            // A length of 0 in sendResponseHeaders means chunked encoding, so the client sees no
            // content length.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(new byte[1000]);
            ex.close();
        });
        stall.createContext("/stall.mp3", ex -> {
            // Declares 1000 bytes but sends and flushes only 500, so the client reaches 50%; the
            // rest follows when the gate opens or after 4 s.
            ex.sendResponseHeaders(200, 1000);
            OutputStream out = ex.getResponseBody();
            out.write(new byte[500]);
            out.flush();
            try {
                gate.await(4, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            out.write(new byte[500]);
            out.close();
        });
        stall.start();
        return "http://127.0.0.1:" + stall.getAddress().getPort();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads every adapter position, so all rows must be bound; callers wait for the last one
     * first.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Formats the string array in List.toString form to compare with what pick() returns.
     */
    private static String items(int array) {
        return asList(RuntimeEnvironment.getApplication().getResources().getStringArray(array)).toString();
    }

    /** Taps item i of the list dialog on top and returns the items it offered. */
    private static String pick(int i) {
        // Idles first so the dialog's list is bound; the items are read before the click, which
        // may close the dialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        String offered = dialog.getItems().toString();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(i).itemView.performClick();
        return offered;
    }
}
