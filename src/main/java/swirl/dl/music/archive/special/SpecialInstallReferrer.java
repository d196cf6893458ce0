package swirl.dl.music.archive.special;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

import swirl.dl.music.archive.App;
import swirl.dl.music.archive.special.ReferralHelper.ReferralUtils;

public class SpecialInstallReferrer extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            //get referrer data
            String refer = intent.getStringExtra("referrer");
            if (refer == null
                    || App.preferences.getBoolean("get_referrer", false)) {
                return;
            }

            App.preferences.edit().putBoolean("get_referrer", true).apply();

            //referrer handling switched off: only report that
            if (!App.preferences.getBoolean("canRefer", true)) {
                AppEventsLogger.newLogger(App.appContext).logEvent("logSentCanReferFalse");
                Log.e("Referrer", "canRefer false ");
                return;
            }

            //记录referrer
            AppEventsLogger referrerLogger = AppEventsLogger.newLogger(App.appContext);
            Bundle referrerBundle = new Bundle();
            referrerBundle.putString("referrer", refer);
            referrerLogger.logEvent("logSentReferrer", referrerBundle);

            //ad campaign link, recommended or facebook link, otherwise check the country
            if (ReferralUtils.isCampaignLink(refer)) {
                AppEventLogger.logOpenApp("open for admob");
                ReferralUtils.markAdSuper();
            } else if (ReferralUtils.checkReferrer(refer)) {
                ReferralUtils.markCountrySuper();
            } else {
                ReferralUtils.checkCountryOpen(context);
            }

            //sim and network country
            String simCountry = ReferralUtils.getSimCountry(context);
            String networkCountry = ReferralUtils.getNetworkCountry(context);
            AppEventsLogger userInfoLogger = AppEventsLogger.newLogger(App.appContext);
            Bundle userInfo = new Bundle();
            userInfo.putString("sim_ct", simCountry);
            userInfo.putString("phone_ct", networkCountry);
            userInfo.putString("phone_type", Build.MODEL);
            userInfoLogger.logEvent("logSentUserInfo", userInfo);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
