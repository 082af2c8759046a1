/*
 * Lets the user pick a transition between video scenes, set its duration, and send it to one scene
 * or to every scene, or pick one at random. onCreateView chooses the pad or phone layout, wires
 * the views and starts a SortModelEx load; onSort fills the category strip (SortAdapter) and
 * builds one ViewPager2 page per category. A tap on a page item goes through getTransition and
 * fixTransition to a Transition, which switchTransition stamps with mDuration and hands to the
 * host's VideoHandlerListener. mTransition, mCurrentSortId, mCheckID and nPageIndex are the
 * selection state shared by these paths. The public setMax supplies the duration bound and current
 * transition, and onBackPressed commits apply-all before clearing mTransition.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.beats.TransitionHelper;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.TransitionManager;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.TransitionInfo;
import com.pelvovik.model.TransitionTagInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 转场
 */
public class TransitionFragment extends BaseFragment {
    protected ImageView ivNone;
    private static final String DATA_URL = "data_url";
    private static final String TYPE_URL = "type_url";
    private static final String MIN_VER = "param_min_ver";
    private String mDataUrl;
    private String mTypeUrl;
    private int mMinVer;
    private EditDataPageAdapter mPageAdapter;
    private SortAdapter mSortAdapter;
    private RecyclerView mRvSort;
    private ViewPager2 mViewPager;
    private VideoHandlerListener mListener;
    private boolean mIsRandom;
    /**
     * Both lists are filled from the same onSort result: this one feeds the category strip,
     * mISortApiList feeds the page adapter.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();
    private int nPageIndex = 0;
    private Transition mTransition;
    /**
     * Current transition length in seconds, 1 until setMax or the slider changes it.
     */
    private float mDuration = 1f;
    public static final float MAX_DURATION = 5f;
    //推荐最小时长
    private final float MIN = 0.1f;
    //调节最大时长
    private float mDurationScope = 1.9f;
    /**
     * Items per page row passed to the page adapter, 1 on phone and 5 on pad; mOrientation below
     * is true on phone and false on pad.
     */
    private int mCount = 1;
    private boolean mOrientation = true;
    private TransitionHelper mTransitionHelper;
    private TextView mBtnRandom;
    private CheckBox mBtnApply;
    private ExtSeekBar2 mSbDuration;
    private TextView mTvDuration;
    private final DecimalFormat mDecimalFormat = new DecimalFormat("##0.00");
    private CustomLoadingView mLoadingView;
    private ILoading mLoadingListener;
    /**
     * Makes sure only the first transition change after each showing saves an undo step;
     * onHiddenChanged resets it.
     */
    private boolean mIsChange = false;
    private SortModelEx mTransitionModelEx;
    /**
     * When true, the next onData for the visible page restores the saved selection instead of
     * re-marking it; set on view creation and before a reload.
     */
    private boolean mIsRestore = false;
    private String mCurrentSortId;
    private View mMaskBar;
    /**
     * Category id of the last picked or restored transition, used to re-check the strip after a
     * reload and to clear that page's selection.
     */
    private String mCheckID;
    private View mContainerView;
    private TextView mBtnGlobal;
    /**
     * True while a category request is in flight, so onHiddenChanged does not start a second one.
     */
    private boolean mIsLoading = false;

