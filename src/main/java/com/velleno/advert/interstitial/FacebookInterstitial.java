/*
 * Wraps a Facebook Audience Network InterstitialAd keyed by placement id. Only the error and
 * loaded callbacks do anything, reporting to the inherited InterstitialListener; display,
 * dismissal, click and impression events are ignored. load asks the SDK to fetch, and show
 * displays the fetched ad.
 */
package com.velleno.advert.interstitial;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public final class FacebookInterstitial extends InterstitialBase {

    private InterstitialAd interstitialAd;

    public FacebookInterstitial(Context context, String placement) {
        super(context, placement);
        interstitialAd = new InterstitialAd(context, placement);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // No error details are logged or passed on here; the listener learns only that the
                // load failed.
                if (listener != null) {
                    listener.onInterstitialFailed();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (listener != null) {
                    listener.onInterstitialLoaded(FacebookInterstitial.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    @Override
    public void load() {
        interstitialAd.loadAd();
    }

    @Override
    public void show() {
        // Throwables from show are printed and suppressed, matching the AdMob interstitial.
        try {
            interstitialAd.show();
        } catch (Throwable th) {
            th.printStackTrace();
        }

    }

}
