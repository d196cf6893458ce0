/*
 * Starts PlaybackService so it runs apart from the binding, then binds to it. When the connection
 * arrives, the view gets the service and then the stored play mode, in that order. The two flags
 * let detach undo only what happened: it unbinds if binding was accepted, and tells the view only
 * if it had been given the service. Nothing binds until init is called.
 */
package swirl.dl.music.archive.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Starts and binds PlaybackService, hands the service and the stored play mode to the view, and
 * unbinds on detach.
 */
final class PlayerInitializer implements PlayerContract.ViewCallback {
    private final Context context;
    private final PlayerContract.PlayerView view;
    private boolean bound;      // bindService accepted
    private boolean connected;  // service handed to the view

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            connected = true;
            view.onServiceBound(((PlaybackService.PlaybackBinder) binder).getService());
            view.showPlayMode(PlayModeStore.load(context));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            connected = false;
            view.onServiceUnbound();
        }
    };

    PlayerInitializer(Context context, PlayerContract.PlayerView view) {
        this.context = context;
        this.view = view;
        view.setCallback(this);
    }

    void init() {
        Intent intent = new Intent(context, PlaybackService.class);
        context.startService(intent);
        // bindService returns false when the service cannot be bound. bound then stays false and
        // detach skips unbindService, which throws for a connection that was never registered.
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void detach() {
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
        if (connected) {
            connected = false;
            view.onServiceUnbound();
        }
    }
}
