/*
 * Draws one scene of an editing timeline as a horizontal strip of video or image thumbnails, with
 * optional overlays for the ending label, the scene duration, the playback speed and a mute icon.
 * setScene builds the list of snapshot times and sizes the view. startLoadBitmap then requests
 * snapshots through ThumbDownHandler, and each result is stored in ThumbNailCache under an MD5 of
 * the media path plus the snapshot time. Finished or already-cached snapshots reach the screen
 * through mHandler on the main looper, which invalidates the view, and onDraw reads the cache back
 * to tile the strip. recycle cancels pending redraw messages and frees the placeholder bitmap.
 */
package com.dalrivio.publik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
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
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.publik.R;
import com.dalrivio.publik.listener.IPlayerCallBack;
import com.dalrivio.publik.model.ThumbInfo;
import com.dalrivio.publik.ui.edit.thumb.RunnablePriority;
import com.dalrivio.publik.ui.edit.thumb.ThumbDownHandler;
import com.dalrivio.publik.utils.EditValueUtils;
import com.dalrivio.publik.utils.ThumbNailUtils;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.publik.utils.cache.ThumbNailCache;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ThumbNailLineItem extends View {
    /**
     * Static, so every instance shares it and each constructor overwrites it from the screen and
     * thumbnail widths; startLoadBitmap uses it as the half-width, in snapshot indexes, of the
     * window it requests.
     */
    public static int NAIL_NUM = 6;
    private boolean mIsMute = false;
    private final Paint mPaint;
    /**
     * Measured width and height in pixels, filled by setScene and changeScene and returned as they
     * are by onMeasure; both stay zero until a scene is set.
     */
    private final int[] mParams = new int[2];
    private final RectF mRectImage = new RectF();
    private Scene mScene;
    private MediaObject mMediaObject;

    private final int mThumWidth;
    private final int mThumHeight;
    private boolean mIsSelect = false, mIsUpSelect = false;

    private final Paint mTextPain;
    private final DecimalFormat mDf = new DecimalFormat("0.0");
    private final Rect mTimeRect = new Rect();
    private final RectF mTimeBgRect = new RectF();
    private final Paint mBgPaint;
    private int nTimelineFrom;
    private boolean mIsEnding = false;
    /**
     * Horizontal offset, kept below one thumbnail width in size, by which the tiled image
     * thumbnails are shifted left.
     */
    private float mImageTrimDistance = 0f;
    /**
     * Placeholder redraw attempts since the last scene change; drawImage stops scheduling retries
     * once this reaches 10.
     */
    private int nCount = 0;
    private final int MAX_AUTO_REFRESH = 10;
    private boolean mExMode = false;
    /**
     * Fallback bitmap drawn wherever a snapshot is not yet cached; taken from the cache on the
     * first successful lookup and cleared by setScene.
     */
    private Bitmap mFixedInfo;
    /**
     * Snapshot times in milliseconds of source media, one per whole second starting at
     * SNAP_BEGIN_TIME, plus one tail entry for a partial last second; an image has the single
     * entry SNAP_BEGIN_TIME.
     */
    private final ArrayList<Integer> mTime = new ArrayList<>();

    private int mItemTime;
    private int mStartTime = 0;
    private final Paint mEndingText;
    private final int SCREEN_FRAME_COUNT;
    private final int MIN_REFRESH = 20000;
    /**
     * Player progress recorded at the last redraw through doInvalidate, compared against
     * MIN_REFRESH in startLoadBitmap.
     */
    private int nLast = 0;
    /**
     * Snapshots are taken this many milliseconds into each second rather than exactly on it.
     */
    private final int SNAP_BEGIN_TIME = 100;
    private final int THUMB_ITEM = 100;
    private final ThumbDownHandler mThumbDownHandler;

    private final Context mContext;
    private final IPlayerCallBack mCallBack;
    private final Bitmap mMuteBitmap;
    private final RectF mMuteRct;
    /**
     * Horizontal inset in pixels: thumbnails and the background leave this margin at both ends,
     * and text backgrounds use it as side padding.
     */
    public final static int SHRINK_WIDTH = 6;

    public final static int PADDING_TOP = 10;
    private Bitmap mPlaceholderBmp;
    public final static int TEXT_DISTANCE = 20;

    private final String TAG = "ThumbNailLineItem";

    public ThumbNailLineItem(Context context, AttributeSet attrs, ThumbDownHandler thumbDownHandler, IPlayerCallBack callBack) {
        super(context, attrs);
        this.mThumbDownHandler = thumbDownHandler;
        this.mCallBack = callBack;
        SCREEN_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
        mContext = context;
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);
        mThumWidth = EditValueUtils.THUMB_WIDTH;
        mThumHeight = EditValueUtils.THUMB_HEIGHT;
        mRectImage.set(0, 0, 0, mThumHeight);
        // Example: a 1080 px screen with 120 px thumbnails gives 1080 / 120 / 2 + 2 = 6.
        NAIL_NUM = SCREEN_WIDTH / mThumWidth / 2 + 2;
        // The division is integer, so this is the number of whole thumbnails across the screen:
        // 1080 / 120 = 9.
        SCREEN_FRAME_COUNT = (int) Math.ceil(SCREEN_WIDTH / mThumWidth);
        Bitmap org = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_placeholder);
        // Scales the placeholder uniformly so its width matches one thumbnail, keeping its aspect
        // ratio; the decoded original is freed afterwards.
        float scle = mThumWidth * 1f / org.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scle, scle);
        mPlaceholderBmp = Bitmap.createBitmap(org, 0, 0, org.getWidth(), org.getHeight(), matrix, false);
        if (!org.isRecycled())
            org.recycle();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPain = new Paint();
        mTextPain.setAntiAlias(true);
        mTextPain.setStyle(Paint.Style.FILL);
        mTextPain.setTextSize(CoreUtils.dip2px(mContext, 10));
        mTextPain.setTextAlign(Paint.Align.CENTER);
        mTextPain.setColor(Color.WHITE);

        mEndingText = new Paint();
        mEndingText.setAntiAlias(true);
        mEndingText.setTextSize(CoreUtils.dip2px(mContext, 8));
        mEndingText.setTextAlign(Paint.Align.CENTER);
        mEndingText.setColor(Color.WHITE);

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(ContextCompat.getColor(mContext, R.color.vepub_bg_audio));
        mMuteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_ic_mute_n);
        mMuteRct = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's constraints and always reports the size held in mParams.
        setMeasuredDimension(mParams[0], mParams[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mTimeBgRect is a scratch rect shared with drawText, so the background must be drawn
        // before any text overlay reuses it.
        mTimeBgRect.set(SHRINK_WIDTH, 0, getWidth() - SHRINK_WIDTH, getHeight());
        canvas.drawRoundRect(mTimeBgRect, 0f, 0f, mBgPaint);
        // Re-read on every draw so a zoom change takes effect here without waiting for changeZoom.
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);
        // A true result means there was no media or no snapshot times, and in that case the
        // overlays are skipped too.
        if (drawImage(canvas)) {
            return;
        }
        // Overlays are laid out left to right: each drawText returns the x where the next one
        // starts, and the mute icon goes at the final position.
        float distance = TEXT_DISTANCE;
        // The ending label wins over the duration unless the item is marked up-selected, in which
        // case a selected item shows its duration instead.
        if (mIsEnding && !mIsUpSelect) {
            distance = drawText(canvas, distance, mContext.getString(R.string.edit_menu_ending), mEndingText);
        } else if (mIsSelect) {
            distance = drawText(canvas, distance, mDf.format(mScene.getDuration()) + "s", mTextPain);
        }
        // Speed and mute markers apply only to videos that are not the ending scene.
        if (mMediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE && !mIsEnding) {
            if (mMediaObject.getSpeed() != 1.0f) {
                distance = drawText(canvas, distance, mDf.format(mMediaObject.getSpeed()) + "x", mTextPain);
            }
            if (mIsMute) {

                mMuteRct.set(distance, PADDING_TOP, distance + mMuteBitmap.getWidth(), PADDING_TOP + mMuteBitmap.getHeight());
                canvas.drawBitmap(mMuteBitmap, null, mMuteRct, null);
            }
        }
    }

    private boolean drawImage(Canvas canvas) {
        if (mMediaObject == null) {
            Log.e(TAG, "drawImage: mMediaObject is null " + this);
            return true;
        }
        if (mCallBack != null) {
            // Hands the current playhead to RunnablePriority, as startLoadBitmap also does before
            // it queues requests.
            RunnablePriority.setPlayerProgress(mCallBack.getPlayerProgress());
        }
        // Draws into an offscreen layer that restoreToCount composites back on both paths out of
        // this method.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);
        Bitmap bmp = null;
        // Chooses one fallback bitmap for slots whose own snapshot is missing: the remembered one,
        // else the last snapshot time, else the nearest cached per-slot time found by searching
        // backward.
        if (mFixedInfo != null && !mFixedInfo.isRecycled()) {
            bmp = mFixedInfo;
        } else if (mTime != null && mTime.size() != 0) {
            bmp = getBitmapCache(mTime.get(mTime.size() - 1));
            if (bmp == null) {
                for (int i = mTime.size() - 1; i >= 0; i--) {
                    // Slot i starts at mItemTime * i, floored to a whole second, plus
                    // SNAP_BEGIN_TIME; with mItemTime 2000 and i 3 that is 6100.
                    bmp = getBitmapCache(formatTime(mItemTime * i) + SNAP_BEGIN_TIME);
                    if (bmp != null) {
                        bmp = Bitmap.createBitmap(bmp);
                        mFixedInfo = bmp;
                        break;
                    }
                }
            } else {
                bmp = Bitmap.createBitmap(bmp);
                mFixedInfo = bmp;
            }
        } else {
            canvas.restoreToCount(saveCount);
            return true;
        }
        // With no usable fallback the placeholder stands in and a redraw is retried after 800 ms;
        // nCount is pre-incremented, so at most nine retries run before a scene change resets it.
        if (bmp == null || bmp.isRecycled()) {
            LogUtil.w(TAG, "drawImage: xxxx " + bmp + " obj:" + this + " mFixedInfo:" + mFixedInfo + " nCount:" + nCount);
            if (null != mPlaceholderBmp) {
                bmp = mPlaceholderBmp;
            }
            if (++nCount < 10) {
                postInvalidateDelayed(800);
            }
        }
        Bitmap bitmap = null;
        int startX = 0, widthInt = getWidth();
        if (Utils.isImage(mMediaObject)) {
            // Image branch: the single bitmap is tiled from slot -1 rightward, shifted left by
            // mImageTrimDistance; the loop ends only when i is set to -100 at the right edge,
            // after which the increment makes the condition fail.
            for (int i = -1; i >= -1; i++) {
                Rect rect = new Rect(0, 0, mThumWidth, mThumHeight);
                float left = i * mThumWidth - mImageTrimDistance;
                float right = (i + 1) * mThumWidth - mImageTrimDistance;
                // Tiles lying entirely inside the left margin are skipped.
                if (right <= SHRINK_WIDTH) {
                    continue;
                }
                // Clips the first visible tile: with width 100, trim 30 and SHRINK_WIDTH 6, slot 0
                // spans -30..70, so source columns 36..100 go to destination 6..70.
                if (left <= SHRINK_WIDTH) {
                    rect.left = (int) (mThumWidth - right + SHRINK_WIDTH);
                    left = SHRINK_WIDTH;
                }
                // Clips the tile that crosses the right margin so its source width equals its
                // visible width, then ends the loop.
                if (left < widthInt && right >= widthInt - SHRINK_WIDTH) {
                    rect.set(0, 0, (int) (mThumWidth - right + widthInt - SHRINK_WIDTH), mThumHeight);
                    i = -100;
                    right = widthInt - SHRINK_WIDTH;
                }
                mRectImage.left = left;
                mRectImage.right = right;

                if (bmp.isRecycled()) {
                    if (mPlaceholderBmp != null) {
                        canvas.drawBitmap(mPlaceholderBmp, rect, mRectImage, mPaint);
                        bitmap = mPlaceholderBmp;
                    }
                } else {
                    canvas.drawBitmap(bmp, rect, mRectImage, mPaint);
                    bitmap = bmp;
                }
            }
        } else {
            // Video branch: times are in milliseconds, and startX shifts the strip left by the
            // trimmed-off part; a trim start of 2000, mItemTime 1000, speed 1 and width 100 give
            // -200 px.
            int trim_start = Utils.s2ms(Math.abs(mMediaObject.getTrimStart()));
            int autoCrop = Utils.s2ms(mMediaObject.getIntrinsicDuration());
            startX = -(int) (trim_start / (mItemTime + 0f) / mMediaObject.getSpeed() * mThumWidth);
            // Source milliseconds covered by one thumbnail slot; at speed 2 a 1000 ms slot covers
            // 2000 ms of footage.
            float dur = mItemTime * mMediaObject.getSpeed();
            float speed = mMediaObject.getSpeed();
            // Number of slots the snapshot list can fill at this speed and zoom.
            int loopCount = (int) (mTime.size() / speed / ThumbNailUtils.ZOOM);
            int start = 0;
            int end = loopCount;
            // Limits drawing to a window around the playhead: it starts three screen widths before
            // it, offset by the trimmed slots, and spans seven screen widths; without a callback
            // every slot is considered.
            if (mCallBack != null) {
                start = Math.max(0, (mCallBack.getPlayerProgress() - nTimelineFrom) / mItemTime - SCREEN_FRAME_COUNT * 3);
                start += trim_start / mItemTime / mMediaObject.getSpeed();
                end = start + SCREEN_FRAME_COUNT * 7;
            }
            int i = start;
            for (; i >= 0 && i < loopCount && i < end; i++) {
                int start_time = (int) (i * dur);
                Bitmap bitmap0 = null;
                // Floors the slot time to its second and adds SNAP_BEGIN_TIME so it matches an
                // entry of mTime and that entry's cache key.
                start_time = formatTime(start_time) + SNAP_BEGIN_TIME;
                // Slots starting more than five slots' worth of time before the trim start are not
                // drawn.
                if (start_time < trim_start - (5 * dur)) {
                    continue;
                }

                // Within the last second of the media the tail snapshot from mTime is used, since
                // there is no whole-second entry there.
                if (autoCrop - start_time < 1000) {
                    start_time = mTime.get(mTime.size() - 1);
                }
                bitmap0 = getBitmapCache(start_time);
                // A slot that is not yet cached shows the fallback, so the strip has no gaps while
                // snapshots load.
                if (bitmap0 == null) {
                    bitmap0 = bmp;
                }
                if (bitmap0 != null) {
                    int left = i * mThumWidth + startX;
                    int right = left + mThumWidth;
                    Rect rect = new Rect(0, 0, mThumWidth, mThumHeight);
                    if (right < SHRINK_WIDTH) {
                        continue;
                    }
                    // Same left and right clipping as the image branch, in whole pixels.
                    if (left <= SHRINK_WIDTH) {
                        rect.left = mThumWidth - right + SHRINK_WIDTH;
                        left = SHRINK_WIDTH;
                    }
                    if (left <= widthInt && right >= widthInt - SHRINK_WIDTH) {
                        rect.right = mThumWidth - right + widthInt - SHRINK_WIDTH;
                        right = widthInt - SHRINK_WIDTH;
                        // last visible frame: the loop increment leaves i at -1 and stops the loop
                        i = -2;
                    }
                    mRectImage.left = left;
                    mRectImage.right = right;
                    if (bitmap0.isRecycled()) {
                        if (mPlaceholderBmp != null) {
                            canvas.drawBitmap(mPlaceholderBmp, rect, mRectImage, mPaint);
                            bitmap = mPlaceholderBmp;
                        }
                    } else {
                        canvas.drawBitmap(bitmap0, rect, mRectImage, mPaint);
                        bitmap = bitmap0;
                    }
                }
            }
            // Leaving through the window end, rather than at the right edge or loopCount, clears
            // bitmap, which skips the tail fill below.
            if (i >= end) {
                bitmap = null;
            }
        }
        // Fills the rest of the width after the last drawn tile with thumbnail-wide copies of the
        // last bitmap; width 500 and a last right of 370 with 100 px thumbnails give two copies,
        // 370..470 and 470..500, the second squeezed to fit.
        if (bitmap != null) {
            float right = mRectImage.right;
            int distance = (int) (widthInt - right);
            int nSmall = distance / mThumWidth;
            if (distance % mThumWidth != 0) {
                nSmall++;
            }
            for (int i = 0; i < nSmall; i++) {
                RectF rectF = new RectF(right, mRectImage.top, Math.min(right + mThumWidth, widthInt), mRectImage.bottom);
                canvas.drawBitmap(bitmap, null, rectF, mPaint);
                right = rectF.right;
            }
        }
        canvas.restoreToCount(saveCount);
        return false;
    }

    /**
     * Draws text on a rounded background and returns the x for the next overlay: the old x plus
     * the text width plus TEXT_DISTANCE.
     */
    private float drawText(Canvas canvas, float distance, String text, Paint pain) {
        Paint.FontMetrics fontMetrics = pain.getFontMetrics();
        pain.getTextBounds(text, 0, text.length(), mTimeRect);
        // Offset from the vertical center of the font to its baseline, so the baseline computed
        // below centers the text on the middle of the mute icon.
        float space = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float top = PADDING_TOP + mMuteBitmap.getHeight() / 2f + space;
        float xCore = distance + mTimeRect.width() / 2f;
        distance = distance + mTimeRect.width() + TEXT_DISTANCE;
        // The background pads the text bounds by SHRINK_WIDTH on each side and by PADDING_TOP
        // above and below.
        mTimeBgRect.set(xCore - mTimeRect.width() / 2f - SHRINK_WIDTH, top - space - PADDING_TOP - mTimeRect.height() / 2f, xCore + mTimeRect.width() / 2f + SHRINK_WIDTH, top - space + PADDING_TOP + mTimeRect.height() / 2f);
        canvas.drawRoundRect(mTimeBgRect, 5, 5, mBgPaint);
        canvas.drawText(text, xCore, top, pain);
        return distance;
    }

    public void setMute(boolean mute) {
        mIsMute = mute;
        invalidate();
    }

    /**
     * isUpSelect only matters for the ending scene, where it hides the ending label so the
     * duration can show.
     */
    public void setSelect(boolean isSelect, boolean isUpSelect) {
        mIsSelect = isSelect;
        mIsUpSelect = isUpSelect;
        invalidate();
    }

    public Scene getScene() {
        return mScene;
    }

    /**
     * Updates scene, media and width without rebuilding mTime or clearing mFixedInfo, unlike
     * setScene; the width is rounded up, so 2505 ms at 1000 ms per 100 px slot gives 251 px.
     */
    public void changeScene(Scene scene) {
        if (scene == null)
            return;
        nCount = 0;
        mScene = scene;
        mMediaObject = scene.getAllMedia().get(0);
        int duration = Utils.s2ms(scene.getDuration());
        mParams[0] = (int) Math.ceil(duration / (mItemTime + 0f) * mThumWidth);
        mParams[1] = mThumHeight;
        setLayoutParams(new FrameLayout.LayoutParams(mParams[0], mParams[1]));
        invalidate();
    }

    /**
     * Picks up a new ITEM_TIME and lays the current scene out again at that scale.
     */
    public void changeZoom() {
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);
        changeScene(mScene);
    }

    public void setEnding(boolean ending) {
        mIsEnding = ending;
        invalidate();
    }


    /**
     * Accumulates the offset modulo one thumbnail width and does not redraw: with width 100, 70
     * plus 50 gives 20; Java's % keeps the sign of the sum, so negative offsets stay negative.
     */
    public void setImageTrimDistance(float imageTrimDistance) {
        this.mImageTrimDistance = (mImageTrimDistance + imageTrimDistance) % mThumWidth;
    }

    /**
     * mStartTime is added to each snapshot time to form the time passed to getSnapshot;
     * nTimelineFrom offsets the priority time of requests and the playhead position in drawImage.
     */
    public void setTimeInfo(int starttime, int timelineFrom) {
        this.mStartTime = starttime;
        this.nTimelineFrom = timelineFrom;
    }

    /**
     * Passes timeLineFrom as the start time and timeLineTo as nTimelineFrom. An image requests its
     * one snapshot; a video requests the seconds around thumbnailTime, or only the trim-end
     * snapshot when thumbnailTime is negative.
     */
    public void startLoadBitmap(int thumbnailTime, int timeLineFrom, int timeLineTo) {
        if (mCallBack != null) {
            RunnablePriority.setPlayerProgress(mCallBack.getPlayerProgress());
        }
        setTimeInfo(timeLineFrom, timeLineTo);
        if (Utils.isImage(mMediaObject)) {
            downloadImage(mTime.get(0));
            return;
        }
        boolean ret = false;
        int start_time = Utils.s2ms(mMediaObject.getTrimStart());
        int end_time = Utils.s2ms(mMediaObject.getTrimEnd());
        // Converts the trim bounds to indexes into mTime, whose entry i is SNAP_BEGIN_TIME + i *
        // 1000; a trim start of 3500 ms gives index 3.
        start_time = (start_time - SNAP_BEGIN_TIME) / 1000;
        end_time = (end_time - SNAP_BEGIN_TIME) / 1000;
        if (thumbnailTime < 0) {
            if (end_time < mTime.size()) {
                downloadImage(mTime.get(end_time));
            } else {
                downloadImage(mTime.get(mTime.size() - 1));
            }
            return;
        } else {
            // At speeds above 1 only every step-th second is requested, and the window spans
            // lastID indexes on either side of the playhead's source second.
            int step = (int) Math.max(1f, mMediaObject.getSpeed());
            int lastID = step * NAIL_NUM;
            int videoSnapLast = (int) ((thumbnailTime * mMediaObject.getSpeed()) / 1000f);
            videoSnapLast = start_time + videoSnapLast;
            // Example at speed 1 with NAIL_NUM 6 and a trim of 0..10000 ms: indexes 0 and 9;
            // thumbnailTime 4000 gives second 4, start max(-2, -2) clamped to 0, end min(11, 10) =
            // 10, so seconds 0..9 are requested.
            start_time = Math.max(start_time - 2, videoSnapLast - lastID);
            start_time = Math.max(start_time, 0);
            end_time += 2;
            end_time = Math.max(Math.min(end_time, videoSnapLast + lastID), 0);
            if (mCallBack != null) {
                int t = mCallBack.getPlayerProgress();
                // If the playhead has moved more than MIN_REFRESH ms since the last redraw, the
                // view redraws now and pending refreshes are cancelled; ret then stops cache hits
                // below from scheduling another redraw.
                if (Math.abs(nLast - t) > MIN_REFRESH) {
                    mHandler.removeMessages(THUMB_ITEM);
                    doInvalidate(t);
                    ret = true;
                }

            }

            for (int i = start_time; i < mTime.size() && i < end_time; i += step) {
                Integer atime = mTime.get(i);
                ThumbInfo thumbInfo = ThumbNailCache.getInstance().getMemoryCache(getKey(atime));
                // A request is made when there is no entry, or when the entry has no live bitmap
                // and is not marked loading; entries marked loading are not requested again here.
                boolean sret = thumbInfo == null
                        || ((thumbInfo.getBmp() == null || thumbInfo.getBmp().isRecycled()) && !thumbInfo.isIsloading());
                if (sret) {
                    downloadImage(atime);
                } else if (!ret) {
                    refresh();
                }

            }
        }
    }

    public void setExMode(boolean exMode) {
        this.mExMode = exMode;
    }

    /**
     * Rebuilds the snapshot list for the scene's first media and sizes the view; with a null scene
     * it only resets mParams to zero width. It neither redraws nor starts loading.
     */
    public void setScene(Scene scene) {
        mParams[0] = 0;
        mParams[1] = mThumHeight;
        if (scene == null)
            return;
        nCount = 0;
        mScene = scene;
        mMediaObject = scene.getAllMedia().get(0);
        mFixedInfo = null;
        mTime.clear();
        if (Utils.isImage(mMediaObject)) {
            mTime.add(SNAP_BEGIN_TIME);
        } else {
            {//对每一秒的时间点生成一次
                int i = 0;
                int autoCrop = Utils.s2ms(mMediaObject.getIntrinsicDuration());
                int seconds = autoCrop / 1000;
                for (i = 0; i < seconds; i++) {
                    mTime.add(SNAP_BEGIN_TIME + i * 1000);
                }
                // The partial last second gets one snapshot halfway into it, counted back from the
                // end: 3400 ms gives 100, 1100, 2100 and then 3400 - 200 = 3200.
                int temp = autoCrop % 1000;
                if (temp > 0) {
                    int second = (int) (0.5f * temp);
                    autoCrop -= second;
                    int startimte = autoCrop;
                    mTime.add(startimte);
                }
            }
        }
        int duration = Utils.s2ms(scene.getDuration());
        // The width is truncated here, while changeScene rounds it up.
        mParams[0] = (int) (duration / (mItemTime + 0f) * mThumWidth);
        setLayoutParams(new FrameLayout.LayoutParams(mParams[0], mParams[1]));
    }

    /**
     * Floors to a whole second: 2750 becomes 2000.
     */
    private int formatTime(int time) {
        return (time / 1000 * 1000);
    }

    /**
     * Returns the first cached snapshot in slot order, or else the placeholder, which is null
     * after recycle.
     */
    public Bitmap getThumb() {
        for (int i = 0; i < mTime.size(); i++) {
            int start_time = formatTime(mItemTime * i) + SNAP_BEGIN_TIME;
            Bitmap bitmap = getBitmapCache(start_time);
            if (bitmap != null) {
                return bitmap;
            }
        }
        return mPlaceholderBmp;
    }

    private void addCache(Integer count, Bitmap bmp) {
        ThumbNailCache.getInstance().addCache(getKey(count), bmp, true);
    }

    private Bitmap getBitmapCache(Integer count) {
        return ThumbNailCache.getInstance().getCache(getKey(count));
    }

    /**
     * Keys combine media path and time, so items showing the same media share cached snapshots.
     */
    private String getKey(int count) {
        return MD5.getMD5(mMediaObject.getMediaPath() + count);
    }

    /**
     * count is the snapshot time in ms. A cached bitmap only schedules a redraw; otherwise a
     * loading marker is stored first, so startLoadBitmap skips this time while the task is queued.
     */
    private void downloadImage(int count) {
        Bitmap bitmap = getBitmapCache(count);
        if (bitmap != null && !bitmap.isRecycled()) {
            refresh();
        } else {
            ThumbInfo ret = new ThumbInfo(null);
            ret.setIsloading(true);
            ThumbNailCache.getInstance().addMemoryCache(getKey(count), ret);
            final int finalCount = count;
            // The snapshot is taken at the item's start time plus the snapshot time.
            final int startTime = mStartTime + count;
            int trim_start = Utils.s2ms(Math.abs(mMediaObject.getTrimStart()));
            // timelineFrom, the time handed to RunnablePriority, is nTimelineFrom plus the
            // snapshot's offset past the trim start when the media is untrimmed or the offset is
            // in range, and 0 otherwise or when there is no callback.
            int timelineFrom = 0;
            if (null != mCallBack) {
                count = count - trim_start;
                int trim_end = Utils.s2ms(mMediaObject.getTrimEnd());
                if (trim_start == 0 && trim_end == 0) {
                    timelineFrom = nTimelineFrom + count;
                } else if (count >= -2 && trim_start >= 0 && finalCount <= trim_end) {
                    timelineFrom = nTimelineFrom + count;
                }
            }
            RunnablePriority priority = new RunnablePriority(startTime, finalCount, () -> {
                // Success caches the filled bitmap and asks mHandler for an immediate redraw on
                // the main looper. Failure replaces the loading marker with a non-loading entry,
                // so a later startLoadBitmap requests this time again, and frees the buffer.
                Bitmap thumbBmp = Bitmap.createBitmap(mThumWidth, mThumHeight, Bitmap.Config.ARGB_8888);
                if (mThumbDownHandler.getSnapshot(mContext, startTime, thumbBmp, mExMode)) {
                    addCache(finalCount, thumbBmp);
                    mHandler.removeMessages(THUMB_ITEM);
                    mHandler.sendEmptyMessage(THUMB_ITEM);
                } else {
                    ThumbInfo ref = new ThumbInfo(null);
                    ref.setIsloading(false);
                    ThumbNailCache.getInstance().addMemoryCache(getKey(finalCount), ref);
                    thumbBmp.recycle();
                }
            }, timelineFrom);
            mThumbDownHandler.execute(priority);
        }
    }

    /**
     * Debounces redraws: each call cancels the pending message, so a burst of calls yields one
     * redraw 150 ms after the last call.
     */
    private void refresh() {
        mHandler.removeMessages(THUMB_ITEM);
        mHandler.sendEmptyMessageDelayed(THUMB_ITEM, 150);
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == THUMB_ITEM) {
                int time = mCallBack != null ? mCallBack.getPlayerProgress() : 0;
                doInvalidate(time);
            }
        }

    };
    private final int SCREEN_WIDTH;

    /**
     * Records the playhead with each redraw so startLoadBitmap can measure how far it has moved
     * since.
     */
    private void doInvalidate(int nTime) {
        nLast = nTime;
        invalidate();
    }

    /**
     * Drops every pending redraw message and frees the placeholder; later draws then have no
     * placeholder to fall back on.
     */
    public void recycle() {
        mHandler.removeCallbacksAndMessages(null);
        if (null != mPlaceholderBmp) {
            mPlaceholderBmp.recycle();
            mPlaceholderBmp = null;
        }
    }
}
