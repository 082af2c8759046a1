/*
 * Runs a live control screen for a connected action camera. It streams the camera's preview
 * through VlcPlayer and lets the user switch between capture and record modes, press the shutter,
 * pick a quick resolution from a popup, open the media library or shut the camera down. The camera
 * instance comes from SCamera.getCamera(). It reports back through the event, record-time and
 * battery listeners registered in onCreate, and those callbacks toggle widget enablement, the
 * shutter state and the record timer. Preview is stopped before a shot and restarted by later
 * events only when isStopPlay is set and the screen is visible. A Wi-Fi network callback closes
 * the screen when the link drops.
 */
package org.prirelio.sjcam.zone.ui.activity.camerControl;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.prirelio.sjcam.zone.camera.allwinner.SimpleTabLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.activity.JFCameraSettingActivity;
import org.prirelio.sjcam.zone.adapter.ItemAdapter;
import org.prirelio.sjcam.zone.camera.AmbaCamera;
import org.prirelio.sjcam.zone.camera.ISCEvent;
import org.prirelio.sjcam.zone.camera.ISCRecodeTime;
import org.prirelio.sjcam.zone.camera.ISCamera;
import org.prirelio.sjcam.zone.camera.LYCamera;
import org.prirelio.sjcam.zone.camera.SCBatteryStateCallback;
import org.prirelio.sjcam.zone.camera.SCUtils;
import org.prirelio.sjcam.zone.camera.SCamera;
import org.prirelio.sjcam.zone.constant.CameraConnectConstants;
import org.prirelio.sjcam.zone.entity.JFCameraSettingItem;
import org.prirelio.sjcam.zone.entity.RefreshMediaEvent;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.mediaplayer.VlcPlayer;
import org.prirelio.sjcam.zone.model.CamItemBean;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.SMainActivity;
import org.prirelio.sjcam.zone.ui.activity.cameraMedia.CameraMediaLibActivity;
import org.prirelio.sjcam.zone.ui.fragment.home.LocalMediaFragment;
import org.prirelio.sjcam.zone.ui.widget.OrientationPlayHelper;
import org.prirelio.sjcam.zone.utils.BarUtils;
import org.prirelio.sjcam.zone.utils.DUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.StrUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.CamBatteryWidget;
import org.prirelio.sjcam.zone.view.CamShutterWidget;
import org.xutils.common.util.DensityUtil;

import pub.devrel.easypermissions.EasyPermissions;

