package swirl.dl.music.archive.special;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;

import swirl.dl.music.archive.App;
import swirl.dl.music.archive.ads.AdConfig;

public final class ReferralHelper {
    public static boolean inCountry = false;
    public static boolean countrySuper = false;
    public static boolean usOrGbCountry = false;
    public static boolean referByPartner = false;
    public static boolean referNotWorking = false;

    public static void initCountry(Context context){
        ReferralUtils.updateCountryFlags(context);
    }

    public static boolean isSuperReferred() {
        if (AdConfig.networkVersionFlag) {
            return ReferralUtils.isAdSuper() || ReferralUtils.isCountrySuper();
        } else {
            return ReferralUtils.isAdSuper();
        }
    }

    public static final class ReferralUtils {
        private static volatile boolean adSuper = false;
        private static volatile boolean countrySuper = false;

        public static String buildUtmLink(String campaignName, boolean openFromPubPage) {
            String mediaName = openFromPubPage ? "innerApp2Pub" : "innerApp2Detail";
            String baseLink = "utm_source=appRecommend&utm_medium=" + mediaName + "&utm_campaign=" + campaignName + "&utm_content=" + buildContentTag(randomSuffix());
            return Uri.encode(baseLink);
        }

        private static String buildContentTag(String prefix) {
            StringBuilder sb = new StringBuilder();
            sb.append(prefix);
            String md5 = md5Hex("SALT_PLACEHOLDER" + prefix + "appRecommend");
            sb.append(md5);
            return sb.toString();
        }

        private static String randomSuffix() {
            char[] chars = "0123456789abcdefghijklmnopqrstuvwxyz".toCharArray();
            StringBuilder sb = new StringBuilder();
            Random random = new Random();
            for (int i = 0; i < 5; i++) {
                sb.append(chars[random.nextInt(chars.length)]);
            }
            return sb.toString();
        }

