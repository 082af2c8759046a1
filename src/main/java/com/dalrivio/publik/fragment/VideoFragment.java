/*
 * Shows a RecyclerView grid of gallery items supplied by a GalleryPersenter and forwards each
 * tapped ImageItem to the callback set through setCallBack. onCreateView builds the thumbnail
 * fetcher once, lets the base class create the view, then asks the presenter for data. Results
 * arrive in onSuccess, which closes the loading dialog opened by showLoading and appends the list
 * to the adapter. The fetcher is shared with the adapter, switched by onResume and onPause, and
 * released in onDestroy.
 */
package com.dalrivio.publik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.cache.ImageCache;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.GalleryAdapter;
import com.dalrivio.publik.base.BaseMvpFragment;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.model.ImageItem;
import com.dalrivio.publik.mvp.persenter.GalleryPersenter;
import com.dalrivio.publik.mvp.view.IGalleryView;
import com.dalrivio.publik.utils.SysAlertDialog;

import java.util.List;

public class VideoFragment extends BaseMvpFragment<GalleryPersenter<IGalleryView>> implements IGalleryView {

    private GalleryFragment.ICallBack mCallBack;

    private RecyclerView mRecyclerView;
    private GalleryAdapter mAdapter;
    private GalleryImageFetcher mGifVideoThumbnail;


    public static VideoFragment newInstance() {
        Bundle args = new Bundle();
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class
        // runs its own onCreate.
        TAG = "VideoFragment";
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vepub_fragment_media_layout;
    }

    @Override
    public GalleryPersenter<IGalleryView> initPersenter() {
        return new GalleryPersenter<>(getContext());
    }

    /**
     * Thumbnails are decoded at the grid item width and height from the dimens, with the default
     * drawable shown until each one loads; the cache name is the same one the other selection
     * fragments use.
     */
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fetcher must exist before initView hands it to the GalleryAdapter; the null check
        // keeps the fetcher from an earlier view when the view is created again.
        if (mGifVideoThumbnail == null) {
            initImageFetcher();
        }
        super.onCreateView(inflater, container, savedInstanceState);
        // Data is requested only after the view is built, because onSuccess writes straight into
        // mAdapter.
        mPresenter.initData(true);
        return mRoot;
    }

    @Override
    public void initView(View view) {
        mRecyclerView = $(R.id.recyclerView);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new GalleryAdapter(getContext(), true, mGifVideoThumbnail);
        mAdapter.setOnItemClickListener((OnItemClickListener<ImageItem>) (position, item) -> {
            // Taps are dropped while no callback has been set.
            if (mCallBack != null) {
                mCallBack.onItem(item);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setCallBack(GalleryFragment.ICallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void onSuccess(List<ImageItem> list) {
        SysAlertDialog.cancelLoadingDialog();
        mAdapter.addAll(true, list);
    }

    @Override
    public void showLoading() {
        SysAlertDialog.showLoadingDialog(getContext(), R.string.isloading);
    }

    @Override
    public void onResume() {
        super.onResume();
        mGifVideoThumbnail.setExitTasksEarly(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen clears the pause flag and sets exit-early; onResume clears exit-early
        // again so loading can go on.
        mGifVideoThumbnail.setPauseWork(false);
        mGifVideoThumbnail.setExitTasksEarly(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // View references are dropped here; the null check on the fetcher keeps a second call from
        // failing once it has been released.
        mRoot = null;
        mRecyclerView = null;
        mAdapter = null;
        if (mGifVideoThumbnail != null) {
            mGifVideoThumbnail.cleanUpCache();
            mGifVideoThumbnail = null;
        }
    }
}
