/*
 * Shows scanned networks by SSID and reports the tapped network's SSID to an optional listener.
 * The click handler reads the listener at tap time, so setting it after binding still takes
 * effect.
 */
package org.prirelio.sjcam.zone.adapter;

import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.prirelio.sjcam.zone.R;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.ViewHolder> {
    private final List<ScanResult> mDatas;
    private WifiSelectListener wifiSelectListener;

    public void setWifiSelectListener(WifiSelectListener listener) {
        this.wifiSelectListener = listener;
    }

    public interface WifiSelectListener {
        void onWifiSelected(String ssid);
    }

    public WifiListAdapter(List<ScanResult> list) {
        mDatas = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Always true for this adapter's own holders.
        if (holder instanceof ViewHolder) {
            holder.bind(mDatas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(ScanResult scanResult) {
            ((AppCompatTextView) itemView.findViewById(R.id.ssidTextView)).setText(scanResult.SSID);
            // A new listener is attached on each bind, capturing the current scan result, so a
            // recycled row reports its new network.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (wifiSelectListener != null) {
                        // Only the SSID is passed on, not the scan result.
                        wifiSelectListener.onWifiSelected(scanResult.SSID);
                    }
                }
            });
        }
    }
}
