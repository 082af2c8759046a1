/*
 * Deprecated activity-result contract that passes crop settings to the picture-editing screen. It
 * returns the edited picture path from the "picture_path" extra, or null when the screen does not
 * finish with RESULT_OK.
 */
package com.pelvovik.contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.demo.picture.EditPictureActivity;

@Deprecated
public class CoverEditContact extends ActivityResultContract<CoverEditContact.ICrop, String> {
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, ICrop iCrop) {
        // The fields are passed by position, so their order must match the parameter order of
        // EditPictureActivity.newInstance.
        return EditPictureActivity.newInstance(context, iCrop.path, iCrop.asp, iCrop.title, iCrop.function, iCrop.cover);
    }

    @Override
    public String parseResult(int resultCode, @Nullable Intent intent) {
        if (Activity.RESULT_OK == resultCode) {
            String result = intent.getStringExtra("picture_path");
            return result;
        }
        return null;
    }

    /**
     * Bundles the path, aspect ratio, title, function code and cover flag. They are set in the
     * constructor and read by createIntent.
     */
    public static class ICrop {
        String path;
        float asp;
        String title;
        int function;
        boolean cover;

        public ICrop(String path, float asp, String title, int function, boolean cover) {
            this.path = path;
            this.asp = asp;
            this.title = title;
            this.function = function;
            this.cover = cover;
        }
    }
}
