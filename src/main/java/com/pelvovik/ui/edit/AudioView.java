/*
 * Paints the audio track of the edit timeline: a background band between two mWidthHalf margins,
 * then either an add-music icon and prompt when the handler has no music, or waveforms of music
 * and recorded items, a label and beat dots. Position updates arrive through onGetPosition and
 * pass through BaseRefreshView.checkRefresh, so redraws are throttled; each onDraw records the
 * position it drew and clears the pending flag. setListener registers the view for position
 * updates and release unregisters it. The listener also supplies the scroll view used for touch
 * interception and for the centred prompt, and it receives down and tap events.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;

/**
 * 音乐，录音轨道绘制
 */
public class AudioView extends BaseRefreshView implements PreviewPositionListener {
    private static final String TAG = "AudioView";

    private static final int SHRINK = 6;

    private EditDataHandler mParamHandler;

    // 音乐背景
    private Paint mBgPaint;
    //波形框
    private Paint mFramePaint;
    // 绘制文字
    private Paint mTextPaint;

    private final Rect mBgRect = new Rect();
    /**
     * When true and a listener is set, the no-music prompt follows the horizontal scroll instead
     * of staying at the band's left end.
     */
    private boolean mIsCenter = true;
    private String mPromptAll;//全部音乐
    private String mPromptNo;//不使用音乐
    private final Rect mTextRect = new Rect();
    private Bitmap mAddBitmap;
    private Bitmap mMusicBitmap;
    /**
     * Subtracted from the scroll view's scrollX before the prompt is shifted.
     */
    private float mOffsetLeft = 0;


    /**
     * ACTION_DOWN time and position, used to tell a tap from a drag.
     */
    private long mTime;
    private float mDownX;
    private float mDownY;

    /**
     * Latest playback position in milliseconds, copied into nLastRefreshTime when a frame is
     * drawn.
     */
    private int nProgressPosition;

    private OnAudioListener mListener;
    /**
     * Rebuilt on every drawPoint call with beat times in timeline seconds.
     */
    private ArrayList<Float> mTimeList = new ArrayList<>();

    private int mWidthHalf;

    /**
     * colorA paints waveforms and colorB paints beat dots, and both go through the single
     * mFramePaint.
     */
    private int colorA;
    private int colorB;


    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setParamHandler(EditDataHandler manager) {
        mParamHandler = manager;
    }

    public void setCenter(boolean isCenter) {
        this.mIsCenter = isCenter;
    }

    public void setOffsetLeft(float left) {
        this.mOffsetLeft = left;
    }

    public void setTimeList(ArrayList<Float> timeList) {
        this.mTimeList = timeList;
    }

    /**
     * Pairs with setListener so the listener stops delivering positions to this view.
     */
    public void release() {
        if (null != mListener)
            mListener.unregisterPositionListener(this);
    }

