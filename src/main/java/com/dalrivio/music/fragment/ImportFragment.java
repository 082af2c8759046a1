/*
 * Hosts four import sources in a single container and switches between them with changeFragment
 * from BaseFragment. Each child is created on its first selection and kept in a field, so later
 * clicks reuse the same instance. The URL page is shown as soon as the view is created, and again
 * whenever the URL button is clicked.
 */
package com.dalrivio.music.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrivio.base.BaseFragment;
import com.dalrivio.music.databinding.VemusicImportBinding;
import com.dalrivio.music.fragment.importfragment.ImportFileFragment;
import com.dalrivio.music.fragment.importfragment.ImportVideoFragment;
import com.dalrivio.music.fragment.importfragment.StoreFragment;
import com.dalrivio.music.fragment.importfragment.UrlFragment;

public class ImportFragment extends BaseFragment {

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private VemusicImportBinding mBinding;
    private ImportVideoFragment mVideoFragment;
    private ImportFileFragment mFileFragment;
    private StoreFragment mStoreFragment;
    private UrlFragment mUrlFragment;

    public static ImportFragment newInstance() {

        return new ImportFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = VemusicImportBinding.inflate(inflater, container, false);

        // Called before any click handler exists, so the container has content from the start.
        onUrlFragment();

        return mBinding.getRoot();
    }

    /**
     * Reuses the cached instance when there is one; fragmentParent's id is the target container
     * for every switch.
     */
    private void onUrlFragment() {
        if (mUrlFragment == null) {
            mUrlFragment = UrlFragment.newInstance();
        }
        changeFragment(mBinding.fragmentParent.getId(), mUrlFragment);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each button below follows the same pattern: create once, then switch to the cached page.
        mBinding.urlDownload.setOnClickListener(view1 -> {
            onUrlFragment();
        });
        mBinding.rbImportVideo.setOnClickListener(view1 -> {
            if (mVideoFragment == null) {
                mVideoFragment = ImportVideoFragment.newInstance();
            }
            changeFragment(mBinding.fragmentParent.getId(), mVideoFragment);
        });

        mBinding.rbImportFile.setOnClickListener(view1 -> {
            if (mFileFragment == null) {
                mFileFragment = ImportFileFragment.newInstance();
            }
            changeFragment(mBinding.fragmentParent.getId(), mFileFragment);
        });

        mBinding.rbStore.setOnClickListener(view1 -> {
            if (mStoreFragment == null) {
                mStoreFragment = StoreFragment.newInstance();
            }
            changeFragment(mBinding.fragmentParent.getId(), mStoreFragment);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding = null;
    }
}
