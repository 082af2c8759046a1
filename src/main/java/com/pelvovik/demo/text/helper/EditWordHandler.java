/*
 * Runs an inline text-input bar for editing one caption word. editWordExt loads the word's text
 * into the EditText, opens the keyboard, and attaches a global layout listener to the activity
 * content view. That listener detects the keyboard by comparing the visible frame with the root
 * height, shows and positions the bar above the keyboard, and reports each show or hide to
 * OnWordListener. A TextWatcher writes typed text into the WordInfoExt and resizes the input as
 * its line count changes. close() refreshes the editor and hides the bar and keyboard.
 * registeredCaption and unRegisteredCaption separately attach a receiver that refreshes the word's
 * size on label status updates.
 */
package com.pelvovik.demo.text.helper;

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
import android.widget.Toast;

import com.pelvovik.R;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.SysAlertDialog;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;

/**
 * 文字输入
 */

public class EditWordHandler {
    private static final String TAG = "EditWordHandler";
    private final boolean isFullScreen;
    private View mTreeView;
    private final Context mContext;
    private View mLlWordEdit;
    private EditText mEtInput;
    /**
     * Pixel height from resources, subtracted from the keyboard top when computing where the bar
     * sits.
     */
    private int mEditParentHeight;
    private WordInfoExt mWordInfoExt;
    private OnWordListener mListener;
    /**
     * False while editWordExt loads text into the EditText. The previous watcher is still attached
     * during that setText, and the flag stops it from writing the loaded text back or resizing.
     */
    private boolean mIsChangedByInputManager = true;
    /**
     * Y position computed when the keyboard appears; setInputHeight places the bar relative to it.
     */
    private int mTy;
    /**
     * Last known keyboard state, so show and hide handling runs once per transition rather than on
     * every layout pass.
     */
    private boolean isHide = true;
    private final Rect mRectVisible = new Rect();
    private CaptionBroadcastReceiver mReceiver;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    private TextWatcher mTextWatcher;

    /**
     * With a null root, all view fields stay null, and controlKeyboardLayout attaches no layout
     * listener.
     */
    public EditWordHandler(Activity context, View root, OnWordListener editor) {
        super();
        this.mContext = context;
        this.mListener = editor;
        if (null != root) {
            mTreeView = context.findViewById(android.R.id.content);
            mLlWordEdit = root.findViewById(R.id.ll_input);
            mEtInput = root.findViewById(R.id.et_subtitle);
            // Clearing triggers the watcher, which then stores the hint text in the word.
            root.findViewById(R.id.iv_clear).setOnClickListener(v -> mEtInput.setText(""));
            // Save only hides the keyboard; the layout listener then sees the keyboard gone and
            // hides the bar.
            root.findViewById(R.id.input_save).setOnClickListener(v -> InputUtls.hideKeyboard(mEtInput));
            mEditParentHeight = root.getResources().getDimensionPixelSize(com.dalrivio.camera.R.dimen.input_edit_parent_height);
        }
        isFullScreen = false;
    }

