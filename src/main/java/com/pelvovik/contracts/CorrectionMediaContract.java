/*
 * Activity-result contract that wraps a Scene in a Param and launches the correction screen with
 * it. It reads back a corrected Scene from the "intent_extra_scene" parcelable extra.
 */
package com.pelvovik.contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.activity.CorrectionActivity;
import com.alvaza.models.Scene;

/**
 * 灰边图像校正
 */
public class CorrectionMediaContract extends ActivityResultContract<CorrectionMediaContract.Param, Scene> {
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Param param) {
        return CorrectionActivity.onCorrection(context, param.mScene);
    }

    @Override
    public Scene parseResult(int resultCode, @Nullable Intent intent) {
        if (Activity.RESULT_OK == resultCode) {
            return intent.getParcelableExtra("intent_extra_scene");
        }
        // A cancelled or failed run gives null, not the original scene.
        return null;
    }

    /**
     * Holds the single input Scene. The field is package-private and is read here only by
     * createIntent.
     */
    public static class Param {
        Scene mScene;//原图像差

        public Param(Scene mScene) {
            this.mScene = mScene;
        }
    }
}
