/*
 * Wraps the sticker item layout, whose root is a SpecialItemFrameLayout, and exposes its five
 * image children as fields. Both inflate overloads end in bind, which looks up each child by id in
 * a fixed order. It builds the binding only when every child is found; otherwise it reports the
 * first missing id. The instance holds only view references, all set once in the private
 * constructor.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.ui.SpecialItemFrameLayout;

public final class VemultitrackItemStickerBinding implements ViewBinding {
    @NonNull
    private final SpecialItemFrameLayout rootView;

    @NonNull
    public final ImageView icAudio;

    @NonNull
    public final ShapeableImageView icSelect;

    @NonNull
    public final ShapeableImageView icon;

    @NonNull
    public final ImageView ivCollect;

    @NonNull
    public final ImageView ivFailAgain;

    private VemultitrackItemStickerBinding(@NonNull SpecialItemFrameLayout rootView,
            @NonNull ImageView icAudio, @NonNull ShapeableImageView icSelect,
            @NonNull ShapeableImageView icon, @NonNull ImageView ivCollect,
            @NonNull ImageView ivFailAgain) {
        this.rootView = rootView;
        this.icAudio = icAudio;
        this.icSelect = icSelect;
        this.icon = icon;
        this.ivCollect = ivCollect;
        this.ivFailAgain = ivFailAgain;
    }

    @Override
    @NonNull
    public SpecialItemFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VemultitrackItemStickerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no container supplies layout params and the root is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VemultitrackItemStickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies matching layout params. Passing false keeps the inflater from
        // attaching the view, and addView below attaches it instead, so inflate returns the layout
        // root that bind expects.
        View root = inflater.inflate(R.layout.vemultitrack_item_sticker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VemultitrackItemStickerBinding bind(@NonNull View rootView) {
        // Leaving the block means a required child view is missing; id holds its resource id.
        int id;
        missingId: {
            // Checks run in declaration order. If both ic_audio and icon were absent, only
            // ic_audio would be named in the exception.
            ImageView icAudio = ViewBindings.findChildViewById(rootView, R.id.ic_audio);
            if (icAudio == null) {
                id = R.id.ic_audio;
                break missingId;
            }

            ShapeableImageView icSelect = ViewBindings.findChildViewById(rootView, R.id.ic_select);
            if (icSelect == null) {
                id = R.id.ic_select;
                break missingId;
            }

            ShapeableImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
            if (icon == null) {
                id = R.id.icon;
                break missingId;
            }

            ImageView ivCollect = ViewBindings.findChildViewById(rootView, R.id.iv_collect);
            if (ivCollect == null) {
                id = R.id.iv_collect;
                break missingId;
            }

            ImageView ivFailAgain = ViewBindings.findChildViewById(rootView, R.id.iv_fail_again);
            if (ivFailAgain == null) {
                id = R.id.iv_fail_again;
                break missingId;
            }

            // The cast assumes the layout's root is a SpecialItemFrameLayout. Calling bind on any
            // other root fails here with a ClassCastException, after all five lookups have
            // succeeded.
            return new VemultitrackItemStickerBinding((SpecialItemFrameLayout) rootView, icAudio,
                    icSelect, icon, ivCollect, ivFailAgain);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
