/*
 * Response holding a state code and a data list of songs, each with ids, names, album and artist
 * images, a lyric and a listen file link.
 */
package swirl.dl.music.archive.model;

import java.io.Serializable;
import java.util.List;

import swirl.dl.music.archive.base.BaseEvent;

public class XmBean extends BaseEvent implements Serializable {


    public Data data;
    public int state;


    public static class Data extends BaseEvent implements Serializable {

        public List<Song> songs;

    }

    public static class Song extends BaseEvent implements Serializable {
        public String song_id;
        public String song_name;
        /**
         * Album and artist ids are numbers here while song_id stays a string.
         */
        public long album_id;
        public String album_logo;
        public String album_name;
        public long artist_id;
        public String artist_name;
        public String artist_logo;
        public String lyric;
        public String listen_file;
    }
}
