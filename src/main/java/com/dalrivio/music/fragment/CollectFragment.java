/*
 * Shows one list of collected music items fed by a CollectFragmentViewModel scoped to the parent
 * fragment, so sibling pages that ask the parent's provider for that class share one instance. The
 * type comes in through the arguments in newInstance, is read in onAttach, and is passed to the
 * view model's init before the adapter is built from the view model's type. onCreateView registers
 * the list observer, creates the adapter and then calls refresh with an empty string. Each
 * non-null list goes to update, and a click on an existing item sets its time range and passes it
 * to the selection listener.
 */
package com.dalrivio.music.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.alvaza.Music;
import com.dalrivio.bean.MusicData;
import com.dalrivio.helper.Utils;
import com.dalrivio.music.OnSelectionListener;
import com.dalrivio.music.databinding.VemusicFragmentItemPagerBinding;
import com.dalrivio.music.fragment.adapter.SoundAdapter;
import com.dalrivio.music.viewmodel.CollectFragmentViewModel;

import java.util.List;

public class CollectFragment extends Fragment {

    /**
     * Argument key used by both newInstance and onAttach; the type only arrives if both use it.
     */
    private final static String PARAM_TYPE = "_type";
    private final static String TAG = "ItemPagerFragment";
    private String mType;
    private SoundAdapter mAdapter;
    private CollectFragmentViewModel mViewModel;
    private OnSelectionListener mSelectListener;
    /**
     * Set in onCreateView and cleared in onDestroyView, so code that can run after the view is
     * gone must check it for null.
     */
    private VemusicFragmentItemPagerBinding mBinding;

    /**
     * Keeps the type in the arguments bundle, so it is still there when the framework recreates
     * the fragment.
     */
    public static CollectFragment newInstance(String type) {

        Bundle args = new Bundle();
        args.putString(PARAM_TYPE, type);
        CollectFragment fragment = new CollectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        Bundle bundle = getArguments();

        // The host becomes the listener only if it implements the interface; otherwise the field
        // keeps whatever setListener stored, and item clicks do nothing while it is null.
        if (context instanceof OnSelectionListener) {
            mSelectListener = (OnSelectionListener) context;
        }
        if (null != bundle) {
            mType = bundle.getString(PARAM_TYPE);
        }
    }

    /**
     * The collected list has no paging, so the footer is set to LOADING_NO before the items are
     * added.
     */
    private void update(List<MusicData> data) {
        mAdapter.setLoadingStatue(SoundAdapter.FootLoading.LOADING_NO);
        mAdapter.addStyles(data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = VemusicFragmentItemPagerBinding.inflate(inflater, container, false);

        // requireParentFragment throws if this is not a child fragment; ItemPagerFragment gets the
        // same class from its parent, so both see one instance.
        mViewModel = new ViewModelProvider(requireParentFragment()).get(CollectFragmentViewModel.class);
        mViewModel.getListMutableLiveData().observe(getViewLifecycleOwner(), musicData -> {
            Log.e(TAG, "onCreateView:>  " + musicData);
            if (null != musicData) {
                update(musicData);
            }
        });
        // init must run before getType is read for the adapter below.
        mViewModel.init(mType);
        mAdapter = new SoundAdapter(getContext(), Glide.with(this), mViewModel.getType(), mViewModel);
        mBinding.rvData.setAdapter(mAdapter);
        // Refresh is issued only after mAdapter exists, because update dereferences it.
        mViewModel.refresh("");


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
                        // A max of -1 is treated as open-ended; e.g. min 5000 and max -1 give a
                        // range from ms2s(5000) to the full getDuration().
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
                // The cast assumes the list uses a LinearLayoutManager.
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mBinding.rvData.getLayoutManager();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Scrolls only when the previewed row is the last visible one and another row
                // follows it; the scroll to that position runs after a 100 ms delay.
                if (position == lastVisibleItemPosition) {
                    if (lastVisibleItemPosition + 1 < mAdapter.getItemCount()) {
                        mBinding.rvData.postDelayed(() -> {
                            // The delayed task can run after onDestroyView has cleared the
                            // binding, hence the null check.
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
     * Replaces any listener taken from the host in onAttach.
     */
    public void setListener(OnSelectionListener listener) {
        mSelectListener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }
}
