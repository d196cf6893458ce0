/*
 * Wraps the ad library behind one lazily created instance. Each load picks its unit id from
 * AdConfig by AdvertConfig's platform value, and the library's callbacks update the banner and
 * reward ad fields kept here. Native ads report through AdvertManager's shared listeners, and the
 * interstitial is shown as soon as it loads. The banner is cached by loadBanner and handed out by
 * getBanner, while the reward ad is loaded, checked with isRewardAdReady and then shown. release
 * clears the shared listeners and the cached banner.
 */
package swirl.dl.music.archive.ads;

import android.app.Activity;
import android.content.Context;

import com.velleno.advert.AdsInitializer;
import com.velleno.advert.AdvertConfig;
import com.velleno.advert.AdvertManager;
import com.velleno.advert.banner.BannerAd;
import com.velleno.advert.banner.BannerListener;
import com.velleno.advert.interstitial.InterstitialBase;
import com.velleno.advert.interstitial.InterstitialListener;
import com.velleno.advert.reward.BaseRewardAd;

/**
 * The app's ads, through com.velleno.advert: native ads for the result lists, an interstitial at
 * start, a banner kept for the download screen and a reward ad of the quality
 * dialog that unlocks the higher download qualities.
 */
public final class AdManager {

    /**
     * volatile, so the double-checked locking in getInstance never hands out a half-built object.
     */
    private static volatile AdManager instance;
    /**
     * Set by any banner load; null until one loads and again after release.
     */
    private BannerAd banner;
    /**
     * Set when a reward ad is created and cleared on failure or reward, so null means there is
     * nothing to show.
     */
    private BaseRewardAd rewardAd;

    /** Events of the reward ad loaded by loadRewardAd. */
    public interface RewardVideoListener {
        void onAdFailed();

        /** The reward video was watched and closed; ad can be loaded again. */
        void onAdClosed(BaseRewardAd ad);
    }

    /** Gets a loaded banner. */
    public interface BannerReadyListener {
        void onAdReady(BannerAd ad);
    }

    private AdManager() {
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    private static String id(long platform, String admobId, String fbId) {
        // Any platform value other than 1 picks the second id.
        return platform == 1 ? admobId : fbId;
    }

    public void init(Context context) {
        AdsInitializer.initialize(context, AdConfig.admobAppId);
    }

    /** Results go to the listeners registered with setInterstitialListener. */
    public void loadNativeAd(Activity activity) {
        long platform = AdvertConfig.nativePlatform;
        AdvertManager.getInstance().loadAds(activity, platform,
                platform == 1 ? AdConfig.admobNativeIds : AdConfig.fbNativeIds, null);
    }

    public void setInterstitialListener(AdvertManager.AdvertListener listener) {
        AdvertManager.getInstance().addListener(listener);
    }

    /** Shows the interstitial, behind a short loading dialog, once it has loaded. */
    public void showInterstitial(final Activity activity) {
        long platform = AdvertConfig.otherPlatform;
        AdvertManager.createAdLoader(activity, platform,
                id(platform, AdConfig.admobInterstitialId, AdConfig.fbInterstitialId),
                new InterstitialListener() {
                    @Override
                    public void onInterstitialFailed() {
                    }

                    @Override
                    public void onInterstitialLoaded(InterstitialBase interstitial) {
                        // The ad is shown from the load callback, so showInterstitial returns
                        // before it appears.
                        interstitial.showLoadingDialog(activity);
                    }
                });
    }

    /** Loads a banner and keeps it for getBanner. */
    public void loadBanner(Activity activity) {
        requestBanner(activity, null);
    }

    /** Hands the kept banner over, or loads one and hands it over when loaded. */
    public void getBanner(Context context, BannerReadyListener listener) {
        // A cached banner is reused rather than loaded again, so the same banner object can go to
        // several callers.
        if (banner != null) {
            listener.onAdReady(banner);
        } else {
            requestBanner(context, listener);
        }
    }

    private void requestBanner(Context context, final BannerReadyListener listener) {
        long platform = AdvertConfig.otherPlatform;
        AdvertManager.createAdView(context, platform, id(platform, AdConfig.admobBannerId, AdConfig.fbBannerId),
                new BannerListener() {
                    @Override
                    public void onBannerFailed(BannerAd ad) {
                    }

                    @Override
                    public void onBannerLoaded(BannerAd ad) {
                        // Cached before the listener runs, so later getBanner calls reuse this ad;
                        // loadBanner passes a null listener and relies on this caching alone.
                        banner = ad;
                        if (listener != null) {
                            listener.onAdReady(ad);
                        }
                    }
                });
    }

    /** Loads the reward ad that the quality dialog offers. */
    public void loadRewardAd(Activity activity, final RewardVideoListener listener) {
        long platform = AdvertConfig.otherPlatform;
        // The returned ad is kept at once, so isRewardAdEmpty is false while it is still loading.
        rewardAd = AdvertManager.createRewardAd(activity, platform,
                id(platform, AdConfig.admobRewardId, AdConfig.fbRewardId),
                new com.velleno.advert.reward.RewardAdListener() {
                    @Override
                    public void onAdLoaded(BaseRewardAd ad) {
                    }

                    @Override
                    public void onAdFailed() {
                        // Cleared so that isRewardAdEmpty reports there is nothing to offer.
                        rewardAd = null;
                        listener.onAdFailed();
                    }

                    @Override
                    public void onAdClosed(BaseRewardAd ad) {
                        listener.onAdClosed(ad);
                    }

                    @Override
                    public void onRewarded() {
                        // The earned ad is dropped; another loadRewardAd call is needed before a
                        // new reward can be shown.
                        rewardAd = null;
                    }
                });
    }

    public boolean isRewardAdReady() {
        // Needs both a kept ad and the ad's own ready state, so an ad that is still loading gives
        // false.
        return rewardAd != null && rewardAd.isReady();
    }

    /** True when there is no reward ad to offer (none asked for, ads off, failed, or its reward earned). */
    public boolean isRewardAdEmpty() {
        return rewardAd == null;
    }

    /** Plays the reward video over the quality dialog (the player was paused for it). */
    public void showRewardAd() {
        if (isRewardAdReady()) {
            rewardAd.show();
        }
    }

    /** Drops the registered native ad listeners and the kept banner. */
    public void release() {
        AdvertManager.getInstance().release();
        banner = null;
    }
}
