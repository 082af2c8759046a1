/*
 * Holds a rectangle as an origin (x, y) plus a size (width, height), and converts it to and from
 * Android PointF, RectF and Rect values and a JSON object. Two hide flags, once set, drop the size
 * pair or the origin pair from toJson. readJson always reads all four keys, so a pair left out on
 * write reads back as NaN.
 */
package com.pelvovik.model.template.bean;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import org.json.JSONException;
import org.json.JSONObject;

public class SizeInfo {
    public float width = 1;
    public float height = 1;
    public float x = 0;
    public float y = 0;
    /**
     * Set only through setHideWH and never cleared, so once called, every later toJson leaves out
     * width and height.
     */
    private boolean mHideWH = false;
    private boolean mHideXY = false;

    public void setHideWH() {
        mHideWH = true;
    }

    public void setHideXY() {
        mHideXY = true;
    }


    public RectF getShowRectF() {
        return new RectF(x, y, x + width, y + height);
    }

    public Rect getShowRect() {
        // Each edge is truncated toward zero separately, e.g. x=1.7, width=2.6 gives left 1 and
        // right (int) 4.3 = 4.
        return new Rect((int) x, (int) y, (int) (x + width), (int) (y + height));
    }

    public PointF getPintF() {
        return new PointF(x, y);
    }

    public void setShowRectF(RectF rectF) {
        // A null rectangle is ignored and leaves all four fields as they were.
        if (null != rectF) {
            x = rectF.left;
            y = rectF.top;
            width = rectF.width();
            height = rectF.height();
        }
    }


    public void setShowRectF(Rect rect) {
        if (null != rect) {
            x = rect.left;
            y = rect.top;
            width = rect.width();
            height = rect.height();
        }
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setPintF(PointF pintF) {
        if (null != pintF) {
            x = pintF.x;
            y = pintF.y;
        }
    }


    private static final String KEY_SIZE_WIDTH = "width";
    private static final String KEY_SIZE_HEIGHT = "height";
    private static final String KEY_ORIGIN_X = "x";
    private static final String KEY_ORIGIN_Y = "y";

    /**
     * Returns false only for a null object, which leaves the fields untouched; a missing key sets
     * that field to NaN through optDouble.
     */
    public boolean readJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return false;
        width = (float) jsonObject.optDouble(KEY_SIZE_WIDTH);
        height = (float) jsonObject.optDouble(KEY_SIZE_HEIGHT);

        x = (float) jsonObject.optDouble(KEY_ORIGIN_X);
        y = (float) jsonObject.optDouble(KEY_ORIGIN_Y);
        return true;
    }

    /**
     * JSONObject.put rejects NaN or infinite doubles with a JSONException, which is logged here,
     * and any keys after the failing one are absent from the result.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            if(!mHideWH){
                jsonObject.put(KEY_SIZE_WIDTH, width);
                jsonObject.put(KEY_SIZE_HEIGHT, height);
            }
            if(!mHideXY){
                jsonObject.put(KEY_ORIGIN_X, x);
                jsonObject.put(KEY_ORIGIN_Y, y);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "SizeInfo{" +
                "width=" + width +
                ", height=" + height +
                ", x=" + x +
                ", y=" + y +
                ", mHideWH=" + mHideWH +
                ", mHideXY=" + mHideXY +
                '}';
    }
}
