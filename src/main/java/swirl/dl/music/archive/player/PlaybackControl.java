/*
 * Commands and queries for the player, which PlaybackService forwards to the engine and
 * PlayerActivity calls. The nested listener is how the engine reports track, play-state and
 * buffering changes to registered objects.
 */
package swirl.dl.music.archive.player;

import android.support.annotation.Nullable;

import swirl.dl.music.archive.model.PlayList;
import swirl.dl.music.archive.model.Track;

public interface PlaybackControl {
    boolean play();

    /**
     * startIndex selects which entry of the playlist plays first.
     */
    boolean playPlaylist(PlayList playlist, int startIndex);

    boolean playLast();

    boolean playNext();

    boolean pause();

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    Track getCurrentTrack();

    boolean seekTo(int position);

    void setPlayMode(PlayMode mode);

    void addListener(PlaybackListener listener);

    void removeListener(PlaybackListener listener);

    /**
     * Track callbacks may pass null, which receivers treat as no current track.
     */
    interface PlaybackListener {
        void onTrackChanged(@Nullable Track playingTrack);

        void onPlayStateChanged(boolean isPlaying);

        void onTrackStarted(@Nullable Track playingTrack);

        void onBufferingChanged(boolean isBuffering);

        void onTrackStopped(@Nullable Track stoppedTrack);
    }
}
