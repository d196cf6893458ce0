// Stand-in for ExoPlayer's MetadataDecoder interface.
package com.google.android.exoplayer2.metadata;

public interface MetadataDecoder {
    /** Decodes one sample; never returns null. */
    Metadata decode(MetadataInputBuffer input) throws MetadataDecoderException;
}
