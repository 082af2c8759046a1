/*
 * Edits horizontal caption alignment and word spacing, and reports each change to a
 * LayoutCallback2. That listener must be set before the view is created, since onViewCreated reads
 * the caption item through it. The kerning bar maps progress to kerning in two linear pieces, and
 * setSpacingValue applies the inverse mapping to place the bar from the caption's stored kerning.
 */
package com.pelvovik.fragment.subtitle.effect;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.databinding.VemultitrackCaptionLayoutHorBinding;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.effect.callback.LayoutCallback2;

public class TextLayoutHorFragment extends BaseFragment {
    private VemultitrackCaptionLayoutHorBinding mBinding;
    /**
     * Used by every control and by onViewCreated; only the confirm button checks it for null.
     */
    private LayoutCallback2 mListener;
    /**
     * Read once from the caption, floored at -0.1, and passed back unchanged with every kerning
     * change.
     */
    private float mLineSpacing;
    private float mWordKerning;

    public static TextLayoutHorFragment newInstance() {
        Bundle args = new Bundle();
        TextLayoutHorFragment fragment = new TextLayoutHorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(LayoutCallback2 callback) {
        this.mListener = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: " + this);
        mBinding = VemultitrackCaptionLayoutHorBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.ivNext.setOnClickListener(v -> {
            if (null != mListener) mListener.sure();
        });
        // Reports this button's alignment codes, then highlights only the tapped button.
        mBinding.ivAlignLeft.setOnClickListener(v -> {
            mListener.onAlign(0, 0, 1);
            checkAlign(v);
        });
        mBinding.ivAlignCenter.setOnClickListener(v -> {
            mListener.onAlign(0, 1, 1);
            checkAlign(v);
        });
        mBinding.ivAlignRight.setOnClickListener(v -> {
            mListener.onAlign(0, 2, 1);
            checkAlign(v);
        });

        // Floored at -0.1, the lowest kerning the bar can express, reached at progress 0.
        mLineSpacing = Math.max(-0.1f, mListener.getCaptionItem().getLineSpacing());
        mWordKerning = Math.max(-0.1f, mListener.getCaptionItem().getWordKerning());

        mBinding.barWordKerning.setLeftValue(0.1f);
        mBinding.barWordKerning.setIsShowPrompt(false);
        mBinding.barWordKerning.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 10 is zero kerning. Above it, each 90 steps add 1.0; below it, each 10
                // steps remove 0.1. For example, 55 gives 45/90 = 0.5, and 5 gives -5/10*0.1 =
                // -0.05.
                if (progress > 10) {
                    mWordKerning = (progress - 10) / 90f;
                } else {
                    mWordKerning = (progress - 10) / 10f * 0.1f;
                }
                // Only user-driven changes are forwarded, so an update that reports fromUser false
                // only refreshes mWordKerning.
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

    /**
     * Inverse of the progress mapping: 0.5 gives 0.5*90+10 = 55, and -0.05 gives 5. The int cast
     * truncates, so 0.3333 gives 39.997, which becomes 39 and maps back to about 0.3222.
     */
    private void setSpacingValue() {
        if (mWordKerning >= 0) {
            mBinding.barWordKerning.setProgress((int) (mWordKerning * 90 + 10));
        } else {
            mBinding.barWordKerning.setProgress((int) (mWordKerning / 0.1f * 10 + 10));
        }
    }

    /**
     * Acts as a radio group: each button is selected only if it is the tapped view.
     */
    private void checkAlign(View v) {
        mBinding.ivAlignLeft.setSelected(v == mBinding.ivAlignLeft);
        mBinding.ivAlignCenter.setSelected(v == mBinding.ivAlignCenter);
        mBinding.ivAlignRight.setSelected(v == mBinding.ivAlignRight);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }
}
