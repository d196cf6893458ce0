/*
 * Builds splice info sections byte by byte through one helper, decodes them and checks each
 * command type the decoder yields: null, schedule, insert, time signal, private and an unknown
 * type. The helper fixes the frame time and lets each test set the pts adjustment and subsample
 * offset. The insert and time-signal tests use these to check 33-bit pts sums and the conversion
 * of ticks to microseconds at 90000 per second.
 */
package com.google.android.exoplayer2.metadata.scte35;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.util.TimestampAdjuster;

import java.nio.ByteBuffer;

import org.junit.Test;

/** Splice info sections built byte by byte, decoded by SpliceInfoDecoder. */
public class SpliceInfoDecoderTest {

    /**
     * 2^32, the weight of the 33rd pts bit. It uses a long shift, since the int 1 << 32 gives 1.
     */
    private static final long BIT_32 = 1L << 32;

    /** A section header (SCTE 35 splice_info_section, 14 bytes) followed by the command bytes. */
    private static Metadata decode(int type, long ptsAdjustment, long subsampleOffsetUs, int... command)
            throws Exception {
        int len = command.length;
        byte[] s = new byte[14 + len];
        // The header holds the command length twice: byte 2 is 11 + len, the count of bytes after
        // it, and bytes 11 and 12 hold len in 12 bits under a fixed high nibble. Bytes 4 to 8
        // carry the 33-bit adjustment, with bit 32 alone in byte 4's low bit, and the byte casts
        // keep the low 8 bits of each shift.
        int[] header = {0xFC, 0x30, 11 + len, 0, (int) (ptsAdjustment >> 32) & 1,
                (int) (ptsAdjustment >> 24), (int) (ptsAdjustment >> 16), (int) (ptsAdjustment >> 8),
                (int) ptsAdjustment, 0xFF, 0xFF, 0xF0 | (len >> 8), len, type};
        for (int i = 0; i < 14; i++) {
            s[i] = (byte) header[i];
        }
        for (int i = 0; i < len; i++) {
            s[14 + i] = (byte) command[i];
        }
        MetadataInputBuffer input = new MetadataInputBuffer();
        input.data = ByteBuffer.wrap(s);
        // The expected positions below leave timeUs out; only pts, adjustment and subsample offset
        // shape them.
        input.timeUs = 5000000;
        input.subsampleOffsetUs = subsampleOffsetUs;
        return new SpliceInfoDecoder().decode(input);
    }

    /**
     * Fails unless the section yielded exactly one entry, then returns it for casting.
     */
    private static Object only(Metadata metadata) {
        assertEquals(1, metadata.length());
        return metadata.get(0);
    }

    @Test
    public void nullCommand() throws Exception {
        assertTrue(only(decode(0, 0, 0)) instanceof SpliceNullCommand);
    }

    @Test
    public void scheduleCommand() throws Exception {
        SpliceScheduleCommand c = (SpliceScheduleCommand) only(decode(4, 0, 0,
                1, // splice_count
                0, 0, 0, 7, 0x7F, // event id 7, not cancelled
                0xE0, // out of network, program splice, duration
                0x4B, 0x00, 0x00, 0x01, // utc_splice_time
                0xFE, 0, 0, 0x46, 0x50, // auto_return, duration 18000 (200 ms)
                0x12, 0x34, 2, 3)); // unique_program_id, avail_num, avails_expected
        assertEquals(1, c.events.size());
        SpliceScheduleCommand.Event e = c.events.get(0);
        assertEquals(7, e.spliceEventId);
        assertFalse(e.spliceEventCancelIndicator);
        assertTrue(e.outOfNetworkIndicator && e.programSpliceFlag && e.autoReturn);
        assertEquals(0x4B000001L, e.utcSpliceTime);
        // 18000 duration ticks become 18000 * 1000000 / 90000 = 200000 us, while the UTC splice
        // time passes through unchanged.
        assertEquals(200000, e.breakDurationUs);
        assertEquals(0x1234, e.uniqueProgramId);
        assertEquals(2, e.availNum);
        assertEquals(3, e.availsExpected);
    }

