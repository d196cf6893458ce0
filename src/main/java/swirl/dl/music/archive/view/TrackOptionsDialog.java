/*
 * Shows a track's title and artist and handles three buttons through one click handler. Each click
 * closes the dialog first. Play and download then build a throwaway one-item TrackAdapter around
 * the track and call it, while any other button id falls to the share branch.
 */
package swirl.dl.music.archive.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import free.music.download.mp3.song.tubemusic.downloader.R;

import java.util.ArrayList;

import swirl.dl.music.archive.adapter.TrackAdapter;
import swirl.dl.music.archive.model.Track;

/**
 * A track row's options: play and download go through TrackAdapter's playTrack and
 * downloadTrack (which fetch a URL first where the track has none); share sends title, artist
 * and file URL as text.
 */
public class TrackOptionsDialog extends Dialog implements View.OnClickListener {
    private Track track;

    public TrackOptionsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.track_options_dialog);
        findViewById(R.id.track_option_play).setOnClickListener(this);
        findViewById(R.id.track_option_download).setOnClickListener(this);
        findViewById(R.id.track_option_share).setOnClickListener(this);
    }

    /**
     * Must be called before any button is pressed, since onClick uses track without a check.
     */
    public void setTrack(Track track) {
        this.track = track;
        ((TextView) findViewById(R.id.track_option_title)).setText(track.getTitle());
        ((TextView) findViewById(R.id.track_option_artist)).setText(track.getArtistName());
    }

    @Override
    public void onClick(View v) {
        dismiss();
        ArrayList<Track> list = new ArrayList<>();
        list.add(track);
        // The adapter holds only this track, with a null third argument, so playTrack gets index
        // 0, the track's position in that list.
        TrackAdapter adapter = new TrackAdapter(getContext(), list, null);
        int id = v.getId();
        if (id == R.id.track_option_play) {
            adapter.playTrack(track, 0);
        } else if (id == R.id.track_option_download) {
            adapter.downloadTrack(track);
        } else {
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, track.getTitle() + " - " + track.getArtistName() + "\n" + track.getFileUrl());
            // A null artist or file URL appears as the text "null" in the shared message.
            getContext().startActivity(Intent.createChooser(send, getContext().getString(R.string.track_option_share)));
        }
    }
}
