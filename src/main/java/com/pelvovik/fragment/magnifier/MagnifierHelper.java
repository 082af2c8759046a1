/*
 * Connects a MagnifierView and an offset Switch to a MagnifierFragmentVM, so touch handlers in the
 * view write the center, mask center, size and angle into the view model. When the effect already
 * has keyframes, those writes are rate-limited and run on a pool thread, and when it has none they
 * run at once on the calling thread. While the center is dragged, a square crop of a captured
 * frame bitmap is shown in a FloatSegmentView. The expected order is init(Context, ...) to build
 * the view, initOffSet to bind the switch, then init(PointF, PointF), which reads the switch.
 * loadBitmap fills the frame bitmap in the background from the IShotFrame given to
 * initFloatSegmentView, and recycle releases it.
 */
package com.pelvovik.fragment.magnifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.pelvovik.R;
import com.pelvovik.activity.AbstractEditActivity;
import com.pelvovik.fragment.edit.magnifier.IShotFrame;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.ui.edit.MagnifierView;
import com.pelvovik.ui.magnifier.FloatSegmentView;
import com.pelvovik.ui.magnifier.ICenterCallback;
import com.pelvovik.vm.MagnifierFragmentVM;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

/**
 * 放大镜辅助类
 */
public class MagnifierHelper implements ICenterCallback {
    private final static String TAG = "MagnifierHelper";

    private MagnifierView mMagnifierView;
    private MagnifierFragmentVM mVM;
    private FloatSegmentView mFloatSegmentView;

    /**
     * Minimum gap in milliseconds between accepted background writes; with the last write at 1000,
     * an event at 1100 is dropped and one at 1151 is accepted.
     */
    private final int LIMIT = 150;

    /**
     * Every handler below reads from and writes to this view model.
     */
    public MagnifierHelper(MagnifierFragmentVM VM) {
        this.mVM = VM;
    }


    /**
     * The frame source kept here is what loadBitmap later captures from, so this must run before
     * loadBitmap.
     */
    public void initFloatSegmentView(AbstractEditActivity activity, IShotFrame iShotFrame) {
        mIShotFrame = iShotFrame;
        mFloatSegmentView = activity.mFloatSegmentView;

        if (mFloatSegmentView != null) {
            mFloatSegmentView.enableCenterMode();
        }
    }

    private IShotFrame mIShotFrame;
    private ViewGroup swParent;
    private Switch swOffset;

    // 界面调用需要的方法
    public void initOffSet(View view, final Callback callback) {
        swParent = view.findViewById(R.id.swParent);
        swParent.setVisibility(View.VISIBLE);

        swOffset = view.findViewById(R.id.swOffset);
        swOffset.setOnClickListener(v -> swOffset.postDelayed(() -> {
            boolean bEnable = swOffset.isChecked();
            if (bEnable) {//要先重置防护点
                resetCenter();
            }

            // Only after any reset is the drag mode switched; the new flag is then stored in the
            // view model and reported through the callback.
            enableDragCenter(bEnable);
            mVM.setEnableSwOffSet(bEnable);
            callback.onOffset(bEnable);
        }, 100));

    }


