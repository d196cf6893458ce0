package com.velleno.advert.reward;

/**
 * onAdLoaded and onAdClosed pass the ad instance; failure and reward pass nothing.
 */
public interface RewardAdListener {

    /**
     * ad loaded
     */
    void onAdLoaded(BaseRewardAd ad);

    /**
     * ad load failed
     */
    void onAdFailed();

    /**
     * ad closed
     */
    void onAdClosed(BaseRewardAd ad);

    /**
     * ad rewarded
     */
    void onRewarded();
}
