/*
 * Shows photos and videos together in a selectable grid and passes each pick or long press to the
 * hosting activity. getMediaList runs on an AlbumThreadPoolUtils thread. It queries
 * ImageManager.allMedia (optionally one bucket) into mIlVideos and copies the rows that pass the
 * filter into mVideoPhotos. It posts "1" once after row 80 and "complete" at the end, and the
 * observer then passes the snapshot mPosted to the adapter. mMediaLoading keeps scans from
 * overlapping and, when cleared by cancelLoadPhotos or onDestroyView, ends the loop. The edit mode
 * read in onCreateView decides whether webm files are kept.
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
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.activity.ExtPhotoActivity;
import com.pelvovik.adapter.MediaListAdapter;
import com.pelvovik.adapter.MediaListAdapters;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.base.BaseV4Fragment;
import com.pelvovik.listener.IMediaSelector;
import com.pelvovik.listener.IStateCallBack;
import com.dalrivio.publik.model.ImageItem;
import com.pelvovik.utils.AlbumThreadPoolUtils;
import com.dalrivio.publik.utils.VideoHelper;
import com.pelvovik.vm.MediaSelectFragmentViewModel;
import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.IImageList;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.base.gallery.ImageManager;

import java.util.ArrayList;

public class VideoPhotoSelectFragment extends BaseV4Fragment {

    /**
     * Written only by the scan thread; onStart hands it to the adapter directly when it is not
     * empty.
     */
    private ArrayList<ImageItem> mVideoPhotos = new ArrayList<ImageItem>();
    // Copy of mVideoPhotos taken by the scan thread before each post; the observer reads this one.
    private volatile ArrayList<ImageItem> mPosted = new ArrayList<ImageItem>();
    private RecyclerView rvVideosSelector;
    private MediaListAdapters mAdapter;//视频选择adapter
    private GalleryImageFetcher mGifVideoThumbnail;//视频列表的缩略图
    /**
     * List from the latest query. It is closed after the scan, before the next query and in
     * onDestroy.
     */
    private IImageList mIlVideos;

    /**
     * Set under the lock when a scan starts; the loop in refreshGridViewData checks it before each
     * row.
     */
    private boolean mMediaLoading = false;//正在加载照片
    private RelativeLayout mRlNos;
    private IMediaSelector mMediaSelector;
    private MediaListAdapter.IAdapterListener mIAdapterListener;
    private IStateCallBack mStateCallBack;

    /**
     * 点击视频Item事务
     */
    public void onIImageItemClick(int position) {
        // In append mode with text shown, position 0 opens the text-picture screen with code 105
        // instead of picking an item.
        if (position == 0&&mIAdapterListener.isAppend()&&!mStateCallBack.isHideText()) {
            ExtPhotoActivity.onTextPic(getActivity(), 105);
        } else {
            if (mAdapter == null || mAdapter.getCount() <= 0)
                return;

            ImageItem item = mAdapter.getItem(position);
            // The flag is flipped before the call so the selector sees the new state. A result of
            // 2 reverts it, 0 redraws the grid, and 1 triggers onImport(true).
            item.selected = !item.selected;
            int isCan = mMediaSelector.addMediaItem(item, true);
            if (isCan == 0) {
                mAdapter.notifyDataSetChanged();
            } else if (isCan == 2) {
                item.selected = !item.selected;
            } else if (isCan == 1) {
                mMediaSelector.onImport(true);
            }
            mMediaSelector.onRefreshCount();
        }
    }

    /**
     * Loads only the given bucket; if a scan is already running, this request returns at its guard
     * without loading.
     */
    public void setDirectory(String dirId) {
        loadMedias(dirId);
    }


    public void loadMedias() {
        loadMedias(null);
    }

    private void loadMedias(String mBucketId) {
        AlbumThreadPoolUtils.getInstance().execute(() -> getMediaList(mBucketId));
    }

    private void getMediaList(String mBucketId) {
        // Check and set under one lock, so a second scan cannot start while one runs.
        synchronized (this) {
            if (mMediaLoading)
                return;
            mMediaLoading = true;
        }
        mVideoPhotos.clear();
        // Closes the list from any earlier scan before querying again.
        if (mIlVideos != null) {
            mIlVideos.close();
            mIlVideos = null;
        }

        ImageManager.ImageListParam param = ImageManager.allMedia(true, true);
        if (!TextUtils.isEmpty(mBucketId))
            param.mBucketId = mBucketId;

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // With no activity attached the query is skipped, and "complete" is still posted with
            // an empty list, so the observer shows rlNoVideos.
            mIlVideos = ImageManager.makeImageList(activity.getContentResolver(), param);
            if (mIlVideos != null) {
                refreshGridViewData();
                mIlVideos.close();
            }
        }

        // Cleared before the post, so a reload started from the observer can begin a new scan.
        synchronized (this) {
            mMediaLoading = false;
        }
        // Snapshot for the observer, taken after the loop so it holds every row that was kept.
        mPosted = new ArrayList<ImageItem>(mVideoPhotos);
        // mViewModel is assigned in onCreateView; the check skips the post when it is not yet set.
        if (mViewModel!=null)
            mViewModel.getLiveDataMedia().postValue("complete");
    }




    /**
     * 刷新图片列表数据
     */
    private void refreshGridViewData() {
        // Without a fetcher, for example when no activity was attached in onCreate, no rows are
        // read and the list stays empty.
        if (mGifVideoThumbnail == null)
            return;

        // Turns the fetcher's work back on, which onPause switched off.
        mGifVideoThumbnail.setExitTasksEarly(false);
        IImage imageCur;
        int count = mIlVideos.getCount();
        for (int i = 0; i < count && mMediaLoading; i++) {
            // A row that throws is logged and skipped, so the rest of the scan goes on.
            try {
                imageCur = mIlVideos.getImageAt(i);

            } catch (Exception e) {
                imageCur = null;
                e.printStackTrace();
            }
            if (imageCur != null && !TextUtils.isEmpty(imageCur.getDataPath())) {
                if (imageCur.isValid()) {
                    // 视频需至少10ms，且编辑模式3下不支持webm
                    if (!(imageCur instanceof IVideo)
                            || ((((IVideo) imageCur).getDuration() >= 10L)
                            && !(nFunction == 3 && VideoHelper.isWebm(imageCur.getMimeType())))) {
                        mVideoPhotos.add(new ImageItem(imageCur));

                        // The interim post happens only if row 80 itself is kept; for example,
                        // when row 80 is a 5 ms video there is no post until the scan ends.
                        if (i == 80) {
                            mPosted = new ArrayList<ImageItem>(mVideoPhotos);
                            mViewModel.getLiveDataMedia().postValue("1");
                        }
                    }
                }
            }

        }
    }
    private MediaSelectFragmentViewModel mViewModel;
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mMediaSelector = (IMediaSelector) context;
        mStateCallBack = (IStateCallBack) context;
        mIAdapterListener = (MediaListAdapter.IAdapterListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImageFetcher();
    }
    /**
     * Edit mode from the UI config, read in onCreateView; mode 3 makes the filter drop webm
     * videos.
     */
    private int nFunction;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mViewModel = new ViewModelProvider(this).get(MediaSelectFragmentViewModel.class);
        if (isPad(mContext)&&getPortrait()) {
            mRoot = inflater.inflate(R.layout.pad_video_photo_select_layout, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.video_photo_select_layout, container, false);
        }
        nFunction = SdkEntry.getSdkService().getUIConfig().getEditMode();
        rvVideosSelector = $(R.id.rvVideosSelector);
        mRlNos = $(R.id.rlNoVideos);
        // Passes true for the flag that the photo fragment takes from isHideText.
        mAdapter = new MediaListAdapters(getActivity(), mGifVideoThumbnail,true);
        mAdapter.setIAdapterListener((MediaListAdapter.IAdapterListener) getActivity());
        mAdapter.setListener(new MediaListAdapter.ClickListener() {
            @Override
            public void onAdd(int position, boolean isChecked) {
                // Unlike onIImageItemClick, position 0 gets no special handling here; every check
                // goes to the listener.
                mIAdapterListener.onAdd(mAdapter.getItem(position),isChecked);
            }
            @Override
            public void onLongView(int position, MotionEvent event, int[] location) {
                mIAdapterListener.onLongView(mAdapter.getItem(position),event,location);
            }
        });
        rvVideosSelector.setAdapter(mAdapter);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both the interim value and "complete" hide the progress bar and hand the posted copy
        // of mVideoPhotos to the adapter; no items shows rlNoVideos.
        mViewModel.getLiveDataMedia().observe(getViewLifecycleOwner(), imageItems -> {
            if (!TextUtils.isEmpty(imageItems)){
                // Null-checked because the progress bar may be missing from the inflated layout.
                View viewById = findViewById(R.id.pbProgress);
                if (viewById!=null)
                    viewById.setVisibility(View.GONE);
//                接收数据
                if (mPosted.size()>0) {
                    if (mAdapter!=null){
                        mAdapter.addAll(mPosted);
                        mRlNos.setVisibility(View.GONE);
                    }
                }else {
                    mRlNos.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void resetAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化缩略图管理器
     */
    private void initImageFetcher() {
        if (getActivity() == null)
            return;
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "video_thumbnails");
        cacheParams.setMemCacheSizePercent(0.15f); // Set memory cache to 15% of app memory
        mGifVideoThumbnail = new GalleryImageFetcher(getActivity(), getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_width),
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_height));
        mGifVideoThumbnail.setLoadingImage(R.drawable.ve_default);
        mGifVideoThumbnail.addImageCache(getActivity(), cacheParams);
    }



    /**
     * Always rescans all media, even after setDirectory chose a bucket.
     */
    public void refresh() {
        loadMedias(null);
    }
    public void cancelLoadPhotos() {
        // Ends the scan loop at its next check; the partial list is still posted as "complete".
        mMediaLoading = false;
    }

    public void onBackPressed() {
        cancelLoadPhotos();
    }




    @Override
    public void onResume() {
        super.onResume();
        if (mGifVideoThumbnail != null)
            mGifVideoThumbnail.setExitTasksEarly(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A scan stopped here is not rerun by onResume; onStart reloads only when mVideoPhotos is
        // empty.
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
        // When items are already held, they go straight to the adapter and no scan runs.
        if (mVideoPhotos.size()>0) {
            mAdapter.addAll(mVideoPhotos);
        }else {
            loadMedias(null);
        }
    }

    /**
     * Fragment的onDestroyView()方法只用于销毁与Fragment有关的资源，而不会影响到Activity中的。
     * 一般，可以在onDestroyView()方法中执行额外的清理工作，避免引起内存泄露。
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a running scan once the view is gone, since the observer tied to it no longer
        // receives values.
        mMediaLoading = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the media list in case a scan left it open, then releases the adapter and the
        // thumbnail cache.
        if (mIlVideos != null) {
            mIlVideos.close();
            mIlVideos = null;
        }
        if (mAdapter != null) {
            mAdapter.recycle();
        }

        if (mGifVideoThumbnail != null) {
            mGifVideoThumbnail.cleanUpCache();
            mGifVideoThumbnail = null;
        }
    }

}
