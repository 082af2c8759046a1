/*
 * Binds three mode choices (faster, better, quality as 0, 1, 2) inside a given view and outlines
 * the one matching AppConfiguration's segment mode with the orange color. Tapping a different
 * choice tells the callback and posts the index to the view model's mLiveSelectMode. The highlight
 * is not moved on tap; refresh reads the configuration again and redraws, so it must be called
 * after the mode has been stored.
 */
package com.pelvovik.demo.live.fragment;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.demo.live.LiveRoomViewModel;
import com.dalrivio.camera.ui.AppConfiguration;

class ModeHandler {
    private View mView;
    private Callback mCallback;
    private LiveRoomViewModel mViewModel;

    private ShapeableImageView mIvFaster, mIvBetter, mIvQuality;
    private TextView mTvFaster, mTvBetter, mTvQuality;

    /**
     * The mode read at the last refresh; taps on this index are ignored.
     */
    private int last;//临时备份
    private ColorStateList colorP, colorN;

    public ModeHandler(View v, LiveRoomViewModel viewModel, Callback callback) {
        mViewModel = viewModel;
        mCallback = callback;
        mView = v;
        mIvFaster = findView(R.id.iv_faster);
        mIvBetter = findView(R.id.iv_better);
        mIvQuality = findView(R.id.iv_quality);
        mTvFaster = findView(R.id.tvFaster);
        mTvBetter = findView(R.id.tvBetter);
        mTvQuality = findView(R.id.tvQuality);
        last = AppConfiguration.getSegmentMode();
        colorN = AppCompatResources.getColorStateList(v.getContext(), R.color.transparent);
        colorP = AppCompatResources.getColorStateList(v.getContext(), R.color.main_orange);
        refresh();
        findView(R.id.llFaster).setOnClickListener(v1 -> onCheckItem(0));
        findView(R.id.llBetter).setOnClickListener(v1 -> onCheckItem(1));
        findView(R.id.llQuality).setOnClickListener(v1 -> onCheckItem(2));
    }

    private <T extends View> T findView(int id) {
        return mView.findViewById(id);
    }

    private void onCheckItem(int i) {
        // Tapping the current mode does nothing. Index 1 gives mode 1, 2 gives 2, and anything
        // else gives 0.
        if (last == i) return;
        mCallback.onItem();
        int mode = 0;
        if (i == 1)
            mode = 1;
        else if (i == 2)
            mode = 2;
        changeMode(mode);
    }

    public void refresh() {
        last = AppConfiguration.getSegmentMode();

        // A stored mode outside 0 to 2 clears all three highlights.
        if (last == 1) {
            refreshImp(mIvBetter, mTvBetter);
        } else if (last == 2) {
            refreshImp(mIvQuality, mTvQuality);
        } else if (last == 0) {
            refreshImp(mIvFaster, mTvFaster);
        } else refreshImp(null, null);
    }

    /**
     * Each of the three choices is outlined and selected only if it is the one passed; null clears
     * them all.
     */
    private void refreshImp(ShapeableImageView iv, TextView tv) {
        mIvFaster.setStrokeColor(iv == mIvFaster ? colorP : colorN);
        mIvFaster.setSelected(iv == mIvFaster);
        mTvFaster.setSelected(tv == mTvFaster);

        mIvBetter.setStrokeColor(iv == mIvBetter ? colorP : colorN);
        mIvBetter.setSelected(iv == mIvBetter);
        mTvBetter.setSelected(tv == mTvBetter);

        mIvQuality.setStrokeColor(iv == mIvQuality ? colorP : colorN);
        mIvQuality.setSelected(iv == mIvQuality);
        mTvQuality.setSelected(tv == mTvQuality);
    }

    private void changeMode(int mode) {
        // postValue hands the value to observers on the main thread, after this click handler has
        // returned.
        mViewModel.mLiveSelectMode.postValue(mode);
    }

    public interface Callback {
        void onItem();
    }

    /**
     * last is not changed, so a tap on the configured mode is still ignored after the highlights
     * are cleared.
     */
    public void clearSelect() {
        refreshImp(null, null);
    }
}
