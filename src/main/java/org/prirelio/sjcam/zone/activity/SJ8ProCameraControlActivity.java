/*
 * Runs the live control screen for a connected action camera and, as a second job, pairs a
 * Bluetooth LE gimbal. The camera comes from SCamera. Its stream plays through VlcPlayer, and the
 * shutter, the mode dialog, quick quality, shutdown and media-library buttons are sent to it as
 * commands. Camera state comes back as numbered events in onSCEvent, either straight from the
 * camera or relayed on the event bus, together with recording-time ticks and battery levels. Each
 * handler enables or disables the controls to match that state. Fields such as shortRec,
 * mVideoResolution and the three quick setting items carry state between the mode, quality and
 * shutter code. The gimbal path runs scan, then device choice, then connect through
 * YTConnectHelper callbacks, and then opens ControlActivity.
 */
package org.prirelio.sjcam.zone.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.galnotra.com.hohem.minigimbal.ControlActivity;
import org.galnotra.com.hohem.minigimbal.DataCheckBase;
import org.galnotra.com.hohem.minigimbal.DataSendBase;
import org.galnotra.com.hohem.minigimbal.DataUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.BleDeviceAdapter;
import org.prirelio.sjcam.zone.app.Conf;
import org.prirelio.sjcam.zone.camera.ISCEvent;
import org.prirelio.sjcam.zone.camera.ISCRecodeTime;
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.ISCameraCallBack;
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback;
import org.prirelio.sjcam.zone.camera.SCResponse;
import org.prirelio.sjcam.zone.camera.SCUtils;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.camera.SCameraInfo;
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.entity.MFEvent;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.helper.WifiHelper;
import org.prirelio.sjcam.zone.helper.WifiState;
import org.prirelio.sjcam.zone.mediaplayer.VlcPlayer;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.presenter.IView.ISYTConnectView;
import org.prirelio.sjcam.zone.receiver.CloseActivityBroadCastReceiver;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.CameraMediaLibActivity;
import org.prirelio.sjcam.zone.ui.activity.YTGuideActivity;
import org.prirelio.sjcam.zone.ui.fragment.YTConnectHelper;
import org.prirelio.sjcam.zone.ui.widget.BlueToothDeviceListPop;
import org.prirelio.sjcam.zone.ui.widget.ConnectBleDialog;
import org.prirelio.sjcam.zone.ui.widget.OrientationPlayHelper;
import org.prirelio.sjcam.zone.ui.widget.RemoteSettingCameraDialog;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.CirclePercentView;
import org.prirelio.sjcam.zone.view.SJ8ProModelDialog;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Registers itself as the camera's event, record-time and battery listener, as the gimbal helper's
 * view, as the BLE dialog's action callback, as the permission callback and as the click listener
 * of its own buttons, so most of its work happens inside these callbacks.
 */
public class SJ8ProCameraControlActivity extends AppCompatActivity implements ISCEvent, ISCRecodeTime, SCBatteryStateCallback, ISYTConnectView, IActionClickCallBack, EasyPermissions.PermissionCallbacks, View.OnClickListener {
    //#region 成员定义及请求码
    private static final int RC_EXTERNAL_STORAGE = 360;
    /**
     * Request code for the location permission that is needed before a gimbal scan; a grant leads
     * back into connToBle.
     */
    private static final int RC_START_BLUETOOTH = 312;
    
    // back
    ImageView mIvBack;
    // take photo/record video
    ImageView mIvTake;
    // camera setting
    ImageView mIvSetting;
    // timelapse logo
    ImageView mIvNoVideoLogo;
    // shutdown camera
    ImageView mIvShutdown;
    // battery
    ImageView mIvBattery;
    // 拍摄模式选择
    private SJ8ProModelDialog mStarModelDialog;
    // 打开模式弹窗时已选中的模式
    private int showDialogChecked = 0;
    /**
     * Set only when onTabSelect gets dialog index 1. While true, selectCameraModel keeps index 1
     * selected whatever the camera reports, and onRecordeTime stops the recording on its own at
     * shortRecTime.
     */
    private boolean shortRec = false;
    /**
     * Shows the progress ring and sets it to the elapsed share of the short clip, using integer
     * division: 6 seconds gives 600 / 15 = 40, and 7 seconds gives 700 / 15 = 46.
     */
    public void startShortVideo(int duration) {
        if (takeCircleView.getVisibility() != View.VISIBLE) {
            takeCircleView.setVisibility(View.VISIBLE);
        }
        takeCircleView.setPercent((duration * 100) / shortRecTime);
    }
    /**
     * Hides the progress ring and sets it back to 0, so the next short clip starts from an empty
     * ring.
     */
    public void stopShortVideo() {
        takeCircleView.setVisibility(View.GONE);
        takeCircleView.setPercent(0);
    }
    /**
     * Length of a short clip in seconds. onRecordeTime stops recording when the tick equals this
     * value exactly, and startShortVideo divides by it.
     */
    private final int shortRecTime = 15;
    // media library
    ImageView mIvMediaLib;
    // 模式切换
    ImageView mIvQuickSetting;
    // TIMELAPSE TIP
    View mVRecordTimelapseBg;
    // PLAYER LOADING
    ProgressBar mLoading;
    // 录像时间戳
    TextView mTvRecordTime;
    // 标题栏
    View mVTitlebar;
    // 高帧率录影时无实时预览提示
    View mLiveViewTip;

    /**
     * Touch-down position, kept so that dispatchTouchEvent can tell a tap from a drag when the
     * finger lifts.
     */
    private float mDowX;
    private float mDowY;
    // 顶部
    View mVtop;
    // 底部
    View mVbottom;
    // 画质
    TextView mTvSize;

    /**
     * Quick quality items for photo, video and timelapse-video modes, picked out of the camera's
     * setting list by their isQuickSettings flag; any of them may stay null if the camera reports
     * none.
     */
    private JFCameraSettingItem mQuickPhotoSettingItem;
    private JFCameraSettingItem mQuickVideoSettingItem;
    private JFCameraSettingItem mQuickTlVideoSettingItem;

    /**
     * Setting-list source; initQuickSettingItemData reads the quick items from it.
     */
    private JFCamera mCameraHelper;
    // 底部整个控制布局
    View mRlControl;
    private CloseActivityBroadCastReceiver receiver;
    /**
     * The connected camera. onCreate finishes the activity when SCamera has none, and every other
     * method assumes it is set.
     */
    private ISCamera mCamera;

