/*
 * Base for rewarded video ads: each subclass wraps one ad object from an ad SDK and reports its
 * events to the listener. The expected sequence is to set the listener, call load, check isReady,
 * then show, and call destroy when done.
 */
package com.velleno.advert.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velleno.advert.util.AdLogger;

public abstract class BaseRewardAd {

    /**
     * The tag is the simple name of the runtime subclass, so each subclass logs under its own
     * name.
     */
    protected AdLogger logger = new AdLogger(this.getClass().getSimpleName());

    protected Context context;

    protected RewardAdListener listener;

    protected String adUnitId;

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseRewardAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public final void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    /**
     * load ad
     */
    public abstract void load();

    /**
     * show ad
     */
    public abstract void show();

    /**
     * ad is ready
     */
    public abstract boolean isReady();

    /**
     * destroy ad
     */
    public abstract void destroy();
}
