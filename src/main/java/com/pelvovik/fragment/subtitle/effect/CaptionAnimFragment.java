/*
 * Lets the user pick and tune caption animations for one subtitle clip. It loads categories
 * through SortModel and keeps only the in, out and repeat groups, tagging them with types 1, 2 and
 * 3. It then builds one ViewPager page per category with EditDataPageAdapter. A chosen item
 * becomes an AnimInfo. That AnimInfo is registered through TemplateUtils and stored in one of
 * three cached slots (in, out, group), and all three slots go to the AnimListener for preview. The
 * fields mCurFragmentItem, mCurrentID, mCheckPosition and mTypeAnim hold the selection and are
 * shared by every callback. setAnimListener must be called before the user interacts, because
 * several paths call mAnimListener with no null check.
 */
package com.pelvovik.fragment.subtitle.effect;

import android.content.Context;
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

import androidx.annotation.NonNull;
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
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.edit.DoubleHeadedDragBar;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.AnimMergeHelper;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideoView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 字幕动画编辑
 */
public class CaptionAnimFragment extends BaseFragment implements ChangePaintListener {
    /**
     * Argument keys written by newInstance and read back in onAttach.
     */
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";
    private String mTypeUrl;
    private String mDataUrl;

    /**
     * Upper limit for mMaxDuration; setInfo takes the smaller of this and the converted clip
     * length.
     */
    private static final float CYCLE_DURATION = 5f;
    /**
     * Lower bound of the time bar. onSelectedAnim and onPaint also use it as a threshold: a handle
     * value at or below it is replaced by 1.
     */
    private final float MIN_DURATION = 0.1f;
    //该界面上的两个数据模块，第一个是上方横向滑动的排序模块选中使用
    //第二个是排序模块下方对应的各数据模块界面，选中使用
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();
    /**
     * Cache of AnimInfo objects that registered successfully. getAnimInfo reuses a copy of the
     * first entry with the same code, so a re-selected item keeps its registered anim id. Entries
     * are appended without de-duplication.
     */
    private final ArrayList<AnimInfo> mAnimInfoList = new ArrayList<>();
    private RecyclerView mRvSort;
    private SortAdapter mSortAdapter;
    private ViewPager2 mViewPager;
    private EditDataPageAdapter mPageAdapter;
    private SortModel mAnimSortModel;
    private PaintCallback mPaintCallback;

    private CustomLoadingView mLoadingView;
    //当前选中的排序类表下标显示
    private int mCurFragmentItem = 0;
    //定义各item的id（唯一，标识特效，贴纸），唯一标识
    private String mCurrentID;
    //选中项效果的下标
    private int mCheckPosition;
    /**
     * Maximum of the double-headed time bar. setInfo resets it to 3 when there is no clip and to
     * the converted clip length otherwise. Kok in and out animations also get it as their anim
     * duration while their handle is dragged.
     */
    private float MAX_DURATION = 10f;
    /**
     * Full-scale value of the cycle seek bar: progress = cycle / mMaxDuration * max. For example,
     * with a max of 100 and mMaxDuration 5, a 2 cycle maps to progress 40.
     */
    private float mMaxDuration = 5f;

    private DoubleHeadedDragBar mBarTime;
    private ExtSeekBar2 mBarCycleDuration;
    private AnimListener mAnimListener;
    //选中的是否为进场动画1，出场动画 2 组合动画 3
    private int mTypeAnim;
    //字幕的属性（缓存）
    private AnimInfo mInAnimInfo;
    private AnimInfo mOutAnimInfo;
    private AnimInfo mGroupAnimInfo;

    private FrameLayout mFlColor;
    private HorizontalScrollView mHsvColor;
    private ColorDragView mColorView;
    //默认颜色
    private int mKokColor = 0xff0000ff;

    /**
     * Span count and orientation for the data pages; onCreateView sets them to 4 and vertical on
     * pad layouts, and 1 and horizontal otherwise.
     */
    private int mCount = 1;
    private boolean mOrientation = true;
    private ArrayList<String> mHideNameList;