    /**
     * Scan results shown in the device dialog. onDeviceScan replaces the contents of this same
     * list instead of swapping the reference, so the adapter given this list sees the new rows.
     */
    private ArrayList<BluetoothDevice> deviceList;
    private BleDeviceAdapter deviceAdapter;
    private boolean register;
    /**
     * Row index of the last device tapped in the scan list.
     */
    private int itemPositon;
    private BluetoothDevice mDevice;
    /**
     * True from onResume until onPause, and set again after Bluetooth is enabled. The Bluetooth
     * callbacks update the connect dialog only while it is true.
     */
    private boolean isVisiable;
    private boolean mShortVideoMode;
    /**
     * Location permission checked before any gimbal scan.
     */
    private final String[] perms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Storage permissions for the media library on API levels below 33.
     */
    private final String[] perms2 = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Media read permissions for the media library on API 33 and above.
     */
    private final String[] perms33 = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
    private YTConnectHelper ytConnectHelper;
    private ConnectBleDialog connectBleDialog;
    private BlueToothDeviceListPop blueToothDeviceListPop;
    /**
     * Signal strengths per device from the last scan, refilled in place and passed to the adapter
     * together with deviceList.
     */
    private HashMap<String, Integer> mdevRssiValues;

    private OrientationPlayHelper orientationPlayHelper;
    private WifiState mWifiState;
    private VlcPlayer mPlayer;
    /**
     * Intent action this screen was started with. The value "ControlActivity" keeps onDestroy from
     * resetting the camera, and makes connToBle finish instead of opening the gimbal screen again.
     */
    private String action;
    /**
     * Last quick value saved while the camera was in a video mode. takeClick reads it in photo
     * mode, so it still holds the video resolution after a switch to photo.
     */
    private String mVideoResolution;
    private RemoteSettingCameraDialog mSettingCameraDialog;
    CirclePercentView takeCircleView;
    //#endregion

