/*
 * Shows downloadable stickers as a horizontal strip of categories above a ViewPager2 with one page
 * per category. SortModelEx fetches the categories from the type and data URLs; onSort fills the
 * strip and builds the pager, while CustomLoadingView shows progress and errors. Tapping a sticker
 * either hands a downloaded StyleInfo to OnStickerListener or starts a download. The download's
 * completion arrives as a local broadcast that re-enters onStyleItem on the page where the
 * download began. mCurFragmentItem keeps the strip, the pager and the clicks on the same category.
 */
package com.pelvovik.demo.live.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;

import java.util.ArrayList;

public class StickerFragment extends BaseFragment {

    /**
     * Bundle keys written by newInstance and read back in onAttach.
     */
    private static final String TYPE_URL = "param_type_url";
    private static final String DATA_URL = "param_data_url";
    private static final String MIN_VER = "param_min_ver";

    public static StickerFragment newInstance(String typeUrl, String dataUrl, int minVer) {
        StickerFragment fragment = new StickerFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, typeUrl);
        args.putString(DATA_URL, dataUrl);
        args.putInt(MIN_VER, minVer);
        fragment.setArguments(args);
        return fragment;
    }

    private String mTypeUrl;
    private String mDataUrl;
    private int mMinVer;


    private RecyclerView mRvStickerSort;
    private ViewPager2 mViewPager;

    private SortAdapter mSortAdapter;
    private EditDataPageAdapter mPageAdapter;
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    /**
     * Index of the visible category page; clicks and page-load callbacks are resolved against it.
     */
    private int mCurFragmentItem = 0;
    /**
     * Page on which the last download was started, so the success broadcast finds its item there
     * even after the user has paged away.
     */
    private int mDownFragmentItem = 0;
    private CustomLoadingView mLoadingView;//加载动画
    private SortModelEx mStickerModel;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Arguments are read before onCreateView, so the URLs are set when init runs; with no
        // arguments they stay null and the version stays 0.
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
            mMinVer = getArguments().getInt(MIN_VER);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_live_room_sticker, container, false);

        // initView must come first because init and its callbacks use the loading view and sort
        // strip that it looks up.
        initView();
        init();

        return mRoot;
    }

    private void init() {
        // Registered here and unregistered in onDestroy; the receiver acts only while the
        // inherited isRunning flag is set.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Sticker_download_success");
        if (getContext() != null)
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, intentFilter);

        initSort();

        // Both URLs are required. If either is empty, no request is made and the loading view
        // shows the url_null error without the retry option.
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            mStickerModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "stickers", new SortModel.SortCallBack() {
                @Override
                public void onFailed(String message) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(message);
                }

                @Override
                public void onSort(ArrayList<ISortApi> mSortApis) {
                    // The list is replaced rather than appended, so a reload after an error does
                    // not duplicate categories.
                    mISortApis.clear();
                    mISortApis.addAll(mSortApis);
                    mSortAdapter.addAll(mISortApis, 0);

                    // An empty result goes through onFailed with the data_null message, so the
                    // pager is built only when there is at least one category.
                    if (mISortApis.size() <= 0) {
                        onFailed(getString(R.string.data_null));
                    } else {
                        initPager();
                    }
                }
            });

            mStickerModel.getApiSort(146);
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        }


    }

    private void initView() {
        mRvStickerSort = (RecyclerView) $(R.id.sticker_sort);
        mViewPager = (ViewPager2) $(R.id.viewpager);
        mLoadingView = (CustomLoadingView) $(R.id.loading);

        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                // Retry works only when a model exists, which needs both URLs; returning false
                // tells the loading view nothing was restarted.
                if (mStickerModel != null) {
                    mStickerModel.getApiSort(146);
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
                // Cancelling goes through onBackPressed, which clears isRunning so later download
                // broadcasts are ignored.
                onBackPressed();
            }
        });
    }

    private void initSort() {
        mRvStickerSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(getContext(), Glide.with(this));
        mRvStickerSort.setAdapter(mSortAdapter);
        mSortAdapter.setPoint();
        // Keeps the pager and strip in step. setChecked receives the previous index, captured
        // before the pager moves.
        mSortAdapter.setOnItemClickListener((position, s) -> {//分类点击
            int lastItem = mCurFragmentItem;
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position, true);
            }
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(lastItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
        });
    }

    private void initPager() {
        // The strip is shown only with more than one category; with a single category only its
        // page is visible.
        mRvStickerSort.setVisibility(mISortApis.size() > 1 ? View.VISIBLE : View.GONE);
        if (mPageAdapter != null) {//清除数据
            mPageAdapter.recycler();
        }
        // Keeps the remembered index usable as the starting page of the new adapter.
        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }

        if (getActivity() == null)
            return;

        mPageAdapter = new EditDataPageAdapter(this, mISortApis, mDataUrl, "stickers", false, 4, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onItemClick(int position, Object data, ISortApi api) {//主页面点击 下载

                onStyleItem(position);
            }

            @Override
            public void onData(int position, ArrayList listItems) {//加载成功
                // Only the visible page's load hides the spinner; pages loading offscreen leave it
                // as it is.
                if (position == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                }
            }
        });

        mViewPager.setAdapter(mPageAdapter);
        // mCurFragmentItem survives a reload, so a rebuild after retry jumps straight back,
        // without animation, to the page the user was on, for example page 2.
        mViewPager.setCurrentItem(mCurFragmentItem, false);

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the visible page, because later clicks resolve against it; a finished
                // download uses the page it was started on (mDownFragmentItem).
                mCurFragmentItem = position;
                mSortAdapter.setCurrent(mISortApis.get(position).getId());
                mRvStickerSort.scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mPageAdapter.setEnableFooter(false);
    }

    @Override
    public int onBackPressed() {
        // Only clears isRunning and returns -1, which stops the receiver from acting on later
        // downloads.
        isRunning = false;

        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getContext() != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);

        if (mStickerModel != null) {
            mStickerModel.recycle();
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String success = intent.getAction();
            if (isRunning && TextUtils.equals("Sticker_download_success", success)) {
                // Position of the downloaded item within its page, or -1 if the extra is missing;
                // it is looked up on mDownFragmentItem, not on the page now visible.
                int position = intent.getIntExtra("downloaded_item_position", -1);
                onStyleItem(mDownFragmentItem, position);
            }
        }
    };

    private OnStickerListener mListener;

    public void setListener(OnStickerListener listener) {
        mListener = listener;
    }

    /**
     * A downloaded sticker is passed to the listener and marked selected by resource id. Otherwise
     * a download starts, and a later "Sticker_download_success" broadcast calls this again with
     * its position. The item is looked up on the page where the download was started.
     */
    private void onStyleItem(int position) {
        onStyleItem(mCurFragmentItem, position);
    }

    private void onStyleItem(int page, int position) {
        StyleInfo info = (StyleInfo) mPageAdapter.getObject(page, position);
        if (info.isdownloaded) {
            if (mListener != null)
                mListener.selectedSticker(info);
            // The selection is marked by the sticker's resource id on the page the item came from.
            mPageAdapter.setPosition(page, info.resourceId);
        } else {
            mDownFragmentItem = page;
            mPageAdapter.onDown(page, position);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mPageAdapter != null) {
            // Posted so the reset runs after the pager's pending work; each time the fragment is
            // shown, the visible page's selection goes back to id "0".
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    mPageAdapter.setPosition(mCurFragmentItem, "0");
                }
            });
        }
    }

    /**
     * Receives each already-downloaded sticker the user taps.
     */
    public interface OnStickerListener {
        void selectedSticker(StyleInfo styleInfo);
    }
}
