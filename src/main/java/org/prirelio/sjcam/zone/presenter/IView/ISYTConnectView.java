/*
 * Callbacks for a Bluetooth connection view: connection, service-discovery and data events arrive
 * as Intents, alongside scan state and scan results.
 */
package org.prirelio.sjcam.zone.presenter.IView;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

public interface ISYTConnectView {
    void onBlueToothConnected(Intent intent);

    void onBlueToothDisconnected(Intent intent);

    void onGattServicesDiscovered(Intent intent);

    void onBlueToothDataAvailable(Intent intent);

    /**
     * onBlueScanState reports a boolean flag, while onBlueScanning and onBlueScanComplete mark the
     * scan phases and take no arguments.
     */
    void onBlueScanState(boolean scanning);

    void onBlueScanning();

    void onBlueScanComplete();

    void onDeviceScan(ArrayList<BluetoothDevice> devices, HashMap<String, Integer> deviceRssiMap);
}
