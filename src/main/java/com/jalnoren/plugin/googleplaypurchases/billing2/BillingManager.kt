/*
 * Wraps the Play Billing client behind Rx observers so callers can look up product details, start
 * a purchase and list owned purchases. Each operation first subscribes to a connection observable
 * that builds one shared client on first use and emits whether it is ready, then makes the billing
 * call and reports to the caller's observer. A purchase looks up its SKU details and opens the
 * billing flow; the outcome arrives later through the client's purchase listener, which passes it
 * to the observer stored by the latest launch. Purchases are signature-checked and acknowledged,
 * and the seven-day remove-ads item is consumed once it has expired.
 */
package com.jalnoren.plugin.googleplaypurchases.billing2

import android.annotation.SuppressLint
import android.text.TextUtils
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.jalnoren.app.App
import com.jalnoren.plugin.googleplaypurchases.billing.BillingManager as PurchaseTimeUtil
import com.jalnoren.plugin.googleplaypurchases.billing.RemoveAdsManager
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.ToastUtil
import com.jalnoren.utils.UIUtil
import com.google.gson.Gson
import rx.Observable
import rx.Observer
import rx.Subscriber

/**
 * 将所有Billing API在此类里实现
 */
@SuppressLint("StaticFieldLeak")
object BillingManager {

    /**
     * Built by ConnectionOnSubscribe on the first connection and reused afterwards; the `!!` uses
     * below run only after a connection emission, which comes after this is set.
     */
    private var billingClient: BillingClient? = null
    /**
     * Observer of the latest launchPurchase call; onPurchasesUpdated2 reports every purchase
     * update here, so a second launch before the first finishes takes over the first one's result.
     */
    private var purchaseObserver: Observer<List<Purchase>>? = null

    /**
     * 返回一个监听连接状态的可被观察对象
     */
    private fun connectionObservable(): Observable<Boolean> {
        // Each subscription runs the check again: it emits true at once if the client is ready,
        // otherwise it emits one true or false when setup finishes; onCompleted is never sent.
        return Observable.create(ConnectionOnSubscribe())
    }

    private fun createPurchasesUpdatedListener(): PurchasesUpdatedListener {
        // Set on the client when it is built, so every purchase update from the billing flow ends
        // in onPurchasesUpdated2.
        return PurchasesUpdatedListener { billingResult, purchases -> onPurchasesUpdated2(billingResult, purchases) }
    }

    /**
     * 查询此类选项的`skuType`列表中列出的SKU的交易明细，并提供此类交易明细的列表
     */
    fun querySkuDetails(skuList: List<String>, @BillingClient.SkuType skuType: String, observer: Observer<List<SkuDetails>>) {
        connectionObservable().subscribe { connected -> querySkuDetailsWhenConnected(observer, skuList, skuType, connected) }
    }

    /**
     * 发起购买，结果通过observer回调
     */
    fun launchPurchase(sku: String, @BillingClient.SkuType skuType: String, observer: Observer<List<Purchase>>) {
        // Stored before the lookup so the purchase listener can reach this observer; lookup and
        // connection errors reach it directly through PurchaseLauncher.
        purchaseObserver = observer
        val skuList = ArrayList<String>()
        skuList.add(sku)
        // The details query is only a step: PurchaseLauncher picks the matching entry and starts
        // the flow, and the purchase itself is reported through the listener.
        querySkuDetails(skuList, skuType, PurchaseLauncher(observer, sku))
    }

    /**
     * 查询用户购买的交易明细
     *
     * @param skuType sku类型
     */
    fun queryPurchases(@BillingClient.SkuType skuType: String, observer: Observer<List<Purchase>>) {
        connectionObservable().subscribe { connected -> queryPurchasesWhenConnected(observer, skuType, connected) }
    }

