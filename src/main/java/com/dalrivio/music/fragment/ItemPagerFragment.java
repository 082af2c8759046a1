/*
 * Shows one paged list of music items for a type and sort id, loading further pages as the user
 * scrolls near the end. Its own ItemPagerViewModel loads the pages and reports the current and
 * last page numbers. The CollectFragmentViewModel shared from the parent supplies the collected
 * list, which goes to checkCollect each time it changes. mCurrentPage, mLastPage and isLast link
 * the page observer to the scroll listener: the listener requests the next page and sets isLast,
 * and the observer clears it when data arrives. The scroll listener is added in onResume and
 * removed in onPause, which also stops the adapter and clears its checked row.
 */
package com.dalrivio.music.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvaza.Music;
import com.dalrivio.bean.MusicData;
import com.dalrivio.helper.Utils;
import com.dalrivio.music.OnSelectionListener;
import com.dalrivio.music.databinding.VemusicFragmentItemPagerBinding;
import com.dalrivio.music.fragment.adapter.SoundAdapter;
import com.dalrivio.music.viewmodel.CollectFragmentViewModel;
import com.dalrivio.music.viewmodel.ItemPagerViewModel;

import java.util.List;

public class ItemPagerFragment extends Fragment {

    private final static String PARAM_TYPE = "_type";
    private final static String PARAM_SORT_ID = "_sortId";
    /**
     * Set while a next-page request is pending, so further scroll-state changes don't request the
     * same page again; cleared by the page observer when data arrives.
     */
    private boolean isLast = false;
    private final static String TAG = "ItemPagerFragment";
    private String mType;
    private String mSortId;
    private SoundAdapter mAdapter;
    private ItemPagerViewModel mViewModel;
    private CollectFragmentViewModel mCollectFragmentViewModel;
    /**
     * Pages start at 1; mLastPage is taken from the view model after each load, and paging
     * continues only while it is larger than mCurrentPage.
     */
    private int mCurrentPage;
    private int mLastPage;
    private OnSelectionListener mSelectListener;
    private VemusicFragmentItemPagerBinding mBinding;

    public static ItemPagerFragment newInstance(String type, String id) {

        Bundle args = new Bundle();
        args.putString(PARAM_TYPE, type);
        args.putString(PARAM_SORT_ID, id);
        ItemPagerFragment fragment = new ItemPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        Bundle bundle = getArguments();

        if (context instanceof OnSelectionListener) {
            mSelectListener = (OnSelectionListener) context;
        }
        if (null != bundle) {
            mType = bundle.getString(PARAM_TYPE);
            mSortId = bundle.getString(PARAM_SORT_ID);
        }
    }

    private void update(List<MusicData> data) {
        // The footer shows LOADING while more pages remain; e.g. current 2 and last 5 give
        // LOADING, while current 5 and last 5 give LOADING_NO.
        if (mLastPage > mCurrentPage) {
            mAdapter.setLoadingStatue(SoundAdapter.FootLoading.LOADING);
        } else {
            mAdapter.setLoadingStatue(SoundAdapter.FootLoading.LOADING_NO);
        }
        mAdapter.addStyles(data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = VemusicFragmentItemPagerBinding.inflate(inflater, container, false);

        // Scoped to this fragment, so each page keeps its own list; the collect view model on the
        // next line comes from the parent and is shared.
        mViewModel = new ViewModelProvider(this).get(ItemPagerViewModel.class);
        mCollectFragmentViewModel = new ViewModelProvider(requireParentFragment()).get(CollectFragmentViewModel.class);
        mViewModel.getListMutableLiveData().observe(getViewLifecycleOwner(), musicData -> {
            if (null != musicData) {
                // Clearing the flag lets the scroll listener request another page.
                isLast = false;
                mCurrentPage = mViewModel.getCurrentPage();
                mLastPage = mViewModel.getLastPage();
                update(musicData);
            }
        });
        // checkCollect receives the whole collected list on every change, so this page follows
        // collect changes made on other pages.
        mCollectFragmentViewModel.getListMutableLiveData().observe(getViewLifecycleOwner(), musicData -> {
            if (null != musicData) {
                mViewModel.checkCollect(musicData);
            }
        });

        // Resets to page 1 for each new view; with mLastPage equal to mCurrentPage, scroll paging
        // stays blocked until the view model reports a higher last page.
        mCurrentPage = 1;
        mLastPage = mCurrentPage;
        mViewModel.init(mType);
        // The adapter gets the shared collect view model, not this page's own one.
        mAdapter = new SoundAdapter(getContext(), Glide.with(this), mViewModel.getType(), mCollectFragmentViewModel);
        mBinding.rvData.setAdapter(mAdapter);
        // mSortId from the arguments selects the sort whose pages are loaded.
        mViewModel.load(mSortId, mCurrentPage);


        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter.setOnItemClickListener(new SoundAdapter.ItemClickListener<MusicData>() {
            @Override
            public void onItemClick(int position, MusicData data) {
                if (null != mSelectListener && null != data) {
                    if (data.isExists()) {
                        mAdapter.recycle();
                        int max = mAdapter.getMax();
                        int min = mAdapter.getMin();
                        Music music = data.getMusic();
                        // A max of -1 is treated as open-ended, so the range runs from min to the
                        // full duration.
                        if (max == -1) {
                            music.setTimeRange(Utils.ms2s(min), music.getDuration());
                        } else {
                            music.setTimeRange(Utils.ms2s(min), Utils.ms2s(max));
                        }
                        mSelectListener.onSelection(data);
                    }
                }
            }

            @Override
            public void onPreview(int position) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mBinding.rvData.getLayoutManager();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (position == lastVisibleItemPosition) {
                    if (lastVisibleItemPosition + 1 < mAdapter.getItemCount()) {
                        mBinding.rvData.postDelayed(() -> mBinding.rvData.smoothScrollToPosition(position), 100);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The scroll listener is attached only while the fragment is resumed, so paging requests
        // come only from the resumed page.
        if (null != mBinding) {
            mBinding.rvData.addOnScrollListener(mOnScrollListener);
        }
    }

    @Override
    public void onPause() {
        // Stops the adapter and sets the checked row to -1 before pausing; mAdapter can be null if
        // no view was ever created.
        if (null != mAdapter) {
            mAdapter.onStop();
            mAdapter.setChecked(-1);
        }
        super.onPause();

        if (null != mBinding) {
            mBinding.rvData.removeOnScrollListener(mOnScrollListener);
        }
    }

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // Updated by onScrolled on each scroll and read when the scroll state changes.
        int lastVisibleItem = 0;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (null == mAdapter) {
                return;
            }
            if (!isLast) {
                // Triggers when the last visible index is within the final 10 items; e.g. with 40
                // items, indexes 31 through 40 qualify.
                if (lastVisibleItem > (mAdapter.getItemCount() - 10)
                        && lastVisibleItem <= mAdapter.getItemCount()) {
                    // mCurrentPage is advanced before load, so the request is for the next page,
                    // and the footer shows LOADING_ING until data arrives.
                    if (mLastPage > mCurrentPage) {
                        isLast = true;
                        mCurrentPage++;
                        mAdapter.setLoadingStatue(SoundAdapter.FootLoading.LOADING_ING);
                        mViewModel.load(mSortId, mCurrentPage);
                    }
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }
    };

    public void setListener(OnSelectionListener listener) {
        mSelectListener = listener;
    }

}
