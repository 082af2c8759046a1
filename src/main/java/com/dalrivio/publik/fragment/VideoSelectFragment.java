/*
 * Lists videos from the media store in a BounceGridView and routes taps to the host activity,
 * which must implement PhotoSelectFragment.IMediaSelector, IStateCallBack and
 * MediaListAdapter.IAdapterListener. onResume runs loadMedias on a ThreadPoolUtils worker, which
 * queries all videos through rebakeVideos; setDirectory queries one bucket on the calling thread,
 * and refresh picks between the two by tmpDirId. Both paths end in refreshGridViewData, which
 * filters entries into mVideos under a lock on that list and posts MSG_NOTIFY to a main-thread
 * Handler that hands the list to the adapter. mMediaLoading, set under a lock on the fragment,
 * allows one scan at a time and lets onDestroyView end one early.
 */
package com.dalrivio.publik.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.ImageManager;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.ExtPhotoActivity;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.MediaListAdapter;
import com.dalrivio.publik.model.ImageItem;
import com.dalrivio.publik.ui.BounceGridView;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.publik.utils.VideoHelper;

import java.util.ArrayList;

public class VideoSelectFragment extends BaseV4Fragment {


    public static final int PAGE_SIZE = 60;
    /**
     * Request code passed to ExtPhotoActivity.onTextPic when the first grid cell is tapped in
     * append mode.
     */
    public static final int CODE_EXT_PIC = 105;

    private MediaListAdapter mAdapter;
    private GalleryImageFetcher mGifVideoThumbnail;


    private RelativeLayout mRlNoVideos;
    private BounceGridView mGridVideosSelector;
    private PhotoSelectFragment.IMediaSelector mMediaSelector;//select所在的activiy 需实现该接口
    private IStateCallBack mStateCallBack;//select所在的activiy 需实现该接口
    private MediaListAdapter.IAdapterListener mIAdapterListener;

