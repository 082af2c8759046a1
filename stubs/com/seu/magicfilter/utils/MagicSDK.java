// Stand-in for the MagicFilter beauty SDK (not served by any registry): only the members this app calls.
package com.seu.magicfilter.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;

/**
 * Skin smoothing of a stored picture: the picture is blended with a softened copy of itself, as
 * strongly as the level asks (0..10). When done, the handler gets message 0 and the listener
 * onEnd; the result is read with getBitmap.
 */
public class MagicSDK {

    public interface MagicSDKListener {
        void onEnd();
    }

    private static MagicSDK sInstance;
    private Handler mHandler;
    private MagicSDKListener mListener;
    private Bitmap mSource;
    private Bitmap mResult;
    private boolean mInitialized;

    public static synchronized MagicSDK getInstance() {
        if (sInstance == null) {
            sInstance = new MagicSDK();
        }
        return sInstance;
    }

    public void setMagicSDKHandler(Handler handler) {
        mHandler = handler;
    }

    public void setMagicSDKListener(MagicSDKListener listener) {
        mListener = listener;
    }

    /** Keeps a copy of the picture to work on (the caller's picture is recycled when asked). */
    public synchronized void storeBitmap(Bitmap bitmap, boolean recycle) {
        freeBitmap();
        if (bitmap != null) {
            mSource = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            if (recycle) {
                bitmap.recycle();
            }
        }
    }

    public void initMagicBeauty() {
        mInitialized = true;
    }

    public void uninitMagicBeauty() {
        mInitialized = false;
    }

    /** Smooths the stored picture at the level (0..10) and reports the end. */
    public synchronized void onStartSkinSmooth(float level) {
        if (mSource != null && mInitialized) {
            int w = mSource.getWidth();
            int h = mSource.getHeight();
            Bitmap small = Bitmap.createScaledBitmap(mSource, Math.max(1, w / 8), Math.max(1, h / 8), true);
            Bitmap soft = Bitmap.createScaledBitmap(small, w, h, true);
            small.recycle();
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            canvas.drawBitmap(mSource, 0, 0, null);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setAlpha((int) (Math.max(0f, Math.min(10f, level)) / 10f * 128));
            canvas.drawBitmap(soft, 0, 0, paint);
            soft.recycle();
            if (mResult != null && mResult != mSource) {
                mResult.recycle();
            }
            mResult = out;
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessage(0);
        }
        if (mListener != null) {
            mListener.onEnd();
        }
    }

    /** The smoothed picture, or the stored one before smoothing. */
    public synchronized Bitmap getBitmap() {
        return mResult != null ? mResult : mSource;
    }

    public synchronized void freeBitmap() {
        if (mResult != null && mResult != mSource) {
            mResult.recycle();
        }
        if (mSource != null) {
            mSource.recycle();
        }
        mResult = null;
        mSource = null;
    }
}
