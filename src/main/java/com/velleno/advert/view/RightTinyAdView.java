/*
 * A frame layout that inflates a small ad layout with an icon, a title and a close button, and
 * keeps references to them. Tapping close starts the leave-right animation on this view and hides
 * it with GONE in the same click. The enter and leave animations are loaded from resources while
 * the view is built.
 */
package com.velleno.advert.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velleno.advert.R;

public class RightTinyAdView extends FrameLayout {

    private LinearLayout container;
    private ImageView iconView;
    private TextView titleView;
    private ImageView closeButton;

    private Animation enterAnimation;
    private Animation leaveAnimation;

    private Handler handler = new Handler(Looper.getMainLooper());

    public RightTinyAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setupView(context);
    }

    public RightTinyAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupView(context);
    }

    private void setupView(Context context) {
        // Because this view is passed as root, the layout is attached to it and the view returned
        // is this view, so each findViewById searches the inflated children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ad_layout_tiny, this);
        container = rootView.findViewById(R.id.ad_tiny_container);
        iconView = rootView.findViewById(R.id.ad_tiny_icon_iv);
        titleView = rootView.findViewById(R.id.ad_tiny_title_tv);

        closeButton = rootView.findViewById(R.id.tiny_ad_close_iv);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnimation(leaveAnimation);
                setVisibility(GONE);
            }
        });

        // The animations are loaded after the click listener is installed. This still works
        // because leaveAnimation is read only when a click happens, which is after setupView
        // returns.
        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_enter_left);
        leaveAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_leave_right);


    }

}
