/*
 * Common surface for native ad wrappers: text assets, the raw SDK ad object, loading, builders for
 * media, icon and choices views, click registration, and a numeric ad type.
 */
package com.velleno.advert.nativead;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface NativeAdapter {
    String getBody();

    String getCallToAction();

    String getHeadline();

    Object getNativeAd();

    void loadAd();

    View createMediaView(ViewGroup parent);

    View createIconView(ViewGroup parent);

    View createChoicesView();

    void registerViewForInteraction(View nativeView, List<View> clickViews);

    void unregisterView();

    int getAdType();

}
