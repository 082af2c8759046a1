/*
 * Runs the live control screen for a connected camera: preview stream, mode picker, record/capture
 * button, battery and countdown display, and two popup lists for resolution and per-mode quick
 * settings. onCreate wires views and listeners, fetches the AllwinnerCamera and JFCamera
 * singletons, builds fixed video and photo mode lists, syncs the UI to the camera's current state,
 * and starts the stream one second later. Mode changes, whether from the picker scroll, the list
 * toggle or onResume, all pass through setCam, which zeroes the sibling mode settings before
 * sending the chosen one. Camera callbacks such as onCameraEvent, battery level and countdown then
 * drive button states. The fields cmd, rightSettingCmd and oldModel, and the selected and index
 * values on the shared category objects, carry state between these paths.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl;

import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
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
import android.view.View;
import android.view.WindowManager;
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltelin.un.tool.video.UNVideoViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.activity.JFCameraSettingActivity;
import org.prirelio.sjcam.zone.adapter.AllWinCamModelPickerAdapter;
import org.prirelio.sjcam.zone.adapter.ItemSettingAdapter;
import org.prirelio.sjcam.zone.adapter.ItemSettingAdapter2;
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback;
import org.prirelio.sjcam.zone.camera.allwinner.AllwinnerCamera;
import org.prirelio.sjcam.zone.camera.allwinner.CountDownCallback;
import org.prirelio.sjcam.zone.camera.allwinner.OnCameraListener;
import org.prirelio.sjcam.zone.camera.allwinner.RatioFrameLayout;
import org.prirelio.sjcam.zone.constant.CameraConnectConstants;
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.entity.RefreshMediaEvent;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.model.CamItemBean;
import org.prirelio.sjcam.zone.model.CameraModelCategory;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.cameraMedia.CameraMediaLibActivity;
import org.prirelio.sjcam.zone.ui.fragment.home.LocalMediaFragment;
import org.prirelio.sjcam.zone.ui.widget.OrientationPlayHelper;
import org.prirelio.sjcam.zone.ui.widget.discretescrollview.DSVOrientation;
import org.prirelio.sjcam.zone.ui.widget.discretescrollview.DiscreteScrollView;
import org.prirelio.sjcam.zone.utils.ConfUtils;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.StatusBarUtil;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.xutils.common.util.DensityUtil;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements every camera, video-helper, countdown, battery, picker, popup-click, permission and
 * click callback itself, so onCreate hands this instance to each source instead of creating
 * separate listener objects.
 */
