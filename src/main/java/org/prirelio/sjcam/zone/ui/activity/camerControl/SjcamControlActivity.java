/*
 * Runs the live control screen for a connected camera. It plays the camera's preview stream in a
 * VlcPlayer and lets the user pick a capture mode on a scrolling picker, start and stop recording
 * or photos, change two quick settings from popups, zoom, open the media library or settings, and
 * shut the camera down. Camera state arrives through listener callbacks (onSCEvent, onRecordeTime,
 * battery, GPS, onDataChange) and EventBus events, and each handler updates the same views;
 * allControlViewEnable and setViewEnable block input while the camera is busy. Setting items are
 * shared objects held by the JFCamera helper: this activity builds the flat settings list from
 * their categories and copies a changed value into sibling modes that use the same command.
 * onCreate must run initParams before init, and losing the Wi-Fi network or receiving event 1001
 * closes the screen.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.activity.JFCameraSettingActivity;
import org.prirelio.sjcam.zone.adapter.BleDeviceAdapter;
import org.prirelio.sjcam.zone.adapter.CamModelPickerAdapter;
import org.prirelio.sjcam.zone.adapter.ItemSettingAdapter;
import org.prirelio.sjcam.zone.app.Conf;
import org.prirelio.sjcam.zone.camera.AmbaCamera;
import org.prirelio.sjcam.zone.camera.ISCEvent;
import org.prirelio.sjcam.zone.camera.ISCRecodeTime;
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.ISCameraCallBack;
import org.prirelio.sjcam.zone.camera.LYCamera;
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback;
import org.prirelio.sjcam.zone.camera.SCGpsStateCallback;
import org.prirelio.sjcam.zone.camera.SCUtils;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.camera.SCameraInfo;
import org.prirelio.sjcam.zone.constant.CameraConnectConstants;
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.entity.MFEvent;
import org.prirelio.sjcam.zone.entity.RefreshMediaEvent;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.mediaplayer.VlcPlayer;
import org.prirelio.sjcam.zone.model.CamItemBean;
import org.prirelio.sjcam.zone.model.CameraModelCategory;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.YTGuideActivity;
import org.prirelio.sjcam.zone.ui.activity.cameraMedia.CameraMediaLibActivity;
import org.prirelio.sjcam.zone.ui.activity.cameraMedia.NewCameraMediaActivity;
import org.prirelio.sjcam.zone.ui.fragment.home.LocalMediaFragment;
import org.prirelio.sjcam.zone.ui.widget.BlueToothDeviceListPop;
import org.prirelio.sjcam.zone.ui.widget.OrientationPlayHelper;
import org.prirelio.sjcam.zone.ui.widget.dialog.ConnectBleDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.RemoteSettingCameraDialog;
import org.prirelio.sjcam.zone.ui.widget.discretescrollview.DSVOrientation;
import org.prirelio.sjcam.zone.ui.widget.discretescrollview.DiscreteScrollView;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.HistogramView;
import org.prirelio.sjcam.zone.view.XyzSwitch;
import org.xutils.common.util.DensityUtil;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * One instance serves as the camera's event, record-time, battery, GPS and data-change listener,
 * the picker's item and scroll listener, the popup click callback and the EasyPermissions
 * callback, so every path ends in the same fields and views.
 */
