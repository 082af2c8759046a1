/*
 * Shows subtitle bubble styles by category, with a sort strip of categories and a pager holding
 * one page per category. onCreate reads two URLs from the SDK UI config. initView gets a ViewModel
 * shared through the parent fragment and asks it to load categories. The observed result goes to
 * onSortResult, which fills the strip and then calls initPager. The strip and the pager keep each
 * other in step through click and page-change listeners that share mCurFragmentItem and
 * mCurrentId. A tap on a downloaded style goes to BubbleListener.onSelect, which may accept or
 * refuse it.
 */
package com.dalrivio.publik.fragment.subtitle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.DataPageAdapter;
import com.dalrivio.publik.adapter.SortAdapter;
import com.dalrivio.publik.base.BaseFragment;
import com.dalrivio.publik.fragment.DataSelectionFragment;
import com.dalrivio.publik.model.ISortApi;
import com.dalrivio.publik.model.StyleInfo;
import com.dalrivio.camera.ui.ExtViewPager;
import com.dalrivio.publik.ui.loading.CustomLoadingView;
import com.dalrivio.publik.vm.ISortApiViewModel;

import java.util.ArrayList;

/**
 * 描述 气泡
 */
public class SubtitleBubbleFragment extends BaseFragment {

    /**
     * The bundle is left empty, because the fragment reads no arguments.
     */
    public static SubtitleBubbleFragment newInstance() {
        Bundle args = new Bundle();
        SubtitleBubbleFragment fragment = new SubtitleBubbleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView mRvSort;
    private ExtViewPager mVpData;

    private SortAdapter mSortAdapter;
    private DataPageAdapter mPageAdapter;
    private CustomLoadingView mLoadingView;

    /**
     * Used both as the ViewModel key and as the type passed to loadSort and the page adapter.
     */
    private final String mType = "sub_title";
    private ISortApiViewModel mVM;

    private BubbleListener mBubbleListener;

    public void setListener(BubbleListener listener) {
        mBubbleListener = listener;
    }

    /**
     * Both stay null until onCreate runs. initView treats either one being empty as a
     * configuration error and then loads nothing.
     */
    private String subTypeUrl = null;
    private String subUrl = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        subTypeUrl = BaseSdkEntry.getSdkService().getUIConfig().mResTypeUrl;
        subUrl = BaseSdkEntry.getSdkService().getUIConfig().subUrl;
    }

    /**
     * Holds the last style that BubbleListener accepted. A refused pick moves the page adapter
     * back to this position and category id.
     */
    private int mTempPosition;
    private String mTempCurrentId;
    private String mCurrentId = null;

    private ArrayList<ISortApi> mISortApis = new ArrayList<>();

    private void onSortResult(ArrayList<ISortApi> iSortApis) {
        // The list is replaced rather than appended to, so a repeated result does not duplicate
        // categories, and a null result counts as empty.
        mISortApis.clear();
        if (iSortApis != null && iSortApis.size() > 0) {
            this.mISortApis.addAll(iSortApis);
        }

        mSortAdapter.addAll(mISortApis, 0);
        // With one category the strip is hidden and no error is shown. With none, the strip is
        // hidden and the loading view shows the empty-data message. With two or more, the strip
        // stays visible.
        if (mISortApis.size() <= 1) {
            if (mISortApis.size() == 0) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.loadError(getString(R.string.vepub_data_null));
            } else {
                mLoadingView.setVisibility(View.GONE);
            }
            mRvSort.setVisibility(View.GONE);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
        // This also runs for an empty list, so the pager is wired on the first result whatever its
        // size.
        initPager(mISortApis);

    }

