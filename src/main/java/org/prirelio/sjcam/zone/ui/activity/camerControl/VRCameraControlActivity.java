/*
 * Shows a connected camera's live video stream through a VR renderer and lets the user control the
 * camera from the same screen. onCreate binds the views, opens the stream in a player, builds the
 * VR library on a GLSurfaceView whose video surface is handed to that player, and starts playback
 * after a delay. The lifecycle methods then pause, resume and release the player, renderer and
 * camera together. Clicks and popup picks send take, mode-change, quick-setting and shutdown
 * commands through the shared camera object, while its event, record-time and battery callbacks
 * update the take button, timer, battery icon and which controls are enabled. A view-mode tab
 * strip switches between an animated little-planet view, a standard view and a glasses-style VR
 * display, rotation rearranges the layout, and losing Wi-Fi closes the screen.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.asha.vrlib.MDDirectorCamUpdate;
import com.asha.vrlib.MDVRLibrary;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.activity.JFCameraSettingActivity;
import org.prirelio.sjcam.zone.activity.MediaPlayerWrapper;
import org.prirelio.sjcam.zone.activity.VrActivityLoadingActivity;
import org.prirelio.sjcam.zone.adapter.ItemAdapter;
import org.prirelio.sjcam.zone.adapter.ItemModelAdapter;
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
import org.prirelio.sjcam.zone.model.CamItemBean;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.JFTabLayout;

/**
 * Registers itself as the listener for camera events, record time, battery level, popup row
 * clicks, view clicks and the view-mode tab strip, so all of these callbacks update the same
 * fields below.
 */
