package com.pelvovik.base;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.pelvovik.api.SdkEntry;

/**
 * Base of the editor's media pickers: the root view the subclass inflates (mRoot), the host
 * context, view look-ups in the root, and the tablet / orientation checks that choose the
 * pickers' layouts.
 */
public class BaseV4Fragment extends Fragment {

    protected String TAG = getClass().getSimpleName();
    protected View mRoot;
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * The view with this id in mRoot; valid once mRoot is set (onCreateView).
     */
    public <T extends View> T $(@IdRes int id) {
        return mRoot.findViewById(id);
    }

    public View findViewById(@IdRes int id) {
        return mRoot == null ? null : mRoot.findViewById(id);
    }

    /**
     * Whether the tablet layouts are used.
     */
    protected boolean isPad(Context context) {
        return SdkEntry.getSdkService().getUIConfig().isPad();
    }

    /**
     * Whether the screen is in portrait orientation.
     */
    protected boolean getPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
