/*
 * Lets the user paint particle effects onto a video by touch and keeps the finished strokes until
 * the screen is closed. initData loads categories through SortModelEx, and initPager builds the
 * category pager from them. Picking an item runs setParticle, which unpacks and parses it into the
 * template mCurrentInfo. Each touch on the ParticleView overlay copies that template into
 * mParticleInfo and emits along the finger while the video plays. When the stroke ends, mHandler
 * keeps it in mList or drops it. revoke undoes the newest stroke, and onBackPressed passes mList
 * to the host's param handler.
 */
package com.pelvovik.fragment.particle;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.ParticleManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.ParticleConfigInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.edit.ParticleView;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 粒子效果
 */
public class ParticleFragment extends BaseFragment {

    /**
     * Child fragment currently shown in the R.id.fragment container, or null when none is shown;
     * touch down and back press both close it first.
     */
    private BaseFragment mCurrentFragment;
    private View mFragmentContainer;

    private CustomLoadingView mLoadingView;
    private RecyclerView mRvSort;
    private ViewPager2 mViewPager;
    private SortAdapter mSortAdapter;
    private EditDataPageAdapter mPageAdapter;
    /**
     * Passed to EditDataPageAdapter with orientation: 4 and false on a pad layout, 1 and true on a
     * phone layout.
     */
    private int count;
    private boolean orientation;

    /**
     * Loaded categories; index i here is page i of mViewPager and row i of mRvSort.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    /**
     * Index of the category page currently shown; both the page callback and the category list
     * click keep it in sync.
     */
    private int mCurFragmentItem = 0;

    private TextView mTvHint;
    private String mCurrentId;
    /**
     * Item position inside the current page for the last accepted pick; setParticle uses it to
     * fetch the item.
     */
    private int mCheckPosition;
    private String mCheckId;
    /**
     * The host activity, cast in onAttach, so a host that does not implement VideoHandlerListener
     * fails there with ClassCastException.
     */
    private VideoHandlerListener mListener;


    private LinearLayout mLlSetting;
    private ExtSeekBar2 mBarSize;
    private ExtSeekBar2 mBarDensity;
    private RelativeLayout mRlSortMenu;
    private RelativeLayout mRlBottomMenu;
    private TextView mTvTip;
    private ParticleSettingFragment mParticleSettingFragment;

    /**
     * Makes restoreSelect run once per initData load, on the first data that arrives for the
     * visible page.
     */
    private boolean mIsRestore = false;
    /**
     * Size, speed and density on a 0..1 scale, written by the seek bars or the settings panel and
     * stamped onto the template at each touch down.
     */
    private float mSize = .5f;
    private float mSpeed = .5f;
    private float mDensity = .5f;


    /**
     * The stroke being drawn; it is set on touch down and cleared after MSG_END_EMIT, and is null
     * when no template is selected.
     */
    private ParticleInfo mParticleInfo;
    /**
     * Template built from the selected item; strokes are copies of it, and null means touches
     * create nothing.
     */
    private ParticleInfo mCurrentInfo;

    /**
     * Finished strokes in the order they were drawn; revoke pops the newest one and onBackPressed
     * hands them all over.
     */
    private List<ParticleInfo> mList = new ArrayList<>();

    public static ParticleFragment newInstance() {
        return new ParticleFragment();
    }

    private SortModelEx mParticleModel;

