/*
 * Binds the views of the scan-media dialog layout into typed fields, so callers reach the finish
 * icon and both text views without their own lookups. Both inflate overloads end in bind, which
 * also serves a root inflated elsewhere; bind checks every required child before the private
 * constructor runs, so a returned binding never holds a null view.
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

public final class VepubVeScanMediaDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivFinishScan;

    @NonNull
    public final TextView tvCancelScan;

    @NonNull
    public final TextView tvMediaPathName;

    private VepubVeScanMediaDialogBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivFinishScan, @NonNull TextView tvCancelScan,
            @NonNull TextView tvMediaPathName) {
        this.rootView = rootView;
        this.ivFinishScan = ivFinishScan;
        this.tvCancelScan = tvCancelScan;
        this.tvMediaPathName = tvMediaPathName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VepubVeScanMediaDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater ignores the root's own layout_* attributes, so the root
        // gets no layout params until something adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VepubVeScanMediaDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for that
        // parent while leaving attaching to the check below; attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.vepub_ve_scan_media_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VepubVeScanMediaDialogBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id kept for the error message.
        int id;
        // Lookups run in field order and the first null ends the block: if tv_cancelScan and
        // tv_mediaPathName were both absent, id would hold tv_cancelScan.
        missingId: {
            id = R.id.iv_finishScan;
            ImageView ivFinishScan = ViewBindings.findChildViewById(rootView, id);
            if (ivFinishScan == null) {
                break missingId;
            }

            id = R.id.tv_cancelScan;
            TextView tvCancelScan = ViewBindings.findChildViewById(rootView, id);
            if (tvCancelScan == null) {
                break missingId;
            }

            id = R.id.tv_mediaPathName;
            TextView tvMediaPathName = ViewBindings.findChildViewById(rootView, id);
            if (tvMediaPathName == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; any other root passes all three lookups and
            // then fails here with ClassCastException.
            return new VepubVeScanMediaDialogBinding((LinearLayout) rootView, ivFinishScan,
                    tvCancelScan, tvMediaPathName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
