/*
 * Activity-result contract that sends a scene and an asp value to CropRotateMirrorActivity. It
 * returns the scene parcelled back under intent_extra_scene when the result is RESULT_OK, and null
 * for any other result.
 */
package com.dalrivio.publik.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.models.Scene;
import com.dalrivio.publik.CropRotateMirrorActivity;

public class CoverCropContact extends ActivityResultContract<CoverCropContact.ICrop, Scene> {

    @Override
    public Intent createIntent(@NonNull Context context, ICrop input) {

        return CropRotateMirrorActivity.createIntent(context, input.mScene, input.asp, true, false, "");
    }

    @Override
    public Scene parseResult(int resultCode, @Nullable Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            return intent.getParcelableExtra("intent_extra_scene");
        }
        return null;
    }

    /**
     * Contract input: the scene to edit and the asp value, both passed unchanged into the crop
     * screen's intent.
     */
    public static class ICrop {

        Scene mScene;
        float asp;

        public ICrop(Scene scene, float asp) {

            this.mScene = scene;
            this.asp = asp;
        }
    }


}
