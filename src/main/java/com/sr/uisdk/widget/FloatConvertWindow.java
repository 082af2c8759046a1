/*
 * A small floating window shown over other apps during a conversion, which displays progress as a
 * percentage and can be dragged with one finger. The caller supplies the
 * WindowManager.LayoutParams, and this view changes their x and y in place and pushes them with
 * updateViewLayout, so the window must already be added with those same params before a drag or
 * onScreenChanged. Touch handling keeps the finger's offset inside the view from ACTION_DOWN and
 * moves the window on each ACTION_MOVE. On release it snaps the window to the right edge of the
 * real display, keeping its current height.
 */
package com.sr.uisdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sr.uisdk.R;

/**
 * 转换时候独显示悬浮按钮
 */
@SuppressLint("ClickableViewAccessibility")
public class FloatConvertWindow extends LinearLayout {
    private final static String TAG = "FloatWindow";
    /**
     * Holds the caller's params object and is changed in place; x and y are the window's top-left
     * corner in screen pixels.
     */
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private Context context;
    private float startXInView;   //开始触摸的X坐标(这个坐标是在所占view范围内)
    private float startYInView;   //开始触摸的Y坐标(这个坐标是在所占view范围内)
    private float currentXInScreen;  //然后这两个点的获取是相对于当前手机屏幕的位置获得的
    private float currentYInScreen;  //这两个都是View左上角的原点坐标，这样才能和W,H对应上.(View.getTop(),View.getLeft()获得的也是相对于自定义控件的位置)
    private TextView mTextView;
    private ImageView ivCover;

    public FloatConvertWindow(final Context context, WindowManager.LayoutParams layoutParams) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = layoutParams;
        this.context = context;
        inflateLayout();
    }

    /**
     * 绑定布局
     */
    private void inflateLayout() {
        final View floatLayout = LayoutInflater.from(context).inflate(R.layout.float_button_layout, null);
        mTextView = floatLayout.findViewById(R.id.tvFloatDuration);
        ivCover = floatLayout.findViewById(R.id.flCover);
        addView(floatLayout, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }

    /**
     * timeUs is treated as a fraction: 0.456 becomes (int) 45.6, shown as "45%", and 1.0 gives
     * "100%". The first call swaps the cover image for the text, and later calls only update the
     * text.
     */
    public void setProgress(float timeUs) {
        if (mTextView != null) {
            if (mTextView.getVisibility() != View.VISIBLE) {
                mTextView.setVisibility(View.VISIBLE);
                ivCover.setVisibility(View.GONE);
            }
            String time = (int) (timeUs * 100) + "%";
            mTextView.setText(time);
        }
    }

    /**
     * Parks the window at the right edge with its bottom at the vertical middle: on a 1080x2340
     * display with 150x150 params, x = 930 and y = 1170 - 150 = 1020. Errors from
     * updateViewLayout, such as when the view is not attached to the window manager, are caught
     * and printed.
     */
    public void onScreenChanged() {
        if (windowManager != null) {
            DisplayMetrics mMetrics = Resources.getSystem().getDisplayMetrics();
            layoutParams.x = mMetrics.widthPixels - layoutParams.width;
            layoutParams.y = mMetrics.heightPixels / 2 - layoutParams.height;
            try {
                windowManager.updateViewLayout(this, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取相对屏幕的坐标，即以屏幕左上角为原点
        Rect frame = new Rect();
        // The top of the visible display frame is used as the status bar height, so raw touch
        // coordinates land in the same space as layoutParams.y.
        getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        currentXInScreen = event.getRawX();     //获取相对于屏幕左上角的x坐标值
        currentYInScreen = event.getRawY() - statusBarHeight;  //获取相对于屏幕左上角的y坐标值，注意要减去状态栏高度
        switch (event.getAction()) {
            // This in-view offset is kept for the whole gesture, so the grabbed point stays under
            // the finger while moving.
            case MotionEvent.ACTION_DOWN:
                //获取相对View的坐标，即以此View左上角为原点
                startXInView = event.getX();
                startYInView = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setViewPosition();        //手指松开的时候把小悬浮窗固定到右侧
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();        //手指移动的时候更新小悬浮窗的位置
                return true;
            default:
                break;

        }
        return true;
    }

    /**
     * New origin = finger position minus the offset from ACTION_DOWN; e.g. grabbed at (30, 20)
     * with the finger at raw (500, 800) and a 60 px status bar gives x = 470 and y = 740 - 20 =
     * 720.
     */
    private void updateViewPosition() {
        //更新浮动窗口位置参数
        layoutParams.x = (int) (currentXInScreen - startXInView);	//减去起始坐标
        layoutParams.y = (int) (currentYInScreen - startYInView);
        windowManager.updateViewLayout(this, layoutParams);  //刷新显示
    }

    /**
     * 更新悬浮窗位移的时候固定在右侧
     */
    private void setViewPosition() {
        //更新浮动窗口位置参数
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        // Uses the real display width and the laid-out view width, so a 1080 px display and a 150
        // px view put x at 930; y keeps the dragged height.
        layoutParams.x = metrics.widthPixels - getWidth();
        layoutParams.y = (int) (currentYInScreen - startYInView);
        windowManager.updateViewLayout(this, layoutParams);  //刷新显示
    }
}
