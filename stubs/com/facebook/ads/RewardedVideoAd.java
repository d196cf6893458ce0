// Stand-in for the Facebook Audience Network SDK's RewardedVideoAd: loads for a non-empty placement
// id (listener told on the main thread), fails for an empty one; show() shows nothing real, then
// reports the completed video and the close, and returns false when no ad is loaded.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class RewardedVideoAd implements Ad {

    private final String placementId;
    private RewardedVideoAdListener adListener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(placementId);
                if (adListener == null) {
                    return;
                }
                if (loaded) {
                    adListener.onAdLoaded(RewardedVideoAd.this);
                } else {
                    adListener.onError(RewardedVideoAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Nothing is played: a loaded ad is used up and reports a completed video, then the close. */
    public boolean show() {
        Log.i("RewardedVideoAd", "show " + placementId);
        if (!loaded) {
            return false;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onRewardedVideoCompleted();
                    adListener.onRewardedVideoClosed();
                }
            }
        });
        return true;
    }

    public void destroy() {
        adListener = null;
        loaded = false;
    }
}
