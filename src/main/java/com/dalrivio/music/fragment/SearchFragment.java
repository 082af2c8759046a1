/*
 * Search screen that shows past queries as tags and, once a search has run, a result list.
 * SearchViewModel, scoped to this fragment, provides the history and the results as two LiveData
 * streams. The IME search action and a tap on a history tag both lead to search, which shows the
 * host's loading indicator, swaps the history layout for the results layout, runs the query and
 * records it. Each result list hides the indicator and goes to the adapter. Tapping a result whose
 * music exists sets its time range and passes the MusicData to the host's selection listener.
 */
package com.dalrivio.music.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.alvaza.Music;
import com.dalrivio.bean.MusicData;
import com.dalrivio.helper.Utils;
import com.pelvovik.listener.ILoading;
import com.dalrivio.music.OnSelectionListener;
import com.dalrivio.music.bean.ItemSearch;
import com.dalrivio.music.databinding.VemusicFragmentSearchBinding;
import com.dalrivio.music.databinding.VemusicSearchTagBinding;
import com.dalrivio.music.fragment.adapter.SearchSoundAdapter;
import com.dalrivio.music.fragment.adapter.SoundAdapter;
import com.dalrivio.music.viewmodel.SearchViewModel;

public class SearchFragment extends Fragment {


    private SearchViewModel mViewModel;
    private SearchSoundAdapter mAdapter;
    private ILoading mILoading;
    private VemusicFragmentSearchBinding mBinding;
    private OnSelectionListener mSelectListener;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The loading indicator comes from the host only when it implements ILoading.
        if (context instanceof ILoading) {
            mILoading = (ILoading) context;
        }
        // The host must implement OnSelectionListener, since this cast is made without a type
        // check.
        mSelectListener = (OnSelectionListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = VemusicFragmentSearchBinding.inflate(inflater, container, false);

        mViewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        mViewModel.getLiveHistory().observe(getViewLifecycleOwner(), list -> {
            if (null != list) {
                // Old tags are removed so each history update rebuilds the box instead of adding
                // duplicates.
                if (mBinding.flexBox.getChildCount() > 0) {
                    mBinding.flexBox.removeAllViews();
                }
                // newest history first
                for (int i = list.size() - 1; i >= 0; i--) {
                    // Inflated with attach set to true, so each tag is added to flexBox directly.
                    VemusicSearchTagBinding binding = VemusicSearchTagBinding.inflate(getLayoutInflater(), mBinding.flexBox, true);
                    final String history = list.get(i);
                    binding.tvLabel.setText(history);
                    // Tapping a tag puts its text in the box and searches for it, which also adds
                    // it to the history again.
                    binding.tvLabel.setOnClickListener(view -> {
                        mBinding.etSearch.setText(history);
                        search(history);
                    });
                }
            }
        });
        mViewModel.getLiveSearch().observe(getViewLifecycleOwner(), musicData -> {
            if (null != musicData) {
                mILoading.hideLoading();
                // Each non-null result list hides the loading indicator before it is handed to the
                // adapter.
                mAdapter.addStyles(musicData);
            }
        });
        mAdapter = new SearchSoundAdapter(getContext(), Glide.with(this));
        mBinding.rvData.setAdapter(mAdapter);

        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // History is loaded once the view exists; the observer set up in onCreateView then builds
        // the tags.
        mViewModel.loadHistory(getContext());

        mBinding.tvCancel.setOnClickListener(view12 -> requireActivity().onBackPressed());

        mBinding.ivDelete.setOnClickListener(v -> mViewModel.clearHistory(getContext()));
        mBinding.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is consumed; other actions return false and get default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearch();
                return true;
            }
            return false;
        });

        mAdapter.setOnItemClickListener(new SoundAdapter.ItemClickListener<ItemSearch>() {
            @Override
            public void onItemClick(int position, ItemSearch data) {
                // Rows without MusicData are ignored.
                if (null != mSelectListener && null != data && null != data.getMusicData()) {
                    MusicData musicData = data.getMusicData();
                    if (musicData.isExists()) {
                        mAdapter.recycle();
                        int max = mAdapter.getMax();
                        int min = mAdapter.getMin();
                        Music music = musicData.getMusic();
                        // A max of -1 is treated as open-ended, so the range runs from min to the
                        // full duration.
                        if (max == -1) {
                            music.setTimeRange(Utils.ms2s(min), music.getDuration());
                        } else {
                            music.setTimeRange(Utils.ms2s(min), Utils.ms2s(max));
                        }
                        mSelectListener.onSelection(musicData);
                    }
                }
            }

            @Override
            public void onPreview(int position) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mBinding.rvData.getLayoutManager();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (position == lastVisibleItemPosition) {
                    if (lastVisibleItemPosition + 1 < mAdapter.getItemCount()) {
                        mBinding.rvData.postDelayed(() -> {
                            if (null != mBinding) {
                                mBinding.rvData.smoothScrollToPosition(position);
                            }
                        }, 100);
                    }
                }
            }
        });
    }

    /**
     * An empty box returns without showing loading or adding history; text made only of spaces is
     * not empty for TextUtils.isEmpty and is searched.
     */
    private void onSearch() {
        String search = mBinding.etSearch.getText().toString();

        if (TextUtils.isEmpty(search)) {
            return;
        }
        search(search);
    }

    /**
     * Once a search runs, the results layout stays visible, because nothing here restores the
     * history layout.
     */
    private void search(String search) {
        mILoading.showLoading();
        mBinding.historyLayout.setVisibility(View.GONE);
        mBinding.dataLayout.setVisibility(View.VISIBLE);
        mViewModel.search(getContext(), search);
        mViewModel.addHistory(getContext(), search);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }
}
