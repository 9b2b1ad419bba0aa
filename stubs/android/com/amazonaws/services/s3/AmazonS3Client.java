// Stand-in for the AWS Android SDK (com.amazonaws): Cognito providers held locally; S3 uploads are HTTP PUTs to the stub server (system property elvalix.s3.endpoint).
package com.amazonaws.services.s3;

import android.util.Log;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * S3 client that stores objects with HTTP PUT at {endpoint}/{bucket}/{key}. The endpoint is the
 * system property {@code elvalix.s3.endpoint}, by default the stub server's file store at
 * {@code https://localhost:<elvalix.server.port, default 8443>/s3}.
 */
public class AmazonS3Client implements AmazonS3 {

    private static final String TAG = "AmazonS3Client";
    private static final int BYTES_TRANSFERRED = 0;
    private static final int STARTED = 2;
    private static final int COMPLETED = 4;
    private static final int FAILED = 8;
    private static final int CHUNK = 64 * 1024;
    private static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "progress-listener-callback");
        thread.setDaemon(true);
        return thread;
    });

    private final AWSCredentialsProvider credentialsProvider;
    private final Region region;
    private S3ClientOptions options = S3ClientOptions.builder().build();

    /**
     * @param credentialsProvider supplies the credentials
     * @param region              the bucket's region
     */
    public AmazonS3Client(AWSCredentialsProvider credentialsProvider, Region region) {
        // The credentials provider and region are only stored; no request is signed or routed with
        // them, unlike the SDK client, which signs each request with its credentials.
        this.credentialsProvider = credentialsProvider;
        this.region = region;
    }

    @Override
    public void setS3ClientOptions(S3ClientOptions options) {
        // The options are only stored, so turning on accelerate mode changes nothing in this stub.
        this.options = options;
    }

    @Override
    public void putObject(PutObjectRequest request) {
        ProgressListener listener = request.getGeneralProgressListener();
        fire(listener, STARTED, 0);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(objectUrl(request)).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            long length = request.getMetadata().getContentLength();
            if (length >= 0) {
                connection.setFixedLengthStreamingMode(length);
            } else {
                connection.setChunkedStreamingMode(CHUNK);
            }
            if (request.getMetadata().getContentDisposition() != null) {
                connection.setRequestProperty("Content-Disposition", request.getMetadata().getContentDisposition());
            }
            if (request.getCannedAcl() != null) {
                connection.setRequestProperty("x-amz-acl", request.getCannedAcl().toString());
            }
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            InputStream in = request.getInputStream();
            byte[] buffer = new byte[CHUNK];
            try (OutputStream out = connection.getOutputStream()) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    fire(listener, BYTES_TRANSFERRED, n);
                }
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("PUT " + request.getKey() + " answered " + status);
            }
            fire(listener, COMPLETED, 0);
        } catch (IOException e) {
            Log.e(TAG, "upload failed", e);
            fire(listener, FAILED, 0);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String objectUrl(PutObjectRequest request) throws IOException {
        String endpoint = System.getProperty("elvalix.s3.endpoint");
        if (endpoint == null || endpoint.isEmpty()) {
            endpoint = "https://localhost:" + System.getProperty("elvalix.server.port", "8443") + "/s3";
        }
        StringBuilder url = new StringBuilder(endpoint.replaceAll("/+$", ""));
        url.append('/').append(URLEncoder.encode(String.valueOf(request.getBucketName()), "UTF-8"));
        for (String part : String.valueOf(request.getKey()).split("/")) {
            if (!part.isEmpty()) {
                url.append('/').append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
            }
        }
        return url.toString();
    }

    /**
     * As in the SDK, progress events reach the listener in order on one callback thread, not on
     * the thread of putObject.
     */
    private static void fire(ProgressListener listener, int code, long bytes) {
        if (listener != null) {
            ProgressEvent event = new ProgressEvent(code, bytes);
            CALLBACKS.execute(() -> listener.progressChanged(event));
        }
    }
}
