/*
 * A frame layout that inflates a GIF ad layout into itself. At construction it shows, in its
 * GifImageView, one of seven drawables chosen at random. Each instance makes its own choice, which
 * is never changed afterwards.
 */
package com.velleno.advert.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.velleno.advert.R;

import java.util.Random;

import pl.droidsonroids.gif.GifImageView;

public class GifAD extends FrameLayout {

    private GifImageView gifImage;
    private Random random = new Random();
    /**
     * 广告图片
     */
    private int[] adImages = new int[]{
            R.drawable.ad01, R.drawable.ad02, R.drawable.ad03, R.drawable.ad04, R.drawable.ad05,
            R.drawable.ad06, R.drawable.ad07
    };

    public GifAD(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public GifAD(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {

        // With attachToRoot true, the layout becomes a child of this view, and findViewById
        // searches those inflated children.
        View adView = LayoutInflater.from(getContext()).inflate(R.layout.ad_layout_gif, this, true);
        gifImage = adView.findViewById(R.id.gif_ad_iv);

        // nextInt(7) returns 0 to 6, which covers the seven entries of adImages. A draw of 3, for
        // example, shows R.drawable.ad04.
        int adIndex = random.nextInt(7);
        gifImage.setImageResource(adImages[adIndex]);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }
}
