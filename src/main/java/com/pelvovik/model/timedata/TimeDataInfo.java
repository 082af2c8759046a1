/*
 * Base model for one bar on an editing timeline. It keeps the bar's working timeline range, level,
 * name, color and bitmap, and paints the bar onto a canvas. onDraw skips bars far from the
 * listener's current position and computes mDrawRectF from the show rectangle set by the caller.
 * It then fills the background, clips to that rectangle and hands off to the subclass's onDrawData
 * and onDrawOther, which can reuse drawName, drawBitmap, drawFrame and drawKeyframeItem. Keyframe
 * rectangles recorded while drawing are later matched against touches by onClickKeyframe.
 */
package com.pelvovik.model.timedata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.TimeDataListener;
import com.pelvovik.model.GraffitiInfo;
import com.dalrivio.publik.ui.editNew.KeyframeInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.ui.edit.helper.BitmapCache;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.PaintUtils;

import java.util.ArrayList;

public abstract class TimeDataInfo<T> {
    private static final String TAG = "TimeDataInfo";
    /**
     * Touch states passed to setTouchStatue; UP is left at the int default of 0.
     */
    public static int TOUCH_STATUE_UP;
    public static int TOUCH_STATUE_DOWN=1;
    public static int TOUCH_STATUE_MOVE=2;
    public final static int DATA_SHRINK_LR=1;//左右收缩
    public final static int DATA_SHRINK_TB=4;//上下收缩
    /**
     * Tolerance for treating the current position as sitting on a keyframe, in the same units as
     * getCurrentPosition; it is static and every constructor reassigns it to 50.
     */
    static int KEYFRAME_RANGE;
    protected int mId;
    protected int mColor;
    protected int mHeight;
    protected int mWidth;
    protected String mName;
    protected String mToningName;
    protected Bitmap mBitmap;
    protected int mTime;
    protected int mIndex;
    protected int mType;
    protected int mLevel=-1;
    /**
     * Working range the bar is drawn with; it can differ from the data's stored range until a
     * subclass's apply writes it back or restore reloads it.
     */
    private int mTimelineStart = 0;
    private int mTimelineEnd = 0;

    /**
     * Vertical scroll offset: subtracted from the show rectangle in pad or deluxe layouts, and
     * added to the touch y in onClickKeyframe.
     */
    private int mStartY=0;
    boolean mSelected = false;
    /**
     * Bounds assigned by the caller; drawData insets them into mDrawRectF, which bounds the
     * background, the clip and all later drawing.
     */
    private final RectF mShowRectF = new RectF();
    protected RectF mDrawRectF = new RectF();
    protected final Rect mTextRect = new Rect();
    private final Rect mBitmapRect = new Rect();
    /**
     * Keyframe hit rectangles in draw order; drawKeyframeItem refills them by index, so entries
     * are reused across frames rather than reallocated.
     */
    private final ArrayList<KeyframeInfo> mKeyframeInfos = new ArrayList<>();
    private final RectF mKeyRectF = new RectF();
    /**
     * Rectangle of the keyframe under the current position in the last draw; a zero width means
     * there is none, which is what isSelectKey tests.
     */
    RectF mCurrentKeyRectF = new RectF();


    Paint mDataPaint;
    private Paint mPaint;
    private Bitmap mKeySelectBmp, mKeyBmp,mVolumeBmp;
    /**
     * Half of the keyframe bitmap's size, used as the distance from a marker's center to each
     * edge.
     */
    private int mKeyWidth, mKeyHeight;

    protected Context mContext;
    protected TimeDataListener<T> mListener;
    int mScreenWidth;
    int mTouchStatue=TOUCH_STATUE_UP;
    int mMoveStatue=0;

    public TimeDataInfo(Context context) {
        this(context, true);
    }
    protected boolean mIsExtractWord=false;
    protected boolean mIsSelect=false;

    public boolean isIsSelect() {
        return mIsSelect;
    }

    public void setIsSelect(boolean select) {
        mIsSelect = select;
    }

    public boolean getIsExtractWord() {
        return mIsExtractWord;
    }

    public void setIsExtractWord(boolean extractWord) {
        mIsExtractWord = extractWord;
    }
    public boolean isSelectKey(){
        return mCurrentKeyRectF.width() > 0;
    }


