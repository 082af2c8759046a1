/*
 * Manages the Bluetooth LE link to a gimbal. It scans nearby devices for up to three seconds,
 * keeps those whose names match the product code held in DataUtils, and reports the list and
 * signal strengths to an ISYTConnectView. It binds UartService to connect and disconnect, and it
 * turns the service's GATT broadcasts into view callbacks. One shared instance is built by
 * getYtConnectHelper: its constructor binds the service and registers the receiver locally, resume
 * and pause add and remove a second Context registration, and destroy tears everything down and
 * drops the instance. When data arrives and no firmware version is known, it sends a version
 * request, and the static handler stores the reply.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.galnotra.com.hohem.minigimbal.DataSendBase;
import org.galnotra.com.hohem.minigimbal.DataUtils;
import org.galnotra.com.hohem.minigimbal.UartService;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.presenter.IView.ISYTConnectView;
import org.prirelio.sjcam.zone.utils.ServiceUtils;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class YTConnectHelper {
    /**
     * True only between resume and pause, so repeated resume or pause calls neither register twice
     * nor unregister a receiver that is not registered with the Context.
     */
    private boolean register;
    private final Context mContext;
    private BluetoothAdapter mBluetoothAdapter;

    private ISYTConnectView mIsytConnectView;

    /**
     * The shared instance; destroy sets it back to null so the next getYtConnectHelper builds a
     * fresh helper that binds again.
     */
    private static YTConnectHelper ytConnectHelper;

    /**
     * Milliseconds; scanLeDevice posts a stop this long after starting a scan.
     */
    private static final long SCAN_PERIOD = 3000;

    /**
     * Latest RSSI keyed by device address; scanLeDevice replaces only deviceList, so entries
     * survive across scans until stopScanBlue clears them.
     */
    private final HashMap<String, Integer> devRssiValues;


    /**
     * Devices matched in the current scan, with no two sharing an address; each scanLeDevice call
     * replaces it with an empty list.
     */
    private ArrayList<BluetoothDevice> deviceList;
    /**
     * Bound to the looper of the thread that runs the constructor; it carries only the delayed
     * scan stop.
     */
    private final Handler mHandler;

    /**
     * Static, so the receiver and other code reach the service through the class; set in
     * onServiceConnected and cleared on disconnect or in destroy.
     */
    public static UartService mService = null;
    /**
     * True while a firmware version request is pending; set by readFirmVersion and cleared by the
     * reply (case 52) or by a disconnect.
     */
    public static boolean isRequest;

    /**
     * Starting product code for DataUtils; isMyBle may replace it while scanning.
     */
    private static final String product = "HGS";
    /**
     * The first call creates the instance under the class lock; later calls return it until
     * destroy clears the field.
     */
    public static YTConnectHelper getYtConnectHelper(){
        if (ytConnectHelper==null){
            synchronized (YTConnectHelper.class){
                if (ytConnectHelper==null){
                    ytConnectHelper = new YTConnectHelper();
                }
            }
        }
        return ytConnectHelper;
    }


    public void setIsytConnectView(ISYTConnectView ytConnectView){
        this.mIsytConnectView = ytConnectView;
    }

    public ISYTConnectView getIsytConnectView() {
        return mIsytConnectView;
    }

    /**
     * initService runs after initBlueTooth, so it binds the service, registers the local receiver
     * and sets the final adapter reference during construction.
     */
    public YTConnectHelper() {
        devRssiValues = new HashMap<>();
        mContext = AppInit.getContext();
        initBlueTooth();
        initService();

        mHandler = new Handler();

    }

    public void initBlueTooth() {

        Log.d("ll---miniGimbal----", "initBlueTooth()");
        // 获取设备上的蓝牙适配器
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Without an adapter the method returns before setting the DataUtils product, and onLeScan
        // then skips every device while that product is null.
        if (mBluetoothAdapter == null) {
            Toast.makeText(mContext, R.string.bt_turn_on,
                    Toast.LENGTH_LONG).show();
            return;
        }
        DataUtils.getInstance();
        DataUtils.setProduct(product);


    }
    public void resume(){
        if (!register) {
            // From Android 13 the receiver is registered as not exported, so broadcasts from other
            // apps are not delivered to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(UARTStatusChangeReceiver, makeGattUpdateIntentFilter(),
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(UARTStatusChangeReceiver, makeGattUpdateIntentFilter(),
                        null, null);
            }
            register = true;
        }
    }
    public void start(){
        final IntentFilter intentFilter = new IntentFilter(
                BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    }
    /**
     * Only halts the LE scan; the view is not told, and a pending timed stop from scanLeDevice
     * still fires later.
     */
    public void stop(){
        if (mBluetoothAdapter!=null){
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }
    /**
     * scanLeDevice(false) also reports scan state false to the view and empties the device list
     * before the receiver is unregistered.
     */
    public void pause(){
        scanLeDevice(false);

        if (register) {
            mContext.unregisterReceiver(UARTStatusChangeReceiver);
            register = false;
        }
    }
    public void destroy(){
        try {
            // Undoes the local registration made in service_init; any exception is logged so the
            // rest of the teardown still runs.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(UARTStatusChangeReceiver);
        } catch (Exception ignore) {
            Log.e("ll---miniGimbal----",ignore.toString());
        }
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        // Unbinds only when ServiceUtils reports UartService running, the same check service_init
        // uses before binding.
        if (ServiceUtils.isServiceWork(mContext, UartService.class.getName())) {
            mContext.unbindService(mServiceConnection);
        }

        // Disconnects, stops the service and clears the static reference, so later connBlue,
        // disConnBlue or closeService calls do nothing.
        if (mService != null) {
            mService.disconnect();
            mService.stopSelf();
            mService= null;
        }

        ytConnectHelper = null;
    }



    /**
     * The service binding comes first; a missing BLE feature or adapter only shows a toast, and
     * construction continues.
     */
    private void initService() {
        Log.d("ll---miniGimbal----", "initService()");

        service_init();

        // 判断设备是否支持 BLE 蓝牙模块
        if (!mContext.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(mContext, R.string.ble_not_supported,
                    Toast.LENGTH_SHORT).show();
        }

        // Initializes a Bluetooth adapter. For API level 18 and above, get a
        // reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager = (BluetoothManager) mContext
                .getSystemService(Context.BLUETOOTH_SERVICE);
        // Replaces the adapter obtained in initBlueTooth; both point to the system's default
        // adapter.
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            Toast.makeText(mContext, R.string.ble_not_supported,
                    Toast.LENGTH_SHORT).show();
        }

    }

    // BLE通信服务连接
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder rawBinder) {
            Log.d("ll---miniGimbal----", "onServiceConnected()");
            // The cast relies on UartService handing back its LocalBinder from onBind.
            mService = ((UartService.LocalBinder) rawBinder).getService(); // 服务连接成功，返回服务的对象
            Log.d("ll---miniGimbal----", "onServiceConnected mService= "
                    + mService);
            // A failed initialize is only logged; mService stays set, so connect calls still reach
            // the service.
            if (!mService.initialize()) {
                Log.e("ll---miniGimbal----",
                        "Unable to initialize Bluetooth");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName classname) {
            Log.e("ll---miniGimbal----", "onServiceDisconnected");
            // Called when the bound service's process stops unexpectedly; the methods that guard
            // on mService then become no-ops.
            mService = null; // 服务中断，把服务的对象清除
        }
    };

    // 设备 发送过来数据的接收
    private final BroadcastReceiver UARTStatusChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("ll---miniGimbal----", "onReceive()");
            final String action = intent.getAction();
            final Intent mIntent = intent;

            // Each action is tested in its own if, but an intent carries one action, so at most
            // one branch runs.
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                Log.d("ll---miniGimbal----", "ACTION_GATT_CONNECTED");
                DataUtils.setmState(20);
                if (mIsytConnectView != null) {
                    mIsytConnectView.onBlueToothConnected(mIntent);
                }
            }
            if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.e("ll---miniGimbal----", "UART_DISCONNECT_MSG");

                DataUtils.setmState(21);
                // Clearing isRequest and the stored version means the first data packet after the
                // next connection triggers a new version request.
                isRequest = false;
                DataUtils.setFirmwareVersion("");//eg:1.1  2.0
                if (mIsytConnectView != null) {
                    mIsytConnectView.onBlueToothDisconnected(mIntent);
                }
                if (YTConnectHelper.mService != null) {
                    // The service is closed only after the view has handled the disconnect.
                    YTConnectHelper.mService.close();
                }
            }
            if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {
                Log.d("ll---miniGimbal----", "ACTION_GATT_SERVICES_DISCOVERED");
                if (mIsytConnectView != null) {
                    mIsytConnectView.onGattServicesDiscovered(mIntent);
                }
            }
            if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                // handle the data from mini gimbal;
                Log.d("ll---miniGimbal----", "ACTION_DATA_AVAILABLE");
                if (mIsytConnectView != null) {
                    mIsytConnectView.onBlueToothDataAvailable(mIntent);
                    // With a view set, an empty version and no pending request, readFirmVersion
                    // runs once; later packets skip it until the reply arrives or the link drops.
                    if (TextUtils.isEmpty(DataUtils.getFirmwareVersion())) {
                        if (isRequest == false) {
                            readFirmVersion();

                        }
                    }
                }

            }

        }

    };

    /**
     * Both the local registration and the Context registration use these same four actions.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        Log.d("ll---miniGimbal----", "IntentFilter()");
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    /**
     * Both branches start with a new empty device list; enabling cancels any earlier timed stop,
     * schedules a new one, tells the view and starts scanning.
     */
    public void scanLeDevice(final boolean enable) {
        Log.d("ll---miniGimbal----", "scanLeDevice()");
        // 扫描周边蓝牙设备，最多只扫描 3 秒钟
        deviceList = new ArrayList<BluetoothDevice>();

        if (enable) {
            // Clears every pending callback on this handler, so a rescan gets a full period: a
            // scan started at 0 s and again at 2 s stops at 5 s, not 3 s.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mIsytConnectView != null) {
                        mIsytConnectView.onBlueScanState(false);
                        mIsytConnectView.onBlueScanComplete();
                    }
                    // Runs SCAN_PERIOD after the start, reporting scan state false and completion
                    // before the scan is stopped.
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, SCAN_PERIOD);
            if (mIsytConnectView != null) {
                mIsytConnectView.onBlueScanState(true);
            }
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            if (mIsytConnectView != null) {
                mIsytConnectView.onBlueScanning();
            }
        } else {
            // The stop path reports state false but leaves the timed stop posted by an earlier
            // enable.
            if (mIsytConnectView != null) {
                mIsytConnectView.onBlueScanState(false);
            }
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    }

    // 扫描设备的回调函数
    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi,
                             byte[] scanRecord) {
            LogUtils.d("onLeScan...." + device.getName());
            // Nameless devices, and every device while no product code is set, are ignored.
            if (device.getName() == null || DataUtils.getProduct() == null) {
                return;
            }
            // A device can pass more than one test below; addDevice keeps one list entry per
            // address but updates the view each time. isMyBle may also change the product first,
            // so GIMBAL_11 switches it to HG5 before the substring test runs.
            if (isMyBle(device.getName(),DataUtils.getProduct())) {
                // 检查扫描到的设备是不是已经在列表显示
                addDevice(device, rssi);
            }

            if (device.getName().indexOf(DataUtils.getProduct()) != -1) {
                addDevice(device, rssi);
            }

            // Gimbal_R names count only while the product is HG5; miniGimbal_R switches it to HG5
            // through isMyBle and then matches here as well.
            if (device.getName().indexOf("Gimbal_R") != -1) {
                if (DataUtils.getProduct().equals("HG5")) {
                    addDevice(device, rssi);
                }
            }


        }
    };

    // 服务连接服务
    public void service_init() {
        Log.d("ll---miniGimbal----", "service_init()");
        Intent bindIntent = new Intent(mContext, UartService.class);

        // Binds only when ServiceUtils does not report UartService as already running.
        if (!ServiceUtils.isServiceWork(mContext, UartService.class.getName())) {
            mContext.bindService(bindIntent, mServiceConnection,
                    Context.BIND_AUTO_CREATE);
        }
        // Registers the receiver on every call; the constructor makes one such call and destroy
        // removes it.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                UARTStatusChangeReceiver, makeGattUpdateIntentFilter());
    }

    /**
     * Matches exact, case-sensitive names and stores the matching product code in DataUtils as a
     * side effect; the product argument is only checked for null, and every name here is distinct,
     * so at most one branch fires.
     */
    private boolean isMyBle(String name, String product) {
        Log.d("ll---miniGimbal----", "isMyBle()");
        boolean isok = false;
        if (product != null) {
            if (name.equals("GIMBAL_14")) {
                isok = true;
                DataUtils.setProduct("HGS");
            }
            if (name.equals("GIMBAL_15")) {
                isok = true;
                DataUtils.setProduct("HGS");
            }
            if (name.equals("GIMBAL_11")) {
                isok = true;
                DataUtils.setProduct("HG5");
            }
            if (name.equals("miniGimbal_R")) {
                isok = true;
                DataUtils.setProduct("HG5");
            }
            if (name.equals("GIMBAL_12")) {
                isok = true;
                DataUtils.setProduct("XG1");
            }
            if (name.equals("GIMBAL_31")) {
                isok = true;
                DataUtils.setProduct("DG1");
            }
            if (name.equals("GIMBAL_32")) {
                isok = true;
                DataUtils.setProduct("DGS");
            }


        }
        return isok;
    }

    /**
     * Searches linearly by address, always overwrites the RSSI with the latest reading, and hands
     * the whole list and map to the view on every call.
     */
    private void addDevice(BluetoothDevice device, int rssi) {
        Log.d("ll---miniGimbal----", "addDevice()");
        boolean deviceFound = false;
        for (BluetoothDevice dev : deviceList) {
            if (dev.getAddress().equals(device.getAddress())) {
                deviceFound = true;
                break;
            }
        }
        devRssiValues.put(device.getAddress(), rssi);
        if (!deviceFound) {
            deviceList.add(device);
        }
        if (mIsytConnectView != null) {
            mIsytConnectView.onDeviceScan(deviceList, devRssiValues);
        }
    }


    public static boolean isPowerCloseToAtt = false;

    //return the READ_REMOTE_FW_VERSION_CMD
    public static Handler uIViewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The handler is created when the class initializes, on the looper of that thread, and
            // reads only the message fields each case uses.
            switch (msg.what) {
                case -100:
                    Bundle data = new Bundle();
                    data = msg.getData();
                    String myMacAddress = data.getString("sn");
                    break;

                case 44://查询设备名字
                    // Both branches set the same ID value; only the stored device name depends on
                    // the mode.
                    if (DataUtils.getDevNameMode() == 1) {
                        DataUtils.setDevName("HGS");
                        DataSendBase.ID_HG_VALUE = -128;
                    } else {
                        DataUtils.setDevName("HG5");
                        DataSendBase.ID_HG_VALUE = -128;
                    }
                    break;
                case 52://读固件版本
                    int msi = msg.arg2;//小数点前
                    int lsb = msg.arg1;//小数点后
                    // arg2 is the whole part and arg1 holds thousandths: arg2=2 and arg1=500 give
                    // "2.5", while arg1=5 gives "2.005".
                    String firmv = "" + (msi + (lsb / 1000.0));
                    DataUtils.setFirmwareVersion(firmv);
                    // A non-empty version plus a cleared flag stops further requests until a
                    // disconnect clears the version.
                    isRequest = false;
                    break;

                case 1://电机关闭状态
                    isPowerCloseToAtt = true;
                    break;
            }
        }

    };

    /**
     * Requests the firmware version from the connected gimbal
     */
    void readFirmVersion() {
        // The flag is set before the thread starts, so data that arrives meanwhile does not launch
        // a second request.
        isRequest = true;
        new Thread(new Runnable() {

            @Override
            public void run() {

                // Both commands are sent on a worker thread 100 ms apart, so the sleep never
                // blocks the main thread.
                DataSendBase.dataHGS_Command(new byte[]{(byte) 0x80, -100});
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                DataSendBase.dataHGS_Command(new byte[]{(byte) 0x80, 0x34});
            }
        }).start();
    }

    /**
     * Unlike scanLeDevice(false), this also empties the RSSI map, and it does not notify the view.
     */
    public void stopScanBlue() {
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
        deviceList.clear();
        devRssiValues.clear();
    }

    /**
     * Starts scanning with no timed stop or view callback; the scan runs until a stop method is
     * called.
     */
    public void startScanBlue() {
        mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    public void closeService() {
        if (mService != null) {
            mService.close();
        }
    }

    public void enableTXNotification() {
        if (mService != null) {
            mService.enableTXNotification();
        }
    }

    public boolean isBluEnable() {
        return mBluetoothAdapter.isEnabled();
    }

    /**
     * Connects by device address through the service; does nothing until the service is bound.
     */
    public void connBlue(String address) {
        if (mService != null) {
            mService.connect(address);//连接地址
        }
    }

    public void disConnBlue() {
        if (mService != null) {
            mService.disconnect();
        }
    }

    public void unBindView() {
        // mServiceConnection is final and initialized at construction, so this check always
        // passes.
        if (mServiceConnection != null) {
            mContext.unbindService(mServiceConnection);
        }
    }

    /**
     * Looks at up to 40 running services for an exact class-name match; an empty list returns
     * false.
     */
    public boolean isServiceWork(Context context, String serviceName) {
        boolean isWork = false;
        android.app.ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(40);
        if (runningService.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }


}
