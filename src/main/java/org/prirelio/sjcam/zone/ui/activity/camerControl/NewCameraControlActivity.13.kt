package org.prirelio.sjcam.zone.ui.activity.camerControl

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.camera.ISCRecodeTime
import org.prirelio.sjcam.zone.camera.LYCamera
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback
import org.prirelio.sjcam.zone.ui.activity.base.LyCameraControlBaseActivity
import org.prirelio.sjcam.zone.utils.DialogUtils
import org.prirelio.sjcam.zone.view.RecordView
import org.videolan.libvlc.util.VLCVideoLayout

class NewCameraControlActivity : LyCameraControlBaseActivity(), View.OnClickListener, ISCRecodeTime,
    SCBatteryStateCallback {

    private lateinit var mVlcVideoLayout: VLCVideoLayout
    private lateinit var actionShutter: RecordView
    private var isTimeCapture: Boolean = false
    private lateinit var tvCountdown: TextView
    private var mTipDialog: BasePopupView? = null
    private var countDownTimer: CountDownTimer? = null

    private fun captureStop() {
        mTipDialog?.dismiss()

        if (!isTimeCapture) {
            startScaleAndTranslateAnimation(mVlcVideoLayout)
        }
        allViewEnable(true)
        // The version check runs after the animation test above, which reads isTimeCapture before
        // it may be reset; == true treats a null camera, info or version as no match.
        var isC110Pro = (mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C110_PRO_AIC) == true)
        // Only C110 Pro and SJ6 Ultra versions clear isTimeCapture here; other models keep the
        // flag.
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


    private fun shootStop() {
        allViewEnable(true)
        setViewEnable(actionShutter, true)
        updateSDCardInfo()
        var isC400 = (mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C400) == true)
        // Only C400 and SJ6 Ultra versions reach the dialog cleanup; other models return here and
        // keep mTipDialog.
        if (!isC400) {
            var isSj6Ultra= (mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.SJ6Ultra) == true)
            if (!isSj6Ultra){
                return
            }
        }


        mTipDialog?.dismiss()
        mTipDialog = null
    }

    private fun showCaptureShootTip() {
        var text = getString(R.string.captureing)
        mTipDialog = DialogUtils.showCenterAlertDialog(
            this,
            text,
            showCancel = true,
            negativeCallback = {
                mTipDialog?.dismiss()
            },
            nag = {
            },
            dismissCallback = {
                mTipDialog = null
            }
        )
        mTipDialog?.show()
    }

}
