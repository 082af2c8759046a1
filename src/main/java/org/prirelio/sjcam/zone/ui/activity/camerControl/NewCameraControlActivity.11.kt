package org.prirelio.sjcam.zone.ui.activity.camerControl

import android.view.View
import com.lxj.xpopup.core.BasePopupView
import org.prirelio.sjcam.zone.camera.ISCRecodeTime
import org.prirelio.sjcam.zone.camera.ISCameraCallBack
import org.prirelio.sjcam.zone.camera.LYCamera
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback
import org.prirelio.sjcam.zone.camera.SCamera
import org.prirelio.sjcam.zone.constant.CameraConnectConstants
import org.prirelio.sjcam.zone.entity.RefreshMediaEvent
import org.prirelio.sjcam.zone.icatch.AppLog
import org.prirelio.sjcam.zone.mediaplayer.VlcLyCameraPlayer
import org.prirelio.sjcam.zone.protocol.camera.SocketHelper
import org.prirelio.sjcam.zone.ui.activity.base.LyCameraControlBaseActivity
import org.prirelio.sjcam.zone.ui.fragment.home.LocalMediaFragment
import org.prirelio.sjcam.zone.utils.DialogUtils
import org.prirelio.sjcam.zone.utils.EventBusUtils
import org.prirelio.sjcam.zone.utils.MLog

class NewCameraControlActivity : LyCameraControlBaseActivity(),
    View.OnClickListener, ISCRecodeTime, SCBatteryStateCallback {

    private var mTipDialog: BasePopupView? = null
    private var isVisiable = false//界面是否可见
    private var activityCount = 0 //activity栈数量
    private var isJumpMedia = false //是否正在跳转媒体库
    private var isJumpActivity = false //是否正在跳转Activity
    private var isRefreshActionShutter = false //是否刷新快门数据
    private var isResume = false //是否onResume启动的播放
    private var isRestart = false

    //播放器
    private var mPlayer: VlcLyCameraPlayer? = null

    override fun onResume() {
        super.onResume()
        // Only pairs with the decrement in onPause; returns from an activity opened here skip the
        // count so they are not seen as a return from the background.
        if (!isJumpActivity) {
            // A count of zero before the increment means the app itself came back to the
            // foreground, so the next playVideo releases the player.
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
        CameraConnectConstants.jumpCameraActivity = true
        isVisiable = true
        getCamModel()
        mCamera?.onResume()
        // The stream is refreshed on every resume except a return from the media library; both
        // jump flags are cleared afterwards so each affects only one resume.
        if (!isJumpMedia && isResume) {
            refreshVideo()
            isResume = false
        }
        isJumpMedia = false
        isJumpActivity = false
    }

    private fun getCamModel() {
        //判断是否是6ultra,c400胶片相机状态同步
        if (mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C400) == true
            || mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.SJ6Ultra) == true
        ) {
            // State is read this way only for C400 and 6Ultra models, and only while the socket
            // link is down.
            if (!SocketHelper.getInstance().isConnect) {
                mCamera?.getModel(object : ISCameraCallBack<Boolean> {
                    override fun callBack(code: Int, isCapture: Boolean?) {
                        // A non-zero code is a failed query, so no stop action is taken.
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
        // The stream is stopped on every pause and restarted in onResume.
        stopVideo()
        mCamera?.onPause()
    }

    override fun onDestroy() {
        if (LocalMediaFragment.isDownloadFile()) {
            EventBusUtils.post(RefreshMediaEvent())
        }
        mPlayer?.release()
        super.onDestroy()
        mTipDialog?.dismiss()
        AppLog.e("event接口====", "onDestroy")
        SCamera.reSet()
    }

    private fun playVideo() {
        if (isFinishing) return
        AppLog.e("播放", "============playVideo======isWifiBreak=====" + isWifiBreak() + "========isRestart===" + isRestart)
        // When true, playByUrl releases the player first; isRestart is then cleared so only the
        // first play after returning does this.
        val release = isWifiBreak() || isRestart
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
}
