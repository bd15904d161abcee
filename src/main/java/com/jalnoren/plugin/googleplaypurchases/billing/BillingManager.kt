/*
 * Wraps an in-app billing layer (imported as PurchaseBillingManager) to look up product details,
 * query owned purchases and launch purchases. Each result goes to the caller's rx Observer when
 * one is given, and otherwise to PayCallbackSender. Owned product ids are cached in the shared
 * ownedSkus list, which OwnedPurchasesObserver rebuilds on every purchases query and isOwnedSku
 * reads. The owned-purchases path and the purchaseRemoveAds flow both end in applyNoAds, which
 * stores a no-ads flag, removes banners when purchased and notifies other modules.
 */
package com.jalnoren.plugin.googleplaypurchases.billing

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.jalnoren.app.App
import com.jalnoren.plugin.googleplaypurchases.R
import com.jalnoren.plugin.googleplaypurchases.bean.ProductDetailBean
import com.jalnoren.plugin.googleplaypurchases.billing2.BillingManager as PurchaseBillingManager
import com.jalnoren.plugin.googleplaypurchases.billing2.PayCallbackSender
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.SpUtil
import com.jalnoren.utils.ToastUtil
import com.jalnoren.utils.UIUtil
import com.jalnoren.widgets.LoadingDialog
import com.google.gson.Gson
import com.ralbetec.jalnoren.baseservice.AppModuleManager
import rx.Observer

object BillingManager {

    /**
     * Equals 604800 seconds and is compared against elapsed whole seconds in isOlderThanSevenDays.
     */
    private const val sevenDaysSeconds = 60 * 60 * 24 * 7.toLong()
    /**
     * Rebuilt by OwnedPurchasesObserver.onNext and kept free of duplicates by addOwnedSku.
     */
    private val ownedSkus = ArrayList<String>()
    private var noAdsFlag = false

    fun getOwnedSkuList(
        observer: Observer<java.util.ArrayList<String>>?
    ) {
        // With a null observer the owned list is sent through PayCallbackSender.sendRestoreResult
        // instead.
        queryOwnedSkus(observer)
    }

    fun logSkuDetails(
        skuList: List<String>
    ) {
        PurchaseBillingManager.querySkuDetails(skuList, "inapp", SkuDetailsLogObserver())

    }

    fun fetchSkuDetails(
        skuList: List<String>
    ) {
        // The results reach SkuDetailsListObserver, which sends them on as a JSON array of
        // ProductDetailBean.
        PurchaseBillingManager.querySkuDetails(skuList, "inapp", SkuDetailsListObserver())
    }

    fun isOwnedSku(
        productId: String
    ): Boolean {
        // Reads only the cache, so it returns false for every id until a purchases query has
        // filled ownedSkus.
        return ownedSkus.any { it == productId }
    }

    class SkuDetailsListObserver : Observer<List<SkuDetails>> {
        override fun onNext(skuDetailsList: List<SkuDetails>) {
            val toProductDetailBeans = toProductDetailBeans(skuDetailsList)
            // One array entry per SkuDetails, in the order received.
            val json = Gson().toJson(toProductDetailBeans)
            BBLogUtil.e("BillingManager", json)
            PayCallbackSender.sendDetailResult(json)
        }

        override fun onError(e: Throwable) {
            // An empty string is what the detail listener receives on any failure.
            PayCallbackSender.sendDetailResult("")
        }

        override fun onCompleted() {
        }
    }

    class SkuDetailsLogObserver : Observer<List<SkuDetails>> {
        override fun onNext(skuDetailsList: List<SkuDetails>) {
            val json = Gson().toJson(skuDetailsList)
            BBLogUtil.e("BillingManager", json)
        }

        override fun onError(e: Throwable) {
            // This observer only logs on success, yet its failures still reach the detail listener
            // as an empty result.
            PayCallbackSender.sendDetailResult("")
        }

        override fun onCompleted() {
        }
    }

    fun purchaseRemoveAds() {
        // Stays null when there is no main activity, and every later use is null-safe, so the
        // purchase still starts but without a loading indicator.
        var loadingDialog: LoadingDialog? = null
        if (App.get().mainActivity != null) {
            loadingDialog = LoadingDialog.Builder().create(App.get().mainActivity)
        }
        // The dialog is shown through a posted task, so it can appear after checkPurchase has
        // already started.
        UIUtil.postTaskSafely(Runnable { showDialog(loadingDialog) })
        checkPurchase("remove_ads", PurchaseResultObserver(loadingDialog))
    }

    private fun showDialog(
        resource: LoadingDialog?
    ) {
        resource?.show()
    }

    class PurchaseResultObserver(private val dialog: LoadingDialog?) : Observer<Boolean> {
        override fun onCompleted() {
        }

        /**
         * A failure dismisses the dialog and shows the fail toast but leaves the stored no-ads
         * state unchanged.
         */
        override fun onError(e: Throwable?) {
            UIUtil.postTaskSafely(Runnable { dismissDialog(dialog) })
            e?.printStackTrace()
            ToastUtil.showToastShort(UIUtil.getString(R.string.google_purchases_purchase_fail))
        }

        override fun onNext(t: Boolean) {
            onPurchaseResult(t)
        }

