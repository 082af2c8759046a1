/*
 * Shows a five-column grid of effects for one category and turns a tapped effect into an
 * EffectInfo for an OnTempListener. The url and sort id come in through newInstance arguments read
 * in onAttach. initData fills mAEInfos either from the view model's liked list, for sort id
 * "_like", or from an AESortModel request, and both paths then call loadAETemplate. That method
 * finds the entry whose file matches the effect held in the shared EffectsViewModel and gives the
 * adapter the list with that index checked. A tap writes the chosen info back into the view model,
 * so the next load marks it.
 */
package com.dalrivio.camera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.EffectInfo;
import com.dalrivio.base.BaseFragment;
import com.dalrivio.camera.R;
import com.dalrivio.camera.adapter.EffectsDataAdapter;
import com.dalrivio.camera.model.AESortModel;
import com.dalrivio.camera.model.AETemplateInfo;
import com.dalrivio.camera.model.EffectFilterInfo;
import com.dalrivio.camera.model.EffectManager;
import com.dalrivio.camera.model.ISortApi;
import com.dalrivio.camera.model.SortModel;
import com.dalrivio.camera.viewmodel.EffectsViewModel;

import java.util.ArrayList;
import java.util.List;

public class EffectsDataFragment extends BaseFragment {

    private static final String AE_DATA_URL = "ae_type_url";
    private static final String AE_SORT_ID = "sort_id";
    private RecyclerView mRvTemplate;
    private EffectsDataAdapter mAdapter;
    private AESortModel mAESortModel;
    private String mSortId;

    private ArrayList<EffectFilterInfo> mAEInfos = new ArrayList<>();
    private EffectsViewModel mEffectsViewModel;
    private OnTempListener mListener;

    private String mUrl = null;

    public static EffectsDataFragment newInstance(String url, String sortId) {

        Bundle args = new Bundle();
        EffectsDataFragment fragment = new EffectsDataFragment();
        args.putString(AE_DATA_URL, url);
        args.putString(AE_SORT_ID, sortId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mUrl = arguments.getString(AE_DATA_URL);
            mSortId = arguments.getString(AE_SORT_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vecamera_fragment_recorder_temp, container, false);
        mEffectsViewModel = new ViewModelProvider(requireActivity()).get(EffectsViewModel.class);
        initRecycler();
        initData();
        return mRoot;
    }

    public void initData() {
        // The "_like" sort reads locally liked effects on the thread pool instead of making a
        // request; the return skips AESortModel.
        if ("_like".equals(mSortId)) {
            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {

                // Filled in onBackground and copied into mAEInfos in onEnd. A null result leaves
                // it empty, so the empty prompt shows.
                List<EffectFilterInfo> likeInfos = new ArrayList<>();

                @Override
                public void onBackground() {
                    List<EffectFilterInfo> infos = mEffectsViewModel.loadLikeList();
                    if (infos != null) {
                        likeInfos.addAll(infos);
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    mAEInfos.clear();
                    mAEInfos.addAll(likeInfos);
                    loadAETemplate();
                }
            });
            return;
        }

        mAESortModel = new AESortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSuccess(List list) {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onSort(ArrayList<ISortApi> sortList) {

            }

            @Override
            public void onData(List list, String parentId) {
                // Only a non-null list replaces the entries; a null list or onFailed leaves the
                // grid as it was.
                if (list != null) {
                    mAEInfos.clear();
                    mAEInfos.addAll(list);
                    loadAETemplate();
                }
            }
        }, null, mUrl, "specialeffects2");

        mAESortModel.getEffectsDataList(mSortId);
    }

    private void loadAETemplate() {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {

            // Field initializers run when the runnable is constructed, so the selection is read on
            // the calling thread before the background work starts.
            EffectFilterInfo selected = mEffectsViewModel.getEffectFilterInfo().getValue();
            // Stays -1 when nothing is selected or no file matches.
            int selectIndex = -1;

            @Override
            public void onBackground() {
                for (int i = 0; i < mAEInfos.size(); i++) {
                    // Entries are matched by file, and the first match wins.
                    if (selected != null && TextUtils.equals(selected.getFile(), mAEInfos.get(i).getFile())) {
                        selectIndex = i;
                        break;
                    }
                }
            }

            @Override
            public void onEnd() {
                mAdapter.addAll(mAEInfos, selectIndex);
                // The prompt is visible only when the list is empty.
                if (mAEInfos.size() > 0) {
                    $(R.id.tv_prompt).setVisibility(View.GONE);
                } else {
                    $(R.id.tv_prompt).setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void initRecycler() {

        mRvTemplate = (RecyclerView) $(R.id.rv_data);
        mRvTemplate.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new EffectsDataAdapter(mContext, Glide.with(this));

        mAdapter.setCallback(new EffectsDataAdapter.OnCallBack() {
            @Override
            public void onItemClick(int position, EffectFilterInfo info) {
                if (mListener != null) {
                    // The effect mode is looked up by file in EffectManager's registry.
                    int effectMode = EffectManager.getInstance().getRegistered(info.getFile());
                    EffectInfo model = new EffectInfo(effectMode);
                    // Effects that don't repeat are set to play once.
                    model.setOnce(!info.isRepeat(), true);
                    // A zero or negative duration falls back to 3 seconds, so 0 becomes 3.0F while
                    // 2.5 is kept.
                    if (info.getDuration() <= 0) {
                        model.setDuration(3.0F);
                    } else {
                        model.setDuration(info.getDuration());
                    }
                    model.setUniformParamList(info.getAllParamList());
                    model.setTimelineRange(0, 0);
                    // Stored before the listener is told, so a later loadAETemplate checks this
                    // entry.
                    mEffectsViewModel.getEffectFilterInfo().setValue(info);
                    mListener.onItemClick(model,info.getFile());
                }
            }
        });
        mRvTemplate.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((position, o) -> onSelectItem(position));
    }

    public void setListener(OnTempListener listener) {
        this.mListener = listener;
    }

    public void setSelectedItem(AETemplateInfo info) {
        if (mAdapter != null) {
            // Checks by the template's id, while clearChecked passes a name to the same
            // setChecked.
            mAdapter.setChecked(info.getId());
        }
    }

    public void clearChecked(String name) {
        if (mAdapter != null) {
            mAdapter.setChecked(name);
        }
    }

    private void onSelectItem(int position) {

    }

    public interface OnTempListener {
        void onItemClick(EffectInfo info,String folder);
    }
}
