/*
 * Runs a live control screen for a connected camera. It shows the camera's stream through a
 * VlcPlayer, switches capture models from a tab bar or a popup list, starts and stops shooting,
 * edits one quick setting per model, and shows battery and recording time. The shared camera from
 * SCamera.getCamera() reports back through onSCEvent, onRecordeTime and batteryStateCallback;
 * those handlers use allControlViewEnable so that during a capture only the shutter stays usable.
 * EventBus carries settings refreshes and camera events in, and every camera event is posted back
 * out. A second path scans for a Bluetooth LE gimbal through YTConnectHelper, shows progress in
 * ConnectBleDialog and opens ControlActivity once a link is made.
 */
package org.prirelio.sjcam.zone.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.galnotra.com.hohem.minigimbal.ControlActivity;
import org.galnotra.com.hohem.minigimbal.DataCheckBase;
import org.galnotra.com.hohem.minigimbal.DataSendBase;
import org.galnotra.com.hohem.minigimbal.DataUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.BleDeviceAdapter;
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
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.entity.MFEvent;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.helper.WifiHelper;
import org.prirelio.sjcam.zone.helper.WifiState;
import org.prirelio.sjcam.zone.mediaplayer.VlcPlayer;
import org.prirelio.sjcam.zone.model.CamItemBean;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.presenter.IView.ISYTConnectView;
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
import org.prirelio.sjcam.zone.view.JFTabLayout;
import org.xutils.common.util.DensityUtil;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the tab listener, the camera's event, record-time and battery sink, the click callback
 * for popups and dialogs, the gimbal connection view and the permission callback. Most behavior
 * therefore starts in a callback rather than in a direct call.
 */
