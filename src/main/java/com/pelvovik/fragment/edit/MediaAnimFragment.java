/*
 * Edits the in, out and group (looping) animations of one media clip, or of a collage item's
 * media, and writes them both onto the MediaObject and onto its VideoOb tag. onCreateView builds
 * the views and starts loading animation categories through MediaAnimFragmentViewModel; the
 * LiveData result fills the SortAdapter tabs and initPager builds one ViewPager2 page per
 * category. Tab clicks, page swipes and item clicks all set mAnimType and mCheckPosition, then go
 * through apply, which updates the fields, the drag bar and the labels, and then setAnim, which
 * updates the media and starts a preview. The three AnimInfo fields, mAnimType, mCheckPosition and
 * mCurSortFragmentItem are shared by every path and must agree with each other. Back or the
 * confirm button saves the tag, runs apply-to-all and hands control back to the host.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.vm.MediaAnimFragmentViewModel;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.listener.paint.ChangePaintListener;
import com.pelvovik.listener.paint.PaintCallback;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.ui.edit.DoubleHeadedDragBar;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.AnimMergeHelper;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.VideoObHelper;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.SimpleAnimation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements ChangePaintListener, so a paint editor gets a PaintCallback through setCallback and
 * sends its results back through onPaint.
 */
public class MediaAnimFragment extends BaseFragment implements ChangePaintListener {

    /**
     * tvIn and tvOut show durations with one decimal place; in group mode tvIn is blanked and
     * tvOut shows the group cycle duration instead.
     */
    private TextView tvIn, tvOut;
    /**
     * layoutInOut is hidden in group mode and when no animation is set; layoutHint is visible only
     * when the in, out and group slots are all null.
     */
    private ViewGroup layoutInOut, layoutHint;

    /**
     * Lower bound of the drag bar in seconds; a handle at or below it counts as unset, and apply
     * then replaces it with a 1 second duration.
     */
    private final float MIN_DURATION = 0.1f;

    /**
     * Both are passed to EditDataPageAdapter: the phone layout uses true and 1, the pad layout
     * uses false and 4.
     */
    private boolean mOrientation;
    private int mCount;

    private MediaObject mMediaObject;
    private CollageInfo mCollageInfo;

    private EditDataPageAdapter mPageAdapter;

    /**
     * Slot that edits go to; it is set from the tab position, from the clicked category's type
     * string, or from a restored AnimInfo's type.
     */
    private @Type
    int mAnimType = Type.IN;

    /**
     * mCurSortFragmentItem is the current category and page index, and it also indexes
     * mViewModel.mApplyGlobal; mCheckPosition is the selected item within that page, where 0 means
     * clear the slot.
     */
    private int mCurSortFragmentItem, mCheckPosition;
    //当前分类的id
    private String mCurrentSortId;
    /**
     * A null slot means the media has no animation of that kind; apply, showTime and setAnim read
     * these fields rather than reading the media.
     */
    private AnimInfo mInAnimInfo, mOutAnimInfo, mGroupAnimInfo;

    /**
     * Holds every AnimInfo that passed TemplateUtils.registeredAnim; getAnimInfo looks entries up
     * by code, and nothing removes entries, so the list can hold the same code more than once.
     */
    private final ArrayList<AnimInfo> mAnimInfoList = new ArrayList<>();
    private PaintCallback mPaintCallback;

    private RecyclerView mRvSort;

    private SortAdapter mSortAdapter;

    private DoubleHeadedDragBar mDoubleHeadedDragBar;
    private ViewPager2 mViewPager;

    /**
     * Length of the edited media; it becomes the drag bar maximum, and it is 3 when there is
     * neither a clip nor a collage item.
     */
    private float nMediaDuration;
    private CheckBox mCheckBox;

    /**
     * 设置是否改变过
     */
    private boolean mIsChange = false;

    private CustomLoadingView mLoadingView;
    private MediaAnimFragmentViewModel mViewModel;
    private boolean isPad = false;


