/*
 * Shows one category of subtitle styles or subtitle animations in a RecyclerView and reports
 * loaded data and item clicks to an OnSelectionListener. The host must call setInit before the
 * view is created, because onCreateView uses the type, URL and category to find and initialise a
 * shared AppDataViewModel. init picks an adapter by type and asks the view model to load the
 * category. Results come back through onDataResult, which refills mDataList and the adapter and
 * then notifies the listener. The selection, download and scroll methods go to whichever adapter
 * exists, checking the style adapter first.
 */
package com.dalrivio.publik.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.StyleAdapter;
import com.dalrivio.publik.fragment.subtitle.adapter.SubtitleAnimAdapter;
import com.dalrivio.publik.model.AnimInfo;
import com.dalrivio.publik.model.ISortApi;
import com.dalrivio.publik.model.StyleInfo;
import com.dalrivio.publik.utils.ModeDataUtils;
import com.dalrivio.publik.vm.AppDataViewModel;

import java.util.ArrayList;
import java.util.List;

public class DataSelectionFragment extends BaseFragment {

    /**
     * Index given back in onData so the listener can tell which page sent the data.
     */
    private int mCurrentFragment = 0;
    private StyleAdapter mSubtitleDataAdapter;
    private SubtitleAnimAdapter mAnimAdapter;
    private OnSelectionListener mListener;
    private String mType;
    private ISortApi mISortApi;
    private String mDataUrl;
    /**
     * Last loaded items, cleared on every result; unlike the animation adapter, it never holds the
     * leading "none" entry.
     */
    private ArrayList mDataList = new ArrayList();
    private AppDataViewModel mVM;
    private RecyclerView mRvData;

