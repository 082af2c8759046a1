/*
 * Shows a settings list for the camera mode passed in the Intent extra "app_cur_mode" (-1 when
 * absent). Loading is delegated to ICatchSettingPresenter, which calls back through the
 * ICatchSettingView methods to set the list adapter, toggle the loading dialog and show toast
 * messages. An EventBus event with modelTagId 33 closes the screen.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import java.util.Timer;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.ICatchSettingAdapter;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.presenter.ICatchSettingPresenter;
import org.prirelio.sjcam.zone.ui.IView.ICatchSettingView;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.LoadingUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.view.LoadingDialog;
import org.prirelio.sjcam.zone.view.TitleBar;

/**
 * 参数设置界面
 */

public class ICatchSettingActivity extends AppCompatActivity implements ICatchSettingView {
    TitleBar mTitleBar;
    RecyclerView recyclerView;
    private ICatchSettingPresenter mPresenter;
    private LoadingDialog loadingDialog;
    /**
     * Cancelled in onResume and onDestroy whenever it holds a timer.
     */
    private Timer finishTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bars are styled before setContentView; fitsSystemWindows keeps the content clear of the
        // status and navigation bars.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_main)
                .navigationBarColor(R.color.color_main)
                .init();
        setContentView(R.layout.activity_icatch_setting);
        mTitleBar = findViewById(R.id.titlebar);
        recyclerView = findViewById(R.id.recyclerView);
        EventBusUtils.register(this);
        mTitleBar.addBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created once here and reused by every showLoading and hideLoading call.
        loadingDialog = LoadingUtils.createLoadingDialog(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        int mode = getIntent().getIntExtra("app_cur_mode", -1);
        mPresenter = new ICatchSettingPresenter(this, mode, this);
        // The list reaches the screen when the presenter calls setSettingMenuListAdapter with an
        // adapter it built.
        mPresenter.loadSettingMenuList();
    }

    @Subscribe
    public void event(EventModel model) {
        if(model.modelTagId == 33){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //取消定时器
        if (finishTimer != null) {
            finishTimer.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (finishTimer != null) {
            finishTimer.cancel();
        }
    }


    @Override
    public void setSettingMenuListAdapter(final ICatchSettingAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showLoading() {
        LoadingUtils.showDialog(loadingDialog);
    }

    @Override
    public void hideLoading() {
        LoadingUtils.closeDialog(loadingDialog);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShort(this, message);
    }
}
