/*
 * Turns each sticker into one engine caption object and, when a video is passed, adds it there.
 * export looks up each sticker's style by style and resource id, skips styles without frames, and
 * hands the rest to build. build sets frames, nine-patch, place, angle, flip, alpha and time. When
 * a sticker has no rect yet, build first fills it from defaultRect and writes it back to the
 * sticker, so later exports reuse it. The rect is then divided by the sticker's parent size, or by
 * the handler's width and height when the sticker has none. fixAsp works on its own, outside
 * export.
 */
package com.pelvovik.handler;

import android.content.Context;
import android.graphics.RectF;
import android.util.SparseArray;

import com.alvaza.VirtualVideo;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.internal.IFrame;
import com.pelvovik.model.FrameInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.TimeArray;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.net.StickerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the engine objects (CaptionLiteObject) of stickers from their styles and, when a video is
 * given, adds them to it. The sticker rect (rectOriginal) is in pixels of a container of
 * width x height; the engine takes it as 0..1 of the picture.
 */
public class StickerExportHandler {

    private static final String TAG = "StickerExportHandler";

    private final Context mContext;
    /**
     * A copy of the given stickers; a null argument leaves it empty, and export then does nothing.
     */
    private final List<StickerInfo> mList = new ArrayList<>();
    /**
     * Fallback container size, used wherever a sticker has no parent width and height of its own.
     */
    private final int mWidth;
    private final int mHeight;

    public StickerExportHandler(Context context, StickerInfo info, int width, int height) {
        mContext = context;
        if (info != null) {
            mList.add(info);
        }
        mWidth = width;
        mHeight = height;
    }

    public StickerExportHandler(Context context, List<StickerInfo> list, int width, int height) {
        mContext = context;
        if (list != null) {
            mList.addAll(list);
        }
        mWidth = width;
        mHeight = height;
    }

    /**
     * Builds each sticker's lite objects and adds them to the video (when not null). A sticker
     * whose style is not loaded is skipped and keeps no lite objects.
     */
    public void export(VirtualVideo virtualVideo) {
        for (StickerInfo info : mList) {
            StyleInfo style = StickerUtils.getInstance().getStyleInfo(info.getStyleId(), info.getResourceId());
            // build reads frame 0 without a check, so a style with no frames must be skipped here.
            if (style == null || style.frameArray.size() == 0) {
                continue;
            }
            ArrayList<CaptionLiteObject> list = new ArrayList<>();
            list.add(build(info, style));
            info.setList(list);
            info.animInfoAll();
            if (virtualVideo != null) {
                for (CaptionLiteObject object : list) {
                    virtualVideo.addSubtitle(object);
                }
            }
        }
    }

    private CaptionLiteObject build(StickerInfo info, StyleInfo style) {
        SparseArray<FrameInfo> frames = style.frameArray;
        // The first frame's picture is the base image; with a single frame no frame or time list
        // is set.
        CaptionLiteObject object = new CaptionLiteObject(mContext, frames.valueAt(0).pic);
        if (frames.size() > 1) {
            List<IFrame> frameList = new ArrayList<>();
            // Frames go in the SparseArray's key order via valueAt, and each style TimeArray maps
            // one to one onto the engine's TimeArray.
            for (int i = 0; i < frames.size(); i++) {
                frameList.add(new Frame(frames.valueAt(i)));
            }
            object.setFrameList(frameList);
            List<com.alvaza.models.caption.TimeArray> times = new ArrayList<>();
            for (TimeArray time : style.timeArrays) {
                times.add(new com.alvaza.models.caption.TimeArray(time.getBegin(), time.getEnd()));
            }
            object.setTimeList(times);
        }
        if (style.lashen && !style.getNinePitch().isEmpty()) {
            object.setNinePatch(style.getNinePitch(), style.w, style.h);
        }
        RectF rect = info.getRectOriginal();
        if (rect == null || rect.isEmpty()) {
            rect = defaultRect(info, style);
            info.setRectOriginal(rect);
            // The parent is only filled in when unset, so the default rect stays tied to the size
            // it was computed in.
            if (info.getParentWidth() <= 0 || info.getParentHeight() <= 0) {
                info.setParent(mWidth, mHeight);
            }
        }
        // Example: parent 1080 x 1920 and rect (270, 800, 810, 1120) give a show rect of (0.25,
        // 0.417, 0.75, 0.583); with a zero size no show rect is set.
        float w = info.getParentWidth() > 0 ? info.getParentWidth() : mWidth;
        float h = info.getParentHeight() > 0 ? info.getParentHeight() : mHeight;
        if (w > 0 && h > 0) {
            object.setShowRectF(new RectF(rect.left / w, rect.top / h, rect.right / w, rect.bottom / h));
        }
        // The sticker's angle is negated and cast to int, so fractions of a degree are dropped.
        object.setAngle(-(int) info.getRotateAngle());
        object.setFlipType(info.getFlipType());
        object.setAlpha(info.getAlpha());
        object.setTimelineRange(Utils.ms2s(info.getStart()), Utils.ms2s(info.getEnd()));
        if (info.getAnimationList() != null) {
            object.setAnimationList_2(info.getAnimationList());
        }
        return object;
    }

    /**
     * The style's own place (0..1 of the preview) or the middle of the container, with the
     * picture's aspect and the sticker's scale (disf, a share of the container width).
     */
    private RectF defaultRect(StickerInfo info, StyleInfo style) {
        boolean hasParent = info.getParentWidth() > 0 && info.getParentHeight() > 0;
        float pw = hasParent ? info.getParentWidth() : mWidth;
        float ph = hasParent ? info.getParentHeight() : mHeight;
        float cx = pw / 2f;
        float cy = ph / 2f;
        // disf is clamped to 0.05..1 of the width. Example: pw 1080, ph 1920, disf 0.5 and a 200 x
        // 100 style give 540 x 270, centred at (540, 960) as (270, 825, 810, 1095).
        float width = pw * Math.max(0.05f, Math.min(1f, info.getDisf()));
        if (style.mShowRectF != null && !style.mShowRectF.isEmpty()) {
            cx = style.mShowRectF.centerX() * pw;
            cy = style.mShowRectF.centerY() * ph;
        }
        float height = style.w > 0 && style.h > 0 ? width * style.h / style.w : width;
        return new RectF(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
    }

    /**
     * After a style change: keeps the sticker's centre and width and takes the new style's aspect.
     */
    public static void fixAsp(StickerInfo info, StyleInfo style) {
        if (info == null || style == null || style.w <= 0 || style.h <= 0) {
            return;
        }
        RectF rect = info.getRectOriginal();
        if (rect == null || rect.isEmpty()) {
            return;
        }
        // Example: a rect 200 wide and a 200 x 100 style give half = 50, so the new rect spans
        // centreY ± 50 with left and right unchanged.
        float half = rect.width() * style.h / style.w / 2;
        info.setRectOriginal(new RectF(rect.left, rect.centerY() - half, rect.right, rect.centerY() + half));
    }

    /**
     * Adapts a FrameInfo to the engine's IFrame, copying its time and picture path once at
     * construction.
     */
    private static class Frame implements IFrame {
        private final int mAtTime;
        private final String mPath;

        Frame(FrameInfo info) {
            mAtTime = info.time;
            mPath = info.pic;
        }

        @Override
        public int getAtTime() {
            return mAtTime;
        }

        @Override
        public String getPath() {
            return mPath;
        }
    }
}
