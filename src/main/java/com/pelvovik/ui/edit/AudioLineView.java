/*
 * Draws one straight line per music item and per recorded audio item from the EditDataHandler,
 * over the view's full height, on a timeline whose zero sits mWidthHalf pixels from the left.
 * Nothing is drawn until setParamHandler has supplied a handler and that handler reports music.
 * Each position update from PreviewPositionListener triggers a full redraw while the view is
 * visible.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

/**
 * 音乐标线
 */
public class AudioLineView extends View implements PreviewPositionListener {

    private EditDataHandler mParamHandler;
    private Paint mFramePaint;
    /**
     * Horizontal pixel offset of timeline zero, added to every x that getStart computes.
     */
    private int mWidthHalf;

    public AudioLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // On a tablet the longer screen side is used, so a 1200 x 1920 portrait screen takes (1920
        // - EDIT_MENU_WIDTH) / 2; phones take half the current width.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            if (CoreUtils.getMetrics().widthPixels < CoreUtils.getMetrics().heightPixels) {
                mWidthHalf = (CoreUtils.getMetrics().heightPixels - EditValueUtils.EDIT_MENU_WIDTH) / 2;
            } else {
                mWidthHalf = (CoreUtils.getMetrics().widthPixels - EditValueUtils.EDIT_MENU_WIDTH) / 2;
            }
        } else {
            mWidthHalf = CoreUtils.getMetrics().widthPixels / 2;
        }

        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mFramePaint.setStrokeWidth(CoreUtils.dip2px(context, 1));
        mFramePaint.setColor(ContextCompat.getColor(context, R.color.wave_point));
    }

    public void setParamHandler(EditDataHandler manager) {
        mParamHandler = manager;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null == mParamHandler)
            return;

        if (!mParamHandler.isPresenceMusic())
            return;

        ArrayList<SoundInfo> infos = mParamHandler.getMusicInfoList();
        int height = getHeight();
        if (!infos.isEmpty()) {
            for (SoundInfo item : infos) {
                drawLine(canvas, item, height);
            }
        }

        // 录音数据
        ArrayList<SoundInfo> recorders = mParamHandler.getAudios();
        if (!recorders.isEmpty()) {
            for (SoundInfo item : recorders) {
                drawLine(canvas, item, height);
            }
        }
    }

    private void drawLine(Canvas canvas, SoundInfo item, int height) {
        final int audioStart = item.getStart();
        final int audioEnd = item.getEnd();

        // Start and end are milliseconds mapped through the same seconds-to-pixel scale, so the
        // segment runs from the start x at the top edge to the end x at the bottom edge.
        float leftX = getStart(Utils.ms2s(audioStart));
        float rightX = getStart(Utils.ms2s(audioEnd));

        canvas.drawLine(leftX, 0, rightX, height, mFramePaint);
    }

    //开始位置
    private float getStart(float fStart) {
        // Seconds to x: for instance, with ITEM_TIME 2 and THUMB_WIDTH 120, 3 s gives 3 / 2 * 120
        // = 180 px, plus mWidthHalf.
        return (fStart / EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH + mWidthHalf;
    }


    @Override
    public void onGetPosition(int millisecond) {
        // The position itself is not used because the lines depend only on item times, so
        // visibility alone decides whether to redraw.
        if (getVisibility() == VISIBLE)
            invalidate();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
