// Stand-in for Firebase Remote Config: fetch completes at once; its values are the key=value lines
// of the properties file named by the system property remote.config (unset: none, so strings
// read "" and numbers 0).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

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
        Properties file = new Properties();
        String path = System.getProperty("remote.config");
        if (path != null) {
            try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
                file.load(in);
            } catch (IOException e) {
                return new Task<>(false);
            }
        }
        values.clear();
        for (String key : file.stringPropertyNames()) {
            values.put(key, file.getProperty(key));
        }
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
