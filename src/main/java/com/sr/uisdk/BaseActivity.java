/*
 * Base class for the SDK's screens: it applies the app-chosen language to every subclass's context
 * and offers short helpers for toasts, view lookup and fragment swapping.
 */
package com.sr.uisdk;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sr.uisdk.api.ChangeLanguageHelper;

public abstract class BaseActivity extends FragmentActivity {

    public void onToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void onToast(int msgId) {
        Toast.makeText(this, getString(msgId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Generic lookup where the caller's target type decides the cast, so a wrong type fails with
     * ClassCastException at the assignment.
     */
    protected <T extends View> T $(int resId) {
        return findViewById(resId);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so resources and strings fetched later already come from the
        // localized context.
        String language = ChangeLanguageHelper.getAppLanguage(newBase);
        super.attachBaseContext(ChangeLanguageHelper.attachBaseContext(newBase, language));
    }

    protected void changeFragment(@IdRes int containerViewId, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(containerViewId, fragment);
        fragmentTransaction.commit();
    }

}
