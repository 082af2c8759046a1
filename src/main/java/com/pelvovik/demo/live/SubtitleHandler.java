/*
 * Runs a text box for editing a caption's text while the soft keyboard is up. editWordExt binds a
 * WordInfoExt, installs a global-layout listener on the activity's content view, and adds a text
 * watcher that writes each edit back to the caption. The layout listener detects the keyboard
 * showing and hiding from the visible window frame, places the input row above it and reports each
 * change to SubtitleHandlerListener. A CaptionBroadcastReceiver registered with the caption
 * refreshes the word's size on label status updates and asks the listener to refresh the outer
 * frame.
 */
package com.pelvovik.demo.live;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pelvovik.R;
import com.pelvovik.model.WordInfoExt;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;

/**
 * Pop-up keyboard
 */

public class SubtitleHandler {
    private final Context mContext;
    private final SubtitleHandlerListener mListener;
    private View mTreeView;
    private EditText mEtInput;
    /**
     * False while editWordExt fills the box itself, so a watcher still attached ignores that
     * programmatic setText and only typing reaches the caption.
     */
    private boolean mIsChangedByInputManager = true;
    private View mLlWordEdit;
    private WordInfoExt mWordInfoExt;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    /**
     * True while the keyboard is treated as hidden. removeInputListener sets it back to true
     * whenever a new edit starts.
     */
    private boolean mIsHide = true;
    private final Rect mRectVisible = new Rect();
    /**
     * Reference y position for the input row: the visible frame height minus the edit parent
     * height, computed when the keyboard appears.
     */
    private int mTy;
    private CaptionBroadcastReceiver mReceiver;
    private int mEditParentHeight;
    private TextWatcher mTextWatcher;


    public SubtitleHandler(Activity activity, View subtitleView, SubtitleHandlerListener listener) {
        mContext = activity;
        mListener = listener;
        if (subtitleView != null) {
            mTreeView = activity.findViewById(android.R.id.content);
            mLlWordEdit = subtitleView.findViewById(R.id.ll_input);
            mEtInput = (EditText) subtitleView.findViewById(R.id.et_subtitle);
            subtitleView.findViewById(R.id.iv_clear).setOnClickListener((View v) -> mEtInput.setText(""));
            // Save only hides the keyboard, because the text has already been written to the
            // caption as it was typed.
            subtitleView.findViewById(R.id.input_save).setOnClickListener((View v) -> InputUtls.hideKeyboard(mEtInput));
        }
        mEditParentHeight = activity.getResources().getDimensionPixelSize(com.dalrivio.camera.R.dimen.input_edit_parent_height);
    }

    public void hideInput() {
        // Acts only while the keyboard is considered shown.
        if (mEtInput != null && isKeyboard()) {
            InputUtls.hideKeyboard(mEtInput);
        }
    }

    // hint text
    private String getDefaultHint() {
        return mContext.getString(R.string.sub_hint);
    }

