/*
 * Drives the screen-recording overlay: a floating button window, an expanded main window, a shadow
 * window, a tools window and a paint window, with at most one view tracked as attached at a time.
 * showFloatWindow prepares the shared layout params, adds the button at the right side 150dp from
 * the top and registers a configuration receiver. hideFloatWindow removes the attached view, drops
 * the button and main windows and posts false to the view model. Recording, pause and progress
 * state is cached in fields and pushed to whichever windows exist, both on each setter call and
 * again when the windows are shown.
 */
package com.sr.uisdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.sr.core.RecSdkManager;
import com.sr.uisdk.R;
import com.sr.uisdk.api.SdkEntry;
import com.sr.uisdk.fragment.RecordViewModel;
import com.sr.uisdk.widget.FloatPaintWindow;
import com.sr.uisdk.widget.FloatToolsWindow;
import com.sr.uisdk.widget.FloatWindow;
import com.sr.uisdk.widget.MainSRFloatWindow;
import com.sr.uisdk.widget.ShadowSRFloatWindow;
import com.alvaza.base.lib.utils.CoreUtils;

public class FloatWindowUtils {


    private static final String TAG = "FloatWindowUtils";
    private static FloatWindowUtils instance;
    /**
     * Set true on each show without checking that the view was added; cleared only by
     * hideFloatWindow.
     */
    private boolean bCaptureFloatWindowShowing = false;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowManagerParams;
    /**
     * View tracked as attached; swtichButtonWindow and the configuration receiver compare it with
     * mFloatBtnWindow.
     */
    private View attachedWindowView;
    private FloatWindow mFloatBtnWindow;
    private MainSRFloatWindow mMainSRFloatWindow;
    private ShadowSRFloatWindow mShadowSRFloatWindow;
    private FloatPaintWindow paintWindow;
    private FloatToolsWindow mFloatToolsWindow;
    private Context mContext;

    private ConfigReceiver mConfigReceiver;

    /**
     * isRecording, isPausing and mProgress are kept even when no window exists, and
     * showMainScreenCaptureWindow replays them once windows are created.
     */
    private boolean isRecording;
    private boolean isPausing;
    private int mProgress = 0;
    private RecordViewModel mRecordViewModel;

    private FloatWindowUtils() {
    }

    public static FloatWindowUtils getInstance() {
        if (instance == null) {
            instance = new FloatWindowUtils();
        }
        return instance;
    }

    public boolean isFloatWindowShowing() {
        return bCaptureFloatWindowShowing;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
        setRecordingImp();
    }

    private void setRecordingImp() {
        if (mMainSRFloatWindow != null) {
            mMainSRFloatWindow.setRecording(isRecording);
        }
        if (mFloatBtnWindow != null) {
            mFloatBtnWindow.setRecording(isRecording);
        }
    }

    public void setPausing(boolean pausing) {
        isPausing = pausing;
        setPausingImp();
    }

    private void setPausingImp() {
        if (mMainSRFloatWindow != null) {
            mMainSRFloatWindow.setPaused(isPausing);
        }
        if (mFloatBtnWindow != null) {
            mFloatBtnWindow.setPaused(isPausing);
        }
    }

