/*
 * Shows the edit timeline as a horizontally scrolling row with one ThumbNailLineItemNew child per
 * Scene, laid out from half a screen width in, and draws the selection frame, trim handles and
 * long-press reorder strip over the children. mItemList, mRectList and mTransRectList are indexed
 * by scene position, and mIndex names the selected scene. A tap selects a scene or hits a
 * transition, cover, volume or ending area. A drag on a handle trims the selected scene's first
 * media in place and seeks the preview, and a long press reorders cached thumbnails, swapping
 * scenes on release. The OnThumbNailListener supplies the scene list and scroll view, so
 * setListener must be called before any touch.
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
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.publik.R;
import com.dalrivio.publik.listener.PreviewPositionListener;
import com.dalrivio.publik.model.ExtSceneParam;
import com.dalrivio.publik.utils.BitmapUtils;
import com.dalrivio.publik.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import static com.dalrivio.publik.utils.EditValueUtils.ITEM_TIME;
import static com.dalrivio.publik.utils.EditValueUtils.THUMB_HEIGHT;
import static com.dalrivio.publik.utils.EditValueUtils.THUMB_WIDTH_NEW;

/**
 * 主控件
 * 编辑界面
 */

public class ThumbNailLineGroupNew extends ViewGroup implements PreviewPositionListener {
    private static final String TAG = "ThumbNailLineGroupNew";

    /**
     * Corner radius in px for the cover box; drawCover rounds with half of it, so 10 gives a 5px
     * corner radius.
     */
    public static final int RADIUS = 10;
    public static final int LINE = 4;
    /**
     * Half-width in px of the band around the screen centre where a dragged trim handle snaps to
     * the centre and vibrates once.
     */
    public static final int CORRECTION_WIDTH = 30;//px
    /**
     * White 4px stroke, shared by the selection frame in drawHand and the outline of the dragged
     * thumbnail in drawLongTouch.
     */
    private Paint mPaint;//选中外框
    /**
     * Wider 6px stroke drawn just inside the selection frame, before the white frame, so the frame
     * shows a darker inner edge.
     */
    private Paint mShadowPaint;//选中外框
    private Paint mDataPaint;
    private TextPaint mPTextPaint;
    private OnThumbNailListener mListener;
    /**
     * Both handle rects are zeroed at the start of every dispatchDraw, so when no handles are
     * drawn they are empty and neither judgmentMove nor the tap handler can hit a stale handle.
     */
    private RectF mLeftHandRect = new RectF();//左手柄
    private RectF mRightHandRect = new RectF();//右手柄
    private Bitmap mHandLeft, mHandRight;//滑动伸缩
    private Bitmap mPlaceholderBmp;//占位
    /**
     * Children in display order; item i, mRectList[i] and mTransRectList[i] all belong to scene i
     * of the listener's list, and the add, split, delete and replace paths update the three lists
     * together.
     */
    private ArrayList<ThumbNailLineItemNew> mItemList = new ArrayList<>();
    /**
     * Child bounds in this view's coordinates, written by onLayout and read for hit testing,
     * thumbnail loading, handle drawing and trimming.
     */
    private ArrayList<RectF> mRectList = new ArrayList<>();
    private Bitmap mTransitionAdd, mTransitionOn, mAddEndingBitmap;
    private int mTransitionW, mTransitionH;
    private Context mContext;
    private String mMuteText, mVolumeText;//静音文字
    private Paint mBgPaint;//主轨道背景
    private Bitmap mMuteBitmap, mVolumeBitmap;//音量按钮
    private Rect mVolumeRect = new Rect();
    private Rect mVolumeBtnRect = new Rect();//音量按钮背景
    private RectF mTransitionRect = new RectF();
    private RectF mSelectRect = new RectF();//选中边框区域
    /**
     * Tap areas of the transition icons; index i is the boundary between scene i and scene i+1,
     * and a zeroed rect can never be hit.
     */
    private ArrayList<RectF> mTransRectList = new ArrayList<>();//转场区域
    private RectF mShadowRect = new RectF();//阴影
    private RectF mCoverRectF = new RectF();//封面区域
    private RectF mCoverTextRectF = new RectF();//封面编辑文字区域
    private RectF mEndingRectF = new RectF();//添加片尾区域
    /**
     * Times reloaded from the listener on each ACTION_DOWN; during a right trim the new end snaps
     * to any of them that falls within 0.1 of it, with a vibration.
     */
    private ArrayList<Float> mTimeList = new ArrayList<>();//点拾音时间点
    private RectF mAddEndingRect = new RectF();//添加片尾ICON区域
    /**
     * Width of the mute icon; while it is 0, drawVolume draws nothing.
     */
    private int mVolumeSize = 0;
    /**
     * 当前编辑的片段
     */
    private int mIndex = -1;
    /**
     * Sum of child widths from the last onMeasure, without the screen-width padding, so mWidth +
     * mScreenWidth / 2 is the x of the last child's right edge.
     */
    private int mWidth;
    /**
     * 屏幕宽度
     */
    private int mScreenWidth;
    private int mHeight;
    private RectF mBgRect = new RectF();
    /**
     * 是否隐藏 手柄和边框
     */
    private boolean mIsHideHandle = false;

    /**
     * 屏幕上最多存在的预览图
     * 长按排序
     */
    private ArrayList<Bitmap> mBitmaps = new ArrayList<>();
    /**
     * Reused destination rect for every thumbnail drawn by drawLongTouch, so no Rect is allocated
     * per frame.
     */
    private final Rect mBitmapRect = new Rect();

    /**
     * Cover image decoded lazily by drawCover at most 100x100; freshCoverBitmap sets it back to
     * null to force a new decode.
     */
    private Bitmap mCoverBitmap;
    /**
     * 封面上面显示的文本
     */
    private String mCover;
    private String mEnding;
    /**
     * Offset added to a vertical centre to get a text baseline that centres the ending label;
     * computed once from mDataPaint's font metrics.
     */
    private float mEndingDistance;
    /**
     * Source rect that centre-crops mCoverBitmap to the aspect ratio of mCoverRectF.
     */
    private final Rect mCoverClip = new Rect();
    /**
     * Space in px on each side of the icon and label inside the add-ending box, counted twice in
     * its width.
     */
    private int endingPadding;//添加片尾与边框的间距
    private ImageView mBtnKeyframe;
    private boolean isTips = true;

    @SuppressWarnings("unused")
    public ThumbNailLineGroupNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressWarnings("unused")
    public ThumbNailLineGroupNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Priority passed by startLoadPictureSeek; each seek load raises it by one until it reaches
     * 50000, so later seek loads always carry a value at least as large as earlier ones.
     */
    private int mSeekPriority = 2;

