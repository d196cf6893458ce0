/*
 * Serializable track record keeping ids as strings, links for streaming, download and sharing,
 * images, a release date string and an int duration.
 */
package swirl.dl.music.archive.model.jamendo;

import java.io.Serializable;

import swirl.dl.music.archive.base.BaseEvent;

public class TrackBean extends BaseEvent implements Serializable {

    public String id;
    public String artist_id;
    public String artist_idstr;
    public String artist_name;
    public String album_id;
    public String album_name;
    public String album_image;
    public int position;
    public String releasedate;
    public String audio;
    public String audiodownload;
    public String prourl;
    public String shorturl;
    public String shareurl;
    public String image;
    public int duration;
    public String license_ccurl;
    public String name;

}
