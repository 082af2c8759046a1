/*
 * Lets the user pick a cloud sound in two steps. onCreateView stacks a two-column grid of
 * categories under a hidden container. A MoreMusicModel then loads the categories from mTypeUrl
 * into the grid adapter and the names list mClassification. A tap indexes mClassification by its
 * grid position and opens CloudSoundFragmentNew in the container for that name and mUrl. That song
 * list's choice or cancel closes it, and only a choice is passed on to mListener; back goes to an
 * open song list first, otherwise it reports a cancel.
 */
package com.dalrivio.publik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrivio.publik.adapter.MusicSortAdapter;
import com.dalrivio.publik.fragment.music.CloudSoundFragmentNew;
import com.dalrivio.publik.model.AudioMusicInfo;
import com.dalrivio.publik.model.IMusicApi;
import com.dalrivio.publik.mvp.model.MoreMusicModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud sound picker: a grid of the catalog's categories; a category opens its songs
 * (CloudSoundFragmentNew) over the grid, and the song chosen there goes to the listener.
 */
public class SoundSelectionFragment extends BaseFragment {

    /**
     * The sound chosen (path, name, part in milliseconds), or no choice.
     */
    public interface OnSelectionListener {
        void onSelection(AudioMusicInfo info);

        void onCancel();
    }

    /**
     * Type sent both with the category request and with each category's song request.
     */
    private static final String TYPE = "cloud_music";

    private OnSelectionListener mListener;
    private String mTypeUrl;
    private String mUrl;
    private MoreMusicModel mModel;
    private MusicSortAdapter mSortAdapter;
    /**
     * Starts empty, so taps before the categories arrive fail openSort's range check and do
     * nothing.
     */
    private ArrayList<String> mClassification = new ArrayList<>();
    private FrameLayout mFlData;
    private CloudSoundFragmentNew mSoundFragment;

    /**
     * typeUrl is used to load the categories; url is handed to each category's song list.
     */
    public static SoundSelectionFragment newInstance(String typeUrl, String url) {
        SoundSelectionFragment fragment = new SoundSelectionFragment();
        fragment.mTypeUrl = typeUrl;
        fragment.mUrl = url;
        return fragment;
    }

    public void setListener(OnSelectionListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        RecyclerView rvSort = new RecyclerView(getContext());
        rvSort.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        mSortAdapter = new MusicSortAdapter(getContext(), Glide.with(this));
        // Only the position is used; it indexes mClassification.
        mSortAdapter.setOnItemClickListener((position, item) -> openSort(position));
        rvSort.setAdapter(mSortAdapter);
        root.addView(rvSort, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFlData = new FrameLayout(getContext());
        mFlData.setId(View.generateViewId());
        // Added after the grid in the same FrameLayout, so when shown it covers the grid.
        mFlData.setVisibility(View.GONE);
        root.addView(mFlData, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRoot = root;
        mModel = new MoreMusicModel(new MoreMusicModel.IMusicCallBack() {
            @Override
            public void onSound(ArrayList<String> classification, ArrayList<IMusicApi> list) {
                // onSound replaces the category names and adds to the grid; onRdCloudMusic only
                // adds grid items and leaves the names as they were.
                mClassification = classification;
                mSortAdapter.addAll(list, -1);
            }

            @Override
            public void onRdCloudMusic(ArrayList<IMusicApi> list) {
                mSortAdapter.addAll(list, -1);
            }

            @Override
            public void onSuccess(List list) {
            }

            @Override
            public void onFailed() {
                // A failed load shows a network toast and leaves the grid unchanged.
                onToast(com.dalrivio.publik.R.string.please_check_network);
            }
        });
        mModel.getSoundType(mTypeUrl, TYPE);
        return root;
    }

    private void openSort(int position) {
        // Positions outside the loaded names are ignored; with 3 names, a tap at position 3
        // returns.
        if (position < 0 || position >= mClassification.size()) {
            return;
        }
        mSoundFragment = new CloudSoundFragmentNew();
        // Both results close the song list first; only a selection goes on to mListener.
        mSoundFragment.setListener(new OnSelectionListener() {
            @Override
            public void onSelection(AudioMusicInfo info) {
                closeSort();
                if (mListener != null) {
                    mListener.onSelection(info);
                }
            }

            @Override
            public void onCancel() {
                closeSort();
            }
        });
        mSoundFragment.setSound(mClassification.get(position), mUrl, TYPE);
        // The container is made visible before the song list is placed in it.
        mFlData.setVisibility(View.VISIBLE);
        changeFragment(mFlData.getId(), mSoundFragment, false, true);
    }

    private void closeSort() {
        if (mSoundFragment != null) {
            // Removes the song list and hides the container, which shows the category grid again.
            removeFragment(mSoundFragment);
            mSoundFragment = null;
        }
        mFlData.setVisibility(View.GONE);
    }

    /**
     * Back closes an open category first; otherwise the choice is cancelled.
     */
    @Override
    public int onBackPressed() {
        if (mSoundFragment != null) {
            // An open song list handles back itself and its value is returned as is; with none
            // open, the pick is cancelled and -1 returned.
            return mSoundFragment.onBackPressed();
        }
        if (mListener != null) {
            mListener.onCancel();
        }
        return -1;
    }

    @Override
    public void onDestroy() {
        if (mModel != null) {
            // Releases the model's requests before the fragment ends.
            mModel.recycle();
        }
        super.onDestroy();
    }
}
