/*
 * Adapts the recorder launch to the AndroidX Activity Result API. The Boolean input is passed to
 * RecorderActivity.recorder, and the activity's result is reduced to a single string.
 */
package com.dalrivio.camera.api.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.result.contract.ActivityResultContract;

import com.dalrivio.camera.activity.RecorderActivity;
import com.dalrivio.camera.api.SdkEntry;

public class RecordContract extends ActivityResultContract<Boolean, String> {
    @Override
    public Intent createIntent(Context context, Boolean input) {
        // Returns null when the SDK checks fail.
        if (SdkEntry.appKeyIsInvalid(context)) return null;
        return RecorderActivity.recorder(context, input);
    }

    @Override
    public String parseResult(int resultCode, Intent intent) {
        // On RESULT_OK the picture path wins. An empty one falls back to the video path, which may
        // itself be null.
        if (resultCode == Activity.RESULT_OK) {
            String picturePath = intent.getStringExtra(SdkEntry.INTENT_KEY_PICTURE_PATH);
            if (TextUtils.isEmpty(picturePath)) {
                return intent.getStringExtra(SdkEntry.INTENT_KEY_VIDEO_PATH);
            } else {
                return picturePath;
            }
        }else if(resultCode == SdkEntry.RESULT_CAMERA_TO_ALBUM) {
            // The album request comes back as the string "10", so callers must compare it as text,
            // not treat it as a path.
            return Integer.toString(SdkEntry.RESULT_CAMERA_TO_ALBUM);
        }
        // Any other code, including a cancel, gives null.
        return null;
    }
}
