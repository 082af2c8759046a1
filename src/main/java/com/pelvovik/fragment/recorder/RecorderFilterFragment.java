/*
 * Shows filter categories in a horizontal sort list and their filter items in a ViewPager2 of
 * pages, loaded from the type and data URLs through SortModelEx. Sort position 0 is a local "none"
 * entry, so sort position p maps to page p - 1 in mISortApiList, which holds only server
 * categories. Tapping an item turns its downloaded file into a FilterInfo, sets its strength from
 * the seek bar and passes it to OnFilterListener.onFilter. restoreSelect rebuilds the highlighted
 * category, page and item from mFilterInfo after page data loads or when the fragment is shown
 * again.
 */
package com.pelvovik.fragment.recorder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.live.LiveRoomActivity;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.camera.model.WebFilterInfo;
import com.dalrivio.camera.utils.ModeDataUtils;
import com.dalrivio.camera.utils.helper.FilterHelper;

import java.util.ArrayList;

/**
 * 滤镜
 */
public class RecorderFilterFragment extends BaseFragment {
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";

    private RecyclerView mRvSortFilter;
    private ViewPager2 mViewPager;
    private CustomLoadingView mLoadingView;
    private ExtSeekBar2 mStrengthBar;//强弱
    private String mTypeUrl, mDataUrl;

    /**
     * 服务器获取的滤镜
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    /**
     * 除"无"的滤镜
     */
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();
    /**
     * Category id, updated by sort clicks, page swipes and item clicks.
     */
    private String mCurrentID; //选中的id
    /**
     * Copied from mCurrentID only when an item is clicked; reapplied as the highlighted category
     * when the sort data reloads.
     */
    private String mCheckID; //选中的滤镜类型
    /**
     * Item index inside the page mCurFragmentItem; the two together locate the filter for
     * getObject and onDown.
     */
    private int mCheckPosition; //选中的位置
    private SortModelEx mFilterModel;
    private SortAdapter mSortAdapter;
    private EditDataPageAdapter mPageAdapter;
    /**
     * 当前选中的Fragment
     */
    private int mCurFragmentItem = 0;
    /**
     * Null means no filter; it can also be set from outside through setFilterInfo before the
     * selection is restored.
     */
    private FilterInfo mFilterInfo;

    private OnRecorderFragmentListener mListener;

    public RecorderFilterFragment() {
        // Required empty public constructor
    }

