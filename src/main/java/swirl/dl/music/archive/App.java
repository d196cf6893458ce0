/*
 * Stores the running Application, its context and its default SharedPreferences in static fields
 * when the process starts, so code without a Context can reach them. They stay null until onCreate
 * has run.
 */
package swirl.dl.music.archive;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import swirl.dl.music.archive.special.ReferralHelper;

/**
 * Holds the application context and the app's preferences for static use.
 */
public class App extends Application {
    private static App instance;
    public static Context appContext;
    public static SharedPreferences preferences;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // Later static readers such as SettingsStore go through this field.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads the saved flags from preferences, so it runs after they are set.
        ReferralHelper.initCountry(this);
    }
}
