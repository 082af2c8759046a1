/*
 * Abstract base activity that builds each screen from a shared layout: layout_base supplies a back
 * button, a title and a title bar, and the subclass layout from getLayoutId is inflated into its
 * content frame. onCreate runs a fixed sequence: find the shared views, set up the status bar, add
 * the content, colour the title bar, then call the subclass init. Because init comes last, it can
 * find views of both layouts. Overridable flags choose the title bar colours, the status bar icon
 * mode, whether back is allowed and whether the activity joins the event bus.
 */
package org.prirelio.sjcam.zone.ui.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.utils.BarUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;

/**
 * 封装Activity的OnCreat方法,目的是将每个页面的OnCreat中的重复代码都提出去
 */
public abstract class BaseActivityV2 extends AppCompatActivity {

    /**
     * content布局
     */
    private FrameLayout layout_content;

    private AppCompatTextView tv_title;

    private AppCompatImageView ivBack;
    protected ConstraintLayout mLayoutBack;
    protected Context mContext;

    /**获取布局*/
    protected abstract int getLayoutId();
    /**获取标题*/
    protected abstract String getTitleText();

    /**
     * Called at the end of onCreate, after the content layout has been added and the title bar
     * styled.
     */
    protected abstract void init();

    public boolean registerEventbus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy reads registerEventbus again to unregister, so its value must stay the same
        // for the whole life of the activity.
        if (registerEventbus())
            EventBusUtils.register(this);
        setContentView(R.layout.layout_base);

        mContext = this;

        initView();//在初始化之前需要添加标题栏等信息。
        initStatusBar();//初始化StatusBar
        initContent();//初始化content
        setTitleView(isWhiteTitleUi());
        init();
        ivBack.setOnClickListener(view -> {
            finishActivity();
        });


    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        layout_content = findViewById(R.id.layout_content);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getTitleText());
        mLayoutBack = findViewById(R.id.layout_back);
    }

    public boolean isWhiteTitleUi() {
        return true;
    }

    /***
     * 设置标题栏
     */
    public void setTitleView(boolean isWhiteTitle) {
        // White mode uses black text, the dark back icon and a white bar; the other mode reverses
        // them. The title is set again so a changed getTitleText shows up.
        if (isWhiteTitle) {
            tv_title.setTextColor(getColor(R.color.black));
            ivBack.setImageResource(R.mipmap.cam_ic_back_new);
            mLayoutBack.setBackgroundColor(getColor(R.color.white));
        } else {
            tv_title.setTextColor(getColor(R.color.white));
            ivBack.setImageResource(R.mipmap.ic_new_back_white);
            mLayoutBack.setBackgroundColor(getColor(R.color.black));
        }
        tv_title.setText(getTitleText());
    }

    private void initContent() {
        // Inflated with no parent, so the root's own layout params are ignored and the FrameLayout
        // applies its defaults when the view is added.
        View viewContent = LayoutInflater.from(this).inflate(getLayoutId(), null, false);
        layout_content.addView(viewContent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (registerEventbus())
            EventBusUtils.unregister(this);
    }

    /**初始化沉浸式*/
    private void initStatusBar() {
        // The layout draws under a transparent status bar, so the back button gets a top margin
        // equal to the status bar height to keep it below the bar.
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, isLightMode());
        //对齐沉浸式布局
        BarUtils.addMarginTopEqualStatusBarHeight(ivBack);
    }
    public boolean isLightMode(){
        return true;
    }
    public void finishActivity() {
        // When canShowBack returns false, a click on the back button is ignored.
        if (!canShowBack()) {
            return;
        }
        onBackPressed();//返回
    }

    /***
     * 是否显示返回按钮
     */
    public boolean canShowBack() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void customEvent(EventModel event) {

    }

}
