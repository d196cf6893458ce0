/*
 * Lists local song files in a RecyclerView, showing each song's title and a "mm:ss | parent
 * folder" line, and opens the cutter through CutterLauncher when a row is tapped. Each row's
 * overflow icon opens a popup menu. Its items set the file as the default alarm, ringtone or
 * notification sound behind a ConfirmDialog, delete the file after confirmation, or open the
 * cutter. Both click paths read the song from the clicked view's tag rather than from a position.
 * The list is held by reference, so a deletion changes the same list object that getSongs returns
 * and that the caller passed in.
 */
package swirl.dl.music.archive.adapter;

import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.io.File;
import java.util.List;

import swirl.dl.music.archive.base.BaseActivity;
import swirl.dl.music.archive.model.SongModel;
import swirl.dl.music.archive.utils.CutterLauncher;
import swirl.dl.music.archive.utils.FileUtils;
import swirl.dl.music.archive.utils.PermissionUtils;
import swirl.dl.music.archive.utils.ToastUtils;
import swirl.dl.music.archive.view.ConfirmDialog;

public final class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; getItemCount then reports 0. Menu deletions remove entries from this list in
     * place.
     */
    List<SongModel> songs;
    BaseActivity activity;


    public SongAdapter(BaseActivity activity, List<SongModel> songs) {
        this.songs = songs;
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the row's root layout_* attributes are not applied from
        // the RecyclerView parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bc, null);
        return new SongHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single SongHolder layout.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SongHolder viewHolder = (SongHolder) holder;
        final SongModel song = songs.get(position);

        // Resets the thumbnail on every bind, so a recycled row never keeps an image from an
        // earlier song.
        viewHolder.thumbnailIv.setImageResource(R.drawable.gf);
        // artistTv is the view with id song_title (see SongHolder), so the title lands in the
        // title slot.
        viewHolder.artistTv.setText(song.title);
        // Treats duration as whole seconds split into minutes and remainder, e.g. 125 gives 125/60
        // = 2 and 125 - 120 = 5, so "02:05". Minutes are not capped, so 6000 gives "100:00".
        viewHolder.durationTv.setText(String.format("%02d:%02d", song.duration / 60, song.duration - (song.duration / 60) * 60)
                + " | " + FileUtils.getParentFolderName(song.path));

        // Stores the song on the icon so the click handler works on the song bound at click time,
        // not on a captured position.
        viewHolder.moreIv.setTag(songs.get(position));
        viewHolder.moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final SongModel tag = (SongModel) v.getTag();
                PopupMenu popupMenu = new PopupMenu(activity, v);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.gy:
                                // The confirm dialog appears only when
                                // PermissionUtils.canWriteSettings returns true.
                                // RingtoneManager.setActualDefaultRingtoneUri writes system
                                // settings, which needs that permission.
                                if (PermissionUtils.canWriteSettings(activity)) {
                                    ConfirmDialog dialog2 = new ConfirmDialog(activity, activity.getString(R.string.d7), activity.getString(R.string.d5), "", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM, Uri.fromFile(new File(tag.path)));
                                            ToastUtils.showShort(activity.getString(R.string.d6));
                                        }
                                    });
                                    dialog2.setCancelable(true);
                                    dialog2.show();
                                }

                                break;
                            case R.id.gz:
                                if (PermissionUtils.canWriteSettings(activity)) {
                                    ConfirmDialog dialog3 = new ConfirmDialog(activity, activity.getString(R.string.dc), activity.getString(R.string.da), "", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, Uri.fromFile(new File(tag.path)));
                                            ToastUtils.showShort(activity.getString(R.string.db));
                                        }
                                    });
                                    dialog3.setCancelable(true);
                                    dialog3.show();
                                }

                                break;
                            case R.id.h0:
                                // Unlike the sound dialogs, this one is made non-cancelable below.
                                ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.bl), activity.getString(R.string.bj), "Delete", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        File file = new File(tag.path);
                                        // The MediaStore row is removed only when the file
                                        // existed, but a missing song is dropped from the list
                                        // too; a file that cannot be deleted keeps both.
                                        if (file.exists()) {
                                            if (!file.delete()) {
                                                ToastUtils.showShort("Error");
                                                return;
                                            }
                                            activity.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                                    MediaStore.MediaColumns.DATA + " = ?", new String[]{file.getPath()});
                                        }
                                        // Removes the first element equal to the tagged song. This
                                        // runs after a successful delete and also when the file
                                        // was already missing.
                                        songs.remove(tag);
                                        // Full refresh, because the removed row's index is not
                                        // tracked here.
                                        notifyDataSetChanged();
                                        ToastUtils.showShort(activity.getString(R.string.bk));
                                    }
                                });
                                dialog.setCancelable(false);
                                dialog.show();

                                break;
                            case R.id.h1:
                                CutterLauncher.startCutter(activity, tag);
                                break;
                            case R.id.h2:
                                if (PermissionUtils.canWriteSettings(activity)) {
                                    ConfirmDialog dialog4 = new ConfirmDialog(activity, activity.getString(R.string.d_), activity.getString(R.string.d8), "", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION, Uri.fromFile(new File(tag.path)));
                                            ToastUtils.showShort(activity.getString(R.string.d9));
                                        }
                                    });
                                    dialog4.setCancelable(true);
                                    dialog4.show();
                                }

                                break;
                        }
                        // Returns false for every item, including the ones handled above.
                        return false;
                    }
                });
                // The menu is inflated after the listener is attached and before it is shown.
                popupMenu.inflate(R.menu.f);
                popupMenu.show();
            }
        });

        // The whole row carries the same song, so tapping anywhere but the overflow icon opens the
        // cutter.
        viewHolder.itemView.setTag(song);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SongModel song_local = (SongModel) v.getTag();
                CutterLauncher.startCutter(activity, song_local);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty adapter instead of throwing.
        if (songs != null)
            return songs.size();
        return 0;
    }


    public List<SongModel> getSongs() {
        return songs;
    }

    /**
     * Replaces the reference (null allowed, see getItemCount) and redraws every row.
     */
    public void setSongs(List<SongModel> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }


    /**
     * Looks up the row's views once per holder so binds only set content.
     */
    public final class SongHolder extends RecyclerView.ViewHolder {
        protected ImageView thumbnailIv;
        protected TextView titleTv;
        protected TextView artistTv;
        protected TextView durationTv;
        protected ImageView moreIv;

        public SongHolder(View itemView) {
            super(itemView);
            thumbnailIv = itemView.findViewById(R.id.k4);
            titleTv = itemView.findViewById(R.id.ge);
            // This id comes from a different R class than the other lookups.
            artistTv = itemView.findViewById(swirl.free.music.download.mp3.download.song.downloadarchive.R.id.song_title);
            durationTv = itemView.findViewById(R.id.ie);
            moreIv = itemView.findViewById(R.id.gx);
        }
    }
}
