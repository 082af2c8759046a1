/*
 * Holds one keyframe's values and converts them between the engine's AnimationObject (setData in,
 * getData out) and a JSON object (readJson, toJson). Position is kept either as four corner points
 * or as a rectangle. In both getData and toJson, four or more points win and the rectangle is the
 * fallback. An alpha or scale missing from the JSON stays NaN until upgrade, getData or toJson
 * replaces it with 1. Blur and mask are read and copied whatever isMedia is, but only passed on
 * when isMedia is set; setData leaves isMedia untouched, so callers set it with setMedia.
 */
package com.pelvovik.model.template.bean;

import android.graphics.PointF;
import android.graphics.RectF;

import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.BlurKeyframe;
import com.alvaza.models.MaskObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One keyframe of a media, sticker, text or doodle: time (seconds), place (rect or four corners,
 * as fractions), rotation, alpha and scale. A media keyframe (setMedia(true)) also carries the
 * blur and the mask of that moment.
 */
public class AnimKeyframe implements BaseInfo<AnimationObject> {

    /**
     * JSON key names; the mask keys name the fields of the nested mask object.
     */
    private static final String KEY_AT_TIME = "atTime";
    private static final String KEY_RECT = "rectPosition";
    private static final String KEY_POINTS = "showPoints";
    private static final String KEY_ROTATE = "rotate";
    private static final String KEY_ALPHA = "alpha";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_IS_MEDIA = "isMedia";
    private static final String KEY_BLUR = "blur";
    private static final String KEY_MASK = "mask";
    private static final String KEY_MASK_SIZE = "size";
    private static final String KEY_MASK_ANGLE = "angle";
    private static final String KEY_MASK_FEATHER = "feather";
    private static final String KEY_MASK_CENTER = "center";
    private static final String KEY_MASK_CORNER = "cornerRadius";
    private static final String KEY_MASK_INVERT = "invert";

    public float atTime;
    public RectF rectPosition;
    /**
     * lt, rt, lb, rb
     */
    public ArrayList<PointF> points;
    public float rotate;
    /**
     * 1 means fully shown; readJson replaces this default with NaN when the key is missing.
     */
    public float alpha = 1f;
    public float scale = 1f;
    public boolean isMedia;
    /**
     * Kept whether or not isMedia is set; only getData and toJson check isMedia.
     */
    private TemplateBlur mBlur;
    /**
     * The mask's state at this keyframe, held as a copy of the engine frame.
     */
    private MaskObject.KeyFrame mMaskFrame;

    public void setMedia(boolean media) {
        isMedia = media;
    }

    @Override
    public AnimationObject getData(String rootPath) {
        // readJson already rejects a missing time, so this catches a NaN time that came from
        // setData or was set directly.
        if (Float.isNaN(atTime)) {
            return null;
        }
        AnimationObject object = new AnimationObject(atTime);
        // Points win over the rectangle: with only three points read from JSON the rectangle is
        // used instead, and with neither no position is set.
        if (points != null && points.size() >= 4) {
            object.setShowPointFs(points.get(0), points.get(1), points.get(2), points.get(3));
        } else if (rectPosition != null) {
            object.setRectPosition(rectPosition);
        }
        object.setRotate(rotate);
        // An old template's NaN alpha falls back to 1 here as well, so getData works without
        // upgrade. Scale also falls back when it is zero or negative, e.g. -2 becomes 1.
        object.setAlpha(Float.isNaN(alpha) ? 1f : alpha);
        object.setScale(Float.isNaN(scale) || scale <= 0 ? 1f : scale);
        if (isMedia) {
            if (mBlur != null) {
                object.setBlurKeyframe(mBlur.getBlurKeyframe());
            }
            if (mMaskFrame != null) {
                // The copied mask frame takes this keyframe's time, so in the result the two times
                // always match.
                object.setKeyFrame(mMaskFrame.copy().setAtTime(atTime));
            }
        }
        return object;
    }

    @Override
    public boolean setData(AnimationObject object) {
        if (object == null) {
            return false;
        }
        atTime = object.getAtTime();
        // A new RectF, so later changes to the engine's rectangle do not reach this keyframe.
        rectPosition = object.getRectPosition() == null ? null : new RectF(object.getRectPosition());
        // Cleared first, so points left from an earlier setData cannot override the rectangle of a
        // rect-based object in getData.
        points = null;
        // Corners are taken only for point-based objects, each as a new PointF in lt, rt, lb, rb
        // order.
        if (!object.isShowByRectF() && object.getLt() != null) {
            points = new ArrayList<>();
            points.add(new PointF(object.getLt().x, object.getLt().y));
            points.add(new PointF(object.getRt().x, object.getRt().y));
            points.add(new PointF(object.getLb().x, object.getLb().y));
            points.add(new PointF(object.getRb().x, object.getRb().y));
        }
        rotate = object.getRotate();
        alpha = object.getAlpha();
        scale = object.getScale();
        BlurKeyframe blurKeyframe = object.getBlurKeyframe();
        // Reset before copying, so an object without blur also removes any earlier blur.
        mBlur = null;
        if (blurKeyframe != null) {
            mBlur = new TemplateBlur();
            mBlur.setKeyframe(blurKeyframe);
        }
        mMaskFrame = object.getKeyFrame() == null ? null : object.getKeyFrame().copy();
        return true;
    }

