/*
 * Adapts a Facebook Audience Network NativeAd to NativeBase and relies on the base bindView. A
 * single NativeAd instance is created per wrapper and reused; its listener logs each event and
 * reports load success and failure. Asset views built here are tied to that ad.
 * registerViewForInteraction and unregisterView pass straight to the SDK, so each bind first
 * releases the previous registration.
 */
package com.velleno.advert.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.List;

public final class FacebookNative extends NativeBase {

    private NativeAd nativeAd;

    public FacebookNative(Context context, String adUnitId) {
        super(context, adUnitId);
        nativeAd = new NativeAd(context, adUnitId);
        nativeAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                // The error detail is logged but not passed to the listener.
                if (listener != null) {
                    listener.onNativeFailed();
                }
                logger.log("FbNativeAd " + adError.getErrorCode() + " " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);

                if (listener != null) {
                    listener.onNativeLoaded(FacebookNative.this);
                }
                logger.log("FbNativeAd onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
                logger.log("FbNativeAd onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                super.onLoggingImpression(ad);
                logger.log("FbNativeAd onLoggingImpression");
            }
        });
    }

    @Override
    public String getBody() {
        return nativeAd.getAdBody();
    }

    @Override
    public String getCallToAction() {
        return nativeAd.getAdCallToAction();
    }

    @Override
    public View createChoicesView() {
        // Built with the stored context rather than a container's; NativeBase adds it to the
        // choices container only when the ad type is 16.
        return new AdChoicesView(context, nativeAd, true);
    }

    @Override
    public String getHeadline() {
        return nativeAd.getAdTitle();
    }

    @Override
    public Object getNativeAd() {
        return nativeAd;
    }

    @Override
    public void loadAd() {
        // A load is skipped while an ad is already held, so calling loadAd again after a success
        // produces no new callback.
        if (!nativeAd.isAdLoaded()) {
            nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        }
    }

    @Override
    public void registerViewForInteraction(View nativeView, List<View> clickViews) {
        // An empty list skips registration. With type 16 the base adds no whole-view entry, so a
        // layout lacking every asset id yields an empty list.
        if (clickViews.size() > 0) {
            nativeAd.registerViewForInteraction(nativeView, clickViews);
        }
    }

    @Override
    public View createMediaView(ViewGroup parent) {
        MediaView mediaView = new MediaView(parent.getContext());
        // The media view is bound to this ad before it joins the layout.
        mediaView.setNativeAd(nativeAd);
        parent.addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mediaView;
    }

    @Override
    public View createIconView(ViewGroup parent) {
        ImageView mIconView = new ImageView(parent.getContext());
        parent.addView(mIconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The SDK fetches the ad's icon image into the new view.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), mIconView);
        return mIconView;
    }

    @Override
    public int getAdType() {
        // Facebook ad type
        return 16;
    }

    @Override
    public void unregisterView() {
        nativeAd.unregisterView();
    }

}
