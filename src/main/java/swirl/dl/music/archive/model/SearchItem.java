/*
 * Holds a search term, can be rebuilt from a Parcel through CREATOR, and compares equal by term
 * alone, so two items with the same text count as one in sets and maps.
 */
package swirl.dl.music.archive.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import swirl.dl.music.archive.base.BaseEvent;

public class SearchItem extends BaseEvent {

    public static final Parcelable.Creator<SearchItem> CREATOR = new Parcelable.Creator<SearchItem>() {
        @Override
        public SearchItem createFromParcel(Parcel in) {
            return new SearchItem(in);
        }

        @Override
        public SearchItem[] newArray(int size) {
            return new SearchItem[size];
        }
    };


    private String term;


    /**
     * Reads a single string as the term, so parcel data meant for this constructor must begin with
     * that string.
     */
    protected SearchItem(Parcel in) {
        term = in.readString();
    }


    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rather than a class check lets a subclass with the same term compare equal.
        if (!(o instanceof SearchItem)) return false;
        SearchItem that = (SearchItem) o;
        // Objects.equals also treats two null terms as equal.
        return Objects.equals(term, that.term);
    }

    @Override
    public int hashCode() {

        // Hashes only the term, matching equals, so equal items always share a hash.
        return Objects.hash(term);
    }
}
