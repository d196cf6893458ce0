package swirl.dl.music.archive.special;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public final class UiUtils {    
    private static final int overlayColor = Color.parseColor("#20000000");
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postOnMainDelayed(Runnable r) {
        mainHandler.postDelayed(r, 1000);
    }

    public static boolean isRooted() {
        boolean rooted = false;
        try {
            if (new File("/system/bin/su").exists()
                    || new File("/system/xbin/su").exists()) {
                rooted = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return rooted;
    }
}
