/*
 * Wraps a PopupWindow around a layout the caller names by resource id. That layout must contain a
 * ListView with id new_devices, which getPopListView exposes for the caller to fill. The popup is
 * set to match its parent's width and to be 250 dp tall, takes focus and can be dismissed by
 * touching outside it. The show methods pass straight through to PopupWindow, and popDismiss acts
 * only while the popup is showing.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.prirelio.sjcam.zone.R;
import org.xutils.common.util.DensityUtil;

public class BlueToothDeviceListPop {
    private final ListView newDevicesListView;
    private PopupWindow popdeviceList;
    private final View deviceListLayout;
    private final int LayoutRes;
    private final Context mContext;

    public BlueToothDeviceListPop(Context context, int LayoutRes) {
        this.LayoutRes = LayoutRes;
        mContext = context;

        // With a null parent, the root's layout params are ignored; the popup's width and height
        // are set in initPop instead.
        deviceListLayout = LayoutInflater.from(context).inflate(this.LayoutRes, null);
        // findViewById returns null if the layout has no new_devices view, and getPopListView then
        // returns null.
        newDevicesListView = (ListView) deviceListLayout.findViewById(R.id.new_devices);
        initPop();
    }

    public ListView getPopListView() {
        return newDevicesListView;
    }

    private void initPop() {
        popdeviceList = new PopupWindow(deviceListLayout);

        popdeviceList.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Converts 250 dp to pixels for the current screen density.
        popdeviceList.setHeight(DensityUtil.dip2px(250));
        popdeviceList.setOutsideTouchable(true);
        // Being focusable lets the popup take key input such as Back, and together with
        // outside-touchable it closes on an outside tap.
        popdeviceList.setFocusable(true);
    }

    public void showAsDropDown(View anchor) {
        // popdeviceList is assigned in the constructor through initPop, so these checks pass once
        // construction is done.
        if (popdeviceList != null) {
            popdeviceList.showAsDropDown(anchor, 0, 0);
        }
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        if (popdeviceList != null) {
            popdeviceList.showAsDropDown(anchor, xOff, yOff);
        }
    }

    public void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        if (popdeviceList != null) {
            popdeviceList.showAsDropDown(anchor, xOff, yOff, gravity);
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (popdeviceList != null) {
            popdeviceList.showAtLocation(parent, gravity, x, y);
        }
    }

    public void popDismiss() {
        // The isShowing check makes calling this on a hidden popup do nothing.
        if (popdeviceList != null && popdeviceList.isShowing()) {
            popdeviceList.dismiss();
        }
    }

}
