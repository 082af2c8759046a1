/*
 * Inflates or wraps the vemultitrack_fragment_anim_paint_layout tree and holds its LinearLayout
 * root plus two child views. Both inflate overloads end in bind, which checks both ids before
 * calling the private constructor, so neither field is ever null.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackFragmentAnimPaintLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView paintSure;

    @NonNull
    public final RecyclerView rvPaint;

    /**
     * Private, so only bind creates instances, after both lookups succeed.
     */
    private VemultitrackFragmentAnimPaintLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView paintSure, @NonNull RecyclerView rvPaint) {
        this.rootView = rootView;
        this.paintSure = paintSure;
        this.rvPaint = rvPaint;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VemultitrackFragmentAnimPaintLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VemultitrackFragmentAnimPaintLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false returns the layout root rather than parent; attaching, when requested, is done by
        // hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.vemultitrack_fragment_anim_paint_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks paint_sure and then rvPaint; a miss on the first means the second is never looked up.
     */
    @NonNull
    public static VemultitrackFragmentAnimPaintLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // id is set first so that after a break it names the view that was not found.
            id = R.id.paint_sure;
            ImageView paintSure = ViewBindings.findChildViewById(rootView, id);
            if (paintSure == null) {
                break missingId;
            }

            id = R.id.rvPaint;
            RecyclerView rvPaint = ViewBindings.findChildViewById(rootView, id);
            if (rvPaint == null) {
                break missingId;
            }

            return new VemultitrackFragmentAnimPaintLayoutBinding((LinearLayout) rootView, paintSure,
                    rvPaint);
        }
        // Example: if paint_sure is found but rvPaint is not, id holds R.id.rvPaint and the
        // message ends with the full name ending in ":id/rvPaint".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
