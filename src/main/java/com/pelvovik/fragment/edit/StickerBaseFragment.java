/*
 * Abstract fragment that lets the user pick a sticker category and style, then creates or updates
 * a StickerInfo on the video editor through VideoHandlerListener. onAttach reads the resource URLs
 * and the listener, and onCreateView registers the album and clip launchers and LiveData observers
 * before initView and init, which loads the category list. When categories arrive, initPager
 * builds one page per category, and picking an item runs albumSticker or onStyleItem, which both
 * go through startEdit, addSticker and bindLiteList. The pages, the category strip and the
 * selection share mCurrentInfo, mCurFragmentItem, mCheckPosition, mCurrentID and mCheckID.
 * onBackPressed commits or discards the pending sticker and resets that state.
 */
package com.pelvovik.fragment.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.contracts.ClipImageContract;
import com.pelvovik.contracts.SelectMediaContract;
import com.pelvovik.database.LocalStickerData;
import com.pelvovik.fragment.edit.vm.StickerViewModel;
import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.listener.BindCallback;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.CollectUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.net.StickerUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.utils.Log;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸基类
 */
public abstract class StickerBaseFragment extends BaseFragment {
    /**
     * Index of the shown pager page, which is also the index of its category in mSortAdapter; the
     * category click listener and the page change callback both write it so the two stay in step.
     */
    protected int mCurFragmentItem = 1;
    /**
     * Passed unchanged to the EditDataPageAdapter constructor in initPager.
     */
    protected int count = 4;
    /**
     * Argument key read in onAttach; when true, the listener is not taken from the host context,
     * and startEdit also opens the drag handler on the new sticker.
     */
    public static final String MODE_COVER = "mode_cover";
    public static final String STICKER_IMAGE = "sticker_image";
    /**
     * Category list URL for mViewModel.loadSort; init shows the url_null error unless both this
     * and mDataUrl are non-empty.
     */
    private String mTypeUrl;
    /**
     * Style data URL handed to every page through EditDataPageAdapter.
     */
    private String mDataUrl;
    public EditDataPageAdapter mPageAdapter;
    private RecyclerView mRvStickerSort;
    protected VideoHandlerListener mListener;
    private SortAdapter mSortAdapter;
    private CustomLoadingView mLoadingView;
    private ViewPager2 mViewPager;
    private StickerViewModel mViewModel;
    /**
     * mCheckID is the category id of the last checked style, used to clear the old check when a
     * pick lands in another category; mCurrentID is the category id of the current page or pick.
     */
    private String mCheckID, mCurrentID;
    //选中的序号
    protected int mCheckPosition;
    /**
     * Sticker being added or edited; null when nothing is pending, and set back to null by
     * onBackPressed and deleteSticker.
     */
    protected StickerInfo mCurrentInfo;

    /**
     * Set by onEditSticker and cleared when startEdit creates a new sticker; when true, startEdit
     * keeps the existing scale and onBackPressed does not delete the sticker.
     */
    protected boolean mEdit = false;
    /**
     * Set once a downloaded style has been applied; onBackPressed deletes a new sticker whose flag
     * is still false.
     */
    protected boolean mIsAddSuccess = false;
    /**
     * Edit-mode marker; when true, startEdit always takes the update branch, even on a tablet.
     */
    protected boolean mIsEdit = false;
    protected EditDragHandler mDragHandler;
    //是否为平板编辑
    protected boolean isPad = false;
    //是否为封面贴纸
    protected boolean isCoverSticker = false;
    //是否属于修改
    protected boolean isRevise = false;
    /**
     * Only read together with isPad, to hide the bottom menu in onCreateView.
     */
    private boolean isPadCover = false;

    /**
     * 分类是否使用图标
     *
     * @return 是否使用图标
     */
    public abstract boolean enableUseIcon();

    /**
     * 获取布局文件
     *
     * @return 布局文件
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 预设分类
     */
    protected abstract ArrayList<ISortApi> preSortList();

    /**
     * 获取时间线
     */
    protected abstract int[] getItemLine();

    /**
     * The listener must come through here in cover mode or when the fragment has no arguments,
     * because onAttach only casts the context otherwise.
     */
    public void setListener(VideoHandlerListener listener) {
        this.mListener = listener;
    }