        public static void clearCanRefer() {
            if (App.preferences.getBoolean("canRefer", true)) {
                UiUtils.postOnMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        App.preferences.edit().putBoolean("canRefer", false).apply();
                    }
                });
            }
        }

        public static boolean checkReferrer(String refer) {
            try {
                String decoded = URLDecoder.decode(refer, "utf-8");

                String utmSource = getUtmParam(decoded, "utm_source");

                if (!TextUtils.isEmpty(utmSource)) {
                    if (utmSource.contains("not set")) {
                        AppEventLogger.logOpenApp("open for facebook");
                        return true;
                    }

                    String utmContent = getUtmParam(decoded, "utm_content");

                    //not our traffic
                    if (!"appRecommend".equals(utmSource)) {
                        return false;
                    }

                    //not our traffic check
                    if (TextUtils.isEmpty(utmContent) || utmContent.length() <= 5) {
                        return false;
                    }

                    String expectedContent = buildContentTag(utmContent.substring(0, 5));
                    if (!expectedContent.equals(utmContent)) {
                        return false;
                    }

                    {
                        String suffix = getUtmParam(decoded, "utm_medium") + "-" + getUtmParam(decoded, "utm_campaign");
                        AppEventLogger.logOpenApp("open for " + suffix);
                        return true;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return false;
        }

        private static String getUtmParam(String query, String param) {
            //utm_medium=staff&ccc=ddddd

            if (TextUtils.isEmpty(query)) {
                return null;
            }

            String[] tempArr = query.split("&");
            if (tempArr == null || tempArr.length < 0) {
                return null;
            }

            for (String paramVal : tempArr) {
                if (paramVal == null) {
                    continue;
                }
                if (!paramVal.contains(param)) {
                    continue;
                }
                String[] paramValArr = paramVal.split("=");
                if (paramValArr == null || paramValArr.length <= 1) {
                    continue;
                }
                return paramValArr[1];
            }

            return null;
        }

        public static void markAdSuper() {
            adSuper = true;
            App.preferences.edit().putBoolean("keyAdSuper", true).apply();
        }

        public static void markCountrySuper() {
            countrySuper = true;
            App.preferences.edit().putBoolean("keyCountrySuper", true).apply();
        }

        public static String getNetworkCountry(Context context) {
            String country = "";
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    country = telephonyManager.getNetworkCountryIso();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return country;
        }

        public static String getSimCountry(Context context) {
            String country = "";
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String simCountryIso = telephonyManager.getSimCountryIso();
                if (simCountryIso != null && simCountryIso.length() == 2) {
                    country = simCountryIso.toUpperCase(Locale.ENGLISH);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return country;
        }

        public static void updateCountryFlags(Context context) {
            adSuper = App.preferences.getBoolean("keyAdSuper", false);
            countrySuper = App.preferences.getBoolean("keyCountrySuper", false);

            String networkCountry = getNetworkCountry(context);
            String simCountry = getSimCountry(context);

            String simLower = TextUtils.isEmpty(simCountry) ? "" : simCountry.toLowerCase();
            String netLower = TextUtils.isEmpty(networkCountry) ? "" : networkCountry.toLowerCase();

            usOrGbCountry = false;
            ReferralHelper.countrySuper = false;
            ReferralHelper.inCountry = false;
            if (TextUtils.isEmpty(simLower) && TextUtils.isEmpty(netLower)) {
                ReferralHelper.countrySuper = true;
            } else if ("in".equals(simLower) || "in".equals(netLower)) {
                ReferralHelper.inCountry = true;
            } else if ("us".equals(simLower) || "us".equals(netLower)
                    || "gb".equals(simLower) || "gb".equals(netLower)) {
                usOrGbCountry = true;
            }

        }

        public static boolean isAdSuper() {
            return adSuper;
        }

        public static boolean isCountrySuper() {
            return countrySuper;
        }

        public static boolean isCampaignLink(String refer) {
            return (refer.startsWith("campaigntype=") || refer.startsWith("network="))
                    && refer.contains("campaignid=");
        }

        public static void checkCountryOpen(Context context) {
            String networkCountry = getNetworkCountry(context);
            String simCountry = getSimCountry(context);

            if (TextUtils.isEmpty(simCountry)) {
                return;
            }

            if (TextUtils.isEmpty(networkCountry) ||
                    networkCountry.toLowerCase().equals(simCountry.toLowerCase())
                    || !UiUtils.isRooted()) {

                //fun country
                boolean isgb = "gb".equals(simCountry.toLowerCase());
                boolean isus = "us".equals(simCountry.toLowerCase());
                boolean isin = "in".equals(simCountry.toLowerCase());
                boolean superCountry =
                        "it".equals(simCountry.toLowerCase())
                                || "ph".equals(simCountry.toLowerCase())
                                || "pe".equals(simCountry.toLowerCase())
                                || "ar".equals(simCountry.toLowerCase())
                                || "ca".equals(simCountry.toLowerCase())
                                || "au".equals(simCountry.toLowerCase())
                                || (!isgb
                                && ("mx".equals(simCountry.toLowerCase())
                                || "id".equals(simCountry.toLowerCase())
                                || "fr".equals(simCountry.toLowerCase())
                                || (!isus
                                && ("jp".equals(simCountry.toLowerCase())
                                || "ec".equals(simCountry.toLowerCase())
                                || "nz".equals(simCountry.toLowerCase())
                                || "co".equals(simCountry.toLowerCase())
                                || "bg".equals(simCountry.toLowerCase())
                                || "my".equals(simCountry.toLowerCase())
                                || "bo".equals(simCountry.toLowerCase()) ||
                                "dz".equals(simCountry.toLowerCase()) ||
                                "ma".equals(simCountry.toLowerCase()) ||
                                "lk".equals(simCountry.toLowerCase()) ||
                                "cy".equals(simCountry.toLowerCase()) ||
                                "ro".equals(simCountry.toLowerCase()) ||
                                "ee".equals(simCountry.toLowerCase()) ||
                                "ke".equals(simCountry.toLowerCase()) ||
                                "za".equals(simCountry.toLowerCase()) ||
                                "pt".equals(simCountry.toLowerCase()) ||
                                "cl".equals(simCountry.toLowerCase()) ||
                                "lv".equals(simCountry.toLowerCase()) ||
                                "be".equals(simCountry.toLowerCase())
                                || (!isin
                                && ("la".equals(simCountry.toLowerCase())
                                || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP))))));

                if (superCountry) {
                    ReferralUtils.markCountrySuper();
                    AppEventLogger.logOpenApp("fun country open");
                }
            }
        }

        private static String md5Hex(String input) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                byte[] bytes = md5.digest(input.getBytes("UTF-8"));
                StringBuilder sb = new StringBuilder(bytes.length * 2);
                for (byte b : bytes) {
                    int v = b & 0xFF;
                    if (v < 16) {
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(v));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return "";
        }
    }
}