    /**
     * Keyframes of templates before version 6 have no alpha or scale: they mean fully shown and
     * not scaled.
     */
    public void upgrade() {
        if (Float.isNaN(alpha)) {
            alpha = 1f;
        }
        // Zero or negative scale counts as unset too, the same rule getData applies.
        if (Float.isNaN(scale) || scale <= 0) {
            scale = 1f;
        }
        if (Float.isNaN(rotate)) {
            rotate = 0;
        }
    }

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        // optDouble without a fallback gives NaN when the key is missing or not a number, and the
        // keyframe is then rejected with its other fields left as they were.
        atTime = (float) json.optDouble(KEY_AT_TIME);
        if (Float.isNaN(atTime)) {
            return false;
        }
        // Each optional part is reset before reading, so a reused instance keeps nothing from the
        // previous JSON.
        rectPosition = null;
        JSONObject rect = json.optJSONObject(KEY_RECT);
        if (rect != null) {
            SizeInfo info = new SizeInfo();
            info.readJson(rect);
            // SizeInfo turns the stored rectangle into a RectF here; toJson uses it the other way
            // round.
            rectPosition = info.getShowRectF();
        }
        points = null;
        JSONArray array = json.optJSONArray(KEY_POINTS);
        if (array != null) {
            points = new ArrayList<>();
            // Entries that are not arrays are skipped, and a missing number becomes NaN. Fewer
            // than four points make getData and toJson fall back to the rectangle.
            for (int i = 0; i < array.length(); i++) {
                JSONArray p = array.optJSONArray(i);
                if (p != null) {
                    points.add(new PointF((float) p.optDouble(0), (float) p.optDouble(1)));
                }
            }
        }
        rotate = (float) json.optDouble(KEY_ROTATE, 0);
        // No fallback here: a missing alpha or scale stays NaN, so upgrade, getData and toJson can
        // tell it apart and use 1.
        alpha = (float) json.optDouble(KEY_ALPHA);
        scale = (float) json.optDouble(KEY_SCALE);
        isMedia = json.optBoolean(KEY_IS_MEDIA);
        mBlur = null;
        JSONObject blur = json.optJSONObject(KEY_BLUR);
        if (blur != null) {
            mBlur = new TemplateBlur();
            mBlur.readJson(blur);
        }
        mMaskFrame = null;
        JSONObject mask = json.optJSONObject(KEY_MASK);
        if (mask != null) {
            // The mask frame is built at this keyframe's time; an absent size or center reads as
            // null, and other missing numbers as 0.
            mMaskFrame = new MaskObject.KeyFrame(atTime);
            mMaskFrame.setSize(readPoint(mask.optJSONArray(KEY_MASK_SIZE)));
            mMaskFrame.setAngle((float) mask.optDouble(KEY_MASK_ANGLE, 0));
            mMaskFrame.setFeather((float) mask.optDouble(KEY_MASK_FEATHER, 0));
            mMaskFrame.setCenter(readPoint(mask.optJSONArray(KEY_MASK_CENTER)));
            mMaskFrame.setCornerRadius((float) mask.optDouble(KEY_MASK_CORNER, 0));
            mMaskFrame.setInvert(mask.optBoolean(KEY_MASK_INVERT));
        }
        return true;
    }

    private static PointF readPoint(JSONArray array) {
        // Needs at least two entries; extra entries are ignored, and a non-number gives NaN.
        if (array == null || array.length() < 2) {
            return null;
        }
        return new PointF((float) array.optDouble(0), (float) array.optDouble(1));
    }

    private static JSONArray toArray(PointF p) throws JSONException {
        JSONArray array = new JSONArray();
        array.put(p.x);
        array.put(p.y);
        return array;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_AT_TIME, atTime);
            // Uses the same preference as getData, so only one of the two position forms is
            // stored.
            if (points != null && points.size() >= 4) {
                JSONArray array = new JSONArray();
                for (PointF p : points) {
                    array.put(toArray(p));
                }
                json.put(KEY_POINTS, array);
            } else if (rectPosition != null) {
                SizeInfo info = new SizeInfo();
                info.setShowRectF(rectPosition);
                json.put(KEY_RECT, info.toJson());
            }
            json.put(KEY_ROTATE, rotate);
            // org.json's put refuses NaN numbers, so a NaN alpha or scale is written as 1, the
            // value getData would use for it.
            json.put(KEY_ALPHA, Float.isNaN(alpha) ? 1 : alpha);
            json.put(KEY_SCALE, Float.isNaN(scale) ? 1 : scale);
            json.put(KEY_IS_MEDIA, isMedia);
            // Blur and mask are written only for media keyframes, so a non-media keyframe read
            // back has neither.
            if (isMedia && mBlur != null) {
                json.put(KEY_BLUR, mBlur.toJson());
            }
            if (isMedia && mMaskFrame != null) {
                JSONObject mask = new JSONObject();
                if (mMaskFrame.getSize() != null) {
                    mask.put(KEY_MASK_SIZE, toArray(mMaskFrame.getSize()));
                }
                mask.put(KEY_MASK_ANGLE, mMaskFrame.getAngle());
                mask.put(KEY_MASK_FEATHER, mMaskFrame.getFeather());
                if (mMaskFrame.getCenter() != null) {
                    mask.put(KEY_MASK_CENTER, toArray(mMaskFrame.getCenter()));
                }
                mask.put(KEY_MASK_CORNER, mMaskFrame.getCornerRadius());
                mask.put(KEY_MASK_INVERT, mMaskFrame.isInvert());
                json.put(KEY_MASK, mask);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A keyframe has no files of its own.
     */
    @Override
    public ResultInfo moveFile(String rootPath, String resourcePath, String dir) {
        return new ResultInfo();
    }

}
