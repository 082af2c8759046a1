package org.prirelio.sjcam.zone.ui.activity.camerControl

import android.annotation.SuppressLint
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.view.ActionMode
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.legacy.widget.Space
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.adapter.CameraSettingAdapter
import org.prirelio.sjcam.zone.adapter.NewCameraModelAdapter
import org.prirelio.sjcam.zone.camera.ISCRecodeTime
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback
import org.prirelio.sjcam.zone.expansion.dp2px
import org.prirelio.sjcam.zone.icatch.AppLog
import org.prirelio.sjcam.zone.ui.activity.base.LyCameraControlBaseActivity
import org.prirelio.sjcam.zone.utils.LoadingUtils
import org.prirelio.sjcam.zone.view.HorizontalPicker
import org.prirelio.sjcam.zone.view.LoadingDialog
import org.prirelio.sjcam.zone.view.RecordView
import org.videolan.libvlc.util.VLCVideoLayout

/**
 * The zoom buttons use raw touch listeners that never call `performClick`.
 */
@SuppressLint("ClickableViewAccessibility")
class NewCameraControlActivity: LyCameraControlBaseActivity() , View.OnClickListener,
    ISCRecodeTime,
    SCBatteryStateCallback {


    private val cmdExecutor = ThreadPoolUtils()

    private lateinit var recyclerView:RecyclerView

    private lateinit var cameraSettingAdapter: CameraSettingAdapter
    private lateinit var cameraModelAdapter: NewCameraModelAdapter
    private lateinit var loadingDialog: LoadingDialog

    private lateinit var action_back: ImageView
    private lateinit var picker: HorizontalPicker
    private lateinit var topSpace: Space
    private lateinit var mLoading: ProgressBar
    private lateinit var actionShutter: RecordView
    private lateinit var tvResolution: TextView
    private lateinit var actionToSetting: ImageView
    private lateinit var actionTurnOff: ImageView
    private lateinit var actionToMediaLib: ImageView
    private lateinit var tvRecordTime: TextView
    private lateinit var tvSettingTitle: TextView
    private lateinit var ivCameraMenu: ImageView
    private lateinit var tvCountdown: TextView
    private lateinit var ivBattery: ImageView
    private lateinit var ivDarkMode: ImageView
    private lateinit var ivLightMode: ImageView
    private lateinit var ivZoomIn: ImageView
    private lateinit var ivZoomOut: ImageView
    private lateinit var ivSDCard: ImageView
    private lateinit var tvSDCardInfo: TextView
    private lateinit var switchBg: View
    private lateinit var tvQuickSettingTitle: TextView
    private lateinit var tvQuickSettingValue: TextView
    private lateinit var mVideoLayout: FrameLayout
    private lateinit var mVlcVideoLayout: VLCVideoLayout
    private lateinit var mContentView: ConstraintLayout
    private lateinit var mNotifyLayout: CardView
    private var checkedIndex = 0
    private var isJumpMedia = false
    private var isJumpToSetting = false
    private var isVisiable = false


    // 切换分辨率
    private fun changeResolution(p: Int){
        // `checkedIndex` indexes either the old resolution item list or `resolutionParam`,
        // depending on `useNewParams`, so it must be in range for whichever list is active.
        val id = if (!useNewParams){
            mCameraProperties.cameraSetting!!.resolutionItems[checkedIndex]
        } else {
            mCameraProperties.resolutionParam[checkedIndex]?.getId()
        }
        mCamera?.setParamId(id)
    }

    // 截图
    private fun captrue() {
        cmdExecutor.submitSerial {
            mCamera?.capturePhoto()
        }
    }

    private fun startRecord() {
        cmdExecutor.submitSerial {
            mCamera?.startRecord()
        }
    }

    private fun stopRecord() {
        cmdExecutor.submitSerial {
            mCamera?.stopRecord()
        }
    }

    private fun initCamera() {
        tips("正在初始化...")
        // Keeps the screen on while the camera is in use. `onDestroy` clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mLoading.visibility = View.VISIBLE
        mLoading.scaleX = 1f
        mLoading.scaleY = 1f
        // Set before `doDelay` queues the block, so the mode switch and callback registration run
        // with this 3000 value in place.
        cmdExecutor.scheduledTime = 3000
        loadingDialog.show()
        cmdExecutor.doDelay {
            // Forced with `ignore = true`, so the first mode is applied even when
            // `currentModelIndex` already matches `currentModePosition`.
            changeCameraModel(currentModelIndex, true, OnShowCastScreenCallback)
            mCamera?.setSCAppInBackground(false)
            mCamera?.setRecodeTimeCB(this)
            mCamera?.setBatteryStateCallback(this)
        }
    }

    override fun onBackPressed() {
       // While a shooting countdown is showing, back cancels the timer and pending shoot instead
       // of leaving. Otherwise back acts exactly like the turn-off button.
       if (tvCountdown.isVisible){
           mCamera?.cancelTimer()
           shootTask?.cancel()
           isTimerTakeContinue = false
            setViewInvisable(tvCountdown,shutterCountDown?.cancel())
       }else{
           actionTurnOff.performClick()
       }

    }

    override fun onDestroy() {
        // The executor is shut down and every timer and task cancelled before the camera callbacks
        // are detached. Setting them to null stops the camera calling into this destroyed
        // activity.
        cmdExecutor.shutdown()
        shutterCountDown?.cancel()
        shootTask?.cancel()
        loopShootTask?.cancel()
        countDownTimer?.cancel()
        mCamera?.removeCastScreenCallback(this)
        mCamera?.setRecodeTimeCB(null)
        mCamera?.setBatteryStateCallback(null)
        cancelTakePicture = true
        loadingDialog.dismiss()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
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

    private lateinit var bottomSheetLayout: ConstraintLayout

    private var currentModelIndex = 0

    private fun getModels(cameraSetting: CameraSettingBeans): List<CameraSetting> {
        // A null `workModes` yields an empty list. A null `type` throws here, and `type` must
        // parse as an Int.
        return cameraSetting.workModes?.map {
            CameraSetting("${it.name}","${it.icon}","",it.type!!.toInt(),false)
        } ?: listOf()

    }
    /**
     * Switches the camera to work mode `index` and rebuilds the preview. If `index` is already the
     * current mode and `ignore` is false, only `onRes` runs. Passing `ignore = true` forces a full
     * switch to the same mode, as `initCamera` and `onRestart` do.
     */
    private fun changeCameraModel(index: Int,ignore:Boolean = false,onRes:()->Unit = {}) {
        mLoading.visibility = View.VISIBLE
        if (currentModePosition == index && !ignore){
            onRes()
            return
        }
        tips("正在切换模式...")
        cmdExecutor.submitSerial {
            currentModelIndex = index
            currentModePosition = currentModelIndex
            setViewEnable(actionShutter,false,true)
            actionTurnOff.isEnabled = false
            actionTurnOff.alpha = 0.5f
            val cameraProperties = mCameraProperties
            tips("切换成功")
            if (checkConnect()) {
                // `currentModeTypes[index]` must fit in a byte. Values above 127 wrap to negative
                // bytes.
                mCamera?.switchWorkMode(currentModeTypes[index].toByte())
                // An offline download plays the first archive's local path with a "file:" prefix.
                // Otherwise Android 11 (API R) alone takes `getPreviewUrl(this)` and every other
                // level takes the stream path.
                val videoUrl = if (checkOfflineDownload()){
                    "file:${cameraProperties.onlineArchives[0].localPath}"
                }else{
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R){
                        SCUtils.getPreviewUrl(this)
                    }else{
                        SCUtils.getStreamPath()
                    }
                }
                mCameraProperties.previewUrl = videoUrl
                // In the connected branch, `onRes` runs first, then 80 ms pass before the
                // resolution, controls and player are refreshed.
                lifecycleScope.launch {
                    onRes()
                    delay(80)
                    changeResolutionUi()
                    initControlUi(cameraProperties)
                    airKissVideo(videoUrl)
                }
            } else {
                changeResolutionUi()
                initControlUi(cameraProperties)
                airKissVideo(mCameraProperties.previewUrl)
            }
        }
    }

    override fun initData() {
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
        // Picking the mode already active does nothing beyond showing the progress bar, because of
        // the early return in `changeCameraModel`.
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
        // DOWN sends 1 to zoom in and UP sends 0 to stop, so zoom runs only while the button is
        // held. Returning true consumes DOWN, which is needed for the UP event to reach this
        // listener.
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
        // Same press-and-hold pattern as zoom in, with 2 for zoom out and 0 to stop.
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
        findViewById<View>(R.id.root_view).setOnClickListener(this)
        mVideoLayout = findViewById(R.id.video_layout)
        mVideoLayout.setOnClickListener(this)
        findViewById<View>(R.id.action_to_media_lib)
            .setOnClickListener(this)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        cameraSettingAdapter = CameraSettingAdapter()
        cameraSettingAdapter.setOnItemClickListener { _, _, p ->
            quickSetting(p)
        }
        cameraModelAdapter = NewCameraModelAdapter()
        // Collapses the sheet before switching so the mode list does not stay open during the
        // switch.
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
                            // Posted so the scroll runs after the expanded list has been laid out,
                            // putting the checked row 140 dp from the top.
                            recyclerView.post {
                                (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                                    checkedIndex,
                                    dp2px(140)
                                )
                            }
                            // The back callback is enabled only while the sheet is expanded. Other
                            // states, such as dragging or settling, leave it unchanged.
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

    override fun onClick(v: View?) {
    }

    override fun onRecodeTimeCallback(l: Long) {
    }

    override fun onBatteryStateCallback(i: Int) {

    }


    private var isRestart = false

    override fun onRestart() {
        super.onRestart()
        isRestart = true
        AppLog.e("播放","====isRestart==${isRestart}")
        // Returning from anywhere but the media library only refreshes the UI, and only after
        // settings, since those may have changed resolution, quick settings or zoom.
        if (!isJumpMedia){
            isVisiable = true
            if (isJumpToSetting){
                updateResolutionUi()
                updateQuickSetting()
                showZoom()
            }
        }else{
            // After the media library, the shutter stays disabled for 1 s and the current mode is
            // then forcibly re-applied. The shutter is re-enabled only once `onRes` runs for that
            // switch.
            lifecycleScope.launch {
                setViewEnable(actionShutter,false)
                delay(1000)
                changeCameraModel(currentModelIndex,true) {
                    setViewEnable(actionShutter,true)
                }
                delay(2000)
            }
        }

        // SD card info is refreshed on every restart, whichever branch ran.
        updateSDCardInfo()
    }


    private fun updateQuickSetting() {
    }

}
