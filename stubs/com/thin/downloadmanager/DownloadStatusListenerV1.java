// Stand-in for ThinDownloadManager's DownloadStatusListenerV1; called on the main thread.
package com.thin.downloadmanager;

public interface DownloadStatusListenerV1 {
    /** The file is complete. */
    void onDownloadComplete(DownloadRequest request);

    /** The download failed (network error, HTTP error or unwritable file). */
    void onDownloadFailed(DownloadRequest request);

    /** Percent of the file received so far. */
    void onProgress(DownloadRequest request, int percent);
}
