/*
 * Writes messages to the Android log at error priority, under a tag that can carry a bracketed
 * prefix. A static flag gates every instance. Both constructors set the level to INFO, which
 * always passes the ERROR check.
 */
package com.velleno.advert.util;

import android.text.TextUtils;
import android.util.Log;

public final class AdLogger {

    private String tag;
    private static boolean enabled = true;
    private int level;
    private static AdLogger instance = new AdLogger();
    private String prefix;

    public AdLogger() {
        tag = "AD_LOG";
        level = Log.INFO;
        prefix = "";
    }

    public AdLogger(String tag) {
        this.tag = tag;
        level = Log.INFO;
        prefix = "";
    }

    public final void log(String log) {

        if (level <= Log.ERROR && enabled) {
            final String finalTag;
            // An empty or null tag is passed through as it is, and a null tag becomes "" at the
            // Log call. With prefix "X" and tag "Ad", the tag would be " [ X ] Ad".
            if (TextUtils.isEmpty(tag)) {
                finalTag = tag;
            } else {
                final StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(prefix)) {
                    builder.append(" [ ").append(prefix).append(" ] ");
                }
                builder.append(tag);
                finalTag = builder.toString();
            }
            Log.e(finalTag == null ? "" : finalTag, log == null ? "" : log);
        }
    }

}
