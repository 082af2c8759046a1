/*
 * Tracks whether the phone is on the camera's Wi-Fi by watching Wi-Fi networks through a
 * ConnectivityManager callback and checking each candidate network's default-route gateway against
 * a fixed camera gateway. Callbacks from onAvailable and onCapabilitiesChanged pass through
 * checkAndTrackNetwork, which debounces them on a main-looper Handler before testing the gateway.
 * A match records targetNetwork and posts a sticky CameraWifiConnectEvent. Losing that tracked
 * network clears the state, forces a Wi-Fi disconnect, posts a false event and stops the
 * keep-alive service. All state lives in singleton fields that regeditNetWork sets up and
 * unRegeditNetWork resets.
 */
package org.prirelio.sjcam.zone.utils.http

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import java.net.InetAddress
import org.prirelio.sjcam.zone.app.AppInit
import org.prirelio.sjcam.zone.entity.CameraWifiConnectEvent
import org.prirelio.sjcam.zone.helper.WifiHelper
import org.prirelio.sjcam.zone.icatch.AppLog
import org.prirelio.sjcam.zone.service.WifiKeepAliveService
import org.prirelio.sjcam.zone.utils.EventBusUtils
import org.prirelio.sjcam.zone.utils.NetUtils

object LyCameraWifiNetWorkHelper {
    private var connectivityManager: android.net.ConnectivityManager? = null
    private var targetNetwork: Network? = null
    /**
     * Guards registration because registering the same NetworkCallback instance twice makes
     * ConnectivityManager throw.
     */
    private var isRegistered = false
    private var isTargetNetworkConnected = false
    private const val TARGET_GATEWAY = "192.168.1.254"
    /**
     * Starts at 0, so the first check is never throttled: the current time minus 0 is far above
     * the interval.
     */
    private var lastNetworkCheckTime = 0L
    private const val NETWORK_CHECK_INTERVAL = 3000L // 3秒内不重复检查
    private var checkRunnable: Runnable? = null
    /**
     * Pending checks are posted and removed through this single Handler, so removeCallbacks can
     * find the runnable that postDelayed queued.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * 注册网络状态监听
     */
    fun regeditNetWork() {
        if (isRegistered) return
        val cm = AppInit.getContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        connectivityManager = cm
        // The request is limited to Wi-Fi transport, so this callback only hears about Wi-Fi
        // networks.
        cm?.registerNetworkCallback(
            NetworkRequest
                .Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build(),
            cameraNetworkCallback
        )
        isRegistered = true
        AppLog.e("网络连接绑定", "注册网络回调")
        // 立即检查一次当前网络
        checkCurrentNetwork()
    }

    /**
     * 完全注销网络监听，彻底释放资源
     */
    fun unRegeditNetWork() {
        if (!isRegistered) return
        // Drops a queued check first, so it cannot set targetNetwork or post an event after
        // teardown.
        checkRunnable?.let { handler.removeCallbacks(it) }
        checkRunnable = null
        try {
            connectivityManager?.unregisterNetworkCallback(cameraNetworkCallback)
            isRegistered = false
            AppLog.e("网络连接绑定", "注销网络回调")
        } catch (e: Exception) {
            AppLog.e("网络连接绑定", "注销网络回调失败: ${e.message}")
        }
        // These fields are reset even when unregistering throws, so no stale target survives.
        connectivityManager = null
        targetNetwork = null
        isTargetNetworkConnected = false
    }

