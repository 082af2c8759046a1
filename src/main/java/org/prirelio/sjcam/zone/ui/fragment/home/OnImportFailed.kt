/*
 * Closes the fragment's loading dialog and logs the failure when a media import does not succeed.
 */
package org.prirelio.sjcam.zone.ui.fragment.home

import org.prirelio.sjcam.zone.expansion.myLog
import org.prirelio.sjcam.zone.utils.LoadingUtils

/**
 * 导入失败
 */
internal fun LocalMediaFragment.onImportFailed() {
    LoadingUtils.closeDialog(loadingDialog)
    myLog("Import failed")
}
