/*
 * Binds a layout whose root is itself the only bound view, a ReboundHScrollView exposed both
 * through getRoot and as hsvMenu. Binding does no child lookups, so it fails only on a null root
 * or a root of another type.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvovik.R;
import com.pelvovik.ui.ReboundHScrollView;

public final class VemultitrackMainMenuLayoutBinding implements ViewBinding {
    @NonNull
    private final ReboundHScrollView rootView;

    @NonNull
    public final ReboundHScrollView hsvMenu;

    private VemultitrackMainMenuLayoutBinding(@NonNull ReboundHScrollView rootView,
            @NonNull ReboundHScrollView hsvMenu) {
        this.rootView = rootView;
        this.hsvMenu = hsvMenu;
    }

    @Override
    @NonNull
    public ReboundHScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static VemultitrackMainMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VemultitrackMainMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.vemultitrack_main_menu_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VemultitrackMainMenuLayoutBinding bind(@NonNull View rootView) {
        // Checked explicitly because nothing below would dereference rootView before the casts,
        // and casting null succeeds; without this check, a binding holding nulls could be created.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is cast instead of looked up, so hsvMenu and rootView are the same object, and
        // a root of another type throws a ClassCastException.
        ReboundHScrollView hsvMenu = (ReboundHScrollView) rootView;

        return new VemultitrackMainMenuLayoutBinding((ReboundHScrollView) rootView, hsvMenu);
    }
}