    /**
     * 相机网络监听回调
     */
    private val cameraNetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            AppLog.e("网络连接绑定", "=================onAvailable, network: $network")
            // 网络可用时检查是否为目标网络
            checkAndTrackNetwork(network)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            AppLog.e("网络连接", "=================onLost, network: $network")
            // Only the tracked camera network triggers teardown; losing any other Wi-Fi network is
            // only logged.
            if (network == targetNetwork) {
                AppLog.e("网络连接", "目标网络断开")
                isTargetNetworkConnected = false
                targetNetwork = null
                WifiHelper.getInstance().forceDisconnect()
                handleTargetNetworkLost()
            } else {
                AppLog.e("网络连接", "非目标网络断开，忽略")
            }
        }

        // This can fire many times for the same network, and each call restarts the debounce in
        // checkAndTrackNetwork.
        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            AppLog.e("网络连接绑定", "=================onCapabilitiesChanged")
            // 网络能力变化时检查是否为目标网络
            checkAndTrackNetwork(network)
        }

        override fun onUnavailable() {
            super.onUnavailable()
            AppLog.e("网络连接绑定", "=================onUnavailable")
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
            AppLog.e("网络连接绑定", "=================onLosing, maxMsToLive: $maxMsToLive")
        }
    }

    /**
     * 检查并跟踪网络，只检查网关地址
     */
    private fun checkAndTrackNetwork(network: Network) {
        // 检查是否在短时间内重复检查
        val currentTime = System.currentTimeMillis()
        // Throttle window: lastNetworkCheckTime is set only when the target is found or lost. Lost
        // at t=10000 means an onAvailable at t=12000 is checked at t=13000, not right away.
        var checkDelay = 500L // 延迟500ms检查
        // Example: a target found at t=20000 followed by a capability change at t=20400 gives a
        // delay of max(500, 3000-400) = 2600, so the check runs at t=23000.
        if (currentTime - lastNetworkCheckTime < NETWORK_CHECK_INTERVAL) {
            AppLog.e("网络连接绑定", "网络检查过于频繁，延后检查")
            checkDelay = maxOf(checkDelay, NETWORK_CHECK_INTERVAL - (currentTime - lastNetworkCheckTime))
        }

        // 取消之前的检查任务
        checkRunnable?.let { handler.removeCallbacks(it) }

        // 延迟检查，避免快速连续触发
        checkRunnable = Runnable {
            // The gateway is read when the runnable runs, not when the callback arrived. If the
            // network is already gone by then, its capabilities come back null and the check
            // fails.
            if (isTargetGateway(network)) {
                AppLog.e("网络连接绑定", "发现目标网络，开始跟踪")
                targetNetwork = network
                isTargetNetworkConnected = true
                // The throttle window restarts only on a match; non-matching checks leave it
                // unchanged.
                lastNetworkCheckTime = System.currentTimeMillis()
                handleTargetNetworkAvailable()
            } else {
                AppLog.e("网络连接绑定", "非目标网络，不跟踪")
            }
        }
        // Any earlier pending check was removed above, so only the newest network from a burst of
        // callbacks is checked, 500 ms after the last call or once the throttle window ends.
        handler.postDelayed(checkRunnable!!, checkDelay)
    }

    /**
     * 处理目标网络可用
     */
    private fun handleTargetNetworkAvailable() {

        // The event result depends on this second comparison of NetUtils' remote IP, not on the
        // gateway match alone. Any value other than the target gateway posts false.
        val remoteIp =  NetUtils.getWifiRemoteIp(AppInit.getContext())
        if (!remoteIp.equals(TARGET_GATEWAY)) {
            // Sticky posting lets subscribers that register later still receive the latest
            // connection state.
            EventBusUtils.postSticky(CameraWifiConnectEvent(false))
        } else {
            EventBusUtils.postSticky(CameraWifiConnectEvent(true))
        }

    }

    /**
     * 处理目标网络丢失
     */
    private fun handleTargetNetworkLost() {
        AppLog.e("网络连接绑定", "目标网络丢失，检查相机连接状态")
        // Starts the throttle window so checks for callbacks right after the loss wait until 3 seconds have passed.
        lastNetworkCheckTime = System.currentTimeMillis() // 记录网络丢失时间
        EventBusUtils.postSticky(CameraWifiConnectEvent(false))

        // 停止保活服务
        WifiKeepAliveService.stopService(AppInit.getContext())
    }

    /**
     * 检查当前网络是否为目标网络，只检查网关
     */
    private fun isTargetGateway(network: Network): Boolean {
        try {
            val cm = AppInit.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val networkCapabilities = cm?.getNetworkCapabilities(network)
            // Networks that are not Wi-Fi, or whose capabilities are unavailable, fall through to
            // the final return false.
            if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
                // 取默认路由的网关地址
                val linkProperties = cm?.getLinkProperties(network)
                // Only the first default route with a gateway is used. An IPv6 default route
                // yields an IPv6 string that can never equal the target.
                val gatewayAddress: InetAddress? = linkProperties?.routes?.firstOrNull {
                    it.isDefaultRoute && it.gateway != null
                }?.gateway

                if (gatewayAddress != null) {
                    val gatewayIp = gatewayAddress.hostAddress
                    AppLog.e("网络连接绑定", "当前网关地址: $gatewayIp, 目标网关: $TARGET_GATEWAY")
                    // This is an exact string comparison of the textual host address.
                    return gatewayIp == TARGET_GATEWAY
                } else {
                    AppLog.e("网络连接绑定", "无法获取网关地址")
                    return false
                }
            }
        } catch (e: Exception) {
            AppLog.e("网络连接绑定", "获取网关地址失败: ${e.message}")
        }
        return false
    }

    /**
     * 检查当前网络
     */
    private fun checkCurrentNetwork() {
        val cm = AppInit.getContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // The active network may be cellular or ethernet. In that case checkAndTrackNetwork still
        // schedules a check, and isTargetGateway rejects it because it requires Wi-Fi transport.
        cm?.activeNetwork?.let { network ->
            AppLog.e("网络连接绑定", "检查当前活动网络")
            checkAndTrackNetwork(network)
        } ?: run {
            AppLog.e("网络连接绑定", "当前没有活动网络")
        }
    }
}
