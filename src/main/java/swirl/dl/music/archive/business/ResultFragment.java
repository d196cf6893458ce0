package swirl.dl.music.archive.business;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import b.b_2;
import b.d;
import b.r;
import b.s;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velleno.advert.AdvertLoader;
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

    Unbinder unbinder;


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

    private int tabIndex = 0;

    private List<NativeBase> adverts = new ArrayList<>();

    private int adInterval = 10;

    private int adCounter = 0;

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
        this.page = 1;
        this.query = query;
        loadTracks();
    }

    @Override
    protected final void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        if (getArguments() != null) {
            query = getArguments().getString("q");
            sourceType = getArguments().getInt("type");
            tabIndex = getArguments().getInt("index");
        }
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        trackAdapter = new TrackAdapter(getActivity(), tracks, new TrackAdapter.TrackSelectListener() {
            @Override
            public void onTrackSelected(Track track) {
                selectedTrack = track;
                try {
                    new MaterialDialog.Builder(getActivity()).c(getResources().getColor(R.color.ah)).a(getResources().getColor(R.color.ag))
                            .a(String.format(getString(R.string.bo), track.getTitle())).c()
                            .a(GravityEnum.CENTER).f().dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            downloadDialog = null;
                        }
                    }).showListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            downloadDialog = (MaterialDialog) dialog;
                        }
                    }).g();
                } catch (Throwable ignored) {
                }
            }
        });

        mRecyclerView.setAdapter(trackAdapter);


    }

    @Override
    protected final void initData() {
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
        loadTracks();
        AdManager.getInstance().setInterstitialListener(new AdvertLoader.AdvertListener() {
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
        unbinder.unbind();
        if (archiveCall != null && !archiveCall.b()) {
            archiveCall.a();
        }
        if (jamendoCall != null && !jamendoCall.b()) {
            jamendoCall.a();
        }
        if (soundcloudCall != null && !soundcloudCall.b()) {
            soundcloudCall.a();
        }
        if (baiduCall != null && !baiduCall.b()) {
            baiduCall.a();
        }
        if (ximalayaCall != null && !ximalayaCall.b()) {
            ximalayaCall.a();
        }
        if (qqCall != null && !qqCall.b()) {
            qqCall.a();
        }
    }

    /**
     * 加载数据
     */
    private void loadTracks() {
        //先清理数据
        tracks.clear();
        //加载框展示
        if (loadingPb != null) {
            loadingPb.setVisibility(View.VISIBLE);
            errorTv.setVisibility(View.GONE);
            emptyTv.setVisibility(View.GONE);
        }
        if (sourceType == 2) {
            //archive
            archiveCall = ServiceFactory.createFreeMusicArchiveService(MusicApi.class)
                    .searchTracks(AdConfig.fmaApiKey, 50, query, page);
            archiveCall.a(new d<DataSet<Track>>() {
                @Override
                public void a(r<DataSet<Track>> response) {
                    ArrayList<Track> list = new ArrayList<>();
                    if (response.c() && response.d() != null && response.d().getItems().size() > 0) {
                        list = (ArrayList<Track>) response.d().getItems();
                        for (Track t : list) {
                            t.channel = 3;
                            t.idStr = Long.toString(t.getId());
                            t.setFileUrl(t.getArchiveDownloadUrl());
                            t.setListenUrl(t.getArchiveDownloadUrl());
                            t.setImage(t.getArchiveImage());
                        }
                    } else {
                        showEmpty();
                    }
                    addTracks(list);
                }

                @Override
                public void a(Throwable t) {
                    showError();
                }
            });
        } else if (sourceType == 1) {
            //jamendo
            jamendoCall = ServiceFactory.createJamendoService(MusicApi.class)
                    .searchJamendoTracks(AdConfig.clientId, 50, query, 0);
            jamendoCall.a(new d<ResultBean>() {
                @Override
                public void a(r<ResultBean> response) {
                    if (response.c() && response.d().headers.getCode() == 0 && response.d().results != null) {
                        ArrayList<Track> list = new ArrayList<>();
                        for (int i = 0; i < response.d().results.size(); i++) {
                            Track track = new Track();
                            track.channel = 2;
                            track.idStr = response.d().results.get(i).id;
                            track.setTitle(response.d().results.get(i).name);
                            track.setArtistName(response.d().results.get(i).artist_name);
                            track.setDuration(DateUtils.formatDuration(response.d().results.get(i).duration));
                            track.setListensCount(6668 + i);//假数据
                            track.setDownloadsCount(1000 + i);//假数据
                            track.setFileUrl(response.d().results.get(i).audio);
                            track.setListenUrl(response.d().results.get(i).audiodownload);
                            track.setImage(response.d().results.get(i).image);
                            list.add(track);
                        }
                        addTracks(list);
                    } else {
                        showEmpty();
                    }
                }

                @Override
                public void a(Throwable t) {
                    showError();
                }
            });
        } else if (sourceType == 3) {
            //soundcloud
            OkHttpClient client = new OkHttpClient.Builder()
                    .a(TimeUnit.SECONDS)
                    .b(TimeUnit.SECONDS)
                    .c(TimeUnit.SECONDS).build();
            s retrofit = new s.a_2()
                    .a("https://api.soundcloud.com/")
                    .a(b.a.a.a_2.a())
                    .a(client)
                    .a();
            MusicApi musicApi = retrofit.a(MusicApi.class);
            soundcloudCall = musicApi.searchSoundcloudTracks(AdConfig.soundId, 50, query);

            soundcloudCall.a(new d<SoundBean[]>() {
                @Override
                public void a(r<SoundBean[]> response) {

                    if (response.c() && response.d() != null && response.d().length > 0) {
                        ArrayList<Track> list = new ArrayList<>();
                        for (int i = 0; i < response.d().length; i++) {
                            Track track = new Track();
                            track.channel = 1;
                            track.idStr = Long.toString(response.d()[i].id);
                            track.setTitle(response.d()[i].title);
                            track.setArtistName(response.d()[i].getArtist());
                            track.setDuration(DateUtils.formatDuration(response.d()[i].getDuration()));
                            track.setListensCount(response.d()[i].reposts_count);
                            track.setDownloadsCount(response.d()[i].download_count);
                            track.setFileUrl(response.d()[i].getDownloadurl());
                            track.setListenUrl(response.d()[i].getDownloadurl());
                            track.setImage(response.d()[i].artwork_url);
                            list.add(track);
                        }
                        addTracks(list);
                    } else {
                        showEmpty();
                    }
                }

                @Override
                public void a(Throwable t) {
                    showError();
                }
            });

        }  else if (sourceType == 5) {
            ximalayaCall = ServiceFactory.createXiamiService(MusicApi.class).searchXiamiSongs( query);
            ximalayaCall.a(new d<XmBean>() {
                @Override
                public void a(r<XmBean> response) {
                    if (response.c() && response.d() != null && response.d().state == 0 && response.d().data != null
                            && response.d().data.songs != null && response.d().data.songs.size() > 0) {
                        ArrayList<Track> list = new ArrayList<>();
                        for (int i = 0; i < response.d().data.songs.size(); i++) {
                            Track track = new Track();
                            track.channel = 4;
                            track.idStr = response.d().data.songs.get(i).song_id;
                            track.setTitle(response.d().data.songs.get(i).song_name);
                            track.setArtistName(response.d().data.songs.get(i).album_name);
                            track.setFileUrl(response.d().data.songs.get(i).listen_file);
                            track.setListenUrl(response.d().data.songs.get(i).listen_file);
                            track.setImage(response.d().data.songs.get(i).album_logo);
                            list.add(track);
                        }
                        addTracks(list);
                    } else {
                        showEmpty();
                    }
                }

                @Override
                public void a(Throwable t) {
                    showError();
                }
            });

        }  else if (sourceType == 4) {
            baiduCall = ServiceFactory.createBaiduService(MusicApi.class).searchBaiduSongs( query);
            baiduCall.a(new d<BDBean>() {
                @Override
                public void a(r<BDBean> response) {
                    if (response.c() && response.d() != null && response.d().result != null && response.d().result.song_info != null
                            && response.d().result.song_info.song_list != null && response.d().result.song_info.song_list.size() > 0) {
                        if (response.d().result.album_info != null && response.d().result.album_info.album_list != null) {
                            for (int j = 0; j < response.d().result.album_info.album_list.size(); j++) {
                                String company = response.d().result.album_info.album_list.get(j).company;
                                if (!TextUtils.isEmpty(company) && company.toLowerCase().contains("saregama")) {
                                    showEmpty();
                                    return;
                                }
                            }
                        }
                        if (response.d().result.artist_info != null && response.d().result.artist_info.artist_list != null) {
                            for (int j = 0; j < response.d().result.artist_info.artist_list.size(); j++) {
                                String country = response.d().result.artist_info.artist_list.get(j).country;
                                if (!TextUtils.isEmpty(country) && (country.contains("印度") || country.toLowerCase().contains("india"))) {
                                    showEmpty();
                                    return;
                                }
                            }
                        }
                        ArrayList<Track> list = new ArrayList<>();
                        for (int i = 0; i < response.d().result.song_info.song_list.size(); i++) {
                            Track track = new Track();
                            track.channel = 5;
                            track.idStr = response.d().result.song_info.song_list.get(i).song_id;
                            track.setTitle(response.d().result.song_info.song_list.get(i).title);
                            track.setArtistName(response.d().result.song_info.song_list.get(i).author);
                            track.setFileUrl(null);
                            track.setListenUrl(null);
                            track.setImage(response.d().result.song_info.song_list.get(i).pic_small);
                            list.add(track);
                        }
                        addTracks(list);
                    } else {
                        showEmpty();
                    }
                }

                @Override
                public void a(Throwable t) {
                    showError();
                }
            });

        } else if (sourceType == 6) {
            qqCall = ServiceFactory.createQqMusicService(MusicApi.class).searchQqSongs( query);
            qqCall.a(new d<QBean>() {
                @Override
                public void a(r<QBean> response) {
                    if (response.c() && response.d() != null && response.d().code == 0 && response.d().data != null && response.d().data.song != null
                            && response.d().data.song.list != null && response.d().data.song.list.size() > 0) {
                        ArrayList<Track> list = new ArrayList<>();
                        for (int i = 0; i < response.d().data.song.list.size(); i++) {
                            Track track = new Track();
                            track.channel = 6;
                            track.idStr = response.d().data.song.list.get(i).songmid;
                            track.setTitle(response.d().data.song.list.get(i).songname);
                            if (response.d().data.song.list.get(i).singer != null && response.d().data.song.list.get(i).singer.size() > 0) {
                                track.setArtistName(response.d().data.song.list.get(i).singer.get(0).name);
                            } else {
                                track.setArtistName(response.d().data.song.list.get(i).albumname);
                            }
                            track.setFileUrl(response.d().data.song.list.get(i).download1());
                            track.setListenUrl(response.d().data.song.list.get(i).download1());
                            track.setImage(response.d().data.song.list.get(i).getImage());
                            track.downloadUrl1 = response.d().data.song.list.get(i).download1();
                            track.downloadUrl2 = response.d().data.song.list.get(i).download2();
                            track.downloadUrl3 = response.d().data.song.list.get(i).download3();
                            list.add(track);
                        }
                        addTracks(list);
                    } else {
                        showEmpty();
                    }
                }

                @Override
                public void a(Throwable t) {
                    showError();
                }
            });

        }

    }

    b_2<DataSet<Track>> archiveCall;
    b_2<ResultBean> jamendoCall;
    b_2<SoundBean[]> soundcloudCall;
    b_2<XmBean> ximalayaCall;
    b_2<BDBean> baiduCall;
    b_2<QBean> qqCall;

    /**
     * 没数据界面
     */
    private void showEmpty() {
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
        if (downloadDialog == null || selectedTrack == null || downloadBean.bean == null || !downloadBean.bean.getFileUrl().equals(selectedTrack.getFileUrl())) {
            return;
        }
        if (downloadBean.status == 2) {
            downloadDialog.a(getString(R.string.bn));
            ToastUtils.showShort("Download Success!");
            downloadDialog.dismiss();
            downloadDialog = null;

        } else if (downloadBean.status == 1) {
            downloadDialog.a(downloadBean.progress);
        } else if (downloadBean.status == 3) {
            ToastUtils.showShort("Download Error!");
            downloadDialog.dismiss();
            downloadDialog = null;
        }
    }


    private void addTracks(ArrayList<Track> tracks) {
        if (loadingPb != null) {
            loadingPb.setVisibility(View.GONE);
            errorTv.setVisibility(View.GONE);
            emptyTv.setVisibility(View.GONE);
        }
        if (tracks == null || tracks.size() == 0) {
            showEmpty();
        } else {
            if (adverts.size() > 0 && tabIndex == 0) {
                //在第二条及每隔 adInterval 条之前插入广告
                for (int i = 0; i < tracks.size(); i++) {
                    if (i == 1 || (i > 0 && i % adInterval == 0)) {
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
        if (errorTv != null) {
            errorTv.setVisibility(View.VISIBLE);
            loadingPb.setVisibility(View.GONE);
            emptyTv.setVisibility(View.GONE);
        }
    }
}
