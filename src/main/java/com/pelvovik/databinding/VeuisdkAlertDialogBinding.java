/*
 * Binds the alert dialog layout: three ExtButtons, two images, a button row, a list and a message
 * text, plus the root itself under a second name. inflate hands the inflated tree to bind, which
 * looks up each child in a fixed order, stops at the first missing one and throws with that view's
 * resource name. Only when all eight lookups succeed does the private constructor store them, so
 * every field of a returned binding is non-null.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.alvaza.base.lib.ui.ExtButton;

public final class VeuisdkAlertDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ExtButton btnExtra;

    @NonNull
    public final ExtButton btnNegative;

    @NonNull
    public final ExtButton btnPositive;

    /**
     * Refers to the same object as rootView; bind fills both from the one root it was given.
     */
    @NonNull
    public final LinearLayout dialogView;

    @NonNull
    public final ImageView ivExtra;

    @NonNull
    public final ImageView ivInterval;

    @NonNull
    public final LinearLayout llButtons;

    @NonNull
    public final ListView lvItems;

    @NonNull
    public final TextView tvMessage;

    /**
     * Private, so bind is the only way to build an instance, and every argument has already been
     * checked non-null there.
     */
    private VeuisdkAlertDialogBinding(@NonNull LinearLayout rootView, @NonNull ExtButton btnExtra,
            @NonNull ExtButton btnNegative, @NonNull ExtButton btnPositive,
            @NonNull LinearLayout dialogView, @NonNull ImageView ivExtra,
            @NonNull ImageView ivInterval, @NonNull LinearLayout llButtons,
            @NonNull ListView lvItems, @NonNull TextView tvMessage) {
        this.rootView = rootView;
        this.btnExtra = btnExtra;
        this.btnNegative = btnNegative;
        this.btnPositive = btnPositive;
        this.dialogView = dialogView;
        this.ivExtra = ivExtra;
        this.ivInterval = ivInterval;
        this.llButtons = llButtons;
        this.lvItems = lvItems;
        this.tvMessage = tvMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VeuisdkAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach: the caller owns adding the returned root to a window or
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VeuisdkAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Handing parent to the inflater only shapes the root's layout params; the view is not
        // attached yet.
        View root = inflater.inflate(R.layout.veuisdk_alert_dialog, parent, false);
        // Attaching needs a non-null parent; the one-argument inflate passes null with false, so
        // it never reaches this branch.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VeuisdkAlertDialogBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.btnExtra;
            ExtButton btnExtra = ViewBindings.findChildViewById(rootView, id);
            if (btnExtra == null) {
                break missingId;
            }

            id = R.id.btnNegative;
            ExtButton btnNegative = ViewBindings.findChildViewById(rootView, id);
            if (btnNegative == null) {
                break missingId;
            }

            id = R.id.btnPositive;
            ExtButton btnPositive = ViewBindings.findChildViewById(rootView, id);
            if (btnPositive == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so dialogView is never the cause of the
            // missing-view error; a root that is not a LinearLayout throws ClassCastException
            // here, after the three button lookups have already passed.
            LinearLayout dialogView = (LinearLayout) rootView;

            id = R.id.ivExtra;
            ImageView ivExtra = ViewBindings.findChildViewById(rootView, id);
            if (ivExtra == null) {
                break missingId;
            }

            id = R.id.ivInterval;
            ImageView ivInterval = ViewBindings.findChildViewById(rootView, id);
            if (ivInterval == null) {
                break missingId;
            }

            id = R.id.llButtons;
            LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
            if (llButtons == null) {
                break missingId;
            }

            id = R.id.lvItems;
            ListView lvItems = ViewBindings.findChildViewById(rootView, id);
            if (lvItems == null) {
                break missingId;
            }

            id = R.id.tvMessage;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            // rootView gets the same cast object as dialogView, so both fields and getRoot return
            // one view.
            return new VeuisdkAlertDialogBinding((LinearLayout) rootView, btnExtra, btnNegative,
                    btnPositive, dialogView, ivExtra, ivInterval, llButtons, lvItems, tvMessage);
        }
        // getResourceName turns the numeric id into its full package:id/entry name, so the message
        // names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
