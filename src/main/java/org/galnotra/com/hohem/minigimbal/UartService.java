/*
 * Owns at most one BluetoothGatt at a time, held in mBluetoothGatt. The callers run in order: bind
 * (which publishes the instance through getCurrent), initialize, connect, then
 * enableTXNotification once services are discovered, then writeRXCharacteristic. GATT callbacks
 * update mConnectionState and turn events into local broadcasts. close is the one teardown path:
 * it runs on unbind and on destroy, and before any connect to a new address.
 */
package org.galnotra.com.hohem.minigimbal;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.UUID;

/**
 * The BLE link to the mini gimbal: a UART over GATT. Frames written with writeRXCharacteristic go to
 * the gimbal's RX characteristic; notifications of its TX characteristic come back as the broadcast
 * ACTION_DATA_AVAILABLE with the bytes in EXTRA_DATA. Connection changes are broadcast as
 * ACTION_GATT_CONNECTED / ACTION_GATT_DISCONNECTED / ACTION_GATT_SERVICES_DISCOVERED, all through
 * LocalBroadcastManager, where YTConnectHelper listens until it is destroyed (its screen's pause
 * drops only its other registration, so the gimbal screens opened above that screen still get the
 * replies).
 */
@SuppressLint("MissingPermission")
public class UartService extends Service {
    private static final String TAG = "UartService";

    /**
     * These action strings are the only contract with the listeners, so they must match the
     * receivers' filters exactly.
     */
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    /** The UART service and its characteristics (the Nordic UART Service layout). */
    public static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The phone writes outgoing frames to this characteristic.
     */
    public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The gimbal notifies on this characteristic, and only its values are broadcast.
     */
    public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * This is the standard Client Characteristic Configuration descriptor, which the remote device
     * needs written before it sends notifications.
     */
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * These are the values of mConnectionState. They are this service's own numbers, not the
     * BluetoothProfile constants.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    /** The service while it is bound, so the frame senders can reach the link. */
    private static volatile UartService sCurrent;

    private final IBinder mBinder = new LocalBinder();
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private String mBluetoothDeviceAddress;
    /**
     * It is volatile because the GATT callbacks write it on a Bluetooth thread while callers read
     * it through getConnectionState.
     */
    private volatile int mConnectionState = STATE_DISCONNECTED;

    public class LocalBinder extends Binder {
        public UartService getService() {
            return UartService.this;
        }
    }

    /** The bound service, or null when none is bound. */
    public static UartService getCurrent() {
        return sCurrent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The instance is published on every bind. Unbind and destroy clear it only if it still
        // points at this instance.
        sCurrent = this;
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Dropping the last binding tears down the GATT link, so a later bind must connect again.
        close();
        if (sCurrent == this) sCurrent = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        close();
        if (sCurrent == this) sCurrent = null;
        super.onDestroy();
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Connecting states other than connected or disconnected are ignored here.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnectionState = STATE_CONNECTED;
                broadcastUpdate(ACTION_GATT_CONNECTED);
                // Discovery starts right after the connect, and its result comes to
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mConnectionState = STATE_DISCONNECTED;
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                Log.w(TAG, "onServicesDiscovered status " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastData(characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Each notification of the TX characteristic ends up as one ACTION_DATA_AVAILABLE
            // broadcast.
            broadcastData(characteristic);
        }
    };

    private void broadcastUpdate(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    private void broadcastData(BluetoothGattCharacteristic characteristic) {
        // Values of any other characteristic are dropped.
        if (TX_CHAR_UUID.equals(characteristic.getUuid())) {
            Intent intent = new Intent(ACTION_DATA_AVAILABLE);
            // The extra is the characteristic's current value, read at the time of the callback.
            intent.putExtra(EXTRA_DATA, characteristic.getValue());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /** Gets the Bluetooth adapter; false when the phone has none. */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        // The adapter is fetched again on every call. The manager is fetched only once.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /** Connects to the gimbal at address; the result arrives as a broadcast. */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // For the same address the existing GATT object is reconnected rather than replaced. This
        // path is open only while close has not cleared the address.
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            if (mBluetoothGatt.connect()) {
                mConnectionState = STATE_CONNECTING;
                return true;
            }
            return false;
        }
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found. Unable to connect.");
            return false;
        }
        // Any earlier link is closed first, so at most one GATT object stays open.
        close();
        // autoConnect is false, so this makes a direct connection attempt to the device.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        mBluetoothDeviceAddress = address;
        mConnectionState = STATE_CONNECTING;
        return true;
    }

    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        // The GATT object and the address are kept, so connect with the same address can reconnect
        // it. The broadcast of the state comes from the callback.
        mBluetoothGatt.disconnect();
    }

    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        // Clearing the address makes the next connect build a new GATT object.
        mBluetoothDeviceAddress = null;
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        mConnectionState = STATE_DISCONNECTED;
    }

    public int getConnectionState() {
        return mConnectionState;
    }

    /** Asks the gimbal to notify its TX characteristic, so its replies reach the app. */
    public void enableTXNotification() {
        // Services are only known after ACTION_GATT_SERVICES_DISCOVERED, so an earlier call finds
        // no service and only logs.
        if (mBluetoothGatt == null) return;
        BluetoothGattService rxService = mBluetoothGatt.getService(RX_SERVICE_UUID);
        if (rxService == null) {
            Log.w(TAG, "Rx service not found");
            return;
        }
        BluetoothGattCharacteristic txChar = rxService.getCharacteristic(TX_CHAR_UUID);
        if (txChar == null) {
            Log.w(TAG, "Tx characteristic not found");
            return;
        }
        // Turns on delivery locally. The descriptor write below asks the gimbal to start sending.
        mBluetoothGatt.setCharacteristicNotification(txChar, true);
        BluetoothGattDescriptor descriptor = txChar.getDescriptor(CCCD);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /** Writes one frame to the gimbal; false when there is no link. */
    public boolean writeRXCharacteristic(byte[] value) {
        // A null frame or a missing link gives false without touching the GATT.
        if (mBluetoothGatt == null || value == null) return false;
        BluetoothGattService rxService = mBluetoothGatt.getService(RX_SERVICE_UUID);
        if (rxService == null) {
            Log.w(TAG, "Rx service not found");
            return false;
        }
        BluetoothGattCharacteristic rxChar = rxService.getCharacteristic(RX_CHAR_UUID);
        if (rxChar == null) {
            Log.w(TAG, "Rx characteristic not found");
            return false;
        }
        rxChar.setValue(value);
        // The result only tells whether the write was queued, not whether the gimbal received it.
        return mBluetoothGatt.writeCharacteristic(rxChar);
    }
}
