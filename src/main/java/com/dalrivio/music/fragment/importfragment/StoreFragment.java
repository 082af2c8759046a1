/*
 * Lists local audio for type 4, loading only after the media-audio permission is granted. Unlike
 * the other import screens it never calls refresh in onCreateView: onViewCreated asks for the
 * permission when the view model has no data yet, and a grant then triggers refresh. Because the
 * view model is scoped to the fragment, a recreated view that already has data skips both the
 * request and the reload. A denied request shows a toast and leaves the list empty.
 */
package com.dalrivio.music.fragment.importfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrivio.bean.MusicData;
import com.dalrivio.music.R;
import com.dalrivio.music.databinding.VemusicImportStoreLayoutBinding;
import com.dalrivio.permission.PermissionHandler;

import java.util.List;

/**
 * 本地音频
 */
public class StoreFragment extends BaseImportFragment {

    public static StoreFragment newInstance() {
        Bundle args = new Bundle();
        StoreFragment fragment = new StoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private VemusicImportStoreLayoutBinding mBinding;
    private PermissionHandler mPermissionHelper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = VemusicImportStoreLayoutBinding.inflate(inflater, container, false);

        mPermissionHelper = new PermissionHandler(requireActivity(), this, new PermissionHandler.Callback() {
            @Override
            public void onSuccess() {
                refresh();
            }

            @Override
            public void onCancel() {
                Toast.makeText(getContext(), R.string.vemusic_permission_media_audio_failed, Toast.LENGTH_SHORT).show();
            }
        });

        // Must run before onViewCreated, which reads mViewModel and needs mAdapter for the base
        // click listener.
        init();
        mBinding.rvData.setAdapter(mAdapter);
        return mBinding.getRoot();
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<MusicData> value = mViewModel.getLiveData().getValue();
        // Null before the first load and empty when nothing has been found; either case starts the
        // permission flow, which loads on success.
        if (value == null || value.isEmpty()) {
            mPermissionHelper.checkPermission(mPermissionHelper.loadMediaAudioPermission());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }

    @Override
    int initType() {
        // Type 4 identifies this source to the adapter and view model.
        return 4;
    }
}
