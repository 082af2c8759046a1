/*
 * A draggable floating control window for screen recording that switches between a main menu and a
 * recording panel with elapsed time and pause and stop buttons. Because the window consumes every
 * touch itself, taps are recognised in onTouchEvent. A release that moved less than 10 px on both
 * axes from the press goes to applyClick, which walks the view tree to the visible leaf under the
 * finger and passes its id to onMenuClick. Dragging writes x and y into the caller's
 * WindowManager.LayoutParams and calls updateViewLayout. Recording state comes from setRecording
 * and SdkEntry, pause state from RecSdkManager, and updateUI redraws from both.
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

import com.sr.core.DateTimeUtils;
import com.sr.core.RecSdkManager;
import com.sr.uisdk.R;
import com.sr.uisdk.api.SdkEntry;

/**
 * 全局Window控制器.
 */
@SuppressLint("ClickableViewAccessibility")
public class FloatWindow extends LinearLayout implements IRecordWindow {
    private final static String TAG = "FloatWindow";
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private Context context;
    private float startXInView;   //开始触摸的X坐标(这个坐标是在所占view范围内)
    private float startYInView;   //开始触摸的Y坐标(这个坐标是在所占view范围内)
    private float currentXInScreen;  //然后这两个点的获取是相对于当前手机屏幕的位置获得的
    private float currentYInScreen;  //这两个都是View左上角的原点坐标，这样才能和W,H对应上.(View.getTop(),View.getLeft()获得的也是相对于自定义控件的位置)
    private float startXInScreen;
    private float startYInScreen;
    private View mMainView, mRecordingView, mBaseView;
    private TextView mTvPosition;
    /**
     * Tap threshold in pixels: movement from ACTION_DOWN to ACTION_UP must stay under this on both
     * axes.
     */
    private final int MIN_OFF = 10;
    private FloatWindowListener mFloatWindowListener;
    /**
     * Set only through setRecording; it decides which panel updateUI shows and whether setProgress
     * reveals the time text.
     */
    private boolean mIsRecording = false;

