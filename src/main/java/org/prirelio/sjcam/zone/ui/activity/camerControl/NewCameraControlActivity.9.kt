package org.prirelio.sjcam.zone.ui.activity.camerControl

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.camera.ISCRecodeTime
import org.prirelio.sjcam.zone.camera.LYCamera
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback
import org.prirelio.sjcam.zone.camera.SDCardInfo
import org.prirelio.sjcam.zone.expansion.myLog
import org.prirelio.sjcam.zone.icatch.AppLog
import org.prirelio.sjcam.zone.protocol.camera.SocketHelper
import org.prirelio.sjcam.zone.ui.activity.base.LyCameraControlBaseActivity
import org.prirelio.sjcam.zone.utils.ToastUtils
import org.prirelio.sjcam.zone.view.RecordView
import org.videolan.libvlc.util.VLCVideoLayout

class NewCameraControlActivity : LyCameraControlBaseActivity(), View.OnClickListener,
    ISCRecodeTime, SCBatteryStateCallback {

    private lateinit var actionShutter: RecordView

    private lateinit var mVlcVideoLayout: VLCVideoLayout

    /** 调焦*/
    private lateinit var ivZoomIn: ImageView
    private lateinit var ivZoomOut: ImageView

    private var isCaptureTimeLapse = false

    /** 倒计时*/
    private lateinit var tvCountdown: TextView
    private var countDownTimer: CountDownTimer? = null

    private var countDownSecond = 0

    private var mHandler = Handler(Looper.getMainLooper());


    // MARK: - 拍照
    private fun takeClick() {
        AppLog.e(
            "socket连接",
            "==============socket是否连接=========" + SocketHelper.getInstance().isConnect
        )
        // With no socket, show a tip, start reconnecting and skip this take; the user has to tap
        // again.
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

                // Controls stay disabled until the callback reports failure, the success branch
                // below re-enables them, or the countdown finishes.
                allViewEnable(false)
                setViewEnable(actionShutter, false)
                // False when mCamera is null or the camera is recording.
                var isTakePicture = mCamera?.isRecording == false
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
                        // Codes -11, -8 and -22 map to SD status messages 2, 1 and 0; other
                        // failure codes only re-enable the controls.
                        if (iCatchTransmitFileEvent != null && iCatchTransmitFileEvent.stateCode == -11) {
                            showSDCardStatusMessage(2);
                        } else if (iCatchTransmitFileEvent != null && iCatchTransmitFileEvent.stateCode == -8) {
                            showSDCardStatusMessage(1);
                        } else if (iCatchTransmitFileEvent != null && iCatchTransmitFileEvent.stateCode == -22) {
                            showSDCardStatusMessage(0);
                        }

                    }

                }
                if (mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C400) == false ||
                    mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.SJ6Ultra) == false
                ) {
                    if (sdCardInfo != null) {
                        if (sdCardInfo.status == 3) {
                            if (mCamera?.cameraModel == 0) {
                                val getQuickSetting = getQuickSetting()
                                if (getQuickSetting != null) {
                                    myLog("paramValueIndex:" + getQuickSetting.paramValueIndex)
                                    // Index 1, 2 or 3 gives 3, 5 or 10 seconds; any other positive
                                    // index keeps countDownSecond from the previous countdown.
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
                if (mCamera?.sCameraInfo?.sdCardInfo != null) {
                    showSDCardStatusMessage(mCamera?.sCameraInfo?.sdCardInfo?.status!!)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun countDown() {

        // Controls are disabled here for every model except 0.
        if (mCamera?.cameraModel != 0){
            AppLog.e("摄像头接收", "倒计时====")
            allViewEnable(false)
        }

        tvCountdown.text = countDownSecond.toString()
        tvCountdown.visibility = View.VISIBLE
        updateTextViewSize(tvCountdown)
        // Cancel any earlier timer so two countdowns never write to the same text view.
        countDownTimer?.cancel()
        // One second per step, e.g. 5 seconds gives 5000 ms with ticks every 1000 ms.
        val millisInFuture: Long = 1000L * countDownSecond

        countDownTimer =
            object : CountDownTimer(millisInFuture, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // 更新倒计时数字
                    val seconds = (millisUntilFinished + 999) / 1000
                    tvCountdown.text = seconds.toString()
                    startCountDownAnimation(tvCountdown)
                }

                override fun onFinish() {
                    tvCountdown.visibility = View.GONE
                    // Model 4 keeps its controls disabled after the countdown.
                    if (mCamera?.cameraModel != 4){
                        setViewEnable(actionShutter, true)
                        allViewEnable(true)
                    }

                    if (listOf(4).contains(mCamera?.cameraModel)) {
                        // Wait 500 ms after the countdown before animating the preview.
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

    private fun startCountDownAnimation(textView: View) {
        textView.scaleX = 1.0f
        textView.scaleY = 1.0f
        textView.alpha = 1.0f
        // Stop any running animation first so its end action cannot reset the view partway through
        // the new one.
        textView.animate().cancel()

        // Lasts 1000 ms, the same as the tick interval, so each digit shrinks and fades over
        // exactly one tick.
        textView.animate()
            .scaleX(0.0f)
            .scaleY(0.0f)
            .alpha(0.0f)
            .setDuration(1000)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction {
                // Restore full size and opacity so the view is visible again when the next digit
                // is set.
                textView.scaleX = 1.0f
                textView.scaleY = 1.0f
                textView.alpha = 1.0f
            }
            .start()
    }

    private fun updateTextViewSize(textView: TextView) {
        // 获取当前文本的宽度
        val textLength = textView.paint.measureText(textView.text.toString())
        // The text width plus all four paddings gives the side of a square, e.g. 40 px of text
        // with 10 px padding on each side gives an 80 × 80 view.
        val size = (textLength + textView.paddingEnd + textView.paddingStart +
                textView.paddingTop + textView.paddingBottom).toInt()
        // 动态设置宽高（假设布局参数可以接受动态调整）
        val params = textView.layoutParams
        params.height = size
        params.width = size
        textView.requestLayout()
    }

}
