package swirl.dl.music.archive.special;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import swirl.dl.music.archive.App;

public final class AppEventLogger {
    public static void logRating(String rating){
        AppEventsLogger logger = AppEventsLogger.newLogger(App.appContext);
        Bundle bundle = new Bundle();
        bundle.putString("rating", rating);
        logger.logEvent("logRating", bundle);
    }

    public static void logOpenApp(String from){
        AppEventsLogger logger = AppEventsLogger.newLogger(App.appContext);
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        logger.logEvent("logSentOpenApp", bundle);
    }
}
