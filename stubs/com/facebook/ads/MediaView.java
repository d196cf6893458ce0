// Stand-in for the Facebook Audience Network SDK's native MediaView: an empty frame (the plain ads have no media).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    /**
     * Ignores the ad, unlike the SDK, which shows the ad's media.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
