/*
 * Checks, under Robolectric, each source BBPayHelper reads its paid state from: an account login
 * flag, a stored UnionVip boolean, a stored game_set_vip string, and the game's setUnionVip route.
 * The setUnionVip route also clears the banners. Each source except the last is reset after its
 * check, so the next check starts from unpaid.
 */
package com.jalnoren.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.bbmodule.system.route.RouteManager;
import com.jalnoren.bbmodule.system.route.bridge.AccountRouteHandlerTest;
import com.jalnoren.plugins.interfaces.IAdManager;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BBPayHelperTest {

    @Test
    public void paidFromEachSource() {
        // With no login and no stored flags the helper reports unpaid, and the later checks build
        // on this baseline.
        assertFalse(BBPayHelper.INSTANCE.isPaid());
        AccountRouteHandlerTest.login(false);
        assertFalse(BBPayHelper.INSTANCE.isPaid());
        AccountRouteHandlerTest.login(true);
        assertTrue(BBPayHelper.INSTANCE.isPaid());
        // Logging back in as unpaid lets the stored-flag checks below show paid state coming from
        // the flags alone.
        AccountRouteHandlerTest.login(false);

        SpUtil.putBoolean("UnionVip", true);
        assertTrue(BBPayHelper.INSTANCE.isPaid());
        SpUtil.putBoolean("UnionVip", false);

        // Here "0" leaves the result false and "1" makes it true.
        SpUtil.putString("game_set_vip", "0");
        assertFalse(BBPayHelper.INSTANCE.isPaid());
        SpUtil.putString("game_set_vip", "1");
        assertTrue(BBPayHelper.INSTANCE.isPaid());
    }

    @Test
    public void unionVipFromTheGameRemovesTheBanners() {
        IAdManager ads = (IAdManager) AppModuleManager.get().getModuleImpl(AppModuleName.AD_AdManager);
        AdManagerPao.removeAllBanner();
        assertTrue(ads.addBanner(0, "game"));
        // An empty JSON object carries no isVip field, so the banner stays.
        RouteManager.route("cocos2dx", "account", "setUnionVip", "{}");
        assertTrue(ads.checkBanner());
        RouteManager.route("cocos2dx", "account", "setUnionVip", "{\"isVip\":true}");
        assertFalse(ads.checkBanner());
        // The route's effect also reaches the helper's paid state, not only the banners.
        assertTrue(BBPayHelper.INSTANCE.isPaid());
    }
}