    /**
     * A null word is ignored. Each call replaces the previous watcher and layout listener, so only
     * one word is edited at a time.
     */
    public void editWordExt(WordInfoExt wordExt) {
        if (null == wordExt) {
            return;
        }
        mWordInfoExt = wordExt;
        controlKeyboardLayout();
        InputUtls.showInput(mEtInput);
        mIsChangedByInputManager = false;
        String text = mWordInfoExt.getCaption().getText();
        mEtInput.setText(text);
        if (!TextUtils.isEmpty(text)) {
            mEtInput.setSelection(text.length());
        }

        if (null != mTextWatcher) {
            mEtInput.removeTextChangedListener(mTextWatcher);
        }
        mTextWatcher = new TextWatcher() {
            boolean isFirst = true;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null != mWordInfoExt && mIsChangedByInputManager) {
                    if (s.length() <= 0) {
                        // An emptied input makes the word show the EditText's hint instead of
                        // blank text.
                        mWordInfoExt.setText(mEtInput.getHint().toString());
                    } else {
                        String editable = s.toString();
                        // The max-lines value is used as a character limit: with 10 and 12 typed
                        // characters, the word gets the first 10 while the field still shows all
                        // 12.
                        int maxLen = mEtInput.getMaxLines();
                        if (maxLen > 0 && editable.length() > maxLen) {
                            mWordInfoExt.setText(editable.substring(0, maxLen));
                        } else {
                            mWordInfoExt.setText(editable);
                        }
                        // isFirst belongs to this watcher instance, so the toast appears at most
                        // once per editWordExt call.
                        if (isFirst && editable.length() > 8) {
                            isFirst = false;
                            onToast(mContext.getString(R.string.vemultitrack_text_more_than_eight));
                        }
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
    }


    /**
     * onSuccess clears mWordInfoExt first, so the next layout pass goes to the listener's else
     * branch and keeps the bar hidden.
     */
    public void close() {
        onSuccess();
        InputUtls.hideKeyboard(mEtInput);
    }

    /**
     * Only captions that are not auto-sized get a receiver; the action string returned by
     * registration is stored with it.
     */
    public void registeredCaption(WordInfoExt wordInfoExt) {
        if (null != wordInfoExt && !wordInfoExt.getCaption().isAutoSize()) {
            mReceiver = new CaptionBroadcastReceiver();
            String action = wordInfoExt.getCaption().registered(mReceiver);
            mReceiver.setAction(wordInfoExt, action);
        }
    }


    /**
     * The reference is dropped even when there is nothing to unregister.
     */
    public void unRegisteredCaption(WordInfoExt wordInfoExt) {
        if (null != mReceiver && null != wordInfoExt) {
            wordInfoExt.getCaption().unRegistered(mReceiver);
        }
        mReceiver = null;
    }


    static class CaptionBroadcastReceiver extends BroadcastReceiver {
        WordInfoExt info;
        String action;

        public void setAction(WordInfoExt info, String action) {
            this.info = info;
            this.action = action;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only LabelStatusUpdatedIntent broadcasts refresh the word's size; other intents are
            // ignored.
            if (intent instanceof LabelStatusUpdatedIntent) {
                if (null != info) {
                    info.refreshSize();
                }
            }
        }
    }


    private void onSuccess() {
        mListener.getEditor().refresh();
        mLlWordEdit.setVisibility(View.GONE);
        mWordInfoExt = null;
        mReceiver = null;
    }

    protected void onToast(String message) {
        SysAlertDialog.showAutoHideDialog(mContext, null, message, Toast.LENGTH_SHORT);
    }

    /**
     * Removes any earlier listener first, so repeated editWordExt calls do not stack layout
     * listeners.
     */
    private void controlKeyboardLayout() {
        removeInputListener();
        if (null != mTreeView && null != mLlWordEdit) {
            mGlobalLayoutListener = () -> {
                if (null != mWordInfoExt) {
                    possiblyResizeChildOfContent();
                } else {
                    mLlWordEdit.setVisibility(View.GONE);
                }
            };
            mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    /**
     * Also resets isHide, so the next keyboard appearance counts as a fresh show.
     */
    public void removeInputListener() {
        isHide = true;
        if ((null != mTreeView) && (null != mGlobalLayoutListener)) {
            mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener = null;
        }
    }

    /**
     * Example: root height 2340 and visible bottom 1440 give a difference of 900, which is over
     * 200, so the keyboard counts as shown. With mEditParentHeight 150, mTy is 2340 − 900 − 150 =
     * 1290.
     */
    private void possiblyResizeChildOfContent() {
        mTreeView.getWindowVisibleDisplayFrame(mRectVisible);
        int rootViewHeight = mTreeView.getRootView().getHeight();
        int heightDiff = rootViewHeight - mRectVisible.bottom;
        if (heightDiff > 200) { // if more than 200 pixels, its probably a keyboard...
            if (isHide) {
                isHide = false;
                mTy = rootViewHeight - heightDiff - mEditParentHeight;
                mLlWordEdit.setVisibility(View.VISIBLE);
                setInputHeight();
                mListener.onShowKeyboard();
            }
        } else {
            if (!isHide) {
                isHide = true;
                mLlWordEdit.setVisibility(View.GONE);
                mListener.getEditor().refresh();
                mListener.onHideKeyboard();
            }
        }
    }

    /**
     * Posted so that getLineCount reflects the layout after the text change.
     */
    private void setInputHeight() {
        mEtInput.post(() -> {
            int h = CoreUtils.dip2px(mContext, 30f);
            int unit = CoreUtils.dip2px(mContext, 18f);
            int lines = mEtInput.getLineCount();
            int actualHeight = h;
            // Height is 30dp plus 18dp per line beyond the first, capped at three extra lines: 3
            // lines give 66dp, and 4 or more lines give 84dp.
            if (lines > 4) {
                actualHeight += +unit * 3;
            } else {
                actualHeight += unit * (lines > 1 ? lines - 1 : 0);
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mEtInput.getLayoutParams();
            lp.height = actualHeight;
            mEtInput.setLayoutParams(lp);
            // Moving the bar up by the extra height keeps its bottom edge fixed as the input
            // grows; a one-line input sits exactly at mTy.
            mLlWordEdit.setY(mTy - lp.height + h );
        });
    }

    /**
     * The host supplies the video view that is refreshed when editing ends and receives keyboard
     * show and hide events.
     */
    public interface OnWordListener {

        VirtualVideoView getEditor();

        void onShowKeyboard();

        void onHideKeyboard();
    }


}
