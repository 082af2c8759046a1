/*
 * Hosts the caption effect picker: a horizontal row of sort tabs above a ViewPager2 with one grid
 * page per sort. The sort list comes from a view model shared with the activity and builds both
 * the tab adapter and the page adapter. Tapping a tab moves the pager, and a page change
 * highlights the tab and reselects the caption's current effect. Picking a grid item runs
 * onSelectedAnim, which applies downloaded effects through AnimEffectCallback, starts downloads,
 * or opens KtvConfigFragment for the "custom" item. Child fragments are placed through the parent
 * fragment's child manager, so this fragment must be nested inside another fragment.
 */
package com.pelvovik.fragment.subtitle;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.databinding.VemultitrackSubEffectLayoutBinding;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.fragment.subtitle.effect.AnimEffectCallback;
import com.pelvovik.fragment.subtitle.effect.DataPageAdapter;
import com.pelvovik.fragment.subtitle.effect.EffectJumpFragment;
import com.pelvovik.fragment.subtitle.effect.KtvConfigFragment;
import com.pelvovik.fragment.subtitle.effect.callback.CaptionAnimCallback;
import com.pelvovik.fragment.subtitle.effect.helper.KtvAnimHelper;
import com.pelvovik.fragment.subtitle.vm.SubtitleEffectFragmentViewModel;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.ISortApi;
import com.pelvovik.utils.manager.CaptionAnimManager;
import com.alvaza.models.AnimBean;

import java.util.ArrayList;
import java.util.List;

public class CaptionEffectFragment extends BaseFragment {
    public static CaptionEffectFragment newInstance() {
        return new CaptionEffectFragment();
    }

    private AnimEffectCallback mCallback;
    private VemultitrackSubEffectLayoutBinding mBinding;
    private SubtitleEffectFragmentViewModel mViewModel;
    private SortAdapter mSortAdapter;
    /**
     * Index of the page, and of its sort tab, that is currently shown; onSelectedAnim reads items
     * from this page.
     */
    private int mCurFragmentItem = 0;
    private EffectJumpFragment mEffectJumpFragment;
    private DataPageAdapter mPageAdapter;
    private String mCurrentSortID;
    private KtvConfigFragment mKtvConfigFragment;

    public void setCallback(AnimEffectCallback callback) {
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = VemultitrackSubEffectLayoutBinding.inflate(inflater, container, false);
        // The view model is scoped to the activity, so the sort list is shared with other
        // fragments of that activity.
        mViewModel = new ViewModelProvider(requireActivity()).get(SubtitleEffectFragmentViewModel.class);
        mViewModel.getLiveSortData().observe(getViewLifecycleOwner(), sorts -> {
            // Each new sort list rebuilds both adapters, and the first sort is highlighted.
            if (sorts != null) {
                initSortAdapter(sorts);
            }
        });

        init();
        return mBinding.getRoot();
    }

