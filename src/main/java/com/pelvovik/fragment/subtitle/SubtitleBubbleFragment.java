/*
 * Shows subtitle bubble styles as a row of category tabs above a ViewPager2 with one resource page
 * per category. The two URLs and the minimum version travel through the fragment arguments, and
 * init uses them to request the categories through SortModelEx. Its callback fills the tab adapter
 * and builds the pager in initPager. The current category id, resource id and page index are
 * shared by the tab adapter, the page adapter and the parent fragment's view model.
 * restoreSelection applies them again when the view model publishes a bubble style or resetSelect
 * is called. The BubbleListener decides whether a picked style is accepted and is told about load
 * success or failure.
 */
package com.pelvovik.fragment.subtitle;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;

import java.util.ArrayList;

public class SubtitleBubbleFragment extends BaseFragment {

    private static final String PARAM_TYPE_URL = "param_typeUrl";
    private static final String PARAM_SUB_URL = "param_subUrl";
    private static final String MIN_VER = "param_min_ver";

    private String mTypeUrl = null;
    private String mDataUrl = null;
    private int mMinVer;

    //排序
    private SortAdapter mSortAdapter;
    /**
     * Categories last delivered by onSort; pager positions index into this list, so onData and
     * onPageSelected read category ids by page position.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();

    //资源
    private EditDataPageAdapter mPageAdapter;

    //排序
    private SortModelEx mSortModel;

    private RecyclerView mRvSort;
    //当前分类
    private String mCategoryId;
    //当前id
    private String mCurrentID;

    /**
     * Index of the category page currently shown; applySort uses its old value to move the checked
     * mark from the previous page to the new one.
     */
    private int mCurFragmentItem;
    private BubbleListener mBubbleListener;
    private ViewPager2 mVpData;
    private CustomLoadingView mLoadingView;

    /**
     * Last selection the listener accepted; when a later pick is rejected, the page adapter is
     * reset to this id and position (null and 0 until a pick is accepted).
     */
    private String mTempId;
    private int mTempPosition;
    //是否正在自动下载第一项
    private boolean mDefaultDown = false;

    private SubtitleTextFragmentViewModel mViewModel;
    private String mResourceId;

