/*
 * Connects Google Play billing to the app's module lifecycle and exposes it through
 * IGooglePlayPurchases, with each call handed to the BillingManager and RemoveAdsManager
 * singletons. The lifecycle hooks run in a fixed order. Application creation logs SKU details for
 * two fixed product ids. Home page creation runs PurchasesBootstrap.init before the first
 * owned-SKU query, and each resume queries again and refreshes RemoveAdsManager. The no-ad state
 * comes from a stored preference flag, not from a billing call.
 */
package com.jalnoren.plugin.googleplaypurchases

import android.content.Context
import android.text.TextUtils
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.IGooglePlayPurchases
import com.jalnoren.plugin.googleplaypurchases.billing.BillingManager
import com.jalnoren.plugin.googleplaypurchases.billing.RemoveAdsManager
import com.jalnoren.utils.SpUtil
import rx.Observer

class PluginGooglePlayPurchases(context: Context) : AppModule<IGooglePlayPurchases>(context), IGooglePlayPurchases {

    override fun getModuleName(): String {
        return AppModuleName.GooglePlayPurchases
    }

    override fun getModuleImpl(): IGooglePlayPurchases {
        return this
    }

    override fun desc(): String {
        return AppModuleName.GooglePlayPurchases
    }

    override fun onApplicationCreate() {
        super.onApplicationCreate()
        BillingManager.logSkuDetails(listOf("remove_ads", "remove_ads_7days"))
    }

    override fun onHomePageCreate() {
        super.onHomePageCreate()
        PurchasesBootstrap.init()
        BillingManager.getOwnedSkuList(OwnedSkusObserver())
    }

    override fun onHomePageResume() {
        super.onHomePageResume()
        BillingManager.getOwnedSkuList(OwnedSkusResumeObserver())
        RemoveAdsManager.refresh()
    }

    override fun isNoAd(): Boolean {
        // The flag defaults to false when it was never written, so no-ad stays off until something
        // stores true.
        val isNoAd = SpUtil.getBoolean("PLUGIN_GOOGLEPLAYNB0_NOAD", false)
        return isNoAd
    }

    override fun pay(productId: String, observer: Observer<Boolean>?) {
        // An empty product id is dropped without touching the observer, so a caller waiting on it
        // never gets a result.
        if (!TextUtils.isEmpty(productId)) {
            BillingManager.checkPurchase(productId, observer)
        }
    }

    override fun payNoAd() {
        BillingManager.purchaseRemoveAds()
    }

    override fun restorePurchase() {
        // The null observer means no caller is told when the query finishes.
        BillingManager.getOwnedSkuList(null)
    }

    /**
     * 请求Google Play对应Sku的信息。
     */
    override fun getSkuDetails(skuList: List<String>) {
        BillingManager.fetchSkuDetails(skuList)
    }

    override fun checkIsPaid(productId: String): Boolean {
        if (!TextUtils.isEmpty(productId)) {
            return BillingManager.isOwnedSku(productId)
        }
        return false
    }

}
