// Stand-in for the Facebook Audience Network SDK's NativeAd: for a non-empty placement id it loads
// a plain title, body and call to action (listener told on the main thread); an empty id fails.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {

    public enum MediaCacheFlag {
        ALL
    }

    /** An ad image; the plain stand-in ads carry none. */
    public static final class Image {
        private Image() {
        }
    }

    private final String placementId;
    private AdListener adListener;
    private boolean loaded;
    private final List<View> registeredViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(placementId);
                if (adListener == null) {
                    return;
                }
                if (loaded) {
                    adListener.onAdLoaded(NativeAd.this);
                } else {
                    adListener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdTitle() {
        return loaded ? "Sponsored" : null;
    }

    public String getAdBody() {
        return loaded ? "Ad placement " + placementId : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    /**
     * Always null, unlike the SDK, which gives the loaded icon; Image's constructor is private, so
     * no Image exists and downloadAndDisplayImage only ever gets null here.
     */
    public Image getAdIcon() {
        return null;
    }

    /** Shows the image in the view; a null image (no icon) leaves the view as it is. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    /** Clicks on the given views report onAdClicked. */
    public void registerViewForInteraction(View view, List<View> clickViews) {
        // view is unused; each listed view only reports onAdClicked, whereas the SDK also handles
        // the click itself.
        unregisterView();
        for (View v : clickViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (adListener != null) {
                        adListener.onAdClicked(NativeAd.this);
                    }
                }
            });
            registeredViews.add(v);
        }
    }

    public void unregisterView() {
        for (View v : registeredViews) {
            v.setOnClickListener(null);
        }
        registeredViews.clear();
    }
}
