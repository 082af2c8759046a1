/*
 * Drives a connected camera: it plays the camera's live stream through VlcPlayer, switches modes
 * from the tab bar or a popup, takes photos and recordings, edits one quick setting per mode,
 * opens the settings and media screens, and can shut the camera down. onCreate needs
 * SCamera.getCamera to return a camera, and init then registers this activity for camera events,
 * record time and battery state, so most later state changes arrive through onSCEvent. Mode and
 * take commands disable the controls first and re-enable them in the command callback or in a
 * matching event. Losing Wi-Fi, a power-off event or a 'reset_se' event closes the screen.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl;

import android.Manifest;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import org.prirelio.sjcam.zone.adapter.ItemAdapter;
import org.prirelio.sjcam.zone.adapter.ItemModelAdapter;
import org.prirelio.sjcam.zone.app.Conf;
import org.prirelio.sjcam.zone.camera.ISCEvent;
import org.prirelio.sjcam.zone.camera.ISCRecodeTime;
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback;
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
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.cameraMedia.CameraMediaLibActivity;
import org.prirelio.sjcam.zone.ui.fragment.home.LocalMediaFragment;
import org.prirelio.sjcam.zone.ui.widget.OrientationPlayHelper;
import org.prirelio.sjcam.zone.ui.widget.dialog.RemoteSettingCameraDialog;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.JFTabLayout;
import org.xutils.common.util.DensityUtil;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Registers itself as the listener for camera events, record time, battery state, tab selection,
 * popup row clicks, permission results and view clicks, so each of these paths ends in one of the
 * methods below.
 */
