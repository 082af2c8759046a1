/*
 * Drives the home screen: a banner pager whose page decides what the connect button, the firmware
 * badge and the popup menu do. On page 0 a click checks location permission, then connectCamera
 * picks the ICatchPresenter path, the SJConnCameraPresenter path or a QR-code/manual Wi-Fi flow.
 * The presenter answers through the SJConnCameraView callbacks, which reset the button and pager
 * and choose a control activity from the model string and firmware version. Other pages check BLE
 * support and permissions, and isytConnectView reports gimbal Bluetooth events. A camera-parameter
 * download runs through FrHomePresenter and CamParamsFile while update is set.
 */
package org.prirelio.sjcam.zone.ui.fragment.home;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import org.jetbrains.annotations.NotNull;
import org.prirelio.sjcam.zone.R;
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
import org.prirelio.sjcam.zone.model.FirmwareModel;
import org.prirelio.sjcam.zone.model.LiveStreamModel;
import org.prirelio.sjcam.zone.presenter.FrHomePresenter;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISYTConnectView;
import org.prirelio.sjcam.zone.presenter.SJConnCameraPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.IView.SJConnCameraView;
import org.prirelio.sjcam.zone.ui.activity.NewCameraListActivity;
import org.prirelio.sjcam.zone.ui.activity.NewLocalMediaActivity;
import org.prirelio.sjcam.zone.ui.activity.QrCodeActivity;
import org.prirelio.sjcam.zone.ui.activity.SFirmwareListActivity;
import org.prirelio.sjcam.zone.ui.activity.SYTFirmwareListActivity;
import org.prirelio.sjcam.zone.ui.activity.YTGuideActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.AllWinnerCameraActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.AllwCamControlActivityNew;
import org.prirelio.sjcam.zone.ui.activity.camerControl.C100ControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.CamControlA20Activity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.CameraControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.HiCameraControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.ICatchControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.M20CameraControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.NewCameraControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.SJ8ProCameraControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.SjcamControlActivity;
import org.prirelio.sjcam.zone.ui.activity.camerControl.SjcamControlActivityA20;
import org.prirelio.sjcam.zone.ui.activity.camerControl.VRCameraControlActivity;
import org.prirelio.sjcam.zone.ui.fragment.CameraFragment;
import org.prirelio.sjcam.zone.ui.fragment.GimbalFragment;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.BlueToothDeviceListPop;
import org.prirelio.sjcam.zone.ui.widget.dialog.AlertBottomDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.ConnectBleDialog;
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

