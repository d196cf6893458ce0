/*
 * Shows a mixed list of tracks and native ads, choosing each row's view type from the ordinal of
 * the item's ItemType. Video rows show title, artist, image, counts and duration, and they carry
 * three click targets. The "more" icon opens TrackOptionsDialog, the info area calls playTrack,
 * and the download icon calls downloadTrack. Ad rows replace their content with the view bound by
 * the item's nativeAd. playTrack and downloadTrack share one rule. A track without a file URL is
 * first rebuilt from a remote lookup: channel 5 through createBaiduService by idStr, channel 3
 * through trackService by numeric id. The rebuilt track then goes to PlayerActivity or
 * DownloadManager.
 */
package swirl.dl.music.archive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.util.ArrayList;

import swirl.dl.music.archive.SettingsStore.ItemType;
import swirl.dl.music.archive.ads.AdConfig;
import swirl.dl.music.archive.api.MusicApi;
import swirl.dl.music.archive.api.ServiceFactory;
import swirl.dl.music.archive.download.DownloadManager;
import swirl.dl.music.archive.model.BDSongBean;
import swirl.dl.music.archive.model.Track;
import swirl.dl.music.archive.model.TrackADBean;
import swirl.dl.music.archive.player.PlayerActivity;
import swirl.dl.music.archive.utils.DownloadQualityDialog;
import swirl.dl.music.archive.utils.ImageLoader;
import swirl.dl.music.archive.utils.ToastUtils;
import swirl.dl.music.archive.view.TrackOptionsDialog;

