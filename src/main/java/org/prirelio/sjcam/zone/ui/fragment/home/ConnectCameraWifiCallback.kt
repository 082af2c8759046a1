/*
 * Handles the result of a Wi-Fi join attempt for ConnectCameraFragment. On success it saves the
 * SSID, the password and, when known, the BSSID to shared preferences, then hands off to the
 * fragment's toConnectCamera. On failure it first records a global connection error, then takes
 * exactly one path: a dialog that opens the Wi-Fi picker, a dialog asking the user to turn off
 * mobile data, or a fail tip plus a RefreshConnectEvent posted on the event bus. Both paths stop
 * early when the fragment is detached or CameraConnectConstants.isHandlerConnect is set.
 */
package org.prirelio.sjcam.zone.ui.fragment.home

import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.constant.CameraConnectConstants
import org.prirelio.sjcam.zone.helper.WifiHelper
import org.prirelio.sjcam.zone.model.RefreshConnectEvent
import org.prirelio.sjcam.zone.utils.DialogUtils
import org.prirelio.sjcam.zone.utils.EventBusUtils
import org.prirelio.sjcam.zone.utils.MLog
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil
import org.prirelio.sjcam.zone.utils.Tools

/**
 * WiFi连接回调
 */
class ConnectCameraWifiCallback(
    private val fragment: ConnectCameraFragment
) : WifiHelper.ConnectionCallBack {
    override fun onConnectSuccess(ssid: String, password: String, bssid: String?) {
        try {
            // A detached fragment has no usable context, so nothing is saved or started.
            if (!fragment.isAdded) {
                MLog.logE("二维码扫描", "!isAdded")
                return
            }
            // While isHandlerConnect is set, the scan-driven flow leaves this result alone.
            if (CameraConnectConstants.isHandlerConnect) {
                MLog.logE("二维码扫描", "CameraConnectConstants.isHandlerConnect")
                return
            }
            SharedPreferenceUtil.putString(fragment.mContext, "WIFI_SSID", ssid)
            SharedPreferenceUtil.putString(
                fragment.mContext,
                "WIFI_PASSWORD",
                password
            )
            if (bssid != null) {
                // The BSSID key is built from the SSID; for example, SSID "cam1" gives the key
                // "cam1_bssid".
                SharedPreferenceUtil.putString(fragment.mContext, (ssid + "_bssid"), bssid)
            }
            fragment.toConnectCamera()
        } catch (e: Exception) {
            // Any exception is only printed, so a failed save or handoff leaves no other trace.
            e.printStackTrace()
        }
    }

    override fun onConnectFail() {
        // This is set before the guards, so the error is recorded even when no UI follows.
        CameraConnectConstants.isConnectCameraError = true
        if (!fragment.isAdded) return
        if (CameraConnectConstants.isHandlerConnect) return
        // Once the flow has moved on to the camera screen, no failure UI is shown.
        if (fragment.isJumpCameraActivity) return
        // Drops the failed network before any tip is shown.
        WifiHelper.getInstance().forceDisconnect()
        // This check comes before the mobile-data check, so when both apply, only the picker
        // dialog appears.
        if (Tools.isShowWlanFailTip()) {
            fragment.dismissConnectDialog()
            // 弹窗，不能通过二维码连接
            fragment.activity?.let { activity ->
                DialogUtils.showHintTipDialog(
                    activity,
                    fragment.getString(R.string.code_scan_not_support),
                    WifiPickerAction(fragment)
                )
            }
            return
        }
        // 移动数据未关闭，需要手动关闭
        if (WifiHelper.getInstance().isMobileDataEnabled) {
            fragment.activity?.let { activity ->
                DialogUtils.showHintTipDialog(
                    activity,
                    fragment.getString(R.string.please_close_your_mobile_data_network_and_reconnect)
                )
            }
            return
        }
        MLog.logE(
            CameraConnectConstants.TAG,
            "扫码后网络不可用"
        )
        fragment.showConnectFailTip()
        // When the map has no entry for this key, the event carries an empty reason.
        val event = RefreshConnectEvent(
            "",
            CameraConnectConstants.cameraConnectErrorMap["扫码wifi连接失败"] as String? ?: "",
            true
        )
        EventBusUtils.post(event)
    }
}
