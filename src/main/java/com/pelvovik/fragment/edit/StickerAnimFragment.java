/*
 * Lets the user choose entrance, exit and looping animations for the selected sticker and adjust
 * their timing. SortModel fetches the categories, and onSort maps the names in, out and repeat to
 * types 1, 2 and 3, which drive mTypeAnim. A pick on a page goes through onSelectedAnim: it may
 * start a download, may register a template, and otherwise stores a copy in mInAnimInfo,
 * mOutAnimInfo or mGroupAnimInfo via apply. setAnim then writes all three back to the sticker and
 * previews a time range. The drag bar and the seek bar edit those same fields and also end in
 * setAnim, while showTime redraws the controls from them. setStickerInfo must supply a sticker
 * first, because onSelectedAnim and onPaint return early and showTime hides both duration panels
 * while mStickerInfo is null.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.listener.paint.ChangePaintListener;
import com.pelvovik.listener.paint.PaintCallback;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.edit.DoubleHeadedDragBar;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.AnimMergeHelper;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.AnimHelper;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;

/**
 * A paint editor receives a PaintCallback through setCallback, and sends its result back through
 * onPaint.
 */
public class StickerAnimFragment extends BaseFragment implements ChangePaintListener {

    /**
     * Argument keys under which newInstance stores the category URL and the data URL; onAttach
     * reads them back.
     */
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";
    private ViewGroup layoutInOut, layoutGroup, layoutHint;
    private VideoHandlerListener mListener;
    private String mDataUrl, mTypeUrl;
    /**
     * Category list shared by the tab adapter and the page adapter, so list index, tab index and
     * page index all refer to the same category.
     */
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();
    private SortModel mAnimSortModel;

    private ViewPager2 mViewPager;
    private EditDataPageAdapter mPageAdapter;
    private SortAdapter mSortAdapter;
    private RecyclerView mRvSort;

    //loading异常
    private CustomLoadingView mLoadingView;

    private boolean mOrientation;//true:竖屏,false:横屏
    private int mCount;//一行数量

    /**
     * Index of the category page being shown; the tab click handler, mCallback, initPager and
     * restoreSelect keep it current.
     */
    private int mCurSortFragmentItem = 0;
    /**
     * Upper bound of the in/out drag bar in seconds; setStickerInfo replaces it with the sticker's
     * length.
     */
    private float MAX_DURATION = 10.f;//时长
    private final float MIN_DURATION = 0.1f;  //最小时长
    /**
     * Id of the category whose tab is current; it is compared in onItemClick to detect a repeated
     * click.
     */
    private String mCurrentID;

    private StickerInfo mStickerInfo; //当前选中的贴图
    private int mTypeAnim;//1:入场 2:出场 3:循环

    private TextView tvIn, tvOut, tvGroup;
    private DoubleHeadedDragBar mDoubleHeadedDragBar;
    private ExtSeekBar2 mBarGroupDuration;
    private boolean mIsChange = false;//是否已保存撤销步骤
    private int mCheckPosition;//当前分类中选中的位置
    private PaintCallback mPaintCallback;

    private AnimInfo mInAnimInfo, mOutAnimInfo, mGroupAnimInfo;//入场动画出场动画、动画类型（模板）
    /**
     * Templates that registered successfully; getAnimInfo hands out copies of them when a later
     * pick has the same code.
     */
    private final ArrayList<AnimInfo> mAnimInfoList = new ArrayList<>();
    /**
     * Sticker length in seconds, passed to AnimHelper to bound the repeat duration; setStickerInfo
     * sets it to 3 when given a null sticker.
     */
    private float nMediaDuration;

