/*
 * Shows lookup filters as a horizontal strip grouped into categories, with a category bar, a
 * strength slider, a compare button and a "none" button. init() asks SortModel for the categories;
 * onSort requests the first category's filters and hands the category list to FilterListViewModel.
 * When the view model reports all data loaded, every group is merged into copeAllLists and the
 * filter adapter. Tapping a filter goes through onSelectedImp, which either applies a downloaded
 * file via switchFilter or starts down(), whose Finished callback calls onSelectedImp again. The
 * host context must implement IFilterHandler, which receives every filter and strength change,
 * partly through messages on mHandler.
 */
package com.dalrivio.camera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownFileListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.dalrivio.base.BaseFragment;
import com.dalrivio.camera.R;
import com.dalrivio.camera.adapter.FilterAdapter;
import com.dalrivio.camera.adapter.SortAdapter;
import com.dalrivio.camera.helper.IFilterHandler;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;
import com.dalrivio.camera.model.ISortApi;
import com.dalrivio.camera.model.SortModel;
import com.dalrivio.camera.model.WebFilterInfo;
import com.dalrivio.camera.ui.ExtSeekBar2;
import com.dalrivio.camera.ui.ParallaxRecyclerView;
import com.dalrivio.camera.utils.ModeDataUtils;
import com.dalrivio.camera.utils.PathUtils;
import com.dalrivio.camera.utils.helper.FilterHelper;
import com.dalrivio.camera.viewmodel.FilterListViewModel;
import com.dalrivio.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilterFragmentLookup extends BaseFragment {

    /**
     * Group id sent to the host together with the empty VisualFilterConfig(0) whenever no filter
     * should be applied.
     */
    public static final String NONE_GROUP_ID = "0";
    private FilterAdapter mAdapter;
    private SortAdapter mSortAdapter;
    /**
     * Adapter position of the filter currently applied, or -1 for none; onSelectedImp compares
     * against it so a repeated tap on the applied item does nothing.
     */
    private int lastItemId = -1;
    /**
     * Position last clicked or switched to; it becomes the checked item when the list is reloaded
     * in onDataList, and the compare button restores the lookup with it.
     */
    private int mCheckPosition = -1;
    private String mGroupId;
    private IFilterHandler mIFilterHandler;
    private RecyclerView mRecyclerView;
    private RecyclerView mRvSort;
    private ExtSeekBar2 mStrengthBar;
    private LinearLayoutManager linearLayoutManager;
    private ImageView mIVDiff;
    private ImageView mIVNone;
    /**
     * Position sent with the lookup when MSG_FILTER re-applies it after a strength change.
     */
    private int tmpIndex = -1;
    private final int MSG_AUTO_SELECT_SORT = 54;
    /**
     * Filters of all groups flattened in adapter order, so an adapter position indexes it directly
     * to find the group of a visible item.
     */
    private ArrayList<WebFilterInfo> copeAllLists = new ArrayList<>();
    private TextView seekbatText;
    /**
     * Lookup currently applied, or null until one is chosen; strength changes and the compare
     * button re-send this same object.
     */
    private VisualFilterConfig tmpLookup = null;
    private boolean enableAutoSelectSortAdapter = true;
    /**
     * Filter strength in 0..1, derived from slider progress; for example progress 50 of max 100
     * gives 0.5.
     */
    private float mDefaultValue = 1;
    private String mTypeUrl;
    private String mUrl;
    private SortModel mFilterModel;
    private FilterListViewModel mViewModel;
    /**
     * Runs on the main thread, so the slider and adapter can be touched from delayed messages.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_AUTO_SELECT_SORT:
                    // Sent 800 ms after a programmatic scroll of the filter list, turning category
                    // auto-selection from scrolling back on.
                    enableAutoSelectSortAdapter = true;
                    break;
                case MSG_FILTER:
                    // Writes the latest strength into the lookup before re-sending it, so the host
                    // gets the lookup and the value together.
                    if (tmpLookup != null) {
                        tmpLookup.setDefaultValue(mDefaultValue);
                        mIFilterHandler.changeFilterLookup(tmpLookup, tmpIndex, mGroupId);
                    }
                    mIFilterHandler.changeFilterValue(mDefaultValue);
                    break;
                case MSG_SHARPEN:
                    // Delayed copy of the initial progress computed in initView; obj must be an
                    // Integer.
                    mStrengthBar.setProgress((Integer) msg.obj);
                    break;
            }
        }
    };

    /**
     * Arguments bundle is empty; configuration comes from setUrl instead.
     */
    public static FilterFragmentLookup newInstance() {

        FilterFragmentLookup fragment = new FilterFragmentLookup();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement IFilterHandler, otherwise this cast throws ClassCastException on
        // attach.
        mIFilterHandler = ((IFilterHandler) context);
    }

    /**
     * Constant-initialized final ints are compile-time constants, which is why the handler above
     * can use them as switch labels.
     */
    private final int MSG_FILTER = 601;
    private final int MSG_SHARPEN = 602;

    /**
     * Clears the selection in both the adapter and lastItemId, applies the empty lookup through
     * switchFilter(-1), and hides the strength controls.
     */
    private void onNone() {
        lastItemId = -1;
        mAdapter.onItemChecked(-1);
        mGroupId = "";
        switchFilter(-1);
        setFilterBarEnable(false);
    }

    /**
     * Applies the filter at position if its file is on disk. Otherwise, with no connection
     * (checkNetworkInfo returns 0), the check mark goes back to the previous item and a toast is
     * shown. With a connection, lastItemId is reset to -1 so that the same position passes the
     * lastItemId check when the finished download calls back in. A negative position applies no
     * filter.
     */
    public void onSelectedImp(final int position) {
        mSortAdapter.setCurrent(mGroupId);
        if (position >= 0) {
            WebFilterInfo item = mAdapter.getItem(position);
            if (lastItemId != position && item != null) {
                if (FileUtils.isExist(item.getLocalPath())) {
                    switchFilter(position);
                    lastItemId = position;
                    mAdapter.onItemChecked(lastItemId);
                } else {
                    if (CoreUtils.checkNetworkInfo(mContext) == 0) {
                        mAdapter.onItemChecked(lastItemId);
                        onToast(getString(R.string.please_open_wifi));
                    } else {
                        lastItemId = -1;
                        down(position, item);
                    }
                }
            }
        } else {
            lastItemId = position;
            switchFilter(lastItemId);
            mAdapter.onItemChecked(lastItemId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vecamera_fragment_lookup_base_layout, container, false);
        mViewModel = new ViewModelProvider(this).get(FilterListViewModel.class);
        // Once all groups have loaded, their lists are joined in category order, skipping missing
        // or empty groups. The filter strip is then scrolled to the start item of the current
        // category.
        mViewModel.getLiveAllDataSuccess().observe(getViewLifecycleOwner(),aBoolean -> {
            if (aBoolean!=null&&aBoolean){
                int size = mViewModel.getISortApis().size();
                ArrayList<WebFilterInfo> list = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    ISortApi iSortApi = mViewModel.getISortApis().get(i);
                    ArrayList<WebFilterInfo> data = mViewModel.getHashMap().get(iSortApi.getId());
                    if (data != null && data.size() > 0){
                        list.addAll(data);
                    }
                }
                onDataList(list);
                for (int i = 0; i < copeAllLists.size(); i++) {
                    WebFilterInfo info = copeAllLists.get(i);
                    if (info.getGroupId().equals(mSortAdapter.getCurrent()) && info.isStartItem()) {
                        linearLayoutManager.scrollToPositionWithOffset(i, 0);
                        linearLayoutManager.setStackFromEnd(true);
                        // Restarts the 800 ms timer so only the last programmatic scroll schedules
                        // the MSG_AUTO_SELECT_SORT message.
                        mHandler.removeMessages(MSG_AUTO_SELECT_SORT);
                        mHandler.sendEmptyMessageDelayed(MSG_AUTO_SELECT_SORT, 800);
                        break;
                    }
                }
            }
        });
        mIVNone = $(R.id.sort_none);
        mIVNone.setOnClickListener(view -> onNone());
        initView();
        init();
        return mRoot;
    }

    private void initView() {
        mRvSort = $(R.id.filter_sort);
        mRecyclerView = $(R.id.recyclerViewFilter);
        mStrengthBar = $(R.id.sbarStrength);
        seekbatText = $(R.id.seekbatText);
        mIVDiff = $(R.id.diff);
        // Category bar; the filter list below uses a plain horizontal LinearLayoutManager kept in
        // linearLayoutManager for offset scrolling.
        mRvSort.setLayoutManager(new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false, true));
        mSortAdapter = new SortAdapter(getContext(), Glide.with(this));
        mRvSort.setAdapter(mSortAdapter);
        mRecyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new FilterAdapter(getContext(), Glide.with(this));
        mRecyclerView.setAdapter(mAdapter);
        // Repeat clicks still reach the listener, so slider visibility and category sync are
        // refreshed even when onSelectedImp ignores an already applied item.
        mAdapter.setEnableRepeatClick(true);
        mAdapter.setOnItemClickListener((OnItemClickListener<WebFilterInfo>) (position, data) -> {
            mGroupId = data.getGroupId();
            mCheckPosition = position;
            onSelectedImp(position);
            setFilterBarEnable(position >= 0);
            itemSlide(data.getGroupId());
        });

        ((ParallaxRecyclerView) mRecyclerView).setListener(new ParallaxRecyclerView.OnLoadListener() {

            @Override
            public void firstItem(int position) {
                // Maps the first visible filter to its category and highlights that category.
                // position must be a valid index into copeAllLists.
                if (enableAutoSelectSortAdapter) {
                    String groupId = copeAllLists.get(position).getGroupId();
                    for (int i = 0; i < mSortAdapter.getISortList().size(); i++) {
                        if (TextUtils.equals(groupId, mSortAdapter.getISortList().get(i).getId())) {
                            mSortAdapter.selectSort(i);
                            mRvSort.smoothScrollToPosition(i);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onPush() {

            }

            @Override
            public void onPull() {

            }
        });


        mSortAdapter.addAll(new ArrayList<>(), -1);
        // Tapping a category scrolls the filter list to the first item flagged isStartItem in that
        // group; data is the category id.
        mSortAdapter.setOnItemClickListener((position, data) -> {
            mRvSort.smoothScrollToPosition(position);
            for (int i = 0; i < copeAllLists.size(); i++) {
                WebFilterInfo info = copeAllLists.get(i);
                if (info.getGroupId().equals(data) && info.isStartItem()) {
                    linearLayoutManager.scrollToPositionWithOffset(i, 0);
                    linearLayoutManager.setStackFromEnd(true);
                    mHandler.removeMessages(MSG_AUTO_SELECT_SORT);
                    mHandler.sendEmptyMessageDelayed(MSG_AUTO_SELECT_SORT, 800);
                    break;
                }
            }
        });

        // Progress runs 0..100. The initial value is the lookup's default times 100 (0.6 gives
        // 60), or the full 100 when there is no lookup yet or its default is NaN.
        mStrengthBar.setMinValue(0);
        mStrengthBar.setMax(100);
        float defaultValue = Float.NaN;
        if (tmpLookup != null) {
            defaultValue = tmpLookup.getDefaultValue();
        }
        int value = Float.isNaN(defaultValue) ? mStrengthBar.getMax() : (int) (defaultValue * mStrengthBar.getMax());
        final int pValue = value;
        // Set after layout via post and again 300 ms later through MSG_SHARPEN.
        mStrengthBar.post(()->mStrengthBar.setProgress(pValue));
        Message msg = new Message();
        msg.what = MSG_SHARPEN;
        msg.obj = value;
        mHandler.sendMessageDelayed(msg, 300);

        seekbatText.setText(String.format(Locale.getDefault(), "%d", value));
        mStrengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress at the last immediate MSG_FILTER send, used to throttle re-applying the
            // whole lookup.
            int nLast = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mDefaultValue = progress / (mStrengthBar.getMax() + 0.0f);
                    seekbatText.setText("" + progress);
                    mHandler.removeMessages(MSG_FILTER);
                    // Jumps of more than 8 apply at once; smaller moves are debounced by 100 ms.
                    // For example, with nLast at 0, progress 5 is delayed, while progress 12 sends
                    // immediately and sets nLast to 12.
                    if (Math.abs(nLast - progress) > 8) {
                        mHandler.sendEmptyMessage(MSG_FILTER);
                        nLast = progress;
                    } else
                        mHandler.sendEmptyMessageDelayed(MSG_FILTER, 100);

                    // Only the strength value goes out on every change, both to the host and to
                    // RecorderCore; the full lookup waits for MSG_FILTER.
                    mIFilterHandler.changeFilterValue(progress * 1.0f / mStrengthBar.getMax());
                    RecorderCore.setFilterValue(progress * 1.0f / mStrengthBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Cancels any pending debounced send and applies the final strength immediately.
                mHandler.removeMessages(MSG_FILTER);
                mHandler.sendEmptyMessage(MSG_FILTER);
            }
        });

        // While pressed, the empty lookup is shown for comparison; on release or cancel the saved
        // lookup is restored. Returning true consumes every touch event on the view.
        mIVDiff.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onNoneFilter();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (tmpLookup != null)
                    mIFilterHandler.changeFilterLookup(tmpLookup, mCheckPosition, mGroupId);
            }
            return true;
        });

        setFilterBarEnable(mCheckPosition >= 0);

    }

    /**
     * Returns the index of the category whose id matches, or 0 when none matches, so the first
     * category is selected by default.
     */
    private int getGroupIndex(List<ISortApi> sList, String id) {
        int group = 0;
        final int size = sList.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(id, sList.get(i).getId())) {
                group = i;
                break;
            }
        }
        return group;
    }

    /**
     * The views are null-checked, but ll_sbar is looked up directly. INVISIBLE keeps the slider's
     * space in the layout.
     */
    private void setFilterBarEnable(boolean enable) {
        if (mStrengthBar != null)
            mStrengthBar.setEnabled(enable);
        if (mIVDiff != null)
            mIVDiff.setEnabled(enable);
        if (mIVNone != null)
            mIVNone.setEnabled(enable);
        $(R.id.ll_sbar).setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * For a valid item, FilterHelper builds the lookup; if it returns null, nothing is sent and
     * tmpLookup becomes null. A missing item falls back to index 0 with an empty config. A
     * negative position applies none.
     */
    private void switchFilter(int position) {
        mCheckPosition = position;
        tmpIndex = position;
        if (position >= 0) {
            WebFilterInfo webFilterInfo = mAdapter.getItem(position);
            if (webFilterInfo != null) {
                tmpLookup = FilterHelper.initFilter(webFilterInfo);
                if (tmpLookup != null) {
                    tmpLookup.setDefaultValue(mDefaultValue);
                    mIFilterHandler.changeFilterLookup(tmpLookup, position, mGroupId);
                    RecorderCore.setFilterValue(mDefaultValue);
                }
            } else {
                tmpIndex = 0;
                tmpLookup = new VisualFilterConfig(0);
                mIFilterHandler.changeFilterLookup(tmpLookup, 0, mGroupId);
            }
        } else {
            tmpLookup = onNoneFilter();
        }
    }

    /**
     * Sends an empty config with position -1 under NONE_GROUP_ID and returns it so callers can
     * keep it as the current lookup.
     */
    private VisualFilterConfig onNoneFilter() {
        VisualFilterConfig visualFilterConfig = new VisualFilterConfig(0);
        mIFilterHandler.changeFilterLookup(visualFilterConfig, -1, NONE_GROUP_ID);
        return visualFilterConfig;
    }

    /**
     * Highlights and scrolls to the category with id data, and records it as the current group;
     * unknown ids change nothing.
     */
    private void itemSlide(String data) {
        if (mSortAdapter != null && mSortAdapter.getISortList() != null) {
            for (int i = 0; i < mSortAdapter.getISortList().size(); i++) {
                if (TextUtils.equals(data, mSortAdapter.getISortList().get(i).getId())) {
                    mSortAdapter.selectSort(i);
                    mGroupId = data;
                    mRvSort.smoothScrollToPosition(i);
                    break;
                }
            }
        }
    }

    /**
     * Must be called before onCreateView, because init passes these values to SortModel there.
     */
    public void setUrl(String typeUrl, String url) {
        mTypeUrl = typeUrl;
        mUrl = url;
    }

    private void init() {
        mFilterModel = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSuccess(List data) {

            }

            @Override
            public void onSort(ArrayList<ISortApi> sList) {
                // Fetches the first category's filters right away, queues every category in the
                // view model, and fills the bar, preselecting the index of mGroupId.
                if (sList != null && sList.size() > 0) {
                    ISortApi iSortApi = sList.get(0);
                    mFilterModel.getFilterData(iSortApi.getId(), iSortApi.getName(), iSortApi.getBgColorValue());
                    mViewModel.loadList(sList);
                    mSortAdapter.addAll(sList, getGroupIndex(sList, mGroupId));
                } else {
                    mSortAdapter.addAll(new ArrayList<>(), -1);
                }
            }

            @Override
            public void onData(List data, String groupId) {
                // Caches each group's list in the view model under its id, where the all-data
                // observer reads it back by category id.
                if (data == null) {
                    return;
                }
                ArrayList<WebFilterInfo> webFilterInfos = (ArrayList<WebFilterInfo>) data;
                mViewModel.getHashMap().put(groupId,webFilterInfos);
                initData(webFilterInfos, groupId);
            }

            @Override
            public void onFailed() {
            }
        }, mTypeUrl, mUrl, ModeDataUtils.getFilter());
        mFilterModel.getApiSort();
    }

    /**
     * The local file name is the MD5 of the filter URL, so a given URL always maps to one path;
     * onSelectedImp checks this path to decide whether to download.
     */
    private String getFilterFilePath(WebFilterInfo message) {
        return PathUtils.getFilterPath() + "/" + MD5.getMD5(message.getUrl());
    }

    /**
     * Active downloads keyed by adapter position; created on first use.
     */
    private SparseArray<DownLoadUtils> mDownloading = null;

    private void down(int position, WebFilterInfo message) {
        if (mDownloading == null) {
            mDownloading = new SparseArray<>();
        }
        // Only one download runs at a time: any entry blocks a new one, and the adapter is just
        // redrawn.
        if (mDownloading.size() > 0 || mDownloading.get(position) != null) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        DownLoadUtils downUtils = new DownLoadUtils(getContext(), position,
                message.getUrl(), getFilterFilePath(message));
        // Each callback casts flag back to int and uses it as the adapter position of the
        // downloaded item.
        downUtils.DownFile(new IDownFileListener() {
            @Override
            public void onProgress(long flag, int rate) {
                // Progress is ignored when isRunning is false.
                if (isRunning && mHandler != null && mAdapter != null)
                    mAdapter.setdownProgress((int) flag, rate);

            }

            @Override
            public void Finished(long flag, String path) {
                // The entry is removed even when the fragment is no longer running. When running,
                // the local path is stored, the item is marked done and scrolled to, and
                // onSelectedImp now finds the file and applies it.
                if (mDownloading != null) {
                    mDownloading.remove((int) flag);
                }
                if (isRunning && mHandler != null) {
                    message.setLocalPath(path);
                    if (mAdapter != null) {
                        mAdapter.setdownEnd((int) flag);
                        mRecyclerView.smoothScrollToPosition((int) flag);
                        onSelectedImp((int) flag);
                    }
                }
            }

            @Override
            public void Canceled(long flag) {
                // Frees the slot so another download can start, and shows the failure on the item.
                if (mDownloading != null) {
                    mDownloading.remove((int) flag);
                }
                if (isRunning && mHandler != null && mAdapter != null) {
                    mAdapter.setdownFailed((int) flag);
                }
            }
        });

        // The download is recorded and marked as started only while running.
        if (isRunning && mHandler != null) {
            mDownloading.put(position, downUtils);
            if (mAdapter != null) {
                mAdapter.setdownStart(position);
            }
        }
    }

    private void initData(ArrayList<WebFilterInfo> group, String iGroup) {

        // Per-group results are shown only until the view model reports all data loaded, so the
        // first group appears early and is then replaced by the merged list.
        if (!isRunning) {
            return;
        }
        if (mHandler != null && !Boolean.TRUE.equals(mViewModel.getLiveAllDataSuccess().getValue())) {
            onDataList(group);
        }
    }

    /**
     * Assigns each item its expected local path before display, replaces copeAllLists so positions
     * match the adapter, and keeps mCheckPosition checked and treated as applied.
     */
    private void onDataList(ArrayList<WebFilterInfo> data) {
        for (WebFilterInfo message : data) {
            message.setLocalPath(getFilterFilePath(message));
        }
        copeAllLists = data;
        lastItemId = mCheckPosition;
        mAdapter.addAll(data, mCheckPosition);
    }

}
