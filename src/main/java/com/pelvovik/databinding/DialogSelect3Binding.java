/*
 * Binds the dialog_select3 layout: a LinearLayout root with a close image, four RelativeLayout
 * rows for delete, edit, export and rename, and a plain View. inflate builds the tree and calls
 * bind, which resolves the six children in a fixed order and stops at the first absent one.
 * Callers get either a fully filled binding or an exception naming that child.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class DialogSelect3Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final RelativeLayout rlDelete;

    @NonNull
    public final RelativeLayout rlEdit;

    @NonNull
    public final RelativeLayout rlExport;

    @NonNull
    public final RelativeLayout rlRename;

    /**
     * Typed only as View, so callers get no widget-specific methods from this field.
     */
    @NonNull
    public final View view;

    private DialogSelect3Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
            @NonNull RelativeLayout rlDelete, @NonNull RelativeLayout rlEdit,
            @NonNull RelativeLayout rlExport, @NonNull RelativeLayout rlRename, @NonNull View view) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.rlDelete = rlDelete;
        this.rlEdit = rlEdit;
        this.rlExport = rlExport;
        this.rlRename = rlRename;
        this.view = view;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelect3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelect3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params here. The attach, when requested, is done by
        // addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_select3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelect3Binding bind(@NonNull View rootView) {
        // Lookups go ivClose, rlDelete, rlEdit, rlExport, rlRename, view. With rlEdit and rlRename
        // both missing, the error names only rlEdit, because the block is left at the first
        // failure.
        int id;
        missingId: {
            id = R.id.ivClose;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.rlDelete;
            // Assigning to a RelativeLayout local casts the found view, so a view with this ID of
            // another class throws ClassCastException rather than the missing-view error.
            RelativeLayout rlDelete = ViewBindings.findChildViewById(rootView, id);
            if (rlDelete == null) {
                break missingId;
            }

            id = R.id.rlEdit;
            RelativeLayout rlEdit = ViewBindings.findChildViewById(rootView, id);
            if (rlEdit == null) {
                break missingId;
            }

            id = R.id.rlExport;
            RelativeLayout rlExport = ViewBindings.findChildViewById(rootView, id);
            if (rlExport == null) {
                break missingId;
            }

            id = R.id.rlRename;
            RelativeLayout rlRename = ViewBindings.findChildViewById(rootView, id);
            if (rlRename == null) {
                break missingId;
            }

            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // The LinearLayout cast of the root comes after all six lookups.
            return new DialogSelect3Binding((LinearLayout) rootView, ivClose, rlDelete, rlEdit,
                    rlExport, rlRename, view);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
