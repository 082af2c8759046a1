/*
 * Runs the camera-connect page of the home screen. A tap on manual connect or QR scan first checks
 * location permission, Wi-Fi, VPN and GPS state. It then shows a connecting dialog and hands the
 * connection to SJConnCameraPresenter, or to ICatchPresenter once the process is bound to Wi-Fi
 * for one gateway/SSID pattern. Results return through the SJConnCameraView callbacks: failures
 * show retry tips and post RefreshConnectEvent, while onConnCameraSuccess waits 500 ms on
 * mDelayHandler and picks a control activity from the camera model and firmware version. A scanned
 * QR code arrives as a CodeScanEvent, is split into SSID and password, and is joined through
 * WifiHelper before connectCamera runs again. The flags isClick, isJumpCameraActivity and
 * isAlertDialog are reset in onResume and read in onPause to decide whether the process network
 * binding is released.
 */
package org.prirelio.sjcam.zone.ui.fragment.home

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.app.AppInit
import org.prirelio.sjcam.zone.app.Conf
import org.prirelio.sjcam.zone.camera.AmbaCamera
import org.prirelio.sjcam.zone.camera.LYCamera
import org.prirelio.sjcam.zone.camera.firmware.FirmwareUpdateHelper
import org.prirelio.sjcam.zone.camera.params.CamParamsFile
import org.prirelio.sjcam.zone.camera.params.CamParamsModel
import org.prirelio.sjcam.zone.constant.CameraConnectConstants
import org.prirelio.sjcam.zone.ext.isScreenOn
import org.prirelio.sjcam.zone.factory.JFCamera
import org.prirelio.sjcam.zone.helper.WifiHelper
import org.prirelio.sjcam.zone.icatch.AppLog
import org.prirelio.sjcam.zone.icatch.ICatchPresenter
import org.prirelio.sjcam.zone.model.CameraInfoModel
import org.prirelio.sjcam.zone.model.CodeScanEvent
import org.prirelio.sjcam.zone.model.RefreshConnectEvent
import org.prirelio.sjcam.zone.presenter.FrHomePresenter
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView
import org.prirelio.sjcam.zone.presenter.SJConnCameraPresenter
import org.prirelio.sjcam.zone.presenter.SMainPresenter
import org.prirelio.sjcam.zone.ui.IView.SJConnCameraView
import org.prirelio.sjcam.zone.ui.activity.NewCameraListActivity
import org.prirelio.sjcam.zone.ui.activity.SFirmwareListActivity
import org.prirelio.sjcam.zone.ui.activity.camerControl.AllWinnerCameraActivity
import org.prirelio.sjcam.zone.ui.activity.camerControl.AllwCamControlActivityNew
import org.prirelio.sjcam.zone.ui.activity.camerControl.C100ControlActivity
import org.prirelio.sjcam.zone.ui.activity.camerControl.CamControlA20Activity
import org.prirelio.sjcam.zone.ui.activity.camerControl.CameraControlActivity
import org.prirelio.sjcam.zone.ui.activity.camerControl.HiCameraControlActivity
import org.prirelio.sjcam.zone.ui.activity.camerControl.ICatchControlActivity
import org.prirelio.sjcam.zone.ui.activity.camerControl.LyCameraControlActivity
import org.prirelio.sjcam.zone.ui.activity.camerControl.M20CameraControlActivity
import org.prirelio.sjcam.zone.ui.activity.camerControl.NewCameraControlActivity
import org.prirelio.sjcam.zone.ui.activity.camerControl.SJ8ProCameraControlActivity
import org.prirelio.sjcam.zone.ui.activity.camerControl.SjcamControlActivity
import org.prirelio.sjcam.zone.ui.activity.camerControl.SjcamControlActivityA20
import org.prirelio.sjcam.zone.ui.activity.camerControl.VRCameraControlActivity
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragmentV2
import org.prirelio.sjcam.zone.ui.widget.dialog.ConnectCameraDialogV2
import org.prirelio.sjcam.zone.ui.widget.dialog.LoadingDialog
import org.prirelio.sjcam.zone.utils.ConfUtils
import org.prirelio.sjcam.zone.utils.DialogUtils
import org.prirelio.sjcam.zone.utils.EventBusUtils
import org.prirelio.sjcam.zone.utils.MLog
import org.prirelio.sjcam.zone.utils.NetUtils
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil
import org.prirelio.sjcam.zone.utils.ToastUtils
import org.prirelio.sjcam.zone.utils.UIUtils
import org.prirelio.sjcam.zone.utils.UmengUtils
import org.prirelio.sjcam.zone.utils.http.LyCameraWifiNetWorkHelper
import org.prirelio.sjcam.zone.utils.log.LogUtils
import org.prirelio.sjcam.zone.view.ScanCodeTipsDialog
import org.prirelio.sjcam.zone.view.WifiBottomPopupV2

/**
 * Acts as the click listener for its own buttons, as SJConnCameraView for connection results and
 * as ISObjectPresenterView<Any> for camera-parameter results, which arrive either as a list of
 * entries or as the String content of one entry.
 */
