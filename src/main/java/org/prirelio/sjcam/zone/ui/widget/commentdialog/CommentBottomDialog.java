/*
 * Shows a caller-chosen layout as a dialog pinned to the bottom of the screen, full width and
 * resized above the soft keyboard. It is built with create(manager), configured through the
 * chained setters, then shown with show(). onCreateView inflates mLayoutRes and hands the view to
 * ViewListener.bindView, and onStart styles the window. The layout id, dim amount, outside-cancel
 * flag and tag survive recreation through the saved state, but the listener and the fragment
 * manager do not.
 */
package org.prirelio.sjcam.zone.ui.widget.commentdialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A sheet at the bottom of the screen showing a given layout (e.g. the comment box), full width,
 * lifted with the keyboard; the caller wires the views in {@link ViewListener#bindView(View)}.
 */
public class CommentBottomDialog extends DialogFragment {

    public interface ViewListener {
        void bindView(View v);
    }

    /**
     * Set only by create(); an instance recreated by the system has none, so show() on it does
     * nothing.
     */
    private FragmentManager mFragmentManager;
    /**
     * Must be set before the view is created; the default 0 is not a layout that can be inflated.
     */
    private int mLayoutRes;
    private ViewListener mViewListener;
    /**
     * Window dim behind the sheet, from 0 (none) to 1 (fully dark), applied in onStart.
     */
    private float mDimAmount = 0.2f;
    private boolean mCancelOutside = true;
    private String mTag = "CommentBottomDialog";

    private static final String KEY_LAYOUT_RES = "comment_bottom_layout_res";
    private static final String KEY_DIM_AMOUNT = "comment_bottom_dim_amount";
    private static final String KEY_CANCEL_OUTSIDE = "comment_bottom_cancel_outside";
    private static final String KEY_TAG = "comment_bottom_tag";

    public static CommentBottomDialog create(FragmentManager manager) {
        CommentBottomDialog dialog = new CommentBottomDialog();
        dialog.mFragmentManager = manager;
        return dialog;
    }

    public CommentBottomDialog setLayoutRes(int layoutRes) {
        mLayoutRes = layoutRes;
        return this;
    }

    public CommentBottomDialog setViewListener(ViewListener listener) {
        mViewListener = listener;
        return this;
    }

    public CommentBottomDialog setDimAmount(float dim) {
        mDimAmount = dim;
        return this;
    }

    public CommentBottomDialog setCancelOutside(boolean cancel) {
        mCancelOutside = cancel;
        return this;
    }

    public CommentBottomDialog setTag(String tag) {
        mTag = tag;
        return this;
    }

    public void show() {
        // Skipped once the host has saved its state, because committing a fragment then throws
        // IllegalStateException; in that case the sheet is simply not shown.
        if (mFragmentManager != null && !mFragmentManager.isStateSaved()) {
            show(mFragmentManager, mTag);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Saved values replace the current ones; each second argument is only used when its
            // key is missing.
            mLayoutRes = savedInstanceState.getInt(KEY_LAYOUT_RES, mLayoutRes);
            mDimAmount = savedInstanceState.getFloat(KEY_DIM_AMOUNT, mDimAmount);
            mCancelOutside = savedInstanceState.getBoolean(KEY_CANCEL_OUTSIDE, mCancelOutside);
            mTag = savedInstanceState.getString(KEY_TAG, mTag);
            // The listener is not saved, so a sheet restored by the system could not work: close it.
            if (mViewListener == null) {
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_LAYOUT_RES, mLayoutRes);
        outState.putFloat(KEY_DIM_AMOUNT, mDimAmount);
        outState.putBoolean(KEY_CANCEL_OUTSIDE, mCancelOutside);
        outState.putString(KEY_TAG, mTag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Read when the dialog is built, so setCancelOutside has to be called before show().
        dialog.setCanceledOnTouchOutside(mCancelOutside);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment adds the returned view itself.
        View v = inflater.inflate(mLayoutRes, container, false);
        if (mViewListener != null) {
            // Called each time the view is created, and bindView receives that fresh view.
            mViewListener.bindView(v);
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, and then there is no
        // window to style.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own shape and corners show instead of
        // the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = mDimAmount;
        // Full width, content height and bottom gravity are what turn the dialog into a bottom
        // sheet.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // ADJUST_RESIZE shrinks the window area while the keyboard is open, so a bottom-anchored
        // sheet moves up above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
