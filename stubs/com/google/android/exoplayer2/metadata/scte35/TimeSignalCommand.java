// Stand-in for ExoPlayer's TimeSignalCommand: time_signal() (type 6), one splice_time().
package com.google.android.exoplayer2.metadata.scte35;

import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;

public final class TimeSignalCommand extends SpliceCommand {

    /** pts_time plus pts_adjustment (90 kHz), or TIME_UNSET. */
    public long ptsTime;
    /** ptsTime on the player's clock in microseconds, or TIME_UNSET. */
    public long playbackPositionUs;

    static TimeSignalCommand parseFromSection(ParsableByteArray data, long ptsAdjustment,
            TimestampAdjuster adjuster) {
        TimeSignalCommand command = new TimeSignalCommand();
        command.ptsTime = spliceTime(data, ptsAdjustment);
        command.playbackPositionUs = adjuster.adjustTsTimestamp(command.ptsTime);
        return command;
    }

    /**
     * splice_time(): time_specified_flag(1), then reserved(6) and pts_time(33), or reserved(7).
     * The pts_adjustment is added modulo 2^33; TIME_UNSET when no time is given.
     */
    static long spliceTime(ParsableByteArray data, long ptsAdjustment) {
        int first = data.readUnsignedByte();
        if ((first & 0x80) == 0) {
            return TimestampAdjuster.TIME_UNSET;
        }
        long pts = ((long) (first & 1) << 32) | data.readUnsignedInt();
        return (pts + ptsAdjustment) & 0x1FFFFFFFFL;
    }

    /** break_duration(): auto_return(1), reserved(6), duration(33); the duration in microseconds. */
    static long breakDurationUs(int first, ParsableByteArray data) {
        return ((((long) (first & 1)) << 32) | data.readUnsignedInt()) * 1000L / 90L;
    }
}
