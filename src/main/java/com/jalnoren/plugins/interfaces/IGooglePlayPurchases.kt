package com.jalnoren.plugins.interfaces

import rx.Observer

/**
 * The Google Play purchases plugin as its Pao hands it to callers.
 */
interface IGooglePlayPurchases {
    fun isNoAd(): Boolean

    fun pay(productId: String, observer: Observer<Boolean>?)

    fun payNoAd()

    fun restorePurchase()

    fun getSkuDetails(skuList: List<String>)

    fun checkIsPaid(productId: String): Boolean
}
