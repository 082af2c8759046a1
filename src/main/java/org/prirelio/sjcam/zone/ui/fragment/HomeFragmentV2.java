/*
 * Runs the app's home screen: a banner pager whose page index decides whether the connect button
 * joins a camera over Wi-Fi or a gimbal over Bluetooth LE, plus entries for the local media
 * library, live streaming and firmware lists. Camera connection is handed to SJConnCameraPresenter
 * or ICatchPresenter, which report back through the SJConnCameraView methods; those restore the
 * button and, on success, pick a control activity from the reported camera model. Gimbal
 * connection goes through the YTConnectHelper singleton, whose ISYTConnectView callbacks move
 * ConnectBleDialog through scanning, device choice and connection. When a camera reports no
 * driver, its version is saved and the update flag set, so the next onResume asks FrHomePresenter
 * for parameter files and writes them through CamParamsFile. initFragment must run before onResume
 * and onPause, since it creates the dialogs, lists, banner and presenters they use.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.galnotra.com.hohem.minigimbal.ControlActivity;
import org.galnotra.com.hohem.minigimbal.DataCheckBase;
import org.galnotra.com.hohem.minigimbal.DataSendBase;
import org.galnotra.com.hohem.minigimbal.DataUtils;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.activity.camerControl.AllWinnerCameraActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.AllwCamControlActivityNew;
import org.prirelio.sjcam.zone.ui.activity.camerControl.CamControlA20Activity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.CameraControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.M20CameraControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.SJ8ProCameraControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.VRCameraControlActivity;
import org.prirelio.sjcam.zone.adapter.BleDeviceAdapter;
import org.prirelio.sjcam.zone.app.Conf;
import org.prirelio.sjcam.zone.camera.AmbaCamera;
import org.prirelio.sjcam.zone.camera.LYCamera;
import org.prirelio.sjcam.zone.camera.firmware.FirmwareUpdateHelper;
import org.prirelio.sjcam.zone.camera.firmware.YTFirmwareUpdateHelper;
import org.prirelio.sjcam.zone.camera.params.CamParamsFile;
import org.prirelio.sjcam.zone.camera.params.CamParamsModel;
import org.prirelio.sjcam.zone.factory.JFCamera;
import org.prirelio.sjcam.zone.icatch.ICatchPresenter;
import org.prirelio.sjcam.zone.model.CameraInfoModel;
import org.prirelio.sjcam.zone.model.LiveStreamModel;
import org.prirelio.sjcam.zone.presenter.FrHomePresenter;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISYTConnectView;
import org.prirelio.sjcam.zone.presenter.SJConnCameraPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.IView.SJConnCameraView;
import org.prirelio.sjcam.zone.ui.activity.camerControl.C100ControlActivity;
import org.prirelio.sjcam.zone.ui.activity.HelpActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.HiCameraControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.ICatchControlActivity;
import org.prirelio.sjcam.zone.ui.activity.LivePlatFormActivity;
import org.prirelio.sjcam.zone.ui.activity.MediaLibActivity;
import org.prirelio.sjcam.zone.ui.activity.QrCodeActivity;
import org.prirelio.sjcam.zone.ui.activity.SFirmwareListActivity;
import org.prirelio.sjcam.zone.ui.activity.SYTFirmwareListActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.SjcamControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.SjcamControlActivityA20;
import org.prirelio.sjcam.zone.ui.activity.YTGuideActivity;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.BlueToothDeviceListPop;
import org.prirelio.sjcam.zone.ui.widget.ConnectBleDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.LoadingDialog;
import org.prirelio.sjcam.zone.utils.ConfUtils;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.NetUtils;
import org.prirelio.sjcam.zone.utils.SharedPreferenceUtil;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UIUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;
import org.prirelio.sjcam.zone.view.ScanCodeTipsDialog;
import org.prirelio.sjcam.zone.view.WifiBottomPopup;
import org.prirelio.sjcam.zone.view.viewpager.indicator.BannerComponent;
import org.prirelio.sjcam.zone.view.viewpager.indicator.FixedIndicatorView;
import org.prirelio.sjcam.zone.view.viewpager.indicator.IndicatorViewPager;
import org.prirelio.sjcam.zone.view.viewpager.viewpager.SViewPager;
import org.xutils.common.util.DensityUtil;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * One object receives view clicks, permission results, presenter callbacks, ConnectBleDialog
 * action clicks and dismissal, and pager page changes, so all of them read and write the same
 * fields below.
 */
