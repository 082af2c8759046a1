/*
 * Activity-result contract for the simple edit screen; it takes a ShortVideoInfo and returns one.
 */
package com.pelvovik.contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.activity.lite.activity.EditLiteActivity;
import com.pelvovik.api.SdkEntry;

/**
 * 简易编辑
 */
public class EditLiteContract extends ActivityResultContract<ShortVideoInfo, ShortVideoInfo> {

    @Override
    public Intent createIntent(@NonNull Context context, ShortVideoInfo input) {
        // When SdkEntry reports that the app key is invalid, no intent is built and null is
        // returned instead of a launch.
        if (SdkEntry.appKeyIsInvalid(context))
            return null;
        return EditLiteActivity.createIntent(context, input);
    }

    @Override
    public ShortVideoInfo parseResult(int resultCode, @Nullable Intent intent) {
        if (Activity.RESULT_OK == resultCode) {
            // The returned ShortVideoInfo is read from the parcelable extra named "imgPath".
            return intent.getParcelableExtra("imgPath");
        }
        return null;
    }
}
