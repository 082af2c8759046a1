/*
 * Shows a Bluetooth connection-progress dialog whose views are built in onCreate and then driven
 * by the caller through setters. A looping frame animation runs in progressView while connecting.
 * setStateSuccess, setStateError and setStateProblem swap the state icon, the state text and the
 * ytImageView icon together. Taps on cancel, help and the state text become action codes 10, 11
 * and 12, which are passed to the IActionClickCallBack. The view fields stay null until onCreate
 * runs on the first show(), so the setters that check for null do nothing before then.
 */
package org.prirelio.sjcam.zone.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

public class ConnectBleDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    /**
     * Holds the animation taken from progressView in initAimation; it is null until onCreate,
     * which is why startAnimation and stopAnimation test it first.
     */
    private AnimationDrawable drawable;
    ImageView progressView;
    ImageView ytImageView;
    ImageView stateImageView;
    TextView stateTextView;
    TextView cancelTextView;
    TextView helpTextView;
    LinearLayout mProgressLayout;
    ListView mListView;
    private IActionClickCallBack clickCallBack;

    public ConnectBleDialog(Context context) {
        this(context, 0);
    }

    public ConnectBleDialog(Context context, int themeResId) {
        // Both constructors end here, so every instance uses the blueTooth_connect style whatever
        // the second argument holds.
        super(context, R.style.blueTooth_connect);
        this.mContext = context;
        // The back key may dismiss the dialog, but a tap outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent and installed by setContentView below; the lookups in
        // between fill the view fields that every setter relies on.
        View view = View.inflate(mContext, R.layout.dialog_ble_connect, null);
        progressView = view.findViewById(R.id.iv_progress);
        ytImageView = view.findViewById(R.id.iv_yt);
        stateImageView = view.findViewById(R.id.iv_state);
        stateTextView = view.findViewById(R.id.tv_state);
        cancelTextView = view.findViewById(R.id.tv_cancel);
        helpTextView = view.findViewById(R.id.tv_help);
        mProgressLayout = view.findViewById(R.id.ll_progress);
        mListView = view.findViewById(R.id.recyclerview);
        cancelTextView.setOnClickListener(this);
        helpTextView.setOnClickListener(this);
        stateTextView.setOnClickListener(this);
        setContentView(view);
        // Runs after the lookups because it needs progressView to be set.
        initAimation();
    }

    /**
     * 初始化动态图
     */
    private void initAimation() {
        progressView.setImageResource(R.drawable.ble_connecting_animation);
        // The cast succeeds only if ble_connecting_animation is an animation-list drawable; any
        // other drawable type throws ClassCastException here.
        drawable = (AnimationDrawable) progressView.getDrawable();
        // Makes the frames repeat until stopAnimation instead of halting on the last frame.
        drawable.setOneShot(false);
    }

    public void setClickCallBack(IActionClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden icon also gives up its space in the layout; the
     * other visibility setters below work the same way.
     */
    public void setStateImageViewVisiable(boolean isVisiable) {
        if (stateImageView != null) {
            stateImageView.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reports a finished connection: the success icon, the given ssid as the state text, and the
     * success image in ytImageView.
     */
    public void setStateSuccess(String ssid) {
        setStateImageViewVisiable(true);
        if (stateImageView != null) {
            stateImageView.setImageResource(R.mipmap.ic_ble_connect_success);
        }
        setStateText(ssid);
        setYTSuccess();
    }

    public void setStateError(CharSequence error) {
        setStateImageViewVisiable(true);
        if (stateImageView != null) {
            stateImageView.setImageResource(R.mipmap.ic_ble_connect_error);
        }
        if (stateTextView != null) {
            stateTextView.setText(error);
        }
        setYTError();
    }

    /**
     * Differs from setStateError only in the icon; both leave ytImageView on the disconnected
     * image.
     */
    public void setStateProblem(String problem) {
        setStateImageViewVisiable(true);
        if (stateImageView != null) {
            stateImageView.setImageResource(R.mipmap.ic_ble_connect_problem);
        }
        if (stateTextView != null) {
            stateTextView.setText(problem);
        }
        setYTError();
    }

    public void setStateText(String text) {
        if (stateTextView != null) {
            stateTextView.setText(text);
        }
    }

    public void setYTSuccess() {
        if (ytImageView != null) {
            ytImageView.setImageResource(R.mipmap.ic_ble_connect_yes);
        }
    }

    public void setYTError() {
        if (ytImageView != null) {
            ytImageView.setImageResource(R.mipmap.ic_ble_connect_yt_dis);
        }
    }

    /**
     * Replaces the animated drawable with a static frame; unlike the other setters it has no null
     * check, so it must not be called before onCreate.
     */
    public void setStateImage() {
        progressView.setImageResource(R.mipmap.ic_ble_connect_pro7);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (clickCallBack != null) {
                    // The second argument is always 0, so only the first one tells the three
                    // buttons apart.
                    clickCallBack.onActionClick(10, 0);
                }
                break;
            case R.id.tv_help:
                if (clickCallBack != null) {
                    clickCallBack.onActionClick(11, 0);
                }
                break;
            case R.id.tv_state:
                if (clickCallBack != null) {
                    clickCallBack.onActionClick(12, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until onCreate has created the drawable, so it should be called after show().
     */
    public void startAnimation() {
        if (drawable != null) {
            drawable.start();
        }
    }

    public void stopAnimation() {
        if (drawable != null) {
            drawable.stop();
        }
    }

    public void setHelpVisiable(boolean isVisiable) {
        if (helpTextView != null) {
            helpTextView.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        }
    }

    public void setCancelVisiable(boolean isVisiable) {
        if (cancelTextView != null) {
            cancelTextView.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        }
    }

    public void setProgressLayoutVisiable(boolean isVisiable) {
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        }
    }

    public void setmListViewVisiable(boolean isVisiable) {
        if (mListView != null) {
            mListView.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Null before onCreate.
     */
    public ListView getmListView() {
        return mListView;
    }
}
