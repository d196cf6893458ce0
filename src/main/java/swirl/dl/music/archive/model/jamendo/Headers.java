/*
 * Serialization fills code, with no setter. An absent code key reads as 0, the same value as
 * success.
 */
package swirl.dl.music.archive.model.jamendo;

import java.io.Serializable;

/**
 * The headers block of a Jamendo reply; code 0 means success.
 */
public class Headers implements Serializable {

    private int code;

    public int getCode() {
        return code;
    }
}
