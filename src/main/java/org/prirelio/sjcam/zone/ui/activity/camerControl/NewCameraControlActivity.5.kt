package org.prirelio.sjcam.zone.ui.activity.camerControl

import android.graphics.Color
import android.view.View
import android.widget.TextView
import org.prirelio.sjcam.zone.camera.ISCRecodeTime
import org.prirelio.sjcam.zone.camera.LYCamera
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem
import org.prirelio.sjcam.zone.model.CameraModelCategory
import org.prirelio.sjcam.zone.ui.activity.base.LyCameraControlBaseActivity
import org.prirelio.sjcam.zone.view.RecordView

class NewCameraControlActivity : LyCameraControlBaseActivity(), View.OnClickListener, ISCRecodeTime,
    SCBatteryStateCallback {
    private lateinit var actionShutter: RecordView
    private lateinit var tvResolution: TextView
    private lateinit var tvQuickSettingTitle: TextView
    private lateinit var tvQuickSettingValue: TextView

    private fun updateResolutionUi() {
        val resolutionSetting = getResolutionSetting()
        if (resolutionSetting == null) {
            tvResolution.text = ""
            // INVISIBLE keeps the view's space in the layout, while the quick-setting views below
            // use GONE and collapse.
            tvResolution.visibility = View.INVISIBLE
        } else {
            getResolutionSetting()?.let { resolutionSettingItem ->
                tvResolution.visibility = View.VISIBLE
                val isLY = mCamera?.sCameraInfo?.cameraVersion?.contains(
                    LYCamera.SJ20
                ) == true
                // The "9041" and "9031" overrides apply only to SJ20 cameras, and only when the
                // item found is the "2002" one.
                val valueTv = if (isLY && "2002" == resolutionSettingItem.cmd) {
                    val recordValue = mCamera?.sCameraInfo?.settingValue?.get("9041")
                    if (("0" == recordValue)) {
                        val valueTheme =
                            mCamera?.sCameraInfo?.settingValue?.get("9031")
                        // Show the last (highest) resolution entry when "9031" is on
                        if ("1" == valueTheme) {
                            // The item's list must not be empty here, or indexing size - 1 throws.
                            resolutionSettingItem.list[resolutionSettingItem.list.size - 1].value
                        } else {
                            resolutionSettingItem.defaultValue
                        }
                    } else {
                        resolutionSettingItem.defaultValue
                    }
                } else {
                    val isLy4 = mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C400) == true
                    val modelJy = isLy4 || mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.SJ6Ultra) == true
                    if (modelJy) {
                        // A null camera returns from updateResolutionUi itself, so tvResolution
                        // stays visible with its previous text.
                        val camera = mCamera ?: return
                        val cameraModel = camera.cameraModel
                        // These models always show the plain defaultValue, whatever "9031" holds.
                        if (listOf(0, 6, 4, 8, 5).contains(cameraModel)) {
                            resolutionSettingItem.defaultValue
                        } else {
                            val valueResolution = mCamera?.sCameraInfo?.settingValue?.get("9031")
                            if ("1" == valueResolution) {
                                // The first entry containing the text is used with "(V)" appended,
                                // so an entry "1080P 30FPS" is shown as "1080P 30FPS(V)".
                                resolutionSettingItem.list.firstOrNull { it.value.contains("1080P 30FPS") }
                                    ?.value + "(V)"
                            } else {
                                resolutionSettingItem.defaultValue
                            }
                        }
                    } else {
                        resolutionSettingItem.defaultValue
                    }
                }
                tvResolution.text = valueTv
            }
        }
    }

    private fun updateQuickSetting() {
        val quickSetting = getQuickSetting()
        if (quickSetting == null) {
            tvQuickSettingTitle.text = ""
            tvQuickSettingTitle.visibility = View.GONE
            tvQuickSettingValue.text = ""
            tvQuickSettingValue.visibility = View.GONE
        } else {
            // Fetched again after the null check, so the views are only filled from a non-null
            // item.
            getQuickSetting()?.let { quickSettingItem ->
                tvQuickSettingTitle.visibility = View.VISIBLE
                tvQuickSettingTitle.text = quickSettingItem.title
                tvQuickSettingValue.visibility = View.VISIBLE
                tvQuickSettingValue.text = quickSettingItem.defaultValue
            }
        }
    }

    private fun showActionShutterUi() {
        // A null camera or null model counts as not matching, which gives the white circle.
        val isActionShutter = mCamera?.cameraModel?.let {
            listOf(1, 3, 9, 8, 10, 11).contains(it)
        } ?: false
        // Red inner circle for these camera models, white for the others
        actionShutter.setCircleInsideColor(if (isActionShutter) Color.RED else Color.WHITE)
    }

    /**
     * Search order decides the result: models 1, 10, 3 and 9 take the first "2002" item, model 11
     * the first "9031" item, and models 0, 6 and 4 the first "1002" item. Any other model, or a
     * null camera, gives null.
     */
    private fun getResolutionSetting(): JFCameraSettingItem? {
        val isDgsCamera: Boolean = mCamera?.cameraModel?.let {
            listOf(1, 10, 3, 9).contains(it)
        } ?: false
        if (isDgsCamera) {
            // Any category whose model is 1, 10, 3 or 9 is searched, not only the camera's own
            // model, so a model 10 category can supply the item for a model 1 camera.
            for (index in mCameraHelper.settingCategory.indices) {
                if (listOf(1, 10, 3, 9).contains(
                        mCameraHelper.settingCategory[index].model
                    )
                ) {
                    val category: CameraModelCategory? =
                        mCameraHelper.settingCategory[index]
                    if (category != null) {
                        category.settingItem?.let {
                            for (settingItem in it) {
                                if ("2002" == settingItem.cmd) {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
            }
        } else {
            val isOcgCamera = mCamera?.cameraModel == 11
            if (isOcgCamera) {
                for (index in mCameraHelper.settingCategory.indices) {
                    if (mCameraHelper.settingCategory[index].model == 11) {
                        val category: CameraModelCategory? =
                            mCameraHelper.settingCategory[index]
                        if (category != null) {
                            category.settingItem?.let {
                                for (settingItem in it) {
                                    if ("9031" == settingItem.cmd) {
                                        return settingItem
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                val isSj45Camera: Boolean = mCamera?.cameraModel?.let {
                    listOf(0, 6, 4).contains(it)
                } ?: false
                if (!isSj45Camera) {
                    return null
                }
                val isN100Plus =
                    mCamera
                        ?.sCameraInfo
                        ?.cameraVersion
                        ?.contains(LYCamera.C110) == true
                val isC200 =
                    mCamera
                        ?.sCameraInfo
                        ?.cameraVersion
                        ?.contains(LYCamera.C200) == true
                val isC100Plus =
                    mCamera
                        ?.sCameraInfo
                        ?.cameraVersion
                        ?.contains(LYCamera.C100_PLUS_4653) == true
                val isC100 = mCamera?.sCameraInfo?.cameraVersion?.contains(LYCamera.C100) == true
                val isSj45Equal = isN100Plus || isC200 || isC100Plus || isC100
                val isSj6Camera =
                    isSj45Equal
                // These firmware versions keep the resolution in categories of type 2, the others in type 4
                val modelType = if (isSj6Camera) 2 else 4
                for (index in mCameraHelper.settingCategory.indices) {
                    // Only model_type is compared here, so a category of any model with that type
                    // can supply the "1002" item.
                    if (mCameraHelper.settingCategory[index].model_type == modelType) {
                        val category: CameraModelCategory? =
                            mCameraHelper.settingCategory[index]
                        if (category != null) {
                            category.settingItem?.let {
                                for (settingItem in it) {
                                    if ("1002" == settingItem.cmd) {
                                        return settingItem
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null
    }

}
