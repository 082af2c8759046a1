/*
 * Fills a list of Bluetooth devices, each row showing a signal icon chosen by RSSI and a name
 * taken from the current product code. setDevices and setMdevRssiValues must both be called before
 * rows are drawn, and the RSSI map must hold an entry for every listed device's address. getView
 * reuses the recycled row view when one is given.
 */
package org.prirelio.sjcam.zone.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import org.galnotra.com.hohem.minigimbal.DataUtils;
import org.prirelio.sjcam.zone.R;

public class BleDeviceAdapter extends BaseAdapter {
    Context context;

    List<BluetoothDevice> devices;

    LayoutInflater inflater;

    /**
     * RSSI readings keyed by device address, the same key getView looks up for each row.
     */
    private HashMap<String, Integer> mdevRssiValues;

    public BleDeviceAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDevices(List<BluetoothDevice> devices) {
        this.devices = devices;
    }

    public void setMdevRssiValues(HashMap<String, Integer> mdevRssiValues) {
        this.mdevRssiValues = mdevRssiValues;
    }

    @Override
    public int getCount() {
        // A null device list counts as no rows, so the list is empty until setDevices is called.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int i) {
        Log.v("ll---miniGimbal----", "getItem" + i);
        return devices.get(i);

    }

    @Override
    public long getItemId(int i) {
        Log.v("ll---miniGimbal----", "getItemId" + i);
        return i;
    }

    @Override
    public View getView(int i, View bleItem, ViewGroup viewGroup) {
        ViewGroup vg;
        if (bleItem != null) {
            vg = (ViewGroup) bleItem;
        } else {
            // Inflated with no parent, so the row's root layout parameters are not applied from
            // the list.
            vg = (ViewGroup) inflater.inflate(R.layout.device_element, null);
        }

        BluetoothDevice device = devices.get(i);

        TextView address = (TextView) vg.findViewById(R.id.address);
        TextView name = (TextView) vg.findViewById(R.id.name);
        TextView paired = (TextView) vg.findViewById(R.id.paired);
        TextView Rssi = (TextView) vg.findViewById(R.id.rssi);

        ImageView imgBleState = (ImageView) vg.findViewById(R.id.imgBleState);

        Rssi.setVisibility(View.VISIBLE);

        // Unboxing throws if the address has no entry. The byte cast keeps the low 8 bits, so -67
        // stays -67 while a value outside -128 to 127 wraps.
        byte rssiVal = (byte) mdevRssiValues.get(device.getAddress()).intValue();
        // 0 counts as no reading: the text and icon are left as the recycled view had them.
        if (rssiVal != 0) {
            Rssi.setText("Rssi = " + String.valueOf(rssiVal));
            // Bands: -50 or above gives ble04, -60 gives ble03, -80 gives ble02 and -95 gives
            // ble01.
            if (rssiVal >= -50) {
                imgBleState.setImageResource(R.mipmap.ble04);
            } else if (rssiVal < -50 && rssiVal >= -75) {
                imgBleState.setImageResource(R.mipmap.ble03);
            } else if (rssiVal < -75 && rssiVal >= -90) {
                imgBleState.setImageResource(R.mipmap.ble02);
            } else if (rssiVal < -90) {
                imgBleState.setImageResource(R.mipmap.ble01);
            }
        }

        // The label comes from the product code, not the device name; two codes map to fixed names
        // and any other code is shown as is.
        if (DataUtils.getProduct().equals("HGS")) {
            name.setText("Gimbal 2");
        } else if (DataUtils.getProduct().equals("DGS")) {
            name.setText("iSteady Gear");
        } else {
            name.setText(DataUtils.getProduct());
        }


        // Both branches hide the paired and RSSI labels, so the RSSI text made visible above never
        // shows; a bonded device only logs and sets the paired text.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            Log.i("ll---miniGimbal----", "device::" + device.getName());
            paired.setVisibility(View.GONE);
            paired.setText(R.string.paired);
            Rssi.setVisibility(View.GONE);
        } else {
            paired.setVisibility(View.GONE);
            Rssi.setVisibility(View.GONE);
        }

        return vg;
    }


}
