package com.sr.uisdk.api;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.os.Environment;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sr.core.RecSdkManager;
import com.sr.core.activity.VerifyActivity;
import com.sr.uisdk.R;
import com.sr.uisdk.ScreenRecordActivity;
import com.sr.uisdk.utils.FloatWindowUtils;
import com.sr.uisdk.utils.IntentConstant;
import com.sr.uisdk.utils.PathUtils;
import com.sr.uisdk.utils.RecordHelper;
import com.sr.uisdk.utils.SRConfig;
import com.sr.uisdk.widget.FloatCameraWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the screen-recording UI: sets the SDK up, opens its screen and drives a recording for
 * the fragments, the floating windows and the notification.
 */
public class SdkEntry {

    /**
     * Where recordings and shots go in shared storage (Android 10 and up).
     */
    private static final String RELATIVE_PATH = Environment.DIRECTORY_DCIM + File.separator + "ScreenRecord";

    /**
     * Files of the recording in progress: the main file first, then the split clips.
     */
    private static final List<String> sVideoList = new ArrayList<>();

    private static FloatCameraWindow sCameraWindow;

    /**
     * Sets up the work folder (rootPath/sr), the stored settings and the recorder SDK with its
     * keys. Returns false when the recorder SDK could not be set up.
     */
    public static boolean initialize(Context context, String rootPath, String appKey, String appSecret) {
        Context appContext = context.getApplicationContext();
        PathUtils.initilize(rootPath);
        SRConfig.init(appContext);
        return RecSdkManager.initilize(appContext, appKey, appSecret, null, false);
    }

    /**
     * Opens the recording screen.
     */
    public static void gotoHome(Context context) {
        Intent intent = new Intent(context, ScreenRecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static String getRelativePath() {
        return RELATIVE_PATH;
    }

    public static boolean isRecording() {
        return RecSdkManager.isRecording();
    }

    public static boolean isPauseing() {
        return RecSdkManager.isPauseing();
    }

    /**
     * Records the whole screen.
     */
    public static void startRecord(Context context) {
        startRecord(context, null);
    }

    /**
     * Asks for the capture consent, then records the part of the screen given as fractions (null
     * or empty: the whole screen). A second start while recording fails with
     * {@link RecSdkManager#RESULT_ERROR_DUPLICATE_RECORD}; a refused consent with
     * {@link RecSdkManager#RESULT_NO_AUTH}.
     */
    public static void startRecord(Context context, RectF clipF) {
        if (RecSdkManager.isRecording()) {
            sendFailed(context, RecSdkManager.RESULT_ERROR_DUPLICATE_RECORD, "recording");
            return;
        }
        final RectF clip = clipF != null ? new RectF(clipF) : null;
        VerifyActivity.requestPermission(context, data -> {
            if (data != null) {
                RecordHelper helper = RecordHelper.getInstance();
                helper.startRec(context, helper.initConfig(context, clip), data);
            } else {
                Toast.makeText(context, context.getString(R.string.sr_auth_activity), Toast.LENGTH_SHORT).show();
                sendFailed(context, RecSdkManager.RESULT_NO_AUTH, "not auth");
            }
        });
    }

    /**
     * Ends the recording; the files arrive through RecordHelper's end broadcast.
     */
    public static void stopRecord(Context context) {
        RecSdkManager.endRec(context);
    }

    public static void pauseRecord(Context context) {
        RecSdkManager.pauseRec(context);
        onPauseChanged(context);
    }

    public static void continueRec(Context context) {
        RecSdkManager.continueRec(context);
        onPauseChanged(context);
    }

    /**
     * Keeps the list of files of the recording in progress; null clears it.
     */
    public static void saveVideoList(List<String> list) {
        synchronized (sVideoList) {
            sVideoList.clear();
            if (list != null) {
                sVideoList.addAll(list);
            }
        }
    }

    /**
     * The camera button of the floating window: shows the camera window, or asks the recording
     * screen to request the camera permission first.
     */
    public static void onCamera(Context context) {
        if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            showCamera(context);
        } else {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(IntentConstant.ACTION_CAMERA_PERMISSION));
            gotoHome(context);
        }
    }

    /**
     * Shows the floating camera window, or hides it when it is already showing.
     */
    public static void showCamera(Context context) {
        if (sCameraWindow != null && sCameraWindow.isShowing()) {
            sCameraWindow.hide();
            return;
        }
        sCameraWindow = new FloatCameraWindow(context.getApplicationContext(), () -> sCameraWindow = null);
        sCameraWindow.show();
    }

    private static void onPauseChanged(Context context) {
        FloatWindowUtils.getInstance().setPausing(RecSdkManager.isPauseing());
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(IntentConstant.ACTION_RECORD_PAUSE));
    }

    private static void sendFailed(Context context, int code, String msg) {
        Intent intent = new Intent(IntentConstant.ACTION_RECORD_FAILED);
        intent.putExtra(IntentConstant.INTENT_EXTRA_FAILED_CODE, code);
        intent.putExtra(IntentConstant.INTENT_EXTRA_FAILED_MSG, msg);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