public class CamControlA20Activity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener,
		SimpleTabLinearLayout.TabSelectListener, ISCEvent, IActionClickCallBack, ISCRecodeTime,
		SCBatteryStateCallback, EasyPermissions.PermissionCallbacks, View.OnClickListener {
	/**
	 * Set true in onResume and false in onPause; startPlay only starts playback while it is true.
	 */
	private boolean isVisiable = false;
	Toolbar mToolbar;
	SimpleTabLinearLayout mCamModeTab;
	CamShutterWidget mShutter;
	TextView mTvRecordtime;
	TextView mTvResulotion;
	ProgressBar mLoading;
	ImageView mIvShutdown;
	ImageView mIvResulotionMenu;
	CamBatteryWidget mIvBattery;
	ImageView mIvMedialib;
	View mControlArea;
	LinearLayout mPreviewArea;
	FrameLayout mPreviewDisabledModeView;
	ImageView mIvPreviewDisabledLogo;
	TextView mTvPreviewDisabledTip;
	View mVRemoteCamSettingIco;

	/**
	 * Captured in onPrepareOptionsMenu, so it is null until the menu has been prepared;
	 * allControlWidgetEnable skips it while null.
	 */
	private MenuItem mCamSettings;

	private ISCamera mCamera;

	private VlcPlayer mPlayer;

	private OrientationPlayHelper orientationPlayHelper;

	private JFCamera mCameraHelper;

	/**
	 * Filled by initQuickSettingItemData from the helper's setting list by isQuickSettings code 1,
	 * 2 or 3; any of them stays null if no item carries that code.
	 */
	private JFCameraSettingItem mQuickPhotoSettingItem;
	private JFCameraSettingItem mQuickVideoSettingItem;
	private JFCameraSettingItem mQuickTlVideoSettingItem;

	/**
	 * Popup widgets are built on the first quickSettingClick and reused afterwards; a non-null
	 * view marks them as built.
	 */
	private PopupWindow popWnd;
	private RecyclerView recycler1;
	private ItemAdapter itemAdapter;
	private View view;
	/**
	 * One request code serves both permission sets and is matched again in onPermissionsGranted
	 * and onPermissionsDenied.
	 */
	private static final int RC_EXTERNAL_STORAGE = 0x168;
	private final boolean isShowDialog = true;
	/**
	 * perms2 is requested below API 33 and perms33 from API 33 on.
	 */
	private final String[] perms2 = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private final String[] perms33 = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
	/**
	 * Set by event 13; the next startPlay clears it and replays only if visible, leaving
	 * isStopPlay untouched on that path.
	 */
	private boolean mFkSJ7Flag;
	/**
	 * True once preview was stopped for a shot (stopPlay or event 3); start/stop events restart
	 * preview only while it is set.
	 */
	private boolean isStopPlay = false;
	/**
	 * Keeps the network callback from being registered twice and tells onDestroy whether to
	 * unregister it.
	 */
	private boolean isRegeditNetWork = false;
	// Leaves the screen as soon as the Wi-Fi link to the camera is lost
	private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
		@Override
		public void onLost(Network network) {
			super.onLost(network);
			// Without a Handler the callback runs off the main thread, which is why wifiBreak
			// posts its UI work with runOnUiThread.
			wifiBreak();
		}
	};

	/**
	 * Binds views and click listeners, then closes at once if no camera is connected, before any
	 * listener or callback is registered.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BarUtils.transparentStatusBar(this);
		BarUtils.setStatusBarLightMode(this, false);
		BarUtils.setStatusBarColor(this, getColor(R.color.black));
		setContentView(R.layout.activity_control_a20);
		mToolbar = findViewById(R.id.toolbar);
		mLoading = findViewById(R.id.pb_loading);
		mTvPreviewDisabledTip = findViewById(R.id.tv_preview_disabled_resulotion);
		mIvPreviewDisabledLogo = findViewById(R.id.iv_preview_disabled_logo);
		mPreviewDisabledModeView = findViewById(R.id.fl_preview_disabled_timelapse);
		mPreviewArea = findViewById(R.id.ll_preview_area);
		mTvResulotion = findViewById(R.id.tv_size);
		mIvBattery = findViewById(R.id.iv_battery);
		mIvShutdown = findViewById(R.id.iv_shutdown);
		mIvResulotionMenu = findViewById(R.id.iv_resulotion_menu);
		mShutter = findViewById(R.id.iv_take);
		mIvMedialib = findViewById(R.id.iv_medialib);
		mCamModeTab = findViewById(R.id.jftab);
		mTvRecordtime = findViewById(R.id.tv_recordtime);
		mControlArea = findViewById(R.id.rl_control);
		mVRemoteCamSettingIco = findViewById(R.id.iv_remote_cam_setting);
		mIvShutdown.setOnClickListener(this);
		mIvResulotionMenu.setOnClickListener(this);
		mShutter.setOnClickListener(this);
		mIvMedialib.setOnClickListener(this);
		findViewById(R.id.iv_close_remote_setting_ico).setOnClickListener(this);
		if (orientationPlayHelper == null) {
			orientationPlayHelper = new OrientationPlayHelper(this);
		}
		mCamera = SCamera.getCamera();
		if (mCamera == null) {
			finish();
			return;
		}
		mCameraHelper = JFCamera.getCamera();
		setSupportActionBar(mToolbar);
		Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// The event listener is added here and again in every onResume.
		mCamera.addRecordeTimeListener(this);
		mCamera.addBatteryStateListener(this);
		mCamera.addEventListener(this);
		if (!isRegeditNetWork) {
			// Any Wi-Fi network is watched, so losing any Wi-Fi network triggers onLost and closes
			// the screen.
			getSystemService(ConnectivityManager.class).registerNetworkCallback(new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), networkCallback);
			isRegeditNetWork = true;
		}

		// Quick setting items must be loaded before initAll, because syncCamera reads them to show
		// the current resolution.
		initQuickSettingItemData();
		initAll();
	}


	/**
	 * Shows the spinner, tells the user to check Wi-Fi, posts an EventModel with code 33 on the
	 * event bus and finishes the screen.
	 */
	private void wifiBreak() {
		runOnUiThread(() -> {
			showLoading(true);
			ToastUtils.showLong(this, getString(R.string.check_wifi));
			EventBusUtils.post(new EventModel(null, 33));
			finish();
		});
	}

	/**
	 * Yields the current mode's quick-setting default value, or an empty string when the mode has
	 * no item or the item was never found.
	 */
	public String getCurrentResolutionValue() {
		JFCameraSettingItem currentResolution = getCurrentResolution();
		if (currentResolution != null) {
			return currentResolution.getDefaultValue();
		}
		return "";
	}

	/**
	 * Model 0 or 4 maps to the photo item and 1 to the video item. Model 3 prefers the time-lapse
	 * item and falls back to the video item, and every other model gives null. This mapping
	 * differs from getQuickSettingItem, which covers 0, 5 and 6 for photo.
	 */
	public JFCameraSettingItem getCurrentResolution() {

		switch (mCamera.getCameraModel()) {
			case 0:
			case 4:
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
	 * syncCamera runs before the player exists, so nothing in it may touch mPlayer.
	 */
	private void initAll() {
		mToolbar.setNavigationOnClickListener(v -> finish());

		mToolbar.setOnMenuItemClickListener(this);

		mCamModeTab.setTabSelectListener(this);
		syncCamera();
		mPlayer = new VlcPlayer(this, R.id.video_layout, mCamera.getVideoPlayUrl());
		// The spinner shows while playback is stopped and hides once frames play; the buffer-ready
		// and error callbacks do nothing.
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
	 * Brings the widgets in line with the camera's current state when the screen opens.
	 */
	private void syncCamera() {
		mTvRecordtime.setVisibility(mCamera.isRecording() ? View.VISIBLE : View.GONE);
		selectCameraModel(mCamera.getCameraModel());
		mTvResulotion.setText(getCurrentResolutionValue());
		// Shutter mode 2 is used for models 1 and 3 and mode 1 otherwise. For example, model 3
		// while recording gives mode 2 with status true, and the time-lapse overlay is requested.
		int mode = 1;
		mode = (mCamera.getCameraModel() == 1 || mCamera.getCameraModel() == 3) ? 2 : mode;
		mShutter.changeMode(mode);
		mShutter.status(mCamera.isRecording());
		showTimelapseTip((mCamera.getCameraModel() == 4 || mCamera.getCameraModel() == 3) && mCamera.isRecording());
		if (mCamera.isRecording()) {
			allControlWidgetEnable(false);
			// The shutter is re-enabled after the blanket disable so a running recording can still
			// be stopped.
			setViewEnable(mShutter, true);
			mTvRecordtime.setVisibility(View.VISIBLE);
		}
	}

	private void selectCameraModel(int model) {
		@IdRes int tabId;
		switch (model) {

			// Model 0 selects the capture tab, 5 and 6 select capture-shoot, and every other
			// value, including 1, 3 and 4, selects the record tab.
			case 0:
				tabId = R.id.iv_cam_mode_capture;
				break;
			case 5:
			case 6:
				tabId = R.id.iv_cam_mode_capture_shoot;
				break;
			default:
				tabId = R.id.iv_cam_mode_record;
				break;

		}
		mCamModeTab.setSelectTab(tabId, false);
	}

	private void showLoading(boolean isShow) {
		mLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * The shutter is included here, so callers that want it usable re-enable it right afterwards.
	 */
	private void allControlWidgetEnable(boolean isEnable) {
		if (mCamSettings != null) {
			mCamSettings.setEnabled(isEnable);
		}
		setViewEnable(mCamModeTab, isEnable);
		setViewEnable(mIvResulotionMenu, isEnable);
		setViewEnable(mIvMedialib, isEnable);
		setViewEnable(mShutter, isEnable);
	}

	private void setViewEnable(View view, boolean enable) {
		if (view == null) {
			return;
		}
		// Disabled views are drawn at half opacity so the locked state is visible.
		view.setAlpha(enable ? 1f : 0.5f);
		view.setEnabled(enable);
	}

	private void showTimelapseTip(boolean isShow) {
		// Nothing to do when the overlay is already hidden and a hide is asked for.
		if (mPreviewDisabledModeView.getVisibility() == View.GONE && !isShow) {
			return;
		}
		// Model 5 gets the capture time-lapse logo and every other model gets the record one.
		int resId = mCamera.getCameraModel() == 5 ? R.mipmap.ic_capture_timelapse_logo : R.mipmap.ic_record_timelapse_logo;
		mIvPreviewDisabledLogo.setImageResource(resId);
		// For model 5 on chip 1 the logo is updated but the overlay's visibility is never changed.
		if (mCamera.getCameraModel() == 5 && mCamera.getCameraChip() == 1) {
			return;
		}

		mPreviewDisabledModeView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	private void initQuickSettingItemData() {
		List<JFCameraSettingItem> list = mCameraHelper.getSettingItems();
		if (list == null) {
			return;
		}
		// When several items share a code, the last one in the list wins. A null list leaves all
		// three fields null.
		for (JFCameraSettingItem item : list) {
			if (item.isQuickSettings == 1) { // 拍照快速设置
				mQuickPhotoSettingItem = item;
			} else if (item.isQuickSettings == 2) { // 视频快速设置
				mQuickVideoSettingItem = item;
			} else if (item.isQuickSettings == 3) { // 延时视频快速设置
				mQuickTlVideoSettingItem = item;
			}
		}
	}

	/**
	 * The index is a row position from the popup, which lists quickSettingItem.list in order, so
	 * it indexes that same list.
	 */
	private void selectQuickSettingItem(int index) {

		// 刷新快速设置项值
		JFCameraSettingItem quickSettingItem = getQuickSettingItem();
		quickSettingItem.paramValueIndex = index;


		// The player is stopped directly rather than through stopPlay, so isStopPlay is not
		// changed here.
		mPlayer.stop();
		if (quickSettingItem.list != null && quickSettingItem.list.size() > 0) {
			quickSettingItem.paramValue = quickSettingItem.list.get(index).command;
			// The setting's reply callback re-enables the resolution label, which onActionClick
			// disables after this method returns.
			mCamera.setting(quickSettingItem.cmd, quickSettingItem.paramValue, (code, response) -> setViewEnable(mTvResulotion, true));
		}

		// 更新UI显示
		showQuickDefaultValue();
	}


	private void showQuickDefaultValue() {
		// Both the photo and the video items must exist, otherwise the label keeps its old text.
		if (mQuickPhotoSettingItem == null || mQuickVideoSettingItem == null || mTvResulotion == null) {
			return;
		}
		JFCameraSettingItem quickSettingItem = getQuickSettingItem();
		if (quickSettingItem == null) {
			return;
		}
		String item = quickSettingItem.getDefaultValue();
		mTvResulotion.setText(item);
		// While recording on chip 2, the number StrUtils extracts between a space and "P" in the
		// shown text is compared with 120. At 120 or above the tip is made visible; this method
		// never hides it.
		if (mCamera.isRecording() && mCamera.getCameraChip() == 2
				&& StrUtils.str2Int(StrUtils.getStrSub(mTvResulotion.getText().toString(), " ", "P")) >= 120) {
			mTvPreviewDisabledTip.setVisibility(View.VISIBLE);
		}

	}


	/**
	 * Models 0, 5 and 6 use the photo item and model 1 uses the video item. Any other model gives
	 * null, and quickSettingClick then opens no popup.
	 */
	private JFCameraSettingItem getQuickSettingItem() {
		switch (mCamera.getCameraModel()) {
			case 0:
			case 5:
			case 6:
				return mQuickPhotoSettingItem;
			case 1:
				return mQuickVideoSettingItem;
		}
		return null;
	}


	private void onOpenCamSettingsClick() {
		startActivity(new Intent(this, JFCameraSettingActivity.class));
	}

	/**
	 * Handles every view click wired in onCreate, switching on the view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.iv_shutdown:
				new AlertDialog.Builder(this)
						.setMessage(R.string.shutdown_camera_tip)
						.setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.sure, (dialog, which) -> {
							// The shutdown command is sent without a callback and the screen
							// closes without waiting for a reply.
							mCamera.shutdownCamera(null);
							finish();
						}).show();
				break;
			case R.id.iv_take: // 拍照 录制

				// Preview stops and all controls lock before the shot. Later camera events such as
				// 2, 4, 6, 8, 11 or 15 unlock them again.
				stopPlay();
				allControlWidgetEnable(false);
				// The shutter's current state is inverted, so pressing during a recording sends a
				// stop request.
				boolean isStart = !mShutter.isStart();
				mCamera.take(mCamera.getCameraModel(), isStart, null);
				break;
			case R.id.iv_medialib:
				this.mediaLibClick();
				break;
			case R.id.iv_resulotion_menu:
				this.quickSettingClick();
				break;
			case R.id.iv_close_remote_setting_ico:
				mVRemoteCamSettingIco.setVisibility(View.GONE);
				break;
		}
	}

	private void mediaLibClick() {
		// From API 33 the media permissions are requested, and below it the storage ones. Once
		// granted, onPermissionsGranted opens the library.
		if (Build.VERSION.SDK_INT >= 33) {
			if (!EasyPermissions.hasPermissions(this, perms33)) {
				EasyPermissions.requestPermissions(this, getString(R.string.local_media_lib_permission), CamControlA20Activity.RC_EXTERNAL_STORAGE, perms33);
			} else {
				toMediaLib();
			}
		} else {
			if (EasyPermissions.hasPermissions(this, perms2)) {
				toMediaLib();
			} else {
				EasyPermissions.requestPermissions(this, getString(R.string.local_media_lib_permission), CamControlA20Activity.RC_EXTERNAL_STORAGE, perms2);
			}
		}
	}

	private void toMediaLib() {
		UIUtils.startActivity(this, CameraMediaLibActivity.class);
	}

	/**
	 * Builds one row per value of the current quick setting and marks the row whose value equals
	 * the current default as checked.
	 */
	private void quickSettingClick() {
		ArrayList<CamItemBean> datas = new ArrayList<>();
		JFCameraSettingItem quickSettingItem = getQuickSettingItem();
		// The popup is not shown in modes without a quick setting item.
		if (quickSettingItem == null) {
			return;
		}
		for (JFCameraSettingItem.Items item : quickSettingItem.list) {
			CamItemBean bean = new CamItemBean();
			bean.setTitle(item.value);
			bean.setChecked(item.value.equals(quickSettingItem.getDefaultValue()));
			bean.setResId(0);
			datas.add(bean);
		}
		// The popup is built once and reused. Its height follows the current list size: more than
		// 4 items gives 220dp, otherwise 55dp each, e.g. 3 items → 165dp.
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
			if (itemAdapter == null)
				itemAdapter = new ItemAdapter(this, R.layout.layout_item_text);
			// Measuring with zero specs (unspecified) gives a measured width before the popup has
			// ever been shown; that width is used for the x offset below.
			view.measure(0, 0);
		}
		popWnd.setHeight(DUtils.dip2Px(datas.size() > 4 ? 220 : datas.size() * 55));
		itemAdapter.setDatas(datas);
		itemAdapter.notifyDataSetChanged();
		// The negative x offset lines the popup's right edge up with the label's. For example, a
		// popup 300px wide and a label 100px wide give an x offset of -200.
		popWnd.showAsDropDown(mTvResulotion, -(view.getMeasuredWidth() - mTvResulotion.getWidth()), 0);
		// The click callback and adapter are assigned again on every opening.
		itemAdapter.setClickCallBack(this);
		recycler1.setAdapter(itemAdapter);
	}

	/**
	 * Portrait gives a 250dp control area and a preview padded 56dp top and 250dp bottom.
	 * Landscape gives a 150dp control area and no padding.
	 */
	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ViewGroup.LayoutParams layoutParams = mControlArea.getLayoutParams();
		layoutParams.height = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? DensityUtil.dip2px(250) : DensityUtil.dip2px(150);
		mControlArea.setLayoutParams(layoutParams);
		int paddingTop = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? DensityUtil.dip2px(56) : 0;
		int paddingBottom = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? DensityUtil.dip2px(250) : 0;
		mPreviewArea.setPadding(mPreviewArea.getPaddingLeft(), paddingTop, mPreviewArea.getPaddingRight(), paddingBottom);
		RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) mTvRecordtime.getLayoutParams();
		timeParams.topMargin = DensityUtil.dip2px(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 50 : 8);
		timeParams.rightMargin = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? DensityUtil.dip2px(40) : 0;
		mTvRecordtime.setLayoutParams(timeParams);
		// The timer is right-aligned in portrait and centred in landscape; passing 0 as the rule's
		// anchor removes the other rule.
		timeParams.addRule(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.CENTER_HORIZONTAL);
		timeParams.addRule(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		// Portrait forces the control area back on, because a landscape tap may have hidden it.
		// The toolbar then follows the control area's visibility.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && mControlArea.getVisibility() == View.GONE) {
			mControlArea.setVisibility(View.VISIBLE);
		}
		mToolbar.setVisibility(mControlArea.getVisibility());
	}

	/**
	 * Returning false leaves the click open to other handlers.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.menu_cam_settings) {
			onOpenCamSettingsClick();
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_cam_setting, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mCamSettings = menu.findItem(R.id.menu_cam_settings);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Does nothing while finishing or before the player exists.
	 */
	private void startPlay() {
		if (isFinishing()) {
			return;
		}
		if (mPlayer == null) {
			return;
		}
		// After event 13 the first call only clears the flag and replays; isStopPlay is reset only
		// on the normal branch.
		if (mFkSJ7Flag) {
			mFkSJ7Flag = false;
			if (isVisiable) {
				mPlayer.playByUrl(mCamera.getVideoPlayUrl());
			}
		} else if (isVisiable) {
			LogUtils.d("\u5237\u65b0\u89c6\u9891\u3002\u3002\u3002");
			isStopPlay = false;
			mPlayer.playByUrl(mCamera.getVideoPlayUrl());
		}
	}

	/**
	 * Marks preview as stopped so later start/stop events know to restart it.
	 */
	private void stopPlay() {
		if (mPlayer != null) {
			isStopPlay = true;
			mPlayer.stop();
		}
	}

	/**
	 * Resumes the camera, adds the event listener again and marks the screen visible; playback is
	 * not started here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		CameraConnectConstants.INSTANCE.setJumpCameraActivity(true);
		orientationPlayHelper.setOrientationListenerEnable();
		if (mCamera != null) {
			mCamera.onResume();
			mCamera.addEventListener(this);
		}
		isVisiable = true;
		UmengUtils.startStatistics(getClass());
	}

	@Override
	protected void onPause() {
		super.onPause();
		orientationPlayHelper.setOrientationListenerDisable();
		// Stopping here sets isStopPlay, so the next start or stop event from the camera restarts
		// preview.
		stopPlay();
		if (mCamera != null) {
			mCamera.onPause();
		}
		isVisiable = false;
		UmengUtils.endStatistics(getClass());
	}

	/**
	 * Refreshes the resolution label every time the screen becomes visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		showQuickDefaultValue();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Asks for a media refresh when a download is in progress, then releases the camera and
	 * unregisters the network callback.
	 */
	@Override
	protected void onDestroy() {
		if (LocalMediaFragment.Companion.isDownloadFile()) {
			EventBusUtils.post(new RefreshMediaEvent());
		}
		super.onDestroy();
		if (mCamera != null) {
			mCamera.onRelease();
		}
		// Unregistering is wrapped so a failure there does not stop the cleanup that follows.
		try {
			if (isRegeditNetWork) {
				getSystemService(ConnectivityManager.class).unregisterNetworkCallback(networkCallback);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// clearData runs before mCamera is nulled because it reads mCamera.
		clearData();
		mCamera = null;
	}

	/**
	 * Turns the selected tab into a camera model and sends the change without a callback.
	 */
	@Override
	public void onTabSelect(View v, int pos) {
		int model;
		switch (v.getId()) {
			case R.id.iv_cam_mode_capture:
				model = 0;
				break;
			case R.id.iv_cam_mode_capture_shoot:
				// Capture-shoot becomes model 6 when the camera version string contains
				// LYCamera.P500_660, otherwise model 5.
				if (mCamera.getSCameraInfo().getCameraVersion().contains(LYCamera.P500_660)) {
					model = 6;
					break;
				}
				model = 5;
				break;
			default:
				model = 1;
				break;
		}
		// Only the record model (1) gets shutter mode 2; both capture models get mode 1.
		int mode = model == 1 ? 2 : 1;
		mShutter.changeMode(mode);
		mCamera.changeCameraModel(model, null);
	}

	/**
	 * Detects a tap on the preview in landscape and toggles the toolbar and control area together.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int toolbarBottom = mToolbar.getTop() + mToolbar.getHeight();
		int controlTop = mControlArea.getTop();
		int action = event.getAction();
		// A tap is an up within 5px of the down on both axes. For example, down at (400,300) and
		// up at (403,302) counts, but only when the up lies between the toolbar's bottom and the
		// control area's top.
		if (action == MotionEvent.ACTION_DOWN) {
			mDowX = event.getX();
			mDowY = event.getY();
		} else if (action == MotionEvent.ACTION_UP && Math.abs(mDowX - event.getX()) <= 5f && Math.abs(mDowY - event.getY()) <= 5f
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				&& event.getY() > toolbarBottom && event.getY() < controlTop) {
			// 横屏时轻点预览区域切换工具栏和控制区的显示
			mToolbar.setVisibility(mToolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			mControlArea.setVisibility(mToolbar.getVisibility());
		}
		// The event is always passed on, so child views still get every touch.
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Down position kept between events for the tap check above.
	 */
	private float mDowX;
	private float mDowY;

	/**
	 * Applies camera events to the UI; several cases fall through into shared steps.
	 */
	@Override
	public void onSCEvent(int event) {
		switch (event) {
			// Events 1 and 5 show the timer and then run the same start steps as 7. The time-lapse
			// overlay is shown for 5 and 7 but not for 1.
			case 1:
			case 5:
				mTvRecordtime.setVisibility(View.VISIBLE);
				// fall through
			case 7:
				mShutter.start();
				allControlWidgetEnable(false);
				setViewEnable(mShutter, true);
				if (event != 1) {
					showTimelapseTip(true);
				}
				// Preview is restarted only if it had been stopped for the shot.
				if (isStopPlay) {
					startPlay();
				}
				break;
			// Events 6 and 8 hide the overlay, 2 resets the timer, and 4 only clears data and
			// unlocks the controls. For example, event 6 runs all three blocks.
			case 6:
			case 8:
				showTimelapseTip(false);
				// fall through
			case 2:
				mTvRecordtime.setVisibility(View.GONE);
				mTvRecordtime.setText("00:00:00");
				// fall through
			case 4:
				clearData();
				mShutter.stop();
				allControlWidgetEnable(true);
				if (isStopPlay) {
					startPlay();
				}
				break;
			// Marks preview as stopped and locks the controls without stopping the player itself.
			case 3:
				isStopPlay = true;
				allControlWidgetEnable(false);
				break;
			// Re-reads the camera's model and updates the tab and shutter mode to match.
			case 10: {
				int cameraModel = mCamera.getCameraModel();
				selectCameraModel(cameraModel);
				int mode = cameraModel == 1 || cameraModel == 3 ? 2 : 1;
				mShutter.changeMode(mode);
				break;
			}
			// Storage is full: a toast is shown, the shutter stops, the controls unlock and the
			// timer hides.
			case 11:
				ToastUtils.show(this, R.string.storage_runout, 0);
				mShutter.stop();
				allControlWidgetEnable(true);
				mTvRecordtime.setVisibility(View.GONE);
				break;
			// Events 12 and 13 show and hide the remote-setting notice, locking and then unlocking
			// the controls.
			case 12:
				mVRemoteCamSettingIco.setVisibility(View.VISIBLE);
				allControlWidgetEnable(false);
				break;
			case 13:
				mVRemoteCamSettingIco.setVisibility(View.GONE);
				allControlWidgetEnable(true);
				// Makes the next startPlay take the replay branch.
				mFkSJ7Flag = true;
				break;
			case 14:
				allControlWidgetEnable(false);
				break;
			case 15:
				allControlWidgetEnable(true);
				break;
			case 16:
				ToastUtils.show(this, R.string.tip_check_sdc, 0);
				allControlWidgetEnable(true);
				break;
			// Stops preview and sets isStopPlay.
			case 17:
				stopPlay();
				break;
			// Returns to SMainActivity and closes this screen.
			case 18:
				startActivity(new Intent(this, SMainActivity.class));
				finish();
				break;
			// Events 24 and 25 show and hide the time-lapse overlay, select and deselect the
			// shutter, and lock and unlock the controls; 25 also restarts preview.
			case 24:
				showTimelapseTip(true);
				mShutter.setSelected(true);
				allControlWidgetEnable(false);
				break;
			case 25:
				startPlay();
				clearData();
				showTimelapseTip(false);
				mShutter.setSelected(false);
				allControlWidgetEnable(true);
				break;
			default:
				break;
		}
	}

	private void clearData() {
		// Only AmbaCamera instances have data cleared; other camera types are left alone.
		if (mCamera != null && mCamera instanceof AmbaCamera) {
			((AmbaCamera) mCamera).clearData();
		}
	}

	/**
	 * The row position selects the quick setting value, and the popup closes afterwards.
	 */
	@Override
	public void onActionClick(int type, int position, Object... args) {
		selectQuickSettingItem(position);
		// The label stays disabled until the setting's reply callback re-enables it.
		setViewEnable(mTvResulotion, false);
		popWnd.dismiss();
	}

	@Override
	public void onRecordeTime(int time) {
		// The first tick while the timer is hidden resets it to 00:00:00 and shows it, except in
		// model 4.
		if (mTvRecordtime.getVisibility() != View.VISIBLE && mCamera.getCameraModel() != 4) {
			mTvRecordtime.setText("00:00:00");
			mTvRecordtime.setVisibility(View.VISIBLE);
		}
		// The formatted time is written on every tick, even while the timer stays hidden in model
		// 4.
		mTvRecordtime.setText(SCUtils.formatTime(time));
	}

	@Override
	public void batteryStateCallback(int state) {
		if (state == 0) {
			mIvBattery.setImageResource(R.mipmap.battery_five);
		} else if (state == 1) {
			mIvBattery.setImageResource(R.mipmap.battery_four);
		} else if (state == 2) {
			mIvBattery.setImageResource(R.mipmap.battery_three);
		} else if (state == 3) {
			mIvBattery.setImageResource(R.mipmap.battery_two);
		} else if (state == 4) {
			mIvBattery.setImageResource(R.mipmap.battery_one);
		} else {
			// States 0 to 4 map to five down to one bars; any other value shows ic_battery_c.
			mIvBattery.setImageResource(R.mipmap.ic_battery_c);
		}
	}

	/**
	 * Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
	 * onPermissionsDenied.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	/**
	 * Opens the media library once the permissions asked for by mediaLibClick are granted.
	 */
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		if (requestCode == RC_EXTERNAL_STORAGE) {
			toMediaLib();
		}
	}

	/**
	 * A refusal only shows a toast; the library is not opened.
	 */
	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		if (requestCode == RC_EXTERNAL_STORAGE) {
			ToastUtils.showShort(this, R.string.requst_rw_permission);
		}
	}
}
