/*
 * Runs the live control screen for a camera reached through AllwinnerCamera: it shows the video
 * stream, the battery level, the resolution and the record time, and it sends shutter, mode,
 * resolution and shutdown requests to the camera. The camera reports back through the listener
 * callbacks, which update the widgets and switch the controls on or off. During setup the
 * listeners and the video helper are registered before the state is synced, and the stream starts
 * one second later. The mCamera field is shared by every handler and is null on x86 or after
 * onDestroy, so most handlers check it first.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.meltelin.un.tool.video.UNVideoViewHelper;

import java.util.List;
import java.util.Objects;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.activity.JFCameraSettingActivity;
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback;
import org.prirelio.sjcam.zone.camera.allwinner.AllwinnerCamera;
import org.prirelio.sjcam.zone.camera.allwinner.CamBatteryWidget;
import org.prirelio.sjcam.zone.camera.allwinner.CamShutterWidget;
import org.prirelio.sjcam.zone.camera.allwinner.CountDownCallback;
import org.prirelio.sjcam.zone.camera.allwinner.OnCameraListener;
import org.prirelio.sjcam.zone.camera.allwinner.RatioFrameLayout;
import org.prirelio.sjcam.zone.camera.allwinner.SimpleTabLinearLayout;
import org.prirelio.sjcam.zone.constant.CameraConnectConstants;
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.entity.RefreshMediaEvent;
import org.prirelio.sjcam.zone.ui.activity.cameraMedia.CameraMediaLibActivity;
import org.prirelio.sjcam.zone.ui.fragment.home.LocalMediaFragment;
import org.prirelio.sjcam.zone.utils.ConfUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.xutils.common.util.DensityUtil;

/**
 * 介绍:ALL公版sdk 相机控制页
 */
