/*
 * Lists the shared words, loaded through InvalidTagFragmentViewModel.loadAll, in an
 * InvalidTagSelectAdapter, and shows a count label that the view model drives. isAutoResult picks
 * the label text: a load or the auto button sets it, and the count observer clears it after one
 * update. Row taps pause playback, check the row and seek into the word. The view model can also
 * check a row by index or request a full reload through its auto LiveData. Leaving goes back
 * through a BaseFragment parent when there is one, or reports onSure(false) when the fragment
 * stands alone.
 */
package com.pelvovik.fragment.subtitle.identify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.databinding.VemultitrackFragmentInvalidTagSelectBinding;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.identify.adapter.InvalidTagSelectAdapter;
import com.pelvovik.fragment.subtitle.identify.vm.InvalidTagFragmentViewModel;
import com.pelvovik.listener.ILoading;

import java.util.List;

/**
 * 无效字词选择
 */
public class InvalidTagFragment extends BaseRVFragment {
    private VemultitrackFragmentInvalidTagSelectBinding mBinding;
    private InvalidTagFragmentViewModel mViewModel;

    public static InvalidTagFragment newInstance() {

        Bundle args = new Bundle();

        InvalidTagFragment fragment = new InvalidTagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True makes the next count label use the auto-result text; it is reset after each count
     * update.
     */
    private boolean isAutoResult = false;

    /**
     * mAdapter holds the InvalidTagSelectAdapter created in onViewCreated, so this returns null
     * before then.
     */
    private InvalidTagSelectAdapter getAdapter() {
        return (InvalidTagSelectAdapter) mAdapter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = VemultitrackFragmentInvalidTagSelectBinding.inflate(inflater, container, false);
        rvData = mBinding.rvData;
        mViewModel = new ViewModelProvider(this).get(InvalidTagFragmentViewModel.class);
        // The view model gets the shared word list before any observer is registered.
        mViewModel.setWordBaseExts(mWordBaseExts);
        mViewModel.getLiveCount().observe(getViewLifecycleOwner(), integer -> {//个数
            // Any count update ends the loading indicator, when the activity supports one.
            if (requireActivity() instanceof ILoading) {
                ((ILoading) requireActivity()).hideLoading();
            }
            // A null count shows as 0.
            mBinding.tvCount.setText(getString(isAutoResult ? R.string.vemultitrack_invalid_word_auto_count : R.string.vemultitrack_invalid_word_count, integer != null ? integer : 0));
            isAutoResult = false;
        });

        registerPreviewListener();
        mViewModel.getLiveCheckIndex().observe(getViewLifecycleOwner(), index -> {
            if (index != null) {
                checkItem(index);
            }
        });

        // A true value reloads every row and then resets itself to false, so the request runs
        // once; the false it sets does not reload again.
        mViewModel.getLiveAuto().observe(getViewLifecycleOwner(), value -> {
            if (Boolean.TRUE.equals(value)) {
                List<Object> list = mViewModel.loadAll(getContext());
                getAdapter().addAll(list, -1);
                updateMediaPlayerProgress();
                mViewModel.getLiveAuto().setValue(false);
            }
        });
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //标题
        mBinding.tvLeft.setOnClickListener(v -> exit());
        mBinding.tvRight.setOnClickListener(v -> {
            exit();
        });
        //adapter
        mAdapter = new InvalidTagSelectAdapter(mViewModel, (position, item) -> {
            mListener.onVideoPause();
            checkItem(position);
            item.refresh(false);
            mListener.onSeekTo(mWordBaseExts.get(position).getStart() + 50, false);
        });
        mBinding.rvData.setAdapter(mAdapter);
        getAdapter().setRV(mBinding.rvData);
        List<Object> list = mViewModel.loadAll(getContext());
        getAdapter().addAll(list, -1);
        // Set after the initial load so the first count shown uses the auto-result text.
        isAutoResult = true;
        // Delete only pauses playback here.
        mBinding.tvDelete.setOnClickListener(v -> {
            mListener.onVideoPause();
        });


        mBinding.rvData.addOnScrollListener(mOnScrollListener);
        //定位到当前播放位置
        mBinding.getRoot().postDelayed(() -> {
            mViewModel.setProgress(mListener.getCurrentPosition());
        }, 50);
        // Only arms the flag, so the next count update uses the auto-result text.
        mBinding.tvAutoInvalid.setOnClickListener(v -> {
            isAutoResult = true;
        });
    }


    /**
     * 自动识别
     */
    private void autoIdentifyImportant() {
        if (requireActivity() instanceof ILoading) {
            ((ILoading) requireActivity()).showLoading(getString(R.string.vemultitrack_file_Identifying));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }

    /**
     * With a BaseFragment parent, the parent's back handling runs; a parent of another type gets
     * nothing; without a parent, onSure(false) is reported.
     */
    private void exit() {
        mListener.onVideoPause();
        if (getParentFragment() != null) {
            if (getParentFragment() instanceof BaseFragment) {
                ((BaseFragment) getParentFragment()).onBackPressed();
            }
        } else {
            mListener.onSure(false);
        }
    }

    /**
     * Returns 0 when hosted in a parent and leaves the rest to it; standalone, it reports
     * onSure(false) and returns -1.
     */
    @Override
    public int onBackPressed() {
        mListener.onVideoPause();
        if (getParentFragment() != null) {
            return 0;
        } else {
            mListener.onSure(false);
            return -1;
        }
    }

    @Override
    public FragmentManager getFragmentManagerImp() {
        return getChildFragmentManager();
    }

    private void remove() {
    }

    public interface Callback {
        void sure();
    }
}
