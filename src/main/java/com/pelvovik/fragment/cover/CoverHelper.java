/*
 * Static helpers that fit a cover template to a target aspect ratio. getShadowResult paints a mask
 * for the area outside the template's own aspect and returns that area's inner rectangle in 0..1
 * units. apply writes that mask to a temporary PNG and copies each template caption and sticker.
 * It then binds the copies to the video, spans them over the whole duration and, when a mask
 * exists, moves their template-relative rectangles into the visible area through fixClip. No state
 * is kept between calls.
 */
package com.pelvovik.fragment.cover;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pelvovik.fragment.cover.bean.CoverTemplateResult;
import com.pelvovik.fragment.cover.bean.Result;
import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.model.CoverConfig;
import com.pelvovik.model.CoverTemplateInfo;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.template.bean.TemplateSticker;
import com.pelvovik.model.template.bean.TemplateWordExt;
import com.pelvovik.utils.PathUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class CoverHelper {
    private final static String TAG = "CoverHelper";

    /**
     * 获取黑边遮罩图
     */
    public static Result getShadowResult(float _asp, CoverConfig config) {
        if (config == null) {
            return null;
        }
        float asp = config.getAsp();
        if (_asp == asp) {
            return null;
        }
        Bitmap bitmap;
        // Landscape previews get a 1280-wide canvas and others a 720-wide one, with height derived
        // from the aspect: _asp 16/9 gives 1280x720 and _asp 0.5 gives 720x1440.
        if (_asp > 1) {
            bitmap = Bitmap.createBitmap(1280, (int) (1280 / _asp), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(720, (int) (720 / _asp), Bitmap.Config.ARGB_8888);
        }

        Rect rect = new Rect();
        // The rect is filled by fixClipRect for the template aspect within the canvas, and the
        // bands around it are painted black below.
        MiscUtils.fixClipRect(asp, bitmap.getWidth(), bitmap.getHeight(), rect);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        if (rect.left > 0) {
            canvas.drawRect(new Rect(0, 0, rect.left, bitmap.getHeight()), paint);
        }
        if (rect.right < bitmap.getWidth()) {
            canvas.drawRect(new Rect(rect.right, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        }
        if (rect.top > 0) {
            canvas.drawRect(new Rect(0, 0, bitmap.getWidth(), rect.top), paint);
        }
        if (rect.bottom < bitmap.getHeight()) {
            canvas.drawRect(new Rect(0, rect.bottom, bitmap.getWidth(), bitmap.getHeight()), paint);
        }
        // Normalizes the inner rect by the canvas size, so a rect of 320..960 on a 1280-wide
        // canvas becomes left 0.25 and right 0.75.
        RectF rectF = new RectF(rect.left * 1f / bitmap.getWidth(), rect.top * 1f / bitmap.getHeight(), rect.right * 1f / bitmap.getWidth(), rect.bottom * 1f / bitmap.getHeight());
        return new Result(bitmap, rectF);
    }

    /**
     * Builds the cover's overlay pieces for one preview aspect. It returns the mask file (null
     * when no mask is needed or saving failed), the caption copies and the sticker copies, each
     * running from 0 to duration.
     */
    public static CoverTemplateResult apply(float _asp, int duration, VirtualVideo vvContext, VirtualVideoView vvPreviewList, CoverTemplateInfo info, int coverWidth, int coverHeight) {
        List<WordInfoExt> sortedCaptions = new ArrayList<>();
        List<StickerInfo> totalSticker = new ArrayList<>();

        CoverConfig cover = info.getDst(_asp);
        Result result = getShadowResult(_asp, cover);
        String shadowFile = null;
        RectF rectF = null;
        if (result != null) {
            //保存黑边
            Bitmap bitmap = result.getBitmap();
            shadowFile = PathUtils.getTempFileNameForSdcard("temp_shadow", "png");
            // A failed save is printed and shadowFile is cleared, so no missing file is returned.
            try {
                BitmapUtils.saveBitmapToFile(bitmap, true, 100, shadowFile);
            } catch (Exception e) {
                e.printStackTrace();
                shadowFile = null;
            }
            // The bitmap is only needed for the save, so it is recycled right after, whether or
            // not the save succeeded.
            bitmap.recycle();

            rectF = result.getClipRectF();
        }
        //处理字幕
        List<TemplateWordExt> captions = cover.getWordExtList();
        final int size = captions.size();
        for (int i = 0; i < size; i++) {
            TemplateWordExt captionInfo = captions.get(i);
            // Each caption is copied before it is changed, so the template's own data stays
            // untouched across repeated applies.
            WordInfoExt ext = captionInfo.getData(info.getPath()).copy();
            float scale = ext.getScale();
            ext.setCoverTemplate(true);
            ext.setVirtualVideo(vvContext, vvPreviewList);
            // The template scale is divided by 2.5 before measuring, so a stored scale of 1.0
            // becomes 0.4.
            ext.setScale(scale / 2.5f);
            ext.registeredCaption();
            ext.setTimeline(0, duration);
            ext.setPreviewAsp(_asp);
            ext.recoverBubble();
            ext.getCaption().setAutoSize(true);
            ext.refreshMeasuring();
            ext.measureImmediately();
            ext.getCaptionItem().setDuration(0f);
            if (rectF != null) {
                // Runs only when a mask exists, and maps the measured caption rect into the
                // visible clip area.
                RectF target = fixClip(rectF, ext.getShowRectF());
                ext.refreshShow(new RectF(target));
            }

            sortedCaptions.add(ext);
        }

        List<TemplateSticker> stickerList = cover.getStickerList();

        int len = stickerList.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                // Stickers are copied, clipped into the visible area like captions, and then
                // turned from 0..1 units into cover pixels.
                StickerInfo ext = stickerList.get(i).getData(info.getPath()).copy();
                ext.setTimelineRange(0L, duration);
                ext.setPreviewAsp(_asp);
                RectF rectS = ext.getRectOriginal();
                RectF target = new RectF(rectS);
                if (rectF != null) {
                    target = fixClip(rectF, rectS);
                }
                float w = coverWidth;
                float h = coverHeight;
                // For example, with clip (0.25,0,0.75,1) a sticker at (0.5,0.5,1,1) becomes
                // (0.5,0.5,0.75,1), which on a 1280x720 cover is (640,360,960,720).
                ext.setRectOriginal(new RectF(target.left * w, target.top * h, target.right * w, target.bottom * h));
                ext.setParent(w, h);
                totalSticker.add(ext);
            }
            // The exporter is built and run only when at least one sticker exists, using the pixel
            // rects set above.
            StickerExportHandler stickerExportHandler = new StickerExportHandler(vvPreviewList.getContext(), totalSticker, coverWidth, coverHeight);
            stickerExportHandler.export(vvContext);

        }
        return new CoverTemplateResult(shadowFile, sortedCaptions, totalSticker);
    }

    /**
     * Treats rectS as fractions of parent and returns the matching absolute sub-rect. Parent
     * (0.25,0,0.75,1) and rectS (0,0,1,1) give the parent itself.
     */
    private static RectF fixClip(RectF parent, RectF rectS) {
        RectF target = new RectF(parent.left + rectS.left * parent.width(),
                parent.top + rectS.top * parent.height(),
                parent.left + rectS.right * parent.width(),
                parent.top + rectS.bottom * parent.height());
        return target;
    }

    /**
     * Re-registers and refreshes only the captions marked by isFontSize. A cover with no template
     * caption list is left unchanged.
     */
    public static void fixFontSize(MediaCoverInfo mediaCoverInfo) {
        List<WordInfoExt> sortedCaptions = mediaCoverInfo.getCoverTemplateWordExtList();
        if(sortedCaptions == null){
            return;
        }
        final int size = sortedCaptions.size();
        for (int i = 0; i < size; i++) {
            WordInfoExt ext = sortedCaptions.get(i);
            if (ext.isFontSize()) {
                ext.registeredCaption();
                ext.getCaption().refresh(false,true);
            }
        }
    }

}
