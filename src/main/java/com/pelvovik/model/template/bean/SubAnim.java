/*
 * Converts between a CaptionAnimation and a flat set of fields that round-trip through JSON.
 * Push-in and push-out points are stored as offsets from a caption center, which setCenterPointF
 * must supply first. getData adds that center back to build the animation, and setData subtracts
 * it to get the offsets. getData builds the animation once and caches it. While building, it
 * records a numeric position code for the chosen entry and exit effects.
 */
package com.pelvovik.model.template.bean;

import static com.alvaza.models.caption.CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND;
import static com.alvaza.models.caption.CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE;
import static com.alvaza.models.caption.CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE;
import static com.alvaza.models.caption.CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM;

import android.graphics.PointF;

import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionAnimation.CaptionAnimationType;

import org.json.JSONException;
import org.json.JSONObject;

public class SubAnim implements BaseInfo<CaptionAnimation> {
    private static final String KEY_PUSH_IN = "pushInPointF";
    private static final String KEY_PUSH_OUT = "pushOutPointF";
    private static final String KEY_SCALE_IN = "scaleIn";
    private static final String KEY_SCALE_OUT = "scaleOut";
    private static final String KEY_FADE = "isFade";
    private static final String KEY_FADE_IN_DURATION = "fadeInDuration";
    private static final String KEY_FADE_OUT_DURATION = "fadeOutDuration";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TYPE_IN = "inType";
    private static final String KEY_TYPE_OUT = "outType";
    private static final String KEY_IN_DURATION = "inDuration";
    private static final String KEY_OUT_DURATION = "outDuration";
    public static final int CAPTION_ANIM_MAX_DURATION = 2;

    /**
     * Offsets from the caption center, not absolute points; toJson writes only their x and y.
     */
    public SizeInfo pushInPointF;
    public SizeInfo pushOutPointF;
    public float scaleIn;
    public float scaleOut;

    public boolean isFade;
    public float fadeInDuration;
    public float fadeOutDuration;
    public int type;
    /**
     * Zero or anything above the number of CaptionAnimationType values means no entry animation;
     * otherwise it is that enum's ordinal + 1. outType follows the same rule.
     */
    public int inType;
    public int outType;
    public float inDuration;
    public float outDuration;

    public SubAnim() {
        pushInPointF = new SizeInfo();
        pushOutPointF = new SizeInfo();
    }

    private CaptionAnimation mAnimation;
    private PointF mCenterPointF;
    /**
     * Move gives 1 to 4 from the offset direction, zoom 5, expand 6 and fade 7. The exit codes in
     * mOutPosition run one higher for zoom, expand and fade: 6, 7 and 8.
     */
    private int mInPosition;

    public int getInPosition() {
        return mInPosition;
    }

    public int getOutPosition() {
        return mOutPosition;
    }

    private int mOutPosition;

