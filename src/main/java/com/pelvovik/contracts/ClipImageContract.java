/*
 * Activity-result contract that opens the image clip screen for one image path. When that screen
 * finishes with RESULT_OK, it returns the path stored under the "imgPath" extra.
 */
package com.pelvovik.contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.activity.ImageClipActivity;

public class ClipImageContract extends ActivityResultContract<String, String> {
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, String path) {
        return ImageClipActivity.createIntent(context, path);
    }

    @Override
    public String parseResult(int resultCode, @Nullable Intent intent) {
        if (Activity.RESULT_OK == resultCode) {
            return intent.getStringExtra("imgPath");
        }
        // Any other result code, including a cancel, gives null, so callers must check for null.
        return null;
    }
}
