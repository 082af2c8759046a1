/*
 * Activity-result contract that sends a Scene and an aspect ratio to the import crop screen. It
 * returns the edited Scene from the "intent_extra_scene" extra, or null unless the result is
 * RESULT_OK.
 */
package com.pelvovik.contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.activity.CropImportActivity;
import com.alvaza.models.Scene;

public class ImportEditContact extends ActivityResultContract<ImportEditContact.ICrop, Scene> {
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, ICrop iCrop) {
        return CropImportActivity.newInstance(context, iCrop.mScene, iCrop.asp);
    }

    @Override
    public Scene parseResult(int resultCode, @Nullable Intent intent) {
        if (Activity.RESULT_OK == resultCode) {
            return intent.getParcelableExtra("intent_extra_scene");
        }
        return null;
    }

    public static class ICrop {
        Scene mScene;
        float asp;

        /**
         * With this constructor asp keeps the float default of 0, and that 0 is what
         * CropImportActivity receives.
         */
        public ICrop(Scene scene) {
            mScene = scene;
        }

        public ICrop(Scene scene, float asp) {
            mScene = scene;
            this.asp = asp;
        }
    }
}
