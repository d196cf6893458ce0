/*
 * Shows one music source's search results. The arguments pick the source, query and tab position.
 * loadTracks sends an asynchronous Retrofit search to that source, and its callback maps the
 * response into Track rows. addTracks appends those rows, adding native ad rows on the first tab,
 * while the loading, empty and error views switch. Tapping a row opens a progress dialog that
 * onEvent updates from sticky DownloadBean events, matched by file URL. Each source keeps its
 * latest call in its own field, which is cancelled before a new search and when the view is
 * destroyed.
 */
package swirl.dl.music.archive.business;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velleno.advert.AdvertManager;
import com.velleno.advert.nativead.NativeBase;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import swirl.dl.music.archive.ads.AdConfig;
import swirl.dl.music.archive.ads.AdManager;
import swirl.dl.music.archive.adapter.TrackAdapter;
import swirl.dl.music.archive.api.MusicApi;
import swirl.dl.music.archive.api.ServiceFactory;
import swirl.dl.music.archive.base.BaseFragment;
import swirl.dl.music.archive.model.BDBean;
import swirl.dl.music.archive.model.DataSet;
import swirl.dl.music.archive.model.DownloadBean;
import swirl.dl.music.archive.model.SoundBean;
import swirl.dl.music.archive.model.Track;
import swirl.dl.music.archive.model.TrackADBean;
import swirl.dl.music.archive.model.XmBean;
import swirl.dl.music.archive.model.jamendo.ResultBean;
import swirl.dl.music.archive.model.q.QBean;
import swirl.dl.music.archive.utils.DateUtils;
import swirl.dl.music.archive.utils.ToastUtils;

/**
 * 跳转界面后显示的内容
 */

public class ResultFragment extends BaseFragment {

    /**
     * 搜索关键字
     */
    private String query = "";
    /**
     * 收录界面
     */
    @BindView(R.id.hf)
    RecyclerView mRecyclerView;
    /**
     * 错误界面
     */
    @BindView(R.id.d2)
    TextView errorTv;
    /**
     * 空界面
     */
    @BindView(R.id.cv)
    TextView emptyTv;
    /**
     * 加载界面
     */
    @BindView(R.id.es)
    MaterialProgressBar loadingPb;

    /**
     * Set by ButterKnife.bind in initViews and released in onDestroyView. After that the bound
     * views are null, which is why showEmpty, showError and addTracks check a view for null before
     * touching any of them.
     */
    Unbinder unbinder;


    /**
     * Built in initViews over the tracks list. loadTracks and addTracks call notifyDataSetChanged
     * on it after changing that list, and loadTracks does so without a null check, so no load may
     * run before initViews.
     */
    TrackAdapter trackAdapter;
    /**
     * 结果数据
     */
    private ArrayList<Track> tracks = new ArrayList<>();
    /**
     * 页数
     */
    private int page = 1;
    /**
     * 正在下载
     */
    private MaterialDialog downloadDialog;
    /**
     * 选中的歌曲
     */
    private Track selectedTrack;

    /**
     * 数据来源
     * 1 jamendo
     * 2 archive
     * 3 soundcloud
     * 4 BDBean
     * 5 XmBean
     * 6 QBean
     */
    private int sourceType;

    /**
     * Position of this tab in SearchFragment's pager, read from the "index" argument. Ad rows are
     * only interleaved when it is 0, so only the first tab shows native ads.
     */
    private int tabIndex = 0;

    /**
     * Empty until the ad listener registered in onPostInit delivers a non-empty list. Results that
     * arrive before then are shown without ad rows.
     */
    private List<NativeBase> adverts = new ArrayList<>();

    /**
     * Ad rows go before source position 1 and before every later multiple of this value; with 10
     * that is before items 1, 10, 20, 30 and so on.
     */
    private int adInterval = 10;

    /**
     * Picks ads round-robin as adCounter modulo adverts.size(). It is never reset, so the rotation
     * carries on across searches in this tab.
     */
    private int adCounter = 0;