    private void init(Context context) {
        mPromptAll = context.getString(R.string.audio_all);
        mPromptNo = context.getString(R.string.audio_no);

        mAddBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_add_music);
        mMusicBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_music_collection);
        // Same margin rule as the timeline lines: on tablets, half of the longer screen side minus
        // EDIT_MENU_WIDTH; on phones, half the width.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            if (CoreUtils.getMetrics().widthPixels < CoreUtils.getMetrics().heightPixels) {
                mWidthHalf = (CoreUtils.getMetrics().heightPixels - EditValueUtils.EDIT_MENU_WIDTH) / 2;
            } else {
                mWidthHalf = (CoreUtils.getMetrics().widthPixels - EditValueUtils.EDIT_MENU_WIDTH) / 2;
            }
        } else {
            mWidthHalf = CoreUtils.getMetrics().widthPixels / 2;
        }

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.bg_audio));
        mBgPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(CoreUtils.dip2px(context, 10));

        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        colorA = ContextCompat.getColor(context, R.color.wave_point);
        mFramePaint.setColor(colorA);

        colorB = Color.parseColor("#C2B45E");
    }

    /**
     * An item is skipped only if it ends before the visible window starts or starts after it ends,
     * so partly visible items go to drawGains whole.
     */
    private void drawAudioLine(Canvas canvas, ArrayList<SoundInfo> infos, int startTime, int endTime) {
        for (SoundInfo item : infos) {
            final int audioStart = item.getStart();
            final int audioEnd = item.getEnd();
            if (startTime > audioEnd || audioStart > endTime)
                continue;

            // Items without wave data have no envelope to draw.
            ArrayList<Float> wavePoints = item.getWavePoints();
            if (null == wavePoints || wavePoints.isEmpty())
                continue;

            drawGains(canvas, item);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The band spans from mWidthHalf to width minus mWidthHalf, matching the x origin used by
        // getStart.
        mBgRect.set(mWidthHalf, 0, getWidth() - mWidthHalf, getHeight());
        canvas.drawRect(mBgRect, mBgPaint);
        // Recording the drawn position lets checkRefresh measure how far playback has moved since
        // this frame.
        nLastRefreshTime = nProgressPosition;

        float x;
        float y;
        String text;
        // The visible window is the drawn position plus or minus this offset; for example,
        // position 10000 ms with offset 6000 gives 4000 to 16000.
        final int off = TimeDataInfo.getOffset();

        //所显示的开始时间
        int startTime = nLastRefreshTime - off;
        //所显示的结束时间
        int endTime = nLastRefreshTime + off;

        if (mParamHandler == null || !mParamHandler.isPresenceMusic()) {
            x = (getHeight() - mAddBitmap.getHeight()) / 2F;
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            // Adding this font-metric shift to half the height puts the text's vertical centre on
            // the view's centre line.
            float textBaseLineY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            y = getHeight() / 2F + textBaseLineY;
            text = mPromptNo;
            int textX = 40 + mAddBitmap.getWidth() + mWidthHalf;
            int iconPadding = 10;
            int rightPadding = 20;
            // The prompt follows the scroll only if text, icon and a 50 px allowance fit inside
            // the band, and the shifted x is then clamped so the text ends 20 px before the band's
            // right edge.
            if (mIsCenter) {
                if (null != mListener) {
                    mTextPaint.getTextBounds(text, 0, text.length(), mTextRect);
                    if (mTextRect.width() + 50 + mAddBitmap.getWidth() < mBgRect.width()) {
                        // For example, scrollX 300 with mOffsetLeft 100 moves the prompt 200 px
                        // right.
                        float off2 = mListener.getScroll().getScrollX() - mOffsetLeft;
                        textX += off2;
                        if (textX + mTextRect.width() > mBgRect.right - rightPadding) {
                            textX = mBgRect.right - mTextRect.width() - rightPadding;
                        }
                    }
                }
            }
            // The icon sits iconPadding pixels left of the text, so it moves with the shifted and
            // clamped text.
            canvas.drawBitmap(mAddBitmap, textX - iconPadding - mAddBitmap.getWidth(), x, mTextPaint);
            canvas.drawText(text, textX, y, mTextPaint);
        } else {
            //音乐标线
            mFramePaint.setColor(colorA);
            ArrayList<SoundInfo> audios = mParamHandler.getMusicInfoList();
            // Music and effects are drawn first, then recordings, both in colorA.
            if (!audios.isEmpty()) {//音乐或者音效
                drawAudioLine(canvas, audios, startTime, endTime);
            }

            ArrayList<SoundInfo> audios2 = mParamHandler.getAudios();
            if (!audios2.isEmpty()) {//配音数据
                drawAudioLine(canvas, audios2, startTime, endTime);
            }
            // The icon and label stay at fixed positions near the band's left end whatever the
            // scroll.
            y = (getHeight() - mMusicBitmap.getHeight()) / 2F;
            canvas.drawBitmap(mMusicBitmap,
                    20 + mWidthHalf, y, mTextPaint);
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            float textBaseLineY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            y = getHeight() / 2F + textBaseLineY;
            text = mPromptAll;
            x = 40 + mMusicBitmap.getWidth() + mWidthHalf;
            canvas.drawText(text, x, y, mTextPaint);
            // Dots are drawn last so they sit over the waveforms.
            drawPoint(canvas, startTime, endTime);
        }

        bInvalidateIng = false;
    }

    /**
     * 绘制音乐拍点
     */
    private void drawPoint(Canvas canvas, int startTime, int endTime) {
        // Clearing first keeps beats from earlier frames out of this one.
        mTimeList.clear();
        ArrayList<SoundInfo> infos = mParamHandler.getMusicInfoList();
        ArrayList<SoundInfo> recordingInfos = mParamHandler.getAudios();
        processList(infos, mTimeList, startTime, endTime);
        processList(recordingInfos, mTimeList, startTime, endTime);

        if (mTimeList.isEmpty()) {
            return;
        }
        // Switching the shared paint to colorB here is why onDraw sets colorA again before the
        // next frame's waveforms.
        mFramePaint.setColor(colorB);
        for (Float fStart : mTimeList) {
            float start = getStart(fStart);
            // Dots beyond the right end of the band are dropped.
            if (start <= getWidth() - mWidthHalf) {
                // Each dot has radius 4 and sits 10 px above the bottom edge.
                canvas.drawCircle(start, getHeight() - 10, 4, mFramePaint);
            }
        }
    }

    private void processList(ArrayList<SoundInfo> infos, ArrayList<Float> timeList, int startTime, int endTime) {
        for (SoundInfo item : infos) {
            final int audioStart = item.getStart();
            final int audioEnd = item.getEnd();
            // Same visible-window overlap test as drawAudioLine.
            if (startTime > audioEnd || audioStart > endTime)
                continue;
            ArrayList<Float> tmpList = item.getBeatList();
            if (tmpList.isEmpty()) {
                continue;
            }
            // Beat times are in source seconds, and this offset maps them onto the timeline: with
            // start 10000 ms and trimStart 2000 ms the offset is 8 s, so a beat at 3.5 s (3500 ms,
            // inside the trim range) lands at 11.5 s.
            float offset = MiscUtils.ms2s(item.getStart() - item.getTrimStart());
            for (float beatTime : tmpList) {
                int ms = MiscUtils.s2ms(beatTime);
                // Beats outside the trimmed part of the source are not shown.
                if (ms >= item.getTrimStart() && ms <= item.getTrimEnd()) {
                    timeList.add(beatTime + offset);
                }
            }
        }
    }

    //开始位置
    private float getStart(float fStart) {
        return (fStart / EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH + mWidthHalf;
    }

    /**
     * Builds the waveform as an upper and a lower path mirrored about the vertical centre, each
     * wave value adding half its height on either side, and fills both with mFramePaint.
     */
    private void drawGains(Canvas canvas, SoundInfo item) {
        float y1 = getHeight() / 2F;
        // audioLeft and trimEnd convert the item's start and end milliseconds to pixels without
        // the margin, and their difference divided by speed caps how far the waveform may extend.
        int audioLeft = (int) (item.getStart() * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);
        int trimEnd = (int) (item.getEnd() * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);
        int audioOffset = (int) ((trimEnd - audioLeft) / item.getSpeed());

        // Screen x where the item starts, including mWidthHalf.
        int trimStart = (int) (item.getStart() * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH
                + mWidthHalf);
        // Pixels covered by 50 ms, the step between successive wave points; the starting point
        // index is likewise trim milliseconds divided by 50, so a trimStart of 2000 ms begins at
        // point 40.
        float pixelDpMs = EditValueUtils.THUMB_WIDTH * 50.0F / Utils.s2ms(EditValueUtils.ITEM_TIME);
        float maxWidth = audioOffset;
        int gap = 6;
        float xWord = trimStart;

        ArrayList<Float> wavePoints = item.getWavePoints();
        Path pathIn = new Path();
        Path pathOut = new Path();
        pathIn.moveTo(xWord + gap, y1);
        pathOut.moveTo(xWord + gap, y1);
        //个数
        int dotCount = 0;
        //当前求和数
        int totalDotCount = 0;
        //已分段绘制的次数
        int segmentCount = 0;
        //波形开始位置
        int audioStart = item.getTrimStart() / 50;
        int index = audioStart;

        while (index < wavePoints.size()) {
            xWord += pixelDpMs;

            // Points are plotted only after x passes the start plus gap, and once x plus gap
            // reaches the allowed width the loop steps x back one step and stops.
            if (xWord - gap > trimStart) {
                if (xWord + gap >= maxWidth + trimStart) {
                    xWord -= pixelDpMs;
                    break;
                }

                float gainIn = y1 - wavePoints.get(index) / 2;
                float gainOut = wavePoints.get(index) / 2 + y1;

                pathIn.lineTo(xWord, gainIn);
                pathOut.lineTo(xWord, gainOut);
                //每500个点分段绘制
                if (dotCount / 500 > segmentCount) {
                    segmentCount++;
                    pathIn.lineTo(xWord, y1);
                    pathOut.lineTo(xWord, y1);
                    pathIn.addPath(pathOut);
                    canvas.drawPath(pathIn, mFramePaint);
                    pathIn = new Path();
                    pathOut = new Path();
                    pathIn.moveTo(xWord, y1);
                    pathOut.moveTo(xWord, y1);
                    pathIn.lineTo(xWord, gainIn);
                    pathOut.lineTo(xWord, gainOut);
                }
            }
            totalDotCount++;
            // Speed scales the source index: with speed 1.5 and audioStart 40, steps 1, 2 and 3
            // read points 41, 43 and 44, so faster audio skips points while x still advances one
            // step.
            index = (int) (totalDotCount * item.getSpeed()) + audioStart;
            dotCount++;
        }

        // Closing both pieces to the centre line at the last x lets the fill cover the area
        // between the envelope and the centre.
        pathIn.lineTo(xWord, y1);
        pathOut.lineTo(xWord, y1);
        pathIn.addPath(pathOut);

        canvas.drawPath(pathIn, mFramePaint);
    }

    @Override
    public void onGetPosition(int millisecond) {
        // A hidden view neither records the position nor requests a redraw.
        if (getVisibility() == VISIBLE) {
            this.nProgressPosition = millisecond;
            checkRefresh(millisecond);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null)
            return false;
        int action = event.getAction();
        // Multi-touch gestures are not handled here.
        if (event.getPointerCount() != 1) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mTime = System.currentTimeMillis();
                mDownX = event.getX();
                mDownY = event.getY();
                mListener.onDown();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move over 10 px on either axis, or a hold over 1000 ms, hands the gesture to
                // the scroll view through setIntercept and returns false; smaller moves are
                // consumed.
                if (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10
                        || System.currentTimeMillis() - mTime > 1000) {
                    mListener.getScroll().setIntercept(true);
                } else {
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                performClick();
                boolean isClick = false;
                // A tap needs under 10 px of movement and under 500 ms, and it counts only if it
                // began inside the band between the margins.
                if (Math.abs(mDownX - event.getX()) < 10 && Math.abs(mDownY - event.getY()) < 10
                        && System.currentTimeMillis() - mTime < 500) {
                    isClick = mDownX > mWidthHalf && mDownX < getWidth() - mWidthHalf;
                }
                if (isClick) {
                    mListener.onClick();
                }
                // Redraws after every release or cancel, whether or not it was a tap.
                invalidate();
                break;
        }
        return true;
    }

    public void setListener(OnAudioListener listener) {
        mListener = listener;
        if (null != mListener)
            mListener.registerPositionListener(this);
    }


    public interface OnAudioListener {

        /**
         * 注册位置更新监听
         */
        void registerPositionListener(PreviewPositionListener listener);

        ThumbHorizontalScrollView getScroll();

        void onClick();

        void onDown();

        /**
         * 注销位置更新监听
         */
        void unregisterPositionListener(PreviewPositionListener listener);
    }

}
