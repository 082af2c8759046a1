/*
 * Shows a bottom panel with drop targets: a main-track box and, when enabled, a picture-in-picture
 * box. It also shows a gallery item's thumbnail that the user drags onto one of them. setItem
 * loads the thumbnail through the GalleryImageFetcher and starts a Handler-driven grow animation.
 * Touch moves update the thumbnail rectangle and the hit flags that onDraw uses for highlighting.
 * On release over a target, the listener gets the item and a picture-in-picture flag. Otherwise a
 * shrink animation slides the thumbnail back to its start, and onDraw reports onUp(null, false)
 * once it lands. setGalleryImageFetcher must come before setItem.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvovik.R;
import com.dalrivio.publik.model.ImageItem;
import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.lib.utils.CoreUtils;

public class DragLibraryView extends View {

    private String mPip, mMedia, mAddvaterial, mAddvaterialS;
    private float mDownX, mDownY;
    private int mHeight, rectH, mBitWidth, mBitHeight;
    private RectF mAddRect, mMediaRect, mPipMediaRect, mPipRect, mBitRect; //矩形
    private Paint mPipPaint, mMediaPaint, mBgPaint, mTextPaint;//画笔
    private Bitmap mBitAdd, mBitmap, mBitAdd_h,mTipsBit;//图标
    private RectF mTipsRectF, mTipsBitRectF;//矩形
    private Paint mDottedLinePaint, mBitPaint;//画笔
    private ItemOnClickListener mItemOnClickListener;
    /**
     * Screen position where the thumbnail starts and returns to; setItem keeps the caller's array
     * itself.
     */
    private int[] mArr = new int[2];//原图位置数据
    private boolean isDown, isMove;//判断是否移动
    /**
     * Snapshot of mBitRect taken when the drag anchor is recorded; each move offsets this snapshot
     * by the total distance from the anchor.
     */
    private float l, t, r, b;
    private PorterDuffXfermode xfermode;
    private boolean mMoveEnd;
    /**
     * Animation step counters: ENLARGE adds 2 per step up to 10, NARROW takes away 1 per step down
     * to 0. A drag can only start when w is exactly 10.
     */
    private int w = 0, h = 0;
    /**
     * Return-slide data: the thumbnail's release position, its total distance from mArr, and one
     * tenth of that distance per step.
     */
    private float slideW, slideH, mNarrowW, mNarrowH, mNarrowL, mNarrowT; //缩回数据
    /**
     * Steps left in the return slide; reset to 10 on each release that is not over a target.
     */
    private int mNext = 10;//次数
    private int mBottomPadding;

    private static final int ENLARGE = 1;
    private static final int NARROW = 2; //缩回

    private final String TAG = "DragLibraryView===>";
    private boolean isDrawPip = false;//true 是否绘制画中画
    private boolean isDragMedia = false;
    private final int mRoundX = 12;
    /**
     * Set on each move frame while dragging and cleared after one draw, so the corner badge
     * appears only on frames caused by a move.
     */
    private boolean isCanvasBit = false;
    /**
     * Hit flags for the picture-in-picture box, the main-track box and the external rectangle from
     * setPipMediaRect; onDraw highlights from them and the release branch picks the callback from
     * them.
     */
    private boolean isDownPip, isDownMedia, isDownPipMedia;
    private int mLeftPadding;
    private int mRightPadding;
    private ImageItem mItem;
    private GalleryImageFetcher mGifVideoThumbnail;
    private Context mContext;

    public DragLibraryView(Context context) {
        super(context);
        init(context);
    }

    public DragLibraryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DragLibraryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPip = context.getString(R.string.vemultitrack_add_picture_in_picture_area);
        mMedia = context.getString(R.string.vemultitrack_join_the_main_track);
        mAddvaterial = context.getString(R.string.vemultitrack_right_material_library);
        mAddvaterialS = context.getString(R.string.vemultitrack_add_material);
        rectH = CoreUtils.dip2px(context, 50f);
        mHeight = CoreUtils.dip2px(context, 200f);
        mLeftPadding = CoreUtils.dip2px(context, 110f);
        mRightPadding = CoreUtils.dip2px(context, 24f);
        mBottomPadding = CoreUtils.dip2px(context, 36f);
        mDottedLinePaint = new Paint();
        mDottedLinePaint.setAntiAlias(true);
        mDottedLinePaint.setColor(context.getResources().getColor(R.color.black_50));

        mPipPaint = new Paint();
        mPipPaint.setAntiAlias(true);
        mPipPaint.setColor(context.getResources().getColor(R.color.pad_tips_text_color));
        mPipPaint.setStyle(Paint.Style.STROKE);
        mPipPaint.setStrokeWidth(1f);
        // Dash pattern of 15 pixels on and 5 off for the target outlines.
        mPipPaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));

        mMediaPaint = new Paint();
        mMediaPaint.setAntiAlias(true);
        mMediaPaint.setColor(context.getResources().getColor(R.color.pad_tips_text_color));
        mMediaPaint.setStyle(Paint.Style.STROKE);
        mMediaPaint.setStrokeWidth(1f);
        mMediaPaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(context.getResources().getColor(R.color.pad_bg_color));
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setStrokeWidth(1f);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(context.getResources().getColor(R.color.pad_tips_text_color));
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setStrokeWidth(1f);
        mTextPaint.setTextSize(18f);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mMediaRect = new RectF();
        mPipRect = new RectF();
        mPipMediaRect = new RectF();
        mBitRect = new RectF();
        mAddRect = new RectF();
        mBitPaint = new Paint();
        mBitPaint.setAlpha(230);
        mBitPaint.setDither(true);
        mBitPaint.setFilterBitmap(true);
        // SRC_ATOP keeps the bitmap only where the rounded rectangle has already been drawn in the
        // layer, which rounds the thumbnail corners.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        mBitAdd = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pad_place);
        mBitAdd_h = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pad_no_place);

        mTipsRectF = new RectF();
        mTipsBitRectF = new RectF();
        mTipsBit = BitmapFactory.decodeResource(getResources(), R.drawable.pad_add_material_n);
    }

    public void setDragMedia(boolean dragMedia) {
        isDragMedia = dragMedia;
    }

    public void setDrawPip(boolean drawPip) {
        isDrawPip = drawPip;
    }

    public void setGalleryImageFetcher(GalleryImageFetcher gifVideoThumbnail) {
        mGifVideoThumbnail = gifVideoThumbnail;

    }

    /**
     * Resets all drag and hit state, enables dragging, and starts growing from a 130x130 rectangle
     * (150 minus 20) at mArr. At w = 10 it reaches 150x150.
     */
    public void setItem(ImageItem item, int[] arr) {
        mArr = arr;
        w = 0;
        h = 0;
        isCanvasBit = false;
        isDownPip = false;
        isDownMedia = false;
        isDownPipMedia = false;
        isDragMedia = true;
        mItem = item;

        mBitWidth = 150;
        mBitHeight = 150;
        // Decodes the cached thumbnail file for the item's data path; if decoding returns null,
        // onDraw skips the thumbnail.
        mBitmap = BitmapFactory.decodeFile(mGifVideoThumbnail.getImageCacheFilePath(item.image.getDataPath()));
        // Removing pending ENLARGE messages first keeps two grow loops from running at once when
        // setItem is called again.
        mHandler.removeMessages(ENLARGE);
        mHandler.sendEmptyMessage(ENLARGE);
        mBitRect.set(mArr[0], mArr[1], mArr[0] + mBitWidth - 20, mArr[1] + mBitHeight - 20);
    }

    public void setPipMediaRect(int left, int top, int right, int bottom) {
        // The third and fourth arguments are used as width and height, not as right and bottom
        // edges.
        mPipMediaRect.set(left, top, left + right, top + bottom);
    }

    /**
     * Returns a view-sized ARGB bitmap with only mBitRect filled, as a blue rounded rectangle.
     */
    private Bitmap makeCircle() {
        Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        //产生一个同样大小的画布
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        //绘制圆角矩形
        canvas.drawRoundRect(mBitRect, mRoundX, mRoundX, paint);
        return output;
    }

    /**
     * 描绘
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The highlight branches below change mBgPaint's color, so it is reset here before the
        // panel background is painted each frame.
        mBgPaint.setColor(getResources().getColor(R.color.pad_bg_color));
        // The panel fills the bottom mHeight pixels and starts mRightPadding left of the target
        // boxes.
        canvas.drawRect(mLeftPadding - mRightPadding, getHeight() - mHeight, getWidth(), getHeight(), mBgPaint);
        if (!isDrawPip) {
            // Without picture-in-picture, the main-track box is rectH tall and centred vertically
            // in the panel.
            mMediaRect.set(mLeftPadding, getHeight() - mHeight / 2 - rectH / 2, getWidth() - mRightPadding, getHeight() - mHeight / 2 + rectH / 2);//矩形位置
        } else {
            // With picture-in-picture, the main-track box sits mBottomPadding above the bottom,
            // and the picture-in-picture box is placed above it with a gap of a third of that
            // padding.
            mMediaRect.set(mLeftPadding, getHeight() - rectH - mBottomPadding, getWidth() - mRightPadding, getHeight() - mBottomPadding);//矩形位置
            mPipRect.set(mLeftPadding, mMediaRect.top - mBottomPadding / 3 - rectH, getWidth() - mRightPadding, mMediaRect.top - mBottomPadding / 3);//矩形位置
        }

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Distance from a box's centre to the text baseline that centres the glyphs. For example,
        // top -20 and bottom 5 give 12.5 - 5 = 7.5 pixels below the centre.
        final float offset = (fm.bottom - fm.top) / 2 - fm.bottom; //文字居中

        // A box under the dragged thumbnail gets a translucent fill, and its outline and text use
        // the full tip color; otherwise it is drawn in the inactive color.
        if (isDownMedia) {
            mMediaPaint.setColor(getResources().getColor(R.color.pad_tips_text_color));
            mTextPaint.setColor(getResources().getColor(R.color.pad_tips_text_color));
            mBgPaint.setColor(getResources().getColor(R.color.pad_tips_text_color_20));
            canvas.drawRoundRect(mMediaRect, mRoundX, mRoundX, mBgPaint);
        } else {
            mMediaPaint.setColor(getResources().getColor(R.color.pad_no_place));
            mTextPaint.setColor(getResources().getColor(R.color.pad_no_place));
        }
        canvas.drawRoundRect(mMediaRect, mRoundX, mRoundX, mMediaPaint);
        //绘制文字
        float sink = mMediaRect.centerY() + offset;
        canvas.drawText(mMedia, mMediaRect.centerX(), sink, mTextPaint);

        if (isDrawPip) { //是否绘制  画中画
            if (isDownPip) {
                mPipPaint.setColor(getResources().getColor(R.color.pad_tips_text_color));
                mTextPaint.setColor(getResources().getColor(R.color.pad_tips_text_color));
                mBgPaint.setColor(getResources().getColor(R.color.pad_tips_text_color_20));
                canvas.drawRoundRect(mPipRect, mRoundX, mRoundX, mBgPaint);
            } else {
                mPipPaint.setColor(getResources().getColor(R.color.pad_no_place));
                mTextPaint.setColor(getResources().getColor(R.color.pad_no_place));
            }
            canvas.drawRoundRect(mPipRect, mRoundX, mRoundX, mPipPaint);
            float sink2 = mPipRect.centerY() + offset;
            canvas.drawText(mPip, mPipRect.centerX(), sink2, mTextPaint);
        }
        if (mBitmap != null) {
            int layerId;
            if (isCanvasBit) { //是否拖动背景  透明
                mBitPaint.setAlpha(250);
            } else {
                mBitPaint.setAlpha(255);
            }

            // The rounded rectangle and the thumbnail are drawn into an offscreen layer. On
            // restore, the layer is blended back using mBitPaint's alpha: 250 while dragging and
            // 255 otherwise.
            layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), mBitPaint, Canvas.ALL_SAVE_FLAG);

            canvas.drawRoundRect(mBitRect, mRoundX, mRoundX, mBitPaint);

            mBitPaint.setXfermode(xfermode);

            canvas.drawBitmap(mBitmap, null, mBitRect, mBitPaint);

            // The transfer mode is cleared so the next frame's rounded rectangle draws normally
            // instead of with SRC_ATOP.
            mBitPaint.setXfermode(null);

            //恢复画布
            canvas.restoreToCount(layerId);

            // The badge uses the placeable icon when a hit flag is set; the external rectangle
            // only counts when picture-in-picture is drawn.
            if (isCanvasBit) {
                isCanvasBit = false;
                if (isDownPip || isDownMedia || (isDownPipMedia && isDrawPip)) {
                    canvas.drawBitmap(mBitAdd, null, mAddRect, null);
                } else {
                    canvas.drawBitmap(mBitAdd_h, null, mAddRect, null);
                }
            }
        }
        // After the return slide snaps mBitRect back to mArr, this reports once with a null item.
        // mMoveEnd is cleared first, so later frames do not repeat the call.
        if (mMoveEnd && mItemOnClickListener != null && mBitRect.left == mArr[0]) {

            mMoveEnd = false;
            mItemOnClickListener.onUp(null, false);
        }
    }

    /**
     * 仅在拖动素材时处理单指触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //未处于拖动状态则不处理
        if (!isDragMedia) {
            // Returning false when no item is being dragged lets the touch go to other views.
            return false;
        }
        switch (event.getPointerCount()) {
            //单一事件
            case 1:
                //分解事件
                switch (event.getAction()) {//分解事件响应
                    case MotionEvent.ACTION_DOWN:
                        isDownPip = false;
                        isDownMedia = false;
                        isDownPipMedia = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The anchor is taken only after the grow animation is done, and only once
                        // the pointer is right of or below the start position.
                        if (w == 10 && !isDown) {//放大完成后记录按下位置
                            if (mArr[0]<event.getX()||mArr[1]<event.getY()) {
                                isDown = true;
                                mDownX = event.getX();
                                mDownY = event.getY();
                                l = mBitRect.left;
                                t = mBitRect.top;
                                r = mBitRect.right;
                                b = mBitRect.bottom;
                            }
                        }
                        // mDownX is -1 after a release, so no movement starts until a new anchor
                        // is recorded.
                        if (mDownX > 0&&!isMove) { //已记录按下位置且尚未开始移动
                            // Movement begins after more than 10 pixels on either axis, so small
                            // jitter does not move the thumbnail.
                            if (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10) {//移动十个才能移动
                                isMove = true;
                            }
                        }

                        if (isMove) {
                            isCanvasBit = true;
                            float tansx = event.getX() - mDownX; //每次移动的结果
                            float tansy = event.getY() - mDownY;
                            mBitRect.set(l + tansx, t + tansy, r + tansx, b + tansy); //设置移动时的矩形位置大小
                            // The badge rectangle is centred on the thumbnail's top-right corner
                            // and sized to the badge icon.
                            mAddRect.set(mBitRect.right - mBitAdd.getWidth() / 2, mBitRect.top - mBitAdd.getHeight() / 2, mBitRect.right + mBitAdd.getWidth() / 2, mBitRect.top + mBitAdd.getHeight() / 2);
                            if (isDrawPip) {
                                // The picture-in-picture and main-track hits are split at
                                // mBottomPadding/6 below the picture-in-picture box, using the
                                // thumbnail's vertical centre, so only one of them holds.
                                isDownPip = mBitRect.bottom > mPipRect.top && mBitRect.centerY() < mPipRect.bottom + mBottomPadding / 6 && mBitRect.right > mPipRect.left && mBitRect.left < mPipRect.right;
                                // These tests use mBitRect after it is moved above, so they
                                // reflect the position from the current move event.
                                isDownMedia = mBitRect.centerY() > mPipRect.bottom + mBottomPadding / 6 && mBitRect.top < mMediaRect.bottom && mBitRect.right > mMediaRect.left && mBitRect.left < mMediaRect.right;
                                isDownPipMedia = mBitRect.left < mPipMediaRect.right && mBitRect.right > mPipMediaRect.left && mBitRect.bottom > mPipMediaRect.top && mBitRect.top < mPipMediaRect.bottom;
                            } else {
                                // Without picture-in-picture, any overlap with the main-track box
                                // counts as a hit.
                                isDownMedia = mBitRect.bottom > mMediaRect.top && mBitRect.top < mMediaRect.bottom
                                        && mBitRect.right > mMediaRect.left && mBitRect.left < mMediaRect.right;
                            }
                        }
                        invalidate();//重绘
                        break;
                    // Cancel clears the hit flags and falls through into the release branch, so it
                    // always takes the slide-back path when a listener is set.
                    case MotionEvent.ACTION_CANCEL:
                        isDownPip = false;
                        isDownMedia = false;
                        isDownPipMedia = false;
                    case MotionEvent.ACTION_UP:
                        mMoveEnd = false;
                        mDownX = -1; //赋值为负数 则修改
                        isDown = false;
                        // Dragging is turned off until the next setItem, so later touches return
                        // false at the top.
                        isDragMedia = false;
                        isMove = false;
                        // Without a listener, neither callbacks nor the slide-back animation run;
                        // the thumbnail is only redrawn where it is.
                        if (mItemOnClickListener != null) {
                            // The main track takes priority; the picture-in-picture callback fires
                            // only when that area is drawn.
                            if (isDownMedia) {
                                mItemOnClickListener.onUp(mItem, false);
                            } else if ((isDownPip || isDownPipMedia) && isDrawPip) {
                                mItemOnClickListener.onUp(mItem, true);
                            } else {
                                mNext = 10;
                                mNarrowL = mBitRect.left;
                                mNarrowT = mBitRect.top;
                                slideW = mNarrowL - mArr[0]; //记录滑动宽
                                slideH = mNarrowT - mArr[1]; //记录滑动高
                                // Example: released 200 pixels right of mArr[0] gives slideW = 200
                                // and mNarrowW = 20 per step.
                                mNarrowW = slideW / 10; // 平均分
                                mNarrowH = slideH / 10;
                                mHandler.removeMessages(ENLARGE);
                                mHandler.removeMessages(NARROW);
                                mHandler.sendEmptyMessage(NARROW);
                                // Returning here skips invalidate; the NARROW handler does the
                                // redrawing.
                                return false;
                            }
                        }
                        invalidate();
                        return false;
                    case MotionEvent.ACTION_HOVER_ENTER:
                        break;
                    case MotionEvent.ACTION_SCROLL:
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        //不然父类会直接响应去了
        return true;
    }

    /**
     * Uses the Handler(Callback) constructor, so messages run on the Looper of the thread that
     * built the view, and every animation step runs on that thread.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            message(message);
            return false;
        }
    });

    private void message(Message message) {
        if (message.what == ENLARGE) {
            // Five steps of 2 pixels, 20 ms apart, grow each side of the thumbnail by up to 10
            // pixels.
            if (w < 10) {
                w += 2;
                h += 2;
                mBitRect.set(mArr[0] - w, mArr[1] - h, mArr[0] + mBitWidth - 20 + w, mArr[1] + mBitHeight - 20 + h);
                invalidate();
                mHandler.sendEmptyMessageDelayed(ENLARGE, 20);
            }
        } else if (message.what == NARROW) {
            // Both counters start at 10 and fall by one per step, so the slide takes ten steps.
            if (w > 0 && mNext > 0) {
                w -= 1;
                h -= 1;
                // At step one mNext is 10 and tansW is 0, so the thumbnail starts at the release
                // point. At the last step mNext is 1 and it is nine tenths of the way back.
                float tansW = slideW - mNarrowW * mNext;
                float tansH = slideH - mNarrowH * mNext;
                mBitRect.set(mNarrowL - tansW - w, mNarrowT - tansH - h, mNarrowL - tansW + mBitWidth - w, mNarrowT - tansH + mBitHeight - h);
                mNext--;
                mHandler.sendEmptyMessageDelayed(NARROW, 20);
                // When w reaches 0, the rectangle snaps exactly to its 130x130 start position. The
                // message already queued then finds w at 0 and stops.
                if (w == 0) {
                    mMoveEnd = true;
                    mBitRect.set(mArr[0], mArr[1], mArr[0] + mBitWidth - 20, mArr[1] + mBitHeight - 20);
                }
                invalidate();
            }
        }
    }

    public interface ItemOnClickListener {
        /**
         * item is null when the thumbnail has finished sliding back without a drop; isPip tells a
         * picture-in-picture drop apart from a main-track drop.
         */
        void onUp(ImageItem item, boolean isPip);
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        mItemOnClickListener = itemOnClickListener;
    }
}