    private fun queryPurchasesWhenConnected(observer: Observer<List<Purchase>>, @BillingClient.SkuType skuType: String, connected: Boolean) {
        if (!connected) {
            // Error convention used throughout: the outer message is a status code string ("0" for
            // failure, "2" for a user cancel) and the cause carries the readable detail.
            observer.onError(Throwable("0", Throwable("Connection failed")))
            return
        }
        // A synchronous query of the owned purchases of this type, run only after the connection
        // check has confirmed the client is ready.
        val purchasesResult = billingClient!!.queryPurchases(skuType)
        if (purchasesResult == null || purchasesResult.responseCode != BillingClient.BillingResponseCode.OK) {
            val str = "queryPurchases failed:" + purchasesResult.responseCode
            BBLogUtil.e("BillingManager", str)
            observer.onError(Throwable("0", Throwable(str)))
            return
        }
        handlePurchases(purchasesResult.purchasesList, observer)
    }

    /**
     * 处理购买结果
     */
    private fun handlePurchases(purchases: MutableList<Purchase>?, queryObserver: Observer<List<Purchase>>?) {
        // Filters the list in place and hands the same list to the observer. Example: A is valid
        // and unacknowledged, so it is acknowledged and kept; B is a valid, acknowledged
        // remove_ads_7days bought ten days ago, so it is consumed and removed; C has a bad
        // signature outside debug mode, so it is removed; the observer gets [A].
        val gson = Gson()
        BBLogUtil.e("BillingManager", gson.toJson(purchases))
        // A null or empty input yields a new empty list, so this method never passes null to the
        // observer.
        if (purchases.isNullOrEmpty()) {
            BBLogUtil.e("BillingManager", "handlePurchase is Empty")
            queryObserver?.onNext(ArrayList())
            return
        }
        // An explicit iterator is used because entries are removed inside the loop.
        val iterator = purchases.iterator()
        while (iterator.hasNext()) {
            val purchase = iterator.next()
            val purchaseData = purchase.originalJson
            val signature = purchase.signature
            //有效数据
            if (verifySignature(purchaseData, signature)) {
                BBLogUtil.i("BillingManager", purchase.toString())
                // Acknowledgement runs asynchronously; the purchase stays in the list whatever its
                // result.
                if (!purchase.isAcknowledged) {
                    acknowledgePurchase(purchase)
                } else if (purchase.sku == "remove_ads_7days") {
                    //处理7天移除广告
                    if (handleRemoveAdsPurchase(purchase)) {
                        // Dropped only when handleRemoveAdsPurchase reports it consumed, meaning
                        // older than seven days; a newer one stays listed.
                        iterator.remove()
                    }
                }
            } else {
                if (App.get().debug) {
                    //DEBUG模式下仍处理签名无效的购买，便于测试
                    if (handleRemoveAdsPurchase(purchase)) {
                        // handleRemoveAdsPurchase also returns true for any other SKU, so in debug
                        // mode only a remove-ads purchase under seven days old stays in the list.
                        iterator.remove()
                    }
                } else {
                    //不可用的购买直接移除
                    iterator.remove()
                }
            }
        }
        queryObserver?.onNext(purchases)
    }

    /**
     * Turns the looked-up SKU details into a billing flow; completion and errors are forwarded to
     * the purchase observer.
     */
    private class PurchaseLauncher(private val observer: Observer<List<Purchase>>, private val sku: String) : Observer<List<SkuDetails>> {

        override fun onNext(skuDetailsList: List<SkuDetails>) {
            var payDetail: SkuDetails? = null
            for (skuDetails in skuDetailsList) {
                // The first entry whose SKU equals the requested one is used; an empty details
                // list ends in the not-found branch.
                if (skuDetails.sku == sku) {
                    payDetail = skuDetails
                    break
                }
            }
            //未找到
            if (payDetail == null) {
                UIUtil.postTaskSafely { showNoProductToast() }
                observer.onError(Throwable("0", Throwable("No product")))
                return
            }
            //TODO: 此处没做防连击处理。
            val finalDetail = payDetail
            // A new connection check is made before launching, since the details query finished
            // asynchronously.
            connectionObservable().subscribe { connected -> launchFlowWhenConnected(observer, finalDetail, connected) }
        }

        private fun launchFlowWhenConnected(observer: Observer<List<Purchase>>, payDetail: SkuDetails, connected: Boolean) {
            if (!connected) {
                observer.onError(Throwable("0", Throwable("Connection failed")))
                return
            }
            val flowParams = BillingFlowParams.newBuilder().setSkuDetails(payDetail).build()
            // Opens the flow on the app's main activity; nothing is sent to the observer here, as
            // the result arrives through onPurchasesUpdated2.
            billingClient!!.launchBillingFlow(App.get().mainActivity, flowParams)
        }

