/*
 * Binds the dialog_rename layout, giving typed access to its close image, confirm button and name
 * text field. Callers go through inflate, which inflates the layout and calls bind, or call bind
 * on a view tree they already have. bind either returns a binding with every field set or throws.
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

public final class DialogRenameBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final Button btnSure;

    @NonNull
    public final EditText etName;

    private DialogRenameBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
            @NonNull Button btnSure, @NonNull EditText etName) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnSure = btnSure;
        this.etName = etName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a root that is not attached to any parent and has no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attachToParent true requires a non-null parent, since attaching is done by the
        // addView call below rather than by the inflater.
        View root = inflater.inflate(R.layout.dialog_rename, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRenameBinding bind(@NonNull View rootView) {
        // id tracks the ID being looked up; a missing etName, for example, leaves id as
        // R.id.etName when the block is exited.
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

            id = R.id.etName;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout here, after the three lookups; a root of another
            // class throws ClassCastException.
            return new DialogRenameBinding((RelativeLayout) rootView, btnClose, btnSure, etName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
