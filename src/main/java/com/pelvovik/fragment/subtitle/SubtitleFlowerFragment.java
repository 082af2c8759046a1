/*
 * Shows a category strip and a paged grid of "colortext" styles loaded through SortModelEx, and
 * reports the picked Flower, or null for none, to a FlowerListener. onCreateView picks a phone or
 * pad layout and calls init, which starts the category request; onSort fills mISortApis and then
 * initPager builds the ViewPager2 adapter. The current style comes from the shared
 * SubtitleTextFragmentViewModel into mFlower, is mapped to a category index by restore, and is
 * applied by restoreItem once pages exist. mCurFragmentItem, mCurrentSortId and bRestored are
 * shared by the tab clicks, the page callback and these restore paths.
 */
package com.pelvovik.fragment.subtitle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.fragment.subtitle.vm.SubtitleTextFragmentViewModel;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;

/******************************************************************
 * 模块名：花字
 * 功能类：花字
 ******************************************************************/
public class SubtitleFlowerFragment extends BaseFragment {

    private SubtitleTextFragmentViewModel mViewModel;

    private CustomLoadingView mLoadingView;
    private SortAdapter mSortAdapter;
    private RecyclerView mRvSort;
    /**
     * Passed to EditDataPageAdapter in initPager; onCreateView sets it to 5 for the pad layout and
     * 4 otherwise.
     */
    private int count = 4;
    private ViewPager2 mViewPager;

    private String mDataUrl;
    private String mTypeUrl;

    //分类
    private SortModelEx mSortModel;

    private ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private Flower mFlower;
    private EditDataPageAdapter mPageAdapter;
    private String mCurrentSortId;
    private ImageView ivNone;

