/*
 * Runs the live-control screen for the connected camera. onCreate takes the shared camera from
 * SCamera and the setting items from JFCamera. It registers for camera events, recording time,
 * battery level and Wi-Fi loss, then starts the preview player. Mode-dialog choices, the shutter,
 * quick settings and the volume keys send commands to mCamera, and onSCEvent and onRecordeTime
 * then update the shutter state, record timer and which controls are enabled. The current camera
 * model number is the shared state that getQuickSettingItem, selectCameraModel, onTabSelect,
 * showTimelapseTip and the shutter drawable all branch on. Losing Wi-Fi closes the screen, and
 * onDestroy resets SCamera unless the intent action was "ControlActivity".
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.activity.JFCameraSettingActivity;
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
import org.prirelio.sjcam.zone.constant.CameraConnectConstants;
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.entity.MFEvent;
import org.prirelio.sjcam.zone.entity.RefreshMediaEvent;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.mediaplayer.VlcPlayer;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.receiver.CloseActivityBroadCastReceiver;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.YTGuideActivity;
import org.prirelio.sjcam.zone.ui.activity.cameraMedia.CameraMediaLibActivity;
import org.prirelio.sjcam.zone.ui.fragment.home.LocalMediaFragment;
import org.prirelio.sjcam.zone.ui.widget.BlueToothDeviceListPop;
import org.prirelio.sjcam.zone.ui.widget.OrientationPlayHelper;
import org.prirelio.sjcam.zone.ui.widget.dialog.ConnectBleDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.RemoteSettingCameraDialog;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.CirclePercentView;
import org.prirelio.sjcam.zone.view.SJ8ProModelDialog;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 相机控制界面
 */
