/*
 * Sends purchase, restore and product-detail results back to the game: pay and restore results are
 * wrapped in a ResultBean and serialized with Gson, detail JSON is passed through as given, and
 * each goes to GameCallbackManager under its own callback name and event.
 */
package com.jalnoren.plugin.googleplaypurchases.billing2

import com.jalnoren.plugin.googleplaypurchases.bean.ResultBean
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.GameCallbackManager
import com.google.gson.Gson

/**
 * 向游戏回调支付相关结果
 */
object PayCallbackSender {

    fun sendPayResult(resultCode: String, msg: String?, goodsId: String) {
        // The single goods id becomes a one-item list so pay and restore results share one payload
        // shape.
        val resultBean = ResultBean(resultCode, msg, arrayListOf(goodsId))
        val jsonData = Gson().toJson(resultBean)
        BBLogUtil.e("BillingManager", "callPayResult $jsonData")
        GameCallbackManager.gameCallback("GOOGLE_PAY_CALLBACK", "PAY_RESULT", jsonData)
    }

    fun sendRestoreResult(resultCode: String, msg: String?, idList: MutableList<String>?) {
        val resultBean = ResultBean(resultCode, msg, idList)
        val jsonData = Gson().toJson(resultBean)
        BBLogUtil.e("BillingManager", "callRestoreResult $jsonData")
        GameCallbackManager.gameCallback("GOOGLE_PAY_RESTORE_CALLBACK", "RESTORE_RESULT", jsonData)
    }

    fun sendDetailResult(detailJson: String) {
        BBLogUtil.e("BillingManager", "callGetDetailResult $detailJson")
        GameCallbackManager.gameCallback("GOOGLE_PAY_GET_DETAIL_CALLBACK", "GET_RESULT", detailJson)
    }
}
