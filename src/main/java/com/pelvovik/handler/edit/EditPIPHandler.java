/*
 * Keeps one selected picture-in-picture overlay (a CollageInfo and its MediaObject) in step with
 * an on-screen drag view, and runs the edits on that overlay: move, scale, rotate, four-corner
 * morph, flip, reset, split, copy, freeze frame, cutout and delete. Touches from the drag view
 * flow through the OnDragListener into setData, which writes the normalized rect and angle,
 * records a keyframe and moves any mask caption along. onProgress then shows or hides the view for
 * the playhead. Freeze-frame and cutout snapshots run on worker threads and report back through
 * mHandler. setDrag must run before dragPIPMedia or onProgress, and setListener before any edit.
 */
package com.pelvovik.handler.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.listener.VideoPIPHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.FastFrameInterpolationHelper;
import com.pelvovik.utils.helper.PipHelper;
import com.pelvovik.utils.helper.VideoObHelper;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.FlipType;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionExtObject;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 画中画
 */

public class EditPIPHandler extends BaseDragHandler implements VideoPIPHandlerListener {
    private static final String TAG = "EditPIPHandler";
    //DragView 是否隐藏
    private boolean mHideDrag = false;
    //数据操作类
    private final EditDataHandler mDataHandler;
    //配置
    private final boolean mConfiguration;
    //关键帧操作
    private final EditKeyframeHandler mKeyframeHandler;
    /**
     * Supplied by setDrag; until then onProgress returns early, but the other methods that touch
     * it assume it is set.
     */
    private EditDragMediaView mDragView;
    /**
     * Overlay chosen by dragPIPMedia; null when nothing is selected or after onDeleteMix. Most
     * operations bail out on null.
     */
    private CollageInfo mCollageInfo;
    /**
     * Index passed to dragPIPMedia, kept at -1 unless both the CollageInfo and its MediaObject
     * were found.
     */
    private int mIndex = -1;
    /**
     * Media of the selected overlay; many edits reload it from mCollageInfo before changing it.
     */
    private MediaObject mMediaObject;
    private ImageView mBtnLocking;

    /**
     * With one core and one maximum thread, freeze snapshots run one at a time in the order they
     * are submitted.
     */
    private static final int CORE_POOL_SIZE = 1;
    private static final int MAX_POOL_SIZE = 1;
    /**
     * The pool never grows past its core thread; core timeout is enabled, so an idle worker
     * ends after this keep-alive.
     */
    private static final long KEEP_ALIVE_TIME = 10;
    /**
     * Built by initThread in the constructor and used only by createThumb.
     */
    private ThreadPoolExecutor mExecutorPool;

    /**
     * 抠图成功
     */
    private final int MSG_CUTOUT = 12;
    /**
     * 定帧
     */
    private final int MSG_FREEZE = 13;
    /**
     * Handler(Callback) binds to the looper of the thread that builds this object, so worker
     * results are applied there. release() sets the field to null, and workers copy it to a local
     * first so they skip posting after release.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The cutout bitmap goes to the listener, and the drag view and lock button are
            // hidden. Nothing happens if no listener is set.
            if (msg.what == MSG_CUTOUT) {
                if (null != mListener) {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    mListener.onCutout(bitmap);
                    mDragView.setVisibility(View.GONE);
                    mBtnLocking.setVisibility(View.GONE);
                }
            } else if (msg.what == MSG_FREEZE) {
                // A null or empty path means createThumb failed to snapshot or save, which leads
                // to the toast in the else branch.
                String path = (String) msg.obj;
                if (!TextUtils.isEmpty(path)) {
                    // If the playhead is within 100 ms of the overlay start, the whole overlay is
                    // moved 3 s later to make room for the frozen image. Example: overlay 2–8 s,
                    // playhead 2.05 s → updateLineTime(5, 11).
                    if (mVideoHandlerListener.getCurrentPosition() - mCollageInfo.getStart() < 100) {
                        mCollageInfo.updateLineTime(Utils.ms2s(mCollageInfo.getStart()) + 3, Utils.ms2s(mCollageInfo.getEnd()) + 3);
                    } else if (mCollageInfo.getEnd() - mVideoHandlerListener.getCurrentPosition() > 100) {
                        CollageInfo copy = mCollageInfo.copy();
                        copy.setId(Utils.getId());
                        copy.updateTrimTime(Utils.ms2s(mVideoHandlerListener.getCurrentPosition()), Utils.ms2s(copy.getEnd()));
                        copy.updateLineTime(Utils.ms2s(mVideoHandlerListener.getCurrentPosition()) + 3, Utils.ms2s(copy.getEnd()) + 3);
                        mCollageInfo.updateTrimTime(Utils.ms2s(mCollageInfo.getStart()), Utils.ms2s(mVideoHandlerListener.getCurrentPosition()));
                        ArrayList<CollageInfo> list = new ArrayList<>();
                        list.add(mCollageInfo);
                        list.add(copy);
                        DataManager.updateCollage(mVideoHandlerListener.getEditorVideo(), list);
                        mVideoHandlerListener.getParamHandler().copyCollage(copy);
                    }
                    // The saved image becomes a 3-second media placed from the playhead, with the
                    // angle, rect and a copy of the mask taken from the current media, so it
                    // covers the same area.
                    Scene scene = VirtualVideo.createScene();
                    MediaObject mediaObject = null;
                    try {
                        mediaObject = new MediaObject(path);
                        mediaObject.setIntrinsicDuration(3.0f);
                        mediaObject.setClearImageDefaultAnimation(true);
                        mediaObject.setTimelineRange(Utils.ms2s(mVideoHandlerListener.getCurrentPosition()),
                                Utils.ms2s(mVideoHandlerListener.getCurrentPosition()) + 3f);
                        mediaObject.setShowAngle(mMediaObject.getShowAngle());
                        mediaObject.setShowRectF(mMediaObject.getShowRectF());
                        MaskObject maskObject = mMediaObject.getMaskObject();
                        if (maskObject != null) {
                            mediaObject.setMaskObject(maskObject.copy());
                        }
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                    // mediaObject stays null if the constructor threw; then nothing is added, but
                    // the view is still refreshed and the dialog closed.
                    if (mediaObject != null) {
                        scene.addMedia(mediaObject);
                        CollageInfo info = new CollageInfo(mediaObject, null);
                        IPip photo = mVideoHandlerListener.getParamHandler().addCollage(info, false);
                        DataManager.upInsertCollage(mVideoHandlerListener.getEditorVideo(), info, photo);
                        mVideoHandlerListener.onSelectData(info.getId());
                    }
                    // Unlike MSG_CUTOUT, this branch does not check mListener for null.
                    mListener.onFresh();
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.error_freeze_failure), Toast.LENGTH_SHORT).show();
                }
                // Closes the loading dialog that onFreeze opened, on success and on failure alike.
                SysAlertDialog.cancelLoadingDialog();
            }
            // Returning false lets the Handler go on to its own handleMessage as well.
            return false;
        }
    });

    /**
     * The executor is created right away. The drag view and lock button only arrive later through
     * setDrag.
     */
    public EditPIPHandler(Context context, boolean configuration, VideoHandlerListener listener) {
        super(context, listener);
        mDataHandler = listener.getParamHandler();
        mKeyframeHandler = new EditKeyframeHandler(listener);
        mConfiguration = configuration;
        initThread();
    }

