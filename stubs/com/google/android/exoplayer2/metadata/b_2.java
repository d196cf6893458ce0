// Stand-in for ExoPlayer's MetadataDecoderException.
package com.google.android.exoplayer2.metadata;

public class b_2 extends Exception {
}
