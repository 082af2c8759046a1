/*
 * Computes a caption's on-screen corner points for the drag outline and builds new subtitle words
 * from recognized text. getPointList scales the caption's show rect by the outline view's size and
 * rotates its corners about the rect's center. createWord sets up a WordInfoExt with default
 * styling, a timeline and a registered caption.
 */
package com.dalrivio.publik.fragment.subtitle.helper;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.publik.model.WordInfoExt;
import com.pelvovik.model.bean.FindText;
import com.dalrivio.publik.ui.CaptionDrawRect;

import java.util.ArrayList;
import java.util.List;

public class SubtitleFragmentHelper {
    private static final String TAG = "SubtitleFragmentHelper";


    public static List<PointF> getPointList(CaptionExtObject captionExtObject, CaptionDrawRect rect) {
        float rotateCaption = captionExtObject.getRotateCaption();
        RectF rectF = new RectF(captionExtObject.getShowRectF());
        int w = rect.getWidth();
        int h = rect.getHeight();
        // The show rect is treated as fractions of the view: (0.25, 0.5, 0.75, 0.6) on an 800x400
        // view becomes (200, 200, 600, 240), rotated about its center (400, 220).
        rectF.set(rectF.left * w, rectF.top * h, rectF.right * w, rectF.bottom * h);
        PointF lt = new PointF(rectF.left, rectF.top);
        PointF lb = new PointF(rectF.left, rectF.bottom);
        PointF rb = new PointF(rectF.right, rectF.bottom);
        PointF rt = new PointF(rectF.right, rectF.top);
        // The shared static matrix is reset before use so no earlier rotation carries into this
        // call.
        matrix.reset();
        matrix.postRotate(rotateCaption, rectF.centerX(), rectF.centerY());
        float[] c = new float[8];
        matrix.mapPoints(c, 0, new float[]{lt.x,
                lt.y,
                lb.x,
                lb.y,
                rb.x,
                rb.y,
                rt.x,
                rt.y}, 0, 4);
        // Corners come out in the order left-top, left-bottom, right-bottom, right-top, matching
        // the order they were mapped in.
        List<PointF> list = new ArrayList<>();
        list.add(new PointF(c[0], c[1]));
        list.add(new PointF(c[2], c[3]));
        list.add(new PointF(c[4], c[5]));
        list.add(new PointF(c[6], c[7]));
        return list;
    }

    private static Matrix matrix = new Matrix();

    public static WordInfoExt createWord(FindText.TextInfo textInfo, VirtualVideo virtualVideo, VirtualVideoView virtualVideoView) {
        WordInfoExt ext = new WordInfoExt();
        ext.setTencentAI(true);
        ext.setFontSize(true);
        ext.setVirtualVideo(virtualVideo, virtualVideoView);
        ext.initDefault(textInfo.getText());
        CaptionExtObject caption = ext.getCaption();
        caption.setCenter(new PointF(0.5F, 0.8F));
        ext.setTimeline(MiscUtils.s2ms(textInfo.getStart()), MiscUtils.s2ms(textInfo.getEnd()));
        ext.setText(textInfo.getText());
        ext.registeredCaption();
        ext.refresh(false);
        return ext;
    }
}
