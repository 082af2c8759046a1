/*
 * Draws a horizontal timeline strip for the editor's timed items and turns taps on it into
 * selections. onDraw asks EditDataHandler for the items and maps each item's start and end to x
 * positions between mStartX and mWidth minus mStartX. Only items whose span meets a window around
 * the listener's current position are drawn. Pad and deluxe layouts stack one thin colored line
 * per non-empty category, rising from the bottom, plus picture-in-picture thumbnails; the other
 * layout draws one icon per item through drawPro. Both layouts store hit rectangles in mRectFList,
 * which onSingleTapConfirmed reads back, so a tap can only match what an earlier draw placed
 * there.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.ui.edit.helper.BitmapCache;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.cache.ThumbNailCache;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;

/**
 * 时间轴：滤镜特效，画中画，音乐.
 */
public class DataTimeLineView extends BaseRefreshView {
    /**
     * Line paint shared by every track row, marker and tick; its color is set again before each
     * row or item, and the selected item's marker turns it white.
     */
    private Paint mPaint;
    private Paint mPromptPaint;
    /**
     * Filled paint used only for the beat dots that drawPoint places along the bottom edge.
     */
    private Paint mFramePaint;
    /**
     * Shared by the layer calls and every icon draw, so its transfer mode is switched to DST_IN
     * only for the picture-in-picture mask step and reset straight after.
     */
    private Paint mBitmapPaint;
    /**
     * Both flags are overwritten from the SDK UI config in init; the true defaults only hold until
     * then.
     */
    private boolean isDeluxe = true;
    private boolean isPad = true;
    /**
     * Icon last loaded by initBmp and drawn by drawPro; a type with no matching icon leaves the
     * previous bitmap in place, so that one is drawn again.
     */
    private Bitmap mBitmap;
    /**
     * 画线的高度
     */
    private int INTERVAL_HEIGHT = 12;
    /**
     * 时间轴起点的X坐标
     */
    private int mStartX = 0;
    /**
     * Scratch rectangle reused for every icon and thumbnail in a frame; anything that must outlive
     * the call is copied into mRectFList.
     */
    private final RectF mRectF = new RectF();
    private boolean mHide = false;
    /**
     * Full scrollable content width supplied through setWidth, not the measured view width; while
     * it is 0, onDraw draws nothing.
     */
    private int mWidth = 0;


    /**
     * Hit rectangles shared between drawing and tap handling: slot i belongs to item i of the list
     * that was drawn, either the collage list or the full item list, depending on layout.
     */
    private final ArrayList<RectF> mRectFList = new ArrayList<>();

    /**
     * When true, onDraw writes the prompt text at the bottom and lifts every row above it by one
     * interval.
     */
    private boolean mIsCanvasPrompt = false;

    private EditDataHandler mParamHandler;
    private GestureDetector mGestureDetector;
    /**
     * Indices of the items whose rectangles contain the latest tap, rebuilt on every tap; more
     * than one entry means icons overlap at that point.
     */
    private ArrayList<Integer> jishu = new ArrayList<>();
    /**
     * True when the current selection is among the tapped indices, which makes a repeated tap
     * cycle through the overlapping items.
     */
    private boolean isSameLocation = false;
    /**
     * Beat positions for the music dots; drawPoint clears and refills this list on each call,
     * including a list handed in through setTimeList.
     */
    private ArrayList<Float> mTimeList = new ArrayList<>();


    private String mPromptText;

    /**
     * Alpha shape used with DST_IN to cut a thumbnail to its outline; mPipUpBit is then drawn over
     * it as a frame and is only loaded for pad or deluxe layouts, the only ones that draw
     * thumbnails.
     */
    private Bitmap mPipBitmap;
    private Bitmap mPipUpBit;

    /**
     * Time of the last ACTION_DOWN, used with mDownX and mDownY to tell a tap from a drag or long
     * press.
     */
    private long mDownTime = 0L;

    /**
     * Sets the row spacing, the timeline origin, the paints and the gesture detector from the UI
     * config and screen metrics; called once from the constructor, before any draw.
     */
    private void init(Context context) {
        isDeluxe = SdkEntry.getSdkService().getUIConfig().isDeluxe();
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        // Spacing ends at 0 when neither flag is set, 4 px on pad (this later check overrides the
        // deluxe value), or 4 dp on deluxe alone.
        if (!isDeluxe && !isPad) {
            INTERVAL_HEIGHT = 0;
        }
        if (isPad)
            INTERVAL_HEIGHT = 4;
        else if (isDeluxe) {
            INTERVAL_HEIGHT = CoreUtils.dip2px(context, 4);
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // On pad the origin uses the longer screen side, so it stays the same after rotation,
        // minus the side menu width; for example a 2000 px side and a 400 px menu give mStartX
        // 800.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            if (dm.widthPixels < dm.heightPixels) {
                mStartX = (dm.heightPixels - EditValueUtils.EDIT_MENU_WIDTH) / 2;
            } else {
                mStartX = (dm.widthPixels - EditValueUtils.EDIT_MENU_WIDTH) / 2;
            }
        } else {
            mStartX = dm.widthPixels / 2;
        }
        // Prompt text is read once here; setPrompt only switches it on or off.
        mPromptText = context.getString(R.string.within_15_minutes);


        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Pad and deluxe lines are 1 dp thick; the plain layout uses a fixed 5 px stroke.
        if (isPad || isDeluxe)
            mPaint.setStrokeWidth(CoreUtils.dip2px(context, 1));
        else
            mPaint.setStrokeWidth(5f);


        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mFramePaint.setColor(ContextCompat.getColor(context, R.color.lu_yin));

