/*
 * Carries one scanned audio file's ids, album name, id3 value and update time alongside the fields
 * it inherits. The constructor copies all ten arguments straight into fields with no checks, and
 * every field stays public and writable afterwards.
 */
package swirl.dl.music.archive.model;

import swirl.dl.music.archive.business.ringtone.BaseModel;

/**
 * One audio file found by MediaScanner; title, artistName, path and duration (whole seconds) are
 * BaseModel's.
 */
public class SongModel extends BaseModel {
    public long songId;
    public long artistId;
    public long albumId;
    public String albumName;
    public int id3;
    public long updateTime;

    public SongModel(long songId, long artistId, long albumId, String title, String albumName,
                     String artistName, int duration, int id3, String path, long updateTime) {
        this.songId = songId;
        this.artistId = artistId;
        this.albumId = albumId;
        this.title = title;
        this.albumName = albumName;
        this.artistName = artistName;
        this.duration = duration;
        this.id3 = id3;
        this.path = path;
        this.updateTime = updateTime;
    }
}
