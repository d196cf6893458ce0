/*
 * Search response whose data.song.list holds song details. Each detail builds its cover URL from
 * albummid and three download URLs from songmid; the three differ only in a prefix and extension
 * taken from their own AdConfig array, and all share the same vkey and query tail. Each URL is
 * passed through ServiceFactory.url before it is returned.
 */
package swirl.dl.music.archive.model.q;

import java.io.Serializable;
import java.util.List;

import swirl.dl.music.archive.ads.AdConfig;
import swirl.dl.music.archive.api.ServiceFactory;
import swirl.dl.music.archive.base.BaseEvent;

public class QBean extends BaseEvent {


    public int code;
    public Data data;


    public static class Data extends BaseEvent implements Serializable {

        public Song song;


    }

    public static class Song extends BaseEvent implements Serializable {


        public List<SongDetail> list;


    }

    public static class SongDetail extends BaseEvent implements Serializable {

        public String songname;
        /**
         * songid is numeric, while albummid and songmid are the string ids the URL builders use.
         */
        public int songid;
        public String albumname;
        public int albumid;
        public String albummid;
        public String songmid;
        public List<Singer> singer;
        public String path;

        public String getImage() {
            // Appends albummid to a fixed cover path; a null albummid puts "null" into the URL.
            return ServiceFactory.url("http://y.gtimg.cn/music/photo_new/T002R300x300M000" + albummid + ".jpg");
        }

        /**
         * Element 0 of the first parts array goes before songmid and element 1 becomes the
         * extension, so the array needs at least two entries or this throws.
         */
        public String download1() {
            return ServiceFactory.url("http://dl.stream.qqmusic.qq.com/" + AdConfig.qqPartsD1[0] + songmid + "." + AdConfig.qqPartsD1[1] + "?vkey=" + AdConfig.extraParam + "&guid=5150825366&fromtag=1");
        }

        public String download2() {
            // Same pattern as download1, with the second parts array.
            return ServiceFactory.url("http://dl.stream.qqmusic.qq.com/" + AdConfig.qqPartsD2[0] + songmid + "." + AdConfig.qqPartsD2[1] + "?vkey=" + AdConfig.extraParam + "&guid=5150825366&fromtag=1");
        }

        public String download3() {
            // Same pattern again, with the third parts array.
            return ServiceFactory.url("http://dl.stream.qqmusic.qq.com/" + AdConfig.qqPartsD3[0] + songmid + "." + AdConfig.qqPartsD3[1] + "?vkey=" + AdConfig.extraParam + "&guid=5150825366&fromtag=1");
        }


    }

    public static class Singer extends BaseEvent implements Serializable {

        public int id;
        public String name;
    }
}
