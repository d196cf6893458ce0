/*
 * Turns one splice info section in a MetadataInputBuffer into Metadata. A bit reader walks the
 * fixed header to get the PTS adjustment, the command length and the command type. A byte reader
 * over the same array is then moved past that header and handed to the parser for that type. A
 * TimestampAdjuster kept between calls goes to the insert and time signal parsers and is rebuilt
 * when the input's subsample offset changes. Each call resets both readers, so a section must be
 * fully decoded before the next call.
 */
package com.google.android.exoplayer2.metadata.scte35;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataDecoder;
import com.google.android.exoplayer2.metadata.MetadataDecoderException;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.util.ParsableBitArray;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;

import java.nio.ByteBuffer;

/**
 * Decodes one SCTE-35 splice info section into Metadata holding at most one splice command.
 */
public final class SpliceInfoDecoder implements MetadataDecoder {

    /**
     * Byte reader handed to the command parsers; after skipBytes(14) it sits on the first command
     * byte.
     */
    private final ParsableByteArray sectionData = new ParsableByteArray();
    /**
     * Bit reader used only for the header fields, which are not byte aligned.
     */
    private final ParsableBitArray sectionHeader = new ParsableBitArray();
    private TimestampAdjuster timestampAdjuster;

    @Override
    public final Metadata decode(MetadataInputBuffer input) throws MetadataDecoderException {
        SpliceCommand command;
        // The TimestampAdjuster is reused across calls and rebuilt only when input.subsampleOffsetUs
        // no longer matches its getTimestampOffsetUs() value.
        if (this.timestampAdjuster == null
                || input.subsampleOffsetUs != this.timestampAdjuster.getTimestampOffsetUs()) {
            // The adjuster starts from input.timeUs and is then given the section's time without
            // the subsample offset as its first sample.
            this.timestampAdjuster = new TimestampAdjuster(input.timeUs);
            this.timestampAdjuster.adjustSampleTimestamp(input.timeUs - input.subsampleOffsetUs);
        }
        ByteBuffer byteBuffer = input.data;
        byte[] array = byteBuffer.array();
        int limit = byteBuffer.limit();
        // Both fields are pointed at the same backing array and limit, so they share one section
        // buffer.
        this.sectionData.reset(array, limit);
        this.sectionHeader.reset(array, limit);
        // Skip the section header fields that precede the 33-bit PTS adjustment.
        this.sectionHeader.skipBits(39);
        // The cast to long must come before the shift. An int shifted by 32 is unchanged in Java,
        // so the top bit would be lost. Example: 1 and 0 give 4294967296.
        long ptsAdjustment = ((long) this.sectionHeader.readBits(1) << 32)
                | (this.sectionHeader.readBits(32) & 0xFFFFFFFFL);
        // Skip cw_index and tier.
        this.sectionHeader.skipBits(20);
        // splice_command_length is 12 bits (0 to 4095) and the command type is the 8 bits after
        // it, so both fit in an int with no masking.
        int commandLength = this.sectionHeader.readBits(12);
        int commandType = this.sectionHeader.readBits(8);
        // 14 is the header size in bytes: 39 + 33 + 20 + 12 + 8 = 112 bits read through
        // this.sectionHeader above.
        this.sectionData.skipBytes(14);
        // Only types 0, 4, 5, 6 and 255 are handled. Any other type leaves command null.
        if (commandType == 0) {
            command = new SpliceNullCommand();
        } else if (commandType == 255) {
            // Only the private command is given commandLength.
            command = PrivateCommand.parseFromSection(this.sectionData, commandLength, ptsAdjustment);
        } else if (commandType == 4) {
            command = SpliceScheduleCommand.parseFromSection(this.sectionData);
        } else if (commandType == 5) {
            command = SpliceInsertCommand.parseFromSection(this.sectionData, ptsAdjustment,
                    this.timestampAdjuster);
        } else if (commandType != 6) {
            command = null;
        } else {
            command = TimeSignalCommand.parseFromSection(this.sectionData, ptsAdjustment,
                    this.timestampAdjuster);
        }
        // An unknown command type yields an empty Metadata, never null.
        return command == null ? new Metadata() : new Metadata(command);
    }
}
