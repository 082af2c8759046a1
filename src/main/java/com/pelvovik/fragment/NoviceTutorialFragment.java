/*
 * Shows a first-use guide with two tab buttons and a close button. The tab buttons always carry
 * opposite selected states, and the course tab is selected when the view is created. Close only
 * forwards to the OnClickClose callback; the fragment does not remove itself.
 */
package com.pelvovik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelvovik.databinding.VemultitrackNoviceLayoutBinding;

/**
 * First-use guide over the editor: two tabs (course, common problems) and a close button that
 * tells the editor to take the guide away.
 */
public class NoviceTutorialFragment extends Fragment {

    public interface OnClickClose {
        void onClose();
    }

    /**
     * May be null, in which case the close button does nothing.
     */
    private OnClickClose mOnClickClose;
    private VemultitrackNoviceLayoutBinding mBinding;

    public static NoviceTutorialFragment newInstance() {
        return new NoviceTutorialFragment();
    }

    public void setOnClickClose(OnClickClose onClickClose) {
        mOnClickClose = onClickClose;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = VemultitrackNoviceLayoutBinding.inflate(inflater, container, false);
        mBinding.close.setOnClickListener(v -> {
            if (mOnClickClose != null) {
                mOnClickClose.onClose();
            }
        });
        mBinding.course.setOnClickListener(v -> selectTab(true));
        mBinding.problem.setOnClickListener(v -> selectTab(false));
        selectTab(true);
        return mBinding.getRoot();
    }

    /**
     * Sets opposite selected flags, so exactly one of the two buttons is selected.
     */
    private void selectTab(boolean course) {
        mBinding.course.setSelected(course);
        mBinding.problem.setSelected(!course);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped with the view, so selectTab must not run after onDestroyView.
        mBinding = null;
    }
}
