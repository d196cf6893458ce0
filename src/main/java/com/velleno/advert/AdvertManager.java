/*
 * Loads a batch of native ads, one per id, through one shared instance and reports the collected
 * ads to a per-call listener and to registered listeners once every load has reported back. Loaded
 * ads accumulate in a queue sized to the id count. finishedCount counts both successes and
 * failures, so completion is detected in whichever callback brings it up to ids.length. The static
 * factories build, wire and start interstitial, banner and reward ads with the same platform
 * codes, returning null when ads are disabled.
 */
package com.velleno.advert;

import android.content.Context;

import com.velleno.advert.banner.AdmobBanner;
import com.velleno.advert.banner.BannerAd;
import com.velleno.advert.banner.BannerListener;
import com.velleno.advert.banner.FacebookBanner;
import com.velleno.advert.interstitial.AdmobInterstitial;
import com.velleno.advert.interstitial.FacebookInterstitial;
import com.velleno.advert.interstitial.InterstitialBase;
import com.velleno.advert.interstitial.InterstitialListener;
import com.velleno.advert.nativead.AdmobNative;
import com.velleno.advert.nativead.FacebookNative;
import com.velleno.advert.nativead.NativeBase;
import com.velleno.advert.nativead.NativeListener;
import com.velleno.advert.reward.BaseRewardAd;
import com.velleno.advert.reward.FacebookRewardAd;
import com.velleno.advert.reward.GoogleRewardAd;
import com.velleno.advert.reward.RewardAdListener;
import com.velleno.advert.util.AdLogger;
import com.velleno.advert.util.BoundedQueue;

import java.util.ArrayList;
import java.util.List;

public class AdvertManager {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AdvertManager instance;
    private BoundedQueue<NativeBase> nativeAds;
    protected AdLogger logger = new AdLogger(getClass().getSimpleName());
    private boolean loading = false;
    private int finishedCount = 0;
    private List<AdvertListener> listeners = new ArrayList<>();

    public interface AdvertListener {
        void onAdsLoaded(List<NativeBase> list);

        void onNoAds();
    }

    private AdvertManager() {
    }

    public static AdvertManager getInstance() {
        if (instance == null) {
            synchronized (AdvertManager.class) {
                if (instance == null) {
                    instance = new AdvertManager();
                }
            }
        }
        return instance;
    }

    /**
     * Empties the registered listeners and the queued ads but keeps the instance and the loading
     * flag.
     */
    public final void release() {
        if (this.listeners != null) {
            this.listeners.clear();
        }
        if (this.nativeAds != null) {
            this.nativeAds.clear();
        }
    }

    /**
     * With an empty ids array no ad is created, so neither listener nor any registered listener is
     * ever called.
     */
    public final void loadAds(Context context, final long platform, final String[] ids, final AdvertListener listener) {
        // Returns early only when ads are disabled and a load is already in progress; otherwise a
        // new batch replaces the previous queue.
        if (!AdsInitializer.enabled && this.loading) {
            return;
        }
        this.loading = true;
        this.nativeAds = new BoundedQueue<>(ids.length);
        this.nativeAds.clear();
        // Reset so the completion check counts only this batch's callbacks.
        this.finishedCount = 0;
        for (int i = 0; i < ids.length; i++) {
            NativeBase nativeBase = null;
            // Code 2 builds FacebookNative, code 1 AdmobNative; any other code creates nothing for
            // that id, so no callback arrives for it either.
            if (platform == 2) {
                nativeBase = new FacebookNative(context, ids[i]);
            } else if (platform == 1) {
                nativeBase = new AdmobNative(context, ids[i]);
            }
            if (nativeBase != null) {
                nativeBase.setListener(new NativeListener() {
                    @Override
                    public final void onNativeLoaded(NativeBase loadedAd) {
                        AdvertManager.this.finishedCount++;
                        AdvertManager.this.nativeAds.add(loadedAd);
                        int size = AdvertManager.this.nativeAds.size();
                        int i2 = 0;
                        if (size == 1) {
                            if (listener != null) {
                                toList(AdvertManager.this.nativeAds);
                            }
                            for (int i3 = 0; i3 < AdvertManager.this.listeners.size(); i3++) {
                                AdvertManager.this.listeners.get(i3);
                                toList(AdvertManager.this.nativeAds);
                            }
                        }
                        // Example: with 3 ids where 2 load and 1 fails, the third callback to
                        // arrive, of either kind, brings finishedCount to 3 and listeners receive
                        // a list of the 2 loaded ads.
                        if (AdvertManager.this.finishedCount == ids.length) {
                            if (listener != null) {
                                listener.onAdsLoaded(toList(AdvertManager.this.nativeAds));
                            }
                            while (i2 < AdvertManager.this.listeners.size()) {
                                AdvertManager.this.listeners.get(i2).onAdsLoaded(toList(AdvertManager.this.nativeAds));
                                i2++;
                            }
                        }
                    }

                    @Override
                    public final void onNativeFailed() {
                        AdvertManager.this.finishedCount++;
                        // A failure can be the last callback, so completion is also checked here;
                        // if nothing loaded, onNoAds is sent instead of an empty list.
                        if (AdvertManager.this.finishedCount == ids.length) {
                            if (AdvertManager.this.nativeAds.size() == 0) {
                                if (listener != null) {
                                    listener.onNoAds();
                                    AdvertManager.this.loading = false;
                                }
                                for (int i2 = 0; i2 < AdvertManager.this.listeners.size(); i2++) {
                                    AdvertManager.this.listeners.get(i2).onNoAds();
                                    AdvertManager.this.loading = false;
                                }
                                return;
                            }
                            if (listener != null) {
                                listener.onAdsLoaded(toList(AdvertManager.this.nativeAds));
                            }
                            for (int i3 = 0; i3 < AdvertManager.this.listeners.size(); i3++) {
                                AdvertManager.this.listeners.get(i3).onAdsLoaded(toList(AdvertManager.this.nativeAds));
                            }
                        }
                    }
                }).loadAd();
            }
        }
    }

