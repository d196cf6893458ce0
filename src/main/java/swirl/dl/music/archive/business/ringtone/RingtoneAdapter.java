/*
 * Binds each CutterModel to a row with its title and an mm:ss length next to the artist. On a tap,
 * if the app may write system settings, it asks for confirmation before making that file the
 * default ringtone. setCutters swaps the list and redraws all rows.
 */
package swirl.dl.music.archive.business.ringtone;

import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.io.File;
import java.util.List;

import swirl.dl.music.archive.business.MainActivity;
import swirl.dl.music.archive.utils.PermissionUtils;
import swirl.dl.music.archive.utils.ToastUtils;
import swirl.dl.music.archive.view.ConfirmDialog;

/**
 * Lists saved cuts (title, artist, length); tapping one offers to set it as the ringtone.
 */
public final class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.CutHolder> {
    private final MainActivity activity;
    /**
     * May be null; getItemCount then reports zero.
     */
    private List<CutterModel> cutters;

    public RingtoneAdapter(MainActivity activity, List<CutterModel> cutters) {
        this.activity = activity;
        this.cutters = cutters;
    }

    public List<CutterModel> getCutters() {
        return cutters;
    }

    public void setCutters(List<CutterModel> cutters) {
        this.cutters = cutters;
        notifyDataSetChanged();
    }

    @Override
    public CutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CutHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ringtone_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CutHolder holder, int position) {
        // final so the click listeners below can reach this row's cut.
        final CutterModel cut = cutters.get(position);
        holder.titleTv.setText(cut.title);
        // Example: a duration of 125 s shows as 02:05.
        holder.infoTv.setText(String.format("%02d:%02d | %s", cut.duration / 60, cut.duration % 60, cut.artistName));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without write-settings permission the tap shows no dialog.
                if (PermissionUtils.canWriteSettings(activity)) {
                    ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.dc), activity.getString(R.string.da), "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Points the default ringtone at a file URI built from the cut's saved
                            // path; this needs the permission checked above.
                            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, Uri.fromFile(new File(cut.path)));
                            ToastUtils.showShort(activity.getString(R.string.db));
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cutters == null ? 0 : cutters.size();
    }

    static final class CutHolder extends RecyclerView.ViewHolder {
        final TextView titleTv;
        final TextView infoTv;

        CutHolder(View itemView) {
            super(itemView);
            // The row views are looked up once per holder rather than on every bind.
            titleTv = itemView.findViewById(R.id.ringtone_title);
            infoTv = itemView.findViewById(R.id.ringtone_info);
        }
    }
}