    /**
     * If either URL is empty, init shows the url_null error and never creates the sort model.
     */
    public static RecorderFilterFragment newInstance(String type_url, String data_url) {
        RecorderFilterFragment fragment = new RecorderFilterFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, type_url);
        args.putString(DATA_URL, data_url);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnRecorderFragmentListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that implements the interface replaces any listener given earlier
        // through setListener.
        if (context instanceof OnRecorderFragmentListener) {
            mListener = (OnRecorderFragmentListener) context;
        }
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.vemultitrack_live_fragment_recorder_filter;
    }

    @Override
    public void initView(View view) {
        // An empty click handler makes the root consume taps so they do not reach views behind the
        // panel.
        $(R.id.rl_root).setOnClickListener(v -> {
        });
        $(R.id.iv_sure).setOnClickListener(v -> onBackPressed());
        $(R.id.btnTempClose).setOnClickListener(v -> onBackPressed());

        if (requireActivity() instanceof LiveRoomActivity) {
            $(R.id.iv_sure).setVisibility(View.GONE);
        }
        mStrengthBar = (ExtSeekBar2) $(R.id.seekbar);
        mStrengthBar.setVisibility(View.VISIBLE);
        mRvSortFilter = (RecyclerView) $(R.id.filter_sort);
        mViewPager = (ViewPager2) $(R.id.viewpager);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mStrengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Strength is progress / max, e.g. 50 of 100 gives 0.5. The stored value is only
                // rewritten when it differs by more than 0.1, e.g. stored 0.5 and 0.55 is left
                // alone, but the filter is re-sent on every change.
                if (mFilterInfo != null) {
                    VisualFilterConfig visualFilterConfig = mFilterInfo.getLookupConfig();
                    float defaultValue = visualFilterConfig.getDefaultValue();
                    float cur = progress * 1.0f / seekBar.getMax();
                    if (Math.abs(defaultValue - cur) > 0.1) {
                        visualFilterConfig.setDefaultValue(progress * 1.0f / seekBar.getMax());
                    }
                    selectFilter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Video is paused while the bar is dragged and resumed on release.
                if (mFilterListener != null) {
                    mFilterListener.videoPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mFilterListener != null) {
                    mFilterListener.videoStart();
                }
            }
        });

        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                // Retry re-fetches the categories; it returns false when no model exists, as when
                // the URLs were empty.
                if (mFilterModel != null) {
                    mFilterModel.getApiSort();
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
        $(R.id.tv_adjust).setOnClickListener(v -> {
            mFilterListener.onToning();
        });
        init();
    }

    private void init() {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvSortFilter.setLayoutManager(linearLayoutManager);
        mSortAdapter = new SortAdapter(getContext(), Glide.with(this));
        mRvSortFilter.setAdapter(mSortAdapter);
        // Seeds the list with only the "none" entry (id "0") so the strip has content before
        // server data arrives.
        mISortApis.clear();
        mISortApiList.clear();
        mISortApis.add(0, new ISortApi("0", Integer.toString(R.drawable.none_p), Integer.toString(R.drawable.none_n)));
        mSortAdapter.addAll(mISortApis, 1);
        mSortAdapter.setNone(true);
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (pos, obj) -> {
            // The "none" entry clears the item mark in the current category, drops mFilterInfo and
            // sends null to the listener, which also disables the strength bar.
            if (pos == 0) {
                if (mPageAdapter != null) {
                    mPageAdapter.setPosition(mCurrentID, -1);
                }
                mFilterInfo = null;
                selectFilter();
                mSortAdapter.setSelectNone(true);
            } else {
                mCurrentID = obj;
                // Sort position 3, for example, selects page 2.
                int index = pos - 1;
                // The page being left, read before the page change callback updates
                // mCurFragmentItem.
                int oldItem = mCurFragmentItem;
                if (mViewPager.getCurrentItem() != index) {
                    mViewPager.setCurrentItem(index, true);
                }
                if (mPageAdapter != null) {
                    mPageAdapter.setChecked(oldItem, index);
                    mPageAdapter.scrollToPosition(index, 0);
                }
                mCurFragmentItem = index;
            }
        });

        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
            return;
        }
        // onSort rebuilds both lists with "none" first; a null or empty result is reported as
        // data_null through onFailed, otherwise the pager is rebuilt.
        mFilterModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, ModeDataUtils.getFilter(), new SortModel.SortCallBack() {
            @Override
            public void onFailed(String message) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.loadError(message);
            }

            @Override
            public void onSort(ArrayList<ISortApi> sortApi) {
                mISortApis.clear();
                mISortApiList.clear();
                if (sortApi != null && sortApi.size() > 0) {
                    mISortApis.add(0, new ISortApi("0", Integer.toString(R.drawable.none_p), Integer.toString(R.drawable.none_n)));
                    mISortApis.addAll(sortApi);
                    mSortAdapter.setCurrent(mCheckID);
                    mISortApiList.addAll(sortApi);
                }
                mSortAdapter.addAll(mISortApis, 1);
                if (mISortApiList.size() <= 0) {
                    onFailed(getString(R.string.data_null));
                } else {
                    initPager();
                }
            }
        });
        mFilterModel.getApiSort();
    }

    /**
     * Releases the previous page adapter, then opens on the page of mFilterInfo's category:
     * checked sort index minus 1, clamped to 0 when nothing matches.
     */
    private void initPager() {
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        mCurFragmentItem = 0;
        if (mFilterInfo != null && !TextUtils.isEmpty(mFilterInfo.getResourceId())) {
            mSortAdapter.setCurrent(mFilterInfo.getCategory());
            mCurFragmentItem = mSortAdapter.getChecked() - 1;
        }
        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }
        // Item clicks record the category and item index before onSelected reads them back; onData
        // arrives per page, and only the current page's data hides the loader and restores the
        // selection.
        mPageAdapter = new EditDataPageAdapter(this, mISortApiList, mDataUrl, ModeDataUtils.getFilter(),
                true, 1, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onItemClick(int pos, Object data, ISortApi sortApi) {
                mPageAdapter.setPosition(sortApi.getId(), pos);
                mCurrentID = sortApi.getId();
                mCheckID = mCurrentID;
                mCheckPosition = pos;
                onSelected();
            }

            @Override
            public void onData(int pos, ArrayList list) {
                if (pos == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentID = mISortApiList.get(pos).getId();
                    restoreSelect();
                }
            }
        });
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        // The limit equals the category count, so ViewPager2 does not destroy pages of other
        // categories while they are off screen.
        mViewPager.setOffscreenPageLimit(mISortApiList.size());
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                mCurrentID = mISortApiList.get(mCurFragmentItem).getId();
                mSortAdapter.setCurrent(mCurrentID);
                // Pages 0 and 1 scroll the sort list to their own index; later pages scroll to
                // position + 1, their sort entry, e.g. page 4 to sort position 5. The neighbouring
                // pages are then reset, the previous to its end and the next to its start.
                if (position <= 1) {
                    mRvSortFilter.scrollToPosition(position);
                } else {
                    mRvSortFilter.scrollToPosition(position + 1);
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

    @Override
    public int onBackPressed() {
        if (mListener != null) {
            mListener.onSure();
        }
        return 0;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-showing the panel reapplies mFilterInfo, which may have changed through
            // setFilterInfo while hidden.
            restoreSelect();
        }
    }

    /**
     * A null filter or one without a resource id falls back to "none". Otherwise the category is
     * highlighted, the item mark moves from the current page to the category's page (checked - 1,
     * clamped to 0), the pager jumps there without animation and mCheckPosition becomes the index
     * of the matching resource id.
     */
    private void restoreSelect() {
        if (mFilterInfo != null) {
            if (TextUtils.isEmpty(mFilterInfo.getResourceId())) {
                selectNone();
            } else {
                mSortAdapter.setCurrent(mFilterInfo.getCategory());
                mSortAdapter.setSelectNone(false);
                if (mSortAdapter.getChecked() >= 0) {
                    mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked() - 1);
                    mCurFragmentItem = mSortAdapter.getChecked() - 1;
                    if (mCurFragmentItem < 0) {
                        mCurFragmentItem = 0;
                    }
                    mRvSortFilter.scrollToPosition(mCurFragmentItem);
                }
                mViewPager.setCurrentItem(mCurFragmentItem, false);
                mPageAdapter.setPosition(mCurFragmentItem, mFilterInfo.getResourceId());
                mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mFilterInfo.getResourceId());
                mStrengthBar.setEnabled(true);
            }
        } else {
            selectNone();
        }
    }

    private void selectNone() {
        // Returns early until init has created the adapter and initView the bar.
        if (mSortAdapter == null || mStrengthBar == null) return;
        mStrengthBar.setEnabled(false);
        mSortAdapter.setSelectNone(true);
        mSortAdapter.setLastCheck(1);
        mRvSortFilter.scrollToPosition(0);
        mViewPager.setCurrentItem(0, true);
        if (mPageAdapter != null) {
            mPageAdapter.setChecked(mCurFragmentItem, 0);
        }
        // After "none" is selected, the adapter's current id becomes mCurrentID, and that
        // category's item mark is cleared.
        mCurrentID = mSortAdapter.getCurrent();
        if (mPageAdapter != null) {
            mPageAdapter.setPosition(mCurrentID, -1);
            mPageAdapter.scrollToPosition(0, 0);
        }
        mCurFragmentItem = 0;
    }

    /**
     * With the file present, the strength comes from the bar, e.g. progress 70 of 100 gives 0.7,
     * and the filter is sent at once. Without it, no network shows a dialog and otherwise the page
     * is asked to download the item; nothing is applied here in that case.
     */
    private void onSelected() {
        mSortAdapter.setCurrent(mCurrentID);
        WebFilterInfo filter = (WebFilterInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        // A position with no loaded item leaves the selection unchanged.
        if (filter == null) return;
        if (FileUtils.isExist(filter.getLocalPath())) {
            VisualFilterConfig config = FilterHelper.initFilter(filter);
            config.setDefaultValue(mStrengthBar.getProgress() * 1.0f / mStrengthBar.getMax());
            mStrengthBar.setEnabled(true);
            mSortAdapter.setSelectNone(false);
            mFilterInfo = new FilterInfo(config);
            mFilterInfo.setNetworkId(filter.getCategory(), filter.getResourceId());
            selectFilter();
        } else {
            if (CoreUtils.checkNetworkInfo(getActivity()) == 0) {  //无网络
                SysAlertDialog.showAutoHideDialog(getContext(), "", getString(R.string.please_open_wifi), 0);
            } else {
                mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
            }
        }
    }

    /**
     * 确定选择的滤镜
     */
    private void selectFilter() {
        // Null tells the listener to remove the filter; the bar is disabled because there is
        // nothing to adjust.
        if (mFilterInfo == null) {
            mStrengthBar.setEnabled(false);
        }
        if (mFilterListener != null) {
            mFilterListener.onFilter(mFilterInfo);
        }
    }

    public interface OnFilterListener {

        void onFilter(FilterInfo mFilterInfo);

        void onToning();


        void videoPause();

        void videoStart();


    }

    private OnFilterListener mFilterListener;

    /**
     * Only stores the value; it is shown when restoreSelect next runs, on page data or when the
     * fragment is shown again.
     */
    public void setFilterInfo(FilterInfo info) {
        mFilterInfo = info;
    }

    public void setFilterListener(OnFilterListener filterListener) {
        this.mFilterListener = filterListener;
    }
}
