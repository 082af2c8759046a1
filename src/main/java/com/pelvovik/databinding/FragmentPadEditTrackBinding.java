/*
 * Holds typed references to the five required child views of the fragment_pad_edit_track layout,
 * among them an ExtSeekBar2 and a Switch. inflate builds the tree and hands its root to bind. bind
 * resolves the IDs in order and either returns a binding with all five set or throws naming the
 * first missing ID.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentPadEditTrackBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnApplyAll;

    @NonNull
    public final ExtSeekBar2 sbBar;

    @NonNull
    public final Switch swOffset;

    /**
     * Looked up separately from swOffset; bind does not check that the switch sits inside this
     * layout.
     */
    @NonNull
    public final LinearLayout swParent;

    @NonNull
    public final TextView tvStart;

    private FragmentPadEditTrackBinding(@NonNull LinearLayout rootView, @NonNull TextView btnApplyAll,
            @NonNull ExtSeekBar2 sbBar, @NonNull Switch swOffset, @NonNull LinearLayout swParent,
            @NonNull TextView tvStart) {
        this.rootView = rootView;
        this.btnApplyAll = btnApplyAll;
        this.sbBar = sbBar;
        this.swOffset = swOffset;
        this.swParent = swParent;
        this.tvStart = tvStart;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPadEditTrackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent for layout parameters but attaches by hand; passing true for
     * attachToParent with a null parent fails at addView.
     */
    @NonNull
    public static FragmentPadEditTrackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_pad_edit_track, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Example: if swOffset is missing, btnApplyAll and sb_bar are found and the break leaves id as
     * R.id.swOffset, so the message names that ID. swParent and tvStart are never searched.
     */
    @NonNull
    public static FragmentPadEditTrackBinding bind(@NonNull View rootView) {
        // Each lookup records its ID first so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.btnApplyAll;
            TextView btnApplyAll = ViewBindings.findChildViewById(rootView, id);
            if (btnApplyAll == null) {
                break missingId;
            }

            id = R.id.sb_bar;
            ExtSeekBar2 sbBar = ViewBindings.findChildViewById(rootView, id);
            if (sbBar == null) {
                break missingId;
            }

            id = R.id.swOffset;
            Switch swOffset = ViewBindings.findChildViewById(rootView, id);
            if (swOffset == null) {
                break missingId;
            }

            id = R.id.swParent;
            LinearLayout swParent = ViewBindings.findChildViewById(rootView, id);
            if (swParent == null) {
                break missingId;
            }

            id = R.id.tvStart;
            TextView tvStart = ViewBindings.findChildViewById(rootView, id);
            if (tvStart == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, after all five
            // children were found.
            return new FragmentPadEditTrackBinding((LinearLayout) rootView, btnApplyAll, sbBar, swOffset, swParent,
                    tvStart);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
