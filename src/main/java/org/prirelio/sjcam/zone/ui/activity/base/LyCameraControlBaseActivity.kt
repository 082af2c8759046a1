/*
 * Base activity for camera control screens that keeps the screen tied to the camera's Wi-Fi link.
 * onCreate loads the layout, takes the camera objects from SCamera and JFCamera, registers a
 * Wi-Fi-only network callback, and only then calls initData. onStart starts the camera and
 * replaces its event listener: code 1001 goes to wifiBreak and every other code goes to
 * onCameraEvent. The shared volatile isWifiBreak flag is set by wifiBreak and cleared only after a
 * later onAvailable finds the camera connected and the process rebinds to Wi-Fi. The callback is
 * unregistered in onStop and registered again in onRestart.
 */
package org.prirelio.sjcam.zone.ui.activity.base

import android.content.Intent
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.camera.ISCamera
import org.prirelio.sjcam.zone.camera.SCamera
import org.prirelio.sjcam.zone.expansion.myLog
import org.prirelio.sjcam.zone.factory.JFCamera
import org.prirelio.sjcam.zone.helper.WifiHelper
import org.prirelio.sjcam.zone.icatch.AppLog
import org.prirelio.sjcam.zone.utils.DialogUtils

abstract class LyCameraControlBaseActivity : AppCompatActivity() {
    /**
     * Set in onCreate; isCameraConnected reads it, so calling that before onCreate throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mCameraHelper: JFCamera

    /**
     * Readable from outside but settable only by subclasses; every use here goes through a
     * null-safe call.
     */
    var mCamera: ISCamera? = null
        protected set

    /**
     * Keeps the same callback from being registered twice or unregistered when it is not
     * registered; regeditNetWork sets it and onStop clears it.
     */
    private var isRegeditNetWorkCallBack = false

    /**
     * wifi是否中断
     */
    @Volatile
    protected var isWifiBreak = false


    /**
     * Passed to setContentView as the first step of onCreate.
     */
    abstract fun getLayoutId(): Int

    /**
     * Receives every camera event except 1001, which is handled as a Wi-Fi break.
     */
    abstract fun onCameraEvent(event: Int)
    /**
     * Called from onLost after wifiBreak, on the network callback's thread rather than the UI
     * thread.
     */
    abstract fun onWifiBreak()

    /**
     * Runs on the UI thread after the process is rebound to Wi-Fi and the tip dialog is dismissed.
     */
    abstract fun onCameraWifiAvailable()

    /**
     * Runs last in onCreate, so mCamera, mCameraHelper and the network callback are already set.
     */
    abstract fun initData()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        if (SCamera.getCamera() == null) {
            finish()
        }

