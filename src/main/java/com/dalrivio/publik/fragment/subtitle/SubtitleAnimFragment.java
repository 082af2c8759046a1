/*
 * Lets the user pick subtitle animations and tune their timing. A shared view model loads the
 * animation categories, and each category gets a page of items in a pager. Picking an item fills
 * the in (type 1), out (type 2) or repeat (type 3) slot. Every change goes through setAnim, which
 * sends all three slots to OnAnimListener.previewAnim and refreshes the controls in showTime. The
 * two-thumb bar edits the in and out durations, the seek bar edits cycle durations, and the colour
 * view edits mKokColor. setListener must be called before any user action, because the listener is
 * used without a null check.
 */
package com.dalrivio.publik.fragment.subtitle;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.alvaza.VirtualVideoView;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.DataPageAdapter;
import com.dalrivio.publik.adapter.SortAdapter;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.fragment.DataSelectionFragment;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.model.AnimInfo;
import com.dalrivio.publik.model.ISortApi;
import com.dalrivio.publik.ui.ColorDragView;
import com.pelvovik.ui.ExtSeekBar2;
import com.dalrivio.camera.ui.ExtViewPager;
import com.dalrivio.publik.ui.edit.DoubleHeadedDragBar;
import com.dalrivio.publik.ui.loading.CustomLoadingView;
import com.dalrivio.publik.vm.ISortApiViewModel;

import java.util.ArrayList;

/**
 * 字幕 动画
 */
public class SubtitleAnimFragment extends BaseFragment {
    /**
     * Full range of the cycle seek bar in seconds: a full bar stands for 5 s.
     */
    private static final float CYCLE_DURATION = 5;
    private SortAdapter mSortAdapter;
    /**
     * Category id used only by the pager's page-change callback; the other selection paths use
     * mCurrentID.
     */
    private String mCurrentId = null;
    private String mCurrentID;
    private ISortApiViewModel mVM;
    /**
     * Categories from the last load, renamed in place by onSortResult; pages and tabs are looked
     * up by index in this list.
     */
    private ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private DataPageAdapter mPageAdapter;
    private String mTypeUrl;
    private String mDataUrl;
    private RecyclerView mRvSort;
    private ExtViewPager mVpData;
    private  float mMaxDuration = CYCLE_DURATION; //动画组合最大循环时间
    private CustomLoadingView mLoadingView;

    private OnAnimListener mListener;
    /**
     * The in, out and group fields are the live selections sent to previews. The mSelect fields
     * are presets from setAnimList, used only to mark positions in pages.
     */
    private AnimInfo mInAnimInfo, mOutAnimInfo, mGroupAnimInfo, mSelectInAnimInfo, mSelectOutAnimInfo,
            mSelectGroupAnimInfo;
    //动画列表
    private final ArrayList<AnimInfo> mAnimInfoList = new ArrayList<>();
    //所有动画最大播放时长
    private float MAX_DURATION = 10.0f;
    private final float MIN_DURATION = 0.1f;
    /**
     * Key for the shared view model and the resource type passed to the data pages.
     */
    private final String mType = "ani_subtitle";

    private DoubleHeadedDragBar mBarTime;
    private ColorDragView mColorView;
    private int mKokColor = Color.BLUE;
    private FrameLayout mFlColor;
    private ExtSeekBar2 mBarCycleDuration; //时长进度条

    /**
     * Index of the open tab. showTime and the seek-bar callbacks treat 0, 1 and 2 as the in, out
     * and repeat tabs.
     */
    private int mCurFragmentItem = 0;
    /**
     * Position of the picked item within its page. Position 0 clears the slot instead of filling
     * it.
     */
    private int mCheckPosition;
    /**
     * Slot chosen by the last pick or restore: 1 in, 2 out, 3 repeat, parsed from the category
     * type set in onSortResult.
     */
    private int mTypeAnim;