public class SjcamControlActivity extends AppCompatActivity implements ISCEvent, ISCRecodeTime, SCBatteryStateCallback,
        IActionClickCallBack,
        DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>,
        DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>, AmbaCamera.OnDataChangeListener,
        EasyPermissions.PermissionCallbacks, SCGpsStateCallback, View.OnClickListener {
    private static final String TAG = SjcamControlActivity.class.getSimpleName();
    /**
     * Request codes passed to EasyPermissions; onPermissionsGranted and onPermissionsDenied switch
     * on them to tell which request was answered.
     */
    private static final int RC_EXTERNAL_STORAGE = 0x168;
    private static final int RC_START_BLUETOOTH = 0x138;

    static {
        // Turns on AppCompat's loading of vector drawables from resources for the whole process,
        // so the vector icons used by the buttons can be set through resource ids.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Camera connection taken from SCamera.getCamera(). If that is null, init() finishes the
     * activity; most handlers then use the field without a null check.
     */
    private ISCamera mCamera;
    /**
     * Last quick-setting text shown while in mode 1 or 3. takeClick parses a frame number out of
     * it to refuse photos in modes 0 and 4 on chip-2 cameras.
     */
    private String mVideoResolution;
    private VlcPlayer mPlayer;
    DiscreteScrollView mDiscreteScrollView;
    private CamModelPickerAdapter modelPickerAdapter;
    ProgressBar mLoading;
    ImageView mIvAvailable, mivUnavailable, mIvBattery,
            mIvMediaLib, mIvSetting, mIvRedPoint, mIVshutdown, backView, backView2, gimbalView, mGpsView;
    View topView, bottomShadowview, topShadowview, mCoverView;
    TextView mTvRecordTime, mTvResolution, mTvParameter, mTvCountDown;
    /**
     * Built lazily on the first recording and reused for every later recording, so the blink never
     * allocates again.
     */
    private AlphaAnimation mRedPointAnimation;
    //定时器
    private CountDownTimer timer;
    private RemoteSettingCameraDialog mSettingCameraDialog;
    private ConnectBleDialog connectBleDialog;
    private ArrayList<BluetoothDevice> deviceList;
    private BlueToothDeviceListPop blueToothDeviceListPop;
    private HashMap<String, Integer> mdevRssiValues;
    private BleDeviceAdapter deviceAdapter;
    /**
     * True from onResume to onPause. onSCEvent drops every event while it is false, and stream
     * restarts check it so nothing plays in the background.
     */
    private boolean isVisiable;
    private AnimationDrawable mChargingAnimation;
    FrameLayout videoFrame;
    /**
     * Portrait constraint parameters captured by initParams from the XML layout. Landscape
     * replaces these views' params with new objects, and returning to portrait sets these saved
     * ones back.
     */
    private ConstraintLayout.LayoutParams videoFrameParams;
    private ConstraintLayout.LayoutParams mTvResolutionParams;
    private ConstraintLayout.LayoutParams mTvParameterParams;
    private ConstraintLayout.LayoutParams mIvBatteryParams;
    private ConstraintLayout.LayoutParams mIVshutdownParams;
    /**
     * Left popup (first item of the current mode) and right popup (second item). Each is inflated
     * once on its first use, and both share itemAdapter.
     */
    private PopupWindow popWnd, popWnd2;
    private View mPopupView, mPopupView2;
    private RecyclerView recycler;
    private ItemSettingAdapter itemAdapter;
    private TextView mTvTitle, mParams;
    FrameLayout mTimelapseBg;
    // 当前型号在列表中的位置
    private int currentModelInList;
    /**
     * Mode last requested through changeCameraModel. onRestart sends it again for LYCamera.SJ11
     * cameras after a return from the media library.
     */
    private int currentSelModel;
    private OrientationPlayHelper orientationPlayHelper;
    ImageView mActionZoomIn, mActionZoomOut;
    private final boolean shortRec = false;
    XyzSwitch mSensorSwitch;
    private SCameraInfo cameraInfo;
    /**
     * Set at the end of each onResume that has a camera, so only resumes after the first one
     * re-send the current mode to chip-2 cameras.
     */
    private boolean isNotFirstInit = false;
    /**
     * True when the camera's "param" value equals LYCamera.LY_A10. In that case takeClick
     * re-enables the controls as soon as a take in mode 6 succeeds.
     */
    private boolean LY_A10;
    /**
     * Categories with model_type 1 (video modes) and model_type 2 (photo modes), filled by
     * initCamModel in the helper's order. The picker shows one of these two lists at a time.
     */
    private final List<CameraModelCategory> mVideoModelList = new ArrayList<>();
    private final List<CameraModelCategory> mPhotoModelList = new ArrayList<>();
    /**
     * Flat list handed to the helper by setTotalSettingItems. Each title row has type -1 and is
     * followed by that group's items. initCamModel fills it first, and setSettingDatas clears and
     * rebuilds it.
     */
    private final List<JFCameraSettingItem> settings = new ArrayList<>();
    /**
     * Items and title rows of the shared video (model_type 3), photo (model_type 4) and general
     * (model_type 0) setting groups. They are kept so setSettingDatas can append them again after
     * a mode change.
     */
    private List<JFCameraSettingItem> settingItem_video;
    private JFCameraSettingItem jfCameraSettingItem_video;
    private List<JFCameraSettingItem> settingItem_photo;
    private JFCameraSettingItem jfCameraSettingItem_photo;
    private List<JFCameraSettingItem> settingItem_set;
    private JFCameraSettingItem jfCameraSettingItem_set;
    /**
     * Items the helper flags isQuickSettings 1, 2 or 3, picked out by initQuickSettingItemData on
     * creation and on event 308.
     */
    private JFCameraSettingItem mQuickPhotoSettingItem;
    private JFCameraSettingItem mQuickVideoSettingItem;
    private JFCameraSettingItem mQuickTlVideoSettingItem;
    /**
     * Whether the landscape overlay controls are visible. A tap on the video toggles it, and
     * returning to portrait resets it to true.
     */
    private boolean isShow = true;
    /**
     * Intent action of the launch. When it is "ControlActivity", onDestroy leaves SCamera's state
     * alone instead of resetting it.
     */
    private String action;

    /**
     * Binds views and click targets, registers for EventBus, then builds the camera state with
     * initParams and init. If no camera is connected, init calls finish but the rest of onCreate
     * still runs; fixSJ20 checks cameraInfo for null, and the zoom handlers only use mCamera when
     * touched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as the live preview window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.color_main));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.color_main));
        setContentView(R.layout.activity_sjcam_control);
        mDiscreteScrollView = findViewById(R.id.model_picker);
        mLoading = findViewById(R.id.pb_loading);
        mIvAvailable = findViewById(R.id.iv_available);
        mivUnavailable = findViewById(R.id.iv_unavailable);
        mIvBattery = findViewById(R.id.iv_battery);
        mTvRecordTime = findViewById(R.id.tv_recordtime);
        mIvSetting = findViewById(R.id.iv_setting);
        mIvMediaLib = findViewById(R.id.iv_medialib);

        mTvResolution = findViewById(R.id.tv_resolution);
        mTvParameter = findViewById(R.id.tv_parameter);
        mIvRedPoint = findViewById(R.id.iv_red_point);
        mIVshutdown = findViewById(R.id.iv_shutdown);
        mTimelapseBg = findViewById(R.id.fl_timelapse_bg);
        topView = findViewById(R.id.top_view);
        videoFrame = findViewById(R.id.video_layout);
        backView = findViewById(R.id.iv_back);
        backView2 = findViewById(R.id.iv_back2);
        gimbalView = findViewById(R.id.iv_gimbal);
        bottomShadowview = findViewById(R.id.view1);
        topShadowview = findViewById(R.id.view2);
        mCoverView = findViewById(R.id.cover_view);
        mActionZoomIn = findViewById(R.id.action_zoom_in);
        mActionZoomOut = findViewById(R.id.action_zoom_out);
        mGpsView = findViewById(R.id.iv_gps);
        mTvCountDown = findViewById(R.id.tv_countdown);
        mSensorSwitch = findViewById(R.id.xswitch);

        mIvAvailable.setOnClickListener(this);
        mivUnavailable.setOnClickListener(this);
        mIVshutdown.setOnClickListener(this);
        mIvMediaLib.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        backView.setOnClickListener(this);
        backView2.setOnClickListener(this);
        mTvResolution.setOnClickListener(this);
        mTvParameter.setOnClickListener(this);
        gimbalView.setOnClickListener(this);
        mGpsView.setOnClickListener(this);
        videoFrame.setOnClickListener(this);
        findViewById(R.id.vlc_video).setOnClickListener(this);
        // Any change of the switch, in either direction, asks the camera to swap sensors. The
        // camera's reply in switchSensor, not the switch position, decides the toast and whether
        // the resolution label stays locked.
        mSensorSwitch.setOnXyzSwitchChangeListener(new XyzSwitch.XyzSwitchChange() {
            @Override
            public void changed(boolean b) {
                switchSensor();
            }
        });

        EventBusUtils.register(this);
        // initParams runs before init, because init may already apply the landscape layout.
        initParams();
        init();
        if (null == orientationPlayHelper) {
            orientationPlayHelper = new OrientationPlayHelper(this);
        }
        // Press-and-hold zoom: ACTION_DOWN tints the icon green and sends zoom(1), ACTION_UP
        // restores the white icon and sends zoom(0). Returning true consumes the touch, so no
        // click is delivered. The zoom-out button below does the same with zoom(2).
        mActionZoomIn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mActionZoomIn.setImageResource(R.drawable.ic_zoom_in_green_24dp);
                    mCamera.zoom(1);
                    break;
                case MotionEvent.ACTION_UP:
                    mActionZoomIn.setImageResource(R.drawable.ic_zoom_in_white_24dp);
                    mCamera.zoom(0);
                    break;
                default:
                    break;
            }
            return true;
        });
        mActionZoomOut.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mActionZoomOut.setImageResource(R.drawable.ic_zoom_out_green_24dp);
                    mCamera.zoom(2);
                    break;
                case MotionEvent.ACTION_UP:
                    mActionZoomOut.setImageResource(R.drawable.ic_zoom_out_white_24dp);
                    mCamera.zoom(0);
                    break;
                default:
                    break;
            }
            return true;
        });
        // Runs after init so cameraInfo already holds this camera's version and setting values.
        fixSJ20();
    }

    /**
     * On return from another screen (settings or the media library), the controls stay disabled
     * until the block given to SCUtils.syncRun with 800 runs. That block re-reads camera info,
     * re-applies it to the views and restarts the stream. For an LYCamera.SJ11 camera coming back
     * from the media library, it first sends currentSelModel again and re-applies the info in the
     * mode-change callback, without restarting the stream there.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.d("SjcamControlActivity onRestart");
        allControlViewEnable(false);
        SCUtils.syncRun(() -> {
            allControlViewEnable(true);
            if (mCamera.getSCameraInfo().getCameraVersion().equals(LYCamera.SJ11) && isJumpToMediaLib) {
                changeCameraModel(currentSelModel, () -> {
                    cameraInfo = mCamera.getSCameraInfo();
                    init(cameraInfo);
                });
                isJumpToMediaLib = false;
            } else {
                cameraInfo = mCamera.getSCameraInfo();
                init(cameraInfo);
                fixSJ20();
                playVideo();
            }
        }, 800);

        // Called at once rather than inside the delayed block, so the zoom query is scheduled
        // before the views are refreshed.
        getZoomEnable();
    }

    /**
     * Refreshes the two quick-setting labels every time the screen becomes visible, before
     * onResume, so values changed on the settings screen show on return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        showQuickDefaultValue();
    }

    /**
     * Marks in CameraConnectConstants that the camera screen is open, resumes the camera link and
     * adds this activity again as event and data listener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CameraConnectConstants.INSTANCE.setJumpCameraActivity(true);
        UmengUtils.startStatistics(getClass());
        if (mCamera != null) {
            mCamera.onResume();
            mCamera.addEventListener(this);
            mCamera.addDataChangeListener(this);

            // Chip-2 cameras get their current mode sent again on every resume after the first.
            // The reply is ignored if the activity is finishing or the camera or its info is gone.
            if (mCamera.getCameraChip() == 2) {
                if (isNotFirstInit) {
                    mCamera.changeCameraModel(mCamera.getCameraModel(), (code, response) -> {
                        if (isFinishing()) {
                            return;
                        }
                        if (mCamera == null) {
                            return;
                        }
                        if (mCamera.getSCameraInfo() == null) {
                            return;
                        }

                        // For versions containing any of the four AmbaCamera constants, event 9 is
                        // posted 1500 ms later. onSCEvent handles it by stopping and replaying the
                        // stream, but only if the screen is still visible at that time.
                        if (mCamera.getSCameraInfo().getCameraVersion().contains(AmbaCamera.SJCAMSJ10PRO)
                                || mCamera.getSCameraInfo().getCameraVersion().contains(AmbaCamera.SJCAMSJ8KPRO)
                                || mCamera.getSCameraInfo().getCameraVersion().contains(AmbaCamera.SJCAMSJ10PRODUALSCR)
                                || mCamera.getSCameraInfo().getCameraVersion().contains(AmbaCamera.SJCAMSJ8PRODUALSCR)) {
                            videoFrame.postDelayed(() -> onSCEvent(9), 1500);
                        }
                    });
                }

            }

            isNotFirstInit = true;
        }
        isVisiable = true;
    }

    /**
     * Holds the pending zoom-query timer, so a new query or onDestroy can cancel it.
     */
    private Timer getZoomEnableTimer;

    /**
     * Asks the camera whether zoom is available and shows both zoom buttons only for a reply of 1;
     * any other reply hides them. Each call cancels the previous Timer and schedules a single task
     * 100 ms later, so calls made within that window collapse into the last one.
     */
    private void getZoomEnable() {
        // The zoom buttons of these two dual-screen models follow the camera's reply. showZoom
        // skips exactly the same conditions, so both checks must change together. The firmware
        // test compares the lowercased version part by part, numerically where possible.
        if ((mCamera.getSCameraInfo().getCameraVersion().contains(AmbaCamera.SJCAMSJ10PRODUALSCR) && JFCamera.compareFwVersion(mCamera.getSCameraInfo().getFwVersion().toLowerCase(), "v1.1.6") >= 0)
                || (mCamera.getSCameraInfo().getCameraVersion().contains(AmbaCamera.SJCAMSJ8PRODUALSCR) && JFCamera.compareFwVersion(mCamera.getSCameraInfo().getFwVersion().toLowerCase(), "v1.0.3") >= 0)
        ) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {

                    mCamera.getZoomEnable(new ISCameraCallBack<Integer>() {
                        @Override
                        public void callBack(int code, Integer zoomEnable) {
                            mActionZoomIn.setVisibility(zoomEnable == 1 ? View.VISIBLE : View.GONE);
                            mActionZoomOut.setVisibility(zoomEnable == 1 ? View.VISIBLE : View.GONE);
                        }
                    });
                }
            };
            if (getZoomEnableTimer != null) {
                getZoomEnableTimer.cancel();
            }
            getZoomEnableTimer = new Timer();
            getZoomEnableTimer.schedule(task, 100);
        }
    }

    /**
     * Pauses the camera link and stops the stream. With isVisiable false, onSCEvent ignores camera
     * events until onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
        if (mCamera != null) {
            mCamera.onPause();
        }
        isVisiable = false;
        mPlayer.stop();
    }

    /**
     * Either volume key acts as the shutter, but only on the first press (repeat count 0) and only
     * while the shutter is enabled. The key is consumed in every case, so the media volume never
     * changes on this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (event.getRepeatCount() == 0 && mIvAvailable.isEnabled()) takeClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * RefreshMediaEvent is posted before teardown when files were downloaded, so the local media
     * list reloads. Both timers are then cancelled, the camera exits, and EventBus and the Wi-Fi
     * callback are unregistered.
     */
    @Override
    protected void onDestroy() {
        if (LocalMediaFragment.Companion.isDownloadFile()) {
            EventBusUtils.post(new RefreshMediaEvent());
        }
        super.onDestroy();
        if (getZoomEnableTimer != null) {
            getZoomEnableTimer.cancel();
        }
        if (null != timer) {
            timer.cancel();
        }
        if (null != mCamera) {
            mCamera.exitCamera();
        }
        EventBusUtils.unregister(this);

        // unregisterNetworkCallback throws if the callback is not registered; catching the
        // exception lets the rest of onDestroy still run.
        try {
            if (isRegeditNetWorkCallBack) {
                ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The second clause reduces to "action is not 'ControlActivity'". So the shared camera
        // state is reset for every launch except one made with that action.
        if (TextUtils.isEmpty(action)
                || (!TextUtils.isEmpty(action) && !action.equals("ControlActivity"))) {
            SCamera.reSet();
        }
    }

    /**
     * Captures the portrait layout params of the video frame, the two quick labels, the battery
     * icon and the shutdown icon. Landscape gives these views new params objects, so the params
     * must be saved before any landscape layout is applied, or portrait could not be restored.
     */
    private void initParams() {
        videoFrameParams = (ConstraintLayout.LayoutParams) videoFrame.getLayoutParams();
        mTvResolutionParams = (ConstraintLayout.LayoutParams) mTvResolution.getLayoutParams();
        mTvParameterParams = (ConstraintLayout.LayoutParams) mTvParameter.getLayoutParams();
        mIvBatteryParams = (ConstraintLayout.LayoutParams) mIvBattery.getLayoutParams();
        mIVshutdownParams = (ConstraintLayout.LayoutParams) mIVshutdown.getLayoutParams();
    }

    /**
     * Shared JFCamera helper that holds the setting categories, the current mode category and the
     * flat settings list this screen edits.
     */
    private JFCamera mCameraHelper;

    /**
     * One-time setup: fetches the camera (finishing the activity if there is none) and records
     * version and firmware through Conf.markCameraException, using "none" when info is missing. It
     * then creates the Bluetooth list objects, applies the camera state, indexes the quick items,
     * registers for Wi-Fi loss, creates the player and fills the mode picker.
     */
    private void init() {
        mCamera = SCamera.getCamera();
        // 如果相机已经断开链接，关闭界面
        if (mCamera == null) {
            finish();
            return;
        }
        mCameraHelper = JFCamera.getCamera();
        cameraInfo = mCamera.getSCameraInfo();
        Conf.markCameraException(this, cameraInfo != null ? cameraInfo.getCameraVersion() : "none", cameraInfo != null ? cameraInfo.getFwVersion() : "none");

        // 蓝牙设备列表
        connectBleDialog = new ConnectBleDialog(this);
        connectBleDialog.setClickCallBack(this);
        deviceList = new ArrayList<>();
        blueToothDeviceListPop = new BlueToothDeviceListPop(this, R.layout.device_list);
        mdevRssiValues = new HashMap<>();
        deviceAdapter = new BleDeviceAdapter(this);
        action = getIntent().getAction();
        init(cameraInfo);
        initQuickSettingItemData();
        // Registers only once. The flag also tells onDestroy whether there is a callback to
        // unregister.
        if (!isRegeditNetWorkCallBack) {
            ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
            NetworkRequest build = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
            connectivityManager.registerNetworkCallback(build, networkCallback);
            isRegeditNetWorkCallBack = true;
        }
        // No configuration change arrives when the activity starts in landscape, so a synthetic
        // landscape configuration applies the landscape layout. mPlayer is still null and
        // isVisiable is false here, so the stream steps inside it are skipped.
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            configuration = new Configuration();
            configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
            onConfigurationChanged(configuration);
        }

        // The player's last constructor argument is 500 for AmbaCamera cameras or one specific
        // Build.MODEL string, and 300 otherwise.
        if (mCamera instanceof AmbaCamera || "Pixel 8".equals(Build.MODEL)) {
            mPlayer = new VlcPlayer(this, R.id.vlc_video
                    , mCamera.getVideoPlayUrl(), 500);
        } else {
            mPlayer = new VlcPlayer(this, R.id.vlc_video
                    , mCamera.getVideoPlayUrl(), 300);
        }

        // Playback state drives the spinner: it hides once frames are playing and shows again when
        // playback stops. The buffer-ready and error callbacks do nothing.
        mPlayer.setIStateListener(new VlcPlayer.IStateListener() {
            @Override
            public void onBufferReady() {

            }

            @Override
            public void onPlaying() {
                showLoading(false);
            }

            @Override
            public void onPlayStop() {
                showLoading(true);
            }

            @Override
            public void onError() {

            }
        });

        // Modes 1, 3, 8, 9 and 10 open the picker on the video list; any other mode opens it on
        // the photo list. getCurrentModelInList gives 0 when the mode is not found, so the first
        // entry is shown then.
        initCamModel();
        switch (cameraInfo.getCameraModel()) {
            case 1:
            case 3:
            case 8:
            case 9:
            case 10:
                modelPickerAdapter = new CamModelPickerAdapter(this, mVideoModelList);
                currentModelInList = getCurrentModelInList(cameraInfo.getCameraModel(), mVideoModelList);
                break;
            default:
                modelPickerAdapter = new CamModelPickerAdapter(this, mPhotoModelList);
                currentModelInList = getCurrentModelInList(cameraInfo.getCameraModel(), mPhotoModelList);
                break;
        }
        modelPickerAdapter.setCameraModel(mCamera.getSCameraInfo().getCameraVersion());
        // Slide on fling once velocity passes 1500, and keep item transitions to 50 ms so the
        // picker settles quickly.
        mDiscreteScrollView.setSlideOnFling(true);
        mDiscreteScrollView.setSlideOnFlingThreshold(1500);
        mDiscreteScrollView.setAdapter(modelPickerAdapter);
        mDiscreteScrollView.addOnItemChangedListener(this);
        mDiscreteScrollView.addScrollStateChangeListener(this);
        mDiscreteScrollView.setItemTransitionTimeMillis(50);
        // Posted so it runs after layout, when scrolling takes effect. Controls are enabled only
        // if the camera is not recording. Position 0 is already shown, and the bound check keeps
        // the scroll inside the adapter.
        mDiscreteScrollView.post(() -> {
            allControlViewEnable(!mCamera.isRecording());
            if (currentModelInList != 0 && (modelPickerAdapter == null || currentModelInList < modelPickerAdapter.getItemCount())) {
                mDiscreteScrollView.scrollToPosition(currentModelInList);
            }
        });
        // Only LYCamera cameras evaluate zoom here. For other cameras, zoom visibility changes
        // through events 1004 and 1005, mode changes and getZoomEnable.
        if (mCamera instanceof LYCamera) {
            showZoom();
        }
    }

    /**
     * For cameras whose version contains LYCamera.SJ20, shows the sensor switch. When the 9041
     * setting is "1", it sets the switch to its closed state, and in mode 8 (slow_video in
     * parseCameraModel) it also locks the resolution label. Other cameras keep the switch at its
     * layout visibility.
     */
    private void fixSJ20() {
        if (cameraInfo != null && cameraInfo.getCameraVersion().contains(LYCamera.SJ20)) {
            mSensorSwitch.setVisibility(View.VISIBLE);
            String sensor = cameraInfo.getSettingValue().get("9041");
            LogUtils.d("SJ20 sensor:" + sensor + "|camera model:" + cameraInfo.getCameraModel());
            if ("1".equals(sensor)) {
                mSensorSwitch.open(false);
                if (cameraInfo.getCameraModel() == 8) {
                    LogUtils.d("imx462不支持调节慢速录像");
                    setViewEnable(mTvResolution, false);
                }
            }
        }
    }

    /**
     * Stops the stream and locks the controls and shutter while the camera swaps sensors. The
     * reply restarts the stream and unlocks everything. Only on code 0: data 0 shows the first
     * toast and unlocks resolution; any other data shows the second toast and keeps resolution
     * locked in mode 8. The quick labels are then refreshed.
     */
    private void switchSensor() {
        mPlayer.stop();
        allControlViewEnable(false);
        setViewEnable(mIvAvailable, false);
        mCamera.changeSensor(new ISCameraCallBack<Integer>() {
            @Override
            public void callBack(int code, Integer data) {
                playVideo();
                allControlViewEnable(true);
                setViewEnable(mIvAvailable, true);
                if (code == 0) {
                    if (data == 0) {
                        ToastUtils.showShort(SjcamControlActivity.this, R.string.switched_to_uhd_camera);
                        setViewEnable(mTvResolution, true);
                    } else {
                        ToastUtils.showShort(SjcamControlActivity.this, R.string.switched_to_night_vision_camera);
                        if (mCamera.getSCameraInfo().getCameraModel() == 8) {
                            setViewEnable(mTvResolution, false);
                        }
                    }
                    showQuickDefaultValue();
                }
            }
        });
    }

    /**
     * Allows zoom only when certain setting indexes are 0, that is, when each setting's current
     * value is its first option. For LYCamera.SJ9_683, new SJ8 Plus, SJ11, C300 and SJ20, video
     * modes check 2022 in the mode plus 9025/9003 and 9005 in the video group, and photo modes
     * check 9019 in the photo group. Other cameras check GYRO_STABILIZER and DISTORTION_CORRECTION
     * in video, and DISTORTION_CORRECTION in photo.
     */
    private boolean sj9PlusSupportZoom() {
        int cameraModel = mCamera.getCameraModel();
        if (mCameraHelper.getCameraVersion().contains(LYCamera.SJ9_683) || mCameraHelper.isNewSJ8_PLUS()
                || mCameraHelper.getCameraVersion().contains(LYCamera.SJ11)
                || mCameraHelper.getCameraVersion().contains(LYCamera.C300)
                || mCameraHelper.getCameraVersion().contains(LYCamera.SJ20)) {
            if (isVideoModel()) {
                // gyro starts at 1, so mode 8, a mode without a category, or a category with no
                // 2022 item already makes this return false.
                int gyro = 1;
                if (cameraModel == 1 || cameraModel == 9 || cameraModel == 3 || cameraModel == 10) {
                    CameraModelCategory categoryByModel = getCategoryByModel(cameraModel);
                    if (categoryByModel != null && !ListUtils.isEmpty(categoryByModel.getSettingItem())) {
                        List<JFCameraSettingItem> settingItem = categoryByModel.getSettingItem();
                        for (JFCameraSettingItem item : settingItem) {
                            if (item.cmd.equals("2022")) {
                                gyro = getCurrentGyroOrISO(item.cmd, settingItem);
                            }
                        }
                    }
                }
                // These start at 0, so a missing video group or item does not block zoom. 9025 and
                // 9003 both write distortion, and the one later in the list decides.
                int distortion = 0;
                int ISO = 0;
                CameraModelCategory categoryByModelType = getCategoryByModelType(3);
                if (categoryByModelType != null && !ListUtils.isEmpty(categoryByModelType.getSettingItem())) {
                    List<JFCameraSettingItem> settingItem = categoryByModelType.getSettingItem();
                    for (JFCameraSettingItem item : settingItem) {
                        if (item.cmd.equals("9025") || item.cmd.equals("9003")) {
                            distortion = getCurrentGyroOrISO(item.cmd, settingItem);
                        } else if (item.cmd.equals("9005")) {
                            ISO = getCurrentGyroOrISO(item.cmd, settingItem);
                        }
                    }
                }
                if (gyro != 0 || distortion != 0 || ISO != 0) {
                    return false;
                } else {
                    return true;
                }
            } else {
                // iso starts at 1, so a missing photo group or a missing 9019 item blocks zoom.
                int iso = 1;
                CameraModelCategory categoryByModelType = getCategoryByModelType(4);
                if (categoryByModelType != null && !ListUtils.isEmpty(categoryByModelType.getSettingItem())) {
                    List<JFCameraSettingItem> settingItem = categoryByModelType.getSettingItem();
                    for (JFCameraSettingItem item : settingItem) {
                        if (item.cmd.equals("9019")) {
                            iso = getCurrentGyroOrISO(item.cmd, settingItem);
                        }
                    }
                }
                if (iso != 0) {
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            // For other cameras every check starts at 0, so settings that are absent allow zoom.
            if (isVideoModel()) {
                int gyro = 0;
                int distortion = 0;
                CameraModelCategory categoryByModelType = getCategoryByModelType(3);
                if (categoryByModelType != null && !ListUtils.isEmpty(categoryByModelType.getSettingItem())) {
                    List<JFCameraSettingItem> settingItem = categoryByModelType.getSettingItem();
                    for (JFCameraSettingItem item : settingItem) {
                        if (item.cmd.equals(JFCameraSettingItem.GYRO_STABILIZER)) {
                            gyro = getCurrentGyroOrISO(item.cmd, settingItem);
                        } else if (item.cmd.equals(JFCameraSettingItem.DISTORTION_CORRECTION)) {
                            distortion = getCurrentGyroOrISO(item.cmd, settingItem);
                        }
                    }
                }
                if (gyro != 0 || distortion != 0) {
                    return false;
                } else {
                    return true;
                }
            } else {
                CameraModelCategory categoryByModelType = getCategoryByModelType(4);
                int distortion = 0;
                if (categoryByModelType != null && !ListUtils.isEmpty(categoryByModelType.getSettingItem())) {
                    List<JFCameraSettingItem> settingItem = categoryByModelType.getSettingItem();
                    for (JFCameraSettingItem item : settingItem) {
                        if (item.cmd.equals(JFCameraSettingItem.DISTORTION_CORRECTION)) {
                            distortion = getCurrentGyroOrISO(item.cmd, settingItem);
                        }
                    }

                }
                if (distortion != 0) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Finds the first item whose cmd equals key and returns the position of its current default
     * value in its options, or 0 when the key, the value match or the options are missing.
     * Example: options [a, b, c] with default "c" give 2. A value that is not found also gives 0,
     * the same as the first option.
     */
    public int getCurrentGyroOrISO(String key, List<JFCameraSettingItem> list) {
        int result = 0;
        if (!ListUtils.isEmpty(list)) {
            for (JFCameraSettingItem item : list) {
                if (TextUtils.equals(key, item.cmd)) {
                    String value = item.getDefaultValue();
                    LogUtils.d("MMP gyro: " + value);
                    if (!ListUtils.isEmpty(item.list)) {

                        for (int i = 0; i < item.list.size(); i++) {
                            if (value.equals(item.list.get(i).value)) {
                                LogUtils.d("MMP index: " + i);
                                result = i;
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Re-reads the play URL from the camera on each call, and does nothing while the activity is
     * finishing.
     */
    private void playVideo() {
        if (isFinishing()) {
            return;
        }
        mPlayer.playByUrl(mCamera.getVideoPlayUrl());
    }

    /**
     * 根据型号获取相机列表品类
     *
     * @param model 型号
     * @return CameraModelCategory
     */
    private CameraModelCategory getCategoryByModel(int model) {
        // Returns the first category in the helper's list whose model equals the argument, or null
        // when there is none or the list is empty. setAnotherValue and the other callers accept
        // null.
        JFCamera instance = JFCamera.getCamera();
        List<CameraModelCategory> categorys = instance.getSettingCategory();
        if (!ListUtils.isEmpty(categorys)) {
            for (CameraModelCategory category : categorys) {
                if (model == category.getModel()) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * 根据型号类型获取相机列表品类
     *
     * @param modelType 型号类型
     * @return CameraModelCategory
     */
    private CameraModelCategory getCategoryByModelType(int modelType) {
        // Returns the first category whose model_type matches; type 3 is the shared video group
        // and type 4 the shared photo group in initCamModel. Null when none matches.
        JFCamera instance = JFCamera.getCamera();
        List<CameraModelCategory> categorys = instance.getSettingCategory();
        if (!ListUtils.isEmpty(categorys)) {
            for (CameraModelCategory category : categorys) {
                if (modelType == category.getModel_type()) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds the layout in code for the new orientation. Portrait restores the saved XML params
     * and shows the top bar. Landscape makes the video fill the parent, hides the system bars and
     * pins the controls over the video. The stream is stopped before the change and replayed
     * afterwards; the first replay only happens while the screen is visible.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPlayer != null) {
            mPlayer.stop();
        }
        if (isVisiable) {
            playVideo();
        }
        topView.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The gimbal button shows only in portrait, and not for versions containing
            // LYCamera.SJ11, A50, C300 or SJ20.
            if (cameraInfo.getCameraVersion().contains(LYCamera.SJ11)
                    || cameraInfo.getCameraVersion().contains(LYCamera.A50)
                    || cameraInfo.getCameraVersion().contains(LYCamera.C300)
                    || cameraInfo.getCameraVersion().contains(LYCamera.SJ20)) {
                gimbalView.setVisibility(View.GONE);
            } else {
                gimbalView.setVisibility(View.VISIBLE);
            }
        } else {
            gimbalView.setVisibility(View.GONE);
        }

        bottomShadowview.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        topShadowview.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        backView2.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        if (mPlayer != null) {
            mPlayer.stop();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ImmersionBar.with(this)
                    .reset()
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.color_main)
                    .navigationBarColor(R.color.color_main)
                    .init();
            // Overlay visibility is reset to shown, so controls hidden by a landscape tap come
            // back in portrait.
            isShow = true;
            viewISShow(true);
            backView2.setVisibility(View.GONE);

            topShadowview.setVisibility(View.GONE);
            bottomShadowview.setVisibility(View.GONE);
            videoFrame.setLayoutParams(videoFrameParams);

            //分辨率顶部View
            ConstraintLayout.LayoutParams mDiscreteParams = (ConstraintLayout.LayoutParams) mDiscreteScrollView.getLayoutParams();
            // In portrait the picker becomes a 100 dp strip above R.id.line with no ratio. These
            // fields are changed on the existing params object.
            mDiscreteParams.height = DUtils.dip2Px(100);
            mDiscreteParams.dimensionRatio = "";
            mDiscreteParams.bottomToTop = R.id.line;
            mDiscreteParams.leftToLeft = ConstraintSet.PARENT_ID;
            mDiscreteParams.rightToRight = ConstraintSet.PARENT_ID;
            mTvResolution.setLayoutParams(mTvResolutionParams);
            mTvParameter.setLayoutParams(mTvParameterParams);
            mIvBattery.setLayoutParams(mIvBatteryParams);
            mIVshutdown.setLayoutParams(mIVshutdownParams);
            if (cameraInfo.getCameraVersion().contains(LYCamera.SJ20)) {
                mSensorSwitch.setVisibility(View.VISIBLE);
            }
        } else {
            ImmersionBar.with(this)
                    .reset()
                    .fitsSystemWindows(false)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init();
            // The GPS popup is anchored to the portrait layout, so it is dismissed before the
            // layout switches to landscape.
            if (mGpsPopupWnd != null) {
                mGpsPopupWnd.dismiss();
            }

            // The video frame gets new params that fill the parent; the saved portrait params stay
            // untouched for the way back.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT);
            params.dimensionRatio = "";
            params.startToStart = ConstraintSet.PARENT_ID;
            params.endToEnd = ConstraintSet.PARENT_ID;
            params.topToTop = ConstraintSet.PARENT_ID;
            params.bottomToBottom = ConstraintSet.PARENT_ID;
            videoFrame.setLayoutParams(params);
            // Height 0 with a "W,0.1:1" ratio, anchored above the shutter, sizes the picker from
            // its constraints instead of the 100 dp strip. -1 is ConstraintLayout's unset value
            // and drops the top link.
            ConstraintLayout.LayoutParams mDiscreteParams = (ConstraintLayout.LayoutParams) mDiscreteScrollView.getLayoutParams();
            mDiscreteParams.height = 0;
            mDiscreteParams.dimensionRatio = "W,0.1:1";
            mDiscreteParams.bottomToTop = R.id.iv_available;
            mDiscreteParams.topToBottom = -1;
            mDiscreteScrollView.setLayoutParams(mDiscreteParams);

            // Both anchors on the shutter centre the label vertically on it. Resolution sits
            // between the media button and the shutter; the parameter label below sits between the
            // mode toggle and the settings button.
            params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.leftToRight = R.id.iv_medialib;
            params.rightToLeft = R.id.iv_available;
            params.bottomToTop = R.id.iv_available;
            params.topToBottom = R.id.iv_available;
            mTvResolution.setLayoutParams(params);
            params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.leftToRight = R.id.iv_unavailable;
            params.rightToLeft = R.id.iv_setting;
            params.bottomToTop = R.id.iv_available;
            params.topToBottom = R.id.iv_available;
            mTvParameter.setLayoutParams(params);
            // Battery goes to the left of the shutdown icon, and shutdown goes to the top-right
            // corner, each 10 dp from the top. -1 clears the links inherited from the portrait
            // layout.
            params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.rightToLeft = R.id.iv_shutdown;
            params.topToTop = ConstraintSet.PARENT_ID;
            params.bottomToBottom = -1;
            params.leftToLeft = -1;
            params.topMargin = DensityUtil.dip2px(10);
            mIvBattery.setLayoutParams(params);

            params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.topToTop = ConstraintSet.PARENT_ID;
            params.rightToRight = ConstraintSet.PARENT_ID;
            params.bottomToBottom = -1;
            params.leftToLeft = -1;
            params.topMargin = DensityUtil.dip2px(10);
            mIVshutdown.setLayoutParams(params);
            // The sensor switch is hidden in landscape; portrait shows it again only for versions
            // containing LYCamera.SJ20.
            mSensorSwitch.setVisibility(View.GONE);
        }
        // Replays once the new layout is in place. This runs even while paused, unlike the guarded
        // replay at the start.
        if (mPlayer != null) {
            playVideo();
        }
    }

    /**
     * 获取当前型号在整个列表中的位置
     */
    private int getCurrentModelInList(int model, List<CameraModelCategory> models) {
        // Returns 0 when the model is missing or the list is empty, so an unknown mode falls back
        // to the first entry. Example: model 8 in a list of models [1, 3, 8] gives 2.
        int position = 0;
        if (!ListUtils.isEmpty(models)) {
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).getModel() == model) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Walks the helper's categories once and adds to settings without clearing it; it is only
     * called from init(). The current mode (model_type 1 or 2) and the general group (model_type
     * 0) are appended as title row plus items. The video (3) or photo (4) group is appended only
     * when the current mode belongs to it. The helper is told the current category of each kind.
     */
    private void initCamModel() {
        // 存储所有设置项
        int currentModel = mCamera.getSCameraInfo().getCameraModel();
        JFCamera instance = JFCamera.getCamera();
        List<CameraModelCategory> categorys = instance.getSettingCategory();
        if (!ListUtils.isEmpty(categorys)) {
            for (CameraModelCategory category : categorys) {
                int model = category.getModel();
                // Only one mode category is marked selected; every other category is cleared.
                // Groups of type 3 and 4 are handled below whether or not they match.
                if (currentModel == model && (category.getModel_type() == 1 || category.getModel_type() == 2)) {
                    category.setSelected(true);
                    mCameraHelper.setCurrentModelCategory(category);
                    // 相机配置列表，获取全部配置
                    List<JFCameraSettingItem> settingItem = category.getSettingItem();
                    JFCameraSettingItem jfCameraSettingItem = new JFCameraSettingItem();
                    jfCameraSettingItem.title = category.getTitle();
                    jfCameraSettingItem.type = -1;
                    settings.add(jfCameraSettingItem);
                    settings.addAll(settingItem);
                } else {
                    category.setSelected(false);
                }
                if (category.getModel_type() == 3) {
                    // 相机配置列表，获取全部配置
                    List<JFCameraSettingItem> settingItem = category.getSettingItem();
                    jfCameraSettingItem_video = new JFCameraSettingItem();
                    jfCameraSettingItem_video.title = category.getTitle();
                    jfCameraSettingItem_video.type = -1;
                    settingItem_video = settingItem;
                    // Mode 11 (live) counts as video for this group, although isVideoModel and the
                    // picker treat it as a photo-list mode.
                    if (currentModel == 1 || currentModel == 3 || currentModel == 8 || currentModel == 9 || currentModel == 10 || currentModel == 11) {
                        settings.add(jfCameraSettingItem_video);
                        settings.addAll(settingItem_video);
                    }
                    mCameraHelper.setCurrentVideoCategory(category);
                }
                if (category.getModel_type() == 4) {
                    // 相机配置列表，获取全部配置
                    List<JFCameraSettingItem> settingItem = category.getSettingItem();
                    jfCameraSettingItem_photo = new JFCameraSettingItem();
                    jfCameraSettingItem_photo.title = category.getTitle();
                    jfCameraSettingItem_photo.type = -1;
                    settingItem_photo = settingItem;
                    if (currentModel == 0 || currentModel == 4 || currentModel == 6) {
                        settings.add(jfCameraSettingItem_photo);
                        settings.addAll(settingItem_photo);
                    }
                    mCameraHelper.setCurrentPhotoCategory(category);
                }
                // Builds the two picker lists in the helper's category order, and appends the
                // general group unconditionally.
                if (category.getModel_type() == 1) {
                    mVideoModelList.add(category);
                } else if (category.getModel_type() == 2) {
                    mPhotoModelList.add(category);
                } else if (category.getModel_type() == 0) {
                    settingItem_set = category.getSettingItem();
                    jfCameraSettingItem_set = new JFCameraSettingItem();
                    jfCameraSettingItem_set.title = category.getTitle();
                    jfCameraSettingItem_set.type = -1;
                    settings.add(jfCameraSettingItem_set);
                    settings.addAll(settingItem_set);
                    mCameraHelper.setCurrentSettingCategory(category);
                }
            }
            //设置所有的设置项
            mCameraHelper.setTotalSettingItems(settings);

        }
    }

    /**
     * Re-applies the camera's state to the views; called on creation and from onRestart. It
     * re-fetches the camera and returns without finishing if there is none. Shutter selection
     * mirrors recording, and a picture in progress dims the shutter. The cover view, red dot and
     * record-time label follow recording, and the record-time, battery and GPS listeners are
     * added.
     */
    private void init(SCameraInfo cameraInfo) {
        mCamera = SCamera.getCamera();
        // 如果相机已经断开链接，返回
        if (mCamera == null) {
            return;
        }

        if (mCamera.getCameraChip() == 2) {
            TextUtils.equals("a7", cameraInfo.getParam("param"));
        }
        // The GPS button appears only when the helper's version equals LYCamera.A50 exactly; it is
        // never hidden again here.
        if (LYCamera.A50.equals(mCameraHelper.getCameraVersion())) {
            mGpsView.setVisibility(View.VISIBLE);
        }

        selectCameraModel();
        mIvAvailable.setSelected(mCamera.isRecording());
        if (mCamera.isTakingPictures()) {
            mIvAvailable.setEnabled(false);
            mIvAvailable.setAlpha(0.5f);
        }
        // Controls are disabled while recording or taking pictures.
        allControlViewEnable(!mCamera.isRecording() && !mCamera.isTakingPictures());
        mCoverView.setVisibility(mCamera.isRecording() || mCamera.isTakingPictures() ? View.VISIBLE : View.GONE);
        redPointAnimation(mCamera.isRecording() && mCamera.getCameraModel() != 4);
        changeTwoButtonState();
        mCamera.addRecordeTimeListener(this);
        mCamera.addBatteryStateListener(this);
        if (mCamera instanceof LYCamera) {
            ((LYCamera) mCamera).addGpsStateListener(this);
        }
        // && binds before ||, so the first test is "non-empty and equal to SJ9_683, or a new SJ8
        // Plus". The second branch therefore only adds A50, SJ11, C300 and SJ20 in practice.
        if (this.cameraInfo != null) {
            String cameraVersion = this.cameraInfo.getCameraVersion();
            if (!TextUtils.isEmpty(cameraVersion) && cameraVersion.equals(LYCamera.SJ9_683) || mCameraHelper.isNewSJ8_PLUS()) {
                showTimelapseTip(false);
            } else if (this.cameraInfo.getCameraVersion().equals(LYCamera.SJ9_683) || mCameraHelper.isNewSJ8_PLUS()
                    || this.cameraInfo.getCameraVersion().contains(LYCamera.A50)
                    || this.cameraInfo.getCameraVersion().contains(LYCamera.SJ11)
                    || this.cameraInfo.getCameraVersion().contains(LYCamera.C300)
                    || this.cameraInfo.getCameraVersion().contains(LYCamera.SJ20)) {
                showTimelapseTip(false);
                // In mode 4 (timelapse_photo) while recording, the tip shows when setting 9009
                // parses to a number above 0. A missing or non-numeric value throws
                // NumberFormatException, which is caught and leaves the tip hidden.
                if (this.mCamera.getCameraModel() == 4 && this.mCamera.isRecording()) {
                    try {
                        int exposureTime = Integer.parseInt(mCamera.getSCameraInfo().getSettingValue().get("9009"));
                        LogUtils.d("exposureTime===" + exposureTime);
                        if (exposureTime > 0) {
                            showTimelapseTip(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Reads as (mode 3 and recording) or (mode 4 and recording).
                showTimelapseTip(mCamera.getCameraModel() == 3
                        && mCamera.isRecording() || mCamera.getCameraModel() == 4
                        && mCamera.isRecording());
            }
        }
        // The record-time label only appears for modes 1 and 3 here. onRecordeTime can show it
        // later for the other video modes once ticks arrive.
        if (mCamera.isRecording()) {
            allControlViewEnable(false);
            if (cameraInfo.getCameraModel() == 1 || cameraInfo.getCameraModel() == 3) {
                mTvRecordTime.setVisibility(View.VISIBLE);
            }
        } else {
            mTvRecordTime.setVisibility(View.GONE);
        }
        LY_A10 = LYCamera.LY_A10.equals(cameraInfo.getParam("param"));
    }

    /**
     * Assigns the helper's items flagged isQuickSettings 1, 2 and 3 to the photo, video and
     * timelapse-video fields. If several items share a flag, the last one wins; a flag that no
     * item has keeps the field's earlier value.
     */
    private void initQuickSettingItemData() {
        List<JFCameraSettingItem> settingItems = mCameraHelper.getSettingItems();
        if (settingItems == null) {
            return;
        }
        for (JFCameraSettingItem settingItem : settingItems) {
            if (settingItem.isQuickSettings == 1) {
                mQuickPhotoSettingItem = settingItem;
            } else if (settingItem.isQuickSettings == 2) {
                mQuickVideoSettingItem = settingItem;
            } else if (settingItem.isQuickSettings == 3) {
                mQuickTlVideoSettingItem = settingItem;
            }
        }
    }

    /**
     * The network callback may arrive off the main thread, so the toast, the EventModel 33 post
     * and finish run through runOnUiThread. Nothing happens once the activity is finishing or
     * destroyed.
     */
    protected void wifiBreak() {
        if (!isFinishing() && !isDestroyed()) {
            runOnUiThread(() -> {
                showLoading(true);
                ToastUtils.showLong(SjcamControlActivity.this, getString(R.string.check_wifi));
                EventBusUtils.post(new EventModel(null, 33));
                finish();
            });
        }
    }


    /**
     * Set only when the separate thumbnail screen is opened for one exact version string;
     * onRestart reads and clears it.
     */
    private boolean isJumpToMediaLib = false;
    /**
     * True after init registers the Wi-Fi callback. It prevents a second registration and tells
     * onDestroy to unregister.
     */
    private boolean isRegeditNetWorkCallBack = false;

    /**
     * Location permission that onActivityResult checks after Bluetooth is turned on.
     */
    private final String[] perms = new String[]{ACCESS_COARSE_LOCATION};

    /**
     * Routes every click. Most buttons call their own handler, the mode toggle switches between
     * the photo and video lists in place, and a tap on the video only toggles the overlay in
     * landscape.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_setting:
                settingClick();
                break;
            case R.id.iv_medialib:
                mediaLibClick();
                break;
            case R.id.iv_available:
                takeClick();
                break;
            // Flips between video and photo lists. Example: in mode 1 the first press picks photo
            // entry 0 and stores oldModel=1. A later press from a photo mode looks up model 1 in
            // the video list and returns to it, storing that photo mode.
            case R.id.iv_unavailable:
                clearStatus();
                changeTwoButtonState();
                int cameraModel = mCamera.getCameraModel();
                List<JFCameraSettingItem> settingItems = null;
                JFCameraSettingItem jfCameraSettingItem = null;
                if (isVideoModel()) {
                    // On the very first toggle there is no earlier mode on the other side, so the
                    // first entry is used. A video oldModel looked up in the photo list also falls
                    // back to position 0.
                    if (oldModel == -1) {
                        settingItems = mPhotoModelList.get(0).getSettingItem();
                        jfCameraSettingItem = getJfCameraSettingItem(0, mPhotoModelList);
                        setSelectedModel(0, mPhotoModelList);
                    } else {
                        int currentModelInList = getCurrentModelInList(oldModel, mPhotoModelList);
                        settingItems = mPhotoModelList.get(currentModelInList).getSettingItem();
                        jfCameraSettingItem = getJfCameraSettingItem(currentModelInList, mPhotoModelList);
                        setSelectedModel(currentModelInList, mPhotoModelList);
                    }
                    modelPickerAdapter.setModels(mPhotoModelList);
                } else {
                    if (oldModel == -1) {
                        settingItems = mVideoModelList.get(0).getSettingItem();
                        jfCameraSettingItem = getJfCameraSettingItem(0, mVideoModelList);
                        setSelectedModel(0, mVideoModelList);
                    } else {
                        int currentModelInList = getCurrentModelInList(oldModel, mVideoModelList);
                        settingItems = mVideoModelList.get(currentModelInList).getSettingItem();
                        jfCameraSettingItem = getJfCameraSettingItem(currentModelInList, mVideoModelList);
                        setSelectedModel(currentModelInList, mVideoModelList);
                    }
                    modelPickerAdapter.setModels(mVideoModelList);
                }
                modelPickerAdapter.notifyDataSetChanged();
                // Stores the mode the camera reported before this toggle, so the next toggle comes
                // back to it.
                oldModel = cameraModel;
                setSettingDatas(settingItems, jfCameraSettingItem);
                break;
            case R.id.tv_parameter:
                quickParameterClick();
                break;
            case R.id.tv_resolution:
                quickSettingClick();
                break;
            case R.id.iv_back:
            case R.id.iv_back2:
                onBackPressed();
                break;
            case R.id.iv_shutdown:
                shutdownClick();
                break;
            // The popup is inflated once and reused, so mHistogramView stays bound for
            // gpsStateCallback.
            case R.id.iv_gps:
                if (mGpsPopupView == null) {
                    mGpsPopupView = LayoutInflater.from(this).inflate(R.layout.layout_gps_view, null);
                    mHistogramView = mGpsPopupView.findViewById(R.id.histogramView);
                    mGpsPopupWnd = new PopupWindow(this);
                    mGpsPopupWnd.setContentView(mGpsPopupView);
                    mGpsPopupWnd.setOutsideTouchable(true);
                    mGpsPopupWnd.setFocusable(true);
                }
                int width = DUtils.dip2Px(260);
                // The x offset is half the frame width minus half the popup width. Example: a 1080
                // px frame with a 260 dp popup at density 3 (780 px) gives 540 - 390 = 150 px.
                int marginRight = videoFrame.getWidth() / 2 - width / 2;
                mGpsPopupWnd.setWidth(width);
                mGpsPopupWnd.setHeight(DUtils.dip2Px(100));
                mGpsPopupWnd.showAsDropDown(findViewById(R.id.space), marginRight, 0);
                break;
            case R.id.vlc_video:
            case R.id.video_layout:
                // Portrait taps do nothing; in landscape each tap flips the overlay between shown
                // and hidden.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    isShow = !isShow;
                    viewISShow(isShow);
                }
                break;
            default:
                break;
        }
    }

    private PopupWindow mGpsPopupWnd;
    private View mGpsPopupView;
    private HistogramView mHistogramView;

    /**
     * Shows or hides the overlay controls drawn over the video. The top bar, zoom buttons, sensor
     * switch and GPS button are left as they are.
     */
    private void viewISShow(boolean isShow) {
        topShadowview.setVisibility(isShow ? View.VISIBLE : View.GONE);
        bottomShadowview.setVisibility(isShow ? View.VISIBLE : View.GONE);
        backView2.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mIvBattery.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mIVshutdown.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mDiscreteScrollView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mIvMediaLib.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mTvResolution.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mTvParameter.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mIvSetting.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mIvAvailable.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mivUnavailable.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Mode the camera was in before the last list toggle; -1 until the first toggle.
     */
    private int oldModel = -1;

    /**
     * Rebuilds the flat list in a fixed order: the given title row and mode items, then the video
     * group for modes 1, 3, 8, 9, 10 and 11 or the photo group for 0, 4 and 6, then the general
     * title and items. The mode is read from the camera at call time; onScrollEnd calls this
     * before changeCameraModel, so the mode reported at that moment picks the group.
     */
    private void setSettingDatas(List<JFCameraSettingItem> settingItems, JFCameraSettingItem jfCameraSettingItem) {
        settings.clear();
        settings.add(jfCameraSettingItem);
        settings.addAll(settingItems);
        int model = mCamera.getCameraModel();
        if (model == 1 || model == 3 || model == 8 || model == 9 || model == 10 || model == 11) {
            settings.add(jfCameraSettingItem_video);
            settings.addAll(settingItem_video);
        }
        if (model == 0 || model == 4 || model == 6) {
            settings.add(jfCameraSettingItem_photo);
            settings.addAll(settingItem_photo);
        }
        // The general title row is added even when its item list is empty.
        settings.add(jfCameraSettingItem_set);
        if (!ListUtils.isEmpty(settingItem_set)) {
            settings.addAll(settingItem_set);
        }
        mCameraHelper.setTotalSettingItems(settings);
    }

    /**
     * Out-of-range indexes and empty lists are ignored. Otherwise the entry is marked, becomes the
     * helper's current category, is sent to the camera through changeCameraModel and is scrolled
     * into view.
     */
    private void setSelectedModel(int index, List<CameraModelCategory> categories) {
        if (!ListUtils.isEmpty(categories) && index < categories.size()) {
            categories.get(index).setSelected(true);
            mCameraHelper.setCurrentModelCategory(categories.get(index));
            //选中模式切换相机模式
            changeCameraModel(categories.get(index).getModel());
            mDiscreteScrollView.scrollToPosition(index);
        }
    }

    /**
     * Builds a title row (type -1) for the category at index; the index must be within the list.
     */
    @NonNull
    private JFCameraSettingItem getJfCameraSettingItem(int index, List<CameraModelCategory> categories) {
        JFCameraSettingItem jfCameraSettingItem = new JFCameraSettingItem();
        jfCameraSettingItem.title = categories.get(index).getTitle();
        jfCameraSettingItem.type = -1;
        return jfCameraSettingItem;
    }

    /**
     * Clears the selected flag in both picker lists, so a toggle never leaves two entries marked.
     */
    private void clearStatus() {
        if (!ListUtils.isEmpty(mPhotoModelList)) {
            for (CameraModelCategory category : mPhotoModelList) {
                category.setSelected(false);
            }
        }
        if (!ListUtils.isEmpty(mVideoModelList)) {
            for (CameraModelCategory category : mVideoModelList) {
                category.setSelected(false);
            }
        }
    }

    /**
     * Video modes for the picker and buttons; mode 11 is not included.
     */
    private boolean isVideoModel() {
        int cameraModel = mCamera.getCameraModel();
        return cameraModel == 1 || cameraModel == 3 || cameraModel == 8 || cameraModel == 9 || cameraModel == 10;
    }

    /**
     * Event 308 re-reads the quick items and refreshes the labels and zoom visibility. Event 309
     * carries a changed-settings map that goes through the same path as camera data changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(MFEvent event) {
        if (event.id == 308) {
            initQuickSettingItemData();
            showQuickDefaultValue();
            showZoom();
            getZoomEnable();
        } else if (event.id == 309) {
            Map<String, String> changParams = (Map<String, String>) event.obj;
            onDataChange(changParams);
        }
    }

    /**
     * A "reset_se" event closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void customEvent(EventModel em) {
        if (TextUtils.equals(em.modelTag, "reset_se")) {
            finish();
        }
    }

    /**
     * Locks the controls (and the shutter itself in modes 6 and 0) before sending take. The
     * camera's reply or later events unlock them.
     */
    private void takeClick() {
        allControlViewEnable(false);
        if (mCamera.getCameraModel() == 6 || mCamera.getCameraModel() == 0) {
            setViewEnable(mIvAvailable, false);
        }
        // On chip-2 cameras in modes 0 and 4, photos are refused when the number parsed between "
        // " and "P" in mVideoResolution is 120 or more. The controls are unlocked again and
        // nothing is sent.
        if (mCamera.getCameraChip() == 2 && (mCamera.getCameraModel() == 0 || mCamera.getCameraModel() == 4)
                && StrUtils.str2Int(StrUtils.getStrSub(mVideoResolution, " ", "P")) >= 120) {
            ToastUtils.showShort(SjcamControlActivity.this, getString(R.string.tip_nosupport_picture));
            allControlViewEnable(true);
            return;
        }
        // A selected shutter means recording, so an unselected shutter starts and a selected one
        // stops.
        boolean startRecord = !mIvAvailable.isSelected();
        mCamera.take(mCamera.getCameraModel(), startRecord, ((code, response) -> {
            // Code -10086 or a non-zero state code counts as failure: SD-card toast, controls and
            // shutter unlocked, and any running countdown cancelled and hidden.
            if (code == -10086 || response.getStateCode() != 0) {
                ToastUtils.showShort(this, getString(R.string.tip_check_sdc));
                allControlViewEnable(true);
                setViewEnable(mIvAvailable, true);
                // 取消拍照倒计时
                if (timer != null) {
                    timer.cancel();
                }
                mTvCountDown.setVisibility(View.GONE);
            } else {
                if (code == 0 && LY_A10 && mCamera.getCameraModel() == 6) {
                    allControlViewEnable(true);
                }
            }
        }));

        // The countdown starts right after the request, without waiting for the reply; a failed
        // reply cancels it.
        countDown();
    }


    //拍照倒计时
    private void countDown() {
        // Reads the 9010 item of the current mode category. If its index is above 0, the shutter
        // is dimmed and a countdown is shown. Index 1 gives 3200 ms, 2 gives 5200 ms and 3 gives
        // 10200 ms, with ticks every second. The current category must not be null.
        JFCamera camera = JFCamera.getCamera();
        CameraModelCategory currentModelCategory = camera.getCurrentModelCategory();
        boolean find = false;
        for (JFCameraSettingItem settingItem : currentModelCategory.getSettingItem()) {
            if (settingItem.cmd.equals("9010")) {
                if (settingItem.paramValueIndex > 0) {
                    mIvAvailable.setAlpha(0.5f);
                    mIvAvailable.setEnabled(false);
                    // The extra 200 ms makes the first tick's whole seconds equal the setting.
                    // Example: 3200 ms shows 3s, 2s, 1s, and a tick whose remaining time rounds
                    // down to 0 is skipped.
                    long totalDown = 3200;
                    if (settingItem.paramValueIndex == 2) {
                        totalDown = 5200;
                    } else if (settingItem.paramValueIndex == 3) {
                        totalDown = 10200;
                    }
                    timer = new CountDownTimer(totalDown, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            Log.d(TAG, "拍照倒计时::" + millisUntilFinished);
                            long time = millisUntilFinished / 1000;
                            if (time == 0) {   //不显示最后1秒的倒计时
                                return;
                            }
                            mTvCountDown.setVisibility(View.VISIBLE);
                            mTvCountDown.setText(String.format(Locale.getDefault(), "%ds", time));
                        }

                        @Override
                        public void onFinish() {
                            // The shutter is restored and the label hidden when the countdown
                            // ends.
                            mIvAvailable.setAlpha(1f);
                            mIvAvailable.setEnabled(true);
                            mTvCountDown.setVisibility(View.GONE);
                            if (mCamera.getCameraModel() != 0) {
                                mCamera.getCameraModel();
                            }
                        }
                    }.start();
                    find = true;
                    break;
                }
            }
        }
        if (!find) {
            if (mCamera.getCameraModel() != 0) {
                mCamera.getCameraModel();
            }
        }
    }

    /**
     * Remembers the mode for onRestart and locks all controls and the shutter until the camera
     * replies. The reply unlocks them and refreshes the buttons, quick labels and zoom. For
     * LYCamera.SJ20 in mode 8, the resolution label stays usable only when setting 9041 is "0".
     */
    private void changeCameraModel(int model) {
        currentSelModel = model;
        allControlViewEnable(false);
        setViewEnable(mIvAvailable, false);
        if (mCamera != null) {
            mCamera.changeCameraModel(model, ((code, response) -> {
                allControlViewEnable(true);
                setViewEnable(mIvAvailable, true);
                selectCameraModel();
                showQuickDefaultValue();
                showZoom();
                if (mCamera.getSCameraInfo().getCameraVersion().contains(LYCamera.SJ20) && model == 8) {
                    String sensor = mCamera.getSCameraInfo().getSettingValue().get("9041");
                    setViewEnable(mTvResolution, "0".equals(sensor));
                }
            }));
        }
    }

    /**
     * Same as the single-argument version, but calls onCallBack after the refresh; onRestart
     * re-applies the camera info there.
     */
    private void changeCameraModel(int model, onCallBack onCallBack) {
        currentSelModel = model;
        allControlViewEnable(false);
        setViewEnable(mIvAvailable, false);
        if (mCamera != null) {
            mCamera.changeCameraModel(model, ((code, response) -> {
                allControlViewEnable(true);
                setViewEnable(mIvAvailable, true);
                selectCameraModel();
                showQuickDefaultValue();
                showZoom();
                if (mCamera.getSCameraInfo().getCameraVersion().contains(LYCamera.SJ20) && model == 8) {
                    String sensor = mCamera.getSCameraInfo().getSettingValue().get("9041");
                    setViewEnable(mTvResolution, "0".equals(sensor));
                }
                onCallBack.onChangeModel();
            }));
        }
    }

    /**
     * Called once the camera has confirmed a mode change and the views are refreshed.
     */
    private interface onCallBack {
        void onChangeModel();
    }

    /**
     * Fills the left label from the current mode's first item and the right label from its second
     * item, or with an empty string when there is none. Left values seen in modes 1 and 3 are also
     * stored in mVideoResolution for takeClick.
     */
    private void showQuickDefaultValue() {
        if (mTvResolution == null) {
            return;
        }
        JFCameraSettingItem leftSettingItem = getLeftSettingItem();
        if (leftSettingItem != null) {
            String defaultValue = leftSettingItem.getDefaultValue();
            // For LYCamera.SJ20, item 2002 shows its last option while setting 9041 is "0" and
            // 9031 is "1"; quickSettingClick refuses to open the popup in that same state.
            if (cameraInfo.getCameraVersion().contains(LYCamera.SJ20)
                    && "2002".equals(leftSettingItem.cmd)
                    && "0".equals(mCamera.getSCameraInfo().getSettingValue().get("9041"))
                    && "1".equals(mCamera.getSCameraInfo().getSettingValue().get("9031"))) {
                defaultValue = leftSettingItem.list.get(leftSettingItem.list.size() - 1).value;
            }
            mTvResolution.setText(defaultValue);
            if (mCamera != null) {
                if (mCamera.getCameraModel() == 1 || mCamera.getCameraModel() == 3) {
                    mVideoResolution = defaultValue;
                }
            } else {
                mTvResolution.setText("");
            }
        } else {
            mTvResolution.setText("");
        }
        JFCameraSettingItem rightSettingItem = getRightSettingItem();
        if (rightSettingItem != null) {
            String defaultValue = rightSettingItem.getDefaultValue();
            mTvParameter.setText(defaultValue);
        } else {
            mTvParameter.setText("");
        }
    }

    /**
     * First item of the current mode category. The category's item list must be non-empty; null
     * only when there is no helper or no current category.
     */
    private JFCameraSettingItem getLeftSettingItem() {
        JFCamera helper = mCameraHelper;
        if (helper != null) {
            CameraModelCategory modelCategory = helper.getCurrentModelCategory();
            if (modelCategory != null) {
                return modelCategory.getSettingItem().get(0);
            }
        }

        return null;
    }

    /**
     * Second item of the current mode, returned only when the category has at least two items.
     */
    private JFCameraSettingItem getRightSettingItem() {
        JFCamera helper = mCameraHelper;
        if (helper != null) {
            CameraModelCategory modelCategory = helper.getCurrentModelCategory();
            if (modelCategory != null && modelCategory.getSettingItem().size() > 1) {
                CameraModelCategory categoryModel = mCameraHelper.getCurrentModelCategory();
                if (categoryModel != null) {
                    return categoryModel.getSettingItem().get(1);
                }
            }
        }

        return null;
    }

    /**
     * Locks or unlocks every control except the shutter, which callers handle separately.
     * DSVOrientation.setCanScroll is static, so picker scrolling follows the same switch. When
     * setting 9041 is "1" in mode 8, the resolution label stays locked even when everything else
     * is unlocked.
     */
    private void allControlViewEnable(boolean enabled) {
        setViewEnable(mivUnavailable, enabled);
        setViewEnable(mIvMediaLib, enabled);
        setViewEnable(mIvSetting, enabled);
        setViewEnable(mTvResolution, enabled);
        setViewEnable(mTvParameter, enabled);
        setViewEnable(mDiscreteScrollView, enabled);
        setViewEnable(mSensorSwitch, enabled);
        mSensorSwitch.setClickable(enabled);
        DSVOrientation.setCanScroll(enabled);
        try {
            if (cameraInfo != null && "1".equals(cameraInfo.getSettingValue().get("9041"))) {
                if (cameraInfo.getCameraModel() == 8) {
                    LogUtils.d("imx462不支持调节慢速录像");
                    setViewEnable(mTvResolution, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A disabled view is faded to 0.5 alpha and disabled; null views are ignored. For groups, a
     * breadth-first walk disables every descendant too. Alpha is set on the root only, and that
     * already fades the drawn subtree.
     */
    private void setViewEnable(View view, boolean enable) {
        if (view == null)
            return;
        view.setAlpha(enable ? 1f : 0.5f);
        view.setEnabled(enable);

        if (view instanceof ViewGroup) {
            ViewGroup current = (ViewGroup) view;
            // Creating a Queue for BFS
            LinkedList<ViewGroup> group = new LinkedList<>();

            group.add(current);
            while (!group.isEmpty()) {
                ViewGroup currentNode = group.removeFirst();
                currentNode.setEnabled(enable);
                for (int i = 0; i < currentNode.getChildCount(); i++) {
                    if (currentNode.getChildAt(i) instanceof ViewGroup) {
                        group.addLast((ViewGroup) currentNode.getChildAt(i));
                    } else {
                        currentNode.getChildAt(i).setEnabled(enable);
                    }
                }
            }
        }
    }

    /**
     * On API 33 and later the media-read permissions are requested, below that read and write
     * external storage.
     */
    private final String[] perms2 = new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    private final String[] perms33 = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};

    /**
     * Opens the media library directly when the permission set for this API level is held.
     * Otherwise it asks for it, and onPermissionsGranted with RC_EXTERNAL_STORAGE opens the
     * library once granted.
     */
    private void mediaLibClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (EasyPermissions.hasPermissions(this, perms33)) {
                toMediaLib();
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.local_media_lib_permission), RC_EXTERNAL_STORAGE, perms33);
            }
        } else {
            if (EasyPermissions.hasPermissions(this, perms2)) {
                toMediaLib();
            } else {
                // Do not have permissions, request them now
                EasyPermissions.requestPermissions(this, getString(R.string.local_media_lib_permission), RC_EXTERNAL_STORAGE, perms2);
            }
        }
    }

    private void toMediaLib() {
        // Only this exact version string sets isJumpToMediaLib, which onRestart reads on return.
        if (mCamera.getSCameraInfo().getCameraVersion().equals("580-SJ10_580")) {
            isJumpToMediaLib = true;
            // 580镜头的SJ10相机使用单独的缩略图展示界面
            UIUtils.startActivity(this, NewCameraMediaActivity.class);
        } else {
            UIUtils.startActivity(this, CameraMediaLibActivity.class);
        }
    }

    /**
     * Opens the full settings screen; onStart and onRestart refresh the labels and views on
     * return.
     */
    private void settingClick() {
        UIUtils.startActivity(this, JFCameraSettingActivity.class);
    }

    /**
     * After confirmation, sends shutdown with no callback, posts MFEvent 358 and closes the screen
     * without waiting for the camera.
     */
    private void shutdownClick() {
        new AlertDialog.Builder(this).setMessage(getString(R.string.shutdown_camera_tip))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.sure), (dialog, which) -> {
                    mCamera.shutdownCamera(null);
                    EventBusUtils.post(new MFEvent(358, null));
                    finish();
                }).show();
    }

    /**
     * Shows or hides the spinner; calls while finishing are ignored.
     */
    private void showLoading(boolean isShow) {
        if (!isFinishing()) {
            if (mLoading == null) {
                return;
            }
            mLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Loss of any Wi-Fi network (the request only asks for TRANSPORT_WIFI) closes the screen
     * through wifiBreak.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onLost(Network network) {
            super.onLost(network);
            wifiBreak();
        }

    };

    /**
     * 停止录像后刷新界面
     */
    private void stopRecordRefreshUI() {
        // Zoom buttons come back only for LYCamera.SJ9_683 and new SJ8 Plus, which hide them when
        // recording starts. Everything else resets to idle: tip, shutter, record time, red dot,
        // controls and cover.
        if (cameraInfo.getCameraVersion().equals(LYCamera.SJ9_683) || mCameraHelper.isNewSJ8_PLUS()) {
            mActionZoomIn.setVisibility(View.VISIBLE);
            mActionZoomOut.setVisibility(View.VISIBLE);
        }
        showTimelapseTip(false);
        setViewEnable(mIvAvailable, true);
        changeTwoButtonState();
        mTvRecordTime.setVisibility(View.GONE);
        redPointAnimation(false);
        mIvAvailable.setSelected(false);
        allControlViewEnable(true);
        mCoverView.setVisibility(View.GONE);
    }

    /**
     * Maps camera event codes to view updates, and only while visible and not finishing, so events
     * during pause are lost. Several codes fall through into a shared start or stop block.
     */
    @Override
    public void onSCEvent(int event) {
        if (isVisiable && !isFinishing()) {
            switch (event) {
                // Stops the stream and, except for the SJ9_683, new SJ8 Plus, A50, SJ11, C300 and
                // SJ20 group, shows the timelapse tip before falling into the recording-started
                // block.
                case 5:
                    mPlayer.stop();
                    if (!(this.cameraInfo.getCameraVersion().equals(LYCamera.SJ9_683)
                            || mCameraHelper.isNewSJ8_PLUS()
                            || cameraInfo.getCameraVersion().contains(LYCamera.A50)
                            || cameraInfo.getCameraVersion().contains(LYCamera.SJ11)
                            || cameraInfo.getCameraVersion().contains(LYCamera.C300)
                            || cameraInfo.getCameraVersion().contains(LYCamera.SJ20))) {
                        showTimelapseTip(true);
                    }
                    // fall through
                case 1:
                case 17:
                case 21:
                case 23:
                    if (this.cameraInfo.getCameraVersion().equals(LYCamera.SJ9_683) || mCameraHelper.isNewSJ8_PLUS()) {
                        if (null != mActionZoomIn) {
                            mActionZoomIn.setVisibility(View.GONE);
                        }
                        if (null != mActionZoomOut) {
                            mActionZoomOut.setVisibility(View.GONE);
                        }
                    }
                    if (null != mTvRecordTime) {
                        mTvRecordTime.setText("00:00:00");
                        mTvRecordTime.setVisibility(View.VISIBLE);
                    }
                    if (null != mIvAvailable) {
                        mIvAvailable.setSelected(true);
                    }
                    redPointAnimation(true);
                    allControlViewEnable(false);
                    mCoverView.setVisibility(View.VISIBLE);
                    break;
                // These two also hide the timelapse tip before the shared stop path.
                case 6:
                case 8:
                    showTimelapseTip(false);
                    // fall through
                case 2:
                case 4:
                case 15:
                case 18:
                case 22:
                case 24:
                    stopRecordRefreshUI();
                    break;
                // The shutter is marked busy and locked together with the other controls.
                case 3:
                case 14:
                    mIvAvailable.setSelected(true);
                    allControlViewEnable(false);
                    setViewEnable(mIvAvailable, false);
                    break;
                // The shutter is selected and the controls locked. For the newer group, zoom is
                // hidden and the tip shows only when setting 9009 parses above 0; other cameras
                // always show the tip.
                case 7:
                    mIvAvailable.setSelected(true);
                    allControlViewEnable(false);
                    if (this.cameraInfo.getCameraVersion().equals(LYCamera.SJ9_683)
                            || mCameraHelper.isNewSJ8_PLUS()
                            || cameraInfo.getCameraVersion().contains(LYCamera.A50)
                            || cameraInfo.getCameraVersion().contains(LYCamera.SJ11)
                            || cameraInfo.getCameraVersion().contains(LYCamera.C300)
                            || cameraInfo.getCameraVersion().contains(LYCamera.SJ20)) {
                        mActionZoomIn.setVisibility(View.GONE);
                        mActionZoomOut.setVisibility(View.GONE);
                        try {
                            int exposureTime = Integer.parseInt(mCamera.getSCameraInfo().getSettingValue().get("9009"));
                            if (exposureTime > 0) {
                                showTimelapseTip(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showTimelapseTip(true);
                    }
                    mCoverView.setVisibility(View.VISIBLE);
                    break;
                // Restarts the live stream; onResume posts this for the four AmbaCamera versions
                // after re-sending the mode.
                case 9:
                    //重新刷新实时流
                    Log.e(TAG, "重新刷新实时流");
                    if (!isVisiable) return;
                    mPlayer.stop();
                    if (isVisiable) {
                        playVideo();
                    }
                    break;
                // The camera reports a mode change: refresh the buttons, move the picker to the
                // new list and position, and refresh the labels.
                case 10:
                    changeTwoButtonState();
                    changeSlideModelData();
                    showQuickDefaultValue();
                    break;
                // Storage-full handling resets the shutter, unlocks controls and hides the time.
                case 11:
                    ToastUtils.showLongCenter(this, getString(R.string.storage_runout));
                    mIvAvailable.setSelected(false);
                    allControlViewEnable(true);
                    mTvRecordTime.setVisibility(View.GONE);
                    break;
                // The remote-setting dialog is created once and reused; event 13 dismisses it.
                case 12:
                    mPlayer.stop();
                    if (null == mSettingCameraDialog) {
                        mSettingCameraDialog = new RemoteSettingCameraDialog(SjcamControlActivity.this);
                    }
                    mSettingCameraDialog.show();
                    break;
                case 13:
                    if (null != mSettingCameraDialog) {
                        mSettingCameraDialog.dismiss();
                    }
                    break;
                case 16:
                    allControlViewEnable(true);
                    ToastUtils.showShort(this, getString(R.string.tip_check_sdc));
                    break;
                case 27:
                    ToastUtils.showShort(this, getString(R.string.picture));
                    break;
                // Same reset as a normal stop, plus a card-full toast.
                case 100:
                    stopRecordRefreshUI();
                    ToastUtils.showShort(this, getString(R.string.sd_card_is_full));
                    break;
                case 1001:
                    wifiBreak();
                    break;
                case 1004:
                    mActionZoomIn.setVisibility(View.VISIBLE);
                    mActionZoomOut.setVisibility(View.VISIBLE);
                    break;
                case 1005:
                    mActionZoomIn.setVisibility(View.GONE);
                    mActionZoomOut.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows or hides the timelapse background overlay.
     */
    private void showTimelapseTip(boolean isShow) {
        mTimelapseBg.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The alpha animation runs from opaque to transparent in 1000 ms and reverses forever, so each
     * full blink lasts 2 s. Stopping clears the animation and hides the dot.
     */
    private void redPointAnimation(boolean record) {
        if (null == mIvRedPoint) return;
        if (record) {
            mIvRedPoint.setVisibility(View.VISIBLE);
            if (null == mRedPointAnimation) {
                mRedPointAnimation = new AlphaAnimation(1, 0); //透明度逐渐改变，从不透明到全透明
                mRedPointAnimation.setRepeatMode(Animation.REVERSE);
                mRedPointAnimation.setRepeatCount(Animation.INFINITE);
                mRedPointAnimation.setDuration(1000);//时间
            }
            mIvRedPoint.startAnimation(mRedPointAnimation);
        } else {
            mIvRedPoint.clearAnimation();
            mIvRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Only refreshes the two button states.
     */
    private void selectCameraModel() {
        changeTwoButtonState();
    }

    /**
     * Mode last applied to the picker by changeSlideModelData; -1 so the first call always
     * applies.
     */
    int mCurrentModel = -1;

    /**
     * Moves the picker to the list and position of the camera's current mode, marks that category
     * selected and makes it current in the helper. Nothing happens when the adapter is missing or
     * the mode equals the last one applied. The smooth scroll is posted so it runs after the
     * adapter refresh.
     */
    private void changeSlideModelData() {
        if (modelPickerAdapter == null) {
            return;
        }
        int model = mCamera.getCameraModel();
        if (model == mCurrentModel) {
            return;
        }
        mCurrentModel = model;
        int currentModelInList;
        switch (model) {
            case 1: // 普通录像
            case 3: // 延时录像
            case 8: // 慢速录像
            case 9: // 录像拍照
            case 10: // 车载模式
                modelPickerAdapter.setModels(mVideoModelList);
                currentModelInList = getCurrentModelInList(model, mVideoModelList);
                break;
            default:
                modelPickerAdapter.setModels(mPhotoModelList);
                currentModelInList = getCurrentModelInList(model, mPhotoModelList);
                break;
        }
        for (CameraModelCategory category : modelPickerAdapter.getModels()) {
            category.setSelected(category.getModel() == model);
            if (category.isSelected()) {
                mCameraHelper.setCurrentModelCategory(category);
            }
        }
        modelPickerAdapter.notifyDataSetChanged();
        int finalCurrentModelInList = currentModelInList;
        mDiscreteScrollView.post(() -> {
            if (null != mDiscreteScrollView && modelPickerAdapter.getItemCount() > 0) {
                mDiscreteScrollView.smoothScrollToPosition(finalCurrentModelInList);
            }
        });

    }

    /**
     * Video modes show the record icon and leave the mode toggle unselected. Photo modes show the
     * timelapse icon for mode 4 and the take icon otherwise, and select the toggle.
     */
    private void changeTwoButtonState() {
        if (mCamera != null) {
            int cameraModel = mCamera.getCameraModel();
            if (cameraModel == 1
                    || cameraModel == 3
                    || cameraModel == 8
                    || cameraModel == 9
                    || cameraModel == 10) {
                if (mIvAvailable != null) {
                    mIvAvailable.setImageResource(R.drawable.cam_record_selector);
                }
                if (mivUnavailable != null) {
                    mivUnavailable.setSelected(false);
                }
            } else {  //拍照模式
                if (mIvAvailable != null) {
                    if (cameraModel == 4) {   //时间缩摄
                        mIvAvailable.setImageResource(R.drawable.capture_timelapse_selector);
                    } else {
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
     * Opens the left popup listing the options of the current mode's first item, with the current
     * value checked and scrolled to. For LYCamera.SJ20 item 2002 the list is filtered by setting
     * 9041 and firmware, and selectQuickSettingItem maps the picked position back to the full
     * list.
     */
    private void quickSettingClick() {
        ArrayList<CamItemBean> datas = new ArrayList<>();
        JFCameraSettingItem quickSettingItem = getLeftSettingItem();
        if (quickSettingItem == null) {
            return;
        }

        int index = 0;
        // This state is refused with a toast, matching the last-option display in
        // showQuickDefaultValue.
        if (mCameraHelper.getCameraVersion().contains(LYCamera.SJ20)
                && "2002".equals(quickSettingItem.cmd)
                && mCamera.getSCameraInfo().getSettingValue().containsKey("9041")
                && "0".equals(mCamera.getSCameraInfo().getSettingValue().get("9041"))
                && mCamera.getSCameraInfo().getSettingValue().containsKey("9031")
                && "1".equals(mCamera.getSCameraInfo().getSettingValue().get("9031"))
        ) {
            ToastUtils.showShort(this, getString(R.string.this_option_is_not_supported));
            return;
        }
        // SJ20按传感器和固件版本过滤可选项
        if (mCameraHelper.getCameraVersion().contains(LYCamera.SJ20)
                && "2002".equals(quickSettingItem.cmd)) {
            if ("1".equals(mCamera.getSCameraInfo().getSettingValue().get("9041"))) {
                // The firmware check compares the lowercased version against "v1.1.7" part by
                // part, numerically where possible.
                if (JFCamera.compareFwVersion(mCamera.getSCameraInfo().getFwVersion().toLowerCase(), "v1.1.7") >= 0) {
                    for (int i = 0; i < quickSettingItem.list.size(); i++) {
                        // Keeps twelve options. index is taken from datas.size(), so it is the
                        // checked option's position in the filtered list, not in the full list.
                        if (i == 0 || i == 1 || i == 2 || i == 5 || i == 6 || i == 7 || i == 12 || i == 13 || i == 14 || i == 19 || i == 20 || i == 21) {
                            JFCameraSettingItem.Items itemBean = quickSettingItem.list.get(i);
                            CamItemBean bean = new CamItemBean();
                            bean.setTitle(itemBean.value);
                            bean.setChecked(itemBean.value.equals(quickSettingItem.getDefaultValue()));
                            if (bean.isChecked()) {
                                index = datas.size();
                            }
                            bean.setResId(0);
                            datas.add(bean);
                        }
                    }
                } else {
                    for (int i = 0; i < quickSettingItem.list.size(); i++) {
                        // Older firmware keeps four options: full indexes 0, 2, 5 and 8.
                        if (i == 0 || i == 2 || i == 5 || i == 8) {
                            JFCameraSettingItem.Items itemBean = quickSettingItem.list.get(i);
                            CamItemBean bean = new CamItemBean();
                            bean.setTitle(itemBean.value);
                            bean.setChecked(itemBean.value.equals(quickSettingItem.getDefaultValue()));
                            if (bean.isChecked()) {
                                index = datas.size();
                            }
                            bean.setResId(0);
                            datas.add(bean);
                        }
                    }
                }
            } else {
                for (int i = 0; i < quickSettingItem.list.size(); i++) {
                    // In any other sensor state only the first 22 options are listed. They are
                    // contiguous, so the position equals the full index.
                    if (i < 22) {
                        JFCameraSettingItem.Items itemBean = quickSettingItem.list.get(i);
                        CamItemBean bean = new CamItemBean();
                        bean.setTitle(itemBean.value);
                        bean.setChecked(itemBean.value.equals(quickSettingItem.getDefaultValue()));
                        if (bean.isChecked()) {
                            index = i;
                        }
                        bean.setResId(0);
                        datas.add(bean);
                    }
                }
            }
        } else {
            for (int i = 0; i < quickSettingItem.list.size(); i++) {
                JFCameraSettingItem.Items itemBean = quickSettingItem.list.get(i);
                CamItemBean bean = new CamItemBean();
                bean.setTitle(itemBean.value);
                bean.setChecked(itemBean.value.equals(quickSettingItem.getDefaultValue()));
                if (bean.isChecked()) {
                    index = i;
                }
                bean.setResId(0);
                datas.add(bean);
            }
        }

        // Inflated once. The title and recycler are found here, and the adapter is created only if
        // the right popup has not already created it.
        if (mPopupView == null) {
            mPopupView = LayoutInflater.from(this).inflate(R.layout.layout_popup_setting, null);
            recycler = mPopupView.findViewById(R.id.recycler);
            mTvTitle = mPopupView.findViewById(R.id.tv_title);
            popWnd = new PopupWindow(this);
            popWnd.setContentView(mPopupView);
            popWnd.setOutsideTouchable(true);
            popWnd.setFocusable(true);
            recycler.setLayoutManager(new LinearLayoutManager(this));
            recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

            if (itemAdapter == null) {
                itemAdapter = new ItemSettingAdapter(this, R.layout.layout_item_text_setting);
            }
        }

        popWnd.setWidth(DUtils.dip2Px(180));
        // Up to three rows the height grows with the list, for example 3 × 55 + 35 = 200 dp; four
        // or more rows are capped at 250 dp and scroll.
        popWnd.setHeight(DUtils.dip2Px(datas.size() >= 4 ? 250 : datas.size() * 55 + 35));
        popWnd.setAnimationStyle(R.style.anim_left);
        itemAdapter.setDatas(datas);
        itemAdapter.setFlag(1);
        itemAdapter.notifyDataSetChanged();

        // The y offset lifts the popup above the part of the window not in the visible frame.
        // Example: decor height 2400 px with visible bottom 2280 px gives 120 + 20 = 140 px from
        // the bottom.
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int realHeight = getWindow().getDecorView().getHeight();

        popWnd.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT,
                20, realHeight - rect.bottom + 20);

        mTvTitle.setText(quickSettingItem.title);
        itemAdapter.setClickCallBack(this);
        // recycler is shared with the right popup, so it is pointed back at this popup's list
        // before the adapter is attached.
        recycler = mPopupView.findViewById(R.id.recycler);
        recycler.setAdapter(itemAdapter);
        recycler.scrollToPosition(index);
    }

    /**
     * Right-hand counterpart of quickSettingClick for the mode's second item. It has no filtering,
     * so the checked position is the full index; flag 2 tells selectQuickSettingItem to use the
     * right item.
     */
    private void quickParameterClick() {
        ArrayList<CamItemBean> datas = new ArrayList<>();
        JFCameraSettingItem rightSettingItem = getRightSettingItem();
        if (rightSettingItem == null) {
            return;
        }

        int index = 0;
        for (int i = 0; i < rightSettingItem.list.size(); i++) {
            JFCameraSettingItem.Items itemBean = rightSettingItem.list.get(i);
            CamItemBean bean = new CamItemBean();
            bean.setTitle(itemBean.value);
            bean.setChecked(itemBean.value.equals(rightSettingItem.getDefaultValue()));
            if (bean.isChecked()) {
                index = i;
            }
            bean.setResId(0);
            datas.add(bean);
        }

        if (mPopupView2 == null) {
            mPopupView2 = LayoutInflater.from(this).inflate(R.layout.layout_popup_setting, null);
            recycler = mPopupView2.findViewById(R.id.recycler);
            mParams = mPopupView2.findViewById(R.id.tv_title);
            popWnd2 = new PopupWindow(this);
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
        popWnd2.setHeight(DUtils.dip2Px(datas.size() >= 4 ? 250 : datas.size() * 55 + 35));
        popWnd2.setAnimationStyle(R.style.anim_right);
        itemAdapter.setDatas(datas);
        itemAdapter.setFlag(2);
        itemAdapter.notifyDataSetChanged();

        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int realHeight = getWindow().getDecorView().getHeight();
        popWnd2.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT,
                20, realHeight - rect.bottom + 20);

        mParams.setText(rightSettingItem.title);
        itemAdapter.setClickCallBack(this);
        recycler = mPopupView2.findViewById(R.id.recycler);
        recycler.setAdapter(itemAdapter);
        recycler.scrollToPosition(index);
    }

    /**
     * Applies an option picked in a popup: flag 1 means the left item, any other value the right
     * item. It stores the index, sends the option's command to the camera, copies the value into
     * sibling modes that share the command and refreshes the labels and zoom.
     */
    private void selectQuickSettingItem(int value, int flag) {
        JFCameraSettingItem quickSettingItem = null;
        if (flag == 1) {
            quickSettingItem = getLeftSettingItem();
        } else {
            quickSettingItem = getRightSettingItem();
        }
        String sensorValue = mCamera.getSCameraInfo().getSettingValue().get("9041");
        if (mCameraHelper.getCameraVersion().contains(LYCamera.SJ20)
                && "1".equals(sensorValue) && flag == 1
                && "2002".equals(quickSettingItem.cmd)
        ) {
            // 将过滤后列表中的位置换算为完整列表中的索引
            if (JFCamera.compareFwVersion(mCamera.getSCameraInfo().getFwVersion().toLowerCase(), "v1.1.7") >= 0) {
                // Positions 0–2 already match the full list. Example: position 6 in the filtered
                // list becomes full index 12.
                switch (value) {
                    case 3:
                        value = 5;
                        break;
                    case 4:
                        value = 6;
                        break;
                    case 5:
                        value = 7;
                        break;
                    case 6:
                        value = 12;
                        break;
                    case 7:
                        value = 13;
                        break;
                    case 8:
                        value = 14;
                        break;
                    case 9:
                        value = 19;
                        break;
                    case 10:
                        value = 20;
                        break;
                    case 11:
                        value = 21;
                        break;
                    case 12:
                        value = 22;
                        break;
                    default:
                        break;
                }
            } else {
                // The filtered list holds full indexes 0, 2, 5 and 8, so positions 1–3 become 2, 5
                // and 8.
                switch (value) {
                    case 1:
                        value = 2;
                        break;
                    case 2:
                        value = 5;
                        break;
                    case 3:
                        value = 8;
                        break;
                    default:
                        break;
                }
            }
        }
        quickSettingItem.paramValueIndex = value;
        // The stream is stopped for the setting change, except on versions containing the four
        // AmbaCamera constants.
        if (!(mCamera.getSCameraInfo().getCameraVersion().contains(AmbaCamera.SJCAMSJ10PRO)
                || mCamera.getSCameraInfo().getCameraVersion().contains(AmbaCamera.SJCAMSJ8KPRO)
                || mCamera.getSCameraInfo().getCameraVersion().contains(AmbaCamera.SJCAMSJ10PRODUALSCR)
                || mCamera.getSCameraInfo().getCameraVersion().contains(AmbaCamera.SJCAMSJ8PRODUALSCR))) {
            mPlayer.stop();
        }
        String cmd;
        String paramValueFromJson = null;
        if (quickSettingItem.list != null && quickSettingItem.list.size() > 0) {
            cmd = quickSettingItem.cmd;
            // The option at the mapped index gives the command string sent to the camera and
            // stored on the item.
            paramValueFromJson = quickSettingItem.list.get(value).command;

            quickSettingItem.paramValue = paramValueFromJson;
            quickSettingItem.paramValueIndex = value;

            String settingCmd = quickSettingItem.cmd;
            if (mCameraHelper.getCameraVersion().contains(LYCamera.SJ20)
                    && "1".equals(sensorValue) && flag == 1
                    && "2002".equals(quickSettingItem.cmd)
            ) {
                // For this LYCamera.SJ20 case the command goes out under 9040 instead of 2002,
                // while the item keeps its own cmd.
                settingCmd = "9040";
            }
            // The reply unlocks the resolution label that onActionClick locks after this call
            // returns.
            mCamera.setting(settingCmd, quickSettingItem.paramValue,
                    ((code, response) -> setViewEnable(mTvResolution, true)));
        } else {
            cmd = null;
        }

        // An empty option list leaves cmd null, so none of the copy helpers match a key and
        // nothing is copied.
        if (isDataChange()) {
            setResulotion2(String.valueOf(value), paramValueFromJson, cmd);
            setImageSize2(String.valueOf(value), paramValueFromJson, cmd);
            setGyro(String.valueOf(value), paramValueFromJson, cmd);

        } else {
            setResulotion(String.valueOf(value), paramValueFromJson, cmd);
            setImageSize(String.valueOf(value), paramValueFromJson, cmd);
        }

        showQuickDefaultValue();
        showZoom();
    }

    /**
     * The first tick seen in a video mode shows the label at 00:00:00; every tick then formats the
     * elapsed seconds with SCUtils.formatTime.
     */
    @Override
    public void onRecordeTime(int second) {
        if (null != mTvRecordTime && mTvRecordTime.getVisibility() != View.VISIBLE && isVideoModel()) {
            mTvRecordTime.setText("00:00:00");
            mTvRecordTime.setVisibility(View.VISIBLE);
        }
        if (null != mTvRecordTime && mTvRecordTime.getVisibility() == View.VISIBLE) {
            mTvRecordTime.setText(SCUtils.formatTime(second));
        }
    }

    /**
     * State 5 plays the charging animation, which is loaded once. States 0–4 stop it and set a
     * fixed icon; 3 and 4 share the same icon. Any other state leaves the current icon showing.
     */
    @Override
    public void batteryStateCallback(int batteryState) {
        if (batteryState == 5) {
            if (mChargingAnimation == null) {
                mChargingAnimation = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.charging_anim);
            }
            mIvBattery.setImageDrawable(mChargingAnimation);
            mChargingAnimation.start();
        } else {
            if (mChargingAnimation != null) {
                mChargingAnimation.stop();
            }
            if (batteryState == 0) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_green_0);
            } else if (batteryState == 1) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_green_3);
            } else if (batteryState == 2) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_orange_2);
            } else if (batteryState == 3) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_red_1);
            } else if (batteryState == 4) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_red_1);
            }
        }
    }


    /**
     * Type 1 comes from the quick popups: result is the picked position and objects[0] carries the
     * popup's flag (1 or 2). The option is applied, the resolution label locked, zoom refreshed
     * and both popups closed. Type 11 opens the guide screen with flag "flag_camera".
     */
    @Override
    public void onActionClick(int type, int result, Object... objects) {
        if (type == 1) {
            selectQuickSettingItem(result, (Integer) objects[0]);
            // 选择了一个参数选项，先禁用按钮，发送设置指令，在设置完成回调中恢复
            setViewEnable(mTvResolution, false);
            showZoom();
            if (popWnd != null) {
                if (popWnd.isShowing()) {
                    popWnd.dismiss();
                }
            }
            if (popWnd2 != null) {
                if (popWnd2.isShowing()) {
                    popWnd2.dismiss();
                }
            }
        }
        if (type == 11) {
            Intent intent = new Intent(this, YTGuideActivity.class);
            intent.putExtra("flag", "flag_camera");
            startActivity(intent);
        }
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {

    }

    @Override
    public void onScrollStart(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
    }

    /**
     * When the picker settles on a position, that category becomes the helper's current one, the
     * settings list is rebuilt with its items, and the camera is switched to its mode.
     * changeCameraModel keeps the controls locked until the camera replies.
     */
    @Override
    public void onScrollEnd(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
        // Mark the current camera model option selected.
        List<CameraModelCategory> categories = modelPickerAdapter.getModels();
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).setSelected(i == adapterPosition);
        }
        modelPickerAdapter.notifyDataSetChanged();
        mCameraHelper.setCurrentModelCategory(categories.get(adapterPosition));
        List<JFCameraSettingItem> settingItem = categories.get(adapterPosition).getSettingItem();
        JFCameraSettingItem jfCameraSettingItem = new JFCameraSettingItem();
        jfCameraSettingItem.title = categories.get(adapterPosition).getTitle();
        jfCameraSettingItem.type = -1;
        setSettingDatas(settingItem, jfCameraSettingItem);
        changeCameraModel(categories.get(adapterPosition).getModel());
    }

    @Override
    public void onScroll(float scrollPosition, int currentPosition, int newPosition,
                         @Nullable RecyclerView.ViewHolder currentHolder,
                         @Nullable RecyclerView.ViewHolder newCurrent) {
    }

    /**
     * Handles a map of changed camera values, but only its first entry. A non-empty value is an
     * option index for that key and is written into the matching items. An empty value means the
     * key names a mode, which refreshes the buttons, the picker and the settings list.
     */
    @Override
    public void onDataChange(Map<String, String> netData) {
        if (netData != null) {
            if (netData.size() > 0) {
                Iterator<Map.Entry<String, String>> iterator = netData.entrySet().iterator();
                if (iterator.hasNext()) {
                    Map.Entry<String, String> next = iterator.next();
                    String key = next.getKey();
                    String value = next.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        String mcmd = null;
                        for (JFCameraSettingItem item : mCameraHelper.getCurrentModelCategory().getSettingItem()) {
                            if (item.cmd.equals(key)) {
                                // The value is parsed as an index into the item's options.
                                // Example: {"2002": "3"} stores option 3's command and index 3.
                                mcmd = item.list.get(Integer.parseInt(value)).command;
                                item.paramValue = mcmd;
                                item.paramValueIndex = (Integer.parseInt(value));

                                LogUtils.d("value:   " + item.list.get(Integer.parseInt(value)).command + "   index:  " +
                                        Integer.parseInt(value) + "  key : " + key + "  mcmd : " + mcmd);
                                break;
                            }
                        }
                        //一个命令对应多个模式的参数
                        for (CameraModelCategory modelCategory : mCameraHelper.getSettingCategory()) {
                            // Only the first matching item in each category is updated. mcmd ends
                            // up holding the command from the last category that has the key.
                            for (JFCameraSettingItem item : modelCategory.getSettingItem()) {
                                if (!TextUtils.isEmpty(item.cmd) && item.cmd.equals(key)) {
                                    mcmd = item.list.get(Integer.parseInt(value)).command;
                                    item.paramValue = mcmd;
                                    item.paramValueIndex = (Integer.parseInt(value));
                                    LogUtils.d("value:   " + item.list.get(Integer.parseInt(value)).command + "   index:  " +
                                            Integer.parseInt(value) + "  key : " + key + "  mcmd : " + mcmd);
                                    break;
                                }
                            }
                        }

                        // The same copy helpers as a manual selection run, so modes that share the
                        // key stay in step.
                        if (isDataChange()) {
                            setResulotion2(value, mcmd, key);
                            setImageSize2(value, mcmd, key);
                        } else {
                            setResulotion(value, mcmd, key);
                            setImageSize(value, mcmd, key);
                        }
                        showQuickDefaultValue();
                        showZoom();
                        return;
                    }

                    // Reached only when the value is empty: the key is a mode name and the camera
                    // is asked for its mode again.
                    changeTwoButtonState();
                    changeSlideModelData();
                    showQuickDefaultValue();

                    // Example: {"slow_video": ""} parses to mode 8, and the settings list is
                    // rebuilt with mode 8's items; unknown names give -1 and skip the rebuild.
                    int cameraModel = parseCameraModel(key);
                    if (cameraModel != -1) {
                        CameraModelCategory categoryByModel = getCategoryByModel(cameraModel);
                        if (categoryByModel != null) {
                            List<JFCameraSettingItem> settingItem = categoryByModel.getSettingItem();
                            JFCameraSettingItem jfCameraSettingItem = new JFCameraSettingItem();
                            jfCameraSettingItem.title = categoryByModel.getTitle();
                            jfCameraSettingItem.type = -1;
                            setSettingDatas(settingItem, jfCameraSettingItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Cameras that use the extended copy helpers (RESOLUTION2, 9009/1002, 2022). Some versions are
     * matched exactly with equals, others by substring with contains.
     */
    private boolean isDataChange() {
        return mCameraHelper.getCameraVersion().equals(LYCamera.SJ9_683)
                || mCameraHelper.getCameraVersion().equals(LYCamera.SJ4000X)
                || mCameraHelper.isNewSJ8_PLUS()
                || mCameraHelper.getCameraVersion().equals(LYCamera.C200)
                || mCameraHelper.getCameraVersion().contains(LYCamera.A50)
                || mCameraHelper.getCameraVersion().contains(LYCamera.SJ11)
                || mCameraHelper.getCameraVersion().contains(LYCamera.SJ20);
    }

    /**
     * For other cameras, both zoom buttons show only when the helper reports zoom support and
     * sj9PlusSupportZoom allows it for the current settings; otherwise both are hidden.
     */
    private void showZoom() {
        // 这两种机型的变焦按钮由getZoomEnable控制
        if (!(mCamera.getSCameraInfo().getCameraVersion().contains(AmbaCamera.SJCAMSJ10PRODUALSCR) && JFCamera.compareFwVersion(mCamera.getSCameraInfo().getFwVersion().toLowerCase(), "v1.1.6") >= 0)
                && !(mCamera.getSCameraInfo().getCameraVersion().contains(AmbaCamera.SJCAMSJ8PRODUALSCR) && JFCamera.compareFwVersion(mCamera.getSCameraInfo().getFwVersion().toLowerCase(), "v1.0.3") >= 0)
        ) {
            if (mCameraHelper.isSupportZoom()) {
                if (sj9PlusSupportZoom()) {
                    mActionZoomIn.setVisibility(View.VISIBLE);
                    mActionZoomOut.setVisibility(View.VISIBLE);
                } else {
                    mActionZoomIn.setVisibility(View.GONE);
                    mActionZoomOut.setVisibility(View.GONE);
                }
            } else {
                mActionZoomIn.setVisibility(View.GONE);
                mActionZoomOut.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps a mode name from camera data to the mode number used across this screen; null, empty or
     * unknown names give -1.
     */
    private int parseCameraModel(String cmd) {
        int value = -1;
        if (TextUtils.isEmpty(cmd)) {
            return value;
        }
        switch (cmd) {
            case "normal_record":
                value = 1;
                break;
            case "slow_video":
                value = 8;
                break;
            case "video_capture":
                value = 9;
                break;
            case "burst_capture":
                value = 6;
                break;
            case "car_mode":
                value = 10;
                break;
            case "live":
                value = 11;
                break;
            case "normal_capture":
                value = 0;
                break;
            case "timelapse_photo":
                value = 4;
                break;
            case "timelapse_video":
                value = 3;
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Modes 1 and 10 share RESOLUTION, so a change in one is written into the other; other modes
     * copy nothing.
     */
    private void setResulotion(String value, String mcmd, String key) {
        if (!TextUtils.isEmpty(key)) {
            if (key.equals(JFCameraSettingItem.RESOLUTION)) {
                if (mCameraHelper.getCurrentModelCategory().getModel() == 1) {
                    setAnotherValue(value, mcmd, getCategoryByModel(10), JFCameraSettingItem.RESOLUTION);
                } else if (mCameraHelper.getCurrentModelCategory().getModel() == 10) {
                    setAnotherValue(value, mcmd, getCategoryByModel(1), JFCameraSettingItem.RESOLUTION);
                }
            }
        }
    }

    /**
     * A RESOLUTION2 change is written into all five video modes (10, 3, 8, 9, 1), including the
     * one it came from.
     */
    private void setResulotion2(String value, String mcmd, String key) {
        if (!TextUtils.isEmpty(key)) {
            if (key.equals(JFCameraSettingItem.RESOLUTION2)) {
                CameraModelCategory carMode = getCategoryByModel(10); //车载模式
                CameraModelCategory timeLapse = getCategoryByModel(3); //延时录像
                CameraModelCategory slowMotion = getCategoryByModel(8); //慢速录像
                CameraModelCategory limelightVideo = getCategoryByModel(9); //录像拍照
                CameraModelCategory normalVideo = getCategoryByModel(1); //普通录像
                setAnotherValue(value, mcmd, carMode, JFCameraSettingItem.RESOLUTION2);
                setAnotherValue(value, mcmd, timeLapse, JFCameraSettingItem.RESOLUTION2);
                setAnotherValue(value, mcmd, slowMotion, JFCameraSettingItem.RESOLUTION2);
                setAnotherValue(value, mcmd, limelightVideo, JFCameraSettingItem.RESOLUTION2);
                setAnotherValue(value, mcmd, normalVideo, JFCameraSettingItem.RESOLUTION2);
            }

        }
    }

    /**
     * Changes to 9009 or 1002 are written into photo modes 4, 6 and 0.
     */
    private void setImageSize2(String value, String mcmd, String key) {
        if (!TextUtils.isEmpty(key)) {
            if (key.equals("9009")) {
                CameraModelCategory timeLapseModelCategory = getCategoryByModel(4); //延时拍照
                CameraModelCategory burshCategory = getCategoryByModel(6);
                CameraModelCategory normalCategory = getCategoryByModel(0);
                setAnotherValue(value, mcmd, timeLapseModelCategory, "9009");
                setAnotherValue(value, mcmd, burshCategory, "9009");
                setAnotherValue(value, mcmd, normalCategory, "9009");
            }

        }
        if (!TextUtils.isEmpty(key)) {
            if (key.equals("1002")) {
                CameraModelCategory timeLapseModelCategory = getCategoryByModel(4); //延时拍照
                CameraModelCategory burshCategory = getCategoryByModel(6);
                CameraModelCategory normalCategory = getCategoryByModel(0);
                setAnotherValue(value, mcmd, timeLapseModelCategory, "1002");
                setAnotherValue(value, mcmd, burshCategory, "1002");
                setAnotherValue(value, mcmd, normalCategory, "1002");
            }
        }
    }

    /**
     * A 2022 change is written into modes 1, 9 and 10.
     */
    private void setGyro(String value, String mcmd, String key) {
        if (!TextUtils.isEmpty(key)) {
            if (key.equals("2022")) {
                CameraModelCategory normalVideo = getCategoryByModel(1); //普通录像
                CameraModelCategory limelight = getCategoryByModel(9);
                CameraModelCategory car = getCategoryByModel(10);
                setAnotherValue(value, mcmd, normalVideo, "2022");
                setAnotherValue(value, mcmd, limelight, "2022");
                setAnotherValue(value, mcmd, car, "2022");
            }

        }
    }

    /**
     * Writes the command and index into the first item of the category whose cmd equals key; null
     * categories are skipped. value must be numeric, since Integer.parseInt throws
     * NumberFormatException otherwise.
     */
    private void setAnotherValue(String value, String mcmd, CameraModelCategory categoryByModel, String key) {
        if (categoryByModel == null) {
            return;
        }
        for (JFCameraSettingItem item : categoryByModel.getSettingItem()) {
            if (item.cmd.equals(key)) {
                item.paramValue = (mcmd);
                item.paramValueIndex = (Integer.parseInt(value));
                break;
            }
        }
    }

    /**
     * An IMAGE_SIZE change in mode 0, 4 or 6 is written into the other two of those modes.
     */
    private void setImageSize(String value, String mcmd, String key) {
        if (!TextUtils.isEmpty(key)) {
            if (key.equals(JFCameraSettingItem.IMAGE_SIZE)) {
                if (mCameraHelper.getCurrentModelCategory().getModel() == 0) {
                    CameraModelCategory timeLapseModelCategory = getCategoryByModel(4); //延时拍照
                    CameraModelCategory burshCategory = getCategoryByModel(6);
                    setAnotherValue(value, mcmd, timeLapseModelCategory, JFCameraSettingItem.IMAGE_SIZE);
                    setAnotherValue(value, mcmd, burshCategory, JFCameraSettingItem.IMAGE_SIZE);
                } else if (mCameraHelper.getCurrentModelCategory().getModel() == 4) {
                    CameraModelCategory normalCategory = getCategoryByModel(0);
                    CameraModelCategory burstCategory = getCategoryByModel(6);
                    setAnotherValue(value, mcmd, normalCategory, JFCameraSettingItem.IMAGE_SIZE);
                    setAnotherValue(value, mcmd, burstCategory, JFCameraSettingItem.IMAGE_SIZE);
                } else if (mCameraHelper.getCurrentModelCategory().getModel() == 6) {
                    CameraModelCategory timeLapseModelCategory = getCategoryByModel(4); //延时拍照
                    CameraModelCategory normalCategory = getCategoryByModel(0);
                    setAnotherValue(value, mcmd, timeLapseModelCategory, JFCameraSettingItem.IMAGE_SIZE);
                    setAnotherValue(value, mcmd, normalCategory, JFCameraSettingItem.IMAGE_SIZE);
                }
            }

        }
    }

    /**
     * Only request code 2 is handled. A successful result with the location permission held shows
     * a toast and marks the screen visible; without the permission it is requested under
     * RC_START_BLUETOOTH. A failed result shows an error toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (EasyPermissions.hasPermissions(this, perms)) {
                    Toast.makeText(this, R.string.bt_turn_on, Toast.LENGTH_SHORT).show();
                    if (!isFinishing()) {
                        isVisiable = true;
                    }
                } else {
                    EasyPermissions.requestPermissions(this, getString(R.string.requst_location_permission), RC_START_BLUETOOTH, perms);
                }
            } else {
                Log.d(TAG, "BT not enabled");
                Toast.makeText(this, R.string.bt_turn_on_err, Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e(TAG, "wrong request code");
        }
    }

    /**
     * super runs first; EasyPermissions then calls back onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * A storage grant continues the media-library open that was waiting on it.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        switch (requestCode) {
            case RC_EXTERNAL_STORAGE:
                toMediaLib();
                break;
            default:
                break;
        }
    }

    /**
     * Each denied request code shows its own explanation toast; the media library is not opened.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        switch (requestCode) {
            case RC_START_BLUETOOTH:
                ToastUtils.showShort(this, R.string.requst_location_permission);
                break;
            case RC_EXTERNAL_STORAGE:
                ToastUtils.showShort(this, R.string.requst_rw_permission);
                break;
            default:
                break;
        }
    }

    /**
     * The data is a comma-separated list of integers, for example "3,7,12" becomes [3, 7, 12]. A
     * non-numeric part throws NumberFormatException. The list is parsed on every call but only
     * drawn while the GPS popup is showing.
     */
    @Override
    public void gpsStateCallback(String data) {
        String[] split = data.split(",");
        List<Integer> list = new ArrayList<>();
        for (String s : split) {
            list.add(Integer.parseInt(s));
        }
        if (mHistogramView != null && mGpsPopupWnd != null && mGpsPopupWnd.isShowing()) {
            mHistogramView.updateView(list);
        }
    }
}
