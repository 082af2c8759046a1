/*
 * Shows camera effect categories as a horizontal tab strip kept in step with a ViewPager2 whose
 * pages each list the effects of one category, plus a like toggle and a "none" button. On view
 * creation the views are bound first, then init starts a SortModel request with the two argument
 * URLs; its onSort callback builds the category list, puts a like category in front, drops
 * freeze-frame categories, publishes the list to an activity-scoped EffectsViewModel and builds
 * the pager. Picking an effect on a page removes the previously applied effect from RecorderCore,
 * stores the new one in mEffectInfo and the view model, and clears the other pages' checks. The
 * like button and the none button both read and write the selection held in that shared view
 * model.
 */
package com.dalrivio.camera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alvaza.models.EffectInfo;
import com.alvaza.recorder.api.RecorderCore;
import com.dalrivio.base.BaseFragment;
import com.dalrivio.camera.R;
import com.dalrivio.camera.adapter.RVSortAdapter;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;
import com.dalrivio.camera.model.AETemplateInfo;
import com.dalrivio.camera.model.EffectFilterInfo;
import com.dalrivio.camera.model.ISortApi;
import com.dalrivio.camera.model.SortModel;
import com.dalrivio.camera.viewmodel.EffectsViewModel;

import java.util.ArrayList;
import java.util.List;

public class EffectsFragment extends BaseFragment {

    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";
    private String mTypeUrl;
    private String mDataUrl;

    /**
     * Both URLs are stored as fragment arguments and read back in onAttach, so they survive
     * re-creation of the fragment.
     */
    public static EffectsFragment newInstance(String url, String url2) {
        EffectsFragment fragment = new EffectsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, url);
        bundle.putString(DATA_URL, url2);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * onAttach runs before onCreateView, so both URL fields are set before init hands them to
     * SortModel; without arguments they stay null.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    private View mLikeView;
    private ImageView ivLike, ivNone;
    private TextView tvLike;

    /**
     * Rebuilt on each onSort; index 0 is the like category, and the same list object is set into
     * the view model and read by the DataPageAdapter constructor.
     */
    private final ArrayList<ISortApi> mSortList = new ArrayList<>();
    private ViewPager2 mViewPager;

