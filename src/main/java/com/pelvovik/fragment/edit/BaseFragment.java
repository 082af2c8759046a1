/*
 * Base for the edit-menu fragments. It holds the inflated root view, the activity context and a
 * running flag that follows create, destroy and hide. When attached to a VideoHandlerListener host
 * whose container is null, it removes itself, unless mHideFragment is false. Subclasses use it to
 * find views through $ on mRoot, change visibility with an optional animation, show toasts, swap
 * fragments and set the root's height for menu-top mode. onBackPressed returns 0 unless a subclass
 * overrides it.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.AnimRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.utils.SysAlertDialog;

public class BaseFragment extends Fragment {
    /**
     * Simple name of the concrete subclass.
     */
    protected String TAG = getClass().getSimpleName();
    protected View mRoot;
    protected Context mContext;

    /**
     * True from onCreate until onDestroy, and false while the fragment is hidden.
     */
    protected boolean isRunning = false;

    /**
     * When false, onAttach skips the container check and never removes the fragment.
     */
    protected boolean mHideFragment = true;

    protected boolean mIsRestoreSelection = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Removal happens only for a VideoHandlerListener host whose getContainer returns null.
        if (context instanceof VideoHandlerListener && mHideFragment) {
            if (((VideoHandlerListener) context).getContainer() == null)
                hideFragment();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        isRunning = true;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    public final void fixMenuTopLayout() {
        // Does nothing outside menu-top mode; in that mode it uses the edit_menu_height_top
        // dimension.
        if (SdkEntry.getSdkService().getUIConfig().isMenuTopMode()) {
            fixMenuTopLayout(mRoot, getResources().getDimensionPixelSize(R.dimen.edit_menu_height_top));
        }
    }

    public final void fixMenuTopLayout(int height) {
        fixMenuTopLayout(mRoot, height);
    }

    public final void fixMenuTopLayout(View root, int height) {
        // A null root is ignored. The height is written into the root's existing layout params, so
        // the root must already have them.
        if (root == null) return;
        if (SdkEntry.getSdkService().getUIConfig().isMenuTopMode()) {
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            layoutParams.height = height;
            root.setLayoutParams(layoutParams);
        }
    }

    public int getAllHeight() {

        // Sum of the edit_menu_height_top and dp_40 dimensions.
        int toolHeight = getResources().getDimensionPixelSize(R.dimen.edit_menu_height_top);
        int menuHeight = getResources().getDimensionPixelSize(com.dalrivio.common.R.dimen.dp_40);
        return toolHeight + menuHeight;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isRunning = !hidden;
    }

    public void switchScene() {

    }

    @Deprecated
    public View findViewById(@IdRes int id) {
        return $(id);
    }

    public <T extends View> T $(@IdRes int id) {
        // Searches mRoot only, so it works only after a subclass's onCreateView has set mRoot.
        return mRoot.findViewById(id);
    }

    public void setViewVisibility(@IdRes int id, boolean visible) {
        setViewVisibility(id, visible ? View.VISIBLE : View.GONE, 0);
    }


    protected void setViewVisibility(@IdRes int id, int visibility, @AnimRes int animRes) {
        View view = $(id);
        if (view == null) {
            return;
        }

        // Any running animation is cleared; a new one is loaded only when animRes is positive and
        // the visibility actually changes, so setting the same value twice does not replay it.
        view.clearAnimation();

        if (animRes > 0 && view.getVisibility() != visibility) {
            view.setAnimation(AnimationUtils.loadAnimation(getContext(),
                    animRes));
        }
        view.setVisibility(visibility);
    }

    protected void onToast(int resId) {
        SysAlertDialog.showAutoHideDialog(getContext(), 0, resId, Toast.LENGTH_SHORT);
    }

    protected void onToast(String text) {
        SysAlertDialog.showAutoHideDialog(getContext(), "", text, Toast.LENGTH_SHORT);
    }

    protected void onToastNew(String text) {
        SysAlertDialog.showAutoHideDialogNew(getContext(), "", text, Toast.LENGTH_SHORT);
    }

    protected void onToastMsg(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    private void hideFragment() {
        if (getActivity() != null) {
            FragmentManager fm = getFragmentManagerImp();
            if (fm != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(this);
                // commitAllowingStateLoss lets the removal go through even after the host has
                // saved its state.
                ft.commitAllowingStateLoss();
            }
        }
    }

    protected void changeFragment(int resId, Fragment fragment) {
        FragmentManager fm = getFragmentManagerImp();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(resId, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public FragmentManager getFragmentManagerImp() {
        FragmentManager fm = getParentFragmentManager();
        // Falls back to the activity's support fragment manager when the parent manager is null.
        if (fm == null) {
            fm = requireActivity().getSupportFragmentManager();
        }
        return fm;
    }

    /**
     * Default result for the host; subclasses override this to finish their work before leaving.
     */
    public int onBackPressed() {
        return 0;
    }
}
