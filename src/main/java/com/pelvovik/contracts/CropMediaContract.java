/*
 * Activity-result contract for the intercept-and-crop screen. A Param carries the media, its trim
 * time, an original copy, a preview aspect ratio and the source width and height, and createIntent
 * turns it into a launch intent. On RESULT_OK the returned extras are rebuilt into a Result
 * holding trim start, display and crop rectangles, a rotation angle and a flip type. Any other
 * result code produces null.
 */
package com.pelvovik.contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.activity.InterceptAndCropActivity;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;

public class CropMediaContract extends ActivityResultContract<CropMediaContract.Param, CropMediaContract.Result> {
    private static final String TAG = "CropMediaContract";

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Param param) {
        return InterceptAndCropActivity.newInstance(context,
                param.mediaObject, param.trimTime, param.originalObject, param.previewAsp,
                param.w, param.h);
    }

    @Override
    public Result parseResult(int resultCode, @Nullable Intent intent) {
        Result result;
        if (Activity.RESULT_OK == resultCode) {
            // A missing "trim_start" extra comes back as -1, so -1 means no trim start was
            // returned.
            float trimStart = intent.getFloatExtra("trim_start", -1);
            // Either rectangle is null if the screen did not put it in the intent.
            RectF show = intent.getParcelableExtra("show");
            RectF crop = intent.getParcelableExtra("crop");
            // The angle defaults to 0 when the extra is absent.
            int angle = intent.getIntExtra("angle", 0);
            // The flip is sent as an int that indexes FlipType.values(). A missing extra gives 0,
            // the first constant, so both sides must use the same enum order.
            FlipType flipType = FlipType.values()[intent.getIntExtra("flip", 0)];
            result = new Result(trimStart, show, crop, angle, flipType);
            return result;
        }
        return null;
    }

    /**
     * Its fields are package-private and read by createIntent; toString lists every field.
     */
    public static class Param {
        MediaObject mediaObject;
        int trimTime;
        MediaObject originalObject;
        float previewAsp;
        // 原始宽高
        int w, h;

        public Param(MediaObject mediaObject, int trimTime, MediaObject originalObject,
                     float previewAsp, int w, int h) {
            this.mediaObject = mediaObject;
            this.trimTime = trimTime;
            this.originalObject = originalObject;
            this.previewAsp = previewAsp;
            this.w = w;
            this.h = h;
        }

        @Override
        public String toString() {
            return "Param{" +
                    "mediaObject=" + mediaObject +
                    ", trimTime=" + trimTime +
                    ", originalObject=" + originalObject +
                    ", previewAsp=" + previewAsp +
                    ", w=" + w +
                    ", h=" + h +
                    '}';
        }
    }

    /**
     * Result has public mutable fields. The one-argument constructor leaves show, crop and
     * mFlipType null and angle 0.
     */
    public static class Result {

        public Result(float trimStart, RectF show, RectF crop, int angle, FlipType flipType) {
            this.trimStart = trimStart;
            this.show = show;
            this.crop = crop;
            this.angle = angle;
            mFlipType = flipType;
        }

        public Result(float trimStart) {
            this.trimStart = trimStart;
        }


        public int angle;
        public FlipType mFlipType;
        public RectF show;
        public RectF crop;
        public float trimStart;
    }
}
