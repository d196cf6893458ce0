/*
 * next cycles in declaration order and wraps, so reordering the constants changes the toggle:
 * SINGLE (ordinal 3) gives (3 + 1) % 4 = 0, which is LOOP.
 */
package swirl.dl.music.archive.player;

/**
 * Play modes in toggle order; next gives the mode after the one passed.
 */
public enum PlayMode {
    LOOP, LIST, SHUFFLE, SINGLE;

    public static PlayMode getDefault() {
        return LOOP;
    }

    public static PlayMode next(PlayMode current) {
        PlayMode[] modes = values();
        return modes[(current.ordinal() + 1) % modes.length];
    }
}