    /**
     * Builds a full-size MagnifierView whose callbacks forward center drags to this helper and
     * push geometry changes into the view model.
     */
    public MagnifierView init(Context context, int width, int height, boolean bInit) {
        mMagnifierView = new MagnifierView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mMagnifierView.setLayoutParams(params);

        mMagnifierView.setCallback(new MagnifierView.Callback() {
            // Time of the last accepted throttled write. It starts at 0, so the first event
            // passes, and it is shared by the three handlers, so a center write also holds back a
            // size or angle write.
            long st;

            @Override
            public void startTouchCenter(float x, float y) {
                MagnifierHelper.this.startTouchCenter(x, y);
            }

            @Override
            public void moveTouchCenter(float x, float y) {
                MagnifierHelper.this.moveTouchCenter(x, y);
            }

            @Override
            public void endTouchCenter() {
                MagnifierHelper.this.endTouchCenter();
            }

            @Override
            public void onCenter(PointF pointF) {
                MagnifierEffectInfo mMagnifierEffectInfo = mVM.getLiveData().getValue();

                // With no keyframes every event is written at once; otherwise at most one write
                // per LIMIT is sent to the pool and the rest are dropped.
                if (mMagnifierEffectInfo == null || mMagnifierEffectInfo.getKeyFrames() == null || mMagnifierEffectInfo.getKeyFrames().size() <= 0) {
                    mVM.setCenter(pointF);
                } else {
                    if (System.currentTimeMillis() - st > LIMIT) {
                        st = System.currentTimeMillis();
                        ThreadPoolUtils.executeEx(() -> mVM.setCenter(pointF));
                    }
                }
            }

            @Override
            public void onMaskCenter(PointF pointF) {
                MagnifierEffectInfo mMagnifierEffectInfo = mVM.getLiveData().getValue();
                // While center dragging is off, the center is kept on the mask point as the mask
                // moves.
                if (!mMagnifierView.isEnableDragCenter()) {
                    mVM.updateCenter(pointF);
                }

                if (mMagnifierEffectInfo == null || mMagnifierEffectInfo.getKeyFrames() == null || mMagnifierEffectInfo.getKeyFrames().size() <= 0) {
                    mVM.setMaskCenter(pointF);
                } else {
                    if (System.currentTimeMillis() - st > LIMIT) {
                        st = System.currentTimeMillis();
                        ThreadPoolUtils.executeEx(() -> mVM.setMaskCenter(pointF));
                    }
                }
            }

            @Override
            public void onSizeAngle(float size, float angle) {
                MagnifierEffectInfo mMagnifierEffectInfo = mVM.getLiveData().getValue();
                // Angle is set before size, inside a single task, so both values come from the
                // same event.
                if (mMagnifierEffectInfo == null || mMagnifierEffectInfo.getKeyFrames() == null || mMagnifierEffectInfo.getKeyFrames().size() <= 0) {
                    mVM.setAngle(angle);
                    mVM.setSize(size);
                } else {
                    if (System.currentTimeMillis() - st > LIMIT) {
                        st = System.currentTimeMillis();
                        ThreadPoolUtils.executeEx(() -> {
                            mVM.setAngle(angle);
                            mVM.setSize(size);
                        });
                    }
                }
            }

            @Override
            public void onEdit(String value) {

            }

            @Override
            public boolean onExit() {
                return true;
            }
        });

        return mMagnifierView;
    }

    /**
     * Seeds the view and the view model with the starting positions and the current size. The
     * switch is turned on and dragging enabled only when isOffset finds a real offset.
     */
    public void init(PointF center, PointF maskCenter) {
        mMagnifierView.init(center, maskCenter, mVM.getSize());

        mVM.updateCenter(center);
        mVM.updateMaskCenter(maskCenter);

        boolean bOffset = isOffset();
        swOffset.setChecked(bOffset);
        mMagnifierView.setEnableDragCenter(bOffset);
    }

    public void clear() {
        if (mMagnifierView != null) {
            mMagnifierView.clear();
        }
    }

    // 开启或关闭中心点拖拽，关闭时中心点回到遮罩中心
    public void enableDragCenter(boolean bEnable) {
        // When enabling, the view is first moved to the stored center. When disabling, the
        // view-model center is set to a new copy of the mask point rather than the same object.
        if (bEnable) {
            mMagnifierView.updateCenter(mVM.getCenter());
        }

        mMagnifierView.setEnableDragCenter(bEnable);

        if (!bEnable) {
            mVM.setCenter(new PointF(mVM.getMaskCenter().x, mVM.getMaskCenter().y));
        }
    }

    /**
     * 保持防护点
     */
    public void resetCenter() {
        // Pushes the view-model center into the view, so the on-screen point matches the stored
        // one.
        mMagnifierView.updateCenter(mVM.getCenter());
    }

