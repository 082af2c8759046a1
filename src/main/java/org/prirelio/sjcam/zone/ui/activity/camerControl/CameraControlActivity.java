/*
 * Drives a connected action camera from its live-preview screen: it plays the camera's preview
 * stream through VlcRtspPlayer, and it sends shutter, mode and quick-setting commands through the
 * ISCamera held by SCamera. It then redraws the controls from the camera's replies. Mode changes
 * come from the tab bar or from a popup list, and both end in changeCameraModel, whose callback
 * re-enables the controls and refreshes the quick-setting label. Camera events, recording time and
 * battery level arrive through the ISCEvent, ISCRecodeTime and SCBatteryStateCallback interfaces
 * and through EventBus. They all toggle the shared take-button selection, which stands for a
 * recording in progress. Losing the Wi-Fi network or a "reset_se" event closes the screen, and
 * onDestroy resets SCamera unless the intent action is "ControlActivity".
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.activity.JFCameraSettingActivity;
import org.prirelio.sjcam.zone.activity.ModelChangeHelper;
import org.prirelio.sjcam.zone.adapter.ItemAdapter;
import org.prirelio.sjcam.zone.adapter.ItemModelAdapter;
import org.prirelio.sjcam.zone.app.Conf;
import org.prirelio.sjcam.zone.camera.AmbaCamera;
import org.prirelio.sjcam.zone.camera.ISCEvent;
import org.prirelio.sjcam.zone.camera.ISCRecodeTime;
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.LYCamera;
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback;
import org.prirelio.sjcam.zone.camera.SCUtils;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.camera.SCameraInfo;
import org.prirelio.sjcam.zone.constant.CameraConnectConstants;
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.entity.MFEvent;
import org.prirelio.sjcam.zone.entity.RefreshMediaEvent;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.helper.WifiHelper;
import org.prirelio.sjcam.zone.mediaplayer.VlcRtspPlayer;
import org.prirelio.sjcam.zone.model.CamItemBean;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.YTGuideActivity;
import org.prirelio.sjcam.zone.ui.activity.cameraMedia.CameraMediaLibActivity;
import org.prirelio.sjcam.zone.ui.fragment.home.LocalMediaFragment;
import org.prirelio.sjcam.zone.ui.widget.OrientationPlayHelper;
import org.prirelio.sjcam.zone.ui.widget.dialog.ConnectBleDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.RemoteSettingCameraDialog;
import org.prirelio.sjcam.zone.utils.BarUtils;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.DisplayUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.CirclePercentView;
import org.prirelio.sjcam.zone.view.JFTabLayout;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * One object receives every callback this screen uses: tab selection, camera events, recording
 * time, battery state, popup row clicks, permission results and view clicks, which onClick routes
 * by view id.
 */
