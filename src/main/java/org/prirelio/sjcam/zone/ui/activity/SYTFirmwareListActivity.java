/*
 * Shows the gimbal firmware list and drives its download and upgrade. onCreate either asks the
 * server for the gimbal's current firmware, with the answer coming back through onObjSuccess or
 * onObjFail, or fills the list from locally saved firmware info. Tapping an entry either downloads
 * its file through YTFirmwareDownloadService or, once the file exists, starts UpgradeHelper. In
 * connection state 20 the upgrade starts at once; otherwise it waits for a Bluetooth LE scan and
 * connect run through the shared YTConnectHelper, whose callbacks drive ConnectBleDialog. The
 * static flag UpgradeHelper.isReset chooses between installing the chosen entry and the menu's
 * reset path, which uses an empty FirmwareModel.
 */
package org.prirelio.sjcam.zone.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.galnotra.com.hohem.minigimbal.DataCheckBase;
import org.galnotra.com.hohem.minigimbal.DataSendBase;
import org.galnotra.com.hohem.minigimbal.DataUtils;
import org.galnotra.com.hohem.minigimbal.UpgradeHelper;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.BleDeviceAdapter;
import org.prirelio.sjcam.zone.adapter.YTFirmwareListAdapter;
import org.prirelio.sjcam.zone.camera.firmware.YTFirmwareDownloadService;
import org.prirelio.sjcam.zone.camera.firmware.YTFirmwareUpdateHelper;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.FirmwareDownloadModel;
import org.prirelio.sjcam.zone.model.FirmwareModel;
import org.prirelio.sjcam.zone.presenter.FrmCheckUpdate;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.IView.ISYTConnectView;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;
import org.prirelio.sjcam.zone.ui.activity.base.BaseActivity;
import org.prirelio.sjcam.zone.ui.fragment.YTConnectHelper;
import org.prirelio.sjcam.zone.ui.widget.BlueToothDeviceListPop;
import org.prirelio.sjcam.zone.ui.widget.dialog.ConnectBleDialog;
import org.prirelio.sjcam.zone.ui.widget.dialog.LoadingDialog;
import org.prirelio.sjcam.zone.utils.ListUtils;
import org.prirelio.sjcam.zone.utils.NetUtils;
import org.prirelio.sjcam.zone.utils.ToastUtils;
import org.prirelio.sjcam.zone.utils.UmengUtils;

