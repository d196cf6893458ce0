/*
 * Checks start-up end to end under Robolectric. With the music service running, the launch should
 * open MainActivity with a HomeFragment in R.id.eu, and its hot_rv list should fill from the
 * service with twelve rows.
 */
package swirl.dl.music.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import free.music.download.mp3.song.tubemusic.downloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import swirl.dl.music.archive.business.HomeFragment;
import swirl.dl.music.archive.business.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherGoesOnToMainWithPopularTracks() throws Exception {
        AppTestSupport.startMusicService();
        final Activity main = AppTestSupport.launchMain().get();
        assertTrue(main instanceof MainActivity);
        Fragment first = ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.eu);
        assertTrue(first instanceof HomeFragment);
        final RecyclerView list = main.findViewById(swirl.free.music.download.mp3.download.song.downloadarchive.R.id.hot_rv);
        // The list loads asynchronously, so the test polls until an adapter with at least one row
        // exists; counting straight away would find an empty or absent adapter.
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
