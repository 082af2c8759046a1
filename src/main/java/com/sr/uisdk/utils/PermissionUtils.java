/*
 * Checks runtime permissions and reports the result through IPermissionListener. Only the
 * permissions not yet granted are collected. If any are missing and the context is an Activity,
 * the system request dialog is shown and the listener is not called; the answer then goes to the
 * Activity's onRequestPermissionsResult under requestCode.
 */
package com.sr.uisdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    @FunctionalInterface
    public interface IPermissionListener {

        /**
         * Receives 0 when all permissions are already granted, and PERMISSION_DENIED when they are
         * missing and could not be requested.
         */
        void onPermission(int code);

    }

    /**
     * 检查权限
     *
     * @param requestCode     请求码
     * @param permissionArray 权限数组
     * @param listener        回调
     */
    public static void checkPermission(Context context, int requestCode,
                                       IPermissionListener listener, String... permissionArray) {
        List<String> permissionList = new ArrayList<>();

        // A null or empty array leaves the list empty, so it counts as fully granted.
        if (permissionArray != null && permissionArray.length > 0) {
            for (int i = 0; i < permissionArray.length; i++) {
                // 是否授予此权限
                int checkPermission = context.checkSelfPermission(permissionArray[i]);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permissionArray[i]);
                }
            }
        }

        if (permissionList.size() > 0) {
            if (context instanceof Activity) {
                ((Activity) context).requestPermissions(
                        permissionList.toArray(new String[permissionList.size()]),
                        requestCode);
            } else if (listener != null) {
                // A non-Activity context cannot ask, so the listener is told the permissions are
                // missing.
                listener.onPermission(PackageManager.PERMISSION_DENIED);
            }
        } else if (listener != null) {
            // 0 equals PackageManager.PERMISSION_GRANTED.
            listener.onPermission(0);
        }

    }
}
