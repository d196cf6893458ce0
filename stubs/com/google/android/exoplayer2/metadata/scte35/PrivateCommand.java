// Stand-in for ExoPlayer's PrivateCommand: private_command() (type 255), a 32-bit identifier and
// the remaining private bytes of the command.
package com.google.android.exoplayer2.metadata.scte35;

import com.google.android.exoplayer2.util.ParsableByteArray;

public final class PrivateCommand extends SpliceCommand {

    public final long ptsAdjustment;
    public final long identifier;
    public final byte[] commandBytes;

    private PrivateCommand(long ptsAdjustment, long identifier, byte[] commandBytes) {
        this.ptsAdjustment = ptsAdjustment;
        this.identifier = identifier;
        this.commandBytes = commandBytes;
    }

    static PrivateCommand parseFromSection(ParsableByteArray data, int commandLength,
            long ptsAdjustment) {
        long identifier = data.readUnsignedInt();
        byte[] bytes = new byte[commandLength - 4];
        data.readBytes(bytes, 0, bytes.length);
        return new PrivateCommand(ptsAdjustment, identifier, bytes);
    }
}
