/*
 * Panel for marking important words in subtitles. It lists entries with a selection adapter backed
 * by ImportantFragmentViewModel, which receives the shared entry list in onCreateView. Three
 * LiveData observers react to the view model: one updates the count label, one moves the checked
 * row, and one reloads the list after an automatic pass. Buttons clear all label styles, start
 * automatic identification (asking for confirmation first if words are already counted), or open
 * CaptionFragment for the checked entry in a child container. Leaving by button or back key closes
 * that child first; otherwise control goes to the parent fragment or the host.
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
import com.pelvovik.databinding.VemultitrackFragmentIdentifyImportantSelectBinding;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.CaptionFragment;
import com.pelvovik.fragment.subtitle.MenuType;
import com.pelvovik.fragment.subtitle.effect.callback.CaptionIdentifyCallback;
import com.pelvovik.fragment.subtitle.identify.adapter.ImportantSelectAdapter;
import com.pelvovik.fragment.subtitle.identify.vm.ImportantFragmentViewModel;
import com.pelvovik.listener.ILoading;
import com.pelvovik.model.WordBaseExt;
import com.dalrivio.camera.ui.dialog.AlertDialog;

import java.util.List;

/**
 * 编辑字幕界面
 */
public class ImportantFragment extends BaseRVFragment {

    private VemultitrackFragmentIdentifyImportantSelectBinding mBinding;
    private ImportantFragmentViewModel mViewModel;

    /**
     * This supplies the drag handler and colour picker view given to the caption editor.
     */
    private CaptionIdentifyCallback mIdentifyCallback;

    /**
     * Created on the first edit and then kept, so later edits reuse the same instance.
     */
    private CaptionFragment mCaptionFragment;

    public static ImportantFragment newInstance() {

        Bundle args = new Bundle();

        ImportantFragment fragment = new ImportantFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = VemultitrackFragmentIdentifyImportantSelectBinding.inflate(inflater, container, false);
        // rvData must be set before the base class helpers such as checkItem can scroll.
        rvData = mBinding.rvData;

        registerPreviewListener();

        // The provider is scoped to this fragment instance.
        mViewModel = new ViewModelProvider(this).get(ImportantFragmentViewModel.class);

        mViewModel.setWordBaseExts(mWordBaseExts);
        mViewModel.getLiveCount().observe(getViewLifecycleOwner(), count -> {
            // A count update ends any loading indicator shown by autoIdentifyImportant.
            if (requireActivity() instanceof ILoading) {
                ((ILoading) requireActivity()).hideLoading();
            }
            // isAutoResult picks the wording: the auto-result text after the first load or an
            // automatic pass, and the plain word count otherwise. The flag is cleared once the
            // text is shown. A null count displays as 0.
            mBinding.tvCount.setText(getString(isAutoResult ? R.string.vemultitrack_important_menu_important_auto_result : R.string.vemultitrack_important_word_count, count != null ? count : 0));
            isAutoResult = false;
        });
        mViewModel.getLiveCheckIndex().observe(getViewLifecycleOwner(), newIndex -> {
            if (newIndex != null) {
                // A null index is ignored, so the current check stays.
                checkItem(newIndex);
            }
        });

        mViewModel.getLiveAuto().observe(getViewLifecycleOwner(), auto -> {
            // Boolean.TRUE.equals treats a null value as false.
            if (Boolean.TRUE.equals(auto)) {
                // After an automatic pass the list is reloaded and the first visible entry is
                // selected and seeked to. The flag is then reset, so a re-delivered value does not
                // repeat the reload.
                getAdapter().addAll(mWordBaseExts, -1);
                updateMediaPlayerProgress();
                mViewModel.getLiveAuto().setValue(false);
            }
        });
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.tvLeft.setOnClickListener(v -> exit());
        mBinding.tvRight.setOnClickListener(v -> exit());

        // Each row click also reruns mViewModel.checkHotKey, as the clear button does after
        // removing styles.
        mAdapter = new ImportantSelectAdapter(mViewModel, (position, item) -> {
            mListener.onVideoPause();
            checkItem(position);
            item.refresh(false);
            mViewModel.checkHotKey();
            mListener.onSeekTo(mWordBaseExts.get(position).getStart() + 50, false);
        });
        mBinding.rvData.setAdapter(mAdapter);
        getAdapter().setRV(mBinding.rvData);
        getAdapter().addAll(mWordBaseExts, -1);
        // This is set after the list is filled, so the next count update shows the auto-result
        // text.
        isAutoResult = true;
        mViewModel.checkHotKey();

        mBinding.tvClear.setOnClickListener(v -> {
            mListener.onVideoPause();
            for (WordBaseExt wordExt : mWordBaseExts) {
                // Only entries with a non-empty label style list are reset and refreshed; all
                // other entries are left untouched.
                if (wordExt.getCaptionItem().getLabelStyleList() != null && !wordExt.getCaptionItem().getLabelStyleList().isEmpty()) {
                    wordExt.getCaptionItem().setLabelStyleList(null);
                    wordExt.refresh(false);
                }
            }
            mViewModel.checkHotKey();
            // The list is reloaded with the current check kept, unlike the -1 used on the first
            // fill.
            getAdapter().addAll(mWordBaseExts, mAdapter.getChecked());
        });

        mBinding.tvStyle.setOnClickListener(v -> {
            mListener.onVideoPause();

            // TODO 跳转到 样式修改界面
            editWord();
        });

        mBinding.rvData.addOnScrollListener(mOnScrollListener);

        // This runs on the main thread 50 ms later, after onViewCreated has returned.
        mBinding.getRoot().postDelayed(() -> mViewModel.setProgress(mListener.getCurrentPosition()), 50);


        mBinding.tvAutoImportant.setOnClickListener(v -> {
            isAutoResult = true;
            Integer value = mViewModel.getLiveCount().getValue();
            // If the count is above 0, the pass waits for the dialog's positive button; otherwise
            // it starts at once.
            if (value != null && value > 0) {
                AlertDialog dialog = AlertDialog.showAlert(getContext(), getString(R.string.vemultitrack_important_menu_important_auto_title),
                        getString(R.string.vemultitrack_important_menu_important_auto_msg),
                        getString(R.string.sure));
                dialog.setPositiveButton((dialog1, which) -> autoIdentifyImportant());
            } else {
                autoIdentifyImportant();
            }
        });
    }


