package org.prirelio.sjcam.zone.utils

import org.prirelio.sjcam.zone.view.LoadingDialog

/** Shows the loading dialog unless it is already showing or its screen is gone. */
fun LoadingDialog?.showDialog() = LoadingUtils.showDialog(this)

/** Closes the loading dialog if it is showing and its screen is still there. */
fun LoadingDialog?.closeDialog() = LoadingUtils.closeDialog(this)