class ConnectCameraFragment : SBaseFragmentV2(), View.OnClickListener, SJConnCameraView,
    ISObjectPresenterView<Any> {

    /**
     * Created by showScan only when a permission, Wi-Fi or GPS is missing; onDestroy dismisses it.
     */
    private var wifiBottomPopup: WifiBottomPopupV2? = null

    /**
     * The single connecting dialog. showConnectCameraDialog replaces any older instance, and both
     * the dialog's close callback and dismissConnectDialog set this back to null.
     */
    private var mConnectDialog: ConnectCameraDialogV2? = null
    /**
     * Hint popup shown before scanning while the SHOW_SCAN_TIPS preference is false; its confirm
     * button calls showScan.
     */
    private var mScanCodeTipsDialog: BasePopupView? = null
    /**
     * Created in loadData by initPresent, so every ?. call on it before loadData does nothing.
     */
    private var mSjConnCameraPresenter: SJConnCameraPresenter? = null

    /**
     * True from a QR-driven connect until a result arrives. While it is set, connectCamera does
     * not open a second connecting dialog, because connect() already opened one that carries the
     * SSID.
     */
    var isCodeScanConnect = false

    private lateinit var mRefreshLayout: SmartRefreshLayout
    /**
     * Keeps startUmStatistics to one call per resume cycle; onPause clears it when it ends
     * statistics.
     */
    private var hasStarted = false

    /**
     * Set in onResume and cleared in onPause, so the statistics block in onPause runs once per
     * resume.
     */
    private var isVisible = false
    private var mAlertWifiTipDialog: BasePopupView? = null
    /**
     * Set by every button in onClick; while true, onPause keeps the process bound to the camera
     * network.
     */
    private var isClick = false

    /**
     * 是否跳转了我的相机
     */
    var isJumpCameraActivity = false

    /**
     * 获取wifi系统服务
     */
    private lateinit var wifiManager: WifiManager

    /**
     * 获取位置系统服务
     */
    private lateinit var locationManager: LocationManager

    /**
     * 是否展示了弹窗
     */
    private var isAlertDialog = false
    /**
     * Copied from FirmwareUpdateHelper on each resume by checkFirmwareCount.
     */
    private var firmware = 0
    /**
     * When true, onResume downloads camera parameters. It is cleared when the matching file is
     * written, when no entries or no matching versions are found, or on failure code 10086.
     */
    private var update = false

    /**
     * Rebuilt on every onResume; getParamsData shows it only while update is set.
     */
    private var mDialog: LoadingDialog? = null

    /**
     * Created per parameter update; its write-finish listener is what ends the update.
     */
    private var mParamsFile: CamParamsFile? = null

    private var mFrHomePresenter: FrHomePresenter? = null

    /**
     * Set by onNotFindCameraDriver. onObjSuccess keeps only parameter entries whose version equals
     * it, and the write listener matches finished paths against it.
     */
    private var mCAMVERSION: String? = null
    /**
     * Error dialog from the message branch of onConnCameraError, dismissed in onDestroy.
     */
    private var mErrorDialog: AlertDialog? = null
    /**
     * Created with a null view, so here it only serves checkFirmwareUpdate in loadData.
     */
    private var mMainPresenter: SMainPresenter? = null
    /**
     * Path of the parameter entry whose write returned. Each write's view sets it just before its
     * String result is written to this path.
     */
    private var path: String = ""

    override fun getFragmentView() = R.layout.fragment_connect_camera

    override fun getStatusBarView() = null

    override fun isUseEventBus() = true

    /**
     * Sets the keep-screen-on flag on the whole host window before super.onCreate, not only on
     * this fragment's view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 保持屏幕常亮
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
    }

    /**
     * Binds mRefreshLayout, a lateinit field, so initRefreshLayout in loadData depends on this
     * having run first.
     */
    override fun BindViewRootView(vv: View) {
        mRefreshLayout = vv.findViewById(R.id.layout_refresh)
        initEvent(vv)
    }


    /**
     * Order matters here. wifiManager and locationManager are lateinit and are read by
     * checkCameraConnectAndTip, showScan and connect, so any of those called before this throws
     * UninitializedPropertyAccessException.
     */
    override fun loadData() {
        super.loadData()
        //初始化wifi服务
        wifiManager = mContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        //初始化位置服务
        locationManager = mContext.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        initRefreshLayout()
        //初始化presenter
        initPresent()
        // Runs after initPresent on purpose: before it, mMainPresenter is null and the ?. call
        // would silently skip the firmware check.
        mMainPresenter?.checkFirmwareUpdate()
    }

    /**
     * Only turns on over-scroll bounce and drag; no refresh listener is attached here.
     */
    private fun initRefreshLayout() {
        mRefreshLayout.setEnableOverScrollBounce(true)
        mRefreshLayout.setEnableOverScrollDrag(true)
    }

    override fun onResume() {
        super.onResume()
        // Closes the "connect to camera Wi-Fi" tip left by connectCamera when the user comes back
        // from the Wi-Fi picker, so a stale tip does not stay on screen.
        if (mAlertWifiTipDialog != null && mAlertWifiTipDialog!!.isShow) {
            mAlertWifiTipDialog?.dismiss()
            mAlertWifiTipDialog = null
        }

        // Clears the three flags that onPause reads, so a later pause releases the network binding
        // unless a new click, jump or dialog sets them again.
        isAlertDialog = false
        isClick = false
        isJumpCameraActivity = false

        // Statistics start only once until onPause clears hasStarted.
        if (!hasStarted) {
            hasStarted = true
            startUmStatistics()
        }
        isVisible = true
        // Refreshes the firmware count each time the page returns to the foreground.
        checkFirmwareCount()

        mDialog = LoadingDialog(context)
        mDialog?.setMessage(resources.getString(R.string.update_param))
        getParamsData(mDialog!!)
    }

    /**
     * Only acts while update is true. It shows the loading dialog, creates a CamParamsFile with a
     * finish listener and asks FrHomePresenter for the entry list, which comes back as an
     * ArrayList in onObjSuccess.
     */
    private fun getParamsData(dialog: LoadingDialog) {
        if (update) {
            dialog.show()
            mParamsFile = CamParamsFile(mContext)
            // Only a written path that contains the recorded camera version ends the update.
            // Hiding the dialog and the toast go through runOnUiThread, so they run on the main
            // thread whatever thread the writer reports from.
            mParamsFile!!.setOnWriteFinishListener { path ->
                if (path != null && path.contains(mCAMVERSION ?: "")) {
                    // requireActivity below throws once the fragment is detached, so the listener
                    // stops here first.
                    if (!isAdded) return@setOnWriteFinishListener
                    update = false
                    requireActivity().runOnUiThread {
                        mDialog?.hide()
                        ToastUtils.showShort(context, R.string.re_conn_camera)
                    }
                }
            }
            mFrHomePresenter?.getParamsData()
        }
    }

    /**
     * Reads the current firmware value from the FirmwareUpdateHelper singleton into firmware.
     */
    private fun checkFirmwareCount() {
        firmware = FirmwareUpdateHelper.getInstance().firmware
    }

    /**
     * Main-looper handler that carries the 500 ms routing delay in onConnCameraSuccess and the
     * 3000 ms Wi-Fi join delay in connect; onDestroy removes all of its pending callbacks.
     */
    private lateinit var mDelayHandler: Handler

    /**
     * Assigned at construction, so the lateinit handler is ready before onCreate and any callback
     * that posts to it.
     */
    init {
        mDelayHandler = Handler(Looper.getMainLooper())
    }


    override fun onDestroy() {
        // Pending runnables are removed first, so a delayed route to a control activity or a
        // delayed Wi-Fi join cannot run against a destroyed fragment.
        mDelayHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        mFrHomePresenter?.release()
        mFrHomePresenter = null
        // Each open popup and dialog is dismissed so none outlives the fragment.
        if (mAlertWifiTipDialog != null && mAlertWifiTipDialog!!.isShow) {
            mAlertWifiTipDialog?.dismiss()
            mAlertWifiTipDialog = null
        }
        if (mScanCodeTipsDialog != null) {
            mScanCodeTipsDialog?.dismiss()
        }
        wifiBottomPopup?.dismiss()

        mDialog?.hide()

        dismissConnectDialog()

        if (mErrorDialog != null) {
            mErrorDialog?.dismiss()
        }

        DialogUtils.dismissTipDialog()
        // Disconnects through WifiHelper as the last teardown step, after every dialog is closed.
        WifiHelper.getInstance().forceDisconnect()
    }

    /**
     * parentFragment must be a HomeFragmentV3 or null; any other parent type makes the cast throw
     * ClassCastException. Statistics start only when the parent reports that it is not visible.
     */
    fun startUmStatistics() {
        val fragment = parentFragment as HomeFragmentV3?
        //未在前台显示时静默启动
        if (fragment != null && !fragment.getFragmentVisible()) {
            UmengUtils.startStatistics(javaClass)
        }
    }

    override fun onPause() {
        super.onPause()
        MLog.logE("系统", "进入息屏====" + isScreenOn())
        // A pause caused by screen-off keeps the binding. With the screen on, the binding is
        // released unless the pause came from a button click, a jump to a control screen or a tip
        // dialog; pressing Home with none of those set releases it.
        if (isScreenOn()) {
            if (!isClick && !isJumpCameraActivity && !isAlertDialog) WifiHelper.getInstance().unBindProcessNetwork()
        }

        val fragment = parentFragment as HomeFragmentV3?
        //已在前台显示
        if (isVisible) {
            // The parent must exist here; a pause with no parent fragment throws
            // IllegalStateException.
            checkNotNull(fragment)
            // Both branches end statistics. The first runs whenever the parent is hidden, whether
            // or not hasStarted is set; the second only when a session was started.
            if (!fragment.getFragmentVisible()) {
                //未在前台显示时结束统计
                hasStarted = false
                UmengUtils.endStatistics(javaClass)
            } else if (hasStarted) {
                hasStarted = false
                UmengUtils.endStatistics(javaClass)
            }
            isVisible = false
        }
    }

    /**
     * 初始化连接相机的presenter
     */
    private fun initPresent() {
        // Passes this fragment as the view, so every connection result returns to the
        // SJConnCameraView overrides below.
        mSjConnCameraPresenter = SJConnCameraPresenter(this)

        // No view is attached, so no results from this presenter reach the fragment.
        mMainPresenter = SMainPresenter(null)
    }


    /**
     * 获取权限后处理定位开关，再连接相机
     */
    internal fun toConnectCamera() {
        // Permission dialogs need a live activity, so nothing happens once the fragment is
        // detached.
        if (!isAdded) return
        // If both location permissions are already granted, it connects at once. Otherwise an
        // explanatory dialog comes first and its button starts the system request. connectCamera
        // runs only when every requested permission is granted; a partial grant or a denial ends
        // the flow with no further action.
        if (XXPermissions.isGranted(mContext, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {
            connectCamera()
        } else {
            // Keeps the pause caused by the permission dialogs from releasing the network binding.
            isAlertDialog = true
            activity?.let {
                val tips = getString(R.string.location_permission_tips)
                DialogUtils.showHintTipDialog(it, tips) {
                    XXPermissions.with(mContext)
                        .permission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                                if (allGranted) {
                                    connectCamera()
                                }
                            }
                        })
                }
            }
        }
    }


    /**
     * 连接相机
     */
    internal fun connectCamera() {
        // Checks run in a fixed order: attachment, phone environment, camera Wi-Fi. Only then is
        // the process network unbound and the dialog shown.
        if (!isAdded) return
        // With the default false argument, mobile data is not checked here; on failure the helper
        // has already shown its own tip.
        if (!checkCameraConnectAndTip()) return

        //未连接相机的wifi时，提示连接相机wifi
        if (mSjConnCameraPresenter?.isConnectedWifi == false && !isSj6WifiConnect()) {
            isAlertDialog = true
            activity?.let {
                val tips = getString(R.string.turn_on_the_camera_wifi_and_connect_the_camera_wifi) + "," + getString(R.string.and_return_app) + getString(
                    R.string.dkplayer_retry
                )
                // Kept in mAlertWifiTipDialog so onResume and onDestroy can dismiss it.
                mAlertWifiTipDialog = DialogUtils.showHintTipDialog2(it, tips) {
                    //进入Wifi选择页
                    val intent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            }
            return
        }

        // Clears any earlier process binding before the Wi-Fi bind or presenter connect below
        // creates a new one.
        WifiHelper.getInstance().unBindProcessNetwork()

        // The QR path already opened a dialog with the SSID through connect(), so only manual
        // connects open one here.
        if (!isCodeScanConnect) {
            showConnectCameraDialog()
        }

        // For the special gateway/SSID match, the process is bound to Wi-Fi first and
        // ICatchPresenter is used instead of SJConnCameraPresenter.
        if (isSj6WifiConnect()) {
            WifiHelper.getInstance().bindProcessToWifi(object : WifiHelper.BindWifiCallBack {
                override fun onBindSuccess() {
                    // With mobile data on, the tip's button closes the connecting dialog, the
                    // error event is posted only while that dialog exists, and no connection is
                    // tried.
                    if (WifiHelper.getInstance().isMobileDataEnabled()) {
                        activity?.let {
                            val tips = getString(R.string.please_close_your_mobile_data_network_and_reconnect)
                            DialogUtils.showHintTipDialog(it, tips) {
                                dismissConnectDialog()
                            }
                        }
                        mConnectDialog?.let {
                            EventBusUtils.post(RefreshConnectEvent("", CameraConnectConstants.cameraConnectErrorMap["同时开启了wifi跟流量了"].toString(), true))
                        }
                        return
                    } else {
                        val host = activity ?: return
                        // The Wi-Fi gateway address is used as the camera address and passed with
                        // a fixed identifier string.
                        val ip = NetUtils.getWifiRemoteIp(mContext)
                        ICatchPresenter(host, this@ConnectCameraFragment).apply {
                            beginConnectCamera(ip, "SJ6PRO_009F71")
                        }
                    }
                }

                override fun onBindFail() {
                    // A failed Wi-Fi bind shows the same multi-line failure tips used after a
                    // failed QR join.
                    showConnectFailTip()
                }
            })
        } else {
            // For the non-special path, the else branch below is reached only when
            // mSjConnCameraPresenter is null, because a false isConnectedWifi already returned
            // earlier, unless the value changes between the two reads.
            if (mSjConnCameraPresenter != null && mSjConnCameraPresenter!!.isConnectedWifi) {
                AppLog.e("点击", "===connectCamera2222222====")
                mSjConnCameraPresenter?.connCamera()
            } else {
                val tips = getString(R.string.please_confirm_that_the_camera_wifi_can_be_searched_in_the_mobile_phone_wifi_settings)
                // Strips the literal "1." text, which showConnectFailTip keeps when it lists this
                // tip among others.
                val reString = tips.replace("1.", "")
                activity?.let {
                    DialogUtils.showHintTipDialog(it, reString) {
                        //进入Wifi选择页
                        val intent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }
            }
        }
    }


    /**
     * 检查连接相机的环境是否合格
     * @param isCheckNetWork 是否检查同时开启了wifi跟流量
     * @return true ： 手机已经打开了wifi && 未开启VPN && 手机已经打开了gps定位
     */
    private fun checkCameraConnectAndTip(isCheckNetWork: Boolean = false): Boolean {
        // Set before any check, so even when every check passes and no dialog appears, the next
        // pause keeps the network binding until onResume or a connect click clears the flag.
        isAlertDialog = true
        //检查手机wifi是否已经打开
        if (!wifiManager.isWifiEnabled) {
            activity?.let {
                val tips = getString(R.string.turn_on_the_camera_wifi_and_connect_the_camera_wifi) + "," + getString(R.string.and_return_app) + getString(
                    R.string.dkplayer_retry
                )
                DialogUtils.showHintTipDialog(it, tips) {
                    //进入Wifi选择页
                    val intent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            }
            return false
        } else if (NetUtils.isOpenVpn(context)) {
            activity?.let {
                val tips = getString(R.string.vpn_open_tip) + "," + getString(R.string.and_return_app) + getString(
                    R.string.dkplayer_retry
                )
                // This tip's button also opens the Wi-Fi picker, the same screen as the Wi-Fi tip.
                DialogUtils.showHintTipDialog(it, tips) {
                    //进入Wifi选择页
                    val intent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            }
            return false
        } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {//判断手机gps定位是否打开
            activity?.let {
                val tips = getString(R.string.location_service_not_open)
                val content = getString(R.string.location_permission_tips) + "," + getString(R.string.and_return_app) + getString(
                    R.string.dkplayer_retry
                )
                // Titled dialog whose button opens the system location-source settings.
                DialogUtils.showTitleHintTipDialog(it, tips, content) {
                    //进入定位设置页
                    it.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
            }
            return false
        } else {//同时打开了流量跟wifi提示
            // Only the error callbacks pass true here, so mobile data blocks the retry tips there
            // but not a normal connect.
            if (isCheckNetWork && WifiHelper.getInstance().isMobileDataEnabled()) {
                activity?.let {
                    val tips = getString(R.string.please_close_your_mobile_data_network_and_reconnect)
                    DialogUtils.showHintTipDialog(it, tips)
                }
                // The error event is posted only while a connecting dialog exists.
                mConnectDialog?.let {
                    Log.e("摄像头IP", "当前IP===" + NetUtils.getWifiRemoteIp(mContext))
                    EventBusUtils.post(RefreshConnectEvent("", CameraConnectConstants.cameraConnectErrorMap["同时开启了wifi跟流量了"].toString(), true))
                }
                // Returning false makes the calling error handler stop, so this tip replaces its
                // own failure tips.
                return false
            }
            return true
        }
    }


    // 网关为相机地址且SSID包含SJ6/C200时视为SJ6相机的wifi
    private fun isSj6WifiConnect(): Boolean {
        // Both values are read fresh on each call. The result is true only when the gateway equals
        // one of the two fixed addresses and the SSID contains one of the two substrings; if the
        // address test fails, the SSID is never examined.
        val ip = NetUtils.getWifiRemoteIp(mContext)
        val ssid = NetUtils.getCurrentWifiSSID(mContext)
        LogUtils.d("当前WiFi:${ssid}|路由器ip:$ip")
        return ("192.168.1.1" == ip || "192.168.101.1" == ip) && (ssid!!.contains("SJ6") || ssid.contains("C200"))
    }

    /**
     * 显示连接相机对话框
     */
    @Synchronized
    private fun showConnectCameraDialog(wifiSsid: String = "") {
        // @Synchronized locks this fragment instance, so concurrent callers build and show dialogs
        // one at a time.
        AppLog.e("对话框", "显示相机连接对话框")
        try {
            // Stops only when the activity is finishing; a null activity passes here, and the
            // activity?.let below then skips showing.
            if (activity != null && activity!!.isFinishing) {
                return
            }

            val fragment = this

            // 如果存在旧的对话框，先移除
            mConnectDialog?.let {
                // 移除旧的对话框
                it.dismissAllowingStateLoss() // 使用 dismissAllowingStateLoss 避免 IllegalStateException
                mConnectDialog = null // 清除引用
            }

            // 创建新的对话框实例
            mConnectDialog = ConnectCameraDialogV2(wifiSsid) { b ->
                if (b) {
                    fragment.isCodeScanConnect = false
                }
                // 对话框关闭后清除引用
                mConnectDialog = null
            }

            // 检查对话框是否已经被添加或 Fragment 已销毁
            if (mConnectDialog != null &&
                !mConnectDialog!!.isAdded &&
                !fragment.isDetached
            ) {
                activity?.let {
                    if (!it.isFinishing) {
                        // 确保 Fragment 状态允许添加 Fragment
                        MLog.logE(CameraConnectConstants.TAG, "showConnectCameraDialog")

                        // 使用新的对话框实例显示 Dialog
                        mConnectDialog?.show(childFragmentManager, "ConnectCameraDialog")
                    }
                }
            }
        } catch (e: java.lang.IllegalStateException) {
            // 捕获 IllegalStateException 并记录错误
            MLog.logE(CameraConnectConstants.TAG, "showConnectCameraDialog IllegalStateException: ${e.message}")
            // Any failure while showing leaves no dialog reference, so later dismiss calls do
            // nothing.
            mConnectDialog = null// 移除旧的对话框
        } catch (e: Exception) {
            // 捕获其他异常并记录错误
            MLog.logE(CameraConnectConstants.TAG, "showConnectCameraDialog Exception: ${e.message}")
            mConnectDialog = null // 移除旧的对话框
        }
    }

    /**
     * 初始化事件
     */
    private fun initEvent(view: View) {
        // Every control is routed to the single onClick below.
        view.findViewById<AppCompatTextView>(R.id.tv_help).setOnClickListener(this)
        view.findViewById<View>(R.id.vv_connect_handle).setOnClickListener(this)
        view.findViewById<View>(R.id.vv_code_scan).setOnClickListener(this)
        view.findViewById<AppCompatTextView>(R.id.tv_fire_update).setOnClickListener(this)
        //fl_top 拦截点击
        view.findViewById<CardView>(R.id.fl_top).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_help -> {
                // Marks the jump as a click, so the pause caused by the new activity keeps the
                // network binding.
                isClick = true
                startActivity(Intent(context, NewCameraListActivity::class.java))
            }
            R.id.vv_connect_handle -> {                       //wifi连接相机
                // Manual connect clears the dialog and jump flags, marks the connect as manual in
                // the shared constants, resets the shared reconnect counter and then starts the
                // permission flow.
                isAlertDialog = false
                isClick = true
                CameraConnectConstants.isJumpCameraActivity = false
                CameraConnectConstants.isHandlerConnect = true //手动连接
                isJumpCameraActivity = false
                //重置点击次数
                SJConnCameraPresenter.isConnectFailReConnectCount = 0
                toConnectCamera()
            }
            R.id.vv_code_scan -> {                         //呼出扫描二维码控件
                isClick = true
                CameraConnectConstants.isJumpCameraActivity = false
                // A false value here lets WifiBottomPopupV2's onWifiConnected go on to
                // toConnectCamera after a scan-driven join.
                CameraConnectConstants.isHandlerConnect = false //自动连接
                isJumpCameraActivity = false
                //重置点击次数
                SJConnCameraPresenter.isConnectFailReConnectCount = 0
                //连接相机的wifi的情况下，直接连接相机，否则显示连接相机wifi
                if (mSjConnCameraPresenter != null && mSjConnCameraPresenter!!.isConnectedWifi || isSj6WifiConnect()) {
                    toConnectCamera()
                } else {
                    // The preference defaults to false, so the hint appears before every scan
                    // until something stores true under SHOW_SCAN_TIPS.
                    if (!SharedPreferenceUtil.getBoolean(mContext, "SHOW_SCAN_TIPS", false)) {
                        // A popup that is already showing is dismissed and rebuilt; one that
                        // exists but is hidden is reused as it is.
                        if (mScanCodeTipsDialog != null && mScanCodeTipsDialog!!.isShow) {
                            mScanCodeTipsDialog?.dismiss()
                            mScanCodeTipsDialog = null
                        }
                        if (mScanCodeTipsDialog == null) {
                            mScanCodeTipsDialog = XPopup.Builder(context).asCustom(ScanCodeTipsDialog(mContext).setOnConfirmListener {
                                showScan()
                            })
                        }
                        //扫描二维码缺陷提示窗
                        mScanCodeTipsDialog?.show()
                    } else {
                        showScan()
                    }
                }
            }
            R.id.tv_fire_update -> {
                isClick = true
                // requireActivity throws when detached, so the click is dropped first.
                if (!isAdded) return
                requireActivity().startActivity(Intent(context, SFirmwareListActivity::class.java))
            }
        }
    }


    /**
     *  呼出扫描二码控件
     */
    private fun showScan() {
        // Scanning directly needs both location permissions plus the camera permission, Wi-Fi on
        // and GPS on. If any is missing, the bottom popup guides the user, and its onStartScan
        // launches the scanner.
        if (!XXPermissions.isGranted(mContext, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION, Permission.CAMERA) || !wifiManager.isWifiEnabled || !locationManager.isProviderEnabled(
                LocationManager.GPS_PROVIDER
            )
        ) {
            wifiBottomPopup = WifiBottomPopupV2(mContext)
            wifiBottomPopup?.setWifiConnectionListener(object : WifiBottomPopupV2.WifiConnectionListener {
                // Returns early after a manual connect, since that path has already been through
                // the Wi-Fi checks.
                override fun onWifiConnected() {
                    //手动连接进入自动扫码，不需要连接wifi检查
                    if (CameraConnectConstants.isHandlerConnect) return
                    toConnectCamera()
                }

                override fun onPermissionRequest(rationale: String, requestCode: Int, perms: String) {

                }

                override fun onStartScan() {
                    // Limits scanning to QR codes with photo picking off. The result goes to the
                    // host activity, and this fragment only sees it later as a CodeScanEvent.
                    val options = HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE).setViewType(1).setPhotoMode(false).create()
                    // 369 为扫码请求码
                    ScanUtil.startScan(getActivity(), 369, options)
                    // The popup is closed once the scanner has launched.
                    wifiBottomPopup?.dismiss()
                }
            })
            // Outside taps and drags cannot close the popup, so only its own controls end it.
            XPopup.Builder(mContext).dismissOnTouchOutside(false).enableDrag(false).asCustom(wifiBottomPopup).show()
        } else {
            val options = HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE).setViewType(1).setPhotoMode(false).create()
            // Same options and request code as the popup path, launched straight away because
            // every precondition holds.
            ScanUtil.startScan(activity, 369, options)
        }
    }

    /**
     * 未连接相机IP地址
     */
    override fun onNotConnectCameraWifi() {
        // Marks the shared error flag, clears the QR state and unbinds the network before checking
        // the phone again.
        CameraConnectConstants.isConnectCameraError = true
        MLog.logE(CameraConnectConstants.TAG, "======onNotConnectCameraWifi")
        this.isCodeScanConnect = false
        WifiHelper.getInstance().unBindProcessNetwork()
        // An environment problem such as mobile data gets its own tip instead of the generic
        // failure tips below.
        if (!checkCameraConnectAndTip(true)) return
        //摄像头连接失败
        EventBusUtils.post(RefreshConnectEvent("", CameraConnectConstants.cameraConnectErrorMap["摄像头正常连接连接时wifi连接失败"].toString(), true))
        showConnectFailTip()
    }

    /**
     * 找不到摄像头驱动
     */
    override fun onNotFindCameraDriver(camVersion: String?) {
        // getString throws once the fragment is detached, so the whole handler sits inside try.
        try {
            CameraConnectConstants.isConnectCameraError = true
            dismissConnectDialog()
            isCodeScanConnect = false
            ToastUtils.showShort(mContext, getString(R.string.not_support_camera))
            // Saved for the parameter update, where entries are matched against this version.
            mCAMVERSION = camVersion
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 连接相机出错
     */
    override fun onConnCameraError(errorCode: Int, msg: String?) {
        // Nothing is shown for a detached fragment. Otherwise state is reset at once and the
        // dialog choice runs on the main thread.
        if (!isAdded) return
        CameraConnectConstants.isConnectCameraError = true
        MLog.logE(CameraConnectConstants.TAG, "======onConnCameraError====msg===$msg")
        this.isCodeScanConnect = false
        WifiHelper.getInstance().unBindProcessNetwork()
        // Uses the base class's mActivity, so the dialogs are built on the main thread whatever
        // thread the presenter reports from.
        this@ConnectCameraFragment.mActivity.runOnUiThread {
            if (!checkCameraConnectAndTip(true)) return@runOnUiThread
            // A phone that is no longer on camera Wi-Fi gets the "connect camera Wi-Fi" tip,
            // whatever the error code.
            if (!JFCamera.isConnectionCameraWifi(AppInit.context)) {
                dismissConnectDialog()
                activity?.let {
                    val tips =
                        getString(R.string.turn_on_the_camera_wifi_and_connect_the_camera_wifi) + "," + getString(R.string.and_return_app) + getString(
                            R.string.dkplayer_retry
                        )
                    DialogUtils.showHintTipDialog(it, tips) {
                        //进入Wifi选择页
                        val intent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }
                return@runOnUiThread
            } else {
                // Code -10088 gets its own toast and ends handling here, before the message
                // checks.
                if (errorCode == -10088) {
                    dismissConnectDialog()
                    ToastUtils.showShort(mContext, getString(R.string.connect_camera_fast))
                    return@runOnUiThread
                }
            }
            // Kotlin's equals on a null msg returns false, so a null message takes the
            // alert-dialog branch below; only an empty message shows the SSID tip.
            if (msg.equals("")) {
                WifiHelper.getInstance().unBindAllNetWork()
                dismissConnectDialog()
                // Reads the current SSID from WifiManager so the tip can name the network the
                // phone is joined to.
                val sid = (context?.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo.ssid
                activity?.let {
                    val tips =
                        getString(R.string.wlan_has_connect_not_run) + sid + "," + getString(
                            R.string.wlan_camera_reconnect
                        ) + getString(R.string.and_return_app) + getString(R.string.dkplayer_retry)
                    DialogUtils.showHintTipDialog(it, tips) {
                        //进入Wifi选择页
                        val intent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }
            } else {
                // All network bindings are dropped before the error dialog appears.
                WifiHelper.getInstance().unBindAllNetWork()
                try {
                    val ip = NetUtils.getWifiRemoteIp(mContext)
                    val alertDialog = AlertDialog.Builder(mContext)
                    alertDialog.setTitle(getString(R.string.charging_main))
                    alertDialog.setMessage(msg)
                    // The event text is the mapped error, an underscore and the gateway address,
                    // in the form "<error>_<address>".
                    EventBusUtils.post(RefreshConnectEvent("", CameraConnectConstants.cameraConnectErrorMap["联咏相机获取版本时出现异常"].toString() + "_" + ip, true))
                    alertDialog.setPositiveButton(getString(R.string.confirm)) { dialog, _ -> dialog?.dismiss() }
                    // Kept so onDestroy can dismiss it.
                    mErrorDialog = alertDialog.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 连接相机成功
     */
    override fun onConnCameraSuccess(model: CameraInfoModel?) {
        // Network registration runs only for this one fixed gateway address, before routing.
        if (NetUtils.getWifiRemoteIp(mContext) == "192.168.1.254")
            LyCameraWifiNetWorkHelper.regeditNetWork()
        // Clears the shared error flag and QR state right away, before the delayed routing.
        CameraConnectConstants.isConnectCameraError = false
        isCodeScanConnect = false
        MLog.logE(CameraConnectConstants.TAG, "onConnCameraSuccess")
        // Routing runs 500 ms later on mDelayHandler, which onDestroy clears. isAdded is checked
        // again only right before starting the control activity.
        mDelayHandler.postDelayed({
            // 没有获取到配置时提示连接失败
            if (model == null) {
                // A null model ends with the dialog closed and an error event; no activity starts.
                dismissConnectDialog()
                EventBusUtils.post(RefreshConnectEvent("", CameraConnectConstants.cameraConnectErrorMap["没有获取到配置"].toString(), true))
            } else {
                val cpuX86 = ConfUtils.isCpuX86()
                // A panoramic camera on an x86 CPU is refused with a toast and an error event.
                if (cpuX86 && model.isPanoram360) {
                    dismissConnectDialog()
                    ToastUtils.showShort(mContext, getString(R.string.not_support_camera))
                    EventBusUtils.post(RefreshConnectEvent("", CameraConnectConstants.cameraConnectErrorMap["连接的是全景摄像头并且手机是X86的模拟器"].toString(), true))
                } else {
                    // These three exact model strings open their own screens straight away. They
                    // skip the firmware record, the success statistic and the isAdded check
                    // further down.
                    if (TextUtils.equals("ICatch", model.cameraModel)) {
                        dismissConnectDialog()
                        startActivity(Intent(context, ICatchControlActivity::class.java))
                        return@postDelayed
                    }

                    if (TextUtils.equals("Hi3559V200-DV-IMX458", model.cameraModel)) {
                        dismissConnectDialog()
                        startActivity(Intent(context, HiCameraControlActivity::class.java))
                        return@postDelayed
                    }

                    if (TextUtils.equals("V536-CDR", model.cameraModel)) {
                        dismissConnectDialog()
                        startActivity(Intent(context, AllWinnerCameraActivity::class.java))
                        return@postDelayed
                    }

                    // 记录相机信息用于固件更新
                    if (model.language.isNullOrEmpty() || model.language == "LANG_MAP1") {
                        FirmwareUpdateHelper.getInstance().putCameraInfo(model.cameraModel, model.firVersion)
                    } else {
                        FirmwareUpdateHelper.getInstance().putCameraInfo(model.cameraModel + model.language, model.firVersion)
                    }
                    //统计添加连接相机成功的事件统计
                    Conf.eventConnCameraSuccess(context, model.cameraModel)
                    // 全景相机默认进入VR控制页，其余型号匹配时覆盖
                    var nextActivity: Class<*> = if (model.isPanoram360) {
                        VRCameraControlActivity::class.java
                    } else CameraControlActivity::class.java
                    // Exact-match model checked before the when, so no contains rule below can
                    // claim it.
                    if (model.cameraModel == "658-M20Air") {
                        nextActivity = M20CameraControlActivity::class.java
                    } else {
                        // The when stops at the first true branch. A model that matches several
                        // contains checks takes the earliest one, so moving a branch can change
                        // which screen opens, and no match keeps the default.
                        when {
                            model.cameraModel.contains(AmbaCamera.SJCAMSJ8PRO) -> {
                                val version = model.firVersion
                                // Versions are lowercased and compared part by part, as numbers
                                // where they can, for example "V1.2.9" comes before "v1.3.0" and
                                // picks the older screen.
                                nextActivity = if (JFCamera.compareFwVersion(version.lowercase(Locale.getDefault()), "v1.3.0") < 0) {
                                    SJ8ProCameraControlActivity::class.java
                                } else SjcamControlActivity::class.java
                            }

                            model.cameraModel.contains(AmbaCamera.SJCAMSJ9PRO) -> {
                                nextActivity = SjcamControlActivity::class.java
                            }

                            model.cameraModel.contains(AmbaCamera.SJCAMSJ10PRO) -> {
                                nextActivity = SjcamControlActivity::class.java
                            }

                            model.cameraModel.contains(AmbaCamera.SJCAMSJ10PRODUALSCR) -> {
                                nextActivity = SjcamControlActivity::class.java
                            }

                            model.cameraModel.contains(AmbaCamera.SJCAMSJ8KPRO) -> {
                                nextActivity = SjcamControlActivity::class.java
                            }

                            model.cameraModel.contains(LYCamera.A50) -> {
                                nextActivity = SjcamControlActivity::class.java
                            }

                            model.cameraModel.contains(LYCamera.A50_NO_GPS) -> {
                                nextActivity = SjcamControlActivity::class.java
                            }

                            model.cameraModel.contains(LYCamera.SJ11) -> {
                                nextActivity = SjcamControlActivity::class.java
                            }

                            model.cameraModel.contains(AmbaCamera.SJCAMSJ8PRODUALSCR) -> {
                                nextActivity = SjcamControlActivity::class.java
                            }

                            model.cameraModel.contains(LYCamera.SJ9_683) -> {
                                nextActivity = SjcamControlActivity::class.java
                            }

                            model.cameraModel.contains(LYCamera.SJ4000X) -> {
                                nextActivity = SjcamControlActivity::class.java
                            }

                            model.cameraModel.contains("ambarellaPro") -> {
                                nextActivity = SjcamControlActivity::class.java
                            }

                            JFCamera.isNewSJ8_PLUS(model.cameraModel, model.firVersion, model.data) -> {
                                nextActivity = SjcamControlActivity::class.java
                            }

                            JFCamera.isNewSJ6(model.cameraModel, model.firVersion) -> {
                                nextActivity = C100ControlActivity::class.java
                            }

                            // Exact equality, unlike the contains checks around it, so a model
                            // string with any extra text does not match here.
                            model.cameraModel == "OnepaaP4plus" ||
                                    model.cameraModel == "SJ9Max" ||
                                    model.cameraModel == "SJ4KPRO" ||
                                    model.cameraModel == "SJ4000S" ||
                                    model.cameraModel == "OnepaaP4plus_4653" ||
                                    model.cameraModel == "SJ4000air_sjcam" ||
                                    model.cameraModel == "SJ4000S_4653" ||
                                    model.cameraModel == "sj4000air" ||
                                    model.cameraModel == "rc5" ||
                                    model.cameraModel == "T7GB" -> {
                                nextActivity = AllwCamControlActivityNew::class.java

                            }

                            // Exact matches that open the A20 screen, while the contains checks
                            // below open SjcamControlActivityA20.
                            model.cameraModel == "SJCAMA20" ||
                                    model.cameraModel == "SJCAMA30" ||
                                    model.cameraModel == "660-P500-NOVATEK" -> {
                                nextActivity = CamControlA20Activity::class.java
                            }

                            model.cameraModel.contains(LYCamera.A20) -> {
                                nextActivity = SjcamControlActivityA20::class.java
                            }

                            model.cameraModel.contains(LYCamera.SJ10X) -> {
                                nextActivity = SjcamControlActivityA20::class.java
                            }

                            model.cameraModel.contains(LYCamera.SJ10) -> {
                                nextActivity = SjcamControlActivityA20::class.java
                            }

                            model.cameraModel.contains(LYCamera.SJ8KPRO) -> {
                                nextActivity = SjcamControlActivityA20::class.java
                            }

                            model.cameraModel.contains(LYCamera.SJ10_DUALSCREEN) -> { //双屏
                                nextActivity = SjcamControlActivityA20::class.java
                            }

                            model.cameraModel.contains(LYCamera.SJ8_DUALSCREEN) -> { //双屏
                                nextActivity = SjcamControlActivityA20::class.java
                            }

                            model.cameraModel.contains(LYCamera.SJ10X_335) -> {
                                nextActivity = SjcamControlActivityA20::class.java
                            }

                            model.cameraModel == LYCamera.C100_PLUS -> {
                                nextActivity = SjcamControlActivity::class.java
                            }

                            model.cameraModel.contains(LYCamera.C100_4653) -> {
                                nextActivity = SjcamControlActivity::class.java
                            }

                            // The same version rule applies to each model below: a firmware version
                            // that comes before the given one opens the older control screen.
                            model.cameraModel.contains(LYCamera.SJ20) -> {
                                val version = model.firVersion
                                nextActivity = if (JFCamera.compareFwVersion(version.lowercase(Locale.getDefault()), "v1.1.8") < 0)
                                    SjcamControlActivity::class.java
                                else
                                    NewCameraControlActivity::class.java
                            }

                            model.cameraModel.contains(LYCamera.C300) -> {
                                val version = model.firVersion
                                nextActivity = if (JFCamera.compareFwVersion(version.lowercase(Locale.getDefault()), "v1.5.3") < 0)
                                    LyCameraControlActivity::class.java
                                else
                                    NewCameraControlActivity::class.java
                            }

                            model.cameraModel.contains(LYCamera.C110_PRO) -> {
                                val version = model.firVersion
                                nextActivity = if (JFCamera.compareFwVersion(version.lowercase(Locale.getDefault()), "v1.1.2") < 0)
                                    LyCameraControlActivity::class.java
                                else
                                    NewCameraControlActivity::class.java
                            }

                            model.cameraModel.contains(LYCamera.C110) -> {
                                val version = model.firVersion
                                nextActivity = if (JFCamera.compareFwVersion(version.lowercase(Locale.getDefault()), "v1.0.4") < 0)
                                    LyCameraControlActivity::class.java
                                else
                                    NewCameraControlActivity::class.java
                            }

                            model.cameraModel.contains(LYCamera.C200_PRO) -> {
                                val version = model.firVersion
                                nextActivity = if (JFCamera.compareFwVersion(version.lowercase(Locale.getDefault()), "v1.1.4") < 0)
                                    LyCameraControlActivity::class.java
                                else
                                    NewCameraControlActivity::class.java
                            }

                            model.cameraModel.contains(LYCamera.C200) -> {
                                val version = model.firVersion
                                nextActivity = if (JFCamera.compareFwVersion(version.lowercase(Locale.getDefault()), "v1.5.5") < 0)
                                    LyCameraControlActivity::class.java
                                else
                                    NewCameraControlActivity::class.java
                            }

                            model.cameraModel.contains(LYCamera.C100_PLUS_4653) -> {
                                val version = model.firVersion
                                nextActivity = if (JFCamera.compareFwVersion(version.lowercase(Locale.getDefault()), "v1.3.7") < 0)
                                    LyCameraControlActivity::class.java
                                else
                                    NewCameraControlActivity::class.java
                            }

                            model.cameraModel.contains(LYCamera.C100) -> {
                                val version = model.firVersion
                                nextActivity = if (JFCamera.compareFwVersion(version.lowercase(Locale.getDefault()), "v1.3.7") < 0)
                                    LyCameraControlActivity::class.java
                                else
                                    NewCameraControlActivity::class.java
                            }

                            model.cameraModel.contains(LYCamera.SJ6PRO580) -> {
                                nextActivity = C100ControlActivity::class.java
                            }

                            // Either substring opens the new control screen, regardless of
                            // firmware version.
                            model.cameraModel.contains(LYCamera.C400) || model.cameraModel.contains(LYCamera.SJ6Ultra) -> {
                                nextActivity = NewCameraControlActivity::class.java
                            }
                        }
                    }
                    // isJumpCameraActivity is set here, before the pause this start causes, so
                    // onPause keeps the network binding.
                    if (isAdded) {
                        dismissConnectDialog()
                        MLog.logE(CameraConnectConstants.TAG, "to prepare Start Activity")
                        UIUtils.startActivity(mContext, nextActivity)
                        isJumpCameraActivity = true
                    }
                }
            }
        }, 500)
    }

    /**
     * 连接相机之后关闭dialog
     */
    internal fun dismissConnectDialog() {
        // Does nothing on a detached fragment. A dialog that exists but is not yet added is
        // neither dismissed nor cleared.
        if (isAdded && !isDetached) {
            if (mConnectDialog?.isAdded == true) {
                mConnectDialog?.dismissAllowingStateLoss()
                mConnectDialog = null
            }
        } else {
            Log.e("FragmentDismiss", "Fragment is not in an active state")
        }
    }

    /**
     * 固件更新错误
     */
    override fun onFWUpdateFaile(errorCode: Int) {}

    /**
     * 正在固件更新
     */
    override fun onFWUpdateStart() {
        // Closes the connecting dialog when a firmware update starts.
        dismissConnectDialog()
    }

    /**
     * 正常连接相机
     */
    override fun onConnCameraNormal() {}

    /**
     * 开始连接相机
     */
    override fun onStartConnCamera() {}

    /**
     * 固件更新完成
     */
    override fun onFWUpdateFinish() {
        // Reconnects after a finished firmware update, through the same presenter path as a manual
        // connect.
        mSjConnCameraPresenter?.connCamera()
    }

    override fun onResetConnection() {
        // Restarts the connection through the presenter when it asks for a reset.
        mSjConnCameraPresenter?.connCamera()
    }

    /**
     * 显示App更新
     */
    private fun showAppUpgrade() {
        UIUtils.showTipDialog(context, getString(R.string.upgrade_app_tips)) {
            try {
                val market = Uri.parse("market://details?id=" + "org.prirelio.sjcam.zone")
                val intent = Intent(Intent.ACTION_VIEW, market)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse("https://sjcamzone.example/")
                try {
                    startActivity(intent)
                } catch (e1: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    override fun onObjSuccess(obj: Any?) {
        // Two result shapes arrive here: a String is the content of one parameter file, and an
        // ArrayList is the list of available entries.
        if (obj == null) return
        if (obj is String) {
            if (mParamsFile != null) {
                // The content is written to the path set last by the write view that delivered it.
                mParamsFile!!.writeTask(path, obj)
            }
        } else if (obj is ArrayList<*>) {
            // Elements are taken to be CamParamsModel; any other element type throws
            // ClassCastException when m.version is read.
            val arr = obj as ArrayList<CamParamsModel>
            // An empty list ends the update at once without any toast.
            if (arr.size == 0) {
                if (mDialog != null && isAdded) mDialog?.hide()
                update = false
                return
            }
            // For example, three entries with two matching versions, one of them with an empty
            // path, give useVersionCount 1 and one write request.
            var useVersionCount = 0
            for (i in arr.indices) {
                val m = arr[i]
                // Structural equality, so a null mCAMVERSION matches only entries whose version is
                // also null.
                if (m.version != mCAMVERSION) continue
                // The field is assigned before the empty check, so an entry skipped for an empty
                // path still leaves its path in the field.
                path = m.path
                if (TextUtils.isEmpty(path)) continue
                useVersionCount += 1
                // Each write gets its own view that sets its path back before its content is
                // written, so content that comes back after later writes started keeps its file;
                // once the screen has released its presenter, the content is dropped.
                val p = path
                if (mFrHomePresenter != null) FrHomePresenter(object : ISObjectPresenterView<Any> {
                    override fun onObjSuccess(data: Any?) {
                        if (mFrHomePresenter != null) { path = p; this@ConnectCameraFragment.onObjSuccess(data) }
                    }
                    override fun onObjFail(failInt: Int) = this@ConnectCameraFragment.onObjFail(failInt)
                }).writeCameraParams(p)
            }

            // No entry matched the camera version, so the update ends with the "no driver" toast.
            if (useVersionCount == 0) {
                if (mDialog != null && isAdded) mDialog?.hide()
                Toast.makeText(context, R.string.no_drive, Toast.LENGTH_SHORT).show()
                update = false
            }
        }
    }

    override fun onObjFail(code: Int) {
        if (!isAdded) return
        // Only code 10086 ends the update and shows the error toast; other codes are ignored.
        if (code == 10086) {
            if (mDialog != null && isAdded) mDialog?.hide()
            update = false
            LogUtils.d("checkParamsNew相机参数获取失败")
            Toast.makeText(mContext, R.string.update_param_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 获取扫描结果
     */
    private fun parseQrCodeResult(data: Intent?) {
        data?.let {
            val obj = it.getParcelableExtra<HmsScan>(ScanUtil.RESULT)
            obj?.let {
                // Nothing happens for a null intent, a missing scan result or an empty value.
                if (!TextUtils.isEmpty(obj.originalValue)) {
                    val qrCode = obj.originalValue
                    // 二维码内含wifi密码，不记录内容
                    AppLog.e("二维码", "QRCode received")
                    if (qrCode.contains("#")) {
                        // For example "#cam#pw#" splits into "", "cam", "pw", "", the trailing
                        // empty piece is dropped, and the three parts left give SSID "cam" and
                        // password "pw".
                        val splitQrCode = qrCode.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray() //将二维码划分为集合，格式:#SSID#PWD#
                        var SSID: String? = null
                        var PWD: String? = null
                        // Fewer than three parts leave SSID and password null, so the code is
                        // ignored.
                        if (splitQrCode.size >= 3) {
                            //解析时跳过第一组内容
                            SSID = splitQrCode[1]
                            PWD = splitQrCode[2]
                        }
                        if (SSID != null && PWD != null) {
                            //扫码后自动连接相机，先解绑进程网络
                            WifiHelper.getInstance().unBindProcessNetwork()
                            // No BSSID is passed, so only the SSID and password from the code are
                            // used to join.
                            connect(SSID, PWD, null)
                        }
                    }
                }
            }
        }
    }

    private fun connect(ssid: String, password: String, bssid: String?) {
        try {
            if (!isAdded) return
            // Returns silently when location permission, Wi-Fi or GPS is missing; no tip is shown
            // on this path.
            if (!XXPermissions.isGranted(mContext, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION) || !wifiManager.isWifiEnabled || !locationManager.isProviderEnabled(
                    LocationManager.GPS_PROVIDER
                )
            ) {
                return
            }
            // Set before the dialog opens, so connectCamera, reached after the join succeeds, does
            // not open a second one.
            this.isCodeScanConnect = true
            showConnectCameraDialog(ssid)
            // The join starts 3000 ms after the dialog appears. Its callbacks run on a main-looper
            // Handler, and onDestroy cancels a join that has not yet started.
            mDelayHandler.postDelayed({
                WifiHelper.getInstance().connectWifi(ssid, password, bssid, object : WifiHelper.ConnectionCallBack {
                    override fun onConnectSuccess(ssid: String?, password: String?, bssid: String?) {
                        // A successful join goes through connectCamera, which runs all its
                        // environment checks again before connecting.
                        connectCamera()
                    }

                    override fun onConnectFail() {
                        // A failed join clears the QR state, closes the dialog and lists the
                        // possible causes.
                        isCodeScanConnect = false
                        dismissConnectDialog()
                        showConnectFailTip()
                    }
                }, Handler(Looper.getMainLooper()))
            }, 3000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示设备连接失败
     */
    internal fun showConnectFailTip() {
        // Joins four tips with newlines into one message, one tip per line.
        val wholeTips = mContext.run {
            getString(R.string.please_confirm_that_the_camera_wifi_can_be_searched_in_the_mobile_phone_wifi_settings
            ).plus("\n")
                .plus(getString(R.string.remove_the_camera_wifi_in_the_phone_wifi_settings_and_then_scan_the_qr_code_to_connect_again
                )).plus("\n")
                .plus(getString(R.string.restart_the_camera_and_turn_on_the_wifi_again_then_scan_the_qr_code_to_connect
                )).plus("\n")
                .plus(getString(R.string.wifi_not_the_same_phone_wifi))
        }
        // Shown only while attached to an activity.
        activity?.let {
            DialogUtils.showHintTipDialog(it, wholeTips)
        }
    }

    /**
     * 连接二维码界面返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCodeScanEvent(event: CodeScanEvent) {
        // Delivered on the main thread, so parsing and the connect it triggers start on the UI
        // thread.
        parseQrCodeResult(event.data)
    }

    private fun getProcessName(context: Context): String {
        val pid = android.os.Process.myPid()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcessList: MutableList<ActivityManager.RunningAppProcessInfo>? = activityManager.runningAppProcesses
        if (appProcessList != null && appProcessList.isNotEmpty()) {
            for (appProcess in appProcessList) {
                if (appProcess.pid == pid) {
                    return appProcess.processName
                }
            }
        }
        return ""
    }
}