    public static SubtitleFlowerFragment newInstance() {
        return new SubtitleFlowerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A nested fragment shares the parent fragment's view model, otherwise the activity's, so
        // it sees the same caption style as that owner.
        if (getParentFragment() == null) {
            mViewModel = new ViewModelProvider(requireActivity()).get(SubtitleTextFragmentViewModel.class);
        } else {
            mViewModel = new ViewModelProvider(requireParentFragment()).get(SubtitleTextFragmentViewModel.class);
        }
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            count = 5;
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_subtitle_flower, container, false);
        } else {
            count = 4;
            mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_flower, container, false);
        }

        ivNone = (ImageView) $(R.id.sort_none);
        ivNone.setOnClickListener(v -> onNone());
        init();
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Before onSort has built mPageAdapter only mFlower is stored; onSort and onData later use
        // it to restore the selection.
        mViewModel.getLiveCaptionItemStyle().observe(getViewLifecycleOwner(), style -> {
            if (style != null) {
                mFlower = style.getFlower();
                if (mFlower != null) {
                    // 同步主页面数据并更新列表
                    mCurrentSortId = mFlower.getCategory();
                    if (mPageAdapter != null)
                        applySort(mPageAdapter.setPosition(mFlower.getCategory(), mFlower.getResourceId()));
                } else {
                    if (mPageAdapter != null)
                        mPageAdapter.clearAllCheck();
                }
            } else {
                mFlower = null;
                if (mPageAdapter != null)
                    mPageAdapter.clearAllCheck();
            }
        });
    }

    /**
     * Keeps the current category but passes -1 as the resource index to clear the check, then
     * tells the listener null. setListener must have been called first. The button stays disabled
     * until onItemClick enables it again.
     */
    private void onNone() {
        mFlower = null;
        if (mPageAdapter != null)
            mPageAdapter.setPosition(mCurrentSortId, -1);
        mFlowerListener.onSelect(null);
        ivNone.setEnabled(false);
    }

    private void init() {
        mViewPager = (ViewPager2) $(R.id.vp_data);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        Context context = getContext();
        if (context != null)
            mLoadingView.setBackground(ContextCompat.getColor(context, R.color.fragment_bg));
        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public boolean reloadLoading() {
                // Returns true only when a new category request was started, so the loading view
                // knows a retry is running.
                if (mSortModel != null) {
                    mSortModel.getApiSort(false);
                    return true;
                }
                return false;
            }
        });
        mRvSort = (RecyclerView) $(R.id.rvSort);
        mSortAdapter = new SortAdapter(mContext, Glide.with(this),
                true, false, ContextCompat.getColor(getContext(), R.color.white));
        mSortAdapter.setOnItemClickListener((position, object) -> {
            // The clicked object's toString is stored as the category id.
            mCurrentSortId = object.toString();
            applySort(position);
        });

        mRvSort.setAdapter(mSortAdapter);
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        mTypeUrl = config.mResTypeUrl;
        mDataUrl = config.subUrl;
        // The callbacks below run when the category request finishes; onFailed also handles an
        // empty result.
        mSortModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "colortext", new SortModel.SortCallBack() {
            @Override
            public void onFailed(String msg) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.loadError(msg);
            }

            @Override
            public void onSort(ArrayList<ISortApi> data) {
                mISortApis.clear();
                mISortApis.addAll(data);
                int index = 0;
                if (mFlower != null) {
                    // restore gives a negative index when the category is not listed; clamping to
                    // 0 opens the first tab, e.g. -1 becomes 0.
                    index = Math.max(0, restore(mFlower));
                }
                mCurFragmentItem = index;
                mSortAdapter.addAll(mISortApis, index);
                // An empty list is shown as an error with the data_null message, which keeps the
                // reload option of the loading view.
                if (mISortApis.size() <= 0) {
                    onFailed(getString(R.string.data_null));
                } else {
                    mLoadingView.setVisibility(View.GONE);
                    initPager();
                }
            }
        });

        mSortModel.getApiSort(false);
    }

    /**
     * Moves the tab strip, the pager and the page check mark to position, then records it as the
     * current page.
     */
    private void applySort(int position) {
        int previous = mCurFragmentItem;
        mRvSort.smoothScrollToPosition(position);
        if (mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position, true);
        }
        if (mPageAdapter != null) {
            // Uses the previous page index, read before setCurrentItem can overwrite it, so that
            // page's check can move to the new one.
            mPageAdapter.setChecked(previous, position);
            mPageAdapter.scrollToPosition(position, 0);
        }
        mCurFragmentItem = position;
    }

    private void initPager() {
        if (mPageAdapter != null) {
            // The old adapter is released before a reload replaces it.
            mPageAdapter.recycler();
        }
        mPageAdapter = new EditDataPageAdapter(this, mISortApis, mDataUrl, "colortext", false,
                count, new DataSelectionFragment.OnSelectionListener() {

            @Override
            public void onItemClick(int current, Object o, ISortApi sortModel) {
                // 更新分类及ViewPager数据
                ivNone.setEnabled(true);
                mCurrentSortId = sortModel.getId();
                mFlowerListener.onSelect((Flower) o);
                // Marks the clicked item, identified by its category id and its index within that
                // page.
                mPageAdapter.setPosition(sortModel.getId(), current);
            }

            @Override
            public void onData(int position, ArrayList data) {
                // 异步回调分类数据
                if (mFlower != null && !bRestored) {
                    int selectSortIndex = restore(mFlower);
                    if (selectSortIndex == position) {
                        restoreItem(selectSortIndex, mFlower);
                    }
                }
            }
        });
        mViewPager.setAdapter(mPageAdapter);

        // Unregistering before registering leaves one registration when initPager runs again after
        // a reload.
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        mViewPager.registerOnPageChangeCallback(mPageChangeCallback);
    }

    public void setCheck(Flower flower) {
        // Clears bRestored so that pages loading later can still apply this flower through onData.
        bRestored = false;
        mFlower = flower;
        int index = restore(mFlower);
        if (index >= 0) {
            restoreItem(index, flower);
        }
    }

    /**
     * True once restoreItem has applied mFlower; read by onData to skip further restores.
     */
    private boolean bRestored = false;

    /**
     * 恢复选值中间状态
     */
    private void restoreItem(int pos, Flower flower) {
        // Does nothing before the pager exists; mFlower is still kept, so onSort and onData apply
        // it later.
        if (mPageAdapter == null) return;
        bRestored = true;
        mSortAdapter.setChecked(pos);
        if (pos >= 0) {
            mCurrentSortId = flower.getCategory();
            mCurFragmentItem = pos;
            mViewPager.setCurrentItem(pos);
            // Here the page index, not the category id, picks the page whose item gets checked.
            mPageAdapter.setPosition(pos, flower.getResourceId());
        }
    }

    private int restore(Flower flower) {
        if (flower != null) {
            // Callers treat a negative result as a category that is not listed.
            return Utils.getSortIndex(mISortApis, flower.getCategory());
        }
        return -1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the stored style is applied again, since the pager may
        // have moved while it was hidden.
        if (!hidden) {
            if (mFlower != null) {
                int index = restore(mFlower);
                if (index >= 0) {
                    restoreItem(index, mFlower);
                }
            }
        }
    }

    public interface FlowerListener {

        void onSelect(Flower flower);

    }

    private FlowerListener mFlowerListener;
    /**
     * Index of the current page; written by onSort, applySort, restoreItem and the page callback,
     * and used by initPager as the opening page.
     */
    private int mCurFragmentItem = 0;

    public void setListener(FlowerListener listener) {
        this.mFlowerListener = listener;
    }

    private ViewPager2.OnPageChangeCallback mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            mCurFragmentItem = position;
            // position must be within mISortApis, which holds the same list the pager adapter was
            // built from.
            mSortAdapter.setCurrent(mISortApis.get(position).getId());
            mRvSort.smoothScrollToPosition(position);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mViewPager != null) {
            // Removed with the view so the pager no longer calls back into the sort list after the
            // view is gone.
            mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        }
    }

    @Override
    public int onBackPressed() {
        return -1;
    }
}