public class CameraControlActivity extends AppCompatActivity implements JFTabLayout.TabSelectListener,
        ISCEvent, ISCRecodeTime, SCBatteryStateCallback, IActionClickCallBack, EasyPermissions.PermissionCallbacks, View.OnClickListener {
    public static String FROM_CAMERA = "from_camera";
    View mVRecordTimelapseBg;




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


    View mVTitlebar;


    View mLiveViewTip;

    View mVtop;

    View mVbottom;



    View mRlControl;



    JFTabLayout mTabCameraModel;


    ImageView mIvNoVideoLogo;

    /**
     * Progress ring for short recordings; startShortVideo shows and fills it, stopShortVideo hides
     * it and resets it to zero.
     */
    CirclePercentView takeCircleView;


    RelativeLayout rl_record;

    private View view, viewModel;
    private RecyclerView recycler, recycler1;
    private PopupWindow popWnd, modelWindow;
    ItemAdapter itemAdapter;
    private ItemModelAdapter itemModelAdapter;
    private List<CamItemBean> modelitems;

    private LinearLayout ll_parent;
    private AnimationDrawable drawable;
    private boolean isVisiable;
    /**
     * Read from LYCamera.isNormalTimeCapture only on LY_A10 cameras; it picks the tab-2 icon in
     * changeTabCameraView and, in model 0, makes isTimeLPse true.
     */
    boolean a10ToggleFlag = false;
    /**
     * Marks the second pass of an LY_A10 model-0 time capture in onSCEvent; it is cleared whenever
     * a recording is started from takeClick and whenever the photo mode is chosen.
     */
    private boolean a10StarTimeC = false;

    /**
     * True when the camera version contains "658-A10"; it is assigned at the end of init, so every
     * reader must run after init.
     */
    private boolean LY_A10 = false;

    private SCameraInfo cameraInfo;

    /**
     * Set only when short video is chosen from the tab bar or the popup; while it is set,
     * onRecordeTime drives the progress ring and stops the recording at shortRecTime.
     */
    private boolean shortRec = false;


    TextView mtvSize2;
    ImageView mIvQuickSetting2;
    private JFCameraSettingItem mQuickPhotoSettingItem;
    private JFCameraSettingItem mQuickVideoSettingItem;
    private JFCameraSettingItem mQuickTlVideoSettingItem;
    ImageView mModelChange;
    TextView tv_recordtime2;
    /**
     * Last quick-setting label seen in model 1 or 3, kept so takeClick can refuse photos when the
     * number parsed from it is 120 or more.
     */
    private String mVideoResolution;
    RemoteSettingCameraDialog mSettingCameraDialog;
    /**
     * Set by camera event 13; once set, onResume no longer calls outMediaLib for LY_A10 cameras.
     */
    private boolean mFkSJ7Flag;

    /**
     * Value of onRecordeTime's time argument at which a short recording is stopped; it is also the
     * divisor for the ring's percentage.
     */
    final private int shortRecTime = 15;

    private ISCamera mCamera;
    private JFCamera mCameraHelper;
    private VlcRtspPlayer mPlayer;

    private OrientationPlayHelper orientationPlayHelper;
    private String action;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_jfcamera_control_3);
        BarUtils.transparentStatusBar(this);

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
        mTabCameraModel = findViewById(R.id.jftab);


        mIvNoVideoLogo = findViewById(R.id.iv_logo);
        takeCircleView = findViewById(R.id.take_circle_view);
        rl_record = findViewById(R.id.rl_record);

        //横屏状态下的顶部标题 根底标题
        mtvSize2 = findViewById(R.id.tv_size2);
        mIvQuickSetting2 = findViewById(R.id.iv_quicksetting2);
        mModelChange = findViewById(R.id.iv_cam_photo);
        tv_recordtime2 = findViewById(R.id.tv_recordtime2);

        mFlVideo = findViewById(R.id.fl_video);

        ll_parent = findViewById(R.id.ll_parent);
        BarUtils.addMarginTopEqualStatusBarHeight(mVTitlebar);

        // Without a camera from SCamera the screen closes at once, and every later step, including
        // the lifecycle methods, relies on mCamera being non-null.
        if ((mCamera = SCamera.getCamera()) == null) {
            finish();
            return;
        }

        mIvBack.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        mIvShutdown.setOnClickListener(this);
        mTvSize.setOnClickListener(this);
        mIvTake.setOnClickListener(this);
        mIvMediaLib.setOnClickListener(this);
        mtvSize2.setOnClickListener(this);
        mModelChange.setOnClickListener(this);
        findViewById(R.id.iv_yt).setOnClickListener(this);

        //注册eventbus
        EventBusUtils.register(this);

        if (orientationPlayHelper == null) {
            orientationPlayHelper = new OrientationPlayHelper(this);
        }

        // The Bluetooth dialog reports its clicks through onActionClick, like the popups.
        connectBleDialog = new ConnectBleDialog(this);
        connectBleDialog.setClickCallBack(this);

        mCameraHelper = JFCamera.getCamera();
        // cameraInfo may be null; initVideoLayout, init, the version strings and the short-video
        // check below all test it before use.
        cameraInfo = mCamera.getSCameraInfo();

        initVideoLayout();

        // "none" is passed to Conf.markCameraException when the camera reports no info.
        String cameraVersion = "none";
        String fwVersion = "none";
        if (cameraInfo != null) {
            cameraVersion = cameraInfo.getCameraVersion();
            fwVersion = cameraInfo.getFwVersion();
        }

        Conf.markCameraException(this, cameraVersion, fwVersion);

        // Order matters: init sets LY_A10, and initQuickSettingItemData reads it to decide whether
        // to load the A10 time-capture flag.
        init(cameraInfo);

        initQuickSettingItemData();

        //初始化无线网络状态监听
        if (!isRegeditNetWorkCallBack) {
            // The flag stops a second registration and tells onDestroy whether there is a callback
            // to unregister.
            ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            cwjManager.registerNetworkCallback(
                    new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(),
                    networkCallback);
            isRegeditNetWorkCallBack = true;
        }
        // A screen created in landscape applies the landscape layout by calling
        // onConfigurationChanged with a minimal Configuration; isVisiable is still false here, so
        // that call stops the player but does not start playback.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            Configuration configuration = new Configuration();
            configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
            onConfigurationChanged(configuration);
        }

        //设置拍照模式
        if (cameraInfo != null) {
            mShortVideoMode = cameraInfo.isSupportShortVideoMode;
        }
        // LY_A10 cameras get the shoot icon on the fifth tab; other cameras without short-video
        // support lose the tab at position 1.
        if (LY_A10) {
            mTabCameraModel.setImage(4,R.drawable.camera_model_capture_shoot);
        } else if (!mShortVideoMode) {
            mTabCameraModel.removeViewAt(1);
        }

        // The action decides in onDestroy whether SCamera is reset.
        action = getIntent().getAction();
    }

    /**
     * Draws the controls from the camera's current model and recording state before any event
     * arrives, registers this screen as the camera's listener and builds the preview player.
     */
    private void init(SCameraInfo info) {
        mTabCameraModel.addTabSelectListener(this);
        mModelChange.setImageResource(selectCameraModel(mCamera.getCameraModel()));
        mIvTake.setSelected(mCamera.isRecording());
        mCamera.addEventListener(this);
        mCamera.addRecordeTimeListener(this);
        mCamera.addBatteryStateListener(this);
        showTimelapseTip(mCamera.getCameraModel() == 3 && mCamera.isRecording());
        int cameraModel = mCamera.getCameraModel();
        // Models 0, 4 and 6 get the photo button style; every other model gets the record style.
        int btn = cameraModel == 0 || cameraModel == 4 || cameraModel == 6 ? R.drawable.take_photo_style : R.drawable.record_style;
        mIvTake.setSelected(mCamera.isRecording());
        mIvTake.setImageResource(btn);
        // When the camera is already recording on entry, only the take button stays usable so the
        // user can stop it; the timer is shown only for models 1 and 3.
        if (mCamera.isRecording() ) {
            allControlViewEnable(false);
            setViewEnable(mIvTake, true);
            if (mCamera.getCameraModel() == 1 || mCamera.getCameraModel() == 3) {
                mTvRecordTime.setVisibility(View.VISIBLE);
            }
        }

        // AmbaCamera and one specific Build.MODEL value use the player constructor that takes the
        // extra 500 argument; all other cameras use the plain one.
        if (mCamera instanceof AmbaCamera || "Pixel 8".equals(Build.MODEL)) {
            mPlayer = new VlcRtspPlayer(CameraControlActivity.this, R.id.video_layout, mCamera.getVideoPlayUrl(),
                    500);
        } else {
            mPlayer = new VlcRtspPlayer(CameraControlActivity.this, R.id.video_layout,
                    mCamera.getVideoPlayUrl());
        }
        mPlayer.setIStateListener(new VlcRtspPlayer.IStateListener() {
            @Override
            public void onPlaying() {
                showLoading(false);
            }

            // isFirst limits the retry to once per screen: only the first stop, and only while
            // WifiHelper reports mobile data enabled, calls playVideo again.
            @Override
            public void onPlayStop() {
                showLoading(true);
                // 首次停止播放时，移动数据开启则重新播放
                if (isFirst) {
                    isFirst = false;
                    if (WifiHelper.getInstance().isMobileDataEnabled()) {
                        playVideo();
                    }
                }
            }

            @Override
            public void onBufferReady() {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onPlayUrlError() {
                // The toast is posted with runOnUiThread, so it is shown on the main thread
                // whichever thread reports the URL error.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(CameraControlActivity.this,getString(R.string.camera_preview_error));
                    }
                });
            }
        });

        LY_A10 = info != null && info.getCameraVersion().contains("658-A10");
    }

    private boolean mShortVideoMode;


    /**
     * Does nothing once the screen is finishing, so a late player or event callback cannot restart
     * the stream; the URL is fetched from the camera again on every call.
     */
    private void playVideo() {
        if (isFinishing()) {
            return;
        }
        mPlayer.playByUrl(mCamera.getVideoPlayUrl());
    }

    private FrameLayout mFlVideo;

    private void initVideoLayout() {
        // Only cameras whose version contains LYCamera.SJ4000WIFI get a 16:9 frame sized from the
        // screen width: a 1080px width gives 1080 * 9 / 16 = 607px height after integer division.
        if (cameraInfo != null && cameraInfo.getCameraVersion().contains(LYCamera.SJ4000WIFI)) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFlVideo.getLayoutParams();
            layoutParams.height = DisplayUtils.getScreenWidth(this) * 9 / 16;
            layoutParams.width = DisplayUtils.getScreenWidth(this);
            mFlVideo.setLayoutParams(layoutParams);
        }
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Request codes map to separate toasts; denials with any other code are ignored.
        if (requestCode == RC_START_BLUETOOTH) {
            ToastUtils.showShort(this, R.string.requst_location_permission);
        } else if (requestCode == RC_EXTERNAL_STORAGE) {
            ToastUtils.showShort(this, R.string.requst_rw_permission);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // permission is granted
        if (requestCode == RC_EXTERNAL_STORAGE) {
            //相机预览按钮
            toMediaLib();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void setViewEnable(View view, boolean toEnable) {
        if (view == null) {
            return;
        }
        // Half alpha marks a disabled control; null views are skipped.
        view.setAlpha(toEnable ? 1f : .5f);
        view.setEnabled(toEnable);
    }

    /*
     * ----- A10Control -----
     */
    private void changeTabCameraView() {
        // Only LY_A10 cameras change the tab-2 icon, to the time-lapse capture image when
        // a10ToggleFlag is set and to the plain capture image otherwise.
        if (LY_A10) {
            if (a10ToggleFlag) {
                mTabCameraModel.setImage(2,R.drawable.camera_model_capture_timelapse);
            } else {
                mTabCameraModel.setImage(2,R.drawable.camera_model_capture);
            }
        }
    }

    /*
     * ----- Ui Controller -----
     */
    private void allControlViewEnable(boolean toEnable) {
        // Includes mIvTake, so callers that must leave the shutter usable, such as the
        // recording-start events, enable it again right after.
        setViewEnable(mIvSetting, toEnable);
        setViewEnable(mIvQuickSetting, toEnable);
        setViewEnable(mIvMediaLib, toEnable);
        setViewEnable(mIvTake, toEnable);
        setViewEnable(mTabCameraModel, toEnable);
        setViewEnable(mModelChange, toEnable);
        setViewEnable(mTvSize, toEnable);
    }

    private boolean isTimeLPse() {
        // LY_A10 time capture is model 0 with a10ToggleFlag set, not a separate model number.
        return LY_A10
                && mCamera.getCameraModel() == 0 && a10ToggleFlag;
    }

    private void showTimelapseTip(boolean enable) {
        // Models 4 and 6 use the capture time-lapse logo; others use the record time-lapse logo.
        // The logo is set before the early return below, so it changes even when the background
        // does not.
        boolean isCaptureTimelapse = mCamera.getCameraModel() == 4 || mCamera.getCameraModel() == 6;
        int per = isCaptureTimelapse ? R.mipmap.ic_capture_timelapse_logo : R.mipmap.ic_record_timelapse_logo;
        mIvNoVideoLogo.setImageResource(per);

        // On chip 1, capture time-lapse leaves the background exactly as it was.
        if (isCaptureTimelapse && mCamera.getCameraChip() == 1) {

            return;
        }
        // LY_A10 time capture always hides the background, whatever enable says.
        if (isTimeLPse()) {
            mVRecordTimelapseBg.setVisibility(View.GONE);

        } else {
            mVRecordTimelapseBg.setVisibility(enable ? View.VISIBLE : View.GONE);

        }
    }

    private void showLoading(boolean isShow) {
        // Ignored while finishing or before the view exists, because player callbacks can still
        // arrive then.
        if (!isFinishing() && mLoading != null) {
            mLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 点击设置按钮
     */
    private void settingClick() {
        UIUtils.startActivity(this, JFCameraSettingActivity.class);
    }

    /**
     * 点击关机按钮
     */
    private void shutdownClick() {
        // After confirmation, the shutdown command is sent with no callback and the screen closes
        // at once, without waiting for the camera.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.shutdown_camera_tip))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.sure), (di, i) -> {
                    mCamera.shutdownCamera(null);
                    finish();
                })
                .show();
    }

    private JFCameraSettingItem getQuickSettingItem() {
        // Maps model to quick setting: 1 gives the video item, 0, 4 and 6 the photo item, 3 the
        // time-lapse video item or the video item when there is none, and any other model returns
        // null.
        int model = mCamera.getCameraModel();
        JFCameraSettingItem settingItem = null;
        switch (model) {
            case 1:
                settingItem = mQuickVideoSettingItem;
                break;
            case 4:
            case 6:
            case 0:
                settingItem = mQuickPhotoSettingItem;
                break;
            case 3:
                settingItem = mQuickTlVideoSettingItem;
                if (settingItem == null) {
                    settingItem = mQuickVideoSettingItem;
                }
                break;
        }
        return settingItem;
    }

    /**
     * 点击快捷设置
     */
    private void selectQuickSettingItem(int position) {


        // Only reached from the quick-setting popup, so position indexes the same option list the
        // popup rows were built from.
        JFCameraSettingItem settingItem = getQuickSettingItem();
        settingItem.paramValueIndex = position;

        // The preview is stopped before the command is sent and is not restarted in this method.
        mPlayer.stop();

        if (settingItem.list != null && settingItem.list.size() > 0) {
            settingItem.paramValue = settingItem.list.get(position).command;
            // The reply re-enables the quick-setting icon, which onActionClick disables right
            // after this call returns.
            mCamera.setting(settingItem.cmd, settingItem.paramValue, (code, response) -> {
                setViewEnable(mIvQuickSetting, true);
            });


        }
        // The labels are updated straight away from the locally changed item, before the camera
        // answers.
        showQuickDefaultValue();

    }

    /**
     * 添加显示快捷设置的popwindow
     *
     * @param viewsize
     */
    private void quickSettingClick(int viewsize) {
        // Rows mirror the current mode's option list, and the row whose value equals the item's
        // default value is checked; with no quick setting the list stays empty and the popup gets
        // zero height.
        List<CamItemBean> datas = new ArrayList<CamItemBean>();
        //加数据
        JFCameraSettingItem settingItem = getQuickSettingItem();
        if (settingItem != null) {
            for (JFCameraSettingItem.Items items : settingItem.list) {
                CamItemBean p = new CamItemBean();
                p.setTitle(items.value);
                p.setChecked(items.value.equals(settingItem.getDefaultValue()));
                p.setResId(0);
                datas.add(p);
            }
        }

        // The popup is built once. Its height follows the current list size: over 4 rows caps
        // at 220dp, and 3 rows gives 165dp.
        if (view == null) {
            view = LayoutInflater.from(this).inflate(R.layout.layout_popup, null);
            recycler1 = view.findViewById(R.id.recycler);
            popWnd = new PopupWindow(this);
            popWnd.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popWnd.setContentView(view);
            popWnd.setOutsideTouchable(true);
            popWnd.setFocusable(true);
            popWnd.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.item_bg_normal));
            recycler1.setLayoutManager(new LinearLayoutManager(this));
            recycler1.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            int spec = View.MeasureSpec.UNSPECIFIED;
            if (itemAdapter == null) {
                itemAdapter = new ItemAdapter(this, R.layout.layout_item_text);
            }
            // The content is measured once, unconstrained, so its width is known for the dropdown
            // offset below.
            view.measure(spec, spec);
        }
        popWnd.setHeight(DUtils.dip2Px(datas.size() > 4 ? 220 : datas.size() * 55));
        itemAdapter.setDatas(datas);
        itemAdapter.notifyDataSetChanged();

        if (viewsize == R.id.tv_size) {//点击竖屏tv_size
            // The negative x offset lines up the popup's right edge with the label's right edge: a
            // 300px-wide popup under a 100px label is moved 200px left.
            popWnd.showAsDropDown(mTvSize, -(view.getMeasuredWidth() - mTvSize.getWidth()), 0);
        } else {//点击横屏
            popWnd.showAsDropDown(mtvSize2);
        }
        // The adapter is attached on every call; it is created only once, inside the first-build
        // block.
        itemAdapter.setClickCallBack(this);
        recycler1.setAdapter(itemAdapter);
    }

    /**
     * 拍照或录像
     */
    private void takeClick() {
        // The controls stay disabled until the command fails here or a camera event reports the
        // new state.
        allControlViewEnable(false);

        // On chip 2 in models 0 and 4, the number StrUtils takes from mVideoResolution with the "
        // " and "P" markers is checked; 120 or more refuses the shot and gives the controls back.
        if (mCamera.getCameraChip() == 2 && (mCamera.getCameraModel() == 0 || mCamera.getCameraModel() == 4)) {
            String str = StrUtils.getStrSub(mVideoResolution, " ", "P");
            int mode = StrUtils.str2Int(str);
            if (mode >= 120) {
                ToastUtils.showShort(this, getString(R.string.tip_nosupport_picture));
                allControlViewEnable(true);
                return;
            }

        }

        // A selected take button means a recording is running, so a tap asks to stop; an
        // unselected one asks to start, and starting also clears a10StarTimeC.
        boolean isRecord = !mIvTake.isSelected();
        if (isRecord) {
            a10StarTimeC = false;
        }
        mCamera.take(mCamera.getCameraModel(), isRecord, (code, scResponse) -> {
            // A code of -10086 or a non-zero state code counts as failure and re-enables the
            // controls. On success only LY_A10 in model 6 re-enables them here; other modes wait
            // for onSCEvent.
            if (code == -10086 || scResponse.getStateCode() != 0) {
                ToastUtils.showShort(CameraControlActivity.this, getString(R.string.tip_check_sdc));
                allControlViewEnable(true);

            } else {
                if (code == 0 && LY_A10 && mCamera.getCameraModel() == 6) {
                    allControlViewEnable(true);
                }
            }
        });
    }

    /**
     * 点击相机相册
     */
    private void mediaLibClick() {
        // From API 33 (TIRAMISU) the three READ_MEDIA permissions are checked, and earlier
        // versions check external storage read and write. If any is missing, EasyPermissions asks
        // with RC_EXTERNAL_STORAGE and onPermissionsGranted continues.
        String perms33[] = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};
        String perms[] = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (EasyPermissions.hasPermissions(this, perms33)) {
                toMediaLib();
            } else {
                // Do not have permissions, request them now
                EasyPermissions.requestPermissions(this, CameraControlActivity.this.
                                getString(R.string.local_media_lib_permission),
                        CameraControlActivity.RC_EXTERNAL_STORAGE, perms33);
            }
        } else {
            if (EasyPermissions.hasPermissions(this, perms)) {
                toMediaLib();
            } else {
                EasyPermissions.requestPermissions(this, CameraControlActivity.this.
                                getString(R.string.local_media_lib_permission),
                        CameraControlActivity.RC_EXTERNAL_STORAGE, perms);
            }
        }
    }

    private void toMediaLib() {
        UIUtils.startActivity(this, CameraMediaLibActivity.class);
    }

    /*
     * ----- Init/Update Data -----
     */
    private void initQuickSettingItemData() {
        // Sorts quick settings by isQuickSettings: 1 is photo, 2 is video and 3 is time-lapse
        // video. When several items share a value the last one wins, and a null list leaves the
        // fields and the tab icon as they were.
        List<JFCameraSettingItem> jfCameraSettingItems = mCameraHelper.getSettingItems();
        if (jfCameraSettingItems == null) {
            return;
        }
        for (JFCameraSettingItem item : jfCameraSettingItems) {
            if (item.isQuickSettings == 1) {
                mQuickPhotoSettingItem = item;
            } else if (item.isQuickSettings == 2) {
                mQuickVideoSettingItem = item;
            } else if (item.isQuickSettings == 3) {
                mQuickTlVideoSettingItem = item;
            }
        }
        // The A10 time-capture flag is read only when the camera is an LYCamera and LY_A10 is set,
        // which is why init must run first.
        if (mCamera instanceof LYCamera && LY_A10) {
            a10ToggleFlag = ((LYCamera) mCamera).isNormalTimeCapture(jfCameraSettingItems);
        }
        changeTabCameraView();
        Log.e(CameraConnectConstants.INSTANCE.getTAG(),"CameraControlActivit33333");
    }

    /**
     * 展示快捷设置的初始值
     */
    private void showQuickDefaultValue() {
        // Both the photo and the video item must exist, even when only one applies to the current
        // mode; otherwise the labels keep their old text.
        if (mQuickPhotoSettingItem == null || mQuickVideoSettingItem == null) {
            return;
        }
        if (mTvSize == null) {
            return;
        }

        JFCameraSettingItem settingItem = getQuickSettingItem();
        if (settingItem == null) {
            return;
        }
        String defaultValue = settingItem.getDefaultValue();
        mTvSize.setText(defaultValue);
        mtvSize2.setText(defaultValue);


        // Only video models update mVideoResolution, so in photo modes takeClick checks the last
        // video label.
        if (mCamera.getCameraModel() == 1 || mCamera.getCameraModel() == 3) {
            mVideoResolution = defaultValue;
        }
        // This only ever shows the live-view tip: a chip 2 camera recording at a parsed value of
        // 120 or more. ambNoLiveViewTip is the path that can also hide it.
        if (mCamera.isRecording()) {
            if (mCamera.getCameraChip() == 2) {
                //展示相机实况预览界面无法预览的UI
                String str = StrUtils.getStrSub(mTvSize.getText().toString(), " ", "P");
                int mode = StrUtils.str2Int(str);
                if (mode >= 120) {
                    mLiveViewTip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_medialib:
                mediaLibClick();
                break;
            case R.id.tv_size://快捷设置
            // The portrait and landscape size labels open the same popup; the id decides which
            // label it is anchored to.
            case R.id.tv_size2:
                quickSettingClick(view.getId());
                break;
            case R.id.iv_setting:
                settingClick();
                break;
            case R.id.iv_shutdown:
                shutdownClick();
                break;
            case R.id.iv_take:
                takeClick();
                break;
            case R.id.iv_cam_photo:
                modelChangeClick();
                break;
            case R.id.iv_yt:
                // The guide button reuses the popup callback path with type 11.
                onActionClick(11, 0);
                break;
            default:
                break;
        }

    }

    //点击怎么切换模式
    private void modelChangeClick() {
        // The list is rebuilt on every tap from the current model and a10ToggleFlag, so it always
        // matches the camera's state.
        modelitems = ModelChangeHelper.getCamModel(cameraInfo, mCamera.getCameraModel(), a10ToggleFlag);

        // Window and list are built once; the adapter below is also attached only on its first
        // creation.
        if (viewModel == null) {
            viewModel = LayoutInflater.from(this).inflate(R.layout.layout_popup, null);
            recycler = viewModel.findViewById(R.id.recycler);
            modelWindow = new PopupWindow(viewModel);
            modelWindow.setFocusable(true);
            modelWindow.setOutsideTouchable(true);
            modelWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.item_bg_normal));
            recycler.setLayoutManager(new LinearLayoutManager(this));
            recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
        modelWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        modelWindow.setHeight(DUtils.dip2Px(modelitems.size() * 55));
        if (itemModelAdapter == null) {
            itemModelAdapter = new ItemModelAdapter(this, R.layout.layout_item);
            recycler.setAdapter(itemModelAdapter);
        }
        itemModelAdapter.setDatas(modelitems);
        itemModelAdapter.notifyDataSetChanged();

        if (modelWindow.isShowing()) {
            modelWindow.dismiss();
        } else {
            // Height is 55dp per row, and the y offset of minus that height puts the popup's
            // bottom edge level with the icon's bottom edge; four rows give 220dp.
            modelWindow.showAsDropDown(mModelChange, 0, -DUtils.dip2Px(modelitems.size() * 55));
        }
        // The icon stays hidden while the list is open, and the dismiss listener shows it again.
        mModelChange.setVisibility(View.INVISIBLE);//点击时隐藏，再关闭时从新出现
        itemModelAdapter.setClickCallBack(this);
        modelWindow.setOnDismissListener(() -> {
            mModelChange.setVisibility(View.VISIBLE);
        });
    }

    /*
     * ----- Permissions -----
     */
    private static final int RC_START_BLUETOOTH = 312;
    /**
     * Request codes that route EasyPermissions results in onPermissionsGranted and
     * onPermissionsDenied.
     */
    private static final int RC_EXTERNAL_STORAGE = 360;


    protected void wifiBreak() {
        // Called from the ConnectivityManager callback thread, so the UI work is posted to the
        // main thread; an EventModel with code 33 is posted before the screen closes.
        runOnUiThread(() -> {
            showLoading(true);
            ToastUtils.showLong(CameraControlActivity.this, getString(R.string.check_wifi));
            EventBusUtils.post(new EventModel(null, 33));
            finish();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(MFEvent event) {
        // 308 reloads the quick settings and their label. 128 carries a camera event code in obj,
        // which must be an Integer, and is handled as if the camera had sent it. onSCEvent
        // re-posts each code as 129, not 128, so the two do not loop.
        if (event.id == 308) {
            initQuickSettingItemData();
            showQuickDefaultValue();
        } else if (event.id == 128) {
            this.onSCEvent((int) event.obj);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void customEvent(EventModel event) {
        // Any EventModel tagged "reset_se" closes this screen.
        if (TextUtils.equals(event.modelTag, "reset_se")) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are added again here as well as in init, so a camera that dropped them while
        // paused reports to this screen again.
        CameraConnectConstants.INSTANCE.setJumpCameraActivity(true);
        UmengUtils.startStatistics(this.getClass());
        orientationPlayHelper.setOrientationListenerEnable();
        if (mCamera != null) {
            mCamera.onResume();
            mCamera.addEventListener(this);
            mCamera.addRecordeTimeListener(this);
        }
        // isVisiable limits playVideo to once per foreground stretch; onPause clears it.
        if (!isVisiable) {
            playVideo();
            isVisiable = true;
        }

        // Until event 13 sets mFkSJ7Flag, an LY_A10 camera is told to leave its media library on
        // every resume; the callback only asks for the play URL again.
        if (!mFkSJ7Flag) {
            if (LY_A10 && mCamera != null) {
                mCamera.outMediaLib((cd, response) -> {
                    if (mCamera != null) {
                        mCamera.getVideoPlayUrl();
                    }
                });
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        orientationPlayHelper.setOrientationListenerDisable();
        // mCamera is non-null here, because onCreate finishes before any other setup when it is
        // null.
        mCamera.onPause();
        isVisiable = false;
        UmengUtils.endStatistics(this.getClass());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The quick-setting label is refreshed each time the screen becomes visible, for example
        // after returning from the settings screen.
        showQuickDefaultValue();
    }

    @Override
    protected void onDestroy() {
        // The refresh request is posted before teardown so the local media list can pick up files
        // downloaded from this screen.
        if (LocalMediaFragment.Companion.isDownloadFile()) {
            EventBusUtils.post(new RefreshMediaEvent());
        }
        super.onDestroy();
        EventBusUtils.unregister(this);
        //取消无线监听
        try {
            if (isRegeditNetWorkCallBack) {
                ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                cwjManager.unregisterNetworkCallback(networkCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or empty action also resets SCamera; only the exact "ControlActivity" action
        // keeps the camera state.
        if (TextUtils.isEmpty(action) || !action.equals("ControlActivity")) {
            SCamera.reSet();
        }

        // Stops the looping battery animation started by batteryStateCallback, if one was started.
        if (drawable != null) {
            drawable.stop();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The stream is restarted after every orientation change, but only while the screen is in
        // the foreground.
        if (mPlayer != null) {
            mPlayer.stop();
        }
        if (isVisiable) {
            playVideo();
        }
        ViewGroup.LayoutParams layoutParams = mRlControl.getLayoutParams();
        //恢复底部视图
        layoutParams.height = DUtils.dip2Px(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 250 : 150);
        mRlControl.setLayoutParams(layoutParams);
        mVbottom.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        rl_record.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        if (cameraInfo != null) {
            // Reads the model from the cameraInfo snapshot taken in onCreate, not from mCamera.
            if (cameraInfo.getCameraModel() == 1 || cameraInfo.getCameraModel() == 3) {//录像
                //竖屏
                if (mCamera.isRecording()) {
                    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        mTvRecordTime.setVisibility(View.VISIBLE);
                        tv_recordtime2.setVisibility(View.INVISIBLE);
                    } else {//显示横屏时间
                        tv_recordtime2.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTvRecordTime.setVisibility(View.GONE);
                    tv_recordtime2.setVisibility(View.GONE);
                }

            }
        }

        // Landscape shows the second size label; the portrait label and the shutdown button appear
        // only in portrait.
        mtvSize2.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        mTvSize.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        mIvShutdown.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mTvRecordTime.getLayoutParams();
        // Portrait puts the timer 20dp from the left, and landscape puts it 55dp from the top and
        // 20dp from the right.
        layoutParams1.topMargin = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? DUtils.dip2Px(0) : DUtils.dip2Px(55);
        layoutParams1.rightMargin = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? DUtils.dip2Px(0) : DUtils.dip2Px(20);
        layoutParams1.leftMargin = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? DUtils.dip2Px(20) : DUtils.dip2Px(0);
        mTvRecordTime.setLayoutParams(layoutParams1);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams1.addRule(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.ALIGN_PARENT_LEFT);
        //全屏不显示顶部和底部栏
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && mRlControl.getVisibility() == View.GONE) {
            mRlControl.setVisibility(View.VISIBLE);
            mVTitlebar.setVisibility(View.VISIBLE);
        } else {
            mVTitlebar.setBackgroundColor(Color.parseColor("#50000000"));
            mRlControl.setBackgroundColor(Color.parseColor("#50000000"));
            mVtop.setBackgroundColor(Color.BLACK);
            ll_parent.setBackgroundColor(Color.BLACK);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mRlControl.setBackgroundResource(R.mipmap.ic_control_bg);
            mVTitlebar.setBackgroundColor(Color.parseColor("#38373C"));
            mVtop.setBackgroundColor(Color.parseColor("#38373c"));
            ll_parent.setBackgroundColor(getColor(R.color.title_bar_color));
        }
        // The title bar always ends with the control panel's visibility.
        mVTitlebar.setVisibility(mRlControl.getVisibility());


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A tap is a down/up pair moving at most 5px on each axis: down at (100,100) and up at
        // (103,104) counts, while up at (100,106) does not. The event is always passed on to
        // super, so the views under it still receive it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDowX = ev.getX();
                mDowY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float x = ev.getX();
                float y = ev.getY();
                float dx = Math.abs(mDowX - x);
                float dy = Math.abs(mDowY - y);
                if (dx > 5 || dy > 5) {
                    break;
                }
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    break;
                }
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    // Only landscape taps outside the control panel toggle the bars, so taps on
                    // the buttons do not hide them.
                    if (!UIUtils.pointIsView(mRlControl, ev)) {
                        //不显示底部控制
                        mVTitlebar.setVisibility(mVTitlebar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        mRlControl.setVisibility(mRlControl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        // The title bar is forced to match the control panel, whatever its own
                        // toggle produced.
                        mVTitlebar.setVisibility(mRlControl.getVisibility());
                    }

                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private float mDowX;
    private float mDowY;

    private boolean isRegeditNetWorkCallBack = false;
    private boolean isFirst = true;

    @Override
    public void onTabSelect(View view, int index) {
        allControlViewEnable(false);
        shortRec = false;
        int model = 1;
        switch (index) {
            case 0://video
                model = 1;
                break;
            case 1://short video
                model = 1;
                shortRec = true;
                break;
            case 2://photo
                model = 0;
                a10StarTimeC = false;
                break;
            case 3://timelapse video
                model = 3;
                break;
            case 4:
                if (LY_A10) {
                    model = 6;
                } else {
                    model = 4;
                }

                break;
        }

        // Tabs 0, 1 and 3 get the record button; tabs 2 and 4 get the photo button.
        int btn = index == 0 || index == 1 || index == 3 ? R.drawable.record_style : R.drawable.take_photo_style;
        showTimelapseTip(false);
        mIvTake.setSelected(false);
        mIvTake.setImageResource(btn);
        // The preview keeps playing only when the camera info's "param" value equals "a7"; in
        // every other case, including null info, it is stopped before the mode change.
        if (mCamera.getSCameraInfo() == null || !TextUtils.equals("a7", mCamera.getSCameraInfo().getParam("param"))) {
            mPlayer.stop();
        }
        // The reply is the only place the controls disabled at the top of this method come back,
        // together with the new mode's quick-setting label.
        mCamera.changeCameraModel(model, (code, scResponse) -> {
            allControlViewEnable(true);
            showQuickDefaultValue();
        });
    }

    private void ambNoLiveViewTip() {
        // Same chip 2 rule as showQuickDefaultValue, but the tip is also hidden when the camera is
        // not recording or the parsed number is below 120.
        if (mCamera.getCameraChip() == 2) {
            //展示相机实况预览界面无法预览的UI
            String str = StrUtils.getStrSub(mTvSize.getText().toString(), " ", "P");
            int mode = StrUtils.str2Int(str);
            LogUtils.d("ambNoLiveViewTip:" + mode);
            mLiveViewTip.setVisibility(mCamera.isRecording() && mode >= 120 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSCEvent(int what) {

        // Events 5 and 7 show the time-lapse background before the switch below runs.
        if (what == 5 || what == 7) {
            showTimelapseTip(true);
        }

        switch (what) {

            // Recording start resets and shows the timer and leaves the take button as the only
            // usable control.
            case 1:// start recode
                if (mTvRecordTime != null) {
                    mTvRecordTime.setText("00:00:00");
                    mTvRecordTime.setVisibility(View.VISIBLE);
                }

                if (mIvTake != null) {
                    mIvTake.setSelected(true);
                }
                allControlViewEnable(false);
                setViewEnable(mIvTake, true);
                ambNoLiveViewTip();
                break;

            case 6:
            case 8:
                showTimelapseTip(false);
                // 继续执行停止录像的处理
            case 2:// stop recode
                if (mTvRecordTime != null) {
                    mTvRecordTime.setVisibility(View.GONE);
                }
                if (tv_recordtime2 != null) {
                    tv_recordtime2.setVisibility(View.GONE);
                }
                // The short-video ring is cleared on any stop. Execution then falls through into
                // case 4, which resets the take button and the controls.
                if (shortRec) {
                    stopShortVideo();
                }
            case 4:
                // For LY_A10 time capture with the button selected and a10StarTimeC clear, the
                // pass sets a10StarTimeC and keeps only the take button enabled. Every other case
                // releases the button and re-enables all controls.
                if (isTimeLPse() && mIvTake.isSelected() && !a10StarTimeC) {
                    if (a10StarTimeC) {
                        a10StarTimeC = false;
                        if (mIvTake != null) {
                            mIvTake.setSelected(false);
                        }
                        allControlViewEnable(true);
                        ambNoLiveViewTip();
                    } else {
                        a10StarTimeC = true;
                        if (mIvTake != null) {
                            mIvTake.setSelected(true);
                        }
                        allControlViewEnable(false);
                        setViewEnable(mIvTake, true);
                    }
                } else {
                    if (mIvTake != null) {
                        mIvTake.setSelected(false);
                    }
                    allControlViewEnable(true);
                    ambNoLiveViewTip();
                }
                break;

            // Event 5 also resets the timer, then falls through to case 7's recording-started
            // handling.
            case 5:
                if (mTvRecordTime != null) {
                    mTvRecordTime.setText("00:00:00");
                    mTvRecordTime.setVisibility(View.VISIBLE);
                }
            case 7:
                if (mIvTake != null) {
                    mIvTake.setSelected(true);
                }
                allControlViewEnable(false);
                setViewEnable(mIvTake, true);
                ambNoLiveViewTip();
                break;

            case 10://cahnge camera model
                mModelChange.setImageResource(selectCameraModel(mCamera.getCameraModel()));
                showQuickDefaultValue();
                break;
            case 16://cmd error
                ToastUtils.showShort(this, getString(R.string.tip_check_sdc));
                break;
            case 9://start preview
                // The preview is restarted only while the screen is in the foreground; otherwise
                // onResume starts it later.
                if (isVisiable) {//需要屏幕处于前台
                    mPlayer.stop();
                    playVideo();
                }
                break;
            // Running out of storage releases the take button, restores the controls and hides the
            // timer without waiting for a stop event.
            case 11://文件空间不足
                ToastUtils.showLongCenter(this, getString(R.string.storage_runout));
                mIvTake.setSelected(false);
                allControlViewEnable(true);
                mTvRecordTime.setVisibility(View.GONE);
                break;
            case 12:
                // The remote-setting dialog is created once and reused, and the preview stops
                // while it is shown; event 13 dismisses it.
                mPlayer.stop();
                if (mSettingCameraDialog == null) {
                    mSettingCameraDialog = new RemoteSettingCameraDialog(this);
                }
                mSettingCameraDialog.show();
                break;
            case 13:
                mFkSJ7Flag = true;
                if (mSettingCameraDialog != null) {
                    mSettingCameraDialog.dismiss();
                }
                break;
        }
        // Every code, handled or not, is re-posted as MFEvent 129 for other subscribers.
        EventBusUtils.post(new MFEvent(129, what));
    }

    @Override
    public void onRecordeTime(int time) {
        LogUtils.e("相机录像时间： " + time);
        // A time update also shows the timer if it was hidden, so a recording already running when
        // this screen opened gets its timer too.
        if (mTvRecordTime != null && mTvRecordTime.getVisibility() != View.VISIBLE) {
            mTvRecordTime.setText("00:00:00");
            mTvRecordTime.setVisibility(View.VISIBLE);
        }
        if (mTvRecordTime != null) {
            mTvRecordTime.setText(SCUtils.formatTime(time));
        }

        if (tv_recordtime2 != null) {
            tv_recordtime2.setText(SCUtils.formatTime(time));
        }
        // The ring fills as time * 100 / 15, so time 6 gives 40%. At time 15, takeClick sees the
        // selected button and sends a stop, and the ring is hidden.
        if (shortRec) {
            if (time == shortRecTime) {
                takeClick();
                stopShortVideo();
            } else {
                startShortVideo(time);
            }
        }
    }

    private ConnectBleDialog connectBleDialog;

    @Override
    public void batteryStateCallback(int quantityType) {
        if (mIvBattery != null) {
            // Values 0 to 4 step the icon down from full to low.
            if (quantityType == 0) {
                mIvBattery.setImageResource(R.mipmap.battery_five);//满电量
            } else if (quantityType == 1) {
                mIvBattery.setImageResource(R.mipmap.battery_four);
            } else if (quantityType == 2) {
                mIvBattery.setImageResource(R.mipmap.battery_three);
            } else if (quantityType == 3) {
                mIvBattery.setImageResource(R.mipmap.battery_two);
            } else if (quantityType == 4) {
                mIvBattery.setImageResource(R.mipmap.battery_one);//电量不足
            } else {
                // Any value outside 0 to 4 plays the looping battery animation; the drawable is
                // kept so onDestroy can stop it.
                mIvBattery.setImageResource(R.drawable.battery_animation);
                drawable = (AnimationDrawable) mIvBattery.getDrawable();
                drawable.setOneShot(false);//是否播放一次即消失
                drawable.start();
            }
        }
    }

    /**
     * 保存该界面的状态
     *
     * @param savedInstanceState
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys act as the shutter only on the first press (repeat count 0) and only while
        // the take button is enabled. They are consumed either way, so they never change the
        // volume here.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (event.getRepeatCount() == 0 && mIvTake.isEnabled()) takeClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void startShortVideo(int time) {
        if (takeCircleView.getVisibility() != View.VISIBLE) {
            takeCircleView.setVisibility(View.VISIBLE);
        }
        // Integer division: time 7 gives 700 / 15 = 46%.
        takeCircleView.setPercent((time * 100) / shortRecTime);
    }

    public void stopShortVideo() {
        takeCircleView.setVisibility(View.GONE);
        takeCircleView.setPercent(0);
    }

    /**
     * Registered in onCreate for Wi-Fi networks only; losing that network closes the screen
     * through wifiBreak.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {//监听wifi状态

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            wifiBreak();
        }
    };

    /**
     * 处理弹窗条目点击
     */
    @Override
    public void onActionClick(int type, int position, Object... obj) {
        // Type 1 is a quick-setting row and type 11 opens the guide. Any other type is handled as
        // a pick from the mode popup, which is dismissed afterwards.
        switch (type) {
            case 1:
                selectQuickSettingItem(position);
                setViewEnable(mIvQuickSetting, false);
                popWnd.dismiss();
                break;
            case 11:
                Intent intent = new Intent(this, YTGuideActivity.class);
                intent.putExtra("flag", "flag_camera");
                startActivity(intent);
                break;
            default:
                allControlViewEnable(false);
                changeModel(position);
                modelWindow.dismiss();
                break;

        }

    }

    /**
     * 执行模式切换
     *
     * @param position
     */
    private void changeModel(int position) {

        int currentModel = 0;
        // Both short-video flags and the capture time-lapse flag are cleared first, so only the
        // picked row can set them again.
        shortRec = false;
        ModelChangeHelper.shortRec = false;//短视频
        ModelChangeHelper.capture_timelapse = false;
        // The row is recognised by its icon resource id, the same ids selectCameraModel returns.
        CamItemBean bean = modelitems.get(position);
        switch (bean.getResId()) {
            case R.mipmap.ic_cam_model:
                a10StarTimeC = false;
                currentModel = 0;
                break;
            // Short video also sets the ModelChangeHelper flag and falls through, using video
            // model 1.
            case R.mipmap.ic_camera_record_short:
                shortRec = true;
                ModelChangeHelper.shortRec = true;
                // 短视频同样使用录像模式
            case R.mipmap.ic_cam_video:
                currentModel = 1;
                break;
            case R.mipmap.ic_cam_delay_video:
                currentModel = 3;
                break;
            case R.mipmap.ic_cam_delay_photo:
                // On LY_A10 the delayed-photo row is model 0 with
                // ModelChangeHelper.capture_timelapse set; other cameras use model 4.
                if (LY_A10) {
                    currentModel = 0;
                    ModelChangeHelper.capture_timelapse = true;
                } else {
                    currentModel = 4;
                }

                break;
            case R.mipmap.ic_camera_shoot:
                currentModel = 6;
                break;
            // An unrecognised icon keeps model 0.
            default:
                break;
        }
        // The mode icon changes before the camera confirms the change.
        mModelChange.setImageResource(selectCameraModel(currentModel));

        int model = currentModel;
        // Only models 1 and 3 get the record button; 0, 4 and 6 get the photo button.
        int btn = model == 1 || model == 3 ? R.drawable.record_style : R.drawable.take_photo_style;//录像还是拍照
        showTimelapseTip(false);
        mIvTake.setSelected(false);
        mIvTake.setImageResource(btn);
        // Same rule as onTabSelect: the preview keeps playing only when the camera info's "param"
        // is "a7".
        if (mCamera.getSCameraInfo() == null || !TextUtils.equals("a7", mCamera.getSCameraInfo().getParam("param"))) {
            mPlayer.stop();
        }
        mCamera.changeCameraModel(model, (code, scResponse) -> {
            allControlViewEnable(true);

            showQuickDefaultValue();
        });

    }

    /**
     * @param model 相机模式
     */
    private int selectCameraModel(int model) {
        // Returns the icon for each model that has one; any other model returns 0, which is not a
        // drawable id.
        return switch (model) {
            case 0 -> R.mipmap.ic_cam_model;
            case 1 -> R.mipmap.ic_cam_video;
            case 3 -> R.mipmap.ic_cam_delay_video;
            case 4 -> R.mipmap.ic_cam_delay_photo;
            case 6 -> R.mipmap.ic_camera_shoot;
            default -> 0;
        };
    }

}