public class CameraControlActivity extends AppCompatActivity implements JFTabLayout.TabSelectListener, ISCEvent, ISCRecodeTime, SCBatteryStateCallback
    , IActionClickCallBack, ISYTConnectView, EasyPermissions.PermissionCallbacks, View.OnClickListener {

/**
 * Action string put on every intent that opens ControlActivity from this screen.
 */
public static String FROM_CAMERA = "from_camera";
private static final String TAG = "ll---miniGimbal----";
/**
 * Request code for the system prompt that turns Bluetooth on. onActivityResult acts only on this
 * code.
 */
private static final int REQUEST_ENABLE_BT = 2;
/**
 * Lets an A10 timed capture ignore the first stop-type event. onSCEvent sets it on that first
 * event and releases the controls on the next one. A new capture in takeClick, tab position 2 and
 * the photo list entry all clear it.
 */
private boolean a10StarTimeC = false;
ImageView mIvTake;
ImageView mIvSetting;
ImageView mIvShutdown;
ImageView mIvQuickSetting;
ImageView mIvQuickSetting2;
ImageView mIvMediaLib;
ImageView mIvBattery;

ProgressBar mLoading;
ImageView mModelChange;
/**
 * tv_size and tv_size2, like tv_recordtime and tv_recordtime2, are portrait and landscape copies
 * of one value. onConfigurationChanged shows one of each pair, so every update must write both.
 */
TextView mTvSize;
TextView mtvSize2;
TextView mTvRecordTime;
TextView tv_recordtime2;
View mRlControl;
View mVRecordTimelapseBg;
View mLiveViewTip;
View mVbottom;
View mVtop;
View mVTitlebar;
ImageView mIvBack;
ImageView mIvNoVideoLogo;

JFTabLayout mTabCameraModel;
private VlcPlayer mPlayer;
private ISCamera mCamera;
private JFCamera mCameraHelper;
private SCameraInfo cameraInfo;

/**
 * Quick-setting items picked by initQuickSettingItemData from the camera's setting list.
 * getQuickSettingItem chooses one of them from the current camera model.
 */
private JFCameraSettingItem mQuickPhotoSettingItem, mQuickVideoSettingItem, mQuickTlVideoSettingItem;
/**
 * Holds the last quick-setting text shown in model 1 or 3. takeClick parses it to refuse photos on
 * chip 2.
 */
private String mVideoResolution;   //视频分辨率格式
/**
 * mFkSJ7Flag is set by event 13 and makes the next onResume skip the outMediaLib call once.
 * mShortVideoMode comes from the camera info; when it is false, onCreate removes the tab view at
 * index 1.
 */
private boolean mFkSJ7Flag, mShortVideoMode;
/**
 * Read from LYCamera.isNormalTimeCapture, only for A10 cameras. It selects the image of tab 2,
 * makes isTimeLPse true in model 0, and is passed to ModelChangeHelper when the model list is
 * built.
 */
private boolean a10ToggleFlag = false;

/**
 * Rebuilt every time the model popup opens. changeModel looks up the clicked row in it by
 * position, so the list and the adapter data must stay the same list.
 */
private List<CamItemBean> modelitems;//模式

/**
 * The model popup, its view, list and adapter are built on the first open and reused after that.
 */
private PopupWindow modelWindow;
private View viewModel;
private RecyclerView recycler;
private AnimationDrawable drawable;
private ItemModelAdapter modelAdapter;

private OrientationPlayHelper orientationPlayHelper;
/**
 * Touch-down position that dispatchTouchEvent keeps so it can tell a tap from a drag on ACTION_UP.
 */
private float mDowX, mDowY;
/**
 * False until init runs. init sets it when the camera version text contains "658-A10".
 */
private boolean LY_A10 = false;
private int height;
private int width;
private RemoteSettingCameraDialog mSettingCameraDialog;
/**
 * Intent action read at the end of onCreate. When it equals "ControlActivity", connToBle finishes
 * this screen instead of opening another ControlActivity, and onDestroy keeps the shared camera.
 */
private String action;
/**
 * True while the short-record tab or list entry is the current choice. onRecordeTime then draws
 * progress and stops the recording at shortRecTime seconds.
 */
private boolean shortRec = false;
private final int shortRecTime = 15;
/**
 * The quick-setting popup, its root view and its list are built on the first use and reused after
 * that.
 */
private ItemAdapter itemAdapter;
private View view;
private PopupWindow popWnd;
private RecyclerView recycler1;
/**
 * Progress ring for short recording. startShortVideo and stopShortVideo are its only writers.
 */
CirclePercentView takeCircleView;
RelativeLayout rl_record;
/**
 * Request codes that EasyPermissions hands back to onPermissionsGranted and onPermissionsDenied.
 */
private static final int RC_START_BLUETOOTH = 312;
private static final int RC_EXTERNAL_STORAGE = 360;
/**
 * True between onResume and onPause, and also set early in onActivityResult. Bluetooth callbacks,
 * the event-9 replay and onConfigurationChanged all check it before touching the preview or the
 * dialog.
 */
private boolean isVisiable;
private BlueToothDeviceListPop blueToothDeviceListPop;
private ConnectBleDialog connectBleDialog;
/**
 * Replaced in full by each onDeviceScan. mDeviceClickListener and onBlueScanComplete index it
 * directly, so its order must match the adapter's order.
 */
private ArrayList<BluetoothDevice> deviceList;
private BleDeviceAdapter deviceAdapter;
	/**
	 * Signal strengths per device from the latest scan, handed to deviceAdapter with the device
	 * list.
	 */
	private HashMap<String, Integer> mdevRssiValues;
	private YTConnectHelper ytConnectHelper;
	/**
	 * The location permission is checked before any gimbal scan. perms2 is used below API 33, and
	 * perms33 from API 33 (TIRAMISU) on.
	 */
	private final String[] perms = { Manifest.permission.ACCESS_COARSE_LOCATION };
	private final String[] perms2 =  { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
	private final String[] perms33 =  { Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO,Manifest.permission.READ_MEDIA_AUDIO };

/**
 * Its listener calls wifiBreak as soon as the network reports a disconnect. onDestroy removes the
 * listener.
 */
private WifiState mWifiState;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake while this screen is in front, so a long preview or recording is
		// not cut off by screen timeout.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_jfcamera_control_3);
		height = DensityUtil.getScreenHeight();
		width = DensityUtil.getScreenWidth();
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
		mtvSize2 = findViewById(R.id.tv_size2);
		mIvQuickSetting2 = findViewById(R.id.iv_quicksetting2);
		mModelChange = findViewById(R.id.iv_cam_photo);
		tv_recordtime2 = findViewById(R.id.tv_recordtime2);
		mIvBack.setOnClickListener(this);
		mIvSetting.setOnClickListener(this);
		mIvShutdown.setOnClickListener(this);
		mTvSize.setOnClickListener(this);
		mIvTake.setOnClickListener(this);
		mIvMediaLib.setOnClickListener(this);
		mtvSize2.setOnClickListener(this);
		mModelChange.setOnClickListener(this);
		findViewById(R.id.iv_yt).setOnClickListener(this);
		// Registration pairs with the unregister in onDestroy. callEvent and customEvent then
		// receive events on the main thread.
		EventBusUtils.register(this);
		if (orientationPlayHelper == null) {
			orientationPlayHelper = new OrientationPlayHelper(this);
		}
		// The gimbal helper exists only on devices with Bluetooth LE. Every later use checks it
		// for null.
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			ytConnectHelper = YTConnectHelper.getYtConnectHelper();
			ytConnectHelper.setIsytConnectView(this);
		}
		connectBleDialog = new ConnectBleDialog(this);//提示对话框
		connectBleDialog.setClickCallBack(this);
		deviceList = new ArrayList<>();
		blueToothDeviceListPop = new BlueToothDeviceListPop(this, R.layout.device_list);
		mdevRssiValues = new HashMap<>();
		deviceAdapter = new BleDeviceAdapter(this);
		mWifiState = new WifiState(this);

		// Without a shared camera the screen closes before any setup that needs it. The platform
		// then calls onDestroy directly, and onDestroy only touches objects created above this
		// point or checked for null.
		mCamera = SCamera.getCamera();
		if (mCamera == null) {
			finish();
			return;
		}
		mCameraHelper = JFCamera.getCamera();
		cameraInfo = mCamera.getSCameraInfo();
		String camLocalVersion = "none";
		String camLocalFW = "none";
		if(cameraInfo!=null){
			camLocalVersion = cameraInfo.getCameraVersion();
			camLocalFW = cameraInfo.getFwVersion();
		}
		Conf.markCameraException(CameraControlActivity.this,camLocalVersion,camLocalFW);
		// init must come first, because it sets LY_A10, and initQuickSettingItemData and
		// changeTabCameraView read that flag.
		init(cameraInfo);
		initQuickSettingItemData();
		mWifiState.listener((isConnected, info) -> {
			if (!isConnected) {
				wifiBreak();
			}
		});
		// onConfigurationChanged only fires on a change, so a screen that starts in landscape
		// replays it here with an orientation-only Configuration. isVisiable is still false at
		// this point, so the call stops the player without restarting it.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Configuration configuration = new Configuration();
			configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
			onConfigurationChanged(configuration);
		}
		if (null != cameraInfo) {
			mShortVideoMode = cameraInfo.isSupportShortVideoMode;
		}
		// On A10 the image at tab index 4 is replaced. Otherwise, without short-video support, the
		// child view at index 1 is removed.
		if (LY_A10) {
			mTabCameraModel.setImage(4, R.drawable.camera_model_capture_shoot);
		} else if (!mShortVideoMode) {
			mTabCameraModel.removeViewAt(1);
		}
		action = getIntent().getAction();
	}
	/**
	 * Runs when the user picks a gimbal from the scan list. It stops scanning and switches the
	 * dialog to its progress view if the screen is visible. When DataUtils reports state 20 it
	 * closes the existing service, then connects to the picked device's address.
	 */
	private final AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Log.d(TAG, "onItemClick()");
			if (ytConnectHelper != null) {
				ytConnectHelper.stopScanBlue();
			}
			if (isVisiable) {
				if (connectBleDialog != null) {
					connectBleDialog.setmListViewVisiable(false);
					connectBleDialog.setProgressLayoutVisiable(true);
				}
			}
			if (DataUtils.getmState() == 20) {
				if (ytConnectHelper != null) {
					ytConnectHelper.closeService();
				}
			}
			String dev = deviceList.get(position).getAddress();
			if (ytConnectHelper != null) {
				ytConnectHelper.connBlue(dev);
			}
		}
	};

/**
 * Binds this screen to the camera. It registers the event, record-time and battery listeners, sets
 * the shutter icon and state from the current model and recording flag, and builds the player that
 * drives the loading spinner.
 */
private void init(SCameraInfo info) {
	mTabCameraModel.addTabSelectListener(this);
	mModelChange.setImageResource(selectCameraModel(mCamera.getCameraModel()));
	mIvTake.setSelected(mCamera.isRecording());
	mCamera.addEventListener(this);
	mCamera.addRecordeTimeListener(this);
	mCamera.addBatteryStateListener(this);
	// The timelapse background starts visible only when model 3 is already recording.
	showTimelapseTip(mCamera.getCameraModel() == 3 && mCamera.isRecording());
	int resId = R.drawable.record_style;
	// Models 0, 4 and 6 get the photo-style shutter; every other model keeps the record style.
	if (mCamera.getCameraModel() == 0 || mCamera.getCameraModel() == 4 || mCamera.getCameraModel() == 6) { //拍照
		resId = R.drawable.take_photo_style;
	}
	mIvTake.setSelected(mCamera.isRecording());
	mIvTake.setImageResource(resId);
	// A recording that was already running when the screen opened gets the same locked controls as
	// one started here: everything is dimmed except the shutter.
	if (mCamera.isRecording()) {
		allControlViewEnable(false);
		setViewEnable(mIvTake, true);
		if (mCamera.getCameraModel()==1 || mCamera.getCameraModel()==3){
			mTvRecordTime.setVisibility(View.VISIBLE);
		}
	}
	// AmbaCamera streams are built with an extra argument of 400; other cameras use the
	// two-argument constructor.
	if (mCamera instanceof AmbaCamera) {
		mPlayer = new VlcPlayer(this, R.id.video_layout, mCamera.getVideoPlayUrl(), 400);
	} else {
		mPlayer = new VlcPlayer(this, R.id.video_layout, mCamera.getVideoPlayUrl());
	}
	// Playing hides the spinner and a stop shows it; buffer-ready and error leave it as it is.
	mPlayer.setIStateListener(new VlcPlayer.IStateListener() {
		@Override
		public void onBufferReady() {
		}

		@Override
		public void onPlaying() {
			showLoading(false);
		}

		@Override
		public void onError() {
		}

		@Override
		public void onPlayStop() {
			showLoading(true);
		}
	});
	LY_A10 = info != null && info.getCameraVersion().contains("658-A10");
}

