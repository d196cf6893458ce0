/*
 * Describes one song lookup: songinfo carries title, author and small cover, and bitrate carries
 * the file link, each in its own Serializable nested class.
 */
package swirl.dl.music.archive.model;

import java.io.Serializable;

import swirl.dl.music.archive.base.BaseEvent;

public class BDSongBean extends BaseEvent implements Serializable {


    public SongInfo songinfo;
    public Bitrate bitrate;


    public static class SongInfo extends BaseEvent implements Serializable {

        public String song_id;
        public String title;
        public String author;

        public String pic_small;

    }

    public static class Bitrate extends BaseEvent implements Serializable {

        /**
         * The link for the audio file, null until set.
         */
        public String file_link;

    }
}
