// Stand-in for the download library's request: source and destination Uri, retry policy,
// priority, headers and listener, built by chained a(..) calls; b() is the id h.a(..) gave it.
package com.thin.downloadmanager;

import android.content.Context;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadRequest {

    /** Priority: a low, b normal, c high. */
    public enum a_2 { a, b, c }

    final Uri source;
    Uri destination;
    DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
    a_2 priority = a_2.b;
    Context context;
    final Map<String, String> headers = new LinkedHashMap<>();
    DownloadStatusListenerV1 listener;
    int id;
    volatile boolean canceled;

    public DownloadRequest(Uri source) {
        this.source = source;
    }

    public DownloadRequest a(DefaultRetryPolicy policy) {
        retryPolicy = policy;
        return this;
    }

    public DownloadRequest a(Uri destination) {
        this.destination = destination;
        return this;
    }

    public DownloadRequest a(a_2 priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest a(Context context) {
        this.context = context;
        return this;
    }

    public DownloadRequest a(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public DownloadRequest a(DownloadStatusListenerV1 listener) {
        this.listener = listener;
        return this;
    }

    public int b() {
        return id;
    }
}
