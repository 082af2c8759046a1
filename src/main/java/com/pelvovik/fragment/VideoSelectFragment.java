/*
 * Lists device videos in a selectable grid. loadMedias runs rebakeVideos on a pool thread, which
 * queries ImageManager, filters entries into mVideos, copies them into mPosted and posts a string
 * to the view model's LiveData. The observer set up in onViewCreated then fills the adapter from
 * mPosted on the main thread. Taps and long presses go to the hosting activity, which onAttach
 * casts to three listener interfaces. mMediaLoading blocks overlapping scans, and onPause,
 * onBackPressed and onDestroyView clear it to stop a scan that is running.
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

public class VideoSelectFragment extends BaseV4Fragment {
    private IMediaSelector mMediaSelector;
    private IStateCallBack mStateCallBack;
    private MediaListAdapter.IAdapterListener mIAdapterListener;
    private MediaSelectFragmentViewModel mViewModel;
    private RecyclerView mVideosSelector;
    private MediaListAdapters mAdapter;
    private IImageList mIlVideos;// 视频列表
    private GalleryImageFetcher mGifVideoThumbnail;// 获取视频缩略图
    private ArrayList<ImageItem> mVideos = new ArrayList<>();
    // Copy of mVideos taken by the scan thread before each post; the observer reads this one.
    private volatile ArrayList<ImageItem> mPosted = new ArrayList<>();
    private int nFunction;//特殊功能

    private RelativeLayout mRlNoVideos;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must implement IMediaSelector, IStateCallBack and
        // MediaListAdapter.IAdapterListener, or these casts throw ClassCastException.
        mMediaSelector = (IMediaSelector) context;
        mStateCallBack = (IStateCallBack) context;
        mIAdapterListener=(MediaListAdapter.IAdapterListener)context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetcher is built here so it already exists when onCreateView hands it to the
        // adapter; with no activity it stays null and every later rebakeVideos call returns at
        // once.
        initImageFetcher();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewModel = new ViewModelProvider(this).get(MediaSelectFragmentViewModel.class);
        nFunction = SdkEntry.getSdkService().getUIConfig().getEditMode();
        // The pad layout is used only when isPad and getPortrait are both true.
        if (isPad(mContext) && getPortrait())
            mRoot = inflater.inflate(R.layout.pad_video_select_layout, container, false);
        else
            mRoot = inflater.inflate(R.layout.video_select_layout, container, false);
        mVideosSelector = $(R.id.rvVideosSelector);
        mRlNoVideos = $(R.id.rlNoVideos);
        mAdapter = new MediaListAdapters(getActivity(), mGifVideoThumbnail,mStateCallBack.isHideText());

        mAdapter.setIAdapterListener((MediaListAdapter.IAdapterListener) getActivity());
        mAdapter.setListener(new MediaListAdapter.ClickListener() {
            @Override
            public void onAdd(int position,boolean isCheck) {
                // When isAppend is true and text is not hidden, position 0 is the text-picture
                // entry: it opens ExtPhotoActivity with request code 105 instead of passing an
                // item on.
                if(position==0&&mIAdapterListener.isAppend()&&!mStateCallBack.isHideText()){
                    ExtPhotoActivity.onTextPic(getActivity(), 105);
                }else{
                    mIAdapterListener.onAdd(mAdapter.getItem(position),isCheck);
                }

            }

            @Override
            public void onLongView(int position, MotionEvent event, int[] location) {
                mIAdapterListener.onLongView(mAdapter.getItem(position), event,location);
            }
        });
        mVideosSelector.setAdapter(mAdapter);

        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewModel.getLiveDataMedia().observe(getViewLifecycleOwner(), result -> {
            // Runs for both "page" and "success" posts; it reads the mPosted copy rather than
            // mVideos, which the scan thread may still be changing.
            if (!TextUtils.isEmpty(result) && mAdapter != null) {
                mAdapter.addAll(mPosted);

                findViewById(R.id.pbProgress).setVisibility(View.GONE);

                mRlNoVideos.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    public void resetAdapter() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    private void initImageFetcher() {
        if (getActivity() == null) {
            return;
        }
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "video_thumbnails");
        // The memory cache gets the fraction 0.1 passed to setMemCacheSizePercent, with thumbnails
        // sized to one grid cell.
        cacheParams.setMemCacheSizePercent(0.1f);
        mGifVideoThumbnail = new GalleryImageFetcher(getActivity(),
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_width),
                getResources().getDimensionPixelSize(R.dimen.video_list_grid_item_height));
        mGifVideoThumbnail.setLoadingImage(R.drawable.ve_default);
        mGifVideoThumbnail.addImageCache(getActivity(), cacheParams);
    }


    /**
     * 单击选择信息
     *
     * @param index
     */
    public void onIImageItemClick(int index) {
        // Mirrors the adapter's onAdd check, so index 0 opens the text-picture screen under the
        // same conditions.
        if(index==0&&mIAdapterListener.isAppend()&&!mStateCallBack.isHideText()){
            ExtPhotoActivity.onTextPic(getActivity(), 105);
        }else{
            if (mAdapter != null && mAdapter.getCount() > 0) {
                ImageItem item = mAdapter.getItem(index);
                // The flag is toggled before asking the selector: result 0 redraws the grid, 2
                // undoes the toggle, 1 calls onImport(true); the count is refreshed whatever the
                // result.
                item.selected = !item.selected;
                int code = mMediaSelector.addMediaItem(item, true);
                if (code == 0) {
                    mAdapter.notifyDataSetChanged();
                } else if (code == 2) {
                    item.selected = !item.selected;
                } else if (code == 1) {
                    mMediaSelector.onImport(true);
                }
                mMediaSelector.onRefreshCount();
            }
        }
    }

    /**
     * 加载视频
     */
    public void loadMedias() {
        loadMedias(null);
    }

    /**
     * 加载某个目录下的视频数据
     *
     * @param bucketId
     */
    public void loadMedias(String bucketId) {
        // The scan runs off the main thread; results reach the UI only through the LiveData post.
        AlbumThreadPoolUtils.getInstance().execute(() -> rebakeVideos(bucketId));
    }

    private boolean mMediaLoading = false;
    private volatile boolean mVideosComplete = false;

    private void rebakeVideos(String bucketId) {
        if (mGifVideoThumbnail == null) {
            return;
        }
        // The check and set happen under one lock so only one scan runs at a time; a call made
        // during a scan returns at once and its bucketId is dropped.
        synchronized (this) {
            if (mMediaLoading) {
                return;
            }
            mMediaLoading = true;
        }
        // Closes any list left open by an earlier scan before a new query.
        if (mIlVideos != null) {
            mIlVideos.close();
            mIlVideos = null;
        }
        // Remembers the bucket so refresh() rescans the same folder.
        tmpDirId = TextUtils.isEmpty(bucketId) ? "" : bucketId;
        final ImageManager.ImageListParam mParam = ImageManager.allVideos(true, true);
        if (!TextUtils.isEmpty(bucketId)) {
            mParam.mBucketId = bucketId;
        }
        FragmentActivity mActivity = getActivity();
        if (mActivity != null) {
            mIlVideos = ImageManager.makeImageList(mActivity.getContentResolver(), mParam);
        }
        // The list is null when the activity is gone; then nothing is posted and the progress bar
        // stays visible.
        if (mIlVideos != null) {
            refreshGridViewData();
            mIlVideos.close();
        }
        synchronized (this) {
            mMediaLoading = false;
        }
    }

    private void refreshGridViewData() {
        if (mGifVideoThumbnail == null) {
            return;
        }
        mVideos.clear();
        mVideosComplete = false;
        mGifVideoThumbnail.setExitTasksEarly(false);
        int videoCount = mIlVideos.getCount();
        for (int i = 0; i < videoCount; ++i) {
            // cancelLoadPhotos or onDestroyView clears mMediaLoading, which ends the loop early.
            if (!mMediaLoading) {
                break;
            }
            IImage image = null;
            try {
                image = mIlVideos.getImageAt(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null == image) {
                continue;
            }
            // Skips entries that have no path, are invalid, have an id of 0 or below, or whose
            // IVideo duration is below 10.
            if (TextUtils.isEmpty(image.getDataPath()) ||
                    !image.isValid() ||
                    0 >= image.getId() ||
                    ((IVideo) image).getDuration() < 10) {
                continue;
            }

            // Edit mode 3 leaves out webm videos.
            if (nFunction==3&&VideoHelper.isWebm(image.getMimeType())){
                continue;
            }
            mVideos.add(new ImageItem(image));
            // i is the raw list index, so skipped entries still count: the first page is posted
            // when entry 80 is reached and kept. If that entry is filtered out, no page is posted
            // and the grid fills only at the end.
            if (i == 80) {
                mPosted = new ArrayList<>(mVideos);
                mViewModel.getLiveDataMedia().postValue("page");
            }
        }
        // The list counts as complete only if the loop was not cancelled; after a cancel this is
        // false, so onStart scans again.
        mVideosComplete = mMediaLoading;
        // A fresh copy is posted so the observer never reads a list that a later scan clears.
        mPosted = new ArrayList<>(mVideos);
        mViewModel.getLiveDataMedia().postValue("success");
    }
    private String tmpDirId="";
    public void setDirectory(String tmpDirId){
        this.tmpDirId=tmpDirId;
        loadMedias(tmpDirId);
    }
    public void refresh(){
        // A stored bucket is rescanned through setDirectory; otherwise every video is loaded.
        if(!TextUtils.isEmpty(tmpDirId)){
            setDirectory(tmpDirId);
        }else{
            loadMedias();
        }
    }

    public void cancelLoadPhotos() {
        mMediaLoading = false;
    }

    public void onBackPressed() {
        cancelLoadPhotos();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGifVideoThumbnail != null) {
            mGifVideoThumbnail.setExitTasksEarly(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops an unfinished scan, so its partial list is never marked complete.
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
        // Coming back to the screen reuses a fully scanned list instead of scanning again.
        if (mVideosComplete && mVideos.size() > 0) {
            mAdapter.addAll(mVideos);
        }else{
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMediaLoading = false;
    }

    @Override
    public void onDestroy() {
        // Releases the video list, adapter resources and thumbnail cache when the fragment is
        // destroyed.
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
        super.onDestroy();
    }


}