        private fun onPurchaseResult(
            isPurchased: Boolean
        ) {
            // Only the dismissal is posted; applyNoAds and the toast run at once on the thread
            // that delivers the callback.
            UIUtil.postTaskSafely(Runnable { dismissDialogSafely(dialog) })
            // A false result also writes false, which clears a no-ads flag stored earlier.
            applyNoAds(isPurchased)
            if (isPurchased) {
                ToastUtil.showToastShort(UIUtil.getString(R.string.google_purchases_purchase_success))
            } else {
                ToastUtil.showToastShort(UIUtil.getString(R.string.google_purchases_purchase_fail))
            }
        }

        private fun dismissDialogSafely(resource: LoadingDialog?) {
            resource?.dismiss()
        }

        private fun dismissDialog(resource: LoadingDialog?) {
            resource?.dismiss()
        }
    }

    private fun applyNoAds(
        isPurchased: Boolean
    ) {
        SpUtil.putBoolean("PLUGIN_GOOGLEPLAYNB0_NOAD", isPurchased)
        val value = if (isPurchased) {
            // Banners are removed only on a purchase; a false result only sends 0.
            AdManagerPao.removeAllBanner()
            1
        } else {
            0
        }
        // Tells the other modules about the changed no-ads state
        AppModuleManager.get().onActivityResult(null, 9009, value, null)
    }

    private fun queryOwnedSkus(
        observer: Observer<java.util.ArrayList<String>>?
    ) {
        PurchaseBillingManager.queryPurchases("inapp", OwnedPurchasesObserver(observer))
    }

    class OwnedPurchasesObserver(
        private val observer: Observer<java.util.ArrayList<String>>?
    ) : Observer<List<Purchase>> {
        override fun onNext(purchasesList: List<Purchase>) {
            // Ends up as the last remove_ads or remove_ads_7days purchase in the list, and only
            // whether it is non-null is used.
            var temPurchase: Purchase? = null
            // Clearing first drops products that the latest query no longer returns.
            ownedSkus.clear()
            purchasesList.forEach {
                if (it.sku == "remove_ads") {
                    temPurchase = it
                }
                // Either product enables no-ads. For example, a list holding only remove_ads_7days
                // gives ownedSkus = [remove_ads_7days] and applyNoAds(true).
                if (it.sku == "remove_ads_7days") {
                    temPurchase = it
                }
                addOwnedSku(it.sku)
            }
            if (observer == null) {
                PayCallbackSender.sendRestoreResult("1", "", ownedSkus)
            } else {
                // Hands over the shared ownedSkus list itself, which the next query clears and
                // refills.
                observer.onNext(ownedSkus)
            }
            // Runs after the result is delivered, so listeners see the product list before the
            // no-ads flag is updated.
            applyNoAds(isPurchased = temPurchase != null)
        }

        override fun onError(e1: Throwable) {
            if (observer == null) {
                // The error message takes the place of the status code, the cause's message is
                // passed as the detail and the list is null.
                PayCallbackSender.sendRestoreResult(e1.message!!, e1.cause?.message, null)
            } else {
                observer.onError(e1)
            }
        }

        override fun onCompleted() {
        }
    }

    fun isOlderThanSevenDays(
        originalTimeMillis: Long
    ): Boolean {
        val current = System.currentTimeMillis()
        // Integer division truncates. At 8 days, 691200 is at least 604800, giving true; at 6.99
        // days it gives false.
        val duration = (current - originalTimeMillis) / 1000
        return duration >= sevenDaysSeconds
    }

    /**
     * The lock covers only the launchPurchase call on this object, not the observer callbacks that
     * report the result.
     */
    @Synchronized
    fun checkPurchase(
        productId: String,
        observer: Observer<Boolean>?
    ) {
        PurchaseBillingManager.launchPurchase(productId, "inapp", PurchaseCheckObserver(observer, productId))
    }

    class PurchaseCheckObserver(
        private val observer: Observer<Boolean>?,
        private val sku: String
    ) : Observer<List<Purchase>> {
        override fun onNext(purchases: List<Purchase>?) {
            // A missing purchase list counts as a successful purchase
            if (purchases == null) {
                if (observer == null) {
                    PayCallbackSender.sendPayResult("1", "", sku)
                } else {
                    observer.onNext(true)
                }
                return
            }
            // The first purchase whose sku matches decides the result, and purchases of other
            // products are ignored.
            for (purchase in purchases) {
                if (purchase.sku == sku) {
                    if (observer == null) {
                        PayCallbackSender.sendPayResult("1", "", purchase.sku)
                    } else {
                        observer.onNext(true)
                    }
                    return
                }
            }
            // Reached only when the list is non-null but holds no purchase for this sku.
            if (observer == null) {
                PayCallbackSender.sendPayResult("0", "", sku)
            } else {
                observer.onNext(false)
            }
        }

        override fun onError(e: Throwable) {
            if (observer == null) {
                // As in the restore path, the error message stands in for the status code.
                PayCallbackSender.sendPayResult(e.message!!, e.cause?.message, sku)
            } else {
                observer.onError(e)
            }
        }

        override fun onCompleted() {
        }

    }

    private fun toProductDetailBeans(
        skuDetailsList: List<SkuDetails>
    ): MutableList<ProductDetailBean> {
        // Keeps only the id and the price of each SkuDetails.
        return skuDetailsList.map {
            ProductDetailBean(it.sku, it.price)
        }.toMutableList()
    }

    private fun addOwnedSku(
        productId: String
    ) {
        // The linear contains check keeps ids unique even if the purchases list repeats a product.
        if (!ownedSkus.contains(productId)) ownedSkus.add(productId)
    }
}
