/*
 * Shows a grid of selectable items for one category, either voice anchors or text materials, as
 * chosen by the config's type. The config travels in the fragment arguments: onAttach reads it,
 * then onCreateView inflates the view and init sets up the grid and calls loadData. loadData
 * builds the adapter and a SortModelEx. The model's callback refills mDataList and posts MSG_DATA,
 * and the handler then feeds the list to the adapter and reports it to the OnSelectionListener.
 * Item clicks are forwarded to that listener along with this fragment's sort API.
 */
package com.pelvovik.demo.textToSpeech.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.pelvovik.demo.textToSpeech.adapter.AnchorListAdapter;
import com.pelvovik.demo.textToSpeech.adapter.CopywritingMaterialsAdapter;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.tts.ItemText;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.SysAlertDialog;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class TTSDataSelectionFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the parcelable CategoryConfig and onAttach reads
     * it back.
     */
    private static final String PARAM_CONFIG = "config";
    private FragmentEditDataSelectionBinding mBinding;
    //异步加载数据
    private final int MSG_DATA = 20;
    private SortModelEx mSortModel;
    /**
     * Untyped list shared by the data callback, the handler and the public getters; it holds
     * ItemVoice objects for the anchor type and ItemText objects for the text type.
     */
    private final ArrayList mDataList = new ArrayList();

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment, so adapter
     * updates run there whichever thread the model calls back on.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {


            // At most one adapter is created per type, so the branch taken matches the type, and
            // the casts rely on mDataList holding that type's item class.
            if (msg.what == MSG_DATA) {

                if (mAnchorListAdapter != null) {
                    ArrayList<ItemVoice> list = new ArrayList<>();
                    for (int i = 0; i < mDataList.size(); i++) {
                        list.add((ItemVoice) mDataList.get(i));
                    }
                    // The anchor adapter also receives the sort API and the anchor the listener
                    // currently reports.
                    mAnchorListAdapter.addStyles(list, mConfig.sortApi, mListener.getAnchor());

                } else if (mCopywritingMaterialsAdapter != null) {
                    ArrayList<ItemText> list = new ArrayList<>();
                    for (int i = 0; i < mDataList.size(); i++) {
                        list.add((ItemText) mDataList.get(i));
                    }
                    mCopywritingMaterialsAdapter.addStyles(list);
                }
                // The listener is told about every load, including an empty one, together with the
                // index from the config.
                if (mListener != null)
                    mListener.onData(mConfig.currentIndex, mDataList);
            }
            // Returning false lets Handler.handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TTSDataSelectionFragment.
     */
    public static TTSDataSelectionFragment
    newInstance(String type/*类型*/, String dataUrl/*请求数据参数*/, ISortApi sortApi/*点击子选项参数*/, int currentIndex/*第一次进入设置编辑*/) {
        // Defaults to horizontal with a single column.
        return newInstance(type, dataUrl, sortApi, currentIndex, true, 1);
    }

    public static TTSDataSelectionFragment newInstance(String type/*类型*/, String dataUrl/*请求数据参数*/, ISortApi sortApi/*点击子选项参数*/, int currentIndex/*第一次进入设置编辑*/, boolean isHorizontal/*布局方向*/, int spanCount/*列数*/) {
        CategoryConfig config = new CategoryConfig();
        config.type = type;
        config.dataUrl = dataUrl;
        config.sortApi = sortApi;
        config.currentIndex = currentIndex;
        config.isHorizontal = isHorizontal;
        config.spanCount = spanCount;
        return newInstance(config);
    }

    /**
     * The config is kept in the arguments rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static TTSDataSelectionFragment newInstance(CategoryConfig config) {
        TTSDataSelectionFragment fragment = new TTSDataSelectionFragment();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_CONFIG, config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        mHideFragment = false;
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If there are no arguments, mConfig stays null, and init and setCheckItem then do
            // nothing.
            mConfig = bundle.getParcelable(PARAM_CONFIG);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mBinding = FragmentEditDataSelectionBinding.inflate(inflater, container, false);
        mRoot = mBinding.getRoot();
        init();
        return mRoot;
    }


    private void init() {
        // Without a config, no layout manager is set and nothing is loaded.
        if (mConfig == null) {
            return;
        }
        // The grid is always vertical, with spanCount columns.
        mBinding.rvData.setLayoutManager(new GridLayoutManager(getContext(), mConfig.spanCount, RecyclerView.VERTICAL, false));
        loadData();
    }

    /**
     * 设置选中状态
     */
    public boolean setCheckItem(String sortId, int position) {
        // Marks position as checked only when sortId matches this fragment's sort API; otherwise
        // it passes -1 to clear the selection. It returns whether the id matched. For example,
        // sortId "a" on a fragment whose API id is "b" calls setChecked(-1) and returns false. The
        // scroll uses the adapter's own checked position, not the argument.
        if (mConfig == null) {
            return false;
        }
        ISortApi sortApi = mConfig.sortApi;
        if (sortId == null || !sortId.equals(sortApi.getId())) {
            position = -1;
        }
        if (mAnchorListAdapter != null) {
            mAnchorListAdapter.setChecked(position);
            scrollToPosition(mAnchorListAdapter.getChecked());
        }

        return sortId != null && sortId.equals(sortApi.getId());
    }


    /**
     * Each call recycles the previous SortModelEx before creating a new one, so only the latest
     * model delivers data.
     */
    private void loadData() {
        String type = mConfig.type;
        ISortApi sortApi = mConfig.sortApi;
        if (mSortModel != null) mSortModel.recycle();
        mSortModel = new SortModelEx(getContext(), mConfig.typeUrl, mConfig.dataUrl, type, new SortModel.DataCallBack() {

            @Override
            public void onFailed(String msg) {
                // A failure is handled only for the "search" category. Other failures leave the
                // screen and the list unchanged.
                if ("search".equals(sortApi.getId())) {
                    notFound();
                }
            }

            // Shows the top stub and hides the data area. It then reports mDataList, which a
            // failure does not clear, so the listener gets whatever the last successful load left.
            private void notFound() {
                if (mBinding != null) {
                    mBinding.stubTopMenu.setVisibility(View.VISIBLE);
                    $(R.id.nestData).setVisibility(View.GONE);
                }
                if (mListener != null) {
                    mListener.onData(mConfig.currentIndex, mDataList);
                }
            }

            @Override
            public void onData(List data, String currentId) {
                // The list is replaced, not appended; null or empty data leaves it empty.
                // currentId rides along as the message obj, but the handler does not read it.
                SysAlertDialog.cancelLoadingDialog();
                mDataList.clear();
                if (data != null && !data.isEmpty()) {
                    mDataList.addAll(data);
                }
                mHandler.obtainMessage(MSG_DATA, currentId).sendToTarget();
            }

        });
        // Only these two types create an adapter and request data. Any other type leaves both
        // adapters null, so the handler only notifies the listener.
        if ("edge_tts_language".equals(type)) {
            mAnchorListAdapter = new AnchorListAdapter(mContext, Glide.with(this));
            // The anchor adapter gets its text from the listener on demand through this callback.
            mAnchorListAdapter.setCallback(() -> mListener.getText());
            mAnchorListAdapter.setOnItemClickListener((position, data) -> {


                if (mListener != null) {
                    // -2: 试听
                    if (position == -2) {
                        mListener.onAudition(position, data, sortApi);
                    } else
                        mListener.onItemClick(position, data, sortApi);
                }
            });
            mBinding.rvData.setAdapter(mAnchorListAdapter);

            mSortModel.getAnchorList(sortApi.getId(), sortApi.getType());
        } else if ("speech_text".equals(type)) {
            mCopywritingMaterialsAdapter = new CopywritingMaterialsAdapter(mContext, Glide.with(this));
            mCopywritingMaterialsAdapter.setOnItemClickListener((position, data) -> {

                // Same click mapping as the anchor branch: -2 goes to onAudition, anything else to
                // onItemClick.
                if (position == -2) {
                    mListener.onAudition(position, data, sortApi);
                } else {
                    if (mListener != null) {
                        mListener.onItemClick(position, data, sortApi);
                    }
                }

            });
            mBinding.rvData.setAdapter(mCopywritingMaterialsAdapter);
            mSortModel.getCopywritingMaterList(sortApi.getId(), sortApi.getType());

        }

    }

    /**
     * 滚动到集合中的最后一个位置
     */
    public void scrollToPositionLast() {
        // An empty list gives -1.
        int position = mDataList.size() - 1;
        scrollToPosition(position);
    }

    public void setCheckItem(ItemVoice item) {
        if (mAnchorListAdapter != null)
            mAnchorListAdapter.setChecked(item);
    }

    public int getNum() {
        // Counts the items from the last load.
        int num = mDataList == null ? 0 : mDataList.size();
        return num;
    }

    public void scrollToPosition(int position) {
        if (mBinding != null) {
            RecyclerView.LayoutManager layoutManager = mBinding.rvData.getLayoutManager();
            // Smooth scrolling is used only with a CenterLayoutManager and a position above 0;
            // every other case jumps instantly.
            if (layoutManager instanceof CenterLayoutManager && position > 0) {
                mBinding.rvData.smoothScrollToPosition(position);
            } else
                mBinding.rvData.scrollToPosition(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding makes the later null checks in notFound and scrollToPosition skip
        // view work after the view is gone.
        mBinding = null;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops any pending MSG_DATA so the handler does not touch adapters or the listener
            // after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (null != mAnchorListAdapter) {
            mAnchorListAdapter.onDestroy();
        }

        if (null != mCopywritingMaterialsAdapter) {
            mCopywritingMaterialsAdapter.closeDown();
        }

        if (mSortModel != null) mSortModel.recycle();
    }

    private AnchorListAdapter mAnchorListAdapter;
    private CopywritingMaterialsAdapter mCopywritingMaterialsAdapter;
    private OnSelectionListener mListener;
    private CategoryConfig mConfig;

    public void setListener(OnSelectionListener listener) {
        this.mListener = listener;
    }

    /**
     * Callbacks the host implements; getText and getAnchor are pulled by the adapter and the
     * handler, not pushed.
     */
    public interface OnSelectionListener {

        /**
         * 点击
         */
        void onItemClick(int position, Object data, ISortApi sortApi);

        /**
         * 试听
         */
        void onAudition(int position, Object data, ISortApi sortApi);

        /**
         * 返回加载的数据
         */
        void onData(int index, ArrayList list);

        /**
         * 获取文本
         */
        String getText();

        /**
         * Supplies the anchor that the handler passes to the anchor adapter together with newly
         * loaded items.
         */
        ItemVoice getAnchor();
    }

    /**
     * Stops the anchor adapter before the fragment pauses.
     */
    @Override
    public void onPause() {
        if (mAnchorListAdapter != null) {
            mAnchorListAdapter.onStop();
        }
        super.onPause();
    }
}
