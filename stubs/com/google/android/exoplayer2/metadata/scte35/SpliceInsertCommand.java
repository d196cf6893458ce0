// Stand-in for ExoPlayer's SpliceInsertCommand: splice_insert() (type 5).
package com.google.android.exoplayer2.metadata.scte35;

import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;

import java.util.ArrayList;
import java.util.List;

public final class SpliceInsertCommand extends SpliceCommand {

    /** One component_tag with its splice time (TIME_UNSET when immediate). */
    public static final class Component {
        public final int componentTag;
        public final long ptsTime;
        public final long playbackPositionUs;

        Component(int componentTag, long ptsTime, long playbackPositionUs) {
            this.componentTag = componentTag;
            this.ptsTime = ptsTime;
            this.playbackPositionUs = playbackPositionUs;
        }
    }

    /**
     * These fields are public and writable here, while ExoPlayer's SpliceInsertCommand sets final
     * fields once in its constructor.
     */
    public long spliceEventId;
    public boolean spliceEventCancelIndicator;
    public boolean outOfNetworkIndicator;
    public boolean programSpliceFlag;
    public boolean spliceImmediateFlag;
    /** Program splice time plus pts_adjustment (90 kHz), or TIME_UNSET. */
    public long programSplicePts = TimestampAdjuster.TIME_UNSET;
    public long programSplicePlaybackPositionUs = TimestampAdjuster.TIME_UNSET;
    /**
     * A plain writable ArrayList here; ExoPlayer exposes its component list as an unmodifiable
     * list.
     */
    public final List<Component> components = new ArrayList<>();
    public boolean autoReturn;
    public long breakDurationUs = TimestampAdjuster.TIME_UNSET;
    public int uniqueProgramId;
    public int availNum;
    public int availsExpected;

    static SpliceInsertCommand parseFromSection(ParsableByteArray data, long ptsAdjustment,
            TimestampAdjuster adjuster) {
        SpliceInsertCommand command = new SpliceInsertCommand();
        command.spliceEventId = data.readUnsignedInt();
        command.spliceEventCancelIndicator = (data.readUnsignedByte() & 0x80) != 0;
        if (!command.spliceEventCancelIndicator) {
            int flags = data.readUnsignedByte();
            command.outOfNetworkIndicator = (flags & 0x80) != 0;
            command.programSpliceFlag = (flags & 0x40) != 0;
            boolean durationFlag = (flags & 0x20) != 0;
            command.spliceImmediateFlag = (flags & 0x10) != 0;
            if (command.programSpliceFlag && !command.spliceImmediateFlag) {
                command.programSplicePts = TimeSignalCommand.spliceTime(data, ptsAdjustment);
                command.programSplicePlaybackPositionUs =
                        adjuster.adjustTsTimestamp(command.programSplicePts);
            }
            if (!command.programSpliceFlag) {
                int count = data.readUnsignedByte();
                for (int i = 0; i < count; i++) {
                    int tag = data.readUnsignedByte();
                    long pts = command.spliceImmediateFlag ? TimestampAdjuster.TIME_UNSET
                            : TimeSignalCommand.spliceTime(data, ptsAdjustment);
                    command.components.add(new Component(tag, pts, adjuster.adjustTsTimestamp(pts)));
                }
            }
            if (durationFlag) {
                int first = data.readUnsignedByte();
                command.autoReturn = (first & 0x80) != 0;
                command.breakDurationUs = TimeSignalCommand.breakDurationUs(first, data);
            }
            command.uniqueProgramId = data.readUnsignedShort();
            command.availNum = data.readUnsignedByte();
            command.availsExpected = data.readUnsignedByte();
        }
        return command;
    }
}
