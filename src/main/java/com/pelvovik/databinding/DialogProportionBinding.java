/*
 * Holds the views of the dialog_proportion layout: a close image, a confirm button and two text
 * fields for height and width. inflate builds the tree and hands it to bind, which finds each
 * child under the root in turn and throws on the first one that is absent. A returned binding
 * therefore always has all four set.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class DialogProportionBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final Button btnSure;

    @NonNull
    public final EditText height;

    @NonNull
    public final EditText width;

    private DialogProportionBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
            @NonNull Button btnSure, @NonNull EditText height, @NonNull EditText width) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnSure = btnSure;
        this.height = height;
        this.width = width;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogProportionBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a detached inflate with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogProportionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by addView after inflation, so the parent must be non-null
        // when it is true.
        View root = inflater.inflate(R.layout.dialog_proportion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogProportionBinding bind(@NonNull View rootView) {
        // If the height field is missing, the lookups of btnClose and btnSure succeed, the block
        // is left with id equal to R.id.height, and width is never looked up.
        int id;
        missingId: {
            id = R.id.btnClose;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnSure;
            Button btnSure = ViewBindings.findChildViewById(rootView, id);
            if (btnSure == null) {
                break missingId;
            }

            id = R.id.height;
            EditText height = ViewBindings.findChildViewById(rootView, id);
            if (height == null) {
                break missingId;
            }

            id = R.id.width;
            EditText width = ViewBindings.findChildViewById(rootView, id);
            if (width == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; the cast is only reached once every lookup has
            // succeeded.
            return new DialogProportionBinding((RelativeLayout) rootView, btnClose, btnSure, height, width);
        }
        // getResourceName resolves the ID to its full resource name, so the exception says which
        // child the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
