/*
 * Runs the live-control screen for a HisCamera. It starts the message and keep-alive services,
 * gets the shared HisCamera, plays the camera's RTSP stream in a VLC player and shows a mode
 * picker, then keeps the buttons, battery icon, resolution label and quick-parameter label in step
 * with the camera. Between onResume and onPause the activity is registered as the camera's player,
 * view, event, record-time and countdown listener, so camera events reach the UI only in that
 * window. Events go through onHiEvent, which locks or unlocks the controls, drives the recording
 * indicator and resyncs state after a work mode switch. Two popup lists share one
 * ItemSettingAdapter and return picks through onActionClick, which writes the chosen option back
 * to the camera.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.ItemSettingAdapter;
import org.prirelio.sjcam.zone.camera.ISCRecodeTime;
import org.prirelio.sjcam.zone.camera.ISCameraCallBack;
import org.prirelio.sjcam.zone.camera.SCUtils;
import org.prirelio.sjcam.zone.camera.hicam.CountDownTimerListener;
import org.prirelio.sjcam.zone.camera.hicam.HiEventListener;
import org.prirelio.sjcam.zone.camera.hicam.HisCamera;
import org.prirelio.sjcam.zone.camera.hicam.HisModePickerAdapter;
import org.prirelio.sjcam.zone.camera.hicam.HisSettingModel;
import org.prirelio.sjcam.zone.camera.hicam.KeepAliveService;
import org.prirelio.sjcam.zone.camera.hicam.MessageService;
import org.prirelio.sjcam.zone.camera.hicam.WifiStateListener;
import org.prirelio.sjcam.zone.constant.CameraConnectConstants;
import org.prirelio.sjcam.zone.entity.MFEvent;
import org.prirelio.sjcam.zone.mediaplayer.VlcPlayer;
import org.prirelio.sjcam.zone.model.CamItemBean;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.HisCamSettingActivity;
import org.prirelio.sjcam.zone.ui.activity.cameraMedia.HisMediaLibActivity;
import org.prirelio.sjcam.zone.ui.widget.dialog.InMediaLibDialog;
import org.prirelio.sjcam.zone.ui.widget.discretescrollview.DSVOrientation;
import org.prirelio.sjcam.zone.ui.widget.discretescrollview.DiscreteScrollView;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.xutils.common.util.DensityUtil;

/**
 * Implements the picker, camera, timer, dialog and click callbacks itself, so every callback from
 * the camera lands on this one instance. One onClick switch serves every view registered in
 * onCreate.
 */