    @Override
    public CaptionAnimation getData(String to) {
        // The result is cached, so field changes after the first successful call do not reach the
        // returned animation. Until a center is set, this returns null.
        if (mAnimation == null && mCenterPointF != null) {
            // MOVE is only the constructor's starting type; the entry and exit types are set
            // separately below.
            mAnimation = new CaptionAnimation(MO_ANIMATION_TYPE_MOVE);

            CaptionAnimationType[] values = CaptionAnimationType.values();
            // Maps the stored type back to the enum, e.g. inType 1 selects values[0]; the range
            // check keeps 0 and large values out of the array.
            if (inType > 0 && inType <= values.length) {
                CaptionAnimationType captionAnimationType = values[inType - 1];

                mAnimation.setAnimationTypeIn(captionAnimationType);

                if (captionAnimationType == MO_ANIMATION_TYPE_MOVE) {
                    PointF pintF = pushInPointF.getPintF();
                    // The target point is center plus offset, e.g. center (540, 960) with offset
                    // (-300, 0) gives (240, 960) and, from the negative x, code 2.
                    mAnimation.setMoveIn(new PointF(mCenterPointF.x + pintF.x, mCenterPointF.y + pintF.y), inDuration);
                    // The sign of x picks code 1 or 2. y picks 3 or 4 only when x is exactly 0,
                    // and an offset of exactly (0, 0) leaves the code unchanged.
                    if (pintF.x > 0) {
                        mInPosition = 1;
                    } else if (pintF.x < 0) {
                        mInPosition = 2;
                    } else if (pintF.y > 0) {
                        mInPosition = 3;
                    } else if (pintF.y < 0) {
                        mInPosition = 4;
                    }
                } else if (captionAnimationType == MO_ANIMATION_TYPE_ZOOM) {
                    mAnimation.setAnimationTypeIn(CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM);
                    mAnimation.setZoomIn(0, inDuration);
                    mInPosition = 5;
                } else if (captionAnimationType == MO_ANIMATION_TYPE_EXPAND) {
                    mAnimation.setAnimationTypeIn(CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND);
                    mAnimation.setExpandIn(inDuration, true);
                    mInPosition = 6;
                } else if (captionAnimationType == MO_ANIMATION_TYPE_FADE) {
                    // The fade branch times itself with fadeInDuration rather than inDuration.
                    mAnimation.setAnimationTypeIn(CaptionAnimationType.MO_ANIMATION_TYPE_FADE, 2);
                    mAnimation.setFadeIn(fadeInDuration);
                    mInPosition = 7;
                }
            } else {
                // A null type marks that the caption has no entry animation.
                mAnimation.setAnimationTypeIn(null);
            }


            if (outType > 0 && outType <= values.length) {
                CaptionAnimationType captionAnimationType = values[outType - 1];
                mAnimation.setAnimationTypeOut(captionAnimationType);
                if (captionAnimationType == MO_ANIMATION_TYPE_MOVE) {
                    PointF pointF = pushOutPointF.getPintF();
                    // Same center-plus-offset rule as the entry move, using the exit offset and
                    // outDuration.
                    mAnimation.setMoveOut(new PointF(mCenterPointF.x + pointF.x, mCenterPointF.y + pointF.y), outDuration);
                    if (pointF.x > 0) {
                        mOutPosition = 1;
                    } else if (pointF.x < 0) {
                        mOutPosition = 2;
                    } else if (pointF.y > 0) {
                        mOutPosition = 3;
                    } else if (pointF.y < 0) {
                        mOutPosition = 4;
                    }

                } else if (captionAnimationType == MO_ANIMATION_TYPE_ZOOM) {
                    mAnimation.setAnimationTypeOut(CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM);
                    mAnimation.setZoomOut(0, outDuration);

                    mOutPosition = 6;
                } else if (captionAnimationType == CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND) {
                    mAnimation.setAnimationTypeOut(CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND);
                    mAnimation.setExpandOut(outDuration, true);
                    mOutPosition = 7;
                } else if (captionAnimationType == MO_ANIMATION_TYPE_FADE) {
                    mAnimation.setAnimationTypeOut(CaptionAnimationType.MO_ANIMATION_TYPE_FADE, 2);
                    mAnimation.setFadeOut(fadeOutDuration);
                    mOutPosition = 8;
                }
            } else {
                // A null type marks that the caption has no exit animation.
                mAnimation.setAnimationTypeOut(null);
            }
        }

        return mAnimation;
    }

    public void setCenterPointF(PointF mCenterPointF) {
        this.mCenterPointF = mCenterPointF;
    }