public class SJ8ProCameraControlActivity extends AppCompatActivity implements ISCEvent,
        ISCRecodeTime, SCBatteryStateCallback, IActionClickCallBack,
        EasyPermissions.PermissionCallbacks, View.OnClickListener {

    /**
     * Mode-dialog index captured just before the dialog is shown; the dismiss listener compares
     * the new selection with it so that changeCameraModel is sent only when the user actually
     * picked a different mode.
     */
    private int showDialogChecked = 0;
    ImageView mIvBack;
    ImageView mIvSetting;
    TextView mTvSize;
    ImageView mIvBattery;
    ImageView mIvShutdown;
    ImageView mIvQuickSetting;
    ImageView mIvTake;
    ImageView mIvMediaLib;
    ProgressBar mLoading;
    TextView mTvRecordTime;
    View mVRecordTimelapseBg;
    View mVTitlebar;
    View mVbottom;
    View mLiveViewTip;
    /**
     * Copied from the camera info's short-video support flag in onCreate; stays false when the
     * camera info is null.
     */
    private boolean mShortVideoMode;
    View mVtop;

    ImageView mIvNoVideoLogo;

    View mRlControl;
    //--------------------------------------
    private OrientationPlayHelper orientationPlayHelper;
    /**
     * Shared camera taken from SCamera in onCreate, which finishes before any other setup when it
     * is null; every other method dereferences it without a null check.
     */
    private ISCamera mCamera;
    private VlcPlayer mPlayer;
    private JFCamera mCameraHelper;
    /**
     * True only between onResume and onPause; event 9 in onSCEvent restarts the preview only while
     * this is set.
     */
    private boolean isVisiable;
    private ConnectBleDialog connectBleDialog;
    private BleDeviceAdapter deviceAdapter;
    private BlueToothDeviceListPop blueToothDeviceListPop;
    private ArrayList<BluetoothDevice> deviceList;
    private HashMap<String, Integer> mdevRssiValues;
    /**
     * Set by onTabSelect when mode index 1 is chosen. It forces selectCameraModel to show index 1
     * whatever the model is, and makes onRecordeTime drive the progress ring and the automatic
     * stop.
     */
    private boolean shortRec = false;
    /**
     * Recording length in the timer's units after which a short recording is stopped;
     * startShortVideo scales elapsed time against it for the ring's percentage.
     */
    private final int shortRecTime = 15;
    CirclePercentView takeCircleView;
    /**
     * Last quick-setting value shown while a video-type model (1, 3, 8, 9, 10 or 11) was active;
     * takeClick parses the number before "P" from it.
     */
    private String mVideoResolution;
    /**
     * Location permission set; the shown code never requests it.
     */
    private final String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Storage permissions requested before opening the media library on devices below API 33.
     */
    private final String[] perms2 = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Media read permissions that replace the storage pair from API 33 (TIRAMISU) upward.
     */
    private final String[] perms33 = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
    /**
     * Request code that routes EasyPermissions results back to onPermissionsGranted and
     * onPermissionsDenied, which act only on this value.
     */
    private static final int RC_EXTERNAL_STORAGE = 360;
    private final boolean isShowDialog = true;

    /**
     * Quick-setting items chosen by initQuickSettingItemData according to their isQuickSettings
     * flag: 1 for photo, 2 for video, 3 for timelapse video.
     */
    private JFCameraSettingItem mQuickPhotoSettingItem;
    private JFCameraSettingItem mQuickVideoSettingItem;
    private JFCameraSettingItem mQuickTlVideoSettingItem;

    /**
     * Picks the quick-setting item for the current model. Models 0, 4 and 6 use the photo item,
     * and models 1 and 8 to 11 use the video item. Model 3 prefers the timelapse item and falls
     * back to the video item when none was loaded, and any other model yields null, which
     * quickSettingClick checks for.
     */
    private JFCameraSettingItem getQuickSettingItem() {
        JFCameraSettingItem itm;
        switch (mCamera.getCameraModel()) {
            case 0:
            case 4:
            case 6:
                itm = mQuickPhotoSettingItem;
                break;
            case 1:
            case 8:
            case 9:
            case 10:
            case 11:
                itm = mQuickVideoSettingItem;
                break;
            case 3:
                itm = mQuickTlVideoSettingItem == null ? mQuickVideoSettingItem : mQuickTlVideoSettingItem;
                break;
            default:
                itm = null;
        }
        return itm;
    }

    /**
     * Touch-down position recorded by dispatchTouchEvent to tell a tap from a drag on ACTION_UP.
     */
    private float mDowX;
    private float mDowY;
    private boolean register;
    private CloseActivityBroadCastReceiver receiver;
    /**
     * Intent action saved in onCreate; onDestroy skips SCamera.reSet only when it equals
     * "ControlActivity".
     */
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jfcamera_control_sj8pro);
        mVRecordTimelapseBg = findViewById(R.id.fl_timelapse_bg);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvSetting = (ImageView) findViewById(R.id.iv_setting);
        mTvSize = (TextView) findViewById(R.id.tv_size);
        mIvBattery = (ImageView) findViewById(R.id.iv_battery);
        mIvShutdown = (ImageView) findViewById(R.id.iv_shutdown);
        mIvQuickSetting = (ImageView) findViewById(R.id.iv_quicksetting);
        mIvTake = (ImageView) findViewById(R.id.iv_take);
        mIvMediaLib = (ImageView) findViewById(R.id.iv_medialib);
        mLoading = (ProgressBar) findViewById(R.id.pb_loading);
        mTvRecordTime = (TextView) findViewById(R.id.tv_recordtime);
        mVTitlebar = findViewById(R.id.fl_titlebar);
        mLiveViewTip = findViewById(R.id.tv_liveview_tip);
        mVtop = findViewById(R.id.v_top);
        mVbottom = findViewById(R.id.v_bottom);
        mRlControl = findViewById(R.id.rl_control);
        mIvNoVideoLogo = (ImageView) findViewById(R.id.iv_logo);
        takeCircleView = findViewById(R.id.take_circle_view);
        mIvBack.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        mIvShutdown.setOnClickListener(this);
        mIvQuickSetting.setOnClickListener(this);
        mIvTake.setOnClickListener(this);
        mIvMediaLib.setOnClickListener(this);
        mTvSize.setOnClickListener(this);

        findViewById(R.id.iv_yt).setOnClickListener(this);

        // Registered before the camera null check so that the unregister call in onDestroy, which
        // still runs after an early finish, always has a matching registration.
        EventBusUtils.register(this);

        if (orientationPlayHelper == null) {
            orientationPlayHelper = new OrientationPlayHelper(this);
        }

        mCamera = SCamera.getCamera();

        // Without a camera nothing below can work, so the activity finishes and returns before
        // creating dialogs, the player or the network callback.
        if (mCamera == null) {
            finish();
            return;
        }
        mCameraHelper = JFCamera.getCamera();
        SCameraInfo cameraInfo = mCamera.getSCameraInfo();

        // Falls back to "none" for both model and firmware when the camera reports no info.
        String SettingModelname = cameraInfo != null ? cameraInfo.getCameraVersion() : "none";
        String SettingFirmname = cameraInfo != null ? cameraInfo.getFwVersion() : "none";

        Conf.markCameraException(this, SettingModelname, SettingFirmname);

        // The BLE dialog reports its actions back through onActionClick on this activity.
        connectBleDialog = new ConnectBleDialog(this);
        connectBleDialog.setClickCallBack(this);
        deviceList = new ArrayList<>();
        blueToothDeviceListPop = new BlueToothDeviceListPop(this, R.layout.device_list);
        mdevRssiValues = new HashMap<>();
        deviceAdapter = new BleDeviceAdapter(this);

        // init must run first: it creates mStarModelDialog, which selectCameraModel and the
        // quick-setting button rely on, and creates the preview player. initQuickSettingItemData
        // needs mCameraHelper, which is assigned above.
        init(cameraInfo);
        initQuickSettingItemData();

        // The Wi-Fi callback is registered once; the flag both prevents a second registration and
        // tells onDestroy that there is something to unregister.
        if (!isRegedidtNetWork) {
            ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
            NetworkRequest request = new NetworkRequest.Builder().addTransportType(
                    NetworkCapabilities.TRANSPORT_WIFI).build();
            connectivityManager.registerNetworkCallback(request, networkCallback);
            isRegedidtNetWork = true;
        }

        // Android calls onConfigurationChanged only on later changes, so a screen that opens in
        // landscape applies the landscape layout here.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            onConfigurationChanged(getResources().getConfiguration());
        if (null != cameraInfo) {
            mShortVideoMode = cameraInfo.isSupportShortVideoMode;
        }
        action = getIntent().getAction();
    }

    // 将相机模式转换为模式选择框中的位置
    private void selectCameraModel(int model) {

        // Converts a camera model to a mode-dialog index. This must mirror onTabSelect: for
        // example model 8 gives index 3, and onTabSelect maps index 3 back to model 8. Models not
        // listed keep index 0, and an active short recording always shows index 1.
        int idx = 0;
        if (shortRec) {
            idx = 1;
        } else {
            switch (model) {
                case 0:
                    idx = 4;
                    break;

                case 1:
                    idx = 0;
                    break;

                case 3:
                    idx = 2;
                    break;

                case 4:
                    idx = 5;
                    break;

                case 6:
                    idx = 6;
                    break;

                case 8:
                    idx = 3;
                    break;

                case 9:
                    idx = 7;
                    break;

                case 10:
                    idx = 8;
                    break;

                case 11:
                    idx = 9;
                    break;
            }
        }
        // Only the icon and the dialog's checked index change here; no command is sent, because
        // changeCameraModel is issued only from the dialog's dismiss listener.
        setModelIc(idx);
        mStarModelDialog.setChecked(idx);
    }

    private SJ8ProModelDialog mStarModelDialog;

    private void init(SCameraInfo info) {
        // The dialog is built with the current model.
        mStarModelDialog = new SJ8ProModelDialog(this, mCamera.getCameraModel());
        mStarModelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // An unchanged selection returns early, so dismissing without a new pick sends
                // nothing to the camera.
                if (mStarModelDialog.getChecked() == showDialogChecked) {
                    return;
                }
                onTabSelect2(mStarModelDialog.getChecked());
            }
        });

        // Brings the mode icon, shutter selection and listeners in line with the camera's current
        // state, since recording may already be running when the screen opens.
        selectCameraModel(mCamera.getCameraModel());
        mIvTake.setSelected(mCamera.isRecording());
        mCamera.addEventListener(this);
        mCamera.addRecordeTimeListener(this);
        mCamera.addBatteryStateListener(this);
        //检测是否在录像,刷新 来恢复界面录像状态
        boolean isTimelapse = (mCamera.getCameraModel() == 3
                || mCamera.getCameraModel() == 4);
        showTimelapseTip(isTimelapse && mCamera.isRecording());
        // Models 0, 4 and 6 get the photo shutter drawable, and every other model gets the record
        // drawable.
        int restoreTakeRes = mCamera.getCameraModel() == 0
                || mCamera.getCameraModel() == 4
                || mCamera.getCameraModel() == 6
                ? R.drawable.take_photo_style
                : R.drawable.record_style;
        mIvTake.setSelected(mCamera.isRecording());
        mIvTake.setImageResource(restoreTakeRes);
        // While recording, every control except the shutter is disabled so that it can still stop
        // the recording; the timer is shown only for models 1 and 3.
        if (mCamera.isRecording()) {
            allControlViewEnable(false);
            setViewEnable(mIvTake, true);
            if (mCamera.getCameraModel() == 1
                    || mCamera.getCameraModel() == 3)
                mTvRecordTime.setVisibility(View.VISIBLE);
        }
        // The player is bound to the camera's stream URL; its state listener shows the loading
        // spinner when playback stops and hides it once playback starts.
        mPlayer = new VlcPlayer(this, R.id.video_layout, mCamera.getVideoPlayUrl());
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
    }

    /**
     * Shows the ring on first use and sets its fill from elapsed time. With integer division, time
     * 6 gives 6*100/15 = 40 percent and time 15 gives 100.
     */
    public void startShortVideo(int time) {
        if (takeCircleView.getVisibility() != View.VISIBLE)
            takeCircleView.setVisibility(View.VISIBLE);
        int percent = time * 100 / shortRecTime;
        takeCircleView.setPercent(percent);
    }


    /**
     * Hides the ring and resets it to 0 so that the next short recording starts empty.
     */
    public void stopShortVideo() {
        takeCircleView.setVisibility(View.GONE);
        takeCircleView.setPercent(0);
    }

    /**
     * Disabled views are dimmed to half alpha as well as made unclickable; null views are ignored.
     */
    private void setViewEnable(View v, boolean en) {
        if (v == null)
            return;
        v.setAlpha(en ? 1f : 0.5f);
        v.setEnabled(en);
    }

    //全部控制view是否允许点击
    private void allControlViewEnable(boolean e) {
        setViewEnable(mIvSetting, e);
        setViewEnable(mIvQuickSetting, e);
        setViewEnable(mIvMediaLib, e);
        setViewEnable(mIvTake, e);
    }

    /**
     * Models 4 and 6 use the capture timelapse logo and other models use the record logo. For
     * those two models on chip 1 the method returns after setting the logo, leaving the overlay
     * background's visibility unchanged.
     */
    private void showTimelapseTip(boolean show) {
        int resid = (mCamera.getCameraModel() == 4 || mCamera.getCameraModel() == 6)
                ? R.mipmap.ic_capture_timelapse_logo : R.mipmap.ic_record_timelapse_logo;
        mIvNoVideoLogo.setImageResource(resid);
        // 模式4/6且芯片类型为1时不显示提示背景
        if ((mCamera.getCameraModel() == 4 || mCamera.getCameraModel() == 6)
                && mCamera.getCameraChip() == 1) {
            return;
        }
        mVRecordTimelapseBg.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Skipped while finishing because player callbacks can arrive after the activity has started
     * closing.
     */
    private void showLoading(boolean show) {
        if (isFinishing())
            return;
        if (mLoading != null)
            mLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void settingClick() {
        UIUtils.startActivity(this, JFCameraSettingActivity.class);
    }

    private void shutdownClick() {
        // Asks for confirmation first. The positive button sends the shutdown command with no
        // callback and finishes immediately, without waiting for a reply.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.shutdown_camera_tip))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCamera.shutdownCamera(null);
                        finish();
                    }
                }).show();
    }

    /**
     * Stores the chosen index, stops the preview and sends the chosen entry's command, then
     * refreshes the size label. The command's callback re-enables the quick-setting button that
     * quickSettingClick disabled. In this class playByUrl is called only from event 9 in
     * onSCEvent.
     */
    private void selectQuickSettingItem(int i) {
        JFCameraSettingItem itm = getQuickSettingItem();
        itm.paramValueIndex = i;
        mPlayer.stop();
        if (itm.list != null && itm.list.size() > 0) {
            itm.paramValue = itm.list.get(itm.paramValueIndex).command;
            mCamera.setting(itm.cmd, itm.paramValue, new ISCameraCallBack<SCResponse>() {
                @Override
                public void callBack(int i, SCResponse scResponse) {
                    setViewEnable(mIvQuickSetting, true);
                }
            });
        }
        showQuickDefaultValue();
    }

    /**
     * Builds the single-choice list from the current item's labels and pre-checks the index
     * returned by getDefaultId. Nothing opens when the current model has no quick-setting item.
     */
    private void quickSettingClick() {
        List<String> list = new ArrayList<>();
        JFCameraSettingItem itm = getQuickSettingItem();
        if (itm == null) {
            return;
        }
        for (JFCameraSettingItem.Items item : itm.list) {
            list.add(item.value);
        }
        int defid = itm.getDefaultId();
        final String[] flags = list.toArray(new String[list.size()]);
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(flags, defid, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectQuickSettingItem(which);
                        // The button stays dimmed until the setting command's callback re-enables
                        // it.
                        setViewEnable(mIvQuickSetting, false);
                        dialog.dismiss();
                    }
                })
                .show();

    }


    /**
     * All controls are disabled up front; they are re-enabled here only on a failure, otherwise
     * they stay disabled until onSCEvent reports the new recording state. On chip 2 in photo
     * models 0 and 4, a resolution number of 120 or more parsed from mVideoResolution blocks the
     * shot with a toast.
     */
    private void takeClick() {
        allControlViewEnable(false);
        if (mCamera.getCameraChip() == 2
                && (mCamera.getCameraModel() == 0
                || mCamera.getCameraModel() == 4)) {
            //拍照且当前分辨率大于等于120P时提示
            int res = StrUtils.str2Int(StrUtils.getStrSub(mVideoResolution, " ", "P"));
            if (res >= 120) {
                ToastUtils.showShort(this, getString(R.string.tip_nosupport_picture));
                allControlViewEnable(true);
                return;
            }
        }
        // A selected shutter means a recording is in progress, so the same button sends
        // start=false to stop it and start=true otherwise.
        boolean start = !mIvTake.isSelected();
        mCamera.take(mCamera.getCameraModel(), start, new ISCameraCallBack<SCResponse>() {
            @Override
            public void callBack(int code, SCResponse scResponse) {
                // Code -10086 or a non-zero state code counts as failure; the || short-circuits,
                // so the response is not read when the code is -10086.
                if (code == -10086 || scResponse.getStateCode() != 0) {
                    ToastUtils.showShort(SJ8ProCameraControlActivity.this, getString(R.string.tip_check_sdc));
                    allControlViewEnable(true);
                }
            }
        });
    }

    private void mediaLibClick() {
        // From API 33 the media read permissions replace the legacy storage pair; on grant,
        // onPermissionsGranted continues to the media library.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (EasyPermissions.hasPermissions(this, perms33)) {
                toMediaLib();
            } else {
                EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.local_media_lib_permission),
                        RC_EXTERNAL_STORAGE,
                        perms33
                );
            }
        } else {
            if (EasyPermissions.hasPermissions(this, perms2)) {
                toMediaLib();
            } else {
                EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.local_media_lib_permission),
                        RC_EXTERNAL_STORAGE,
                        perms2
                );
            }
        }
    }

    private void toMediaLib() {
        UIUtils.startActivity(this, CameraMediaLibActivity.class);
    }

    /**
     * Scans all setting items and keeps the last one found for each flag. Fields are not cleared
     * first, so a flag missing from a reload keeps its earlier item. This also runs on event 308
     * to pick up changed settings.
     */
    private void initQuickSettingItemData() {
        List<JFCameraSettingItem> list = mCameraHelper.getSettingItems();
        if (list == null)
            return;
        for (JFCameraSettingItem itm : list) {
            if (itm.isQuickSettings == 1) {
                mQuickPhotoSettingItem = itm;
            } else if (itm.isQuickSettings == 2) {
                mQuickVideoSettingItem = itm;
            } else if (itm.isQuickSettings == 3) {
                mQuickTlVideoSettingItem = itm;
            }
        }
    }

    /**
     * Does nothing unless both the photo and video items exist. It shows the current item's
     * default value and remembers it as the video resolution for video-type models. On chip 2
     * while recording, a value of 120 or more before "P" shows the no-live-view tip; this method
     * never hides the tip, which ambNoLiveViewTip does.
     */
    private void showQuickDefaultValue() {
        if (mQuickPhotoSettingItem == null
                || mQuickVideoSettingItem == null
                || mTvSize == null)
            return;
        String value = getQuickSettingItem().getDefaultValue();
        mTvSize.setText(value);
        if (mCamera.getCameraModel() == 1
                || mCamera.getCameraModel() == 3
                || mCamera.getCameraModel() == 8
                || mCamera.getCameraModel() == 9
                || mCamera.getCameraModel() == 10
                || mCamera.getCameraModel() == 11)
            mVideoResolution = value;
        //当前录像时分辨率大于等于120，则提示
        if (mCamera.isRecording() && mCamera.getCameraChip() == 2) {
            int res = StrUtils.str2Int(StrUtils.getStrSub(mTvSize.getText().toString(), " ", "P"));
            if (res >= 120) {
                mLiveViewTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The network callback may run off the main thread, so the UI work is posted to it. It shows
     * the spinner and a toast, posts EventModel 33 for other listeners, then closes the screen.
     */
    protected void wifiBreak() {
        runOnUiThread(() -> {
            showLoading(true);
            ToastUtils.showLong(SJ8ProCameraControlActivity.this, getString(R.string.check_wifi));
            EventBusUtils.post(new EventModel(null, 33));
            finish();
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_setting:
                settingClick();
                break;
            case R.id.iv_shutdown:
                shutdownClick();
                break;
            case R.id.iv_quicksetting:
                // Captures the checked index before showing the dialog so that its dismiss
                // listener can detect a change.
                showDialogChecked = mStarModelDialog.getChecked();
                mStarModelDialog.show();
                break;
            case R.id.iv_take:
                takeClick();
                break;
            case R.id.iv_medialib:
                mediaLibClick();
                break;
            case R.id.tv_size:
                quickSettingClick();
                break;
            case R.id.iv_yt:
                // Reuses the action-callback path with id 11, which opens the guide screen.
                onActionClick(11, 0);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == RC_EXTERNAL_STORAGE) {
            toMediaLib();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == RC_EXTERNAL_STORAGE) {
            ToastUtils.showShort(this, R.string.requst_rw_permission);
        }
    }

    /**
     * Event 308 reloads the quick-setting items and refreshes the label. Event 128 carries a
     * camera event number in obj; it is unboxed to int and handled exactly as if the camera had
     * reported it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(MFEvent event) {
        if (event.id == 308) {
            initQuickSettingItemData();
            showQuickDefaultValue();
        } else if (event.id == 128) {
            onSCEvent((int) event.obj);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void customEvent(EventModel event) {
        // A "reset_se" model event closes this screen.
        if (TextUtils.equals(event.modelTag, "reset_se")) {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The jump flag and statistics are set on every resume.
        CameraConnectConstants.INSTANCE.setJumpCameraActivity(true);
        UmengUtils.startStatistics(this.getClass());
        orientationPlayHelper.setOrientationListenerEnable();
        // The camera is resumed and the event and record-time listeners are added again on every
        // resume.
        mCamera.onResume();
        mCamera.addEventListener(this);
        mCamera.addRecordeTimeListener(this);
        isVisiable = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(this.getClass());
        orientationPlayHelper.setOrientationListenerDisable();
        // Pausing the camera and clearing isVisiable stops event 9 from restarting the preview
        // while the screen is hidden.
        mCamera.onPause();
        isVisiable = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the size label on each start, for example after returning from the settings
        // screen where the value may have changed.
        showQuickDefaultValue();
    }

    @Override
    protected void onDestroy() {
        // The media-refresh event is posted before teardown when a file download is in progress.
        if (LocalMediaFragment.Companion.isDownloadFile()) {
            EventBusUtils.post(new RefreshMediaEvent());
        }
        super.onDestroy();
        EventBusUtils.unregister(this);
        // unregisterNetworkCallback throws when the callback is not registered, so the exception
        // is caught and logged instead of crashing teardown.
        try {
            if (isRegedidtNetWork) {
                ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null, empty or other action resets the shared camera; only "ControlActivity" keeps it.
        if (TextUtils.isEmpty(action) || !action.equals("ControlActivity")) {
            SCamera.reSet();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams params = mRlControl.getLayoutParams();
        // The control panel is 250dp tall in portrait and 150dp in landscape, and the top and
        // bottom spacer views exist only in portrait.
        params.height = DUtils.dip2Px(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 250 : 150);
        mRlControl.setLayoutParams(params);
        mVbottom.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        mVtop.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams tvRcParams = (RelativeLayout.LayoutParams) mTvRecordTime.getLayoutParams();
        // The record timer sits 65dp from the top and 20dp from the right in portrait, and 8dp
        // from the top with no right margin in landscape.
        tvRcParams.topMargin = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? DUtils.dip2Px(65) : DUtils.dip2Px(8);
        tvRcParams.rightMargin = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? DUtils.dip2Px(20) : DUtils.dip2Px(0);
        mTvRecordTime.setLayoutParams(tvRcParams);
        // addRule with a single argument adds a rule and addRule with 0 clears one, so portrait
        // aligns the timer right and clears centring, and landscape does the opposite.
        tvRcParams.addRule(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.CENTER_HORIZONTAL);
        tvRcParams.addRule(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        // A panel hidden by a landscape tap is shown again on return to portrait. Otherwise the
        // overlay colours are applied, and in portrait these are then replaced by the block that
        // follows.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && mRlControl.getVisibility() == View.GONE) {
            mRlControl.setVisibility(View.VISIBLE);
            mVTitlebar.setVisibility(View.VISIBLE);
        } else {
            mVTitlebar.setBackgroundColor(Color.parseColor("#50000000"));
            mRlControl.setBackgroundColor(Color.parseColor("#50000000"));
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mRlControl.setBackgroundResource(R.mipmap.ic_control_bg);
            mVTitlebar.setBackgroundColor(Color.parseColor("#38373C"));
            mVtop.setBackgroundColor(Color.parseColor("#38373c"));
        }
        // The title bar always ends up with the same visibility as the control panel.
        mVTitlebar.setVisibility(mRlControl.getVisibility());
    }

    /**
     * A tap moving no more than 5 pixels on either axis, in landscape only and outside the control
     * panel, toggles the panel and title bar together. The event is always passed on to super so
     * that normal clicks still work.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDowX = ev.getX();
                mDowY = ev.getY();
                break;

            case MotionEvent.ACTION_UP:
                if (Math.abs(mDowX - ev.getX()) > 5 || Math.abs(mDowY - ev.getY()) > 5) {
                    break;
                }
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    break;
                }
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    if (!UIUtils.pointIsView(mRlControl, ev)) {
                        mVTitlebar.setVisibility(mVTitlebar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        mRlControl.setVisibility(mRlControl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        mVTitlebar.setVisibility(mRlControl.getVisibility());
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Updates the mode icon and then sends the mode change.
     */
    private void onTabSelect2(int index) {
        setModelIc(index);
        onTabSelect(index);
    }

    private void setModelIc(int index) {
        int res = mStarModelDialog.getIcoResId(index);
        mIvQuickSetting.setImageResource(res);
    }

    /**
     * Maps a dialog index to a camera model and shutter drawable. Indexes 0 and 1 both select
     * model 1, with index 1 also setting shortRec, and an unknown index falls back to model 1 with
     * the record drawable. Controls stay disabled until changeCameraModel's callback re-enables
     * them and refreshes the quick value.
     */
    public void onTabSelect(int position) {
        allControlViewEnable(false);
        int model = 1;
        int drawableResId = R.drawable.record_style;
        shortRec = false;
        switch (position) {
            case 0:
                model = 1;
                drawableResId = R.drawable.record_style;
                break;
            case 1:
                model = 1;
                drawableResId = R.drawable.record_style;
                shortRec = true;
                break;
            case 2:
                model = 3;
                drawableResId = R.drawable.record_style;
                break;
            case 3:
                model = 8;
                drawableResId = R.drawable.record_style;
                break;
            case 4:
                model = 0;
                drawableResId = R.drawable.take_photo_style;
                break;
            case 5:
                model = 4;
                drawableResId = R.drawable.take_photo_style;
                break;
            case 6:
                model = 6;
                drawableResId = R.drawable.take_photo_style;
                break;
            case 7:
                model = 9;
                drawableResId = R.drawable.record_style;
                break;
            case 8:
                model = 10;
                drawableResId = R.drawable.record_style;
                break;
            case 9:
                model = 11;
                drawableResId = R.drawable.record_style;
                break;
        }
        showTimelapseTip(false);
        mIvTake.setSelected(false);
        mIvTake.setImageResource(drawableResId);
        //切换模式前先停止预览（a7 除外）
        if (mCamera.getSCameraInfo() == null || !TextUtils.equals("a7", mCamera.getSCameraInfo().getParam("param"))) {
            mPlayer.stop();
        }
        mCamera.changeCameraModel(model, new ISCameraCallBack<SCResponse>() {
            @Override
            public void callBack(int code, SCResponse scResponse) {
                allControlViewEnable(true);
                showQuickDefaultValue();
            }
        });
    }

    /**
     * Applies only on chip 2. The tip is shown while recording with a resolution of 120 or more
     * parsed from the size label, and hidden otherwise.
     */
    private void ambNoLiveViewTip() {
        //录像中且分辨率大于等于120P时提示无法实时预览
        if (mCamera.getCameraChip() == 2) {
            int res = StrUtils.str2Int(StrUtils.getStrSub(mTvSize.getText().toString(), " ", "P"));
            LogUtils.d("ambNoLiveViewTip:" + res);
            mLiveViewTip.setVisibility((mCamera.isRecording() && res >= 120) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Cases fall through on purpose. Events 1 and 5 reset and show the timer, then join 7 to mark
     * recording and leave only the shutter enabled. Events 6 and 8 hide the timelapse overlay,
     * then join 2 to hide the timer and the ring, then 4 to mark stopped and re-enable the
     * controls. Events 5 and 7 also show the timelapse overlay first.
     */
    @Override
    public void onSCEvent(int event) {
        if (event == 5
                || event == 7) {
            showTimelapseTip(true);
        }
        switch (event) {
            case 1:
            case 5:
                if (mTvRecordTime != null) {
                    mTvRecordTime.setText("00:00:00");
                    mTvRecordTime.setVisibility(View.VISIBLE);
                }
            case 7:
                mIvTake.setSelected(true);
                allControlViewEnable(false);
                setViewEnable(mIvTake, true);
                ambNoLiveViewTip();
                break;

            case 6:
            case 8:
                showTimelapseTip(false);
            case 2:
                if (mTvRecordTime != null) {
                    mTvRecordTime.setVisibility(View.GONE);
                }
                if (shortRec) {
                    stopShortVideo();
                }
            case 4:
                mIvTake.setSelected(false);
                allControlViewEnable(true);
                ambNoLiveViewTip();
                break;

            // Restarts the preview from the camera's current URL, but only while the screen is
            // visible and not finishing.
            case 9:
                if (mPlayer != null && !isFinishing() && isVisiable) {
                    mPlayer.stop();
                    mPlayer.playByUrl(mCamera.getVideoPlayUrl());
                }
                break;

            // The camera reports a model change: the dialog selection, mode icon, shutter drawable
            // and quick value are brought back in line with the new model.
            case 10:
                selectCameraModel(mCamera.getCameraModel());
                int res = R.drawable.record_style;
                switch (mCamera.getCameraModel()) {
                    case 0:
                    case 4:
                    case 6:
                        res = R.drawable.take_photo_style;
                        break;
                }
                mIvTake.setImageResource(res);
                showQuickDefaultValue();
                break;

            // Storage is full: the toast is shown and the shutter and controls return to the
            // stopped state without waiting for a stop event.
            case 11:
                ToastUtils.showLongCenter(this, getString(R.string.storage_runout));
                mIvTake.setSelected(false);
                allControlViewEnable(true);
                if (mTvRecordTime != null) {
                    mTvRecordTime.setVisibility(View.GONE);
                }
                break;
            // The preview is stopped while the setting dialog is open; the dialog is created once
            // and reused, and event 13 dismisses it.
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
            // Like event 5 but without the timer: it marks recording and disables every control,
            // including the shutter.
            case 14:
                showTimelapseTip(true);
                mIvTake.setSelected(true);
                allControlViewEnable(false);
                ambNoLiveViewTip();
                break;
            // Clears the overlay and returns to the stopped state, without touching the timer or
            // the short-recording ring.
            case 15:
                showTimelapseTip(false);
                mIvTake.setSelected(false);
                allControlViewEnable(true);
                break;

            case 16:
                ToastUtils.showShort(this, getString(R.string.tip_check_sdc));
                break;
        }
        // Every event, handled or not, is re-broadcast as MFEvent 129 with the same number.
        EventBusUtils.post(new MFEvent(129, event));
    }

    private RemoteSettingCameraDialog mSettingCameraDialog;

    /**
     * Shows the timer if it is hidden, except in model 4, then formats the elapsed time. In
     * short-recording mode, reaching exactly 15 calls takeClick, which stops the recording because
     * the shutter is selected, and hides the ring; any other value just advances the ring.
     */
    @Override
    public void onRecordeTime(int time) {
        LogUtils.e("相机录像时间： " + time);
        if (mTvRecordTime != null && mTvRecordTime.getVisibility() != View.VISIBLE
                && mCamera.getCameraModel() != 4) {
            mTvRecordTime.setText("00:00:00");
            mTvRecordTime.setVisibility(View.VISIBLE);
        }
        if (mTvRecordTime != null)
            mTvRecordTime.setText(SCUtils.formatTime(time));
        if (shortRec) {
            if (time == shortRecTime) {
                takeClick();
                stopShortVideo();
            } else {
                startShortVideo(time);
            }
        }
    }

    /**
     * Levels 0 to 4 pick the matching battery icon; any other value shows the "c" icon.
     */
    @Override
    public void batteryStateCallback(int power) {
        if (power == 0) {
            mIvBattery.setImageResource(R.mipmap.ic_battery_0);
        } else if (power == 1) {
            mIvBattery.setImageResource(R.mipmap.ic_battery_1);
        } else if (power == 2) {
            mIvBattery.setImageResource(R.mipmap.ic_battery_2);
        } else if (power == 3) {
            mIvBattery.setImageResource(R.mipmap.ic_battery_3);
        } else if (power == 4) {
            mIvBattery.setImageResource(R.mipmap.ic_battery_4);
        } else {
            mIvBattery.setImageResource(R.mipmap.ic_battery_c);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The volume keys act as the shutter. A repeat count of 0 ignores auto-repeat while a key is
     * held, and returning true consumes the key even when the shutter is disabled, so the volume
     * never changes on this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (event.getRepeatCount() == 0 && mIvTake.isEnabled()) takeClick();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set once the Wi-Fi callback is registered in onCreate; onDestroy unregisters only when it is
     * true.
     */
    private boolean isRegedidtNetWork = false;

    /**
     * Losing the Wi-Fi network closes the screen through wifiBreak.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            wifiBreak();
        }
    };

    /**
     * Action id 11 opens the guide screen with a "flag_camera" extra. It is reached both from the
     * iv_yt button and from the BLE dialog's click callback; other ids are ignored.
     */
    @Override
    public void onActionClick(int actionId, int pos, Object... objects) {
        if (actionId == 11) {
            Intent intent = new Intent(this, YTGuideActivity.class);
            intent.putExtra("flag", "flag_camera");
            startActivity(intent);
        }
    }
}
