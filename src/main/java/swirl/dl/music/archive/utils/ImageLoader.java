package swirl.dl.music.archive.utils;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import free.music.download.mp3.song.tubemusic.downloader.R;

public final class ImageLoader {
    public static void loadImage(ImageView view, String path) {
        Picasso.with(view.getContext())
                .load(path)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .into(view);
    }

    public static void loadImageAlt(ImageView view, String path) {
        Picasso.with(view.getContext())
                .load(path)
                .placeholder(R.drawable.image_placeholder_alt)
                .error(R.drawable.image_placeholder_alt)
                .into(view);
    }
}
