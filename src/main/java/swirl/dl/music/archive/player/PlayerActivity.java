/*
 * A full-screen player that plays only the video items of a track list. start() filters the list
 * and passes the videos and a start index as extras, and initParams rebuilds them into a PlayList.
 * Playback begins when a PlaybackControl is available, in initPresenter or in onServiceBound. The
 * activity then listens to the engine and redraws title, cover, play icon and seek bar from its
 * callbacks, while progressUpdater polls the position once a second during playback. The download
 * button starts a download of the current song, and a dialog tracks it through DownloadBean
 * events.
 */
package swirl.dl.music.archive.player;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import swirl.dl.music.archive.SettingsStore;
import swirl.dl.music.archive.ads.AdManager;
import swirl.dl.music.archive.adapter.TrackAdapter;
import swirl.dl.music.archive.base.BaseActivity;
import swirl.dl.music.archive.download.DownloadManager;
import swirl.dl.music.archive.model.DownloadBean;
import swirl.dl.music.archive.model.PlayList;
import swirl.dl.music.archive.model.RewardVideoBean;
import swirl.dl.music.archive.model.Track;
import swirl.dl.music.archive.utils.DateUtils;
import swirl.dl.music.archive.utils.DownloadQualityDialog;
import swirl.dl.music.archive.utils.ToastUtils;
import swirl.dl.music.archive.view.ShadowImageView;

