/*
 * Shows the device's photos in a selectable grid and passes each pick or long press to the hosting
 * activity. A thread from AlbumThreadPoolUtils runs loadPhotoList, which fills mPhotos from an
 * ImageManager query (optionally one bucket) and calls updateUI. updateUI posts SUCCESS or FAILED
 * to the view model, and the observer in onViewCreated then updates the progress bar, the empty
 * view and the adapter. mMediaBreakLoad is true while a scan runs: it blocks a second scan from
 * starting, and clearing it ends the scan loop early. The host must implement IMediaSelector,
 * IStateCallBack and MediaListAdapter.IAdapterListener, because onAttach casts the context to each
 * of them.
 */
package com.pelvovik.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.activity.ExtPhotoActivity;
import com.pelvovik.adapter.MediaListAdapter;
import com.pelvovik.adapter.MediaListAdapters;
import com.pelvovik.base.BaseV4Fragment;
import com.pelvovik.listener.IMediaSelector;
import com.pelvovik.listener.IStateCallBack;
import com.dalrivio.publik.model.ImageItem;
import com.pelvovik.utils.AlbumThreadPoolUtils;
import com.pelvovik.vm.MediaSelectFragmentViewModel;
import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.ImageManager;

import java.util.ArrayList;

public class PhotoSelectFragment extends BaseV4Fragment {
    private static final String SUCCESS = "success";
    private static final String FAILED = "failed";
    private IMediaSelector mMediaSelector;
    private MediaSelectFragmentViewModel mViewModel;
    /**
     * Last bucket id given to setDirectory, which refresh reuses; empty means all photos.
     */
    private String tmpDirId = "";
    /**
     * Set under the lock at the start of a scan and cleared when it ends, by cancelLoadPhotos or
     * by setDirectory; the scan loop checks it before each row.
     */
    private boolean mMediaBreakLoad;//打断加载
    /**
     * Records in onPause whether a scan was still running, so that onResume can run it again once.
     */
    private boolean mReloadOnResume;
    private MediaListAdapters mAdapterMedias;
    private ArrayList<ImageItem> mPhotos = new ArrayList<>();
    // Copy of mPhotos taken by the scan thread in updateUI; the observer reads this one.
    private volatile ArrayList<ImageItem> mPosted = new ArrayList<>();
    private GalleryImageFetcher mGifVideoThumbnail;
    private MediaListAdapter.IAdapterListener mIAdapterListener;
    private RelativeLayout mRlNoVideos;
    private RecyclerView rvPhoto;
    private IStateCallBack mStateCallBack;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement these interfaces fails here with a ClassCastException.
        mMediaSelector = (IMediaSelector) context;
        mStateCallBack = (IStateCallBack) context;
        mIAdapterListener = (MediaListAdapter.IAdapterListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the fetcher here, before onCreateView, lets initAdapter hand it to the adapter;
        // with no activity attached it stays null.
        initImageFetcher();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewModel = new ViewModelProvider(this).get(MediaSelectFragmentViewModel.class);
        if (isPad(mContext)&&getPortrait()) {
            mRoot = inflater.inflate(R.layout.pad_photo_select_layout, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.photo_select_layout, container, false);
        }
        // Runs after inflation because it looks up rvPhoto and rlNoVideos from the new layout.
        initAdapter();
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // postValue from the scan thread delivers the status here on the main thread, and only
        // while the view lifecycle is active.
        mViewModel.getLiveDataMedia().observe(getViewLifecycleOwner(), imageItems -> {
            if (!TextUtils.isEmpty(imageItems)) {
                // FAILED still passes the posted photos to the adapter, so a list emptied by a
                // reload is applied too, alongside the empty view.
                if (FAILED.equals(imageItems)) {
                    $(R.id.pbProgress).setVisibility(View.GONE);
                    mRlNoVideos.setVisibility(View.VISIBLE);
                    mAdapterMedias.addAll(mPosted);
                } else if (SUCCESS.equals(imageItems)) {
                    $(R.id.pbProgress).setVisibility(View.GONE);
                    mRlNoVideos.setVisibility(View.GONE);
                    mAdapterMedias.addAll(mPosted);
                }
            }
        });
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        mAdapterMedias = new MediaListAdapters(getActivity(), mGifVideoThumbnail,mStateCallBack.isHideText());
        mAdapterMedias.setIAdapterListener(mIAdapterListener);
        mAdapterMedias.setListener(new MediaListAdapter.ClickListener() {
            @Override
            public void onAdd(int position, boolean isChecked) {
                // In append mode with text shown, position 0 opens the text-picture screen with
                // code 105 instead of picking an item.
                if (position == 0&&mIAdapterListener.isAppend()&&!mStateCallBack.isHideText()) {
                    ExtPhotoActivity.onTextPic(getContext(), 105);
                } else
                    mIAdapterListener.onAdd(mAdapterMedias.getItem(position), isChecked);
            }
            @Override
            public void onLongView(int position, MotionEvent event, int[] location) {
                mIAdapterListener.onLongView(mAdapterMedias.getItem(position), event, location);
            }
        });
        rvPhoto = $(R.id.rvPhoto);
        mRlNoVideos = $(R.id.rlNoVideos);
        rvPhoto.setAdapter(mAdapterMedias);
    }

    /**
     * Redraws the existing items, for example after their selection flags change, without scanning
     * again.
     */
    public void resetAdapter() {
        if (mAdapterMedias != null) {
            mAdapterMedias.notifyDataSetChanged();
        }
    }

