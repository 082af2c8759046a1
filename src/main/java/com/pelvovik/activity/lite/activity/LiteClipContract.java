/*
 * Launches LiteClipActivity with an Integer and turns its result back into an Integer. No intent
 * is built when the app key check fails, and any non-OK result, or a missing "imgPath" extra,
 * becomes -1.
 */
package com.pelvovik.activity.lite.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;

import com.pelvovik.api.SdkEntry;

class LiteClipContract extends ActivityResultContract<Integer, Integer> {
    @Override
    public Intent createIntent(@NonNull Context context, Integer bundle) {
        if (SdkEntry.appKeyIsInvalid(context)) return null;
        return LiteClipActivity.createIntent(context, bundle);
    }

    @Override
    public Integer parseResult(int resultCode, Intent intent) {
        if (Activity.RESULT_OK == resultCode) {
            return intent.getIntExtra("imgPath", -1);
        }
        return -1;
    }
}