public class M20CameraControlActivity extends AppCompatActivity implements
        JFTabLayout.TabSelectListener,
        ISCEvent,
        ISCRecodeTime,
        SCBatteryStateCallback, IActionClickCallBack, EasyPermissions.PermissionCallbacks, View.OnClickListener {
    /**
     * Bound in onCreate by findViewById; every later method assumes these are non-null, though
     * some event handlers still check.
     */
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

    /**
     * Set while the camera is switched to mode 1 for the settings screen; onSCEvent case 9 reads
     * it to skip restarting the stream, and onActivityResult clears it on RESULT_OK.
     */
    private boolean isGoToSetting = false;

    ImageView mIvNoVideoLogo;
    RelativeLayout rl_record;
    /**
     * The views ending in 2 are the landscape copies: onConfigurationChanged shows mtvSize2 and
     * tv_recordtime2 in landscape and mTvSize and mTvRecordTime in portrait, and text updates
     * write to both.
     */
    TextView mtvSize2, tv_recordtime2;
    ImageView mIvQuickSetting2;
    ImageView mModelChange;
    /**
     * Created on first use and reused: popWnd lists the quick-setting values, modelWindow lists
     * the two mode rows.
     */
    private PopupWindow popWnd, modelWindow;
    private RecyclerView recycler, recycler1;
    private View view, viewModel;
    private ItemAdapter itemAdapter;
    private ItemModelAdapter itemModelAdapter;
    /**
     * Last quick value seen in mode 1 or 3, written by showQuickDefaultValue; takeClick parses a
     * number from it with StrUtils.getStrSub(value, " ", "P") to refuse photos on chip type 2 at
     * 120 or more.
     */
    private String mVideoResolution;

    /**
     * One item per quick group, picked by isQuickSettings 1, 2 and 3 in initQuickSettingItemData;
     * getQuickSettingItem chooses among them by the camera's mode.
     */
    private JFCameraSettingItem mQuickPhotoSettingItem, mQuickVideoSettingItem, mQuickTlVideoSettingItem;

    private VlcPlayer mPlayer;
    private JFCamera mCameraHelper;
    private ISCamera mCamera;
    /**
     * May be null; wherever it is read, the code falls back to mCamera for the mode and recording
     * state.
     */
    private SCameraInfo cameraInfo;

    /**
     * Touch-down position, compared on ACTION_UP in dispatchTouchEvent to tell a tap from a drag.
     */
    private float mDowX;
    private float mDowY;


    /**
     * Created on event 12 and reused; event 13 dismisses it.
     */
    private RemoteSettingCameraDialog mSettingCameraDialog;
    private OrientationPlayHelper orientationPlayHelper;

    /**
     * Passed with the permission request and matched again in onPermissionsGranted and
     * onPermissionsDenied.
     */
    private static final int RC_EXTERNAL_STORAGE = 360;
    private int currentModel;

    /**
     * Storage permissions asked below API 33; perms33 holds the media read permissions that
     * mediaLibClick asks for from API 33 on.
     */
    private final String[] perms2 = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };    private final String[] perms33 = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
    };

    /**
     * Guards the Wi-Fi callback so onDestroy unregisters it only when onCreate got as far as
     * registering it.
     */
    private boolean isRegeditNetWork =  false;
    /**
     * Fires when a network matching the Wi-Fi-only request is lost. ConnectivityManager calls it
     * on its own thread, which is why wifiBreak moves its work to the UI thread.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback(){
        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            wifiBreak();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jfcamera_control_m20);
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
        mTabCameraModel = (JFTabLayout) findViewById(R.id.jftab);
        mIvNoVideoLogo = (ImageView) findViewById(R.id.iv_logo);
        rl_record = (RelativeLayout) findViewById(R.id.rl_record);
        mtvSize2 = (TextView) findViewById(R.id.tv_size2);
        mIvQuickSetting2 = (ImageView) findViewById(R.id.iv_quicksetting2);
        mModelChange = (ImageView) findViewById(R.id.iv_cam_photo);
        tv_recordtime2 = (TextView) findViewById(R.id.tv_recordtime2);
        mIvBack.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        mIvShutdown.setOnClickListener(this);
        mTvSize.setOnClickListener(this);
        mIvTake.setOnClickListener(this);
        mIvMediaLib.setOnClickListener(this);
        mtvSize2.setOnClickListener(this);
        mModelChange.setOnClickListener(this);
        findViewById(R.id.iv_yt).setOnClickListener(this);
        // Registered before the camera check, so the early finish below still reaches the matching
        // unregister in onDestroy.
        EventBusUtils.register(this);
        if (orientationPlayHelper == null) {
            orientationPlayHelper = new OrientationPlayHelper(this);
        }

        // Without a camera there is nothing to control, so the screen closes at once; everything
        // after this assumes mCamera is non-null.
        mCamera = SCamera.getCamera();
        if (mCamera == null) {
            finish();
            return;
        }
        mCameraHelper = JFCamera.getCamera();
        cameraInfo = mCamera.getSCameraInfo();
        String cameraVersion = "none";
        String cameraFw = "none";
        if (cameraInfo != null) {
            cameraVersion = cameraInfo.getCameraVersion();
            cameraFw = cameraInfo.getFwVersion();
        }
        Conf.markCameraException(this, cameraVersion, cameraFw);
        init(cameraInfo);

        // Loads the three quick items that onStart then shows in the size labels through
        // showQuickDefaultValue.
        initQuickSettingItemData();
        if (!isRegeditNetWork){
            ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), networkCallback);

            isRegeditNetWork =  true;
        }

        // Applies the landscape layout for a screen that opens already in landscape; only the
        // orientation field of the new Configuration is set, and it is the only field the method
        // body reads.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Configuration configuration = new Configuration();
            configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
            onConfigurationChanged(configuration);
        }
    }

    /**
     * Sets up tabs, listeners, the take button and the player from the camera's current state.
     * Tabs 2 and 3, which onTabSelect maps to modes 3 and 4, are hidden, leaving modes 1 and 0 on
     * the tab bar.
     */
    private void init(SCameraInfo cameraInfo) {
        mTabCameraModel.setTabVisibility(2, false);
        mTabCameraModel.setTabVisibility(3, false);
        mTabCameraModel.addTabSelectListener(this);
        int cameraModel = cameraInfo != null ? cameraInfo.getCameraModel() : mCamera.getCameraModel();
        boolean isRecorde = cameraInfo != null ? cameraInfo.isRecorde() : mCamera.isRecording();
        mModelChange.setImageResource(selectCameraModel(cameraModel));
        mIvTake.setSelected(isRecorde);
        mCamera.addEventListener(this);
        mCamera.addRecordeTimeListener(this);
        mCamera.addBatteryStateListener(this);
        // The timelapse background is shown only when the camera reports mode 3 and is recording.
        showTimelapseTip(mCamera.getCameraModel() == 3 && isRecorde);
        // Modes 0, 4 and 6, which getQuickSettingItem also groups under the photo item, get the
        // shutter drawable; all other modes get the record drawable.
        int resId = (cameraModel == 0 || cameraModel == 4 || cameraModel == 6) ? R.drawable.take_photo_style : R.drawable.record_style;
        mIvTake.setSelected(isRecorde);
        mIvTake.setImageResource(resId);
        // While recording, every control is dimmed except the take button so the recording can
        // still be stopped; the timer is shown for modes 1 and 3.
        if (isRecorde) {
            allControlViewEnable(false);
            setViewEnable(mIvTake, true);
            if (cameraModel == 1 || cameraModel == 3) {
                mTvRecordTime.setVisibility(View.VISIBLE);
            }
        }

        // Plays the camera's stream URL; the state listener shows the spinner when playback stops
        // and hides it while playing, and buffering and error events are ignored.
        mPlayer = new VlcPlayer(
                this,
                R.id.video_layout,
                mCamera.getVideoPlayUrl());
        mPlayer.setIStateListener(new VlcPlayer.IStateListener() {
            @Override
            public void onPlaying() {
                showLoading(false);
            }

            @Override
            public void onPlayStop() {
                showLoading(true);
            }

            @Override
            public void onBufferReady() {
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 设置是否可用
     *
     * @param view
     * @param isEnable
     */
    private void setViewEnable(View view, boolean isEnable) {
        // Null views are ignored; a disabled view is drawn at half opacity so the dimming matches
        // the enabled state.
        if (view == null) {
            return;
        }
        view.setAlpha(isEnable ? 1f : 0.5f);
        view.setEnabled(isEnable);
    }

    /**
     * 所有按钮是否可用
     *
     * @param enable
     */
    private void allControlViewEnable(boolean enable) {
        // Includes mIvTake, so callers that must keep the take button usable call setViewEnable on
        // it again afterwards.
        setViewEnable(mIvSetting, enable);
        setViewEnable(mIvQuickSetting, enable);
        setViewEnable(mIvMediaLib, enable);
        setViewEnable(mIvTake, enable);
        setViewEnable(mTabCameraModel, enable);
        setViewEnable(mTvSize, enable);
        setViewEnable(mModelChange, enable);
    }

    /**
     * 显示或隐藏延时模式提示
     *
     * @param isshow
     */
    private void showTimelapseTip(boolean isshow) {
        // Modes 4 and 6 get the capture logo and all others the record logo; the logo is set even
        // when the background ends up hidden.
        int logoId = (mCamera.getCameraModel() == 4 || mCamera.getCameraModel() == 6) ? R.mipmap.ic_capture_timelapse_logo : R.mipmap.ic_record_timelapse_logo;
        mIvNoVideoLogo.setImageResource(logoId);
        // For modes 4 and 6 on chip type 1 the background visibility is left unchanged, whatever
        // isshow asks.
        if (mCamera.getCameraModel() == 4 || mCamera.getCameraModel() == 6) {
            if (mCamera.getCameraChip() == 1) {
                return;
            }
        }
        mVRecordTimelapseBg.setVisibility(isshow ? View.VISIBLE : View.GONE);
    }

    private void showLoading(boolean show) {
        // Ignored once the activity is finishing, so late player callbacks do not touch its views.
        if (isFinishing()) {
            return;
        }
        if (mLoading != null) {
            mLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The settings screen is opened with the camera in mode 1. In any other mode the stream stops,
     * controls are disabled, the camera is switched to mode 1, and only in that callback is the
     * settings screen started for request 2003; currentModel keeps the old mode so
     * onActivityResult can switch back. In mode 1 it opens directly, with no result expected.
     */
    private void settingClick() {
        currentModel = mCamera.getCameraModel();
        if (currentModel != 1) {
            isGoToSetting = true;
            mPlayer.stop();
            allControlViewEnable(false);
            mCamera.changeCameraModel(1, (type, response) -> {
                allControlViewEnable(true);
                startActivityForResult(new Intent(this, JFCameraSettingActivity.class), 2003);
                selectCameraModel(1);
            });
        } else {
            startActivity(new Intent(this, JFCameraSettingActivity.class));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches the camera back to the mode saved by settingClick; controls stay disabled until
        // the camera confirms, then the quick labels are refreshed for that mode.
        if (requestCode == 2003 && resultCode == RESULT_OK) {
            isGoToSetting = false;
            selectCameraModel(currentModel);
            allControlViewEnable(false);
            mCamera.changeCameraModel(currentModel, (type, response) -> {
                allControlViewEnable(true);
                showQuickDefaultValue();
                selectCameraModel(currentModel);
            });
        }
    }

    /**
     * Asks for confirmation, and only the positive button sends the shutdown, with no callback.
     * Nothing here closes the screen; onSCEvent finishes it on EVENT_POWER_OFF.
     */
    private void shutdownClick() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.shutdown_camera_tip))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCamera.shutdownCamera(null);
                    }
                })
                .show();
    }

    /**
     * Applies the popup row at selectIndex to the current mode's quick item: stores the index,
     * stops the stream, sends item.cmd with that row's command, and when the camera answers
     * re-enables the quick-setting icon and restarts the stream.
     */
    private void selectQuickSettingItem(int selectIndex) {
        JFCameraSettingItem item = getQuickSettingItem();
        item.paramValueIndex = selectIndex;
        mPlayer.stop();
        if (item.list != null && item.list.size() > 0) {
            item.paramValue = item.list.get(selectIndex).command;
            mCamera.setting(item.cmd, item.paramValue, (type, response) -> {
                setViewEnable(mIvQuickSetting, true);
                mPlayer.playByUrl(mCamera.getVideoPlayUrl());
            });
        }
        // Runs at once, not in the camera callback, and also when the item has no rows.
        showQuickDefaultValue();
    }

    /**
     * Builds one row per value of the current mode's quick item, checking the row whose text
     * equals the item's default value, then shows the shared popup under whichever size label was
     * tapped. Nothing is shown when the mode has no quick item or the item has no list.
     */
    private void quickSettingClick(int resId) {
        List<CamItemBean> args = new ArrayList<>();
        JFCameraSettingItem item = getQuickSettingItem();
        if (item == null || item.list == null) {
            return;
        }
        String defaultValue = item.getDefaultValue();
        for (JFCameraSettingItem.Items value : item.list) {
            CamItemBean bean = new CamItemBean();
            bean.setTitle(value.value);
            bean.setChecked(value.value.equals(defaultValue));
            bean.setResId(0);

            args.add(bean);
        }
        // The popup and its adapter are built once and reused. The list contents and the height are
        // replaced on each open.
        if (view == null) {
            view = LayoutInflater.from(this).inflate(R.layout.layout_popup, null);
            recycler1 = (RecyclerView) view.findViewById(R.id.recycler);
            popWnd = new PopupWindow(this);
            popWnd.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popWnd.setContentView(view);
            popWnd.setOutsideTouchable(true);
            popWnd.setFocusable(true);
            popWnd.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.item_bg_normal));
            recycler1.setLayoutManager(new LinearLayoutManager(this));
            recycler1.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            // The adapter is created together with the popup, so it exists before setDatas below.
            if (itemAdapter == null) {
                itemAdapter = new ItemAdapter(this, R.layout.layout_item_text);
            }
        }
        // 55 dp per row, capped at 220 dp, e.g. 3 rows give 165 dp and 6 rows give 220 dp.
        popWnd.setHeight(DUtils.dip2Px(args.size() > 4 ? 220 : (args.size() * 55)));
        itemAdapter.setDatas(args);
        itemAdapter.notifyDataSetChanged();
        // From the portrait label the popup opens 150 dp left of the label's left edge; from the
        // landscape label it opens at the default drop-down spot.
        if (resId == R.id.tv_size) {
            popWnd.showAsDropDown(mTvSize, -(DensityUtil.dip2px(150)), 0);
        } else {
            popWnd.showAsDropDown(mtvSize2);
        }
        itemAdapter.setClickCallBack(this);
        recycler1.setAdapter(itemAdapter);
    }

    /**
     * Disables all controls first so a second press cannot send another take; they come back
     * through onSCEvent after a start or stop event, or below on a refusal or a camera error.
     */
    private void takeClick() {
        allControlViewEnable(false);
        // 录像帧率不低于120帧时，芯片类型为2的相机不允许拍照
        if (mCamera.getCameraChip() == 2 && (mCamera.getCameraModel() == 0 || mCamera.getCameraModel() == 4)) {
            // If the parsed number is 120 or more, for example 120 or 240, the photo is refused
            // with a toast; a parsed 60 lets it go through.
            int resolution = StrUtils.str2Int(StrUtils.getStrSub(mVideoResolution, " ", "P"));
            if (resolution >= 120) {
                ToastUtils.showShort(this, getString(R.string.tip_nosupport_picture));
                allControlViewEnable(true);
                return;
            }
        }
        // The take button's selected state tracks recording, so its inverse tells the camera
        // whether to start or stop.
        boolean isRecord = !mIvTake.isSelected();
        mCamera.take(mCamera.getCameraModel(), isRecord, (type, response) -> {
            // Type -10086 or a nonzero state code counts as a failed take, reported with the SD
            // card message; only in that case are the controls re-enabled here.
            if (type == -10086 || response.getStateCode() != 0) {
                ToastUtils.showShort(this, getString(R.string.tip_check_sdc));
                allControlViewEnable(true);
            }
            // The stream is restarted whether or not the take failed.
            if (mPlayer != null) {
                mPlayer.playByUrl(mCamera.getVideoPlayUrl());
            }
        });
    }

    private void mediaLibClick() {
        // From API 33 the image and video media permissions are asked, below it the external
        // storage read and write permissions. A later grant reaches toMediaLib through
        // onPermissionsGranted.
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
     * Picks one item per quick group from the helper's setting list. A later item with the same
     * isQuickSettings value replaces an earlier one, and fields keep their old values when the
     * list is null or has no match.
     */
    private void initQuickSettingItemData() {
        List<JFCameraSettingItem> dataList = mCameraHelper.getSettingItems();
        if (dataList == null) {
            return;
        }
        for (JFCameraSettingItem item : dataList) {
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
     * Maps the camera mode to its quick item: modes 0, 4 and 6 use the photo item, 1 the video
     * item, and 3 the timelapse item, falling back to the video item when there is none. Any other
     * mode, such as 2, returns null.
     */
    private JFCameraSettingItem getQuickSettingItem() {
        JFCameraSettingItem item = null;
        final int Picture = 0;
        final int Video = 1;
        final int TimeLapse = 3;
        final int r24Video = 4;
        final int r24Photo = 6;

        int cameraModel = mCamera.getCameraModel();
        switch (cameraModel) {
            case Picture:
            case r24Video:
            case r24Photo:
                item = mQuickPhotoSettingItem;
                break;
            case Video:
                item = mQuickVideoSettingItem;
                break;
            case TimeLapse:
                item = mQuickTlVideoSettingItem == null ? mQuickVideoSettingItem : mQuickTlVideoSettingItem;
                break;
        }
        return item;
    }

    /**
     * Needs the photo and video items but not the timelapse one, since getQuickSettingItem falls
     * back to video for mode 3. Writes the current item's default value into both size labels.
     */
    private void showQuickDefaultValue() {
        if (mQuickPhotoSettingItem == null || mQuickVideoSettingItem == null || mTvSize == null) {
            return;
        }
        JFCameraSettingItem item = getQuickSettingItem();
        String defaultValue = item.getDefaultValue();
        mTvSize.setText(defaultValue);
        mtvSize2.setText(defaultValue);
        final int Video = 1;
        final int TimeLapse = 3;
        // Only modes 1 and 3 update mVideoResolution, so after a switch to photo it still holds
        // the last video value, which is what takeClick checks.
        if (mCamera.getCameraModel() == Video || mCamera.getCameraModel() == TimeLapse) {
            mVideoResolution = defaultValue;
        }
        // Parses the label just written; a parsed 120 shows the no-live-view tip, while a lower
        // value leaves the tip as it is, since only ambNoLiveViewTip hides it.
        if (mCamera.isRecording() && mCamera.getCameraChip() == 2) {
            int resolution = StrUtils.str2Int(StrUtils.getStrSub(mTvSize.getText().toString(), " ", "P"));
            if (resolution >= 120) { // 帧率不低于120帧的时候，不允许拍照，也没有实时流
                mLiveViewTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called from the network callback off the UI thread, so the work is posted to it. Shows the
     * spinner and a toast, posts EventModel(null, 33) for other subscribers, then closes.
     */
    protected void wifiBreak() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading(true);
                ToastUtils.showLong(M20CameraControlActivity.this, getString(R.string.check_wifi));
                EventBusUtils.post(new EventModel(null, 33));
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Routes each registered view id; tv_size and tv_size2 share one handler that uses the id
        // to choose where the popup is anchored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_cam_photo:
                // The checked row in the mode popup comes from cameraInfo's mode when present,
                // otherwise from the live camera mode.
                modelChangeClick(cameraInfo != null ? cameraInfo.getCameraModel() : mCamera.getCameraModel());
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
            case R.id.iv_take:
                takeClick();
                break;
            case R.id.tv_size:
            case R.id.tv_size2:
                quickSettingClick(v.getId());
                break;
        }
    }

    /**
     * Toggles a popup with two rows, video at index 0 and photo at index 1, whose picks reach
     * changeModel through onActionClick. The mode icon is hidden while the popup is up and shown
     * again by the dismiss listener.
     */
    private void modelChangeClick(int currentModel) {
        List<CamItemBean> args = getCamItemBeans(currentModel);
        if (viewModel == null) {
            viewModel = LayoutInflater.from(this).inflate(R.layout.layout_popup, null);
            recycler = (RecyclerView) viewModel.findViewById(R.id.recycler);
            modelWindow = new PopupWindow(viewModel);
            modelWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            modelWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            modelWindow.setFocusable(true);
            modelWindow.setOutsideTouchable(true);
            modelWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.item_bg_normal));
            recycler.setLayoutManager(new LinearLayoutManager(this));
            recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
        // Created and attached once, after the recycler exists; later opens only swap the rows.
        if (itemModelAdapter == null) {
            itemModelAdapter = new ItemModelAdapter(this, R.layout.layout_item);
            recycler.setAdapter(itemModelAdapter);
        }
        itemModelAdapter.setDatas(args);
        itemModelAdapter.notifyDataSetChanged();
        if (modelWindow.isShowing()) {
            modelWindow.dismiss();
        } else {
            // Opens upward by the list height: 2 rows at 55 dp each lift it 110 dp from the
            // default spot below the icon.
            modelWindow.showAsDropDown(mModelChange, 0, -DUtils.dip2Px(args.size() * 55));
        }
        mModelChange.setVisibility(View.INVISIBLE);
        itemModelAdapter.setClickCallBack(this);
        modelWindow.setOnDismissListener(() -> mModelChange.setVisibility(View.VISIBLE));
    }


    /**
     * Row order sets the indexes changeModel reads: 0 is video (mode 1) and 1 is photo (mode 0). A
     * row is checked only when currentModel matches it, so neither row is checked for modes such
     * as 3 or 4.
     */
    private List<CamItemBean> getCamItemBeans(int currentModel) {
        List<CamItemBean> args = new ArrayList<>();
        CamItemBean video = new CamItemBean();
        video.setTitle(getResources().getString(R.string.luying));
        video.setChecked(currentModel == 1);
        video.setResId(R.mipmap.ic_cam_video);
        args.add(video);

        CamItemBean model = new CamItemBean();
        model.setTitle(getResources().getString(R.string.picture));
        model.setChecked(currentModel == 0);
        model.setResId(R.mipmap.ic_cam_model);
        args.add(model);
        return args;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(MFEvent event) {
        switch (event.id) {
            case 308: {
                initQuickSettingItemData();
                showQuickDefaultValue();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void customEvent(EventModel model) {
        if (TextUtils.equals(model.modelTag, "reset_se")) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        // The orientation listener and the camera resume are paired with the disable and pause
        // calls in onPause.
        super.onResume();
        CameraConnectConstants.INSTANCE.setJumpCameraActivity(true);
        orientationPlayHelper.setOrientationListenerEnable();
        mCamera.onResume();
        UmengUtils.startStatistics(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
        orientationPlayHelper.setOrientationListenerDisable();
        mCamera.onPause();
        UmengUtils.endStatistics(getClass());
    }

    @Override
    protected void onStart() {
        // Refreshes the quick labels each time the screen becomes visible, including on return
        // from the settings screen.
        super.onStart();
        showQuickDefaultValue();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Posts a media refresh first when a download was flagged, then releases the listeners.
        // When onCreate finished early for a missing camera, isRegeditNetWork is still false, so
        // no unregister is tried; SCamera.reSet runs last.
        if (LocalMediaFragment.Companion.isDownloadFile()) {
            EventBusUtils.post(new RefreshMediaEvent());
        }
        super.onDestroy();
        EventBusUtils.unregister(this);
        try {
            if (isRegeditNetWork){
                ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        SCamera.reSet();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams layoutParams = mRlControl.getLayoutParams();
        layoutParams.height = DUtils.dip2Px(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 250 : 150);
        mRlControl.setLayoutParams(layoutParams);
        mVbottom.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        mVtop.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        rl_record.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);

        int cameraModel = cameraInfo != null ? cameraInfo.getCameraModel() : mCamera.getCameraModel();
        // Timers are handled only for modes 1 and 3. While recording, portrait shows the main
        // timer and hides the landscape one, while landscape shows tv_recordtime2 and leaves
        // mTvRecordTime as it was.
        if (cameraModel == 1 || cameraModel == 3) {
            if (mCamera.isRecording()) {
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mTvRecordTime.setVisibility(View.VISIBLE);
                    tv_recordtime2.setVisibility(View.INVISIBLE);
                } else {
                    tv_recordtime2.setVisibility(View.VISIBLE);
                }
            } else {
                mTvRecordTime.setVisibility(View.GONE);
                tv_recordtime2.setVisibility(View.GONE);
            }
        }
        mtvSize2.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        mTvSize.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        mIvShutdown.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        // Portrait gives the timer a 20 dp left margin; landscape gives it 55 dp on top and 20 dp
        // on the right.
        RelativeLayout.LayoutParams mTvRecordTimeLayoutParams = (RelativeLayout.LayoutParams) mTvRecordTime.getLayoutParams();
        mTvRecordTimeLayoutParams.topMargin = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? DUtils.dip2Px(0) : DUtils.dip2Px(55);
        mTvRecordTimeLayoutParams.rightMargin = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? DUtils.dip2Px(0) : DUtils.dip2Px(20);
        mTvRecordTimeLayoutParams.leftMargin = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? DUtils.dip2Px(20) : DUtils.dip2Px(0);
        mTvRecordTime.setLayoutParams(mTvRecordTimeLayoutParams);
        mTvRecordTimeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mTvRecordTimeLayoutParams.addRule(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.ALIGN_PARENT_LEFT);

        // In portrait, a control area hidden by a landscape tap is shown again; otherwise both
        // bars get a translucent black background, which the portrait block below replaces with
        // solid colours.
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

        // The title bar ends with the same visibility as the control area.
        mVTitlebar.setVisibility(mRlControl.getVisibility());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDowX = ev.getX();
                mDowY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                boolean isClick = (Math.abs(mDowX - ev.getX()) <= 5 && Math.abs(mDowY - ev.getY()) <= 5);
                if (isClick && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (ev.getAction() == MotionEvent.ACTION_UP && !UIUtils.pointIsView(mRlControl, ev)) {
                        mVTitlebar.setVisibility(mVTitlebar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        mRlControl.setVisibility(mRlControl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        // Forces the title bar to match the control area, even if they had drifted
                        // apart.
                        mVTitlebar.setVisibility(mRlControl.getVisibility());
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onTabSelect(View view, int tabIndex) {
        allControlViewEnable(false);
        int model;
        switch (tabIndex) {
            case 1:
                model = 0;
                break;
            case 2:
                model = 3;
                break;
            case 3:
                model = 4;
                break;
            case 0:
            default:
                model = 1;
                break;
        }

        int resId1 = (tabIndex == 0 || tabIndex == 2) ? R.drawable.record_style : R.drawable.take_photo_style;
        showTimelapseTip(false);
        mIvTake.setSelected(false);
        mIvTake.setImageResource(resId1);
        // 参数为 a7 时不停止播放
        if (!TextUtils.equals("a7", mCamera.getSCameraInfo().getParam("param"))) {
            mPlayer.stop();
        }
        // Controls stay disabled until the camera confirms the switch, then the quick labels are
        // refreshed for the new mode.
        mCamera.changeCameraModel(model, (type, response) -> {
            allControlViewEnable(true);
            showQuickDefaultValue();
        });
    }

    // 芯片类型为2、正在录像且帧率不低于120帧时显示无实时流提示
    private void ambNoLiveViewTip() {
        if (mCamera.getCameraChip() == 2) {
            // Reads the portrait size label, so it relies on showQuickDefaultValue having written
            // the current value; for other chip types the tip is left untouched.
            int resolution = StrUtils.str2Int(StrUtils.getStrSub(mTvSize.getText().toString(), " ", "P"));
            LogUtils.d("ambNoLiveViewTip:" + resolution);
            if (mCamera.isRecording() && resolution >= 120) { // 帧率不低于120帧的时候，不允许拍照，也没有实时流
                mLiveViewTip.setVisibility(View.VISIBLE);
            } else {
                mLiveViewTip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSCEvent(int eventCode) {
        LogUtils.d("onEvent>>onSCEvent>>" + eventCode);
        // Events 5 and 7 show the timelapse background before the switch below.
        if (eventCode == 5 || eventCode == 7) {
            showTimelapseTip(true);
        }
        switch (eventCode) {
            // Without a break, 1 and 5 run on into case 7, which re-enables the take button after
            // all controls were disabled, so the recording can still be stopped.
            case 1:
            case 5: // 延时摄影开始录像
                if (mTvRecordTime != null) {
                    mTvRecordTime.setText("00:00:00");
                    mTvRecordTime.setVisibility(View.VISIBLE);
                }
                if (mIvTake != null) {
                    mIvTake.setSelected(true);
                    mIvTake.setEnabled(true);
                }
                allControlViewEnable(false);
                ambNoLiveViewTip();
            case 7:
                if (mIvTake != null) {
                    mIvTake.setSelected(true);
                }
                allControlViewEnable(false);
                setViewEnable(mIvTake, true);
                ambNoLiveViewTip();
                break;
            // Without a break, 6 and 8 run on through cases 2 and 4, so they also hide both
            // timers; each path ends with the controls enabled and the take button unselected.
            case 6:
            case 8:
                showTimelapseTip(false);
                if (mIvTake != null) {
                    mIvTake.setSelected(false);
                }
                allControlViewEnable(true);
                ambNoLiveViewTip();
            case 2: // 录像结束收到事件
                if (mTvRecordTime != null) {
                    mTvRecordTime.setVisibility(View.GONE);
                }
                if (tv_recordtime2 != null) {
                    tv_recordtime2.setVisibility(View.GONE);
                }
                if (mIvTake != null) {
                    mIvTake.setSelected(false);
                }
                allControlViewEnable(true);
                ambNoLiveViewTip();
            // Reached alone, case 4 only unselects the take button, enables the controls and
            // updates the tip.
            case 4:
                if (mIvTake != null) {
                    mIvTake.setSelected(false);
                }
                allControlViewEnable(true);
                ambNoLiveViewTip();
                break;
            case 9: // Wi-Fi或者Rtsp断开
                if (isGoToSetting) { // 设置不需要重新播放
                    break;
                }
                // Playback is stopped and started again with the camera's current stream URL.
                if (mPlayer != null) {
                    mPlayer.stop();
                    mPlayer.playByUrl(mCamera.getVideoPlayUrl());
                }
                break;
            case 10: // 手动模式下，设置内容改变
                mModelChange.setImageResource(selectCameraModel(mCamera.getCameraModel()));
                showQuickDefaultValue();
                break;
            case 11: // SD卡存储空间已满
                ToastUtils.showLongCenter(this, getString(R.string.storage_runout));
                if (mIvTake != null) {
                    mIvTake.setSelected(false);
                }
                allControlViewEnable(true);
                if (mTvRecordTime != null) {
                    mTvRecordTime.setVisibility(View.GONE);
                }
                break;
            case 12: // 连接对防抖相机进行设置
                mPlayer.stop();
                if (mSettingCameraDialog == null) {
                    mSettingCameraDialog = new RemoteSettingCameraDialog(this);
                }
                mSettingCameraDialog.show();
                break;
            case 13: // 断开连接对防抖相机进行设置
                if (mSettingCameraDialog != null) {
                    mSettingCameraDialog.dismiss();
                }
                break;
            // Closes the screen when the camera powers off.
            case ISCEvent.EVENT_POWER_OFF:
                finish();
                break;
        }
    }

    @Override
    public void onRecordeTime(int seconds) {
        if (mTvRecordTime.getVisibility() != View.VISIBLE && mCamera.isRecording()) {
            mTvRecordTime.setText("00:00:00");
            mTvRecordTime.setVisibility(View.VISIBLE);
        }
        String time = SCUtils.formatTime(seconds);
        mTvRecordTime.setText(time);
        tv_recordtime2.setText(time);
    }

    @Override
    public void batteryStateCallback(int value) {
        if (value == 0) {
            mIvBattery.setImageResource(R.mipmap.ic_battery_0_m20);
        } else if (value == 1) {
            mIvBattery.setImageResource(R.mipmap.ic_battery_1_m20);
        } else if (value == 2) {
            mIvBattery.setImageResource(R.mipmap.ic_battery_2_m20);
        } else if (value == 3) {
            mIvBattery.setImageResource(R.mipmap.ic_battery_3_m20);
        } else {
            mIvBattery.setImageResource(R.mipmap.ic_battery_c_m20);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (event.getRepeatCount() == 0 && mIvTake.isEnabled()) {
                takeClick();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActionClick(int type, int index, Object... obj) {
        if (type == 1) {
            selectQuickSettingItem(index);
            // Disabled after the setting is sent; the camera callback in selectQuickSettingItem
            // turns it back on.
            setViewEnable(mIvQuickSetting, false);
            popWnd.dismiss();
        } else {
            allControlViewEnable(false);
            changeModel(index);
            modelWindow.dismiss();
        }
    }

    /**
     * Index 0, the video row, maps to mode 1 and any other index to mode 0, matching the row order
     * of getCamItemBeans. The rest mirrors onTabSelect, with the controls left disabled until the
     * camera confirms.
     */
    private void changeModel(int index) {
        int model;
        if (index == 0) {
            model = 1;
        } else {
            model = 0;
        }
        mModelChange.setImageResource(selectCameraModel(model));
        int resId1 = index == 0 ? R.drawable.record_style : R.drawable.take_photo_style;
        showTimelapseTip(false);
        mIvTake.setSelected(false);
        mIvTake.setImageResource(resId1);
        // 参数为 a7 时不停止播放
        if (!TextUtils.equals("a7", mCamera.getSCameraInfo().getParam("param"))) {
            mPlayer.stop();
        }
        mCamera.changeCameraModel(model, (type, response) -> {
            allControlViewEnable(true);
            showQuickDefaultValue();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case RC_EXTERNAL_STORAGE:
                toMediaLib();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial shows a toast and leaves the user on this screen.
        switch (requestCode) {
            case RC_EXTERNAL_STORAGE: {
                ToastUtils.showShort(this, R.string.requst_rw_permission);
                break;
            }
        }
    }

    /**
     * Returns the icon resource for a mode and changes no state. Mode 2 and unknown modes return
     * 0, which leaves an ImageView given that value without an image.
     */
    private int selectCameraModel(int model) {
        int resId;
        switch (model) {
            case 1:
                resId = R.mipmap.ic_cam_video;
                break;
            case 0:
                resId = R.mipmap.ic_cam_model;
                break;
            case 3:
                resId = R.mipmap.ic_cam_delay_video;
                break;
            case 4:
                resId = R.mipmap.ic_cam_delay_photo;
                break;
            case 2:
            default:
                resId = 0;
                break;
        }
        return resId;
    }
}