    /**
     * 初始化缩略图管理器
     */
    private void initImageFetcher() {
        if (getActivity() == null)
            return;
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getContext(), "video_thumbnails");
        cacheParams.setMemCacheSizePercent(0.1f); // Set memory cache to 10% of app memory
        mGifVideoThumbnail = new GalleryImageFetcher(getContext(), getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_width),
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_height));
        mGifVideoThumbnail.setLoadingImage(R.drawable.ve_default);
        mGifVideoThumbnail.addImageCache(getActivity(), cacheParams);
    }

    public void loadMedias() {
        // A null bucket id leaves the query unfiltered, so it covers every photo.
        reLoadPhotos(null);
    }

    public void reLoadPhotos(final String mBucketId) {
        // The query and the loop run off the main thread; results come back only through the
        // LiveData post.
        AlbumThreadPoolUtils.getInstance().execute(() -> {
            loadPhotoList(mBucketId);
        });
    }

    public void cancelLoadPhotos() {
        // The scan loop stops at its next check, and the scan then still posts whatever it
        // collected.
        mMediaBreakLoad = false;
    }

    private void updateUI() {
        // A fresh copy each time, so the observer never reads the list that the loop is still
        // appending to.
        mPosted = new ArrayList<>(mPhotos);
        // For example, a scan that keeps no valid photos has size 0, so it posts FAILED and the
        // observer shows rlNoVideos.
        mViewModel.getLiveDataMedia().postValue(mPosted.size() == 0 ? FAILED : SUCCESS);
    }

    /* 加载图片列表 */
    private void loadPhotoList(String mBucketId) {
        try {
            // Check and set under one lock, so only one scan runs at a time; a call made while
            // another scan runs returns at once.
            synchronized (this) {
                if (mMediaBreakLoad)
                    return;
                mMediaBreakLoad = true;
                mPhotos.clear();
            }
            if (getContext() == null)
                return;
            IImageList list = null;
            ImageManager.ImageListParam param = ImageManager.allPhotos(true);
            // A null or empty bucket id keeps the default from allPhotos.
            if (!TextUtils.isEmpty(mBucketId))
                param.mBucketId = mBucketId;
            list = ImageManager.makeImageList(getContext().getContentResolver(), param);
            if (list != null) {
                try {
                    int count = list.getCount();
                    for (int i = 0; i < count && mMediaBreakLoad; i++) {
                        IImage imageItem = list.getImageAt(i);
                        if (imageItem != null)
                            if (imageItem.isValid()) {
                                mPhotos.add(new ImageItem(imageItem));
                            }
                        // Posts one interim result after row 80, so the first screen fills before
                        // a long scan ends; for 500 rows there is one post at i == 80 and one at
                        // the end.
                        if (i == 80)
                            updateUI();
                    }
                } finally {
                    // Closes the list even when reading a row throws.
                    list.close();
                }
            }

            // Cleared before the final post, so a reload started from the observer can pass the
            // guard.
            synchronized (this) {
                mMediaBreakLoad = false;
            }
            updateUI();
        } catch (RuntimeException e) {
            e.printStackTrace();
            synchronized (this) {
                mMediaBreakLoad = false;
            }
            updateUI();
        }
    }

    public void onIImageItemClick(int position) {
        if (position == 0&&mIAdapterListener.isAppend()&&!mStateCallBack.isHideText()) {
            ExtPhotoActivity.onTextPic(getContext(), 105);
        } else {
            if (mAdapterMedias == null || mAdapterMedias.getCount() <= 0)
                return;
            ImageItem item = mAdapterMedias.getItem(position);
            if (item == null)
                return;
            // The flag is flipped before the call so the selector sees the new state. A result of
            // 2 flips it back, 0 redraws the grid, and 1 triggers onImport(true).
            item.selected = !item.selected;
            int isCan = mMediaSelector.addMediaItem(item,true);
            if (isCan == 0) {
                mAdapterMedias.notifyDataSetChanged();
            } else if (isCan == 2) {
                item.selected = !item.selected;
            } else if (isCan == 1) {
                mMediaSelector.onImport(true);
            }
            mMediaSelector.onRefreshCount();
        }
    }


    public void setDirectory(String dirId) {
        // Clearing the flag lets the new scan pass the guard in loadPhotoList and makes any
        // running loop stop at its next check.
        mPhotos.clear();
        mMediaBreakLoad = false;
        tmpDirId = dirId;
        reLoadPhotos(dirId);
    }

    public void refresh() {
        if (!TextUtils.isEmpty(tmpDirId)) {
            setDirectory(tmpDirId);
        } else {
            reLoadPhotos(null);
        }
    }

    public void onBackPressed() {
        cancelLoadPhotos();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGifVideoThumbnail != null)
            mGifVideoThumbnail.setExitTasksEarly(false);
        // Cleared first so that the rescan happens only once per interrupted pause.
        if (mReloadOnResume) {
            mReloadOnResume = false;
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the scan and lets the thumbnail fetcher end pending work and write its cache;
        // onResume clears the early-exit flag again and rescans if the scan was cut short.
        mReloadOnResume = mMediaBreakLoad;
        cancelLoadPhotos();
        if (mGifVideoThumbnail != null) {
            mGifVideoThumbnail.setPauseWork(false);
            mGifVideoThumbnail.setExitTasksEarly(true);
            mGifVideoThumbnail.flushCache();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // When photos are already held, for example when the fragment starts again, they go
        // straight to the adapter and no scan runs.
        if (mPhotos.size() > 0) {
            mAdapterMedias.addAll(mPhotos);
        } else {
            loadMedias();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the adapter, then clears the thumbnail cache and drops the fetcher so it is not
        // used again.
        if (mAdapterMedias != null) {
            mAdapterMedias.recycle();
        }

        if (mGifVideoThumbnail != null) {
            mGifVideoThumbnail.cleanUpCache();
            mGifVideoThumbnail = null;
        }
        super.onDestroy();
    }
}
