package org.prirelio.sjcam.zone.ui.activity.camerControl

import android.view.View
import android.widget.TextView
import org.prirelio.sjcam.zone.camera.ISCRecodeTime
import org.prirelio.sjcam.zone.camera.LYCamera
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem
import org.prirelio.sjcam.zone.ui.activity.base.LyCameraControlBaseActivity

class NewCameraControlActivity : LyCameraControlBaseActivity(), View.OnClickListener,
    ISCRecodeTime,
    SCBatteryStateCallback {

    private lateinit var tvResolution: TextView

    // Finds the quick setting item for the connected camera, based on its model and firmware version.
    private fun getQuickSetting(): JFCameraSettingItem? {
        val cameraModel = mCamera?.cameraModel
        // If mCamera or its info is null, cameraVersion is null and all three flags below are
        // false, so the per-model branch is used.
        val cameraVersion = mCamera?.sCameraInfo?.cameraVersion
        //是否是C110
        val isC110 = cameraVersion?.contains(LYCamera.C110) == true
        val isC100 = cameraVersion?.contains(LYCamera.C100) == true
        val isC100PLUS = cameraVersion?.contains(LYCamera.C100_PLUS_4653) == true

        // The first branch covers cameras whose version matches none of C110, C100 or
        // C100_PLUS_4653.
        if (!isC110 && !isC100 && !isC100PLUS) {
            when (cameraModel) {
                1, 10, 11 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        // In this branch categories are chosen by model_type 3, not by model, so
                        // they are not tied to camera models 1, 10 or 11.
                        if (mCameraHelper.settingCategory[i].model_type == 3) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            // A category with no settingItem list is skipped and the search goes
                            // on to the next one.
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "2003") {
                                    // Only the first item with this cmd is returned. Later items
                                    // with the same cmd, in this or later categories, are never
                                    // reached.
                                    return settingItem
                                }
                            }
                        }
                    }
                }
                3 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model == 3) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "2019") {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
                8 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model == 8) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "9022") {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
                0 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model == 0) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "9010") {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
                4 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model == 4) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "1012") {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
                6 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model == 6) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "9015") {
                                    //过滤<c400>
                                    if (mCameraHelper.cameraVersion.contains(LYCamera.C400)) {
                                        // tvResolution is lateinit, so it must be assigned before
                                        // this runs, or Kotlin throws
                                        // UninitializedPropertyAccessException. The "30" option is
                                        // kept or dropped only by whether the shown resolution
                                        // text contains "24M".
                                        if ("24M" !in tvResolution.text) {
                                            // Without 24M resolution the "30" option must be offered
                                            var s: JFCameraSettingItem.Items? = null
                                            for (item in settingItem.list) {
                                                if (item.value == "30") {
                                                    s = item
                                                    break
                                                }
                                            }

                                            // The item is added to the shared settingItem list in
                                            // place, so the change carries over to later calls.
                                            // The search above stops a second "30" entry being
                                            // added when this runs again.
                                            if (s == null) {
                                                s = JFCameraSettingItem.Items()
                                                s.value = "30"
                                                // The added option sends command "3", the same value
                                                // paramValue is compared with below.
                                                s.command = "3"
                                                settingItem.list.add(s)
                                            }
                                            return settingItem
                                        }

                                        // Drops every "30" entry and puts a new list on
                                        // settingItem, so the removal also carries over to later
                                        // calls.
                                        settingItem.list = settingItem.list.filter { s -> s.value != "30" }.toMutableList()

                                        // A paramValue of "3" is moved to the last index of the
                                        // filtered list. For example, four items minus the "30"
                                        // one leaves three, so paramValue becomes "2".
                                        if (settingItem.paramValue == "3") {
                                            settingItem.paramValue = (settingItem.list.size - 1).toString()
                                        }
                                    }
                                    // On cameras that are not C400, the 9015 item is returned as
                                    // it is.
                                    return settingItem
                                }
                            }
                        }
                    }
                }
                9 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model == 9) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "9021") {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // For C110/C100 versions, models 1, 10 and 11 search the same categories of models 1,
            // 10 and 11. Models 1 and 11 look for cmd 2003 and model 10 for 9032. Models 4, 8 and
            // 9 have no case here and get null.
            when (cameraModel) {
                1, 11 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model == 1
                            || mCameraHelper.settingCategory[i].model == 10
                            || mCameraHelper.settingCategory[i].model == 11
                        ) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "2003") {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
                10 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model == 1
                            || mCameraHelper.settingCategory[i].model == 10
                            || mCameraHelper.settingCategory[i].model == 11
                        ) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "9032") {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
                3 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model == 3) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "2019") {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
                0 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model == 0) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "9010") {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
                6 -> {
                    for (i in 0 until mCameraHelper.settingCategory.size) {
                        if (mCameraHelper.settingCategory[i].model == 6) {
                            val cameraModelCategory = mCameraHelper.settingCategory[i]
                            if (cameraModelCategory == null || cameraModelCategory.settingItem == null) continue
                            for (settingItem in cameraModelCategory.settingItem) {
                                if (settingItem.cmd == "9015") {
                                    return settingItem
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when cameraModel has no case in the matching branch, or when no category for it
        // holds the wanted cmd.
        return null
    }
}