    private void initSortAdapter(ArrayList<ISortApi> datas) {
        mSortAdapter = new SortAdapter(Glide.with(getContext()), getContext());
        mBinding.rvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mSortAdapter.addAll(datas, 0);
        mBinding.rvSort.setAdapter(mSortAdapter);
        // A tab tap moves the pager only when it is on another page, scrolls that page's grid back
        // to the top, and records the page as current.
        mSortAdapter.setOnItemClickListener((position, sort) -> {
            Log.e(TAG, "initSortAdapter: " + position + " " + sort);
            if (mBinding.viewpager.getCurrentItem() != position) {
                mBinding.viewpager.setCurrentItem(position, true);
            }
            if (mPageAdapter != null) {
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
        });
        initViewPager(datas);
    }

    private void initViewPager(ArrayList<ISortApi> datas) {
        mEffectJumpFragment = EffectJumpFragment.newInstance();
        mEffectJumpFragment.setCallback(mCallback);
        CategoryConfig categoryConfig = new CategoryConfig();
        // The pages show the effect URL's items as a vertical grid of five columns without names.
        categoryConfig.dataUrl = SdkEntry.getSdkService().getUIConfig().getEffectUrl();
        categoryConfig.type = "effect_subtitle";
        categoryConfig.isHorizontal = false;
        categoryConfig.spanCount = 5;
        categoryConfig.hideName = true;
        mPageAdapter = new DataPageAdapter(this, mEffectJumpFragment, datas, categoryConfig, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onItemClick(int index, Object obj, ISortApi sort) {
                // Records the clicked item, its index within the page and its sort, so
                // onSelectedAnim can read them.
                mPageAdapter.setPosition(sort.getId(), index);
                mCurrentSortID = sort.getId();
                mCheckPosition = index;
                onSelectedAnim();
            }

            @Override
            public void onData(int position, ArrayList data) {
                // Only the current page's data hides the loading view, so data arriving for other
                // pages leaves it shown.
                if (position == mCurFragmentItem) {
                    mBinding.loadingLayout.loading.setVisibility(View.GONE);
                }
            }
        }, new CaptionAnimCallback() {
            @Override
            public void applyAll(boolean all) {
                Log.e(TAG, "applyAll: " + all);
            }

            @Override
            public void enableScale(boolean enable) {
                // Only the first animation whose category equals the view model's KTV id gets the
                // new scale flag; it is then applied again with type 3.
                Log.e(TAG, "enableScale: " + enable);
                List<AnimBean> animBeans = mCallback.getCaptionItem().getAnimBeans();
                if (animBeans != null) {
                    for (AnimBean bean : animBeans) {
                        Object animTag = bean.getTag();
                        if (animTag instanceof AnimInfo) {
                            AnimInfo animInfo = (AnimInfo) animTag;
                            String ktvId = mViewModel.getKtvId();
                            if (!TextUtils.isEmpty(ktvId) && ktvId.equals(((AnimInfo) animTag).getCategory())) {
                                KtvAnimHelper.initKtvScale(enable, animInfo);
                                mCallback.apply(3, animInfo);
                                break;
                            }
                        }
                    }
                }
            }
        });
        mBinding.viewpager.setUserInputEnabled(false);
        mBinding.viewpager.setAdapter(mPageAdapter);
        // Removing the page callback first keeps it registered once, even though a new sort list
        // runs this method again.
        mBinding.viewpager.unregisterOnPageChangeCallback(mOnPageChangeCallback);
        mBinding.viewpager.registerOnPageChangeCallback(mOnPageChangeCallback);
    }

