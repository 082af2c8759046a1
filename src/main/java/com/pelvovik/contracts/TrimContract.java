/*
 * Activity-result contract that launches the trim screen for one MediaObject. On RESULT_OK it
 * returns the trimmed Scene from the "intent_extra_scene" parcelable extra; a cancel or any other
 * code gives null.
 */
package com.pelvovik.contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.activity.TrimMediaActivity;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

public class TrimContract extends ActivityResultContract<MediaObject, Scene> {
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, MediaObject mediaObject) {
        return TrimMediaActivity.onImportTrim(context, mediaObject);
    }

    @Override
    public Scene parseResult(int resultCode, @Nullable Intent intent) {
        if (Activity.RESULT_OK == resultCode) {
            return intent.getParcelableExtra("intent_extra_scene");
        }
        return null;
    }
}
