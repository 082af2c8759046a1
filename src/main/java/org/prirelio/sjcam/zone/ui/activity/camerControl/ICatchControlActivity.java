/*
 * Drives the live camera control screen: it binds the layout's buttons, mode picker and preview
 * SurfaceView, forwards user actions to a PreviewPresenter, and implements the ICatchView
 * callbacks the presenter uses to update recording time, battery, resolution text and popups. The
 * surface lifecycle starts and destroys the preview, onResume reinitialises preview and status,
 * and onDestroy tears down the network callback, presenter state and EventBus registration. Losing
 * a Wi-Fi network, a connect failure or a "reset_se" event closes the screen. Rotation swaps
 * between saved portrait layout params and freshly built landscape ones, and in landscape a tap on
 * the preview toggles the toolbar.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl;

import android.Manifest;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.CamModelPickerAdapter;
import org.prirelio.sjcam.zone.adapter.ItemSettingAdapter;
import org.prirelio.sjcam.zone.constant.CameraConnectConstants;
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.model.CamItemBean;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.presenter.PreviewPresenter;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.IView.ICatchView;
import org.prirelio.sjcam.zone.ui.activity.ICatchSettingActivity;
import org.prirelio.sjcam.zone.ui.activity.RemoteMultiPbActivity;
import org.prirelio.sjcam.zone.ui.widget.discretescrollview.DSVOrientation;
import org.prirelio.sjcam.zone.ui.widget.discretescrollview.DiscreteScrollView;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.LoadingUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.view.CircleTextProgressbar;
import org.prirelio.sjcam.zone.view.LoadingDialog;
import org.xutils.common.util.DensityUtil;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Control
 */