    @Override
    public boolean setData(CaptionAnimation captionAnimation) {
        if (null == captionAnimation)
            return false;
        // 入场动画
        CaptionAnimationType animationType = captionAnimation.getAnimationType();
        if (animationType != null) {
            // Stores ordinal + 1, the inverse of getData's values[inType - 1] lookup.
            inType = animationType.ordinal() + 1;
            switch (inType) {
                case 1: {
                    PointF pointF = captionAnimation.getPushStartPointF();
                    // Offset = start point minus center, e.g. start (240, 960) and center (540,
                    // 960) give (-300, 0), which getData turns back into the same start point.
                    pushInPointF.setPintF(new PointF(pointF.x - mCenterPointF.x, pointF.y - mCenterPointF.y));
                }
                break;
                case 2: {
                    scaleIn = captionAnimation.getFadeIn();
                }
                break;
                case 3: {
                    inDuration = captionAnimation.getInDuration();
                }
                break;
                case 4: {
                    isFade = true;
                    fadeInDuration = captionAnimation.getFadeIn();
                }
                break;
            }
            // Runs after the switch for every entry type, so inDuration always ends up as the
            // animation's entry duration.
            inDuration = captionAnimation.getInDuration();
        }

        // 出场动画
        CaptionAnimationType animationType2 = captionAnimation.getAnimationTypeOut();
        if (animationType2 != null) {
            outType = animationType2.ordinal() + 1;
            switch (outType) {
                case 1: {
                    PointF pointF = captionAnimation.getPushEndPointF();
                    // A null end point leaves the previous exit offset in place.
                    if (null != pointF) {
                        pushOutPointF.setPintF(new PointF(pointF.x - mCenterPointF.x, pointF.y - mCenterPointF.y));
                    }
                }
                break;
                case 2: {
                    scaleOut = captionAnimation.getFadeIn();
                }
                break;
                case 3: {
                    outDuration = captionAnimation.getInDuration();
                }
                break;
                case 4: {
                    fadeOutDuration = captionAnimation.getFadeOut();
                    isFade = true;
                }
                break;
            }
            // Runs for every exit type after the switch, so outDuration always takes the
            // animation's exit duration.
            outDuration = captionAnimation.getOutDuration();
        }
        return true;
    }

    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (null == jsonObject)
            return false;
        pushInPointF.readJson(jsonObject.optJSONObject(KEY_PUSH_IN));
        pushOutPointF.readJson(jsonObject.optJSONObject(KEY_PUSH_OUT));
        scaleIn = (float) jsonObject.optDouble(KEY_SCALE_IN);
        scaleOut = (float) jsonObject.optDouble(KEY_SCALE_OUT);
        isFade = jsonObject.optBoolean(KEY_FADE);
        fadeInDuration = (float) jsonObject.optDouble(KEY_FADE_IN_DURATION);
        fadeOutDuration = (float) jsonObject.optDouble(KEY_FADE_OUT_DURATION);
        type = jsonObject.optInt(KEY_TYPE);
        inType = jsonObject.optInt(KEY_TYPE_IN);
        outType = jsonObject.optInt(KEY_TYPE_OUT);
        inDuration =  (float)jsonObject.optDouble(KEY_IN_DURATION);
        outDuration =  (float)jsonObject.optDouble(KEY_OUT_DURATION);
        return true;
    }

    @Override
    public ResultInfo moveFile(String from, String to, String key) {
        // Returns a fresh ResultInfo and touches no files.
        return new ResultInfo();
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // setHideWH changes the SizeInfo itself, so width and height stay hidden in all later
            // serializations of these points.
            pushInPointF.setHideWH();
            jsonObject.put(KEY_PUSH_IN, pushInPointF.toJson());
            pushOutPointF.setHideWH();
            jsonObject.put(KEY_PUSH_OUT, pushOutPointF.toJson());
            jsonObject.put(KEY_SCALE_IN, scaleIn);
            jsonObject.put(KEY_SCALE_OUT, scaleOut);
            jsonObject.put(KEY_FADE, isFade);
            jsonObject.put(KEY_FADE_IN_DURATION, fadeInDuration);
            jsonObject.put(KEY_FADE_OUT_DURATION, fadeOutDuration);
            jsonObject.put(KEY_TYPE, type);
            jsonObject.put(KEY_TYPE_IN, inType);
            jsonObject.put(KEY_TYPE_OUT, outType);
            jsonObject.put(KEY_IN_DURATION, inDuration);
            jsonObject.put(KEY_OUT_DURATION, outDuration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