    /**
     * The URLs go into the fragment arguments rather than fields, so they are still there when
     * onAttach runs after the fragment is recreated.
     */
    public static StickerAnimFragment newInstance(String typeUrl, String dataUrl) {
        StickerAnimFragment fragment = new StickerAnimFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, typeUrl);
        args.putString(DATA_URL, dataUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener; otherwise this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    /**
     * Binds the panels that showTime and apply toggle, so this must run before either of them is
     * called.
     */
    private void initView2() {
        tvIn = $(R.id.tvIn);
        tvOut = $(R.id.tvOut);
        tvGroup = $(R.id.tvGroup);
        layoutInOut = $(R.id.layoutInOut);
        layoutGroup = $(R.id.layoutGroup);
        layoutHint = $(R.id.layoutAnimHint);
        TextView tvAnimHint = $(R.id.tvAnimHint);
        tvAnimHint.setText(R.string.vemultitrack_anim_hint_repeat);
    }

    private boolean isPad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A pad gets a layout with four items per row in landscape; a phone gets one item per row
        // in portrait.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_sticker_anim, container, false);
            mOrientation = false;
            mCount = 4;
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_sticker_anim, container, false);
            mOrientation = true;
            mCount = 1;
        }
        initView2();
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        final TextView tvTitle = $(R.id.tvTitle);
        tvTitle.setText(R.string.edit_menu_sticker_anim);
        // initView must come before init, because init uses mRvSort, mViewPager and mLoadingView,
        // which initView binds.
        initView();
        init();
        return mRoot;
    }

    private void init() {
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRvSort.setAdapter(mSortAdapter);
        // A tab click moves the pager, refreshes the checked state of the old and new pages, and
        // sets mTypeAnim from that category's type string.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, id) -> {
            mCurrentID = id;
            //viewpager 只是显示 RecyclerView
            int oldItem = mCurSortFragmentItem;
            if (mViewPager.getCurrentItem() != position)
                mViewPager.setCurrentItem(position, true);
            //position为改变后的位置，此处为了刷新
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(oldItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurSortFragmentItem = position;
            ISortApi sortApi = mSortAdapter.get(position);
            // A type other than "1", "2" or "3", including null, leaves mTypeAnim unchanged.
            if (String.valueOf(1).equals(sortApi.getType())) {
                mTypeAnim = 1;
            } else if (String.valueOf(2).equals(sortApi.getType())) {
                mTypeAnim = 2;
            } else if (String.valueOf(3).equals(sortApi.getType())) {
                mTypeAnim = 3;
            }
            showTime();
        });
        // With a URL missing, an error is shown and no request is made; mAnimSortModel stays null,
        // so reloadLoading later returns false.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        } else {
            mAnimSortModel = new SortModel(getContext(), mTypeUrl, mDataUrl, "ani_sticker", new SortModel.SortCallBack() {
                @Override
                public void onFailed(String desc) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(desc);
                }

                @Override
                public void onSort(ArrayList<ISortApi> comlist) {
                    mISortApiList.clear();
                    mISortApiList.addAll(comlist);
                    // Only the raw names in, out and repeat are renamed and given types 1, 2 and
                    // 3; other categories keep the name and type they arrived with.
                    for (ISortApi api : mISortApiList) {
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
                    mSortAdapter.addAll(mISortApiList, 0);
                    // An empty result is routed to onFailed with the data_null message, so the
                    // loading view shows the error.
                    if (mISortApiList.isEmpty()) {
                        onFailed(getString(R.string.data_null));
                    } else {
                        initPager();
                    }
                }
            });
            mAnimSortModel.getApiSort();
        }
        // If a sticker was set before the view was built, the host is told which sticker is
        // selected.
        if (mStickerInfo != null) {
            mListener.onSelectData(mStickerInfo.getId());
        }
    }

    private void initView() {
        mLoadingView = $(R.id.loading);
        // A retry works only when the model exists; returning false tells the loading view that no
        // reload started.
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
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

        //时间
        mDoubleHeadedDragBar = $(R.id.dbar_time);
        mDoubleHeadedDragBar.setPoint(
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_double_bar_left),
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_double_bar_right),
                0);
        mDoubleHeadedDragBar.setMinValue(MIN_DURATION);
        mDoubleHeadedDragBar.setMaxValue(MAX_DURATION);
        // A missing entrance or exit animation hides that handle instead of leaving it at a stale
        // value.
        if (mInAnimInfo == null) {
            mDoubleHeadedDragBar.setIsDrawLeft(false);
        } else {
            mDoubleHeadedDragBar.setLeftProgress(mInAnimInfo.getAnimDuration());
        }
        if (mOutAnimInfo == null) {
            mDoubleHeadedDragBar.setIsDrawRight(false);
        } else {
            mDoubleHeadedDragBar.setRightProgress(mOutAnimInfo.getAnimDuration());
        }
        mDoubleHeadedDragBar.setDoubleListener(new DoubleHeadedDragBar.OnDoubleDragListener() {
            // Records which handle moved last, so that onUp previews the entrance (1) or the exit
            // (2).
            boolean left = false;

            @Override
            public void onDown() {
                mListener.onVideoPause();
                // Only the first change after the fragment is shown records an undo step;
                // onHiddenChanged clears mIsChange again.
                if (!mIsChange) {
                    mIsChange = true;
                    mListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_anim), 31);
                }
            }

            @Override
            public void onLeft(float duration) {
                left = true;
                if (mInAnimInfo != null) {
                    mInAnimInfo.setAnimDuration(duration);
                }
                showTime();
            }

            @Override
            public void onRight(float duration) {
                left = false;
                if (mOutAnimInfo != null) {
                    mOutAnimInfo.setAnimDuration(duration);
                }
                showTime();
            }

            @Override
            public void onUp() {
                setAnim(left ? 1 : 2);
            }
        });
        //时长
        mBarGroupDuration = $(R.id.bar_cycle_duration);
        mBarGroupDuration.setHideBackground(false);
        initSbar();
        mBarGroupDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write back; the setProgress calls in showTime and initSbar
                // report fromUser false, so they cannot loop back into the model.
                if (mGroupAnimInfo != null && fromUser) {
                    mGroupAnimInfo.setCycleDuration(getCycleDuration());
                    showTime();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mGroupAnimInfo != null) {
                    setAnim(3);
                }
            }
        });
    }

    /**
     * Maps mTypeAnim 1, 2 or 3 to the entrance, exit or loop field; any other value gives null.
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
     * 初始化进度条
     */
    private void initSbar() {
        // The proportion is 100 divided by the maximum repeat length; for example, a 5 s maximum
        // gives 20.
        mBarGroupDuration.setProportion(100f / getMaxRepeatDuration());
        float maxDuration = getMaxRepeatDuration();
        // With a loop animation, the bar position is its cycle divided by the maximum, capped at
        // 1; without one, AnimHelper's default for the sticker length is capped at the maximum and
        // then divided by it. For example, a 2 s cycle with a 4 s maximum gives 0.5, which is half
        // of getMax.
        float fraction = mGroupAnimInfo != null ? Math.min(1, mGroupAnimInfo.getCycleDuration() / maxDuration) : Math.min(maxDuration, AnimHelper.getDefaultDuration(nMediaDuration)) / maxDuration;
        mBarGroupDuration.setProgress((int) (fraction * mBarGroupDuration.getMax()));
    }

    /**
     * 获取当前进度条值
     */
    private float getCycleDuration() {
        // Converts the bar back to seconds, with a floor of 0.01 s: progress 50 of 100 with a 4 s
        // maximum gives 2 s, and progress 0 gives 0.01 s.
        return Math.max(
                0.01f, mBarGroupDuration.getProgress() * 1f
                        / mBarGroupDuration.getMax() * getMaxRepeatDuration());
    }

    /**
     * 初始化视图
     */
    private void initPager() {
        // The tab strip is hidden when there is at most one category.
        int visibility = mISortApiList.size() <= 1 ? View.GONE : View.VISIBLE;
        mRvSort.setVisibility(visibility);
        // On a reload the old page adapter is released before a new one replaces it.
        if (mPageAdapter != null)
            mPageAdapter.recycler();
        mPageAdapter = new EditDataPageAdapter(this, mISortApiList, mDataUrl
                , "ani_sticker", mOrientation, mCount, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onData(int position, ArrayList dataList) {
                // Only data arriving for the visible page clears the loading view and restores the
                // selection; pages that load later in the background are ignored here.
                if (position == mCurSortFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentID = mISortApiList.get(position).getId();
                    restoreSelect();
                }
            }

            @Override
            public void onItemClick(int position, Object object, ISortApi sortApi) {
                //是否重复点击
                if (mCheckPosition == position && TextUtils.equals(mCurrentID, sortApi.getId())) {
                    // A repeated click on the entrance animation already applied, when that item
                    // is in paint mode, opens the paint editor with the live animation and
                    // returns. Every other repeated click falls through and is applied again.
                    AnimInfo animInfo = (AnimInfo) mPageAdapter.getObject(mCurSortFragmentItem, mCheckPosition);
                    if (mTypeAnim == 1) {
                        if (mInAnimInfo != null && TextUtils.equals(mInAnimInfo.getResourceId(), animInfo.getResourceId())) {
                            if (animInfo.isPaintMode()) {
                                if (mPaintCallback != null) {
                                    AnimInfo target = getTarget();
                                    mPaintCallback.changePaint(target != null ? target : animInfo);
                                }
                                return;
                            }
                        }
                    }
                }
                mPageAdapter.setPosition(sortApi.getId(), position);
                mCurrentID = sortApi.getId();
                // The type must be a numeric string, as onSort sets for in, out and repeat, or
                // parseInt throws.
                mTypeAnim = Integer.parseInt(sortApi.getType());
                mCheckPosition = position;
                onSelectedAnim();
            }
        });
        // A fresh adapter always starts on the first page.
        mCurSortFragmentItem = 0;
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurSortFragmentItem, false);
        // The offscreen limit equals the category count, so every page is kept alive.
        mViewPager.setOffscreenPageLimit(mISortApiList.size());
        // Unregistering first keeps a reload from attaching mCallback twice.
        mViewPager.unregisterOnPageChangeCallback(mCallback);
        mViewPager.registerOnPageChangeCallback(mCallback);
    }

    /**
     * 通知切换了动画
     */
    private void onSelectedAnim() {
        // Does nothing unless a sticker is set and isRunning is true.
        if (mStickerInfo == null || !isRunning) {
            return;
        }
        mSortAdapter.setCurrent(mCurrentID);//切换
        AnimInfo animInfo = (AnimInfo) mPageAdapter.getObject(mCurSortFragmentItem, mCheckPosition);
        if (animInfo == null) {
            return;
        }
        // Position 0 is the entry that apply turns into null (no animation). Any other item that
        // is not yet downloaded only starts its download and applies nothing now.
        if (mCheckPosition != 0 && !animInfo.isDownloaded()) {
            //下载
            mPageAdapter.onDown(mCurSortFragmentItem, mCheckPosition);
        } else {
            if (!mIsChange) {
                mIsChange = true;
                mListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_anim), 31);
            }
            // When no registered template matches by code, the page's own object comes back rather
            // than a copy, so the setters below change that object.
            AnimInfo copy = getAnimInfo(animInfo);//复制模板属性
            copy.setAnimType(mTypeAnim);
            // A template item, marked by an animId of -1, must register before use; if
            // registration fails, nothing is applied.
            if (mCheckPosition != 0 && copy.getAnimId() == -1//模板 动态 下载
                    && !registered(copy)) {//模板注册
                return;
            }
            apply(copy);//应用动画到贴纸
            setAnim(mTypeAnim);
        }
    }

    @Override
    public void setCallback(PaintCallback callback) {
        this.mPaintCallback = callback;
    }

    /**
     * Stores the chosen animation in the field for the current type, or clears that field when
     * position 0 is checked. An entrance or exit takes its duration from its drag handle, and a
     * handle at or below MIN_DURATION is replaced by 1 s: 0.1 gives 1, 0.8 stays 0.8.
     */
    private void apply(AnimInfo animInfo) {
        if (mTypeAnim == 1) {
            animInfo.setAnimDuration(mDoubleHeadedDragBar.getLeftProgress() <= MIN_DURATION ?
                    1 : mDoubleHeadedDragBar.getLeftProgress());
            mInAnimInfo = mCheckPosition == 0 ? null : animInfo;
            layoutInOut.setVisibility(View.VISIBLE);
            layoutGroup.setVisibility(View.GONE);
            if (mInAnimInfo == null)
                mDoubleHeadedDragBar.setIsDrawLeft(false);
            else
                mDoubleHeadedDragBar.setLeftProgress(mInAnimInfo.getAnimDuration());
        } else if (mTypeAnim == 2) {
            layoutInOut.setVisibility(View.VISIBLE);
            layoutGroup.setVisibility(View.GONE);
            animInfo.setAnimDuration(mDoubleHeadedDragBar.getRightProgress() <= MIN_DURATION ?
                    1 : mDoubleHeadedDragBar.getRightProgress());
            mOutAnimInfo = mCheckPosition == 0 ? null : animInfo;
            if (mOutAnimInfo == null)
                mDoubleHeadedDragBar.setIsDrawRight(false);
            else
                mDoubleHeadedDragBar.setRightProgress(mOutAnimInfo.getAnimDuration());
        } else if (mTypeAnim == 3) {
            // A loop takes the whole maximum repeat length as its duration and the seek bar value
            // as its cycle. Both drag handles are hidden.
            mBarGroupDuration.setProportion(100f / getMaxRepeatDuration());
            //循环
            animInfo.setCycleDuration(getCycleDuration());
            animInfo.setAnimDuration(getMaxRepeatDuration());
            layoutInOut.setVisibility(View.GONE);
            layoutGroup.setVisibility(View.VISIBLE);
            mDoubleHeadedDragBar.setIsDrawLeft(false);
            mDoubleHeadedDragBar.setIsDrawRight(false);
            mGroupAnimInfo = mCheckPosition == 0 ? null : animInfo;
        }

    }

    @Override
    public void onPaint(AnimPaint animPaint) {
        if (mStickerInfo == null)
            return;
        AnimInfo animInfo = (AnimInfo) mPageAdapter.getObject(mCurSortFragmentItem, mCheckPosition);//当前选中的
        if (animInfo == null) {
            return;
        }
        AnimInfo copy = animInfo.copy();
        copy.setAnimType(mTypeAnim);//模板类型
        if (animPaint != null) {
            AnimInfo info = AnimMergeHelper.merge(getContext(), animPaint, copy, 101);
            if (!registered(info)) {
                return;
            }
            copy.setCustomPaint(info);
        } else {
            copy.setCustomPaint(null);
        }
        apply(copy);
        setAnim(mTypeAnim);
    }

    /**
     * 获取已创建过的模板
     */
    private AnimInfo getAnimInfo(AnimInfo animInfo) {
        // Lookup is by getCode, and the first match wins.
        for (AnimInfo info : mAnimInfoList) {
            if (info.getCode() == animInfo.getCode()) {
                animInfo = info.copy();
                break;
            }
        }
        return animInfo;
    }

    /**
     * 保存模板
     */
    private void setAnimInfo(AnimInfo animInfo) {
        if (animInfo == null) {
            return;
        }
        mAnimInfoList.add(animInfo);
    }

    /**
     * 注册模板
     */
    private boolean registered(AnimInfo animInfo) {
        // Only successful registrations are added to mAnimInfoList. There is no duplicate check,
        // so one code can be stored more than once.
        boolean registered = TemplateUtils.registeredAnim(animInfo);
        if (registered) {
            setAnimInfo(animInfo);
        }
        return registered;
    }


    /**
     * 设置效果
     */
    private void setAnim(int type) {
        mStickerInfo.setInAnimInfo(mInAnimInfo);
        mStickerInfo.setOutAnimInfo(mOutAnimInfo);
        mStickerInfo.setGroupAnimInfo(mGroupAnimInfo);
        mStickerInfo.animInfoAll();
        mListener.getEditorVideo().updatePip(mStickerInfo.getPip(), true);
        int progress = mListener.getCurrentPosition();
        int end;
        if (type == 1) {
            // For an entrance, the window starts at the sticker start and ends 50 ms before start
            // plus s2ms(duration). For example, start 1000 with s2ms giving 500 ends at 1450. With
            // no entrance animation, the end falls 50 ms before the start.
            progress = mStickerInfo.getStart();
            if (mInAnimInfo == null) {
                end = progress - 50;
            } else {
                end = progress + Utils.s2ms(mInAnimInfo.getAnimDuration());
                end = end - 50;
            }
        } else if (type == 2) {
            // For an exit, the window ends 50 ms before the sticker end and starts s2ms(duration)
            // earlier. For example, end 5000 with s2ms giving 800 runs from 4150 to 4950. With no
            // exit animation, it starts 50 ms after the sticker start.
            end = mStickerInfo.getEnd() - 50;
            if (mOutAnimInfo == null) {
                progress = mStickerInfo.getStart() + 50;
            } else {
                progress = end - Utils.s2ms(mOutAnimInfo.getAnimDuration());
            }
        } else if (type == 3) {
            progress = mStickerInfo.getStart();
            end = mStickerInfo.getEnd() - 50;
        } else {
            // Any other type previews an empty range at the current playback position.
            end = progress;
        }
        // No preview is requested while the no-animation entry (position 0) is checked.
        if (mCheckPosition > 0)
            mListener.onPreview(-1, progress, end);
        showTime();
    }

    /**
     * 时间显示
     */
    private void showTime() {
        // Returns quietly if called before initView has bound the controls.
        if (mDoubleHeadedDragBar == null)
            return;
        if (mStickerInfo == null) {
            layoutInOut.setVisibility(View.GONE);
            layoutGroup.setVisibility(View.GONE);
            return;
        }

        if (mInAnimInfo != null)
            mDoubleHeadedDragBar.setLeftProgress(mInAnimInfo.getOut());
        else
            mDoubleHeadedDragBar.setIsDrawLeft(false);
        if (mOutAnimInfo != null)
            mDoubleHeadedDragBar.setRightProgress(mOutAnimInfo.getOut());
        else
            mDoubleHeadedDragBar.setIsDrawRight(false);
        // The hint shows only when the sticker has no animation of any type.
        layoutHint.setVisibility(mInAnimInfo == null && mOutAnimInfo == null && mGroupAnimInfo == null ? View.VISIBLE : View.GONE);
        if (mGroupAnimInfo != null) {
            float cycleDuration = mGroupAnimInfo.getCycleDuration();
            // The cycle is clamped to the current maximum repeat length, which can shrink when the
            // entrance or exit grows, and then the bar is recomputed.
            mGroupAnimInfo.setCycleDuration(Math.min(cycleDuration, getMaxRepeatDuration()));
            initSbar();
        }
        if (mTypeAnim == 1) {
            layoutGroup.setVisibility(View.GONE);
            layoutInOut.setVisibility(View.VISIBLE);
        } else if (mTypeAnim == 2) {
            layoutGroup.setVisibility(View.GONE);
            layoutInOut.setVisibility(View.VISIBLE);
        } else if (mTypeAnim == 3) {
            layoutInOut.setVisibility(View.GONE);
            //循环
            if (mGroupAnimInfo != null) {
                layoutGroup.setVisibility(View.VISIBLE);
                // A cycle of 0.0001 s or less is drawn as 1 s so the bar is not left empty.
                float cycleDuration = mGroupAnimInfo.getCycleDuration() <= 0 + 0.0001f ? 1 :
                        mGroupAnimInfo.getCycleDuration();
                int progress = (int) (cycleDuration / getMaxRepeatDuration() * mBarGroupDuration.getMax());
                mBarGroupDuration.setProgress(progress);
            } else {
                layoutGroup.setVisibility(View.GONE);
            }
        }
        // The drag bar is shown if either an entrance or an exit exists; a missing side's label is
        // left empty by getAnimDuration.
        if (mInAnimInfo != null || mOutAnimInfo != null) {
            mDoubleHeadedDragBar.setVisibility(View.VISIBLE);
            tvIn.setText(getAnimDuration(mInAnimInfo));
            tvOut.setText(getAnimDuration(mOutAnimInfo));
        } else {
            mDoubleHeadedDragBar.setVisibility(View.GONE);
            tvIn.setText("");
            tvOut.setText("");
        }
        if (mGroupAnimInfo != null) {
            tvGroup.setText(getGroupDuration(mGroupAnimInfo));
        }
    }

    /**
     * 获取动画时长
     */
    private String getAnimDuration(AnimInfo animInfo) {
        if (animInfo == null)
            return "";
        // One decimal place in the default locale, so 2.0f becomes "2.0s", or "2,0s" in locales
        // that use a decimal comma.
        return String.format("%.1fs",
                animInfo.getAnimDuration());
    }

    /**
     * Formats the loop cycle the same way, giving an empty string for null.
     */
    private String getGroupDuration(AnimInfo animInfo) {
        if (animInfo == null)
            return "";
        return String.format("%.1fs",
                animInfo.getCycleDuration());
    }

    /**
     * 还原选择
     */
    private void restoreSelect() {
        // Selects the entrance first, then the exit, then the loop, and brings tabs and pages in
        // line with whichever exists.
        if (mPageAdapter == null) {
            return;
        }
        // With none of them set, the view goes back to the first tab and page, the no-animation
        // entry and type 1.
        AnimInfo animInfo = mInAnimInfo != null ? mInAnimInfo : mOutAnimInfo;
        animInfo = animInfo != null ? animInfo : mGroupAnimInfo;
        if (animInfo == null) {
            mSortAdapter.setLastCheck(0);
            mRvSort.scrollToPosition(0);
            mViewPager.setCurrentItem(0, true);
            mPageAdapter.setChecked(mCurSortFragmentItem, 0);
            //无效果
            mCurrentID = mSortAdapter.getCurrent();
            mPageAdapter.setPosition(mCurrentID, 0);
            mPageAdapter.scrollToPosition(0, 0);
            mCurSortFragmentItem = 0;
            mTypeAnim = 1;
            mCheckPosition = 0;
        } else {
            mTypeAnim = animInfo.getAnimType();
            // Types 1, 2 and 3 are mapped to tab indexes 0, 1 and 2, so this expects the
            // categories to arrive in the order in, out, repeat.
            if (mTypeAnim == 1) {
                mSortAdapter.setLastCheck(0);
            } else if (mTypeAnim == 2) {
                mSortAdapter.setLastCheck(1);
            } else if (mTypeAnim == 3) {
                mSortAdapter.setLastCheck(2);
            }
            mCurSortFragmentItem = mSortAdapter.getChecked();
            // A negative checked index, meaning no tab, is clamped to page 0.
            mCurSortFragmentItem = mCurSortFragmentItem < 0 ? 0 : mCurSortFragmentItem;
            mPageAdapter.setChecked(mCurSortFragmentItem, mSortAdapter.getChecked());
            mRvSort.scrollToPosition(mCurSortFragmentItem);
            mViewPager.setCurrentItem(mCurSortFragmentItem, false);
            //选中 position
            mCheckPosition = mPageAdapter.getPosition(mCurSortFragmentItem, animInfo.getResourceId());
            mPageAdapter.setPosition(mCurSortFragmentItem, animInfo.getResourceId());
            // Pushes the animation's ids and modes into the page so its item reflects the stored
            // state.
            mPageAdapter.updateAnim(mCurSortFragmentItem, animInfo.getResourceId(), animInfo.getAnimId(), animInfo.isKok(), animInfo.isPaintMode(), animInfo.getWriteMode());
        }
        showTime();
    }

    @Override
    public int onBackPressed() {
        // Confirms the edit and, on phones only, reselects the sticker. Clearing mStickerInfo
        // afterwards makes later selections and paints no-ops. The method always returns -1.
        mListener.onSure(false);
        if (mStickerInfo != null && !isPad) {
            mListener.onSelectData(mStickerInfo.getId());
        }
        this.mStickerInfo = null;
        return -1;
    }

    /**
     * 设置当前选中的贴图
     */
    public void setStickerInfo(StickerInfo stickerInfo) {
        // When the sticker is null, only the fallback length of 3 s is set, and the animation
        // fields keep their old values.
        this.mStickerInfo = stickerInfo;
        nMediaDuration = 3f;
        if (this.mStickerInfo != null) {
            nMediaDuration = MiscUtils.ms2s(mStickerInfo.getDuration());
            this.mInAnimInfo = mStickerInfo.getInAnimInfo();
            this.mOutAnimInfo = mStickerInfo.getOutAnimInfo();
            this.mGroupAnimInfo = mStickerInfo.getGroupAnimInfo();
            // MAX_DURATION also becomes the sticker length, so if the view is built later,
            // initView reads the new bound.
            float duration = MAX_DURATION = Utils.ms2s(mStickerInfo.getDuration());
            // The controls are synced only if the view already exists; otherwise initView reads
            // these fields when it runs.
            if (mDoubleHeadedDragBar != null) {
                mDoubleHeadedDragBar.setMaxValue(duration);
                mDoubleHeadedDragBar.setMinValue(MIN_DURATION);
                if (mInAnimInfo == null)
                    mDoubleHeadedDragBar.setIsDrawLeft(false);
                else
                    mDoubleHeadedDragBar.setLeftProgress(mInAnimInfo.getAnimDuration());
                if (mOutAnimInfo == null)
                    mDoubleHeadedDragBar.setIsDrawRight(false);
                else
                    mDoubleHeadedDragBar.setRightProgress(mOutAnimInfo.getAnimDuration());
                if (mGroupAnimInfo != null) {
                    layoutGroup.setVisibility(View.VISIBLE);
                    // As in showTime, a cycle of 0.0001 s or less is shown as 1 s on the bar.
                    float cycleDuration = mGroupAnimInfo.getCycleDuration() <= 0 + 0.0001f ? 1 :
                            mGroupAnimInfo.getCycleDuration();
                    int progress = (int) (cycleDuration / getMaxRepeatDuration() * mBarGroupDuration.getMax());
                    mBarGroupDuration.setProgress(progress);
                } else {
                    layoutGroup.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sort model is released only if init created it, which it does not when a URL was
        // missing.
        if (mAnimSortModel != null) {
            mAnimSortModel.recycle();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment is shown, a new undo step can be recorded on the next change,
            // and the selection is rebuilt from the current fields.
            this.mIsChange = false;
            restoreSelect();
            if (mStickerInfo != null) {
                mBarGroupDuration.setProportion(100f / getMaxRepeatDuration());
                mListener.onSelectData(mStickerInfo.getId());
            }

        }
    }

    /**
     * 入场+出场最大持续时间
     */
    private float getMaxRepeatDuration() {
        // The loop maximum depends on the current entrance, exit and sticker length, so it is
        // recomputed on every call rather than cached.
        return AnimHelper.getMaxRepeatDuration(mInAnimInfo, mOutAnimInfo, nMediaDuration);
    }

    /**
     * 切换分类页时同步选中项
     */
    private ViewPager2.OnPageChangeCallback mCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // Each page switch reloads that type's animation from the sticker, when one is set.
            mCurSortFragmentItem = position;
            // The page position indexes mISortApiList directly; initPager fills the page adapter
            // from this same list.
            mCurrentID = mISortApiList.get(position).getId();
            mSortAdapter.setCurrent(mCurrentID);
            mRvSort.scrollToPosition(position);
            ISortApi sortApi = mSortAdapter.getItem();
            if (sortApi != null && mStickerInfo != null) {
                // The type must be numeric, as set in onSort, or parseInt throws.
                int type = Integer.parseInt(sortApi.getType());
                AnimInfo animInfo = null;
                if (type == 1) {
                    mInAnimInfo = mStickerInfo.getInAnimInfo();
                    animInfo = mInAnimInfo;
                } else if (type == 2) {
                    mOutAnimInfo = mStickerInfo.getOutAnimInfo();
                    animInfo = mOutAnimInfo;
                } else if (type == 3) {
                    mGroupAnimInfo = mStickerInfo.getGroupAnimInfo();
                    animInfo = mGroupAnimInfo;
                }
                // When the sticker has an animation of this type, the page selects its resource;
                // otherwise position 0, the no-animation entry, is checked.
                if (animInfo != null) {
                    mCheckPosition = mPageAdapter.getPosition(mCurSortFragmentItem, animInfo.getResourceId());
                    mPageAdapter.setPosition(mCurSortFragmentItem, animInfo.getResourceId());
                } else {
                    mCheckPosition = 0;
                    mPageAdapter.setPosition(mCurrentID, 0);
                }
            }
            showTime();
        }
    };

}
