/*
 * Lists artists in a two-column grid, fetched 50 at a time through Retrofit, with pull-to-refresh
 * and load-more. A refresh resets page to 1. Both listeners first look for a list cached in
 * SettingsStore under today's date, and they enqueue a request only when none is found. A
 * successful response appends to the list (or replaces it on page 1), shuffles it, saves the whole
 * list back under today's date and advances page. The listeners and callbacks share page, artists
 * and call, and starting a request cancels the previous one. onPostInit creates apiService before
 * its autoRefresh fires the first load, and onDestroyView unbinds the views and cancels any
 * pending call.
 */
package swirl.dl.music.archive.business;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import swirl.dl.music.archive.SettingsStore;
import swirl.dl.music.archive.ads.AdConfig;
import swirl.dl.music.archive.adapter.ArtistAdapter;
import swirl.dl.music.archive.api.MusicApi;
import swirl.dl.music.archive.api.ServiceFactory;
import swirl.dl.music.archive.base.BaseFragment;
import swirl.dl.music.archive.model.Artist;
import swirl.dl.music.archive.model.DataSet;
import swirl.dl.music.archive.utils.DateUtils;
import swirl.dl.music.archive.utils.ToastUtils;

public class ArtistFragment extends BaseFragment {

    /**
     * Unbinder returned by ButterKnife.bind in initViews; onDestroyView uses it to null the bound
     * view fields.
     */
    Unbinder binding;
    @BindView(swirl.free.music.download.mp3.download.song.downloadarchive.R.id.hot_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.j5)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.d2)
    TextView errorTv;
    ArtistAdapter adapter;

    MusicApi apiService;

    /**
     * Next 1-based page to request; a value of 1 also means the next result replaces the list
     * instead of appending to it.
     */
    int page = 1;
    /**
     * List handed to the adapter; every change to it below is followed by notifyDataSetChanged.
     */
    ArrayList<Artist> artists = new ArrayList<>();
    /**
     * Most recent request, kept so that a new load or onDestroyView can cancel it.
     */
    Call<DataSet<Artist>> call;

    @Override
    protected int getLayoutId() {
        return R.layout.b8;
    }

    @Override
    protected void initViews(View finder) {
        binding = ButterKnife.bind(this, finder);
        mSmartRefreshLayout.closeHeaderOrFooter();
        mSmartRefreshLayout.setEnableLoadMore(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter = new ArtistAdapter(getActivity(), artists, new View.OnClickListener() {
            public void onClick(View v) {
                // Reads the Artist from the clicked view's tag; the cast throws if anything else
                // was stored there.
                Artist artist = (Artist) v.getTag();
                // Opens the track list with the artist's id and name, passing 0 where
                // GenreFragment passes 2 to the same method.
                TrackListActivity.start(getActivity(),
                    0, artist.getId(), artist.getName());
            }

        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Load-more serves today's cache when on page 1, and otherwise requests the current page.
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Hides an error left by a failed first page before trying again.
                if(errorTv != null) {
                    errorTv.setVisibility(View.GONE);
                }

                // On the first page, a cached list for today replaces the request. page then
                // moves past the pages the cached list holds.
                if(page == 1) {
                    // The key is today's formatted date, the same key the success path saves
                    // under, so a list saved today is reused here.
                    List<Artist> cached = SettingsStore.getArtists(DateUtils.formatDate(new Date()));
                    if(cached != null) {
                        artists.clear();
                        artists.addAll(cached);
                        adapter.notifyDataSetChanged();
                        // Rounds the cached count up to whole pages of 50 and points past them.
                        // For 120 cached items, (120 + 49) / 50 = 3, so page becomes 4. An empty
                        // cached list gives 49 / 50 = 0 and leaves page at 1.
                        page = (cached.size() + 49) / 50 + 1;
                        // The view fields are null after onDestroyView unbinds, hence the checks.
                        if(mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                        return;
                    }
                }

                // Cancels an earlier request still in flight so that two responses can't both
                // append; the canceled call's onFailure sees isCanceled and returns.
                if(call != null && !call.isCanceled()) {
                    call.cancel();
                }
                // Asks for 50 items, the page size the cache arithmetic assumes.
                call = apiService.getArtists(AdConfig.fmaApiKey,50, page);
                call.enqueue(new Callback<DataSet<Artist>>() {
                    @Override
                    public void onResponse(Call<DataSet<Artist>> call, Response<DataSet<Artist>> response) {
                        if(response.isSuccessful()) {
                            if (page == 1) {
                                artists.clear();
                            }
                            // Appends this page; on page 1 the list was just cleared, so it is
                            // replaced.
                            artists.addAll(response.body().getItems());
                            // Shuffles the whole list, earlier pages included, so positions change
                            // on every load.
                            Collections.shuffle(artists);
                            adapter.notifyDataSetChanged();
                            // Saves the full list under today's key, which is what the page == 1
                            // cache branch later reads back.
                            SettingsStore.saveArtists(DateUtils.formatDate(new Date()), artists);
                            // Advanced only on success, so a failed page is requested again on the
                            // next load.
                            page++;
                        } else {
                            // Only a failed first page shows the error text; failures on later
                            // pages just show the toast.
                            if(page == 1 && errorTv != null) {
                                errorTv.setVisibility(View.VISIBLE);
                            }
                            ToastUtils.showShort("Error");
                        }
                        // Both finish calls run whatever the response, so the header or footer
                        // spinner stops.
                        if(mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(Call<DataSet<Artist>> call, Throwable t) {
                        // A canceled call was replaced by a newer one or dropped in onDestroyView,
                        // so it leaves the views and page alone.
                        if(call.isCanceled()) {
                            return;
                        }
                        if(mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                        if(page == 1 && errorTv != null) {
                            errorTv.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.showShort("Error");
                    }
                });
            }
        });
        // Refresh follows the same cache-then-request steps as load-more, but starts again from
        // page 1.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                if(errorTv != null) {
                    errorTv.setVisibility(View.GONE);
                }

                // page was just set to 1, so this cache check always runs on refresh.
                if(page == 1) {
                    List<Artist> cached = SettingsStore.getArtists(DateUtils.formatDate(new Date()));
                    if(cached != null) {
                        artists.clear();
                        artists.addAll(cached);
                        adapter.notifyDataSetChanged();
                        // Same round-up as in load-more: 50 cached items give (50 + 49) / 50 = 1,
                        // so page 2 is next.
                        page = (cached.size() + 49) / 50 + 1;
                        if(mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                        return;
                    }
                }

                // Also cancels a pending load-more, so an older page cannot append to the
                // refreshed list.
                if(call != null && !call.isCanceled()) {
                    call.cancel();
                }
                call = apiService.getArtists(AdConfig.fmaApiKey, 50, page);
                call.enqueue(new Callback<DataSet<Artist>>() {
                    @Override
                    public void onResponse(Call<DataSet<Artist>> call, Response<DataSet<Artist>> response) {
                        if(response.isSuccessful()) {
                            // Page 1 responses replace whatever the grid showed.
                            if (page == 1) {
                                artists.clear();
                            }
                            artists.addAll(response.body().getItems());
                            Collections.shuffle(artists);
                            adapter.notifyDataSetChanged();
                            SettingsStore.saveArtists(DateUtils.formatDate(new Date()), artists);
                            // After a fresh first page, page becomes 2, ready for load-more.
                            page++;
                        } else {
                            if(page == 1 && errorTv != null) {
                                errorTv.setVisibility(View.VISIBLE);
                            }
                            ToastUtils.showShort("Error");
                        }
                        if(mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(Call<DataSet<Artist>> call, Throwable t) {
                        if(call.isCanceled()) {
                            return;
                        }
                        if(mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                        if(page == 1 && errorTv != null) {
                            errorTv.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.showShort("Error");
                    }
                });
            }
        });

        // Tapping the error text makes the same autoRefresh() call that onPostInit makes.
        errorTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mSmartRefreshLayout.autoRefresh();
            }
        });
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();

        // Created here, before autoRefresh below triggers the refresh listener, which calls
        // apiService.getArtists.
        apiService = ServiceFactory.createFreeMusicArchiveService(MusicApi.class);
        // Starts the first load through the refresh listener set in initData.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the three view fields, which is why the callbacks check them for null.
        binding.unbind();
        // Cancels any pending call; its onFailure then returns at the isCanceled check.
        if(call != null && !call.isCanceled()) {
            call.cancel();
        }
    }
}
