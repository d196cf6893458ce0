/*
 * Wraps an AdMob InterstitialAd. The constructor binds it to the ad unit and forwards load failure
 * and success to the inherited InterstitialListener; load sends a default request, and show
 * displays the ad.
 */
package com.velleno.advert.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class AdmobInterstitial extends InterstitialBase {

    private InterstitialAd interstitialAd;

    public AdmobInterstitial(Context context, String adUnitId) {
        super(context, adUnitId);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Failure passes no ad instance, only the signal; success hands back this wrapper
                // so the receiver can call show on it.
                if (listener != null) {
                    listener.onInterstitialFailed();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (listener != null) {
                    listener.onInterstitialLoaded(AdmobInterstitial.this);
                }
            }
        });
    }

    @Override
    public final void load() {
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

    @Override
    public final void show() {
        // Any throwable from the SDK's show is printed and swallowed, so callers get no error
        // signal from show.
        try {
            interstitialAd.show();
        } catch (Throwable th) {
            th.printStackTrace();
        }

    }
}