/**
 * Reads the stream URL again on each call instead of caching it.
 */
private void playVideo() {
	mPlayer.playByUrl(mCamera.getVideoPlayUrl());
}

/**
 * Dims a view to half alpha and disables it, or restores both. A null view is ignored.
 */
private void setViewEnable(View v, boolean iseable) {
	if (v == null)
		return;
	v.setAlpha(iseable ? 1f : 0.5f);
	v.setEnabled(iseable);
}

/**
 * Only A10 cameras change tab 2; its image follows a10ToggleFlag.
 */
private void changeTabCameraView(){
	if (LY_A10) {
		if(a10ToggleFlag){
			mTabCameraModel.setImage(2, R.drawable.camera_model_capture_timelapse);
		} else {
			mTabCameraModel.setImage(2, R.drawable.camera_model_capture);
		}
	}
}

/**
 * Also disables the shutter. Callers that need a running capture to stay stoppable re-enable
 * mIvTake right after this call.
 */
private void allControlViewEnable(boolean enable) {
	setViewEnable(mIvSetting, enable);
	setViewEnable(mIvQuickSetting, enable);
	setViewEnable(mIvMediaLib, enable);
	setViewEnable(mIvTake, enable);
	setViewEnable(mTabCameraModel, enable);
	setViewEnable(mModelChange, enable);
	setViewEnable(mTvSize, enable);
}

/**
 * Example: LY_A10 true, model 0 and flag true give true; the same camera in model 1 gives false.
 */
private boolean isTimeLPse() {
	return LY_A10 && mCamera.getCameraModel() == 0 && a10ToggleFlag;
}

/**
 * Picks the capture logo for models 4 and 6 and the record logo for the others. The background is
 * left unchanged when the model is 4 or 6 on chip 1. For example, model 4 on chip 2 still updates
 * it, and in the A10 timed mode it is always hidden.
 */
private void showTimelapseTip(boolean isShow) {
	boolean isCaptureTimeLapse = mCamera.getCameraModel() == 4 || mCamera.getCameraModel() == 6;
	int logoId = isCaptureTimeLapse ? R.mipmap.ic_capture_timelapse_logo : R.mipmap.ic_record_timelapse_logo;
	mIvNoVideoLogo.setImageResource(logoId);
	if ((mCamera.getCameraModel() != 4 && mCamera.getCameraModel() != 6) || mCamera.getCameraChip() != 1) {
		if(isTimeLPse()){
			mVRecordTimelapseBg.setVisibility(View.GONE);
		} else {
			mVRecordTimelapseBg.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

}

/**
 * Ignores calls while finishing, because player callbacks can arrive as the screen closes.
 */
private void showLoading(boolean isShow) {
	if (isFinishing()) return;
	if (mLoading != null) mLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
}

private void settingClick() {
	UIUtils.startActivity(this,JFCameraSettingActivity.class);
}

/**
 * Asks for confirmation first. Confirming sends the shutdown with no reply callback and closes the
 * screen without waiting.
 */
private void shutdownClick() {
	new AlertDialog.Builder(this)
			.setMessage(getString(R.string.shutdown_camera_tip))
			.setNegativeButton(getString(R.string.cancel), null)
			.setPositiveButton(getString(R.string.sure), (dialog, which) -> {
				mCamera.shutdownCamera(null);
				finish();
			}).show();
}

/**
 * Stores the chosen index, stops the preview and sends the chosen entry's command. The
 * quick-setting icon is enabled again only when the camera answers. position must be a valid index
 * into the item's list.
 */
private void selectQuickSettingItem(int position) {
	JFCameraSettingItem quickSettingItem = getQuickSettingItem();
	quickSettingItem.paramValueIndex = position;
	mPlayer.stop();
	if (quickSettingItem.list != null && quickSettingItem.list.size() > 0) {
		quickSettingItem.paramValue = quickSettingItem.list.get(position).command;
		mCamera.setting(quickSettingItem.cmd, quickSettingItem.paramValue, (code, response) -> setViewEnable(mIvQuickSetting, true));
	}
	showQuickDefaultValue();
}

/**
 * Builds one row per option of the current model's quick setting and checks the row whose value
 * equals the current default. The popup itself is created once and only filled again on later
 * clicks.
 */
private void quickSettingClick(int clickId) {
	ArrayList<CamItemBean> items = new ArrayList<>();
	JFCameraSettingItem quickSettingItem = getQuickSettingItem();
	if (quickSettingItem != null) {
				for (JFCameraSettingItem.Items JSE : quickSettingItem.list) {
					CamItemBean camItemBean = new CamItemBean();
					camItemBean.setTitle(JSE.value);
					camItemBean.setChecked(JSE.value.equals(quickSettingItem.getDefaultValue()));
					camItemBean.setResId(0);
					items.add(camItemBean);
				}
			}
	if (null == view) {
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
		if (null == itemAdapter) {
			itemAdapter = new ItemAdapter(this, R.layout.layout_item_text);
		}
		// Measures the unattached content once so getMeasuredWidth is known for the portrait
		// offset below.
		view.measure(0,0);
	}
	// The height follows each list: 220 dp for more than 4 items, otherwise 55 dp per item (3
	// items give 165 dp).
	popWnd.setHeight(DUtils.dip2Px(items.size() > 4 ? 220 : 55 * items.size()));
	itemAdapter.setDatas(items);
	itemAdapter.notifyDataSetChanged();
	// The negative x offset lines up the right edges. For example, a 200 px popup under an 80 px
	// label is shifted 120 px left. In landscape the popup opens under the second label with no
	// offset.
	if(clickId == R.id.tv_size){
		popWnd.showAsDropDown(mTvSize,-(view.getMeasuredWidth()-mTvSize.getWidth()),0);
	}else {
		popWnd.showAsDropDown(mtvSize2);
	}

	// Routes row clicks to onActionClick, which applies the pick and closes the popup.
	itemAdapter.setClickCallBack(this);
	recycler1.setAdapter(itemAdapter);
}

/**
 * Locks the controls, then starts or stops a capture in the current model. Controls come back in
 * the reply callback on failure, and otherwise from onSCEvent.
 */
private void takeClick() {
	allControlViewEnable(false);
	if (mCamera.getCameraChip() == 2 && (mCamera.getCameraModel() == 0 || mCamera.getCameraModel() == 4)) {
		// In models 0 and 4 on chip 2, a value of 120 or more taken from mVideoResolution between
		// a space and "P" blocks the photo. The controls are unlocked again before returning.
		if (StrUtils.str2Int(StrUtils.getStrSub(mVideoResolution, " ", "P")) >= 120) {
			ToastUtils.showShort(this, getString(R.string.tip_nosupport_picture));
			allControlViewEnable(true);
			return;
		}
		}
	// An unselected shutter means nothing is running, so this press starts a capture; a selected
	// one stops it.
	boolean isTaking = !mIvTake.isSelected();
	if(isTaking){
		a10StarTimeC = false;
	}
	// Code -10086 or a nonzero response state shows the storage toast and unlocks the controls.
	// The second check is skipped when the code is -10086. On success only an A10 in model 6 with
	// code 0 unlocks here.
	mCamera.take(mCamera.getCameraModel(), isTaking, (code, response) -> {
		if (code == -10086 || response.getStateCode() != 0) {
			ToastUtils.showShort(this, getString(R.string.tip_check_sdc));
			allControlViewEnable(true);
		} else {
			if(code==0&&LY_A10&& mCamera.getCameraModel() == 6){
					allControlViewEnable(true);
					}
		}
	});
}

/**
 * API 33 and later ask for the media permissions, older versions for storage. When the permissions
 * are granted later, onPermissionsGranted with RC_EXTERNAL_STORAGE opens the library.
 */
private void mediaLibClick() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
			if (EasyPermissions.hasPermissions(this, perms33)) {
				toMediaLib();
			} else {
				EasyPermissions.requestPermissions(this,
						getString(R.string.local_media_lib_permission),
						RC_EXTERNAL_STORAGE, perms33);
			}
		}else {
			if (EasyPermissions.hasPermissions(this, perms2)) {
				toMediaLib();
			} else {
				EasyPermissions.requestPermissions(this,
						getString(R.string.local_media_lib_permission),
						RC_EXTERNAL_STORAGE, perms2);
			}
		}

}