        mCamera = SCamera.getCamera()
        mCameraHelper = JFCamera.getCamera()
        //注册网络监听
        regeditNetWork()
        initData()
    }


    /**
     * The camera is started before super.onStart, and its listener is rewired after it, on every
     * start.
     */
    override fun onStart() {
        mCamera?.onStart()
        super.onStart()
        initCameraEvent()
    }

    /**
     * onStop unregistered the callback, so it is registered again here; onCreate covers the first
     * start.
     */
    override fun onRestart() {
        regeditNetWork()
        super.onRestart()
    }

    override fun onDestroy() {
        super.onDestroy()
        //消除弹窗
        DialogUtils.dismissTipDialog()
    }

    /**
     * Errors from unregistering are caught and printed so the stop still completes; clearing the
     * flag lets onRestart register again.
     */
    override fun onStop() {
        super.onStop()
        try {
            if (isRegeditNetWorkCallBack) {
                val service = getSystemService(ConnectivityManager::class.java)
                service?.unregisterNetworkCallback(networkCallback)
                isRegeditNetWorkCallBack = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 注册Camera的event接口
     */
    private fun initCameraEvent() {
        //先清除所有事件
        clearCameraEvent()
        AppLog.e("event接口====", "====initCameraEvent=====")
        // The listener is replaced on every onStart, so events are delivered only once.
        mCamera?.addEventListener { cameraEvent ->
            if (cameraEvent ==  1001) {
                //wifi中断
                wifiBreak()
            } else {
                onCameraEvent(cameraEvent)
            }
        }
    }

    /**
     * 清除event事件监听
     */
    private fun clearCameraEvent() {
        mCamera?.addEventListener(null)
    }

    /**
     * 连接失败
     */

    protected fun wifiBreak() {
        // Skips the flag and dialog when the activity is closing, so no dialog opens on a dying
        // window.
        if (isFinishing || isDestroyed) {
            return
        }
        // Network callbacks arrive off the main thread, so the flag is set at once and the dialog
        // is shown on the UI thread.
        isWifiBreak = true
        runOnUiThread {
            showWifiBreakTip()
        }
    }


    /**
     * One instance is kept so the object registered in regeditNetWork is the same one onStop
     * unregisters.
     */
    private val networkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                myLog("NetworkHelper NetworkCallback onAvailable:" + network.networkHandle)


                // Acts only after a break was recorded; if the camera is still not connected, the
                // flag stays set for a later callback.
                if (isWifiBreak) {
                    //重新连接
                    if (!isCameraConnected()) {
                        return
                    }
                    // Unbind first, then bind again; the flag is cleared only on success, so after
                    // onBindFail it stays set and a later callback tries again.
                    WifiHelper.getInstance().unBindProcessNetwork()
                    WifiHelper.getInstance().bindProcessToWifi(object : WifiHelper.BindWifiCallBack {
                        override fun onBindSuccess() {
                            runOnUiThread {
                                //隐藏dialog
                                DialogUtils.dismissTipDialog()
                                onCameraWifiAvailable()
                            }
                            isWifiBreak = false
                        }

                        override fun onBindFail() {}
                    })
                }
            }

            // Marks the break and shows the tip before the subclass is told.
            override fun onLost(network: Network) {
                super.onLost(network)
                myLog("NetworkHelper NetworkCallback onLost:" + network.networkHandle)
                wifiBreak()

                onWifiBreak()
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                myLog(
                    "NetworkHelper NetworkCallback onCapabilitiesChanged:"
                            + network.networkHandle
                )
                // While broken, rebinds with no callback; the flag is not cleared here.
                if (isWifiBreak) {
                    WifiHelper.getInstance().unBindProcessNetwork()
                    WifiHelper.getInstance().bindProcessToWifi(null)
                }
            }

            override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
                super.onLinkPropertiesChanged(network, linkProperties)
                myLog(
                    "NetworkHelper NetworkCallback onLinkPropertiesChanged:"
                            + network.networkHandle + "|" + linkProperties
                )
                // Rebinds on every link-property change whether or not a break was recorded, then
                // reports a break if the camera still is not connected.
                WifiHelper.getInstance().unBindProcessNetwork()
                WifiHelper.getInstance().bindProcessToWifi(null)
                if (!isCameraConnected()) {
                    runOnUiThread { wifiBreak() }
                }
            }
        }

    private fun regeditNetWork() {
        val manager = getSystemService(ConnectivityManager::class.java) as ConnectivityManager
        // Only Wi-Fi transport networks match the request, so mobile data changes never reach the
        // callback.
        if (!isRegeditNetWorkCallBack) {
            val builder = NetworkRequest.Builder()
            val request = builder
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()
            manager.registerNetworkCallback(request, networkCallback)
            isRegeditNetWorkCallBack = true
        }
    }

    /**
     * Returns true when the camera is connected.
     */
    fun isCameraConnected(): Boolean {
        myLog("showCameraConnectFailTip=======是否连接${mCameraHelper.isConnection()}")
        // Decides whether onAvailable rebinds and whether onLinkPropertiesChanged reports a break.
        return mCameraHelper.isConnection()
    }

    /**
     * 弹出wifi断连的提示框
     */
    private fun showWifiBreakTip() {
        val hint = getString(R.string.wifi_disconnect_tip)
        // The lambda given to the dialog opens the system Wi-Fi picker in a new task so the user
        // can reconnect to the camera.
        DialogUtils.showHintTipDialog(this@LyCameraControlBaseActivity, hint) {
            val intent = Intent(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }
}
