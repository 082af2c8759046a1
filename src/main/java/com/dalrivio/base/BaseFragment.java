package com.dalrivio.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base of the SDK's panels: keeps the root view and the host context, tells whether the panel
 * is alive (isRunning) and lets the host pass back presses to it.
 */
public class BaseFragment extends Fragment {

    protected String TAG = getClass().getSimpleName();
    protected View mRoot;
    protected Context mContext;
    /**
     * Title of the panel.
     */
    protected String mPageName;
    /**
     * True from onCreate until onDestroy.
     */
    protected boolean isRunning = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) {
            mContext = getActivity();
        }
        isRunning = true;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    /**
     * Looks a view up in mRoot; valid once mRoot is set (onCreateView).
     */
    public <T extends View> T $(@IdRes int id) {
        return mRoot.findViewById(id);
    }

    protected void onToast(String text) {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    protected void onToast(int resId) {
        onToast(getString(resId));
    }

    /**
     * Shows fragment in the container resId of this panel, in place of what was there.
     */
    protected void changeFragment(@IdRes int resId, Fragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(resId, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Shows fragment in the container resId of this panel and hides the others there, which stay
     * alive with their state.
     */
    protected void changeFragment2(@IdRes int resId, Fragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment other : fm.getFragments()) {
            if (other != fragment && other.isAdded() && other.getId() == resId) {
                ft.hide(other);
            }
        }
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(resId, fragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Back press from the host. 0: not handled, the host goes on; any other value: handled here.
     */
    public int onBackPressed() {
        return 0;
    }
}