private void toMediaLib(){
	UIUtils.startActivity(this,CameraMediaLibActivity.class);
}

/**
 * Picks the items flagged 1, 2 and 3 as the photo, video and timelapse quick settings; a later
 * item with the same flag replaces an earlier one. A null list returns early and leaves earlier
 * picks and the A10 flag as they were.
 */
private void initQuickSettingItemData() {
	List<JFCameraSettingItem> settingItems = mCameraHelper.getSettingItems();
	if (settingItems == null) return;
	for (JFCameraSettingItem item : settingItems) {
		if (item.isQuickSettings == 1) {
			mQuickPhotoSettingItem = item;
		} else if (item.isQuickSettings == 2) {
			mQuickVideoSettingItem = item;
		} else if (item.isQuickSettings == 3) {
			mQuickTlVideoSettingItem = item;
		}
	}
	if (mCamera instanceof LYCamera && LY_A10) {
		LYCamera lyCamera = (LYCamera)mCamera;
		a10ToggleFlag = lyCamera.isNormalTimeCapture(settingItems);
	}
	changeTabCameraView();
}
/**
 * Models 0, 4 and 6 share the photo item, and model 3 falls back to the video item when no
 * timelapse item exists. Any other model returns null.
 */
private JFCameraSettingItem getQuickSettingItem() {
	switch (mCamera.getCameraModel()) {
		case 0:
		case 4:
		case 6:
			return mQuickPhotoSettingItem;
		case 1:
			return mQuickVideoSettingItem;
		case 3:
			return mQuickTlVideoSettingItem != null ? mQuickTlVideoSettingItem : mQuickVideoSettingItem;
		default:
			return null;
	}
}

/**
 * Does nothing unless both the photo and the video items exist. It then writes the default value
 * to both size labels and keeps it as mVideoResolution in models 1 and 3.
 */
private void showQuickDefaultValue() {
	if (mQuickPhotoSettingItem == null || mQuickVideoSettingItem == null) return;
	if (mTvSize==null){
		return;
	}
	JFCameraSettingItem quickSettingItem = getQuickSettingItem();
	if (quickSettingItem != null){
		String defaultValue = quickSettingItem.getDefaultValue();
		mTvSize.setText(defaultValue);
		mtvSize2.setText(defaultValue);
		if (mCamera.getCameraModel() == 1 || mCamera.getCameraModel() == 3) {
			mVideoResolution=defaultValue;
		}
		// Shows the no-live-view tip while recording on chip 2 when the parsed value is 120 or
		// more. This method only shows the tip; ambNoLiveViewTip can also hide it.
		if (mCamera.isRecording()&&mCamera.getCameraChip() == 2 && StrUtils.str2Int(StrUtils.getStrSub(mTvSize.getText().toString(), " ", "P")) >= 120) {
			mLiveViewTip.setVisibility(View.VISIBLE);
		}
	}
}

/**
 * Shows the spinner and a toast, posts EventModel(null, 33) on the bus, then closes the screen.
 */
protected void wifiBreak() {
	showLoading(true);
	ToastUtils.showLong(this, getString(R.string.check_wifi));
	EventBusUtils.post(new EventModel(null, 33));
	finish();
}

