package com.alvaza.models;

import android.graphics.PointF;
import android.graphics.RectF;

import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.caption.CaptionExtObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A mask on a clip: either a mask image/animation file (mediaPath), a registered shape mask
 * (maskId) with its shape values and keyframes, or a text mask (a caption). Shape values are
 * normalised to the clip: size and centre 0..1, angle in degrees, feather 0..1.
 */
public class MaskObject {
    private String mediaPath;
    private String localPath;
    private int maskId;
    private RectF clipRectF;
    private boolean legacyMode = true;
    private boolean repeat;
    private boolean grayMedia;
    private CaptionExtObject caption;
    private List<KeyFrame> frameList;
    private final Shape shape = new Shape();

    public MaskObject() {
    }

    /** A mask image (or APNG/WebP animation) file. */
    public MaskObject(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public MaskObject setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
        return this;
    }

    /** The folder of a downloaded shape mask. */
    public String getLocalPath() {
        return localPath;
    }

    public MaskObject setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    /** The engine id of a registered shape mask (0 = none). */
    public int getMaskId() {
        return maskId;
    }

    public MaskObject setMaskId(int maskId) {
        this.maskId = maskId;
        return this;
    }

    /** The part of the mask file that is used, fractions of it; null for all. */
    public RectF getClipRectF() {
        return clipRectF;
    }

    public MaskObject setClipRectF(RectF rect) {
        clipRectF = rect == null ? null : new RectF(rect);
        return this;
    }

    /** A still mask file (true) rather than frames played over the clip. */
    public boolean isLegacyMode() {
        return legacyMode;
    }

    public MaskObject setLegacyMode(boolean legacyMode) {
        this.legacyMode = legacyMode;
        return this;
    }

    /** Whether mask frames loop over the clip. */
    public boolean isRepeat() {
        return repeat;
    }

    public MaskObject setRepeat(boolean repeat) {
        this.repeat = repeat;
        return this;
    }

    /** Set while a mask file is bound to the clip's picture, so it can be cleared later. */
    public boolean isGrayMedia() {
        return grayMedia;
    }

    public MaskObject setGrayMedia(boolean grayMedia) {
        this.grayMedia = grayMedia;
        return this;
    }

    /** The caption of a text mask, or null. */
    public CaptionExtObject getCaption() {
        return caption;
    }

    /** Makes this a text mask shaped by the caption (null removes the text). */
    public MaskObject buildTextMask(CaptionExtObject caption) {
        this.caption = caption;
        return this;
    }

    /** Moves a text mask's caption to rect (fractions of the clip). */
    public void refreshTextShow(RectF rect) {
        if (caption != null && rect != null) {
            caption.refreshShowRectF(rect, true);
        }
    }

    public List<KeyFrame> getFrameList() {
        return frameList;
    }

    /** Shape keyframes in time order; null keeps the shape still. */
    public MaskObject setFrameList(List<KeyFrame> list) {
        frameList = list == null ? null : new ArrayList<>(list);
        return this;
    }

    public PointF getSize() {
        return shape.size;
    }

    public MaskObject setSize(PointF size) {
        shape.setSize(size);
        return this;
    }

    public float getAngle() {
        return shape.angle;
    }

    public MaskObject setAngle(float angle) {
        shape.angle = angle;
        return this;
    }

    public float getFeather() {
        return shape.feather;
    }

    public MaskObject setFeather(float feather) {
        shape.setFeather(feather);
        return this;
    }

    public List<PointF> getPointFList() {
        return shape.pointFList;
    }

    public MaskObject setPointFList(List<PointF> points) {
        shape.setPointFList(points);
        return this;
    }

    public PointF getCenter() {
        return shape.center;
    }

    public MaskObject setCenter(PointF center) {
        shape.setCenter(center);
        return this;
    }

    public float getCornerRadius() {
        return shape.cornerRadius;
    }

    public MaskObject setCornerRadius(float radius) {
        shape.cornerRadius = Math.max(0, radius);
        return this;
    }

    /** Distortion (e.g. the bulge of a heart or star), 0..1. */
    public float getDisf() {
        return shape.disf;
    }

    public MaskObject setDisf(float disf) {
        shape.disf = disf;
        return this;
    }

    public int getEdgeColor() {
        return shape.edgeColor;
    }

    public MaskObject setEdgeColor(int color) {
        shape.edgeColor = color;
        return this;
    }

    public float getEdgeSize() {
        return shape.edgeSize;
    }

    public MaskObject setEdgeSize(float size) {
        shape.edgeSize = Math.max(0, size);
        return this;
    }

    public String getName() {
        return shape.name;
    }

    public MaskObject setName(String name) {
        shape.name = name;
        return this;
    }

    public boolean isInvert() {
        return shape.invert;
    }

    public MaskObject setInvert(boolean invert) {
        shape.invert = invert;
        return this;
    }

    /** The still shape as one engine segment for the mask. */
    public VisualM.FrameParams build() {
        VisualM.FrameParams params = new VisualM.FrameParams();
        shape.writeTo(params, shape);
        params.id = maskId;
        return params;
    }