    public void showFloatWindow(Context context) {
        initWindowParams(context);
        showMainScreenCaptureWindow();
        bCaptureFloatWindowShowing = true;
        mConfigReceiver = new ConfigReceiver() {
            @Override
            public void onChanged() {
                if (null != mFloatBtnWindow && isFloatWindowShowing() && attachedWindowView == mFloatBtnWindow) {
                    mFloatBtnWindow.onScreenChanged();
                }
            }
        };
        // Registered on the application context; hideFloatWindow unregisters it through mContext,
        // which holds that same application context.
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
        // Only the button and main windows are dropped; the shadow, tools and paint windows keep
        // their instances for the next show.
        mMainSRFloatWindow = null;
        if (null != mConfigReceiver) {
            try {
                mContext.getApplicationContext().unregisterReceiver(mConfigReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mConfigReceiver = null;
        }
        if (null != mRecordViewModel) {
            // postValue lets observers of the view model learn the window is hidden, even if this
            // runs off the main thread.
            mRecordViewModel.getLiveFloatWind().postValue(false);
        }
    }

    private void initWindowParams(Context context) {
        mContext = context.getApplicationContext();
        if (windowManager == null) {
            windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }
        if (windowManagerParams == null) {
            // Shares Global.WIN_LAYOUT_PARAMS by reference, so the sizes, positions and title set
            // here apply to that shared object; this setup runs only the first time.
            windowManagerParams = Global.WIN_LAYOUT_PARAMS;
            Global.setDefaultParam(windowManagerParams);
            windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowManagerParams.setTitle(RecorderFakeUtils.getFakeRecordWindowTitle());
        }
    }

    public void setProgress(int progress) {
        mProgress = progress;
        setProgressImp();
    }

    private void setProgressImp() {
        if (null != mMainSRFloatWindow) {
            mMainSRFloatWindow.setProgress(mProgress);
        }
        if (null != mFloatBtnWindow) {
            mFloatBtnWindow.setProgress(mProgress);
        }
    }

    private void showButtonWindow() {
        if (null != mShadowSRFloatWindow) {
            windowManager.removeViewImmediate(mShadowSRFloatWindow);
        }
        windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        windowManagerParams.x = displayMetrics.widthPixels - windowManagerParams.width;
        // Example: with the main window 400 px tall and height holding WRAP_CONTENT (-2), y grows
        // by (400 + 2) / 2 = 201, moving the button down by about half the main window's height.
        windowManagerParams.y += (mMainSRFloatWindow.getHeight() - windowManagerParams.height) / 2;
        // The main window is removed here and attachedWindowView cleared, so addView does not try
        // to remove a view again.
        windowManager.removeViewImmediate(mMainSRFloatWindow);
        attachedWindowView = null;
        addView(mFloatBtnWindow);
    }

    public void swtichButtonWindow() {
        // Switches only while shown, with a window manager present, and when the attached view is
        // not already the button window.
        if (bCaptureFloatWindowShowing && null != windowManager && null != attachedWindowView) {
            if (mFloatBtnWindow != attachedWindowView) {
                showButtonWindow();
            }
        }
    }


    private void startRecord() {
        SdkEntry.startRecord(mContext);
        // Progress is reset to 0 so the button and main windows start from zero for the new
        // recording.
        setProgress(0);
    }

    private void showMainScreenCaptureWindow() {
        if (mShadowSRFloatWindow == null) {
            // Built lazily; its callback collapses the overlay to the button window through
            // showButtonWindow.
            mShadowSRFloatWindow = new ShadowSRFloatWindow(mContext.getApplicationContext(), this::showButtonWindow);
        }
        if (mMainSRFloatWindow == null) {
            mMainSRFloatWindow = new MainSRFloatWindow(mContext.getApplicationContext(), new MainSRFloatWindow.MainWindowListener() {
                @Override
                public void onVideoCapture() {
                    // While a recording is being prepared, a toast is shown instead of starting
                    // another one.
                    if (RecordHelper.getInstance().isPrepareRecording()) {
                        Toast.makeText(mContext, mContext.getString(R.string.sr_record_prepareing), Toast.LENGTH_SHORT).show();
                    } else {
                        startRecord();
                    }
                }

                @Override
                public void onCenterClick() {
                    showButtonWindow();
                }

                @Override
                public void onTools() {
                    // Collapses to the button window first, then toggles the tools window.
                    onCenterClick();
                    onToolsWindow();
                }
            }, windowManagerParams);
        }
        if (mFloatBtnWindow == null) {
            mFloatBtnWindow = new FloatWindow(mContext.getApplicationContext(), new FloatWindow.FloatWindowListener() {
                @Override
                public void onVideoCapture() {
                    if (RecordHelper.getInstance().isPrepareRecording()) {
                        Toast.makeText(mContext, mContext.getString(R.string.sr_record_prepareing), Toast.LENGTH_SHORT).show();
                    } else {
                        startRecord();
                    }
                }

                @Override
                public void onClick() {
                }

                @Override
                public void hideWindow() {
                    // The button window's hide request tears down the whole overlay, receiver
                    // included.
                    hideFloatWindow();
                }
            }, windowManagerParams);
        }
        windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        windowManagerParams.x = displayMetrics.widthPixels - windowManagerParams.width;
        // Unlike the convert button, y is a fixed 150dp from the top instead of a fraction of the
        // screen height.
        windowManagerParams.y = CoreUtils.dpToPixel(150f);
        addView(mFloatBtnWindow);
        bCaptureFloatWindowShowing = true;

        // Replays the cached recording, pause and progress state onto the windows that now exist.
        setRecordingImp();
        setPausingImp();
        setProgressImp();
    }

    private void onToolsWindow() {
        if (null == mFloatToolsWindow) {
            mFloatToolsWindow = new FloatToolsWindow(mContext, new FloatToolsWindow.FloatWindowListener() {
                @Override
                public void onShot(boolean checked) {
                    if (checked) {
                        // A shot is taken only when the tool is checked; the file goes to
                        // PathUtils.getShotPath().
                        RecSdkManager.onShot(mContext, PathUtils.getShotPath());
                    }
                }

                @Override
                public void onPaint(boolean checked) {
                    if (checked) {
                        onPaintImp();
                    }
                }

                @Override
                public void close() {
                    // Dropping the reference on close makes the next onToolsWindow call build a
                    // new tools window.
                    mFloatToolsWindow = null;
                }
            });
        }
        if (mFloatToolsWindow.isShowing()) {
            mFloatToolsWindow.hide();
        } else {
            mFloatToolsWindow.show();
        }
    }

    private void onPaintImp() {
        if (paintWindow == null) {
            // The dismissal callback clears paintWindow, so onPaintImp then builds a fresh paint
            // window.
            paintWindow = new FloatPaintWindow(mContext, () -> paintWindow = null);
        }
        if (paintWindow.isShowing()) {
            paintWindow.hide();
        } else {
            paintWindow.show();
        }
    }

    /**
     * Hides an open paint window once a shot succeeds; does nothing when none is open.
     */
    public void onPaintShotSuccess() {
        if (null != paintWindow && paintWindow.isShowing()) {
            paintWindow.hide();
        }
    }

    private void addView(View view) {
        if (null != attachedWindowView && null != windowManager) {
            windowManager.removeViewImmediate(attachedWindowView);
            attachedWindowView = null;
        }
        // attachedWindowView is set even when there is no window manager, and no overlay
        // permission is checked before addView.
        attachedWindowView = view;
        if (windowManager != null) {
            windowManager.addView(view, windowManagerParams);
        }
    }

    public void setViewModel(RecordViewModel viewModel) {
        // Kept only so hideFloatWindow can post false to its floating-window LiveData.
        mRecordViewModel = viewModel;
    }

}
