/*
 * Turns each row of a media cursor into a SongModel by reading ten columns by position, so the
 * query must select id, title, album, artist, duration, id3 value, album id, artist id, file path
 * and update time in that order. The cursor is closed here and must not be reused afterwards.
 */
package swirl.dl.music.archive.cursor;

import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;

import swirl.dl.music.archive.model.SongModel;

/**
 * Create song models from a cursor.
 */
public final class SongCursorReader {


    public static ArrayList<SongModel> songsFromCursor(Cursor cursor) {
        ArrayList<SongModel> songModels = new ArrayList<>();
        // A null or empty cursor gives an empty list, never null.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long songId = cursor.getLong(0);
                String trackName = cursor.getString(1);
                String albumName = cursor.getString(2);
                String artistName = cursor.getString(3);
                int duration = cursor.getInt(4);
                int id3 = cursor.getInt(5);
                long albumId = cursor.getLong(6);
                long artistId = cursor.getLong(7);
                String data = cursor.getString(8);
                long updateTime = cursor.getLong(9);
                // The file name from the path, extension included, replaces the title column; if
                // the path is null the File constructor throws and the column title is kept.
                try {
                    trackName = new File(data).getName();
                } catch (Throwable ignored) {
                }
                // Duration goes from milliseconds to whole seconds by integer division, so 215999
                // becomes 215.
                songModels.add(
                        new SongModel(
                                songId, artistId, albumId,
                                trackName,
                                albumName, artistName,
                                duration / 1000, id3, data, updateTime));
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return songModels;
    }


}
