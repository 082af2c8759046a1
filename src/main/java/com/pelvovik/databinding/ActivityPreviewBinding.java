/*
 * Gives typed access to the views of the preview activity layout. Either inflate method inflates
 * the layout and hands its root to bind, or a caller can pass an already inflated root to bind
 * directly. bind looks up each required child by ID in a fixed order and builds a holder whose
 * final fields reference those views. If any lookup fails, binding stops with an exception naming
 * that view's ID.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;

public final class ActivityPreviewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnFullPlay;
    @NonNull
    public final FrameLayout linearContainer;
    @NonNull
    public final PreviewFrameLayout pfl;
    @NonNull
    public final PreviewFrameLayout pflVideo;
    @NonNull
    public final LinearLayout rlControl;
    @NonNull
    public final ExtSeekBar2 sbTime;
    @NonNull
    public final TextView tvCurrentTime;
    @NonNull
    public final TextView tvTotalTime;
    @NonNull
    public final VirtualVideoView vvpVideo;

    /**
     * Private, so instances come only from bind, after every lookup has succeeded; each field is
     * assigned once here and never changes.
     */
    private ActivityPreviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnFullPlay,
            @NonNull FrameLayout linearContainer, @NonNull PreviewFrameLayout pfl,
            @NonNull PreviewFrameLayout pflVideo, @NonNull LinearLayout rlControl,
            @NonNull ExtSeekBar2 sbTime, @NonNull TextView tvCurrentTime, @NonNull TextView tvTotalTime,
            @NonNull VirtualVideoView vvpVideo) {
        this.rootView = rootView;
        this.btnFullPlay = btnFullPlay;
        this.linearContainer = linearContainer;
        this.pfl = pfl;
        this.pflVideo = pflVideo;
        this.rlControl = rlControl;
        this.sbTime = sbTime;
        this.tvCurrentTime = tvCurrentTime;
        this.tvTotalTime = tvTotalTime;
        this.vvpVideo = vvpVideo;
    }

    /**
     * Narrows the ViewBinding return type, so callers get the RelativeLayout without casting.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a parent and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params suited to it, while false keeps the
        // returned view as the layout's own root rather than parent, which is what bind needs.
        View root = inflater.inflate(R.layout.activity_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPreviewBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the ID being
        // searched. For example, if btn_full_play is found but linear_container is not, id equals
        // R.id.linear_container at the break and the message names that view. Later lookups are
        // skipped.
        missingId: {
            id = R.id.btn_full_play;
            ImageView btnFullPlay = ViewBindings.findChildViewById(rootView, id);
            if (btnFullPlay == null) {
                break missingId;
            }

            id = R.id.linear_container;
            FrameLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
            if (linearContainer == null) {
                break missingId;
            }

            id = R.id.pfl;
            PreviewFrameLayout pfl = ViewBindings.findChildViewById(rootView, id);
            if (pfl == null) {
                break missingId;
            }

            id = R.id.pfl_video;
            PreviewFrameLayout pflVideo = ViewBindings.findChildViewById(rootView, id);
            if (pflVideo == null) {
                break missingId;
            }

            id = R.id.rl_control;
            LinearLayout rlControl = ViewBindings.findChildViewById(rootView, id);
            if (rlControl == null) {
                break missingId;
            }

            id = R.id.sb_time;
            ExtSeekBar2 sbTime = ViewBindings.findChildViewById(rootView, id);
            if (sbTime == null) {
                break missingId;
            }

            id = R.id.tv_current_time;
            TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentTime == null) {
                break missingId;
            }

            id = R.id.tv_total_time;
            TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalTime == null) {
                break missingId;
            }

            id = R.id.vvp_video;
            VirtualVideoView vvpVideo = ViewBindings.findChildViewById(rootView, id);
            if (vvpVideo == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned views; rootView must be a
            // RelativeLayout, or the cast throws ClassCastException.
            return new ActivityPreviewBinding((RelativeLayout) rootView, btnFullPlay,
                    linearContainer, pfl, pflVideo, rlControl, sbTime, tvCurrentTime, tvTotalTime,
                    vvpVideo);
        }
        // getResourceName turns the numeric ID into its qualified resource name, so the message
        // shows a readable name instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
