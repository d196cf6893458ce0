/*
 * Decides whether to show the upgrade dialog by comparing a dotted version string against the
 * installed app's versionName. compareVersions compares numeric parts left to right and treats
 * extra trailing zero parts as equal. getVersionName falls back to a fixed string when the package
 * lookup fails, so a comparison still happens.
 */
package com.velleno.update;

import android.content.Context;
import android.util.Log;

public class UpdateChecker {

    private static volatile UpdateChecker instance;

    private UpdateChecker() {
    }

    public static UpdateChecker getInstance() {
        if (instance == null) {
            synchronized (UpdateChecker.class) {
                if (instance == null) {
                    instance = new UpdateChecker();
                }
            }
        }
        return instance;
    }

    /**
     * Shows the dialog when forced, or when updateInfo.version is newer than the installed
     * version. Without a version an unforced update is not offered.
     */
    public static void showUpgradeDialog(Context context, UpdateInfo updateInfo) {
        if (updateInfo.forced || (updateInfo.version != null && compareVersions(updateInfo.version, getVersionName(context)) > 0)) {
            UpgradeDialog upgradeDialog = new UpgradeDialog(context);
            upgradeDialog.setOptions(updateInfo.forced, updateInfo.packageName);
            if (upgradeDialog.isShowing()) {
                return;
            }
            upgradeDialog.show();
        }
    }

    /**
     * Any failure in the package lookup is printed and answered with "0.0.1", so a remote version
     * above that still triggers the dialog.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "0.0.1";
        }
    }

    public static int compareVersions(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        } else {
            String[] version1Array = version1.split("\\.");
            String[] version2Array = version2.split("\\.");
            Log.d("HomePageActivity", "version1Array==" + version1Array.length);
            Log.d("HomePageActivity", "version2Array==" + version2Array.length);
            int length = Math.min(version1Array.length, version2Array.length);
            String verTag1 = version1Array[0];
            Log.d("HomePageActivity", "verTag2=2222=" + verTag1);
            int result = 0;

            for(int i = 0; i < length; ++i) {
                result = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i]);
                if (result != 0) {
                    break;
                }
            }

            // Equal common parts: only a nonzero extra part decides, so "1.2.0" equals "1.2".
            if (result == 0) {
                for(int i = length; i < version1Array.length; ++i) {
                    if (Integer.parseInt(version1Array[i]) > 0) {
                        return 1;
                    }
                }

                for(int i = length; i < version2Array.length; ++i) {
                    if (Integer.parseInt(version2Array[i]) > 0) {
                        return -1;
                    }
                }

                return 0;
            } else {
                return result > 0 ? 1 : -1;
            }
        }
    }
}
