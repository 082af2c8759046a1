package com.pelvovik.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the demo screens' fragments: the view is inflated from getLayoutId() into mRoot and
 * handed to initView once per onCreateView.
 */
public abstract class BaseFragment extends Fragment {

    protected String TAG = getClass().getSimpleName();
    protected View mRoot;

    /**
     * 布局 id
     */
    public abstract int getLayoutId();

    /**
     * 初始化界面，root 为 mRoot
     */
    public abstract void initView(View root);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(getLayoutId(), container, false);
        initView(mRoot);
        return mRoot;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(@IdRes int id) {
        return mRoot == null ? null : (T) mRoot.findViewById(id);
    }

    /**
     * 返回键；子类处理后返回 -1 表示已消费，基类返回 0
     */
    public int onBackPressed() {
        return 0;
    }
}
