// Stand-in for the Facebook Audience Network SDK's AdSize: the 50dp banner height only.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
