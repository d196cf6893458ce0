/*
 * Persists counters, day-scoped lists and plain lists in App.preferences. Lists are turned into
 * JSON with one shared Gson and read back through a TypeToken type, because Gson needs the element
 * type that erasure drops. Each day list writes its day under key + "Day" together with the JSON
 * under key in one edit, and getDayList compares that stored day with the caller's before parsing.
 * App.onCreate must have run first, as every method reads App.preferences.
 */
package swirl.dl.music.archive;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import swirl.dl.music.archive.business.ringtone.CutterModel;
import swirl.dl.music.archive.model.Album;
import swirl.dl.music.archive.model.Artist;
import swirl.dl.music.archive.model.Genre;
import swirl.dl.music.archive.model.Track;

/**
 * Settings and cached lists, kept as JSON in App.preferences. A day list is stored with its day
 * key and read back only for that same day.
 */
public final class SettingsStore {
    public enum ItemType {ITEM_VIDEO, ITEM_AD}

    /** Downloads finished in this run; reset when the app is left. */
    public static int finishedDownloads = 0;

    private static final Gson gson = new Gson();

    public static long getOpenCount() {
        return App.preferences.getLong("openCount", 0);
    }

    public static void setOpenCount(long count) {
        App.preferences.edit().putLong("openCount", count).apply();
    }

    public static void setOpenTime(long time) {
        App.preferences.edit().putLong("openTime", time).apply();
    }

    public static List<Track> getInterestingTracks(String day) {
        // The anonymous TypeToken subclass keeps List<Track> at run time; without it Gson would
        // build generic maps instead of Track objects.
        return getDayList("tracks", day, new TypeToken<List<Track>>() {}.getType());
    }

    public static void saveInterestingTracks(String day, List<Track> tracks) {
        saveDayList("tracks", day, tracks);
    }

    public static List<Artist> getArtists(String day) {
        return getDayList("artists", day, new TypeToken<List<Artist>>() {}.getType());
    }

    public static void saveArtists(String day, List<Artist> artists) {
        saveDayList("artists", day, artists);
    }

    public static List<Genre> getGenres(String day) {
        return getDayList("genres", day, new TypeToken<List<Genre>>() {}.getType());
    }

    public static void saveGenres(String day, List<Genre> genres) {
        saveDayList("genres", day, genres);
    }

    public static List<Album> getAlbums(String day) {
        return getDayList("albums", day, new TypeToken<List<Album>>() {}.getType());
    }

    public static void saveAlbums(String day, List<Album> albums) {
        saveDayList("albums", day, albums);
    }

    /** Null when nothing was saved. */
    public static List<Track> getDownloadTracks() {
        return getList("downloads", new TypeToken<List<Track>>() {}.getType());
    }

    public static void saveDownloadTracks(List<Track> tracks) {
        // Unlike the day lists, no day is stored, so this list is returned on any day.
        App.preferences.edit().putString("downloads", gson.toJson(tracks)).apply();
    }

    /** Never null: an empty list when nothing was saved. */
    public static List<CutterModel> getCutList() {
        List<CutterModel> cuts = getList("cuts", new TypeToken<List<CutterModel>>() {}.getType());
        return cuts == null ? new ArrayList<CutterModel>() : cuts;
    }

    public static void saveCutList(List<CutterModel> cuts) {
        App.preferences.edit().putString("cuts", gson.toJson(cuts)).apply();
    }

    private static <T> List<T> getList(String key, Type type) {
        String json = App.preferences.getString(key, null);
        // A saved null list is written as the text null, which parses back to null. A stored
        // string Gson cannot parse makes fromJson throw.
        return json == null ? null : gson.<List<T>>fromJson(json, type);
    }

    /** Null unless a list was saved for this day. */
    private static <T> List<T> getDayList(String key, String day, Type type) {
        // Calling equals on the caller's day means a missing stored day gives false. Example: a
        // list saved with day "a" is returned for "a" and null for "b".
        if (!day.equals(App.preferences.getString(key + "Day", null))) {
            return null;
        }
        return getList(key, type);
    }

    private static void saveDayList(String key, String day, List<?> list) {
        // Both keys go in one apply(), so the day and the list are changed together.
        App.preferences.edit().putString(key + "Day", day).putString(key, gson.toJson(list)).apply();
    }
}
