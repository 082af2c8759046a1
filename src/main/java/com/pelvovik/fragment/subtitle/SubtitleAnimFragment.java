/*
 * Lets the user pick the in, out and repeat animations for a subtitle and set how long each one
 * runs. SortModel loads the categories, and onSort keeps only the "in", "out" and "repeat" ones,
 * relabels them and types them 1, 2 and 3. initPager then builds one EditDataPageAdapter page per
 * category. A click goes through onItemClick and onSelectedAnim, which copy and register the item,
 * apply durations from the drag bar or seek bar, and store it in mInAnimInfo, mOutAnimInfo or
 * mGroupAnimInfo. setAnim then sends all three to AnimListener.previewAnim, and showTime redraws
 * the controls. mTypeAnim, mCurSortFragmentItem, mCheckPosition and bAutoSelect carry the
 * selection state; setAnimListener must be called before any preview, and excludeOut before
 * setInfo and before the categories arrive.
 */
package com.pelvovik.fragment.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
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
import com.pelvovik.listener.paint.ChangePaintListener;
import com.pelvovik.listener.paint.PaintCallback;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.WordBaseExt;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.edit.DoubleHeadedDragBar;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.AnimMergeHelper;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.AnimHelper;
import com.alvaza.VirtualVideoView;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.Objects;

public class SubtitleAnimFragment extends BaseFragment implements ChangePaintListener {
    /**
     * Argument keys for the two URLs that newInstance stores and onAttach reads back.
     */
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";

    private ViewPager2 mViewPager;
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();
    private RecyclerView mRvSort;

    /**
     * Index of the category page currently shown, kept in step across the sort tabs, the
     * ViewPager2 and the page adapter.
     */
    private int mCurSortFragmentItem = 0;

    /**
     * Slot being edited: 1 in, 2 out, 3 repeat, taken from the category type strings that onSort
     * assigns.
     */
    private int mTypeAnim;

    /**
     * Subtitle duration in seconds, set by setInfo (3.0 when it gets null); it feeds
     * getMaxRepeatDuration and the default cycle length in initSbar.
     */
    private float nMediaDuration;
    private AnimInfo mInAnimInfo;
    private AnimInfo mOutAnimInfo;
    private AnimInfo mGroupAnimInfo;

    /**
     * Drag bar upper bound in seconds, replaced by setInfo; Kok-mode in/out animations also take
     * it as their whole duration while their handle is dragged.
     */
    private float MAX_DURATION = 10;
    private final float MIN_DURATION = 0.1f;
    /**
     * Raw category names from the sort data; onSort drops any category whose name is not one of
     * these three.
     */
    private static final String in = "in";
    private static final String out = "out";
    private static final String group = "repeat";
    /**
     * Every AnimInfo that registered successfully; getAnimInfo looks them up by code.
     */
    private final ArrayList<AnimInfo> mAnimInfoList = new ArrayList<>();

    private DoubleHeadedDragBar mDoubleHeadedDragBar;
    private SortAdapter mSortAdapter;
    private String mDataUrl;
    private String mCurrentID;
    private PaintCallback mPaintCallback;
    private ArrayList<String> mHideNameList;

    private ViewGroup layoutInOut;
    private ViewGroup layoutGroup;
    private ViewGroup layoutHint;
    private FrameLayout mFlColor;
    private HorizontalScrollView mHsvColor;
    private ColorDragView mColorView;
    /**
     * Colour sent to changKokColor whenever a Kok-mode animation is selected or painted; it starts
     * as Color.BLUE and setInfo resets it.
     */
    private int mKokColor = Color.BLUE;
    private ExtSeekBar2 mBarGroupDuration;

    /**
     * Span count and orientation for the data pages, chosen in onCreateView and passed on through
     * CategoryConfig.
     */
    private int mCount = 1;
    private boolean mOrientation = true;
    /**
     * When true, onSort skips the "out" category, setInfo caps MAX_DURATION at 5 s, and
     * restoreSelect finds the repeat tab at index 1 instead of 2.
     */
    private boolean excludeOut = false;
    private TextView tvIn, tvOut, tvGroup;
    private EditDataPageAdapter mPageAdapter;
    /**
     * True while a selection is made in code rather than by the user; the next onItemClick on that
     * same item is swallowed and clears it, and mDelayClick clears it anyway one second after
     * restoreSelect.
     */
    private boolean bAutoSelect = false;
    private Runnable mDelayClick = () -> bAutoSelect = false;
    private SortModel mAnimSortModel;
    private String mTypeUrl;
    private AnimListener mAnimListener;

