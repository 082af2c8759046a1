/*
 * A full-screen overlay that lets the user pick a region of the screen with a CropView and reports
 * it as fractions of the real display size. show adds the view to the WindowManager and registers
 * a configuration-change receiver that rebuilds the layout while showing. hide unregisters that
 * receiver and removes the view, and both the cancel and confirm buttons end in hide. After each
 * inflation a posted task measures the laid-out overlay and seeds the crop box as the largest
 * centred square. On confirm the box is moved from view to screen coordinates, normalised, and
 * handed to the listener.
 */
package com.sr.uisdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.sr.uisdk.R;
import com.sr.uisdk.api.ChangeLanguageHelper;
import com.sr.uisdk.ui.crop.CropView;
import com.sr.uisdk.utils.ConfigReceiver;
import com.sr.uisdk.utils.Global;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;

@SuppressLint("ClickableViewAccessibility")
public class FloatCropWindow extends LinearLayout implements IFloatWindow {
    private final String TAG = "FloatCropWindow";
    private WindowManager windowManager;
    private Context mContext;
    private View view;
    private boolean isShowing = false;
    private ConfigReceiver mConfigReceiver;

    private CropView mCropView;
    private FloatWindowListener mFloatWindowListener;

    public FloatCropWindow(Context context, FloatWindowListener listener) {
        super(context);
        // Inflation uses this language-adjusted context so the layout's strings follow the app
        // language, while the window manager still comes from the given context.
        Context languageContext = ChangeLanguageHelper.attachBaseContext(context, ChangeLanguageHelper.getAppLanguage(context));
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.mContext = languageContext;
        this.mFloatWindowListener = listener;
        inflateLayout();
    }

    /*
     * 通过inflater加载Layout,W 和 H 是通过最外层的addview来确定的, 这个时候getW和getH返回值为0，我们需要后期才能获得正确的W，H
     */
    private void inflateLayout() {
        view = LayoutInflater.from(mContext).inflate(R.layout.sr_float_crop_layout, null);
        view.findViewById(R.id.ivCancel).setOnClickListener(view -> {
            hide();
        });
        view.findViewById(R.id.ivSure).setOnClickListener(view -> {
            // This check also guards fixClipRectF, which calls the listener directly; the overlay
            // is hidden whether or not a listener is set.
            if (mFloatWindowListener != null) {
                // Only rectF, from getCrop, goes into the result; cropF is just logged.
                final RectF cropF = mCropView.getCropF();
                final RectF rectF = mCropView.getCrop();
                LogUtil.i(TAG, "onClick: " + cropF + " >" + rectF);
                fixClipRectF(rectF);
            }
            hide();
        });
        mCropView = view.findViewById(R.id.cropView);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        addView(view, layoutParams);
        view.post(() -> {
            // 因为通过addView方法后，此时拿到的宽高是0，所以需要让view原Post()到消息队列的末尾，等待view绘制完成之后，再拿到正确的值
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            DisplayMetrics metrics = CoreUtils.getMetrics();
            DisplayMetrics realMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
            LogUtil.i(TAG, "inflactLayout: " + metrics + " realMetrics: " + realMetrics + " >" + rect);
            int width = rect.width();
            int height = rect.height();
            // The initial box is the largest square centred in the visible area: a 1080x2200 area
            // gives min 1080, left 0 and top 560, so the box is (0, 560, 1080, 1640), and the
            // whole area is passed as the second rectangle.
            int min = Math.min(width, height);
            int left = (width - min) / 2;
            int top = (height - min) / 2;
            RectF rectF = new RectF(left, top, left + min, top + min);
            mCropView.initialize(rectF, new RectF(0, 0, width, height), 0);
            mCropView.setVisibility(VISIBLE);
        });
    }

    /**
     * Turns a crop box in this view's coordinates into 0..1 screen fractions by shifting it by the
     * visible frame origin and dividing by the real display size. With a frame top of 60 on a
     * 1080x2340 display, a box from (108, 500) to (540, 1100) becomes left 0.1, top 560/2340 ≈
     * 0.239, right 0.5 and bottom 1160/2340 ≈ 0.496.
     */
    private void fixClipRectF(RectF rectF) {
        Display defaultDisplay = windowManager.getDefaultDisplay();
        //获取分辨率
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(metrics);

        Rect rect = new Rect();
        //获取屏幕位置，即除statusBar
        getWindowVisibleDisplayFrame(rect);
        LogUtil.i(TAG, "fixClipRectF: " + rect);
        RectF rectReal = new RectF(rectF);
        rectReal.offset(rect.left, rect.top);
        LogUtil.i(TAG, "fixClipRectF:  in Screen ：" + rectReal);
        //进行归一算法
        rectReal.left = rectReal.left / metrics.widthPixels;
        rectReal.right = rectReal.right / metrics.widthPixels;
        rectReal.top = rectReal.top / metrics.heightPixels;
        rectReal.bottom = rectReal.bottom / metrics.heightPixels;

        //进行裁切，左上角和右下角就可以定出位置了
        mFloatWindowListener.onCrop(getContext(), rectReal);
    }

    @Override
    public void show() {
        // Both dimensions are overridden to FILL_PARENT on the shared window params, so the
        // overlay covers the screen.
        WindowManager.LayoutParams layoutParams = Global.createWindowParams();
        layoutParams.width = LayoutParams.FILL_PARENT;
        layoutParams.height = LayoutParams.FILL_PARENT;
        windowManager.addView(this, layoutParams);
        isShowing = true;
        // Any receiver from an earlier show is unregistered before the field is replaced, so at
        // most one receiver is held through this field.
        unRegister();
        mConfigReceiver = new ConfigReceiver() {
            @Override
            public void onChanged() {
                // Rebuilding discards the old CropView and its selection; the new layout posts its
                // own measurement, so the box is re-centred for the new screen size.
                if (isShowing) {
                    removeAllViews();
                    inflateLayout();
                }
            }
        };
        // Registered on the application context, and unRegister uses the same context, which
        // unregisterReceiver requires.
        getContext().getApplicationContext().registerReceiver(mConfigReceiver, new IntentFilter(
                Intent.ACTION_CONFIGURATION_CHANGED));
    }

    private void unRegister() {
        if (mConfigReceiver != null) {
            getContext().getApplicationContext().unregisterReceiver(mConfigReceiver);
            mConfigReceiver = null;
        }
    }

    @Override
    public void hide() {
        // The receiver is dropped and isShowing cleared before removeView, so a later
        // configuration change no longer rebuilds the layout.
        unRegister();
        isShowing = false;
        windowManager.removeView(this);
    }

    @Override
    public boolean isShowing() {
        return isShowing;
    }

    public interface FloatWindowListener {
        void onCrop(Context context, RectF cropRectF);
    }
}