    public FloatWindow(Context context, FloatWindowListener listener, WindowManager.LayoutParams layoutParams) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = layoutParams;
        this.context = context;
        this.mFloatWindowListener = listener;
        inflateLayout();
    }

    /**
     * 绑定布局
     */
    private void inflateLayout() {
        final View floatLayout = LayoutInflater.from(context).inflate(R.layout.sr_float_app_sr, null);
        mBaseView = floatLayout;
        mMainView = floatLayout.findViewById(R.id.srMainLayout);
        mRecordingView = floatLayout.findViewById(R.id.srRecordingLayout);
        mTvPosition = floatLayout.findViewById(R.id.iv_player_progress);
        addView(floatLayout, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }

    /**
     * Ids not listed here are ignored. Pause and stop act only while SdkEntry reports recording:
     * pause toggles between pauseRecord and continueRec based on isPauseing, and stop also
     * switches back to the main panel.
     */
    private void onMenuClick(int id) {
        if (id == R.id.tv_player_status) {
            mFloatWindowListener.onVideoCapture();
        } else if (id == R.id.iv_player_close) {
            mFloatWindowListener.hideWindow();
        } else if (id == R.id.app_sr_pause) { //暂停与播放，更新显示状态
            if (SdkEntry.isRecording()) {
                if (SdkEntry.isPauseing()) {
                    SdkEntry.continueRec(getContext());
                } else {
                    SdkEntry.pauseRecord(getContext());
                }
            }
        } else if (id == R.id.app_sr_stop) {
            if (SdkEntry.isRecording()) {
                SdkEntry.stopRecord(context);
                setRecording(false);
            }
        }
    }

    @Override
    public void setProgress(int time) {
        if (mTvPosition != null) {
            if (mIsRecording) {
                if (mTvPosition.getVisibility() != View.VISIBLE) {
                    mTvPosition.setVisibility(View.VISIBLE);
                }
            }
            mTvPosition.setText(DateTimeUtils.stringForTime(time, false, true, false, true));
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setRecording(boolean isRecording) {
        this.mIsRecording = isRecording;
        updateUI();
    }

    @Override
    public void setPaused(boolean pause) {
        updateUI();
    }

    private void updateUI() {
        if (mIsRecording) {
            mRecordingView.setVisibility(View.VISIBLE);
            mMainView.setVisibility(View.GONE);
        } else {
            mRecordingView.setVisibility(View.GONE);
            mMainView.setVisibility(View.VISIBLE);
        }
        // Shows the play image while paused and the pause image otherwise, so the button shows the
        // action a tap will take.
        ImageView ivPause = mRecordingView.findViewById(R.id.app_sr_pause);
        if (ivPause != null) {
            ivPause.setImageResource((RecSdkManager.isPauseing()) ? R.drawable.sr_edit_music_play : R.drawable.sr_xuanfu_pause);
        }

    }

    private void onFloatButtonClick() {
        mFloatWindowListener.onClick();
    }

    /**
     * Parks the window at the right edge with its bottom at the vertical middle, e.g. x = 1080 -
     * 150 = 930 and y = 1170 - 150 = 1020 on a 1080x2340 display. updateViewLayout errors, such as
     * when the view is not attached, are caught and printed.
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
        // The visible frame's top is taken as the status bar height, so raw coordinates match the
        // space of layoutParams.y.
        getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        currentXInScreen = event.getRawX();     //获取相对于屏幕左上角的x坐标值
        currentYInScreen = event.getRawY() - statusBarHeight;  //获取相对于屏幕左上角的y坐标值，注意要减去状态栏高度
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取相对View的坐标，即以此View左上角为原点
                startXInView = event.getX();
                startYInView = event.getY();
                // Screen position at the press, compared on release to tell a tap from a drag.
                startXInScreen = currentXInScreen;
                startYInScreen = currentYInScreen;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Position is updated before the tap check, so a small jitter still moves the
                // window by a few pixels.
                updateViewPosition();        //手指松开的时候更新小悬浮窗的位置
                // E.g. a release 6 px right and 3 px down from the press counts as a tap, while 12
                // px right does not; ACTION_CANCEL never clicks. event.getX/getY are relative to
                // this view, which is the space applyClick expects for mBaseView.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(currentXInScreen - startXInScreen) < MIN_OFF && Math.abs(currentYInScreen - startYInScreen) < MIN_OFF) {
                    if (mBaseView != null) {
                        applyClick(mBaseView, event.getX(), event.getY());
                    }
                }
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
     * Depth-first hit test that returns true once a leaf has handled the point. For a visible
     * group, the point is moved into its content coordinates (minus its left/top, plus its scroll)
     * before its children are tried in index order, so the first matching child wins; e.g. x = 120
     * in a group at left 100 with no scroll becomes 20. Hidden groups are skipped with all their
     * children. A leaf matches when it is visible and its hit rect is non-empty and contains the
     * point. Each visited view is set not clickable.
     */
    private boolean applyClick(View nodeFlaot, float x, float y) {
        View nodeTemp;
        Rect bounds;
        if (nodeFlaot instanceof ViewGroup) {
            if (nodeFlaot.getVisibility() == VISIBLE) {
                nodeFlaot.setClickable(false);
                ViewGroup parent = (ViewGroup) nodeFlaot;
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    nodeTemp = parent.getChildAt(i);
                    if (applyClick(nodeTemp, x - parent.getLeft() + parent.getScrollX(), y - parent.getTop() + parent.getScrollY())) {
                        return true;
                    }
                }
            }
        } else {
            nodeFlaot.setClickable(false);
            bounds = new Rect();
            nodeFlaot.getHitRect(bounds);
            if (nodeFlaot.getVisibility() == VISIBLE && (!bounds.isEmpty()) && bounds.contains((int) x, (int) y)) {
                onMenuClick(nodeFlaot.getId());
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the grabbed point under the finger: the window origin is the screen touch minus the
     * in-view offset from ACTION_DOWN.
     */
    private void updateViewPosition() {
        //更新浮动窗口位置参数
        layoutParams.x = (int) (currentXInScreen - startXInView);	//减去起始坐标
        layoutParams.y = (int) (currentYInScreen - startYInView);
        windowManager.updateViewLayout(this, layoutParams);  //刷新显示
    }

    /**
     * 不能用view的事件处理，捕获不到菜单的OnClick事件,只能在触屏松开时候，确定具体位置捕获事件
     */
    public interface FloatWindowListener {
        void hideWindow();

        void onClick();

        void onVideoCapture();
    }
}
