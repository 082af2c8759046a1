/*
 * Lets the user pick a LUT filter and its strength for one target: a picture-in-picture media, an
 * item of the filter track, the current clip, or a new filter-track item made by the next choice.
 * Filter categories are fetched by SortModelEx from the two URLs in the arguments, then shown both
 * as a tab strip (SortAdapter) and as pages (EditDataPageAdapter) kept in step through
 * mCurFragmentItem. Picking a filter either applies it, when its file is already on disk, or asks
 * its page to download it. getMedia and getLookup resolve the target from mPipObject, mFilterInfo
 * and mNewItem, which the public setters keep mutually exclusive, and apply writes the chosen
 * config to that target. saveStep records at most one undo step per showing.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.databinding.FragmentEditFilterBinding;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.VideoOb;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.helper.filter.ToningKFHelper;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.camera.model.WebFilterInfo;
import com.dalrivio.camera.utils.ModeDataUtils;
import com.dalrivio.camera.utils.helper.FilterHelper;

import java.util.ArrayList;

/**
 * 滤镜（LUT）：给画中画、滤镜轨上的一项或当前片段（可应用到全部）选滤镜并调强度
 */
public class FilterFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back in onAttach.
     */
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";
    private static final String MIN_VER = "min_ver";
    /** Length of a new item on the filter track (ms). */
    private static final int ITEM_DURATION = 3000;

    private VideoHandlerListener mListener;
    private FragmentEditFilterBinding mBinding;
    private String mTypeUrl, mDataUrl;
    private int mMinVer;
    /**
     * Both lists receive the same categories in onSort; this one feeds the tab strip and
     * mISortApiList feeds the pager.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();
    private SortModelEx mFilterModel;
    private SortAdapter mSortAdapter;
    private EditDataPageAdapter mPageAdapter;
    /**
     * Index of the shown page, updated by both tab clicks and page swipes, and used to find and
     * download filters on that page.
     */
    private int mCurFragmentItem = 0;
    private OnClickFASwitch mOnClickFASwitch;

    /** Target: a picture-in-picture media, an item of the filter track, or (both null) the clip. */
    private MediaObject mPipObject;
    private FilterInfo mFilterInfo;
    /** True while the filter track has no item to edit: a choice adds one. */
    private boolean mNewItem = false;
    private boolean mIsChange = false;

    public static FilterFragment newInstance(String typeUrl, String dataUrl, int minVer) {
        FilterFragment fragment = new FilterFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, typeUrl);
        args.putString(DATA_URL, dataUrl);
        args.putInt(MIN_VER, minVer);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnClickFASwitch(OnClickFASwitch onClickFASwitch) {
        mOnClickFASwitch = onClickFASwitch;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
            mMinVer = getArguments().getInt(MIN_VER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditFilterBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        fixMenuTopLayout();
        mBinding.tvTitle.setText(R.string.edit_menu_filter);
        mBinding.btnSure.setOnClickListener(v -> onBackPressed());
        mBinding.tvAdjust.setOnClickListener(v -> {
            if (mOnClickFASwitch != null) {
                mOnClickFASwitch.onAdjust(mFilterInfo);
            }
        });
        mBinding.btnApplyAll.setOnClickListener(v -> applyAll());
        // Hidden until refreshView finds the current clip is the target.
        mBinding.btnApplyAll.setVisibility(View.GONE);
        mBinding.btnStrip.setVisibility(View.GONE);
        mBinding.sbBar.setMax(100);
        mBinding.sbBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes only an existing filter's strength; with no filter on the target, the
                // bar does nothing.
                VisualFilterConfig config = getLookup();
                if (fromUser && config != null) {
                    // Bar 75 gives a strength of 0.75.
                    config.setDefaultValue(progress / 100f);
                    apply(config);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mListener.onVideoPause();
                // Records the undo step before the first change of a drag, so the step holds the
                // earlier strength.
                saveStep();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mBinding.sortNone.setOnClickListener(v -> {
            saveStep();
            // Removes the filter from the target; in new-item mode this adds nothing, since apply
            // ignores null there.
            apply(null);
            mSortAdapter.setSelectNone(true);
        });
        initSort();
        return mRoot;
    }

    private void initSort() {
        mBinding.filterSort.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(getContext(), Glide.with(this));
        mBinding.filterSort.setAdapter(mSortAdapter);
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (pos, id) -> {
            if (mBinding.viewpager.getCurrentItem() != pos) {
                mBinding.viewpager.setCurrentItem(pos, true);
            }
            mCurFragmentItem = pos;
        });
        // Without both URLs no categories are requested and the pages stay empty.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            onToast(getString(R.string.url_null));
            return;
        }
        mFilterModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, ModeDataUtils.getFilter(), new SortModel.SortCallBack() {
            @Override
            public void onFailed(String message) {
                // Errors are only shown while the fragment is running.
                if (isRunning && message != null) {
                    onToast(message);
                }
            }

            @Override
            public void onSort(ArrayList<ISortApi> sortApi) {
                mISortApiList.clear();
                mISortApis.clear();
                if (sortApi != null) {
                    mISortApiList.addAll(sortApi);
                    mISortApis.addAll(sortApi);
                }
                mSortAdapter.addAll(mISortApis, 0);
                // Pages are built only when there is at least one category.
                if (!mISortApiList.isEmpty()) {
                    initPager();
                }
            }
        });
        mFilterModel.getApiSort(mMinVer);
    }

    private void initPager() {
        if (mPageAdapter != null) {
            // Releases the pages of an earlier load before they are replaced.
            mPageAdapter.recycler();
        }
        mCurFragmentItem = 0;
        mPageAdapter = new EditDataPageAdapter(this, mISortApiList, mDataUrl, ModeDataUtils.getFilter(),
                true, 1, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onItemClick(int pos, Object data, ISortApi sortApi) {
                // Remembers the selected position within that category.
                mPageAdapter.setPosition(sortApi.getId(), pos);
                // When the clicked data is not a WebFilterInfo, the filter at that position on the
                // current page is used instead.
                onSelected(data instanceof WebFilterInfo ? (WebFilterInfo) data
                        : (WebFilterInfo) mPageAdapter.getObject(mCurFragmentItem, pos), pos);
            }

            @Override
            public void onData(int pos, ArrayList list) {
            }
        });
        mBinding.viewpager.setAdapter(mPageAdapter);
        // Keeps every category page alive, so swiping back does not reload it.
        mBinding.viewpager.setOffscreenPageLimit(mISortApiList.size());
        mBinding.viewpager.registerOnPageChangeCallback(new androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                // Keeps the tab strip on the page being shown.
                mSortAdapter.setCurrent(mISortApiList.get(position).getId());
                mBinding.filterSort.scrollToPosition(position);
            }
        });
    }

    /**
     * A downloaded filter is applied at the bar's strength; otherwise it is downloaded first.
     */
    private void onSelected(WebFilterInfo filter, int position) {
        if (filter == null) {
            return;
        }
        if (FileUtils.isExist(filter.getLocalPath())) {
            VisualFilterConfig config = FilterHelper.initFilter(filter);
            int progress = mBinding.sbBar.getProgress();
            // Keeps the bar's strength for the new filter, treating 0 as full: bar 40 gives 0.4,
            // bar 0 gives 1.0, and the bar is then set to match.
            config.setDefaultValue((progress > 0 ? progress : 100) / 100f);
            mBinding.sbBar.setProgress(Math.round(config.getDefaultValue() * 100));
            mBinding.sbBar.setEnabled(true);
            mSortAdapter.setSelectNone(false);
            // The undo step is taken before the filter changes; in new-item mode apply creates the
            // item and sets mFilterInfo, so the ids below go onto that item.
            saveStep();
            apply(config);
            if (mFilterInfo != null) {
                mFilterInfo.setNetworkId(filter.getCategory(), filter.getResourceId());
            } else {
                IMediaParamImp imp = getMediaParam(getMedia());
                if (imp != null) {
                    imp.setTypeId(filter.getCategory());
                    imp.setResourceId(filter.getResourceId());
                }
            }
        } else if (CoreUtils.checkNetworkInfo(getContext()) == 0) {
            onToast(getString(R.string.please_open_wifi));
        } else {
            // The page for the current category downloads the filter at that position.
            mPageAdapter.onDown(mCurFragmentItem, position);
        }
    }

    private MediaObject getMedia() {
        if (mPipObject != null) {
            return mPipObject;
        }
        // A filter-track item or a pending new item keeps its filter on the item, not on any clip
        // media.
        if (mFilterInfo != null || mNewItem) {
            return null;
        }
        Scene scene = mListener.getCurrentScene();
        return scene == null ? null : scene.getAllMedia().get(0);
    }

    private static IMediaParamImp getMediaParam(MediaObject media) {
        if (media == null) {
            return null;
        }
        // The media's settings live in an IMediaParamImp held by a VideoOb tag; both are created
        // and stored on the media when missing, so later calls find the same settings.
        Object tag = media.getTag();
        VideoOb videoOb;
        if (tag instanceof VideoOb) {
            videoOb = (VideoOb) tag;
        } else {
            videoOb = new VideoOb(media);
            media.setTag(videoOb);
        }
        if (videoOb.getMediaParamImp() == null) {
            videoOb.setMediaParamImp(new IMediaParamImp());
        }
        return videoOb.getMediaParamImp();
    }

    /**
     * Null means the target has no filter, or there is no target.
     */
    private VisualFilterConfig getLookup() {
        if (mFilterInfo != null) {
            return mFilterInfo.getLookupConfig();
        }
        IMediaParamImp imp = getMediaParam(getMedia());
        return imp == null ? null : imp.getLookupConfig();
    }

    private void saveStep() {
        if (mIsChange) {
            return;
        }
        mIsChange = true;
        String txt = getString(R.string.edit_menu_filter);
        // The step code differs by target; in new-item mode no step is recorded here, and addItem
        // marks the session as changed instead.
        if (mPipObject != null) {
            mListener.getParamHandler().onSaveStep(txt, 5);
        } else if (mFilterInfo != null) {
            mListener.getParamHandler().onSaveStep(txt, 7);
        } else if (!mNewItem) {
            mListener.getParamHandler().onSaveStep(txt, 1);
        }
    }

    /**
     * Puts the filter (null: none) on the target.
     */
    private void apply(VisualFilterConfig config) {
        // With no item yet, a filter choice creates one; choosing none does nothing.
        if (mNewItem && mFilterInfo == null) {
            if (config == null) {
                return;
            }
            addItem(config);
            return;
        }
        if (mFilterInfo != null) {
            mFilterInfo.setLookupConfig(config);
            mFilterInfo.updateConfig();
            // A filter-track item takes effect through its picture-in-picture object, so that is
            // updated after the config changes.
            mListener.getEditorVideo().updatePip(mFilterInfo.getPip());
        } else {
            MediaObject media = getMedia();
            IMediaParamImp imp = getMediaParam(media);
            if (imp == null) {
                return;
            }
            imp.setLookupConfig(config);
            // Writes the filter into the media together with its toning settings, and refresh then
            // makes it show.
            ToningKFHelper.changeFilter(media, imp);
            media.refresh();
        }
        mListener.getEditor().refresh();
    }

    /**
     * The clip's filter goes to every clip.
     */
    private void applyAll() {
        MediaObject media = getMedia();
        IMediaParamImp current = getMediaParam(media);
        // Only a clip target has one filter to spread to the others.
        if (mPipObject != null || mFilterInfo != null || current == null) {
            return;
        }
        // One undo step covers the change to every clip.
        mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_filter), 1);
        for (Scene scene : mListener.getSceneList()) {
            // Each scene's first media gets the current clip's lookup config and filter ids, the
            // current clip included.
            MediaObject other = scene.getAllMedia().get(0);
            IMediaParamImp imp = getMediaParam(other);
            imp.setLookupConfig(current.getLookupConfig());
            imp.setTypeId(current.getTypeId());
            imp.setResourceId(current.getResourceId());
            ToningKFHelper.changeFilter(other, imp);
            other.refresh();
        }
        mListener.getEditor().refresh();
    }

    /**
     * The next filter chosen goes on a new item of the filter track, from the playhead.
     */
    public void addItem() {
        // Clears the other targets and mIsChange, so the first choice both adds the item and is
        // its own change.
        mFilterInfo = null;
        mPipObject = null;
        mNewItem = true;
        mIsChange = false;
        if (mSortAdapter != null) {
            mSortAdapter.setSelectNone(true);
        }
    }

    private void addItem(VisualFilterConfig config) {
        FilterInfo info = new FilterInfo(config);
        int start = mListener.getCurrentPosition();
        // The item starts at the playhead and lasts 3 s or until the video ends; at start 8500 in
        // a 10000 ms video, end is 10000.
        int end = Math.min(start + ITEM_DURATION, mListener.getDuration());
        // Keeps the item at least 1 ms long when the playhead sits at the very end.
        info.setLineTime(start, Math.max(start + 1, end));
        mListener.getParamHandler().addFilterInfo2(info, true);
        mListener.getEditorVideo().updatePip(info.getPip());
        mListener.getEditor().refresh();
        mListener.freshDataGroup();
        mListener.onSelectData(info.getId());
        // The new item becomes the target, so later strength changes edit it rather than adding
        // more items.
        mFilterInfo = info;
        mNewItem = false;
        // Set so the later changes of this showing do not record a second undo step.
        mIsChange = true;
    }

    public void setPipObject(MediaObject mediaObject, int time) {
        mPipObject = mediaObject;
        mFilterInfo = null;
        mNewItem = false;
        refreshView();
    }

    public void setFilterInfo(FilterInfo filterInfo, int time) {
        mFilterInfo = filterInfo;
        mPipObject = null;
        // A null item means the next filter choice adds a new one.
        mNewItem = filterInfo == null;
        refreshView();
    }

    /**
     * Coming back from the toning panel with its filter item.
     */
    public void setFilterAndToninginfo(FilterInfo info) {
        mFilterInfo = info;
        mPipObject = null;
        // Unlike setFilterInfo, a null item here makes the current clip the target rather than
        // starting new-item mode.
        mNewItem = false;
        refreshView();
    }

    private void refreshView() {
        // Setters may run before the view exists; the state they set is read again when the panel
        // is shown.
        if (mBinding == null) {
            return;
        }
        mBinding.btnApplyAll.setVisibility(mPipObject == null && mFilterInfo == null && !mNewItem ? View.VISIBLE : View.GONE);
        VisualFilterConfig config = getLookup();
        mBinding.sbBar.setEnabled(config != null);
        // With no filter the bar is disabled and sits at 100; a strength of 0.6 shows as 60.
        mBinding.sbBar.setProgress(config == null ? 100 : Math.round(config.getDefaultValue() * 100));
        if (mSortAdapter != null) {
            mSortAdapter.setSelectNone(config == null);
        }
    }

    @Override
    public void switchScene() {
        // Only a clip target follows the scene change; pip items, track items and a pending new
        // item stay as they are.
        if (mPipObject == null && mFilterInfo == null && !mNewItem) {
            refreshView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Lets the next change record a fresh undo step for this showing.
            mIsChange = false;
            refreshView();
        }
    }

    @Override
    public void onDestroy() {
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        super.onDestroy();
    }

    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        // Clearing every target makes the clip the target next time unless a setter picks another.
        mPipObject = null;
        mFilterInfo = null;
        mNewItem = false;
        return -1;
    }

    /**
     * Switching between the filter and the adjust (toning) panels.
     */
    public interface OnClickFASwitch {
        void onFilter(FilterInfo info);

        /**
         * Called by the adjust label with the current filter-track item, null when the target is a
         * pip or a clip.
         */
        void onAdjust(FilterInfo info);
    }
}
