/*
 * Paints a horizontal strip of thumbnail frames for the first media item of a Scene, with a width
 * proportional to the scene duration. setScene or changeScene picks that media object, builds the
 * list of sample times (one per whole second plus a tail frame), and sets the layout size that
 * onMeasure then reports. startLoadPicture queues snapshot jobs for times near the drag position
 * on a prioritised thread pool. Each finished frame is stored in the shared ThumbNailCache under
 * an MD5 key of media path plus time, and a main-looper message then triggers a redraw. onDraw
 * tiles the cached frames, falls back to a kept frame or a placeholder, and clips the strip by the
 * head and tail margins that setNum chooses.
 */
package com.dalrivio.publik.ui.editNew;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.api.manager.ChangeLanguageHelper;
import com.dalrivio.publik.R;
import com.dalrivio.publik.model.CurveInfo;
import com.dalrivio.publik.model.VideoOb;
import com.dalrivio.publik.utils.cache.ThumbNailCache;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.EditValueUtils;
import com.rd.lib.utils.FileUtils;
import com.dalrivio.publik.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ThumbNailLineItemNew extends View {
    //通用变量
    public final static int MIN_DIFFERENCE = 100;

    /**
     * Static and shared by every instance; init overwrites it with (screen width / thumb width /
     * 2) + 2. For example, 1080 / 60 = 18, 18 / 2 = 9, 9 + 2 = 11. startLoadPicture multiplies it
     * by the speed to size the window of seconds it loads.
     */
    public static int NAIL_NUM = 6;// 便于每次渲染图片大小

    public static final int RADIUS = 5;// 圆角

    public final static int PADDING_LR = 6;// 外边距
    public final static int PADDING_TB = 10;
    public final static int TEXT_LR_DISTANCE = 20;// 时间控件间距
    public final static int UP_AND_DOWN = 18;// 上下两控件间距
    public final static int TOP_DISTANCE = 15;//顶部距离
    public static final int SHRINK_WIDTH = 6;
    public static final int TYPE_STANDARD = 0;

    private static final String TAG = ThumbNailLineItemNew.class.getSimpleName();

    //上下限缩放比例
    public static final float IMAGE_MAX = 30000.0f;
    /**
     * Margin in pixels that setNum assigns to mShrinkHead and mShrinkTail for items that are not
     * at either end of the strip.
     */
    private final int THUMB_ITEM = 6;//间距
    //是否禁音
    private boolean mIsMute = false;
    private boolean mIsSelect = false;
    private boolean mIsUpSelect = false;
    private boolean mIsHideKeyframe = false;
    //隐藏提示
    private boolean mIsEnding = false;
    //解码缓存
    private Bitmap mFixedInfo;
    //图片才会用到，裁剪的时候使用此变量
    private float mImageTrimDistance = 0;
    private float mTextHeight = 0;
    /**
     * Drag position in milliseconds relative to this item's start, since setPosition subtracts the
     * item's timeline offset. It is the centre of the drawing window and is compared against
     * keyframe times.
     */
    private int mPosition = 0;//拖动坐标
    private Context mContext;
    private int mThumbWidth;
    private int mThumbHeight;
    private int mScreenWidth = 0;
    private int mViewHeight;
    private int mViewWidth;
    private int mItemTime;
    private int mKeyHeight;
    private int mKeyWidth;
    private MediaObject mMediaObject;

    private Bitmap mDeleteBmp;
    private Bitmap mPlaceholderBmp;

    //禁音画笔
    private Paint mPaint;
    private Paint mTextPain;
    private Paint mBgPaint;
    private Paint mEndingText;
    //禁音位图
    private Bitmap mMuteBitmap;
    private Bitmap mKeyBmp;
    private Bitmap mKeySelectBmp;
    //优化计算屏幕宽时间等
    private final int[] mParams = new int[2];
    //时间用于绘制背景
    private final Rect mTimeRect = new Rect();
    //时间背景
    private final RectF mTimeBgRect = new RectF();
    private RectF mMuteRct;
    //绘制区域
    private final RectF mRectImage = new RectF();
    //显示区域
    private final Rect mRectShow = new Rect();
    //格式化时间
    private final DecimalFormat mDf = new DecimalFormat("0.0");
    //速度位图
    private Bitmap mSpeedBmp;
    private boolean mIsHideMute;
    private boolean mIsHideSpeed;
    //隐藏时间
    private boolean mIsHideTime;
    private NailLineItemListener mListener;
    private int mShowType = 0;
    private Scene mScene;//对象
    //抖动特效
    private Bitmap mShakeBitmap;

    private final RectF mShakeRectF = new RectF();
    //变形
    private Bitmap mMorphBitmap;
    private final RectF mMorphRectF = new RectF();

    /**
     * Pixels left undrawn at the left and right edges of the strip; setNum sets the matching end
     * to 0 for the first and last item so neighbours butt together.
     */
    private int mShrinkHead = 6;
    private int mShrinkTail = 6;

    private final RectF mKeyRectF = new RectF();
    private final RectF mCurrentKeyRectF = new RectF();
    //位置列表
    private final ArrayList<KeyframeInfo> mKeyframeList = new ArrayList<>();
    //点的范围
    public static int KEYFRAME_RANGE;

    //速度位图显示位置
    private final RectF mSpeedRetF = new RectF();
    //解码时间点集合
    private final ArrayList<Integer> mTime = new ArrayList<>();
    /**
     * Passed unchanged to each snapshot request made by downloadImage.
     */
    private boolean mExMode = false;

    /**
     * Offset added to every sample time before a snapshot is requested and subtracted again in the
     * callback, so cache keys stay relative to the media.
     */
    private int mStartTime = 0;

    public ThumbNailLineItemNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ThumbNailLineItemNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);
        mViewWidth = EditValueUtils.THUMB_WIDTH_NEW;
        mViewHeight = EditValueUtils.THUMB_HEIGHT;
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mThumbWidth = mViewWidth;
        mThumbHeight = mViewHeight;
        mRectImage.set(0, 0, 0, mThumbHeight);
        //计算生成缩略图个数
        NAIL_NUM = (mScreenWidth / mThumbWidth / 2) + 2;
        {
            // Scales the placeholder uniformly by viewWidth / sourceWidth so its width matches one
            // tile, while its height follows the source aspect ratio; the unscaled source is
            // recycled once the scaled bitmap exists.
            Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_placeholder);

            float sx = mViewWidth * 1.0f / src.getWidth();
            Matrix m = new Matrix();
            m.postScale(sx, sx);
            mPlaceholderBmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false);
            if (!src.isRecycled()) {
                src.recycle();
            }
        }
        try {
            InputStream is;
            // Picks the asset by UI language. If opening or decoding throws IOException, only the
            // stack trace is printed and mDeleteBmp is not assigned.
            if (ChangeLanguageHelper.isZh(context)) {
                is = mContext.getAssets().open("placeholder.png");
            } else {
                is = mContext.getAssets().open("placeholder_en.png");
            }
            Bitmap src = BitmapFactory.decodeStream(is);

            float sx = mViewWidth * 1.0f / src.getWidth();
            Matrix m = new Matrix();
            m.postScale(sx, sx);
            mDeleteBmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false);
            if (!src.isRecycled()) {
                src.recycle();
            }

            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(getResources().getColor(R.color.black));

        mTextPain = new Paint();
        mTextPain.setAntiAlias(true);
        mTextPain.setStyle(Paint.Style.FILL);
        mTextPain.setTextSize(CoreUtils.dip2px(mContext, 8));
        mTextPain.setTextAlign(Paint.Align.CENTER);
        mTextPain.setColor(Color.WHITE);
        Paint.FontMetrics fontMetrics = mTextPain.getFontMetrics();
        // Full line height of the label font; drawOther adds it to move the time label below the
        // speed row.
        mTextHeight = fontMetrics.bottom - fontMetrics.top;

        mEndingText = new Paint();
        mEndingText.setAntiAlias(true);
        mEndingText.setTextSize(CoreUtils.dip2px(mContext, 8));
        mEndingText.setTextAlign(Paint.Align.CENTER);
        mEndingText.setColor(Color.WHITE);

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(ContextCompat.getColor(mContext, R.color.black));

        mMuteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_mute_n);
        mMuteRct = new RectF();

        mSpeedBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_nail_line_speed);

        mShakeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_anti_shake);
        mMorphBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_morph_nail);

        mKeySelectBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_keyframe_p);
        mKeyBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_keyframe_n);
        // Half the icon size, used as a half-extent around a keyframe's centre x, so the drawn
        // icon keeps its full width centred on the time.
        mKeyWidth = mKeySelectBmp.getWidth() / 2;
        mKeyHeight = mKeySelectBmp.getHeight() / 2;

        // Shared static window in milliseconds: a keyframe whose time is within 50 ms of mPosition
        // is drawn as selected.
        KEYFRAME_RANGE = 50;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reports the size from mParams, ignoring the parent's specs; the width stays 0 until
        // setScene or changeScene computes it from the duration.
        setMeasuredDimension(mParams[0], mParams[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background spans the view minus the shrink margins and uses radius 0, so it is a
        // plain rectangle.
        mTimeBgRect.set(mShrinkHead, 0, getWidth() - mShrinkTail, getHeight());
        canvas.drawRoundRect(mTimeBgRect, 0, 0, mBgPaint);
        // Re-read on every draw so a zoom change in EditValueUtils.ITEM_TIME alters tile timing
        // even before changeZoom is called.
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);
        // 画图
        drawImage(canvas);
    }

    /**
     * 画图
     */
    private boolean drawImage(Canvas canvas) {
        // With no media object set, nothing is drawn beyond the background.
        if (mMediaObject == null) {
            return true;
        }
        final int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);
        Bitmap bp;
        // Chooses a fallback frame for tiles whose own frame is not cached yet: the last sample
        // time first, then earlier times scanned backwards. The result is held in mFixedInfo so
        // later draws skip the lookup.
        if (mFixedInfo == null || mFixedInfo.isRecycled()) {
            if (mTime.size() == 0) {
                canvas.restoreToCount(layerId);
                return true;
            }
            bp = getBitmapCache(mTime.get(mTime.size() - 1));
            if (bp == null) {
                bp = null;
                for (int i = mTime.size() - 1; i >= 0; i--) {
                    // Floors to a whole second and adds 100 to match the keys built in setScene;
                    // with mItemTime 2000 and i = 3, 6000 / 1000 = 6, giving 6100.
                    int time = ((mItemTime * i) / 1000) * 1000 + 100;
                    bp = getBitmapCache(time);
                    if (bp != null) {
                        mFixedInfo = Bitmap.createBitmap(bp);
                        bp = mFixedInfo;
                        break;
                    }
                }
            } else {
                mFixedInfo = Bitmap.createBitmap(bp);
                bp = mFixedInfo;
            }

        } else {
            bp = mFixedInfo;
        }
        if (bp == null || bp.isRecycled()) {
            bp = mPlaceholderBmp;
        }
        //最小间隔时间
        final int thumbItem = mScreenWidth / mThumbWidth * mItemTime;
        //判断最小绘制时间是否大于0
        final int minTime = Math.max(mPosition - thumbItem, 0);
        //判断最大绘制时间是否小于视频时间
        int maxTime = Math.min(mPosition + thumbItem, Utils.s2ms(mMediaObject.getDuration()));
        //如果最大时间小于最小时间直接跳过绘制
        if (maxTime <= minTime) {
            return false;
        }
        final Bitmap bp2 = bp;
        // 如果不是图片 及 图片类型
        if (!Utils.isImage(mMediaObject)) {
            //开始裁剪点
            int trimStart = Utils.s2ms(mMediaObject.getTrimStart());
            //最大绘制时间
            int allTime;
            if (mMediaObject.isMotionImage()) {// 画中画动画使用
                allTime = Utils.s2ms(mMediaObject.getMotionIntrinsicDuration());
            } else {
                allTime = Utils.s2ms(mMediaObject.getIntrinsicDuration());
            }
            // 起始偏移
            int increment = -(int) ((trimStart / (mItemTime + 0f) / mMediaObject.getSpeed()) * (mViewWidth));
            // 相对于剪切点的起始索引
            int startIndex = (int) (((minTime * mMediaObject.getSpeed()) + trimStart) / mItemTime / mMediaObject.getSpeed());

            // Ends either through the break below or when the last tile sets index to -2, because
            // index++ then yields -1 and fails index >= 0.
            for (int index = startIndex; index >= 0; index++) {
                // 偏移时间
                int curTime = (int) (((index * mItemTime) * mMediaObject.getSpeed()) % allTime) / 1000 * 1000
                        + 100;

                // Stops once tiles pass the window end, measured in source time, plus a 2 s
                // margin.
                if (curTime > ((maxTime * mMediaObject.getSpeed()) + trimStart +2000)) {
                    break;
                }
                // Inside the final partial second the tail sample is used; setScene places it at
                // mediaTime minus half the remainder.
                if (allTime - curTime < 1000) {
                    curTime = mTime.get(mTime.size() - 1);
                }
                bp = getBitmapCache(curTime);
                if (bp == null) {
                    bp = bp2;
                }

                //默认显示比例
                mRectShow.set(0, 0, mThumbWidth, mThumbHeight);
                {
                    //绘制左边
                    int left = increment + index * mViewWidth;
                    //绘制右边
                    int right = increment + (index + 1) * mViewWidth;
                    // A tile lying wholly inside the head margin is not drawn.
                    if (right < mShrinkHead) {//缩减边距，这里严格来说，应该放在别的地方做
                        continue;
                    }
                    // A tile straddling the head margin is clipped on screen, and its source
                    // rectangle is shifted by the same amount. With width 60, right 40 and margin
                    // 6, the source starts at 26, so 34 source pixels fill 6..40.
                    if (left <= mShrinkHead) {
                        left = mShrinkHead;
                        mRectShow.left = mThumbWidth - right + mShrinkHead;
                    }
                    // The tile reaching the right edge minus the tail margin is trimmed the same
                    // way and is the last one drawn.
                    if (left <= getWidth() && (right) >= (getWidth() - mShrinkTail)) {
                        mRectShow.right = mThumbWidth - (right) + getWidth() - mShrinkTail;
                        right = getWidth() - mShrinkTail;
                        // 最后一张，结束循环
                        index = -2;
                    }
                    mRectImage.left = left;
                    mRectImage.right = right;
                    //绘制
                    if (FileUtils.isExist(mContext, mMediaObject.getMediaPath())) {
                        if (bp != null && bp.isRecycled()) {
                            canvas.drawBitmap(mPlaceholderBmp, mRectShow, mRectImage, mPaint);
                        } else {
                            canvas.drawBitmap(bp, mRectShow, mRectImage, mPaint);
                        }
                    } else {
                        canvas.drawBitmap(mDeleteBmp, mRectShow, mRectImage, mPaint);
                    }
                }
            }
        } else {// 图片
            // Still images repeat one bitmap. Index starts at -1 so a tile left of x = 0 can cover
            // the gap opened by mImageTrimDistance, and setting index to -100 ends the loop
            // because -99 fails index >= -1.
            for (int index = -1; index >= -1; index++) {
                mRectShow.set(0, 0, mThumbWidth, mThumbHeight);
                {
                    //绘制左边
                    float left = index * mViewWidth - mImageTrimDistance;
                    //绘制右边
                    float right = (index + 1) * mViewWidth - mImageTrimDistance;

                    if (right <= mShrinkHead) {//如果缩减的话直接跳过,这里严格来说，应该放在别的地方做
                        continue;
                    }

                    if (left <= mShrinkHead) {
                        left = mShrinkHead;
                        mRectShow.left = (int) (mThumbWidth - right + mShrinkHead);
                    }
                    // Also treated as the last tile when a single tile is already wider than the
                    // whole view.
                    if ((left < getWidth() && right >= getWidth() - mShrinkTail) || right - left >= getWidth()) {//最后一张
                        mRectShow.set(0, 0, (int) (mThumbWidth - (right) + getWidth() - mShrinkTail), mThumbHeight);
                        right = getWidth() - mShrinkTail;
                        index = -100;
                    }
                    mRectImage.left = left;
                    mRectImage.right = right;
                    //绘制
                    if (FileUtils.isExist(mContext, mMediaObject.getMediaPath())) {
                        if (bp != null && bp.isRecycled()) {
                            canvas.drawBitmap(mPlaceholderBmp, mRectShow, mRectImage, mPaint);
                        } else {
                            canvas.drawBitmap(bp, mRectShow, mRectImage, mPaint);
                        }
                    } else {
                        canvas.drawBitmap(mDeleteBmp, mRectShow, mRectImage, mPaint);
                    }

                }
            }
        }
        canvas.restoreToCount(layerId);
        return false;
    }

    /**
     * 绘制附加提示
     */
    private void drawOther(Canvas canvas) {
        // Badges describe the scene's first media item, the same one that setScene stores in
        // mMediaObject.
        MediaObject mediaObject = mScene.getAllMedia().get(0);
        float startFillUpX = TEXT_LR_DISTANCE;
        // While selected, labels follow the screen's left edge once the item has scrolled past it.
        // For example, mPosition 20000 at 1000 ms per 60 px gives 1200 - 540 = 660, then 680.
        if (mIsSelect && mPosition > 0) {
            startFillUpX = calculationWidth(mPosition) - mScreenWidth / 2.0f;
            if (startFillUpX < 0) {
                startFillUpX = TEXT_LR_DISTANCE;
            } else {
                startFillUpX += TEXT_LR_DISTANCE;
            }
        }
        // The ending hint takes the place of the duration label unless the picture-in-picture item
        // is selected.
        if (mIsEnding && !mIsUpSelect) {
            //绘制结尾
            drawText(canvas, startFillUpX, TOP_DISTANCE, mContext.getString(R.string.edit_menu_ending), mEndingText);
        } else {
            if (mIsSelect && !mIsHideTime) {
                //绘制时间
                int time = (int) (mScene.getDuration() * 1000);
                String text = getTime(time);
                float dy = TOP_DISTANCE;
                // The time label drops one text line plus UP_AND_DOWN so it sits below the speed
                // row.
                if (!mIsHideSpeed) {
                    dy += mTextHeight + UP_AND_DOWN;
                }
                drawText(canvas, startFillUpX, dy, text, mTextPain);
            }
        }


        // Video badges are chained left to right: each drawn badge moves dx to the right edge of
        // its background plus TEXT_LR_DISTANCE.
        if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE && !mIsEnding) {

            //绘制速度
            float dx = startFillUpX;
            if (!mIsHideSpeed) {
                dx = drawSpeed(canvas, startFillUpX, mediaObject);
            } else if (!mIsHideTime) {
                // With speed hidden, mTimeBgRect still holds the background that drawText just
                // drew for the time label, so the next badge follows it.
                dx = mTimeBgRect.right + TEXT_LR_DISTANCE;
            }
            //绘制禁音
            if (drawMute(canvas, dx, TOP_DISTANCE)) {
                dx = mTimeBgRect.right + TEXT_LR_DISTANCE;
            }

            //绘制抖动
            if (drawShake(canvas, dx, TOP_DISTANCE)) {
                dx = mTimeBgRect.right + TEXT_LR_DISTANCE;
            }

            //绘制变形
            drawMorph(canvas, dx, TOP_DISTANCE);
        }
    }

    public String getTime(int timeMs) {
        return DateTimeUtils.stringForMillisecondTime(timeMs, true, true);
    }

    /**
     * 绘制变形
     */
    private void drawMorph(Canvas canvas, float lineStartX, float top) {
        if (mMediaObject == null) {
            return;
        }

        VideoOb videoOb = (VideoOb) mMediaObject.getTag();
    }

    /**
     * 绘制抖动
     */
    private boolean drawShake(Canvas canvas, float lineStartX, float top) {
        // Drawn only when a shake config exists. The icon uses the mute bitmap's size, and only
        // the left and right of mTimeBgRect are changed, so its height matches the label drawn
        // before it. Returning true tells the caller to advance dx.
        if (mMediaObject == null || mMediaObject.getShakeConfig() == null) {
            return false;
        }
        mShakeRectF.set(lineStartX, top, lineStartX + mMuteBitmap.getWidth(), top + mMuteBitmap.getHeight());

        mTimeBgRect.left = mShakeRectF.left - PADDING_LR;
        mTimeBgRect.right = mShakeRectF.right + PADDING_LR;
        canvas.drawRoundRect(mTimeBgRect, RADIUS, RADIUS, mBgPaint);

        canvas.drawBitmap(mShakeBitmap, null, mShakeRectF, null);
        return true;
    }

    /**
     * 绘制禁音
     */
    private boolean drawMute(Canvas canvas, float lineStartX, float top) {
        // Shown only while muted and not hidden; returning false leaves the caller's x position
        // unchanged.
        if (mIsHideMute || !mIsMute) {
            return false;
        }
        mMuteRct.set(lineStartX, top, lineStartX + mMuteBitmap.getWidth(), top + mMuteBitmap.getHeight());
        mTimeBgRect.left = mMuteRct.left - PADDING_LR;
        mTimeBgRect.right = mMuteRct.right + PADDING_LR;
        canvas.drawRoundRect(mTimeBgRect, RADIUS, RADIUS, mBgPaint);

        canvas.drawBitmap(mMuteBitmap, null, mMuteRct, null);
        return true;
    }

    /**
     * 绘制数字
     */
    private void drawText(Canvas canvas, float lineStartX, float top, String text, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        paint.getTextBounds(text, 0, text.length(), mTimeRect);
        // Distance from the text's vertical centre to its baseline, so the text is centred on a
        // row as tall as the mute icon that starts at top.
        float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float drawY = top + mMuteBitmap.getHeight() / 2.0f + baseline;
        float drawX = lineStartX + mTimeRect.width() / 2.0f;
        float rectWidth = mTimeRect.width() / 2f + PADDING_LR;
        float rectHeight = mTimeRect.height() / 2f + PADDING_TB;
        // The background pads the measured text bounds by PADDING_LR and PADDING_TB. Its rectangle
        // stays in mTimeBgRect, which later badges read for their height and x position.
        mTimeBgRect.set(drawX - rectWidth, drawY - baseline - rectHeight, drawX + rectWidth, drawY - baseline + rectHeight);
        canvas.drawRoundRect(mTimeBgRect, RADIUS, RADIUS, mBgPaint);
        canvas.drawText(text, drawX, drawY, paint);
    }

    /**
     * 绘制倍速
     */
    private float drawSpeed(Canvas canvas, float lineStartX, MediaObject shortVideoOb) {
        Object object = shortVideoOb.getTag();
        CurveInfo curve = null;
        if (object instanceof VideoOb) {
            curve = ((VideoOb) object).getCurveInfo();
        }
        mSpeedRetF.set(lineStartX, TOP_DISTANCE, lineStartX + mSpeedBmp.getWidth(), TOP_DISTANCE + mSpeedBmp.getHeight());
        float dx = lineStartX + (mSpeedBmp.getWidth() + mShrinkHead);
        String text;
        // With no curve, or curve id 0, the numeric speed is shown with one decimal, so 1.5
        // becomes "1.5x"; otherwise the curve's name is shown.
        if (curve == null || curve.getId() == 0) {
            text = mDf.format(shortVideoOb.getSpeed()) + "x";
        } else {
            text = curve.getName();
        }


        Paint.FontMetrics fontMetrics = mTextPain.getFontMetrics();
        mTextPain.getTextBounds(text, 0, text.length(), mTimeRect);
        float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float drawY = mSpeedRetF.centerY() + baseline;
        float drawX = dx + mTimeRect.width() / 2.0f;
        // The background starts PADDING_LR left of the speed icon and covers the icon, the
        // mShrinkHead gap and the text; the returned x is its right edge plus the badge gap.
        float textLeft = mSpeedRetF.left - PADDING_LR;
        float rectWidth = mTimeRect.width() / 2f + PADDING_LR;
        float rectHeight = mTimeRect.height() / 2f + PADDING_TB;
        mTimeBgRect.set(textLeft, drawY - baseline - rectHeight, drawX + rectWidth, drawY - baseline + rectHeight);
        canvas.drawRoundRect(mTimeBgRect, RADIUS, RADIUS, mBgPaint);
        canvas.drawText(text, drawX, drawY, mTextPain);
        canvas.drawBitmap(mSpeedBmp, null, mSpeedRetF, null);
        float result = mTimeBgRect.right + TEXT_LR_DISTANCE;
        return result;
    }

    /**
     * 绘制关键帧
     */
    private void drawKeyframeItem(Canvas canvas, int item, int index) {
        // Converts the keyframe time to a centre x and skips icons lying wholly outside the view.
        float centerX = calculationWidth(item);
        mKeyRectF.left = centerX - mKeyWidth;
        mKeyRectF.right = centerX + mKeyWidth;

        if (mKeyRectF.right <= 0 || mKeyRectF.left >= getWidth()) {
            return;
        }


        // Entries are reused by index and the list only grows, so it can keep rectangles from
        // earlier draws beyond the current count.
        if (index >= mKeyframeList.size()) {
            mKeyframeList.add(new KeyframeInfo(item, mKeyRectF));
        } else {
            mKeyframeList.get(index).upData(item, mKeyRectF);
        }


        // Selected when the drag position is non-negative and within KEYFRAME_RANGE ms; the
        // selected rectangle is kept and the listener is told via drawAdd(false).
        boolean isSelect = mPosition >= 0 && Math.abs(mPosition - item) < KEYFRAME_RANGE;

        if (isSelect) {
            mCurrentKeyRectF.set(mKeyRectF);
            canvas.drawBitmap(mKeySelectBmp, null, mKeyRectF, null);


            if (mListener != null) {
                mListener.drawAdd(false);
            }

        } else {
            canvas.drawBitmap(mKeyBmp, null, mKeyRectF, null);
        }
    }

    /**
     * 计算起始x点
     *
     * @param startTime 时间起点
     */
    private int calculationWidth(int startTime) {
        // Milliseconds to pixels: time / item time * tile width. For example, 2500 ms at 1000 ms
        // per 60 px gives 150.
        float scale = EditValueUtils.THUMB_WIDTH_NEW;
        return (int) ((startTime * 1f / Utils.s2ms(EditValueUtils.ITEM_TIME)) * scale);
    }

    /**
     * 设置缩略图设置
     */
    public void setNum(int current, int all) {
        // The first item gets no head margin and the last none at the tail; with all == 1 both are
        // 0.
        if (current == 0) {//第一张
            mShrinkHead = 0;
        } else {
            mShrinkHead = THUMB_ITEM;
        }
        if (current == all - 1) {//最后一张
            mShrinkTail = 0;
        } else {
            mShrinkTail = THUMB_ITEM;
        }
    }

    /**
     * 拖动设置位置
     */
    public int setPosition(int position, int timeLine) {

        // Needs a media object from setScene or changeScene. The position becomes relative to this
        // item, the view redraws only when the visible window is non-empty, and the media duration
        // in ms is returned.
        mPosition = position - timeLine;
        //最小间隔时间
        final int thumbItemTime = mScreenWidth / mThumbWidth * mItemTime;
        //判断最小绘制时间是否大于0
        final int minTime = Math.max(mPosition - thumbItemTime, 0);
        //判断最大绘制时间是否小于视频时间
        int maxTime = Math.min(mPosition + thumbItemTime, Utils.s2ms(mMediaObject.getDuration()));
        //如果最大时间小于最小时间直接跳过绘制
        if (maxTime > minTime) {
            invalidate();
        }
        return Utils.s2ms(mMediaObject.getDuration());
    }

    /**
     * 设置静音
     *
     * @param mute
     */
    public void setMute(boolean mute) {
        // Updates the hide flag only for show type 0; a mix factor of 0 still counts as muted even
        // when mute is false.
        showMute(mute);
        if (!mute) {
            mute = mMediaObject.getMixFactor() == 0;
        }
        if (mute != mIsMute) {
            mIsMute = mute;
            invalidate();
        }
    }

    /**
     * 是否选中
     *
     * @param isSelect     是否选中
     * @param isSelectItem 是否选中画中画
     */
    public void setSelect(boolean isSelect, boolean isSelectItem) {
        mIsSelect = isSelect;
        mIsUpSelect = isSelectItem;
        showSpeed();
        invalidate();
    }

    /**
     * 获取播放对象
     */
    public Scene getScene() {
        return mScene;
    }

    /**
     * 变换对象
     */
    public void changeScene(Scene scene) {
        if (scene == null) {
            return;
        }
        mScene = scene;
        mMediaObject = scene.getAllMedia().get(0);
        mParams[0] = 0;
        mParams[1] = mViewHeight;
        int time = Utils.s2ms(scene.getDuration());
        // Rounds the width up, so 2.5 s at 1000 ms per 60 px gives 150 px, while setScene
        // truncates.
        mParams[0] = (int) Math.ceil((time / (mItemTime + 0f)) * mViewWidth);
        setLayoutParams(new FrameLayout.LayoutParams(mParams[0], mParams[1]));
        invalidate();
    }

    /**
     * 变换缩放
     */
    public void changeZoom() {
        // Refreshes the item time first so the width recomputed by changeScene uses the new zoom.
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);
        changeScene(mScene);
    }

    /**
     * 设置显示过尾提示
     *
     * @param isEnding
     */
    public void setEnding(boolean isEnding) {
        mIsEnding = isEnding;
        invalidate();
    }

    /**
     * 是否隐藏关键帧
     *
     * @param isHide
     */
    public void setHideKeyframe(boolean isHide) {
        mIsHideKeyframe = isHide;
    }

    /**
     * 设置背景偏移位置
     *
     * @param distance
     */
    public void setImageTrimDistance(float distance) {
        // Accumulates and wraps by the thumb width; with width 60, a value of 50 plus 20 becomes
        // 10.
        mImageTrimDistance = (mImageTrimDistance + distance) % mThumbWidth;
    }

    /**
     * 获取关键帧
     */
    public ArrayList<KeyframeInfo> getKeyframeList() {
        // Returns the live list that drawKeyframeItem fills, not a snapshot of it.
        return mKeyframeList;
    }

    public void setBtnKeyframe(NailLineItemListener listener) {
        mListener = listener;
    }

    /**
     * 隐藏禁音
     */
    private void showMute(boolean isShowMute) {
        if (mShowType == 0) {
            mIsHideMute = false;
        }
    }

    /**
     * 隐藏速度
     */
    private void showSpeed() {
        if (mShowType == 0) {
            mIsHideSpeed = false;
        }
    }

    /**
     * 隐藏时间
     */
    private void showTime() {
        if (mShowType == 0) {
            mIsHideTime = false;
        }
    }

    /**
     * 开始下载图片
     *
     * @param position
     * @param start
     */
    public void startLoadPicture(int position, int start, int priority) {
        // mStartTime is stored even when there are no samples yet, so later downloads use the new
        // offset.
        mStartTime = start;
        if (mTime.size() <= 0) {
            return;
        }
        if (Utils.isImage(mMediaObject)) {
            downloadImage(mTime.get(0), priority);
        } else {
            MediaObject scene = mScene.getAllMedia().get(0);
            // mTime[i] is i * 1000 + 100, so these second counts are indexes into it; trimStart
            // 3000 gives (3000 - 100) / 1000 = 2.
            int start1 = (Utils.s2ms(scene.getTrimStart()) - 100) / 1000;
            int end = (Utils.s2ms(scene.getTrimEnd()) - 100) / 1000;
            // An end index of 0 is treated as no trim end, and the full duration is used instead.
            if (end == 0) {
                end = (Utils.s2ms(scene.getDuration()) - 100) / 1000;
            }

            // A negative position loads only the frame at the trim end, clamped to the last
            // sample.
            if (position < 0 && end >= 0) {
                if (end < mTime.size()) {
                    downloadImage(mTime.get(end), priority);
                } else {
                    downloadImage(mTime.get(mTime.size() - 1), priority);
                }
                return;
            }

            int r;
            // The window is centred on the position's second in source time, reaching r seconds
            // back and 2r forward with a 2 s margin past the trim. For example, start1 2, position
            // 10000, speed 1 and NAIL_NUM 11 give start2 12, s 1 and e min(end + 2, 34).
            int start2 = start1 + (int) (position * mMediaObject.getSpeed() / 1000);

            int speed = (int) Math.max(1, mMediaObject.getSpeed());
            r = NAIL_NUM * speed;

            int s = Math.max(start1 - 2, start2 - r);
            int e = Math.min(end + 2, start2 + 2 * r);
            s = Math.max(s, 0);
            e = Math.max(e, 0);
            // Steps by the whole-number speed, at least 1, so at 3x only every third second is
            // requested.
            for (int i = s; i < mTime.size() && i < e; i += speed) {
                downloadImage(mTime.get(i), priority);
            }
        }
    }

    public void setExMode(boolean isMode) {
        mExMode = isMode;
    }

    /**
     * 填充对象
     */
    public void setScene(Scene scene, int type) {
        // The type and the reset size are applied before the null check, so a null scene leaves
        // the view at width 0.
        mShowType = type;
        mParams[0] = 0;
        mParams[1] = mViewHeight;
        if (scene == null) {
            return;
        }
        mScene = scene;
        mMediaObject = scene.getAllMedia().get(0);
        mFixedInfo = null;
        mIsMute = mMediaObject.getMixFactor() == 0;
        mTime.clear();
        // 如果不是图片及图片类型
        if (Utils.isImage(mMediaObject)) {
            // A still image needs a single sample.
            mTime.add(100);
        } else {
            int mediaTime;
            if (mMediaObject.isMotionImage()) {// 画中画动画使用
                mediaTime = Utils.s2ms(mScene.getAllMedia().get(0).getMotionIntrinsicDuration());
            } else {
                mediaTime = Utils.s2ms(mScene.getAllMedia().get(0).getIntrinsicDuration());
            }

            // One sample per whole second, taken 100 ms in, plus one midway through any remainder.
            // For example, 3400 ms gives 100, 1100, 2100 and 3400 - 200 = 3200.
            int time = mediaTime / 1000;
            for (int i = 0; i < time; i++) {
                //(i,i+1)
                mTime.add(i * 1000 + 100);
            }
            //尾部加一张图
            int tail = mediaTime % 1000;
            if (tail > 0) {
                mTime.add(mediaTime - (int) (tail * 0.5));
            }
        }
        int time = Utils.s2ms(scene.getDuration());
        mParams[0] = (int) (time / (mItemTime + 0f) * mViewWidth);
        setLayoutParams(new FrameLayout.LayoutParams(mParams[0], mParams[1]));
    }

    /**
     * 获取缩略图
     */
    public Bitmap getThumb() {
        if (mTime.size() <= 0) {
            return mPlaceholderBmp;
        }
        // Same lookup order as drawImage's fallback, but nothing is stored; the placeholder is
        // returned when no frame is cached.
        Bitmap bp = getBitmapCache(mTime.get(mTime.size() - 1));
        if (bp != null) {
            return bp;
        }
        for (int i = 0; i < mTime.size(); i++) {
            int time = ((mItemTime * i) / 1000) * 1000 + 100;
            bp = getBitmapCache(time);
            if (bp != null) {
                return bp;
            }
        }
        return mPlaceholderBmp;
    }

    private void addCache(Integer time, Bitmap b) {
        ThumbNailCache.getInstance().addCache(getKey(time), b);
    }

    /**
     * 获取字节
     */
    private Bitmap getBitmapCache(Integer time) {
        return ThumbNailCache.getInstance().getCache(getKey(time));
    }

    /**
     * 获取key
     */
    private String getKey(int time) {
        // Keys combine media path and time, so views showing the same file share cached frames.
        String url = mMediaObject.getMediaPath();
        return MD5.getMD5(url + time);
    }

    private void downloadImage(int time, int priority) {
        // Already cached frames are not requested again.
        Bitmap bitmap = getBitmapCache(time);
        if (bitmap == null || bitmap.isRecycled()) {
            int mediaTime;
            if (mMediaObject.isMotionImage()) {// 画中画动画使用
                mediaTime = Utils.s2ms(mMediaObject.getMotionIntrinsicDuration());
            } else {
                mediaTime = Utils.s2ms(mMediaObject.getIntrinsicDuration());
                // The request time is clamped to the media length, and to half of it for still
                // images.
                if (Utils.isImage(mMediaObject)) {
                    mediaTime /= 2;
                }

            }
            int time2 = Math.min(time, mediaTime);
            // The job is queued with the absolute time, and the callback subtracts mStartTime to
            // get back the media-relative cache key.
            int finalTime1 = mStartTime + time2;

            EditThreadPoolUtils.getInstance().execute(new RunnablePriority(priority, finalTime1, curTime -> {
                final int t1 = time2;
                int t2 = curTime - mStartTime;

                Bitmap btp = getBitmapCache(t2);
                if (null == btp || btp.isRecycled()) {
                    // A fresh bitmap is filled by the snapshot call and cached only when that call
                    // reports success; failures are logged.
                    btp = Bitmap.createBitmap(mThumbWidth, mThumbHeight, Bitmap.Config.ARGB_8888);
                    if (ThumbNailDownUtils.getInstance().getSnapshot(mContext, curTime, btp, mExMode)) {
                        addCache(t2, btp);
                        // Read into a local because recycler can clear the field between the null
                        // check and the send.
                        Handler handler = mHandler;
                        if (handler != null) {
                            // Message 6 goes to the main looper, where the handler invalidates the
                            // view.
                            handler.sendEmptyMessage(6);
                        }
                    } else {
                        Log.e(TAG, "downloadImage:failed, " + this + " >" + curTime + " st:" + finalTime1 + " " + mStartTime + " />" + time + " min:" + t1 + " mMediaObject:" + mMediaObject.getMediaPath() + " time:" + mTime);

                    }
                }
            }));
        }
    }

    public void recycler() {
        // Drops pending redraw messages and the handler, so snapshots that finish later trigger no
        // redraw.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }

    /**
     * Runs on the main thread; only what == 6 triggers invalidate.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 6) {
                invalidate();
            }
        }
    };

    /**
     * Notified with drawAdd(false) while a keyframe is drawn as selected.
     */
    public interface NailLineItemListener {
        void drawAdd(boolean isAdd);

    }
}
