/*
 * Shows the device's photos in a grid and lets the user toggle them into a selection that the host
 * activity keeps. Each onResume starts a scan on a pool thread (loadPhotos). The scan builds
 * ImageItems and posts them to a main-looper Handler, which fills the adapter and hides the
 * progress bar. mMediaLoading stops a second scan from starting while one runs, and lets view
 * teardown end the loop early. Taps go through onIImageItemClick, where the host accepts, refuses
 * or finishes the pick; the thumbnail fetcher is built in onCreate, paused while flinging and told
 * to exit early in onPause.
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
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.MediaListAdapter;
import com.dalrivio.publik.model.ImageItem;
import com.dalrivio.publik.ui.BounceGridView;

import java.util.ArrayList;

/**
 * Photo-only picker page. The host activity must implement IMediaSelector and
 * MediaListAdapter.IAdapterListener.
 */
public class PhotoSelectFragment extends BaseV4Fragment {

    /**
     * The picker screen keeping the selection.
     */
    public interface IMediaSelector {

        /**
         * The item's selection was toggled. 0: taken (redraw), 1: taken and the pick is complete
         * (import now), 2: refused (the toggle is undone).
         */
        int addMediaItem(ImageItem item);

        /**
         * Ends the pick with the selection.
         */
        void onImport();

        /**
         * The selection count changed.
         */
        void onRefreshCount();
    }

    /**
     * Message code that carries a finished scan's list from the pool thread to the main thread.
     */
    private static final int MSG_NOTIFY = 207;

