/*
 * Lets the user pick a subtitle mask colour from a six-column grid and set its opacity with a seek
 * bar. Each change is reported through OnMaskListener. setCheck stores the values and pushes them
 * into the views once they exist. init calls it at the end, so values set before the view was
 * built are still applied.
 */
package com.pelvovik.fragment.subtitle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.ColorGlobalAdapter;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.ui.ExtSeekBar2;

public class SubtitleMaskFragment extends BaseFragment {

    private int mColor;
    private float mAlpha;

    private ColorGlobalAdapter mColorAdapter;

    private RecyclerView mRvFont;
    private ExtSeekBar2 mSeekBarAlpha;


    public static SubtitleMaskFragment newInstance() {
        return new SubtitleMaskFragment();
    }


    private OnMaskListener mMaskListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_mask, container, false);
        init();
        return mRoot;
    }

    private void init() {

        mRvFont = $(R.id.rv_font);
        mRvFont.setLayoutManager(new GridLayoutManager(mContext, 6, RecyclerView.VERTICAL, false));
        mColorAdapter = new ColorGlobalAdapter(false, true);
        mRvFont.setAdapter(mColorAdapter);
        // Changes are kept and reported only when a listener is set. Position 0 maps to colour 0;
        // any other position takes the adapter's colour at that index.
        mColorAdapter.setOnItemClickListener((pos, textData) -> {
            if (mMaskListener != null) {
                mColor = 0;
                if (pos != 0)
                    mColor = mColorAdapter.getItem(pos);
                mMaskListener.onSelectColor(mColor);
            }
        });


        mSeekBarAlpha = $(R.id.seekbar);
        mSeekBarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are reported, so setProgress calls from setCheck do not echo
                // back to the listener. Alpha is progress over max; with a max of 100, progress 40
                // gives 0.4.
                if (fromUser && mMaskListener != null) {
                    float alpha = progress * 1.0f / mSeekBarAlpha.getMax();
                    mAlpha = alpha;
                    mMaskListener.onAlpha(alpha);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        setCheck(mColor, mAlpha);
    }

    public void setCheck(int color, float alpha) {
        mColor = color;
        mAlpha = alpha;
        // Before init has run, the values are only stored. Otherwise the adapter checks the
        // colour, the grid scrolls to the checked cell, and alpha turns back into progress; with a
        // max of 100, alpha 0.25 gives progress 25, truncated toward zero.
        if (mColorAdapter != null && mRvFont != null) {
            mColorAdapter.setColor(color);
            mRvFont.scrollToPosition(mColorAdapter.getChecked());
            mSeekBarAlpha.setProgress((int) (alpha * mSeekBarAlpha.getMax()));
        }
    }

    public void setListener(OnMaskListener listener) {
        mMaskListener = listener;
    }

    public interface OnMaskListener {
        void onAlpha(float alpha);

        void onSelectColor(int color);
    }

    @Override
    public int onBackPressed() {
        return -1;
    }
}