    @Test
    public void insertCommandWith33BitPtsAndAdjustment() throws Exception {
        // pts_time 2^32 + 90000 (33rd bit set), pts_adjustment 90000, subsample offset 1000 us
        SpliceInsertCommand c = (SpliceInsertCommand) only(decode(5, 90000, 1000,
                0, 0, 0, 1, 0x7F,
                0xE0, // out of network, program splice, duration
                0xFF, 0, 1, 0x5F, 0x90, // splice_time: pts 2^32 + 90000
                0x7E, 0, 0, 0x46, 0x50, // no auto_return, 200 ms
                0, 9, 1, 2));
        // The 33rd pts bit plus the adjustment: (2^32 + 90000) + 90000 = 2^32 + 180000.
        assertEquals(BIT_32 + 180000, c.programSplicePts);
        // Ticks convert at 1000000 / 90000 microseconds each, then the 1000 us subsample offset is
        // added.
        assertEquals((BIT_32 + 180000) * 1000000 / 90000 + 1000, c.programSplicePlaybackPositionUs);
        assertTrue(c.outOfNetworkIndicator && c.programSpliceFlag);
        assertFalse(c.autoReturn || c.spliceImmediateFlag);
        assertEquals(200000, c.breakDurationUs);
        assertEquals(9, c.uniqueProgramId);
        assertEquals(1, c.availNum);
        assertEquals(2, c.availsExpected);
        // With the program splice flag set, the components list stays empty.
        assertEquals(0, c.components.size());
    }

    @Test
    public void insertCommandWithComponents() throws Exception {
        SpliceInsertCommand c = (SpliceInsertCommand) only(decode(5, 0, 0,
                0, 0, 0, 2, 0x7F,
                0x00, // component splice, no duration
                2, // component_count
                0x21, 0xFE, 0, 1, 0x5F, 0x90, // tag 0x21, pts 90000
                0x22, 0x7F, // tag 0x22, no time
                0, 1, 0, 0));
        // Flags byte 0x00 clears program splice, so per-component times are read instead of one
        // splice time.
        assertFalse(c.programSpliceFlag);
        assertEquals(2, c.components.size());
        assertEquals(0x21, c.components.get(0).componentTag);
        assertEquals(90000, c.components.get(0).ptsTime);
        // 90000 ticks give 1000000 us, with no adjustment or offset here.
        assertEquals(1000000, c.components.get(0).playbackPositionUs);
        assertEquals(0x22, c.components.get(1).componentTag);
        // A component with no time reports TIME_UNSET rather than 0.
        assertEquals(TimestampAdjuster.TIME_UNSET, c.components.get(1).ptsTime);
    }

    @Test
    public void timeSignalWith33BitAdjustment() throws Exception {
        TimeSignalCommand c = (TimeSignalCommand) only(decode(6, BIT_32 + 90000, 0,
                0xFE, 0, 1, 0x5F, 0x90)); // pts 90000
        // Here the 33rd bit comes from the adjustment, not the pts: 90000 + (2^32 + 90000).
        assertEquals(BIT_32 + 180000, c.ptsTime);
        assertEquals((BIT_32 + 180000) * 1000000 / 90000, c.playbackPositionUs);
    }

    @Test
    public void privateCommand() throws Exception {
        PrivateCommand c = (PrivateCommand) only(decode(255, 0x80000000L, 0, // top bit of the low 32 set
                'C', 'U', 'E', 'I', 1, 2, 3));
        assertEquals(0x43554549L, c.identifier);
        // Expected as the positive 0x80000000, so the low 32 adjustment bits must be read
        // unsigned.
        assertEquals(0x80000000L, c.ptsAdjustment);
        // The bytes after the four-letter identifier are kept as the payload.
        assertArrayEquals(new byte[] {1, 2, 3}, c.commandBytes);
    }

    @Test
    public void unknownTypeGivesEmptyMetadata() throws Exception {
        // A type outside those above gives zero entries rather than an exception.
        assertEquals(0, decode(7, 0, 0, 0, 0).length());
    }
}
