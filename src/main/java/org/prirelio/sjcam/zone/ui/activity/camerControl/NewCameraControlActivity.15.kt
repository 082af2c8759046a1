package org.prirelio.sjcam.zone.ui.activity.camerControl

import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.camera.ISCRecodeTime
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback
import org.prirelio.sjcam.zone.expansion.showMessage
import org.prirelio.sjcam.zone.ext.isNotifyOpen
import org.prirelio.sjcam.zone.icatch.AppLog
import org.prirelio.sjcam.zone.service.WifiKeepAliveService
import org.prirelio.sjcam.zone.ui.activity.base.LyCameraControlBaseActivity
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil
import org.prirelio.sjcam.zone.utils.anim.TakePhotoAnimationRunnable
import org.prirelio.sjcam.zone.view.HorizontalPicker
import org.prirelio.sjcam.zone.view.RecordView

class NewCameraControlActivity : LyCameraControlBaseActivity(), View.OnClickListener, ISCRecodeTime,
    SCBatteryStateCallback {
    private lateinit var actionShutter: RecordView
    private lateinit var actionToMediaLib: ImageView
    private lateinit var actionToSetting: ImageView
    private lateinit var actionTurnOff: ImageView
    private lateinit var action_back: ImageView
    private lateinit var ivBattery: ImageView
    private lateinit var ivCameraMenu: ImageView
    private lateinit var ivSDCard: ImageView
    private lateinit var ivZoomIn: ImageView
    private lateinit var ivZoomOut: ImageView
    private lateinit var mNotifyLayout: CardView
    private lateinit var picker: HorizontalPicker
    private lateinit var tvCountdown: TextView
    private lateinit var tvQuickSettingTitle: TextView
    private lateinit var tvQuickSettingValue: TextView
    private lateinit var tvRecordTime: TextView
    private lateinit var tvResolution: TextView
    private lateinit var tvSDCardInfo: TextView

    /**
     * 是否显示UI
     */
    private var isShow = true

    /**
     * 低电量警告
     */
    private var lowBatteryAnimation: AlphaAnimation? = null

    /**
     * 电池状态监听器
     */
    override fun batteryStateCallback(state: Int) {

        // Only state 4 makes the icon blink; every other listed state stops it. A value not listed
        // here leaves the icon and any blinking as they were.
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
        // The warning is shown again on every low-battery report, not just the first.
        val tip = getString(R.string.the_camera_battery_is_low_please_charge_it_in_time)
        showMessage(this@NewCameraControlActivity, R.id.root_view, R.id.topSpace, tip)

        ivBattery.setImageResource(R.mipmap.ic_new_battery_4)

        // The animation is built once and reused; later calls only restart it on the icon. It
        // fades from 1 to 0 over 1000 ms and back, so one full blink takes 2 s and repeats until a
        // state other than 4 clears it.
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

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLog.e("播放", "重新刷流======onConfigurationChanged")
        refreshVideo()

        val isVisible = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT

        // The controls are only restored on the way back to portrait. A landscape change does not
        // hide them here.
        if (isVisible && !isShow) uiShow(true)
    }

    /**
     * 视频播放界面显示
     */
    private fun uiShow(isShow: Boolean) {
        action_back.visibility = if (isShow) View.VISIBLE else View.GONE
        actionTurnOff.visibility = if (isShow) View.VISIBLE else View.GONE
        actionToSetting.visibility = if (isShow) View.VISIBLE else View.GONE
        ivBattery.visibility = if (isShow) View.VISIBLE else View.GONE
        ivSDCard.visibility = if (isShow) View.VISIBLE else View.GONE
        tvSDCardInfo.visibility = if (isShow) View.VISIBLE else View.GONE
        actionToMediaLib.visibility = if (isShow) View.VISIBLE else View.GONE
        actionShutter.visibility = if (isShow) View.VISIBLE else View.GONE
        tvResolution.visibility = if (isShow) View.VISIBLE else View.GONE
        ivZoomIn.visibility = if (isShow) View.VISIBLE else View.GONE
        ivZoomOut.visibility = if (isShow) View.VISIBLE else View.GONE
        // The record time only changes visibility when it has text, so an empty timer stays as it
        // was.
        if (tvRecordTime.text.isNotEmpty()) tvRecordTime.visibility = if (isShow) View.VISIBLE else View.GONE
        tvQuickSettingValue.visibility = if (isShow) View.VISIBLE else View.GONE
        tvQuickSettingTitle.visibility = if (isShow) View.VISIBLE else View.GONE
        picker.visibility = if (isShow) View.VISIBLE else View.GONE
        ivCameraMenu.visibility = if (isShow) View.VISIBLE else View.GONE
        tvCountdown.visibility = if (isShow) View.VISIBLE else View.GONE

        setSensorSwitchVisibility(isShow)
    }

    /**
     * 执行缩放动画
     */
    private fun startScaleAndTranslateAnimation(source: View, onRes: (() -> Unit)? = null) {
        val runnable = TakePhotoAnimationRunnable.obtain(source, onRes)
        // Posting runs the animation later on the view's message queue instead of inside this
        // call.
        source.post(runnable)
    }

    /**
     * 开启wifi保活
     */
    private fun toStartWifiKeepAlive() {
        val isNoticeOpen = isNotifyOpen(this)

        if (isNoticeOpen) {
            WifiKeepAliveService.startService(this)
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // A stored "1" means the user denied the permission before, so they are not asked
                // again. Below API 33 nothing happens while notifications are off.
                if (SharedPreferenceUtil.getString(this, "isDeniedNotifyPermission", "") == "1") return

                // This layout stays visible only while the permission request is pending; both
                // callbacks hide it.
                mNotifyLayout.visibility = View.VISIBLE
                XXPermissions.with(this)
                    .permission(android.Manifest.permission.POST_NOTIFICATIONS)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                            if (allGranted) {
                                // A full grant clears the denial flag. A partial grant starts
                                // nothing but still hides the prompt layout.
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

    override fun getLayoutId(): Int = R.layout.activity_new_camera_control
}
