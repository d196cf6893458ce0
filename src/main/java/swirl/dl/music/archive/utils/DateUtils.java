/*
 * Formats dates and durations with Locale.US so digits stay ASCII whatever the device locale.
 */
package swirl.dl.music.archive.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    /** Day key, e.g. "2018-03-09". */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** Seconds as "mm:ss": 185 gives "03:05". */
    public static String formatDuration(int seconds) {
        // Minutes are not capped at 59: 3725 seconds gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Milliseconds as "mm:ss": 185400 gives "03:05". */
    public static String formatTime(int millis) {
        return formatDuration(millis / 1000);
    }
}
