/*
 * Fragment base that inflates getFragmentView(), hands the root to BindViewRootView, makes the
 * status bar transparent once the view exists, and calls loadData on the first onResume after the
 * view is created. Subclasses opt into EventBus through isUseEventBus, which registers in
 * onCreateView and unregisters in onDestroyView. They also choose the light status-bar mode and a
 * view to push below the status bar.
 */
package org.prirelio.sjcam.zone.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.prirelio.sjcam.zone.utils.BarUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;

/***
 * Fragment 基类
 */
public abstract class SBaseFragmentV2 extends Fragment {



    /**
     * 是否第一次初始化
     */
    private boolean isInit;

    public FragmentActivity mActivity;
    /**
     * 上下文
     */
    public Context mContext;
    /**
     * 是否可以初始化
     */
    private boolean isPrepared;

    /**
     * 输出的TAG
     */
    protected String TAG = getClass().getSimpleName();


    public SBaseFragmentV2() {
    }
    //获取 StatusBar
    public abstract View getStatusBarView();



    /**
     * 是否 亮色模式 默认true
     *
     * @return true
     */
    public boolean isLightMode() {
        return true;
    }
    /**
     * 是否 添加EventBus 默认false
     *
     * @return false
     */
    public boolean isUseEventBus() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host context must be a FragmentActivity or this cast throws ClassCastException;
        // initStatusBar relies on mActivity.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentView(), container, false);
        // isUseEventBus must give the same answer here and in onDestroyView, so that each register
        // is paired with an unregister.
        if (isUseEventBus()) {
            EventBusUtils.register(this);//订阅
        }
        isPrepared = true;
        BindViewRootView(view);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStatusBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isInit is never reset, so loadData runs only on the first resume of this instance. It
        // does not run again after a return from the back stack or a later view recreation.
        if (isPrepared && !isInit) {
            isInit = true;
            isPrepared = false;
            loadData();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isUseEventBus()) {
            EventBusUtils.unregister(this);//解绑
        }
    }

    //初始化状态栏
    private void initStatusBar() {
        BarUtils.transparentStatusBar(mActivity);
        BarUtils.setStatusBarLightMode(mActivity, isLightMode());
        // A null from getStatusBarView() skips the margin, so the layout then starts underneath
        // the transparent status bar.
        if (getStatusBarView() != null) {
            //布局顶部增加一个与 StatusBar 等高的高度
            BarUtils.addMarginTopEqualStatusBarHeight(getStatusBarView());
        }

    }

    public abstract void BindViewRootView(View RootView);

    public abstract int getFragmentView();

    protected void loadData() {
    }

    /**
     * 给外部调用，关闭所在的 Activity
     */
    public void finish() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
