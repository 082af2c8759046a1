/*
 * Shows a caption layout panel with three vertical-alignment buttons, a line-spacing slider and a
 * confirm button, and reports each choice to a LayoutCallback2. setListener must come before the
 * view is created, since onViewCreated reads the caption item's spacing to place the slider;
 * clicks then call onAlign, drags call onSpacing and confirm calls sure.
 */
package com.pelvovik.fragment.subtitle.effect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.pelvovik.databinding.VemultitrackCaptionLayoutVerBinding;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.effect.callback.LayoutCallback2;

public class TextLayoutVerFragment extends BaseFragment {

    private VemultitrackCaptionLayoutVerBinding mBinding;

    private LayoutCallback2 mListener;

    /**
     * Seeded from the caption item and floored at -0.1; only line spacing changes with the slider,
     * while word kerning is sent back as it was read.
     */
    private float mLineSpacing, mWordKerning;
    public static TextLayoutVerFragment newInstance() {
        Bundle args = new Bundle();
        TextLayoutVerFragment fragment = new TextLayoutVerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(LayoutCallback2 listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = VemultitrackCaptionLayoutVerBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBinding.ivNext.setOnClickListener(v -> {
            if (null != mListener)
                mListener.sure();
        });
        mBinding.ivAlignUp.setOnClickListener(view1 -> {
            // The three alignment buttons differ only in the last argument: 0 for up, 1 for
            // middle, 2 for down.
            mListener.onAlign(1, 1, 0);
            checkAlign(view1);
        });
        mBinding.ivAlignMiddle.setOnClickListener(view12 -> {
            mListener.onAlign(1, 1, 1);
            checkAlign(view12);
        });
        mBinding.ivAlignDown.setOnClickListener(view13 -> {
            mListener.onAlign(1, 1, 2);
            checkAlign(view13);
        });
        mLineSpacing = Math.max(-0.1f, mListener.getCaptionItem().getLineSpacing());
        mWordKerning = Math.max(-0.1f, mListener.getCaptionItem().getWordKerning());
        mBinding.barLineSpacing.setLeftValue(0.1f); //左边的值
        mBinding.barLineSpacing.setIsShowPrompt(false); //是否显示标识器
        mBinding.barLineSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Two linear scales meet at progress 10, which is spacing 0: above it, progress 55
                // gives 45 / 90 = 0.5; at or below it, progress 5 gives -5 / 10 × 0.1 = -0.05.
                if (progress > 10) {
                    mLineSpacing = (progress - 10f) / 90.0f;
                } else {
                    mLineSpacing = (progress - 10f) / 10.0f * 0.1f;
                }
                // Only user drags call onSpacing, so setting the progress from code does not.
                if (fromUser) {
                    mListener.onSpacing(mWordKerning, mLineSpacing);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        setSpacingValue();
    }

    private void checkAlign(View v) {
        mBinding.ivAlignUp.setSelected(v == mBinding.ivAlignUp);
        mBinding.ivAlignMiddle.setSelected(v == mBinding.ivAlignMiddle);
        mBinding.ivAlignDown.setSelected(v == mBinding.ivAlignDown);
    }

    /**
     * Inverts the slider mapping: 0.5 gives 0.5 × 90 + 10 = 55 and -0.1 gives -1 × 10 + 10 = 0;
     * the int cast truncates any fraction.
     */
    private void setSpacingValue() {
        if (mLineSpacing >= 0) {
            mBinding.barLineSpacing.setProgress((int) (mLineSpacing * 90.f + 10f));
        } else {
            mBinding.barLineSpacing.setProgress((int) (mLineSpacing / 0.1f * 10f + 10f));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Lets the destroyed views be released while the fragment itself lives on.
        mBinding = null;
    }
}
