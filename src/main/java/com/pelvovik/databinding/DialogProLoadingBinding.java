/*
 * Binds the dialog_pro_loading layout, exposing its cancel image, shake-tips row, loading image
 * and three text views for cancel, keep-waiting and progress. Callers get it from inflate, which
 * always routes to bind, or from bind on an already inflated view. The six references are resolved
 * once and never reassigned.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class DialogProLoadingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivCancel;

    @NonNull
    public final LinearLayout llShakeTips;

    @NonNull
    public final ImageView loading;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvKeepWaiting;

    @NonNull
    public final TextView tvProgress;

    private DialogProLoadingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCancel,
            @NonNull LinearLayout llShakeTips, @NonNull ImageView loading,
            @NonNull TextView tvCancel, @NonNull TextView tvKeepWaiting,
            @NonNull TextView tvProgress) {
        this.rootView = rootView;
        this.ivCancel = ivCancel;
        this.llShakeTips = llShakeTips;
        this.loading = loading;
        this.tvCancel = tvCancel;
        this.tvKeepWaiting = tvKeepWaiting;
        this.tvProgress = tvProgress;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogProLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates a detached tree: with no parent, the root gets no parent layout params and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogProLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView rather than by the inflater, so the parent only shapes
        // layout params during inflation. attachToParent true with a null parent fails on the
        // addView call.
        View root = inflater.inflate(R.layout.dialog_pro_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogProLoadingBinding bind(@NonNull View rootView) {
        // The lookups run in field order: iv_cancel, ll_shake_tips, loading, tvCancel,
        // tvKeepWaiting, tvProgress. If only tvCancel is absent, the first three succeed, the
        // error names tvCancel, and the later children are not checked.
        int id;
        missingId: {
            id = R.id.iv_cancel;
            ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivCancel == null) {
                break missingId;
            }

            id = R.id.ll_shake_tips;
            // Each result is cast by its assignment to a typed local, so a view with the right ID
            // but another class raises ClassCastException instead of the missing-view message.
            LinearLayout llShakeTips = ViewBindings.findChildViewById(rootView, id);
            if (llShakeTips == null) {
                break missingId;
            }

            id = R.id.loading;
            ImageView loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.tvCancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tvKeepWaiting;
            TextView tvKeepWaiting = ViewBindings.findChildViewById(rootView, id);
            if (tvKeepWaiting == null) {
                break missingId;
            }

            id = R.id.tvProgress;
            TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvProgress == null) {
                break missingId;
            }

            // The RelativeLayout cast of the root is reached only when all six children were
            // found.
            return new DialogProLoadingBinding((RelativeLayout) rootView, ivCancel, llShakeTips,
                    loading, tvCancel, tvKeepWaiting, tvProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
