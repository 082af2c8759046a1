package org.prirelio.sjcam.zone.ui.activity.camerControl

import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.camera.ISCRecodeTime
import org.prirelio.sjcam.zone.camera.LYCamera
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback
import org.prirelio.sjcam.zone.expansion.myLog
import org.prirelio.sjcam.zone.expansion.showMessage
import org.prirelio.sjcam.zone.icatch.AppLog
import org.prirelio.sjcam.zone.ui.activity.base.LyCameraControlBaseActivity
import org.prirelio.sjcam.zone.utils.MLog
import org.prirelio.sjcam.zone.view.RecordView

class NewCameraControlActivity : LyCameraControlBaseActivity(), View.OnClickListener, ISCRecodeTime, SCBatteryStateCallback {

    private lateinit var actionShutter : RecordView
    private lateinit var ivBattery : ImageView
    private lateinit var ivZoomIn : ImageView
    private lateinit var ivZoomOut : ImageView
    private lateinit var tvSDCardInfo : TextView
    private lateinit var tvRecordTime : TextView//录制时间
    private lateinit var tvCountdown : TextView//倒计时

    /**
     * 倒计时
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set only from quickSetting indexes in events 3, 7 and 31. An unmatched index leaves the last
     * value in place.
     */
    private var countDownSecond = 0
    private var isCaptureTimeLapse = false
    private var isTimeCapture = false


    override fun onCameraEvent(event: Int) {
        MLog.logE("摄像头接收", "当前Event:$event")
        when (event) {
            100 -> { //sd卡已满
                // Stop any running countdown before the shutter goes back to NORMAL, so a pending
                // tick cannot act after the card is full.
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
            1, 5, 17, 21, 23, 25 -> { //开始录制
                setViewEnable(actionShutter, true)
                // Zoom stays disabled for as long as recording runs. The stop events do not
                // re-enable it one by one, only through allViewEnable(true).
                setViewEnable(ivZoomIn, false)
                setViewEnable(ivZoomOut, false)
                actionShutter.setState(RecordView.State.RECORDING)
                AppLog.e("获取录制状态","====onCameraEvent=============RecordView.State.RECORDING")
                tvRecordTime.text = "00:00:00"
                allViewEnable(false)
                tvRecordTime.visibility = View.VISIBLE
                setSensorSwitchVisibility(false)

            }
            2, 6, 18, 22, 24, 26 -> { //停止录制
                MLog.logE("摄像头录制", "录制停止")
                actionShutter.setState(RecordView.State.NORMAL)
                allViewEnable(true)
                setViewEnable(actionShutter, true)
                tvRecordTime.visibility = View.GONE
                setSensorSwitchVisibility(true)
                // Recording has used card space, so the SD info is read again after every stop.
                updateSDCardInfo()
            }
            7, 31 -> {
                allViewEnable(false)
                setViewEnable(actionShutter, true)
                actionShutter.setState(RecordView.State.RECORDING)
                if (mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C400) == true || mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.SJ6Ultra) == true) {
                    // Read into a local val so that the null check below covers every later read
                    // of it.
                    val quickSetting = quickSetting
                    if (quickSetting != null) {
                        myLog("paramValueIndex:" + quickSetting.paramValueIndex)
                        if (quickSetting.paramValueIndex == 0) {
                            // Here index 0 already maps to 3 seconds (0→3, 1→5, 2→10), unlike
                            // event 3, where index 0 means no countdown. Any other index keeps the
                            // previous countDownSecond, and countDown() still runs.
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

            4 -> {
                // Model 4 gets no captureStop() on this event.
                if (mCamera?.cameraModel != 4) {
                    captureStop()
                }
            }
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
                    // The countdown label and timer are torn down only for these two models.
                    // isCaptureTimeLapse is set for all of them.
                    countDownTimer?.cancel()
                }
            }
            14 -> {
                // The shutter and the other views are locked only in model 6. The shoot tip is
                // shown only for these two models.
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
            3 -> {//倒计时开始
                if (mCamera?.cameraModel == 0) {
                    setViewEnable(actionShutter, false)
                    allViewEnable(false)
                    val quickSetting = quickSetting
                    if (quickSetting != null) {
                        myLog("paramValueIndex:${quickSetting.paramValueIndex}")
                        // Index 0 skips the countdown entirely. Indexes 1, 2 and 3 map to 3, 5 and
                        // 10 seconds, one step off from events 7 and 31.
                        if (quickSetting.paramValueIndex > 0) {
                            if (quickSetting.paramValueIndex == 1) {
                                countDownSecond = 3
                            } else if (quickSetting.paramValueIndex == 2) {
                                countDownSecond = 5
                            } else if (quickSetting.paramValueIndex == 3) {
                                countDownSecond = 10
                            }
                            // isTimeCapture is only ever set to true here, and only for these two
                            // models. Nothing in this handler resets it.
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
                // Stops any animation still running on the battery icon, so the charging image is
                // shown still.
                ivBattery.clearAnimation()
            }
        }
    }



}
