/*
 * Binds the dialog_select layout, a LinearLayout root holding one RecyclerView of options. inflate
 * inflates the layout and calls bind, which looks up rv_option under the root and throws a
 * NullPointerException with its resource name if it is absent.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class DialogSelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvOption;

    private DialogSelectBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvOption) {
        this.rootView = rootView;
        this.rvOption = rvOption;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached tree with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment happens only through addView, so attachToParent true with a null parent fails
        // there.
        View root = inflater.inflate(R.layout.dialog_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectBinding bind(@NonNull View rootView) {
        // With one lookup, id can only ever be R.id.rv_option when the error is built.
        int id;
        missingId: {
            id = R.id.rv_option;
            RecyclerView rvOption = ViewBindings.findChildViewById(rootView, id);
            if (rvOption == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only once rv_option has been found.
            return new DialogSelectBinding((LinearLayout) rootView, rvOption);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
