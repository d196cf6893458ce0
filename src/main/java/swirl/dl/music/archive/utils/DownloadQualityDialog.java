package swirl.dl.music.archive.utils;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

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

            if(fullVersion || AdManager.getInstance().isRewardAdEmpty()){
                new MaterialDialog.Builder(context)
                        .title("Select Quality: " + track.getTitle())
                        .items(R.array.quality_options_all)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public final void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                if (position == 1) {
                                    track.setFileUrl(track.downloadUrl2);
                                } else if (position == 2) {
                                    track.setFileUrl(track.downloadUrl3);
                                } else {
                                    track.setFileUrl(track.downloadUrl1);
                                }
                                DownloadManager.getInstance().startDownload(track, listener);
                            }
                        })
                        .show();
                return;
            }

            if(AdManager.getInstance().isRewardAdReady()){
                new MaterialDialog.Builder(context)
                        .title("Select Quality: " + track.getTitle())
                        .content("* You can download Higher Quality Audios by Watching a Video")
                        .items(R.array.quality_options_reward)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public final void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                if (position == 1) {
                                    track.setFileUrl(track.downloadUrl2);
                                } else if (position == 2) {
                                    track.setFileUrl(track.downloadUrl3);
                                } else {
                                    track.setFileUrl(track.downloadUrl1);
                                }
                                if(position == 0){
                                    DownloadManager.getInstance().startDownload(track, listener);
                                } else {
                                    EventBus.getDefault().post(new RewardVideoBean());
                                    AdManager.getInstance().showRewardAd();
                                }
                            }
                        })
                        .show();
            } else {
                new MaterialDialog.Builder(context)
                        .title("Select Quality: " + track.getTitle())
                        .items(R.array.quality_options_basic)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public final void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                track.setFileUrl(track.downloadUrl1);
                                DownloadManager.getInstance().startDownload(track, listener);
                            }
                        })
                        .show();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
