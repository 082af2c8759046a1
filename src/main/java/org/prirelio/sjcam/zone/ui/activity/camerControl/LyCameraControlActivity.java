package org.prirelio.sjcam.zone.ui.activity.camerControl;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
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
import org.prirelio.sjcam.zone.activity.LyCameraSettingActivity;
import org.prirelio.sjcam.zone.adapter.CamModelPickerAdapter;
import org.prirelio.sjcam.zone.adapter.ItemSettingAdapter;
import org.prirelio.sjcam.zone.app.Conf;
import org.prirelio.sjcam.zone.camera.AmbaCamera;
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
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.mediaplayer.VlcLyCameraPlayer;
import org.prirelio.sjcam.zone.model.CamItemBean;
import org.prirelio.sjcam.zone.model.CameraModelCategory;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.YTGuideActivity;
import org.prirelio.sjcam.zone.ui.activity.base.LyCameraControlBaseActivity;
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
 * Besides being the click listener, the activity receives record-time ticks, battery states, popup
 * picks and guide actions, carousel scroll events and camera data-change reports. All of these
 * arrive through the interfaces declared here. onCameraEvent, onWifiBreak and
 * onCameraWifiAvailable are overrides of inherited hooks.
 */
public class LyCameraControlActivity extends LyCameraControlBaseActivity implements ISCRecodeTime, SCBatteryStateCallback,
        IActionClickCallBack, DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>,
        DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>, AmbaCamera.OnDataChangeListener,
        View.OnClickListener {
    private static final String TAG = LyCameraControlActivity.class.getSimpleName();
    private final boolean shortRec = false;

    static {
        // Runs once when the class is loaded, before any instance inflates its layout, and turns
        // on AppCompat's use of vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * True while the stream should be showing. It is set in onResume, in onCameraWifiAvailable and
     * in the delayed task in onRestart, and cleared in onPause; refreshVideo() starts playback
     * again only while it is true.
     */
    private boolean isVisiable;

    DiscreteScrollView mDiscreteScrollView;
    FrameLayout videoFrame;

    ImageView backView;
    ImageView backView2;

    View topView;
    ProgressBar mLoading;
    ImageView mIvAvailable;
    View bottomShadowview;
    View topShadowview;

    /**
     * Layout params of the video container, captured at the top of init(). portrait() and
     * landscape() edit this object in place. In device landscape, onConfigurationChanged gives
     * videoFrame a new full-parent params object, and this saved one is put back when the device
     * returns to portrait.
     */
    private ConstraintLayout.LayoutParams videoFrameParams;
    ImageView mIvMediaLib;
    ImageView mivUnavailable;
    ImageView mIvSetting;
    ImageView mIvBattery;
    ImageView mIvCover;
    /**
     * This field and the other saved params fields hold the portrait-time params of the battery
     * icon, shutdown button and both quick-setting labels, taken in initParams() before any
     * rotation. Landscape replaces them with new objects, and portrait restores these.
     */
    private ConstraintLayout.LayoutParams mIvBatteryParams;
    ImageView mIVshutdown;
    private ConstraintLayout.LayoutParams mIVshutdownParams;
    TextView mTvRecordTime;
    TextView mTvResolution;
    TextView mTvParameter;
    private ConstraintLayout.LayoutParams mTvResolutionParams;
    private ConstraintLayout.LayoutParams mTvParameterParams;
    View mGrayLine;
    ImageView mActionZoomIn;
    ImageView mActionZoomOut;
    FrameLayout mTimelapseBg;
    TextView mTvCountDown;
    VLCVideoLayout mVlcVideoLayout;

    private FrameLayout mFlVideo;
    /**
     * Active camera. init() first takes it from the base class, then init(SCameraInfo) replaces it
     * with SCamera.getCamera(). Most handlers dereference it without a null check.
     */
    private ISCamera mCamera;
    /**
     * Helper that holds the current mode, video, photo and general categories and the flat
     * settings list. The quick-setting labels, popups and zoom checks all read from it.
     */
    private JFCamera mCameraHelper;
    /**
     * Stream player, created once in init() and released in onDestroy. Pause, rotation, setting
     * changes and Wi-Fi loss only stop it.
     */
    private VlcLyCameraPlayer mPlayer;
    private RemoteSettingCameraDialog mSettingCameraDialog;
    private CamModelPickerAdapter modelPickerAdapter;
    private TextView mTvTitle;
    private TextView mParams;
    private View mPopupView;
    private View mPopupView2;
    private RecyclerView recycler;
    private ItemSettingAdapter itemAdapter;

    private PopupWindow popWnd;
    private PopupWindow popWnd2;
    /**
     * Intent action read in init(). onDestroy skips SCamera.reSet() only when it equals
     * "ControlActivity".
     */
    private String action;
    private SCameraInfo cameraInfo;
    /**
     * True when the camera's "param" value equals LYCamera.LY_A10. It is set in init(SCameraInfo)
     * and read by initQuickSettingItemData().
     */
    private boolean LY_A10;
    /**
     * Result of LYCamera.isNormalTimeCapture for that camera type. It is written by
     * initQuickSettingItemData() during setup and again on event 308.
     */
    private boolean a10ToggleFlag = false;
    /**
     * Set in onRestart and consumed by playVideo(), which passes it as the player's release flag
     * and then clears it. Only the first replay after a restart rebuilds the player.
     */
    private boolean isRestart = false;
    /**
     * Main-looper handler for the delayed stream restarts and view reveals. The onRestart task and
     * playVideo() both check isFinishing() before doing work.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Categories with model_type 1 and 2, filled once by initCamModel(). The carousel adapter
     * shows one of the two lists at a time, and onClick's toggle swaps between them.
     */
    private final List<CameraModelCategory> mVideoModelList = new ArrayList<>();
    private final List<CameraModelCategory> mPhotoModelList = new ArrayList<>();
    /**
     * Model the camera had before the last video/photo toggle in onClick. -1 means no toggle has
     * happened yet, so the first toggle lands on index 0 of the other list.
     */
    private int oldModel = -1;

    ImageView mIvRedPoint;
    /**
     * Loaded on the first charging report and reused for every later one.
     */
    private AnimationDrawable mChargingAnimation;
    /**
     * Built on first use by redPointAnimation(true) and reused for every later recording.
     */
    private AlphaAnimation mRedPointAnimation;
    @Override
    public int getLayoutId() {
        return R.layout.activity_lycamera_control;
    }

    /**
     * The work touches views and the camera, so it runs on the UI thread. It brings the camera
     * back from the not-connected state and registers this screen again for record-time and
     * battery updates. It then marks the screen visible, so the refreshVideo() call actually
     * replays the stream.
     */
    @Override
    public void onCameraWifiAvailable() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCamera.recoverCameraFromNotConnected();
                mCamera.addRecordeTimeListener(LyCameraControlActivity.this);
                mCamera.addBatteryStateListener(LyCameraControlActivity.this);
                isVisiable = true;
                refreshVideo();
            }
        });
    }
    /**
     * Binds every view, routes clicks to onClick and registers on the event bus, then runs setup
     * in a fixed order. init() sets videoFrameParams, mCamera and mCameraHelper, which
     * initParams(), the C200 re-send and showZoom() all read. If init() calls finish() because
     * there is no camera, the later steps that touch the camera find null fields and skip their
     * work.
     */
    @Override
    public void initData() {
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
        // Paired with the unregister in onDestroy. It lets MFEvent reach callEvent and EventModel
        // reach customEvent on the main thread.
        EventBusUtils.register(this);
        init();
        initParams();
        fuckC200();
        showZoom();
        initEvent();
    }

    /**
     * Stops the stream and releases the camera when the Wi-Fi link drops. Any exception is printed
     * and dropped, so this callback cannot crash the screen. onCameraWifiAvailable is the matching
     * path for when the link comes back.
     */
    @Override
    public void onWifiBreak() {
        try {
            if (mPlayer != null) {
                MLog.logE("播放","停止播放=====onWifiBreak");
                mPlayer.stop();
            }
            if (mCamera != null) {
                mCamera.onRelease();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps the screen on for as long as the window exists and colors the status and navigation
     * bars through ImmersionBar. Both are applied before super.onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.color_main).navigationBarColor(R.color.color_main).init();
        super.onCreate(savedInstanceState);

    }

    /**
     * 针对C200进行适配：重新设置一次当前相机模式
     */
    private void fuckC200() {
        // Re-sends the camera's current model when its version string contains LYCamera.C200. It
        // runs after initial setup and after every configuration change, and does nothing without
        // a camera or camera info.
        if (mCamera!=null&&mCamera.getSCameraInfo() != null
                && mCamera.getSCameraInfo().getCameraVersion().contains(LYCamera.C200)) {
            changeCameraModel(mCamera.getCameraModel());
        }
    }

    private void initEvent() {
        // Press-and-hold zoom. ACTION_DOWN sends zoom(1) and turns the icon green; ACTION_UP sends
        // zoom(0) and restores the white icon. Returning true consumes the whole gesture, so the
        // view never gets a click, and other actions such as ACTION_MOVE send nothing.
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

        // Same press-and-hold pattern for zoom out, with zoom(2) on press and zoom(0) on release.
        mActionZoomOut.setOnTouchListener((view, event) -> {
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

    /**
     * Cleared by takeClick() each time a new capture or recording is started.
     */
    private boolean a10StarTimeC = false;

    /**
     * Runs when the activity returns from being stopped. onResume runs after it, so
     * isJumpToOtherActivity still holds the value set before leaving. After a plain trip to the
     * background, the stream restarts 100 ms later. After the media library or settings,
     * outMediaLib is called first and the UI state is then reloaded from fresh camera info.
     * isRestart makes the next playVideo() rebuild the player.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        MLog.logE("摄像头切换","===onRestart");
        isRestart = true;
        if (!isJumpToOtherActivity) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    isVisiable = true;
                    refreshVideo();
                }
            }, 100);
        } else {
            mCamera.outMediaLib(new ISCameraCallBack<SCResponse>() {
                @Override
                public void callBack(int i, SCResponse scResponse) {
                    // The reply can come after the camera was cleared or lost its info, so both
                    // are checked before init(cameraInfo) runs.
                    if (LyCameraControlActivity.this.mCamera != null && LyCameraControlActivity.this.mCamera.getSCameraInfo() != null) {
                        LyCameraControlActivity.this.cameraInfo = LyCameraControlActivity.this.mCamera.getSCameraInfo();
                        init(cameraInfo);
                    }
                }
            });
        }
    }

    /**
     * Refills both quick-setting labels from the helper's current mode category every time the
     * screen becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //添加默认值
        showQuickDefaultValue();
    }

    /**
     * 手动刷新实时流
     */
    private void refreshVideo(){
        // Stops the current stream and starts it again only while isVisiable is true. The else
        // pairs with the inner version check, so an invisible screen gets no replay at all.
        // Versions containing LYCamera.C200 wait 100 ms before replaying. Player errors also come
        // through here.
        Log.e(TAG,"EVENT_VIDEO_STREAM_REFRESH 重新刷新实时流");
        if (isFinishing()) return;
        if (mPlayer != null ){
            MLog.logE("播放","停止播放=====refreshVideo");
            mPlayer.stop();
        }
        if (isVisiable)
            if (cameraInfo.getCameraVersion() .contains(LYCamera.C200) ) {
                // C200 延时 100ms 后再拉流
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.e("播放器", "C200 重新刷新实时流");
                        playVideo();
                    }
                },100);
            } else {
                AppLog.e("播放器", " 重新刷新实时流");
                playVideo();
            }
    }

    /**
     * Stops the stream, ends statistics for this class, pauses the camera and clears isVisiable,
     * so a refreshVideo() call while hidden does not replay.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            MLog.logE("播放","停止播放=====onPause");
            mPlayer.stop();
        }
        UmengUtils.endStatistics(this.getClass());
        if (mCamera != null) {
            mCamera.onPause();
        }
        isVisiable = false;
    }

    /**
     * Volume keys act as the shutter. Only the first down event of a press (repeat count 0) fires,
     * so holding a key does not repeat the action, and nothing fires while the shutter button is
     * disabled. Both keys are always consumed and never change the volume here. Unlike the
     * on-screen shutter, no isCameraConnected() check is made.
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
     * Teardown order is: player release, then a RefreshMediaEvent only when LocalMediaFragment
     * reports a download, then the countdown cancel and the event-bus unregister. After that the
     * camera is reset unless the screen was opened with action "ControlActivity", the camera is
     * released, and super.onDestroy() runs last.
     */
    @Override
    protected void onDestroy() {
        if (mPlayer != null){
            mPlayer.release();
        }
        if (LocalMediaFragment.Companion.isDownloadFile()) {
            EventBusUtils.post(new RefreshMediaEvent());
        }
        if (timer != null) {
            timer.cancel();
        }
        EventBusUtils.unregister(this);
        if(TextUtils.isEmpty(action) || !action.equals("ControlActivity")){
            SCamera.reSet();
        }
        if (mCamera!=null) {
            mCamera.onRelease();
        }
        super.onDestroy();
    }

    /**
     * Must run after the views are bound and after init() has set mCamera and videoFrameParams.
     * The params saved here are what onConfigurationChanged restores in portrait. The first mode
     * layout is applied only when a camera exists.
     */
    private void initParams() {
        mTvResolutionParams = (ConstraintLayout.LayoutParams) mTvResolution.getLayoutParams();
        mTvParameterParams = (ConstraintLayout.LayoutParams) mTvParameter.getLayoutParams();
        mIvBatteryParams = (ConstraintLayout.LayoutParams) mIvBattery.getLayoutParams();
        mIVshutdownParams = (ConstraintLayout.LayoutParams) mIVshutdown.getLayoutParams();
        if (mCamera != null) {
            changeCameraScreen();
        }
    }

    /**
     * Layout for model 11 ("live" in parseCameraModel), chosen by changeCameraScreen() rather than
     * by device orientation. Side controls and the carousel are hidden. Zero width and height with
     * start, end, top and bottom constraints stretch the container from below top_view to the
     * parent's bottom with no ratio. The inner frame takes the screen width and all the available
     * height.
     */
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
        videoFrameParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
        videoFrameParams.width = 0;
        videoFrameParams.height = 0;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFlVideo.getLayoutParams();
        params.width = DisplayUtils.getScreenWidth(this);
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mFlVideo.setLayoutParams(params);
    }

    /**
     * Layout for every other model: side controls return and the container sits between top_view
     * and control_layout with a 4:3 ratio. The inner frame is sized from the screen width.
     * Versions containing C200_PRO, C300 or C200, and models 0, 6 and 11, get 4:3; any other model
     * gets 16:9. Example: width 1080 gives 1080*3/4 = 810 or 1080*9/16 = 607, the integer division
     * dropping the fraction. It needs a camera with info.
     */
    public void landscape(){
        mGrayLine.setVisibility(View.VISIBLE);
        mIvBattery.setVisibility(View.VISIBLE);
        mIVshutdown.setVisibility(View.VISIBLE);
        mDiscreteScrollView.setVisibility(View.VISIBLE);
        videoFrameParams.topToBottom = R.id.top_view;
        videoFrameParams.bottomToTop = R.id.control_layout;
        videoFrameParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        videoFrameParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        videoFrameParams.height = 0;
        videoFrameParams.dimensionRatio = "4:3";
        // C200 PRO / C300 / C200 强制设置为 4:3
        if (mCamera.getSCameraInfo().getCameraVersion() .contains(LYCamera.C200_PRO)
                || mCamera.getSCameraInfo().getCameraVersion() .contains(LYCamera.C300)
                || mCamera.getSCameraInfo().getCameraVersion() .contains(LYCamera.C200)) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFlVideo.getLayoutParams();
            params.width = DisplayUtils.getScreenWidth(this);
            params.height = params.width * 3 / 4;
            mFlVideo.setLayoutParams(params);
           // 普通拍照/连拍/直播 4:3
        }else if(mCamera.getCameraModel() == 0 || mCamera.getCameraModel() == 6
                || mCamera.getCameraModel() == 11){
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFlVideo.getLayoutParams();
            params.width = DisplayUtils.getScreenWidth(this);
            params.height = params.width * 3 / 4;
            mFlVideo.setLayoutParams(params);
        }else {// 16:9
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFlVideo.getLayoutParams();
            params.width = DisplayUtils.getScreenWidth(this);
            params.height = params.width * 9 / 16;
            mFlVideo.setLayoutParams(params);
        }
        topView.setBackgroundColor(getResources().getColor(R.color.color_main, getTheme()));
    }

    /**
     * Chooses the layout by model alone: 11 gets portrait() and anything else gets landscape().
     */
    private void changeCameraScreen() {
        if (mCamera.getCameraModel() == 11) {
            portrait();
        } else {
            landscape();
        }
    }

    /**
     * Main setup, called once from initData. It stores the current Wi-Fi network id in the helper,
     * calls finish() when the base class has no camera, and reports the version and firmware to
     * Conf.markCameraException ("none" when info is missing). It then refreshes UI state, builds
     * the player, starts the stream, sorts the categories and wires the carousel. initCamModel()
     * must run before the adapter is created, because it fills the lists the adapter shows.
     */
    private void init() {
        videoFrameParams = (ConstraintLayout.LayoutParams) videoFrame.getLayoutParams();

        WifiManager Wifimanage = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        //获取当前网络id
        int netId = Wifimanage.getConnectionInfo().getNetworkId();

        mCamera = getMCamera();
        if (mCamera == null) {
            finish();
            return;
        }
        mCameraHelper = getMCameraHelper();
        mCameraHelper.setNetId(netId);
        cameraInfo = mCamera.getSCameraInfo();

        String cameraVersion = "none";
        String fwVersion = "none";
        if (cameraInfo != null){
            cameraVersion = cameraInfo.getCameraVersion() ;
            fwVersion = cameraInfo.getFwVersion();
        }
        Conf.markCameraException(this,cameraVersion,fwVersion);
        action = this.getIntent().getAction();
        init(cameraInfo);
        // 初始化快捷设置数据
        initQuickSettingItemData();
        // Maximum width handed to the player: 800 by default and 1200 for one specific Build.MODEL
        // value.
        int maxWidth = 800;
        if ("Pixel 8".equals(Build.MODEL)){
            maxWidth = 1200;
        }
          mPlayer = new VlcLyCameraPlayer(this,R.id.vlc_video,maxWidth);
        // Player callbacks drive the spinner and the retries. onPlaying and onBufferReady hide the
        // spinner; onPlayStop and onBufferPrepare show it. onError goes through refreshVideo(),
        // which replays only while visible, while onPlayUrlError calls playVideo() directly on the
        // UI thread.
        mPlayer.setIStateListener(new VlcLyCameraPlayer.IStateListener() {
            @Override
            public void onPlaying() {//播放时 的回调
                //隐藏loading圈
                showLoading(false);
            }

            @Override
            public void onPlayStop() {//播放停止时的回调
                //显示loading圈
                showLoading(true);

                // Only the first stop after creation triggers an automatic replay, and only when
                // WifiHelper reports mobile data enabled. Later stops just show the spinner.
                if (isFirst) {
                    isFirst = false;
                    //如果当前网络为启用状态,则 开始播放
                    if (WifiHelper.getInstance().isMobileDataEnabled()) {
                        playVideo();
                    }
                }
            }

            @Override
            public void onError() {//播放错误时的回调 , 重新拉取播放地址进行播放
                refreshVideo();
            }

            @Override
            public void onPlayUrlError() {//拉取播放url错误后的回调, 重新播放
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playVideo();
                    }
                });
            }

            @Override
            public void onBufferReady() {//缓存完成后回调
                //隐藏loading
                showLoading(false);
                //延时显示视频画面

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // playVideo() leaves the video view INVISIBLE, and it is revealed here 500
                        // ms after buffering completes.
                        mVlcVideoLayout.setVisibility(View.VISIBLE);
                    }
                },500);
            }

            @Override
            public void onBufferPrepare() {
                //缓存开始后回调
                //显示loading
                showLoading(true);
            }
        });
        // The stream starts before the mode lists exist. playVideo() needs only the camera and the
        // params captured at the top of init().
        playVideo();
        // 设置相机模式
        initCamModel();
        // Models 11, 1, 8, 3, 10 and 9 form the video set, the same set as isVideoModel(). The
        // carousel starts on the video list for them and on the photo list otherwise.
        // currentModelInList is the model's position in that list, or 0 when it is absent.
        int model = cameraInfo.getCameraModel();
        if (model == 11 || model == 1 || model == 8 ||
                model == 3 || model == 10 || model == 9) {
            modelPickerAdapter = new CamModelPickerAdapter(this, mVideoModelList);
            currentModelInList = getCurrentModelInList(model, mVideoModelList);
        } else {
            modelPickerAdapter = new CamModelPickerAdapter(this, mPhotoModelList);
            currentModelInList = getCurrentModelInList(model, mPhotoModelList);
        }

        // Fling sliding is turned on with a threshold of 1500, and item transitions take 50 ms;
        // the values go straight to DiscreteScrollView.
        mDiscreteScrollView.setSlideOnFling(true);
        mDiscreteScrollView.setSlideOnFlingThreshold(1500);
        mDiscreteScrollView.setAdapter(modelPickerAdapter);
        mDiscreteScrollView.addOnItemChangedListener(this);
        mDiscreteScrollView.addScrollStateChangeListener(this);
        mDiscreteScrollView.setItemTransitionTimeMillis(50);
        // Posted so it runs after the carousel has been laid out. Controls are enabled unless a
        // recording is running. The scroll is skipped for position 0, where a fresh list already
        // starts, and for a position beyond the adapter's count.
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


    /**
     * True until the first onPlayStop callback, which is the only stop that can trigger an
     * automatic replay.
     */
    private boolean isFirst = true;




    /**
     * False until the first onResume has finished, so the chip-2 model re-send in onResume skips
     * the very first resume.
     */
    private boolean isNotFirstInit = false;

    /**
     * Carousel position of the camera's model, computed in init() and read by the post that
     * scrolls the carousel.
     */
    private int currentModelInList;
    /**
     * Returns whether the zoom buttons may be shown. Each check reads a setting's current position
     * through getCurrentGyroOrISO, where 0 means the first option is selected, and zoom is allowed
     * only when every checked position is 0. Versions containing SJ9_683, C300, C200_PRO or
     * C110_PRO, and new SJ8 plus cameras, use mode-specific checks. Every other version checks
     * only GYRO_STABILIZER in the model_type 3 category.
     */
    private boolean sj9PlusSupportZoom() {
        int model = mCamera.getCameraModel();
        LogUtils.i("sj9PlusSupportZoom cameraModel=" + model);

        if (mCameraHelper.getCameraVersion().contains(LYCamera.SJ9_683) || mCameraHelper.isNewSJ8_PLUS() ||
                mCameraHelper.getCameraVersion().contains(LYCamera.C300)
                || mCameraHelper.getCameraVersion().contains(LYCamera.C200_PRO)
                || mCameraHelper.getCameraVersion().contains(LYCamera.C110_PRO)
        ) {
            if (isVideoModel()) {//video 防抖轴 没有关
                int nomalGyro1 = 0;//防抖轴的current值
                int timeGyro = 0;

                int nomalISO = 0;

                // Model 3 forces a non-zero value, so these versions never offer zoom in that
                // mode.
                if (model == 3) {
                    nomalISO = 1;
                }
                // For models 1, 9, 10 and 11, the position of setting "2022" in the current
                // model's own category counts. The other video models keep 0 here.
                if (model == 1 || model == 9 || model == 10 || model == 11) {
                    CameraModelCategory categoryByModel = getCategoryByModel(model);
                    if (categoryByModel != null) {
                        List<JFCameraSettingItem> settingItem = categoryByModel.getSettingItem();
                        if (!ListUtils.isEmpty(settingItem)) {
                            for (JFCameraSettingItem jfCameraSettingItem : settingItem) {
                                if (jfCameraSettingItem.cmd.equals("2022")) {
                                    nomalISO = getCurrentGyroOrISO(jfCameraSettingItem.cmd, settingItem);
                                }
                            }
                        }
                    }
                }


                // Settings "9025" or "9003" (the stabilizer axis, per the inline note) and "9005"
                // are read from the model_type 3 category. If both 9025 and 9003 exist, the later
                // one in the list wins. Example: 2022 at 0, 9003 at 0 and 9005 at 1 give timeGyro
                // 1, so zoom is hidden.
                CameraModelCategory recordCustomCategory = getCategoryByModelType(3);
                if (recordCustomCategory != null) {
                    List<JFCameraSettingItem> settingItem = recordCustomCategory.getSettingItem();
                    if (!ListUtils.isEmpty(settingItem)) {
                        for (JFCameraSettingItem jfCameraSettingItem : settingItem) {
                            if (jfCameraSettingItem.cmd.equals("9025") || jfCameraSettingItem.cmd.equals("9003")) { //9025 或者 9003 防抖轴
                                nomalGyro1 = getCurrentGyroOrISO(jfCameraSettingItem.cmd, settingItem);
                            }
                            if (jfCameraSettingItem.cmd.equals("9005")) {
                                timeGyro = getCurrentGyroOrISO(jfCameraSettingItem.cmd, settingItem);
                            }
                        }
                    }
                }


                LogUtils.i("SupportZoom " + nomalISO + "-" + nomalGyro1 + "-" + timeGyro);
                if (nomalISO == 0 && nomalGyro1 == 0 && timeGyro == 0) {
                    return true;
                } else {
                    return false;
                }
            } else {//photo
                // Photo models check only setting "9019" in the model_type 4 category.
                int nomalISO = 0;
                CameraModelCategory recordCustomCategory = getCategoryByModelType(4);
                if (recordCustomCategory != null) {
                    List<JFCameraSettingItem> settingItem = recordCustomCategory.getSettingItem();
                    if (!ListUtils.isEmpty(settingItem)) {
                        for (JFCameraSettingItem jfCameraSettingItem : settingItem) {
                            if (jfCameraSettingItem.cmd.equals("9019")) {
                                nomalISO = getCurrentGyroOrISO(jfCameraSettingItem.cmd, settingItem);
                            }
                        }
                    }
                }

                if (nomalISO == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {//防抖轴没有关
            // On other versions, only GYRO_STABILIZER in the model_type 3 category decides,
            // whatever the current mode.
            int gyro = 0;//重新读取防抖轴的值
            CameraModelCategory recordCustomCategory = getCategoryByModelType(3);
            if (recordCustomCategory != null) {
                List<JFCameraSettingItem> settingItem = recordCustomCategory.getSettingItem();
                if (!ListUtils.isEmpty(settingItem)) {
                    for (JFCameraSettingItem jfCameraSettingItem : settingItem) {
                        if (jfCameraSettingItem.cmd.equals(JFCameraSettingItem.GYRO_STABILIZER)) {
                            gyro = getCurrentGyroOrISO(jfCameraSettingItem.cmd, settingItem);
                        }
                    }
                }
            }

            if (gyro == 0) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * Finds the first item whose cmd matches and returns the position of the option whose value
     * equals that item's default value. It returns 0 for an empty list, no matching item, an item
     * without options or no matching option. "Not found" therefore reads the same as "first option
     * selected". Example: options A, B, C with default B give 1.
     */
    public int getCurrentGyroOrISO(String cmd, List<JFCameraSettingItem> settingItem) {
        int currentGyro = 0;
        if (!ListUtils.isEmpty(settingItem)) {
            for (JFCameraSettingItem jfCameraSettingItem1 : settingItem) {
                if (TextUtils.equals(cmd, jfCameraSettingItem1.cmd)) {

                    String gyro = jfCameraSettingItem1.getDefaultValue();
                    LogUtils.d("MMP gyro: " + gyro );
                    if (!ListUtils.isEmpty(jfCameraSettingItem1.list)) {
                        for (int i = 0; i < jfCameraSettingItem1.list.size(); i++) {
                            if (gyro.equals(jfCameraSettingItem1.list.get(i).value)) {
                                currentGyro = i;
                                LogUtils.d("MMP index: " + currentGyro );
                                break;
                            }
                        }

                    }
                    // 只取第一个匹配的设置项
                    break;
                }
            }

        }
        return currentGyro;
    }


    /**
     * Restarts the stream from the camera's current play URL. The layout is recomputed first,
     * except on versions containing C200_PRO, and the video view stays hidden until the buffer is
     * ready. The player is told to rebuild itself when Wi-Fi broke or the activity was restarted,
     * and isRestart is cleared only once a play request was actually made.
     */
    private void playVideo() {
        if(isFinishing()) return;
        if (!mCamera.getSCameraInfo().getCameraVersion() .contains(LYCamera.C200_PRO))
            changeCameraScreen();
        mVlcVideoLayout.setVisibility(View.INVISIBLE);
        final boolean isRelease = isWifiBreak() ||  isRestart  ; //如果 是断流了或者 是重启后,就把 player置空 ,重新构建播放器
        if (mPlayer != null) {
            MLog.logE("摄像头","播放地址==="+mCamera.getVideoPlayUrl() + "=============是否release===="+isRelease);
            mPlayer.playByUrl(mCamera.getVideoPlayUrl(),isRelease);
            isRestart = false;
        }

    }

    /**
     * 拍照的截屏动画
     *
     * @param bitmap
     */
    private void doScreenshotAnimation(final Bitmap bitmap) {
        // Sizes the cover image to the current video frame, puts the bitmap on it and starts the
        // animation. Out-of-memory and other failures are printed and the animation is skipped.
        try {

            ViewGroup.LayoutParams params = mFlVideo.getLayoutParams();
            ViewGroup.LayoutParams params1 = mIvCover.getLayoutParams();
            params1.width = params.width;
            params1.height = params.height;
            mIvCover.setLayoutParams(params1);

            mIvCover.setImageBitmap(bitmap);

            screenshotAnimation();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void screenshotAnimation() {
        // The cover shrinks from full size to nothing toward the parent's horizontal center and
        // bottom edge while fading from opaque to clear. Both effects last 500 ms with
        // acceleration, and the set shares that interpolator because it is built with true. The
        // cover is visible only while the animation runs.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 1);
        scaleAnimation.setDuration(500);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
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


    /**
     * Linear scan of the shared categories for the first one with this model. It returns null when
     * the list is empty or nothing matches, and callers such as setAnotherValue accept null.
     */
    private CameraModelCategory getCategoryByModel(int model) {
        List<CameraModelCategory> settingCategory = JFCamera.getCamera().getSettingCategory();
        if (ListUtils.isEmpty(settingCategory)) return null;
        for (CameraModelCategory category : settingCategory) {
            if (model == category.getModel()) return category;
        }
        return null;
    }

    /**
     * Same scan, by model_type instead of model. initCamModel puts types 1 and 2 into the carousel
     * lists and uses 3, 4 and 0 as the video, photo and general groups.
     */
    private CameraModelCategory getCategoryByModelType(int modelType) {
        List<CameraModelCategory> settingCategory = JFCamera.getCamera().getSettingCategory();
        if (ListUtils.isEmpty(settingCategory)) return null;
        for (CameraModelCategory category : settingCategory) {
            if (modelType == category.getModel_type()) return category;
        }
        return null;
    }

    /**
     * Whether the overlay controls are shown in device landscape. A tap on the video flips it, and
     * a return to portrait resets it to true.
     */
    private boolean isShow = true;
    /**
     * Rotation handling. It stops the stream, then shows top_view only in portrait and the shadows
     * and second back button only in landscape. Portrait restores the saved params; landscape
     * hides the system bars, makes the video fill the parent and regroups the controls around the
     * shutter. The stream then restarts and the C200 model re-send runs.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPlayer != null) {
            MLog.logE("播放","停止播放=====onConfigurationChanged");
            mPlayer.stop();
        }
        topView.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        bottomShadowview.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        topShadowview.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        backView2.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ImmersionBar.with(this).reset().fitsSystemWindows(true).statusBarColor(R.color.color_main).navigationBarColor(R.color.color_main).init();
            viewISShow(true);
            isShow = true;
            backView2.setVisibility(View.GONE);
            topShadowview.setVisibility(View.GONE);
            bottomShadowview.setVisibility(View.GONE);
            // Puts back the params object captured in init(), which landscape replaced with a
            // full-parent one.
            videoFrame.setLayoutParams(videoFrameParams);
            // The carousel params are edited in place for portrait: 100 dp high, no ratio, above
            // R.id.line and spanning the parent.
            ConstraintLayout.LayoutParams params =
                    (ConstraintLayout.LayoutParams) mDiscreteScrollView.getLayoutParams();
            params.height = DUtils.dip2Px(100);
            params.dimensionRatio = "";
            params.bottomToTop = R.id.line;
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;

            mTvResolution.setLayoutParams(mTvResolutionParams);
            mTvParameter.setLayoutParams(mTvParameterParams);

            mIvBattery.setLayoutParams(mIvBatteryParams);
            mIVshutdown.setLayoutParams(mIVshutdownParams);
        } else {
            ImmersionBar.with(this).reset().fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_BAR).init();
            ConstraintLayout.LayoutParams params =
                    new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.MATCH_PARENT);
            params.dimensionRatio = "";
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            // Full-screen video in landscape: a new params object constrained to all four parent
            // edges.
            videoFrame.setLayoutParams(params);

            // 设置比例（W 宽度 H 宽高比）
            // 0.1：1  意思是rv的宽是父布局的宽高度的 10%
            // 10：1 布局的宽是rv高度的10倍
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mDiscreteScrollView.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.dimensionRatio = "W,0.1:1";
            layoutParams.bottomToTop = R.id.iv_available;
            // -1 is ConstraintLayout's UNSET value, which drops the portrait top constraint so the
            // carousel sits only above the shutter.
            layoutParams.topToBottom = -1;
            mDiscreteScrollView.setLayoutParams(layoutParams);


            // The resolution label's top and bottom are both tied to the shutter button, which
            // centers it on the button vertically. Horizontally it sits between the media-library
            // button and the shutter.
            ConstraintLayout.LayoutParams tvParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            tvParams.leftToRight = R.id.iv_medialib;
            tvParams.rightToLeft = R.id.iv_available;
            tvParams.bottomToTop = R.id.iv_available;
            tvParams.topToBottom = R.id.iv_available;
            mTvResolution.setLayoutParams(tvParams);

            // The parameter label is placed the same way, between the video/photo toggle and the
            // settings button.
            ConstraintLayout.LayoutParams tvParams1 = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            tvParams1.leftToRight = R.id.iv_unavailable;
            tvParams1.rightToLeft = R.id.iv_setting;
            tvParams1.bottomToTop = R.id.iv_available;
            tvParams1.topToBottom = R.id.iv_available;
            mTvParameter.setLayoutParams(tvParams1);

            // The battery icon goes to the top edge, 10 dp down, left of the shutdown button. The
            // UNSET values clear bottom and left constraints.
            ConstraintLayout.LayoutParams tivB = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            tivB.rightToLeft = R.id.iv_shutdown;
            tivB.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            tivB.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            tivB.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            tivB.topMargin = DensityUtil.dip2px(10);
            mIvBattery.setLayoutParams(tivB);

            // The shutdown button goes to the top-right corner, 10 dp from the top.
            ConstraintLayout.LayoutParams shutdown = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            shutdown.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            shutdown.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            shutdown.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            shutdown.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            shutdown.topMargin = DensityUtil.dip2px(10);
            mIVshutdown.setLayoutParams(shutdown);
        }
        // playVideo() also recomputes the mode layout, so the stream restarts inside the new
        // orientation's frame.
        if (mPlayer != null) {
            playVideo();
        }
        // C200 需要重新设置一次相机模式
        fuckC200();
    }

    /**
     * Position of model in models. It returns 0 for an empty list or a model not in it, so an
     * unknown model maps to the first entry.
     */
    private int getCurrentModelInList(int model, List<CameraModelCategory> models) {
        if (ListUtils.isEmpty(models)) return 0;
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getModel() == model) return i;
        }
        return 0;
    }

    /**
     * 初始化相机模式及所有设置项
     */
    private void initCamModel() {
        // One pass over the shared categories. The type 1 or 2 category matching the camera's
        // model becomes selected and current, types 3 and 4 become the video and photo groups,
        // types 1 and 2 fill the carousel lists, and type 0 is the general group. settings grows
        // in list order, each group behind a header of type -1. The video group is added only for
        // video models, the photo group only for models 0, 4 and 6. Nothing is cleared first, and
        // only init() calls this.
        int model = mCamera.getSCameraInfo().getCameraModel();
        List<CameraModelCategory> settingCategory = JFCamera.getCamera().getSettingCategory();
        if (ListUtils.isEmpty(settingCategory)) return;
        for (CameraModelCategory category : settingCategory) {
            if (model == category.getModel() && (category.getModel_type() == 1 || category.getModel_type() == 2)) {
                category.setSelected(true);
                mCameraHelper.setCurrentModelCategory(category);
                List<JFCameraSettingItem> settingItem = category.getSettingItem();
                JFCameraSettingItem settingItem_model = new JFCameraSettingItem();
                settingItem_model.title = category.getTitle();
                settingItem_model.type = -1;
                settings.add(settingItem_model);
                settings.addAll(settingItem);
            } else {
                category.setSelected(false);
            }
            if (category.getModel_type() == 3) {
                List<JFCameraSettingItem> settingItem = category.getSettingItem();
                jfCameraSettingItem_video = new JFCameraSettingItem();
                jfCameraSettingItem_video.title = category.getTitle();
                jfCameraSettingItem_video.type = -1;
                settingItem_video = settingItem;
                if (model == 1 || model == 3 || model == 8 || model == 9 || model == 10 || model == 11) {
                    settings.add(jfCameraSettingItem_video);
                    settings.addAll(settingItem_video);
                }
                mCameraHelper.setCurrentVideoCategory(category);
            }
            if (category.getModel_type() == 4) {
                List<JFCameraSettingItem> settingItem = category.getSettingItem();
                jfCameraSettingItem_photo = new JFCameraSettingItem();
                jfCameraSettingItem_photo.title = category.getTitle();
                jfCameraSettingItem_photo.type = -1;
                settingItem_photo = settingItem;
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

    /**
     * Refreshes UI state from the camera singleton. It runs from init() and again from onRestart
     * after the media library or settings. It resets the shutter icon, pressed state, control
     * enabling and blinking dot (never shown in model 4), and registers three listeners. It shows
     * the record timer only while recording in model 1 or 3, then reads LY_A10. If the singleton
     * is null, it returns before touching any view.
     */
    private void init(SCameraInfo info) {
        mCamera = SCamera.getCamera();
        if (mCamera == null) return;
        if (mCamera.getCameraChip() == 2) {
            TextUtils.equals("a7", info.getParam("param"));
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
            if (info.getCameraModel() == 1 || info.getCameraModel() == 3) {
                mTvRecordTime.setVisibility(View.VISIBLE);
            }
        } else {
            mTvRecordTime.setVisibility(View.GONE);
        }
        LY_A10 = LYCamera.LY_A10.equals(info.getParam("param"));
    }

    /**
     * Only LYCamera instances flagged as LY_A10 are read, and only once the helper has setting
     * items.
     */
    private void initQuickSettingItemData() {
        List<JFCameraSettingItem> settingItems = mCameraHelper.getSettingItems();
        if (settingItems == null) return;
        if (mCamera instanceof LYCamera && LY_A10) {
            a10ToggleFlag = ((LYCamera) mCamera).isNormalTimeCapture(settingItems);
        }
    }

    /**
     * Most actions run only when isCameraConnected() returns true.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_available:
                if (!isCameraConnected()) return;
                takeClick();
                break;
            case R.id.iv_back:
            case R.id.iv_back2:
                onBackPressed();
                break;
            case R.id.iv_medialib:
                if (!isCameraConnected()) return;
                mediaLibClick();
                break;
            case R.id.iv_setting:
                if (!isCameraConnected()) return;
                settingClick();
                break;
            case R.id.iv_shutdown:
                if (!isCameraConnected()) return;
                shutdownClick();
                break;
            // Switches the carousel between the video and photo lists. It clears every selection,
            // selects the other list at oldModel's position (or 0 on first use), sends that model,
            // swaps the adapter list and rebuilds the settings. Example: from video model 8 with
            // oldModel -1, it picks photo index 0 and stores 8, so toggling back finds 8. The icon
            // set here uses the old model, but the changeCameraModel callback refreshes it.
            case R.id.iv_unavailable: {
                if (!isCameraConnected()) return;
                // 在录像和拍照模式之间切换
                clearStatus();
                changeTwoButtonState();
                int model = mCamera.getCameraModel();
                List<JFCameraSettingItem> settingItem;
                JFCameraSettingItem settingItem_model;
                if (isVideoModel()) {
                    int index = oldModel == -1 ? 0 : getCurrentModelInList(oldModel, mPhotoModelList);
                    settingItem = mPhotoModelList.get(index).getSettingItem();
                    settingItem_model = getJfCameraSettingItem(index, mPhotoModelList);
                    setSelectedModel(index, mPhotoModelList);
                    modelPickerAdapter.setModels(mPhotoModelList);
                } else {
                    int index = oldModel == -1 ? 0 : getCurrentModelInList(oldModel, mVideoModelList);
                    settingItem = mVideoModelList.get(index).getSettingItem();
                    settingItem_model = getJfCameraSettingItem(index, mVideoModelList);
                    setSelectedModel(index, mVideoModelList);
                    modelPickerAdapter.setModels(mVideoModelList);
                }
                modelPickerAdapter.notifyDataSetChanged();
                oldModel = model;
                setSettingDatas(settingItem, settingItem_model);
                break;
            }
            case R.id.tv_parameter:
                if (!isCameraConnected()) return;
                quickParameterClick();
                break;
            case R.id.tv_resolution:
                if (!isCameraConnected()) return;
                quickSettingClick();
                break;
            // In device landscape a tap toggles the overlay controls. In portrait it toggles the
            // carousel, but only in model 11, where portrait() hid it.
            case R.id.vlc_video:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    isShow = !isShow;
                    viewISShow(isShow);
                    break;
                }
                if (mCamera.getCameraModel() != 11) return;
                mDiscreteScrollView.setVisibility(mDiscreteScrollView.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows or hides every overlay control together. The gray line and zoom buttons are left
     * alone.
     */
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
        mivUnavailable.setVisibility(!flag ? View.GONE : View.VISIBLE);

    }


    /**
     * 所有参数设置
     */
    private List<JFCameraSettingItem> settings = new ArrayList<>();
    /**
     * Header items for the general, video and photo groups. initCamModel creates them, each with
     * type -1 and its category's title, and setSettingDatas reuses them. settings is the flat list
     * published to the helper.
     */
    private JFCameraSettingItem jfCameraSettingItem_set,
            jfCameraSettingItem_video, jfCameraSettingItem_photo;
    /**
     * Item lists of the same three groups, stored by initCamModel.
     */
    private List<JFCameraSettingItem> settingItem_set, settingItem_video, settingItem_photo;

    /**
     * Rebuilds the flat settings list in a fixed order. First come the mode header and items, then
     * the video group for video models or the photo group for models 0, 4 and 6. Last come the
     * general header and any general items. The group is chosen from the model mCamera reports at
     * call time, not from the category passed in. It relies on initCamModel having stored the
     * groups.
     */
    private void setSettingDatas(List<JFCameraSettingItem> settingItem, JFCameraSettingItem settingItem_model) {
        settings.clear();
        settings.add(settingItem_model);
        settings.addAll(settingItem);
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
     * Marks the category at index, makes it the helper's current one, sends its model to the
     * camera and scrolls the carousel there. An empty list or an index past the end is ignored.
     */
    private void setSelectedModel(int index, List<CameraModelCategory> models) {
        if (ListUtils.isEmpty(models) || index >= models.size()) return;
        models.get(index).setSelected(true);
        mCameraHelper.setCurrentModelCategory(models.get(index));
        changeCameraModel(models.get(index).getModel());
        mDiscreteScrollView.scrollToPosition(index);
    }

    /**
     * Builds a header item for the category at index, so the caller must pass a valid index.
     */
    private JFCameraSettingItem getJfCameraSettingItem(int index, List<CameraModelCategory> models) {
        JFCameraSettingItem settingItem_model = new JFCameraSettingItem();
        settingItem_model.title = models.get(index).getTitle();
        settingItem_model.type = -1;
        return settingItem_model;
    }

    /**
     * Clears the selected flag in both lists before a toggle picks a new one.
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
     * The video set is models 1, 3, 8, 9, 10 and 11. parseCameraModel names them normal_record,
     * timelapse_video, slow_video, video_capture, car_mode and live, and any other model counts as
     * photo.
     */
    private boolean isVideoModel() {
        int model = mCamera.getCameraModel();
        return model == 1 || model == 3 || model == 8 || model == 9 || model == 10 || model == 11;
    }

    /**
     * Event 308 re-reads the A10 flag and the quick labels. Event 309 carries a map from setting
     * cmd to option index and goes through onDataChange, the same linkage path that camera reports
     * use. selectQuickSettingItem also calls this directly from a camera reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(MFEvent event) {
        if (event.id == 308) {
            initQuickSettingItemData();
            showQuickDefaultValue();
        } else if (event.id == 309) {
            onDataChange((Map<String, String>) event.obj);
        }
    }

    /**
     * An EventModel tagged "reset_se" closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void customEvent(EventModel model) {
        if (TextUtils.equals(model.modelTag, "reset_se")) {
            finish();
        }
    }

    /**
     * Starts or stops the current mode's action. The shutter's selected state means an action is
     * running, so an unselected button starts and a selected one stops. A failure (code -10086 or
     * a non-zero state) shows the SD-card tip, unlocks everything and cancels any countdown.
     * Success unlocks through onCameraEvent or onRecordeTime. countDown() starts right after the
     * request, without waiting.
     */
    private void takeClick() {
        mIvAvailable.setAlpha(0.5f);
        mIvAvailable.setEnabled(false);
        allControlViewEnable(false);
        boolean isStart = !mIvAvailable.isSelected();
        if (isStart) {
            a10StarTimeC = false;
        }
        mCamera.take(mCamera.getCameraModel(), isStart, new ISCameraCallBack<SCResponse>() {
            @Override
            public void callBack(int i, SCResponse scResponse) {
                if (i == -10086 || scResponse.getStateCode() != 0) {
                    ToastUtils.showShort(LyCameraControlActivity.this, getString(R.string.tip_check_sdc));
                    allControlViewEnable(true);
                    setViewEnable(mIvAvailable, true);
                    if (timer != null) {
                        timer.cancel();
                    }
                    mTvCountDown.setVisibility(View.GONE);
                }
            }
        });
        countDown();
    }

    /**
     * 延时拍照
     */
    private CountDownTimer timer;
    /**
     * The delay comes from setting "9010" in the current mode category. Position 2 gives 5200 ms,
     * position 3 gives 10200 ms, any other positive position 3200 ms, and 0 gives no countdown.
     * Only the first "9010" item with a positive position is used. The timer drives only the
     * label; the capture request was already sent by takeClick().
     */
    private void countDown() {
        boolean isDelay = false;
        CameraModelCategory currentModelCategory = JFCamera.getCamera().getCurrentModelCategory();
        List<JFCameraSettingItem> settingItem = currentModelCategory.getSettingItem();
        long millisInFutre = 0;
        for (JFCameraSettingItem jfCameraSettingItem : settingItem) {
            if (jfCameraSettingItem.cmd.equals("9010")) {
                if (jfCameraSettingItem.paramValueIndex > 0) {
                    if (jfCameraSettingItem.paramValueIndex == 2) { //5s
                        millisInFutre = 5200;
                    } else if (jfCameraSettingItem.paramValueIndex == 3) { //10s
                        millisInFutre = 10200;
                    } else {
                        millisInFutre = 3200;
                    }

                    isDelay = true;
                    break;
                }
            }
        }

        if (isDelay){
            timer = new CountDownTimer(millisInFutre, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.d(TAG, "拍照倒计时::" + millisUntilFinished);
                    // Shows the whole seconds left, rounded down, and skips a tick with under a
                    // second left, which would read 0. Example: 5200 ms shows roughly 5s, 4s, 3s,
                    // 2s and 1s before onFinish hides the label.
                    long seconds = millisUntilFinished / 1000;
                    if (seconds == 0) return;
                    mTvCountDown.setVisibility(View.VISIBLE);
                    mTvCountDown.setText(String.format(Locale.getDefault(), "%ds", seconds));

                }

                @Override
                public void onFinish() {
                    mTvCountDown.setVisibility(View.GONE);
                    if (mCamera.getCameraModel() != 0) {
                        mCamera.getCameraModel();
                    }
                }
            };
            timer.start();
        }else {
            if (mCamera.getCameraModel() != 0) {
                mCamera.getCameraModel();
            }
        }

    }

    /**
     * Last model applied by changeSlideModelData, -1 until then. onResume re-sends it to chip-2
     * cameras.
     */
    int mCurrentModel = -1;
    /**
     * 切换相机模式
     *
     * @param model
     */
    private void changeCameraModel(final int model) {
        // Locks all controls and the shutter while the mode change is in flight. The reply,
        // whatever its code, re-lays out the screen, unlocks the shutter and refreshes the button
        // icons, quick labels and zoom. The other controls unlock only when not recording. With no
        // camera, everything stays locked.
        allControlViewEnable(false);
        mIvAvailable.setAlpha(0.5f);
        mIvAvailable.setEnabled(false);

        if (mCamera != null) {
            mCamera.changeCameraModel(model, new ISCameraCallBack<SCResponse>() {
                @Override
                public void callBack(int i, SCResponse scResponse) {
                    changeCameraScreen();

                    mIvAvailable.setAlpha(1f);
                    mIvAvailable.setEnabled(true);

                    selectCameraModel();
                    showQuickDefaultValue();
                    showZoom();


                    LogUtils.log("改变相机模式 callback");
                    if (mCamera != null && !mCamera.isRecording()) {
                        LyCameraControlActivity.this.allControlViewEnable(true);
                    }

                }
            });
        }

    }

    /**
     * 显示默认的两个快捷设置参数值
     */
    private void showQuickDefaultValue() {
        // The left label shows the default value of the current mode's first setting, and the
        // right label that of its second. Each is blanked when its item is missing, and the left
        // one also when there is no camera.
        if (mTvResolution == null) return;
        JFCameraSettingItem settingItem = getLeftSettingItem();
        if (settingItem != null) {
            String defaultValue = settingItem.getDefaultValue();
            mTvResolution.setText(defaultValue);
            if (mCamera != null) {
                if (mCamera.getCameraModel() != 1) {
                    mCamera.getCameraModel();
                }
                if (mCamera.isRecording() && mCamera.getCameraChip() == 2) {
                    String pV = mTvResolution.getText().toString();
                    pV = StrUtils.getStrSub(pV, " ", "P");
                    StrUtils.str2Int(pV);
                }
            } else {
                mTvResolution.setText("");
            }
        } else {
            mTvResolution.setText("");
        }

        JFCameraSettingItem item1 = getRightSettingItem();
        if (item1 != null) {
            String defaultValue = item1.getDefaultValue();
            LogUtils.d("快捷设置:" + item1.cmd + "|" + defaultValue);
            mTvParameter.setText(defaultValue);
        } else {
            mTvParameter.setText("");
        }
    }

    /**
     * Returns the first setting item of the helper's current mode category, or null without a
     * helper or a current category.
     */
    private JFCameraSettingItem getLeftSettingItem() {
        JFCameraSettingItem jfCameraSettingItem = null;
        if (mCameraHelper != null) {
            CameraModelCategory modelCategory = mCameraHelper.getCurrentModelCategory();
            if (modelCategory != null) {
                List<JFCameraSettingItem> settingItem = modelCategory.getSettingItem();
                return settingItem.get(0);
            }
        }
        return jfCameraSettingItem;
    }

    /**
     * Returns the second item of the current category only when it has at least two items.
     * Otherwise null, which blanks the right label and makes the right popup do nothing.
     */
    private JFCameraSettingItem getRightSettingItem() {
        JFCameraSettingItem jfCameraSettingItem = null;
        if (mCameraHelper != null) {
            CameraModelCategory modelCategory = mCameraHelper.getCurrentModelCategory();
            if (modelCategory != null) {
                List<JFCameraSettingItem> settingItem = modelCategory.getSettingItem();
                if (settingItem.size() > 1) {
                    modelCategory = mCameraHelper.getCurrentModelCategory();
                    if (modelCategory != null) {
                        settingItem = modelCategory.getSettingItem();
                        return settingItem.get(1);
                    }
                }
            }
        }
        return jfCameraSettingItem;
    }

    /**
     * Dims and disables the toggle, media-library and settings buttons, both quick-setting labels
     * and the carousel, and flips DSVOrientation's static scroll switch. Callers handle the
     * shutter separately.
     */
    private void allControlViewEnable(boolean b) {
        setViewEnable(mivUnavailable, b);
        setViewEnable(mIvMediaLib, b);
        setViewEnable(mIvSetting, b);
        setViewEnable(mTvResolution, b);
        setViewEnable(mTvParameter, b);
        setViewEnable(mDiscreteScrollView, b);
        DSVOrientation.setCanScroll(b);
    }

    /**
     * Alpha goes only on the given view. The enabled state goes to it and, for a ViewGroup, to
     * every descendant through a breadth-first queue, so nested groups are disabled too. A null
     * view is ignored.
     */
    private void setViewEnable(View view, boolean b) {
        if (view == null) return;
        view.setAlpha(b ? 1.0f : 0.5f);
        view.setEnabled(b);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            LinkedList<ViewGroup> viewGroups = new LinkedList<>();
            viewGroups.add(group);
            while (!viewGroups.isEmpty()) {
                ViewGroup group1 = viewGroups.removeFirst();
                group1.setEnabled(b);
                for (int i = 0; i < group1.getChildCount(); i++) {
                    if (group1.getChildAt(i) instanceof ViewGroup) {
                        viewGroups.addLast((ViewGroup) group1.getChildAt(i));
                    } else {
                        group1.getChildAt(i).setEnabled(b);
                    }
                }
            }
        }
    }

    /**
     * Clears the navigation flag, which onRestart has already read, and sets the shared
     * jump-camera-activity flag. It then starts statistics and resumes the camera. On every resume
     * after the first, chip-type-2 cameras are sent the last known model again, falling back to
     * the camera's own value, with an empty callback. Finally the screen is marked visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isJumpToOtherActivity = false;
        CameraConnectConstants.INSTANCE.setJumpCameraActivity(true);
        UmengUtils.startStatistics(this.getClass());
        if (mCamera != null) {
            mCamera.onResume();
            if (mCamera.getCameraChip() == 2 && isNotFirstInit) {
                mCamera.changeCameraModel(mCurrentModel != -1 ? mCurrentModel : mCamera.getCameraModel(), new ISCameraCallBack<SCResponse>() {
                    @Override
                    public void callBack(int i, SCResponse scResponse) {
                    }
                });
            }
            isNotFirstInit = true;
        }
        isVisiable = true;
    }
    /**
     * Set right before the media library or settings opens, so that onRestart calls outMediaLib
     * instead of only restarting the stream. onResume clears it.
     */
    private boolean isJumpToOtherActivity = false;

    /**
     * Registered as a field initializer, which meets the rule that registerForActivityResult be
     * called before the activity starts. A grant flags the navigation and opens the camera media
     * screen.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    isJumpToOtherActivity = true;
                    startActivity(new Intent(this, NewCameraMediaActivity.class));
                } else {
                    // A denial without rationale (the request can no longer be shown) leads to the
                    // app's system settings page. A denial with rationale does nothing.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        new AlertBottomDialog.Builder(getSupportFragmentManager(), "REQUEST_PERMISSION")
                                .setTitle(getString(R.string.storage_permissions))
                                .setMessage(getString(R.string.purpose_storage_permissions))
                                .setNegativeText(getString(R.string.ok))
                                .setOnDialogInterface(new AlertBottomDialog.DialogInterface() {
                                    @Override
                                    public void onPositiveClick() {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onNegativeClick() {

                                    }
                                }).show();
                    }
                }
            });

    /**
     * On API 29 and below the media screen needs WRITE_EXTERNAL_STORAGE, and a granted permission
     * opens it. When a rationale should be shown, the dialog's positive action opens this app's
     * system settings page. Otherwise, including the first ask, it launches the permission
     * request. Newer API levels open the screen directly.
     */
    private void mediaLibClick() {
        if (Build.VERSION.SDK_INT <= 29) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                isJumpToOtherActivity = true;
                startActivity(new Intent(this, NewCameraMediaActivity.class));
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    new AlertBottomDialog.Builder(getSupportFragmentManager(), "REQUEST_PERMISSION")
                            .setTitle(getString(R.string.storage_permissions))
                            .setMessage(getString(R.string.purpose_storage_permissions))
                            .setNegativeText(getString(R.string.ok))
                            .setOnDialogInterface(new AlertBottomDialog.DialogInterface() {
                                @Override
                                public void onPositiveClick() {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            }).show();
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
                            }).show();
                }
            }
        } else {
            isJumpToOtherActivity = true;
            startActivity(new Intent(this, NewCameraMediaActivity.class));
        }
    }

    /**
     * Flags the navigation, so onRestart calls outMediaLib on return, then opens the settings
     * screen.
     */
    private void settingClick() {
        isJumpToOtherActivity = true;
        UIUtils.startActivity(this, LyCameraSettingActivity.class);
    }

    /**
     * Asks for confirmation first. On confirm it sends the shutdown with no callback, posts
     * MFEvent 358 and closes without waiting for the camera. A finishing screen shows no dialog,
     * and dialog errors are printed and ignored.
     */
    private void shutdownClick() {
        try {
            if (isFinishing()) return;
            new AlertDialog.Builder(this).setMessage(getString(R.string.shutdown_camera_tip)).setNegativeButton(getString(R.string.cancel), null).setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mCamera.shutdownCamera(null);
                    EventBusUtils.post(new MFEvent(358, null));
                    finish();
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the spinner. It is ignored once finishing or before the view is bound.
     */
    private void showLoading(boolean isLoading) {
        if (isFinishing()) return;
        if (mLoading != null) {
            mLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Camera event codes drive the button states. Codes 5 and 4, 6, 8, 15 have no break and fall
     * into the group after them. The groups are start (1, 17, 21, 23, 25), stop (2, 18, 22, 24,
     * 26), lock (3, 14), 7, and single-purpose codes. Version checks here use exact equals, unlike
     * the contains() checks elsewhere.
     */
    @Override
    public void onCameraEvent(int code) {
        switch (code) {
            // Stops the stream, then falls through into the start group.
            case 5:
                if (mPlayer != null) {
                    MLog.logE("播放","停止播放=====ISCEvent.EVENT_RECORD_TIMELAPSE_START");
                    mPlayer.stop();
                }
                if (!cameraInfo.getCameraVersion().equals(LYCamera.SJ9_683)
                        && !mCameraHelper.isNewSJ8_PLUS()
                        && !cameraInfo.getCameraVersion().equals(LYCamera.C100)
                        && !cameraInfo.getCameraVersion().equals(LYCamera.C100_4653)
                        && !cameraInfo.getCameraVersion().equals(LYCamera.C100_PLUS)
                        && !cameraInfo.getCameraVersion().equals(LYCamera.C100_PLUS_4653)) {
                    cameraInfo.getCameraVersion().equals(LYCamera.C110);
                }
            // Start group: on SJ9_683 or a new SJ8 plus the zoom buttons hide. The timer text
            // resets, the shutter becomes selected and usable for stopping, the red dot blinks and
            // the other controls lock.
            case 1:
            case 17:
            case 21:
            case 23:
            case 25:
                // 录像开始
                if(cameraInfo.getCameraVersion().equals(LYCamera.SJ9_683)|| mCameraHelper.isNewSJ8_PLUS()){
                    if(mActionZoomIn != null)
                        mActionZoomIn.setVisibility(View.GONE);
                    if ( mActionZoomOut != null)
                        mActionZoomOut.setVisibility(View.GONE);
                }
                MLog.logE("摄像头接收","activity---垂直视频录制开始====");
                if (mTvRecordTime != null) {
                    mTvRecordTime.setText("00:00:00");
                }
                if (mIvAvailable != null) {
                    mIvAvailable.setSelected(true);
                    mIvAvailable.setAlpha(1f);
                    mIvAvailable.setEnabled(true);
                }

                // 录像
                redPointAnimation(true);
                allControlViewEnable(false);
                break;
            // These codes first hide the timelapse tip, then fall through into the stop group.
            case 4:
            case 6:
            case 8:
            case 15:
                showTimelapseTip(false);
            // Stop group: zoom visibility is recomputed for the listed versions and the stream
            // restarts after 300 ms. The shutter icon refreshes, the timer and red dot hide, and
            // all controls unlock with the shutter unselected.
            case 2:
            case 18:
            case 22:
            case 24:
            case 26:
                // 录像停止
                if(cameraInfo.getCameraVersion().equals(LYCamera.SJ9_683)
                        || mCameraHelper.isNewSJ8_PLUS()
                        || cameraInfo.getCameraVersion().equals(LYCamera.C100)
                        || cameraInfo.getCameraVersion().equals(LYCamera.C100_4653)
                        || cameraInfo.getCameraVersion().equals(LYCamera.C100_PLUS)
                        || cameraInfo.getCameraVersion().equals(LYCamera.C100_PLUS_4653)
                        || cameraInfo.getCameraVersion().equals(LYCamera.C300)
                        || cameraInfo.getCameraVersion().equals(LYCamera.C200)
                        || cameraInfo.getCameraVersion().equals(LYCamera.C200_PRO)
                        || cameraInfo.getCameraVersion().equals(LYCamera.C110)
                        || cameraInfo.getCameraVersion().equals(LYCamera.C110_PRO)){
                    showZoom();
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG,"录像停止 重新刷新实时流");
                        playVideo();
                    }
                },300);


                changeTwoButtonState();

                mTvRecordTime.setVisibility(View.GONE);

                // 停止录制
                redPointAnimation(false);
                mIvAvailable.setAlpha(1f);
                mIvAvailable.setEnabled(true);
                mIvAvailable.setSelected(false);
                allControlViewEnable(true);
                break;
            // Locks the shutter and all other controls.
            case 3:
            case 14:
                mIvAvailable.setAlpha(0.5f);
                mIvAvailable.setEnabled(false);
                allControlViewEnable(false);
                break;
            // The shutter becomes selected and usable while the other controls stay locked.
            // Versions outside the list show the timelapse tip and leave zoom as it is; listed
            // versions hide zoom instead.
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
                    break;
                }
                mActionZoomIn.setVisibility(View.GONE);
                mActionZoomOut.setVisibility(View.GONE);
                break;
            // Restarts the stream, but only while visible.
            case 9:
                refreshVideo();
                break;
            // Re-syncs the shutter icon, carousel and quick labels with the model the camera now
            // reports.
            case 10:
                changeTwoButtonState();
                changeSlideModelData();
                showQuickDefaultValue();
                break;
            // Storage ran out, per the inline note: a toast appears, the shutter is unselected,
            // controls unlock and the timer hides. The red dot is left as it is.
            case 11:
                // 空间不足
                ToastUtils.showLongCenter(this, getString(R.string.storage_runout));
                mIvAvailable.setSelected(false);
                allControlViewEnable(true);
                mTvRecordTime.setVisibility(View.GONE);
                break;
            // Stops the stream and shows a remote-setting dialog, created once and reused; code 13
            // dismisses it.
            case 12:
                if (isFinishing()) return;
                if (mPlayer != null) {
                    MLog.logE("播放","停止播放=====ISCEvent.EVENT_MENU_ON");
                    mPlayer.stop();
                }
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
            // Unlocks the controls and shows the SD-card tip, leaving the shutter's own state
            // unchanged.
            case 16:
                allControlViewEnable(true);
                ToastUtils.showShort(this, getString(R.string.tip_check_sdc));
                break;
            case 27:
                ToastUtils.showShort(this, getString(R.string.picture));
                break;
            default:
                break;
        }
    }

    private void showTimelapseTip(boolean show) {
        mTimelapseBg.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Blinks the dot by fading opacity from 1 to 0 and back every second, forever. Hiding clears
     * the animation before setting GONE.
     */
    private void redPointAnimation(boolean visible) {
        if (mIvRedPoint == null) return;
        if (visible) {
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
     * Only refreshes the shutter and toggle buttons.
     */
    private void selectCameraModel() {
        changeTwoButtonState();
    }

    /**
     * Points the carousel at the camera's current model. It returns early without an adapter, or
     * when the model equals mCurrentModel, so repeated reports of one model do nothing. It picks
     * the video or photo list, marks only the matching category selected and makes it current,
     * then smooth-scrolls there in a post after the data change.
     */
    private void changeSlideModelData() {
        if (modelPickerAdapter == null) return;
        int model = mCamera.getCameraModel();
        if (model == mCurrentModel) return;
        mCurrentModel = model;
        int intModel = model;
        int index;
        if (intModel == 1 || intModel == 3 || intModel == 8 ||
                intModel == 9 || intModel == 10 || intModel == 11) {
            modelPickerAdapter.setModels(mVideoModelList);
            index = getCurrentModelInList(intModel, mVideoModelList);
        } else {
            modelPickerAdapter.setModels(mPhotoModelList);
            index = getCurrentModelInList(intModel, mPhotoModelList);
        }
        for (CameraModelCategory c : modelPickerAdapter.getModels()) {
            c.setSelected(c.getModel() == model);
            if (c.isSelected()) mCameraHelper.setCurrentModelCategory(c);
        }
        modelPickerAdapter.notifyDataSetChanged();
        final int index1 = index;
        mDiscreteScrollView.post(new Runnable() {
            @Override
            public void run() {
                if (mDiscreteScrollView != null)
                    mDiscreteScrollView.smoothScrollToPosition(index1);
            }
        });
    }

    /**
     * The shutter icon follows the model. The video set gets the record selector, model 4
     * (timelapse_photo) the timelapse-capture selector, and any other photo model the still icon.
     * The toggle is unselected for video and selected for photo.
     */
    private void changeTwoButtonState() {
        //自适应两个按键
        if (mCamera != null) {
            int intModel = mCamera.getCameraModel();


            if (intModel == 11 || intModel == 1 || intModel == 8 ||
                    intModel == 3 || intModel == 10 || intModel == 9) {
                if (mIvAvailable != null) {
                    mIvAvailable.setImageResource(R.drawable.cam_record_selector);
                }
                if (mivUnavailable != null)
                    mivUnavailable.setSelected(false);
            } else {
                if (intModel == 4) {
                    if (mIvAvailable != null) {
                        mIvAvailable.setImageResource(R.drawable.capture_timelapse_selector);
                    }
                } else {
                    if (mIvAvailable != null) {
                        mIvAvailable.setImageResource(R.mipmap.icon_take_ailable);
                    }
                }
                if (mivUnavailable != null)
                    mivUnavailable.setSelected(true);
            }
        }
    }

    /**
     * Opens the left popup listing the options of the first setting. Each option becomes a row,
     * checked when its value equals the current default, and the list scrolls to the last checked
     * row. The popup is inflated once and reused. Its height is 250 dp for four or more rows,
     * otherwise rows*55+35, so 3 rows give 200. The y offset is the decor height minus the visible
     * frame's bottom plus 20.
     */
    private void quickSettingClick() {
        ArrayList<CamItemBean> models = new ArrayList<>();
        JFCameraSettingItem settingItem = getLeftSettingItem();
        if (settingItem == null) return;
        int index1 = 0;
        for (int i = 0; i < settingItem.list.size(); i++) {
            JFCameraSettingItem.Items camItem = settingItem.list.get(i);
            CamItemBean model = new CamItemBean();
            model.setTitle(camItem.value);
            model.setChecked(camItem.value.equals(settingItem.getDefaultValue()));
            if (model.isChecked()) index1 = i;

            model.setResId(0);
            models.add(model);
        }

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
            // Both popups share one item adapter. Its flag is set before each show (1 here, 2 for
            // the right popup), and onActionClick reads the pick's flag from obj[0].
            if (itemAdapter == null) {
                itemAdapter = new ItemSettingAdapter(this, R.layout.layout_item_text_setting);
            }
        }
        popWnd.setWidth(DUtils.dip2Px(180));
        int h = models.size() >= 4 ? 250 : models.size() * 55 + 35;
        popWnd.setHeight(DUtils.dip2Px(h));
        popWnd.setAnimationStyle(R.style.anim_left);
        itemAdapter.setDatas(models);
        itemAdapter.setFlag(1);
        itemAdapter.notifyDataSetChanged();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenHeight = getWindow().getDecorView().getHeight();
        popWnd.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 20, screenHeight - rect.bottom + 20);
        mTvTitle.setText(settingItem.title);
        // recycler is one field shared with the right popup, so it is pointed back at this popup's
        // list before the adapter is attached.
        recycler = mPopupView.findViewById(R.id.recycler);
        itemAdapter.setClickCallBack(this);
        recycler.setAdapter(itemAdapter);
        recycler.scrollToPosition(index1);
    }

    /**
     * Right popup for the second setting. It is built the same way but anchored bottom-right, with
     * the right-side animation and flag 2.
     */
    private void quickParameterClick() {
        ArrayList<CamItemBean> models = new ArrayList<>();

        JFCameraSettingItem settingItem = getRightSettingItem();
        if (settingItem == null) return;
        int index1 = 0;
        for (int i = 0; i < settingItem.list.size(); i++) {
            JFCameraSettingItem.Items camItem = settingItem.list.get(i);
            CamItemBean model = new CamItemBean();
            model.setTitle(camItem.value);
            model.setChecked(camItem.value.equals(settingItem.getDefaultValue()));
            if (model.isChecked()) index1 = i;
            model.setResId(0);
            models.add(model);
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
        int h = models.size() >= 4 ? 250 : models.size() * 55 + 35;
        popWnd2.setHeight(DUtils.dip2Px(h));
        popWnd2.setAnimationStyle(R.style.anim_right);
        itemAdapter.setDatas(models);
        itemAdapter.setFlag(2);
        itemAdapter.notifyDataSetChanged();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenHeight = getWindow().getDecorView().getHeight();
        popWnd2.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 20, screenHeight - rect.bottom + 20);
        mParams.setText(settingItem.title);
        recycler = mPopupView2.findViewById(R.id.recycler);
        itemAdapter.setClickCallBack(this);
        recycler.setAdapter(itemAdapter);
        recycler.scrollToPosition(index1);
    }

    /**
     * 选择快捷设置的值
     *
     * @param index
     * @param flag
     */
    private void selectQuickSettingItem(int index, int flag) {
        // Applies the option at index to the left setting (flag 1) or the right one (any other
        // flag), stopping the stream first. If the item has options, the option's command is sent;
        // the reply unlocks the resolution label and feeds {cmd: index} into event 309. Local
        // linkage then uses the broad variants for isDataChange() versions and the narrow ones
        // otherwise. Without options cmd stays null, so each linkage method returns at once.
        if(isFinishing()) return;
        String cmd = null;
        String mcmd = null;
        final JFCameraSettingItem settingItem;
        if (flag == 1) {
            settingItem = getLeftSettingItem();

        } else {
            settingItem = getRightSettingItem();

        }
        settingItem.paramValueIndex = index;

        if (mPlayer != null ){
            MLog.logE("播放","停止播放=====selectQuickSettingItem");
            mPlayer.stop();
        }

        if (settingItem.list != null && settingItem.list.size() > 0) {
            cmd = settingItem.cmd;
            mcmd = settingItem.list.get(index).command;
            settingItem.paramValue = mcmd;

            settingItem.paramValueIndex = index;// 联动值
            final String finalKey = cmd;
            final String finalMCmd = mcmd;
            mCamera.setting(settingItem.cmd, settingItem.paramValue, new ISCameraCallBack<SCResponse>() {
                @Override
                public void callBack(int i, SCResponse scResponse) {
                    setViewEnable(mTvResolution, true);
                    //触发联动
                    Map<String, String> map = new HashMap<>();
                    map.put(finalKey, String.valueOf(index));
                    callEvent(new MFEvent(309, map));
                }
            });

        }

        if (isDataChange()) {
            setResulotion2(String.valueOf(index), mcmd, cmd);
            setImageSize2(String.valueOf(index), mcmd, cmd);
        } else {
            setResulotion(String.valueOf(index), mcmd, cmd);
            setImageSize(String.valueOf(index), mcmd, cmd);
        }


        showQuickDefaultValue();
        showZoom();
    }

    /**
     * Runs on each record-time tick from the camera. In a video model a hidden timer is reset to
     * 00:00:00 and shown, and a visible timer then shows SCUtils.formatTime(time). A disabled
     * shutter is selected and unlocked, so a stop can be requested.
     */
    @Override
    public void onRecordeTime(int time) {
        if (mTvRecordTime != null && mTvRecordTime.getVisibility() != View.VISIBLE&&isVideoModel()) {
            mTvRecordTime.setText("00:00:00");
            mTvRecordTime.setVisibility(View.VISIBLE);
        }
        if (mTvRecordTime != null && mTvRecordTime.getVisibility() == View.VISIBLE) {
            mTvRecordTime.setText(SCUtils.formatTime(time));
        }
        if (mIvAvailable != null && !mIvAvailable.isEnabled()) {
            mIvAvailable.setSelected(true);
            mIvAvailable.setAlpha(1f);
            mIvAvailable.setEnabled(true);
        }
    }

    /**
     * State 5 (charging, per the inline note) plays the charging animation, which is loaded once.
     * Other states stop it and set a static icon, with 3 and 4 sharing one. Any other value leaves
     * the current image.
     */
    @Override
    public void batteryStateCallback(int state) {
        if (state == 5) {//充电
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
     * actionType 1 is a popup pick: value is the option index and obj[0] is the popup flag. The
     * resolution label stays disabled until the camera's setting reply unlocks it, and both popups
     * are dismissed. actionType 11 opens the guide screen with flag "flag_camera".
     */
    @Override
    public void onActionClick(final int actionType, final int value, final Object... obj) {
        if (actionType == 1) {
            selectQuickSettingItem(value, (int) obj[0]);
            setViewEnable(mTvResolution, false);
            if (popWnd != null && popWnd.isShowing()) {
                popWnd.dismiss();
            }
            if (popWnd2 != null && popWnd2.isShowing()) {
                popWnd2.dismiss();
            }

        }
        if (actionType == 11) {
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
     * Runs when the carousel settles. It marks only this position selected, makes it the helper's
     * current category, rebuilds the settings list behind its header, then sends its model to the
     * camera. This happens on every scroll end, including one that settles on the already-selected
     * position.
     */
    @Override
    public void onScrollEnd(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
        List<CameraModelCategory> models = modelPickerAdapter.getModels();
        for (int i = 0; i < models.size(); i++) {
            models.get(i).setSelected(i == adapterPosition);
        }
        modelPickerAdapter.notifyDataSetChanged();

        mCameraHelper.setCurrentModelCategory(models.get(adapterPosition));

        List<JFCameraSettingItem> settingItem = models.get(adapterPosition).getSettingItem();

        final JFCameraSettingItem settingItem_model = new JFCameraSettingItem();
        settingItem_model.title = models.get(adapterPosition).getTitle();
        settingItem_model.type = -1;

        setSettingDatas(settingItem, settingItem_model);


        changeCameraModel(models.get(adapterPosition).getModel());
    }


    @Override
    public void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable RecyclerView.ViewHolder currentHolder, @Nullable RecyclerView.ViewHolder newHolder) {

    }

    /**
     * Only the first map entry is read. A non-empty value is an option position: in every
     * category, the first item with that cmd takes the option's command and position, and the
     * labels and zoom refresh. Example: {"1002": "2"} sets option 2 of 1002 everywhere. An empty
     * value means the key names a mode. Buttons, carousel and labels then re-sync, and a name
     * known to parseCameraModel, such as "live" for 11, rebuilds the settings from that category.
     */
    @Override
    public void onDataChange(Map<String, String> data) {
        if (data != null && data.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {//这里的value就是参数值的下标，通过下标找到具体参数值
                    List<CameraModelCategory> settingCategory = JFCamera.getCamera().getSettingCategory();
                    for (CameraModelCategory cc : settingCategory) {
                        List<JFCameraSettingItem> settingItem = cc.getSettingItem();
                        for (JFCameraSettingItem j : settingItem) {
                            if (key.equals(j.cmd)) {
                                String mCmd = j.list.get(Integer.parseInt(value)).command;
                                j.paramValue = mCmd;
                                j.paramValueIndex = Integer.parseInt(value);//同步联动
                                LogUtils.d("value:   " + j.list.get(Integer.parseInt(value)).command + "   index:  " + Integer.parseInt(value) + "  " + "key : " + key + "  mcmd : " + j.paramValue);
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
                    int model = parseCameraModel(key);
                    if (model != -1) {
                        CameraModelCategory category = getCategoryByModel(model);
                        List<JFCameraSettingItem> settingItem = category.getSettingItem();
                        JFCameraSettingItem settingItem_model = new JFCameraSettingItem();
                        settingItem_model.title = category.getTitle();
                        settingItem_model.type = -1;
                        setSettingDatas(settingItem, settingItem_model);
                    }
                }
            }
        }
    }

    /**
     * Exact version matches for which selectQuickSettingItem uses setResulotion2 and
     * setImageSize2, copying a pick to every related category.
     */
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

    /**
     * Does nothing without a helper, and hides zoom when the helper reports no support. On
     * versions containing SJ6PRO580, zoom shows only while setting "2032" of the current mode is
     * at position 0, and without that setting its visibility is left alone. Other versions defer
     * to sj9PlusSupportZoom().
     */
    private void showZoom() {


        if (mCameraHelper != null) {


            if (mCameraHelper.isSupportZoom()) {


                if (mCameraHelper.getCameraVersion().contains(LYCamera.SJ6PRO580)) {

                    CameraModelCategory recordCustomCategory = getCategoryByModel(mCamera.getCameraModel());
                    if (recordCustomCategory != null) {
                        List<JFCameraSettingItem> settingItem = recordCustomCategory.getSettingItem();
                        if (!ListUtils.isEmpty(settingItem)) {
                            for (JFCameraSettingItem jfCameraSettingItem : settingItem) {
                                if (jfCameraSettingItem.cmd.equals("2032")) {
                                    int gyro = getCurrentGyroOrISO(jfCameraSettingItem.cmd, settingItem);

                                    if (gyro == 0) {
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

    /**
     * Maps mode names from camera data reports to model numbers. Null, empty and unknown names
     * give -1.
     */
    private int parseCameraModel(String key) {
        if (TextUtils.isEmpty(key)) return -1;
        switch (key) {
            case "normal_capture":
                return 0;
            case "normal_record":
                return 1;
            case "car_mode":
                return 10;
            case "live":
                return 11;
            case "timelapse_photo":
                return 4;
            case "timelapse_video":
                return 3;
            case "slow_video":
                return 8;
            case "video_capture":
                return 9;
            case "burst_capture":
                return 6;
            default:
                return -1;
        }
    }

    /**
     * 分辩率联动
     *
     * @param mindex
     * @param mCmd
     * @param key
     */
    private void setResulotion(String mindex, String mCmd, String key) {
        // Only RESOLUTION is mirrored, and only between normal record (1) and car mode (10): a
        // pick in one copies its command and position to the other.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (key.equals(JFCameraSettingItem.RESOLUTION)) {
            //普通录像分辨率联动--车载
            if (mCameraHelper.getCurrentModelCategory().getModel() == 1) {//正常录像
                setAnotherValue(mindex, mCmd, getCategoryByModel(10), JFCameraSettingItem.RESOLUTION);//车载
            } else if (mCameraHelper.getCurrentModelCategory().getModel() == 10) {//车载
                setAnotherValue(mindex, mCmd, getCategoryByModel(1), JFCameraSettingItem.RESOLUTION);//正常录像
            }
        }
    }


    /**
     * 分辩率联动
     *
     * @param mindex
     * @param mCmd
     * @param key
     */
    private void setResulotion2(String mindex, String mCmd, String key) {

        // RESOLUTION2 is copied to models 10, 3, 8, 9 and 1, the current one included. Missing
        // categories are skipped.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (key.equals(JFCameraSettingItem.RESOLUTION2)) {
            CameraModelCategory carCustomCategory = getCategoryByModel(10);//车载录像分辨率
            CameraModelCategory timelapseVideoCategory = getCategoryByModel(3);//延时摄影
            CameraModelCategory slowVideoCategory = getCategoryByModel(8); //快慢动作
            CameraModelCategory videoCaptureCategory = getCategoryByModel(9); //垂直录像分辨率
            CameraModelCategory normalRecordCategory = getCategoryByModel(1); //录像分辨率

            setAnotherValue(mindex, mCmd, carCustomCategory, JFCameraSettingItem.RESOLUTION2);
            setAnotherValue(mindex, mCmd, timelapseVideoCategory, JFCameraSettingItem.RESOLUTION2);
            setAnotherValue(mindex, mCmd, slowVideoCategory, JFCameraSettingItem.RESOLUTION2);
            setAnotherValue(mindex, mCmd, videoCaptureCategory, JFCameraSettingItem.RESOLUTION2);
            setAnotherValue(mindex, mCmd, normalRecordCategory, JFCameraSettingItem.RESOLUTION2);
        }
    }


    /**
     * 拍摄分辩率联动
     *
     * @param mindex
     * @param mCmd
     * @param key
     */
    private void setImageSize2(String mindex, String mCmd, String key) {
        // Setting "1002" is copied to models 4, 6 and 0.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (key.equals("1002")) {
            CameraModelCategory timelapseCustomCategory = getCategoryByModel(4);//延时拍照
            CameraModelCategory bustCustomCategory = getCategoryByModel(6);//连拍
            CameraModelCategory photoCustomCategory = getCategoryByModel(0);//普通拍摄
            setAnotherValue(mindex, mCmd, timelapseCustomCategory, "1002");
            setAnotherValue(mindex, mCmd, bustCustomCategory, "1002");
            setAnotherValue(mindex, mCmd, photoCustomCategory, "1002");
        }
    }

    /**
     * 根据key 设置联动值
     *
     * @param mindex
     * @param mCmd
     * @param category
     * @param key
     */
    private void setAnotherValue(String mindex, String mCmd, CameraModelCategory category, String key) {
        // Writes the command and position into the first item of the category whose cmd equals
        // key. A null category is ignored, and mindex must parse as an int. Example: mindex "2"
        // sets paramValueIndex to 2.
        if (category == null) {
            return;
        }
        List<JFCameraSettingItem> settingItem1 = category.getSettingItem();
        for (JFCameraSettingItem jfCameraSettingItem : settingItem1) {
            if (jfCameraSettingItem.cmd.equals(key)) {
                jfCameraSettingItem.paramValue = mCmd;
                jfCameraSettingItem.paramValueIndex = Integer.parseInt(mindex);//同步联动
                break;
            }
        }
    }

    /**
     * 拍摄分辩率联动
     *
     * @param mindex
     * @param mCmd
     * @param key
     */
    private void setImageSize(String mindex, String mCmd, String key) {

        // An IMAGE_SIZE pick in model 0, 4 or 6 is copied to the other two of that trio. Any other
        // current model copies nothing.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (key.equals(JFCameraSettingItem.IMAGE_SIZE)) {
            if (mCameraHelper.getCurrentModelCategory().getModel() == 0) {
                //普通拍摄--延时拍摄,连拍
                CameraModelCategory timelapseCustomCategory = getCategoryByModel(4);//延时拍照
                CameraModelCategory bustCustomCategory = getCategoryByModel(6);//连拍
                setAnotherValue(mindex, mCmd, timelapseCustomCategory, JFCameraSettingItem.IMAGE_SIZE);
                setAnotherValue(mindex, mCmd, bustCustomCategory, JFCameraSettingItem.IMAGE_SIZE);
            } else if (mCameraHelper.getCurrentModelCategory().getModel() == 4) {//延时拍照联动---普通拍摄,连拍
                CameraModelCategory photoCustomCategory = getCategoryByModel(0);//普通拍摄
                CameraModelCategory bustCustomCategory = getCategoryByModel(6);//连拍
                setAnotherValue(mindex, mCmd, photoCustomCategory, JFCameraSettingItem.IMAGE_SIZE);
                setAnotherValue(mindex, mCmd, bustCustomCategory, JFCameraSettingItem.IMAGE_SIZE);
            } else if (mCameraHelper.getCurrentModelCategory().getModel() == 6) {//连拍联动---延时和普通拍摄
                CameraModelCategory timelapseCustomCategory = getCategoryByModel(4);//延时拍照
                CameraModelCategory photoCustomCategory = getCategoryByModel(0);//普通拍摄
                setAnotherValue(mindex, mCmd, timelapseCustomCategory, JFCameraSettingItem.IMAGE_SIZE);
                setAnotherValue(mindex, mCmd, photoCustomCategory, JFCameraSettingItem.IMAGE_SIZE);
            }
        }
    }

}