    //判断中心点是否偏离遮罩中心
    private boolean isOffset() {
        // An effect whose core id is 0 or less is never treated as offset.
        if (mVM.getCoreId() <= 0)
            return false;

        PointF center = mVM.getCenter();

        PointF maskCenter = mVM.getMaskCenter();
        // Needs the stored enable flag, a non-null center, and a center whose coordinates differ
        // from the mask center.
        return mVM.getEnableOffset() && center != null && !center.equals(maskCenter);
    }

    /**
     * Captured frame, assigned on a pool thread. While it is null, the touch handlers show no
     * magnified crop.
     */
    private Bitmap mSrc;
    /**
     * Marks that startTouchCenter ran for the current gesture; a move without it falls back to
     * startTouchCenter.
     */
    private boolean bStart = false;

    @Override
    public void startTouchCenter(float x, float y) {
        bStart = true;
        if (mFloatSegmentView != null && mSrc != null) {
            mFloatSegmentView.setVisibility(View.VISIBLE);

            Rect rect = getClipRect(x, y);
            mFloatSegmentView.setBitmap(mSrc, rect);
        }
    }

    @Override
    public void moveTouchCenter(float x, float y) {
        if (mFloatSegmentView != null && mSrc != null) {
            if (bStart) {
                Rect rect = getClipRect(x, y);
                mFloatSegmentView.setBitmap(mSrc, rect);
            } else {
                startTouchCenter(x, y);
            }
        }
    }

    @Override
    public void endTouchCenter() {
        bStart = false;
        if (mFloatSegmentView != null && mSrc != null) {
            mFloatSegmentView.setVisibility(View.GONE);
            mFloatSegmentView.recycle();
        }
    }

    /**
     * Takes x and y as 0..1 fractions and returns a square of side 2 × dimen around that point,
     * clamped inside the bitmap, where dimen is 10% of the shorter side. For example, with w=1000
     * and h=500, dimen=50; x=0.99 gives 940, clamped to 900, so the crop spans 900..1000; y=0.02
     * gives -40, clamped to 0, so it spans 0..100.
     */
    private Rect getClipRect(float x, float y) {
        int w = mSrc.getWidth();
        int h = mSrc.getHeight();

        int dimen = (int) (Math.min(w, h) * 0.1f);

        x = Math.max(0, x * w - dimen);
        x = Math.min(x, w - dimen * 2);

        y = Math.max(0, y * h - dimen);
        y = Math.min(y, h - dimen * 2);

        return new Rect((int) x, (int) y, (int) x + (dimen * 2), (int) y + (dimen * 2));
    }


    /**
     * Hides the switch row and the magnifier overlay and frees the frame. Because mSrc is set back
     * to null, a later loadBitmap captures a new frame.
     */
    public void recycle() {
        if (swParent != null) {
            swParent.setVisibility(View.GONE);
        }
        if (mFloatSegmentView != null) {
            mFloatSegmentView.recycle();
            mFloatSegmentView.setVisibility(View.GONE);
        }

        if (mSrc != null) {
            if (!mSrc.isRecycled()) {
                mSrc.recycle();
            }
            mSrc = null;
        }
    }

    /**
     * Captures only when no frame is held. The capture runs on a pool thread, so mSrc can remain
     * null for a while after this returns.
     */
    public void loadBitmap() {
        if (mSrc == null) {
            ThreadPoolUtils.executeEx(() -> mSrc = mIShotFrame.getCurrentFrame());
        }
    }

    /**
     * Unlike isOffset, this ignores the core id and the stored flag and reads the switch directly;
     * it is false before initOffSet.
     */
    public boolean isChecked() {

        PointF center = mVM.getCenter();

        PointF maskCenter = mVM.getMaskCenter();
        return swOffset != null && swOffset.isChecked() && center != null && !center.equals(maskCenter);
    }


    /**
     * 关闭偏移开关
     */
    public void reset() {
        swOffset.setChecked(false);
        mVM.setEnableSwOffSet(false);
    }

    /**
     * Stores the flag only; the switch and the view are not touched.
     */
    public void setSWOffSet(boolean bChecked) {
        mVM.setEnableSwOffSet(bChecked);
    }

    /**
     * Called with the new switch state after the view model has been updated.
     */
    public interface Callback {
        void onOffset(boolean bChecked);
    }
}
