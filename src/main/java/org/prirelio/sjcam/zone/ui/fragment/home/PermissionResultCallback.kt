/*
 * Handles the result of an XXPermissions request for ConnectCameraFragment. Only a full grant goes
 * on to connectCamera; a partial grant does nothing. A denial shows UI only when do-not-ask-again
 * is set.
 */
package org.prirelio.sjcam.zone.ui.fragment.home

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup

import org.prirelio.sjcam.zone.R

/**
 * 权限请求结果回调
 */
class PermissionResultCallback(
    private val fragment: ConnectCameraFragment
) : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        if (allGranted) {
            fragment.connectCamera()
        }
    }

    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        super.onDenied(permissions, doNotAskAgain)
        if (doNotAskAgain) {
            // The popup explains the location permission, and its confirm button opens the system
            // permission page for the denied permissions. Cancel has no action.
            val confirmPopup = XPopup.Builder(fragment.mContext).asConfirm(
                fragment.getString(R.string.location_services),
                fragment.getString(R.string.location_permission_tips),
                fragment.getString(R.string.cancel), fragment.getString(R.string.confirm),
                {
                    XXPermissions.startPermissionActivity(
                        fragment.mActivity,
                        permissions
                    )
                }, null, false
            )
            confirmPopup.show()
        }
    }
}
