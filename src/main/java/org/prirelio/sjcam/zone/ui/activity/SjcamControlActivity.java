/*
 * Runs the live camera control screen: it plays the camera's video stream, lets the user pick a
 * shooting mode from a horizontal picker, start or stop capture, change two quick settings from
 * popups, and hand off to a Bluetooth gimbal screen. On creation it takes the connected camera
 * from SCamera and the setting model from the JFCamera singleton. It splits the setting categories
 * into video and photo mode lists, and writes the current mode category and a flattened settings
 * list back into JFCamera whenever the mode changes. Camera callbacks (onSCEvent, onDataChange,
 * record time, battery, GPS) and EventBus events keep the buttons, recording indicators and stream
 * in step with the camera. Most controls are disabled while a mode change, sensor switch or
 * capture is pending, and are re-enabled from the camera's callback or a later event. Bluetooth
 * scanning, connection and permission prompts run through YTConnectHelper, ConnectBleDialog and
 * EasyPermissions and report back here.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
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

import org.galnotra.com.hohem.minigimbal.ControlActivity;
import org.galnotra.com.hohem.minigimbal.DataCheckBase;
import org.galnotra.com.hohem.minigimbal.DataSendBase;
import org.galnotra.com.hohem.minigimbal.DataUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.activity.CameraControlActivity;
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
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.entity.MFEvent;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.helper.WifiHelper;
import org.prirelio.sjcam.zone.helper.WifiState;
import org.prirelio.sjcam.zone.mediaplayer.VlcPlayer;
import org.prirelio.sjcam.zone.model.CamItemBean;
import org.prirelio.sjcam.zone.model.CameraModelCategory;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.presenter.IView.ISYTConnectView;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.fragment.YTConnectHelper;
import org.prirelio.sjcam.zone.ui.widget.BlueToothDeviceListPop;
import org.prirelio.sjcam.zone.ui.widget.ConnectBleDialog;
import org.prirelio.sjcam.zone.ui.widget.OrientationPlayHelper;
import org.prirelio.sjcam.zone.ui.widget.RemoteSettingCameraDialog;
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
 * Each implemented interface is a callback channel into this one activity. They all read and write
 * the same view and mode fields, and most handlers assume init has already set mCamera and
 * cameraInfo, so callbacks must not arrive before onCreate finishes setup.
 */
