/*
 * Falls back to LOOP through getDefault both when no value is stored and when the stored name
 * matches no constant. Renaming a constant therefore resets a saved mode instead of throwing.
 */
package swirl.dl.music.archive.player;

import android.content.Context;

/**
 * Reads the play mode PlayerActivity saves in "config.xml" under "playMode" as the enum name.
 */
final class PlayModeStore {
    static PlayMode load(Context context) {
        String name = context.getSharedPreferences("config.xml", Context.MODE_PRIVATE)
                .getString("playMode", null);
        try {
            return name == null ? PlayMode.getDefault() : PlayMode.valueOf(name);
        } catch (IllegalArgumentException e) {
            return PlayMode.getDefault();
        }
    }
}