public class ICatchControlActivity extends AppCompatActivity implements ICatchView,
        DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>,
        DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>,
        IActionClickCallBack, EasyPermissions.PermissionCallbacks, View.OnClickListener {
    private static final String TAG = "ICatchControlActivity";
    /**
     * Storage permissions requested before opening the media library on devices below API 33
     * (TIRAMISU).
     */
    private final String[] STORAGE_PERMISSION = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Media permissions used instead from API 33 (TIRAMISU) on, where the older storage pair no
     * longer grants access to media files.
     */
    private final String[] STORAGE_PERMISSION33 = {Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};

    /**
     * Request code passed to EasyPermissions; the grant and deny callbacks act only when they
     * receive this value.
     */
    private static final int RC_EXTERNAL_STORAGE = 360;

    /**
     * View references filled by findViewById in onCreate; every later method assumes onCreate has
     * already run.
     */
    ImageView mivUnavailable;
    FrameLayout videoFrame;
    SurfaceView mSurfaceView;
    ImageView mIvAvailable;
    ImageView mIvRedPoint;
    ImageView mIvSetting;
    ImageView mIvMediaLib;
    TextView mTvResolution;
    TextView mTvParameter;
    ImageView mIvBattery;
    DiscreteScrollView mDiscreteScrollView;
    View bottomShadowview;
    TextView mTvRecordTime;
    CircleTextProgressbar mCircleTextProgressbar;
    ImageView mActionZoomIn;
    ImageView mActionZoomOut;
    ImageView mIVshutdown;
    ProgressBar mProgressBar;

    /**
     * Created in onCreate; every button, surface callback and lifecycle step below is forwarded to
     * it.
     */
    private PreviewPresenter presenter;
    private LoadingDialog loadingDialog;
    private Timer finishTimer;

    // 是否跳转到媒体库
    private boolean toMediaLib = false;

    /**
     * Resolution popup and its content view, inflated on first use and reused for every later
     * show.
     */
    private PopupWindow popWnd;
    private View mPopupView;
    private TextView mTvTitle;
    /**
     * Quick-setting popup, built from the same layout as popWnd but kept as a separate window with
     * its own animation and anchor side.
     */
    private PopupWindow popWnd2;
    private View mPopupView2;
    private TextView mParams;
    /**
     * Shared by both popups, so each show method looks it up again in its own content view before
     * setting the adapter.
     */
    private RecyclerView recycler;
    private AnimationDrawable mChargingAnimation;

    /**
     * Single adapter shared by both popups; its data and flag are reset on every show so the list
     * matches the popup being opened.
     */
    private ItemSettingAdapter itemAdapter;
    /**
     * Flipped by taps on the preview in landscape and forced back to true when the screen rotates
     * to portrait.
     */
    private boolean isShow = true; //屏幕底部工具栏是否显示
    /**
     * Guards unregisterNetworkCallback in onDestroy so removal is only tried after onCreate
     * registered the callback.
     */
    private boolean isRegeditNetWok = false; //是否注册了wifi状态变化监听器
    /**
     * Blink animation for the recording dot, created lazily and reused across recordings.
     */
    private AlphaAnimation mRedPointAnimation;

    /**
     * Captured once in initParams; the portrait branch of onConfigurationChanged reapplies these
     * same objects, while landscape installs new ones so these stay unchanged.
     */
    private ConstraintLayout.LayoutParams videoFrameParams;
    private ConstraintLayout.LayoutParams mTvParameterParams;
    private ConstraintLayout.LayoutParams mTvResolutionParams;
    private ConstraintLayout.LayoutParams mIvBatteryParams;
    private ConstraintLayout.LayoutParams mIVShutdownParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait styling: the bars take the main colour and content fits inside them;
        // onConfigurationChanged reapplies this after rotating back.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.color_main).navigationBarColor(R.color.color_main).init();
        setContentView(R.layout.activity_icatch_control);
        videoFrame = findViewById(R.id.video_layout);
        mSurfaceView = findViewById(R.id.surface_view);
        mIvAvailable = findViewById(R.id.iv_available);
        mivUnavailable = findViewById(R.id.iv_unavailable);
        mIvRedPoint = findViewById(R.id.iv_red_point);
        mTvRecordTime = findViewById(R.id.tv_recordtime);
        mIvSetting = findViewById(R.id.iv_setting);
        mIvMediaLib = findViewById(R.id.iv_medialib);
        mTvResolution = findViewById(R.id.tv_resolution);
        mTvParameter = findViewById(R.id.tv_parameter);
        mIvBattery = findViewById(R.id.iv_battery);
        mDiscreteScrollView = findViewById(R.id.model_picker);
        bottomShadowview = findViewById(R.id.view1);
        mCircleTextProgressbar = findViewById(R.id.circleTextProgressbar);
        mActionZoomIn = findViewById(R.id.action_zoom_in);
        mActionZoomOut = findViewById(R.id.action_zoom_out);
        mIVshutdown = findViewById(R.id.iv_shutdown);
        mProgressBar = findViewById(R.id.pb_loading);
        // All clickable controls, including the preview surface, route to onClick, which
        // dispatches on the view id.
        mIvAvailable.setOnClickListener(this);
        mivUnavailable.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mIvMediaLib.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        mTvResolution.setOnClickListener(this);
        mTvParameter.setOnClickListener(this);
        mIVshutdown.setOnClickListener(this);
        mSurfaceView.setOnClickListener(this);
        // Registration for customEvent; matched by the unregister call in onDestroy.
        EventBusUtils.register(this);
        loadingDialog = LoadingUtils.createLoadingDialog(this);
        // The presenter receives the Activity here and, through setView, this class as its
        // ICatchView.
        presenter = new PreviewPresenter(this);
        presenter.setView(ICatchControlActivity.this);
        //wifi状态变化监听器
        if (!isRegeditNetWok) {
            // The request matches only Wi-Fi transport, so onLost fires when a Wi-Fi network is
            // lost, not for mobile data.
            getSystemService(ConnectivityManager.class).registerNetworkCallback(new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), networkCallback);
            isRegeditNetWok = true;
        }
        // A fling settles on a single item; 1500 is the fling threshold handed to the picker and
        // 50 ms its item transition time. The mode itself is applied in onScrollEnd.
        mDiscreteScrollView.setSlideOnFling(true);
        mDiscreteScrollView.setSlideOnFlingThreshold(1500);
        mDiscreteScrollView.addOnItemChangedListener(ICatchControlActivity.this);
        mDiscreteScrollView.addScrollStateChangeListener(ICatchControlActivity.this);
        mDiscreteScrollView.setItemTransitionTimeMillis(50);
        // Preview rendering follows the surface: it can only start once a surface exists, and the
        // presenter gets every resize so it can fit the image to the new drawing area.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                presenter.initSurface(mSurfaceView.getHolder());
                presenter.startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                AppLog.i(TAG, "width=" + width + "|height=" + height);
                // Called again after each size change of the surface, for example after a
                // rotation.
                presenter.setDrawingArea(width, height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Also reached through onDestroy, so the presenter may receive destroyPreview
                // twice.
                presenter.destroyPreview();
            }
        });

        // Zoom buttons start visible; showZoomView and hideZoomView toggle them later.
        mActionZoomIn.setVisibility(View.VISIBLE);
        mActionZoomOut.setVisibility(View.VISIBLE);
        // Press-and-hold zoom: ACTION_DOWN starts zooming and turns the icon green, ACTION_UP or
        // ACTION_CANCEL stops it and restores white. Returning true consumes every event, which is
        // what lets the later release events reach this listener.
        mActionZoomIn.setOnTouchListener((view, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mActionZoomIn.setImageResource(R.drawable.ic_zoom_in_green_24dp);
                    ICatchControlActivity.this.presenter.zoomIn();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mActionZoomIn.setImageResource(R.drawable.ic_zoom_in_white_24dp);
                    ICatchControlActivity.this.presenter.cancelZoom();
                    break;
            }
            return true;
        });
        // Same press-and-hold pattern driving zoomOut; both buttons stop through cancelZoom.
        mActionZoomOut.setOnTouchListener((view, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mActionZoomOut.setImageResource(R.drawable.ic_zoom_out_green_24dp);
                    ICatchControlActivity.this.presenter.zoomOut();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mActionZoomOut.setImageResource(R.drawable.ic_zoom_out_white_24dp);
                    ICatchControlActivity.this.presenter.cancelZoom();
                    break;
            }
            return true;
        });
        // Must run after setContentView and the lookups above, while the views still carry the
        // params inflated from the layout.
        initParams();
    }

    /**
     * Keeps references to the inflated params so a rotation back to portrait can restore them
     * without rebuilding the constraints.
     */
    private void initParams() {
        videoFrameParams = (ConstraintLayout.LayoutParams) videoFrame.getLayoutParams();
        mTvResolutionParams = (ConstraintLayout.LayoutParams) mTvResolution.getLayoutParams();
        mTvParameterParams = (ConstraintLayout.LayoutParams) mTvParameter.getLayoutParams();
        mIvBatteryParams = (ConstraintLayout.LayoutParams) mIvBattery.getLayoutParams();
        mIVShutdownParams = (ConstraintLayout.LayoutParams) mIVshutdown.getLayoutParams();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 刷新渲染
        presenter.redrawSurface();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            ImmersionBar.with(this).reset().fitsSystemWindows(true).statusBarColor(R.color.color_main).navigationBarColor(R.color.color_main).init();
            // Rotating to portrait always shows the toolbar and resets isShow, so a toolbar hidden
            // in landscape does not stay hidden.
            viewISShow(true);
            isShow = true;

            // Reapplies the saved object; landscape never mutated it because it installed a new
            // one.
            videoFrame.setLayoutParams(videoFrameParams);

            // The picker's params are edited in place in both branches, so this branch sets every
            // value it needs: full width, 100 dp tall, above the line view, horizontally centred,
            // with -1 clearing topToBottom.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mDiscreteScrollView.getLayoutParams();
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = DUtils.dip2Px(100);
            layoutParams.bottomToTop = R.id.line;
            layoutParams.topToBottom = -1;
            layoutParams.startToStart = ConstraintSet.PARENT_ID;
            layoutParams.endToEnd = ConstraintSet.PARENT_ID;
            mDiscreteScrollView.setLayoutParams(layoutParams);

            mTvResolution.setLayoutParams(mTvResolutionParams);
            mTvParameter.setLayoutParams(mTvParameterParams);
            mIvBattery.setLayoutParams(mIvBatteryParams);
            mIVshutdown.setLayoutParams(mIVShutdownParams);
        } else {
            // 横屏
            ImmersionBar.with(this).reset().fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_BAR).init();

            // Video fills the whole parent; the empty dimensionRatio drops any aspect ratio so it
            // can stretch edge to edge.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            layoutParams.dimensionRatio = "";
            layoutParams.startToStart = ConstraintSet.PARENT_ID;
            layoutParams.endToEnd = ConstraintSet.PARENT_ID;
            layoutParams.topToTop = ConstraintSet.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
            videoFrame.setLayoutParams(layoutParams);

            // Edited in place rather than replaced; height 0 lets ConstraintLayout size the picker
            // from the "W,0.1:1" dimension ratio, and it is anchored above the capture button.
            ConstraintLayout.LayoutParams dscLayoutParams = (ConstraintLayout.LayoutParams) mDiscreteScrollView.getLayoutParams();
            dscLayoutParams.height = 0;
            dscLayoutParams.dimensionRatio = "W,0.1:1";
            dscLayoutParams.bottomToTop = R.id.iv_available;
            dscLayoutParams.topToBottom = -1;
            mDiscreteScrollView.setLayoutParams(dscLayoutParams);

            // These locals shadow the fields of the same name, so the saved portrait params stay
            // untouched. The resolution label centres on the capture button's row, between the
            // media-library icon and that button.
            ConstraintLayout.LayoutParams mTvResolutionParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            mTvResolutionParams.leftToRight = R.id.iv_medialib;
            mTvResolutionParams.rightToLeft = R.id.iv_available;
            mTvResolutionParams.bottomToTop = R.id.iv_available;
            mTvResolutionParams.topToBottom = R.id.iv_available;
            mTvResolution.setLayoutParams(mTvResolutionParams);

            // The quick-setting label centres on the same row, between the secondary mode button
            // and the settings icon.
            ConstraintLayout.LayoutParams mTvParameterParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            mTvParameterParams.leftToRight = R.id.iv_unavailable;
            mTvParameterParams.rightToLeft = R.id.iv_setting;
            mTvParameterParams.bottomToTop = R.id.iv_available;
            mTvParameterParams.topToBottom = R.id.iv_available;
            mTvParameter.setLayoutParams(mTvParameterParams);

            // Battery icon moves to the top edge just left of the shutdown button, 10 dp down; -1
            // clears the anchors it does not use.
            ConstraintLayout.LayoutParams mIvBatteryParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            mIvBatteryParams.rightToLeft = R.id.iv_shutdown;
            mIvBatteryParams.topToTop = ConstraintSet.PARENT_ID;
            mIvBatteryParams.bottomToBottom = -1;
            mIvBatteryParams.leftToLeft = -1;
            mIvBatteryParams.topMargin = DensityUtil.dip2px(10);
            mIvBattery.setLayoutParams(mIvBatteryParams);

            // Shutdown button is pinned to the top-right corner with a 10 dp top margin.
            ConstraintLayout.LayoutParams mIVShutdownParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            mIVShutdownParams.topToTop = ConstraintSet.PARENT_ID;
            mIVShutdownParams.rightToRight = ConstraintSet.PARENT_ID;
            mIVShutdownParams.bottomToBottom = -1;
            mIVShutdownParams.leftToLeft = -1;
            mIVShutdownParams.topMargin = DensityUtil.dip2px(10);
            mIVshutdown.setLayoutParams(mIVShutdownParams);
        }
    }

    /**
     * WiFi 网络断开时回调，退出当前activity
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onLost(Network network) {
            super.onLost(network);
            // onLost runs on a ConnectivityManager thread, not the main thread.
            wifiBreak();
        }
    };

    /**
     * Hops to the UI thread before the toast, the EventBus post and finish, because its caller is
     * the network callback on a background thread.
     */
    protected void wifiBreak() {
        runOnUiThread(() -> {
            ToastUtils.showLong(ICatchControlActivity.this, getString(R.string.check_wifi));
            //wifi被关闭了
            EventBusUtils.post(new EventModel(null, 33));
            finish();
        });
    }

    @Override
    public void onClick(View view) {
        // Routes taps by view id; the record and media-library cases go through helpers that add
        // control disabling and permission checks.
        switch (view.getId()) {
            case R.id.iv_available://拍摄或者录制
                takeClick();
                break;
            case R.id.iv_medialib://媒体库
                mediaLibClick();
                break;
            case R.id.iv_setting:  //设置按钮
                settingClick();
                break;
            case R.id.tv_parameter: //快捷参数设置
                presenter.showQuickSetting();
                break;
            case R.id.tv_resolution: //分辨率
                presenter.showResolution();
                break;
            case R.id.iv_unavailable:
                presenter.changeVideoOrPhoto();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_shutdown:
                // Asks for confirmation first; after turnOff the back press is posted on the
                // button's handler to run 100 ms later instead of at once.
                new AlertDialog.Builder(this).setMessage(getString(R.string.shutdown_camera_tip))
                        .setNegativeButton(getString(R.string.cancel), null)
                        .setPositiveButton(getString(R.string.sure), (dialog, which) -> {
                            presenter.turnOff();
                            mIVshutdown.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onBackPressed();
                                }
                            }, 100);
                        }).show();
                break;
            case R.id.surface_view: //横屏时点击surfaceView显示或隐藏工具栏
                // In portrait the tap does nothing; in landscape it flips isShow and applies it to
                // the toolbar.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    isShow = !isShow;
                    viewISShow(isShow);
                }
        }
    }

    /**
     * Shows or hides every toolbar control together; the zoom buttons, battery icon and recording
     * widgets are not touched.
     */
    private void viewISShow(boolean show) {
        //显示工具栏
        mIVshutdown.setVisibility(show ? View.VISIBLE : View.GONE);
        mDiscreteScrollView.setVisibility(show ? View.VISIBLE : View.GONE);
        mIvMediaLib.setVisibility(show ? View.VISIBLE : View.GONE);
        mTvResolution.setVisibility(show ? View.VISIBLE : View.GONE);
        mTvParameter.setVisibility(show ? View.VISIBLE : View.GONE);
        mIvSetting.setVisibility(show ? View.VISIBLE : View.GONE);
        mIvAvailable.setVisibility(show ? View.VISIBLE : View.GONE);

        mivUnavailable.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置按钮
     */
    private void settingClick() {
        // Navigation goes through the presenter rather than a startActivity call here.
        presenter.redirectToAnotherActivity(ICatchControlActivity.this, ICatchSettingActivity.class);
    }

    /**
     * 媒体库按钮，动态申请存储权限
     */
    private void mediaLibClick() {
        // Checks the permission set for the running API level; when it is already granted the
        // media library opens at once, otherwise EasyPermissions asks and onPermissionsGranted
        // opens it on success.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (EasyPermissions.hasPermissions(this, STORAGE_PERMISSION33)) {
                toMediaLib = true;
                presenter.redirectToAnotherActivity(ICatchControlActivity.this, RemoteMultiPbActivity.class);
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.local_media_lib_permission),
                        RC_EXTERNAL_STORAGE, STORAGE_PERMISSION33);
            }
        } else {
            if (EasyPermissions.hasPermissions(this, STORAGE_PERMISSION)) {
                toMediaLib = true;
                presenter.redirectToAnotherActivity(ICatchControlActivity.this, RemoteMultiPbActivity.class);
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.local_media_lib_permission),
                        RC_EXTERNAL_STORAGE, STORAGE_PERMISSION);
            }
        }

    }

    /**
     * 开始或停止拍摄
     */
    private void takeClick() {
        // Controls are disabled before the capture request, so a second tap cannot start another
        // one; controlAllViewEnable is the view method that enables them again.
        allControlViewEnable(false);
        presenter.startOrStopCapture();
    }

    /**
     * Enables or greys out the whole toolbar; picker scrolling is switched through a static method
     * on DSVOrientation, not through the picker instance.
     */
    private void allControlViewEnable(boolean
                                              isEnabled) {
        setViewEnable(mIvAvailable, isEnabled);
        setViewEnable(mivUnavailable, isEnabled);
        setViewEnable(mIvMediaLib, isEnabled);
        setViewEnable(mIvSetting, isEnabled);
        setViewEnable(mTvResolution, isEnabled);
        setViewEnable(mTvParameter, isEnabled);
        setViewEnable(mDiscreteScrollView, isEnabled);
        DSVOrientation.setCanScroll(isEnabled);
    }

    /**
     * Sets enabled and alpha (1 or 0.5) on the given view, then for a ViewGroup walks its whole
     * subtree breadth-first with a queue, enabling each nested group and leaf. Alpha goes only on
     * the top view, since a parent's alpha already applies to the children it draws. A null view
     * is ignored.
     */
    private void setViewEnable(View view, boolean enable) {
        if (view == null) return;
        view.setEnabled(enable);
        view.setAlpha(enable ? 1 : 0.5f);
        if (view instanceof ViewGroup) {
            //view为容器控件，要找出其内部所有子控件并控制enable属性
            ViewGroup vpGp = (ViewGroup) view;
            LinkedList<ViewGroup> list = new LinkedList<>();
            list.add(vpGp);
            // Example: for the picker, its own child views are visited first; each nested group is
            // queued and later visited, and plain views are set directly. The loop ends once no
            // queued group remains.
            while (!list.isEmpty()) {
                ViewGroup child = list.removeFirst();
                child.setEnabled(enable);
                for (int i = 0; i < child.getChildCount(); i++) {
                    if (child.getChildAt(i) instanceof ViewGroup) {
                        list.addLast((ViewGroup) child.getChildAt(i));
                    } else {
                        child.getChildAt(i).setEnabled(enable);
                    }
                }
            }
        }
    }

    /**
     * 拍摄视频显示隐藏以及动画显示
     *
     * @param isShowVideoPanel
     */
    private void redPointAnimation(boolean isShowVideoPanel) {
        if (mIvRedPoint == null) {
            return;
        }
        if (isShowVideoPanel) {
            mIvRedPoint.setVisibility(View.VISIBLE);
            // Alpha runs from 1 to 0 in 1000 ms and then reverses without end, so the dot
            // completes one fade-out and fade-in every 2 s.
            if (mRedPointAnimation == null) {
                mRedPointAnimation = new AlphaAnimation(1, 0);
                mRedPointAnimation.setRepeatMode(AlphaAnimation.REVERSE);
                mRedPointAnimation.setRepeatCount(AlphaAnimation.INFINITE);
                mRedPointAnimation.setDuration(1000);
            }

            mIvRedPoint.startAnimation(mRedPointAnimation);
        } else {
            // The animation is cleared before hiding, so the blink does not stay attached to the
            // hidden dot.
            mIvRedPoint.clearAnimation();
            mIvRedPoint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CameraConnectConstants.INSTANCE.setJumpCameraActivity(true);
        // Controls are disabled each time the screen resumes while preview and status are
        // reinitialised; controlAllViewEnable turns them back on.
        allControlViewEnable(false);
        presenter.initPreview();
        //保证先启动预览后然后初始化状态
        presenter.initStatus();
        presenter.addEvent();
        // Resets the flag that mediaLibClick sets before leaving for the media library.
        toMediaLib = false;
        if (finishTimer != null) {
            finishTimer.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Preview stops whenever the screen is no longer visible and is set up again through
        // initPreview in onResume.
        presenter.stopPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterNetworkCallback throws IllegalArgumentException for a callback that is not
        // registered; the catch lets the presenter teardown below still run.
        try {
            if (isRegeditNetWok) getSystemService(ConnectivityManager.class).unregisterNetworkCallback(networkCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Presenter teardown order: preview, event listeners, camera connection, connect-failure
        // listener and Wi-Fi receiver, then the EventBus registration.
        presenter.destroyPreview();
        presenter.delEvent();
        presenter.disconnectCamera();
        presenter.delConnectFailureListener();
        presenter.unregisterWifiSSReceiver();
        EventBusUtils.unregister(this);
        if (finishTimer != null) {
            finishTimer.cancel();
        }

    }

    /**
     * Delivered on the main thread; only the "reset_se" tag closes the screen, and
     * TextUtils.equals accepts a null tag without throwing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void customEvent(EventModel event) {
        String modelTag = event.modelTag;
        if (TextUtils.equals(modelTag, "reset_se")) {
            finish();
        }
    }


    /**
     * 电量变化
     *
     * @param battery 0:green_0 1:green_3 2:orange_2 3:red_1 4:red_1 5:charging
     */

    @Override
    public void updateBatteryState(int battery) {
        // 5 shows the charging animation, loaded once and restarted on each call; any other value
        // stops it and shows a static icon. 3 and 4 share the red icon, and values outside 0 to 5
        // leave the current image in place.
        if (battery == 5) {
            if (mChargingAnimation == null) {
                mChargingAnimation = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.charging_anim);
            }
            mIvBattery.setImageDrawable(mChargingAnimation);
            mChargingAnimation.start();
        } else {
            if (mChargingAnimation != null) {
                mChargingAnimation.stop();
            }
            if (battery == 0) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_green_0);
            } else if (battery == 1) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_green_3);

            } else if (battery == 2) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_orange_2);

            } else if (battery == 3) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_red_1);

            } else if (battery == 4) {
                mIvBattery.setImageResource(R.mipmap.icon_battery_red_1);

            }
        }

    }

    @Override
    public void setQuickSettingVisibility(int visibility) {
        mTvParameter.setVisibility(visibility);
    }

    @Override
    public void setRecordingTimeVisibility(int visibility) {
        // Also drives the blinking dot: VISIBLE starts the blink, and any other value clears it
        // and hides the dot with GONE, even when INVISIBLE was passed.
        if (mIvRedPoint == null) {
            return;
        }
        mIvRedPoint.setVisibility(visibility);
        //时长
        mTvRecordTime.setVisibility(visibility);
        redPointAnimation(visibility == View.VISIBLE);
    }

    @Override
    public void setCaptureBtnBackgroundResource(int resourceId) {
        mIvAvailable.setImageResource(resourceId);
    }

    @Override
    public void setSecondaryBtnBackgroundResource(int resourceId) {
        mivUnavailable.setImageResource(resourceId);
    }

    @Override
    public void setRecordingTime(String time) {
        mTvRecordTime.setText(time);
    }

    @Override
    public void setCaptureBtnEnable(boolean flag) {
        // Affects only the capture button, using the same 0.5 alpha for disabled as setViewEnable.
        mIvAvailable.setEnabled(flag);
        mIvAvailable.setAlpha(flag ? 1.0f : 0.5f);
    }

    @Override
    public void setVideoSizeInfo(String sizeInfo) {
        mTvResolution.setText(sizeInfo);
    }

    @Override
    public void showResolutionPopupWindow(ArrayList<CamItemBean> itemBean, int checkPosi, String title) {
        // The popup is built once; later calls only resize, refill and show it.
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
        // Height in dp: 4 or more items are fixed at 250; fewer use items × 55 + 35, so 3 items
        // give 200 and 1 gives 90.
        popWnd.setHeight(DUtils.dip2Px(itemBean.size() >= 4 ? 250 : itemBean.size() * 55 + 35));
        popWnd.setAnimationStyle(R.style.anim_left);
        itemAdapter.setDatas(itemBean);
        // Flag 1 here and 2 in the quick-setting popup tell the shared adapter which list it is
        // showing.
        itemAdapter.setFlag(1);
        itemAdapter.notifyDataSetChanged();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int height = getWindow().getDecorView().getHeight();
        // The y offset lifts the popup above whatever the visible frame leaves out at the bottom,
        // plus 20 px: with a decor height of 2400 and a visible bottom of 2280 it sits 140 px up
        // from the bottom edge.
        popWnd.showAtLocation(getWindow().getDecorView(), Gravity.LEFT | Gravity.BOTTOM, 20, height - rect.bottom + 20);
        mTvTitle.setText(title);
        // Looked up again because showQuickSettingPopupWindow may have pointed the shared field at
        // its own list.
        recycler = mPopupView.findViewById(R.id.recycler);
        itemAdapter.setClickCallBack(this);
        recycler.setAdapter(itemAdapter);
        recycler.scrollToPosition(checkPosi);
    }

    @Override
    public void showQuickSettingPopupWindow(ArrayList<CamItemBean> itemBean, int checkPosi, String title) {
        // Mirrors the resolution popup but anchors bottom-right with the right-side animation and
        // flag 2, sharing the adapter and the recycler field.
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
        popWnd2.setHeight(DUtils.dip2Px(itemBean.size() >= 4 ? 250 : itemBean.size() * 55 + 35));
        popWnd2.setAnimationStyle(R.style.anim_right);
        itemAdapter.setDatas(itemBean);
        itemAdapter.setFlag(2);
        itemAdapter.notifyDataSetChanged();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int height = getWindow().getDecorView().getHeight();
        popWnd2.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT | Gravity.BOTTOM, 20, height - rect.bottom + 20);
        mParams.setText(title);
        recycler = mPopupView2.findViewById(R.id.recycler);
        itemAdapter.setClickCallBack(this);
        recycler.setAdapter(itemAdapter);
        recycler.scrollToPosition(checkPosi);
    }

    @Override
    public void dismissPopupWindow() {

    }


    @Override
    public void setBackBtnVisibility(boolean visible) {

    }

    @Override
    public void setWifiIcon(int icon) {

    }

    @Override
    public void setWifiStatusVisibility(int visibility) {

    }

    @Override
    public void setBatteryStatusVisibility(int visibility) {

    }

    @Override
    public void setVideoRadioBtnChecked(boolean checked) {

    }

    @Override
    public void setCaptureRadioBtnChecked(boolean checked) {

    }

    @Override
    public void setImageSizeInfo(String sizeInfo) {
        // Photo and video size both go to the same resolution label.
        mTvResolution.setText(sizeInfo);
    }

    @Override
    public void showQuickSettingInfo(String info) {
        mTvParameter.setText(info);
    }

    @Override
    public void showZoomView() {
        if (mActionZoomIn != null) {
            mActionZoomIn.setVisibility(View.VISIBLE);
        }
        if (mActionZoomOut != null) {
            mActionZoomOut.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideZoomView() {
        if (mActionZoomIn != null) {
            mActionZoomIn.setVisibility(View.GONE);
        }
        if (mActionZoomOut != null) {
            mActionZoomOut.setVisibility(View.GONE);
        }
    }

    @Override
    public int getSurfaceViewWidth() {
        // Measures the SurfaceView's parent rather than the SurfaceView itself; the result is 0
        // before the first layout pass.
        return ((View) mSurfaceView.getParent()).getWidth();
    }

    @Override
    public int getSurfaceViewHeight() {
        return ((View) mSurfaceView.getParent()).getHeight();
    }

    @Override
    public void setBurstStatusVisibility(int visibility) {

    }

    @Override
    public void setBurstStatusIcon(int icon) {

    }

    @Override
    public void setTimepLapseRadioBtnVisibility(int visibility) {

    }

    @Override
    public void setTimepLapseRadioChecked(boolean checked) {

    }

    @Override
    public void setImageSizeLayoutVisibility(int visibility) {

    }

    @Override
    public void setVideoSizeLayoutVisibility(int visibility) {

    }

    @Override
    public void setAutoDownloadVisibility(int visibility) {

    }

    @Override
    public void setWbStatusVisibility(int visibility) {

    }

    @Override
    public void setWbStatusIcon(int icon) {

    }

    @Override
    public void setDelayCaptureLayoutVisibility(int visibility) {

    }

    @Override
    public void setDelayCaptureTextTime(String timeInfo) {

    }

    @Override
    public void showLowBatteryWarning() {

    }

    @Override
    public void setMinZoomRate(float minRate) {

    }

    @Override
    public void setMaxZoomRate(float maxRate) {

    }

    @Override
    public void updateZoomViewProgress(float value) {

    }

    @Override
    public float getZoomViewMaxZoomRate() {
        // Returns 0, so callers get no zoom rate from this view.
        return 0;
    }

    @Override
    public float getZoomViewProgress() {
        return 0;
    }

    @Override
    public void setActionBarTitle(int resourceId) {

    }

    @Override
    public void setPanoramaTypeBtnSrc(int resourceId) {

    }

    @Override
    public void setPanoramaTypeBtnVisibility(int visibility) {

    }

    @Override
    public void setVideoRadioBtnVisibility(int visibility) {

    }

    @Override
    public void setCaptureRadioBtnVisibility(int visibility) {

    }

    @Override
    public void setSupportPreviewTxvVisibility(int visibility) {

    }

    @Override
    public void setCarModeVisibility(int visibility) {

    }

    @Override
    public void setSlowMotionVisibility(int visibility) {

    }

    @Override
    public void setAutoDownloadBitmap(Bitmap bitmap) {

    }

    @Override
    public void setRemainRecordingTimeText(String timeInfo) {

    }

    @Override
    public void setRemainCaptureCount(String picInfo) {

    }

    @Override
    public void setSettingBtnVisible(boolean isVisible) {

    }

    @Override
    public void setUpsideVisibility(int visibile) {

    }

    @Override
    public void setSetupMainMenuVisibility(int visible) {

    }

    @Override
    public int getSetupMainMenuVisibility() {
        return 0;
    }

    @Override
    public void showLoading() {
        LoadingUtils.showDialog(loadingDialog);
    }

    @Override
    public void hideLoading() {
        LoadingUtils.closeDialog(loadingDialog);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void setModelAdapter(CamModelPickerAdapter adapter) {
        // The adapter comes from the presenter; the picker shows whatever model list it holds.
        mDiscreteScrollView.setAdapter(adapter);
    }

    @Override
    public void scrollToCurrentModel(int position) {
        mDiscreteScrollView.scrollToPosition(position);
    }

    /**
     * 显示倒计时
     *
     * @param visible 显示时才需要开始计时
     */
    @Override
    public void setCountDownViewVisibility(int visible, long time) {
        // Only VISIBLE configures and starts a countdown of time ms drawn as a white ring with
        // transparent outline and fill; any other value just hides the view.
        if (visible == View.VISIBLE) {
            mCircleTextProgressbar.setVisibility(View.VISIBLE);
            //设置为倒计时模式
            mCircleTextProgressbar.setProgressType(CircleTextProgressbar.ProgressType.COUNT_BACK);
            //设置进度条宽度
            mCircleTextProgressbar.setProgressLineWidth(20);
            //设置总显示的进度
            mCircleTextProgressbar.setTimeMillis(time);
            //设置进度颜色
            mCircleTextProgressbar.setProgressColor(Color.WHITE);
            //设置进度背景线条颜色
            mCircleTextProgressbar.setOutLineColor(Color.TRANSPARENT);
            //设置圆内背景色
            mCircleTextProgressbar.setInCircleColor(Color.TRANSPARENT);
            mCircleTextProgressbar.start();
        } else {
            mCircleTextProgressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCountDownText(String text) {
        if (mCircleTextProgressbar != null) {
            mCircleTextProgressbar.setText(text);
        }
    }

    @Override
    public void controlAllViewEnable(boolean isEnable) {
        // Entry point for the presenter to enable or disable the whole toolbar, including picker
        // scrolling.
        allControlViewEnable(isEnable);
    }

    @Override
    public void eventConnectFail() {
        // A failure after the Activity is destroyed is ignored; otherwise result code 111 is set
        // for the caller before the screen closes.
        if (isDestroyed()) return;
        setResult(111);
        onBackPressed();
    }

    /**
     * 显示控制画面loading
     */
    @Override
    public void showVideoLoading() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭控制画面loading
     */
    @Override
    public void hideVideoLoading() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {

    }

    @Override
    public void onScrollStart(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {

    }

    @Override
    public void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable RecyclerView.ViewHolder currentHolder, @Nullable RecyclerView.ViewHolder newCurrent) {

    }

    @Override
    public void onScrollEnd(@NonNull RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
        // The mode changes only when a picker scroll settles, so items passed during a fling are
        // not applied; the position is the adapter index of the item that ended up selected.
        presenter.changeMode(adapterPosition);
    }

    /**
     * 点击弹窗回调，切换分辨率参数
     */
    @Override
    public void onActionClick(int type, int pos, Object... arg1) {
        // Only type 1 is handled: arg1[0] is unboxed to int and compared with 1 to build the flag
        // for setupByPosition, the resolution label is greyed out, and whichever popup is showing
        // is dismissed.
        if (type == 1) {
            presenter.setupByPosition(pos, (int) arg1[0] == 1);
            setViewEnable(mTvResolution, false);
            if (popWnd != null && popWnd.isShowing()) {
                popWnd.dismiss();
            }
            if (popWnd2 != null && popWnd2.isShowing()) {
                popWnd2.dismiss();
                return;
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Grants can arrive for only part of a set, so the full set for this API level is checked
        // again before the media library opens.
        String[] required = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? STORAGE_PERMISSION33 : STORAGE_PERMISSION;
        if (requestCode == RC_EXTERNAL_STORAGE && EasyPermissions.hasPermissions(this, required)) {
            presenter.redirectToAnotherActivity(ICatchControlActivity.this, RemoteMultiPbActivity.class);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any denial for the storage request shows a toast and the media library stays closed.
        if (requestCode == RC_EXTERNAL_STORAGE) {
            ToastUtils.showShort(this, R.string.requst_rw_permission);
        }
    }
}
