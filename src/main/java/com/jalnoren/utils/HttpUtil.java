/*
 * Runs each request as a ThreadManager task over HttpURLConnection: the public methods choose the
 * method, Content-Type and a Body writer, and request opens, sends, reads and closes. The observer
 * is called on that background thread with the status and reply text, or with the error text.
 */
package com.jalnoren.utils;

import android.text.TextUtils;

import com.jalnoren.utils.network.BBPlatformRequestObserver;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.UUID;

/**
 * The game's HTTP requests: each runs on a background thread and its result goes to the observer.
 * Headers come as a JSON object of names and values.
 */
public class HttpUtil {
    /**
     * Milliseconds: 15 s to connect, 30 s between reads of the reply.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * Writes a request body into the connection's stream; it is null for GET, so no output is
     * opened.
     */
    private interface Body {
        void write(OutputStream out) throws IOException;
    }

    public static void getRequest(String url, String headers, BBPlatformRequestObserver observer) {
        request(url, "GET", headers, null, null, observer);
    }

    /**
     * Sends postParams as the body: as JSON when it is a JSON object or array, else as a form.
     */
    public static void postRequest(String url, String headers, String postParams, BBPlatformRequestObserver observer) {
        // A null postParams is sent as an empty form body.
        final String body = postParams == null ? "" : postParams.trim();
        // Only the first character after trimming decides: '{"a":1}' goes as JSON, 'a=1&b=2' as a
        // form.
        String type = body.startsWith("{") || body.startsWith("[")
                ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded; charset=utf-8";
        request(url, "POST", headers, type, out -> out.write(body.getBytes(StandardCharsets.UTF_8)), observer);
    }

    /**
     * Posts params as multipart/form-data: File values as file parts of mediaType
     * (application/octet-stream when empty), other values as text parts.
     */
    public static void uploadFile(String url, String headers, final JSONObject params, String mediaType, BBPlatformRequestObserver observer) {
        // A random boundary per upload makes a clash with part contents unlikely; the same string
        // goes into the Content-Type.
        final String boundary = "----BB" + UUID.randomUUID().toString().replace("-", "");
        final String fileType = TextUtils.isEmpty(mediaType) ? "application/octet-stream" : mediaType;
        request(url, "POST", headers, "multipart/form-data; boundary=" + boundary, out -> {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                Object value = params.opt(name);
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(name).append('"');
                // Only values stored in params as File objects become file parts; a path string is
                // sent as text.
                if (value instanceof File) {
                    head.append("; filename=\"").append(((File) value).getName()).append("\"\r\n")
                            .append("Content-Type: ").append(fileType).append("\r\n\r\n");
                    out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                    try (InputStream in = new FileInputStream((File) value)) {
                        copy(in, out);
                    }
                } else {
                    head.append("\r\n\r\n").append(value);
                    out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                }
                // Every part ends with CRLF before the next boundary line; the final boundary adds
                // -- to close the body.
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }, observer);
    }

    private static void request(final String url, final String method, final String headers, final String contentType,
                                final Body body, final BBPlatformRequestObserver observer) {
        // The caller never blocks; observers run on the worker thread.
        ThreadManager.run(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setRequestMethod(method);
                if (contentType != null) {
                    conn.setRequestProperty("Content-Type", contentType);
                }
                // Headers are set after Content-Type, so a Content-Type in headers replaces the
                // one chosen here.
                setHeaders(conn, headers);
                if (body != null) {
                    conn.setDoOutput(true);
                    // Chunk length 0 uses the default chunk size, so the body streams without a
                    // length known up front, as file parts need.
                    conn.setChunkedStreamingMode(0);
                    try (OutputStream out = conn.getOutputStream()) {
                        body.write(out);
                    }
                }
                int status = conn.getResponseCode();
                // For status 400 and above the reply body is in the error stream, which may be
                // null; the observer then gets an empty string.
                InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                observer.onResult(status, in == null ? "" : read(in));
            } catch (IOException | RuntimeException e) {
                // Network failures, malformed URLs and runtime errors all reach the observer as
                // the exception's text.
                observer.onError(e.toString());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }

    private static void setHeaders(HttpURLConnection conn, String headers) {
        if (TextUtils.isEmpty(headers)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(headers);
            Iterator<String> names = json.keys();
            while (names.hasNext()) {
                String name = names.next();
                // optString turns non-string values into text, so '{"X-Id":7}' sends X-Id: 7.
                conn.setRequestProperty(name, json.optString(name));
            }
        } catch (JSONException e) {
            // Headers that are not a JSON object are logged and dropped; the request still goes
            // ahead.
            BBLogUtil.w("HttpUtil", "headers are not a JSON object: " + headers);
        }
    }

    private static String read(InputStream in) throws IOException {
        // Closes the reply stream once read; the bytes are decoded as UTF-8 whatever charset the
        // server names.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(input, out);
            return out.toString("UTF-8");
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