    public static SubtitleAnimFragment newInstance() {
        return new SubtitleAnimFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both URLs are read here once. If either is empty, onCreateView shows an error instead of
        // loading.
        mTypeUrl = BaseSdkEntry.getSdkService().getUIConfig().mResTypeUrl;
        mDataUrl = BaseSdkEntry.getSdkService().getUIConfig().subUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_subtitle_anim, container,
                false);
        if (getParentFragment() != null) {
            // When there is a parent fragment, the view model comes from the parent's store under
            // the key mType, so every fragment asking that store with the same key gets the same
            // category list.
            mVM = new ViewModelProvider(getParentFragment().getViewModelStore(),
                    new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()))
                    .get(mType, ISortApiViewModel.class);
        } else {
            mVM = new ViewModelProvider(getViewModelStore(),
                    new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()))
                    .get(mType, ISortApiViewModel.class);
        }
        // Registered before loadSort so the result reaches onSortResult. Because it uses the
        // view's lifecycle owner, observing stops when the view is destroyed.
        mVM.getSortList().observe(getViewLifecycleOwner(), this::onSortResult);
        initRecycler();
        initView2();
        mLoadingView = $(R.id.loading);
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            onToast(R.string.net_url_error);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.vepub_url_null));
        } else {
            mVM.loadSort(mTypeUrl, mType);
        }
        return mRoot;
    }

    /**
     * Copies the categories, renames them and sets their types, then builds the pager. A null or
     * empty result still clears the tab list and shows the data error.
     */
    private void onSortResult(ArrayList<ISortApi> isList) {
        mISortApis.clear();
        if (isList != null && isList.size() > 0) {
            mISortApis.addAll(isList);
            mLoadingView.setVisibility(View.GONE);
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.vepub_data_null));
        }
        // Only the names "in", "out" and "repeat" are rewritten, to localized labels with types
        // "1", "2" and "3". onItemClick parses that type into mTypeAnim, so any other category
        // keeps whatever type it came with.
        for (ISortApi api : mISortApis) {
            if ("in".equals(api.getName())) {
                api.setName(getString(R.string.edit_menu_anim_in));
                api.setType(String.valueOf(1));
            } else if ("out".equals(api.getName())) {
                api.setName(getString(R.string.edit_menu_anim_out));
                api.setType(String.valueOf(2));
            } else if ("repeat".equals(api.getName())) {
                api.setName(getString(R.string.edit_menu_anim_repeat));
                api.setType(String.valueOf(3));
            }
        }
        mSortAdapter.addAll(mISortApis, 0);
        // Gets the raw list, whose objects are the same ones renamed above, because addAll copied
        // only the references.
        initPager(isList);
    }

    private void initView2() {
        mBarTime = $(R.id.bar_time);
        // The last argument, 20, is passed to the bar with the two thumb bitmaps. Values are
        // limited to 0.1 to 10 seconds.
        mBarTime.setPoint(BitmapFactory.decodeResource(getResources(), R.drawable.vepub_ic_double_bar_left),
                BitmapFactory.decodeResource(getResources(), R.drawable.vepub_ic_double_bar_right), 20);
        mBarTime.setMinValue(MIN_DURATION);
        mBarTime.setMaxValue(MAX_DURATION);
        // A thumb is drawn only for an animation whose isKok() is false. Otherwise the thumb would
        // show a cycle duration, not a duration.
        if (null != mInAnimInfo && !mInAnimInfo.isKok()) {
            mBarTime.setLeftProgress(mInAnimInfo.getAnimDuration());
        } else {
            mBarTime.setIsDrawLeft(false);
        }
        if (null != mOutAnimInfo && !mOutAnimInfo.isKok()) {
            mBarTime.setRightProgress(mOutAnimInfo.getAnimDuration());
        } else {
            mBarTime.setIsDrawRight(false);
        }
        mBarTime.addDoubleListener(new DoubleHeadedDragBar.OnDoubleDragListener() {
            // Remember which thumb moved last and whether its animation is kok, so onUp can choose
            // the preview type.
            boolean left = false;
            boolean isKok = false;
            @Override
            public void onDown() {
                // Pauses the video as soon as a drag starts, so the preview can replay from
                // setAnim.
                mListener.onVideoPause();
            }

            @Override
            public void onUp() {
                // A kok animation always previews as type 3. Otherwise the left thumb previews
                // type 1 and the right thumb type 2.
                setAnim(isKok ? 3 : left ? 1 : 2);
            }

            @Override
            public void onLeft(float time) {
                left = true;
                isKok = false;
                if (null != mInAnimInfo) {
                    // Assigns and tests in one step. For a kok animation the thumb value becomes
                    // the cycle length, and the animation spans MAX_DURATION.
                    if (isKok = mInAnimInfo.isKok()) {
                        AnimInfo pAnimInfo = mInAnimInfo;
                        pAnimInfo.setCycleDuration(time);
                        pAnimInfo.setAnimDuration(MAX_DURATION);
                    } else
                        mInAnimInfo.setAnimDuration(time);
                }
            }

            @Override
            public void onRight(float time) {
                left = false;
                isKok = false;
                if (null != mOutAnimInfo) {
                    // Same rule as onLeft, applied to the out animation.
                    if (isKok = mOutAnimInfo.isKok()) {
                        AnimInfo pAnimInfo = mOutAnimInfo;
                        pAnimInfo.setCycleDuration(time);
                        pAnimInfo.setAnimDuration(MAX_DURATION);
                    } else
                        mOutAnimInfo.setAnimDuration(time);
                }
            }
        });

        mBarCycleDuration = $(R.id.bar_cycle_duration);
        if (mGroupAnimInfo != null) {
            // Maps seconds to progress. For example, a 1.0 s cycle on a bar with max 100 gives 1.0
            // / 5 * 100 = 20. Without a group animation the bar starts at 1 s.
            mBarCycleDuration.setProgress((int) (mGroupAnimInfo.getCycleDuration() / mMaxDuration * mBarCycleDuration.getMax()));
        } else {
            mBarCycleDuration.setProgress((int) ((1.0f) / mMaxDuration * mBarCycleDuration.getMax()));
        }
        mBarCycleDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Inverse of the mapping above. Progress 50 of 100 gives 2.5 s, and 0 becomes
                    // 0.01 s so a cycle is never zero.
                    float time = (progress * 1.0f / mBarCycleDuration.getMax()) * mMaxDuration;
                    if (time <= 0) {
                        time = 0.01f;
                    }
                    // The new cycle goes to the open tab's animation. On the in and out tabs only
                    // kok animations take a cycle value.
                    if (mCurFragmentItem == 0) {
                        if (mInAnimInfo != null && mInAnimInfo.isKok()) {
                            mInAnimInfo.setCycleDuration(time);
                        }
                    } else if (mCurFragmentItem == 1) {
                        if (mOutAnimInfo != null && mOutAnimInfo.isKok()) {
                            mOutAnimInfo.setCycleDuration(time);
                        }
                    } else if (mCurFragmentItem == 2) {
                        if (mGroupAnimInfo != null) {
                            mGroupAnimInfo.setCycleDuration(time);
                        }
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Previews only when drag ends, with type 3, under the same conditions that
                // updated a cycle duration above.
                if (mCurFragmentItem == 0) {
                    if (mInAnimInfo != null && mInAnimInfo.isKok()) {
                        setAnim(3);
                    }
                } else if (mCurFragmentItem == 1) {
                    if (mOutAnimInfo != null && mOutAnimInfo.isKok()) {
                        setAnim(3);
                    }
                } else if (mCurFragmentItem == 2) {
                    if (mGroupAnimInfo != null) {
                        setAnim(3);
                    }
                }
            }
        });

        mFlColor = $(R.id.fl_color);
        mColorView = $(R.id.color);
        // Keeps the colour so restoreSelect and later kok picks can reapply it, and passes the
        // change straight to the listener.
        mColorView.setColorChangedListener((nowColor, chroma) -> {
                    mKokColor = nowColor;
                    if (null != mListener) {
                        mListener.changKokColor(nowColor);
                    }
                }
        );
        mColorView.setColor(mKokColor);
    }


    /**
     * @param TypeAnim 动画类型
     */
    private void setAnim(int TypeAnim) {
        // Always passes all three slots, whatever the type, so the listener sees the full current
        // combination.
        mListener.previewAnim(TypeAnim, mInAnimInfo, mOutAnimInfo, mGroupAnimInfo);
        showTime();
    }

    /**
     * Syncs the controls with the slots and the open tab. Returns early if called before initView2
     * has created the bar.
     */
    private void showTime() {
        if (null == mBarTime) {
            return;
        }
        if (null != mInAnimInfo) {
            // For a kok animation the thumb shows its cycle duration. For any other animation it
            // shows the animation duration, matching how onLeft and onRight write them.
            mBarTime.setLeftProgress(mInAnimInfo.isKok() ? mInAnimInfo.getCycleDuration() : mInAnimInfo.getAnimDuration());
        } else {
            mBarTime.setIsDrawLeft(false);
        }
        if (null != mOutAnimInfo) {
            mBarTime.setRightProgress(mOutAnimInfo.isKok() ? mOutAnimInfo.getCycleDuration() : mOutAnimInfo.getAnimDuration());
        } else {
            mBarTime.setIsDrawRight(false);
        }
        // On the in and out tabs the time bar stays visible while either slot is set, so both
        // thumbs can be edited from either tab. The colour view appears only when this tab's
        // animation is kok.
        if (mCurFragmentItem == 0) {
            mBarCycleDuration.setVisibility(View.GONE);
            mFlColor.setVisibility(View.GONE);
            if (null == mInAnimInfo) {
                mBarTime.setVisibility(null == mOutAnimInfo ? View.GONE : View.VISIBLE);
            } else {
                mBarTime.setVisibility(View.VISIBLE);
                if (mInAnimInfo.isKok()) {
                    mFlColor.setVisibility(View.VISIBLE);
                }
            }

        } else if (mCurFragmentItem == 1) {
            mBarCycleDuration.setVisibility(View.GONE);
            mFlColor.setVisibility(View.GONE);
            if (null == mOutAnimInfo) {
                mBarTime.setVisibility(null == mInAnimInfo ? View.GONE : View.VISIBLE);
            } else {
                mBarTime.setVisibility(View.VISIBLE);
                if (mOutAnimInfo.isKok()) {
                    mFlColor.setVisibility(View.VISIBLE);
                }
            }
        } else if (mCurFragmentItem == 2) {
            mBarTime.setVisibility(View.GONE);
            mFlColor.setVisibility(View.GONE);
            if (mGroupAnimInfo == null) {
                mBarCycleDuration.setVisibility(View.GONE);
            } else {
                if (mGroupAnimInfo.isKok()) {
                    mFlColor.setVisibility(View.VISIBLE);
                }
                mBarCycleDuration.setVisibility(View.VISIBLE);
                // A cycle of 0.0001 s or less is shown as 1 s. For example, 2 s on a bar with max
                // 100 gives progress 40.
                float time = mGroupAnimInfo.getCycleDuration() <= 0.0001f ? 1.0f : mGroupAnimInfo.getCycleDuration();
                int pos = (int) (time / mMaxDuration * mBarCycleDuration.getMax());
                mBarCycleDuration.setProgress(pos);
            }
        }

    }

    private void initRecycler() {
        mRvSort = $(R.id.rv_sort);
        mSortAdapter = new SortAdapter(getContext(), Glide.with(this));
        mRvSort.setAdapter(mSortAdapter);
    }

    /**
     * 从缓存中获取动画信息
     *
     * @param animInfo :
     */
    private AnimInfo getAnimInfo(AnimInfo animInfo) {
        // Matches by code and returns a copy, so edits to the selection never change the cached
        // entry. If nothing matches, the argument itself is returned.
        for (AnimInfo pAnimInfo : mAnimInfoList) {
            if (pAnimInfo.getCode() == animInfo.getCode()) {
                return pAnimInfo.copy();
            }
        }
        return animInfo;
    }

    /**
     * 注册动画，获取一个动画Id
     *
     * @param animInfo :
     */
    private boolean registered(AnimInfo animInfo) {
        // An animation joins the cache only when registration succeeds. A failed registration
        // leaves the cache unchanged.
        if (AnimManager.registeredAnim(animInfo)) {
            setAnimInfo(animInfo);
            return true;
        }
        return false;
    }

    /**
     * 封装动画类-缓存
     *
     * @param info
     */
    private void setAnimInfo(AnimInfo info) {
        if (null == info)
            return;
        // Entries are never removed and duplicates are not checked, so getAnimInfo returns the
        // first one added for a code.
        mAnimInfoList.add(info);
    }

    /**
     * 点击动画选中
     *
     * @param newAnimInfo
     */
    private void onSelectedAnim(AnimInfo newAnimInfo) {
        // Ignores picks made while the fragment is not running.
        if (!isRunning) {
            return;
        }
        mSortAdapter.setCurrent(mCurrentID);
        if (newAnimInfo == null) return;
        // Works on a copy so the page's own item is not changed by the duration settings below.
        AnimInfo animInfo = newAnimInfo.copy();
        // An item that is not downloaded only starts its download through the page adapter. No
        // slot changes until it is picked again after downloading.
        if (mCheckPosition != 0 && !animInfo.isDownloaded()) {
            mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
        } else {
            animInfo = getAnimInfo(animInfo);
            animInfo.setAnimType(mTypeAnim);
            // Position 0 needs no registration. Other items with id -1 must register first, and a
            // failed registration drops the pick.
            if (mCheckPosition != 0 && animInfo.getAnimId() == -1 &&
                    !registered(animInfo)) {
                return;
            }
            if (mTypeAnim == 1) {
                // A thumb at 0.1 s or less, for example while hidden, gives the new pick 1 s.
                float time = mBarTime.getLeftProgress() <= MIN_DURATION ? 1.0f : mBarTime.getLeftProgress();
                if (animInfo.isKok()) {
                    animInfo.setCycleDuration(time);
                } else {
                    animInfo.setAnimDuration(time);
                }
                // Filling the in or out slot clears the repeat slot, and filling the repeat slot
                // clears both in and out, so repeat never coexists with in or out.
                mInAnimInfo = (mCheckPosition == 0) ? null : animInfo;
                mGroupAnimInfo = null;
            } else if (mTypeAnim == 2) {
                float time = mBarTime.getRightProgress() <= MIN_DURATION ? 1.0f : mBarTime.getRightProgress();
                if (animInfo.isKok()) {
                    animInfo.setCycleDuration(time);
                } else {
                    animInfo.setAnimDuration(time);
                }
                mOutAnimInfo = (mCheckPosition == 0) ? null : animInfo;
                mGroupAnimInfo = null;
            } else if (mTypeAnim == 3) {
                mInAnimInfo = null;
                mOutAnimInfo = null;
                mGroupAnimInfo = (mCheckPosition == 0) ? null : animInfo;
            }
            // A kok pick always previews as type 3 and sends the stored colour again.
            if (animInfo.isKok()) {
                setAnim(3);
                mListener.changKokColor(mKokColor);
            } else {
                setAnim(mTypeAnim);
            }

        }
    }

    /**
     * 重新选中显示
     */
    private void restoreSelect() {
        if (null == mPageAdapter) {
            return;
        }
        AnimInfo animInfo = mInAnimInfo != null ? mInAnimInfo : mOutAnimInfo;
        animInfo = animInfo != null ? animInfo : mGroupAnimInfo;
        // Nothing selected: go back to the first tab and its first item, and treat the next pick
        // as type 1.
        if (animInfo == null) {
            mSortAdapter.setChecked(0);
            mRvSort.scrollToPosition(0);
            mVpData.setCurrentItem(0, true);
            mPageAdapter.setChecked(mCurFragmentItem, 0);
            mCurrentID = mSortAdapter.getCurrent();
            mPageAdapter.setPosition(mCurrentID, 0);
            mPageAdapter.scrollToPosition(0, 0);
            mCurFragmentItem = 0;
            mTypeAnim = 1;
        } else {
            // Maps anim type 1, 2 or 3 to tab 0, 1 or 2. A negative checked index falls back to
            // tab 0.
            int TypeAnim = mTypeAnim = animInfo.getAnimType();
            if (TypeAnim == 1) {
                mSortAdapter.setChecked(0);
            } else if (TypeAnim == 2) {
                mSortAdapter.setChecked(1);
            } else if (TypeAnim == 3) {
                mSortAdapter.setChecked(2);
            }
            mCurFragmentItem = mSortAdapter.getChecked();
            if (mCurFragmentItem < 0) {
                mCurFragmentItem = 0;
            }
            mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
            mRvSort.scrollToPosition(mCurFragmentItem);
            mVpData.setCurrentItem(mCurFragmentItem, false);
            // Finds the item by resource id, so a later pick of the same position is compared
            // against the restored one.
            mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, animInfo.getResourceId());
            mPageAdapter.setPosition(mCurFragmentItem, animInfo.getResourceId());
        }
        if (null != mFlColor) {
            mColorView.setColor(mKokColor);
        }
        showTime();
    }

    /**
     * style vp
     *
     * @param sortData
     */
    private void initPager(ArrayList<ISortApi> sortData) {
        mVpData = $(R.id.vp_data);
        // Calls ExtViewPager.setNoScroll(true) as a static call before the adapter is set.
        ExtViewPager.setNoScroll(true);
        // The adapter is built only once. Later sort results do not rebuild the pages, but the tab
        // click listener below is set again each time.
        if (mPageAdapter == null) {
            mPageAdapter = new DataPageAdapter(getChildFragmentManager(), sortData, mDataUrl, mType,
                    new DataSelectionFragment.OnSelectionListener<AnimInfo>() {
                        @Override
                        public void onItemClick(int position, AnimInfo info, ISortApi api) {
                            mPageAdapter.setPosition(api.getId(), position);
                            mCurrentID = api.getId();
                            // Assumes the category type is numeric. Integer.parseInt throws
                            // NumberFormatException otherwise.
                            mTypeAnim = Integer.parseInt(api.getType());
                            mCheckPosition = position;
                            onSelectedAnim(info);
                        }

                        @Override
                        public void onData(int type, ArrayList data) {
                            // Restores only when the page that reported data is the open tab. The
                            // presets from setAnimList are marked in pages 0, 1 and 2 on every
                            // report.
                            if (type == mCurFragmentItem) {
                                mCurrentID = mISortApis.get(type).getId();
                                restoreSelect();
                            }
                            if (mSelectInAnimInfo != null) {
                                mPageAdapter.setPosition(0, mSelectInAnimInfo.getResourceId());
                            }
                            if (mSelectOutAnimInfo != null) {
                                mPageAdapter.setPosition(1, mSelectOutAnimInfo.getResourceId());
                            }
                            if (mSelectGroupAnimInfo != null) {
                                mPageAdapter.setPosition(2, mSelectGroupAnimInfo.getResourceId());
                            }
                        }
                    }
            );
            mVpData.setAdapter(mPageAdapter);
            // Keeps every category page alive, so switching tabs does not reload data.
            mVpData.setOffscreenPageLimit(sortData.size());
            mVpData.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int type) {
                    // Keeps the tab list in step with the page and resets the scroll of the
                    // neighbouring pages (type - 1 and type + 1).
                    mCurFragmentItem = type;
                    mCurrentId = mISortApis.get(type).getId();
                    mSortAdapter.setCurrent(mCurrentId);
                    mRvSort.scrollToPosition(type);
                    mPageAdapter.scrollToPositionLast(type - 1);
                    mPageAdapter.scrollToPositionBegin(type + 1);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (type, id) -> {
            mCurrentID = id;
            // The previous tab, read before the page change callback updates mCurFragmentItem.
            int oldItem = mCurFragmentItem;
            // Calling setCurrentItem triggers onPageSelected, which changes mCurFragmentItem. That
            // is why the old tab was saved first.
            if (mVpData.getCurrentItem() != type) {
                mVpData.setCurrentItem(type, true);
            }
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(oldItem, type);
                mPageAdapter.scrollToPosition(type, 0);
            }
            mCurFragmentItem = type;
            showTime();
        });
    }

    public void setListener(OnAnimListener listener) {
        this.mListener = listener;
    }

    /**
     * Stores the presets only. They take effect in onData, so they mark pages whose data arrives
     * after this call.
     */
    public void setAnimList(AnimInfo inAnimInfo, AnimInfo outAnimInfo, AnimInfo GroupAnimInfo) {
        mSelectInAnimInfo = inAnimInfo;
        mSelectOutAnimInfo = outAnimInfo;
        mSelectGroupAnimInfo = GroupAnimInfo;
    }

    /**
     * Callbacks to the host. previewAnim receives the slots, which may be null; onVideoPause is
     * called when a drag on the time bar starts.
     */
    public interface OnAnimListener {

        /**
         * 播放预览动画
         */
        void previewAnim(int TypeAnim, AnimInfo inAnimInfo, AnimInfo outAnimInfo, AnimInfo groupAnimInfo);

        /**
         * 转色颜色改变
         *
         * @param kokColor
         */
        void changKokColor(int kokColor);

        /**
         * 播放器视频
         */
        VirtualVideoView getEditor();

        /**
         * 暂停视频
         */
        void onVideoPause();
    }


}
