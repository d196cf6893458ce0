/*
 * Lists download tasks in a RecyclerView, reading them directly from the DownloadManager
 * singleton's reversed track list. Each row shows the track's image, title and progress. Tapping a
 * row opens PlayerActivity with the whole list and that position. The delete button plays an
 * explosion effect, then removes the track, refreshes the list and saves the remaining tracks. The
 * cut button opens the cutter only for finished downloads. Position, item count and click handling
 * all re-read the same reversed list, so they stay in step only while the manager keeps that
 * list's order.
 */
package swirl.dl.music.archive.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.io.File;
import java.util.ArrayList;

import swirl.dl.music.archive.SettingsStore;
import swirl.dl.music.archive.business.ringtone.CutterModel;
import swirl.dl.music.archive.download.DownloadManager;
import swirl.dl.music.archive.model.Track;
import swirl.dl.music.archive.player.PlayerActivity;
import swirl.dl.music.archive.utils.CutterLauncher;
import swirl.dl.music.archive.utils.ImageLoader;
import swirl.dl.music.archive.utils.ToastUtils;

import tyrantgit.explosionfield.ExplosionField;

public final class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ExplosionField explosionField;

    private Context context;
    private View.OnClickListener clickListener;

    /**
     * The context must be an Activity, because the explosion overlay attaches to its window; any
     * other Context fails the cast with ClassCastException.
     */
    public TaskAdapter(Context xcontext, View.OnClickListener listener) {
        this.context = xcontext;
        this.clickListener = listener;
        explosionField = ExplosionField.attach2Window((Activity) this.context);

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.bh, parent, false);
        return new MyViewHolder(root);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The adapter holds no list of its own, so each bind reads the current reversed list from
        // the manager.
        final Track track = DownloadManager.getInstance().getReversedTracks().get(position);
        MyViewHolder viewHolder = (MyViewHolder) holder;

        viewHolder.itemName.setText(track.getTitle());
        if (!TextUtils.isEmpty(track.getImage())) {
            ImageLoader.loadImage(viewHolder.itemIcon, track.getImage());
        } else {
            // Without an image, any pending Picasso load for this recycled view is cancelled
            // first, so an earlier track's image cannot arrive later and replace the placeholder.
            Picasso.with(context).cancelRequest(viewHolder.itemIcon);
            viewHolder.itemIcon.setImageResource(R.drawable.image_placeholder);
        }


        // The row stores its position, not the Track, because the player needs the index into the
        // full list.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Track> tracks = DownloadManager.getInstance().getReversedTracks();
                // The position comes from the last bind, so a later change to the list before a
                // rebind could point it at a different track.
                int position = (Integer) v.getTag();

                PlayerActivity.start(v.getContext(), tracks, position);
            }
        });


        // The default tag holds the Track for the delete handler. A keyed tag, whose key is a
        // string resource id, holds the button view itself.
        viewHolder.itemDelete.setTag(track);
        // keep the view itself under a second key for the explosion effect
        viewHolder.itemDelete.setTag(com.velleno.advert.R.string.app_name, viewHolder.itemDelete);
        viewHolder.itemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Track clickedTrack = (Track) v.getTag();
                // The effect is started before removal, so the button is still on screen while it
                // plays.
                explosionField.explode((View) v.getTag(com.velleno.advert.R.string.app_name));

                // The Handler is created in a click callback on the main thread, so the runnable
                // also runs on the main thread after 100 ms, once the effect has begun.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Removal, a full refresh and persisting the full track list happen in
                        // that order, so the stored list matches what is shown.
                        DownloadManager.getInstance().removeTrack(clickedTrack);
                        notifyDataSetChanged();
                        SettingsStore.saveDownloadTracks(DownloadManager.getInstance().getTrackList());
                    }
                }, 100L);


            }
        });


        // 2: download completed, 3: download failed
        if (track.downloadStats == 2) {
            viewHolder.itemProgress.setText("100%");
        } else if (track.downloadStats == 3) {
            viewHolder.itemProgress.setText("error");
        } else {
            // For example, progress 45 shows "45%", while 0 or a negative value shows "0%".
            viewHolder.itemProgress.setText("" + (track.progress > 0 ? track.progress + "%" : "0%"));
        }

        viewHolder.itemCut.setTag(track);
        viewHolder.itemCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Track clickedTrack = (Track) v.getTag();
                // Only status 2, a completed download, reaches the cutter; any other status shows
                // a short toast instead.
                if (clickedTrack.downloadStats == 2) {
                    // The file path is built from the track's location directory and file name,
                    // e.g. location "/music" and name "a.mp3" give "/music/a.mp3".
                    CutterModel model = new CutterModel(0, clickedTrack.fileName, new File(clickedTrack.location, clickedTrack.fileName).getAbsolutePath(), clickedTrack.getArtistName());
                    CutterLauncher.startCutter(context, model);
                } else {
                    ToastUtils.showShort("Not Download Complete");
                }
            }
        });

    }


    @Override
    public final int getItemCount() {
        // The manager's list is fetched twice; a null list gives zero rows.
        if (DownloadManager.getInstance().getReversedTracks() == null) return 0;
        return DownloadManager.getInstance().getReversedTracks().size();
    }


    /**
     * Holder for one download row. The binding class assigns its five package-private fields
     * through ButterKnife.bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ea)
        CircleImageView itemIcon;
        @BindView(R.id.ec)
        TextView itemName;
        @BindView(R.id.ed)
        TextView itemProgress;
        @BindView(R.id.e9)
        ImageView itemDelete;
        @BindView(R.id.e8)
        ImageView itemCut;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
