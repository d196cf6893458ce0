/*
 * Renders three ad views in a plain activity under Robolectric's native graphics and writes the
 * screen to a PNG. The nested shadow replaces the GIF library's info handle, so building GifAD
 * needs no native decoder. The test pauses the choreographer and builds a vertical layout holding
 * the three views. It then advances the main looper in fixed steps so their animations progress,
 * and hands the activity to AppTestSupport.savePng.
 */
package swirl.dl.music.archive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.widget.LinearLayout;

import com.velleno.advert.view.GifAD;
import com.velleno.advert.view.RightTinyAdView;
import com.velleno.advert.view.praise.PraiseAd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The ad views example: puts GifAD, RightTinyAdView and PraiseAd into an activity's layout as a
 * caller would, lets their animations run a moment and saves target/screens/ad-views.png.
 * Run: mvn -q test -Dtest=AdViews -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = AdViews.ShadowGifInfoHandle.class)
public class AdViews {
    /**
     * The GIF library's native decoder does not load on the JVM: this stands in for it, refusing a
     * file that is no GIF as it does, so GifImageView shows the picture as a plain image.
     */
    @Implements(className = "pl.droidsonroids.gif.GifInfoHandle")
    public static class ShadowGifInfoHandle {
        /**
         * Empty body, so the real class's static initializer is skipped and nothing native is
         * loaded when the class is first touched.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }

        /**
         * Reads only the first four bytes, and both branches end in an exception, so no handle is
         * ever built here.
         */
        @Implementation
        protected void __constructor__(AssetFileDescriptor afd) throws IOException {
            InputStream in = afd.createInputStream();
            byte[] magic = new byte[4];
            // A GIF header ("GIF8" starts both GIF87a and GIF89a) gets
            // UnsupportedOperationException; any other content, including one shorter than four
            // bytes, gets IOException.
            if (in.read(magic) == 4 && new String(magic, "US-ASCII").equals("GIF8")) {
                throw new UnsupportedOperationException("decoding a GIF needs the native decoder");
            }
            throw new IOException("not a GIF");
        }
    }

    @Test
    public void show() throws Exception {
        // Frames at their vsync times: unpaused, PraiseAd's endless rotation keeps the looper busy.
        ShadowChoreographer.setPaused(true);
        // setup() takes the activity through create, start and resume, so setContentView below
        // attaches to a live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(16, 16, 16, 16);
        // GifAD and PraiseAd get fixed pixel sizes; RightTinyAdView gets default LinearLayout
        // params.
        layout.addView(new GifAD(activity, null), new LinearLayout.LayoutParams(120, 120));
        layout.addView(new RightTinyAdView(activity, null));
        layout.addView(new PraiseAd(activity, null), new LinearLayout.LayoutParams(200, 240));
        activity.setContentView(layout);
        // Fifteen steps of 100 ms advance 1.5 s in increments, so the frames and delayed messages
        // due within each step run in order rather than in one jump.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Saved after the steps, so the PNG shows the views mid-animation rather than at their
        // first frame.
        AppTestSupport.savePng(activity, new File("target/screens/ad-views.png"));
        System.out.println("GifAD, RightTinyAdView and PraiseAd in target/screens/ad-views.png");
    }
}
