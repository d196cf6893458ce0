// Stand-in for ExoPlayer's MetadataInputBuffer: one metadata sample and its timing.
package com.google.android.exoplayer2.metadata;

import java.nio.ByteBuffer;

public class MetadataInputBuffer {
    /** The sample's bytes (array-backed); the limit is its end. */
    public ByteBuffer data;
    /** The sample's time in microseconds. */
    public long timeUs;
    /** The subsample offset in microseconds. */
    public long subsampleOffsetUs;
}
