/*
 * Lays out and edits timeline items as horizontal bars on stacked rows, converting times to pixels
 * and back, and turns touch into trims, whole-item drags, row changes and selection. start and
 * update place each TimeDataInfo on the first row, counting down from its own level, where it
 * meets no other item. onDraw paints the items with a frame and handles around the selected one.
 * onTouchEvent routes down, move and up through actionDown, actionMove (with changeTrim and
 * correction for limits and snapping) and onActionUp, which commits through apply or reverts
 * through restore. All of these share mDataInfoList, the selected position mIndex, the vertical
 * offset mStartY and the timeline length mMaxTime, which also sets the measured width; edge
 * auto-scroll, row stepping and the post-start scroll animation run as messages on mHandler, and
 * when neither deluxe nor pad mode is on only mTimeDataInfo is shown, on one row.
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
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.track.bean.ITracker;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.timedata.TimeDataCollage;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.model.timedata.TimeDataSticker;
import com.pelvovik.ui.HorizontalEditMenuView;
import com.pelvovik.ui.edit.helper.DataGroupViewHelper;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.FastFrameInterpolationHelper;
import com.pelvovik.utils.helper.VideoObHelper;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import static com.pelvovik.utils.EditValueUtils.EDIT_MENU_WIDTH;
import static com.pelvovik.utils.EditValueUtils.ENDING_TIME;
import static com.pelvovik.utils.EditValueUtils.ITEM_TIME;
import static com.pelvovik.utils.EditValueUtils.PIP_HEIGHT;
import static com.pelvovik.utils.EditValueUtils.THUMB_WIDTH;

/**
 * 时间轴层级管理
 */
public class DataGroupView extends BaseRefreshView {
    private final static String TAG = "DataGroupView";
    /**
     * Extra horizontal space added to the measured width of the duration label in drawTime, on top
     * of a further 10 px.
     */
    public static final int TIME_PADDING = 20;
    /**
     * Corner radius for rounded rectangles, also reused in actionMove as the 10 px of travel a
     * handle drag must exceed before trimming starts and the tap slop before the scroll view takes
     * over.
     */
    public static final int RADIUS = 10;
    /* 左 */
    public static final int MOVE_LEFT = 1;
    /* 右 */
    public static final int MOVE_RIGHT = 2;
    /* 不动 */
    public static final int MOVE_NO = 0;
    /* 移动 */
    public static final int MOVE_LONG = 3;
    /* 最大层级*/
    public static final int MAX_LEVEL = 100;
    /* 吸附矫正阈值*/
    public static final int CORRECTION_TIME = 100;
    /*裁剪 最短时长*/
    private static final int TRIM_TIME_MIN = 100;
    /**
     * Message codes for mHandler: FAST_MOVE repeats the edge auto-scroll during a drag, LEVEL_MOVE
     * steps a dragged item between rows, SLIDE runs the scroll animation that start schedules.
     */
    private static final int FAST_MOVE = 31;
    private static final int LEVEL_MOVE = 32;
    private static final int SLIDE = 33;
    /**
     * Hit areas of the left and right trim handles in view coordinates, refreshed by drawHand and
     * zeroed when handles are hidden or nothing is selected, so actionDown cannot grab a handle
     * that is no longer shown.
     */
    private final RectF mLeftRect = new RectF();
    private final RectF mRightRect = new RectF();
    /**
     * Bubble area for the edge time drawn by drawDialogTime.
     */
    private final RectF mPositionRect = new RectF();
    /**
     * Selection frame in view coordinates: the item's rect shifted up by mStartY and inset
     * vertically.
     */
    private final RectF mSelectRect = new RectF();
    /**
     * Zero-height strip along the top edge, widened to the view width on each frame and drawn with
     * DST_OUT inside drawHand's layer.
     */
    private final RectF mSelectMode = new RectF();
    private final RectF mTimeRectF = new RectF();
    private final Rect mTextRect = new Rect();
    /**
     * Formats seconds with one decimal for the duration label.
     */
    private final DecimalFormat mDf = new DecimalFormat("0.0");
    /**
     * Position of the selected item in mDataInfoList, or -1 when nothing is selected; most methods
     * range-check it before use.
     */
    private int mIndex = -1;
    private Bitmap mHandLeft;
    private Bitmap mHandRight;
    private Bitmap mTracker;
    private Bitmap mDrawablePosition;
    private Xfermode mXfermode;
    private Paint mPaint;
    private Paint mStrokePaint;
    private Paint mFullPaint;
    private Paint mDataPaint;
    private Paint mTimePaint;
    private Paint mShadowPaint;
    /**
     * Height of the duration label box: 1.2 times the font's ascent-to-descent height.
     */
    private float mTimeHeight;
    private OnThumbNailListener mListener;
    /**
     * Items on the timeline; each keeps its own show rect in content coordinates, which drawing
     * shifts up by mStartY and hit tests shift back by adding mStartY.
     */
    private ArrayList<TimeDataInfo> mDataInfoList = new ArrayList<>();
    /**
     * Keyframe button updated in onDraw; this ImageView is used off pad, and mHeKeyframe on pad.
     */
    private ImageView mBtnKeyframe;
    private HorizontalEditMenuView mHeKeyframe;

    /**
     * Deepest row in use, never below 2; it bounds vertical scrolling and how far moveLevel may
     * push an item (one row past it).
     */
    private int mLevel = 2;

    /**
     * Vertical scroll offset in pixels, subtracted when drawing and added back when hit-testing
     * item rects.
     */
    private int mStartY = 0;
    /* 最大时长*/
    private int mMaxTime = 0;
    /**
     * Multi-row mode flags; both start true but init replaces them with the SDK UI config. With
     * neither set, the view shows only mTimeDataInfo on a single row.
     */
    private boolean isDeluxe = true;
    private boolean isPad = true;
    /**
     * Shadow stroke area drawn just inside the selection frame.
     */
    private RectF mShadowRect = new RectF();
    /**
     * Top of the last item that start placed without a level; the SLIDE message passes it to
     * onSlide.
     */
    private int slideY = 0;
    /**
     * Row of that same item, which onSlide uses to compute its scroll target.
     */
    private int mLive = 0;
    private Paint mbgPaint = new Paint();

    public void setStartY() {
        setStartY(0);
    }

    /**
     * Stores the offset and pushes it to every item, since items draw themselves with it.
     * Single-row mode always uses 0, and on pad a lone item also pins it to 0.
     */
    public void setStartY(int y) {
        if (isDeluxe || isPad) {
            mStartY = y;
        } else
            mStartY = 0;

        if (isPad && mDataInfoList.size() == 1) {
            mStartY = 0;
        }
        for (TimeDataInfo dataInfo : mDataInfoList) {
            dataInfo.setStartY(mStartY);
        }
    }

    /**
     * Renames an item and redraws. With a null item, the first entry whose getId equals the type
     * argument is renamed; if none matches, only the redraw happens.
     */
    public void updateName(TimeDataInfo timeDataInfo, int type, String name) {
        if (timeDataInfo == null) {
            for (int i = 0; i < mDataInfoList.size(); i++) {
                if (mDataInfoList.get(i).getId() == type) {
                    mDataInfoList.get(i).setName(name);
                    break;
                }
            }
        } else
            timeDataInfo.setName(name);

        invalidate();
    }


