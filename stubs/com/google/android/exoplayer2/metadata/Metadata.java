// Stand-in for ExoPlayer's Metadata: the entries decoded from one sample.
package com.google.android.exoplayer2.metadata;

public final class Metadata {

    /** One decoded entry. */
    public interface Entry {
    }

    private final Entry[] entries;

    public Metadata(Entry... entries) {
        this.entries = entries;
    }

    public int length() {
        return entries.length;
    }

    public Entry get(int index) {
        return entries[index];
    }
}
