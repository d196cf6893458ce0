/*
 * Shows albums from the service that ServiceFactory builds in a two-column grid, with
 * pull-to-refresh and load-more. When page is 1, both gestures first try the albums cached in
 * SettingsStore under today's formatted date; otherwise they request 50 albums for the current
 * page through one Retrofit call at a time. A successful response fills the shared albums list,
 * shuffles it, saves it back to the cache and advances page; an error shows errorTv on the first
 * page and a toast. initViews binds the views and adapter, initData installs the listeners,
 * onPostInit creates the service and starts the first refresh, and onDestroyView unbinds and
 * cancels the pending call.
 */
package swirl.dl.music.archive.business;

import android.support.annotation.NonNull;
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
import swirl.dl.music.archive.adapter.AlbumAdapter;
import swirl.dl.music.archive.api.MusicApi;
import swirl.dl.music.archive.api.ServiceFactory;
import swirl.dl.music.archive.base.BaseFragment;
import swirl.dl.music.archive.model.Album;
import swirl.dl.music.archive.model.DataSet;
import swirl.dl.music.archive.utils.DateUtils;
import swirl.dl.music.archive.utils.ToastUtils;

public class AlbumFragment extends BaseFragment {

    @BindView(swirl.free.music.download.mp3.download.song.downloadarchive.R.id.hot_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.j5)
    SmartRefreshLayout mSmartRefreshLayout;
    MusicApi albumService;
    Call<DataSet<Album>> albumCall;
    @BindView(R.id.d2)
    TextView errorTv;
    /**
     * Next page to fetch. Starts at 1, moves past the pages a cache hit holds and advances after a
     * successful response; a failure keeps it, so a retry asks for the same page.
     */
    int page = 1;
    AlbumAdapter adapter;
    /**
     * Backing list handed to the adapter; loaders change it in place and then call
     * notifyDataSetChanged, so the field itself is never replaced.
     */
    ArrayList<Album> albums = new ArrayList<>();
    Unbinder unbinder;


    @Override
    protected int getLayoutId() {
        return R.layout.b7;
    }