    @Override
    public void initView(View view) {
        // Scoped to the parent fragment's ViewModelStore under the key mType, so sibling fragments
        // asking for the same key share one instance and its loaded list.
        mVM = new ViewModelProvider(getParentFragment().getViewModelStore(),
                    new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()))
                .get(mType, ISortApiViewModel.class);
        mVM.getSortList().observe(getViewLifecycleOwner(), this::onSortResult);
        mRvSort = (RecyclerView) $(R.id.rv_sort);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mSortAdapter = new SortAdapter(getContext(), Glide.with(this));
        mRvSort.setAdapter(mSortAdapter);
        mSortAdapter.setOnItemClickListener((position, obj) -> {
            mCurrentId = (String) obj;
            // Read before setCurrentItem, because that call can fire onPageSelected, which
            // overwrites mCurFragmentItem with the new position. setChecked still needs the old
            // one.
            int previousItem = mCurFragmentItem;
            if (mVpData.getCurrentItem() != position) {
                mVpData.setCurrentItem(position, true);
            }

            if (mPageAdapter != null) {
                mPageAdapter.setChecked(previousItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
        });

        // subTypeUrl is used to load the categories and subUrl is handed to the page adapter, so
        // neither can be missing.
        if (TextUtils.isEmpty(subTypeUrl) || TextUtils.isEmpty(subUrl)) {//请设置下载地址
            onToast(R.string.net_url_error);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.vepub_url_null));
        } else {
            mVM.loadSort(subTypeUrl, mType);
        }
    }

    private void initPager(ArrayList<ISortApi> mISortApis) {
        mVpData = (ExtViewPager) $(R.id.vp_data);
        mCurFragmentItem = 0;
        // The page adapter is built only on the first call; it and its listeners are given to the
        // pager whenever the pager has no adapter yet. Later calls reset mCurFragmentItem to 0 and
        // refresh the adapter's pages.
        if (mISortApis != null && mPageAdapter == null) {
            mPageAdapter = new DataPageAdapter(getChildFragmentManager(), mISortApis, subUrl, mType, new DataSelectionFragment.OnSelectionListener<StyleInfo>() {
                @Override
                public void onItemClick(int position, StyleInfo info, ISortApi iSortApi) {
                    // Only a downloaded style can be applied. Tapping any other style starts its
                    // download on the current page instead.
                    if (info.isdownloaded) {
                        // The listener decides. If it refuses, the adapter returns to the last
                        // accepted id and position and a toast says the text would wrap too far.
                        if (mBubbleListener.onSelect(position, info, iSortApi.getId())) {
                            mPageAdapter.setPosition(iSortApi.getId(), position);

                            mTempPosition = position;
                            mTempCurrentId = iSortApi.getId();
                            mCurrentId = mTempCurrentId;
                        } else {
                            mPageAdapter.setPosition(mTempCurrentId, mTempPosition);
                            onToast(getResources().getString(R.string.vepub_wrap_text));//换行超出
                        }
                    } else {
                        mPageAdapter.onDown(mCurFragmentItem, position);
                    }
                }

                @Override
                public void onData(int position, ArrayList data) {

                }
            });
        }
        if (mPageAdapter != null && mVpData.getAdapter() == null) {
            mVpData.setAdapter(mPageAdapter);
            mVpData.setCurrentItem(mCurFragmentItem, false);
            // Set to the number of categories, so no category page is destroyed while the user
            // switches between pages.
            mVpData.setOffscreenPageLimit(mISortApis.size());
            mVpData.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    mCurFragmentItem = position;
                    // Keeps the strip in step when the user swipes the pager, just as the strip's
                    // click listener moves the pager.
                    mCurrentId = mISortApis.get(position).getId();
                    mSortAdapter.setCurrent(mCurrentId);
                    mRvSort.scrollToPosition(position);

                    // Resets the neighbouring pages. Selecting page 2 scrolls page 1 to its end
                    // and page 3 to its start.
                    mPageAdapter.scrollToPositionLast(position - 1);
                    mPageAdapter.scrollToPositionBegin(position + 1);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else if (mPageAdapter != null) {
            mPageAdapter.notifyDataSetChanged();
        }
    }

    //当前页
    private int mCurFragmentItem;

    @Override
    public int getLayoutId() {
        return R.layout.vepub_subtitle_bubble_layout;
    }

    @Override
    public int onBackPressed() {
        return -1;
    }

    /**
     * The host implements this interface. The return value of onSelect decides whether a
     * downloaded style pick is kept or rolled back.
     */
    public interface BubbleListener {
        /**
         * 选中 气泡 id
         */
        boolean onSelect(int pos, StyleInfo styleInfo, String id);

        void onSuccess();

        void onFailed();
    }

}
