/*
 * Builds a background-picking panel with a horizontal category strip (a RecyclerView with
 * SortAdapter) above a ViewPager2 that holds one page per category. When the view is created, the
 * fragment binds its views and wires clicks, then asks SortModel for the "bg_books" categories.
 * The callback puts a local "-100" entry first, fills the strip and builds the pager from the same
 * list. Strip taps go through setCheck, and pager changes go through the page callback, which
 * keeps the checked strip item in step with the pager. User actions reach the host through
 * ClickListener, which must be set before any click because it is called with no null check.
 */
package com.pelvovik.fragment.book;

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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ISortApi;
import com.pelvovik.mvp.model.SortModel;

import java.util.ArrayList;

public class ModifyBackgroundFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Pages shown by the pager, rebuilt by TemplatePageAdapter's constructor; index i matches
     * strip position i because both come from the same list.
     */
    private final ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private TextView tvComplete;
    private RecyclerView rvSort;
    private ViewPager2 mViewpager;
    /**
     * Page last checked through setCheck, so the next call knows which page to pause before
     * resuming the new one.
     */
    private int mCurFragmentItem = 0;
    private SortAdapter mSortAdapter;
    private ClickListener clickListener;
    private TemplatePageAdapter mMyPagerAdapter;
    private ImageView img_close;

    public static ModifyBackgroundFragment newInstance() {
        ModifyBackgroundFragment fragment = new ModifyBackgroundFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_book_fragment_modify_background, container, false);

        // Order matters: onListener uses views that init looks up, and initInfo runs last because
        // its callback writes to mSortAdapter and mViewpager.
        initView();
        init();
        onListener();
        initInfo();
        return mRoot;
    }

    private void init() {
        tvComplete = mRoot.findViewById(R.id.tv_complete);
        rvSort = mRoot.findViewById(R.id.rv_sort);
        mViewpager = mRoot.findViewById(R.id.viewpager);
        img_close = mRoot.findViewById(R.id.img_close);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSort.setLayoutManager(mLinearLayoutManager);
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        rvSort.setAdapter(mSortAdapter);
        mSortAdapter.setIdZero(false);
        // A strip position is also the pager index, so the tapped position is passed straight to
        // setCheck.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, item) -> setCheck(position));
    }


    private void initView() {
        getActivity();
    }


    public void onListener() {
        tvComplete.setOnClickListener(this);
        img_close.setOnClickListener(this);
        // With swiping off, pages change only through strip taps.
        mViewpager.setUserInputEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_complete) {
            clickListener.onComplete();
        }else if (v.getId()==R.id.img_close){
            clickListener.onClose();
        }

    }

    private void initInfo() {
        UIConfiguration config= SdkEntry.getSdkService().getUIConfig();
        String resTypeUrl = config.mResTypeUrl;
        String stickerUrl = config.stickerUrl;
        new SortModel(getActivity(), resTypeUrl, stickerUrl, "bg_books", new SortModel.SortCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> sortsApis) {
                ArrayList<ISortApi> apis = new ArrayList<>();
                // The "-100" entry is the marker that TemplatePageAdapter turns into the
                // custom-background page, so N server categories give N+1 strip items and pages.
                apis.add(new ISortApi("-100",getString(R.string.vemultitrack_add_template)));
                apis.addAll(sortsApis);
                mSortAdapter.addAll(apis, 0);
                mSortAdapter.notifyDataSetChanged();
                initViewPager(apis);
            }

            @Override
            public void onFailed(String msg) {

            }
        }).getApiSort();

    }
    /**
     * Example: on page 0, tapping position 2 scrolls the pager to 2, pauses page 0 and resumes
     * page 2, then records 2 and checks it in the strip. Before categories load, mMyPagerAdapter
     * is null and only the strip state changes.
     */
    private void setCheck(int position) {
        if (mViewpager.getCurrentItem() != position)
            mViewpager.setCurrentItem(position, true);

        if (mMyPagerAdapter != null)
            mMyPagerAdapter.setChecked(mCurFragmentItem, position);
        mCurFragmentItem = position;
        mSortAdapter.setChecked(mCurFragmentItem);
    }

    private void initViewPager(ArrayList<ISortApi> sortApis) {
        mMyPagerAdapter = new TemplatePageAdapter(this.getActivity(), sortApis);
        mViewpager.setAdapter(mMyPagerAdapter);
        // Setting the limit to the page count keeps every page alive, so no page's state is
        // rebuilt on return.
        mViewpager.setOffscreenPageLimit(sortApis.size());
        mCurFragmentItem = 0;
        mViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                // Also fires for setCurrentItem calls, which keeps the strip's checked item and
                // scroll position on the shown page.
                mSortAdapter.setChecked(position);
                rvSort.scrollToPosition(position);
            }
        });
        rvSort.scrollToPosition(0);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
    /**
     * Starts at 1 and casts each page to ListBackgroundFragment, which holds when only index 0 is
     * the custom page, as initInfo arranges.
     */
    public void setListRecovery(){
        for (int i = 1; i < mFragmentList.size(); i++) {
            ((ListBackgroundFragment)mFragmentList.get(i)).setListRecovery();
        }
    }

    private class TemplatePageAdapter extends FragmentStateAdapter {

        /**
         * Each entry maps to one page; captionSite passes the entry's index in sortApis to its
         * list page.
         */
        public TemplatePageAdapter(FragmentActivity fragmentActivity, ArrayList<ISortApi> sortApis) {
            super(fragmentActivity);
            mFragmentList.clear();
            String effectUrl = SdkEntry.getSdkService().getUIConfig().mEffectUrl;
            int captionSite = 0;
            for (ISortApi api : sortApis) {

                // 自定义
                if ("-100".equals(api.getId())) {
                    CustomBackgroundFragment fragment = CustomBackgroundFragment.newInstance();
                    // The custom page's action is forwarded as onLocalImage, so clickListener must
                    // be set by then.
                    fragment.setListener(() -> clickListener.onLocalImage());
                    mFragmentList.add(fragment);
                } else {
                    ListBackgroundFragment fragment = ListBackgroundFragment.newInstance(effectUrl, api, captionSite);
                    // When an item is picked in one list page, every list page whose index differs
                    // from the reported id is told to setListRecovery, so only one page shows a
                    // choice; the host then gets onItemImage.
                    fragment.setClickListenr((id, position) -> {
                        // 先对其他的进行恢复显示
                        for (int i = 0; i < mFragmentList.size(); i++) {
                            if (i != id) {
                                Fragment f = mFragmentList.get(i);
                                if(f instanceof ListBackgroundFragment){
                                    ((ListBackgroundFragment) f).setListRecovery();
                                }
                            }
                        }
                        clickListener.onItemImage(position);
                    });
                    mFragmentList.add(fragment);
                }
                captionSite++;
            }
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the prebuilt instance at that index instead of creating a new one.
            return mFragmentList.get(position);
        }

        /**
         * Both indices are bounds-checked; the old page gets onPause and the new one onResume,
         * called directly to mark which page is active.
         */
        public void setChecked(int index, int position) {
            if (index < 0 || index >= mFragmentList.size() || position < 0 || position >= mFragmentList.size())
                return;
            Fragment fragment = mFragmentList.get(index);
            if (fragment != null)
                fragment.onPause();
            fragment = mFragmentList.get(position);
            if (fragment != null)
                fragment.onResume();
        }

        @Override
        public int getItemCount() {
            return mFragmentList.size();
        }

    }

    public interface ClickListener {

        /**
         *  点击 完成
         */
        void onComplete();

        /**
         *  当前选中的模板 model
         * @param model
         */
        void onItemImage(String model);

        void onClose();
        void onLocalImage();
    }

}
