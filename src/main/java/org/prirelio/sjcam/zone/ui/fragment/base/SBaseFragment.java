/*
 * Fragment base that inflates the layout id from getFragmentView(), passes the root to
 * BindViewRootView, and calls loadData at most once per instance. initFragment runs in
 * onActivityCreated. lazyLoad is tried there and on every setUserVisibleHint call, and it fires
 * only once the fragment is marked visible and its view exists.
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

/***
 * Fragment 基类
 */
public abstract class SBaseFragment extends Fragment {


    /**
     * 是否可见
     */
    private boolean isVisible;
    /**
     * 是否第一次初始化
     */
    private boolean isInit;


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


    public SBaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentView(), container, false);
        // Marks the view as ready; lazyLoad needs this flag and clears it after loading.
        isPrepared = true;
        BindViewRootView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFragment();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        // A hint that arrives before onCreateView does nothing here, and the later lazyLoad in
        // onActivityCreated picks it up.
        lazyLoad();

    }

    // 可见且视图已创建时，只加载一次数据
    private void lazyLoad(){
        // isVisible starts false, so a fragment that never receives setUserVisibleHint(true) never
        // loads. isInit is never cleared, so recreating the view does not load again.
        if (isVisible && isPrepared && !isInit) {
            isInit = true;
            isPrepared = false;
            loadData();

        }
    }
    public abstract void BindViewRootView(View RootView);

    public abstract int getFragmentView();

    protected void initFragment(){

    }

    protected void loadData(){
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
