package com.dalrivio.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalrivio.permission.PermissionHandler;

/**
 * Base of the SDK's screens: view lookup, short messages and the runtime-permission request,
 * whose outcome arrives in onPermissionsSuccess / onPermissionsCancel.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    /**
     * Title of the screen.
     */
    protected String mStrActivityPageName;
    /**
     * Asks for permissions (mPermissionHandler.checkPermission(list)); registered in onCreate.
     */
    protected PermissionHandler mPermissionHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mPermissionHandler = new PermissionHandler(this, this, new PermissionHandler.Callback() {
            @Override
            public void onSuccess() {
                onPermissionsSuccess();
            }

            @Override
            public void onCancel() {
                onPermissionsCancel();
            }
        });
    }

    /**
     * Every requested permission was granted.
     */
    protected void onPermissionsSuccess() {
    }

    /**
     * A requested permission was refused: the screen cannot work and closes.
     */
    protected void onPermissionsCancel() {
        finish();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(@IdRes int id) {
        return (T) findViewById(id);
    }

    public void onToast(int resId) {
        onToast(getString(resId));
    }

    public void onToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Click of a layout button (android:onClick="clickView"); the title bar's back button leaves
     * the screen. Screens handle their own buttons on top of this.
     */
    public void clickView(View v) {
        if (v.getId() == com.dalrivio.common.R.id.btnLeft) {
            onBackPressed();
        }
    }
}
