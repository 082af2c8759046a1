/*
 * Lists videos and photos from the media store in a BounceGridView and passes taps to the host
 * activity, which must implement both PhotoSelectFragment.IMediaSelector and
 * MediaListAdapter.IAdapterListener. Each load runs getMediaList on a ThreadPoolUtils worker: it
 * queries ImageManager for all media, optionally limited to one bucket, filters the entries into
 * mVideoPhotos and posts MSG_NOTIFY to a main-thread Handler that hides the progress bar and fills
 * the adapter. The mMediaLoading flag, set under a lock on the fragment and read by the worker,
 * lets one load run at a time and lets onDestroyView stop a load between entries.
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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.base.gallery.ImageManager;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.MediaListAdapter;
import com.dalrivio.publik.model.ImageItem;
import com.dalrivio.publik.ui.BounceGridView;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.publik.utils.VideoHelper;

import java.util.ArrayList;

/**
 * 视频和图片选择页面
 */
public class VideoPhotoSelectFragment extends BaseV4Fragment {
    private GalleryImageFetcher mGifVideoThumbnail;

    private BounceGridView mGridAllSelector;
    private final int PAGE_SIZE = 60;

    private MediaListAdapter mAdapter;

    private RelativeLayout mRlNos;
    private PhotoSelectFragment.IMediaSelector mMediaSelector;
    private MediaListAdapter.IAdapterListener mIAdapterListener;

    private ArrayList<ImageItem> mVideoPhotos = new ArrayList<>();