public class HomeFragmentV2 extends SBaseFragment implements
        ISObjectPresenterView, SJConnCameraView,
        CamParamsFile.OnWriteFinishListener, EasyPermissions.PermissionCallbacks,
        View.OnClickListener, IActionClickCallBack, DialogInterface.OnDismissListener, ViewPager.OnPageChangeListener {
    /**
     * Permission request codes passed to EasyPermissions; onPermissionsGranted and
     * onPermissionsDenied tell the requests apart by these values together with RC_START_BLUETOOTH
     * (312). They are separate from the activity request codes 2, 100, 111 and the scan code 369
     * used elsewhere.
     */
    private static final int RC_EXTERNAL_STORAGE = 360;
    private static final int RC_FINAL_LOCATION = 361;


    /**
     * Page indicator handed to BannerComponent in setUpHeaderView together with viewPager.
     */
    FixedIndicatorView indicator;

    /**
     * The connect button; its text follows the current page and it is disabled while a camera
     * connection runs, then re-enabled by the result callbacks.
     */
    TextView conn2;

    CardView mBannerFrameLayout;

    /**
     * Banner pager; its current item (0 for camera, anything else for gimbal) steers onClick,
     * onResume and the button label.
     */
    SViewPager viewPager;

    /**
     * Created in setUpHeaderView; initData calls notifyDataSetChanged on it, so setUpHeaderView
     * must run first, as initFragment does.
     */
    private MyAdapter adapter;
    /**
     * Set in onAttach and used for network lookups and for starting the control activity chosen in
     * onConnCameraSuccess.
     */
    private Context mContext;
    private BannerComponent bannerComponent;

    TextView mIbMenu;
    ImageView iv_menu;

    /**
     * Mirrors the last onBlueScanState report; onDismiss stops scanning only while this is true.
     */
    private boolean mScanning;
    /**
     * Fetched in initFragment only when the device has the Bluetooth LE feature and left null
     * otherwise, which is why every use checks it for null.
     */
    private YTConnectHelper ytConnectHelper;

    /**
     * List adapter shown by ConnectBleDialog when a scan finds more than one device; it is given
     * deviceList and mDevRssiValues in onDeviceScan.
     */
    private BleDeviceAdapter deviceAdapter;

    /**
     * Latest scan results, refilled in place by onDeviceScan; positions in the device list view
     * index into this list, so mDeviceClickListener and onBlueScanComplete read devices from it by
     * index.
     */
    private ArrayList<BluetoothDevice> deviceList;
    /**
     * Signal strengths from the last scan, keyed as the helper supplies them, and handed to
     * deviceAdapter.
     */
    private HashMap<String, Integer> mDevRssiValues;


    private FrHomePresenter mFrHomePresenter;
    private SJConnCameraPresenter mSjConnCameraPresenter;

    /**
     * Camera firmware count cached by checkFirwCount so the menu popup can show it without asking
     * FirmwareUpdateHelper again.
     */
    private int firmware;

    /**
     * Exposes the red dot view bound in BindViewRootView to callers outside this fragment.
     */
    public View getRed_point() {
        return red_point;
    }

    View red_point;

    /**
     * Set by onNotFindCameraDriver; getParamsData only starts a parameter download while it is
     * true. It is cleared when writeFinish sees the saved version, when the parameter list is
     * empty or has no usable match, or on failure code 10086.
     */
    private boolean update = false;

    /**
     * True from onResume until onStop, and forced true after some activity results; the Bluetooth
     * callbacks and onNotConnectCameraWifi leave the dialogs untouched while it is false.
     */
    private boolean isVisible;

    /**
     * Content of the menu popup, inflated once on the first menu click; its null state marks that
     * pop and tv_firmware_count are not built yet.
     */
    private View view1;

    /**
     * Spinner shown while connecting to a camera; built once by showLinkDialog and dismissed by
     * each connection result or firmware callback.
     */
    private ProgressDialog mWaitDialog;
    /**
     * Device version reported by onNotFindCameraDriver; onObjSuccess keeps only parameter models
     * with this version, and writeFinish treats a message containing it as the end of the write.
     */
    private String mCAMVERSION;
    /**
     * Parameter file writer, recreated on each getParamsData call with this fragment as its finish
     * listener.
     */
    private CamParamsFile mParamsFile;
    /**
     * Path of the last matching parameter model found in onObjSuccess; each String result from the
     * presenter is written to whatever this holds at that moment.
     */
    private String path;

    /**
     * Parameter update dialog, replaced on every onResume and hidden by the parameter callbacks
     * and onDestroy.
     */
    private LoadingDialog mDialog;

    /**
     * Storage permissions needed for the media library below Android 13.
     */
    private final String[] perms = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Whether this fragment is shown (not hidden), so statistics are started in onResume and ended
     * in onPause only while it is visible.
     */
    private boolean mVisiable;

    /**
     * Media read permissions needed for the media library from Android 13 on.
     */
    private final String[] perms33 = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO
    };

    /**
     * Location permission required before a camera connection below Android 10.
     */
    private final String[] permsLocation = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Marks the first onResume, which starts statistics even though mVisiable is still at its
     * false default.
     */
    private boolean mFirstInit = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the later network checks and activity launches that use mContext instead of
        // getContext().
        this.mContext = context;
    }

    /**
     * Binds the header views and makes this fragment the click listener for the media, live,
     * connect and menu views; the two menu item views get the same listener later, when the popup
     * is first inflated.
     */
    @Override
    public void BindViewRootView(View view) {
        mIbMenu = (TextView) view.findViewById(R.id.ib_menu);
        viewPager = (SViewPager) view.findViewById(R.id.banner_viewPager);
        indicator = (FixedIndicatorView) view.findViewById(R.id.banner_indicator);
        conn2 = (TextView) view.findViewById(R.id.btn_connection);
        red_point = view.findViewById(R.id.red_point);
        mTvNewFirmware = (TextView) view.findViewById(R.id.tv_new_firmware);
        mBannerFrameLayout = (CardView) view.findViewById(R.id.framelayout);
        iv_menu = (ImageView) view.findViewById(R.id.iv_menu);

        view.findViewById(R.id.ib_menu).setOnClickListener(this);
        view.findViewById(R.id.tv_live).setOnClickListener(this);
        view.findViewById(R.id.btn_connection).setOnClickListener(this);
        view.findViewById(R.id.iv_menu).setOnClickListener(this);
    }

    /**
     * Only defers to the base class; all data setup happens in initFragment.
     */
    @Override
    protected void loadData() {
        super.loadData();
    }


    /**
     * Statistics are started when the fragment is shown and ended when it is hidden, and mVisiable
     * records the state so onResume and onPause only count while it is shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("UMLog " + this.getClass().getSimpleName(), "onHiddenChanged----" + hidden);
        if (!hidden) {
            mVisiable = true;
            UmengUtils.startStatistics(this.getClass());
        } else {
            mVisiable = false;
            UmengUtils.endStatistics(this.getClass());
        }
    }

    /**
     * Refreshes the firmware badge, reattaches the gimbal helper and starts a pending parameter
     * update each time the fragment comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Lets the Bluetooth callbacks and onNotConnectCameraWifi update the UI again after onStop
        // cleared this.
        isVisible = true;
        // Badge source depends on the page: page 0 shows the camera firmware count, another page
        // shows the gimbal firmware count when DataUtils reports state 20, and otherwise the badge
        // is hidden.
        if (viewPager.getCurrentItem() == 0) {
            checkFirwCount();
        } else if (DataUtils.getmState() == 20) {
            checkYTFireCount();
        } else {
            mTvNewFirmware.setVisibility(View.GONE);
        }

        // The helper is resumed and given the callback object again, so scan and connection events
        // reach this fragment after it returns to the foreground.
        if (ytConnectHelper != null) {
            ytConnectHelper.resume();
            ytConnectHelper.setIsytConnectView(isytConnectView);
        }
        // A fresh LoadingDialog is made on every resume, after the previous one is dismissed. It is
        // shown only when getParamsData finds update set.
        if (mDialog != null) {
            mDialog.hide();
        }
        mDialog = new LoadingDialog(getContext());
        mDialog.setMessage(getResources().getString(R.string.update_param));
        getParamsData(mDialog);
        // On the first resume no onHiddenChanged call has set mVisiable yet, so it is set here and
        // statistics start unconditionally; later resumes start statistics only if the fragment is
        // shown.
        if (mFirstInit) {
            mVisiable = true;
            mFirstInit = false;
            UmengUtils.startStatistics(this.getClass());
        } else {
            if (mVisiable)
                UmengUtils.startStatistics(this.getClass());
        }
    }

    /**
     * Starts the gimbal helper when the fragment becomes visible; the helper exists only on
     * devices with Bluetooth LE.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (ytConnectHelper != null) {
            ytConnectHelper.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // From here on Bluetooth callbacks skip dialog updates, and onNotConnectCameraWifi returns
        // at once.
        isVisible = false;
    }

    /**
     * Reads the pending camera firmware count, caches it in firmware for the menu popup and shows
     * it on the badge; a count of 3 shows "3", while 0 hides the badge.
     */
    private void checkFirwCount() {
        FirmwareUpdateHelper helper = FirmwareUpdateHelper.getInstance();
        int firmware = helper.getFirmware();
        this.firmware = firmware;
        mTvNewFirmware.setVisibility(firmware > 0 ? View.VISIBLE : View.GONE);
        mTvNewFirmware.setText("" + firmware);
    }

    /**
     * Gimbal firmware count from the last non-empty list read by checkYTFireCount, shown in the
     * menu popup on pages other than 0.
     */
    private int ytFireSize;

    /**
     * A new YTFirmwareUpdateHelper is built on each call; a non-empty list shows its size on the
     * badge, while an empty one hides the badge and clears the helper's stored firmware.
     */
    private void checkYTFireCount() {
        YTFirmwareUpdateHelper ytHelper = new YTFirmwareUpdateHelper(requireActivity());
        List fires = ytHelper.getAllFirmwareInfo();
        if (!ListUtils.isEmpty(fires)) {
            ytFireSize = fires.size();
            mTvNewFirmware.setVisibility(fires.size() > 0 ? View.VISIBLE : View.GONE);
            mTvNewFirmware.setText("" + fires.size());
        } else {
            mTvNewFirmware.setVisibility(View.GONE);
            ytHelper.removeAllFirmware();
        }
    }

    /**
     * Does nothing unless onNotFindCameraDriver set update; otherwise it shows the dialog,
     * prepares a CamParamsFile that reports back through writeFinish, and asks the presenter for
     * the parameter list, whose answer arrives in onObjSuccess or onObjFail.
     */
    private void getParamsData(LoadingDialog dialog) {
        if (update) {
            dialog.show();
            mParamsFile = new CamParamsFile(requireContext());
            mParamsFile.setOnWriteFinishListener(this);
            mFrHomePresenter.getParamsData();
        }
    }

    /**
     * Pauses the gimbal helper and banner auto-play before the base pause; bannerComponent is
     * created in initFragment, so this depends on that having run.
     */
    @Override
    public void onPause() {
        if (ytConnectHelper != null) {
            ytConnectHelper.pause();
        }
        bannerComponent.stopAutoPlay();
        super.onPause();
        LogUtils.d(TAG + "onPause");
        if (mVisiable)
            UmengUtils.endStatistics(this.getClass());
    }

    /**
     * Order matters here: lists and dialogs come first, the helper is fetched only with Bluetooth
     * LE, setUpHeaderView creates the adapter that initData notifies, the home presenter is
     * created only once, and the connect presenter is created on every call.
     */
    @Override
    protected void initFragment() {
        super.initFragment();
        LogUtils.d(TAG + " initFragment");
        connectBleDialog = new ConnectBleDialog(requireActivity());
        connectBleDialog.setClickCallBack(this);
        connectBleDialog.setOnDismissListener(this);

        deviceList = new ArrayList<>();
        blueToothDeviceListPop = new BlueToothDeviceListPop(getActivity(), R.layout.device_list);
        mDevRssiValues = new HashMap<>();
        deviceAdapter = new BleDeviceAdapter(getActivity());

        // Without the Bluetooth LE feature ytConnectHelper stays null, and onClick shows a
        // not-supported toast instead of starting a scan.
        if (requireContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ytConnectHelper = YTConnectHelper.getYtConnectHelper();
        }
        setUpHeaderView();
        if (mFrHomePresenter == null) {
            mFrHomePresenter = new FrHomePresenter(this);
        }
        initData();
        mSjConnCameraPresenter = new SJConnCameraPresenter(this);
    }

    /**
     * 连接wifi
     */
    private void showWifiDialog() {
        // The connecting spinner is dismissed first so it does not stay over the confirmation
        // popup.
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
        // Confirming opens the system Wi-Fi picker in a new task so the user can join the camera
        // network; cancelling does nothing.
        new XPopup.Builder(getContext()).asConfirm(getString(R.string.hint), getString(R.string.turn_on_the_camera_wifi_and_connect_the_camera_wifi),
                getString(R.string.cancel), getString(R.string.comfirm),
                () -> {
                    Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }, null, false).show();
    }

    /**
     * 正在连接相机的进度框
     */
    private void showLinkDialog() {
        // The spinner is built once, cannot be cancelled by back or outside touches, and is shown
        // again on each call; connection result callbacks dismiss it.
        if (mWaitDialog == null) {
            mWaitDialog = new ProgressDialog(getContext());
            mWaitDialog.setMessage(getString(R.string.connecting_camera));
            /** 设置不可取消 */
            mWaitDialog.setCancelable(false);
            /** 设置进度条的形式为圆形转动的进度条 */
            mWaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            //点击对话框外面不能取消
            mWaitDialog.setCanceledOnTouchOutside(false);
        }
        mWaitDialog.show();
    }


    /**
     * Notifies the banner adapter after setUpHeaderView has created it; calling this earlier would
     * dereference a null adapter.
     */
    private void initData() {
        LogUtils.d(TAG + " initData", TAG);
        adapter.notifyDataSetChanged();
    }


    /**
     * Sets up the banner pager: up to two offscreen pages, swiping on, this fragment as page
     * listener for relabelling the button, and no endless scrolling.
     */
    private void setUpHeaderView() {
        LogUtils.d(TAG + " setUpHeaderView", TAG);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCanScroll(true);
        viewPager.addOnPageChangeListener(this);
        bannerComponent = new BannerComponent(indicator, viewPager, false);
        bannerComponent.setUnlimitedScroll(false);
        //使用适配器
        adapter = new MyAdapter(getChildFragmentManager());
        bannerComponent.setAdapter(adapter);
    }

    /**
     * Forwards a location permission result to the Wi-Fi popup if showScan has created it;
     * otherwise the call is ignored.
     */
    public void notifyLocationPermission(boolean enable) {
        if (wifiBottomPopup != null) {
            wifiBottomPopup.notifyLocationPermission(enable);
        }
    }

    /**
     * Forwards a camera permission result to the Wi-Fi popup, ignored when no popup has been
     * created.
     */
    public void notifyCameraPermission(boolean enable) {
        if (wifiBottomPopup != null) {
            wifiBottomPopup.notifyCameraPermission(enable);
        }
    }

    /**
     * Reads the scanned QR text and, when it has at least three "#"-separated parts, hands the
     * second part as SSID and the third as password to the Wi-Fi popup. For example "X#Cam1#pw12"
     * splits into "X", "Cam1", "pw12" and connects to "Cam1" with "pw12"; text without "#", or
     * "A#B#" whose trailing empty part is dropped by split, is ignored.
     */
    public void parseQrCodeResult(Intent data) {
        if (data != null) {
            HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
            if (!TextUtils.isEmpty(hmsScan.getOriginalValue())) {
                String qrCode = hmsScan.getOriginalValue();
                LogUtils.d("QRCode:" + qrCode);

                if (qrCode.contains("#")) {
                    String ssid = null;
                    String pass = null;
                    String[] split = qrCode.split("#");
                    if (split.length >= 3) {
                        ssid = split[1];
                        pass = split[2];
                    }
                    if (ssid != null && pass != null && wifiBottomPopup != null) {
                        wifiBottomPopup.connect(ssid, pass, null);
                    }
                }
            }

        }
    }

    /**
     * Created by showScan; null until then, so the permission forwarders and parseQrCodeResult
     * check it.
     */
    private WifiBottomPopup wifiBottomPopup;

    /**
     * Builds the Wi-Fi bottom popup and shows it so it cannot be closed by back, outside touches
     * or dragging; the popup's listener starts QR scanning and, once Wi-Fi is connected, starts
     * the camera connection.
     */
    private void showScan() {
        wifiBottomPopup = new WifiBottomPopup(requireContext());
        wifiBottomPopup.setWifiConnectionListener(new WifiBottomPopup.WifiConnectionListener() {
            @Override
            public void onStartScan() {
                // Scanning is limited to QR codes with photo mode off, and it is started from the
                // hosting activity with request code 369, so the result is delivered to that
                // activity.
                HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE).setViewType(1).setPhotoMode(false).create();
                ScanUtil.startScan(getActivity(), 369, options);
            }

            @Override
            public void onWifiConnected() {
                // The connection is started on the UI thread because the presenters show dialogs
                // and update the button.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String remoteIP = NetUtils.getWifiRemoteIp(mContext);
                        String currentWiFiSSID = NetUtils.getCurrentWifiSSID(mContext);
                        // Same routing as the connect button: when the gateway is one of two fixed
                        // addresses and the SSID contains "SJ6" or "C200", ICatchPresenter
                        // connects with a fixed device name; any other network goes through the
                        // general connect presenter.
                        if (("192.168.1.1".equals(remoteIP) || "192.168.101.1".equals(remoteIP))
                                && (currentWiFiSSID.contains("SJ6") || currentWiFiSSID.contains("C200"))) {
                            new ICatchPresenter(getActivity(), HomeFragmentV2.this).beginConnectCamera(remoteIP, "SJ6PRO_009F71");
                        } else {
                            mSjConnCameraPresenter.connCamera();
                        }
                    }
                });
            }
        });
        new XPopup.Builder(requireContext())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .enableDrag(false)
                .asCustom(wifiBottomPopup)
                .show();
    }


    /**
     * Page index captured at the start of every onClick, so the menu items act on the page shown
     * when they are tapped.
     */
    private int currentItem;

    /**
     * Dispatches all clicks registered by this fragment, including the two menu items inside the
     * popup.
     */
    @Override
    public void onClick(View v) {
        currentItem = viewPager.getCurrentItem();
        switch (v.getId()) {
            case R.id.btn_connection:
                // Page 0 connects a camera over Wi-Fi; any other page connects the gimbal over
                // Bluetooth LE.
                if (currentItem == 0) {
                    String remoteIP = NetUtils.getWifiRemoteIp(mContext);
                    String currentWiFiSSID = NetUtils.getCurrentWifiSSID(mContext);
                    if (("192.168.1.1".equals(remoteIP) || "192.168.101.1".equals(remoteIP))
                            && (currentWiFiSSID.contains("SJ6") || currentWiFiSSID.contains("C200"))) {
                        new ICatchPresenter(getActivity(), this).beginConnectCamera(remoteIP, "SJ6PRO_009F71");
                    } else {
                        // From Android 10 on, an existing Wi-Fi connection goes straight to
                        // connCamera; without one the user chooses between scanning a QR code and
                        // joining manually through the system picker.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //android 10
                            if (mSjConnCameraPresenter.isConnectedWifi()) {
                                mSjConnCameraPresenter.connCamera();
                            } else {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                alertDialog.setItems(new String[]{
                                        getString(R.string.scan_code_connection),
                                        getString(R.string.manual_connection)
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            // While the stored "SHOW_SCAN_TIPS" flag is false or
                                            // absent, a tips dialog appears first and its confirm
                                            // opens showScan; with the flag true the scanner popup
                                            // opens directly.
                                            boolean isShowTips = SharedPreferenceUtil.getBoolean(requireContext(), "SHOW_SCAN_TIPS", false);
                                            if (!isShowTips) {
                                                new XPopup.Builder(getContext())
                                                        .asCustom(new ScanCodeTipsDialog(requireContext()).setOnConfirmListener(new OnConfirmListener() {
                                                            @Override
                                                            public void onConfirm() {
                                                                showScan();
                                                            }
                                                        }))
                                                        .show();
                                            } else {
                                                showScan();
                                            }
                                        } else {
                                            showWifiDialog();
                                        }
                                    }
                                });
                                alertDialog.show();
                            }

                        } else {//android 10以下
                            // Below Android 10 the fine location permission must be held before
                            // connecting; otherwise a confirm popup asks for it under
                            // RC_FINAL_LOCATION, and onPermissionsGranted then calls connCamera.
                            if (EasyPermissions.hasPermissions(requireContext(), permsLocation)) {
                                mSjConnCameraPresenter.connCamera();
                            } else {
                                new XPopup.Builder(getContext())
                                        .asConfirm(getString(R.string.location_services),
                                                getString(R.string.location_permission_tips),
                                                getString(R.string.cancel), getString(R.string.comfirm), () -> {
                                                    EasyPermissions.requestPermissions(HomeFragmentV2.this, getString(R.string.location_permission_tips), RC_FINAL_LOCATION, permsLocation);
                                                }, null, false).show();
                            }
                        }
                    }

                } else {
                    // A gimbal connection needs a product chosen in DataUtils; without one a toast
                    // is shown and nothing else happens.
                    if (DataUtils.getProduct() == null) {
                        Toast.makeText(getContext(), "请选择产品", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (requireContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                        // Android 12 and later need BLUETOOTH_SCAN and BLUETOOTH_CONNECT, older
                        // versions coarse location; both paths ask under RC_START_BLUETOOTH, and a
                        // grant goes on to connToBle.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            if (EasyPermissions.hasPermissions(getContext(), perms3)) {
                                connToBle();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setMessage(R.string.no_permission_tips);
                                builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                                });
                                builder.setPositiveButton(R.string.sure, (dialog, which) -> {
                                    EasyPermissions.requestPermissions(HomeFragmentV2.this, getString(R.string.requst_location_permission), RC_START_BLUETOOTH, perms3);
                                });
                                builder.show();
                            }
                        } else {
                            if (EasyPermissions.hasPermissions(getContext(), perms2)) {
                                connToBle();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setMessage(R.string.no_permission_tips);
                                builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                                });
                                builder.setPositiveButton(R.string.sure, (dialog, which) -> {
                                    EasyPermissions.requestPermissions(HomeFragmentV2.this, getString(R.string.requst_location_permission), RC_START_BLUETOOTH, perms2);
                                });
                                builder.show();
                            }
                        }

                    } else {
                        ToastUtils.showShort(getContext(), R.string.ble_not_supported);
                    }
                }

                break;

            case R.id.ib_menu:
                // Android 13 and later need the media read permissions, older versions the storage
                // permissions; both request under RC_EXTERNAL_STORAGE, whose grant opens the media
                // library.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (EasyPermissions.hasPermissions(requireContext(), perms33)) {
                        //打开本地媒体库
                        UIUtils.startActivity(getContext(), MediaLibActivity.class);
                    } else {
                        EasyPermissions.requestPermissions(HomeFragmentV2.this, getString(R.string.local_media_lib_permission), RC_EXTERNAL_STORAGE, perms33);
                    }
                } else {
                    if (EasyPermissions.hasPermissions(requireContext(), perms)) {
                        //打开本地媒体库
                        UIUtils.startActivity(getContext(), MediaLibActivity.class);
                    } else {
                        EasyPermissions.requestPermissions(HomeFragmentV2.this, getString(R.string.local_media_lib_permission), RC_EXTERNAL_STORAGE, perms);
                    }
                }

                break;

            case R.id.iv_menu:
                // The popup and its views are built on the first menu click only; its two items
                // send clicks back into onClick.
                if (view1 == null) {
                    view1 = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_menu, null);
                    view1.findViewById(R.id.tv_connect_des).setOnClickListener(this);
                    view1.findViewById(R.id.tv_firm_update).setOnClickListener(this);
                    tv_firmware_count = (TextView) view1.findViewById(R.id.tv_firmware_count);
                    pop = new PopupWindow(view1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    pop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                    pop.setTouchable(true);
                    pop.setOutsideTouchable(true);
                    pop.setFocusable(true);
                }

                // The badge uses the counts cached by checkFirwCount and checkYTFireCount; nothing
                // is re-read here.
                if (currentItem == 0) {
                    tv_firmware_count.setVisibility(firmware > 0 ? View.VISIBLE : View.GONE);
                    tv_firmware_count.setText("" + firmware);
                } else {
                    tv_firmware_count.setVisibility(ytFireSize > 0 ? View.VISIBLE : View.GONE);
                    tv_firmware_count.setText("" + ytFireSize);
                }
                // The x offset shifts the popup left of the anchor: -dip2px(150) + 2 × measured
                // width - dip2px(10). If dip2px gives 300 and 20 and the icon is 48 px wide, the
                // offset is -300 + 96 - 20 = -224 px.
                pop.showAsDropDown(iv_menu, -DensityUtil.dip2px(150) + 2 * iv_menu.getMeasuredWidth() - DensityUtil.dip2px(10), 0);

                break;

            case R.id.tv_connect_des://连接方法与流程
                // Opens the camera help on page 0 and the gimbal guide on page 1; any other index
                // opens nothing, but the popup is still dismissed.
                if (currentItem == 0) {
                    Intent intent_help = new Intent(getActivity(), HelpActivity.class);
                    intent_help.putExtra("flag", "flag_camera");
                    startActivity(intent_help);
                } else if (currentItem == 1) {
                    Intent intent_guide = new Intent(getActivity(), YTGuideActivity.class);
                    intent_guide.putExtra("flag", "flag_camera");
                    startActivity(intent_guide);
                }
                dismissPopWindow();
                break;
            case R.id.tv_firm_update://固件更新
                // The camera firmware list is started with request 100, and an OK result makes
                // onActivityResult retry the connection through the connect button.
                if (currentItem == 0) {
                    Intent intent_Fir_update = new Intent(getContext(), SFirmwareListActivity.class);
                    startActivityForResult(intent_Fir_update, 100);
                } else if (currentItem == 1) {
                    // In DataUtils state 21 the gimbal firmware list is not opened; a toast is
                    // shown and the popup closed instead.
                    if (DataUtils.getmState() == 21) {
                        ToastUtils.showShort(getContext(), R.string.conn_yt);
                        dismissPopWindow();
                        return;
                    }
                    startActivity(new Intent(getContext(), SYTFirmwareListActivity.class));
                }
                dismissPopWindow();
                break;

            case R.id.tv_live://直播功能
                // Only continues when SLocalUser's login check passes; a saved stream model under
                // "live_stream_model" is parsed with Gson and opened in QrCodeActivity, otherwise
                // the platform chooser opens.
                if (SLocalUser.builder().checkLogin(getContext(), true, "live")) {
                    String liveModel = SharedPreferenceUtil.getString(getContext(), "live_stream_model", null);
                    if (TextUtils.isEmpty(liveModel)) {
                        UIUtils.startActivity(getContext(), LivePlatFormActivity.class);
                    } else {
                        Gson gson = new Gson();
                        LiveStreamModel streamModel = gson.fromJson(liveModel, new TypeToken<LiveStreamModel>() {
                        }.getType());
                        QrCodeActivity.open(getContext(), streamModel, false);
                    }
                }
                break;
        }
    }

    private PopupWindow pop;

    /**
     * Dismisses the menu popup only if it exists, is showing and the fragment is still attached.
     */
    private void dismissPopWindow() {
        if (pop != null && pop.isShowing() && isAdded()) {
            pop.dismiss();
        }
    }

    /**
     * Forwarding to EasyPermissions is what makes onPermissionsGranted and onPermissionsDenied run
     * with the original request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == RC_START_BLUETOOTH) {
            connToBle();
        } else if (requestCode == RC_EXTERNAL_STORAGE) {
            UIUtils.startActivity(getContext(), MediaLibActivity.class);
        } else if (requestCode == RC_FINAL_LOCATION) {
            mSjConnCameraPresenter.connCamera();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == RC_START_BLUETOOTH) {
            ToastUtils.showShort(getContext(), R.string.requst_location_permission);
        } else if (requestCode == RC_EXTERNAL_STORAGE) {
            ToastUtils.showShort(getContext(), R.string.local_media_lib_permission);
        } else if (requestCode == RC_FINAL_LOCATION) {
            ToastUtils.showShort(getContext(), getString(R.string.location_permission_tips));
        }
    }

    /**
     * Handles results of the firmware list (100), the Bluetooth enable request (2) and the ICatch
     * control activity (111).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results arrive before onResume, so isVisible is set here to let the connection
        // callbacks update the UI when performClick restarts the connection.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            //固件列表返回后重新连接
            if (conn2 != null) {
                if (isAdded()) {
                    isVisible = true;
                }
                conn2.performClick();
            }
        } else if (requestCode == 2) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                // Code 2 is the Bluetooth enable request from connToBle. Once Bluetooth is on,
                // the BLE permissions for this Android version are still required before
                // scanning; if they are missing, they are requested under RC_START_BLUETOOTH.
                String[] blePerms = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? perms3 : perms2;
                if (EasyPermissions.hasPermissions(requireContext(), blePerms)) {
                    if (isAdded()) {
                        isVisible = true;
                    }
                    Toast.makeText(getActivity(), R.string.bt_turn_on, Toast.LENGTH_SHORT).show();
                    connToBle();
                } else {
                    EasyPermissions.requestPermissions(this, getString(R.string.requst_location_permission), RC_START_BLUETOOTH, blePerms);
                }

            } else {
                // Bluetooth stayed off, so a toast is shown and no scan is started.
                Log.d(TAG, "BT not enabled");
                Toast.makeText(getActivity(), R.string.bt_turn_on_err, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 111 && resultCode == 111) {
            //相机连接断开，提示重新连接
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.hint);
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.connection_lost_please_move_closer_to_the_camera_and_reconnect));
            builder.setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * With Bluetooth off, asks the system to enable it under request code 2 and continues in
     * onActivityResult. With it on, DataUtils state 20 opens ControlActivity directly; otherwise
     * the device list is cleared, the connect dialog shown and a scan started.
     */
    private void connToBle() {
        if (ytConnectHelper != null && !ytConnectHelper.isBluEnable()) {
            Log.i(TAG, "onResume - BT not enabled yet");
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 2);
        } else {
            if (DataUtils.getmState() == 20) {
                Intent intentBt = new Intent(getActivity(), ControlActivity.class);
                // REORDER_TO_FRONT brings an existing ControlActivity forward instead of stacking
                // another copy.
                intentBt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intentBt);
            } else {
                deviceList.clear();
                connectBleDialog.show();

                if (ytConnectHelper != null) {
                    ytConnectHelper.scanLeDevice(true);
                }
            }
        }
    }

    /**
     * Ignored while the fragment is stopped or detached; otherwise the button and swiping are
     * restored, labelled for the current page, and the Wi-Fi dialog is shown.
     */
    @Override
    public void onNotConnectCameraWifi() {
        if (!isVisible || isDetached()) return;

        viewPager.setCanScroll(true);
        if (conn2 != null) {
            conn2.setEnabled(true);
            conn2.setClickable(true);
            if (viewPager.getCurrentItem() == 0) {
                conn2.setText(getResources().getString(R.string.conn_camera));
            } else {
                conn2.setText(getResources().getString(R.string.conn_yt));
            }
        }
        showWifiDialog();
    }

    /**
     * The version and update flag are stored before the isAdded check, so the parameter download
     * still happens on the next onResume even if the tip dialog cannot be shown now.
     */
    @Override
    public void onNotFindCameraDriver(String deviceVersion) {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
        viewPager.setCanScroll(true);
        if (conn2 != null) {
            conn2.setClickable(true);
            if (viewPager.getCurrentItem() == 0) {
                conn2.setText(getResources().getString(R.string.conn_camera));
            } else {
                conn2.setText(getResources().getString(R.string.conn_yt));
            }
            conn2.setEnabled(true);
        }
        mCAMVERSION = deviceVersion;
        update = true;
        if (!isAdded()) return;
        // The tip dialog's action opens the system Wi-Fi picker, and a failure to start it is only
        // printed.
        UIUtils.showTipDialog(getContext(), getResources().getString(R.string.conn_net), i -> {
            try {
                Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Restores the button and swiping, then shows an error dialog whose text depends on
     * NetUtils.getNetType: type 0 gets the mobile data message, any other type the generic failure
     * message.
     */
    @Override
    public void onConnCameraError(int code, String msg) {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
        viewPager.setCanScroll(true);
        if (conn2 != null) {
            conn2.setClickable(true);
            if (viewPager.getCurrentItem() == 0) {
                conn2.setText(getResources().getString(R.string.conn_camera));
            } else {
                conn2.setText(getResources().getString(R.string.conn_yt));
            }
            conn2.setEnabled(true);
        }
        int netType = NetUtils.getNetType(getContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (netType == 0) {
            builder.setMessage(R.string.please_close_your_mobile_data_network_and_reconnect);
        } else {
            builder.setMessage(R.string.conn_fail);
        }
        builder.show();
    }

    /**
     * Restores the button, rejects a null model ("error 21") and a panoramic camera on an x86 CPU
     * ("error 086"), then opens a control activity chosen from the camera model.
     */
    @Override
    public void onConnCameraSuccess(CameraInfoModel cameraInfoModel) {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
        viewPager.setCanScroll(true);
        if (conn2 != null) {
            conn2.setClickable(true);
            if (viewPager.getCurrentItem() == 0) {
                conn2.setText(getResources().getString(R.string.conn_camera));
            } else {
                conn2.setText(getResources().getString(R.string.conn_yt));
            }
            conn2.setEnabled(true);
        }
        if (cameraInfoModel == null) {
            ToastUtils.showShort(getContext(), "error 21");
            return;
        }
        if (ConfUtils.isCpuX86() && cameraInfoModel.isPanoram360()) {
            //x86设备不支持全景相机
            ToastUtils.showShort(getContext(), "error 086");
            return;
        }

        // These three models open their own activities and return before the firmware info is
        // recorded or the connection event sent.
        if (TextUtils.equals("ICatch", cameraInfoModel.getCameraModel())) {
            startActivityForResult(new Intent(getContext(), ICatchControlActivity.class), 111);
            return;
        } else if (TextUtils.equals("Hi3559V200-DV-IMX458", cameraInfoModel.getCameraModel())) {
            startActivity(new Intent(getContext(), HiCameraControlActivity.class));
            return;
        } else if (TextUtils.equals("V536-CDR", cameraInfoModel.getCameraModel())) {
            startActivity(new Intent(getContext(), AllWinnerCameraActivity.class));
            return;
        }
        // Firmware info is keyed by model plus language unless the language is empty or
        // "LANG_MAP1"; a model "M" with language "EN" is stored as "MEN", while with "LANG_MAP1"
        // it is stored as "M".
        String language = cameraInfoModel.getLanguage();
        if (!TextUtils.isEmpty(language) && !language.equals("LANG_MAP1")) {
            FirmwareUpdateHelper.getInstance().putCameraInfo(cameraInfoModel.getCameraModel() + language, cameraInfoModel.getFirVersion());
        } else {
            FirmwareUpdateHelper.getInstance().putCameraInfo(cameraInfoModel.getCameraModel(), cameraInfoModel.getFirVersion());
        }

        Conf.eventConnCameraSuccess(getContext(), cameraInfoModel.getCameraModel());
        // The default is the VR activity for panoramic cameras and CameraControlActivity
        // otherwise; the chain below overrides it, and the first matching branch wins, so a model
        // containing names from several branches takes the earliest one.
        Class activity = cameraInfoModel.isPanoram360() ? VRCameraControlActivity.class : CameraControlActivity.class;
        if ("658-M20Air".equals(cameraInfoModel.getCameraModel())) {
            activity = M20CameraControlActivity.class;
        } else if (cameraInfoModel.getCameraModel().contains(AmbaCamera.SJCAMSJ8PRO)) {
            // Version order here compares the numeric parts in order: "V1.2.9" comes before
            // "v1.3.0" and opens SJ8ProCameraControlActivity; "v1.3.0" and anything after it,
            // such as "v1.10.0", open SjcamControlActivity.
            int speed = JFCamera.compareVersion(cameraInfoModel.getFirVersion(), "v1.3.0");
            if (speed < 0) {
                activity = SJ8ProCameraControlActivity.class;
            } else {
                activity = SjcamControlActivity.class;
            }
        } else if (cameraInfoModel.getCameraModel().contains(AmbaCamera.SJCAMSJ9PRO) || cameraInfoModel.getCameraModel().contains(AmbaCamera.SJCAMSJ10PRO) || (cameraInfoModel.getCameraModel().contains(AmbaCamera.SJCAMSJ10PRODUALSCR))
                || (cameraInfoModel.getCameraModel().contains(AmbaCamera.SJCAMSJ8KPRO)) || cameraInfoModel.getCameraModel().contains(LYCamera.A50)
                || cameraInfoModel.getCameraModel().contains(LYCamera.SJ11) || cameraInfoModel.getCameraModel().contains(LYCamera.SJ20)) {
            activity = SjcamControlActivity.class;
        } else if (cameraInfoModel.getCameraModel().contains(LYCamera.SJ9_683)) {
            activity = SjcamControlActivity.class;
        } else if (cameraInfoModel.getCameraModel().contains(LYCamera.SJ4000X)) {
            activity = SjcamControlActivity.class;
        } else if (cameraInfoModel.getCameraModel().contains("ambarellaPro")) {
            activity = SjcamControlActivity.class;
        } else if (JFCamera.isNewSJ8_PLUS(cameraInfoModel.getCameraModel(), cameraInfoModel.getFirVersion(), cameraInfoModel.getData())) {
            activity = SjcamControlActivity.class;
        } else if (JFCamera.isNewSJ6(cameraInfoModel.getCameraModel(), cameraInfoModel.getFirVersion())) {
            activity = C100ControlActivity.class;
        } else if (cameraInfoModel.getCameraModel().equals("OnepaaP4plus") || cameraInfoModel.getCameraModel().equals("SJ9Max") || cameraInfoModel.getCameraModel().equals("SJ4KPRO")
                || cameraInfoModel.getCameraModel().equals("SJ4000S") || cameraInfoModel.getCameraModel().equals("OnepaaP4plus_4653")
                || cameraInfoModel.getCameraModel().equals("SJ4000air_sjcam") || cameraInfoModel.getCameraModel().equals("SJ4000S_4653")
                || cameraInfoModel.getCameraModel().equals("sj4000air") || cameraInfoModel.getCameraModel().equals("rc5")) {
            activity = AllwCamControlActivityNew.class;
        } else if (cameraInfoModel.getCameraModel().equals("SJCAMA20") || cameraInfoModel.getCameraModel().equals("SJCAMA30") || cameraInfoModel.getCameraModel().equals("660-P500-NOVATEK")) {
            activity = CamControlA20Activity.class;
        } else if (cameraInfoModel.getCameraModel().contains(LYCamera.A20) || cameraInfoModel.getCameraModel().contains(LYCamera.SJ10X)
                || cameraInfoModel.getCameraModel().contains(LYCamera.SJ10) || cameraInfoModel.getCameraModel().contains(LYCamera.SJ8KPRO)
                || cameraInfoModel.getCameraModel().contains(LYCamera.SJ10_DUALSCREEN)
                || cameraInfoModel.getCameraModel().contains(LYCamera.SJ8_DUALSCREEN) || cameraInfoModel.getCameraModel().contains(LYCamera.SJ10X_335)) {
            activity = SjcamControlActivityA20.class;
        } else if (cameraInfoModel.getCameraModel().contains(LYCamera.C100) || cameraInfoModel.getCameraModel().contains(LYCamera.C100_PLUS)
                || cameraInfoModel.getCameraModel().contains(LYCamera.C100_4653) || cameraInfoModel.getCameraModel().contains(LYCamera.C100_PLUS_4653)
                || cameraInfoModel.getCameraModel().contains(LYCamera.C200) || cameraInfoModel.getCameraModel().contains(LYCamera.C300)
                || cameraInfoModel.getCameraModel().contains(LYCamera.C200_PRO) || cameraInfoModel.getCameraModel().contains(LYCamera.C110)) {
            activity = C100ControlActivity.class;
        }
        // Started with the context saved in onAttach; a model matching no branch keeps the default
        // chosen above.
        UIUtils.startActivity(mContext, activity);
    }

    /**
     * Shows the spinner and locks both the button and page swiping, so the page cannot change
     * while a camera connection runs; the result callbacks unlock them.
     */
    @Override
    public void onStartConnCamera() {
        showLinkDialog();

        if (conn2 != null) {
            conn2.setEnabled(false);
            viewPager.setCanScroll(false);
            conn2.setText(getResources().getString(R.string.connecting));
            conn2.setClickable(false);
        }
    }

    /**
     * Firmware update start, finish and failure only close the connecting spinner.
     */
    @Override
    public void onFWUpdateStart() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void onFWUpdateFinish() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }

    /**
     * The presenter asked to reconnect, so the connection is started again.
     */
    @Override
    public void onResetConnection() {
        mSjConnCameraPresenter.connCamera();
    }

    @Override
    public void onFWUpdateFaile(int type) {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }

    /**
     * Restores only the button; the spinner and the swipe lock are left as they are.
     */
    @Override
    public void onConnCameraNormal() {
        if (conn2 != null) {
            conn2.setEnabled(true);
            conn2.setClickable(true);
            if (viewPager.getCurrentItem() == 0) {
                conn2.setText(getResources().getString(R.string.conn_camera));
            } else {
                conn2.setText(getResources().getString(R.string.conn_yt));
            }
        }
    }

    /**
     * The write is complete when the message contains the saved version; update is cleared and the
     * dialog hidden on the UI thread, since this listener may run elsewhere, and nothing happens
     * if the fragment has no activity.
     */
    @Override
    public void writeFinish(String Message) {
        if (Message.contains(mCAMVERSION)) {
            update = false;
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> {
                mDialog.hide();
                Toast.makeText(activity, R.string.re_conn_camera, Toast.LENGTH_SHORT).show();
            });

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Relabels the connect button and refreshes the firmware badge for the newly selected page;
     * other positions change nothing.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                conn2.setText(getResources().getString(R.string.conn_camera));
                checkFirwCount();
                break;
            case 1:
                conn2.setText(getResources().getString(R.string.conn_yt));
                checkYTFireCount();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Two result shapes arrive here: a String with parameter content, written to path by
     * mParamsFile, and an ArrayList of CamParamsModel answering getParamsData.
     */
    @Override
    public void onObjSuccess(Object moudle) {
        if (moudle != null) {
            if (moudle instanceof String) {
                mParamsFile.writeTask(path, (String) moudle);
            } else if (moudle instanceof ArrayList) {
                // An empty list ends the update: the dialog is hidden and update cleared, so no
                // parameter work starts on later resumes.
                List<CamParamsModel> list = (List<CamParamsModel>) moudle;
                if (list == null || list.size() == 0) {
                    if (mDialog != null && isAdded())
                        mDialog.hide();
                    update = false;
                    return;
                }
                // Each model whose version equals the saved version and whose path is non-empty
                // asks the presenter to write that file; with a list of three where one matches,
                // num ends at 1 and path holds that model's path.
                int num = 0;
                for (CamParamsModel model : list) {
                    if (model != null && model.getVersion().equals(mCAMVERSION)) {
                        path = model.getPath();
                        if (!TextUtils.isEmpty(path)) {
                            ++num;
                            mFrHomePresenter.writeCameraParams(path);
                        }
                    }
                }
                // No usable match means no driver for this version, so the update stops and a
                // toast says so.
                if (num == 0) {
                    if (mDialog != null && isAdded()) {
                        mDialog.hide();
                    }
                    Toast.makeText(getContext(), R.string.no_drive, Toast.LENGTH_SHORT).show();
                    update = false;
                }
            }
        }
    }

    /**
     * Only code 10086 ends the update here; other codes leave the dialog and update flag
     * unchanged.
     */
    @Override
    public void onObjFail(int code) {
        if (code == 10086) {
            if (mDialog != null && isAdded())
                mDialog.hide();
            update = false;
            LogUtils.d("checkParamsNew相机参数获取失败");
            Toast.makeText(mContext, R.string.update_param_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // The home presenter is released; the connect presenter holds nothing to release and is only nulled.
        super.onDestroy();
        // Releases the gimbal helper and the home presenter, hides the update dialog and
        // unregisters this fragment from the event bus.
        if (ytConnectHelper != null) {
            ytConnectHelper.destroy();
        }
        if (mFrHomePresenter != null) {
            mFrHomePresenter.release();
            mFrHomePresenter = null;
        }
        if (mSjConnCameraPresenter != null) {
            mSjConnCameraPresenter = null;
        }
        if (mDialog != null) {
            mDialog.hide();
        }

        EventBusUtils.unregister(this);
    }

    /**
     * Supplies the banner's tab views and pages; CameraFragment is page 0 and GimbalFragment page
     * 1.
     */
    public class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private final LayoutInflater inflater;

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            // Inflater taken from the fragment's context when the adapter is built in
            // setUpHeaderView.
            inflater = LayoutInflater.from(getContext());
        }


        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a tab view when the indicator passes one back, inflating the layout only when
            // there is none.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_guide_v2, container, false);
            }
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Returns a new fragment per position and null for positions other than 0 and 1.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new CameraFragment();
                    break;
                case 1:
                    fragment = new GimbalFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Reports one page, so through this adapter only page 0, the camera page, is created.
            return 1;
        }

        /**
         * notifyDataSetChanged时各页面位置保持不变
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }

    /**
     * Declared here but set as field initializers, so they are ready before any method uses them.
     */
    private final int RC_START_BLUETOOTH = 312;
    /**
     * Coarse location, needed for Bluetooth scanning before Android 12.
     */
    private final String[] perms2 = {Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Bluetooth scan and connect permissions, needed from Android 12 on.
     */
    private final String[] perms3 = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};

    /**
     * Callbacks from YTConnectHelper, attached in onResume; they move ConnectBleDialog between
     * searching, device list, connecting, success and error states.
     */
    private final ISYTConnectView isytConnectView = new ISYTConnectView() {
        /**
         * 连接成功
         * @param intent
         */
        @Override
        public void onBlueToothConnected(Intent intent) {
            Log.d(TAG, "ACTION_GATT_CONNECTED_back");
            // On success the dialog shows the connected state. If the dialog was already closed,
            // DataUtils is set to state 21 and the link dropped; otherwise ControlActivity starts
            // one second later while the dialog and device popup are dismissed at once.
            requireActivity().runOnUiThread(() -> {
                if (isVisible && connectBleDialog != null) {
                    connectBleDialog.setStateSuccess(getString(R.string.connect_suc));
                    connectBleDialog.stopAnimation();
                    connectBleDialog.setCancelVisiable(false);
                    connectBleDialog.setHelpVisiable(false);

                    if (isVisible && !connectBleDialog.isShowing()) {
                        DataUtils.setmState(21);
                        if (ytConnectHelper != null)
                            ytConnectHelper.disConnBlue();
                        return;
                    }

                    if (isVisible) {
                        new Handler().postDelayed(() -> {
                            Intent intent1 = new Intent(getActivity(), ControlActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent1);
                        }, 1000);

                    }
                    connectBleDialog.dismiss();
                    devicePopDismiss();
                }
            });

        }

        // Closes the device list popup created in initFragment.
        private void devicePopDismiss() {
            blueToothDeviceListPop.popDismiss();
        }

        /**
         * 连接断开
         * @param intent
         */
        @Override
        public void onBlueToothDisconnected(Intent intent) {

            Log.e(TAG, "UART_DISCONNECT_MSG");

            // Only reacts while the connect dialog is open: sets DataUtils state 21 and shows the
            // error with the text after its first comma coloured. For "Failed, tap help" the comma
            // is at 6, so colour runs from 7 to the end; with no comma indexOf gives -1 and the
            // whole text is coloured.
            if (isVisible && connectBleDialog != null) {
                if (connectBleDialog.isShowing()) {
                    DataUtils.setmState(21);
                    connectBleDialog.stopAnimation();
                    String connect_err = getString(R.string.connect_err);
                    int i = connect_err.indexOf(",") + 1;
                    SpannableString spannableString = new SpannableString(connect_err);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#68BBF8")), i, connect_err.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    connectBleDialog.setStateError(spannableString);
                    connectBleDialog.setHelpVisiable(true);
                    connectBleDialog.setCancelVisiable(true);
                }
            }

        }

        /**
         * 发现服务
         * @param intent
         */
        @Override
        public void onGattServicesDiscovered(Intent intent) {
            // TX notifications are enabled once services are known, so incoming data reaches
            // onBlueToothDataAvailable.
            Log.d(TAG, "ACTION_GATT_SERVICES_DISCOVERED");
            if (ytConnectHelper != null) {
                ytConnectHelper.enableTXNotification();
            }
        }

        /**
         * 接收到数据
         * @param intent
         */
        @Override
        public void onBlueToothDataAvailable(Intent intent) {
            // The payload comes from the broadcast extra and is parsed on the UI thread only when
            // DataSendBase.ID is 1; parsing errors are logged and dropped.
            final byte[] txValue = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
            requireActivity().runOnUiThread(() -> {
                try {
                    if (DataSendBase.ID == 1) {
                        DataCheckBase.updateReceivedDataHG(txValue);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            });
        }

        @Override
        public void onBlueScanState(boolean scanning) {
            // Stored so onDismiss knows whether a scan must be stopped when the dialog closes.
            mScanning = scanning;

        }

        @Override
        public void onBlueScanning() {
            // Puts the dialog into its searching state with the animation running and only cancel
            // available; skipped if the fragment has no activity or is stopped.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    if (isVisible && connectBleDialog != null) {
                        connectBleDialog.startAnimation();
                        connectBleDialog.setHelpVisiable(false);
                        connectBleDialog.setCancelVisiable(true);
                        connectBleDialog.setYTError();
                        connectBleDialog.setStateText(getString(R.string.connect_search));
                        connectBleDialog.setStateImageViewVisiable(false);
                    }
                });
            }
        }

        /**
         * 扫描完成
         */
        @Override
        public void onBlueScanComplete() {
            // No devices shows the problem state with help; exactly one device is connected to at
            // once; two or more are listed so the user picks one through mDeviceClickListener.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    if (!ListUtils.isEmpty(deviceList)) {
                        if (deviceList.size() == 1) {
                            if (isVisible && connectBleDialog != null) {
                                connectBleDialog.setStateText(getString(R.string.connect_ing));
                                connectBleDialog.setHelpVisiable(false);
                                connectBleDialog.setCancelVisiable(true);
                                connectBleDialog.setProgressLayoutVisiable(true);
                                connectBleDialog.setmListViewVisiable(false);
                                connectBleDialog.setYTError();
                            }

                            // Connection starts even when the dialog was not updated, because it
                            // depends only on the helper.
                            if (ytConnectHelper != null)
                                ytConnectHelper.connBlue(deviceList.get(0).getAddress());

                        } else {
                            if (isVisible && connectBleDialog != null) {
                                connectBleDialog.setProgressLayoutVisiable(false);
                                connectBleDialog.setmListViewVisiable(true);
                                ListView mRecyclerView = connectBleDialog.getmListView();
                                // The list view gets the shared adapter and click listener each
                                // time, then the adapter is refreshed with the latest scan.
                                populateList(mRecyclerView);
                                deviceAdapter.notifyDataSetChanged();

                            }
                        }
                    } else {
                        if (isVisible && connectBleDialog != null) {
                            connectBleDialog.setStateProblem(getString(R.string.connect_pro));
                            connectBleDialog.stopAnimation();
                            connectBleDialog.setHelpVisiable(true);
                            connectBleDialog.setCancelVisiable(true);
                        }

                    }

                });
            }
        }

        /**
         * 扫描到设备
         * @param deviceLists
         * @param mdevRssiValues
         */
        @Override
        public void onDeviceScan(ArrayList<BluetoothDevice> deviceLists, HashMap<String, Integer> mdevRssiValues) {
            // Contents are replaced in place, so deviceAdapter and mDeviceClickListener keep using
            // the same list and map objects.
            deviceList.clear();
            mDevRssiValues.clear();
            deviceList.addAll(deviceLists);
            mDevRssiValues.putAll(mdevRssiValues);
            deviceAdapter.setMdevRssiValues(mDevRssiValues);
            deviceAdapter.setDevices(deviceList);
            deviceAdapter.notifyDataSetChanged();

        }
    };

    /**
     * Stops scanning, shows the progress layout, and connects to the device at the tapped position
     * in deviceList; in DataUtils state 20 the helper's service is closed first.
     */
    private final AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Log.d(TAG, "onItemClick()");

            if (ytConnectHelper != null) {
                ytConnectHelper.stopScanBlue();
            }

            if (isVisible && connectBleDialog != null) {
                connectBleDialog.setmListViewVisiable(false);
                connectBleDialog.setProgressLayoutVisiable(true);
            }

            if (DataUtils.getmState() == 20) {
                if (ytConnectHelper != null) {
                    ytConnectHelper.closeService();
                }
            }

            String address = deviceList.get(position).getAddress();

            if (ytConnectHelper != null) {
                ytConnectHelper.connBlue(address);
            }
        }
    };

    /**
     * Wires the dialog's list view to the device adapter and click listener.
     */
    private void populateList(ListView mListView) {
        Log.d(TAG, "populateList");

        mListView.setAdapter(deviceAdapter);
        mListView.setOnItemClickListener(mDeviceClickListener);
    }

    private ConnectBleDialog connectBleDialog;
    private BlueToothDeviceListPop blueToothDeviceListPop;

    /**
     * Action codes from ConnectBleDialog: 10 cancels by stopping the scan, dropping the link,
     * clearing results and closing the dialog; 11 opens the gimbal guide; 12 starts a new scan.
     */
    @Override
    public void onActionClick(int viewType, int position, Object... objects) {
        switch (viewType) {
            case 10://取消
                if (ytConnectHelper != null) {
                    ytConnectHelper.stopScanBlue();
                    ytConnectHelper.disConnBlue();
                }
                deviceList.clear();
                mDevRssiValues.clear();
                deviceAdapter.notifyDataSetChanged();
                connectBleDialog.dismiss();
                break;
            case 11://帮助
                Intent intent_gf_guide = new Intent(getActivity(), YTGuideActivity.class);
                intent_gf_guide.putExtra("flag", "flag_camera");
                startActivity(intent_gf_guide);
                break;
            case 12://重新搜索
                if (ytConnectHelper != null) {
                    ytConnectHelper.scanLeDevice(true);
                }
                break;
        }
    }

    /**
     * Closing the connect dialog stops a scan that is still running, as reported through
     * onBlueScanState.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mScanning == true) {
            if (ytConnectHelper != null) {
                ytConnectHelper.scanLeDevice(false);
            }
        }
    }

    /**
     * Badge inside the menu popup, bound when the popup is first built.
     */
    private TextView tv_firmware_count;
    /**
     * Firmware badge on the home screen, filled by checkFirwCount and checkYTFireCount.
     */
    private TextView mTvNewFirmware;


    /**
     * Layout inflated by the base fragment, whose views BindViewRootView then binds.
     */
    @Override
    public int getFragmentView() {
        return R.layout.fragment_home_v2;
    }
}
