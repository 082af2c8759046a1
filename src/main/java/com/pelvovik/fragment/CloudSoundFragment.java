/*
 * setSound must be called before the view is built, because onCreateView builds the page model
 * from the category, url and type set at that moment and then loads page 1. Each page response
 * appends its items, records the current and last page, sets the footer state, hides the mask and
 * reports to the load listener. Reaching the end of the list while idle loads the next page if
 * more remain and no request is pending. Tapping a downloaded item hands its trimmed range to the
 * selection listener.
 */
package com.pelvovik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.adapter.SoundAdapter;
import com.pelvovik.databinding.FragmentEditCloudSoundBinding;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnSelectionListener;
import com.pelvovik.model.AudioMusicInfo;
import com.pelvovik.mvp.model.SortModel;
import com.dalrivio.publik.model.WebMusicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个分类下的在线音乐 / 音效，分页加载；选中（已下载的）一项后按裁剪范围交给监听
 */
public class CloudSoundFragment extends BaseFragment {
    private FragmentEditCloudSoundBinding mBinding;
    private SoundAdapter mAdapter;
    private SortModel mSortModel;
    private OnSelectionListener mSelectionListener;
    private OnLoadListener mLoadListener;
    private String mSortId;
    private String mDataUrl;
    /**
     * Used when setSound is never called.
     */
    private String mType = "audio";
    /**
     * Both start at 1, so scrolling requests no further page until a response gives the real last
     * page.
     */
    private int mCurrentPage = 1;
    private int mLastPage = 1;
    /**
     * Set by load and cleared by both callbacks, so scrolling starts no second request while one
     * is pending.
     */
    private boolean mLoading = false;

    public CloudSoundFragment() {
        // Lives inside the music panel's pager, not in the editor's container.
        mHideFragment = false;
    }

    /**
     * @param sortId category id
     * @param url    data url
     * @param type   "audio" or "cloud_music"
     */
    public void setSound(String sortId, String url, String type) {
        mSortId = sortId;
        mDataUrl = url;
        mType = type;
        // Paging starts again at page 1 for the new category.
        mCurrentPage = 1;
        mLastPage = 1;
    }

    public void setListener(OnSelectionListener listener) {
        mSelectionListener = listener;
    }

    public void setListener(OnLoadListener listener) {
        mLoadListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditCloudSoundBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        mAdapter = new SoundAdapter(getContext(), Glide.with(this));
        mBinding.rvMusic.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.rvMusic.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SoundAdapter.ItemClickListener<WebMusicInfo>() {
            @Override
            public void onItemClick(int position, WebMusicInfo info) {
                onSelect(info);
            }

            @Override
            public void onPreview(int position) {
                // Waits 100 ms before scrolling to the item being previewed.
                mBinding.rvMusic.postDelayed(() -> mBinding.rvMusic.smoothScrollToPosition(position), 100);
            }
        });
        mBinding.rvMusic.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: with 20 items and the last visible index at 19, 19 + 1 >= 20; on page 1
                // of 3 with nothing loading, page 2 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && manager != null
                        && manager.findLastVisibleItemPosition() + 1 >= mAdapter.getItemCount()
                        && mCurrentPage < mLastPage && !mLoading) {
                    load(mCurrentPage + 1);
                }
            }
        });
        // The data url is passed only here, so a later setSound changes the type and category for
        // the next loads but not the url.
        mSortModel = new SortModel(getContext(), null, mDataUrl, mType, new SortModel.PageCallBack<WebMusicInfo>() {
            @Override
            public void onData(List<WebMusicInfo> datas, String id, int currentPage, int lastPage) {
                mLoading = false;
                mCurrentPage = currentPage;
                mLastPage = lastPage;
                mAdapter.addStyles(new ArrayList<>(datas));
                // The footer shows loading while pages remain, and none once the last page has
                // arrived.
                mAdapter.setLoadingStatue(currentPage < lastPage ? SoundAdapter.FootLoading.LOADING : SoundAdapter.FootLoading.LOADING_NO);
                mBinding.mask.setVisibility(View.GONE);
                if (mLoadListener != null) {
                    mLoadListener.onLoad(id);
                }
            }

            @Override
            public void onFailed(String failMsg) {
                mLoading = false;
                mAdapter.setLoadingStatue(SoundAdapter.FootLoading.LOADING_NO);
                if (mLoadListener != null) {
                    // On failure the stored category is reported, so the load listener hears back
                    // after success and after failure alike.
                    mLoadListener.onLoad(mSortId);
                }
                // The message is shown only when it is non-null and isRunning is set.
                if (failMsg != null && isRunning) {
                    onToast(failMsg);
                }
            }
        });
        load(1);
        return mRoot;
    }

    private void load(int page) {
        mLoading = true;
        // The footer shows loading until onData or onFailed replaces its state.
        mAdapter.setLoadingStatue(SoundAdapter.FootLoading.LOADING_ING);
        mSortModel.getMusic(mType, mSortId, page);
    }

    /**
     * A downloaded item goes to the listener with the range picked on its bar (ms).
     */
    private void onSelect(WebMusicInfo info) {
        // Items not yet downloaded, and taps with no selection listener, are ignored.
        if (info == null || !info.exists() || mSelectionListener == null) {
            return;
        }
        int min = mAdapter.getMin();
        int max = mAdapter.getMax();
        int duration = (int) info.getDuration();
        // A max of 0 or less means the whole track: with a 30000 ms track, end becomes 30000, and
        // a negative min is raised to 0.
        int end = max <= 0 ? duration : max;
        // The preview is paused before the track is handed on.
        mAdapter.onPause();
        mSelectionListener.onSelection(new AudioMusicInfo(info.getLocalPath(), info.getMusicName(), Math.max(0, min), end, duration));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdapter != null) {
            // Both the adapter and the model are released when the fragment is destroyed.
            mAdapter.recycle();
        }
        if (mSortModel != null) {
            mSortModel.recycle();
        }
        super.onDestroy();
    }

    /**
     * A page of the category has arrived (or failed).
     */
    public interface OnLoadListener {
        /**
         * Gets the category id after each page response or failure.
         */
        void onLoad(String sortId);
    }
}
