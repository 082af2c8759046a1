/*
 * Binds the toast layout, a RelativeLayout root whose six children become public fields: two
 * TextViews, a CheckBox, a LinearLayout, an ImageView and a nested RelativeLayout. inflate creates
 * the tree from R.layout.vemultitrack_layout_toast and passes it to bind. bind resolves the
 * children in field order and fails on the first one it cannot find. The fields are final and set
 * only in the private constructor, so a binding either has every view or is never created.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackLayoutToastBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final CheckBox cbReplace;

    @NonNull
    public final LinearLayout dubbingDialog;

    @NonNull
    public final ImageView imageToast;

    /**
     * The field name and the id differ here: this view is found by R.id.loading_black.
     */
    @NonNull
    public final RelativeLayout loadingBlack;

    @NonNull
    public final TextView start;

    private VemultitrackLayoutToastBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView cancel, @NonNull CheckBox cbReplace,
            @NonNull LinearLayout dubbingDialog, @NonNull ImageView imageToast,
            @NonNull RelativeLayout loadingBlack, @NonNull TextView start) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.cbReplace = cbReplace;
        this.dubbingDialog = dubbingDialog;
        this.imageToast = imageToast;
        this.loadingBlack = loadingBlack;
        this.start = start;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VemultitrackLayoutToastBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflater has no container to build layout params from, and the
        // root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VemultitrackLayoutToastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when attachToParent is true. So inflate returns the
        // layout root, not the parent, and bind receives the view it expects.
        View root = inflater.inflate(R.layout.vemultitrack_layout_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VemultitrackLayoutToastBinding bind(@NonNull View rootView) {
        // Leaving the block means a required child view is missing; id holds its resource id.
        int id;
        missingId: {
            // Each lookup must succeed before the next one runs. For example, if cancel is present
            // but cbReplace and start are both absent, the exception names cbReplace.
            TextView cancel = ViewBindings.findChildViewById(rootView, R.id.cancel);
            if (cancel == null) {
                id = R.id.cancel;
                break missingId;
            }

            CheckBox cbReplace = ViewBindings.findChildViewById(rootView, R.id.cbReplace);
            if (cbReplace == null) {
                id = R.id.cbReplace;
                break missingId;
            }

            LinearLayout dubbingDialog = ViewBindings.findChildViewById(rootView, R.id.dubbingDialog);
            if (dubbingDialog == null) {
                id = R.id.dubbingDialog;
                break missingId;
            }

            ImageView imageToast = ViewBindings.findChildViewById(rootView, R.id.imageToast);
            if (imageToast == null) {
                id = R.id.imageToast;
                break missingId;
            }

            RelativeLayout loadingBlack = ViewBindings.findChildViewById(rootView, R.id.loading_black);
            if (loadingBlack == null) {
                id = R.id.loading_black;
                break missingId;
            }

            TextView start = ViewBindings.findChildViewById(rootView, R.id.start);
            if (start == null) {
                id = R.id.start;
                break missingId;
            }

            return new VemultitrackLayoutToastBinding((RelativeLayout) rootView, cancel, cbReplace,
                    dubbingDialog, imageToast, loadingBlack, start);
        }
        // getResourceName turns the numeric id into a readable name of the form package:type/entry
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
