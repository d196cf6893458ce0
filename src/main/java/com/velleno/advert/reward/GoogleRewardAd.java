/*
 * Adapts the Google Mobile Ads rewarded video API to BaseRewardAd. The constructor gets the
 * rewarded video instance for the context from MobileAds. It sets a listener that forwards loaded,
 * failed-to-load, closed and rewarded events to the shared RewardAdListener. Opened, started,
 * left-application and completed events are ignored.
 */
package com.velleno.advert.reward;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class GoogleRewardAd extends BaseRewardAd {

    private final String tag = GoogleRewardAd.class.getSimpleName();
    private RewardedVideoAd rewardedVideoAd;

    public GoogleRewardAd(Context context, String adUnitId) {
        super(context, adUnitId);
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);

        // The listener field is read when each event fires, so setListener may be called at any
        // time before the event; events that arrive while it is null are dropped.
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                if (listener != null) {
                    listener.onAdLoaded(GoogleRewardAd.this);
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (listener != null) {
                    listener.onAdClosed(GoogleRewardAd.this);
                }
            }

            // The reward here comes from onRewarded, not from video completion. The RewardItem
            // type and amount are only logged, so callers learn that a reward happened but not its
            // size.
            @Override
            public void onRewarded(RewardItem rewardItem) {
                Log.d(tag, "onRewarded! currency: " + rewardItem.getType() + "  amount: " +
                        rewardItem.getAmount());

                if (listener != null) {
                    listener.onRewarded();
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // The error code is not passed on.
                if (listener != null) {
                    listener.onAdFailed();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }

    @Override
    public final void load() {
        // Each call sends a new request for the adUnitId given at construction, using a default
        // AdRequest. Success is reported through onRewardedVideoAdLoaded and isLoaded.
        rewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }

    @Override
    public final void show() {
        rewardedVideoAd.show();
    }

    @Override
    public final boolean isReady() {
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

    @Override
    public final void destroy() {
        // Passes the stored context to the destroy call of the rewarded video instance.
        rewardedVideoAd.destroy(context);
    }
}