    @Override
    protected void initViews(View rootView) {
        // Binding runs through AlbumFragment_ViewBinding; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        mSmartRefreshLayout.closeHeaderOrFooter();
        mSmartRefreshLayout.setEnableLoadMore(true);

        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new AlbumAdapter(getActivity(), albums, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row view carries its Album as a tag; the click opens that album's track
                // list with its id and title, passing 1 as the second argument.
                Album album = (Album) v.getTag();
                TrackListActivity.start(AlbumFragment.this.getActivity(), 1, album.getId(), album.getTitle());
            }
        });

        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        mSmartRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // errorTv is null once onDestroyView has unbound the views, which is why every use
                // in these listeners and callbacks checks it first.
                if (errorTv != null) {
                    errorTv.setVisibility(View.GONE);
                }

                // the first page is served from today's cache when available
                if (page == 1) {
                    List<Album> albums = SettingsStore.getAlbums(DateUtils.formatDate(new Date()));
                    if (albums != null) {
                        // On load-more the cached albums are appended without clearing the list,
                        // unlike the refresh path.
                        AlbumFragment.this.albums.addAll(albums);
                        adapter.notifyDataSetChanged();
                        // Converts the cached count into the next page of 50: 120 cached albums
                        // give (120 + 49) / 50 + 1 = 4, so pages 1 to 3 count as loaded; an empty
                        // cached list gives page 1 again.
                        page = (albums.size() + 49) / 50 + 1;
                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                        // Returning here skips the network call entirely, so a cache hit never
                        // contacts the service.
                        return;
                    }
                }

                // Only one albumCall is kept; the earlier one goes through cancel() before the field is
                // overwritten.
                if (albumCall != null && !albumCall.isCanceled()) {
                    albumCall.cancel();
                }
                // The page size of 50 matches the divisor used when converting a cached count back
                // into a page number.
                albumCall = albumService.getAlbums(AdConfig.fmaApiKey, 50, page);
                albumCall.enqueue(new Callback<DataSet<Album>>() {
                    @Override
                    public void onResponse(@NonNull Call<DataSet<Album>> call, @NonNull Response<DataSet<Album>> response) {
                        if (response.isSuccessful()) {

                            // A first-page response replaces the list; later pages are appended.
                            if (page == 1) {
                                albums.clear();
                            }
                            albums.addAll(response.body().getItems());

                            // The shuffle covers the whole list, including rows already shown, and
                            // the shuffled list is then saved under today's date, which is the key
                            // the page-1 cache lookups read.
                            Collections.shuffle(AlbumFragment.this.albums);
                            adapter.notifyDataSetChanged();
                            SettingsStore.saveAlbums(DateUtils.formatDate(new Date()), AlbumFragment.this.albums);

                            page++;
                        } else {
                            if (page == 1 && errorTv != null) {
                                errorTv.setVisibility(View.VISIBLE);
                            }
                            ToastUtils.showShort("Error");
                        }

                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DataSet<Album>> call, @NonNull Throwable t) {
                        // A call cancelled because a newer one replaced it, or because the view
                        // was destroyed, ends here and must not touch the UI or show a toast.
                        if (call.isCanceled()) {
                            return;
                        }
                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                        if (page == 1 && errorTv != null) {
                            errorTv.setVisibility(View.VISIBLE);
                        }

                        ToastUtils.showShort("Error");
                    }
                });

            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh always restarts from page 1, so the cache lookup below is
                // tried first.
                page = 1;
                if (errorTv != null) {
                    errorTv.setVisibility(View.GONE);
                }

                if (page == 1) {
                    List<Album> albums = SettingsStore.getAlbums(DateUtils.formatDate(new Date()));
                    if (albums != null) {
                        // Unlike load-more, a cache hit here clears the list first, so the cached
                        // albums replace what was shown.
                        AlbumFragment.this.albums.clear();
                        AlbumFragment.this.albums.addAll(albums);
                        adapter.notifyDataSetChanged();
                        page = (albums.size() + 49) / 50 + 1;

                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                        return;
                    }
                }

                if (albumCall != null && !albumCall.isCanceled()) {
                    albumCall.cancel();
                }
                // Same request and handling as the load-more path; both paths share the page
                // field, and only one call is pending at a time.
                albumCall = albumService.getAlbums(AdConfig.fmaApiKey, 50, page);
                albumCall.enqueue(new Callback<DataSet<Album>>() {
                    @Override
                    public void onResponse(@NonNull Call<DataSet<Album>> call, @NonNull Response<DataSet<Album>> response) {
                        if (response.isSuccessful()) {

                            if (page == 1) {
                                albums.clear();
                            }
                            albums.addAll(response.body().getItems());

                            Collections.shuffle(AlbumFragment.this.albums);
                            adapter.notifyDataSetChanged();
                            SettingsStore.saveAlbums(DateUtils.formatDate(new Date()), AlbumFragment.this.albums);

                            page++;
                        } else {
                            if (page == 1 && errorTv != null) {
                                errorTv.setVisibility(View.VISIBLE);
                            }
                            ToastUtils.showShort("Error");
                        }

                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DataSet<Album>> call, @NonNull Throwable t) {
                        if (call.isCanceled()) {
                            return;
                        }
                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                        if (page == 1 && errorTv != null) {
                            errorTv.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.showShort("Error");
                    }
                });

            }
        });

        // Tapping the error text calls autoRefresh() again, the same call that starts the first load.
        errorTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSmartRefreshLayout.autoRefresh();
            }
        });
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        // Created here rather than in initData, but still before autoRefresh(), because autoRefresh() starts the first
        // request that uses albumService.
        albumService = ServiceFactory.createFreeMusicArchiveService(MusicApi.class);
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, which the asynchronous callbacks check before
        // use.
        unbinder.unbind();
        // Cancelling makes Retrofit finish the pending call through onFailure with isCanceled
        // true, which returns early.
        if (albumCall != null && !albumCall.isCanceled()) {
            albumCall.cancel();
        }
    }
}
