package com.jalnoren.plugin.googleplaypurchases.billing

import com.jalnoren.plugin.googleplaypurchases.OwnedSkusObserver
import com.jalnoren.utils.SpUtil

/**
 * Keeps the no-ads flag that isNoAd reads in step with the seven-day no-ads purchase
 * (remove_ads_7days): on from its acknowledgement, off once its seven days have passed.
 */
object RemoveAdsManager {

    private const val NO_AD_KEY = "PLUGIN_GOOGLEPLAYNB0_NOAD"
    private const val START_KEY = "PLUGIN_GOOGLEPLAYNB0_NOAD_7DAYS_START"

    /**
     * Ends the seven-day no-ads when its time is up.
     */
    fun refresh() {
        val start = SpUtil.getString(START_KEY, "").toLongOrNull() ?: return
        if (BillingManager.isOlderThanSevenDays(start)) {
            setAdsRemove()
        }
    }

    /**
     * A purchase went through without its details: the owned-SKU query sets the flag.
     */
    fun onPaySuccess() {
        BillingManager.getOwnedSkuList(OwnedSkusObserver())
    }

    /**
     * The seven-day purchase is used up: ads come back.
     */
    fun setAdsRemove() {
        SpUtil.remove(START_KEY)
        SpUtil.putBoolean(NO_AD_KEY, false)
    }

    /**
     * The seven-day purchase was acknowledged: no ads for seven days from now.
     */
    fun onRemoveAdsAcknowledged() {
        SpUtil.putString(START_KEY, System.currentTimeMillis().toString())
        SpUtil.putBoolean(NO_AD_KEY, true)
    }
}
