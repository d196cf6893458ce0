/*
 * Tests the ringtone maker against MediaStore audio served by the nested Media provider. setUp
 * writes two real WAV files to external storage, inserts their rows and clears MediaScanner's
 * cached songs, so each test waits for its own scan. The tests launch MainActivity with the music
 * service running, choose the ringtone maker in the drawer and reach its child pages through the
 * fragment in R.id.eu. Cuts run CutterActivity from the intent a row click started and are checked
 * frame by frame with javax.sound. tearDown destroys whatever activity a test launched.
 */
package swirl.dl.music.archive;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import swirl.dl.music.archive.business.MainActivity;
import swirl.dl.music.archive.business.RingtoneFragment;
import swirl.dl.music.archive.business.SongListFragment;
import swirl.dl.music.archive.business.ringtone.BaseModel;
import swirl.dl.music.archive.business.ringtone.CutterActivity;
import swirl.dl.music.archive.business.ringtone.CutterModel;
import swirl.dl.music.archive.download.DownloadManager;
import swirl.dl.music.archive.model.SongModel;
import swirl.dl.music.archive.model.Track;

@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {
    /** MediaStore audio for the test: rows inserted through the resolver, served in the queried columns. */
    public static class Media extends ContentProvider {
        /**
         * Rows are kept exactly as inserted, and tests read and change this list directly to add,
         * remove or inspect MediaStore entries.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The returned URI ends in the row's _id, as a MediaStore insert does.
            return uri.buildUpon().appendPath(values.getAsString("_id")).build();
        }

        /**
         * Selection, arguments and sort order are ignored: every row comes back in insertion order
         * with only the requested columns, and a column that a row lacks comes back null.
         */
        @Override public Cursor query(Uri uri, String[] cols, String sel, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(cols);
            for (ContentValues row : rows) {
                Object[] values = new Object[cols.length];
                for (int i = 0; i < cols.length; i++) values[i] = row.get(cols[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public int delete(Uri uri, String sel, String[] args) {
            // Only deletion by file path is accepted; any other selection fails the test.
            assertEquals(MediaStore.MediaColumns.DATA + " = ?", sel);
            int before = rows.size();
            // Removes every row whose _data matches and returns how many went, 0 when none did.
            rows.removeIf(row -> row.getAsString("_data").equals(args[0]));
            return before - rows.size();
        }

        @Override public String getType(Uri uri) { return null; }

        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Application app;
    private Media media;
    private File songA;
    private File songB;
    /**
     * Kept so that tearDown can destroy the activity; it stays null in tests that never launch
     * one.
     */
    private ActivityController<? extends Activity> launched;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Writing songs to external storage and changing the default ringtone need these
        // permissions granted on the shadow application.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS);
        // Registers Media under the MediaStore authority, so the app's MediaStore queries, inserts
        // and deletes all reach it.
        media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // songA has 8000 data bytes (80 s) and songB 4000 (40 s); their modified times of 200 and
        // 100 go into date_modified.
        songA = song(1, "alpha.mp3", 8000, 200);
        songB = song(2, "beta.mp3", 4000, 100);
        // MediaScanner is a singleton, so clearing its songs makes later waits for a non-null list
        // end only on a scan made in this test.
        MediaScanner.getInstance().songs = null;
    }

    @After
    public void tearDown() {
        if (launched != null) launched.pause().stop().destroy();
    }

    private File song(long id, String name, int size, long modified) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "Music/" + name);
        file.getParentFile().mkdirs();
        // a 16-bit stereo WAV of size data bytes lasting size * 10 ms, a LIST chunk before its format
        ByteBuffer wav = ByteBuffer.allocate(56 + size).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus its 8-byte header: (56 + size) - 8 = 48 + size.
        // At 25 frames of 4 bytes each, 100 bytes make one second, so 8000 bytes last 80 s.
        wav.put("RIFF".getBytes()).putInt(48 + size).put("WAVELIST".getBytes()).putInt(4).put("INFOfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 2).putInt(25).putInt(100).putShort((short) 4)
                .putShort((short) 16).put("data".getBytes()).putInt(size);
        // Varying data bytes make any misaligned cut compare unequal in assertMiddleHalf.
        for (int i = 0; wav.hasRemaining(); i++) wav.put((byte) (i % 251));
        Files.write(file.toPath(), wav.array());
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("title", "Title " + id);
        v.put("album", "Album " + id);
        v.put("artist", "Artist " + id);
        // Duration is stored in milliseconds: 8000 bytes give 80000, which the scan is expected to
        // report as 80.
        v.put("duration", size * 10);
        // track is id + 4, so song 1 gets 5, which the scan test checks as id3.
        v.put("track", (int) id + 4);
        // album_id lies above the int range, so the scan must read it as a long: (1L << 32) + 11
        // for song 1.
        v.put("album_id", (1L << 32) + 10 + id);
        v.put("artist_id", 20 + id);
        v.put("_data", file.getAbsolutePath());
        v.put("date_modified", modified);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        return file;
    }

    /** MainActivity with the drawer's "RingTone Maker" chosen. */
    private MainActivity openRingtoneMaker() throws Exception {
        AppTestSupport.startMusicService();
        launched = AppTestSupport.launchMain();
        MainActivity main = (MainActivity) launched.get();
        // MainActivity is expected to start a scan; waiting for its songs keeps the song list from
        // being checked before it has data.
        AppTestSupport.waitFor(() -> MediaScanner.getInstance().songs != null);
        drawer(main, R.id.fz);
        return main;
    }

    private static void drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.g6)).getMenu().performIdentifierAction(item, 0);
        // Half a second of looper time lets the drawer's fragment change take effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static View page(MainActivity main, Class<? extends Fragment> type) {
        // The fragment in R.id.eu holds the ringtone maker's pages as child fragments, and the
        // view of the first child of the requested type is returned.
        Fragment cut = main.getSupportFragmentManager().findFragmentById(R.id.eu);
        for (Fragment f : cut.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView songList(MainActivity main, int count) {
        RecyclerView list = page(main, SongListFragment.class).findViewById(R.id.h7);
        // Polls until the adapter shows exactly count rows, because the list fills only after the
        // asynchronous scan.
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // The extra 100 ms lets the rows be laid out before callers use
        // findViewHolderForAdapterPosition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    /** Cuts the song the cutter was started with from 25 % to 75 %; returns the saved file. */
    private static File cut(MainActivity main) {
        // getNextStartedActivity takes the intent that a row click recorded on main, and the
        // cutter is set up from it.
        CutterActivity cutter = Robolectric.buildActivity(CutterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((SeekBar) cutter.findViewById(R.id.cutter_start_bar)).setProgress(250);
        ((SeekBar) cutter.findViewById(R.id.cutter_end_bar)).setProgress(750);
        // Saving is expected to write the cut, record it in SettingsStore and finish the activity.
        cutter.findViewById(R.id.cutter_save).performClick();
        assertTrue(cutter.isFinishing());
        List<CutterModel> cuts = SettingsStore.getCutList();
        // The newest cut is last in the list, so its path is the file just saved.
        return new File(cuts.get(cuts.size() - 1).path);
    }

    /** The cut parses as WAV of the song's format, its sizes fit the file, it is the middle half of the song's frames. */
    private static void assertMiddleHalf(File song, File cut) throws Exception {
        AudioInputStream whole = AudioSystem.getAudioInputStream(song);
        AudioInputStream part = AudioSystem.getAudioInputStream(cut);
        // The cut must be a WAVE file with the song's sample format, even though the song has a
        // LIST chunk before fmt.
        assertEquals(AudioFileFormat.Type.WAVE, AudioSystem.getAudioFileFormat(cut).getType());
        assertEquals(whole.getFormat().toString(), part.getFormat().toString());
        // Half the frames: songA's 8000 bytes at 4 bytes per frame are 2000 frames, so the cut
        // holds 1000.
        assertEquals(whole.getFrameLength() / 2, part.getFrameLength());
        int frame = whole.getFormat().getFrameSize();
        // The RIFF size at byte offset 4 must equal the file length minus 8, so the header matches
        // what was written.
        assertEquals(cut.length() - 8, ByteBuffer.wrap(Files.readAllBytes(cut.toPath())).order(ByteOrder.LITTLE_ENDIAN).getInt(4));
        // Skips the first quarter, 500 frames or 2000 bytes for songA, to the point where the cut
        // should begin.
        whole.skip(whole.getFrameLength() / 4 * frame);
        byte[] data = part.readAllBytes();
        // The data must hold exactly the declared frames, with no bytes left over.
        assertEquals(part.getFrameLength() * frame, data.length);
        // The cut's bytes must equal the next run of the song of the same length.
        assertArrayEquals(whole.readNBytes(data.length), data);
    }

    @Test
    public void wavCutsAreWavsOfTheMiddleFramesListedWithDuration() throws Exception {
        MainActivity main = openRingtoneMaker();
        RecyclerView songs = songList(main, 2);
        View cuts = page(main, RingtoneFragment.class);
        // R.id.cu is visible while no cuts exist, and R.id.gt shows the directory that cuts are
        // saved in.
        assertEquals(View.VISIBLE, cuts.findViewById(R.id.cu).getVisibility());
        assertEquals(DownloadManager.getCutDir(), ((TextView) cuts.findViewById(R.id.gt)).getText().toString());

        // Row 0 is songA; clicking it starts the cutter that cut() then builds.
        songs.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertMiddleHalf(songA, cut(main));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Half of songA's 80 s is 40 s, listed with the song's artist.
        assertEquals(asList("00:40 | Artist 1"), infos(cuts));
        assertEquals(View.GONE, cuts.findViewById(R.id.cu).getVisibility());

        // Cut on the download page's row of a track from the stand-in: no duration known
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        Track t = new Track();
        t.channel = 2;
        t.idStr = "1001";
        t.setTitle("Morning Light");
        t.setArtistName("Artist");
        // startMusicService returns the base URL that the download is fetched from.
        t.setFileUrl(AppTestSupport.startMusicService() + "/audio/1001.mp3");
        DownloadManager.getInstance().startDownload(t, null);
        // Polls until downloadStats becomes 2 before switching to the downloads page.
        AppTestSupport.waitFor(() -> t.downloadStats == 2);
        drawer(main, R.id.g2);
        BottomNavigationView nav = main.findViewById(R.id.g7);
        // Selecting the second bottom navigation item shows the page whose rows are in R.id.cn.
        nav.setSelectedItemId(nav.getMenu().getItem(1).getItemId());
        RecyclerView rows = main.findViewById(R.id.cn);
        AppTestSupport.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // R.id.e8 in the downloaded row starts the cutter for that file.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.e8).performClick();
        // The downloaded file, stored under its fileName in the download directory, is the source
        // that the cut is compared with.
        assertMiddleHalf(new File(DownloadManager.getDownloadDir(), t.fileName), cut(main));
        drawer(main, R.id.fz);
        // the stand-in's 185 s track is a 6 s WAV
        assertEquals(asList("00:40 | Artist 1", "00:03 | Artist"), infos(page(main, RingtoneFragment.class)));
    }

    private static List<String> infos(View cuts) {
        // Reads the ringtone_info text of every row after letting the list bind for 100 ms.
        RecyclerView list = cuts.findViewById(R.id.h7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ringtone_info)).getText().toString());
        }
        return out;
    }

    @Test
    public void songListEmptyViewFollowsRescan() throws Exception {
        // The rows are copied before the list is cleared, so they can be put back for the rescan.
        List<ContentValues> all = new ArrayList<>(media.rows);
        media.rows.clear();
        MainActivity main = openRingtoneMaker();
        View empty = page(main, SongListFragment.class).findViewById(R.id.cu);
        // The first scan finds no songs, so the list has zero rows and shows its empty view.
        songList(main, 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
        media.rows.addAll(all);
        // Pausing and resuming is expected to rescan, which now finds both rows.
        launched.pause().resume();
        songList(main, 2);
        assertEquals(View.GONE, empty.getVisibility());
    }

    private static void choose(RecyclerView list, int row, int item) {
        // R.id.gx opens the row's popup menu; the item is chosen on the latest popup and the
        // confirmation dialog is accepted.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.gx).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void rowMenuSetsRingtoneAndDeletes() throws Exception {
        MainActivity main = openRingtoneMaker();
        RecyclerView songs = songList(main, 2);
        // R.id.gz on songA is expected to make it the default ringtone, read back as a file URI.
        choose(songs, 0, R.id.gz);
        assertEquals(Uri.fromFile(songA), RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));

        // R.id.h0 on songB deletes its file and its MediaStore row; songA and its row stay, and
        // the list drops to one row.
        choose(songs, 1, R.id.h0);
        assertFalse(songB.exists());
        assertTrue(songA.exists());
        assertEquals(1, media.rows.size());
        assertEquals(songA.getPath(), media.rows.get(0).getAsString("_data"));
        assertEquals(1, songs.getAdapter().getItemCount());
    }

    @Test
    public void scanMapsColumnsToSongFields() {
        // Scans without any activity; setUp cleared songs, so the wait ends only on this scan.
        MediaScanner.getInstance().startScan(app);
        AppTestSupport.waitFor(() -> MediaScanner.getInstance().songs != null);
        SongModel a = MediaScanner.getInstance().songs.get(0);
        assertEquals(1, a.songId);
        // The title is expected to be the file's name, not the row's title column.
        assertEquals("alpha.mp3", a.title);
        assertEquals("Album 1", a.albumName);
        assertEquals("Artist 1", a.artistName);
        // A duration of 80000 ms is expected as 80 whole seconds.
        assertEquals(80, a.duration);
        assertEquals(5, a.id3);
        assertEquals((1L << 32) + 11, a.albumId);
        assertEquals(21, a.artistId);
        assertEquals(songA.getAbsolutePath(), a.path);
        assertEquals(200, a.updateTime);
    }

    @Test
    public void cutterRefusesStartNotBeforeEnd() {
        // The cutter is given songA directly through the intent extra, without going through the
        // song list.
        BaseModel model = new BaseModel();
        model.title = "alpha";
        model.path = songA.getPath();
        model.duration = 80;
        Intent intent = new Intent(app, CutterActivity.class).putExtra("intent_in_model", model);
        CutterActivity cutter = Robolectric.buildActivity(CutterActivity.class, intent).setup().get();
        ((SeekBar) cutter.findViewById(R.id.cutter_start_bar)).setProgress(500);
        ((SeekBar) cutter.findViewById(R.id.cutter_end_bar)).setProgress(500);
        // Start and end are both 500, so the range is empty; saving must refuse with a toast,
        // write nothing and leave the cutter open.
        cutter.findViewById(R.id.cutter_save).performClick();
        assertEquals(app.getString(R.string.cutter_range_error), ShadowToast.getTextOfLatestToast());
        // The cut directory must stay empty, and SettingsStore must record no cut.
        assertEquals(0, new File(DownloadManager.getCutDir()).list().length);
        assertTrue(SettingsStore.getCutList().isEmpty());
        assertFalse(cutter.isFinishing());
    }
}