public final class TrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Not called inside this adapter; it is passed on to DownloadManager.startDownload and
     * DownloadQualityDialog.
     */
    public interface TrackSelectListener {
        void onTrackSelected(Track track);
    }


    private Context context;
    private TrackSelectListener listener;
    private ArrayList<Track> tracks;
    /**
     * Created once per adapter and used for the channel 3 lookups in both playTrack and
     * downloadTrack.
     */
    MusicApi trackService;


    public TrackAdapter(Context context, ArrayList<Track> tracks, TrackSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.tracks = tracks;
        trackService = ServiceFactory.createFreeMusicArchiveService(MusicApi.class);
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the view type, and onCreateViewHolder compares against the same
        // ordinals, so the two must keep using one ItemType.
        return tracks.get(position).getItemType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.ITEM_VIDEO.ordinal()) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bi, parent, false);
            return new VideoSmallHolder(v);
        } else if(viewType == ItemType.ITEM_AD.ordinal()){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bb, parent, false);
            return new AdHolder(v);
        }
        return null;
    }


    /**
     * Holds no views of its own. onBindViewHolder casts its itemView to ViewGroup and replaces its
     * children.
     */
    public final class AdHolder extends RecyclerView.ViewHolder {
        public AdHolder(View view) {
            super(view);
        }
    }

    public class VideoSmallHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dv)
        ImageView imageIv;
        @BindView(R.id.jp)
        TextView titleTv;
        @BindView(R.id.at)
        TextView artistTv;
        @BindView(R.id.jw)
        LinearLayout trackDetail;
        @BindView(R.id.eq)
        TextView listenTv;
        @BindView(R.id.cq)
        TextView durationTv;
        @BindView(R.id.co)
        TextView downloadTv;
        @BindView(R.id.e_)
        ImageView downloadIv;
        @BindView(R.id.eb)
        ImageView moreIv;
        @BindView(com.facebook.R.id.info)
        ViewGroup info;

        public VideoSmallHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through TrackAdapter$VideoSmallHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof VideoSmallHolder){
            final Track track = tracks.get(position);

            VideoSmallHolder videoViewHolder = (VideoSmallHolder) holder;
            videoViewHolder.titleTv.setText(track.getTitle());
            videoViewHolder.artistTv.setText(track.getArtistName());

            // No image load is started for a null or empty image URL; the recycled holder's
            // pending load is cancelled and its image reset to the placeholder.
            if (!TextUtils.isEmpty(track.getImage())) {
                ImageLoader.loadImage(videoViewHolder.imageIv, track.getImage());
            } else {
                Picasso.with(context).cancelRequest(videoViewHolder.imageIv);
                videoViewHolder.imageIv.setImageResource(R.drawable.image_placeholder);
            }


            // Listeners are reattached on every bind, so each one captures the track now shown in
            // this recycled holder.
            videoViewHolder.moreIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackOptionsDialog dialog = new TrackOptionsDialog(v.getContext());
                    dialog.setTrack(track);
                    dialog.show();
                }
            });

            // An empty duration hides the whole detail block, including the listen count.
            if(TextUtils.isEmpty(track.getDuration())){
                videoViewHolder.trackDetail.setVisibility(View.GONE);
            } else {
                videoViewHolder.trackDetail.setVisibility(View.VISIBLE);
                videoViewHolder.listenTv.setText(String.valueOf(track.getListensCount()));
                videoViewHolder.durationTv.setText(String.valueOf(track.getDuration()));
            }

            // Shown whatever the duration, so the download count is set even when the detail block
            // is hidden.
            videoViewHolder.downloadTv.setText(String.valueOf(track.getDownloadsCount()));

            videoViewHolder.info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bound position becomes the player's start index only when the track
                    // already has a file URL; otherwise playTrack builds a single-item list.
                    playTrack(track, position);
                }
            });

            videoViewHolder.downloadIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadTrack(track);
                }
            });

        } else if(holder instanceof AdHolder){
            // Ad rows must be TrackADBean instances; the ItemType ordinal decides which items
            // reach this cast.
            TrackADBean adBean = (TrackADBean) tracks.get(position);
            ViewGroup holderView = (ViewGroup) holder.itemView;
            // A fresh ad layout is inflated without attaching. The old children are then removed
            // so the recycled holder shows exactly one ad view.
            View layoutAd = LayoutInflater.from(context).inflate(R.layout.ba, holderView, false);
            holderView.removeAllViews();
            holderView.addView(adBean.nativeAd.bindView(layoutAd));
        }
    }

    public void downloadTrack(final Track track) {
        // With no file URL, only channels 5 and 3 start a lookup; any other channel leads to no
        // action.
        if (track == null || TextUtils.isEmpty(track.getFileUrl())) {
            if (track.channel == 5) {
                // Looked up by idStr. Only a response carrying songinfo and bitrate builds a new
                // Track, and the same file link serves as both file and listen URL.
                ServiceFactory.createBaiduService(MusicApi.class).getBaiduSong(track.idStr).enqueue(new Callback<BDSongBean>() {
                    @Override
                    public void onResponse(Call<BDSongBean> call, Response<BDSongBean> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().songinfo != null && response.body().bitrate != null) {
                            Track baiduTrack = new Track();
                            baiduTrack.channel = 5;
                            baiduTrack.idStr = response.body().songinfo.song_id;
                            baiduTrack.setTitle(response.body().songinfo.title);
                            baiduTrack.setArtistName(response.body().songinfo.author);
                            baiduTrack.setFileUrl(response.body().bitrate.file_link);
                            baiduTrack.setListenUrl(response.body().bitrate.file_link);
                            baiduTrack.setImage(response.body().songinfo.pic_small);
                            DownloadManager.getInstance().startDownload(baiduTrack, listener);
                        } else {
                            ToastUtils.showShort("Error");
                        }
                    }

                    @Override
                    public void onFailure(Call<BDSongBean> call, Throwable t) {
                        ToastUtils.showShort("Error");
                    }
                });
            } else if(track.channel == 3) {
                // Retrofit delivers these callbacks on the Android main thread, so they may show
                // toasts and start downloads directly.
                trackService.getTrack(track.getId(), AdConfig.fmaApiKey).enqueue(new Callback<Track>() {
                    @Override
                    public void onResponse(Call<Track> call, Response<Track> response) {
                        if (response.isSuccessful()) {
                            Track rsTrack = response.body();
                            // Reuses the response body. For example, id 42 gives idStr "42", and
                            // the archive download URL serves as both file and listen URL.
                            rsTrack.channel = 3;
                            rsTrack.idStr = Long.toString(rsTrack.getId());
                            rsTrack.setFileUrl(rsTrack.getArchiveDownloadUrl());
                            rsTrack.setListenUrl(rsTrack.getArchiveDownloadUrl());
                            rsTrack.setImage(rsTrack.getArchiveImage());
                            DownloadManager.getInstance().startDownload(rsTrack, listener);
                        } else {
                            ToastUtils.showShort("Error");
                        }
                    }

                    @Override
                    public void onFailure(Call<Track> call, Throwable t) {
                        ToastUtils.showShort("Error");
                    }
                });
            }
        } else {
            // A channel 6 track that has a file URL goes through the quality dialog instead of
            // downloading straight away.
            if(track.channel == 6) {
                DownloadQualityDialog.showQualityDialog(context, track, listener);
                return;
            }

            DownloadManager.getInstance().startDownload(track, listener);
        }
    }

    public void playTrack(final Track track, int position) {
        if (track == null || TextUtils.isEmpty(track.getFileUrl())) {
            if (track.channel == 5) {
                ServiceFactory.createBaiduService(MusicApi.class).getBaiduSong(track.idStr).enqueue(new Callback<BDSongBean>() {
                    @Override
                    public void onResponse(Call<BDSongBean> call, Response<BDSongBean> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().songinfo != null && response.body().bitrate != null) {
                            Track baiduTrack = new Track();
                            baiduTrack.channel = 5;
                            baiduTrack.idStr = response.body().songinfo.song_id;
                            baiduTrack.setTitle(response.body().songinfo.title);
                            baiduTrack.setArtistName(response.body().songinfo.author);
                            baiduTrack.setFileUrl(response.body().bitrate.file_link);
                            baiduTrack.setListenUrl(response.body().bitrate.file_link);
                            baiduTrack.setImage(response.body().songinfo.pic_small);
                            // A single-item list with start index 0 plays only the looked-up
                            // track.
                            ArrayList<Track> list = new ArrayList<>();
                            list.add(baiduTrack);
                            PlayerActivity.start(context, list, 0);
                        } else {
                            ToastUtils.showShort("Error");
                        }
                    }

                    @Override
                    public void onFailure(Call<BDSongBean> call, Throwable t) {
                        ToastUtils.showShort("Error");
                    }
                });
            } else if (track.channel == 3) {
                trackService.getTrack(track.getId(), AdConfig.fmaApiKey).enqueue(new Callback<Track>() {
                    @Override
                    public void onResponse(Call<Track> call, Response<Track> response) {
                        if (response.isSuccessful()) {
                            ArrayList<Track> list = new ArrayList<>();
                            list.add(response.body());
                            // The loop covers one element: the response body patched the same way
                            // as in downloadTrack.
                            for (Track rsTrack : list) {
                                rsTrack.channel = 3;
                                rsTrack.idStr = Long.toString(rsTrack.getId());
                                rsTrack.setFileUrl(rsTrack.getArchiveDownloadUrl());
                                rsTrack.setListenUrl(rsTrack.getArchiveDownloadUrl());
                                rsTrack.setImage(rsTrack.getArchiveImage());
                            }
                            PlayerActivity.start(context, list, 0);
                        } else {
                            ToastUtils.showShort("Error");
                        }
                    }

                    @Override
                    public void onFailure(Call<Track> call, Throwable t) {
                        ToastUtils.showShort("Error");
                    }
                });
            }
        } else {
            // The full adapter list is passed, with the tapped position as the start index.
            PlayerActivity.start(context, tracks, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return tracks == null ? 0 : tracks.size();
    }
}
