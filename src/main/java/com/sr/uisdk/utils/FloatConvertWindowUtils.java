/*
 * Shows a single floating convert button as a system overlay window and pushes a progress value
 * into it. showFloatWindow sizes the button from dimension resources, prepares the shared layout
 * params and adds the view. It also registers a configuration receiver that calls onScreenChanged
 * on the button after the screen changes. hideFloatWindow removes the view and unregisters that
 * receiver. The latest progress is cached in mProgress and applied on each setProgress while
 * showing, and again right after the window is added.
 */
package com.sr.uisdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.sr.uisdk.R;
import com.sr.uisdk.widget.FloatConvertWindow;

public class FloatConvertWindowUtils {


    private static final String TAG = "FloatConvertWindowUtils";
    private static FloatConvertWindowUtils instance;
    /**
     * True only after addView actually attached the button; it stays false when overlay permission
     * is missing.
     */
    private boolean bCaptureFloatWindowShowing = false;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowManagerParams;
    /**
     * The one view this class has in the window manager; addView removes it before attaching
     * another.
     */
    private View attachedWindowView;
    private FloatConvertWindow mFloatBtnWindow;
    private ConfigReceiver mConfigReceiver;

    private Context mContext;
    // 中心位置按钮高度，宽度
    private int mCenterHeight = 70;
    private int mCenterWidth = 50;

    private float mProgress = 0;

    private FloatConvertWindowUtils() {
    }

    public static FloatConvertWindowUtils getInstance() {
        if (instance == null) {
            instance = new FloatConvertWindowUtils();
        }
        return instance;
    }

    private boolean isFloatWindowShowing() {
        return bCaptureFloatWindowShowing;
    }

    public void showFloatWindow(Context context) {
        mCenterHeight = context.getResources().getDimensionPixelSize(R.dimen.float_button_height);
        // Window width is the button width plus the right padding, and this combined width is what
        // later sets x back from the right edge.
        mCenterWidth = context.getResources().getDimensionPixelSize(R.dimen.float_button_width) + context.getResources().getDimensionPixelSize(R.dimen.sr_float_padding_right);
        initWindowParams(context);
        showMainScreenCaptureWindow();
        bCaptureFloatWindowShowing = null != attachedWindowView;
        mConfigReceiver = new ConfigReceiver() {
            @Override
            public void onChanged() {
                if (null != mFloatBtnWindow && isFloatWindowShowing() && attachedWindowView == mFloatBtnWindow) {
                    mFloatBtnWindow.onScreenChanged();
                }
            }
        };
        // Registered on the application context, which is also what mContext holds and what
        // hideFloatWindow uses to unregister.
        context.getApplicationContext().registerReceiver(mConfigReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
    }

    public void hideFloatWindow() {
        bCaptureFloatWindowShowing = false;
        if (windowManager != null) {
            if (null != attachedWindowView) {
                windowManager.removeViewImmediate(attachedWindowView);
                attachedWindowView = null;
            }
        }
        mFloatBtnWindow = null;
        if (null != mConfigReceiver) {
            // unregisterReceiver throws if the receiver is no longer registered; the exception is
            // only logged and the field is still cleared.
            try {
                mContext.getApplicationContext().unregisterReceiver(mConfigReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mConfigReceiver = null;
        }
    }

    private void initWindowParams(Context context) {
        mContext = context.getApplicationContext();
        if (windowManager == null) {
            windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }
        if (windowManagerParams == null) {
            // This is the object held in Global.WIN_LAYOUT_PARAMS, not a copy, so the size and
            // position written here also change that shared object.
            windowManagerParams = Global.WIN_LAYOUT_PARAMS;
            Global.setDefaultParam(windowManagerParams);
            windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
    }

    public void setProgress(float progress) {
        mProgress = progress;
        setProgressImp();
    }

    private void setProgressImp() {
        // While hidden, the value only sits in mProgress; showMainScreenCaptureWindow calls this
        // again after adding the view.
        if (null != mFloatBtnWindow && bCaptureFloatWindowShowing) {
            mFloatBtnWindow.setProgress(mProgress);
        }
    }

    private void showMainScreenCaptureWindow() {
        if (mFloatBtnWindow == null) {
            mFloatBtnWindow = new FloatConvertWindow(mContext.getApplicationContext(), windowManagerParams);
        }
        // 设置初始宽高
        windowManagerParams.width = mCenterWidth;
        windowManagerParams.height = mCenterHeight;

        // 初始位置为屏幕高度2/10处
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        // 定位坐标要从屏幕左上角开始，故使用显示尺寸减去 信号球尺寸（windowManagerParams.width,windowManagerParams.height）
        windowManagerParams.x = displayMetrics.widthPixels - windowManagerParams.width;
        // Example on a 1080x2340 screen with a 150x200 window: x = 1080 - 150 = 930 and y = 0.2 *
        // 2340 - 200 = 268, so the window's bottom edge sits at 20% of the screen height.
        windowManagerParams.y = (int) (0.2f * displayMetrics.heightPixels - windowManagerParams.height);
        bCaptureFloatWindowShowing = addView(mFloatBtnWindow);

        setProgressImp();
    }

    private boolean addView(View view) {
        if (null != attachedWindowView && null != windowManager) {
            windowManager.removeViewImmediate(attachedWindowView);
            attachedWindowView = null;
        }
        if (null != windowManager) {
            // Without overlay permission nothing is attached and false is returned, which leaves
            // the showing flag false.
            if (Settings.canDrawOverlays(mContext)) {
                attachedWindowView = view;
                windowManager.addView(view, windowManagerParams);
                return true;
            } else {
                Log.e(TAG, "addView: Settings.canDrawOverlays() false");
            }
        }
        return false;
    }
}
