/*
 * Holds a track from any source. Gson fills the track_* fields from an archive reply, other
 * sources set title, artist, duration, counts and URLs through setters, and PlaybackEngine writes
 * realduration directly. Identity rests on channel and idStr alone, so two tracks with the same
 * source and id are equal in lists and hash sets even when their titles or URLs differ. Tracks
 * with both unset (channel 0, idStr null) all equal each other.
 */
package swirl.dl.music.archive.model;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import swirl.dl.music.archive.SettingsStore;
import swirl.dl.music.archive.base.BaseEvent;

/**
 * A track of any source. The track_* fields come from the Free Music Archive reply; the other
 * sources fill the same fields through the setters. channel names the source (1 soundcloud,
 * 2 jamendo, 3 archive, 4 xiami, 5 baidu, 6 qq) and idStr its id there; both identify a track.
 */
public class Track extends BaseEvent {

    /**
     * There is no setter, so only Gson sets id; tracks from other sources keep 0 and are told
     * apart by idStr.
     */
    @SerializedName("track_id")
    private long id;
    @SerializedName("track_title")
    private String title;
    @SerializedName("artist_name")
    private String artistName;
    @SerializedName("track_url")
    private String trackUrl;
    @SerializedName("track_image_file")
    private String imageFile;
    /**
     * Kept as the reply's string; no time format is checked here.
     */
    @SerializedName("track_duration")
    private String duration;
    @SerializedName("track_listens")
    private int listensCount;
    @SerializedName("track_downloads")
    private int downloadsCount;

    /**
     * Not mapped from JSON and set only by callers. PlaybackEngine plays listenUrl, and
     * getValidFileName takes its extension from fileUrl.
     */
    private String fileUrl;
    private String listenUrl;
    private String image;

    public int channel;
    public String idStr;
    /** Quality variants of a qq track, picked in DownloadQualityDialog. */
    public String downloadUrl1;
    public String downloadUrl2;
    public String downloadUrl3;
    /** 1 downloading, 2 done, 3 failed. */
    public int downloadStats;
    public int progress;
    /** Folder and file name of the download. */
    public String location;
    public String fileName;
    /** Length in ms, set by the player once the media is prepared. */
    public int realduration;

    /**
     * Every track reports ITEM_VIDEO, whatever its channel.
     */
    public SettingsStore.ItemType getItemType() {
        return SettingsStore.ItemType.ITEM_VIDEO;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getListensCount() {
        return listensCount;
    }

    public void setListensCount(int listensCount) {
        this.listensCount = listensCount;
    }

    public int getDownloadsCount() {
        return downloadsCount;
    }

    public void setDownloadsCount(int downloadsCount) {
        this.downloadsCount = downloadsCount;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getListenUrl() {
        return listenUrl;
    }

    public void setListenUrl(String listenUrl) {
        this.listenUrl = listenUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /** The archive serves a track's file at its page URL plus "/download". */
    public String getArchiveDownloadUrl() {
        // A null trackUrl yields the text "null/download", since string concatenation does not
        // check it.
        return trackUrl + "/download";
    }

    public String getArchiveImage() {
        return imageFile;
    }

    /**
     * "Artist - Title.ext" with characters that break a path or URI replaced; the extension is
     * taken from the file URL's path, mp3 when it has none.
     */
    public String getValidFileName() {
        // An empty or null artist gives just the title. A null title shows up as "null" through
        // concatenation or String.valueOf.
        String name = TextUtils.isEmpty(artistName) ? title : artistName + " - " + title;
        String ext = "mp3";
        String last = fileUrl == null ? null : Uri.parse(fileUrl).getLastPathSegment();
        // The suffix must be 2 to 4 letters or digits: "a.flac" passes, while "a.mpeg3" (5
        // characters), "v1.0.x" (1 character) and "track" (no dot) keep mp3.
        if (last != null && last.matches(".*\\.[A-Za-z0-9]{2,4}")) {
            ext = last.substring(last.lastIndexOf('.') + 1);
        }
        // Each run of path-breaking characters or whitespace becomes one space, then trim drops
        // the ends: artist "AC/DC" and title "T.N.T?" give "AC DC - T.N.T.mp3".
        return String.valueOf(name).replaceAll("[\\\\/:*?\"<>|#%\\s]+", " ").trim() + "." + ext;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Track)) return false;
        Track that = (Track) o;
        return channel == that.channel && Objects.equals(idStr, that.idStr);
    }

    /**
     * Hashes the same two fields equals compares, as it must; since both are public, changing
     * either after a track is put in a HashSet or HashMap leaves it filed under the old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(channel, idStr);
    }
}
