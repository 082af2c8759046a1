/*
 * Adapts MagnifierHelper to the ITrackHelper interface for one magnifier effect. init(Context,
 * ...) creates a fresh view model, restores it from the effect info, and observes it so that every
 * change is re-applied to the VirtualVideo as a pip update. It then builds the magnifier view that
 * getTrackView returns. Callers afterwards bind the float view and the offset switch through the
 * pass-through methods and call init() to place the points. getCoreRect turns the normalized
 * center into a pixel box.
 */
package com.pelvovik.fragment.magnifier;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.pelvovik.activity.AbstractEditActivity;
import com.pelvovik.fragment.edit.magnifier.IShotFrame;
import com.pelvovik.fragment.track.ITrackHelper;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.MagnifierEffectInfo;
import com.pelvovik.ui.edit.MagnifierView;
import com.pelvovik.vm.MagnifierFragmentVM;
import com.alvaza.VirtualVideo;

public class MagnifierTrackHelper implements ITrackHelper {

    private final static String TAG = "MagnifierTrackHelper";
    private MagnifierHelper mMagnifierHelper;
    private MagnifierFragmentVM mVM;
    private LifecycleOwner mOwner;
    private int width, height;
    private MagnifierView mMagnifierView;
    private MagnifierEffectInfo mMagnifierEffectInfo;
    private VirtualVideo mVirtualVideo;

    /**
     * Only stores its arguments; the view model and the helper are created in init(Context, ...).
     */
    public MagnifierTrackHelper(LifecycleOwner owner, MagnifierEffectInfo magnifierEffectInfo, VirtualVideo virtualVideo) {
        this.mOwner = owner;
        this.mMagnifierEffectInfo = magnifierEffectInfo;
        this.mVirtualVideo = virtualVideo;
    }

    @Override
    public void init(Context context, int width, int height, ITrackerListener trackerListener) {
        mVM = new MagnifierFragmentVM();
        // The observer is tied to mOwner's lifecycle; each non-null value is passed to
        // updatePip(t, true).
        mVM.getLiveData().observe(mOwner, t -> {
            if (t != null && mVirtualVideo != null) {
                mVirtualVideo.updatePip(t, true);
            }
        });

        Object tag = mMagnifierEffectInfo.getTag();
        // Only an EffectsTag carries the filter path and uniform parameters to restore; any other
        // tag starts with the offset switch off.
        if (tag instanceof EffectsTag) {
            EffectsTag effectsTag = (EffectsTag) tag;
            mVM.restoreParam(mMagnifierEffectInfo.getFilterId(), effectsTag.getLocalPath(), mMagnifierEffectInfo.getUniformParamList());
            mVM.setEnableSwOffSet(mMagnifierEffectInfo.isEnableOffset());
        } else {
            mVM.setEnableSwOffSet(false);
        }

        // postValue delivers on the main thread later, so the observer fires once with the initial
        // info after this method has returned.
        mVM.getLiveData().postValue(mMagnifierEffectInfo);

        this.width = width;
        this.height = height;

        mMagnifierHelper = new MagnifierHelper(mVM);
        mMagnifierView = mMagnifierHelper.init(context, this.width, this.height, true);
    }

    /**
     * Requires init(Context, ...) and initOffSet first, because MagnifierHelper.init reads the
     * switch.
     */
    public void init() {
        mMagnifierHelper.init(mVM.getCenter(), mVM.getMaskCenter());
    }

    public void initFloatSegmentView(AbstractEditActivity activity, IShotFrame iShotFrame) {
        mMagnifierHelper.initFloatSegmentView(activity, iShotFrame);
    }

    public void initOffSet(View view) {
        mMagnifierHelper.initOffSet(view, new MagnifierHelper.Callback() {
            @Override
            public void onOffset(boolean bChecked) {
            }
        });
    }

    public void loadBitmap() {
        mMagnifierHelper.loadBitmap();
    }

    @Override
    public RectF getCoreRect() {
        PointF pointF = mVM.getCenter();

        RectF rect = new RectF(pointF.x - 0.08F, pointF.y - 0.05F, pointF.x + 0.08F, pointF.y + 0.05F);

        rect.left *= width;
        rect.right *= width;

        rect.top *= height;
        rect.bottom *= height;

        return rect;
    }

    @Override
    public void updateCoreRect(Rect rect) {

    }

    @Override
    public void updateCorePoint(int x, int y) {

    }

    @Override
    public View getTrackView() {
        return mMagnifierView;
    }

    @Override
    public void setBaseRect(RectF baseRect) {

    }

    @Override
    public void reset() {

    }

    /**
     * The null check lets this run even if init never did.
     */
    public void recycle() {
        if (mMagnifierHelper != null) {
            mMagnifierHelper.recycle();
        }
    }

    /**
     * Requires init(Context, ...) to have created the helper.
     */
    public boolean isChecked() {
        return mMagnifierHelper.isChecked();
    }
}