    public static SubtitleAnimFragment newInstance(String type_url, String data_url) {
        SubtitleAnimFragment fragment = new SubtitleAnimFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, type_url);
        bundle.putString(DATA_URL, data_url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * If either argument is missing, the field stays null and init shows the url_null error
     * instead of loading.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (this.getArguments() != null) {
            mTypeUrl = this.getArguments().getString(TYPE_URL);
            mDataUrl = this.getArguments().getString(DATA_URL);
        }
    }

    public void excludeOut() {
        excludeOut = true;
    }

    private void initView2() {
        tvIn = $(R.id.tvIn);
        tvOut = $(R.id.tvOut);
        tvGroup = $(R.id.tvGroup);
        layoutInOut = $(R.id.layoutInOut);
        layoutGroup = $(R.id.layoutGroup);
        layoutHint = $(R.id.layoutAnimHint);
    }

    /**
     * Returns the stored info for the slot being edited, or null when the slot is empty or
     * mTypeAnim is not 1 to 3.
     */
    private AnimInfo getTarget() {
        if (mTypeAnim == 1) {
            return mInAnimInfo;
        } else if (mTypeAnim == 2) {
            return mOutAnimInfo;
        } else if (mTypeAnim == 3) {
            return mGroupAnimInfo;
        }
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle saveInstanceState) {
        bAutoSelect = false;
        // Pad layouts get a vertical 4-column grid and phones a single horizontal row; both values
        // reach the pages only through initPager.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_subtitle_anim, container, false);
            mOrientation = false;
            mCount = 4;//gridLayout
        } else {
            mCount = 1;
            mOrientation = true;//横幅
            mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_anim, container, false);
        }
        // Views must be found before init, because the callbacks wired there use mLoadingView,
        // mRvSort and mViewPager.
        initView2();
        initView();
        init();
        return mRoot;
    }

    private CustomLoadingView mLoadingView;

    /**
     * Wires the sort tabs and starts the category load; when either URL is empty it returns before
     * creating mAnimSortModel, so the loading view's reload returns false.
     */
    private void init() {
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRvSort.setAdapter(mSortAdapter);
        // A tab click moves the pager, sets mTypeAnim from the category type and checks that
        // page's first tab slot; a type other than "1", "2" or "3" leaves mTypeAnim unchanged.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (pos, currentID) -> {
            mCurrentID = currentID;
            mCurSortFragmentItem = pos;
            if (mViewPager.getCurrentItem() != pos) {
                mViewPager.setCurrentItem(pos, true);
            }

            ISortApi api = mSortAdapter.get(pos);
            if (String.valueOf(1).equals(api.getType())) {
                mTypeAnim = 1;
            } else if (String.valueOf(2).equals(api.getType())) {
                mTypeAnim = 2;
            } else if (String.valueOf(3).equals(api.getType())) {
                mTypeAnim = 3;
            }
            showTime();

            if (mPageAdapter != null) {
                mPageAdapter.setChecked(mCurSortFragmentItem, mCurSortFragmentItem);
                mPageAdapter.scrollToPosition(mCurSortFragmentItem, 0);
            }
        });

        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
            return;
        }
        mAnimSortModel = new SortModel(getContext(), mTypeUrl, mDataUrl, "ani_subtitle", new SortModel.SortCallBack() {
            @Override
            public void onFailed(String msg) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.loadError(msg);
            }

            @Override
            public void onSort(ArrayList<ISortApi> list) {
                // Cleared first so a reload through reloadLoading does not append the categories
                // twice.
                mISortApiList.clear();
                for (ISortApi api : list) {
                    if (in.equals(api.getName())) {
                        api.setName(getString(R.string.edit_menu_anim_in));
                        api.setType(String.valueOf(1));
                        mISortApiList.add(api);
                    } else if (out.equals(api.getName())) {
                        // The out category is dropped entirely, so the repeat category moves up to
                        // index 1.
                        if (!excludeOut) {
                            api.setName(getString(R.string.edit_menu_anim_out));
                            api.setType(String.valueOf(2));
                            mISortApiList.add(api);
                        }
                    } else if (group.equals(api.getName())) {
                        api.setName(getString(R.string.edit_menu_anim_repeat));
                        api.setType(String.valueOf(3));
                        mISortApiList.add(api);
                    }

                }
                mSortAdapter.addAll(mISortApiList, 0);//设置不同的面板
                // An empty filtered list is reported through onFailed, which leaves the loading
                // view visible with the data_null message.
                if (mISortApiList.isEmpty()) {
                    onFailed(getString(R.string.data_null));
                } else {
                    initPager();
                }
            }
        });
        mAnimSortModel.getApiSort();
    }

    private void initView() {
        Context context = getContext();
        mLoadingView = $(R.id.loading);
        if (context != null) {
            mLoadingView.setBackground(ContextCompat.getColor(context, R.color.fragment_bg));
        }
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                // Reload is only possible once init has created the model, that is, when both URLs
                // were present.
                if (mAnimSortModel != null) {
                    mAnimSortModel.getApiSort();
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });

        mRvSort = $(R.id.rv_sort);
        mViewPager = $(R.id.viewpager);
        // Swiping is off, so pages change only through the sort tabs, restoreSelect or initPager.
        mViewPager.setUserInputEnabled(false);
        mDoubleHeadedDragBar = $(R.id.dbar_time);
        // The left handle edits the in duration and the right handle the out duration; a handle is
        // hidden when its slot is empty or in Kok mode.
        mDoubleHeadedDragBar.setMinValue(MIN_DURATION);
        mDoubleHeadedDragBar.setMaxValue(MAX_DURATION);
        if (mInAnimInfo != null && !mInAnimInfo.isKok()) {
            mDoubleHeadedDragBar.setLeftProgress(mInAnimInfo.getAnimDuration());
        } else {
            mDoubleHeadedDragBar.setIsDrawLeft(false);
        }
        if (mOutAnimInfo != null && !mOutAnimInfo.isKok()) {
            mDoubleHeadedDragBar.setRightProgress(mOutAnimInfo.getAnimDuration());
        } else {
            mDoubleHeadedDragBar.setIsDrawRight(false);
        }

        mDoubleHeadedDragBar.setDoubleListener(new DoubleHeadedDragBar.OnDoubleDragListener() {
            // Remember which handle moved last and whether its info is in Kok mode, so onUp can
            // choose the preview mode.
            boolean left = false, isKok = false;

            @Override
            public void onDown() {
                mAnimListener.onVideoPause();
            }

            @Override
            public void onUp() {
                // For example, after dragging the right handle of a non-Kok out animation, left
                // and isKok are both false, so the preview uses mode 2.
                setAnim(isKok ? 3 : left ? 1 : 2);
            }

            @Override
            public void onLeft(float process) {
                left = true;
                isKok = false;
                if (mInAnimInfo != null) {
                    // The assignment records the Kok flag; in Kok mode the handle sets the cycle
                    // length and the animation itself spans MAX_DURATION.
                    if (isKok = mInAnimInfo.isKok()) {
                        mInAnimInfo.setCycleDuration(process);
                        mInAnimInfo.setAnimDuration(MAX_DURATION);
                    } else
                        mInAnimInfo.setAnimDuration(process);
                }
            }

            @Override
            public void onRight(float process) {
                left = false;
                isKok = false;
                if (mOutAnimInfo != null) {
                    if (isKok = mOutAnimInfo.isKok()) {
                        mOutAnimInfo.setCycleDuration(process);
                        mOutAnimInfo.setAnimDuration(MAX_DURATION);
                    } else
                        mOutAnimInfo.setAnimDuration(process);
                }

            }
        });
        mBarGroupDuration = $(R.id.bar_cycle_duration);
        initSbar();
        // Only user drags rewrite the repeat info; the preview waits for onStopTrackingTouch so it
        // is not rebuilt on every step.
        mBarGroupDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int pos, boolean fromUser) {
                if (fromUser) {
                    float newCycleProcess = getCycleDuration();
                    if (mGroupAnimInfo != null) {
                        mGroupAnimInfo.setCycleDuration(newCycleProcess);
                        // The repeat animation always runs for the full max repeat duration, and
                        // only its cycle length follows the bar.
                        mGroupAnimInfo.setAnimDuration(getMaxRepeatDuration());
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, the preview runs in mode 3 only when the slot being edited is Kok
                // mode or is the repeat slot with an animation set.
                if (mTypeAnim == 1) {
                    if (mInAnimInfo != null && mInAnimInfo.isKok())
                        setAnim(3);
                } else if (mTypeAnim == 2) {
                    if (mOutAnimInfo != null && mOutAnimInfo.isKok())
                        setAnim(3);
                } else if (mTypeAnim == 3) {
                    if (mGroupAnimInfo != null)
                        setAnim(3);
                }
            }


        });


        mFlColor = $(R.id.fl_color);
        mHsvColor = $(R.id.hsv_color);
        mColorView = $(R.id.color);
        // The picked colour is kept in mKokColor so later Kok selections and restoreSelect reuse
        // it.
        mColorView.setColorChangedListener((color, pos) -> {
            mKokColor = color;
            if (mAnimListener != null) {
                mAnimListener.changKokColor(color);
            }

        });

        // setSelectColor returns the scroll offset of the chosen swatch, which is used to bring it
        // into view.
        int pos = mColorView.setSelectColor(mKokColor);
        mHsvColor.smoothScrollTo(pos, 0);
    }

    /**
     * Maps the repeat cycle length onto the seek bar as a fraction of the max repeat duration. For
     * example, with a max of 4 s and a cycle of 1 s the fraction is 0.25, so a bar whose max is
     * 100 shows 25. With no repeat info, AnimHelper's default duration, capped at the max, is
     * shown instead.
     */
    private void initSbar() {
        mBarGroupDuration.setProportion(100.0f / getMaxRepeatDuration());
        float max = getMaxRepeatDuration();
        float proress;
        if (mGroupAnimInfo != null) {
            float duration = mGroupAnimInfo.getCycleDuration();
            proress = Math.min(1.0f, duration / max);
        } else {
            float duration = Math.min(max, AnimHelper.getDefaultDuration(nMediaDuration));
            proress = duration / max;
        }
        mBarGroupDuration.setProgress((int) (proress * mBarGroupDuration.getMax()));
    }

    /**
     * Inverse of initSbar: with a max of 4 s, progress 50 of 100 gives 2.0 s; progress 0 gives the
     * 0.01 s floor rather than zero.
     */
    private float getCycleDuration() {
        return Math.max(0.01f,
                mBarGroupDuration.getProgress() * 1.0f / mBarGroupDuration.getMax() * getMaxRepeatDuration());
    }

    /**
     * Always sends all three current infos, whatever the mode, then redraws the controls;
     * mAnimListener must already be set.
     */
    private void setAnim(int mode) {
        mAnimListener.previewAnim(mode, mInAnimInfo, mOutAnimInfo, mGroupAnimInfo);
        showTime();
    }

    /**
     * Returns a copy of the first registered info with the same code; when none matches, the
     * argument itself comes back unchanged.
     */
    private AnimInfo getAnimInfo(AnimInfo temp) {
        for (AnimInfo animInfo : mAnimInfoList) {
            if (animInfo.getCode() == temp.getCode()) {
                temp = animInfo.copy();
                break;
            }
        }
        return temp;
    }

    private void setAnimInfo(AnimInfo animInfo) {
        if (null == animInfo)
            return;
        mAnimInfoList.add(animInfo);
    }

    /**
     * Only a successful registration is recorded, so later lookups by code in getAnimInfo return a
     * copy of it.
     */
    private boolean registered(AnimInfo animInfo) {
        boolean bInOk = TemplateUtils.registeredAnim(animInfo);

        if (bInOk)
            setAnimInfo(animInfo);
        return bInOk;
    }

    /**
     * On each page change it syncs the tab and pre-checks the item that matches the slot's current
     * resource, setting bAutoSelect so the click the adapter reports for it is ignored; when the
     * slot is empty, item 0 is checked instead.
     */
    private ViewPager2.OnPageChangeCallback mCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            mCurSortFragmentItem = position;
            mCurrentID = mISortApiList.get(position).getId();
            //更新选中的位置
            mSortAdapter.setCurrent(mCurrentID);
            mRvSort.scrollToPosition(position);

            ISortApi api = mSortAdapter.getItem();
            if (api != null) {
                AnimInfo animInfo = null;
                try {
                    // A type that does not parse is caught here and treated like an empty slot.
                    int type = Integer.parseInt(api.getType());
                    if (type == 1) {
                        animInfo = mInAnimInfo;
                    } else if (type == 2) {
                        animInfo = mOutAnimInfo;
                    } else if (type == 3) {
                        animInfo = mGroupAnimInfo;
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                if (animInfo != null) {
                    bAutoSelect = true;
                    // mCheckPosition is set before setPosition so onItemClick sees the same
                    // position and ID and swallows the automatic click.
                    mCheckPosition = mPageAdapter.getPosition(mCurSortFragmentItem, animInfo.getResourceId());
                    mPageAdapter.setPosition(mCurSortFragmentItem, animInfo.getResourceId());
                } else {
                    mPageAdapter.setPosition(mCurrentID, 0);
                }
            }
            showTime();
        }
    };

    private void initPager() {
        // The tab strip is hidden when there is only one category.
        mRvSort.setVisibility(mISortApiList.size() <= 1 ? View.GONE : View.VISIBLE);
        // Any previous adapter is released before a reload replaces it.
        if (mPageAdapter != null)
            mPageAdapter.recycler();

        CategoryConfig config = new CategoryConfig();
        config.type = "ani_subtitle";
        config.dataUrl = mDataUrl;
        config.isHorizontal = mOrientation;
        config.spanCount = mCount;
        config.hideNameList = mHideNameList;

        mPageAdapter = new EditDataPageAdapter(this, mISortApiList, config, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onItemClick(int pos, Object data, ISortApi curApi) {
                // A repeated click on the item already checked in the same category is dropped if
                // it was automatic. Otherwise, for a paint-mode item it opens the paint editor
                // with the slot's live info, or the clicked item when the slot is empty. Any other
                // click falls through and selects the item again.
                if (mCheckPosition == pos && Objects.equals(mCurrentID, curApi.getId())) {
                    if (bAutoSelect) {
                        bAutoSelect = false;
                        return;
                    }
                    AnimInfo animInfo = (AnimInfo) mPageAdapter.getObject(mCurSortFragmentItem, mCheckPosition);
                    if (animInfo.isPaintMode()) {
                        if (mPaintCallback != null) {
                            AnimInfo animInfo1 = getTarget();
                            mPaintCallback.changePaint(animInfo1 != null ? animInfo1 : animInfo);
                        }
                        return;
                    }
                }
                mPageAdapter.setPosition(curApi.getId(), pos);
                mCurrentID = curApi.getId();
                // The clicked category's type becomes the slot being edited.
                mTypeAnim = Integer.parseInt(curApi.getType());
                mCheckPosition = pos;
                onSelectedAnim();
            }

            @Override
            public void onData(int fromPosition, ArrayList list) {
                // Only data for the visible page hides the loader. Posting with zero delay runs
                // restoreSelect after this callback returns, on the main looper.
                if (fromPosition == mCurSortFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentID = mISortApiList.get(mCurSortFragmentItem).getId();
                    mHandler.postDelayed(() -> restoreSelect(), 0);

                }
            }
        });
        mCurSortFragmentItem = 0;
        mViewPager.setAdapter(mPageAdapter);//用于添加面板
        mViewPager.setCurrentItem(mCurSortFragmentItem, false);
        // The offscreen limit equals the category count, so every category page is created, not
        // only neighbours.
        mViewPager.setOffscreenPageLimit(mISortApiList.size());
        // Unregistering first keeps a repeated initPager from adding the callback twice.
        mViewPager.unregisterOnPageChangeCallback(mCallback);
        mViewPager.registerOnPageChangeCallback(mCallback);
    }

    /**
     * Applies the checked item to the current slot. Item 0 clears the slot to null but still
     * triggers a preview. An item that is not downloaded, other than item 0, is handed to onDown.
     * Nothing happens unless isRunning.
     */
    private void onSelectedAnim() {
        if (!isRunning) return;
        mSortAdapter.setCurrent(mCurrentID);
        AnimInfo animInfo = (AnimInfo) mPageAdapter.getObject(mCurSortFragmentItem, mCheckPosition);
        if (animInfo == null) return;
        if (mCheckPosition == 0 || animInfo.isDownloaded()) {
            animInfo = getAnimInfo(animInfo);
            animInfo.setAnimType(mTypeAnim);
            // Only a real item whose anim ID is -1 is registered; if registration fails, the
            // selection is abandoned with no state changed.
            if (mCheckPosition != 0 && animInfo.getAnimId() == -1) {
                if (!registered(animInfo)) return;
            }
            if (mTypeAnim == 1) {
                // A handle at or below MIN_DURATION, as when it was hidden, falls back to 1 s; for
                // example 0.1 gives 1, while 0.8 stays 0.8.
                float progress = mDoubleHeadedDragBar.getLeftProgress() <= MIN_DURATION ? 1 : mDoubleHeadedDragBar.getLeftProgress();
                if (animInfo.isKok()) {
                    animInfo.setCycleDuration(progress);
                } else
                    animInfo.setAnimDuration(progress);

                mInAnimInfo = mCheckPosition != 0 ? animInfo : null;
            } else if (mTypeAnim == 2) {
                float progress = mDoubleHeadedDragBar.getRightProgress() <= MIN_DURATION ? 1 : mDoubleHeadedDragBar.getRightProgress();
                if (animInfo.isKok()) {
                    animInfo.setCycleDuration(progress);
                } else
                    animInfo.setAnimDuration(progress);
                mOutAnimInfo = mCheckPosition != 0 ? animInfo : null;
            } else if (mTypeAnim == 3) {
                // The repeat slot takes its cycle length from the seek bar and spans the whole max
                // repeat duration.
                animInfo.setCycleDuration(getCycleDuration());
                animInfo.setAnimDuration(getMaxRepeatDuration());
                mGroupAnimInfo = mCheckPosition != 0 ? animInfo : null;
            }
            // Kok-mode animations always preview as mode 3 and get the stored colour reapplied.
            if (animInfo.isKok()) {
                setAnim(3);
                mAnimListener.changKokColor(mKokColor);
            } else
                setAnim(mTypeAnim);

        } else {
            //从网络下载
            mPageAdapter.onDown(mCurSortFragmentItem, mCheckPosition);
        }
    }

    /**
     * Applies a custom paint to a copy of the checked item instead of the adapter's object. A
     * merged paint that fails to register aborts without changing any slot, and a null paint
     * removes the custom paint. The rest matches onSelectedAnim.
     */
    @Override
    public void onPaint(AnimPaint paint) {
        AnimInfo animInfo = (AnimInfo) mPageAdapter.getObject(mCurSortFragmentItem, mCheckPosition);
        if (animInfo == null) return;
        animInfo = animInfo.copy();
        animInfo.setAnimType(mTypeAnim);
        if (paint != null) {
            AnimInfo info = AnimMergeHelper.merge(getContext(), paint, animInfo, 100);
            if (!registered(info)) {
                Log.e(TAG, "changePaint: registered:" + info);
                return;
            }
            animInfo.setCustomPaint(info);
        } else {
            animInfo.setCustomPaint(null);
        }
        if (mTypeAnim == 1) {
            float progress = mDoubleHeadedDragBar.getLeftProgress() <= MIN_DURATION ? 1 : mDoubleHeadedDragBar.getLeftProgress();
            if (animInfo.isKok()) {
                animInfo.setCycleDuration(progress);
            } else
                animInfo.setAnimDuration(progress);
            mInAnimInfo = mCheckPosition != 0 ? animInfo : null;
        } else if (mTypeAnim == 2) {
            float progress = mDoubleHeadedDragBar.getRightProgress() <= MIN_DURATION ? 1 : mDoubleHeadedDragBar.getRightProgress();
            if (animInfo.isKok()) {
                animInfo.setCycleDuration(progress);
            } else
                animInfo.setAnimDuration(progress);
            mOutAnimInfo = mCheckPosition != 0 ? animInfo : null;
        } else if (mTypeAnim == 3) {
            animInfo.setCycleDuration(getCycleDuration());
            animInfo.setAnimDuration(getMaxRepeatDuration());
            mGroupAnimInfo = mCheckPosition != 0 ? animInfo : null;
        }
        if (animInfo.isKok()) {
            setAnim(3);
            mAnimListener.changKokColor(mKokColor);
        } else
            setAnim(mTypeAnim);
    }


    /**
     * Redraws the drag bar, seek bar, panels and labels from the three stored infos. The in/out
     * handles are updated only when the repeat slot is not being edited. The repeat cycle is first
     * clamped to the current max repeat duration, because in/out changes can shrink it.
     */
    private void showTime() {
        if (mDoubleHeadedDragBar == null)
            return;
        if (mTypeAnim != 3) {
            if (mInAnimInfo != null) {
                mDoubleHeadedDragBar.setLeftProgress(mInAnimInfo.getOut());
            } else {
                mDoubleHeadedDragBar.setIsDrawLeft(false);
            }
            if (mOutAnimInfo != null) {
                mDoubleHeadedDragBar.setRightProgress(mOutAnimInfo.getOut());
            } else {
                mDoubleHeadedDragBar.setIsDrawRight(false);
            }
        }
        if (mGroupAnimInfo != null) {
            float process = mGroupAnimInfo.getCycleDuration();
            mGroupAnimInfo.setCycleDuration(Math.min(process, getMaxRepeatDuration()));
            initSbar();
        }
        // The in/out panel and the repeat panel are exclusive, and the colour strip shows only
        // when the edited slot's info is in Kok mode.
        if (mTypeAnim == 1) {
            layoutGroup.setVisibility(View.GONE);
            layoutInOut.setVisibility(View.VISIBLE);
            mFlColor.setVisibility(View.GONE);
            if (mInAnimInfo != null && mInAnimInfo.isKok()) {
                mFlColor.setVisibility(View.VISIBLE);
            }
        } else if (mTypeAnim == 2) {
            layoutGroup.setVisibility(View.GONE);
            layoutInOut.setVisibility(View.VISIBLE);
            mFlColor.setVisibility(View.GONE);
            if (mOutAnimInfo != null && mOutAnimInfo.isKok()) {
                mFlColor.setVisibility(View.VISIBLE);
            }
        } else if (mTypeAnim == 3) {
            layoutInOut.setVisibility(View.GONE);
            mFlColor.setVisibility(View.GONE);
            if (mGroupAnimInfo != null) {
                layoutGroup.setVisibility(View.VISIBLE);
                if (mGroupAnimInfo.isKok()) {
                    mFlColor.setVisibility(View.VISIBLE);
                }
            } else {
                layoutGroup.setVisibility(View.GONE);
            }
        }
        // The drag bar and its labels only make sense when an in or out animation exists; the hint
        // shows only when all three slots are empty.
        if (mInAnimInfo == null && mOutAnimInfo == null) {
            mDoubleHeadedDragBar.setVisibility(View.GONE);
            tvIn.setText("");
            tvOut.setText("");
        } else {
            mDoubleHeadedDragBar.setVisibility(View.VISIBLE);
            tvIn.setText(getAnimDuration(mInAnimInfo));
            tvOut.setText(getAnimDuration(mOutAnimInfo));
        }
        if (mGroupAnimInfo != null)
            tvGroup.setText(getGroupDuration(mGroupAnimInfo));
        layoutHint.setVisibility(mInAnimInfo == null && mOutAnimInfo == null && mGroupAnimInfo == null ? View.VISIBLE : View.GONE);
    }

    /**
     * Tied to the main looper so the runnables posted through it run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    /**
     * Index of the checked item inside the current category page; 0 is the "none" item.
     */
    private int mCheckPosition;

    /**
     * Shows the tab and item of the first stored animation, checking in, then out, then repeat.
     * Tab indexes follow the category order: in 0, out 1, and repeat 2, or 1 when excludeOut. With
     * nothing stored, it resets to the first tab, item 0 and the in slot.
     */
    private void restoreSelect() {
        //找到选择的项
        if (mPageAdapter == null) return;
        AnimInfo animInfo = null;
        if (mInAnimInfo != null) {
            animInfo = mInAnimInfo;
        } else if (mOutAnimInfo != null) {
            animInfo = mOutAnimInfo;
        } else if (mGroupAnimInfo != null) {
            animInfo = mGroupAnimInfo;
        }
        //设置位置
        if (animInfo != null) {
            mTypeAnim = animInfo.getAnimType();
            if (mTypeAnim == 1) {
                mSortAdapter.setLastCheck(0);
            } else if (mTypeAnim == 2) {
                mSortAdapter.setLastCheck(1);
            } else if (mTypeAnim == 3) {
                mSortAdapter.setLastCheck(excludeOut ? 1 : 2);
            }
            mCurSortFragmentItem = mSortAdapter.getChecked();
            // A negative checked index from the sort adapter falls back to the first tab.
            if (mCurSortFragmentItem < 0)
                mCurSortFragmentItem = 0;

            mPageAdapter.setChecked(mCurSortFragmentItem, mSortAdapter.getChecked());
            mRvSort.scrollToPosition(mCurSortFragmentItem);

            mViewPager.setCurrentItem(mCurSortFragmentItem, false);
            mPageAdapter.updateAnim(mCurSortFragmentItem, animInfo.getResourceId(), animInfo.getAnimId(), animInfo.isKok(), animInfo.isPaintMode(), animInfo.getWriteMode());

            bAutoSelect = true;
            mCheckPosition = mPageAdapter.getPosition(mCurSortFragmentItem, animInfo.getResourceId());
            mPageAdapter.setPosition(mCurSortFragmentItem, animInfo.getResourceId());
            // Clears bAutoSelect after one second in case the adapter never reports the automatic
            // click.
            mHandler.postDelayed(mDelayClick, 1000);

        } else {
            mSortAdapter.setLastCheck(0);
            mRvSort.scrollToPosition(0);

            mViewPager.setCurrentItem(0, true);
            mPageAdapter.setChecked(mCurSortFragmentItem, 0);
            mCurrentID = mSortAdapter.getCurrent();
            mPageAdapter.setPosition(mCurrentID, 0);
            mPageAdapter.scrollToPosition(0, 0);

            mTypeAnim = 1;
            mCurSortFragmentItem = 0;
            mCheckPosition = 0;
        }
        if (mFlColor != null) {
            int pos = mColorView.setSelectColor(mKokColor);
            mHsvColor.smoothScrollTo(pos, 0);
        }
        showTime();
    }

    /**
     * Loads a subtitle's animations and limits. Null resets everything to defaults: a 3 s
     * duration, a 3 s max and blue. Otherwise milliseconds become seconds; for example, an 8000 ms
     * subtitle gives an 8 s max, or 5 s with excludeOut. Views are refreshed only if they already
     * exist; otherwise initView reads these fields later.
     */
    public void setInfo(WordBaseExt wordBaseExt) {
        if (wordBaseExt == null) {
            nMediaDuration = 3.0f;
            mInAnimInfo = null;
            mOutAnimInfo = null;
            mGroupAnimInfo = null;
            MAX_DURATION = 3f;
            mKokColor = Color.BLUE;
        } else {
            nMediaDuration = MiscUtils.ms2s(wordBaseExt.getDuration());
            mInAnimInfo = wordBaseExt.getAnimIn();
            mOutAnimInfo = wordBaseExt.getAnimOut();
            mGroupAnimInfo = wordBaseExt.getAnimGroup();
            MAX_DURATION = Utils.ms2s(excludeOut ? Math.min(5000, wordBaseExt.getDuration()) : wordBaseExt.getDuration());
            mKokColor = wordBaseExt.getCaptionItem().getKtvColor();
        }
        if (mDoubleHeadedDragBar != null) {
            mDoubleHeadedDragBar.setMaxValue(MAX_DURATION);
            mDoubleHeadedDragBar.setMinValue(MIN_DURATION);
            showTime();
            if (mFlColor != null) {
                int pos = mColorView.setSelectColor(mKokColor);
                mHsvColor.smoothScrollTo(pos, 0);
            }
        }

    }

    /**
     * Recomputed on every call, so it follows the current in/out infos and the subtitle duration.
     */
    private float getMaxRepeatDuration() {
        return AnimHelper.getMaxRepeatDuration(mInAnimInfo, mOutAnimInfo, nMediaDuration);
    }

    public void setAnimListener(AnimListener animListener) {
        mAnimListener = animListener;
    }

    /**
     * Implemented by the host. previewAnim gets mode 1, 2 or 3 and all three slot infos, any of
     * which may be null.
     */
    public interface AnimListener {
        void previewAnim(int animName, AnimInfo inAnim, AnimInfo outAnim, AnimInfo groupAnim);

        void changKokColor(int color);

        VirtualVideoView getEditor();

        Object getData();

        void onVideoPause();
    }

    public void setHideNameList(ArrayList<String> hideNameList) {
        this.mHideNameList = hideNameList;
    }

    @Override
    public int onBackPressed() {
        return -1;
    }

    /**
     * Coming back into view re-syncs the tabs and items with infos that setInfo may have replaced
     * while hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            restoreSelect();
        }
    }

    /**
     * Shows getOut with one decimal, for example 1.5 as "1.5s"; an empty slot gives an empty
     * label.
     */
    private String getAnimDuration(AnimInfo animInfo) {
        if (animInfo == null)
            return "";
        return String.format("%.1fs", animInfo.getOut());
    }

    /**
     * Shows the repeat cycle length in the same one-decimal format.
     */
    private String getGroupDuration(AnimInfo animInfo) {
        if (animInfo == null)
           return "";
        return String.format("%.1fs", animInfo.getCycleDuration());
    }

    /**
     * The callback that onItemClick uses to open the paint editor for paint-mode items; while it
     * is null, such clicks do nothing.
     */
    @Override
    public void setCallback(PaintCallback callback) {
        mPaintCallback = callback;
    }
}
