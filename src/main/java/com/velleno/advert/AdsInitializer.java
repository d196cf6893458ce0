package com.velleno.advert;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public final class AdsInitializer {
    /**
     * When false, every AdvertManager factory returns null.
     */
    public static boolean enabled = true;

    /**
     * appId is passed to MobileAds as given.
     */
    public static void initialize(Context context, String appId) {
        MobileAds.initialize(context, appId);
    }
}
