/*
 * Binds the fragment_edit_alpha layout and exposes its single ExtSeekBar2 under a LinearLayout
 * root. inflate delegates to bind, which fails at once if the seek bar is absent.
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
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentEditAlphaBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ExtSeekBar2 sbAlpha;

    private FragmentEditAlphaBinding( LinearLayout rootView, ExtSeekBar2 sbAlpha) {
        this.rootView = rootView;
        this.sbAlpha = sbAlpha;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEditAlphaBinding inflate( @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEditAlphaBinding inflate( @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so that bind receives the layout root itself. parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_edit_alpha, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEditAlphaBinding bind( @NonNull View rootView) {

        int id = R.id.sb_alpha;
        // With only one required view, a direct null check stands in for a labeled block. The
        // message carries the resource name of sb_alpha.
        ExtSeekBar2 sbAlpha = ViewBindings.findChildViewById(rootView, id);
        if (sbAlpha == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return new FragmentEditAlphaBinding((LinearLayout) rootView, sbAlpha);
    }
}
