package com.pelvovik.mvp.model;

import android.graphics.RectF;

import com.alvaza.models.DewatermarkObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of area effect (mosaic, blur, watermark removal) with the area a new one starts with:
 * a square in the middle of the picture, a third of the shorter side, given as shares (0..1) of
 * the picture's width and height.
 */
public class MOFragmentModel {

    private static final float SIDE = 1f / 3;

    private final int mWidth;
    private final int mHeight;

    /**
     * @param width  picture width in pixels
     * @param height picture height in pixels
     */
    public MOFragmentModel(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * Mosaic, blur, watermark removal, in this order.
     */
    public List<MOModel> getData() {
        List<MOModel> list = new ArrayList<>();
        RectF rectF = defaultRect();
        list.add(new MOModel(DewatermarkObject.Type.mosaic, rectF));
        list.add(new MOModel(DewatermarkObject.Type.blur, rectF));
        list.add(new MOModel(DewatermarkObject.Type.watermark, rectF));
        return list;
    }

    private RectF defaultRect() {
        float w = SIDE;
        float h = SIDE;
        if (mWidth > 0 && mHeight > 0) {
            float side = Math.min(mWidth, mHeight) * SIDE;
            w = side / mWidth;
            h = side / mHeight;
        }
        return new RectF(0.5f - w / 2, 0.5f - h / 2, 0.5f + w / 2, 0.5f + h / 2);
    }

    public static class MOModel {
        private final DewatermarkObject.Type mType;
        private final RectF mRectF;

        public MOModel(DewatermarkObject.Type type, RectF rectF) {
            mType = type;
            mRectF = new RectF(rectF);
        }

        public DewatermarkObject.Type getType() {
            return mType;
        }

        /**
         * The starting area (0..1 of the picture); a copy.
         */
        public RectF getRectF() {
            return new RectF(mRectF);
        }
    }
}
