/*
 * Gson fills the five private fields from the JSON keys named in the SerializedName annotations.
 * With only getters, the values are fixed once parsed, and keys missing from a reply leave the id
 * and count at 0 and the strings null.
 */
package swirl.dl.music.archive.model;

import com.google.gson.annotations.SerializedName;

import swirl.dl.music.archive.base.BaseEvent;

/**
 * An album of the Free Music Archive reply.
 */
public class Album extends BaseEvent {

    @SerializedName("album_id")
    private long id;
    @SerializedName("album_title")
    private String title;
    @SerializedName("artist_name")
    private String artistName;
    @SerializedName("album_image_file")
    private String imageFile;
    @SerializedName("album_tracks")
    private int tracksCount;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getImageFile() {
        return imageFile;
    }

    public int getTracksCount() {
        return tracksCount;
    }
}
