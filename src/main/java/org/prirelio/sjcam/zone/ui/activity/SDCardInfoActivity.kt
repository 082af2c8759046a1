/*
 * Screen that shows the camera SD card's total, used and free space. Each onResume asks SCamera
 * for the card info and draws one of three states: no card, card error, or a usable card with an
 * animated usage bar. The format button opens a bottom confirmation dialog; confirming shows a
 * loading dialog, formats the card and then requests the info again. Between onStart and onStop
 * the activity is registered on the event bus, and event tag 33 closes it.
 */
package org.prirelio.sjcam.zone.ui.activity

import android.animation.ObjectAnimator
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.camera.SCamera
import org.prirelio.sjcam.zone.camera.SDCardInfo
import org.prirelio.sjcam.zone.expansion.showMessage
import org.prirelio.sjcam.zone.expansion.myLog
import org.prirelio.sjcam.zone.model.EventModel
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivityV2
import org.prirelio.sjcam.zone.ui.widget.dialog.AlertBottomDialog
import org.prirelio.sjcam.zone.utils.ConvertUtils
import org.prirelio.sjcam.zone.utils.EventBusUtils
import org.prirelio.sjcam.zone.utils.LoadingUtils
import org.prirelio.sjcam.zone.view.LoadingDialog

/**
 * 摄像机存储空间
 */
class SDCardInfoActivity : BaseActivityV2(), View.OnClickListener {
    /**
     * Created in init, shown while a format runs and closed in the format callback.
     */
    private var loadingDialog: LoadingDialog? = null

    private lateinit var tvTotal: TextView
    private lateinit var tvUsed: TextView
    private lateinit var tvAvailable: TextView
    private lateinit var progressBar: ProgressBar

    override fun getLayoutId(): Int {
        return R.layout.activity_sdcard_info
    }

    override fun isLightMode(): Boolean {
        return false
    }

    override fun isWhiteTitleUi(): Boolean {
        return false
    }

    override fun canShowBack(): Boolean {
        return false
    }

    /**
     * Binds the lateinit views that showSDCardInfo writes to; reading them before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun init() {
        loadingDialog = LoadingUtils.createLoadingDialog(this)
        tvTotal = findViewById<TextView>(R.id.tv_total)
        tvUsed = findViewById<TextView>(R.id.tv_used)
        tvAvailable = findViewById<TextView>(R.id.tv_available)
        progressBar = findViewById<ProgressBar>(R.id.space_progress_bar)
        findViewById<Button>(R.id.action_format).setOnClickListener(this)
    }

    /**
     * 关闭该页面
     */
    override fun finishActivity() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun getTitleText(): String {
        return getString(R.string.camera_storage)
    }

    /**
     * Each branch sets the visibility of the message, the info group and the format button, so a
     * later call from onResume or after formatting fully replaces the previous state.
     */
    private fun showSDCardInfo(sdCardInfo: SDCardInfo) {
        myLog("sdCard info:$sdCardInfo")
        when (sdCardInfo.status) {
            // Status 0: no card, so the info group and the format button are both hidden.
            0 -> {
                val tvNoSdCard: TextView = findViewById(R.id.tv_no_sdcard)
                tvNoSdCard.text = getString(R.string.no_sd_card_long)
                tvNoSdCard.visibility = View.VISIBLE
                findViewById<View>(R.id.card_info_group).visibility = View.GONE
                findViewById<View>(R.id.action_format).visibility = View.GONE
            }

            // Status 1: card error; the info group is hidden but the format button stays visible
            // so the card can still be formatted.
            1 -> {
                val tvNoSdCard: TextView = findViewById(R.id.tv_no_sdcard)
                tvNoSdCard.text = getString(R.string.sd_card_error_long)
                tvNoSdCard.visibility = View.VISIBLE
                findViewById<View>(R.id.card_info_group).visibility = View.GONE
                findViewById<View>(R.id.action_format).visibility = View.VISIBLE
            }

            else -> {
                // Any other status is treated as a usable card with space figures.
                findViewById<View>(R.id.tv_no_sdcard).visibility = View.GONE
                findViewById<View>(R.id.card_info_group).visibility = View.VISIBLE
                findViewById<View>(R.id.action_format).visibility = View.VISIBLE
                val used = sdCardInfo.used
                tvTotal.text = ConvertUtils.byte2FitMemorySize(sdCardInfo.total, 1)
                tvUsed.text = ConvertUtils.byte2FitMemorySize(used, 1)
                tvAvailable.text = ConvertUtils.byte2FitMemorySize(sdCardInfo.free, 1)
                // The bar counts tenths of a percent: for example 3 GB used of 8 GB gives 3 / 8 ×
                // 1000 = 375.
                progressBar.max = 1000
                val progress = (sdCardInfo.used.toDouble() / sdCardInfo.total) * 1000
                // Animates the bar from its current progress to the new value over one second,
                // setting it through the "progress" property.
                val objectAnimator: ObjectAnimator =
                    ObjectAnimator.ofInt(progressBar, "progress", progress.toInt())
                objectAnimator.duration = 1000
                objectAnimator.start()
            }
        }
    }

    /**
     * The request is asynchronous; exceptions thrown while issuing it are printed and ignored,
     * which leaves the screen as it was.
     */
    private fun updateSDCardInfo() {
        try {
            // The first callback argument is ignored, and a null info leaves the screen unchanged.
            SCamera.getCamera().getSDCardInfo { _, info ->
                if (info != null) {
                    showSDCardInfo(info)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * Asking again on every resume keeps the figures current when the user comes back to this
     * screen.
     */
    override fun onResume() {
        super.onResume()
        updateSDCardInfo()
    }

    /**
     * Paired with the unregister in onStop, so events reach this page only while it is started.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusUtils.unregister(this)
    }


    /**
     * Delivered on the main thread, so the handler can use the back dispatcher directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusEvent(event: EventModel) {
        when (event.modelTagId) {
            // 结束 该页面 识别 android back 动作
            33 -> {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.action_format -> {
                AlertBottomDialog.Builder(supportFragmentManager, "FORMAT")
                    .setIsWhite(false)
                    .setTitle(getString(R.string.format))
                    .setMessage(getString(R.string.format_tips))
                    .setOnDialogInterface(object : AlertBottomDialog.DialogInterface {
                        // Only the positive button starts formatting; dismissing the dialog leaves
                        // the card untouched.
                        override fun onPositiveClick() {
                            super.onPositiveClick()
                            LoadingUtils.showDialog(loadingDialog)
                            // The loading dialog is closed whatever the result, and only error 0
                            // shows the formatted message.
                            SCamera.getCamera().formatCameraSDCard(
                                 { error, data ->
                                    LoadingUtils.closeDialog(loadingDialog)
                                    if (error == 0) {
                                        showMessage(
                                            this@SDCardInfoActivity, R.id.root_view, R.id.topSpace,
                                            getString(R.string.sd_card_has_been_formatted)
                                        )
                                    }
                                    // Runs after both success and failure, so the screen shows the
                                    // card's state after the format attempt.
                                    updateSDCardInfo()
                                })
                        }
                    }).show()
            }
        }

    }


}