public class PlayerActivity extends BaseActivity
        implements PlaybackControl.PlaybackListener, PlayerContract.PlayerView{
    @BindView(R.id.az)
    ImageView backIv;
    @BindView(R.id.cm)
    ImageView downloadIv;

    @BindView(R.id.jx)
    ImageView imageContainer;
    @BindView(R.id.jy)
    ShadowImageView imageViewAlbum;
    @BindView(R.id.jg)
    TextView textViewName;
    @BindView(R.id.je)
    TextView textViewArtist;
    @BindView(R.id.jh)
    TextView textViewProgress;
    @BindView(R.id.jf)
    TextView textViewDuration;
    @BindView(com.velleno.advert.R.id.seek_bar)
    SeekBar seekBarProgress;

    @BindView(R.id.bb)
    ImageView buttonPlayModeToggle;
    @BindView(R.id.bd)
    ImageView buttonPlayToggle;
    @BindView(R.id.ba)
    AppCompatImageView buttonPlayLast;
    @BindView(R.id.bc)
    AppCompatImageView buttonPlayNext;
    @BindView(R.id.b_)
    MaterialProgressBar buttonLoading;

    @BindView(R.id.ei)
    LinearLayout layoutProgress;
    @BindView(R.id.eh)
    LinearLayout layoutPlayControls;

    /**
     * Main-thread handler running progressUpdater; each post is preceded by removeCallbacks so
     * update loops do not pile up.
     */
    private Handler handler = new Handler();
    /**
     * Null until onServiceBound and again after onServiceUnbound, which is why most actions check
     * it first.
     */
    private PlaybackControl playbackService;
    /**
     * Built in initParams from the intent extras and handed to the service in startPlayback.
     */
    private PlayList playList;
    private int startIndex;   //开始播放时videos 集合中的index
    /**
     * Set through setCallback and detached in onDestroy.
     */
    private PlayerContract.ViewCallback callback;

    /**
     * Polls the engine once a second while it plays and maps position to seek-bar progress:
     * position 30000 of a track duration 120000 gives 0.25, and with a max of 1000 that is
     * progress 250. The loop ends itself when playback stops.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public final void run() {
            if (playbackService.isPlaying()) {
                // The divisor is the track's realduration, not the engine's getDuration; a zero
                // duration with a non-zero position gives infinity, which casts to
                // Integer.MAX_VALUE.
                float percent = (float) playbackService.getCurrentPosition() / getTrackDuration();

                int progress = (int) (seekBarProgress.getMax() * percent);

                textViewProgress.setText(DateUtils.formatTime(playbackService.getCurrentPosition()));
                textViewDuration.setText(DateUtils.formatTime(playbackService.getDuration()));
                // Out-of-range progress returns before reposting, so the update loop stops until
                // something restarts it.
                if (progress < 0 || progress > seekBarProgress.getMax()) {
                    return;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    seekBarProgress.setProgress(progress, true);
                } else {
                    seekBarProgress.setProgress(progress);
                }

                handler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Non-null only while the download dialog is showing; cleared on dismiss and on a final
     * download status.
     */
    private MaterialDialog progressDialog;
    /** Picasso holds a Target only weakly, so the cover's target is kept here while it loads. */
    private Target coverTarget;
    /**
     * The track whose DownloadBean events may update the dialog, matched by file URL.
     */
    private Track downloadingTrack;

    @Override
    public final void setCallback(PlayerContract.ViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Keeps only video items and remaps the chosen index to its place among them. For items
     * [audio, video, audio, video] and index 3, one video precedes it, so videoIndex is 1. An
     * index past the list leaves videoIndex at 0.
     */
    public static void start(Context context, ArrayList<Track> playlist, int index) {
        Intent intent = new Intent(context, PlayerActivity.class);
        ArrayList<Track> videos = new ArrayList<>();

        //过滤播放列表中的视频数据
        int currIndex = 0;
        int videoIndex = 0;
        for (Track song : playlist) {
            if (currIndex == index) {
                videoIndex = videos.size();
            }

            if(song.getItemType() == SettingsStore.ItemType.ITEM_VIDEO){
                videos.add(song);
            }
            ++currIndex;
        }

        // Without any video the activity is not launched.
        if(videos.isEmpty()){
            return;
        }

        intent.putExtra("videos", videos);
        intent.putExtra("index", videoIndex);

        // Android requires a new task when an activity is started from a non-Activity context.
        if(!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutId() {
        // Window features only take effect before content is set, so they are requested alongside
        // the layout choice.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return R.layout.a2;
    }

    @Override
    protected final void initParams(Bundle extras) {
        super.initParams(extras);

        ArrayList<Track> list = (ArrayList<Track>) getIntent().getSerializableExtra("videos");
        startIndex = getIntent().getIntExtra("index", 0);
        // Without the extra the screen closes; playList stays null, and startPlayback returns
        // early on null.
        if(list == null){
            finish();
            return;
        }

        // 创建歌单
        playList = new PlayList();
        playList.songs.clear();
        playList.songs.addAll(list);
        // Keeps the list's own index in step with the start index passed to playPlaylist.
        playList.playingIndex = startIndex;
    }

    @Override
    protected final void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected final void initViews() {
        super.initViews();

        // While the user drags, only the time text follows the thumb; the updater is paused and
        // the seek happens on release.
        seekBarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    showProgress(progress);
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
                handler.removeCallbacks(progressUpdater);
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
                if (playbackService == null) return;
                seekTo(toPlaybackPosition(seekBar.getProgress()));
                // The updater is restarted only while playing, because it would stop itself at
                // once otherwise.
                if (playbackService.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    handler.post(progressUpdater);
                }
            }
        });

        // Passed to both download paths; when called it opens a dialog with a 0–100 progress bar
        // naming the track, and the show and dismiss listeners keep progressDialog in step with
        // it.
        trackListener = new TrackAdapter.TrackSelectListener() {
            @Override
            public void onTrackSelected(Track track) {
                try {
                    new MaterialDialog.Builder(PlayerActivity.this)
                            .backgroundColor(getResources().getColor(R.color.ah))
                            .contentColor(getResources().getColor(R.color.ag))
                            .content(String.format(getString(R.string.bo), track.getTitle()) )
                            .progress(false, 100)
                            .contentGravity(GravityEnum.CENTER)
                            .dismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    progressDialog = null;
                                }
                            }).showListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            progressDialog = (MaterialDialog) dialog;
                        }
                    })
                            .show();
                } catch (Throwable e) {
                    // If building or showing the dialog throws, the error is dropped and
                    // progressDialog stays null, so download events for this track are ignored.
                    return;
                }
            }
        };
    }

    @Override
    protected final void initPresenter() {
        new PlayerInitializer(this, this).init();
        // 播放歌曲
        if(playbackService != null){
            startPlayback(playList, startIndex);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Resumes progress polling when the screen returns while audio is still playing.
        if (playbackService != null && playbackService.isPlaying()) {
            handler.removeCallbacks(progressUpdater);
            handler.post(progressUpdater);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Polling stops while the screen is hidden; playback itself continues.
        handler.removeCallbacks(progressUpdater);
    }

    @OnClick(R.id.bd)
    public void onPlayToggleAction(View v) {
        if (playbackService == null) {
            return;
        }

        if (playbackService.isPlaying()){
            playbackService.pause();
        }else{
            playbackService.play();
        }
    }

    @OnClick(R.id.bb)
    public void onPlayModeToggleAction(View v) {
        if (playbackService == null) {
            return;
        }

        // Cycles from the saved mode to the next one, stores its name under "playMode" with a
        // synchronous commit, then applies it to the service and the icon.
        PlayMode playMode = PlayMode.next(PlayModeStore.load(this));
        SharedPreferences prefs = getSharedPreferences("config.xml",
                Context.MODE_PRIVATE);
        prefs.edit().putString("playMode", playMode.name()).commit();
        playbackService.setPlayMode(playMode);
        showPlayMode(playMode);
    }

    @OnClick(R.id.ba)
    public void onPlayLastAction(View v) {
        if (playbackService == null) {
            return;
        }

        playbackService.playLast();
    }

    @OnClick(R.id.bc)
    public void onPlayNextAction(View v){
        if (playbackService == null) {
            return;
        }

        playbackService.playNext();
    }

    TrackAdapter.TrackSelectListener trackListener;
    @OnClick(R.id.cm)
    public void onDownloadAction(View view) {
        // Does nothing when the list has no current song.
        Track track = playList.getCurrentSong();
        if (track != null) {
            downloadingTrack = track;
            // Channel 6 tracks go through a quality choice first; all others start downloading
            // directly.
            if (track.channel == 6) {
                DownloadQualityDialog.showQualityDialog(this, track, trackListener);
            } else {
                DownloadManager.getInstance().startDownload(track, trackListener);
            }
        }
    }

    @OnClick(R.id.az)
    public void onBackClicked() {
        finish();
    }

    /**
     * Applies the saved play mode to the list before the service receives it, then shows the
     * current song at once without waiting for engine callbacks.
     */
    private void startPlayback(PlayList playList, int startIndex) {
        if (playList == null)
            return;

        playList.setPlayMode(PlayModeStore.load(this));
        playbackService.playPlaylist(playList, startIndex);
        showTrack(playList.getCurrentSong());
    }

    /**
     * Updates only the elapsed-time text; the seek bar already shows the user's position.
     */
    private void showProgress(int progress) {
        int position = toPlaybackPosition(progress);
        textViewProgress.setText(DateUtils.formatTime(position));
    }

    private void seekTo(int position) {
        if (playbackService == null) {
            return;
        }

        playbackService.seekTo(position);
    }

    /**
     * Maps seek-bar progress back to a position: progress 500 of max 1000 on a 200000 duration
     * gives 100000.
     */
    private int toPlaybackPosition(int progress) {
        float percent = (float) progress / seekBarProgress.getMax();
        return (int) (getTrackDuration() * percent);
    }

    private int getTrackDuration() {
        // Returns 0 with no service or no current track, so later conversions yield position 0.
        if (playbackService == null) {
            return 0;
        }

        Track track = playbackService.getCurrentTrack();

        return track != null ? track.realduration : 0;
    }

    @Override
    public final void onTrackChanged(@Nullable Track playingTrack) {
        showTrack(playingTrack);
    }

    @Override
    public final void onTrackStarted(@Nullable Track playingTrack) {
        showTrack(playingTrack);
    }

    @Override
    public final void onBufferingChanged(boolean isBuffering) {
        if (isBuffering) {
            buttonLoading.setVisibility(View.VISIBLE);
        }else{
            buttonLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onTrackStopped(@Nullable Track stoppedTrack) {
        showTrack(stoppedTrack);
    }

    /**
     * Swaps the play icon, spins or halts the cover, and starts or stops polling to match the new
     * state.
     */
    @Override
    public final void onPlayStateChanged(boolean isPlaying) {
        buttonPlayToggle.setImageResource(isPlaying ? R.drawable.c : R.drawable.d);

        if (isPlaying) {
            imageViewAlbum.resumeRotation();
            handler.removeCallbacks(progressUpdater);
            handler.post(progressUpdater);
        } else {
            imageViewAlbum.pauseRotation();
            handler.removeCallbacks(progressUpdater);
        }
    }

    @Override
    public final void onServiceBound(PlaybackService service) {
        playbackService = service;

        // The listener is registered before startPlayback so callbacks raised by starting playback
        // reach this screen.
        playbackService.addListener(this);

        // 播放歌曲
        startPlayback(playList, startIndex);
    }

    @Override
    public final void onServiceUnbound() {
        // Unregisters before dropping the reference, so the engine no longer calls into this
        // activity.
        playbackService.removeListener(this);
        playbackService = null;
    }

    @Override
    public final void showTrack(@Nullable final Track track) {
        // A null track resets the screen: cover rotation, play icon, seek bar, time text and
        // playback position go back to zero and polling stops.
        if (track == null) {
            imageViewAlbum.resetRotation();
            buttonPlayToggle.setImageResource(R.drawable.d);
            seekBarProgress.setProgress(0);
            showProgress(0);
            seekTo(0);
            handler.removeCallbacks(progressUpdater);
            return;
        }

        textViewName.setText(track.getTitle());
        textViewArtist.setText(track.getArtistName());
        textViewDuration.setText(DateUtils.formatTime(track.realduration));

        // Tracks without an image URL show a default cover; errors setting it are swallowed.
        if (TextUtils.isEmpty(track.getImage())) {
            try {
                imageViewAlbum.setImageResource(R.drawable.c5);
            } catch (Throwable e) {
            }
        }else {
            // Only a loaded bitmap reaches the view; onPrepareLoad and onBitmapFailed leave the
            // current image in place.
            Picasso.with(this)
                    .load(track.getImage())
                    .placeholder(R.drawable.c4)
                    .error(R.drawable.c4)
                    .into(coverTarget = new Target() {
                        @Override
                        public final void onPrepareLoad(Drawable placeHolderDrawable) {
                        }

                        @Override
                        public final void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                            imageViewAlbum.setImageBitmap(bitmap);
                        }

                        @Override
                        public final void onBitmapFailed(Drawable errorDrawable) {
                        }
                    });
        }

        // Rotation and polling are stopped first and restarted only if the engine is playing, so a
        // track shown while paused keeps a still cover.
        imageViewAlbum.pauseRotation();
        handler.removeCallbacks(progressUpdater);
        if (playbackService.isPlaying()) {
            imageViewAlbum.startRotation();

            handler.post(progressUpdater);
            buttonPlayToggle.setImageResource(R.drawable.c);
        }
    }

    @Override
    public final void showPlayMode(PlayMode playMode) {
        // A null mode falls back to the default so an icon is always chosen.
        playMode = playMode == null ? PlayMode.getDefault() : playMode;

        switch (playMode) {
            case LOOP:
                buttonPlayModeToggle.setImageResource(R.drawable.g);
                break;
            case SHUFFLE:
                buttonPlayModeToggle.setImageResource(R.drawable.h);
                break;
            case SINGLE:
                buttonPlayModeToggle.setImageResource(R.drawable.i);
                break;
            case LIST:
                buttonPlayModeToggle.setImageResource(R.drawable.f);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the callback set through setCallback and releases the ad manager when the
        // screen is destroyed.
        callback.detach();

        AdManager.getInstance().release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RewardVideoBean bean) {
        if(playbackService != null){
            playbackService.pause();
        }
    }

    /**
     * Sticky, so the last posted download event is also delivered on subscription. Only events for
     * downloadingTrack's file URL count, and only while the dialog is open: status 1 updates
     * progress, 2 reports success and closes the dialog, 3 reports an error and closes it, and
     * other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true) public void onEvent(DownloadBean bean){
        if (progressDialog != null && downloadingTrack != null) {
            if (bean.bean != null && bean.bean.getFileUrl().equals(downloadingTrack.getFileUrl())) {
                if (bean.status == 2) {
                    progressDialog.setContent(getString(R.string.bn));
                    ToastUtils.showShort("Download Success!");
                    progressDialog.dismiss();
                    progressDialog = null;
                } else if (bean.status == 1) {
                    progressDialog.setProgress(bean.progress);
                } else if (bean.status == 3) {
                    ToastUtils.showShort("Download Error!");
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        }
    }
}