public class HomeFragmentV2 extends SBaseFragment
        implements ISObjectPresenterView, SJConnCameraView, CamParamsFile.OnWriteFinishListener,
        EasyPermissions.PermissionCallbacks, View.OnClickListener, IActionClickCallBack,
        DialogInterface.OnDismissListener, ViewPager.OnPageChangeListener {
    /**
     * Permission set for the page-0 connect flow; a request made under RC_FINAL_LOCATION comes
     * back through onPermissionsGranted, which calls connectCamera again.
     */
    private final String[] permsLocation = {Manifest.permission.ACCESS_FINE_LOCATION};
    TextView mIbMenu;
    SViewPager viewPager;
    FixedIndicatorView indicator;
    TextView conn2;
    View red_point;
    /**
     * Badge with the number of new firmware items for the page shown; checkFirwCount and
     * checkYTFireCount fill it and hide it when there are none.
     */
    TextView mTvNewFirmware;
    private FrHomePresenter mFrHomePresenter;
    private SJConnCameraPresenter mSjConnCameraPresenter;
    /**
     * Parameter-file path taken from the last CamParamsModel in onObjSuccess whose version
     * matched; it is used again when the presenter later returns the file content as a String.
     */
    private String path;
    /**
     * Camera version saved by onNotFindCameraDriver; onObjSuccess compares candidate versions with
     * it, and writeFinish looks for it in the finished write's result. It stays null until that
     * callback runs.
     */
    private String mCAMVERSION;
    /**
     * True only until the first onResume, so that the first resume starts statistics even though
     * onHiddenChanged has not yet set mVisiable.
     */
    private boolean mFirstInit = true;
    /**
     * Count cached by checkFirwCount; the popup menu badge reuses it on page 0 and does not query
     * the helper again.
     */
    private int firmware;
    /**
     * List size cached by checkYTFireCount and shown in the popup menu badge on page 1; it is only
     * updated when the helper's list is not empty.
     */
    private int ytFireSize;
    private LoadingDialog mDialog;
    private CamParamsFile mParamsFile;
    private Context mContext;
    /**
     * True from onResume until onStop, and set true again in onActivityResult. Callbacks that may
     * arrive while another activity is in front check it before touching dialogs.
     */
    private boolean isVisible;
    /**
     * Connecting spinner, created once by showLinkDialog and then reused; the connection result
     * callbacks and showWifiDialog dismiss it.
     */
    private ProgressDialog mWaitDialog;
    /**
     * Pager index read at the start of each onClick, so the popup badge and the popup menu items
     * act on the page that was shown when the click happened.
     */
    private int currentItem;
    /**
     * Shown state as last reported by onHiddenChanged; onResume and onPause read it so that each
     * start of statistics has a matching end.
     */
    private boolean mVisiable;
    CardView mBannerFrameLayout;
    private BannerComponent bannerComponent;
    ImageView iv_menu;
    /**
     * Popup menu and its content view, built on the first iv_menu click and then reused; a null
     * view1 means the popup has not been built yet.
     */
    private PopupWindow pop;
    private View view1;

    /**
     * Gives other code the red dot view bound in BindViewRootView; this class binds the view but
     * never changes it.
     */
    public View getRed_point() {
        return red_point;
    }

    /**
     * Count label inside the popup menu; it exists only after the first iv_menu click has inflated
     * the popup.
     */
    private TextView tv_firmware_count;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void BindViewRootView(View view) {
        mIbMenu = view.findViewById(R.id.ib_menu);
        viewPager = (SViewPager) view.findViewById(R.id.banner_viewPager);
        indicator = (FixedIndicatorView) view.findViewById(R.id.banner_indicator);
        conn2 = view.findViewById(R.id.btn_connection);
        red_point = view.findViewById(R.id.red_point);
        mTvNewFirmware = view.findViewById(R.id.tv_new_firmware);
        mBannerFrameLayout = view.findViewById(R.id.framelayout);
        iv_menu = view.findViewById(R.id.iv_menu);

        view.findViewById(R.id.ib_menu).setOnClickListener(this);
        view.findViewById(R.id.tv_live).setOnClickListener(this);
        view.findViewById(R.id.btn_connection).setOnClickListener(this);
        view.findViewById(R.id.iv_menu).setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        super.loadData();
    }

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

    @Override
    public void onResume() {
        super.onResume();

        isVisible = true;
        if (viewPager.getCurrentItem() == 0) {
            checkFirwCount();
        } else {
            if (DataUtils.getmState() == 20) {
                checkYTFireCount();
            } else {
                mTvNewFirmware.setVisibility(View.GONE);
            }
        }
        if (mDialog != null) {
            mDialog.hide();
        }
        mDialog = new LoadingDialog(getContext());
        mDialog.setMessage(getResources().getString(R.string.update_param));
        getParamsData(mDialog);

        // The first resume always starts statistics; later resumes start them only if the fragment
        // is shown, matching the endStatistics guard in onPause.
        if (mFirstInit) {
            mVisiable = true;
            mFirstInit = false;
            UmengUtils.startStatistics(this.getClass());
        } else if (mVisiable) {
            UmengUtils.startStatistics(this.getClass());
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        isVisible = false;
    }

    /**
     * Example: a helper count of 3 shows the badge with "3"; a count of 0 hides it, although its
     * text is still set to "0".
     */
    private void checkFirwCount() {
        firmware = FirmwareUpdateHelper.getInstance().getFirmware();
        mTvNewFirmware.setVisibility(firmware > 0 ? View.VISIBLE : View.GONE);
        mTvNewFirmware.setText(String.valueOf(firmware));
    }

    /**
     * A new helper is built on every call. A non-empty list sets the badge and ytFireSize to its
     * size. When ListUtils reports the list empty, the badge is hidden and the helper's stored
     * firmware is cleared.
     */
    private void checkYTFireCount() {
        YTFirmwareUpdateHelper ytFirmwareUpdateHelper = new YTFirmwareUpdateHelper(requireActivity());
        List<FirmwareModel> list = ytFirmwareUpdateHelper.getAllFirmwareInfo();
        if (!ListUtils.isEmpty(list)) {
            ytFireSize = list.size();
            mTvNewFirmware.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
            mTvNewFirmware.setText(String.valueOf(list.size()));
        } else {
            mTvNewFirmware.setVisibility(View.GONE);
            ytFirmwareUpdateHelper.removeAllFirmware();
        }
    }

    /**
     * Does nothing unless update is true. Otherwise it shows the dialog, creates a CamParamsFile
     * with this fragment as its write listener, and asks the presenter for parameter data; the
     * answer comes to onObjSuccess or onObjFail.
     */
    private void getParamsData(LoadingDialog mDialog) {
        if (update) {
            mDialog.show();
            mParamsFile = new CamParamsFile(requireContext());
            mParamsFile.setOnWriteFinishListener(this);
            mFrHomePresenter.getParamsData();
        }
    }


    /**
     * Gate for the parameter download. onObjSuccess clears it on an empty list or when no version
     * matches, writeFinish clears it after the matching write, and onObjFail clears it on its
     * handled code.
     */
    private boolean update = false;

    @Override
    public void onPause() {
        bannerComponent.stopAutoPlay();
        super.onPause();
        LogUtils.d(TAG + "onPause");
        if (mVisiable) {
            UmengUtils.endStatistics(this.getClass());
        }
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        LogUtils.d(TAG + " initFragment");
        setUpHeaderView();
        if (mFrHomePresenter == null) {
            mFrHomePresenter = new FrHomePresenter(this);
        }
        initData();
        mSjConnCameraPresenter = new SJConnCameraPresenter(this);
    }

    /**
     * The connecting spinner is dismissed first so that the confirm dialog does not stack on top
     * of it; cancel does nothing, and confirm leaves the app for the system Wi-Fi picker.
     */
    private void showWifiDialog() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
        new XPopup.Builder(getContext())
                .asConfirm(getString(R.string.hint),
                        getString(R.string.turn_on_the_camera_wifi_and_connect_the_camera_wifi),
                        getString(R.string.cancel), getString(R.string.confirm),
                        () -> {
                            // Opens the system Wi-Fi picker by its action string; the new-task
                            // flag lets the picker start as its own task.
                            Intent wifiIntent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                            wifiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(wifiIntent);

                        }, null, false)
                .show();
    }

    /**
     * The spinner is created only once and cannot be cancelled or dismissed by a touch outside, so
     * it stays up until a connection callback dismisses it.
     */
    private void showLinkDialog() {
        if (mWaitDialog == null) {
            mWaitDialog = new ProgressDialog(getContext());
            mWaitDialog.setMessage(getString(R.string.connecting_camera));
            mWaitDialog.setCancelable(false);
            mWaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mWaitDialog.setCanceledOnTouchOutside(false);
        }
        mWaitDialog.show();
    }

    /**
     * Needs the adapter from setUpHeaderView; calling it earlier would dereference a null adapter.
     */
    private void initData() {
        LogUtils.d(TAG + " initData", TAG);
        adapter.notifyDataSetChanged();
    }

    private MyAdapter adapter;

    /**
     * Keeps up to two pages off screen, allows swiping, and registers this fragment as page
     * listener, so onPageSelected updates the button label and badge. The banner does not loop and
     * uses MyAdapter with the child fragment manager.
     */
    private void setUpHeaderView() {
        LogUtils.d(TAG + " setUpHeaderView", TAG);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCanScroll(true);
        viewPager.addOnPageChangeListener(this);
        bannerComponent = new BannerComponent(indicator, viewPager, false);
        bannerComponent.setUnlimitedScroll(false);
        adapter = new MyAdapter(getChildFragmentManager());
        bannerComponent.setAdapter(adapter);
    }

    /**
     * Passes a location-permission result to the Wi-Fi popup; if showScan has not created a popup
     * yet, the result is dropped.
     */
    public void notifyLocationPermission(boolean hasPermission) {
        if (wifiBottomPopup != null) {
            wifiBottomPopup.notifyLocationPermission(hasPermission);
        }
    }

    /**
     * Same forwarding as notifyLocationPermission, for the camera permission the QR scanner needs.
     */
    public void notifyCameraPermission(boolean hasPermission) {
        if (wifiBottomPopup != null) {
            wifiBottomPopup.notifyCameraPermission(hasPermission);
        }
    }


    /**
     * Replaced by a new popup on every showScan call; parseQrCodeResult and the notify methods
     * always talk to the latest one.
     */
    private WifiBottomPopup wifiBottomPopup;

    /**
     * Reads the HmsScan under "SCAN_RESULT", splits its text on '#' and uses fields 1 and 2 as
     * SSID and password. Example: "A#net#pw" gives SSID "net" and password "pw". With "A#net#",
     * String.split drops the trailing empty field, so there are only two fields and nothing
     * happens. Extra fields after the third are ignored.
     */
    public void parseQrCodeResult(Intent data) {
        if (data == null) {
            return;
        }
        HmsScan obj = (HmsScan) data.getParcelableExtra("SCAN_RESULT");
        if (!TextUtils.isEmpty(obj.getOriginalValue())) {
            String code = obj.getOriginalValue();
            LogUtils.d("QRCode:" + code);
            String ssid = null;
            String password = null;
            if (code.contains("#")) {
                String[] strings = code.split("#");

                if (strings.length >= 3) {
                    ssid = strings[1];
                    password = strings[2];
                }
                if (ssid != null && password != null) {
                    if (wifiBottomPopup != null) {
                        wifiBottomPopup.connect(ssid, password, null);
                    }
                }
            }
        }

    }

    /**
     * Builds a new Wi-Fi popup, sets its listener for scanning and for a finished Wi-Fi
     * connection, and shows it. Back press, outside touch and drag are all disabled, so only the
     * popup's own controls close it.
     */
    private void showScan() {
        wifiBottomPopup = new WifiBottomPopup(requireContext());
        wifiBottomPopup.setWifiConnectionListener(new WifiBottomPopup.WifiConnectionListener() {
            @Override
            public void onStartScan() {
                // Scanner limited to QR codes, with photo mode off; the scan is started on the
                // host activity with request code 369, so its result is delivered to the activity
                // and not to this fragment.
                HmsScanAnalyzerOptions options =
                        new HmsScanAnalyzerOptions.Creator().setHmsScanTypes((HmsScan.QRCODE_SCAN_TYPE)) //仅支持二维码
                                .setViewType(1)
                                .setPhotoMode(false)
                                .create();
                ScanUtil.startScan(getActivity(), 369, options);
            }

            @Override
            public void onWifiConnected() {
                // Moves to the UI thread and routes like connectCamera: the ICatchPresenter path
                // when both the router IP and the SSID match, otherwise the connection presenter
                // directly. The isConnectedWifi check is skipped because the popup has just
                // reported a connection.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final String ip = NetUtils.getWifiRemoteIp(mContext);
                        String ssid = NetUtils.getCurrentWifiSSID(mContext);
                        if (("192.168.1.1".equals(ip) || "192.168.101.1".equals(ip))
                                && (ssid.contains("SJ6") || ssid.contains("C200"))) {
                            //iCatch connection
                            ICatchPresenter presenter = new ICatchPresenter(getActivity(), HomeFragmentV2.this);
                            presenter.beginConnectCamera(ip, "SJ6PRO_009F71");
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

    @Override
    public void onClick(View v) {
        currentItem = viewPager.getCurrentItem();
        switch (v.getId()) {
            case R.id.tv_live:
                // Live streaming requires login. A saved "live_stream_model" JSON in preferences
                // is turned back into a LiveStreamModel by Gson and opens QrCodeActivity; if
                // nothing is saved, the platform chooser opens instead.
                if (SLocalUser.builder().checkLogin(getContext(), true, "live")) {
                    String stream_model = SharedPreferenceUtil.getString(getContext(), "live_stream_model", null);
                    if (TextUtils.isEmpty(stream_model)) {
                        UIUtils.startActivity(getContext(), LivePlatFormFragment.class);
                    } else {
                        LiveStreamModel streamModel = new Gson().fromJson(stream_model, new TypeToken<LiveStreamModel>() {
                        }.getType());
                        QrCodeActivity.open(getContext(), streamModel, false);
                    }
                }
                break;
            case R.id.btn_connection:
                // Page 0 needs fine location before connecting. Without it a confirm dialog
                // explains why, and its confirm asks for the permission under RC_FINAL_LOCATION; a
                // grant then reaches connectCamera through onPermissionsGranted.
                if (currentItem == 0) {
                    if (EasyPermissions.hasPermissions(requireContext(), permsLocation)) {
                        connectCamera();
                    } else {
                        new XPopup.Builder(getContext())
                                .asConfirm(getString(R.string.location_services),
                                        getString(R.string.location_permission_tips),
                                        getString(R.string.cancel), getString(R.string.confirm),
                                        () -> {
                                            EasyPermissions.requestPermissions(this, getString(R.string.location_permission_tips), RC_FINAL_LOCATION, permsLocation);
                                        }, null, false)
                                .show();
                    }
                } else {
                    // Other pages need a product chosen in DataUtils and a device with BLE. From
                    // Android 12 (API S) the check uses the scan/connect permissions in perms3,
                    // earlier versions coarse location in perms2. When the permissions are already
                    // held, this branch does nothing more.
                    if (DataUtils.getProduct() == null) {
                        Toast.makeText(getContext(), "请选择产品", Toast.LENGTH_SHORT).show();
                    } else {
                        if (requireContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                if (!EasyPermissions.hasPermissions(getContext(), perms3)) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage(R.string.no_permission_tips);
                                    builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                                    });
                                    builder.setPositiveButton(R.string.sure, (dialog, which) -> {
                                        EasyPermissions.requestPermissions(this, getString(R.string.requst_location_permission), RC_START_BLUETOOTH, perms3);
                                    });
                                    builder.show();
                                }
                            } else {
                                if (!EasyPermissions.hasPermissions(getContext(), perms2)) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage(R.string.no_permission_tips);
                                    builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                                    });
                                    builder.setPositiveButton(R.string.sure, (dialog, which) -> {
                                        EasyPermissions.requestPermissions(this, getString(R.string.requst_location_permission), RC_START_BLUETOOTH, perms2);
                                    });
                                    builder.show();
                                }
                            }
                        } else {
                            ToastUtils.showShort(getContext(), R.string.ble_not_supported);
                        }
                    }
                }
                break;
            case R.id.ib_menu:
                // From Android Q local media opens without a storage check; older versions first
                // need WRITE_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {// Android Q
                    startActivity(new Intent(requireContext(), NewLocalMediaActivity.class));
                } else {
                    if (ContextCompat.checkSelfPermission(requireContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {// has storage permission
                        startActivity(new Intent(requireContext(), NewLocalMediaActivity.class));
                    } else {// no storage permission
                        // no rationale to show: send the user to the app settings
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            new AlertBottomDialog.Builder(getChildFragmentManager(), "REQUEST_PERMISSION")
                                    .setTitle(getString(R.string.storage_permissions))
                                    .setMessage(getString(R.string.permission_prompt_1))
                                    .setNegativeText(getString(R.string.ok))
                                    .setOnDialogInterface(new AlertBottomDialog.DialogInterface() {
                                        @Override
                                        public void onPositiveClick() {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            // 根据包名跳转到系统自带的应用程序信息界面
                                            intent.setData(Uri.fromParts("package", requireContext().getPackageName(), null));
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onNegativeClick() {

                                        }
                                    })
                                    .show();
                        } else {// request permission
                            // When a rationale is due, the dialog's positive action asks again
                            // through requestPermissionLauncher, and its callback decides what
                            // follows.
                            new AlertBottomDialog.Builder(getChildFragmentManager(), "REQUEST_PERMISSION")
                                    .setTitle(getString(R.string.storage_permissions))
                                    .setMessage(getString(R.string.permission_prompt_1))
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
                }
                break;
            case R.id.iv_menu:
                // Built once: both menu items use this fragment as click listener, so their clicks
                // come back to this switch. A background drawable is set because older platform
                // versions need one before an outside touch dismisses a PopupWindow.
                if (view1 == null) {
                    view1 = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_menu, null);
                    view1.findViewById(R.id.tv_connect_des).setOnClickListener(this);
                    view1.findViewById(R.id.tv_firm_update).setOnClickListener(this);
                    tv_firmware_count = view1.findViewById(R.id.tv_firmware_count);
                    pop = new PopupWindow(view1,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    pop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                    pop.setTouchable(true);
                    pop.setOutsideTouchable(true);
                    pop.setFocusable(true);
                }

                // The badge uses the counts cached by the last checkFirwCount or checkYTFireCount;
                // it does not query the helpers again.
                if (currentItem == 0) {
                    tv_firmware_count.setVisibility(firmware > 0 ? View.VISIBLE : View.GONE);
                    tv_firmware_count.setText(String.valueOf(firmware));
                } else {
                    tv_firmware_count.setVisibility(ytFireSize > 0 ? View.VISIBLE : View.GONE);
                    tv_firmware_count.setText(String.valueOf(ytFireSize));
                }

                // Shifts the popup left of the icon by 150 dp + 10 dp less twice the icon width.
                // Example at density 2.0 with a 24 px icon: -300 + 48 - 20 = -272 px.
                pop.showAsDropDown(iv_menu, -DensityUtil.dip2px(150) + 2 * iv_menu.getMeasuredWidth() - DensityUtil.dip2px(10), 0);

                break;
            case R.id.tv_connect_des:
                // Page 0 opens the camera list; page 1 opens the guide with the "flag_camera"
                // extra. The popup is dismissed in both cases.
                if (currentItem == 0) {
                    startActivity(new Intent(getContext(), NewCameraListActivity.class));
                } else if (currentItem == 1) {
                    Intent ytIntent = new Intent(getActivity(), YTGuideActivity.class);
                    ytIntent.putExtra("flag", "flag_camera");
                    startActivity(ytIntent);
                }
                dismissPopWindow();
                break;
            case R.id.tv_firm_update:
                // Page 0 opens the firmware list for result 100, and an OK result makes
                // onActivityResult click the connect button. Page 1 is blocked while DataUtils
                // reports state 21; that early return dismisses the popup itself, because the
                // dismiss after the if is then skipped.
                if (currentItem == 0) {
                    startActivityForResult(new Intent(getContext(), SFirmwareListActivity.class), 100);
                } else if (currentItem == 1) {
                    if (DataUtils.getmState() == 21) {
                        ToastUtils.showShort(getContext(), R.string.conn_yt);
                        dismissPopWindow();
                        return;
                    }
                    startActivity(new Intent(getContext(), SYTFirmwareListActivity.class));
                }

                dismissPopWindow();
                break;
        }
    }

    /**
     * Routes on the router IP and the SSID. If the IP is one of the two listed addresses and the
     * SSID contains one of the two listed substrings, the ICatchPresenter path runs with its fixed
     * id. Otherwise the connection presenter connects when it reports Wi-Fi, and without Wi-Fi the
     * user picks scan (item 0) or manual connection (item 1).
     */
    private void connectCamera() {
        String ip = NetUtils.getWifiRemoteIp(mContext);
        String ssid = NetUtils.getCurrentWifiSSID(mContext);
        LogUtils.d("\u5F53\u524DWiFi:" + ssid + "|\u8DEF\u7531\u5668ip:" + ip);
        if (("192.168.1.1".equals(ip) || "192.168.101.1".equals(ip))
                && (ssid.contains("SJ6") || ssid.contains("C200"))) {
            //iCatch connection
            ICatchPresenter presenter = new ICatchPresenter(getActivity(), HomeFragmentV2.this);
            presenter.beginConnectCamera(ip, "SJ6PRO_009F71");
        } else {
            if (mSjConnCameraPresenter.isConnectedWifi()) {
                mSjConnCameraPresenter.connCamera();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setItems(new String[]{getString(R.string.scan_code_connection), getString(R.string.manual_connection)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // While the stored SHOW_SCAN_TIPS flag is false, its default here, the
                            // tips dialog comes first and scanning starts only from its confirm;
                            // when the flag is true, scanning starts at once.
                            if (!SharedPreferenceUtil.getBoolean(requireContext(), "SHOW_SCAN_TIPS", false)) {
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
                            // The manual choice only shows the Wi-Fi hint dialog; the user
                            // connects in system settings and taps connect again.
                            showWifiDialog();
                        }
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * Skips a popup that was never built, one that is not showing, and a fragment that is no
     * longer added.
     */
    private void dismissPopWindow() {
        if (pop != null && pop.isShowing() && isAdded()) {
            pop.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == RC_START_BLUETOOTH) {

        } else if (requestCode == RC_FINAL_LOCATION) {
            connectCamera();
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (conn2 != null) {
                if (isAdded()) {
                    isVisible = true;
                }
                conn2.performClick();
            }
        } else if (requestCode == 2) {
            // Request code 2 is handled as the result of a Bluetooth enable request. If the BLE
            // permissions for this Android version are still missing, they are asked for under
            // RC_START_BLUETOOTH.
            if (resultCode == Activity.RESULT_OK) {
                // Bluetooth enabled
                String[] blePerms = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? perms3 : perms2;
                // Bluetooth is on and the permissions are held, so the user only gets a toast;
                // otherwise the permissions are asked for first.
                if (EasyPermissions.hasPermissions(requireContext(), blePerms)) {
                    if (isAdded()) {
                        isVisible = true;
                    }
                    Toast.makeText(getActivity(), R.string.bt_turn_on, Toast.LENGTH_SHORT).show();
                } else {
                    EasyPermissions.requestPermissions(this, getString(R.string.requst_location_permission), RC_START_BLUETOOTH, blePerms);
                }

            } else {
                Log.d(TAG, "BT not enabled");
                Toast.makeText(getActivity(), R.string.bt_turn_on_err, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 111 && resultCode == 111) {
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
     * The confirm action opens the app's store page through the market scheme. If starting it
     * throws, for example when no store app handles that scheme, it falls back to a web page in
     * the browser, and a second failure is ignored.
     */
    private void showAppUpgrade() {
        UIUtils.showTipDialog(getContext(), getString(R.string.upgrade_app_tips), which -> {
            try {
                Uri uri = Uri.parse("market://details?id=org.prirelio.sjcam.zone");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent();// 创建Intent对象
                intent.setAction(Intent.ACTION_VIEW);// 设置Intent动作
                intent.setData(Uri.parse("https://camera-app.example/"));// 设置Intent data
                try {
                    startActivity(intent);// 将intent传递给Activity
                } catch (Exception e1) {

                }
            }
        });
    }

    @Override
    public void onNotConnectCameraWifi() {
        if (!isVisible || isDetached()) {
            //activity is invisible, do not show notconnectwifi
            return;
        }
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

    @Override
    public void onNotFindCameraDriver(String version) {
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
        mCAMVERSION = version;
        if (!isAdded()) {
            return;
        }
        showAppUpgrade();
    }

    @Override
    public void onConnCameraError(int error, String errorInfo) {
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
            if (errorInfo.isEmpty()) {
                builder.setMessage(R.string.conn_fail);
            } else {
                builder.setMessage(errorInfo);
            }
        }
        builder.show();

    }

    @Override
    public void onConnCameraSuccess(CameraInfoModel model) {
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
        if (model == null) {
            ToastUtils.showShort(getContext(), "error 21");
            return;
        }
        if (ConfUtils.isCpuX86()) {//x86 CPU
            if (model.isPanoram360()) {//360 cameras are not supported on x86
                ToastUtils.showShort(getContext(), "error 086");
                return;
            }
        }

        Class<?> controlActivity;
        if (TextUtils.equals("ICatch", model.getCameraModel())) {
            //iCatch
            startActivityForResult(new Intent(getContext(), ICatchControlActivity.class), 111);
            return;
        } else if (TextUtils.equals("Hi3559V200-DV-IMX458", model.getCameraModel())) {
            //Hi3559V200-DV-IMX458
            startActivity(new Intent(getContext(), HiCameraControlActivity.class));
            return;
        } else if (TextUtils.equals("V536-CDR", model.getCameraModel())) {
            startActivity(new Intent(getContext(), AllWinnerCameraActivity.class));
            return;
        }
        // The firmware key is the model joined with the language, unless the language is empty or
        // "LANG_MAP1". Example: model "X" with language "LANG_EN" gives key "XLANG_EN", and with
        // "LANG_MAP1" it gives "X".
        String language = model.getLanguage();
        if (!TextUtils.isEmpty(language) && !language.equals("LANG_MAP1")) {
            FirmwareUpdateHelper.getInstance().putCameraInfo(model.getCameraModel() + language, model.getFirVersion());
        } else {
            FirmwareUpdateHelper.getInstance().putCameraInfo(model.getCameraModel(), model.getFirVersion());
        }
        Conf.eventConnCameraSuccess(getContext(), model.getCameraModel());
        // Default screen by panoramic flag; the chain below overrides it, and when no branch
        // matches the default is started.
        if (model.isPanoram360()) {
            controlActivity = VRCameraControlActivity.class;
        } else {
            controlActivity = CameraControlActivity.class;
        }
        // Branches are tested from top to bottom and the first match wins. Most use contains, so a
        // model string that contains several of the constants takes the earliest branch, and
        // reordering can change the screen chosen.
        if ("658-M20Air".equals(model.getCameraModel())) {
            controlActivity = M20CameraControlActivity.class;
        } else if (model.getCameraModel().contains(AmbaCamera.SJCAMSJ8PRO)) {//SJ8PRO
            // The version check compares the numeric parts in order. "V1.2.9" comes before
            // "v1.3.0", so it takes the older screen, while "v1.10.0" does not. The same rule
            // applies to every threshold below.
            if (JFCamera.compareVersion(model.getFirVersion(), "v1.3.0") < 0) {
                controlActivity = SJ8ProCameraControlActivity.class;
            } else {
                controlActivity = SjcamControlActivity.class;
            }
        } else if (model.getCameraModel().contains(AmbaCamera.SJCAMSJ9PRO)//SJ9PRO
                || model.getCameraModel().contains(AmbaCamera.SJCAMSJ10PRO)//SJ10PRO
                || model.getCameraModel().contains(AmbaCamera.SJCAMSJ10PRODUALSCR)//SJ10PRODUAL_SCR
                || model.getCameraModel().contains(AmbaCamera.SJCAMSJ8KPRO)//SJ8K PRO
                || model.getCameraModel().contains(LYCamera.A50)//A50
                || model.getCameraModel().contains(LYCamera.A50_NO_GPS)//A50_NO_GPS
                || model.getCameraModel().contains(LYCamera.SJ11)//SJ11
                || model.getCameraModel().contains(AmbaCamera.SJCAMSJ8PRODUALSCR)//SJ8_DUAL_SCREEN
        ) {
            controlActivity = SjcamControlActivity.class;
        } else if (model.getCameraModel().contains(LYCamera.SJ9_683)) {//SJ9_683
            controlActivity = SjcamControlActivity.class;
        } else if (model.getCameraModel().contains(LYCamera.SJ4000X)) {//SJ4000X
            controlActivity = SjcamControlActivity.class;
        } else if (model.getCameraModel().contains("ambarellaPro")) {
            controlActivity = SjcamControlActivity.class;
        } else if (JFCamera.isNewSJ8_PLUS(model.getCameraModel(), model.getFirVersion(), model.getData())) {
            controlActivity = SjcamControlActivity.class;
        } else if (JFCamera.isNewSJ6(model.getCameraModel(), model.getFirVersion())) {
            controlActivity = C100ControlActivity.class;
        } else if (model.getCameraModel().equals("OnepaaP4plus") ||//P4+
                model.getCameraModel().equals("SJ9Max") ||//SJ9MAX
                model.getCameraModel().equals("SJ4KPRO") ||
                model.getCameraModel().equals("SJ4000S") ||
                model.getCameraModel().equals("OnepaaP4plus_4653") ||
                model.getCameraModel().equals("SJ4000air_sjcam") ||
                model.getCameraModel().equals("SJ4000S_4653") ||
                model.getCameraModel().equals("sj4000air") ||
                model.getCameraModel().equals("rc5")) {
            controlActivity = AllwCamControlActivityNew.class;
        } else if (model.getCameraModel().equals("SJCAMA20") || model.getCameraModel().equals("SJCAMA30")) {//A20
            controlActivity = CamControlA20Activity.class;
        } else if (model.getCameraModel().equals("660-P500-NOVATEK")) {//P500
            controlActivity = CamControlA20Activity.class;
        } else if (model.getCameraModel().contains(LYCamera.A20) ||//A20
                model.getCameraModel().contains(LYCamera.SJ10X) ||//SJ10X
                model.getCameraModel().contains(LYCamera.SJ10) ||//SJ10
                model.getCameraModel().contains(LYCamera.SJ8KPRO) || //SJ8KPRO
                model.getCameraModel().contains(LYCamera.SJ10_DUALSCREEN) ||  //SJ10_DUALSCREEN
                model.getCameraModel().contains(LYCamera.SJ8_DUALSCREEN) ||   //SJ8_DUALSCREEN
                model.getCameraModel().contains(LYCamera.SJ10X_335)      //SJ10X_335
        ) {
            controlActivity = SjcamControlActivityA20.class;
        } else if (model.getCameraModel().equals(LYCamera.C100_PLUS) || model.getCameraModel().contains(LYCamera.C100_4653)) {
            controlActivity = C100ControlActivity.class;
        } else if (model.getCameraModel().contains(LYCamera.SJ20)) {//SJ20
            // The firmware threshold is compared as for SJ8PRO above. Versions below "v1.1.8" in
            // that ordering keep SjcamControlActivity; all others get NewCameraControlActivity.
            controlActivity = JFCamera.compareVersion(model.getFirVersion(), "v1.1.8") < 0 ? SjcamControlActivity.class : NewCameraControlActivity.class;
        } else if (model.getCameraModel().contains(LYCamera.C300)) {//C300
            // Same threshold rule as the existing version comments. Example: firmware "v1.5.2" is
            // below "v1.5.3" and gets C100ControlActivity, while "v1.5.4" gets
            // NewCameraControlActivity.
            controlActivity = JFCamera.compareVersion(model.getFirVersion(), "v1.5.3") < 0 ? C100ControlActivity.class : NewCameraControlActivity.class;
        } else if (model.getCameraModel().contains(LYCamera.C110_PRO)) {//C110_PRO
            controlActivity = JFCamera.compareVersion(model.getFirVersion(), "v1.1.2") < 0 ? C100ControlActivity.class : NewCameraControlActivity.class;
        } else if (model.getCameraModel().contains(LYCamera.C110)) {//C110
            controlActivity = JFCamera.compareVersion(model.getFirVersion(), "v1.0.4") < 0 ? C100ControlActivity.class : NewCameraControlActivity.class;
        } else if (model.getCameraModel().contains(LYCamera.C200_PRO)) {//C200_PRO
            controlActivity = JFCamera.compareVersion(model.getFirVersion(), "v1.1.4") < 0 ? C100ControlActivity.class : NewCameraControlActivity.class;
        } else if (model.getCameraModel().contains(LYCamera.C200)) {//C200
            controlActivity = JFCamera.compareVersion(model.getFirVersion(), "v1.5.5") < 0 ? C100ControlActivity.class : NewCameraControlActivity.class;
        } else if (model.getCameraModel().contains(LYCamera.C100_PLUS_4653)) {
            controlActivity = JFCamera.compareVersion(model.getFirVersion(), "v1.3.7") < 0 ? C100ControlActivity.class : NewCameraControlActivity.class;
        } else if (model.getCameraModel().contains(LYCamera.C100)) {//C100
            controlActivity = JFCamera.compareVersion(model.getFirVersion(), "v1.3.7") < 0 ? C100ControlActivity.class : NewCameraControlActivity.class;
        }
        // Uses the context kept in onAttach, which stays available in this callback even if
        // getContext would not.
        UIUtils.startActivity(mContext, controlActivity);
    }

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

    @Override
    public void onResetConnection() {
        mSjConnCameraPresenter.connCamera();
    }

    @Override
    public void onFWUpdateFaile(int step) {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }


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

    @Override
    public void writeFinish(String i) {
        if (i.contains(mCAMVERSION)) {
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
    public void onObjSuccess(Object obj) {
        if (obj != null) {
            if (obj instanceof String) {
                mParamsFile.writeTask(path, (String) obj);
            } else if (obj instanceof ArrayList) {
                List<CamParamsModel> list = (List<CamParamsModel>) obj;
                // An empty list ends the flow quietly, without the no-driver toast used when
                // entries exist but none match.
                if (list == null || list.size() == 0) {
                    if (mDialog != null && isAdded()) {
                        mDialog.hide();
                    }
                    update = false;
                } else {
                    int canUpdate = 0;
                    for (CamParamsModel cp : list) {
                        if (cp == null) {
                            continue;
                        }
                        if (cp.getVersion().equals(mCAMVERSION)) {
                            path = cp.getPath();
                            if (!TextUtils.isEmpty(path)) {
                                canUpdate++;
                                mFrHomePresenter.writeCameraParams(path);
                            }
                        }
                    }
                    // Candidates existed but none matched this version or had a path, so the user
                    // is told no driver was found and the gate is cleared.
                    if (canUpdate == 0) {
                        if (mDialog != null && isAdded()) {
                            mDialog.hide();
                        }
                        Toast.makeText(getContext(), R.string.no_drive, Toast.LENGTH_SHORT).show();
                        update = false;
                    }
                }
            }
        }
    }

    @Override
    public void onObjFail(int code) {
        if (code == 10086) {
            if (mDialog != null && isAdded()) {
                mDialog.hide();
            }
            update = false;
            LogUtils.d("checkParamsNew\u76F8\u673A\u53C2\u6570\u83B7\u53D6\u5931\u8D25");
            Toast.makeText(mContext, R.string.update_param_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFrHomePresenter != null) {
            mFrHomePresenter.release();
            mFrHomePresenter = null;
        }
        if (mDialog != null) {
            mDialog.hide();
        }
        EventBusUtils.unregister(this);
    }

    private ConnectBleDialog connectBleDialog;

    /**
     * Request code for the Bluetooth permission sets: perms2 below Android 12 and perms3 from
     * Android 12 (API S), chosen the same way in onClick and onActivityResult.
     */
    private final int RC_START_BLUETOOTH = 0x138;
    private String[] perms2 = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};

    private String[] perms3 = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
    /**
     * Mirrors the last scan state reported by onBlueScanState.
     */
    private boolean mScanning;
    private BleDeviceAdapter deviceAdapter;
    /**
     * onDeviceScan refills these collections in place and hands them to deviceAdapter, so the
     * adapter and the scan callbacks share the same instances.
     */
    private HashMap<String, Integer> mDevRssiValues;
    private ArrayList<BluetoothDevice> deviceList;
    private BlueToothDeviceListPop blueToothDeviceListPop;
    /**
     * Request codes for storage and for page-0 location, told apart in onPermissionsDenied and
     * onPermissionsGranted.
     */
    private static final int RC_EXTERNAL_STORAGE = 0x168;
    private static final int RC_FINAL_LOCATION = 0x169;

    /**
     * Bluetooth callbacks for the gimbal connection. Most post their UI work to the main thread
     * and act only while isVisible is true and a connect dialog exists.
     */
    private final ISYTConnectView isytConnectView = new ISYTConnectView() {
        @Override
        public void onBlueToothConnected(@NotNull Intent intent) {
            Log.d(TAG, "ACTION_GATT_CONNECTED_back");
            requireActivity().runOnUiThread(() -> {
                if (isVisible && connectBleDialog != null) {
                    connectBleDialog.setStateSuccess(getString(R.string.connect_suc));
                    connectBleDialog.stopAnimation();
                    connectBleDialog.setCancelVisiable(false);
                    connectBleDialog.setHelpVisiable(false);
                    if (isVisible && !connectBleDialog.isShowing()) {
                        DataUtils.setmState(21);
                    } else {
                        if (isVisible) {
                            new Handler().postDelayed(() -> {
                                Intent gimbalIntent = new Intent(getActivity(), ControlActivity.class);
                                gimbalIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(gimbalIntent);

                            }, 1000);
                        }
                        connectBleDialog.dismiss();
                        devicePopDismiss();
                    }
                }
            });
        }

        // Closes the device-list popup once a connection has succeeded.
        private void devicePopDismiss() {
            blueToothDeviceListPop.popDismiss();
        }

        @Override
        public void onBlueToothDisconnected(@NotNull Intent intent) {
            Log.e(TAG, "UART_DISCONNECT_MSG");
            if (isVisible && connectBleDialog != null && connectBleDialog.isShowing()) {
                DataUtils.setmState(21);
                connectBleDialog.stopAnimation();
                String mString = getString(R.string.connect_err);
                int index = mString.indexOf(",") + 1;
                SpannableString spannableString = new SpannableString(mString);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#68BBF8")), index, mString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                connectBleDialog.setStateError(spannableString);
                connectBleDialog.setHelpVisiable(true);
                connectBleDialog.setCancelVisiable(true);
            }
        }

        @Override
        public void onGattServicesDiscovered(@NotNull Intent intent) {
            Log.d(TAG, "ACTION_GATT_SERVICES_DISCOVERED");
        }

        @Override
        public void onBlueToothDataAvailable(@NotNull Intent intent) {
            final byte[] byteArrayExtra = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
            requireActivity().runOnUiThread(() -> {
                try {
                    if (DataSendBase.ID == 1) {
                        DataCheckBase.updateReceivedDataHG(byteArrayExtra);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            });
        }

        @Override
        public void onBlueScanState(boolean state) {
            mScanning = state;
        }

        @Override
        public void onBlueScanning() {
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

        @Override
        public void onBlueScanComplete() {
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
                        } else {
                            if (isVisible && connectBleDialog != null) {
                                connectBleDialog.setProgressLayoutVisiable(false);
                                connectBleDialog.setmListViewVisiable(true);
                                ListView mlistview = connectBleDialog.getmListView();
                                populateList(mlistview);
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

        @Override
        public void onDeviceScan(@NotNull ArrayList<BluetoothDevice> bluetoothDevices, @NotNull HashMap<String, Integer> devRssiValues) {
            deviceList.clear();
            mDevRssiValues.clear();
            deviceList.addAll(bluetoothDevices);
            mDevRssiValues.putAll(devRssiValues);
            deviceAdapter.setMdevRssiValues(mDevRssiValues);
            deviceAdapter.setDevices(deviceList);
            deviceAdapter.notifyDataSetChanged();
        }

    };


    /**
     * Listener for click events in the devices list
     */
    private final AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d(TAG, "onItemClick()");
            if (isVisible && connectBleDialog != null) {
                connectBleDialog.setmListViewVisiable(false);
                connectBleDialog.setProgressLayoutVisiable(true);
            }
            DataUtils.getmState();
            deviceList.get(position).getAddress();
        }
    };

    /**
     * Populating bluetooth devices list
     */
    private void populateList(ListView mrecyclerview) {
        Log.d(TAG, "populateList");
        mrecyclerview.setAdapter(deviceAdapter);
        mrecyclerview.setOnItemClickListener(mDeviceClickListener);
    }

    @Override
    public void onActionClick(int type, int requestType, Object... datas) {
        if (type == 10) {
            deviceList.clear();
            mDevRssiValues.clear();
            deviceAdapter.notifyDataSetChanged();
            connectBleDialog.dismiss();
        } else if (type == 11) {
            startActivity(new Intent(getContext(), NewCameraListActivity.class));
        }

    }


    /**
     * Banner adapter: position 0 gives CameraFragment, 1 gives GimbalFragment, and any other
     * position gives null. getCount reports 1, so the pager asks only for position 0 through this
     * adapter.
     */
    public class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private LayoutInflater inflater;

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(HomeFragmentV2.this.getContext());
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_guide_v2, container, false);
            }
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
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
            return 1;
        }

        @Override
        public int getItemPosition(Object object) {
            return -1;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            conn2.setText(getResources().getString(R.string.conn_camera));
            checkFirwCount();
        } else if (position == 1) {
            conn2.setText(getResources().getString(R.string.conn_yt));
            checkYTFireCount();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Registered as a field initializer, since registerForActivityResult must be called before the
     * fragment is started. A grant opens local media. A denial with no rationale due, which on
     * Android means permanent, offers the settings page; a denial with a rationale due does
     * nothing more.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    // permission granted
                    startActivity(new Intent(requireContext(), NewLocalMediaActivity.class));
                } else {
                    // has denied permission
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        new AlertBottomDialog.Builder(getChildFragmentManager(), "REQUEST_PERMISSION")
                                .setTitle(getString(R.string.storage_permissions))
                                .setMessage(getString(R.string.permission_prompt_1))
                                .setNegativeText(getString(R.string.ok))
                                .setOnDialogInterface(new AlertBottomDialog.DialogInterface() {
                                    @Override
                                    public void onPositiveClick() {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // 根据包名跳转到系统自带的应用程序信息界面
                                        intent.setData(Uri.fromParts("package", requireContext().getPackageName(), null));
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onNegativeClick() {

                                    }
                                })
                                .show();
                    }
                }
            });

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public int getFragmentView() {
        return R.layout.fragment_home_v2;
    }
}
