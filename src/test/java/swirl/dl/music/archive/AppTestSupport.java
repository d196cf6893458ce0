/*
 * Helpers shared by the tests: one music server started lazily for the whole JVM, and a polling
 * wait that pumps the Robolectric main looper between real-time sleeps. Also here are an activity
 * launch that follows the launcher's hand-off, and rendering of the decor view to a PNG. The
 * server field is static, so every test class in a run talks to the same server and base URL.
 */
package swirl.dl.music.archive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import musicservice.MusicServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared by the tests and the start example: the music service stand-in and main-looper waits. */
public final class AppTestSupport {
    /**
     * Static and never stopped here, so it lives as long as the JVM.
     */
    private static MusicServer server;

    private AppTestSupport() {
    }

    /** Starts the music service stand-in once and points the app at it (the music.api setting). */
    public static synchronized String startMusicService() throws IOException {
        if (server == null) {
            server = new MusicServer();
            // The property is set only on the first call; later calls return the same base URL
            // without touching it.
            System.setProperty("music.api", server.start());
        }
        return server.getBaseUrl();
    }

    /** Runs the main looper until the condition holds (network replies come from other threads). */
    public static void waitFor(Callable<Boolean> condition) {
        // Wall-clock deadline of 30 s; each round pumps the looper, tests the condition, then
        // sleeps 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not reached in time");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Launches the launcher activity as Android does and follows it on to the next activity. */
    public static ActivityController<? extends Activity> launchMain() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<Activity> welcome = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup();
        // 1.6 s of looper time lets the launcher activity's delayed start of the next activity
        // fire before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        return Robolectric.buildActivity(
                (Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
    }

    /** Saves what the activity shows as a PNG. */
    public static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView().getRootView();
        // Sizes are clamped to 1 because createBitmap rejects zero, which a view not yet laid out
        // reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/screens on a first run; the result is ignored, so a failure shows up as
        // the FileOutputStream exception.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
