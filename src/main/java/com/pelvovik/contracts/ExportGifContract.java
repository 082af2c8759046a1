/*
 * Activity-result contract that opens the GIF export screen for a draft id, with or without a
 * watermark. It returns the string stored under "edit_result" when the screen finishes with
 * RESULT_OK, otherwise null.
 */
package com.pelvovik.contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.activity.ExportGifActivity;

/**
 * gif编辑
 */
public class ExportGifContract extends ActivityResultContract<ExportGifContract.IParam,String> {
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, IParam iParam) {
        return ExportGifActivity.onImportTrim(context,iParam.draftId, iParam.withWatermark);
    }

    @Override
    public String parseResult(int resultCode, @Nullable Intent intent) {
        if (Activity.RESULT_OK == resultCode){
            return intent.getStringExtra("edit_result");
        }
        return null;
    }

    /**
     * Holds the draft id and watermark flag, set once in the constructor and read by createIntent.
     */
    public static class IParam{
        int draftId;
        boolean withWatermark;

        public IParam(int draftId, boolean withWatermark) {
            this.draftId = draftId;
            this.withWatermark = withWatermark;
        }
    }
}
