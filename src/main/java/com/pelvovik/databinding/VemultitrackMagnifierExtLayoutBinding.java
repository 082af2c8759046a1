/*
 * Binds eleven children of the magnifier layout resource to final fields under a LinearLayout
 * root: four ImageViews, two LinearLayouts, a HorizontalScrollView, a TextView, an ExtSeekBar2, a
 * ColorDragView and a StrawColorView. Both inflate overloads inflate the resource and pass its
 * root to bind, and bind can also be called on a view inflated elsewhere. bind checks every child
 * in a fixed order and is the only caller of the private constructor. A missing child throws a
 * NullPointerException naming its id, and a root that is not a LinearLayout throws a
 * ClassCastException.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.StrawColorView;

public final class VemultitrackMagnifierExtLayoutBinding implements ViewBinding {
    /**
     * Private and separate from the eleven child fields; no child field refers to the root, and
     * callers reach it through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnConfigCancel;

    @NonNull
    public final ImageView btnConfigSure;

    @NonNull
    public final ColorDragView colorBar;

    @NonNull
    public final ImageView colorStraw;

    @NonNull
    public final ImageView colorSwatches;

    @NonNull
    public final HorizontalScrollView hsvColor;

    @NonNull
    public final LinearLayout llColor;

    @NonNull
    public final LinearLayout llColorSelect;

    @NonNull
    public final TextView rbSize;

    @NonNull
    public final ExtSeekBar2 sBarStroke;

    @NonNull
    public final StrawColorView starawColor;

    /**
     * Private, so every instance comes from bind with all eleven views already checked for null.
     */
    private VemultitrackMagnifierExtLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView btnConfigCancel, @NonNull ImageView btnConfigSure,
            @NonNull ColorDragView colorBar, @NonNull ImageView colorStraw,
            @NonNull ImageView colorSwatches, @NonNull HorizontalScrollView hsvColor,
            @NonNull LinearLayout llColor, @NonNull LinearLayout llColorSelect, @NonNull TextView rbSize,
            @NonNull ExtSeekBar2 sBarStroke, @NonNull StrawColorView starawColor) {
        this.rootView = rootView;
        this.btnConfigCancel = btnConfigCancel;
        this.btnConfigSure = btnConfigSure;
        this.colorBar = colorBar;
        this.colorStraw = colorStraw;
        this.colorSwatches = colorSwatches;
        this.hsvColor = hsvColor;
        this.llColor = llColor;
        this.llColorSelect = llColorSelect;
        this.rbSize = rbSize;
        this.sBarStroke = sBarStroke;
        this.starawColor = starawColor;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VemultitrackMagnifierExtLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no layout params are taken from a parent and the root is
        // left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VemultitrackMagnifierExtLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false; the parent is passed only so the root's layout params are built
        // from it, and attaching is a separate addView step.
        View root = inflater.inflate(R.layout.vemultitrack_magnifier_ext_layout, parent, false);
        // A true attachToParent with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VemultitrackMagnifierExtLayoutBinding bind(@NonNull View rootView) {
        // When a required child is missing, id holds the id that was not found.
        int id;
        // The labeled block sends any failed lookup straight to the error path. id is assigned
        // before each lookup, so after a break it identifies the missing child, and when several
        // are missing, the earliest in this order wins.
        missingId: {
            id = R.id.btnConfigCancel;
            ImageView btnConfigCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnConfigCancel == null) {
                break missingId;
            }

            id = R.id.btnConfigSure;
            ImageView btnConfigSure = ViewBindings.findChildViewById(rootView, id);
            if (btnConfigSure == null) {
                break missingId;
            }

            id = R.id.colorBar;
            ColorDragView colorBar = ViewBindings.findChildViewById(rootView, id);
            if (colorBar == null) {
                break missingId;
            }

            id = R.id.colorStraw;
            ImageView colorStraw = ViewBindings.findChildViewById(rootView, id);
            if (colorStraw == null) {
                break missingId;
            }

            id = R.id.colorSwatches;
            ImageView colorSwatches = ViewBindings.findChildViewById(rootView, id);
            if (colorSwatches == null) {
                break missingId;
            }

            id = R.id.hsv_color;
            HorizontalScrollView hsvColor = ViewBindings.findChildViewById(rootView, id);
            if (hsvColor == null) {
                break missingId;
            }

            id = R.id.ll_color;
            LinearLayout llColor = ViewBindings.findChildViewById(rootView, id);
            if (llColor == null) {
                break missingId;
            }

            id = R.id.llColorSelect;
            LinearLayout llColorSelect = ViewBindings.findChildViewById(rootView, id);
            if (llColorSelect == null) {
                break missingId;
            }

            id = R.id.rbSize;
            TextView rbSize = ViewBindings.findChildViewById(rootView, id);
            if (rbSize == null) {
                break missingId;
            }

            id = R.id.sBarStroke;
            ExtSeekBar2 sBarStroke = ViewBindings.findChildViewById(rootView, id);
            if (sBarStroke == null) {
                break missingId;
            }

            // This is the last lookup; only when it succeeds have all eleven children been found.
            id = R.id.starawColor;
            StrawColorView starawColor = ViewBindings.findChildViewById(rootView, id);
            if (starawColor == null) {
                break missingId;
            }

            // The root is cast here, after all lookups, so a root that is not a LinearLayout fails
            // only once every child has been found.
            return new VemultitrackMagnifierExtLayoutBinding((LinearLayout) rootView, btnConfigCancel,
                    btnConfigSure, colorBar, colorStraw, colorSwatches, hsvColor, llColor, llColorSelect, rbSize,
                    sBarStroke, starawColor);
        }
        // The message uses the resource name, not the field name: a missing hsv_color is reported
        // as id/hsv_color, not as hsvColor.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
