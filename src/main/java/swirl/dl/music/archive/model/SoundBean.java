/*
 * Track record whose accessors reshape raw fields: duration in milliseconds becomes seconds, the
 * date is cut and reformatted, and the download link gets a client id.
 */
package swirl.dl.music.archive.model;

import android.text.TextUtils;

import swirl.dl.music.archive.ads.AdConfig;
import swirl.dl.music.archive.base.BaseEvent;

/**
 * song model.
 */

public class SoundBean extends BaseEvent {


    public long id;
    public String title;
    private int duration;
    public int download_count;
    public int reposts_count;
    public String artwork_url;
    private String permalink;
    public String last_modified;
    public String stream_url;

    public int getDuration() {
        return duration / 1000;
    }

    public String getReleaseDate() {
        // Keeps the first ten characters and swaps slashes for dashes, so "yyyy/MM/dd hh:mm" gives
        // "yyyy-MM-dd"; a null or shorter string throws.
        return last_modified.substring(0, 10).replace("/", "-");
    }

    public String getDownloadurl() {
        // Assumes stream_url carries no query string of its own.
        return stream_url + "?client_id=" + AdConfig.soundId;
    }

    public String getArtist() {
        if (TextUtils.isEmpty(permalink)) {
            return "";
        } else {
            return permalink;
        }
    }
}
