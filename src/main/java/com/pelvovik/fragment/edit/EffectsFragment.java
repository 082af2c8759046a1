/*
 * Lets the user pick a video effect from a catalog grouped into categories and apply it to the
 * editor timeline through the host's VideoHandlerListener. onAttach reads the arguments written by
 * newInstance. onCreateView inflates the layout, wires the views and starts the ViewModel load.
 * The observer set in onViewCreated then fills the category bar and builds the pager, whose pages
 * share the same category list, so a page index equals a category position. A category tap or a
 * page swipe keeps the two in sync. An item tap applies the effect, or opens an adjust panel on a
 * repeat tap, and these paths share the current category, item and effect fields.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.database.HistoryEffectData;
import com.pelvovik.fragment.AdjustFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.EffectManager;
import com.pelvovik.model.AdjustMenu;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.ISortApi;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.EffectAdjustHelper;
import com.pelvovik.utils.helper.EffectTagHelper;
import com.pelvovik.vm.EffectFragmentViewModel;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.util.ArrayList;

public class EffectsFragment extends BaseFragment {

    /**
     * Host activity cast in onAttach; every timeline, player and undo operation in this fragment
     * goes through it.
     */
    protected VideoHandlerListener mListener;

    /**
     * Bundle keys written by newInstance and read back in onAttach.
     */
    protected static final String TYPE_URL = "type_url";
    protected static final String DATA_URL = "data_url";
    protected static final String MIN_VER = "param_min_ver";

    protected ImageView ivNone;

    public boolean isLite = false;
    /**
     * When true the first page after loading is index 2 instead of 1, and the flag is also passed
     * to the ViewModel load.
     */
    public boolean enableHistory = false;

    private String mTypeUrl;
    private String mDataUrl;
    private int mMinVer;

    /**
     * Id of the category currently shown; updated by category taps, page swipes and the first data
     * callback of the visible page.
     */
    private String mCurrentID;
    private SortAdapter mSortAdapter;
    private EditDataPageAdapter mPageAdapter;
    /**
     * Category id of the last applied effect; onItemClick compares it with the tapped category to
     * spot a repeat tap, and clears that category's check mark when the user moves to another
     * category.
     */
    private String nLastCheckSortId;
    /**
     * Item position inside that category's page; -1 means no item is marked.
     */
    private int mCheckPosition = -1;
    /**
     * Filter id recorded by restoreSelect; onSave compares it with the current filter id.
     */
    private int mId = -1;

    /**
     * Timeline effect being created or replaced; null means the next selection creates a new one.
     */
    ExtEffectInfo mEffectInfo;
    /**
     * When true, onSelectedEffect keeps this effect's existing start and end times instead of
     * computing new ones.
     */
    private boolean mIsReplace = false;//判断是否是替换

    private RecyclerView mRvSort;
    private ViewPager2 mViewPager;

    /**
     * Current page index, in the same index space as the category bar and getISortApiList().
     */
    private int mCurFragmentItem = 1;

    private boolean isPad = false;

    private EffectFragmentViewModel mViewModel;

    /**
     * Its visibility doubles as the flag for whether the adjust panel is open; onItemClick and
     * onBackPressed both test it.
     */
    private FrameLayout mFlFragment;//转场等操作界面容器

    private CustomLoadingView mLoadingView;

    /**
     * Reassigned in the load observer and reused by restoreSelect when no effect is being edited.
     */
    private int mDefaultPage = 1;

    /**
     * The arguments only take effect in onAttach, so values set here are read once the fragment is
     * attached.
     */
    public static EffectsFragment newInstance(String typeUrl, String dataUrl, int minVer) {

        EffectsFragment fragment = new EffectsFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, typeUrl);
        args.putString(DATA_URL, dataUrl);
        args.putInt(MIN_VER, minVer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the hosting activity does not implement
        // VideoHandlerListener.
        mListener = (VideoHandlerListener) context;
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
            mMinVer = getArguments().getInt(MIN_VER);
        }
    }

    public int getLayoutId() {
        return isPad ? R.layout.fragment_edit_pad_effects : R.layout.fragment_edit_effects;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewModel = new ViewModelProvider(requireActivity()).get(EffectFragmentViewModel.class);
        // Must be set before getLayoutId is called on the next line, because it chooses between
        // the pad and phone layouts.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        mRoot = inflater.inflate(getLayoutId(), container, false);
        if (!isPad) {
            fixMenuTopLayout(getAllHeight());
        }
        ivNone = $(R.id.sort_none);
        // Starts disabled and is enabled only once an effect is applied or restored.
        ivNone.setEnabled(false);
        ivNone.setOnClickListener(v -> onNone());
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        // An empty listener makes the panel container clickable, so taps on it are consumed and do
        // not reach the views underneath.
        $(R.id.fragment).setOnClickListener(v -> {
        });
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_picture_effects);
        // initView must run first, because init uses the category list and loading view that
        // initView looks up.
        initView();
        init();
        return mRoot;
    }

    private void onFailed(String failed) {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.loadError(failed);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The result is a one-shot message: posting null consumes it, and the null that comes back
        // is ignored, so a later observer does not apply it again.
        mViewModel.getLiveResult().observe(getViewLifecycleOwner(), s -> {
            if (s != null) {
                mViewModel.getLiveResult().postValue(null);
                if ("_success".equals(s)) {
                    // The same default page value, 2 with history enabled and 1 without, is handed
                    // to addAll and later to initPager.
                    mSortAdapter.addAll(mViewModel.getISortApiList(), (mDefaultPage = enableHistory ? 2 : 1));
                    if (mViewModel.getISortApiList().isEmpty()) {
                        onFailed(getString(R.string.data_null));
                    } else {
                        initPager(mDefaultPage);
                    }
                } else {
                    onFailed(s);
                }
            }
        });
    }

    /**
     * Clears the mark in the current page, forgets the picked catalog entry, removes the effect
     * from the param handler if one exists, leaves replace mode and disables the button.
     */
    private void onNone() {
        if (null != mPageAdapter) {
            mPageAdapter.setPosition(mCurrentID, -1);
        }
        mEffectFilterInfo = null;
        if (null != mEffectInfo) {
            mListener.getParamHandler().deleteEffect(mEffectInfo, false);
            mEffectInfo = null;
            mIsReplace = false;
        }
        addItem(null);
        ivNone.setEnabled(false);
    }

    private void init() {
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mRvSort.setLayoutManager(new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false,isPad));
        mRvSort.setAdapter(mSortAdapter);
        // A category tap scrolls the bar, switches the pager only if it is on another page,
        // scrolls that page back to the top and records the page index.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, sort) -> {
            mRvSort.smoothScrollToPosition(position);
            mCurrentID = sort;
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position, true);
            }
            if (null != mPageAdapter)
                mPageAdapter.scrollToPosition(position, 0);
            mCurFragmentItem = position;

            // Collect and history pages are refreshed whenever they are shown, keyed by the picked
            // entry's file if one exists, otherwise by the category id.
            if ("_collect_id".equals(mSortAdapter.getItem().getId()) || "_history_id".equals(mSortAdapter.getItem().getId())) {
                mPageAdapter.collectRefresh(mCurFragmentItem,  mEffectFilterInfo != null? mEffectFilterInfo.getFile()+"" : mSortAdapter.getItem().getId());
            }
        });

        // Both URLs are required; without them nothing is loaded and the url_null error is shown
        // at once.
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            mViewModel.load(mTypeUrl, mDataUrl, mMinVer, enableHistory);
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        }
    }

    private void initView() {
        mRvSort = $(R.id.rv_sort);
        mViewPager = $(R.id.viewpager);
        mFlFragment = $(R.id.fragment);
        mLoadingView = $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading()//重新加载
            {
                if (mViewModel != null) {
                    // A retry reruns the ViewModel load, and its result comes back through the
                    // same observer set in onViewCreated.
                    mViewModel.reload();
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
                // Cancelling the loading view behaves like pressing back.
                onBackPressed();
            }
        });
    }

    /**
     * Rebuilds the pager after each successful load. It starts at the default page, or at the
     * category of the effect being edited when that effect's tag names a category the bar
     * contains.
     */
    private void initPager(int mDefaultPage) {
        if (null != mPageAdapter) {
            mPageAdapter.recycler();
        }
        mCurFragmentItem = mDefaultPage;
        if (mEffectInfo != null) {
            EffectsTag effectsTag = (EffectsTag) mEffectInfo.getTag();
            if (effectsTag != null && !TextUtils.isEmpty(effectsTag.getCategory())) {
                mSortAdapter.setCurrent(nLastCheckSortId = effectsTag.getCategory());
                if (mSortAdapter.getChecked() >= 0) {
                    mCurFragmentItem = mSortAdapter.getChecked();
                    mRvSort.scrollToPosition(mCurFragmentItem);
                }
            }
        }
        // The adapter is built over the same list that fills the category bar, which keeps page
        // index and category position aligned.
        mPageAdapter = new EditDataPageAdapter(this, mViewModel.getISortApiList(), mDataUrl,
                "specialeffects",
                false, 4,
                new DataSelectionFragment.OnSelectionListener() {
                    @Override
                    public void onItemClick(int position, Object obj, ISortApi sortApi) {
                        // A negative position with no object is a refresh signal rather than a
                        // tap; only the collect page reacts to it.
                        if (position < 0 && obj == null) {
                            if ("_collect_id".equals(mSortAdapter.getItem().getId())) {
                                mPageAdapter.collectRefresh(mCurFragmentItem,   mEffectFilterInfo != null? mEffectFilterInfo.getFile()+"" : mSortAdapter.getItem().getId());
                            }
                            return;
                        }
                        // Adding is gated on the current play position; if it is refused, the
                        // tapped item's check mark is removed again.
                        if (mListener.isCanAdd(mListener.getCurrentPosition()))
                        {
                            // A second tap on the same item in the same category of an adjustable
                            // effect opens the adjust panel. For example, tapping item 3 in
                            // category A applies it, and tapping item 3 in A again opens the panel
                            // instead of reapplying.
                            boolean isAdjust = sortApi.getId().equals(nLastCheckSortId) && mCheckPosition == position && mEffectInfo != null && mEffectInfo.isAdjust();
                            if (isAdjust) {
                                mListener.onVideoPause();
                                //需要可调
                                if (mFlFragment.getVisibility() == View.GONE) {
                                    AdjustFragment adjustFragment = AdjustFragment.newInstance(false);
                                    adjustFragment.setListener(new AdjustFragment.OnAdjustListener() {
                                        @Override
                                        public void onSure() {
                                            hideFragment();
                                        }

                                        @Override
                                        public void onReset() {
                                            if (mEffectInfo != null) {
                                                //重置
                                                EffectAdjustHelper.reset(mEffectInfo);
                                                mListener.getEditorVideo().updatePip(mEffectInfo);
                                            }
                                        }

                                        @Override
                                        public void onChange(AdjustMenu menu, boolean finish) {
                                            mListener.onVideoPause();
                                            if (mEffectInfo != null) {
                                                EffectAdjustHelper.setEffectValue(menu, mEffectInfo);
                                                mListener.getEditorVideo().updatePip(mEffectInfo);
                                            }
                                        }

                                        @Override
                                        public ArrayList<AdjustMenu> getMenuList() {
                                            ArrayList<AdjustMenu> menus = new ArrayList<>();
                                            if (mEffectInfo != null) {
                                                // The menu is rebuilt from the current effect on
                                                // every call, so it reflects the latest values.
                                                menus.addAll(EffectManager.getAdjustMenuList(mContext, mEffectInfo));
                                            }
                                            return menus;
                                        }
                                    });
                                    changeFragment(adjustFragment);
                                }
                            } else {
                                // A different item closes any panel, clears the old category's
                                // check mark when the category changed, records the new category
                                // and position, and then applies the effect.
                                hideFragment();
                                if (null != nLastCheckSortId && !TextUtils.equals(nLastCheckSortId, sortApi.getId())) {
                                    mPageAdapter.clearLastCheck(nLastCheckSortId);
                                }
                                nLastCheckSortId = mCurrentID = sortApi.getId();
                                mCheckPosition = position;
                                onSelectedEffect();
                            }
                        } else {
                            mPageAdapter.clearLastCheck(sortApi.getId());
                        }
                    }

                    @Override
                    public void onData(int position, ArrayList AlbumList) {
                        // Only the page that is currently shown hides the loading view; pages
                        // loading off screen do not.
                        if (position == mCurFragmentItem) {
                            mLoadingView.setVisibility(View.GONE);
                            mCurrentID = mViewModel.getISortApiList().get(position).getId();
                        }
                    }
                });
        mPageAdapter.setVideo(mListener.getEditor(), mListener.getEditorVideo());
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        // A limit equal to the number of categories keeps every page alive, so their state
        // survives swipes.
        mViewPager.setOffscreenPageLimit(mViewModel.getISortApiList().size());
        // Unregistering first keeps a reload from registering the same callback twice.
        mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        mViewPager.registerOnPageChangeCallback(mPageChangeCallback);
    }

    /**
     * A swipe updates the category bar the same way a category tap updates the pager, including
     * the collect and history refresh.
     */
    private ViewPager2.OnPageChangeCallback mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            mCurFragmentItem = position;
            mCurrentID = mViewModel.getISortApiList().get(position).getId();
            mSortAdapter.setCurrent(mCurrentID);
            mRvSort.smoothScrollToPosition(position);
            if ("_collect_id".equals(mSortAdapter.getItem().getId()) || "_history_id".equals(mSortAdapter.getItem().getId())) {
                mPageAdapter.collectRefresh(mCurFragmentItem,  mEffectFilterInfo != null? mEffectFilterInfo.getFile()+"" : mSortAdapter.getItem().getId());
            }
        }
    };

    /**
     * Rebuilds the selection UI from mEffectInfo when the fragment is shown again. If the effect's
     * tag has a category, it records the filter id in mId, moves the bar and pager to that
     * category, finds the item by resource id and marks it. If there is no effect, it returns to
     * the default page with nothing marked.
     */
    public void restoreSelect() {
        mId = -1;
        nLastCheckSortId = null;
        if (mEffectInfo != null) {
            EffectsTag effectTag = (EffectsTag) mEffectInfo.getTag();
            if (effectTag != null && !TextUtils.isEmpty(effectTag.getCategory())) {
                mId = mEffectInfo.getFilterId();
                mSortAdapter.setCurrent(nLastCheckSortId = effectTag.getCategory());
                mCurFragmentItem = mDefaultPage;
                if (mSortAdapter.getChecked() >= 0) {
                    if ((mCurFragmentItem = mSortAdapter.getChecked()) < 0) {
                        mCurFragmentItem = mDefaultPage;
                    }
                    mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
                    mRvSort.scrollToPosition(mCurFragmentItem);
                }
                mViewPager.setCurrentItem(mCurFragmentItem, false);
                mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, effectTag.getResourceId());
                mPageAdapter.setPosition(effectTag.getCategory(), mCheckPosition);
                ivNone.setEnabled(true);
            } else {
                ivNone.setEnabled(false);
            }
        } else {
            ivNone.setEnabled(false);
            mSortAdapter.setLastCheck(mDefaultPage);
            mRvSort.scrollToPosition(mDefaultPage);
            mViewPager.setCurrentItem(mDefaultPage, true);
            mPageAdapter.setChecked(mCurFragmentItem, 1);
            mPageAdapter.setPosition(mCurrentID = mSortAdapter.getCurrent(), -1);
            mPageAdapter.scrollToPosition(mDefaultPage, 0);
            mCurFragmentItem = mDefaultPage;
        }
    }

    /**
     * Drops the remembered selection and unmarks the item in the current category without touching
     * the timeline.
     */
    public void clearSelect() {
        mId = -1;
        nLastCheckSortId = null;
        mPageAdapter.setPosition(mCurrentID = mSortAdapter.getCurrent(), -1);
        ivNone.setEnabled(false);
    }

    /**
     * Applies the entry at page mCurFragmentItem and item mCheckPosition, either by creating a new
     * timeline effect or by swapping the filter of the one being edited.
     */
    private void onSelectedEffect() {
        mListener.onVideoPause();
        mSortAdapter.setCurrent(mCurrentID);
        mEffectFilterInfo = (EffectFilterInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        if (null != mEffectFilterInfo) {
            // Returns before recording history or touching the timeline when isRunning is false.
            if (!isRunning) {
                return;
            }
            // The field is copied to a final local because the lambda runs later on a pool thread,
            // by which time the field may have changed.
            final EffectFilterInfo historyInfo = mEffectFilterInfo;
            ThreadPoolUtils.executeEx(() -> HistoryEffectData.getInstance().add(historyInfo));

            int effectID = EffectManager.getInstance().getRegistered(mEffectFilterInfo.getFile());
            // A registered id of 0 means the effect file is not yet available, so a downloading
            // toast is shown instead.
            if (effectID != 0) {
                boolean newItem;
                float start, end;
                if (mIsReplace) {
                    start = mEffectInfo.getStartTime();
                    end = mEffectInfo.getEndTime();
                } else {
                    // Times are in seconds. The usable end is the total length minus the theme
                    // tail. For example, 10000 ms minus 2000 ms gives 8 s; a playhead at 8.5 s
                    // clamps start to 7.8 s; an entry duration of 0 adds 3 s for an end of 10.8 s,
                    // which Math.min caps at 8 s.
                    start = mEffectInfo != null ? mEffectInfo.getStartTime() : Utils.ms2s(mListener.getCurrentPosition());
                    float duration = Utils.ms2s(mListener.getDuration() - mListener.getParamHandler().getThemeLast());
                    if (start >= duration) {
                        start = duration - 0.2f;
                    }
                    end = start + mEffectFilterInfo.getDuration();
                    if (mEffectFilterInfo.getDuration() <= 0) {
                        end += Utils.ms2s(3000);
                    }
                    end = Math.min(end, duration);
                }
                // Only a new effect gets a fresh time range; an existing one keeps its range and
                // swaps its filter id.
                newItem = mEffectInfo == null;
                if (newItem) {
                    splitEffectList(start, end);
                    mEffectInfo = new ExtEffectInfo(effectID);
                    mEffectInfo.setTimelineRange(start, end);
                } else {
                    mEffectInfo.setFilterId(effectID);
                }
                mEffectInfo.setDuration(mEffectFilterInfo.getDuration());
                mEffectInfo.setUniformParamList(mEffectFilterInfo.getAllParamList());
                mEffectInfo.setEffectRepeats(mEffectFilterInfo.getEffectRepeats());

                // Tagging with nLastCheckSortId is what lets restoreSelect find the category again
                // later.
                EffectTagHelper.initEffectTag(mEffectInfo, nLastCheckSortId, mEffectFilterInfo);

                if (!newItem) {
                    mListener.getEditorVideo().updatePip(mEffectInfo, false);
                } else {
                    // The pip returned by addEffect2, or null if none is returned, is passed on to
                    // the preview.
                    IPip effect = mListener.getParamHandler().addEffect2(mEffectInfo, true);
                    mListener.getEditorVideo().addPip(mEffectInfo, effect != null ? effect.getPip() : null);
                }

                // Previews from the effect's start to its end, with the seek position and the
                // range start both set to start.
                mListener.onPreview(Utils.s2ms(start), Utils.s2ms(start), Utils.s2ms(mEffectInfo.getEndTime()));
                ivNone.setEnabled(true);
                if (newItem) {//onPreview 结束后
                    ((EffectsTag) mEffectInfo.getTag()).setColor(Color.argb(178, (int) (Math.random() * 255), (int) (Math.random() * 255), (int) (Math.random() * 255)));
                    addItem(mEffectInfo);
                }
            } else {
                onToast(getString(R.string.dialog_download_ing));
            }
        }
    }

    public void splitEffectList(float start,float end) {

    }

    public void addItem(ExtEffectInfo effectInfo) {
        Log.e(TAG, "addItem: "+effectInfo );
    }

    private void changeFragment(BaseFragment fragment) {
        if (fragment == null) return;
        // commitAllowingStateLoss avoids an exception when the transaction runs after the state
        // has been saved; showing the container marks the panel as open.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commitAllowingStateLoss();
        mFlFragment.setVisibility(View.VISIBLE);
    }

    private void hideFragment() {
        mFlFragment.setVisibility(View.GONE);
    }

    public EffectFilterInfo mEffectFilterInfo;

    //设置当前要替换的Effect
    public void setEffectInfo(ExtEffectInfo effectInfo) {
        // Passing null leaves replace mode; call this before showing the fragment, because
        // restoreSelect reads this field.
        mEffectInfo = effectInfo;
        mIsReplace = effectInfo != null;
    }

    @Override
    public int onBackPressed() {
        // Back first closes an open adjust panel and stays on this screen; the method returns -1
        // on every path.
        if (mFlFragment.getVisibility() == View.VISIBLE) {
            hideFragment();
            return -1;
        }
        int position = mListener.getCurrentPosition();
        if (mEffectFilterInfo != null && !isPad) {
            // Uses the same 0.2 s margin as the clamp in onSelectedEffect. With 8 s usable and the
            // playhead at 7.9 s, only 0.1 s is left, so adding fails.
            if (Utils.ms2s(mListener.getDuration() - mListener.getParamHandler().getThemeLast()) - Utils.ms2s(position) < 0.2f) {
                onToast(getString(R.string.add_failed));
                mListener.onSure(false);
                return -1;
            }
            if (mEffectInfo != null) {
                mListener.updateName(mEffectInfo.getFilterId(), mEffectFilterInfo.getName());
            }
            mListener.onSure(false);
            if (null != mEffectInfo) {
                EffectsTag effectTag = (EffectsTag) mEffectInfo.getTag();
                if (null != effectTag && !isPad)
                    mListener.onSelectData(effectTag.getNId());//指定到哪个条目
            }
        } else {
            mListener.onSure(false);
        }
        if (mEffectInfo != null) {
            // Seeks back to the position captured before onSure.
            mListener.onSeekTo(position, true);
        }
        // Clears the state so the next opening starts with no effect and replace mode off.
        mIsReplace = false;
        mEffectInfo = null;
        mEffectFilterInfo = null;
        return -1;
    }

    /**
     * In replace mode, an unchanged filter id, meaning it still equals the one restoreSelect
     * recorded, makes the param handler drop a step; the tag is then initialised again from the
     * picked entry.
     */
    public void onSave() {
        if (mIsReplace) {
            if (mEffectInfo.getFilterId() == mId) {
                mListener.getParamHandler().onDeleteStep();
            }
            EffectTagHelper.initEffectTag(mEffectInfo, mEffectFilterInfo);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden || mPageAdapter == null) return;
        // Posting delays the restore until the pager has laid out; it is skipped before the first
        // load has built a page adapter.
        mViewPager.post(this::restoreSelect);
    }
}
