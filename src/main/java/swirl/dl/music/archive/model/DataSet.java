/*
 * Wraps a list that Gson fills from the "dataset" key; getItems hands back that same list, or null
 * when the key is absent.
 */
package swirl.dl.music.archive.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import swirl.dl.music.archive.base.BaseEvent;

public final class DataSet<T extends BaseEvent> {

    @SerializedName("dataset")
    private ArrayList<T> items;

    public final ArrayList<T> getItems() {
        return items;
    }
}
