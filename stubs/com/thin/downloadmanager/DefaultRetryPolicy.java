// Stand-in for the download library's default retry policy: how long to wait on the connection
// and how many times a broken transfer is started again.
package com.thin.downloadmanager;

public class DefaultRetryPolicy {
    final int timeoutMs = 5000;
    final int retries = 1;
}