    /**
     * The range test is inclusive. Example: overlay 1000–4000 ms; at 4000 the view shows, at 4001
     * it hides and the keyframe control is turned off. mHideDrag, set by hideDragView, suppresses
     * all of this until dragPIPMedia clears it. When visible, setPIPProgress moves the drag view
     * to the keyframed state for the current time.
     */
    @Override
    public void onProgress(int current) {
        if (mHideDrag) return;
        if (null == mCollageInfo || null == mDragView) return;
        if (current < mCollageInfo.getStart() || current > mCollageInfo.getEnd()) {
            mDragView.setVisibility(View.GONE);
            mBtnLocking.setVisibility(View.GONE);

            mListener.onKeyframe(false);
            return;
        }
        mDragView.setVisibility(View.VISIBLE);
        mBtnLocking.setVisibility(View.VISIBLE);
        mListener.onKeyframe(true);
        mKeyframeHandler.setPIPProgress(current, mCollageInfo, mDragView);
    }


    /**
     * 初始化
     *
     * @param view             画中画 定帧 裁剪 旋转的一体view
     * @param dragBorderLineView 辅助线
     */
    @Override
    public void setDrag(EditDragMediaView view, DragBorderLineView dragBorderLineView, ImageView btnLocking) {
        mDragView = view;
        // When mConfiguration is false the selection frame is drawn white; otherwise the view
        // keeps its own frame colour.
        if (!mConfiguration) {
            mDragView.setFrameColor(Color.WHITE);
        }
        mDragBorderView = dragBorderLineView;
        mBtnLocking = btnLocking;
        mDragView.setDrawButton(true);
        mDragView.setListener(new EditDragMediaView.OnDragListener() {
            @Override
            public boolean onRectChange(RectF showRectF, float angle) {
                RectF rectF = px2F(showRectF);
                boolean contain = dragBorder(rectF, mDragView);
                setData(angle, rectF);
                rectChanged();
                return contain;
            }

            @Override
            public boolean onPointFChange(ArrayList<PointF> arrayList, float r) {
                mDataHandler.getCollageInfo(mIndex);
                if (null == mCollageInfo) return false;
                mMediaObject = mCollageInfo.getMediaObject();
                PointF lt = arrayList.get(0);
                PointF rt = arrayList.get(1);
                PointF rb = arrayList.get(2);
                PointF lb = arrayList.get(3);
                FrameLayout frameLayout = mVideoHandlerListener.getContainer();
                int w = frameLayout.getWidth();
                int h = frameLayout.getHeight();
                mMediaObject.setShowPointFs(
                        new PointF(lt.x / w, lt.y / h),
                        new PointF(rt.x / w, rt.y / h),
                        new PointF(lb.x / w, lb.y / h),
                        new PointF(rb.x / w, rb.y / h)
                );
                // The stored angle is the negative of the view's angle, the same sign rule setData
                // and dragPIPMedia use.
                mMediaObject.setShowAngle((int) -r);
                //记录关键帧
                mKeyframeHandler.addKeyframePIP(mCollageInfo, true);
                mCollageInfo.getMediaObject().refresh();
                onProgress(mVideoHandlerListener.getCurrentPosition());
                mListener.onFreshView();
                //返回true 则是不规则播放器形状
                return true;
            }

            @Override
            public void onTouchUp() {
                if (null != mCollageInfo) {
                    mVideoHandlerListener.getParamHandler().onSaveDraft(5);
                    addKeyframe(true);
                }
                mDragBorderView.postDelayed(mDelayRunnable, 100);
            }

            @Override
            public void onDown() {
                mDragBorderView.removeCallbacks(mDelayRunnable);
                mVideoHandlerListener.onVideoPause();
                mDrawHor = false;
                mDrawVer = false;
                mTempCollageRectF.set(0, 0, 0, 0);
                mTempMaskRectF.set(0, 0, 0, 0);

                if (null == mCollageInfo) return;
                if (mCollageInfo.getMediaObject().getMaskObject() == null) return;
                mVideoHandlerListener.getParamHandler().onSaveStep(mContext.getString(R.string.prompt_adjust), 5);
                CaptionExtObject ceo = mCollageInfo.getMediaObject().getMaskObject().getCaption();
                if (null != ceo) {
                    mTempMaskRectF.set(ceo.getShowRectF());
                    mTempCollageRectF.set(mCollageInfo.getMediaObject().getShowRectF());
                }
            }

            @Override
            public float getWidth() {
                return mVideoHandlerListener.getContainer().getWidth();
            }

            @Override
            public float getHeight() {
                return mVideoHandlerListener.getContainer().getHeight();
            }

            @Override
            public void onClick(float x, float y) {
                // (-1, -1) is taken as no click position and ignored.
                if (x == y && x == -1) {
                    return;
                }
                // A tap that hits no overlay is passed on as a click on the video itself.
                if (!clickJudgePIP(x, y)) {
                    mVideoHandlerListener.onClickVideo(x, y);
                }
            }

            @Override
            public void onDelete() {
                onDeleteMix();
            }
        });

        mBtnLocking.setOnClickListener(v -> showLock());
    }

