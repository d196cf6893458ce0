/*
 * Drives the main screen's toolbar search against a local music service and checks the results. It
 * covers which result tabs appear, how each tab maps its source's reply into Track fields, error
 * and empty states with retry, dropped results, and native ad rows. setUp starts the service,
 * clears ads, launches MainActivity and finds the SearchView. Each test sends queries through
 * search() and reads a tab's list through loaded(), which blocks until the tab's view es is GONE.
 * The music.api property, AdConfig fields, App.preferences and the referral flags are static and
 * shared between tests, so tearDown resets each of them.
 */
package swirl.dl.music.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import swirl.dl.music.archive.ads.AdConfig;
import swirl.dl.music.archive.ads.AdManager;
import swirl.dl.music.archive.business.MainActivity;
import swirl.dl.music.archive.business.ResultFragment;
import swirl.dl.music.archive.model.Track;
import swirl.dl.music.archive.special.ReferralHelper;
import swirl.dl.music.archive.view.TrackOptionsDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private String api;
    private MainActivity main;
    private SearchView searchView;

    @Before
    public void setUp() throws Exception {
        // The returned base URL is kept so later steps can point music.api back at it after a test
        // swaps in another server, and so expected URLs can be written with "~" in its place.
        api = AppTestSupport.startMusicService();
        AdManager.getInstance().release(); // native ads an earlier test loaded
        main = (MainActivity) AppTestSupport.launchMain().get();
        // Runs the start-up work posted to the main looper, so the toolbar menu can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Every query in these tests goes through the action view of toolbar menu item fn.
        searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.fn));
    }

    @After
    public void tearDown() {
        // Tests point music.api at a closed port or a stub server; without this the next test
        // would search against it.
        System.setProperty("music.api", api);
        AdManager.getInstance().release();
        // Undoes moreTabs(), which turns the extra tabs on and may keep the settings key in
        // extraParam.
        AdConfig.extraParam = "";
        AdConfig.moreTabEnabled = false;
        // Clears marks such as the one markAdSuper sets, so a later launch does not show that tab.
        App.preferences.edit().clear().commit();
        ReferralHelper.initCountry(main); // re-reads the referral flags as App does at start
    }

    private ViewPager search(String q) {
        // Submitting with true fires the query listener as a search key press would; the idle lets
        // the pager be built or refreshed before pager kc is looked up again.
        searchView.setQuery(q, true);
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.kc);
    }

    /** Extra tabs on; the QQ tab only with withQq (the settings call at start hands out its key). */
    private static void moreTabs(boolean withQq) {
        AdConfig.moreTabEnabled = true;
        // Clearing extraParam only after it has been filled means the start-up settings reply
        // cannot refill it later.
        AppTestSupport.waitFor(() -> !AdConfig.extraParam.isEmpty());
        if (!withQq) {
            AdConfig.extraParam = "";
        }
    }

    private static View tab(ViewPager pager, int i) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** Waits for the tab to finish loading and returns its list. */
    private static RecyclerView loaded(ViewPager pager, int i) {
        View v = tab(pager, i);
        // The wait polls until view es is GONE; the idle then runs adapter updates posted to the
        // main looper, so the returned list hf shows the rows.
        AppTestSupport.waitFor(() -> v.findViewById(R.id.es).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        return v.findViewById(R.id.hf);
    }

    private String tabs(ViewPager pager) {
        // Gives the mode prefix plus the comma-joined page titles, for example
        // "fixed:Jamendo,Archive".
        String s = ((TabLayout) main.findViewById(R.id.j6)).getTabMode() == TabLayout.MODE_FIXED ? "fixed:" : "scrollable:";
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            s += (i > 0 ? "," : "") + pager.getAdapter().getPageTitle(i);
        }
        return s;
    }

    private static String text(View row, int... ids) {
        String s = "";
        for (int id : ids) {
            // Joins the views' texts with "|" in the order of ids, for example "Morning Light|Kai
            // Engel".
            s += (s.isEmpty() ? "" : "|") + ((TextView) row.findViewById(id)).getText();
        }
        return s;
    }

    /** Which of error / empty text a tab shows. */
    private static String state(ViewPager pager, int i) {
        View v = tab(pager, i);
        // Gives "error", "empty", both run together, or "" when neither d2 nor cv is visible.
        return (v.findViewById(R.id.d2).getVisibility() == View.VISIBLE ? "error" : "")
                + (v.findViewById(R.id.cv).getVisibility() == View.VISIBLE ? "empty" : "");
    }

    @Test
    public void toolbarSearchFillsJamendoAndArchiveTabsAndASecondQueryRerunsThem() throws Exception {
        ViewPager pager = search("light");
        // Without the extra tabs only two pages exist, and the tab strip is fixed.
        assertEquals("fixed:Jamendo,Archive", tabs(pager));
        assertEquals(5, loaded(pager, 0).getAdapter().getItemCount());
        assertEquals(5, loaded(pager, 1).getAdapter().getItemCount());

        // Neither query is idled before the next is sent, so both replies arrive late; the check
        // below expects the tabs to show the later query's single match, not the five rows for
        // "light".
        searchView.setQuery("light", true); // its replies are still to come when the next query is sent
        searchView.setQuery("morning", true);
        Thread.sleep(1000); // both replies reach the main looper
        assertEquals(1, loaded(pager, 1).getAdapter().getItemCount());
        View row = loaded(pager, 0).getChildAt(0);
        // Reads title, artist and the eq, cq and co texts of the first row of the first tab.
        assertEquals("Morning Light|Kai Engel|6668|03:05|1000", text(row, R.id.jp, R.id.at, R.id.eq, R.id.cq, R.id.co));
        // Clicking eb on a row opens the track options dialog.
        row.findViewById(R.id.eb).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TrackOptionsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void extraTabsEachMapTheirSourcesReplyAsResultFragmentDoes() throws Exception {
        // Keeps the settings key, which the expected first-tab URLs embed.
        moreTabs(true);
        ReferralHelper.ReferralUtils.markAdSuper(); // SoundCloud tab
        ViewPager pager = search("morning");
        assertEquals("scrollable:Hits,SoundCloud,Charts,Mix,Jamendo,Archive", tabs(pager));
        // The first %s is a prefix and the second a file extension; String.format(q, "M500",
        // "mp3") gives "~/M5000001MornLt5.mp3?vkey=" plus the key and the fixed tail.
        String q = "~/%s0001MornLt5.%s?vkey=" + AdConfig.extraParam + "&guid=5150825366&fromtag=1";
        String qq = String.format(q, "M500", "mp3");
        String sc = "~/tracks/1001/stream?client_id=soundcloud-client-id";
        String img = "|~/file/images/albums/501.jpg|null|null|null";
        // Entry i belongs to tab i in the order checked above. Fields run channel, idStr, title,
        // artist, duration, listens, downloads, file URL, listen URL, image and the three download
        // URLs. img covers the image and three null download URLs for the sources that set none.
        String[] expected = {
                "6|0001MornLt5|Morning Light|Kai Engel|null|0|0|" + qq + "|" + qq + "|~/music/photo_new/T002R300x300M000001Satin7Ke.jpg|"
                        + qq + "|" + String.format(q, "M800", "mp3") + "|" + String.format(q, "F000", "flac"),
                "1|1001|Morning Light|morning-light|03:05|88|2410|" + sc + "|" + sc + img,
                "5|1001|Morning Light|Kai Engel|null|0|0|null|null" + img,
                "4|1001|Morning Light|Satin|null|0|0|~/audio/1001.mp3|~/audio/1001.mp3" + img,
                "2|1001|Morning Light|Kai Engel|03:05|6668|1000|~/audio/1001.mp3?format=mp31|~/audio/1001.mp3?format=mp32" + img,
                "3|1001|Morning Light|Kai Engel|03:05|15320|2410|~/music/tracks/1001/download|~/music/tracks/1001/download" + img};
        // Reflection reads each ResultFragment's private tracks list, so fields the row does not
        // show can be checked too.
        Field tracks = ResultFragment.class.getDeclaredField("tracks");
        tracks.setAccessible(true);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(1, loaded(pager, i).getAdapter().getItemCount());
            Track t = ((List<Track>) tracks.get(((FragmentPagerAdapter) pager.getAdapter()).getItem(i))).get(0);
            // Putting "~" in place of the service URL keeps the expected strings free of the
            // random port.
            assertEquals(expected[i], (t.channel + "|" + t.idStr + "|" + t.getTitle() + "|" + t.getArtistName() + "|"
                    + t.getDuration() + "|" + t.getListensCount() + "|" + t.getDownloadsCount() + "|" + t.getFileUrl() + "|"
                    + t.getListenUrl() + "|" + t.getImage() + "|" + t.downloadUrl1 + "|" + t.downloadUrl2 + "|"
                    + t.downloadUrl3).replace(api, "~"));
        }
        // Xiami gives no duration: the detail row is hidden
        View row = loaded(pager, 3).getChildAt(0);
        // Only the title, artist and co texts are checked here, with co showing 0.
        assertEquals(View.GONE, row.findViewById(R.id.jw).getVisibility());
        assertEquals("Morning Light|Satin|0", text(row, R.id.jp, R.id.at, R.id.co));
    }

    @Test
    public void failureShowsErrorWithRetryAndNoMatchShowsEmptyText() throws Exception {
        // Port 0 binds a free port; closing the socket leaves nothing listening there, so both
        // tabs' requests fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("music.api", "http://127.0.0.1:" + closed.getLocalPort());
        }
        ViewPager pager = search("light");
        assertEquals(0, loaded(pager, 0).getAdapter().getItemCount());
        loaded(pager, 1);
        assertEquals("error|error", state(pager, 0) + "|" + state(pager, 1));
        // The real service is restored before the retry click on d2, so that click reloads five
        // rows and clears the error.
        System.setProperty("music.api", api);
        tab(pager, 0).findViewById(R.id.d2).performClick();
        assertEquals(5, loaded(pager, 0).getAdapter().getItemCount());
        assertEquals("", state(pager, 0));

        search("zzzz");
        // Uses the child count of the list, so only rows actually laid out are counted.
        assertEquals(0, loaded(pager, 0).getChildCount());
        loaded(pager, 1);
        assertEquals("empty|empty", state(pager, 0) + "|" + state(pager, 1));
    }

    @Test
    public void baiduDropsResultsOfSaregamaAlbumsAndIndianArtists() throws Exception {
        // a Baidu reply of one song whose album company and artist country are the query's two words
        HttpServer baidu = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The stub drops everything up to "query=" and splits the rest on spaces, so "Sony Sweden"
        // yields company Sony and country Sweden, and the one song is kept.
        baidu.createContext("/v1/restserver/ting", ex -> {
            String[] w = ex.getRequestURI().getQuery().replaceAll(".*query=", "").split(" ");
            byte[] body = ("{\"result\":{\"song_info\":{\"song_list\":[{\"song_id\":\"7\",\"title\":\"Raga\"}]},\"album_info\":"
                    + "{\"album_list\":[{\"company\":\"" + w[0] + "\"}]},\"artist_info\":{\"artist_list\":[{\"country\":\""
                    + w[1] + "\"}]}}}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        baidu.start();
        try {
            moreTabs(false);
            // moreTabs(false) drops the tab that needs the key, no SoundCloud mark is set, and the
            // first tab, Charts, now fetches from the stub.
            System.setProperty("music.api", "http://127.0.0.1:" + baidu.getAddress().getPort());
            ViewPager pager = search("Sony Sweden");
            assertEquals("fixed:Charts,Mix,Jamendo,Archive", tabs(pager));
            assertEquals(1, loaded(pager, 0).getAdapter().getItemCount());
            // Each query changes one word of the reply, so the song is dropped for a matching
            // album company or artist country, and the tab shows its empty text.
            for (String q : new String[]{"SAREGAMA-HMV Sweden", "Sony INDIA", "Sony 印度"}) {
                search(q);
                assertEquals(q, 0, loaded(pager, 0).getChildCount());
                assertEquals(q, "empty", state(pager, 0));
            }
        } finally {
            baidu.stop(0);
        }
        // losing focus closes the search; in India the extra tabs stay off
        View field = searchView.findViewById(R.id.search_src_text);
        // Calls the field's focus listener directly, then idles so the close it posts runs.
        field.getOnFocusChangeListener().onFocusChange(field, false);
        shadowOf(Looper.getMainLooper()).idle();
        // moreTabEnabled is still true, so only this flag keeps the new search down to two tabs.
        ReferralHelper.inCountry = true;
        assertEquals("fixed:Jamendo,Archive", tabs(search("light")));
    }

    @Test
    public void loadedNativeAdsFillRowsInTheFirstTabBeforeTheSecondAndEveryTenthTrack() {
        // MainActivity asks for the native ads 500 ms after start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ViewPager pager = search("o");
        String types = "";
        RecyclerView list = loaded(pager, 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Builds one letter per row: "A" for an ad row, "t" for a track.
            types += list.getAdapter().getItemViewType(i) == SettingsStore.ItemType.ITEM_AD.ordinal() ? "A" : "t";
        }
        // Fourteen rows: a track, an ad, nine tracks, an ad, two tracks. The ads follow the first
        // track and the tenth track, 12 tracks in all.
        assertEquals("tAtttttttttAtt", types);
        View ad = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Sponsored|Ad placement fb-native-1", text(ad, R.id.ad_title_tv, R.id.ad_body_tv));
        // The second tab has 12 rows, so it got no ads.
        assertEquals(12, loaded(pager, 1).getAdapter().getItemCount());
    }
}
