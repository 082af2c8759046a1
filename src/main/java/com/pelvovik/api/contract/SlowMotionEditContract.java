/*
 * Activity-result contract that opens the slow-motion edit screen for an input string and hands
 * back that screen's "edit_result" string extra.
 */
package com.pelvovik.api.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.slowmotion.SlowMotionEditActivity;

public class SlowMotionEditContract extends ActivityResultContract<String, String> {
    public static final int DST_FPS = 60;
    private static final String TAG = "SlowMotionEditContract";

    @Override
    public Intent createIntent(Context context, String input) {
        // With an invalid app key no Intent is built and null is returned.
        if (SdkEntry.appKeyIsInvalid(context)) {
            return null;
        }

        return SlowMotionEditActivity.slowMotion(context, input);
    }

    @Override
    public String parseResult(int resultCode, Intent intent) {
        // Any result code other than RESULT_OK, cancel included, gives null.
        if (resultCode == Activity.RESULT_OK) {
            return intent.getStringExtra("edit_result");
        }
        return null;
    }


}
