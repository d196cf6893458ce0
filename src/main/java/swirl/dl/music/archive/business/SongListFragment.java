/*
 * Lists the songs held by the MediaScanner singleton in a vertical RecyclerView, showing an empty
 * layout when there are none. onPostInit reads the scanner's list after initViews has set up the
 * views, and the sticky ScanFinishedBean event refreshes the same adapter when a scan completes. A
 * null list from the scanner is treated as empty in both places.
 */
package swirl.dl.music.archive.business;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import swirl.dl.music.archive.MediaScanner;
import swirl.dl.music.archive.adapter.SongAdapter;
import swirl.dl.music.archive.base.BaseFragment;
import swirl.dl.music.archive.model.ScanFinishedBean;
import swirl.dl.music.archive.model.SongModel;
import swirl.dl.music.archive.utils.RecyclerViewNoBugLinearLayoutManager;

public final class SongListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    /**
     * May alias the scanner's own list object, since the reference is taken directly from
     * MediaScanner.
     */
    private List<SongModel> songs;
    private SongAdapter adapter;

    @Override
    protected final int getLayoutId() {
        return R.layout.b_;
    }

    @Override
    protected final void initViews(View view) {
        emptyLayout = view.findViewById(R.id.cu);
        recyclerView = view.findViewById(R.id.h7);
        LinearLayoutManager mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected final void initData() {
    }

    @Override
    protected final boolean isEventBusEnabled() {
        // Registers onEvent below for scan results.
        return true;
    }

    @Override
    protected final void onPostInit() {
        super.onPostInit();
        // The scanner may not have produced a list yet; null becomes a fresh empty list so the
        // adapter and size check never see null.
        songs = MediaScanner.getInstance().songs;
        if (songs == null) {
            songs = new ArrayList<>();
        }
        // The cast requires the host activity to be a MainActivity.
        adapter = new SongAdapter((MainActivity) getActivity(), songs);
        recyclerView.setAdapter(adapter);

        if (adapter.getSongs().size() == 0) emptyLayout.setVisibility(View.VISIBLE);
        else emptyLayout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public final void onEvent(final ScanFinishedBean event) {
        if (adapter != null) {
            // The scanner's current list replaces the adapter's list, with the same null-to-empty
            // rule and empty view as onPostInit.
            songs = MediaScanner.getInstance().songs;
            if (songs == null) {
                songs = new ArrayList<>();
            }
            adapter.setSongs(songs);
            // setSongs alone is followed by an explicit full refresh here, so every row is rebound
            // to the new list.
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(songs.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
