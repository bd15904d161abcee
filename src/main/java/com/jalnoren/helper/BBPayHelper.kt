/*
 * Decides whether the user counts as paid by combining three sources: account membership data, a
 * locally stored agent-VIP flag and a stored game-setting string. Turning the agent flag on also
 * removes all banner ads.
 */
package com.jalnoren.helper

import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.utils.SpUtil
import com.ralbetec.jalnoren.account.base.AccountManager

/**
 * 描述：支付助手类
 */
object BBPayHelper {
    fun isPaid(): Boolean {
        return isMembers || isUnionVip || isGameSetVip
    }

    /**
     * 是否额外会员
     *
     * @return
     */
    val isMembers: Boolean
        get() =//是会员
            AccountManager.getMemberData().isMembers

    /**
     * 是否是代理商会员
     *
     * @return
     */
    val isUnionVip: Boolean
        get() = SpUtil.getBoolean("UnionVip", false)

    fun setIsUnionVip(isUnionVip: Boolean) {
        SpUtil.putBoolean("UnionVip", isUnionVip)
        //去除所有广告
        if (isUnionVip) {
            AdManagerPao.removeAllBanner()
        }
    }

    /**
     * 游戏设置是否是VIP
     */
    private val isGameSetVip: Boolean
        /**
         * A missing key reads as "0" and so means not VIP; any other stored string counts as VIP.
         */
        private get() = "0" != SpUtil.getString("game_set_vip", "0")
}
