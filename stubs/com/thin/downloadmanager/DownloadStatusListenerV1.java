// Stand-in for the download library's status listener; called on the main thread.
package com.thin.downloadmanager;

public interface DownloadStatusListenerV1 {
    /** The file is complete. */
    void a(DownloadRequest request);

    /** The download failed (network error, HTTP error or unwritable file). */
    void b(DownloadRequest request);

    /** Percent of the file received so far. */
    void a(DownloadRequest request, int percent);
}
