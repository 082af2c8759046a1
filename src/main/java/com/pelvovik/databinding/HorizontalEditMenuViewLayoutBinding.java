/*
 * Binds the horizontal_edit_menu_view_layout layout: a RelativeLayout root holding an icon
 * ImageView and a name TextView. inflate delegates to bind, which requires both children and
 * reuses the root itself as rlBg, so no binding is created with a reference missing.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class HorizontalEditMenuViewLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView name;

    /**
     * Not looked up by id. bind assigns the root here, so rlBg and getRoot() are the same object,
     * and a change made through one, such as a background or padding, shows through the other.
     */
    @NonNull
    public final RelativeLayout rlBg;

    private HorizontalEditMenuViewLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView icon, @NonNull TextView name, @NonNull RelativeLayout rlBg) {
        this.rootView = rootView;
        this.icon = icon;
        this.name = name;
        this.rlBg = rlBg;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HorizontalEditMenuViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so that bind receives the layout root; parent only lends
     * LayoutParams and must be non-null when attachToParent is true.
     */
    @NonNull
    public static HorizontalEditMenuViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.horizontal_edit_menu_view_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HorizontalEditMenuViewLayoutBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one leaves the block
        // with its id so it can be reported.
        int id;
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // The root doubles as rlBg; this cast and the constructor call's cast both throw
            // ClassCastException if rootView is not a RelativeLayout.
            RelativeLayout rlBg = (RelativeLayout) rootView;

            return new HorizontalEditMenuViewLayoutBinding((RelativeLayout) rootView, icon, name,
                    rlBg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
