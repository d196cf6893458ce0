/*
 * Shows artists in a RecyclerView, one row per Artist with an image and a name. onCreateViewHolder
 * inflates a row into a VideoSmallHolder, whose views ButterKnife binds. onBindViewHolder fills
 * that holder from the Artist at the given position. The adapter keeps the caller's list by
 * reference, and taps are forwarded to the listener given at construction.
 */
package swirl.dl.music.archive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.util.ArrayList;

import swirl.dl.music.archive.model.Artist;
import swirl.dl.music.archive.utils.ImageLoader;

public final class ArtistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Artist> artists = new ArrayList<>();

    private Context context;
    private View.OnClickListener clickListener;

    /**
     * A null list is allowed here; getItemCount turns it into zero rows.
     */
    public ArtistAdapter(Context xcontext, ArrayList<Artist> collectionsList, View.OnClickListener listener) {
        this.context = xcontext;
        this.clickListener = listener;
        this.artists = collectionsList;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.bf, parent, false);
        return new VideoSmallHolder(root);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Artist artist = artists.get(position);
        final VideoSmallHolder viewHolder = (VideoSmallHolder) holder;
        viewHolder.artistTv.setText(artist.getName());
        // A null or empty image path skips loading, so the image view keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(artist.getImage())) {
            ImageLoader.loadImageAlt(viewHolder.imageIv, artist.getImage());
        }
        // Tagging the row with its Artist lets the caller's listener read the tapped artist
        // straight from the view it receives.
        viewHolder.itemView.setTag(artist);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
            }
        });

    }


    @Override
    public final int getItemCount() {
        if (artists == null) return 0;
        return artists.size();
    }


    /**
     * Holder for one artist row. The binding class fills its two package-private fields when the
     * constructor calls ButterKnife.bind.
     */
    public class VideoSmallHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ar)
        ImageView imageIv;
        @BindView(R.id.as)
        TextView artistTv;

        public VideoSmallHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
