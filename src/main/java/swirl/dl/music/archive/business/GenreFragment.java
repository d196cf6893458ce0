/*
 * Lists genres in a two-column grid, loaded from the API in pages of 50, with pull-to-refresh and
 * load-more. On page 1, each listener first checks for a genre list saved in SettingsStore under
 * today's date and shows it instead of making a request. Otherwise it cancels any pending call and
 * enqueues a new one. A successful response replaces the list on page 1 or appends to it, shuffles
 * it, stores it back under today's date and moves page on. Both listeners and their callbacks
 * share page, genres and call. onPostInit sets apiService before its autoRefresh starts the first
 * load, and onDestroyView unbinds the views and cancels the pending call.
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
import swirl.dl.music.archive.adapter.GenreAdapter;
import swirl.dl.music.archive.api.MusicApi;
import swirl.dl.music.archive.api.ServiceFactory;
import swirl.dl.music.archive.base.BaseFragment;
import swirl.dl.music.archive.model.DataSet;
import swirl.dl.music.archive.model.Genre;
import swirl.dl.music.archive.utils.DateUtils;
import swirl.dl.music.archive.utils.ToastUtils;

public class GenreFragment extends BaseFragment {

    /**
     * Set by ButterKnife.bind in initViews and released in onDestroyView, after which the view
     * fields are null.
     */
    Unbinder binding;
    @BindView(swirl.free.music.download.mp3.download.song.downloadarchive.R.id.hot_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.j5)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.d2)
    TextView errorTv;
    GenreAdapter adapter;

    MusicApi apiService;

    /**
     * 1-based page for the next request; when it is 1, the result replaces the grid's contents.
     */
    int page = 1;
    /**
     * Backing list given to GenreAdapter; each change to it is followed by notifyDataSetChanged.
     */
    ArrayList<Genre> genres = new ArrayList<>();
    /**
     * Pending request, cancelled before a new one starts and when the view is destroyed.
     */
    Call<DataSet<Genre>> call;

    @Override
    protected int getLayoutId() {
        return R.layout.b7;
    }

    @Override
    protected void initViews(View finder) {
        binding = ButterKnife.bind(this, finder);
        mSmartRefreshLayout.closeHeaderOrFooter();
        mSmartRefreshLayout.setEnableLoadMore(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter = new GenreAdapter(getActivity(), genres, new View.OnClickListener() {
            public void onClick(View v) {
                // The clicked view's tag must hold its Genre, or the cast throws.
                Genre genre = (Genre) v.getTag();
                // Passes 2 with the genre's id and title, where ArtistFragment passes 0 with an
                // artist's id and name.
                TrackListActivity.start(getActivity(),
                    2, genre.getId(), genre.getTitle());
            }

        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Clears an error shown by an earlier failed first page.
                if(errorTv != null) {
                    errorTv.setVisibility(View.GONE);
                }

                // On the first page, a cached list for today replaces the request. page then
                // moves past the pages the cached list holds.
                if(page == 1) {
                    // Looked up by today's date string, the key saveGenres uses after each
                    // successful load.
                    List<Genre> cached = SettingsStore.getGenres(DateUtils.formatDate(new Date()));
                    if(cached != null) {
                        genres.clear();
                        genres.addAll(cached);
                        adapter.notifyDataSetChanged();
                        // Skips the pages the cache already covers. 75 genres give (75 + 49) / 50
                        // = 2, so page 3 is requested next; 0 genres leave page at 1.
                        page = (cached.size() + 49) / 50 + 1;
                        if(mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                        // Returning here means this load makes no network request.
                        return;
                    }
                }

                // Drops an older request so that its page cannot be appended after this one; its
                // onFailure then exits at the isCanceled check.
                if(call != null && !call.isCanceled()) {
                    call.cancel();
                }
                // Asks for 50 per page, matching the divisor in the cache arithmetic.
                call = apiService.getGenres(AdConfig.fmaApiKey,50, page);
                call.enqueue(new Callback<DataSet<Genre>>() {
                    @Override
                    public void onResponse(Call<DataSet<Genre>> call, Response<DataSet<Genre>> response) {
                        if(response.isSuccessful()) {
                            if (page == 1) {
                                genres.clear();
                            }
                            genres.addAll(response.body().getItems());
                            // Reorders all loaded genres, not just the new page.
                            Collections.shuffle(genres);
                            adapter.notifyDataSetChanged();
                            // Stores the whole shuffled list, so the next page-1 load reads it
                            // back from SettingsStore.
                            SettingsStore.saveGenres(DateUtils.formatDate(new Date()), genres);
                            // Only a successful load moves page forward; after a failure, the same
                            // page is requested again.
                            page++;
                        } else {
                            // The error text is for a failed first page; failures on later pages
                            // only show the toast.
                            if(page == 1 && errorTv != null) {
                                errorTv.setVisibility(View.VISIBLE);
                            }
                            ToastUtils.showShort("Error");
                        }
                        // Ends both the refresh and load-more states, since either listener may
                        // have started this call.
                        if(mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(Call<DataSet<Genre>> call, Throwable t) {
                        // Cancelled calls come from a newer load or from onDestroyView, and must
                        // not touch the views or page.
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
        // Pull-down restarts from page 1, then follows the same cache-or-request steps as
        // load-more.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                if(errorTv != null) {
                    errorTv.setVisibility(View.GONE);
                }

                // Always true here, since page was reset just above.
                if(page == 1) {
                    List<Genre> cached = SettingsStore.getGenres(DateUtils.formatDate(new Date()));
                    if(cached != null) {
                        genres.clear();
                        genres.addAll(cached);
                        adapter.notifyDataSetChanged();
                        // For example, 100 cached genres give (100 + 49) / 50 = 2, so load-more
                        // continues at page 3.
                        page = (cached.size() + 49) / 50 + 1;
                        if(mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                        return;
                    }
                }

                // Also cancels a load-more in flight, so an older page cannot land on top of the
                // refreshed list.
                if(call != null && !call.isCanceled()) {
                    call.cancel();
                }
                call = apiService.getGenres(AdConfig.fmaApiKey, 50, page);
                call.enqueue(new Callback<DataSet<Genre>>() {
                    @Override
                    public void onResponse(Call<DataSet<Genre>> call, Response<DataSet<Genre>> response) {
                        if(response.isSuccessful()) {
                            if (page == 1) {
                                genres.clear();
                            }
                            genres.addAll(response.body().getItems());
                            Collections.shuffle(genres);
                            adapter.notifyDataSetChanged();
                            // Overwrites today's saved list with the refreshed one.
                            SettingsStore.saveGenres(DateUtils.formatDate(new Date()), genres);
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
                    public void onFailure(Call<DataSet<Genre>> call, Throwable t) {
                        // Same early exit as in load-more, for calls cancelled by a newer request
                        // or by onDestroyView.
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

        // Must be set before autoRefresh below, since the refresh listener calls
        // apiService.getGenres.
        apiService = ServiceFactory.createFreeMusicArchiveService(MusicApi.class);
        // Triggers the refresh listener from initData for the first load.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the three view fields; the callbacks' null checks cover responses that arrive
        // afterwards.
        binding.unbind();
        // A cancelled call reaches onFailure and returns at its isCanceled check.
        if(call != null && !call.isCanceled()) {
            call.cancel();
        }
    }
}
