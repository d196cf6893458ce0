/*
 * Receives the result of an interstitial load; success passes the ready wrapper.
 */
package com.velleno.advert.interstitial;

public interface InterstitialListener {

    void onInterstitialFailed();

    void onInterstitialLoaded(InterstitialBase interstitial);
}
