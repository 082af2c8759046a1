/*
 * Drives a bottom sheet that connects the phone to a camera over Wi‑Fi and then opens the matching
 * camera control screen. onCreateView builds the views and presenters and starts connecting right
 * away. The connect presenter then reports back through the SJConnCameraView callbacks, which
 * switch between the connecting and failed layouts and stop the progress timer. A QR scan or the
 * Wi‑Fi popup can join the camera network first; connectCamera then starts again. A parameter
 * download path, guarded by the update flag, takes list and text results through onObjSuccess and
 * onObjFail and shows a LoadingDialog while it runs.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.lxj.xpopup.XPopup
import java.util.Locale
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.app.Conf
import org.prirelio.sjcam.zone.camera.AmbaCamera
import org.prirelio.sjcam.zone.camera.LYCamera
import org.prirelio.sjcam.zone.camera.firmware.FirmwareUpdateHelper
import org.prirelio.sjcam.zone.camera.params.CamParamsFile
import org.prirelio.sjcam.zone.camera.params.CamParamsModel
import org.prirelio.sjcam.zone.constant.CameraConnectConstants
import org.prirelio.sjcam.zone.entity.ConnectCameraDialogDismissEvent
import org.prirelio.sjcam.zone.factory.JFCamera
import org.prirelio.sjcam.zone.helper.WifiHelper
import org.prirelio.sjcam.zone.icatch.ICatchPresenter
import org.prirelio.sjcam.zone.model.CameraInfoModel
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
import org.prirelio.sjcam.zone.ui.activity.camerControl.M20CameraControlActivity
import org.prirelio.sjcam.zone.ui.activity.camerControl.NewCameraControlActivity
import org.prirelio.sjcam.zone.ui.activity.camerControl.SJ8ProCameraControlActivity
import org.prirelio.sjcam.zone.ui.activity.camerControl.SjcamControlActivity
import org.prirelio.sjcam.zone.ui.activity.camerControl.SjcamControlActivityA20
import org.prirelio.sjcam.zone.ui.activity.camerControl.VRCameraControlActivity
import org.prirelio.sjcam.zone.ui.widget.MytIjkMediaPlayerFullScreen
import org.prirelio.sjcam.zone.utils.ConfUtils
import org.prirelio.sjcam.zone.utils.DialogUtils
import org.prirelio.sjcam.zone.utils.EventBusUtils
import org.prirelio.sjcam.zone.utils.NetUtils
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil
import org.prirelio.sjcam.zone.utils.ToastUtils
import org.prirelio.sjcam.zone.utils.UIUtils
import org.prirelio.sjcam.zone.utils.log.LogUtils
import org.prirelio.sjcam.zone.view.ScanCodeTipsDialog
import org.prirelio.sjcam.zone.view.WifiBottomPopupV2
import org.prirelio.sjcam.zone.view.progressbar.OvalHorizontalPb
import pub.devrel.easypermissions.EasyPermissions

/**
 * Serves as the view for two presenter types: connection events come in as SJConnCameraView calls,
 * and object results come in through onObjSuccess and onObjFail.
 */
