// Stand-in for ExoPlayer's MetadataDecoder interface.
package com.google.android.exoplayer2.metadata;

public interface a_2 {
    /** Decodes one sample; never returns null. */
    Metadata a(d input) throws b_2;
}
