package com.jalnoren.plugin.googleplaypurchases

import com.jalnoren.utils.BBLogUtil
import rx.Observer

/**
 * Logs the owned SKUs that the home page's query finds; the query itself sets the no-ads flag.
 */
open class OwnedSkusObserver : Observer<ArrayList<String>> {

    protected open val event = "homePageCreate"

    override fun onNext(skus: ArrayList<String>) {
        BBLogUtil.i("BillingManager", "$event owned skus: $skus")
    }

    override fun onError(e: Throwable) {
        BBLogUtil.e("BillingManager", "$event owned skus failed: ${e.message}_${e.cause?.message}")
    }

    override fun onCompleted() {
    }
}
