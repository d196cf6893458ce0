/*
 * Plain holder that the player reads and writes directly. songs and playingIndex are public, so
 * nothing stops an out-of-range index being stored; getCurrentSong absorbs that by returning null.
 * playMode stays null until set.
 */
package swirl.dl.music.archive.model;

import java.util.ArrayList;
import java.util.List;

import swirl.dl.music.archive.player.PlayMode;

/**
 * The tracks handed to the player, the index playing and the play mode.
 */
public class PlayList {
    public List<Track> songs = new ArrayList<>();
    public int playingIndex = 0;
    public PlayMode playMode;

    /** Null when the index is outside the list. */
    public Track getCurrentSong() {
        if (playingIndex < 0 || playingIndex >= songs.size()) {
            return null;
        }
        return songs.get(playingIndex);
    }

    public void setPlayMode(PlayMode playMode) {
        this.playMode = playMode;
    }
}
