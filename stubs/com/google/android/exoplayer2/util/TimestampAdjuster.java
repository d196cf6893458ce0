// Stand-in for ExoPlayer's TimestampAdjuster: puts stream times on the player's clock. The first
// time given to adjustSampleTimestamp(..) is mapped to the first sample's time; that fixes the
// offset getTimestampOffsetUs() returns.
package com.google.android.exoplayer2.util;

public final class TimestampAdjuster {

    /** Marks a time that is not set. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final long firstSampleTimestampUs;
    private long offsetUs = TIME_UNSET;

    public TimestampAdjuster(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
    }

    /** A 90 kHz PTS on the player's clock, in microseconds; TIME_UNSET stays unset. */
    public long adjustTsTimestamp(long pts90kHz) {
        return pts90kHz == TIME_UNSET ? TIME_UNSET
                : adjustSampleTimestamp(pts90kHz * 1000000L / 90000L);
    }

    /** A time in microseconds on the player's clock. */
    public long adjustSampleTimestamp(long timeUs) {
        if (offsetUs == TIME_UNSET) {
            offsetUs = firstSampleTimestampUs - timeUs;
        }
        return timeUs + offsetUs;
    }

    /** The offset added to stream times, TIME_UNSET until the first adjustSampleTimestamp(..). */
    public long getTimestampOffsetUs() {
        return offsetUs;
    }
}