    private void init() {
        // Without a resource type URL no sorts are requested and the loading view shows an error
        // instead.
        if (TextUtils.isEmpty(SdkEntry.getSdkService().getUIConfig().mResTypeUrl)) {
            mBinding.loadingLayout.loading.setVisibility(View.VISIBLE);
            mBinding.loadingLayout.loading.loadError(getString(R.string.url_null), false);
        } else {
            mViewModel.loadSort(getContext());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is cleared so it no longer holds the destroyed views; code that runs after
        // this must not use mBinding.
        mBinding = null;
    }

    private ViewPager2.OnPageChangeCallback mOnPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            Log.e(TAG, "onPageSelected: " + position + " ");
            mCurFragmentItem = position;
            ArrayList<ISortApi> sorts = mViewModel.getLiveSortData().getValue();
            // Sorts come from the view model's current value and are assumed to have an entry for
            // every page position.
            ISortApi sort = sorts.get(position);
            mSortAdapter.setCurrent(mCurrentSortID = sort.getId());
            mBinding.rvSort.scrollToPosition(position);

            boolean selectedState = false;
            List<AnimBean> animBeans = mCallback.getWord().getCaptionItem().getAnimBeans();
            label:
            if (animBeans != null && !animBeans.isEmpty()) {
                // only the first animation info attached to the caption is considered
                for (AnimBean bean : animBeans) {
                    Object animTag = bean.getTag();
                    if (animTag instanceof AnimInfo) {
                        AnimInfo animInfo = (AnimInfo) animTag;
                        // When that animation belongs to the sort just shown, its resource is
                        // selected on the page; otherwise position 0 is selected.
                        if (animInfo.getCategory().equals(mCurrentSortID)) {
                            mPageAdapter.setPosition(animInfo.getCategory(), animInfo.getResourceId());
                            selectedState = true;
                        }
                        // The labeled break leaves the whole if block once the first AnimInfo has
                        // been checked.
                        break label;
                    }
                }
            }
            if (!selectedState) {
                mPageAdapter.setPosition(mCurrentSortID, 0);
            }
        }
    };

    /**
     * Uses mCurFragmentItem and mCheckPosition as set by the page listener and does nothing while
     * the fragment is not running or no item is found there.
     */
    private void onSelectedAnim() {
        if (!isRunning) {
            return;
        }
        mSortAdapter.setCurrent(mCurrentSortID);
        AnimInfo animInfo = (AnimInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        if (animInfo == null) {
            return;
        }
        Log.e(TAG, "onSelectedAnim: " + animInfo);
        // Position 0, or a downloaded item, is applied now; position 0 applies null.
        if (mCheckPosition == 0 || animInfo.isDownloaded()) {
            AnimInfo info = CaptionAnimManager.getInstance().getAnimInfo(animInfo);
            // An animation id of -1 means the effect must be registered with CaptionAnimManager
            // first; if registration fails, nothing is applied. On success the page is refreshed.
            if (mCheckPosition != 0 && info.getAnimId() == -1) {
                if (CaptionAnimManager.getInstance().registered(info)) {
                    mPageAdapter.notifyDataSetChanged();
                } else {
                    return;
                }
            }
            if (mCheckPosition != 0) {
                KtvAnimHelper.initKtvScale(mPageAdapter.enableKtvScale(), info);
            }
            // The apply type comes from the current sort, so the same effect can be applied
            // differently under another sort.
            int type = mViewModel.getAnimType(getContext(), mCurrentSortID);
            mCallback.apply(type, (mCheckPosition == 0) ? null : info);
        } else {
            // A "custom" item that is not downloaded opens the KTV configuration in the host's
            // container instead of downloading.
            if ("custom".equals(animInfo.getName())) {
                if (mKtvConfigFragment == null) {
                    mKtvConfigFragment = KtvConfigFragment.newInstance();
                }
                mKtvConfigFragment.setSortId(animInfo.getCategory());
                mKtvConfigFragment.setEnableKtvScale(mPageAdapter.enableKtvScale());
                mKtvConfigFragment.setAnimEffectCallback(mCallback);
                // The close callback removes the configuration fragment and hides the container,
                // but keeps the reference for reuse.
                mKtvConfigFragment.setCallback(() -> {
                    if (mKtvConfigFragment != null) {
                        getFragmentManagerImp2().beginTransaction()
                                .remove(mKtvConfigFragment)
                                .commitAllowingStateLoss();
                    }
                    requireActivity().findViewById(mCallback.getContainerId())
                            .setVisibility(View.GONE);
                });
                requireActivity().findViewById(mCallback.getContainerId())
                        .setVisibility(View.VISIBLE);
                changeFragment(mCallback.getContainerId(), mKtvConfigFragment);
            } else {
                // Other items that are not downloaded start their download at the current page and
                // position.
                mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
            }
        }
    }

    @Override
    protected void changeFragment(int id, Fragment fragment) {
        FragmentTransaction ft = getFragmentManagerImp2().beginTransaction();
        ft.replace(id, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * getParentFragment is null when this fragment is attached straight to an activity, which
     * would make every child transaction here throw.
     */
    private FragmentManager getFragmentManagerImp2() {
        return getParentFragment().getChildFragmentManager();
    }

    /**
     * Index of the last clicked item within the current page; 0 stands for applying no effect.
     */
    private int mCheckPosition;

    /**
     * The colour methods only reach the KTV configuration; before it has been created they do
     * nothing.
     */
    public void applyColor(int color) {
        if (mKtvConfigFragment != null) {
            mKtvConfigFragment.applyColor(color);
        }
    }

    public void setStarawColor(boolean state, int color) {
        if (mKtvConfigFragment != null) {
            mKtvConfigFragment.setStarawColor(state, color);
        }
    }

    public void applyColorPickerEnd(int color) {
        if (mKtvConfigFragment != null) {
            mKtvConfigFragment.applyColorPickerEnd(color);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged: " + hidden + " " + this);
    }

    @Override
    public int onBackPressed() {
        return -1;
    }

    /**
     * Exceptions from the transaction or from requireActivity are caught. The reference is always
     * cleared afterwards, so the next "custom" pick creates a new configuration fragment.
     */
    public void forceHideChildFragment() {
        if (mKtvConfigFragment != null) {
            try {
                getFragmentManagerImp2().beginTransaction()
                        .remove(mKtvConfigFragment)
                        .commitAllowingStateLoss();
                requireActivity().findViewById(mCallback.getContainerId())
                        .setVisibility(View.GONE);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mKtvConfigFragment = null;
        }
    }
}