    /**
     * The tap is normalized by the container size, then rotated by the overlay's negative angle
     * around its rect centre, which undoes the rotation so a plain contains test works. Example:
     * rect (0.25, 0.25, 0.75, 0.75) at angle 90 and tap (0.5, 0.3) → the point maps to (0.3, 0.5),
     * which is inside. Overlays not active at the playhead are skipped, and the first hit from the
     * end of the list is selected.
     */
    private boolean clickJudgePIP(float x, float y) {
        //倒序传递
        ArrayList<CollageInfo> collageInfos = mVideoHandlerListener.getParamHandler().getCollageList();
        int current = mVideoHandlerListener.getCurrentPosition();
        float[] f = new float[]{
                x / mVideoHandlerListener.getContainer().getWidth(),
                y / mVideoHandlerListener.getContainer().getHeight()
        };
        for (int i = collageInfos.size() - 1; i >= 0; i--) {
            CollageInfo collageInfo = collageInfos.get(i);
            if (collageInfo.getStart() > current || collageInfo.getEnd() < current)
                continue;
            MediaObject mediaObject = collageInfo.getMediaObject();
            RectF rectF = mediaObject.getShowRectF();
            Matrix matrix = new Matrix();
            matrix.setRotate(-collageInfo.getMediaObject().getAngle(),
                    rectF.centerX(), rectF.centerY());
            float[] fs = new float[2];
            matrix.mapPoints(fs, f);
            if (rectF.contains(fs[0], fs[1])) {
                mVideoHandlerListener.onSelectData(collageInfo.getId());
                return true;
            }
        }
        return false;
    }

    /**
     * 选中某一个画中画
     *
     * @param index collage索引
     */
    @Override
    public void dragPIPMedia(int index) {
        // Hides the view and resets it before loading, so a failed lookup leaves nothing shown and
        // mIndex at -1.
        mHideDrag = false;
        mDragView.setVisibility(View.GONE);
        mBtnLocking.setVisibility(View.GONE);
        mDragView.reset();
        mCollageInfo = mDataHandler.getCollageInfo(index);
        this.mIndex = -1;
        if (null == mCollageInfo) return;
        mMediaObject = mCollageInfo.getMediaObject();
        if (null == mMediaObject) return;
        this.mIndex = index;
        FrameLayout frameLayout = mVideoHandlerListener.getContainer();
        mDragView.setVisibility(View.VISIBLE);
        mBtnLocking.setVisibility(View.VISIBLE);
        // Centres the drag view over the container. Example: a 1200 px view over a 1080 px
        // container gives an offset of 60 px.
        float visibleX = (mDragView.getWidth() - frameLayout.getWidth()) / 2f;
        float visibleY = (mDragView.getHeight() - frameLayout.getHeight()) / 2f;
        mDragView.setTranX(visibleX, visibleY);
        // In rect mode an empty rect is replaced by the full frame (0, 0, 1, 1) and saved before
        // conversion to pixels. Otherwise the four stored fractional corners are scaled to
        // container pixels in the order lt, rt, rb, lb, the order onPointFChange reads back. Morph
        // editing starts off in both cases.
        if (mMediaObject.isShowByRectF()) {
            RectF rectF = mMediaObject.getShowRectF();
            if (rectF.isEmpty()) {
                rectF = new RectF(0, 0, 1, 1);
                mMediaObject.setShowRectF(rectF);
                mMediaObject.refresh();
            }
            RectF showRectF = new RectF(f2Px(rectF));
            mDragView.setData(showRectF, -mMediaObject.getShowAngle());
            mDragView.setMorphEnabled(false);
        } else {
            ArrayList<PointF> arrayList = new ArrayList<>();
            arrayList.add(new PointF(mMediaObject.getLt().x * frameLayout.getWidth(),
                    mMediaObject.getLt().y * frameLayout.getHeight()));
            arrayList.add(new PointF(mMediaObject.getRt().x * frameLayout.getWidth(),
                    mMediaObject.getRt().y * frameLayout.getHeight()));
            arrayList.add(new PointF(mMediaObject.getRb().x * frameLayout.getWidth(),
                    mMediaObject.getRb().y * frameLayout.getHeight()));
            arrayList.add(new PointF(mMediaObject.getLb().x * frameLayout.getWidth(),
                    mMediaObject.getLb().y * frameLayout.getHeight()));
            mDragView.setData(arrayList, -mMediaObject.getShowAngle());
            mDragView.setMorphEnabled(false);
        }
        // Lets the playhead decide whether the freshly loaded view is actually shown.
        onProgress(mVideoHandlerListener.getCurrentPosition());
    }

