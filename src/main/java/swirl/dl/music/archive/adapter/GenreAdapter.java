/*
 * Shows genres in a RecyclerView, each row a coloured block with a title. onCreateViewHolder
 * inflates the row into a VideoSmallHolder, whose views ButterKnife binds. onBindViewHolder sets
 * the title and paints the block with the genre's colour string. The adapter keeps the caller's
 * list by reference, and taps go to the listener given at construction.
 */
package swirl.dl.music.archive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.util.ArrayList;

import swirl.dl.music.archive.model.Genre;

public final class GenreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Genre> genres = new ArrayList<>();

    private Context context;
    private View.OnClickListener clickListener;

    public GenreAdapter(Context xcontext, ArrayList<Genre> collectionsList, View.OnClickListener listener) {
        this.context = xcontext;
        this.clickListener = listener;
        // The list is stored without a null check; getItemCount guards against a null list.
        this.genres = collectionsList;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.bg, parent, false);
        return new VideoSmallHolder(root);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Genre genre = genres.get(position);
        final VideoSmallHolder viewHolder = (VideoSmallHolder) holder;
        viewHolder.titleTv.setText(genre.getTitle());
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB"; for example "#FF0000"
        // gives opaque red. A string it cannot parse throws IllegalArgumentException, so each
        // Genre must hold a valid colour.
        viewHolder.image.setBackgroundColor(Color.parseColor(genre.getColor()));

        // The Genre travels as the row's tag, so the shared listener can find it from the clicked
        // view.
        viewHolder.itemView.setTag(genre);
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
        // A null list counts as an empty one rather than causing a NullPointerException.
        if (genres == null) return 0;
        return genres.size();
    }


    public class VideoSmallHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.df)
        View image;

        @BindView(R.id.dg)
        TextView titleTv;

        public VideoSmallHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