class ConnectCameraDialog : BottomSheetDialogFragment(), View.OnClickListener,
    SJConnCameraView, ISObjectPresenterView<Any> {
    private lateinit var mLayoutConnecting: Group
    private lateinit var mLayoutConnectNot: Group
    private lateinit var mIvClose: AppCompatImageView
    private lateinit var mPlayer: MytIjkMediaPlayerFullScreen
    private lateinit var mLayoutPb: OvalHorizontalPb
    private lateinit var mTvConnectDes: AppCompatTextView
    /**
     * Counts from 0 to 100 while the connecting bar fills; startLoading resets it to 0 and timer
     * raises it one step at a time.
     */
    private var progress = 0
    /**
     * Makes showConnectingUi start the timer only once per attempt; error and success reset it so
     * the next attempt restarts the bar.
     */
    private var isShowConnectingUi = false
    /**
     * Carries only the timer runnable; each removeCallbacks(timer) in this class stops the bar by
     * cancelling its next tick.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var mSjConnCameraPresenter: SJConnCameraPresenter? = null
    private var mMainPresenter: SMainPresenter? = null
    private var firmware = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is built, for the sheet style to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog2)
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // Touches outside the sheet do not close it; the close icon, shown only in failed states,
        // is the way out.
        dialog.setCanceledOnTouchOutside(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears any process‑wide network binding first, so the lookups and connect that follow
        // use the default network.
        unBindNetWork()
        val vv = inflater.inflate(R.layout.dialog_connect_camera, container, false)
        // The order matters: views must exist before connectCamera can show the failed layout, and
        // presenters must exist before connectCamera reads mSjConnCameraPresenter.
        initView(vv)
        initPresent()
        mMainPresenter?.checkFirmwareUpdate()
        connectCamera()
        initEvent(vv)
        return vv
    }

    private fun unBindNetWork() {
        val manager =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        manager.bindProcessToNetwork(null)
    }

    override fun onResume() {
        super.onResume()
        // Reads the firmware count again on each resume, so it reflects any change made while
        // another screen was open.
        checkFirmwareCount()
        // A new LoadingDialog is built on each resume and stored in mDialog, which the parameter
        // callbacks later hide.
        mDialog = LoadingDialog(context)
        mDialog?.setMessage(resources.getString(R.string.update_param))
        getParamsData(mDialog!!)
    }

    private fun getParamsData(dialog: LoadingDialog) {
        // Works only while update is true; the listener and the object callbacks set it back to
        // false once the work ends or fails.
        if (update) {
            dialog.show()
            mParamsFile = CamParamsFile(requireContext())
            mParamsFile?.setOnWriteFinishListener(CamParamsFile.OnWriteFinishListener { t ->
                val contains = t?.contains(mCAMVERSION ?: "") ?: false
                if (contains) {
                    update = false
                    // The write listener may fire off the main thread, so hiding the dialog and
                    // showing the toast are posted to the UI thread.
                    requireActivity().runOnUiThread {
                        mDialog?.hide()
                        ToastUtils.showShort(context, R.string.re_conn_camera)
                    }
                }
            })
            // Asks for the parameter list; the results arrive through onObjSuccess or onObjFail.
            mFrHomePresenter?.getParamsData()
        }
    }

    private var mParamsFile: CamParamsFile? = null
    private fun checkFirmwareCount() {
        firmware = FirmwareUpdateHelper.getInstance().firmware
    }

    override fun onDestroy() {
        // The dismiss event goes out before teardown, so listeners hear of it even if a release
        // step below throws.
        EventBusUtils.post(ConnectCameraDialogDismissEvent())
        super.onDestroy()
        if (null != mFrHomePresenter) {
            mFrHomePresenter?.release()
            mFrHomePresenter = null
        }
        wifiBottomPopup?.dismiss()
        mDialog?.hide()
        mPlayer.releasePlayer()
        // Stops the progress bar; the 500 ms routing task in onConnCameraSuccess runs on a
        // separate Handler and is not cancelled here.
        handler.removeCallbacks(timer)
    }

    override fun onPause() {
        super.onPause()
        // Only pauses playback; the player is released in onDestroy.
        mPlayer.pause()
    }

    private fun initView(vv: View) {
        mLayoutConnecting = vv.findViewById(R.id.layout_connect_ing)
        mLayoutConnectNot = vv.findViewById(R.id.layout_connect_not)
        mIvClose = vv.findViewById(R.id.iv_close)
        mPlayer = vv.findViewById(R.id.layout_video)
        mLayoutPb = vv.findViewById(R.id.layout_pb)
        mTvConnectDes = vv.findViewById(R.id.tv_connect_des)
    }

    private fun setUpPlayer(wifiSSid: String = "") {
        // With no SSID the video path comes from the empty default; the QR flow passes the scanned
        // SSID instead.
        mPlayer.setDataSource(CameraConnectConstants.getCameraConnectVideoPath(wifiSSid))
        mPlayer.setCoverUrl("")
        mPlayer.setOnPlayBufferingListener(object :
            MytIjkMediaPlayerFullScreen.OnPlayBufferingListener {
            override fun onBufferEnd() {}
            override fun onBufferStart() {}
        })
        mPlayer.setOnPreparedListener {
            mPlayer.play()
        }
        mPlayer.setBShitPlayerListener {
            ToastUtils.showShort(requireContext(), "play error")
        }
        mPlayer.setImageCentercrop()
        mPlayer.setScreenScale(5)
        // Playback starts at once and again when prepared; restarting on completion keeps the
        // guide video looping.
        mPlayer.play()
        mPlayer.setOnPlayCompleteListener {
            mPlayer.play()
        }
    }

    private fun initPresent() {
        mSjConnCameraPresenter = SJConnCameraPresenter(this)
        mMainPresenter = SMainPresenter(null)
    }

    private fun connectCamera() {
        // Returns early once the sheet is detached, because every step below needs requireContext.
        if (!isAdded) return
        val wifiRemoteIp = NetUtils.getWifiRemoteIp(requireContext())
        var currentWifiSSID = NetUtils.getCurrentWifiSSID(requireContext())
        LogUtils.d("当前WiFi:$currentWifiSSID|路由器ip:$wifiRemoteIp")
        // Both tests must pass: the gateway IP must be one of the two addresses and the SSID must
        // contain SJ6 or C200. Otherwise the general presenter path is tried next.
        if (("192.168.1.1" == wifiRemoteIp || "192.168.101.1" == wifiRemoteIp) && (currentWifiSSID.contains(
                "SJ6"
            ) || currentWifiSSID.contains("C200"))
        ) {
            // After a QR connect the player already runs with the scanned SSID, so it is not set
            // up again with the default video.
            if (!isCodeScanConnect) {
                setUpPlayer()
            }
            ICatchPresenter(activity, this).beginConnectCamera(
                wifiRemoteIp,
                "SJ6PRO_009F71"
            )
        } else if (mSjConnCameraPresenter?.isConnectedWifi == true) {
            if (!isCodeScanConnect) {
                setUpPlayer()
            }
            mSjConnCameraPresenter?.connCamera()
        } else {
            // With no usable Wi‑Fi, the failed layout is shown and nothing tries to connect.
            showConnectFailUi()
        }
    }

    private fun initEvent(vv: View) {
        val help = vv.findViewById<AppCompatTextView>(R.id.tv_help)
        help.setOnClickListener(this)
        mIvClose.setOnClickListener(this)
        vv.findViewById<View>(R.id.vv_connect_handle).setOnClickListener(this)
        vv.findViewById<View>(R.id.vv_code_scan).setOnClickListener(this)
        vv.findViewById<AppCompatTextView>(R.id.tv_fire_update).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_help -> {
                startActivity(Intent(context, NewCameraListActivity::class.java))
            }

            R.id.iv_close -> {
                // Allows state loss, so closing still works after the host has saved its state.
                dismissAllowingStateLoss()
            }

            R.id.vv_connect_handle -> {
                // Tries again at once when Wi‑Fi is up; otherwise it asks the user to join the
                // camera network in system settings.
                if (mSjConnCameraPresenter?.isConnectedWifi == true) {
                    connectCamera()
                } else {
                    showWifiDialog()
                }
            }

            R.id.vv_code_scan -> {
                // The tips dialog appears first while the stored SHOW_SCAN_TIPS flag reads false,
                // its default; scanning starts only from its confirm button.
                if (!SharedPreferenceUtil.getBoolean(
                        requireContext(),
                        "SHOW_SCAN_TIPS",
                        false
                    )
                ) {
                    XPopup.Builder(context).asCustom(
                        ScanCodeTipsDialog(requireContext())
                            .setOnConfirmListener {
                                showScan()
                            }
                    ).show()
                } else {
                    showScan()
                }
            }

            R.id.tv_fire_update -> {
                val intent = Intent(context, SFirmwareListActivity::class.java)
                // Goes through the registered launcher, so an OK result from the firmware list
                // triggers a new connect.
                mActivityResultLaunch.launch(intent)
            }
        }
    }

    private fun showScan() {
        wifiBottomPopup = WifiBottomPopupV2(requireContext())
        wifiBottomPopup?.setWifiConnectionListener(object :
            WifiBottomPopupV2.WifiConnectionListener {
            override fun onStartScan() {
                // Limits the scanner to QR codes, the only format parseQrCodeResult can read.
                val options = HmsScanAnalyzerOptions.Creator()
                    .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE)
                    .setViewType(1)
                    .setPhotoMode(false).create()
                // The scan is started on the host activity, so its result reaches the activity and
                // not this fragment; parseQrCodeResult is the public way to pass it back in.
                ScanUtil.startScan(
                    activity as Activity,
                    369,
                    options
                )
                // The popup is closed once the scanner opens; connecting goes on from the scan
                // result.
                wifiBottomPopup?.dismiss()
            }

            // Once the popup has joined a network, the normal connect flow runs against it.
            override fun onWifiConnected() {
                connectCamera()
            }

            // Permissions are requested on the host activity; notifyLocationPermission and
            // notifyCameraPermission forward the outcomes to this popup.
            override fun onPermissionRequest(rationale: String, requestCode: Int, perms: String) {
                EasyPermissions.requestPermissions(
                    (requireActivity() as Activity?)!!,
                    rationale,
                    requestCode,
                    perms
                )
            }
        })
        // Dragging and outside touches are both disabled, so the popup closes only through its own
        // actions.
        XPopup.Builder(requireContext())
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .asCustom(wifiBottomPopup)
            .show()
    }

    override fun onNotConnectCameraWifi() {
        showConnectFailUi()
    }

    private var mCAMVERSION: String? = null
    override fun onNotFindCameraDriver(camVersion: String?) {
        // Stops the bar and keeps the reported version in mCAMVERSION, which the parameter flow
        // later matches against list entries and written data.
        handler.removeCallbacks(timer)
        mCAMVERSION = camVersion
        showAppUpgrade()
    }

    override fun onConnCameraError(errorCode: Int, msg: String?) {
        // The flag is reset before the isAdded check, so a later attempt still restarts the bar
        // even when this error arrives while detached.
        isShowConnectingUi = false
        if (!isAdded) return
        handler.removeCallbacks(timer)
        // An empty message gives the generic failure text with the default code 1001.
        if (msg == "") {
            showConnectFaiUi2("", "")
        } else {
            val type = NetUtils.getNetType(context)
            // When NetUtils.getNetType returns 0, the dialog asks the user to turn off mobile
            // data; otherwise the presenter's own message is shown. Each case then writes its own
            // error code from cameraConnectErrorMap.
            if (type == 0) {
                AlertDialog.Builder(requireContext())
                    .setMessage(R.string.please_close_your_mobile_data_network_and_reconnect)
                    .show()
                showConnectFaiUi2(
                    "", CameraConnectConstants.cameraConnectErrorMap
                        .get("同时开启了wifi跟流量了").toString()
                )
            } else {
                AlertDialog.Builder(requireContext())
                    .setMessage(msg)
                    .show()
                showConnectFaiUi2(
                    "", CameraConnectConstants.cameraConnectErrorMap
                        .get("联咏相机获取版本时出现异常").toString()
                )
            }
        }
    }

    override fun onConnCameraSuccess(model: CameraInfoModel?) {
        // Clears isCodeScanConnect so the next connectCamera sets up the default video again.
        isShowConnectingUi = false
        isCodeScanConnect = false
        // Routing waits 500 ms on the main thread; the fragment can be detached in that time,
        // and then nothing is routed.
        Handler(Looper.getMainLooper()).postDelayed({
            handler.removeCallbacks(timer)
            if (!isAdded) return@postDelayed
            // A null model shows a failure code, and no screen opens.
            if (model == null) {
                showConnectFaiUi2(
                    "", CameraConnectConstants.cameraConnectErrorMap
                        .get("没有获取到配置").toString()
                )
                return@postDelayed
            }
            // A 360 camera on an x86 CPU is turned away with its own failure code before any
            // routing.
            if (ConfUtils.isCpuX86() && model.isPanoram360) {
                showConnectFaiUi2(
                    "", CameraConnectConstants.cameraConnectErrorMap
                        .get("连接的是全景摄像头并且手机是X86的模拟器").toString()
                )
                return@postDelayed
            }
            // The ICatch, Hi3559 and V536 matches return straight away: they skip the firmware
            // record and success event below and leave the sheet open.
            if (TextUtils.equals(
                    "ICatch",
                    model.cameraModel
                )
            ) {
                val intent = Intent(context, ICatchControlActivity::class.java)
                // Only this route starts for a result, with request code 111; the result is not
                // handled in this class.
                startActivityForResult(intent, 111)
                return@postDelayed
            }
            if (TextUtils.equals(
                    "Hi3559V200-DV-IMX458",
                    model.cameraModel
                )
            ) {
                startActivity(Intent(context, HiCameraControlActivity::class.java))
                return@postDelayed
            }
            if (TextUtils.equals(
                    "V536-CDR",
                    model.cameraModel
                )
            ) {
                startActivity(Intent(context, AllWinnerCameraActivity::class.java))
                return@postDelayed
            }
            // Default screen when no model-specific rule below matches
            var aClass: Class<*> = if (model.isPanoram360) {
                VRCameraControlActivity::class.java
            } else {
                CameraControlActivity::class.java
            }

            // 设置版本信息
            val language = model.language
            // The firmware key gets the language appended unless it is empty or LANG_MAP1. For
            // example, model X with language EN is stored as XEN, while LANG_MAP1 stores plain X.
            if (!TextUtils.isEmpty(language) && language != "LANG_MAP1") {
                FirmwareUpdateHelper.getInstance()
                    .putCameraInfo(model.cameraModel + language, model.firVersion)
            } else {
                FirmwareUpdateHelper.getInstance()
                    .putCameraInfo(model.cameraModel, model.firVersion)
            }
            // Records the success event, but only for the general route.
            Conf.eventConnCameraSuccess(context, model.cameraModel)
            // The branches run in order and mostly use contains, so a model string that holds
            // several of the constants takes the first branch it matches. Any reordering changes
            // which screen opens.
            if (model.cameraModel == "658-M20Air") {
                aClass = M20CameraControlActivity::class.java
            } else {
                if (model.cameraModel.contains(AmbaCamera.SJCAMSJ8PRO)) {
                    // Versions are lowercased and compared part by part, as numbers where they
                    // can: "v1.2.9" < "v1.3.0" because 2 < 3, and "v1.10.0" is above both. The same
                    // rule applies to every firmware threshold below.
                    aClass =
                        if (JFCamera.compareFwVersion(model.firVersion.lowercase(Locale.getDefault()), "v1.3.0") < 0) {
                            SJ8ProCameraControlActivity::class.java
                        } else {
                            SjcamControlActivity::class.java
                        }
                } else if (model.cameraModel.contains(AmbaCamera.SJCAMSJ9PRO) ||
                    model.cameraModel.contains(AmbaCamera.SJCAMSJ10PRO) ||
                    model.cameraModel.contains(AmbaCamera.SJCAMSJ10PRODUALSCR) ||
                    model.cameraModel.contains(AmbaCamera.SJCAMSJ8KPRO) ||
                    model.cameraModel.contains(LYCamera.A50) ||
                    model.cameraModel.contains(LYCamera.A50_NO_GPS) ||
                    model.cameraModel.contains(LYCamera.SJ11) ||
                    model.cameraModel.contains(AmbaCamera.SJCAMSJ8PRODUALSCR)
                ) {
                    // This group always gets SjcamControlActivity, whatever the firmware version.
                    aClass = SjcamControlActivity::class.java
                } else if (model.cameraModel.contains(LYCamera.SJ9_683)) {
                    aClass = SjcamControlActivity::class.java
                } else if (model.cameraModel.contains(LYCamera.SJ4000X)) {
                    aClass = SjcamControlActivity::class.java
                } else if (model.cameraModel.contains("ambarellaPro")) {
                    aClass = SjcamControlActivity::class.java
                } else if (JFCamera.isNewSJ8_PLUS(
                        model.cameraModel,
                        model.firVersion,
                        model.data
                    )
                ) {
                    // Whether it counts as a new SJ8 Plus depends on JFCamera.isNewSJ8_PLUS, which
                    // also uses the firmware version and model.data.
                    aClass = SjcamControlActivity::class.java
                } else if (JFCamera.isNewSJ6(model.cameraModel, model.firVersion)) {
                    // A model that JFCamera.isNewSJ6 accepts gets the C100 screen, not the general
                    // one.
                    aClass = C100ControlActivity::class.java
                } else if (model.cameraModel == "OnepaaP4plus" ||
                    model.cameraModel == "SJ9Max" ||
                    model.cameraModel == "SJ4KPRO" ||
                    model.cameraModel == "SJ4000S" ||
                    model.cameraModel == "OnepaaP4plus_4653" ||
                    model.cameraModel == "SJ4000air_sjcam" ||
                    model.cameraModel == "SJ4000S_4653" ||
                    model.cameraModel == "sj4000air" ||
                    model.cameraModel == "rc5" ||
                    model.cameraModel == "T7GB"
                ) {
                    // These are exact matches, so a suffix or a case change in the model string
                    // makes it miss this branch.
                    aClass = AllwCamControlActivityNew::class.java
                } else if (model.cameraModel == "SJCAMA20" ||
                    model.cameraModel == "SJCAMA30" ||
                    model.cameraModel == "660-P500-NOVATEK"
                ) {
                    aClass = CamControlA20Activity::class.java
                } else if (model.cameraModel
                        .contains(LYCamera.A20) ||
                    model.cameraModel.contains(LYCamera.SJ10X) ||
                    model.cameraModel.contains(LYCamera.SJ10) ||
                    model.cameraModel.contains(LYCamera.SJ8KPRO) ||
                    model.cameraModel.contains(LYCamera.SJ10_DUALSCREEN) ||
                    model.cameraModel.contains(LYCamera.SJ8_DUALSCREEN) ||
                    model.cameraModel.contains(LYCamera.SJ10X_335)
                ) {
                    aClass = SjcamControlActivityA20::class.java
                } else if (model.cameraModel == LYCamera.C100_PLUS ||
                    model.cameraModel.contains(LYCamera.C100_4653)
                ) {
                    // C100_PLUS must match exactly, while C100_4653 only has to appear somewhere
                    // in the model string.
                    aClass = C100ControlActivity::class.java
                } else if (model.cameraModel
                        .contains(LYCamera.SJ20)
                ) {
                    // For example, v1.1.7 is below v1.1.8, so it gets SjcamControlActivity; v1.1.8
                    // and later get the new screen.
                    aClass = if (JFCamera.compareFwVersion(model.firVersion
                            .lowercase(Locale.getDefault()), "v1.1.8") < 0
                    ) {
                        SjcamControlActivity::class.java
                    } else {
                        NewCameraControlActivity::class.java
                    }
                } else if (model.cameraModel
                        .contains(LYCamera.C300)
                ) {
                    // Firmware below v1.5.3 keeps the C100 screen; v1.5.3 and later get the new
                    // one.
                    aClass = if (JFCamera.compareFwVersion(model.firVersion
                            .lowercase(Locale.getDefault()), "v1.5.3") < 0
                    ) {
                        C100ControlActivity::class.java
                    } else {
                        NewCameraControlActivity::class.java
                    }
                } else if (model.cameraModel
                        .contains(LYCamera.C110_PRO)
                ) {
                    // This check comes before the C110 branch, so a model string that contains
                    // both constants is ruled by v1.1.2.
                    aClass = if (JFCamera.compareFwVersion(model.firVersion
                            .lowercase(Locale.getDefault()), "v1.1.2") < 0
                    ) {
                        C100ControlActivity::class.java
                    } else {
                        NewCameraControlActivity::class.java
                    }
                } else if (model.cameraModel
                        .contains(LYCamera.C110)
                ) {
                    // Below v1.0.4 the C100 screen is used; v1.0.4 and later get the new one.
                    aClass = if (JFCamera.compareFwVersion(model.firVersion
                            .lowercase(Locale.getDefault()), "v1.0.4") < 0
                    ) {
                        C100ControlActivity::class.java
                    } else {
                        NewCameraControlActivity::class.java
                    }
                } else if (model.cameraModel
                        .contains(LYCamera.C200_PRO)
                ) {
                    // This check comes before the C200 branch, so the v1.1.4 threshold wins for
                    // strings that contain both constants.
                    aClass = if (JFCamera.compareFwVersion(model.firVersion
                            .lowercase(Locale.getDefault()), "v1.1.4") < 0
                    ) {
                        C100ControlActivity::class.java
                    } else {
                        NewCameraControlActivity::class.java
                    }
                } else if (model.cameraModel
                        .contains(LYCamera.C200)
                ) {
                    aClass = if (JFCamera.compareFwVersion(model.firVersion
                            .lowercase(Locale.getDefault()), "v1.5.5") < 0
                    ) {
                        C100ControlActivity::class.java
                    } else {
                        NewCameraControlActivity::class.java
                    }
                } else if (model.cameraModel
                        .contains(LYCamera.C100_PLUS_4653)
                ) {
                    // This is tested before the plain C100 branch, although both use the same
                    // v1.3.7 threshold.
                    aClass = if (JFCamera.compareFwVersion(model.firVersion
                            .lowercase(Locale.getDefault()), "v1.3.7") < 0
                    ) {
                        C100ControlActivity::class.java
                    } else {
                        NewCameraControlActivity::class.java
                    }
                } else if (model.cameraModel
                        .contains(LYCamera.C100)
                ) {
                    aClass = if (JFCamera.compareFwVersion(model.firVersion
                            .lowercase(Locale.getDefault()), "v1.3.7") < 0
                    ) {
                        C100ControlActivity::class.java
                    } else {
                        NewCameraControlActivity::class.java
                    }
                }
            }
            // Checked again because the sheet may have been detached during the code above; the
            // sheet is dismissed only after the new screen starts.
            if (isAdded) {
                UIUtils.startActivity(requireContext(), aClass)
                dismissAllowingStateLoss()
            }
        }, 500)
    }

    override fun onStartConnCamera() {
        // Called each time an attempt starts; the isShowConnectingUi guard keeps repeat calls from
        // restarting the bar.
        showConnectingUi()
    }

    override fun onFWUpdateStart() {
        // A firmware update stops the bar; onFWUpdateFinish then connects again.
        handler.removeCallbacks(timer)
    }

    override fun onFWUpdateFinish() {
        handler.removeCallbacks(timer)
        mSjConnCameraPresenter?.connCamera()
    }

    override fun onResetConnection() {
        mSjConnCameraPresenter?.connCamera()
    }

    override fun onConnCameraNormal() {}
    override fun onFWUpdateFaile(errorCode: Int) {
        // After a failed update the bar stays stopped, and no reconnect is started.
        handler.removeCallbacks(timer)
    }

    private fun showWifiDialog() {
        XPopup.Builder(context).asConfirm(
            getString(R.string.hint),
            getString(R.string.turn_on_the_camera_wifi_and_connect_the_camera_wifi),
            getString(R.string.cancel),
            getString(R.string.confirm),
            {
                // Opens the system Wi‑Fi picker by its action string; NEW_TASK lets it start in a
                // task of its own.
                val intent = Intent("android.net.wifi.PICK_WIFI_NETWORK")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            },
            null,
            false
        ).show()
    }

    private fun showAppUpgrade() {
        UIUtils.showTipDialog(
            context, getString(
                R.string.upgrade_app_tips
            )
        ) {
            try {
                // Tries the store app first; if starting it throws, the web page is opened
                // instead.
                val uri = Uri.parse("market://details?id=org.prirelio.sjcam.zone")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: java.lang.Exception) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                val url = "https://app.example/"
                intent.data = Uri.parse(url)
                try {
                    startActivity(intent)
                } catch (ee: Exception) {
                    // If the fallback also fails, the error is only printed and the user sees
                    // nothing.
                    e.printStackTrace()
                }
            }
        }
    }

    private fun showConnectFailUi() {
        // Shows the not‑connected layout and the close icon but leaves the timer alone; the
        // callers stop it where needed.
        mLayoutConnectNot.visibility = View.VISIBLE
        mLayoutConnecting.visibility = View.GONE
        mIvClose.visibility = View.VISIBLE
    }

    private fun showConnectingUi() {
        mLayoutConnectNot.visibility = View.GONE
        mLayoutConnecting.visibility = View.VISIBLE
        mIvClose.visibility = View.GONE
        // The layouts switch on every call, but loading starts only the first time in an attempt.
        if (!isShowConnectingUi) {
            startLoading()
            isShowConnectingUi = true
        }
    }

    private fun showConnectFaiUi2(msg: String?, code: String?) {
        // Only the close icon and the message change here; the layout groups stay as they are.
        handler.removeCallbacks(timer)
        mIvClose.visibility = View.VISIBLE
        // An empty code is shown as 1001. For example, msg "" and code "" give the connect_fail
        // text, a newline, then code:1001.
        if (msg == "") {
            mTvConnectDes.text =
                getString(R.string.connect_fail) + "\n" + "code:" + if (code == "") "1001" else code
        } else {
            mTvConnectDes.text = msg + "\n" + "code:" + if (code == "") "1001" else code
        }
    }

    private val timer: Runnable = object : Runnable {
        override fun run() {
            // Each tick adds 1 every 800 ms, so the bar goes from 0 to 100 in 100 × 800 = 80,000
            // ms and then stops posting itself.
            if (progress < 100) {
                progress += 1
                mLayoutPb.setProgress(progress.toFloat())
                handler.postDelayed(this, 800)
            }
        }
    }

    private fun startLoading() {
        // Resets to 0 and ticks at once, so the bar restarts even after an earlier run reached
        // 100.
        progress = 0
        handler.post(timer)
    }

    fun notConnectTip() {
        // Does nothing when the sheet is detached, because the alert needs a context.
        if (!isAdded) return
        DialogUtils.alertSystemDialog(
            requireContext(),
            getString(R.string.hint),
            getString(R.string.connection_lost_please_move_closer_to_the_camera_and_reconnect)
        )
    }

    private var mFrHomePresenter: FrHomePresenter? = null
    private var path: String = ""
    private var mDialog: LoadingDialog? = null
    private var update = false
    /**
     * A String result is parameter data for the path chosen in the last list result. An ArrayList
     * result lists parameter files, and those whose version matches mCAMVERSION are asked for.
     */
    override fun onObjSuccess(obj: Any?) {
        if (obj != null) {
            if (obj is String) {
                // Writes to whatever path the last matching list entry left in the path field.
                mParamsFile?.writeTask(path, obj)
            } else if (obj is ArrayList<*>) {
                // The cast is unchecked, so list items are treated as CamParamsModel without being
                // tested.
                val clist = obj as ArrayList<CamParamsModel>
                if (clist.isEmpty()) {
                    if (mDialog != null && isAdded) {
                        mDialog?.hide()
                    }
                    update = false
                    return
                }
                var flag = 0
                // Every entry that matches and has a path gets a write request. The path field
                // ends up holding the last match.
                for (item in clist) {
                    if (item.version == mCAMVERSION) {
                        path = item.path
                        if (TextUtils.isEmpty(path)) continue
                        flag++
                        mFrHomePresenter?.writeCameraParams(path)
                    }
                }
                // With no match, the dialog is hidden, a no‑driver toast is shown and update is
                // cleared.
                if (flag == 0) {
                    if (mDialog != null && isAdded) {
                        mDialog?.hide()
                    }
                    Toast.makeText(context, R.string.no_drive, Toast.LENGTH_SHORT)
                        .show()
                    update = false
                }
            }
        }
    }

    override fun onObjFail(code: Int) {
        if (!isAdded) return
        // Only code 10086 is handled here; any other code leaves the dialog and the update flag as
        // they are.
        if (code == 10086) {
            if (mDialog != null && isAdded) {
                mDialog?.hide()
            }
            update = false
            LogUtils.d(
                "checkParamsNew" +
                        "相机参数获取失败"
            )
            Toast.makeText(requireContext(), R.string.update_param_error, Toast.LENGTH_SHORT)
                .show()
        }
    }

    companion object {
        const val RC_EXTERNAL_LOCATION = 361
        const val RC_CAMERA = 368
    }

    private var wifiBottomPopup: WifiBottomPopupV2? = null

    /**
     * Expects the scan result under the SCAN_RESULT extra; null data or an empty value is ignored.
     */
    fun parseQrCodeResult(data: Intent?) {
        if (null != data) {
            val obj =
                data.getParcelableExtra<HmsScan>("SCAN_RESULT")
            if (!TextUtils.isEmpty(obj?.originalValue)) {
                val result = obj?.originalValue
                LogUtils.d("QRCode:$result")
                if (result?.contains("#") == true) {
                    // Splitting on # drops trailing empty parts. For example, A#MyCam#pass123
                    // gives ssid MyCam and password pass123, while A#MyCam# leaves only two parts
                    // and is ignored.
                    val parts =
                        result.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    var ssid: String? = null
                    var password: String? = null
                    if (parts.size >= 3) {
                        ssid = parts[1]
                        password = parts[2]
                    }
                    // Connects with no BSSID; the BSSID that comes back in the success callback is
                    // what gets stored.
                    if (ssid != null && password != null) {
                        connect(ssid, password, null)
                    }
                }
            }
        }
    }

    private var isCodeScanConnect = false

    private fun connect(ssid: String, password: String, bssid: String?) {
        val wifiManager = requireContext().applicationContext.getSystemService(
            Context.WIFI_SERVICE
        ) as WifiManager
        val locationManager = requireContext().applicationContext.getSystemService(
            Context.LOCATION_SERVICE
        ) as LocationManager
        // Without fine location permission, Wi‑Fi switched on and the GPS provider enabled, it
        // returns with no message and the UI stays unchanged.
        if (!EasyPermissions.hasPermissions(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) ||
            !wifiManager.isWifiEnabled || !locationManager.isProviderEnabled(
                LocationManager.GPS_PROVIDER
            )
        ) {
            return
        }
        showConnectingUi()
        // Set before joining the network, so the connectCamera run after success keeps this
        // SSID‑specific video.
        isCodeScanConnect = true
        setUpPlayer(ssid)
        WifiHelper.getInstance().connectWifi(
            ssid,
            password,
            bssid,
            object : WifiHelper.ConnectionCallBack {
                override fun onConnectSuccess(ssid: String, password: String, bssid: String) {
                    // Callbacks can arrive after the sheet is detached or the activity starts
                    // finishing; they are ignored then, so nothing is saved and no connect starts.
                    if (!isAdded || requireActivity().isFinishing) return
                    // The SSID and password are stored under fixed keys, and the BSSID under the
                    // SSID plus _bssid.
                    SharedPreferenceUtil.putString(requireContext(), "WIFI_SSID", ssid)
                    SharedPreferenceUtil.putString(
                        requireContext(),
                        "WIFI_PASSWORD",
                        password
                    )
                    SharedPreferenceUtil.putString(requireContext(), ssid + "_bssid", bssid)
                    connectCamera()
                }

                override fun onConnectFail() {
                    if (!isAdded || requireActivity().isFinishing) return
                    val tip = """
                        ${requireContext().getString(R.string.connect_fail)}
                        ${requireContext().getString(R.string.please_confirm_that_the_camera_wifi_can_be_searched_in_the_mobile_phone_wifi_settings)}
                        ${requireContext().getString(R.string.remove_the_camera_wifi_in_the_phone_wifi_settings_and_then_scan_the_qr_code_to_connect_again)}
                        ${requireContext().getString(R.string.restart_the_camera_and_turn_on_the_wifi_again_then_scan_the_qr_code_to_connect)}
                        """.trimIndent()

                    DialogUtils.alertSystemDialog(requireContext(), getString(R.string.hint), tip)
                    // The cast falls back to an empty string when the key is missing, and
                    // showConnectFaiUi2 then shows code 1001.
                    showConnectFaiUi2(
                        "", CameraConnectConstants.cameraConnectErrorMap
                            .get("wifi连接失败") as String? ?: ""
                    )
                }
            },
            Handler(Looper.getMainLooper())
        )
    }

    fun notifyLocationPermission(isLocation: Boolean) {
        // Without a popup there is nothing to update, and the permission result is dropped.
        if (null != wifiBottomPopup) {
            wifiBottomPopup?.notifyLocationPermission(isLocation)
        }
    }

    fun notifyCameraPermission(isCamera: Boolean) {
        if (null != wifiBottomPopup) {
            wifiBottomPopup?.notifyCameraPermission(isCamera)
        }
    }

    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires
     * registration before the fragment starts. Only RESULT_OK leads to a reconnect.
     */
    private val mActivityResultLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                connectCamera()
            }
        }
}
