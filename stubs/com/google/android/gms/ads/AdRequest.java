// Stand-in for the Google Mobile Ads SDK's AdRequest: an empty request.
package com.google.android.gms.ads;

public final class AdRequest {
    /** Error code given when no ad can be served (here: empty unit id). */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
