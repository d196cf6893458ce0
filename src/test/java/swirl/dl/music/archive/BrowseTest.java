/*
 * Drives the browse screens of the main activity: popular tracks, the genre, artist and album
 * grids, and the track list each tile opens. launch() stores the main activity in a field that
 * open() and tap() use, so every test calls it first. Lists are observed by waiting for an exact
 * adapter item count. After a tile tap, the test builds the next started activity by hand from its
 * intent, since Robolectric only records that intent. Later tests check the day lists stored in
 * SettingsStore, paging at the grid's end, and retry after a refused request.
 */
package swirl.dl.music.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.util.Date;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import swirl.dl.music.archive.ads.AdConfig;
import swirl.dl.music.archive.business.TrackListActivity;
import swirl.dl.music.archive.model.Album;
import swirl.dl.music.archive.model.Artist;
import swirl.dl.music.archive.model.Genre;
import swirl.dl.music.archive.utils.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Taken from a different R class than the other ids; open() looks up this same id inside every
     * drawer fragment.
     */
    private static final int LIST = swirl.free.music.download.mp3.download.song.downloadarchive.R.id.hot_rv;
    private Activity main;

    private Activity launch() throws Exception {
        AppTestSupport.startMusicService();
        return main = AppTestSupport.launchMain().get();
    }

    /** The list of the fragment in MainActivity's container, after choosing a drawer item. */
    private RecyclerView open(int drawerItem) {
        ((NavigationView) main.findViewById(R.id.g6)).getMenu().performIdentifierAction(drawerItem, 0);
        // Runs the fragment transaction the menu action queued, so the container holds the new
        // fragment when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.eu)
                .getView().findViewById(LIST);
    }

    private static RecyclerView loaded(final RecyclerView list, final int count) {
        // Waits for an exact count, so a list that overshoots it never matches and times out after
        // 30 s.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    private static View error(RecyclerView list) {
        // The error view is found in the view two parents above the list, above its refresh
        // layout.
        return ((View) list.getParent().getParent()).findViewById(R.id.d2);
    }

    private static void refresh(RecyclerView list) {
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) list.getParent()).autoRefresh();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first tile whose item matches, opens the track list it starts and waits for its rows. */
    private TrackListActivity tap(RecyclerView grid, Predicate<Object> which, int tracks) {
        // Scrolls one position at a time so each holder is bound before its tag is tested; the
        // loop ends only on a match.
        for (int i = 0; ; i++) {
            grid.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View tile = grid.findViewHolderForAdapterPosition(i).itemView;
            if (which.test(tile.getTag())) {
                tile.performClick();
                break;
            }
        }
        // The click only records an intent; the target activity is built from it here and waited
        // on for its row count.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TrackListActivity.class.getName(), next.getComponent().getClassName());
        TrackListActivity list = Robolectric.buildActivity(TrackListActivity.class, next).setup().get();
        loaded(list.findViewById(R.id.hf), tracks);
        return list;
    }

    @Test
    public void popularListsTracksAndBottomBarFollowsPager() throws Exception {
        // Checks both directions: selecting the second tab moves the pager to page 1, and moving
        // the pager back to 0 checks the first bar item.
        loaded(launch().findViewById(LIST), 12);
        BottomNavigationView bar = main.findViewById(R.id.g7);
        ViewPager pager = main.findViewById(R.id.ew);
        bar.setSelectedItemId(R.id.nav_home_downloads);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(bar.getMenu().getItem(0).isChecked());
        assertFalse(bar.getMenu().getItem(1).isChecked());
    }

    @Test
    public void genreTileOpensItsTracks() throws Exception {
        launch();
        RecyclerView grid = loaded(open(R.id.g1), 50);
        View tile = grid.getChildAt(0);
        // The tile background must be the genre's own colour string as parsed by Color.parseColor.
        assertEquals(Color.parseColor(((Genre) tile.getTag()).getColor()),
                ((ColorDrawable) tile.findViewById(R.id.df).getBackground()).getColor());
        TrackListActivity list = tap(grid, g -> ((Genre) g).getTitle().equals("Rock"), 3);
        assertEquals("Rock", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle());
        // android.R.id.home is the Up button, which finishes the activity.
        list.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(list.isFinishing());
        // a genre without tracks shows the empty text
        TrackListActivity empty = tap(grid, g -> ((Genre) g).getTitle().equals("Genre 101"), 0);
        AppTestSupport.waitFor(() -> empty.findViewById(R.id.cv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void artistTileOpensTracksOfAllItsAlbums() throws Exception {
        launch();
        TrackListActivity list = tap(loaded(open(R.id.fy), 4), a -> ((Artist) a).getName().equals("Broke For Free"), 4);
        assertEquals("Broke For Free", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void albumTileOpensItsTracks() throws Exception {
        launch();
        TrackListActivity list = tap(loaded(open(R.id.fx), 5), a -> ((Album) a).getTitle().equals("Slate Blue"), 3);
        assertEquals("Slate Blue", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void sameDayRefreshShowsStoredList() throws Exception {
        // The store is keyed by the formatted date, so this key matches what the app writes for
        // today.
        String today = DateUtils.formatDate(new Date());
        RecyclerView popular = loaded(launch().findViewById(LIST), 12);
        assertEquals(12, SettingsStore.getInterestingTracks(today).size());
        // Overwrites today's stored list with its first two tracks; a same-day refresh shows those
        // two instead of fetching twelve again.
        SettingsStore.saveInterestingTracks(today, SettingsStore.getInterestingTracks(today).subList(0, 2));
        refresh(popular);
        assertEquals(2, popular.getAdapter().getItemCount());

        RecyclerView albums = loaded(open(R.id.fx), 5);
        assertEquals(5, SettingsStore.getAlbums(today).size());
        SettingsStore.saveAlbums(today, SettingsStore.getAlbums(today).subList(0, 1));
        refresh(albums);
        assertEquals(1, albums.getAdapter().getItemCount());
    }

    @Test
    public void gridEndLoadsNextPageAndRefreshStartsAtFirst() throws Exception {
        launch();
        RecyclerView grid = loaded(open(R.id.g1), 50);
        // Scrolling far past the end loads the next page: one more genre, 51 in all, also stored
        // under today.
        grid.scrollBy(0, 100000);
        loaded(grid, 51);
        assertEquals(51, SettingsStore.getGenres(DateUtils.formatDate(new Date())).size());
        // A refresh keeps all 51, since today's stored list is reused.
        refresh(grid);
        assertEquals(51, grid.getAdapter().getItemCount());
        // the stored list holds both pages, so the next load asks for page 3 and adds nothing
        boolean[] changed = {false};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        grid.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Back at the top first, so that this scroll reaches the end again and triggers another
        // load.
        grid.scrollBy(0, 100000);
        // onChanged marks the load as finished before the count is checked for no growth.
        AppTestSupport.waitFor(() -> changed[0]);
        assertEquals(51, grid.getAdapter().getItemCount());
    }

    @Test
    public void refusedRequestShowsErrorAndTapRetries() throws Exception {
        // Both keys are saved so the finally block restores them even if an assertion fails
        // partway.
        String key = AdConfig.fmaApiKey, client = AdConfig.clientId;
        try {
            // An empty client id makes the popular request fail and shows the error view;
            // restoring it before tapping that view makes the retry load 12 rows and hide it
            // again.
            AdConfig.clientId = "";
            RecyclerView popular = launch().findViewById(LIST);
            AppTestSupport.waitFor(() -> error(popular).getVisibility() == View.VISIBLE);
            AdConfig.clientId = client;
            error(popular).performClick();
            loaded(popular, 12);
            assertEquals(View.GONE, error(popular).getVisibility());

            // The same pattern with the other key, on the artists list, which recovers with 4
            // rows.
            AdConfig.fmaApiKey = "";
            RecyclerView artists = open(R.id.fy);
            AppTestSupport.waitFor(() -> error(artists).getVisibility() == View.VISIBLE);
            AdConfig.fmaApiKey = key;
            error(artists).performClick();
            loaded(artists, 4);
        } finally {
            AdConfig.fmaApiKey = key;
            AdConfig.clientId = client;
        }
    }
}
