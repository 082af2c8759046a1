/*
 * Takes one screenshot through an existing MediaProjection by mirroring the display into a
 * single-image ImageReader and reading the latest frame 300 ms later on a Handler. The frame is
 * copied into a bitmap, cropped to the screen size, saved to a file and inserted into the gallery.
 * Success and failure are broadcast through RecSdkService.sendSdkMessage with message type 12, and
 * the shot notification is updated with a success or failure text. The virtual display and the
 * reader are released after each attempt.
 */
package com.sr.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.sr.uisdk.R;
import com.sr.uisdk.api.SdkEntry;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.InsertToGalleryUtils;

import java.io.File;
import java.nio.ByteBuffer;

@SuppressLint("WrongConstant")
class ShotImp {

    private static final String TAG = "ShotImp";

    private RecSdkService mContext;
    /**
     * Adds no message handling; it only schedules the delayed capture on the looper of the thread
     * that created this object.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    ShotImp(RecSdkService context) {
        this.mContext = context;
    }

    void onShot(MediaProjection projection, final String mShotPath, final int type) {
        WindowManager wmManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Real metrics include the system bar areas, so the capture covers the full physical
        // screen.
        wmManager.getDefaultDisplay().getRealMetrics(displayMetrics);

        final int width = displayMetrics.widthPixels;
        final int height = displayMetrics.heightPixels;

        // maxImages 1 keeps only one frame in the reader, which acquireLatestImage then returns.
        @SuppressLint("WrongConstant") final ImageReader imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
        // The callback only logs that the projection stopped.
        projection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
                Log.e(TAG, "onStop:" + this);
            }
        }, null);
        // Mirrors the screen at full size into the reader's surface; frames can arrive once the
        // display exists.
        final VirtualDisplay virtualDisplay = projection.createVirtualDisplay("screen-mirror", width, height, Resources.getSystem().getDisplayMetrics().densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);

        // The 300 ms delay gives the virtual display time to produce a frame; if none has arrived
        // by then, the shot is reported as failed.
        mHandler.postDelayed(() -> {
            String mPath = mShotPath;
            Image image = imageReader.acquireLatestImage();
            if (image == null) {
                Log.e(TAG, "run:  image is null");
                onShotError("Screenshot failed");
                SRNotificationShotManager.getInstance().updateNotification(mContext, R.string.shot_failed);
            } else {
                int width1 = image.getWidth();
                int height1 = image.getHeight();
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();
                //每个像素的间距
                int pixelStride = planes[0].getPixelStride();
                //总的间距
                int rowStride = planes[0].getRowStride();
                // Rows can be padded beyond the visible width, so the bitmap is widened by the
                // padding in pixels before copying and cropped afterwards; for example, width
                // 1080, pixelStride 4 and rowStride 4352 give 32 bytes of padding and a bitmap
                // width of 1088.
                int rowPadding = rowStride - pixelStride * width1;
                Bitmap bitmap = Bitmap.createBitmap(width1 + rowPadding / pixelStride, height1, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
                // The image is closed as soon as its buffer has been copied.
                image.close();
                Bitmap finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, width1, height1);
                if (finalBitmap != null) {
                    // Without a given path, the file goes to the app's external Shot directory and
                    // is named by the current time in milliseconds.
                    if (TextUtils.isEmpty(mPath)) {
                        mPath = new File(getExternalFilesDir("Shot"),"IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
                    }
                    try {
                        BitmapUtils.saveBitmapToFile(finalBitmap, 100, mPath);
                        String appName = mContext.getString(R.string.app_name);
                        String fileUrl = InsertToGalleryUtils.insert2Gallery(mContext, mPath, appName, SdkEntry.getRelativePath());
                        // Result 0 carries the gallery result as the file entry and returns the
                        // shot type as a string under intent_action.
                        mContext.sendSdkMessage(12, 0, new RecSdkService.NameValuePair("intent_extra_rec_save_file_list", fileUrl), new RecSdkService.NameValuePair("intent_action", type + ""));
                        SRNotificationShotManager.getInstance().updateNotification(mContext, R.string.shot_success);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onShotError("IO Exption");
                        SRNotificationShotManager.getInstance().updateNotification(mContext, R.string.shot_failed);
                    }
                    if (!finalBitmap.isRecycled()) {
                        finalBitmap.recycle();
                    }
                } else {
                    onShotError("Screenshot failed");
                    SRNotificationShotManager.getInstance().updateNotification(mContext, R.string.shot_failed);
                }

                // The identity check keeps the padded source from being recycled if createBitmap
                // returned it as the result.
                if (finalBitmap != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            // Runs on every path, success or failure, so each shot releases its virtual display
            // and reader.
            virtualDisplay.release();
            imageReader.close();
        }, 300);
    }

    private File getExternalFilesDir(String type) {
        return mContext.getExternalFilesDir(type);
    }

    private void onShotError(String result) {
        // Failures use the same message type 12 with result -1 and the reason as result_msg.
        mContext.sendSdkMessage(12, -1, new RecSdkService.NameValuePair("result_msg", result));
    }
}
