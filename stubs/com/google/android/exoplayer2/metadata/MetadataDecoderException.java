// Stand-in for ExoPlayer's MetadataDecoderException.
package com.google.android.exoplayer2.metadata;

public class MetadataDecoderException extends Exception {
}
