/*
 * Runs the remote-control screen for a connected camera: it plays the camera's live stream, starts
 * and stops capture, switches shooting modes through a swipeable picker, and offers two
 * quick-setting popups whose choices are sent back to the camera. onCreate binds the views and
 * calls init(), which fetches the shared camera and settings helper, builds the video and photo
 * mode lists and the flat settings list, and starts the player; initParams then picks a portrait
 * or landscape layout. After that, state arrives through camera callbacks (onSCEvent,
 * onRecordeTime, batteryStateCallback, onDataChange) and EventBus events, and each updates the
 * capture button, timer, red point, zoom buttons and picker. During recording,
 * allControlViewEnable(false) dims and locks the mode, settings and quick-setting controls until a
 * stop or failure event unlocks them. Losing the Wi-Fi network closes the screen.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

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
import org.prirelio.sjcam.zone.camera.SCResponse;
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
import org.prirelio.sjcam.zone.ui.fragment.home.LocalMediaFragment;
import org.prirelio.sjcam.zone.ui.widget.BlueToothDeviceListPop;
import org.prirelio.sjcam.zone.ui.widget.OrientationPlayHelper;
import org.prirelio.sjcam.zone.ui.widget.dialog.ConnectBleDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.RemoteSettingCameraDialog;
import org.prirelio.sjcam.zone.ui.widget.discretescrollview.DSVOrientation;
import org.prirelio.sjcam.zone.ui.widget.discretescrollview.DiscreteScrollView;
import org.prirelio.sjcam.zone.utils.BarUtils;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.MLog;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.dragviewer.ImageViewerUtil;
import org.videolan.libvlc.util.VLCVideoLayout;
import org.xutils.common.util.DensityUtil;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity is its own listener for camera events, record time, battery state, data changes,
 * picker scrolling, permission results and clicks, so it registers itself with each source rather
 * than creating separate listener objects.
 */
