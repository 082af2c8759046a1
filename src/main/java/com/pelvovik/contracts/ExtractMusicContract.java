/*
 * Activity-result contract that opens the media picker in music-extraction mode and returns a
 * single path.
 */
package com.pelvovik.contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.activity.SelectMediaActivity;

import java.util.ArrayList;

public class ExtractMusicContract extends ActivityResultContract<Void, String> {
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Void aVoid) {
        return SelectMediaActivity.extractMusic(context);
    }

    @Override
    public String parseResult(int resultCode, @Nullable Intent intent) {
        // The path stays null for a non-OK result, a missing "album_result" list, or an empty
        // list.
        String path = null;
        if (Activity.RESULT_OK == resultCode) {
            ArrayList<String> strings = intent.getStringArrayListExtra("album_result");
            if (strings != null && !strings.isEmpty()) {
                // Only the first entry is kept; any further selections are dropped.
                path = strings.get(0);
            }
        }
        return path;
    }
}
