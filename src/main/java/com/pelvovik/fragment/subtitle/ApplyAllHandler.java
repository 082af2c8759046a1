/*
 * Controls the optional "apply to all" checkbox of the caption editor, inflating it from a
 * ViewStub the first time it is needed. check decides whether the box is offered for the chosen
 * position of the caption list or the word list, and records that in enableAll. forceGone hides
 * the box without changing enableAll, so resetLastVisible can show it again later. isApplyAll
 * reports false until the stub has been inflated.
 */
package com.pelvovik.fragment.subtitle;

import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;

import com.pelvovik.R;
import com.pelvovik.handler.edit.EditDataHandler;

import java.util.List;

/**
 * Des: 全部应用
 */
class ApplyAllHandler {
    /**
     * Result of the last check call; resetLastVisible reads it to decide whether to show the box
     * again.
     */
    public boolean enableAll = false;
    private CheckBox mCheckBox;
    private ViewStub mViewStub;
    private View mView;

    public ApplyAllHandler(View rootView) {
        mViewStub = rootView.findViewById(R.id.vStubApplyAll);
    }

    public void check(EditDataHandler handler, int position, boolean enabled, boolean isCaption) {
        List list;
        if (isCaption) {
            list = handler.getCaptionList();
        } else {
            list = handler.getWordNewList();
        }
        // The box is offered only when enabled is true and the list has at least position entries.
        // For example, with 4 entries, position 5 hides it and position 4 shows it.
        if (!enabled || list == null || list.size() < position) {
            enableAll = false;
            if (mView != null) {
                mView.setVisibility(View.GONE);
            }
            return;
        }
        enableAll = true;
        if (mView == null) {
            // A ViewStub can be inflated only once, so the inflated view is kept in mView and
            // reused afterwards.
            mView = mViewStub.inflate();
            mCheckBox = mView.findViewById(R.id.cbApplyAll);
        } else {
            // Once the stub has been inflated, setting its visibility is passed on to the inflated
            // view.
            mViewStub.setVisibility(View.VISIBLE);
        }
    }

    public void forceGone() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    public void resetLastVisible() {
        if (enableAll) {
            mViewStub.setVisibility(View.VISIBLE);
        }
    }

    public boolean isApplyAll() {
        return mCheckBox != null && mCheckBox.isChecked();
    }

    public void reset() {
        if (mCheckBox != null) {
            mCheckBox.setChecked(false);
        }
    }
}
