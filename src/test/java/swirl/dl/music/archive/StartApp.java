/*
 * Walks the app through its main screens under Robolectric and saves a PNG after each step, and
 * each step relies on the one before it. The Popular list must hold rows before its first row can
 * be clicked. That click's start intent is then read back, and every track in it is given media
 * info for ShadowMediaPlayer. PlaybackService is registered for binding before PlayerActivity is
 * built from that same intent.
 */
package swirl.dl.music.archive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.annotation.GraphicsMode;

import swirl.dl.music.archive.business.WelcomeActivity;
import swirl.dl.music.archive.model.Track;
import swirl.dl.music.archive.player.PlaybackService;
import swirl.dl.music.archive.player.PlayerActivity;

/**
 * The start example: runs the app under Robolectric as its host against the music service
 * stand-in, plays the first Popular track in the player and saves a PNG of each screen under
 * target/screens/.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("music service stand-in at " + AppTestSupport.startMusicService());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppTestSupport.savePng(welcome, new File("target/screens/welcome.png"));
        final Activity main = AppTestSupport.launchMain().get();
        final RecyclerView list = main.findViewById(swirl.free.music.download.mp3.download.song.downloadarchive.R.id.hot_rv);
        // The click on row 0 below needs a laid-out first row, or
        // findViewHolderForAdapterPosition(0) gives null.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        AppTestSupport.savePng(main, new File("target/screens/main-drawer.png"));
        ((DrawerLayout) main.findViewById(R.id.cp)).closeDrawer(GravityCompat.START, false);
        // The condition is already true, so this runs only what waitFor does before its first
        // check; each later screenshot follows the same call.
        AppTestSupport.waitFor(() -> true);
        AppTestSupport.savePng(main, new File("target/screens/main-popular.png"));
        System.out.println("Popular shows " + list.getAdapter().getItemCount() + " tracks; screens in target/screens/");

        // the first row's play opens the player, hosting PlaybackService as Android does
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.facebook.R.id.info).performClick();
        // Robolectric records the started intent instead of opening the player; null here would
        // mean the click started nothing.
        Intent intent = shadowOf(main).getNextStartedActivity();
        for (Object t : (ArrayList<?>) intent.getSerializableExtra("videos")) {
            // The track gets an 8000 ms duration and no preparation delay; ShadowMediaPlayer
            // rejects a data source it holds no info for.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((Track) t).getListenUrl()),
                    new ShadowMediaPlayer.MediaInfo(8000, 0));
        }
        Application app = RuntimeEnvironment.getApplication();
        // Answers PlayerActivity's bindService for PlaybackService with the binder of the service
        // created here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlaybackService.class),
                Robolectric.buildService(PlaybackService.class).create().get().onBind(null));
        // Built from the captured intent, so its tracks match the ones given media info above.
        Activity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        AppTestSupport.waitFor(() -> true);
        AppTestSupport.savePng(player, new File("target/screens/player.png"));
        player.findViewById(R.id.bb).performClick();
        AppTestSupport.waitFor(() -> true);
        AppTestSupport.savePng(player, new File("target/screens/player-mode.png"));
    }
}
