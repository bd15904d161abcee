/*
 * Tests the HTTP routes of the system handler against a local HttpServer, using the route and code
 * helpers from RouteBridgeTest. The server records each request's method, X-Token, Content-Type
 * and body in seen, and answers "echo <path>" with status 500 for /fail and 200 otherwise. Routes
 * answer code 0 at once and deliver the HTTP result later through CallNative.game. call therefore
 * waits on the game queue for that callback and parses its JSON.
 */
package com.jalnoren.bbmodule.system.route.bridge;

import static com.jalnoren.bbmodule.system.route.bridge.RouteBridgeTest.code;
import static com.jalnoren.bbmodule.system.route.bridge.RouteBridgeTest.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.CallNative;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RouteBridgeHttpTest {
    private HttpServer server;
    private String base;
    /**
     * Blocking queues, because the server and the callbacks run on other threads, and take or poll
     * waits for them.
     */
    private final BlockingQueue<String> seen = new LinkedBlockingQueue<>();
    private final BlockingQueue<String[]> game = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Token") + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + body);
            String path = exchange.getRequestURI().getPath();
            // A length of 0 makes the server send the body chunked.
            exchange.sendResponseHeaders(path.equals("/fail") ? 500 : 200, 0);
            exchange.getResponseBody().write(("echo " + path).getBytes());
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        CallNative.game = (context, key, json) -> game.add(new String[]{context, key, json});
    }

    @After
    public void stopServer() {
        CallNative.game = null;
        server.stop(0);
    }

    private JSONObject call(String action, String params, String key) throws Exception {
        assertEquals(0, code(action, params));
        // message[0] is callback_method and message[1] is callback_key; waiting is capped at ten
        // seconds.
        String[] message = game.poll(10, TimeUnit.SECONDS);
        assertEquals("onHttp " + key, message[0] + " " + message[1]);
        return new JSONObject(message[2]);
    }

    private String params(String path, String more) {
        // Keys are unquoted and strings single-quoted, which org.json reads leniently.
        return "{url:'" + base + path + "',headers:{'X-Token':'t1'},callback_method:'onHttp',callback_key:'k1'" + more + "}";
    }

    @Test
    public void getAndPost() throws Exception {
        assertEquals("echo /a", call("getRequest", params("/a", ""), "k1").getString("data"));
        // A GET sends no Content-Type, so the header prints as "null".
        assertEquals("GET t1 null\n", seen.take());
        // A post_params value that is a JSON object is sent as application/json, while "n=1" goes
        // out form-urlencoded.
        assertEquals("echo /b", call("postRequest", params("/b", ",post_params:'{\"n\":1}'"), "k1").getString("data"));
        assertEquals("POST t1 application/json; charset=utf-8\n{\"n\":1}", seen.take());
        JSONObject failed = call("postRequest", params("/fail", ",post_params:'n=1'"), "k1");
        // A 500 status becomes callback code 2 with msg "HTTP 500".
        assertEquals("2 HTTP 500", failed.getInt("code") + " " + failed.getString("msg"));
        assertTrue(seen.take().endsWith("x-www-form-urlencoded; charset=utf-8\nn=1"));
        // Nothing listens on port 1, so the callback reports code 2; with no callback_key, the key
        // is empty.
        assertEquals(2, call("getRequest", "{url:'http://127.0.0.1:1/',callback_method:'onHttp'}", "").getInt("code"));
        // An empty or missing url is rejected with code 3 and no callback.
        assertEquals(3, code("getRequest", "{url:''}"));
        assertEquals(3, code("postRequest", "{}"));
    }

    @Test
    public void uploadFile() throws Exception {
        File file = Files.writeString(Files.createTempFile("shot", ".png"), "PNGDATA").toFile();
        // header_params replaces the X-Token from headers, as the request later shows t2.
        String upload = params("/up", ",file_path:'" + file + "',media_type:'image/png',header_params:{'X-Token':'t2'},post_params:'{uid:42}'");
        // Without a url the upload answers code 3.
        assertEquals(3, code("uploadFile", "{file_path:'" + file + "'}"));
        // The checks run in order: a missing file_path, then a missing file, then a lacking
        // storage permission, each with its own msg.
        assertEquals("file_path为空", route("uploadFile", params("/up", "")).getString("msg"));
        assertEquals("文件不存在", route("uploadFile", params("/up", ",file_path:'/no/such'")).getString("msg"));
        assertEquals("无SD卡存储权限", route("uploadFile", upload).getString("msg"));

        // With the write permission granted, the same upload goes through.
        shadowOf(App.get()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        assertEquals("echo /up", call("uploadFile", upload, "k1").getString("data"));
        String request = seen.take();
        // post_params fields become form parts, and the file part carries its name, the given
        // media type and the raw contents.
        assertTrue(request.startsWith("POST t2 multipart/form-data; boundary="));
        assertTrue(request.contains("name=\"uid\"\r\n\r\n42\r\n"));
        assertTrue(request.contains("name=\"file\"; filename=\"" + file.getName()
                + "\"\r\nContent-Type: image/png\r\n\r\nPNGDATA\r\n"));
    }
}
