// Stand-in for the ThinDownloadManager class: queues requests (higher priority first) for three
// worker threads, each fetching its URL with HttpURLConnection into the destination's path, and
// reports progress and the result on the main thread. cancel(id) cancels quietly.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThinDownloadManager {

    private static final int MAX_REDIRECTS = 5;

    private final Map<Integer, DownloadRequest> running = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor workers = new ThreadPoolExecutor(3, 3, 0, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "download");
                    t.setDaemon(true);
                    return t;
                }
            });
    private int nextId;

    /** Queues the request and returns its id. */
    public int add(DownloadRequest request) {
        request.id = ++nextId;
        running.put(request.id, request);
        workers.execute(new Task(request));
        return request.id;
    }

    /** Cancels the request with this id; its listener hears nothing more. */
    public void cancel(int id) {
        DownloadRequest request = running.remove(id);
        if (request != null) {
            request.canceled = true;
        }
    }

    private class Task implements Runnable, Comparable<Task> {
        final DownloadRequest request;

        Task(DownloadRequest request) {
            this.request = request;
        }

        @Override
        public int compareTo(Task other) {
            return other.request.priority.ordinal() - request.priority.ordinal();
        }

        @Override
        public void run() {
            boolean done = false;
            // Only a broken connection is tried again; an HTTP error fails at once.
            for (int attempt = 0; !request.canceled && attempt <= request.retryPolicy.retries; attempt++) {
                try {
                    done = fetch();
                    break;
                } catch (IOException e) {
                    done = false;
                }
            }
            final boolean ok = done;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (running.remove(request.id) == null || request.listener == null) {
                        return;
                    }
                    if (ok) {
                        request.listener.onDownloadComplete(request);
                    } else {
                        request.listener.onDownloadFailed(request);
                    }
                }
            });
        }

        /** One attempt: true when the whole body is written, false on an HTTP error. */
        private boolean fetch() throws IOException {
            URL url = new URL(request.source.toString());
            HttpURLConnection conn = null;
            for (int hop = 0; hop <= MAX_REDIRECTS; hop++) {
                conn = (HttpURLConnection) url.openConnection();
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(request.retryPolicy.timeoutMs);
                conn.setReadTimeout(request.retryPolicy.timeoutMs);
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
                int code = conn.getResponseCode();
                String location = conn.getHeaderField("Location");
                if (code / 100 != 3 || location == null) {
                    break;
                }
                conn.disconnect();
                url = new URL(url, location);
            }
            if (conn.getResponseCode() / 100 != 2) {
                conn.disconnect();
                return false;
            }
            long length = conn.getContentLengthLong();
            long received = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            File file = new File(request.destination.getPath());
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (request.canceled) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    received += n;
                    final int percent = length > 0 ? (int) (received * 100 / length) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (running.containsKey(request.id) && request.listener != null) {
                                    request.listener.onProgress(request, percent);
                                }
                            }
                        });
                    }
                }
            } finally {
                conn.disconnect();
            }
            return length < 0 || received == length;
        }
    }
}
