package com.dalrivio.publik.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Panel built from its layout: the layout of getLayoutId is inflated into mRoot and handed to
 * initView.
 */
public abstract class BaseFragment extends com.dalrivio.publik.fragment.BaseFragment {

    public abstract int getLayoutId();

    public abstract void initView(View view);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(getLayoutId(), container, false);
        initView(mRoot);
        return mRoot;
    }
}
