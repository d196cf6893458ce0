// Stand-in for ThinDownloadManager's DownloadRequest: source and destination Uri, retry policy,
// priority, headers and listener, set by chained calls; getDownloadId() is the id add(..) gave it.
package com.thin.downloadmanager;

import android.content.Context;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadRequest {

    /** Priority: LOW, MEDIUM (normal) or HIGH. */
    public enum Priority { LOW, MEDIUM, HIGH }

    final Uri source;
    Uri destination;
    DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
    Priority priority = Priority.MEDIUM;
    Context context;
    final Map<String, String> headers = new LinkedHashMap<>();
    DownloadStatusListenerV1 listener;
    int id;
    volatile boolean canceled;

    public DownloadRequest(Uri source) {
        this.source = source;
    }

    public DownloadRequest setRetryPolicy(DefaultRetryPolicy policy) {
        retryPolicy = policy;
        return this;
    }

    public DownloadRequest setDestinationURI(Uri destination) {
        this.destination = destination;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setDownloadContext(Context context) {
        this.context = context;
        return this;
    }

    public DownloadRequest addCustomHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 listener) {
        this.listener = listener;
        return this;
    }

    public int getDownloadId() {
        return id;
    }
}
