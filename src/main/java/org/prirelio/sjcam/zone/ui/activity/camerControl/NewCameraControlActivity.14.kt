package org.prirelio.sjcam.zone.ui.activity.camerControl

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.legacy.widget.Space
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.camera.ISCRecodeTime
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback
import org.prirelio.sjcam.zone.camera.SCUtils
import org.prirelio.sjcam.zone.expansion.showMessage
import org.prirelio.sjcam.zone.ext.formatTimeHHmmssReverse
import org.prirelio.sjcam.zone.ui.activity.NewCameraSettingActivity
import org.prirelio.sjcam.zone.ui.activity.base.LyCameraControlBaseActivity
import org.prirelio.sjcam.zone.ui.activity.cameraMedia.NewCameraMediaActivity
import org.prirelio.sjcam.zone.ui.widget.dialog.AlertBottomDialog
import org.prirelio.sjcam.zone.utils.log.LogUtils
import org.prirelio.sjcam.zone.view.RecordView
import org.videolan.libvlc.util.VLCVideoLayout

// This file shows part 14 of 15 of the NewCameraControlActivity class. This part handles the
// click handling for the controls on the screen and the updates of the recording time display.
// The members used here but declared elsewhere in the class are:
//   private fun switchSensor()
//   private fun showActionShutterUi()
//   private fun getQuickSetting(): JFCameraSettingItem?
//   private fun showBottomLayout()
//   private fun showSDCardStatusMessage(status: Int)
//   private fun takeClick()
//   private fun uiShow(isShow: Boolean)
//   fun startScaleAndTranslateAnimation(view: View, function: (() -> Unit)? = null)
class NewCameraControlActivity:LyCameraControlBaseActivity() ,View.OnClickListener, ISCRecodeTime, SCBatteryStateCallback {
    private var isShow = true
    private lateinit var action_back: ImageView
    private lateinit var ivLightMode: ImageView
    private lateinit var ivDarkMode: ImageView
    private lateinit var tvRecordTime: TextView
    private lateinit var actionShutter:RecordView
    private lateinit var bottomSheetLayout: ConstraintLayout
    private var quickSettingType = 0
    private var isJumpActivity = false
    private var isJumpToSetting = false
    private var isJumpMedia = false
    private var isRefreshActionShutter = false
    private var isVisiable = false
    private lateinit var mVlcVideoLayout: VLCVideoLayout
    private lateinit var topSpace: Space
    private val requestPermissionLauncher: ActivityResultLauncher<String>
    private val startCameraSettingForResult: ActivityResultLauncher<Intent>
    override fun onClick(v: View?) {
        when {
            v?.id == R.id.action_shutter -> {
                // A false result means the camera cannot be used right now, so every camera action
                // below stops at this check.
                if (!showCameraConnectFailTip()) {
                    return
                }
                takeClick()
            }

            v?.id == R.id.tv_resolution -> {
                if (!showCameraConnectFailTip()) {
                    return
                }
                // With no camera or no model the tap is ignored without any message.
                val cameraModel = mCamera?.cameraModel?:return
                // Models 0, 4, 5, 6 and 8 are exempt from the vertical-video check, so for them
                // the resolution sheet opens even while vertical video is on.
                val isAllowVertialVideo = listOf(0, 6, 4, 8, 5).contains(cameraModel).not()
                if (mCameraHelper.isVerticalVideoOpen && isAllowVertialVideo) {
                    val str = getString(R.string.vertival_close_tip)
                    showMessage(
                        this,R.id.root_view,R.id.topSpace,str
                    )
                    return
                }
                // Tells showBottomLayout which sheet content to show: 0 from the resolution label,
                // 1 from the quick-setting title or value, 3 from the camera menu. It must be set
                // before that call.
                quickSettingType = 0
                showBottomLayout()
            }

            v?.id == R.id.root_view || v?.id == R.id.video_layout -> {
                // A tap on the preview first closes an open sheet. Only in landscape does it also
                // toggle the overlay controls.
                if (BottomSheetBehavior.from(bottomSheetLayout).state == BottomSheetBehavior.STATE_EXPANDED) {
                    BottomSheetBehavior.from(bottomSheetLayout).state = BottomSheetBehavior.STATE_COLLAPSED
                }
                if(resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
                    isShow = !isShow
                    uiShow(isShow)
                }
            }

            v?.id == R.id.action_back -> {
                // Back closes an open sheet first. The activity only handles back when the sheet
                // is not expanded.
                if (BottomSheetBehavior.from(bottomSheetLayout).state == BottomSheetBehavior.STATE_EXPANDED) {
                    BottomSheetBehavior.from(bottomSheetLayout).state = BottomSheetBehavior.STATE_COLLAPSED
                } else {
                    onBackPressedDispatcher.onBackPressed()
                }
            }

            v?.id == R.id.action_to_setting -> {
                if (!showCameraConnectFailTip()) {
                    return
                }
                if (BottomSheetBehavior.from(bottomSheetLayout).state == BottomSheetBehavior.STATE_EXPANDED) {
                    BottomSheetBehavior.from(bottomSheetLayout).state = BottomSheetBehavior.STATE_COLLAPSED
                } else {
                    // Both flags are set before launching, so they are already true when this
                    // activity is paused by the navigation.
                    isJumpActivity = true
                    isJumpToSetting = true
                    startCameraSettingForResult.launch(Intent(this, NewCameraSettingActivity::class.java))
                }
            }

            v?.id == R.id.action_turn_off -> {
                if (!showCameraConnectFailTip()) {
                    return
                }
               AlertBottomDialog.Builder(supportFragmentManager, "TURN_OFF")
                    .setMessage(getString(R.string.shutdown_camera_tip))
                    .setOnDialogInterface(object : AlertBottomDialog.DialogInterface {
                        override fun onNegativeClick() {
                            super.onNegativeClick()
                        }

                        override fun onPositiveClick() {
                            super.onPositiveClick()
                            // turnOffCamera runs in lifecycleScope, so it is cancelled if the
                            // activity is destroyed first.
                            lifecycleScope.launch {
                                turnOffCamera(this@NewCameraControlActivity)
                            }
                        }
                    })
                    .show()
            }

            v?.id == R.id.tv_quick_setting_title||v?.id == R.id.tv_quick_setting_value -> {
                if (!showCameraConnectFailTip()) {
                    return
                }
                quickSettingType = 1
                showBottomLayout()
            }
            v?.id == R.id.iv_camera_menu -> {
                if (!showCameraConnectFailTip()) {
                    return
                }
                quickSettingType = 3
                showBottomLayout()
            }

            v?.id == R.id.action_light_mode -> {
                if (!showCameraConnectFailTip()) {
                    return
                }
                // Switching only when this mode is not already selected, so tapping the active
                // mode does nothing.
                if (!ivLightMode.isSelected) {
                    switchSensor()
                }
            }

            v?.id == R.id.action_dark_mode -> {
                if (!showCameraConnectFailTip()) {
                    return
                }
                if (!ivDarkMode.isSelected) {
                    switchSensor()
                }
            }

            v?.id == R.id.action_to_media_lib -> {
                if (!showCameraConnectFailTip()) {
                    return
                }
                val sdCardInfo =  mCamera?.sCameraInfo?.sdCardInfo
                if(sdCardInfo == null){
                    // With no SD card info, status 0 is reported.
                    val status = mCamera?.sCameraInfo?.sdCardInfo?.status?:0
                    showSDCardStatusMessage(status)
                    return
                }
                // The media library opens only for SD card status 2 or 3. Any other status shows
                // the matching message instead.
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
                                    // Opens this app's system details page, where the user can
                                    // grant the permission by hand.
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

    override fun onRecordeTime(time: Int) {
        // Ticks are dropped while isVisiable is false, so the timer is not updated.
        if(!isVisiable){
            return
        }
        // The first visible tick starts the display at 00:00:00 and shows it.
        if(tvRecordTime.visibility != View.VISIBLE){
            tvRecordTime.text ="00:00:00"
            tvRecordTime.visibility = View.VISIBLE
        }
        if(tvRecordTime.visibility ==View.VISIBLE){
            // The shutter is switched to RECORDING only once. Later ticks skip this until
            // isRefreshActionShutter is cleared.
            if(!isRefreshActionShutter){
                isRefreshActionShutter = true
                actionShutter.state = RecordView.State.RECORDING
                showActionShutterUi()
            }
            val format = SCUtils.formatTime(time)
            tvRecordTime.text = format
            if(mCamera?.cameraModel==9){
                // On model 9 the preview animation repeats at an interval chosen by the
                // quick-setting index: 1 gives 10, 2 gives 30, 3 gives 60. Index 0, any other
                // index, or no quick setting keeps 5.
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
                // A null formatted time falls back to an empty string before parsing.
                val hhmmssReverse = formatTimeHHmmssReverse(format ?: "")
                // The animation fires only when the parsed time is a positive multiple of second.
                // Zero is excluded, so it never fires on the first tick. For example, with index 2
                // (second = 30), a parsed value of 60 runs it, and 45 does not.
                if(hhmmssReverse>0){
                    if(hhmmssReverse%second==0){
                        startScaleAndTranslateAnimation(mVlcVideoLayout)
                    }
                }
            }
        }
    }

}
