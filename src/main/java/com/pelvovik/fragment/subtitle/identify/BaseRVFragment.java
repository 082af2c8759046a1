/*
 * Shared base for fragments that list subtitle entries in a RecyclerView and keep that list in
 * step with video playback. Playback positions arrive through a PreviewListener registered on the
 * host activity. checkPosition finds the entry covering that time, and checkItem scrolls to the
 * entry and marks it checked. In the other direction, when a scroll settles while the editor is
 * not playing, the first visible entry is checked and the video seeks to it. Subclasses assign
 * rvData and mAdapter from their own views, and the entry list arrives through setWordBaseExts.
 */
package com.pelvovik.fragment.subtitle.identify;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.PreviewListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.WordBaseExt;

import java.util.List;

public class BaseRVFragment extends BaseFragment {
    RecyclerView rvData;

    BaseRVAdapter mAdapter;
    List<WordBaseExt> mWordBaseExts;

    VideoHandlerListener mListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // VideoHandlerListener.
        mListener = (VideoHandlerListener) context;
    }

    public void setWordBaseExts(List<WordBaseExt> WordBaseExts) {
        mWordBaseExts = WordBaseExts;
    }

    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The handler reacts only once scrolling has come to rest, not on each drag or fling
            // state.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            if (mListener != null) {
                // While playing, position callbacks drive the selection, so a settled scroll is
                // not turned into a seek.
                if (!mListener.getEditor().isPlaying()) {
                    updateMediaPlayerProgress();
                }
            }
        }
    };

    private PreviewListener mPreviewPositionListener = new PreviewListener() {
        @Override
        public void onPrepared() {
            Log.e(TAG, "onPrepared: "+this);
            checkItem(0);
        }

        @Override
        public void onCompletion() {
            Log.e(TAG, "onCompletion: "+this);
        }

        @Override
        public void onPlayPause(boolean playing) {
        }

        @Override
        public void onGetPosition(int pos) {
            checkPosition(pos);
        }
    };

    void registerPreviewListener() {
        // Unregistering first means that calling this again does not register the same listener
        // twice.
        mListener.unregisterPositionListener(mPreviewPositionListener);
        mListener.registerPositionListener(mPreviewPositionListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The position listener is always dropped first. It is added back, together with the
        // scroll listener, only when the fragment becomes visible again.
        mListener.unregisterPositionListener(mPreviewPositionListener);
        if (hidden) {
            rvData.removeOnScrollListener(mOnScrollListener);
        } else {
            rvData.addOnScrollListener(mOnScrollListener);
            mListener.registerPositionListener(mPreviewPositionListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mListener.unregisterPositionListener(mPreviewPositionListener);
        rvData.removeOnScrollListener(mOnScrollListener);
    }

    // 刷新时间对应多少个
    void checkPosition(int position) {

        if (mWordBaseExts == null) {
            return;
        }
        int count = mWordBaseExts.size();
        int pos = -1;
        for (int i = 0; i < count; i++) {
            WordBaseExt ext = mWordBaseExts.get(i);
            // Start is inclusive and end is exclusive. For example, with entries [0,1000) and
            // [1000,2500), position 1000 selects index 1. If no entry covers the position, pos
            // stays -1.
            if (ext.getStart() <= position && position < ext.getEnd()) {
                pos = i;
                break;
            }
        }
        checkItem(pos);
    }

    void checkItem(int pos) {
        if (rvData != null) {
            LinearLayoutManager manager = (LinearLayoutManager) rvData.getLayoutManager();
            // With -1 there is no scroll, but the adapter still receives -1, which clears the
            // check.
            if (pos >= 0) {
                manager.scrollToPosition(pos);
            }
        }
        if (mAdapter != null) {
            mAdapter.setChecked(pos);
        }
    }

    /**
     * 当前播放位置播放
     */
    void updateMediaPlayerProgress() {
        LinearLayoutManager manager = (LinearLayoutManager) rvData.getLayoutManager();
        // This takes the first visible row, capped at the last index. For example, with 5 entries
        // a reported 7 becomes 4.
        int item = Math.min(manager.findFirstVisibleItemPosition(),mWordBaseExts.size() -1);
        checkItem(item);
        WordBaseExt mWordBaseExt = mWordBaseExts.get(item);
        // The seek goes 50 past the entry start, so the next reported position lands inside
        // [start, end) and checkPosition selects this same entry.
        mListener.onSeekTo(mWordBaseExt.getStart() + 50, true);
    }
}