    /**
     * 编辑当前选中的字幕样式
     */
    private void editWord() {
        int i = mAdapter.getChecked();
        // -1 means no row is checked, so there is nothing to edit.
        if (i < 0) {
            return;
        }
        WordBaseExt ext = getAdapter().getItem(i);
        List<WordBaseExt> wordExts = mWordBaseExts;
        if (wordExts.isEmpty()) {
            return;
        }
        final int currentPosition = mListener.getCurrentPosition();
        Log.e(TAG, "editWord: " + ext);
        // The seek happens only when playback lies outside [start, end). For example, an entry
        // spanning 2000–3000 at position 3000 seeks to 2050.
        if (ext.getStart() > currentPosition || currentPosition >= ext.getEnd()) {
            mListener.onSeekTo(ext.getStart() + 50, true);
        }
        // The host selects the entry by id before the caption editor opens on it.
        mListener.onSelectData(ext.getId());
        if (mCaptionFragment == null) {
            mCaptionFragment = CaptionFragment.newInstance(false);
        }

        mCaptionFragment.setListener(mListener);
        // mIdentifyCallback must already be set through setCallback; CaptionEditFragment sets it
        // each time it opens this panel.
        mCaptionFragment.setDragHandler(mIdentifyCallback.getEditDragHandler());
        mCaptionFragment.setTextColorpickerView(mIdentifyCallback.getTextColorPickerView());
        // The editor gets the whole list as well as the chosen entry, and it opens on the font
        // menu.
        mCaptionFragment.setAIStyle(true, true, mWordBaseExts);
        mCaptionFragment.setCurrentInfo(ext, MenuType.FONT, false);

        changeFragment(mBinding.childFragment.getId(), mCaptionFragment);
        mBinding.childFragment.setVisibility(View.VISIBLE);
    }

    // ui 参数
    //--------------------------------------------------------------------------------------------

    private boolean isAutoResult = false;

    /**
     * 自动识别关键字
     */
    private void autoIdentifyImportant() {

        // Processing starts before the loading indicator is shown; the count observer hides the
        // indicator again.
        mViewModel.processAutoImportant();

        if (requireActivity() instanceof ILoading){
            ((ILoading)requireActivity()).showLoading(getString(R.string.vemultitrack_file_Identifying));
        }
    }

    private ImportantSelectAdapter getAdapter() {
        return (ImportantSelectAdapter) mAdapter;
    }

    private void remove() {
        // The caption editor is detached, but mCaptionFragment keeps its reference for the next
        // editWord call.
        getChildFragmentManager().beginTransaction().remove(mCaptionFragment).commitAllowingStateLoss();
        mBinding.childFragment.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // exit and onBackPressed test mBinding for null, because they may run after the view is
        // gone.
        mBinding = null;
    }

    /**
     * 使用按钮退出
     */
    private void exit() {
        mListener.onVideoPause();
        // A visible caption editor is closed first. Otherwise the parent fragment's back handling
        // runs, or, with no parent, the host gets onSure(false).
        if (mBinding != null && mBinding.childFragment.getVisibility() == View.VISIBLE) {
            remove();
            return;
        }
        if (getParentFragment() != null) {
            if (getParentFragment() instanceof BaseFragment) {
                ((BaseFragment) getParentFragment()).onBackPressed();
            }
        } else {
            mListener.onSure(false);
        }
    }

    /**
     * 使用返回键退出
     *
     * @return
     */
    @Override
    public int onBackPressed() {
        mListener.onVideoPause();
        // An open caption editor takes the back press and counts it as handled.
        if (mBinding != null && mBinding.childFragment.getVisibility() == View.VISIBLE) {
            remove();
            return -1;
        }
        // Under a parent, returning 0 asks the parent to close this panel, as CaptionEditFragment
        // does. Without a parent, the host gets onSure(false) and -1 is returned.
        if (getParentFragment() != null) {
            return 0;
        } else {
            mListener.onSure(false);
        }
        return -1;
    }

    @Override
    public FragmentManager getFragmentManagerImp() {
        // The child manager is returned, so the caption editor lives under this fragment.
        return getChildFragmentManager();
    }

    public void setCallback(CaptionIdentifyCallback callback) {
        mIdentifyCallback = callback;
    }

    public interface Callback {
        void sure();
    }
}
