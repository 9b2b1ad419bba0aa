// Stand-in for thin-downloadmanager (com.thin.downloadmanager): downloads a URL to a file on worker threads and reports progress and status.
package com.thin.downloadmanager;

import android.net.Uri;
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
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs downloads on up to three worker threads, higher priority first. Each is written to a
 * temporary file beside its destination and moved into place when complete.
 */
public class ThinDownloadManager {

    private static final int THREADS = 3;
    private static final long PROGRESS_INTERVAL_MS = 300;

    private final AtomicInteger ids = new AtomicInteger();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<>());

    /**
     * Makes a manager.
     */
    public ThinDownloadManager() {
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Queues a download.
     *
     * @param request the download
     * @return its id
     */
    public int add(DownloadRequest request) {
        int id = ids.incrementAndGet();
        request.setDownloadId(id);
        executor.execute(new Job(request));
        return id;
    }

    /**
     * Stops all downloads and the worker threads.
     */
    public void release() {
        executor.shutdownNow();
    }

    private final class Job implements Runnable, Comparable<Job> {

        private final DownloadRequest request;

        Job(DownloadRequest request) {
            this.request = request;
        }

        @Override
        public int compareTo(Job other) {
            return request.compareTo(other.request);
        }

        @Override
        public void run() {
            while (true) {
                try {
                    download();
                    return;
                } catch (HttpError e) {
                    if (!request.getRetryPolicy().retry()) {
                        // The HTTP status, or 0, goes to the listener as the error code.
                        // Thin-downloadmanager itself reports its own DownloadManager error
                        // constants instead, such as ERROR_UNHANDLED_HTTP_CODE for an unexpected
                        // HTTP status.
                        failed(e.status, e.getMessage());
                        return;
                    }
                } catch (IOException e) {
                    if (!request.getRetryPolicy().retry()) {
                        failed(0, String.valueOf(e.getMessage()));
                        return;
                    }
                }
            }
        }

        private void download() throws IOException {
            Uri destination = request.getDestinationURI();
            if (destination == null || destination.getPath() == null) {
                throw new HttpError(0, "No destination for " + request.getUri());
            }
            File target = new File(destination.getPath());
            int timeout = request.getRetryPolicy().getCurrentTimeout();
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setInstanceFollowRedirects(true);
            for (Map.Entry<String, String> header : request.getCustomHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try {
                int status = connection.getResponseCode();
                if (status / 100 != 2) {
                    throw new HttpError(status, "HTTP " + status + " for " + request.getUri());
                }
                long total = connection.getContentLengthLong();
                File parent = target.getAbsoluteFile().getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Cannot create " + parent);
                }
                File temp = new File(target.getPath() + ".part");
                long done = 0;
                long lastReport = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (request.isCancelled()) {
                            temp.delete();
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                            lastReport = now;
                            progress(total, done);
                        }
                    }
                }
                if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                    temp.delete();
                    throw new HttpError(0, "Cannot write " + target);
                }
                progress(total, done);
                completed();
            } finally {
                connection.disconnect();
            }
        }

        private void progress(final long total, final long done) {
            final DownloadStatusListenerV1 listener = request.getStatusListener();
            if (listener == null || request.isCancelled()) {
                return;
            }
            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
            main.post(() -> listener.onProgress(request, total, done, percent));
        }

        private void completed() {
            final DownloadStatusListenerV1 listener = request.getStatusListener();
            if (listener != null && !request.isCancelled()) {
                main.post(() -> listener.onDownloadComplete(request));
            }
        }

        private void failed(final int code, final String message) {
            final DownloadStatusListenerV1 listener = request.getStatusListener();
            if (listener != null && !request.isCancelled()) {
                main.post(() -> listener.onDownloadFailed(request, code, message));
            }
        }
    }

    private static final class HttpError extends IOException {

        private final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
