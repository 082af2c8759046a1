/*
 * Shows a five-column grid of media items for one sort category and passes clicks and load results
 * to an OnSelectionListener. newInstance puts the data URL and the ISortApi in the arguments,
 * onAttach reads them back, and onCreateView inflates the layout and runs loadData. loadData
 * builds the SortModelEx with a callback, creates the adapter, starts the fetch for the sort API's
 * id and attaches the grid. Fetched items reach the adapter only through the model callback, with
 * a local entry placed first. The adapter and model are released in onDestroy, not with the view.
 */
package com.pelvovik.demo.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.databinding.FragmentEditDataSelectionBinding;
import com.pelvovik.demo.live.MediaInfo;
import com.pelvovik.demo.live.adapter.MediaDataAdapter;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class MediaItemFragment extends BaseFragment {
    private final static String DATA_URL = "data_url";
    private final static String SORT_API = "sort_api";
    private FragmentEditDataSelectionBinding mBinding;
    private MediaDataAdapter mMediaDataAdapter;
    private String mDataUrl;
    private ISortApi mSortApi;
    private OnSelectionListener mListener;
    private SortModelEx mSortModel;

    public static MediaItemFragment newInstance(String url, ISortApi sortApi) {
        MediaItemFragment fragment = new MediaItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DATA_URL, url);
        bundle.putParcelable(SORT_API, sortApi);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        mHideFragment = false;
        super.onAttach(context);
        Bundle bundle = getArguments();
        // Arguments exist only when the fragment was built through newInstance; without them
        // mDataUrl and mSortApi stay null, and loadData needs mSortApi.
        if (bundle != null) {
            mDataUrl = bundle.getString(DATA_URL);
            mSortApi = bundle.getParcelable(SORT_API);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentEditDataSelectionBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        loadData();
        return mRoot;
    }

    private void loadData() {
        // On failure the listener gets the error text through onSuccess; on data it gets
        // onSuccess(null), so a null argument is how success is told apart.
        mSortModel = new SortModelEx(getContext(), null, mDataUrl, "bg_matting", new SortModel.DataCallBack() {
            @Override
            public void onFailed(String errorStr) {
                if (mListener != null)
                    mListener.onSuccess(errorStr);
            }

            @Override
            public void onData(@Nullable List list, String category) {
                //去加载中
                SysAlertDialog.cancelLoadingDialog();

                ArrayList arrayList = new ArrayList();
                if (list != null && !list.isEmpty())
                    arrayList.addAll(list);
                // Index 0 always holds a local drawable entry, so three fetched items become four
                // with the fetched ones at positions 1 to 3, and a null or empty result still
                // shows that one entry.
                arrayList.add(0, new MediaInfo(R.drawable.vemultitrack_local_sticker));
                mMediaDataAdapter.addDataAll(arrayList, 1);

                if (mListener != null)
                    mListener.onSuccess(null);
            }
        });

        // The adapter is created before getMediaList is called, so it already exists whenever
        // onData uses it.
        mMediaDataAdapter = new MediaDataAdapter(mContext, Glide.with(this));
        // The adapter's first callback argument is passed on as the listener's pos, together with
        // this fragment's sort API.
        mMediaDataAdapter.setOnItemClickListener((view, data) -> {
            if (mListener != null)
                mListener.onItemClick(view, data, mSortApi);
        });
        mSortModel.getMediaList(mSortApi.getId());

        // With five columns, for example, twelve items fill rows of 5, 5 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false);
        mBinding.rvData.setLayoutManager(layoutManager);
        mBinding.rvData.setAdapter(mMediaDataAdapter);
    }

    /**
     * Needs the adapter, so call it only after onCreateView; with no items the target is -1.
     */
    public void scrollToPositionLast() {//移动到最后一个
        scrollToPosition(mMediaDataAdapter.getItemCount() - 1);
    }

    public void scrollToPosition(int position) {
        // After onDestroyView the binding is null and scrolling does nothing.
        if (mBinding != null)
            mBinding.rvData.scrollToPosition(position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaDataAdapter != null)
            mMediaDataAdapter.closeDown();

        if (mSortModel != null)
            mSortModel.recycle();
    }

    public void setListener(OnSelectionListener l) {
        mListener = l;
    }

    //清除选中状态
    public void clearSelected() {
        if (mMediaDataAdapter != null)
            mMediaDataAdapter.setChecked(-1);
    }

    public interface OnSelectionListener {

        void onItemClick(int pos, Object data, ISortApi api);

        void onSuccess(String errorStr);
    }
}