@SuppressLint("NonConstantResourceId")
public class AllwCamControlActivityNew extends AppCompatActivity implements OnCameraListener, UNVideoViewHelper.UNVideoViewListener,
        CountDownCallback, SCBatteryStateCallback,
        DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>,
        DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>, IActionClickCallBack, EasyPermissions.PermissionCallbacks, View.OnClickListener {

    ImageView backView;
    ImageView gimbalView;
    ImageView backView2;
    FrameLayout mTimelapseBg;
    View topView;
    //顶部圆点和线的颜色背景
    View topShadowview, bottomShadowview;
    //视频播放的父布局
    FrameLayout videoFrame;
    DiscreteScrollView mDiscreteScrollView;
    RatioFrameLayout mPlayerView;
    ProgressBar mLoading;
    ImageView mIvAvailable;
    ImageView mivUnavailable;
    ImageView mIvBattery;
    TextView mTvParameter;//录像类型
    TextView mTvResulotion;//分辨率
    ImageView mIvSetting;
    ImageView mIvMediaLib;
    TextView mTvRecordtime;
    ImageView mIVshutdown;
    ImageView mIvRedPoint;
    TextView mTvCountDown;
    private RecyclerView recycler;
    private TextView mTvTitle, mParams;

    /**
     * itemAdapter backs the resolution popup (flag 1) and itemAdapter2 backs the quick-setting
     * popup (flag 2); the flag values line up with the mark values that onActionClick branches on.
     */
    private ItemSettingAdapter itemAdapter;
    private ItemSettingAdapter2 itemAdapter2;//右侧设置
    View mCoverView;
    /**
     * Stays null when onCreate returns early on an x86 CPU, and is set back to null in onDestroy;
     * the delayed stream start, onPause, setCam and refreshResulotionDefaultValue check for that.
     */
    private AllwinnerCamera mCamera;
    /**
     * Holds the current mode category and the list of setting items; isModelSelected,
     * getCurrentQuickRight and getDefaultId all read their values from that list.
     */
    private JFCamera mCameraHelper;

    /**
     * Both popups and their inflated views are built on first open and reused on every later open.
     */
    private PopupWindow popWnd;
    private PopupWindow popWnd2;
    private View mPopupView, mPopupView2;
    /**
     * Filled once by initCameraData and never rebuilt; the same CameraModelCategory objects are
     * shared with the picker adapter, so setSelected, setIndex and setModel calls on them show up
     * in the adapter directly.
     */
    private final List<CameraModelCategory> mVideoModelList = new ArrayList<>();
    private final List<CameraModelCategory> mPhotoModelList = new ArrayList<>();
    private AllWinCamModelPickerAdapter modelPickerAdapter;
    private OrientationPlayHelper orientationPlayHelper;
    private ConstraintLayout.LayoutParams videoFrameParams;
    private ConstraintLayout.LayoutParams mTvResolutionParams;
    private ConstraintLayout.LayoutParams mTvParameterParams;
    private ConstraintLayout.LayoutParams mIvBatteryParams;
    private ConstraintLayout.LayoutParams mIVshutdownParams;
    /**
     * Written by setSelectedModel and onScrollEnd with the mode cmd, and overwritten by
     * showResulotionMenu with the resolution item's cmd; onActionClick mark 1 uses whichever value
     * was written last.
     */
    private int cmd;//切换模式//录像等设置
    /**
     * Starts at -1 and, after each list toggle in onClick, holds the camera model that was active
     * just before that toggle, so the next toggle can return to the same mode in the other list.
     */
    private int oldModel = -1;
    /**
     * Set each time the quick-setting popup opens and read when a row in it is tapped, so it
     * always names the setting that popup was built from.
     */
    private String rightSettingCmd;//右侧的快速设置标识
    /**
     * Picker position of the camera's current mode, computed in initCameraData and used by the
     * scroll it posts.
     */
    private int currentModelInList;

    // 申请权限
    private static final int RC_EXTERNAL_STORAGE = 360;
    /**
     * Requested below API 33; mediaLibClick switches to perms33 from API 33 on.
     */
    private final String[] perms2 = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,};
    private final String[] perms33 = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO,
    };
    //是否已经注册网络变化监听了
    private boolean isRegeditNetWorkCallBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any early return, which matches the unconditional unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_main));
        setContentView(R.layout.activity_allwin_new_control);
        mDiscreteScrollView = findViewById(R.id.model_picker);
        mPlayerView = findViewById(R.id.ss_video);
        mLoading = findViewById(R.id.pb_loading);
        mIvAvailable = findViewById(R.id.iv_available);
        mivUnavailable = findViewById(R.id.iv_unavailable);
        mIvBattery = findViewById(R.id.iv_battery);
        mTvRecordtime = findViewById(R.id.tv_recordtime);
        mIvSetting = findViewById(R.id.iv_setting);
        mIvMediaLib = findViewById(R.id.iv_medialib);
        mTvResulotion = findViewById(R.id.tv_resolution);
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
        mTvCountDown = findViewById(R.id.tv_countdown);
        mIvAvailable.setOnClickListener(this);
        mivUnavailable.setOnClickListener(this);
        mIVshutdown.setOnClickListener(this);
        mIvMediaLib.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        backView.setOnClickListener(this);
        backView2.setOnClickListener(this);
        mTvResulotion.setOnClickListener(this);
        mTvParameter.setOnClickListener(this);
        gimbalView.setOnClickListener(this);
        // On an x86 CPU the screen stays as a bare layout with click listeners attached: no
        // camera, helper, stream, layout params or network callback are set up, and onResume stops
        // at its null check on mCameraHelper.
        if (ConfUtils.isCpuX86()) return;
        mCamera = AllwinnerCamera.getAllWinCamera();
        mCameraHelper = JFCamera.getCamera();
        // mCameraHelper is fetched first but only mCamera is checked; without a camera instance
        // the screen closes at once.
        if (mCamera == null) {
            finish();
            return;
        }
        mCamera.setCameraListener(this);
        mCamera.addBatteryStateListener(this);
        mCamera.setCountdownCallback(this);
        // The helper renders the stream into mPlayerView and reports play state back through
        // videoViewEnd and videoViewShow, which toggle the loading spinner.
        UNVideoViewHelper unVideoViewHelper = new UNVideoViewHelper(this, mPlayerView);
        mCamera.setVideoHelper(unVideoViewHelper);
        unVideoViewHelper.setVideoViewListener(this);
        // Order matters: initAll needs both camera objects, and initParams must save the layout
        // params as inflated, before any orientation change replaces them.
        initAll();
        firstStartVideoStream();
        initParams();
        if (orientationPlayHelper == null) {
            orientationPlayHelper = new OrientationPlayHelper(this);
        }
        // Watches only Wi-Fi transports, so onLost fires when a matching Wi-Fi network goes away.
        if (!isRegeditNetWorkCallBack) {
            ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
            NetworkRequest networkRequest = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
            isRegeditNetWorkCallBack = true;
        }
    }

    /**
     * NetworkCallback methods run on a ConnectivityManager thread rather than the main thread,
     * which is why wifiBreak moves its work onto the UI thread.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onLost(Network network) {
            super.onLost(network);
            wifiBreak();
        }
    };


    /**
     * Shows the spinner, a long Wi-Fi toast, posts an EventModel with a null tag and the value 33
     * to other subscribers, and closes the screen; onCameraLostConnection does a similar close
     * with a short toast.
     */
    protected void wifiBreak() {
        runOnUiThread(() -> {
            showVideoLoading(true);
            ToastUtils.showLong(this, getString(R.string.check_wifi));
            EventBusUtils.post(new EventModel(null, 33));
            finish();
        });

    }


    private void firstStartVideoStream() {
        // Waits 1000 ms before asking for the stream; the null check covers an activity destroyed
        // within that delay, since onDestroy clears mCamera.
        mPlayerView.postDelayed(() -> {
            if (mCamera != null) {
                mCamera.startVideoStream();
            }
        }, 1000);
    }

    /**
     * Data must come first: syncCamera selects from the two lists and scrolls the picker through
     * the adapter built here.
     */
    private void initAll() {
        //初始化相机数据
        initCameraData();
        syncCamera();
    }

    /**
     * Video list order is model 1, 3, 4 and optionally 8 (indexes 0 to 3); photo list order is
     * model 2, 5, 6, 7 (indexes 0 to 3). onResume picks list positions by these indexes, so
     * reordering the adds here breaks it. Type 1 marks a video mode and type 2 a photo mode.
     */
    private void initCameraData() {
        List<CameraModelCategory> currentMode = new ArrayList<>();

        CameraModelCategory videoCategory = new CameraModelCategory();
        videoCategory.setModel(1);
        videoCategory.setType(1);
        videoCategory.setCmd(41018);
        mVideoModelList.add(videoCategory);

        CameraModelCategory photoCategory = new CameraModelCategory();
        photoCategory.setModel(2);
        photoCategory.setType(2);
        photoCategory.setCmd(41016);
        mPhotoModelList.add(photoCategory);


        CameraModelCategory loopingCategory = new CameraModelCategory();
        loopingCategory.setModel(3);
        loopingCategory.setType(1);
        loopingCategory.setCmd(40963);
        mVideoModelList.add(loopingCategory);

        CameraModelCategory slowMotionCategory = new CameraModelCategory();
        slowMotionCategory.setModel(4);
        slowMotionCategory.setType(1);
        slowMotionCategory.setCmd(41028);
        mVideoModelList.add(slowMotionCategory);

        CameraModelCategory stepCategory = new CameraModelCategory();
        stepCategory.setModel(5);
        stepCategory.setType(2);
        stepCategory.setCmd(41036);
        mPhotoModelList.add(stepCategory);

        CameraModelCategory timelapseCategory = new CameraModelCategory();
        timelapseCategory.setModel(6);
        timelapseCategory.setType(2);
        timelapseCategory.setCmd(41038);
        mPhotoModelList.add(timelapseCategory);

        CameraModelCategory normalTimelapseCategory = new CameraModelCategory();
        normalTimelapseCategory.setModel(7);
        normalTimelapseCategory.setType(2);
        normalTimelapseCategory.setCmd(41048);
        mPhotoModelList.add(normalTimelapseCategory);
        // 普通延时摄影
        if (mCameraHelper.getCameraInfoModel() != null && mCameraHelper.getCameraInfoModel().getCameraModel() != null && !mCameraHelper.getCameraInfoModel().getCameraModel().equals("OnepaaP4plus_4653") && !mCameraHelper.getCameraInfoModel().getCameraModel().equals("SJ4000air_sjcam") && !mCameraHelper.getCameraInfoModel().getCameraModel().equals("SJ4000S_4653") && !mCameraHelper.getCameraInfoModel().getCameraModel().equals("sj4000air") && !mCameraHelper.getCameraInfoModel().getCameraModel().equals("rc5")) {
            CameraModelCategory normalTimelapseCataaory = new CameraModelCategory();
            normalTimelapseCataaory.setModel(8);
            normalTimelapseCataaory.setType(1);
            normalTimelapseCataaory.setCmd(41030);
            mVideoModelList.add(normalTimelapseCataaory);
            // Model 8 goes to the front of the full list handed to mCameraHelper, so that list's
            // order differs from the picker lists.
            currentMode.add(normalTimelapseCataaory);
        }
        currentMode.add(videoCategory);
        currentMode.add(photoCategory);
        currentMode.add(loopingCategory);
        currentMode.add(slowMotionCategory);
        currentMode.add(stepCategory);
        currentMode.add(timelapseCategory);
        currentMode.add(normalTimelapseCategory);
        mCameraHelper.setTotalCategorys(currentMode);

        // isVideo decides which list the picker shows first; any model number outside 1, 3, 4 and
        // 8 falls to the photo list.
        int currentModel = mCamera.getCameraModel();
        if (isVideo(currentModel)) {
            modelPickerAdapter = new AllWinCamModelPickerAdapter(this, mVideoModelList);
            currentModelInList = getCurrentModelInList(currentModel, mVideoModelList);
        } else {
            modelPickerAdapter = new AllWinCamModelPickerAdapter(this, mPhotoModelList);
            currentModelInList = getCurrentModelInList(currentModel, mPhotoModelList);
        }
        mDiscreteScrollView.setAdapter(modelPickerAdapter);
        mDiscreteScrollView.addOnItemChangedListener(this);
        mDiscreteScrollView.addScrollStateChangeListener(this);
        // Sets the item transition time to 50 ms.
        mDiscreteScrollView.setItemTransitionTimeMillis(50);
        // Posted so it runs after the picker is laid out; it skips a finishing activity, dims the
        // controls while recording, and scrolls only for a non-zero position that fits the
        // adapter.
        mDiscreteScrollView.post(() -> {
            if (isFinishing()) return;
            if (mCamera != null)
                allControlWidgetEnable(!mCamera.isRecording());
            if (currentModelInList != 0 && (modelPickerAdapter == null || currentModelInList < modelPickerAdapter.getItemCount())) {
                mDiscreteScrollView.scrollToPosition(currentModelInList);
            }
        });
    }

    /**
     * Linear search by model number that returns the first match's index, or 0 when the list is
     * empty or has no match. Example: model 4 in the video list gives 2; model 8 in the photo list
     * gives 0.
     */
    private int getCurrentModelInList(int currentModel, List<CameraModelCategory> models) {
        int index = 0;
        if (!ListUtils.isEmpty(models)) {
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).getModel() == currentModel) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Pushes the camera's current mode back through setSelectedModel, which also resends setCam
     * and changeCameraModel, then mirrors recording state onto the record button and timer.
     */
    private void syncCamera() {
        mTvRecordtime.setVisibility(mCamera.isRecording() ? View.VISIBLE : View.GONE);
        int currentModel = mCamera.getCameraModel();
        if (isVideo(currentModel)) {
            setSelectedModel(getCategoryByModel(currentModel, mVideoModelList), mVideoModelList);
        } else {
            setSelectedModel(getCategoryByModel(currentModel, mPhotoModelList), mPhotoModelList);
        }
        changeTwoButtonState();
        mTvResulotion.setText(mCamera.getCurrentResolutionValue());
        mIvAvailable.setSelected(mCamera.isRecording());
        if (mCamera.isRecording()) {
            // Posted, so it runs after the post queued in initCameraData; after dimming every
            // control it re-enables only the record button so recording can still be stopped.
            mIvAvailable.post(() -> {
                allControlWidgetEnable(false);
                setViewEnable(mIvAvailable, true);
            });
            mTvRecordtime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Despite its name it returns a list index, not a category: the index of the first entry with
     * the given model, or 0 if none matches.
     */
    private int getCategoryByModel(int model, List<CameraModelCategory> models) {
        if (!ListUtils.isEmpty(models)) {
            for (int i = 0; i < models.size(); i++) {
                if (model == models.get(i).getModel()) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Reads the category stored on mCameraHelper, so it must run after setSelectedModel or
     * onScrollEnd has set it. Models 5 and 6 get the timelapse capture icon, other photo models
     * the plain take icon; the selected state of mivUnavailable marks the photo side.
     */
    private void changeTwoButtonState() {
        int model = mCameraHelper.getCurrentModelCategory().getModel();
        if (isVideo(model)) {
            mIvAvailable.setImageResource(R.drawable.cam_record_selector);
            mivUnavailable.setSelected(false);
        } else {
            if (model == 6 || model == 5) {
                mIvAvailable.setImageResource(R.drawable.capture_timelapse_selector);
            } else {
                mIvAvailable.setImageResource(R.mipmap.icon_take_ailable);
            }
            mivUnavailable.setSelected(true);
        }
    }


    /**
     * mIvAvailable is not in this set, so callers that disable everything during recording turn it
     * back on separately. DSVOrientation.setCanScroll is static and gates picker scrolling in
     * addition to the view's enabled state.
     */
    private void allControlWidgetEnable(boolean isEnable) {
        setViewEnable(mivUnavailable, isEnable);
        setViewEnable(mIvMediaLib, isEnable);
        setViewEnable(mIvSetting, isEnable);
        setViewEnable(mTvResulotion, isEnable);
        setViewEnable(mTvParameter, isEnable);
        setViewEnable(mDiscreteScrollView, isEnable);
        DSVOrientation.setCanScroll(isEnable);
    }

    private void setViewEnable(View view, boolean isEnable) {
        if (view == null) return;
        // Disabled controls are drawn at half opacity.
        view.setAlpha(isEnable ? 1f : 0.5F);
        view.setEnabled(isEnable);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_unavailable:
                // Clears selected flags in both lists so only the entry picked next is marked.
                clearStatus();
                // Read before the switch below changes the camera model, so oldModel ends up
                // holding the mode being left.
                int model = mCamera.getCameraModel();
                if (isVideo(model)) {
                    // First toggle lands on index 0 of the other list; later toggles look up
                    // oldModel there. Example: in looping video (3) tap to go to photo index 0,
                    // and oldModel becomes 3; tapping back from photo finds model 3 at video index
                    // 1.
                    if (oldModel == -1) {
                        setSelectedModel(0, mPhotoModelList);
                    } else {
                        setSelectedModel(getCurrentModelInList(oldModel, mPhotoModelList), mPhotoModelList);
                    }
                    modelPickerAdapter.setModels(mPhotoModelList);
                } else {
                    if (oldModel == -1) {
                        setSelectedModel(0, mVideoModelList);
                    } else {
                        setSelectedModel(getCurrentModelInList(oldModel, mVideoModelList), mVideoModelList);
                    }
                    modelPickerAdapter.setModels(mVideoModelList);
                }
                modelPickerAdapter.notifyDataSetChanged();
                oldModel = model;
                changeTwoButtonState();
                break;
            case R.id.iv_available:
                // Toggles from the button's current selected state; the button's selected state is
                // updated later by onCameraEvent, not here.
                boolean isRecording = !mIvAvailable.isSelected();
                mCamera.take(isRecording, null);
                break;
            case R.id.iv_shutdown:
                // Shutdown is sent only after confirmation, and the screen closes right after
                // sending it.
                new AlertDialog
                        .Builder(this)
                        .setMessage(R.string.shutdown_camera_tip)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.sure, (dialogInterface, i) -> {
                            mCamera.shutdown();
                            finish();
                        })
                        .show();
                break;
            case R.id.iv_medialib:
                mediaLibClick();
                break;
            case R.id.iv_setting:
                settingClick();
                break;
            case R.id.iv_back:
            // Both back buttons, one for each orientation, go through the same back handling.
            case R.id.iv_back2:
                onBackPressed();
                break;
            case R.id.tv_resolution:
                showResulotionMenu();
                break;
            case R.id.tv_parameter:
                showRightQuickMenu();
                break;
        }
    }

    /**
     * API 33 and above ask for the three media read permissions, older versions for storage read
     * and write; when all are already granted the library opens at once, otherwise
     * onPermissionsGranted opens it after the grant.
     */
    private void mediaLibClick() {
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

    /**
     * position must be a valid index into data. The sequence is: mark selected, store the cmd, let
     * setCam zero sibling settings and send this mode's value, record the category on
     * mCameraHelper, then switch the camera model. Scrolling and the quick label are skipped when
     * position is past the adapter's current item count, which may still be the other list's
     * count, since onClick swaps the adapter data afterwards.
     */
    private void setSelectedModel(int position, List<CameraModelCategory> data) {
        data.get(position).setSelected(true);
        cmd = data.get(position).getCmd();
        setCam(cmd, data.get(position));
        mCameraHelper.setCurrentModelCategory(data.get(position));
        mCamera.changeCameraModel(data.get(position).getModel(), null);
        if (modelPickerAdapter != null && position >= modelPickerAdapter.getItemCount()) {
            return;
        }
        mDiscreteScrollView.scrollToPosition(position);
        setRightQuick(data.get(position));
    }

    private void clearStatus() {
        if (!ListUtils.isEmpty(mPhotoModelList)) {
            for (CameraModelCategory model : mPhotoModelList) {
                model.setSelected(false);
            }
        }

        if (!ListUtils.isEmpty(mVideoModelList)) {
            for (CameraModelCategory model : mVideoModelList) {
                model.setSelected(false);
            }
        }
    }

    private void settingClick() {
        UIUtils.startActivity(this, JFCameraSettingActivity.class);
    }

    /**
     * 分辨率
     */
    private void showResulotionMenu() {
        List<CamItemBean> items2 = new ArrayList<>();

        JFCameraSettingItem result = mCamera.getCurrentResolution();
        if (result == null) return;
        cmd = Integer.parseInt(result.cmd);
        int select = 0;
        for (int i = 0; i < result.list.size(); i++) {
            JFCameraSettingItem.Items items = result.list.get(i);
            CamItemBean item = new CamItemBean();
            item.setTitle(items.value);
            item.setChecked(items.value.equals(result.getDefaultValue()));
            if (item.isChecked()) {
                select = i;
            }
            item.setResId(0);
            items2.add(item);
        }
        // The shared recycler field is pointed at this popup's list only while it is first built;
        // later opens reassign it below.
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
            if (itemAdapter == null)
                itemAdapter = new ItemSettingAdapter(this, R.layout.layout_item_text_setting);
        }

        popWnd.setWidth(DUtils.dip2Px(180));
        // 4 or more values give a fixed 250 dp height, otherwise n*55+35 dp: 3 values give 200 dp,
        // 1 value gives 90 dp.
        int height = result.list.size() >= 4 ? 250 : result.list.size() * 55 + 35;
        popWnd.setHeight(DUtils.dip2Px(height));
        popWnd.setAnimationStyle(R.style.anim_left);

        itemAdapter.setDatas(items2);
        itemAdapter.setFlag(1);
        itemAdapter.notifyDataSetChanged();
        Rect visibleFrame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        int screenHeight = getWindow().getDecorView().getHeight();
        // The y offset lifts the popup 20 px above any area the visible frame excludes at the
        // bottom. Example: decor height 2400 and visible bottom 2280 give y = 140.
        popWnd.showAtLocation(getWindow().getDecorView(), Gravity.LEFT | Gravity.BOTTOM, 20, screenHeight - visibleFrame.bottom + 20);
        mTvTitle.setText(result.title);
        itemAdapter.setClickCallBack(this);
        // Reassigned because the quick-setting popup may have last pointed the shared recycler
        // field at its own list.
        recycler = mPopupView.findViewById(R.id.recycler);
        recycler.setAdapter(itemAdapter);
        recycler.scrollToPosition(select);
    }

    /**
     * 右侧设置
     */
    private void showRightQuickMenu() {
        List<CamItemBean> items2 = new ArrayList<>();
        JFCameraSettingItem result = getCurrentQuickRight(String.valueOf(mCameraHelper.getCurrentModelCategory().getCmd()));
        if (result == null) return;
        rightSettingCmd = result.cmd;
        int select = 0;
        for (int i = 0; i < result.list.size(); i++) {
            // Skipping index 0 shifts every row down by one against result.list, and onActionClick
            // adds 1 back. select holds the row index, not the list index.
            if (i == 0) continue;//延时摄影延时拍摄不要"关"
            JFCameraSettingItem.Items items = result.list.get(i);
            CamItemBean item = new CamItemBean();
            item.setTitle(items.value);
            item.setChecked(items.value.equals(result.getDefaultValue()));
            if (item.isChecked()) {
                select = i - 1;
            }
            item.setResId(0);
            items2.add(item);
        }
        // Built once, like the resolution popup, but anchored at the bottom right and using the
        // second adapter and title view.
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
            if (itemAdapter2 == null)
                itemAdapter2 = new ItemSettingAdapter2(this, R.layout.layout_item_text_setting);
        }

        popWnd2.setWidth(DUtils.dip2Px(180));
        // Height counts shown rows, one fewer than result.list: a 4-entry list gives 3 rows and
        // 3*55+35 = 200 dp.
        int height = items2.size() >= 4 ? 250 : items2.size() * 55 + 35;
        popWnd2.setHeight(DUtils.dip2Px(height));
        popWnd2.setAnimationStyle(R.style.anim_right);

        itemAdapter2.setDatas(items2);
        itemAdapter2.setFlag(2);
        itemAdapter2.notifyDataSetChanged();
        Rect visibleFrame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        int screenHeight = getWindow().getDecorView().getHeight();
        popWnd2.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT | Gravity.BOTTOM, 20, screenHeight - visibleFrame.bottom + 20);
        mParams.setText(result.title);
        itemAdapter2.setClickCallBack(this);
        recycler = mPopupView2.findViewById(R.id.recycler);
        recycler.setAdapter(itemAdapter2);
        recycler.scrollToPosition(select);
    }

    /**
     * Keeps the layout params objects as inflated, which are the portrait ones, so the portrait
     * branch of onConfigurationChanged can put them back after landscape has replaced them. All
     * five views must sit directly in a ConstraintLayout, or the casts fail.
     */
    private void initParams() {
        videoFrameParams = (ConstraintLayout.LayoutParams) videoFrame.getLayoutParams();
        mTvResolutionParams = (ConstraintLayout.LayoutParams) mTvResulotion.getLayoutParams();
        mTvParameterParams = (ConstraintLayout.LayoutParams) mTvParameter.getLayoutParams();
        mIvBatteryParams = (ConstraintLayout.LayoutParams) mIvBattery.getLayoutParams();
        mIVshutdownParams = (ConstraintLayout.LayoutParams) mIVshutdown.getLayoutParams();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The top bar and gimbal button show only in portrait; the shadow views and the second
        // back button show only in landscape.
        topView.setVisibility(newConfig.orientation == ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        gimbalView.setVisibility(newConfig.orientation == ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        bottomShadowview.setVisibility(newConfig.orientation == ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        topShadowview.setVisibility(newConfig.orientation == ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        backView2.setVisibility(newConfig.orientation == ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        if (newConfig.orientation == ORIENTATION_PORTRAIT) {
            // viewISShow(true) makes the shadows visible, so they are hidden again right after;
            // this pair must stay below the viewISShow call.
            viewISShow(true);
            topShadowview.setVisibility(View.GONE);
            bottomShadowview.setVisibility(View.GONE);
            videoFrame.setLayoutParams(videoFrameParams);

            // The picker's own params object is changed in place to a 1:0.28 ratio between line
            // and space, rather than restored from a saved copy.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mDiscreteScrollView.getLayoutParams();
            layoutParams.dimensionRatio = "H,1:0.28";
            layoutParams.bottomToTop = R.id.line;
            layoutParams.topToBottom = R.id.space;
            layoutParams.leftToLeft = 0;
            layoutParams.rightToRight = 0;

            mTvResulotion.setLayoutParams(mTvResolutionParams);
            mTvParameter.setLayoutParams(mTvParameterParams);
            mIvBattery.setLayoutParams(mIvBatteryParams);
            mIVshutdown.setLayoutParams(mIVshutdownParams);
        } else {
            // In these constraints, 0 is the parent id and -1 unsets a constraint, so the video
            // frame is centred in the parent at wrap-content size.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.dimensionRatio = "";
            layoutParams.leftToLeft = 0;
            layoutParams.rightToRight = 0;
            layoutParams.topToTop = 0;
            layoutParams.bottomToBottom = 0;
            videoFrame.setLayoutParams(layoutParams);
            // Landscape picker sits directly above the record button at a 0.15:1 ratio, with its
            // top constraint cleared.
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) mDiscreteScrollView.getLayoutParams();
            layoutParams2.dimensionRatio = "W,0.15:1";
            layoutParams2.bottomToTop = R.id.iv_available;
            layoutParams2.topToBottom = -1;
            mDiscreteScrollView.setLayoutParams(layoutParams2);

            // Top and bottom are both tied to the record button so the label centres on it
            // vertically, horizontally between the media library button and the record button.
            ConstraintLayout.LayoutParams mTvResultParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            mTvResultParams.leftToRight = R.id.iv_medialib;
            mTvResultParams.rightToLeft = R.id.iv_available;
            mTvResultParams.bottomToTop = R.id.iv_available;
            mTvResultParams.topToBottom = R.id.iv_available;
            mTvResulotion.setLayoutParams(mTvResultParams);

            ConstraintLayout.LayoutParams mTvRate = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            mTvRate.leftToRight = R.id.iv_unavailable;
            mTvRate.rightToLeft = R.id.iv_setting;
            mTvRate.bottomToTop = R.id.iv_available;
            mTvRate.topToBottom = R.id.iv_available;
            mTvParameter.setLayoutParams(mTvRate);

            // Battery moves to the top edge, left of the shutdown button, 10 dp down; shutdown
            // goes to the top right corner.
            ConstraintLayout.LayoutParams mIvBatterys = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            mIvBatterys.rightToLeft = R.id.iv_shutdown;
            mIvBatterys.topToTop = 0;
            mIvBatterys.bottomToBottom = -1;
            mIvBatterys.leftToLeft = -1;
            mIvBatterys.topMargin = DensityUtil.dip2px(10);
            mIvBattery.setLayoutParams(mIvBatterys);

            ConstraintLayout.LayoutParams shutdownParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            shutdownParams.topToTop = 0;
            shutdownParams.rightToRight = 0;
            shutdownParams.bottomToBottom = -1;
            shutdownParams.leftToLeft = -1;
            shutdownParams.topMargin = DensityUtil.dip2px(10);
            mIVshutdown.setLayoutParams(shutdownParams);
        }
    }

    /**
     * Toggles the whole control set at once; this class only calls it with true, from the portrait
     * branch.
     */
    private void viewISShow(boolean isShow) {
        topShadowview.setVisibility(isShow ? View.VISIBLE : View.GONE);
        bottomShadowview.setVisibility(isShow ? View.VISIBLE : View.GONE);
        backView2.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mIvBattery.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mIVshutdown.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mDiscreteScrollView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mIvMediaLib.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mTvResulotion.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mTvParameter.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mIvSetting.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mIvAvailable.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mivUnavailable.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The jump flag and the page statistics start are set before the null check, so they still
        // run on the x86 path.
        CameraConnectConstants.INSTANCE.setJumpCameraActivity(true);
        UmengUtils.startStatistics(getClass());
        if (mCameraHelper == null) return;
        int model = mCameraHelper.getCurrentModelCategory().getModel();
        // Each flag is true when the helper's setting item with that cmd has a non-zero default
        // id, meaning that sub-mode is currently on.
        boolean modelLooping = isModelSelected("40963");
        boolean modelSlow_motion = isModelSelected("41028");
        boolean slowMo = isModelSelected("41036");
        boolean timeSlapseModel = isModelSelected("41038");
        boolean timeNormalSlapseModel = isModelSelected("41048");
        if (isVideo(model)) {
            int modelNormalTimeSlape = 0;
            // Model 8 wins over the looping and slow-motion flags. Index 3 exists in the video
            // list only when initCameraData added model 8.
            if (model == 8) {
                modelNormalTimeSlape = 1;
            }
            // Example: the current model is video, 40963 has default id 0 and 41028 has default id
            // 2, so index 2 (model 4) is selected and the slow-motion value is resent through
            // setCam.
            if (modelLooping && modelNormalTimeSlape == 0) {
                setSelectedModel(1, mVideoModelList);
                modelPickerAdapter.setModels(mVideoModelList);
            } else if (modelSlow_motion && modelNormalTimeSlape == 0) {
                setSelectedModel(2, mVideoModelList);
                modelPickerAdapter.setModels(mVideoModelList);
            } else if (modelNormalTimeSlape != 0) {
                setSelectedModel(3, mVideoModelList);
                modelPickerAdapter.setModels(mVideoModelList);
            } else {
                setSelectedModel(0, mVideoModelList);
                modelPickerAdapter.setModels(mVideoModelList);
            }
        } else {
            // Photo side checks 41036, 41038 and 41048 in that order, mapping to indexes 1, 2 and
            // 3 (models 5, 6 and 7); with none set it falls back to index 0 (model 2).
            if (slowMo) {
                setSelectedModel(1, mPhotoModelList);
                modelPickerAdapter.setModels(mPhotoModelList);
            } else if (timeSlapseModel) {
                setSelectedModel(2, mPhotoModelList);
                modelPickerAdapter.setModels(mPhotoModelList);
            } else if (timeNormalSlapseModel) {
                setSelectedModel(3, mPhotoModelList);
                modelPickerAdapter.setModels(mPhotoModelList);
            } else {
                setSelectedModel(0, mPhotoModelList);
                modelPickerAdapter.setModels(mPhotoModelList);
            }
        }
        modelPickerAdapter.notifyDataSetChanged();
        if (mCamera != null) {
            mCamera.onResume();
        }
        // Re-applies the enable state after the reselection, keeping only the record button usable
        // while recording.
        if (mCamera != null && mCamera.isRecording()) {
            allControlWidgetEnable(false);
            setViewEnable(mIvAvailable, true);
        } else {
            allControlWidgetEnable(true);
        }
    }

    /**
     * Models 1, 3, 4 and 8 are the entries of mVideoModelList; every other number is treated as
     * photo.
     */
    private boolean isVideo(int model) {
        return model == 1 || model == 3 || model == 4 || model == 8;
    }

    /**
     * Stops at the first item whose cmd matches, so a later duplicate cmd is never looked at;
     * false when the list is empty or has no match.
     */
    private boolean isModelSelected(String modelState) {
        boolean flag = false;
        List<JFCameraSettingItem> items = mCameraHelper.getSettingItems();
        if (!ListUtils.isEmpty(items)) {
            for (JFCameraSettingItem item : items) {
                if (!TextUtils.isEmpty(item.cmd) && item.cmd.equals(modelState)) {
                    if (item.getDefaultId() != 0) {
                        flag = true;
                    }
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Returns the first setting item with the given cmd, or null when there is none. It reads the
     * list from JFCamera.getCamera(), the same getter onCreate stores in mCameraHelper.
     */
    public JFCameraSettingItem getCurrentQuickRight(String value) {
        List<JFCameraSettingItem> items = JFCamera.getCamera().getSettingItems();
        JFCameraSettingItem item = null;
        if (!ListUtils.isEmpty(items)) {
            for (JFCameraSettingItem item2 : items) {
                if (!TextUtils.isEmpty(item2.cmd) && item2.cmd.equals(value)) {
                    item = item2;
                    break;
                }
            }
        }
        return item;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) mCamera.onPause();
        //友盟页面统计
        UmengUtils.endStatistics(getClass());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the media list can refresh when files were downloaded
        // from this screen.
        if (LocalMediaFragment.Companion.isDownloadFile()) {
            EventBusUtils.post(new RefreshMediaEvent());
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // unregisterNetworkCallback throws IllegalArgumentException for a callback that is not
        // registered; the catch keeps teardown going.
        try {
            if (isRegeditNetWorkCallBack) {
                ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCamera != null) {
            mCamera.onRelease();
        }
        // Cleared after release so the delayed stream start and setCam see a null camera.
        mCamera = null;
    }


    /**
     * Posts to the spinner, so it may be called from non-UI threads; it does nothing once the
     * activity is finishing.
     */
    private void showVideoLoading(boolean isShow) {
        if (isFinishing()) return;
        if (mLoading != null) {
            mLoading.post(() -> {
                mLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
            });
        }
    }

    @Override
    public void videoViewShotCutEnd() {
    }

    /**
     * Stream end shows the spinner, and the first shown frame hides it.
     */
    @Override
    public void videoViewEnd() {
        showVideoLoading(true);
    }

    @Override
    public void videoViewShow() {
        showVideoLoading(false);
    }

    @Override
    public void videoViewShowing() {
    }

    /**
     * Countdown text is only shown between onStartCountdwon and onStopCountdown.
     */
    @Override
    public void onCountDown(int downTimer) {
        mTvCountDown.setText(String.valueOf(downTimer));
    }

    @Override
    public void onStartCountdwon() {
        mTvCountDown.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopCountdown() {
        mTvCountDown.setVisibility(View.GONE);
    }

    /**
     * Levels 4 down to 0 map to the five battery images; any other value, such as -1 or 5, shows a
     * looping animation instead. The cast requires battery_animation to be an AnimationDrawable.
     */
    @Override
    public void batteryStateCallback(int level) {
        if (level == 4) {
            mIvBattery.setImageResource(R.mipmap.battery_five);
        } else if (level == 3) {
            mIvBattery.setImageResource(R.mipmap.battery_four);
        } else if (level == 2) {
            mIvBattery.setImageResource(R.mipmap.battery_three);
        } else if (level == 1) {
            mIvBattery.setImageResource(R.mipmap.battery_two);
        } else if (level == 0) {
            mIvBattery.setImageResource(R.mipmap.battery_one);
        } else {
            mIvBattery.setImageResource(R.drawable.battery_animation);
            AnimationDrawable animationDrawable = (AnimationDrawable) mIvBattery.getDrawable();
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        }
    }

    @Override
    public void onCameraModeChange() {
    }

    @Override
    public void onCameraBatteryChange(int battery) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onScroll(float scrollPosition, int currentPosition, int newPosition, RecyclerView.ViewHolder currentHolder, RecyclerView.ViewHolder newViewHolder) {
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
    }

    @Override
    public void onScrollStart(@NonNull RecyclerView.ViewHolder currentViewHolder, int adapterPosition) {
    }

    /**
     * The only picker callback that acts: when a fling or drag settles, it selects the landed item
     * in whichever list the adapter holds and runs the same cmd, setCam, helper and model-change
     * sequence as setSelectedModel, without scrolling. Example: landing on photo position 2
     * selects model 6 with cmd 41038.
     */
    @Override
    public void onScrollEnd(@NonNull RecyclerView.ViewHolder currentViewHolder, int adapterPosition) {
        List<CameraModelCategory> categories = modelPickerAdapter.getModels();
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).setSelected(i == adapterPosition);
        }
        CameraModelCategory category = categories.get(adapterPosition);
        cmd = category.getCmd();
        setCam(cmd, category);
        modelPickerAdapter.notifyDataSetChanged();
        mCameraHelper.setCurrentModelCategory(category);
        // The model number is read, sent to the camera, and written back to the same category
        // unchanged.
        int zoomLevel = categories.get(adapterPosition).getModel();
        mCamera.changeCameraModel(zoomLevel, null);
        category.setModel(zoomLevel);
        setRightQuick(category);//设置快速键
    }

    /**
     * Models 3 to 7 have a quick setting, so the parameter label shows that setting's default
     * value; models 1, 2 and 8 hide it. With no matching setting the label stays visible with its
     * previous text.
     */
    private void setRightQuick(CameraModelCategory category) {
        int position = category.getModel();
        if (position == 3 || position == 4 || position == 5 || position == 6 || position == 7) {
            mTvParameter.setVisibility(View.VISIBLE);
            JFCameraSettingItem result = getCurrentQuickRight(String.valueOf(category.getCmd()));
            if (result != null) {
                mTvParameter.setText(result.getDefaultValue());
            }
        } else {
            mTvParameter.setVisibility(View.GONE);
        }
    }

    /**
     * For each mode cmd, sibling modes in the same list are sent "0" and their local defaults set
     * to 0, so at most one sub-mode is on; the chosen one gets its stored index, or 1 when that
     * index is 0, and its index is then re-read from the helper. Example: cmd 41036 with index 3
     * sends "41036"="3"; index 0 sends "1".
     */
    private void setCam(int cmd, CameraModelCategory category) {
        if (mCamera == null) return;
        if (cmd == 41018) {
            mCamera.setting("40963", "0", null);
            mCamera.setting("41028", "0", null);
            mCamera.setDefaultValue(40963, 0);
            mCamera.setDefaultValue(41028, 0);
        } else if (cmd == 40963) {
            mCamera.setting("41028", "0", null);
            mCamera.setDefaultValue(41028, 0);
            // Unlike the other sub-modes, looping takes its value from the camera's reported
            // settings map instead of the category index, sending "1" when that value is "0"; the
            // value must be numeric text for parseInt.
            String info = mCamera.getSCameraInfo().getSettingValue().get(cmd + "");
            mCamera.setting(String.valueOf(cmd), !"0".equals(info) ? info : "1", null);
            mCamera.setDefaultValue(40963, !"0".equals(info) ? Integer.parseInt(info) : 1);
            category.setIndex(getDefaultId(40963));
        } else if (cmd == 41028) {
            mCamera.setting("40963", "0", null);
            mCamera.setDefaultValue(40963, 0);
            mCamera.setting(String.valueOf(cmd), category.getIndex() != 0 ? String.valueOf(category.getIndex()) : "1", null);
            mCamera.setDefaultValue(41028, category.getIndex() != 0 ? category.getIndex() : 1);
            category.setIndex(getDefaultId(41028));
        } else if (cmd == 41016) {
            mCamera.setting("41036", "0", null);
            mCamera.setting("41038", "0", null);
            mCamera.setting("41048", "0", null);
            mCamera.setDefaultValue(41036, 0);
            mCamera.setDefaultValue(41038, 0);
            mCamera.setDefaultValue(41048, 0);
        } else if (cmd == 41036) {
            mCamera.setting("41038", "0", null);
            mCamera.setting("41048", "0", null);
            mCamera.setDefaultValue(41038, 0);
            mCamera.setDefaultValue(41048, 0);
            mCamera.setting(String.valueOf(cmd), category.getIndex() != 0 ? String.valueOf(category.getIndex()) : "1", null);
            mCamera.setDefaultValue(41036, category.getIndex() != 0 ? category.getIndex() : 1);
            category.setIndex(getDefaultId(41036));
        } else if (cmd == 41038) {
            mCamera.setting("41036", "0", null);
            mCamera.setting("41048", "0", null);
            mCamera.setDefaultValue(41036, 0);
            mCamera.setDefaultValue(41048, 0);
            mCamera.setting(String.valueOf(cmd), category.getIndex() != 0 ? String.valueOf(category.getIndex()) : "1", null);
            mCamera.setDefaultValue(41038, category.getIndex() != 0 ? category.getIndex() : 1);
            category.setIndex(getDefaultId(41038));
        } else if (cmd == 41048) {
            mCamera.setting("41036", "0", null);
            mCamera.setting("41038", "0", null);
            mCamera.setDefaultValue(41036, 0);
            mCamera.setDefaultValue(41038, 0);
            mCamera.setting(String.valueOf(cmd), category.getIndex() != 0 ? String.valueOf(category.getIndex()) : "1", null);
            mCamera.setDefaultValue(41048, category.getIndex() != 0 ? category.getIndex() : 1);
            category.setIndex(getDefaultId(41048));
        } else {
            // Any other cmd, including model 8's 41030, resends the current resolution index under
            // 41034. cmd here is the parameter, so the field of the same name is untouched.
            cmd = 41034;
            mCamera.setting(String.valueOf(cmd), String.valueOf(mCamera.getCurrentResolutionIndex()), null);
        }
    }

    /**
     * Returns the stored default id of the setting with this cmd, or 0 when no such setting
     * exists.
     */
    private int getDefaultId(int cmd) {
        int index = 0;
        JFCameraSettingItem result = getCurrentQuickRight(String.valueOf(cmd));
        if (result != null) {
            index = result.getDefaultId();
        }
        return index;
    }

    @Override
    public void onCameraResolutionChange() {
        refreshResulotionDefaultValue();
    }

    @Override
    public void onCameraLostConnection() {
        // Moves to the UI thread to toast and close the screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort(AllwCamControlActivityNew.this, R.string.check_wifi);
                finish();
            }
        });

    }

    @Override
    public void onCameraRecordTime(String recordTime) {
        mTvRecordtime.setText(recordTime);
    }

    @Override
    public void onCameraEvent(int eventId, Bundle extra) {
        // Ids 1 and 5 show the timer and fall into 7, which marks recording, refreshes the icons
        // and leaves only the record button enabled. Ids 2, 6 and 8 hide and reset the timer and
        // fall into 4, which clears recording and re-enables the controls. Ids not listed are
        // ignored.
        switch (eventId) {
            case 1:
            case 5:
                mTvRecordtime.setVisibility(View.VISIBLE);
                allControlWidgetEnable(false);
                // fall through
            case 7:
                mIvAvailable.setSelected(true);
                changeTwoButtonState();
                allControlWidgetEnable(false);
                setViewEnable(mIvAvailable, true);
                break;
            // 结束视频录制 修改为拍照状态
            case 2:
            case 6:
            case 8:
                mTvRecordtime.setVisibility(View.GONE);
                mTvRecordtime.setText("00:00:00");
                // fall through
            case 4:
                mIvAvailable.setSelected(false);
                allControlWidgetEnable(true);
                break;
            case 9:
                mCamera.startVideoStream();
                LogUtils.d("刷新视频。。。");
                break;
            // Storage-full stops the recording state in the UI the same way as 4, and also hides
            // the timer without resetting its text.
            case 11:
                ToastUtils.showShort(this, R.string.storage_runout);
                mIvAvailable.setSelected(false);
                allControlWidgetEnable(true);
                mTvRecordtime.setVisibility(View.GONE);
                break;
            case 14:
                allControlWidgetEnable(false);
                break;
            case 15:
                allControlWidgetEnable(true);
                break;
            case 16:
                ToastUtils.showShort(this, R.string.tip_check_sdc);
                allControlWidgetEnable(true);
                break;
            case 17:
                mCamera.stopVideoStream();
                break;
            case 18:
                finish();
                break;
            case 19:
                syncCamera();
                break;
        }
    }

    private void refreshResulotionDefaultValue() {
        if (mCamera == null) return;
        String defalt = mCamera.getCurrentResolutionValue();
        LogUtils.d("分辨率被改变：" + defalt);
        mTvResulotion.setText(defalt);
    }


    @Override
    public void onActionClick(int mark, int position, Object... obj) {
        // For mark 1 the row position equals the resolution list index, and the default is stored
        // under cmd, which showResulotionMenu last set to the resolution cmd.
        if (mark == 1) {
            mCamera.changeResolution(position, null);
            mCamera.setDefaultValue(cmd, position);
        } else if (mark == 2) {
            int model = mCamera.getCameraModel();
            // Rows skip the first list entry, so row p sends value p+1 and shows list[p+1];
            // tapping row 0 sends "1". The index saved on the matching category makes setCam
            // resend this value on the next switch to that mode. A setting with rightSettingCmd
            // must still exist, since result is used without a null check.
            if (model == 3 || model == 4 || model == 5 || model == 6 || model == 7) {
                mCamera.setting(rightSettingCmd, String.valueOf(position + 1), null);
                mCamera.setDefaultValue(Integer.parseInt(rightSettingCmd), position + 1);
                JFCameraSettingItem result = getCurrentQuickRight(rightSettingCmd);
                mTvParameter.setText(result.list.get(position + 1).value);
                CameraModelCategory category = getCameraModelCategoryByCmd(Integer.parseInt(rightSettingCmd));
                if (category != null) {
                    category.setIndex(position + 1);
                }
            }
        }
        // Whichever popup is open is closed after any pick, whatever the mark.
        if (popWnd != null && popWnd.isShowing()) {
            popWnd.dismiss();
        }
        if (popWnd2 != null && popWnd2.isShowing()) {
            popWnd2.dismiss();
        }
    }

    /**
     * Searches only the list the picker adapter currently holds, so a cmd from the other list
     * returns null.
     */
    public CameraModelCategory getCameraModelCategoryByCmd(int cmd) {
        List<CameraModelCategory> categories = modelPickerAdapter.getModels();
        CameraModelCategory fategory = null;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getCmd() == cmd) {
                fategory = categories.get(i);
                break;
            }
        }
        return fategory;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void customEvent(EventModel eventModel) {
        if (TextUtils.equals(eventModel.modelTag, "reset_se")) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull @SuppressLint("MissingPermission") int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which calls onPermissionsGranted and
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Some permissions have been granted
        if (requestCode == RC_EXTERNAL_STORAGE) {
            toMediaLib();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Some permissions have been denied
        if (requestCode == RC_EXTERNAL_STORAGE) {
            ToastUtils.showShort(this, R.string.requst_rw_permission);
        }
    }
}
