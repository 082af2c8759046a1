package org.prirelio.sjcam.zone.ui.activity.camerControl

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.legacy.widget.Space
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lxj.xpopup.core.BasePopupView
import org.prirelio.sjcam.zone.adapter.CameraSettingAdapter
import org.prirelio.sjcam.zone.adapter.NewCameraModelAdapter
import org.prirelio.sjcam.zone.camera.ISCRecodeTime
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback
import org.prirelio.sjcam.zone.expansion.myLog
import org.prirelio.sjcam.zone.icatch.AppLog
import org.prirelio.sjcam.zone.mediaplayer.VlcLyCameraPlayer
import org.prirelio.sjcam.zone.model.CameraModelCategory
import org.prirelio.sjcam.zone.ui.activity.base.LyCameraControlBaseActivity
import org.prirelio.sjcam.zone.ui.activity.cameraMedia.NewCameraMediaActivity
import org.prirelio.sjcam.zone.view.HorizontalPicker
import org.prirelio.sjcam.zone.view.LoadingDialog
import org.prirelio.sjcam.zone.view.RecordView
import org.videolan.libvlc.util.VLCVideoLayout

class NewCameraControlActivity : LyCameraControlBaseActivity(), View.OnClickListener,
    ISCRecodeTime, SCBatteryStateCallback {
    private lateinit var mPlayer: VlcLyCameraPlayer
    private lateinit var bottomSheetLayout: ConstraintLayout
    private var action_back: ImageView? = null
    private var ivCameraMenu: ImageView? = null
    private var tvSettingTitle: TextView? = null
    private var cameraModelList: List<CameraModelCategory> = arrayListOf()
    private var currentModelIndex = 0
    private var checkedIndex = 0
    private var cameraModelAdapter: NewCameraModelAdapter? = null
    private var isFirst = true
    private var recyclerView: RecyclerView? = null
    private var cameraSettingAdapter: CameraSettingAdapter? = null
    private var isShow = true
    private var isUpdateSDCardInfo = false
    private var isJumpMedia = false
    private var topSpace: Space? = null
    private var mContentView: ConstraintLayout? = null
    private var mVideoLayout: FrameLayout? = null
    private lateinit var actionShutter: RecordView
    private lateinit var tvRecordTime: TextView
    private var isRefreshActionShutter = false
    private var actionToSetting: ImageView? = null
    private var actionTurnOff: ImageView? = null
    private var actionToMediaLib: ImageView? = null
    private var loadingDialog: LoadingDialog? = null
    private var tvSDCardInfo: TextView? = null
    private var ivSDCard: ImageView? = null
    private var switchBg: View? = null

    private var ivBattery: ImageView? = null
    private var isShowCardError: Boolean = false
    private var mNotifyLayout: CardView? = null
    private var lowBatteryAnimation: AlphaAnimation? = null
    private var isJumpActivity = false
    private var isRestart = false
    private var isJumpToSetting = false
    private var isTimeCapture = false
    private var isCaptureTimeLapse = false
    private var quickSettingType = 0 //快速设置的类型
    private var mVlcVideoLayout: VLCVideoLayout? = null
    private var mLoading: ProgressBar? = null
    private var isVisiable: Boolean = false
    private var ivDarkMode: ImageView? = null
    private var ivLightMode: ImageView? = null
    private var activityCount = 0
    private var isResume = false
    private var isRetryPlayByError = false
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private var mHandler = Handler(Looper.getMainLooper())
    private var mTipDialog: BasePopupView? = null
    private var tvQuickSettingTitle: TextView? = null
    private var tvQuickSettingValue: TextView? = null
    private var ivZoomIn: ImageView? = null
    private var ivZoomOut: ImageView? = null
    private var tvResolution: TextView? = null
    private var tvCountdown: TextView? = null
    private var countDownSecond = 0
    private var countDownTimer: CountDownTimer? = null
    private var picker: HorizontalPicker? = null

    //Dialog 返回事件
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            BottomSheetBehavior.from(bottomSheetLayout).state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    // Opens the media library once storage permission is granted; otherwise sends the user to the app settings
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // Both flags are set before the media screen starts; isJumpActivity stops
                // onCameraWifiAvailable from starting the RTSP stream while the user is away.
                isJumpActivity = true
                isJumpMedia = true
                startActivity(Intent(this, NewCameraMediaActivity::class.java))
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
            ) {
                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            }
        }

    // Leaves this screen as well when the camera setting screen returns RESULT_OK
    private val startCameraSettingForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            myLog("camera setting activity result:" + result.resultCode)
            if (result.resultCode == Activity.RESULT_OK) {
                // Disabled first because the dispatcher runs enabled callbacks before the default
                // handling, so the sheet callback would take this back press and only collapse the
                // sheet instead of leaving the screen.
                onBackPressedCallback.isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        }

    override fun onCameraWifiAvailable() {
        // The camera is recovered before the listeners are added and the SD card and record state
        // are queried.
        getMCamera()?.recoverCameraFromNotConnected()
        getMCamera()?.addRecordeTimeListener(this)
        getMCamera()?.addBatteryStateListener(this)
        updateSDCardInfo()
        getMCamera()?.getRecord { i, o ->
            when (i) {
                // Only status 200 is handled; any other code leaves the shutter and preview as
                // they are.
                200 -> {
                    // The payload must be a Boolean for status 200, or this cast throws.
                    var isRecord = o as Boolean
                    AppLog.e("获取录制状态", "====onCameraWifiAvailable=============isRecord===$isRecord")

                    // Views may only be changed on the UI thread, so the updates are posted there.
                    runOnUiThread {
                        // If the camera is already recording, the shutter and timer UI are left
                        // unchanged and no preview is started.
                        if (!isRecord) {
                            showActionShutterUi()
                            tvRecordTime.visibility = View.GONE
                            setSensorSwitchVisibility(true)
                            actionShutter.state = RecordView.State.NORMAL
                            changeCameraModel(currentModelIndex, true) {
                                // Streaming starts only after the mode change completes, and only
                                // if this screen is still shown and no jump to another activity
                                // has begun.
                                if (!isJumpActivity && !isFinishing && !isDestroyed) {
                                    startRTSP()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onWifiBreak() {
        // The break flag is set before the camera is released.
        setWifiBreak(true)
        AppLog.e("event接口====", "onWifiBreak")
        getMCamera()?.onRelease()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keeps the screen awake while the camera is being controlled.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.statusBarColor = Color.BLACK
        window.navigationBarColor = Color.BLACK

        super.onCreate(savedInstanceState)
    }

}
