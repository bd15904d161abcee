package com.jalnoren.plugin.googleplaypurchases

import com.jalnoren.plugin.googleplaypurchases.billing.RemoveAdsManager
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.SpUtil

/**
 * Sets the purchases plugin going when the home page is created, before its first owned-SKU
 * query: the no-ads state starts from the stored seven-day purchase.
 */
object PurchasesBootstrap {

    fun init() {
        RemoveAdsManager.refresh()
        BBLogUtil.i("BillingManager", "init noAd:" + SpUtil.getBoolean("PLUGIN_GOOGLEPLAYNB0_NOAD", false))
    }
}
