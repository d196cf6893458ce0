/*
 * Gson fills id, title and color from the genre_* keys, with getters only. The color string is
 * returned exactly as received, without parsing or checking its form.
 */
package swirl.dl.music.archive.model;

import com.google.gson.annotations.SerializedName;

import swirl.dl.music.archive.base.BaseEvent;

/**
 * A genre of the Free Music Archive reply; color is "#RRGGBB".
 */
public class Genre extends BaseEvent {

    @SerializedName("genre_id")
    private long id;
    @SerializedName("genre_title")
    private String title;
    @SerializedName("genre_color")
    private String color;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }
}
