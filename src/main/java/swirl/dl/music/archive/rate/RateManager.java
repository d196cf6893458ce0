/*
 * Builds a fresh RatingBar for each dialog, with five stars in whole steps and starting at five,
 * and reads it only when the submit button is pressed. Cancel closes the dialog without logging.
 * The singleton holds no state, so each call shows an independent dialog.
 */
package swirl.dl.music.archive.rate;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.RatingBar;

import free.music.download.mp3.song.tubemusic.downloader.R;

import swirl.dl.music.archive.special.AppEventLogger;

/**
 * Asks for a 1 to 5 star rating and logs the chosen stars through AppEventLogger.
 */
public final class RateManager {
    private static final RateManager instance = new RateManager();

    public static RateManager getInstance() {
        return instance;
    }

    public void showRateDialog(Activity activity) {
        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        ratingBar.setRating(5f);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setView(ratingBar)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.rate_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The float rating is cut to an int and sent as text, so a four-star
                        // choice logs "4"; the step size of 1 keeps it whole.
                        AppEventLogger.logRating(String.valueOf((int) ratingBar.getRating()));
                    }
                })
                .show();
    }
}