    /**
     * Arguments are stored in the Bundle and read back in onAttach, so they survive the fragment
     * being recreated.
     */
    public static TransitionFragment newInstance(String dataUrl, String typeUrl, int minVer) {
        TransitionFragment transitionFragment = new TransitionFragment();
        Bundle args = new Bundle();
        args.putString(DATA_URL, dataUrl);
        args.putString(TYPE_URL, typeUrl);
        args.putInt(MIN_VER, minVer);
        transitionFragment.setArguments(args);
        return transitionFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement both ILoading and VideoHandlerListener, or these casts
        // throw ClassCastException.
        mLoadingListener = (ILoading) context;
        mListener = (VideoHandlerListener) context;
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDataUrl = bundle.getString(DATA_URL);
            mTypeUrl = bundle.getString(TYPE_URL);
            mMinVer = bundle.getInt(MIN_VER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pad builds a 5-wide layout without the top-menu fix; phone uses a single row and adjusts
        // the top menu.
        boolean isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mOrientation = false;
            mCount = 5;
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_transition, container,false);
        } else {
            mOrientation = true;
            mCount = 1;
            mRoot = inflater.inflate(R.layout.fragment_edit_transition, container,false);
            fixMenuTopLayout();
        }
        // The first page data after a new view restores the current transition's selection.
        mIsRestore = true;
        mIsLoading = false;
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        initView();
        initRecycler();
        init();
        return mRoot;
    }

    private void init() {
        // Guarantees a "none" transition of 1 second with a title, so later code can read
        // mTransition without a null check here.
        if (mTransition == null) {
            mTransition = new Transition(TransitionType.TRANSITION_NULL);
            mTransition.setDuration(1);
        }
        if (TextUtils.isEmpty(mTransition.getTitle())) {
            mTransition.setTitle(getString(R.string.vemultitrack_none));
        }
        ivNone = ((ImageView) $(R.id.sort_none));
        ivNone.setOnClickListener(v -> onNone());
        // Shows whatever categories are already cached, which is empty on the first creation.
        mSortAdapter.addAll(mISortApis, 0);
        // Without both URLs no model is created, so the loading view's retry returns false and
        // loadData does nothing.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        } else {
            this.mTransitionModelEx = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "transition", new SortModel.SortCallBack() {
                @Override
                public void onFailed(String error) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(error);
                    mIsLoading = false;
                }

                @Override
                public void onSort(ArrayList<ISortApi> apiSorts) {
                    // Both lists are cleared before refilling so a reload never duplicates
                    // categories.
                    mISortApis.clear();
                    mISortApiList.clear();
                    if (apiSorts != null) {
                        mISortApis.addAll(apiSorts);
                        mISortApiList.addAll(apiSorts);
                    }
                    mSortAdapter.addAll(mISortApis, 0);
                    mSortAdapter.setCurrent(mCheckID);
                    // The page to open is the strip position of mCheckID, the category picked last
                    // time.
                    nPageIndex = mSortAdapter.getChecked();
                    mIsLoading = false;
                    // An empty result goes through the same error path, which also shows the
                    // loading view and clears mIsLoading.
                    if (mISortApiList.isEmpty()) {
                        onFailed(getString(R.string.data_null));
                    } else {
                        initViewPager();
                    }
                }
            });
            loadData();
        }
        // More than one transition means one per scene for apply-all random; exactly one means a
        // random pick for the current scene only.
        mTransitionHelper = new TransitionHelper(getContext(), transitions -> {
            if (transitions.size() > 1) {
                List<Scene> scenes = mListener.getSceneList();
                final int min = Math.min(transitions.size(), scenes.size());
                for (int i = 0; i < min; i++) {
                    Scene scene = scenes.get(i);
                    Transition transition = transitions.get(i);
                    if (transition != null) {
                        // Each transition gets a third of its scene, capped by a third of the next
                        // scene; scenes of 3 and 1.5 give min(1, 0.5) = 0.5. The last paired
                        // transition uses only its own scene.
                        float duration = scene.getDuration() / 3f;
                        if (i < min - 1) {
                            duration = Math.min(scenes.get(i + 1).getDuration() / 3f, duration);
                        }
                        transition.setDuration(duration);
                        scene.setTransition(transition);
                        mListener.getEditorVideo().updateScene(scene);
                    }
                }
                // Refresh once after every scene is updated, not once per scene.
                mListener.onRefresh(true);
            } else if (transitions.size() == 1) {
                mTransition = transitions.get(0);
                // A single random pick goes through switchTransition, so it takes the current
                // slider duration and then re-marks its item.
                switchTransition(false);
                restoreSelected();
            }
        });
    }

    private void loadData() {
        if (this.mTransitionModelEx != null) {
            // Stays true until onSort or onFailed clears it.
            mIsLoading = true;
            this.mTransitionModelEx.getApiSort(mMinVer);
        }
    }

    private void initView() {
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                // Retry asks for the categories again; returning false tells the loading view no
                // retry is possible.
                if (mTransitionModelEx != null) {
                    mTransitionModelEx.getApiSort(mMinVer);
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
        mRvSort = (RecyclerView) $(R.id.sort_transition);
        mViewPager = (ViewPager2) $(R.id.viewpager);
        mBtnRandom = ((TextView) $(R.id.btn_random));
        mTvDuration = ((TextView) $(R.id.tvTransitionDuration));
        mBtnRandom.setOnClickListener(vv -> {
            // Tapping an active random button clears to none; otherwise it requests one random
            // transition, and mIsRandom lets the next item click keep the button selected.
            if (mBtnRandom.isSelected()) {
                mBtnRandom.setSelected(false);
                onNone();
            } else {
                mIsRandom = true;
                mBtnRandom.setSelected(true);
                mTransitionHelper.getRandom(1);
            }
        });
        mBtnApply = ((CheckBox) $(R.id.btnApplyAll));
        mSbDuration = (ExtSeekBar2) $(R.id.sbTransitionTime);
        mSbDuration.setHidePrompt();
        mSbDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The transition is sent only when the thumb is released, so dragging does not
                // resend it at each step.
                switchTransition(false);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    // Maps progress to seconds as MIN + ratio × scope: with max 100, progress 50
                    // and scope 1.9, 0.1 + 0.5 × 1.9 = 1.05, shown as "1.05".
                    float ratio = progress
                            / (seekBar.getMax() + 0.0f);
                    double cur = MIN + (ratio)
                            * mDurationScope;
                    String duration = getString(R.string.long_s, mDecimalFormat.format(cur));
                    mTvDuration.setText(duration);
                    mDuration = (float) cur;
                }
            }
        });
        String duration = getString(R.string.long_s, mDecimalFormat.format(mDuration));
        mTvDuration.setText(duration);
        // The reverse mapping: 1 second with max 100 and scope 1.9 gives (1 - 0.1) / 1.9 × 100 ≈
        // 47.
        mSbDuration.setProgress((int) (mSbDuration.getMax() * (mDuration - 0.1f) / mDurationScope));
        mMaskBar = $(R.id.maskBar);
        // Holds the child role fragment; onBackPressed and onSure hide it first.
        mContainerView = mRoot.findViewById(R.id.fragment);
        mBtnGlobal = (TextView) $(R.id.btnGlobal);
        mBtnGlobal.setOnClickListener(v -> {
            TransitionRoleFragment transitionRoleFragment = TransitionRoleFragment.newInstance();
            transitionRoleFragment.setListener(new TransitionRoleFragment.OnRoleListener() {
                @Override
                public void onSure() {
                    hideFragment();
                }

                @Override
                public void onPreview(int position, int endTime) {
                    if (endTime < 0) {
                        return;
                    }
                    // Previews a window reaching 0.6 of the converted duration on each side of the
                    // cut, with the start clamped at 0.
                    int sTime = (int) (endTime - Utils.s2ms(mDuration) * 0.6f);
                    int eTime = (int) (endTime + Utils.s2ms(mDuration) * 0.6f);
                    mListener.onPreview(position, Math.max(0, sTime), eTime);
                }

                @Override
                public VideoHandlerListener getVideoListener() {
                    return mListener;
                }

                @Override
                public ILoading getLoadingListener() {
                    return mLoadingListener;
                }
            });
            changeFragment(transitionRoleFragment);

        });
        setGlobalHide();
    }

    /**
     * 设置全选是否隐藏
     */
    public void setGlobalHide() {
        // The global button shows only when the collage list is not empty; each showing also
        // resets apply-all and random.
        if (mListener.getParamHandler().getCollageList().isEmpty()) {
            $(R.id.btnGlobal).setVisibility(View.INVISIBLE);
        } else {
            $(R.id.btnGlobal).setVisibility(View.VISIBLE);
        }
        mBtnApply.setChecked(false);
        mBtnRandom.setSelected(false);
    }

    /**
     * 选择无
     */
    private void onNone() {
        // Clears the highlighted item in the current category, then sends a "none" transition and
        // disables the none icon, since it is now the selection.
        if (mPageAdapter != null) {
            mPageAdapter.setPosition(mCurrentSortId, -1);
        }
        mBtnRandom.setSelected(false);
        transitionNone();
        switchTransition(false);
        ivNone.setEnabled(false);
    }

    /**
     * 初始化主菜单
     */
    private void initRecycler() {
        mRvSort.setLayoutManager(new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false, true));
        mSortAdapter = new SortAdapter(Glide.with(this), mContext);
        mRvSort.setAdapter(mSortAdapter);
        // Tapping the category that holds the current transition re-selects its item; any other
        // category opens its page scrolled to the top.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, id) -> {
            mCurrentSortId = id;
            nPageIndex = position;
            Transition transition = mTransition;
            Object tag;
            if (transition != null && (tag = transition.getTag()) instanceof TransitionTagInfo) {
                TransitionTagInfo transitionTagInfo = (TransitionTagInfo) tag;
                if (TextUtils.equals(id, transitionTagInfo.getSortId())) {
                    mSortAdapter.setCurrent(transitionTagInfo.getSortId());
                    mViewPager.setCurrentItem(nPageIndex, true);
                    mPageAdapter.setPosition(nPageIndex, transitionTagInfo.getResourceId());
                    ivNone.setEnabled(true);
                    return;
                }
            }
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position, true);
            }
            if (mPageAdapter != null) {
                mPageAdapter.scrollToPosition(position, 0);
            }
        });
    }

    private Transition fixTransition(TransitionInfo transitionInfo) {
        // On an error flag this toasts and returns null, and callers then leave the current
        // transition unchanged.
        Transition transition = TransitionManager.getInstance().fixTransition(getContext(), transitionInfo, transitionInfo.getId());
        if (transition.isIsError()) {
            onToast(getString(R.string.error_format));
            transition = null;
        }
        return transition;
    }


    private void initViewPager() {
        // The old page adapter is released before a new one replaces it on reload.
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        Transition transition = mTransition;
        Object tag;
        // If the current transition came from a category, that category decides the first page;
        // otherwise the index set in onSort is kept.
        if (transition != null && (tag = transition.getTag()) instanceof TransitionTagInfo) {
            TransitionTagInfo transitionTagInfo = (TransitionTagInfo) tag;
            mCurrentSortId = transitionTagInfo.getSortId();
            mSortAdapter.setCurrent(mCurrentSortId);
            nPageIndex = mSortAdapter.getChecked();
        }
        // A negative checked index falls back to the first page.
        if (nPageIndex < 0) nPageIndex = 0;
        mPageAdapter = new EditDataPageAdapter(this, mISortApiList, mDataUrl, "transition", mOrientation, mCount, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onItemClick(int Position, Object data, ISortApi sortInfo) {
                // Marks the tapped item, records its category as both current and checked, then
                // resolves and sends the transition.
                mPageAdapter.setPosition(sortInfo.getId(), Position);
                mCheckID = mCurrentSortId = sortInfo.getId();
                onSelectedImp(Position);
                if (mIsRandom) {
                    mIsRandom = false;
                } else {
                    mBtnRandom.setSelected(false);
                }
            }

            @Override
            public void onData(int pos, ArrayList dataArrayList) {
                // Only data for the visible page updates the selection; pages loaded offscreen are
                // ignored.
                if (pos != nPageIndex) {
                    return;
                }
                mLoadingView.setVisibility(View.GONE);
                String sortId = mISortApiList.get(pos).getId();
                mCurrentSortId = sortId;
                // The first load after creation or reload does a full restore; later loads only
                // re-mark the current transition's item.
                if (mIsRestore) {
                    mIsRestore = false;
                    restoreSelected();
                } else if (mTransition != null) {
                    Object tag;
                    if ((tag = mTransition.getTag()) instanceof TransitionTagInfo) {
                        TransitionTagInfo transitionTagInfo = (TransitionTagInfo) tag;
                        mCurrentSortId = transitionTagInfo.getSortId();
                        mCheckID = mCurrentSortId;
                        mPageAdapter.setPosition(nPageIndex, transitionTagInfo.getResourceId());
                        ivNone.setEnabled(true);
                    }
                }
            }
        });
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(nPageIndex, true);
        // Keeping as many offscreen pages as there are categories holds every page alive once
        // built.
        mViewPager.setOffscreenPageLimit(mSortAdapter.getItemCount());
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                nPageIndex = position;
                String sortId = mISortApiList.get(position).getId();
                mCurrentSortId = sortId;
                mSortAdapter.setCurrent(mCurrentSortId);
                mRvSort.smoothScrollToPosition(position);
            }
        });
    }


    /**
     * max is the longest allowed duration in seconds: max 3 gives scope 2.9, and a 4-second
     * transition is clamped to 3. Views may not exist yet, so each update is null-guarded, and
     * restoreSelected returns early until the page adapter exists.
     */
    public void setMax(float max, Transition transition) {
        mDurationScope = max - MIN;
        mTransition = transition;
        if (mTransition != null) {
            mDuration = mTransition.getDuration();
        }
        mDuration = Math.min(mDuration, max);
        if (mTvDuration != null) {
            String duration = getString(R.string.long_s, mDecimalFormat.format(mDuration));
            mTvDuration.setText(duration);
        }
        if (mSbDuration != null) {
            mSbDuration.setProgress((int) (mSbDuration.getMax() * (mDuration - 0.1f) / mDurationScope));
        }
        restoreSelected();
    }

    // 切换转场
    private void switchTransition(boolean isAll) {
        ArrayList<Transition> listTransition = new ArrayList<>();
        if (mTransition == null) {
            transitionNone();
        }
        if (isAll) {
            for (int i = 0; i < mListener.getSceneNum(); i++) {
                listTransition.add(mTransition);
            }
        } else {
            listTransition.add(mTransition);
        }
        // The list is empty only for apply-all when there are no scenes.
        if (listTransition.size() <= 0) {
            return;
        }
        for (Transition transition : listTransition) {
            if (transition == null) {
                continue;
            }
            transition.setDuration(mDuration);
        }

        if (!mIsChange) {
            mIsChange = true;
            // The undo step is saved before the transitions are sent to the host.
            mListener.getParamHandler().onSaveMediaStep(getString(R.string.transition));
        }
        showTime();
        mListener.onTransition(listTransition);
    }

    private void transitionNone() {
        Transition transition = new Transition(TransitionType.TRANSITION_NULL);
        transition.setTitle(getString(R.string.vemultitrack_none));
        TransitionTagInfo transitionTagInfo = new TransitionTagInfo();
        transitionTagInfo.setPath(transition.getTitle());
        transition.setTag(transitionTagInfo);
        this.mTransition = transition;
    }


    private void onSelectedImp(int position) {
        // isRunning comes from BaseFragment; while it is false, item taps do not change the
        // transition.
        if (!isRunning) return;
        mSortAdapter.setCurrent(mCurrentSortId);
        Transition transition;
        if ((transition = getTransition(position)) != null) {
            mTransition = transition;
            switchTransition(false);
            ivNone.setEnabled(true);
        }
    }

    private Transition getTransition(int position) {
        // Reads the item from the page at nPageIndex.
        TransitionInfo transitionInfo = (TransitionInfo) mPageAdapter.getObject(nPageIndex, position);
        if (transitionInfo == null) {
            return null;
        }
        // A null type means the resource is not resolved yet: a local or built-in file is
        // converted now, offline shows a toast, and otherwise a download starts and null keeps the
        // selection unchanged.
        if (transitionInfo.getType() == null) {
            if (transitionInfo.isExistFile(getContext()) || transitionInfo.isBuiltIn()) {
                return fixTransition(transitionInfo);
            } else if (CoreUtils.checkNetworkInfo(getContext()) == 0) {
                onToast(R.string.please_check_network);
                return null;
            }
            mPageAdapter.onDown(nPageIndex, position);
            return null;
        }
        return fixTransition(transitionInfo);
    }


    /**
     * 显示提示
     */
    private void showTime() {
        if (mMaskBar == null) {
            return;
        }
        // The mask bar shows when there is no real transition, and hides once one is selected.
        if (mTransition != null && mTransition.getType() != TransitionType.TRANSITION_NULL) {
            mMaskBar.setVisibility(View.GONE);
        } else {
            mMaskBar.setVisibility(View.VISIBLE);
        }
    }

    private void changeFragment(BaseFragment baseFragment) {
        getChildFragmentManager().beginTransaction().replace(R.id.fragment, baseFragment).commitAllowingStateLoss();
        mContainerView.setVisibility(View.VISIBLE);
    }

    private void hideFragment() {
        mContainerView.setVisibility(View.GONE);
    }

    /**
     * Releases the category model when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mTransitionModelEx != null) {
            this.mTransitionModelEx.recycle();
        }
    }

    /**
     * Syncs the strip, page and item highlight to mTransition's category and resource; without a
     * tagged transition it clears the highlight in mCheckID's category.
     */
    private void restoreSelected() {
        showTime();
        if (mRvSort == null || mPageAdapter == null) {
            return;
        }
        if (mTransition != null) {
            Object tag;
            if ((tag = mTransition.getTag()) instanceof TransitionTagInfo) {
                TransitionTagInfo transitionTagInfo = (TransitionTagInfo) tag;
                mCheckID = mCurrentSortId = transitionTagInfo.getSortId();
                mSortAdapter.setCurrent(mCurrentSortId);
                nPageIndex = mSortAdapter.getChecked();
                mViewPager.setCurrentItem(nPageIndex, true);
                mPageAdapter.setPosition(nPageIndex, transitionTagInfo.getResourceId());
                ivNone.setEnabled(true);
                return;
            }
        }
        ivNone.setEnabled(false);
        mPageAdapter.setPosition(mCheckID, -1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsChange = false;
            setGlobalHide();
            if (!mIsLoading && mISortApiList.isEmpty()) {
                mIsRestore = true;
                loadData();
            }
        }
    }

    @Override
    public int onBackPressed() {
        if (mContainerView.getVisibility() == View.VISIBLE) {
            hideFragment();
            return -1;
        }
        if (mBtnApply.isChecked()) {
            if (mBtnRandom.isSelected()) {
                mTransitionHelper.getRandom(mListener.getSceneList().size());
            } else {
                switchTransition(true);
            }
        }
        this.mTransition = null;
        mListener.onVideoPause();
        mListener.onSure(false);
        return -1;
    }
}
