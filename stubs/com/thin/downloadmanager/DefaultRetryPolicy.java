// Stand-in for ThinDownloadManager's DefaultRetryPolicy: how long to wait on the connection
// and how many times a broken transfer is started again.
package com.thin.downloadmanager;

public class DefaultRetryPolicy {
    final int timeoutMs = 5000;
    final int retries = 1;
}
