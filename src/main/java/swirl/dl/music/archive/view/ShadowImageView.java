/*
 * Turns the view's rotation property from 0 to 360 degrees every 20 seconds at constant speed,
 * repeating forever, through one ObjectAnimator built in the constructor.
 */
package swirl.dl.music.archive.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Round album art that turns while music plays: it starts, resets, pauses and resumes its rotation.
 */
public class ShadowImageView extends CircleImageView {
    private final ObjectAnimator rotation;

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rotation = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        rotation.setDuration(20000);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void startRotation() {
        // Resumes when paused, starts only when not yet started or after a cancel, and does
        // nothing while already running, so repeated calls never restart from 0.
        if (rotation.isPaused()) {
            rotation.resume();
        } else if (!rotation.isStarted()) {
            rotation.start();
        }
    }

    public void resetRotation() {
        // cancel leaves the view at its current angle, so the rotation is set back to 0 by hand.
        rotation.cancel();
        setRotation(0f);
    }

    public void pauseRotation() {
        rotation.pause();
    }

    public void resumeRotation() {
        // Does nothing unless paused, so it cannot start a cancelled or unstarted animation.
        if (rotation.isPaused()) {
            rotation.resume();
        }
    }
}
