package org.prirelio.sjcam.zone.ui.activity.camerControl

import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.legacy.widget.Space
import androidx.lifecycle.lifecycleScope
import java.util.LinkedList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.camera.ISCRecodeTime
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback
import org.prirelio.sjcam.zone.expansion.showMessage
import org.prirelio.sjcam.zone.expansion.myLog
import org.prirelio.sjcam.zone.ui.activity.base.LyCameraControlBaseActivity
import org.prirelio.sjcam.zone.ui.widget.dialog.AlertBottomDialog
import org.prirelio.sjcam.zone.utils.ConvertUtils
import org.prirelio.sjcam.zone.utils.MLog
import org.prirelio.sjcam.zone.utils.closeDialog
import org.prirelio.sjcam.zone.utils.showDialog
import org.prirelio.sjcam.zone.view.HorizontalPicker
import org.prirelio.sjcam.zone.view.LoadingDialog
import org.prirelio.sjcam.zone.view.RecordView

class NewCameraControlActivity : LyCameraControlBaseActivity(), View.OnClickListener, ISCRecodeTime,
    SCBatteryStateCallback {

    private lateinit var actionShutter: RecordView
    private lateinit var actionToMediaLib: ImageView
    private lateinit var actionToSetting: ImageView
    private lateinit var actionTurnOff: ImageView
    private lateinit var ivCameraMenu: ImageView
    private lateinit var ivDarkMode: ImageView
    private lateinit var ivLightMode: ImageView
    private lateinit var ivSDCard: ImageView
    private lateinit var ivZoomIn: ImageView
    private lateinit var ivZoomOut: ImageView
    private var loadingDialog: LoadingDialog? = null
    private lateinit var picker: HorizontalPicker
    private lateinit var switchBg: View
    private lateinit var topSpace: Space
    private lateinit var tvQuickSettingTitle: TextView
    private lateinit var tvQuickSettingValue: TextView
    private lateinit var tvResolution: TextView
    private lateinit var tvSDCardInfo: TextView

    /**
     * 设置 View 为是否可用
     * @param view View? 当前的 View
     * @param enable Boolean 是否可用
     */
    private fun setViewEnable(view: View?, enable: Boolean) {
        // A null view is ignored. Disabled views are drawn at half opacity.
        val alpha = if (enable) 1f else 0.5f
        view?.let {
            it.alpha = alpha
            it.isEnabled = enable
            if (it is ViewGroup) {
                // Breadth-first walk over the whole subtree so nested children are disabled too.
                // Alpha is set only on the top view, since children are drawn through the parent's
                // alpha.
                val elements = LinkedList<View>()
                elements.add(it)
                while (!elements.isEmpty()) {
                    // Only ViewGroups are ever queued, so this cast always holds.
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

    private var isShowCardError = false


    /**
     * 所有 View 设置是否可用
     * @param enable Boolean 是否可用
     */
    private fun allViewEnable(enable: Boolean) {
        // The shutter is not in this list. The format flow toggles it separately.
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

    // 是否正在更新内存卡信息
    private var isUpdateSDCardInfo = false

    /**
     * 更新剩余拍照张数或者剩余可录制时间
     */
    private fun updateFreeTimeOrPicture() {
        MLog.logE("record", "updateFreeTimeOrPicture")
        // Launched in lifecycleScope, so the pending delay and query are cancelled if the activity
        // is destroyed first.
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
                                        val temp = response.value.toBigInteger()
                                        val bigInteger9999 = 9999.toBigInteger()
                                        // For example, 12345 shows "9999+", 42 shows "42", and 0
                                        // shows "0000".
                                        val text = when {
                                            temp > bigInteger9999 -> "9999+"
                                            temp == 0.toBigInteger() -> "0000"
                                            else -> temp.toString()
                                        }
                                        tvSDCardInfo.text = text
                                    } catch (e: NumberFormatException) {
                                        // Unparseable values are shown the same as zero.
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

    private fun updateSDCardInfo() {
        // Guards against sending overlapping SD card requests. The flag is cleared in the
        // callback.
        if (!isUpdateSDCardInfo) {
            myLog("指令更新内存卡信息")
            isUpdateSDCardInfo = true
            mCamera?.getSDCardInfo { _, value ->
                value?.let {
                    isUpdateSDCardInfo = false
                    // The reply can arrive after the activity has closed, so views are not touched
                    // then.
                    if (!isDestroyed && !isFinishing) {
                        // Status 0 and 1 get their own icons. Any other status, including 2 and 3,
                        // gets the good icon.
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
                                // Blinks the card icon forever, fading 1 to 0 over 1000 ms and
                                // back. Only statuses 2 and 3 clear it, so it keeps running
                                // through status 1.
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
                                // The format prompt is shown at most once per activity instance.
                                // Nothing here resets the flag.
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
                            3 -> {
                                ivSDCard.clearAnimation()
                                // 根据剩余拍照张数或者剩余时间类型，更新数值
                                updateFreeTimeOrPicture()
                                // Made visible right away. The value from updateFreeTimeOrPicture
                                // arrives after its delay.
                                tvSDCardInfo.isVisible = true
                            }
                        }
                    }
                }
            }
        }
    }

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
                    // Blocks all input, shutter included, while the card is formatted.
                    setViewEnable(actionShutter, false)
                    allViewEnable(false)
                    // The callback ignores the result code, so the controls are re-enabled and the
                    // "formatted" message is shown either way.
                    mCamera?.formatCameraSDCard { _, _ ->
                        loadingDialog.closeDialog()
                        setViewEnable(actionShutter, true)
                        allViewEnable(true)
                        showMessage(
                            this@NewCameraControlActivity,
                            R.id.root_view,
                            R.id.topSpace,
                            getString(R.string.sd_card_has_been_formatted)
                        )
                        // 更新数据，显示内存卡状态和剩余时间/剩余拍照张数
                        updateSDCardInfo()
                    }
                }
            })
            .show()
    }


}
