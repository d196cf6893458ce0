/*
 * Contract between the player screen and its callback: the view receives the bound service, tracks
 * and play mode, and is given a detachable callback.
 */
package swirl.dl.music.archive.player;

import android.support.annotation.Nullable;

import swirl.dl.music.archive.model.Track;

interface PlayerContract {
    interface ViewCallback extends SimpleCallback{
    }

    interface PlayerView extends TypedCallback<ViewCallback>{
        void onServiceBound(PlaybackService service);

        void showPlayMode(PlayMode playMode);

        void showTrack(@Nullable Track track);

        void onServiceUnbound();
    }
}
