/*
 * Lets the user pick a subtitle style from categories fetched through SortModelEx, shown as a
 * horizontal strip over a ViewPager2 with one page per category. init requests the categories
 * using the minimum version from the arguments; onSort fills the strip and builds the pager. Every
 * page stays alive because the offscreen limit equals the category count. A tapped style is passed
 * to BubbleListener and the page's selection is then reset. BubbleListener also hears when the
 * visible page loads and when the category request fails.
 */
package com.pelvovik.demo.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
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

public class SubtitleFragment extends BaseFragment {
    //  字幕的请求路径
    private static final String PARAM_TYPE_URL = "param_typeUrl";
    private static final String PARAM_SUB_URL = "param_subUrl";

    /**
     * 请求最小的ver
     */
    private static final String MIN_VER = "param_min_ver";
    private String mTypeUrl = null;
    private String mDataUrl = null;
    private int mMinVer;

    public static SubtitleFragment newInstance(String typeUrl, String subUrl, int minVer) {
        SubtitleFragment fragment = new SubtitleFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_TYPE_URL, typeUrl);
        args.putString(PARAM_SUB_URL, subUrl);
        args.putInt(MIN_VER, minVer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Arguments are read on attach, so the URLs and version are set before onCreateView calls
        // init.
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null) {
            mTypeUrl = getArguments().getString(PARAM_TYPE_URL);
            mDataUrl = getArguments().getString(PARAM_SUB_URL);
            mMinVer = getArguments().getInt(MIN_VER);
        }
    }

    private RecyclerView mRvSort;
    private ViewPager2 mVpData;
    private SortAdapter mSortAdapter;
    /**
     * Index of the visible category page; it is reset to 0 each time the pager is rebuilt.
     */
    private int mCurFragmentItem;
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private EditDataPageAdapter mPageAdapter;

    private CustomLoadingView mLoadingView;//加载动画

    private boolean mDefaultDown = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_live_room_subtitle, container, false);
        // initView runs first because init and its callbacks use the loading view, strip and pager
        // that it looks up.
        initView();
        init();

        return mRoot;
    }

    private void init() {
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mRvSort.setAdapter(mSortAdapter);
        mSortAdapter.setOnItemClickListener((position, s) -> {
            // Captured before the pager moves, so setChecked gets both the previous category and
            // the new one.
            int oldItem = mCurFragmentItem;
            if (mVpData.getCurrentItem() != position) {
                mVpData.setCurrentItem(position, true);
            }
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(oldItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
        });
        // The model is created and used inline, not stored; the request passes mMinVer from the
        // arguments.
        new SortModelEx(getContext(), mTypeUrl, mDataUrl, "sub_title",
                new SortModel.SortCallBack() {
                    @Override
                    public void onFailed(String msg) {
                        mLoadingView.loadError(msg);

                        if (mBubbleListener != null) {
                            mBubbleListener.onFailed();
                        }
                    }

                    @Override
                    public void onSort(ArrayList<ISortApi> mSortApis) {
                        // A null list counts as a failure. An empty list does not: it clears the
                        // strip and still builds an empty pager without calling onFailed.
                        if (mSortApis != null) {
                            mISortApis.clear();
                            if (mSortApis.size() > 0) {
                                mISortApis.addAll(mSortApis);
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
                }
        )
                .getApiSort(mMinVer);
    }

    private void initView() {
        mRvSort = (RecyclerView) $(R.id.rv_sort);
        mVpData = (ViewPager2) $(R.id.vp_data);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        Context context = getContext();
        // Without a context the loading view keeps its default background and cancel button.
        if (context != null) {
            mLoadingView.setBackground(ContextCompat.getColor(context, R.color.fragment_bg));
            mLoadingView.setHideCancel(true);
        }
    }

    private void initPager(ArrayList<ISortApi> mAllData) {
        // Reset before the early returns, so even an aborted rebuild leaves the index on the first
        // category.
        mCurFragmentItem = 0;

        if (!isAdded() || mAllData == null) {
            return;
        }
        //加载分类
        mRvSort.setVisibility(mAllData.size() > 1 ? View.VISIBLE : View.GONE);
        if (mPageAdapter != null) {//清除数据
            mPageAdapter.recycler();
        }
        if (getActivity() == null)
            return;

        mPageAdapter = new EditDataPageAdapter(this, mAllData, mDataUrl, "sub_title", false, 4, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onItemClick(int position, Object obj, ISortApi bean) {
                if (mDefaultDown && position == 0 &&
                        mSortAdapter.get(0).getId().equals(bean.getId())) {
                    mDefaultDown = false;
                    return;
                }

                // Marks the tapped item in its category by id and passes the StyleInfo at that
                // position on the visible page to the listener. It then resets the visible page's
                // selection to "0", so each tap is reported once and nothing stays selected.
                mPageAdapter.setPosition(bean.getId(), position);

                StyleInfo info = (StyleInfo) mPageAdapter.getObject(mCurFragmentItem, position);
                if (mBubbleListener != null)
                    mBubbleListener.onSelect(info);
                //重置选中项
                mPageAdapter.setPosition(mCurFragmentItem, "0");
            }

            @Override
            public void onData(int position, ArrayList list) {
                // Only the visible page's load counts: it resets the selection, reports onSuccess
                // and hides the loading view, so pages loading offscreen do not notify.
                if (position == mCurFragmentItem) {
                    mPageAdapter.setPosition(mCurFragmentItem, "0");
                    if (mBubbleListener != null)
                        mBubbleListener.onSuccess();
                    mLoadingView.setVisibility(View.GONE);
                }
            }
        });

        mVpData.setAdapter(mPageAdapter);
        mVpData.setCurrentItem(mCurFragmentItem, false);
        // Keeps every category page in memory; for example 6 categories give a limit of 6, and an
        // empty list falls back to the default limit.
        mVpData.setOffscreenPageLimit(mAllData.isEmpty() ? ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT : mAllData.size());

        mVpData.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                // mISortApis is the list passed in as mAllData, so position indexes the same
                // categories as the pager.
                mSortAdapter.setCurrent(mISortApis.get(position).getId());
                mRvSort.scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    private BubbleListener mBubbleListener;
    public void setListener(BubbleListener listener) {
        mBubbleListener = listener;
    }

    @Override
    public int onBackPressed() {
        // Returns -1 and does nothing else.
        return -1;
    }

    /**
     * onSelect fires for each tapped style, onSuccess when the visible page's data loads, and
     * onFailed when the category request fails or returns null.
     */
    public interface BubbleListener {
        void onSelect(StyleInfo info);

        void onSuccess();

        void onFailed();
    }
}