    private IMediaSelector mMediaSelector;
    private MediaListAdapter.IAdapterListener mIAdapterListener;
    private BounceGridView mGridPhotos;
    private RelativeLayout mRlNoPhotos;
    private MediaListAdapter mAdapter;
    private GalleryImageFetcher mThumbnailFetcher;
    private final ArrayList<ImageItem> mPhotos = new ArrayList<>();
    private boolean mMediaLoading = false;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, so the adapter and views are only touched here; a message
            // arriving after the view is gone (mRoot null) is ignored.
            if (msg.what == MSG_NOTIFY && mRoot != null) {
                @SuppressWarnings("unchecked")
                ArrayList<ImageItem> photos = (ArrayList<ImageItem>) msg.obj;
                // The adapter gets its own copy of the list the scan built.
                mAdapter.addAll(new ArrayList<>(photos));
                $(R.id.pbProgress).setVisibility(View.GONE);
                // The "no photos" layout shows only when the adapter ends up with no items.
                mRlNoPhotos.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both casts are unchecked, so an activity that lacks either interface throws
        // ClassCastException on attach.
        mMediaSelector = (IMediaSelector) context;
        mIAdapterListener = (MediaListAdapter.IAdapterListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = getString(R.string.select_media_title_photo);
        // Thumbnails get their own named cache with a 0.1 memory share, decoded at the grid cell's
        // size from the dimension resources.
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "photo_thumbnails");
        cacheParams.setMemCacheSizePercent(0.1f);
        mThumbnailFetcher = new GalleryImageFetcher(getActivity(),
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_width),
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_height));
        mThumbnailFetcher.setLoadingImage(R.drawable.vepub_ve_default);
        mThumbnailFetcher.addImageCache(getActivity(), cacheParams);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_video_photo_select_layout, container, false);
        mGridPhotos = $(R.id.gridVideosSelector);
        mRlNoPhotos = $(R.id.rlNoVideos);
        mAdapter = new MediaListAdapter(getActivity(), mThumbnailFetcher, true);
        mAdapter.setIAdapterListener(mIAdapterListener);
        mAdapter.setListener(this::onIImageItemClick);
        mGridPhotos.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Decoding pauses during a fling and resumes on any other scroll state, so fast
                // scrolling does not queue work for cells already passed.
                mThumbnailFetcher.setPauseWork(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mGridPhotos.setAdapter(mAdapter);
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the early exit set in onPause before loading again.
        mThumbnailFetcher.setExitTasksEarly(false);
        $(R.id.pbProgress).setVisibility(View.VISIBLE);
        // The scan runs off the main thread; null means all photos. If a scan is still running,
        // this one returns at once.
        ThreadPoolUtils.executeEx(() -> loadPhotos(null));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears a fling pause so it cannot outlive the page, and tells pending loads to finish
        // early.
        mThumbnailFetcher.setPauseWork(false);
        mThumbnailFetcher.setExitTasksEarly(true);
    }

    /**
     * Toggles the photo's selection through the host (see IMediaSelector.addMediaItem).
     */
    public void onIImageItemClick(int position) {
        // Ignores taps while the grid has no items.
        if (mAdapter.getCount() <= 0) {
            return;
        }
        ImageItem item = mAdapter.getItem(position);
        // The flag is flipped before the host sees the item, so addMediaItem reads the new state;
        // a refusal (2) flips it back without a redraw.
        item.selected = !item.selected;
        int ret = mMediaSelector.addMediaItem(item);
        if (ret == 0) {
            mAdapter.notifyDataSetChanged();
        } else if (ret == 2) {
            item.selected = !item.selected;
        } else if (ret == 1) {
            mMediaSelector.onImport();
        }
        // Runs for every result, including a refused toggle and a completed pick.
        mMediaSelector.onRefreshCount();
    }

    /**
     * Lists the photos of a folder (all photos for an empty id), one scan at a time.
     */
    private void loadPhotos(String bucketId) {
        // The check and the set happen together under the fragment's lock, so two resumes cannot
        // both start a scan.
        synchronized (this) {
            if (mMediaLoading) {
                return;
            }
            mMediaLoading = true;
        }
        ArrayList<ImageItem> photos = new ArrayList<>();
        if (getActivity() != null) {
            // The base query is allPhotos(true, true); a non-empty bucketId narrows it to one
            // folder.
            ImageManager.ImageListParam param = ImageManager.allPhotos(true, true);
            if (!TextUtils.isEmpty(bucketId)) {
                param.mBucketId = bucketId;
            }
            IImageList list = ImageManager.makeImageList(getActivity().getContentResolver(), param);
            if (list != null) {
                int count = list.getCount();
                // The loop also stops as soon as mMediaLoading is cleared elsewhere
                // (onDestroyView), cutting the scan short.
                for (int i = 0; i < count && mMediaLoading; i++) {
                    IImage image = null;
                    // An entry that throws is logged and skipped; the scan goes on.
                    try {
                        image = list.getImageAt(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only valid images with a non-empty data path become items.
                    if (image != null && image.isValid() && !TextUtils.isEmpty(image.getDataPath())) {
                        photos.add(new ImageItem(image));
                    }
                }
                list.close();
            }
            // A scan cut short posts nothing, so a torn-down view gets no list.
            if (mMediaLoading) {
                mHandler.obtainMessage(MSG_NOTIFY, photos).sendToTarget();
            }
        }
        // Cleared at the end in every case, so the next resume can scan again.
        synchronized (this) {
            mMediaLoading = false;
        }
    }

    @Override
    public void onDestroyView() {
        // Drops a list still waiting in the queue before the view goes away.
        mHandler.removeMessages(MSG_NOTIFY);
        super.onDestroyView();
        // A scan still running sees this at its next loop step and stops.
        mMediaLoading = false;
    }

    @Override
    public void onDestroy() {
        mHandler.removeMessages(MSG_NOTIFY);
        // Releases the adapter, detaches it from the grid and clears the thumbnail cache before
        // the fragment ends.
        if (mAdapter != null) {
            mAdapter.recycle();
        }
        if (mGridPhotos != null) {
            mGridPhotos.setAdapter(null);
        }
        if (mThumbnailFetcher != null) {
            mThumbnailFetcher.cleanUpCache();
            mThumbnailFetcher = null;
        }
        super.onDestroy();
        mRoot = null;
    }
}