        /**
         * 展示不存在商品弹框
         */
        private fun showNoProductToast() {
            ToastUtil.showToastShort("\u652f\u4ed8\u5546\u54c1\u4e0d\u5b58\u5728")
        }

        override fun onCompleted() {
            observer.onCompleted()
        }

        override fun onError(e: Throwable) {
            observer.onError(e)
        }

    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    private fun onPurchasesUpdated2(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // ITEM_ALREADY_OWNED and OK with a list both go through handlePurchases to the stored
        // observer; OK without a list calls RemoveAdsManager.onPaySuccess and sends the observer
        // nothing; a cancel gives code "2"; any other code gives "0".
        when {
            billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                BBLogUtil.i("BillingManager", "onPurchasesUpdated() - Failure to purchase since item is already owned")
                if (purchases != null) {
                    handlePurchases(purchases, purchaseObserver)
                } else {
                    purchaseObserver?.onNext(purchases)
                }
            }
            billingResult.responseCode == BillingClient.BillingResponseCode.OK -> {
                BBLogUtil.i("BillingManager", "onPurchasesUpdated() - success")
                if (purchases != null) {
                    handlePurchases(purchases, purchaseObserver)
                } else {
                    //处理支付成功
                    RemoveAdsManager.onPaySuccess()
                }
            }
            billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                BBLogUtil.i("BillingManager", "onPurchasesUpdated() - user cancelled the purchase flow - skipping")
                purchaseObserver?.onError(Throwable("2", Throwable("user cancelled the purchase flow")))
            }
            else -> {
                // Example: response code 6 with debug message "err" gives "6_err".
                val msg = billingResult.responseCode.toString() + "_" + billingResult.debugMessage
                BBLogUtil.w("BillingManager", "onPurchasesUpdated() got unknown resultCode: $msg")
                purchaseObserver?.onError(Throwable("0", Throwable("got unknown resultCode: $msg")))
            }
        }
    }

    /**
     * @param purchaseData 交易明细
     * @param signature 签名
     * @return true验证支付合法
     */
    private fun verifySignature(purchaseData: String, signature: String): Boolean {
        // With no public key every purchase fails verification, so outside debug mode
        // handlePurchases drops them all; the toast is posted through UIUtil.postTaskSafely.
        if (TextUtils.isEmpty(Security.BASE_64_ENCODED_PUBLIC_KEY)) {
            //请求主页面处理
            UIUtil.postTaskSafely { showMissingKeyToast() }
            return false
        }
        // Delegates the check of the signature over the purchase's original JSON to
        // Security.verifyPurchase with the configured key.
        return Security.verifyPurchase(Security.BASE_64_ENCODED_PUBLIC_KEY, purchaseData, signature)
    }

    /**
     * 展示缺失公钥弹框
     */
    private fun showMissingKeyToast() {
        ToastUtil.showToastShort("\u8c37\u6b4c\u5185\u8d2d\u7684\u516c\u94a5\u4e3a\u7a7a")
    }

    /**
     * 处理移除广告商品;true表示已被消耗或不是移除广告商品
     */
    private fun handleRemoveAdsPurchase(purchase: Purchase): Boolean {
        // Starts true so any SKU other than remove_ads_7days counts as done and is removed by the
        // caller.
        var consumed = true
        if (purchase.sku == "remove_ads_7days") {
            //消耗 若商品超过七天时间限制
            if (PurchaseTimeUtil.isOlderThanSevenDays(purchase.purchaseTime)) {
                consumePurchase(purchase)
                RemoveAdsManager.setAdsRemove()
            } else {
                acknowledgePurchase(purchase)
                consumed = false
            }
        }
        return consumed
    }

    /**
     * 消耗购买
     */
    private fun consumePurchase(purchase: Purchase) {
        val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        // Consumption waits for a connection check; when not connected it is skipped without
        // notice.
        connectionObservable().subscribe { connected -> consumeWhenConnected(consumeParams, connected) }
    }
    // 消耗和确认购买

    /**
     * 消耗
     */
    private fun consumeWhenConnected(consumeParams: ConsumeParams, connected: Boolean) {
        if (connected) {
            // The returned token is ignored; the result is only logged by onConsumeResult.
            billingClient?.consumeAsync(consumeParams) { billingResult, _ ->
                onConsumeResult(billingResult)
            }
        }
    }

    /**
     * 消耗处理
     */
    private fun onConsumeResult(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            BBLogUtil.e("BillingManager", "consumeParamsPurchase: success")
        } else {
            BBLogUtil.e("BillingManager", "consumeParamsPurchase: fail")
        }
    }

    /**
     * 确认购买
     */
    private fun acknowledgePurchase(purchase: Purchase) {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        // As with consumption, the request waits for a connection; a failed connection is only
        // logged.
        connectionObservable().subscribe { connected -> acknowledgeWhenConnected(acknowledgePurchaseParams, purchase, connected) }
    }

    private fun acknowledgeWhenConnected(acknowledgePurchaseParams: AcknowledgePurchaseParams, purchase: Purchase, connected: Boolean) {
        if (!connected) {
            BBLogUtil.e("BillingManager", "acknowledgePurchase:not connect")
            return
        }
        // The purchase is captured so the callback can tell whether it was the remove-ads item.
        billingClient?.acknowledgePurchase(acknowledgePurchaseParams) { billingResult -> onAcknowledgeResult(purchase, billingResult) }
    }

    /**
     * 确认购买
     */
    private fun onAcknowledgeResult(purchase: Purchase, billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            BBLogUtil.e("BillingManager", "acknowledgePurchase: success")
            // Only the remove-ads product notifies RemoveAdsManager after acknowledgement; other
            // SKUs are just logged.
            if (purchase.sku == "remove_ads_7days") {
                RemoveAdsManager.onRemoveAdsAcknowledged()
            }
        } else {
            BBLogUtil.e("BillingManager", "acknowledgePurchase: fail")
        }
    }
    // 消耗和确认购买结束

    /**
     * 通过SKU表 去查询出商品明细表
     */
    private fun querySkuDetailsWhenConnected(observer: Observer<List<SkuDetails>>, skuList: List<String>,
                                             @BillingClient.SkuType skuType: String, connected: Boolean) {
        if (!connected) {
            observer.onError(Throwable("0", Throwable("Connection failed")))
            return
        }
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(skuType)
        billingClient!!.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
            if (billingResult == null || billingResult.responseCode != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
                observer.onError(Throwable("0", Throwable("Connection failed:" + billingResult?.responseCode + "_" + billingResult?.debugMessage)))
                return@querySkuDetailsAsync
            }
            observer.onNext(skuDetailsList)
        }
    }

    /**
     * 按需创建并连接BillingClient，发出连接是否成功
     */
    private class ConnectionOnSubscribe : Observable.OnSubscribe<Boolean> {
        override fun call(subscriber: Subscriber<in Boolean>) {
            // Built once with pending purchases enabled and the purchase listener attached; later
            // subscriptions reuse it.
            if (billingClient == null) {
                // 初始化,并使有监听
                billingClient = BillingClient.newBuilder(App.get())
                        .enablePendingPurchases()
                        .setListener(createPurchasesUpdatedListener())
                        .build()
            }
            // A ready client answers synchronously, so the subscriber gets its value inside
            // subscribe().
            if (billingClient!!.isReady) {
                subscriber.onNext(true)
                return
            }
            // A new listener per subscription, so each subscriber hears only its own setup result.
            billingClient!!.startConnection(ConnectionStateListener(subscriber))
        }

        private class ConnectionStateListener(private val subscriber: Subscriber<in Boolean>) : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    BBLogUtil.i("BillingManager", "connection success")
                    subscriber.onNext(true)
                } else {
                    BBLogUtil.e("BillingManager", "connection fail " + billingResult.responseCode + "_" + billingResult.debugMessage)
                    // A failed setup still emits, as false, so callers report "Connection failed"
                    // instead of waiting.
                    subscriber.onNext(false)
                }
            }

            override fun onBillingServiceDisconnected() {
                // Only logs and emits nothing; the next operation starts a new connection when
                // isReady is false.
                BBLogUtil.e("BillingManager", "connection disconnected")
            }
        }
    }
}
