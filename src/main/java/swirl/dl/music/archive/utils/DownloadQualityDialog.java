package swirl.dl.music.archive.utils;

import android.content.Context;

import com.afollestad.materialdialogs.f;

import org.greenrobot.eventbus.EventBus;

import free.music.download.mp3.song.tubemusic.downloader.R;

import swirl.dl.music.archive.adapter.TrackAdapter;
import swirl.dl.music.archive.ads.AdManager;
import swirl.dl.music.archive.business.MainActivity;
import swirl.dl.music.archive.download.DownloadManager;
import swirl.dl.music.archive.model.RewardVideoBean;
import swirl.dl.music.archive.model.Track;

public final class DownloadQualityDialog {
    public static void showQualityDialog(Context context, final Track track, final TrackAdapter.TrackSelectListener listener) {
        try {
            boolean fullVersion = MainActivity.fullVersion;

            if(fullVersion || AdManager.getInstance().isNativeAdEmpty()){
                new f.a_2(context)
                        .a("Select Quality: " + track.getTitle())
                        .b()
                        .e()
                        .b(R.array.quality_options_all)
                        .a(new f.d() {
                            @Override
                            public final void a(int i) {
                                if (i == 1) {
                                    track.setFileUrl(track.downloadUrl2);
                                } else if (i == 2) {
                                    track.setFileUrl(track.downloadUrl3);
                                } else {
                                    track.setFileUrl(track.downloadUrl1);
                                }
                                DownloadManager.getInstance().startDownload(track, listener);
                            }
                        })
                        .g();
                return;
            }

            if(AdManager.getInstance().isNativeAdLoaded()){
                new f.a_2(context)
                        .a("Select Quality: " + track.getTitle())
                        .b("* You can download Higher Quality Audios by Watching a Video")
                        .b()
                        .d()
                        .b(R.array.quality_options_reward)
                        .e()
                        .a(new f.d() {
                            @Override
                            public final void a(int i) {
                                if (i == 1) {
                                    track.setFileUrl(track.downloadUrl2);
                                } else if (i == 2) {
                                    track.setFileUrl(track.downloadUrl3);
                                } else {
                                    track.setFileUrl(track.downloadUrl1);
                                }
                                if(i == 0){
                                    DownloadManager.getInstance().startDownload(track, listener);
                                } else {
                                    EventBus.getDefault().c(new RewardVideoBean());
                                    AdManager.getInstance().hideNativeAd();
                                }
                            }
                        })
                        .g();
            } else {
                new f.a_2(context)
                        .a("Select Quality: " + track.getTitle())
                        .b()
                        .e()
                        .b(R.array.quality_options_basic)
                        .a(new f.d() {
                            @Override
                            public final void a(int i) {
                                track.setFileUrl(track.downloadUrl1);
                                DownloadManager.getInstance().startDownload(track, listener);
                            }
                        })
                        .g();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