public class HiCameraControlActivity extends AppCompatActivity
        implements DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>,
        DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>,
        HisCamera.PlayerControl, HiEventListener, ISCRecodeTime, CountDownTimerListener,
        IActionClickCallBack, HisCamera.ViewControl, InMediaLibDialog.OnOutMediaClickListener, View.OnClickListener {

    /**
     * Live stream player. The camera starts it through onPlayerStart and stops it through
     * onPlayerStop, and its state callbacks show or hide the loading spinner.
     */
    private VlcPlayer mPlayer;
    DiscreteScrollView mDiscreteScrollView;
    private HisModePickerAdapter mHisModePickerAdapter;
    /**
     * Shared camera handle from HisCamera.getHiCamera, used by nearly every method and released in
     * onDestroy.
     */
    private HisCamera mHisCamera;
    ProgressBar mLoading;
    ImageView mIvAvailable;
    ImageView mivUnavailable;
    ImageView mIvMedialib;
    ImageView mIvSetting;
    ImageView mIvRedPoint;
    TextView mTvRecordTime;
    TextView mTvCountDown;
    ImageView mIvBattery;
    ImageView mIvShutdown;
    TextView mTvResolution;
    TextView mTvParameter;

    ImageView backView2;
    /**
     * Resolution popup and its content view, built lazily on the first resolutionSettingClick and
     * reused on later openings.
     */
    private PopupWindow popWnd;
    private TextView mTvTitle;
    private View mPopupView;
    /**
     * One adapter serves both popups. Each opening replaces its rows and sets flag 1 for
     * resolution or 2 for the quick parameter before attaching it to that popup's list.
     */
    private ItemSettingAdapter itemAdapter;
    /**
     * Holds the list of whichever popup was opened last; both popup methods reassign it before
     * use.
     */
    private RecyclerView recycler;
    FrameLayout videoFrame;
    /**
     * Quick-parameter popup, built lazily like popWnd but shown from the bottom right with the
     * right-side animation.
     */
    private PopupWindow popWnd2;
    private View mPopupView2;
    private TextView mParams;

    View topView;
    /**
     * Created on the first charging state and stopped whenever another battery level is shown.
     */
    private AnimationDrawable mChargingAnimation;
    /**
     * Created on the first switch to the Filelist mode and reused after that.
     */
    private InMediaLibDialog inMediaLibDialog;

    /**
     * Blink animation for the recording dot, built once and restarted on each recording start.
     */
    private AlphaAnimation mRedPointAnimation;
    /**
     * Original layout params of the views that move in landscape. initParams saves them so
     * portrait can put those views back.
     */
    private ConstraintLayout.LayoutParams videoFrameParams;
    private ConstraintLayout.LayoutParams mTvResolutionParams;
    private ConstraintLayout.LayoutParams mTvParameterParams;
    private ConstraintLayout.LayoutParams mIvBatteryParams;
    private ConstraintLayout.LayoutParams mIvShutdownParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hi_camera_control);

        mDiscreteScrollView = findViewById(R.id.model_picker);
        mLoading = findViewById(R.id.pb_loading);
        mIvAvailable = findViewById(R.id.iv_available);
        mivUnavailable = findViewById(R.id.iv_unavailable);
        mIvMedialib = findViewById(R.id.iv_medialib);
        mIvSetting = findViewById(R.id.iv_setting);
        mIvRedPoint = findViewById(R.id.iv_red_point);
        mTvRecordTime = findViewById(R.id.tv_recordtime);
        mIvBattery = findViewById(R.id.iv_battery);
        mIvShutdown = findViewById(R.id.iv_shutdown);
        mTvCountDown = findViewById(R.id.tv_countdown);
        mTvResolution = findViewById(R.id.tv_resolution);
        mTvParameter = findViewById(R.id.tv_parameter);
        topView = findViewById(R.id.top_view);
        backView2 = findViewById(R.id.iv_back2);
        videoFrame = findViewById(R.id.video_layout);
        mivUnavailable.setOnClickListener(this);
        mIvAvailable.setOnClickListener(this);
        mIvShutdown.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        mIvMedialib.setOnClickListener(this);
        mTvResolution.setOnClickListener(this);
        mTvParameter.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        backView2.setOnClickListener(this);
        // Order matters here. initViews reads mHisCamera, which initCamera sets, and initParams
        // has to capture the params before any rotation replaces them.
        initCamera();
        initPlayer();
        initViews();
        initParams();
    }

    /**
     * Starts the two services that onDestroy stops again, then registers a Wi-Fi listener. Every
     * reported state change, whatever the connected flag, ends the screen through wifiBreak.
     */
    private void initCamera() {
        startService(new Intent(this, MessageService.class));
        startService(new Intent(this, KeepAliveService.class));
        mHisCamera = HisCamera.getHiCamera(this);
        mHisCamera.addWifiStatusListener(new WifiStateListener() {
            @Override
            public void onWifiStateChange(boolean connected) {
                wifiBreak();
            }
        });
    }

    private void initPlayer() {
        // The player is bound to the vlc_video view and the fixed stream address that playVideo
        // reuses.
        mPlayer = new VlcPlayer(this, R.id.vlc_video, "rtsp://192.168.0.1:554/livestream/12", 500);
        mPlayer.setIStateListener(new VlcPlayer.IStateListener() {

            @Override
            public void onPlaying() {
                // The first frame hides the spinner and a stop shows it again. The buffer and
                // error callbacks change nothing.
                showLoading(false);
            }

            @Override
            public void onBufferReady() {
            }

            @Override
            public void onPlayStop() {
                showLoading(true);
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Fills the mode picker from the camera's mode list with a 50 ms item transition and listens
     * for item and scroll changes.
     */
    private void initViews() {
        mHisModePickerAdapter = new HisModePickerAdapter(this, mHisCamera.getModeList());
        mDiscreteScrollView.setAdapter(mHisModePickerAdapter);
        mDiscreteScrollView.addOnItemChangedListener(this);
        mDiscreteScrollView.addScrollStateChangeListener(this);
        mDiscreteScrollView.setItemTransitionTimeMillis(50);
        // Posted so it runs after layout, when scrolling works. It locks the controls while the
        // camera is recording and scrolls to the current mode unless the adapter has no items.
        mDiscreteScrollView.post(new Runnable() {
            @Override
            public void run() {
                allControlViewEnable(!mHisCamera.isRecording());
                if (mHisModePickerAdapter == null || mHisModePickerAdapter.getItemCount() != 0) {
                    mDiscreteScrollView.scrollToPosition(mHisCamera.getCurrentModeIndex());
                }
            }
        });
    }

    /**
     * Must run once after setContentView. onConfigurationChanged reapplies these same objects in
     * portrait, so they have to hold the layout's portrait constraints.
     */
    private void initParams() {
        videoFrameParams = (ConstraintLayout.LayoutParams) videoFrame.getLayoutParams();
        mTvResolutionParams = (ConstraintLayout.LayoutParams) mTvResolution.getLayoutParams();
        mTvParameterParams = (ConstraintLayout.LayoutParams) mTvParameter.getLayoutParams();
        mIvBatteryParams = (ConstraintLayout.LayoutParams) mIvBattery.getLayoutParams();
        mIvShutdownParams = (ConstraintLayout.LayoutParams) mIvShutdown.getLayoutParams();
    }

    /**
     * Shows the spinner, warns the user to check Wi-Fi, posts an EventModel with code 33 on the
     * event bus and closes the activity.
     */
    protected void wifiBreak() {
        showLoading(true);
        ToastUtils.showLong(this, getString(R.string.check_wifi));
        EventBusUtils.post(new EventModel(null, 33));
        finish();
    }

    private void playVideo() {
        // Skipped once the activity is finishing, so a late start request from the camera does not
        // restart the stream on a closing screen.
        if (isFinishing()) return;
        mPlayer.playByUrl("rtsp://192.168.0.1:554/livestream/12");
    }

    /**
     * Handles rotation without recreating the activity. Portrait shows the top bar, hides the
     * second back button and restores the saved params; landscape does the reverse and builds new
     * constraints.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        topView.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        backView2.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            videoFrame.setLayoutParams(videoFrameParams);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mDiscreteScrollView.getLayoutParams();
            // The height follows the width here: a picker 1000 px wide gets a height of 280 px.
            params.dimensionRatio = "H,1:0.28";
            params.bottomToTop = R.id.line;
            params.topToBottom = R.id.space;
            // 0 is ConstraintLayout's parent id, so both horizontal sides are pinned to the
            // parent.
            params.leftToLeft = 0;
            params.rightToRight = 0;
            mTvResolution.setLayoutParams(mTvResolutionParams);
            mTvParameter.setLayoutParams(mTvParameterParams);
            mIvBattery.setLayoutParams(mIvBatteryParams);
            mIvShutdown.setLayoutParams(mIvShutdownParams);
        } else {//横屏
            // Fresh wrap-content params pinned to all four parent edges with no ratio, so the
            // video frame centres in the full landscape screen.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.dimensionRatio = "";
            params.leftToLeft = 0;
            params.rightToRight = 0;
            params.topToTop = 0;
            params.bottomToBottom = 0;
            videoFrame.setLayoutParams(params);

            ConstraintLayout.LayoutParams requestParams = (ConstraintLayout.LayoutParams) mDiscreteScrollView.getLayoutParams();
            // In landscape the width follows the height: a picker 600 px tall gets a width of 90
            // px. The value -1 clears the portrait top constraint.
            requestParams.dimensionRatio = "W,0.15:1";
            requestParams.bottomToTop = R.id.iv_available;
            requestParams.topToBottom = -1;
            mDiscreteScrollView.setLayoutParams(requestParams);

            ConstraintLayout.LayoutParams params1 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Puts the resolution label between the media library and shutter buttons, with both
            // of its vertical edges tied to the shutter button.
            params1.leftToRight = R.id.iv_medialib;
            params1.rightToLeft = R.id.iv_available;
            params1.bottomToTop = R.id.iv_available;
            params1.topToBottom = R.id.iv_available;
            mTvResolution.setLayoutParams(params1);

            ConstraintLayout.LayoutParams params2 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Puts the parameter label between the mode button and the settings button, aligned
            // vertically the same way.
            params2.leftToRight = R.id.iv_unavailable;
            params2.rightToLeft = R.id.iv_setting;
            params2.bottomToTop = R.id.iv_available;
            params2.topToBottom = R.id.iv_available;
            mTvParameter.setLayoutParams(params2);

            ConstraintLayout.LayoutParams params3 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Moves the battery icon to the top edge, left of the shutdown button and 10 dp down.
            // -1 drops its bottom and left constraints.
            params3.rightToLeft = R.id.iv_shutdown;
            params3.topToTop = 0;
            params3.bottomToBottom = -1;
            params3.leftToLeft = -1;
            params3.topMargin = DensityUtil.dip2px(10);
            mIvBattery.setLayoutParams(params3);

            ConstraintLayout.LayoutParams params4 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Pins the shutdown button to the top-right corner, 10 dp down.
            params4.topToTop = 0;
            params4.rightToRight = 0;
            params4.bottomToBottom = -1;
            params4.leftToLeft = -1;
            params4.topMargin = DensityUtil.dip2px(10);
            mIvShutdown.setLayoutParams(params4);
        }
    }

    private void getResolution() {
        // Runs asynchronously. A nonzero result code leaves the label as it was; otherwise the
        // data is cast to a String and shown.
        mHisCamera.getResolution(new ISCameraCallBack() {
            @Override
            public void callBack(int resultCode, Object data) {
                if (resultCode != 0) return;
                String resolution = (String) data;
                mTvResolution.setText(resolution);
            }
        });
    }

    /**
     * Maps the working mode to its quick setting name: RecLpse, RecSnap and Lapse use Lapse
     * Interval, Photo uses Delay Time, Burst uses Burst Type and Car Looping uses Loop Time.
     */
    private void getQuickSettings() {
        String workModel = mHisCamera.getWorkingMode();
        String quickSetting = "";
        if (TextUtils.equals(workModel, "RecLpse") || TextUtils.equals(workModel, "RecSnap") || TextUtils.equals(workModel, "Lapse")) {
            quickSetting = "Lapse Interval";
        } else if (TextUtils.equals(workModel, "Photo")) {
            quickSetting = "Delay Time";
        } else if (TextUtils.equals(workModel, "Burst")) {
            quickSetting = "Burst Type";
        } else if (TextUtils.equals(workModel, "Car Looping")) {
            quickSetting = "Loop Time";
        }
        // Modes with no mapping hide the label. For mapped modes the label becomes visible only
        // after the camera answers with result code 0.
        if (TextUtils.isEmpty(quickSetting)) {
            mTvParameter.setVisibility(View.GONE);
        } else {
            mHisCamera.getQuickSettings(quickSetting, new ISCameraCallBack() {
                @Override
                public void callBack(int resultCode, Object data) {
                    if (resultCode != 0) return;
                    String name = (String) data;
                    mTvParameter.setVisibility(View.VISIBLE);
                    mTvParameter.setText(name);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the camera screen as entered and attaches all five listeners. It then resyncs
        // buttons, picker, battery and labels, because events during the pause were never
        // delivered.
        CameraConnectConstants.INSTANCE.setJumpCameraActivity(true);
        mHisCamera.addPlayerControl(this);
        mHisCamera.addViewControl(this);
        mHisCamera.addHiEventListener(this);
        mHisCamera.addRecordTimeListener(this);
        mHisCamera.addCountDownTimerListener(this);
        syncButtonState();
        syncPickerStatus();
        syncBatteryStatus();
        getResolution();
        getQuickSettings();
        // A recording that started while the screen was paused never reached onHiEvent. A
        // synthetic STATEMNG_START carrying the current working mode restores the recording UI.
        if (mHisCamera.isRecording()) {
            HisCamera.Message message = new HisCamera.Message("STATEMNG_START");
            message.arg2 = mHisCamera.getWorkingMode();
            onHiEvent(message);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches every listener added in onResume. Camera events that arrive while paused are
        // caught up by the resync in onResume.
        mHisCamera.removePlayerControl();
        mHisCamera.removeViewControl();
        mHisCamera.removeHiEventListener();
        mHisCamera.removeRecordTimeListener();
        mHisCamera.removeCountDownTimerListener();
    }

    @Override
    public void onClick(View v) {
        // iv_unavailable switches to the camera's selected mode, both back buttons go through
        // onBackPressed, and the labels open their popups.
        switch (v.getId()) {
            case R.id.iv_unavailable:
                String model = mHisCamera.getSelectedMode();
                changeMode(model);
                break;
            case R.id.iv_available:
                takeClick();
                break;
            case R.id.iv_shutdown:
                shutdownClick();
                break;
            case R.id.iv_back:
            case R.id.iv_back2:
                onBackPressed();
                break;
            case R.id.iv_medialib:
                startActivity(new Intent(this, HisMediaLibActivity.class));
                break;
            case R.id.iv_setting:
                startActivity(new Intent(this, HisCamSettingActivity.class));
                break;
            case R.id.tv_resolution:
                resolutionSettingClick();
                break;
            case R.id.tv_parameter:
                quickParameterClick();
                break;
        }
    }

    private void resolutionSettingClick() {
        // Builds one row per resolution option. The row whose name equals the current value is
        // checked, and its index is kept for the final scroll. With no options the method returns
        // without showing anything.
        ArrayList<CamItemBean> data = new ArrayList<>();
        HisSettingModel model = mHisCamera.getResolutionItems();
        List<HisSettingModel.SettingOption> settingOptions = model.getSettingOptions();
        if (settingOptions == null || settingOptions.isEmpty()) {
            return;
        }
        int index = 0;
        for (int i = 0; i < settingOptions.size(); i++) {
            HisSettingModel.SettingOption settingOption = settingOptions.get(i);
            CamItemBean camItemBean = new CamItemBean();
            camItemBean.setTitle(settingOption.name);
            camItemBean.setChecked(TextUtils.equals(settingOption.name, model.getCurrentValue()));
            if (camItemBean.isChecked()) {
                index = i;
            }
            camItemBean.setResId(0);
            data.add(camItemBean);
        }
        //通过LayoutInflater实例化布局
        if (mPopupView == null) {
            mPopupView = LayoutInflater.from(this).inflate(R.layout.layout_popup_setting, null);
            recycler = mPopupView.findViewById(R.id.recycler);
            mTvTitle = mPopupView.findViewById(R.id.tv_title);

            //实例化popupwindow
            popWnd = new PopupWindow(this);
            //popupwindow中设置view
            popWnd.setContentView(mPopupView);
            popWnd.setOutsideTouchable(true);
            popWnd.setFocusable(true);
            recycler.setLayoutManager(new LinearLayoutManager(this));
            recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            // The adapter may already exist from the quick-parameter popup, since both popups
            // share it.
            if (itemAdapter == null) {
                itemAdapter = new ItemSettingAdapter(this, R.layout.layout_item_text_setting);
            }
        }
        popWnd.setWidth(DUtils.dip2Px(180));
        // Height is in dp. Four or more options cap it at 250; fewer give 55 per row plus 35, so 3
        // options give 200 and 1 option gives 90.
        popWnd.setHeight(DUtils.dip2Px(data.size() >= 4 ? 250 : (data.size() * 55 + 35)));
        popWnd.setAnimationStyle(R.style.anim_left);
        itemAdapter.setDatas(data);
        itemAdapter.setFlag(1);
        itemAdapter.notifyDataSetChanged();

        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int phoneHeight = getWindow().getDecorView().getHeight();

        // Gap between the visible frame's bottom and the decor view height. For example 2340 minus
        // 2214 gives 126 px, which lifts the popup above the navigation bar.
        int navHeight = phoneHeight - r.bottom;
        int gravity = Gravity.BOTTOM | Gravity.LEFT;

        // Shown from the bottom-left, 20 px in from the side and 20 px up plus that gap.
        popWnd.showAtLocation(getWindow().getDecorView(), gravity, 20, 20 + navHeight);
        mTvTitle.setText(mHisCamera.getCmdTitle("Resolution"));
        recycler = mPopupView.findViewById(R.id.recycler);
        // Set on each opening because the same adapter may be attached to the other popup's list.
        // The list then scrolls to the checked row.
        itemAdapter.setClickCallBack(this);
        recycler.setAdapter(itemAdapter);
        recycler.scrollToPosition(index);
    }

    private void quickParameterClick() {
        // Works like resolutionSettingClick, with two differences. The check mark compares each
        // option's cmd, not its name, with the current value. An empty option list still opens the
        // popup, at 35 dp high.
        ArrayList<CamItemBean> data = new ArrayList<>();
        HisSettingModel model = mHisCamera.getQuickSettingItems();
        List<HisSettingModel.SettingOption> settingOptions = model.getSettingOptions();
        if (settingOptions == null) {
            return;
        }
        int index = 0;
        for (int i = 0; i < settingOptions.size(); i++) {
            HisSettingModel.SettingOption settingOption = settingOptions.get(i);
            CamItemBean camItemBean = new CamItemBean();
            camItemBean.setTitle(settingOption.name);
            camItemBean.setChecked(TextUtils.equals(settingOption.cmd, model.getCurrentValue()));
            if (camItemBean.isChecked()) {
                index = i;
            }
            camItemBean.setResId(0);
            data.add(camItemBean);
        }
        if (mPopupView2 == null) {
            mPopupView2 = LayoutInflater.from(this).inflate(R.layout.layout_popup_setting, null);
            recycler = mPopupView2.findViewById(R.id.recycler);
            mParams = mPopupView2.findViewById(R.id.tv_title);

            //实例化popupwindow
            popWnd2 = new PopupWindow(this);
            //popupwindow中设置view
            popWnd2.setContentView(mPopupView2);
            popWnd2.setOutsideTouchable(true);
            popWnd2.setFocusable(true);
            recycler.setLayoutManager(new LinearLayoutManager(this));
            recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            if (itemAdapter == null) {
                itemAdapter = new ItemSettingAdapter(this, R.layout.layout_item_text_setting);
            }
        }

        popWnd2.setWidth(DUtils.dip2Px(180));
        popWnd2.setHeight(DUtils.dip2Px(data.size() >= 4 ? 250 : (data.size() * 55 + 35)));
        // Tagging the shared adapter with flag 2 marks these rows as quick-parameter choices.
        popWnd2.setAnimationStyle(R.style.anim_right);
        itemAdapter.setDatas(data);
        itemAdapter.setFlag(2);
        itemAdapter.notifyDataSetChanged();

        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int phoneHeight = getWindow().getDecorView().getHeight();
        int navHeight = phoneHeight - r.bottom;
        int gravity = Gravity.BOTTOM | Gravity.RIGHT;
        popWnd2.showAtLocation(getWindow().getDecorView(), gravity, 20, 20 + navHeight);
        // The title is the setting model's own name, where the resolution popup uses the camera's
        // title for Resolution.
        mParams.setText(model.getName());
        recycler = mPopupView2.findViewById(R.id.recycler);
        itemAdapter.setClickCallBack(this);
        recycler.setAdapter(itemAdapter);
        recycler.scrollToPosition(index);
    }

    /**
     * Record modes show the record button and deselect iv_unavailable. Other modes select
     * iv_unavailable and show either the time-lapse capture icon for Lapse or the plain capture
     * icon.
     */
    private void syncButtonState() {
        if (mHisCamera != null) {
            String workMode = mHisCamera.getWorkingMode();
            if (mHisCamera.isRecMode()) {
                if (mIvAvailable != null) {
                    mIvAvailable.setImageResource(R.drawable.cam_record_selector);
                }
                if (mivUnavailable != null) {
                    mivUnavailable.setSelected(false);
                }
            } else {
                if (TextUtils.equals(workMode, "Lapse")) {
                    if (mIvAvailable != null) {
                        mIvAvailable.setImageResource(R.drawable.capture_timelapse_selector);
                    }
                } else {
                    if (mIvAvailable != null) {
                        mIvAvailable.setImageResource(R.mipmap.icon_take_ailable);
                    }
                }
                if (mivUnavailable != null) {
                    mivUnavailable.setSelected(true);
                }
            }
        }
    }

    /**
     * Reloads the mode list into the picker. After the next layout pass it reapplies the recording
     * lock and scrolls to the current mode. Does nothing once the activity is finishing or
     * destroyed.
     */
    private void syncPickerStatus() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        mHisModePickerAdapter.setModels(mHisCamera.getModeList());
        mHisModePickerAdapter.notifyDataSetChanged();
        mDiscreteScrollView.post(new Runnable() {
            @Override
            public void run() {
                allControlViewEnable(!mHisCamera.isRecording());
                if (mHisModePickerAdapter == null || mHisModePickerAdapter.getItemCount() != 0) {
                    mDiscreteScrollView.scrollToPosition(mHisCamera.getCurrentModeIndex());
                }
            }
        });
    }

    /**
     * Maps the camera's capacity code to an icon. 5 starts the charging animation, 0 to 4 pick
     * fixed icons (3 and 4 share one), and any other value keeps the current image.
     */
    private void syncBatteryStatus() {
        int percent = mHisCamera.getCapacity();
        if (percent == 5) {
            if (mChargingAnimation == null) {
                mChargingAnimation = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.charging_anim);
            }
            mIvBattery.setImageDrawable(mChargingAnimation);
            mChargingAnimation.start();
        } else {
            // Every value other than 5 stops the charging animation before the static icon is set.
            if (mChargingAnimation != null) {
                mChargingAnimation.stop();
            }
            if (percent == 0) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_green_0);
            } else if (percent == 1) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_green_3);
            } else if (percent == 2) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_orange_2);
            } else if (percent == 3) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_red_1);
            } else if (percent == 4) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_red_1);
            }
        }
    }

    private void changeMode(String model) {
        // No result callback is given, so the UI changes here only through camera events.
        mHisCamera.changeMode(model, null);
    }

    private void takeClick() {
        mHisCamera.take(null);
    }

    private void shutdownClick() {
        // Asks for confirmation first. Only result code 0 from powerOff posts MFEvent 358 and
        // leaves the screen.
        new AlertDialog.Builder(this).setMessage(getString(R.string.shutdown_camera_tip))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mHisCamera.powerOff(new ISCameraCallBack() {
                            @Override
                            public void callBack(int resultCode, Object data) {
                                if (resultCode == 0) {
                                    EventBusUtils.post(new MFEvent(358, null));
                                    onBackPressed();
                                }
                            }
                        });
                    }
                }).show();
    }

    private void showLoading(boolean show) {
        // Ignored once finishing. Player callbacks can still arrive while the activity closes.
        if (isFinishing()) return;
        if (mLoading != null) mLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Greys out and disables the mode button, picker, media library, settings and both labels, and
     * switches picker scrolling through a static call on DSVOrientation. The shutter and shutdown
     * buttons are not touched.
     */
    private void allControlViewEnable(boolean enable) {
        setViewEnable(mivUnavailable, enable);
        setViewEnable(mDiscreteScrollView, enable);
        setViewEnable(mIvMedialib, enable);
        setViewEnable(mIvSetting, enable);
        setViewEnable(mTvResolution, enable);
        setViewEnable(mTvParameter, enable);
        DSVOrientation.setCanScroll(enable);
    }

    /**
     * Only the root view gets the 0.5 alpha when disabled. Its descendants change only their
     * enabled state, through a queue, so nested groups of any depth follow without recursion.
     */
    private void setViewEnable(View view, boolean enable) {
        if (view == null) {
            return;
        }
        view.setAlpha(enable ? 1 : 0.5f);
        view.setEnabled(enable);
        // 广度遍历所有子节点,将其都设置为同一状态
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            LinkedList<ViewGroup> list = new LinkedList<>();
            list.add(viewGroup);
            while (!list.isEmpty()) {
                ViewGroup item = list.removeFirst();
                item.setEnabled(enable);
                for (int i = 0; i < item.getChildCount(); i++) {
                    if (item.getChildAt(i) instanceof ViewGroup) {
                        list.addLast((ViewGroup) item.getChildAt(i));
                    } else {
                        item.getChildAt(i).setEnabled(enable);
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Stops the services that initCamera started and releases the camera before the superclass
        // teardown.
        stopService(new Intent(this, MessageService.class));
        stopService(new Intent(this, KeepAliveService.class));
        mHisCamera.release();
        super.onDestroy();
    }

    @Override
    public void onScrollStart(RecyclerView.ViewHolder holder, int adapterPosition) {

    }

    @Override
    public void onScrollEnd(RecyclerView.ViewHolder holder, int adapterPosition) {
        // Fires when the picker settles. The mode at that adapter position is sent to the camera
        // as its command.
        HisSettingModel model = mHisModePickerAdapter.getModels().get(adapterPosition);
        changeMode(model.getCmd());
    }

    @Override
    public void onScroll(float scrollPosition, int currentPosition, int newPosition, RecyclerView.ViewHolder currentHolder, RecyclerView.ViewHolder newCurrent) {

    }

    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {

    }

    @Override
    public void onPlayerStop() {
        // The camera calls this and onPlayerStart to pause and resume the stream around its own
        // state changes.
        mPlayer.stop();
    }

    @Override
    public void onPlayerStart() {
        playVideo();
    }

    @Override
    public void onHiEvent(HisCamera.Message message) {
        // Dispatches on the event id string. Ids not listed here are ignored.
        switch (message.eventid) {
            // Capture started: the controls lock. Record modes select the shutter by recording
            // state, show the timer and blink the dot; Lapse just selects the shutter.
            case "STATEMNG_START": {
                allControlViewEnable(false);
                if (mHisCamera.isRecMode(message.arg2)) {
                    mIvAvailable.setSelected(mHisCamera.isRecording());
                    mTvRecordTime.setVisibility(View.VISIBLE);
                    redPointAnimation(true);
                } else if (TextUtils.equals("Lapse", message.arg2)) {
                    mIvAvailable.setSelected(true);
                    allControlViewEnable(false);
                }
            }
            break;
            // Capture stopped: mirrors the start case by unlocking the controls, hiding the timer
            // and stopping the dot.
            case "STATEMNG_STOP": {
                allControlViewEnable(true);
                if (mHisCamera.isRecMode(message.arg2)) {
                    mIvAvailable.setSelected(mHisCamera.isRecording());
                    mTvRecordTime.setVisibility(View.GONE);
                    redPointAnimation(false);
                } else if (TextUtils.equals("Lapse", message.arg2)) {
                    mIvAvailable.setSelected(false);
                    allControlViewEnable(true);
                }
            }
            break;
            case "STATEMNG_SWITCH_WORKMODE": {
                // Switching to Filelist shows the media dialog, created once. Any other mode
                // closes the dialog if it is open, resyncs buttons, picker and labels, and unlocks
                // the controls.
                if (TextUtils.equals(message.arg2, "Filelist")) {
                    if (inMediaLibDialog == null) {
                        inMediaLibDialog = new InMediaLibDialog(HiCameraControlActivity.this);
                        inMediaLibDialog.setOnOutMediaClickListener(this);
                    }
                    inMediaLibDialog.show();
                } else {
                    if (inMediaLibDialog != null && inMediaLibDialog.isShowing()) {
                        inMediaLibDialog.dismiss();
                    }
                    syncButtonState();
                    syncPickerStatus();
                    getResolution();
                    getQuickSettings();
                    allControlViewEnable(true);
                }
            }
            break;
            case "STATEMNG_SETTING": {
                // A setting result unlocks controls that a PDT_PARAM_CHANGE event locked.
                allControlViewEnable(true);
            }
            break;
            case "BATTERY_STATE": {
                syncBatteryStatus();
            }
            break;
            case "PDT_PARAM_CHANGE": {
                // Any parameter change other than POWERON_WORKMODE or not_support_param locks the
                // controls and stops the stream.
                if (!TextUtils.equals("POWERON_WORKMODE", message.arg1) && !TextUtils.equals("not_support_param", message.arg1)) {
                    allControlViewEnable(false);
                    onPlayerStop();
                }
            }
            break;
        }
    }

    /**
     * The dot fades from opaque to transparent over 1000 ms and reverses forever, so one blink
     * lasts 2 s. Turning it off clears the animation and hides the dot.
     */
    private void redPointAnimation(boolean red) {
        if (mIvRedPoint == null)
            return;
        if (red) {
            mIvRedPoint.setVisibility(View.VISIBLE);
            if (mRedPointAnimation == null) {
                mRedPointAnimation = new AlphaAnimation(1, 0);
                mRedPointAnimation.setRepeatMode(Animation.REVERSE);
                mRedPointAnimation.setRepeatCount(Animation.INFINITE);
                mRedPointAnimation.setDuration(1000);
            }
            mIvRedPoint.startAnimation(mRedPointAnimation);
        } else {
            mIvRedPoint.clearAnimation();
            mIvRedPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRecordeTime(int second) {
        // Updates only while the timer label is visible, so ticks outside a recording are dropped.
        // SCUtils formats the seconds.
        if (mTvRecordTime != null && mTvRecordTime.getVisibility() == View.VISIBLE) {
            mTvRecordTime.setText(SCUtils.formatTime(second));
        }
    }

    @Override
    public void onCountDown(long millisUntilFinished, boolean finish) {
        // Whole seconds come from integer division, so 2999 ms shows 2. The finish flag hides the
        // label instead.
        if (finish) {
            mTvCountDown.setVisibility(View.GONE);
        } else {
            mTvCountDown.setVisibility(View.VISIBLE);
            mTvCountDown.setText(String.valueOf(millisUntilFinished / 1000L));
        }
    }

    @Override
    public void onActionClick(int flag, int position, Object... obj) {
        // Rows from both popups arrive here. With flag 1, an obj[0] of 1 selects a resolution
        // option and any other value a quick setting.
        if (flag == 1) {
            if ((int) obj[0] == 1) {
                HisSettingModel model = mHisCamera.getResolutionItems();
                // The option is looked up by position in the camera's current model, so that model
                // has to still match the list the popup showed.
                HisSettingModel.SettingOption settingOption = model.getSettingOptions().get(position);
                // Resolution is written with an empty second argument; the quick setting is
                // written under media with the model's cmd. The popup that was used then closes.
                mHisCamera.setting("Resolution", "", settingOption.cmd, null);
                if (popWnd != null && popWnd.isShowing()) popWnd.dismiss();
            } else {
                HisSettingModel model = mHisCamera.getQuickSettingItems();
                HisSettingModel.SettingOption settingOption = model.getSettingOptions().get(position);
                mHisCamera.setting("media", model.getCmd(), settingOption.cmd, null);
                if (popWnd2 != null && popWnd2.isShowing()) popWnd2.dismiss();
            }
        }
    }

    @Override
    public void updateQuickSetting() {
        // The camera calls this after applying a setting. The label shows the display name of the
        // new current value.
        mTvParameter.setText(mHisCamera.getQuickSettingItems().getCurrentValueName());
    }

    @Override
    public void updateResolutionSetting() {
        // Same for resolution: the label takes the display name of the current resolution value.
        mTvResolution.setText(mHisCamera.getResolutionItems().getCurrentValueName());
    }

    @Override
    public void onOutMedia() {
        // Leaving the media dialog switches back to the current working mode, or to Normal when
        // the camera reports none.
        String selectMode = mHisCamera.getWorkingMode();
        if (null == selectMode) {
            selectMode = "Normal";
        }
        changeMode(selectMode);
    }
}
