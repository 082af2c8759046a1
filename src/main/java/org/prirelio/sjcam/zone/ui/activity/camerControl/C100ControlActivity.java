/*
 * Runs the live control screen for a camera reached over Wi-Fi. It plays the camera's preview
 * stream through VlcRtspPlayer and lets the user pick a shooting mode in a horizontal picker, fire
 * the shutter from the button or the volume keys, and change two quick settings from popups. It
 * also drives press-and-hold zoom, opens the media and settings screens, and shuts the camera
 * down. State lives in the SCamera and JFCamera singletons. The camera reports events, record
 * time, battery state and setting changes back into this activity, which updates the buttons, the
 * picker and a flat settings list it hands to JFCamera. A mode change goes changeCameraModel, then
 * the camera callback, then a relayout and a refresh of the buttons, quick labels and zoom
 * controls.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.activity.JFCameraSettingActivity;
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
import org.prirelio.sjcam.zone.helper.WifiHelper;
import org.prirelio.sjcam.zone.mediaplayer.VlcRtspPlayer;
import org.prirelio.sjcam.zone.model.CamItemBean;
import org.prirelio.sjcam.zone.model.CameraModelCategory;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.YTGuideActivity;
import org.prirelio.sjcam.zone.ui.activity.cameraMedia.NewCameraMediaActivity;
import org.prirelio.sjcam.zone.ui.fragment.home.LocalMediaFragment;
import org.prirelio.sjcam.zone.ui.widget.dialog.AlertBottomDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.RemoteSettingCameraDialog;
import org.prirelio.sjcam.zone.ui.widget.discretescrollview.DSVOrientation;
import org.prirelio.sjcam.zone.ui.widget.discretescrollview.DiscreteScrollView;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.DisplayUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.MLog;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.videolan.libvlc.util.VLCVideoLayout;
import org.xutils.common.util.DensityUtil;

/**
 * One activity answers several callers through the interfaces it implements. ISCEvent,
 * ISCRecodeTime and SCBatteryStateCallback are camera event, record-time and battery callbacks.
 * AmbaCamera.OnDataChangeListener gets setting changes. IActionClickCallBack is called by the
 * quick-setting popup adapter. The two DiscreteScrollView listeners belong to the mode picker, and
 * View.OnClickListener serves every clickable view wired in onCreate.
 */
@SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged", "ClickableViewAccessibility"})
public class C100ControlActivity extends AppCompatActivity implements ISCEvent, ISCRecodeTime, SCBatteryStateCallback, IActionClickCallBack, DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>, DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>, AmbaCamera.OnDataChangeListener, View.OnClickListener {
    private static final String TAG = C100ControlActivity.class.getSimpleName();

    static {
        // Runs once when the class loads, before any layout of this activity is inflated, so
        // vector drawables referenced from resources resolve through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private final boolean shortRec = false;
    private TextView mParams;
    // Created on the first camera event 12 and reused afterwards; event 13 dismisses it.
    private RemoteSettingCameraDialog mSettingCameraDialog;
    // JFCamera singleton that holds the setting categories, the current mode, video, photo and
    // general categories and the flat settings list. The quick-setting, zoom and picker logic all
    // read from it.
    private JFCamera mCameraHelper;
    // Taken again from SCamera.getCamera() in both init methods. When it is null, onCreate
    // finishes the activity, and the remaining onCreate steps check it or mCameraHelper before
    // using it.
    private ISCamera mCamera;
    private SCameraInfo cameraInfo;
    // Set only in initQuickSettingItemData, and only for an LYCamera whose LY_A10 flag is true.
    private boolean a10ToggleFlag = false;
    // Cleared by takeClick each time a new recording or capture is started.
    private boolean a10StarTimeC = false;
    // True when the camera info's "param" value equals LYCamera.LY_A10. It is computed at the end
    // of init(SCameraInfo), which runs before initQuickSettingItemData reads it.
    private boolean LY_A10;
    // Stays false until the first onResume with a camera, so the mode re-send in onResume is
    // skipped on the very first resume.
    private boolean isNotFirstInit = false;
    // Left quick-setting popup. It is built lazily by quickSettingClick and reused; popWnd2 is the
    // right one built by quickParameterClick.
    private PopupWindow popWnd;
    private PopupWindow popWnd2;
    private CamModelPickerAdapter modelPickerAdapter;
    // One adapter is shared by both popups. Each open re-binds it with that popup's option list
    // and flag (1 for left, 2 for right), which tells onActionClick which setting to change.
    private ItemSettingAdapter itemAdapter;
    private View mPopupView;
    private View mPopupView2;
    private RecyclerView recycler;
    // Filled by initCamModel with the categories of model_type 1, while mPhotoModelList gets
    // model_type 2. The picker shows one of the two lists at a time.
    private final List<CameraModelCategory> mVideoModelList = new ArrayList<>();
    private final List<CameraModelCategory> mPhotoModelList = new ArrayList<>();
    // Items of the model_type 3, 4 and 0 categories captured by initCamModel. setSettingDatas uses
    // them to append the video, photo and general sections.
    private List<JFCameraSettingItem> settingItem_video;
    private List<JFCameraSettingItem> settingItem_photo;
    private List<JFCameraSettingItem> settingItem_set;
    // Title rows (type -1) for the video, photo and general sections, reused each time the flat
    // settings list is rebuilt.
    private JFCameraSettingItem jfCameraSettingItem_video;
    private JFCameraSettingItem jfCameraSettingItem_photo;
    private JFCameraSettingItem jfCameraSettingItem_set;
    // Flat list of section title rows followed by their items, published with
    // mCameraHelper.setTotalSettingItems. initCamModel appends to it once, and setSettingDatas
    // clears and rebuilds it.
    private final List<JFCameraSettingItem> settings = new ArrayList<>();
    // Chosen by initQuickSettingItemData from the helper's items whose isQuickSettings is 1, 2 or
    // 3. A later item with the same flag replaces an earlier one.
    private JFCameraSettingItem mQuickPhotoSettingItem;  //快捷设置中的项目
    private JFCameraSettingItem mQuickVideoSettingItem;
    private JFCameraSettingItem mQuickTlVideoSettingItem;
    private TextView mTvTitle;
    // Written in showQuickDefaultValue only while the camera is in model 1 or 3.
    private String mVideoResolution;//保存上次的分辨率切换
    // Landscape overlay visibility, flipped by a tap on the preview and forced back to true when
    // the device turns to portrait.
    private boolean isShow = true;
    // Allows a single automatic replay on the first onPlayStop and is cleared at that point.
    private boolean isFirst = true;
    FrameLayout mTimelapseBg;
    private FrameLayout mFlVideo;
    DiscreteScrollView mDiscreteScrollView;
    ProgressBar mLoading;
    ImageView mIvAvailable;
    ImageView mivUnavailable;
    ImageView mIvBattery;
    TextView mTvRecordTime;
    ImageView mIvSetting;
    ImageView mIvMediaLib;
    TextView mTvResolution;
    TextView mTvParameter;
    ImageView mIvRedPoint;
    ImageView mIVshutdown;
    View topView;
    View bottomShadowview;
    private VlcRtspPlayer mPlayer;
    // The launching intent's action. The value "ControlActivity" makes onDestroy skip
    // SCamera.reSet().
    private String action;
    FrameLayout videoFrame;
    ImageView backView;
    ImageView backView2;
    View topShadowview;
    View mGrayLine;
    ImageView mActionZoomIn;
    ImageView mActionZoomOut;
    ImageView mIvCover;
    TextView mTvCountDown;
    // Layout params captured from the views in init and initParams. The portrait branch of
    // onConfigurationChanged puts them back after landscape replaced them with new objects.
    private ConstraintLayout.LayoutParams videoFrameParams;
    private ConstraintLayout.LayoutParams mTvParameterParams;
    private ConstraintLayout.LayoutParams mIvBatteryParams;
    private ConstraintLayout.LayoutParams mIVshutdownParams;
    private ConstraintLayout.LayoutParams mTvResolutionParams;
    private ConstraintLayout.LayoutParams mDiscreteScrollViewParams;
    VLCVideoLayout mVlcVideoLayout;
    private AnimationDrawable mChargingAnimation;
    private AlphaAnimation mRedPointAnimation;
    // Self-timer countdown started by countDown. It is cancelled when the take command fails and
    // in onDestroy.
    private CountDownTimer timer;
    // Main-thread handler used for the delayed preview replays in onRestart, refreshVideo and the
    // record-end path of onSCEvent.
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // Set to true in onResume and false in onPause; refreshVideo restarts the stream only while it
    // is true.
    private boolean isVisiable;//控制activity的显示与否，防止在后台解析数据
    // Set just before opening the media library or settings screen and cleared in onResume.
    // onRestart runs before onResume, so it still sees the value and uses it to choose between a
    // plain stream replay and a full resync through outMediaLib.
    private boolean isJumpToOtherActivity = false;

    // Registered as a field initializer because registerForActivityResult must be called before
    // the activity is started. A denial without a rationale (the request can no longer be shown)
    // gets a dialog whose button opens this app's system settings page. A denial with a rationale
    // shows nothing.
    private final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        // A grant opens the media screen and marks it as an in-app jump, so returning from it
        // takes the resync path in onRestart.
        if (isGranted) {
            isJumpToOtherActivity = true;
            startActivity(new Intent(this, NewCameraMediaActivity.class));
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new AlertBottomDialog.Builder(getSupportFragmentManager(), "REQUEST_PERMISSION")
                    .setTitle(getString(R.string.storage_permissions))
                    .setMessage(getString(R.string.purpose_storage_permissions))
                    .setNegativeText(getString(R.string.ok))
                    .setOnDialogInterface(new AlertBottomDialog.DialogInterface() {
                        @Override
                        public void onPositiveClick() {
                            // The settings intent carries a "package:" URI built from this app's
                            // package name, so the system opens this app's details page.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }

                        @Override
                        public void onNegativeClick() {
                        }
                    })
                    .show();
        }
    });

    // The order of steps matters. The views are bound and the click listeners set before init()
    // starts playback and fills the picker. initParams then captures layout params and applies the
    // mode layout, which needs mCamera from init(). When init() finished the activity for a
    // missing camera, the later calls either check for null or only attach listeners.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole time this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_main)
                .navigationBarColor(R.color.color_main)
                .init();
        setContentView(R.layout.activity_c100_control);
        mFlVideo = findViewById(R.id.fl_video);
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
        mGrayLine = findViewById(R.id.gray_line);
        topView = findViewById(R.id.top_view);
        videoFrame = findViewById(R.id.video_layout);
        backView = findViewById(R.id.iv_back);
        backView2 = findViewById(R.id.iv_back2);
        bottomShadowview = findViewById(R.id.view1);
        topShadowview = findViewById(R.id.view2);
        mActionZoomIn = findViewById(R.id.action_zoom_in);
        mActionZoomOut = findViewById(R.id.action_zoom_out);
        mIvCover = findViewById(R.id.iv_cover);
        mTvCountDown = findViewById(R.id.tv_countdown);
        mTimelapseBg = findViewById(R.id.fl_timelapse_bg);
        mVlcVideoLayout = findViewById(R.id.vlc_video);

        // Every one of these views dispatches to the single onClick below, which switches on the
        // view id.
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

