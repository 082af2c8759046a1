/*
 * Binds nine children of the green layout resource (two containers, three ExtSeekBar2 sliders and
 * four TextViews) to final fields, so callers can reach them without repeated lookups. Both
 * inflate overloads inflate the resource and hand its root to bind, and bind can also be called on
 * a view inflated elsewhere. bind is the only caller of the private constructor. No field here
 * aliases the root: every child is found by id, and the root itself must be a FrameLayout.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class VemultitrackLiveKoutuGreenLayoutBinding implements ViewBinding {
    /**
     * Private; callers reach the root through getRoot, which returns it typed as a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RelativeLayout chromaLayout;

    @NonNull
    public final LinearLayout greenLayout;

    @NonNull
    public final ExtSeekBar2 sbPickColor;

    @NonNull
    public final ExtSeekBar2 sbarGreenShadow;

    @NonNull
    public final ExtSeekBar2 sbarGreenStrength;

    @NonNull
    public final TextView tvColor;

    @NonNull
    public final TextView tvFactor;

    @NonNull
    public final TextView tvShadow;

    @NonNull
    public final TextView tvStrength;

    /**
     * Private, so each instance is built by bind after all nine lookups have returned non-null
     * views.
     */
    private VemultitrackLiveKoutuGreenLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull RelativeLayout chromaLayout, @NonNull LinearLayout greenLayout,
            @NonNull ExtSeekBar2 sbPickColor, @NonNull ExtSeekBar2 sbarGreenShadow,
            @NonNull ExtSeekBar2 sbarGreenStrength, @NonNull TextView tvColor, @NonNull TextView tvFactor,
            @NonNull TextView tvShadow, @NonNull TextView tvStrength) {
        this.rootView = rootView;
        this.chromaLayout = chromaLayout;
        this.greenLayout = greenLayout;
        this.sbPickColor = sbPickColor;
        this.sbarGreenShadow = sbarGreenShadow;
        this.sbarGreenStrength = sbarGreenStrength;
        this.tvColor = tvColor;
        this.tvFactor = tvFactor;
        this.tvShadow = tvShadow;
        this.tvStrength = tvStrength;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VemultitrackLiveKoutuGreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent, so the root gets no layout params from a parent and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VemultitrackLiveKoutuGreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false; the parent only supplies layout params for the root, and
        // attaching is done by addView below when requested.
        View root = inflater.inflate(R.layout.vemultitrack_live_koutu_green_layout, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VemultitrackLiveKoutuGreenLayoutBinding bind(@NonNull View rootView) {
        // When a required child is missing, id holds the id that was not found.
        int id;
        // Each lookup first stores its id, then breaks out on null, so the id left in place is the
        // first missing child in this order. For example, if both sbar_green_shadow and
        // sbar_green_strength are absent, the shadow id is reported because it is checked first.
        missingId: {
            id = R.id.chromaLayout;
            RelativeLayout chromaLayout = ViewBindings.findChildViewById(rootView, id);
            if (chromaLayout == null) {
                break missingId;
            }

            id = R.id.greenLayout;
            LinearLayout greenLayout = ViewBindings.findChildViewById(rootView, id);
            if (greenLayout == null) {
                break missingId;
            }

            id = R.id.sbPickColor;
            ExtSeekBar2 sbPickColor = ViewBindings.findChildViewById(rootView, id);
            if (sbPickColor == null) {
                break missingId;
            }

            id = R.id.sbar_green_shadow;
            ExtSeekBar2 sbarGreenShadow = ViewBindings.findChildViewById(rootView, id);
            if (sbarGreenShadow == null) {
                break missingId;
            }

            id = R.id.sbar_green_strength;
            ExtSeekBar2 sbarGreenStrength = ViewBindings.findChildViewById(rootView, id);
            if (sbarGreenStrength == null) {
                break missingId;
            }

            id = R.id.tvColor;
            TextView tvColor = ViewBindings.findChildViewById(rootView, id);
            if (tvColor == null) {
                break missingId;
            }

            id = R.id.tvFactor;
            TextView tvFactor = ViewBindings.findChildViewById(rootView, id);
            if (tvFactor == null) {
                break missingId;
            }

            id = R.id.tvShadow;
            TextView tvShadow = ViewBindings.findChildViewById(rootView, id);
            if (tvShadow == null) {
                break missingId;
            }

            id = R.id.tvStrength;
            TextView tvStrength = ViewBindings.findChildViewById(rootView, id);
            if (tvStrength == null) {
                break missingId;
            }

            // The root is cast only after every lookup succeeds, so a root that is not a
            // FrameLayout throws a ClassCastException even when all children were found.
            return new VemultitrackLiveKoutuGreenLayoutBinding((FrameLayout) rootView, chromaLayout,
                    greenLayout, sbPickColor, sbarGreenShadow, sbarGreenStrength, tvColor, tvFactor, tvShadow,
                    tvStrength);
        }
        // Turns the numeric id into its package:type/name resource name, so the exception message
        // shows a readable id instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
