package org.prirelio.sjcam.zone.ui.activity.camerControl

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.ActionMode
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.legacy.widget.Space
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.core.BasePopupView
import java.util.LinkedList
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.adapter.CameraSettingAdapter
import org.prirelio.sjcam.zone.adapter.NewCameraModelAdapter
import org.prirelio.sjcam.zone.camera.ISCRecodeTime
import org.prirelio.sjcam.zone.camera.ISCamera
import org.prirelio.sjcam.zone.camera.ISCameraCallBack
import org.prirelio.sjcam.zone.camera.LYCamera
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback
import org.prirelio.sjcam.zone.camera.SCUtils
import org.prirelio.sjcam.zone.camera.SCamera
import org.prirelio.sjcam.zone.camera.SDCardInfo
import org.prirelio.sjcam.zone.constant.CameraConnectConstants
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem
import org.prirelio.sjcam.zone.entity.RefreshMediaEvent
import org.prirelio.sjcam.zone.expansion.dp2px
import org.prirelio.sjcam.zone.expansion.myLog
import org.prirelio.sjcam.zone.expansion.showMessage
import org.prirelio.sjcam.zone.ext.formatTimeHHmmssReverse
import org.prirelio.sjcam.zone.ext.isNotifyOpen
import org.prirelio.sjcam.zone.factory.JFCamera
import org.prirelio.sjcam.zone.helper.WifiHelper
import org.prirelio.sjcam.zone.icatch.AppLog
import org.prirelio.sjcam.zone.mediaplayer.VlcLyCameraPlayer
import org.prirelio.sjcam.zone.model.CamItemBean
import org.prirelio.sjcam.zone.model.CameraModelCategory
import org.prirelio.sjcam.zone.protocol.camera.SocketHelper
import org.prirelio.sjcam.zone.service.WifiKeepAliveService
import org.prirelio.sjcam.zone.ui.activity.NewCameraSettingActivity
import org.prirelio.sjcam.zone.ui.activity.base.LyCameraControlBaseActivity
import org.prirelio.sjcam.zone.ui.activity.cameraMedia.NewCameraMediaActivity
import org.prirelio.sjcam.zone.ui.fragment.home.LocalMediaFragment
import org.prirelio.sjcam.zone.ui.widget.dialog.AlertBottomDialog
import org.prirelio.sjcam.zone.utils.ConvertUtils
import org.prirelio.sjcam.zone.utils.DUtils
import org.prirelio.sjcam.zone.utils.DialogUtils
import org.prirelio.sjcam.zone.utils.DisplayUtils
import org.prirelio.sjcam.zone.utils.EventBusUtils
import org.prirelio.sjcam.zone.utils.LoadingUtils
import org.prirelio.sjcam.zone.utils.MLog
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil
import org.prirelio.sjcam.zone.utils.ToastUtils
import org.prirelio.sjcam.zone.utils.anim.TakePhotoAnimationRunnable
import org.prirelio.sjcam.zone.utils.closeDialog
import org.prirelio.sjcam.zone.utils.log.LogUtils
import org.prirelio.sjcam.zone.utils.showDialog
import org.prirelio.sjcam.zone.view.HorizontalPicker
import org.prirelio.sjcam.zone.view.LoadingDialog
import org.prirelio.sjcam.zone.view.RecordView
import org.videolan.libvlc.util.VLCVideoLayout

/**
 * Besides being the screen, the class receives clicks for its buttons, recording-time ticks
 * through ISCRecodeTime and battery states through SCBatteryStateCallback. It registers itself for
 * the last two on the camera in initCamera and onCameraWifiAvailable and detaches in onDestroy.
 * mCamera, mCameraHelper and isWifiBreak are used here without being declared in this class, and
 * onCameraEvent, onCameraWifiAvailable and onWifiBreak override hooks of
 * LyCameraControlBaseActivity.
 */
