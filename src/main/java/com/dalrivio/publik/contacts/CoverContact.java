/*
 * Activity-result contract that opens SelectMediaActivity's append-media screen and, on RESULT_OK,
 * returns the string list stored under album_result; any other result code gives null.
 */
package com.dalrivio.publik.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrivio.publik.SelectMediaActivity;

import java.util.List;

public class CoverContact extends ActivityResultContract<Void, List<String>> {

    @Override
    public Intent createIntent(@NonNull Context context, Void input) {

        return SelectMediaActivity.createAppendMediaIntent(context, true, 2, 1);
    }

    @Override
    public List<String> parseResult(int resultCode, @Nullable Intent intent) {

        if (resultCode == Activity.RESULT_OK) {
            return intent.getStringArrayListExtra("album_result");
        }
        return null;
    }
}