    /**
     * Written by the scanning thread and read by the handler, so each access is synchronized on
     * the list itself.
     */
    private ArrayList<ImageItem> mVideos = new ArrayList<>();
    /**
     * Read by the filter at scan time and passed to the adapter in onCreateView, so it must be set
     * before onCreateView for the adapter to get it.
     */
    private boolean misVideoConvertSelect = false;
    private Handler mhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NOTIFY) {
                // The mVideos lock is held during addAll so the worker cannot add or clear entries
                // during the call.
                synchronized (mVideos) {
                    mAdapter.addAll(mVideos);
                }
                // The progress bar and placeholder are touched only while the activity and view
                // still exist; an empty adapter shows rlNoVideos.
                if (getActivity() != null && mRoot != null) {
                    $(R.id.pbProgress).setVisibility(View.GONE);
                    mRlNoVideos.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        }
    };
    private String tmpDirId = "";

    private final int MSG_NOTIFY = 206;

    private boolean mMediaLoading = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mMediaSelector = (PhotoSelectFragment.IMediaSelector) context;
        mStateCallBack = (IStateCallBack) context;
        mIAdapterListener = (MediaListAdapter.IAdapterListener) context;
    }

    public void setVideoConvertSelect(boolean videoConvertSelect) {
        misVideoConvertSelect = videoConvertSelect;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = getString(R.string.select_media_title_video);

        initImageFetcher();
    }

    public void resetAdapter() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    private void initImageFetcher() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "video_thumbnails");


        cacheParams.setMemCacheSizePercent(0.1f); // Set memory cache to 10% of app memory

        // The ImageFetcher takes care of loading images into our ImageView children asynchronously
        mGifVideoThumbnail = new GalleryImageFetcher(getActivity(),
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_width),
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_height));
        mGifVideoThumbnail.setLoadingImage(R.drawable.vepub_ve_default);
        mGifVideoThumbnail.addImageCache(getActivity(), cacheParams);
    }

    public void onIImageItemClick(int position) {

        // In append mode with text not hidden, cell 0 opens the text-picture screen instead of
        // selecting a media item; the adapter listener in onCreateView keeps the same rule.
        if (position == 0 && mIAdapterListener.isAppend() && !mStateCallBack.isHideText()) {
            ExtPhotoActivity.onTextPic(getActivity(), CODE_EXT_PIC);
        } else {
            if (mAdapter.getCount() > 0) {
                ImageItem iImage = mAdapter.getItem(position);
                // The selection is flipped and then offered to the selector: 0 redraws the grid, 2
                // flips it back, 1 calls onImport, and the count is refreshed in every case.
                iImage.selected = !iImage.selected;
                int ret = mMediaSelector.addMediaItem(iImage); // 视频和图片
                if (ret == 0) {
                    mAdapter.notifyDataSetChanged();
                } else if (ret == 2) {
                    iImage.selected = !iImage.selected;
                } else if (ret == 1) {
                    mMediaSelector.onImport();
                }
                mMediaSelector.onRefreshCount();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads all videos off the main thread.
        ThreadPoolUtils.executeEx(() -> loadMedias());
    }

    private void loadMedias() {
        rebakeVideos(false, false, true);
    }

    public void rebakeVideos(boolean isSelcte, boolean isWebb, boolean isFiltered) {

        // Clearing tmpDirId makes a later refresh reload all videos instead of the last directory.
        tmpDirId = "";
        if (getActivity() == null) {
            return;
        }
        // The first argument is true only when isSelcte and isWebb are both false; loadMedias
        // passes false and false, so the query becomes allVideos(true, true).
        ImageManager.ImageListParam mContentParam = ImageManager.allVideos(!isSelcte && !isWebb, true);

        if (getActivity() != null) {
            IImageList list = ImageManager.makeImageList(getActivity().getContentResolver(), mContentParam);
            if (list != null) {
                refreshGridViewData(list);
                list.close();
            }
        }
    }


    private void refreshGridViewData(IImageList list) {
        // A scan started while one runs returns at once; if setDirectory is called during the
        // onResume scan, tmpDirId is stored but the bucket is not loaded.
        synchronized (this) {
            if (mMediaLoading) {
                return;
            }
            mMediaLoading = true;
        }
        synchronized (mVideos) {
            mVideos.clear();
        }
        int count = list.getCount();
        for (int i = 0; i < count; i++) {
            // When onDestroyView has cleared the flag, the scan stops at the next entry without
            // posting; the flag is already false, so no reset is needed.
            if (!mMediaLoading) {
                return;
            }
            IImage iImage = null;
            try {
                iImage = list.getImageAt(i);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Without misVideoConvertSelect an entry needs to be non-null, have a non-empty data
            // path and pass isValid; with it those three checks are skipped, while Utils.isValid
            // and the webm mime check still apply to each entry.
            if ((iImage != null && !TextUtils.isEmpty(iImage.getDataPath()) && iImage.isValid() || misVideoConvertSelect)
                    && Utils.isValid(iImage) && !VideoHelper.isWebm(iImage.getMimeType())) {
                synchronized (mVideos) {
                    mVideos.add(new ImageItem(iImage));
                }
                // An early post happens only when the entry at index 60 is accepted; the handler
                // then passes the whole current mVideos, which the worker keeps filling.
                if (i == PAGE_SIZE) {
                    mhandler.sendEmptyMessage(MSG_NOTIFY);
                }
            }
        }
        // The final post is skipped when the scan was cancelled.
        if (mMediaLoading)
            mhandler.sendEmptyMessage(MSG_NOTIFY);
        synchronized (this) {
            mMediaLoading = false;
        }

    }

    public void setDirectory(String tmpDirId) {
        // Runs the query on the calling thread, unlike the load in onResume; tmpDirId is stored
        // first so refresh can repeat this directory.
        this.tmpDirId = tmpDirId;
        ImageManager.ImageListParam mContentParam = ImageManager.allVideos(true, false);
        mContentParam.mBucketId = tmpDirId;
        IImageList list = ImageManager.makeImageList(getActivity().getContentResolver(), mContentParam);
        if (list != null) {
            refreshGridViewData(list);
            list.close();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_video_select_layout,
                container, false);
        mGridVideosSelector = $(R.id.gridVideosSelector);
        mRlNoVideos = $(R.id.rlNoVideos);

        // isHideText is read once, when the adapter is created.
        mAdapter = new MediaListAdapter(getActivity(), mGifVideoThumbnail, mStateCallBack.isHideText());
        mAdapter.setVideoConvertSelect(misVideoConvertSelect);
        mAdapter.setIAdapterListener((MediaListAdapter.IAdapterListener) getActivity());
        mAdapter.setListener(position -> {
            if (position == 0 && mIAdapterListener.isAppend() && !mStateCallBack.isHideText()) {
                ExtPhotoActivity.onTextPic(getActivity(), CODE_EXT_PIC);
            } else {
                mIAdapterListener.onAdd(mAdapter.getItem(position));
            }
        });

        mGridVideosSelector.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Thumbnail work is paused during a fling and resumed in any other scroll state.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    mGifVideoThumbnail.setPauseWork(true);
                } else {
                    mGifVideoThumbnail.setPauseWork(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        mGridVideosSelector.setAdapter(mAdapter);

        return mRoot;
    }


    @Override
    public void onDestroyView() {
        // Dropping queued notifies and clearing the flag keeps the handler off a destroyed view
        // and stops a running scan.
        mhandler.removeMessages(MSG_NOTIFY);
        super.onDestroyView();
        mMediaLoading = false;
    }

    @Override
    public void onDestroy() {
        // The adapter is recycled and detached from the grid before the fetcher's cache is cleaned
        // up.
        if (mAdapter != null) {
            mAdapter.recycle();
        }
        if (mGridVideosSelector != null)
            mGridVideosSelector.setAdapter(null);
        if (mGifVideoThumbnail != null) {
            mGifVideoThumbnail.cleanUpCache();
            mGifVideoThumbnail = null;
        }
        super.onDestroy();
        mRoot = null;

    }


    public void refresh() {
        // A stored directory repeats its query; otherwise all videos are reloaded; in both cases
        // the work runs on the calling thread, not the pool.
        if (!TextUtils.isEmpty(tmpDirId)) {
            setDirectory(tmpDirId);
        } else {
            loadMedias();
        }
    }
}