    public void setPadCover() {
        isPadCover = true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Without arguments, both URLs stay null and init shows the url_null error instead of
        // loading.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            UIConfiguration configuration = SdkEntry.getSdkService().getUIConfig();
            mTypeUrl = configuration.mResTypeUrl;
            mDataUrl = configuration.stickerUrl;
            isCoverSticker = bundle.getBoolean(MODE_COVER);
            if (!isCoverSticker) {
                mListener = (VideoHandlerListener) context;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewModel = new ViewModelProvider(this).get(StickerViewModel.class);
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        mRoot = inflater.inflate(getLayoutId(), container, false);
        // A clipped image becomes a sticker after a 100 ms delay. If the first category is the
        // collect category, the new style is added to the collection, and the collect page is
        // refreshed when it is the current page (index 0).
        mImageClipLauncher = registerForActivityResult(new ClipImageContract(), path ->
                mRoot.postDelayed(() -> {
                    StyleInfo info = albumSticker(path);
                    if (mSortAdapter.getItemCount() > 0) {
                        String key = mSortAdapter.get(0).getId();
                        if ("_collect_id".equals(key)) {
                            if (info != null)
                                CollectUtils.collectSticker(info);
                            if (mCurFragmentItem == 0) {
                                mPageAdapter.collectRefresh(mCurFragmentItem, mCurrentInfo != null ? mCurrentInfo.getIcon() : key);
                            }
                        }
                    }
                }, 100));

        // Only the first selected path is used. Motion images and videos become stickers directly,
        // while still images go through the clip launcher first. A path that MediaObject rejects
        // is logged and ignored.
        mAlbumLauncher = registerForActivityResult(new SelectMediaContract(),
                paths -> {
                    if (paths != null && paths.size() > 0) {
                        String path = paths.get(0);
                        try {
                            MediaObject object = new MediaObject(path);
                            if (object.isMotionImage() || object.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                                mRoot.postDelayed(() -> {
                                    albumSticker(path);
                                }, 100);
                            } else {
                                mImageClipLauncher.launch(path);
                            }
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                });

        $(R.id.sort_none).setOnClickListener(v -> onLocalSticker());
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_sticker);
        // Preset categories are placed ahead of the fetched ones, and startPos tells the adapter
        // where the fetched part begins; for example, 2 presets plus 5 fetched items give 7
        // entries with startPos 2. An empty fetch posts data_null and leaves the pager unbuilt.
        mViewModel.getLiveSortData().observe(getViewLifecycleOwner(), sortInfos -> {
            if (sortInfos != null) {
                ArrayList<ISortApi> list = preSortList();
                int startPos = list.size();
                list.addAll(sortInfos);
                mSortAdapter.addAll(list, startPos);
                if (sortInfos.isEmpty()) {
                    mViewModel.getLiveSortDataMsg().postValue(getString(R.string.data_null));
                } else {
                    mCurFragmentItem = getStartPage(mSortAdapter.getISortApis());
                    initPager();
                }
            }
        });
        // Any non-empty message turns the loading view into its error state; its reload callback
        // in initView requests the list again.
        mViewModel.getLiveSortDataMsg().observe(getViewLifecycleOwner(), s -> {
            if (!TextUtils.isEmpty(s)) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.loadError(s);
            }
        });
        // initView must run first, because init uses mRvStickerSort and mLoadingView.
        initView();
        init();
        if (isPad) {// 平板封面模式隐藏底部栏
            if (isPadCover) {
                $(R.id.menu_bottom).setVisibility(View.GONE);
            }
        }
        return mRoot;
    }

    public void onLocalSticker() {
        // The chosen media is delivered to the mAlbumLauncher callback registered in onCreateView.
        mAlbumLauncher.launch(new SelectMediaContract.IParam(2, false));
    }

    private ActivityResultLauncher mAlbumLauncher;

    /**
     * 本地媒体转为贴纸
     */
    public StyleInfo albumSticker(String path) {
        try {
            MediaObject object = new MediaObject(getContext(), path);
            StyleInfo info = StickerUtils.getInstance().media2Sticker(getContext(),
                    object, new File(PathUtils.getStickerPath()));
            info.icon = path;
            StickerUtils.getInstance().putStyleInfo(info);
            LocalStickerData.getInstance().replace(info);
            mListener.onVideoPause();
            startEdit(info);
            //清除选中 缓存ID 跟位置
            mPageAdapter.setPosition(mCurrentID, mCheckPosition = -1);
            if (mDragHandler != null) {
                mDragHandler.onGetPosition(mListener.getCurrentPosition());
            }
            if (mDragHandler != null) {
                mDragHandler.editStickerInfo(mCurrentInfo);
            }
            return info;
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    private ActivityResultLauncher<String> mImageClipLauncher;

    /**
     * The receiver registered here is unregistered in onDestroy.
     */
    private void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("Sticker_download_success");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, filter);
        mRvStickerSort.setLayoutManager(new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false, isPad));
        mSortAdapter = new SortAdapter(mContext, Glide.with(this), true, false);
        mSortAdapter.setUseIcon(enableUseIcon());
        mRvStickerSort.setAdapter(mSortAdapter);
        mSortAdapter.setPoint();
        // A category tap moves the pager without waiting for its callback, scrolls that page back
        // to its first item, and refreshes it if it is the collect category.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, id) -> {
            mCurrentID = id;
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position, true);
            }
            if (mPageAdapter != null) {
                mPageAdapter.scrollToPosition(position, 0);
            }

            mCurFragmentItem = position;
            if ("_collect_id".equals(mSortAdapter.getItem().getId())) {
                mPageAdapter.collectRefresh(mCurFragmentItem, mCurrentInfo != null ? mCurrentInfo.getIcon() : mSortAdapter.getItem().getId());
            }
        });
        // Both URLs are needed: the type URL loads categories here, and the data URL feeds the
        // pages.
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            mViewModel.loadSort(getContext(), mTypeUrl);
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        }
    }

    private void initView() {
        mRvStickerSort = (RecyclerView) $(R.id.sticker_sort);
        mViewPager = (ViewPager2) $(R.id.viewpager);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        // reloadLoading returns true only when a new category request was actually started.
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                if (mViewModel != null) {
                    mViewModel.loadSort(getContext(), mTypeUrl);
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

    /**
     * Rebuilds the page adapter on every call, recycling the previous one first. When a sticker is
     * being edited, the pager opens on that sticker's category; a negative checked index falls
     * back to page 0.
     */
    private void initPager() {
        mRvStickerSort.setVisibility(mSortAdapter.getItemCount() <= 0 ? View.GONE : View.VISIBLE);
        if (mPageAdapter != null) mPageAdapter.recycler();
        if (mCurrentInfo != null) {
            mSortAdapter.setCurrent(mCurrentInfo.getCategory());
            mCurFragmentItem = mSortAdapter.getChecked();
        }
        if (mCurFragmentItem < 0) mCurFragmentItem = 0;
        mPageAdapter = new EditDataPageAdapter(this, mSortAdapter.getISortApis(),
                mDataUrl, "stickers", false, count, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onItemClick(int checkPosition, Object object, ISortApi mCurrent) {
                // A call with a negative position and a null object is a signal to refresh the
                // collect page, not a pick.
                if (checkPosition < 0 && object == null) {
                    //特殊情况 刷新收藏
                    if ("_collect_id".equals(mSortAdapter.getItem().getId()))
                        mPageAdapter.collectRefresh(mCurFragmentItem, mCurrentInfo != null ? mCurrentInfo.getIcon() : mSortAdapter.getItem().getId());
                    return;
                }
                // An existing sticker is checked at its own start time, and a new one at the
                // playhead; if isCanAdd refuses that time, the pick is ignored.
                int time = mCurrentInfo != null ? mCurrentInfo.getStart() : mListener.getCurrentPosition();
                if (mListener.isCanAdd(time)) {
                    // Picking in a different category than the last check first clears the old
                    // category's check mark.
                    if (mCheckID != null && !TextUtils.equals(mCheckID, mCurrent.getId())) {
                        mPageAdapter.clearLastCheck(mCheckID);
                    }
                    mCurrentID = mCurrent.getId();
                    mCheckID = mCurrentID;
                    mCheckPosition = checkPosition;
                    StyleInfo info = (StyleInfo) object;
                    //本地动图
                    if (info.isLocal()) {
                        albumSticker(info.mlocalpath);
                    } else {
                        onStyleItem();
                    }
                }
            }

            @Override
            public void onData(int position, ArrayList object) {
                // Only the current page's data matters here. It hides the loading view and, if the
                // edited sticker belongs to this category, re-checks the sticker's resource so the
                // grid shows it selected.
                if (position == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentID = mSortAdapter.get(position).getId();
                    if (mCurrentInfo != null) {
                        if (mCurrentInfo.getCategory().equals(mCurrentID)) {
                            mCheckID = mCurrentInfo.getCategory();
                            mSortAdapter.setCurrent(mCurrentInfo.getCategory());
                            int checkPosition = mSortAdapter.getChecked();
                            if (checkPosition >= 0) {
                                mPageAdapter.setChecked(mCurFragmentItem, checkPosition);
                                mCurFragmentItem = checkPosition;
                                mRvStickerSort.smoothScrollToPosition(mCurFragmentItem);
                            }
                            mViewPager.setCurrentItem(mCurFragmentItem, false);
                            mPageAdapter.setPosition(mCurFragmentItem, mCurrentInfo.getResourceId());
                            //防止贴纸选中状态错误
                            mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mCurrentInfo.getResourceId());
                        }
                    }
                }
            }
        });
        // The page change callback keeps the category strip, mCurrentID and mCurFragmentItem
        // aligned with swipes.
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                mCurrentID = mSortAdapter.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);
                mRvStickerSort.smoothScrollToPosition(position);
                if ("_collect_id".equals(mSortAdapter.getItem().getId())) {
                    mPageAdapter.collectRefresh(mCurFragmentItem, mCurrentInfo != null ? mCurrentInfo.getIcon() : mSortAdapter.getItem().getId());
                }
            }
        });
    }

    /**
     * Stops restoreSelect from running twice between onEditSticker and onHiddenChanged; cleared in
     * onBackPressed.
     */
    private boolean isRestoreSelect = false;

    /**
     * With a sticker being edited, restores its category and checked item. Without one, it goes to
     * the start page: index 2 when the first two categories are history and collect, otherwise
     * index 1. Item selection is cleared with -1.
     */
    private void restoreSelect() {
        if (mCurrentInfo != null) {
            mCheckID = mCurrentInfo.getCategory();
            mSortAdapter.setCurrent(mCurrentInfo.getCategory());
            int checkPosition = mSortAdapter.getChecked();
            if (checkPosition >= 0) {
                int position = mCurFragmentItem;
                mCurFragmentItem = checkPosition;
                mPageAdapter.setChecked(position, checkPosition);
                mRvStickerSort.smoothScrollToPosition(mCurFragmentItem);
            }
            mViewPager.setCurrentItem(mCurFragmentItem, false);
            mPageAdapter.setPosition(mCurFragmentItem, mCurrentInfo.getResourceId());
            mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mCurrentInfo.getResourceId());
        } else {
            int position = getStartPage(mSortAdapter.getISortApis());
            //设置起始分类为上次选中
            mSortAdapter.setLastCheck(position);
            mRvStickerSort.smoothScrollToPosition(position);
            mViewPager.setCurrentItem(position, true);
            // The old mCurFragmentItem is passed here, before it is updated to the new position at
            // the end of this branch.
            mPageAdapter.setChecked(mCurFragmentItem, position);
            //设置已选ID
            mCurrentID = mSortAdapter.getCurrent();
            mPageAdapter.setPosition(mCurrentID, -1);
            mPageAdapter.scrollToPosition(position, 1);
            mCurFragmentItem = position;
        }
    }

    /**
     * 获取起始页
     */
    private int getStartPage(List<ISortApi> mList) {
        //前两个分区为历史和收藏时 跳过这两个分区
        return mList.size() >= 2 && "_history_id".equals(mList.get(0).getId()) && "_collect_id".equals(mList.get(1).getId()) ? 2 : 1;
    }

    /**
     * 编辑状态切换来的贴纸
     */
    public void onEditSticker(StickerInfo mSticker) {
        // On a tablet, the previous selection is restored at once if it has not been already;
        // otherwise restoration waits for onHiddenChanged. Setting isRunning lets the download
        // receiver apply styles.
        this.mCurrentInfo = mSticker;
        mEdit = true;
        //标记为修改状态
        mIsEdit = true;
        //还原选中
        if (isPad && mSticker != null && !isRestoreSelect) {
            mIsAddSuccess = false;
            isRestoreSelect = true;
            restoreSelect();
            isRunning = true;
        }
    }

    /**
     * 应用选中的贴纸样式
     */
    public void onStyleItem() {
        // Reads the StyleInfo checked on the current page, pauses playback and applies it. A
        // StickerFragment then previews the sticker's time range, start to end.
        mSortAdapter.setCurrent(mCurrentID);
        StyleInfo info = (StyleInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        mListener.onVideoPause();
        startEdit(info);
        if (mDragHandler != null) {
            mDragHandler.onGetPosition(mListener.getCurrentPosition());
        }
        if (mDragHandler != null) {
            mDragHandler.editStickerInfo(mCurrentInfo);
        }
        if (this instanceof StickerFragment && mCurrentInfo != null) {
            mListener.onPreview(mCurrentInfo.getStart(), mCurrentInfo.getStart(), mCurrentInfo.getEnd());
        }
    }

    /**
     * 开始贴纸处理
     */
    private void startEdit(StyleInfo info) {
        // A null style, for example an empty grid cell, does nothing.
        if (info == null) return;
        int stickerID = 0;
        // Parsed as (mCurrentInfo != null && !isPad) || mIsEdit, so on a phone any pending sticker
        // is updated; on a tablet this happens only in edit mode.
        if (mCurrentInfo != null && !isPad || mIsEdit) {
            // isRevise stays true after the first update, so later style changes in the same
            // fragment skip updateSticker and only rename.
            if (mEdit && !isRevise) {
                isRevise = true;
                mListener.getParamHandler().updateSticker(mCurrentInfo);
            }
            mListener.updateName(mCurrentInfo.getId(), info.icon);
        } else {
            mEdit = false;
            int[] duration = getItemLine();
            int start = duration[0];
            int end = duration[1];
            // Ranges shorter than 100 are rejected with a toast and no sticker is created; for
            // example, [1000, 1050] gives 50 and fails.
            if (end - start < 100) {
                onToast(getString(R.string.add_failed));
                return;
            }
            mCurrentInfo = new StickerInfo();
            // Bound mode takes its range from getIndexTime instead of getItemLine, and takes the
            // scene id when the host activity implements BindCallback.
            if (mListener.isBind()) {//捆绑
                if (requireActivity() instanceof BindCallback) {
                    BindCallback callback = (BindCallback) requireActivity();
                    mCurrentInfo.setIdentifierScene(callback.getSceneIdentifier());
                }
                duration = mListener.getIndexTime();
                mCurrentInfo.setTimelineRange(duration[0], duration[1]);
            } else {//普通添加
                mCurrentInfo.setTimelineRange(start, end);
            }
            mCurrentInfo.setId(Utils.getRandomId());
            // On a tablet the sticker is registered right away, and its returned id is used for
            // cover editing; on a phone stickerID stays 0 and registration waits for
            // onBackPressed.
            if (isPad) {//自动添加
                stickerID = mListener.getParamHandler().addSticker(mCurrentInfo, !mEdit);
                mListener.onEditSelectData(mCurrentInfo.getId());
            }
            mListener.updateName(mCurrentInfo.getId(), info.icon);
        }
        // A downloaded style replaces the sticker's old objects and is exported. New stickers get
        // the style's own scale, or 0.7 if it sets none, while edited stickers keep their scale. A
        // style not yet downloaded is handed to the page adapter, and the download broadcast later
        // reruns onStyleItem.
        if (info.isdownloaded) {
            mIsAddSuccess = true;
            mCurrentInfo.removeListLiteObject(mListener.getEditorVideo());
            mCurrentInfo.setStyleId(info.pid);
            mCurrentInfo.setCategory(info.category, info.icon);
            mCurrentInfo.setResourceId(info.resourceId);
            StickerExportHandler.fixAsp(mCurrentInfo, info);
            //缩放系数
            if (!mEdit) {
                if (info.isSetSizeW()) {
                    mCurrentInfo.setDisf(info.disf);
                } else {
                    //普通贴纸为0.7
                    mCurrentInfo.setDisf(0.7f);
                }
            }
            addSticker();
            if (isCoverSticker) {//封面贴纸
                // Requires mDragHandler in cover mode; it is not null-checked here.
                mDragHandler.edit(stickerID, 31);
            }
        } else {
            mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
        }
    }

    /**
     * 贴纸添加
     */
    private void addSticker() {
        // Looks the style up again by style and resource id, and exports only if it is cached and
        // downloaded; otherwise it just logs.
        if (mCurrentInfo == null) return;
        int styleID = mCurrentInfo.getStyleId();
        StyleInfo info = StickerUtils.getInstance().getStyleInfo(styleID, mCurrentInfo.getResourceId());
        if (info != null && info.isdownloaded) {
            bindLiteList(mCurrentInfo);
        } else {
            Log.e(TAG, "onSaveListener : error");
        }
    }

    /**
     * The preview aspect comes from the editor container, for example 1080 x 1920 gives 0.5625.
     * The sticker's previous objects are removed from the video before StickerExportHandler
     * exports it again at that size.
     */
    private void bindLiteList(StickerInfo mInfo) {
        if (mInfo == null) return;
        FrameLayout frameLayout = mListener.getContainer();
        int viewW = frameLayout.getWidth();
        int viewH = frameLayout.getHeight();
        mInfo.setPreviewAsp(1.0f * viewW / viewH);
        mInfo.setParent((float) viewW, (float) viewH);
        VirtualVideo mVirtualVideo = mListener.getEditorVideo();
        mInfo.removeListLiteObject(mVirtualVideo);
        new StickerExportHandler(mContext, mInfo, viewW, viewH).export(mVirtualVideo);
    }

    public void setDragHandler(EditDragHandler mDragHandler) {
        this.mDragHandler = mDragHandler;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //避免被恢复状态下 跳入 此处
        if (!hidden && mPageAdapter != null && !isRestoreSelect) {
            mViewPager.post(() -> {
                isRestoreSelect = true;
                mIsAddSuccess = false;
                restoreSelect();
                isRunning = true;
            });
        }
    }

    @Override
    public int onBackPressed() {
        isRestoreSelect = false;
        if (mCurrentInfo != null) {
            if (!isPad) {
                if (!mIsEdit) {//平板编辑模式 贴纸自动添加
                    mListener.getParamHandler().addSticker(mCurrentInfo, true);
                }
            }
        }
        if (!mEdit && !mIsAddSuccess) {
            if (mCurrentInfo != null) {
                if (mListener.getParamHandler().deleteSticker(mCurrentInfo)) {
                    mListener.getParamHandler().onDeleteStep();
                }
            }
        }
        mListener.onSure(false);
        if (mCurrentInfo != null && !isPad) {
            mListener.onSelectData(mCurrentInfo.getId());
        }
        mCurrentInfo = null;
        isRunning = false;
        mIsEdit = false;
        return -1;
    }

    /**
     * Acts only while isRunning is set. It takes the downloaded item's position (default -1) and
     * the category from the sort adapter, then applies that style.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (isRunning && TextUtils.equals("Sticker_download_success", action)) {
                mCheckPosition = intent.getIntExtra("downloaded_item_position", -1);
                mCurrentID = mSortAdapter.getItem().getId();
                mCheckID = mCurrentID;
                mPageAdapter.setPosition(mCurrentID, mCheckPosition);
                onStyleItem();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in init.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    /**
     * 删除贴纸
     */
    public void deleteSticker() {
        mDragHandler.onSave();
        if (mCurrentInfo != null) {
            mListener.getParamHandler().deleteSFSticker(mCurrentInfo);
            mListener.getParamHandler().onDeleteStep();
            // Saves the draft after the deletion, with argument 3.
            mListener.getParamHandler().onSaveDraft(3);
            mCurrentInfo.removeListLiteObject(mListener.getEditorVideo());
        }
        mListener.getEditor().refresh();
        mCurrentInfo = null;
    }
}
