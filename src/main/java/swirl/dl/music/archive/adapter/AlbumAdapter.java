/*
 * Shows albums in a RecyclerView, one row per Album with cover image, title, artist name and track
 * count. onCreateViewHolder inflates a row layout and wraps it in a VideoSmallHolder, whose views
 * ButterKnife binds. onBindViewHolder then fills that holder from the Album at the given position.
 * The adapter stores the caller's list itself, not a copy, so the caller must call a notify method
 * after changing it.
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

import swirl.dl.music.archive.model.Album;
import swirl.dl.music.archive.utils.ImageLoader;

public final class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Album> albums = new ArrayList<>();

    private Context context;
    private View.OnClickListener clickListener;

    /**
     * The given list replaces the empty default, so passing null leaves albums null; getItemCount
     * then reports zero rows.
     */
    public AlbumAdapter(Context xcontext, ArrayList<Album> collectionsList, View.OnClickListener listener) {
        this.context = xcontext;
        this.clickListener = listener;
        this.albums = collectionsList;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.be, parent, false);
        return new VideoSmallHolder(root);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Album album = albums.get(position);
        final VideoSmallHolder viewHolder = (VideoSmallHolder) holder;
        viewHolder.titleTv.setText(album.getTitle());
        viewHolder.artistTv.setText(album.getArtistName());
        // TextUtils.isEmpty covers both null and "", so either one skips the image load and leaves
        // the ImageView unchanged.
        if (!TextUtils.isEmpty(album.getImageFile())) {
            ImageLoader.loadImageAlt(viewHolder.imageIv, album.getImageFile());
        }
        // The row carries its Album as a tag, so the caller's single listener can find the tapped
        // album from the clicked view alone.
        viewHolder.itemView.setTag(album);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case a tap does nothing.
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
            }
        });

        // The count is an int, so it is converted to text first; passing an int to setText would
        // make Android read it as a string resource id.
        viewHolder.trackTv.setText(String.valueOf(album.getTracksCount()));


    }


    @Override
    public final int getItemCount() {
        if (albums == null) return 0;
        return albums.size();
    }


    /**
     * Holder for one album row. Its fields are package-private so that the binding class in the
     * same package can assign and clear them.
     */
    public class VideoSmallHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.am)
        ImageView imageIv;
        @BindView(R.id.an)
        TextView titleTv;
        @BindView(R.id.as)
        TextView artistTv;
        @BindView(R.id.jv)
        TextView trackTv;

        public VideoSmallHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
