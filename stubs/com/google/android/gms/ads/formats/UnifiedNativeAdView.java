// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAdView: a frame that keeps the asset views
// and the ad it shows; clicks on its asset views are only logged.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    private View iconView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private MediaView mediaView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    /**
     * Only asset views set before this call get the listener, and a click only logs. The SDK
     * instead records the click and opens the ad's destination.
     */
    public void setNativeAd(final UnifiedNativeAd ad) {
        nativeAd = ad;
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("UnifiedNativeAdView", "clicked: " + nativeAd.getHeadline());
            }
        };
        for (View v : new View[]{iconView, headlineView, bodyView, callToActionView, mediaView}) {
            if (v != null) {
                v.setOnClickListener(click);
            }
        }
    }
}