    public static DataSelectionFragment newInstance() {
        return new DataSelectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_data_selection, container, false);
        Fragment parentFragment = getParentFragment();
        // Requires a parent fragment. The view model lives in the grandparent's store when there
        // is one, otherwise the parent's. Its key is type, category name and id, e.g.
        // "sub_title_Basic_7", so pages with the same key share one instance, and its data
        // outlives this fragment's view.
        if (parentFragment.getParentFragment() != null) {
            mVM = new ViewModelProvider(parentFragment.getParentFragment().getViewModelStore(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(mType + "_" + mISortApi.getName() + "_" + mISortApi.getId(), AppDataViewModel.class);
        } else {
            mVM = new ViewModelProvider(parentFragment.getViewModelStore(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(mType + "_" + mISortApi.getName() + "_" + mISortApi.getId(), AppDataViewModel.class);
        }
        // Observing before init means results triggered by loadData reach onDataResult, and only
        // while the view exists.
        mVM.getAppData().observe(getViewLifecycleOwner(), this::onDataResult);
        // Must run before init(), which calls loadData on this view model.
        mVM.init(mDataUrl, mType);
        init();
        return mRoot;
    }


    /**
     * A null or empty result still clears mDataList and the adapter; the category's own list is
     * updated only when there are items.
     */
    private void onDataResult(Object object) {
        ArrayList list = (ArrayList) object;
        mDataList.clear();
        if (list != null && list.size() > 0) {
            mISortApi.setDataList(list);
            mDataList.addAll(list);
        }
        if (mSubtitleDataAdapter != null) {
            // Every item is cast to StyleInfo, so a style page must only receive StyleInfo
            // objects.
            ArrayList<StyleInfo> data = new ArrayList<>();
            for (int i = 0; i < mDataList.size(); i++) {
                data.add((StyleInfo) mDataList.get(i));
            }
            mSubtitleDataAdapter.addAll(data, -1);
        } else if (mAnimAdapter != null) {
            List<AnimInfo> data = new ArrayList<>();
            // The animation list always starts with a "none" entry, so adapter position p matches
            // mDataList index p - 1.
            data.add(new AnimInfo(getString(R.string.anim_none), Integer.toString(R.drawable.vepub_none)));

            // In English mode each animation is updated with the category's first character plus
            // its 1-based index, e.g. category "Fade" gives "F1", "F2", "F3".
            String sortName = mISortApi.getName();
            String sub = null;
            if (ModeDataUtils.isEn()) {
                if (!TextUtils.isEmpty(sortName) && sortName.length() >= 1)
                    sub = sortName.substring(0, 1);
            }
            for (int i = 0; i < mDataList.size(); i++) {
                AnimInfo animInfo = (AnimInfo) mDataList.get(i);
                if (ModeDataUtils.isEn() && sub != null) {
                    animInfo.update(sub + (i + 1));
                }

                data.add(animInfo);
            }
            mAnimAdapter.addList(data);
        }

        // The listener receives mDataList itself, which the next result clears and refills.
        if (mListener != null)
            mListener.onData(mCurrentFragment, mDataList);

    }

    private void init() {
        mRvData = (RecyclerView) $(R.id.rv_data);
        // Any other type leaves both adapters null, so the selection, download and scroll-to-item
        // methods do nothing and getPosition returns -1.
        if ("sub_title".equals(mType)) {
            mSubtitleDataAdapter = new StyleAdapter(Glide.with(this), mContext, true);
            mSubtitleDataAdapter.setOnItemClickListener((position, object) -> {
                if (mListener != null) {
                    mListener.onItemClick(position, object, mISortApi);
                }
            });
            // Styles use a grid of 4 columns.
            mRvData.setLayoutManager(createGridLayoutManager(4));
            mRvData.setAdapter(mSubtitleDataAdapter);
            mVM.loadData(mISortApi.getId());
        } else if ("ani_subtitle".equals(mType)) {
            // The animation adapter is reused when the view is rebuilt, while the style adapter is
            // recreated each time.
            if (mAnimAdapter == null) {
                mAnimAdapter = new SubtitleAnimAdapter(getContext(), Glide.with(DataSelectionFragment.this));
                mAnimAdapter.setOnItemClickListener((position, object) -> {
                    if (mListener != null) {
                        mListener.onItemClick(position, object, mISortApi);
                    }
                });

            }

            mRvData.setLayoutManager(createLinearLayoutManager(RecyclerView.HORIZONTAL));
            mRvData.setAdapter(mAnimAdapter);
            mVM.loadData(mISortApi.getId());
        }
    }

    /**
     * 下载
     */
    public void onDown(int position) {
        // Forwards the download to the adapter, which uses its own positions.
        if (mSubtitleDataAdapter != null) {
            mSubtitleDataAdapter.onDown(position);
        } else if (mAnimAdapter != null) {
            mAnimAdapter.startDown(position);
        }
    }


    /**
     * The type must be "sub_title" or "ani_subtitle" to get an adapter, and the category must be
     * non-null before onCreateView runs.
     */
    public void setInit(String type, String dataUrl, ISortApi ISortApi, int currentFragment) {
        mType = type;
        mDataUrl = dataUrl;
        mISortApi = ISortApi;
        mCurrentFragment = currentFragment;
    }

    /**
     * 设置选中的item
     */
    public void setCheckItem(String lastClickId, int position) {
        if (mSubtitleDataAdapter != null) {
            // The position applies only when lastClickId matches this category's id; otherwise -1
            // is passed to the adapter.
            mSubtitleDataAdapter.setCheckItem(lastClickId != null && lastClickId.equals(mISortApi.getId()) ? position : -1);
            scrollToPosition(mSubtitleDataAdapter.getChecked());
        } else if (mAnimAdapter != null) {
            mAnimAdapter.setChecked(lastClickId != null && lastClickId.equals(mISortApi.getId()) ? position : -1);
            scrollToPosition(mAnimAdapter.getChecked());
        }
    }

    /**
     * 根据id设置选中的item
     */
    public void setCheckItem(String lastClickId) {
        if (mSubtitleDataAdapter != null) {
            // Finds the item by id within this page's adapter, then scrolls to whatever the
            // adapter reports as checked.
            mSubtitleDataAdapter.setCheckItem(mSubtitleDataAdapter.getPosition(lastClickId));
            scrollToPosition(mSubtitleDataAdapter.getChecked());
        } else if (mAnimAdapter != null) {
            mAnimAdapter.setChecked(mAnimAdapter.getPosition(lastClickId));
            scrollToPosition(mAnimAdapter.getChecked());
        }
    }

    public void scrollToPositionLast() {
        // With 5 loaded items, the animation adapter holds 6, so this scrolls to 5; the style
        // adapter scrolls to 4.
        int size = mDataList.size();
        if (mAnimAdapter != null) {
            // The leading "none" entry makes the animation adapter one item longer.
            size++;
        }
        scrollToPosition(size - 1);
    }

    public void scrollToPosition(int position) {
        // Before onCreateView there is no RecyclerView, so the call is ignored.
        if (mRvData != null) {
            mRvData.scrollToPosition(position);
        }
    }

    /**
     * 选中position位置的item
     */
    public Object getCurrent(int position) {
        // Also checks and scrolls to the item. Positions are adapter positions, so position 0 on
        // an animation page is the "none" entry.
        if (mSubtitleDataAdapter != null) {
            mSubtitleDataAdapter.setCheckItem(position);
            scrollToPosition(position);
            return mSubtitleDataAdapter.getItem(position);
        } else if (mAnimAdapter != null) {
            mAnimAdapter.setChecked(position);
            scrollToPosition(position);
            return mAnimAdapter.getItem(position);
        }
        return null;
    }

    public int getPosition(String lastClickId) {
        if (mSubtitleDataAdapter != null) {
            int position = mSubtitleDataAdapter.getPosition(lastClickId);
            return position;
        } else if (mAnimAdapter != null) {
            int position = mAnimAdapter.getPosition(lastClickId);
            return position;
        }
        return -1;
    }

    public void setListener(OnSelectionListener listener) {
        mListener = listener;
    }

    /**
     * E is the item type given to onItemClick, which also passes this page's category so one
     * listener can serve several pages.
     */
    public interface OnSelectionListener<E> {
        void onData(int currentFragment, ArrayList dataList);

        void onItemClick(int position, E object, ISortApi ISortApi);
    }
}