        mBitmapPaint = new Paint();
        mBitmapPaint.setColor(getResources().getColor(R.color.pad_bg_color));
        mBitmapPaint.setAntiAlias(true);
        // DST_IN keeps the thumbnail only where the mask bitmap is opaque, giving the thumbnail
        // the mask's outline.
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        if (isDeluxe || isPad) {
            mPipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pip_thumb_pads);
            mPipUpBit = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pip_thumb_pad);
        } else {
            mPipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_time_pip_p);
        }
        // The detector receives every event that onTouchEvent does not claim as a drag; its
        // listener does the hit testing.
        mGestureDetector = new GestureDetector(context, new MyGestureDetector());
        mPromptPaint = new Paint();
        mPromptPaint.setAntiAlias(true);
        mPromptPaint.setColor(context.getResources().getColor(R.color.kk_tishi));
        // Text size is in raw pixels, so it does not scale with screen density.
        mPromptPaint.setTextSize(28);

    }

    /**
     * Must be set before the view is drawn or tapped: onDraw returns early without it, but setId
     * and the tap handler call it without a null check.
     */
    public void setParamHandler(EditDataHandler paramHandler) {
        mParamHandler = paramHandler;
    }

    /*设置是否隐藏*/
    public void setHide(boolean hide) {
        mHide = hide;
        invalidate();
    }

    /**
     * The prompt takes the bottom line, so enabling it moves every track up by INTERVAL_HEIGHT on
     * the next draw.
     */
    public void setPrompt(boolean isCanvasPrompt) {
        this.mIsCanvasPrompt = isCanvasPrompt;
        invalidate();
    }

    public void setWidth(int width) {
        this.mWidth = width;
        invalidate();
    }

    /**
     * Both constructors end here, so init runs for every instance, including inflation from XML.
     */
    public DataTimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Xfermode mXfermode;

    public DataTimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Position of the selected item in getAllTimeDataInfo, or -1 for none; drawPro skips it in the
     * normal pass and draws it last, highlighted.
     */
    private int mIndex = -1;
    /**
     * Type code of the selected item, or -1; getBmpResId returns a highlighted icon only when the
     * item's type matches this.
     */
    private int mSelectType = -1;

    /**
     * Changes only the index; mSelectType keeps its old value, so the highlighted icon depends on
     * the last selection made by setId or a tap.
     */
    public void setIndex(int index) {
        mIndex = index;
        invalidate();
    }

    /**
     * Looks up the item whose id matches and selects it by position and type; it does not call
     * super.setId, and with no match nothing changes and no redraw is requested.
     */
    @Override
    public void setId(int id) {
        ArrayList<TimeDataInfo> timeDataInfoList = mParamHandler.getAllTimeDataInfo();
        for (int i = 0; i < timeDataInfoList.size(); i++) {
            TimeDataInfo timeDataInfo = timeDataInfoList.get(i);
            if (timeDataInfo.getId() == id) {
                mIndex = i;
                mSelectType = timeDataInfo.getType();
                invalidate();
                break;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each of the three early returns below leaves bInvalidateIng as it was.
        int viewWidth = mWidth;
        if (viewWidth == 0)
            return;
        if (mHide) {
            return;
        }
        if (mParamHandler == null) {
            return;
        }
        /**
         * 没有2个X的宽度
         */
        int w = viewWidth - mStartX * 2;
        // Right clip edge: starts at or beyond this x are skipped and ends past it are cut back to
        // it.
        int maxW = viewWidth - mStartX;

        /**
         * 整个编辑的总时长
         */
        int nEditDuration = mParamHandler.getEditingVideoDuration();
        // Rows are drawn upward from this baseline; deluxe ignores the pad reduction and starts at
        // the full height.
        int nHeight = getHeight() - INTERVAL_HEIGHT;
        if (isPad) {
            nHeight -= 8;
        }
        if (isDeluxe) {
            nHeight = getHeight();
        }

        //在画布内时
        if (mIsCanvasPrompt) {
            // The prompt uses the baseline at mStartX, and the rows then begin one interval
            // higher.
            canvas.drawText(mPromptText, mStartX, nHeight, mPromptPaint);
            nHeight -= INTERVAL_HEIGHT;
        }
        // Without a listener the window is centred on time 0.
        nLastRefreshTime = mListener != null ? mListener.getCurrentPosition() : 0;

        // Only items meeting [position − offset, position + offset] are drawn; for example,
        // position 10000 and offset 3000 keep any item that overlaps 7000–13000.
        int duration = TimeDataInfo.getOffset();
        int startTime = nLastRefreshTime - duration;
        int endTime = nLastRefreshTime + duration;
        if (!(isDeluxe || isPad)) {
            // The plain layout rebuilds its hit slots from empty every frame, so drawPro's slot
            // indices follow the current item list.
            mRectFList.clear();
            ArrayList<TimeDataInfo> timeDataInfoArrayList = mParamHandler.getAllTimeDataInfo();
            if (!timeDataInfoArrayList.isEmpty()) {
                drawPro(canvas, timeDataInfoArrayList, nHeight, maxW, nEditDuration, w,
                        startTime, endTime);
            }
        } else {
            // Each category below is skipped while its own edit mode is active, so the track being
            // edited is not drawn twice.
            int editMode = mParamHandler.getEditMode();
            if (!isDeluxe) {
                /*马赛克*/
                if (editMode != 9) {
                    // The mosaic row sits on the baseline itself; each later non-empty category
                    // first moves nHeight up by one interval.
                    drawTimeDataList(canvas, mParamHandler.getMaskTimeData(), nEditDuration, w,
                            nHeight, maxW, startTime, endTime);
                }
                /*画面特效*/
                if (editMode != 6) {
                    ArrayList<TimeDataInfo> effectList = mParamHandler.getEffectTimeData(false);
                    if (!effectList.isEmpty()) {
                        // An empty category uses no row, so the rows above shift down to close the
                        // gap.
                        nHeight -= INTERVAL_HEIGHT;
                        drawTimeDataList(canvas, effectList, nEditDuration, w,
                                nHeight, maxW, startTime, endTime);
                    }
                }

                /*放大镜*/
                if (editMode != 20) {
                    ArrayList<TimeDataInfo> magnifierList = mParamHandler.getEffectMagnifier();
                    if (!magnifierList.isEmpty()) {
                        nHeight -= INTERVAL_HEIGHT;
                        drawTimeDataList(canvas, magnifierList, nEditDuration, w,
                                nHeight, maxW, startTime, endTime);
                    }
                }


            /*滤镜*/
                if (editMode != 7) {
                    ArrayList<TimeDataInfo> filter = mParamHandler.getFilterTimeData();
                    if (!filter.isEmpty()) {
                        nHeight -= INTERVAL_HEIGHT;
                        drawTimeDataList(canvas, filter, nEditDuration, w,
                                nHeight, maxW, startTime, endTime);
                    }
                }

                /*粒子*/
                if (editMode != 16) {
                    ArrayList<TimeDataInfo> particleList = mParamHandler.getParticleTimeData();
                    if (!particleList.isEmpty()) {
                        nHeight -= INTERVAL_HEIGHT;
                        drawTimeDataList(canvas, particleList, nEditDuration, w,
                                nHeight, maxW, startTime, endTime);
                    }
                }
            }

            /*涂鸦*/
            if (editMode != 12) {
                ArrayList<TimeDataInfo> graffitiTimeDataInfo = mParamHandler.getGraffitiTimeData();
                if (!graffitiTimeDataInfo.isEmpty()) {
                    nHeight -= INTERVAL_HEIGHT;
                    drawTimeDataList(canvas, graffitiTimeDataInfo, nEditDuration, w,
                            nHeight, maxW, startTime, endTime);
                }
            }
            /*字幕*/
            if (editMode != 21) {
                ArrayList<TimeDataInfo> caption = mParamHandler.getCaptionTimeData(false);
                if (!caption.isEmpty()) {
                    nHeight -= INTERVAL_HEIGHT;
                    drawTimeDataList(canvas, caption, nEditDuration, w,
                            nHeight, maxW, startTime, endTime);
                }
            }

            /*贴纸*/
            if (editMode != 3) {
                ArrayList<TimeDataInfo> stickerList = mParamHandler.getStickerTimeData();
                if (!stickerList.isEmpty()) {
                    nHeight -= INTERVAL_HEIGHT;
                    drawTimeDataList(canvas, stickerList, nEditDuration, w,
                            nHeight, maxW, startTime, endTime);
                }


                // Drawn in its own row directly above the sticker row while the sticker mode is
                // not active.
                ArrayList<TimeDataInfo> wordNewList = mParamHandler.getShelterFromStickerTimeData();
                if (!wordNewList.isEmpty()) {
                    nHeight -= INTERVAL_HEIGHT;
                    drawTimeDataList(canvas, wordNewList, nEditDuration, w,
                            nHeight, maxW, startTime, endTime);
                }

                /*动态花字*/
                wordNewList = mParamHandler.getWordNewTimeData(false);
                if (!wordNewList.isEmpty()) {
                    nHeight -= INTERVAL_HEIGHT;
                    drawTimeDataList(canvas, wordNewList, nEditDuration, w,
                            nHeight, maxW, startTime, endTime);
                }
            } else {
                // In sticker mode the sticker rows are not drawn, but one interval is still
                // reserved so the rows above keep their height.
                nHeight-=INTERVAL_HEIGHT;
            }

        /*画中画*/
            if (editMode != 5) {
                ArrayList<TimeDataInfo> timeDataInfoList = mParamHandler.getCollageTimeData();
                if (timeDataInfoList != null && !timeDataInfoList.isEmpty()) {
                    nHeight -= INTERVAL_HEIGHT;
                    // The whole collage row takes its color from the first item.
                    mPaint.setColor(timeDataInfoList.get(0).getColor());
                    int pipflag = 0;
                    for (TimeDataInfo timeDataInfo : timeDataInfoList) {
                        int start = timeDataInfo.getTimelineStart();
                        int end = timeDataInfo.getTimelineEnd();
                        // Same window test as checkDrawItem, inlined here because collage items
                        // may also get a thumbnail.
                        if (startTime <= end && start <= endTime) {
                            // Maps timeline ms to x; for example, start 5000 of a 20000 edit with
                            // w = 1000 and mStartX = 540 gives 790. A zero edit duration makes the
                            // float division give infinite or NaN coordinates rather than throw.
                            float startX = start * 1f / nEditDuration * w + mStartX;
                            float endX = end * 1f / nEditDuration * w + mStartX;
                            if (startX < maxW) {
                                if (endX > maxW)
                                    endX = maxW;
                                canvas.drawLine(startX, nHeight, endX, nHeight, mPaint);

                                // Thumbnails appear only in edit mode 0; other modes draw just the
                                // line.
                                if (editMode == 0) {
                                    CollageInfo collageInfo = mParamHandler.getCollageInfo(timeDataInfo.getIndex());
                                    /*画中画缩略图*/
                                    if (collageInfo != null) {
                                        ArrayList<Integer> times = collageInfo.getTime();
                                        if (times != null && !times.isEmpty()) {
                                            MediaObject mediaObject = collageInfo.getMediaObject();
                                            int trimStartTime = Utils.s2ms(mediaObject.getTrimStart());
                                            // The lower bound is the trim start in ms, or the last
                                            // sampled time if that is smaller, so at least the
                                            // last entry always passes the test.
                                            int lastTime = times.get(times.size() - 1);
                                            int minTime = Math.min(lastTime, trimStartTime);
                                            for (Integer time : times) {
                                                // Times are walked in list order and the first one
                                                // with a live cached bitmap is used.
                                                if (time >= minTime) {
                                                    Bitmap bitmap = ThumbNailCache.getInstance()
                                                            .getCache(collageInfo.getKey(time));
                                                    if (bitmap != null && !bitmap.isRecycled()) {
                                                        // The thumbnail sits centred above the item's start,
                                                        // 4 px narrower than the frame on each side, with
                                                        // its bottom 10 px above the track line.
                                                        mRectF.set(startX - mPipUpBit.getWidth() / 2 + 4f,
                                                                nHeight - mPipUpBit.getHeight(),
                                                                startX + mPipUpBit.getWidth() / 2 - 4f,
                                                                nHeight - 10);
                                                        // Slots in mRectFList are reused across frames and
                                                        // this branch never clears the list. pipflag is the
                                                        // item's index in the collage list, but a slot is
                                                        // written only when a thumbnail is actually drawn.
                                                        while (pipflag >= mRectFList.size()) {
                                                            mRectFList.add(new RectF());
                                                        }
                                                        mRectFList.get(pipflag).set(mRectF);
                                                        // Short vertical tick joining the track line to the
                                                        // thumbnail.
                                                        canvas.drawLine(startX, nHeight + mPaint.getStrokeWidth() / 2, startX, nHeight - 8, mPaint);
                                                        // An offscreen layer is needed so that DST_IN masks
                                                        // only the thumbnail, not what is already on the
                                                        // canvas.
                                                        int flg = canvas.saveLayer(0, 0, getWidth(),
                                                                getHeight(), mBitmapPaint, Canvas.ALL_SAVE_FLAG);
                                                        canvas.drawBitmap(bitmap, null, mRectF, mBitmapPaint);
                                                        mBitmapPaint.setXfermode(mXfermode);
                                                        canvas.drawBitmap(mPipBitmap, null, mRectF, mBitmapPaint);
                                                        mBitmapPaint.setXfermode(null);
                                                        canvas.restoreToCount(flg);
                                                        // Frame drawn after the layer is restored, so the
                                                        // mask does not clip it.
                                                        canvas.drawBitmap(mPipUpBit, null, mRectF, mBitmapPaint);

                                                        // One thumbnail per collage item, even if more
                                                        // cached times qualify.
                                                        break;
                                                    }
                                                }

                                            }

                                        }
                                    }
                                }

                            }
                        }
                        // Counted for every item, drawn or not, so pipflag always equals the
                        // item's index in the collage list and matches the loop in
                        // onSingleTapConfirmed.
                        pipflag++;
                    }

                    timeDataInfoList.clear();
                }
            }

        }

        // Reached by every draw that gets past the early returns.
        bInvalidateIng = false;
    }

    /**
     * Icon edge length for the plain layout, 38 dp in pixels, computed once per instance.
     */
    private final int THUMB_SIZE = CoreUtils.dpToPixel(38);

    /**
     * Returns the highlighted icon for an item type, or 0 when the current selection type does not
     * match it, in which case drawPro keeps whatever icon mBitmap already holds.
     */
    private int getBmpResId(int type, TimeDataInfo timeDataInfo) {
        int resId = 0;
        switch (type) {
            /*滤镜*/
            case 7:
                if (mSelectType == 7)
                    resId = R.drawable.ic_time_filter_p;
                break;
            /*涂鸦*/
            case 12:
                if (mSelectType == 12) {
                    Object data = timeDataInfo.getData();
                    if (data instanceof GraffitiInfo)
                        resId = R.drawable.ic_time_doodle_p;
                    else if (data instanceof DoodleInfo)
                        resId = R.drawable.ic_time_graffiti_p;
                }
                break;

            // Both text types share one icon; type 3001 gets it whatever the selection type, while
            // 3002 needs mSelectType 3002.
            case 3001:
            case 3002:
                if (mSelectType == 3002 || type == 3001)
                    resId = R.drawable.ic_time_text_p;
                break;

            /*贴纸*/
            case 31:
                if (mSelectType == 31)
                    resId = R.drawable.ic_time_sticker_p;
                break;

            /*画中画*/
            case 5:
                if (mSelectType == 5)
                    resId = R.drawable.ic_time_pip_p;
                break;

            /*粒子*/
            case 16:
                if (mSelectType == 16)
                    resId = R.drawable.ic_time_particle_p;
                break;
            /*水印*/
            case 999:
                if (mSelectType == 999)
                    resId = R.drawable.ic_time_watermark_p;
                break;
            /*马赛克*/
            case 9:
                // For this type the item data is cast to MOInfo, so any other data type throws
                // ClassCastException.
                if (mSelectType == 9) {
                    boolean ss = ((MOInfo) timeDataInfo.getData()).isMask();
                    if (ss)
                        resId = R.drawable.ic_time_mosaic_p;
                    else
                        resId = R.drawable.ic_time_gaussian_blur_p;
                }

                break;
            /*字幕*/
            case 21:
                if (mSelectType == 21)
                    resId = R.drawable.ic_time_text_p;
                break;
            /*放大镜*/
            case 20:
                if (mSelectType == 20)
                    resId = R.drawable.ic_time_magnifier_p;
                break;
            /*画面特效*/
            case 6:
                if (mSelectType == 6)
                    resId = R.drawable.ic_time_effect_p;
                break;
            /*音乐*/
            case 32:
            case 33:
            case 34:
            case 300:
                // All four music type codes form one group, so selecting any of them highlights
                // every music item.
                if (mSelectType == 32 ||
                        mSelectType == 33
                        || mSelectType == 34
                        || mSelectType == 300)
                    resId = R.drawable.ic_time_music_p;
                break;
            /*调节*/
            case 35:
                if (mSelectType == 35)
                    resId = R.drawable.ic_time_tiaojie_p;
                break;
        }
        return resId;
    }


    /**
     * Adds to mTimeList the beats of each sound that fall inside its trimmed range, shifted from
     * source time to timeline time; null or empty input adds nothing, and the list is not cleared
     * here.
     */
    private void initTimeList(ArrayList<SoundInfo> musicInfos) {
        if (musicInfos != null && !musicInfos.isEmpty()) {
            for (SoundInfo soundInfo : musicInfos) {
                ArrayList<Float> beatList = soundInfo.getBeatList();
                // Shift from source to timeline: the sound's start minus its trim start, converted
                // with ms2s so it can be added to a beat value.
                float start = MiscUtils.ms2s(soundInfo.getStart() - soundInfo.getTrimStart());
                for (Float time : beatList) {
                    int ms = MiscUtils.s2ms(time);
                    // The beat is compared in its s2ms form because the trim bounds are in those
                    // units; beats outside the trim range are dropped.
                    if (ms >= soundInfo.getTrimStart() && ms <= soundInfo.getTrimEnd()) {
                        mTimeList.add(time + start);
                    }
                }
            }
        }
    }

    /**
     * Draws one line per item at height nHeight, all in the color of the first item; a null or
     * empty list draws nothing.
     */
    private void drawTimeDataList(Canvas canvas, ArrayList<TimeDataInfo> timeDataInfoList, int nEditDuration, int w,
                                  int nHeight, int maxW, int startTime, int endTime) {
        if (timeDataInfoList != null && !timeDataInfoList.isEmpty()) {
            mPaint.setColor(timeDataInfoList.get(0).getColor());
            for (
                    TimeDataInfo timeDataInfo : timeDataInfoList) {
                int start = timeDataInfo.getTimelineStart();
                int end = timeDataInfo.getTimelineEnd();
                checkDrawItem(canvas, start, end, nEditDuration, w, nHeight, maxW, startTime, endTime);
            }
        }
    }

    /**
     * Draws one item's span when it meets the time window; an item whose start maps to maxW or
     * beyond is skipped, and an end past maxW is drawn to maxW.
     */
    private void checkDrawItem(Canvas canvas, int start, int end, int nEditDuration, int w, int nHeight, int maxW, int startTime, int endTime) {
        if (startTime <= end && start <= endTime) {
            float startX = start * 1f / nEditDuration * w + mStartX;
            float endX = end * 1f / nEditDuration * w + mStartX;
            if (startX < maxW) {
                canvas.drawLine(startX, nHeight, Math.min(endX, maxW), nHeight, mPaint);
            }
        }
    }

    /**
     * Stores the caller's list itself, so the next drawPoint call clears and refills that same
     * list.
     */
    public void setTimeList(ArrayList<Float> timeList) {
        this.mTimeList = timeList;
    }

    /**
     * Resolves single taps against the rectangles stored in mRectFList during drawing and reports
     * them to the listener.
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * Runs only after onTouchEvent confirmed a listener, so mListener is not null here.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            jishu.clear();
            boolean flag = true;
            /*画中画*/
            if (isDeluxe || isPad) {
                // In pad and deluxe layouts, only the collage thumbnails can be hit; the first
                // containing rectangle wins and the tap returns without changing mIndex.
                ArrayList<TimeDataInfo> collageTimeData = mParamHandler.getCollageTimeData();
                for (int i = 0; i < collageTimeData.size(); i++) {
                    TimeDataInfo timeDataInfo = collageTimeData.get(i);
                    // Items with no slot yet cannot be hit.
                    if (i < mRectFList.size()) {
                        RectF rectF = mRectFList.get(i);
                        if (rectF.contains(e.getX(), e.getY())) {
                            mListener.onClickPIP(timeDataInfo);
                            flag = false;
                            break;
                        }
                    } else {
                        flag = true;
                    }
                }

                // A tap that hits no thumbnail is reported as a plain click.
                if (flag)
                    mListener.onClick();
                return true;
            }
            // The plain layout hit-tests every item icon placed by drawPro and collects all that
            // contain the point, since stacked icons overlap.
            ArrayList<TimeDataInfo> allTimeDataInfo = mParamHandler.getAllTimeDataInfo();
            float x = e.getX();
            float y = e.getY();
            for (int i = 0; i < allTimeDataInfo.size(); i++) {
                if (i < mRectFList.size()) {
                    RectF rectF = mRectFList.get(i);
                    if (rectF.contains(x, y)) {
                        jishu.add(i);
                    }
                }
            }

            if (!jishu.isEmpty()) {
                // A single hit selects that item directly.
                if (jishu.size() == 1) {
                    mIndex = jishu.get(0);
                    TimeDataInfo dataInfo = allTimeDataInfo.get(mIndex);
                    mListener.onClickPIP(dataInfo);
                    mSelectType = dataInfo.getType();
                    flag = false;
                } else {
                    // Checks whether the current selection is one of the overlapping hits.
                    for (int i = 0; i < jishu.size(); i++) {
                        if (mIndex == jishu.get(i)) {
                            isSameLocation = true;
                            break;
                        } else {
                            isSameLocation = false;
                        }
                    }

                    if (isSameLocation) {
                        // 重叠位置再次点击时，依次切换到下一个
                        for (int i = 0; i < jishu.size(); i++) {

                            if (mIndex == jishu.get(i)) {

                                // Wraps from the last hit back to the first; with hits [2, 5, 7]
                                // and mIndex 7, i becomes −1, so the next pick is jishu[0], index
                                // 2.
                                if (i == jishu.size() - 1) {
                                    i = -1;
                                }
                                mIndex = jishu.get(i + 1);
                                TimeDataInfo dataInfo = allTimeDataInfo.get(mIndex);
                                flag = false;
                                mListener.onClickPIP(dataInfo);
                                mSelectType = dataInfo.getType();
                                break;
                            }
                        }
                    } else {
                        // When the selection is not among the hits, the first hit in list order is
                        // taken.
                        mIndex = jishu.get(0);
                        TimeDataInfo dataInfo = allTimeDataInfo.get(mIndex);
                        flag = false;
                        mListener.onClickPIP(dataInfo);
                        mSelectType = dataInfo.getType();
                    }
                }
            }
            // A tap on empty space clears the selection and reports a plain click.
            if (flag) {
                mSelectType = mIndex = -1;
                mListener.onClick();
            }


            invalidate();
            return true;
        }

        /**
         * Returning true claims the down event, so the view keeps receiving the gesture and a
         * single tap can be confirmed.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

    }

    private float mDownX, mDownY;


    /**
     * Touches on the strip are claimed as taps unless they turn into a drag or a long press, which
     * is then handed to the enclosing scroll view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener no touch is consumed, so the gesture handlers never run with a null
        // listener.
        if (mListener == null)
            return false;
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownTime = System.currentTimeMillis();
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement over 10 px on either axis, or a hold longer than 500 ms, counts as a
                // drag.
                if (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10 ||
                        System.currentTimeMillis() - mDownTime > 500) {
                    // Once intercepted, this move is not passed to the detector, so that gesture
                    // does not end in a tap selection.
                    mListener.getScroll().setIntercept(true);
                    return true;
                }
                break;
        }
        // Down, up and small moves go to the detector, which decides whether a single tap was
        // confirmed.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Draws the bitmap through an offscreen layer sized to the view; a null dst draws the whole
     * bitmap scaled into rectF.
     */
    private void drawBitmap(Canvas canvas, Bitmap bitmap, Rect dst, RectF rectF, Paint bitmapPaint) {
        final int flg = canvas.saveLayer(0, 0, getWidth(),
                getHeight(), bitmapPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(bitmap, dst, rectF, bitmapPaint);
        canvas.restoreToCount(flg);
    }

    public void setListener(OnDataTimeLineListener listener) {
        this.mListener = listener;
    }

    private OnDataTimeLineListener mListener;

    /**
     * Callbacks the view depends on: the playback position for the time window, the two tap
     * outcomes, and the scroll view that takes over drags.
     */
    public interface OnDataTimeLineListener {
        int getCurrentPosition();

        void onClickPIP(TimeDataInfo timeDataInfo);

        void onClick();

        ThumbHorizontalScrollView getScroll();

    }

    /**
     * Plain-layout renderer: first places one icon rectangle per item, raising icons that crowd
     * together, then draws all unselected items in reverse order, and finally draws the selected
     * item on top with its highlighted icon.
     */
    private void drawPro(Canvas canvas, ArrayList<TimeDataInfo> timeDataInfoList, int nHeight, int maxW, int nEditDuration, int w, int startTime, int endTime) {

        int count = timeDataInfoList.size();
        for (int i = 0; i < count; i++) {
            TimeDataInfo timeDataInfo = timeDataInfoList.get(i);
            // Icon x is the item's start mapped the same way as the track lines.
            float start = timeDataInfo.getTimelineStart() * 1f / nEditDuration * w + mStartX;
            if (start < maxW) {
                // A provisional box a quarter of the height to each side of the start, used only
                // to find neighbours.
                float x = start - nHeight / 4f;
                float y = nHeight / 8f * 3 + 12;
                float x1 = start + nHeight / 4f;
                float y1 = nHeight / 8f * 7 + 12;
                mRectF.set(x, y, x1, y1);
                float startY = nHeight / 8f * 7;
                float centerX = mRectF.centerX();
                float centerY = mRectF.centerY();
                int cj = -1;

                // 与已有图标位置重叠时逐个上移
                for (int j = 0; j < mRectFList.size(); j++) {
                    RectF rectF = mRectFList.get(j);
                    // An earlier icon counts as crowding when both its centre offsets are under 25
                    // px.
                    if (Math.abs(rectF.centerX() - centerX) < 25f && Math.abs(rectF.centerY() - centerY) < 25f) {
                        cj++;
                    }
                }
                // cj started at −1, so after this it equals the number of crowding icons.
                cj++;
                int bit1 = THUMB_SIZE;
                // Each crowding icon lifts this one 10 px; for example, two neighbours raise it by
                // 20 px.
                startY = startY - cj * 10 + 12;
                mRectF.set(start - bit1 / 2f, startY - bit1, start + bit1 / 2f, startY);
                // A new slot is added at the end of the list, so slot i only matches item i when
                // no earlier item was skipped.
                if (i >= mRectFList.size()) {
                    mRectFList.add(new RectF(mRectF));
                } else {
                    mRectFList.get(i).set(mRectF);
                }
            }

        }

        mBitmapPaint.setXfermode(mXfermode);
        mBitmapPaint.setXfermode(null);

        //历史
        for (int i = timeDataInfoList.size() - 1; i >= 0 && i < timeDataInfoList.size() && i < mRectFList.size(); i--) {
            // Walking backward draws the earliest items last, so they end up on top; because the
            // slot bound is part of the loop condition, the loop ends at the first index without a
            // slot, and the selected index is left for the final pass.
            if (mIndex == i) {
                continue;
            }
            TimeDataInfo timeDataInfo = timeDataInfoList.get(i);
            int start1 = timeDataInfo.getTimelineStart();
            int end1 = timeDataInfo.getTimelineEnd();
            // Items outside the time window are not drawn, though their slots are still tappable.
            if (startTime <= end1 && start1 <= endTime) {
            } else {
                continue;
            }
            float startX1 = start1 * 1f / nEditDuration * w + mStartX;
            float endX = end1 * 1f / nEditDuration * w + mStartX;
            if (startX1 < maxW) {
                if (endX > maxW)
                    endX = maxW;
            } else {
                continue;
            }

            // Sets the item's track color and loads its normal icon; music items also draw their
            // beat dots here.
            initColorBmp(canvas, timeDataInfo);
            RectF rectF = mRectFList.get(i);
            // The icon uses the lifted rectangle computed in the first pass.
            drawBitmap(canvas, mBitmap, null, rectF, mBitmapPaint);
            drawLine(canvas, startX1, nHeight, endX, nHeight);
        }

        // 当前
        if (mIndex != -1 && mIndex < mRectFList.size()) {
            // The selected item is drawn at the base height without the crowding lift, and it is
            // not checked against the time window.
            TimeDataInfo timeDataInfo = timeDataInfoList.get(mIndex);
            float start = timeDataInfo.getTimelineStart() * 1f / nEditDuration * w + mStartX;
            float y = nHeight / 8f * 7 + 14;
            int bit2 = THUMB_SIZE;
            mRectF.set(start - bit2 / 2f, y - bit2, start + bit2 / 2f, y);

            // The selected item's tick is white regardless of its type color.
            mPaint.setColor(Color.WHITE);

            // A zero result keeps the previous bitmap, which is then drawn again as this item's
            // icon.
            int bmpResId = getBmpResId(timeDataInfo.getType(), timeDataInfo);
            if (bmpResId != 0)
                initBmp(bmpResId);
            drawBitmap(canvas, mBitmap, null, mRectF, mBitmapPaint);
            // Tick from just below the track line to 16 px above it, marking the selected item's
            // start.
            canvas.drawLine(start, nHeight + mPaint.getStrokeWidth() / 3 * 2, start, nHeight - 16, mPaint);
        }
    }

    /**
     * Picks the normal-state icon and light track color for an item's type; an unknown type
     * changes neither, so the paint color and mBitmap from the previous item are reused.
     */
    private void initColorBmp(Canvas canvas, TimeDataInfo timeDataInfo) {
        int color = 0;
        int resId = 0;
        int type = timeDataInfo.getType();
        /*画中画*/
        if (type == 5) {
            resId = R.drawable.ic_time_pip_n;
            color = R.color.vemultitrack_pro_pip_light_color;
        } else if (type == 3002 || type == 3001) {
            resId = R.drawable.ic_time_text_n;
            color = R.color.vemultitrack_pro_text_light_color;
        } else if (type == 21) {
            resId = R.drawable.ic_time_text_n;
            color = R.color.vemultitrack_pro_caption_light_color;
        } else if (type == 31) {
            resId = R.drawable.ic_time_sticker_n;
            color = R.color.vemultitrack_pro_sticker_light_color;
        } else if (type == 32 || type == 33
                || type == 34 || type == 300) {
            resId = R.drawable.ic_time_music_n;
            color = R.color.vemultitrack_pro_music_light_color;
            // Beat dots are drawn once for each music item, each time rebuilt from the handler's
            // music and audio lists.
            drawPoint(canvas);
        } else if (type == 7) {
            resId = R.drawable.ic_time_filter_n;
            color = R.color.vemultitrack_pro_filter_light_color;
        } else if (type == 6) {
            resId = R.drawable.ic_time_effect_n;
            color = R.color.vemultitrack_pro_effect_light_color;
        } else if (type == 20) {
            resId = R.drawable.ic_time_magnifier_n;
            color = R.color.vemultitrack_pro_magnifier_light_color;
        } else if (type == 16) {
            resId = R.drawable.ic_time_particle_n;
            color = R.color.vemultitrack_pro_particle_light_color;
        } else if (type == 9) {
            // Mosaic items must carry MOInfo data; isMask chooses mosaic over gaussian blur.
            boolean ss = ((MOInfo) timeDataInfo.getData()).isMask();
            if (ss) {
                resId = R.drawable.ic_time_mosaic_n;
                color = R.color.vemultitrack_pro_mosaic_light_color;
            } else {
                resId = R.drawable.ic_time_gaussian_blur_n;
                color = R.color.vemultitrack_pro_gaussian_blur_light_color;
            }

        } else if (type == 12) {
            Object data = timeDataInfo.getData();
            if (data instanceof GraffitiInfo) {
                resId = R.drawable.ic_time_doodle_n;
                color = R.color.vemultitrack_pro_doodle_light_color;
            } else if (data instanceof DoodleInfo) {
                resId = R.drawable.ic_time_graffiti_n;
                color = R.color.vemultitrack_pro_graffiti_light_color;
            }

        } else if (type == 999) {
            resId = R.drawable.ic_time_watermark_n;
            color = R.color.vemultitrack_pro_watermark_light_color;
        } else if (type == 35) {
            resId = R.drawable.ic_time_tiaojie_n;
            color = R.color.vemultitrack_pro_tiaojie_light_color;
        }
        // The color is a resource id, resolved here against the context's theme.
        if (color != 0)
            mPaint.setColor(ContextCompat.getColor(getContext(), color));
        if (resId != 0) {
            initBmp(resId);
        }
    }

    /**
     * Icons come from a shared cache keyed by resource id rather than being decoded on each draw.
     */
    private void initBmp(int resId) {
        mBitmap = BitmapCache.getInstance().initBmp(getContext(), resId);
    }

    /**
     * Maps a beat position to x using the fixed ITEM_TIME-to-THUMB_WIDTH ratio, not the edit
     * duration and width that the track lines use.
     */
    private float getStart(float f) {
        return f / EditValueUtils.ITEM_TIME
                * EditValueUtils.THUMB_WIDTH + mStartX;
    }

    /**
     * Rebuilds the beat list and draws a 6 px-radius dot for each beat, 10 px above the bottom
     * edge.
     */
    private void drawPoint(Canvas canvas) {
        onCaiDian();
        if (mTimeList.isEmpty())
            return;
        for (Float time : mTimeList) {
            canvas.drawCircle(getStart(time),
                    getHeight() - 10, 6, mFramePaint);
        }
    }

    /**
     * Clears first, because initTimeList only appends; background music comes before audio clips.
     */
    private void onCaiDian() {
        mTimeList.clear();
        initTimeList(mParamHandler.getMusicInfoList());
        initTimeList(mParamHandler.getAudios());
    }

    /**
     * Draws the start tick rising 16 px above the line and a bar 8 px above it to the end x; both
     * drawPro calls pass the same height twice.
     */
    private void drawLine(Canvas canvas, float startX, int nHeight, float endX, int nHeight1) {
        canvas.drawLine(startX, nHeight, startX, nHeight1 - 16, mPaint);
        canvas.drawLine(startX, nHeight - 8, endX, nHeight1 - 8, mPaint);
    }
}
