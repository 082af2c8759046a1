package com.pelvovik.utils.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.pelvovik.R;
import com.pelvovik.listener.OnInputGlobalLayoutListener;
import com.alvaza.base.lib.utils.InputUtls;

/**
 * Shows an inline text panel with the soft keyboard and treats the keyboard closing as
 * confirmation. onShow wires up the views and a global layout listener. When the keyboard goes
 * from shown to hidden while the listener is registered, onSure reads the text, hides the panel
 * and passes the text to the Callback. setCallback must be called before that happens.
 */
public class AudioTipInputHelper {
    private static final String TAG = "AudioTipInputHelper";
    private boolean bRegisterKeyBoard = false;
    private ViewGroup mViewStub;
    private EditText mEditText;
    private Callback mCallback;

    private View mTreeView;
    private OnInputGlobalLayoutListener layoutListener;

    private void onSure() {
        String charSequence = mEditText.getText().toString();
        // Hides the panel before calling the callback, which also unregisters the layout listener.
        hide();
        mCallback.onSure(charSequence);
    }

    /**
     * Posted rather than run inline, so onSure runs after the current layout callback returns.
     */
    private Runnable postSure = () -> onSure();

    /**
     * Keyboard visibility seen at the previous layout pass. It is needed to spot the
     * shown-to-hidden edge.
     */
    private boolean bLast;

    /**
     * Created without an explicit Looper, so it posts to the looper of the thread that builds this
     * helper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };


    public void onShow(Activity activity) {
        mViewStub = (ViewGroup) activity.findViewById(R.id.vbAudioTip);
        mViewStub.setVisibility(View.VISIBLE);
        mTreeView = activity.findViewById(android.R.id.content);
        mEditText = mViewStub.findViewById(R.id.subtitle_et);
        // Save only hides the keyboard. The layout listener then sees the keyboard close and
        // confirms.
        activity.findViewById(R.id.subtitle_save).setOnClickListener(v -> InputUtls.hideKeyboard(mEditText));
        activity.findViewById(R.id.ivClear).setOnClickListener(v -> mEditText.setText(""));

        // True only when the window's flags include FLAG_FULLSCREEN.
        boolean fullscreen = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutListener = new OnInputGlobalLayoutListener(mTreeView, mViewStub, activity.findViewById(R.id.thelocation), fullscreen, aBoolean -> {
            // Fires only on a shown-to-hidden edge while registered, so a layout pass with the
            // keyboard already hidden does not confirm twice.
            if (!aBoolean && bLast && bRegisterKeyBoard) {
                mHandler.post(postSure);
            }
            bLast = aBoolean;
        });

        mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        bRegisterKeyBoard = true;
        // Deferred onto the view's queue so the input request runs after the panel has been made
        // visible.
        mViewStub.post(() -> InputUtls.showInput(mEditText));
    }

    public void hide() {
        removeInputListener();
        mViewStub.setVisibility(View.GONE);
    }


    /**
     * Also resets the layout listener's UI changes. Clearing bRegisterKeyBoard stops later
     * keyboard changes from confirming.
     */
    private void removeInputListener() {
        if (mTreeView != null && layoutListener != null) {
            mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener.resetUI();
            layoutListener = null;
        }
        bRegisterKeyBoard = false;
    }

    public interface Callback {
        void onSure(String newTitle);
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }
}
