// Stand-in for the download library's request: source and destination Uri, retry policy,
// priority, headers and listener, built by chained a(..) calls; b() is the id h.a(..) gave it.
package com.a.a;

import android.content.Context;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class c {

    /** Priority: a low, b normal, c high. */
    public enum a_2 { a, b, c }

    final Uri source;
    Uri destination;
    com.a.a.a_2 retryPolicy = new com.a.a.a_2();
    a_2 priority = a_2.b;
    Context context;
    final Map<String, String> headers = new LinkedHashMap<>();
    e listener;
    int id;
    volatile boolean canceled;

    public c(Uri source) {
        this.source = source;
    }

    public c a(com.a.a.a_2 policy) {
        retryPolicy = policy;
        return this;
    }

    public c a(Uri destination) {
        this.destination = destination;
        return this;
    }

    public c a(a_2 priority) {
        this.priority = priority;
        return this;
    }

    public c a(Context context) {
        this.context = context;
        return this;
    }

    public c a(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public c a(e listener) {
        this.listener = listener;
        return this;
    }

    public int b() {
        return id;
    }
}