public class SYTFirmwareListActivity extends BaseActivity implements IActionClickCallBack, ISObjectPresenterView<FirmwareModel>, ISYTConnectView, DialogInterface.OnDismissListener, UpgradeHelper.OnFirmCheckDoneListener {
    RecyclerView mRvList;
    View mVEmpty;
    LinearLayout no_firm;
    private YTFirmwareUpdateHelper firmwareUpdateHelper;
    /**
     * Backing list of the RecyclerView adapter. It is filled in place and then
     * notifyDataSetChanged is called, so the adapter keeps seeing the same list object.
     */
    private List<FirmwareModel> mDatas;
    private YTFirmwareListAdapter mAdapter;
    private ConnectBleDialog connectBleDialog;
    private FirmwareModel mFirmwareModel;
    /**
     * Devices from the latest scan. It is replaced by a new empty list before each scan started
     * here, filled in onDeviceScan, and indexed by both the auto-connect path and the manual pick
     * list.
     */
    private ArrayList<BluetoothDevice> deviceList;
    private BlueToothDeviceListPop blueToothDeviceListPop;
    /**
     * Locally saved firmware info, read in onCreate. It stays null in state 21, and
     * checkYTFirmware treats null the same as empty.
     */
    private List<FirmwareModel> allFirmwareInfo;
    /**
     * True between onResume and onPause. Bluetooth callbacks that arrive while it is false leave
     * the dialog untouched.
     */
    private boolean isVisiable;
    private BleDeviceAdapter deviceAdapter;
    private LoadingDialog loadingDialog;
    /**
     * RSSI values as the scan reports them, copied here and handed to the device adapter.
     */
    private HashMap<String, Integer> mdevRssiValues;
    private UpgradeHelper upgradeHelper;
    private YTConnectHelper ytConnectHelper;
    // The view this screen replaced on the shared helper; it gets the helper back in onDestroy.
    private ISYTConnectView previousYtConnectView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sfirmware_list);
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mVEmpty = findViewById(R.id.pb_loading);
        no_firm = (LinearLayout) findViewById(R.id.ll_no_firm);
        firmwareUpdateHelper = new YTFirmwareUpdateHelper(this);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mDatas = new ArrayList<>();
        mAdapter = new YTFirmwareListAdapter(this, mDatas, this);
        mRvList.setAdapter(mAdapter);
        upgradeHelper = new UpgradeHelper(this);
        upgradeHelper.setOnFirmCheckDoneListener(this);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.wait));
        // In state 21 only the loading view is hidden: no server check runs, and neither the list
        // nor the empty panel is filled.
        if (DataUtils.getmState() == 21) {
            mVEmpty.setVisibility(View.GONE);
        } else {
            //检测云台当前版本号，获取OTA升级
            FrmCheckUpdate checkUpdate = new FrmCheckUpdate(this);
            String version = DataUtils.getFirmwareVersion();
            allFirmwareInfo = new YTFirmwareUpdateHelper(this).getAllFirmwareInfo();
            // A known version asks the server for gimbal firmware. With no version the saved list
            // is shown, and with neither the empty panel appears.
            if (!TextUtils.isEmpty(version)) {
                checkUpdate.checkUpdate("gimbal", version, "1");
            } else if (!ListUtils.isEmpty(allFirmwareInfo)) {
                mDatas.addAll(allFirmwareInfo);
                mAdapter.notifyDataSetChanged();
                mVEmpty.setVisibility(View.GONE);
            } else {
                mVEmpty.setVisibility(View.GONE);
                no_firm.setVisibility(View.VISIBLE);
            }
        }
        // Without BLE support ytConnectHelper stays null, which is why every scan and connect call
        // below checks it first. The upgrade in state 20 goes through upgradeHelper and does not
        // need it.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ytConnectHelper = YTConnectHelper.getYtConnectHelper();
            previousYtConnectView = ytConnectHelper.getIsytConnectView();
            // From here the shared helper reports scan and connection events to this activity,
            // until onDestroy restores the saved view.
            ytConnectHelper.setIsytConnectView(this);
        }
        connectBleDialog = new ConnectBleDialog(this);
        connectBleDialog.setClickCallBack(this);
        connectBleDialog.setOnDismissListener(this);
        blueToothDeviceListPop = new BlueToothDeviceListPop(this, R.layout.device_list);
        // The RSSI map and device adapter are created once and reused by every scan.
        mdevRssiValues = new HashMap<>();
        deviceAdapter = new BleDeviceAdapter(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_firm_return, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the menu_schange_save item is handled here; every item still reaches the base class
        // afterwards.
        if (item.getItemId() == R.id.menu_schange_save) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.firm_return_tips);
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> UpgradeHelper.isReset = false);
            // Confirming sets isReset, which onBlueToothConnected reads to pass a new empty
            // FirmwareModel instead of the selected entry. Cancelling clears it.
            builder.setPositiveButton(R.string.sure, (dialog, which) -> {
                UpgradeHelper.isReset = true;
                // In state 20 the empty model goes to UpgradeHelper at once. In any other state
                // the connect dialog opens, a scan starts, and the upgrade waits for
                // onBlueToothConnected.
                if (DataUtils.getmState() == 20) {
                    FirmwareModel firmwareModel = new FirmwareModel();
                    loadingDialog.show();
                    upgradeHelper.getFromRes();
                    upgradeHelper.setFirmwareModel(firmwareModel);
                } else {
                    connectBleDialog.show();
                    // A fresh list is needed before scanning, since onDeviceScan clears and fills
                    // this field and would throw on null.
                    deviceList = new ArrayList<>();
                    if (ytConnectHelper != null) {
                        ytConnectHelper.scanLeDevice(true);
                    }
                }
            });
            builder.show();
        }
        return super.onMenuItemClick(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.startStatistics(this.getClass());
        isVisiable = true;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.endStatistics(this.getClass());
        isVisiable = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static flag is cleared so a later upgrade started elsewhere does not take the reset
        // path.
        UpgradeHelper.isReset = false;
        // The scan is stopped and the previous view restored only while the helper still reports
        // to this activity. If another screen has registered since, its registration is left in
        // place.
        if (ytConnectHelper != null && ytConnectHelper.getIsytConnectView() == this) {
            ytConnectHelper.scanLeDevice(false);
            ytConnectHelper.setIsytConnectView(previousYtConnectView);
        }
    }

    @Override
    public boolean registerEventbus() {
        return true;
    }

    @Override
    public void customEvent(EventModel event) {
        super.customEvent(event);
        // Events tagged 80 pass their tag and argument to the adapter's updateProgress; other tags
        // are left to the base class.
        if (event.modelTagId == 80) {
            if (mAdapter != null) mAdapter.updateProgress(event.modelTag, event.arg);
        }
    }

    @Override
    public void onActionClick(int actionId, int position, Object... data) {
        // An empty list or an out-of-range position skips straight to the action switch below.
        if (!ListUtils.isEmpty(mDatas) && position < mDatas.size()) {
            FirmwareModel item = mDatas.get(position);
            if (item != null) {
                // A file already on the device leads to the upgrade. A missing file is queued for
                // download, and this tap does nothing more with the entry.
                if (YTFirmwareUpdateHelper.firmwareFileExists(this, item)) {
                    UpgradeHelper.isReset = false;
                    // Same split as the reset menu. State 20 hands the entry to UpgradeHelper now;
                    // other states remember it in mFirmwareModel for onBlueToothConnected and
                    // start a scan.
                    if (DataUtils.getmState() == 20) {
                        loadingDialog.show();
                        upgradeHelper.getFromRes();
                        upgradeHelper.setFirmwareModel(item);
                    } else {
                        mFirmwareModel = item;
                        connectBleDialog.show();
                        deviceList = new ArrayList<>();
                        if (ytConnectHelper != null) {
                            ytConnectHelper.scanLeDevice(true);
                        }
                    }
                } else {
                    // With no network the toast is shown and the method returns, so the action
                    // switch below is also skipped for this call.
                    if (!NetUtils.isNetworkAvailable(this)) {
                        ToastUtils.showShort(this, R.string.no_network_tips);
                        return;
                    }
                    // Every field of the download task comes from the tapped entry; this activity
                    // keeps no reference to the task once the service has it.
                    FirmwareDownloadModel mode = new FirmwareDownloadModel();
                    mode.remoteUrl = item.getDownloadUrl();
                    mode.hash = item.getHash();
                    mode.version = item.getVersion();
                    mode.fileName = item.getFileName();
                    mode.cameraModel = item.firmware_model;
                    mode.deviceType = item.getDeviceType();
                    YTFirmwareDownloadService.addDownloadTask(this, mode);
                }
            }
        }
        // The connect dialog's codes: 10 (Cancel) stops the scan, drops the link and closes the
        // dialog; 11 (Help) opens GuideActivity with the camera flag; 12 (the state text) scans again.
        switch (actionId) {
            case 10:
                if (ytConnectHelper != null) {
                    ytConnectHelper.stopScanBlue();
                    ytConnectHelper.disConnBlue();
                }
                connectBleDialog.dismiss();
                break;
            case 11:
                Intent intent = new Intent(this, GuideActivity.class);
                intent.putExtra("flag", "flag_camera");
                startActivity(intent);
                break;
            case 12:
                if (ytConnectHelper != null) {
                    ytConnectHelper.scanLeDevice(true);
                }
                break;
        }

    }

    @Override
    public void onObjSuccess(FirmwareModel data) {
        // mFirmwareModel takes the server result, so a connect started without tapping an entry
        // upgrades to it.
        mFirmwareModel = data;
        firmwareUpdateHelper.putFirmwareInfo(data);//本地保存固件信息
        // The check answers on OkHttp's worker thread, so the views are changed on the UI thread.
        runOnUiThread(() -> checkYTFirmware(data));
    }

    /**
     * With a cached list and a server model, the first cached entry is shown when it has the
     * server's model and version, otherwise the server's entry. With no cache, the server model
     * is added.
     */
    private void checkYTFirmware(FirmwareModel firmwareModel) {
        // Only index 0 of the cache is compared. Example: the cache holds model X at 1.2 and the
        // server answers X at 1.2, so the cached entry is added; if the server answers 1.3, the
        // server's entry is added instead.
        if (!ListUtils.isEmpty(allFirmwareInfo)) {
            if (firmwareModel != null) {//由于每个型号只有一个，所以直接显示版本详情即可
                if (allFirmwareInfo.size() > 0) {
                    String model = allFirmwareInfo.get(0).firmware_model;
                    mDatas.add(TextUtils.equals(model, firmwareModel.firmware_model)
                            && TextUtils.equals(allFirmwareInfo.get(0).firmware_version, firmwareModel.firmware_version)
                            ? allFirmwareInfo.get(0) : firmwareModel);
                }
            } else {
                // A null server model with a cache present shows the empty panel.
                // notifyDataSetChanged still runs below with mDatas unchanged.
                mVEmpty.setVisibility(View.GONE);
                no_firm.setVisibility(View.VISIBLE);
            }
        } else {
            mDatas.add(firmwareModel);
        }
        mAdapter.notifyDataSetChanged();
        mVEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onObjFail(int errCode) {
        // Every error code gives the same empty panel; the code itself is not shown to the user.
        runOnUiThread(() -> {
            mVEmpty.setVisibility(View.GONE);
            no_firm.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onBlueToothConnected(Intent callbackIntent) {
        // Updates are posted to the UI thread and skipped entirely when the screen is hidden.
        runOnUiThread(() -> {
            if (!isVisiable) {
                return;
            }
            if (connectBleDialog != null) {
                connectBleDialog.setStateSuccess(getString(R.string.connect_suc));
                connectBleDialog.stopAnimation();
                connectBleDialog.setCancelVisiable(false);
                connectBleDialog.setHelpVisiable(false);
                // If the dialog was closed before the link came up, the state is set to 21 and no
                // upgrade starts from this connection.
                if (!isVisiable || !connectBleDialog.isShowing()) {
                    //重置手柄连接标志位为 BLE未连接
                    DataUtils.setmState(21);
                    return;
                }
                connectBleDialog.dismiss();//自动连接成功,隐藏对话框
                devicePopDismiss();
                // A connect reached without a selected entry or a server result still passes a
                // non-null model.
                if (mFirmwareModel == null) {
                    mFirmwareModel = new FirmwareModel();
                }
                loadingDialog.show();
                upgradeHelper.getFromRes();
                // isReset picks the model: a new empty one for the reset path, otherwise the
                // remembered entry.
                if (UpgradeHelper.isReset) {
                    upgradeHelper.setFirmwareModel(new FirmwareModel());
                } else {
                    upgradeHelper.setFirmwareModel(mFirmwareModel);
                }
            }
        });
    }

    private void devicePopDismiss() {
        blueToothDeviceListPop.popDismiss();
    }

    @Override
    public void onBlueToothDisconnected(Intent callbackIntent) {
        Log.e("ll---miniGimbal----", "UART_DISCONNECT_MSG");
        if (!isVisiable) {
            return;
        }
        // Only a showing dialog is switched to the error state. A disconnect while the dialog is
        // closed changes nothing here, not even the connection state.
        if (connectBleDialog != null && connectBleDialog.isShowing()) {
            DataUtils.setmState(21);
            connectBleDialog.stopAnimation();
            String help = getString(R.string.connect_err);
            // Colour starts after the first comma. For the text "Failed, tap Help" the comma is at
            // 6, so index is 7 and the span covers " tap Help". With no comma, indexOf gives -1,
            // index becomes 0, and the whole text is coloured.
            int index = help.indexOf(",") + 1;
            SpannableString spannableString = new SpannableString(help);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#68BBF8"));
            spannableString.setSpan(colorSpan, index, help.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            connectBleDialog.setStateError(spannableString);
            connectBleDialog.setHelpVisiable(true);
            connectBleDialog.setCancelVisiable(true);
        }
    }

    @Override
    public void onGattServicesDiscovered(Intent callbackIntent) {
        Log.d("ll---miniGimbal----", "ACTION_GATT_SERVICES_DISCOVERED");
    }

    @Override
    public void onBlueToothDataAvailable(Intent callbackIntent) {
        // The payload is read on the callback's thread; only the parsing runs on the UI thread.
        final byte[] txValue = callbackIntent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
        runOnUiThread(() -> {
            try {
                // Data is parsed only while DataSendBase.ID is 1. Any exception from parsing is
                // logged and dropped.
                if (DataSendBase.ID == 1) {//HG command
                    DataCheckBase.updateReceivedDataHG(txValue);
                }
            } catch (Exception e) {
                Log.e("ll---miniGimbal----", e.toString());
            }
        });
    }

    @Override
    public void onBlueScanState(boolean scanState) {
    }

    @Override
    public void onBlueScanning() {
        runOnUiThread(() -> {
            if (!isVisiable) {
                return;
            }
            if (connectBleDialog != null) {//处于扫描状态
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
        // The outcome depends on how many devices deviceList holds. One connects automatically,
        // several are offered in the dialog's list, and none shows the problem state with Help and
        // Cancel.
        runOnUiThread(() -> {
            if (!ListUtils.isEmpty(deviceList)) {//扫描到设备
                if (deviceList.size() == 1) {//只扫描到了一个蓝牙
                    if (!isVisiable) {
                        return;
                    }
                    if (connectBleDialog != null) {//处于自动连接状态
                        connectBleDialog.setStateText(getString(R.string.connect_ing));
                        connectBleDialog.setHelpVisiable(false);
                        connectBleDialog.setCancelVisiable(true);
                        connectBleDialog.setProgressLayoutVisiable(true);
                        connectBleDialog.setmListViewVisiable(false);
                        connectBleDialog.setYTError();
                    }
                    // Auto-connect uses the only device's address. A hidden screen has already
                    // returned above and connects nothing.
                    if (ytConnectHelper != null)
                        ytConnectHelper.connBlue(deviceList.get(0).getAddress());
                } else {//扫描到了多个蓝牙设备，需要手动连接去建立连接
                    if (!isVisiable) {
                        return;
                    }
                    if (connectBleDialog != null) {//处于手动连接状态
                        connectBleDialog.setProgressLayoutVisiable(false);
                        connectBleDialog.setmListViewVisiable(true);
                        // Each time several devices are found, the adapter and click listener are
                        // set on the dialog's list again.
                        populateList(connectBleDialog.getmListView());
                        deviceAdapter.notifyDataSetChanged();
                    }
                }
            } else if (isVisiable && connectBleDialog != null) {
                connectBleDialog.setStateProblem(getString(R.string.connect_pro));
                connectBleDialog.stopAnimation();
                connectBleDialog.setHelpVisiable(true);
                connectBleDialog.setCancelVisiable(true);
            }
        });
    }

    /**
     * Binds the shared device adapter and the click handler to the given list view. The adapter's
     * contents come from onDeviceScan.
     */
    private void populateList(ListView mRecyclerView) {
        Log.d("ll---miniGimbal----", "populateList");
        mRecyclerView.setAdapter(deviceAdapter);
        mRecyclerView.setOnItemClickListener(mDeviceClickListener);
    }

    /**
     * The clicked position indexes deviceList directly. This matches the rows because onDeviceScan
     * hands this same list object to the adapter.
     */
    private final AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            Log.d("ll---miniGimbal----", "onItemClick()");
            if (isVisiable && connectBleDialog != null) {
                connectBleDialog.setmListViewVisiable(false);
                connectBleDialog.setProgressLayoutVisiable(true);
            }
            // The scan stops before connecting. In state 20 the open service is closed first.
            if (ytConnectHelper != null) {
                ytConnectHelper.stopScanBlue();
                if (DataUtils.getmState() == 20) {
                    ytConnectHelper.closeService();
                }
                ytConnectHelper.connBlue(deviceList.get(position).getAddress());
            }
        }
    };

    @Override
    public void onDeviceScan(ArrayList<BluetoothDevice> deviceList, HashMap<String, Integer> devRssiValues) {
        // The field list is cleared and refilled rather than replaced, keeping the object that the
        // adapter and click handler index. It must already exist, which the scans started in
        // onActionClick and onMenuItemClick ensure.
        this.deviceList.clear();
        mdevRssiValues.clear();
        this.deviceList.addAll(deviceList);
        mdevRssiValues.putAll(devRssiValues);
        deviceAdapter.setMdevRssiValues(mdevRssiValues);
        deviceAdapter.setDevices(this.deviceList);
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void firmCheckDone() {
        // On the UI thread, the loading dialog shown when the upgrade started is hidden.
        // UpgradeHelper's static update dialog is then shown, unless its send-file dialog is
        // already showing.
        runOnUiThread(() -> {
            loadingDialog.hide();
            if (UpgradeHelper.sendFileDialog == null || !UpgradeHelper.sendFileDialog.isShowing()) {
                UpgradeHelper.updateDialog.show();
            }
        });
    }
}
