/*
 * Checks that JsonUtil parses into a plain class and a generic list, gives JSON text back
 * unchanged when String is the target, and writes a map as compact JSON.
 */
package com.ralbetec.jalnoren.json;

import static org.junit.Assert.assertEquals;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JsonModuleTest {

    static class Point {
        int x;
        int y;
    }

    @Test
    public void jsonGoesThroughTheRegisteredModule() {
        Point point = JsonUtil.fromJson("{\"x\":1,\"y\":2}", Point.class);
        assertEquals(2, point.y);
        // The anonymous TypeToken subclass keeps the List<Integer> element type, which a plain
        // class literal would erase.
        List<Integer> list = JsonUtil.fromJson("[1,2]", new TypeToken<List<Integer>>() {
        }.getType());
        assertEquals(Integer.valueOf(2), list.get(1));
        assertEquals("{\"a\":1}", JsonUtil.fromJson("{\"a\":1}", String.class));
        Map<String, Integer> map = Collections.singletonMap("a", 1);
        assertEquals("{\"a\":1}", JsonUtil.toJson(map));
    }
}
