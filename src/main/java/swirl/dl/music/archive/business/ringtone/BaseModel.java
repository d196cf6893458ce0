/*
 * Serializable so it can travel in an Intent extra; CutterModel extends it to store saved cuts.
 */
package swirl.dl.music.archive.business.ringtone;

import java.io.Serializable;

/**
 * A song the cutter can open (sent under the intent extra "intent_in_model"): title, artist name,
 * file path and duration in seconds (0 when unknown).
 */
public class BaseModel implements Serializable {
    public String title;
    public String artistName;
    public String path;
    public int duration;
}