    /**
     * Packs source type, query and tab index into the arguments bundle under "type", "q" and
     * "index". initViews reads them back, so the fragment keeps them when the system recreates it.
     */
    public static ResultFragment newInstance(int type, String q, int index) {
        ResultFragment fragment = new ResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("q", q);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.b5;
    }

    @Override
    protected final boolean isEventBusEnabled() {
        return true;
    }

    /**
     * 进行搜索
     */
    public final void search(String query) {
        // Starts a fresh search from page 1; SearchFragment.refreshResults calls this on every
        // tab. initViews must already have run, since loadTracks touches trackAdapter straight
        // away.
        this.page = 1;
        this.query = query;
        loadTracks();
    }

    @Override
    protected final void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        // Arguments override the default empty query. Without them sourceType stays 0, which
        // matches no branch in loadTracks.
        if (getArguments() != null) {
            query = getArguments().getString("q");
            sourceType = getArguments().getInt("type");
            tabIndex = getArguments().getInt("index");
        }
        // A GridLayoutManager with a span count of 1 lays the rows out as a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        trackAdapter = new TrackAdapter(getActivity(), tracks, new TrackAdapter.TrackSelectListener() {
            @Override
            public void onTrackSelected(Track track) {
                // Remembered so onEvent can match incoming download events to this track by file
                // URL.
                selectedTrack = track;
                try {
                    // Opens a determinate progress dialog with a range of 0 to 100. downloadDialog
                    // is set only once the dialog is actually shown and is cleared on dismiss, so
                    // onEvent ignores events while no dialog is on screen. Any failure while
                    // building or showing it is swallowed, which leaves selectedTrack set with no
                    // dialog.
                    new MaterialDialog.Builder(getActivity()).backgroundColor(getResources().getColor(R.color.ah)).contentColor(getResources().getColor(R.color.ag))
                            .content(String.format(getString(R.string.bo), track.getTitle())).progress(false, 100)
                            .contentGravity(GravityEnum.CENTER).dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            downloadDialog = null;
                        }
                    }).showListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            downloadDialog = (MaterialDialog) dialog;
                        }
                    }).show();
                } catch (Throwable ignored) {
                }
            }
        });

        mRecyclerView.setAdapter(trackAdapter);


    }

    @Override
    protected final void initData() {
        // The error text doubles as a retry control: tapping it reruns loadTracks with the same
        // query and page.
        errorTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTracks();
            }
        });
    }

    @Override
    protected final void onPostInit() {
        super.onPostInit();
        // The first load starts here, after the views and adapter exist. The listener only
        // replaces adverts with a non-empty list, so an empty delivery or onNoAds keeps whatever
        // ads were already held.
        loadTracks();
        AdManager.getInstance().setInterstitialListener(new AdvertManager.AdvertListener() {
            @Override
            public void onAdsLoaded(List<NativeBase> adList) {
                if (adList != null && adList.size() > 0) {
                    adverts = adList;
                }
            }

            @Override
            public void onNoAds() {

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound first, then every pending request is cancelled. A cancelled call
        // reports to onFailure, where the isCanceled check keeps it from showing the error state.
        unbinder.unbind();
        if (archiveCall != null && !archiveCall.isCanceled()) {
            archiveCall.cancel();
        }
        if (jamendoCall != null && !jamendoCall.isCanceled()) {
            jamendoCall.cancel();
        }
        if (soundcloudCall != null && !soundcloudCall.isCanceled()) {
            soundcloudCall.cancel();
        }
        if (baiduCall != null && !baiduCall.isCanceled()) {
            baiduCall.cancel();
        }
        if (xiamiCall != null && !xiamiCall.isCanceled()) {
            xiamiCall.cancel();
        }
        if (qqCall != null && !qqCall.isCanceled()) {
            qqCall.cancel();
        }
    }

    /**
     * 加载数据
     */
    private void loadTracks() {
        //先清理数据
        tracks.clear();
        // The list is emptied and the adapter notified before the request goes out, so addTracks
        // always appends onto an empty list.
        trackAdapter.notifyDataSetChanged();
        //加载框展示
        if (loadingPb != null) {
            // The three state views are bound and unbound together with loadingPb, so this one
            // null check covers all of them.
            loadingPb.setVisibility(View.VISIBLE);
            errorTv.setVisibility(View.GONE);
            emptyTv.setVisibility(View.GONE);
        }
        // Exactly one branch runs per sourceType; any value outside 1 to 6 sends no request and
        // leaves the spinner showing. Each branch cancels its own previous call first, so a late
        // response from an older search cannot append to the new list.
        if (sourceType == 2) {
            //archive
            if (archiveCall != null && !archiveCall.isCanceled()) {
                archiveCall.cancel();
            }
            // Asks for 50 results of the current page; this is the only source that sends page.
            archiveCall = ServiceFactory.createFreeMusicArchiveService(MusicApi.class)
                    .searchTracks(AdConfig.fmaApiKey, 50, query, page);
            archiveCall.enqueue(new Callback<DataSet<Track>>() {
                @Override
                public void onResponse(Call<DataSet<Track>> call, Response<DataSet<Track>> response) {
                    ArrayList<Track> list = new ArrayList<>();
                    // A failed or empty response shows the empty view and still calls addTracks
                    // with an empty list, which shows the empty view again. A successful response
                    // has its items mapped in place.
                    if (response.isSuccessful() && response.body() != null && response.body().getItems().size() > 0) {
                        list = response.body().getItems();
                        for (Track track : list) {
                            // channel numbering differs from sourceType: archive sets 3, jamendo
                            // 2, soundcloud 1, xiami 4, baidu 5 and qq 6.
                            track.channel = 3;
                            // The numeric id is copied into idStr so that every source carries a
                            // string id. The file and listen URLs both take the archive download
                            // URL.
                            track.idStr = Long.toString(track.getId());
                            track.setFileUrl(track.getArchiveDownloadUrl());
                            track.setListenUrl(track.getArchiveDownloadUrl());
                            track.setImage(track.getArchiveImage());
                        }
                    } else {
                        showEmpty();
                    }
                    addTracks(list);
                }

                @Override
                public void onFailure(Call<DataSet<Track>> call, Throwable t) {
                    // Cancelled calls end silently; any other failure shows the error view, which
                    // can be tapped to retry.
                    if (!call.isCanceled()) {
                        showError();
                    }
                }
            });
        } else if (sourceType == 1) {
            //jamendo
            if (jamendoCall != null && !jamendoCall.isCanceled()) {
                jamendoCall.cancel();
            }
            // Always requests offset 0 with 50 results, so page has no effect for this source.
            jamendoCall = ServiceFactory.createJamendoService(MusicApi.class)
                    .searchJamendoTracks(AdConfig.clientId, 50, query, 0);
            jamendoCall.enqueue(new Callback<ResultBean>() {
                @Override
                public void onResponse(Call<ResultBean> call, Response<ResultBean> response) {
                    // Success also needs the response header code to be 0 and a non-null results
                    // list; anything else shows the empty view.
                    if (response.isSuccessful() && response.body().headers.getCode() == 0 && response.body().results != null) {
                        ArrayList<Track> list = new ArrayList<>();
                        for (int i = 0; i < response.body().results.size(); i++) {
                            Track track = new Track();
                            track.channel = 2;
                            track.idStr = response.body().results.get(i).id;
                            track.setTitle(response.body().results.get(i).name);
                            track.setArtistName(response.body().results.get(i).artist_name);
                            track.setDuration(DateUtils.formatDuration(response.body().results.get(i).duration));
                            // These counts are built from the row index: the third row (i = 2)
                            // gets 6670 listens and 1002 downloads.
                            track.setListensCount(6668 + i);//假数据
                            track.setDownloadsCount(1000 + i);//假数据
                            track.setFileUrl(response.body().results.get(i).audio);
                            track.setListenUrl(response.body().results.get(i).audiodownload);
                            track.setImage(response.body().results.get(i).image);
                            list.add(track);
                        }
                        addTracks(list);
                    } else {
                        showEmpty();
                    }
                }

                @Override
                public void onFailure(Call<ResultBean> call, Throwable t) {
                    if (!call.isCanceled()) {
                        showError();
                    }
                }
            });
        } else if (sourceType == 3) {
            //soundcloud
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS).build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ServiceFactory.url("https://api.soundcloud.com/"))
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client(client)
                    .build();
            MusicApi musicApi = retrofit.create(MusicApi.class);
            if (soundcloudCall != null && !soundcloudCall.isCanceled()) {
                soundcloudCall.cancel();
            }
            // Sends the configured soundId, a limit of 50 and the query; no page is sent.
            soundcloudCall = musicApi.searchSoundcloudTracks(AdConfig.soundId, 50, query);

            soundcloudCall.enqueue(new Callback<SoundBean[]>() {
                @Override
                public void onResponse(Call<SoundBean[]> call, Response<SoundBean[]> response) {

                    // Each array element becomes a Track whose file and listen URLs both come from
                    // getDownloadurl().
                    if (response.isSuccessful() && response.body() != null && response.body().length > 0) {
                        ArrayList<Track> list = new ArrayList<>();
                        for (int i = 0; i < response.body().length; i++) {
                            Track track = new Track();
                            track.channel = 1;
                            track.idStr = Long.toString(response.body()[i].id);
                            track.setTitle(response.body()[i].title);
                            track.setArtistName(response.body()[i].getArtist());
                            track.setDuration(DateUtils.formatDuration(response.body()[i].getDuration()));
                            track.setListensCount(response.body()[i].reposts_count);
                            track.setDownloadsCount(response.body()[i].download_count);
                            track.setFileUrl(response.body()[i].getDownloadurl());
                            track.setListenUrl(response.body()[i].getDownloadurl());
                            track.setImage(response.body()[i].artwork_url);
                            list.add(track);
                        }
                        addTracks(list);
                    } else {
                        showEmpty();
                    }
                }

                @Override
                public void onFailure(Call<SoundBean[]> call, Throwable t) {
                    if (!call.isCanceled()) {
                        showError();
                    }
                }
            });

        }  else if (sourceType == 5) {
            if (xiamiCall != null && !xiamiCall.isCanceled()) {
                xiamiCall.cancel();
            }
            // Sends only the query. Success needs state 0 and a non-empty data.songs list.
            xiamiCall = ServiceFactory.createXiamiService(MusicApi.class).searchXiamiSongs( query);
            xiamiCall.enqueue(new Callback<XmBean>() {
                @Override
                public void onResponse(Call<XmBean> call, Response<XmBean> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().state == 0 && response.body().data != null
                            && response.body().data.songs != null && response.body().data.songs.size() > 0) {
                        ArrayList<Track> list = new ArrayList<>();
                        for (int i = 0; i < response.body().data.songs.size(); i++) {
                            Track track = new Track();
                            track.channel = 4;
                            track.idStr = response.body().data.songs.get(i).song_id;
                            track.setTitle(response.body().data.songs.get(i).song_name);
                            track.setArtistName(response.body().data.songs.get(i).album_name);
                            track.setFileUrl(response.body().data.songs.get(i).listen_file);
                            track.setListenUrl(response.body().data.songs.get(i).listen_file);
                            track.setImage(response.body().data.songs.get(i).album_logo);
                            list.add(track);
                        }
                        addTracks(list);
                    } else {
                        showEmpty();
                    }
                }

                @Override
                public void onFailure(Call<XmBean> call, Throwable t) {
                    if (!call.isCanceled()) {
                        showError();
                    }
                }
            });

        }  else if (sourceType == 4) {
            if (baiduCall != null && !baiduCall.isCanceled()) {
                baiduCall.cancel();
            }
            // Sends only the query; the paging fields play no part here.
            baiduCall = ServiceFactory.createBaiduService(MusicApi.class).searchBaiduSongs( query);
            baiduCall.enqueue(new Callback<BDBean>() {
                @Override
                public void onResponse(Call<BDBean> call, Response<BDBean> response) {
                    // Results count only when result, song_info and song_list are all present and
                    // song_list is non-empty.
                    if (response.isSuccessful() && response.body() != null && response.body().result != null && response.body().result.song_info != null
                            && response.body().result.song_info.song_list != null && response.body().result.song_info.song_list.size() > 0) {
                        // If any album's company contains a fixed label string, ignoring case, the
                        // whole result is shown as empty. The return skips building and adding any
                        // tracks.
                        if (response.body().result.album_info != null && response.body().result.album_info.album_list != null) {
                            for (int j = 0; j < response.body().result.album_info.album_list.size(); j++) {
                                String company = response.body().result.album_info.album_list.get(j).company;
                                if (!TextUtils.isEmpty(company) && company.toLowerCase().contains("saregama")) {
                                    showEmpty();
                                    return;
                                }
                            }
                        }
                        // Likewise, if any artist's country contains the word for India, in
                        // Chinese or in English ignoring case, the whole result is shown as empty.
                        if (response.body().result.artist_info != null && response.body().result.artist_info.artist_list != null) {
                            for (int j = 0; j < response.body().result.artist_info.artist_list.size(); j++) {
                                String country = response.body().result.artist_info.artist_list.get(j).country;
                                if (!TextUtils.isEmpty(country) && (country.contains("印度") || country.toLowerCase().contains("india"))) {
                                    showEmpty();
                                    return;
                                }
                            }
                        }
                        ArrayList<Track> list = new ArrayList<>();
                        for (int i = 0; i < response.body().result.song_info.song_list.size(); i++) {
                            Track track = new Track();
                            track.channel = 5;
                            track.idStr = response.body().result.song_info.song_list.get(i).song_id;
                            track.setTitle(response.body().result.song_info.song_list.get(i).title);
                            track.setArtistName(response.body().result.song_info.song_list.get(i).author);
                            // Both URLs are left null for this source, so only idStr, title,
                            // author and small picture describe the song.
                            track.setFileUrl(null);
                            track.setListenUrl(null);
                            track.setImage(response.body().result.song_info.song_list.get(i).pic_small);
                            list.add(track);
                        }
                        addTracks(list);
                    } else {
                        showEmpty();
                    }
                }

                @Override
                public void onFailure(Call<BDBean> call, Throwable t) {
                    if (!call.isCanceled()) {
                        showError();
                    }
                }
            });

        } else if (sourceType == 6) {
            if (qqCall != null && !qqCall.isCanceled()) {
                qqCall.cancel();
            }
            // Sends only the query. Success needs code 0 and a non-empty data.song.list.
            qqCall = ServiceFactory.createQqMusicService(MusicApi.class).searchQqSongs( query);
            qqCall.enqueue(new Callback<QBean>() {
                @Override
                public void onResponse(Call<QBean> call, Response<QBean> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().code == 0 && response.body().data != null && response.body().data.song != null
                            && response.body().data.song.list != null && response.body().data.song.list.size() > 0) {
                        ArrayList<Track> list = new ArrayList<>();
                        for (int i = 0; i < response.body().data.song.list.size(); i++) {
                            Track track = new Track();
                            track.channel = 6;
                            track.idStr = response.body().data.song.list.get(i).songmid;
                            track.setTitle(response.body().data.song.list.get(i).songname);
                            // The artist is the first singer's name when the singer list is
                            // non-empty; otherwise the album name is used.
                            if (response.body().data.song.list.get(i).singer != null && response.body().data.song.list.get(i).singer.size() > 0) {
                                track.setArtistName(response.body().data.song.list.get(i).singer.get(0).name);
                            } else {
                                track.setArtistName(response.body().data.song.list.get(i).albumname);
                            }
                            track.setFileUrl(response.body().data.song.list.get(i).download1());
                            track.setListenUrl(response.body().data.song.list.get(i).download1());
                            track.setImage(response.body().data.song.list.get(i).getImage());
                            // All three download URLs are kept on the track, while the file and
                            // listen URLs both use download1().
                            track.downloadUrl1 = response.body().data.song.list.get(i).download1();
                            track.downloadUrl2 = response.body().data.song.list.get(i).download2();
                            track.downloadUrl3 = response.body().data.song.list.get(i).download3();
                            list.add(track);
                        }
                        addTracks(list);
                    } else {
                        showEmpty();
                    }
                }

                @Override
                public void onFailure(Call<QBean> call, Throwable t) {
                    if (!call.isCanceled()) {
                        showError();
                    }
                }
            });

        }

    }

    /**
     * Latest request per source, null until that source first loads. loadTracks cancels the
     * previous one before replacing it, and onDestroyView cancels all six.
     */
    Call<DataSet<Track>> archiveCall;
    Call<ResultBean> jamendoCall;
    Call<SoundBean[]> soundcloudCall;
    Call<XmBean> xiamiCall;
    Call<BDBean> baiduCall;
    Call<QBean> qqCall;

    /**
     * 没数据界面
     */
    private void showEmpty() {
        // A null errorTv means the views are unbound; all four are bound and cleared together, so
        // one check covers them all.
        if (errorTv != null) {
            errorTv.setVisibility(View.GONE);
            loadingPb.setVisibility(View.GONE);
            emptyTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 下载状态事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DownloadBean downloadBean) {
        // The subscription is sticky, so the most recent DownloadBean is also delivered when the
        // fragment registers. This guard drops the event unless a dialog is showing and the
        // event's file URL equals the selected track's file URL.
        if (downloadDialog == null || selectedTrack == null || downloadBean.bean == null || !downloadBean.bean.getFileUrl().equals(selectedTrack.getFileUrl())) {
            return;
        }
        // Status 1 carries progress on the dialog's 0 to 100 scale. Status 2 means completion and
        // 3 means failure, and both close the dialog; any other status is ignored.
        if (downloadBean.status == 2) {
            downloadDialog.setContent(getString(R.string.bn));
            ToastUtils.showShort("Download Success!");
            downloadDialog.dismiss();
            downloadDialog = null;

        } else if (downloadBean.status == 1) {
            downloadDialog.setProgress(downloadBean.progress);
        } else if (downloadBean.status == 3) {
            ToastUtils.showShort("Download Error!");
            downloadDialog.dismiss();
            downloadDialog = null;
        }
    }


    /**
     * The parameter shadows the field: this.tracks is the displayed list and tracks holds the new
     * rows. The loading view is hidden first, whatever the outcome.
     */
    private void addTracks(ArrayList<Track> tracks) {
        if (loadingPb != null) {
            loadingPb.setVisibility(View.GONE);
            errorTv.setVisibility(View.GONE);
            emptyTv.setVisibility(View.GONE);
        }
        if (tracks == null || tracks.size() == 0) {
            showEmpty();
        } else {
            // Example: 25 new rows, adInterval 10, two ads and adCounter 0. Ad rows go before rows
            // 1, 10 and 20 using ads 0, 1 and 0, giving 28 rows, and adCounter ends at 3.
            if (adverts.size() > 0 && tabIndex == 0) {
                //在第二条及每隔 adInterval 条之前插入广告
                for (int i = 0; i < tracks.size(); i++) {
                    if (i == 1 || (i > 0 && i % adInterval == 0)) {
                        // Ad rows are stored in the same Track list, so the adapter sees them at
                        // their interleaved positions.
                        TrackADBean adBean = new TrackADBean();
                        NativeBase ad = adverts.get(adCounter % adverts.size());
                        adCounter++;
                        adBean.nativeAd = ad;
                        this.tracks.add(adBean);
                    }
                    this.tracks.add(tracks.get(i));
                }
            } else {
                this.tracks.addAll(tracks);
            }

            if (trackAdapter != null) {
                trackAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 显示错误界面
     */
    private void showError() {
        // The visible error text is also the retry control set up in initData.
        if (errorTv != null) {
            errorTv.setVisibility(View.VISIBLE);
            loadingPb.setVisibility(View.GONE);
            emptyTv.setVisibility(View.GONE);
        }
    }
}
