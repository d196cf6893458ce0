/*
 * Holds a duration in milliseconds with either one key or a key array; each constructor leaves the
 * other key field null.
 */
package com.velleno.advert.params;

public final class TimedParams extends Params {
    public long durationMillis;
    public String key;
    public String[] keys;

    public TimedParams(long durationMillis, String key) {
        this.durationMillis = durationMillis;
        this.key = key;
    }

    public TimedParams(long durationMillis, String[] keys) {
        this.durationMillis = durationMillis;
        this.keys = keys;
    }
}
