/*
 * Wraps a Facebook Audience Network AdView with a fixed 50-height banner size as a BannerAd; the
 * placement id serves as the ad unit id. Load errors and successes are forwarded to the inherited
 * listener, and load simply asks the SDK view to fetch.
 */
package com.velleno.advert.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public final class FacebookBanner extends BannerAd {

    private AdView adView;

    public FacebookBanner(Context context, String placement) {
        super(placement);
        adView = new AdView(context, placement, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Error code and message are logged before the listener is told, so failures stay
                // traceable even with no listener set.
                logger.log("FbBanner onAdFailedToLoad " + adError.getErrorCode() + " " + adError.getErrorMessage());
                if (listener != null) {
                    listener.onBannerFailed(FacebookBanner.this);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                logger.log("FbBanner onAdLoaded");
                if (listener != null) {
                    listener.onBannerLoaded(FacebookBanner.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                logger.log("AdmobBanner onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    @Override
    public void load() {
        adView.loadAd();
    }

    @Override
    public void attachTo(ViewGroup container) {
        // Same attach steps as the AdMob banner: detach from any old parent, clear the container,
        // then add the view as its only child; null containers are ignored.
        if (null != container) {
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            if (adView.getParent() == null) {
                container.removeAllViews();
                container.addView(adView);
            }
        }

    }
}
