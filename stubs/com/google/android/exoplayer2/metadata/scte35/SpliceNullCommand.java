// Stand-in for ExoPlayer's SpliceNullCommand: splice_null() (type 0) carries no fields.
package com.google.android.exoplayer2.metadata.scte35;

public final class SpliceNullCommand extends SpliceCommand {
}