    /**
     * Color resource resolved lazily from mType by initColor; 0 means not resolved yet or no
     * mapping.
     */
    private int colorId;
    public TimeDataInfo(Context context, boolean isInit) {
        mContext = context;
        final DisplayMetrics dm = CoreUtils.getMetrics(mContext);
        // On pad layouts the side edit menu takes part of the display, so the width used to center
        // keyframes excludes it.
        if (SdkEntry.getSdkService().getUIConfig().isPad())
            mScreenWidth = dm.widthPixels - EditValueUtils.EDIT_MENU_WIDTH;
        else
            mScreenWidth = dm.widthPixels;
        // With isInit false the paints and keyframe bitmaps stay null, so such an instance cannot
        // run the drawing methods.
        if (isInit) {
            mDataPaint = new Paint();
            mDataPaint.setStrokeWidth(1);
            mDataPaint.setAntiAlias(true);
            mDataPaint.setStyle(Paint.Style.FILL);
            mDataPaint.setTextAlign(Paint.Align.CENTER);
            mDataPaint.setTextSize(CoreUtils.dip2px(mContext, 10));

            mPaint = new Paint();
            mPaint.setStrokeWidth(1);
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(CoreUtils.dip2px(mContext, 10));

            mKeySelectBmp = BitmapCache.getInstance().initBmp(mContext, R.drawable.ic_keyframe_p);
            mKeyBmp = BitmapCache.getInstance().initBmp(mContext, R.drawable.ic_keyframe_n);
            mKeyWidth = mKeySelectBmp.getWidth() / 2;
            mKeyHeight = mKeySelectBmp.getHeight() / 2;
        }
        KEYFRAME_RANGE= 50;
    }

    public void setStartY(int startY) {
        mStartY = startY;
    }

    public final static int OFFSET_DURATION = 25 * 1000;
    /**
     * Widens the visibility test in onDraw by 25000 times ITEM_TIME. For example, if ITEM_TIME
     * were 1, a bar spanning 100000 to 120000 is skipped while the position is below 75000.
     */
    public static int getOffset() {//偏移值，用于扩大可见范围的判断
        return (int)(OFFSET_DURATION * EditValueUtils.ITEM_TIME);
    }

    public void setSelected(boolean isSelected) {
        this.mSelected = isSelected;
    }

    public RectF getShowRectF() {
        return mShowRectF;
    }

    public void setShowRectF(RectF rectF) {
        // An empty rectangle is ignored so the previous bounds survive; the four-float overload
        // below has no such check.
        if (rectF.isEmpty()) {
            return;
        }
        this.mShowRectF.set(rectF);
    }

    public void setShowRectF(float left, float top, float right, float bottom) {
        this.mShowRectF.set(left, top, right, bottom);
    }

    public void onDraw(Canvas canvas, int width, int height) {
        mWidth = width;
        mHeight = height;
        int position = 0;
        // Without a listener the position stays 0, so only bars near the start of the timeline are
        // drawn.
        if (mListener != null)
            position = mListener.getCurrentPosition();
        int offset = getOffset();
        if (position -offset > getTimelineEnd() || getTimelineStart() > position +offset) {
            return;
        }
        // A layer is saved so that the clip set below is undone by restoreToCount and does not
        // carry over to other bars.
        int saveLayerAlpha = canvas.saveLayer(0, 0, mWidth, mHeight, mDataPaint, Canvas.ALL_SAVE_FLAG);
        // drawData must run first because it computes mDrawRectF, which the clip and the subclass
        // drawing depend on; its early returns only skip the background fill.
        drawData(canvas, mHeight);
        // 限定绘制区域
        canvas.clipRect(mDrawRectF);
        onDrawData(canvas);
        onDrawOther(canvas);
        canvas.restoreToCount(saveLayerAlpha);
    }

    public abstract void onDrawData(Canvas canvas);

    public abstract void onDrawOther(Canvas canvas);

    /**
     * Returns the time of the first recorded keyframe whose rectangle contains the touch point, or
     * -1 if none does; y is shifted by mStartY before the test.
     */
    public int onClickKeyframe(int x, int y){
       if (!mKeyframeInfos.isEmpty()){
           for (KeyframeInfo keyframeInfo : mKeyframeInfos) {
               if (keyframeInfo.getRectF().contains(x, y + mStartY)){
                   return keyframeInfo.getTime();
               }
           }
       }
        return -1;
    }

