/*
 * Binds the level pop-up layout, a LinearLayout root with two CheckBoxes, cbTypeAllTrack and
 * cbTypeSelf. inflate builds the tree and calls bind. bind finds both boxes by id and returns a
 * binding only when both exist; otherwise it throws a NullPointerException naming the first
 * missing id. No state beyond the three view references is kept.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackLevelPopLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox cbTypeAllTrack;

    @NonNull
    public final CheckBox cbTypeSelf;

    private VemultitrackLevelPopLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox cbTypeAllTrack, @NonNull CheckBox cbTypeSelf) {
        this.rootView = rootView;
        this.cbTypeAllTrack = cbTypeAllTrack;
        this.cbTypeSelf = cbTypeSelf;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VemultitrackLevelPopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VemultitrackLevelPopLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the layout params. When attachToParent is true, addView attaches
        // the root, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.vemultitrack_level_pop_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VemultitrackLevelPopLayoutBinding bind(@NonNull View rootView) {
        // Leaving the block means a required child view is missing; id holds its resource id.
        int id;
        missingId: {
            // cbTypeAllTrack is checked first, so when both boxes are missing the message names
            // cbTypeAllTrack.
            CheckBox cbTypeAllTrack = ViewBindings.findChildViewById(rootView, R.id.cbTypeAllTrack);
            if (cbTypeAllTrack == null) {
                id = R.id.cbTypeAllTrack;
                break missingId;
            }

            CheckBox cbTypeSelf = ViewBindings.findChildViewById(rootView, R.id.cbTypeSelf);
            if (cbTypeSelf == null) {
                id = R.id.cbTypeSelf;
                break missingId;
            }

            // The cast requires the bound view to be the LinearLayout root of this layout, not one
            // of its children.
            return new VemultitrackLevelPopLayoutBinding((LinearLayout) rootView, cbTypeAllTrack,
                    cbTypeSelf);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