    /**
     * A listener added after a load has started is called at once with the ads queued so far,
     * which may be a partial or empty list.
     */
    public final void addListener(AdvertListener advertListener) {
        this.listeners.add(advertListener);
        if (this.nativeAds != null) {
            advertListener.onAdsLoaded(toList(this.nativeAds));
        }
    }

    /**
     * Copies the queue in index order into a fresh list, so each listener gets its own list; a
     * null queue gives an empty list.
     */
    private static List<NativeBase> toList(BoundedQueue<NativeBase> boundedQueue) {
        List<NativeBase> arrayList = new ArrayList<>();
        if (boundedQueue != null) {
            for (int i = 0; i < boundedQueue.size(); i++) {
                arrayList.add(boundedQueue.get(i));
            }
        }
        return arrayList;
    }

    /**
     * Returns null when ads are disabled or the platform is neither 1 nor 2; otherwise loading has
     * already started when the object is returned.
     */
    public static InterstitialBase createAdLoader(Context context, long platform, String adId, InterstitialListener interstitialListener) {
        if (!AdsInitializer.enabled) {
            return null;
        }
        InterstitialBase interstitialBase = null;
        if (platform == 1) {
            interstitialBase = new AdmobInterstitial(context, adId);
        } else if (platform == 2) {
            interstitialBase = new FacebookInterstitial(context, adId);
        }
        if (interstitialBase != null) {
            interstitialBase.setListener(interstitialListener);
            interstitialBase.load();
        }
        return interstitialBase;
    }

    /**
     * Same pattern as createAdLoader: 1 builds AdmobBanner, 2 FacebookBanner, and load() is called
     * before returning.
     */
    public static BannerAd createAdView(Context context, long platform, String adId, BannerListener bannerListener) {
        if (!AdsInitializer.enabled) {
            return null;
        }
        BannerAd bannerAd = null;
        if (platform == 1) {
            bannerAd = new AdmobBanner(context, adId);
        } else if (platform == 2) {
            bannerAd = new FacebookBanner(context, adId);
        }
        if (bannerAd != null) {
            bannerAd.setListener(bannerListener);
            bannerAd.load();
        }
        return bannerAd;
    }

    /**
     * Same pattern: 1 builds GoogleRewardAd, 2 FacebookRewardAd, with the listener set before
     * load() starts.
     */
    public static BaseRewardAd createRewardAd(Context context, long platform, String adId, RewardAdListener rewardAdListener) {
        if (!AdsInitializer.enabled) {
            return null;
        }
        BaseRewardAd baseRewardAd = null;
        if (platform == 1) {
            baseRewardAd = new GoogleRewardAd(context, adId);
        } else if (platform == 2) {
            baseRewardAd = new FacebookRewardAd(context, adId);
        }
        if (baseRewardAd != null) {
            baseRewardAd.setListener(rewardAdListener);
            baseRewardAd.load();
        }
        return baseRewardAd;
    }
}
