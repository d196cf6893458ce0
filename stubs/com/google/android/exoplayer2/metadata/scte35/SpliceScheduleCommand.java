// Stand-in for ExoPlayer's SpliceScheduleCommand: splice_schedule() (type 4), splice events
// given by UTC splice times (utc_splice_time as in the section: seconds since 6 Jan 1980).
package com.google.android.exoplayer2.metadata.scte35;

import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;

import java.util.ArrayList;
import java.util.List;

public final class SpliceScheduleCommand extends SpliceCommand {

    /** One component_tag with its utc_splice_time. */
    public static final class Component {
        public final int componentTag;
        public final long utcSpliceTime;

        Component(int componentTag, long utcSpliceTime) {
            this.componentTag = componentTag;
            this.utcSpliceTime = utcSpliceTime;
        }
    }

    /** One scheduled splice event. */
    public static final class Event {
        /**
         * Event fields are public and writable here, while ExoPlayer's Event holds final fields
         * set in its constructor.
         */
        public long spliceEventId;
        public boolean spliceEventCancelIndicator;
        public boolean outOfNetworkIndicator;
        public boolean programSpliceFlag;
        /** The program's utc_splice_time, or TIME_UNSET. */
        public long utcSpliceTime = TimestampAdjuster.TIME_UNSET;
        public final List<Component> components = new ArrayList<>();
        public boolean autoReturn;
        public long breakDurationUs = TimestampAdjuster.TIME_UNSET;
        public int uniqueProgramId;
        public int availNum;
        public int availsExpected;
    }

    /**
     * A plain writable ArrayList here; ExoPlayer exposes its event list as an unmodifiable list.
     */
    public final List<Event> events = new ArrayList<>();

    static SpliceScheduleCommand parseFromSection(ParsableByteArray data) {
        SpliceScheduleCommand command = new SpliceScheduleCommand();
        int spliceCount = data.readUnsignedByte();
        for (int i = 0; i < spliceCount; i++) {
            Event event = new Event();
            event.spliceEventId = data.readUnsignedInt();
            event.spliceEventCancelIndicator = (data.readUnsignedByte() & 0x80) != 0;
            if (!event.spliceEventCancelIndicator) {
                int flags = data.readUnsignedByte();
                event.outOfNetworkIndicator = (flags & 0x80) != 0;
                event.programSpliceFlag = (flags & 0x40) != 0;
                boolean durationFlag = (flags & 0x20) != 0;
                if (event.programSpliceFlag) {
                    event.utcSpliceTime = data.readUnsignedInt();
                } else {
                    int count = data.readUnsignedByte();
                    for (int j = 0; j < count; j++) {
                        int tag = data.readUnsignedByte();
                        event.components.add(new Component(tag, data.readUnsignedInt()));
                    }
                }
                if (durationFlag) {
                    int first = data.readUnsignedByte();
                    event.autoReturn = (first & 0x80) != 0;
                    event.breakDurationUs = TimeSignalCommand.breakDurationUs(first, data);
                }
                event.uniqueProgramId = data.readUnsignedShort();
                event.availNum = data.readUnsignedByte();
                event.availsExpected = data.readUnsignedByte();
            }
            command.events.add(event);
        }
        return command;
    }
}
