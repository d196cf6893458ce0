/*
 * Shows the download folder, a list of download tasks and a banner ad. onPostInit requests the
 * banner, fills in the path text and attaches a TaskAdapter. onEvent then receives DownloadBean
 * updates on the main thread and refreshes that list. When an event's status is 2, it may show the
 * rating dialog and asks the media scanner to index the downloaded file.
 */
package swirl.dl.music.archive.business;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velleno.advert.banner.BannerAd;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import swirl.dl.music.archive.App;
import swirl.dl.music.archive.SettingsStore;
import swirl.dl.music.archive.ads.AdManager;
import swirl.dl.music.archive.adapter.TaskAdapter;
import swirl.dl.music.archive.base.BaseFragment;
import swirl.dl.music.archive.download.DownloadManager;
import swirl.dl.music.archive.model.DownloadBean;
import swirl.dl.music.archive.rate.RateManager;
import swirl.dl.music.archive.special.ReferralHelper;
import swirl.dl.music.archive.utils.RecyclerViewNoBugLinearLayoutManager;

public class DownloadFragment extends BaseFragment {

    Unbinder binding;
    @BindView(R.id.gt)
    TextView pathTv;
    @BindView(R.id.cn)
    RecyclerView downloadRecyclerview;
    @BindView(R.id.b0)
    LinearLayout mBannerContainerll;

    private boolean downloadFinished = false;

    TaskAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.b3;
    }

    @Override
    protected void initViews(View finder) {
        binding = ButterKnife.bind(this, finder);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();

        AdManager.getInstance().getBanner(getContext(), new AdManager.BannerReadyListener() {
            @Override
            public void onAdReady(BannerAd ad) {
                // The banner can arrive after onDestroyView has nulled the container, so a late ad
                // is dropped.
                if(mBannerContainerll != null) {
                    mBannerContainerll.setVisibility(View.VISIBLE);
                    ad.attachTo(mBannerContainerll);
                }
            }
        });

        // Shows the directory that DownloadManager saves into.
        pathTv.setText(DownloadManager.getInstance().getDownloadDir());
        downloadRecyclerview.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));

        adapter = new TaskAdapter(getActivity(), new View.OnClickListener(){
            @Override
            public void onClick(View v) {

            }
        });
        downloadRecyclerview.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Sticky delivery also hands over the last DownloadBean posted with postSticky when this
     * subscriber registers, not only later posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DownloadBean event) {
        if (event.status == 2) {
            downloadFinished = true;
            // For example, with no super referral and finishedDownloads at 2, the dialog shows for
            // any such event; below 2, it needs the bean's channel to be 1.
            if(!ReferralHelper.isSuperReferred() && ((event.bean != null && event.bean.channel == 1) || SettingsStore.finishedDownloads >= 2)) {
                RateManager.getInstance().showRateDialog(getActivity());
            }

            // ask the media scanner to index the downloaded file
            try {
                if (event.bean != null && !TextUtils.isEmpty(event.bean.location)) {
                    // Builds a file URI from the task's folder and file name for the scanner
                    // broadcast.
                    Uri uri= Uri.fromFile(new File(event.bean.location, event.bean.fileName));
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri);
                    App.getInstance().sendBroadcast(intent);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // Runs for every event, whatever its status; adapter stays null until onPostInit creates
        // it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
