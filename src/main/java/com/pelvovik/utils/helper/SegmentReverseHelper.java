/*
 * Toggles a reversed person mask on a media. reverse grabs a frame through MiscUtils and has
 * AnalyzerManager segment it. The result is inverted into a gray PNG under the mask folder and set
 * as the media's MaskObject, and the state is recorded as segment 2 on the media's VideoOb. Undo
 * clears the mask and resets segment to 0 with no new work. reverse shows loading and delivers its
 * result through a main-thread Handler, while restoreSegmentReverse passes the analyzer's callback
 * straight on. Both share buildMask, which answers through its callback on failure too.
 */
package com.pelvovik.utils.helper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.VideoListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.model.VideoOb;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.PathUtils;

import java.io.File;

/**
 * 人像逆转（定格）：用媒体第一帧（裁剪起点）的人像分割结果做一张反相的灰度蒙版，
 * 人像处透明、其余保留，设为媒体的蒙版；VideoOb 的 segment 记为 2。再点一次撤销。
 */
public class SegmentReverseHelper {

    /**
     * segment 取值：人像逆转
     */
    public static final int SEGMENT_REVERSE = 2;
    /**
     * Size limit passed to MiscUtils.getBitmapByMedia for the frame that gets segmented.
     */
    private static final int MAX_SIDE = 720;

    public interface ReverseCallback {
        /**
         * @param success 蒙版已设上（或已撤销）
         */
        void onResult(boolean success);
    }

    /**
     * Bound to the main looper so reverse can hand results to UI code from whichever thread the
     * analyzer answers on.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 切换人像逆转：已逆转的撤销，否则分割第一帧并设反相蒙版。结果在主线程回调。
     */
    public static void reverse(MediaObject mediaObject, VideoListener listener, ILoading loading, ReverseCallback callback) {
        if (mediaObject == null) {
            return;
        }
        VideoOb videoOb = VideoObHelper.initVideoOb(mediaObject);
        // The undo path runs synchronously and reports success at once, without calling the
        // analyzer.
        if (videoOb.getSegment() == SEGMENT_REVERSE) {
            mediaObject.setMaskObject(null, true);
            videoOb.setSegment(0);
            refresh(listener);
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        if (loading != null) {
            loading.showLoading();
        }
        buildMask(mediaObject, success -> sMainHandler.post(() -> {
            if (loading != null) {
                loading.hideLoading();
            }
            if (success) {
                // The segment is marked only after buildMask has set the mask, so a failed build
                // leaves the media as it was.
                videoOb.setSegment(SEGMENT_REVERSE);
                refresh(listener);
            }
            if (callback != null) {
                callback.onResult(success);
            }
        }));
    }

    /**
     * 模板使用后还原人像逆转（媒体已换成用户的）：重新分割并设蒙版。回调可能在工作线程。
     */
    public static void restoreSegmentReverse(MediaObject mediaObject, ReverseCallback callback) {
        if (mediaObject == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        buildMask(mediaObject, success -> {
            if (success) {
                VideoObHelper.initVideoOb(mediaObject).setSegment(SEGMENT_REVERSE);
            }
            if (callback != null) {
                callback.onResult(success);
            }
        });
    }

    private static void refresh(VideoListener listener) {
        if (listener != null) {
            // Seeking to the current position redraws the preview, so the added or removed mask
            // shows.
            listener.onSeekTo(listener.getCurrentPosition(), false);
        }
    }

    /**
     * 分割第一帧 -> 反相蒙版文件 -> 设为媒体蒙版
     */
    private static void buildMask(MediaObject mediaObject, ReverseCallback callback) {
        Bitmap frame = MiscUtils.getBitmapByMedia(mediaObject, MAX_SIDE);
        if (frame == null) {
            callback.onResult(false);
            return;
        }
        AnalyzerManager.getInstance().extraBitmap(frame, mask -> {
            if (mask == null) {
                callback.onResult(false);
                return;
            }
            Bitmap reverse = reverseMask(mask);
            File dir = new File(PathUtils.getRdMask());
            PathUtils.checkPath(dir);
            // The path hash plus a timestamp gives each build a new file name, so a rebuild does
            // not overwrite an earlier mask file.
            String path = new File(dir, "segment_reverse_" + Integer.toHexString(mediaObject.getMediaPath().hashCode())
                    + "_" + System.currentTimeMillis() + ".png").getAbsolutePath();
            boolean saved = BitmapUtils.saveBitmapToFile(reverse, path, true);
            // The inverted bitmap is only needed to write the file, so it is recycled whether or
            // not saving worked.
            reverse.recycle();
            if (saved) {
                MaskObject maskObject = new MaskObject(path).setGrayMedia(true);
                mediaObject.setMaskObject(maskObject, true);
            }
            callback.onResult(saved);
        });
    }

    /**
     * 人像蒙版反相成灰度图：人像黑（不显示），背景白（显示）。
     * 带透明度的蒙版按透明度算人像，不带的按亮度。
     */
    static Bitmap reverseMask(Bitmap mask) {
        int w = mask.getWidth(), h = mask.getHeight();
        int[] pixels = new int[w * h];
        mask.getPixels(pixels, 0, w, 0, 0, w, h);
        boolean byAlpha = mask.hasAlpha();
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // With alpha, coverage is the alpha value. Otherwise it is luma with 0.299/0.587/0.114
            // weights in integer thousandths; for example, (200,100,50) gives
            // (59800+58700+5700)/1000 = 124, so v = 131.
            int person = byAlpha ? Color.alpha(c)
                    : (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            int v = 255 - person;
            // The output is opaque gray: full person coverage (255) becomes black 0, and none
            // becomes white 255.
            pixels[i] = Color.rgb(v, v, v);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