@Override
public void onClick(View v) {
	switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_setting:
			settingClick();
			break;
		case R.id.tv_size:
		case R.id.tv_size2:
			quickSettingClick(v.getId());
			break;
		case R.id.iv_shutdown:
			shutdownClick();
			break;
		case R.id.iv_yt:
			// Needs BLE support and then the location permission. When the permission is missing,
			// an explanation dialog comes first, and its confirm button makes the request that
			// onPermissionsGranted answers with RC_START_BLUETOOTH.
			if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
				if (EasyPermissions.hasPermissions(this, perms)) {
					connToBle();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(CameraControlActivity.this);
					builder.setMessage(R.string.no_permission_tips);
					builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
					});
					builder.setPositiveButton(R.string.sure, (dialog, which) -> EasyPermissions.requestPermissions(CameraControlActivity.this,
							getString(R.string.requst_location_permission),
							RC_START_BLUETOOTH, perms));

					builder.show();
				}
			} else {
				ToastUtils.showShort(this, R.string.ble_not_supported);
			}
			break;
		case R.id.iv_take:
			takeClick();
			break;
		case R.id.iv_medialib:
			mediaLibClick();
			break;
			case R.id.iv_cam_photo:
				modelChangeClick();
				break;
	}
}
	/**
	 * With Bluetooth off, it asks the system to enable it and returns; onActivityResult calls back
	 * in here. In DataUtils state 20 it goes to ControlActivity instead of scanning. Otherwise it
	 * clears old results, shows the dialog and starts a scan whose results arrive in onDeviceScan
	 * and onBlueScanComplete.
	 */
	private void connToBle(){
		if (ytConnectHelper != null) {
			if (!ytConnectHelper.isBluEnable()) {
				Log.i(TAG, "onResume - BT not enabled yet");
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
				return;
			}
		}
		if (DataUtils.getmState() == 20) {
			// A screen opened with action "ControlActivity" finishes to go back to it. Any other
			// screen brings ControlActivity to the front with FROM_CAMERA.
			if (TextUtils.isEmpty(action) || !action.equals("ControlActivity")) {
				Intent intent = new Intent(this, ControlActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.setAction(FROM_CAMERA);
				startActivity(intent);
			} else {
				finish();
			}
			return;
		}
		deviceList.clear();
		connectBleDialog.show();
		if (ytConnectHelper != null) {
			ytConnectHelper.scanLeDevice(true);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// EasyPermissions turns the raw result into calls to onPermissionsGranted or
		// onPermissionsDenied below.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// Resumes the action that asked for the permission: the gimbal scan or the media library.
		if (requestCode == RC_START_BLUETOOTH) {
			connToBle();
		} else if (requestCode == RC_EXTERNAL_STORAGE) {
			toMediaLib();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Only a toast; nothing is retried.
		if (requestCode == RC_START_BLUETOOTH) {
			ToastUtils.showShort(this, R.string.requst_location_permission);
		} else if (requestCode == RC_EXTERNAL_STORAGE) {
			ToastUtils.showShort(this, R.string.requst_rw_permission);
		}
	}

/**
 * Rebuilds the model list on every open, so it always follows the current model and a10ToggleFlag.
 */
private void modelChangeClick() {
	 modelitems = ModelChangeHelper.getCamModel(cameraInfo,mCamera.getCameraModel(),a10ToggleFlag);
	if (null == viewModel) {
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
	// Each row is 55 dp high, so 4 models give a 220 dp window.
	int height =  55 * modelitems.size();
	modelWindow.setHeight(DUtils.dip2Px(height));
	if (null == modelAdapter) {
		modelAdapter = new ItemModelAdapter(this, R.layout.layout_item);
		// The adapter is attached once; later opens only swap its data.
		recycler.setAdapter(modelAdapter);
	}
	modelAdapter.setDatas(modelitems);
	modelAdapter.notifyDataSetChanged();
	// Opens or closes on each tap. The y offset equal to the window height places it so its bottom
	// edge lines up with the icon's bottom edge, covering the icon, which stays hidden until the
	// dismiss listener shows it again.
	if (modelWindow.isShowing()) {
		modelWindow.dismiss();
	} else {
		modelWindow.showAsDropDown(mModelChange, 0, -DUtils.dip2Px(modelitems.size()*55));
	}
	mModelChange.setVisibility(View.INVISIBLE);
	modelAdapter.setClickCallBack(this);
	modelWindow.setOnDismissListener(() -> mModelChange.setVisibility(View.VISIBLE));
}



/**
 * Event 308 reloads the quick-setting items and labels. Event 128 carries an Integer camera event
 * that is handled as if the camera had sent it, and so is posted back out as 129.
 */
@Subscribe(threadMode = ThreadMode.MAIN)
public void callEvent(MFEvent event) {
	if (event.id == 308) {
			initQuickSettingItemData();
			showQuickDefaultValue();
	} else if (event.id == 128) {
		onSCEvent((Integer) event.obj);
	}
}

@Subscribe(threadMode = ThreadMode.MAIN)
public void customEvent(EventModel event) {
	// The "reset_se" tag closes this screen.
	if (TextUtils.equals(event.modelTag, "reset_se")) {
		//重置
		finish();
	}
}

/**
 * Listeners are added again on every resume so this screen gets camera events back after another
 * screen held them. ytConnectHelper is resumed to match the pause in onPause.
 */
@Override
protected void onResume() {
	super.onResume();
	UmengUtils.startStatistics(getClass());
	orientationPlayHelper.setOrientationListenerEnable();
	if (null != mCamera) {
		mCamera.onResume();
		mCamera.addEventListener(this);
		mCamera.addRecordeTimeListener(this);
	}
	if (ytConnectHelper != null) {
						ytConnectHelper.resume();
					}
	isVisiable = true;
	// The flag set by event 13 skips one resume's outMediaLib call. At any other resume an A10
	// camera is sent outMediaLib.
	if (mFkSJ7Flag) {
		mFkSJ7Flag = false;
	} else {
		if (LY_A10 && null!=mCamera) {
			mCamera.outMediaLib((code, response) -> {
				if (mCamera!=null)mCamera.getVideoPlayUrl();
			});
		}

	}
}

/**
 * Mirrors onResume: the orientation listener, the camera and the gimbal helper are paused, and
 * Bluetooth callbacks stop acting because isVisiable is cleared.
 */
@Override
protected void onPause() {
	super.onPause();
	orientationPlayHelper.setOrientationListenerDisable();
	mCamera.onPause();
	if (ytConnectHelper != null) {
						ytConnectHelper.pause();
					}
	isVisiable = false;
	UmengUtils.endStatistics(getClass());
}

@Override
protected void onStart() {
	super.onStart();
	// Refreshes the quick-setting labels each time the screen becomes visible again, such as after
	// the settings or media screens.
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
	super.onDestroy();
	// Releases the process network binding and the EventBus and WiFi listeners taken for this
	// screen.
	WifiHelper.getInstance().unBindProcessNetwork();
	EventBusUtils.unregister(this);
	mWifiState.unListener();
	// The gimbal screen returned to (action "ControlActivity") takes the event and record-time
	// listeners back when it resumes, but not the battery listener, so it is removed here.
	if (mCamera != null) mCamera.addBatteryStateListener(null);
	// The shared camera is reset unless this screen was opened from ControlActivity, which keeps
	// using it.
	if (TextUtils.isEmpty(action) || !action.equals("ControlActivity")) {
		SCamera.reSet();
	}
	// Stops the battery animation started by batteryStateCallback.
	if(drawable!=null)drawable.stop();
}

/**
 * Restarts the stream if the screen is visible, then swaps the layout. Portrait uses a 250 dp
 * control bar with the top and bottom spacers, the record row, the first size label and the
 * shutdown button. Landscape uses a 150 dp bar, the second size label and translucent bars.
 */
@Override
public void onConfigurationChanged(Configuration config) {
	super.onConfigurationChanged(config);
	if (mPlayer != null) mPlayer.stop();
	if (isVisiable) {
		playVideo();
	}
	ViewGroup.LayoutParams layoutParams = mRlControl.getLayoutParams();
	layoutParams.height = DUtils.dip2Px(config.orientation == Configuration.ORIENTATION_PORTRAIT ? 250 : 150);
	mRlControl.setLayoutParams(layoutParams);
	mVbottom.setVisibility(config.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
	mVtop.setVisibility(config.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
	rl_record.setVisibility(config.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
	// Reads the model from the camera info taken in onCreate, not from mCamera, when deciding
	// which record-time label shows.
	if (cameraInfo != null && (cameraInfo.getCameraModel() == 1 || cameraInfo.getCameraModel() == 3)) {
		if (mCamera.isRecording()) {
			if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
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
	mtvSize2.setVisibility(config.orientation == Configuration.ORIENTATION_PORTRAIT ? View.GONE : View.VISIBLE);
	mTvSize.setVisibility(config.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
	mIvShutdown.setVisibility(config.orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
	RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mTvRecordTime.getLayoutParams();
	layoutParams2.topMargin = config.orientation == Configuration.ORIENTATION_PORTRAIT ? DUtils.dip2Px(0) : DUtils.dip2Px(55);
	layoutParams2.rightMargin = config.orientation == Configuration.ORIENTATION_PORTRAIT ? DUtils.dip2Px(0) : DUtils.dip2Px(20);
	layoutParams2.leftMargin = config.orientation == Configuration.ORIENTATION_PORTRAIT ? DUtils.dip2Px(20) : DUtils.dip2Px(0);
	mTvRecordTime.setLayoutParams(layoutParams2);
	layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	layoutParams2.addRule(config.orientation == Configuration.ORIENTATION_PORTRAIT ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.ALIGN_PARENT_LEFT);
	// Portrait brings back the bars that a landscape tap may have hidden. Any other case gets
	// translucent backgrounds, which the portrait block just below replaces again.
	if (config.orientation == Configuration.ORIENTATION_PORTRAIT && mRlControl.getVisibility() == View.GONE) {
		mRlControl.setVisibility(View.VISIBLE);
		mVTitlebar.setVisibility(View.VISIBLE);
	} else {
		mVTitlebar.setBackgroundColor(Color.parseColor("#50000000"));
		mRlControl.setBackgroundColor(Color.parseColor("#50000000"));
	}
	if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
		mRlControl.setBackgroundResource(R.mipmap.ic_control_bg);
		mVTitlebar.setBackgroundColor(Color.parseColor("#38373C"));
		mVtop.setBackgroundColor(Color.parseColor("#38373c"));
	}
	// The title bar always ends with the control bar's visibility.
	mVTitlebar.setVisibility(mRlControl.getVisibility());

}

/**
 * Detects taps in landscape. Example: down at (100,100) and up at (103,104) is a tap, while up at
 * (100,108) moves more than 5 px and counts as a drag. A tap outside the control bar toggles both
 * bars. super is always called, so child views still get every event.
 */
@Override
public boolean dispatchTouchEvent(MotionEvent ev) {
	switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDowX = ev.getX();
			mDowY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float moveX = Math.abs(mDowX - ev.getX());
			float moveY = Math.abs(mDowY - ev.getY());
			if (moveX > 5 || moveY > 5) return super.dispatchTouchEvent(ev);
			if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
				break;
			if (ev.getAction() == MotionEvent.ACTION_UP && !UIUtils.pointIsView(mRlControl, ev)) {
				mVTitlebar.setVisibility(mVTitlebar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				mRlControl.setVisibility(mRlControl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				mVTitlebar.setVisibility(mRlControl.getVisibility());
			}
			break;
	}
	return super.dispatchTouchEvent(ev);
}

/**
 * 切换视频拍照录像模式
 *
 * @param view 标签视图
 * @param postion 位置
 */
@Override
public void onTabSelect(View view, int postion) {
	// Controls are locked until the camera confirms the change.
	allControlViewEnable(false);
	shortRec = false;
	int toModel = 1;
	// Tab positions map to models: 0 and 1 give model 1 (1 also turns on short record), 2 gives 0,
	// 3 gives 3, and 4 gives 6 on A10 or 4 otherwise. Any other position keeps model 1.
	switch (postion) {
		case 0:
			toModel = 1;
			break;
		case 1:
			toModel = 1;
			shortRec = true;
			break;
		case 3:
			toModel = 3;
			break;
		case 2:
			toModel = 0;
			a10StarTimeC = false;
			break;
		case 4:
			if (LY_A10) {
				toModel = 6;
			} else {
				toModel = 4;
			}
			break;
	}
	int resId = R.drawable.record_style;
	if (postion == 0 || postion == 1 || postion == 3) {
		resId = R.drawable.record_style;
	} else {
		resId = R.drawable.take_photo_style;
	}
	showTimelapseTip(false);
	mIvTake.setSelected(false);
	mIvTake.setImageResource(resId);
	// The preview is stopped unless the camera info's "param" equals "a7".
	if (mCamera.getSCameraInfo() == null || !TextUtils.equals("a7", mCamera.getSCameraInfo().getParam("param"))) {
		mPlayer.stop();
	}
	mCamera.changeCameraModel(toModel, (code, response) -> {
		allControlViewEnable(true);
		showQuickDefaultValue();
	});
}

	/** 拍照或者录像中时显示无直播界面 */
private void ambNoLiveViewTip(){
	// Only chip 2 uses this tip. It is visible while recording when the size label parses to 120
	// or more, and hidden otherwise.
	if (mCamera.getCameraChip() == 2) {
		int res = StrUtils.str2Int(StrUtils.getStrSub(mTvSize.getText().toString(), " ", "P"));
		LogUtils.d("ambNoLiveViewTip:"+res);
		mLiveViewTip.setVisibility(mCamera.isRecording() && res >= 120 ? View.VISIBLE : View.GONE);
	}
}


/**
 * The first switch shows the timelapse tip for events 5 and 7. The second falls through on
 * purpose: 1 and 5 reset the timer, then 7 locks the controls as running. 6 and 8 hide the tip,
 * then 2 hides the timers and ends short-record progress, then 4 releases the shutter.
 */
@Override
public void onSCEvent(int event) {
	switch (event) {
		case 5:
		case 7:
			showTimelapseTip(true);
			break;
	}
	switch (event) {
		case 1:
		case 5:
			if (mTvRecordTime != null) {
				mTvRecordTime.setText("00:00:00");
				mTvRecordTime.setVisibility(View.VISIBLE);
			}
			// 继续执行开始状态
		case 7:
			if (mIvTake != null)
				mIvTake.setSelected(true);
			allControlViewEnable(false);
			setViewEnable(mIvTake, true);
			ambNoLiveViewTip();
			break;
		case 6:
		case 8:
			showTimelapseTip(false);
			// 继续执行停止状态
		case 2:
			if (mTvRecordTime != null) {
				mTvRecordTime.setVisibility(View.GONE);
			}
			if (tv_recordtime2!=null) {
				tv_recordtime2.setVisibility(View.GONE);
			}
			if(shortRec){
				stopShortVideo();
			}
			// 继续执行拍照状态处理
		case 4:
			// In the A10 timed mode with the shutter still selected, the first event here only
			// sets a10StarTimeC and keeps the lock. Example: event 2 sets the flag, and a later
			// event 4 releases the controls.
			if (isTimeLPse() && mIvTake.isSelected()) {
				if(!a10StarTimeC == true){
					a10StarTimeC = true;
					if (mIvTake != null)
						mIvTake.setSelected(true);
					allControlViewEnable(false);
					setViewEnable(mIvTake, true);
				} else {
					if (mIvTake != null)
						mIvTake.setSelected(false);
					allControlViewEnable(true);
					ambNoLiveViewTip();
				}
			} else {
				if (mIvTake != null)
					mIvTake.setSelected(false);
				allControlViewEnable(true);
				ambNoLiveViewTip();
			}
			break;
		case 16://没有文件或sd卡错误
			ToastUtils.showShort(this, getString(R.string.tip_check_sdc));
			break;
		case 11://内存不足
			ToastUtils.showLongCenter(this, getString(R.string.storage_runout));
			mIvTake.setSelected(false);
			allControlViewEnable(true);
			mTvRecordTime.setVisibility(View.GONE);
			break;
		// Event 9 restarts the stream, but only while visible.
		case 9:
			if (isVisiable) {
				mPlayer.stop();
				playVideo();
			}
			break;
		case 10:
			mModelChange.setImageResource(selectCameraModel(mCamera.getCameraModel()));
			showQuickDefaultValue();
			break;

		// The remote-setting dialog is created on the first event 12 and reused. Event 13 closes
		// it and sets the flag that onResume reads.
		case 12:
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
	// Every event, handled or not, is posted again as MFEvent 129.
	EventBusUtils.post(new MFEvent(129, event));
}

/**
 * 返回正在录像的时间(秒)
 *
 * @param time second
 */
@Override
public void onRecordeTime(int time) {
	LogUtils.e("相机录像时间： " + time);
	if (mTvRecordTime != null && mTvRecordTime.getVisibility() != View.VISIBLE) {
		mTvRecordTime.setText("00:00:00");
		mTvRecordTime.setVisibility(View.VISIBLE);
	}
	if (mTvRecordTime != null) {
		mTvRecordTime.setText(SCUtils.formatTime(time));
	}
	if (tv_recordtime2 != null ) {
		tv_recordtime2.setText(SCUtils.formatTime(time));
	}
	// In short-record mode, the tick equal to shortRecTime calls takeClick; the shutter is still
	// selected, so that press stops the recording, and the ring is hidden. Earlier ticks only
	// advance the ring.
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
 * 获取相机电池状态回调
 *
 * @param battery battery
 */
@Override
public void batteryStateCallback(int battery) {
	// Levels 0 to 4 map to images with five down to one bars. Any other value plays a looping
	// animation; the drawable is kept so onDestroy can stop it.
	if (mIvBattery == null) return;
	if (battery == 0) {
		mIvBattery.setImageResource(R.mipmap.battery_five);
	} else if (battery == 1) {
		mIvBattery.setImageResource(R.mipmap.battery_four);
	} else if (battery == 2) {
		mIvBattery.setImageResource(R.mipmap.battery_three);
	} else if (battery == 3) {
		mIvBattery.setImageResource(R.mipmap.battery_two);
	} else if (battery == 4) {
		mIvBattery.setImageResource(R.mipmap.battery_one);
	} else {
		mIvBattery.setImageResource(R.drawable.battery_animation);
		drawable =  (AnimationDrawable) mIvBattery.getDrawable();
		drawable.setOneShot(false);
		drawable.start();
	}
}

@Override
protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
}


@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Volume keys act as the shutter. Held-key repeats are ignored, and the key is consumed even
	// when the shutter is disabled, so the volume does not change on this screen.
	if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
		//拍照或录像
		if (event.getRepeatCount() == 0 && mIvTake.isEnabled()) takeClick();
		return true;
	}
	return super.onKeyDown(keyCode, event);
}

	@Override
	public void onActionClick(int type, int pos, Object... objects) {
		// Type 1 applies a quick-setting row and dims its icon until the camera replies. Types 10
		// to 12 stop scanning and disconnect, open the guide, or scan again. Any other type is
		// treated as a pick from the model popup.
		switch (type){
			case 1:
				selectQuickSettingItem(pos);
				setViewEnable(mIvQuickSetting, false);
				popWnd.dismiss();
				break;
			case 10: {
				if (ytConnectHelper != null) {
					ytConnectHelper.stopScanBlue();
					ytConnectHelper.disConnBlue();
				}
				connectBleDialog.dismiss();
				break;
			}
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
			default:
				allControlViewEnable(false);
				 changeModel(pos);
				modelWindow.dismiss();
		}
	}

	/**
	 * 快速切换模式
	 *
	 * @param pos the pos
	 */
	private void changeModel(int pos){
		shortRec = false;
		ModelChangeHelper.shortRec = false;
		ModelChangeHelper.capture_timelapse = false;
		int toModel = 0;
		switch (modelitems.get(pos).getResId()) {
			case R.mipmap.ic_cam_model:
				toModel = 0;
				a10StarTimeC = false;
				break;
			case R.mipmap.ic_cam_video:
				toModel = 1;
				break;
			case R.mipmap.ic_camera_record_short:
				shortRec = true;
				ModelChangeHelper.shortRec = true;//速录
				toModel = 1;
				break;
			case R.mipmap.ic_cam_delay_video:
				toModel = 3;
				break;
			case R.mipmap.ic_cam_delay_photo:
				if(LY_A10){
					ModelChangeHelper.capture_timelapse = true;
					toModel = 0;
				}else {
					toModel = 4;
				}
				break;
			case R.mipmap.ic_camera_shoot:
				toModel = 6;
				break;
		}
		mModelChange.setImageResource(selectCameraModel(toModel));
		int resId = R.drawable.record_style;
		// Only models 1 and 3 keep the record-style shutter. The preview stop and the unlock on
		// reply work as in onTabSelect.
		if (toModel == 1 || toModel == 3) {
			resId = R.drawable.record_style;
		} else {
			resId = R.drawable.take_photo_style;
		}
		showTimelapseTip(false);
		mIvTake.setSelected(false);
		mIvTake.setImageResource(resId);
		if (mCamera.getSCameraInfo() == null || !TextUtils.equals("a7", mCamera.getSCameraInfo().getParam("param"))) {
			mPlayer.stop();
		}
		mCamera.changeCameraModel(toModel, (code, response) -> {
			allControlViewEnable(true);
			showQuickDefaultValue();
		});
	}

	@Override
	public void onBlueScanState(boolean isStart) {

	}
	@Override
	public void onBlueToothConnected(Intent intent) {
		// Runs on the UI thread. A hidden screen marks DataUtils state 21, drops the link and
		// closes the device popup. A visible screen shows success, and if the dialog is still open
		// it opens ControlActivity one second later and closes the dialog at once.
		runOnUiThread(() -> {
			if (!isVisiable) {
				DataUtils.setmState(21);
				if (ytConnectHelper != null) {
					ytConnectHelper.disConnBlue();
				}
				devicePopDismiss();
				return;
			} else if (connectBleDialog == null) {
				devicePopDismiss();
				return;
			}
			connectBleDialog.setStateSuccess(getString(R.string.connect_suc));
			connectBleDialog.stopAnimation();
			connectBleDialog.setCancelVisiable(false);
			connectBleDialog.setHelpVisiable(false);
			if (!isVisiable || !connectBleDialog.isShowing()) {
				DataUtils.setmState(21);
				if (ytConnectHelper != null) {
					ytConnectHelper.disConnBlue();
				}
			} else {
				if(isVisiable){
					new Handler().postDelayed(() -> {
						Intent intent1 = new Intent(CameraControlActivity.this, ControlActivity.class);
						intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intent1.setAction(FROM_CAMERA);
						startActivity(intent1);
					}, 1000);
				}

				connectBleDialog.dismiss();
				devicePopDismiss();
			}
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
		if (connectBleDialog != null && connectBleDialog.isShowing()){
			DataUtils.setFirmwareVersion("");
			connectBleDialog.stopAnimation();
			String str = getString(R.string.connect_err);
			int endindex = str.indexOf(",") + 1;
			SpannableString sp = new SpannableString(str);
			sp.setSpan(new ForegroundColorSpan(Color.parseColor("#68BBF8")), endindex, str.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			connectBleDialog.setStateError(sp);
			connectBleDialog.setHelpVisiable(true);
			connectBleDialog.setCancelVisiable(true);
		}
	}

	@Override
	public void onGattServicesDiscovered(Intent intent) {
		// Notifications must be turned on after service discovery, or no data reaches
		// onBlueToothDataAvailable.
		if (ytConnectHelper != null) {
			ytConnectHelper.enableTXNotification();
		}
	}

	@Override
	public void onBlueToothDataAvailable(Intent intent) {
		// The byte array is read here; it is parsed on the UI thread only while DataSendBase.ID is
		// 1. Parse errors are logged instead of being thrown.
		final byte[] txValue = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
		runOnUiThread(() -> {
			try {
				if (DataSendBase.ID == 1) {
					DataCheckBase.updateReceivedDataHG(txValue);
				}
			} catch (Exception e) {
				String er = e.toString();
				Log.e(TAG, er);
			}
		});
	}

	@Override
	public void onBlueScanning() {
		// Puts the dialog in its searching state, but only while visible.
		runOnUiThread(() -> {
			if (isVisiable) {
				if (connectBleDialog == null) {
					return;
				}
				connectBleDialog.startAnimation();
				connectBleDialog.setHelpVisiable(false);
				connectBleDialog.setCancelVisiable(true);
				connectBleDialog.setYTError();
				connectBleDialog.setStateText(getString(R.string.connect_search));
				connectBleDialog.setStateImageViewVisiable(false);
			}
		});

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
						if (connectBleDialog == null) {
							return;
						}
						connectBleDialog.setProgressLayoutVisiable(false);
						connectBleDialog.setmListViewVisiable(true);
						populateList(connectBleDialog.getmListView());
						deviceAdapter.notifyDataSetChanged();
					}
				}
			} else {
				if (isVisiable) {
					if (connectBleDialog == null) {
											return;
										}
					connectBleDialog.setStateProblem(getString(R.string.connect_pro));
					connectBleDialog.stopAnimation();
					connectBleDialog.setHelpVisiable(true);
					connectBleDialog.setCancelVisiable(true);
				}
			}
		});

	}

	@Override
	public void onDeviceScan(ArrayList<BluetoothDevice> mDevList, HashMap<String, Integer> devRssiValues) {
		deviceList.clear();
		mdevRssiValues.clear();
		deviceList.addAll(mDevList);
		mdevRssiValues.putAll(devRssiValues);
		deviceAdapter.setMdevRssiValues(mdevRssiValues);
		deviceAdapter.setDevices(deviceList);
		deviceAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the scan results and routes a pick to mDeviceClickListener.
	 */
	private void populateList(ListView recyclerView) {
		Log.d(TAG, "populateList");
		recyclerView.setAdapter(deviceAdapter);
		recyclerView.setOnItemClickListener(mDeviceClickListener);
	}

	/**
	 * The platform calls this before onResume, so isVisiable is set early to let the dialog
	 * callbacks started by connToBle update the UI. Without the location permission, the request
	 * is made and onPermissionsGranted resumes the scan.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ENABLE_BT) {
			if (resultCode == RESULT_OK) {
				if (EasyPermissions.hasPermissions(this, perms)) {
					Toast.makeText(this, R.string.bt_turn_on, Toast.LENGTH_SHORT).show();
					if (!isFinishing()) {
						isVisiable = true;
					}
					connToBle();
				} else {
					EasyPermissions.requestPermissions(CameraControlActivity.this, getString(R.string.requst_location_permission),
							RC_START_BLUETOOTH, perms);
				}
			} else {
				Log.d(TAG, "BT not enabled");
				Toast.makeText(this, R.string.bt_turn_on_err, Toast.LENGTH_SHORT).show();
			}
		} else {
			Log.e(TAG, "wrong request code");
		}
	}

	/**
	 * Returns 0 for any model not listed, such as 2.
	 */
	private int selectCameraModel(int toModel) {
		int idxIcon = 0;
		switch (toModel) {
			case 0://拍照
				idxIcon = R.mipmap.ic_cam_model;
				break;
			case 1://视频
				idxIcon = R.mipmap.ic_cam_video;
				break;
			case 3://延时录像
				idxIcon = R.mipmap.ic_cam_delay_video;
				break;
			case 6:
				idxIcon = R.mipmap.ic_camera_shoot;
				break;
			case 4:
				idxIcon = R.mipmap.ic_cam_delay_photo;
				break;
		}
		return idxIcon;
	}

public void startShortVideo(int time) {
	if (takeCircleView.getVisibility() != View.VISIBLE) {
		takeCircleView.setVisibility(View.VISIBLE);
	}
	// Integer percent of shortRecTime: 6 seconds gives 6 * 100 / 15 = 40, and 7 seconds gives 46.
	takeCircleView.setPercent(time * 100 / shortRecTime);
}

/**
 * Hides the ring and resets it so the next short recording starts from zero.
 */
public void stopShortVideo() {
	takeCircleView.setVisibility(View.GONE);
	takeCircleView.setPercent(0);
}

}
