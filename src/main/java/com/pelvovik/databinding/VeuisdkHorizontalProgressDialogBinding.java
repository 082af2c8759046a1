/*
 * Binds the horizontal export-progress dialog: the root layout, a cancel icon, a cover image of
 * the ExportImageView type and a progress text. The inflate overloads feed bind, which checks the
 * three child views in order and throws NullPointerException naming the first absent one, or else
 * builds the binding through the private constructor.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExportImageView;

public final class VeuisdkHorizontalProgressDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout horiProgressDialog;

    @NonNull
    public final ImageView ivCancelExport;

    @NonNull
    public final ExportImageView ivCover;

    @NonNull
    public final TextView tvExportProgress;

    private VeuisdkHorizontalProgressDialogBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout horiProgressDialog, @NonNull ImageView ivCancelExport,
            @NonNull ExportImageView ivCover, @NonNull TextView tvExportProgress) {
        this.rootView = rootView;
        this.horiProgressDialog = horiProgressDialog;
        this.ivCancelExport = ivCancelExport;
        this.ivCover = ivCover;
        this.tvExportProgress = tvExportProgress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VeuisdkHorizontalProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's XML layout attributes are not turned into layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VeuisdkHorizontalProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params here; with attachToParent true it must also be
        // non-null for the addView below.
        View root = inflater.inflate(R.layout.veuisdk_horizontal_progress_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VeuisdkHorizontalProgressDialogBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            // horiProgressDialog is the root itself, taken before any lookup, so it is never
            // reported missing; the constructor receives that same object twice, as rootView and
            // horiProgressDialog.
            LinearLayout horiProgressDialog = (LinearLayout) rootView;

            id = R.id.ivCancelExport;
            ImageView ivCancelExport = ViewBindings.findChildViewById(rootView, id);
            if (ivCancelExport == null) {
                break missingId;
            }

            id = R.id.iv_cover;
            // The generic lookup is cast to the declared type, so a view under iv_cover that is
            // not an ExportImageView fails with ClassCastException rather than the missing-view
            // message.
            ExportImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.tvExportProgress;
            TextView tvExportProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvExportProgress == null) {
                break missingId;
            }

            return new VeuisdkHorizontalProgressDialogBinding((LinearLayout) rootView,
                    horiProgressDialog, ivCancelExport, ivCover, tvExportProgress);
        }
        // Reached only through a break, so id holds the first id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
