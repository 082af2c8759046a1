package org.prirelio.sjcam.zone.ui.activity.camerControl

import android.view.View
import android.widget.ImageView
import androidx.legacy.widget.Space
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.camera.ISCRecodeTime
import org.prirelio.sjcam.zone.camera.LYCamera
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback
import org.prirelio.sjcam.zone.expansion.showMessage
import org.prirelio.sjcam.zone.ui.activity.base.LyCameraControlBaseActivity
import org.prirelio.sjcam.zone.view.RecordView

class NewCameraControlActivity : LyCameraControlBaseActivity(), View.OnClickListener, ISCRecodeTime, SCBatteryStateCallback {

    private lateinit var topSpace: Space
    private lateinit var ivDarkMode: ImageView
    private lateinit var ivLightMode: ImageView
    private lateinit var ivZoomIn: ImageView
    private lateinit var ivZoomOut: ImageView
    private lateinit var actionShutter: RecordView

    // Only SJ20 cameras have the sensor switch group
    private fun setSensorSwitchVisibility(visibility: Boolean) {
        if (mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.SJ20) == true) {
            findViewById<View>(R.id.sensor_switch_group).visibility = if (visibility) View.VISIBLE else View.GONE
        }
    }

    private fun switchSensor() {
        // Playback stops and controls stay disabled until the callback restarts and re-enables
        // them.
        stopVideo()
        allViewEnable(false)
        setViewEnable(actionShutter,false)
        mCamera?.changeSensor { code: Int, isHDR: Int? ->
            playVideo()
            allViewEnable(true)
            setViewEnable(actionShutter,true)
            setViewEnable(ivZoomIn,true)
            setViewEnable(ivZoomOut,true)
            // Controls are re-enabled above whatever the result; the mode icons, resolution and
            // quick settings refresh only on code 0.
            if (code == 0) {
                // A null isHDR falls to the night vision branch, the same as any nonzero value.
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
                // On these versions model 8 hides zoom even when the settings allow it.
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

    private fun isSupportZoom(): Boolean {
        val cameraModel: Int?= mCamera?.getCameraModel()
        if (cameraModel == 1 || cameraModel == 3 || cameraModel == 8 || cameraModel == 9 || cameraModel == 10 || cameraModel == 11) {
            // Model 8 skips the read below, so zoom stays 0 and only the second and third values
            // decide.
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
                // 2022 replaces the value read above, which is kept only when 2022 is absent.
                zoom =  settingValues?.get("2022")?.toInt() ?: zoom
                secondZoom =  settingValues?.get("9003")?.toInt() ?: 0
                thirdZoom =  settingValues?.get("9005")?.toInt() ?: 0

            } else {
                secondZoom =  settingValues?.get("9025")?.toInt() ?: 0
                // 9003 takes precedence over 9025 when present; 9025 is used only as the fallback.
                secondZoom =  settingValues?.get("9003")?.toInt() ?: secondZoom
                thirdZoom =  settingValues?.get("9005")?.toInt() ?: 0

            }
            // Zoom counts as supported only when every related setting is 0. A missing setting or
            // missing camera info also reads as 0, so it allows zoom too.
            return zoom == 0 && secondZoom == 0 && thirdZoom == 0
        }
        // Other models are judged on 9019 alone. With no camera the model is null, so this path
        // also runs and returns true.
        val zoom = mCamera?.sCameraInfo?.settingValue?.get("9019")?.toInt() ?: 0
        return zoom == 0
    }
}