    private RecyclerView mRvSort;
    private RVSortAdapter mSortAdapter;
    private DataPageAdapter pageAdapter;
    private EffectsViewModel mEffectsViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vecamera_fragment_effects, container, false);
        // The ViewModel is scoped to the activity, so selection and like data are shared with any
        // other fragment of that activity using EffectsViewModel.
        mEffectsViewModel = (new ViewModelProvider(requireActivity())).get(EffectsViewModel.class);
        // LiveData delivers values only once the view lifecycle is started, which is after
        // initView below has assigned mLikeView and ivNone.
        mEffectsViewModel.getEffectFilterInfo().observe(getViewLifecycleOwner(), info -> {
            if (info == null) {
                mLikeView.setVisibility(View.GONE);
                ivNone.setBackgroundResource(R.drawable.vecamera_template_none_n);
            } else {
                ivNone.setBackgroundResource(R.drawable.vecamera_template_none_p);
                like(mEffectsViewModel.isLike(info.getFile()));
                mLikeView.setVisibility(View.VISIBLE);
            }
        });
        // Any change in this data reloads page 0, the like category.
        mEffectsViewModel.getLiveData().observe(getViewLifecycleOwner(), s -> {
            // 添加喜欢
            refreshViewPagerData();
        });
        initView();
        init();
        return mRoot;
    }

    /**
     * Page 0 holds the like category once onSort has run, so only that page is asked to reload.
     */
    private void refreshViewPagerData() {
        if (mEffectsViewModel.hasLikeSort()) {
            pageAdapter.fragments.get(0).initData();
        } else {
            pageAdapter.fragments.get(0).initData();
        }
    }

    /**
     * 添加我的喜欢
     */
    private void addLikePage() {
        // A page is inserted in front, so the current index is shifted up by one to stay on the
        // same category, e.g. current 2 becomes 3.
        int position = mViewPager.getCurrentItem() + 1;
        mSortAdapter.addAll(mEffectsViewModel.getMutableSortList().getValue(), position);
        pageAdapter.fragments.add(0, pageAdapter.createItem(mEffectsViewModel.getMutableSortList().getValue().get(0)));
        pageAdapter.notifyDataSetChanged();
        mViewPager.setAdapter(pageAdapter);
        mViewPager.setCurrentItem(position);
        fixLimit();
    }

    /**
     * Keeps at most three pages off screen: with 2 pages the limit is 2, with 8 pages it is 3.
     */
    private void fixLimit() {
        mViewPager.setOffscreenPageLimit(Math.min(MAX_CONFIG_CAHCHE, pageAdapter.getItemCount()));
    }

    private void removeLikePage() {
        // Page 0 is removed, so the index is shifted down by one to stay on the same category.
        int position = mViewPager.getCurrentItem() - 1;
        mSortAdapter.addAll(mEffectsViewModel.getMutableSortList().getValue(), position);
        pageAdapter.fragments.remove(0);
        pageAdapter.notifyDataSetChanged();
        mViewPager.setAdapter(pageAdapter);
        mViewPager.setCurrentItem(position);
        fixLimit();
    }

    private void init() {
        // A previous model is recycled before a new request replaces it.
        if (mModel != null) {
            mModel.recycle();
        }
        mModel = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSuccess(@NonNull List sourceList) {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onData(@NonNull List sourceList, String sortId) {

            }

            @Override
            public void onSort(ArrayList<ISortApi> mEffectsSortList) {
                // Only a non-empty result rebuilds the pager; a null or empty result leaves
                // mSortList empty and the views unchanged.
                mSortList.clear();
                if (mEffectsSortList != null && mEffectsSortList.size() > 0) {
                    mSortList.add(mEffectsViewModel.createLikeSort());
                    for (int i = 0; i < mEffectsSortList.size(); i++) {
                        ISortApi sortInfo = mEffectsSortList.get(i);
                        // 过滤掉定格特效
                        if ("Freeze-Frame".equals(sortInfo.getName().trim()) || "定格".equals(sortInfo.getName().trim())) {
                            continue;
                        }
                        mSortList.add(sortInfo);
                    }

                    // Published before initViewPager because initViewPager reads the list back
                    // from the view model.
                    mEffectsViewModel.getMutableSortList().setValue(mSortList);
                    // index =1，因为现在有我的喜欢了，所以index不为0，为1
                    initViewPager(1);
                }
            }
        }, mTypeUrl, mDataUrl, "specialeffects2");
        // Starts the request; results come back through onSort above.
        mModel.getApiSort();
    }

    private static final int MAX_CONFIG_CAHCHE = 3;

    private SortModel mModel;

    /**
     * The argument is the page to open; the tab strip and the pages are built from the same list,
     * so their indexes match.
     */
    private void initViewPager(int i) {
        mSortAdapter.addAll(mEffectsViewModel.getMutableSortList().getValue(), i);
        pageAdapter = new DataPageAdapter(this);
        mViewPager.setAdapter(pageAdapter);
        // Unregistering first keeps the callback from being added twice when this runs again.
        mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);

        // The callback is added only after 500 ms, so the jump made by setCurrentItem below does
        // not reach onPageSelected.
        mViewPager.postDelayed(() -> mViewPager.registerOnPageChangeCallback(mPageChangeCallback), 500);
        mViewPager.setCurrentItem(i, false);
        fixLimit();
    }

    /**
     * 页面监听器
     */
    private ViewPager2.OnPageChangeCallback mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Tab and page indexes match, so the same position is checked and scrolled to in the
            // strip.
            mSortAdapter.setChecked(position);
            mRvSort.scrollToPosition(position);
        }
    };

    private void initView() {
        mLikeView = $(R.id.likeView);
        ivLike = $(R.id.ivLike);
        tvLike = $(R.id.tvLike);
        mLikeView.setOnClickListener(v -> {
            // The like state is read from the label text: if it shows the liked string, the click
            // unlikes the current effect, otherwise it likes it.
            if (tvLike.getText().toString().equals(getString(com.dalrivio.common.R.string.vecommon_like_p))) {
                EffectFilterInfo filterInfo = mEffectsViewModel.getEffectFilterInfo().getValue();
                if (filterInfo != null) {
                    mEffectsViewModel.removeLike(filterInfo.getFile());
                }
                // 喜欢 取消喜欢
                like(false);
            } else {
                like(true);
                // 显示喜欢选中
                EffectFilterInfo filterInfo = mEffectsViewModel.getEffectFilterInfo().getValue();
                if (filterInfo != null) {
                    mEffectsViewModel.addLike(filterInfo);
                }
            }
        });
        // Closing is forwarded to the host listener; with no listener set, the button does
        // nothing.
        $(R.id.btnTempClose).setOnClickListener(v -> {
            if (null != mOnClickListener) {
                mOnClickListener.onSure();
            }
        });
        ivNone = $(R.id.sort_none);
        ivNone.setOnClickListener(v -> {
            onNone();
        });
        // A click listener makes the container clickable, so taps on its empty area are consumed
        // rather than passed to views beneath.
        $(R.id.fragment).setOnClickListener(v -> {
        });

        mRvSort = $(R.id.rv_sort);
        mViewPager = $(R.id.viewpager);
        mSortAdapter = new RVSortAdapter();
        mRvSort.setLayoutManager(new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false, false));
        mRvSort.setAdapter(mSortAdapter);
        // The page change that follows fires onPageSelected, which then checks this tab.
        mSortAdapter.setOnItemClickListener((position, data) -> {
            mRvSort.smoothScrollToPosition(position);
            mViewPager.setCurrentItem(position);
        });
    }

    /**
     * Clears the applied effect and the shared selection, disables the none button until a page
     * reports a new pick, and passes a null path to every page's clearChecked.
     */
    private void onNone() {
        RecorderCore.removeFilterEffect(mEffectInfo);
        mEffectsViewModel.getEffectFilterInfo().setValue(null);
        mEffectsViewModel.getEffectData().setValue(null);
        ivNone.setEnabled(false);
        ivNone.setBackgroundResource(R.drawable.vecamera_template_none_n);
        if (pageAdapter != null) {
            pageAdapter.clearChecked(null);
        }
    }

    /**
     * The label set here is also the state the like click listener reads.
     */
    private void like(boolean like) {
        ivLike.setImageResource(like ? R.drawable.vecamera_like_p : R.drawable.vecamera_like_n);
        tvLike.setText(like ? com.dalrivio.common.R.string.vecommon_like_p : com.dalrivio.common.R.string.vecommon_like);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mModel != null) {
            mModel.recycle();
        }
    }

    /**
     * The effect currently applied; it is removed from RecorderCore before each new pick replaces
     * it.
     */
    private EffectInfo mEffectInfo;

    /**
     * Holds one pre-built page fragment per category; createFragment hands back those instances
     * instead of creating new ones.
     */
    private class DataPageAdapter extends FragmentStateAdapter {

        public ArrayList<EffectsDataFragment> fragments = new ArrayList<>();

        public DataPageAdapter(@NonNull Fragment fragment) {
            super(fragment);
            // Copies mSortList as it is at construction, so the adapter must be built after onSort
            // has filled it.
            for (int i = 0; i < mSortList.size(); i++) {
                fragments.add(createItem(mSortList.get(i)));
            }
        }

        public EffectsDataFragment createItem(ISortApi sortInfo) {
            EffectsDataFragment dataFragment = EffectsDataFragment.newInstance(mDataUrl, sortInfo.getId());
            // A null info still removes the old effect and clears mEffectInfo but leaves the none
            // button as it was; the path is then passed to every page's clearChecked.
            dataFragment.setListener((info, path) -> {
                RecorderCore.removeFilterEffect(mEffectInfo);
                if (info != null) {
                    ivNone.setEnabled(true);
                    mEffectsViewModel.getEffectData().setValue(info);
                    ivNone.setBackgroundResource(R.drawable.vecamera_template_none_p);
                }
                mEffectInfo = info;
                clearChecked(path);
            });
            return dataFragment;
        }

        public void clearChecked(String path) {
            for (EffectsDataFragment fragment : fragments) {
                fragment.clearChecked(path);
            }
        }

        /**
         * Forwards the selection to the page at the given index, which must be within the
         * fragments list.
         */
        public void setSelectedItem(int index, AETemplateInfo info) {
            EffectsDataFragment dataFragment = fragments.get(index);
            dataFragment.setSelectedItem(info);

        }


        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }


    public OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        /**
         * 确定
         */
        void onSure();

    }
}