    /**
     * 删除当前画中画
     *
     * @return 是否删除成功
     */
    @Override
    public boolean onDeleteMix() {
        // Removes the overlay both from the editor's video data (DataManager) and from the
        // parameter handler, then refreshes the editor. Returns false when nothing was selected,
        // but still asks the listener to refresh.
        mDragView.setVisibility(View.GONE);
        mBtnLocking.setVisibility(View.GONE);
        mDragView.reset();
        boolean remove = false;
        if (null != mCollageInfo) {
            DataManager.removeCollage(mVideoHandlerListener.getEditorVideo(), mCollageInfo);
            remove = true;
            mDataHandler.deleteCollage(mCollageInfo, true);
            mVideoHandlerListener.getEditor().refresh();
            mCollageInfo = null;
        }
        if (null != mListener) {
            mListener.onFresh();
        }
        return remove;
    }

    /**
     * 垂直镜像
     */
    @Override
    public void onFlipVertical() {
        // The undo step is saved before the change and the draft after it. seek() first moves the
        // playhead inside the overlay so the change can be seen.
        mVideoHandlerListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_mirror_v), 5);
        seek();
        mMediaObject = mCollageInfo.getMediaObject();
        FlipType flipType = mMediaObject.getFlipType();
        // When the show angle counts as sideways (see isLand), any existing vertical or horizontal
        // flip is cleared to none; otherwise vertical is set. A combined flip also becomes
        // vertical.
        if (isLand(mMediaObject)) {
            if (FlipType.FLIP_TYPE_VERTICAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else if (FlipType.FLIP_TYPE_HORIZONTAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
            }
        } else {
            // Upright: the vertical part is toggled, keeping the horizontal part. H→VH, VH→H,
            // V→none, none→V.
            if (FlipType.FLIP_TYPE_HORIZONTAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
            } else if (FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
            } else if (FlipType.FLIP_TYPE_VERTICAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
            }
        }
        mMediaObject.refresh();
        mVideoHandlerListener.getEditor().refresh();
        mVideoHandlerListener.getParamHandler().onSaveDraft(5);
    }

    /**
     * 水平镜像
     */
    @Override
    public void onFlipHorizontal() {
        // Mirrors onFlipVertical with the axes swapped: undo step, seek, then the flip change
        // depending on isLand.
        mVideoHandlerListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_mirror_h), 5);
        seek();
        mMediaObject = mCollageInfo.getMediaObject();
        FlipType flipType = mMediaObject.getFlipType();
        if (isLand(mMediaObject)) {
            if (FlipType.FLIP_TYPE_HORIZONTAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else if (FlipType.FLIP_TYPE_VERTICAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
            }
        } else {
            // Upright: the horizontal part is toggled, keeping the vertical part. V→VH, VH→V,
            // H→none, none→H.
            if (FlipType.FLIP_TYPE_VERTICAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
            } else if (FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
            } else if (FlipType.FLIP_TYPE_HORIZONTAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
            }
        }

        mMediaObject.refresh();
        mVideoHandlerListener.getEditor().refresh();
        mVideoHandlerListener.getParamHandler().onSaveDraft(5);
    }

    /**
     * 旋转90度
     */
    @Override
    public void setAngle() {
        // The show angle grows by 90 each call without wrapping (270 → 360 → 450). isLand reduces
        // it modulo 360. A keyframe is recorded and the drag view gets the negated angle.
        seek();
        mVideoHandlerListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_rotate), 5);
        mMediaObject = mCollageInfo.getMediaObject();
        mMediaObject.setShowAngle(mMediaObject.getShowAngle() + 90);
        //记录关键帧
        mKeyframeHandler.addKeyframePIP(mCollageInfo, true);
        mDragView.setAngle(-mMediaObject.getShowAngle());
        mMediaObject.refresh();
        mVideoHandlerListener.getEditor().refresh();
        mVideoHandlerListener.getParamHandler().onSaveDraft(5);
    }

    /**
     * 重置
     */
    @Override
    public void onReset() {
        // Clears the clip rect, the second animation list and the corner points, then restores the
        // default rect for the container and the media's aspect. Example: 1920×1080 media gives an
        // aspect of about 1.78. The angle is set to 0, and an imported morph is also switched off.
        if (null == mCollageInfo) {
            return;
        }
        mVideoHandlerListener.getParamHandler().onSaveStep(mContext.getString(R.string.reset), 5);
        if (mCollageInfo.isImportMorph()) {
            mCollageInfo.setImportMorph(false);
            mCollageInfo.getMediaObject().setAnimationList_2(null);
        }
        mMediaObject.setClipRectF(null);
        mMediaObject.setAnimationList_2(null);
        mMediaObject.setShowPointFs(null, null, null, null);
        mMediaObject.setShowRectF(PipHelper.getDefaultShowRectF(mVideoHandlerListener.getContainer(), (float) mMediaObject.getWidth() * 1.0f / (float) mMediaObject.getHeight()));
        mMediaObject.setShowAngle(0);
        mMediaObject.refresh();
        onProgress(mVideoHandlerListener.getCurrentPosition());
        mVideoHandlerListener.getParamHandler().onSaveDraft(5);
    }

    /**
     * 当抠图时调用该接口
     *
     * @param mediaObject 抠图的媒体
     */
    @Override
    public void onCutout(MediaObject mediaObject) {
        // Does nothing for a null media or when the playhead lies outside the overlay (both ends
        // inclusive).
        if (null == mediaObject) {
            return;
        }
        if (mVideoHandlerListener.getCurrentPosition() - mCollageInfo.getStart() < 0 ||
                mCollageInfo.getEnd() - mVideoHandlerListener.getCurrentPosition() < 0) {
            return;
        }
        // A copy of the media is rendered alone over its own full duration with no show rect. The
        // bitmap takes the overlay's on-screen pixel size. Example: rect width 0.5 in a 1080 px
        // container gives 540 px.
        ThreadPoolUtils.executeEx(() -> {
            VirtualVideo virtualVideo = new VirtualVideo();
            Scene scene = VirtualVideo.createScene();
            MediaObject copy = mediaObject.copy();
            copy.setTimelineRange(0f, copy.getDuration());
            copy.setShowRectF(null);
            scene.addMedia(copy);
            virtualVideo.addScene(scene);
            Bitmap bitmap = Bitmap.createBitmap((int) (mediaObject.getShowRectF().width() * mVideoHandlerListener.getContainer().getWidth()),
                    (int) (mediaObject.getShowRectF().height() * mVideoHandlerListener.getContainer().getHeight()),
                    Bitmap.Config.ARGB_8888);
            // Source time is the playhead minus the overlay's timeline start, clamped at 0.
            // Example: playhead 6.5 s, start 5 s → 1.5 s.
            float time = Math.max(0f, Utils.ms2s(mVideoHandlerListener.getCurrentPosition()) - mediaObject.getTimelineFrom());
            boolean snapshot = virtualVideo.getSnapshot(mContext, time, bitmap);
            Handler handler = mHandler;
            // The result is delivered 200 ms later, and only if the snapshot succeeded. The undo
            // step is posted either way.
            if (snapshot && null != handler) {
                Message message = handler.obtainMessage(MSG_CUTOUT, bitmap);
                handler.sendMessageDelayed(message, 200);
            }
            if (null != handler) {
                handler.post(() -> mVideoHandlerListener.getParamHandler().onSaveStep(mContext.getString(R.string.cutout), 5));
            }
            virtualVideo.release();
        });
    }

    /**
     * 隐藏操作view
     */
    @Override
    public void hideDragView() {
        // mHideDrag keeps onProgress from showing the view again until dragPIPMedia selects an
        // overlay.
        mDragView.setVisibility(View.GONE);
        mDragBorderView.setVisibility(View.GONE);
        mBtnLocking.setVisibility(View.GONE);
        mHideDrag = true;
    }

    /**
     * 当前画中画的媒体
     *
     * @return 未选中时为null
     */
    public MediaObject getPipMedia() {
        // Reads through mCollageInfo rather than mMediaObject, so it follows the current
        // selection.
        if (null == mCollageInfo) {
            return null;
        }
        return mCollageInfo.getMediaObject();
    }

    public EditDragMediaView getDragView() {
        return mDragView;
    }

    @Override
    public void release() {
        // Pending freeze and cutout results are dropped. Nulling the field makes later worker
        // results skip posting.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (null != mDragView) {
            mDragView.recycler();
        }
    }

    /**
     * Callbacks to the hosting screen. onFresh reloads data, onFreshView redraws, onKeyframe shows
     * or hides the keyframe control, and onCutout receives the cutout bitmap.
     */
    public interface OnPIPHandlerListener {
        /**
         * 重新加载数据
         */
        void onFresh();

        void onFreshView();

        void onKeyframe(boolean isVisible);

        void onCutout(Bitmap bitmap);
    }

    /**
     * Set through setListener. Only onDeleteMix and the cutout message check for null; other paths
     * call it directly.
     */
    private OnPIPHandlerListener mListener;

    /**
     * 拆分
     *
     * @return 拆分是否成功
     */
    @Override
    public boolean onSplit() {
        // Needs at least 100 ms on each side of the playhead. Example: overlay 2000–6000 ms splits
        // only for playheads 2100–5900.
        if (null == mCollageInfo) {
            return false;
        }
        if (mVideoHandlerListener.getCurrentPosition() - mCollageInfo.getStart() < 100 ||
                mCollageInfo.getEnd() - mVideoHandlerListener.getCurrentPosition() < 100) {
            return false;
        }

        mVideoHandlerListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_split), 5);
        MediaObject srcMedia = mCollageInfo.getMediaObject();
        // When VideoObHelper finds a source media, FastFrameInterpolationHelper.restore swaps it
        // in before splitting. The editor entry is removed and re-inserted, and a toast tells the
        // user.
        if (VideoObHelper.initVideoOb(srcMedia).getSrcMedia() != null) {
            MediaObject restore = FastFrameInterpolationHelper.restore(mContext, srcMedia);
            if (restore != null) {
                DataManager.removeCollage(mVideoHandlerListener.getEditorVideo(), mCollageInfo, false);
                mCollageInfo.setMedia(restore, mCollageInfo.getThumbPath());
                DataManager.upInsertCollage(mVideoHandlerListener.getEditorVideo(), mCollageInfo);
                Utils.autoToastNormal(mContext, R.string.vemultitrack_cancel_fast_frame_interpolation_toast);
            }
        }

        // The original keeps start to split. The copy, made before that trim, takes split to its
        // end. Example: overlay 2–6 s split at 3.5 s gives 2–3.5 and 3.5–6.
        float splitTime = Utils.ms2s(mVideoHandlerListener.getCurrentPosition());
        CollageInfo copy = mCollageInfo.copy();
        copy.setId(Utils.getId());
        mCollageInfo.updateTrimTime(Utils.ms2s(mCollageInfo.getStart()), splitTime);
        copy.getMediaObject().setTimelineRange(splitTime, Utils.ms2s(copy.getEnd()));
        // For video, the copy's source range starts where the original's trim now ends, so the
        // second part continues the clip. For images, the intrinsic duration becomes the new
        // timeline length (2.5 s in the example).
        if (copy.getMediaObject().getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            float trimEnd = mCollageInfo.getMediaObject().getTrimEnd();
            copy.getMediaObject().setTimeRange(trimEnd, copy.getMediaObject().getTrimEnd());
        } else {
            copy.getMediaObject().setIntrinsicDuration(copy.getMediaObject().getTimelineTo() - copy.getMediaObject().getTimelineFrom());
        }

        copy.updateTrimTime(splitTime, Utils.ms2s(copy.getEnd()));
        ArrayList<CollageInfo> list = new ArrayList<>();
        list.add(mCollageInfo);
        list.add(copy);
        DataManager.updateCollage(mVideoHandlerListener.getEditorVideo(), list);
        mVideoHandlerListener.getParamHandler().addCollage(copy, false);

        return true;
    }

    /**
     * 复制
     *
     * @return 复制是否成功
     */
    @Override
    public boolean onCopy() {
        // The copy gets a new id and starts at the playhead, lasting the media's duration but
        // capped at the project end. Example: playhead 8 s, duration 5 s, project 10 s → 8–10 s.
        // It is then added and selected.
        if (null == mCollageInfo) {
            return false;
        }
        mVideoHandlerListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_copy), 5);
        CollageInfo copy = mCollageInfo.copy();
        copy.setId(Utils.getId());
        float start = Utils.ms2s(mVideoHandlerListener.getCurrentPosition());
        float end = mCollageInfo.getMediaObject().getDuration() + start;
        if (end > Utils.ms2s(mVideoHandlerListener.getDuration())) {
            end = Utils.ms2s(mVideoHandlerListener.getDuration());
        }
        copy.updateLineTime(start, end);
        DataManager.upInsertCollage(mVideoHandlerListener.getEditorVideo(), copy);
        mVideoHandlerListener.getParamHandler().addCollage(copy, true);

        mVideoHandlerListener.onSelectData(copy.getId());
        return true;
    }

    /**
     * 是否锁定大小
     *
     * @return 大小是否锁定
     */
    public boolean isLockSize() {
        return mDragView.isLockSize();
    }

    /**
     * 是否锁定角度
     *
     * @return 角度是否锁定
     */
    public boolean isLockAngle() {
        return mDragView.isLockAngle();
    }

    /**
     * 是否横向
     *
     * @param mediaObject 视频数据
     */
    private boolean isLand(MediaObject mediaObject) {
        // Sideways means within 45° of 90 or 270 after reduction modulo 360. Example: 135 → true
        // (|135−90| = 45), 136 → false, 450 → 90 → true.
        int angle = mediaObject.getShowAngle() % 360;
        //横向
        if (Math.abs(angle - 90) <= 45 || Math.abs(angle - 270) <= 45) {
            return true;
        }
        return false;
    }

    /**
     * 显示锁定view
     */
    private void showLock() {
        // Shows a 140×200 dp popup whose two checkboxes switch the drag view's size and angle
        // locks. mContext is cast to Activity, so it must be one.
        PopupWindow popupWindow = new PopupWindow();
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.popup_lock, null);
        CheckBox cbSize = inflate.findViewById(R.id.cb_size);
        CheckBox cbAngle = inflate.findViewById(R.id.cb_angle);
        cbSize.setChecked(mDragView.isLockSize());
        cbAngle.setChecked(mDragView.isLockAngle());
        cbSize.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mDragView.setLockSize(isChecked);
        });
        cbAngle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mDragView.setLockAngle(isChecked);
        });
        popupWindow.setContentView(inflate);
        popupWindow.setWidth(CoreUtils.dip2px(mContext, 140));
        popupWindow.setHeight(CoreUtils.dip2px(mContext, 200));
        popupWindow.setAnimationStyle(R.style.vemultitrack_popup);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        Activity activity = (Activity) mContext;
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is dimmed to 0.6 alpha while the popup is open; the dismiss listener sets it
        // back to 1.
        lp.alpha = 0.6f;
        window.setAttributes(lp);
        popupWindow.setOnDismissListener(() -> {
            Activity activity1 = (Activity) mContext;
            Window window1 = activity1.getWindow();
            WindowManager.LayoutParams lp1 = window1.getAttributes();
            lp1.alpha = 1f;
            window1.setAttributes(lp1);
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(mBtnLocking, -CoreUtils.dip2px(mContext, 90), -CoreUtils.dip2px(mContext, 225));
    }

    /**
     * 创建缩略图
     *
     * @param time  定帧时间
     * @param scene 场景
     */
    private void createThumb(float time, Scene scene) {
        // Runs on the single-thread pool. The short side equals the export minimum side and the
        // long side is scaled by the media aspect. Example: min side 720 and 1920×1080 media give
        // 1280×720 (the compound assignment truncates); 1080×1920 media give 720×1280. The time is
        // clamped to [0, scene duration].
        mExecutorPool.execute(() -> {
            int width = SdkEntry.getSdkService().getExportConfig().getVideoMinSide();
            float aspect = (float) mMediaObject.getWidth() * 1.0f / (float) mMediaObject.getHeight();
            if (aspect > 1) {
                width *= aspect;
            }
            int height = (int) (width * 1.0f / aspect);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            VirtualVideo virtualVideo = new VirtualVideo();
            virtualVideo.addScene(scene);
            boolean success = virtualVideo.getSnapshot(mContext, Math.min(Math.max(0, time), scene.getDuration()), bitmap, true);
            String path = null;
            if (success) {
                Matrix matrix = new Matrix();
                matrix.postTranslate(bitmap.getWidth(), 0);
                Bitmap dest = null;
                // If building the second bitmap runs out of memory, the original snapshot is saved
                // as the JPEG instead.
                try {
                    dest = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
                String bitmapPath = PathUtils.getTempFileNameForSdcard("freeze", "jpg");
                if (dest != null) {
                    BitmapUtils.saveBitmapToFile(dest, bitmapPath);
                } else {
                    BitmapUtils.saveBitmapToFile(bitmap, bitmapPath);
                }
                path = bitmapPath;
            }
            // The bitmap is recycled after saving. path stays null on failure, which the
            // MSG_FREEZE branch turns into a toast.
            bitmap.recycle();
            Message message = Message.obtain();
            message.what = MSG_FREEZE;
            message.obj = path;
            Handler handler = mHandler;
            if (null != handler) {
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 定帧
     *
     * @return 是否定帧成功
     */
    @Override
    public boolean onFreeze() {
        // Returns true once the snapshot task is queued; the result arrives later through
        // MSG_FREEZE. A new media is built from the same path with the same speed, so the snapshot
        // time is the playhead minus the overlay's timeline start.
        if (null == mCollageInfo) {
            return false;
        }
        mVideoHandlerListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_freeze), 5);
        SysAlertDialog.showLoadingDialog(mContext, mContext.getString(com.dalrivio.common.R.string.isloading));
        Scene scene = VirtualVideo.createScene();
        MediaObject copy = null;
        try {
            copy = new MediaObject(mCollageInfo.getMediaObject().getMediaPath());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        // If the media could not be built, the loading dialog is closed here because no MSG_FREEZE
        // will follow.
        if (null == copy) {
            SysAlertDialog.cancelLoadingDialog();
            return false;
        }
        copy.setSpeed(mCollageInfo.getMediaObject().getSpeed());
        scene.addMedia(copy);
        createThumb(Utils.ms2s(mVideoHandlerListener.getCurrentPosition()) - mMediaObject.getTimelineFrom(), scene);
        return true;
    }

    private void initThread() {
        // The queue is unbounded, so the discard policy only applies once the pool has been shut
        // down.
        mExecutorPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.DiscardPolicy());
        // Core timeout lets the single worker end when idle; it is recreated on the next execute.
        mExecutorPool.allowCoreThreadTimeOut(true);
    }

    public void setListener(OnPIPHandlerListener listener) {
        this.mListener = listener;
    }

    /**
     * Baseline overlay and mask rects stored by onDown; while either is empty, setData does not
     * move the mask.
     */
    private final RectF mTempCollageRectF = new RectF();
    private final RectF mTempMaskRectF = new RectF();
    private final Matrix mMatrix = new Matrix();
    private final RectF mMaskRectF = new RectF();

    @Override
    public void addKeyframe(boolean fromView) {
        if (null == mCollageInfo) return;
        if (!fromView) {
            mVideoHandlerListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_keyframe), 5);
        }
        mKeyframeHandler.addKeyframePIP(mCollageInfo, fromView);
        onProgress(mVideoHandlerListener.getCurrentPosition());
        mListener.onFreshView();
        mVideoHandlerListener.getParamHandler().onSaveDraft(5);
    }

    /**
     * Same flow, but forceKeyFrame is passed to addKeyframePIP together with a null second
     * argument.
     */
    public void addKeyframe(boolean fromView, boolean forceKeyFrame) {
        if (null == mCollageInfo) return;
        if (!fromView) {
            mVideoHandlerListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_keyframe), 5);
        }
        mKeyframeHandler.addKeyframePIP(mCollageInfo, null,fromView , forceKeyFrame);
        onProgress(mVideoHandlerListener.getCurrentPosition());
        mListener.onFreshView();
        mVideoHandlerListener.getParamHandler().onSaveDraft(5);
    }

    /**
     * Moves the playhead 50 ms inside the overlay when it is outside. Example: overlay 3000–7000
     * ms, playhead 1000 → seek to 3050; playhead 9000 → seek to 6950.
     */
    public void seek() {
        if (null == mCollageInfo) {
            return;
        }
        int current = mVideoHandlerListener.getCurrentPosition();
        if (current < mCollageInfo.getStart()) {
            //时间线不在画中画时间内，则跳转到画中画时间内
            mVideoHandlerListener.onSeekTo(mCollageInfo.getStart() + 50, true);
        } else if (current > mCollageInfo.getEnd()) {
            mVideoHandlerListener.onSeekTo(mCollageInfo.getEnd() - 50, true);
        }
    }

    public void onMorph() {
        // For an imported morph, morph editing is turned off: the animation list and corner points
        // are cleared and the current rect is applied again. Otherwise morph is turned on and
        // corners are built from the rect, or the existing ones reapplied. The import flag is
        // cleared in both cases.
        if (null == mMediaObject || null == mCollageInfo) return;
        mDataHandler.onSaveStep(mContext.getString(R.string.edit_menu_morph), 5);
        // 按钮逻辑：  导入模式--恢复模式         普通模式--morph
        if (mCollageInfo.isImportMorph()) {
            mDragView.setMorphEnabled(false);
            mMediaObject.setAnimationList_2(null);
            mMediaObject.setShowPointFs(null, null, null, null);
            mMediaObject.setShowRectF(mMediaObject.getShowRectF());
        } else {
            mDragView.setMorphEnabled(true);
            // Corners from the rect in lt, rt, lb, rb order. Example: rect (0.1, 0.2, 0.6, 0.7)
            // gives lt (0.1, 0.2), rt (0.6, 0.2), lb (0.1, 0.7), rb (0.6, 0.7). An empty rect
            // becomes the full frame first.
            if (mMediaObject.getLb() == null) {
                RectF rectF = mMediaObject.getShowRectF();
                if (rectF.isEmpty()) {
                    rectF.set(0, 0, 1, 1);
                }
                mMediaObject.setShowPointFs(
                        new PointF(rectF.left, rectF.top),
                        new PointF(rectF.right, rectF.top),
                        new PointF(rectF.left, rectF.bottom),
                        new PointF(rectF.right, rectF.bottom)
                );
            } else {
                mMediaObject.setShowPointFs(
                        mMediaObject.getLt(),
                        mMediaObject.getRt(),
                        mMediaObject.getLb(),
                        mMediaObject.getRb()
                );
            }
        }
        mCollageInfo.setImportMorph(false);
        mMediaObject.refresh();
        mListener.onFreshView();
        onProgress(mVideoHandlerListener.getCurrentPosition());
    }

    @Override
    public RectF getShowRectF() {
        // The drag view's pixel rect converted with px2F, the same conversion onRectChange uses.
        return px2F(new RectF(mDragView.getShowRect()));
    }

    @Override
    public float getAngle() {
        return mDragView.getAngle();
    }

    @Override
    public void apply(RectF rectF, float angle) {
        // Applies a rect and angle given from outside. The pending border runnable is cancelled
        // and posted again after 500 ms instead of onTouchUp's 100 ms.
        mDragBorderView.removeCallbacks(mDelayRunnable);
        setData(angle, rectF);
        mDragView.setData(f2Px(rectF), angle);
        mDragBorderView.postDelayed(mDelayRunnable, 500);
    }

    /**
     * Stores the negated view angle and the rect, then records a keyframe. If there is a mask
     * caption and a baseline from onDown, the mask is moved by the overlay's centre shift and
     * scaled around the new centre by the size ratio. Example: overlay (0.2, 0.2, 0.6, 0.6) →
     * (0.1, 0.1, 0.9, 0.9) moves mask (0.3, 0.3, 0.5, 0.5) to (0.3, 0.3, 0.7, 0.7), keeping its
     * relative place.
     */
    private void setData(float angle, RectF showRectF) {
        mDataHandler.getCollageInfo(mIndex);
        if (null == mCollageInfo) return;
        mCollageInfo.getMediaObject().setShowAngle((int) -angle);
        mCollageInfo.getMediaObject().setShowRectF(showRectF);
        //记录关键帧
        mKeyframeHandler.addKeyframePIP(mCollageInfo, true);

        MaskObject maskObject = mCollageInfo.getMediaObject().getMaskObject();
        //如果有遮罩，那么处理遮罩
        if (null != maskObject && null != maskObject.getCaption() && !mTempCollageRectF.isEmpty() && !mTempMaskRectF.isEmpty()) {
            mMatrix.reset();
            mMatrix.postTranslate(showRectF.centerX() - mTempCollageRectF.centerX(), showRectF.centerY() - mTempCollageRectF.centerY());
            mMatrix.postScale(showRectF.width() / mTempCollageRectF.width(), showRectF.height() / mTempCollageRectF.height(), showRectF.centerX(), showRectF.centerY());
            mMatrix.mapRect(mMaskRectF, mTempMaskRectF);
            maskObject.refreshTextShow(mMaskRectF);
        }
        // Refreshes the media before onProgress, so the drag view follows the stored values.
        mCollageInfo.getMediaObject().refresh();

        onProgress(mVideoHandlerListener.getCurrentPosition());
        mListener.onFreshView();
    }
}
