package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.IGooglePlayPurchases
import com.ralbetec.jalnoren.baseservice.AppModuleManager
import rx.Observer

/**
 * Reaches the Google Play purchases plugin that the app registers.
 */
object GooglePlayPurchasesPao {

    private fun impl(): IGooglePlayPurchases {
        return AppModuleManager.get().getModuleImpl(AppModuleName.GooglePlayPurchases) as IGooglePlayPurchases
    }

    /**
     * Whether ads may show: false once no-ads has been bought.
     */
    fun isAllow(): Boolean {
        return !impl().isNoAd()
    }

    fun getSkuDetails(skuList: List<String>?) {
        impl().getSkuDetails(skuList.orEmpty())
    }

    fun pay(productId: String, observer: Observer<Boolean>?) {
        impl().pay(productId, observer)
    }

    fun checkIsPaid(productId: String): Boolean {
        return impl().checkIsPaid(productId)
    }

    fun restorePurchase() {
        impl().restorePurchase()
    }
}
