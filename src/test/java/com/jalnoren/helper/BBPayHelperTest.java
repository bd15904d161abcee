package com.jalnoren.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoren.bbmodule.system.route.bridge.AccountRouteHandlerTest;
import com.jalnoren.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BBPayHelperTest {

    @Test
    public void paidFromEachSource() {
        assertFalse(BBPayHelper.INSTANCE.isPaid());
        AccountRouteHandlerTest.login(false);
        assertFalse(BBPayHelper.INSTANCE.isPaid());
        AccountRouteHandlerTest.login(true);
        assertTrue(BBPayHelper.INSTANCE.isPaid());
        AccountRouteHandlerTest.login(false);

        SpUtil.putBoolean("UnionVip", true);
        assertTrue(BBPayHelper.INSTANCE.isPaid());
        SpUtil.putBoolean("UnionVip", false);

        SpUtil.putString("game_set_vip", "0");
        assertFalse(BBPayHelper.INSTANCE.isPaid());
        SpUtil.putString("game_set_vip", "1");
        assertTrue(BBPayHelper.INSTANCE.isPaid());
    }
}