public class SjcamControlActivityA20 extends AppCompatActivity implements ISCEvent, ISCRecodeTime,
        SCBatteryStateCallback, IActionClickCallBack, DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>,
        DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>,
        AmbaCamera.OnDataChangeListener, EasyPermissions.PermissionCallbacks, View.OnClickListener {
    private static final String TAG = SjcamControlActivityA20.class.getSimpleName();
    /**
     * Request codes handed to EasyPermissions; onPermissionsGranted and onPermissionsDenied switch
     * on them to decide what to do after the system dialog.
     */
    private static final int RC_START_BLUETOOTH = 312;
    private static final int RC_EXTERNAL_STORAGE = 360;
    //------view----
    ProgressBar mLoading;//正在加載中
    /**
     * mIvAvailable is the capture button, and its selected state is what takeClick reads as
     * "currently recording". mivUnavailable switches the picker between the video and photo mode
     * lists.
     */
    ImageView mIvAvailable, mivUnavailable;
    ImageView mIvBattery;
    /**
     * Each saved params field holds the params from inflation; portrait orientation in
     * onConfigurationChanged puts them back after landscape replaced them with new ones.
     */
    private ConstraintLayout.LayoutParams mIvBatteryParams;
    TextView mTvRecordTime;
    ImageView mIvSetting;
    ImageView mIvMediaLib;
    TextView mTvResolution;//錄製解析度
    private ConstraintLayout.LayoutParams mTvResolutionParams;
    TextView mTvParameter;//個人化設定
    private ConstraintLayout.LayoutParams mTvParameterParams;
    ImageView mIvRedPoint;
    /**
     * Cleared each time takeClick sends a start command.
     */
    private boolean a10StarTimeC = false;
    /**
     * Camera from SCamera.getCamera(); when it is null, init() finishes the activity before
     * anything else is set up.
     */
    private ISCamera mCamera;
    private AnimationDrawable mChargingAnimation;
    private AlphaAnimation mRedPointAnimation;
    private RemoteSettingCameraDialog mSettingCameraDialog;

    private final boolean shortRec = false;
    /**
     * Set only in initQuickSettingItemData, from LYCamera.isNormalTimeCapture, and only when the
     * camera is an LYCamera and LY_A10 is true.
     */
    private boolean a10ToggleFlag = false;

    //---camera data---
    private SCameraInfo cameraInfo;
    /**
     * Stays false through the first onResume that has a camera, so the mode resend in onResume
     * happens only on later resumes.
     */
    private boolean isNotFirstInit = false;
    private JFCamera mCameraHelper;
    /**
     * Filled by initCamModel with the categories whose model_type is 1; the picker shows this list
     * for modes 1, 3, 8, 9, 10 and 11.
     */
    private final List<CameraModelCategory> mVideoModelList = new ArrayList<>();//影像模式
    /**
     * Filled by initCamModel with the categories whose model_type is 2; the picker shows this list
     * for every other mode.
     */
    private final List<CameraModelCategory> mPhotoModelList = new ArrayList<>();//靜態拍攝模式
    /**
     * Flat list of header items (type -1, title only) each followed by that group's setting items;
     * initCamModel fills it first, setSettingDatas rebuilds it, and both hand it to
     * mCameraHelper.setTotalSettingItems.
     */
    private final List<JFCameraSettingItem> settings = new ArrayList<>();
    private final String[] perms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Storage permissions asked for by mediaLibClick below API 33; from API 33 on the media
     * permissions in perms33 are used instead.
     */
    private final String[] perms2 = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final String[] perms33 = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO
    };
    //檢查wifi
    private boolean isRegeditNetWork = false;
    /**
     * Starts true, is set to false after a failed take and back to true when the next start is
     * sent. While false, for an A20 it turns start events into a preview restart.
     */
    private boolean isSdkExit = true;
    /**
     * True when the camera info's "param" equals LYCamera.LY_A10; set at the end of
     * init(SCameraInfo), which init() runs before initQuickSettingItemData reads it.
     */
    private boolean LY_A10;
    private final List<Integer> eventList = new ArrayList<>();
    /**
     * RecyclerView inside the left (resolution) popup only; the right popup looks its list up from
     * mPopupView2 each time.
     */
    private RecyclerView recycler;
    //------model picker------
    DiscreteScrollView mDiscreteScrollView;
    /**
     * Picker params saved by initParams; onConfigurationChanged edits the picker's live params
     * directly.
     */
    private ConstraintLayout.LayoutParams mDiscreteScrollViewParams;
    private CamModelPickerAdapter modelPickerAdapter;
    //------------
    FrameLayout videoFrame;
    FrameLayout topView;
    View mGrayLine;
    /**
     * Stream player created in init() and restarted through playVideo after mode changes, stop
     * events and rotation.
     */
    private VlcPlayer mPlayer;
    private ConstraintLayout.LayoutParams videoFrameParams;
    VLCVideoLayout mVlcVideoLayout;
    ImageView mIVshutdown;
    private ConstraintLayout.LayoutParams mIVshutdownParams;
    ConstraintLayout control_layout;
    private ConstraintLayout.LayoutParams controlParams;
    FrameLayout mTimelapseBg;
    ImageView backView;
    ImageView backView2;
    ImageView gimbalView;
    View bottomShadowview;
    View topShadowview;
    /**
     * Shown over the controls while recording; its empty click listener takes taps so nothing
     * beneath it reacts.
     */
    View mCoverView;
    /**
     * Press-and-hold zoom buttons; onCreate maps their touches to mCamera.zoom, and showZoom hides
     * them when the current settings rule zoom out.
     */
    ImageView mActionZoomIn, mActionZoomOut;
    /*---v--快速設置--v---*/
    /**
     * 快速設置
     */
    private JFCameraSettingItem mQuickPhotoSettingItem;
    /**
     * 快速設置
     */
    private JFCameraSettingItem mQuickVideoSettingItem;
    /**
     * 縮時錄影的快速設置
     */
    private JFCameraSettingItem mQuickTlVideoSettingItem;
    //popwindow
    private PopupWindow popWnd;
    private PopupWindow popWnd2;
    private View mPopupView;
    private View mPopupView2;
    private TextView mTvTitle;
    private TextView mParams;
    private ItemSettingAdapter itemAdapter;

    private BlueToothDeviceListPop blueToothDeviceListPop;
    private ConnectBleDialog connectBleDialog;
    private OrientationPlayHelper orientationPlayHelper;

    private BleDeviceAdapter deviceAdapter;
    /**
     * Registered in init() for Wi-Fi transport networks only. A lost Wi-Fi network means the
     * camera link is gone, so wifiBreak ends the screen; wifiBreak moves to the UI thread itself.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onLost(Network network) {
            super.onLost(network);
            wifiBreak();
        }
    };
    private HashMap<String, Integer> mdevRssiValues;
    private ArrayList<BluetoothDevice> deviceList;
    /**
     * Last camera model applied by changeSlideModelData; -1 until its first change, which also
     * blocks the mode resend in onResume.
     */
    int mCurrentModel = -1;
    /**
     * Left quick-setting label cached by showQuickDefaultValue while in mode 1 or 3; takeClick
     * pulls a frame-rate number from it before allowing a photo on a chip-2 camera.
     */
    private String mVideoResolution;
    static {
        // Lets AppCompat inflate vector drawables from resources; done once in a static block,
        // before any instance loads its views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    /**
     * Coming back from another screen re-reads the camera info and runs init(SCameraInfo) again,
     * so the capture button, timer, red point and timelapse tip match the camera's current state.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        cameraInfo = mCamera.getSCameraInfo();
        init(cameraInfo);
    }

    /**
     * Refreshes both quick-setting labels every time the screen becomes visible, so values changed
     * in the settings screen appear here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        showQuickDefaultValue();
    }

    /**
     * Intent action; onDestroy resets the shared camera unless this equals "ControlActivity".
     */
    private String action;
    /**
     * True between onResume and onPause; stream restarts from camera events and rotation only
     * happen while it is set.
     */
    private boolean isVisiable;

    /**
     * Order matters here: views are bound and listeners set before init(), and init() runs before
     * initParams because initParams reads the camera model that init() fetched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the live preview is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        BarUtils.transparentStatusBar(this);
        setContentView(R.layout.activity_sjcam_control_a20);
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
        mGrayLine = findViewById(R.id.gray_line);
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
        control_layout = findViewById(R.id.control_layout);
        mVlcVideoLayout = findViewById(R.id.vlc_video);
        mIvAvailable.setOnClickListener(this);
        mivUnavailable.setOnClickListener(this);
        mIVshutdown.setOnClickListener(this);
        mIvMediaLib.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        backView.setOnClickListener(this);
        backView2.setOnClickListener(this);
        mTvResolution.setOnClickListener(this);
        mTvParameter.setOnClickListener(this);
        mVlcVideoLayout.setOnClickListener(this);
        gimbalView.setOnClickListener(this);
        BarUtils.addMarginTopEqualStatusBarHeight(backView);
        // Empty listener so taps on the cover view are consumed and not passed to the controls
        // beneath it.
        mCoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Registered before init() so the MFEvent and EventModel subscribers are live as soon as
        // the camera is set up; onDestroy unregisters.
        EventBusUtils.register(this);
        init();
        initParams();
        // Holding the zoom-in button sends zoom(1) on press and zoom(0) on release; returning true
        // claims the gesture, which is what makes the ACTION_UP arrive here.
        mActionZoomIn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mActionZoomIn.setImageResource(R.drawable.ic_zoom_in_green_24dp);
                        mCamera.zoom(1);
                        break;
                    case MotionEvent.ACTION_UP:
                        mActionZoomIn.setImageResource(R.drawable.ic_zoom_in_white_24dp);
                        mCamera.zoom(0);
                        break;
                }
                return true;
            }
        });
        // Same pattern for zoom-out: zoom(2) while pressed, zoom(0) on release.
        mActionZoomOut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mActionZoomOut.setImageResource(R.drawable.ic_zoom_out_green_24dp);
                        mCamera.zoom(2);
                        break;
                    case MotionEvent.ACTION_UP:
                        mActionZoomOut.setImageResource(R.drawable.ic_zoom_out_white_24dp);
                        mCamera.zoom(0);
                        break;
                }
                return true;
            }
        });
    }




    /**
     * Tells the camera the screen is hidden and clears isVisiable, so stream events do not restart
     * playback in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
        if (mCamera != null) {
            mCamera.onPause();
        }
        isVisiable = false;
    }

    /**
     * Both volume keys act as the shutter. Repeats (repeat count above 0) are ignored, so holding
     * a key triggers one capture, and returning true keeps the volume from changing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (event.getRepeatCount() == 0) {
                takeClick();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Re-adds this activity as the camera's event listener on every resume; the chip-2 block below
     * sends the last known mode back to the camera on resumes after the first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CameraConnectConstants.INSTANCE.setJumpCameraActivity(true);
        UmengUtils.startStatistics(getClass());
        if (mCamera != null) {
            mCamera.onResume();
            mCamera.addEventListener(this);
            if (mCamera.getCameraChip() == 2) {
                // On a chip-2 camera, every resume after the first sends mCurrentModel back to the
                // camera, once changeSlideModelData has set it from -1.
                if (isNotFirstInit && mCurrentModel != -1) {
                    // Result is ignored; the camera is expected to report the change through its
                    // own events.
                    mCamera.changeCameraModel(mCurrentModel, new ISCameraCallBack<SCResponse>() {
                        @Override
                        public void callBack(int code, SCResponse obj) {

                        }
                    });
                }
            }
            isNotFirstInit = true;

        }
        isVisiable = true;
    }
    /**
     * Captures the params from inflation as the portrait baseline for onConfigurationChanged, then
     * lays out for model 11 with portrait() and for every other model with landscape(). Any
     * exception, including a null mCamera after init() finished, is caught and printed.
     */
    private void initParams() {
        try{
            videoFrameParams = (ConstraintLayout.LayoutParams) videoFrame.getLayoutParams();//竖屏的参数
            mDiscreteScrollViewParams = (ConstraintLayout.LayoutParams) mDiscreteScrollView.getLayoutParams();
            mTvResolutionParams = (ConstraintLayout.LayoutParams) mTvResolution.getLayoutParams();
            mTvParameterParams = (ConstraintLayout.LayoutParams) mTvParameter.getLayoutParams();
            mIvBatteryParams = (ConstraintLayout.LayoutParams) mIvBattery.getLayoutParams();
            mIVshutdownParams = (ConstraintLayout.LayoutParams) mIVshutdown.getLayoutParams();
            controlParams = (ConstraintLayout.LayoutParams) control_layout.getLayoutParams();
            if (mCamera.getCameraModel()==11){
                portrait();
            }else {
                landscape();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Layout for model 11: the video fills everything below the top view, the mode picker, battery
     * and shutdown icons are hidden, and the control panel becomes a transparent overlay at the
     * bottom.
     */
    public void portrait(){
        mGrayLine.setVisibility(View.GONE);
        mIvBattery.setVisibility(View.GONE);
        mIVshutdown.setVisibility(View.GONE);
        mDiscreteScrollView.setVisibility(View.GONE);
        videoFrameParams.topToBottom = R.id.top_view;
        videoFrameParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        videoFrameParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        topView.setBackgroundColor(Color.parseColor("#00000000"));
        controlParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        controlParams.height = 0;
        controlParams.topToBottom = -1;
        // "H,1:0.8" makes height follow width at width:height 1:0.8; on a screen 1080 px wide the
        // control panel is 864 px tall.
        controlParams.dimensionRatio = "H,1:0.8";
        control_layout.setBackgroundColor(Color.parseColor("#00000000"));
        // Pushes the timer below the status bar, since the top area is transparent in this layout.
        BarUtils.addMarginTopEqualStatusBarHeight(mTvRecordTime);
    }
    /**
     * Layout for every model except 11: the video sits between the top view and the control panel
     * (height 0 lets the constraints size it), with the picker, battery and shutdown icons shown.
     */
    public void landscape() {
        mGrayLine.setVisibility(View.VISIBLE);
        mIvBattery.setVisibility(View.VISIBLE);
        mIVshutdown.setVisibility(View.VISIBLE);
        mDiscreteScrollView.setVisibility(View.VISIBLE);
        videoFrameParams.topToBottom = R.id.top_view;
        videoFrameParams.bottomToTop = R.id.control_layout;
        videoFrameParams.height=0;
        topView.setBackgroundColor(getResources().getColor(R.color.color_main));
        controlParams.topToBottom = R.id.video_layout;
        control_layout.setBackgroundResource(R.mipmap.icon_cam_bg);
        ConstraintLayout.LayoutParams timeLayoutParams = (ConstraintLayout.LayoutParams) mTvRecordTime.getLayoutParams();
        // Timer gets a 5 dp top margin, converted to pixels for the current density.
        timeLayoutParams.setMargins(0,ImageViewerUtil.dp2px(this, 5f),0,0);
        mTvRecordTime.setLayoutParams(timeLayoutParams);
    }


    /**
     * Setup order: get the camera (or finish), read its info, create the Bluetooth helpers, sync
     * the UI via init(SCameraInfo), load quick items, register the Wi-Fi callback, start the
     * player, then build the mode picker. initCamModel must run before the adapter is created
     * because it fills both mode lists.
     */
    private void init() {
        mCamera = SCamera.getCamera();
        if (mCamera==null){
            finish();
            return;
        }
        mCameraHelper = JFCamera.getCamera();
        SCameraInfo cameraInfo = mCamera.getSCameraInfo();
        this.cameraInfo = cameraInfo;

        // "none" is passed to Conf.markCameraException when the camera has no info.
        String cameraVersion="none",fwVersion="none";
        if (cameraInfo!=null) {
            cameraVersion = cameraInfo.getCameraVersion();
            fwVersion = cameraInfo.getFwVersion();
        }
        Conf.markCameraException(this,cameraVersion,fwVersion);
        connectBleDialog = new ConnectBleDialog(this);
        connectBleDialog.setClickCallBack(this);
        deviceList = new ArrayList<>();
        blueToothDeviceListPop = new BlueToothDeviceListPop(this, R.layout.device_list);
        mdevRssiValues = new HashMap<>();
        deviceAdapter = new BleDeviceAdapter(this);
        action = getIntent().getAction();
        // Must run before initQuickSettingItemData, which reads the LY_A10 flag this call sets.
        init(cameraInfo);
        initQuickSettingItemData();
        if (!isRegeditNetWork) {
            isRegeditNetWork = true;
            ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), networkCallback);
        }
        // Player bound to the VLC layout and the camera's stream URL; playVideo reads the URL
        // again on every restart.
        mPlayer = new VlcPlayer(this, R.id.vlc_video,
                mCamera.getVideoPlayUrl());
        //视频播放监听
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
                playVideo();
            }
        });
        // This replaces the activity listener set on the same view in onCreate. In model 11 a tap
        // toggles the mode picker; in any other model the tap does nothing here.
        mVlcVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCamera.getCameraModel()!=11){
                    return;
                }
                mDiscreteScrollView.setVisibility(mDiscreteScrollView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
        int cameraModel = cameraInfo.getCameraModel();

        initCamModel();
        // 单独 modelPicker 的 adapter
        if (cameraModel == 1 || cameraModel == 3 || cameraModel == 8 || cameraModel == 9 || cameraModel == 10 || cameraModel == 11) {
            modelPickerAdapter = new CamModelPickerAdapter(this, mVideoModelList);
            currentModelInList = getCurrentModelInList(cameraModel, mVideoModelList);
        } else {
            modelPickerAdapter = new CamModelPickerAdapter(this, mPhotoModelList);
            currentModelInList = getCurrentModelInList(cameraModel, mPhotoModelList);
        }

        mDiscreteScrollView.setAdapter(modelPickerAdapter);
        mDiscreteScrollView.addOnItemChangedListener(this);
        mDiscreteScrollView.addScrollStateChangeListener(this);
        // 50 ms transitions keep mode swipes quick.
        mDiscreteScrollView.setItemTransitionTimeMillis(50);
        // Posted so it runs after the picker is laid out; it locks the controls when recording and
        // scrolls to the current mode. Index 0 is skipped because the picker already starts there,
        // and an index beyond the adapter count is ignored.
        mDiscreteScrollView.post(new Runnable() {
            @Override
            public void run() {
                allControlViewEnable(mCamera.isRecording() ? false : true);
                if (currentModelInList != 0 && (modelPickerAdapter == null
                        || currentModelInList < modelPickerAdapter.getItemCount())) {
                    mDiscreteScrollView.scrollToPosition(currentModelInList);
                }
            }
        });

    }

    /**
     * Decides whether zoom buttons may show. For SJ9_683 and new SJ8 Plus cameras, any of the
     * checked settings sitting at an option other than its first turns zoom off: in video mode the
     * OSD setting (modes 1, 9, 10 only) plus cmd_Gyro and cmd_ISO from the model_type 3 group, in
     * photo mode cmd_SuperN from the model_type 4 group. Other cameras check only GYRO_STABILIZER
     * in the model_type 3 group. Example: a gyro item whose default matches option index 1 gives
     * gyro = 1, so the method returns false.
     */
    private boolean sj9PlusSupportZoom() {
        boolean support = true;
        int cameraModel = mCamera.getCameraModel();
        String version = mCameraHelper.getCameraVersion();
        int osdRotate = 0;
        if (version.contains(LYCamera.SJ9_683) || mCameraHelper.isNewSJ8_PLUS()) {
            if (isVideoModel()) {
                if (cameraModel == 1 || cameraModel == 9 || cameraModel == 10) {
                    CameraModelCategory category = getCategoryByModel(cameraModel);
                    if (category != null) {
                        List<JFCameraSettingItem> list = category.getSettingItem();
                        if (!ListUtils.isEmpty(list)) {
                            // Only checked for video modes 1, 9 and 10; in other video modes
                            // osdRotate stays 0.
                            String cmd_OSD_Orientation = "2022";
                            for (JFCameraSettingItem item : list) {
                                if (item.cmd.equals(cmd_OSD_Orientation)) {
                                    osdRotate = getCurrentGyroOrISO(item.cmd, list);
                                }
                            }
                        }
                    }
                }
                // The model_type 3 group is read for every video mode, not just the current
                // model's own category.
                CameraModelCategory category3 = getCategoryByModelType(3);
                List<JFCameraSettingItem> list2 = null;
                if (category3 != null) {
                    list2 = category3.getSettingItem();
                }
                int gyro = 0;
                int iso = 0;
                if (!ListUtils.isEmpty(list2)) {
                    String cmd_Gyro = "9025";
                    String cmd_ISO = "9005";
                    for (JFCameraSettingItem item : list2) {
                        if (item.cmd.equals(cmd_Gyro)) {
                            gyro = getCurrentGyroOrISO(item.cmd, list2);
                        } else if (item.cmd.equals(cmd_ISO)) {
                            iso = getCurrentGyroOrISO(item.cmd, list2);
                        }
                    }
                }
                // True only when all three indexes are 0.
                support = !(osdRotate != 0 || gyro != 0 || iso != 0);
            } else {
                // Photo modes: zoom is off whenever cmd_SuperN's current option is not the first.
                CameraModelCategory category6 = getCategoryByModelType(4);
                List<JFCameraSettingItem> list6 = null;
                if (category6 != null) {
                    list6 = category6.getSettingItem();
                }
                int superN = 0;
                if (!ListUtils.isEmpty(list6)) {
                    String cmd_SuperN = "9019";
                    for (JFCameraSettingItem item : list6) {
                        if (item.cmd.equals(cmd_SuperN)) {
                            superN = getCurrentGyroOrISO(item.cmd, list6);
                        }
                    }
                }
                support = !(superN != 0);
            }
        } else {
            //其他机型: 开启陀螺仪防抖时不支持变焦
            CameraModelCategory categoryVideo = getCategoryByModelType(3);
            List<JFCameraSettingItem> videoList = null;
            if (categoryVideo != null) {
                videoList = categoryVideo.getSettingItem();
            }
            int gyro = 0;
            if (!ListUtils.isEmpty(videoList)) {
                for (JFCameraSettingItem item : videoList) {
                    if (item.cmd.equals(JFCameraSettingItem.GYRO_STABILIZER)) {
                        gyro = getCurrentGyroOrISO(item.cmd, videoList);
                    }
                }
            }
            support = !(gyro != 0);
        }
        return support;
    }

    /**
     * Returns the index of the item's current default value within its option list, for the first
     * item whose cmd matches. Example: options with values a, b, c and default "c" give 2. It
     * returns 0 when the list is empty, the cmd is absent, the item has no options or no value
     * matches, so "not found" looks the same as "first option".
     */
    public int getCurrentGyroOrISO(String cmd, List<JFCameraSettingItem> itemList) {
        int index = 0;
        if (!ListUtils.isEmpty(itemList)) {

            int length = itemList.size();
            for (int i = 0; i < length; i++) {
                JFCameraSettingItem item = itemList.get(i);
                if (TextUtils.equals(cmd, item.cmd)) {
                    String defalutValue = item.getDefaultValue();
                    LogUtils.d("MMP gyro: " + defalutValue);
                    if (!ListUtils.isEmpty(item.list)) {
                        int listSize = item.list.size();
                        for (int j = 0; j < listSize; j++) {
                            if (defalutValue.equals(item.list.get(j).value)) {
                                index = j;
                                LogUtils.d("MMP index: " + index);
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
        return index;
    }


    /**
     * The refresh event is posted first so the media list reloads if a file was downloaded. The
     * network callback is unregistered inside try because ConnectivityManager throws for a
     * callback it does not hold. The shared camera is reset unless the screen was opened with the
     * "ControlActivity" action.
     */
    @Override
    protected void onDestroy() {
        if (LocalMediaFragment.Companion.isDownloadFile()) {
            EventBusUtils.post(new RefreshMediaEvent());
        }
        super.onDestroy();
        EventBusUtils.unregister(this);
        try {
            if (isRegeditNetWork) {
                ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(action) || !action.equals("ControlActivity")) {
            SCamera.reSet();
        }
    }


    /**
     * 根据camera_model获得category
     */
    private CameraModelCategory getCategoryByModel(int cameraModel) {
        List<CameraModelCategory> settingCategory = JFCamera.getCamera().getSettingCategory();
        if (!ListUtils.isEmpty(settingCategory)) {
            for (CameraModelCategory modelCategory : settingCategory) {
                if (cameraModel == modelCategory.getModel()) {
                    return modelCategory;
                }
            }
        }
        return null;
    }

    /**
     * Same search by model_type; the first category of that type wins, so later categories of the
     * same type are never returned here.
     */
    private CameraModelCategory getCategoryByModelType(int type) {
        List<CameraModelCategory> settingCategory = JFCamera.getCamera().getSettingCategory();
        if (!ListUtils.isEmpty(settingCategory)) {
            for (CameraModelCategory modelCategory : settingCategory) {
                if (type == modelCategory.getModel_type()) {
                    return modelCategory;
                }
            }
        }
        return null;
    }

    /**
     * Model 11 keeps the layout from portrait() and ignores rotation. Otherwise the stream is
     * stopped and restarted around the relayout. Portrait restores the saved params and the picker
     * under the video. Landscape makes the video fill the screen and packs the controls into fresh
     * params.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(mCamera.getCameraModel()==11) return;
        if (mPlayer != null) {
            mPlayer.stop();
        }
        if (isVisiable) {
            playVideo();
        }
        topView.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        gimbalView.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        bottomShadowview.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        topShadowview.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        backView2.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        if (mPlayer != null) {
            mPlayer.stop();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait always starts with the overlay controls shown, whatever state landscape
            // taps left.
            isShow = true;
            viewISShow(true);
            backView2.setVisibility(View.GONE);
            topShadowview.setVisibility(View.GONE);
            bottomShadowview.setVisibility(View.GONE);
            videoFrame.setLayoutParams(videoFrameParams);
            ConstraintLayout.LayoutParams mDiscreteScrollViewParams = (ConstraintLayout.LayoutParams) mDiscreteScrollView.getLayoutParams();
            // "H,1:0.28" ties picker height to width; at 1080 px wide the picker is about 302 px
            // tall.
            mDiscreteScrollViewParams.dimensionRatio = "H,1:0.28";
            mDiscreteScrollViewParams.bottomToTop = R.id.line;
            mDiscreteScrollViewParams.topToBottom = R.id.space;
            mDiscreteScrollViewParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            mDiscreteScrollViewParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            mTvResolution.setLayoutParams(mTvResolutionParams);
            mTvParameter.setLayoutParams(mTvParameterParams);
            mIvBattery.setLayoutParams(mIvBatteryParams);
            mIVshutdown.setLayoutParams(mIVshutdownParams);
        } else {
            // Fresh landscape params: the video frame is constrained to all four parent edges with
            // no ratio, so it fills the screen.
            ConstraintLayout.LayoutParams videoFrameParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT); //横屏的参数
            videoFrameParams.dimensionRatio = "";
            videoFrameParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            videoFrameParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            videoFrameParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            videoFrameParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            videoFrame.setLayoutParams(videoFrameParams);

            ConstraintLayout.LayoutParams mDiscreteScrollViewParams = (ConstraintLayout.LayoutParams) mDiscreteScrollView.getLayoutParams();
            // "W,0.15:1" makes width follow height; a picker 600 px tall becomes 90 px wide,
            // sitting above the capture button.
            mDiscreteScrollViewParams.dimensionRatio = "W,0.15:1";
            mDiscreteScrollViewParams.bottomToTop = R.id.iv_available;
            mDiscreteScrollViewParams.topToBottom = -1;
            mDiscreteScrollView.setLayoutParams(mDiscreteScrollViewParams);

            // The resolution label sits between the media-library button and the capture button,
            // and is centred vertically on the capture button.
            ConstraintLayout.LayoutParams mTvResolutionParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            mTvResolutionParams.leftToRight = R.id.iv_medialib;
            mTvResolutionParams.rightToLeft = R.id.iv_available;
            mTvResolutionParams.bottomToTop = R.id.iv_available;
            mTvResolutionParams.topToBottom = R.id.iv_available;
            mTvResolution.setLayoutParams(mTvResolutionParams);

            // The parameter label sits between the mode toggle button and the settings button, on
            // the same centre line.
            ConstraintLayout.LayoutParams mTvParameterParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            mTvParameterParams.leftToRight = R.id.iv_unavailable;
            mTvParameterParams.rightToLeft = R.id.iv_setting;
            mTvParameterParams.bottomToTop = R.id.iv_available;
            mTvParameterParams.topToBottom = R.id.iv_available;
            mTvParameter.setLayoutParams(mTvParameterParams);

            ConstraintLayout.LayoutParams mIvBatteryParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            mIvBatteryParams.rightToLeft = R.id.iv_shutdown;
            mIvBatteryParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            mIvBatteryParams.bottomToBottom = -1;
            mIvBatteryParams.leftToLeft = -1;
            // Battery icon goes to the top edge with a 10 dp margin, just left of the shutdown
            // icon; setting bottomToBottom and leftToLeft to -1 removes those constraints.
            mIvBatteryParams.topMargin = DensityUtil.dip2px(10);
            mIvBattery.setLayoutParams(mIvBatteryParams);

            ConstraintLayout.LayoutParams mIVshutdownParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            mIVshutdownParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            mIVshutdownParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            mIVshutdownParams.bottomToBottom = -1;
            mIVshutdownParams.leftToLeft = -1;
            mIVshutdownParams.topMargin = DensityUtil.dip2px(10);
            mIVshutdown.setLayoutParams(mIVshutdownParams);
        }
        // Second restart of the stream after the layout change, done whenever a player exists.
        if (mPlayer != null) {
            playVideo();
        }
    }


    /**
     * Picker index of the camera's mode, worked out in init() and used by the first post-layout
     * scroll.
     */
    private int currentModelInList;

    /**
     * @param currentModel 当前cameraModel
     * @param data         数据源
     */
    private int getCurrentModelInList(int currentModel, List<CameraModelCategory> data) {
        int find = 0;
        if (!ListUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getModel() == currentModel) {
                    return i;
                }
            }
        }
        return find;
    }

    /**
     * 初始化选中模式
     */
    private void initCamModel() {
        int currentModel = mCamera.getSCameraInfo().getCameraModel();
        List<CameraModelCategory> settingCategory = JFCamera.getCamera().getSettingCategory();

        if (!ListUtils.isEmpty(settingCategory)) {
            for (CameraModelCategory category : settingCategory) {
                if (currentModel == category.getModel()) {
                    category.setSelected(true);
                    mCameraHelper.setCurrentModelCategory(category);
                    List<JFCameraSettingItem> settings = category.getSettingItem();
                    JFCameraSettingItem jfCameraSettingItem = new JFCameraSettingItem();
                    jfCameraSettingItem.title = category.getTitle();
                    // A type of -1 marks a section header carrying only a title; the real setting
                    // items follow it.
                    jfCameraSettingItem.type = -1;
                    this.settings.add(jfCameraSettingItem);
                    this.settings.addAll(settings);
                } else {
                    category.setSelected(false);
                }

                if (category.getModel_type() == 3) {
                    settingItem_video = category.getSettingItem();
                    jfCameraSettingItem_video = new JFCameraSettingItem();
                    jfCameraSettingItem_video.title = category.getTitle();
                    jfCameraSettingItem_video.type = -1;
                    // A mode outside both the video set (1, 3, 8, 9, 10, 11) and the photo set (0,
                    // 4, 6) gets neither shared group.
                    if (currentModel == 1 || currentModel == 3 || currentModel == 8 || currentModel == 9 || currentModel == 10 || currentModel == 11) {
                        this.settings.add(jfCameraSettingItem_video);
                        this.settings.addAll(settingItem_video);
                    }
                    mCameraHelper.setCurrentVideoCategory(category);
                }
                if (category.getModel_type() == 4) {
                    settingItem_photo = category.getSettingItem();
                    jfCameraSettingItem_photo = new JFCameraSettingItem();
                    jfCameraSettingItem_photo.title = category.getTitle();
                    jfCameraSettingItem_photo.type = -1;
                    if (currentModel == 0 || currentModel == 4 || currentModel == 6) {
                        this.settings.add(jfCameraSettingItem_photo);
                        this.settings.addAll(settingItem_photo);
                    }
                    mCameraHelper.setCurrentPhotoCategory(category);
                }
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
            // Only published when categories exist, so an empty category list leaves the helper's
            // total list as it was.
            mCameraHelper.setTotalSettingItems(settings);
        }
    }

    /**
     * Shared groups kept by initCamModel so setSettingDatas can re-append them after each mode
     * change without scanning the categories again.
     */
    private List<JFCameraSettingItem> settingItem_video;
    private JFCameraSettingItem jfCameraSettingItem_video;
    private List<JFCameraSettingItem> settingItem_photo;
    private JFCameraSettingItem jfCameraSettingItem_photo;
    private List<JFCameraSettingItem> settingItem_set;
    private JFCameraSettingItem jfCameraSettingItem_set;

    /**
     * Reloads the camera and syncs the UI with its recording state: capture button selection,
     * control lock, cover, red point (except model 4), timelapse tip, timer, and the LY_A10 flag.
     * It also adds this activity as record-time, battery and data-change listener; it runs from
     * both init() and onRestart.
     */
    private void init(SCameraInfo sCameraInfo) {
        mCamera = SCamera.getCamera();
        if (mCamera==null){
            return;
        }
        if (mCamera.getCameraChip() == 2) {
            TextUtils.equals("a7",sCameraInfo.getParam("param"));
        }
        selectCameraModel();

        mIvAvailable.setSelected(mCamera.isRecording());
        allControlViewEnable(mCamera.isRecording() ? false : true);
        mCoverView.setVisibility(mCamera.isRecording() ? View.VISIBLE : View.GONE);
        redPointAnimation(mCamera.isRecording() && mCamera.getCameraModel() != 4);
        changeTwoButtonState();
        mCamera.addRecordeTimeListener(this);
        mCamera.addBatteryStateListener(this);
        mCamera.addDataChangeListener(this);
        // && binds tighter than ||, so isNewSJ8_PLUS() alone also hides the tip; otherwise the tip
        // shows only while recording in model 3 or 4.
        if (cameraInfo != null) {
            String cameraVersion = cameraInfo.getCameraVersion();
            if (!TextUtils.isEmpty(cameraVersion) && cameraVersion.equals(LYCamera.SJ9_683) || mCameraHelper.isNewSJ8_PLUS()) {
                //sj9plus不显示缩时提示
                showTimelapseTip(false);
            } else {
                showTimelapseTip(mCamera.getCameraModel() == 3
                        && mCamera.isRecording() || mCamera.getCameraModel() == 4
                        && mCamera.isRecording());
            }
        }
        // While recording, the timer is shown only for modes 1 and 3; onRecordeTime can still
        // reveal it later for other video modes.
        if (mCamera.isRecording()) {
            allControlViewEnable(false);
            if (sCameraInfo.getCameraModel() == 1 || sCameraInfo.getCameraModel() == 3) {
                mTvRecordTime.setVisibility(View.VISIBLE);
            }
        } else {
            mTvRecordTime.setVisibility(View.GONE);
        }
        //是否为A10
        LY_A10 = LYCamera.LY_A10.equals(sCameraInfo.getParam("param"));
    }


    /**
     * 遍历快速数据项
     */
    private void initQuickSettingItemData() {
        List<JFCameraSettingItem> list = mCameraHelper.getSettingItems();
        if (list == null) return;
        for (JFCameraSettingItem item : list) {
            if (item.isQuickSettings == 1) {//1 photo, 2 vedio, 3 TLvedio
                mQuickPhotoSettingItem = item;
            } else if (item.isQuickSettings == 2) {
                mQuickVideoSettingItem = item;
            } else if (item.isQuickSettings == 3) {
                mQuickTlVideoSettingItem = item;
            }
        }
        if (mCamera instanceof LYCamera && LY_A10) {
            a10ToggleFlag = ((LYCamera) mCamera).isNormalTimeCapture(list);
        }

    }




    /**
     * Skipped once the activity is finishing or destroyed, so a late Wi-Fi loss does not toast or
     * finish twice. The body runs on the UI thread: spinner, toast, an EventModel with code 33,
     * then finish.
     */
    protected void wifiBreak() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        runOnUiThread(() -> {
            showLoading(true);
            ToastUtils.showLong(SjcamControlActivityA20.this, getString(R.string.check_wifi));
            EventBusUtils.post(new EventModel(null, 33));
            finish();
        });

    }

    /**
     * Click handler for the views registered in onCreate; the stream view's case only applies
     * while onCreate's listener is still attached to that view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_available:
                takeClick();
                break;
            case R.id.iv_medialib:
                mediaLibClick();
                break;
            case R.id.iv_setting:
                settingClick();
                break;
            case R.id.iv_shutdown:
                shutdownClick();
                break;
            case R.id.tv_resolution://分辨率, 拍照大小
                quickSettingClick();
                break;
            case R.id.tv_parameter:
                quickParameterClick();
                break;
            case R.id.vlc_video:
                // Tapping the stream only hides or shows the overlay controls in landscape.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    isShow = !isShow;
                    viewISShow(isShow);
                }
                break;
            case R.id.iv_back:
            case R.id.iv_back2:
                onBackPressed();
                break;
            // Toggles between the video and photo mode lists. Here isRecording means "in a video
            // mode". oldModel remembers the mode being left, so a later toggle returns to it.
            // Example: in model 1 with oldModel -1, photo index 0 is chosen and oldModel becomes
            // 1; toggling back looks up model 1's index in the video list. clearStatus runs first
            // so only the new choice stays selected.
            case R.id.iv_unavailable:
                clearStatus();
                changeTwoButtonState();
                int currentModel = mCamera.getCameraModel();
                boolean isRecording = isVideoModel();
                List<JFCameraSettingItem> settingItemList;
                JFCameraSettingItem item;
                int ipos;
                if (isRecording) {
                    if (oldModel == -1) {
                        ipos = 0;
                        settingItemList = mPhotoModelList.get(ipos).getSettingItem();
                        item = getJfCameraSettingItem(ipos, mPhotoModelList);
                        setSelectedModel(ipos, mPhotoModelList);
                    } else {
                        ipos = getCurrentModelInList(oldModel, mPhotoModelList);
                        settingItemList = mPhotoModelList.get(ipos).getSettingItem();
                        item = getJfCameraSettingItem(ipos, mPhotoModelList);
                        setSelectedModel(ipos, mPhotoModelList);
                    }
                    modelPickerAdapter.setModels(mPhotoModelList);
                } else {
                    if (oldModel == -1) {
                        ipos = 0;
                        settingItemList = mVideoModelList.get(ipos).getSettingItem();
                        item = getJfCameraSettingItem(ipos, mVideoModelList);
                        setSelectedModel(ipos, mVideoModelList);
                    } else {
                        ipos = getCurrentModelInList(oldModel, mVideoModelList);
                        settingItemList = mVideoModelList.get(ipos).getSettingItem();
                        item = getJfCameraSettingItem(ipos, mVideoModelList);
                        setSelectedModel(ipos, mVideoModelList);
                    }
                    modelPickerAdapter.setModels(mVideoModelList);
                }
                // Swapping the list and its selection requires a full redraw of the picker.
                modelPickerAdapter.notifyDataSetChanged();
                oldModel = currentModel;
                // Rebuilds the settings list around the newly chosen mode's header and items.
                setSettingDatas(settingItemList, item);
                break;
        }
    }

    /**
     * Shows or hides every overlay control on the stream at once; used by landscape taps and reset
     * to shown in portrait.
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
     * Rebuilds the flat settings list: the mode header and its items first, then the shared video
     * group for video modes or the shared photo group for modes 0, 4 and 6, then the general
     * group's header always and its items if any. The result goes to the helper.
     */
    private void setSettingDatas(List<JFCameraSettingItem> settingItemList, JFCameraSettingItem item) {
        settings.clear();
        settings.add(item);
        settings.addAll(settingItemList);
        int model = mCamera.getCameraModel();
        if (model == 1 || model == 3 || model == 8 || model == 9 || model == 10 || model == 11) {
            settings.add(jfCameraSettingItem_video);
            settings.addAll(settingItem_video);
        }
        if (model == 0 || model == 4 || model == 6) {
            settings.add(jfCameraSettingItem_photo);
            settings.addAll(settingItem_photo);
        }
        settings.add(jfCameraSettingItem_set);
        if (!ListUtils.isEmpty(settingItem_set)) {
            settings.addAll(settingItem_set);
        }
        mCameraHelper.setTotalSettingItems(settings);
    }

    /**
     * An index beyond the list is ignored. Otherwise the category is selected, made current in the
     * helper, sent to the camera, and scrolled to.
     */
    private void setSelectedModel(int ipos, List<CameraModelCategory> list) {
        if (!ListUtils.isEmpty(list) && ipos < list.size()) {
            list.get(ipos).setSelected(true);
            mCameraHelper.setCurrentModelCategory(list.get(ipos));
            changeCameraModel(list.get(ipos).getModel());
            mDiscreteScrollView.scrollToPosition(ipos);
        }
    }

    /**
     * Builds a title-only header (type -1) for the category at ipos, used as the first entry of
     * the rebuilt settings list.
     */
    private JFCameraSettingItem getJfCameraSettingItem(int ipos, List<CameraModelCategory> list) {
        JFCameraSettingItem item = new JFCameraSettingItem();
        item.title = list.get(ipos).getTitle();
        item.type = -1;
        return item;
    }

    /**
     * Clears the selected flag on every category in both lists, so exactly one category is
     * selected after a toggle.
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
     * 是否是影像模式
     */
    private boolean isVideoModel() {
        int model = mCamera.getCameraModel();
        boolean res = (model == 1 || model == 3 || model == 8 || model == 9 || model == 10 || model == 11);
        return res;
    }

    /**
     * Model that was active before the last toggle; -1 until the first toggle, which makes that
     * toggle pick index 0 of the other list.
     */
    private int oldModel = -1;

    /**
     * 快速设置项更新或参数变化时刷新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(MFEvent event) {
        switch (event.id) {
            case 308:
                initQuickSettingItemData();
                showQuickDefaultValue();
                break;
            case 309:
                @SuppressWarnings("unchecked")
                Map<String, String> map = (Map<String, String>) event.obj;
                onDataChange(map);
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void customEvent(EventModel onEvent) {
        String flag = onEvent.modelTag;
        if (TextUtils.equals(flag, "reset_se")) {
            finish();
        }
    }


    /**
     * Overlay visibility toggled by landscape taps; set back to true when the screen turns to
     * portrait.
     */
    private boolean isShow = true;


    /**
     * Asks the camera for its stream URL each time, so a URL that changes after a mode switch is
     * picked up. Does nothing once the activity is finishing.
     */
    private void playVideo() {
        if (isFinishing()) {
            return;
        }
        mPlayer.playByUrl(mCamera.getVideoPlayUrl());
    }

    /**
     * 拍照/录影动作
     */
    private void takeClick() {
        ToastUtils.showShort(this, "点击拍照/录像");
        allControlViewEnable(false);
        int chip = mCamera.getCameraChip();
        if (chip == 2 && (mCamera.getCameraModel() == 0
                || mCamera.getCameraModel() == 4)) {
            String resoulution = StrUtils.getStrSub(mVideoResolution, " ", "P");
            int fps = StrUtils.str2Int(resoulution);
            if (fps >= 120) {
                ToastUtils.showShort(this, getString(R.string.tip_nosupport_picture));
                allControlViewEnable(true);
                return;
            }
        }
        // The selected state of the button, set by camera events, is taken as the recording state
        // instead of asking the camera.
        boolean isRecording = mIvAvailable.isSelected();
        if (!isRecording) {
            a10StarTimeC = false;
            // A fresh start clears the A20 preview-restart state, so this start's events take the
            // normal start path in onSCEvent.
            isSdkExit = true;
        }
        ToastUtils.showShort(this, "点击拍照/录像222222-==========" + !isRecording);
        ISCameraCallBack<SCResponse> callBack = new ISCameraCallBack<SCResponse>() {

            @Override
            public void callBack(int msgId, SCResponse object) {
                // msgId is tested first, so object is not read for -10086. Any failure shows the
                // SD-card tip, resets the button, timer, red point, cover and lock, and clears
                // isSdkExit so the A20 start events that follow only restart the preview.
                if (msgId == -10086 || object.getStateCode() != 0) {
                    MLog.logE("摄像头录制", "失败===无SD卡");
                    mIvAvailable.setSelected(false);
                    ToastUtils.showShort(SjcamControlActivityA20.this, getString(R.string.tip_check_sdc));
                    mTvRecordTime.setVisibility(View.GONE);
                    redPointAnimation(false);
                    allControlViewEnable(true);
                    mCoverView.setVisibility(View.GONE);
                    isSdkExit = false;
                } else if (msgId == 0 && LY_A10) {
                    if (mCamera.getCameraModel() == 6) {
                        allControlViewEnable(true);//a10拍照之后界面enable
                    } else {
                        mCamera.getCameraModel();
                    }
                }
            }
        };
        // The second argument is true to start and false to stop.
        mCamera.take(mCamera.getCameraModel(), !isRecording, callBack);
    }

    /**
     * 切换照片类型, 录像类型
     */
    private void changeCameraModel(int CModel) {
        mPlayer.stop();
        allControlViewEnable(false);
        if (mCamera != null) {
            mCamera.changeCameraModel(CModel, new ISCameraCallBack<SCResponse>() {

                @Override
                public void callBack(int msgId, SCResponse obj) {
                    if (CModel == 11) {
                        portrait();
                    } else {
                        landscape();
                    }
                    allControlViewEnable(true);
                    selectCameraModel();
                    showQuickDefaultValue();
                }
            });

        }
    }

    /**
     * Writes the current mode's first setting value to the left label and its second to the right
     * label, or empty text when absent. In modes 1 and 3 the left value is also cached in
     * mVideoResolution for takeClick. Returns early if views are not bound yet, since onStart can
     * reach here.
     */
    private void showQuickDefaultValue() {
        if (mTvResolution == null) return;
        JFCameraSettingItem item = getLeftSettingItem();
        if (item != null) {
            String defaultValue = item.getDefaultValue();
            //put Current parameter value to mTvResolution textView
            mTvResolution.setText(defaultValue);
            if (mCamera != null) {
                if (mCamera.getCameraModel() == 1
                        || mCamera.getCameraModel() == 3) {
                    mVideoResolution = defaultValue;
                }
                if (mCamera.isRecording() && mCamera.getCameraChip() == 2) {
                    String str = mTvResolution.getText().toString();
                    String resoulution = StrUtils.getStrSub(str, " ", "P");
                    int fps = StrUtils.str2Int(resoulution);
                }
            } else {
                mTvResolution.setText("");
            }
        } else {
            mTvResolution.setText("");
        }

        item = getRightSettingItem();
        if (item != null) {
            String defaultValue = item.getDefaultValue();
            //put Current parameter value to mTvParameter textView
            mTvParameter.setText(defaultValue);
        } else {
            mTvParameter.setText("");
        }
    }

    /**
     * First setting item of the helper's current mode category, or null when there is no helper or
     * category.
     */
    private JFCameraSettingItem getLeftSettingItem() {
        JFCameraSettingItem item = null;
        if (mCameraHelper != null) {
            CameraModelCategory category = mCameraHelper.getCurrentModelCategory();
            if (category != null) {
                item = category.getSettingItem().get(0);
            }
        }
        return item;
    }

    /**
     * Second setting item of the current mode category; null unless it has at least two items.
     */
    private JFCameraSettingItem getRightSettingItem() {
        JFCameraSettingItem item = null;
        if (mCameraHelper != null) {
            CameraModelCategory category = mCameraHelper.getCurrentModelCategory();
            if (category != null && category.getSettingItem().size() > 1) {
                category = mCameraHelper.getCurrentModelCategory();
                if (category != null) {
                    item = category.getSettingItem().get(1);
                }
            }
        }
        return item;
    }

    /**
     * 获取不同的模式下的快速设置
     */
    private JFCameraSettingItem getQuickSettingItem() {
        JFCameraSettingItem item = null;
        int cameraModel = mCamera.getCameraModel();
        switch (cameraModel) {
            case 0:// photo
            case 4:// timelapse photo
            case 6:// burstphoto
                item = mQuickPhotoSettingItem;
                break;
            case 1:// vedio
                item = mQuickVideoSettingItem;
                break;
            case 3:// timelapse vedio
                item = mQuickTlVideoSettingItem == null ? mQuickVideoSettingItem : mQuickTlVideoSettingItem;
                break;
        }
        return item;
    }

    /**
     * Locks or unlocks the mode toggle, media library, settings, both quick labels and the picker,
     * and switches picker scrolling through DSVOrientation. The capture button is not in this set,
     * so it stays usable for stopping.
     */
    private void allControlViewEnable(boolean isEnable) {
        setViewEnable(mivUnavailable, isEnable);
        setViewEnable(mIvMediaLib, isEnable);
        setViewEnable(mIvSetting, isEnable);
        setViewEnable(mTvResolution, isEnable);
        setViewEnable(mTvParameter, isEnable);
        setViewEnable(mDiscreteScrollView, isEnable);
        DSVOrientation.setCanScroll(isEnable);
    }

    /**
     * 设置某个view所有子view是否可用
     *
     * @param view     要设置的view
     * @param isEnable 是否可用
     */
    private void setViewEnable(View view, boolean isEnable) {
        if (view == null) return;
        float alpha = isEnable ? 1f : 0.5f;
        view.setEnabled(isEnable);
        view.setAlpha(alpha);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            LinkedList<ViewGroup> stack = new LinkedList<>();
            stack.add(viewGroup);
            ViewGroup parent;
            while (!stack.isEmpty()) {
                parent = stack.removeFirst();
                parent.setEnabled(isEnable);
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i) instanceof ViewGroup) {
                        stack.addLast((ViewGroup) parent.getChildAt(i));
                    } else {
                        parent.getChildAt(i).setEnabled(isEnable);
                    }
                }
            }
        }
    }

    /**
     * 媒体库按键点击操作
     */
    private void mediaLibClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (EasyPermissions.hasPermissions(this, perms33)) {
                toMediaLib();
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.local_media_lib_permission),
                        RC_EXTERNAL_STORAGE, perms33);
            }
        } else {
            if (EasyPermissions.hasPermissions(this, perms2)) {
                toMediaLib();
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.local_media_lib_permission),
                        RC_EXTERNAL_STORAGE, perms2);
            }
        }

    }

    private void toMediaLib() {
        UIUtils.startActivity(this, CameraMediaLibActivity.class);
    }

    private void settingClick() {
        UIUtils.startActivity(this, JFCameraSettingActivity.class);
    }

    /**
     * Asks for confirmation first; on confirm it sends shutdown without a callback, posts MFEvent
     * 358 for other screens, and closes this one.
     */
    private void shutdownClick() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.shutdown_camera_tip))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCamera.shutdownCamera(null);
                        EventBusUtils.post(new MFEvent(358, null));
                        finish();
                    }
                }).show();
    }

    /**
     * 显示加载loading
     *
     * @param isShow
     */
    private void showLoading(boolean isShow) {
        if (isFinishing() || mLoading == null) {
            return;
        }
        mLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onSCEvent(final int event) {

        MLog.logE("摄像头录制", "event=====" + event);
        switch (event) {
            // Code 5 stops the stream; apart from the A20 early return it shows the timelapse tip
            // for cameras that use it and then joins the start handling below.
            case 5:
                mPlayer.stop();
                if (!cameraInfo.getCameraVersion().equals(LYCamera.SJ9_683) && !mCameraHelper.isNewSJ8_PLUS()) {
                    if (cameraInfo.getCameraVersion().equals(LYCamera.A20) && !isSdkExit) {
                        if (isVisiable) {
                            playVideo();
                        }
                        return;
                    }
                    showTimelapseTip(true);
                }
                //继续执行下面开始录制的处理
            case 1:
            case 17:
            case 21:
            case 23:
            case 25:
                if (cameraInfo.getCameraVersion().equals(LYCamera.SJ9_683) || mCameraHelper.isNewSJ8_PLUS()) {
                    if (mActionZoomIn != null) {
                        mActionZoomIn.setVisibility(View.GONE);
                    }
                    if (mActionZoomOut != null) {
                        mActionZoomOut.setVisibility(View.GONE);
                    }
                }
                if (cameraInfo.getCameraVersion().equals(LYCamera.A20) && !isSdkExit) {
                    if (isVisiable) {
                        playVideo();
                    }
                } else {
                    if (mTvRecordTime != null) {
                        mTvRecordTime.setText("00:00:00");
                        mTvRecordTime.setVisibility(View.VISIBLE);
                    }
                    if (mIvAvailable != null) {
                        mIvAvailable.setSelected(true);
                    }
                    redPointAnimation(true);
                    allControlViewEnable(false);
                    mCoverView.setVisibility(View.VISIBLE);
                }
                break;

            // Codes 6 and 8 hide the timelapse tip and then run the same stop handling as the
            // codes below.
            case 6:
            case 8:
                showTimelapseTip(false);
                //继续执行下面结束的处理
            case 2:
            case 4:
            case 15:
            case 18:
            case 22:
            case 24:
            case 26:
                if (cameraInfo.getCameraVersion().equals(LYCamera.SJ9_683) || mCameraHelper.isNewSJ8_PLUS()) {
                    mActionZoomIn.setVisibility(View.VISIBLE);
                    mActionZoomOut.setVisibility(View.VISIBLE);
                }
                // The stream is restarted on every stop-type event, whether or not the screen is
                // visible.
                playVideo();
                changeTwoButtonState();
                mTvRecordTime.setVisibility(View.GONE);
                redPointAnimation(false);
                mIvAvailable.setSelected(false);
                allControlViewEnable(true);
                mCoverView.setVisibility(View.GONE);

                break;

            // Code 7 marks capture as active and shows the cover, hiding zoom or showing the tip
            // by camera, then falls into the lock shared with codes 3 and 14.
            case 7:
                mIvAvailable.setSelected(true);
                if (cameraInfo.getCameraVersion().equals(LYCamera.SJ9_683) || mCameraHelper.isNewSJ8_PLUS()) {
                    mActionZoomIn.setVisibility(View.GONE);
                    mActionZoomOut.setVisibility(View.GONE);
                } else {
                    showTimelapseTip(true);
                }
                mCoverView.setVisibility(View.VISIBLE);
                //继续执行下面的处理
            case 3:
            case 14:
                mIvAvailable.setSelected(true);
                allControlViewEnable(false);
                break;
            // Code 9 reconnects the stream, but only while the screen is visible.
            case 9:
                MLog.logE("摄像头录制", "重新刷新实时流");
                if (isVisiable) {
                    playVideo();
                }
                break;
            // Code 10 refreshes the capture icon, picker selection and labels from the camera's
            // current mode.
            case 10:
                changeTwoButtonState();
                changeSlideModelData();
                showQuickDefaultValue();
                break;
            // Code 11 shows the storage-full message and returns the capture button, controls and
            // timer to idle.
            case 11:
                ToastUtils.showLongCenter(this, getString(R.string.storage_runout));
                mIvAvailable.setSelected(false);
                allControlViewEnable(true);
                mTvRecordTime.setVisibility(View.GONE);

                break;
            // Code 12 stops the stream and shows the remote-setting dialog, created once and
            // reused; code 13 dismisses it.
            case 12:
                mPlayer.stop();
                if (mSettingCameraDialog == null) {
                    mSettingCameraDialog = new RemoteSettingCameraDialog(this);
                }
                mSettingCameraDialog.show();
                break;
            case 13:
                if (mSettingCameraDialog != null) {
                    mSettingCameraDialog.dismiss();
                }
                break;
            // Code 16 unlocks the controls and shows the SD-card tip.
            case 16:
                allControlViewEnable(true);
                ToastUtils.showShort(this, getString(R.string.tip_check_sdc));
                break;
        }
    }

    private void showTimelapseTip(boolean isShow) {
        mTimelapseBg.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 录制红点动画
     */
    private void redPointAnimation(boolean bl) {
        if (mIvRedPoint == null) {
            return;
        }
        if (bl) {
            mIvRedPoint.setVisibility(View.VISIBLE);
            if (mRedPointAnimation == null) {
                mRedPointAnimation = new AlphaAnimation(1, 0);
                mRedPointAnimation.setRepeatMode(AlphaAnimation.REVERSE);
                mRedPointAnimation.setRepeatCount(AlphaAnimation.INFINITE);
                mRedPointAnimation.setDuration(1000);
            }
            mIvRedPoint.startAnimation(mRedPointAnimation);
        } else {
            mIvRedPoint.clearAnimation();
            mIvRedPoint.setVisibility(View.GONE);
        }
    }

    private void selectCameraModel() {
        changeTwoButtonState();
    }

    /**
     * Runs only when the camera's model differs from mCurrentModel. It switches the picker to that
     * model's list, marks only that model selected, makes its category current in the helper, and
     * smooth-scrolls to it after the redraw. Example: with mCurrentModel 1 and the camera now in
     * 0, the picker shows the photo list and scrolls to model 0's index.
     */
    private void changeSlideModelData() {
        if (modelPickerAdapter == null) {
            return;
        }
        int model = mCamera.getCameraModel();
        // Modes 1, 3, 8, 9, 10 and 11 use the video list, all others the photo list.
        if (model != mCurrentModel) {
            mCurrentModel = model;
            int currentModelInList;
            List<CameraModelCategory> modelDatas;
            if (model == 1 || model == 3 || model == 8 || model == 9 || model == 10 || model == 11) {
                modelDatas = mVideoModelList;
                currentModelInList = getCurrentModelInList(model, mVideoModelList);
            } else {
                modelDatas = mPhotoModelList;
                currentModelInList = getCurrentModelInList(model, mPhotoModelList);
            }
            modelPickerAdapter.setModels(modelDatas);
            List<CameraModelCategory> datas = modelPickerAdapter.getModels();
            for (CameraModelCategory data : datas) {
                data.setSelected(data.getModel() == model);
                if (data.isSelected()) {
                    mCameraHelper.setCurrentModelCategory(data);
                }
            }
            modelPickerAdapter.notifyDataSetChanged();
            final int finalCurrentModelInList = currentModelInList;
            mDiscreteScrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (mDiscreteScrollView != null) {
                        mDiscreteScrollView.smoothScrollToPosition(finalCurrentModelInList);
                    }
                }
            });
        }
    }

    /**
     * 切换模式后要改变摄像按钮样式
     */
    private void changeTwoButtonState() {
        if (mCamera != null) {
            int model = mCamera.getCameraModel();
            if (model == 1 || model == 3 || model == 8 || model == 9 || model == 10 || model == 11) {
                //录制视频
                if (mIvAvailable != null) {
                    mIvAvailable.setImageResource(R.drawable.cam_record_selector);
                }
                if (mivUnavailable != null) {
                    mivUnavailable.setSelected(false);
                }
            } else {
                if (model == 4) {
                    //缩时拍照
                    if (mIvAvailable != null) {
                        mIvAvailable.setImageResource(R.drawable.capture_timelapse_selector);
                    }
                } else {
                    //拍照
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
     * 分辨率
     */
    private void quickSettingClick() {
        ArrayList<CamItemBean> camItemList = new ArrayList<>();
        JFCameraSettingItem item = getLeftSettingItem();
        if (item == null) return;
        int count = item.list.size();
        int defPos = 0, pos;
        for (int i = 0; i < count; i++) {
            JFCameraSettingItem.Items i2 = item.list.get(i);
            CamItemBean itemBean = new CamItemBean();
            itemBean.setTitle(i2.value);
            boolean isSelected = i2.value.equals(item.getDefaultValue());
            itemBean.setChecked(isSelected);
            if (itemBean.isChecked()) {
                defPos = i;
            }
            itemBean.setResId(0);
            camItemList.add(itemBean);
        }
        if (mPopupView == null) {
            int itemLayout = R.layout.layout_item_text_setting;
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
                itemAdapter = new ItemSettingAdapter(this, itemLayout);
            }
        }
        popWnd.setWidth(DUtils.dip2Px(180));
        pos = 35;
        if (camItemList.size() >= 4) {
            pos = 250;
        } else {
            pos += camItemList.size() * 55;
        }
        popWnd.setHeight(DUtils.dip2Px(pos));
        popWnd.setAnimationStyle(R.style.anim_left);
        itemAdapter.setDatas(camItemList);
        // Flag 1 comes back in onActionClick and tells selectQuickSettingItem to change the left
        // (first) setting.
        itemAdapter.setFlag(1); //flag == 1 是 分辨率选择界面，　flag= 2　是 个人化选择界面
        itemAdapter.notifyDataSetChanged();
        Rect r = new Rect();
        Window decorWindow = getWindow();
        decorWindow.getDecorView().getWindowVisibleDisplayFrame(r);
        int decoh = decorWindow.getDecorView().getHeight();
        // Decor height minus the bottom of the visible frame gives the space taken by the
        // navigation bar, so the popup clears it.
        int barh = decoh - r.bottom;
        popWnd.showAtLocation(decorWindow.getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 20, barh + 20);
        mTvTitle.setText(item.title);
        //Press the element click event in a small window and send the sync info
        itemAdapter.setClickCallBack(this);
        recycler.setAdapter(itemAdapter);
        //scroll to current item
        recycler.scrollToPosition(defPos);
    }

    /**
     * 个人化
     */
    private void quickParameterClick() {
        ArrayList<CamItemBean> camItemList = new ArrayList<>();
        JFCameraSettingItem item = getRightSettingItem();
        if (item == null) return;
        int count = item.list.size();
        int defPos = 0, pos;
        for (int i = 0; i < count; i++) {
            JFCameraSettingItem.Items i2 = item.list.get(i);
            CamItemBean itemBean = new CamItemBean();
            itemBean.setTitle(i2.value);
            boolean isSelected = i2.value.equals(item.getDefaultValue());
            itemBean.setChecked(isSelected);
            if (itemBean.isChecked()) {
                defPos = i;
            }
            itemBean.setResId(0);
            camItemList.add(itemBean);
        }
        if (mPopupView2 == null) {
            int itemLayout = R.layout.layout_item_text_setting;
            mPopupView2 = LayoutInflater.from(this).inflate(R.layout.layout_popup_setting, null);
            // This popup's list is held locally, so the recycler field stays on the left popup.
            RecyclerView recycler = mPopupView2.findViewById(R.id.recycler);
            mParams = mPopupView2.findViewById(R.id.tv_title);
            popWnd2 = new PopupWindow(this);
            popWnd2.setContentView(mPopupView2);
            popWnd2.setOutsideTouchable(true);
            popWnd2.setFocusable(true);
            recycler.setLayoutManager(new LinearLayoutManager(this));
            recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            if (itemAdapter == null) {
                itemAdapter = new ItemSettingAdapter(this, itemLayout);
            }
        }
        popWnd2.setWidth(DUtils.dip2Px(180));
        pos = 35;
        if (camItemList.size() >= 4) {
            pos = 250;
        } else {
            pos += camItemList.size() * 55;
        }
        popWnd2.setHeight(DUtils.dip2Px(pos));
        popWnd2.setAnimationStyle(R.style.anim_right);
        itemAdapter.setDatas(camItemList);
        itemAdapter.setFlag(2); //flag == 1 是 分辨率选择界面，　flag= 2　是 个人化选择界面
        itemAdapter.notifyDataSetChanged();
        Rect r = new Rect();
        Window decorWindow = getWindow();
        decorWindow.getDecorView().getWindowVisibleDisplayFrame(r);
        int decoh = decorWindow.getDecorView().getHeight();
        int barh = decoh - r.bottom;
        popWnd2.showAtLocation(decorWindow.getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 20, barh + 20);
        mParams.setText(item.title);
        // The list is looked up again here because the one found during first creation was a local
        // in that block.
        RecyclerView recycler = mPopupView2.findViewById(R.id.recycler);
        //Press the element click event in a small window and send the sync info
        itemAdapter.setClickCallBack(this);
        recycler.setAdapter(itemAdapter);
        //scroll to current item
        recycler.scrollToPosition(defPos);
    }

    /**
     * Applies the option chosen in a popup: flag 1 targets the first setting, any other flag the
     * second. The stream is stopped, the option's command is stored on the item and sent through
     * LYCamera.settingAndChangeModel (the camera must be an LYCamera for the cast), whose callback
     * unlocks the controls. The value is then copied to sibling modes and the labels and zoom
     * buttons refreshed.
     */
    private void selectQuickSettingItem(int ipos, int flag) {
        JFCameraSettingItem quickSettingItem;
        if (flag == 1) {
            quickSettingItem = getLeftSettingItem();
        } else {
            quickSettingItem = getRightSettingItem();
        }
        String param = null, cmd = null;
        quickSettingItem.paramValueIndex = ipos;
        mPlayer.stop();
        if (quickSettingItem.list != null && quickSettingItem.list.size() > 0) {
            cmd = quickSettingItem.cmd;
            param = quickSettingItem.list.get(ipos).command;
            quickSettingItem.paramValue = param;
            quickSettingItem.paramValueIndex = ipos;
            LYCamera cp = (LYCamera) mCamera;
            cp.settingAndChangeModel(quickSettingItem.cmd, quickSettingItem.paramValue,
                    new ISCameraCallBack<SCResponse>() {

                        @Override
                        public void callBack(int msgId, SCResponse obj) {
                            allControlViewEnable(true);
                        }
                    });
        }
        // Cameras listed in isDataChange copy the value to every mode in the family; other cameras
        // copy it only between paired modes.
        if (isDataChange()) {
            setResulotion2(ipos + "", param, cmd);
            setImageSize2(ipos + "", param, cmd);
        } else {
            setResulotion(ipos + "", param, cmd);
            setImageSize(ipos + "", param, cmd);
        }
        showQuickDefaultValue();
        showZoom();
    }

    /**
     * 更新录时时长
     */
    @Override
    public void onRecordeTime(int recordTime) {
        if (mTvRecordTime != null && mTvRecordTime.getVisibility() != View.VISIBLE) {
            if (isVideoModel()) {
                mTvRecordTime.setText("00:00:00");
                mTvRecordTime.setVisibility(View.VISIBLE);
            }
        }
        if (mTvRecordTime != null && mTvRecordTime.getVisibility() == View.VISIBLE) {
            mTvRecordTime.setText(SCUtils.formatTime(recordTime));
        }
    }

    /**
     * 更改电池图标
     *
     * @param state
     */
    @Override
    public void batteryStateCallback(int state) {
        if (state == 5) {
            if (mChargingAnimation == null) {
                mChargingAnimation = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.charging_anim);
            }
            mIvBattery.setImageDrawable(mChargingAnimation);
            mChargingAnimation.start();
        } else {
            if (mChargingAnimation != null) {
                mChargingAnimation.stop();
            }
            if (state == 0) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_green_0);
            } else if (state == 1) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_green_3);
            } else if (state == 2) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_orange_2);
            } else if (state == 3) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_red_1);
            } else if (state == 4) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_red_1);
            }
        }
    }


    /**
     * 列表SELECT事件通知
     *
     * @param type
     * @param value
     * @param objects 为页面发送数据值
     */
    @Override
    public void onActionClick(int type, int value, Object... objects) {
        if (type == 1) {//快速设置点击item
            int flag = (Integer) objects[0]; //flag == 1 是 分辨率选择界面，　flag= 2　是 个人化选择界面
            selectQuickSettingItem(value, flag);//send sync command
            allControlViewEnable(false);
            showZoom();
            if (popWnd != null && popWnd.isShowing()) {
                popWnd.dismiss();
            }
            if (popWnd2 != null && popWnd2.isShowing()) {
                popWnd2.dismiss();
            }
        }
        if (type == 11) {
            Intent intent = new Intent(this, YTGuideActivity.class);
            intent.putExtra("flag", "flag_camera");
            startActivity(intent);
        }
    }


    /**
     * -------model picker------------
     **/

    @Override
    public void onScroll(float moveRatio, int fromIndex, int toIndex, RecyclerView.ViewHolder current, RecyclerView.ViewHolder next) {

    }

    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {

    }

    @Override
    public void onScrollStart(RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {

    }

    /**
     * When a swipe settles, only the item at the final position stays selected, its category
     * becomes current, the settings list is rebuilt around it, and the camera is told to switch to
     * its model.
     */
    @Override
    public void onScrollEnd(RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
        List<CameraModelCategory> data = modelPickerAdapter.getModels();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelected(i == adapterPosition);
        }
        modelPickerAdapter.notifyDataSetChanged();
        mCameraHelper.setCurrentModelCategory(data.get(adapterPosition));
        List<JFCameraSettingItem> settingItemList = data.get(adapterPosition).getSettingItem();
        JFCameraSettingItem item = new JFCameraSettingItem();
        item.title = data.get(adapterPosition).getTitle();
        item.type = -1;
        setSettingDatas(settingItemList, item);
        changeCameraModel(data.get(adapterPosition).getModel());
    }


    /**
     * Only the map's first entry is used. A non-empty value is an option index: the option's
     * command and index are stored on the matching item of the current mode and of every category,
     * then copied to sibling modes and the labels refreshed. Example: key RESOLUTION with value
     * "2" stores option 2's command and index 2. An empty value means the key names a mode, so the
     * picker and settings list follow that mode. Values must be decimal indexes, as
     * Integer.parseInt throws otherwise.
     */
    @Override
    public void onDataChange(Map<String, String> map) {
        if (map != null && map.size() > 0) {
            String key = null;
            String value = null;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                key = entry.getKey();
                value = entry.getValue();
                break;
            }
            if (!TextUtils.isEmpty(value)) {
                List<JFCameraSettingItem> modelSettingItems = mCameraHelper.getCurrentModelCategory().getSettingItem();
                String result = null;
                for (JFCameraSettingItem item : modelSettingItems) {
                    if (item.cmd.equals(key)) {
                        result = item.list.get(Integer.parseInt(value)).command;
                        item.paramValue = result;
                        item.paramValueIndex = Integer.parseInt(value);
                        LogUtils.d("value:   " + item.list.get(Integer.parseInt(value)).command + "   index:  "
                                + Integer.parseInt(value) + "  key : " + key + "  mcmd : " + result);
                        break;
                    }
                }

                List<CameraModelCategory> modelCategories = mCameraHelper.getSettingCategory();
                // The break only leaves the inner loop, so every category gets its first item with
                // this key updated.
                for (CameraModelCategory category : modelCategories) {
                    for (JFCameraSettingItem item : category.getSettingItem()) {
                        if (item.cmd.equals(key)) {
                            result = item.list.get(Integer.parseInt(value)).command;
                            item.paramValue = result;
                            item.paramValueIndex = Integer.parseInt(value);
                            LogUtils.d("value:   " + item.list.get(Integer.parseInt(value)).command + "   index:  "
                                    + Integer.parseInt(value) + "  key : " + key + "  mcmd : " + result);
                            break;
                        }
                    }
                }

                if (isDataChange()) {
                    setResulotion2(value, result, key);
                    setImageSize2(value, result, key);
                } else {
                    setResulotion(value, result, key);
                    setImageSize(value, result, key);
                }
                //刷新快速设置显示
                showQuickDefaultValue();
                showZoom();
            } else {
                changeTwoButtonState();
                changeSlideModelData();
                showQuickDefaultValue();

                // Example: key "normal_record" with an empty value maps to model 1, and the
                // settings list is rebuilt from model 1's category.
                int model = parseCameraModel(key);

                if (model != -1) {
                    CameraModelCategory category = getCategoryByModel(model);
                    List<JFCameraSettingItem> settingItems = category.getSettingItem();
                    JFCameraSettingItem item = new JFCameraSettingItem();
                    item.title = category.getTitle();
                    item.type = -1;
                    setSettingDatas(settingItems, item);
                }
            }

        }
    }

    /**
     * Camera versions that use family-wide copying (RESOLUTION2 and "9009"). Most are exact
     * version matches; C200 and the two dual-screen families match as substrings of the version.
     */
    private boolean isDataChange() {
        return mCameraHelper.getCameraVersion().equals(LYCamera.SJ9_683) || mCameraHelper.getCameraVersion().equals(LYCamera.SJ4000X) || mCameraHelper.isNewSJ8_PLUS() ||
                mCameraHelper.getCameraVersion().equals(LYCamera.A20) || mCameraHelper.getCameraVersion().equals(LYCamera.SJ10X) || mCameraHelper.getCameraVersion().equals(LYCamera.SJ10X_335) ||
                mCameraHelper.getCameraVersion().equals(LYCamera.SJ10) || mCameraHelper.getCameraVersion().contains(LYCamera.C200) ||
                mCameraHelper.getCameraVersion().contains(LYCamera.SJ10_DUALSCREEN) || mCameraHelper.getCameraVersion().contains(LYCamera.SJ8_DUALSCREEN);
    }

    /**
     * Zoom buttons show only when the helper reports zoom support and sj9PlusSupportZoom finds no
     * blocking setting; otherwise both are hidden.
     */
    private void showZoom() {
        if (mCameraHelper.isSupportZoom()) {
            boolean supportSj9ZoomState;
            supportSj9ZoomState = sj9PlusSupportZoom();
            if (supportSj9ZoomState) {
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

    /**
     * Turns a mode key from a data-change map into a model number; empty or unknown keys give -1,
     * which skips the settings rebuild.
     */
    private int parseCameraModel(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        int model = -1;
        switch (key) {
            case "normal_capture":
                model = 0;
                break;
            case "normal_record":
                model = 1;
                break;
            case "timelapse_video":
                model = 3;
                break;
            case "timelapse_photo":
                model = 4;
                break;
            case "burst_capture":
                model = 6;
                break;
            case "slow_video":
                model = 8;
                break;
            case "live":
                model = 11;
                break;
            case "video_capture":
                model = 9;
                break;
            case "car_mode":
                model = 10;
                break;
        }
        return model;
    }

    /**
     * For cameras outside isDataChange, a RESOLUTION change is copied between modes 1 and 10 only,
     * in whichever direction the current mode calls for.
     */
    private void setResulotion(String value, String result, String key) {
        if (!TextUtils.isEmpty(key) && key.equals(JFCameraSettingItem.RESOLUTION)) {
            if (mCameraHelper.getCurrentModelCategory().getModel() == 1) {
                CameraModelCategory category = getCategoryByModel(10);
                setAnotherValue(value, result, category, JFCameraSettingItem.RESOLUTION);
            } else if (mCameraHelper.getCurrentModelCategory().getModel() == 10) {
                CameraModelCategory category = getCategoryByModel(1);
                setAnotherValue(value, result, category, JFCameraSettingItem.RESOLUTION);
            }
        }
    }

    /**
     * A RESOLUTION2 change is copied to all five video modes, the current one included, so every
     * video mode shows the same value.
     */
    private void setResulotion2(String value, String result, String key) {
        if (!TextUtils.isEmpty(key) && key.equals(JFCameraSettingItem.RESOLUTION2)) {
            CameraModelCategory category10 = getCategoryByModel(10);
            CameraModelCategory category3 = getCategoryByModel(3);
            CameraModelCategory category8 = getCategoryByModel(8);
            CameraModelCategory category9 = getCategoryByModel(9);
            CameraModelCategory category1 = getCategoryByModel(1);
            setAnotherValue(value, result, category10, JFCameraSettingItem.RESOLUTION2);
            setAnotherValue(value, result, category3, JFCameraSettingItem.RESOLUTION2);
            setAnotherValue(value, result, category8, JFCameraSettingItem.RESOLUTION2);
            setAnotherValue(value, result, category9, JFCameraSettingItem.RESOLUTION2);
            setAnotherValue(value, result, category1, JFCameraSettingItem.RESOLUTION2);
        }
    }

    /**
     * A "9009" change is copied to photo modes 4, 6 and 0 alike.
     */
    private void setImageSize2(String value, String result, String key) {
        if (!TextUtils.isEmpty(key) && key.equals("9009")) {
            CameraModelCategory category4 = getCategoryByModel(4);
            CameraModelCategory category6 = getCategoryByModel(6);
            CameraModelCategory category0 = getCategoryByModel(0);
            setAnotherValue(value, result, category4, "9009");
            setAnotherValue(value, result, category6, "9009");
            setAnotherValue(value, result, category0, "9009");
        }
    }

    /**
     * Only the category's first setting item is compared with target, so a matching item in any
     * other position is left unchanged. value must parse as an integer index.
     */
    private void setAnotherValue(String value, String result, CameraModelCategory category, String target) {
        if (category == null) {
            return;
        }
        List<JFCameraSettingItem> settings = category.getSettingItem();
        //只检查第一个设置项
        Iterator<JFCameraSettingItem> iterator = settings.iterator();
        if (iterator.hasNext()) {
            JFCameraSettingItem item2 = iterator.next();
            if (item2.cmd.equals(target)) {
                item2.paramValue = result;
                item2.paramValueIndex = Integer.parseInt(value);
            }
        }
    }

    /**
     * For cameras outside isDataChange, an IMAGE_SIZE change in mode 0, 4 or 6 is copied to the
     * other two of these modes.
     */
    private void setImageSize(String value, String result, String key) {
        if (!TextUtils.isEmpty(key) && key.equals(JFCameraSettingItem.IMAGE_SIZE)) {
            if (mCameraHelper.getCurrentModelCategory().getModel() == 0) {
                CameraModelCategory category4 = getCategoryByModel(4);
                CameraModelCategory category6 = getCategoryByModel(6);
                setAnotherValue(value, result, category4, JFCameraSettingItem.IMAGE_SIZE);
                setAnotherValue(value, result, category6, JFCameraSettingItem.IMAGE_SIZE);
            } else if (mCameraHelper.getCurrentModelCategory().getModel() == 4) {
                CameraModelCategory category0 = getCategoryByModel(0);
                CameraModelCategory category6 = getCategoryByModel(6);
                setAnotherValue(value, result, category0, JFCameraSettingItem.IMAGE_SIZE);
                setAnotherValue(value, result, category6, JFCameraSettingItem.IMAGE_SIZE);
            } else if (mCameraHelper.getCurrentModelCategory().getModel() == 6) {
                CameraModelCategory category4 = getCategoryByModel(4);
                CameraModelCategory category0 = getCategoryByModel(0);
                setAnotherValue(value, result, category4, JFCameraSettingItem.IMAGE_SIZE);
                setAnotherValue(value, result, category0, JFCameraSettingItem.IMAGE_SIZE);
            }
        }
    }


    /**
     * -----------Runtime permission callback--------------
     **/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        switch (requestCode) {
            case RC_EXTERNAL_STORAGE:
                toMediaLib();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        switch (requestCode) {
            case RC_START_BLUETOOTH:
                ToastUtils.showShort(this, R.string.requst_location_permission);
                break;
            case RC_EXTERNAL_STORAGE:
                ToastUtils.showShort(this, R.string.requst_rw_permission);
                break;
        }
    }
}
