/*
 * Gives typed access to the two LinearLayout children tvExport and tvVip of the
 * dialog_screen_recording_new layout, whose root is also a LinearLayout. Both inflate methods
 * finish in bind. bind either fills every field or throws a NullPointerException carrying the name
 * of the first child it could not find.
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

public final class DialogScreenRecordingNewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout tvExport;

    @NonNull
    public final LinearLayout tvVip;

    private DialogScreenRecordingNewBinding(@NonNull LinearLayout rootView,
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
    public static DialogScreenRecordingNewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root is detached and has no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogScreenRecordingNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and then calling addView means the parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_screen_recording_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogScreenRecordingNewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvExport;
            LinearLayout tvExport = ViewBindings.findChildViewById(rootView, id);
            if (tvExport == null) {
                break missingId;
            }

            // Reached only when tvExport was found; if tvVip is missing, id now holds R.id.tvVip
            // for the error message.
            id = R.id.tvVip;
            LinearLayout tvVip = ViewBindings.findChildViewById(rootView, id);
            if (tvVip == null) {
                break missingId;
            }

            return new DialogScreenRecordingNewBinding((LinearLayout) rootView, tvExport, tvVip);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