    /**
     * Values go into the argument Bundle so they survive fragment recreation; onAttach reads them
     * back.
     */
    public static SubtitleBubbleFragment newInstance(String sourceURL, String dataURL, int mVer) {

        SubtitleBubbleFragment fragment = new SubtitleBubbleFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_TYPE_URL, sourceURL);
        args.putString(PARAM_SUB_URL, dataURL);
        args.putInt(MIN_VER, mVer);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mTypeUrl = bundle.getString(PARAM_TYPE_URL);
            mDataUrl = bundle.getString(PARAM_SUB_URL);
            mMinVer = bundle.getInt(MIN_VER);
        }

    }

    private boolean isPad = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Pad layouts use a count of 5 and other layouts 4; count must be set before init because
        // initPager passes it to EditDataPageAdapter.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        // Scoped to the parent fragment, so this fragment shares the bubble and text template
        // state held there.
        mViewModel = new ViewModelProvider(requireParentFragment()).get(SubtitleTextFragmentViewModel.class);
        if (isPad) {
            count = 5;
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_subtitle_bubble, container, false);
        } else {
            count = 4;
            mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_bubble, container, false);
        }

        initView();
        init();
        return mRoot;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tied to the view lifecycle. Before the pager exists, restoreSelection returns early and
        // only the ids are stored; initPager later picks the page from mCategoryId. Once the pager
        // exists, applySort switches to the page index returned by setPosition.
        mViewModel.getBubbleLiveData().observe(getViewLifecycleOwner(), styleInfo -> {
            if (styleInfo != null) {
                mCurrentID = styleInfo.getCategoryId();
                mCategoryId = styleInfo.getCategoryId();
                mResourceId = styleInfo.getResourceId();
                restoreSelection();
                if (mPageAdapter != null) {
                    applySort(mPageAdapter.setPosition(mCategoryId, mResourceId));
                }
            }
        });
    }

    private void initView() {
        mRvSort = (RecyclerView) $(R.id.rv_sort);
        mVpData = (ViewPager2) $(R.id.vp_data);

        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setBackground(ContextCompat.getColor(getContext(), R.color.fragment_bg));
        mLoadingView.setHideCancel(true);
    }

    private int count = 4;

    /**
     * Scrolls the pager only when the target differs from the shown page. Example: on page 1, a
     * call with 3 smooth-scrolls, calls setChecked(1, 3) and stores 3.
     */
    private void applySort(int position) {
        int oldItem = mCurFragmentItem;
        if (mVpData.getCurrentItem() != position) {
            mVpData.setCurrentItem(position, true);
        }
        if (mPageAdapter != null) {
            mPageAdapter.setChecked(oldItem, position);
        }
        mCurFragmentItem = position;

    }

    /**
     * 初始化 排序 请求
     */
    private void init() {
        // Tab clicks switch pages through applySort. getApiSort starts the category request, and
        // its result comes back through SortCallBack.
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mRvSort.setAdapter(mSortAdapter);
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, data) -> {
            mCurrentID = data;
            applySort(position);
        });

        mSortModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "sub_title", new SortModel.SortCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> list) {
                // A null list is handled as a load error. An empty list still clears the tabs and
                // builds a pager with no pages.
                if (list != null) {
                    mISortApis.clear();
                    if (list.size() > 0) {
                        mISortApis.addAll(list);
                    }
                    mSortAdapter.addAll(mISortApis, 0);
                    initPager(mISortApis);
                } else {
                    mLoadingView.loadError();
                    if (mBubbleListener != null) {
                        mBubbleListener.onFailed();
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                mLoadingView.loadError(msg);
                if (mBubbleListener != null) {
                    mBubbleListener.onFailed();
                }
            }
        });
        mSortModel.getApiSort(mMinVer);
    }

    /**
     * 初始化viewpager
     *
     * @param list 排序
     */
    private void initPager(ArrayList<ISortApi> list) {
        // The callback can arrive after the fragment is detached; building pages then would have
        // no host.
        if (!isAdded() || list == null)
            return;

        // The tab row is hidden when there are zero or one categories.
        mRvSort.setVisibility(list.size() <= 1 ? View.GONE : View.VISIBLE);
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        // The starting page is the tab matching mCategoryId. A negative checked index, meaning no
        // match, falls back to page 0.
        mSortAdapter.setCurrent(mCategoryId);
        mCurFragmentItem = mSortAdapter.getChecked();
        if(mCurFragmentItem < 0)  mCurFragmentItem = 0;
        mPageAdapter = new EditDataPageAdapter(this, list, mDataUrl, "sub_title", false, count, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onItemClick(int parentPosition, Object childPosition, ISortApi data) {
                // After the auto-download started in onData, one click on the first category's
                // item at position 0 is consumed without reaching the listener, and the flag is
                // cleared.
                if (mDefaultDown) {
                    if (parentPosition == 0 && mSortAdapter.get(0).getId().equals(data.getId())) {
                        mDefaultDown = false;
                        return;
                    }
                }
                StyleInfo object = (StyleInfo) mPageAdapter.getObject(mCurFragmentItem, parentPosition);
                if (mBubbleListener != null) {
                    // Accepted picks become the new fallback in mTempId and mTempPosition.
                    // Rejected picks restore the previous one and show a toast. With no listener
                    // set, a click changes nothing.
                    if (mBubbleListener.onSelect(data.getId(), object)) {
                        mPageAdapter.setPosition(data.getId(), parentPosition);
                        mTempId = mCurrentID = data.getId();
                        mTempPosition = parentPosition;
                    } else {
                        // 恢复原来显示的值
                        mPageAdapter.setPosition(mTempId, mTempPosition);
                        onToast(getResources().getString(R.string.vemultitrack_wrap_text));
                    }
                }

            }

            @Override
            public void onData(int sortPosition, ArrayList dataSize) {
                // Only data for the page currently shown acts here. If the item at (0, 0) is not
                // downloaded, it is downloaded, and mDefaultDown marks that download.
                if (sortPosition == mCurFragmentItem) {
                    StyleInfo object = (StyleInfo) mPageAdapter.getObject(0, 0);

                    if (object != null && !object.isdownloaded) {
                        mDefaultDown = true;
                        mPageAdapter.onDown(0, 0);
                    }

                    mCurrentID = mISortApis.get(sortPosition).getId();


                    if (mBubbleListener != null) {
                        mBubbleListener.onSuccess();
                    }

                    // Reapplies the stored selection now that this page has data, then hides the
                    // loading view.
                    restoreSelection();
                    mLoadingView.setVisibility(View.GONE);
                }

            }
        });
        mVpData.setAdapter(mPageAdapter);
        mVpData.setCurrentItem(mCurFragmentItem, false);
        // The limit equals the category count, so every category page stays attached. With no
        // categories the pager's default limit is used.
        mVpData.setOffscreenPageLimit(list.isEmpty() ? ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT : list.size());
        // Keeps the tab highlight and tab scroll position in step with swipes.
        mVpData.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                mCurrentID = mISortApis.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);
                mRvSort.scrollToPosition(position);
            }
        });

    }

    /**
     * If no category is stored, the first tab is used. The tab's checked index becomes the current
     * page, and the checked mark in the page adapter moves there. Pager and item selection are
     * posted so they run after pending view work. With no resource id and an empty resource id in
     * the view model's text template, item 0 of the category is selected. Otherwise the stored
     * resource id is selected on the current page.
     */
    private void restoreSelection() {
        if (mPageAdapter == null) return;

        if (mCategoryId == null) {
            mCategoryId = mSortAdapter.get(0).getId();
        }
        mSortAdapter.setCurrent(mCategoryId);
        mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());

        mCurFragmentItem = mSortAdapter.getChecked();
        mRvSort.scrollToPosition(mCurFragmentItem);
        mVpData.post(() -> {
            mVpData.setCurrentItem(mCurFragmentItem, false);
            if (mResourceId == null && mViewModel.getTextTemplateLiveData().getValue() != null &&
                    TextUtils.isEmpty(mViewModel.getTextTemplateLiveData().getValue().getResourceId())) {
                mPageAdapter.setPosition(mCategoryId, 0);
            } else mPageAdapter.setPosition(mCurFragmentItem, mResourceId);
        });
    }

    /**
     * Lets the owner push a category and resource selection, which is applied at once if the pager
     * exists.
     */
    public void resetSelect(String categoryId, String resourceId) {
        mCategoryId = categoryId;
        mResourceId = resourceId;
        restoreSelection();
    }

    public void setListener(BubbleListener bubbleListener) {
        mBubbleListener = bubbleListener;
    }

    @Override
    public int onBackPressed() {
        return -1;
    }

    /**
     * The boolean result decides whether the page adapter keeps the new selection or reverts to
     * the last accepted one.
     */
    public interface BubbleCallback {
        /**
         * 选中并下载成功
         *
         * @param categoryId categoryId
         * @param style      styleInfo
         * @return true:选中成功 false：选中失败
         */
        boolean onSelect(String categoryId, StyleInfo style);
    }

    /**
     * onFailed fires when the category request fails or returns null. onSuccess fires each time
     * the shown page's data arrives.
     */
    public interface BubbleListener extends BubbleCallback {
        /**
         * 加载失败
         */
        void onFailed();

        void onSuccess();
    }

}
