/*
 * Shows a four-column grid of fonts loaded through TTFViewModel from the SDK's configured font
 * URL, with a default entry at position 0. onCreateView creates the view model and observes its
 * data, then init builds the grid and starts loading; each data delivery rebuilds the list and
 * restores the selection from OnFontListener.getInitFont. Tapping the default entry reports null,
 * a downloaded entry reports its local path, and any other entry starts a download through the
 * adapter instead of reporting.
 */
package com.dalrivio.publik.fragment.subtitle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.UIConfiguration;
import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.fragment.subtitle.adapter.FontAdapter;
import com.dalrivio.publik.model.TtfInfo;
import com.dalrivio.publik.vm.TTFViewModel;

import java.util.ArrayList;

public class FontFragment extends BaseFragment {
    public static final String DEFAULT = "-1";
    private FontAdapter mFontAdapter;
    private RecyclerView mRvFont;
    private OnFontListener mListener;
    private TTFViewModel mVM;


    public static FontFragment newInstance() {
        return new FontFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = inflater
                .inflate(R.layout.vepub_fragment_subtitle_font, container, false);
        // The view model is scoped to this fragment's own ViewModelStore, so it is not shared with
        // the activity.
        mVM = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(TTFViewModel.class);
        // onDataResult uses mFontAdapter and mRvFont, which init assigns; LiveData delivers to a
        // lifecycle-bound observer only once the view lifecycle is started, after onCreateView has
        // returned, and stops after the view is destroyed.
        mVM.getTTFData().observe(getViewLifecycleOwner(), this::onDataResult);
        init();
        return mRoot;
    }

    private void onDataResult(ArrayList<TtfInfo> data) {
        // A new list is built so null or empty data still yields the default entry alone; that
        // entry, marked by code DEFAULT, is inserted at index 0, shifting every loaded font down
        // by one.
        ArrayList<TtfInfo> list = new ArrayList<>();
        if (null != data && data.size() > 0) {
            list.addAll(data);
        }
        TtfInfo ttfInfo = new TtfInfo();
        ttfInfo.code = DEFAULT;
        list.add(0, ttfInfo);
        mFontAdapter.addData(list);

        // Selection falls back to the default entry and moves only if the listener's initial path
        // equals an entry's local_path; for example a match at list index 3 checks position 3 and
        // scrolls there.
        mFontAdapter.setChecked(0);
        if (null != mListener) {
            String local_path = mListener.getInitFont();
            if (!TextUtils.isEmpty(local_path)) {
                for (int i = 0; i < list.size(); i++) {
                    if (local_path.equals(list.get(i).local_path)) {
                        mFontAdapter.setChecked(i);
                        mRvFont.scrollToPosition(mFontAdapter.getChecked());
                        break;
                    }
                }
            }
        }


    }

    private void init() {
        mRvFont = $(R.id.rvData);
        mRvFont.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        mFontAdapter = new FontAdapter(getContext(), Glide.with(this));
        mFontAdapter.setOnItemClickListener((position, itemData) -> {
            // The tapped position is checked before its type is examined, so an entry that is not
            // yet downloaded is also marked checked while onDown runs.
            mFontAdapter.setChecked(position);
            TtfInfo itemBean = (TtfInfo) itemData;
            if (DEFAULT.equals(itemBean.code)) {
                if (mListener != null) {
                    mListener.onChangeFont(null);
                }
            } else if (itemBean.isdownloaded()) {
                if (mListener != null) {
                    mListener.onChangeFont(itemBean.local_path);
                }
            } else {
                mFontAdapter.onDown(position);
            }
        });
        mRvFont.setAdapter(mFontAdapter);

        UIConfiguration uiConfig = BaseSdkEntry.getSdkService().getUIConfig();
        // Loading starts after the adapter is attached; results come back through the observer
        // registered in onCreateView.
        mVM.loadTTF(uiConfig.fontUrl);

    }

    public interface OnFontListener {
        String getInitFont();

        void onChangeFont(String local_path);
    }

    public void setListener(OnFontListener listener) {
        mListener = listener;
    }

}
