/*
 * Builds a tabbed pager of sort categories for one type. MusicViewModel, scoped to this fragment,
 * is given the type from the arguments and asked to load the sorts. When a sort list arrives,
 * initSort attaches a pager adapter and ties each tab title to a sort name. Page 0 is a
 * CollectFragment and every later page is an ItemPagerFragment for that sort's id. The adapter is
 * built on this fragment, so the pages are its child fragments and reach its view model store
 * through requireParentFragment.
 */
package com.dalrivio.music.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayoutMediator;
import com.dalrivio.bean.ISortApi;
import com.dalrivio.music.databinding.VemusicFragmentBinding;
import com.dalrivio.music.viewmodel.MusicViewModel;

import java.util.ArrayList;
import java.util.List;

public class MusicFragment extends Fragment {


    private MusicViewModel mViewModel;
    private static final String TAG = "MusicFragment";
    /**
     * This key differs from the children's "_type" key; each class reads back only its own.
     */
    private final static String PARAM_TYPE = "type";
    private String mType;
    private VemusicFragmentBinding mBinding;

    public static MusicFragment newInstance(String type) {

        Bundle args = new Bundle();
        args.putString(PARAM_TYPE, type);
        MusicFragment fragment = new MusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getString(PARAM_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = VemusicFragmentBinding.inflate(inflater, container, false);

        mViewModel = new ViewModelProvider(this).get(MusicViewModel.class);
        // The type reaches the view model before the sorts are requested.
        mViewModel.init(mType);
        Log.e(TAG, "onCreateView: " + mViewModel);
        mViewModel.getSortLiveData().observe(getViewLifecycleOwner(), sortApis -> {
            Log.e(TAG, "onCreateView: observe " + sortApis);
            if (null != sortApis) {
                initSort(sortApis);
            }
        });

        mViewModel.loadSort(getContext());
        return mBinding.getRoot();
    }

    /**
     * Runs for each non-null sort list; every call sets a new adapter and attaches a new
     * TabLayoutMediator.
     */
    private void initSort(List<ISortApi> sorts) {
        mBinding.vpager2.setAdapter(new MyPagerAdapter(this, sorts));
        new TabLayoutMediator(mBinding.tabMenu, mBinding.vpager2,
                (tab, position) -> tab.setText(sorts.get(position).getName())
        ).attach();
        // Swiping is disabled, so pages change only through tab selection or setCurrentItem.
        mBinding.vpager2.setUserInputEnabled(false);
        // With two or more sorts the pager opens on the first sort page instead of the collected
        // page at index 0; with one sort the collected page stays shown.
        if (sorts.size() > 1) {
            mBinding.vpager2.setCurrentItem(1);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.e(TAG, "onViewCreated: " + this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }

    /**
     * An inner class, so it can read mType from the enclosing fragment.
     */
    class MyPagerAdapter extends FragmentStateAdapter {
        private final List<ISortApi> list;
        private final List<Fragment> mFragments;

        public MyPagerAdapter(@NonNull Fragment fragment, List<ISortApi> sorts) {
            super(fragment);

            list = sorts;
            mFragments = new ArrayList<>();

            // first page holds the collected items, the rest one page per sort
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    mFragments.add(CollectFragment.newInstance(mType));
                } else {
                    mFragments.add(ItemPagerFragment.newInstance(mType, list.get(i).getId()));
                }
            }
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Builds a new page instance on each call. Positions follow the order of sorts,
            // so tab names match pages. The id of sorts entry 0 is never used.
            if (position == 0) {
                return CollectFragment.newInstance(mType);
            }
            return ItemPagerFragment.newInstance(mType, list.get(position).getId());
        }

        @Override
        public int getItemCount() {
            // mFragments has one entry per sort, so the page count equals the number of sorts.
            return mFragments.size();
        }
    }
}
