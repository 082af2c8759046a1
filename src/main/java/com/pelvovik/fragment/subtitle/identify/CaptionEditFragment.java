/*
 * Screen for editing recognized subtitles. It shows the list of entries plus three panels
 * (important words, style, typo check), each opened in flContainer while mainContent is hidden.
 * The shared mWordBaseExts list is passed on to whichever panel opens. The identify callback goes
 * only to the style and important panels. Tapping a row pauses the video and seeks to it. The
 * adapter's delete callback removes the entry from the list, the caption and the stored
 * parameters. Back presses go to the open panel before falling back to the base class.
 */
package com.pelvovik.fragment.subtitle.identify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.pelvovik.databinding.VemultitrackFragmentIdentifyImportantBinding;
import com.pelvovik.fragment.subtitle.effect.callback.CaptionIdentifyCallback;
import com.pelvovik.fragment.subtitle.identify.adapter.ImportantAdapter;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.WordCaptionInfoExt;

/**
 * 编辑字幕界面
 */
public class CaptionEditFragment extends BaseRVFragment {

    private VemultitrackFragmentIdentifyImportantBinding mBinding;

    private ImportantFragment mImportantFragment;

    private InvalidTagFragment mInvalidTagFragment;
    private ImportantStyleFragment mStyleFragment;

    private CaptionIdentifyCallback mIdentifyCallback;

    /**
     * The arguments bundle is empty, so all data must come through the setters before the view is
     * created.
     */
    public static CaptionEditFragment newInstance() {

        Bundle args = new Bundle();

        CaptionEditFragment fragment = new CaptionEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = VemultitrackFragmentIdentifyImportantBinding.inflate(inflater, container, false);
        // rvData must be set here because the base class uses it in checkItem, onHiddenChanged and
        // onDestroyView.
        rvData = mBinding.rvData;

        registerPreviewListener();
        return mBinding.getRoot();
    }

    @Override
    public FragmentManager getFragmentManagerImp() {
        // The child manager is returned, so the removals in hideFragment act on this screen's own
        // panels.
        return getChildFragmentManager();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // TODO 重点
        mBinding.ivSelect.setOnClickListener(v -> {
            // The panel instance is reused across taps, but it receives the current list and
            // callback each time it opens.
            if (mStyleFragment == null) {
                mStyleFragment = ImportantStyleFragment.newInstance();
            }
            mStyleFragment.setWordBaseExts(mWordBaseExts);
            mStyleFragment.setCallback(mIdentifyCallback);
            // The container is shown and the main content hidden around the switch; hideFragment
            // reverses both.
            mBinding.flContainer.setVisibility(View.VISIBLE);
            changeFragment(mBinding.flContainer.getId(), mStyleFragment);
            mBinding.mainContent.setVisibility(View.GONE);
        });

        mBinding.btnImportantSelect.setOnClickListener(v -> {
            if (mImportantFragment == null) {
                mImportantFragment = ImportantFragment.newInstance();
            }
            mImportantFragment.setWordBaseExts(mWordBaseExts);
            mImportantFragment.setCallback(mIdentifyCallback);
            mBinding.flContainer.setVisibility(View.VISIBLE);
            changeFragment(mBinding.flContainer.getId(), mImportantFragment);
            mBinding.mainContent.setVisibility(View.GONE);

        });

        // TODO 检查错别字
        mBinding.invalid.setOnClickListener(v -> {
            if (mInvalidTagFragment == null) {
                mInvalidTagFragment = InvalidTagFragment.newInstance();
            }
            // Unlike the other two panels, this one gets no identify callback.
            mInvalidTagFragment.setWordBaseExts(mWordBaseExts);
            mBinding.flContainer.setVisibility(View.VISIBLE);
            changeFragment(mBinding.flContainer.getId(), mInvalidTagFragment);
            mBinding.mainContent.setVisibility(View.GONE);
        });

        // The next button delegates to the activity's own back handling.
        mBinding.ivNext.setOnClickListener(v -> requireActivity().onBackPressed());

        mAdapter = new ImportantAdapter(getContext());
        mBinding.rvData.setAdapter(mAdapter);
        getAdapter().setRV(mBinding.rvData);
        mAdapter.setOnItemClickListener((OnItemClickListener<WordBaseExt>) (position, item) -> {
            mListener.onVideoPause();
            // False is passed here, whereas the scroll path passes true.
            mListener.onSeekTo(item.getStart() + 50, false);
            mAdapter.setChecked(position);
        });
        getAdapter().setCallback(position -> {
            // The entry is removed from the shared list and the adapter is reloaded first. Its
            // caption object is then removed and the editor refreshed, and finally the stored
            // record is deleted according to its runtime type.
            WordBaseExt ext = mWordBaseExts.remove(position);
            getAdapter().addAll(mWordBaseExts, -1);
            ext.getCaption().removeListLiteObject();
            mListener.getEditor().refresh();
            // Caption entries and word entries are deleted through separate calls on the parameter
            // handler.
            if (ext instanceof WordCaptionInfoExt) {
                mListener.getParamHandler().deleteCaptionInfo((WordCaptionInfoExt) ext);
            } else {
                mListener.getParamHandler().deleteWordNewInfo(ext);
            }
        });
        // Passing -1 means no row starts checked. checkPosition then marks the entry at the
        // current playback time.
        getAdapter().addAll(mWordBaseExts, -1);
        mBinding.rvData.addOnScrollListener(mOnScrollListener);

        checkPosition(mListener.getCurrentPosition());

    }

    private ImportantAdapter getAdapter() {
        return (ImportantAdapter) mAdapter;
    }


    @Override
    public int onBackPressed() {

        // The important, style and typo-check panels are consulted; a panel result of 0 closes it
        // here. -1 tells the caller the key was handled.
        if (mImportantFragment != null){
            if (mImportantFragment.onBackPressed() == 0){
                hideFragment();
            }

            return -1;
        }else if (mStyleFragment != null){
            if (mStyleFragment.onBackPressed() == 0){
                hideFragment();
            }

            return -1;
        }else if (mInvalidTagFragment != null){
            if (mInvalidTagFragment.onBackPressed() == 0){
                hideFragment();
            }

            return -1;
        }
        // With no panel open, the base class decides.
        return super.onBackPressed();
    }

    /**
     * This closes only the first non-null panel, in the same order that onBackPressed checks them.
     * It then nulls that field, so the next back press falls through to the next panel or to the
     * base class.
     */
    private void hideFragment() {
        mBinding.flContainer.setVisibility(View.GONE);
        mBinding.mainContent.setVisibility(View.VISIBLE);
        if (mImportantFragment != null){
            // commitAllowingStateLoss lets the removal run even after the state has been saved,
            // but the change is then not part of any restored state.
            getFragmentManagerImp().beginTransaction().remove(mImportantFragment).commitAllowingStateLoss();
            mImportantFragment = null;
        }else if (mStyleFragment != null){
            getFragmentManagerImp().beginTransaction().remove(mStyleFragment).commitAllowingStateLoss();
            mStyleFragment = null;
        }else if (mInvalidTagFragment != null){
            getFragmentManagerImp().beginTransaction().remove(mInvalidTagFragment).commitAllowingStateLoss();
            mInvalidTagFragment = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding.rvData.removeOnScrollListener(mOnScrollListener);
        // Once the binding is null, nothing may touch mBinding until onCreateView runs again.
        mBinding = null;
    }

    /**
     * This must be set before the style or important panel opens, because it is handed over when
     * the panel opens.
     */
    public void setIdentifyCallback(CaptionIdentifyCallback Callback) {
        mIdentifyCallback = Callback;
    }
}