public class VRCameraControlActivity extends AppCompatActivity implements JFTabLayout.TabSelectListener,
        ISCEvent, ISCRecodeTime, SCBatteryStateCallback, IActionClickCallBack, View.OnClickListener {
    /**
     * Supplies the settings list that initQuickPoupWindown scans for the two quick-setting items;
     * the commands themselves go through mCamera.
     */
    private org.prirelio.sjcam.zone.factory.JFCamera mCameraHelper;
    /**
     * 控制版TOP
     */
    View mVTitlebar;
    /**
     * 关机按钮
     */
    ImageView mIvShutdown;
    /**
     * Taken from SCamera in onCreate; when it is null the activity finishes there, so the
     * lifecycle methods that use it without a check only run with a camera present.
     */
    private ISCamera mCamera;

    /**
     * 参数设置按钮点击
     */
    ImageView mIvSetting;

    /**
     * 拍照录像按钮
     */
    ImageView mIvTake;

    /**
     * 视通控制
     */
    GLSurfaceView mJfControlVideoview;


    /**
     * 媒体库按钮
     */
    ImageView mIvMediaLib;

    /**
     * 返回键
     */
    ImageView mIvBack;
    /**
     * 录像时间
     */
    TextView mTvRecordTime;

    /**
     * 增加一个进度条
     */
    ProgressBar mLoading;
    /**
     * 相机信息
     */
    private SCameraInfo cameraInfo;

    /**
     * 电池电量状态
     */
    ImageView mIvBattery;
    /**
     * 快速参数设置按钮
     */
    ImageView mIvQuicksetting;
    View mLiveViewTip;


    /**
     * Filled by initQuickPoupWindown from the items flagged 1 and 2; both must be set before
     * showQuickDefaultValue shows anything, and getQuickSettingItem picks between them by mode.
     */
    private JFCameraSettingItem mQuickPhotoSettingItem;
    private JFCameraSettingItem mQuickVideoSettingItem;
    /**
     * Quick-setting popup, built on the first quickSettingClick and reused; onActionClick
     * dismisses it after a row pick.
     */
    private PopupWindow popWnd;
    private ItemAdapter itemAdapter;
    /**
     * 录像的分辨率
     */
    private String mVideoResolution;
    TextView mTvSize;
    ImageView iv_novideo;
    TextView tv_novideo;
    JFTabLayout mTabCameraModel;
    View mVtop, mVbottom;

    /**
     * Bottom control panel; its height and background switch with orientation, and a tap outside
     * it in landscape hides or shows it together with the title bar.
     */
    View mRlControl;

    ImageView mIv_qjType;//全景切换按钮
    JFTabLayout mTab_control;//全景切换模块

    CheckBox mCbQjtly, mCbQjfz;//全景切换
    TextView mtvSize2;
    ImageView mIvQuickSetting2, mModelChange;//快速设置、模式切换

    /**
     * True only while the view-mode tab at position 2 is selected; it makes Back return to tab 0
     * and stops onConfigurationChanged from relaying out in portrait.
     */
    boolean isVrModel = false;

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // In VR mode the back icon behaves like onBackPressed: it selects the first view
                // tab instead of closing.
                if (isVrModel) {
                    mTab_control.setSelectTab(0);
                    return;
                } else {
                    finish();
                }
                break;
            case R.id.iv_setting:
                settingClick();
                break;
            case R.id.iv_take:
                takeClick();
                break;
            case R.id.iv_shutdown:
                shutdownClick();
                break;
            case R.id.tv_size:
            case R.id.tv_size2:
                quickSettingClick(v.getId());
                break;
            case R.id.iv_medialib:
                mediaLibClick();
                break;
            case R.id.qj_type:
                // Toggles the view-mode tab strip, which onConfigurationChanged hides in
                // landscape.
                mTab_control.setVisibility(mTab_control.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.iv_cam_photo:
                modelChangeClick(cameraInfo.getCameraModel());
                break;
        }
    }

    /**
     * Mode-choice popup, created on the first modelChangeClick and dismissed by onActionClick
     * after a row pick.
     */
    private PopupWindow modelWindow;
    /**
     * Content views of the two popups: view holds the quick-setting list, viewModel the mode list;
     * each is inflated once.
     */
    private View view, viewModel;
    private ItemModelAdapter itemModelAdapter;
    /**
     * Both popup builders assign this field, so after both have been built it holds the list of
     * whichever was inflated last.
     */
    private RecyclerView recycler;

    /**
     * Opens the mode popup with one row per mode and the current mode checked. The window and list
     * are built once; the adapter receives fresh rows on every call. The mode button is hidden
     * while the popup shows and the dismiss listener shows it again.
     */
    private void modelChangeClick(int cameraModel) {
        List<CamItemBean> list = getCamItemBeans(cameraModel);
        if (viewModel == null) {
            viewModel = LayoutInflater.from(this).inflate(R.layout.layout_popup, null);
            recycler = viewModel.findViewById(R.id.recycler);
            modelWindow = new PopupWindow(viewModel);
            modelWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            modelWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            modelWindow.setFocusable(true);
            modelWindow.setOutsideTouchable(true);
            modelWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.item_bg_normal));
            recycler.setLayoutManager(new LinearLayoutManager(this));
            recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
        if (itemModelAdapter == null) {
            itemModelAdapter = new ItemModelAdapter(this, R.layout.layout_item);
            recycler.setAdapter(itemModelAdapter);
        }
        itemModelAdapter.setDatas(list);
        itemModelAdapter.notifyDataSetChanged();
        // A negative y offset of 220dp lifts the popup above the mode button rather than dropping
        // it below.
        modelWindow.showAsDropDown(mModelChange, 0, -DUtils.dip2Px(220));
        mModelChange.setVisibility(View.INVISIBLE);
        itemModelAdapter.setClickCallBack(this);
        modelWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mModelChange.setVisibility(View.VISIBLE);
            }


        });
    }

    /**
     * Row order is fixed and changeModel relies on it to turn a row position back into a mode: row
     * 0 is mode 3, row 1 mode 4, row 2 mode 1, row 3 mode 0. For example, with cameraModel 1 only
     * row 2 is checked; a mode outside these four leaves every row unchecked.
     */
    private List<CamItemBean> getCamItemBeans(int cameraModel) {
        List<CamItemBean> list = new ArrayList<CamItemBean>();
        CamItemBean bean = new CamItemBean();
        bean.setTitle(getResources().getString(R.string.video_lapse));
        bean.setResId(R.mipmap.ic_cam_delay_video);
        bean.setChecked(cameraModel == 3);
        list.add(bean);
        CamItemBean bean1 = new CamItemBean();
        bean1.setTitle(getResources().getString(R.string.photo_lapse));
        bean1.setChecked(cameraModel == 4);
        bean1.setResId(R.mipmap.ic_cam_delay_photo);
        list.add(bean1);
        CamItemBean bean2 = new CamItemBean();
        bean2.setTitle(getResources().getString(R.string.luying));
        bean2.setChecked(cameraModel == 1);
        bean2.setResId(R.mipmap.ic_cam_video);
        list.add(bean2);
        CamItemBean bean3 = new CamItemBean();
        bean3.setTitle(getResources().getString(R.string.picture));
        bean3.setChecked(cameraModel == 0);
        bean3.setResId(R.mipmap.ic_cam_model);
        list.add(bean3);
        return list;
    }


    /**
     * VR显示
     */
    private MDVRLibrary mVRLib;
    private Surface mVrSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_control_360);
        mIvBack = findViewById(R.id.iv_back);
        mIvSetting = (ImageView) findViewById(R.id.iv_setting);
        mJfControlVideoview = findViewById(R.id.sf_video);
        mTvSize = findViewById(R.id.tv_size);
        mIvBattery = findViewById(R.id.iv_battery);
        mIvShutdown = findViewById(R.id.iv_shutdown);
        mIvQuicksetting = findViewById(R.id.iv_quicksetting);
        mIvTake = findViewById(R.id.iv_take);
        mIvMediaLib = findViewById(R.id.iv_medialib);
        mLoading = findViewById(R.id.pb_loading);
        mTvRecordTime = findViewById(R.id.tv_recordtime);
        mVTitlebar = findViewById(R.id.fl_titlebar);
        mLiveViewTip = findViewById(R.id.tv_liveview_tip);
        mTabCameraModel = findViewById(R.id.jftab);
        iv_novideo = findViewById(R.id.iv_novideo);
        tv_novideo = findViewById(R.id.tv_novideo);
        mVtop = findViewById(R.id.v_top);
        mVbottom = findViewById(R.id.v_bottom);
        mRlControl = findViewById(R.id.rl_control);
        mIv_qjType = findViewById(R.id.qj_type);
        mTab_control = findViewById(R.id.qj_control);
        //全景
        mCbQjtly = findViewById(R.id.cb_qj_tly);
        mCbQjfz = findViewById(R.id.cb_qj_fz);
        mtvSize2 = findViewById(R.id.tv_size2);
        mIvQuickSetting2 = findViewById(R.id.iv_quicksetting2);
        mModelChange = findViewById(R.id.iv_cam_photo);

        mIvBack.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);

        mIvShutdown.setOnClickListener(this);
        mTvSize.setOnClickListener(this);
        mIvTake.setOnClickListener(this);
        mIvMediaLib.setOnClickListener(this);
        mIv_qjType.setOnClickListener(this);
        mtvSize2.setOnClickListener(this);
        mModelChange.setOnClickListener(this);
        EventBusUtils.register(this);

        //初始化播放器
        mMediaPlayerWrapper = new MediaPlayerWrapper();
        mCamera = SCamera.getCamera();
        mCameraHelper = JFCamera.getCamera();
        //相机为空退出
        if (null == mCamera) {
            this.finish();
            return;
        }
        cameraInfo = mCamera.getSCameraInfo();
        // Each version string falls back to "none" when the camera has no info object.
        Conf.markCameraException(this, cameraInfo != null ? cameraInfo.getCameraVersion() : "none",
                cameraInfo != null ? cameraInfo.getFwVersion() : "none");
        // The player is opened on the camera's stream address and prepared here, but it is started
        // later by startRtsp.
        mMediaPlayerWrapper.init();
        mMediaPlayerWrapper.openRemoteFile(mCamera.getVideoPlayUrl());
        mMediaPlayerWrapper.prepare();
        // init expects a non-null cameraInfo. It runs before initCamer360, which builds the VR
        // library that the tab and checkbox listeners call.
        init(cameraInfo);
        initCamer360();
        EventBusUtils.post(new EventModel("OKTHIS", 0));
        initQuickPoupWindown();
        //监听WiFi断开
        if (!isRegeditNetWork) {
            ConnectivityManager cm = getSystemService(ConnectivityManager.class);
            cm.registerNetworkCallback(new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), networkCallback);
            isRegeditNetWork = true;
        }
        // Starting in landscape brings no configuration change, so a Configuration with only the
        // orientation set is passed to onConfigurationChanged to apply the landscape layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Configuration configuration = new Configuration();
            configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
            onConfigurationChanged(configuration);
        }
    }

    private boolean isRegeditNetWork = false;
    /**
     * ConnectivityManager runs this callback off the main thread, which is why wifiBreak moves its
     * work onto the UI thread.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onLost(Network network) {
            super.onLost(network);
            wifiBreak();
        }
    };

    /**
     * 相机配置
     *
     * @param cameraInfo
     */
    private void init(SCameraInfo cameraInfo) {
        // Adds the camera-mode tab listener and the three camera listeners, then sets the mode
        // icon and take button from the camera's state.
        mTabCameraModel.addTabSelectListener(mCameraChangeModelTab);
        //获取当前模式UI
        mModelChange.setImageResource(selectCameraModel(cameraInfo.getCameraModel()));
        //设置录制状态
        mIvTake.setSelected(cameraInfo.isRecorde());
        mCamera.addEventListener(this);
        mCamera.addRecordeTimeListener(this);
        mCamera.addBatteryStateListener(this);
        showTimelapseTip(mCamera.getCameraModel() == 3 && cameraInfo.isRecorde());
        // Modes 0 and 4 get the photo-style take button, all others the record style; the same
        // split chooses the quick-setting item in getQuickSettingItem.
        int iconType = cameraInfo.getCameraModel() == 0 || cameraInfo.getCameraModel() == 4 ? R.drawable.take_photo_style : R.drawable.record_style;
        mIvTake.setSelected(cameraInfo.isRecorde());
        ////更换按钮
        mIvTake.setImageResource(iconType);
        // When the camera is already recording, every control is disabled and only the take button
        // is enabled again so it can stop the recording; the timer shows only for modes 1 and 3.
        if (cameraInfo.isRecorde()) {
            allControlViewEnable(false);
            setViewEnable(mIvTake, true);
            if (cameraInfo.getCameraModel() == 1 || cameraInfo.getCameraModel() == 3) {
                mTvRecordTime.setVisibility(View.VISIBLE);
            }
        }
    }


    //设置VR菜单
    private void initCamer360() {
        // The VR library must exist before the checkbox listeners and the initial tab selection
        // below call it.
        initVRLibrary();
        mCbQjtly.setChecked(false);
        mCbQjfz.setChecked(false);
        mCbQjtly.setVisibility(View.GONE);
        mCbQjfz.setVisibility(View.GONE);
        showLoading(false);
        mCbQjtly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mVRLib.switchInteractiveMode(VRCameraControlActivity.this, isChecked ?
                        MDVRLibrary.INTERACTIVE_MODE_MOTION : MDVRLibrary.INTERACTIVE_MODE_TOUCH);
            }
        });
        mCbQjfz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mVRLib.switchProjectionMode(VRCameraControlActivity.this, isChecked ? 203 : 205);
            }
        });
        // Loading ends visible here; startRtsp hides it after its own delay.
        showLoading(true);
        // Two one-second delays stack: this one calls startRtsp, which posts another, so the
        // player starts about two seconds after onCreate.
        mIvBack.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRtsp();
            }
        }, 1000);
        // Registered before selecting tab 0 so the initial selection can reach onTabSelect.
        mTab_control.addTabSelectListener(this);
        mTab_control.setSelectTab(0);

    }

    private MediaPlayerWrapper mMediaPlayerWrapper;

    public MDVRLibrary getVRLibrary() {
        return mVRLib;
    }

    /**
     * Builds the VR renderer on the GLSurfaceView with normal display, touch interaction and
     * projection 205, the same projection tab 1 switches back to. When the library provides its
     * video surface, the surface is stored and handed to the player, which onCreate creates before
     * this runs.
     */
    private void initVRLibrary() {
        mVRLib = MDVRLibrary.with(this)
                .displayMode(MDVRLibrary.DISPLAY_MODE_NORMAL)
                .interactiveMode(MDVRLibrary.INTERACTIVE_MODE_TOUCH)
                .projectionMode(205)
                .asVideo(surface -> {
                    mVrSurface = surface;
                    if (mMediaPlayerWrapper != null) {
                        mMediaPlayerWrapper.setSurface(surface);
                    }
                }).build(mJfControlVideoview);


    }

    /**
     * Disabled views are drawn at half opacity; a null view is ignored.
     */
    private void setViewEnable(View view, boolean enable) {
        if (null == view) {
            return;
        }
        view.setAlpha(enable ? 1.0f : 0.5f);
        view.setEnabled(enable);
    }


    /**
     * Back, shutdown, the size labels and the mode button are not included. Because the take
     * button is, callers that need it usable enable it again afterwards, as init and the recording
     * events in onSCEvent do.
     */
    private void allControlViewEnable(boolean enable) {
        setViewEnable(mIvSetting, enable);
        setViewEnable(mIvQuicksetting, enable);
        setViewEnable(mIvMediaLib, enable);
        setViewEnable(mIvTake, enable);
        setViewEnable(mTabCameraModel, enable);
        setViewEnable(mTab_control, enable);

    }

    /**
     * Returns early before the views are bound. After a one-second delay it starts the player only
     * if one exists and is not already playing, so repeated calls from onResume, wifiConnect and
     * event 9 do not restart playback; loading is hidden either way.
     */
    private void startRtsp() {
        if (null == mIvBack) {
            return;
        }
        mIvBack.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != mMediaPlayerWrapper.getPlayer() && !mMediaPlayerWrapper.getPlayer().isPlaying()) {
                    mMediaPlayerWrapper.getPlayer().start();
                }
                showLoading(false);
            }
        }, 1000);
    }

    private void stopRtsp() {
        isFinishing();
    }

    /**
     * 显示loading
     *
     * @param visible
     */
    private void showLoading(boolean visible) {
        // Ignored once the activity is finishing, so callbacks that arrive after finish() leave
        // the views alone.
        if (isFinishing()) {
            return;
        }
        if (null != mLoading) {
            mLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The battery charging animation, kept so onDestroy can stop it.
     */
    private AnimationDrawable drawable;

    /**
     * 显示速览设置的默认值
     */
    private void showQuickDefaultValue() {
        // Does nothing until both quick items have been found and the views are bound.
        if (mQuickPhotoSettingItem == null || mQuickVideoSettingItem == null || mTvSize == null) {
            return;
        }
        // The same value goes to the portrait label and the landscape label; the video resolution
        // is cached only in modes 1 and 3.
        String defaultValue = getQuickSettingItem().getDefaultValue();
        mTvSize.setText(defaultValue);
        mtvSize2.setText(defaultValue);
        if (mCamera.getCameraModel() == 1 || mCamera.getCameraModel() == 3) {
            mVideoResolution = mQuickVideoSettingItem.getDefaultValue();
        }
    }

    /**
     * Modes 0 and 4 use the photo item; every other mode, including 1 and 3, uses the video item.
     * For example, mode 3 returns mQuickVideoSettingItem. Either may be null if no setting carried
     * its flag.
     */
    private JFCameraSettingItem getQuickSettingItem() {
        return mCamera.getCameraModel() == 0 || mCamera.getCameraModel() == 4 ?
                mQuickPhotoSettingItem : mQuickVideoSettingItem;
    }

    /**
     * 设置按钮点击事件
     */
    private void settingClick() {
        UIUtils.startActivity(this, JFCameraSettingActivity.class);
    }

    /**
     * 关机键点击
     */
    private void shutdownClick() {
        // Cancel only closes the dialog. Confirming sends the shutdown with no callback and closes
        // the screen without waiting for the camera's reply.
        new AlertDialog.Builder(this).setMessage(getString(R.string.shutdown_camera_tip))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mCamera.shutdownCamera(null);
                        finish();
                    }
                }).show();
    }


    /**
     * 选择"速览"设置项
     *
     * @param paramValueIndex 选择的参数值下标
     */
    private void selectQuickSettingItem(int paramValueIndex) {
        // 可能需要 暂停rtsp视频流预览
        JFCameraSettingItem quickSettingItem = getQuickSettingItem();
        // The index is a row position from the popup, whose rows quickSettingClick builds one per
        // entry of the current item's list.
        quickSettingItem.paramValueIndex = paramValueIndex;
        stopRtsp();
        // Only a non-empty list sends a command; its callback is what re-enables the quick-setting
        // button that onActionClick disabled.
        if (quickSettingItem.list != null && quickSettingItem.list.size() > 0) {
            quickSettingItem.paramValue = quickSettingItem.list.get(paramValueIndex).command;
            mCamera.setting(quickSettingItem.cmd, quickSettingItem.paramValue, new ISCameraCallBack<SCResponse>() {
                @Override
                public void callBack(int responseCode, SCResponse sCResponse) {
                    setViewEnable(mIvQuicksetting, true);
                }
            });
        }
        // Runs right away, without waiting for the camera to answer.
        showQuickDefaultValue();
    }

    /**
     * 速览设置点击
     */
    private void quickSettingClick(int id) {
        // Rows are rebuilt from the current quick item on every click, while the popup window and
        // adapter are created once.
        ArrayList<CamItemBean> list = new ArrayList<>();
        JFCameraSettingItem quickSettingItem = getQuickSettingItem();
        if (quickSettingItem == null || quickSettingItem.list == null) {
            return;
        }

        // Nothing opens when the current quick item or its list is missing. A row is checked when its
        // value equals the item's default value.
        for (JFCameraSettingItem.Items items : quickSettingItem.list) {
            CamItemBean cam = new CamItemBean();
            cam.setTitle(items.value);
            cam.setChecked(items.value.equals(quickSettingItem.getDefaultValue()));
            cam.setResId(0);
            list.add(cam);
        }
        // The adapter is created inside this block, so it exists from the first call on and is
        // reused afterwards.
        if (view == null) {
            view = LayoutInflater.from(this).inflate(R.layout.layout_popup, null);
            recycler = (RecyclerView) view.findViewById(R.id.recycler);
            popWnd = new PopupWindow(this);
            popWnd.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popWnd.setContentView(view);
            popWnd.setOutsideTouchable(true);
            popWnd.setFocusable(true);
            popWnd.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.item_bg_round));
            recycler.setLayoutManager(new LinearLayoutManager(this));
            recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            if (itemAdapter == null) {
                itemAdapter = new ItemAdapter(this, R.layout.layout_item_text);

            }
        }
        // The height follows each list: 55dp per row, capped at 220dp once there are more than 4
        // rows. For example, 3 rows give 165dp and 6 rows give 220dp.
        popWnd.setHeight(DUtils.dip2Px(list.size() > 4 ? 220 : list.size() * 55));
        itemAdapter.setDatas(list);
        itemAdapter.notifyDataSetChanged();
        // Anchored to whichever size label was clicked: tv_size shows in portrait, tv_size2 in
        // landscape.
        if (id == R.id.tv_size) {
            popWnd.showAsDropDown(mTvSize);
        } else {
            popWnd.showAsDropDown(mtvSize2);
        }
        itemAdapter.setClickCallBack(this);
        // recycler 字段可能已指向模式选择弹窗的列表
        ((RecyclerView) view.findViewById(R.id.recycler)).setAdapter(itemAdapter);

    }

    @Override
    public void onBackPressed() {
        // In VR mode Back selects the first view tab instead of closing the screen.
        if (isVrModel) {
            mTab_control.setSelectTab(0);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * 拍照/录像
     */
    private void takeClick() {
        // Controls stay disabled until the camera answers: a failure re-enables them here, while
        // on success the recording events in onSCEvent enable the take button or all controls.
        allControlViewEnable(false);
        // A selected take button means recording, so the request is its opposite: an unselected
        // button asks to start.
        boolean isRecord = !mIvTake.isSelected();
        mCamera.take(mCamera.getCameraModel(), isRecord, new ISCameraCallBack<SCResponse>() {
            @Override
            public void callBack(int responseCode, SCResponse sCResponse) {
                // 返回码 -10086 或状态码非 0 时提示检查 SD 卡
                if (responseCode == -10086 || sCResponse.getStateCode() != 0) {
                    ToastUtils.showShort(VRCameraControlActivity.this, getString(R.string.tip_check_sdc));
                    allControlViewEnable(true);
                }
            }
        });
    }

    /**
     * 媒体库按钮点击
     */
    private void mediaLibClick() {
        // inMediaLib is set before finish() so onDestroy, which checks it, skips
        // mCamera.onRelease().
        startActivity(new Intent(this, VrActivityLoadingActivity.class));
        inMediaLib = true;
        finish();
    }

    /**
     * Set only by mediaLibClick and read by onDestroy.
     */
    private boolean inMediaLib;

    /**
     * A null list keeps whatever items were found before; when several items carry the same flag,
     * the last one wins.
     */
    private void initQuickPoupWindown() {
        List<JFCameraSettingItem> settingItems = mCameraHelper.getSettingItems();
        if (settingItems == null) {
            return;
        }

        for (JFCameraSettingItem item : settingItems) {
            if (item.isQuickSettings == 1) { // 照相的快速设置
                mQuickPhotoSettingItem = item;
            } else if (item.isQuickSettings == 2) { // 录像的快速设置
                mQuickVideoSettingItem = item;
            }
        }
    }

    protected void wifiConnect() {
        startRtsp();
    }

    /**
     * Shows loading, warns about Wi-Fi, posts an event with id 33 and closes the screen, all on
     * the UI thread.
     */
    protected void wifiBreak() {
        VRCameraControlActivity.this.runOnUiThread(() -> {
            showLoading(true);
            stopRtsp();
            ToastUtils.showLong(VRCameraControlActivity.this, getString(R.string.check_wifi));
            EventBusUtils.post(new EventModel(null, 33));
            finish();
        });

    }

    /**
     * ====================VR菜单选择=======================
     *
     * @param tabView  the clicked tabView
     * @param position the clicked tab position
     */
    @Override
    public void onTabSelect(View tabView, int position) {
        // Position 2 turns VR mode on; the motion checkbox is shown only at position 2 and the
        // projection checkbox only at position 1.
        isVrModel = position == 2;
        mCbQjtly.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        mCbQjfz.setVisibility(position == 0 || position == 2 ? View.GONE : View.VISIBLE);
        switch (position) {
            // Position 0 animates the camera into the little-planet pose; positions 1 and 2
            // animate it back to the neutral pose first.
            case 0://小行星

                mVRLib.switchInteractiveMode(this, MDVRLibrary.INTERACTIVE_MODE_TOUCH);
                mVRLib.switchDisplayMode(this, MDVRLibrary.DISPLAY_MODE_NORMAL);

                littlePlanet();
                break;
            case 1://标准
                littlePlanet2Normal();
                mVRLib.switchInteractiveMode(this, MDVRLibrary.INTERACTIVE_MODE_TOUCH);
                // The standard view restores projection 205, undoing a change made through the
                // projection checkbox.
                mVRLib.switchProjectionMode(this, 205);
                mVRLib.switchDisplayMode(this, MDVRLibrary.DISPLAY_MODE_NORMAL);
                break;
            case 2://VR
                littlePlanet2Normal();
                mVRLib.switchInteractiveMode(this, MDVRLibrary.INTERACTIVE_MODE_TOUCH);
                mVRLib.switchDisplayMode(this, MDVRLibrary.DISPLAY_MODE_GLASS);
                break;
        }
        // In landscape the strip closes after a pick and the toggle button shows the chosen view's
        // icon; in portrait the strip stays open.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mTab_control.setVisibility(View.GONE);
            int ResId = R.mipmap.ic_qj_xxx;
            switch (position) {
                case 0:
                    ResId = R.mipmap.ic_qj_xxx;
                    break;
                case 1:
                    ResId = R.mipmap.ic_qj;
                    break;
                case 2:
                    ResId = R.mipmap.ic_qj_vr;
                    break;
            }
            mIv_qjType.setImageResource(ResId);
        }
    }

    /**
     * 还原常规视图
     */
    private void littlePlanet2Normal() {
        // Animates every camera parameter from its current value back to zero over two seconds, so
        // a tab switch mid-animation continues from the current pose.
        MDDirectorCamUpdate cameraUpdate = getVRLibrary().updateCamera();
        startCameraAnimation(cameraUpdate,
                PropertyValuesHolder.ofFloat("near",
                        cameraUpdate.getNearScale(), 0.0f),
                PropertyValuesHolder.ofFloat("eyeZ",
                        cameraUpdate.getEyeZ(), 0.0f),
                PropertyValuesHolder.ofFloat("pitch",
                        cameraUpdate.getPitch(), 0f),
                PropertyValuesHolder.ofFloat("yaw",
                        cameraUpdate.getYaw(), 0f),
                PropertyValuesHolder.ofFloat("roll",
                        cameraUpdate.getRoll(), 0.f));
    }

    /**
     * 变换成星球视图
     */
    private void littlePlanet() {
        // Targets near -0.8, eyeZ 18, pitch 90, yaw 90 and roll 0, starting from the current
        // values.
        MDDirectorCamUpdate cameraUpdate = mVRLib.updateCamera();
        startCameraAnimation(cameraUpdate,
                PropertyValuesHolder.ofFloat("near",
                        cameraUpdate.getNearScale(), -0.8f),
                PropertyValuesHolder.ofFloat("eyeZ",
                        cameraUpdate.getEyeZ(), 18f),
                PropertyValuesHolder.ofFloat("pitch",
                        cameraUpdate.getPitch(), 90f),
                PropertyValuesHolder.ofFloat("yaw",
                        cameraUpdate.getYaw(), 90f),
                PropertyValuesHolder.ofFloat("roll",
                        cameraUpdate.getRoll(), 0.f));
    }

    /**
     * The camera animation in progress, if any; cancelled before a new one starts.
     */
    private ValueAnimator animator;

    /**
     * Cancels any running animation first so two animators never write the camera at once. The
     * update listener reads all five values by name, so every caller must pass holders named near,
     * eyeZ, pitch, yaw and roll; a missing one gives null and fails on unboxing.
     */
    private void startCameraAnimation(final MDDirectorCamUpdate cameraUpdate,
                                      PropertyValuesHolder... props) {
        if (animator != null) {
            animator.cancel();
        }

        animator = ValueAnimator.ofPropertyValuesHolder(props).setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float nearScale = (float) animation.getAnimatedValue("near");
                float eyeZ = (float) animation.getAnimatedValue("eyeZ");
                float pitch = (float) animation.getAnimatedValue("pitch");
                float yaw = (float) animation.getAnimatedValue("yaw");
                float roll = (float) animation.getAnimatedValue("roll");
                cameraUpdate.setEyeZ(eyeZ).setNearScale(nearScale)
                        .setPitch(pitch).setYaw(yaw).setRoll(roll);
            }
        });
        animator.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(this.getClass());
        Log.d("IJKMEDIA", "onResume");
        // Resumes the VR renderer, the camera and the delayed player start, each paused again in
        // onPause.
        if (null != mVRLib) {
            mVRLib.onResume(this);
        }
        mCamera.onResume();
        startRtsp();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(this.getClass());
        stopRtsp();
        if (null != mVRLib) {
            mVRLib.onPause(this);
        }
        mCamera.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the quick-setting labels each time the screen becomes visible again, such as
        // on return from the settings screen.
        showQuickDefaultValue();
        mCamera.onStart();   // the camera's event socket: its record notices set the take button
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Unregistering is wrapped so a failure is only printed and the rest of the teardown still
        // runs.
        try {
            if (isRegeditNetWork) {
                ConnectivityManager cm = getSystemService(ConnectivityManager.class);
                cm.unregisterNetworkCallback(networkCallback);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        mMediaPlayerWrapper.destroy();
        if (null != mVRLib) {
            mVRLib.onDestroy();
        }
        // The camera is released unless the screen closed to open the media library.
        if (!inMediaLib) {
            if (null != mCamera) {
                mCamera.onRelease();
            }
        }
        if (null != drawable) {
            drawable.stop();
        }


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //VR屏幕判断旋转
        if (null != mVRLib) {
            mVRLib.onOrientationChanged(this);
        }
        super.onConfigurationChanged(newConfig);
        //VR模式下竖屏不调整布局
        if (isVrModel && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mRlControl.getLayoutParams();
        // Portrait uses a 250dp control panel, landscape 150dp.
        layoutParams.height = DUtils.dip2Px(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 250 : 150);
        mRlControl.setLayoutParams(layoutParams);
        mVbottom.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        mVtop.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        // tv_size2 replaces tv_size in landscape; the shutdown button and the top and bottom views
        // show only in portrait.
        mtvSize2.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        mTvSize.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        mIvShutdown.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams params = mJfControlVideoview.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The video fills the screen in landscape and wraps its content in portrait;
        // setSizeFromLayout lets the surface follow the new size.
        params.height = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? ViewGroup.LayoutParams.WRAP_CONTENT
                : ViewGroup.LayoutParams.MATCH_PARENT;
        mJfControlVideoview.setLayoutParams(params);
        mJfControlVideoview.invalidate();
        mJfControlVideoview.getHolder().setSizeFromLayout();
        RelativeLayout.LayoutParams layoutParamsDate = (RelativeLayout.LayoutParams) mTvRecordTime.getLayoutParams();
        // Record timer margins are 75dp top and 58dp right in portrait, 55dp and 20dp in
        // landscape.
        layoutParamsDate.topMargin = DUtils.dip2Px(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 75 : 55);
        layoutParamsDate.rightMargin = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? DUtils.dip2Px(58) : DUtils.dip2Px(20);
        mTvRecordTime.setLayoutParams(layoutParamsDate);
        layoutParamsDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsDate.addRule(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.ALIGN_PARENT_RIGHT);
        // Rotating to portrait with the panel hidden by a landscape tap brings the panel and title
        // bar back; otherwise both get the landscape overlay color, which the portrait block below
        // then replaces.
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
        // The title bar always ends up with the panel's visibility.
        mVTitlebar.setVisibility(mRlControl.getVisibility());
        mIv_qjType.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
        //设置tab位置
        RelativeLayout.LayoutParams paramsTab = (RelativeLayout.LayoutParams) mTab_control.getLayoutParams();
        // Portrait pins the tab strip to the bottom, 120dp up; landscape centers it vertically.
        // Each branch clears the other rule by setting it to 0, so the rule from the previous
        // orientation does not remain.
        paramsTab.bottomMargin = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? DUtils.dip2Px(120) : 0;
        paramsTab.addRule(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ?
                RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.CENTER_VERTICAL);
        paramsTab.addRule(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ?
                RelativeLayout.CENTER_VERTICAL : RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        mTab_control.setLayoutParams(paramsTab);
        // In landscape the strip stays hidden until the toggle button opens it.
        mTab_control.setVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        UIUtils.setFullScreen(this, newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Touch-down position, compared with the release point in dispatchTouchEvent to tell a tap
     * from a drag.
     */
    private float mDowX = 0;
    private float mDowY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDowX = ev.getX();
                mDowY = ev.getY();
                break;
            // A tap moves at most 5 pixels on each axis: down at (100, 100) and up at (103, 104)
            // counts, up at (110, 100) does not.
            case MotionEvent.ACTION_UP:
                float upX = ev.getX();
                float upY = ev.getY();
                //横屏下点击空白处切换控制栏显示
                if (Math.abs(mDowX - upX) <= 5 && Math.abs(mDowY - upY) <= 5) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                            && ev.getAction() == MotionEvent.ACTION_UP && !UIUtils.pointIsView(mRlControl, ev)) {
                        mVTitlebar.setVisibility(mVTitlebar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        mRlControl.setVisibility(mRlControl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        mVTitlebar.setVisibility(mRlControl.getVisibility());
                        mTab_control.setVisibility(View.GONE);
                    }
                }
                break;

        }
        // The event is always passed on, so the views under the finger still receive it.
        return super.dispatchTouchEvent(ev);
    }

    //============================监听相机消息

    /**
     * 相机回调消息
     *
     * @param msg
     */
    @Override
    public void onSCEvent(int msg) {
        LogUtils.d("开始录像：" + (msg == 1) + "停止录像：" + (msg == 2));
        // Cases fall through: event 5 shows the timelapse tip and then runs the start steps of 1
        // and the take-button steps of 7; events 4 and 6 hide the tip and then run the stop steps
        // of 2 and the reset of 8.
        switch (msg) {
            case 5:
                showTimelapseTip(true);
            case 1:
                // 开始录像
                if (null != mTvRecordTime) {
                    mTvRecordTime.setText("00:00:00");
                    mTvRecordTime.setVisibility(View.VISIBLE);
                }
            case 7:
                // Only the take button is enabled here, so the other controls stay as takeClick or
                // init left them during recording.
                if (mIvTake != null) {
                    mIvTake.setSelected(true);
                }
                setViewEnable(mIvTake, true);
                break;
            case 4:
            case 6:
                showTimelapseTip(false);
            case 2:
                // 停止录像
                if (null != mTvRecordTime) {
                    mTvRecordTime.setVisibility(View.GONE);
                }
            case 8:
                // Marks the cached camera info as not recording and re-enables every control.
                if (null != mCamera && null != mCamera.getSCameraInfo()) {
                    mCamera.getSCameraInfo().setRecorde(false);
                }
                if (null != mIvTake) {
                    mIvTake.setSelected(false);
                }
                allControlViewEnable(true);
                break;
            case 11:
                // A full card resets the take button, controls and timer like a stop, but leaves
                // the cached recording flag as it is.
                ToastUtils.showLongCenter(this, getString(R.string.storage_runout));
                if (null != mIvTake) {
                    mIvTake.setSelected(false);
                }
                allControlViewEnable(true);
                if (null != mTvRecordTime) {
                    mTvRecordTime.setVisibility(View.GONE);
                }
                break;
            case 9:
                Log.d("IJKMEDIA", "EVENT_VIDEO_STREAM_REFRESH");
                // Event 9 repeats the delayed player start and hides loading.
                startRtsp();
                showLoading(false);
                break;
            case 10:
                // Event 10 refreshes the mode icon from the camera; any other event value is
                // ignored.
                mModelChange.setImageResource(selectCameraModel(mCamera.getCameraModel()));
                break;
        }
    }


    @Override
    public void onRecordeTime(int recordeTime) {
        if (null == mTvRecordTime) {
            return;
        }
        // The timer is made visible on any tick, even when no start event was received.
        if (mTvRecordTime.getVisibility() != View.VISIBLE) {
            mTvRecordTime.setVisibility(View.VISIBLE);
        }
        mTvRecordTime.setText(SCUtils.formatTime(recordeTime));
    }


    @Override
    public void batteryStateCallback(int level) {
        // 0~4 依次显示由满到低的电量图标，其他值显示充电动画
        if (level == 0) {
            if (mIvBattery != null) {
                mIvBattery.setImageResource(R.mipmap.battery_five);
            }
        } else if (level == 1) {
            if (null != mIvBattery) {
                mIvBattery.setImageResource(R.mipmap.battery_four);

            }
        } else if (level == 2) {
            if (mIvBattery != null) {
                mIvBattery.setImageResource(R.mipmap.battery_three);
            }
        } else if (level == 3) {
            if (mIvBattery != null) {
                mIvBattery.setImageResource(R.mipmap.battery_two);
            }
        } else if (level == 4) {
            if (null != mIvBattery) {
                mIvBattery.setImageResource(R.mipmap.battery_one);

            }
        } else {
            if (null != mIvBattery) {
                mIvBattery.setImageResource(R.drawable.battery_animation);
                // The drawable must be an AnimationDrawable for this cast; it is kept in the field
                // so onDestroy can stop it, and each call with a charging value starts a new one.
                drawable = (AnimationDrawable) mIvBattery.getDrawable();
                drawable.setOneShot(false);
                drawable.start();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEvent(MFEvent event) {
        // Id 308 reloads the quick-setting items and labels; EventBus delivers both handlers on
        // the main thread.
        if (event.id == 308) {
            initQuickPoupWindown();
            showQuickDefaultValue();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void customEvent(EventModel model) {
        // A model tagged "reset_se" closes the screen; any other tag is ignored.
        if (TextUtils.equals(model.modelTag, "reset_se")) {
            finish();
        }
    }


    @Override
    public void onActionClick(int type, int position, Object... args) {
        // Type 1 is a quick-setting row, any other type a mode row. The quick button stays
        // disabled until the setting callback in selectQuickSettingItem enables it; the mode path
        // keeps all controls disabled until changeModel's callback.
        if (type == 1) {
            selectQuickSettingItem(position);
            setViewEnable(mIvQuicksetting, false);
            popWnd.dismiss();
        } else {
            allControlViewEnable(false);
            changeModel(position);
            modelWindow.dismiss();

        }


    }

    /**
     * Maps a popup row back to a mode, the inverse of getCamItemBeans: row 0 gives 3, row 1 gives
     * 4, row 2 gives 1, and row 3 or any other value gives 0. For example, row 2 sets the video
     * icon and the record-style take button, then sends mode 1.
     */
    private void changeModel(int position) {
        int model = 0;
        switch (position) {
            case 0:
                //延时录像
                model = 3;
                break;
            case 1:
                //延时拍照
                model = 4;
                break;
            case 2:
                //录像
                model = 1;
                break;
            case 3:
                break;
        }
        mModelChange.setImageResource(selectCameraModel(model));
        int iconType = model == 1 || model == 3 ? R.drawable.record_style : R.drawable.take_photo_style;
        showTimelapseTip(false);
        mIvTake.setSelected(false);
        ////更换按钮
        mIvTake.setImageResource(iconType);
        if (!TextUtils.equals("a7", mCamera.getSCameraInfo().getParam("param"))) {
            stopRtsp();
        }
        // The callback re-enables controls whatever the response code, then refreshes the
        // quick-setting label for the new mode.
        mCamera.changeCameraModel(model, new ISCameraCallBack<SCResponse>() {
            @Override
            public void callBack(int responseCode, SCResponse sCResponse) {
                allControlViewEnable(true);
                showQuickDefaultValue();
            }
        });
    }

    /**
     * Returns 0 for any mode other than 0, 1, 3 and 4.
     */
    private int selectCameraModel(int cameraModel) {
        int res = 0;
        switch (cameraModel) {
            case 0:
                res = R.mipmap.ic_cam_model;
                break;
            case 3:
                res = R.mipmap.ic_cam_delay_video;
                break;
            case 4:
                res = R.mipmap.ic_cam_delay_photo;
                break;
            case 1:
                res = R.mipmap.ic_cam_video;
                break;
            default:
                break;

        }
        return res;
    }

    /**
     * The icon and text of the timelapse tip always change together.
     */
    private void showTimelapseTip(boolean visible) {
        iv_novideo.setVisibility(visible ? View.VISIBLE : View.GONE);
        tv_novideo.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }

    /**
     * 相机的模式选择
     */
    private final JFTabLayout.TabSelectListener mCameraChangeModelTab = new JFTabLayout.TabSelectListener() {
        @Override
        public void onTabSelect(View tabView, int position) {
            // 模式调整之前禁用所有控件
            allControlViewEnable(false);
            // This tab strip orders modes differently from the popup: position 0 gives 1 (the
            // default), 1 gives 0, 2 gives 3 and 3 gives 4. For example, position 2 sends mode 3
            // and sets the record-style button.
            int model = 1;
            switch (position) {
                case 1:
                    //拍照
                    model = 0;
                    break;
                case 2:
                    //延时录像
                    model = 3;
                    break;
                case 3:
                    //延时拍照
                    model = 4;
                    break;
            }

            // 调整按钮图标
            int iconType = position == 0 || position == 2 ? R.drawable.record_style : R.drawable.take_photo_style;
            mIvTake.setSelected(false);
            ////更换按钮
            mIvTake.setImageResource(iconType);
            showLoading(true);
            // The controls disabled above come back only when the camera answers, whatever its
            // response code.
            mCamera.changeCameraModel(model, new ISCameraCallBack<SCResponse>() {
                @Override
                public void callBack(int responseCode, SCResponse sCResponse) {
                    allControlViewEnable(true);
                    showQuickDefaultValue();
                }
            });
        }
    };
}
