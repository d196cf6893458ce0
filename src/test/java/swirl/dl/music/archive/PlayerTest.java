/*
 * Drives PlayerActivity, PlaybackService and the PlaybackEngine singleton under Robolectric, with
 * a media clock that moves only when a test moves it. track() builds tracks with local URLs, and
 * PlayerActivity.start turns them into an intent. open() registers an 8000 ms length for each
 * listen URL, creates and binds one PlaybackService per test, then sets up the activity from that
 * intent. Time advances only through run(), which idles the main looper, so positions and
 * completions are exact sums of the steps a test takes. openWithMode writes the play mode to
 * preferences before starting, and every test releases the engine afterwards.
 */
package swirl.dl.music.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import swirl.dl.music.archive.adapter.TrackAdapter;
import swirl.dl.music.archive.model.Track;
import swirl.dl.music.archive.model.TrackADBean;
import swirl.dl.music.archive.player.PlaybackEngine;
import swirl.dl.music.archive.player.PlaybackService;
import swirl.dl.music.archive.player.PlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * open() gives every listen URL this media length. finishTrack runs exactly this long so the
     * engine reaches completion, and the player shows it as 00:08.
     */
    private static final int LENGTH = 8000;
    /**
     * Milliseconds that each click() advances; a resumed track is expected to be exactly this far
     * past where it paused.
     */
    private static final int FRAME = 20;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * open() creates this once per test and later open() calls in the same test reuse it; JUnit
     * builds a new test instance for each method, so every test starts with null.
     */
    private ServiceController<PlaybackService> service;
    /**
     * Holds the most recent player so a test can tear it down before opening another one on the
     * same engine.
     */
    private ActivityController<PlayerActivity> playerController;

    /** The engine is a static, so it would outlive the test. */
    @After
    public void releaseEngine() {
        PlaybackEngine.getInstance().release();
    }

    @Test
    public void tappingSecondPopularRowPlaysIt() throws Exception {
        AppTestSupport.startMusicService();
        Activity main = AppTestSupport.launchMain().get();
        final RecyclerView list = main.findViewById(swirl.free.music.download.mp3.download.song.downloadarchive.R.id.hot_rv);
        // The row at position 1 exists only after the list has loaded and laid out, so the test
        // polls for its view holder.
        AppTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        String title = ((TextView) row.itemView.findViewById(R.id.jp)).getText().toString();
        // Clicking com.facebook.R.id.info in the row starts the player, and the started intent
        // carries the row's adapter position as index.
        row.itemView.findViewById(com.facebook.R.id.info).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("index", -1));
        PlayerActivity player = open(intent);
        // The player starts PlaybackService itself; the shadow application records that start,
        // which is checked by class name.
        assertEquals(PlaybackService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(title, PlaybackEngine.getInstance().getCurrentTrack().getTitle());
        assertEquals(title, text(player, R.id.jg));
        // LENGTH of 8000 ms shown as minutes and seconds gives 00:08.
        assertEquals("00:08", text(player, R.id.jf));
    }

    @Test
    public void completionFollowsThePlayMode() {
        // LIST starting at c, index 2: finishing the last track stops playback and keeps c
        // current, and playNext returns false because nothing follows.
        openWithMode("LIST", 2);
        PlaybackEngine engine = PlaybackEngine.getInstance();
        finishTrack();
        assertFalse(engine.isPlaying());
        assertEquals("c", engine.getCurrentTrack().getTitle());
        assertFalse(engine.playNext());

        // LOOP wraps: finishing c moves on to a and keeps playing.
        openWithMode("LOOP", 2);
        engine = PlaybackEngine.getInstance();
        finishTrack();
        assertEquals("a", engine.getCurrentTrack().getTitle());
        assertTrue(engine.isPlaying());

        // SINGLE replays b after it finishes.
        openWithMode("SINGLE", 1);
        engine = PlaybackEngine.getInstance();
        finishTrack();
        assertEquals("b", engine.getCurrentTrack().getTitle());
        assertTrue(engine.isPlaying());

        // SHUFFLE only has to pick a track other than b; which one is not fixed, so only
        // inequality is checked.
        openWithMode("SHUFFLE", 1);
        engine = PlaybackEngine.getInstance();
        finishTrack();
        assertNotEquals("b", engine.getCurrentTrack().getTitle());
        assertTrue(engine.isPlaying());
    }

    @Test
    public void nextAndPreviousButtonsMoveThroughTheList() {
        PlayerActivity player = openWithMode("LOOP", 0);
        PlaybackEngine engine = PlaybackEngine.getInstance();
        // From a under LOOP, R.id.ba is expected to wrap back to c, and the title view follows the
        // engine.
        click(player, R.id.ba);
        assertEquals("c", engine.getCurrentTrack().getTitle());
        assertEquals("c", text(player, R.id.jg));
        // Two clicks on R.id.bc from c go to a, then to b.
        click(player, R.id.bc);
        click(player, R.id.bc);
        assertEquals("b", engine.getCurrentTrack().getTitle());
        assertTrue(engine.isPlaying());

        openWithMode("LIST", 0);
        engine = PlaybackEngine.getInstance();
        // Under LIST, playLast on the first track returns false and leaves a current.
        assertFalse(engine.playLast());
        assertEquals("a", engine.getCurrentTrack().getTitle());
    }

    @Test
    public void pauseResumeAndSeekLandWhereAsked() {
        PlayerActivity player = openWithMode("LOOP", 0);
        PlaybackEngine engine = PlaybackEngine.getInstance();
        // Plays 1000 ms so the pause lands at a nonzero position.
        run(1000);
        click(player, R.id.bd);
        assertFalse(engine.isPlaying());
        int at = engine.getCurrentPosition();
        // While paused the position must not move, even though 3000 ms pass.
        run(3000);
        assertEquals(at, engine.getCurrentPosition());
        click(player, R.id.bd);
        assertTrue(engine.isPlaying());
        // click() runs one FRAME after resuming, so the position is exactly FRAME past the paused
        // point.
        assertEquals(at + FRAME, engine.getCurrentPosition());

        // a drag of the seek bar to a quarter seeks on release
        SeekBar bar = player.findViewById(com.velleno.advert.R.id.seek_bar);
        // The listener is read from SeekBar's private field so the test can replay a user drag:
        // start tracking, change with fromUser true, stop tracking.
        SeekBar.OnSeekBarChangeListener drag = ReflectionHelpers.getField(bar, "mOnSeekBarChangeListener");
        drag.onStartTrackingTouch(bar);
        bar.setProgress(250);
        drag.onProgressChanged(bar, 250, true);
        drag.onStopTrackingTouch(bar);
        run(FRAME);
        // Progress 250 is expected to map to a quarter of LENGTH, 2000 ms, plus the 20 ms FRAME
        // run after release, giving 2020.
        assertEquals(LENGTH / 4 + FRAME, engine.getCurrentPosition());
        run(1000); // the bar follows each second: about 3000 of 8000 ms
        // 2020 + 1000 = 3020 ms of 8000 is 377.5 on the same 0 to 1000 scale; the delta of 5
        // allows for where the per-second update falls.
        assertEquals(375, bar.getProgress(), 5);

        // the stop action pauses and stops the service
        service.withIntent(new Intent("free.music.mp3.download.song.archive.ACTION.STOP_SERVICE")).startCommand(0, 1);
        assertFalse(engine.isPlaying());
        // isStoppedBySelf holds only if the service called stopSelf itself when it handled the
        // stop action.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void modeToggleIsStoredAndANewPlayerStartsInIt() {
        // A null mode writes nothing, so the toggle begins from the player's default, and one
        // click is expected to store LIST.
        PlayerActivity player = openWithMode(null, 2);
        click(player, R.id.bb);
        assertEquals("LIST", app.getSharedPreferences("config.xml", 0).getString("playMode", null));
        assertEquals(R.drawable.f, shadowOf(((ImageView) player.findViewById(R.id.bb)).getDrawable()).getCreatedFromResId());
        // The first player is destroyed so the second reads the mode back from preferences instead
        // of keeping any activity state.
        playerController.pause().stop().destroy();

        openWithMode(null, 2);
        // Under the stored LIST mode, finishing c, the last track, stops playback.
        finishTrack();
        assertFalse(PlaybackEngine.getInstance().isPlaying());
        assertEquals("c", PlaybackEngine.getInstance().getCurrentTrack().getTitle());
    }

    @Test
    public void startKeepsPlayableTracksAndRemapsTheIndex() {
        Track ad = new TrackADBean();
        // Only a and b are playable; the TrackADBean entries are expected to be dropped, leaving
        // the two tracks that startedIndex checks for.
        ArrayList<Track> list = new ArrayList<>(Arrays.asList(ad, track("a"), ad, track("b"), ad));
        // The new index counts the playable tracks before the old one: index 2 (an ad after a) and
        // index 3 (b) both become 1, and an index past the list, 9, falls back to 0.
        assertEquals(1, startedIndex(list, 2));
        assertEquals(1, startedIndex(list, 3));
        assertEquals(2, startedIndex(list, 4));
        assertEquals(0, startedIndex(list, 9));
        // A list of ads only leaves nothing to play, so no activity is started.
        PlayerActivity.start(app, new ArrayList<>(Arrays.asList(ad)), 0);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void trackWithoutFileUrlIsLookedUpAndPlayedAlone() throws Exception {
        AppTestSupport.startMusicService();
        Activity host = Robolectric.setupActivity(Activity.class);
        Track archive = new Track();
        // id is set by reflection; neither track has a file URL, so the adapter has to look each
        // one up before playing it.
        ReflectionHelpers.setField(archive, "id", 1002L);
        archive.channel = 3;
        Track baidu = new Track();
        baidu.idStr = "1003";
        baidu.channel = 5;
        TrackAdapter adapter = new TrackAdapter(host, new ArrayList<>(Arrays.asList(track("x"), archive, baidu)), null);
        // channel 3 is looked up with getTrack, channel 5 with getBaiduSong

        adapter.playTrack(archive, 1);
        adapter.playTrack(baidu, 2);
        // getNextStartedActivity removes each intent it returns, and the two lookups may finish in
        // either order, so intents are collected until both have arrived.
        final ArrayList<Intent> started = new ArrayList<>();
        AppTestSupport.waitFor(() -> {
            Intent next = shadowOf(host).getNextStartedActivity();
            if (next != null) started.add(next);
            return started.size() == 2;
        });
        for (Intent intent : started) {
            // Each looked-up track is played alone: the player's list holds just that track.
            assertEquals(1, ((ArrayList<?>) intent.getSerializableExtra("videos")).size());
            open(intent);
            Track playing = PlaybackEngine.getInstance().getCurrentTrack();
            // Titles come from the music service's responses: Snowfall for the channel 3 lookup,
            // Night Owl for the channel 5 one.
            assertEquals(playing.channel == 3 ? "Snowfall" : "Night Owl", playing.getTitle());
        }
    }

    /**
     * Starts the player from the application context and returns the remapped index, after
     * checking that both playable tracks were passed on.
     */
    private int startedIndex(ArrayList<Track> list, int index) {
        PlayerActivity.start(app, list, index);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(2, ((ArrayList<?>) intent.getSerializableExtra("videos")).size());
        return intent.getIntExtra("index", -1);
    }

    /** Builds the PlayerActivity an intent names, hosting PlaybackService as Android does. */
    private PlayerActivity open(Intent intent) {
        for (Object t : (ArrayList<?>) intent.getSerializableExtra("videos")) {
            // ShadowMediaPlayer can prepare only the data sources it knows; each track gets LENGTH
            // ms and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((Track) t).getListenUrl()),
                    new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
        }
        // animations off (the art turns for ever), so the clock moves only when a test moves it
        ValueAnimator.setDurationScale(0);
        // Only the first open() in a test builds the service; later players bind to the same one,
        // just as they share the engine.
        if (service == null) {
            // bound as on a device: unbinding does not call onServiceDisconnected
            shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
            // The binder from onBind(null) is what every bindService call for PlaybackService
            // receives.
            service = Robolectric.buildService(PlaybackService.class).create();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class),
                    service.get().onBind(null));
        }
        playerController = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        // 100 ms lets the bind, prepare and start callbacks run on the main looper before playback
        // is checked.
        run(100);
        assertTrue(PlaybackEngine.getInstance().isPlaying());
        return playerController.get();
    }

    /** Stores the mode (null keeps what is stored) and opens a, b, c at the index. */
    private PlayerActivity openWithMode(String mode, int index) {
        if (mode != null) {
            app.getSharedPreferences("config.xml", 0).edit().putString("playMode", mode).commit();
        }
        // Always the same three tracks a, b and c; index picks the one that plays first.
        PlayerActivity.start(app, new ArrayList<>(Arrays.asList(track("a"), track("b"), track("c"))), index);
        return open(shadowOf(app).getNextStartedActivity());
    }

    private static Track track(String title) {
        Track t = new Track();
        t.setTitle(title);
        // idStr repeats the title so the tracks differ, and the listen URL is the key that open()
        // registers with ShadowMediaPlayer.
        t.idStr = title;
        t.setFileUrl("http://127.0.0.1/" + title + ".mp3");
        t.setListenUrl("http://127.0.0.1/" + title + ".mp3");
        return t;
    }

    private static void finishTrack() {
        run(LENGTH);
    }

    /** A click, then a frame (ButterKnife takes the next click after it). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        run(FRAME);
    }

    private static void run(int ms) {
        // Advances the main looper's clock by ms and runs every task that falls due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