    /**
     * When true, onSort drops the out category, restoreSelect finds repeat at index 1 instead of
     * 2, and setInfo caps the clip length at 5000 before conversion.
     */
    private boolean excludeOut = false;
    private boolean bAutoSelect = false; // 自动选中后忽略紧接着的一次重复点击
    /**
     * Posted 1000 later by restoreSelect so that an auto-select flag which never met its echo
     * click does not swallow a later real click.
     */
    private Runnable mDelayClick = () -> bAutoSelect = false;
    /**
     * Factory that stores both URLs as arguments; onAttach copies them into fields before the view
     * is built.
     */
    public static CaptionAnimFragment newInstance(String typeUrl, String dataUrl) {
        CaptionAnimFragment fragment = new CaptionAnimFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, typeUrl);
        bundle.putString(DATA_URL, dataUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    public CaptionAnimFragment() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Without arguments both URLs stay null, and init then shows the url_null error instead of
        // loading.
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    /**
     * Must run before the categories arrive in onSort and before setInfo, since both read the flag
     * at that moment.
     */
    public void excludeOut() {
        excludeOut = true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reset on every view rebuild so a flag left over from a previous view cannot swallow the
        // first click.
        bAutoSelect = false;

        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_subtitle_anim, container, false);
            mOrientation = false;
            mCount = 4;
        } else {
            mCount = 1;
            mOrientation = true;
            mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_anim, container, false);
        }
        // initView must run first, because init uses mRvSort and mLoadingView, which initView
        // looks up.
        initView();
        init();
        return mRoot;
    }

    /**
     * 初始化排序列表并加载数据
     */
    private void init() {
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRvSort.setAdapter(mSortAdapter);
        // A tap on a category switches the page, moves the checked mark from the old index to the
        // new one, scrolls that page to its top and refreshes the time and cycle panels.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, id) -> {
            mCurrentID = id;
            // Captured before paging so setChecked gets the index that was shown before the tap,
            // even if a page callback changes mCurFragmentItem.
            int oldItem = mCurFragmentItem;
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position, true);
            }
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(oldItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
            showTime();
        });
        // Both URLs are required; if either is empty, no request is made and the loading view
        // shows an error.
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            // 获取排序API initPager
            mAnimSortModel = new SortModel(getContext(), mTypeUrl, mDataUrl, "ani_subtitle", new SortModel.SortCallBack() {
                @Override
                public void onFailed(String reason) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(reason);
                }

                @Override
                public void onSort(ArrayList<ISortApi> data) {
                    // Cleared first so a retry through reloadLoading does not add the categories
                    // twice.
                    mISortApiList.clear();
                    String key;
                    // 保留in out repeat 三种
                    for (ISortApi sort : data) {
                        if ("in".equals(sort.getName())) {
                            key = getString(R.string.edit_menu_anim_in);
                            sort.setName(key);
                            sort.setType(String.valueOf(1));
                            mISortApiList.add(sort);
                        } else if ("out".equals(sort.getName())) {
                            // With excludeOut the out category is not added at all, so the repeat
                            // page sits one index earlier.
                            if (!excludeOut) {
                                key = getString(R.string.edit_menu_anim_out);
                                sort.setName(key);
                                sort.setType(String.valueOf(2));
                                mISortApiList.add(sort);
                            }
                        } else if ("repeat".equals(sort.getName())) {
                            key = getString(R.string.edit_menu_anim_repeat);
                            sort.setName(key);
                            sort.setType(String.valueOf(3));
                            mISortApiList.add(sort);
                        }
                    }
                    mSortAdapter.addAll(mISortApiList, 0);
                    // A response with none of the three categories is reported through the same
                    // failure path, using the data_null message.
                    if (mISortApiList.isEmpty()) {
                        onFailed(getString(R.string.data_null));
                    } else {
                        initPager();
                    }
                }
            });
            // Starts the request; results come back through onSort or onFailed.
            mAnimSortModel.getApiSort();
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        }
    }

    /**
     * 第一步:初始化组件
     */
    private void initView() {
        Context context = getContext();
        mLoadingView = $(R.id.loading);
        // The background is only set when a context is available at view creation.
        if (context != null)
            mLoadingView.setBackground(ContextCompat.getColor(context, R.color.fragment_bg));
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                // A retry is possible only when a SortModel exists, which requires both URLs;
                // returning false signals that nothing was reloaded.
                if (mAnimSortModel != null) {
                    mAnimSortModel.getApiSort();
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
                // Cancel is forwarded to onBackPressed, which in this class only returns -1.
                CaptionAnimFragment.this.onBackPressed();
            }
        });

        //顶部唯一标识的排序模块（第一个列表）
        mRvSort = $(R.id.rv_sort);
        //用来展示下面组件（第二个列表）
        mViewPager = $(R.id.viewpager);
        // Swiping is disabled, so pages change only through the sort list or code.
        mViewPager.setUserInputEnabled(false);
        //时间设置条
        mBarTime = $(R.id.bar_time);
        // Initial range; setInfo resets both bounds again whenever clip info arrives after the
        // view exists.
        mBarTime.setMinValue(MIN_DURATION);
        mBarTime.setMaxValue(MAX_DURATION);
        // A handle is drawn only for a cached non-Kok animation. A Kok or missing animation hides
        // the left handle here, and showTime later redraws it with the cycle duration.
        if (mInAnimInfo != null && !mInAnimInfo.isKok()) {
            mBarTime.setLeftProgress(mInAnimInfo.getAnimDuration());
        } else {
            mBarTime.setIsDrawLeft(false);
        }

        if (mOutAnimInfo != null && !mOutAnimInfo.isKok()) {
            mBarTime.setRightProgress(mOutAnimInfo.getAnimDuration());
        } else {
            mBarTime.setIsDrawRight(false);
        }

        // Pressing pauses the video. Every move writes into the cached in or out info. Releasing
        // previews the result.
        mBarTime.setDoubleListener(new DoubleHeadedDragBar.OnDoubleDragListener() {
            boolean left = false;
            boolean isKok = false;

            @Override
            public void onDown() {
                mAnimListener.onVideoPause();
            }

            @Override
            public void onUp() {
                // Release preview type: 3 if the last dragged side was a Kok animation, otherwise
                // 1 for the left handle and 2 for the right.
                setAnim(isKok ? 3 : left ? 1 : 2);
            }

            @Override
            public void onLeft(float duration) {
                left = true;
                isKok = false;
                // For a Kok in animation the handle value becomes the cycle duration, and the anim
                // duration is stretched to MAX_DURATION; otherwise the handle sets the anim
                // duration directly.
                if (mInAnimInfo != null) {
                    isKok = mInAnimInfo.isKok();
                    if (isKok) {
                        mInAnimInfo.setCycleDuration(duration);
                        mInAnimInfo.setAnimDuration(MAX_DURATION);
                    } else
                        mInAnimInfo.setAnimDuration(duration);
                }
            }

            @Override
            public void onRight(float duration) {
                left = false;
                isKok = false;
                // Mirrors onLeft for the out animation on the right handle.
                if (mOutAnimInfo != null) {
                    isKok = mOutAnimInfo.isKok();
                    if (isKok) {
                        mOutAnimInfo.setCycleDuration(duration);
                        mOutAnimInfo.setAnimDuration(MAX_DURATION);
                    } else
                        mOutAnimInfo.setAnimDuration(duration);
                }

            }
        });

        mBarCycleDuration = $(R.id.bar_cycle_duration);
        // The start position comes from the cached group cycle, or from a cycle of 1 if none. For
        // example, with mMaxDuration 5 and a max of 100 that gives 20.
        if (mGroupAnimInfo != null) {
            mBarCycleDuration.setProgress((int) (mGroupAnimInfo.getCycleDuration() / mMaxDuration * mBarCycleDuration.getMax()));
        } else {
            mBarCycleDuration.setProgress((int) (1f / mMaxDuration *
                    mBarCycleDuration.getMax()));
        }

        mBarCycleDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write back; the setProgress calls in showTime and initView do
                // not change any AnimInfo.
                if (fromUser) {
                    float cycleDuration = getCycleDuration();
                    // Page 0 is the in page; the others are compared by category through getCurPage().
                    if (mCurFragmentItem == 0) {
                        if (mInAnimInfo != null && mInAnimInfo.isKok()) {
                            mInAnimInfo.setCycleDuration(cycleDuration);
                        }
                    } else if (getCurPage() == 1) {
                        if (mOutAnimInfo != null && mOutAnimInfo.isKok()) {
                            mOutAnimInfo.setCycleDuration(cycleDuration);
                        }
                    } else if (getCurPage() == 2) {
                        if (mGroupAnimInfo != null) {
                            mGroupAnimInfo.setCycleDuration(cycleDuration);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release a preview is sent only if the current page's slot holds an animation
                // that uses a cycle. Kok in and out animations are previewed as type 3.
                if (mCurFragmentItem == 0) {
                    if (mInAnimInfo != null && mInAnimInfo.isKok()) {
                        setAnim(3);
                    }
                } else if (getCurPage() == 1) {
                    if (mOutAnimInfo != null && mOutAnimInfo.isKok()) {
                        setAnim(3);
                    }
                } else if (getCurPage() == 2) {
                    if (mGroupAnimInfo != null) {
                        setAnim(3);
                    }
                }
            }
        });
        mFlColor = $(R.id.fl_color);
        mHsvColor = $(R.id.hsv_color);
        mColorView = $(R.id.color);

        // The chosen color is stored and forwarded at once; selecting a Kok animation later sends
        // mKokColor again.
        mColorView.setColorChangedListener((color, position) -> {
            mKokColor = color;
            if (mAnimListener != null) {
                mAnimListener.changKokColor(color);
            }
        });

        // Scrolls the color strip to the x offset that setSelectColor returns for the current
        // color.
        mHsvColor.smoothScrollTo(mColorView.setSelectColor(mKokColor), 0);
    }

    /**
     * Converts the bar position to a cycle: progress / max * mMaxDuration. For example, 30 of 100
     * with mMaxDuration 5 gives 1.5. A zero position is clamped to 0.01 so a cycle is never zero.
     */
    private float getCycleDuration() {
        float cycleDuration = mBarCycleDuration.getProgress() * 1f / mBarCycleDuration.getMax() * mMaxDuration;
        return cycleDuration <= 0f ? 0.01f : cycleDuration;
    }

    /**
     * Category of the current page: 0 in, 1 out, 2 repeat. Falls back to the page index.
     */
    private int getCurPage() {
        // Reads the numeric type set in onSort and subtracts 1. For example, with excludeOut the
        // list is [in, repeat], so index 1 has type 3 and returns 2.
        if (mCurFragmentItem >= 0 && mCurFragmentItem < mISortApiList.size()) {
            return Integer.parseInt(mISortApiList.get(mCurFragmentItem).getType()) - 1;
        }
        return mCurFragmentItem;
    }

    /**
     * Passes 100 / mMaxDuration (20 when mMaxDuration is 5), but only when the listener reports
     * non-null data.
     */
    private void setProportion() {
        if (mAnimListener.getData() != null) {
            mBarCycleDuration.setProportion(100f / mMaxDuration);
        }
    }

    /**
     * Maps mTypeAnim 1, 2 or 3 to the in, out or group slot; any other value, including the
     * initial 0, gives null.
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

    /**
     * 第二步 填充模块
     */
    private void initPager() {
        // The category strip is hidden when there is one category or none.
        mRvSort.setVisibility(mISortApiList.size() <= 1 ? View.GONE : View.VISIBLE);
        // A previous adapter, left from an earlier load, is recycled before it is replaced.
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }

        final CategoryConfig config = new CategoryConfig();
        config.type = "ani_subtitle";
        config.dataUrl = mDataUrl;
        config.isHorizontal = mOrientation;
        config.spanCount = mCount;
        config.hideNameList = mHideNameList;

        //初始化页面
        mPageAdapter = new EditDataPageAdapter(this, mISortApiList, config, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onItemClick(int checkedPosition, Object data, ISortApi sortApiBean) {
                // A repeat tap on the same item in the same category is swallowed once if it is
                // the echo of an auto-selection. For a paint-mode item it instead opens the paint
                // editor on the cached slot, or on the list item if the slot is empty. A repeat on
                // a non-paint item falls through and is applied again.
                if (mCheckPosition == checkedPosition && Objects.equals(mCurrentID, sortApiBean.getId())) {
                    if (bAutoSelect) {
                        bAutoSelect = false;
                        return;
                    }
                    // Looks the item up on the current page, so it assumes the tapped page is the
                    // one being shown.
                    AnimInfo animInfo = (AnimInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
                    if (animInfo.isPaintMode()) {
                        if (mPaintCallback != null) {
                            AnimInfo target = getTarget();
                            if (target == null) {
                                target = animInfo;
                            }
                            mPaintCallback.changePaint(target);
                        }
                        return;
                    }
                }
                // Records the new selection; the animation type comes from the category's numeric
                // type, and onSelectedAnim then applies it.
                mPageAdapter.setPosition(sortApiBean.getId(), checkedPosition);
                mCurrentID = sortApiBean.getId();
                mTypeAnim = Integer.parseInt(sortApiBean.getType());
                mCheckPosition = checkedPosition;
                onSelectedAnim();
            }

            @Override
            public void onData(int position, ArrayList array) {
                // Only the page being shown hides the loading view and restores the selection. The
                // zero-delay post runs restoreSelect after this callback returns.
                if (position == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentID = mISortApiList.get(position).getId();
                    mHandler.postDelayed(() -> restoreSelect(), 0);
                }
            }
        });

        // Every new adapter starts on the first category.
        mCurFragmentItem = 0;
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        // All pages are kept alive, so each can load its data and keep its selection while off
        // screen.
        mViewPager.setOffscreenPageLimit(mISortApiList.size());
        // Keeps the sort strip, mCurrentID and the page's checked item in step with the page that
        // is shown.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                mCurrentID = mISortApiList.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);
                mRvSort.scrollToPosition(mCurFragmentItem);

                // The category item read back from the sort adapter after setCurrent; its type
                // picks which cached slot to preselect.
                ISortApi sortApi = mSortAdapter.getItem();
                if (sortApi != null) {
                    AnimInfo animInfo = null;
                    try {
                        int type = Integer.parseInt(sortApi.getType());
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
                    // If that category already has a cached animation, its resource is preselected
                    // and bAutoSelect is set so the echo click is ignored. Otherwise position 0 of
                    // the category is selected.
                    if (animInfo != null) {
                        bAutoSelect = true;
                        mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, animInfo.getResourceId());
                        mPageAdapter.setPosition(mCurFragmentItem, animInfo.getResourceId());
                    } else {
                        mPageAdapter.setPosition(mCurrentID, 0);
                    }
                }
                showTime();
            }
        });
    }

    /**
     * 应用选中的动画
     */
    private void onSelectedAnim() {
        // Nothing is applied while the fragment is not running.
        if (!isRunning) {
            return;
        }
        //界面显示
        mSortAdapter.setCurrent(mCurrentID);
        //选中
        AnimInfo animInfo = (AnimInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        if (animInfo == null) {
            return;
        }
        // An item other than position 0 that is not downloaded only starts its download through
        // the adapter; no slot or preview changes on this call.
        if (mCheckPosition != 0 && !animInfo.isDownloaded()) {
            mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
        } else {
            // Uses a copy of an earlier registered entry with the same code if one exists, so its
            // anim id is kept; otherwise it works on the list item itself.
            AnimInfo animInfo1 = getAnimInfo(animInfo);
            animInfo1.setAnimType(mTypeAnim);
            if (mCheckPosition != 0) {
                //添加注册特效
                if (animInfo1.getAnimId() == -1) {
                    if (!registered(animInfo1)) {
                        return;
                    }
                    //刷新列表
                    mPageAdapter.notifyDataSetChanged();
                }
            }
            if (mTypeAnim == 1) {
                // A hidden or unset handle reads at or below MIN_DURATION, so 1 is used instead.
                // For example, a handle at 0 gives a duration of 1.
                float inDuration = mBarTime.getLeftProgress() <= MIN_DURATION ? 1 : mBarTime.getLeftProgress();
                // Kok动画只设置周期时长
                if (animInfo1.isKok()) {
                    animInfo1.setCycleDuration(inDuration);
                } else {
                    animInfo1.setAnimDuration(inDuration);
                }
                // Position 0 clears the in slot. Choosing an in animation always drops the group,
                // because in and out cannot coexist with a group.
                mInAnimInfo = mCheckPosition == 0 ? null : animInfo1;
                mGroupAnimInfo = null;
            } else if (mTypeAnim == 2) {
                float outDuration = mBarTime.getRightProgress() <= MIN_DURATION ? 1 : mBarTime.getRightProgress();
                // Kok动画只设置周期时长
                if (animInfo1.isKok()) {
                    animInfo1.setCycleDuration(outDuration);
                } else {
                    animInfo1.setAnimDuration(outDuration);
                }
                mOutAnimInfo = mCheckPosition == 0 ? null : animInfo1;
                mGroupAnimInfo = null;
            } else if (mTypeAnim == 3) {
                // A group animation clears both the in and out slots; its cycle is taken from the
                // cycle bar.
                mInAnimInfo = null;
                mOutAnimInfo = null;
                animInfo1.setCycleDuration(getCycleDuration());
                mGroupAnimInfo = mCheckPosition == 0 ? null : animInfo1;
            }

            // Kok animations are always previewed as type 3, and the current color is sent with
            // them.
            if (animInfo1.isKok()) {
                setAnim(3);
                mAnimListener.changKokColor(mKokColor);
            } else {
                setAnim(mTypeAnim);
            }
        }
    }

    @Override
    public void onPaint(AnimPaint animPaint) {
        // Applies the paint editor's result to the selected item. It works on a copy so the list
        // entry stays untouched.
        AnimInfo animInfo = (AnimInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        if (animInfo == null) {
            return;
        }
        // 复制一份，不修改列表中的数据
        animInfo = animInfo.copy();
        animInfo.setAnimType(mTypeAnim);
        if (animPaint != null) {
            // The merged paint animation must register before it is attached; on failure the error
            // is logged and no slot changes.
            AnimInfo newAnimInfo = AnimMergeHelper.merge(getContext(), animPaint, animInfo, 100);
            if (!registered(newAnimInfo)) {
                Log.e(TAG, "changePaint: registered:" + newAnimInfo);
                return;
            }
            animInfo.setCustomPaint(newAnimInfo);
        } else {
            // A null paint removes any custom paint from the copy.
            animInfo.setCustomPaint(null);
        }
        // Uses the same duration and slot rules as onSelectedAnim, but stores the painted copy.
        if (mTypeAnim == 1) {
            float inDuration = mBarTime.getLeftProgress() <= MIN_DURATION ? 1 : mBarTime.getLeftProgress();
            // Kok动画只设置周期时长
            if (animInfo.isKok()) {
                animInfo.setCycleDuration(inDuration);
            } else {
                animInfo.setAnimDuration(inDuration);
            }
            mInAnimInfo = mCheckPosition == 0 ? null : animInfo;
            mGroupAnimInfo = null;
        } else if (mTypeAnim == 2) {
            float outDuration = mBarTime.getRightProgress() <= MIN_DURATION ? 1 : mBarTime.getRightProgress();
            // Kok动画只设置周期时长
            if (animInfo.isKok()) {
                animInfo.setCycleDuration(outDuration);
            } else {
                animInfo.setAnimDuration(outDuration);
            }
            mOutAnimInfo = mCheckPosition == 0 ? null : animInfo;
            mGroupAnimInfo = null;
        } else if (mTypeAnim == 3) {
            mInAnimInfo = null;
            mOutAnimInfo = null;
            animInfo.setCycleDuration(getCycleDuration());
            mGroupAnimInfo = mCheckPosition == 0 ? null : animInfo;
        }

        if (animInfo.isKok()) {
            setAnim(3);
            mAnimListener.changKokColor(mKokColor);
        } else {
            setAnim(mTypeAnim);
        }
    }

    /**
     * 预览动画
     */
    private void setAnim(int type) {
        // Always sends all three slots, whatever the type, then refreshes the panels to match.
        mAnimListener.previewAnim(type, mInAnimInfo, mOutAnimInfo, mGroupAnimInfo);
        showTime();
    }

    private AnimInfo getAnimInfo(AnimInfo animInfo) {
        // The first cached entry with a matching code wins; with no match, the argument is
        // returned unchanged.
        for (AnimInfo animInfo1 : mAnimInfoList) {
            if (animInfo1.getCode() == animInfo.getCode()) {
                animInfo = animInfo1.copy();
                break;
            }
        }
        return animInfo;
    }

    private void setAnimInfo(AnimInfo animInfo) {
        if (animInfo == null) {
            return;
        }
        // Null is ignored; anything else is appended, even if it is already present.
        mAnimInfoList.add(animInfo);
    }

    private boolean registered(AnimInfo animInfo1) {
        // Only animations that TemplateUtils reports as registered are cached for later reuse.
        boolean ret = TemplateUtils.registeredAnim(animInfo1);
        if (ret)
            setAnimInfo(animInfo1);
        return ret;
    }

    /**
     * Implemented by the host. previewAnim receives all three slots, onVideoPause is called when a
     * time handle is pressed, and getData is only checked for null in setProportion.
     */
    public interface AnimListener {
        /**
         * 预览动画
         */
        void previewAnim(int type, AnimInfo inAnimInfo, AnimInfo outAnimInfo, AnimInfo groupAnimInfo);

        /**
         * 修改时将动画状态设置为暂停
         */
        void onVideoPause();

        Object getData();

        VirtualVideoView getEditor();

        void changKokColor(int color);
    }

    /**
     * 显示参数
     */
    private void showTime() {
        // The panels are built in initView, so calls made before the view exists return
        // immediately.
        if (mBarTime == null)
            return;
        if (mInAnimInfo != null) {
            // Kok animations show their cycle duration on the handle, others their anim duration.
            mBarTime.setLeftProgress(mInAnimInfo.isKok() ? mInAnimInfo.getCycleDuration() : mInAnimInfo.getAnimDuration());
        } else {
            mBarTime.setIsDrawLeft(false);
        }
        if (mOutAnimInfo != null) {
            mBarTime.setRightProgress(mOutAnimInfo.isKok() ? mOutAnimInfo.getCycleDuration() : mOutAnimInfo.getAnimDuration());
        } else {
            mBarTime.setIsDrawRight(false);
        }
        // On the in page the time bar appears if either the in or the out slot is set. The color
        // panel appears only for a Kok in animation.
        if (mCurFragmentItem == 0) {
            mBarCycleDuration.setVisibility(View.GONE);
            mFlColor.setVisibility(View.GONE);
            if (mInAnimInfo == null) {
                mBarTime.setVisibility(mOutAnimInfo == null ? View.GONE : View.VISIBLE);
            } else {
                mBarTime.setVisibility(View.VISIBLE);
                if (mInAnimInfo.isKok())
                    mFlColor.setVisibility(View.VISIBLE);
            }
        } else if (getCurPage() == 1) {
            mBarCycleDuration.setVisibility(View.GONE);
            mFlColor.setVisibility(View.GONE);
            if (mOutAnimInfo == null) {
                mBarTime.setVisibility(mInAnimInfo == null ? View.GONE : View.VISIBLE);
            } else {
                mBarTime.setVisibility(View.VISIBLE);
                if (mOutAnimInfo.isKok())
                    mFlColor.setVisibility(View.VISIBLE);
            }
        } else if (getCurPage() == 2) {
            mBarTime.setVisibility(View.GONE);
            mFlColor.setVisibility(View.GONE);
            if (mGroupAnimInfo == null) {
                mBarCycleDuration.setVisibility(View.GONE);
            } else {
                if (mGroupAnimInfo.isKok())
                    mFlColor.setVisibility(View.VISIBLE);

                mBarCycleDuration.setVisibility(View.VISIBLE);
                // A cycle at or below 0.0001 is shown as 1. For example, with mMaxDuration 5 and a
                // max of 100, a cycle of 1 sets progress 20.
                float cycleDuration = mGroupAnimInfo.getCycleDuration() <= 0.0001f ? 1 : mGroupAnimInfo.getCycleDuration();
                int progress = (int) (cycleDuration / mMaxDuration * mBarCycleDuration.getMax());
                mBarCycleDuration.setProgress(progress);
                setProportion();
            }
        }
    }

    /**
     * Re-derives the category and item from the cached slots, in priority order in, then out, then
     * group, and selects them on screen.
     */
    private void restoreSelect() {
        if (mPageAdapter == null)
            return;
        AnimInfo animInfo = mInAnimInfo != null ? mInAnimInfo :
                (mOutAnimInfo != null ? mOutAnimInfo : mGroupAnimInfo);

        // With nothing cached, the view returns to the first category and position 0, and
        // mTypeAnim becomes 1.
        if (animInfo == null) {
            mSortAdapter.setLastCheck(0);
            mRvSort.scrollToPosition(0);
            mViewPager.setCurrentItem(0, true);
            mPageAdapter.setChecked(mCurFragmentItem, 0);
            mCurrentID = mSortAdapter.getCurrent();
            mPageAdapter.setPosition(mCurrentID, 0);
            mPageAdapter.scrollToPosition(0, 0);
            mTypeAnim = 1;
            mCurFragmentItem = 0;
            mCheckPosition = 0;
        } else {
            mTypeAnim = animInfo.getAnimType();
            if (mTypeAnim == 1) {
                mSortAdapter.setLastCheck(0);
            } else if (mTypeAnim == 2) {
                mSortAdapter.setLastCheck(1);
            } else if (mTypeAnim == 3) {
                // The repeat category sits at index 1 when out is excluded, otherwise at index 2.
                mSortAdapter.setLastCheck(excludeOut ? 1 : 2);
            }
            mCurFragmentItem = mSortAdapter.getChecked();
            // A negative checked index from the sort adapter falls back to the first page.
            if (mCurFragmentItem < 0)
                mCurFragmentItem = 0;
            mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
            mRvSort.scrollToPosition(mCurFragmentItem);
            mViewPager.setCurrentItem(mCurFragmentItem, false);
            // Pushes the cached id, Kok, paint and write settings into the page's item so the list
            // matches the slot.
            mPageAdapter.updateAnim(mCurFragmentItem, animInfo.getResourceId(), animInfo.getAnimId(),
                    animInfo.isKok(), animInfo.isPaintMode(), animInfo.getWriteMode());
            // The selection below can echo back as a click; the flag ignores it, and mDelayClick
            // clears it after 1000 if no echo arrives.
            bAutoSelect = true;
            mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, animInfo.getResourceId());
            mPageAdapter.setPosition(mCurFragmentItem, animInfo.getResourceId());
            mHandler.postDelayed(mDelayClick, 1000);
        }

        // Re-aligns the color strip with mKokColor, which setInfo may have changed.
        if (mFlColor != null) {
            mHsvColor.smoothScrollTo(mColorView.setSelectColor(mKokColor), 0);
        }
        showTime();
    }

    /**
     * A null clip clears all three slots and restores the default limits and color. Otherwise the
     * slots, color and limits come from the clip. For example, a clip length of 8000 gives
     * MAX_DURATION = ms2s(8000), or ms2s(5000) with excludeOut, and mMaxDuration = min(5,
     * ms2s(8000)).
     */
    public void setInfo(WordInfoExt clipInfo) {
        if (clipInfo == null) {
            mInAnimInfo = null;
            mOutAnimInfo = null;
            mGroupAnimInfo = null;
            MAX_DURATION = 3f;
            mKokColor = 0xff0000ff;
            mMaxDuration = 5f;
        } else {
            mInAnimInfo = clipInfo.getAnimIn();
            mOutAnimInfo = clipInfo.getAnimOut();
            mGroupAnimInfo = clipInfo.getAnimGroup();
            MAX_DURATION = excludeOut ? Utils.ms2s(Math.min(5000, clipInfo.getDuration())) : Utils.ms2s(clipInfo.getDuration());
            mKokColor = clipInfo.getCaptionItem().getKtvColor();
            mMaxDuration = Math.min(CYCLE_DURATION, Utils.ms2s(clipInfo.getDuration()));
        }
        // The bars exist only after initView; before that, the new limits are applied when
        // initView runs.
        if (mBarTime != null) {
            mBarTime.setMaxValue(MAX_DURATION);
            mBarTime.setMinValue(MIN_DURATION);
            showTime();
            if (mFlColor != null) {
                mHsvColor.smoothScrollTo(mColorView.setSelectColor(mKokColor), 0);
            }
        }
    }

    public void setAnimListener(AnimListener animListener) {
        mAnimListener = animListener;
    }

    public void setHideNameList(ArrayList<String> hideNameList) {
        mHideNameList = hideNameList;
    }

    @Override
    public void onHiddenChanged(boolean isHide) {
        super.onHiddenChanged(isHide);
        // Becoming visible again restores the selection from the current slots, which setInfo may
        // have replaced.
        if (!isHide) {
            restoreSelect();
        }
    }

    @Override
    public void setCallback(PaintCallback callback) {
        mPaintCallback = callback;
    }

    @Override
    public int onBackPressed() {
        // Returns -1 and does nothing else.
        return -1;
    }

    /**
     * Bound to the main looper, so the posted restoreSelect and mDelayClick run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int code = msg.what;
        }
    };
}
