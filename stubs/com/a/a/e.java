// Stand-in for the download library's status listener; called on the main thread.
package com.a.a;

public interface e {
    /** The file is complete. */
    void a(c request);

    /** The download failed (network error, HTTP error or unwritable file). */
    void b(c request);

    /** Percent of the file received so far. */
    void a(c request, int percent);
}
