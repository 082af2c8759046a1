package com.pelvovik.activity;

import android.Manifest;
import android.os.Build;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelvovik.utils.DateTimeUtils;

import java.util.ArrayList;

/**
 * Base of the editor's screens. View lookup, messages and the permission request come from the
 * SDK's common base; this adds the fragment switching and the media-permission request the
 * editor screens use.
 */
public abstract class BaseActivity extends com.dalrivio.base.BaseActivity {

    /**
     * Shows fragment in the container, replacing what was there.
     */
    protected void changeFragment(@IdRes int containerViewId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerViewId, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Removes fragment if it is added; a null fragment does nothing.
     */
    protected void removeFragment(Fragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Hides fragment if it is added; a null fragment does nothing.
     */
    protected void hide(Fragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 需要的权限：读取相册的图片与视频（Android 13 起按类型申请）
     */
    public ArrayList<String> loadPermission() {
        ArrayList<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            list.add(Manifest.permission.READ_MEDIA_IMAGES);
            list.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return list;
    }

    /**
     * 申请 loadPermission 的权限；结果在 onPermissionsSuccess / onPermissionsCancel，
     * 没有要申请的直接 onPermissionsSuccess
     */
    protected void checkPermission() {
        ArrayList<String> list = loadPermission();
        if (list == null || list.isEmpty()) {
            onPermissionsSuccess();
        } else {
            mPermissionHandler.checkPermission(list);
        }
    }

    /**
     * 申请给定的权限；结果在 onPermissionsSuccess / onPermissionsCancel，没有要申请的直接 onPermissionsSuccess
     */
    protected void checkPermission(ArrayList<String> list) {
        if (list == null || list.isEmpty()) {
            onPermissionsSuccess();
        } else {
            mPermissionHandler.checkPermission(list);
        }
    }

    /**
     * 显示（VISIBLE）或隐藏（GONE）该 id 的控件；找不到时不做什么
     */
    protected void setViewVisibility(@IdRes int id, boolean visible) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 播放时间的文字（毫秒），如 00:12.5；各界面可改写格式
     */
    public String getTime(int time) {
        return DateTimeUtils.stringForMillisecondTime(time, true, true);
    }
}