@SuppressLint("ClickableViewAccessibility")
class NewCameraControlActivity : LyCameraControlBaseActivity(), View.OnClickListener,
    ISCRecodeTime, SCBatteryStateCallback {
    //播放器
    private var mPlayer: VlcLyCameraPlayer? = null
    /**
     * Bottom sheet that holds recyclerView. Its BottomSheetBehavior is looked up with
     * BottomSheetBehavior.from on each use rather than kept in a field, and its expanded state
     * gates back handling and several clicks.
     */
    private lateinit var bottomSheetLayout: ConstraintLayout
    private lateinit var action_back: ImageView
    private lateinit var ivCameraMenu: ImageView
    private lateinit var tvSettingTitle: TextView
    /**
     * Holds only categories with model_type 1 or 2, filled once in initCamera in settingCategory
     * order. The picker's values are these titles in the same order, so a picker position, a grid
     * cell and an index here all name the same mode.
     */
    private val cameraModelList: MutableList<CameraModelCategory> = mutableListOf()
    /**
     * Index into cameraModelList of the mode last requested through changeCameraModel, starting at
     * the camera's own mode found in initCamera. onCameraWifiAvailable and the return from the
     * media library re-apply it.
     */
    private var currentModelIndex = 0
    /**
     * Row of the checked option in the list that showBottomLayout last built; when the sheet
     * expands, the list scrolls to this row. In the SJ20 power-mode lists it counts shown rows,
     * not source positions, which is also what quickSetting receives as a tap position.
     */
    private var checkedIndex = 0
    private lateinit var cameraModelAdapter: NewCameraModelAdapter
    /**
     * Lets onPlayStop replay the stream by itself only on the first stop the player reports.
     */
    private var isFirst = true
    private lateinit var recyclerView: RecyclerView
    private lateinit var cameraSettingAdapter: CameraSettingAdapter
    /**
     * 是否显示UI
     */
    private var isShow = true
    // 是否正在更新内存卡信息
    private var isUpdateSDCardInfo = false
    /**
     * Set together with isJumpActivity when the media library is opened. While it is set,
     * onRestart re-applies the mode instead of refreshing labels and onResume skips refreshVideo;
     * onResume clears it afterwards.
     */
    private var isJumpMedia = false
    private lateinit var topSpace: Space
    private lateinit var mContentView: ConstraintLayout
    private lateinit var mVideoLayout: FrameLayout
    private lateinit var actionShutter: RecordView
    private lateinit var tvRecordTime: TextView
    /**
     * Makes onRecordeTime set the shutter to RECORDING and recolour it only on the first tick.
     * onPause resets it, so the first tick after the screen returns does this again.
     */
    private var isRefreshActionShutter = false
    private lateinit var actionToSetting: ImageView
    private lateinit var actionTurnOff: ImageView
    private lateinit var actionToMediaLib: ImageView
    private var loadingDialog: LoadingDialog? = null
    private lateinit var tvSDCardInfo: TextView
    private lateinit var ivSDCard: ImageView
    private lateinit var switchBg: View

    private lateinit var ivBattery: ImageView
    /**
     * Keeps updateSDCardInfo from showing the card error dialog more than once in this activity's
     * life; showSDCardStatusMessage shows the dialog without checking this flag.
     */
    private var isShowCardError: Boolean = false
    private lateinit var mNotifyLayout: CardView
    /**
     * 低电量警告
     */
    private var lowBatteryAnimation: AlphaAnimation? = null
    /**
     * True while another screen of this app was opened from here. onPause and onResume then leave
     * activityCount alone, so the trip is not counted as going to the background, and
     * onCameraWifiAvailable does not start the preview behind that screen. onResume clears it.
     */
    private var isJumpActivity = false
    /**
     * playVideo passes this to the player as its release flag and then clears it. onResume sets it
     * when activityCount is 0, which happens on the first resume and on each return from the
     * background.
     */
    private var isRestart = false
    /**
     * Set when the settings screen is opened. While it is set, an onRestart that is not a return
     * from the media library re-reads the resolution label, the quick setting and the zoom
     * buttons.
     */
    private var isJumpToSetting = false
    /**
     * Set when event 3 starts a camera self-timer on C110_PRO_AIC or SJ6Ultra firmware. For these
     * versions in mode 0, countDown's onFinish already plays the capture animation, so captureStop
     * skips its own animation while this flag is set and then clears it.
     */
    private var isTimeCapture = false
    private var isCaptureTimeLapse = false
    /**
     * Chooses both the list the bottom sheet shows and the setting that quickSetting sends. 0 is
     * the resolution item and 1 the quick setting item; onClick uses 3 for the mode grid, and
     * showBottomLayout shows the grid for any value other than 0 and 1.
     */
    private var quickSettingType = 0 //快速设置的类型
    private lateinit var mVlcVideoLayout: VLCVideoLayout
    private lateinit var mLoading: ProgressBar
    /**
     * False between onPause and the next onResume or onRestart; recording-time ticks that arrive
     * meanwhile are dropped.
     */
    private var isVisiable: Boolean = false
    private lateinit var ivDarkMode: ImageView
    private lateinit var ivLightMode: ImageView
    /**
     * Counts resumes minus pauses, leaving out those caused by opening another screen of this app.
     * Example: the first onResume sees 0, marks isRestart and counts to 1; going to the background
     * brings it back to 0, so the next resume marks isRestart again and the player is released
     * when it replays.
     */
    private var activityCount = 0
    /**
     * Set and consumed within the same onResume call, so refreshVideo runs at most once per
     * resume.
     */
    private var isResume = false
    /**
     * Limits recovery from player errors to one refreshVideo, until onBufferReady shows that the
     * stream works again and resets it.
     */
    private var isRetryPlayByError = false
    /**
     * Main-looper handler for the delayed replay in refreshVideo, the delayed reveal of the video
     * layout and the animations that follow a countdown.
     */
    private var mHandler = Handler(Looper.getMainLooper())
    /**
     * Popup that showCaptureShootTip shows during event 14. captureStop, shootStop and onDestroy
     * dismiss it, and the popup's own dismiss callback clears this field.
     */
    private var mTipDialog: BasePopupView? = null
    private lateinit var tvQuickSettingTitle: TextView
    private lateinit var tvQuickSettingValue: TextView
    /** 调焦*/
    private lateinit var ivZoomIn: ImageView
    private lateinit var ivZoomOut: ImageView
    private lateinit var tvResolution: TextView
    /** 倒计时*/
    private lateinit var tvCountdown: TextView
    /**
     * 倒计时
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Length of the next countDown in seconds, set from the quick setting's paramValueIndex before
     * countDown runs. An index the mapping does not list keeps the previous length.
     */
    private var countDownSecond = 0
    /**
     * Horizontal mode picker whose values are the cameraModelList titles; selecting an item calls
     * changeCameraModel with its position.
     */
    private lateinit var picker: HorizontalPicker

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
                // Setting both flags marks the coming pause and return as a trip to the media
                // library, so activityCount stays unchanged and onRestart re-applies the mode.
                isJumpActivity = true
                isJumpMedia = true
                startActivity(Intent(this, NewCameraMediaActivity::class.java))
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
            ) {
                // Reached when the permission is denied and the system offers no rationale, which
                // typically means asking again was turned off. The app's details page in system
                // settings is opened so the user can grant the permission by hand.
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
            // RESULT_OK from the settings screen also closes this one. The sheet callback is
            // disabled first so that the dispatched back is not spent on collapsing the sheet.
            if (result.resultCode == Activity.RESULT_OK) {
                onBackPressedCallback.isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        }

    /**
     * Runs when the camera's Wi-Fi comes back. The camera is recovered and the time and battery
     * listeners re-attached before anything else, then the SD card is re-read and the recording
     * state queried. Only if the camera reports that it is not recording does the screen reset to
     * idle, send the current mode again and start the preview once the mode is set.
     */
    override fun onCameraWifiAvailable() {
        mCamera?.recoverCameraFromNotConnected()
        mCamera?.addRecordeTimeListener(this)
        mCamera?.addBatteryStateListener(this)
        updateSDCardInfo()
        // Only result code 200 is acted on, and its payload is cast to Boolean; any other code
        // leaves the UI as it was.
        mCamera?.getRecord { i, o ->
            when (i) {
                200 -> {
                    var isRecord = o as Boolean
                    AppLog.e("获取录制状态", "====onCameraWifiAvailable=============isRecord===$isRecord")

                    // The UI changes are wrapped in runOnUiThread because they run from the
                    // camera's result callback.
                    runOnUiThread {
                        if (!isRecord) {
                            showActionShutterUi()
                            tvRecordTime.visibility = View.GONE
                            setSensorSwitchVisibility(true)
                            actionShutter.state = RecordView.State.NORMAL
                            // ignore = true sends the mode again even though it already matches
                            // the camera's, so the camera and the UI are brought back into step
                            // after the link returns.
                            changeCameraModel(currentModelIndex, true) {
                                // The preview is not started while another screen is in front or
                                // the activity is ending.
                                if (!isJumpActivity && !isFinishing && !isDestroyed) {
                                    playVideo()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the break so that the next playVideo releases the player, then releases the camera.
     * onCameraWifiAvailable later recovers the camera, and onBufferReady clears the flag.
     */
    override fun onWifiBreak() {
        isWifiBreak = true
        AppLog.e("event接口====", "onWifiBreak")
        mCamera?.onRelease()
    }

    /**
     * The window flags are set before super.onCreate, so the screen stays on and the bars are
     * black from the start; onDestroy clears the keep-screen-on flag.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.statusBarColor = Color.BLACK
        window.navigationBarColor = Color.BLACK

        super.onCreate(savedInstanceState)
    }

    /**
     * Binds every view and listener, starts the Wi-Fi keep-alive, wires the bottom sheet and ends
     * with initCamera. initCamera reads several of the views bound here, so it must stay last.
     */
    override fun initData() {
        // The callback is registered with this activity as its lifecycle owner, so it is removed
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this,onBackPressedCallback)
        loadingDialog = LoadingUtils.createLoadingDialog(this)
        mLoading = findViewById(R.id.progress_bar)
        action_back = findViewById(R.id.action_back)
        action_back.setOnClickListener(this)
        actionToSetting = findViewById(R.id.action_to_setting)
        actionToSetting.setOnClickListener(this)
        actionTurnOff = findViewById(R.id.action_turn_off)
        actionTurnOff.setOnClickListener(this)
        picker = findViewById(R.id.picker)
        // Picker changes go through changeCameraModel without ignore, so choosing the mode the
        // camera is already in only unlocks the controls again.
        picker.setOnItemSelectedListener { p ->
            changeCameraModel(p)
        }
        topSpace = findViewById(R.id.topSpace)
        actionShutter = findViewById(R.id.action_shutter)
        actionShutter.setOnClickListener(this)
        tvResolution = findViewById(R.id.tv_resolution)
        tvResolution.setOnClickListener(this)
        actionToMediaLib = findViewById(R.id.action_to_media_lib)
        tvRecordTime = findViewById(R.id.tv_record_time)
        ivBattery = findViewById(R.id.iv_battery)
        bottomSheetLayout = findViewById(R.id.bottomSheetLayout)
        tvSettingTitle = findViewById(R.id.setting_title)
        ivCameraMenu = findViewById(R.id.iv_camera_menu)
        ivCameraMenu.setOnClickListener(this)
        tvCountdown = findViewById(R.id.tv_countdown)
        ivLightMode = findViewById(R.id.action_light_mode)
        ivLightMode.setOnClickListener(this)
        ivDarkMode = findViewById(R.id.action_dark_mode)
        ivDarkMode.setOnClickListener(this)
        ivZoomIn = findViewById(R.id.action_zoom_in)
        ivZoomOut = findViewById(R.id.action_zoom_out)
        ivSDCard = findViewById(R.id.iv_sd)
        tvSDCardInfo = findViewById(R.id.tv_sd_info)
        mVlcVideoLayout = findViewById(R.id.vlc_video)
        mContentView = findViewById(R.id.container)
        mNotifyLayout = findViewById(R.id.layout_notify_tip)
        toStartWifiKeepAlive()
        // Zoom runs for as long as the button is held: zoom(1) on press and zoom(0) on release.
        // Returning true consumes the touch, so no click is produced.
        ivZoomIn.setOnTouchListener { _, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN -> {
                    mCamera?.zoom(1)
                }
                MotionEvent.ACTION_UP -> {
                    mCamera?.zoom(0)
                }
            }
            true
        }
        // Same press-and-hold pattern, with zoom(2) for the other direction.
        ivZoomOut.setOnTouchListener { _, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN -> {
                    mCamera?.zoom(2)
                }
                MotionEvent.ACTION_UP -> {
                    mCamera?.zoom(0)
                }
            }
            true
        }

        switchBg = findViewById(R.id.switch_bg)
        tvQuickSettingTitle = findViewById(R.id.tv_quick_setting_title)
        tvQuickSettingTitle.setOnClickListener(this)
        tvQuickSettingValue = findViewById(R.id.tv_quick_setting_value)
        tvQuickSettingValue.setOnClickListener(this)
        // Taps on the root or on the video area collapse the sheet and, in landscape, toggle the
        // overlay controls.
        findViewById<View>(R.id.root_view).setOnClickListener(this)
        mVideoLayout = findViewById(R.id.video_layout)
        mVideoLayout.setOnClickListener(this)
        findViewById<View>(R.id.action_to_media_lib)
            .setOnClickListener(this)
        recyclerView = findViewById(R.id.recyclerView)
        // recyclerView is shared by the option lists and the mode grid; showBottomLayout swaps its
        // layout manager and adapter each time the sheet opens.
        recyclerView.layoutManager = LinearLayoutManager(this)
        cameraSettingAdapter = CameraSettingAdapter()
        // A tap on an option row passes its shown position to quickSetting, which may remap it
        // before sending.
        cameraSettingAdapter.setOnItemClickListener { _, _, p ->
            quickSetting(p)
        }
        cameraModelAdapter = NewCameraModelAdapter()
        cameraModelAdapter.setOnItemClickListener { _, _, p ->
            BottomSheetBehavior.from(bottomSheetLayout).state = BottomSheetBehavior.STATE_COLLAPSED
            changeCameraModel(p)
        }
        recyclerView.adapter = cameraSettingAdapter

        BottomSheetBehavior.from(bottomSheetLayout).apply {
            isGestureInsetBottomIgnored = true
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            // Posted so the scroll runs after the new list is laid out, leaving
                            // the checked row 140 dp below the top of the list.
                            recyclerView.post {
                                (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                                    checkedIndex,
                                    dp2px(140)
                                )
                            }
                            // Enabled only while the sheet is expanded, which lets back collapse
                            // the sheet instead of leaving the screen.
                            onBackPressedCallback.isEnabled = true
                        }
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            onBackPressedCallback.isEnabled = false
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }

        initCamera()
    }

    override fun onBackPressed() {
       // While a shooting countdown is showing, back cancels the timer instead of leaving.
       // Otherwise back acts like the turn-off button.
       if (tvCountdown.isVisible){
           // ISCamera has no call to cancel a self-timer already running on the camera, so only the
           // on-screen countdown is stopped and the controls that countDown() disabled are enabled.
           countDownTimer?.cancel()
           tvCountdown.clearAnimation()
           tvCountdown.visibility = View.GONE
           setViewEnable(actionShutter, true)
           allViewEnable(true)
       }else if (onBackPressedCallback.isEnabled || !isCameraConnected()){
           // An expanded sheet (its callback is enabled) or a disconnected camera, where the
           // turn-off button does nothing, keeps the dispatcher's handling: the sheet collapses,
           // or the screen is left.
           super.onBackPressed()
       }else{
           actionTurnOff.performClick()
       }

    }

    /**
     * Runs on returning to this activity, before onResume. Back from the media library, the
     * shutter is held for 1 s, then the current mode is sent again with ignore = true and the
     * shutter is unlocked when the camera answers. Otherwise the labels and zoom buttons are
     * re-read if the settings screen was opened. The SD card is refreshed in both cases.
     */
    override fun onRestart() {
        super.onRestart()
        isRestart = true
        AppLog.e("播放","====isRestart==${isRestart}")
        if (!isJumpMedia){
            isVisiable = true
            if (isJumpToSetting){
                updateResolutionUi()
                updateQuickSetting()
                showZoom()
            }
        }else{
            // Runs as a coroutine in lifecycleScope, so the delayed steps are dropped if the
            // activity is destroyed first.
            lifecycleScope.launch {
                setViewEnable(actionShutter,false)
                delay(1000)
                changeCameraModel(currentModelIndex,true) {
                    setViewEnable(actionShutter,true)
                }
                delay(2000)
            }
        }

        updateSDCardInfo()
    }

    override fun onSupportActionModeFinished(mode: ActionMode) {
        animateSystemUiVisibility(false)
        super.onSupportActionModeFinished(mode)
    }

    private fun animateSystemUiVisibility(isDark: Boolean) {
    }

    private fun setupSystemUI() {
    }

    private fun setStatusBarColor(){
    }

    private fun toggleDarkMode() {
    }

    // 切换分辨率
    private fun changeResolution(p: Int){
        // `p` indexes the option list of the resolution item from getResolutionSetting(). The
        // drivers apply it through the generic `setting` command under the item's cmd.
        val id = getResolutionSetting()?.cmd ?: return
        mCamera?.setting(id, p.toString()) { _, _ -> }
    }

    // 截图
    private fun captrue() {
        // Capture, record start and record stop all go through ISCamera.take: photo modes take a
        // picture, record modes start (true) or stop (false) recording.
        mCamera?.take(ISCamera.CAMERA_MODEL_CAPTURE, true) { _, _ -> }
    }

    private fun startRecord() {
        mCamera?.take(ISCamera.CAMERA_MODEL_RECORD, true) { _, _ -> }
    }

    private fun stopRecord() {
        mCamera?.take(ISCamera.CAMERA_MODEL_RECORD, false) { _, _ -> }
    }

    // region 初始化
    fun refreshVideo() {
        // Restarts the preview: the player stops at once, and playVideo is posted on mHandler 300
        // ms later so it runs on the main thread. Called after a successful setting change, on
        // event 9, on the first player error, in onResume and on rotation.
        AppLog.e("播放", "重新刷流")

        lifecycleScope.launch {
            MLog.logE("播放", "停止播放=====refreshVideo")
            stopVideo()
            mHandler.postDelayed({ playVideo() }, 300)
        }
    }


    /**
     * Sets up the camera screen once. Without an SCamera instance the activity finishes. Otherwise
     * the listeners are attached and the VLC player is created with its state callbacks.
     * mCameraHelper is then taken from JFCamera before any label is read from its settingCategory,
     * and the UI is put into the recording or capturing state if the camera is already in it. The
     * mode list is built before the picker selects the camera's mode and the preview starts.
     */
    private fun initCamera() {

        val sCamera = SCamera.getCamera()
        if (sCamera == null) {
            finish()
            return
        }
        mCamera?.addRecordeTimeListener(this)
        mCamera?.addBatteryStateListener(this)
        // The player draws into vlc_video; its third argument is 1200 on one specific Build.MODEL
        // value and 500 on every other device.
        mPlayer = VlcLyCameraPlayer(
            this, R.id.vlc_video,
            if (Build.MODEL == "Pixel 8") 1200 else 500
        )
        mPlayer?.setIStateListener(object : VlcLyCameraPlayer.IStateListener {
            // A bad stream URL only shows a toast on the main thread; no retry is made from here.
            override fun onPlayUrlError() {
                runOnUiThread {
                    ToastUtils.showShort(
                        this@NewCameraControlActivity,
                        getString(R.string.camera_preview_error)
                    )
                }
            }

            override fun onPlaying() {
            }

            // The first error triggers one refreshVideo; later errors are ignored until
            // onBufferReady resets isRetryPlayByError.
            override fun onError() {
                MLog.logE("播放", "===onError==========相机是否连接====${mCameraHelper.isConnection()}")
                AppLog.e("播放", "重新刷流======onError")
                if (!isRetryPlayByError) {
                    refreshVideo()
                    isRetryPlayByError = true
                }
            }

            override fun onPlayStop() {
                mLoading.visibility = View.VISIBLE
                MLog.logE("播放", "===stop")
                // Every stop shows the loading spinner. Only the first stop replays by itself, and
                // only while WifiHelper reports that mobile data is enabled.
                if (isFirst) {
                    isFirst = false
                    //只有在流量打开的情况下才播放
                    if (WifiHelper.getInstance().isMobileDataEnabled)
                        playVideo()
                }

            }


            // Buffering has finished: the retry and Wi-Fi break flags are reset, the spinner is
            // hidden and the video is shown 500 ms later.
            override fun onBufferReady() {
                isRetryPlayByError = false
                mLoading.visibility = View.GONE
                if (isWifiBreak) {
                    isWifiBreak = false
                }
                mHandler.postDelayed(
                    {
                        mVlcVideoLayout.visibility = View.VISIBLE
                    },
                    500
                )
            }

            // The video is set INVISIBLE rather than GONE, so it keeps its layout space while the
            // spinner shows; onBufferReady makes it visible again.
            override fun onBufferPrepare() {
                mLoading.visibility = View.VISIBLE
                mHandler.post {
                    mVlcVideoLayout.visibility = View.INVISIBLE
                }
            }
        })
        // Must be assigned before the UI updates below, because getResolutionSetting and
        // getQuickSetting search mCameraHelper.settingCategory.
        mCameraHelper = JFCamera.getCamera()
        updateResolutionUi()
        updateQuickSetting()
        showActionShutterUi()
        showZoom()
        fixSJ20()
        updateSDCardInfo()
        // If the camera is already recording when the screen opens, the timer shows, the sensor
        // switch hides, the shutter draws RECORDING and every other control is locked.
        if (mCamera?.isRecording == true) {
            tvRecordTime.visibility = View.VISIBLE
            setSensorSwitchVisibility(false)
            actionShutter.setState(RecordView.State.RECORDING)
            AppLog.e("获取录制状态", "====initCamera=============RecordView.State.RECORDING")
            allViewEnable(false)
        }

        // A capture in progress locks the shutter as well, until a camera event or the take
        // callback unlocks it.
        if (mCamera?.isTakingPictures == true) {
            allViewEnable(false)
            setViewEnable(actionShutter, false)
        }

        //根据sdk 模式，过滤下拉数据
        var selectIndex = 0
        // position inside the filtered list, not the full category list
        var modelIndex = 0
        // Worked example: category types [1, 3, 2, 2] give list positions 0, skipped, 1 and 2. If
        // the camera's cameraModel equals the model of the fourth category, selectIndex becomes 2.
        mCameraHelper.getSettingCategory().forEach { model_option ->
            if (model_option.model_type == 1 || model_option.model_type == 2) {
                cameraModelList.add(model_option)
                val cameraInfo = mCamera?.sCameraInfo
                if (cameraInfo != null && cameraInfo.cameraModel == model_option.model) {
                    selectIndex = modelIndex
                }
                modelIndex++
            }
        }
        // Keeps currentModelIndex in the numbering of the filtered list, which is the same
        // numbering the picker uses.
        currentModelIndex = selectIndex
        picker.values = (cameraModelList.map {
            it.title
        }).toTypedArray()
        // Runs in lifecycleScope on the main thread: the picker is set to the camera's mode and
        // the first playback starts.
        lifecycleScope.launch {
            picker.selectedItem = selectIndex
            playVideo()
        }
    }

    private fun reSizeVideoLayout() {
        val camera = mCamera ?: return
        val cameraInfo = camera.sCameraInfo ?: return
        val cameraVersion = cameraInfo.cameraVersion ?: return
        val cameraModel = camera.cameraModel
        val isC400 = cameraVersion.contains(LYCamera.C400)
        val isVerticalVideoOpen = mCameraHelper.isVerticalVideoOpen

        val isSpecialCamera = cameraModel == 11

        val isFixShuipingResolutionSpecialModel = if (isC400) {
            cameraModel in listOf(0, 6, 4, 8, 5)
        } else {
            cameraModel in listOf(0, 6, 4)
        }

        if (isC400) {
            videoNormal()
        } else if (isSpecialCamera) {
            videoNormal()
        } else {
            if (cameraVersion.contains(LYCamera.C300) ||
                cameraVersion.contains(LYCamera.C110) ||
                cameraVersion.contains(LYCamera.C200) ||
                cameraVersion.contains(LYCamera.C100_PLUS)
            ) {
                if (isFixShuipingResolutionSpecialModel) {
                    videoSmallTake()
                } else {
                    videoSmallRecord()
                }
            } else {
                videoNormal()
            }
        }
    }

    private fun videoSmallRecord() {
        mVideoLayout.layoutParams.also {
            it.width = DisplayUtils.getScreenWidth(this)
            it.height = DisplayUtils.getScreenWidth(this) * 9 / 16
            mVideoLayout.layoutParams = it
        }
    }

    private fun videoSmallTake() {
        mVideoLayout.layoutParams.also {
            it.width = DisplayUtils.getScreenWidth(this)
            it.height = DisplayUtils.getScreenWidth(this) * 3 / 4
            mVideoLayout.layoutParams = it
        }
    }

    private fun videoNormal() {
        mVideoLayout.layoutParams.also {
            it.width = DisplayUtils.getScreenWidth(this)
            it.height = DisplayUtils.getScreenHeight(this)
            mVideoLayout.layoutParams = it
        }
    }

    // endregion

    // region 业务逻辑
    private fun fixSJ20() {
        // Applies only to SJ20 firmware. The light and dark buttons are drawn from setting "9041":
        // "1" selects the dark one and any other value the light one. The sensor switch group is
        // shown only when the camera reports that it is not recording.
        val isSJ20 = mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.SJ20) ?: false
        if (isSJ20) {
            if ("1" == mCamera?.sCameraInfo?.settingValue?.get("9041")) {
                ivLightMode.setImageResource(R.mipmap.ic_new_light_mode)
                ivLightMode.isSelected = false
                ivDarkMode.setImageResource(R.mipmap.ic_new_dark_mode_selected)
                ivDarkMode.isSelected = true
            } else {
                ivLightMode.setImageResource(R.mipmap.ic_new_light_mode_selected)
                ivLightMode.isSelected = true
                ivDarkMode.setImageResource(R.mipmap.ic_new_dark_mode)
                ivDarkMode.isSelected = false
            }
            setSensorSwitchVisibility(mCamera?.isRecording == false)
        }
    }
    // endregion

    // Only SJ20 cameras have the sensor switch group
    private fun setSensorSwitchVisibility(visibility: Boolean) {
        if (mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.SJ20) == true) {
            findViewById<View>(R.id.sensor_switch_group).visibility = if (visibility) View.VISIBLE else View.GONE
        }
    }

    /**
     * Switches the camera between its two sensors. The preview stops and everything is locked
     * first; the callback restarts the preview and unlocks the controls whatever the result. Only
     * on code 0 are the icons updated, with isHDR 0 selecting the light side and anything else the
     * dark side, and the resolution and quick-setting labels re-read.
     */
    private fun switchSensor() {
        stopVideo()
        allViewEnable(false)
        setViewEnable(actionShutter,false)
        mCamera?.changeSensor { code: Int, isHDR: Int? ->
            playVideo()
            allViewEnable(true)
            setViewEnable(actionShutter,true)
            setViewEnable(ivZoomIn,true)
            setViewEnable(ivZoomOut,true)
            if (code == 0) {
                if (isHDR != null && isHDR == 0) {//UHD
                    val toast = getText(R.string.switched_to_uhd_camera)
                    showMessage(this, R.id.root_view, R.id.topSpace, toast)

                    ivLightMode.setImageResource(R.mipmap.ic_new_light_mode_selected)
                    ivLightMode.setSelected(true)

                    ivDarkMode.setImageResource(R.mipmap.ic_new_dark_mode)
                    ivDarkMode.setSelected(false)
                } else {//night vision
                    val toast = getText(R.string.switched_to_night_vision_camera)
                    showMessage(this, R.id.root_view, R.id.topSpace, toast)

                    ivLightMode.setImageResource(R.mipmap.ic_new_light_mode)
                    ivLightMode.setSelected(false)

                    ivDarkMode.setImageResource(R.mipmap.ic_new_dark_mode_selected)
                    ivDarkMode.setSelected(true)
                }
                updateResolutionUi()
                updateQuickSetting()
            }
        }
    }

    /**
     * The zoom buttons appear only when isSupportZoom returns true. On C300, C200, C400 and
     * SJ6Ultra firmware they are also hidden in camera mode 8.
     */
    private fun showZoom(){
        val isSupport = isSupportZoom()
        if (isSupport) {
            val cameraVersion= mCamera?.sCameraInfo?.cameraVersion
            if (cameraVersion?.contains(LYCamera.C300) ==
                true ||
                cameraVersion?.contains(LYCamera.C200) ==
                true ||
                cameraVersion?.contains(LYCamera.C400) == true ||
                cameraVersion?.contains(LYCamera.SJ6Ultra) == true) {
                if (mCamera?.getCameraModel() != 8) {
                    ivZoomIn.visibility=View.VISIBLE
                    ivZoomOut.visibility=View.VISIBLE
                } else {
                    ivZoomIn.visibility=View.GONE
                    ivZoomOut.visibility=View.GONE
                }
            }else{
                ivZoomIn.visibility=View.VISIBLE
                ivZoomOut.visibility=View.VISIBLE
            }
        }else{
            ivZoomIn.visibility=View.GONE
            ivZoomOut.visibility=View.GONE

        }
    }

    /**
     * Returns true only when every zoom-related setting value is 0, and an absent value counts as
     * 0. Modes 1, 3, 9, 10 and 11 read the first value from "9035" on C100_PLUS_4653 or C110 and
     * from "2022" otherwise; mode 8 starts it at 0. C400 and SJ6Ultra then take "2022", "9003" and
     * "9005"; others take "9003", falling back to "9025", and "9005". Any other mode reads only
     * "9019". Example: mode 1, non-C100 firmware, {"2022":"0","9003":"1"} gives false.
     */
    private fun isSupportZoom(): Boolean {
        val cameraModel: Int?= mCamera?.getCameraModel()
        if (cameraModel == 1 || cameraModel == 3 || cameraModel == 8 || cameraModel == 9 || cameraModel == 10 || cameraModel == 11) {
            var zoom = 0
            val cameraVersion = mCamera?.sCameraInfo?.cameraVersion
            val settingValues = mCamera?.sCameraInfo?.settingValue
            if (cameraModel == 1 || cameraModel == 9 || cameraModel == 3 || cameraModel == 10 || cameraModel == 11) {
                val versionC100 =(cameraVersion?.contains(LYCamera.C100_PLUS_4653) == true) || (cameraVersion?.contains(
                    LYCamera.C110
                ) == true)
                zoom = if (versionC100) {
                    settingValues?.get("9035")?.toInt() ?: 0
                } else {
                    settingValues?.get("2022")?.toInt() ?: 0
                }
            }
            val versionC400 = (cameraVersion?.contains(LYCamera.C400) == true) || (cameraVersion?.contains(
                LYCamera.SJ6Ultra) == true)
            var secondZoom: Int
            val thirdZoom: Int
            if (versionC400) {
                zoom =  settingValues?.get("2022")?.toInt() ?: zoom
                secondZoom =  settingValues?.get("9003")?.toInt() ?: 0
                thirdZoom =  settingValues?.get("9005")?.toInt() ?: 0

            } else {
                secondZoom =  settingValues?.get("9025")?.toInt() ?: 0
                // When both keys are present, "9003" wins over "9025".
                secondZoom =  settingValues?.get("9003")?.toInt() ?: secondZoom
                thirdZoom =  settingValues?.get("9005")?.toInt() ?: 0

            }
            return zoom == 0 && secondZoom == 0 && thirdZoom == 0
        }
        val zoom = mCamera?.sCameraInfo?.settingValue?.get("9019")?.toInt() ?: 0
        return zoom == 0
    }

    /**
     * Sets the resolution label from getResolutionSetting and hides it when there is no such item.
     * Usually the item's defaultValue is shown. On SJ20 with cmd "2002" and "9041" at "0", the
     * last list entry is shown when "9031" is "1". On C400 or SJ6Ultra outside modes 0, 6, 4, 8
     * and 5, the first entry containing "1080P 30FPS" plus "(V)" is shown when "9031" is "1".
     */
    private fun updateResolutionUi() {
        val resolutionSetting = getResolutionSetting()
        if (resolutionSetting == null) {
            tvResolution.text = ""
            tvResolution.visibility = View.INVISIBLE
        } else {
            getResolutionSetting()?.let { resolutionSettingItem ->
                tvResolution.visibility = View.VISIBLE
                val isLY = mCamera?.sCameraInfo?.cameraVersion?.contains(
                    LYCamera.SJ20
                ) == true
                val valueTv = if (isLY && "2002" == resolutionSettingItem.cmd) {
                    val recordValue = mCamera?.sCameraInfo?.settingValue?.get("9041")
                    if (("0" == recordValue)) {
                        val valueTheme =
                            mCamera?.sCameraInfo?.settingValue?.get("9031")
                        // Show the last (highest) resolution entry when "9031" is on
                        if ("1" == valueTheme) {
                            resolutionSettingItem.list[resolutionSettingItem.list.size - 1].value
                        } else {
                            resolutionSettingItem.defaultValue
                        }
                    } else {
                        resolutionSettingItem.defaultValue
                    }
                } else {
                    val isLy4 = mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C400) == true
                    val modelJy = isLy4 || mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.SJ6Ultra) == true
                    if (modelJy) {
                        // Without mCamera this returns from updateResolutionUi and leaves the
                        // label text as it was.
                        val camera = mCamera ?: return
                        val cameraModel = camera.cameraModel
                        if (listOf(0, 6, 4, 8, 5).contains(cameraModel)) {
                            resolutionSettingItem.defaultValue
                        } else {
                            val valueResolution = mCamera?.sCameraInfo?.settingValue?.get("9031")
                            if ("1" == valueResolution) {
                                resolutionSettingItem.list.firstOrNull { it.value.contains("1080P 30FPS") }
                                    ?.value + "(V)"
                            } else {
                                resolutionSettingItem.defaultValue
                            }
                        }
                    } else {
                        resolutionSettingItem.defaultValue
                    }
                }
                tvResolution.text = valueTv
            }
        }
    }

    /**
     * Shows the quick setting item's title and defaultValue, or hides both texts when
     * getQuickSetting finds no item for this camera.
     */
    private fun updateQuickSetting() {
        val quickSetting = getQuickSetting()
        if (quickSetting == null) {
            tvQuickSettingTitle.text = ""
            tvQuickSettingTitle.visibility = View.GONE
            tvQuickSettingValue.text = ""
            tvQuickSettingValue.visibility = View.GONE
        } else {
            getQuickSetting()?.let { quickSettingItem ->
                tvQuickSettingTitle.visibility = View.VISIBLE
                tvQuickSettingTitle.text = quickSettingItem.title
                tvQuickSettingValue.visibility = View.VISIBLE
                tvQuickSettingValue.text = quickSettingItem.defaultValue
            }
        }
    }

    private fun showActionShutterUi() {
        val isActionShutter = mCamera?.cameraModel?.let {
            listOf(1, 3, 9, 8, 10, 11).contains(it)
        } ?: false
        // Red inner circle for these camera models, white for the others
        actionShutter.setCircleInsideColor(if (isActionShutter) Color.RED else Color.WHITE)
    }

    /**
     * Finds the resolution item by mode and firmware and returns the object held in
     * mCameraHelper.settingCategory itself, so changes quickSetting makes to it are seen by every
     * later lookup. Modes 1, 10, 3 and 9 use cmd "2002" from categories of those models, and mode
     * 11 uses "9031" from the mode-11 category. Modes 0, 6 and 4 use "1002" from model_type 2
     * categories on C110, C200, C100_PLUS_4653 or C100 firmware and from model_type 4 otherwise.
     * The first match in category order wins.
     */
    private fun getResolutionSetting(): JFCameraSettingItem? {
        val isDgsCamera: Boolean = mCamera?.cameraModel?.let {
            listOf(1, 10, 3, 9).contains(it)
        } ?: false
        if (isDgsCamera) {
            for (index in mCameraHelper.settingCategory.indices) {
                if (listOf(1, 10, 3, 9).contains(
                        mCameraHelper.settingCategory[index].model
                    )
                ) {
                    val category: CameraModelCategory? =
                        mCameraHelper.settingCategory[index]
                    if (category != null) {
                        category.settingItem?.let {
                            for (settingItem in it) {
                                if ("2002" == settingItem.cmd) {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
            }
        } else {
            val isOcgCamera = mCamera?.cameraModel == 11
            if (isOcgCamera) {
                for (index in mCameraHelper.settingCategory.indices) {
                    if (mCameraHelper.settingCategory[index].model == 11) {
                        val category: CameraModelCategory? =
                            mCameraHelper.settingCategory[index]
                        if (category != null) {
                            category.settingItem?.let {
                                for (settingItem in it) {
                                    if ("9031" == settingItem.cmd) {
                                        return settingItem
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                val isSj45Camera: Boolean = mCamera?.cameraModel?.let {
                    listOf(0, 6, 4).contains(it)
                } ?: false
                // Modes other than 0, 6 and 4 have no resolution item in this branch, so the label
                // is hidden.
                if (!isSj45Camera) {
                    return null
                }
                val isN100Plus =
                    mCamera
                        ?.sCameraInfo
                        ?.cameraVersion
                        ?.contains(LYCamera.C110) == true
                val isC200 =
                    mCamera
                        ?.sCameraInfo
                        ?.cameraVersion
                        ?.contains(LYCamera.C200) == true
                val isC100Plus =
                    mCamera
                        ?.sCameraInfo
                        ?.cameraVersion
                        ?.contains(LYCamera.C100_PLUS_4653) == true
                val isC100 = mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C100) == true
                val isSj45Equal = isN100Plus || isC200 || isC100Plus || isC100
                val isSj6Camera =
                    isSj45Equal
                // These firmware versions keep the resolution in categories of type 2, the others in type 4
                val modelType = if (isSj6Camera) 2 else 4
                for (index in mCameraHelper.settingCategory.indices) {
                    if (mCameraHelper.settingCategory[index].model_type == modelType) {
                        val category: CameraModelCategory? =
                            mCameraHelper.settingCategory[index]
                        if (category != null) {
                            category.settingItem?.let {
                                for (settingItem in it) {
                                    if ("1002" == settingItem.cmd) {
                                        return settingItem
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    // Finds the quick setting item for the connected camera, based on its model and firmware version.
    private fun getQuickSetting(): JFCameraSettingItem? {
        val cameraModel = mCamera?.cameraModel
        val cameraVersion = mCamera?.sCameraInfo?.cameraVersion
        //是否是C110
        val isC110 = cameraVersion?.contains(LYCamera.C110) == true
        val isC100 = cameraVersion?.contains(LYCamera.C100) == true
        val isC100PLUS = cameraVersion?.contains(LYCamera.C100_PLUS_4653) == true

        // Two tables map mode to cmd. For firmware that is not C110, C100 or C100_PLUS_4653: modes
        // 1, 10 and 11 use "2003", 3 uses "2019", 8 "9022", 0 "9010", 4 "1012", 6 "9015" and 9
        // "9021". For those firmware: 1 and 11 use "2003" and 10 uses "9032", searched in
        // categories of models 1, 10 or 11; 3 uses "2019", 0 "9010" and 6 "9015". Any other
        // pairing returns null, which hides the quick setting texts.
        if (!isC110 && !isC100 && !isC100PLUS) {
            when (cameraModel) {
                // Unlike the other cases, these modes search categories by model_type 3 rather
                // than by model.
                1, 10, 11 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model_type == 3) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "2003") {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
                3 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model == 3) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "2019") {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
                8 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model == 8) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "9022") {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
                0 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model == 0) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "9010") {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
                4 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model == 4) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "1012") {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
                6 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model == 6) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "9015") {
                                    //过滤<c400>
                                    if (mCameraHelper.cameraVersion.contains(LYCamera.C400)) {
                                        if ("24M" !in tvResolution.text) {
                                            // Without 24M resolution the "30" option must be offered
                                            var s: JFCameraSettingItem.Items? = null
                                            for (item in settingItem.list) {
                                                if (item.value == "30") {
                                                    s = item
                                                    break
                                                }
                                            }

                                            if (s == null) {
                                                s = JFCameraSettingItem.Items()
                                                s.value = "30"
                                                s.command = "3"
                                                settingItem.list.add(s)
                                            }
                                            return settingItem
                                        }

                                        settingItem.list = settingItem.list.filter { s -> s.value != "30" }.toMutableList()

                                        if (settingItem.paramValue == "3") {
                                            settingItem.paramValue = (settingItem.list.size - 1).toString()
                                        }
                                    }
                                    return settingItem
                                }
                            }
                        }
                    }
                }
                9 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model == 9) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "9021") {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
            }
        } else {
            when (cameraModel) {
                1, 11 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model == 1
                            || mCameraHelper.settingCategory[i].model == 10
                            || mCameraHelper.settingCategory[i].model == 11
                        ) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "2003") {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
                10 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model == 1
                            || mCameraHelper.settingCategory[i].model == 10
                            || mCameraHelper.settingCategory[i].model == 11
                        ) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "9032") {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
                3 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model == 3) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "2019") {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
                0 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model == 0) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "9010") {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
                6 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model == 6) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "9015") {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Fills and expands the bottom sheet. For quickSettingType 0 or 1 it lists the options of the
     * resolution or quick setting item, checks the row whose value equals defaultValue and records
     * it in checkedIndex. For any other type it shows cameraModelList as a three-column grid with
     * the current mode checked. The sheet is capped at 390 dp; when no item is found, the previous
     * content stays and the sheet still expands.
     */
    private fun showBottomLayout() {
        if (quickSettingType == 0 || quickSettingType == 1) {
            var jfCameraSetting: JFCameraSettingItem?
            if (quickSettingType == 0) {
                jfCameraSetting = getResolutionSetting()
            } else {
                jfCameraSetting = getQuickSetting()
            }
            if (jfCameraSetting != null) {
                tvSettingTitle.text = jfCameraSetting.title
                val itemBeans = ArrayList<CamItemBean>()
                val cameraVersion = mCameraHelper.cameraVersion
                // SJ20 resolution with cmd "2002" is filtered. With "9041" at "1", only some
                // source positions are listed, depending on firmware. Otherwise "9031" at "0"
                // lists positions 0 to 21, and any other value lists only position 22, which
                // quickSetting then sends as index 22.
                if (cameraVersion.contains(LYCamera.SJ20) && "2002" == jfCameraSetting.cmd) {
                    val value = mCamera?.sCameraInfo?.settingValue?.get("9041")
                    if ("1" == value) {
                        val fwVersion = mCamera?.sCameraInfo?.fwVersion?.lowercase(Locale.getDefault())
                        // Without a firmware version no items are listed
                        if (fwVersion != null) {
                            // Compares the lowercased version part by part, as numbers where it
                            // can. For example, "v1.1.8" and "v1.1.10" are at or above "v1.1.7" and
                            // take the longer position list.
                            if (JFCamera.compareFwVersion(fwVersion, "v1.1.7") >= 0) {
                                // Lists source positions 0, 1, 2, 5, 6, 7, 12, 13, 14, 19, 20 and
                                // 21 as rows 0 to 11; quickSetting maps shown rows 3 to 11 back to
                                // those positions.
                                var index = 0
                                for ((tempIndex, item) in jfCameraSetting.list.withIndex()) {
                                    if (tempIndex == 0 || tempIndex == 1 || tempIndex == 2 || tempIndex == 5 || tempIndex == 6 || tempIndex == 7 || tempIndex == 12 || tempIndex == 13 || tempIndex == 14 || tempIndex == 19 || tempIndex == 20 || tempIndex == 21) {
                                        val itemBean = CamItemBean()
                                        itemBean.title = item.value
                                        itemBean.isChecked = item.value == jfCameraSetting.defaultValue
                                        if (itemBean.isChecked) {
                                            checkedIndex = index
                                        }
                                        itemBean.resId = 0
                                        itemBeans.add(itemBean)
                                        index++
                                    }
                                }
                            } else {
                                // Lists only positions 0, 2, 5 and 8, as rows 0 to 3, which
                                // matches quickSetting's mapping 1→2, 2→5, 3→8. Example: a
                                // defaultValue equal to list[5] checks row 2 and sets checkedIndex
                                // to 2, and tapping that row sends index 5.
                                var index = 0
                                for ((tempIndex, item) in jfCameraSetting.list.withIndex()) {
                                    if (tempIndex == 0 || tempIndex == 2 || tempIndex == 5 || tempIndex == 8) {
                                        val itemBean = CamItemBean()
                                        itemBean.title = item.value
                                        itemBean.isChecked = item.value == jfCameraSetting.defaultValue
                                        if (itemBean.isChecked) {
                                            checkedIndex = index
                                        }
                                        itemBean.resId = 0
                                        itemBeans.add(itemBean);
                                        index++
                                    }
                                }
                            }
                        }
                    } else {
                        val value9031 = mCamera?.sCameraInfo?.settingValue?.get("9031")
                        for ((index, item) in jfCameraSetting.list.withIndex()) {
                            if ("0" == value9031) {
                                // Here checkedIndex is the source position, which equals the row
                                // because positions 0 to 21 are listed in order.
                                if (index < 22) {
                                    val itemBean = CamItemBean()
                                    itemBean.title = item.value;
                                    itemBean.isChecked = item.value == jfCameraSetting.defaultValue;
                                    if (itemBean.isChecked) {
                                        checkedIndex = index
                                    }
                                    itemBean.resId = 0;
                                    itemBeans.add(itemBean)
                                }
                            } else {
                                if (index == 22) {
                                    val itemBean = CamItemBean()
                                    itemBean.title = item.value;
                                    itemBean.isChecked = item.value == jfCameraSetting.defaultValue;
                                    if (itemBean.isChecked) {
                                        checkedIndex = index
                                    }
                                    itemBean.resId = 0;
                                    itemBeans.add(itemBean);
                                }
                            }
                        }
                    }
                } else if (cameraVersion.contains(LYCamera.SJ20) && "9022" == jfCameraSetting.cmd) {
                    val value = mCamera?.sCameraInfo?.settingValue?.get("9041")
                    if ("1" == value) {
                        val itemBean = CamItemBean();
                        itemBean.title = jfCameraSetting.list[0].value;
                        itemBean.isChecked =
                            jfCameraSetting.list[0].value == jfCameraSetting.defaultValue;
                        if (itemBean.isChecked) {
                            checkedIndex = 0
                        }
                        itemBean.resId = 0;
                        itemBeans.add(itemBean);
                    } else {
                        for ((index, item) in jfCameraSetting.list.withIndex()) {
                            val itemBean = CamItemBean()
                            itemBean.title = item.value;
                            itemBean.isChecked = item.value == jfCameraSetting.defaultValue;
                            if (itemBean.isChecked) {
                                checkedIndex = index
                            }
                            itemBean.resId = 0;
                            itemBeans.add(itemBean);
                        }
                    }
                } else {
                    for ((index, item) in jfCameraSetting.list.withIndex()) {
                        val itemBean = CamItemBean()
                        itemBean.title = item.value;
                        itemBean.isChecked = item.value == jfCameraSetting.defaultValue;
                        if (itemBean.isChecked) {
                            checkedIndex = index
                        }
                        itemBean.resId = 0;
                        itemBeans.add(itemBean);
                    }
                }
                // The layout manager and adapter are set again because the mode grid may have
                // replaced them since the last list was shown.
                cameraSettingAdapter.submitList(itemBeans)
                recyclerView.layoutManager = LinearLayoutManager(this)
                recyclerView.adapter = cameraSettingAdapter
            }
        } else {
            // The checked grid cell is the last cameraModelList entry whose model equals the
            // camera's current mode, or 0 when none matches.
            tvSettingTitle.text = ""
            recyclerView.layoutManager = GridLayoutManager(this, 3)
            var index = 0
            for ((i, cameraModel) in cameraModelList.withIndex()) {
                if (mCamera != null && cameraModel.model == mCamera?.cameraModel) {
                    index = i
                }
            }
            cameraModelAdapter.submitList(cameraModelList)
            cameraModelAdapter.setCheckedIndex(index)
            recyclerView.adapter = cameraModelAdapter
        }
        BottomSheetBehavior.from(bottomSheetLayout)
            .setMaxHeight(DUtils.dip2Px(390f))
        BottomSheetBehavior.from(bottomSheetLayout).state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Switches the camera to cameraModelList[index] and updates the UI to match; index must be a
     * valid position of cameraModelList, as the picker and the grid supply. The command is sent
     * when the chosen mode differs from the camera's or when ignore is true; otherwise the
     * controls are simply unlocked. The callback ignores success and info: it moves the picker to
     * index, unlocks, refreshes the shutter colour, labels, SD card and zoom, and calls onRes
     * last. The preview is stopped here but not restarted.
     */
    private fun changeCameraModel(
        index: Int,
        ignore: Boolean = false,
        onRes: (() -> Unit)? = null
    ) {
        allViewEnable(false)
        currentModelIndex = index
        if (cameraModelList.isEmpty()) {
            updateSDCardInfo()
        } else {
            val cameraModel = cameraModelList[index]
            if (mCamera == null || cameraModel.model != mCamera?.cameraModel || ignore) {
                MLog.logE("播放", "===changeCameraModel")
                stopVideo()
                allViewEnable(false)
                setViewEnable(actionShutter, false)
                mCamera?.changeCameraModel(cameraModel.model) { success, info ->
                    AppLog.e("切换模式", "切换模式成功！！")
                    picker.setSelectedItem(index)
                    allViewEnable(true)
                    setViewEnable(actionShutter, true)
                    showActionShutterUi()
                    updateResolutionUi()
                    updateQuickSetting()
                    updateSDCardInfo()
                    showZoom()
                    onRes?.invoke()
                }
            } else {
                allViewEnable(true)
            }
        }
    }

    /**
     * Turns a card status into feedback. 2 shows the full message and label and stops the icon
     * blinking, 0 shows the no-card message and 1 opens the format dialog, here every time; other
     * codes do nothing. takeClick also routes its mapped capture failure codes through here.
     */
    private fun showSDCardStatusMessage(code: Int) {
        when (code) {
            2 -> {
                showMessage(
                    this@NewCameraControlActivity,
                    R.id.root_view,
                    R.id.topSpace,
                    getString(R.string.sd_card_is_full_long)
                )
                ivSDCard.clearAnimation()

                tvSDCardInfo.text = getString(R.string.sd_card_is_full_short)
                tvSDCardInfo.visibility = View.VISIBLE
            }
            0 -> {
                showMessage(
                    this@NewCameraControlActivity,
                    R.id.root_view,
                    R.id.topSpace,
                    getString(R.string.no_sd_card_long)
                )

            }
            1 -> {
                showCardErrorDialog()
            }
        }
    }

    private fun quickSetting(item: Int) {
        // Applies the option tapped at row item of the sheet. The sheet closes, any SJ20 remapping
        // is applied, the controls are locked and the item is fetched again by quickSettingType,
        // so the row and the item refer to the same list that showBottomLayout built.
        BottomSheetBehavior.from(bottomSheetLayout).state = BottomSheetBehavior.STATE_COLLAPSED
        var index = item
        val powerMode =
            mCamera?.sCameraInfo?.settingValue?.get("9041")
        // Index remapping applies only to an SJ20 resolution sheet: by firmware in the power mode
        // where setting "9041" is "1", otherwise to source position 22 when only that option is
        // listed. Items with no mapping keep their own index.
        if (mCameraHelper.getCameraVersion().contains(LYCamera.SJ20) && "1" == powerMode && quickSettingType == 0) {
            mCamera?.sCameraInfo?.fwVersion?.lowercase(Locale.getDefault())?.let {
                // Firmware versions are compared part by part, as numbers where they can, lowercased
                // first so "V1.1.7" and "v1.1.7" compare the same. For example, item 2 becomes
                // index 5 below v1.1.7, but stays 2 from v1.1.7 up.
                if (JFCamera.compareFwVersion(it, "v1.1.7") < 0) {
                    //Below V1.1.7
                    when (item) {
                        1 -> index = 2
                        2 -> index = 5
                        3 -> index = 8
                    }
                } else {
                    //V1.1.7 and above
                    when (item) {
                        3 -> index = 5
                        4 -> index = 6
                        5 -> index = 7
                        6 -> index = 12
                        7 -> index = 13
                        8 -> index = 14
                        9 -> index = 19
                        10 -> index = 20
                        11 -> index = 21
                        12 -> index = 22
                    }
                }
            }
        } else if (mCameraHelper.getCameraVersion().contains(LYCamera.SJ20) && quickSettingType == 0 &&
            "2002" == getResolutionSetting()?.cmd &&
            "0" != mCamera?.sCameraInfo?.settingValue?.get("9031")) {
            index = 22
        }
        allViewEnable(false)
        setViewEnable(actionShutter, false)
        val cmd = if (quickSettingType == 0) {
            getResolutionSetting()
        } else {
            getQuickSetting()
        }

        cmd?.apply {
            // In the SJ20 power mode the resolution is sent under "9040" instead of the item's own
            // cmd, while the stored value below is still written under the item's cmd.
            val queryKey =
                if (mCameraHelper.getCameraVersion()
                        .contains(LYCamera.SJ20) && "1" == powerMode && quickSettingType == 0) {
                    "9040"
                } else {
                    this.cmd
                }

            //Hide the preview and show loading while 2002 or 9031 is applied
            if (queryKey.contentEquals("2002") || queryKey.contentEquals("9031")) {
                mVlcVideoLayout.visibility = View.INVISIBLE
                mLoading.visibility = View.VISIBLE
            }

            // The controls are unlocked whatever the outcome; on failure or a null response
            // nothing else changes and the labels keep their old values.
            mCamera?.setting(queryKey, index.toString()) { _, response ->
                allViewEnable(true)
                setViewEnable(actionShutter, true)
                setViewEnable(ivZoomIn, true)
                setViewEnable(ivZoomOut, true)
                if (response == null || !response.isSuccess) {
                    return@setting
                }
                // On success the new index is stored on this item and on the first item with the
                // same cmd in each category, so getResolutionSetting, getQuickSetting and the next
                // sheet see it. Example: SJ20 power mode, firmware v1.1.6, row 1 becomes index 2,
                // is sent as "9040" = "2" and is stored as paramValueIndex 2.
                paramValueIndex = index
                paramValue = index.toString()
                for (i in mCameraHelper.settingCategory.indices) {
                    for (j in 0 until (mCameraHelper.settingCategory[i]?.settingItem?.size ?: 0)) {
                        if (mCameraHelper.settingCategory[i]?.settingItem?.get(j)?.cmd == this.cmd) {
                            mCameraHelper.settingCategory[i]?.settingItem?.get(j)?.paramValueIndex =
                                index
                            mCameraHelper.settingCategory[i]?.settingItem?.get(j)?.paramValue =
                                index.toString()
                            break
                        }
                    }
                }
                // Labels are read from the full option list using the remapped index. A resolution
                // change also refreshes the card figures and the quick setting, which
                // getQuickSetting derives from the resolution label on C400 in mode 6, before the
                // preview restarts.
                if (quickSettingType == 0) {
                    tvResolution.text = this.list[index].value
                    updateSDCardInfo()
                    updateQuickSetting()
                } else {
                    tvQuickSettingValue.text = this.list[index].value
                }
                refreshVideo()
            }
        }
    }

    // MARK: - 拍照
    private fun takeClick() {
        // Shutter handler. Without a socket connection it only shows a toast and restarts the
        // socket. Otherwise it goes on only when the card info is absent or its status is 2 or 3.
        // It then locks the controls and calls take with the current mode, passing true unless the
        // camera is recording, in which case false stops the recording. Any exception is caught
        // and printed.
        AppLog.e(
            "socket连接",
            "==============socket是否连接=========" + SocketHelper.getInstance().isConnect
        )
        if (!SocketHelper.getInstance().isConnect) {
            ToastUtils.showShort(this, getString(R.string.camera_socket_disconnect_tip))
            SocketHelper.getInstance().startSocket()
            return
        }
        try {

            var sdCardInfo: SDCardInfo? = null
            isCaptureTimeLapse = false
            sdCardInfo = mCamera?.sCameraInfo?.sdCardInfo

            //判断SD卡状态，状态为2、3或未获取到SD卡信息时，才可以拍照
            if (sdCardInfo == null || sdCardInfo.status == 2 || sdCardInfo.status == 3) {

                allViewEnable(false)
                setViewEnable(actionShutter, false)
                var isTakePicture = mCamera?.isRecording == false
                // On stateCode 0, only mode 6 and the C110, C110_PRO, C100 and C100_PLUS firmware
                // families unlock the shutter and zoom at once; the rest stay locked here. Any
                // other result unlocks everything, and stateCodes -11, -8 and -22 are reported as
                // card statuses 2, 1 and 0.
                mCamera?.take(
                    mCamera?.cameraModel ?: 1,
                    isTakePicture
                ) { status, iCatchTransmitFileEvent ->
                    if (iCatchTransmitFileEvent != null && iCatchTransmitFileEvent.stateCode == 0) {
                        if (mCamera?.cameraModel == 6 ||
                            mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C110) == true ||
                            mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C110_PRO) == true ||
                            mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C100) == true ||
                            mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C100_PLUS_4653) == true ||
                            mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C100_PLUS) == true

                        ) {
                            setViewEnable(actionShutter, true)
                            setViewEnable(ivZoomIn, true)
                            setViewEnable(ivZoomOut, true)
                        }

                    } else {
                        setViewEnable(actionShutter, true)
                        setViewEnable(ivZoomIn, true)
                        setViewEnable(ivZoomOut, true)
                        allViewEnable(true)
                        if (iCatchTransmitFileEvent != null && iCatchTransmitFileEvent.stateCode == -11) {
                            showSDCardStatusMessage(2);
                        } else if (iCatchTransmitFileEvent != null && iCatchTransmitFileEvent.stateCode == -8) {
                            showSDCardStatusMessage(1);
                        } else if (iCatchTransmitFileEvent != null && iCatchTransmitFileEvent.stateCode == -22) {
                            showSDCardStatusMessage(0);
                        }

                    }

                }
                // Outside C400 and SJ6Ultra firmware, a mode-0 shot with card status 3 starts the
                // on-screen countdown from the quick setting index: 1 gives 3 s, 2 gives 5 s, 3
                // gives 10 s and 0 gives none. C400 and SJ6Ultra start their countdown from camera
                // events 7 and 31 instead. A null firmware version skips this block.
                if (mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C400) == false &&
                    mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.SJ6Ultra) == false
                ) {
                    if (sdCardInfo != null) {
                        if (sdCardInfo.status == 3) {
                            if (mCamera?.cameraModel == 0) {
                                val getQuickSetting = getQuickSetting()
                                if (getQuickSetting != null) {
                                    myLog("paramValueIndex:" + getQuickSetting.paramValueIndex)
                                    if (getQuickSetting.paramValueIndex > 0) {
                                        //倒计时
                                        //三秒拍照
                                        if (getQuickSetting.paramValueIndex == 1) {
                                            countDownSecond = 3
                                        }
                                        //五秒
                                        else if (getQuickSetting.paramValueIndex == 2) {
                                            countDownSecond = 5
                                        }
                                        //十秒
                                        else if (getQuickSetting.paramValueIndex == 3) {
                                            countDownSecond = 10
                                        }
                                        countDown()
                                    }

                                }
                            }
                        }
                    }
                }


            } else {
                // A card status other than 2 or 3 is reported instead of shooting, and nothing is
                // locked.
                if (mCamera?.sCameraInfo?.sdCardInfo != null) {
                    showSDCardStatusMessage(mCamera?.sCameraInfo?.sdCardInfo?.status!!)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the countdown number and starts a CountDownTimer that ticks every second. Any running
     * timer is cancelled first, so at most one runs. Modes other than 0 lock the controls here;
     * the mode-0 callers lock them before calling.
     */
    private fun countDown() {

        if (mCamera?.cameraModel != 0){
            AppLog.e("摄像头接收", "倒计时====")
            allViewEnable(false)
        }

        tvCountdown.text = countDownSecond.toString()
        tvCountdown.visibility = View.VISIBLE
        updateTextViewSize(tvCountdown)
        countDownTimer?.cancel()
        val millisInFuture: Long = 1000L * countDownSecond

        countDownTimer =
            object : CountDownTimer(millisInFuture, 1000) {
                // Rounds up so the display never drops early: 2990 ms left gives (2990 + 999) /
                // 1000 = 3, and exactly 3000 ms left also gives 3.
                override fun onTick(millisUntilFinished: Long) {
                    // 更新倒计时数字
                    val seconds = (millisUntilFinished + 999) / 1000
                    tvCountdown.text = seconds.toString()
                    startCountDownAnimation(tvCountdown)
                }

                // When the timer ends, modes other than 4 unlock the controls. Mode 4 stays locked
                // here and plays the capture animation 500 ms later. C110_PRO_AIC or SJ6Ultra
                // firmware in mode 0 also gets the delayed animation.
                override fun onFinish() {
                    tvCountdown.visibility = View.GONE
                    if (mCamera?.cameraModel != 4){
                        setViewEnable(actionShutter, true)
                        allViewEnable(true)
                    }

                    if (listOf(4).contains(mCamera?.cameraModel)) {
                        mHandler.postDelayed({
                            startScaleAndTranslateAnimation(mVlcVideoLayout)
                        }, 500)
                    }

                    if(mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C110_PRO_AIC) == true ||
                        mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.SJ6Ultra) == true
                        ) {
                        if (mCamera?.cameraModel == 0) {
                            // 处理结束后的逻辑
                            AppLog.e("拍照", "拍照动画")
                            mHandler.postDelayed({
                                startScaleAndTranslateAnimation(mVlcVideoLayout)
                            }, 500)
                        }
                    }

                }
            }

        countDownTimer?.start()
    }

    /**
     * Each tick resets the view to full size and opacity, cancels any running animation, then
     * shrinks and fades it over 1 s to match the timer interval; the end action restores full size
     * and opacity.
     */
    private fun startCountDownAnimation(textView: View) {
        textView.scaleX = 1.0f
        textView.scaleY = 1.0f
        textView.alpha = 1.0f
        textView.animate().cancel()

        textView.animate()
            .scaleX(0.0f)
            .scaleY(0.0f)
            .alpha(0.0f)
            .setDuration(1000)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction {
                textView.scaleX = 1.0f
                textView.scaleY = 1.0f
                textView.alpha = 1.0f
            }
            .start()
    }

    /**
     * Makes the view a square whose side is the text width plus all four paddings. Example: text
     * 40 px wide with 10 px padding on every side gives 80 × 80 px. The existing layoutParams
     * object is edited, and requestLayout applies it.
     */
    private fun updateTextViewSize(textView: TextView) {
        // 获取当前文本的宽度
        val textLength = textView.paint.measureText(textView.text.toString())
        val size = (textLength + textView.paddingEnd + textView.paddingStart +
                textView.paddingTop + textView.paddingBottom).toInt()
        // 动态设置宽高（假设布局参数可以接受动态调整）
        val params = textView.layoutParams
        params.height = size
        params.width = size
        textView.requestLayout()
    }

    /**
     * 设置 View 为是否可用
     * @param view View? 当前的 View
     * @param enable Boolean 是否可用
     */
    private fun setViewEnable(view: View?, enable: Boolean) {
        // Disabled views are drawn at half opacity. For a ViewGroup the whole subtree is walked
        // breadth first with a queue: groups are enabled or disabled when taken off the queue and
        // plain children right away, so nested buttons follow their parent. Only the root's alpha
        // changes.
        val alpha = if (enable) 1f else 0.5f
        view?.let {
            it.alpha = alpha
            it.isEnabled = enable
            if (it is ViewGroup) {
                val elements = LinkedList<View>()
                elements.add(it)
                while (!elements.isEmpty()) {
                    val temp = elements.removeFirst() as ViewGroup
                    temp.isEnabled = enable
                    for (i in 0 until temp.childCount) {
                        val child = temp.getChildAt(i)
                        if (child is ViewGroup) {
                            elements.offerLast(child)
                        } else {
                            child.isEnabled = enable
                        }
                    }
                }

            }
        }
    }

    /**
     * 所有 View 设置是否可用
     * @param enable Boolean 是否可用
     */
    private fun allViewEnable(enable: Boolean) {
        // The shutter is left out, so callers set it separately. At recording start, for example,
        // everything is locked here while the shutter stays usable to stop the recording.
        setViewEnable(picker, enable)
        setViewEnable(tvResolution, enable)
        setViewEnable(actionToMediaLib, enable)
        setViewEnable(actionToSetting, enable)
        setViewEnable(actionTurnOff, enable)
        setViewEnable(ivCameraMenu, enable)
        setViewEnable(tvQuickSettingTitle, enable)
        setViewEnable(tvQuickSettingValue, enable)
        setViewEnable(switchBg, enable)
        setViewEnable(ivLightMode, enable)
        setViewEnable(ivDarkMode, enable)
        setViewEnable(ivZoomIn, enable)
        setViewEnable(ivZoomOut, enable)
    }

    /**
     * 更新剩余拍照张数或者剩余可录制时间
     */
    private fun updateFreeTimeOrPicture() {
        // Refreshes the figure under the card icon 800 ms later from the card info cached on the
        // camera, and only for status 2 or 3. Modes 1, 3, 8, 9, 10 and 11 show the free recording
        // time as hh:mm:ss. Other modes show free pictures: "9999+" above 9999, "0000" for zero or
        // a non-numeric value, else the number itself, so "12000" becomes "9999+". A non-zero code
        // or the value "error" leaves the text unchanged.
        MLog.logE("record", "updateFreeTimeOrPicture")
        lifecycleScope.launch {
            delay(800)
            mCamera?.sCameraInfo?.sdCardInfo?.let { sdCardInfo ->
                if (sdCardInfo.status == 2 || sdCardInfo.status == 3) {
                    val cameraModel = mCamera?.cameraModel
                    myLog("updateFreeTimeOrPicture cameraModel:$cameraModel")
                    when (cameraModel) {
                        // 这些机型显示剩余可录制时间
                        1, 3, 8, 9, 10, 11 -> {
                            mCamera?.getFreeRecordTime { code, response ->
                                if (code == 0 && response.value != "error") {
                                    tvSDCardInfo.isVisible = true
                                    tvSDCardInfo.text = ConvertUtils.seconds2hhmmss(response.value.toLong())
                                }
                            }
                        }
                        // 其他机型显示剩余拍照张数
                        else -> {
                            MLog.logE("record", "getFreePicture")
                            mCamera?.getFreePicture { code, response ->
                                if (code == 0 && response.value != "error") {
                                    tvSDCardInfo.isVisible = true
                                    try {
                                        // toBigInteger accepts a number of any length, so a very
                                        // large count compares against 9999 without overflowing.
                                        val temp = response.value.toBigInteger()
                                        val bigInteger9999 = 9999.toBigInteger()
                                        val text = when {
                                            temp > bigInteger9999 -> "9999+"
                                            temp == 0.toBigInteger() -> "0000"
                                            else -> temp.toString()
                                        }
                                        tvSDCardInfo.text = text
                                    } catch (e: NumberFormatException) {
                                        tvSDCardInfo.text = "0000"
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the camera for card info unless a request is already pending. The flag is set only when
     * a camera exists, so a null camera cannot leave it stuck, and the callback clears it before
     * anything else. The callback skips null info and a finishing activity, then picks the icon: 0
     * for no card, 1 for error, anything else good.
     */
    private fun updateSDCardInfo() {
        if (!isUpdateSDCardInfo) {
            myLog("指令更新内存卡信息")
            isUpdateSDCardInfo = mCamera != null
            mCamera?.getSDCardInfo { _, value ->
                isUpdateSDCardInfo = false
                value?.let {
                    if (!isDestroyed && !isFinishing) {
                        ivSDCard.setImageResource(
                            when (it.status) {
                                0 -> R.mipmap.ic_new_sd_no
                                1 -> R.mipmap.ic_new_sd_error
                                else -> R.mipmap.ic_new_sd_good
                            }
                        )
                        ivSDCard.isVisible = true
                        when (it.status) {
                            // 没有内存卡
                            0 -> {
                                tvSDCardInfo.text = getString(R.string.no_sd_card_short)
                                tvSDCardInfo.isVisible = true
                                // 给个提示
                                showMessage(
                                    this@NewCameraControlActivity,
                                    R.id.root_view,
                                    R.id.topSpace,
                                    getString(R.string.no_sd_card_long)
                                )
                                // With no card the icon blinks, fading to transparent and back
                                // every second, until status 2 or 3 clears the animation.
                                AlphaAnimation(1f, 0f).apply {
                                    repeatMode = Animation.REVERSE
                                    repeatCount = Animation.INFINITE
                                    duration = 1000
                                }.also {
                                    ivSDCard.startAnimation(it)
                                }
                            }
                            // 内存卡错误
                            1 -> {
                                tvSDCardInfo.text = getString(R.string.sd_card_error)
                                tvSDCardInfo.isVisible = true
                                if (!isShowCardError) {
                                    isShowCardError = true
                                    showCardErrorDialog()
                                }
                            }
                            // 内存满了
                            2 -> {
                                ivSDCard.clearAnimation()
                                tvSDCardInfo.text = getString(R.string.sd_card_is_full_short)
                                tvSDCardInfo.isVisible = true
                                showMessage(
                                    this@NewCameraControlActivity,
                                    R.id.root_view,
                                    R.id.topSpace,
                                    getString(R.string.sd_card_is_full_long)
                                )
                            }
                            // For status 3 the text is filled by updateFreeTimeOrPicture after its
                            // delay.
                            3 -> {
                                ivSDCard.clearAnimation()
                                // 根据剩余拍照张数或者剩余时间类型，更新数值
                                updateFreeTimeOrPicture()
                                tvSDCardInfo.isVisible = true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Offers to format the card. The negative choice only closes the dialog; the positive choice
     * shows the loading dialog, locks the controls and calls formatCameraSDCard.
     */
    private fun showCardErrorDialog() {
        AlertBottomDialog.Builder(supportFragmentManager, "CARD_ERROR")
            .setTitle(getString(R.string.sd_card_error))
            .setMessage(getString(R.string.sd_card_need_format_tips))
            .setOnDialogInterface(object : AlertBottomDialog.DialogInterface {
                override fun onNegativeClick() {
                    super.onNegativeClick()
                }

                override fun onPositiveClick() {
                    super.onPositiveClick()
                    loadingDialog.showDialog()
                    setViewEnable(actionShutter, false)
                    allViewEnable(false)
                    // The controls are re-enabled either way; the "formatted" message is shown
                    // only when the camera reports success.
                    mCamera?.formatCameraSDCard { code, _ ->
                        loadingDialog.closeDialog()
                        setViewEnable(actionShutter, true)
                        allViewEnable(true)
                        if (code == 0) {
                            showMessage(
                                this@NewCameraControlActivity,
                                R.id.root_view,
                                R.id.topSpace,
                                getString(R.string.sd_card_has_been_formatted)
                            )
                        }
                        // 更新数据，显示内存卡状态和剩余时间/剩余拍照张数
                        updateSDCardInfo()
                    }
                }
            })
            .show()
    }

    /**
     * Handles the return to the foreground. Outside a trip to another screen the resume is
     * counted, and a count of 0 marks isRestart so the player is released when it replays. The tip
     * dialog is dismissed when connected, the capture state is synced through getCamModel, the
     * camera is resumed and the preview refreshed unless returning from the media library. The
     * trip flags are cleared last, so the next onPause counts again.
     */
    override fun onResume() {
        super.onResume()
        if (!isJumpActivity) {
            if (activityCount == 0) {
                isRestart = true
                AppLog.e("后台切换", "app从后台切换到前台")
            }
            activityCount++
        }
        isResume = true
        AppLog.e("播放", "重新刷流======onResume")
        if (mCameraHelper.isConnection) {
            DialogUtils.dismissTipDialog()
        }
        //重置相机标识
        CameraConnectConstants.isJumpCameraActivity = true
        isVisiable = true
        getCamModel()
        mCamera?.onResume()
        if (!isJumpMedia && isResume) {
            refreshVideo()
            isResume = false
        }
        isJumpMedia = false
        isJumpActivity = false
    }

    /**
     * Applies only to C400 or SJ6Ultra firmware while the socket is not connected. The mode is
     * queried, and on code 0, if the camera is not capturing, the UI leaves any shoot or capture
     * state: shootStop in mode 6, captureStop in mode 0. A null isCapture changes nothing.
     */
    private fun getCamModel() {
        //判断是否是6ultra,c400胶片相机状态同步
        if (mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C400) == true
            || mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.SJ6Ultra) == true
        ) {
            if (!SocketHelper.getInstance().isConnect) {
                mCamera?.getModel(object : ISCameraCallBack<Boolean> {
                    override fun callBack(code: Int, isCapture: Boolean?) {
                        if (code != 0) {
                            return
                        }
                        val cameraModel = mCamera?.cameraModel
                        // 6 and 0 are the camera's modes whose running action is stopped
                        if (cameraModel == 6) {
                            if (isCapture == false) {
                                shootStop()
                            }
                        } else if (cameraModel == 0 && isCapture == false) {
                            captureStop()
                        }
                    }
                })
            }
        }

    }

    /**
     * Every pause stops the preview and pauses the camera; the count drops only when leaving for
     * real, not on a trip to another screen of this app.
     */
    override fun onPause() {
        super.onPause()
        if (!isJumpActivity) {
            activityCount--
            if (activityCount == 0) {
                AppLog.e("后台切换", "从前台切换到后台")
            }
        }
        isRefreshActionShutter = false
        isVisiable = false
        MLog.logE("播放", "========NewCameraControlActivity===onPause")
        stopVideo()
        mCamera?.onPause()
    }

    override fun onDestroy() {
        // Every timer is cancelled before the camera callbacks are detached. Setting them to null
        // stops the camera calling into this destroyed activity.
        countDownTimer?.cancel()
        mCamera?.addRecordeTimeListener(null)
        mCamera?.addBatteryStateListener(null)
        // Next the loading dialog and the keep-screen-on flag are cleared, and a RefreshMediaEvent
        // is posted when LocalMediaFragment.isDownloadFile is set. The player is released before
        // super.onDestroy, and SCamera.reSet runs last.
        loadingDialog?.dismiss()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (LocalMediaFragment.isDownloadFile) {
            EventBusUtils.post(RefreshMediaEvent())
        }
        mPlayer?.release()
        super.onDestroy()
        mTipDialog?.dismiss()
        AppLog.e("event接口====", "onDestroy")
        SCamera.reSet()
    }

    /**
     * Plays the camera's videoPlayUrl, or an empty URL when there is no camera; nothing plays once
     * the activity is finishing. The player is told to release first after a Wi-Fi break or a
     * restart. isRestart is cleared here, while isWifiBreak waits for onBufferReady.
     */
    private fun playVideo() {
        if (isFinishing) return
        AppLog.e("播放", "============playVideo======isWifiBreak=====" + isWifiBreak + "========isRestart===" + isRestart)
        val release = isWifiBreak || isRestart
        MLog.logE("播放", "播放地址===" + mCamera?.videoPlayUrl + "=============是否release====" + release)
        if (mPlayer != null) {
            mPlayer?.playByUrl(mCamera?.videoPlayUrl ?: "", release)
        }
        isRestart = false
    }

    private fun stopVideo() {
        MLog.logE("播放", "停止播放=====stopVideo")
        mPlayer?.stop()
    }

    /**
     * Maps camera events to UI states. 100 and 16 unlock after a full or absent card, and 1006
     * means low battery. 1, 5, 17, 21, 23 and 25 enter recording, while 2, 6, 18, 22, 24 and 26
     * leave it. 7, 31, 3, 14, 4, 8 and 15 drive timed shots, captures and shoots. 9 restarts the
     * preview and 1002 shows charging. Other codes are ignored.
     */
    override fun onCameraEvent(event: Int) {
        MLog.logE("摄像头接收", "当前Event:$event")
        when (event) {
            100 -> { //sd卡已满
                if (countDownTimer != null)
                    countDownTimer?.cancel()
                actionShutter.setState(RecordView.State.NORMAL)
                setViewEnable(actionShutter,true)
                allViewEnable(true)
                tvRecordTime.visibility = View.GONE
                setSensorSwitchVisibility(true)
                tvSDCardInfo.text = getString(R.string.sd_card_is_full_short)
                tvSDCardInfo.visibility = View.VISIBLE
                showMessage(this, R.id.root_view, R.id.topSpace, getString(R.string.sd_card_is_full_long))
            }
            16 -> { //无sd卡
                setViewEnable(actionShutter,true)
                allViewEnable(true)
                showMessage(this, R.id.root_view, R.id.topSpace, getString(R.string.no_sd_card_long))
            }
            1006 -> {
                lowBattery()
            }
            // During recording the shutter stays enabled so it can stop the recording, while every
            // other control and zoom is locked. The timer starts at 00:00:00 and the sensor switch
            // hides.
            1, 5, 17, 21, 23, 25 -> { //开始录制
                setViewEnable(actionShutter, true)
                setViewEnable(ivZoomIn, false)
                setViewEnable(ivZoomOut, false)
                actionShutter.setState(RecordView.State.RECORDING)
                AppLog.e("获取录制状态","====onCameraEvent=============RecordView.State.RECORDING")
                tvRecordTime.text = "00:00:00"
                allViewEnable(false)
                tvRecordTime.visibility = View.VISIBLE
                setSensorSwitchVisibility(false)

            }
            // Recording stopped: the shutter returns to NORMAL, the controls unlock, the timer
            // hides, the sensor switch returns and the card figures refresh.
            2, 6, 18, 22, 24, 26 -> { //停止录制
                MLog.logE("摄像头录制", "录制停止")
                actionShutter.setState(RecordView.State.NORMAL)
                allViewEnable(true)
                setViewEnable(actionShutter, true)
                tvRecordTime.visibility = View.GONE
                setSensorSwitchVisibility(true)
                updateSDCardInfo()
            }
            // C400 and SJ6Ultra countdown: quick setting index 0 gives 3 s, 1 gives 5 s and 2
            // gives 10 s, one step lower than the mode-0 mapping in takeClick and event 3. Other
            // firmware only gets the locked UI with a RECORDING shutter.
            7, 31 -> {
                allViewEnable(false)
                setViewEnable(actionShutter, true)
                actionShutter.setState(RecordView.State.RECORDING)
                if (mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C400) == true || mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.SJ6Ultra) == true) {
                    val quickSetting = getQuickSetting()
                    if (quickSetting != null) {
                        myLog("paramValueIndex:" + quickSetting.paramValueIndex)
                        if (quickSetting.paramValueIndex == 0) {
                            countDownSecond = 3
                        } else if (quickSetting.paramValueIndex == 1) {
                            countDownSecond = 5
                        } else if (quickSetting.paramValueIndex == 2) {
                            countDownSecond = 10
                        }
                        countDown()
                    }
                }
            }

            // Mode 4 is excluded here; for it, the countdown's onFinish plays the animation
            // instead.
            4 -> {
                if (mCamera?.cameraModel != 4) {
                    captureStop()
                }
            }
            // Time-lapse stop: the controls unlock, the shutter returns to NORMAL and the card
            // refreshes; on C400 or SJ6Ultra the countdown is also cleared.
            8 -> {
                isCaptureTimeLapse = true
                AppLog.e("倒计时", "==========EVENT_CAPTURE_TIMELAPSE_STOP=========")
                allViewEnable(true)
                setViewEnable(actionShutter, true)
                actionShutter.setState(RecordView.State.NORMAL)
                updateSDCardInfo()
                if (mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C400) == true || mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.SJ6Ultra) == true) {
                    tvCountdown.clearAnimation()
                    tvCountdown.visibility = View.GONE
                    countDownTimer?.cancel()
                }
            }
            // A shoot start in mode 6 locks everything; C400 and SJ6Ultra also show the capturing
            // popup, which shootStop dismisses on event 15.
            14 -> {
                if (mCamera?.cameraModel == 6) {
                    setViewEnable(actionShutter, false)
                    allViewEnable(false)
                    if (mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C400) == true || mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.SJ6Ultra) == true) {
                        showCaptureShootTip()
                    }
                }
            }
            15 -> {
                shootStop()
            }
            // Camera self-timer in mode 0: everything is locked, and countDown runs for index 1
            // with 3 s, 2 with 5 s and 3 with 10 s; index 0 starts no countdown.
            3 -> {//倒计时开始
                if (mCamera?.cameraModel == 0) {
                    setViewEnable(actionShutter, false)
                    allViewEnable(false)
                    val quickSetting = getQuickSetting()
                    if (quickSetting != null) {
                        myLog("paramValueIndex:${quickSetting.paramValueIndex}")
                        if (quickSetting.paramValueIndex > 0) {
                            if (quickSetting.paramValueIndex == 1) {
                                countDownSecond = 3
                            } else if (quickSetting.paramValueIndex == 2) {
                                countDownSecond = 5
                            } else if (quickSetting.paramValueIndex == 3) {
                                countDownSecond = 10
                            }
                            if (mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C110_PRO_AIC) == true) {
                                isTimeCapture = true
                            } else if (mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.SJ6Ultra) == true) {
                                isTimeCapture = true
                            }
                            countDown()
                        }
                    }
                }
            }
            9 -> {//重新刷流
                AppLog.e("播放", "重新刷流======Event==========")
                refreshVideo()
            }
            1002 -> { //充电中
                ivBattery.setImageResource(R.mipmap.ic_new_battery_charging)
                ivBattery.clearAnimation()
            }
        }
    }

    /**
     * Returns the UI to idle after a capture. The popup closes, and the capture animation plays
     * unless a timed capture's countdown already played it. isTimeCapture is cleared on the two
     * firmware families that set it, and the controls, sensor switch, card figures and countdown
     * are reset.
     */
    private fun captureStop() {
        mTipDialog?.dismiss()

        if (!isTimeCapture) {
            startScaleAndTranslateAnimation(mVlcVideoLayout)
        }
        allViewEnable(true)
        var isC110Pro = (mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C110_PRO_AIC) == true)
        if (!isC110Pro) {
           var isSj6Ultra= (mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.SJ6Ultra) == true)
            if (isSj6Ultra){
                isTimeCapture = false
            }
        } else {
            isTimeCapture = false
        }
        setViewEnable(actionShutter, true)
        allViewEnable(true)
        setSensorSwitchVisibility(true)
        updateSDCardInfo()
        tvCountdown.clearAnimation()
        tvCountdown.visibility = View.GONE
        countDownTimer?.cancel()

    }


    /**
     * Ends a shoot: the controls unlock and the card refreshes. The popup is dismissed and
     * forgotten only on C400 and SJ6Ultra, the firmware that shows it at event 14.
     */
    private fun shootStop() {
        allViewEnable(true)
        setViewEnable(actionShutter, true)
        updateSDCardInfo()
        var isC400 = (mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C400) == true)
        if (!isC400) {
            var isSj6Ultra= (mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.SJ6Ultra) == true)
            if (!isSj6Ultra){
                return
            }
        }


        mTipDialog?.dismiss()
        mTipDialog = null
    }

    /**
     * popup is declared before the call so the dismiss lambda can compare against it. mTipDialog
     * is cleared only if it still holds this popup, so dismissing an older popup cannot drop a
     * newer one. The cancel choice dismisses through mTipDialog, and OK does nothing further.
     */
    private fun showCaptureShootTip() {
        var text = getString(R.string.captureing)
        var popup: BasePopupView? = null
        popup = DialogUtils.showCenterAlertDialog(
            this,
            text,
            isHasCancel = true,
            onUnOk = {
                mTipDialog?.dismiss()
            },
            onOk = {
            },
            onDialogDismiss = {
                if (mTipDialog === popup) {
                    mTipDialog = null
                }
            }
        )
        mTipDialog = popup
        mTipDialog?.show()
    }

    /**
     * Dispatches clicks by view id. Apart from back and the root and video taps, each action first
     * requires isCameraConnected and otherwise does nothing.
     */
    override fun onClick(v: View?) {
        when {
            v?.id == R.id.action_shutter -> {
                if (!isCameraConnected()) {
                    return
                }
                takeClick()
            }

            v?.id == R.id.tv_resolution -> {
                if (!isCameraConnected()) {
                    return
                }
                val cameraModel = mCamera?.cameraModel?:return
                // With vertical video on, the resolution sheet is refused in modes other than 0,
                // 6, 4, 8 and 5 and a message is shown instead; otherwise it opens with
                // quickSettingType 0.
                val isAllowVertialVideo = listOf(0, 6, 4, 8, 5).contains(cameraModel).not()
                if (mCameraHelper.isVerticalVideoOpen && isAllowVertialVideo) {
                    val str = getString(R.string.vertival_close_tip)
                    showMessage(
                        this,R.id.root_view,R.id.topSpace,str
                    )
                    return
                }
                quickSettingType = 0
                showBottomLayout()
            }

            v?.id == R.id.root_view || v?.id == R.id.video_layout -> {
                if (BottomSheetBehavior.from(bottomSheetLayout).state == BottomSheetBehavior.STATE_EXPANDED) {
                    BottomSheetBehavior.from(bottomSheetLayout).state = BottomSheetBehavior.STATE_COLLAPSED
                }
                // The overlay controls toggle only in landscape; onConfigurationChanged shows them
                // again on the return to portrait.
                if(resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
                    isShow = !isShow
                    uiShow(isShow)
                }
            }

            v?.id == R.id.action_back -> {
                if (BottomSheetBehavior.from(bottomSheetLayout).state == BottomSheetBehavior.STATE_EXPANDED) {
                    BottomSheetBehavior.from(bottomSheetLayout).state = BottomSheetBehavior.STATE_COLLAPSED
                } else {
                    onBackPressedDispatcher.onBackPressed()
                }
            }

            v?.id == R.id.action_to_setting -> {
                if (!isCameraConnected()) {
                    return
                }
                // An open sheet is collapsed instead of opening settings. Otherwise both flags are
                // set so the trip is not counted as going to the background and onRestart re-reads
                // the labels; RESULT_OK from that screen closes this one.
                if (BottomSheetBehavior.from(bottomSheetLayout).state == BottomSheetBehavior.STATE_EXPANDED) {
                    BottomSheetBehavior.from(bottomSheetLayout).state = BottomSheetBehavior.STATE_COLLAPSED
                } else {
                    isJumpActivity = true
                    isJumpToSetting = true
                    startCameraSettingForResult.launch(Intent(this, NewCameraSettingActivity::class.java))
                }
            }

            v?.id == R.id.action_turn_off -> {
                if (!isCameraConnected()) {
                    return
                }
               AlertBottomDialog.Builder(supportFragmentManager, "TURN_OFF")
                    .setMessage(getString(R.string.shutdown_camera_tip))
                    .setOnDialogInterface(object : AlertBottomDialog.DialogInterface {
                        override fun onNegativeClick() {
                            super.onNegativeClick()
                        }

                        // shutdownAndFinish runs in lifecycleScope, so it is cancelled if the
                        // activity is destroyed first.
                        override fun onPositiveClick() {
                            super.onPositiveClick()
                            lifecycleScope.launch {
                                this@NewCameraControlActivity.shutdownAndFinish()
                            }
                        }
                    })
                    .show()
            }

            v?.id == R.id.tv_quick_setting_title||v?.id == R.id.tv_quick_setting_value -> {
                if (!isCameraConnected()) {
                    return
                }
                quickSettingType = 1
                showBottomLayout()
            }
            v?.id == R.id.iv_camera_menu -> {
                if (!isCameraConnected()) {
                    return
                }
                // Type 3 makes showBottomLayout show the mode grid.
                quickSettingType = 3
                showBottomLayout()
            }

            v?.id == R.id.action_light_mode -> {
                if (!isCameraConnected()) {
                    return
                }
                // Only the unselected sensor button acts, so tapping the active sensor sends
                // nothing.
                if (!ivLightMode.isSelected) {
                    switchSensor()
                }
            }

            v?.id == R.id.action_dark_mode -> {
                if (!isCameraConnected()) {
                    return
                }
                if (!ivDarkMode.isSelected) {
                    switchSensor()
                }
            }

            v?.id == R.id.action_to_media_lib -> {
                if (!isCameraConnected()) {
                    return
                }
                // Without card info the status falls back to 0, and the no-card message shows.
                val sdCardInfo =  mCamera?.sCameraInfo?.sdCardInfo
                if(sdCardInfo == null){
                    val status = mCamera?.sCameraInfo?.sdCardInfo?.status?:0
                    showSDCardStatusMessage(status)
                    return
                }
                if(sdCardInfo.status!=2&&sdCardInfo.status!=3){
                    val status = mCamera?.sCameraInfo?.sdCardInfo?.status?:0
                    showSDCardStatusMessage(status)
                }else if (Build.VERSION.SDK_INT<=29) {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        isJumpActivity = true
                        isJumpMedia = true
                        startActivity(Intent(this, NewCameraMediaActivity::class.java))
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    ) {
                        AlertBottomDialog.Builder(supportFragmentManager, "REQUEST_PERMISSION")
                            .setTitle(getString(R.string.storage_permissions))
                            .setMessage(getString(R.string.purpose_storage_permissions))
                            .setNegativeText(getString(R.string.ok))
                            .setOnDialogInterface(object : AlertBottomDialog.DialogInterface {
                                override fun onNegativeClick() {
                                    super.onNegativeClick()
                                }

                                override fun onPositiveClick() {
                                    super.onPositiveClick()
                                    val intent = Intent()
                                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    val uri: Uri = Uri.fromParts("package", packageName, null)
                                    intent.data = uri
                                    startActivity(intent)
                                }
                            })
                            .show()
                    } else {
                        AlertBottomDialog.Builder(supportFragmentManager, "REQUEST_PERMISSION")
                            .setTitle(getString(R.string.storage_permissions))
                            .setMessage(getString(R.string.purpose_storage_permissions))
                            .setNegativeText(getString(R.string.ok))
                            .setOnDialogInterface(object : AlertBottomDialog.DialogInterface {
                                override fun onNegativeClick() {
                                    super.onNegativeClick()
                                }

                                override fun onPositiveClick() {
                                    super.onPositiveClick()
                                    requestPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                }
                            })
                            .show()
                    }
                }else{
                    isJumpActivity = true
                    isJumpMedia = true
                    startActivity(Intent(this, NewCameraMediaActivity::class.java))
                }
            }
        }
    }

    /**
     * Receives the recording time from the camera. Ticks are dropped while the screen is not
     * visible. The first tick after a resume shows the timer, sets the shutter to RECORDING and
     * recolours it, and every tick writes SCUtils.formatTime(time).
     */
    override fun onRecordeTime(time: Int) {
        if(!isVisiable){
            return
        }
        if(tvRecordTime.visibility != View.VISIBLE){
            tvRecordTime.text ="00:00:00"
            tvRecordTime.visibility = View.VISIBLE
        }
        if(tvRecordTime.visibility ==View.VISIBLE){
            if(!isRefreshActionShutter){
                isRefreshActionShutter = true
                actionShutter.state = RecordView.State.RECORDING
                showActionShutterUi()
            }
            val format = SCUtils.formatTime(time)
            tvRecordTime.text = format
            // In mode 9 the capture animation plays whenever the value formatTimeHHmmssReverse
            // returns for the shown time is a positive multiple of the interval. The interval is
            // 10 for quick setting index 1, 30 for 2, 60 for 3 and 5 otherwise. Example: index 2
            // and a value of 60 give 60 % 30 = 0, so it plays.
            if(mCamera?.cameraModel==9){
                var second = 5
                getQuickSetting()?.let {
                    LogUtils.e("录像拍照","当前时间==="+format+"=====paramValueIndex==="+it.paramValueIndex)
                    if(it.paramValueIndex>0){
                        if(it.paramValueIndex==1){
                            second = 10
                        }else if(it.paramValueIndex==2){
                            second = 30
                        }else if(it.paramValueIndex==3){
                            second = 60
                        }
                    }
                }
                val hhmmssReverse = formatTimeHHmmssReverse(format ?: "")
                if(hhmmssReverse>0){
                    if(hhmmssReverse%second==0){
                        startScaleAndTranslateAnimation(mVlcVideoLayout)
                    }
                }
            }
        }
    }

    /**
     * 电池状态监听器
     */
    override fun batteryStateCallback(state: Int) {

        // Battery states: 5 shows charging, 0 full and 1 to 3 the lower steps, each stopping any
        // low-battery blink; 4 calls lowBattery. Other values are ignored.
        when (state) {
            5 -> {
                ivBattery.setImageResource(R.mipmap.ic_new_battery_charging)
                ivBattery.clearAnimation()
            }

            0 -> {
                ivBattery.setImageResource(R.mipmap.ic_new_battery_full)
                ivBattery.clearAnimation()
            }

            1 -> {
                ivBattery.setImageResource(R.mipmap.ic_new_battery_1)
                ivBattery.clearAnimation()
            }

            2 -> {
                ivBattery.setImageResource(R.mipmap.ic_new_battery_2)
                ivBattery.clearAnimation()
            }

            3 -> {
                ivBattery.setImageResource(R.mipmap.ic_new_battery_3)
                ivBattery.clearAnimation()
            }

            4 -> {
                lowBattery()
            }
        }
    }

    /**
     * 电池低
     */
    private fun lowBattery() {
        // Each call shows the warning and the low icon and starts the blink. The animation is
        // built once, fading out and back every second without end, and reused afterwards; a
        // normal state from batteryStateCallback or event 1002 stops it.
        val tip = getString(R.string.the_camera_battery_is_low_please_charge_it_in_time)
        showMessage(this@NewCameraControlActivity, R.id.root_view, R.id.topSpace, tip)

        ivBattery.setImageResource(R.mipmap.ic_new_battery_4)

        if (lowBatteryAnimation == null) {
            lowBatteryAnimation = AlphaAnimation(1f, 0f)
            lowBatteryAnimation?.repeatMode = Animation.REVERSE
            lowBatteryAnimation?.repeatCount = Animation.INFINITE
            lowBatteryAnimation?.duration = 1000L
            ivBattery.startAnimation(lowBatteryAnimation)
        } else {
            lowBatteryAnimation?.let { ivBattery.startAnimation(it) }
        }
    }

    /**
     * Handles rotation without recreating the activity: the preview restarts, and going back to
     * portrait restores controls hidden by the landscape tap toggle.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLog.e("播放", "重新刷流======onConfigurationChanged")
        refreshVideo()

        val isVisible = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT

        if (isVisible && !isShow) {
            isShow = true
            uiShow(true)
        }
    }

    /**
     * 视频播放界面显示
     */
    private fun uiShow(isShow: Boolean) {
        // Shows or hides the overlay. When shown, the zoom buttons go through showZoom so the
        // support rules still apply, and the record timer changes only if it has text. A visible
        // countdown is made INVISIBLE rather than GONE, so showing the overlay again restores only
        // a countdown this method hid.
        action_back.visibility = if (isShow) View.VISIBLE else View.GONE
        actionTurnOff.visibility = if (isShow) View.VISIBLE else View.GONE
        actionToSetting.visibility = if (isShow) View.VISIBLE else View.GONE
        ivBattery.visibility = if (isShow) View.VISIBLE else View.GONE
        ivSDCard.visibility = if (isShow) View.VISIBLE else View.GONE
        tvSDCardInfo.visibility = if (isShow) View.VISIBLE else View.GONE
        actionToMediaLib.visibility = if (isShow) View.VISIBLE else View.GONE
        actionShutter.visibility = if (isShow) View.VISIBLE else View.GONE
        tvResolution.visibility = if (isShow) View.VISIBLE else View.GONE
        if (isShow) {
            showZoom()
        } else {
            ivZoomIn.visibility = View.GONE
            ivZoomOut.visibility = View.GONE
        }
        if (tvRecordTime.text.isNotEmpty()) tvRecordTime.visibility = if (isShow) View.VISIBLE else View.GONE
        tvQuickSettingValue.visibility = if (isShow) View.VISIBLE else View.GONE
        tvQuickSettingTitle.visibility = if (isShow) View.VISIBLE else View.GONE
        picker.visibility = if (isShow) View.VISIBLE else View.GONE
        ivCameraMenu.visibility = if (isShow) View.VISIBLE else View.GONE
        if (!isShow && tvCountdown.isVisible) {
            tvCountdown.visibility = View.INVISIBLE
        } else if (isShow && tvCountdown.visibility == View.INVISIBLE) {
            tvCountdown.visibility = View.VISIBLE
        }

        setSensorSwitchVisibility(isShow)
    }

    /**
     * 执行缩放动画
     */
    private fun startScaleAndTranslateAnimation(source: View, onRes: (() -> Unit)? = null) {
        // TakePhotoAnimationRunnable.obtain builds the animation for source, passing onRes on;
        // posting it to the view runs it from the UI thread's message queue.
        val runnable = TakePhotoAnimationRunnable.obtain(source, onRes)
        source.post(runnable)
    }

    /**
     * 开启wifi保活
     */
    private fun toStartWifiKeepAlive() {
        // Starts WifiKeepAliveService when notifications are allowed. On Android 13 and later
        // without them, the notification permission is requested unless an earlier denial was
        // saved under "isDeniedNotifyPermission". The tip layout shows during the request; a grant
        // starts the service and clears the mark, and a denial stores "1". On earlier versions
        // with notifications off, nothing starts.
        val isNoticeOpen = isNotifyOpen(this)

        if (isNoticeOpen) {
            WifiKeepAliveService.startService(this)
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (SharedPreferenceUtil.getString(this, "isDeniedNotifyPermission", "") == "1") return

                mNotifyLayout.visibility = View.VISIBLE
                XXPermissions.with(this)
                    .permission(android.Manifest.permission.POST_NOTIFICATIONS)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                            if (allGranted) {
                                SharedPreferenceUtil.putString(this@NewCameraControlActivity, "isDeniedNotifyPermission", "")
                                WifiKeepAliveService.startService(this@NewCameraControlActivity)
                            }
                            mNotifyLayout.visibility = View.GONE
                        }

                        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                            super.onDenied(permissions, doNotAskAgain)
                            SharedPreferenceUtil.putString(this@NewCameraControlActivity, "isDeniedNotifyPermission", "1")
                            mNotifyLayout.visibility = View.GONE
                        }
                    })
            }
        }
    }

    /**
     * Supplies the layout resource for this screen to the base activity.
     */
    override fun getLayoutId(): Int = R.layout.activity_new_camera_control
}