    public void editWordExt(WordInfoExt wordInfoExt) {
        if (wordInfoExt == null)
            return;
        // The receiver is detached before mWordInfoExt is replaced, because unRegisteredCaption
        // unregisters from whichever caption mWordInfoExt holds at that moment.
        unRegisteredCaption();
        this.mWordInfoExt = wordInfoExt;

        controlKeyboardLayout();

        InputUtls.showInput(mEtInput);
        mIsChangedByInputManager = false;
        // A caption that still shows the default hint opens as an empty box, so the hint text is
        // not edited as real text.
        String text = mWordInfoExt.getCaption().getText();
        if (TextUtils.equals(getDefaultHint(), text)) {
            text = "";
        }

        mEtInput.setText(text);
        if (!TextUtils.isEmpty(text)) {
            mEtInput.setSelection(text.length());
        }

        // Only one watcher stays attached: the previous edit's watcher is removed before the new
        // one is added.
        if (mTextWatcher != null) {
            mEtInput.removeTextChangedListener(mTextWatcher);
        }
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mWordInfoExt != null && mIsChangedByInputManager) {
                    // An empty box puts the EditText's hint back as the caption text, so the
                    // caption is never set to an empty string.
                    if (s.length() <= 0) {
                        mWordInfoExt.setText(mEtInput.getHint().toString());
                    } else {
                        mWordInfoExt.setText(s.toString());
                    }
                    mWordInfoExt.refreshMeasuring();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mIsChangedByInputManager) {
                    setInputHeight();
                }
            }
        };
        mEtInput.addTextChangedListener(mTextWatcher);
        mIsChangedByInputManager = true;

        registeredCaption();
    }

    private void registeredCaption() {
        // Auto-sized captions get no receiver. For others, the action string returned by
        // registered is kept on the new receiver.
        if (mWordInfoExt != null && !mWordInfoExt.getCaption().isAutoSize()) {
            mReceiver = new CaptionBroadcastReceiver();
            String action = mWordInfoExt.getCaption().registered(mReceiver);
            mReceiver.setAction(action);
        }
    }

    private void unRegisteredCaption() {
        if (mReceiver != null && mWordInfoExt != null)
            mWordInfoExt.getCaption().unRegistered(mReceiver);
        mReceiver = null;
    }

    /**
     * After unregistering any earlier receiver, returns a new cutover receiver for the bound
     * caption. With no caption bound, it returns the current mReceiver unchanged, which may be
     * null.
     */
    public BroadcastReceiver getReceiver() {
        if (mWordInfoExt != null) {
            if (mReceiver != null)
                unRegisteredCaption();
            mReceiver = new CaptionBroadcastReceiver();
            mReceiver.setCutover();
        }
        return mReceiver;
    }

    class CaptionBroadcastReceiver extends BroadcastReceiver {
        String action;
        boolean isCutover;

        public void setAction(String action) {
            this.action = action;
        }

        public void setCutover() {
            this.isCutover = true;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent instanceof LabelStatusUpdatedIntent && mWordInfoExt != null) {
                // After refreshing, a cutover receiver re-registers through registeredCaption,
                // which replaces mReceiver with a non-cutover receiver.
                if (isCutover) {
                    unRegisteredCaption();
                    mWordInfoExt.refreshSize();
                    registeredCaption();
                } else {
                    mWordInfoExt.refreshSize();
                }
                mListener.freshOuterFrame();
            }
        }
    }

    public boolean isKeyboard() {
        return !mIsHide;
    }

    private void controlKeyboardLayout() {
        removeInputListener();
        // Any earlier listener is removed first so only one stays attached. Without the content
        // view or the input row, no listener is installed.
        if (mTreeView == null || mLlWordEdit == null)
            return;
        mGlobalLayoutListener = () -> {
            if (mWordInfoExt != null) {
                possiblyResizeChildOfContent();
            } else {
                // With no word bound, the layout listener just keeps the input row hidden.
                mLlWordEdit.setVisibility(View.GONE);
            }
        };
        mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    private void removeInputListener() {
        mIsHide = true;
        if (mTreeView == null || mGlobalLayoutListener == null)
            return;
        mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        mGlobalLayoutListener = null;
    }

    private void possiblyResizeChildOfContent() {
        mTreeView.getWindowVisibleDisplayFrame(mRectVisible);// The view visible to the user has rectangular coordinates

        int height = mTreeView.getRootView().getHeight();
        // diff is how much of the root view lies outside the visible frame. A 2000px root with a
        // 1200px visible frame gives 800, which counts as the keyboard being shown.
        int diff = height - mRectVisible.height();

        // the keyboard counts as shown when more than 200px of the window are covered
        if (diff > 200) {
            // Acts only on a change from hidden to shown, so repeated layouts while the keyboard
            // stays up neither recompute mTy nor call onShowKeyboard again.
            if (mIsHide) {
                mIsHide = false;
                // With the numbers above and a 150px edit parent height, mTy is 2000 - 800 - 150 =
                // 1050.
                mTy = height - diff - mEditParentHeight;
                mLlWordEdit.setVisibility(View.VISIBLE);

                setInputHeight();
                mListener.onShowKeyboard();
            }
        } else if (!mIsHide) {
            mIsHide = true;
            mLlWordEdit.setVisibility(View.GONE);
            mListener.onHideKeyboard();
        }
        mTreeView.requestLayout();
    }

    private void setInputHeight() {
        // Posted to the EditText's queue, so the line count is read after the current change has
        // been handled.
        mEtInput.post(() -> {
            int initHeight = CoreUtils.dip2px(mContext, 30);
            int singleUnit = CoreUtils.dip2px(mContext, 18);
            int total = initHeight;

            // Height grows 18dp per line past the first, up to four lines: 1 line gives 30dp, 3
            // lines give 30+36=66dp, and 4 or more give 30+54=84dp.
            int num = mEtInput.getLineCount();
            if (num > 4)
                total += singleUnit * 3;
            else if (num <= 1)
                total = initHeight;
            else
                total += singleUnit * (num - 1);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEtInput.getLayoutParams();
            params.height = total;
            mEtInput.setLayoutParams(params);

            mLlWordEdit.setY(mTy - params.height + initHeight);
        });
    }

    /**
     * Callbacks to the owner for keyboard show and hide changes, and for a caption size refresh
     * that needs the surrounding frame refreshed.
     */
    public interface SubtitleHandlerListener {

        void onShowKeyboard();

        void onHideKeyboard();

        void freshOuterFrame();
    }
}
