/*
 * Activity-result contract that opens the media picker in add mode with format type 1 and a limit
 * of 1. It returns the first path in "album_result", or null if the result is not OK or the list
 * is absent or empty.
 */
package com.pelvovik.contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.activity.SelectMediaActivity;

import java.util.List;

public class SelectVideoContract extends ActivityResultContract<Void, String> {

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Void noting) {
        return SelectMediaActivity.addMedia(context, true, 1, 1);
    }


    @Override
    public String parseResult(int resultCode, @Nullable Intent intent) {
        if (Activity.RESULT_OK == resultCode) {
            List<String> paths = intent.getStringArrayListExtra("album_result");
            if (paths != null && !paths.isEmpty()) {
                return paths.get(0);
            }
        }
        return null;
    }
}
