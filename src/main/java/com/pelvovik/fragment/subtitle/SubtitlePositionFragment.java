package com.pelvovik.fragment.subtitle;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvovik.fragment.edit.BaseFragment;

/**
 * Text position panel (nine anchors and nudges) of the subtitle editor. It uses the shared
 * editor's position layout, and its anchor ids and getFixCenter
 * (com.dalrivio.publik.fragment.subtitle.SubtitlePositionFragment), inside the editor's own panel
 * stack.
 */
public class SubtitlePositionFragment extends BaseFragment {

    public interface PositionListener extends com.dalrivio.publik.fragment.subtitle.SubtitlePositionFragment.IPositionChangeListener {
    }

    public static SubtitlePositionFragment newInstance() {
        SubtitlePositionFragment fragment = new SubtitlePositionFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private PositionListener mListener;

    public void setListener(PositionListener listener) {
        mListener = listener;
    }

    /**
     * The rect (0..1) moved to the anchor with the given button id, keeping its size.
     */
    public static RectF getFixCenter(RectF rect, int id) {
        return com.dalrivio.publik.fragment.subtitle.SubtitlePositionFragment.getFixCenter(rect, id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(com.dalrivio.publik.R.layout.vepub_position_layout, container, false);
        View.OnClickListener aligned = v -> {
            if (mListener != null) {
                mListener.onChangePosition(v.getId());
            }
        };
        int[] anchors = {com.dalrivio.publik.R.id.btn_left_top, com.dalrivio.publik.R.id.btn_right_top,
                com.dalrivio.publik.R.id.btn_left_bottom, com.dalrivio.publik.R.id.btn_right_bottom,
                com.dalrivio.publik.R.id.btn_center_top, com.dalrivio.publik.R.id.btn_center_bottom,
                com.dalrivio.publik.R.id.btn_left_center, com.dalrivio.publik.R.id.btn_right_center,
                com.dalrivio.publik.R.id.btn_center};
        for (int id : anchors) {
            $(id).setOnClickListener(aligned);
        }
        // Each press nudges by 0.01 of the frame; negative y moves up, negative x moves left.
        $(com.dalrivio.publik.R.id.btn_move_left).setOnClickListener(v -> move(-0.01f, 0));
        $(com.dalrivio.publik.R.id.btn_move_right).setOnClickListener(v -> move(0.01f, 0));
        $(com.dalrivio.publik.R.id.btn_move_top).setOnClickListener(v -> move(0, -0.01f));
        $(com.dalrivio.publik.R.id.btn_move_bottom).setOnClickListener(v -> move(0, 0.01f));
        return mRoot;
    }

    private void move(float dx, float dy) {
        if (mListener != null) {
            mListener.onMove(dx, dy);
        }
    }
}