public class AllwCamControlActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener, OnCameraListener,
    SimpleTabLinearLayout.TabSelectListener, UNVideoViewHelper.UNVideoViewListener, CountDownCallback,
    SCBatteryStateCallback, View.OnClickListener {
    /**
     * Camera handle taken from AllwinnerCamera.getAllWinCamera(). It stays null on x86, where
     * onCreate returns early, and it is set back to null in onDestroy.
     */
    private AllwinnerCamera mCamera;
    Toolbar mToolbar;
    RatioFrameLayout mPlayerView;
    ProgressBar mLoading;
    LinearLayout mPreviewArea;
    TextView mTvResulotion;
    CamBatteryWidget mIvBattery;
    ImageView mIvShutdown, mIvResulotionMenu, mIvMedialib;
    ImageView mIvTabCapture;
    ImageView mIvTabRecorde;
    TextView mTvCountDown;
    /**
     * Settings menu item, stored by onPrepareOptionsMenu. It can still be null when
     * allControlWidgetEnable first runs.
     */
    private MenuItem mCamSettings;
    CamShutterWidget mShutter;
    SimpleTabLinearLayout mCamModeTab;
    TextView mTvRecordtime;
    View mControlArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes full screen before the layout is inflated, so the preview gets the whole window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_allw_control);
        mToolbar = findViewById(R.id.toolbar);
        mPlayerView = findViewById(R.id.ss_video);
        mLoading = findViewById(R.id.pb_loading);
        mPreviewArea = findViewById(R.id.ll_preview_area);
        mTvResulotion = findViewById(R.id.tv_size);
        mIvBattery = findViewById(R.id.iv_battery);
        mIvShutdown = findViewById(R.id.iv_shutdown);
        mIvResulotionMenu = findViewById(R.id.iv_resulotion_menu);
        mShutter = findViewById(R.id.iv_take);
        mIvMedialib = findViewById(R.id.iv_medialib);
        mCamModeTab = findViewById(R.id.jftab);
        mTvRecordtime = findViewById(R.id.tv_recordtime);
        mControlArea = findViewById(R.id.rl_control);
        mIvTabRecorde = findViewById(R.id.iv_tab_recorde);
        mIvTabCapture = findViewById(R.id.iv_tab_capture);
        mTvCountDown = findViewById(R.id.tv_countdown);

        // Click listeners are attached before the x86 check, so the buttons stay wired even when
        // no camera is bound. onClick then lets only the media library button through.
        mIvShutdown.setOnClickListener(this);
        mIvResulotionMenu.setOnClickListener(this);
        mShutter.setOnClickListener(this);
        mIvMedialib.setOnClickListener(this);
        //公版模拟器处理
        if (ConfUtils.isCpuX86()) {

            return;
        }
        // A null result means no camera is connected, so the screen closes at once.
        mCamera = AllwinnerCamera.getAllWinCamera();
        //相机处于断开状态，不必再进入当前页了
        if (mCamera == null) {
            finish();
            return;
        }
        setSupportActionBar(mToolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The listeners and the video helper are registered before initAll, because syncCamera and
        // the delayed stream start both read from mCamera.
        mCamera.setCameraListener(this);
        mCamera.addBatteryStateListener(this);
        mCamera.setCountdownCallback(this);
        UNVideoViewHelper helper = new UNVideoViewHelper(this, mPlayerView);
        mCamera.setVideoHelper(helper);
        helper.setVideoViewListener(this);
        initAll();
        firstStartVideoStream();
    }

    /**
     * Starts the stream one second after creation. It checks mCamera again, because onDestroy may
     * have cleared it during the delay.
     */
    private void firstStartVideoStream() {
        //延时启动，因为这个启动太快会导致有些控件的绑定失败
        mPlayerView.postDelayed(() -> {
            if (mCamera != null) {
                mCamera.startVideoStream();
            }
        }, 1000);
    }

    private void initAll() {
        mToolbar.setNavigationOnClickListener(v -> finish());
        mToolbar.setOnMenuItemClickListener(this);

        mCamModeTab.setTabSelectListener(this);

        syncCamera();
    }

    /**
     * Copies the camera's current state into the widgets. It runs once at creation and again when
     * onCameraEvent gets event 19.
     */
    private void syncCamera() {
        //录制时间初始化
        mTvRecordtime.setVisibility(mCamera.isRecording() ? View.VISIBLE : View.GONE);
        //相机模式初始化
        int cameraModel = mCamera.getCameraModel();
        selectCameraModel(cameraModel);
        //分辨率初始化
        mTvResulotion.setText(mCamera.getCurrentResolutionValue());
        //快门图标初始化
        int shutterIcon = cameraModel == 1 || cameraModel == 3 ? 2 : 1;
        mShutter.changeMode(shutterIcon);
        //相机录制中的状态初始化
        mShutter.status(mCamera.isRecording());
        // When the camera is already recording, every control except the shutter is locked. This
        // is posted so that it runs after the current layout pass.
        if (mCamera.isRecording()) {
            mShutter.post(() -> {
                allControlWidgetEnable(false);
                setViewEnable(mShutter, true);
            });
            mTvRecordtime.setVisibility(View.VISIBLE);
        }
        onCameraModeChange();
    }

    /**
     * Inverse of the mapping in onTabSelect: model 0 to tab 1, 3 to tab 2, 4 to tab 3, and
     * anything else to tab 0. The false argument is passed so that the selection is made without
     * the user's input; whether it fires onTabSelect depends on SimpleTabLinearLayout.
     */
    private void selectCameraModel(int cameraModel) {
        int tabIndex;
        switch (cameraModel) {
            case 0:
                tabIndex = 1;
                break;
            case 3:
                tabIndex = 2;
                break;
            case 4:
                tabIndex = 3;
                break;
            default:
                tabIndex = 0;
                break;
        }
        mCamModeTab.setSelectTab(tabIndex, false);
    }

    private void showLoading(boolean show) {
        mLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches the settings menu item, the mode tabs, the resolution button, the media button and
     * the shutter together. Callers that keep the shutter usable turn it back on right after this
     * call.
     */
    private void allControlWidgetEnable(boolean enable) {
        if (mCamSettings != null) {
            mCamSettings.setEnabled(enable);
        } else {
            // When the menu item is not stored yet, the update is posted to the view queue so it
            // runs after onPrepareOptionsMenu may have stored it.
            mCamModeTab.post(() -> mCamSettings.setEnabled(enable));
        }
        setViewEnable(mCamModeTab, enable);
        setViewEnable(mIvResulotionMenu, enable);
        setViewEnable(mIvMedialib, enable);
        setViewEnable(mShutter, enable);
    }

    private void setViewEnable(View view, boolean enable) {
        if (view == null) {
            return;
        }
        // A disabled view is also drawn at half opacity, so the locked state can be seen.
        view.setAlpha(enable ? 1f : 0.5f);
        view.setEnabled(enable);
    }

    /**
     * Builds a single-choice dialog from the camera's resolution list, with the current index
     * checked. A null list shows nothing.
     */
    private void showResulotionMenu() {
        List<JFCameraSettingItem.Items> menus = mCamera.getResolution();
        if (menus == null) {
            return;
        }
        String[] resulotions = new String[menus.size()];
        for (int i = 0; i < menus.size(); i++) {
            resulotions[i] = menus.get(i).value;
        }
        int checkIndex = mCamera.getCurrentResolutionIndex();
        new AlertDialog.Builder(this).setSingleChoiceItems(resulotions, checkIndex,
            (dialog, which) -> {
                // The index chosen is sent as is. The label is not updated here; it changes only
                // when the camera calls onCameraResolutionChange.
                mCamera.changeResolution(which, null);
                dialog.dismiss();
            }).show();
    }

    private void onOpenCamSettingsClick() {
        startActivity(new Intent(this, JFCameraSettingActivity.class));
    }

    @Override
    public void onClick(View v) {
        // With no camera bound, only the media library button can act.
        if (mCamera == null && v.getId() != R.id.iv_medialib) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_shutdown:
                new AlertDialog.Builder(this).setMessage(R.string.shutdown_camera_tip).setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.sure, (dialog, which) -> {
                        mCamera.shutdown();
                        finish();
                    }).show();
                break;
            case R.id.iv_resulotion_menu:
                showResulotionMenu();
                break;
            case R.id.iv_take:
                // Asks for the opposite of the shutter's current state: start when idle, stop when
                // running. The widget changes only when onCameraEvent reports back.
                boolean target = !mShutter.isStart();
                mCamera.take(target, null);
                break;
            case R.id.iv_medialib:
                startActivity(new Intent(this, CameraMediaLibActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //解决播放器和布局不对应的问题
        if (mPlayerView != null) {
            // An orientation value of 1 is Configuration.ORIENTATION_PORTRAIT. Portrait passes 0
            // to setRelative, and landscape passes -1.
            mPlayerView.setRelative(newConfig.orientation == 1 ? 0 : -1);
        }
        ViewGroup.LayoutParams lp = mControlArea.getLayoutParams();
        // In portrait the control area is 250dp tall, and the preview is padded by 56dp on top and
        // 250dp at the bottom to clear the toolbar and the controls. In landscape the control area
        // is 150dp and the padding is 0.
        lp.height = newConfig.orientation == 1 ? DensityUtil.dip2px(250) : DensityUtil.dip2px(150);
        mControlArea.setLayoutParams(lp);
        int topSpace = newConfig.orientation == 1 ? DensityUtil.dip2px(56) : 0;
        int bottomSpace = newConfig.orientation == 1 ? DensityUtil.dip2px(250) : 0;
        mPreviewArea
            .setPadding(mPreviewArea.getPaddingLeft(), topSpace, mPreviewArea.getPaddingRight(), bottomSpace);

        // In portrait the record time sits at the right with a 50dp top and 40dp right margin. In
        // landscape it is centred with an 8dp top margin. The rule not in use is cleared with 0.
        RelativeLayout.LayoutParams plp = (RelativeLayout.LayoutParams) mTvRecordtime.getLayoutParams();
        plp.topMargin = DensityUtil.dip2px(newConfig.orientation == 1 ? 50 : 8);
        plp.rightMargin = DensityUtil.dip2px(newConfig.orientation == 1 ? 40 : 0);
        mTvRecordtime.setLayoutParams(plp);
        plp.addRule(newConfig.orientation == 1 ? RelativeLayout.ALIGN_PARENT_RIGHT :
            RelativeLayout.CENTER_HORIZONTAL);
        plp.addRule(newConfig.orientation == 1 ? RelativeLayout.CENTER_HORIZONTAL :
            RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        // Controls hidden by a landscape tap are shown again in portrait, and the toolbar's
        // visibility always follows the control area.
        if (newConfig.orientation == 1 && mControlArea.getVisibility() == View.GONE) {
            mControlArea.setVisibility(View.VISIBLE);
        }
        mToolbar.setVisibility(mControlArea.getVisibility());
        LogUtils.d("debug:" + mPlayerView.getWidth() + "|" + mPreviewArea.getWidth());
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_cam_settings) {
            onOpenCamSettingsClick();
        }
        // Returning false does not mark the click as consumed.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cam_setting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Stores the menu item so allControlWidgetEnable can enable or disable it later.
        mCamSettings = menu.findItem(R.id.menu_cam_settings);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCameraBatteryChange(int power) {
        mIvBattery.setBatteryLevel(power);
    }

    @Override
    public void onCameraResolutionChange() {
        refreshResulotionDefaultValue();
    }

    /**
     * Reads the current resolution label back from the camera and shows it, skipping the update
     * when the camera has been released.
     */
    private void refreshResulotionDefaultValue() {
        if (mCamera != null) {
            String defaultValue = mCamera.getCurrentResolutionValue();
            LogUtils.d("分辨率被改变：" + defaultValue);
            mTvResulotion.setText(defaultValue);
        }
    }

    /**
     * Updates the capture and record tab icons from the camera's sub-modes. Capture modes 5, 6 and
     * 7 and record modes 3 and 4 have their own icons, and any other value uses the normal icon.
     */
    @Override
    public void onCameraModeChange() {
        if (mCamera == null) {
            return;
        }
        int capModel = mCamera.getCaptureMode();
        int recModel = mCamera.getRecordeMode();
        //当前拍照的模式，是时间拍摄还是低照度拍摄或者普通拍摄
        int capIcon;
        switch (capModel) {
            case 5:
                capIcon = R.drawable.selector_a_time_capture;
                break;
            case 6:
                capIcon = R.drawable.selector_a_auto_capture;
                break;
            case 7:
                capIcon = R.drawable.selector_a_notton_recorde;
                break;
            default:
                capIcon = R.drawable.selector_a_normal_capture;
                break;
        }
        //当前录制的模式，是由于夜景录制还是普通录制，还是循环录制
        int recIcon;
        switch (recModel) {
            case 3:
                recIcon = R.drawable.selector_a_loop_recorde;
                break;
            case 4:
                recIcon = R.drawable.selector_a_auto_recorde;
                break;
            default:
                recIcon = R.drawable.selector_a_normal_recorde;
                break;
        }
        mIvTabCapture.setImageResource(capIcon);
        mIvTabRecorde.setImageResource(recIcon);
    }

    @Override
    public void onCameraLostConnection() {
        ToastUtils.showShort(this, R.string.check_wifi);
        finish();
    }

    @Override
    public void onCameraRecordTime(String time) {
        mTvRecordtime.setText(time);
    }

    /**
     * Some cases fall through on purpose. Events 1 and 5 show the record time and then run event
     * 7's steps: start the shutter, lock the controls and re-enable only the shutter. Events 2, 6
     * and 8 hide and reset the record time and then run event 4's steps: stop the shutter and
     * unlock everything.
     */
    @Override
    public void onCameraEvent(int event, Bundle extras) {
        switch (event) {
            case 1:
            case 5:
                mTvRecordtime.setVisibility(View.VISIBLE);
            case 7:
                mShutter.start();
                allControlWidgetEnable(false);
                setViewEnable(mShutter, true);
                break;
            case 2:
            case 6:
            case 8:
                mTvRecordtime.setVisibility(View.GONE);
                mTvRecordtime.setText("00:00:00");
            case 4:
                mShutter.stop();
                allControlWidgetEnable(true);
                break;
            case 14:
                allControlWidgetEnable(false);
                break;
            case 15:
                allControlWidgetEnable(true);
                break;
            case 16:
                ToastUtils.showShort(this, R.string.tip_check_sdc);
                allControlWidgetEnable(true);
                break;
            case 17:
                // Events 17 and 9 stop and restart the video stream. Event 19 resyncs every
                // widget, and event 18 closes the screen.
                mCamera.stopVideoStream();
                break;
            case 9:
                mCamera.startVideoStream();
                LogUtils.d("刷新视频。。。");
                break;
            case 19:
                syncCamera();
                break;
            case 11:
                // Event 11 shows a toast and resets the shutter, the controls and the record time
                // in one step.
                ToastUtils.showShort(this, R.string.storage_runout);
                mShutter.stop();
                allControlWidgetEnable(true);
                mTvRecordtime.setVisibility(View.GONE);
                break;
            case 18:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the camera only when one is bound.
        if (mCamera != null) {
            mCamera.onResume();
        }
        UmengUtils.startStatistics(getClass());

        CameraConnectConstants.INSTANCE.setJumpCameraActivity(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            mCamera.onPause();
        }
        UmengUtils.endStatistics(getClass());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The refresh event is posted before teardown so that listeners for the local media list
        // can reload it.
        if (LocalMediaFragment.Companion.isDownloadFile()) {
            EventBusUtils.post(new RefreshMediaEvent());
        }
        super.onDestroy();
        // The camera is released and the field cleared, so the delayed stream start and later
        // callbacks do nothing.
        if (mCamera != null) {
            mCamera.onRelease();
        }
        mCamera = null;
    }

    @Override
    public void onTabSelect(View v, int index) {
        // All controls are locked before the request is sent.
        allControlWidgetEnable(false);
        // Tab-to-model mapping: tab 1 goes to model 0, tab 2 to model 3, tab 3 to model 4, and tab 0
        // or any other index to model 1. Controls stay disabled until the camera reports back
        // through onCameraEvent.
        int cameraModel;
        switch (index) {
            case 1:
                cameraModel = 0;
                break;
            case 2:
                cameraModel = 3;
                break;
            case 3:
                cameraModel = 4;
                break;
            default:
                cameraModel = 1;
                break;
        }
        // Tabs 0 and 2, which map to models 1 and 3, use shutter icon 2. For example, tab 2 sends
        // model 3 and icon 2.
        int icon = index == 0 || index == 2 ? 2 : 1;
        mShutter.changeMode(icon);
        mCamera.changeCameraModel(cameraModel, null);
    }

    /**
     * Position of the last ACTION_DOWN, used to tell a tap from a drag.
     */
    private float mDowX, mDowY;

    /**
     * Every event is still passed to super. This method only watches for a tap to toggle the
     * overlay.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The tap zone is the band between the toolbar's bottom edge and the control area's top
        // edge.
        int bottomPos = mToolbar.getTop() + mToolbar.getHeight();
        int upPos = mControlArea.getTop();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDowX = ev.getX();
                mDowY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Counts as a tap only if the finger moved at most 5 pixels on each axis in
                // landscape. For example, a down at (100,300) and an up at (103,304) qualifies,
                // but an up at (100,306) does not.
                if (Math.abs(mDowX - ev.getX()) <= 5f && Math.abs(mDowY - ev.getY()) <= 5f &&
                    getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (ev.getAction() == MotionEvent.ACTION_UP && (ev.getY() > bottomPos && ev.getY() < upPos)) {
                        // Toggles the toolbar first, then gives the control area the same
                        // visibility so the two always match.
                        mToolbar.setVisibility(mToolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        mControlArea.setVisibility(mToolbar.getVisibility());
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * The visibility change is posted to the progress bar's queue, so these video callbacks can
     * call it from any thread.
     */
    private void showVideoLoading(final boolean loading) {
        if (mLoading != null) {
            mLoading.post(() -> mLoading.setVisibility(loading ? View.VISIBLE : View.GONE));
        }
    }

    @Override
    public void videoViewShotCutEnd() {
    }

    @Override
    public void videoViewEnd() {
        // When the video view stops, the spinner is shown; videoViewShow hides it again.
        showVideoLoading(true);
    }

    @Override
    public void videoViewShowing() {

    }

    @Override
    public void videoViewShow() {
        showVideoLoading(false);
    }

    @Override
    public void onStartCountdwon() {
        mTvCountDown.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopCountdown() {
        mTvCountDown.setVisibility(View.GONE);
    }

    @Override
    public void onCountDown(int countNum) {
        // Shows the countdown number as plain text.
        mTvCountDown.setText(countNum + "");
    }

    /**
     * Battery states 0 to 4 map to images one to five. Any other state loads battery_animation and
     * loops it without end.
     */
    @Override
    public void batteryStateCallback(int state) {
        if (state == 4) {
            mIvBattery.setImageResource(R.mipmap.battery_five);
        } else if (state == 3) {
            mIvBattery.setImageResource(R.mipmap.battery_four);
        } else if (state == 2) {
            mIvBattery.setImageResource(R.mipmap.battery_three);
        } else if (state == 1) {
            mIvBattery.setImageResource(R.mipmap.battery_two);
        } else if (state == 0) {
            mIvBattery.setImageResource(R.mipmap.battery_one);
        } else {
            mIvBattery.setImageResource(R.drawable.battery_animation);
            AnimationDrawable mAnimationDrawable = (AnimationDrawable) mIvBattery.getDrawable();
            mAnimationDrawable.setOneShot(false);
            mAnimationDrawable.start();
        }
    }
}
