/*
 * Keeps a string map of extra context for crash reports, namely network type and battery
 * percentage. Every time a non-empty entry is written, the whole map is pushed to the registered
 * listeners. On creation the singleton registers for network-change callbacks and seeds both
 * values. After that, network changes update the network entry, and an RxJava timer refreshes the
 * battery entry once a minute between onAppForeground and onAppBackground.
 */
package com.jalnoren.managers

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.interfaces.ExtraAnalysisListener
import com.ralbetec.jalnoren.base.proxy.LogUtil
import com.ralbetec.jalnoren.baseservice.manager.NetChangeManager
import com.ralbetec.jalnoren.utils.NetUtil
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers

/**
 * 为崩溃日志添加额外信息，如电池电量，网络状态等等。
 */
object CrashExtraInfoManager : NetChangeManager.NetWorkChangeListener {

    private const val TAG = "CrashExtraInfoManager"

    //默认电池电量
    private const val DEFAULT_BATTERY = -1
    //网络信息
    private const val KEY_NETWORK = "network"
    //电池电量
    private const val KEY_BATTERY = "battery"

    //应用状态
    const val KEY_APP_STATE = "appState"
    //当前页面
    const val KEY_ACTIVITY = "activity"

    /**
     * This is non-null only while the minute timer runs, so repeated foreground calls never start
     * a second timer.
     */
    private var batteryTimer: Subscription? = null
    private val extraInfoMap = mutableMapOf<String, String>()
    private val listeners = mutableListOf<ExtraAnalysisListener>()
    /**
     * Exposes the live map itself rather than a copy, so holders of it see later writes.
     */
    val extraInfo: Map<String, String>
        get() = extraInfoMap

    init {
        try {
            //监听网络变化
            NetChangeManager.getInstance().addListener(this)
            //初始化网络信息
            val networkType = NetUtil.getNetworkType()
            setExtraInfo(KEY_NETWORK, networkType)
            //初始化电池电量
            setExtraInfo(KEY_BATTERY, getBatteryLevel().toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取电池电量，用于主动刷新
     */
    internal fun getBatteryLevel(): Int {
        var batteryLevel = DEFAULT_BATTERY
        try {
            // Registering a null receiver for the sticky battery broadcast returns its last intent
            // without leaving a receiver registered.
            val batteryIntent = App.get().registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            if (batteryIntent != null) {
                val level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, DEFAULT_BATTERY)
                val scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, DEFAULT_BATTERY)
                // Converts the level to a percentage of the scale; for example, level 45 with
                // scale 50 gives 90.
                batteryLevel = (level.toDouble() / scale.toDouble() * 100.0).toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return batteryLevel
    }

    /**
     * 电池电量变化
     */
    internal fun onBatteryLevelRefresh(battery: String) {
        //更新电池电量
        setExtraInfo(KEY_BATTERY, battery)
    }

    /**
     * 监听器变化列表
     */
    private fun notifyListeners() {
        listeners.forEach { it.onRefresh(extraInfo) }
        LogUtil.e(TAG, "应用异常附带信息: $extraInfo")
    }

    /**
     * 注册电池电量定时刷新监听方法
     */
    private fun registerBatteryRefreshTimer() {
        if (batteryTimer == null) {
            // The first tick comes one minute after subscribing, not immediately; the value read
            // in init covers that gap.
            batteryTimer = Observable.interval(1, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.newThread())
                .onBackpressureDrop()
                .subscribe { onBatteryLevelRefresh(getBatteryLevel().toString()) }
        }
    }

    /**
     * 取消电池电量定时刷新监听方法
     */
    private fun unregisterBatteryRefreshTimer() {
        batteryTimer?.let {
            it.unsubscribe()
            batteryTimer = null
        }
    }

    /**
     * 添加监听方法
     */
    @Synchronized
    fun addListener(listener: ExtraAnalysisListener) {
        // A duplicate listener is ignored. A new listener gets the current map at once, before
        // being added, instead of waiting for the next change.
        if (listeners.contains(listener)) return
        //立即刷新
        listener.onRefresh(extraInfo)
        listeners.add(listener)
    }

    /**
     * 取消注册定时监听
     */
    fun onAppBackground() {
        unregisterBatteryRefreshTimer()
    }

    /**
     * 开始注册定时监听
     */
    fun onAppForeground() {
        registerBatteryRefreshTimer()
    }

    /**
     * 网络实时状态
     *
     * @param context
     * @param intent
     * @param state
     */
    override fun onNetChange(context: Context?, intent: Intent?, state: Int) {
        //更新网络
        val networkType = NetUtil.getNetworkType()
        setExtraInfo(KEY_NETWORK, networkType)
    }

    /**
     * 移除监听
     */
    @Synchronized
    fun removeListener(listener: ExtraAnalysisListener) {
        if (!listeners.contains(listener)) return
        listeners.remove(listener)
    }

    /**
     * 设置自定义额外信息
     */
    @Synchronized
    fun setExtraInfo(key: String, value: String) {
        // An empty key or value is dropped and nobody is notified. Every accepted write notifies
        // all listeners, even when the value has not changed.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return
        extraInfoMap[key] = value
        notifyListeners()
    }

}
