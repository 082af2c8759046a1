/*
 * Shows a grid of downloadable animated paints for a caption and reports the user's pick to a host
 * through Callback. The fragment-scoped view model loads the list from the configured subtitle URL
 * and delivers it to onData. onData puts an empty entry at the head of the list and preselects the
 * parent animation's current custom paint. Clicks on the head entry clear the paint, clicks on
 * downloaded items select them, and clicks on other items start their download. The sure button
 * and back press both end through Callback.onSure.
 */
package com.pelvovik.fragment.subtitle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.AnimPaintAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.vm.AnimPaintViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The host must call setCallback before picks or the sure button reach it; with no callback,
 * clicks and the sure button do nothing.
 */
public class AnimPaintFragment extends BaseFragment {


    public static AnimPaintFragment newInstance() {

        Bundle args = new Bundle();

        AnimPaintFragment fragment = new AnimPaintFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private CustomLoadingView mLoadingView;
    private RecyclerView rv;
    private AnimPaintViewModel mModel;
    private AnimPaintAdapter mAnimPaintAdapter;
    private Callback mCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRoot is assigned before the $ lookups that follow, which read views from it.
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_anim_paint_layout, container, false);
        mLoadingView = $(R.id.loading);

        mModel = new ViewModelProvider(this).get(AnimPaintViewModel.class);
        mModel.getLiveData().observe(getViewLifecycleOwner(), this::onData);
        rv = $(R.id.rvPaint);
        mAnimPaintAdapter = new AnimPaintAdapter(getContext(), Glide.with(this));
        rv.setAdapter(mAnimPaintAdapter);

        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        // The load is started after the observer is registered, so the results reach onData
        // through the live data.
        mModel.load(config.subUrl);
        $(R.id.paint_sure).setOnClickListener(view -> onSure());
        return mRoot;
    }

    private void onSure() {
        if (mCallback != null) {
            mCallback.onSure();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is set here rather than in onCreateView; by this point the adapter exists
        // because onCreateView has already run. Clicks are ignored while isRunning is false.
        mAnimPaintAdapter.setOnItemClickListener((position, info) -> {
            if (mCallback != null && isRunning) {
                // Position 0 is the empty entry that onData puts at the head of the list, so
                // choosing it passes null to mean no paint.
                if (position == 0) {
                    mCallback.onItem(null);
                } else {
                    AnimPaint item = mAnimPaintAdapter.getItem(position);
                    if (item.isDownload()) {
                        mCallback.onItem(item);
                    } else {
                        // An item that is not yet downloaded is only downloaded by this click; the
                        // user must click it again after the download to apply it.
                        mAnimPaintAdapter.startDown(position);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRoot = null;
    }

    @Override
    public int onBackPressed() {
        onSure();
        // Back is handled like the sure button, so the host receives onSure either way.
        return -1;
    }

    public interface Callback {
        void onSure();

        void onItem(AnimPaint item);

        /**
         * getParent supplies the animation being edited; its custom paint decides which row onData
         * preselects.
         */
        AnimInfo getParent();
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }


    /**
     * Null or empty data leaves the loading view visible and the adapter unchanged.
     */
    private void onData(List<AnimPaint> data) {
        if (data != null && data.size() > 0) {
            mLoadingView.setVisibility(View.GONE);
            List<AnimPaint> datas = new ArrayList<>();
            // The empty entry shifts every loaded item down by one, so adapter positions are data
            // positions plus one.
            datas.add(new AnimPaint("", "", ""));
            datas.addAll(data);
            // The selection stays at 0 (the empty entry) when there is no callback, no parent or
            // no custom paint. When a custom paint exists, getIndex decides instead and may return
            // -1.
            int index = 0;
            if (mCallback != null) {
                AnimInfo aim = mCallback.getParent();
                if (aim != null) {
                    AnimInfo customInfo = aim.getCustomPaint();
                    if (customInfo != null) {
                        String resId = customInfo.getResourceId();
                        index = getIndex(resId, datas);
                    }
                }
            }
            mAnimPaintAdapter.addAll(datas, index);
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Returns the first position in datas whose id equals id, or -1 when id is null or empty or
     * nothing matches. For example, if the custom paint's id matches the second loaded item, the
     * result is 2, because the empty entry sits at 0.
     */
    private int getIndex(String id, List<AnimPaint> datas) {
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        int index = -1;
        int count = datas.size();
        for (int i = 0; i < count; i++) {
            if (TextUtils.equals(id, datas.get(i).getId())) {
                index = i;
                break;
            }
        }
        return index;
    }
}
