/*
 * Shows a popup listing white balance modes, with each radio button tied to a numeric mode from 1
 * to 8. show() reads the current and supported modes from RecorderCore, hides buttons for
 * unsupported modes and checks the current one. A tap then goes through onValue, which closes the
 * popup and posts the mode to the view model's white balance LiveData. onValue and contains rely
 * on fields set in show(), so show() must run first.
 */
package com.dalrivio.camera.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.recorder.api.RecorderCore;
import com.dalrivio.camera.R;
import com.dalrivio.camera.viewmodel.CameraViewModel;

public class PopWindCameraWhiteBalance {

    private PopupWindow popupWindow;
    private Activity mActivity;
    private int[] supportList;
    private CameraViewModel mCameraViewModel;

    /**
     * Linear search over the supported modes. Callers reach it only after show() has found
     * supportList non-null.
     */
    private boolean contains(int index) {
        for (int item : supportList) {
            if (item == index) {
                return true;
            }
        }
        return false;
    }

    private void onValue(int value) {
        // The popup is dismissed before the value is handled, so it closes even when the mode is
        // rejected.
        popupWindow.dismiss();
        if (contains(value)) {
            // postValue delivers the value to observers asynchronously on the main thread.
            mCameraViewModel.getWhiteBalance().postValue(value);
        } else {
            Toast.makeText(mActivity, R.string.vecamera_wb_un_support, Toast.LENGTH_SHORT).show();
        }
    }

    public void show(Activity activity, View vAnchor, CameraViewModel viewModel) {
        mActivity = activity;
        mCameraViewModel = viewModel;
        // The current mode drives the radio check below, independently of the supported list.
        final int index = RecorderCore.getWhiteBalance();
        supportList = RecorderCore.getSupportedWhiteBalance();
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.vecamera_menu_pop_white_balance, null);
        // 设置popView的监听事件
        if (supportList != null) {
            View rbAuto = popView.findViewById(R.id.rbAuto);
            // Each block pairs one button with its mode number. The button gets a click listener
            // if that mode is supported; otherwise it is removed from the layout with GONE.
            if (contains(1)) {
                rbAuto.setOnClickListener(v -> onValue(1));
            } else {
                rbAuto.setVisibility(View.GONE);
            }
            View rbincandescent = popView.findViewById(R.id.rbincandescent);
            if (contains(2)) {
                rbincandescent.setOnClickListener(v -> onValue(2));
            } else {
                rbincandescent.setVisibility(View.GONE);
            }
            View rbfluorescent = popView.findViewById(R.id.rbfluorescent);
            if (contains(3)) {
                rbfluorescent.setOnClickListener(v -> onValue(3));
            } else {
                rbfluorescent.setVisibility(View.GONE);
            }
            View rbWarm_fluorescent = popView.findViewById(R.id.rbwarm_fluorescent);
            if (contains(4)) {
                rbWarm_fluorescent.setOnClickListener(v -> onValue(4));
            } else {
                rbWarm_fluorescent.setVisibility(View.GONE);
            }
            View rbDaylight = popView.findViewById(R.id.rbdaylight);
            if (contains(5)) {
                rbDaylight.setOnClickListener(v -> onValue(5));
            } else {
                rbDaylight.setVisibility(View.GONE);
            }
            View rbCloudy_daylight = popView.findViewById(R.id.rbcloudy_daylight);
            if (contains(6)) {
                rbCloudy_daylight.setOnClickListener(v -> onValue(6));
            } else {
                rbCloudy_daylight.setVisibility(View.GONE);
            }
            View rbTwilight = popView.findViewById(R.id.rbtwilight);
            if (contains(7)) {
                rbTwilight.setOnClickListener(v -> onValue(7));
            } else {
                rbTwilight.setVisibility(View.GONE);
            }
            View rbShade = popView.findViewById(R.id.rbShade);
            if (contains(8)) {
                rbShade.setOnClickListener(v -> onValue(8));
            } else {
                rbShade.setVisibility(View.GONE);
            }
        }
        RadioGroup rg = popView.findViewById(R.id.rgWhiteBalance);
        // Maps the current mode to its button. Any value outside 1 to 8, for example 0, falls back
        // to checking the auto button.
        if (1 == index) {
            rg.check(R.id.rbAuto);
        } else if (2 == index) {
            rg.check(R.id.rbincandescent);
        } else if (3 == index) {
            rg.check(R.id.rbfluorescent);
        } else if (4 == index) {
            rg.check(R.id.rbwarm_fluorescent);
        } else if (5 == index) {
            rg.check(R.id.rbdaylight);
        } else if (6 == index) {
            rg.check(R.id.rbcloudy_daylight);
        } else if (7 == index) {
            rg.check(R.id.rbtwilight);
        } else if (8 == index) {
            rg.check(R.id.rbShade);
        } else {
            rg.check(R.id.rbAuto);
        }

        // The final true makes the popup focusable, and together with outside touch and a
        // transparent background this lets a tap outside close it.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        int[] tempLocation = new int[2];
        vAnchor.getLocationInWindow(tempLocation);
        // With TOP | RIGHT gravity, the x offset is measured from the window's right edge: 50 dp
        // in from the right. The y value is the anchor's top in the window minus 20 dp, placing
        // the popup slightly above the anchor.
        popupWindow.showAtLocation(vAnchor, Gravity.TOP | Gravity.RIGHT, CoreUtils.dpToPixel(50), tempLocation[1] - CoreUtils.dpToPixel(20));
        // toggleBright runs once when the popup opens and again when it is dismissed.
        popupWindow.setOnDismissListener(this::toggleBright);
        // 控制亮度
        toggleBright();
    }

    public void toggleBright() {
    }
}
