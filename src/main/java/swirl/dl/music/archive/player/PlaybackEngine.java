/*
 * Drives a single MediaPlayer through its asynchronous prepare cycle. play resets the player and
 * calls prepareAsync, onPrepared starts it and records the length, and onCompletion picks the next
 * index from the play mode through step and plays it via playIndex. The prepared and paused flags
 * are the engine's own view of the player: position, duration and seekTo answer 0 or false until
 * prepared, and play resumes rather than reloads while paused. Listeners are copied before each
 * notification so they may add or remove themselves during a callback.
 */
package swirl.dl.music.archive.player;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import swirl.dl.music.archive.model.PlayList;
import swirl.dl.music.archive.model.Track;

/**
 * One MediaPlayer shared through getInstance. It plays the current song of the play list,
 * advances on completion by the list's play mode and tells its listeners. release drops the
 * instance, so the next getInstance builds a new engine.
 */
public final class PlaybackEngine implements PlaybackControl, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Cleared by release. getInstance and release both guard it with the class lock.
     */
    private static PlaybackEngine instance;

    private final MediaPlayer player = new MediaPlayer();
    private final List<PlaybackListener> listeners = new ArrayList<>();
    private final Random random = new Random();
    private PlayList playList;
    /**
     * True only between onPrepared and the next play or error, and player position and duration
     * are queried only while it holds.
     */
    private boolean prepared;
    /**
     * Set only by pause. Every path that loads a track or hits an error clears it, so play will
     * not resume a stale player.
     */
    private boolean paused;

    public static synchronized PlaybackEngine getInstance() {
        if (instance == null) {
            instance = new PlaybackEngine();
        }
        return instance;
    }

    /**
     * Registers all three callbacks before any data source is set, so the first prepareAsync
     * already reports back here.
     */
    private PlaybackEngine() {
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
    }

    /**
     * Resumes a paused track, or prepares the current song from its listen URL and starts it once
     * prepared.
     */
    @Override
    public boolean play() {
        // A paused player keeps its data source, so start continues from the paused position
        // without preparing again.
        if (paused) {
            paused = false;
            player.start();
            notifyPlayState(true);
            return true;
        }
        Track track = getCurrentTrack();
        if (track == null) {
            return false;
        }
        // Cleared before the reset so position, duration and seekTo stop querying the player until
        // the new source is ready.
        prepared = false;
        // Listeners learn of the new track before loading starts. If setDataSource or prepareAsync
        // then throws, they get only a stopped play state.
        for (PlaybackListener l : new ArrayList<>(listeners)) l.onTrackChanged(track);
        try {
            player.reset();
            player.setDataSource(track.getListenUrl());
            // Returns at once: playback begins in onPrepared, and a failure during preparation
            // arrives through onError, not this catch.
            player.prepareAsync();
        } catch (Exception e) {
            notifyPlayState(false);
            return false;
        }
        // true here means loading began, not that sound is playing.
        for (PlaybackListener l : new ArrayList<>(listeners)) l.onBufferingChanged(true);
        return true;
    }

    @Override
    public boolean playPlaylist(PlayList playlist, int startIndex) {
        // A null or empty list leaves the current list and playback untouched. startIndex is not
        // checked; one outside the list makes getCurrentSong return null, so play returns false.
        if (playlist == null || playlist.songs.isEmpty()) {
            return false;
        }
        // Kept by reference, so later changes to the caller's songs or index are seen by the
        // engine.
        playList = playlist;
        playList.playingIndex = startIndex;
        // Cleared so play loads the new list instead of resuming the paused track.
        paused = false;
        return play();
    }

    /**
     * Calls step without the completion flag, so SINGLE moves like LOOP here and LIST returns
     * false at either end.
     */
    @Override
    public boolean playLast() {
        return playIndex(step(-1, false));
    }

    @Override
    public boolean playNext() {
        return playIndex(step(1, false));
    }

    @Override
    public boolean pause() {
        // isPlaying is false while still preparing, so paused is only ever set for a player that
        // had started.
        if (!player.isPlaying()) {
            return false;
        }
        player.pause();
        paused = true;
        notifyPlayState(false);
        return true;
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public Track getCurrentTrack() {
        return playList == null ? null : playList.getCurrentSong();
    }

    @Override
    public boolean seekTo(int position) {
        if (!prepared) {
            return false;
        }
        player.seekTo(position);
        return true;
    }

    @Override
    public void setPlayMode(PlayMode mode) {
        // With no list loaded, the mode is dropped rather than kept for a later list.
        if (playList != null) {
            playList.setPlayMode(mode);
        }
    }

    @Override
    public void addListener(PlaybackListener listener) {
        // A listener already present is not added twice, so each gets one call per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    /**
     * Clears the shared instance first so the next getInstance builds a fresh engine; the
     * MediaPlayer is released last, and this object must not be used afterwards.
     */
    public void release() {
        synchronized (PlaybackEngine.class) {
            instance = null;
        }
        listeners.clear();
        player.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        Track track = getCurrentTrack();
        if (track != null) {
            // The length is stored on the track in milliseconds before start, so the listeners
            // called next can read it.
            track.realduration = mp.getDuration();
        }
        mp.start();
        for (PlaybackListener l : new ArrayList<>(listeners)) {
            l.onBufferingChanged(false);
            l.onTrackStarted(track);
        }
        notifyPlayState(true);
    }

    /**
     * SINGLE repeats the track, LOOP wraps to the first, SHUFFLE picks another, LIST stops after
     * the last.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // In LIST mode, finishing the last song gives -1, so the engine stops and reports the
        // track as stopped. LOOP wraps: index 4 of 5 gives (5 % 5 + 5) % 5 = 0.
        int next = step(1, true);
        if (next < 0) {
            // Cleared so a later play reloads the finished track from the start instead of
            // resuming it.
            paused = false;
            for (PlaybackListener l : new ArrayList<>(listeners)) l.onTrackStopped(getCurrentTrack());
            notifyPlayState(false);
        } else {
            playIndex(next);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Both flags reset so position queries stop and play reloads. Returning true marks the
        // error handled, so MediaPlayer does not then call onCompletion.
        prepared = false;
        paused = false;
        for (PlaybackListener l : new ArrayList<>(listeners)) l.onBufferingChanged(false);
        notifyPlayState(false);
        return true;
    }

    /**
     * Index of the song to play next (direction 1) or before (-1), or -1 when there is none.
     */
    private int step(int direction, boolean fromCompletion) {
        if (playList == null || playList.songs.isEmpty()) {
            return -1;
        }
        int size = playList.songs.size();
        int index = playList.playingIndex;
        // playMode must be set before any step, since a switch on a null enum throws
        // NullPointerException. SINGLE and LIST fall through to the common wrap after their
        // checks, and LOOP goes straight to it.
        switch (playList.playMode) {
            case SINGLE:
                if (fromCompletion) return index;
                break;
            case SHUFFLE:
                if (size > 1) {
                    // Picks uniformly among the other size - 1 songs: draw from 0..size-2 and
                    // shift draws at or above the current index up by one. With size 4 and index
                    // 2, a draw of 2 gives 3, so the current song never repeats. direction is
                    // ignored, so playLast shuffles too.
                    int other = random.nextInt(size - 1);
                    return other >= index ? other + 1 : other;
                }
                // A one-song list replays that song.
                return index;
            case LIST:
                // LIST stops at either end instead of wrapping: index 0 with direction -1 gives
                // -1.
                if (index + direction < 0 || index + direction >= size) return -1;
                break;
        }
        // Adding size before the second modulo keeps the result non-negative: index 0, direction
        // -1, size 5 gives (-1 % 5 + 5) % 5 = 4.
        return ((index + direction) % size + size) % size;
    }

    private boolean playIndex(int index) {
        // -1 means there is no target. The index is stored only for a real target, so a refused
        // move keeps the current song.
        if (index < 0) {
            return false;
        }
        playList.playingIndex = index;
        paused = false;
        return play();
    }

    private void notifyPlayState(boolean playing) {
        for (PlaybackListener l : new ArrayList<>(listeners)) l.onPlayStateChanged(playing);
    }
}