    private String mTypeUrl;
    private String mDataUrl;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_particle, container, false);
            orientation = false;
            count = 4;
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_particle, container, false);
            orientation = true;
            count = 1;
        }
        // A new view starts with no strokes, so strokes from an earlier view are not handed over
        // twice.
        mList.clear();
        // Lets the onSort callback build the pager; onDestroyView clears it so a late response
        // does nothing.
        isRunning = true;
        // initView must run before initData because the sort callbacks use mSortAdapter and
        // mLoadingView created there.
        initView();
        initData();
        init();
        return mRoot;
    }

    private void init() {
        // A new overlay is added to the host container on every call, including each time
        // onHiddenChanged shows this fragment again; onBackPressed removes all views.
        ParticleView lsView = new ParticleView(getContext());
        lsView.setListener(new ParticleView.ParticleTouchListener() {

            // Ensures endEmit runs once per stroke, because reaching the video end in onTouchMove
            // and the later onTouchUp both call onEnd.
            boolean isEnd = false;

            @Override
            public void onTouchDown(float x, float y) {
                isEnd = false;
                // The video stays paused while the stroke is set up, and onVideoStart resumes it
                // so the stroke is recorded against moving playback.
                mListener.onVideoPause();
                if (mCurrentFragment != null) {
                    hideFragment();
                }
                mParticleInfo = null;
                if (null != mCurrentInfo) {
                    // The current slider values are written onto the template before copying, so
                    // each stroke keeps the values in force at its touch down.
                    mCurrentInfo.getParticle().setSize(mSize);
                    mCurrentInfo.getParticle().setSpeed(mSpeed);
                    mCurrentInfo.getParticle().setDensity(mDensity);
                    mParticleInfo = mCurrentInfo.copy();
                    // A fresh id keeps this stroke apart from the template and from earlier
                    // strokes.
                    mParticleInfo.setId(Utils.getId());
                    // The stroke gets its own config from copy() instead of the template's config
                    // object.
                    mParticleInfo.setConfig(mCurrentInfo.getConfig().copy());

                    //touch point
                    final float time = Utils.ms2s(mListener.getCurrentPosition());
                    PointF first = new PointF(x, y);

                    // The start point and start time are set before the stroke is registered as a
                    // pip and before emission begins.
                    mParticleInfo.preEmit(first, time);
                    //+pip
                    mListener.getEditorVideo().updatePip(mParticleInfo.getPip(), true);

                    //emit
                    mParticleInfo.doEmit(first);
                    mListener.onVideoStart();
                }

            }

            @Override
            public void onTouchMove(float x, float y) {
                if (mParticleInfo != null) {
                    // Points are emitted only while the playhead is before the end; at the end the
                    // limit toast is shown once and the stroke is finished.
                    if (mListener.getCurrentPosition() < mListener.getDuration()) {
                        mParticleInfo.emitPosition(new PointF(x, y));
                    } else {
                        if (!isEnd) {
                            onToast(R.string.vemultitrack_max_limit);
                            onEnd();
                        }
                    }
                }
            }

            @Override
            public void onTouchUp() {
                onEnd();
            }

            private void onEnd() {
                // The timeline stays disabled until MSG_ENABLED_TIME fires, 500 ms after the
                // stroke is finalized, or after the lift when no stroke is pending.
                mListener.enabledHsvTime(false);
                mListener.onVideoPause();
                // The stroke finalizes only once; a second call only pauses the video and keeps
                // the timeline disabled.
                if (!isEnd) {
                    if (null != mParticleInfo) {
                        isEnd = true;
                        mParticleInfo.endEmit();
                        //add
                        mHandler.removeMessages(MSG_END_EMIT);
                        mHandler.sendEmptyMessageDelayed(MSG_END_EMIT, 100);
                    }
                }
                // With no stroke pending, the timeline is re-enabled here; otherwise the
                // MSG_END_EMIT handler does it.
                if (!mHandler.hasMessages(MSG_END_EMIT)) {
                    enabledHsvTime();
                }
            }
        });
        mListener.getContainer().addView(lsView);
    }

    public void initData() {
        // Lets restoreSelect run again for this new load.
        mIsRestore = false;
        UIConfiguration configuration = SdkEntry.getSdkService().getUIConfig();
        mTypeUrl = configuration.mResTypeUrl;
        mDataUrl = configuration.getEffectUrl();

        // Without both URLs no model is created, so the loading view shows the error and its
        // reload returns false.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        } else {
            mParticleModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "particle",
                    new SortModel.SortCallBack() {
                        // On failure a single "0"/"new" category is used, which makes initPager
                        // use the single-category layout.
                        @Override
                        public void onFailed(String error) {
                            ArrayList<ISortApi> list = new ArrayList<>();
                            list.add(new ISortApi("0", "new"));
                            onSort(list);
                        }

                        @Override
                        public void onSort(ArrayList<ISortApi> list) {
                            mISortApis.clear();
                            // A null or empty result leaves mISortApis empty.
                            if (null != list && list.size() > 0) {
                                mISortApis.addAll(list);
                            }
                            mSortAdapter.addAll(mISortApis, 0);
                            mSortAdapter.setCurrent(mCheckId);
                            if (isRunning) {
                                // An empty list goes to onFailed, which calls onSort again with
                                // the one-entry fallback, so the loop stops after one extra pass.
                                if (mISortApis.size() <= 0) {
                                    onFailed(getString(R.string.data_null));
                                } else {
                                    initPager();
                                }
                            }
                        }
                    });
            mParticleModel.getApiSort();
        }
    }

    private void initView() {

        $(R.id.btnSure).setOnClickListener(v -> {
            onBackPressed();
        });

        TextView tvTitle = $(R.id.tvTitle);

        tvTitle.setText(R.string.edit_menu_particle);

        mLoadingView = $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                // Reload works only when a model exists, meaning both URLs were set.
                if (null != mParticleModel) {
                    mParticleModel.getApiSort();
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
        mTvHint = $(R.id.tvHint);
        mFragmentContainer = $(R.id.fragment);

        initSort();

        mLlSetting = $(R.id.llSetting);
        mBarSize = $(R.id.bar_size);
        mBarDensity = $(R.id.bar_density);

        mBarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags change the value, scaled by the bar's max; for example,
                    // progress 25 of max 100 gives 0.25.
                    mSize = 1f * progress / seekBar.getMax();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBarDensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mDensity = 1f * progress / seekBar.getMax();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mRlSortMenu = $(R.id.rlSort);
        mRlBottomMenu = $(R.id.rlBottomMenu);
        mTvTip = $(R.id.tvTip);
        $(R.id.btnRevoke).setOnClickListener(v -> {
            revoke();
        });

        $(R.id.ivSure).setOnClickListener(v -> {
            onBackPressed();
        });
    }

    private void revoke() {
        // Removes the newest stroke's pip and seeks to that stroke's start; the revoke button is
        // disabled once no strokes remain.
        if (null != mList && mList.size() > 0) {
            ParticleInfo info = mList.remove(mList.size() - 1);
            mListener.getEditorVideo().deletePIP(info.getParticle(), false);
            mListener.onSeekTo(info.getStart(), true);
            mListener.getEditor().refresh();

            $(R.id.btnRevoke).setEnabled(mList.size() > 0);
        }
    }

    private void initSort() {

        mRvSort = $(R.id.rv_sort);
        mViewPager = $(R.id.viewpager);
        mRvSort.setLayoutManager(new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        mSortAdapter = new SortAdapter(Glide.with(this), mContext);
        mRvSort.setAdapter(mSortAdapter);
        // Tapping a category scrolls it to the centre and remembers its id as current.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, id) -> {
            mRvSort.smoothScrollToPosition(position);
            mCurrentId = id;
            // Tapping a category syncs the pager. setChecked gets the previous page index, read
            // before the page change callback updates mCurFragmentItem.
            int oldItem = mCurFragmentItem;
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position, true);
            }
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(oldItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
        });
    }

    private void initPager() {
        CategoryConfig config = new CategoryConfig();
        config.typeUrl = mTypeUrl;
        config.dataUrl = mDataUrl;
        config.type = "particle";
        // With one category, the category bar is hidden and the inline sliders and bottom menu are
        // shown in a horizontal list. With more, the bar is shown, the sliders are hidden and
        // items use a 4-column grid.
        if (mISortApis.size() <= 1) {
            //隐藏分类
            mRlSortMenu.setVisibility(View.GONE);
            mLlSetting.setVisibility(View.VISIBLE);
            mRlBottomMenu.setVisibility(View.VISIBLE);
            mTvTip.setVisibility(View.VISIBLE);
            config.isHorizontal = true;
            config.isNone = false;
        } else {
            mRlSortMenu.setVisibility(View.VISIBLE);
            mLlSetting.setVisibility(View.GONE);
            mRlBottomMenu.setVisibility(View.GONE);
            mTvTip.setVisibility(View.GONE);
            config.spanCount = 4;
        }
        // The old adapter is recycled before a new one replaces it on reload.
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }

        // Returns to the template's category when one exists; a negative checked index is then
        // clamped to page 0.
        if (mCurrentInfo != null) {
            mSortAdapter.setCurrent(mCurrentInfo.getSortApi().getId());
            mCurFragmentItem = mSortAdapter.getChecked();
        }
        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }
        mPageAdapter = new EditDataPageAdapter(this, mISortApis, mDataUrl, "particle", orientation, count,new DataSelectionFragment.OnSelectionListener() {

            boolean first = false;
            @Override
            public void onItemClick(int position, Object id, ISortApi sortApi) {
                // Whether an item can be picked depends on a time: the template's timeline start,
                // converted to ms, or the playhead when there is no template.
                int current = (null == mCurrentInfo) ? mListener.getCurrentPosition() : Utils.s2ms(mCurrentInfo.getTimelineStart());
                if (mListener.isCanAdd(current)) {
                    mCurrentId = sortApi.getId();
                    mCheckId = mCurrentId;
                    mCheckPosition = position;
                    setParticle(sortApi);
                    mPageAdapter.setPosition(mCurrentId, mCheckPosition);
                }
            }

            @Override
            public void onData(int position, ArrayList datas) {
                // Only data for the page currently shown hides the loading view and triggers
                // restoreSelect.
                if (position == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentId = mISortApis.get(position).getId();
                    restoreSelect();
                    // On the first data arrival, id "0" at position 0 is marked, and setParticle
                    // then loads the item at mCurFragmentItem and mCheckPosition.
                    if (!first) {
                        first = true;
                        mPageAdapter.setPosition("0", 0);
                        setParticle(mISortApis.get(0));
                    }
                }
            }
        });
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);

        //tab 改变
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping pages keeps the category list and mCurrentId in step with the pager.
                mCurFragmentItem = position;
                mCurrentId = mISortApis.get(position).getId();
                mSortAdapter.setCurrent(mCurrentId);
                mRvSort.smoothScrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setParticle(ISortApi sortApi) {
        // The item is looked up by mCurFragmentItem and mCheckPosition, not from the sortApi
        // argument.
        ICategoryApi categoryApi = (ICategoryApi) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        // An item with id "-1" clears the template, so later touches draw nothing.
        if ("-1".equals(categoryApi.getId())) {
            mCurrentInfo = null;
            return;
        }
        // An item whose file is not on disk is ignored and the template stays unchanged.
        if (!FileUtils.isExist(categoryApi.getLocalPath())) {
            return;
        }
        // Picking the template's own item again in the multi-category layout, where the bottom
        // menu is hidden, opens the settings panel instead of reloading.
        if (mCurrentInfo != null && mCurrentInfo.getCategoryApi().getId().equals(categoryApi.getId())) {
            if (mRlBottomMenu.getVisibility() == View.GONE) {
                onClickSetting();
                return;
            }
        }

        // 解压到粒子特效文件夹
        String zipPath = PathUtils.getParticlePath(categoryApi.getFile() + categoryApi.getLocalPath());
        if (!FileUtils.isExist(zipPath)) {
            try {
                FileUtils.unzip(categoryApi.getLocalPath(), zipPath);
            } catch (IOException e) {
                onToast(e.toString());
                return;
            }
        }
        // A config that fails to parse shows a toast and leaves the template unchanged.
        ParticleConfigInfo configInfo = ParticleManager.getInstance().parsingConfig(zipPath);
        if (configInfo == null) {
            onToast(getString(R.string.unknown_mistake));
            return;
        }

        // The template is created on the first pick and updated in place after that.
        if (mCurrentInfo == null) {
            mCurrentInfo = new ParticleInfo(sortApi, categoryApi);
        } else {
            mCurrentInfo.setParticle(sortApi, categoryApi);
        }
        mCurrentInfo.setLocalPath(zipPath);
        mCurrentInfo.setConfig(configInfo.getConfig(null));
    }

    private void onClickSetting() {
        // The settings panel is created once, and its listener writes into the same mSize, mSpeed
        // and mDensity fields that the seek bars use.
        if (mParticleSettingFragment == null) {
            mParticleSettingFragment = ParticleSettingFragment.newInstance();
            mParticleSettingFragment.setListener(new ParticleSettingFragment.OnParticleSettingListener() {
                @Override
                public void onChangeSize(float value) {
                    mSize = value;
                }

                @Override
                public void onChangeSpeed(float value) {
                    mSpeed = value;
                }

                @Override
                public void onChangeDensity(float value) {
                    mDensity = value;
                }
            });
        }
        changeFragment(mParticleSettingFragment);
        mTvHint.setVisibility(View.VISIBLE);
    }

    private void hideFragment() {
        if (null != mCurrentFragment) {
            // Hiding uses commitAllowingStateLoss, so it also works after the state has been
            // saved.
            FragmentManager fragmentManager = getChildFragmentManager();
            fragmentManager.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        mCurrentFragment = null;
        mTvHint.setVisibility(View.GONE);
        mFragmentContainer.setVisibility(View.GONE);
    }

    private void changeFragment(BaseFragment targetFragment) {
        if (null == targetFragment) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        if (null != mCurrentFragment) {
            fragmentManager.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        // A fragment that is not added is first removed and then added and shown in R.id.fragment;
        // one that is already added is only shown.
        if (!targetFragment.isAdded()) {
            fragmentManager.beginTransaction().remove(targetFragment).commitAllowingStateLoss();
            fragmentManager.beginTransaction().add(R.id.fragment, targetFragment).show(targetFragment).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(targetFragment).commitAllowingStateLoss();
        }
        mFragmentContainer.setVisibility(View.VISIBLE);
        mCurrentFragment = targetFragment;
    }

    private void restoreSelect() {
        if (!mIsRestore && mPageAdapter != null) {
            mIsRestore = true;
            if (null != mCurrentInfo) {
                mCheckId = mCurrentInfo.getSortApi().getId();//sort
                mSortAdapter.setCurrent(mCheckId);
                // A checked index of 0 or more means the template's category was found; the pager
                // and list then move to it.
                if (mSortAdapter.getChecked() >= 0) {
                    mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
                    mCurFragmentItem = mSortAdapter.getChecked();
                    mRvSort.scrollToPosition(mCurFragmentItem);
                }
                mViewPager.setCurrentItem(mCurFragmentItem, false);

                // The template's item is marked on its page, and its position is read back so
                // setParticle later fetches the same item.
                mPageAdapter.setPosition(mCurFragmentItem, mCurrentInfo.getCategoryApi().getId());
                mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mCurrentInfo.getCategoryApi().getId());
            } else {
                // Without a template, selection resets to the first category, with no item marked
                // because of position -1.
                mSortAdapter.setLastCheck(0);
                mRvSort.scrollToPosition(0);
                mViewPager.setCurrentItem(0, true);
                mPageAdapter.setChecked(mCurFragmentItem, 0);

                mCurrentId = mSortAdapter.getCurrent();
                mPageAdapter.setPosition(mCurrentId, -1);
                mPageAdapter.scrollToPosition(0, 0);

                mCurFragmentItem = 0;
            }
        }
    }

    @Override
    public int onBackPressed() {
        // Back first closes an open child panel. Otherwise it hands over the strokes, cancels
        // pending messages, removes the overlay and confirms. It returns -1 in both cases.
        if (null != mCurrentFragment) {
            hideFragment();
        } else {
            if (mList.size() > 0) {
                mListener.getParamHandler().addParticle(mList, true);
            }
            // Pending MSG_END_EMIT and MSG_ENABLED_TIME messages are dropped so they do not fire
            // after the screen closes.
            mHandler.removeCallbacksAndMessages(null);
            mListener.getContainer().removeAllViews();
            mListener.onSure(true);
            mParticleInfo = null;
            mList.clear();
        }
        return -1;
    }

    private final int MSG_END_EMIT = 200;
    private final int MSG_ENABLED_TIME = 201;
    /**
     * Both messages are handled on the looper of the thread that builds this fragment.
     */
    private final Handler mHandler = new Handler(Looper.myLooper(), (Handler.Callback) msg -> {
        if (msg.what == MSG_END_EMIT) {
            if (null != mParticleInfo) {
                // The end time is the playhead plus 30 ms, capped at the duration; for example,
                // duration 10000 and position 9990 give min(10000, 10020) = 10000.
                float end = Utils.ms2s(Math.min(mListener.getDuration(), mListener.getCurrentPosition() + 30));
                mParticleInfo.freshTime(end);

                mParticleInfo.getParticle().refresh();
                // Strokes shorter than 0.1 are deleted with a toast, as happens with a tap and no
                // drag; longer strokes are named and appended to mList.
                if (mParticleInfo.getDuration() < 0.1f) {
                    onToast(R.string.vemultitrack_partcle_duration_alert);
                    mListener.getEditorVideo().deletePIP(mParticleInfo.getParticle(), true);
                } else {
                    mParticleInfo.setName(getResources().getString(R.string.edit_menu_particle));
                    mList.add(mParticleInfo);
                    $(R.id.btnRevoke).setEnabled(true);
                }
            }
            // The timeline is re-enabled 500 ms later whether the stroke was kept or dropped.
            enabledHsvTime();
            mParticleInfo = null;

        } else if (msg.what == MSG_ENABLED_TIME) {
            mListener.enabledHsvTime(true);
        }
        return false;
    });

    private void enabledHsvTime() {
        //500 ms enabled set time
        mHandler.removeMessages(MSG_ENABLED_TIME);
        mHandler.sendEmptyMessageDelayed(MSG_ENABLED_TIME, 500);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, init adds another touch overlay.
        if (!hidden) {
            init();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops a late onSort response from building the pager on a destroyed view.
        isRunning = false;
        super.onDestroyView();
    }
}
