/*
 * Shows a shuffled one-column list of popular tracks from a Jamendo-backed service, with pull to
 * refresh. A refresh first looks for today's cached list and uses it without a network call.
 * Otherwise it cancels any pending request and asks for 50 tracks from offset. It then maps each
 * result to a Track, caches the first page under today's date and shuffles the list into the
 * adapter. The tracks list given to the adapter is changed in place and then notifyDataSetChanged
 * is called. onDestroyView cancels the pending request.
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import swirl.dl.music.archive.ads.AdConfig;
import swirl.dl.music.archive.adapter.TrackAdapter;
import swirl.dl.music.archive.api.MusicApi;
import swirl.dl.music.archive.api.ServiceFactory;
import swirl.dl.music.archive.base.BaseFragment;
import swirl.dl.music.archive.model.Track;
import swirl.dl.music.archive.model.jamendo.ResultBean;
import swirl.dl.music.archive.SettingsStore;
import swirl.dl.music.archive.utils.DateUtils;
import swirl.dl.music.archive.utils.ToastUtils;

public class InterestingFragment extends BaseFragment {
    Unbinder unbinder;
    TrackAdapter adapter;

    @BindView(swirl.free.music.download.mp3.download.song.downloadarchive.R.id.hot_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.j5)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.d2)
    TextView errorTv;
    /**
     * Number of tracks already loaded, in steps of 50; zero means the next result replaces the
     * list instead of adding to it.
     */
    int offset = 0;
    ArrayList<Track> tracks = new ArrayList<>();
    private Call<ResultBean> currentCall;
    private MusicApi service;

    @Override
    protected int getLayoutId() {
        return R.layout.b7;
    }

    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        mSmartRefreshLayout.closeHeaderOrFooter();
        // Load-more is off, so only refresh starts requests, and each refresh resets offset to 0.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 1));

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new TrackAdapter(getActivity(), tracks, null);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                offset = 0;
                if (errorTv != null) {
                    errorTv.setVisibility(View.GONE);
                }

                // The first page is cached per day; reuse it if present
                if (offset == 0) {
                    // The cache key is today's formatted date, so a list saved on an earlier day
                    // is not found and a request is made.
                    List<Track> temp = SettingsStore.getInterestingTracks(DateUtils.formatDate(new Date()));
                    if (temp != null) {
                        tracks.clear();
                        tracks.addAll(temp);
                        Collections.shuffle(tracks);
                        // Offset moves to 50, as it would after fetching the first page from the
                        // network.
                        offset += 50;
                        adapter.notifyDataSetChanged();

                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                        // Returning here skips the network request completely.
                        return;
                    }
                }

                // Cancelling the earlier call sends it to onFailure, which returns early, so a
                // superseded request neither replaces the list nor shows an error.
                if (currentCall != null && !currentCall.isCanceled()) {
                    currentCall.cancel();
                }

                currentCall = service.getPopularTracks(AdConfig.clientId, 50, offset);
                currentCall.enqueue(new Callback<ResultBean>() {
                    @Override
                    public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                        // Success needs an HTTP 2xx response, a header code of 0 and a non-null
                        // results list; anything else takes the error branch.
                        if (response.isSuccessful() && response.body().headers.getCode() == 0 && response.body().results != null) {
                            ArrayList<Track> temp = new ArrayList<>();
                            for (int i = 0; i < response.body().results.size(); i++) {
                                Track track = new Track();
                                track.channel = 2;
                                track.idStr = response.body().results.get(i).id;
                                track.setTitle(response.body().results.get(i).name);
                                track.setArtistName(response.body().results.get(i).artist_name);
                                track.setDuration(DateUtils.formatDuration(response.body().results.get(i).duration));
                                // Listen and download counts come from the index: the third result
                                // (i = 2) gets 6668+2 = 6670 listens and 1000+2 = 1002 downloads.
                                track.setListensCount(6668 + i);
                                track.setDownloadsCount(1000 + i);
                                track.setFileUrl(response.body().results.get(i).audio);
                                track.setListenUrl(response.body().results.get(i).audiodownload);
                                track.setImage(response.body().results.get(i).image);
                                temp.add(track);
                            }
                            // Only the first page replaces the list and is saved as today's cache;
                            // a later offset would append instead.
                            if (offset == 0) {
                                tracks.clear();
                                SettingsStore.saveInterestingTracks(DateUtils.formatDate(new Date()), temp);
                            }

                            tracks.addAll(temp);
                            // The whole list is shuffled after merging, so the order differs
                            // between refreshes.
                            Collections.shuffle(tracks);
                            adapter.notifyDataSetChanged();
                            offset += 50;
                        } else {
                            // The error label shows only when no page was loaded before this one;
                            // the toast shows either way.
                            if (offset == 0) {
                                if (errorTv != null) {
                                    errorTv.setVisibility(View.VISIBLE);
                                }
                            }
                            ToastUtils.showShort("Error");
                        }
                        // The null check covers a response that arrives after unbind has cleared
                        // the view fields.
                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultBean> call, Throwable t) {
                        if (call.isCanceled()) {
                            return;
                        }
                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                        if (offset == 0) {
                            if (errorTv != null) {
                                errorTv.setVisibility(View.VISIBLE);
                            }
                        }
                        ToastUtils.showShort("Error");
                    }
                });
            }
        });

        // Tapping the error label starts a refresh through the same listener.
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

        // The service is created before autoRefresh because the refresh listener uses it for the
        // request.
        service = ServiceFactory.createJamendoService(MusicApi.class);
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cancelling here sends a pending callback to onFailure, which returns without touching
        // the cleared views.
        if (currentCall != null && !currentCall.isCanceled()) {
            currentCall.cancel();
        }
    }
}
