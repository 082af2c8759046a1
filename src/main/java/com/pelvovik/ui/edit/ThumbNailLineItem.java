/*
 * Draws one timeline clip as a strip of thumbnails for the first media object of a Scene, with
 * overlays for the ending label or duration, speed, mute, shake, morph and keyframe markers.
 * setScene fills mTime with the sample times whose frames are fetched and sizes the view from the
 * scene duration. startLoadPicture then marks the view ready and queues fetches around the
 * playhead through EditThreadPoolUtils. Each finished fetch stores its bitmap in ThumbNailCache
 * and sends THUMB_ITEM to a main-looper Handler, which invalidates the view. onDraw tiles cached
 * frames across the window around mPosition and then lays the labels out left to right; recycler
 * stops further handler redraws.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.model.CurveInfo;
import com.dalrivio.publik.ui.editNew.KeyframeInfo;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.edit.helper.BitmapCache;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.EditThreadPoolUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.FileUtils;
import com.dalrivio.publik.ui.editNew.ThumbNailDownUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.cache.ThumbNailCache;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.manager.ChangeLanguageHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 时间线的背景图片
 */
public class ThumbNailLineItem extends View {
    private final static String TAG = "ThumbNailLineItem";
    /**
     * Recomputed by every init from screen and thumb width; being static, the most recently
     * initialised instance sets it for all. startLoadPicture multiplies it to get how many samples
     * to fetch on each side of the playhead.
     */
    public static int NAIL_NUM = 6;
    public static final int RADIUS = 5;
    /**
     * Inset applied at a clip's head and tail so neighbouring clips show a gap; setNum drops it to
     * 0 for the first and last clip. drawText also uses it as horizontal padding around text.
     */
    public static final int SHRINK_WIDTH = 6;
    public static final int PADDING_LR = 6;
    public static final int PADDING_TB = 10;
    public static final int TOP_DISTANCE = 15;
    /**
     * Extra vertical gap used to push the duration label below the speed row when speed is shown.
     */
    public static final int UP_AND_DOWN = 18;
    public static final int TEXT_LR_DISTANCE = 20;

    private boolean mIsMute = false;

    private Paint mBgPaint;


    private Bitmap mMorphBitmap;
    private Bitmap mShakeBitmap;
    private final RectF mShakeRectF = new RectF();
    private final RectF mMorphRectF = new RectF();

    private Bitmap mMuteBitmap;
    private Bitmap mSpeedBmp;
    private RectF mMuteRct;
    private Paint mPaint;

    /**
     * Width and height reported by onMeasure, which ignores the parent's specs; setScene and
     * changeScene write them and also set matching layout params.
     */
    private final int[] mParams = new int[2];
    /**
     * Destination rect for each thumbnail tile; top and bottom stay 0..mThumbHeight from init, and
     * drawImage rewrites only left and right per tile.
     */
    private final RectF mRectImage = new RectF();
    /**
     * Source rect inside a thumbnail bitmap; drawImage narrows its left or right edge when a tile
     * is cut by the clip's head or tail.
     */
    private final Rect mRectShow = new Rect();
    private Bitmap mPlaceholderBmp;

    /**
     * Holder frame drawn for tiles whose own sample is not cached yet, and for every tile of an
     * image; setScene resets it so it is looked up again for the new media.
     */
    private Bitmap mFixedInfo;
    /**
     * Language-dependent asset drawn instead of frames when the media file does not exist; stays
     * null if the asset fails to load.
     */
    private Bitmap mDeleteBmp;

    private Context mContext;
    private int mScreenWidth;
    private int mThumbWidth;
    private int mThumbHeight;
    private boolean mIsSelect = false;
    private boolean mIsUpSelect = false;
    private boolean mIsHideKeyframe = false;

    private Paint mTextPain;
    private final DecimalFormat mDf = new DecimalFormat("0.0");
    private final Rect mTimeRect = new Rect();
    /**
     * Shared background rect: drawText and drawSpeed set all four sides, while drawMute, drawShake
     * and drawMorph change only left and right, so their vertical extent is whatever the previous
     * call left.
     */
    private final RectF mTimeBgRect = new RectF();

    /**
     * Time covered by one thumbnail width; it is re-read from EditValueUtils.ITEM_TIME in onDraw
     * and changeZoom so zoom changes take effect.
     */
    private int mItemTime;
    private boolean mIsEnding = false;
    /**
     * Horizontal scroll offset for image tiles, kept within one thumbnail width by
     * setImageTrimDistance.
     */
    private float mImageTrimDistance = 0;


    private Paint mEndingText;

    private final RectF mKeyRectF = new RectF();
    private final RectF mCurrentKeyRectF = new RectF();
    private Bitmap mKeyBmp;
    private Bitmap mKeySelectBmp;
    private int mKeyWidth;
    private int mKeyHeight;
    /**
     * Keyframe markers laid out by the last draw, handed out live by getKeyframeList; entries are
     * reset each draw and the list is cleared when markers are not drawn.
     */
    private final ArrayList<KeyframeInfo> mKeyframeList = new ArrayList<>();

    /**
     * Distance in time from the playhead within which a keyframe is drawn as selected; init sets
     * it to 50.
     */
    public static int KEYFRAME_RANGE;

    private MediaObject mMediaObject;

    private final RectF mSpeedRetF = new RectF();
    private float mTextHeight = 0;

    /**
     * Playhead time relative to this clip's start, set by setPosition; it centres the drawn window
     * and picks the selected keyframe.
     */
    private int mPosition = 0;
    private NailLineItemListener mListener;

