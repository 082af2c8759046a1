/*
 * Builds a draggable floating toolbar, meant to be placed in a system window through
 * WindowManager, whose buttons open tools, start, pause or resume recording, open the camera, and
 * stop recording or return home. Clicks either go to the MainWindowListener or call SdkEntry
 * directly, while setRecording and setPaused feed the local state that updateUI turns into icons
 * and the duration label. Touches on the bar's background drag the window by rewriting the shared
 * layoutParams, and on release snap it to the right screen edge. The view must already be added to
 * the window manager with that same params object before any drag.
 */
package com.sr.uisdk.widget;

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
import com.sr.uisdk.R;
import com.sr.uisdk.api.ChangeLanguageHelper;
import com.sr.uisdk.api.SdkEntry;

@Deprecated
public class MainSRFloatWindow extends LinearLayout implements IRecordWindow {
    private static final String TAG = "MainSRFloatWindow";
    private ImageView ivCover;
    private ImageView ivRecord;
    private ImageView ivHome;
    private WindowManager.LayoutParams layoutParams; // 布局属性
    /**
     * Latest pointer position in screen pixels, with Y shifted up by the status bar height so it
     * matches the window's coordinate space.
     */
    private float mCurrentXInScreen;
    private float mCurrentYInScreen;
    /**
     * Pointer position at ACTION_DOWN, compared against the latest position on release to tell a
     * tap from a drag.
     */
    private float mStartXInScreen;
    private float mStartYInScreen;
    /**
     * Where inside this view the finger went down; subtracting it while dragging keeps that same
     * point under the finger.
     */
    private float mStartXInView;
    private float mStartYInView;
    /**
     * mIsRecording and mPaused change only through setRecording and setPaused; clicks on the
     * record button call SdkEntry but leave them unchanged.
     */
    private boolean mIsRecording = false;
    private boolean mPaused = false;

    //小于此距离判定为点击事件
    private final int MIN_OFF = 10;
    private TextView mTextView;
    private WindowManager windowManager;
    private Context mContext;
    private MainWindowListener mMainWindowListener;

    public MainSRFloatWindow(Context context, MainWindowListener listener, WindowManager.LayoutParams params) {
        super(context);
        // The language-wrapped context is kept for inflation and SdkEntry calls, so the layout's
        // strings follow the app language, while the window manager still comes from the original
        // context.
        Context languageContext = ChangeLanguageHelper.attachBaseContext(context, ChangeLanguageHelper.getAppLanguage(context));
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = params;
        this.mContext = languageContext;
        this.mMainWindowListener = listener;
        inflateLayout();
    }

    private void inflateLayout() {
        // Inflated with no parent and then added as a MATCH_PARENT child, so the layout fills this
        // LinearLayout.
        View mLayout = LayoutInflater.from(mContext).inflate(R.layout.float_main_screen_capture_window_layout, null);
        mLayout.findViewById(R.id.float_tools).setOnClickListener(mClickListener);
        mLayout.findViewById(R.id.float_sr_record).setOnClickListener(mClickListener);
        mLayout.findViewById(R.id.float_camera).setOnClickListener(mClickListener);
        mLayout.findViewById(R.id.float_back_home).setOnClickListener(mClickListener);
        ivCover = mLayout.findViewById(R.id.flCover);
        ivRecord = mLayout.findViewById(R.id.ivSRRecord);
        ivHome = mLayout.findViewById(R.id.ivHome);
        mTextView = mLayout.findViewById(R.id.tvFloatDuration);
        addView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }


