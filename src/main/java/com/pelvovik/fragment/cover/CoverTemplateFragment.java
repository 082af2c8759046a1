/*
 * Shows cover templates by category: a horizontal category strip above a pager with one page of
 * templates per category. Category data comes from the view model once it observes the type URL,
 * and each arrival rebuilds the pager and selects the category of the cover currently in use.
 * Picking a template parses it on a background thread before passing it to the Callback. The
 * "none" button passes null to clear it. The strip and pager keep each other in sync through the
 * click listener and the page-change callback. init must be called before the view is created,
 * because mCallback and mListener are used when data arrives and when the pager is built.
 */
package com.pelvovik.fragment.cover;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.cover.helper.CoverTemplateHelper;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CoverTemplateInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.Utils;
import com.pelvovik.vm.CoverTemplateViewModel;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 封面包装
 */
public class CoverTemplateFragment extends BaseFragment {
    private final static String TYPE_URL = "type_url";
    private final static String DATA_URL = "data_url";

    public static CoverTemplateFragment newInstance(String typeUrl,String dataUrl) {
        CoverTemplateFragment fragment = new CoverTemplateFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL,typeUrl);
        args.putString(DATA_URL,dataUrl);
        fragment.setArguments(args);
        return fragment;
    }


    private ViewPager2 mViewPager;
    private RecyclerView mRvSort;
    private SortAdapter mSortAdapter;
    private String mTypeUrl;
    private String mDataUrl;
    private EditDataPageAdapter mPageAdapter;
    private String nLastSortId;
    private int mCurFragmentItem = 0;
    private CustomLoadingView mLoadingView;
    /**
     * Holds the categories shown by both the strip and the pager. It is cleared and refilled on
     * each data arrival, so page positions and strip positions match.
     */
    private ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private Callback mCallback;
    private VideoHandlerListener mListener;
    private ImageView ivNone;
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    private CoverTemplateViewModel mViewModel;

    public void init(Callback callback, VideoHandlerListener videoHandlerListener){
        mCallback = callback;
        mListener = videoHandlerListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before init, because init uses the strip and the loading view that
        // initView looks up.
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_cover_template_layout, container, false);
        mViewModel = new ViewModelProvider(this).get(CoverTemplateViewModel.class);
        mViewModel.getSortData().observe(getViewLifecycleOwner(),this::onSortResult);
        mViewModel.init(mTypeUrl);
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        ivNone = (ImageView) $(R.id.sort_none);
        // Clears the highlighted template, applies no template, and disables itself until a
        // template is chosen again.
        ivNone.setOnClickListener(v->{
            mPageAdapter.setPosition(nLastSortId,-1);
            mCallback.apply(null);
            ivNone.setEnabled(false);
        });
        initView();
        init();
        return mRoot;
    }

    /**
     * Finds the category of the current cover and opens the pager on it, falling back to page 0.
     * The none button is enabled only when that category is among the loaded ones, and the strip
     * gets -1 when nothing matches.
     */
    private void onSortResult(List<ISortApi> data){
        ArrayList<ISortApi> sorts = new ArrayList<>();
        mISortApis.clear();
        int position = -1;
        CoverTemplateInfo cover = mCallback.getCover();
        if(cover != null){
            nLastSortId = cover.getCategory();
            position = Utils.getIndex(data,nLastSortId);
        }
        ivNone.setEnabled(position >= 0);
        if (data != null && !data.isEmpty()) {
            final int size = data.size();
            for (int i = 0; i < size; i++) {
                ISortApi iSortApi = data.get(i);
                mISortApis.add(iSortApi);
                sorts.add(iSortApi);
            }
            // Runs only with non-empty data, which keeps the pager's offscreen limit in initPager
            // at 1 or more.
            initPager(Math.max(0,position));
            mLoadingView.setVisibility(View.GONE);
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.data_null));
        }
        mSortAdapter.addAll(sorts,position);
    }

    private void init() {
        //排序项
        mSortAdapter = new SortAdapter(getContext(), Glide.with(this), true,false);
        mRvSort.setLayoutManager(new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false, true));
        mRvSort.setAdapter(mSortAdapter);
        // Tapping a category moves the pager and updates the checked state from the previously
        // current page to the tapped one, which is remembered in mCurFragmentItem.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (pos, value) -> {
            mRvSort.smoothScrollToPosition(pos);
            int oldItem = mCurFragmentItem;
            if (mViewPager.getCurrentItem() != pos) {
                mViewPager.setCurrentItem(pos, true);
            }
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(oldItem, pos);
                mPageAdapter.scrollToPosition(pos, 0);
            }
            mCurFragmentItem = pos;
        });
        // Categories are requested only when both URLs are set. Otherwise an error is shown at
        // once.
        if (!(TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl))) {
            mViewModel.loadSort();
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        }
    }


    private void initView() {
        mRvSort = (RecyclerView) $( R.id.rv_sort);
        mViewPager = (ViewPager2) $(R.id.viewpager);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                // Retry reloads the categories, and the new data comes back through onSortResult.
                mViewModel.loadSort();
                return true;
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
    }

    /**
     * Rebuilds the pager for the current categories, recycling any previous adapter first. Pages
     * show 5 columns on a pad and 3 elsewhere.
     */
    private void initPager(int position) {
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        mCurFragmentItem = position;
        mPageAdapter = new EditDataPageAdapter(this, mISortApis, mDataUrl,
                "templatecover", false, SdkEntry.getSdkService().getUIConfig().isPad() ? 5 : 3, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onItemClick(int position, Object value, ISortApi sort) {
                if (mPageAdapter != null) {
                    mPageAdapter.setPosition(sort.getId(), position);
                    nLastSortId = sort.getId();
                    onSelectedItem((CoverTemplateInfo) value);
                }
            }

            @Override
            public void onData(int position, ArrayList value) {
                // When a page's data arrives, the template of the current cover is highlighted in
                // its category's page.
                CoverTemplateInfo cover = mCallback.getCover();
                if(cover != null){
                    int dataPosition = Utils.getIndex(mISortApis,cover.getCategory());
                    mPageAdapter.setPosition(dataPosition,cover.getId());
                }
            }
        });
        mPageAdapter.setVideo(mListener.getEditor(),mListener.getEditorVideo());
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);//默认不播放动画
        // Keeps every category page alive, so its loaded data and selection stay in place while
        // the user swipes.
        mViewPager.setOffscreenPageLimit(mISortApis.size());
        // The old page callback is removed first so that reloads do not stack callbacks on the
        // same pager.
        if (mPageChangeCallback != null) {
            mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        }
        mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                // A swipe highlights the matching category in the strip and scrolls the strip to
                // it.
                mSortAdapter.setCurrent(mISortApis.get(position).getId());
                mRvSort.smoothScrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        };
        mViewPager.registerOnPageChangeCallback(mPageChangeCallback);
    }

    /**
     * Parsing runs in the background. The none button is enabled and the template is applied only
     * in onEnd, after parsing has finished.
     */
    private void onSelectedItem(CoverTemplateInfo info) {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                CoverTemplateHelper.parseCoverTemplate(info);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                ivNone.setEnabled(true);
                mCallback.apply(info);
            }
        });
    }

    @Override
    public int onBackPressed() {
        // Leaving the panel confirms the current cover through the listener before the base
        // handling.
        mListener.onSure(true);
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapters are dropped with the view, and reset checks them for null before using
        // them.
        mSortAdapter = null;
        mPageAdapter = null;
    }

    /**
     * Unchecks the category strip and clears the highlighted template in the last used category.
     */
    public void reset() {
        if (mSortAdapter != null) {
            mSortAdapter.setChecked(-1);
        }
        if (mPageAdapter != null) {
            mPageAdapter.setPosition(nLastSortId, -1);
        }
    }

    /**
     * The host's link to this panel. apply receives the chosen template, or null from the none
     * button, and getCover returns the template in use so its category and item can be selected
     * again.
     */
    public interface Callback{
        void apply(CoverTemplateInfo info);

        CoverTemplateInfo getCover();
    }
}