    public MaskObject copy() {
        MaskObject c = new MaskObject(mediaPath);
        c.localPath = localPath;
        c.maskId = maskId;
        c.clipRectF = clipRectF == null ? null : new RectF(clipRectF);
        c.legacyMode = legacyMode;
        c.repeat = repeat;
        c.caption = caption;
        if (frameList != null) {
            c.frameList = new ArrayList<>();
            for (KeyFrame k : frameList) {
                c.frameList.add(k.copy());
            }
        }
        c.shape.copyFrom(shape);
        return c;
    }

    /** The shape values shared by the mask and its keyframes. */
    static class Shape {
        PointF size = new PointF(0.5f, 0.5f);
        float angle;
        float feather;
        List<PointF> pointFList;
        PointF center = new PointF(0.5f, 0.5f);
        float cornerRadius;
        float disf;
        int edgeColor;
        float edgeSize;
        String name;
        boolean invert;

        void setSize(PointF p) {
            size = p == null ? new PointF(0.5f, 0.5f) : new PointF(p.x, p.y);
        }

        void setCenter(PointF p) {
            center = p == null ? new PointF(0.5f, 0.5f) : new PointF(p.x, p.y);
        }

        void setFeather(float f) {
            feather = Math.max(0f, Math.min(1f, f));
        }

        void setPointFList(List<PointF> points) {
            if (points == null) {
                pointFList = null;
                return;
            }
            pointFList = new ArrayList<>();
            for (PointF p : points) {
                pointFList.add(new PointF(p.x, p.y));
            }
        }

        void copyFrom(Shape s) {
            setSize(s.size);
            angle = s.angle;
            feather = s.feather;
            setPointFList(s.pointFList);
            setCenter(s.center);
            cornerRadius = s.cornerRadius;
            disf = s.disf;
            edgeColor = s.edgeColor;
            edgeSize = s.edgeSize;
            name = s.name;
            invert = s.invert;
        }

        /** Writes the values running from this shape to end. */
        void writeTo(VisualM.FrameParams params, Shape end) {
            params.setPointF("size", size, end.size);
            params.setFloat("angle", angle, end.angle);
            params.setFloat("feather", feather, end.feather);
            params.setPointF("center", center, end.center);
            params.setFloat("cornerRadius", cornerRadius, end.cornerRadius);
            params.setFloat("disf", disf, end.disf);
            params.setColor("edgeColor", edgeColor, end.edgeColor);
            params.setFloat("edgeSize", edgeSize, end.edgeSize);
            params.setIntParam("invert", invert ? 1 : 0, end.invert ? 1 : 0);
            if (pointFList != null) {
                params.setPointArray("points", pointFList.toArray(new PointF[0]));
            }
            if (name != null) {
                params.setString("name", name);
            }
        }
    }

    /**
     * The mask's shape at one moment (atTime, seconds from the clip's start).
     */
    public static class KeyFrame {
        private float atTime;
        private final Shape shape = new Shape();

        public KeyFrame() {
        }

        public KeyFrame(float atTime) {
            this.atTime = atTime;
        }

        public float getAtTime() {
            return atTime;
        }

        public KeyFrame setAtTime(float atTime) {
            this.atTime = atTime;
            return this;
        }

        public PointF getSize() {
            return shape.size;
        }

        public KeyFrame setSize(PointF size) {
            shape.setSize(size);
            return this;
        }

        public float getAngle() {
            return shape.angle;
        }

        public KeyFrame setAngle(float angle) {
            shape.angle = angle;
            return this;
        }

        public float getFeather() {
            return shape.feather;
        }

        public KeyFrame setFeather(float feather) {
            shape.setFeather(feather);
            return this;
        }

        public List<PointF> getPointFList() {
            return shape.pointFList;
        }

        public KeyFrame setPointFList(List<PointF> points) {
            shape.setPointFList(points);
            return this;
        }

        public PointF getCenter() {
            return shape.center;
        }

        public KeyFrame setCenter(PointF center) {
            shape.setCenter(center);
            return this;
        }

        public float getCornerRadius() {
            return shape.cornerRadius;
        }

        public KeyFrame setCornerRadius(float radius) {
            shape.cornerRadius = Math.max(0, radius);
            return this;
        }

        public float getDisf() {
            return shape.disf;
        }

        public KeyFrame setDisf(float disf) {
            shape.disf = disf;
            return this;
        }

        public int getEdgeColor() {
            return shape.edgeColor;
        }

        public KeyFrame setEdgeColor(int color) {
            shape.edgeColor = color;
            return this;
        }

        public float getEdgeSize() {
            return shape.edgeSize;
        }

        public KeyFrame setEdgeSize(float size) {
            shape.edgeSize = Math.max(0, size);
            return this;
        }

        public String getName() {
            return shape.name;
        }

        public KeyFrame setName(String name) {
            shape.name = name;
            return this;
        }

        public boolean isInvert() {
            return shape.invert;
        }

        public KeyFrame setInvert(boolean invert) {
            shape.invert = invert;
            return this;
        }

        /** The engine segment from this keyframe to end; the caller sets its time range. */
        public VisualM.FrameParams build(KeyFrame end) {
            VisualM.FrameParams params = new VisualM.FrameParams();
            shape.writeTo(params, end == null ? shape : end.shape);
            return params;
        }

        public KeyFrame copy() {
            KeyFrame c = new KeyFrame(atTime);
            c.shape.copyFrom(shape);
            return c;
        }
    }
}
