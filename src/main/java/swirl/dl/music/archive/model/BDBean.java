/*
 * Holds a search result as a tree: result splits into song, artist and album sections, each
 * wrapping a list, with error_code beside it. Every class is Serializable, so the whole tree can
 * be written out together.
 */
package swirl.dl.music.archive.model;

import java.io.Serializable;
import java.util.List;

import swirl.dl.music.archive.base.BaseEvent;

public class BDBean extends BaseEvent implements Serializable {

    public Result result;

    public int error_code;


    public static class Result extends BaseEvent implements Serializable {

        public Song_info song_info;
        public Artist_info artist_info;
        public Album_info album_info;


    }

    public static class Song_info extends BaseEvent implements Serializable {

        /**
         * Stays null unless filled, so check it before iterating.
         */
        public List<Song> song_list;

    }

    public static class Song extends BaseEvent implements Serializable {

        public String song_id;
        public String title;
        public String author;


        public String pic_small;


    }

    public static class Artist_info extends BaseEvent implements Serializable {

        public List<Artist> artist_list;


    }

    public static class Artist extends BaseEvent implements Serializable {

        /**
         * An artist keeps only its country here.
         */
        public String country;


    }

    public static class Album_info extends BaseEvent implements Serializable {

        public List<Album> album_list;

    }

    public static class Album extends BaseEvent implements Serializable {

        /**
         * An album keeps only its company here.
         */
        public String company;


    }
}
