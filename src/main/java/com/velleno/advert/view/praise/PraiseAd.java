/*
 * A frame layout that inflates the praise ad layout, spins its rotate frame without end, and has
 * the inner PraiseLayout add a bubble about every 600 ms. A Handler drives the bubbles: message 0
 * adds one bubble and schedules itself again, and message 1 cancels pending 0 messages.
 * Construction starts both the spin and the bubble loop. Detaching stops both, while reattaching
 * restarts only the rotation.
 */
package com.velleno.advert.view.praise;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velleno.advert.R;

public class PraiseAd extends FrameLayout {

    private PraiseLayout praiseLayout;
    private FrameLayout rotateLayout;

    private ImageView iconView;
    private ObjectAnimator animator;

    /**
     * A Handler created with no Looper binds to the looper of the thread that constructs the view,
     * so its messages run on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0:
                    // Removing pending 0 messages before rescheduling keeps a single loop running,
                    // even if message 0 is sent again from elsewhere.
                    handler.removeMessages(0);

                    if (null != praiseLayout) {
                        praiseLayout.addBubble();
                    }

                    handler.sendEmptyMessageDelayed(0, 600);
                    break;

                case 1:
                    handler.removeMessages(0);
                    break;
            }
        }
    };

    public PraiseAd(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setupView();
    }

    public PraiseAd(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupView();
    }

    private void setupView() {

        View adView = LayoutInflater.from(getContext()).inflate(R.layout.ad_layout_praise, this);
        rotateLayout = adView.findViewById(R.id.rotate_fl);
        iconView = adView.findViewById(R.id.ad_layout_praise_iv);
        praiseLayout = adView.findViewById(R.id.ad_layout_praise);

        // A turn from 0 to 359 degrees every 2000 ms, linear and repeated forever, gives a steady
        // spin of about 180 degrees per second.
        animator = ObjectAnimator.ofFloat(rotateLayout,
                "rotation", 0, 359);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2000);
        animator.start();

        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the rotation again, as a detach cancels it.
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (null != rotateLayout) {
            rotateLayout.clearAnimation();
        }
        animator.cancel();

        // Message 1 goes through the same queue as the loop and removes any pending 0 messages,
        // which ends the bubbles.
        handler.sendEmptyMessage(1);
    }
}
