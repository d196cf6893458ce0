// Stand-in for Firebase Remote Config: fetch completes at once; values come from a local map
// (empty, so strings read "" and numbers 0).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;
    private final Map<String, String> values = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        return new Task<>(true);
    }

    /** The local map is already the active set, so there is nothing to swap in. */
    public boolean activateFetched() {
        return false;
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