    private void init(Context context) {
        // Decodes all fixed bitmaps once, builds the paints and measures the cover text; both
        // constructors funnel here, so the field values below exist before the first draw.
        endingPadding = CoreUtils.dpToPixel(10);
        mContext = context;

        mScreenWidth = CoreUtils.getMetrics(mContext).widthPixels;
        mHeight = THUMB_HEIGHT;

        mTransitionAdd = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_transition_add);
        mTransitionOn = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_transition_on);
        mAddEndingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_add_music);

        // Both transition icons are drawn at the size of the 'add' bitmap.
        mTransitionW = mTransitionAdd.getWidth();
        mTransitionH = mTransitionAdd.getHeight();

        mMuteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_enable_mute);
        mVolumeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_unable_mute);
        mVolumeSize = mMuteBitmap.getWidth();
        mMuteText = getResources().getString(R.string.vepub_open_audio);
        mVolumeText = getResources().getString(R.string.vepub_close_audio);

        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_hand_left);
        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_hand_right);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_placeholder);
        // Scales the placeholder so its width equals THUMB_WIDTH_NEW, keeping the aspect ratio;
        // e.g. a 200px wide drawable with THUMB_WIDTH_NEW 100 gives scale 0.5. The decoded
        // original is recycled once the scaled copy exists.
        float scale = (THUMB_WIDTH_NEW * 1.0f) / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        mPlaceholderBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(ContextCompat.getColor(mContext, R.color.vepub_bg_audio));
        mBgPaint.setStyle(Paint.Style.FILL);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(4f);
        mPaint.setColor(ContextCompat.getColor(context, R.color.white));
        mPaint.setStyle(Paint.Style.STROKE);

        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setStrokeWidth(6f);//阴影
        mShadowPaint.setColor(ContextCompat.getColor(context, R.color.vepub_bg_color_20));
        mShadowPaint.setStyle(Paint.Style.STROKE);

        mDataPaint = new Paint();
        mDataPaint.setAntiAlias(true);
        mDataPaint.setTextAlign(Paint.Align.LEFT);
        mDataPaint.setTextSize(CoreUtils.dip2px(mContext, 8));
        mDataPaint.setStyle(Paint.Style.FILL);

        mPTextPaint = new TextPaint();
        mPTextPaint.setAntiAlias(true);
        mPTextPaint.setTextAlign(Paint.Align.CENTER);
        mPTextPaint.setColor(Color.WHITE);
        mPTextPaint.setTextSize(CoreUtils.dip2px(mContext, 10));

        mCover = mContext.getString(R.string.vepub_setting_cover);
        Rect rect = new Rect();
        // mCoverTextRectF starts as the bounds of the cover text; drawCover later keeps its width
        // and height but moves it inside the cover box.
        mPTextPaint.getTextBounds(mCover, 0, mCover.length(), rect);
        mCoverTextRectF.set(rect);
        mEnding = mContext.getString(R.string.add_ending);
        Paint.FontMetrics fm = mDataPaint.getFontMetrics();
        // Half the font height minus the bottom metric; e.g. top -10 and bottom 3 give 13 / 2 - 3
        // = 3.5, which placed below a centre line puts the text's visual middle on that line.
        mEndingDistance = (fm.bottom - fm.top) / 2f - fm.bottom;

        if (null != mListener)
            mListener.registerPositionListener(this);

        // Feeds taps, long presses and flings from onTouchEvent into MyGestureDetector.
        mGestureDetector = new GestureDetector(mContext, new MyGestureDetector());

    }

    public void setScreenWidth(int w) {
        // Replaces the width read from the display metrics; it sets the left padding of the first
        // child, the loading window and the edge zones that trigger auto-scroll.
        this.mScreenWidth = w;
    }

    private boolean mIsBase = false;

    /**
     * 为 true 时不响应触摸
     *
     * @param mIsBase 是否
     */
    public void setBase(boolean mIsBase) {
        // While true, onTouchEvent returns false for every event, so the timeline ignores touches.
        this.mIsBase = mIsBase;
        invalidate();
    }

    public void setSceneList(List<Scene> sceneList) {
        // Rebuilds everything: clears the lists and the pending thumbnail jobs, queues thumbnail
        // downloads for the new scenes, then creates one child per scene; a null list leaves the
        // timeline empty.
        mItemList.clear();
        mRectList.clear();
        EditThreadPoolUtils.getInstance().clearQueue();

        setThumbNail(sceneList);

        mTransRectList.clear();

        removeAllViews();

        if (null != sceneList) {
            for (int i = 0; i < sceneList.size(); i++) {
                ThumbNailLineItemNew v = new ThumbNailLineItemNew(mContext, null);
                addView(v);
                v.setScene(sceneList.get(i), 0);
                v.setBtnKeyframe(this::setKeyframe);
                mItemList.add(v);
            }
        }
        // Numbering runs only after all children exist, because setNum is given the final total
        // count.
        for (int i = 0; i < mItemList.size(); i++) {
            mRectList.add(new RectF());
            mTransRectList.add(new RectF());
            mItemList.get(i).setNum(i, mItemList.size());
        }
        invalidate();
    }

    /**
     * 添加场景
     */
    public void addSceneList(List<Scene> sceneList, int position) {
        // Inserts the new children at position, position+1 and so on, in both the view hierarchy
        // and mItemList; the rect lists only grow at the end because onLayout and drawTransition
        // rewrite every entry.
        if (null != sceneList && sceneList.size() > 0) {
            for (int i = 0; i < sceneList.size(); i++) {
                ThumbNailLineItemNew view = new ThumbNailLineItemNew(mContext, null);
                addView(view, position + i);
                view.setScene(sceneList.get(i), 0);
                view.setBtnKeyframe(this::setKeyframe);
                mItemList.add(position + i, view);
                mRectList.add(new RectF());
                mTransRectList.add(new RectF());
            }
        }

        // Every child is renumbered, since the insertion shifts the index of all later children.
        for (int i = 0; i < mItemList.size(); i++) {
            mItemList.get(i).setNum(i, mItemList.size());
        }

        // Thumbnails are requeued from the listener's list, so that list must already contain the
        // inserted scenes.
        if (null != mListener) {
            EditThreadPoolUtils.getInstance().clearQueue();
            setThumbNail(mListener.getSceneList());
        }

        // Clears the selection; setIndex does nothing if nothing was selected before.
        setIndex(-1);

        refreshView();
    }

    /**
     * 新增片段
     */
    public void addScene(int index, Scene scene) {
        // Inserts one child at index without touching the selection; the caller must insert the
        // Scene at the same index of the listener's list, since thumbnails are queued from it.
        ThumbNailLineItemNew view = new ThumbNailLineItemNew(mContext, null);
        addView(view, index);
        view.setScene(scene, 0);
        view.setBtnKeyframe(this::setKeyframe);
        mItemList.add(index, view);
        mRectList.add(new RectF());
        mTransRectList.add(new RectF());

        for (int i = 0; i < mItemList.size(); i++) {
            mItemList.get(i).setNum(i, mItemList.size());
        }

        if (null != mListener) {
            EditThreadPoolUtils.getInstance().clearQueue();
            setThumbNail(mListener.getSceneList());
        }

        refreshView();
    }

    public void refreshView() {
        // Loads the thumbnails near the visible centre at priority 1, then re-measures and
        // redraws.
        startLoadPicture(1);
        requestLayout();
        invalidate();
    }

    /**
     * 分割
     */
    public void split(Scene s1, Scene s2, boolean refresh) {
        // Needs a valid selection; the selected child is switched to s1 and a new child for s2
        // goes right after it, so the selection stays on the first half.
        if (mIndex < 0 || mIndex >= mItemList.size()) {
            return;
        }
        mItemList.get(mIndex).changeScene(s1);
        ThumbNailLineItemNew v = new ThumbNailLineItemNew(mContext, null);
        addView(v, mIndex + 1);
        v.setScene(s2, 0);
        v.setBtnKeyframe(this::setKeyframe);
        mItemList.add(mIndex + 1, v);
        mRectList.add(new RectF());
        mTransRectList.add(new RectF());

        for (int i = 0; i < mItemList.size(); i++) {
            mItemList.get(i).setNum(i, mItemList.size());
        }
        // When refresh is false the caller must requeue thumbnails and call refreshView itself.
        if (refresh) {
            if (null != mListener) {
                EditThreadPoolUtils.getInstance().clearQueue();
                setThumbNail(mListener.getSceneList());
            }

            refreshView();
        }
    }

    public void setTimeList(ArrayList<Float> timeList) {
        // Keeps its own copy, so later changes to the caller's list are not seen.
        mTimeList.clear();
        if (null != timeList && timeList.size() > 0) {
            mTimeList.addAll(timeList);
        }
    }

    public void setTips(boolean tips) {
        this.isTips = tips;
        invalidate();
    }

    public void onChange(List<Scene> sceneList) {
        // sceneList must be no longer than the item list, otherwise get(i) throws; extra children
        // keep their scenes.
        for (int i = 0; i < sceneList.size(); i++) {
            mItemList.get(i).changeScene(sceneList.get(i));
        }
        refreshView();
    }

    // 更新指定部分
    public void onChange(Scene scene, int position) {
        // Updates one child in place without re-layout; out-of-range positions and a null scene
        // are ignored.
        if (position < 0 || position >= mItemList.size() || scene == null)
            return;
        mItemList.get(position).changeScene(scene);
    }

    /**
     * 删除一个片段
     */
    public void delete(int position) {
        // No bounds check: position must be valid in all three lists. The view is removed after
        // the lists so setThumbNail and the renumbering already see the shorter list.
        mItemList.remove(position);
        mRectList.remove(position);
        mTransRectList.remove(position);
        if (null != mListener)
            setThumbNail(mListener.getSceneList());
        for (int j = 0; j < mItemList.size(); j++) {
            mItemList.get(j).setNum(j, mItemList.size());
        }
        removeViewAt(position);

        EditThreadPoolUtils.getInstance().clearQueue();
        refreshView();
    }

    /**
     * 替换 场景
     */
    public void replace(int position, Scene scene) {
        // Removes the child at position and re-inserts a new one for scene through addScene, which
        // also renumbers and reloads thumbnails.
        if (position < 0 || position >= mItemList.size())
            return;
        mItemList.remove(position);
        removeViewAt(position);
        mRectList.remove(position);
        mTransRectList.remove(position);

        addScene(position, scene);

        // mIndex is forced to -1 first because setIndex returns early when the index does not
        // change; this way every child's selected flags are reapplied.
        int index = mIndex;
        mIndex = -1;
        setIndex(index);
    }

    /**
     * 读完本地缓存后 加载画面
     */
    public void startLoadPicture(List<Scene> sceneList) {
        // Runs only when the scene count matches the child count. Each child is given its start
        // time by summing the lengths of the scenes before it: an image adds a fixed 3000, other
        // media add Utils.s2ms of the motion duration for motion images or of the intrinsic
        // duration otherwise.
        if (null != sceneList && sceneList.size() > 0 && mItemList.size() == sceneList.size()) {
            //绘制起始的位置
            int startTime = 0;
            //只加载缓存和第一个片段
            for (int i = 0; i < mItemList.size(); i++) {
                // Every child is first queued with time -1 at priority 500; afterwards the first
                // child alone is queued at time 0 with priority 4.
                mItemList.get(i).startLoadPicture(-1, startTime, 500);
                //累计片段开始时间
                MediaObject view = sceneList.get(i).getAllMedia().get(0);
                if (Utils.isImage(view)) {
                    startTime = startTime + 3000;
                } else {
                    startTime = startTime + (view.isMotionImage() ? Utils.s2ms(view.getMotionIntrinsicDuration()) : Utils.s2ms(view.getIntrinsicDuration()));
                }
            }

            mItemList.get(0).startLoadPicture(0, 0, 4);

        }
    }

    /**
     * 拖动 滚动条 开始然后 结束的        主轨道上图片的更新
     */
    public void startLoadPictureSeek() {
        // If more than 500 jobs are waiting the queue is emptied, so a long seek does not leave a
        // backlog for positions already passed.
        if (EditThreadPoolUtils.getInstance().size() > 500) {
            EditThreadPoolUtils.getInstance().clearQueue();
        }
        if (mSeekPriority < 50000)
            mSeekPriority++;

        startLoadPicture(mSeekPriority);
    }

    /**
     * 读完本地缓存后 加载画面
     */
    public void startLoadPicture(int priority) {
        // Loads only the children near the view centre: x is the scroll position plus half a
        // screen, and a child qualifies when either edge is within half a screen of x or x lies
        // inside it.
        if (mListener == null)
            return;
        List<Scene> sceneList = mListener.getSceneList();
        if (null != sceneList && sceneList.size() > 0 && mItemList.size() == sceneList.size()) {

            if (mListener != null && mListener.getScroll() != null) {
                //当前绘制的位置 x + 一半的屏幕宽度
                float x = mListener.getScroll().getScrollX() + (mScreenWidth / 2f);
                //绘制起始的位置
                int startTime = 0;
                for (int i = 0; i < mRectList.size() && i < mItemList.size(); i++) {
                    RectF rectF = mRectList.get(i);
                    if (Math.abs(x - rectF.left) < mScreenWidth / 2f
                            || Math.abs(x - rectF.right) < mScreenWidth / 2f
                            || (x > rectF.left && x < rectF.right)) {
                        // The time inside the child is the distance from its left edge in
                        // thumbnail widths times Utils.s2ms(ITEM_TIME), never below 0; e.g. x
                        // 1000, left 700 and THUMB_WIDTH_NEW 100 give 3 widths, so 3 times that
                        // per-thumbnail time.
                        int time = (int) Math.max(((x - rectF.left) / THUMB_WIDTH_NEW) * Utils.s2ms(ITEM_TIME), 0);
                        mItemList.get(i).startLoadPicture(time, startTime, priority);
                    }
                    //累计片段开始时间
                    MediaObject view = sceneList.get(i).getAllMedia().get(0);
                    if (Utils.isImage(view)) {
                        startTime = startTime + 3000;
                    } else {
                        startTime = startTime + (view.isMotionImage() ? Utils.s2ms(view.getMotionIntrinsicDuration()) : Utils.s2ms(view.getIntrinsicDuration()));
                    }
                }
            }
        }
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        // Does nothing when the index is unchanged. Otherwise the second flag of setSelect is true
        // only for the child right after the selected one, so both sides of the selected scene are
        // marked.
        if (this.mIndex == index)
            return;
        this.mIndex = index;
        for (int i = 0; i < mItemList.size(); i++) {
            ThumbNailLineItemNew view = mItemList.get(i);
            view.setSelect(mIndex == i, i > 0 && (mIndex == i - 1));
        }
        invalidate();
    }

    /**
     * 隐藏边框
     */
    public void setHideHandle(boolean isHide) {
        // Hides or shows the handles and frame and the keyframe markers of every child; while
        // hidden, onTouchEvent ignores all touches.
        this.mIsHideHandle = isHide;
        setHideKeyframe(isHide);
        invalidate();
    }

    private void setHideKeyframe(boolean hide) {
        for (ThumbNailLineItemNew item : mItemList) {
            item.setHideKeyframe(hide);
        }
    }

    /**
     * 获取移动总长度
     */
    public float getTrimLeftLength() {
        // Extra left length applied for the current left trim; actionDown and actionUp set it back
        // to 0.
        return mTrimLeftLength;
    }

    public void zoomChange() {
        // Hides the handles, so touches stay ignored until setHideHandle(false); any reorder in
        // progress is ended before each child rescales.
        mIsHideHandle = true;
        sortEnd();
        for (ThumbNailLineItemNew item : mItemList) {
            item.changeZoom();
            item.setHideKeyframe(mIsHideHandle);
        }

        refreshView();
    }

    public void sortEnd() {
        // Ends a reorder only if one is active (mBitmaps not empty); the children are shown again
        // but, unlike actionUp, no scene is moved.
        if (mBitmaps.size() > 0) {

            for (int i = 0; i < mItemList.size(); i++) {
                mItemList.get(i).setVisibility(VISIBLE);
            }

            mBitmaps.clear();

            mMoveStatue = MOVE_NO;

        }
    }

    public void setMute(boolean isMute) {
        // Applied to every child and used by drawVolume to choose the icon and label.
        this.mIsMute = isMute;
        for (ThumbNailLineItemNew view : mItemList) {
            view.setMute(mIsMute);
        }
        invalidate();
    }

    //=============================================================
    // ------------- 片尾------------------
    //=============================================================
    public void addEnding(Scene ending) {
        // Appends the ending as the last child and marks it. isEnding() does not read this flag;
        // it asks the listener, so the listener must report the ending for the handles and reorder
        // to exclude it.
        addScene(mItemList.size(), ending);
        mItemList.get(mItemList.size() - 1).setEnding(true);
    }

    public void removeEnding() {
        // Deletes the last child only while the listener still reports an ending.
        if (isEnding()) {
            delete(mItemList.size() - 1);
        }
    }

    public void freshCoverBitmap() {
        mCoverBitmap = null;
        // Posts the redraw, so it runs later from the view's message queue on the UI thread.
        post(this::invalidate);
    }

    public void undoReduction(ArrayList<Scene> list) {
        // Rebuilds the children in the order of list, reusing an existing child whose scene is
        // equal to the entry and creating a new child otherwise.
        mRectList.clear();
        removeAllViews();

        //初始化预览图集合
        if (null != mListener) {
            EditThreadPoolUtils.getInstance().clearQueue();
            setThumbNail(mListener.getSceneList());
        }

        if (null != list) {
            ArrayList<ThumbNailLineItemNew> pipJarLineItemViewList = new ArrayList<>();
            ThumbNailLineItemNew view;
            for (int j = 0; j < list.size(); j++) {
                // After a match i is set to -100; the loop increment makes it -99 and the i < 0
                // test then ends the inner loop, so a reused child is never also created anew.
                for (int i = 0; i < mItemList.size(); i++) {
                    if (i < 0) {
                        break;
                    }
                    //如果在mItemList中找到 添加到 新的里面 否则 创建新的
                    if (list.get(j).equals(mItemList.get(i).getScene())) {
                        pipJarLineItemViewList.add(mItemList.get(i));
                        i = -100;
                    }
                    //找不到
                    if (i >= mItemList.size() - 1) {
                        view = new ThumbNailLineItemNew(mContext, null);
                        view.setBtnKeyframe(this::setKeyframe);
                        view.setScene(list.get(j), 0);
                        // The mute state follows the mix factor of the first media of each newly
                        // created scene, so the last created scene decides it.
                        mIsMute = list.get(j).getAllMedia().get(0).getMixFactor() == 0;
                        pipJarLineItemViewList.add(view);
                    }
                }
            }

            mItemList.clear();
            for (int i = 0; i < pipJarLineItemViewList.size(); i++) {
                addView(pipJarLineItemViewList.get(i));
                mItemList.add(pipJarLineItemViewList.get(i));
                // Only the last rebuilt child is marked as the ending, and only while the listener
                // reports one.
                mItemList.get(i).setEnding(isEnding() && i == pipJarLineItemViewList.size() - 1);

                mRectList.add(new RectF());
                mTransRectList.add(new RectF());
                pipJarLineItemViewList.get(i).setNum(i, pipJarLineItemViewList.size());
            }
            pipJarLineItemViewList.clear();

        } else {
            mItemList.clear();
        }


        invalidate();
    }

    public void refresh() {
        // Reapplies the listener's scene to the selected child only and re-measures, so a trimmed
        // length changes that child's width on the next layout.
        if (null == mListener)
            return;
        if (mIndex >= 0 && mIndex < mItemList.size()) {
            List<Scene> sceneList = mListener.getSceneList();
            mItemList.get(mIndex).changeScene(sceneList.get(mIndex));

            requestLayout();
            invalidate();
        }
    }

    private void setThumbNail(List<Scene> sceneList) {
        // Queues thumbnail work for the scene list and passes startLoadPictureSeek as the callback
        // for ThumbNailDownUtils to invoke.
        ThumbNailDownUtils.getInstance().addScene(mContext, sceneList, this::startLoadPictureSeek);
    }

    public void freshKeyframe(int index) {
        // Redraws only the child at index; out-of-range indexes are ignored.
        if (index >= 0 && index < mItemList.size()) {
            mItemList.get(index).invalidate();
        }
    }

    public void setBtnKeyframe(ImageView btnKeyframe) {
        // The button whose background setKeyframe switches; while it is null setKeyframe does
        // nothing.
        this.mBtnKeyframe = btnKeyframe;

    }

    private int andKeyFrame;
    private int deleteKeyFrame;

    public void setKeyFrame(int andKeyFrame, int deleteKeyFrame) {
        // Resource ids set as the keyframe button background: andKeyFrame when a child reports
        // true, deleteKeyFrame when it reports false.
        this.andKeyFrame = andKeyFrame;
        this.deleteKeyFrame = deleteKeyFrame;
    }

    private void setKeyframe(boolean keyframe) {
        // Handed to each child through setBtnKeyframe, which is how the children change this
        // button.
        if (null != mBtnKeyframe)
            mBtnKeyframe.setBackgroundResource(keyframe ? andKeyFrame : deleteKeyFrame);
    }

    /**
     * Width is the sum of child widths plus one screen width, half a screen on each side, so the
     * first and last child can both scroll to the centre; e.g. children 300 and 400 on a 1080px
     * screen give 1780.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mOriginalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int width = 0;
        int height = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            width += childWidth;
            height = Math.max(height, childHeight);
        }


        mWidth = width;
        width = width + mScreenWidth;
        mHeight = height;

        // During a left trim the width grows by the drag offset and mTrimLeftLength, and during a
        // right trim by mTrimRightLength, so the scroll view has room to follow the handle.
        if (mMoveStatue == MOVE_LEFT) {
            width = (int) ((int) (width + mMoveX) + mTrimLeftLength);
        } else if (mMoveStatue == MOVE_RIGHT) {
            width = width + mTrimRightLength;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Width offered by the parent's measure spec before padding; drawCover compares it with mWidth
     * + mScreenWidth to fill any leftover space.
     */
    private int mOriginalWidth;

    /**
     * Places children edge to edge from half a screen in, writing each bound into mRectList;
     * during a left trim all children shift by the rounded drag offset, e.g. 540 + 50 = 590.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int left = mScreenWidth / 2;
        if (mMoveStatue == MOVE_LEFT) {
            left = Math.round(left + mMoveX);
        }

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();

            // While the left handle is dragged, the selected child ends at mLongLeftRectRight, the
            // right edge saved when the drag began, so that edge stays put and only its left edge
            // moves.
            if (mIndex == i && mLongLeftRectRight != 0) {
                child.layout(left, 0, (int) mLongLeftRectRight, mHeight);
                mRectList.get(i).set(left, 0, (int) mLongLeftRectRight, mHeight);
                left = (int) mLongLeftRectRight;
            } else {
                child.layout(left, 0, left + width, mHeight);
                mRectList.get(i).set(left, 0, left + width, mHeight);
                left += width;
            }
        }
    }

    /**
     * Draws the children first and the overlays after, so the frame and handles sit on top of the
     * thumbnails.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        //长按拖动
        if (mMoveStatue == MOVE_LONG && mBitmaps.size() > 0 && mIndex >= 0) {
            drawLongTouch(canvas);
        }
        // Handles are cleared before drawHand, which sets them again only when it draws them.
        mLeftHandRect.set(0, 0, 0, 0);
        mRightHandRect.set(0, 0, 0, 0);
        if (mMoveStatue != MOVE_LONG) {
            drawHand(canvas);
        }
    }

    /**
     * 绘制编辑转场
     */
    private void drawTransition(Canvas canvas) {
        // For each boundary between scene i and i+1 the icon is centred on child i's right edge
        // and vertically; the two boundaries next to the selected scene get empty rects so taps
        // there reach the handles.
        List<Scene> sceneList = null;
        if (null != mListener) {
            sceneList = mListener.getSceneList();
        }
        for (int i = 0; i < mItemList.size() - 1; i++) {

            if (mIndex == i || mIndex - 1 == i) {
                mTransRectList.get(i).set(0, 0, 0, 0);
                continue;
            }
            RectF rectF = mRectList.get(i);
            float left = rectF.right - mTransitionW / 2f;
            float right = rectF.right + mTransitionW / 2f;
            mTransitionRect.set(left, (mHeight - mTransitionH) / 2f,
                    right, (mHeight + mTransitionH) / 2f);
            if (null != sceneList && sceneList.size() > i) {
                Transition transition = sceneList.get(i).getTransition();
                // The 'add' icon marks a boundary with no transition or TRANSITION_NULL; any other
                // type shows the 'on' icon.
                if (null == transition || transition.getType() == TransitionType.TRANSITION_NULL)
                    canvas.drawBitmap(mTransitionAdd, null, mTransitionRect, null);
                else
                    canvas.drawBitmap(mTransitionOn, null, mTransitionRect, null);
            }
            mTransRectList.get(i).set(mTransitionRect);
        }
    }

    /**
     * 绘制编辑手柄
     */
    private void drawHand(Canvas canvas) {
        // Without a valid selection nothing is drawn and the handle rects stay empty.
        if (mIndex < 0 || mIndex >= mItemList.size())
            return;
        RectF rectF = mRectList.get(mIndex);
        // The local mHeight hides the field: the frame is inset 2px top and bottom and 2px inside
        // each side of the child, e.g. a child at 100..300 gets a frame from 102 to 298.
        int mHeight = getHeight() - 4;
        mSelectRect.set(rectF.left - 4 + 6, 2, rectF.right + 4 - 6, mHeight + 2);

        // No handles when hidden or when the selection is the ending, so the ending cannot be
        // trimmed.
        if (!mIsHideHandle && !(isEnding() && mIndex >= mItemList.size() - 1)) {
            // Each handle is 0.6 of its bitmap's width and overlaps the child by 6px; a 40px
            // bitmap gives 24px, so the left handle spans left - 18 to left + 6.
            float left = rectF.left - mHandLeft.getWidth() * 0.6f + 6;
            mLeftHandRect.set(left, 0, rectF.left + 6, getHeight());
            //拉伸手柄
            canvas.drawBitmap(mHandLeft, null, mLeftHandRect, null);
            left = rectF.right - 6;
            mRightHandRect.set(left, mLeftHandRect.top, left + mHandRight.getWidth() * 0.6f, mLeftHandRect.bottom);
            canvas.drawBitmap(mHandRight, null, mRightHandRect, null);
        }

        mShadowRect.set(mSelectRect.left + 3, mSelectRect.top + 2, mSelectRect.right - 3, mSelectRect.bottom - 2);
        canvas.drawRect(mShadowRect, mShadowPaint);

        canvas.drawRect(mSelectRect, mPaint);
    }

    /**
     * 绘制音量按钮
     */
    private void drawVolume(Canvas canvas) {
        // The icon size is mVolumeSize / 4 * 3 in integer math, e.g. 48 gives 36, and it sits 60px
        // left of the cover box, so mCoverRectF must already be set.
        if (mVolumeSize == 0)
            return;
        mDataPaint.setColor(Color.WHITE);
        mDataPaint.setTextSize(CoreUtils.dip2px(mContext, 8));
        String txt;
        if (mIsMute) {
            txt = mMuteText;
        } else {
            txt = mVolumeText;
        }
        Rect rect = new Rect();
        mDataPaint.getTextBounds(txt, 0, txt.length(), rect);
        int textWidth = rect.width();
        int textHeight = rect.height();
        int left = (int) (mCoverRectF.left - mVolumeSize / 4 * 3 - 60);
        int right = left + mVolumeSize / 4 * 3;
        int top = (getHeight() - mVolumeSize / 4 * 3 - textHeight - 20) / 2;
        int bottom = top + mVolumeSize / 4 * 3;
        mVolumeRect.set(left, top, right, bottom);
        // The tap area is widened to the label width, centred on the icon, and reaches 40px below
        // it to cover the label drawn under the icon.
        mVolumeBtnRect.set(mVolumeRect.left - (textWidth - mVolumeRect.width()) / 2, top,
                mVolumeRect.left - (textWidth - mVolumeRect.width()) / 2 + textWidth, bottom + textHeight + 40);
        canvas.drawBitmap(mIsMute ? mMuteBitmap : mVolumeBitmap, null, mVolumeRect, null);
        //绘制字
        canvas.drawText(txt, mVolumeRect.left - (textWidth - mVolumeRect.width()) / 2f, mVolumeRect.bottom + 40, mDataPaint);
    }

    /**
     * Draws the reorder strip: a null or recycled thumbnail is replaced by the placeholder, and
     * mStartX == -100 marks the first frame of a reorder.
     */
    private void drawLongTouch(Canvas canvas) {
        //绘制 前值 到 后值的 绘制位置
        Bitmap bitmap = mBitmaps.get(mIndex);
        if (null == bitmap || bitmap.isRecycled())
            bitmap = mPlaceholderBmp;
        int left = (int) (mLongX - bitmap.getWidth() / 2);
        int right = (int) (mLongX + bitmap.getWidth() / 2);
        // On the first frame the other thumbnails are laid outward from the dragged one with 10px
        // gaps, and mStartX records the leftmost x reached.
        if (mStartX == -100) {
            mStartX = left;

            for (int i = mIndex - 1; i >= 0; i--) {
                left = left - 10;
                bitmap = mBitmaps.get(i);
                if (null == bitmap || bitmap.isRecycled())
                    bitmap = mPlaceholderBmp;
                mBitmapRect.set(left - bitmap.getWidth(), 0, left, bitmap.getHeight());
                left = left - bitmap.getWidth();
                mStartX = left;
                canvas.drawBitmap(bitmap, null, mBitmapRect, null);
            }
            for (int i = mIndex + 1; i < mBitmaps.size(); i++) {
                right = right + 10;
                bitmap = mBitmaps.get(i);
                if (null == bitmap || bitmap.isRecycled())
                    bitmap = mPlaceholderBmp;
                mBitmapRect.set(right, 0, right + bitmap.getWidth(), bitmap.getHeight());
                right = right + bitmap.getWidth();
                canvas.drawBitmap(bitmap, null, mBitmapRect, null);
            }
        } else {
            // Later frames lay all thumbnails left to right from mStartX with 10px gaps, leaving
            // an empty slot at mIndex, so the strip stays still while the slot follows the swaps.
            int startX = mStartX;
            for (int i = 0; i < mBitmaps.size(); i++) {
                if (i == mIndex) {
                    startX = startX + bitmap.getWidth() + 10;
                    continue;
                }
                bitmap = mBitmaps.get(i);
                if (null == bitmap || bitmap.isRecycled())
                    bitmap = mPlaceholderBmp;
                mBitmapRect.set(startX, 0, startX + bitmap.getWidth(), bitmap.getHeight());
                startX = startX + bitmap.getWidth() + 10;
                canvas.drawBitmap(bitmap, null, mBitmapRect, null);
            }
        }


        // The dragged thumbnail is drawn last, centred on the finger x and outlined, so it sits
        // above the strip.
        bitmap = mBitmaps.get(mIndex);
        if (null == bitmap || bitmap.isRecycled())
            bitmap = mPlaceholderBmp;
        left = (int) (mLongX - bitmap.getWidth() / 2);
        right = (int) (mLongX + bitmap.getWidth() / 2);
        mBitmapRect.set(left, 0, right, bitmap.getHeight());
        canvas.drawBitmap(bitmap, null, mBitmapRect, null);
        canvas.drawRect(mBitmapRect, mPaint);

    }

    /**
     * 绘制封面编辑边框
     */
    private void drawCover(Canvas canvas) {
        // The box is computed once, just left of the first child: with a 1080px screen and height
        // 100, left is 540 - 10 - 100 = 430 and right 520, giving a 90px wide box.
        if (mCoverRectF.width() == 0) {
            int left = mScreenWidth / 2 - 10;
            int top = 5;
            int right = mScreenWidth / 2 - 20;
            int bottom = getHeight() - 5;

            left -= getHeight();

            mCoverRectF.set(left, top, right, bottom);
            mCoverTextRectF.set(left + 5, top + 10, left + mCoverTextRectF.width() + 20, top + mCoverTextRectF.height() + 30);
        }

        mDataPaint.setColor(ContextCompat.getColor(mContext, R.color.vepub_bg_audio));
        canvas.drawRoundRect(mCoverRectF, RADIUS / 2f, RADIUS / 2f, mDataPaint);

        // mListener is used without a null check, so drawCover needs a listener; without a cover
        // the cached bitmap is dropped.
        if (mListener.getCover() != null) {
            if (null == mCoverBitmap) {
                String path = mListener.getCover().getPath();

                if (FileUtils.isExist(path)) {
                    mCoverBitmap = BitmapUtils.getBitmap(mContext, path, 100, 100);
                } else {
                    Log.e(TAG, "drawCover: file not found  " + path);
                }
            }
            if (null != mCoverBitmap) {
                // Centre crop: if the bitmap is relatively wider than the box, the width is cut to
                // height * rate; e.g. a 100x50 bitmap in a 90x90 box gives rate 1 and crop columns
                // 25..75.
                float rate = mCoverRectF.width() / mCoverRectF.height();
                if ((mCoverBitmap.getWidth() * 1.0f) / mCoverBitmap.getHeight() > rate) {
                    int width = (int) (mCoverBitmap.getHeight() * rate);
                    mCoverClip.set((mCoverBitmap.getWidth() - width) / 2, 0, (mCoverBitmap.getWidth() + width) / 2, mCoverBitmap.getHeight());
                } else {
                    int height = (int) (mCoverBitmap.getWidth() / rate);
                    mCoverClip.set(0, (mCoverBitmap.getHeight() - height) / 2, mCoverBitmap.getWidth(), (mCoverBitmap.getHeight() + height) / 2);
                }
                canvas.drawBitmap(mCoverBitmap, mCoverClip, mCoverRectF, mDataPaint);
            }
        } else {
            mCoverBitmap = null;
        }
        // 封面画线
        drawLinesText(canvas);

        float left;
        // The add-ending box is shown only when the listener reports no ending and allows it; it
        // starts 6px past the last child and is wide enough for a 30px inset, icon, label and two
        // paddings.
        if (!isEnding() && mListener.isCanvasCover()) {
            mDataPaint.setTextSize(CoreUtils.dip2px(mContext, 12));
            Rect rect = new Rect();
            mDataPaint.getTextBounds(mEnding, 0, mEnding.length(), rect);
            left = mWidth + (mScreenWidth / 2f) + 6;
            float right = left + 30 + rect.width() + mAddEndingBitmap.getWidth() + endingPadding * 2;
            float bottom = getHeight() - 5;
            mEndingRectF.set(left, 5, right, bottom);
            mDataPaint.setColor(ContextCompat.getColor(mContext, R.color.vepub_bg_thumb));
            canvas.drawRect(mEndingRectF, mDataPaint);

            left = mEndingRectF.left + 30;
            float top = mEndingRectF.centerY() - mAddEndingBitmap.getHeight() / 2f;
            mAddEndingRect.set(left, top, left + mAddEndingBitmap.getWidth(), top + mAddEndingBitmap.getHeight());
            canvas.drawBitmap(mAddEndingBitmap, null, mAddEndingRect, null);

            mDataPaint.setColor(Color.WHITE);
            canvas.drawText(mEnding, mAddEndingRect.right + 10, mEndingRectF.centerY() + mEndingDistance + 2, mDataPaint);
        } else
            mEndingRectF.set(0, 0, 0, 0);

        // If the parent offers more than 10px beyond the content, the gap from 12px past the
        // ending box (or the last child) to half a screen before the end is filled with the track
        // background.
        if (mOriginalWidth - mWidth - mScreenWidth > 10) {
            left = (mEndingRectF.width() == 0 ? mWidth + (mScreenWidth / 2f) : mEndingRectF.right) + 12;
            float right = mOriginalWidth - mScreenWidth / 2f;
            if (right > left) {
                mBgRect.set(left, 5, right, getHeight() - 5);
                canvas.drawRect(mBgRect, mBgPaint);
            }
        }
    }

    private String vectorToString(@NonNull Vector<String> vector) {
        // Adds a newline after every line, the last one included.
        StringBuilder text = new StringBuilder();
        for (String line :
                vector) {
            text.append(line).append("\n");
        }
        return text.toString();
    }

    private void drawLinesText(Canvas canvas) {
        // Dims the cover with a half-black overlay, then draws its caption; the exact text "Cover"
        // is drawn as one centred line.
        mDataPaint.setColor(getResources().getColor(R.color.vepub_black_50));
        canvas.drawRoundRect(mCoverRectF, 0, 0, mDataPaint);
        if (mCover.equals("Cover")) {
            mDataPaint.setColor(getResources().getColor(R.color.white));
            canvas.drawText(mCover, mCoverRectF.left + mCoverRectF.width() / 2, mCoverRectF.top + (mCoverRectF.height() + getFontHeight(mPTextPaint) / 2f) / 2f, mPTextPaint);
        } else {
            // 按宽度拆分为多行文字
            float width = mCoverTextRectF.width() / 2;
            Vector<String> vector = getTextLinesVector(mPTextPaint, mCover, mCoverRectF.height(), width);

            // mCover is replaced by the wrapped text, so later draws split text that already
            // contains the inserted newlines.
            mCover = vectorToString(vector);
            StaticLayout layout = new StaticLayout(mCover,
                    mPTextPaint,
                    (int) mCoverRectF.width(), // 文字绘制的宽度
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0F,
                    0.0F,
                    true);
            canvas.save();
            // Moves to the box's horizontal centre and to a top offset that centres vector.size()
            // lines of font height vertically.
            canvas.translate(mCoverRectF.left + mCoverRectF.width() / 2,
                    mCoverRectF.top + (mCoverRectF.height() - getFontHeight(mPTextPaint) * vector.size()) / 2);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 按最大宽度拆分文字,行数不超过最大高度能容纳的行数
     */
    public Vector<String> getTextLinesVector(TextPaint paint, String content, float maxHeight, float maxWidth) {
        // maxLines is the height divided by the font height, e.g. 90 / 14 gives 6, and the loop
        // stops once that many lines exist.
        Vector<String> lines = new Vector<>();
        int maxLines = (int) (maxHeight / getFontHeight(paint));
        int length = content.length();
        int lineWidth = 0;
        int lineCount = 0;
        int start = 0;
        for (int i = 0; i < length; i++) {
            char ch = content.charAt(i);
            float[] widths = new float[1];
            paint.getTextWidths(String.valueOf(ch), widths);
            if (ch == '\n') {
                lineCount++;
                lines.addElement(content.substring(start, i));
                start = i + 1;
                lineWidth = 0;
            } else {
                // Widths are rounded up per character; with maxWidth 20 and 8px characters "abc"
                // gives 8, 16, 24, so "ab" is closed and c starts the next line.
                lineWidth += (int) Math.ceil(widths[0]);
                if (lineWidth > maxWidth) {
                    //超出宽度,当前字符放到下一行
                    lineCount++;
                    lines.addElement(content.substring(start, i));
                    start = i;
                    // Stepping i back makes the loop read the overflowing character again as the
                    // first character of the new line.
                    i--;
                    lineWidth = 0;
                } else if (i == length - 1) {
                    lineCount++;
                    lines.addElement(content.substring(start, length));
                }
            }
            if (lineCount == maxLines) {
                break;
            }
        }
        return lines;
    }

    private float getFontHeight(TextPaint mPTextPaint) {
        // Full line height from the font's top to bottom metric.
        Paint.FontMetrics fontMetrics = mPTextPaint.getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top;
    }

    @Override
    public boolean performClick() {
        // Called from onTouchEvent on release so the view's click handling and accessibility still
        // run.
        return super.performClick();
    }

    //=======================================================
    // ---------- GestureDetector-------------
    //=======================================================

    private GestureDetector mGestureDetector;

    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * onDown's result becomes onTouchEvent's return for ACTION_DOWN, so false while handles
         * are hidden means this view gets no later events of that gesture.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return !mIsHideHandle;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent ev) {
            // Checked in order: handles, volume, cover, add-ending box, then for each index its
            // transition icon before its child; the first hit wins and taps after a drag are
            // consumed.
            if (mIsMove)
                return true;
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            // A tap on a visible handle is consumed so it does not toggle the selection.
            if (mIndex >= 0 && mIndex < mItemList.size() && (mLeftHandRect.contains(x, y) || mRightHandRect.contains(x, y))) {
                return true;
            }

            //喇叭（音量）区域
            if (mVolumeBtnRect.contains(x, y)) {
                setMute(!mIsMute);
                mListener.onMute(mIsMute);
                return true;
            }

            //封面边框
            if (mCoverRectF.contains(x, y)) {
                mListener.onClickCover();
                return true;
            }
            //点击添加片尾
            if (mEndingRectF.contains(x, y)) {
                mListener.onEnding();
                return true;
            }
            int index = 0;
            for (; index < mRectList.size(); index++) {
                //转场修改
                if (mTransRectList.get(index).contains(x, y)) {
                    mListener.onTransition(index);
                    mIndex = -1;
                    invalidate();
                    break;
                }

                if (mRectList.get(index).contains(x, y)) {
                    // With handles hidden a tap always selects; otherwise a tap on the selected
                    // child clears the selection and any other child becomes selected.
                    if (mIsHideHandle) {
                        mIndex = index;
                    } else {
                        if (mIndex == index) {
                            mIndex = -1;
                        } else {
                            mIndex = index;
                        }
                    }

                    mListener.onScene(mIndex);
                    for (int i = 0; i < mItemList.size(); i++) {
                        mItemList.get(i).setSelect(mIndex == i, i > 0 && mIndex == i - 1);
                    }
                    invalidate();
                    break;
                }
            }


            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (!mIsActionUp) {
                if (mIndex == -1) {
                    int x = (int) e.getX();
                    int y = (int) e.getY();
                    boolean isEnding = isEnding();
                    int size = isEnding ? mRectList.size() - 1 : mRectList.size();
                    for (int j = 0; j < size; j++) {
                        if (mRectList.get(j).contains(x, y)) {
                            mIndex = j;
                            break;
                        }
                    }
                    if (mIndex != -1) {
                        mMoveStatue = MOVE_LONG;
                        mLongPress = true;
                        mTempIndex = mIndex;
                        mLongX = mDownX;
                        mBitmaps.clear();
                    }
                } else {
                    // With a selection the reorder starts only when no trim began, the selection
                    // is not the ending, and the down point lies on the selected child.
                    if (mMoveStatue == MOVE_NO &&
                            !(isEnding() && mIndex >= mItemList.size() - 1) && mRectList.get(mIndex).contains((int) mDownX, (int) mDownY)) {
                        mMoveStatue = MOVE_LONG;
                        mLongX = mDownX;
                        mTempIndex = mIndex;
                        mBitmaps.clear();
                    }
                }
                if (mMoveStatue == MOVE_LONG) {
                    mListener.onLongBegin(mTempIndex);
                    if (mMoveStatue == MOVE_LONG) {//判断再次
                        // The thumbnail of every child except the ending is captured in order and
                        // all children are hidden, so drawLongTouch alone shows the strip while
                        // dragging.
                        int size = isEnding() ? mItemList.size() - 1 : mItemList.size();
                        if (isEnding()) {
                            mItemList.get(mItemList.size() - 1).setVisibility(GONE);
                        }
                        for (int j = 0; j < size; j++) {
                            ThumbNailLineItemNew lineItemView = mItemList.get(j);
                            mBitmaps.add(lineItemView.getThumb());
                            lineItemView.setVisibility(GONE);
                        }
                    }
                    postInvalidate();
                    vibration();//震动
                }
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Lets the scroll view take over so a fling scrolls the timeline.
            mListener.getScroll().setIntercept(true);
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }


    /**
     * The outer fifth of the screen on each side is the auto-scroll zone: with a 1000px screen,
     * raw x below 200 or above 800.
     */
    private static final float DENOMINATOR = 5f;
    /**
     * Pixels per TRIM tick at full speed; the LONG_FAST handler uses a third of it.
     */
    private static final int SPEED = 50;
    /**
     * Message codes for the handler loops that drive trim and reorder auto-scroll.
     */
    private static final int TRIM = 31;//裁剪
    private static final int LONG_FAST = 32;
    private static final int TEXT_DISTANCE = 5;
    private static final int MOVING_THRESHOLD = 10;
    /**
     * Shortest length allowed by a trim, in the media's time values.
     */
    private static final float TRIM_MIN = 0.1f;//最少
    private static final int MOLECULAR = 4;

    /**
     * Handle offset in px from the down point, including any centre snap; negative when moving
     * left.
     */
    private float mMoveX = 0;
    /**
     * While true, the trim end may snap to a time mark; it is cleared on a snap and set again once
     * mMoveX moves more than 10px from where that snap happened.
     */
    private boolean isVibration = true;
    /**
     * mMoveX at the last snap, used to re-enable snapping after a 10px move.
     */
    private float mMove = 0;
    /**
     * x of the dragged thumbnail's centre during a reorder; LONG_FAST moves it along with the
     * scroll.
     */
    private float mLongX = 0;
    /**
     * Index of the dragged scene when the gesture began; actionUp moves it from here to mIndex.
     */
    private int mTempIndex = 0;
    /**
     * -100 means the reorder strip has not been laid out yet.
     */
    private int mStartX = -100;
    private boolean mIsMute = false;


    /**
     * False between ACTION_DOWN and the release, so a long press confirmed after the finger lifts
     * is ignored.
     */
    private boolean mIsActionUp = true;

    /**
     * Rejects all events when there is no listener, a menu is shown, the base flag is set or the
     * handles are hidden.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null || mListener.isShowMenu() || mIsBase || mIsHideHandle) {

            return false;
        }

        int action = event.getAction();
        int finger = event.getPointerCount();
        // After onLongBegin asked to intercept at the start of a trim, the rest of the gesture is
        // dropped until UP or CANCEL.
        if (isLongBeginIntercept) {
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                isLongBeginIntercept = false;
            }
            return false;

        }
        // On ACTION_UP, and on a cancel with more than one finger, any reorder in progress is
        // finished.
        if (finger > 1 && action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsActionUp = true;
            if (mBitmaps.size() > 0)
                actionUp();
        }
        if (finger == 1) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mIsActionUp = false;
                    //查找点选需要的时间点
                    ArrayList<Float> timeList = mListener.getTimeList();
                    mTimeList.clear();
                    if (timeList != null && timeList.size() > 0) {
                        mTimeList.addAll(timeList);
                    }
                    actionDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (actionMove(event))
                        return true;
                    break;
                // CANCEL falls through to UP, so both finish the gesture the same way; the
                // detector still sees every single-finger event afterwards.
                case MotionEvent.ACTION_CANCEL:
                    isLongBeginIntercept = false;
                case MotionEvent.ACTION_UP:
                    isLongBeginIntercept = false;
                    actionUp();
                    performClick();
            }
            return mGestureDetector.onTouchEvent(event);
        }

        return false;
    }


    private void actionDown(MotionEvent event) {
        // Resets every per-gesture field and records the scroll position the trim math starts
        // from, then decides in judgmentMove whether the press grabbed a handle.
        mMoveStatue = MOVE_NO;
        mDownX = event.getX();
        mDownY = event.getY();
        mTempIndex = mIndex;
        mStartX = -100;
        mTrimLeftLength = 0;
        mDownTime = System.currentTimeMillis();
        mLongPress = false;
        mAllowFast = false;
        mScrollTo = mListener.getScroll().getScrollX();
        mMoveX = 0f;
        mRawX = 0;
        mFastIng = false;
        mDownRaw = event.getRawX();
        mIsChange = false;
        mLongLeftRectRight = 0;
        mTrimRightLength = 0;
        mIsTrim = 0;
        mProRawX = event.getRawX();
        mCorrectCenter = false;
        mIsMove = false;

        judgmentMove();
    }

    private void judgmentMove() {
        // Applies only to a selected scene that is not the ending. The handle rects come from the
        // last draw.
        if (mIndex != -1 && !(isEnding() && mIndex >= mItemList.size() - 1)) {
            mIsComplete = true;
            mLongLeftRectRight = 0;
            boolean isTrimBegin = false;
            boolean isTrimEnd = false;
            // On a child wider than seven handle widths the hit zone is widened to 1.5 handle
            // widths on each side of the handle centre; e.g. 24px handles give 36px, needing a
            // child over 168px. Narrower children require an exact hit so the zones do not
            // overlap.
            if (mRectList.get(mIndex).width() > mLeftHandRect.width() * 7) {
                if (Math.abs(mLeftHandRect.centerX() - mDownX) < mLeftHandRect.width() * (1.5f)
                        && mDownY > mLeftHandRect.top && mDownY < mLeftHandRect.bottom) {
                    isTrimBegin = true;
                } else if (Math.abs(mRightHandRect.centerX() - mDownX) < mRightHandRect.width() * (1.5f)
                        && mDownY > mRightHandRect.top && mDownY < mRightHandRect.bottom) {
                    isTrimEnd = true;
                }
            } else if (mLeftHandRect.contains((int) mDownX, (int) mDownY)) {
                isTrimBegin = true;
            } else if (mRightHandRect.contains((int) mDownX, (int) mDownY)) {
                isTrimEnd = true;
            }


            if (isTrimBegin) {
                mMoveStatue = MOVE_LEFT;
            } else if (isTrimEnd) {
                mMoveStatue = MOVE_RIGHT;
            }
            // A copy of the original first media is kept, so changeTrim always measures from the
            // values at the down event, not from values it already changed.
            mObject = mListener.getSceneList().get(mIndex).copy().getAllMedia().get(0);
            mIndexStartTime = mListener.getIndexStartTime(mIndex);
        }
    }

    private float mDownX, mDownY;
    /**
     * 移动方向
     */
    private int mMoveStatue = MOVE_NO;
    private boolean isLongBeginIntercept = false;
    /**
     * 移动
     */
    private boolean mIsMove = false;

    private boolean actionMove(MotionEvent event) {
        // The first move past the touch slop marks the gesture as moving and runs the trim setup
        // in touchSlop(); if the listener asked to intercept, the event is consumed here.
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (!mIsMove) {
            if (Math.abs(event.getX() - mDownX) > touchSlop ||
                    Math.abs(event.getY() - mDownY) > touchSlop) {
                if (mMoveStatue == MOVE_LEFT || mMoveStatue == MOVE_RIGHT || mMoveStatue == MOVE_LONG) {
                    onSaveStep(true);
                }
                boolean isIntercept = touchSlop();
                mIsMove = true;
                if (isIntercept)
                    return true;
            }
        }

        if (mMoveStatue == MOVE_LEFT || mMoveStatue == MOVE_RIGHT) {
            // 移动 fling 到边缘 不松手
            if (mIsMove) {
                // Speed rises from 0 to 1 across the right zone and falls from 0 to -1 across the
                // left one; on a 1000px screen raw 900 gives 0.5 and raw 50 gives -0.75.
                if (event.getRawX() > mScreenWidth / DENOMINATOR * MOLECULAR) {
                    mSpeed = (event.getRawX() - mScreenWidth / DENOMINATOR * MOLECULAR) / (mScreenWidth / DENOMINATOR);
                } else if (event.getRawX() < mScreenWidth / DENOMINATOR) {
                    mSpeed = (event.getRawX() / (mScreenWidth / DENOMINATOR)) - 1;
                } else {
                    mSpeed = 0;
                }
                mRawX = event.getRawX() - mDownRaw;

                // Acceleration stays off until the finger has moved more than 10px, so a press
                // that starts in an edge zone does not scroll at once.
                if (!mAllowFast) {
                    //防抖--滑动一点距离开放加速
                    if (Math.abs(event.getX() - mDownX) > 10) {
                        mAllowFast = true;
                    }
                }
                if (!mAllowFast) {
                    mSpeed = 0;
                }
                // raw is the handle's screen x: the finger position minus its offset from the
                // handle's inner edge at the first move.
                float raw = event.getRawX() - mDeviationRawX;

                float fix = 0f;

                //矫正中,又滑到边缘甩走,超过矫正时间,跳回原点
                if (mCorrectCenter && (System.currentTimeMillis() - mDownTime > 2000 || Math.abs(raw - mScreenWidth / 2f) > CORRECTION_WIDTH)) {
                    mCorrectCenter = false;
                    mDownTime = 0;
                }
                //矫正中,或第一次手指矫正到中间,准备震动感知
                if (mCorrectCenter || (Math.abs(mProRawX - mScreenWidth / 2f) > CORRECTION_WIDTH
                        && Math.abs(raw - mScreenWidth / 2f) < CORRECTION_WIDTH)) {
                    fix = mScreenWidth / 2f - raw;
                    mSpeed = 0;//矫正中
                    if (!mCorrectCenter) {
                        mDownTime = System.currentTimeMillis();
                        vibration();// 震动
                    }
                    mCorrectCenter = true;
                }
                mProRawX = raw;


                // Non-zero speed hands the movement to the TRIM loop, started only once; otherwise
                // the offset follows the finger directly.
                if (mSpeed != 0) {
                    if (!mFastIng) {
                        mFastIng = true;
                        mHandler.removeMessages(TRIM);
                        mHandler.sendEmptyMessage(TRIM);
                    }
                } else {
                    mMoveX = event.getX() - mDownX + fix;
                    mFastIng = false;
                    changeTrim();
                }
            }
        } else if (mMoveStatue == MOVE_LONG) {
            // 长按移动 选择内容位置
            mLongX = event.getX();
            // Swaps start once the finger is more than half a thumbnail from mDownX; only middle
            // thumbnails auto-scroll at the edges, at a fixed speed of -1 or 1.
            if (Math.abs(mLongX - mDownX) > THUMB_WIDTH_NEW / 2f && mIndex >= 0 && mIndex < mBitmaps.size()) {
                if (mIndex > 0 && mIndex < mBitmaps.size() - 1) {
                    if (event.getRawX() < mScreenWidth / DENOMINATOR) {
                        mSpeed = -1;
                    } else if (event.getRawX() > mScreenWidth / DENOMINATOR * MOLECULAR) {
                        mSpeed = 1;
                    } else {
                        mSpeed = 0;
                    }
                } else {
                    mSpeed = 0;
                }
                if (mSpeed == 0) {
                    mFastIng = false;
                    mHandler.removeMessages(LONG_FAST);
                } else if (!mFastIng) {
                    mFastIng = true;
                    mHandler.removeMessages(LONG_FAST);
                    mHandler.sendEmptyMessage(LONG_FAST);
                }
                swapBitmap();
            } else {
                if (mIndex <= 0 || mIndex >= mBitmaps.size() - 1) {
                    // 第一条 或者 最后一条主轨道
                    mFastIng = false;
                }
            }
            invalidate();
        } else if (mMoveStatue == MOVE_NO) {
            if (Math.abs(event.getX() - mDownX) > 10
                    || Math.abs(event.getY() - mDownY) > 10
                    || System.currentTimeMillis() - mDownTime > 500) {
                mListener.getScroll().setIntercept(true);
                return true;
            }
        }
        return false;
    }

    private static final int MOVE_LEFT = 1;
    private static final int MOVE_RIGHT = 2;
    private static final int MOVE_LONG = 3;
    private static final int MOVE_NO = 0;

    public void actionUp() {
        // Ends any trim or reorder and clears the shared gesture state; it can also run from
        // onTouchEvent before the switch.
        mLongLeftRectRight = 0;
        mTrimRightLength = 0;
        mFastIng = false;
        if (mMoveStatue == MOVE_LEFT) {
            //点击优化
            if (mIsMove) {
                // After a real drag the transitions are fitted to the new length, and the extra
                // left space is removed while the scroll moves to mScrollTo - mTrimLeftLength to
                // undo it.
                resetTransition();//处理转场
                ThumbHorizontalScrollView scroll = mListener.getScroll();

                scroll.setTrimLeft(0f);
                scroll.appScrollTo((int) (mScrollTo - mTrimLeftLength), false);
                mListener.onLongUp(true, mIndex);
            }
            mMoveStatue = MOVE_NO;
            refresh();
        } else if (mMoveStatue == MOVE_RIGHT) {
            if (mIsMove) {
                resetTransition();//处理转场
                mListener.onLongUp(false, mIndex);
            }
            mMoveStatue = MOVE_NO;
            refresh();
        } else if (mMoveStatue == MOVE_LONG) {
            for (int i = 0; i < mItemList.size(); i++) {
                mItemList.get(i).setVisibility(VISIBLE);
            }
            mBitmaps.clear();

            mMoveStatue = MOVE_NO;
            // Moves the dragged scene from mTempIndex to mIndex by adjacent swaps in both
            // mItemList and the listener's list, which must be the mutable list it holds; e.g. 1
            // to 3 swaps (1,2) then (2,3).
            if (mTempIndex != mIndex) {

                onSaveStep(false);


                if (mTempIndex > mIndex) {
                    for (int i = mTempIndex; i > mIndex; i--) {
                        if (i > 0) {
                            Collections.swap(mItemList, i, i - 1);
                            Collections.swap(mListener.getSceneList(), i, i - 1);
                        }
                    }
                } else {
                    for (int i = mTempIndex; i < mIndex; i++) {
                        Collections.swap(mItemList, i, i + 1);
                        Collections.swap(mListener.getSceneList(), i, i + 1);

                    }
                }
                // 排序后 修复 transition
                List<Scene> sceneList = mListener.getSceneList();
                // Each transition is capped at its scene's length minus the previous transition,
                // then at 1 when the next scene is the ending, or else at half the next scene;
                // e.g. scene 2, previous 0.5 and transition 1.8 give 1.5, and a next scene of 2
                // then gives 1.
                float before = 0;
                for (int index = 0; index < sceneList.size() - 1; index++) {
                    Scene scene = sceneList.get(index);
                    Transition transition = scene.getTransition();
                    float transitionDuration = 0;
                    if (null != transition) {
                        transitionDuration = transition.getDuration();
                    }

                    if (transitionDuration > 0) {
                        //转场时长大于（转场前片段的时长-转场前的转场时长）
                        if (transitionDuration > (scene.getDuration() - before)) {
                            transition.setDuration(scene.getDuration() - before);
                            transitionDuration = transition.getDuration();
                        }
                        //转场时长大于（转场后片段的时长-转场后的转场时长）
                        //取片尾的时长
                        if (isEnding() && index == sceneList.size() - 2) {
                            if (1f < transitionDuration) {
                                transition.setDuration(1f);
                                transitionDuration = transition.getDuration();
                            }
                        } else {
                            Scene nextScene = sceneList.get(index + 1);
                            float nextDuration = nextScene.getDuration();
                            if (nextDuration < transitionDuration * 2) {
                                transition.setDuration(nextDuration / 2f);
                                transitionDuration = transition.getDuration();
                            }
                        }
                    }

                    before = transitionDuration;
                }
                // Children are re-added in the new order and renumbered so their drawing order
                // matches mItemList.
                removeAllViews();
                for (int i = 0; i < mItemList.size(); i++) {
                    ThumbNailLineItemNew view = mItemList.get(i);
                    addView(view);
                    view.setNum(i, mItemList.size());
                }

                setThumbNail(mListener.getSceneList());

                refresh();
            } else
                invalidate();

            // Reported even when the scene did not move.
            mListener.onLongSort(mIndex, mTempIndex);

        }
        setHideKeyframe(false);
        mMoveX = 0;
        // A selection made by the long press itself is cleared and reported as -1.
        if (mLongPress) {
            mIndex = -1;
            mLongPress = false;
            mListener.onScene(mIndex);
        }
        mStartX = -100;
        mTrimLeftLength = 0;
        mIsMove = false;
    }


    /**
     * Right edge of the selected child saved at the start of a left trim; 0 means onLayout uses
     * measured widths.
     */
    private float mLongLeftRectRight = 0;
    private long mDownTime = 0;
    //当前片段开始时间
    private int mIndexStartTime = 0;
    // 裁剪完成
    private boolean mIsComplete = false;
    // 裁剪 通知滚动左移
    private float mIsTrim = 0;
    // 滑动速度
    private float mSpeed = 0;
    // 加速中
    private boolean mFastIng = false;
    // 裁剪多少距离
    private float mTrimLeftLength = 0;
    /**
     * Extra width in px a right trim may use: the media's unused tail converted to px plus one
     * screen width.
     */
    private int mTrimRightLength = 0;
    // 滚动条的位置
    private int mScrollTo = 0;
    // 记录绝对位置
    private float mRawX = 0;
    // 按下时的绝对位置
    private float mDownRaw = 0;
    /**
     * Copy of the selected scene's first media taken at ACTION_DOWN; every trim step is measured
     * from it.
     */
    private MediaObject mObject;
    // 长按 完成
    private boolean mLongPress = false;
    // 允许加速
    private boolean mAllowFast = false;
    private boolean mIsChange = false;

    /**
     * Handler on the thread that built the view. TRIM adds mSpeed * 50px per tick and posts itself
     * again without delay while accelerating; e.g. speed 0.5 adds 25px per tick.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            float out = mSpeed * SPEED;
            ThumbHorizontalScrollView scroll;
            if (msg.what == TRIM) {
                if (mFastIng) {
                    if (mSpeed != 0) {
                        mMoveX += out;
                        changeTrim();
                        mHandler.removeMessages(TRIM);
                        mHandler.sendEmptyMessage(TRIM);
                    } else {
                        mFastIng = false;
                    }
                }
            } else if (msg.what == LONG_FAST) {
                //长按 控制滚动条的移动
                if (mFastIng) {
                    out = out / 3f;
                    scroll = mListener.getScroll();
                    scroll.appScrollTo((int) (scroll.getScrollX() + out), true);
                    mLongX += out;
                    swapBitmap();
                    invalidate();
                    mHandler.removeMessages(LONG_FAST);
                    mHandler.sendEmptyMessageDelayed(LONG_FAST, 30);
                }
            }
            return false;
        }
    });
    //第一次触摸修剪的位置
    private float mDeviationRawX = 0;
    //记录上一次手指位置
    private float mProRawX = 0;
    //已经矫正
    private boolean mCorrectCenter = false;

    /**
     * 是否滑过的本地
     */
    private boolean touchSlop() {
        // Runs once on the first real move of a gesture to prepare a trim.
        int mStatus = mMoveStatue;
        boolean isIntercept = false;

        if (mStatus == MOVE_LEFT) {
            // Left trim: the child's right edge is saved for onLayout, and mTrimLeftLength is how
            // far the start can move in px, a fixed amount derived from 30000 for images, or the
            // trimmed-off head plus one screen for other media.
            mLongLeftRectRight = mRectList.get(mIndex).right;
            List<Scene> sceneList = mListener.getSceneList();
            MediaObject view = sceneList.get(mIndex).getAllMedia().get(0);
            if (view.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                mTrimLeftLength = Utils.s2ms(30000f) / (Utils.s2ms(ITEM_TIME) * 1.0f) * THUMB_WIDTH_NEW;
            } else {
                mTrimLeftLength = (Utils.s2ms(view.getTrimStart()) / (Utils.s2ms(ITEM_TIME) * 1.0f) * THUMB_WIDTH_NEW) + mScreenWidth;
            }
            //第一次本地修剪记录位置
            mDeviationRawX = mDownX - mLeftHandRect.right;
            mListener.onLoad(mIndex, true);
        } else if (mStatus == MOVE_RIGHT) {
            MediaObject view = mListener.getSceneList().get(mIndex).getAllMedia().get(0);
            // Right trim: the spare width is the gap up to 30000 for images or the unused tail for
            // other media, converted to px, plus one screen.
            if (view.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                mTrimRightLength = (int) (Utils.s2ms(30000f - view.getIntrinsicDuration())
                        / (Utils.s2ms(ITEM_TIME) * 1.0f) * THUMB_WIDTH_NEW);
            } else {
                mTrimRightLength = (int) (Utils.s2ms(view.getIntrinsicDuration() - view.getTrimEnd()) / (Utils.s2ms(ITEM_TIME) * 1.0f) * THUMB_WIDTH_NEW);
            }
            mTrimRightLength += mScreenWidth;
            refresh();
            //第一次本地修剪记录位置
            mDeviationRawX = mDownX - mRightHandRect.left;

            mListener.onLoad(mIndex, false);
        }

        if (mMoveStatue == MOVE_LEFT || mMoveStatue == MOVE_RIGHT) {
            //防止影响 穿越视频相关层级
            isIntercept = mListener.onLongBegin(mTempIndex);
            if (isIntercept) {
                isLongBeginIntercept = true;
            }
            setHideKeyframe(true);
        }
        return isIntercept;
    }

    /**
     * 重置转场效果
     */
    private void resetTransition() {
        // Keeps transitions within half of the trimmed scene: e.g. a scene of 1.0 cuts a 0.8
        // transition to 0.5, on both its own and the previous scene's transition. Scenes shorter
        // than 0.2 lose both.
        List<Scene> sceneList = mListener.getSceneList();
        if (mIndex >= 0 && mIndex < sceneList.size()) {
            Scene scene0 = sceneList.get(mIndex);
            if (scene0.getDuration() >= 0.2f) {
                Transition transitionBefore = scene0.getTransition();

                if ((null != transitionBefore)
                        && transitionBefore.getType() != TransitionType.TRANSITION_NULL
                        && transitionBefore.getDuration() > (scene0.getDuration() / 2f)) {
                    transitionBefore.setDuration(scene0.getDuration() / 2f);
                }
                if (mIndex > 0) {
                    Transition transitionAfter = sceneList.get(mIndex - 1).getTransition();
                    if ((null != transitionAfter)
                            && transitionAfter.getType() != TransitionType.TRANSITION_NULL
                            && transitionAfter.getDuration() > (scene0.getDuration() / 2f)) {
                        transitionAfter.setDuration(scene0.getDuration() / 2f);
                    }
                }
            } else {
                scene0.setTransition(null);
                if (mIndex > 0) {
                    sceneList.get(mIndex - 1).setTransition(null);
                }
            }

            // With a background set and a bgBlur other than -1, the background's time range
            // follows the trimmed first media.
            Object object = scene0.getTag();
            if (object instanceof ExtSceneParam) {
                ExtSceneParam param = (ExtSceneParam) object;
                MediaObject background = scene0.getBackground();
                if ((param.getBgBlur() != -1) && (null != background)) {
                    MediaObject mediaObject = scene0.getAllMedia().get(0);
                    background.setTimeRange(mediaObject.getTrimStart(), mediaObject.getTrimEnd());
                }
            }
        }
    }

    /**
     * 片段的起止时间(ms)
     */
    private int[] getIndexTime(int index) {
        // The index is clamped into range, e.g. 5 with three scenes becomes 2; start sums the
        // Utils.s2ms lengths of earlier scenes and end adds this scene's own.
        int size = mListener.getSceneList().size();
        index = Math.max(0, Math.min(index, size - 1));

        int start = 0;
        for (int i = 0; i < index; i++) {
            start = start + Utils.s2ms((mListener.getSceneList().get(i).getDuration()));
        }

        int end = start + Utils.s2ms(mListener.getSceneList().get(index).getDuration());

        return new int[]{start, end};
    }

    private void changeTrim() {
        // Applies the current drag offset to the selected scene's first media, then scrolls and
        // seeks to match.
        if (mIndex < 0 || mIndex >= mListener.getSceneList().size())
            return;
        List<Scene> sceneList = mListener.getSceneList();
        // While the left-trim room is not yet used up, the offset is held at mIsTrim and the
        // scroll is set absolutely, so the handle cannot jump back inside the extra space.
        if (mTrimLeftLength > 0 && !mIsComplete) {
            if (Math.abs(mMoveX) < Math.abs(mIsTrim)) {
                mMoveX = mIsTrim;
                ThumbHorizontalScrollView scroll = mListener.getScroll();
                scroll.scrollTo((int) (mScrollTo - mRawX + mTrimLeftLength + mMoveX), 0);
            } else
                mIsComplete = true;
        }

        // Converts the px offset to a time change, scaled by the media speed.
        float out = Utils.ms2s((int) (mMoveX / THUMB_WIDTH_NEW * Utils.s2ms(ITEM_TIME) * mObject.getSpeed()));

        float start, end;
        //媒体
        if (mObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            start = mObject.getTrimStart();
            end = mObject.getTrimEnd();
            if (mMoveStatue == MOVE_LEFT) {
                start += out;
                boolean finish = false;
                // The start stays between 0 and TRIM_MIN before the end; the offset is recomputed
                // from the clamped start so the handle stops at the limit. e.g. start 2 moved by
                // -3 clamps to 0, and reaching the end stops acceleration through fastEnd.
                if (start <= 0) {
                    start = 0;
                    mFastIng = false;
                } else if (start >= mObject.getTrimEnd() - TRIM_MIN) {
                    start = mObject.getTrimEnd() - TRIM_MIN;
                    finish = true;
                }
                mMoveX = (start - mObject.getTrimStart()) / ITEM_TIME * THUMB_WIDTH_NEW / mObject.getSpeed();
                if (finish) {
                    fastEnd(true);
                }

            } else if (mMoveStatue == MOVE_RIGHT) {
                end += out;
                boolean finish = false;
                // The end stays between TRIM_MIN after the start and the full length; reaching the
                // full length ends acceleration through fastEnd.
                if (end >= mObject.getIntrinsicDuration()) {
                    end = mObject.getIntrinsicDuration();
                    finish = true;
                } else if (end <= mObject.getTrimStart() + TRIM_MIN) {
                    end = mObject.getTrimStart() + TRIM_MIN;
                    mFastIng = false;
                }
                mMoveX = (end - mObject.getTrimEnd()) / ITEM_TIME * THUMB_WIDTH_NEW / mObject.getSpeed();
                if (finish) {
                    fastEnd(false);
                }

                if (!isVibration && Math.abs(mMoveX - mMove) > 10) {
                    isVibration = true;
                }
                if (isVibration) {
                    for (int i = 0; i < mTimeList.size(); i++) {
                        // Time marks are taken relative to this scene's start (getIndexTime in ms
                        // divided by 1000); an end within 0.1 of a mark snaps onto it and
                        // vibrates.
                        float l = mTimeList.get(i) - getIndexTime(mIndex)[0] / 1000f;
                        if (end >= l - 0.1 && end <= l + 0.1) {
                            end = l;
                            isVibration = false;
                            mMove = mMoveX;
                            vibration();
                            break;
                        }
                    }
                }
            }
            MediaObject source = sceneList.get(mIndex).getAllMedia().get(0);
            Log.e(TAG, "changeTrim: " + start + " " + end + " src:" + source);
            // Writes straight into the live scene's media, then moves keyframes and seeks the
            // preview to the edge being dragged.
            source.setTimeRange(start, end);
            updateKeyFrame(source, mObject);
            if (mMoveStatue == MOVE_LEFT) {
                seekTime(Utils.s2ms(start));
            } else if (mMoveStatue == MOVE_RIGHT) {
                seekTime(Utils.s2ms(end));
            }
        } else {
            //图片
            if (mMoveStatue == MOVE_LEFT) {
                // For images a left drag shortens the length as the offset grows and a right drag
                // lengthens it; both are clamped between TRIM_MIN and 30000.
                out = mObject.getIntrinsicDuration() - out;
                boolean finish = false;
                if (out <= TRIM_MIN) {
                    out = TRIM_MIN;
                    mFastIng = false;
                } else if (out >= 30000f) {
                    out = 30000f;
                    finish = true;
                }
                mMoveX = -(out - mObject.getIntrinsicDuration()) / ITEM_TIME * THUMB_WIDTH_NEW;
                if (finish) {
                    fastEnd(true);
                }
            } else {
                out = mObject.getIntrinsicDuration() + out;
                boolean finish = false;
                if (out <= TRIM_MIN) {
                    out = TRIM_MIN;
                    finish = true;
                } else if (out >= 30000f) {
                    out = 30000f;
                    mFastIng = false;
                }


                mMoveX = (out - mObject.getIntrinsicDuration()) / ITEM_TIME * THUMB_WIDTH_NEW;
                if (finish) {
                    fastEnd(false);
                }

                if (!isVibration && Math.abs(mMoveX - mMove) > 10) {
                    isVibration = true;
                }
                if (isVibration) {
                    for (int i = 0; i < mTimeList.size(); i++) {
                        float l = mTimeList.get(i) - getIndexTime(mIndex)[0] / 1000f;
                        if (out >= l - 0.1 && out <= l + 0.1) {
                            vibration();
                            isVibration = false;
                            mMove = mMoveX;
                            out = l;
                            break;
                        }
                    }
                }
            }

            if (mMoveStatue == MOVE_LEFT) {
                // The px distance cut from the left is passed to the child so it shifts its
                // thumbnails.
                float trimLeftTime = (sceneList.get(mIndex).getAllMedia().get(0).getIntrinsicDuration() - out) / ITEM_TIME * THUMB_WIDTH_NEW;
                mItemList.get(mIndex).setImageTrimDistance(trimLeftTime);
            }
            MediaObject view = sceneList.get(mIndex).getAllMedia().get(0);
            view.setIntrinsicDuration(out);
            if (mMoveStatue == MOVE_LEFT)
                updateKeyFrame(view, mObject);
        }

        // The first time a left trim accelerates, the extra left room is applied to the scroll
        // view and the offset at that moment is saved in mIsTrim.
        if (mFastIng && mMoveStatue == MOVE_LEFT && mIsTrim == 0 && mTrimLeftLength != 0) {
            mListener.getScroll().setTrimLeft(mTrimLeftLength);
            mScrollTo = mListener.getScroll().getScrollX();
            mIsComplete = false;
            mIsTrim = mMoveX;
        }
        // While accelerating, the scroll follows the recorded position plus the offset minus the
        // finger's travel.
        if (mFastIng) {
            int length = (int) (mScrollTo + mMoveX - mRawX);
            mListener.getScroll().appScrollTo(length, false);

        }
        refresh();
    }

    /**
     * 如果有关键帧,及时更新关键帧时长
     *
     * @param source         源数据
     * @param initialMediaObject 初始数据
     */
    private void updateKeyFrame(MediaObject source, MediaObject initialMediaObject) {
        // Rebuilds the first animation group's keyframes after a trim; it returns without changes
        // when the start is unchanged and the end was not moved earlier.
        if (source == null || initialMediaObject == null)
            return;
        List<AnimationGroup> animationGroupList = initialMediaObject.getAnimGroupList();
        if (animationGroupList != null && animationGroupList.size() > 0) {
            float startTime, endTime;
            //视频
            if (source.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                startTime = source.getTrimStart() - initialMediaObject.getTrimStart();
                endTime = source.getTrimEnd() - initialMediaObject.getTrimEnd();
            } else {
                //图片
                startTime = initialMediaObject.getIntrinsicDuration() - source.getIntrinsicDuration();
                endTime = 0;
            }
            //未变化
            if (startTime == 0 && endTime >= 0)
                return;
            List<AnimationObject> animationObjectList = new ArrayList<>();
            float duration = source.getDuration();
            AnimationObject firstTemp, lastTemp;
            List<AnimationObject> dataList = animationGroupList.get(0).getAnimationObjectList();
            AnimationObject temp;
            // Only inner keyframes are kept, shifted back by the start change; those at or before
            // 0 are dropped and the loop stops at the first one at or after the new length.
            for (int i = 1; i < dataList.size() - 1; i++) {
                temp = dataList.get(i).copy();
                temp.setAtTime(temp.getAtTime() - startTime);//修改为分割时间位置
                if (temp.getAtTime() < duration) {
                    if (temp.getAtTime() <= 0)
                        continue;

                    animationObjectList.add(temp);
                } else
                    break;
            }
            // New first and last keyframes at 0 and at the length plus the end change copy the
            // position and rotation of the first and last kept ones; e.g. inner 1, 2, 3 with a
            // shift of 1.5 and length 3 keep 0.5 and 1.5. With nothing kept, the list is cleared.
            if (animationObjectList.size() > 0) {
                firstTemp = animationObjectList.get(0);
                //复制出来，自己重设时长
                temp = new AnimationObject(0);
                temp.setRectPosition(firstTemp.getRectPosition());
                temp.setRotate(firstTemp.getRotate());

                //最后添加的关键帧
                lastTemp = animationObjectList.get(animationObjectList.size() - 1);
                firstTemp = new AnimationObject(duration + (endTime));
                firstTemp.setRectPosition(lastTemp.getRectPosition());
                firstTemp.setRotate(lastTemp.getRotate());
                animationObjectList.add(0, temp);
                animationObjectList.add(firstTemp);

                source.setAnimationList_2(animationObjectList);
            } else {
                source.setAnimationList_2(null);
            }
        }
    }

    private void swapBitmap() {
        // Moves the dragged slot one step per call and shifts mDownX by one thumbnail width, so
        // each further swap needs another half width of drag.
        if (mLongX > mDownX && mIndex < mBitmaps.size() - 1) {
            //右移动
            Collections.swap(mBitmaps, mIndex, ++mIndex);
            mDownX += THUMB_WIDTH_NEW;
        } else if (mLongX < mDownX && mIndex > 0) {
            //左移动
            Collections.swap(mBitmaps, mIndex, --mIndex);
            mDownX -= THUMB_WIDTH_NEW;
        }
    }

    private void fastEnd(boolean isLeft) {
        // Nudges the scroll 20px further left or right and stops acceleration once a trim limit is
        // reached.
        if (mFastIng) {
            int length = (int) (mScrollTo + mMoveX - mRawX);
            mListener.getScroll().appScrollTo(length + (isLeft ? 20 : -20), false);
        }
        mFastIng = false;
    }

    private boolean isEnding() {
        // Depends only on the listener, so it needs a listener.
        return mListener.getEnding() != null;
    }

    private void seekTime(int time) {
        // Adds the scene start saved at ACTION_DOWN to the time inside the scene.
        mListener.onSeekTo(time + mIndexStartTime);
    }

    private void vibration() {
        // Vibrates for 40ms and always stops acceleration, which also ends the TRIM loop until the
        // next move starts it again.
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (null == vibrator) {
            mFastIng = false;
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(40);
        }
        mFastIng = false;
    }

    @Override
    public void onGetPosition(int position) {
        if (mMoveStatue == MOVE_LEFT)
            position -= ((mMoveX / THUMB_WIDTH_NEW) * Utils.s2ms(ITEM_TIME));
        if (position < 0)
            position = 0;
        int time = 0;
        for (ThumbNailLineItemNew item :
                mItemList) {
            time += item.setPosition(position, time);
        }
    }

    public void setListener(OnThumbNailListener listener) {
        // Registers this view for preview position updates.
        this.mListener = listener;
        if (null != listener)
            listener.registerPositionListener(this);
    }

    public void recycler() {
        // Stops and drops the handler, unregisters, and recycles the fixed bitmaps and children;
        // the view should not be drawn or touched afterwards.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (null != mListener) {
            mListener.unregisterPositionListener(this);
        }
        mRectList.clear();
        mTransRectList.clear();
        if (null != mTransitionAdd) {
            mTransitionAdd.recycle();
            mTransitionAdd = null;
        }
        if (null != mTransitionOn) {
            mTransitionOn.recycle();
            mTransitionOn = null;
        }

        if (null != mHandLeft) {
            mHandLeft.recycle();
            mHandLeft = null;
        }
        if (null != mHandRight) {
            mHandRight.recycle();
            mHandRight = null;
        }

        if (null != mMuteBitmap) {
            mMuteBitmap.recycle();
            mMuteBitmap = null;
        }
        if (null != mVolumeBitmap) {
            mVolumeBitmap.recycle();
            mVolumeBitmap = null;
        }
        for (int i = 0; i < mItemList.size(); i++) {
            mItemList.get(i).recycler();
        }
        mItemList.clear();
    }

    private void onSaveStep(boolean save) {
    }

    public interface OnThumbNailListener {
        /**
         * getSceneList must return the same mutable list each time, since reordering swaps its
         * entries in place; getScroll must be non-null for touches, as actionDown uses it
         * unchecked.
         */
        List<Scene> getSceneList();

        boolean isShowMenu();

        int getIndexStartTime(int index);

        ThumbHorizontalScrollView getScroll();

        void onTransition(int index);

        void onSeekTo(int time);

        void onLoad(int index, boolean left);

        boolean onLongBegin(int index);

        void onLongUp(boolean left, int index);

        void onLongSort(int index, int tempIndex);

        void onSaveDraft(int index);

        void onSaveMediaStep(String step, int index);

        void onScene(int index);

        void onEnding();

        void onMute(boolean isMute);

        ArrayList<Float> getTimeList();

        void onClickCover();

        CaptionLiteObject getCover();

        boolean isCanvasCover();

        void registerPositionListener(PreviewPositionListener listener);

        void unregisterPositionListener(PreviewPositionListener listener);

        MediaObject getEnding();

    }
}
