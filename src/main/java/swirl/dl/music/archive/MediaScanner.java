/*
 * Queries MediaStore's external audio, newest modified first, on a new thread each time startScan
 * is called. It turns the cursor into SongModel objects through SongCursorReader, publishes them
 * in songs, then posts a sticky ScanFinishedBean so that subscribers registered later still see
 * that a scan finished. The single instance is shared, so each new scan replaces the previous
 * list.
 */
package swirl.dl.music.archive;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import swirl.dl.music.archive.cursor.SongCursorReader;
import swirl.dl.music.archive.model.ScanFinishedBean;
import swirl.dl.music.archive.model.SongModel;

/**
 * Reads the device's audio from MediaStore on a worker thread into songs, then posts a sticky
 * ScanFinishedBean.
 */
public final class MediaScanner {
    private static final MediaScanner instance = new MediaScanner();

    /** In SongCursorReader's column order. */
    private static final String[] PROJECTION = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.TRACK,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DATE_MODIFIED
    };

    /** Null until the first scan finishes. */
    public volatile List<SongModel> songs;

    public static MediaScanner getInstance() {
        return instance;
    }

    public void startScan(Context context) {
        // Only the resolver is captured by the worker thread, not the Context.
        final ContentResolver resolver = context.getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                        null, null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC");
                // Written before the event is posted, so a subscriber reacting to ScanFinishedBean
                // reads the new list.
                songs = SongCursorReader.songsFromCursor(cursor);
                EventBus.getDefault().postSticky(new ScanFinishedBean());
            }
        }).start();
    }
}
