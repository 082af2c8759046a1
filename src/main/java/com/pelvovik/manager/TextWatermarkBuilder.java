package com.pelvovik.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.models.Watermark;
import com.alvaza.models.WatermarkBuilder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文字水印：把文字画成 png（getPath），导出时当作图片水印放到画面上
 */
public class TextWatermarkBuilder extends WatermarkBuilder {

    private String mContent;
    private int mTextSize = 10;
    private int mTextColor = 0xFFFFFFFF;
    private int mShadowColor = 0;
    private int mGravity = -1;
    private float mXAdj;
    private float mYAdj;
    private RectF mShowRect;

    public TextWatermarkBuilder(Context context, String path) {
        super(context, path);
    }

    public void setWatermarkContent(String content) {
        mContent = content;
    }

    /**
     * @param textSize in dp
     */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    /**
     * 0 means no shadow.
     */
    public void setTextShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
    }

    /**
     * 九宫格位置
     */
    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public void setXAdj(float xAdj) {
        mXAdj = xAdj;
    }

    public void setYAdj(float yAdj) {
        mYAdj = yAdj;
    }

    /**
     * Where the text shows, as fractions (0–1) of the video.
     */
    public void setShowRect(RectF showRect) {
        mShowRect = showRect == null ? null : new RectF(showRect);
    }

    /**
     * Draws the text into the png at getPath and gives the watermark that shows it: at the gravity
     * when one was set, otherwise in the show rect.
     *
     * @return null when there is no text or the png can't be written
     */
    public Watermark build() {
        if (TextUtils.isEmpty(mContent) || TextUtils.isEmpty(getPath())) {
            return null;
        }
        float density = getContext() == null ? 1f : getContext().getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(mTextSize * density);
        paint.setColor(mTextColor);
        float shadow = 0;
        if (mShadowColor != 0) {
            shadow = 2 * density;
            paint.setShadowLayer(shadow, shadow / 2, shadow / 2, mShadowColor);
        }
        Rect bounds = new Rect();
        paint.getTextBounds(mContent, 0, mContent.length(), bounds);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(mContent) + shadow * 2) + 1;
        int height = (int) Math.ceil(metrics.descent - metrics.ascent + shadow * 2) + 1;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(mContent, shadow, shadow - metrics.ascent, paint);
        try (FileOutputStream out = new FileOutputStream(getPath())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
        }
        Watermark watermark = new Watermark(getPath());
        if (mGravity >= 0) {
            watermark.setGravity(mGravity);
            watermark.setXAdj(mXAdj);
            watermark.setYAdj(mYAdj);
        } else if (mShowRect != null) {
            watermark.setShowRect(mShowRect);
            watermark.setUseLayoutRect(false);
        }
        return watermark;
    }
}
