package com.dalrivio.publik.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.publik.utils.SysAlertDialog;

/**
 * Base of the editor panels: keeps the root view and the host context, tells whether the panel
 * is showing (isRunning) and lets the host pass back presses to it.
 */
public class BaseFragment extends com.dalrivio.base.BaseFragment {

    /**
     * The panel shows without its own bottom menu / back button (argument
     * "param_gone_bottom_menu", read in onCreate).
     */
    protected boolean bGoneMenu = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bGoneMenu = getArguments().getBoolean("param_gone_bottom_menu", false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isRunning = !hidden;
    }

    /**
     * Called when the host switches to another scene (clip); panels that show per-clip state
     * reload it.
     */
    public void switchScene() {
    }

    public View findViewById(@IdRes int id) {
        return $(id);
    }

    @Override
    protected void onToast(int resId) {
        SysAlertDialog.showAutoHideDialog(getContext(), 0, resId, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onToast(String text) {
        SysAlertDialog.showAutoHideDialog(getContext(), "", text, Toast.LENGTH_SHORT);
    }

    /**
     * Puts fragment into the container resId of this panel, optionally on the back stack; with
     * allowStateLoss the change also goes through after the state was saved.
     */
    protected void changeFragment(int resId, Fragment fragment, boolean addToBackStack, boolean allowStateLoss) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(resId, fragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        if (allowStateLoss) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }

    protected void removeFragment(Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Releases what the panel holds once its host no longer uses it; the panel stops running.
     */
    public void recycle() {
        isRunning = false;
    }

    /**
     * Vertical grid of spanCount columns for a list of the panel.
     */
    protected GridLayoutManager createGridLayoutManager(int spanCount) {
        return new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false);
    }

    /**
     * Linear list in orientation (RecyclerView.HORIZONTAL / VERTICAL) for a list of the panel.
     */
    protected LinearLayoutManager createLinearLayoutManager(int orientation) {
        return new LinearLayoutManager(getContext(), orientation, false);
    }

    /**
     * Scrolls recyclerView smoothly to position (positions before the first go to the first).
     */
    protected void scrollToPosition(int position, RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(Math.max(0, position));
        }
    }
}
