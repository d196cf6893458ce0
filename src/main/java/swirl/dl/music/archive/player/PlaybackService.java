/*
 * An Android Service that owns the process-wide PlaybackEngine and forwards each PlaybackControl
 * call to it unchanged. Clients bind and get this instance through PlaybackBinder, while
 * notification-style intents arrive through onStartCommand as toggle, next, previous or stop
 * actions. onCreate must run before any forwarding method, since it fetches the engine; only
 * isPlaying tolerates a missing engine. The service registers itself as an engine listener, but
 * its callbacks do nothing.
 */
package swirl.dl.music.archive.player;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import swirl.dl.music.archive.model.PlayList;
import swirl.dl.music.archive.model.Track;

public class PlaybackService extends Service implements PlaybackControl, PlaybackControl.PlaybackListener {
    /**
     * Local binder handed out by onBind, so clients must run in the same process to use it.
     */
    private final Binder binder = new PlaybackBinder();

    private PlaybackEngine player;

    @Override
    public void onCreate() {
        super.onCreate();

        // The engine is a shared singleton, so state set through this service is seen by every
        // other holder of the engine.
        player = PlaybackEngine.getInstance();
        player.addListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY restarts can deliver a null intent, which is ignored here.
        if (intent != null) {
            String action = intent.getAction();

            if ("free.music.mp3.download.song.archive.ACTION.PLAY_TOGGLE".equals(action)) {
                if (isPlaying()) {
                    player.pause();
                } else {
                    play();
                }
            } else if ("free.music.mp3.download.song.archive.ACTION.PLAY_NEXT".equals(action)) {
                player.playNext();
            } else if ("free.music.mp3.download.song.archive.ACTION.PLAY_LAST".equals(action)) {
                player.playLast();
            }else if ("free.music.mp3.download.song.archive.ACTION.STOP_SERVICE".equals(action)) {
                // Stopping pauses first, removes the foreground notification, unregisters this
                // service from the engine and then stops it.
                if (isPlaying()) {
                    player.pause();
                }
                stopForeground(true);
                removeListener(this);
                stopSelf();
            }
        }

        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean stopService(Intent name) {
        stopForeground(true);
        removeListener(this);
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        // Releases the shared engine before the service goes away.
        player.release();

        super.onDestroy();
        super.onDestroy();
    }

    @Override
    public final boolean play() {
        return player.play();
    }

    @Override
    public final boolean playPlaylist(PlayList playlist, int index) {
        return player.playPlaylist(playlist, index);
    }

    @Override
    public final boolean playLast() {
        return player.playLast();
    }

    @Override
    public final boolean playNext() {
        return player.playNext();
    }

    @Override
    public final boolean pause() {
        return player.pause();
    }

    @Override
    public final boolean isPlaying() {
        // Null-safe because onStartCommand may call this, and false is reported when no engine is
        // set.
        return player == null? false : player.isPlaying();
    }

    @Override
    public final int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public final int getDuration() {
        return player.getDuration();
    }

    @Override
    public final Track getCurrentTrack() {
        return player.getCurrentTrack();
    }

    @Override
    public final boolean seekTo(int position) {
        return player.seekTo(position);
    }

    @Override
    public final void setPlayMode(final PlayMode playMode) {
        player.setPlayMode(playMode);
    }

    @Override
    public final void addListener(PlaybackListener listener) {
        player.addListener(listener);
    }

    @Override
    public final void removeListener(PlaybackListener listener) {
        player.removeListener(listener);
    }

    /**
     * Empty on purpose: the service listens only so the engine holds a listener; the UI reacts
     * through its own registration.
     */
    @Override
    public final void onTrackChanged(@Nullable Track track) {

    }

    @Override
    public final void onPlayStateChanged(boolean isPlaying) {

    }

    @Override
    public final void onTrackStarted(@Nullable Track track) {

    }

    @Override
    public final void onBufferingChanged(boolean isBuffering) {

    }

    @Override
    public final void onTrackStopped(@Nullable Track track) {

    }

    /**
     * Returned from onBind; hands out the running service.
     */
    public final class PlaybackBinder extends Binder {
        /**
         * Returns the outer service so a bound client can call PlaybackControl methods on it
         * directly.
         */
        public PlaybackService getService() {
            return PlaybackService.this;
        }
    }
}