    /**
     * Bound to the main looper so adapter and view updates sent from the worker run on the UI
     * thread; messages are ignored once mRoot is null.
     */
    private Handler mhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NOTIFY && mRoot != null) {
                View progress = findViewById(R.id.pbProgress);
                if (progress != null)
                    progress.setVisibility(View.GONE);
                // A message carrying obj holds a snapshot copy of the items accepted so far, sent
                // during the scan; a message without obj marks the end of the scan and the shared
                // mVideoPhotos list is used.
                ArrayList<ImageItem> items = msg.obj != null ? (ArrayList<ImageItem>) msg.obj : mVideoPhotos;
                // An empty result shows the rlNoVideos placeholder instead of filling the grid.
                if (!items.isEmpty()) {
                    mRlNos.setVisibility(View.GONE);
                    if (null != mAdapter)
                        mAdapter.addAll(items);
                } else {
                    mRlNos.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private final int MSG_NOTIFY = 106;

    private boolean mMediaLoading = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the host context implements both interfaces.
        mMediaSelector = (PhotoSelectFragment.IMediaSelector) context;
        mIAdapterListener = (MediaListAdapter.IAdapterListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = getString(R.string.select_media_title_all);
        // Built in onCreate so the fetcher already exists when onCreateView passes it to
        // MediaListAdapter.
        initImageFetcher();
    }

    public void resetAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initImageFetcher() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "video_thumbnails");


        cacheParams.setMemCacheSizePercent(0.15f); // Set memory cache to 15% of app memory

        // The ImageFetcher takes care of loading images into our ImageView children asynchronously
        mGifVideoThumbnail = new GalleryImageFetcher(getActivity(),
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_width),
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_height));
        mGifVideoThumbnail.setLoadingImage(R.drawable.vepub_ve_default);
        mGifVideoThumbnail.addImageCache(getActivity(), cacheParams);
    }

    public void onIImageItemClick(int position) {
        // Only an empty adapter is guarded; the position itself is not range checked.
        if (mAdapter.getCount() > 0) {
            {
                ImageItem iImage = mAdapter.getItem(position);
                // The selection is flipped first and then offered to the selector: a return of 0
                // redraws the grid, 2 flips the selection back, 1 calls onImport, and the count is
                // refreshed in every case.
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
        // Every resume shows the progress bar and reloads the full media list with no bucket
        // filter; the handler hides the bar when the result arrives.
        findViewById(R.id.pbProgress).setVisibility(View.VISIBLE);
        getList(null);
    }

    public void getList() {
        getList(null);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_video_photo_select_layout,
                container, false);
        mGridAllSelector = $(R.id.gridVideosSelector);
        mRlNos = $(R.id.rlNoVideos);
        mAdapter = new MediaListAdapter(getActivity(), mGifVideoThumbnail, true);
        mAdapter.setIAdapterListener((MediaListAdapter.IAdapterListener) getActivity());
        // The adapter's own listener sends the item at the tapped position to the host's onAdd,
        // apart from onIImageItemClick.
        mAdapter.setListener(position -> {
            mIAdapterListener.onAdd(mAdapter.getItem(position));
        });
        mGridAllSelector.setAdapter(mAdapter);
        return mRoot;
    }

    private void getMediaList(String tmpDirId) {
        // If a load is already running, this call returns at once, so a request for another
        // directory made during a scan is not loaded.
        synchronized (this) {
            if (mMediaLoading) {
                return;
            }
            mMediaLoading = true;
        }
        // Cleared before the query so each load starts from empty; this happens on the worker
        // thread.
        mVideoPhotos.clear();
        ImageManager.ImageListParam mContentParam = ImageManager.allMedia(true, true);
        // A null or empty id leaves the bucket unset and loads every entry of the allMedia(true,
        // true) query; any other value limits the query to that bucket.
        if (!TextUtils.isEmpty(tmpDirId)) {
            mContentParam.mBucketId = tmpDirId;
        }
        if (getActivity() != null) {
            IImageList list = ImageManager.makeImageList(getActivity().getContentResolver(), mContentParam);
            if (list != null) {
                refreshGridViewData(list);
                list.close();
            }
            // The final notify is posted only while the flag is still set, that is, when
            // onDestroyView has not cleared it during the scan.
            if (mMediaLoading)
                mhandler.sendEmptyMessage(MSG_NOTIFY);
        }
        synchronized (this) {
            mMediaLoading = false;
        }
    }


    private void getList(final String tmpdirid) {
        // The scan runs off the main thread and its result comes back through mhandler.
        ThreadPoolUtils.executeEx(() -> getMediaList(tmpdirid));
    }

    private void refreshGridViewData(IImageList list) {

        int count = list.getCount();

        for (int i = 0; i < count; i++) {
            // Checked on every entry so that clearing mMediaLoading ends the scan early without
            // posting the rest.
            if (!mMediaLoading) {
                return;
            }
            IImage iImage = null;
            try {
                iImage = list.getImageAt(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An entry is kept when it is non-null and isValid, when it also passes Utils.isValid
            // if it is an IVideo, and when VideoHelper.isWebm does not match its mime type.
            if (iImage != null && iImage.isValid() && (!(iImage instanceof IVideo) || Utils.isValid(iImage)) && !VideoHelper.isWebm(iImage.getMimeType())) {
                mVideoPhotos.add(new ImageItem(iImage));
                // An early batch goes out only when the entry at index 60 is accepted; if all of
                // the first 61 entries pass, the grid gets those 61 before the scan ends, but if
                // index 60 is rejected no early batch is sent.
                if (i == PAGE_SIZE) {
                    mhandler.obtainMessage(MSG_NOTIFY, new ArrayList<>(mVideoPhotos)).sendToTarget();
                }
            }
        }

    }

    public void refresh() {
        getList(null);
    }

    public void setDir(String dirId) {
        // Queued results from an earlier scan are dropped before the bucket load is started.
        mhandler.removeMessages(MSG_NOTIFY);
        getList(dirId);
    }

    @Override
    public void onDestroyView() {
        // Dropping queued messages and clearing the flag keeps pending updates off the destroyed
        // view and ends a running scan at its next entry.
        mhandler.removeMessages(MSG_NOTIFY);
        super.onDestroyView();
        mMediaLoading = false;
    }

    @Override
    public void onDestroy() {
        mhandler.removeMessages(MSG_NOTIFY);
        // The adapter is recycled and detached from the grid and the fetcher's cache cleaned up
        // before super.onDestroy.
        if (mAdapter != null) {
            mAdapter.recycle();
        }
        if (mGridAllSelector != null) {
            mGridAllSelector.setAdapter(null);
        }
        if (mGifVideoThumbnail != null) {
            mGifVideoThumbnail.cleanUpCache();
            mGifVideoThumbnail = null;
        }
        super.onDestroy();
        mRoot = null;

    }
}
