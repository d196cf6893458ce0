/*
 * Shows the welcome layout for 1.5 seconds, then starts MainActivity and finishes, so the back
 * button does not return here.
 */
package swirl.dl.music.archive.business;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import free.music.download.mp3.song.tubemusic.downloader.R;

import swirl.dl.music.archive.base.BaseActivity;

/**
 * Launcher screen: shows the app name and logo, then opens MainActivity (which starts UpdateManager).
 */
public class WelcomeActivity extends BaseActivity {
    TextView nameTv;
    TextView nameTv1;
    ImageView logoIv;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected final void setupContent() {
        // The Handler is created on the main thread in setupContent, so the Runnable runs on the
        // UI thread after 1500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.start(WelcomeActivity.this);
                finish();
            }
        }, 1500);
    }
}
