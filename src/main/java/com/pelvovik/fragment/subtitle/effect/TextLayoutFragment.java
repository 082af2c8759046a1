/*
 * Shows a row of caption layout buttons and keeps one of them marked selected. Tapping the
 * already-selected single or vertical button opens a horizontal or vertical detail fragment. It
 * goes into a container whose id the Callback supplies, and that container is made visible. The
 * detail fragment's LayoutCallback2 forwards alignment, spacing and caption lookups to the same
 * Callback, and its sure removes the detail fragment and hides the container. All transactions use
 * the parent fragment's child fragment manager, so this fragment must be nested inside another
 * fragment.
 */
package com.pelvovik.fragment.subtitle.effect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvovik.databinding.VemultitrackFragmentCaptionTextLayoutBinding;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.effect.callback.Callback;
import com.pelvovik.fragment.subtitle.effect.callback.LayoutCallback2;
import com.pelvovik.ui.CaptionLayoutView;
import com.alvaza.models.caption.CaptionItem;

public class TextLayoutFragment extends BaseFragment {
    private VemultitrackFragmentCaptionTextLayoutBinding mBinding;
    /**
     * Currently selected layout button; it is set to layoutSingle on each view creation, so the
     * first tap on single already opens its detail panel.
     */
    private CaptionLayoutView mLast;
    private Callback mCallback;
    /**
     * Both detail fragments are created once and reused, and their listener is replaced on every
     * opening.
     */
    private TextLayoutHorFragment mTextLayoutHorFragment;
    private TextLayoutVerFragment mTextLayoutVerFragment;

    public static TextLayoutFragment newInstance() {
        Bundle args = new Bundle();
        TextLayoutFragment fragment = new TextLayoutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = VemultitrackFragmentCaptionTextLayoutBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLast = mBinding.layoutSingle;
        mBinding.layoutSingle.setOnClickListener(v -> {
            // Checked before reset, because reset sets mLast to v and the comparison would then
            // always be true.
            boolean isReset = mLast == v;
            reset((CaptionLayoutView) v);
            if (isReset) {
                if (null == mTextLayoutHorFragment) {
                    mTextLayoutHorFragment = TextLayoutHorFragment.newInstance();
                }
                // Alignment, spacing and caption lookups pass straight to mCallback; only sure is
                // handled here.
                mTextLayoutHorFragment.setListener(new LayoutCallback2() {
                    @Override
                    public void onAlign(int hAlign, int vAlign, int textAlign) {
                        mCallback.onAlign(hAlign, vAlign, textAlign);
                    }

                    @Override
                    public void onSpacing(float wordKerning, float lineSpacing) {
                        mCallback.onSpacing(wordKerning, lineSpacing);
                    }

                    @Override
                    public CaptionItem getCaptionItem() {
                        return mCallback.getCaptionItem();
                    }

                    @Override
                    public void sure() {
                        // Removes the detail fragment through the parent's child manager and hides
                        // its container.
                        getFragmentManagerImp2().beginTransaction().remove(mTextLayoutHorFragment).commitAllowingStateLoss();
                        requireActivity().findViewById(mCallback.getContainerId()).setVisibility(View.GONE);
                    }
                });
                // The container is shown first; changeFragment then replaces whatever fragment it
                // held.
                requireActivity().findViewById(mCallback.getContainerId()).setVisibility(View.VISIBLE);
                changeFragment(mCallback.getContainerId(), mTextLayoutHorFragment);
            }
        });
        // These layouts only move the selection; tapping them again opens nothing.
        mBinding.layoutDouble.setOnClickListener(v -> reset((CaptionLayoutView) v));
        mBinding.layoutMarquee.setOnClickListener(v -> reset((CaptionLayoutView) v));
        mBinding.layoutVer.setOnClickListener(v -> {
            boolean isReset = mLast == v;
            reset((CaptionLayoutView) v);
            if (isReset) {
                if (null == mTextLayoutVerFragment) {
                    mTextLayoutVerFragment = TextLayoutVerFragment.newInstance();
                }
                mTextLayoutVerFragment.setListener(new LayoutCallback2() {
                    @Override
                    public void onAlign(int hAlign, int vAlign, int textAlign) {
                        mCallback.onAlign(hAlign, vAlign, textAlign);
                    }

                    @Override
                    public void onSpacing(float wordKerning, float lineSpacing) {
                        mCallback.onSpacing(wordKerning, lineSpacing);
                    }

                    @Override
                    public CaptionItem getCaptionItem() {
                        return mCallback.getCaptionItem();
                    }

                    @Override
                    public void sure() {
                        getFragmentManagerImp2().beginTransaction().remove(mTextLayoutVerFragment).commitAllowingStateLoss();
                        requireActivity().findViewById(mCallback.getContainerId()).setVisibility(View.GONE);
                    }
                });
                requireActivity().findViewById(mCallback.getContainerId()).setVisibility(View.VISIBLE);
                changeFragment(mCallback.getContainerId(), mTextLayoutVerFragment);
            }
        });
        mBinding.layoutFree.setOnClickListener(v -> reset((CaptionLayoutView) v));
    }

    /**
     * The previous button is unselected only when a different one is tapped, so a repeat tap keeps
     * the button selected.
     */
    private void reset(CaptionLayoutView view) {
        if (null != mLast && mLast != view) {
            mLast.setSelected(false);
        }
        mLast = view;
        view.setSelected(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
        // Cleared with the binding, so the next view starts again from layoutSingle.
        mLast = null;
    }

    @Override
    protected void changeFragment(int id, Fragment fragment) {
        FragmentTransaction ft = getFragmentManagerImp2().beginTransaction();
        ft.replace(id, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * getParentFragment is dereferenced directly, so this works only while the fragment is nested
     * inside another fragment.
     */
    private FragmentManager getFragmentManagerImp2() {
        return getParentFragment().getChildFragmentManager();
    }
}