        // Registered before init() so MFEvent 308/309 and EventModel posts reach callEvent and
        // customEvent; onDestroy unregisters it.
        EventBusUtils.register(this);

        init();
        initParams();

        fuckC200();

        showZoom();
        initEvent();
    }

    // For cameras whose version string contains LYCamera.C200, sends the camera's current model
    // back to it through changeCameraModel. That greys the controls until the camera replies, then
    // reapplies the layout, the button icons, the quick labels and the zoom controls. It runs at
    // the end of onCreate and after every orientation change.
    private void fuckC200() {
        if (mCamera != null && mCamera.getSCameraInfo() != null && mCamera.getSCameraInfo().getCameraVersion().contains(LYCamera.C200)) {
            if (mCamera != null) {
                changeCameraModel(mCamera.getCameraModel());
            }
        }
    }

    // Press-and-hold zoom. ACTION_DOWN sends zoom(1) for zoom-in or zoom(2) for zoom-out and swaps
    // in the green icon. ACTION_UP sends zoom(0) and restores the white icon. Returning true
    // consumes the DOWN event, which is needed for this view to receive the matching UP.
    private void initEvent() {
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
    }

    // Returning without an in-app jump (for example from the background) only replays the stream
    // after 100 ms, skipped if the activity is finishing. Returning from the media library or
    // settings screen calls outMediaLib first, and its callback re-reads the camera info and
    // refreshes the shutter, record timer and listeners through init(SCameraInfo).
    @Override
    protected void onRestart() {
        super.onRestart();
        MLog.logE("摄像头切换", "===onRestart");
        if (!isJumpToOtherActivity) {
            mHandler.postDelayed(() -> {
                if (isFinishing()) {
                    return;
                }
                mPlayer.playByUrl(mCamera.getVideoPlayUrl());
            }, 100);
        } else {
            mCamera.outMediaLib(new ISCameraCallBack<SCResponse>() {
                @Override
                public void callBack(int n, SCResponse response) {
                    if (mCamera != null && mCamera.getSCameraInfo() != null) {
                        cameraInfo = mCamera.getSCameraInfo();
                        init(cameraInfo);
                    }
                }
            });
        }
    }

    // Refreshes the two quick labels each time the screen becomes visible, so values changed on
    // the settings screen show up.
    @Override
    protected void onStart() {
        super.onStart();
        showQuickDefaultValue();
    }

    // Handles camera event 9: stops the player and replays it only while the activity is visible.
    // Cameras whose version contains LYCamera.C200 wait 100 ms before replaying; the others replay
    // at once.
    private void refreshVideo() {
        Log.e(TAG, "EVENT_VIDEO_STREAM_REFRESH 重新刷新实时流");
        if (isFinishing()) return;
        mPlayer.stop();
        if (isVisiable) {
            if (cameraInfo.getCameraVersion().contains(LYCamera.C200)) {
                mHandler.postDelayed(() -> {
                    Log.e(TAG, "C200 重新刷新实时流");
                    playVideo();
                }, 100);
            } else {
                playVideo();
            }
        }
    }

    // Forwards the pause to the camera and clears isVisiable, so a stream refresh requested in the
    // background does not start playback.
    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(getClass());
        if (mCamera != null) {
            mCamera.onPause();
        }
        isVisiable = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // 音量键作为快门（拍照、录像）
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Only the first key-down of a held key fires (repeat count 0), and only while the
                // shutter button is enabled. Both volume keys return true even when ignored, so
                // the volume never changes on this screen.
                if (event.getRepeatCount() == 0 && mIvAvailable.isEnabled()) takeClick();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (event.getRepeatCount() == 0 && mIvAvailable.isEnabled()) takeClick();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Tear-down runs in this order: post RefreshMediaEvent when LocalMediaFragment reports a
    // downloaded file, cancel the self-timer, and leave EventBus. The Wi-Fi callback is
    // unregistered only if init registered it, and any exception from that call is printed.
    // SCamera.reSet() is skipped only when the activity was launched with action
    // "ControlActivity".
    @Override
    protected void onDestroy() {
        if (LocalMediaFragment.Companion.isDownloadFile()) {
            EventBusUtils.post(new RefreshMediaEvent());
        }

        if (null != timer) {
            timer.cancel();
        }
        EventBusUtils.unregister(this);
        try {
            if (isRegeditNetWorkCallBack) {
                ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(action) && action.equals("ControlActivity")) {

        } else SCamera.reSet();
        super.onDestroy();
    }

    // Captures the original constraint params of the picker, the two quick labels, the battery
    // icon and the shutdown button, which the landscape orientation branch later replaces. It then
    // applies the mode layout once the camera is known.
    private void initParams() {
        mDiscreteScrollViewParams = (ConstraintLayout.LayoutParams) mDiscreteScrollView.getLayoutParams();
        mTvResolutionParams = (ConstraintLayout.LayoutParams) mTvResolution.getLayoutParams();
        mTvParameterParams = (ConstraintLayout.LayoutParams) mTvParameter.getLayoutParams();
        mIvBatteryParams = (ConstraintLayout.LayoutParams) mIvBattery.getLayoutParams();
        mIVshutdownParams = (ConstraintLayout.LayoutParams) mIVshutdown.getLayoutParams();
        if (mCamera != null) {
            changeCameraScreen();
        }
    }

    // Layout for model 11, which changeCameraScreen marks as portrait video. It hides the battery,
    // shutdown, picker and gray line. The video frame spans from under top_view to the parent
    // bottom with no aspect ratio. Setting bottomToTop to -1 removes the link to control_layout
    // that landscape() sets. The inner frame takes the full screen width and the parent's full
    // height.
    public void portrait() {
        mGrayLine.setVisibility(View.GONE);
        mIvBattery.setVisibility(View.GONE);
        mIVshutdown.setVisibility(View.GONE);
        mDiscreteScrollView.setVisibility(View.GONE);
        videoFrameParams.dimensionRatio = null;
        videoFrameParams.topToBottom = R.id.top_view;
        videoFrameParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        videoFrameParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        videoFrameParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        videoFrameParams.bottomToTop = -1;
        videoFrameParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
        videoFrameParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;

        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mFlVideo.getLayoutParams();
        frameLayoutParams.width = DisplayUtils.getScreenWidth(this);
        frameLayoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        mFlVideo.setLayoutParams(frameLayoutParams);
    }

    // Layout for every model other than 11. The video frame sits between top_view and
    // control_layout at 4:3, and the inner frame gets the screen width with a height from the
    // ratio chosen below.
    public void landscape() {
        mGrayLine.setVisibility(View.VISIBLE);
        mIvBattery.setVisibility(View.VISIBLE);
        mIVshutdown.setVisibility(View.VISIBLE);
        mDiscreteScrollView.setVisibility(View.VISIBLE);
        videoFrameParams.topToBottom = R.id.top_view;
        videoFrameParams.bottomToTop = R.id.control_layout;
        videoFrameParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        videoFrameParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        videoFrameParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
        videoFrameParams.dimensionRatio = "4:3";
        // Uses contains, so any version string that includes one of these three constants counts.
        boolean isC200Model = mCamera.getSCameraInfo().getCameraVersion().contains(LYCamera.C200_PRO)
                || mCamera.getSCameraInfo().getCameraVersion().contains(LYCamera.C300)
                || mCamera.getSCameraInfo().getCameraVersion().contains(LYCamera.C200);

        // C200-family cameras and models 0, 6 and 11 get a 4:3 inner frame, all others 16:9. With
        // a 1080 px wide screen the height is 1080*3/4 = 810 px for 4:3 and 1080*9/16 = 9720/16 =
        // 607 px for 16:9, since integer division drops the .5.
        if (isC200Model || mCamera.getCameraModel() == 0 || mCamera.getCameraModel() == 6 || mCamera.getCameraModel() == 11) {
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mFlVideo.getLayoutParams();
            frameLayoutParams.width = DisplayUtils.getScreenWidth(this);
            frameLayoutParams.height = frameLayoutParams.width * 3 / 4;
            mFlVideo.setLayoutParams(frameLayoutParams);
        } else {
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mFlVideo.getLayoutParams();
            frameLayoutParams.width = DisplayUtils.getScreenWidth(this);
            frameLayoutParams.height = frameLayoutParams.width * 9 / 16;
            mFlVideo.setLayoutParams(frameLayoutParams);
        }

        topView.setBackgroundColor(getResources().getColor(R.color.color_main, getTheme()));
    }

    // Chooses portrait() for model 11 and landscape() otherwise. Any exception from the layout
    // code, such as missing camera info in landscape(), is printed and the current layout stays as
    // it was.
    private void changeCameraScreen() {
        try {
            if (mCamera == null) return;

            if (mCamera.getCameraModel() == 11) { //PORTRAIT
                portrait();
            } else {
                landscape();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Main setup, in this order. It takes the root video frame params first, because the layout
    // methods write into them. It stores the current Wi-Fi network id in the helper, finishes if
    // no camera exists, and records the camera and firmware version ("none" when the info is
    // missing). It then sets up the shutter state and LY_A10 before loading the quick items that
    // depend on it, registers the Wi-Fi-loss callback once, starts the player, and builds the
    // picker.
    private void init() {
        videoFrameParams = (ConstraintLayout.LayoutParams) videoFrame.getLayoutParams();
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        int netId = info.getNetworkId();
        mCamera = SCamera.getCamera();
        if (mCamera == null) {
            finish();
            return;
        }
        mCameraHelper = JFCamera.getCamera();
        mCameraHelper.setNetId(netId);
        cameraInfo = mCamera.getSCameraInfo();
        String version = "none", fwVersion = "none";
        if (cameraInfo != null) {
            version = cameraInfo.getCameraVersion();
            fwVersion = cameraInfo.getFwVersion();
        }
        Conf.markCameraException(this, version, fwVersion);
        action = getIntent().getAction();
        init(cameraInfo);
        initQuickSettingItemData();
        if (!isRegeditNetWorkCallBack) {
            ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
            NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
            connectivityManager.registerNetworkCallback(request, networkCallback);
            isRegeditNetWorkCallBack = true;
        }
        // For one device model matched by Build.MODEL the player is built with an extra
        // constructor argument of 500; every other device uses the three-argument constructor.
        if ("Pixel 8".equals(Build.MODEL)) {
            mPlayer = new VlcRtspPlayer(this, R.id.vlc_video, mCamera.getVideoPlayUrl(), 500);
        } else {
            mPlayer = new VlcRtspPlayer(this, R.id.vlc_video, mCamera.getVideoPlayUrl());
        }
        // onPlaying hides the spinner and onPlayStop shows it. On the first stop only, the stream
        // is replayed once, and only when WifiHelper reports mobile data as enabled. URL errors
        // are toasted through runOnUiThread, since this listener is not assumed to run on the main
        // thread.
        mPlayer.setIStateListener(new VlcRtspPlayer.IStateListener() {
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
                if (isFirst) {
                    isFirst = false;
                    if (WifiHelper.getInstance().isMobileDataEnabled()) {
                        playVideo();
                    }
                }
            }

            @Override
            public void onPlayUrlError() {
                runOnUiThread(() -> ToastUtils.showShort(C100ControlActivity.this, getString(R.string.camera_preview_error)));
            }

            @Override
            public void onError() {

            }
        });
        // The mode lists used for the picker below are filled by initCamModel, which has to run
        // before the adapter is built from them.
        playVideo();
        initCamModel();

        int model = cameraInfo.getCameraModel();
        // Codes 1, 3, 8, 9, 10 and 11 get the video-mode list and all others the photo-mode list.
        // getCurrentModelInList gives the position of the camera's current mode there, or 0 if it
        // is not listed. This same set of codes is repeated inline in several methods, so it has
        // to be changed in all of them together.
        if (model == 1 || model == 3 || model == 8 || model == 9 || model == 10 || model == 11) {
            modelPickerAdapter = new CamModelPickerAdapter(this, mVideoModelList);
            currentModelInList = getCurrentModelInList(model, mVideoModelList);
        } else {
            modelPickerAdapter = new CamModelPickerAdapter(this, mPhotoModelList);
            currentModelInList = getCurrentModelInList(model, mPhotoModelList);
        }

        // A fling above 1500 slides to the next item, and each item transition takes 50 ms.
        mDiscreteScrollView.setSlideOnFling(true);
        mDiscreteScrollView.setSlideOnFlingThreshold(1500);
        mDiscreteScrollView.setAdapter(modelPickerAdapter);
        mDiscreteScrollView.addOnItemChangedListener(this);
        mDiscreteScrollView.addScrollStateChangeListener(this);
        mDiscreteScrollView.setItemTransitionTimeMillis(50);
        // Posted so it runs after the picker is attached and laid out. Position 0 needs no scroll,
        // since the picker starts there, and positions past the adapter's item count are ignored.
        // The controls stay grey while the camera is recording.
        mDiscreteScrollView.post(new Runnable() {
            @Override
            public void run() {
                allControlViewEnable(!mCamera.isRecording());
                if (currentModelInList != 0 && (modelPickerAdapter == null || currentModelInList < modelPickerAdapter.getItemCount())) {
                    mDiscreteScrollView.scrollToPosition(currentModelInList);
                }
            }
        });
    }

    // Guards against registering the network callback twice and tells onDestroy whether there is
    // anything to unregister.
    private boolean isRegeditNetWorkCallBack = false;
    // Called by ConnectivityManager when any Wi-Fi network matching the request is lost. It runs
    // off the UI thread, which is why wifiBreak posts its work with runOnUiThread.
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            wifiBreak();
        }
    };

    // Decides whether zoom buttons show for cameras other than the SJ6PRO580 version. Zoom is
    // allowed only when each relevant setting sits at option index 0, as found by
    // getCurrentGyroOrISO. For the listed versions in a video mode, timelapse model 3 always
    // blocks zoom (value1 = 1). Models 1, 9, 10 and 11 check item "2022" of their own category,
    // and the model_type 3 category is checked for "9025"/"9003" and "9005". Example: if "9005"
    // currently matches option 2, then value3 = 2 and zoom is false. In photo modes only "9019" in
    // model_type 4 counts, and other versions check only GYRO_STABILIZER in model_type 3.
    private boolean sj9PlusSupportZoom() {
        boolean zoom = true;
        int model = mCamera.getCameraModel();
        LogUtils.i("sj9PlusSupportZoom cameraModel=" + model);
        if (mCameraHelper.getCameraVersion().contains(LYCamera.SJ9_683)
                || mCameraHelper.isNewSJ8_PLUS()
                || mCameraHelper.getCameraVersion().contains(LYCamera.C300)
                || mCameraHelper.getCameraVersion().contains(LYCamera.C200_PRO)
                || mCameraHelper.getCameraVersion().contains(LYCamera.C110_PRO)) {
            if (isVideoModel()) {
                int value1 = 0;
                if (model == 3) {
                    //延时
                    value1 = 1;
                }
                if (model == 1 || model == 9 || model == 10 || model == 11) {
                    CameraModelCategory category = getCategoryByModel(model);
                    if (category != null) {
                        List<JFCameraSettingItem> items = category.getSettingItem();
                        if (!ListUtils.isEmpty(items)) {
                            for (JFCameraSettingItem item : items) {
                                if (item.cmd.equals("2022")) {
                                    value1 = getCurrentGyroOrISO(item.cmd, items);
                                }
                            }
                        }
                    }
                }

                int value2 = 0;
                int value3 = 0;
                CameraModelCategory videoCatogory = getCategoryByModelType(3);
                if (videoCatogory != null) {
                    List<JFCameraSettingItem> items = videoCatogory.getSettingItem();
                    if (!ListUtils.isEmpty(items)) {
                        for (JFCameraSettingItem item : items) {
                            if (item.cmd.equals("9025") || item.cmd.equals("9003")) {
                                value2 = getCurrentGyroOrISO(item.cmd, items);
                            } else {
                                if (item.cmd.equals("9005")) {
                                    value3 = getCurrentGyroOrISO(item.cmd, items);
                                }
                            }
                        }
                    }
                }

                LogUtils.i("SupportZoom " + value1 + "-" + value2 + "-" + value3);
                if (value1 != 0 || value2 != 0 || value3 != 0) {
                    zoom = false;
                }
            } else {
                int value = 0;
                CameraModelCategory category = getCategoryByModelType(4);

                if (category != null) {
                    List<JFCameraSettingItem> items = category.getSettingItem();
                    if (!ListUtils.isEmpty(items)) {
                        for (JFCameraSettingItem item : items) {
                            if (item.cmd.equals("9019")) {
                                value = getCurrentGyroOrISO(item.cmd, items);
                            }
                        }
                    }
                }
                if (value != 0) {
                    zoom = false;
                }
            }
        } else {
            int value = 0;
            CameraModelCategory category = getCategoryByModelType(3);

            if (category != null) {
                List<JFCameraSettingItem> items = category.getSettingItem();
                if (!ListUtils.isEmpty(items)) {
                    for (JFCameraSettingItem item : items) {
                        if (item.cmd.equals(JFCameraSettingItem.GYRO_STABILIZER)) {
                            value = getCurrentGyroOrISO(item.cmd, items);
                        }
                    }
                }
            }
            if (value != 0) {
                zoom = false;
            }
        }
        return zoom;
    }

    // Returns the index of the option whose value equals the current default value of the first
    // item with this cmd. Example: default "On" with options ["Off","On"] gives 1. It also returns
    // 0 for an empty list, a missing cmd or no matching option, so 0 means "first option or not
    // found".
    public int getCurrentGyroOrISO(String cmd, List<JFCameraSettingItem> list) {
        int setting = 0;
        if (!ListUtils.isEmpty(list)) {
            for (JFCameraSettingItem item : list) {
                if (TextUtils.equals(cmd, item.cmd)) {
                    String gyro = item.getDefaultValue();
                    LogUtils.d("MMP gyro: " + gyro);
                    if (!ListUtils.isEmpty(item.list)) {
                        for (int index = 0; index < item.list.size(); index++) {
                            String command = item.list.get(index).value;
                            if (gyro.equals(command)) {
                                LogUtils.d("MMP index: " + index);
                                setting = index;
                                return setting;
                            }
                        }
                    }
                    // 只检查第一个匹配的设置项
                    return setting;
                }
            }
        }
        return setting;
    }


    // Reapplies the mode layout before every play, except for versions containing
    // LYCamera.C200_PRO, then plays the camera's current stream URL. Skipped entirely while the
    // activity is finishing.
    private void playVideo() {
        if (isFinishing()) return;
        if (mCamera != null) {
            if (!mCamera.getSCameraInfo().getCameraVersion().contains(LYCamera.C200_PRO)) {
                changeCameraScreen();
            }
        }
        mPlayer.playByUrl(mCamera.getVideoPlayUrl());
    }

    // Sizes the cover image to the video frame's current layout size, puts the bitmap on it and
    // runs the shrink-and-fade animation. An OutOfMemoryError or any other exception here is only
    // printed, so no animation shows.
    private void doScreenshotAnimation(Bitmap screenshot) {
        try {
            ViewGroup.LayoutParams layoutParams = mFlVideo.getLayoutParams();
            ViewGroup.LayoutParams coverLayoutParams = mIvCover.getLayoutParams();
            coverLayoutParams.width = layoutParams.width;
            coverLayoutParams.height = layoutParams.height;
            mIvCover.setLayoutParams(coverLayoutParams);
            mIvCover.setImageBitmap(screenshot);
            screenshotAnimation();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Scales the cover from full size to zero toward the bottom-center of its parent (pivot x 0.5,
    // y 1.0 of the parent) while fading alpha from 1 to 0. Both take 500 ms and speed up with
    // AccelerateInterpolator. The listener shows the cover only for the length of the animation.
    private void screenshotAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_PARENT, 0.5f,
                Animation.RELATIVE_TO_PARENT, 1f);
        scaleAnimation.setDuration(500);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(500);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIvCover.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIvCover.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mIvCover.startAnimation(animationSet);
    }

    // Returns the first helper category whose model equals the given code, or null if none matches
    // or the list is empty.
    private CameraModelCategory getCategoryByModel(int model) {
        List<CameraModelCategory> categorys = JFCamera.getCamera().getSettingCategory();
        if (!ListUtils.isEmpty(categorys)) {
            for (CameraModelCategory category : categorys) {
                if (model == category.getModel()) {
                    return category;
                }
            }
        }
        return null;
    }

    // Same search keyed on model_type. In this class type 1 and 2 categories are the video and
    // photo modes, 3 and 4 the video and photo settings, and 0 the general settings.
    private CameraModelCategory getCategoryByModelType(int model_type) {
        List<CameraModelCategory> categorys = JFCamera.getCamera().getSettingCategory();
        if (!ListUtils.isEmpty(categorys)) {
            for (CameraModelCategory category : categorys) {
                if (model_type == category.getModel_type()) {
                    return category;
                }
            }
        }
        return null;
    }

    // Rebuilds the screen for the new orientation within the same activity instance. It stops the
    // player first, swaps the layout params, then replays and re-sends the C200 mode. Portrait
    // puts back the params saved in init and initParams, and landscape makes the video fill the
    // window behind floating controls.
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mPlayer != null)
            mPlayer.stop();

        topView.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        bottomShadowview.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        topShadowview.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        backView2.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait restores the colored status and navigation bars and shows all overlays,
            // because a landscape tap may have hidden them.
            ImmersionBar.with(this)
                    .reset()
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.color_main)
                    .navigationBarColor(R.color.color_main)
                    .init();
            viewISShow(isShow = true);
            backView2.setVisibility(View.GONE);
            topShadowview.setVisibility(View.GONE);
            bottomShadowview.setVisibility(View.GONE);
            videoFrame.setLayoutParams(videoFrameParams);

            ConstraintLayout.LayoutParams ivDsvParams = (ConstraintLayout.LayoutParams) mDiscreteScrollView.getLayoutParams();
            // Portrait picker: 100 dp tall, no ratio, above R.id.line and full width. The params
            // object is the one the view already holds, so it is edited in place rather than set
            // again.
            ivDsvParams.height = DUtils.dip2Px(100);
            ivDsvParams.dimensionRatio = "";
            ivDsvParams.bottomToTop = R.id.line;
            ivDsvParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            ivDsvParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            mTvResolution.setLayoutParams(mTvResolutionParams);
            mTvParameter.setLayoutParams(mTvParameterParams);
            mIvBattery.setLayoutParams(mIvBatteryParams);
            mIVshutdown.setLayoutParams(mIVshutdownParams);
        } else {
            // Landscape hides the system bars and no longer fits system windows, so the video can
            // cover the whole display.
            ImmersionBar.with(this)
                    .reset()
                    .fitsSystemWindows(false)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init();

            // New params that pin the video frame to all four parent edges with no ratio.
            ConstraintLayout.LayoutParams params1 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            params1.dimensionRatio = "";
            params1.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params1.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            params1.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params1.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            videoFrame.setLayoutParams(params1);

            //DiscreteScrollView 高度很重要
            ConstraintLayout.LayoutParams ivDsvParams = (ConstraintLayout.LayoutParams) mDiscreteScrollView.getLayoutParams();
            // A height of 0 is MATCH_CONSTRAINT, and "W,0.1:1" makes ConstraintLayout derive the
            // width from the height at width:height = 0.1:1. For example, a 600 px height gives a
            // 60 px wide picker. topToBottom is cleared so the picker hangs only from the top of
            // the shutter.
            ivDsvParams.height = 0;
            ivDsvParams.dimensionRatio = "W,0.1:1";
            ivDsvParams.bottomToTop = R.id.iv_available;
            ivDsvParams.topToBottom = -1;
            mDiscreteScrollView.setLayoutParams(ivDsvParams);

            // Linking both the top and the bottom to iv_available centers the label vertically on
            // the shutter; horizontally it sits between the media button and the shutter.
            ConstraintLayout.LayoutParams params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params2.leftToRight = R.id.iv_medialib;
            params2.rightToLeft = R.id.iv_available;
            params2.bottomToTop = R.id.iv_available;
            params2.topToBottom = R.id.iv_available;
            mTvResolution.setLayoutParams(params2);

            // Same centering for the right label, between the mode toggle and the settings button.
            ConstraintLayout.LayoutParams params3 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params3.leftToRight = R.id.iv_unavailable;
            params3.rightToLeft = R.id.iv_setting;
            params3.bottomToTop = R.id.iv_available;
            params3.topToBottom = R.id.iv_available;
            mTvParameter.setLayoutParams(params3);

            // Battery icon at the top, just left of the shutdown button, 10 dp down; the shutdown
            // button below is pinned to the top-right corner.
            ConstraintLayout.LayoutParams params4 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params4.rightToLeft = R.id.iv_shutdown;
            params4.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params4.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            params4.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            params4.topMargin = DensityUtil.dip2px(10);
            mIvBattery.setLayoutParams(params4);

            ConstraintLayout.LayoutParams params5 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params5.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params5.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            params5.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            params5.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            params5.topMargin = DensityUtil.dip2px(10);
            mIVshutdown.setLayoutParams(params5);
        }
        // The player is null only if init() returned before creating it, in which case no replay
        // is attempted.
        if (mPlayer != null) {
            playVideo();
        }
        fuckC200();
    }

    // Picker position computed in init() and scrolled to once the picker is laid out.
    private int currentModelInList;

    // Returns the index of the first category whose model equals the given code. A code not in the
    // list yields 0, so callers fall back to the first entry.
    private int getCurrentModelInList(int model, List<CameraModelCategory> categories) {
        int currentModel = 0;
        if (!ListUtils.isEmpty(categories)) {
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getModel() == model) {
                    currentModel = i;
                    return currentModel;
                }
            }
        }
        return currentModel;
    }

    // One pass over the helper's categories builds the selection state and the flat settings list.
    // The type 1/2 category matching the current model is marked selected and becomes the helper's
    // current mode. Video settings (type 3) are added only for video codes, photo settings (type
    // 4) only for photo codes, and general settings (type 0) always. Entries follow the helper's
    // category order. settings is appended to, not cleared, so this runs once per activity.
    private void initCamModel() {
        int model = mCamera.getSCameraInfo().getCameraModel();
        List<CameraModelCategory> categorys = JFCamera.getCamera().getSettingCategory();
        if (!ListUtils.isEmpty(categorys)) {
            for (CameraModelCategory category : categorys) {
                if (model == category.getModel() &&
                        (category.getModel_type() == 1 || category.getModel_type() == 2)) {
                    category.setSelected(true);
                    mCameraHelper.setCurrentModelCategory(category);
                    List<JFCameraSettingItem> items = category.getSettingItem();
                    JFCameraSettingItem title_item = new JFCameraSettingItem();
                    title_item.title = category.getTitle();
                    title_item.type = -1;
                    settings.add(title_item);
                    settings.addAll(items);
                } else category.setSelected(false);
                if (category.getModel_type() == 3) {
                    List<JFCameraSettingItem> items = category.getSettingItem();
                    jfCameraSettingItem_video = new JFCameraSettingItem();
                    jfCameraSettingItem_video.title = category.getTitle();
                    jfCameraSettingItem_video.type = -1;
                    settingItem_video = items;
                    if (model == 1 || model == 3 || model == 8 || model == 9 || model == 10 || model == 11) {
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
                    if (model == 0 || model == 4 || model == 6) {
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
            mCameraHelper.setTotalSettingItems(settings);
        }
    }

    // Syncs the screen with the camera's recording state. The shutter is selected and the other
    // controls greyed while recording. The red dot blinks only when recording in a model other
    // than 4. The record timer shows only when recording in model 1 or 3. The record-time, battery
    // and data-change listeners are added on every call.
    private void init(SCameraInfo cameraInfo) {
        mCamera = SCamera.getCamera();
        if (mCamera == null) return;
        if (mCamera.getCameraChip() == 2) {
            String param = cameraInfo.getParam("param");
            if (TextUtils.equals("a7", param)) {
            }
        }
        selectCameraModel();
        mIvAvailable.setSelected(mCamera.isRecording());
        allControlViewEnable(!mCamera.isRecording());
        redPointAnimation(mCamera.isRecording() && mCamera.getCameraModel() != 4);
        changeTwoButtonState();
        mCamera.addRecordeTimeListener(this);
        mCamera.addBatteryStateListener(this);
        mCamera.addDataChangeListener(this);
        if (mCamera.isRecording()) {
            allControlViewEnable(false);
            if (cameraInfo.getCameraModel() == 1 || cameraInfo.getCameraModel() == 3) {
                mTvRecordTime.setVisibility(View.VISIBLE);
            }
        } else mTvRecordTime.setVisibility(View.GONE);
        LY_A10 = LYCamera.LY_A10.equals(cameraInfo.getParam("param"));
    }

    // Loads the quick-setting items from the helper. It returns early if the helper has none, so
    // the previous items are kept. Runs from init() and again on MFEvent 308.
    private void initQuickSettingItemData() {
        List<JFCameraSettingItem> items = mCameraHelper.getSettingItems();
        if (items == null) return;

        for (JFCameraSettingItem __item : items) {
            if (__item.isQuickSettings == 1) {
                mQuickPhotoSettingItem = __item;
            } else if (__item.isQuickSettings == 2) {
                mQuickVideoSettingItem = __item;
            } else if (__item.isQuickSettings == 3) {
                mQuickTlVideoSettingItem = __item;
            }
        }

        if (mCamera instanceof LYCamera) {
            if (LY_A10) {
                a10ToggleFlag = ((LYCamera) mCamera).isNormalTimeCapture(items);
            }
        }
    }

    // Wi-Fi loss handling, reached from the network callback and from camera event 1001. On the UI
    // thread it shows the spinner, toasts a Wi-Fi check message, posts EventModel code 33 and
    // closes the screen. It does nothing once the activity is finishing or destroyed.
    @SuppressLint("MissingPermission")
    protected void wifiBreak() {
        if (isFinishing() || isDestroyed()) return;
        runOnUiThread(() -> {
            showLoading(true);
            ToastUtils.showLong(C100ControlActivity.this, getString(R.string.check_wifi));
            EventBusUtils.post(new EventModel(null, 33));
            finish();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_available:
                takeClick();
                break;
            case R.id.iv_back:
            case R.id.iv_back2:
                onBackPressed();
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
            case R.id.iv_unavailable:
                // The mode toggle switches between the video and photo families. The current model
                // is read before switching and stored in oldModel afterwards, so the next toggle
                // returns to the mode last used in the other family. Example: from video mode 3
                // the first tap (oldModel -1) selects photo entry 0 and stores 3. A later tap from
                // photo mode 0 selects mode 3's index in the video list and stores 0.
                clearStatus();
                changeTwoButtonState();
                int model = mCamera.getCameraModel();
                List<JFCameraSettingItem> items;
                JFCameraSettingItem title_item;
                if (isVideoModel()) {
                    if (oldModel == -1) {
                        items = mPhotoModelList.get(0).getSettingItem();
                        title_item = getJfCameraSettingItem(0, mPhotoModelList);
                        setSelectedModel(0, mPhotoModelList);
                    } else {
                        int index = getCurrentModelInList(oldModel, mPhotoModelList);
                        items = mPhotoModelList.get(index).getSettingItem();
                        title_item = getJfCameraSettingItem(index, mPhotoModelList);
                        setSelectedModel(index, mPhotoModelList);
                    }
                    // The picker's list is swapped to the other family and the settings list is
                    // rebuilt for the newly selected mode.
                    modelPickerAdapter.setModels(mPhotoModelList);
                } else {
                    if (oldModel == -1) {
                        items = mVideoModelList.get(0).getSettingItem();
                        title_item = getJfCameraSettingItem(0, mVideoModelList);
                        setSelectedModel(0, mVideoModelList);
                    } else {
                        int index = getCurrentModelInList(oldModel, mVideoModelList);
                        items = mVideoModelList.get(index).getSettingItem();
                        title_item = getJfCameraSettingItem(index, mVideoModelList);
                        setSelectedModel(index, mVideoModelList);
                    }
                    modelPickerAdapter.setModels(mVideoModelList);
                }
                modelPickerAdapter.notifyDataSetChanged();
                oldModel = model;
                setSettingDatas(items, title_item);
                break;
            case R.id.tv_parameter:
                quickParameterClick();
                break;
            case R.id.tv_resolution:
                quickSettingClick();
                break;
            case R.id.vlc_video:
                // A tap on the preview toggles all overlays in landscape. In portrait it toggles
                // only the mode picker, and only for model 11.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    viewISShow(isShow = !isShow);
                } else {
                    if (mCamera.getCameraModel() != 11)
                        return;
                    mDiscreteScrollView.setVisibility(mDiscreteScrollView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                }
                break;
        }
    }

    // Shows or hides every floating control together. topView is not included, because
    // onConfigurationChanged handles it per orientation.
    private void viewISShow(boolean flag) {
        topShadowview.setVisibility(flag ? View.VISIBLE : View.GONE);
        bottomShadowview.setVisibility(flag ? View.VISIBLE : View.GONE);
        backView2.setVisibility(flag ? View.VISIBLE : View.GONE);
        mIvBattery.setVisibility(flag ? View.VISIBLE : View.GONE);
        mIVshutdown.setVisibility(flag ? View.VISIBLE : View.GONE);
        mDiscreteScrollView.setVisibility(flag ? View.VISIBLE : View.GONE);
        mIvMediaLib.setVisibility(flag ? View.VISIBLE : View.GONE);
        mTvResolution.setVisibility(flag ? View.VISIBLE : View.GONE);
        mTvParameter.setVisibility(flag ? View.VISIBLE : View.GONE);
        mIvSetting.setVisibility(flag ? View.VISIBLE : View.GONE);
        mIvAvailable.setVisibility(flag ? View.VISIBLE : View.GONE);
        mivUnavailable.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    // Rebuilds the flat settings list in a fixed order: the mode title and items first, then the
    // video section for video codes or the photo section for photo codes. The general title always
    // follows, with its items added only when non-empty. The section is chosen from the camera's
    // model at call time, then the list is republished to the helper.
    private void setSettingDatas(List<JFCameraSettingItem> items, JFCameraSettingItem title_item) {
        settings.clear();
        settings.add(title_item);
        settings.addAll(items);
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

    // Ignored for an empty list or an out-of-range index. Otherwise it marks the entry selected,
    // makes it the helper's current mode, asks the camera to switch, and scrolls the picker to it.
    // It does not clear other selections, which clearStatus does beforehand.
    private void setSelectedModel(int index, List<CameraModelCategory> categories) {
        if (!ListUtils.isEmpty(categories) && index < categories.size()) {
            categories.get(index).setSelected(true);
            mCameraHelper.setCurrentModelCategory(categories.get(index));
            changeCameraModel(categories.get(index).getModel());
            mDiscreteScrollView.scrollToPosition(index);
        }
    }

    // Builds a section title row (type -1) from the category at the index, in the same shape as
    // the title rows initCamModel creates.
    @NonNull
    private JFCameraSettingItem getJfCameraSettingItem(int index, List<CameraModelCategory> categories) {
        JFCameraSettingItem title_item = new JFCameraSettingItem();
        title_item.title = categories.get(index).getTitle();
        title_item.type = -1;
        return title_item;
    }

    // -1 means no toggle has happened yet, so the first toggle picks index 0 of the other family.
    private int oldModel = -1; //初始化记录遍历对象的模式

    // Clears the selection flag on every mode in both families, so only the entry chosen
    // afterwards is marked.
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

    // Treats codes 1, 3, 8, 9, 10 and 11 as video modes and every other code as a photo mode.
    private boolean isVideoModel() {
        int model = mCamera.getCameraModel();
        return model == 1 || model == 3 || model == 8 || model == 9 || model == 10 || model == 11;
    }

    // EventBus delivers these on the main thread. Event 308 reloads the quick items and their
    // labels. Event 309 carries a map of setting cmd to option index and is handed to
    // onDataChange. selectQuickSettingItem also calls this method directly from its camera
    // callback.
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(MFEvent TEvent) {
        switch (TEvent.id) {
            case 308:
                initQuickSettingItemData();
                showQuickDefaultValue();
                break;
            case 309:
                Map map = (Map) TEvent.obj;
                onDataChange(map);
                break;
            default:
                break;
        }
    }

    // Any EventModel tagged "reset_se" closes this screen.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void customEvent(EventModel eventModel) {
        if (TextUtils.equals(eventModel.modelTag, "reset_se")) {
            finish();
        }
    }

    // Greys the shutter and all controls until the camera answers, either by an onSCEvent or by
    // record-time ticks. A selected shutter means recording is in progress, so startRecord is true
    // when it is not selected. On failure (key -10086 or a non-zero state code) the callback
    // toasts, re-enables everything and stops any countdown. countDown starts right after the
    // command is sent, without waiting for the reply.
    private void takeClick() {
        mIvAvailable.setAlpha(0.5f);
        mIvAvailable.setEnabled(false);
        allControlViewEnable(false);
        //true表示开始录制
        boolean startRecord = !mIvAvailable.isSelected();

        //清空快门切换标志位
        if (startRecord) {
            a10StarTimeC = false;
        }

        mCamera.take(mCamera.getCameraModel(), startRecord, new ISCameraCallBack<SCResponse>() {
            @Override
            public void callBack(int key, SCResponse response) {
                if (key == -10086 || response.getStateCode() != 0) {
                    ToastUtils.showShort(C100ControlActivity.this, getString(R.string.tip_check_sdc));
                    allControlViewEnable(true);
                    setViewEnable(mIvAvailable, true);
                    if (null != timer) {
                        timer.cancel();
                    }
                    mTvCountDown.setVisibility(View.GONE);
                }
            }
        });
        countDown();
    }

    // Starts the on-screen self-timer when the current mode has item "9010" set to an index above
    // 0. Index 2 gives 5200 ms, index 3 gives 10200 ms, and any other positive index keeps 3200
    // ms. The loop stops at the first such item.
    private void countDown() {
        boolean findKey = false;
        List<JFCameraSettingItem> temp = JFCamera.getCamera().getCurrentModelCategory().getSettingItem();
        for (JFCameraSettingItem item : temp) {
            // 搜索是否包含定时拍照
            if (item.cmd.equals("9010") && item.paramValueIndex > 0) {
                long millisInFuture = 3200;
                if (item.paramValueIndex == 2) {
                    // 等待5秒+发送响应的时间
                    millisInFuture = 5200;
                } else if (item.paramValueIndex == 3) {
                    // 等待10秒+发送响应的时间
                    millisInFuture = 10200;
                }

                // Ticks every 1000 ms and shows whole seconds left. Example for 5200 ms: the ticks
                // at about 5200, 4200, 3200, 2200 and 1200 ms show 5s, 4s, 3s, 2s and 1s. A tick
                // with under a second left shows nothing, and onFinish hides the text.
                timer = new CountDownTimer(millisInFuture, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Log.d(TAG, "拍照倒计时::" + millisUntilFinished);
                        long second = millisUntilFinished / 1000;
                        if (second == 0) return;
                        mTvCountDown.setVisibility(View.VISIBLE);
                        mTvCountDown.setText(String.format(Locale.getDefault(), "%ds", second));
                    }

                    @Override
                    public void onFinish() {
                        mTvCountDown.setVisibility(View.GONE);
                        if (mCamera.getCameraModel() == 0) {

                        } else if (mCamera.getCameraModel() == 4) {

                        }
                    }
                };
                timer.start();
                findKey = true;
                break;
            }
        }
        if (!findKey) {
            if (mCamera.getCameraModel() == 0) {

            } else if (mCamera.getCameraModel() == 4) {

            }
        }
    }

    /**
     * 切换摄像头模式
     */
    private void changeCameraModel(int means) {
        // Greys everything and disables the shutter before sending the mode change. The callback
        // runs without checking its key or response. It reapplies the layout and refreshes the
        // button icons, quick labels and zoom visibility. It re-enables the shutter every time,
        // but the other controls only when the camera is not recording.
        allControlViewEnable(false);
        mIvAvailable.setAlpha(0.5f);
        mIvAvailable.setEnabled(false);
        if (mCamera != null) {
            mCamera.changeCameraModel(means, new ISCameraCallBack<SCResponse>() {
                @Override
                public void callBack(int key, SCResponse response) {
                    changeCameraScreen();
                    mIvAvailable.setAlpha(1f);
                    mIvAvailable.setEnabled(true);
                    selectCameraModel();
                    showQuickDefaultValue();
                    showZoom();
                    LogUtils.log("改变相机模式 callback");
                    if (mCamera != null && !mCamera.isRecording()) {
                        allControlViewEnable(true);
                    }
                }
            });
        }
    }

    /**
     * 显示快捷按钮的值
     */
    private void showQuickDefaultValue() {
        // Does nothing until the views are bound. The left label shows the current default of the
        // current mode's first item, and the right label the second item's. A label is cleared
        // when its item is missing, and the left label also when there is no camera.
        if (mTvResolution == null) return;
        JFCameraSettingItem item1 = getLeftSettingItem();
        if (item1 != null) {
            String defaultValue = item1.getDefaultValue();
            mTvResolution.setText(defaultValue);
            if (mCamera != null) {
                int currentModel = mCamera.getCameraModel();
                if (currentModel == 1 || currentModel == 3) {
                    mVideoResolution = defaultValue;
                }
                if (mCamera.isRecording()) {
                    if (mCamera.getCameraChip() == 2) {
                        StrUtils.str2Int(StrUtils.getStrSub(mTvResolution.getText().toString(), " ", "P"));
                    }
                }
            } else {
                mTvResolution.setText("");
            }
        } else mTvResolution.setText("");
        JFCameraSettingItem item = getRightSettingItem();

        if (item != null) {
            String defaultValue = item.getDefaultValue();
            LogUtils.d("快捷设置:" + item.cmd + "|" + defaultValue);
            mTvParameter.setText(defaultValue);
        } else mTvParameter.setText("");
    }

    // Returns the first setting item of the helper's current mode, or null when the helper or the
    // current category is missing.
    private JFCameraSettingItem getLeftSettingItem() {
        JFCameraSettingItem item = null;
        if (mCameraHelper != null) {
            CameraModelCategory currentModelCategory = mCameraHelper.getCurrentModelCategory();
            if (currentModelCategory != null) {
                item = currentModelCategory.getSettingItem().get(0);
            }
        }
        return item;
    }

    // Returns the second setting item of the current mode only when it has more than one item,
    // otherwise null.
    private JFCameraSettingItem getRightSettingItem() {
        JFCameraSettingItem item = null;
        if (mCameraHelper != null) {
            CameraModelCategory currentModelCategory = mCameraHelper.getCurrentModelCategory();
            if (currentModelCategory != null && currentModelCategory.getSettingItem().size() > 1) {
                CameraModelCategory currentModelCategory1 = mCameraHelper.getCurrentModelCategory();
                if (currentModelCategory1 != null)
                    item = currentModelCategory1.getSettingItem().get(1);
            }
        }
        return item;
    }

    // Greys to alpha 0.5 and disables the mode toggle, media, settings, both quick labels and the
    // picker. DSVOrientation.setCanScroll also blocks picker swipes. The shutter button is handled
    // separately by its callers.
    private void allControlViewEnable(boolean flag) {
        setViewEnable(mivUnavailable, flag);
        setViewEnable(mIvMediaLib, flag);
        setViewEnable(mIvSetting, flag);
        setViewEnable(mTvResolution, flag);
        setViewEnable(mTvParameter, flag);
        setViewEnable(mDiscreteScrollView, flag);
        DSVOrientation.setCanScroll(flag);
    }

    // A null view is ignored. Alpha is set only on the given view, while the enabled flag is
    // applied to it and to every descendant, with nested groups queued and handled in turn.
    private void setViewEnable(View view, boolean flag) {
        if (view == null) return;
        view.setAlpha(flag ? 1 : 0.5f);
        view.setEnabled(flag);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // 广度优先遍历所有子元素
            LinkedList<ViewGroup> queue = new LinkedList<>();
            queue.add(viewGroup);
            while (!queue.isEmpty()) {
                ViewGroup group = queue.removeFirst();
                group.setEnabled(flag);
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i) instanceof ViewGroup) {
                        queue.addLast((ViewGroup) group.getChildAt(i));
                    } else group.getChildAt(i).setEnabled(flag);
                }
            }
        }
    }

    // Runs after onRestart has read the jump flag, so clearing it here is safe. The camera is
    // resumed and this activity is added as its event listener on each resume.
    @Override
    protected void onResume() {
        super.onResume();
        isJumpToOtherActivity = false;

        CameraConnectConstants.INSTANCE.setJumpCameraActivity(true);
        UmengUtils.startStatistics(getClass());
        if (mCamera != null) {
            mCamera.onResume();
            mCamera.addEventListener(this);
            // Chip-2 cameras get the last mode re-sent on every resume after the first, once a
            // mode is recorded. mCurrentModel is -1 until changeSlideModelData has recorded a mode.
            if (mCamera.getCameraChip() == 2 && isNotFirstInit && mCurrentModel != -1) {
                // The reply is ignored; the screen is refreshed through the camera's own event and
                // data-change callbacks.
                mCamera.changeCameraModel(mCurrentModel, new ISCameraCallBack<SCResponse>() {
                    @Override
                    public void callBack(int i, SCResponse sCResponse) {

                    }
                });
            }
            // Set only when a camera exists, so the re-send above starts from the second resume
            // with a camera.
            isNotFirstInit = true;
        }
        isVisiable = true;
    }


    // On API 29 and lower the media library needs WRITE_EXTERNAL_STORAGE. With it granted, the
    // screen opens directly. Before any request has been made, the platform's rationale check
    // returns false, so the first attempt shows a dialog whose positive action launches the system
    // permission request. Once the rationale check is true, the dialog instead points to the app's
    // settings page. Newer versions open the screen directly.
    private void mediaLibClick() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // Android 10 以前处理存储权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                isJumpToOtherActivity = true;
                startActivity(new Intent(this, NewCameraMediaActivity.class));
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new AlertBottomDialog.Builder(getSupportFragmentManager(), "REQUEST_PERMISSION")
                            .setTitle(getString(R.string.storage_permissions))
                            .setMessage(getString(R.string.purpose_storage_permissions))
                            .setNegativeText(getString(R.string.ok))
                            .setOnDialogInterface(new AlertBottomDialog.DialogInterface() {
                                @Override
                                public void onPositiveClick() {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }

                                @Override
                                public void onNegativeClick() {
                                }
                            })
                            .show();
                } else {
                    new AlertBottomDialog.Builder(getSupportFragmentManager(), "REQUEST_PERMISSION")
                            .setTitle(getString(R.string.storage_permissions))
                            .setMessage(getString(R.string.purpose_storage_permissions))
                            .setNegativeText(getString(R.string.ok))
                            .setOnDialogInterface(new AlertBottomDialog.DialogInterface() {
                                @Override
                                public void onPositiveClick() {
                                    requestPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            })
                            .show();
                }
            }
        } else {
            // Android 11+ 不需要写入权限，直接跳转
            isJumpToOtherActivity = true;
            startActivity(new Intent(this, NewCameraMediaActivity.class));
        }

    }

    // Marked as an in-app jump, so returning from settings takes the outMediaLib resync path in
    // onRestart.
    private void settingClick() {
        isJumpToOtherActivity = true;
        UIUtils.startActivity(this, JFCameraSettingActivity.class);
    }

    // Asks for confirmation first. On confirm it sends the shutdown with no callback, posts
    // MFEvent 358 and closes at once without waiting for the camera. Any exception while building
    // or showing the dialog is printed.
    private void shutdownClick() {
        try {
            if (isFinishing()) return;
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Skipped while finishing or before the spinner is bound.
    private void showLoading(boolean isShow) {
        if (!isFinishing() && mLoading != null) {
            mLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    // Last model applied by changeSlideModelData. It lets that method skip repeats and gives
    // onResume the mode to re-send.
    int mCurrentModel = -1;

    @Override
    public void onSCEvent(int key) {
        // 1001 is handled as a lost connection and ends the screen.
        if (key == 1001) {
            wifiBreak();
            return;
        }
        // true: 录制开始的处理，false: 录制或拍照结束的处理
        boolean recordStart;
        switch (key) {
            // Keys 1, 17, 21, 23 and 25 are handled as a start, and key 5 also stops the preview
            // before taking the same path.
            case 1:
            case 17:
            case 21:
            case 23:
            case 25:
                recordStart = true;
                break;
            case 5:
                mPlayer.stop();
                if (!cameraInfo.getCameraVersion().equals(LYCamera.SJ9_683)
                        && !mCameraHelper.isNewSJ8_PLUS()
                        && !cameraInfo.getCameraVersion().equals(LYCamera.C100)
                        && !cameraInfo.getCameraVersion().equals(LYCamera.C100_4653)
                        && !cameraInfo.getCameraVersion().equals(LYCamera.C100_PLUS)
                        && !cameraInfo.getCameraVersion().equals(LYCamera.C100_PLUS_4653)) {
                    cameraInfo.getCameraVersion().equals(LYCamera.C110);
                }
                recordStart = true;
                break;
            // Keys 2, 18, 22, 24 and 26 are handled as an end; keys 4, 6, 8 and 15 also hide the
            // timelapse overlay first.
            case 2:
            case 18:
            case 22:
            case 24:
            case 26:
                recordStart = false;
                break;
            case 4:
            case 6:
            case 8:
            case 15:
                showTimelapseTip(false);
                recordStart = false;
                break;
            // Keys 3 and 14 grey every control, including the shutter, and return.
            case 3:
            case 14:
                mIvAvailable.setAlpha(0.5f);
                mIvAvailable.setEnabled(false);
                allControlViewEnable(false);
                return;
            // Key 7 keeps only the shutter usable and selected. Versions outside the listed set
            // get the timelapse overlay. The listed versions hide the zoom buttons instead;
            // showZoom in the end path brings them back.
            case 7:
                mIvAvailable.setAlpha(1f);
                mIvAvailable.setEnabled(true);
                mIvAvailable.setSelected(true);
                allControlViewEnable(false);
                if (!cameraInfo.getCameraVersion().equals(LYCamera.SJ9_683)
                        && !mCameraHelper.isNewSJ8_PLUS()
                        && !cameraInfo.getCameraVersion().equals(LYCamera.C100)
                        && !cameraInfo.getCameraVersion().equals(LYCamera.C100_4653)
                        && !cameraInfo.getCameraVersion().equals(LYCamera.C100_PLUS)
                        && !cameraInfo.getCameraVersion().equals(LYCamera.C100_PLUS_4653)
                        && !cameraInfo.getCameraVersion().equals(LYCamera.C300)
                        && !cameraInfo.getCameraVersion().equals(LYCamera.C200)
                        && !cameraInfo.getCameraVersion().equals(LYCamera.C200_PRO)
                        && !cameraInfo.getCameraVersion().equals(LYCamera.C110)
                        && !cameraInfo.getCameraVersion().equals(LYCamera.C110_PRO)) {
                    showTimelapseTip(true);
                    return;
                }
                mActionZoomIn.setVisibility(View.GONE);
                mActionZoomOut.setVisibility(View.GONE);
                return;
            case 9:
                refreshVideo();
                return;
            // Key 10 resyncs the shutter icons, the picker's family and selection, and the quick
            // labels with the camera's current model.
            case 10:
                changeTwoButtonState();
                changeSlideModelData();
                showQuickDefaultValue();
                return;
            // Key 11 clears the recording state and re-enables the controls after the storage-full
            // toast.
            case 11:
                ToastUtils.showLongCenter(this, getString(R.string.storage_runout));
                mIvAvailable.setSelected(false);
                allControlViewEnable(true);
                mTvRecordTime.setVisibility(View.GONE);
                return;
            // Key 12 stops the preview and shows the remote-setting dialog, creating it on first
            // use; key 13 dismisses it.
            case 12:
                if (isFinishing()) return;
                mPlayer.stop();
                if (mSettingCameraDialog == null) {
                    mSettingCameraDialog = new RemoteSettingCameraDialog(this);
                }
                mSettingCameraDialog.show();
                return;
            case 13:
                if (mSettingCameraDialog != null) {
                    mSettingCameraDialog.dismiss();
                }
                return;
            case 16: //更换摄像头模式报错
                allControlViewEnable(true);
                ToastUtils.showShort(this, getString(R.string.tip_check_sdc));
                return;
            case 27:
                ToastUtils.showShort(this, getString(R.string.picture));
                return;
            default:
                return;
        }
        // Start path: zoom buttons hide for SJ9_683 and the new SJ8_PLUS while recording. The
        // timer text resets to 00:00:00, the shutter stays enabled and selected so it can stop the
        // recording, the red dot blinks and the other controls grey out.
        if (recordStart) {
            if (cameraInfo.getCameraVersion().equals(LYCamera.SJ9_683) || mCameraHelper.isNewSJ8_PLUS()) {
                if (mActionZoomIn != null)
                    mActionZoomIn.setVisibility(View.GONE);
                if (mActionZoomOut != null)
                    mActionZoomOut.setVisibility(View.GONE);
            }
            MLog.logE("摄像头接收", "activity---垂直视频录制开始====");
            if (mTvRecordTime != null) {
                mTvRecordTime.setText("00:00:00");
            }
            if (mIvAvailable != null) {
                mIvAvailable.setSelected(true);
                mIvAvailable.setAlpha(1f);
                mIvAvailable.setEnabled(true);
            }
            redPointAnimation(true);
            allControlViewEnable(false);
        } else {
            // End path: for the listed versions zoom visibility is recomputed, since the start
            // path or key 7 may have hidden it. The preview is replayed after 300 ms, and the
            // shutter, timer, red dot and controls return to idle.
            if (cameraInfo.getCameraVersion().equals(LYCamera.SJ9_683)
                    || mCameraHelper.isNewSJ8_PLUS()
                    || cameraInfo.getCameraVersion().equals(LYCamera.C100)
                    || cameraInfo.getCameraVersion().equals(LYCamera.C100_4653)
                    || cameraInfo.getCameraVersion().equals(LYCamera.C100_PLUS)
                    || cameraInfo.getCameraVersion().equals(LYCamera.C100_PLUS_4653)
                    || cameraInfo.getCameraVersion().equals(LYCamera.C300)
                    || cameraInfo.getCameraVersion().equals(LYCamera.C200)
                    || cameraInfo.getCameraVersion().equals(LYCamera.C200_PRO)
                    || cameraInfo.getCameraVersion().equals(LYCamera.C110)
                    || cameraInfo.getCameraVersion().equals(LYCamera.C110_PRO)) {
                showZoom();
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "录像停止 重新刷新实时流");
                    playVideo();
                }
            }, 300);
            changeTwoButtonState();
            mTvRecordTime.setVisibility(View.GONE);
            redPointAnimation(false);
            mIvAvailable.setAlpha(1f);
            mIvAvailable.setEnabled(true);
            mIvAvailable.setSelected(false);
            allControlViewEnable(true);
        }
    }

    // Shows or hides the background frame used during timelapse capture.
    private void showTimelapseTip(boolean isShow) {
        mTimelapseBg.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    // Blinks the red dot by fading 1 to 0 over 1000 ms and back, repeating forever, so one full
    // blink takes 2 s. The animation object is built once and reused. Stopping clears it and hides
    // the dot.
    private void redPointAnimation(boolean isStart) {
        if (mIvRedPoint == null) return;
        if (isStart) {
            mIvRedPoint.setVisibility(View.VISIBLE);
            if (mRedPointAnimation == null) {
                mRedPointAnimation = new AlphaAnimation(1f, 0f);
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

    private void selectCameraModel() {
        changeTwoButtonState();
    }

    // Returns early without an adapter or when the camera's model equals the last applied one.
    // Otherwise it shows the matching family in the picker, marks only the entry with this model
    // as selected and makes it the helper's current mode. The smooth scroll is posted so it runs
    // after the adapter has rebound, and the local index is separate from the field of the same
    // name.
    private void changeSlideModelData() {
        if (modelPickerAdapter == null) return;
        int currentModelInList = 0;


        int model = mCamera.getCameraModel();
        if (model == mCurrentModel) return;
        mCurrentModel = model;
        if (model == 1 || model == 3 || model == 8 || model == 9 || model == 10 || model == 11) {
            modelPickerAdapter.setModels(mVideoModelList);
            currentModelInList = getCurrentModelInList(model, mVideoModelList);
        } else {
            modelPickerAdapter.setModels(mPhotoModelList);
            currentModelInList = getCurrentModelInList(model, mPhotoModelList);
        }

        for (CameraModelCategory category : modelPickerAdapter.getModels()) {
            category.setSelected(category.getModel() == model);
            if (category.isSelected()) {
                mCameraHelper.setCurrentModelCategory(category); //更改当前模式
            }
        }

        modelPickerAdapter.notifyDataSetChanged();
        int finalCurrentModelInList = currentModelInList;
        mDiscreteScrollView.post(new Runnable() {
            @Override
            public void run() {
                if (mDiscreteScrollView != null)
                    mDiscreteScrollView.smoothScrollToPosition(finalCurrentModelInList);
            }
        });
    }

    // Video codes get the record icon and leave the mode toggle unselected. Photo codes select the
    // toggle and use the timelapse-capture icon for model 4 or the plain capture icon for the
    // rest.
    private void changeTwoButtonState() {
        if (mCamera != null) {
            int model = mCamera.getCameraModel();
            if (model == 1 || model == 3 || model == 8 || model == 9 || model == 10 || model == 11) {
                if (mIvAvailable != null)
                    mIvAvailable.setImageResource(R.drawable.cam_record_selector);
                if (mivUnavailable != null)
                    mivUnavailable.setSelected(false);
            } else {
                if (model == 4) {
                    if (mIvAvailable != null)
                        mIvAvailable.setImageResource(R.drawable.capture_timelapse_selector);
                } else {
                    if (mIvAvailable != null)
                        mIvAvailable.setImageResource(R.mipmap.icon_take_ailable);
                }

                if (mivUnavailable != null)
                    mivUnavailable.setSelected(true);
            }
        }
    }

    // Builds the left popup from the first setting of the current mode. Each option becomes a row,
    // checked when its value equals the current default; if several match, the last one's index is
    // used for the scroll. The popup and its list are built once and reused. Height is 250 dp for
    // four or more options, otherwise rows*55+35 dp, so 3 options give 200 dp and 2 give 145 dp.
    private void quickSettingClick() {
        ArrayList<CamItemBean> list = new ArrayList<>();
        JFCameraSettingItem item = getLeftSettingItem();
        if (item == null) return;
        int index = 0;
        for (int i = 0; i < item.list.size(); i++) {
            JFCameraSettingItem.Items items = item.list.get(i);
            CamItemBean bean = new CamItemBean();
            bean.setTitle(items.value);
            bean.setChecked(items.value.equals(item.getDefaultValue()));
            if (bean.isChecked()) {
                index = i;
            }
            bean.setResId(0);
            list.add(bean);
        }
        if (mPopupView == null) {
            mPopupView = LayoutInflater.from(this).inflate(R.layout.layout_popup_setting, null);
            recycler = mPopupView.findViewById(R.id.recycler);
            mTvTitle = mPopupView.findViewById(R.id.tv_title);
            popWnd = new PopupWindow(this);
            popWnd.setContentView(mPopupView);
            popWnd.setOutsideTouchable(true);//点击外部
            popWnd.setFocusable(true);
            recycler.setLayoutManager(new LinearLayoutManager(this));
            recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));//分割线
            if (itemAdapter == null) {
                itemAdapter = new ItemSettingAdapter(this, R.layout.layout_item_text_setting);
            }
        }
        popWnd.setWidth(DUtils.dip2Px(180));
        int height = list.size() >= 4 ? 250 : list.size() * 55 + 35;
        popWnd.setHeight(DUtils.dip2Px(height));
        popWnd.setAnimationStyle(R.style.anim_left);
        itemAdapter.setDatas(list);
        itemAdapter.setFlag(1);
        itemAdapter.notifyDataSetChanged();

        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int windowHeight = getWindow().getDecorView().getHeight();
        // The y offset lifts the popup above the part of the window hidden at the bottom, such as
        // a navigation bar. Example: a decor height of 2400 px and a visible bottom of 2274 px
        // give 2400-2274+20 = 146 px.
        popWnd.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 20, windowHeight - outRect.bottom + 20);
        mTvTitle.setText(item.title);
        itemAdapter.setClickCallBack(this);
        // The recycler field is shared by both popups, so it is pointed back at this popup's list
        // before the adapter is attached.
        recycler = mPopupView.findViewById(R.id.recycler);
        recycler.setAdapter(itemAdapter);
        recycler.scrollToPosition(index);
    }

    // Mirror of quickSettingClick for the current mode's second setting. It opens from the
    // bottom-right with the right-side animation, titles the popup through mParams, and uses
    // adapter flag 2.
    private void quickParameterClick() {
        ArrayList<CamItemBean> list = new ArrayList<>();
        JFCameraSettingItem item = getRightSettingItem();
        if (item == null) return;
        int index = 0;
        for (int i = 0; i < item.list.size(); i++) {
            JFCameraSettingItem.Items items = item.list.get(i);
            CamItemBean bean = new CamItemBean();
            bean.setTitle(items.value);
            bean.setChecked(items.value.equals(item.getDefaultValue()));
            if (bean.isChecked()) {
                index = i;
            }
            bean.setResId(0);
            list.add(bean);
        }
        if (mPopupView2 == null) {
            mPopupView2 = LayoutInflater.from(this).inflate(R.layout.layout_popup_setting, null);
            recycler = mPopupView2.findViewById(R.id.recycler);
            mParams = mPopupView2.findViewById(R.id.tv_title);
            popWnd2 = new PopupWindow(this);
            popWnd2.setContentView(mPopupView2);
            popWnd2.setOutsideTouchable(true);//点击外部
            popWnd2.setFocusable(true);
            recycler.setLayoutManager(new LinearLayoutManager(this));
            recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));//分割线
            if (itemAdapter == null) {
                itemAdapter = new ItemSettingAdapter(this, R.layout.layout_item_text_setting);
            }
        }
        popWnd2.setWidth(DUtils.dip2Px(180));
        int height = list.size() >= 4 ? 250 : list.size() * 55 + 35;
        popWnd2.setHeight(DUtils.dip2Px(height));
        popWnd2.setAnimationStyle(R.style.anim_right);
        itemAdapter.setDatas(list);
        itemAdapter.setFlag(2);
        itemAdapter.notifyDataSetChanged();

        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int windowHeight = getWindow().getDecorView().getHeight();
        popWnd2.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 20, windowHeight - outRect.bottom + 20);
        mParams.setText(item.title);
        itemAdapter.setClickCallBack(this);
        recycler = mPopupView2.findViewById(R.id.recycler);
        recycler.setAdapter(itemAdapter);
        recycler.scrollToPosition(index);
    }

    // Flag 1 edits the left item and any other flag the right one; the item must not be null. The
    // preview is stopped before the setting is sent. Once the camera replies, the cmd-to-index
    // map goes through event 309. The choice is then copied to related modes: through RESOLUTION2
    // and "1002" for the versions in isDataChange, otherwise through RESOLUTION and IMAGE_SIZE.
    private void selectQuickSettingItem(int position, int flag) {
        if (isFinishing()) return;
        String mCmd = null;
        String key = null;
        JFCameraSettingItem item;
        if (flag == 1) {
            item = getLeftSettingItem();
        } else item = getRightSettingItem();
        // The chosen index is stored even when the item has no options, in which case no command
        // is sent and key stays null.
        item.paramValueIndex = position;

        // The preview is stopped before the setting is sent to the camera.
        mPlayer.stop();
        if (item.list != null && item.list.size() > 0) {
            key = item.cmd;
            String command = item.list.get(position).command;
            item.paramValue = command;
            item.paramValueIndex = position;
            mCmd = command;
            String finalKey = key;
            String finalMCmd = mCmd;
            mCamera.setting(item.cmd, item.paramValue, new ISCameraCallBack<SCResponse>() {
                @Override
                public void callBack(int key, SCResponse response) {
                    // Re-enables the left label that onActionClick greyed. The result then goes
                    // through the same map path as camera-side changes, so the item's stored value
                    // and index come from one place.
                    setViewEnable(mTvResolution, true);
                    Map map = new HashMap<>();
                    map.put(finalKey, String.valueOf(position));
                    callEvent(new MFEvent(309, map));
                }
            });
        }
        // Both propagation helpers return at once for a null key, so an item without options
        // changes only its own index.
        if (isDataChange()) {
            setResulotion2(String.valueOf(position), mCmd, key);
            setImageSize2(String.valueOf(position), mCmd, key);
        } else {
            setResulotion(String.valueOf(position), mCmd, key);
            setImageSize(String.valueOf(position), mCmd, key);
        }
        showQuickDefaultValue();
        showZoom();
    }

    // The first tick in a video mode makes the timer visible from 00:00:00, and each tick then
    // writes the formatted time. A tick also proves recording is running, so a shutter still
    // greyed by takeClick is re-enabled and selected.
    @Override
    public void onRecordeTime(int recordeTime) {
        if (mTvRecordTime != null && mTvRecordTime.getVisibility() != View.VISIBLE && isVideoModel()) {
            mTvRecordTime.setText("00:00:00");
            mTvRecordTime.setVisibility(View.VISIBLE);
        }
        if (mTvRecordTime != null && mTvRecordTime.getVisibility() == View.VISIBLE) {
            mTvRecordTime.setText(SCUtils.formatTime(recordeTime));
        }
        if (mIvAvailable != null && !mIvAvailable.isEnabled()) {
            mIvAvailable.setSelected(true);
            mIvAvailable.setAlpha(1f);
            mIvAvailable.setEnabled(true);
        }
    }

    @Override
    public void batteryStateCallback(int state) {
        // State 5 plays the charging animation, built once from resources. States 0 to 4 stop it
        // and set a level icon, with 3 and 4 sharing the red icon. Any other value stops the
        // animation but leaves the current drawable.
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

    @Override
    public void onActionClick(int actionId, int position, Object... params) {
        // Action 1 comes from the popup adapter with its flag in params[0]. The left label stays
        // grey until the camera answers, and whichever popup is showing is dismissed. Action 11
        // opens the guide screen with extra flag "flag_camera".
        if (actionId == 1) {
            selectQuickSettingItem(position, (Integer) params[0]);
            setViewEnable(mTvResolution, false);

            if (popWnd != null && popWnd.isShowing()) {
                popWnd.dismiss();
            }
            if (popWnd2 != null && popWnd2.isShowing()) {
                popWnd2.dismiss();
            }
        }
        if (actionId == 11) {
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

    // When the picker settles, the entry at that position becomes the only selected one and the
    // helper's current mode. The settings list is rebuilt with its items and the camera is asked
    // to switch to its model. The position indexes the list the adapter currently holds, video or
    // photo.
    @Override
    public void onScrollEnd(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
        List<CameraModelCategory> categories = modelPickerAdapter.getModels();
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).setSelected(i == adapterPosition);
        }
        modelPickerAdapter.notifyDataSetChanged();
        mCameraHelper.setCurrentModelCategory(categories.get(adapterPosition)); //更改当前模式
        List<JFCameraSettingItem> items = categories.get(adapterPosition).getSettingItem();
        JFCameraSettingItem title_item = new JFCameraSettingItem();
        title_item.title = categories.get(adapterPosition).getTitle();
        title_item.type = -1;
        setSettingDatas(items, title_item);
        changeCameraModel(categories.get(adapterPosition).getModel());
    }

    @Override
    public void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable RecyclerView.ViewHolder currentHolder, @Nullable RecyclerView.ViewHolder newCurrent) {
    }

    // 监听AmbaCamera数据变化，只处理第一项
    @Override
    public void onDataChange(Map<String, String> map) {
        // An empty map is ignored. A non-empty value is an option index for the setting cmd in the
        // key, and every category's first item with that cmd gets the option's command and index.
        // Example: {"2022":"2"} sets paramValue to option 2's command and paramValueIndex to 2. An
        // empty value means the key names a mode: the picker and labels resync, and for a known
        // name the settings list is rebuilt for that mode.
        if (map == null || map.size() <= 0)
            return;

        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        if (it.hasNext()) {
            Map.Entry<String, String> item = it.next();
            String key = item.getKey();
            String value = item.getValue();
            if (!TextUtils.isEmpty(value)) {
                String mcmd = null;
                List<CameraModelCategory> categories = JFCamera.getCamera().getSettingCategory();
                for (CameraModelCategory model : categories) {
                    List<JFCameraSettingItem> items = model.getSettingItem();
                    for (JFCameraSettingItem settingItem : items) {
                        if (key.equals(settingItem.cmd)) {
                            settingItem.paramValue = settingItem.list.get(Integer.parseInt(value)).command;
                            settingItem.paramValueIndex = Integer.parseInt(value);
                            mcmd = settingItem.paramValue;
                            LogUtils.d("value: " + "  " + settingItem.list.get(Integer.parseInt(value)).command + "   index:  " + Integer.parseInt(value) + "  key : " + key + "  mcmd : " + mcmd);
                            break;
                        }
                    }
                }
                showQuickDefaultValue();
                showZoom();
            } else {
                changeTwoButtonState();
                changeSlideModelData();
                showQuickDefaultValue();
                int callBackModel = parseCameraModel(key);
                if (callBackModel != -1) {
                    CameraModelCategory mCategory = getCategoryByModel(callBackModel);
                    List<JFCameraSettingItem> modelChildeItems = mCategory.getSettingItem();
                    JFCameraSettingItem title_item = new JFCameraSettingItem();
                    title_item.title = mCategory.getTitle();
                    title_item.type = -1;
                    setSettingDatas(modelChildeItems, title_item);
                }
            }
        }
    }

    // True when the helper's version exactly equals one of the listed constants, or when
    // isNewSJ8_PLUS() is true. These cameras copy quick-setting changes through RESOLUTION2 and
    // "1002" instead of RESOLUTION and IMAGE_SIZE.
    private boolean isDataChange() {
        return mCameraHelper.getCameraVersion().equals(LYCamera.SJ9_683)
                || mCameraHelper.getCameraVersion().equals(LYCamera.SJ4000X)
                || mCameraHelper.isNewSJ8_PLUS()
                || mCameraHelper.getCameraVersion().equals(LYCamera.A20)
                || mCameraHelper.getCameraVersion().equals(LYCamera.C100)
                || mCameraHelper.getCameraVersion().equals(LYCamera.C100_4653)
                || mCameraHelper.getCameraVersion().equals(LYCamera.C100_PLUS)
                || mCameraHelper.getCameraVersion().equals(LYCamera.C100_PLUS_4653)
                || mCameraHelper.getCameraVersion().equals(LYCamera.C110);
    }

    // Zoom buttons are hidden whenever the helper reports no zoom support. For the SJ6PRO580
    // version they show only while the current mode's item "2032" is at option index 0, and stay
    // as they were if the mode lacks that item. Other versions follow sj9PlusSupportZoom.
    private void showZoom() {
        if (mCameraHelper != null) {
            if (mCameraHelper.isSupportZoom()) {
                if (mCameraHelper.getCameraVersion().contains(LYCamera.SJ6PRO580)) {
                    CameraModelCategory category = getCategoryByModel(mCamera.getCameraModel());
                    if (category != null) {
                        List<JFCameraSettingItem> items = category.getSettingItem();
                        if (!ListUtils.isEmpty(items)) {
                            for (JFCameraSettingItem item : items) {
                                if (item.cmd.equals("2032")) {
                                    int value = getCurrentGyroOrISO(item.cmd, items);
                                    if (value == 0) {
                                        mActionZoomIn.setVisibility(View.VISIBLE);
                                        mActionZoomOut.setVisibility(View.VISIBLE);
                                    } else {
                                        mActionZoomIn.setVisibility(View.GONE);
                                        mActionZoomOut.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (sj9PlusSupportZoom()) {
                        mActionZoomIn.setVisibility(View.VISIBLE);
                        mActionZoomOut.setVisibility(View.VISIBLE);
                    } else {
                        mActionZoomIn.setVisibility(View.GONE);
                        mActionZoomOut.setVisibility(View.GONE);
                    }
                }
            } else {
                mActionZoomIn.setVisibility(View.GONE);
                mActionZoomOut.setVisibility(View.GONE);
            }
        }
    }

    // Maps the mode names sent in data-change keys to the model codes used throughout this class.
    // An empty or unknown name gives -1, and onDataChange then skips the settings rebuild.
    private int parseCameraModel(String key) {
        String model = key;
        if (TextUtils.isEmpty(model)) return -1;
        int iModel = -1;
        switch (model) {
            case "normal_record":
                iModel = 1;
                break;
            case "slow_video":
                iModel = 8;
                break;
            case "video_capture":
                iModel = 9;
                break;
            case "burst_capture":
                iModel = 6;
                break;
            case "car_mode":
                iModel = 10;
                break;
            case "live":
                iModel = 11;
                break;
            case "normal_capture":
                iModel = 0;
                break;
            case "timelapse_photo":
                iModel = 4;
                break;
            case "timelapse_video":
                iModel = 3;
                break;
            default:
                break;
        }
        return iModel;
    }

    // RESOLUTION is shared between models 1 and 10: a change made in one is copied to the other.
    // Any other current model copies nothing.
    private void setResulotion(String position, String mCmd, String key) {
        if (!TextUtils.isEmpty(key) && key.equals(JFCameraSettingItem.RESOLUTION)) {
            if (mCameraHelper.getCurrentModelCategory().getModel() == 1) {
                CameraModelCategory mCategory = getCategoryByModel(10);
                setAnotherValue(position, mCmd, mCategory, JFCameraSettingItem.RESOLUTION);
            } else if (mCameraHelper.getCurrentModelCategory().getModel() == 10) {
                CameraModelCategory mCategory = getCategoryByModel(1);
                setAnotherValue(position, mCmd, mCategory, JFCameraSettingItem.RESOLUTION);
            }
        }
    }

    // A RESOLUTION2 change is copied to models 10, 3, 8, 9 and 1, including the one that was just
    // edited.
    private void setResulotion2(String position, String mCmd, String key) {
        if (!TextUtils.isEmpty(key) && key.equals(JFCameraSettingItem.RESOLUTION2)) {
            CameraModelCategory category10 = getCategoryByModel(10);
            CameraModelCategory category3 = getCategoryByModel(3);
            CameraModelCategory category8 = getCategoryByModel(8);
            CameraModelCategory category9 = getCategoryByModel(9);
            CameraModelCategory category1 = getCategoryByModel(1);

            setAnotherValue(position, mCmd, category10, JFCameraSettingItem.RESOLUTION2);
            setAnotherValue(position, mCmd, category3, JFCameraSettingItem.RESOLUTION2);
            setAnotherValue(position, mCmd, category8, JFCameraSettingItem.RESOLUTION2);
            setAnotherValue(position, mCmd, category9, JFCameraSettingItem.RESOLUTION2);
            setAnotherValue(position, mCmd, category1, JFCameraSettingItem.RESOLUTION2);
        }

    }

    // A "1002" change is copied to photo models 4, 6 and 0.
    private void setImageSize2(String position, String mCmd, String key) {
        if (!TextUtils.isEmpty(key) && key.equals("1002")) {
            CameraModelCategory category4 = getCategoryByModel(4);
            CameraModelCategory category6 = getCategoryByModel(6);
            CameraModelCategory category0 = getCategoryByModel(0);

            setAnotherValue(position, mCmd, category4, "1002");
            setAnotherValue(position, mCmd, category6, "1002");
            setAnotherValue(position, mCmd, category0, "1002");
        }
    }

    // Writes the command and the index into the first item with the given cmd in the category. The
    // index arrives as a string and is parsed back, so "2" becomes 2. A null category is ignored.
    private void setAnotherValue(String position, String mCmd, CameraModelCategory category, String mJFCameraSettingItem) {
        if (category != null) {
            List<JFCameraSettingItem> items = category.getSettingItem();
            for (JFCameraSettingItem t : items) {
                if (t.cmd.equals(mJFCameraSettingItem)) {
                    t.paramValue = mCmd;
                    t.paramValueIndex = Integer.parseInt(position);
                    break;
                }
            }
        }
    }

    // IMAGE_SIZE is kept equal across models 0, 4 and 6: a change in any one of them is copied to
    // the other two.
    private void setImageSize(String position, String mCmd, String key) {
        if (!TextUtils.isEmpty(key) && key.equals(JFCameraSettingItem.IMAGE_SIZE)) {
            if (mCameraHelper.getCurrentModelCategory().getModel() == 0) {
                CameraModelCategory category4 = getCategoryByModel(4);
                CameraModelCategory categoryBurst = getCategoryByModel(6);
                setAnotherValue(position, mCmd, category4, JFCameraSettingItem.IMAGE_SIZE);
                setAnotherValue(position, mCmd, categoryBurst, JFCameraSettingItem.IMAGE_SIZE);
            } else if (mCameraHelper.getCurrentModelCategory().getModel() == 4) {
                CameraModelCategory category0 = getCategoryByModel(0);
                CameraModelCategory category = getCategoryByModel(6);
                setAnotherValue(position, mCmd, category0, JFCameraSettingItem.IMAGE_SIZE);
                setAnotherValue(position, mCmd, category, JFCameraSettingItem.IMAGE_SIZE);
            } else if (mCameraHelper.getCurrentModelCategory().getModel() == 6) {
                CameraModelCategory category4 = getCategoryByModel(4);
                CameraModelCategory category3 = getCategoryByModel(0);
                setAnotherValue(position, mCmd, category4, JFCameraSettingItem.IMAGE_SIZE);
                setAnotherValue(position, mCmd, category3, JFCameraSettingItem.IMAGE_SIZE);
            }
        }
    }
}
