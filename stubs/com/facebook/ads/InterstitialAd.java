// Stand-in for the Facebook Audience Network SDK's InterstitialAd: loads for a non-empty placement
// id (listener told on the main thread), fails for an empty one; show() shows nothing real.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    adListener.onError(InterstitialAd.this, AdError.NO_FILL);
                } else {
                    adListener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    /**
     * Never calls onInterstitialDisplayed or onInterstitialDismissed, which the SDK reports as the
     * ad opens and closes.
     */
    public void show() {
        Log.i("InterstitialAd", "show " + placementId);
    }
}