    //#region 重写生命周期
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jfcamera_control_sj8pro);

        mVRecordTimelapseBg = findViewById(R.id.fl_timelapse_bg);
        mIvBack = findViewById(R.id.iv_back);
        mIvSetting = findViewById(R.id.iv_setting);
        mTvSize = findViewById(R.id.tv_size);
        mIvBattery = findViewById(R.id.iv_battery);
        mIvShutdown = findViewById(R.id.iv_shutdown);
        mIvQuickSetting = findViewById(R.id.iv_quicksetting);
        mIvTake = findViewById(R.id.iv_take);
        mIvMediaLib = findViewById(R.id.iv_medialib);
        mLoading = findViewById(R.id.pb_loading);
        mTvRecordTime = findViewById(R.id.tv_recordtime);
        mVTitlebar = findViewById(R.id.fl_titlebar);
        mLiveViewTip = findViewById(R.id.tv_liveview_tip);
        mVtop = findViewById(R.id.v_top);
        mVbottom = findViewById(R.id.v_bottom);
        mRlControl = findViewById(R.id.rl_control);
        mIvNoVideoLogo = findViewById(R.id.iv_logo);
        takeCircleView = findViewById(R.id.take_circle_view);
        mIvBack.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        mIvShutdown.setOnClickListener(this);
        mIvQuickSetting.setOnClickListener(this);
        mIvTake.setOnClickListener(this);
        mIvMediaLib.setOnClickListener(this);
        mTvSize.setOnClickListener(this);
        findViewById(R.id.iv_yt).setOnClickListener(this);

        // The bus is registered before the null-camera check, so a screen that finishes at once
        // still reaches onDestroy with a registration to remove.
        EventBusUtils.register(this);

        if (orientationPlayHelper == null) {
            orientationPlayHelper = new OrientationPlayHelper(this);
        }

        // Created before the camera check because onDestroy calls unListener on it whether or not
        // setup went on.
        mWifiState = new WifiState(this);

        mCamera = SCamera.getCamera();

        // Nothing on this screen works without a camera, so it closes before any camera-dependent
        // setup runs.
        if (mCamera == null) {
            finish();
            return;
        }

        mCameraHelper = JFCamera.getCamera();
        SCameraInfo cameraInfo = mCamera.getSCameraInfo();

        // Falls back to "none" for both values when the camera reports no info, so
        // markCameraException always gets non-null text.
        String cameraVersion = "none";
        String fwVersion = "none";
        if (cameraInfo != null) {
            cameraVersion = cameraInfo.getCameraVersion();
            fwVersion = cameraInfo.getFwVersion();
        }

        Conf.markCameraException(this, cameraVersion, fwVersion);

        // The gimbal helper is created only on devices with BLE. Every later use checks
        // ytConnectHelper for null for this reason.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ytConnectHelper = YTConnectHelper.getYtConnectHelper();
            ytConnectHelper.setIsytConnectView(this);
        }

        connectBleDialog = new ConnectBleDialog(this);
        connectBleDialog.setClickCallBack(this);

        deviceList = new ArrayList<>();
        blueToothDeviceListPop = new BlueToothDeviceListPop(this, R.layout.device_list);

        mdevRssiValues = new HashMap<>();
        deviceAdapter = new BleDeviceAdapter(this);

        // Order matters here: init builds the mode dialog and player and registers listeners, then
        // the quick items are loaded. Their label itself is filled later, in onStart.
        init(cameraInfo);
        initQuickSettingItemData();

        // A disconnect is handled only once: the flag is cleared before wifiBreak closes the
        // screen, so further disconnect callbacks do nothing.
        mWifiState.listener(new WifiState.WifiStateListener() {
            @Override
            public void onWifiStateChange(boolean isConnected, String ssid) {
                // WiFi 断开
                if (!isConnected && isShowDialog) {
                    isShowDialog = false;
                    wifiBreak();
                }
            }
        });

        // onConfigurationChanged runs only on a change, so a screen that opens in landscape is
        // sent a synthetic landscape configuration to get the landscape control layout from the
        // start.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Configuration configuration = new Configuration();
            configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
            this.onConfigurationChanged(configuration);
        }

        if (cameraInfo != null) {
            mShortVideoMode = cameraInfo.isSupportShortVideoMode;
        }
        action = getIntent().getAction();
    }
    //#endregion

    private void selectCameraModel(int model) {
        // Maps a camera mode number to the mode dialog's index, the reverse of onTabSelect. For
        // example, camera mode 3 gives index 2, and onTabSelect(2) sends mode 3 back. Unknown
        // modes fall back to index 0, and short-clip recording always shows index 1.
        int selectModel = 0;
        if (shortRec) {
            selectModel = 1;
        } else {
            // 将相机端的模式同步到模式弹窗的选项
            switch (model) {
                case 0://拍照
                    selectModel = 4;
                    break;
                case 1://录像
                    selectModel = 0;
                    break;
                case 3://延时录影
                    selectModel = 2;
                    break;
                case 4://延时拍照
                    selectModel = 5;
                    break;
                case 6:
                    selectModel = 6;
                    break;
                case 8:
                    selectModel = 3;
                    break;
                case 9:
                    selectModel = 7;
                    break;
                case 10:
                    selectModel = 8;
                    break;
                case 11:
                    selectModel = 9;
                    break;
                default:
                    selectModel = 0;
                    break;
            }
        }

        // The icon and the dialog check are both updated so that the mode button and the dialog
        // agree with the camera.
        setModelIc(selectModel);
        mStarModelDialog.setChecked(selectModel);
    }

    private void init(SCameraInfo cameraInfo) {
        // The dialog is built with the camera's current mode. Its dismiss listener sends a mode
        // change only when the checked index differs from the one recorded in onClick.
        mStarModelDialog = new SJ8ProModelDialog(this, mCamera.getCameraModel());
        mStarModelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mStarModelDialog.getChecked() != showDialogChecked) {
                    //切换模式,之前是模式A现在是模式B
                    onTabSelect2(mStarModelDialog.getChecked());
                }
            }
        });

        // The displayed mode is synced to the camera before listeners are added, so the first
        // events arrive on a screen that already matches.
        selectCameraModel(mCamera.getCameraModel());

        mIvTake.setSelected(mCamera.isRecording());
        mCamera.addEventListener(this);
        mCamera.addRecordeTimeListener(this);
        mCamera.addBatteryStateListener(this);

        // The timelapse banner is shown at start only when the camera is already recording in mode
        // 3 or 4.
        boolean showTimelapseTip = (mCamera.getCameraModel() == 3 || mCamera.getCameraModel() == 4) && mCamera.isRecording();
        showTimelapseTip(showTimelapseTip);

        // Modes 0, 4 and 6 use the photo shutter image; every other mode uses the record image.
        int normal = (mCamera.getCameraModel() == 0 || mCamera.getCameraModel() == 4 || mCamera.getCameraModel() == 6) ? R.drawable.take_photo_style : R.drawable.record_style;

        // 正在录像
        mIvTake.setSelected(mCamera.isRecording());
        // 默认图片
        mIvTake.setImageResource(normal);

        // 正在录像
        if (mCamera.isRecording()) {
            // 禁用所有view
            allControlViewEnable(false);
            // 不禁用 shutter
            setViewEnable(mIvTake, true);
            if (mCamera.getCameraModel() == 1 || mCamera.getCameraModel() == 3) {
                mTvRecordTime.setVisibility(View.VISIBLE);
            }
        }
        // Playback starts from the camera's stream URL. The spinner follows the player state:
        // hidden when playing, shown when playback stops.
        mPlayer = new VlcPlayer(this, R.id.video_layout, mCamera.getVideoPlayUrl());
        mPlayer.setIStateListener(new VlcPlayer.IStateListener() {
            @Override
            public void onPlaying() {
                showLoading(false);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onBufferReady() {

            }

            @Override
            public void onPlayStop() {
                showLoading(true);
            }

        });
    }

    /**
     * Disabled controls are dimmed to half opacity as well as disabled, so their state is visible.
     * A null view is ignored.
     */
    private void setViewEnable(View view, boolean enable) {
        if (view == null) {
            return;
        }
        view.setAlpha(enable ? 1.0f : 0.5f);
        view.setEnabled(enable);
    }

    /**
     * Covers the settings, mode, media-library and shutter buttons. The back, shutdown and quality
     * controls stay usable.
     */
    private void allControlViewEnable(boolean enable) {
        setViewEnable(mIvSetting, enable);
        setViewEnable(mIvQuickSetting, enable);
        setViewEnable(mIvMediaLib, enable);
        setViewEnable(mIvTake, enable);
    }

    /**
     * Picks the photo timelapse logo for modes 4 and 6 and the video one otherwise. For those two
     * modes on chip 1 it returns after setting the logo and leaves the banner visibility
     * unchanged.
     */
    private void showTimelapseTip(boolean show) {
        int tipResId = 0;
        if (mCamera.getCameraModel() == 4 || mCamera.getCameraModel() == 6) {
            tipResId = R.mipmap.ic_capture_timelapse_logo;
        } else {
            tipResId = R.mipmap.ic_record_timelapse_logo;
        }

        mIvNoVideoLogo.setImageResource(tipResId);

        boolean isSelfiePhoto = (mCamera.getCameraModel() == 4 || mCamera.getCameraModel() == 6);
        boolean isLiveView = mCamera.getCameraChip() == 1;

        if (isSelfiePhoto && isLiveView) {
            return;
        }

        mVRecordTimelapseBg.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Skipped once the activity is finishing, so late player callbacks do not touch a screen that
     * is closing.
     */
    private void showLoading(boolean isShow) {
        if (isFinishing() || mLoading == null) {
            return;
        }

        mLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    //#region 监听事件绑定

    /**
     * 画质
     */
    private void quickSettingClick() {
        // Lists the display values of the current mode's quick item and preselects its default id.
        // The method returns quietly when the current mode has no quick item.
        List<String> dataList = new ArrayList<>();

        JFCameraSettingItem quickSettingItem = getQuickSettingItem();
        if (quickSettingItem == null) {
            return;
        }

        for (JFCameraSettingItem.Items item : quickSettingItem.list) {
            dataList.add(item.value);
        }

        int selectedId = quickSettingItem.getDefaultId();

        final String[] dataArray = dataList.toArray(new String[dataList.size()]);

        new AlertDialog.Builder(this)
                .setSingleChoiceItems(dataArray, selectedId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The mode button stays disabled until the camera answers the setting
                        // command; the callback in selectQuickSettingItem enables it again.
                        selectQuickSettingItem(which);

                        setViewEnable(mIvQuickSetting, false);
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * 拍照/录影
     */
    private void takeClick() {
        // 保护控件点击
        allControlViewEnable(false);

        int cChip = mCamera.getCameraChip();
        boolean isPhoto = mCamera.getCameraModel() == 0 || mCamera.getCameraModel() == 4;//是否为拍照模式

        // On chip 2, photo and timelapse-photo modes are refused when the saved video resolution
        // reads 120 or more. The number is whatever StrUtils extracts from between a space and a
        // "P" in mVideoResolution.
        if (cChip == 2 && isPhoto) {
            // 画质数值大于等于 120 时不支持拍照
            int vResolution = StrUtils.str2Int(StrUtils.getStrSub(mVideoResolution, " ", "P"));
            if (vResolution >= 120) {
                String tip = getString(R.string.tip_nosupport_picture);
                ToastUtils.showShort(this, tip);
                allControlViewEnable(true);
                return;
            }
        }

        // The shutter's selected state stands for "recording", so the command toggles: an idle
        // shutter sends true to start and a selected one sends false to stop.
        boolean state = !mIvTake.isSelected();

        mCamera.take(mCamera.getCameraModel(), state, new ISCameraCallBack<SCResponse>() {
            @Override
            public void callBack(int code, SCResponse scResponse) {
                // Code -10086 or a non-zero state code counts as failure: the screen shows the SD
                // card tip and unlocks the controls that were locked above.
                if (code == -10086 || scResponse.getStateCode() != 0) {
                    ToastUtils.showShort(SJ8ProCameraControlActivity.this, getString(R.string.tip_check_sdc));
                    allControlViewEnable(true);
                }
            }
        });
    }

    /**
     * 相册
     */
    private void mediaLibClick() {
        // API 33 and above asks for image and video read permissions, older versions for storage
        // read and write. Both use the same request code, so a grant goes to toMediaLib.
        if (Build.VERSION.SDK_INT >= 33) {
            if (EasyPermissions.hasPermissions(this, perms33)) {
                toMediaLib();
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.local_media_lib_permission), RC_EXTERNAL_STORAGE, perms33);
            }
        } else {
            if (EasyPermissions.hasPermissions(this, perms2)) {
                toMediaLib();
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.local_media_lib_permission), RC_EXTERNAL_STORAGE, perms2);
            }
        }
    }

    private void toMediaLib() {
        UIUtils.startActivity(this, CameraMediaLibActivity.class);
    }

    private void settingClick() {
        UIUtils.startActivity(this, JFCameraSettingActivity.class);
    }

    private void shutdownClick() {
        // 确认后关闭相机
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.shutdown_camera_tip))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks the camera to shut down with no callback and closes the screen
                        // right away, without waiting for an answer.
                        mCamera.shutdownCamera(null);
                        finish();
                    }
                })
                .show();
    }
    //#endregion

    //#region 画质项
    private void initQuickSettingItemData() {
        // Scans every setting and assigns by flag: 1 photo, 2 video, 3 timelapse video. A later
        // item with the same flag replaces an earlier one. A field whose flag is missing keeps its
        // previous value, because nothing clears it.
        List<JFCameraSettingItem> settingItems = mCameraHelper.getSettingItems();
        if (settingItems == null) {
            return;
        }
        JFCameraSettingItem item;
        Iterator<JFCameraSettingItem> iterator = settingItems.iterator();
        while (iterator.hasNext()) {
            item = iterator.next();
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
     * Saves the chosen index, stops the live player, and sends that entry's command with the
     * item's cmd. An item with an empty list sends nothing, and the label is refreshed from the
     * item either way.
     */
    private void selectQuickSettingItem(int which) {
        JFCameraSettingItem quickSettingItem = getQuickSettingItem();
        // Expects the current mode to have a quick item, because quickSettingClick returns early
        // when there is none.
        quickSettingItem.paramValueIndex = which;
        mPlayer.stop();

        String settingWord;

        if (quickSettingItem.list != null && quickSettingItem.list.size() > 0) {
            settingWord = quickSettingItem.list.get(which).command;

            quickSettingItem.paramValue = settingWord;
            mCamera.setting(quickSettingItem.cmd, quickSettingItem.paramValue, new ISCameraCallBack<SCResponse>() {
                @Override
                public void callBack(int i, SCResponse scResponse) {
                    setViewEnable(mIvQuickSetting, true);
                }
            });
        }
        showQuickDefaultValue();

    }

    @Nullable
    private JFCameraSettingItem getQuickSettingItem() {
        // Modes 0, 4 and 6 use the photo item and modes 1 and 8 to 11 the video item. Mode 3 uses
        // the timelapse item, or the video item when the camera has no timelapse item. Any other
        // mode gets null.
        JFCameraSettingItem quickSettingItem = null;
        switch (mCamera.getCameraModel()) {
            case 0:
            case 4:
            case 6:
                quickSettingItem = mQuickPhotoSettingItem;
                break;
            case 1:
            case 8:
            case 9:
            case 10:
            case 11:
                quickSettingItem = mQuickVideoSettingItem;
                break;
            case 3:
                quickSettingItem = mQuickTlVideoSettingItem != null ? mQuickTlVideoSettingItem : mQuickVideoSettingItem;
                break;
        }
        return quickSettingItem;
    }

    private void showQuickDefaultValue() {
        // Does nothing until both the photo and video items exist, so a camera without one of them
        // never gets a label.
        if (mQuickPhotoSettingItem == null || mQuickVideoSettingItem == null || mTvSize == null) return;

        JFCameraSettingItem quickSettingItem = getQuickSettingItem();

        String defaultValue = quickSettingItem.getDefaultValue();
        mTvSize.setText(defaultValue);
        // Only video modes store the label as mVideoResolution. After a switch to photo mode,
        // takeClick still sees the last video value.
        if (mCamera.getCameraModel() == 1 || mCamera.getCameraModel() == 3 || mCamera.getCameraModel() == 8 || mCamera.getCameraModel() == 9 || mCamera.getCameraModel() == 10 || mCamera.getCameraModel() == 11) {
            mVideoResolution = defaultValue;
        }

        // 芯片类型 2 并且 正在录像
        if (mCamera.isRecording() && mCamera.getCameraChip() == 2) {
            String resolution = mTvSize.getText().toString();
            int vResolution = StrUtils.str2Int(StrUtils.getStrSub(resolution, " ", "P"));
            if (vResolution >= 120) {
                mLiveViewTip.setVisibility(View.VISIBLE);
            }
        }
    }
    //#endregion

    //#region 生命周期管理器
    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are added again on every resume, after the camera's own onResume, so events
        // and time ticks reach this screen after it returns from settings or the media library.
        UmengUtils.startStatistics(getClass());
        orientationPlayHelper.setOrientationListenerEnable();
        mCamera.onResume();
        mCamera.addEventListener(this);
        mCamera.addRecordeTimeListener(this);

        if (ytConnectHelper != null) {
            ytConnectHelper.resume();
        }
        // Set last, so Bluetooth callbacks start touching the dialog only after the helper has
        // resumed.
        isVisiable = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
        orientationPlayHelper.setOrientationListenerDisable();
        mCamera.onPause();

        if (ytConnectHelper != null) {
            ytConnectHelper.pause();
        }
        isVisiable = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The quality label is refreshed each time the screen starts, which picks up values
        // changed in the settings screen.
        showQuickDefaultValue();

        if (ytConnectHelper != null) {
            ytConnectHelper.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (ytConnectHelper != null) {
            ytConnectHelper.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the process network binding before the base teardown runs.
        WifiHelper.getInstance().unBindProcessNetwork();

        super.onDestroy();
        EventBusUtils.unregister(this);
        mWifiState.unListener();
        // The camera is reset when this screen closes, unless it was opened with the
        // "ControlActivity" action, in which case the camera session is kept.
        if (TextUtils.isEmpty(action) || !action.equals("ControlActivity")) {
            SCamera.reSet();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The control panel is 250 dp tall in portrait and 150 dp in landscape. The top and bottom
        // spacer views appear only in portrait.
        ViewGroup.LayoutParams layoutParams = mRlControl.getLayoutParams();
        layoutParams.height = DUtils.dip2Px(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 250 : 150);
        mRlControl.setLayoutParams(layoutParams);

        mVbottom.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);

        mVtop.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);

        RelativeLayout.LayoutParams rlRecordParams = (RelativeLayout.LayoutParams) mTvRecordTime.getLayoutParams();
        // Portrait puts the timer 65 dp down and 20 dp from the right edge; landscape puts it 8 dp
        // down with no right margin.
        rlRecordParams.topMargin = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? DUtils.dip2Px(65) : DUtils.dip2Px(8);
        rlRecordParams.rightMargin = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? DUtils.dip2Px(20) : DUtils.dip2Px(0);
        mTvRecordTime.setLayoutParams(rlRecordParams);
        //横屏时时间显示在屏幕中央，竖屏时右对齐屏幕
        rlRecordParams.addRule(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.CENTER_HORIZONTAL);
        // Adding the opposite verb with 0 removes that rule, so the timer never keeps both right
        // alignment and horizontal centering after a turn.
        rlRecordParams.addRule(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.ALIGN_PARENT_RIGHT, 0);

        // In portrait a hidden panel is shown again, because the tap-to-hide toggle works only in
        // landscape. Otherwise both bars get the translucent landscape color.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && mRlControl.getVisibility() == View.GONE) {
            //竖屏时若底部隐藏则主动显示
            mRlControl.setVisibility(View.VISIBLE);
            mVTitlebar.setVisibility(View.VISIBLE);
        } else {
            mVTitlebar.setBackgroundColor(Color.parseColor("#50000000"));
            mRlControl.setBackgroundColor(Color.parseColor("#50000000"));
        }

        // Portrait backgrounds are applied after the branch above, so they replace the colors set
        // there.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mRlControl.setBackgroundResource(R.mipmap.ic_control_bg);
            mVTitlebar.setBackgroundColor(Color.parseColor("#38373C"));
            mVtop.setBackgroundColor(Color.parseColor("#38373c"));
        }
        // The title bar always ends with the same visibility as the control panel.
        mVTitlebar.setVisibility(mRlControl.getVisibility());
    }
    //#endregion

    // 全屏模式的时候点击隐藏底部栏
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is stored so the up event can measure how far the finger
                // moved.
                mDowX = ev.getX();
                mDowY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float intervalX = Math.abs(mDowX - ev.getX());
                float intervalY = Math.abs(mDowY - ev.getY());
                // Counts as a tap only when the finger moved at most 5 px on both axes, and only
                // in landscape. For example, a 3 px by 4 px move toggles the bars, while a 6 px
                // move does not.
                if ((intervalX <= 5 && intervalY <= 5) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Taps inside the control panel are left to its buttons, and only taps outside
                    // show or hide the bars.
                    if (ev.getAction() == MotionEvent.ACTION_UP && !UIUtils.pointIsView(mRlControl, ev)) {
                        mVTitlebar.setVisibility(mVTitlebar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        mRlControl.setVisibility(!(mRlControl.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
                        mVTitlebar.setVisibility(mRlControl.getVisibility());
                    }
                }
                break;
        }
        // Events always go on to the normal dispatch, so the buttons still get their clicks after
        // the toggle.
        return super.dispatchTouchEvent(ev);
    }


    //#region 相机功能事件 / 相机状态监听
    private void onTabSelect2(int index) {
        // Updates the mode button icon before onTabSelect sends the change to the camera.
        setModelIc(index);
        onTabSelect(index);
    }

    private void setModelIc(int index) {
        int resid = SJ8ProModelDialog.getIcoResId(index);
        mIvQuickSetting.setImageResource(resid);
    }

    /**
     * 更换模式
     *
     */
    public void onTabSelect(int index) {
        // 保护控件点击
        allControlViewEnable(false);
        // Maps a dialog index to a camera mode number, the reverse of selectCameraModel. Index 0
        // and unknown indexes give mode 1. Index 1 also gives mode 1 but turns on short-clip
        // recording; every other index turns it off.
        int normal;
        int cameraModel;
        shortRec = false;
        switch (index) {
            case 1:
                shortRec = true;
                cameraModel = 1;
                break;
            case 2:
                cameraModel = 3;
                break;
            case 3:
                cameraModel = 8;
                break;
            case 4:
                cameraModel = 0;
                break;
            case 5:
                cameraModel = 4;
                break;
            case 6:
                cameraModel = 6;
                break;
            case 7:
                cameraModel = 9;
                break;
            case 8:
                cameraModel = 10;
                break;
            case 9:
                cameraModel = 11;
                break;
            default:
                cameraModel = 1;
                break;
        }

        // Indexes 4, 5 and 6 are the photo-type modes, so they get the photo shutter image.
        normal = (index == 4 || index == 5 || index == 6) ? R.drawable.take_photo_style : R.drawable.record_style;

        showTimelapseTip(false);

        mIvTake.setSelected(false);
        mIvTake.setImageResource(normal);

        // The player is stopped before the change unless the camera info reports param "a7". For
        // that camera the stream keeps running through the switch.
        if (mCamera.getSCameraInfo() == null || !"a7".equals(mCamera.getSCameraInfo().getParam("param"))) {
            mPlayer.stop();
        }

        // Controls stay locked until the camera answers, then are unlocked and the quality label
        // is read again for the new mode.
        mCamera.changeCameraModel(cameraModel, new ISCameraCallBack<SCResponse>() {
            @Override
            public void callBack(int i, SCResponse response) {
                allControlViewEnable(true);
                showQuickDefaultValue();
            }
        });
    }

    @Override
    public void onSCEvent(int what) {
        // Events 5 and 7 show the timelapse banner before the switch, and they then get the same
        // recording handling as event 1.
        if (what == 5 || what == 7) {
            showTimelapseTip(true);
        }
        switch (what) {
            // 开始录影，计时归零
            case 1:
            // Falls through on purpose: a start event resets the timer to zero and then runs the
            // recording branch below.
            case 5:
                if (mTvRecordTime != null) {
                    mTvRecordTime.setText("00:00:00");
                    mTvRecordTime.setVisibility(View.VISIBLE);
                }
                // 继续执行录影中的处理
            // 录影中
            case 7:
                // The shutter stays enabled while recording so the user can stop; all other
                // controls are locked.
                mIvTake.setSelected(true);
                allControlViewEnable(false);
                setViewEnable(mIvTake, true);

                ambNoLiveViewTip();
                break;

            case 6:
            case 8:
                // Falls through on purpose: the banner is hidden, then the end-of-recording steps
                // and the unlock below run.
                showTimelapseTip(false);
                // 继续执行录影结束的处理
            // 录影结束
            case 2:
                if (mTvRecordTime != null) {
                    mTvRecordTime.setVisibility(View.GONE);
                }
                // A short clip that ends for any reason also clears its progress ring.
                if (shortRec) {
                    stopShortVideo();
                }
                // 继续恢复控件
            case 4:
                mIvTake.setSelected(false);
                allControlViewEnable(true);

                ambNoLiveViewTip();
                break;

            // 重新播放实时画面
            case 9:
                // Restarts the stream only while the screen is visible and not finishing, so
                // background events do not start playback.
                if (mPlayer != null && !isFinishing() && isVisiable) {
                    mPlayer.stop();
                    mPlayer.playByUrl(mCamera.getVideoPlayUrl());
                }
                break;

            // 切换模式完成
            case 10:
                // The camera changed mode, whether from this screen or elsewhere: the dialog
                // selection, shutter image and quality label are all synced to it.
                selectCameraModel(mCamera.getCameraModel());

                int normal = (mCamera.getCameraModel() == 0 || mCamera.getCameraModel() == 4 || mCamera.getCameraModel() == 6) ? R.drawable.take_photo_style : R.drawable.record_style;
                mIvTake.setImageResource(normal);
                showQuickDefaultValue();
                break;

            // 空间不足
            case 11:
                // A full card ends recording: the shutter is reset, controls are unlocked and the
                // timer is hidden.
                ToastUtils.showLongCenter(this, getString(R.string.storage_runout));
                mIvTake.setSelected(false);
                allControlViewEnable(true);
                if (mTvRecordTime != null) {
                    mTvRecordTime.setVisibility(View.GONE);
                }
                break;

            case 12:
                // Event 12 stops the stream and shows a single reused remote-setting dialog; event
                // 13 dismisses it if it exists.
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

            // 开始录制延时录影
            case 14:
                showTimelapseTip(true);
                mIvTake.setSelected(true);
                // 禁用所有view
                allControlViewEnable(false);

                ambNoLiveViewTip();
                break;

            // 停止录制延时录影
            case 15:
                showTimelapseTip(false);
                mIvTake.setSelected(false);
                allControlViewEnable(true);
                break;

            // 存储卡异常
            case 16:
                ToastUtils.showShort(this, getString(R.string.tip_check_sdc));
                break;

            default:
                break;
        }

        // Every event, including unhandled ones, is posted to the bus as MFEvent 129 so that other
        // subscribers can follow the camera state.
        EventBusUtils.post(new MFEvent(129, what));
    }

    /**
     * Only chip 2 is handled. The tip shows while recording at a quality label value of 120 or
     * more, and is hidden in every other case, so recording events both show and clear it.
     */
    private void ambNoLiveViewTip() {
        int cChip = mCamera.getCameraChip();
        if (cChip == 2) {
            int vResolution = StrUtils.str2Int(StrUtils.getStrSub(mTvSize.getText().toString(), " ", "P"));
            LogUtils.d("ambNoLiveViewTip:" + vResolution);
            mLiveViewTip.setVisibility(mCamera.isRecording() && vResolution >= 120 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRecordeTime(int time) {
        LogUtils.e("相机录像时间： " + time);

        // A tick arriving while the timer is hidden, outside mode 4, shows the timer again. This
        // covers recordings that were started before this screen could see the start event.
        if (mTvRecordTime != null && mTvRecordTime.getVisibility() != View.VISIBLE && mCamera.getCameraModel() != 4) {
            mTvRecordTime.setText("00:00:00");
            mTvRecordTime.setVisibility(View.VISIBLE);
        }

        if (mTvRecordTime != null) {
            mTvRecordTime.setText(SCUtils.formatTime(time));
        }

        //短视频录像模式下，到达指定时间后自动停止
        if(shortRec) {
            if (time == shortRecTime) {
                takeClick();
                stopShortVideo();
            } else {
                startShortVideo(time);
            }
        }
    }
    //#endregion

    @Override
    public void batteryStateCallback(int i) {
        // Levels 0 to 4 each have an icon; any other value shows the ic_battery_c icon.
        if (i == 0) {
            mIvBattery.setImageResource(R.mipmap.ic_battery_0);
        } else if (i == 1) {
            mIvBattery.setImageResource(R.mipmap.ic_battery_1);
        } else if (i == 2) {
            mIvBattery.setImageResource(R.mipmap.ic_battery_2);
        } else if (i == 3) {
            mIvBattery.setImageResource(R.mipmap.ic_battery_3);
        } else if (i == 4) {
            mIvBattery.setImageResource(R.mipmap.ic_battery_4);
        } else {
            mIvBattery.setImageResource(R.mipmap.ic_battery_c);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // WiFi 断开时只提示一次
    private boolean isShowDialog = true;

    // WiFi 断开
    protected void wifiBreak() {
        // Tells the user to check Wi-Fi, posts EventModel 33 on the bus for other screens, and
        // closes this one.
        showLoading(true);
        ToastUtils.showLong(this, getString(R.string.check_wifi));
        EventBusUtils.post(new EventModel(null, 33));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 音量键触发拍照 or 录影
        if (keyCode == 24 || keyCode == 25) {
            takeClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.iv_back) {
            finish();

        } else if (viewId == R.id.iv_setting) {
            settingClick();

        } else if (viewId == R.id.iv_shutdown) {
            shutdownClick();

        } else if (viewId == R.id.iv_quicksetting) {
            // The current index is stored before the dialog opens, so the dismiss listener can
            // tell whether the user picked a different mode.
            showDialogChecked = mStarModelDialog.getChecked();
            mStarModelDialog.show();
        } else if (viewId == R.id.iv_take) {
            takeClick();

        } else if (viewId == R.id.iv_medialib) {
            mediaLibClick();

        } else if (viewId == R.id.tv_size) { //画质
            quickSettingClick();

        } else if (viewId == R.id.iv_yt) {//连接云台设备
            // The gimbal needs BLE hardware and location permission. Without the permission, an
            // explanation dialog comes first, and its confirm button starts the request with
            // RC_START_BLUETOOTH.
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                //检查定位权限
                if (EasyPermissions.hasPermissions(this, perms)) {
                    connToBle();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.no_permission_tips);
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EasyPermissions.requestPermissions(SJ8ProCameraControlActivity.this, getString(R.string.requst_location_permission), RC_START_BLUETOOTH, perms);
                        }
                    });
                    builder.show();
                }
            } else {
                ToastUtils.showShort(this, R.string.ble_not_supported);
            }
        }
    }

    //#region 支持库 - 蓝牙
    private void connToBle() {
        // A disabled adapter is handled by asking the user to turn Bluetooth on with request code
        // 2; onActivityResult comes back here after that.
        if (ytConnectHelper != null && !ytConnectHelper.isBluEnable()) {
            Log.i("ll---miniGimbal----", "onResume - BT not enabled yet");
            Intent enableAdapterIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableAdapterIntent, 2);
        } else {
            // State 20 is treated as already connected, because the other branch is marked as not
            // connected. A screen started with the "ControlActivity" action closes; any other
            // opens ControlActivity, bringing an existing instance to the front.
            if (DataUtils.getmState() == 20) {
                if (!TextUtils.isEmpty(action) && action.equals("ControlActivity")) {
                    finish();
                } else {
                    Intent intent = new Intent(this, ControlActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.setAction(CameraControlActivity.FROM_CAMERA);
                    startActivity(intent);
                }
            } else {//未连接
                // Old results are cleared before the dialog opens and the scan starts, so a device
                // list from an earlier scan is never connected to.
                deviceList.clear();
                connectBleDialog.show();
                if (ytConnectHelper != null) {
                    ytConnectHelper.scanLeDevice(true);
                }
            }
        }
    }
    //#endregion

    //#region 支持库 - 权限集合

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A grant resumes the action that asked for it: the gimbal connection or the media
        // library.
        switch (requestCode) {
            case RC_START_BLUETOOTH:
                connToBle();
                break;
            case RC_EXTERNAL_STORAGE:
                toMediaLib();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == RC_START_BLUETOOTH) {
            ToastUtils.showShort(SJ8ProCameraControlActivity.this, R.string.requst_location_permission);
        } else if (requestCode == RC_EXTERNAL_STORAGE) {
            ToastUtils.showShort(SJ8ProCameraControlActivity.this, R.string.requst_rw_permission);
        }
    }
    //#endregion

    //#region 支持库 - 事件总线
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(MFEvent event) {
        // Event 308 reloads the quick items from the setting list and refreshes the label. Event
        // 128 carries a camera event code that goes through onSCEvent.
        if (event.id == 308) {
            // 相机设置事件通知监听
            initQuickSettingItemData();
            showQuickDefaultValue();

        } else if (event.id == 128) {
            onSCEvent((int) event.obj);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void customEvent(EventModel eventModel) {
        // Closes this screen when a "reset_se" model event is posted.
        if (TextUtils.equals(eventModel.modelTag, "reset_se")) {
            finish();
        }
    }
    //#endregion

    //#region 支持库 - 蓝牙事件绑定
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (requestCode == 2) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                //检查定位权限
                if (EasyPermissions.hasPermissions(this, perms)) {
                    Toast.makeText(this, R.string.bt_turn_on, Toast.LENGTH_SHORT).show();
                    if (!isFinishing()) {
                        isVisiable = true;
                    }
                    connToBle();
                } else {
                    EasyPermissions.requestPermissions(this, getString(R.string.requst_location_permission), RC_START_BLUETOOTH, perms);
                }
            } else {
                Log.d("ll---miniGimbal----", "BT not enabled");
                Toast.makeText(this, R.string.bt_turn_on_err, Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e("ll---miniGimbal----", "wrong request code");
        }
    }

    @Override
    public void onBlueToothConnected(Intent intent) {
        // Helper callbacks can arrive off the main thread, so all dialog work is moved to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isVisiable && connectBleDialog != null) {
                    connectBleDialog.setStateSuccess(getString(R.string.connect_suc));
                    connectBleDialog.stopAnimation();
                    connectBleDialog.setCancelVisiable(false);
                    connectBleDialog.setHelpVisiable(false);
                    // A connection that completes after the dialog was closed is dropped: the
                    // state is set to 21, the link is disconnected, and the method returns before
                    // the device popup is dismissed.
                    if (isVisiable && !connectBleDialog.isShowing()) {
                        DataUtils.setmState(21);
                        if (ytConnectHelper != null) {
                            ytConnectHelper.disConnBlue();
                        }
                        return;
                    } else if (isVisiable) {
                        // While the dialog is still open, ControlActivity opens after a one-second
                        // delay so the success message can be seen; the dialog is dismissed at
                        // once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(SJ8ProCameraControlActivity.this, ControlActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.setAction(CameraControlActivity.FROM_CAMERA);
                                SJ8ProCameraControlActivity.this.startActivity(intent);
                            }
                        }, 1000);
                    }
                    connectBleDialog.dismiss();
                }
                devicePopDismiss();
            }
        });
    }

    private void devicePopDismiss() {
        this.blueToothDeviceListPop.popDismiss();
    }

    @Override
    public void onBlueToothDisconnected(Intent intent) {
        Log.e("ll---miniGimbal----", "UART_DISCONNECT_MSG");
        // Acts only while the connect dialog is showing. It clears the stored firmware version and
        // shows the error text with everything after the first comma in blue. With no comma,
        // indexOf gives -1, start becomes 0, and the whole text is blue.
        if (isVisiable && connectBleDialog != null && connectBleDialog.isShowing()) {
            DataUtils.setFirmwareVersion("");
            connectBleDialog.stopAnimation();
            String errStr = getString(R.string.connect_err);
            int start = errStr.indexOf(",") + 1;
            int end = errStr.length();
            SpannableString sp = new SpannableString(errStr);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#68BBF8")), start, end, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            connectBleDialog.setStateError(sp);
            connectBleDialog.setHelpVisiable(true);
            connectBleDialog.setCancelVisiable(true);
        }
    }

    @Override
    public void onGattServicesDiscovered(Intent intent) {
        // Notifications are turned on once the services are known; without this step no data
        // callbacks would follow.
        if (ytConnectHelper != null) {
            ytConnectHelper.enableTXNotification();
        }
    }

    @Override
    public void onBlueToothDataAvailable(Intent intent) {
        // The raw payload is read before posting to the UI thread, where it is passed to the
        // gimbal data parser only when DataSendBase.ID is 1. Parse errors are logged and otherwise
        // ignored.
        final byte[] txValue = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (DataSendBase.ID == 1) {
                        DataCheckBase.updateReceivedDataHG(txValue);
                    }
                } catch (Exception e) {
                    Log.e("ll---miniGimbal----", e.toString());
                }
            }
        });
    }

    @Override
    public void onBlueScanState(boolean state) {

    }

    @Override
    public void onBlueScanning() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the searching state: animation on, help hidden, cancel shown, error
                // cleared.
                if (isVisiable && connectBleDialog != null) {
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
    public void onBlueScanComplete() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no devices the dialog shows the problem state. With exactly one, the screen
                // connects to it without asking. With two or more, the dialog lists them for the
                // user to choose.
                if (!ListUtils.isEmpty(deviceList)) {
                    if (deviceList.size() == 1) {
                        if (isVisiable && connectBleDialog != null) {
                            connectBleDialog.setStateText(getString(R.string.connect_ing));
                            connectBleDialog.setHelpVisiable(false);
                            connectBleDialog.setCancelVisiable(true);
                            connectBleDialog.setProgressLayoutVisiable(true);
                            connectBleDialog.setmListViewVisiable(false);
                            connectBleDialog.setYTError();
                        }
                        if (ytConnectHelper != null) {
                            ytConnectHelper.connBlue(deviceList.get(0).getAddress());
                        }
                    } else {
                        if (isVisiable && connectBleDialog != null) {
                            connectBleDialog.setProgressLayoutVisiable(false);
                            connectBleDialog.setmListViewVisiable(true);
                            ListView mRecyclerView = connectBleDialog.getmListView();
                            populateList(mRecyclerView);
                            deviceAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (isVisiable && connectBleDialog != null) {
                        connectBleDialog.setStateProblem(getString(R.string.connect_pro));
                        connectBleDialog.stopAnimation();
                        connectBleDialog.setHelpVisiable(true);
                        connectBleDialog.setCancelVisiable(true);
                    }
                }
            }
        });
    }

    @Override
    public void onDeviceScan(ArrayList<BluetoothDevice> deviceArrayList, HashMap<String, Integer>
            devRssiValues) {
        // Lists are refilled in place so the adapter, which was given these same objects, shows
        // the new scan without being given them again.
        deviceList.clear();
        mdevRssiValues.clear();
        deviceList.addAll(deviceArrayList);
        mdevRssiValues.putAll(devRssiValues);
        deviceAdapter.setMdevRssiValues(mdevRssiValues);
        deviceAdapter.setDevices(deviceList);
        deviceAdapter.notifyDataSetChanged();
    }

    //填充蓝牙设备列表
    private void populateList(ListView listView) {
        Log.d("ll---miniGimbal----", "populateList");

        // The list gets the shared adapter and the tap handler each time it is shown.
        listView.setAdapter(deviceAdapter);
        listView.setOnItemClickListener(mDeviceClickListener);
    }

    private final AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView
            .OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d("ll---miniGimbal----", "onItemClick()");
            // A tap stops the scan and switches the dialog to progress. An existing connection,
            // state 20, is closed first, then the chosen address is connected.
            itemPositon = position;
            BluetoothDevice device = deviceList.get(position);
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
            String mDeviceAddress = deviceList.get(position).getAddress();

            mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mDeviceAddress);
            if (ytConnectHelper != null) {
                ytConnectHelper.connBlue(mDeviceAddress);
            }
        }
    };

    @Override
    public void onActionClick(int i, int j, Object... objects) {
        // Action 10 stops scanning, disconnects and closes the dialog. Action 11 opens the gimbal
        // guide with the camera flag. Action 12 starts a new scan.
        switch (i) {
            case 10:
                if (ytConnectHelper != null) {
                    ytConnectHelper.stopScanBlue();
                    ytConnectHelper.disConnBlue();
                }
                connectBleDialog.dismiss();
                break;
            case 11:
                Intent intent = new Intent(this, YTGuideActivity.class);
                intent.putExtra("flag", "flag_camera");
                startActivity(intent);
                break;
            case 12:
                if (ytConnectHelper != null) {
                    ytConnectHelper.scanLeDevice(true);
                }
                break;

        }
    }


    //#endregion


}
