/*
 * Registers a multiple-permission request on the caller when it is constructed. checkPermission
 * collects the permissions not yet granted and calls onSuccess at once when none are missing, or
 * when one granted is enough and one is. Otherwise it launches a request for the missing ones
 * only, and onResult judges the answers by the same rule. On refusal it shows
 * PermissionFailDialog, when asked and the activity is not finishing, or calls onCancel. Each call
 * stores its own flags, so a result is judged by the latest call's choices.
 */
package com.dalrivio.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runtime permissions of a screen or panel. Made in onCreate / onCreateView (it registers a
 * result launcher on caller); checkPermission asks only for what is not granted yet and answers
 * through the Callback: onSuccess when everything is granted, onCancel otherwise.
 */
public class PermissionHandler {

    public interface Callback {
        void onSuccess();

        void onCancel();
    }

    private final Activity mActivity;
    private final Callback mCallback;
    private final ActivityResultLauncher<String[]> mLauncher;
    private boolean mAnyGranted = false;
    private boolean mShowFailDialog = false;
    private PermissionFailDialog mFailDialog;

    public PermissionHandler(Activity activity, ActivityResultCaller caller, Callback callback) {
        mActivity = activity;
        mCallback = callback;
        // The Activity Result API requires registration before the caller reaches STARTED, which
        // is why the handler must be built early.
        mLauncher = caller.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                this::onResult);
    }

    /**
     * Asks for every permission of the list.
     */
    public void checkPermission(List<String> permissions) {
        checkPermission(permissions, false, false);
    }

    /**
     * @param anyGranted     one granted permission of the list is enough (e.g. images or videos
     *                       for an album)
     * @param showFailDialog on a refusal, offer the app's settings page before giving up
     */
    public void checkPermission(List<String> permissions, boolean anyGranted, boolean showFailDialog) {
        // Stored for onResult, replacing the previous call's flags.
        mAnyGranted = anyGranted;
        mShowFailDialog = showFailDialog;
        List<String> denied = new ArrayList<>();
        boolean oneGranted = false;
        // A null or empty list leaves nothing missing, so onSuccess is called straight away.
        if (permissions != null) {
            for (String permission : permissions) {
                if (isGranted(mActivity, permission)) {
                    oneGranted = true;
                } else {
                    denied.add(permission);
                }
            }
        }
        // E.g. images granted and video denied with anyGranted true succeeds without asking.
        if (denied.isEmpty() || (anyGranted && oneGranted)) {
            mCallback.onSuccess();
            return;
        }
        // Only the missing permissions are requested.
        mLauncher.launch(denied.toArray(new String[0]));
    }

    private void onResult(Map<String, Boolean> result) {
        // An empty result, as when the request is interrupted, counts as not granted.
        boolean all = !result.isEmpty();
        boolean one = false;
        for (Boolean granted : result.values()) {
            if (Boolean.TRUE.equals(granted)) {
                one = true;
            } else {
                all = false;
            }
        }
        if (all || (mAnyGranted && one)) {
            mCallback.onSuccess();
        } else if (mShowFailDialog && !mActivity.isFinishing()) {
            showFailDialog();
        } else {
            mCallback.onCancel();
        }
    }

    private void showFailDialog() {
        // A second refusal while the dialog is showing adds no new dialog and no callback.
        if (mFailDialog != null && mFailDialog.isShowing()) {
            return;
        }
        // The builder takes the message before the title, so the platform's alert-title string
        // becomes the message text.
        mFailDialog = new PermissionFailDialog.Builder(mActivity,
                mActivity.getString(android.R.string.dialog_alert_title), "")
                .setListener(new PermissionFailDialog.OnClickItemListener() {
                    @Override
                    public void onSure() {
                        mFailDialog.dismiss();
                        // Nothing is granted yet when returning from settings, so the flow still
                        // ends with onCancel.
                        mActivity.startActivity(SettingHelper.getSettingIntent(mActivity));
                        mCallback.onCancel();
                    }

                    @Override
                    public void onCancel() {
                        mFailDialog.dismiss();
                        mCallback.onCancel();
                    }
                }).create();
        mFailDialog.show();
    }

    public static boolean isGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reading the album's pictures and videos.
     */
    public ArrayList<String> loadPermission() {
        ArrayList<String> list = new ArrayList<>();
        // API 33 and later split media reading into separate image and video permissions; earlier
        // versions use the single storage-read permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            list.add(Manifest.permission.READ_MEDIA_IMAGES);
            list.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return list;
    }

    /**
     * Reading the device's audio files.
     */
    public ArrayList<String> loadMediaAudioPermission() {
        ArrayList<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            list.add(Manifest.permission.READ_MEDIA_AUDIO);
        } else {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return list;
    }
}
