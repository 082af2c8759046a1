package org.prirelio.sjcam.zone.ui.activity.camerControl

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Locale
import org.prirelio.sjcam.zone.R
import org.prirelio.sjcam.zone.camera.ISCRecodeTime
import org.prirelio.sjcam.zone.camera.LYCamera
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback
import org.prirelio.sjcam.zone.expansion.showMessage
import org.prirelio.sjcam.zone.ui.activity.base.LyCameraControlBaseActivity
import org.prirelio.sjcam.zone.view.RecordView
import org.videolan.libvlc.util.VLCVideoLayout

class NewCameraControlActivity : LyCameraControlBaseActivity(), View.OnClickListener, ISCRecodeTime,
    SCBatteryStateCallback {

    private lateinit var mVlcVideoLayout: VLCVideoLayout
    private lateinit var mLoading: ProgressBar
    private lateinit var ivSDCard: ImageView
    private lateinit var tvSDCardInfo: TextView
    private lateinit var bottomSheetLayout: ConstraintLayout
    private lateinit var actionShutter: RecordView
    private lateinit var ivZoomIn: ImageView
    private lateinit var ivZoomOut: ImageView
    private lateinit var tvResolution: TextView
    private lateinit var tvQuickSettingValue: TextView
    private var quickSettingType = 0

    private fun showSDCardStatusMessage(code: Int) {
        when (code) {
            2 -> {
                showMessage(
                    this@NewCameraControlActivity,
                    R.id.root_view,
                    R.id.topSpace,
                    getString(R.string.sd_card_is_full_long)
                )
                // A full card stops the card icon's animation and shows the short "full" label.
                ivSDCard.clearAnimation()

                tvSDCardInfo.text = getString(R.string.sd_card_is_full_short)
                tvSDCardInfo.visibility = View.VISIBLE
            }
            0 -> {
                showMessage(
                    this@NewCameraControlActivity,
                    R.id.root_view,
                    R.id.topSpace,
                    getString(R.string.no_sd_card_long)
                )

            }
            1 -> {
                showCardErrorDialog()
            }
        }
    }

    private fun quickSetting(item: Int) {
        // The sheet collapses before the command is sent, whatever the result.
        BottomSheetBehavior.from(bottomSheetLayout).state = BottomSheetBehavior.STATE_COLLAPSED
        var index = item
        val powerMode =
            mCamera?.sCameraInfo?.settingValue?.get("9041")
        // Index remapping applies only to an SJ20 in the power mode where setting "9041" is "1",
        // and only for the resolution sheet. Items with no mapping keep their own index.
        if (mCameraHelper.getCameraVersion().contains(LYCamera.SJ20) && "1" == powerMode && quickSettingType == 0) {
            mCamera?.sCameraInfo?.fwVersion?.lowercase(Locale.getDefault())?.let {
                // Firmware versions are compared as strings, lowercased first so "V1.1.7" and
                // "v1.1.7" compare the same. For example, item 2 becomes index 5 below v1.1.7, but
                // stays 2 from v1.1.7 up.
                if (it < "v1.1.7") {
                    //Below V1.1.7
                    when (item) {
                        1 -> index = 2
                        2 -> index = 5
                        3 -> index = 8
                    }
                } else {
                    //V1.1.7 and above
                    when (item) {
                        3 -> index = 5
                        4 -> index = 6
                        5 -> index = 7
                        6 -> index = 12
                        7 -> index = 13
                        8 -> index = 14
                        9 -> index = 19
                        10 -> index = 20
                        11 -> index = 21
                        12 -> index = 22
                    }
                }
            }
        }
        // Controls stay disabled until the camera answers. The callback enables them again before
        // checking the result, so a failed reply does not lock the screen.
        allViewEnable(false)
        setViewEnable(actionShutter, false)
        val cmd = if (quickSettingType == 0) {
            getResolutionSetting()
        } else {
            getQuickSetting()
        }

        cmd?.apply {
            // In that power mode the value is sent under "9040" instead of the item's own key. The
            // cached entry updated below is still the one matching this.cmd.
            val queryKey =
                if (mCameraHelper.getCameraVersion()
                        .contains(LYCamera.SJ20) && "1" == powerMode && quickSettingType == 0) {
                    "9040"
                } else {
                    this.cmd
                }

            //Hide the preview and show loading while 2002 or 9031 is applied
            if (queryKey.contentEquals("2002") || queryKey.contentEquals("9031")) {
                mVlcVideoLayout.visibility = View.INVISIBLE
                mLoading.visibility = View.VISIBLE
            }

            mCamera?.setting(queryKey, index.toString()) { _, response ->
                allViewEnable(true)
                setViewEnable(actionShutter, true)
                setViewEnable(ivZoomIn, true)
                setViewEnable(ivZoomOut, true)
                if (response == null || !response.isSuccess) {
                    return@setting
                }
                // The mapped index is stored and used to read list[index], so every mapping must
                // stay within the item's option list.
                paramValueIndex = index
                paramValue = index.toString()
                for (i in mCameraHelper.settingCategory.indices) {
                    for (j in 0 until (mCameraHelper.settingCategory[i]?.settingItem?.size ?: 0)) {
                        if (mCameraHelper.settingCategory[i]?.settingItem?.get(j)?.cmd == this.cmd) {
                            mCameraHelper.settingCategory[i]?.settingItem?.get(j)?.paramValueIndex =
                                index
                            mCameraHelper.settingCategory[i]?.settingItem?.get(j)?.paramValue =
                                index.toString()
                            // This only leaves the inner loop, so the first matching item in every
                            // category gets updated.
                            break
                        }
                    }
                }
                if (quickSettingType == 0) {
                    tvResolution.text = this.list[index].value
                    updateSDCardInfo()
                    updateQuickSetting()
                } else {
                    tvQuickSettingValue.text = this.list[index].value
                }
                refreshVideo()
            }
        }
    }

}
