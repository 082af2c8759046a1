/*
 * Lists scanned Wi-Fi networks with their SSID, a fixed "saved" label and a signal-strength icon
 * chosen from the RSSI. Each row's root view gets the row position as its view id. The adapter
 * itself is the click listener, and it passes that id to the callback as the position.
 */
package org.prirelio.sjcam.zone.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.commonadapter.CommonAdapter;
import org.prirelio.sjcam.zone.adapter.commonadapter.ViewHolder;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class WifiDeviceAdapter extends CommonAdapter<ScanResult> implements View.OnClickListener {

    private final Context mContext;
    private IActionClickCallBack mCallBack;

    public WifiDeviceAdapter(Context context, int layoutId) {
        super(context, layoutId);
        mContext = context;
    }

    public void setmCallBack(IActionClickCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onClick(View v) {
        if (mCallBack != null) {
            // The view id was replaced with the item position in convert, so v.getId() is the row
            // index.
            mCallBack.onActionClick(0, v.getId());
        }
    }

    @Override
    public void convert(ViewHolder holder, final ScanResult scanResult) {
        holder.setText(R.id.name, scanResult.SSID);

        ImageView imageView = (ImageView) holder.getView(R.id.imgBleState);
        final View rootView = holder.getView(R.id.rootview);
        final TextView addressView = (TextView) holder.getView(R.id.address);
        String android_wifi_manage = mContext.getString(R.string.live_wifi_already_save);
        // Every row shows the same saved label in brackets, whatever the network is.
        addressView.setText("(" + android_wifi_manage + ")");
        // Storing the position in the id lets the single shared listener tell rows apart.
        rootView.setId(holder.getItemPosition());
        final int rssi = scanResult.level;// 信号强度
        // The four ranges cover every level: at least -50 gives four bars, -51 to -75 gives three,
        // -76 to -90 gives two, and below -90 gives one. For example, -60 shows the three-bar
        // icon.
        if (rssi >= -50) {// 最强
            imageView.setImageResource(R.mipmap.ic_live_wifi4);
        } else if (rssi < -50 && rssi >= -75) {// 较强
            imageView.setImageResource(R.mipmap.ic_live_wifi3);
        } else if (rssi < -75 && rssi >= -90) {// 较弱
            imageView.setImageResource(R.mipmap.ic_live_wifi2);
        } else if (rssi < -90) {// 微弱
            imageView.setImageResource(R.mipmap.ic_live_wifi1);
        }
        rootView.setOnClickListener(this);
    }
}