    private boolean mIsHideMute = false;
    private boolean mIsHideSpeed = false;
    private boolean mIsHideTime = false;
    /**
     * Only when this is 0 do showMute, showSpeed and showTime reset their hide flags to false.
     */
    private int mShowType = 0;

    private Scene mScene;
    /**
     * Left inset of the drawn strip; drawImage clamps the first tile to it and onDraw insets the
     * background by it.
     */
    private  int mShrinkHead = SHRINK_WIDTH;
    private int mShrinkTail = SHRINK_WIDTH;

    /**
     * 设置属性，测量view的高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view always reports mParams, so a scene must be set before layout for the clip to
        // get its width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mParams[0], mParams[1]);
    }


    public ThumbNailLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Sets up sizes, paints and icon bitmaps; must finish before any scene is set because setScene
     * and drawing read mThumbWidth and mThumbHeight.
     */
    private void init(Context context) {
        mContext = context;
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);
        int widgetHeight = EditValueUtils.THUMB_WIDTH;
        int widgetWidth = EditValueUtils.THUMB_HEIGHT;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // On a pad the usable width is the longer screen side minus the edit menu, so it does not
        // depend on orientation, and the thumbnail height is fixed at 40dp.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            if (dm.widthPixels < dm.heightPixels) {
                mScreenWidth = dm.heightPixels - EditValueUtils.EDIT_MENU_WIDTH;
            }else {
                mScreenWidth = dm.widthPixels - EditValueUtils.EDIT_MENU_WIDTH;
            }
            widgetWidth = CoreUtils.dip2px(context, 40);
        }else{
            mScreenWidth =  dm.widthPixels;
        }
        // The local named widgetHeight holds THUMB_WIDTH and becomes the thumbnail width;
        // widgetWidth holds the thumbnail height.
        mThumbWidth = widgetHeight;
        mThumbHeight = widgetWidth;
        mRectImage.set(0, 0, 0, mThumbHeight);

        // Example: a 1080 px screen with 60 px thumbnails gives 1080 / 60 / 2 + 2 = 11.
        NAIL_NUM = mScreenWidth / mThumbWidth / 2 + 2;

        Bitmap bit = BitmapCache.getInstance().initBmp(mContext, R.drawable.placeholder);
        // The placeholder is scaled uniformly so its width equals one thumbnail width; its height
        // follows the source aspect ratio.
        float scale = mThumbWidth * 1.0f / bit.getWidth();
        Matrix mat = new Matrix();
        mat.postScale(scale, scale);
        mPlaceholderBmp = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), mat, false);

        Bitmap delete_bit = BitmapCache.getInstance().initAssetBmp(mContext, ChangeLanguageHelper.isZh(context)?"placeholder.png":"placeholder_en.png");
        if (delete_bit != null) {
            scale = mThumbWidth * 1.0f / delete_bit.getWidth();
            Matrix delete_mat = new Matrix();
            delete_mat.postScale(scale, scale);
            mDeleteBmp = Bitmap.createBitmap(delete_bit, 0, 0, delete_bit.getWidth(), delete_bit.getHeight(), delete_mat, false);
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.black));

        mTextPain = new Paint();
        mTextPain.setAntiAlias(true);
        mTextPain.setStyle(Paint.Style.FILL);
        mTextPain.setTextSize(CoreUtils.dip2px(mContext, 8));
        mTextPain.setTextAlign(Paint.Align.CENTER);
        mTextPain.setColor(Color.WHITE);
        Paint.FontMetrics fontMetrics = mTextPain.getFontMetrics();
        // Full line height of the label paint, used by drawOther to place the duration label below
        // the speed row.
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
        mMuteBitmap = BitmapCache.getInstance().initBmp(mContext, R.drawable.ic_mute_n);
        mMuteRct = new RectF();
        mSpeedBmp = BitmapCache.getInstance().initBmp(mContext, R.drawable.ic_nail_line_speed);
        mShakeBitmap = BitmapCache.getInstance().initBmp(mContext, R.drawable.ic_anti_shake);
        mMorphBitmap = BitmapCache.getInstance().initBmp(mContext, R.drawable.ic_morph_nail);
        mKeySelectBmp = BitmapCache.getInstance().initBmp(mContext, R.drawable.ic_keyframe_p);
        mKeyBmp = BitmapCache.getInstance().initBmp(mContext, R.drawable.ic_keyframe_n);

        // Half sizes, so keyframe rects are centred on the keyframe's x position and the view's
        // vertical centre.
        mKeyWidth = mKeySelectBmp.getWidth() / 2;
        mKeyHeight = mKeySelectBmp.getHeight() / 2;

        KEYFRAME_RANGE = 50;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing at all is drawn until startLoadPicture has run.
        if (!bMediaPrepared) {
            return;
        }

        // Black background spanning the clip minus its head and tail insets; drawText and
        // drawSpeed later overwrite this rect for their own backgrounds.
        mTimeBgRect.set(mShrinkHead, 0, getWidth() - mShrinkTail, getHeight());
        canvas.drawRoundRect(mTimeBgRect, 0, 0, mBgPaint);
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);
        //绘制图片
        if (drawImage(canvas)) {
            return;
        }

        //判断是否选中绘制加号
        if (mListener != null && mIsSelect) {
            mListener.drawAdd(true);
        }


        boolean flag = true;
        //当前选中且视频
        if (!mIsHideKeyframe && mIsSelect) {

            if (mMediaObject != null) {
                VideoOb videoOb = (VideoOb) mMediaObject.getTag();
                if (videoOb == null || videoOb.isImportMorph()) {
                    flag = true;
                } else {
                    mKeyRectF.set(0, getHeight() / 2f - mKeyHeight, 0, getHeight() / 2f + mKeyHeight);
                    List<AnimationGroup> groupList = mMediaObject.getAnimGroupList();
                    if (groupList == null || groupList.isEmpty()) {
                        flag = true;
                    } else {
                        flag = false;
                        List<AnimationObject> objectList = groupList.get(0).getAnimationObjectList();
                        if (objectList != null) {
                            // Existing entries are reset rather than removed, so their objects are
                            // reused by drawKeyframeItem at the same index.
                            for (KeyframeInfo info : mKeyframeList) {
                                info.reset();
                            }
                            //第一帧和最后一帧不画
                            for (int i = 1; i < objectList.size() - 1; i++) {
                                drawKeyframeItem(canvas, Utils.s2ms(objectList.get(i).getAtTime()), i);
                            }
                        } else {
                            flag = true;
                        }
                    }
                }
            } else {
                flag = true;
            }
        }
        if (flag) {
            mKeyframeList.clear();
        }

        drawOther(canvas);

        // After the first complete draw, cache hits in downloadImage stop scheduling extra
        // redraws.
        bDrawOnce = true;
    }


    /**
     * drawAdd(true) is called on every draw of a selected clip; drawAdd(false) when a keyframe
     * lies within KEYFRAME_RANGE of the playhead.
     */
    public interface NailLineItemListener {
        void drawAdd(boolean isRealTime);
    }

    public String getTime(int duration) {
        return DateTimeUtils.stringForMillisecondTime(duration, true, true);
    }

    /**
     * Placed at x = right with the mute bitmap's size, since the caller calls it last and reads no
     * return value.
     */
    private void drawMorph(Canvas canvas, float right, float margins) {
        if (mMediaObject != null) {
            VideoOb ob = (VideoOb) mMediaObject.getTag();
            if (ob != null && ob.isImportMorph()) {
                mMorphRectF.set(right, margins, mMuteBitmap.getWidth() + right, mMuteBitmap.getHeight() + margins);
                mTimeBgRect.left = mMorphRectF.left - PADDING_LR;
                mTimeBgRect.right = mMorphRectF.right + PADDING_LR;
                canvas.drawRoundRect(mTimeBgRect, RADIUS, RADIUS, mBgPaint);
                canvas.drawBitmap(mMorphBitmap, null, mMorphRectF, null);
            }
        }
    }

    /**
     * Returns true when the shake icon was drawn so drawOther moves the next icon past its
     * background.
     */
    private boolean drawShake(Canvas canvas, float right, float margins) {
        if (mMediaObject != null && mMediaObject.getShakeConfig() != null) {
            mShakeRectF.set(right, margins, mMuteBitmap.getWidth() + right, mMuteBitmap.getHeight() + margins);
            mTimeBgRect.left = mShakeRectF.left - PADDING_LR;
            mTimeBgRect.right = mShakeRectF.right + PADDING_LR;
            canvas.drawRoundRect(mTimeBgRect, RADIUS, RADIUS, mBgPaint);
            canvas.drawBitmap(mShakeBitmap, null, mShakeRectF, null);
            return true;
        }
        return false;
    }

    /**
     * Drawn only when muted and not hidden; the true result tells drawOther to advance x.
     */
    private boolean drawMute(Canvas canvas, float right, float margins) {
        if (!mIsHideMute && mIsMute) {
            mMuteRct.set(right, margins, mMuteBitmap.getWidth() + right, mMuteBitmap.getHeight() + margins);
            mTimeBgRect.left = mMuteRct.left - PADDING_LR;
            mTimeBgRect.right = mMuteRct.right + PADDING_LR;
            canvas.drawRoundRect(mTimeBgRect, RADIUS, RADIUS, mBgPaint);
            canvas.drawBitmap(mMuteBitmap, null, mMuteRct, null);
            return true;
        }
        return false;
    }

    /**
     * Draws a label whose text starts at right, vertically centred on a band as tall as the mute
     * icon starting at margins, over a rounded background.
     */
    private void drawText(Canvas canvas, float right, float margins, String time, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        mTextPain.getTextBounds(time, 0, time.length(), mTimeRect);
        int text_height = mTimeRect.height();
        int text_width = mTimeRect.width();
        float radius_width = SHRINK_WIDTH;
        float radius_height = PADDING_TB;
        // Offset from the text's vertical centre to its baseline, so the centre can be placed and
        // the baseline derived.
        float center_text_height = (fm.bottom - fm.top) / 2 - fm.bottom;
        // margins now holds the baseline: the icon band's centre plus the centre-to-baseline
        // offset; text_y below is that centre again.
        margins = margins + mMuteBitmap.getHeight() / 2f + center_text_height;
        float text_x = right + (text_width / 2f);
        float text_y = margins - center_text_height;
        radius_width = text_width / 2f + radius_width;
        radius_height = text_height / 2f + radius_height;
        // Background padded by SHRINK_WIDTH horizontally and PADDING_TB vertically around the
        // measured text bounds.
        mTimeBgRect.set(text_x - radius_width, text_y - radius_height, text_x + radius_width, text_y + radius_height);
        canvas.drawRoundRect(mTimeBgRect, RADIUS, RADIUS, mBgPaint);
        canvas.drawText(time, text_x, margins, paint);
    }

    /**
     * Draws the speed icon at rect_start_x, then the speed label beside it over one background,
     * and returns the x where the next overlay starts.
     */
    private float drawSpeed(Canvas canvas, float rect_start_x, MediaObject mediaObject) {
        CurveInfo curveInfo = null;
        Object obj = mediaObject.getTag();
        if (obj instanceof VideoOb) {
            VideoOb videoOb = (VideoOb) obj;
            curveInfo = videoOb.getCurveInfo();
        }
        float margins = TOP_DISTANCE;
        float rect_end_x = rect_start_x + mSpeedBmp.getWidth();
        float rect_end_y = margins + mSpeedBmp.getHeight();
        mSpeedRetF.set(rect_start_x, margins, rect_end_x, rect_end_y);
        rect_start_x = rect_start_x + mSpeedBmp.getWidth() + mShrinkHead;
        String speedValue;
        // A curve with a non-zero id shows its name; otherwise the plain speed is shown with one
        // decimal, e.g. speed 1.5 gives "1.5x" and 2 gives "2.0x".
        if (curveInfo == null || curveInfo.getId() == 0) {
            speedValue = mDf.format(mediaObject.getSpeed()) + "x";
        } else {
            speedValue = curveInfo.getName();
        }
        // 获得字的中心位置
        Paint.FontMetrics fontMetrics = mTextPain.getFontMetrics();
        mTextPain.getTextBounds(speedValue, 0, speedValue.length(), mTimeRect);
        int text_height = mTimeRect.height();
        int text_width = mTimeRect.width();
        float center_text_height = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float center_text_width = rect_start_x + (text_width / 2f);
        margins = mSpeedRetF.centerY() + center_text_height;
        // 计算背景框
        float radius_width = PADDING_LR + text_width / 2f;
        float radius_height = PADDING_TB + text_height / 2f;
        // One background covers both icon and text: from PADDING_LR left of the icon to PADDING_LR
        // past the text, centred on the icon row.
        mTimeBgRect.set(mSpeedRetF.left - PADDING_LR, margins - center_text_height - radius_height, center_text_width + radius_width, margins - center_text_height + radius_height);
        // 绘制背景框
        canvas.drawRoundRect(mTimeBgRect, RADIUS, RADIUS, mBgPaint);
        //绘制文字
        canvas.drawText(speedValue, center_text_width, margins, mTextPain);
        // 绘制速度 bmp
        canvas.drawBitmap(mSpeedBmp, null, mSpeedRetF, null);
        // The next overlay starts TEXT_LR_DISTANCE after this background's right edge.
        return mTimeBgRect.right + TEXT_LR_DISTANCE;
    }

    /**
     * Places one keyframe marker at the x of time, records its rect in mKeyframeList at index pos
     * and picks the selected or normal icon.
     */
    private void drawKeyframeItem(Canvas canvas, int time, int pos) {
        float fx = calculationWidth(time);
        mKeyRectF.left = fx - mKeyWidth;
        mKeyRectF.right = fx + mKeyWidth;
        // Markers fully outside the view are neither drawn nor recorded.
        if (mKeyRectF.right <= 0 || mKeyRectF.left >= getWidth()) {
            return;
        }
        // A missing index appends a new entry; an existing one is updated in place with the
        // current time and rect.
        if (pos >= mKeyframeList.size()) {
            KeyframeInfo object = new KeyframeInfo(time, mKeyRectF);
            mKeyframeList.add(object);
        } else {
            KeyframeInfo object = mKeyframeList.get(pos);
            object.upData(time, mKeyRectF);
        }

        // Highlighted when the playhead is within KEYFRAME_RANGE of the marker; its rect is kept
        // in mCurrentKeyRectF and the listener is told.
        if (mPosition >= 0 && Math.abs(mPosition - time) < KEYFRAME_RANGE) {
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
     * Maps a time to x by thumbnails covered, e.g. time 2500 with item time 1000 and thumb width
     * 60 gives 2.5 * 60 = 150.
     */
    private int calculationWidth(int time) {
        return (int) (time * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);
    }

    /**
     * Head inset is dropped for the first clip and tail inset for the last; with nCount 1 both are
     * 0, with nCount 3 clip 1 keeps both.
     */
    public void setNum(int num, int nCount) {
        if (num == 0)
            mShrinkHead = 0;
        else
            mShrinkHead = SHRINK_WIDTH;

        if (num == nCount - 1)
            mShrinkTail = 0;
        else
            mShrinkTail = SHRINK_WIDTH;
    }

    /**
     * Set after the first full draw; until then downloadImage forces redraws on cache hits.
     */
    private boolean bDrawOnce = false;

    /**
     * Stores the playhead relative to this clip and redraws only when the window around it
     * overlaps the media duration; returns that duration. Requires a scene to have been set.
     */
    public int setPosition(int time, int iPointTime) {
        mPosition = time - iPointTime;

        // The window spans the screen's width in thumbnails' worth of time on each side of the
        // playhead, clamped to 0 and the media duration.
        int iStartTime = Math.max(mPosition - mScreenWidth / mThumbWidth * mItemTime, 0);
        int iEndTime = Math.min(mPosition + mScreenWidth / mThumbWidth * mItemTime, Utils.s2ms(mMediaObject.getDuration()));
        if (iEndTime > iStartTime) {
            invalidate();
        }
        return Utils.s2ms(mMediaObject.getDuration());
    }

    /**
     * The clip also counts as muted when its media mix factor is 0, even if isMute is false; a
     * redraw happens only when the state changes.
     */
    public void setMute(boolean isMute) {
        showMute(isMute);
        if (!isMute) {
            isMute = mMediaObject.getMixFactor() == 0;
        }
        if (isMute != mIsMute) {
            mIsMute = isMute;
            invalidate();
        }
    }

    /**
     * isHave is kept as mIsUpSelect, which stops the ending label from being drawn.
     */
    public void setSelect(boolean isSelect, boolean isHave) {
        mIsSelect = isSelect;
        mIsUpSelect = isHave;
        showSpeed();
        invalidate();
    }

    public Scene getScene() {
        return mScene;
    }

    /**
     * Prefers the last sample's cached frame, then the first cached one in order; with none cached
     * it requests the first sample at priority 10 and returns null, so drawImage uses the
     * placeholder until a later draw.
     */
    private Bitmap getHolderFrame() {
        Bitmap frame = getBitmapCache(mTime.get(mTime.size() - 1));
        if (frame != null) {
            return Bitmap.createBitmap(frame);
        }

        for (int i = 0, len = mTime.size(); i < len; i++) {
            frame = getBitmapCache(mTime.get(i));
            if (frame != null) {
                return Bitmap.createBitmap(frame);
            }
        }
        downloadImage(mTime.get(0), 10);
        return null;
    }

    /**
     * Re-reads the item time and recomputes the width through changeScene after a zoom change.
     */
    public void changeZoom() {
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);
        changeScene(mScene);
    }

    public void setEnding(boolean isEnding) {
        mIsEnding = isEnding;
        invalidate();
    }

    public void setHideKeyframe(boolean hideKeyframe) {
        mIsHideKeyframe = hideKeyframe;
    }

    /**
     * Accumulates scroll modulo one thumbnail width, e.g. with width 60: 50 then +20 gives 70 % 60
     * = 10.
     */
    public void setImageTrimDistance(float distance) {
        mImageTrimDistance = (mImageTrimDistance + distance) % mThumbWidth;
    }

    /**
     * The live list, not a copy of it; the next draw resets and refills it.
     */
    public ArrayList<KeyframeInfo> getKeyframeList() {
        return mKeyframeList;
    }

    public void setBtnKeyframe(NailLineItemListener listener) {
        mListener = listener;
    }

    private void showMute(boolean isMute) {
        if (mShowType == 0) {
            mIsHideMute = false;
        }
    }

    private void showSpeed() {
        if (mShowType == 0) {
            mIsHideSpeed = false;
        }
    }

    private void showTime() {
        if (mShowType == 0) {
            mIsHideTime = false;
        }
    }

    /**
     * Tiles thumbnails across the clip within the window around mPosition, all drawn in an
     * offscreen layer; returns true only when there is nothing to base tiles on.
     */
    private boolean drawImage(Canvas canvas) {
        if (mMediaObject == null) {
            return true;
        }
        // Every early exit below restores to this count so the layer is always closed.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);

        Bitmap fixedInfo;
        // The holder frame is looked up lazily and retried on each draw until a cached frame
        // exists; getHolderFrame needs a non-empty mTime.
        if (mFixedInfo == null || mFixedInfo.isRecycled()) {
            if (mTime.isEmpty()) {
                canvas.restoreToCount(saveCount);
                return true;
            }
            mFixedInfo = getHolderFrame();
        }
        fixedInfo = mFixedInfo;
        if (fixedInfo == null || fixedInfo.isRecycled()) {
            fixedInfo = mPlaceholderBmp;
        }

        // Example: 1080 px screen, 60 px thumbs and item time 1000 give 18000 on each side of the
        // playhead.
        int iPoint = mScreenWidth / mThumbWidth * mItemTime;
        int iStartTime = Math.max(mPosition - iPoint, 0);
        int iEndTime = Math.min(mPosition + iPoint, Utils.s2ms(mMediaObject.getDuration()));
        // An empty window tiles nothing but still returns false, so overlays are drawn.
        if (iEndTime <= iStartTime) {
            canvas.restoreToCount(saveCount);
            return false;
        }

        int clipWidth = getWidth();
        boolean bExist = FileUtils.isExist(mContext, mMediaObject.getMediaPath());
        // Source length used to wrap sample times, from the motion duration for motion images.
        int duration = Utils.s2ms(mMediaObject.isMotionImage() ? mMediaObject.getMotionIntrinsicDuration() : mMediaObject.getIntrinsicDuration());
        //非图片
        if (!Utils.isImage(mMediaObject)) {
            // j shifts tiles left by the trimmed-off head, e.g. trim start 2000, item time 1000,
            // speed 1, width 60 gives j = -120.
            float playStartTime = Utils.s2ms(mMediaObject.getTrimStart());  //播放裁切起始点
            int j = -(int) (playStartTime / (mItemTime + 0.0f) / mMediaObject.getSpeed() * mThumbWidth); //第一个时间轴开始位置
            // First tile index covering the window start, e.g. window start 0 with the trim above
            // gives i = 2, whose left edge is 120 - 120 = 0.
            int i = (int) ((iStartTime * mMediaObject.getSpeed() + playStartTime) / (mItemTime) / mMediaObject.getSpeed());  //第一个时间轴当前缩略图

            while (i >= 0) {
                // Source time of tile i, wrapped by the source length and snapped to the mTime
                // pattern, e.g. i 3, item time 1000, speed 1.5, source length 10000 give 4500,
                // then 100 + 4000 = 4100.
                int currentTime = (int) (i * (mItemTime) * mMediaObject.getSpeed() % duration);
                currentTime = 100 + currentTime / 1000 * 1000;
                // Stops once the source time passes the window end (scaled by speed, plus the
                // trim) by more than 2000.
                if (currentTime > iEndTime * mMediaObject.getSpeed() + playStartTime + 2000) {
                    break;
                }
                // Within the last 1000 of the source the final sample, which setScene adds for the
                // leftover part, is used instead.
                if (duration - currentTime < 1000) {
                    currentTime = mTime.get(mTime.size() - 1);
                }
                Bitmap comp = getBitmapCache(currentTime);
                if (comp == null) {
                    comp = fixedInfo;
                }
                mRectShow.set(0, 0, mThumbWidth, mThumbHeight);
                if (comp == null) {
                    i++;
                    continue;
                }
                // Tile edges in view pixels; tiles ending before the head inset are skipped.
                int left = mThumbWidth * i + j;
                int right = mThumbWidth * (i + 1) + j;
                if (right < mShrinkHead) {         //无内容可显示
                    i++;
                    continue;
                }
                // A tile cut by the head is clamped to the inset and its source is cropped to
                // match, e.g. right 40 and inset 6 give source left 60 - 40 + 6 = 26.
                if (left <= mShrinkHead) {
                    left = mShrinkHead;
                    mRectShow.left = mThumbWidth - right + left;
                }
                // Incremented before the end check so that setting i to -1 stops the loop.
                i++;

                // The tile reaching the tail inset is cropped to end there and becomes the last
                // one drawn.
                if (left <= clipWidth && right >= clipWidth - mShrinkTail) {    //设置结束位置
                    mRectShow.right = mThumbWidth - right + clipWidth - mShrinkTail;
                    right = clipWidth - mShrinkTail;
                    i = -1;
                }
                mRectImage.left = left;
                mRectImage.right = right;
                // A missing file draws the delete image instead; a recycled frame draws the
                // placeholder.
                if (bExist) {
                    if (comp.isRecycled()) {
                        canvas.drawBitmap(mPlaceholderBmp, mRectShow, mRectImage, mPaint);
                    } else {
                        canvas.drawBitmap(comp, mRectShow, mRectImage, mPaint);
                    }
                } else {
                    canvas.drawBitmap(mDeleteBmp, mRectShow, mRectImage, mPaint);
                }
            }
        } else {

            // Images use one frame for every tile, so source times only bound the loop; tiles are
            // offset by mImageTrimDistance instead of a trim start.
            int j = 0;
            int i = (int) ((j + iStartTime * mMediaObject.getSpeed()) / (mItemTime) / mMediaObject.getSpeed());
            while (i >= 0) {
                int currentTime = (int) (i * (mItemTime) * mMediaObject.getSpeed() % duration);
                currentTime = 100 + currentTime / 1000 * 1000;
                if (currentTime > iEndTime * mMediaObject.getSpeed() + j + 2000) {
                    break;
                }
                mRectShow.set(0, 0, mThumbWidth, mThumbHeight);
                float left = mThumbWidth * i - mImageTrimDistance;
                float right = mThumbWidth * (i + 1) - mImageTrimDistance;
                if (right <= mShrinkHead) {         //无内容可显示
                    i++;
                    continue;
                }
                if (left <= mShrinkHead) {
                    left = mShrinkHead;
                    mRectShow.left = (int) (mThumbWidth - right + left);
                }

                // Also ends on a tile at least as wide as the clip, cropping its source to the
                // same width.
                if ((left < clipWidth && right >= clipWidth - mShrinkTail) || (right - left) >= clipWidth) {    //设置结束位置
                    mRectShow.set(0, 0, (int) (mThumbWidth - right + clipWidth - mShrinkTail), mThumbHeight);
                    right = clipWidth - mShrinkTail;
                    // -100 plus the following increment stays negative, which ends the loop.
                    i = -100;
                }
                mRectImage.left = left;
                mRectImage.right = right;
                i++;
                if (bExist) {
                    if (fixedInfo.isRecycled()) {
                        canvas.drawBitmap(mPlaceholderBmp, mRectShow, mRectImage, mPaint);
                    } else {
                        canvas.drawBitmap(fixedInfo, mRectShow, mRectImage, mPaint);
                    }
                } else {
                    canvas.drawBitmap(mDeleteBmp, mRectShow, mRectImage, mPaint);
                }
            }
        }

        canvas.restoreToCount(saveCount);
        return false;
    }

    /**
     * Lays out labels left to right from x, each next one starting after the previous background;
     * requires a scene, as it reads its first media.
     */
    private void drawOther(Canvas canvas) {
        List<MediaObject> mediaObjects = mScene.getAllMedia();
        MediaObject mediaObject = mediaObjects.get(0);
        float x = TEXT_LR_DISTANCE;

        // While selected, labels follow the playhead: x is the playhead's pixel minus half the
        // screen, or TEXT_LR_DISTANCE when that is negative.
        if (mIsSelect && mPosition > 0 && x >= 0) {
            x = calculationWidth(mPosition) - mScreenWidth / 2f;

            if (x >= 0) {
                x += TEXT_LR_DISTANCE;
            } else {
                x = TEXT_LR_DISTANCE;
            }
        }

        // The ending label wins unless mIsUpSelect is set; otherwise a selected clip shows the
        // scene duration.
        if (mIsEnding && !mIsUpSelect) {
            drawText(canvas, x, TOP_DISTANCE, mContext.getString(R.string.edit_menu_ending), mEndingText);
        } else if (mIsSelect && !mIsHideTime) {
            int time = MiscUtils.s2ms(mScene.getDuration());
            String time_str = getTime(time);
            // With speed shown, the duration sits one text line plus UP_AND_DOWN lower, below the
            // speed row.
            drawText(canvas, x, mIsHideSpeed ? TOP_DISTANCE : TOP_DISTANCE + UP_AND_DOWN + mTextHeight, time_str, mTextPain);
        }

        // Speed, mute, shake and morph icons are drawn only for video media and never on an ending
        // clip.
        if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE && !mIsEnding) {
            if (!mIsHideSpeed) {
                x = drawSpeed(canvas, x, mediaObject);
            } else if (!mIsHideTime) {
                // With speed hidden but time shown, the icons start after the duration label's
                // background.
                x = mTimeBgRect.right + TEXT_LR_DISTANCE;
            }
            if (drawMute(canvas, x, TOP_DISTANCE)) {
                x = mTimeBgRect.right + TEXT_LR_DISTANCE;
            }
            if (drawShake(canvas, x, TOP_DISTANCE)) {
                x = mTimeBgRect.right + TEXT_LR_DISTANCE;
            }
            drawMorph(canvas, x, TOP_DISTANCE);
        }
    }

    /**
     * Swaps in a scene and resizes without rebuilding mTime or the holder frame, so it suits zoom
     * or duration changes of the same media.
     */
    public void changeScene(Scene scene) {
        if (scene == null) {
            return;
        }
        mScene = scene;
        List<MediaObject> objects = mScene.getAllMedia();
        mMediaObject = objects.get(0);
        mParams[0] = 0;
        mParams[1] = mThumbHeight;
        int duration = Utils.s2ms(mScene.getDuration());
        // Width rounds up here, e.g. duration 2550, item time 1000, width 60 gives ceil(153.0) =
        // 153; setScene truncates instead.
        mParams[0] = (int) Math.ceil(duration / (mItemTime + 0.0f) * mThumbWidth);
        setLayoutParams(new FrameLayout.LayoutParams(mParams[0], mParams[1]));
        invalidate();
    }

    /**
     * Set by startLoadPicture and never cleared; onDraw draws nothing until then.
     */
    private boolean bMediaPrepared = false;
    /**
     * Offset of the first sample time; startLoadPicture subtracts it and divides by 1000 to turn a
     * trim time into an mTime index.
     */
    private final int N_PX_START = 100;

    /**
     * Offset added to each sample time for the snapshot request and subtracted again to get the
     * cache key.
     */
    private int mLineFrom = 0;

    /**
     * Marks the view ready and queues fetches for the samples around time, clamped to the trimmed
     * range plus two; images fetch only their single sample.
     */
    public void startLoadPicture(int time, int lineFrom, int priority) {
        mLineFrom = lineFrom;
        bMediaPrepared = true;
        if (mTime.isEmpty()) {
            return;
        }
        //图片以第一个时间为准
        if (Utils.isImage(mMediaObject)) {
            downloadImage(mTime.get(0), priority);
            return;
        }
        //视频
        MediaObject mediaObject = mScene.getAllMedia().get(0);
        // Sample k is 100 + 1000k, so this maps trim times to indices, e.g. trim start 5000 gives
        // 4900 / 1000 = 4.
        int trimStartTime = (Utils.s2ms(mediaObject.getTrimStart()) - N_PX_START) / 1000;
        int trimEndTime = (Utils.s2ms(mediaObject.getTrimEnd()) - N_PX_START) / 1000;
        // A trim end mapping to index 0, such as a trim end of 0, falls back to the media
        // duration.
        if (trimEndTime == 0) {
            trimEndTime = (Utils.s2ms(mediaObject.getDuration()) - N_PX_START) / 1000;
        }
        // A negative time fetches only the sample at the trim end, clamped to the last index.
        if (time < 0 && trimEndTime >= 0) {
            int ithumb = mTime.size();
            downloadImage(mTime.get(trimEndTime >= ithumb ? ithumb - 1 : trimEndTime), priority);
            return;
        }
        // At speeds above 1 every step-th sample is fetched, and num grows by the same factor so
        // the window covers the same screen width.
        int step = (int) Math.max(1, mMediaObject.getSpeed());
        int num = NAIL_NUM * step;
        int center = (int) (time * mMediaObject.getSpeed() / 1000f) + trimStartTime;

        int delta = 2;
        // Example: NAIL_NUM 11, speed 1, time 3000, trim indices 4 and 20 give center 7, start
        // max(2, -4, 0) = 2 and end min(22, 29) = 22.
        int startTime = Math.max(Math.max(trimStartTime - delta, center - num), 0);
        int endTime = Math.max(Math.min(trimEndTime + delta, center + num * 2), 0);

        for (int i = startTime; i < mTime.size() && i < endTime; i += step) {
            downloadImage(mTime.get(i), priority);
        }
    }

    /**
     * Must be called before startLoadPicture and drawing: it binds the first media of the scene,
     * resets the holder frame, mute state and sample list, and sets the width.
     */
    public void setScene(Scene scene, int showType) {
        mShowType = showType;
        mParams[0] = 0;
        mParams[1] = mThumbHeight;
        if (scene == null) {
            return;
        }
        mScene = scene;
        List<MediaObject> objects = mScene.getAllMedia();
        mMediaObject = objects.get(0);
        mFixedInfo = null;
        // Mute state starts from the media mix factor alone; setMute can change it later.
        mIsMute = (mMediaObject.getMixFactor() == 0);
        mTime.clear();
        if (Utils.isImage(mMediaObject)) {
            // An image has one sample, at N_PX_START.
            mTime.add(N_PX_START);
        } else {
            int duration = Utils.s2ms(mMediaObject.isMotionImage() ? mMediaObject.getMotionIntrinsicDuration() : mMediaObject.getIntrinsicDuration());
            int length = duration / 1000;
            for (int i = 0; i < length; i++) {
                mTime.add(100 + 1000 * i);
            }

            int k = duration % 1000;
            //增加最后一帧
            if (k > 0) {
                // Samples fall at 100 + 1000i over whole units, plus one in the middle of any
                // leftover, e.g. length 3500 gives 100, 1100, 2100 and 3500 - 250 = 3250.
                mTime.add((duration - (int) (k * 0.5)));
            }
        }

        int time = Utils.s2ms(scene.getDuration());
        // Width is the scene duration in thumbnails, truncated, e.g. 6000 with item time 1000 and
        // width 60 gives 360.
        mParams[0] = (int) (time * 1.0f / mItemTime * mThumbWidth);
        setLayoutParams(new FrameLayout.LayoutParams(mParams[0], mParams[1]));
    }

    /**
     * Sample times for the current media, rebuilt by setScene; indices line up with the mapping
     * used in startLoadPicture.
     */
    private final ArrayList<Integer> mTime = new ArrayList<>();

    private void addCache(Integer key, Bitmap bitmap) {
        ThumbNailCache.getInstance().addCache(getKey(key), bitmap);
    }

    private Bitmap getBitmapCache(Integer key) {
        return ThumbNailCache.getInstance().getCache(getKey(key));
    }

    public Bitmap getThumb() {
        if (mTime.isEmpty()) {
            return mPlaceholderBmp;
        }
        Bitmap bitmap = getBitmapCache(mTime.get(mTime.size() - 1));
        if (bitmap != null) {
            return bitmap;
        }
        for (int i = 0; i < mTime.size(); i++) {
            bitmap = getBitmapCache(mTime.get(i));
            if (bitmap != null) {
                return bitmap;
            }
        }
        return mPlaceholderBmp;
    }

    /**
     * Keys hash media path plus time with MD5, so different instances showing the same media share
     * cache entries.
     */
    private String getKey(int time) {
        return MD5.getMD5(mMediaObject.getMediaPath() + "_" + time);
    }

    /**
     * Message code sent when a fetched thumbnail was stored, telling the handler to redraw.
     */
    private final static int THUMB_ITEM = 6;

    /**
     * Fetches the frame for one sample time unless it is already cached, then redraws through the
     * handler.
     */
    private void downloadImage(int time, int priority) {
        Bitmap bitmap = getBitmapCache(time);
        // On a cache hit before the first full draw, a redraw is posted now and another 100 later,
        // the delayed one replacing any pending one.
        if (bitmap != null && !bitmap.isRecycled()) {
            if (!bDrawOnce) {
                mHandler.removeCallbacks(mDelayRefresh);
                mHandler.postDelayed(mDelayRefresh, 100);
                postInvalidate();
            }
            return;
        }

        // The requested time is clamped to the source length, or for still images to half the
        // intrinsic duration.
        int minTime;
        if (mMediaObject.isMotionImage()) {
            minTime = Math.min(time, Utils.s2ms(mMediaObject.getMotionIntrinsicDuration()));
        } else {
            int duration = Utils.s2ms(mMediaObject.getIntrinsicDuration());
            if (Utils.isImage(mMediaObject)) {
                minTime = Math.min(time, duration / 2);
            } else {
                minTime = Math.min(time, duration);
            }
        }
        final int finalMinTime = minTime;
        final int lineFrom = mLineFrom;
        // The request carries lineFrom plus the clamped time; the callback subtracts lineFrom
        // again, so the entry is stored under the clamped time.
        int sTime = lineFrom + minTime;
        EditThreadPoolUtils.getInstance().execute(new RunnablePriority(priority, sTime, result -> {
            int tm = result - lineFrom;
            Bitmap bitmap1 = getBitmapCache(tm);
            if (bitmap1 == null || bitmap1.isRecycled()) {
                // A fresh thumbnail-sized bitmap is filled by ThumbNailDownUtils and cached only
                // when the snapshot succeeds; the cache is checked again first, as another request
                // may have filled it meanwhile.
                bitmap1 = Bitmap.createBitmap(mThumbWidth, mThumbHeight, Bitmap.Config.ARGB_8888);
                if (ThumbNailDownUtils.getInstance().getSnapshot(mContext, result, bitmap1, false)) {
                    addCache(tm, bitmap1);
                    Handler handler = mHandler;
                    if (handler != null) {
                        handler.sendEmptyMessage(THUMB_ITEM);
                    }
                } else {
                    // A failed snapshot only logs; nothing is cached, so a later request tries
                    // again.
                    Log.e(TAG, "downloadImage:failed, " + this + " >" + result + " st:" + sTime + " " + mLineFrom + " />" + time + " min:" + finalMinTime + " mMediaObject:" + mMediaObject.getMediaPath() + " time:" + mTime);
                }
            }
        }));
    }

    /**
     * Bound to the main looper, so invalidate runs on the main thread whichever thread the fetch
     * completes on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == THUMB_ITEM) {
                invalidate();
            }
        }
    };
    /**
     * Delayed redraw scheduled by downloadImage; it is removed before being re-posted, so only one
     * is pending.
     */
    private Runnable mDelayRefresh = () -> invalidate();

    /**
     * Drops pending messages and delayed redraws and nulls the handler; the fetch callback checks
     * for null, so late results are cached without a redraw.
     */
    public void recycler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
