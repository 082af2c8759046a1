/*
 * Shows a colour picker built in code: a saturation and brightness square above a hue bar, with a
 * confirm label below. The starting colour comes from the arguments, and mColor always holds the
 * latest colour. The hue bar writes a new hue into the square and reads the colour back, while the
 * square reports its own changes. Each change goes to the listener through onSubtitleColor, and
 * the confirm label sends mColor through onSure with isDelete false.
 */
package com.dalrivio.lite.ui.color;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrivio.publik.fragment.BaseFragment;

/**
 * Colour panel: a saturation / brightness square and a hue bar, with a confirm button. Every
 * change is told to the listener; the confirm gives the final colour.
 */
public class ColorFragment extends BaseFragment {

    /**
     * Receives the live colour while the user drags and the final one on confirm; with no listener
     * set, changes are only kept in mColor.
     */
    public interface OnSubtitleColorListener {

        void onSubtitleColor(int color);

        /**
         * isDelete: the colour was removed rather than picked.
         */
        void onSure(boolean isDelete, int selectColor);
    }

    private static final String ARG_COLOR = "arg_color";

    private OnSubtitleColorListener mListener;
    private ExtractColorView mExtractColorView;
    private ColorPickerHuePanelView mHueView;
    private int mColor = Color.WHITE;

    /**
     * The colour goes into the arguments so that onCreate reads it again when the fragment is
     * recreated.
     */
    public static ColorFragment newInstance(int color) {
        ColorFragment fragment = new ColorFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLOR, color);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnSubtitleColorListener(OnSubtitleColorListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColor = getArguments().getInt(ARG_COLOR, Color.WHITE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Sizes are in dp: at density 2 the padding is 24 px, the square 320 px and the hue bar 64
        // px tall.
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        mExtractColorView = new ExtractColorView(getContext());
        root.addView(mExtractColorView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (160 * density)));
        mHueView = new ColorPickerHuePanelView(getContext());
        root.addView(mHueView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (32 * density)));
        TextView sure = new TextView(getContext());
        sure.setText(com.dalrivio.publik.R.string.sure);
        sure.setTextColor(Color.WHITE);
        sure.setGravity(Gravity.CENTER);
        sure.setPadding(pad, pad, pad, pad);
        root.addView(sure);
        mRoot = root;

        // Both views exist at this point, so the starting colour reaches the square and the hue
        // bar.
        setExtractColorViewColor(mColor);
        // The hue bar gives only a hue, so the full colour is read back from the square after the
        // hue is applied to it.
        mHueView.setOnHueChangedListener(hue -> {
            mExtractColorView.setHue(hue);
            mColor = mExtractColorView.getColor();
            if (mListener != null) {
                mListener.onSubtitleColor(mColor);
            }
        });
        mExtractColorView.setOnColorChangedListener((color, fromUser) -> {
            mColor = color;
            if (mListener != null) {
                mListener.onSubtitleColor(color);
            }
        });
        sure.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSure(false, mColor);
            }
        });
        return root;
    }

    /**
     * Shows the colour on the square and the hue bar.
     */
    public void setExtractColorViewColor(int color) {
        // Before onCreateView the views are null, so the colour is only stored here and is shown
        // once the views are built.
        mColor = color;
        if (mExtractColorView != null) {
            mExtractColorView.setColor(color);
            mHueView.setColor(color);
        }
    }
}
