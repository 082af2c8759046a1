package com.dalrivio.publik;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.SysAlertDialog;

/**
 * Base of the editor SDK screens: view lookup, short messages, panel switching and the click
 * handler of the layouts' buttons (android:onClick="clickView").
 */
public abstract class BaseActivity extends FragmentActivity {

    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    /**
     * Title of the screen as shown in its title bar.
     */
    protected String mStrActivityPageName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(@IdRes int id) {
        return (T) findViewById(id);
    }

    /**
     * 显示（VISIBLE）或隐藏（GONE）该 id 的控件；找不到时不做什么
     */
    protected void setViewVisibility(@IdRes int id, boolean visible) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void onToast(int resId) {
        SysAlertDialog.showAutoHideDialog(this, 0, resId, Toast.LENGTH_SHORT);
    }

    public void onToast(String text) {
        SysAlertDialog.showAutoHideDialog(this, "", text, Toast.LENGTH_SHORT);
    }

    /**
     * Player time label of a position in milliseconds ("mm:ss.t").
     */
    protected String getTime(int msec) {
        return DateTimeUtils.stringForMillisecondTime(msec, false, true);
    }

    /**
     * Shows fragment in the container, replacing the one there.
     */
    protected void changeFragment(@IdRes int containerId, Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(containerId, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Takes fragment off the screen (nothing when it is not shown).
     */
    protected void removeFragment(Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Click of a layout button; the title bar's back button leaves the screen. Screens handle
     * their own buttons on top of this.
     */
    public void clickView(View v) {
        if (v.getId() == R.id.btnLeft) {
            onBackPressed();
        }
    }
}