    /**
     *
     * @param canvas
     * @param bottom absolute 绝对
     */
    private void drawData(Canvas canvas, int bottom) {
        boolean pad = SdkEntry.getSdkService().getUIConfig().isPad();
        boolean mDeluxe = SdkEntry.getSdkService().getUIConfig().isDeluxe();
        // Pad and deluxe layouts shift the bar up by mStartY, inset it 4 px vertically and fill it
        // with mColor using rounded corners. Other layouts inset it 2 px, ignore mStartY, stretch
        // the bottom to bottom minus 4 and use a type-based color resource with square corners.
        if (mDeluxe || pad) {
            mDrawRectF.set(
                    mShowRectF.left + 1,
                    mShowRectF.top + 4 - mStartY,
                    mShowRectF.right - 1, mShowRectF.bottom - 4 -mStartY
            );
        } else {
            mDrawRectF.set(
                    mShowRectF.left + 1,
                    mShowRectF.top + 2,
                    mShowRectF.right - 1, mShowRectF.bottom -2
            );
        }
        // Bars scrolled fully above or below the canvas get no background.
        if (mDrawRectF.bottom <= 0){
            return;
        }
        if (mDrawRectF.top >= mHeight) {
            return;
        }
        if (mDeluxe || pad) {
            mDataPaint.setColor(mColor);
            canvas.drawRoundRect(mDrawRectF, 10, 10, mDataPaint);
        } else {
            mDrawRectF.bottom = bottom - 4;
            // The resource lookup runs once; when mType has no mapping, colorId stays 0, the
            // lookup repeats on each draw and the paint keeps whatever color it last had.
            if (colorId == 0) {
                initColor();
            }
            if (colorId != 0) {
                mDataPaint.setColor(getColor(colorId));
            }
            canvas.drawRoundRect(mDrawRectF, 0, 0, mDataPaint);
        }
    }

    //绘制关键帧
    protected void drawFrame(Canvas canvas) {
        // Sets only the vertical span of the marker, centered on the bar; drawKeyframeItem fills
        // in left and right, so this must run before it. Resetting every KeyframeInfo and the
        // current-key rectangle drops hits and the selection left from the previous frame.
        mKeyRectF.set(0, mDrawRectF.centerY() - mKeyHeight, 0, mDrawRectF.centerY() + mKeyHeight);
        for (KeyframeInfo keyframeInfo : mKeyframeInfos) {
            keyframeInfo.reset();
        }
        mCurrentKeyRectF.set(0, 0, 0, 0);
    }

