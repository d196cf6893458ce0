/*
 * Applies cached settings from default SharedPreferences at startup, then refreshes them from
 * Firebase Remote Config. initialize first copies stored platform codes and the fb version into
 * AdvertConfig, may show an upgrade dialog from cached update JSON, and calls onInitialized. It
 * then starts a fetch whose completion writes the remote values back to preferences, not to
 * AdvertConfig, and finally calls onRemoteConfigFetched.
 */
package com.velleno.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.velleno.advert.AdvertConfig;

public class UpdateManager {

    private static volatile UpdateManager instance;
    FirebaseRemoteConfig remoteConfig;
    UpdateCallback callback;
    SharedPreferences preferences;

    public interface UpdateCallback {
        void onInitialized();

        void onRemoteConfigFetched(SharedPreferences sharedPreferences, FirebaseRemoteConfig firebaseRemoteConfig);
    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    public final void initialize(Context context, UpdateCallback callback) {
        this.callback = callback;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        try {
            // Missing keys keep the current AdvertConfig values, except fb_version, which falls
            // back to an empty string.
            AdvertConfig.nativePlatform = this.preferences.getLong("native_platform", AdvertConfig.nativePlatform);
            AdvertConfig.otherPlatform = this.preferences.getLong("other_platform", AdvertConfig.otherPlatform);
            AdvertConfig.fbVersion = this.preferences.getString("fb_version", "");
            String updateJson = this.preferences.getString("update", "");
            if (!TextUtils.isEmpty(updateJson)) {
                // A cached update that cannot be read shows no dialog but still lets
                // onInitialized run.
                try {
                    UpdateInfo updateInfo = new Gson().fromJson(updateJson, UpdateInfo.class);
                    UpdateChecker.showUpgradeDialog(context, updateInfo);
                } catch (RuntimeException ignored) {
                }
            }
            if (this.callback != null) {
                this.callback.onInitialized();
            }
        } catch (Throwable ignored) {
        }
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        this.remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(true).build());
        long cacheExpiration = 3600;
        // Developer mode was just enabled, so this normally gives 0 and every fetch skips the
        // cache; 3600 seconds applies otherwise.
        if (this.remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        this.remoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public final void onComplete(@NonNull Task<Void> task) {
                // On a failed fetch nothing new is activated, and the reads below see the
                // previously active or default values.
                if (task.isSuccessful()) {
                    UpdateManager.this.remoteConfig.activateFetched();
                }
                // Only positive codes are stored, so an unset key read as 0 keeps the previously
                // saved code.
                if (UpdateManager.this.remoteConfig.getLong("native_platform") > 0) {
                    UpdateManager.this.preferences.edit().putLong("native_platform", UpdateManager.this.remoteConfig.getLong("native_platform")).apply();
                }
                if (UpdateManager.this.remoteConfig.getLong("other_platform") > 0) {
                    UpdateManager.this.preferences.edit().putLong("other_platform", UpdateManager.this.remoteConfig.getLong("other_platform")).apply();
                }
                // An empty remote fb_version keeps the value currently in AdvertConfig.
                UpdateManager.this.preferences.edit().putString("fb_version", TextUtils.isEmpty(UpdateManager.this.remoteConfig.getString("fb_version")) ? AdvertConfig.fbVersion : UpdateManager.this.remoteConfig.getString("fb_version")).apply();
                // Stored even when empty, which clears the cached update so the next initialize
                // shows no dialog from it.
                UpdateManager.this.preferences.edit().putString("update", UpdateManager.this.remoteConfig.getString("update")).apply();
                if (UpdateManager.this.callback != null) {
                    UpdateManager.this.callback.onRemoteConfigFetched(UpdateManager.this.preferences, UpdateManager.this.remoteConfig);
                }
            }
        });
    }
}