    /**
     * The same codes appear as literals 1, 2 and 3 in the setAnimation calls on MediaObject, and
     * in the comparison mAnimType == 1.
     */
    @IntDef({Type.IN, Type.OUT, Type.GROUP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int IN = 1;
        int OUT = 2;
        int GROUP = 3;

    }

    /**
     * Category list URL and item data URL; init starts loading only when both are non-empty.
     */
    private String mTypeUrl, mDataUrl;

    /**
     * Attaches an empty Bundle; the clip or collage item is supplied later through switchScene or
     * setCollageInfo.
     */
    public static MediaAnimFragment newInstance() {
        MediaAnimFragment fragment = new MediaAnimFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private VideoHandlerListener mListener;

    /**
     * The host context must implement VideoHandlerListener, or the cast throws ClassCastException;
     * isPad is read here because onCreateView needs it to choose a layout.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        isPad = config.isPad();
        mTypeUrl = config.mResTypeUrl;
        mDataUrl = config.getEffectUrl();

    }

    private CheckBox initCheckBtn() {
        return $(R.id.cbApplyAll);
    }

    /**
     * Finds the label and hint views used by apply and showTime, and always hides the group
     * layout.
     */
    private void initView2() {
        tvIn = $(R.id.tvIn);
        tvOut = $(R.id.tvOut);
        layoutInOut = $(R.id.layoutInOut);
        layoutHint = $(R.id.layoutAnimHint);
        $(R.id.layoutGroup).setVisibility(View.GONE);
    }

    /**
     * initView must run before init, because init uses mRvSort and mLoadingView; the LiveData
     * observer only fires once the view lifecycle has started, which is after init has created
     * mSortAdapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_sticker_anim, container, false);
            mOrientation = false;
            mCount = 4;
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_sticker_anim, container, false);
            mOrientation = true;
            mCount = 1;
        }
        mViewModel = new ViewModelProvider(this).get(MediaAnimFragmentViewModel.class);
        mViewModel.resetGlobal();
        initView2();
        // A null category list is ignored and an empty one shows the load error; otherwise the
        // tabs are filled and pages are built, and the loading view stays up until onData reports
        // data for the current page.
        mViewModel.getLiveData().observe(getViewLifecycleOwner(), mISortApis -> {
            mLoadingView.setVisibility(View.VISIBLE);
            if (mISortApis != null) {
                mSortAdapter.addAll(mISortApis, 0);
                if (mISortApis.isEmpty()) {
                    mLoadingView.loadError();
                    mLoadingView.setVisibility(View.VISIBLE);
                } else {
                    initPager(mISortApis);
                }
            }
        });
        mCheckBox = initCheckBtn();
        mCheckBox.setVisibility(View.VISIBLE);
        // The checked state is read 50 ms after the click and stored in mApplyGlobal for the
        // current category; the bounds check skips the write when the index is outside the array.
        mCheckBox.setOnClickListener(v -> {
            mCheckBox.postDelayed(() -> {
                if (mCurSortFragmentItem >= 0 && mCurSortFragmentItem < mViewModel.mApplyGlobal.length) {
                    mViewModel.mApplyGlobal[mCurSortFragmentItem] = mCheckBox.isChecked();
                }
            }, 50);
        });
        // Confirm goes through onBackPressed, so it saves the tag, runs apply-to-all and notifies
        // the host in the same way as a back press.
        $(R.id.btnSure).setOnClickListener(v -> {
            onBackPressed();
        });
        TextView tvTitle = $(R.id.tvTitle);
        tvTitle.setText(R.string.edit_menu_media_anim);
        initView();
        init();
        return mRoot;
    }

    /**
     * Tab position 0 selects IN, 1 selects OUT and 2 selects GROUP; only GROUP switches the drag
     * bar into reverse mode, and any other position leaves the type unchanged.
     */
    private void init() {
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRvSort.setAdapter(mSortAdapter);
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, object) -> {
            mCurrentSortId = object;
            int oldItem = mCurSortFragmentItem;
            mCurSortFragmentItem = position;
            // setCurrentItem to a different page also fires mCallback.onPageSelected, which
            // repeats the type mapping for that page.
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position, true);
            }
            if (position == 0) {
                mDoubleHeadedDragBar.setReverse(false);
                mAnimType = Type.IN;
                apply(mInAnimInfo);
            } else if (position == 1) {
                mDoubleHeadedDragBar.setReverse(false);
                mAnimType = Type.OUT;
                apply(mOutAnimInfo);
            } else if (position == 2) {
                mAnimType = Type.GROUP;
                mDoubleHeadedDragBar.setReverse(true);
                apply(mGroupAnimInfo);
            }
            showTime();
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(oldItem, position);
                mPageAdapter.scrollToPosition(mCurSortFragmentItem, 0);
            }
            // Keeps the checkbox in step with the apply-to-all flag stored for the newly chosen
            // category.
            if (mCheckBox != null) {
                mCheckBox.setChecked(mViewModel.mApplyGlobal[mCurSortFragmentItem]);
            }
        });
        // Without both URLs, no request is made and the loading view shows the url_null message
        // instead.
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            mViewModel.loadSort(getContext(), mTypeUrl);
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        }
    }

    /**
     * Picks the bar length from the clip first, then from the collage media, and otherwise uses 3;
     * for example, a 6.5 clip gives a bar running from 0.1 to 6.5.
     */
    private void initView() {
        if (mMediaObject == null) {
            if (mCollageInfo == null) {
                nMediaDuration = 3;
            } else {
                nMediaDuration = mCollageInfo.getMediaObject().getDuration();
            }
        } else {
            nMediaDuration = mMediaObject.getDuration();
        }
        mLoadingView = $(R.id.loading);
        // Reload repeats the category request; cancel leaves through onBackPressed, so the tag is
        // still saved.
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                mViewModel.loadSort(getContext(), mTypeUrl);
                return true;
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
        mRvSort = $(R.id.rv_sort);
        mViewPager = $(R.id.viewpager);

        mDoubleHeadedDragBar = $(R.id.dbar_time);
        mDoubleHeadedDragBar.setMinValue(MIN_DURATION);
        mDoubleHeadedDragBar.setMaxValue(nMediaDuration);

        // A slot with no animation hides its handle; a slot with an animation starts its handle at
        // the stored duration.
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

        // Listener used in group (reverse) mode: a press pauses playback, and the first press in a
        // session records one step; dragging rewrites the group begin time and cycle, and release
        // writes the group animation to the media.
        mDoubleHeadedDragBar.setReverseListener(new DoubleHeadedDragBar.OnDoubleDragListener() {
            @Override
            public void onDown() {
                mListener.onVideoPause();
                if (!mIsChange) {
                    mIsChange = true;
                    saveStep();
                }
            }

            @Override
            public void onUp() {
                apply();
                setAnim(Type.GROUP, mGroupAnimInfo);
            }

            @Override
            public void onLeft(float value) {
                apply();
            }

            @Override
            public void onRight(float value) {
                apply();
            }

            // The begin time is taken from the reverse left value and the cycle from
            // getRepeatCycleDuration, so with bar duration 10, left 2 and right 3 the cycle is 5.
            private void apply() {
                mGroupAnimInfo.setBeginTime(mDoubleHeadedDragBar.getReverseLeftValue());
                mGroupAnimInfo.setAnimDuration(getRepeatCycleDuration());
                mGroupAnimInfo.setCycleDuration(getRepeatCycleDuration());
                showTime();
            }
        });
        // Listener used for in/out mode: left remembers which handle moved last, so onUp sends
        // either the in slot or the out slot to setAnim.
        mDoubleHeadedDragBar.setDoubleListener(new DoubleHeadedDragBar.OnDoubleDragListener() {
            boolean left;

            @Override
            public void onDown() {
                mListener.onVideoPause();
                //目的是为了让该db操作只产生一条记录
                //所以放到ACTION_DOWN
                if (!mIsChange) {
                    mIsChange = true;
                    saveStep();
                }
            }

            @Override
            public void onUp() {
                setAnim(left ? Type.IN : Type.OUT, left ? mInAnimInfo : mOutAnimInfo);
            }

            @Override
            public void onLeft(float value) {
                left = true;
                if (mInAnimInfo != null) {
                    mInAnimInfo.setAnimDuration(value);
                }
            }

            @Override
            public void onRight(float value) {
                left = false;
                if (mOutAnimInfo != null) {
                    mOutAnimInfo.setAnimDuration(value);
                }
            }
        });
    }

    /**
     * Clips and collage items record the step through different param handler methods, both using
     * the same label string.
     */
    private void saveStep() {
        if (mCollageInfo == null) {
            mListener.getParamHandler().onSaveMediaStep(mContext.getString(R.string.edit_menu_anim));
        } else {
            mListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_anim), 5);
        }
    }

    /**
     * Returns the slot chosen by mAnimType, or null for a code outside the three types.
     */
    private AnimInfo getTarget() {
        return mAnimType == Type.IN ? mInAnimInfo : (mAnimType == Type.OUT ? mOutAnimInfo : (mAnimType == Type.GROUP ? mGroupAnimInfo : null));
    }

    /**
     * Swipe handler: syncs the tab, reloads the slot for the category's type from the media tag
     * and selects that resource on the page, or selects item 0 when the slot is empty.
     */
    private final ViewPager2.OnPageChangeCallback mCallback = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageSelected(int position) {
            mCurSortFragmentItem = position;
            // Relies on the LiveData value being set, which holds because the pager is built from
            // that list.
            mCurrentSortId = mViewModel.getLiveData().getValue().get(position).getId();
            mSortAdapter.setCurrent(mCurrentSortId);
            mRvSort.scrollToPosition(position);
            ISortApi match = mSortAdapter.getItem();
            if (match != null) {
                // The category type string must parse as an int, otherwise Integer.parseInt
                // throws.
                int type = Integer.parseInt(match.getType());
                AnimInfo animInfo = initMediaAnim(type);
                if (animInfo != null) {
                    mCheckPosition = mPageAdapter.getPosition(mCurSortFragmentItem, animInfo.getResourceId());
                    mPageAdapter.setPosition(mCurSortFragmentItem, animInfo.getResourceId());
                } else {
                    mPageAdapter.setPosition(mCurrentSortId, 0);
                }
            }
            if (position == 0) {
                mAnimType = Type.IN;
                apply(mInAnimInfo);
            } else if (position == 1) {
                mAnimType = Type.OUT;
                apply(mOutAnimInfo);
            } else if (position == 2) {
                mAnimType = Type.GROUP;
                apply(mGroupAnimInfo);
            }
            showTime();
        }
    };

    /**
     * Rebuilds the pager whenever a category list arrives; the tab row is hidden when there is at
     * most one category, and the old adapter is recycled first.
     */
    private void initPager(ArrayList<ISortApi> curr) {
        mRvSort.setVisibility(curr.size() <= 1 ? View.GONE : View.VISIBLE);
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        mPageAdapter = new EditDataPageAdapter(this, curr, mDataUrl, "animate2", mOrientation, mCount, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onItemClick(int position, Object object, ISortApi currentSortItem) {
                // Clicking the already selected item again, in IN mode with a paint-mode resource,
                // opens the paint editor with the current slot rather than re-applying it.
                if (mCheckPosition == position && Objects.equals(mCurrentSortId, currentSortItem.getId())) {
                    AnimInfo animInfo = (AnimInfo) mPageAdapter.getObject(mCurSortFragmentItem, mCheckPosition);
                    if (mAnimType == 1 && mInAnimInfo != null && TextUtils.equals(mInAnimInfo.getResourceId(), animInfo.getResourceId()) && animInfo.isPaintMode()) {
                        if (mPaintCallback != null) {
                            AnimInfo info = getTarget();
                            mPaintCallback.changePaint(info != null ? info : animInfo);
                        }
                        return;
                    }
                }
                // A normal click records the selection, takes the type from the category and then
                // applies it through onSelectedAnim.
                mPageAdapter.setPosition(currentSortItem.getId(), position);
                mCurrentSortId = currentSortItem.getId();
                mAnimType = Integer.parseInt(currentSortItem.getType());
                mCheckPosition = position;
                onSelectedAnim();
            }

            @Override
            public void onData(int position, ArrayList objects) {
                // Only data for the current page hides the loading view and restores the saved
                // selection; other pages loading in the background are ignored here.
                if (position == mCurSortFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentSortId = curr.get(position).getId();
                    restoreSelect();
                }
            }
        });
        // The offscreen limit equals the page count, so every page stays alive; the callback is
        // unregistered before it is registered so that repeated loads do not add it twice.
        mCurSortFragmentItem = 0;
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurSortFragmentItem, false);
        mViewPager.setOffscreenPageLimit(curr.size());
        mViewPager.unregisterOnPageChangeCallback(mCallback);
        mViewPager.registerOnPageChangeCallback(mCallback);
    }

    /**
     * Reads the VideoOb tag of the clip, or else of the collage media, stores the matching slot in
     * its field and returns it; it returns null when the tag is not a VideoOb or the type is
     * unknown.
     */
    private AnimInfo initMediaAnim(int type) {
        VideoOb videoOb = null;
        if (mMediaObject != null) {
            Object object = mMediaObject.getTag();
            if (object instanceof VideoOb) {
                videoOb = (VideoOb) object;
            }
        } else if (mCollageInfo != null) {
            Object object = mCollageInfo.getMediaObject().getTag();
            if (object instanceof VideoOb) {
                videoOb = (VideoOb) object;
            }
        }
        if (videoOb == null) {
            return null;
        }
        if (type == Type.IN) {
            return mInAnimInfo = videoOb.getInAnimInfo();
        }
        if (type == Type.OUT) {
            return mOutAnimInfo = videoOb.getOutAnimInfo();
        }
        if (type == Type.GROUP) {
            return mGroupAnimInfo = videoOb.getGroupAnimInfo();
        }
        return null;
    }

    /**
     * Returns early when there is no media or isRunning is false; an item that has not been
     * downloaded is handed to the page adapter's onDown rather than applied.
     */
    private void onSelectedAnim() {
        //有两种情况media==null collage
        if ((mMediaObject == null && mCollageInfo == null) || !isRunning) {
            return;
        }
        mSortAdapter.setCurrent(mCurrentSortId);
        AnimInfo animInfo = (AnimInfo) mPageAdapter.getObject(mCurSortFragmentItem, mCheckPosition);
        if (animInfo == null) {
            return;
        }
        // Item 0, which clears the slot, needs no download; the first applied change in a session
        // records one step.
        if (mCheckPosition == 0 || animInfo.isDownloaded()) {
            if (!mIsChange) {
                mIsChange = true;
                saveStep();
            }
            // Reuses a copy of an already registered entry with the same code, so its registration
            // carries over without changing the list entry.
            AnimInfo info = getAnimInfo(animInfo);
            info.setAnimType(mAnimType);
            // An anim id of -1 on a real item requires registration; if registration fails, the
            // selection is dropped before anything is applied.
            if (mCheckPosition != 0 && info.getAnimId() == -1 && !registered(info)) {
                return;
            }
            apply(info);
            setAnim(mAnimType, info);
        } else {
            mPageAdapter.onDown(mCurSortFragmentItem, mCheckPosition);
        }
    }

    /**
     * Stores the selection in the current slot, or null when item 0 is selected, and gives in/out
     * items the handle duration; for example, a left handle at 0.1 gives 1.0, while a handle at
     * 2.5 gives 2.5.
     */
    private void apply(AnimInfo animInfo) {
        if (mAnimType == Type.IN) {
            mInAnimInfo = mCheckPosition == 0 ? null : animInfo;
            if (animInfo != null) {
                if (mDoubleHeadedDragBar.getLeftProgress() <= MIN_DURATION) {
                    animInfo.setAnimDuration(1f);
                } else {
                    animInfo.setAnimDuration(mDoubleHeadedDragBar.getLeftProgress());
                }
            }
            // The in and out labels and handles are refreshed together, so that changing one slot
            // also redraws the other.
            layoutInOut.setVisibility(View.VISIBLE);
            checkRight(mOutAnimInfo);
            checkLeft(mInAnimInfo);
            tvIn.setText(getAnimDuration(mInAnimInfo));
            tvOut.setText(getAnimDuration(mOutAnimInfo));
            if (mGroupAnimInfo == null) {
                mDoubleHeadedDragBar.clearReverseValue();
            }
        } else if (mAnimType == Type.OUT) {
            layoutInOut.setVisibility(View.VISIBLE);
            mOutAnimInfo = mCheckPosition == 0 ? null : animInfo;
            if (animInfo != null) {
                if (mDoubleHeadedDragBar.getRightProgress() <= MIN_DURATION) {
                    animInfo.setAnimDuration(1f);
                } else {
                    animInfo.setAnimDuration(mDoubleHeadedDragBar.getRightProgress());
                }
            }
            checkRight(mOutAnimInfo);
            checkLeft(mInAnimInfo);
            tvIn.setText(getAnimDuration(mInAnimInfo));
            tvOut.setText(getAnimDuration(mOutAnimInfo));
            if (mGroupAnimInfo == null) {
                mDoubleHeadedDragBar.clearReverseValue();
            }
        } else if (mAnimType == Type.GROUP) {
            // Group mode hides the in/out labels; when the group slot is cleared, the reverse
            // range and both labels are reset.
            layoutInOut.setVisibility(View.GONE);

            mGroupAnimInfo = mCheckPosition == 0 ? null : animInfo;
            if (mGroupAnimInfo == null) {
                mDoubleHeadedDragBar.clearReverseValue();
                tvIn.setText("");
                tvOut.setText("");
            } else {
                // A negative reverse left value means the range is unset; it is seeded from the in
                // and out durations, and missing slots put their handle at 0.1.
                if (mDoubleHeadedDragBar.getReverseLeft() < 0) {
                    float inAnimDuration;
                    if (mInAnimInfo == null) {
                        mDoubleHeadedDragBar.setLeftProgress(MIN_DURATION);
                        inAnimDuration = MIN_DURATION;
                    } else {
                        inAnimDuration = mInAnimInfo.getAnimDuration();
                    }
                    float outAnimDuration;
                    if (mOutAnimInfo == null) {
                        mDoubleHeadedDragBar.setRightProgress(MIN_DURATION);
                        outAnimDuration = MIN_DURATION;
                    } else {
                        outAnimDuration = mOutAnimInfo.getAnimDuration();
                    }
                    mDoubleHeadedDragBar.setReverseRange(inAnimDuration, outAnimDuration);
                }
                // animInfo is non-null here, because it is the value just stored in
                // mGroupAnimInfo.
                animInfo.setBeginTime(mDoubleHeadedDragBar.getReverseLeftValue());
                animInfo.setCycleDuration(getRepeatCycleDuration());
                animInfo.setAnimDuration(getRepeatCycleDuration());
                tvOut.setText(getGroupDuration(mGroupAnimInfo));
            }
        }
        // The hint shows only when all three slots are empty after the update.
        layoutHint.setVisibility((mInAnimInfo == null && mOutAnimInfo == null && mGroupAnimInfo == null) ?
                View.VISIBLE : View.GONE);
    }

    /**
     * Formats seconds with the default locale, for example 1.5f becomes "1.5s" and 2f becomes
     * "2.0s"; null gives an empty label.
     */
    private String getAnimDuration(AnimInfo animInfo) {
        return animInfo == null ? "" : String.format("%.1fs", animInfo.getAnimDuration());
    }

    private String getGroupDuration(AnimInfo animInfo) {
        return animInfo == null ? "" : String.format("%.1fs", animInfo.getCycleDuration());
    }

    private void checkLeft(AnimInfo animInfo) {
        if (animInfo != null) {
            mDoubleHeadedDragBar.setLeftProgress(animInfo.getAnimDuration());
        } else {
            mDoubleHeadedDragBar.setIsDrawLeft(false);
        }
    }

    /**
     * Every caller passes mOutAnimInfo, so the null test on the field also covers the argument.
     */
    private void checkRight(AnimInfo animInfo) {
        if (mOutAnimInfo != null) {
            mDoubleHeadedDragBar.setRightProgress(animInfo.getAnimDuration());
        } else {
            mDoubleHeadedDragBar.setIsDrawRight(false);
        }
    }

    @Override
    public void setCallback(PaintCallback callback) {
        mPaintCallback = callback;
    }

    /**
     * A null paint removes the custom paint; otherwise the paint is merged into the copy and must
     * register before it replaces the slot.
     */
    @Override
    public void onPaint(AnimPaint paint) {
        //有两种情况media==null collage
        if (mMediaObject == null && mCollageInfo == null) {
            return;
        }
        AnimInfo animInfo = (AnimInfo) mPageAdapter.getObject(mCurSortFragmentItem, mCheckPosition);
        if (animInfo == null) {
            return;
        }
        // Paint edits work on a copy of the selected item, which is then applied to the fields,
        // the bar and the media.
        AnimInfo target = animInfo.copy();
        target.setAnimType(mAnimType);
        if (paint != null) {
            AnimInfo merge = AnimMergeHelper.merge(getContext(), paint, target, 101);
            if (!registered(merge)) {
                return;
            }
            target.setCustomPaint(merge);
        } else {
            target.setCustomPaint(null);
        }
        apply(target);
        setAnim(mAnimType, target);
    }

    /**
     * Returns early when isRunning is false. On pad in edit mode 1 with no clip yet, it takes the
     * first media of the current scene and posts a restore; showTime runs only when the media was
     * actually updated.
     */
    private void setAnim(int type, AnimInfo animInfo) {
        if (!isRunning) {
            return;
        }
        mListener.onVideoPause();
        if (mCollageInfo == null) {
            if (isPad && mListener.getParamHandler().getEditMode() == 1 && mMediaObject == null) {
                mMediaObject = mListener.getCurrentScene().getAllMedia().get(0);
                nMediaDuration = mMediaObject.getDuration();
                mRoot.post(() -> restore(mMediaObject));
            }
            if (mMediaObject == null) {
                return;
            }
            // A true result means the item was not downloaded, so the media was left untouched.
            if (setAnim(type, animInfo, mMediaObject)) return;
        } else {
            if (setAnim(type, animInfo, mCollageInfo.getMediaObject()))
                return;
        }
        showTime();
    }


    /**
     * Matches by code against registered entries and returns a copy of the match; with no match,
     * the argument itself is returned.
     */
    private AnimInfo getAnimInfo(AnimInfo animInfo) {
        for (AnimInfo animationInfo : mAnimInfoList) {
            if (animationInfo.getCode() == animInfo.getCode()) {
                return animationInfo.copy();
            }
        }
        return animInfo;
    }

    private void setAnimInfo(AnimInfo animInfo) {
        if (animInfo == null) return;
        mAnimInfoList.add(animInfo);
    }


    /**
     * Adds the info to mAnimInfoList only when TemplateUtils accepts it.
     */
    private boolean registered(AnimInfo animInfo) {
        AnimInfo animationInfo = animInfo;
        boolean registered = TemplateUtils.registeredAnim(animationInfo);
        if (registered) {
            setAnimInfo(animInfo);
        }
        return registered;
    }

    /**
     * Redraws the bar and labels from the three slots; the in/out handles use getOut, and the
     * group range is begin and remaining time, for example duration 10, begin 2 and length 5 give
     * (2, 3).
     */
    private void showTime() {
        if (mDoubleHeadedDragBar == null) {
            return;
        }
        if (mMediaObject == null && mCollageInfo == null) {
            return;
        }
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
        if (mInAnimInfo == null && mOutAnimInfo == null && mGroupAnimInfo == null) {
            layoutInOut.setVisibility(View.GONE);
            tvIn.setText("");
            tvOut.setText("");
            layoutHint.setVisibility(View.VISIBLE);
        } else {
            layoutHint.setVisibility(View.GONE);
            layoutInOut.setVisibility(View.VISIBLE);
            tvIn.setText(getAnimDuration(mInAnimInfo));
            tvOut.setText(getAnimDuration(mOutAnimInfo));
        }
        if (mGroupAnimInfo != null) {
            float beginTime = mGroupAnimInfo.getBeginTime();
            mDoubleHeadedDragBar.setReverseRange(beginTime, mDoubleHeadedDragBar.getDuration() - beginTime - mGroupAnimInfo.getAnimDuration());
        } else {
            mDoubleHeadedDragBar.clearReverseValue();
        }
        // Group mode shows only the cycle duration in tvOut; the checkbox then reflects the flag
        // stored for the current category.
        if (mAnimType == Type.GROUP) {
            mDoubleHeadedDragBar.setReverse(true);
            tvIn.setText("");
            if (mGroupAnimInfo != null) {
                tvOut.setText(getGroupDuration(mGroupAnimInfo));
            } else {
                tvOut.setText("");
            }
        } else {
            mDoubleHeadedDragBar.setReverse(false);
        }
        if (mCheckBox != null) {
            mCheckBox.setChecked(mViewModel.mApplyGlobal[mCurSortFragmentItem]);
        }
    }

    /**
     * Reloads the slots from the media, posting the restore for collage items, then selects the
     * category and item of the first non-null slot among in, out and group.
     */
    private void restoreSelect() {
        if (mCollageInfo == null) {
            switchScene();
        } else {
            MediaObject finalMedia = mCollageInfo.getMediaObject();
            mRoot.post(() -> restore(finalMedia));
        }

        AnimInfo info = mInAnimInfo != null ? mInAnimInfo : (mOutAnimInfo != null ? mOutAnimInfo : mGroupAnimInfo);
        // With no animation at all, the selection falls back to category 0, item 0 and the IN
        // type.
        if (info == null) {
            mSortAdapter.setLastCheck(0);
            mRvSort.scrollToPosition(0);
            mViewPager.setCurrentItem(0, true);
            mCurrentSortId = mSortAdapter.getCurrent();

            if (mPageAdapter != null) {
                mPageAdapter.setChecked(mCurSortFragmentItem, 0);
                mPageAdapter.setPosition(mCurrentSortId, 0);
                mPageAdapter.scrollToPosition(0, 0);
            }
            mCurSortFragmentItem = 0;
            mAnimType = 1;
            mCheckPosition = 0;
        } else {
            // Types map to tab indexes 0, 1 and 2, and getChecked is clamped so a negative value
            // selects page 0.
            mAnimType = info.getAnimType();

            if (mAnimType == Type.IN) {
                mSortAdapter.setLastCheck(0);
            } else if (mAnimType == Type.OUT) {
                mSortAdapter.setLastCheck(1);
            } else if (mAnimType == Type.GROUP) {
                mSortAdapter.setLastCheck(2);
            }
            mCurSortFragmentItem = Math.max(0, mSortAdapter.getChecked());
            mRvSort.scrollToPosition(mCurSortFragmentItem);
            mViewPager.setCurrentItem(mCurSortFragmentItem, false);
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(mCurSortFragmentItem, mSortAdapter.getChecked());
                mCheckPosition = mPageAdapter.getPosition(mCurSortFragmentItem, info.getResourceId());
                mPageAdapter.setPosition(mCurSortFragmentItem, info.getResourceId());
                mPageAdapter.updateAnim(mCurSortFragmentItem, info.getResourceId(), info.getAnimId(), info.isKok(), info.isPaintMode(), info.getWriteMode());
            } else {
                mCheckPosition = 0;
            }
        }
        showTime();
    }

    /**
     * Saves the tag, applies the slots to the other items where requested and notifies the host;
     * it always returns -1.
     */
    @Override
    public int onBackPressed() {
        //保存缓存到tag 恢复时需要时
        MediaObject media = mCollageInfo == null ? mMediaObject : mCollageInfo.getMediaObject();
        save(media);
        checkApplyAll();
        mListener.onSure(false);
        return -1;
    }

    /**
     * 一键应用
     */
    private void checkApplyAll() {
        if (mCollageInfo == null) {
            List<Scene> list = mListener.getSceneList();
            if (list != null) {
                mViewModel.applyAll(list, Type.IN, mInAnimInfo, mMediaObject, false);
                mViewModel.applyAll(list, Type.OUT, mOutAnimInfo, mMediaObject, false);
                mViewModel.applyAll(list, Type.GROUP, mGroupAnimInfo, mMediaObject, true);
            }
        } else {
            ArrayList<CollageInfo> list = mListener.getParamHandler().getPipList().getChildList(CollageInfo.class);
            if (list != null) {
                mViewModel.applyAll2(list, Type.IN, mInAnimInfo, mMediaObject, false);
                mViewModel.applyAll2(list, Type.OUT, mOutAnimInfo, mMediaObject, false);
                mViewModel.applyAll2(list, Type.GROUP, mGroupAnimInfo, mMediaObject, true);
            }
        }
    }

    /**
     * Showing the fragment again resets the global flags, the step flag and the type, then
     * reselects from the media.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mViewModel.resetGlobal();
            mIsChange = false;
            mAnimType = Type.IN;
            restoreSelect();
        }
    }

    /**
     * Sets the bar range again and places or hides each handle from the in and out slots.
     */
    private void applyBar() {
        if (mDoubleHeadedDragBar != null) {
            mDoubleHeadedDragBar.setMaxValue(nMediaDuration);
            mDoubleHeadedDragBar.setMinValue(MIN_DURATION);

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
        }
    }

    /**
     * mCollageInfo must not be null. Slots are cleared first, then read from a VideoOb tag; any
     * other tag leaves them null and the duration unchanged.
     */
    public void setCollageInfo(CollageInfo collageInfo) {
        mCollageInfo = collageInfo;
        mGroupAnimInfo = mOutAnimInfo = mInAnimInfo = null;

        //初始化动画
        Object object = mCollageInfo.getMediaObject().getTag();
        if (object instanceof VideoOb) {
            VideoOb videoOb = (VideoOb) object;
            mInAnimInfo = videoOb.getInAnimInfo();
            mOutAnimInfo = videoOb.getOutAnimInfo();
            mGroupAnimInfo = videoOb.getGroupAnimInfo();
            nMediaDuration = mCollageInfo.getMediaObject().getDuration();
            applyBar();
        }
        if (mCheckBox != null) {
            mCheckBox.setChecked(mViewModel.mApplyGlobal[mCurSortFragmentItem]);
        }
    }


    /**
     * Clip mode only: saves the previous clip's tag, then takes the first media of the current
     * scene in edit mode 1; otherwise it logs and stops with no clip.
     */
    @Override
    public void switchScene() {
        if (mCollageInfo != null) {
            return;
        }
        save(mMediaObject);
        if (mListener != null && mListener.getParamHandler().getEditMode() == 1) {
            mMediaObject = mListener.getCurrentScene().getAllMedia().get(0);
        } else {
            mMediaObject = null;
        }
        if (mMediaObject == null) {
            Log.e(TAG, "switchScene: mMediaObject is null");
            return;
        }
        nMediaDuration = mMediaObject.getDuration();
        // VideoObHelper.initVideoOb supplies the slots even when the clip has no tag yet.
        VideoOb videoOb = VideoObHelper.initVideoOb(mMediaObject);

        mInAnimInfo = videoOb.getInAnimInfo();
        mOutAnimInfo = videoOb.getOutAnimInfo();
        mGroupAnimInfo = videoOb.getGroupAnimInfo();
        applyBar();
        mRoot.post(() -> restore(mMediaObject));
    }

    /**
     * Gives a tagless media a default VideoOb built from its trim start and end, so later reads
     * find a tag.
     */
    private void save(MediaObject mediaObject) {
        if (mediaObject == null) {
            return;
        }
        VideoOb videoOb = (VideoOb) mediaObject.getTag();
        if (videoOb == null) {
            mediaObject.setTag(new VideoOb(mediaObject.getTrimStart(), mediaObject.getTrimEnd(), mediaObject.getTrimStart(), mediaObject.getTrimEnd(), mediaObject.getTrimStart(), mediaObject.getTrimEnd(), 0, null, 1));
        }
    }

    /**
     * 从媒体的tag恢复动画信息
     */
    private void restore(MediaObject media) {
        // Media duration falls back to 3 when the media is null; the slot matching mAnimType
        // decides which page item is selected.
        nMediaDuration = 3;
        AnimInfo animInfo = null;
        if (media != null) {
            VideoOb videoOb = (VideoOb) media.getTag();
            if (videoOb != null) {
                mInAnimInfo = videoOb.getInAnimInfo();
                mOutAnimInfo = videoOb.getOutAnimInfo();
                mGroupAnimInfo = videoOb.getGroupAnimInfo();
                animInfo = (mAnimType == Type.IN ? videoOb.getInAnimInfo() :
                        (mAnimType == Type.OUT ? videoOb.getOutAnimInfo() : (mAnimType == Type.GROUP ? videoOb.getGroupAnimInfo() : null)));
            }
            nMediaDuration = media.getDuration();
        }
        // With no matching slot the page selects item 0; otherwise it selects the slot's resource
        // id.
        if (mPageAdapter != null) {
            if (animInfo == null) {
                mPageAdapter.setPosition(mSortAdapter.getCurrent(), 0);
            } else {
                mPageAdapter.setPosition(mCurrentSortId, animInfo.getResourceId());
            }
        }
        showTime();
    }


    /**
     * The group cycle and duration both come from the current reverse handles.
     */
    private void applyGroupDuration(AnimInfo animInfo) {
        animInfo.setCycleDuration(getRepeatCycleDuration());
        animInfo.setAnimDuration(getRepeatCycleDuration());
    }

    /**
     * For a real item, first refits durations and the group range, then writes the animation to
     * the media, records the slot on the tag, refreshes and previews; item 0 or null clears the
     * type with setAnimation_2.
     */
    private boolean setAnim(int type, AnimInfo animInfo, MediaObject media) {
        if (mCheckPosition != 0 && animInfo != null) {
            if (type == Type.IN) {
                // A handle below 0.1 yields 1 second, which matches apply.
                float progress = mDoubleHeadedDragBar.getLeftProgress() < MIN_DURATION ? 1f : mDoubleHeadedDragBar.getLeftProgress();
                animInfo.setAnimDuration(progress);

                if (mGroupAnimInfo != null) {
                    // group is the time left after the group animation; for example duration 10,
                    // length 4 and begin 2 give 4, so the range becomes (max(in, 2), max(right,
                    // 4)).
                    float group = mDoubleHeadedDragBar.getDuration() - mGroupAnimInfo.getAnimDuration() - mGroupAnimInfo.getBeginTime();

                    mDoubleHeadedDragBar.setReverseRange(Math.max(progress, mGroupAnimInfo.getBeginTime()),
                            Math.max(mDoubleHeadedDragBar.getRightProgress(), group));
                    applyGroupDuration(mGroupAnimInfo);
                    applyGroupAnim(mGroupAnimInfo, media);
                }
            } else if (type == Type.OUT) {
                float progress = mDoubleHeadedDragBar.getRightProgress() < MIN_DURATION ? 1f :
                        mDoubleHeadedDragBar.getRightProgress();
                if (mGroupAnimInfo != null) {
                    float group = mDoubleHeadedDragBar.getDuration() - mGroupAnimInfo.getBeginTime() - mGroupAnimInfo.getCycleDuration();
                    mDoubleHeadedDragBar.setReverseRange(mGroupAnimInfo.getBeginTime(), Math.max(group, progress));
                    applyGroupDuration(mGroupAnimInfo);
                    applyGroupAnim(mGroupAnimInfo, media);
                }
            } else if (type == Type.GROUP) {
                applyGroupDuration(animInfo);
            }
            // Returning true here skips both the media and tag updates, so an item that is not
            // downloaded changes nothing.
            if (!animInfo.isDownloaded()) {
                return true;
            }
            if (type == Type.IN) {
                AnimInfo paint = animInfo.getCustomPaint();
                media.setAnimation_3(1, paint != null ? paint.getAnimId() : animInfo.getAnimId(), 0, animInfo.getAnimDuration());
            } else if (type == Type.OUT) {
                AnimInfo paint = animInfo.getCustomPaint();
                // The out animation ends at the media end; for example a clip of 8 with 1.5 runs
                // from 6.5 to 8. A custom paint's id takes the place of the item's own id.
                media.setAnimation_3(2, paint != null ? paint.getAnimId() : animInfo.getAnimId(), media.getDuration() - animInfo.getAnimDuration(), media.getDuration());
            } else if (type == Type.GROUP) {
                applyGroupAnim(animInfo, media);
            }
        } else {
            if (type == Type.IN) {
                media.setAnimation_2(1, 0, 0);
            } else if (type == Type.OUT) {
                media.setAnimation_2(2, 0, 0);
            } else if (type == Type.GROUP) {
                media.setAnimation_2(3, 0, 0);
            }
        }
        VideoOb videoOb = (VideoOb) media.getTag();
        if (videoOb == null) {
            videoOb = VideoObHelper.initVideoOb(media);
        }
        if (type == Type.IN) {
            // Item 0 clears the slot on the tag, so restore later reads no animation.
            videoOb.setInAnimInfo(mCheckPosition == 0 ? null : animInfo);
        } else if (type == Type.OUT) {
            videoOb.setOutAnimInfo(mCheckPosition == 0 ? null : animInfo);
        } else if (type == Type.GROUP) {
            videoOb.setGroupAnimInfo(mCheckPosition == 0 ? null : animInfo);
        }
        media.setBlendEnabled(true);
        media.refresh();
        if (mCheckPosition != 0) {
            onPreview(animInfo);
        }
        return false;
    }

    /**
     * Fits the group animation between the in end and the out start; for example duration 10, in
     * end 1.5, out start 8, begin 1 and length 5 give 1.5 to 6.5.
     */
    private void applyGroupAnim(AnimInfo animInfo, MediaObject media) {
        AnimInfo paint = animInfo.getCustomPaint();
        int target = paint != null ? paint.getAnimId() : animInfo.getAnimId();

        float duration = media.getDuration();
        SimpleAnimation animation = media.getAnimation(1);
        float inEnd = animation != null ? animation.getEnd() : 0;
        animation = media.getAnimation(2);
        float end = (animation != null ? animation.getStart() : duration);
        float start = Math.max(inEnd, animInfo.getBeginTime());
        media.setAnimation_3(3, target, start, Math.min(end, start + animInfo.getAnimDuration()));
    }

    /**
     * A null info previews the whole clip, pulled in 50 from each end, or the whole collage range;
     * otherwise a per-type window is built in milliseconds, for example IN at [2000, 7000] with
     * 1.5 s gives 2000 to 3500.
     */
    private void onPreview(AnimInfo animInfo) {
        int currentTime = mListener.getCurrentPosition();
        if (animInfo == null) {
            mListener.onVideoPause();
            int start;
            int end;
            if (mCollageInfo == null) {
                int[] time = mListener.getIndexTime();
                start = time[0] + 50;
                end = time[1] - 50;
            } else {
                start = mCollageInfo.getStart();
                end = mCollageInfo.getEnd();
            }
            mListener.onRefresh(true);
            mListener.onPreview(-1, start, end);
            return;
        }
        int start = 0;
        int end = 0;
        if (mCollageInfo == null) {
            int[] time = mListener.getIndexTime();
            if (animInfo.getAnimType() == Type.IN) {
                start = time[0];
                end = start + Utils.s2ms(animInfo.getAnimDuration());
            } else if (animInfo.getAnimType() == Type.OUT) {
                // The OUT window ends 50 before the clip end and starts the animation length
                // before the clip end, for example 5500 to 6950.
                start = time[1];
                start = start - Utils.s2ms(animInfo.getAnimDuration());
                end = time[1] - 50;
            } else if (animInfo.getAnimType() == Type.GROUP) {
                start = time[0];
                // The group window is offset from the clip start by the media's type 3 animation
                // and capped 50 before the clip end.
                SimpleAnimation animation = mMediaObject.getAnimation(3);
                if (animation != null) {
                    start += Utils.s2ms(animation.getStart());
                    end = time[0] + Utils.s2ms(animation.getEnd());
                    end = Math.min(end, time[1] - 50);
                } else {
                    end = time[1] - 50;
                }
            } else {
                start = currentTime;
                end = currentTime;
            }
        } else {
            if (animInfo.getAnimType() == Type.IN) {
                start = mCollageInfo.getStart();
                end = start + Utils.s2ms(animInfo.getAnimDuration());
            } else if (animInfo.getAnimType() == Type.OUT) {
                end = mCollageInfo.getEnd() - 50;
                start = end - Utils.s2ms(animInfo.getAnimDuration());
            } else if (animInfo.getAnimType() == Type.GROUP) {
                start = mCollageInfo.getStart();
                SimpleAnimation animation = mCollageInfo.getMediaObject().getAnimation(3);
                if (animation != null) {
                    start += Utils.s2ms(animation.getStart());
                    end = start + Utils.s2ms(animation.getEnd());
                    end = Math.min(end, mCollageInfo.getEnd() - 50);
                } else {
                    end = mCollageInfo.getEnd();
                }
            } else {
                start = currentTime;
                end = currentTime;
            }
        }
        mListener.onPreview(-1, start, end);
    }

    /**
     * Cycle is the bar duration minus both reverse values, floored at 0.01; for example 10, 3 and
     * 2 give 5, and 5, 3 and 2 give 0.01.
     */
    private float getRepeatCycleDuration() {
        return Math.max(0.01f, mDoubleHeadedDragBar.getDuration() -
                mDoubleHeadedDragBar.getReverseRightValue() - mDoubleHeadedDragBar.getReverseLeftValue());
    }

}
