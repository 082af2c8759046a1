/*
 * Runs the camera and microphone permission flow for recording activities, prepares the camera
 * again when the activity restarts, and holds shared helpers for taking a picture, fast export and
 * saving to the gallery. checkPermission passes the permission list to the inherited
 * mPermissionHandler. The answer comes back through onPermissionsSuccess or onPermissionsCancel.
 * Those either serve a pending audio callback, or mark permission as granted and call the
 * subclass's onCameraPermissionGranted. onStart repeats that call whenever permission was already
 * granted, clearing mRecordPrepared first.
 */
package com.dalrivio.camera.base;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.utils.ExportUtils;
import com.dalrivio.base.BaseActivity;
import com.dalrivio.camera.R;
import com.dalrivio.camera.ui.AppConfiguration;
import com.dalrivio.camera.utils.PathUtils;
import com.dalrivio.camera.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRecordActivity extends BaseActivity {

    /**
     * Set to true only in allPermissionGranted and cleared by every checkPermission call; onStart
     * reads it to decide whether to prepare the camera again.
     */
    protected boolean permissionGranted = false;
    protected boolean mRecordPrepared = false;
    protected boolean mCameraPrepared = false;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onStart() {
        super.onStart();
        // Only after an earlier request succeeded: the recording state is reset and the subclass
        // prepares the camera again, for example when the user comes back to the activity.
        if (permissionGranted) {
            mRecordPrepared = false;
            onCameraPermissionGranted();
        }
    }


    @Override
    protected void onPermissionsSuccess() {
        // A pending audio request takes priority. Its callback runs once and is cleared, and
        // permissionGranted keeps the false set by checkPermission, so onCameraPermissionGranted
        // is not called on this path.
        if (mAudioPermissionCallBack != null) {
            mAudioPermissionCallBack.onGranted();
            mAudioPermissionCallBack = null;
            return;
        }
        allPermissionGranted();
    }

    @Override
    protected void onPermissionsCancel() {
        // Refusing the audio request shows a toast and ends the activity; any other refusal goes
        // to the base class handling.
        if (mAudioPermissionCallBack != null) {
            mAudioPermissionCallBack = null;
            onToast(R.string.permission_audio_error);
            finish();
            return;
        }
        super.onPermissionsCancel();
    }

    public abstract void setRecordSpeed(double speed);

    public static interface IPermissionCallBack {
        void onGranted();
    }

    private IPermissionCallBack mAudioPermissionCallBack;

    abstract public void onCameraPermissionGranted();

    /**
     * The callback is kept until the result arrives, and both audio and camera are requested.
     */
    public void checkAudioPermission(IPermissionCallBack callBack) {
        mAudioPermissionCallBack = callBack;
        checkPermission(true);
    }


    public void checkPermission(boolean withAudio) {
        // Cleared before asking so that onStart does not start camera setup while this request is
        // still open.
        permissionGranted = false;
        ArrayList<String> requestList = new ArrayList<>();
        if (withAudio) {
            requestList.add(Manifest.permission.RECORD_AUDIO);
        }
        // Camera is always requested; audio is added ahead of it only when withAudio is true.
        requestList.add(Manifest.permission.CAMERA);
        mPermissionHandler.checkPermission(requestList);
    }

    private void allPermissionGranted() {
        permissionGranted = true;
        onCameraPermissionGranted();
    }

    public abstract void setRecordVideoMaxTime(int time);


    public abstract void onSwitchCameraButtonClick();

    public String stringForTime(long timeMs) {
        return Utils.stringForTime(timeMs, false, true);
    }


    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // The requested value is ignored, so every call, from the framework or a subclass, locks
        // the screen to portrait.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static interface ExportEndListener {
        public void onExportEnd(final int ret);
    }

    public void onShot(final int effectPosition) {
        // The picture size depends on the chosen effect position, and the file goes to the path
        // from PathUtils.getShotPath(false).
        final BaseVirtual.Size recorderSize = AppConfiguration.getRecorderSize(effectPosition);
        RecorderCore.shotPicture(true, PathUtils.getShotPath(false), recorderSize.width, recorderSize.height, 100);
    }

    public void fast(ArrayList<MediaObject> objs, List<Music> musicList, final String outputPath, final ExportEndListener listener) {
        // Start and progress events are ignored; only the result code from onExportEnd reaches the
        // caller, and with a null listener it is dropped.
        ExportUtils.fastExport(AbstractRecordActivity.this, objs, musicList, outputPath, new ExportListener() {

            @Override
            public void onExportStart() {

            }

            @Override
            public boolean onExporting(int current, int total) {
                return true;
            }

            @Override
            public void onExportEnd(int result, int access, String filePath) {
                if (listener != null) {
                    listener.onExportEnd(result);
                }
            }
        });
    }


    public String doSaveAlbum(String path) {
        String file;
        // A null or empty path is returned as is. Otherwise the file from cutFile2DCIM is passed
        // to insertToGallery, and its return value becomes the result. If either call throws, the
        // exception is swallowed and the path passed in is returned.
        if (!TextUtils.isEmpty(path)) {
            try {
                file = Utils.cutFile2DCIM(AbstractRecordActivity.this, path);
                path = Utils.insertToGallery(AbstractRecordActivity.this, file);
            } catch (Exception e) {
            }
        }
        return path;
    }
}
