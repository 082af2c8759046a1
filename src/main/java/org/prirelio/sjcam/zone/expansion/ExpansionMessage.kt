package org.prirelio.sjcam.zone.expansion

import android.app.Activity

/**
 * The same Snackbar message as Activity.showMessage, for callers that pass the activity as the
 * first argument: shown on rootView, placed below topSpaceId.
 */
fun showMessage(activity: Activity, rootView: Int, topSpaceId: Int, message: CharSequence) =
    activity.showMessage(rootView, topSpaceId, message)