public class SjcamControlActivity extends AppCompatActivity implements ISCEvent,
        ISCRecodeTime, SCBatteryStateCallback, IActionClickCallBack, DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>,
        DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>, AmbaCamera.OnDataChangeListener, ISYTConnectView,
        EasyPermissions.PermissionCallbacks, SCGpsStateCallback, View.OnClickListener {

    private static final String TAG = "SjcamControlActivity";

    // 相机模式
    private static final int NORMAL_CAPTURE = 0;
    /**
     * Mode codes compared against ISCamera.getCameraModel(). Codes 1, 3, 8, 9 and 10 form the
     * video group in isVideoModel, changeTwoButtonState and the picker, while 0, 4 and 6 form the
     * photo group. LIVING (11) is added to the video settings group by initCamModel and
     * setSettingDatas, but isVideoModel does not count it, so in the picker it falls to the photo
     * list.
     */
    private static final int SJ_VIDEO = 1;
    private static final int TIMELAPSE_VIDEO = 3;
    private static final int TIMELAPSE_PHOTO = 4;
    private static final int BURST_CAPTURE = 6;
    private static final int SLOW_VIDEO = 8;
    private static final int VIDEO_CAPTURE = 9;
    private static final int CAR_MODE = 10;
    private static final int LIVING = 11;

    /**
     * Shared setting model from JFCamera.getCamera(). This activity writes the current mode,
     * video, photo and general setting categories and the flattened settings list into it, and
     * reads the camera version and zoom support from it.
     */
    private JFCamera mCameraHelper;

    /**
     * Last mode applied by changeSlideModelData, which returns early while the camera still
     * reports this value. Starting at -1 makes the first call rebuild the picker for any real mode
     * code.
     */
    private int mCurrentModel = -1;

    /**
     * Countdown created by countDown for a timed shot. takeClick cancels it when the camera
     * reports a failure, and onDestroy cancels it so no tick touches views after teardown.
     */
    private CountDownTimer timer;//拍照倒计时

    /**
     * Portrait layout params of the video frame, captured in initParams. Landscape replaces them
     * with new match-parent params, so the portrait branch of onConfigurationChanged puts this
     * saved object back.
     */
    private ConstraintLayout.LayoutParams videoFrameParams;

    /**
     * Set at the end of init(SCameraInfo) by comparing the camera's "param" value with
     * LYCamera.LY_A10. In takeClick's success path, burst mode on such a camera re-enables the
     * controls at once instead of waiting for a later event.
     */
    private boolean LY_A10;

    private OrientationPlayHelper orientationPlayHelper;

    static {
        // Lets AppCompat inflate vector drawables from resources. It sits in a static initializer
        // so it takes effect before any layout of this class is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Intent action read in init(). When it equals "ControlActivity", onDestroy keeps the SCamera
     * state instead of calling SCamera.reSet, and connToBle finishes this screen instead of
     * starting ControlActivity again.
     */
    private String action;
    /**
     * Camera taken from SCamera.getCamera(), re-read in both init overloads. init() finishes the
     * activity when it is null; most handlers below call it without a null check.
     */
    private ISCamera mCamera;
    /**
     * Stream player bound to the vlc_video view. init() passes an extra 500 argument only for
     * AmbaCamera. It is stopped and restarted around orientation changes, sensor switches, mode
     * events and quick-setting changes.
     */
    private VlcPlayer mPlayer;

    /**
     * Overlay shown while the camera is recording or taking pictures; hidden again when onSCEvent
     * reports the end of a capture.
     */
    View mCoverView;
    ImageView mIvAvailable;
    ImageView mivUnavailable;
    ImageView mIvBattery;
    TextView mTvRecordTime;
    ImageView mIvSetting;
    ImageView mIvMediaLib;
    ProgressBar mLoading;
    TextView mTvResolution;
    TextView mTvParameter;
    ImageView mIvRedPoint;
    ImageView mIVshutdown;
    DiscreteScrollView mDiscreteScrollView;
    XyzSwitch mSensorSwitch;

    @Override
    public void onClick(View view) {
        // Single click handler for every view registered in onCreate; it dispatches on the view
        // id.
        switch (view.getId()) {
            case R.id.iv_available:
                takeClick();
                break;
            case R.id.iv_unavailable:
                // Toggles the picker between the photo and video mode lists. The mode remembered
                // in oldModel is chosen in the target list, or its first entry while oldModel is
                // still -1. If oldModel is not in the target list, getCurrentModelInList falls
                // back to index 0.
                clearStatus(); // 清除之前的状态
                changeTwoButtonState();
                // Captured before setSelectedModel requests the new mode so it can be stored into
                // oldModel. Example: in SJ_VIDEO (1) with oldModel -1, the photo list's first
                // entry is chosen and oldModel becomes 1. The next toggle, from a photo mode,
                // looks up mode 1 in the video list.
                int currentModel = mCamera.getCameraModel();
                List<JFCameraSettingItem> isItems;
                JFCameraSettingItem headerItem;
                // The group is decided from the camera's reported mode, so a video mode switches
                // to the photo list and any other mode, LIVING included, switches to the video
                // list.
                if (isVideoModel()) {
                    if (oldModel == -1) {
                        isItems = mPhotoModelList.get(0).getSettingItem();
                        headerItem = getJfCameraSettingItem(0, mPhotoModelList);
                        setSelectedModel(0, mPhotoModelList);
                    } else {
                        int currIndex = getCurrentModelInList(oldModel, mPhotoModelList);
                        isItems = mPhotoModelList.get(currIndex).getSettingItem();
                        headerItem = getJfCameraSettingItem(currIndex, mPhotoModelList);
                        setSelectedModel(currIndex, mPhotoModelList);
                    }
                    modelPickerAdapter.setModels(mPhotoModelList);
                } else {
                    if (oldModel == -1) {
                        isItems = mVideoModelList.get(0).getSettingItem();
                        headerItem = getJfCameraSettingItem(0, mVideoModelList);
                        setSelectedModel(0, mVideoModelList);
                    } else {
                        int currIndex = getCurrentModelInList(oldModel, mVideoModelList);
                        isItems = mVideoModelList.get(currIndex).getSettingItem();
                        headerItem = getJfCameraSettingItem(currIndex, mVideoModelList);
                        setSelectedModel(currIndex, mVideoModelList);
                    }
                    modelPickerAdapter.setModels(mVideoModelList);
                }
                // setModels swaps the adapter's list, and the notify redraws the picker with the
                // new entries and the selection flags set by setSelectedModel.
                modelPickerAdapter.notifyDataSetChanged();
                oldModel = currentModel;
                // Rebuilds the flattened settings list with the chosen category's items under a
                // new header row, so the settings screen reflects the newly selected mode.
                setSettingDatas(isItems, headerItem);
                break;

            case R.id.iv_medialib:
                mediaLibClick();
                break;

            case R.id.iv_shutdown:
                shutdownClick();
                break;

            case R.id.iv_setting:
                settingClick();
                break;

            case R.id.iv_back:
            case R.id.iv_back2:
                onBackPressed();
                break;

            case R.id.tv_resolution:
                quickSettingClick();
                break;

            case R.id.tv_parameter:
                quickParameterClick();
                break;
            case R.id.iv_gimbal:
                // Gimbal control needs Bluetooth LE and the coarse location permission in perms.
                // Without the permission a dialog is shown first, and its positive button asks
                // through EasyPermissions with RC_START_BLUETOOTH. A grant then reaches
                // onPermissionsGranted, which calls connToBle.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    if (EasyPermissions.hasPermissions(this, perms)) {
                        connToBle();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(R.string.no_permission_tips);
                        builder.setPositiveButton(R.string.sure, (dialogInterface, i) -> {
                            EasyPermissions.requestPermissions(this, getString(R.string.requst_location_permission), RC_START_BLUETOOTH, perms);
                        });
                        builder.show();
                    }
                } else {
                    ToastUtils.showShort(this, R.string.ble_not_supported);
                }
                break;
            case R.id.iv_gps:  //查看gps
                // The GPS popup and its histogram are inflated once and reused. gpsStateCallback
                // feeds mHistogramView only while this popup is showing.
                if (mGpsPopupView == null) {
                    mGpsPopupView = LayoutInflater.from(this).inflate(R.layout.layout_gps_view, null);
                    mHistogramView = mGpsPopupView.findViewById(R.id.histogramView);
                    mGpsPopupWnd = new PopupWindow(this);
                    mGpsPopupWnd.setContentView(mGpsPopupView);
                    mGpsPopupWnd.setOutsideTouchable(true);
                    mGpsPopupWnd.setFocusable(true);
                }
                int width = DUtils.dip2Px(260);
                int outerBoxWith = videoFrame.getWidth();
                // Horizontal offset that centres the popup under the space view: half the frame
                // width minus half the popup width. Example: a 1080 px frame and a popup of 780 px
                // give 540 - 390 = 150 px.
                int off = outerBoxWith / 2 - (width / 2);
                mGpsPopupWnd.setWidth(width);
                mGpsPopupWnd.setHeight(DUtils.dip2Px(100));
                mGpsPopupWnd.showAsDropDown(findViewById(R.id.space), off, 0);
                break;

            case R.id.vlc_video:
            case R.id.video_layout:
                // Taps on the video toggle the overlay controls only in landscape; in portrait
                // they are always visible and the tap does nothing.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    isShow = !isShow;
                    viewISShow(isShow);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows or hides all landscape overlay controls together. The portrait branch of
     * onConfigurationChanged calls it with true and then hides the landscape-only back button and
     * shadows again.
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
     * Backdrop shown and hidden by showTimelapseTip.
     */
    FrameLayout mTimelapseBg;
    FrameLayout videoFrame;
    View topView;
    ImageView backView;
    ImageView backView2;
    ImageView gimbalView;
    TextView mTvCountDown;

    ImageView mActionZoomIn;
    ImageView mActionZoomOut;
    ImageView mGpsView;
    View bottomShadowview;
    View topShadowview;

    /**
     * Portrait layout params saved in initParams. Landscape assigns new params to these views, and
     * the portrait branch restores these saved objects.
     */
    private ConstraintLayout.LayoutParams mTvResolutionParams;
    private ConstraintLayout.LayoutParams mTvParameterParams;
    private ConstraintLayout.LayoutParams mIvBatteryParams;
    private ConstraintLayout.LayoutParams mIVshutdownParams;

    private AlphaAnimation mRedPointAnimation;
    private AnimationDrawable mChargingAnimation;
    private SCameraInfo cameraInfo;
    private WifiState mWifiState;
    private CamModelPickerAdapter modelPickerAdapter;
    /**
     * Header rows for the photo and video setting groups. initCamModel creates them with type -1,
     * and setSettingDatas appends them when rebuilding the flattened list.
     */
    private JFCameraSettingItem jfCameraSettingItem_photo;
    private JFCameraSettingItem jfCameraSettingItem_video;
    private RecyclerView recycler;
    private TextView mTvTitle;
    private PopupWindow popWnd;
    private ItemSettingAdapter itemAdapter;
    /**
     * Item lists of the photo (model_type 4), video (model_type 3) and general (model_type 0)
     * setting categories, captured in initCamModel and re-appended by setSettingDatas.
     */
    private List<JFCameraSettingItem> settingItem_photo;
    private List<JFCameraSettingItem> settingItem_video;
    private List<JFCameraSettingItem> settingItem_set;
    private TextView mParams;
    private PopupWindow popWnd2;
    private View mPopupView;
    private View mPopupView2;
    private JFCameraSettingItem jfCameraSettingItem_set;
    private RemoteSettingCameraDialog mSettingCameraDialog;
    /**
     * Left quick-setting text remembered while in SJ_VIDEO or TIMELAPSE_VIDEO. takeClick parses a
     * number from it to block photos on chip 2 cameras.
     */
    private String mVideoResolution;

    private boolean shortRec = false;

    /**
     * Picker index of the camera's starting mode, computed in init() and scrolled to after the
     * first layout.
     */
    private int currentModelInList;

    /**
     * Stays false until the first onResume with a camera. The chip 2 mode re-apply in onResume
     * therefore runs only on later resumes, not right after creation.
     */
    private boolean isNotFirstInit = false;
    private PopupWindow mGpsPopupWnd;
    private View mGpsPopupView;
    private HistogramView mHistogramView;

    /**
     * Mode categories with model_type 1 (video) and 2 (photo), filled once by initCamModel. The
     * picker adapter is switched between these two lists.
     */
    private final List<CameraModelCategory> mVideoModelList = new ArrayList<>();
    private final List<CameraModelCategory> mPhotoModelList = new ArrayList<>();
    /**
     * Flattened settings handed to JFCamera.setTotalSettingItems: header rows with type -1 each
     * followed by their items. The same list instance is cleared and refilled by setSettingDatas.
     */
    private final List<JFCameraSettingItem> settings = new ArrayList<>();
    /**
     * Quick-setting items found by isQuickSettings 1, 2 and 3; initQuickSettingItemData assigns
     * them, and a later match with the same flag replaces an earlier one.
     */
    private JFCameraSettingItem mQuickPhotoSettingItem;
    private JFCameraSettingItem mQuickVideoSettingItem;
    private JFCameraSettingItem mQuickTlVideoSettingItem;

    /**
     * Landscape overlay visibility toggled by taps on the video; reset to true whenever the screen
     * returns to portrait.
     */
    private boolean isShow = true;

    // 蓝牙云台
    private YTConnectHelper ytConnectHelper;
    /**
     * True between onResume and onPause, and also set in onActivityResult after Bluetooth is
     * turned on. It gates onSCEvent, stream restarts in onConfigurationChanged and the Bluetooth
     * dialog updates.
     */
    private boolean isVisiable;
    private ConnectBleDialog connectBleDialog;

    /**
     * EasyPermissions request codes routed through onPermissionsGranted and onPermissionsDenied.
     * The Bluetooth enable intent uses the separate request code 2 in onActivityResult.
     */
    private static final int RC_START_BLUETOOTH = 312;
    private static final int RC_EXTERNAL_STORAGE = 360;

    /**
     * Latest scan results copied in by onDeviceScan. The same list and map instances are given to
     * deviceAdapter, so positions in the device list view index straight into deviceList.
     */
    private ArrayList<BluetoothDevice> deviceList;
    private BlueToothDeviceListPop blueToothDeviceListPop;// 蓝牙设备列表
    private HashMap<String, Integer> mdevRssiValues;
    private BleDeviceAdapter deviceAdapter;
    /**
     * Location permission needed before a BLE scan; perms2 covers storage before API 33 and
     * perms33 covers media images and video from API 33 on.
     */
    private final String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};
    private final String[] perms2 = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final String[] perms33 = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the live view is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_main)
                .navigationBarColor(R.color.color_main)
                .init();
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
        // Any change of the switch calls switchSensor, whichever state it now shows.
        mSensorSwitch.setOnXyzSwitchChangeListener(new XyzSwitch.XyzSwitchChange() {
            @Override
            public void changed(boolean isOpen) {
                switchSensor();
            }
        });
        EventBusUtils.register(this);
        init();
        initParams();
        if (orientationPlayHelper == null) {
            orientationPlayHelper = new OrientationPlayHelper(this);
        }

        // Pressing a zoom button sends zoom(1) for in (zoom(2) for out) and releasing sends
        // zoom(0) to stop. Returning true consumes the touch so the release event also arrives
        // here, and the icon turns green while pressed.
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
            }
            return true;
        });
        // Applies the SJ20 sensor state after init so cameraInfo is available.
        fixSJ20();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        cameraInfo = mCamera.getSCameraInfo();
        init(cameraInfo);

        fixSJ20();
    }

    @Override
    protected void onStart() {
        super.onStart();
        showQuickDefaultValue();
        if (ytConnectHelper != null) {
            ytConnectHelper.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(getClass());
        if (mCamera != null) {
            mCamera.onResume();
            mCamera.addEventListener(this);
            mCamera.addDataChangeListener(this);

            if (mCamera.getCameraChip() == 2) {
                if (isNotFirstInit) {
                    mCamera.changeCameraModel(mCamera.getCameraModel(), (stateCode, response) -> {

                        if (isFinishing()) {
                            return;
                        }

                        if (mCamera == null) {
                            return;
                        }

                        if (mCamera.getSCameraInfo() == null) {
                            return;
                        }

                        if (mCamera.getSCameraInfo().getCameraVersion().contains(AmbaCamera.SJCAMSJ10PRO)
                                || mCamera.getSCameraInfo().getCameraVersion().contains(AmbaCamera.SJCAMSJ8KPRO)
                                || mCamera.getSCameraInfo().getCameraVersion().contains(AmbaCamera.SJCAMSJ10PRODUALSCR)) {
                            // 重新刷新实时流
                            videoFrame.postDelayed(() -> onSCEvent(9), 1500);
                        }
                    });
                }
            }
            isNotFirstInit = true;
        }
        if (ytConnectHelper != null) {
            ytConnectHelper.resume();
        }
        isVisiable = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
        if (mCamera != null) {
            mCamera.onPause();
        }
        if (ytConnectHelper != null) {
            ytConnectHelper.pause();
        }
        isVisiable = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (ytConnectHelper != null) {
            ytConnectHelper.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // 音量+-
                if (event.getRepeatCount() == 0 && mIvAvailable.isEnabled()) takeClick();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        WifiHelper.getInstance().unBindProcessNetwork();
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (mCamera != null) {
            mCamera.exitCamera();
        }

        EventBusUtils.unregister(this);
        if (mWifiState != null) {
            mWifiState.unListener();
        }
        if (TextUtils.isEmpty(action) || !action.equals("ControlActivity")) {
            SCamera.reSet();
        }
    }

    /**
     * Captures the portrait layout params that onConfigurationChanged restores; must run after the
     * views are bound.
     */
    private void initParams() {
        videoFrameParams = (ConstraintLayout.LayoutParams) videoFrame.getLayoutParams();
        mTvResolutionParams = (ConstraintLayout.LayoutParams) mTvResolution.getLayoutParams();
        mTvParameterParams = (ConstraintLayout.LayoutParams) mTvParameter.getLayoutParams();
        mIvBatteryParams = (ConstraintLayout.LayoutParams) mIvBattery.getLayoutParams();
        mIVshutdownParams = (ConstraintLayout.LayoutParams) mIVshutdown.getLayoutParams();
    }

    /**
     * 初始化操作
     */
    private void init() {
        // Without a connected camera the screen finishes at once, and nothing below runs.
        mCamera = SCamera.getCamera();
        if (mCamera == null) {
            finish();
            return;
        }
        mCameraHelper = JFCamera.getCamera();
        cameraInfo = mCamera.getSCameraInfo();
        String cameraVersion = "none";
        String fwVersion = "none";
        if (null != cameraInfo) {
            cameraVersion = cameraInfo.getCameraVersion();
            fwVersion = cameraInfo.getFwVersion();
        }
        // Records the camera and firmware versions, passing "none" for both when no camera info is
        // available.
        Conf.markCameraException(this, cameraVersion, fwVersion);


        // The gimbal helper is a shared singleton created only on devices with Bluetooth LE. This
        // activity registers as its view so scan and connection callbacks come here.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ytConnectHelper = YTConnectHelper.getYtConnectHelper();
            ytConnectHelper.setIsytConnectView(this);
        }
        // The connect dialog reports its buttons through onActionClick with action types 10, 11
        // and 12.
        connectBleDialog = new ConnectBleDialog(this);
        connectBleDialog.setClickCallBack(this);

        deviceList = new ArrayList<>();
        blueToothDeviceListPop = new BlueToothDeviceListPop(this, R.layout.device_list);
        mdevRssiValues = new HashMap<>();
        deviceAdapter = new BleDeviceAdapter(this);

        action = getIntent().getAction();

        init(cameraInfo);
        initQuickSettingItemData();
        // 监听网络
        mWifiState = new WifiState(this);
        // Any failed Wi-Fi state calls wifiBreak, which shows a warning, posts an EventModel and
        // closes this screen.
        mWifiState.listener((isSuccess, errCode) -> {
            if (!isSuccess) {
                wifiBreak();
            }
        });

        // A screen created in landscape gets no configuration change, so one is simulated to apply
        // the landscape layout. At this point mPlayer is still null and isVisiable false, so no
        // playback starts from it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Configuration configuration = new Configuration();
            configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
            onConfigurationChanged(configuration);
        }
        if (mCamera instanceof AmbaCamera) {
            mPlayer = new VlcPlayer(this, R.id.vlc_video, mCamera.getVideoPlayUrl(), 500);
        } else {
            mPlayer = new VlcPlayer(this, R.id.vlc_video, mCamera.getVideoPlayUrl());
        }
        // Playing hides the loading spinner and a stop shows it; buffer-ready and error are
        // ignored.
        mPlayer.setIStateListener(new VlcPlayer.IStateListener() {


            @Override
            public void onPlaying() {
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
        // Must run before the adapter is created because it fills mVideoModelList and
        // mPhotoModelList.
        initCamModel();


        // The starting mode decides which list the picker shows. Example: mode 8 (SLOW_VIDEO)
        // picks the video list, and currentModelInList becomes the index of the category with
        // model 8, or 0 if absent.
        int curModel = cameraInfo.getCameraModel();
        if (curModel == SJ_VIDEO ||
                curModel == TIMELAPSE_VIDEO ||
                curModel == SLOW_VIDEO ||
                curModel == VIDEO_CAPTURE ||
                curModel == CAR_MODE) {
            modelPickerAdapter = new CamModelPickerAdapter(this, mVideoModelList);
            currentModelInList = getCurrentModelInList(curModel, mVideoModelList);
        } else {
            modelPickerAdapter = new CamModelPickerAdapter(this, mPhotoModelList);
            currentModelInList = getCurrentModelInList(curModel, mPhotoModelList);
        }
        modelPickerAdapter.setCameraModel(mCamera.getSCameraInfo().getCameraVersion());
        // Flings move the picker between entries above a 1500 fling threshold; item and
        // scroll-state listeners come back to onScrollEnd.
        mDiscreteScrollView.setSlideOnFling(true);
        mDiscreteScrollView.setSlideOnFlingThreshold(1500);
        mDiscreteScrollView.setAdapter(modelPickerAdapter);
        mDiscreteScrollView.addOnItemChangedListener(this);
        mDiscreteScrollView.addScrollStateChangeListener(this);
        mDiscreteScrollView.setItemTransitionTimeMillis(50);
        // Posted so it runs after the picker has been laid out. Controls are enabled only when not
        // recording. The scroll is skipped for index 0, where the picker already starts, and for
        // an index beyond the adapter's item count.
        mDiscreteScrollView.post(() -> {
            allControlViewEnable(!mCamera.isRecording());
            if (currentModelInList != 0
                    && (modelPickerAdapter == null
                    || currentModelInList < modelPickerAdapter.getItemCount())) {
                mDiscreteScrollView.scrollToPosition(currentModelInList);
            }
        });
        // Zoom buttons are shown only when the camera supports zoom and the current
        // stabilizer-type settings allow it.
        showZoom();
    }

    /**
     * For SJ20 versions the sensor switch is shown. When setting "9041" is "1" the switch is set
     * open, and in SLOW_VIDEO the resolution quick setting is disabled.
     */
    private void fixSJ20() {
        if (cameraInfo != null && cameraInfo.getCameraVersion().contains(LYCamera.SJ20)) {
            mSensorSwitch.setVisibility(View.VISIBLE);
            if ("1".equals(cameraInfo.getSettingValue().get("9041"))) {
                mSensorSwitch.open(false);
                if (cameraInfo.getCameraModel() == SLOW_VIDEO) {
                    LogUtils.d("imx462不支持调节慢速录像");
                    setViewEnable(mTvResolution, false);
                }
            }
        }
    }

    // 双感光源切换
    private void switchSensor() {
        // The stream and every control, shutter included, stay disabled until the camera answers.
        // The callback restarts the stream and re-enables them whatever the state code. Only on
        // state 0 does it react to the response: 0 re-enables the resolution label, any other
        // value disables it in SLOW_VIDEO, and the labels are refreshed.
        mPlayer.stop();
        allControlViewEnable(false);
        setViewEnable(mIvAvailable, false);
        mCamera.changeSensor(new ISCameraCallBack<Integer>() {
            @Override
            public void callBack(int stateCode, Integer response) {
                playVideo();
                allControlViewEnable(true);
                setViewEnable(mIvAvailable, true);
                if (stateCode == 0) {
                    if (response == 0) {
                        ToastUtils.showShort(SjcamControlActivity.this, R.string.switched_to_uhd_camera);
                        setViewEnable(mTvResolution, true);
                    } else {
                        ToastUtils.showShort(SjcamControlActivity.this, R.string.switched_to_night_vision_camera);
                        if (mCamera.getSCameraInfo().getCameraModel() == SLOW_VIDEO) {
                            setViewEnable(mTvResolution, false);
                        }
                    }
                    showQuickDefaultValue();
                }
            }
        });
    }

    /**
     * Zoom is allowed only when every checked setting sits at option index 0. For the listed
     * versions, video checks "2022" in the current category (modes 1, 9, 10 only) plus "9025",
     * "9003" and "9005" in the model_type 3 category, and photo checks "9019" in the model_type 4
     * category. Other versions check GYRO_STABILIZER and DISTORTION_CORRECTION for video, and
     * DISTORTION_CORRECTION for photo.
     */
    private boolean sj9PlusSupportZoom() {
        int currentModel = mCamera.getCameraModel();

        if (mCameraHelper.getCameraVersion().contains(LYCamera.SJ9_683) ||
                mCameraHelper.isNewSJ8_PLUS()
                || mCameraHelper.getCameraVersion().contains(LYCamera.SJ11)
                || mCameraHelper.getCameraVersion().contains(LYCamera.C300) || mCameraHelper.getCameraVersion().contains(LYCamera.SJ20)) {

            if (isVideoModel()) {
                int stabilizerCurrent = 0;
                if (currentModel == SJ_VIDEO || currentModel == VIDEO_CAPTURE || currentModel == CAR_MODE) {
                    CameraModelCategory sjVideoCategory = getCategoryByModel(currentModel);
                    List<JFCameraSettingItem> sjVideoItems = null;
                    if (sjVideoCategory != null && !ListUtils.isEmpty((sjVideoItems = sjVideoCategory.getSettingItem()))) {
                        for (JFCameraSettingItem item : sjVideoItems) {
                            if (item.cmd.equals("2022")) {
                                stabilizerCurrent = getCurrentGyroOrISO(item.cmd, sjVideoItems);
                            }
                        }
                    }
                }

                CameraModelCategory timeVideoCategory = getCategoryByModelType(3);
                List<JFCameraSettingItem> timeVideoItems = null;

                int eisCurrentValue = 0;
                int eis1CurrentValue = 0;
                if (timeVideoCategory != null && !ListUtils.isEmpty((timeVideoItems = timeVideoCategory.getSettingItem()))) {
                    for (JFCameraSettingItem item : timeVideoItems) {
                        // "9025" and "9003" write the same variable, so when both are present the
                        // one later in the list decides.
                        if (item.cmd.equals("9025") || item.cmd.equals("9003")) {
                            eisCurrentValue = getCurrentGyroOrISO(item.cmd, timeVideoItems);
                        } else if (item.cmd.equals("9005")) {
                            eis1CurrentValue = getCurrentGyroOrISO(item.cmd, timeVideoItems);
                        }
                    }
                }
                // Example: if item "9025" has its default at option index 2, eisCurrentValue is 2,
                // this returns false, and showZoom hides both zoom buttons.
                return stabilizerCurrent == 0 && eisCurrentValue == 0 && eis1CurrentValue == 0;
            } else {
                CameraModelCategory photoCategory = getCategoryByModelType(4);
                List<JFCameraSettingItem> photoItems = null;

                int eisCurrentValue = 0;
                if (photoCategory != null && !ListUtils.isEmpty((photoItems = photoCategory.getSettingItem()))) {
                    for (JFCameraSettingItem item : photoItems) {
                        if (item.cmd.equals("9019")) {
                            eisCurrentValue = getCurrentGyroOrISO(item.cmd, photoItems);
                        }
                    }
                }
                return eisCurrentValue == 0;
            }
        } else {
            if (isVideoModel()) {
                CameraModelCategory sjVideoCategory = getCategoryByModelType(3);
                List<JFCameraSettingItem> sjVideoItems = null;

                int sjVideoIso = 0, sjVideoStabilizer = 0;
                if (sjVideoCategory != null && !ListUtils.isEmpty((sjVideoItems = sjVideoCategory.getSettingItem()))) {
                    for (JFCameraSettingItem item : sjVideoItems) {
                        if (item.cmd.equals(JFCameraSettingItem.GYRO_STABILIZER)) {
                            sjVideoStabilizer = getCurrentGyroOrISO(item.cmd, sjVideoItems);
                        } else if (item.cmd.equals(JFCameraSettingItem.DISTORTION_CORRECTION)) {
                            sjVideoIso = getCurrentGyroOrISO(item.cmd, sjVideoItems);
                        }
                    }
                }

                return sjVideoStabilizer == 0 && sjVideoIso == 0;
            } else {
                CameraModelCategory shutterCategoryWifiCapture = getCategoryByModelType(4);
                List<JFCameraSettingItem> shutterItems = null;

                int distortionVal = 0;
                if (shutterCategoryWifiCapture != null && !ListUtils.isEmpty((shutterItems = shutterCategoryWifiCapture.getSettingItem()))) {
                    for (JFCameraSettingItem item : shutterItems) {
                        if (item.cmd.equals(JFCameraSettingItem.DISTORTION_CORRECTION)) {
                            distortionVal = getCurrentGyroOrISO(item.cmd, shutterItems);
                        }
                    }
                }

                return distortionVal == 0;
            }
        }
    }

    /**
     * Returns the index of the item's current default value in its option list, looking only at
     * the first item with this cmd. It returns 0 when the cmd is absent, the list is empty or the
     * value is not found, which cannot be told apart from the first option. Example: options
     * ["Off", "On"] with default "On" give 1.
     */
    public int getCurrentGyroOrISO(String cmd, List<JFCameraSettingItem> itemList) {
        int index = 0;
        if (!ListUtils.isEmpty(itemList)) {
            for (JFCameraSettingItem item : itemList) {
                if (TextUtils.equals(cmd, item.cmd)) {
                    String defaultValue = item.getDefaultValue();
                    LogUtils.d("MMP gyro: " + defaultValue);
                    if (!ListUtils.isEmpty(item.list)) {
                        for (int i = 0; i < item.list.size(); i++) {
                            if (defaultValue.equals(item.list.get(i).value)) {
                                LogUtils.d("MMP index: " + i);
                                index = i;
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
     * Asks the camera for the stream URL on every call instead of caching it.
     */
    private void playVideo() {
        mPlayer.playByUrl(mCamera.getVideoPlayUrl());
    }

    /**
     * First category whose model equals the given mode code, or null when none matches or the list
     * is empty. It reads JFCamera.getCamera() afresh rather than mCameraHelper.
     */
    private CameraModelCategory getCategoryByModel(int model) {
        JFCamera jfCamera = JFCamera.getCamera();
        List<CameraModelCategory> settingCategory = jfCamera.getSettingCategory();
        if (!ListUtils.isEmpty(settingCategory)) {
            for (CameraModelCategory category : settingCategory) {
                if (model == category.getModel()) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * First category of the given model_type. initCamModel treats type 3 as the video setting
     * group and type 4 as the photo setting group, which is what the callers ask for.
     */
    private CameraModelCategory getCategoryByModelType(int modelType) {
        JFCamera jfCamera = JFCamera.getCamera();
        List<CameraModelCategory> settingCategory = jfCamera.getSettingCategory();
        if (!ListUtils.isEmpty(settingCategory)) {
            for (CameraModelCategory category : settingCategory) {
                if (modelType == category.getModel_type()) {
                    return category;
                }
            }
        }
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPlayer != null) {
            mPlayer.stop();
        }
        if (isVisiable) {
            playVideo();
        }
        topView.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The gimbal button is shown only in portrait and never for SJ11, A50, C300 or SJ20
            // versions.
            if (cameraInfo.getCameraVersion().contains(LYCamera.SJ11) || cameraInfo.getCameraVersion().contains(LYCamera.A50) || cameraInfo.getCameraVersion().contains(LYCamera.C300) || cameraInfo.getCameraVersion().contains(LYCamera.SJ20)) {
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
            //竖屏
            ImmersionBar.with(this).reset()
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.color_main)
                    .navigationBarColor(R.color.color_main)
                    .init();
            isShow = true;
            viewISShow(true);
            backView2.setVisibility(View.GONE);
            topShadowview.setVisibility(View.GONE);
            bottomShadowview.setVisibility(View.GONE);

            videoFrame.setLayoutParams(videoFrameParams);
            // The picker's existing params object is edited in place to a 100 dp strip above the
            // line view.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mDiscreteScrollView.getLayoutParams();
            layoutParams.height = DUtils.dip2Px(100);
            layoutParams.dimensionRatio = "";
            layoutParams.bottomToTop = R.id.line;
            layoutParams.leftToLeft = 0;
            layoutParams.rightToRight = 0;
            mTvResolution.setLayoutParams(mTvResolutionParams);
            mTvParameter.setLayoutParams(mTvParameterParams);

            mIvBattery.setLayoutParams(mIvBatteryParams);
            mIVshutdown.setLayoutParams(mIVshutdownParams);

            // The sensor switch is hidden in landscape and shown again here only for SJ20
            // versions.
            if (cameraInfo.getCameraVersion().contains(LYCamera.SJ20)) {
                mSensorSwitch.setVisibility(View.VISIBLE);
            }
        } else {
            //横屏
            ImmersionBar.with(this).reset()
                    .fitsSystemWindows(false)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init();
            // The GPS popup is anchored to portrait geometry, so it is closed before the layout
            // changes.
            if (mGpsPopupWnd != null) {
                mGpsPopupWnd.dismiss();
            }
            // Constraining all four sides to the parent makes the video frame fill the screen in
            // landscape.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            layoutParams.dimensionRatio = "";
            layoutParams.startToStart = 0;
            layoutParams.endToEnd = 0;
            layoutParams.topToTop = 0;
            layoutParams.bottomToBottom = 0;
            videoFrame.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) mDiscreteScrollView.getLayoutParams();
            // Zero height with a dimension ratio lets ConstraintLayout derive the picker size from
            // its constraints, placing it just above the shutter.
            layoutParams3.height = 0;
            layoutParams3.dimensionRatio = "W,0.1:1";
            layoutParams3.bottomToTop = R.id.iv_available;
            layoutParams3.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            mDiscreteScrollView.setLayoutParams(layoutParams3);

            // Constraining both top and bottom to the shutter centres the label vertically on it,
            // between the media library button and the shutter on the left side.
            ConstraintLayout.LayoutParams layoutParams4 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams4.leftToRight = R.id.iv_medialib;
            layoutParams4.rightToLeft = R.id.iv_available;
            layoutParams4.bottomToTop = R.id.iv_available;
            layoutParams4.topToBottom = R.id.iv_available;
            mTvResolution.setLayoutParams(layoutParams4);

            // Mirrors the left label: the parameter label sits between the photo/video toggle and
            // the settings button, centred on the shutter.
            ConstraintLayout.LayoutParams layoutParams5 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams5.leftToRight = R.id.iv_unavailable;
            layoutParams5.rightToLeft = R.id.iv_setting;
            layoutParams5.bottomToTop = R.id.iv_available;
            layoutParams5.topToBottom = R.id.iv_available;
            mTvParameter.setLayoutParams(layoutParams5);

            // Battery icon moves to the top edge, left of the power icon, 10 dp down; the power
            // icon goes to the top right corner.
            ConstraintLayout.LayoutParams layoutParams6 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams6.rightToLeft = R.id.iv_shutdown;
            layoutParams6.topToTop = 0;
            layoutParams6.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            layoutParams6.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            layoutParams6.topMargin = DensityUtil.dip2px(10);
            mIvBattery.setLayoutParams(layoutParams6);

            ConstraintLayout.LayoutParams layoutParams7 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams7.topToTop = 0;
            layoutParams7.rightToRight = 0;
            layoutParams7.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            layoutParams7.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            layoutParams7.topMargin = DensityUtil.dip2px(10);
            mIVshutdown.setLayoutParams(layoutParams7);
            mSensorSwitch.setVisibility(View.GONE);
        }
        if (mPlayer != null) {
            playVideo();
        }
    }

    /**
     * Index of the first category with the given mode, or 0 when none matches or the list is
     * empty, so an unknown mode selects the first entry. Example: models [1, 3, 8, 9, 10] and mode
     * 8 give 2.
     */
    private int getCurrentModelInList(int curModel, List<CameraModelCategory> list) {
        int index = 0;
        if (!ListUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getModel() == curModel) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 初始化拍照、录像列表
     */
    private void initCamModel() {
        // One pass over the categories. It marks the current mode's category as selected, stores
        // the video, photo and general groups, fills the two picker lists, and appends headers and
        // items to settings in category order. Only the group matching the current mode family is
        // appended, while the general group is always appended.
        int cameraModel = mCamera.getSCameraInfo().getCameraModel();
        JFCamera jfCamera = JFCamera.getCamera();
        List<CameraModelCategory> settingCategory = jfCamera.getSettingCategory();
        if (!ListUtils.isEmpty(settingCategory)) {
            for (CameraModelCategory category : settingCategory) {
                // Only a mode category (type 1 or 2) matching the camera's mode is selected. Every
                // other category, including the setting groups, is marked unselected.
                if (cameraModel == category.getModel() && (category.getModel_type() == 1 || category.getModel_type() == 2)) {
                    category.setSelected(true);
                    mCameraHelper.setCurrentModelCategory(category);
                    List<JFCameraSettingItem> items = category.getSettingItem();
                    JFCameraSettingItem headerItem = new JFCameraSettingItem();
                    headerItem.title = category.getTitle();
                    headerItem.type = -1;
                    settings.add(headerItem);
                    settings.addAll(items);
                } else {
                    category.setSelected(false);
                }

                if (category.getModel_type() == 3) {
                    List<JFCameraSettingItem> items = category.getSettingItem();
                    jfCameraSettingItem_video = new JFCameraSettingItem();
                    jfCameraSettingItem_video.title = category.getTitle();
                    jfCameraSettingItem_video.type = -1;
                    settingItem_video = items;
                    // LIVING counts as a video mode here, so its settings screen also lists the
                    // video setting group.
                    if (cameraModel == SJ_VIDEO
                            || cameraModel == TIMELAPSE_VIDEO
                            || cameraModel == SLOW_VIDEO
                            || cameraModel == VIDEO_CAPTURE
                            || cameraModel == CAR_MODE
                            || cameraModel == LIVING) {
                        settings.add(jfCameraSettingItem_video);
                        settings.addAll(settingItem_video);
                    }
                    mCameraHelper.setCurrentVideoCategory(category);
                }

                if (category.getModel_type() == 4) {
                    List<JFCameraSettingItem> items = category.getSettingItem();
                    jfCameraSettingItem_photo = new JFCameraSettingItem();
                    jfCameraSettingItem_photo.title = category.getTitle();
                    jfCameraSettingItem_photo.type = -1;
                    settingItem_photo = items;
                    if (cameraModel == NORMAL_CAPTURE
                            || cameraModel == TIMELAPSE_PHOTO
                            || cameraModel == BURST_CAPTURE) {
                        settings.add(jfCameraSettingItem_photo);
                        settings.addAll(settingItem_photo);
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

            // The flattened list is handed over only when categories exist; otherwise JFCamera
            // keeps whatever it had.
            mCameraHelper.setTotalSettingItems(settings);
        }
    }

    /**
     * Syncs the screen with the camera's current state; runs on create and on restart. The
     * parameter is used for the "param" lookups, and the cameraInfo field for version checks; both
     * callers pass that same field.
     */
    private void init(SCameraInfo cameraInfo) {
        mCamera = SCamera.getCamera();
        if (mCamera == null) {
            return;
        }
        if (mCamera.getCameraChip() == 2) {
            boolean is7 = TextUtils.equals("a7", cameraInfo.getParam("param"));
        }

        // The GPS button appears only for A50 versions.
        if (mCameraHelper.getCameraVersion().contains(LYCamera.A50)) {
            mGpsView.setVisibility(View.VISIBLE);
        }
        selectCameraModel();
        // Shutter selection mirrors recording. A picture in progress disables the shutter at half
        // opacity, and the cover stays up while either is in progress.
        mIvAvailable.setSelected(mCamera.isRecording());
        if (mCamera.isTakingPictures()) {
            mIvAvailable.setEnabled(false);
            mIvAvailable.setAlpha(0.5f);
        }

        allControlViewEnable(!mCamera.isRecording() && !mCamera.isTakingPictures());
        mCoverView.setVisibility((mCamera.isRecording() || mCamera.isTakingPictures()) ? View.VISIBLE : View.GONE);

        // The blinking red dot is shown while recording in any mode except TIMELAPSE_PHOTO.
        redPointAnimation(mCamera.isRecording() && mCamera.getCameraModel() != TIMELAPSE_PHOTO);
        changeTwoButtonState();
        mCamera.addRecordeTimeListener(this);
        mCamera.addBatteryStateListener(this);
        if (mCamera instanceof LYCamera) {
            ((LYCamera) mCamera).addGpsStateListener(this);
        }
        // Three cases. An exact SJ9_683 match or a new SJ8 plus hides the timelapse backdrop.
        // Versions outside the listed families show it while recording timelapse video or photo.
        // The listed families show it only while recording timelapse photo with setting "9009"
        // parsing to a value above 0; a missing or non-numeric value throws, is caught, and leaves
        // it hidden.
        if (null != this.cameraInfo) {
            String cameraVersion = this.cameraInfo.getCameraVersion();
            if (!TextUtils.isEmpty(cameraVersion) && cameraVersion.equals(LYCamera.SJ9_683)
                    || (mCameraHelper.isNewSJ8_PLUS())) {
                showTimelapseTip(false);
            } else if (!this.cameraInfo.getCameraVersion().equals(LYCamera.SJ9_683)
                    && !mCameraHelper.isNewSJ8_PLUS()
                    && !this.cameraInfo.getCameraVersion().contains(LYCamera.A50)
                    && !this.cameraInfo.getCameraVersion().contains(LYCamera.SJ11)
                    && !this.cameraInfo.getCameraVersion().contains(LYCamera.C300)
                    && !this.cameraInfo.getCameraVersion().contains(LYCamera.SJ20)) {
                showTimelapseTip((mCamera.getCameraModel() == TIMELAPSE_VIDEO && mCamera.isRecording())
                        || mCamera.getCameraModel() == TIMELAPSE_PHOTO && mCamera.isRecording());
            } else {
                showTimelapseTip(false);
                int exposureTime = 0;
                if (mCamera.getCameraModel() == TIMELAPSE_PHOTO && mCamera.isRecording()) {

                    try {
                        exposureTime = Integer.parseInt(mCamera.getSCameraInfo().getSettingValue().get("9009"));
                        LogUtils.d("exposureTime===" + exposureTime);
                        if (exposureTime > 0) {
                            showTimelapseTip(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // While recording, controls stay disabled and the timer is shown only for SJ_VIDEO and
        // TIMELAPSE_VIDEO; when idle it is hidden.
        if (mCamera.isRecording()) {
            allControlViewEnable(false);
            if (cameraInfo.getCameraModel() == SJ_VIDEO || cameraInfo.getCameraModel() == TIMELAPSE_VIDEO) {
                mTvRecordTime.setVisibility(View.VISIBLE);
            }
        } else {
            mTvRecordTime.setVisibility(View.GONE);
        }

        LY_A10 = LYCamera.LY_A10.equals(cameraInfo.getParam("param"));
    }

    /**
     * When the helper has no items the previous quick items are kept; otherwise a later item with
     * the same flag overwrites an earlier one.
     */
    private void initQuickSettingItemData() {
        List<JFCameraSettingItem> settingItems = mCameraHelper.getSettingItems();
        if (settingItems == null) {
            return;
        }
        for (JFCameraSettingItem item : settingItems) {
            if (item.isQuickSettings == 1) {
                mQuickPhotoSettingItem = item;
            } else if (item.isQuickSettings == 2) {
                mQuickVideoSettingItem = item;
            } else if (item.isQuickSettings == 3) {
                mQuickTlVideoSettingItem = item;
            }
        }
    }

    /**
     * 网络中断
     */
    protected void wifiBreak() {
        // Guarded because Wi-Fi callbacks can arrive after the screen starts finishing. It shows
        // the spinner and a warning, posts an EventModel with code 33 for other listeners, and
        // closes the screen.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        showLoading(true);
        ToastUtils.showLong(this, getString(R.string.check_wifi));
        EventBusUtils.post(new EventModel(null, 33));
        finish();
    }

    /**
     * Rebuilds settings in a fixed order: the given header and items, then the video or photo
     * group chosen by the camera's current mode (LIVING counts as video), then the general header
     * and its items. Example: mode 4 (TIMELAPSE_PHOTO) gives [mode header, mode items, photo
     * header, photo items, general header, general items].
     */
    private void setSettingDatas(List<JFCameraSettingItem> data, JFCameraSettingItem header) {
        settings.clear();
        settings.add(header);
        settings.addAll(data);
        int cameraModel = mCamera.getCameraModel();
        if (cameraModel == SJ_VIDEO
                || cameraModel == TIMELAPSE_VIDEO
                || cameraModel == SLOW_VIDEO
                || cameraModel == VIDEO_CAPTURE
                || cameraModel == CAR_MODE
                || cameraModel == LIVING) {
            settings.add(jfCameraSettingItem_video);
            settings.addAll(settingItem_video);
        }
        if (cameraModel == NORMAL_CAPTURE
                || cameraModel == TIMELAPSE_PHOTO
                || cameraModel == BURST_CAPTURE) {
            settings.add(jfCameraSettingItem_photo);
            settings.addAll(settingItem_photo);
        }

        // The general header is appended even when its item list is empty or null.
        settings.add(jfCameraSettingItem_set);
        if (!ListUtils.isEmpty(settingItem_set)) {
            settings.addAll(settingItem_set);
        }
        mCameraHelper.setTotalSettingItems(settings);
    }

    /**
     * An empty list or out-of-range index is ignored. Otherwise the entry is marked selected, made
     * JFCamera's current category, sent to the camera as the new mode, and scrolled to. Other
     * entries are not unselected here, so callers run clearStatus first.
     */
    private void setSelectedModel(int index, List<CameraModelCategory> list) {
        if (!ListUtils.isEmpty(list)) {
            if (index < list.size()) {
                list.get(index).setSelected(true);
                mCameraHelper.setCurrentModelCategory(list.get(index));
                changeCameraModel(list.get(index).getModel());
                mDiscreteScrollView.scrollToPosition(index);
            }
        }
    }

    /**
     * Builds a header row titled after the category at the index, using the same type -1 marker as
     * every header built here.
     */
    private JFCameraSettingItem getJfCameraSettingItem(int index, List<CameraModelCategory> list) {
        JFCameraSettingItem headerItem;
        headerItem = new JFCameraSettingItem();
        headerItem.title = list.get(index).getTitle();
        headerItem.type = -1;
        return headerItem;
    }

    /**
     * Unselects every entry of both picker lists before a new one is selected.
     */
    private void clearStatus() {
        if (!ListUtils.isEmpty(mPhotoModelList)) {
            for (CameraModelCategory v : mPhotoModelList) {
                v.setSelected(false);
            }
        }
        if (!ListUtils.isEmpty(mVideoModelList)) {
            for (CameraModelCategory v : mVideoModelList) {
                v.setSelected(false);
            }
        }
    }

    /**
     * LIVING (11) is not counted, so it is treated as a photo mode by this check.
     */
    private boolean isVideoModel() {
        int currentModel = mCamera.getCameraModel();
        return currentModel == SJ_VIDEO ||
                currentModel == TIMELAPSE_VIDEO ||
                currentModel == SLOW_VIDEO ||
                currentModel == VIDEO_CAPTURE ||
                currentModel == CAR_MODE;
    }

    /**
     * Mode in effect before the last photo/video toggle; -1 until the first toggle.
     */
    private int oldModel = -1;

    /**
     * Delivered on the main thread. Id 308 re-reads the quick items and refreshes the labels and
     * zoom buttons. Id 309 forwards its payload to onDataChange, so event.obj must be a map of
     * strings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(MFEvent event) {
        if (event.id == 308) {
            initQuickSettingItemData();
            showQuickDefaultValue();
            showZoom();

        } else if (event.id == 309) {
            onDataChange((Map) event.obj);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void customEvent(EventModel model) {
        if (TextUtils.equals(model.modelTag, "reset_se")) {
            finish();
        }
    }

    /**
     * Disables the other controls, and the shutter too in photo and burst modes, until the camera
     * reports back. On chip 2 cameras in normal or timelapse photo, a number of 120 or more
     * extracted from mVideoResolution by StrUtils.getStrSub between a space and "P" blocks the
     * shot with a toast. Example: an extracted "120" blocks it, "60" allows it.
     */
    private void takeClick() {
        allControlViewEnable(false);

        if (mCamera.getCameraModel() == BURST_CAPTURE || mCamera.getCameraModel() == NORMAL_CAPTURE) {
            setViewEnable(mIvAvailable, false);
        }

        if (mCamera.getCameraChip() == 2 && (mCamera.getCameraModel() == NORMAL_CAPTURE
                || mCamera.getCameraModel() == TIMELAPSE_PHOTO)) {
            if (StrUtils.str2Int(StrUtils.getStrSub(mVideoResolution, " ", "P")) >= 120) {
                ToastUtils.showShort(this, getString(R.string.tip_nosupport_picture));
                allControlViewEnable(true);
                return;
            }
        }

        // The shutter's selected state tells whether a capture is running, so an unselected
        // shutter starts one and a selected shutter stops it.
        boolean isRecord = !mIvAvailable.isSelected();
        mCamera.take(mCamera.getCameraModel(), isRecord, (stateCode, response) -> {
            // stateCode is compared with -10086 first, so response.getStateCode() is read only
            // when it differs. Either failure shows the SD card toast, re-enables the controls and
            // removes any countdown. On success controls stay disabled until a later onSCEvent,
            // except burst mode on an LY_A10 camera.
            if (stateCode != -10086 && response.getStateCode() == 0) {
                if (stateCode == 0) {
                    if (LY_A10 && mCamera.getCameraModel() == BURST_CAPTURE) {
                        allControlViewEnable(true);
                    }
                }
            } else {
                ToastUtils.showShort(SjcamControlActivity.this, getString(R.string.tip_check_sdc));
                allControlViewEnable(true);
                if (null != timer) {
                    timer.cancel();
                }
                mTvCountDown.setVisibility(View.GONE);
            }
        });
        // The countdown starts right after the request is sent, not after the camera answers.
        countDown();
    }


    /**
     * 拍照倒计时
     */
    private void countDown() {
        // Looks for setting "9010" in the current mode category. A positive option index starts a
        // countdown that greys out the shutter: index 2 runs 5200 ms, index 3 runs 10200 ms, and 1
        // or any other positive index runs 3200 ms. Index 0 or an absent item means no countdown.
        JFCamera jfCamera = JFCamera.getCamera();
        List<JFCameraSettingItem> currentSettingItems = jfCamera.getCurrentModelCategory().getSettingItem();
        boolean isCountDown = false;
        for (JFCameraSettingItem item : currentSettingItems) {
            if (item.cmd.equals("9010")) {
                int paramValueIndex = item.paramValueIndex;
                if (paramValueIndex > 0) {
                    mIvAvailable.setAlpha(0.5f);
                    mIvAvailable.setEnabled(false);
                    isCountDown = true;
                    long timerValue = 3200;
                    if (item.paramValueIndex == 2) {
                        timerValue = 5200;
                    } else if (item.paramValueIndex == 3) {
                        timerValue = 10200;
                    }
                    // The extra 200 ms makes whole seconds show. With 3200 ms, ticks at about
                    // 3200, 2200 and 1200 display 3s, 2s and 1s, and a zero reading is never
                    // displayed.
                    timer = new CountDownTimer(timerValue, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            Log.d(TAG, "拍照倒计时::" + millisUntilFinished);
                            long countdown = millisUntilFinished / 1000;
                            if (countdown == 0) {
                                return;
                            }
                            mTvCountDown.setVisibility(View.VISIBLE);
                            mTvCountDown.setText(String.format(Locale.getDefault(), "%ds", countdown));
                        }

                        @Override
                        public void onFinish() {
                            mIvAvailable.setAlpha(1f);
                            mIvAvailable.setEnabled(true);
                            mTvCountDown.setVisibility(View.GONE);
                            if (mCamera.getCameraModel() != NORMAL_CAPTURE) {
                                if (mCamera.getCameraModel() != BURST_CAPTURE) {

                                }
                            }
                        }
                    }.start();
                    break;
                }
            }
        }

        if (!isCountDown) {
            if (mCamera.getCameraModel() != NORMAL_CAPTURE) {
                if (mCamera.getCameraModel() != BURST_CAPTURE) {

                }
            }
        }
    }

    /**
     * 拍照模式切换，设置默认快捷模式
     */
    private void changeCameraModel(final int cameraModel) {
        // Disables every control, shutter included, until the camera answers. The callback
        // re-enables them whatever the state code and refreshes the buttons and labels. For SJ20
        // versions in SLOW_VIDEO, the resolution label stays enabled only when setting "9041" is
        // "0".
        allControlViewEnable(false);
        setViewEnable(mIvAvailable, false);
        if (mCamera != null) {
            mCamera.changeCameraModel(cameraModel, (stateCode, response) -> {
                allControlViewEnable(true);
                setViewEnable(mIvAvailable, true);
                selectCameraModel();
                showQuickDefaultValue();
                if (mCamera.getSCameraInfo().getCameraVersion().contains(LYCamera.SJ20) && cameraModel == SLOW_VIDEO) {
                    String sensorModel = mCamera.getSCameraInfo().getSettingValue().get("9041");
                    setViewEnable(mTvResolution, "0".equals(sensorModel));
                }
            });
        }
    }

    /**
     * 显示默认值和列表值
     */
    private void showQuickDefaultValue() {
        // The left label shows the first setting of the current mode category and the right label
        // the second, each as its default value text, or empty when there is no such item.
        if (mTvResolution == null) {
            return;
        }
        JFCameraSettingItem leftSettingItem = getLeftSettingItem();
        if (leftSettingItem != null) {
            String defaultLeftValue = leftSettingItem.getDefaultValue();
            mTvResolution.setText(defaultLeftValue);
            if (mCamera != null) {
                // Only the two recording modes update mVideoResolution, so a photo mode keeps the
                // last video value for takeClick's check.
                if (mCamera.getCameraModel() == SJ_VIDEO
                        || mCamera.getCameraModel() == TIMELAPSE_VIDEO) {
                    mVideoResolution = defaultLeftValue;
                }
            } else {
                mTvResolution.setText("");
            }
        } else {
            mTvResolution.setText("");
        }
        JFCameraSettingItem rightSettingItem = getRightSettingItem();
        if (rightSettingItem != null) {
            String defaultRightValue = rightSettingItem.getDefaultValue();
            mTvParameter.setText(defaultRightValue);
        } else {
            mTvParameter.setText("");
        }
    }

    /**
     * 左边视频、拍照列表
     */
    private JFCameraSettingItem getLeftSettingItem() {
        // First setting of JFCamera's current mode category, or null when the helper or category
        // is missing; the category is expected to hold at least one item.
        if (mCameraHelper == null) {
            return null;
        }
        CameraModelCategory category = mCameraHelper.getCurrentModelCategory();
        if (category == null) {
            return null;
        }
        List<JFCameraSettingItem> settingItems = category.getSettingItem();
        return settingItems.get(0);
    }

    /**
     * 右边视频、拍照列表
     */
    private JFCameraSettingItem getRightSettingItem() {
        // Second setting of the current mode category when it has at least two items; otherwise
        // null, which leaves the right label empty and makes quickParameterClick return early.
        if (mCameraHelper == null) {
            return null;
        }
        CameraModelCategory category = mCameraHelper.getCurrentModelCategory();
        if (category == null) {
            return null;
        }
        List<JFCameraSettingItem> settingItems = category.getSettingItem();
        if (settingItems.size() > 1) {
            CameraModelCategory leftCategory = mCameraHelper.getCurrentModelCategory();
            if (leftCategory == null) {
                return null;
            }
            List<JFCameraSettingItem> leftSettingItems = leftCategory.getSettingItem();
            return leftSettingItems.get(1);
        }
        return null;
    }

    /**
     * Enables or disables every control except the shutter, which callers handle on their own.
     * DSVOrientation.setCanScroll is static, so picker scrolling is switched for every
     * DiscreteScrollView. Any camera whose setting "9041" is "1" keeps the resolution label
     * disabled in SLOW_VIDEO, whatever the argument.
     */
    private void allControlViewEnable(boolean enable) {
        setViewEnable(mivUnavailable, enable);
        setViewEnable(mIvMediaLib, enable);
        setViewEnable(mIvSetting, enable);
        setViewEnable(mTvResolution, enable);
        setViewEnable(mTvParameter, enable);
        setViewEnable(mDiscreteScrollView, enable);
        setViewEnable(mSensorSwitch, enable);
        mSensorSwitch.setClickable(enable);
        DSVOrientation.setCanScroll(enable);
        if (("1".equals(cameraInfo.getSettingValue().get("9041"))) && cameraInfo.getCameraModel() == SLOW_VIDEO) {
            LogUtils.d("imx462不支持调节慢速录像");
            setViewEnable(mTvResolution, false);
        }

    }

    /**
     * 控件是否可点击
     */
    private void setViewEnable(View view, boolean enable) {
        // A null view is ignored. Alpha is set only on the given view, 1.0 or 0.5. For a ViewGroup
        // a breadth-first queue walks all descendants so nested children change their enabled
        // state too; for example the picker's item views stop taking clicks along with the picker.
        if (view == null) {
            return;
        }
        view.setAlpha(enable ? 1.0f : 0.5f);
        view.setEnabled(enable);
        if (view instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) view;
            LinkedList<ViewGroup> list = new LinkedList<>();
            list.add(root);
            while (!list.isEmpty()) {
                ViewGroup popRoot = list.removeFirst();
                popRoot.setEnabled(enable);
                for (int i = 0; i < popRoot.getChildCount(); i++) {
                    if (popRoot.getChildAt(i) instanceof ViewGroup) {
                        list.addLast((ViewGroup) popRoot.getChildAt(i));
                    } else {
                        popRoot.getChildAt(i).setEnabled(enable);
                    }
                }
            }
        }
    }

    /**
     * From API 33 the media image and video permissions are required, before that read and write
     * storage. A missing permission is requested with RC_EXTERNAL_STORAGE, and a grant opens the
     * media library from onPermissionsGranted.
     */
    private void mediaLibClick() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (EasyPermissions.hasPermissions(this, perms33)) {
                toMediaLib();
            } else {
                // 没有读写权限，去申请
                EasyPermissions.requestPermissions(this, getString(R.string.local_media_lib_permission),
                        RC_EXTERNAL_STORAGE, perms33);
            }
        } else {
            if (EasyPermissions.hasPermissions(this, perms2)) {
                toMediaLib();
            } else {
                // 没有读写权限，去申请
                EasyPermissions.requestPermissions(this, getString(R.string.local_media_lib_permission),
                        RC_EXTERNAL_STORAGE, perms2);
            }
        }

    }

    private void toMediaLib() {
        UIUtils.startActivity(this, CameraMediaLibActivity.class);
    }

    /**
     * 跳转至设置界面
     */
    private void settingClick() {
        UIUtils.startActivity(this, JFCameraSettingActivity.class);
    }


    /**
     * 关闭设备
     */
    private void shutdownClick() {
        // After confirmation the camera is told to shut down with no callback, MFEvent 358 is
        // posted for other screens, and this screen closes without waiting for the camera.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.shutdown_camera_tip))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.sure), (dialog, which) -> {
                    mCamera.shutdownCamera(null);
                    EventBusUtils.post(new MFEvent(358, null));
                    finish();
                }).show();
    }

    /**
     * 显示加载动画和隐藏时调用
     */
    private void showLoading(final boolean show) {
        // Skipped while finishing so late player callbacks do not touch the spinner.
        if (!isFinishing()) {
            if (mLoading != null) {
                mLoading.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onSCEvent(int event) {
        if (!isVisiable || isFinishing()) {
            return;
        }
        switch (event) {
            case 1001:
                wifiBreak();
                break;
            // Only a toast; control state is left unchanged.
            case 27:
                ToastUtils.showShort(SjcamControlActivity.this, getString(R.string.picture));
                break;
            // Re-enables the controls and warns that the card is full; the shutter and its
            // selected state are left as they are.
            case 100:
                allControlViewEnable(true);
                ToastUtils.showShort(this, getString(R.string.sd_card_is_full));
                break;
            case 3:
            case 14:
                mIvAvailable.setSelected(true);
                allControlViewEnable(false);
                setViewEnable(mIvAvailable, false);
                break;
            case 5:
                // Stops the stream and, for versions outside the listed families, shows the
                // timelapse backdrop before entering the recording state below.
                mPlayer.stop();
                if (!cameraInfo.getCameraVersion().equals(LYCamera.SJ9_683)
                        && !mCameraHelper.isNewSJ8_PLUS()
                        && !cameraInfo.getCameraVersion().contains(LYCamera.A50)
                        && !cameraInfo.getCameraVersion().contains(LYCamera.SJ11)
                        && !cameraInfo.getCameraVersion().contains(LYCamera.C300)
                        && !cameraInfo.getCameraVersion().contains(LYCamera.SJ20)) {
                    showTimelapseTip(true);
                }
                // fall through
            case 1:
            case 17:
            case 21:
            case 23:
                // 开始录像
                if (cameraInfo.getCameraVersion().equals(LYCamera.SJ9_683) || mCameraHelper.isNewSJ8_PLUS()) {
                    if (mActionZoomIn != null) mActionZoomIn.setVisibility(View.GONE);
                    if (mActionZoomOut != null) mActionZoomOut.setVisibility(View.GONE);
                }
                if (mTvRecordTime != null) {
                    // The timer starts from 00:00:00 and is shown in every mode here;
                    // onRecordeTime then updates it.
                    mTvRecordTime.setText("00:00:00");
                    mTvRecordTime.setVisibility(View.VISIBLE);
                }
                if (mIvAvailable != null) {
                    mIvAvailable.setSelected(true);
                }
                redPointAnimation(true);
                allControlViewEnable(false);
                mCoverView.setVisibility(View.VISIBLE);
                break;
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
                // 录像/拍照结束
                if (cameraInfo.getCameraVersion().equals(LYCamera.SJ9_683) || mCameraHelper.isNewSJ8_PLUS()) {
                    mActionZoomIn.setVisibility(View.VISIBLE);
                    mActionZoomOut.setVisibility(View.VISIBLE);
                }
                showTimelapseTip(false);
                setViewEnable(mIvAvailable, true);
                // The stream is restarted and the shutter icon reset for the current mode before
                // controls become usable again.
                playVideo();
                changeTwoButtonState();
                mTvRecordTime.setVisibility(View.GONE);
                redPointAnimation(false);
                mIvAvailable.setSelected(false);
                allControlViewEnable(true);
                mCoverView.setVisibility(View.GONE);
                break;
            case 7:
                // Shows the capture as running and locks the controls. Versions outside the listed
                // families always show the timelapse backdrop. The listed families hide zoom and
                // show it only when setting "9009" parses above 0, and a parse failure leaves it
                // hidden.
                mIvAvailable.setSelected(true);
                allControlViewEnable(false);
                if (!cameraInfo.getCameraVersion().equals(LYCamera.SJ9_683)
                        && !mCameraHelper.isNewSJ8_PLUS()
                        && !cameraInfo.getCameraVersion().contains(LYCamera.A50)
                        && !cameraInfo.getCameraVersion().contains(LYCamera.SJ11)
                        && !cameraInfo.getCameraVersion().contains(LYCamera.C300)
                        && !cameraInfo.getCameraVersion().contains(LYCamera.SJ20)) {
                    showTimelapseTip(true);
                } else {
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
                }
                mCoverView.setVisibility(View.VISIBLE);
                break;
            // Restarts the live stream; onResume also posts this event for the listed AmbaCamera
            // versions.
            case 9:
                Log.e(TAG, "重新刷新实时流");
                if (!isVisiable) {
                    return;
                }
                mPlayer.stop();
                if (isVisiable) {
                    playVideo();
                }
                break;
            // 模式切换,例如：个人模式直播
            case 10:
                // Re-syncs the shutter icon, the picker list and the quick labels with the
                // camera's current mode.
                changeTwoButtonState();
                changeSlideModelData();
                showQuickDefaultValue();
                break;
            case 11:
                // Shows a centred warning, resets the shutter, re-enables the controls and hides
                // the timer.
                ToastUtils.showLongCenter(SjcamControlActivity.this, getString(R.string.storage_runout));
                mIvAvailable.setSelected(false);
                allControlViewEnable(true);
                mTvRecordTime.setVisibility(View.GONE);
                break;
            // 显示远程设置状态弹窗
            case 12:
                // The live stream is stopped while the remote-setting dialog is shown; the dialog
                // is created once and reused.
                mPlayer.stop();
                if (mSettingCameraDialog == null) {
                    mSettingCameraDialog = new RemoteSettingCameraDialog(this);
                }
                mSettingCameraDialog.show();
                break;
            case 13:
                // Only dismisses the dialog; the stream is not restarted by this event.
                if (mSettingCameraDialog != null) {
                    mSettingCameraDialog.dismiss();
                }
                break;
            case 16:
                allControlViewEnable(true);
                ToastUtils.showShort(this, getString(R.string.tip_check_sdc));
                break;

            default:
                break;
        }
    }

    private void showTimelapseTip(boolean show) {
        mTimelapseBg.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Blinks the red dot by fading alpha from 1 to 0 and back every 1000 ms, repeating forever.
     * The animation object is built once and reused, and hiding clears it before the dot is set to
     * gone.
     */
    private void redPointAnimation(boolean show) {
        if (mIvRedPoint == null) {
            return;
        }
        if (show) {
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

    /**
     * Mode selection is reflected only through the shutter and toggle icons.
     */
    private void selectCameraModel() {
        changeTwoButtonState();
    }

    /**
     * Skipped when the camera's mode equals the last one applied. Otherwise it swaps the picker to
     * the mode's list, marks only that mode selected, and makes it JFCamera's current category
     * (left unchanged if the mode is not in the list). It then smooth-scrolls after layout.
     * Example: from mode 0 to 3, the video list is shown and scrolled to the entry with model 3.
     */
    private void changeSlideModelData() {
        if (modelPickerAdapter == null) {
            return;
        }
        int cameraModel = mCamera.getCameraModel();
        if (cameraModel == mCurrentModel) {
            return;
        }
        mCurrentModel = cameraModel;
        int index = 0;
        if (cameraModel == SJ_VIDEO ||
                cameraModel == TIMELAPSE_VIDEO ||
                cameraModel == SLOW_VIDEO ||
                cameraModel == VIDEO_CAPTURE ||
                cameraModel == CAR_MODE) {
            modelPickerAdapter.setModels(mVideoModelList);
            index = getCurrentModelInList(cameraModel, mVideoModelList);
        } else {
            modelPickerAdapter.setModels(mPhotoModelList);
            index = getCurrentModelInList(cameraModel, mPhotoModelList);
        }
        List<CameraModelCategory> models = modelPickerAdapter.getModels();
        for (CameraModelCategory category : models) {
            category.setSelected(category.getModel() == cameraModel);
            if (category.isSelected()) {
                mCameraHelper.setCurrentModelCategory(category);
            }
        }
        modelPickerAdapter.notifyDataSetChanged();
        int finalPosition = index;
        mDiscreteScrollView.post(() -> {
            if (mDiscreteScrollView == null) {
                return;
            }
            if (modelPickerAdapter.getItemCount() > 0) {
                mDiscreteScrollView.smoothScrollToPosition(finalPosition);
            }
        });
    }

    /**
     * The shutter icon and toggle state follow the mode group: video modes get the record icon and
     * an unselected toggle. TIMELAPSE_PHOTO gets the timelapse icon, and the other photo modes and
     * LIVING get the take icon, all with a selected toggle.
     */
    private void changeTwoButtonState() {
        if (mCamera != null) {
            int currentModel = mCamera.getCameraModel();
            if (currentModel == SJ_VIDEO ||
                    currentModel == TIMELAPSE_VIDEO ||
                    currentModel == SLOW_VIDEO ||
                    currentModel == VIDEO_CAPTURE ||
                    currentModel == CAR_MODE) {
                if (mIvAvailable != null) {
                    mIvAvailable.setImageResource(R.drawable.cam_record_selector);
                }
                if (mivUnavailable != null) {
                    mivUnavailable.setSelected(false);
                }

            } else {
                if (currentModel == TIMELAPSE_PHOTO) {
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
     * Builds one row per option of the left quick setting, checking the row whose text equals the
     * current default value. defaultIndex is the row that the list scrolls to when the popup
     * opens.
     */
    private void quickSettingClick() {
        ArrayList<CamItemBean> data = new ArrayList<>();
        JFCameraSettingItem leftSettingItem = getLeftSettingItem();
        int defaultIndex = 0;
        if (leftSettingItem == null) {
            return;
        }

        String sensor = mCamera.getSCameraInfo().getSettingValue().get("9041");
        if (mCameraHelper.getCameraVersion().contains(LYCamera.SJ20) && "1".equals(sensor) &&
                "2002".equals(leftSettingItem.cmd)) {
            for (int i = 0; i < leftSettingItem.list.size(); i++) {
                // Keeps only entries 0, 2, 5 and 8 for the SJ20 sensor case.
                // selectQuickSettingItem maps the four visible rows back to these indexes.
                // defaultIndex is the checked entry's row among the four visible rows.
                if (i == 0 || i == 2 || i == 5 || i == 8) {
                    JFCameraSettingItem.Items items = leftSettingItem.list.get(i);
                    CamItemBean itemBean = new CamItemBean();
                    itemBean.setTitle(items.value);
                    itemBean.setChecked(items.value.equals(leftSettingItem.getDefaultValue()));
                    if (itemBean.isChecked()) {
                        defaultIndex = data.size();
                    }

                    itemBean.setResId(0);
                    data.add(itemBean);
                }
            }
        } else {
            // Here a row's position equals its option index, so selectQuickSettingItem can use it
            // directly.
            for (int i = 0; i < leftSettingItem.list.size(); i++) {
                JFCameraSettingItem.Items items = leftSettingItem.list.get(i);
                CamItemBean itemBean = new CamItemBean();
                itemBean.setTitle(items.value);
                itemBean.setChecked(items.value.equals(leftSettingItem.getDefaultValue()));
                if (itemBean.isChecked()) {
                    defaultIndex = i;
                }
                itemBean.setResId(0);
                data.add(itemBean);
            }
        }

        // The popup is inflated once and reused. The item adapter is shared with the right popup,
        // so its data and flag are reset on every opening.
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
        // Four or more rows get a fixed 250 dp height with scrolling; fewer get 55 dp per row plus
        // 35 dp for the title. Example: 3 rows give 3 * 55 + 35 = 200 dp.
        popWnd.setHeight(DUtils.dip2Px(data.size() >= 4 ? 250 : data.size() * 55 + 35));
        popWnd.setAnimationStyle(R.style.anim_left);
        itemAdapter.setDatas(data);
        // Flag 1 marks the left popup; onActionClick passes it to selectQuickSettingItem to pick
        // the left setting.
        itemAdapter.setFlag(1);
        itemAdapter.notifyDataSetChanged();

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int viewHeight = getWindow().getDecorView().getHeight();
        // Anchored bottom-left 20 px in. The vertical offset adds the gap between the window
        // bottom and the visible frame bottom, such as a navigation bar, so the popup clears it.
        popWnd.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 20, viewHeight - frame.bottom + 20);
        mTvTitle.setText(leftSettingItem.title);
        recycler = mPopupView.findViewById(R.id.recycler);
        itemAdapter.setClickCallBack(this);
        recycler.setAdapter(itemAdapter);
        recycler.scrollToPosition(defaultIndex);
    }

    /**
     * Same as quickSettingClick for the second setting, without the SJ20 option filtering. Flag 2
     * and a bottom-right anchor mark the right popup.
     */
    private void quickParameterClick() {
        ArrayList<CamItemBean> data = new ArrayList<>();
        JFCameraSettingItem rightSettingItem = getRightSettingItem();
        int defaultIndex = 0;
        if (rightSettingItem == null) {
            return;
        }
        for (int i = 0; i < rightSettingItem.list.size(); i++) {
            JFCameraSettingItem.Items items = rightSettingItem.list.get(i);
            CamItemBean itemBean = new CamItemBean();
            itemBean.setTitle(items.value);
            itemBean.setChecked(items.value.equals(rightSettingItem.getDefaultValue()));
            if (itemBean.isChecked()) {
                defaultIndex = i;
            }
            itemBean.setResId(0);
            data.add(itemBean);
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
        popWnd2.setHeight(DUtils.dip2Px(data.size() >= 4 ? 250 : data.size() * 55 + 35));
        popWnd2.setAnimationStyle(R.style.anim_right);
        itemAdapter.setDatas(data);
        itemAdapter.setFlag(2);
        itemAdapter.notifyDataSetChanged();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int viewHeight = getWindow().getDecorView().getHeight();
        popWnd2.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 20, viewHeight - frame.bottom + 20);
        mParams.setText(rightSettingItem.title);
        recycler = mPopupView2.findViewById(R.id.recycler);
        itemAdapter.setClickCallBack(this);
        recycler.setAdapter(itemAdapter);
        recycler.scrollToPosition(defaultIndex);
    }


    /**
     * Applies a chosen quick-setting row. For SJ20 with sensor "1", left rows 0 to 3 map back to
     * options 0, 2, 5 and 8, and that setting is sent under cmd "9040" instead of "2002". The
     * stored command and index change, the camera is told, and the value is copied to related
     * modes. Example: row 2 becomes option 5.
     */
    private void selectQuickSettingItem(int position, int flag) {
        JFCameraSettingItem currentSettingItem = flag == 1 ? getLeftSettingItem() : getRightSettingItem();

        String sensor = mCamera.getSCameraInfo().getSettingValue().get("9041");

        if (mCameraHelper.getCameraVersion().contains(LYCamera.SJ20) && "1".equals(sensor) &&
                flag == 1 && "2002".equals(currentSettingItem.cmd)) {
            switch (position) {
                case 0:
                    position = 0;
                    break;
                case 1:
                    position = 2;
                    break;
                case 2:
                    position = 5;
                    break;
                case 3:
                    position = 8;
                    break;
            }
        }
        currentSettingItem.paramValueIndex = position;
        // The three listed AmbaCamera versions keep streaming while a quick setting changes;
        // others stop the stream.
        if (!(mCamera.getSCameraInfo().getCameraVersion().contains(AmbaCamera.SJCAMSJ10PRO)
                || mCamera.getSCameraInfo().getCameraVersion().contains(AmbaCamera.SJCAMSJ8KPRO)
                || mCamera.getSCameraInfo().getCameraVersion().contains(AmbaCamera.SJCAMSJ10PRODUALSCR))) {
            mPlayer.stop();
        }
        String cmd = null;
        String mCmd = null;
        if (currentSettingItem.list != null && currentSettingItem.list.size() > 0) {
            cmd = currentSettingItem.cmd;
            mCmd = currentSettingItem.paramValue = currentSettingItem.list.get(position).command;
            currentSettingItem.paramValueIndex = position;

            String currentCmd = currentSettingItem.cmd;
            String leftVideoResulotionCmd = mCameraHelper.getCameraVersion().contains(LYCamera.SJ20) && "1".equals(sensor)
                    && flag == 1 && "2002".equals(currentSettingItem.cmd)
                    ? "9040" : currentCmd;
            // The callback re-enables the resolution label that onActionClick disabled when the
            // row was picked, whatever the response code.
            mCamera.setting(leftVideoResulotionCmd, currentSettingItem.paramValue, (responseCode, response) -> setViewEnable(mTvResolution, true));
        }

        // The chosen index is passed as text and parsed back to int in setAnotherValue. Versions
        // accepted by isDataChange use the variants that copy to all modes of a group.
        if (isDataChange()) {
            setResulotion2(position + "", mCmd, cmd);
            setImageSize2(position + "", mCmd, cmd);
        } else {
            setResulotion(position + "", mCmd, cmd);
            setImageSize(position + "", mCmd, cmd);
        }
        showQuickDefaultValue();
        showZoom();
    }

    @Override
    public void onRecordeTime(int time) {
        if (mTvRecordTime != null) {
            if (mTvRecordTime.getVisibility() != View.VISIBLE) {
                if (isVideoModel()) {
                    mTvRecordTime.setText("00:00:00");
                    mTvRecordTime.setVisibility(View.VISIBLE);
                }
            }
        }
        if (mTvRecordTime != null && mTvRecordTime.getVisibility() == View.VISIBLE) {
            mTvRecordTime.setText(SCUtils.formatTime(time));
        }
    }

    @Override
    public void batteryStateCallback(int level) {
        if (level == 5) {
            // 充电中
            if (mChargingAnimation == null) {
                mChargingAnimation = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.charging_anim);
            }
            mIvBattery.setImageDrawable(mChargingAnimation);
            mChargingAnimation.start();
        } else {
            if (mChargingAnimation != null) {
                mChargingAnimation.stop();
            }
            if (level == 0) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_green_0);
            } else if (level == 1) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_green_3);
            } else if (level == 2) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_orange_2);
            } else if (level == 3) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_red_1);
            } else if (level == 4) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_red_1);
            }
        }
    }

    @Override
    public void onActionClick(int actionType, int position, Object... args) {
        // 快捷设置项选择
        if (actionType == 1) {
            selectQuickSettingItem(position, (Integer) args[0]);
            setViewEnable(mTvResolution, false);
            showZoom();
            if (popWnd != null && popWnd.isShowing()) {
                popWnd.dismiss();
            }
            if (popWnd2 != null && popWnd2.isShowing()) {
                popWnd2.dismiss();
            }
        }

        // Type 1 is already handled above and falls to the default branch here.
        switch (actionType) {
            // 蓝牙设置点击跳转
            case 11: {
                // Opens the gimbal guide screen marked as started from the camera with the "flag"
                // extra.
                Intent intent = new Intent(this, YTGuideActivity.class);
                intent.putExtra("flag", "flag_camera");
                startActivity(intent);
                break;
            }

            case 12:// 重新连接按钮点击
                if (ytConnectHelper != null) {
                    ytConnectHelper.scanLeDevice(true);
                }
                break;
            case 10:// 连接蓝牙取消按钮点击
                // Cancel stops scanning, drops any Bluetooth connection and closes the dialog.
                if (ytConnectHelper != null) {
                    ytConnectHelper.stopScanBlue();
                    ytConnectHelper.disConnBlue();
                }
                connectBleDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {

    }

    @Override
    public void onScrollStart(RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {

    }

    @Override
    public void onScrollEnd(RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
        List<CameraModelCategory> models = modelPickerAdapter.getModels();
        for (int i = 0; i < models.size(); i++) {
            models.get(i).setSelected(i == adapterPosition);
        }
        modelPickerAdapter.notifyDataSetChanged();
        mCameraHelper.setCurrentModelCategory(models.get(adapterPosition));
        List<JFCameraSettingItem> items = models.get(adapterPosition).getSettingItem();
        JFCameraSettingItem headerItem = new JFCameraSettingItem();
        headerItem.title = models.get(adapterPosition).getTitle();
        headerItem.type = -1;
        setSettingDatas(items, headerItem);
        changeCameraModel(models.get(adapterPosition).getModel());
    }

    @Override
    public void onScroll(float scrollPosition, int currentPosition, int newPosition, RecyclerView.ViewHolder currentHolder, RecyclerView.ViewHolder newCurrent) {

    }

    @Override
    public void onDataChange(Map<String, String> data) {
        if (data != null && data.size() > 0) {
            // 只处理第一项
            Map.Entry<String, String> entry = data.entrySet().iterator().next();
            String key = entry.getKey();
            String value = entry.getValue();

            if (!TextUtils.isEmpty(value)) {
                // Updates the matching item of the current mode first, then the first matching
                // item of every category. mCmd ends as the last match's command. The value must
                // parse as an int within the option list. Example: {"2002": "3"} stores option 3's
                // command with index 3.
                List<JFCameraSettingItem> settingItems = mCameraHelper.getCurrentModelCategory().getSettingItem();
                String mCmd = null;
                for (JFCameraSettingItem settingItem : settingItems) {
                    if (settingItem.cmd.equals(key)) {
                        mCmd = settingItem.list.get(Integer.parseInt(value)).command;
                        settingItem.paramValue = mCmd;
                        settingItem.paramValueIndex = Integer.parseInt(value);
                        LogUtils.d("value:   " + settingItem.list.get(Integer.parseInt(value)).command +
                                "   index:  " + Integer.parseInt(value) + "  key : " + key + "  mcmd : " + mCmd);
                        break;
                    }
                }

                List<CameraModelCategory> categorys = mCameraHelper.getSettingCategory();
                for (CameraModelCategory category : categorys) {
                    List<JFCameraSettingItem> list = category.getSettingItem();
                    for (JFCameraSettingItem settingItem : list) {
                        if (!TextUtils.isEmpty(settingItem.cmd)) {
                            if (settingItem.cmd.equals(key)) {
                                mCmd = settingItem.list.get(Integer.parseInt(value)).command;
                                settingItem.paramValue = mCmd;
                                settingItem.paramValueIndex = Integer.parseInt(value);
                                LogUtils.d("value:   " + settingItem.list.get(Integer.parseInt(value)).command +
                                        "   index:  " + Integer.parseInt(value) + "  key : " + key + "  mcmd : " + mCmd);
                                // Leaves only this category's item loop; the remaining categories
                                // are still searched.
                                break;
                            }
                        }
                    }
                }
                if (isDataChange()) {
                    setResulotion2(value, mCmd, key);
                    setImageSize2(value, mCmd, key);
                } else {
                    setResulotion(value, mCmd, key);
                    setImageSize(value, mCmd, key);
                }
                showQuickDefaultValue();
                showZoom();

            } else {
                changeTwoButtonState();
                changeSlideModelData();
                showQuickDefaultValue();
                // Example: {"normal_record": ""} maps to SJ_VIDEO, and settings are rebuilt with
                // that mode's category under a new header; an unknown name gives -1 and skips the
                // rebuild.
                int cameraModel = parseCameraModel(key);
                if (cameraModel != -1) {
                    CameraModelCategory category = getCategoryByModel(cameraModel);
                    if (category != null) {
                        List<JFCameraSettingItem> items = category.getSettingItem();
                        JFCameraSettingItem headerItem = new JFCameraSettingItem();
                        headerItem.title = category.getTitle();
                        headerItem.type = -1;
                        setSettingDatas(items, headerItem);
                    }
                }
            }
        }
    }

    /**
     * Versions that propagate resolution and image settings through setResulotion2 and
     * setImageSize2. SJ9_683, SJ4000X and C200 must match exactly, while A50, SJ11 and SJ20 only
     * need to be contained in the version.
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
     * Both conditions must hold: the camera supports zoom and sj9PlusSupportZoom finds the
     * relevant settings at index 0.
     */
    private void showZoom() {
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

    /**
     * Maps a mode name from a data change to its mode code; empty or unknown names give -1.
     */
    private int parseCameraModel(String option) {
        if (TextUtils.isEmpty(option)) {
            return -1;
        }
        int mode = -1;
        switch (option) {
            case "normal_capture":// 普通拍照
                mode = NORMAL_CAPTURE;
                break;
            case "timelapse_photo":// 延时拍照
                mode = TIMELAPSE_PHOTO;
                break;
            case "burst_capture":// 连拍
                mode = BURST_CAPTURE;
                break;
            case "normal_record":// 普通录像
                mode = SJ_VIDEO;
                break;
            case "timelapse_video":// 延时录像
                mode = TIMELAPSE_VIDEO;
                break;
            case "slow_video":// 慢动作
                mode = SLOW_VIDEO;
                break;
            case "video_capture":// 视频拍照
                mode = VIDEO_CAPTURE;
                break;
            case "car_mode":// 车载模式
                mode = CAR_MODE;
                break;
            case "live":// 直播
                mode = LIVING;
                break;
        }
        return mode;
    }

    /**
     * RESOLUTION is mirrored only between SJ_VIDEO and CAR_MODE, from whichever of the two is the
     * current category to the other. Other modes are left untouched.
     */
    private void setResulotion(String position, String mCmd, String cmd) {
        if (!TextUtils.isEmpty(cmd)) {
            if (cmd.equals(JFCameraSettingItem.RESOLUTION)) {
                if (mCameraHelper.getCurrentModelCategory().getModel() == SJ_VIDEO) {
                    CameraModelCategory carModeCategory = getCategoryByModel(CAR_MODE);
                    setAnotherValue(position, mCmd, carModeCategory, JFCameraSettingItem.RESOLUTION);
                } else if (mCameraHelper.getCurrentModelCategory().getModel() == CAR_MODE) {
                    CameraModelCategory sjVideoCategory = getCategoryByModel(SJ_VIDEO);
                    setAnotherValue(position, mCmd, sjVideoCategory, JFCameraSettingItem.RESOLUTION);
                }
            }
        }
    }

    /**
     * A RESOLUTION2 change is copied to all five video-group modes, the current one included.
     */
    private void setResulotion2(String position, String mCmd, String cmd) {
        if (!TextUtils.isEmpty(cmd)) {
            if (cmd.equals(JFCameraSettingItem.RESOLUTION2)) {
                CameraModelCategory carMode = getCategoryByModel(CAR_MODE);
                CameraModelCategory timelapse = getCategoryByModel(TIMELAPSE_VIDEO);
                CameraModelCategory rateVideo = getCategoryByModel(SLOW_VIDEO);
                CameraModelCategory videoPhoto = getCategoryByModel(VIDEO_CAPTURE);
                CameraModelCategory normal = getCategoryByModel(SJ_VIDEO);
                setAnotherValue(position, mCmd, carMode, JFCameraSettingItem.RESOLUTION2);
                setAnotherValue(position, mCmd, timelapse, JFCameraSettingItem.RESOLUTION2);
                setAnotherValue(position, mCmd, rateVideo, JFCameraSettingItem.RESOLUTION2);
                setAnotherValue(position, mCmd, videoPhoto, JFCameraSettingItem.RESOLUTION2);
                setAnotherValue(position, mCmd, normal, JFCameraSettingItem.RESOLUTION2);
            }
        }
    }

    /**
     * A "9009" or "1002" change is copied to the three photo modes, the current one included.
     */
    private void setImageSize2(String position, String mCmd, String cmd) {
        if (!TextUtils.isEmpty(cmd)) {
            if (cmd.equals("9009")) {
                CameraModelCategory timelapse = getCategoryByModel(TIMELAPSE_PHOTO);
                CameraModelCategory startCapture = getCategoryByModel(BURST_CAPTURE);
                CameraModelCategory normalCapture = getCategoryByModel(NORMAL_CAPTURE);
                setAnotherValue(position, mCmd, timelapse, "9009");
                setAnotherValue(position, mCmd, startCapture, "9009");
                setAnotherValue(position, mCmd, normalCapture, "9009");

            }
        }
        if (!TextUtils.isEmpty(cmd)) {
            if (cmd.equals("1002")) {
                CameraModelCategory timelapse = getCategoryByModel(TIMELAPSE_PHOTO);
                CameraModelCategory startCapture = getCategoryByModel(BURST_CAPTURE);
                CameraModelCategory normalCapture = getCategoryByModel(NORMAL_CAPTURE);
                setAnotherValue(position, mCmd, timelapse, "1002");
                setAnotherValue(position, mCmd, startCapture, "1002");
                setAnotherValue(position, mCmd, normalCapture, "1002");

            }
        }
    }

    /**
     * 对其他模式下同样字段进行赋值
     */
    private void setAnotherValue(String position, String mCmd, CameraModelCategory category, String cmd) {
        // A missing category is skipped. Only the category's first setting item is compared, so a
        // matching cmd in a later position is not updated. position must parse as an int.
        if (category == null) return;
        List<JFCameraSettingItem> settingItems = category.getSettingItem();
        Iterator<JFCameraSettingItem> iterator = settingItems.iterator();
        // 只检查第一项
        if (iterator.hasNext()) {
            JFCameraSettingItem it = iterator.next();
            if (it.cmd.equals(cmd)) {
                it.paramValue = mCmd;
                it.paramValueIndex = Integer.parseInt(position);
            }
        }
    }

    /**
     * An IMAGE_SIZE change in one photo mode is copied to the other two, based on which photo mode
     * is current.
     */
    private void setImageSize(String position, String mCmd, String cmd) {
        if (!TextUtils.isEmpty(cmd)) {
            if (cmd.equals(JFCameraSettingItem.IMAGE_SIZE)) {
                if (mCameraHelper.getCurrentModelCategory().getModel() == NORMAL_CAPTURE) {
                    CameraModelCategory timelapse = getCategoryByModel(TIMELAPSE_PHOTO);
                    CameraModelCategory startCapture = getCategoryByModel(BURST_CAPTURE);
                    setAnotherValue(position, mCmd, timelapse, JFCameraSettingItem.IMAGE_SIZE);
                    setAnotherValue(position, mCmd, startCapture, JFCameraSettingItem.IMAGE_SIZE);
                } else if (mCameraHelper.getCurrentModelCategory().getModel() == TIMELAPSE_PHOTO) {
                    CameraModelCategory normalCapture = getCategoryByModel(NORMAL_CAPTURE);
                    CameraModelCategory startCapture = getCategoryByModel(BURST_CAPTURE);
                    setAnotherValue(position, mCmd, normalCapture, JFCameraSettingItem.IMAGE_SIZE);
                    setAnotherValue(position, mCmd, startCapture, JFCameraSettingItem.IMAGE_SIZE);
                } else if (mCameraHelper.getCurrentModelCategory().getModel() == BURST_CAPTURE) {
                    CameraModelCategory timelapse = getCategoryByModel(TIMELAPSE_PHOTO);
                    CameraModelCategory normalCapture = getCategoryByModel(NORMAL_CAPTURE);
                    setAnotherValue(position, mCmd, timelapse, JFCameraSettingItem.IMAGE_SIZE);
                    setAnotherValue(position, mCmd, normalCapture, JFCameraSettingItem.IMAGE_SIZE);
                }
            }
        }
    }

    /**
     * 蓝牙连接
     */
    @Override
    public void onBlueToothConnected(Intent intent) {
        runOnUiThread(() -> {
            if (isVisiable) {
                if (connectBleDialog != null) {
                    connectBleDialog.setStateSuccess(getString(R.string.connect_suc));// 连接成功
                    connectBleDialog.stopAnimation();
                    connectBleDialog.setHelpVisiable(false);
                    connectBleDialog.setCancelVisiable(false);
                    if (isVisiable && !connectBleDialog.isShowing()) {
                        DataUtils.setmState(21);
                        if (ytConnectHelper != null) {
                            ytConnectHelper.disConnBlue();
                        }
                        return;
                    } else {
                        if (isVisiable) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(SjcamControlActivity.this, ControlActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    intent.setAction(CameraControlActivity.FROM_CAMERA);
                                    startActivity(intent);
                                }
                            }, 1000);
                        }
                        connectBleDialog.dismiss();
                    }
                }
            }
            devicePopDismiss();
        });
    }

    private void devicePopDismiss() {
        blueToothDeviceListPop.popDismiss();
    }

    @Override
    public void onBlueToothDisconnected(Intent intent) {
        Log.e(TAG, "UART_DISCONNECT_MSG");
        if (!isVisiable) {
            return;
        }
        if (connectBleDialog == null) {
            return;
        }
        if (!connectBleDialog.isShowing()) {
            return;
        }

        DataUtils.setFirmwareVersion("");
        connectBleDialog.stopAnimation();
        String text = getString(R.string.connect_err);
        // Colours the text after the first comma. Without a comma indexOf gives -1, so the start
        // becomes 0 and the whole message is coloured.
        int marginLeft = text.indexOf(",") + 1;

        SpannableString spannableString = new SpannableString(text);
        // 给字符串中的文字加上颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#68BBF8"));
        spannableString.setSpan(foregroundColorSpan, marginLeft, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        connectBleDialog.setStateError(spannableString);
        connectBleDialog.setHelpVisiable(true);
        connectBleDialog.setCancelVisiable(true);
    }

    @Override
    public void onGattServicesDiscovered(Intent intent) {

        if (ytConnectHelper != null) {
            ytConnectHelper.enableTXNotification();
        }
    }


    @Override
    public void onBlueToothDataAvailable(Intent intent) {
        final byte[] data = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");

        runOnUiThread(() -> {
            try {
                if (DataSendBase.ID == 1) {
                    DataCheckBase.updateReceivedDataHG(data);
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        });
    }

    @Override
    public void onBlueScanning() {
        runOnUiThread(() -> {
            if (isVisiable) {
                if (connectBleDialog != null) {
                    connectBleDialog.startAnimation();
                    connectBleDialog.setHelpVisiable(false);
                    connectBleDialog.setCancelVisiable(true);
                    connectBleDialog.setYTError();
                    connectBleDialog.setStateText(getString(R.string.connect_search));
                    connectBleDialog.setStateImageViewVisiable(false);
                }
            }
        });
    }


    @Override
    public void onBlueScanState(boolean isScanDown) {

    }

    @Override
    public void onBlueScanComplete() {
        runOnUiThread(() -> {
            if (!ListUtils.isEmpty(deviceList)) {
                if (deviceList.size() == 1) {
                    if (isVisiable) {
                        if (connectBleDialog != null) {
                            connectBleDialog.setStateText(getString(R.string.connect_ing));
                            connectBleDialog.setHelpVisiable(false);
                            connectBleDialog.setCancelVisiable(true);
                            connectBleDialog.setProgressLayoutVisiable(true);
                            connectBleDialog.setmListViewVisiable(false);
                            connectBleDialog.setYTError();
                        }
                    }
                    if (ytConnectHelper != null) {
                        ytConnectHelper.connBlue(deviceList.get(0).getAddress());
                    }
                } else {
                    if (isVisiable) {
                        if (connectBleDialog != null) {
                            connectBleDialog.setProgressLayoutVisiable(false);
                            connectBleDialog.setmListViewVisiable(true);
                            populateList(connectBleDialog.getmListView());
                            deviceAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                if (isVisiable) {
                    if (connectBleDialog != null) {
                        connectBleDialog.setStateProblem(getString(R.string.connect_pro));
                        connectBleDialog.stopAnimation();
                        connectBleDialog.setHelpVisiable(true);
                        connectBleDialog.setCancelVisiable(true);
                    }
                }
            }
        });
    }

    /**
     * Binds the shared device adapter and click listener to the dialog's list view.
     */
    private void populateList(ListView mRecyclerView) {
        Log.d(TAG, "populateList");
        mRecyclerView.setAdapter(deviceAdapter);
        mRecyclerView.setOnItemClickListener(mDeviceClickListener);
    }

    /**
     * A tapped device stops the scan and shows progress. If the gimbal state is 20, the current
     * service is closed first; then the tapped device, taken from deviceList at the same position
     * the adapter shows, is connected.
     */
    private final AdapterView.OnItemClickListener mDeviceClickListener = (parent, view, position, id) -> {
        Log.d(TAG, "onItemClick()");
        if (ytConnectHelper != null) {
            ytConnectHelper.stopScanBlue();
        }

        if (isVisiable && connectBleDialog != null) {
            connectBleDialog.setmListViewVisiable(false);
            connectBleDialog.setProgressLayoutVisiable(true);
        }

        if (DataUtils.getmState() == 20) {
            if (ytConnectHelper != null) {
                ytConnectHelper.closeService();
            }
        }

        String address = deviceList.get(position).getAddress();
        if (ytConnectHelper != null) {
            ytConnectHelper.connBlue(address);
        }
    };

    @Override
    public void onDeviceScan(ArrayList<BluetoothDevice> devList, HashMap<String, Integer> devRssiValues) {
        deviceList.clear();
        mdevRssiValues.clear();
        deviceList.addAll(devList);
        mdevRssiValues.putAll(devRssiValues);
        deviceAdapter.setMdevRssiValues(mdevRssiValues);
        deviceAdapter.setDevices(deviceList);
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {// enable BT
                if (EasyPermissions.hasPermissions(SjcamControlActivity.this, perms)) {
                    Toast.makeText(SjcamControlActivity.this, R.string.bt_turn_on, Toast.LENGTH_SHORT).show();
                    if (!isFinishing()) {
                        isVisiable = true;
                    }
                    connToBle();
                } else {
                    EasyPermissions.requestPermissions(SjcamControlActivity.this,
                            getString(R.string.requst_location_permission), RC_START_BLUETOOTH, perms);
                }
            } else {// disable
                Log.d(TAG, "BT not enabled");
                Toast.makeText(SjcamControlActivity.this, R.string.bt_turn_on_err, Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e(TAG, "wrong request code");
        }
    }

    /**
     * Turned-off Bluetooth is requested through an intent whose result returns in
     * onActivityResult. With gimbal state 20, the gimbal screen is brought forward, or this screen
     * finishes when it was started with the "ControlActivity" action. Otherwise old results are
     * cleared and the connect dialog opens with a new scan.
     */
    private void connToBle() {
        if (ytConnectHelper != null && !ytConnectHelper.isBluEnable()) {
            Log.i(TAG, "onResume - BT not enabled yet");
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 2);
            return;
        }
        if (DataUtils.getmState() == 20) {
            if (!TextUtils.isEmpty(action) && action.equals("ControlActivity")) {
                finish();
                return;
            }
            Intent intent = new Intent(this, ControlActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setAction(CameraControlActivity.FROM_CAMERA);
            startActivity(intent);
        } else {
            deviceList.clear();
            connectBleDialog.show();
            if (ytConnectHelper != null) {
                ytConnectHelper.scanLeDevice(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        if (requestCode == RC_START_BLUETOOTH) {
            connToBle();
        } else if (requestCode == RC_EXTERNAL_STORAGE) {
            toMediaLib();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        if (requestCode == RC_START_BLUETOOTH) {
            ToastUtils.showShort(this, R.string.requst_location_permission);
        } else if (requestCode == RC_EXTERNAL_STORAGE) {
            ToastUtils.showShort(this, R.string.requst_rw_permission);
        }
    }

    @Override
    public void gpsStateCallback(String data) {
        String[] values = data.split(",");
        List<Integer> newData = new ArrayList<>();
        for (String value : values) {
            newData.add(Integer.parseInt(value));
        }
        if (mHistogramView != null) {
            if (mGpsPopupWnd != null && mGpsPopupWnd.isShowing()) {
                mHistogramView.updateView(newData);
            }
        }
    }
}
