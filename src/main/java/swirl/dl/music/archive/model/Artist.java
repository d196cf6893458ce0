package swirl.dl.music.archive.model;

import com.google.gson.annotations.SerializedName;

import swirl.dl.music.archive.base.BaseEvent;

/**
 * An artist of the Free Music Archive reply.
 */
public class Artist extends BaseEvent {

    /**
     * Gson maps the artist_* JSON keys onto the three private fields, and the getters expose them
     * read-only. Keys missing from a reply leave the id 0 and the strings null.
     */
    @SerializedName("artist_id")
    private long id;
    @SerializedName("artist_name")
    private String name;
    @SerializedName("artist_image_file")
    private String image;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
