package com.pelvovik.utils;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.alvaza.models.UniformParam;
import com.pelvovik.model.MagnifierEffectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The magnifier's shader parameters: the point looked at (center), where the lens is drawn
 * (maskCenter), the lens radius (share of the width), the zoom (scale), the angle, the outline
 * size and colour. Each is a float uniform with one frame, points as an x and a y uniform.
 */
public class MagnifierEffectInfoHelper {

    public static final String CENTER_X = "centerX";
    public static final String CENTER_Y = "centerY";
    public static final String MASK_CENTER_X = "maskCenterX";
    public static final String MASK_CENTER_Y = "maskCenterY";
    public static final String RADIUS = "radius";
    public static final String SCALE = "scale";
    public static final String ANGLE = "angle";
    public static final String SIZE = "size";
    public static final String OUTLINE_COLOR = "outlineColor";
    private static final String TYPE_FLOAT = "float";
    private static final String TYPE_COLOR = "color";

    private PointF mCenter = new PointF(0.5f, 0.5f);
    private PointF mMaskCenter = new PointF(0.5f, 0.5f);
    private float mRadius = 0.2f;
    private float mScale = 2f;
    private float mAngle = 0f;
    private float mSize = 0.01f;
    private int mOutlineColor = Color.WHITE;

    public PointF getCenter() {
        return mCenter;
    }

    public void setCenter(PointF center) {
        mCenter = new PointF(center.x, center.y);
    }

    public PointF getMaskCenter() {
        return mMaskCenter;
    }

    public void setMaskCenter(PointF maskCenter) {
        mMaskCenter = new PointF(maskCenter.x, maskCenter.y);
    }

    public float getRadius() {
        return mRadius;
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    public float getScale() {
        return mScale;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public float getAngle() {
        return mAngle;
    }

    public void setAngle(float angle) {
        mAngle = angle;
    }

    public float getSize() {
        return mSize;
    }

    public void setSize(float size) {
        mSize = size;
    }

    public int getOutlineColor() {
        return mOutlineColor;
    }

    public void setColor(int color) {
        mOutlineColor = color;
    }

    /**
     * The current values as uniform parameters.
     */
    public ArrayList<UniformParam> keyValue() {
        ArrayList<UniformParam> list = new ArrayList<>();
        list.add(param(CENTER_X, mCenter.x));
        list.add(param(CENTER_Y, mCenter.y));
        list.add(param(MASK_CENTER_X, mMaskCenter.x));
        list.add(param(MASK_CENTER_Y, mMaskCenter.y));
        list.add(param(RADIUS, mRadius));
        list.add(param(SCALE, mScale));
        list.add(param(ANGLE, mAngle));
        list.add(param(SIZE, mSize));
        UniformParam color = new UniformParam(OUTLINE_COLOR, TYPE_COLOR, mOutlineColor);
        color.addFrame(new UniformParam.Frame(0, mOutlineColor));
        list.add(color);
        return list;
    }

    /**
     * Takes the values of the given parameters (unknown names are ignored).
     */
    public void restoreParam(List<UniformParam> list) {
        if (list == null) {
            return;
        }
        for (UniformParam param : list) {
            updateItem(param);
        }
    }

    /**
     * Takes the value of one parameter.
     */
    public void updateItem(UniformParam param) {
        if (param == null || param.getParamName() == null) {
            return;
        }
        if (OUTLINE_COLOR.equals(param.getParamName())) {
            if (param.getColor() != Integer.MIN_VALUE) {
                mOutlineColor = param.getColor();
            }
            return;
        }
        Float value = value(param);
        if (value == null) {
            return;
        }
        switch (param.getParamName()) {
            case CENTER_X:
                mCenter.x = value;
                break;
            case CENTER_Y:
                mCenter.y = value;
                break;
            case MASK_CENTER_X:
                mMaskCenter.x = value;
                break;
            case MASK_CENTER_Y:
                mMaskCenter.y = value;
                break;
            case RADIUS:
                mRadius = value;
                break;
            case SCALE:
                mScale = value;
                break;
            case ANGLE:
                mAngle = value;
                break;
            case SIZE:
                mSize = value;
                break;
            default:
                break;
        }
    }

    public static boolean hasMaskCenter(List<UniformParam> list) {
        return find(list, MASK_CENTER_X) != null && find(list, MASK_CENTER_Y) != null;
    }

    /**
     * The lens rect (0..1 of the picture, a circle on screen) and angle read from the parameters.
     *
     * @param lastMagnifier the lens is drawn at maskCenter (else at center)
     * @param asp           picture width / height
     */
    public static MagnifierRect getMagnifierRect(List<UniformParam> list, boolean lastMagnifier, float asp) {
        MagnifierEffectInfoHelper helper = new MagnifierEffectInfoHelper();
        helper.restoreParam(list);
        PointF c = lastMagnifier ? helper.mMaskCenter : helper.mCenter;
        float rw = helper.mRadius;
        float rh = helper.mRadius * (asp > 0 ? asp : 1f);
        return new MagnifierRect(new RectF(c.x - rw, c.y - rh, c.x + rw, c.y + rh), helper.mAngle);
    }

    /**
     * Writes a lens moved on screen into the effect: the rect's centre becomes the lens place (and,
     * without offset, the point looked at), half its width the radius.
     *
     * @param rectF rect 0..1 of the picture
     * @param angle angle in degrees
     * @param asp   picture width / height (unused by the width-based radius)
     */
    public static void updateItem(MagnifierEffectInfo info, RectF rectF, float angle, float asp) {
        if (info == null || rectF == null) {
            return;
        }
        MagnifierEffectInfoHelper helper = new MagnifierEffectInfoHelper();
        helper.restoreParam(info.getUniformParamList());
        PointF center = new PointF(rectF.centerX(), rectF.centerY());
        helper.setMaskCenter(center);
        if (!info.isEnableOffset()) {
            helper.setCenter(center);
        }
        helper.setRadius(rectF.width() / 2);
        helper.setAngle(angle);
        info.setUniformParamList(helper.keyValue());
    }

    private static UniformParam param(String name, float value) {
        UniformParam param = new UniformParam(name, TYPE_FLOAT);
        param.addFrame(new UniformParam.Frame(0, value));
        return param;
    }

    private static Float value(UniformParam param) {
        ArrayList<UniformParam.Frame> frames = param.getFrameArray();
        return frames == null || frames.isEmpty() ? null : frames.get(0).value;
    }

    private static UniformParam find(List<UniformParam> list, String name) {
        if (list != null) {
            for (UniformParam param : list) {
                if (name.equals(param.getParamName())) {
                    return param;
                }
            }
        }
        return null;
    }

    public static class MagnifierRect {
        private final RectF mRectF;
        private final float mAngle;

        public MagnifierRect(RectF rectF, float angle) {
            mRectF = rectF;
            mAngle = angle;
        }

        public RectF getRectF() {
            return mRectF;
        }

        public float getAngle() {
            return mAngle;
        }
    }
}