    //文字、贴纸、特效名称
     void drawName(Canvas canvas) {
        int textBit = 0;
        // Sticker, word and MO data place their text near the bottom of the bar instead of near
        // its top.
        if (getData() instanceof StickerInfo || getData() instanceof WordInfoExt || getData() instanceof MOInfo) {
            textBit = 1;
        }
        // Three cases: the name only, the toning name only, or both joined by a bar character;
        // with neither set, nothing is drawn.
        if (!TextUtils.isEmpty(mName) && TextUtils.isEmpty(mToningName)) {
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            mPaint.getTextBounds(mName, 0, mName.length(), mTextRect);
            // Offset that centers the font's line box on a y value, so the text's vertical center
            // lands 30 px below the bar's top.
            float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

            float textX = mDrawRectF.left + 20;
            float textY = baseline + 30 + mDrawRectF.top;
            if (textBit != 0){
                int[] height = PaintUtils.getHeight(mPaint);
                // For bottom-placed text, the baseline sits height[1] plus 10 px above the bar's
                // bottom.
                textY = mDrawRectF.bottom - height[1] - 10;
            }
            mPaint.setColor(Color.WHITE);
            String showText = mName;
            // Text wider than the space from textX to 10 px short of the right edge is cut with an
            // ellipsis at the end.
            if (mTextRect.width() > mDrawRectF.right - textX - 10){
                //显示不下则裁剪
                // use original x,y as start point of painting
                showText = TextUtils.ellipsize(mName, new TextPaint(mPaint), mDrawRectF.right - textX - 10,
                        TextUtils.TruncateAt.END).toString();
            }
            canvas.drawText(showText, textX, textY, mPaint);
        } else if (TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mToningName)) {
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            mPaint.getTextBounds(mToningName, 0, mToningName.length(), mTextRect);
            float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

            float textX = mDrawRectF.left + 20;
            float textY = baseline + 30 + mDrawRectF.top;
            if (textBit != 0){
                int[] height = PaintUtils.getHeight(mPaint);
                textY = mDrawRectF.bottom - height[1] - 10;
            }
            mPaint.setColor(Color.WHITE);
            String showText = mToningName;
            if (mTextRect.width() > mDrawRectF.right - textX - 10){
                //显示不下则裁剪
                // use original x,y as start point of painting
                showText = TextUtils.ellipsize(mToningName, new TextPaint(mPaint), mDrawRectF.right - textX - 10,
                        TextUtils.TruncateAt.END).toString();
            }
            canvas.drawText(showText, textX, textY, mPaint);
        } else if (!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mToningName)) {
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            // Bounds are measured on the joined string, so the ellipsis check covers both names
            // together.
            mPaint.getTextBounds(mName +"|"+ mToningName, 0, (mName +"|"+ mToningName).length(), mTextRect);
            float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            float textX = mDrawRectF.left + 20;
            float textY = baseline + 30 + mDrawRectF.top;
            if (textBit != 0){
                int[] height = PaintUtils.getHeight(mPaint);
                textY = mDrawRectF.bottom - height[1] - 10;
            }
            mPaint.setColor(Color.WHITE);
            String showText = mName +"|"+ mToningName;
            if (mTextRect.width() > mDrawRectF.right - textX - 10){
                //显示不下则裁剪
                // use original x,y as start point of painting
                showText = TextUtils.ellipsize(showText, new TextPaint(mPaint), mDrawRectF.right - textX - 10,
                        TextUtils.TruncateAt.END).toString();
            }
            canvas.drawText(showText, textX, textY, mPaint);
        }
    }

    //贴纸、字幕、调节图标
    protected void drawBitmap(Canvas canvas) {
        // Skipped when no bitmap is set or it has been recycled.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            // The icon box runs from 20 px inside the left edge to a point one bar-height from it,
            // with 10 px margins top and bottom; a 60 px tall bar gives a 40 by 40 box, and the
            // bitmap is scaled to fill it.
            int left = (int) (mDrawRectF.left + 20);
            int top = (int) (mDrawRectF.top + 10);
            int right = (int) (mDrawRectF.left + mDrawRectF.height());
            int bottom = (int) (mDrawRectF.bottom - 10);
            mBitmapRect.set(left, top, right, bottom);

            canvas.drawBitmap(mBitmap, null, mBitmapRect, mDataPaint);
        }
    }

    private int getColor(int id) {
        return ContextCompat.getColor(mContext, id);
    }

    private int calculationWidth(int currentTime){
        // Converts a time to a pixel distance: the time divided by one thumbnail's length from
        // Utils.s2ms(ITEM_TIME), times THUMB_WIDTH. With a length of 1000 and 100 px thumbnails,
        // 2500 maps to 250 px; calculationTime is the inverse.
        int result = (int)((currentTime * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH));
        return result;
    }

    //绘制关键帧capture时间戳
    void drawKeyframeItem(Canvas canvas, int time, int index) {
        // Markers are placed from the horizontal center of the usable screen width.
        float x = mScreenWidth / 2f + calculationWidth(time);
        mKeyRectF.left = x - mKeyWidth;
        mKeyRectF.right = x + mKeyWidth;

        // Markers lying fully outside the bar are neither drawn nor recorded for hit testing.
        if (mKeyRectF.right < mDrawRectF.left || mKeyRectF.left > mDrawRectF.right) {
            return;
        }

        // Reuses the entry at this index when one exists, otherwise appends a new one.
        if (index >= mKeyframeInfos.size()){
            mKeyframeInfos.add(new KeyframeInfo(time, mKeyRectF));
        } else {
            mKeyframeInfos.get(index).upData(time, mKeyRectF);
        }

        // Requires a listener. A marker within KEYFRAME_RANGE of the current position is drawn
        // with the selected bitmap and becomes the current key.
        if (Math.abs(mListener.getCurrentPosition() - time) < KEYFRAME_RANGE) {
            mCurrentKeyRectF.set(mKeyRectF);
            canvas.drawBitmap(mKeySelectBmp, null, mKeyRectF, null);
        } else {
            canvas.drawBitmap(mKeyBmp, null, mKeyRectF, null);
        }
    }

    /**
     * Same tolerance test as the selected-marker check in drawKeyframeItem.
     */
    boolean judgeKey(int time, int currentTime) {
        return Math.abs(currentTime - time) < KEYFRAME_RANGE;
    }

    public void setTouchStatue(int touchStatue) {
        this.mTouchStatue = touchStatue;
    }
    public void setMoveStatue(int moveStatue) {
        this.mMoveStatue=moveStatue;
    }

    /**
     * 获取最小偏移时间
     */
    public int getTimeMin() {
        // This and the hooks below return neutral defaults that subclasses can override.
        return 0;
    }

    /**
     * 获取最大偏移时间 偏移时间的总长
     */
    public int getTimeMax() {
        return 0;
    }

    /**
     * 判断数据是否适合移动
     */
    public boolean isCanMove() {
        return true;
    }


    /**
     * 是否绘制拖动指示器
     */
    public boolean isDrawHand() {
        return true;
    }

    /**
     * 支持关键帧
     */
    public boolean isFreshKeyframe(int time) {
        return false;
    }

    /**
     * 当前条子是否更改了size 首先
     *
     * @return true 证明更改size后 需要进行聚集的刷新操作
     */
    public boolean isChangeWidth() {
        return false;
    }

    public abstract void setRealLevel(int level);

    public abstract T getData();

    /**
     * 复制
     */
    public abstract TimeDataInfo<T> copy();

    /**
     * 复制
     * <p>
     * 不管复制成功与否。数据必须还原
     * 有可能这里的逻辑内部有可能会进行apply操作。导致apply标识发生改变。|刷新预览
     */
    public abstract boolean onCopy(int maxEnd);

    public int delete() {
        // Notifies the listener, if one is set, with this bar's index; the base returns -1.
        if (mListener != null) {
            mListener.onDelete(mIndex);
        }
        return -1;
    }

    /**
     * 裁减
     * <p>
     * 不管成功与否。数据必须还原
     */
    public boolean split() {
        return false;
    }

    /**
     * 数据还原。左右裁剪时。不满足值会回调该用法。本方法控制逻辑还原data。但必须保持当前的选中状态不发生改变。
     */
    public abstract void restore() ;

    /**
     * 应用。
     *
     * @param ignorLevel true 表示当前层级应当根据当前所处坐标 自动计算
     *                   false 表示当前层级不需要改变
     */
    public abstract void apply(boolean ignorLevel) ;

    public abstract int getOldStart() ;

    public abstract int getOldEnd() ;

    public abstract int getOldLevel() ;

    public void setListener(TimeDataListener<T> listener) {
        this.mListener = listener;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }


    public int getTime() {
        return mTime;
    }

    public void setTime(int time) {
        this.mTime = time;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public int getType() {
        return mType;
    }

    int calculationTime(float x) {
        // Inverse of calculationWidth measured from the screen center; an x left of center clamps
        // to time 0.
        return (int)Math.max(((x - mScreenWidth / 2f) / EditValueUtils.THUMB_WIDTH * Utils.s2ms(EditValueUtils.ITEM_TIME)), 0);
    }

    public void setType(int type) {
        this.mType = type;
    }
    private void initColor() {
        // Maps type codes to color resources. Types 9 and 12 also depend on the data: type 9 casts
        // getData to MOInfo, so it requires MO data, and type 12 data of neither listed class
        // leaves colorId at 0.
        if(mType == 5){
            colorId = R.color.vemultitrack_pro_pip_light_color;
        }else if(mType == 3002 || mType == 3001){
            colorId = R.color.vemultitrack_pro_text_light_color;
        }else if(mType == 3003){
            colorId = R.color.vemultitrack_pro_caption_light_color;
        }else if(mType == 31){
            colorId = R.color.vemultitrack_pro_sticker_light_color;
        }else if(mType == 32|| mType == 33||
                mType == 34||mType == 300){
            colorId= R.color.vemultitrack_pro_music_light_color;
        }else if(mType == 6){
            colorId = R.color.vemultitrack_pro_effect_light_color;
        }else if( mType == 7){
            colorId = R.color.vemultitrack_pro_filter_light_color;
        }else if( mType == 16){
            colorId = R.color.vemultitrack_pro_particle_light_color;
        }else if( mType == 20){
            colorId = R.color.vemultitrack_pro_magnifier_light_color;
        }else if( mType == 999){
            colorId = R.color.vemultitrack_pro_watermark_light_color;
        }else if( mType == 9){
            if(((MOInfo)getData()).isMask()){
                colorId = R.color.vemultitrack_pro_mosaic_light_color;
            }else{
                colorId = R.color.vemultitrack_pro_gaussian_blur_light_color;
            }
        }else if( mType == 12){
            if(getData() instanceof GraffitiInfo){
                colorId = R.color.vemultitrack_pro_doodle_light_color;
            }else if(getData() instanceof DoodleInfo){
                colorId = R.color.vemultitrack_pro_graffiti_light_color;
            }
        }else if( mType == 35){
            colorId = R.color.vemultitrack_pro_tiaojie_light_color;
        }
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    /**
     * Keeps mTime equal to end minus start: setTimeLine(1000, 4000) gives 3000, and a later
     * setTimelineEnd(5000) gives 4000.
     */
    public void setTimeLine(int start, int end) {
        mTimelineStart = start;
        mTimelineEnd = end;
        mTime = end - start;
    }

    public int getTimelineStart() {
        return mTimelineStart;
    }

    public void setTimelineStart(int start) {
        mTimelineStart = start;
        mTime = mTimelineEnd - mTimelineStart;
    }

    public int getTimelineEnd() {
        return mTimelineEnd;
    }

    public void setTimelineEnd(int end) {
        mTimelineEnd = end;
        mTime = mTimelineEnd - mTimelineStart;
    }
}
