/*
 * Turns imported media into one scene per object and hands the list to the editor. Tablet layouts
 * use a direct activity call with request code 987, and other layouts use the fragment's launcher.
 * The loading dialog closes first, and selection mode ends last.
 */
package org.prirelio.sjcam.zone.ui.fragment.home

import com.pelvovik.activity.PadEditActivity
import com.pelvovik.api.SdkEntry
import com.pelvovik.contracts.EditContract
import com.alvaza.VirtualVideo
import com.alvaza.models.MediaObject
import com.alvaza.models.Scene
import org.prirelio.sjcam.zone.utils.LoadingUtils
import org.prirelio.sjcam.zone.utils.log.LogUtils

/**
 * 导入成功
 */
internal fun LocalMediaFragment.onImportResult(mediaObjects: List<MediaObject>) {
    LoadingUtils.closeDialog(loadingDialog)
    LogUtils.d("onResult>>>${mediaObjects.size}")
    val imgPathArray: ArrayList<Scene> = ArrayList()
    // Input order is kept, and an empty list yields an empty scene list that is still passed on.
    for (mediaObj in mediaObjects) {
        val s = VirtualVideo.createScene()
        s.addMedia(mediaObj)
        imgPathArray.add(s)
    }
    if (SdkEntry.getSdkService().uiConfig.isPad) {
        PadEditActivity.selectMedia(mActivity, false, imgPathArray, 987)
    } else {
        mMainEditLauncher.launch(
            EditContract.IParam(false, false, imgPathArray)
        )
    }
    outSelectMode()

}
