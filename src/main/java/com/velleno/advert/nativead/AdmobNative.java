/*
 * Adapts an AdMob unified native ad to NativeBase. The constructor builds one AdLoader. Its loaded
 * callback keeps the newest ad and notifies the listener, and its ad listener reports failures.
 * loadAd reuses that loader with a default request. bindView wraps the caller's layout in a
 * UnifiedNativeAdView, fills the text and asset views found by id, and hands the ad to that view.
 * Click and impression tracking therefore comes from the SDK view rather than from
 * registerViewForInteraction, which does nothing here.
 */
package com.velleno.advert.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velleno.advert.R;

import java.util.List;

public final class AdmobNative extends NativeBase {

    private AdLoader adLoader;
    /**
     * Null until the first successful load; the text getters dereference it, so call them only
     * after onNativeLoaded.
     */
    private UnifiedNativeAd nativeAd;

    public AdmobNative(Context context, String adUnitId) {
        super(context, adUnitId);
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Each successful load replaces the previous ad, which is destroyed.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                if (listener != null) {
                    listener.onNativeLoaded(AdmobNative.this);
                }

            }
        });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Failures carry no error code to the listener.
                if (listener != null) {
                    listener.onNativeFailed();
                }
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdImpression() {

            }
        };
        NativeAdOptions options = new NativeAdOptions.Builder().build();
        builder.withNativeAdOptions(options);
        builder.withAdListener(adListener);
        adLoader = builder.build();
    }

    @Override
    public String getBody() {
        return nativeAd.getBody();
    }

    @Override
    public String getCallToAction() {
        return nativeAd.getCallToAction();
    }

    @Override
    public String getHeadline() {
        return nativeAd.getHeadline();
    }

    @Override
    public Object getNativeAd() {
        return nativeAd;
    }

    @Override
    public void loadAd() {
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public View createMediaView(ViewGroup parent) {
        // The media view fills the given container and is returned so bindView can register it
        // with the ad view.
        MediaView mediaView = new MediaView(parent.getContext());
        parent.addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mediaView;
    }

    @Override
    public View createIconView(ViewGroup parent) {
        // Creates an empty image view that fills the container; no icon image is set on it here.
        ImageView mIconView = new ImageView(parent.getContext());
        parent.addView(mIconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mIconView;
    }

    @Override
    public View createChoicesView() {
        // do nothing
        return null;
    }

    @Override
    public int getAdType() {
        // AdMob ad type
        return 19;
    }

    @Override
    public void unregisterView() {

    }

    @Override
    public View bindView(View nativeView) {
        // Overrides the base binding. It returns null unless an ad is loaded. Unlike the base, it
        // returns the wrapping UnifiedNativeAdView rather than the passed view, and it never calls
        // registerViewForInteraction.
        if (nativeAd == null || nativeView == null)
            return null;
        UnifiedNativeAdView uNativeView;
        if (nativeView instanceof UnifiedNativeAdView) {
            uNativeView = (UnifiedNativeAdView) nativeView;
        } else {
            // A plain layout gets wrapped. If the layout has a parent, it is replaced by the
            // wrapper, which is appended at the end of that parent's children. Otherwise the
            // wrapper just holds the layout, and the caller must place the returned view.
            uNativeView = new UnifiedNativeAdView(nativeView.getContext());
            ViewGroup parent = (ViewGroup) nativeView.getParent();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (parent != null) {
                parent.removeView(nativeView);
                uNativeView.addView(nativeView, layoutParams);
                parent.addView(uNativeView, layoutParams);
            } else {
                uNativeView.addView(nativeView, layoutParams);
            }
        }

        // Ids are looked up on the original layout, which is still a child of the wrapper, so the
        // same ids work whether or not wrapping happened.
        ViewGroup iconContainer = nativeView.findViewById(R.id.ad_icon_container);
        TextView adTitleTv = nativeView.findViewById(R.id.ad_title_tv);
        TextView adBodyTv = nativeView.findViewById(R.id.ad_body_tv);
        ViewGroup mediaContainer = nativeView.findViewById(R.id.ad_cover_container);
        TextView adActionTv = nativeView.findViewById(R.id.ad_action_tv);

        // Set the icon view asset.
        if (iconContainer != null) {
            iconContainer.removeAllViews();
            // The icon container is emptied first, so repeated binds leave a single icon view.
            uNativeView.setIconView(createIconView(iconContainer));
        }

        // Set the headline view asset and populate it.
        if (adTitleTv != null && !TextUtils.isEmpty(nativeAd.getHeadline())) {
            // Text views whose asset is empty are left unset and are not registered with the ad
            // view.
            adTitleTv.setText(nativeAd.getHeadline());
            uNativeView.setHeadlineView(adTitleTv);
        }

        // Set the body view asset and populate it.
        if (adBodyTv != null && !TextUtils.isEmpty(nativeAd.getBody())) {
            adBodyTv.setText(nativeAd.getBody());
            uNativeView.setBodyView(adBodyTv);
        }

        // Set the action view asset and populate it.
        if (adActionTv != null && !TextUtils.isEmpty(nativeAd.getCallToAction())) {
            adActionTv.setText(nativeAd.getCallToAction());
            uNativeView.setCallToActionView(adActionTv);
        }

        if (mediaContainer != null) {
            mediaContainer.removeAllViews();
            // The cast holds because createMediaView in this class returns an AdMob MediaView.
            uNativeView.setMediaView((MediaView) createMediaView(mediaContainer));
        }

        // setNativeAd comes after every asset view is assigned, since the SDK expects the views in
        // place when the ad is set.
        uNativeView.setNativeAd(nativeAd);

        return uNativeView;
    }

    @Override
    public void registerViewForInteraction(View nativeView, List<View> clickViews) {

    }

}
