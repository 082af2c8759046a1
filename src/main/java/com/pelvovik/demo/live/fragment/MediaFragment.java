/*
 * Lets the user choose background media for a live room, either from categorised online lists or
 * from the device's media picker. Categories load through SortModelEx from the type and data URLs
 * in the arguments. Their result fills mISortApiList, from which a DataPageAdapter is built for a
 * ViewPager2 that is kept in step with a horizontal tab list. A tapped online item is published as
 * a one-element media list if its local file exists. A file picked on the device is instead fitted
 * to the preview aspect and sent to the crop screen, and the cropped copy is published, muted,
 * through the same activity-scoped view model.
 */
package com.pelvovik.demo.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.contracts.CropMediaContract;
import com.pelvovik.demo.live.LiveRoomViewModel;
import com.pelvovik.demo.live.MediaInfo;
import com.pelvovik.demo.live.adapter.DataPageAdapter;
import com.pelvovik.fragment.recorder.OnRecorderFragmentListener;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

//选择媒体
public class MediaFragment extends BaseFragment {

    /**
     * Request code used by both ways of opening the media picker and checked in onActivityResult.
     */
    public static final int CODE_FOR_ADD_MEDIA = 0x258;

    private LiveRoomViewModel mViewModel;
    private OnRecorderFragmentListener mListener;
    private SortModelEx mMediaModel;
    private RecyclerView mRvSortMedia;
    private SortAdapter mSortAdapter;
    private DataPageAdapter mPageAdapter;
    /**
     * Category list shared by the tab adapter and the page adapter. Each load clears and refills
     * it, starting with an entry whose id is "0".
     */
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();
    private CustomLoadingView mLoadingView;
    private ViewPager2 mViewPager;
    /**
     * Index of the page last selected; it is restored when the pager is rebuilt.
     */
    private int mCurFragmentItem = 0;
    private String mTypeUrl;
    private String mDataUrl;
    private TextView mIvLocalAdd;
    private ActivityResultLauncher<CropMediaContract.Param> mCropLauncher;
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;
    /**
     * Copy of the picked media, taken before any geometry is set on the original; the crop result
     * is applied to it.
     */
    private MediaObject mCropMedia;

    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";

