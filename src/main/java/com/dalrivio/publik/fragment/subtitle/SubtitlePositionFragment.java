/*
 * Provides subtitle placement controls. Nine alignment buttons report their own view id, and four
 * arrow buttons report a fixed step of 0.01 along x or y. Both kinds of button report through
 * IPositionChangeListener, and clicks are dropped until setListener has been called. The static
 * getFixCenter turns one of those alignment ids into a rectangle of the same size, snapped to that
 * spot in coordinates where 0 to 1 spans the frame.
 */
package com.dalrivio.publik.fragment.subtitle;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import com.dalrivio.publik.R;
import com.dalrivio.publik.base.BaseFragment;

/**
 * 描述 ：字幕位置调整
 */
public class SubtitlePositionFragment extends BaseFragment {

    public static SubtitlePositionFragment newInstance() {
        Bundle args = new Bundle();
        SubtitlePositionFragment fragment = new SubtitlePositionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private IPositionChangeListener mListener;


    public interface IPositionChangeListener {
        void onChangePosition(int argumentId);

        void onMove(float tx, float ty);
    }

    /**
     * Keeps the rectangle's width and height and only moves it: edges go to 0 or 1, and centres go
     * to 0.5. For width 0.4 and height 0.1 with btn_center_bottom, the result is left 0.3, top
     * 0.9, right 0.7, bottom 1. Nothing is clamped, so a size larger than 1 gives negative
     * coordinates.
     */
    public static RectF getFixCenter(RectF mMRect, int id) {
        RectF rectF = new RectF();
        if (id == R.id.btn_left_top) {
            rectF.set(0, 0, mMRect.width(), mMRect.height());
        } else if (id == R.id.btn_right_top) {
            rectF.set(1f - mMRect.width(), 0, 1, mMRect.height());
        } else if (id == R.id.btn_left_bottom) {
            rectF.set(0, 1f - mMRect.height(), mMRect.width(), 1);
        } else if (id == R.id.btn_right_bottom) {
            rectF.set(1f - mMRect.width(), 1f - mMRect.height(), 1, 1);
        } else if (id == R.id.btn_center_bottom) {
            rectF.set(0.5f - mMRect.width() / 2, 1f - mMRect.height(), 0.5f + mMRect.width() / 2, 1);
        } else if (id == R.id.btn_center_top) {
            rectF.set(0.5f - mMRect.width() / 2, 0, 0.5f + mMRect.width() / 2, mMRect.height());
        } else if (id == R.id.btn_center) {
            rectF.set(0.5f - mMRect.width() / 2, 0.5f - mMRect.height() / 2, 0.5f + mMRect.width() / 2, 0.5f + mMRect.height() / 2);
        } else if (id == R.id.btn_left_center) {
            rectF.set(0, 0.5f - mMRect.height() / 2, mMRect.width(), 0.5f + mMRect.height() / 2);
        } else if (id == R.id.btn_right_center) {
            rectF.set(1f - mMRect.width(), 0.5f - mMRect.height() / 2, 1, 0.5f + mMRect.height() / 2);
        } else {
            // For an id not matched above, the argument object itself is returned instead of the
            // new rectangle, so later changes to the result also change mMRect.
            return mMRect;
        }
        return rectF;
    }

    /**
     * Forwards the raw view id, which is the same kind of id that getFixCenter matches.
     */
    private View.OnClickListener mAlignedListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onChangePosition(view.getId());
            }
        }
    };

    /**
     * Each press moves by 0.01 on one axis. Negative y means up, which fits getFixCenter, where
     * top is 0. Any other view id is ignored.
     */
    private View.OnClickListener mMoveListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mListener != null) {
                if (view.getId() == R.id.btn_move_left) {
                    mListener.onMove(-0.01f, 0);
                } else if (view.getId() == R.id.btn_move_right) {
                    mListener.onMove(0.01f, 0);
                } else if (view.getId() == R.id.btn_move_top) {
                    mListener.onMove(0, -0.01f);
                } else if (view.getId() == R.id.btn_move_bottom) {
                    mListener.onMove(0, 0.01f);
                }
            }
        }
    };

    /**
     * Both shared listeners tell the buttons apart only by view id, so each button must keep the
     * id its listener checks.
     */
    @Override
    public void initView(View view) {
        $(R.id.btn_left_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_left_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_center_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_center_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_left_center).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_center).setOnClickListener(mAlignedListener);
        $(R.id.btn_center).setOnClickListener(mAlignedListener);

        $(R.id.btn_move_top).setOnClickListener(mMoveListener);
        $(R.id.btn_move_bottom).setOnClickListener(mMoveListener);
        $(R.id.btn_move_left).setOnClickListener(mMoveListener);
        $(R.id.btn_move_right).setOnClickListener(mMoveListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vepub_position_layout;
    }

    public void setListener(IPositionChangeListener listener) {
        mListener = listener;
    }
}
