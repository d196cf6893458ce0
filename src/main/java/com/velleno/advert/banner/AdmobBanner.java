/*
 * Wraps an AdMob AdView as a BannerAd. The constructor builds a smart-sized view bound to the ad
 * unit and routes the SDK's load callbacks to the inherited listener. load sends a default
 * request, and attachTo moves the view into a caller's container. Results arrive asynchronously
 * through the BannerListener, so setListener should be called before load.
 */
package com.velleno.advert.banner;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class AdmobBanner extends BannerAd {

    private AdView adView;

    public AdmobBanner(Context context, String adUnitId) {
        super(adUnitId);
        adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(adUnitId);
        // Only load success and failure reach the BannerListener; the other callbacks just log or
        // defer to the SDK defaults.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                logger.log("AdmobBanner onAdFailedToLoad " + errorCode);
                // The listener is read when the callback fires, so one set after construction but
                // before the result still receives it.
                if (listener != null) {
                    listener.onBannerFailed(AdmobBanner.this);
                }
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                logger.log("AdmobBanner onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                logger.log("AdmobBanner onAdLoaded");
                if (listener != null) {
                    listener.onBannerLoaded(AdmobBanner.this);
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }


    @Override
    public final void load() {
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

    }

    @Override
    public final void attachTo(ViewGroup container) {
        // A null container is ignored. The view is first detached from any current parent, because
        // an Android view can have only one parent. The container is then emptied, so the banner
        // becomes its sole child.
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
