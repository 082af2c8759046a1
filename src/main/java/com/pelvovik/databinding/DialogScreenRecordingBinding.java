/*
 * Binds the dialog_screen_recording layout, a LinearLayout root with two LinearLayout children
 * named tvExport and tvVip. inflate creates the tree and passes it to bind. bind looks both
 * children up and throws, naming the first absent one, so a returned binding holds both.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class DialogScreenRecordingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout tvExport;

    @NonNull
    public final LinearLayout tvVip;

    private DialogScreenRecordingBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout tvExport, @NonNull LinearLayout tvVip) {
        this.rootView = rootView;
        this.tvExport = tvExport;
        this.tvVip = tvVip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogScreenRecordingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogScreenRecordingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params during inflation. Attachment happens through
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_screen_recording, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogScreenRecordingBinding bind(@NonNull View rootView) {
        // If tvExport is absent, the block exits at once with id equal to R.id.tvExport, and tvVip
        // is not looked up.
        int id;
        missingId: {
            id = R.id.tvExport;
            LinearLayout tvExport = ViewBindings.findChildViewById(rootView, id);
            if (tvExport == null) {
                break missingId;
            }

            id = R.id.tvVip;
            LinearLayout tvVip = ViewBindings.findChildViewById(rootView, id);
            if (tvVip == null) {
                break missingId;
            }

            // The cast to LinearLayout runs only after both lookups succeed.
            return new DialogScreenRecordingBinding((LinearLayout) rootView, tvExport, tvVip);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
