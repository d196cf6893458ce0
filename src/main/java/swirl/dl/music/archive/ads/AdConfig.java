/*
 * Holds mutable static strings and flags shared across the app: the services' client keys, the
 * download parameter and file name parts per quality, feature switches, app recommendation text,
 * and the ad unit ids that AdManager chooses between by platform. No field is final, so any value
 * can be replaced at run time, and readers see whatever was last written.
 */
package swirl.dl.music.archive.ads;

/**
 * Keys, ad unit ids and switches read across the app. Ad ids are per platform (AdvertConfig: 1
 * AdMob, 2 Facebook).
 */
public final class AdConfig {
    // API keys / client ids of the music services
    public static String fmaApiKey = "fma-api-key";
    public static String clientId = "jamendo-client-id";
    public static String soundId = "soundcloud-client-id";

    // Download key from the settings request (QQ vkey); empty until it arrives
    public static String extraParam = "";
    // {prefix, extension} of the QQ download file names, by quality
    public static String[] qqPartsD1 = {"M500", "mp3"};
    public static String[] qqPartsD2 = {"M800", "mp3"};
    public static String[] qqPartsD3 = {"F000", "flac"};

    public static boolean moreTabEnabled = false;
    public static boolean cutterEnabled = false;
    public static boolean networkVersionFlag = false;

    // "||"-separated package names or "pub:publisher" entries
    public static String recommendAppText = "pub:music+tube+%26+video+tube+%26+video+download";
    public static String moreAppsText = "music+tube+%26+video+tube+%26+video+download";

    // Ads
    public static String admobAppId = "admob-app-id";
    /**
     * The three native ids of a platform are passed together to one loadAds call in
     * AdManager.loadNativeAd.
     */
    public static String[] admobNativeIds = {"admob-native-1", "admob-native-2", "admob-native-3"};
    public static String[] fbNativeIds = {"fb-native-1", "fb-native-2", "fb-native-3"};
    public static String admobInterstitialId = "admob-interstitial";
    public static String fbInterstitialId = "fb-interstitial";
    public static String admobBannerId = "admob-banner";
    public static String fbBannerId = "fb-banner";
    public static String admobRewardId = "admob-reward";
    public static String fbRewardId = "fb-reward";
}