    /**
     * Shared by the four buttons registered in inflateLayout; it dispatches on the clicked view's
     * id.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.float_tools) {
                mMainWindowListener.onTools();
            } else if (id == R.id.float_sr_record) {
                // When not recording, the record button asks the listener to start a capture;
                // while recording it pauses, and while paused it resumes.
                if (mIsRecording) {
                    if (mPaused) {
                        SdkEntry.continueRec(mContext);
                    } else {
                        SdkEntry.pauseRecord(mContext);
                    }
                } else {
                    mMainWindowListener.onVideoCapture();
                }
            } else if (id == R.id.float_centerMenu) {
                onFloatButtonClick();
            } else if (id == R.id.float_camera) {
                SdkEntry.onCamera(mContext);
            } else if (id == R.id.float_back_home) {
                // Checks SdkEntry's own recording flag rather than mIsRecording; while recording
                // this button shows the stop icon and stops the capture, otherwise it reports a
                // center click and then goes home.
                if (SdkEntry.isRecording()) {
                    SdkEntry.stopRecord(mContext);
                    setRecording(false);
                } else {
                    onFloatButtonClick();
                    SdkEntry.gotoHome(mContext);
                }
            }
        }
    };

    @Override
    public void setProgress(int progress) {
        // The duration label is revealed on the first tick of a recording in case updateUI has not
        // shown it yet; the text itself is updated in every case, even when not recording.
        if (mTextView != null) {
            if (mIsRecording) {
                if (mTextView.getVisibility() != View.VISIBLE) {
                    mTextView.setVisibility(View.VISIBLE);
                    ivCover.setVisibility(View.GONE);
                }
            }
            mTextView.setText(DateTimeUtils.stringForTime(progress, false, true, false, true));
        }
    }

    private void onFloatButtonClick() {
        mMainWindowListener.onCenterClick();
    }


    @Override
    public void setRecording(boolean isRecording) {
        this.mIsRecording = isRecording;
        // A new or ended recording always starts unpaused, so the record button shows pause rather
        // than resume.
        this.mPaused = false;
        updateUI();
    }

    @Override
    public void setPaused(boolean pause) {
        this.mPaused = pause;
        updateUI();
    }


    /**
     * While recording, the duration label replaces the cover image, the home button becomes stop,
     * and the record button shows resume when paused and pause otherwise; when idle, all of these
     * revert.
     */
    private void updateUI() {
        if (mIsRecording) {
            mTextView.setVisibility(View.VISIBLE);
            ivCover.setVisibility(View.GONE);
            ivHome.setImageResource(R.drawable.sr_float_stop);
            if (mPaused) {
                ivRecord.setImageResource(R.drawable.sr_float_resume);
            } else {
                ivRecord.setImageResource(R.drawable.sr_float_pause);
            }
        } else {
            ivHome.setImageResource(R.drawable.sr_float_home);
            ivRecord.setImageResource(R.drawable.float_ver_rec);
            mTextView.setVisibility(View.GONE);
            ivCover.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The visible frame's top is taken as the status bar height and subtracted from raw Y,
        // since window Y positions are measured below it.
        Rect frame = new Rect();
        getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        mCurrentXInScreen = event.getRawX();
        mCurrentYInScreen = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartXInView = event.getX();
                mStartYInView = event.getY();
                mStartXInScreen = mCurrentXInScreen;
                mStartYInScreen = mCurrentYInScreen;
                break;
            // Example: the finger goes down 20 px right and 30 px down inside the view with a 60
            // px status bar; a move to raw (400, 560) places the window at x = 400 - 20 = 380, y =
            // 560 - 60 - 30 = 470.
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both up and cancel snap the bar to the edge, but only up runs the tap test. It
                // uses the last event's position against the down position.
                setViewPosition();
                // A release counts as a tap only when both axes moved less than MIN_OFF pixels;
                // for example, down at (100, 200) and up at (105, 207) gives offsets 5 and 7, so
                // onCenterClick fires.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(mCurrentXInScreen - mStartXInScreen) < MIN_OFF && Math.abs(mCurrentYInScreen - mStartYInScreen) < MIN_OFF) {
                    onFloatButtonClick();
                }
                break;
            default:
                break;

        }
        // Returning true for every action keeps the down event consumed, so the following move and
        // up events are delivered here.
        return true;
    }

    private void updateViewPosition() {
        layoutParams.x = (int) (mCurrentXInScreen - mStartXInView);
        layoutParams.y = (int) (mCurrentYInScreen - mStartYInView);
        windowManager.updateViewLayout(this, layoutParams);
    }

    private void setViewPosition() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // 松手后贴靠屏幕右边
        layoutParams.x = displayMetrics.widthPixels - getWidth();
        layoutParams.y = (int) (mCurrentYInScreen - mStartYInView);
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Callbacks for the actions this view does not handle itself: tools, starting a capture, and
     * taps on the bar or the home button while idle.
     */
    public interface MainWindowListener {

        void onTools();

        void onVideoCapture();

        void onCenterClick();

    }

}
