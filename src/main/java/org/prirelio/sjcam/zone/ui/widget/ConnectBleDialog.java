/*
 * Shows the state of a Bluetooth gimbal connection and reports taps as action codes. The views are
 * bound with ButterKnife in onCreate, and every public setter first calls ensureCreated, so
 * setters work before the dialog is shown. State setters keep a retry flag that decides whether a
 * tap on the state text is a retry: setStateText and setStateSuccess clear it, setStateProblem and
 * setStateError set it. Only the cancel, help and state ids are reported, each through
 * onActionClick with 0 as its second argument.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.ui.IActionClickCallBack;

import butterknife.ButterKnife;

/**
 * The gimbal (Bluetooth) connection dialog: a spinner while searching or connecting, the state
 * text and icon, the list of found gimbals, and cancel / help. Taps go to the click callback as
 * actions {@link #ACTION_CANCEL}, {@link #ACTION_HELP} and {@link #ACTION_RETRY} (the state text,
 * after an error).
 */
public class ConnectBleDialog extends Dialog {

    /**
     * Action codes passed as the first argument of onActionClick.
     */
    public static final int ACTION_CANCEL = 10;
    public static final int ACTION_HELP = 11;
    public static final int ACTION_RETRY = 12;

    ImageView progressView;
    ImageView ytImageView;
    ImageView stateImageView;
    TextView stateTextView;
    TextView cancelTextView;
    TextView helpTextView;
    LinearLayout mProgressLayout;
    ListView mListView;

    private IActionClickCallBack mClickCallBack;
    /**
     * True only after setStateProblem or setStateError; while true, a tap on the state text
     * becomes ACTION_RETRY.
     */
    private boolean mRetryable;

    public ConnectBleDialog(Context context) {
        super(context);
        // Touching outside the dialog doesn't close it; the back key can still cancel it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ble_connect);
        // Fills the view fields from the layout just set; until this runs, they are null.
        ButterKnife.bind(this);
    }

    private void ensureCreated() {
        // stateTextView being non-null shows that onCreate has run; Dialog.create runs onCreate
        // without showing the dialog.
        if (stateTextView == null) {
            create();
        }
    }

    public void setClickCallBack(IActionClickCallBack callBack) {
        mClickCallBack = callBack;
    }

    void click(View view) {
        int id = view.getId();
        int action;
        if (id == R.id.tv_cancel) {
            action = ACTION_CANCEL;
        } else if (id == R.id.tv_help) {
            action = ACTION_HELP;
        } else if (id == R.id.tv_state && mRetryable) {
            action = ACTION_RETRY;
        } else {
            // Taps on any other view id are ignored.
            return;
        }
        if (mClickCallBack != null) {
            mClickCallBack.onActionClick(action, 0);
        }
    }

    public ListView getmListView() {
        ensureCreated();
        return mListView;
    }

    public void startAnimation() {
        ensureCreated();
        // Rotates around the view's own centre, one turn per second, repeating until
        // stopAnimation.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        progressView.setVisibility(View.VISIBLE);
        progressView.startAnimation(rotate);
    }

    public void stopAnimation() {
        ensureCreated();
        // Stops the endless rotation started by startAnimation before hiding the spinner.
        progressView.clearAnimation();
        progressView.setVisibility(View.GONE);
    }

    /** A progress message (searching, connecting). */
    public void setStateText(CharSequence text) {
        ensureCreated();
        mRetryable = false;
        stateTextView.setText(text);
        // A progress message hides both icons, clearing any icon shown by a success, problem or
        // gimbal error.
        stateImageView.setVisibility(View.GONE);
        ytImageView.setVisibility(View.GONE);
    }

    public void setStateSuccess(CharSequence text) {
        ensureCreated();
        mRetryable = false;
        stateTextView.setText(text);
        // Leaves the gimbal picture as it was; only setStateText hides it.
        stateImageView.setImageResource(R.mipmap.ic_ble_connect_success);
        stateImageView.setVisibility(View.VISIBLE);
    }

    public void setStateProblem(CharSequence text) {
        ensureCreated();
        mRetryable = true;
        stateTextView.setText(text);
        stateImageView.setImageResource(R.mipmap.ic_ble_connect_fail);
        stateImageView.setVisibility(View.VISIBLE);
    }

    /** An error; tapping the text searches again. */
    public void setStateError(CharSequence text) {
        ensureCreated();
        mRetryable = true;
        stateTextView.setText(text);
        stateImageView.setImageResource(R.mipmap.ic_ble_connect_fail);
        stateImageView.setVisibility(View.VISIBLE);
    }

    /** Shows the gimbal picture of a failed gimbal connection. */
    public void setYTError() {
        ensureCreated();
        // Stays visible until the next setStateText.
        ytImageView.setVisibility(View.VISIBLE);
    }

    public void setStateImageViewVisiable(boolean visible) {
        ensureCreated();
        stateImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setProgressLayoutVisiable(boolean visible) {
        ensureCreated();
        mProgressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setmListViewVisiable(boolean visible) {
        ensureCreated();
        mListView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setHelpVisiable(boolean visible) {
        ensureCreated();
        helpTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCancelVisiable(boolean visible) {
        ensureCreated();
        cancelTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
