/*
 * Wraps the root RelativeLayout of a layout that exposes no child views by id, so binding it just
 * means casting the inflated or supplied root and handing it back from getRoot.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvovik.R;

public final class VemultitrackTextAnimProportionLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private VemultitrackTextAnimProportionLayoutBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VemultitrackTextAnimProportionLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VemultitrackTextAnimProportionLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching still lets parent supply LayoutParams; parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.vemultitrack_text_anim_proportion_layout, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VemultitrackTextAnimProportionLayoutBinding bind(@NonNull View rootView) {
        // Explicit check because @NonNull is not enforced at run time; a non-null root that is not
        // a RelativeLayout fails the cast below instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new VemultitrackTextAnimProportionLayoutBinding((RelativeLayout) rootView);
    }
}
