/*
 * Base for banner ad wrappers, holding the ad unit id, the optional result listener and a logger
 * tagged with the runtime subclass's simple name.
 */
package com.velleno.advert.banner;

import android.view.ViewGroup;

import com.velleno.advert.util.AdLogger;

public abstract class BannerAd {

    protected BannerListener listener;
    protected String adUnitId;
    protected AdLogger logger = new AdLogger(getClass().getSimpleName());

    public BannerAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * 加载广告
     */
    public abstract void load();

    /**
     * 显示广告
     */
    public abstract void attachTo(ViewGroup container);

    public final void setListener(BannerListener listener) {
        // Replaces any earlier listener; null stops result delivery.
        this.listener = listener;
    }

    public final String getAdUnitId() {
        return adUnitId;
    }
}
