/*
 * Stand-in for the config library (not part of this app): a small working replacement that
 * fetches the config over HTTP. The server's address is the manifest meta-data CONFIG_SERVER_URL
 * (App.get().METADATA), read when request is called. The keys go as one GET query parameter,
 * comma-separated: <CONFIG_SERVER_URL>?keys=k1,k2 (each key URL-encoded; "&keys=" when the address
 * already has a query). The answer is expected to map each key to an array of ServerCommonBean
 * JSON objects, {"k1":[{"data":"...","abValue":"...","startTime":0,"endTime":0}]}; its body is
 * handed to onSuccess as it is. A missing address, a failed connection or a status other than 2xx
 * calls onError instead. The request runs on its own thread, and so do the callbacks.
 */
package com.ralbetec.android.config.library;

import com.jalnoren.app.App;
import com.ralbetec.android.config.library.interfaces.IConfigCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class BBConfig {
    public static final String SERVER_URL_KEY = "CONFIG_SERVER_URL";
    private static final int TIMEOUT_MS = 10000;
    private static final BBConfig INSTANCE = new BBConfig();

    public static BBConfig getInstance() {
        return INSTANCE;
    }

    public void request(final IConfigCallback<String> callback, String keys) {
        App app = App.get();
        String server = app == null || app.METADATA == null ? null : app.METADATA.getString(SERVER_URL_KEY);
        final String url = server == null || server.isEmpty() ? null : server + (server.contains("?") ? "&" : "?") + "keys=" + encodeKeys(keys);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (url == null) {
                    callback.onError("no config server address (" + SERVER_URL_KEY + ")");
                    return;
                }
                String body;
                try {
                    body = get(url);
                } catch (IOException e) {
                    callback.onError(url + ": " + e);
                    return;
                }
                callback.onSuccess(body);
            }
        }, "BBConfig").start();
    }

    private static String encodeKeys(String keys) {
        StringBuilder query = new StringBuilder();
        for (String key : (keys == null ? "" : keys).split(",")) {
            if (!key.trim().isEmpty()) {
                query.append(query.length() == 0 ? "" : ",").append(URLEncoder.encode(key.trim(), StandardCharsets.UTF_8));
            }
        }
        return query.toString();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString(StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