    public DataGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Besides init, loads the normal and pressed handle bitmaps that drawHand swaps between in
     * single-row mode while a handle is held.
     */
    public DataGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        leftN = BitmapFactory.decodeResource(getResources(), R.drawable.hand_left_text);
        leftP = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_left_text);
        rightN = BitmapFactory.decodeResource(getResources(), R.drawable.hand_right_text);
        rightP = BitmapFactory.decodeResource(getResources(), R.drawable.choice_hand_right_text);
    }

    /**
     * Reads the UI mode, derives the viewport width and prepares paints and bitmaps. On pad the
     * width is the longer screen side less EDIT_MENU_WIDTH, so it does not change with
     * orientation. The static PIP_HEIGHT row height is overwritten with 30 dp, which affects every
     * reader of that shared value.
     */
    private void init(Context context) {
        isDeluxe = SdkEntry.getSdkService().getUIConfig().isDeluxe();
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        this.mContext = context;
        DisplayMetrics dm = CoreUtils.getMetrics(context);
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            // pad
            boolean isPortrait = dm.widthPixels < dm.heightPixels;
            mScreenWidth = (isPortrait ? dm.heightPixels : dm.widthPixels) - EDIT_MENU_WIDTH;
            PIP_HEIGHT = CoreUtils.dip2px(context, 30);
        } else {
            mScreenWidth = dm.widthPixels;
        }

        // DST_OUT clears destination pixels wherever the source is drawn; drawHand uses it only
        // inside its own layer.
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        // 空心矩形
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(4F);
        mTracker = BitmapFactory.decodeResource(getResources(), R.drawable.ic_track_n);//追踪的小图标
        int color = ContextCompat.getColor(context, R.color.white);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStrokeWidth(2F);
        color = ContextCompat.getColor(context, R.color.pad_bg_color_20);
        mStrokePaint.setColor(color);
        mStrokePaint.setStyle(Paint.Style.STROKE);

        // 平移矩形
        mSelectMode.set(0, 0, CoreUtils.dip2px(context, 80), 0);

        // 透明矩形
        mFullPaint = new Paint();
        mFullPaint.setAntiAlias(true);
        color = ContextCompat.getColor(context, R.color.transparent_black20);
        mFullPaint.setColor(color);
        mFullPaint.setStyle(Paint.Style.FILL);


        mDataPaint = new Paint();
        mDataPaint.setAntiAlias(true);
        mDataPaint.setStyle(Paint.Style.FILL);
        mDataPaint.setTextAlign(Paint.Align.CENTER);
        mDataPaint.setTextSize(CoreUtils.dip2px(context, 10));

        mTimePaint = new Paint();
        color = ContextCompat.getColor(context, R.color.white);
        mTimePaint.setColor(color);
        mTimePaint.setAntiAlias(true);
        mTimePaint.setTextSize(CoreUtils.dip2px(context, 10));
        mTimePaint.setTextAlign(Paint.Align.CENTER);
        mTimeHeight = measureTextHeight(mTimePaint) * 1.2F;

        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setStrokeWidth(6F);
        color = ContextCompat.getColor(context, R.color.pad_bg_color_20);
        mShadowPaint.setColor(color);
        mShadowPaint.setStyle(Paint.Style.STROKE);

        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hand_left);
        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.hand_right);
        mDrawablePosition = BitmapFactory.decodeResource(getResources(), R.drawable.edit_duration_bg_white);

        // The detector supplies long press (start of a whole-item drag), single tap (selection and
        // keyframe hits) and double tap (edit).
        mGestureDetector = new GestureDetector(mContext, new MyGestureDetector());
        mbgPaint.setColor(Color.BLACK);
        mbgPaint.setStyle(Paint.Style.FILL);
    }


    public int getStartY() {
        return mStartY;
    }


    /**
     * Extends mMaxTime by the ending length. start and onActionUp both reset mMaxTime, so this
     * only lasts if it is called after them.
     */
    public void setEnding() {
        this.mMaxTime += Utils.s2ms(ENDING_TIME);
    }

    /**
     * 重叠关系
     * <p>
     * 1、相离关系。
     * 2、相切关系。有内切、外切
     * 3、 相交关系
     * 4、互含关系。有同心圆，无同心圆
     *
     * @param left
     * @param right
     * @param height
     * @return
     */
    private boolean overlapping(float left, float right, float height) {
        // Reports whether the span left..right on the row whose top equals height meets any item
        // other than the selected one. Edges that only touch do not count: an item at 100..200 px
        // meets a query of 150..250 through its right edge, but not a query of 200..300. Rows are
        // matched by exact float equality of rect tops, so callers pass tops built as level *
        // PIP_HEIGHT.
        for (int i = 0; i < mDataInfoList.size(); i++) {
            // The selected item is skipped, so during a drag it is tested only against the others.
            if (i != mIndex) {
                RectF rectF = mDataInfoList.get(i).getShowRectF();
                //判断是否在同一轨
                if (rectF.top == height) {
                    boolean contact = false;
                    //互含
                    if (rectF.left >= left && rectF.left < right)
                        contact = true;
                    else if (rectF.right > left && rectF.right <= right)
                        contact = true;
                    else if (rectF.left <= left && rectF.right >= right)
                        contact = true;
                    else if (rectF.left > left && rectF.right < right)
                        contact = true;
                    if (contact) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same as the two-argument form with allowNull false, so the result is never null.
     */
    private TimeDataInfo getDataInfo(int index) {
        return getDataInfo(index, false);
    }

    /**
     * Returns the item at index. Unless allowNull is set, an out-of-range index falls back to the
     * first item, or to a new empty sticker when the list is empty, so callers always get an
     * object.
     */
    private TimeDataInfo getDataInfo(int index, boolean allowNull) {
        TimeDataInfo dataInfo = null;
        if (index >= 0 && index < mDataInfoList.size()) {
            dataInfo = mDataInfoList.get(index);
        }
        if (!allowNull && dataInfo == null) {
            if (mDataInfoList.size() > 0)
                dataInfo = mDataInfoList.get(0);
            else
                dataInfo = new TimeDataSticker(mContext, new StickerInfo(),0);
        }
        return dataInfo;
    }


    /**
     * 删除操作
     */
    public int delete() {
        // Returns the selected item's delete result, or -1 when nothing is selected.
        if (mIndex >= 0 && mIndex < mDataInfoList.size()) {
            TimeDataInfo dataInfo = getDataInfo(mIndex);
            return dataInfo.delete();
        }
        return -1;
    }

    /**
     * Selects by position and tells the listener; an index equal to the current one returns at
     * once, so the listener is not called again.
     */
    public void setIndex(int index) {
        if (mIndex == index)
            return;
        setSelect(index);
        if (mListener != null) {
            mListener.setIndex(index);
        }
        invalidate();
    }

    /**
     * Updates mIndex and each item's selected flag together; on -1 the handle rects are also
     * cleared, so touches where the handles were no longer hit them.
     */
    private void setSelect(int index) {
        mIndex = index;
        for (int i = 0; i < mDataInfoList.size(); i++) {
            mDataInfoList.get(i).setSelected(i == mIndex);
        }
        if (index == -1) {
            mLeftRect.set(0, 0, 0, 0);
            mRightRect.set(0, 0, 0, 0);
        }
    }


    public boolean setSelectId(int id) {
        return setSelectId(id, true);
    }

    /**
     * Finds the item by id. A new match is selected, becomes mTimeDataInfo, is reported through
     * onIndex when isNotity is set, and the view scrolls to its row; an id that is already
     * selected returns true with no other effect. No match clears the selection and reports index
     * -1, type 0, id -1. With isNotity true the listener must already be set.
     */
    public boolean setSelectId(int id, boolean isNotity) {
        for (int i = 0; i < mDataInfoList.size(); i++) {
            TimeDataInfo dataInfo = getDataInfo(i);
            if (dataInfo.getId() == id) {
                if (i != mIndex) {
                    setSelect(i);
                    mTimeDataInfo = dataInfo;
                    if (isNotity)
                        mListener.onIndex(mIndex, dataInfo.getType(), id);
                    moveLevel(getDataInfo(mIndex).getLevel());
                }
                return true;
            }
        }
        setSelect(-1);
        if (isNotity)
            mListener.onIndex(-1, 0, -1);
        invalidate();
        return false;
    }

    /**
     * 如果不存在改id返回-1，否则返回是的index
     *
     * @param id
     * @return
     */
    public int setSelectIndex(int id) {
        // Unlike setSelectId, this sets mIndex directly and leaves item selected flags, handle
        // rects and the listener untouched; -1 clears it. Returns the position found, or -1.
        if (id == -1) {
            mIndex = -1;
            invalidate();
            return -1;
        }
        int index = -1;
        for (int i = 0; i < mDataInfoList.size(); i++) {
            TimeDataInfo dataInfo = getDataInfo(i);
            if (id == dataInfo.getId()) {
                mIndex = index = i;
                invalidate();
                break;
            }
        }
        return index;
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * Returns the selected item, or null when the list is empty or mIndex is out of range.
     */
    public TimeDataInfo getCurrentData() {
        if (mDataInfoList.size() <= 0)
            return null;
        if (mIndex < 0 || mIndex >= mDataInfoList.size())
            return null;
        return getDataInfo(Math.min(mDataInfoList.size(), Math.max(0, mIndex)));
    }

    /**
     * Returns the first item with the given id, or null.
     */
    public TimeDataInfo getCurrentData(int id) {
        for (int i = 0; i < mDataInfoList.size(); i++) {
            TimeDataInfo dataInfo = null;
            if (id == mDataInfoList.get(i).getId()) {
                dataInfo = mDataInfoList.get(i);
                return dataInfo;
            }
        }
        return null;
    }


    /**
     * 关键帧问题
     *
     * @param keyframe 备注 CustomFilterInfo  交由用户设置。此处只履行
     */
    public void freshKeyframe(int keyframe) {
        // Only the selected item is asked, and the view redraws only when isFreshKeyframe reports
        // a change.
        if (mIndex >= 0 && mIndex < mDataInfoList.size()) {
            if (mDataInfoList.get(mIndex).isFreshKeyframe(keyframe)) {
                invalidate();
            }
        }
    }


    /**
     * Replaces the item at index but keeps the old item's show rect, the current offset and the
     * selection flag, so the layout does not move; an out-of-range index is ignored.
     */
    public void setDataItem(TimeDataInfo dataInfo, int index) {
        if (index < mDataInfoList.size() && index >= 0) {
            dataInfo.setShowRectF(mDataInfoList.get(index).getShowRectF());
            dataInfo.setStartY(mStartY);
            dataInfo.setSelected(mIndex == index ? true : false);
            mDataInfoList.set(index, dataInfo);
            invalidate();
        }
    }


    /**
     * 具体赋值以及设置显示位置
     *
     * @param handler
     * @param timeDataInfo
     */
    public void start(EditDataHandler handler, TimeDataInfo timeDataInfo) {
        if (handler == null) {
            return;
        }
        // Rebuilds the layout from the handler's data. Selection and the slide target are reset,
        // and mMaxTime starts at the listener's duration minus the theme tail before items may
        // extend it; the listener must be set before this call.
        slideY = 0;
        setSelect(-1);
        ArrayList<TimeDataInfo> dataInfos = handler.getTimeData();
        mLevel = 2;
        mMaxTime = this.mListener.getDuration() - handler.getThemeLast();
        mDataInfoList.clear();
        if (dataInfos != null)
            mDataInfoList.addAll(dataInfos);

        // Items with a negative level are set aside and placed after all leveled items, so they
        // take the first free row around those already placed.
        ArrayList<TimeDataInfo> noLevelList = new ArrayList<>();
        for (int i = 0; i < mDataInfoList.size(); i++) {
            TimeDataInfo dataInfo = getDataInfo(i);
            dataInfo.setStartY(mStartY);
            if (dataInfo.getLevel() < 0) {
                noLevelList.add(dataInfo);
                continue;
            }
            // Pixel span of the item, from calculationWidth.
            int left = calculationWidth(dataInfo.getTimelineStart());
            int right = calculationWidth(dataInfo.getTimelineEnd());
            int top = 0;
            // 去重叠
            if (isDeluxe || isPad) {
                // Moves the item down a row until its span no longer meets another item's current
                // rect on that row, or MAX_LEVEL is reached. For example, an item on row 0 at
                // 100..300 px, with another row-0 item at 200..400 px, moves to row 1 with top
                // PIP_HEIGHT.
                top = dataInfo.getLevel() * PIP_HEIGHT;
                do {
                    if (!overlapping(left, right, top)) {
                        break;
                    }
                    dataInfo.setLevel(dataInfo.getLevel() + 1);
                    top = dataInfo.getLevel() * PIP_HEIGHT;
                } while (dataInfo.getLevel() < MAX_LEVEL);
            }
            dataInfo.setRealLevel(dataInfo.getLevel());
            //直接特效层级另处理
            if ((dataInfo.getType() != 32
                    && dataInfo.getType() != 33
                    && dataInfo.getType() != 34) && dataInfo.getType() != 300)
                mMaxTime = Math.max(mMaxTime, dataInfo.getTimelineEnd());
            // mLevel tracks the deepest occupied row, starting from 2.
            mLevel = Math.max(dataInfo.getLevel(), mLevel);
            // Show rect in content coordinates, one PIP_HEIGHT row tall.
            dataInfo.setShowRectF(left, top, right, top + PIP_HEIGHT);
        }

        for (int i = 0; i < noLevelList.size(); i++) {
            TimeDataInfo dataInfo = noLevelList.get(i);
            // An unleveled item starts its row search at row 0.
            dataInfo.setLevel(0);
            int left = calculationWidth(dataInfo.getTimelineStart());
            int right = calculationWidth(dataInfo.getTimelineEnd());
            int top = 0;
            // 去重叠
            if (isDeluxe || isPad) {
                top = dataInfo.getLevel() * PIP_HEIGHT;
                do {
                    if (!overlapping(left, right, top)) {
                        break;
                    }
                    dataInfo.setLevel(dataInfo.getLevel() + 1);
                    top = dataInfo.getLevel() * PIP_HEIGHT;
                } while (dataInfo.getLevel() < MAX_LEVEL);
            }
            dataInfo.setRealLevel(dataInfo.getLevel());
            //直接特效层级另处理
            if ((dataInfo.getType() != 32
                    && dataInfo.getType() != 33
                    && dataInfo.getType() != 34) && dataInfo.getType() != 300)
                mMaxTime = Math.max(mMaxTime, dataInfo.getTimelineEnd());
            mLevel = Math.max(dataInfo.getLevel(), mLevel);
            dataInfo.setShowRectF(left, top, right, top + PIP_HEIGHT);
            // Recorded for the SLIDE animation; when there are several unleveled items, the last
            // one wins.
            slideY = top;

            mLive = dataInfo.getLevel();
        }
        // Tells the listener when items reach past the base duration.
        if (mMaxTime > this.mListener.getDuration() - handler.getThemeLast() && this.mListener != null) {
            this.mListener.onMaxTime(mMaxTime);
        }

        // The given item becomes the single-row item. Any pending SLIDE is dropped and a new one
        // posted 100 ms later, so repeated starts animate only once.
        mTimeDataInfo = timeDataInfo;
        invalidate();
        mHandler.removeMessages(SLIDE);
        mHandler.sendEmptyMessageDelayed(SLIDE, 100);
    }

    /**
     * Keyframe button for non-pad layouts; onDraw sets its background.
     */
    public void setBtnKeyframe(ImageView imageView) {
        this.mBtnKeyframe = imageView;
    }

    /**
     * Pad keyframe control; onDraw sets its drawables.
     */
    public void setBtnKeyframe(HorizontalEditMenuView imageView) {
        this.mHeKeyframe = imageView;
    }

    /**
     * Resource ids for the keyframe button: deleteKeyFrame is shown when the selected item's
     * isSelectKey is true, andKeyFrame otherwise.
     */
    private int andKeyFrame, deleteKeyFrame;

    public void setKeyFrame(int andKeyFrame, int deleteKeyFrame) {
        this.andKeyFrame = andKeyFrame;
        this.deleteKeyFrame = deleteKeyFrame;
    }

    /**
     * Scrolls so the row mLive ends just above the bottom button area, animating only if that row
     * would sit below height minus getXiaoBtnH. With PIP_HEIGHT 90, height 300, button 60 and
     * mLive 3, maxY = 360 - 300 + 60 = 120. The animation starts finalS below maxY, where finalS
     * is PIP_HEIGHT or maxY if smaller (here at 30). Each 100 ms tick moves finalS/5 = 18 px, and
     * onFinish lands exactly on 120.
     */
    private void onSlide(int y) {
        float maxLevelH = PIP_HEIGHT;
        int maxY = (mLive + 1) * PIP_HEIGHT - getHeight() + mListener.getXiaoBtnH();
        float finalS = maxY < PIP_HEIGHT ? maxY : maxLevelH;
        if (y + PIP_HEIGHT > getHeight() - mListener.getXiaoBtnH())
            new CountDownTimer(500, 100) {
                int ii = 0;

                @Override
                public void onTick(long millisUntilFinished) {
                    setStartY((int) (maxY - finalS + finalS / 5 * ii));
                    ii++;
                    invalidate();
                }

                @Override
                public void onFinish() {
                    setStartY(maxY);
                    invalidate();
                }
            }.start();
    }

    /**
     * Lays out one item again after its data changed. restore is called on it first, then it gets
     * the same row search and mMaxTime and mLevel update as in start. In single-row mode it also
     * becomes mTimeDataInfo; out-of-range indexes are ignored.
     */
    public void update(int index) {
        if (index < mDataInfoList.size() && index >= 0) {
            TimeDataInfo dataInfo = mDataInfoList.get(index);
            dataInfo.restore();
            dataInfo.setStartY(mStartY);
            int left = calculationWidth(dataInfo.getTimelineStart());
            int right = calculationWidth(dataInfo.getTimelineEnd());
            int top = 0;
            // 去重叠
            if (isDeluxe || isPad) {
                top = dataInfo.getLevel() * PIP_HEIGHT;
                do {
                    if (!overlapping(left, right, top))
                        break;
                    dataInfo.setLevel(dataInfo.getLevel() + 1);
                    top = dataInfo.getLevel() * PIP_HEIGHT;
                } while (dataInfo.getLevel() < MAX_LEVEL);
            }
            dataInfo.setRealLevel(dataInfo.getLevel());
            //直接特效层级另处理
            if ((dataInfo.getType() != 32
                    && dataInfo.getType() != 33
                    && dataInfo.getType() != 34) && dataInfo.getType() != 300)
                mMaxTime = Math.max(mMaxTime, dataInfo.getTimelineEnd());
            mLevel = Math.max(dataInfo.getLevel(), mLevel);
            dataInfo.setShowRectF(left, top, right, top + PIP_HEIGHT);
            if (!(isDeluxe || isPad))
                mTimeDataInfo = dataInfo;
            invalidate();

        }
    }

    /**
     * Releases bitmaps and drops pending messages. mHandler becomes null, so this must be the last
     * call on the view, because start and drag handling post to it. Recycling the pressed and
     * normal bitmaps is wrapped to print any RuntimeException instead of throwing it.
     */
    public void recycler() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        if (mHandLeft != null) {
            mHandLeft.recycle();
            mHandLeft = null;
        }

        if (mHandRight != null) {
            mHandRight.recycle();
            mHandRight = null;
        }

        if (mDrawablePosition != null) {
            mDrawablePosition.recycle();
            mDrawablePosition = null;
        }

        mDataInfoList.clear();
        try {
            if (leftN != null) {
                leftN.recycle();
                leftN = null;
            }
            if (leftP != null) {
                leftP.recycle();
                leftP = null;
            }
            if (rightN != null) {
                rightN.recycle();
                rightN = null;
            }
            if (rightP != null) {
                rightP.recycle();
                rightP = null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Records the playback position at draw time in nLastRefreshTime, or 0 without a listener.
        nLastRefreshTime = mListener != null ? mListener.getCurrentPosition() : 0;
        if (isDeluxe || isPad) {
            int width = getWidth();
            int height = getHeight();
            int size = mDataInfoList.size();
            TimeDataInfo dataInfo;
            //画底轨
            for (int i = 0; i < size; i++) {
                // Unselected items go first, so the selected item and its frame paint on top of
                // them.
                if (mIndex != i)
                    mDataInfoList.get(i).onDraw(canvas, width, height);
            }
            //画选中底轨
            if (mIndex >= 0 && mIndex < size) {
                dataInfo = mDataInfoList.get(mIndex);
                // Sets the selected flag again, because setSelectIndex changes mIndex without
                // setting it.
                dataInfo.setSelected(true);
                dataInfo.onDraw(canvas, width, height);
                // The keyframe control shows delete or add depending on the selected item's
                // isSelectKey.
                if (isPad) {
                    if (mHeKeyframe != null) {
                        mHeKeyframe.setDrawables(dataInfo.isSelectKey() ? deleteKeyFrame : andKeyFrame);
                    }
                } else {
                    if (mBtnKeyframe != null) {
                        mBtnKeyframe.setBackgroundResource(dataInfo.isSelectKey() ? deleteKeyFrame : andKeyFrame);
                    }
                }
            }
        } else {
            // Single-row mode draws only mTimeDataInfo, and mBtnKeyframe must be set here.
            if (mTimeDataInfo != null) {
                mTimeDataInfo.onDraw(canvas, getWidth(), getHeight());
                mBtnKeyframe.setBackgroundResource(mTimeDataInfo.isSelectKey() ? deleteKeyFrame : andKeyFrame);
            }
        }
        // Frame and handles go last, above all items.
        drawHand(canvas);
        bInvalidateIng = false;
    }

    /**
     * 画手柄
     *
     * @param canvas
     */
    private void drawHand(Canvas canvas) {
        // Chooses the item to frame: the selected entry in multi-row mode, mTimeDataInfo
        // otherwise.
        TimeDataInfo dataInfo = null;
        if (isDeluxe || isPad) {
            if (mIndex >= 0 && mIndex < mDataInfoList.size()) {
                dataInfo = getDataInfo(mIndex);
            }
        } else
            dataInfo = mTimeDataInfo;
        if (dataInfo == null)
            return;
        RectF rectF = dataInfo.getShowRectF();
        // In single-row mode the item's own stored rect is stretched to the view's bottom.
        if (!(isDeluxe || isPad))
            rectF.bottom = getHeight();
        // While the whole item is being dragged it gets a translucent fill and no handles; the
        // zeroed handle rects keep touches from starting a trim.
        if (mMoveStatue == MOVE_LONG) {
            mSelectRect.set(rectF.left + 1, rectF.top + 4 - mStartY, rectF.right - 1, rectF.bottom - 4 - mStartY);
            canvas.drawRoundRect(mSelectRect, RADIUS, RADIUS, mFullPaint);
            mLeftRect.set(0, 0, 0, 0);
            mRightRect.set(0, 0, 0, 0);
        } else {
            // Frame in view coordinates, inset 6 px vertically on pad and 4 px elsewhere.
            if (isPad) {
                mSelectRect.set(rectF.left, rectF.top + 6 - mStartY, rectF.right, rectF.bottom - 6 - mStartY);
            } else
                mSelectRect.set(rectF.left, rectF.top + 4 - mStartY, rectF.right, rectF.bottom - 4 - mStartY);
            // Nothing is drawn when the frame is scrolled entirely above the top edge.
            if (mSelectRect.bottom <= 0)
                return;
            // A separate layer, so the DST_OUT pass below erases only the frame, handles and
            // label, not the items drawn before it.
            int saveLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), mDataPaint, Canvas.ALL_SAVE_FLAG);

            // Multi-row mode draws a 6 px shadow stroke inset 3 px by 2 px, then a white frame;
            // single-row mode colours the frame per item through DataGroupViewHelper.
            if (isPad || isDeluxe) {
                mShadowRect.set(mSelectRect.left + 3, mSelectRect.top + 2, mSelectRect.right - 3, mSelectRect.bottom - 2);
                canvas.drawRect(mShadowRect, mShadowPaint);
                mPaint.setColor(Color.WHITE);
                canvas.drawRect(mSelectRect, mPaint);
            } else {
                mPaint.setColor(DataGroupViewHelper.getColor(getContext(), dataInfo));
                canvas.drawRect(mSelectRect, mPaint);
            }
            // The label gets the unshifted rect because drawTime subtracts mStartY itself.
            drawTime(canvas, dataInfo.getTime(), rectF);

            //画手
            if (dataInfo.isDrawHand()) {
                // The left handle is 0.6 of its bitmap width and ends 1 px inside the item's left
                // edge. On pad its outer edge is pulled in 8 px and it is inset 4 px vertically;
                // elsewhere these are 5 px and 2 px.
                if (isPad) {
                    mLeftRect.set(rectF.left - mHandLeft.getWidth() * 0.6F + 8, rectF.top + 4 - mStartY, rectF.left + 1, rectF.bottom - 4 - mStartY);
                } else {
                    mLeftRect.set(rectF.left - mHandLeft.getWidth() * 0.6F + 1 + 4, rectF.top + 2 - mStartY, rectF.left + 1, rectF.bottom - 2 - mStartY);
                }
                // Multi-row mode decodes the plain handle bitmap again on each draw; single-row
                // mode swaps in the pressed or normal bitmap depending on which handle is held.
                if (isPad || isDeluxe) {
                    mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.hand_left);
                } else {
                    Bitmap bitmap = mMoveLeft ? leftP : leftN;
                    if (bitmap != null) {
                        mHandLeft = bitmap;
                    }
                }
                canvas.drawBitmap(mHandLeft, null, mLeftRect, mPaint);
                // The right handle mirrors the left, starting 1 px inside the right edge.
                float right = rectF.right - 1;
                if (isPad) {
                    mRightRect.set(right, rectF.top + 4 - mStartY, right + mHandRight.getWidth() * 0.6F - 8, rectF.bottom - 4 - mStartY);
                } else {
                    mRightRect.set(right, rectF.top + 2 - mStartY, right + mHandRight.getWidth() * 0.6F - 4, rectF.bottom - 2 - mStartY);
                }
                if (isPad || isDeluxe) {
                    mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.hand_right);
                } else {
                    Bitmap bitmap = mMoveRight ? rightP : rightN;
                    if (bitmap != null) {
                        mHandRight = bitmap;
                    }
                }
                canvas.drawBitmap(mHandRight, null, mRightRect, mPaint);
            } else {
                // Items that draw no handles leave no hit area for them.
                mLeftRect.set(0, 0, 0, 0);
                mRightRect.set(0, 0, 0, 0);
            }

            // Erases along the mSelectMode stroke within the layer, then restoreToCount composites
            // the layer back.
            mPaint.setXfermode(mXfermode);
            mSelectMode.right = getWidth();
            canvas.drawRoundRect(mSelectMode, RADIUS, RADIUS, mPaint);
            mPaint.setXfermode(null);
            canvas.restoreToCount(saveLayer);
            //画追踪小图标
            Object data = dataInfo.getData();
            // The tracking icon appears only when the item's data is an ITracker with tracking
            // enabled.
            if (data instanceof ITracker && ((ITracker) data).isEnableTracking()) {
                drawTracker(canvas);
            }
        }
    }

    /**
     * 拖动拉长时画具体时间
     *
     * @param canvas
     * @param rectF
     */
    private void drawDialogTime(Canvas canvas, RectF rectF) {
        // Shows a bubble above the held handle with that edge's time, computed back from the rect
        // pixel and floored at 0. The bubble is the text bounds plus 20 px on each side and 40 px
        // of height, centred on the handle.
        if (mMoveStatue == MOVE_LEFT) {
            int time = Math.max(0, calculationTime(rectF.left));
            String path = DateTimeUtils.stringForMillisecondTime(time, true, true);
            mDataPaint.getTextBounds(path, 0, path.length(), mTextRect);
            float left = mLeftRect.centerX() - mTextRect.width() / 2F - 20;
            float right = mLeftRect.centerX() + mTextRect.width() / 2F + 20;
            mPositionRect.set(left, mLeftRect.top - mTextRect.height() - 40, right, mLeftRect.top);
            canvas.drawBitmap(mDrawablePosition, null, mPositionRect, null);
            mDataPaint.setColor(Color.BLACK);
            canvas.drawText(path, mPositionRect.centerX(), mPositionRect.centerY(), mDataPaint);
        } else if (mMoveStatue == MOVE_RIGHT) {
            int time = Math.max(0, calculationTime(rectF.right));
            String path = DateTimeUtils.stringForMillisecondTime(time, true, true);
            mDataPaint.getTextBounds(path, 0, path.length(), mTextRect);
            float left = mRightRect.centerX() - mTextRect.width() / 2F - 20;
            float right = mRightRect.centerX() + mTextRect.width() / 2F + 20;
            mPositionRect.set(left, mRightRect.top - mTextRect.height() - 40, right, mRightRect.top);
            canvas.drawBitmap(mDrawablePosition, null, mPositionRect, null);
            mDataPaint.setColor(Color.BLACK);
            canvas.drawText(path, mPositionRect.centerX(), mPositionRect.centerY(), mDataPaint);
        }
    }


    /**
     * Places a 16 dp icon 25 px right of the left handle and 5 px below its top, so it follows the
     * item's left edge.
     */
    private void drawTracker(Canvas canvas) {//追踪的小图标
        RectF rectF = new RectF();
        rectF.left = (int) (mLeftRect.right + 25);
        rectF.top = (int) (mLeftRect.top + 5);
        int picSize = CoreUtils.dpToPixel(16);
        rectF.right = rectF.left + picSize;
        rectF.bottom = rectF.top + picSize;
        canvas.drawBitmap(mTracker, null, rectF, null);
    }

    /**
     * Maps a time in ms to a content x: time / s2ms(ITEM_TIME) thumbnails of THUMB_WIDTH px each,
     * plus half the viewport, so time 0 sits at the centre when the scroll is 0. With
     * s2ms(ITEM_TIME) = 2000, THUMB_WIDTH = 120 and mScreenWidth = 1080, 3000 ms gives
     * 3000/2000*120 + 540 = 720.
     */
    private int calculationWidth(int time) {
        int left = (int) (time * 1.0F / Utils.s2ms(ITEM_TIME) * THUMB_WIDTH);
        left += mScreenWidth / 2;
        return left;
    }

    /**
     * Inverse of calculationWidth, floored at 0: with the same numbers x = 720 gives (720 -
     * 540)/120*2000 = 3000 ms, and any x left of 540 gives 0.
     */
    private int calculationTime(float x) {
        int time = (int) Math.max(((x - mScreenWidth / 2F) / THUMB_WIDTH) * Utils.s2ms(ITEM_TIME), 0);
        return time;
    }

    /**
     * 基于文本的边界计算文本高度。
     *
     * @param paint
     * @return
     */
    private float measureTextHeight(Paint paint) {
        // A null paint yields 0; otherwise ascent is negative, so descent - ascent is the full
        // line height.
        if (paint == null) {
            return 0;
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (fontMetrics.descent - fontMetrics.ascent);
    }

    /**
     * 绘制右上角时长
     *
     * @param canvas 画布
     * @param time   时长
     * @param rectF  显示区域
     */
    private void drawTime(Canvas canvas, int time, RectF rectF) {
        // Nothing is drawn for a missing or zero-width rect.
        if (rectF == null || rectF.width() == 0) {
            return;
        }

        // The time is shown in seconds with one decimal; for example, if ms2s turns 2500 into 2.5,
        // the label reads 2.5s.
        String content = mDf.format(Utils.ms2s(time)) + "s";
        // 文字所占宽度 + 两边距
        float textWidth = (int) mTimePaint.measureText(content) + TIME_PADDING + 10;

        // The label appears only when it fits inside the item's width. Its box sits 12 px from the
        // right edge and 14 px below the top, shifted by mStartY.
        if (textWidth < rectF.width()) {
            mTimeRectF.set(rectF.right - textWidth - 12, rectF.top + 8 + 6 - mStartY, rectF.right - 12, rectF.top + 8 + mTimeHeight + 6 - mStartY);
            mTimePaint.setColor(ContextCompat.getColor(mContext, R.color.black_15));
            canvas.drawRect(mTimeRectF, mTimePaint);

            mTimePaint.setColor(Color.WHITE);
            // The baseline is the box bottom plus a third of the negative ascent, which lifts the
            // text off the bottom.
            canvas.drawText(content, mTimeRectF.centerX(), mTimeRectF.bottom + mTimePaint.getFontMetrics().ascent / 3f, mTimePaint);
        }

    }


    /**
     * Sets which handle counts as held; this picks the pressed bitmaps in single-row mode.
     */
    public void setMove(boolean isLeft, boolean isRight) {
        mMoveLeft = isLeft;
        mMoveRight = isRight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width covers mMaxTime in pixels, rounded up, plus one screen width, so both time 0 and
        // the end can be scrolled to the centre. For example, 10000 ms at 2000 ms per 120 px
        // thumbnail is 600 px, plus 1080 gives 1680. Without a max time the incoming specs are
        // passed through.
        if (mMaxTime > 0) {
            int right = (int) Math.ceil((mMaxTime * 1.0F / Utils.s2ms(ITEM_TIME) * THUMB_WIDTH));
            DisplayMetrics metrics = CoreUtils.getMetrics(getContext());
            right += metrics.widthPixels;
            setMeasuredDimension(right, heightMeasureSpec);
        } else {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }
    }


    /**
     * Callbacks the host supplies. The view reads duration, position, scroll view, scenes and
     * editor from it, and reports selection, trims, seeks, row changes and undo and draft points;
     * most touch paths assume it is set.
     */
    public interface OnThumbNailListener {

        void onChangeTrim(boolean isShow);

        void onHandle(boolean status);

        /**
         * Receives the time to seek to when a drag that changed the item ends.
         */
        void onUp(int position);

        void onEdit(TimeDataInfo info);

        void onSeekTo(int time, boolean animation);

        /* 获取滚轴*/
        ThumbHorizontalScrollView getScroll();

        /* 设置选中状态*/
        void setIndex(int index);

        /**
         * Called from start when items end past the base duration.
         */
        void onMaxTime(int maxTime);

        /* 更换长度*/
        void changeWidth(int newDuration);

        int getCurrentPosition();

        /* 获取时长*/
        int getDuration();

        /*是否到最大层级*/
        void maxLevel(boolean isMax);

        void onChangeLevel();

        void saveStep(int type);

        void saveDraft(int type);

        void onFastMove();


        void onIndex(int index, int type, int id);

        List<Scene> getSceneList();

        VirtualVideo getEditorVideo();

        /**
         * Height reserved at the bottom, which onSlide keeps the last row above.
         */
        int getXiaoBtnH();

    }

    public void setListener(OnThumbNailListener listener) {
        this.mListener = listener;
    }

    private void actionDown(MotionEvent event) {
        // Resets every per-gesture field; mChangeYTemp, mDownRawTemp and mScrollTo are the
        // baselines that vertical scrolling and auto-scroll measure from.
        mChange = false;
        mMoveStatue = MOVE_NO;
        mDownX = event.getX();
        mDownY = event.getY();
        mMoveX = 0;
        mMoveY = 0;
        mDownTime = System.currentTimeMillis();
        mMoveLevel = false;
        mMoveLeveling = false;
        mChangeYTemp = mStartY;
        mLevelMoveY = 0;
        mIsMoveY = false;
        mLongPress = false;
        mAllowFastMove = true;
        mTriggerFast = false;
        mIsFastMove = false;
        mFastTemp = 0;
        mFastIng = false;
        mDownRawTemp = event.getRawX();
        mScrollTo = mListener.getScroll().getScrollX();
        mIsCanMove = true;
        // With a selection, a down within 15 px horizontally of a handle starts a trim of that
        // edge; onHandle gets true for the left edge and false for the right.
        if (mIndex != -1) {
            if (isContains(mDownX, mDownY, mLeftRect)) {
                mMoveLeft = true;
                mMoveRight = false;
                mMoveStatue = MOVE_LEFT;
                mListener.onHandle(true);
                vibration();
                invalidate();
            } else if (isContains(mDownX, mDownY, mRightRect)) {
                mMoveStatue = MOVE_RIGHT;
                mMoveLeft = false;
                mMoveRight = true;
                mListener.onHandle(false);
                vibration();
                invalidate();
            }
        }
        // Only a handle grab marks the item as touched here; a whole-item drag begins later, in
        // onLongPress.
        if (mMoveStatue != MOVE_NO && mIndex >= 0 && mIndex < mDataInfoList.size()) {
            TimeDataInfo dataInfo = mDataInfoList.get(mIndex);
            dataInfo.setTouchStatue(TimeDataInfo.TOUCH_STATUE_DOWN);
            dataInfo.setMoveStatue(mMoveStatue);

        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener or items the event is declined, so the parent can handle it.
        if (mListener == null || mDataInfoList.isEmpty()) {
            return false;
        }
        boolean intercept = true;
        int action = event.getAction();
        // Only single-pointer events reach the gesture detector and the state machine; multi-touch
        // is consumed and ignored.
        if (event.getPointerCount() == 1) {
            mGestureDetector.onTouchEvent(event);
        } else {
            return intercept;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                actionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // actionMove returns true when the scroll view should take over, and the view then
                // reports the event as unhandled.
                intercept = !actionMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null)
                    mListener.onChangeTrim(false);
                // Up and cancel first end the trim display, then commit or revert through
                // onActionUp; performClick keeps the standard click and accessibility handling.
                onActionUp(event);
                performClick();
                break;
        }
        return intercept;
    }

    private boolean actionMove(MotionEvent event) {

        // The item can refuse movement; isCanMove is read again on each move while a trim or drag
        // is active.
        if (mMoveStatue != MOVE_NO && mIndex >= 0 && mIndex < mDataInfoList.size()) {
            mDataInfoList.get(mIndex).setTouchStatue(TimeDataInfo.TOUCH_STATUE_MOVE);
            mIsCanMove = mDataInfoList.get(mIndex).isCanMove();
        }

        // Blocked movement hands the gesture to the scroll view.
        if (!mIsCanMove)
            return true;

        if (mMoveStatue != MOVE_NO) {
            // mMoveX is the total travel from the down point, and FAST_MOVE adds to it. mFastTemp
            // is the raw finger travel, which is subtracted from the scroll target during
            // auto-scroll.
            mMoveX = event.getX() - mDownX;
            mFastTemp = event.getRawX() - mDownRawTemp;
            // Auto-scroll is armed once the finger reaches the outer 1/16 of the screen, and stays
            // armed for the rest of the gesture.
            if (!mTriggerFast && (event.getRawX() < (float) mScreenWidth / 16 || event.getRawX() > ((float) mScreenWidth / 16) * 15)) {
                mTriggerFast = true;
            }
            // Speed ramps from 0 at the inner quarter line to 1 at the right edge and to -1 at the
            // left edge. On a 1080 px width, rawX 1000 gives (1000 - 810)/270 = 0.70 and rawX 100
            // gives 100/270 - 1 = -0.63; the middle half gives 0.
            if (mTriggerFast) {
                if (event.getRawX() > ((float) mScreenWidth / 4) * 3) {
                    mSpeed = (event.getRawX() - ((float) mScreenWidth / 4) * 3) / ((float) mScreenWidth / 4);
                } else if (event.getRawX() < (float) mScreenWidth / 4) {
                    mSpeed = event.getRawX() / ((float) mScreenWidth / 4) - 1;
                } else {
                    mSpeed = 0;
                }
            } else {
                mSpeed = 0;
            }
            switch (mMoveStatue) {
                case MOVE_LEFT:
                case MOVE_RIGHT:
                    // Trimming begins after more than RADIUS px of travel and then follows every
                    // move. A nonzero speed hands over to the FAST_MOVE loop, started only once;
                    // otherwise the trim follows the finger directly.
                    if (Math.abs(mMoveX) > RADIUS || mChange) {
                        if (mSpeed != 0) {
                            if (!mFastIng) {
                                mFastIng = true;
                                mHandler.removeMessages(FAST_MOVE);
                                mHandler.sendEmptyMessage(FAST_MOVE);
                            }
                        } else {
                            mFastIng = false;
                            changeTrim();
                            invalidate();
                        }
                    }
                    break;
                case MOVE_LONG:
                    // Holding within a quarter row of the top or bottom edge lets changeTrim start
                    // stepping rows up or down; leaving those strips stops it.
                    mMoveY = event.getY() - mDownY;
                    if (event.getY() < (float) PIP_HEIGHT / 4) {
                        mMoveLevel = true;
                        mUpLevel = true;
                    } else if (event.getY() > getHeight() - (float) PIP_HEIGHT / 4) {
                        mMoveLevel = true;
                        mUpLevel = false;
                    } else {
                        mMoveLevel = false;
                        mMoveLeveling = false;
                    }
                    if (mSpeed != 0) {
                        if (!mFastIng) {
                            mFastIng = true;
                            mHandler.removeMessages(FAST_MOVE);
                            mHandler.sendEmptyMessage(FAST_MOVE);
                        }
                    } else {
                        mFastIng = false;
                        changeTrim();
                        invalidate();
                    }
                    break;
            }
        } else if (mIsMoveY || Math.abs(event.getX() - mDownX) < Math.abs(event.getY() - mDownY)) {
            // Rows scroll vertically once the gesture is more vertical than horizontal, and it
            // stays vertical for the rest of the gesture.
            mIsMoveY = true;
            int y = (int) (mChangeYTemp + (mDownY - event.getY()));
            // Dragging up raises the offset. Pad clamps it to 0..PIP_HEIGHT*(mLevel-1); elsewhere
            // the top bound is (mLevel+1) rows minus the view height plus 58 dp, e.g. mLevel 3, 90
            // px rows, 300 px height and 58 dp = 174 px give 360 - 300 + 174 = 234.
            y = Math.max(0, isPad ? Math.min(y, PIP_HEIGHT * (mLevel - 1)) : (y > ((mLevel + 1) * PIP_HEIGHT - getHeight() + CoreUtils.dip2px(mContext, 58)) ? Math.min(y, (mLevel + 1) * PIP_HEIGHT - getHeight() + CoreUtils.dip2px(mContext, 58)) : y));
            setStartY(y);
            invalidate();
            return false;
        } else if (mMoveStatue == MOVE_NO) {
            //非裁剪时候 非移动
            if ((Math.abs(event.getX() - mDownX) > RADIUS
                    || Math.abs(event.getY() - mDownY) > RADIUS
                    || System.currentTimeMillis() - mDownTime > 500)) {
                // With no handle or drag, more than RADIUS px in either direction or a 500 ms hold
                // tells the scroll view to intercept, and the event is released.
                mListener.getScroll().setIntercept(true);
                return true;
            }
        }
        return false;
    }


    private void onActionUp(MotionEvent event) {
        // Auto-scroll and row stepping stop first, so no queued message changes the item after
        // release.
        mFastIng = false;
        mMoveLeveling = false;
        mHandler.removeMessages(FAST_MOVE);
        mHandler.removeMessages(LEVEL_MOVE);
        if (mMoveStatue != MOVE_NO && mIndex >= 0 && mIndex < mDataInfoList.size()) {
            mDataInfoList.get(mIndex).setTouchStatue(TimeDataInfo.TOUCH_STATUE_UP);

            // Only a move that changed the item is committed. Whole drags go through onOverallMove
            // and recompute mLevel from all items (minimum 2); trims go through onTrimMove.
            if (mChange) {
                TimeDataInfo info = isDeluxe || isPad ? getDataInfo(mIndex) : mTimeDataInfo;
                if (mMoveStatue == MOVE_LONG) {
                    onOverallMove(info);
                    mLevel = 2;
                    for (int i = 0; i < mDataInfoList.size(); i++) {
                        mLevel = Math.max(getDataInfo(i).getLevel(), mLevel);
                    }
                } else
                    onTrimMove(info);


                // A long press that started with nothing selected leaves nothing selected
                // afterwards.
                if (mLongPress) {
                    mLongPress = false;
                    setSelect(-1);
                }

                // After auto-scroll the listener gets the dragged edge's time, or for a whole drag
                // the time under the finger; otherwise it gets the current position.
                if (mIsFastMove) {
                    if (mMoveStatue == MOVE_LEFT)
                        mListener.onUp(info.getTimelineStart());
                    else if (mMoveStatue == MOVE_RIGHT)
                        mListener.onUp(info.getTimelineEnd());
                    else if (mMoveStatue == MOVE_LONG)
                        mListener.onUp((int) ((event.getX() - mScreenWidth / 2F) / THUMB_WIDTH * Utils.s2ms(ITEM_TIME)));
                } else
                    mListener.onUp(mListener.getCurrentPosition());
            }
        }

        // Repeated here so that a long press with no movement also drops its temporary selection.
        if (mLongPress) {
            setSelect(-1);
            mLongPress = false;
        }
        mIsFastMove = false;
        mListener.maxLevel(false);
        mMoveStatue = MOVE_NO;
        //自动延长时间
        if (mListener.getDuration() != mMaxTime) {
            // Any width added during the drag, such as changeTrim's 20000 ms steps, is returned to
            // the listener's duration and the layout is measured again.
            mMaxTime = mListener.getDuration();
            mListener.changeWidth(mMaxTime);
            requestLayout();
        }
        invalidate();
        mMoveX = 0;
    }


    private void onOverallMove(TimeDataInfo info) {
        // A drop onto an occupied stretch of its row is undone with restore and the rect saved at
        // long press. Otherwise, in order, the step is recorded, the row change is announced,
        // apply(true) commits and a draft is saved.
        RectF rectF = info.getShowRectF();
        if (overlapping(rectF.left, rectF.right, rectF.top) && (isDeluxe || isPad)) {
            info.restore();
            info.setShowRectF(mTempRect);
        } else {
            saveStep(info.getType());
            mListener.onChangeLevel();
            info.apply(true);
            saveDraft(info.getType());
        }
    }

    /**
     * Item rect at the start of a whole-item drag, used to put the item back after an overlapping
     * drop.
     */
    private final RectF mTempRect = new RectF();
    /**
     * Scroll offset at touch down, the base for vertical scrolling.
     */
    private int mChangeYTemp = 0;
    // 记录按下时的rawX
    private float mDownRawTemp = 0;
    // 允许快速滑动计算
    private boolean mAllowFastMove = true;
    /**
     * mMoveLevel means the finger is in a row-change strip; mMoveLeveling means LEVEL_MOVE
     * stepping is running.
     */
    private boolean mMoveLevel = false;
    private boolean mMoveLeveling = false;
    // 层级移动方向 true:上 false:下
    private boolean mUpLevel = false;
    /**
     * Net rows scrolled by moveLevel during this gesture, added to the drag's row in changeTrim.
     */
    private int mLevelMoveY = 0;
    // 是否长按
    private boolean mLongPress = false;

    /**
     * Recomputes the held item's time range, row and rect from its old start, end and level plus
     * the total finger travel, so repeated calls do not accumulate. The copy taken first keeps the
     * previous values for the snap pass in correction. Runs on each move and on each FAST_MOVE
     * message.
     */
    private synchronized void changeTrim() {
        if (mIndex < 0 || mIndex >= mDataInfoList.size()) {
            return;
        }
        mChange = true;
        TimeDataInfo info = null, dataInfo = null;
        if (isDeluxe || isPad) {
            info = getDataInfo(mIndex);
            dataInfo = info.copy();
        } else {
            info = mTimeDataInfo;
            dataInfo = mTimeDataInfo.copy();
        }

        // Travel in ms; for example, 60 px with THUMB_WIDTH 120 and s2ms(ITEM_TIME) 2000 is 1000
        // ms.
        int off = (int) ((mMoveX / THUMB_WIDTH) * Utils.s2ms(ITEM_TIME));
        // Dragging right while the item already reaches mMaxTime, when it may change width, adds
        // 20000 ms of room and triggers a new layout; onActionUp later resets the width.
        if (off > 0 && dataInfo.isChangeWidth() && info.getTimelineEnd() >= mMaxTime) {
            mMaxTime += 20000;
            mListener.changeWidth(mMaxTime);
            mListener.onFastMove();
            requestLayout();
            invalidate();
        }

        int start = dataInfo.getOldStart();
        int end = dataInfo.getOldEnd();
        int level = dataInfo.getOldLevel();
        // Row from vertical travel: old level plus rows moved plus rows stepped by moveLevel,
        // clamped to 0..MAX_LEVEL, then one more if the remainder passes half a row. With 90 px
        // rows, old level 1 and 140 px down, 1 + 1.55 truncates to 2, and 140 % 90 = 50 > 45 makes
        // it 3.
        level = Math.min(MAX_LEVEL, (int) Math.max(0, (mMoveY / PIP_HEIGHT) + (level + mLevelMoveY)));
        if (mMoveY % PIP_HEIGHT > (float) PIP_HEIGHT / 2) {
            level++;
        }
        // Single-row mode keeps everything on row 0.
        if (!(isDeluxe || isPad)) {
            level = 0;
        }

        switch (mMoveStatue) {
            case MOVE_LEFT:
                // Left edge: start moves by off but stays at least 100 ms before end, not past the
                // duration and not below 0, then not below the item's getTimeMin.
                start = limitStart(dataInfo, Math.max(Math.min(start + off, Math.min(end - TRIM_TIME_MIN, mListener.getDuration())), 0));
                break;
            case MOVE_RIGHT:
                // Right edge: end stays at least 100 ms after start and within mMaxTime, then
                // under getTimeMax when that is positive.
                end = Math.max(start + TRIM_TIME_MIN, Math.min(end + off, mMaxTime));
                end = limitEnd(dataInfo, end);

                break;
            case MOVE_LONG:
                // A whole drag keeps the length: reaching 0 or mMaxTime pins that edge and sets
                // the other edge from the length.
                int time = info.getTime();
                start = Math.max(start + off, 0);

                end = Math.min(end + off, mMaxTime);
                if (start <= 0) {
                    start = 0;
                    end = start + time;
                } else if (end >= mMaxTime) {
                    end = mMaxTime;
                    start = end - time;
                }

                // The first time the finger enters a row-change strip, stepping starts after 100
                // ms.
                if (mMoveLevel && !mMoveLeveling) {
                    mMoveLeveling = true;
                    mHandler.removeMessages(LEVEL_MOVE);
                    mHandler.sendEmptyMessageDelayed(LEVEL_MOVE, 100);
                }
                break;
        }

        if (isDeluxe || isPad) {
            // Keeps the row within the three visible ones; for example, with 90 px rows and
            // mStartY 90, levels below 1 rise to 1 and levels above 3 fall to 3.
            while (level * PIP_HEIGHT < mStartY) {
                level++;
            }

            while ((level + 1) * PIP_HEIGHT > mStartY + PIP_HEIGHT * 3) {
                level--;
            }

            // Moving up from a deeper row clears the max-level notice.
            if (dataInfo.getLevel() > level) {
                mListener.maxLevel(false);
            }
            info.setLevel(level);
        }

        // Same-row collisions push the edges out of neighbours; outs also carries the pixel edges
        // used for the rect.
        int[] outs = judgmentCorrect(false, mIndex, start, end);
        start = outs[0];
        end = outs[1];
        info.setTimeLine(start, end);
        if (mMoveStatue == MOVE_LEFT) {
            // A collage dragged by its left edge gets the new left pixel as its image trim
            // distance.
            if (info instanceof TimeDataCollage) {
                ((TimeDataCollage) info).setImageTrimDistance(outs[2]);
            }
        }
        info.setShowRectF(outs[2], level * PIP_HEIGHT, outs[3], (level + 1) * PIP_HEIGHT);
        // Snapping runs last and may adjust times and rect again.
        correction(dataInfo);
        // Single-row mode shows trim feedback through onChangeTrim(true).
        if (!(isDeluxe || isPad) && mListener != null)
            mListener.onChangeTrim(true);
    }

    /**
     * Floors start at the item's getTimeMin; reaching the floor stops auto-scroll.
     */
    private int limitStart(TimeDataInfo dataInfo, int start) {
        int min = dataInfo.getTimeMin();
        if (min >= start) {
            start = min;
            mFastIng = false;

        }
        return start;
    }

    /**
     * Caps end at getTimeMax when it is positive; 0 or less means no cap. Reaching the cap stops
     * auto-scroll.
     */
    private int limitEnd(TimeDataInfo dataInfo, int end) {
        int max = dataInfo.getTimeMax();
        if (max > 0 && max <= end) {
            end = max;
            mFastIng = false;
        }
        return end;
    }

    /**
     * Finds the free gap around the item on its row: start is the latest end among items that end
     * before it begins (0 if none), end is the earliest start among items that start at or after
     * its end (defaultEnd if none). For row items at 0..1000 and 3000..4000, an item at 1500..2500
     * and defaultEnd 10000, the result is {1000, 3000}. The item itself matches neither test
     * unless its length is 0.
     */
    public int[] getNear(int index, int defaultEnd) {
        int start = 0;
        int end = defaultEnd;
        TimeDataInfo curInfo = getDataInfo(index);
        int curLeft = curInfo.getTimelineStart();
        int curRight = curInfo.getTimelineEnd();
        int level = curInfo.getLevel();
        for (int i = 0; i < mDataInfoList.size(); i++) {
            TimeDataInfo dataInfo = mDataInfoList.get(i);
            if ((dataInfo.getLevel() == level || dataInfo == curInfo)) {
                int left = dataInfo.getTimelineStart();
                int right = dataInfo.getTimelineEnd();

                if (right < curLeft) {
                    start = Math.max(start, right);
                }

                if (left >= curRight) {
                    end = Math.min(left, end);
                }
            }
        }

        return new int[]{start, end};
    }

    /**
     * 同层避让，返回 {start, end, left, right}
     *
     * @param dir
     * @param index
     * @param start
     * @param end
     * @return
     */

    public int[] judgmentCorrect(boolean dir, int index, int start, int end) {
        // Runs only in multi-row mode and not during whole drags, checking each other item on the
        // same row against the pixel span. A left edge inside a neighbour moves to the neighbour's
        // right; a right edge inside moves to its left; a neighbour wholly inside is passed by the
        // left edge on left trims or when dir is set, otherwise by the right edge. For example, a
        // neighbour at 400..600 px and a span of 500..900 px make left 600.
        int left = calculationWidth(start);
        int right = calculationWidth(end);
        if (isDeluxe || isPad) {
            if (mMoveStatue != MOVE_LONG && index >= 0 && index < mDataInfoList.size()) {
                TimeDataInfo curInfo = getDataInfo(index);
                for (int i = 0; i < mDataInfoList.size(); i++) {
                    TimeDataInfo dataInfo = getDataInfo(i);
                    if (i != index && dataInfo.getLevel() == curInfo.getLevel()) {
                        RectF rectF = dataInfo.getShowRectF();
                        if (rectF.right > left && left > rectF.left) {
                            left = (int) (rectF.right);
                            start = calculationTime(left);
                        } else if (rectF.left < right && rectF.right > right) {
                            right = (int) (rectF.left);
                            end = calculationTime(right);
                        } else if (rectF.left >= left && rectF.right <= right) {
                            if (mMoveStatue == MOVE_LEFT || dir) {
                                left = (int) (rectF.right);
                                start = calculationTime(left);
                            } else {
                                right = (int) (rectF.left);
                                end = calculationTime(right);
                            }
                        }
                    }
                }
            }
        }
        return new int[]{start, end, left, right};
    }

    /**
     * Snaps the held item's edges to nearby times within CORRECTION_TIME (100 ms), comparing with
     * info, the copy from before this step. The first match wins, in this order: playhead (skipped
     * during auto-scroll), 0 or the duration, same-row neighbours, edges of items on other rows,
     * then scene boundaries. It vibrates only when the previous position was outside the snap
     * range, which marks entering a snap; whole drags move both edges by the item's length.
     */
    private void correction(TimeDataInfo info) {
        if (mIndex < 0 || mIndex >= mDataInfoList.size()) {
            return;
        }
        TimeDataInfo dataInfo = null;
        if (isDeluxe || isPad)
            dataInfo = getDataInfo(mIndex);
        else
            dataInfo = mTimeDataInfo;

        RectF rectF = dataInfo.getShowRectF();
        int current = mListener.getCurrentPosition();
        int duration = mListener.getDuration();
        int start = dataInfo.getTimelineStart();
        int end = dataInfo.getTimelineEnd();
        int oldStart = info.getTimelineStart();
        int oldEnd = info.getTimelineEnd();

        // No snapping when the playhead or the duration already lies exactly on an edge.
        if (current == start || current == end || duration == start || duration == end) {
            return;
        }
        switch (mMoveStatue) {
            case MOVE_LEFT:

                // For example, with the playhead at 5000 and start at 5060, start snaps to 5000,
                // with a vibration if the previous start was 5200.
                if (Math.abs(current - start) < CORRECTION_TIME && !mIsFastMove) {
                    if (Math.abs(current - oldStart) > CORRECTION_TIME) {
                        vibration();
                    }
                    dataInfo.setTimelineStart(current);
                    rectF.left = calculationWidth(dataInfo.getTimelineStart());
                    return;
                } else if (start < CORRECTION_TIME) {
                    if (oldStart > CORRECTION_TIME) {
                        vibration();
                    }
                    dataInfo.setTimelineStart(0);
                    rectF.left = calculationWidth(dataInfo.getTimelineStart());
                    return;
                }
                break;
            case MOVE_RIGHT:
                if (Math.abs(current - end) < CORRECTION_TIME && !mIsFastMove) {
                    if (Math.abs(current - oldEnd) > CORRECTION_TIME) {
                        vibration();
                    }

                    dataInfo.setTimelineEnd(current);
                    rectF.right = calculationWidth(dataInfo.getTimelineEnd());
                    return;
                } else if (Math.abs(duration - end) < CORRECTION_TIME) {
                    if (Math.abs(duration - oldEnd) > CORRECTION_TIME) {
                        vibration();
                    }
                    dataInfo.setTimelineEnd(duration);
                    rectF.right = calculationWidth(dataInfo.getTimelineEnd());
                    return;
                }
                break;
            case MOVE_LONG:
                if (!mIsFastMove) {
                    if (Math.abs(current - start) < CORRECTION_TIME) {
                        if (Math.abs(current - oldStart) > CORRECTION_TIME) {
                            vibration();
                        }
                        int time = dataInfo.getTime();
                        dataInfo.setTimelineStart(current);
                        dataInfo.setTimelineEnd(current + time);
                        rectF.left = calculationWidth(dataInfo.getTimelineStart());
                        rectF.right = calculationWidth(dataInfo.getTimelineEnd());
                        return;
                    } else if (Math.abs(current - end) < CORRECTION_TIME) {
                        if (Math.abs(current - oldEnd) > CORRECTION_TIME) {
                            vibration();
                        }
                        int time = dataInfo.getTime();
                        dataInfo.setTimelineEnd(current);
                        dataInfo.setTimelineStart(current - time);
                        rectF.left = calculationWidth(dataInfo.getTimelineStart());
                        rectF.right = calculationWidth(dataInfo.getTimelineEnd());
                        return;
                    }
                }
                if (Math.abs(duration - end) < CORRECTION_TIME) {
                    if (Math.abs(duration - oldEnd) > CORRECTION_TIME) {
                        vibration();
                    }
                    dataInfo.setTimelineStart(duration - dataInfo.getTime());
                    dataInfo.setTimelineEnd(duration);
                    rectF.left = calculationWidth(dataInfo.getTimelineStart());
                    rectF.right = calculationWidth(dataInfo.getTimelineEnd());
                    return;
                } else if (start < CORRECTION_TIME) {
                    if (oldStart > CORRECTION_TIME) {
                        vibration();
                    }
                    int time = dataInfo.getTime();
                    dataInfo.setTimelineStart(0);
                    dataInfo.setTimelineEnd(time);
                    rectF.left = calculationWidth(dataInfo.getTimelineStart());
                    rectF.right = calculationWidth(dataInfo.getTimelineEnd());
                    return;
                }

                break;
        }

        // Neighbours on the same row: a left edge snaps to a neighbour's end, a right edge to a
        // neighbour's start, and a whole drag to either while keeping its length.
        for (int i = 0; i < mDataInfoList.size(); i++) {
            TimeDataInfo dInfo = getDataInfo(i);
            if (mIndex != i && dataInfo.getLevel() == dInfo.getLevel()) {
                switch (mMoveStatue) {
                    case MOVE_LEFT:
                        if (Math.abs(start - dInfo.getTimelineEnd()) < CORRECTION_TIME) {
                            if (Math.abs(oldStart - dInfo.getTimelineEnd()) >= CORRECTION_TIME) {
                                vibration();
                            }
                            dataInfo.setTimelineStart(dInfo.getTimelineEnd());
                            rectF.left = calculationWidth(dataInfo.getTimelineStart());
                            return;
                        }

                        break;
                    case MOVE_RIGHT:
                        if (Math.abs(dInfo.getTimelineStart() - end) < CORRECTION_TIME) {
                            if (Math.abs(dInfo.getTimelineStart() - oldEnd) >= CORRECTION_TIME) {
                                vibration();
                            }
                            dataInfo.setTimelineEnd(dInfo.getTimelineStart());
                            rectF.right = calculationWidth(dataInfo.getTimelineEnd());
                            return;
                        }

                        break;
                    case MOVE_LONG:
                        if (Math.abs(start - dInfo.getTimelineEnd()) < CORRECTION_TIME) {
                            if (Math.abs(oldStart - dInfo.getTimelineEnd()) >= CORRECTION_TIME) {
                                vibration();
                            }
                            int time = dataInfo.getTime();
                            dataInfo.setTimelineStart(dInfo.getTimelineEnd());
                            dataInfo.setTimelineEnd(dInfo.getTimelineEnd() + time);
                            rectF.left = calculationWidth(dataInfo.getTimelineStart());
                            rectF.right = calculationWidth(dataInfo.getTimelineEnd());
                            return;
                        } else if (Math.abs(dInfo.getTimelineStart() - end) < CORRECTION_TIME) {
                            if (Math.abs(dInfo.getTimelineStart() - oldEnd) >= CORRECTION_TIME) {
                                vibration();
                            }
                            int time = dataInfo.getTime();
                            dataInfo.setTimelineStart(dInfo.getTimelineStart() - time);
                            dataInfo.setTimelineEnd(dInfo.getTimelineStart());
                            rectF.left = calculationWidth(dataInfo.getTimelineStart());
                            rectF.right = calculationWidth(dataInfo.getTimelineEnd());
                            return;
                        }

                        break;
                }
            }
        }
        // Then the edges of items on other rows, through correctionLevel.
        for (int i = 0; i < mDataInfoList.size(); i++) {
            TimeDataInfo dInfo = getDataInfo(i);
            if (mIndex != i && dataInfo.getLevel() != dInfo.getLevel()) {
                if (correctionLevel(info, dInfo.getTimelineStart(), dInfo.getTimelineEnd())) {
                    return;
                }
            }
        }
        // Scene boundaries are cumulative durations: scenes of 2 s and 3 s give ranges 0..2000 and
        // 2000..5000, each passed to correctionLevel.
        int time = 0;
        {
            List<Scene> sceneList = mListener.getSceneList();
            for (int i = 0; i < sceneList.size(); i++) {
                Scene scene = sceneList.get(i);
                int left = time;
                time += Utils.s2ms(scene.getDuration());
                if (correctionLevel(info, left, time)) {
                    return;
                }
            }
        }

    }

    /**
     * 层级之间校准
     *
     * @param info
     * @param left
     * @param right
     * @return 是否校准
     */
    private boolean correctionLevel(TimeDataInfo info, int left, int right) {
        // Snaps the selected item to either end of left..right. A left trim moves its start, a
        // right trim its end, and a whole drag shifts by start or end onto either bound while
        // keeping its length. Returns true after the first snap, and vibrates only when info's
        // older value was at least 100 ms away.
        TimeDataInfo dataInfo = getDataInfo(mIndex);
        RectF rectF = dataInfo.getShowRectF();
        int start = dataInfo.getTimelineStart();
        int end = dataInfo.getTimelineEnd();
        int oldStart = info.getTimelineStart();
        int oldEnd = info.getTimelineEnd();
        switch (mMoveStatue) {
            case MOVE_LEFT:
                if (Math.abs(start - left) < CORRECTION_TIME) {
                    if (Math.abs(oldStart - left) >= CORRECTION_TIME) {
                        vibration();
                    }
                    dataInfo.setTimelineStart(left);
                    rectF.left = calculationWidth(dataInfo.getTimelineStart());
                    return true;
                } else if (Math.abs(start - right) < CORRECTION_TIME) {
                    if (Math.abs(oldStart - right) >= CORRECTION_TIME) {
                        vibration();
                    }
                    dataInfo.setTimelineStart(right);
                    rectF.left = calculationWidth(dataInfo.getTimelineStart());
                    return true;
                }
                break;
            case MOVE_RIGHT:
                if (Math.abs(end - right) < CORRECTION_TIME) {
                    if (Math.abs(oldEnd - right) >= CORRECTION_TIME) {
                        vibration();
                    }
                    dataInfo.setTimelineEnd(right);
                    rectF.right = calculationWidth(dataInfo.getTimelineEnd());
                    return true;
                } else if (Math.abs(end - left) < CORRECTION_TIME) {
                    if (Math.abs(oldEnd - left) >= CORRECTION_TIME) {
                        vibration();
                    }
                    dataInfo.setTimelineEnd(left);
                    rectF.right = calculationWidth(dataInfo.getTimelineEnd());
                    return true;
                }
                break;
            case MOVE_LONG:
                if (Math.abs(start - left) < CORRECTION_TIME) {
                    if (Math.abs(oldStart - left) >= CORRECTION_TIME) {
                        vibration();
                    }
                    int time = dataInfo.getTime();
                    dataInfo.setTimelineStart(left);
                    dataInfo.setTimelineEnd(left + time);
                    rectF.left = calculationWidth(dataInfo.getTimelineStart());
                    rectF.right = calculationWidth(dataInfo.getTimelineEnd());
                    return true;
                } else if (Math.abs(end - right) < CORRECTION_TIME) {
                    if (Math.abs(oldEnd - right) >= CORRECTION_TIME) {
                        vibration();
                    }
                    dataInfo.setTimelineStart(right - dataInfo.getTime());
                    dataInfo.setTimelineEnd(right);
                    rectF.left = calculationWidth(dataInfo.getTimelineStart());
                    rectF.right = calculationWidth(dataInfo.getTimelineEnd());
                    return true;
                } else if (Math.abs(start - right) < CORRECTION_TIME) {
                    if (Math.abs(oldStart - right) >= CORRECTION_TIME) {
                        vibration();
                    }
                    int time = dataInfo.getTime();
                    dataInfo.setTimelineStart(right);
                    dataInfo.setTimelineEnd(right + time);
                    rectF.left = calculationWidth(dataInfo.getTimelineStart());
                    rectF.right = calculationWidth(dataInfo.getTimelineEnd());
                    return true;
                } else if (Math.abs(end - left) < CORRECTION_TIME) {
                    if (Math.abs(oldEnd - left) >= CORRECTION_TIME) {
                        vibration();
                    }
                    dataInfo.setTimelineStart(left - dataInfo.getTime());
                    dataInfo.setTimelineEnd(left);
                    rectF.left = calculationWidth(dataInfo.getTimelineStart());
                    rectF.right = calculationWidth(dataInfo.getTimelineEnd());
                    return true;
                }
                break;
        }
        return false;
    }

    private void moveLevel() {
        // Runs from LEVEL_MOVE while the finger holds in a row-change strip. It scrolls one row up
        // or down, counts that in mLevelMoveY for changeTrim and moves the item one row; going
        // down stops at mLevel + 1, one row past the deepest used, and going up stops when already
        // at the top.
        if (mIndex < 0 || mIndex >= mDataInfoList.size() || !mMoveLeveling) {
            return;
        }

        TimeDataInfo dataInfo = getDataInfo(mIndex);
        int level = dataInfo.getLevel();
        // At the extra row below the deepest one there is no further step down.
        if (level >= mLevel + 1 && !mUpLevel) {
            return;
        }

        if (mUpLevel) {
            if (mStartY <= 0) {
                return;
            }
            setStartY(Math.max(0, mStartY - PIP_HEIGHT));

            mLevelMoveY--;
            level--;
            level = Math.max(0, level);


        } else {
            setStartY(mStartY + PIP_HEIGHT);
            mLevelMoveY++;
            level++;
            // Past the limit the row is capped and the scroll step is undone, while mLevelMoveY
            // keeps its increment.
            if (level > mLevel + 1) {
                level = mLevel + 1;
                setStartY(mStartY - PIP_HEIGHT);
            }
        }
        // Clamps to the three visible rows, as in changeTrim.
        while (level * PIP_HEIGHT < mStartY) {
            level++;
        }

        while ((level + 1) * PIP_HEIGHT > mStartY + PIP_HEIGHT * 3) {
            level--;
        }
        dataInfo.setLevel(level);
        RectF rectF = dataInfo.getShowRectF();
        dataInfo.setShowRectF(rectF.left, level * PIP_HEIGHT, rectF.right, (level + 1) * PIP_HEIGHT);
        vibration();
        invalidate();
    }

    /**
     * Forwards to the listener if one is set.
     */
    private void saveDraft(int type) {
        if (mListener != null)
            mListener.saveDraft(type);
    }

    private void saveStep(int type) {
        if (mListener != null)
            mListener.saveStep(type);
    }

    /**
     * Scrolls so the given row is the top visible one, limited to 0..mLevel-2; with the minimum
     * mLevel of 2 this always means the top.
     */
    private void moveLevel(int level) {
        if (level > mLevel - 2) {
            level = mLevel - 2;

        } else if (level < 0) {
            level = 0;
        }

        setStartY(level * PIP_HEIGHT);
        invalidate();
    }

    /**
     * Commits a trim. An overlap on the row reverts it, as in onOverallMove; otherwise the step is
     * saved, then apply(false) commits and a draft is saved.
     */
    private void onTrimMove(TimeDataInfo info) {
        RectF rectF = info.getShowRectF();
        if (overlapping(rectF.left, rectF.right, rectF.top) && (isDeluxe || isPad)) {
            info.restore();
            info.setShowRectF(mTempRect);
        } else {
            saveStep(info.getType());

            // A collage whose media has a source, and which FastFrameInterpolationHelper can
            // restore, loses its interpolation: it is removed, given the restored media,
            // re-inserted into the editor, and a toast is shown.
            if (info instanceof TimeDataCollage) {
                CollageInfo collageInfo = ((TimeDataCollage) info).getCollageInfo();
                MediaObject collageMediaObject = collageInfo.getMediaObject();
                if (VideoObHelper.initVideoOb(collageMediaObject).getSrcMedia() != null) {
                    MediaObject restore = FastFrameInterpolationHelper.restore(getContext(), collageMediaObject);
                    if (restore != null) {
                        //取消补帧，更新数据
                        DataManager.removeCollage(mListener.getEditorVideo(), collageInfo, false);
                        collageInfo.setMedia(restore, collageInfo.getThumbPath());
                        DataManager.upInsertCollage(mListener.getEditorVideo(), collageInfo);
                        Utils.autoToastNormal(getContext(), R.string.vemultitrack_cancel_fast_frame_interpolation_toast);
                    }
                }
            }
            info.apply(false);
            saveDraft(info.getType());
        }
    }

    /**
     * Gesture callbacks from mGestureDetector, which receives each single-pointer event before
     * onTouchEvent handles it.
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            // A long press that is not on a handle selects the item under the finger, with y
            // shifted by mStartY into content space, and starts a whole-item drag. If no item is
            // hit, an existing selection is dragged instead.
            if (mMoveStatue == MOVE_NO) {
                // True only when nothing was selected before, so onActionUp clears the selection
                // again.
                boolean longPress = mIndex == -1;
                int rawX = (int) e.getX();
                int rawY = (int) e.getY();
                int i = 0;
                for (; i < mDataInfoList.size(); i++) {
                    RectF rectF = mDataInfoList.get(i).getShowRectF();
                    if (rectF.contains(rawX, rawY + mStartY)) {
                        setSelect(i);
                        break;
                    }
                }

                if (mIndex != -1) {
                    mMoveLeft = false;
                    mMoveRight = false;
                    mLongPress = longPress;
                    mMoveStatue = MOVE_LONG;
                    mDataInfoList.get(mIndex).setMoveStatue(mMoveStatue);
                    // Saved so that an overlapping drop can restore it.
                    mTempRect.set(mDataInfoList.get(mIndex).getShowRectF());
                    vibration();
                    invalidate();
                }
            }
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            //双击选中
            if (mIndex < 0 || mIndex >= mDataInfoList.size()) {
                // With no selection, a double tap acts as a single tap.
                onSingleTapConfirmed(e);
            } else {
                TimeDataInfo dataInfo = mDataInfoList.get(mIndex);
                // On the selected item, the playhead is moved 50 ms inside it if it is outside,
                // then the item is opened for editing.
                if (dataInfo.getShowRectF().contains(e.getX(), e.getY() + mStartY)) {
                    if (mListener.getCurrentPosition() < dataInfo.getTimelineStart()) {
                        mListener.onSeekTo(dataInfo.getTimelineStart() + 50, true);
                    } else if (mListener.getCurrentPosition() > dataInfo.getTimelineEnd()) {
                        mListener.onSeekTo(dataInfo.getTimelineEnd() - 50, true);
                    }
                    mListener.onEdit(dataInfo);
                } else {
                    onSingleTapConfirmed(e);
                }
            }
            return true;

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Keyframe taps on the selected item come first: the playhead seeks there, and the
            // scroll view moves to that time's pixel offset, which needs no half-screen term
            // because time 0 sits at the centre.
            int type = 0;
            int rawX = (int) e.getX();
            int rawY = (int) e.getY();
            int temp = mIndex;

            if (mIndex >= 0 && mIndex < mDataInfoList.size()) {
                int value = mDataInfoList.get(mIndex).onClickKeyframe(rawX, rawY);
                if (value >= 0) {
                    mListener.onSeekTo(value, false);
                    int move = (int) ((value * 1F / Utils.s2ms(ITEM_TIME)) * THUMB_WIDTH);
                    mListener.getScroll().smoothScrollTo(move, 0);
                    return true;
                }
            }


            if (isDeluxe || isPad) {
                // Taps on a handle change nothing.
                if (isContains(rawX, rawY, mLeftRect) || isContains(rawX, rawY, mRightRect)) {
                    invalidate();
                    return true;
                }
                int i = 0;
                for (; i < mDataInfoList.size(); i++) {
                    RectF rectF = mDataInfoList.get(i).getShowRectF();
                    // Tapping an item selects it; tapping the selected one deselects it, except on
                    // pad.
                    if (rectF.contains(rawX, rawY + mStartY)) {
                        if (mIndex == i) {
                            if (isPad)
                                return true;
                            setSelect(-1);
                        } else
                            setSelect(i);
                        break;
                    }
                }
                // Tapping empty space clears the selection.
                if (mIndex != -1 && i == mDataInfoList.size()) {
                    setSelect(-1);
                }

                // Reports the new index with its type; after a deselection it reports the type of
                // the item that was selected before, or 0 if none.
                mListener.onIndex(mIndex, mIndex == -1 ? (temp >= 0 && temp < mDataInfoList.size() ? mDataInfoList.get(temp).getType() : type) : mDataInfoList.get(mIndex).getType(), -1);
            }
            invalidate();
            return true;
        }
    }

    /**
     * Short 40 ms buzz, at most one per 600 ms. When it fires, or no vibrator exists, it also
     * stops auto-scroll, so a snap halts FAST_MOVE.
     */
    private void vibration() {
        if (System.currentTimeMillis() - mVibrationTime < 600) {
            return;
        }

        mVibrationTime = System.currentTimeMillis();
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            mFastIng = false;
            return;
        }
        // VibrationEffect needs API 26; older versions use the duration-only call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(40);
        }
        mFastIng = false;
    }

    /**
     * Hit test with 15 px of horizontal slop and none vertically, used for the handles.
     */
    private boolean isContains(float x, float y, RectF rectF) {
        int i = 15;
        boolean result = rectF.left - i < x && rectF.right + i > x && rectF.top < y && rectF.bottom > y;
        return result;
    }

    /**
     * Message loop on the looper of the thread that created the view, driving auto-scroll, row
     * stepping and the slide animation.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == FAST_MOVE) {
                if (!mFastIng) {
                    return false;
                }
                // Each FAST_MOVE adds 40 px times speed to the travel, so speed 0.5 adds 20 px per
                // message; the loop stops if the scroll target would fall below 0.
                mMoveX += 40 * mSpeed;
                if (mScrollTo + mMoveX - mFastTemp < 0) {
                    return false;
                }

                if (mIndex < 0 || mIndex >= mDataInfoList.size()) {
                    return false;
                }
                changeTrim();
                invalidate();
                // Stops at limits: length at 100 ms, end at 0 or mMaxTime, or a whole drag
                // touching 0 or mMaxTime. Otherwise it scrolls to the down-time scroll plus travel
                // minus raw finger travel, seeks to the scroll progress and posts again at once.
                if (mFastIng && mAllowFastMove) {
                    TimeDataInfo info = null;
                    if (isDeluxe || isPad)
                        info = getDataInfo(mIndex);
                    else
                        info = mTimeDataInfo;
                    if (mMoveStatue == MOVE_LEFT) {
                        if (info.getTime() <= TRIM_TIME_MIN || info.getTimelineEnd() <= 0) {
                            return false;
                        }
                    } else if (mMoveStatue == MOVE_RIGHT) {
                        if (info.getTime() <= TRIM_TIME_MIN || info.getTimelineEnd() >= mMaxTime) {
                            return false;
                        }
                    } else if (mMoveStatue == MOVE_LONG) {
                        if (info.getTimelineStart() <= 0 || info.getTimelineEnd() >= mMaxTime) {
                            return false;
                        }
                    }
                    mIsFastMove = true;

                    mListener.getScroll().appScrollTo((int) (mScrollTo + mMoveX - mFastTemp), true);
                    mListener.onSeekTo(mListener.getScroll().getProgress(), false);
                    mHandler.removeMessages(FAST_MOVE);
                    mHandler.sendEmptyMessage(FAST_MOVE);
                } else {
                    mAllowFastMove = true;
                }
            } else if (msg.what == LEVEL_MOVE) {
                // LEVEL_MOVE steps one row in multi-row mode, then repeats every 800 ms until the
                // item reaches mLevel + 1, where the listener is told the limit is reached.
                if (!mMoveLeveling) {
                    return false;
                }
                if (isDeluxe || isPad)
                    moveLevel();
                if (mIndex < 0 || mIndex >= mDataInfoList.size() || !mMoveLeveling) {
                    return false;
                }

                if (getDataInfo(mIndex).getLevel() >= mLevel + 1) {
                    mListener.maxLevel(true);
                    return false;
                } else {
                    mListener.maxLevel(false);
                }
                mHandler.removeMessages(LEVEL_MOVE);
                mHandler.sendEmptyMessageDelayed(LEVEL_MOVE, 800);
            } else if (msg.what == SLIDE) {
                // SLIDE runs the scroll animation for the row recorded in start.
                onSlide(slideY);
            }
            return false;
        }
    });
    private Context mContext;
    /**
     * Touch down position in view coordinates.
     */
    private float mDownX, mDownY;
    /**
     * Down time, used for the 500 ms handoff to the scroll view.
     */
    private long mDownTime = 0;
    //TimeLine长度
    private int mScreenWidth;
    /**
     * Horizontal travel since down, also grown by FAST_MOVE; changeTrim converts it to ms.
     */
    private float mMoveX = 0;
    /**
     * Vertical travel since down during a whole drag.
     */
    private float mMoveY = 0;

    // 检测是否长按、滑动
    private GestureDetector mGestureDetector;
    // 当前操作移动状态
    private int mMoveStatue = MOVE_NO;
    // 是否改变了TrIm
    private boolean mChange = false;
    // 是否移动Y
    private boolean mIsMoveY = false;
    /**
     * Whether the held item currently allows movement.
     */
    private boolean mIsCanMove = false;

    /**
     * Which handle is held; this picks the pressed bitmaps in single-row mode.
     */
    private boolean mMoveLeft = false;
    private boolean mMoveRight = false;
    /**
     * Time of the last vibration, for the 600 ms throttle.
     */
    private long mVibrationTime = 0;
    /**
     * Set once the finger enters the outer edge strip; it arms the speed calculation.
     */
    private boolean mTriggerFast = false;
    /**
     * Set when FAST_MOVE actually scrolled; it turns off playhead snapping and changes what onUp
     * receives.
     */
    private boolean mIsFastMove = false;
    /**
     * Auto-scroll speed: negative to the left, positive to the right, 0 when idle.
     */
    private float mSpeed = 0;
    /**
     * Whether the FAST_MOVE loop is running.
     */
    private boolean mFastIng = false;
    /**
     * Scroll view's x at touch down.
     */
    private int mScrollTo = 0;
    private float mFastTemp = 0;
    /**
     * Normal and pressed handle bitmaps for single-row mode.
     */
    private Bitmap leftN;
    private Bitmap leftP;
    private Bitmap rightN;
    private Bitmap rightP;
    /**
     * The item shown and edited in single-row mode; multi-row paths use mIndex instead.
     */
    private TimeDataInfo mTimeDataInfo;


}
