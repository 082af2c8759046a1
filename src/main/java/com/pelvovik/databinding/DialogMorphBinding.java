/*
 * Keeps typed references to the close image, prompt text and confirm button of the dialog_morph
 * layout. Both inflate methods end in bind, which looks up each child once and fails fast on the
 * first absent one, so the public fields are set only when all three exist.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class DialogMorphBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final TextView btnPrompt;

    @NonNull
    public final Button btnSure;

    private DialogMorphBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
            @NonNull TextView btnPrompt, @NonNull Button btnSure) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnPrompt = btnPrompt;
        this.btnSure = btnSure;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMorphBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMorphBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching, so the parent only supplies layout params.
        // addView then attaches it when asked, so parent must be non-null if attachToParent is
        // true.
        View root = inflater.inflate(R.layout.dialog_morph, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMorphBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup, so after a break it names the absent child; if
        // btnPrompt is missing, id ends as R.id.btnPrompt.
        int id;
        missingId: {
            id = R.id.btnClose;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnPrompt;
            TextView btnPrompt = ViewBindings.findChildViewById(rootView, id);
            if (btnPrompt == null) {
                break missingId;
            }

            id = R.id.btnSure;
            Button btnSure = ViewBindings.findChildViewById(rootView, id);
            if (btnSure == null) {
                break missingId;
            }

            // The root is cast only after all lookups succeed, so a missing child is reported
            // before any ClassCastException from a root that is not a RelativeLayout.
            return new DialogMorphBinding((RelativeLayout) rootView, btnClose, btnPrompt, btnSure);
        }
        // The message carries the full resource name, in the form "com.pelvovik:id/btnPrompt".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
