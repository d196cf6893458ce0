// Stand-in for ExoPlayer's TimestampAdjuster: puts stream times on the player's clock. The first
// time given to b(..) is mapped to the first sample's time; that fixes the offset c() returns.
package com.google.android.exoplayer2.h;

public final class q {

    /** Marks a time that is not set. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final long firstSampleTimestampUs;
    private long offsetUs = TIME_UNSET;

    public q(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
    }

    /** A 90 kHz PTS on the player's clock, in microseconds; TIME_UNSET stays unset. */
    public long a(long pts90kHz) {
        return pts90kHz == TIME_UNSET ? TIME_UNSET : b(pts90kHz * 1000000L / 90000L);
    }

    /** A time in microseconds on the player's clock. */
    public long b(long timeUs) {
        if (offsetUs == TIME_UNSET) {
            offsetUs = firstSampleTimestampUs - timeUs;
        }
        return timeUs + offsetUs;
    }

    /** The offset added to stream times, TIME_UNSET until the first b(..). */
    public long c() {
        return offsetUs;
    }
}
