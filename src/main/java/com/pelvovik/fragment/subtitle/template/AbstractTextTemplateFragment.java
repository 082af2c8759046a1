/*
 * Loads text-template categories and shows them as a horizontal tab strip above a ViewPager2 that
 * holds one page per category. onCreateView inflates the subclass layout, binds the views, and
 * then init builds the tab adapter. When both configured URLs are present, init asks SortModelEx
 * for the categories; onSort copies them into mISortApis and initPager builds the page adapter.
 * Tab clicks go through applySort and swipes go through mPageChangeCallback, and both keep
 * mCurFragmentItem and mCurrentID in step with the strip. Subclasses supply the layout,
 * restoreSelect and startSubtitle, which the page adapter's click callback calls.
 */
package com.pelvovik.fragment.subtitle.template;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;

import java.util.ArrayList;

public abstract class AbstractTextTemplateFragment extends BaseFragment {

    /**
     * Raises the off-screen limit to the category count so every category page stays built;
     * initPager posts it with a delay and onDestroyView cancels it.
     */
    private Runnable mDelayLimit = new Runnable() {
        @Override
        public void run() {
            mViewPager.setOffscreenPageLimit(mISortApis.size());
        }
    };

    int mCheckPosition;
    VideoHandlerListener mListener;
    String mCurrentID;
    EditDragHandler mDragHandler;
    /**
     * Categories from the latest onSort, shared by the tab adapter and the page adapter; the page
     * callback indexes it by page position.
     */
    final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    SortModelEx mModel;
    EditDataPageAdapter mPageAdapter;

    RecyclerView mRVSort;
    ViewPager2 mViewPager;
    /**
     * Index of the selected page; initPager resets it to 0, and onData acts only for this index.
     */
    int mCurFragmentItem = 0;
    SortAdapter mSortAdapter;
    CustomLoadingView mLoadingView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host is used only if it implements the interface; otherwise setListener must supply
        // one, because onBackPressed and subclasses call it without a null check.
        if (context instanceof VideoHandlerListener) {
            this.mListener = (VideoHandlerListener) context;
        }
    }

    public void setListener(VideoHandlerListener listener) {
        this.mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain template_sort, viewpager and loading, and initView has to run
        // before init, which uses those views.
        mRoot = inflater.inflate(getLayoutId(), container, false);
        initView();
        init();
        return mRoot;
    }

    /*分类选择*/
    public void applySort(int position) {
        int oldItem = mCurFragmentItem;
        // The page is switched only when it differs, so a click on the current tab just refreshes
        // the checked state; for example, moving from tab 0 to tab 2 calls setChecked(0, 2).
        if (mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position, true);
        }
        if (mPageAdapter != null) {
            // setChecked gets the previous and the new position, read before the page callback
            // overwrites mCurFragmentItem.
            mPageAdapter.setChecked(oldItem, position);
        }
        mCurFragmentItem = position;
    }

    private void init() {
        mRVSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(Glide.with(this), mContext);
        mRVSort.setAdapter(mSortAdapter);

        mSortAdapter.setPoint();
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, id) -> {
            mCurrentID = id;
            applySort(position);
        });

        final UIConfiguration configuration = SdkEntry.getSdkService().getUIConfig();
        String sortUrl = configuration.mResTypeUrl;
        final String dataUrl = configuration.getEffectUrl();
        // If either URL is missing, an error is shown and mModel stays null, so the retry in
        // reloadLoading returns false.
        if (TextUtils.isEmpty(sortUrl) || TextUtils.isEmpty(dataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
            return;
        }

        mModel = new SortModelEx(getContext(), sortUrl, dataUrl, "text_template", new SortModel.SortCallBack() {
            @Override
            public void onFailed(String message) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.loadError(message);
            }

            @Override
            public void onSort(ArrayList<ISortApi> list) {
                mISortApis.clear();
                mISortApis.addAll(list);
                // The tab adapter is refilled before the empty check, so an empty result also
                // clears the strip and then goes to onFailed.
                mSortAdapter.addAll(mISortApis, 0);
                if (mISortApis.size() <= 0) {
                    onFailed(getString(R.string.data_null));
                    return;
                }
                initPager(dataUrl);
            }
        });
        // The loading view is hidden while the request runs and reappears only through onFailed.
        mLoadingView.setVisibility(View.GONE);
        mModel.getApiSort();
    }

    public void initView() {
        mRVSort = (RecyclerView) $(R.id.template_sort);
        mViewPager = (ViewPager2) $(R.id.viewpager);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                // Retry repeats the category request; it is possible only after init has created
                // the model.
                if (mModel != null) {
                    mModel.getApiSort();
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

    private void initPager(String url) {
        // A single category hides the tab strip and two or more show it; initPager is reached only
        // with at least one category.
        int visibility = mISortApis.size() <= 1 ? View.GONE : View.VISIBLE;
        mRVSort.setVisibility(visibility);

        // The previous adapter is released before a reload replaces it.
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }

        mPageAdapter = new EditDataPageAdapter(this, mISortApis, url, "text_template", false, 4, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onItemClick(int position, Object data, ISortApi sort) {
                mCheckPosition = position;
                mPageAdapter.setPosition(mCurrentID, mCheckPosition);
                if (data instanceof WordTemplateInfo) {
                    startSubtitle((WordTemplateInfo) data);
                }
            }

            @Override
            public void onData(int position, ArrayList dataList) {
                // Only data for the selected page hides the loader and restores the selection;
                // pages loaded in the background are ignored here.
                if (position == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentID = mISortApis.get(position).getId();
                    restoreSelect();
                }
            }
        });
        mCurFragmentItem = 0;
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        // The callback is unregistered first so that repeated loads never register it twice.
        mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        mViewPager.registerOnPageChangeCallback(mPageChangeCallback);

        mRVSort.removeCallbacks(mDelayLimit);
        // Any pending limit change is removed first, so only one is queued 3000 ms after the
        // latest load.
        mRVSort.postDelayed(mDelayLimit, 3000);
    }

    private ViewPager2.OnPageChangeCallback mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageSelected(int position) {
            mCurFragmentItem = position;
            // The category id is taken from the page position, and the tab strip is highlighted
            // and scrolled to match.
            mCurrentID = mISortApis.get(position).getId();
            mSortAdapter.setCurrent(mCurrentID);
            mRVSort.scrollToPosition(position);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending limit change so it cannot touch the pager after the view is gone.
        mRVSort.removeCallbacks(mDelayLimit);
    }

    public void setDragHandler(EditDragHandler handler) {
        this.mDragHandler = handler;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mPageAdapter != null) {
                // restoreSelect is queued on the pager instead of running inside the hidden-state
                // callback; it runs only once a page adapter exists.
                mViewPager.post(() -> {
                    restoreSelect();
                });
            }
        }
    }

    @Override
    public int onBackPressed() {
        if (mDragHandler != null) {
            mDragHandler.setKeyListener(null);
        }
        // The key listener is detached first, then the host is told the edit is not confirmed.
        mListener.onSure(false);
        return -1;
    }

    public abstract int getLayoutId();

    /*选中回显*/
    public abstract void restoreSelect();

    /*选中后开始字幕编辑*/
    public abstract void startSubtitle(WordTemplateInfo model);
}
