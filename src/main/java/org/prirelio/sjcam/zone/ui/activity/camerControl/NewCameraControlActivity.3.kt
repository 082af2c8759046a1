package org.prirelio.sjcam.zone.ui.activity.camerControl

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.camera.ISCRecodeTime
import org.prirelio.sjcam.zone.camera.LYCamera
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback
import org.prirelio.sjcam.zone.camera.SCamera
import org.prirelio.sjcam.zone.factory.JFCamera
import org.prirelio.sjcam.zone.helper.WifiHelper
import org.prirelio.sjcam.zone.icatch.AppLog
import org.prirelio.sjcam.zone.mediaplayer.VlcLyCameraPlayer
import org.prirelio.sjcam.zone.model.CameraModelCategory
import org.prirelio.sjcam.zone.ui.activity.base.LyCameraControlBaseActivity
import org.prirelio.sjcam.zone.utils.DisplayUtils
import org.prirelio.sjcam.zone.utils.MLog
import org.prirelio.sjcam.zone.utils.ToastUtils
import org.prirelio.sjcam.zone.view.HorizontalPicker
import org.prirelio.sjcam.zone.view.RecordView
import org.videolan.libvlc.util.VLCVideoLayout

class NewCameraControlActivity : LyCameraControlBaseActivity(), View.OnClickListener,
    ISCRecodeTime, SCBatteryStateCallback {

    private lateinit var ivLightMode: ImageView
    private lateinit var ivDarkMode: ImageView
    private lateinit var mVideoLayout: FrameLayout
    private var isFirst = true
    private val cameraModelList: MutableList<CameraModelCategory> = mutableListOf()
    private var currentModelIndex = 0

    private lateinit var mPlayer: VlcLyCameraPlayer
    private lateinit var mVlcVideoLayout: VLCVideoLayout
    private lateinit var tvRecordTime: TextView
    private lateinit var mLoading: ProgressBar
    private lateinit var actionShutter: RecordView
    private lateinit var picker: HorizontalPicker
    private val mHandler = Handler(Looper.getMainLooper())


    private var isRetryPlayByError = false

    // region 初始化
    fun refreshVideo() {
        AppLog.e("播放", "重新刷流")

        lifecycleScope.launch {
            MLog.logE("播放", "停止播放=====refreshVideo")
            stopVideo()
            // Playback restarts 300 ms after stopVideo returns, posted on the main looper rather
            // than run inline.
            mHandler.postDelayed({ playVideo() }, 300)
        }
    }


    private fun initCamera() {

        val sCamera = SCamera.getCamera()
        // Without a camera there is nothing to preview, so the screen closes before any listener
        // or player is set up.
        if (sCamera == null) {
            finish()
            return
        }
        mCamera?.addRecordeTimeListener(this)
        mCamera?.addBatteryStateListener(this)
        mPlayer = VlcLyCameraPlayer(
            this, R.id.vlc_video,
            if (Build.MODEL == "Pixel 8") 1200 else 500
        )
        mPlayer.setIStateListener(object : VlcLyCameraPlayer.IStateListener {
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

            override fun onError() {
                MLog.logE("播放", "===onError==========相机是否连接====${mCameraHelper.isConnection()}")
                AppLog.e("播放", "重新刷流======onError")
                // Only one automatic refresh runs per failure streak; the flag is cleared again in
                // onBufferReady, so a later error after a good buffer can retry once more.
                if (!isRetryPlayByError) {
                    refreshVideo()
                    isRetryPlayByError = true
                }
            }

            override fun onPlayStop() {
                mLoading.visibility = View.VISIBLE
                MLog.logE("播放", "===stop")
                // Only the first stop triggers an automatic replay, and only when mobile data is
                // enabled; later stops just show the loader.
                if (isFirst) {
                    isFirst = false
                    //只有在流量打开的情况下才播放
                    if (WifiHelper.getInstance().isMobileDataEnabled)
                        playVideo()
                }

            }


            override fun onBufferReady() {
                isRetryPlayByError = false
                mLoading.visibility = View.GONE
                if (isWifiBreak) {
                    isWifiBreak = false
                }
                // The video surface reappears 500 ms after buffering is ready; onBufferPrepare
                // hides it through the same handler.
                mHandler.postDelayed(
                    {
                        mVlcVideoLayout.visibility = View.VISIBLE
                    },
                    500
                )
            }

            override fun onBufferPrepare() {
                mLoading.visibility = View.VISIBLE
                mHandler.post {
                    mVlcVideoLayout.visibility = View.INVISIBLE
                }
            }
        })
        mCameraHelper = JFCamera.getCamera()
        updateResolutionUi()
        updateQuickSetting()
        showActionShutterUi()
        showZoom()
        fixSJ20()
        updateSDCardInfo()
        // While recording, the controls are disabled and the shutter shows the recording state.
        if (mCamera?.isRecording == true) {
            tvRecordTime.visibility = View.VISIBLE
            setSensorSwitchVisibility(false)
            actionShutter.setState(RecordView.State.RECORDING)
            AppLog.e("获取录制状态", "====initCamera=============RecordView.State.RECORDING")
            allViewEnable(false)
        }

        if (mCamera?.isTakingPictures == true) {
            allViewEnable(false)
            setViewEnable(actionShutter, false)
        }

        //根据sdk 模式，过滤下拉数据
        var selectIndex = 0
        // position inside the filtered list, not the full category list
        var modelIndex = 0
        // Only categories with model_type 1 or 2 reach the picker, so selectIndex counts within
        // that filtered list. Example: types [1, 3, 2] with the camera's model in the third entry
        // gives selectIndex 1. With no match it stays 0.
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
        currentModelIndex = selectIndex
        picker.values = (cameraModelList.map {
            it.title
        }).toTypedArray()
        // The picker selection and the first playVideo call run together in one coroutine on
        // lifecycleScope.
        lifecycleScope.launch {
            picker.selectedItem = selectIndex
            playVideo()
        }
    }

    /**
     * Leaves the layout unchanged when the camera, its info or its version is missing. C400 and
     * model 11 are checked first and always get full screen.
     */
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

    /**
     * Full screen width at 16:9; a 1080 px width gives 1080 * 9 / 16 = 607 px after integer
     * division.
     */
    private fun videoSmallRecord() {
        mVideoLayout.layoutParams.also {
            it.width = DisplayUtils.getScreenWidth(this)
            it.height = DisplayUtils.getScreenWidth(this) * 9 / 16
            mVideoLayout.layoutParams = it
        }
    }

    /**
     * Full screen width at 4:3; a 1080 px width gives 810 px.
     */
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
        val isSJ20 = mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.SJ20) ?: false
        if (isSJ20) {
            // Setting "9041" equal to "1" selects dark mode; any other value, or a missing one,
            // selects light mode.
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
            // A null camera makes this false, so the sensor switch is shown only for a camera
            // known not to be recording.
            setSensorSwitchVisibility(mCamera?.isRecording == false)
        }
    }
    // endregion
}
