package com.google.android.exoplayer2.metadata.scte35;

import com.google.android.exoplayer2.h.j;
import com.google.android.exoplayer2.h.k;
import com.google.android.exoplayer2.h.q;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.b_2;
import com.google.android.exoplayer2.metadata.d;

import java.nio.ByteBuffer;

/**
 * Decodes one SCTE-35 splice info section into Metadata holding at most one splice command.
 */
public final class SpliceInfoDecoder implements com.google.android.exoplayer2.metadata.a_2 {

    private final k a = new k();
    private final j b = new j();
    private q c;

    @Override
    public final Metadata a(d input) throws b_2 {
        SpliceCommand command;
        // The q instance is reused across calls and rebuilt only when input.d no longer matches
        // its c() value.
        if (this.c == null || input.d != this.c.c()) {
            this.c = new q(input.c);
            this.c.b(input.c - input.d);
        }
        ByteBuffer byteBuffer = input.b;
        byte[] array = byteBuffer.array();
        int limit = byteBuffer.limit();
        // Both fields are pointed at the same backing array and limit, so they share one section
        // buffer.
        this.a.a(array, limit);
        this.b.a(array, limit);
        // Skip the section header fields that precede the 33-bit PTS adjustment.
        this.b.b(39);
        // The cast to long must come before the shift. An int shifted by 32 is unchanged in Java,
        // so the top bit would be lost. Example: 1 and 0 give 4294967296.
        long ptsAdjustment = ((long) this.b.c(1) << 32) | (this.b.c(32) & 0xFFFFFFFFL);
        // Skip cw_index and tier.
        this.b.b(20);
        int commandLength = this.b.c(12);
        int commandType = this.b.c(8);
        // 14 is the header size in bytes: 39 + 33 + 20 + 12 + 8 = 112 bits read through this.b
        // above.
        this.a.d(14);
        // Only types 0, 4, 5, 6 and 255 are handled. Any other type leaves command null.
        if (commandType == 0) {
            command = new SpliceNullCommand();
        } else if (commandType == 255) {
            // Only the private command is given commandLength.
            command = PrivateCommand.a(this.a, commandLength, ptsAdjustment);
        } else if (commandType == 4) {
            command = SpliceScheduleCommand.a(this.a);
        } else if (commandType == 5) {
            command = SpliceInsertCommand.a(this.a, ptsAdjustment, this.c);
        } else if (commandType != 6) {
            command = null;
        } else {
            command = TimeSignalCommand.a(this.a, ptsAdjustment, this.c);
        }
        // An unknown command type yields an empty Metadata, never null.
        return command == null ? new Metadata() : new Metadata(command);
    }
}
