/*
 * Callback pair through which banners report the outcome of load.
 */
package com.velleno.advert.banner;

public interface BannerListener {

    /**
     * failure listener
     */
    void onBannerFailed(BannerAd ad);

    /**
     * succeeded listener
     */
    void onBannerLoaded(BannerAd ad);
}
