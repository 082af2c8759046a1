/*
 * Shows the shared word list mWordBaseExts in an ImportantStyleAdapter and lets the user pick
 * words, select all, delete them, or open a style editor for the picked words. Row clicks pause
 * playback, seek into the word and check the row. The adapter reports its selection map to the
 * view model, whose edit LiveData enables or disables the style and delete buttons. Editing swaps
 * the list area for a child CaptionFragment. Observers are registered in onCreateView and the
 * adapter is built later in onViewCreated, so observer code null-checks mAdapter.
 */
package com.pelvovik.fragment.subtitle.identify;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.databinding.VemultitrackFragmentIdentifyImportantStyleLayoutBinding;
import com.pelvovik.fragment.subtitle.CaptionFragment;
import com.pelvovik.fragment.subtitle.MenuType;
import com.pelvovik.fragment.subtitle.effect.callback.CaptionIdentifyCallback;
import com.pelvovik.fragment.subtitle.identify.adapter.ImportantStyleAdapter;
import com.pelvovik.fragment.subtitle.identify.vm.ImportantStyleFragmentViewModel;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.WordBaseExt;

import java.util.List;

/**
 * 标签 样式设置
 */

public class ImportantStyleFragment extends BaseRVFragment {
    /**
     * Set in onCreateView and null from onDestroyView until the next onCreateView.
     */
    private VemultitrackFragmentIdentifyImportantStyleLayoutBinding mBinding;

    /**
     * Obtained with ViewModelProvider(this), so it belongs to this fragment and outlives view
     * recreation.
     */
    private ImportantStyleFragmentViewModel mViewModel;

    /**
     * Null until onViewCreated; the select-all observer checks it before use.
     */
    private ImportantStyleAdapter mAdapter;
    /**
     * Created on the first style edit and reused for later ones; editWord resets its listener and
     * helpers each time.
     */
    private CaptionFragment mCaptionFragment;

    public static ImportantStyleFragment newInstance() {

        Bundle args = new Bundle();

        ImportantStyleFragment fragment = new ImportantStyleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set through setCallback; editWord reads it without a null check, so it must be set before
     * the style button is tapped.
     */
    private CaptionIdentifyCallback mIdentifyCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = VemultitrackFragmentIdentifyImportantStyleLayoutBinding.inflate(inflater, container, false);
        rvData = mBinding.rvData;
        registerPreviewListener();
        mViewModel = new ViewModelProvider(this).get(ImportantStyleFragmentViewModel.class);
        // Count updates are observed but not shown.
        mViewModel.getLiveCount().observe(getViewLifecycleOwner(), integer -> {//个数

        });
        // True selects every row and relabels the button as un-select; false or null clears every
        // row and restores the select label.
        mViewModel.getLiveSelectAll().observe(getViewLifecycleOwner(), value -> {//全选
            if (value != null && value) {
                mBinding.ivSelectAll.setText(R.string.vemultitrack_important_select_all_un);
                if (mAdapter != null) {
                    mAdapter.selectAll(true);
                }
            } else {
                mBinding.ivSelectAll.setText(R.string.vemultitrack_important_select_all);
                if (mAdapter != null) {
                    mAdapter.selectAll(false);
                }
            }
        });
        // Style and delete are enabled together only while the view model reports an edit state of
        // true.
        mViewModel.getLiveEdit().observe(getViewLifecycleOwner(), value -> {//编辑状态
            if (value != null && value) {
                mBinding.tvStyle.setEnabled(true);
                mBinding.tvDelete.setEnabled(true);
            } else {
                mBinding.tvStyle.setEnabled(false);
                mBinding.tvDelete.setEnabled(false);
            }
        });
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.ivNext.setOnClickListener(v -> requireActivity().onBackPressed());
        mAdapter = new ImportantStyleAdapter(getContext());
        mBinding.rvData.setAdapter(mAdapter);
        mAdapter.setRV(mBinding.rvData);
        // Pauses playback, seeks to 50 past the word's start (the same offset editWord uses) and
        // marks the row checked.
        mAdapter.setOnItemClickListener((OnItemClickListener<WordBaseExt>) (position, item) -> {//点击事件
            mListener.onVideoPause();
            mListener.onSeekTo(item.getStart() + 50, false);
            mAdapter.setChecked(position);
        });
        // Each selection change hands the adapter's map to the view model, which recomputes the
        // edit state that drives the buttons.
        mAdapter.setCallback(map -> {
            mViewModel.refreshEdit(map);//编辑状态
        });

        mAdapter.addAll(mWordBaseExts, -1);
        mBinding.rvData.addOnScrollListener(mOnScrollListener);
        checkPosition(mListener.getCurrentPosition());
        // The count starts at zero for a freshly built list.
        mViewModel.refreshCount(0);
        mBinding.tvStyle.setOnClickListener(v -> editWord());//样式
        // The view model receives the adapter's selection map and the shared list; reloading the
        // adapter afterwards shows whatever that list holds after the delete.
        mBinding.tvDelete.setOnClickListener(v -> {//删除
            mViewModel.delete(mAdapter.getMap(), mWordBaseExts);
            mAdapter.addAll(mWordBaseExts, -1);
        });
        // A null value counts as false, so the first tap selects all; the LiveData observer above
        // does the actual row update.
        mBinding.ivSelectAll.setOnClickListener(v -> {//全选
            Boolean value = mViewModel.getLiveSelectAll().getValue();
            boolean tmp = false;
            if (value != null) {
                tmp = value;
            }
            mViewModel.getLiveSelectAll().setValue(!tmp);
        });
    }

    /**
     * 编辑选中字词的样式
     */
    private void editWord() {
        List<WordBaseExt> list = mAdapter.getSelectList();
        // With nothing selected, no seek happens and the editor stays closed.
        if (list.isEmpty()) {
            return;
        }
        WordBaseExt first = list.get(0);
        int currentTb = mListener.getCurrentPosition();
        Log.e(TAG, "editWord: " + first);
        // The range is start-inclusive and end-exclusive: for a word spanning 1000 to 2000, a
        // position of 2000 is outside, so playback jumps to 1050.
        if (first.getStart() > currentTb || currentTb >= first.getEnd()) {//不包含
            mListener.onSeekTo(first.getStart() + 50, true);
        }
        mListener.onSelectData(first.getId());
        if (mCaptionFragment == null) {
            mCaptionFragment = CaptionFragment.newInstance(false);
        }
        mCaptionFragment.setListener(mListener);
        mCaptionFragment.setDragHandler(mIdentifyCallback.getEditDragHandler());
        mCaptionFragment.setTextColorpickerView(mIdentifyCallback.getTextColorPickerView());
        // The whole selection goes to the editor as its word list, while the first word is its
        // current item, opened on the font menu.
        mCaptionFragment.setAIStyle(true, false, list);
        mCaptionFragment.setCurrentInfo(first, MenuType.FONT, false);
        // The editor is placed in styleLayout and the list area is hidden, so only one of the two
        // is visible.
        changeFragment(mBinding.styleLayout.getId(), mCaptionFragment);
        mBinding.mainContent.setVisibility(View.GONE);
        mBinding.styleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public FragmentManager getFragmentManagerImp() {
        // The child fragment manager keeps the nested CaptionFragment tied to this fragment's
        // lifecycle.
        return getChildFragmentManager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }

    public void setCallback(CaptionIdentifyCallback callback) {
        mIdentifyCallback = callback;
    }
}
