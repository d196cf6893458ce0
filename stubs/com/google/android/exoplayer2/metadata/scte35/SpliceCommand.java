// Stand-in for ExoPlayer's SpliceCommand: the base of the SCTE-35 splice commands.
package com.google.android.exoplayer2.metadata.scte35;

import com.google.android.exoplayer2.metadata.Metadata;

public abstract class SpliceCommand implements Metadata.Entry {
}