    /**
     * Both URLs must be non-empty for categories to load; otherwise initSort shows an error in the
     * loading view instead.
     */
    public static MediaFragment newInstance(String typeUrl, String dataUrl) {
        MediaFragment fragment = new MediaFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, typeUrl);
        bundle.putString(DATA_URL, dataUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement OnRecorderFragmentListener, or this cast throws
        // ClassCastException.
        mListener = (OnRecorderFragmentListener) context;
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    @Override
    public void initView(View rootView) {
        // The launcher is registered here, during view setup, because result launchers must be
        // registered before the fragment is started. A null result leaves the current selection
        // unchanged.
        mCropLauncher = registerForActivityResult(new CropMediaContract(), result -> {
            if(result != null){
                mPageAdapter.clearSelected();
                // The copy taken before the crop takes the geometry the crop screen returns.
                mCropMedia.setShowRectF(result.show);
                mCropMedia.setClipRectF(result.crop);
                mCropMedia.setShowAngle(result.angle);
                mCropMedia.setFlipType(result.mFlipType);
                onSelected(mCropMedia);
            }
        });
        $(R.id.iv_sure).setOnClickListener(v -> onBackPressed());
        // The view model is scoped to the activity, so the media list set here is shared with
        // other users of the same activity's LiveRoomViewModel.
        mViewModel = new ViewModelProvider(requireActivity()).get(LiveRoomViewModel.class);
        initView();
        init();
    }

    private void init() {
        initSort();
    }

    private void initView() {
        mIvLocalAdd = $(R.id.ivLocalAdd);
        // Opens the device media picker; its result arrives in onActivityResult under
        // CODE_FOR_ADD_MEDIA.
        mIvLocalAdd.setOnClickListener(view -> {
            SelectMediaActivity.addCollage(getContext(), CODE_FOR_ADD_MEDIA);
        });
        mRvSortMedia = $(R.id.mediaSort);
        mViewPager = $(R.id.viewpager);
        mLoadingView = $(R.id.loading);
        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                // A retry is only possible once the model exists. Returning false signals that
                // nothing was reloaded, as when the URLs were empty.
                if (mMediaModel != null) {
                    mMediaModel.getApiSort();
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
    }

    private void initSort() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvSortMedia.setLayoutManager(layoutManager);
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mRvSortMedia.setAdapter(mSortAdapter);
        // The tab adapter is handed the category list while it is still empty; loading fills it
        // later.
        mSortAdapter.addAll(mISortApiList, 1);
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, data) -> {
            // The current page is only moved when the tab differs. setChecked receives the old
            // index, read before the page change callback updates mCurFragmentItem.
            int oldItem = mCurFragmentItem;
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position, true);
            }
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(oldItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
        });

        // Categories load only when both URLs are present, and the pager is built from the
        // callback rather than here.
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            mMediaModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "bg_matting", new SortModel.SortCallBack() {
                @Override
                public void onFailed(String msg) {
                    // On failure only the id "0" entry remains, so the pager still shows one page.
                    mISortApiList.clear();
                    mISortApiList.add(new ISortApi("0", "全部"));
                    initPager();
                }

                @Override
                public void onSort(ArrayList<ISortApi> sorts) {
                    mISortApiList.clear();
                    mISortApiList.add(new ISortApi("0", "全部"));
                    if (sorts != null && sorts.size() > 0) {
                        mISortApiList.addAll(sorts);
                    }
                    if (mISortApiList.size() <= 0) {
                        onFailed(getString(R.string.data_null));
                    } else {
                        initPager();
                    }
                }
            });
            mMediaModel.getApiSort();
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        }
    }

    private void initPager() {
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            mPageAdapter = new DataPageAdapter(activity, mISortApiList, mDataUrl, new MediaItemFragment.OnSelectionListener() {
                @Override
                public void onSuccess(String msg) {
                    if (TextUtils.isEmpty(msg)) {
                        mLoadingView.setVisibility(View.GONE);
                    } else {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.loadError(msg, false);
                    }
                }

                @Override
                public void onItemClick(int position, Object item, ISortApi apiSort) {
                    if (item instanceof MediaInfo) {
                        MediaInfo media = (MediaInfo) item;
                        // An item is used only if its file already exists at the local path;
                        // otherwise the device picker opens instead.
                        if (FileUtils.isExist(media.getLocalPath())) {
                            onSelected(media.getLocalPath());
                        } else {
                            SelectMediaActivity.addCollage(getContext(), CODE_FOR_ADD_MEDIA);
                        }
                    }
                }
            });
            mViewPager.setAdapter(mPageAdapter);
            mViewPager.setCurrentItem(mCurFragmentItem, false);
            // Keeps every category page alive, so switching tabs does not recreate them.
            mViewPager.setOffscreenPageLimit(mISortApiList.size());
            // The previous callback is removed so that rebuilding the pager does not stack several
            // callbacks.
            if (mPageChangeCallback != null) {
                mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
            }
            mViewPager.registerOnPageChangeCallback(mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    mCurFragmentItem = position;
                    mSortAdapter.setCurrent(mISortApiList.get(position).getId());
                    // From the third tab on, the tab list scrolls one past the selection so the
                    // next tab stays visible: page 3 scrolls to tab 4, while page 1 scrolls to tab
                    // 1.
                    if (position <= 1) {
                        mRvSortMedia.scrollToPosition(position);
                    } else {
                        mRvSortMedia.scrollToPosition(position + 1);
                    }
                    mPageAdapter.scrollToPositionLast(position - 1);
                    mPageAdapter.scrollToPositionBegin(position + 1);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }
            });
        }
    }

    private void onSelected(String media) {
        // A path that MediaObject rejects is only logged, and the media list in the view model is
        // left unchanged.
        try {
            MediaObject mediaObject = new MediaObject(media);
            List<MediaObject> medias = new ArrayList<>();
            medias.add(mediaObject);
            mViewModel.setMediaList(medias);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    private void onSelected(MediaObject media) {
        List<MediaObject> mediaObjects = new ArrayList<>();
        // Media that went through cropping is muted before being published as a one-element list.
        media.setAudioMute(true);
        mediaObjects.add(media);
        mViewModel.setMediaList(mediaObjects);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_FOR_ADD_MEDIA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Only the first returned path is used.
                ArrayList<String> medias = data.getStringArrayListExtra("album_result");
                if (medias != null && medias.size() > 0) {
                    //带入裁剪
                    try {
                        float previewAsp = mViewModel.getPreviewAsp();
                        MediaObject media = new MediaObject(requireContext(), medias.get(0));
                        // The copy is taken before the show and clip rectangles are set, so only
                        // the media sent as the crop screen's source carries this initial
                        // geometry.
                        this.mCropMedia = media.copy();

                        //根据预览比例设置裁剪逻辑
                        RectF rectF = new RectF();
                        // Fits the media into a 1080-wide frame whose height follows the preview
                        // aspect: with previewAsp 0.5625 the frame is 1080x1920, and the crop
                        // parameter's size becomes 100x177.
                        MiscUtils.fixShowRectFByExpanding(media.getWidth() * 1.0f / media.getHeight(), 1080, (int) (1080.0f / previewAsp), rectF);
                        media.setShowRectF(rectF);

                        Rect rect = new Rect();
                        MiscUtils.fixClipRect(previewAsp, media.getWidth(), media.getHeight(), rect);
                        media.setClipRect(rect);

                        //put object copy
                        mCropLauncher.launch(new CropMediaContract.Param(mCropMedia, -1, media, mViewModel.getPreviewAsp(), 100, (int) (100 / previewAsp)));
                    } catch (InvalidArgumentException e) {
                        // As in the path variant, a failure here is only logged.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_room_media;
    }

    /**
     * Confirms the choice through the host listener and returns 0 whether or not a listener is
     * attached.
     */
    @Override
    public int onBackPressed() {
        if (mListener != null) {
            mListener.onSure();
        }
        return 0;
    }
}
