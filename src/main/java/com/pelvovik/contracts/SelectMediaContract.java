/*
 * Activity-result contract for the media picker that chooses add mode or replace mode from
 * IParam.maxNum. It returns the selected paths from the "album_result" string list, or null for a
 * non-OK result.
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

public class SelectMediaContract extends ActivityResultContract<SelectMediaContract.IParam, List<String>> {

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, IParam iParam) {
        // A positive maxNum selects add mode. Only the IParam(formatType, maxNum) constructor sets
        // it, so IParam(type, 3) calls addMedia with 3. Every other constructor leaves -1 and
        // falls through to replace mode.
        if (iParam.maxNum > 0){
            return SelectMediaActivity.addMedia(context, true, iParam.formatType, iParam.maxNum);
        }
        // Replace mode passes the camera switch, replace flag, minimum time and book flag; maxNum
        // is not used on this path.
        return SelectMediaActivity.replaceMedia(context, iParam.formatType, iParam.cameraSwitch, iParam.isReplace,iParam.minTime, iParam.isBook);
    }


    @Override
    public List<String> parseResult(int resultCode, @Nullable Intent intent) {
        if (Activity.RESULT_OK == resultCode) {
            return intent.getStringArrayListExtra("album_result");
        }
        return null;
    }

    public static class IParam{
        int formatType;
        boolean cameraSwitch;
        /**
         * The default of -1 selects replace mode, and an explicit 0 or any negative value does the
         * same.
         */
        int maxNum = -1;
        int minTime = 0;
        boolean isReplace = false;
        boolean isBook = false;

        public IParam(int formatType, boolean cameraSwitch, int minTime, boolean isReplace, boolean isBook) {
            this.formatType = formatType;
            this.cameraSwitch = cameraSwitch;
            this.minTime = minTime;
            this.isReplace = isReplace;
            this.isBook = isBook;
        }

        /**
         * This constructor leaves minTime at 0 and both flags false.
         */
        public IParam(int formatType, boolean cameraSwitch) {
            this.formatType = formatType;
            this.cameraSwitch = cameraSwitch;
        }

        public IParam(int formatType, boolean cameraSwitch, int minTime, boolean isReplace) {
            this.formatType = formatType;
            this.cameraSwitch = cameraSwitch;
            this.minTime = minTime;
            this.isReplace = isReplace;
        }

        public IParam(int formatType, int maxNum) {
            this.formatType = formatType;
            this.maxNum = maxNum;
        }
    }
}
