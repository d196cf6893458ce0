/*
 * Static ad settings that UpdateManager overwrites from saved preferences at startup.
 */
package com.velleno.advert;

public final class AdvertConfig {
    public static long nativePlatform = 2;
    public static long otherPlatform = 2;
    public static String fbVersion = "";
}
