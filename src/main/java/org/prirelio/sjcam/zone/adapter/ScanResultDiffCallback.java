/*
 * Tells DiffUtil that two Wi-Fi scan results are the same item, with equal contents, whenever
 * their SSID strings are equal. Signal level and the other fields are not compared.
 */
package org.prirelio.sjcam.zone.adapter;

import android.net.wifi.ScanResult;

import androidx.recyclerview.widget.DiffUtil;

public class ScanResultDiffCallback extends DiffUtil.ItemCallback<ScanResult> {
    @Override
    public boolean areItemsTheSame(ScanResult oldItem, ScanResult newItem) {
        return oldItem.SSID.equals(newItem.SSID);
    }

    @Override
    public boolean areContentsTheSame(ScanResult oldItem, ScanResult newItem) {
        return oldItem.SSID.equals(newItem.SSID);
    }
}
