package org.prirelio.sjcam.zone.ui.activity.camerControl

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Locale
import org.prirelio.sjcam.zone.adapter.CameraSettingAdapter
import org.prirelio.sjcam.zone.adapter.NewCameraModelAdapter
import org.prirelio.sjcam.zone.camera.ISCRecodeTime
import org.prirelio.sjcam.zone.camera.LYCamera
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem
import org.prirelio.sjcam.zone.icatch.AppLog
import org.prirelio.sjcam.zone.model.CamItemBean
import org.prirelio.sjcam.zone.model.CameraModelCategory
import org.prirelio.sjcam.zone.ui.activity.base.LyCameraControlBaseActivity
import org.prirelio.sjcam.zone.utils.DUtils
import org.prirelio.sjcam.zone.utils.MLog
import org.prirelio.sjcam.zone.view.HorizontalPicker
import org.prirelio.sjcam.zone.view.RecordView
import android.view.View
import android.widget.TextView

// This file shows part 7 of 15 of the class NewCameraControlActivity. This part builds the
// bottom sheet with camera models or quick settings and handles switching the camera model.
// Members used here and declared in other parts:
//   private fun showZoom()
//   private fun showActionShutterUi()
//   private fun updateResolutionUi()
//   private fun updateQuickSetting()
//   private fun getResolutionSetting(): JFCameraSettingItem?
//   private fun getQuickSetting(): JFCameraSettingItem?
//   private fun allViewEnable(enable: Boolean)
//   private fun setViewEnable(view: View, enable: Boolean)
//   private fun updateSDCardInfo()
//   private fun stopVideo()
class NewCameraControlActivity : LyCameraControlBaseActivity(), View.OnClickListener, ISCRecodeTime,
    SCBatteryStateCallback {
    private lateinit var picker: HorizontalPicker

    private lateinit var actionShutter: RecordView
    private lateinit var bottomSheetLayout: ConstraintLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvSettingTitle: TextView


    private lateinit var cameraModelAdapter: NewCameraModelAdapter
    private lateinit var cameraSettingAdapter: CameraSettingAdapter
    private var currentModelIndex = 0

    private var checkedIndex = 0

    private var quickSettingType = 0
    private var cameraModelList: MutableList<CameraModelCategory> = ArrayList()

    private fun showBottomLayout() {
        // 0 shows the resolution setting and 1 the quick setting. Any other value shows the camera
        // model grid.
        if (quickSettingType == 0 || quickSettingType == 1) {
            var jfCameraSetting: JFCameraSettingItem?
            if (quickSettingType == 0) {
                jfCameraSetting = getResolutionSetting()
            } else {
                jfCameraSetting = getQuickSetting()
            }
            // With no setting, nothing is submitted and the sheet still expands, showing whatever
            // the RecyclerView last held.
            if (jfCameraSetting != null) {
                tvSettingTitle.text = jfCameraSetting.title
                val itemBeans = ArrayList<CamItemBean>()
                val cameraVersion = mCameraHelper.cameraVersion
                if (cameraVersion.contains(LYCamera.SJ20) && "2002" == jfCameraSetting.cmd) {
                    val value = mCamera?.sCameraInfo?.settingValue?.get("9041")
                    if ("1" == value) {
                        val fwVersion = mCamera?.sCameraInfo?.fwVersion?.lowercase(Locale.getDefault())
                        // Without a firmware version no items are listed
                        if (fwVersion != null) {
                            // Compares the lowercased version as a plain string, character by
                            // character. For example, "v1.1.8" is at or above "v1.1.7" and takes
                            // the longer position list.
                            if (fwVersion.compareTo("v1.1.7") >= 0) {
                                var index = 0
                                for ((tempIndex, item) in jfCameraSetting.list.withIndex()) {
                                    // Keeps only the items at these source positions. checkedIndex
                                    // counts kept items, not source positions: a default at source
                                    // position 5 gives checkedIndex 3.
                                    if (tempIndex == 0 || tempIndex == 1 || tempIndex == 2 || tempIndex == 5 || tempIndex == 6 || tempIndex == 7 || tempIndex == 12 || tempIndex == 13 || tempIndex == 14 || tempIndex == 19 || tempIndex == 20 || tempIndex == 21) {
                                        val itemBean = CamItemBean()
                                        itemBean.title = item.value
                                        itemBean.isChecked = item.value == jfCameraSetting.defaultValue
                                        if (itemBean.isChecked) {
                                            // If no item matches defaultValue, checkedIndex keeps
                                            // whatever value it had before.
                                            checkedIndex = index
                                        }
                                        itemBean.resId = 0
                                        itemBeans.add(itemBean)
                                        index++
                                    }
                                }
                            } else {
                                var index = 0
                                for ((tempIndex, item) in jfCameraSetting.list.withIndex()) {
                                    // Same filtering with a shorter position set. A default at
                                    // source position 8 gives checkedIndex 3.
                                    if (tempIndex == 0 || tempIndex == 2 || tempIndex == 5 || tempIndex == 8) {
                                        val itemBean = CamItemBean()
                                        itemBean.title = item.value
                                        itemBean.isChecked = item.value == jfCameraSetting.defaultValue
                                        if (itemBean.isChecked) {
                                            checkedIndex = index
                                        }
                                        itemBean.resId = 0
                                        itemBeans.add(itemBean);
                                        index++
                                    }
                                }
                            }
                        }
                    } else {
                        val value9031 = mCamera?.sCameraInfo?.settingValue?.get("9031")
                        for ((index, item) in jfCameraSetting.list.withIndex()) {
                            // When 9031 is "0", positions 0 to 21 are listed. Any other value,
                            // including a missing one, lists only position 22.
                            if ("0" == value9031) {
                                if (index < 22) {
                                    val itemBean = CamItemBean()
                                    itemBean.title = item.value;
                                    itemBean.isChecked = item.value == jfCameraSetting.defaultValue;
                                    if (itemBean.isChecked) {
                                        // In this loop, checkedIndex is the source position, not
                                        // the position in itemBeans.
                                        checkedIndex = index
                                    }
                                    itemBean.resId = 0;
                                    itemBeans.add(itemBean)
                                }
                            } else {
                                if (index == 22) {
                                    val itemBean = CamItemBean()
                                    itemBean.title = item.value;
                                    itemBean.isChecked = item.value == jfCameraSetting.defaultValue;
                                    if (itemBean.isChecked) {
                                        checkedIndex = index
                                    }
                                    itemBean.resId = 0;
                                    itemBeans.add(itemBean);
                                }
                            }
                        }
                    }
                } else if (cameraVersion.contains(LYCamera.SJ20) && "9022" == jfCameraSetting.cmd) {
                    val value = mCamera?.sCameraInfo?.settingValue?.get("9041")
                    if ("1" == value) {
                        val itemBean = CamItemBean();
                        // Throws if the setting list is empty. Only the first entry is offered
                        // while 9041 is "1".
                        itemBean.title = jfCameraSetting.list[0].value;
                        itemBean.isChecked =
                            jfCameraSetting.list[0].value == jfCameraSetting.defaultValue;
                        if (itemBean.isChecked) {
                            checkedIndex = 0
                        }
                        itemBean.resId = 0;
                        itemBeans.add(itemBean);
                    } else {
                        for ((index, item) in jfCameraSetting.list.withIndex()) {
                            val itemBean = CamItemBean()
                            itemBean.title = item.value;
                            itemBean.isChecked = item.value == jfCameraSetting.defaultValue;
                            if (itemBean.isChecked) {
                                checkedIndex = index
                            }
                            itemBean.resId = 0;
                            itemBeans.add(itemBean);
                        }
                    }
                } else {
                    for ((index, item) in jfCameraSetting.list.withIndex()) {
                        val itemBean = CamItemBean()
                        itemBean.title = item.value;
                        itemBean.isChecked = item.value == jfCameraSetting.defaultValue;
                        if (itemBean.isChecked) {
                            checkedIndex = index
                        }
                        itemBean.resId = 0;
                        itemBeans.add(itemBean);
                    }
                }
                cameraSettingAdapter.submitList(itemBeans)
                // The same RecyclerView alternates between a one-column list and a three-column
                // grid, so the layout manager is reset on every call.
                recyclerView.layoutManager = LinearLayoutManager(this)
                recyclerView.adapter = cameraSettingAdapter
            }
        } else {
            tvSettingTitle.text = ""
            recyclerView.layoutManager = GridLayoutManager(this, 3)
            var index = 0
            // Starts at 0 and is overwritten by every later match, so the last matching model
            // wins. It stays 0 when mCamera is null or nothing matches.
            for ((i, cameraModel) in cameraModelList.withIndex()) {
                if (mCamera != null && cameraModel.model == mCamera?.cameraModel) {
                    index = i
                }
            }
            cameraModelAdapter.submitList(cameraModelList)
            cameraModelAdapter.setCheckedIndex(index)
            recyclerView.adapter = cameraModelAdapter
        }
        BottomSheetBehavior.from(bottomSheetLayout)
            .setMaxHeight(DUtils.dip2Px(390))
        BottomSheetBehavior.from(bottomSheetLayout).state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun changeCameraModel(
        index: Int,
        ignore: Boolean = false,
        onRes: (() -> Unit)? = null
    ) {
        // Views are disabled before any check, so no further input arrives while the model is
        // being resolved.
        allViewEnable(false)
        // Updated even when the list is empty or no switch follows.
        currentModelIndex = index
        if (cameraModelList.isEmpty()) {
            updateSDCardInfo()
        } else {
            // index must be within cameraModelList, or this throws.
            val cameraModel = cameraModelList[index]
            // A switch happens when there is no camera, when the model differs, or when ignore
            // forces it. With mCamera null, the call below is skipped and its callback never runs.
            if (mCamera == null || cameraModel.model != mCamera?.cameraModel || ignore) {
                MLog.logE("播放", "===changeCameraModel")
                // Any running video is stopped before the camera changes model.
                stopVideo()
                allViewEnable(false)
                setViewEnable(actionShutter, false)
                // The callback runs the same steps whatever success holds. onRes runs last, after
                // the UI has been refreshed for the new model.
                mCamera?.changeCameraModel(cameraModel.model) { success, info ->
                    AppLog.e("切换模式", "切换模式成功！！")
                    picker.setSelectedItem(index)
                    allViewEnable(true)
                    setViewEnable(actionShutter, true)
                    showActionShutterUi()
                    updateResolutionUi()
                    updateQuickSetting()
                    updateSDCardInfo()
                    showZoom()
                    onRes?.invoke()
                }
            } else {
                // The camera is already in this model, so only the controls are re-enabled.
                allViewEnable(true)
            }
        }
    }
}
