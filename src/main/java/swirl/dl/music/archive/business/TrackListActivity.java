/*
 * Loads a list of tracks for an artist, album or genre from the music archive API and shows them
 * in a one-column grid. start passes type, param and name as extras; initParams reads them,
 * initViews binds the views and adapter, and setupToolbar creates the API service and makes the
 * first request. loadTracks toggles loading, error and empty views, keeps only the latest request
 * alive, and fills the shared track list in place. Tapping the error text repeats the load, and
 * onDestroy cancels any pending call.
 */
package swirl.dl.music.archive.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import butterknife.BindView;
import butterknife.ButterKnife;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.util.ArrayList;
import java.util.Collections;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import swirl.dl.music.archive.adapter.TrackAdapter;
import swirl.dl.music.archive.api.MusicApi;
import swirl.dl.music.archive.api.ServiceFactory;
import swirl.dl.music.archive.base.BaseActivity;
import swirl.dl.music.archive.ads.AdConfig;
import swirl.dl.music.archive.model.DataSet;
import swirl.dl.music.archive.model.Track;
import swirl.dl.music.archive.utils.ToastUtils;

public class TrackListActivity extends BaseActivity {
    @BindView(R.id.hf)
    RecyclerView mRecyclerView;

    @BindView(com.velleno.advert.R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.d2)
    TextView errorTv;

    @BindView(R.id.cv)
    TextView emptyTv;

    @BindView(R.id.es)
    MaterialProgressBar loadingPb;

    TrackAdapter adapter;

    /**
     * The adapter is given this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<Track> tracks = new ArrayList<>();

    /**
     * The ID sent with the request: artist, album or genre, depending on type.
     */
    long param;

    String trackName;

    /**
     * 0 selects artist tracks, 1 album tracks, any other value genre tracks; a missing extra falls
     * back to 0.
     */
    int type = 0;

    MusicApi service;

    /**
     * The most recent request; loadTracks cancels it before starting another.
     */
    Call<DataSet<Track>> loadCall;

    public static void start(Context context, int type, long param, String name) {
        Intent intent = new Intent(context, TrackListActivity.class);
        intent.putExtra("param", param);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK on
        // Android.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected final void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        param = getIntent().getLongExtra("param", 0);
        trackName = getIntent().getStringExtra("name");

    }

    @Override
    protected final int getLayoutId() {
        return R.layout.a5;
    }

    @Override
    protected final void initViews() {
        // Must run first, since every bound view is null until ButterKnife assigns it.
        ButterKnife.bind(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The adapter keeps the tracks list reference, so later changes to it show up after
        // notifyDataSetChanged.
        adapter = new TrackAdapter(this, tracks, null);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected final void setupListeners() {
        super.setupListeners();
        errorTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Retrying reuses the same type and param, starting a fresh request.
                loadTracks();
            }
        });
    }

    @Override
    protected final void setupToolbar() {
        mToolbar.setTitle(trackName);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The service is created before the first loadTracks call, which needs it to build the
        // request.
        service = ServiceFactory.createFreeMusicArchiveService(MusicApi.class);

        loadTracks();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This check only runs when a call exists and isCanceled() is false.
        if (loadCall != null && !loadCall.isCanceled()) {
            loadCall.cancel();
        }

    }

    /**
     * Also used as the retry action when errorTv is tapped. The type picks the endpoint: 0 uses
     * getArtistTracks, 1 uses getAlbumTracks, and any other value uses getGenreTracks
     * with page 1. Every variant asks for 50 items.
     */
    private void loadTracks() {
        // The null check guards the view updates in case the views are no longer bound.
        if (errorTv != null) {
            errorTv.setVisibility(View.GONE);
            loadingPb.setVisibility(View.VISIBLE);
            errorTv.setVisibility(View.GONE);
            emptyTv.setVisibility(View.GONE);
        }
        // Cancelling the older call keeps a slow earlier response from overwriting newer results.
        if (loadCall != null && !loadCall.isCanceled()) {
            loadCall.cancel();
        }
        if (type == 0) {
            loadCall = service.getArtistTracks(AdConfig.fmaApiKey, 50, param);
        } else if (type == 1) {
            loadCall = service.getAlbumTracks(AdConfig.fmaApiKey, 50, param);
        } else {
            loadCall = service.getGenreTracks(AdConfig.fmaApiKey, 50, param, 1);
        }
        loadCall.enqueue(new Callback<DataSet<Track>>() {
            @Override
            public final void onResponse(Call<DataSet<Track>> call, Response<DataSet<Track>> response) {
                if (loadingPb != null) loadingPb.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // The old items are dropped only after a successful response, so a failed
                    // retry leaves the previous list on screen.
                    tracks.clear();
                    tracks.addAll(response.body().getItems());
                    for (Track track : tracks) {
                        // Each track is tagged with channel 3, gets its numeric ID as a string,
                        // and uses the archive download URL for both file and listen URLs.
                        track.channel = 3;
                        track.idStr = Long.toString(track.getId());
                        track.setFileUrl(track.getArchiveDownloadUrl());
                        track.setListenUrl(track.getArchiveDownloadUrl());
                        track.setImage(track.getArchiveImage());
                    }
                    // The order is randomised on every load, so the same request shows tracks in a
                    // different order each time.
                    Collections.shuffle(tracks);
                    adapter.notifyDataSetChanged();
                    // Only the visible state is set here; emptyTv was already hidden when the load
                    // started.
                    if (tracks.size() == 0) emptyTv.setVisibility(View.VISIBLE);
                } else {
                    if (errorTv != null) {
                        errorTv.setVisibility(View.VISIBLE);
                        loadingPb.setVisibility(View.GONE);
                        emptyTv.setVisibility(View.GONE);
                    }
                    ToastUtils.showShort("Error");
                }
            }

            @Override
            public final void onFailure(Call<DataSet<Track>> call, Throwable t) {
                // cancel() also ends in onFailure, so a call cancelled by a newer load or by
                // onDestroy must not show an error.
                if (call.isCanceled()) {
                    return;
                }
                if (errorTv != null) {
                    errorTv.setVisibility(View.VISIBLE);
                    loadingPb.setVisibility(View.GONE);
                    emptyTv.setVisibility(View.GONE);
                }
                ToastUtils.showShort("Error");
            }
        });
    }

}
