/*
 * Adapts the Facebook Audience Network RewardedVideoAd to the BaseRewardAd contract. The
 * constructor creates the ad and installs one listener. That listener forwards load success, load
 * error, video completion and close to the shared RewardAdListener; clicks and impressions are
 * only logged. Once destroy has run, the ad field is null, so load does nothing and isReady
 * returns false.
 */
package com.velleno.advert.reward;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public class FacebookRewardAd extends BaseRewardAd {

    private final String tag = FacebookRewardAd.class.getSimpleName();
    private RewardedVideoAd rewardedVideoAd;

    public FacebookRewardAd(Context context, String adUnitId) {
        super(context, adUnitId);
        rewardedVideoAd = new RewardedVideoAd(context, adUnitId);
        // The listener field is read when each event fires, not when this callback is created. A
        // listener set after construction therefore still receives events, and events that arrive
        // while it is null are dropped.
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (listener != null) {
                    listener.onAdFailed();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (listener != null) {
                    listener.onAdLoaded(FacebookRewardAd.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(tag, "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(tag, "Rewarded video ad impression logged!");
            }

            // The reward is granted when the video finishes playing; closing is reported by its
            // own callback.
            @Override
            public void onRewardedVideoCompleted() {
                Log.d(tag, "Rewarded video completed!");

                if (listener != null) {
                    listener.onRewarded();
                }
            }

            @Override
            public void onRewardedVideoClosed() {
                Log.d(tag, "Rewarded video ad closed!");

                if (listener != null) {
                    listener.onAdClosed(FacebookRewardAd.this);
                }
            }
        });
    }

    @Override
    public final void load() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.loadAd();
        }
    }

    @Override
    public final void show() {
        // An ad that is not shown, for want of a load or by a failure, is reported as closed
        // with no reward.
        try {
            // After destroy, rewardedVideoAd is null and this call throws a NullPointerException.
            // The catch absorbs it, so the caller still gets onAdClosed instead of a crash.
            if (rewardedVideoAd.show()) {
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onAdClosed(FacebookRewardAd.this);
        }
    }

    @Override
    public final boolean isReady() {
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
    }

    @Override
    public final void destroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            // Nulling the field marks this wrapper as spent: load becomes a no-op, isReady returns
            // false, and show falls through to onAdClosed.
            rewardedVideoAd = null;
        }
    }

}
