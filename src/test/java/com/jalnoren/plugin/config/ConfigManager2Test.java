package com.jalnoren.plugin.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalnoren.app.App;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * ConfigManager2 against a config server on this machine. Each test uses its own instances, so
 * the request that the start sends to the manifest's address (nothing listens there) stays apart;
 * the store they share is the app's, fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigManager2Test {
    static final long LATER = System.currentTimeMillis() + 3_600_000L;
    static final String CONFIG = ("{'A':[{'data':'old','endTime':1000},{'data':'','abValue':'x'},"
            + "{'data':'now','abValue':'B','endTime':" + LATER + "}],"
            + "'S':[{'data':'s','startTime':1000}],'W':[{'data':'w','startTime':" + LATER + "}],"
            + "'O':[{'data':'{\\'n\\':2,\\'in\\':{\\'n\\':3}}'}],"
            + "'L':[{'data':'{\\'n\\':1}'},{'data':''},{'data':'bad'}],'E':[]}").replace('\'', '"');

    static class N {
        int n;
    }

    HttpServer server;
    volatile int status = 200;
    volatile String body = CONFIG;
    volatile String query;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            query = exchange.getRequestURI().getQuery();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        App.get().METADATA.putString("CONFIG_SERVER_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/config");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Requests through a fresh instance and returns it once its callback has heard the result. */
    ConfigManager2 load(boolean expected) throws Exception {
        ConfigManager2 manager = new ConfigManager2();
        BlockingQueue<Boolean> results = new LinkedBlockingQueue<>();
        manager.addCallback(results::add);
        manager.requestConfig();
        assertEquals(expected, results.poll(10, TimeUnit.SECONDS));
        return manager;
    }

    @Test
    public void requestStoresEachKeyAndReadsPickTheBeanValidNow() throws Exception {
        ConfigManager2 manager = load(true);
        assertEquals("keys=Matrix_PC_QRCode,Matrix_Game_Purchase_VipIcon,Matrix_GP_9Logo_bg,Matrix_WelcomeScene_Push_Icon", query);
        assertTrue(manager.isLoaded());
        BlockingQueue<Boolean> late = new LinkedBlockingQueue<>();
        manager.addCallback(late::add);
        assertEquals(true, late.poll(10, TimeUnit.SECONDS));

        // A's first bean has ended and its second has no data: the third is the one valid now.
        assertEquals("now", manager.getData("A", "d"));
        assertEquals("B", manager.getAbValue("A"));
        assertEquals(LATER, manager.getEndTime("A"));
        assertTrue(manager.isInTimeRange("A", 0L));
        assertTrue(manager.isInTimeRange("A", LATER - 1));
        assertFalse(manager.isInTimeRange("A", LATER));
        // S is open at its end, its start is exclusive; O has both sides open.
        assertFalse(manager.isInTimeRange("S", 1000));
        assertTrue(manager.isInTimeRange("S", 1001));
        assertTrue(manager.isInTimeRange("S", Long.MAX_VALUE));
        assertEquals(0L, manager.getEndTime("S"));
        assertTrue(manager.isInTimeRange("O", 1));
        // W is stored but not valid yet; E had no beans and is not stored.
        assertTrue(manager.hasKey("W"));
        assertEquals("d", manager.getData("W", "d"));
        assertNull(manager.getAbValue("W"));
        assertFalse(manager.isInTimeRange("W", LATER + 1));
        assertFalse(manager.hasKey("E"));
        assertEquals("d", manager.getData("E", "d"));
    }

    @Test
    public void emptyBodyNullParseAndErrorHearFalseAndKeepTheStore() throws Exception {
        load(true);
        body = "";
        assertStoreKept(load(false));
        body = "null";
        assertStoreKept(load(false));
        body = CONFIG;
        status = 500;
        assertStoreKept(load(false));
        server.stop(0);
        assertStoreKept(load(false));
        App.get().METADATA.remove("CONFIG_SERVER_URL");
        assertStoreKept(load(false));
    }

    void assertStoreKept(ConfigManager2 manager) {
        assertFalse(manager.isLoaded());
        assertTrue(manager.hasKey("A"));
        assertEquals("now", manager.getData("A", "d"));
    }

    @Test
    public void listsAndObjectsAndTheirCaches() throws Exception {
        ConfigManager2 manager = load(true);
        // Lists take every bean with data, whatever its time; entries that do not parse drop out.
        assertEquals(Arrays.asList("{\"n\":1}", "bad"), manager.getDataList("L", null));
        assertEquals(Arrays.asList("{\"n\":1}", "bad"), manager.getList("L", String.class));
        assertEquals(1, manager.getList("L", N.class).size());
        assertEquals(Arrays.asList("w"), manager.getDataList("W", null));
        assertNull(manager.getDataList("E", null));
        assertNull(manager.getList("E", N.class));

        assertEquals(2, manager.getObject("O", null, N.class).n);
        assertEquals(3, manager.resolveObject("O", "in", null, N.class).n);
        N fallback = new N();
        assertEquals(fallback, manager.resolveObject("O", "none", fallback, N.class));
        assertEquals(fallback, manager.getObject("E", fallback, N.class));
        assertEquals("now", manager.getData("A", "d"));

        // A new answer replaces the store and the beans and objects read before.
        body = CONFIG.replace("now", "new").replace(":2,", ":5,").replace("\"n\\\":1", "\"n\\\":7");
        manager.requestConfig();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("BBConfig")) {
                thread.join(10_000);
            }
        }
        assertEquals("new", manager.getData("A", "d"));
        assertEquals(5, manager.getObject("O", null, N.class).n);
        assertEquals("{\"n\":7}", manager.getDataList("L", null).get(0));
    }
}
