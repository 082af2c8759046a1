/*
 * Base for editing screens. onCreate inflates the subclass's layout, binds its annotated views,
 * paints the status bar white and then hands off to initView. Subclasses also get helpers to show
 * a brief message, format a millisecond time, swap a fragment into a container and hide the soft
 * keyboard. A click on the back container is turned into a back press.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.prirelio.sjcam.zone.R;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import org.prirelio.sjcam.zone.utils.StatusBarUtil2;

public abstract class EditBaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the binding that onCreate creates for this activity.
     */
    private Unbinder bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Binding must come after setContentView because the lookups need the inflated layout.
        // initView runs last so that subclasses see their bound fields already set.
        bind = ButterKnife.bind(this);

        StatusBarUtil2.setStatusBarColor(this, getResources().getColor(R.color.white));

        initView();
    }

    /**
     * Layout resource that onCreate passes to setContentView, asked for once on each creation.
     */
    protected abstract int getContentViewId();

    protected abstract void initView();

    protected void setTitle(String title) {

    }

    protected void setRightClickCallBack(View.OnClickListener callBack) {
    }

    protected void setLeftClickCallBack(View.OnClickListener callBack) {
    }

    protected void setRightText(String text) {
    }

    //消息提示
    protected void onToast(int id) {
        // Resolves the string resource, then shows it through the String overload.
        onToast(getString(id));
    }

    protected void onToast(String message) {
        SysAlertDialog.showAutoHideDialog(this, null, message, 0);
    }

    /**
     * Treats time as milliseconds, so the int parameter caps it at 2,147,483,647 ms, about 24.8
     * days.
     */
    public String getTime(int time) {
        return DateTimeUtils.stringForMillisecondTime(time, true, true);
    }

    /**
     * position is the id of a container view, not an index. replace removes any fragments already
     * in that container. The change is committed with state loss allowed, so calling this after
     * onSaveInstanceState does not throw, but the change can be lost if the activity is recreated.
     */
    protected void changeFragment(int position, Fragment fragment) {
        //碎片管理
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        beginTransaction.replace(position, fragment);
        //提交修改
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back container is handled here. Subclasses that override onClick for their
        // other views can call super to keep back handling.
        if (v.getId() == R.id.ll_back_container) {
            onBackPressed();
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        // peekDecorView returns null when the window's decor has not been created yet, and in that
        // case there is no keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
