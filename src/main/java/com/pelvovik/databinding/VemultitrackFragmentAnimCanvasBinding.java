/*
 * Inflates or wraps the vemultitrack_fragment_anim_canvas tree and keeps typed references to its
 * LinearLayout root and twelve child views. Both inflate overloads hand the new root to bind. bind
 * looks up all twelve ids in order and calls the private constructor only after each has been
 * found. The resulting fields are final and never null, and getRoot exposes the root as a
 * LinearLayout.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.StrawColorView;

public final class VemultitrackFragmentAnimCanvasBinding implements ViewBinding {
    /**
     * Root passed to bind, cast to LinearLayout; reachable only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnColor;

    @NonNull
    public final TextView btnStyle;

    @NonNull
    public final CheckBox cbSrcBG;

    @NonNull
    public final ColorDragView color;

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
    public final LinearLayout llStyle;

    @NonNull
    public final RecyclerView rvStyle;

    @NonNull
    public final StrawColorView starawColor;

    /**
     * Private, so instances come only from bind once every child has been found; each view is
     * stored as given.
     */
    private VemultitrackFragmentAnimCanvasBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnColor, @NonNull TextView btnStyle, @NonNull CheckBox cbSrcBG,
            @NonNull ColorDragView color, @NonNull ImageView colorStraw,
            @NonNull ImageView colorSwatches, @NonNull HorizontalScrollView hsvColor,
            @NonNull LinearLayout llColor, @NonNull LinearLayout llColorSelect,
            @NonNull LinearLayout llStyle, @NonNull RecyclerView rvStyle,
            @NonNull StrawColorView starawColor) {
        this.rootView = rootView;
        this.btnColor = btnColor;
        this.btnStyle = btnStyle;
        this.cbSrcBG = cbSrcBG;
        this.color = color;
        this.colorStraw = colorStraw;
        this.colorSwatches = colorSwatches;
        this.hsvColor = hsvColor;
        this.llColor = llColor;
        this.llColorSelect = llColorSelect;
        this.llStyle = llStyle;
        this.rvStyle = rvStyle;
        this.starawColor = starawColor;
    }

    /**
     * Returns the stored root typed as LinearLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VemultitrackFragmentAnimCanvasBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the result is detached and has no
        // parent-supplied LayoutParams.
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, since the attach step calls
     * parent.addView.
     */
    @NonNull
    public static VemultitrackFragmentAnimCanvasBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the return value the layout root rather than parent; parent, if any, only
        // provides LayoutParams, and attaching is done separately so bind always gets the root.
        View root = inflater.inflate(R.layout.vemultitrack_fragment_anim_canvas, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs twelve lookups in a fixed order and returns a binding only if none is null; the first
     * miss skips the rest and goes to the error path.
     */
    @NonNull
    public static VemultitrackFragmentAnimCanvasBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // id is updated before each lookup so that the value left behind after a break is the
            // one that failed.
            id = R.id.btn_color;
            TextView btnColor = ViewBindings.findChildViewById(rootView, id);
            if (btnColor == null) {
                break missingId;
            }

            id = R.id.btn_style;
            TextView btnStyle = ViewBindings.findChildViewById(rootView, id);
            if (btnStyle == null) {
                break missingId;
            }

            id = R.id.cbSrcBG;
            CheckBox cbSrcBG = ViewBindings.findChildViewById(rootView, id);
            if (cbSrcBG == null) {
                break missingId;
            }

            id = R.id.color;
            // findChildViewById is generic, so this assignment casts to ColorDragView; a view of
            // another class under R.id.color fails here with ClassCastException instead of
            // returning null.
            ColorDragView color = ViewBindings.findChildViewById(rootView, id);
            if (color == null) {
                break missingId;
            }

            id = R.id.color_straw;
            ImageView colorStraw = ViewBindings.findChildViewById(rootView, id);
            if (colorStraw == null) {
                break missingId;
            }

            id = R.id.color_swatches;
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

            id = R.id.ll_color_select;
            LinearLayout llColorSelect = ViewBindings.findChildViewById(rootView, id);
            if (llColorSelect == null) {
                break missingId;
            }

            id = R.id.ll_style;
            LinearLayout llStyle = ViewBindings.findChildViewById(rootView, id);
            if (llStyle == null) {
                break missingId;
            }

            id = R.id.rv_style;
            RecyclerView rvStyle = ViewBindings.findChildViewById(rootView, id);
            if (rvStyle == null) {
                break missingId;
            }

            id = R.id.staraw_color;
            StrawColorView starawColor = ViewBindings.findChildViewById(rootView, id);
            if (starawColor == null) {
                break missingId;
            }

            // Every lookup has succeeded by this point; the cast to LinearLayout throws
            // ClassCastException if the root is another kind of view.
            return new VemultitrackFragmentAnimCanvasBinding((LinearLayout) rootView, btnColor,
                    btnStyle, cbSrcBG, color, colorStraw, colorSwatches, hsvColor, llColor,
                    llColorSelect, llStyle, rvStyle, starawColor);
        }
        // Example: with btn_color, btn_style and cbSrcBG found but color missing, id equals
        // R.id.color, and the thrown message is "Missing required view with ID: " plus the full
        // name ending in ":id/color".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
