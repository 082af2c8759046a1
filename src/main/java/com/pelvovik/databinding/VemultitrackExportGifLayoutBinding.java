/*
 * Inflates or wraps the vemultitrack_export_gif_layout view tree and keeps final, typed references
 * to its LinearLayout root and to fourteen child views. Both inflate overloads end in bind, and
 * bind is the only caller of the private constructor. bind builds an instance only after all
 * fourteen lookups succeed, so no field of a returned binding is null. A caller that already holds
 * an inflated tree can call bind directly, and getRoot returns that same root to whoever hosts it.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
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
import com.pelvovik.ui.VideoThumbNailAlterView;
import com.pelvovik.ui.extrangseekbar.TrimRangeSeekbarPlus;
import com.alvaza.VirtualVideoView;

public final class VemultitrackExportGifLayoutBinding implements ViewBinding {
    /**
     * Private, so callers reach the root only through getRoot; it is the very view handed to bind,
     * cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnExport;

    @NonNull
    public final VirtualVideoView epvPreview;

    @NonNull
    public final TextView gifSize;

    @NonNull
    public final ImageView ivPlayerState;

    @NonNull
    public final TrimRangeSeekbarPlus mExtRangeSeekBar;

    @NonNull
    public final RelativeLayout rlPlayer;

    @NonNull
    public final FrameLayout rlSeekbarplus;

    @NonNull
    public final VideoThumbNailAlterView splitVideoview;

    /**
     * Holds the ViewStub itself; inflating a stub removes it from its parent, so after that this
     * field still points at the detached stub and not at the view that replaced it.
     */
    @NonNull
    public final ViewStub stubSize;

    @NonNull
    public final LinearLayout timelineMedia;

    @NonNull
    public final TextView tvInterceptBehindTime;

    @NonNull
    public final TextView tvInterceptFrontTime;

    @NonNull
    public final TextView tvRemainDuration;

    @NonNull
    public final ImageView tvReturn;

    /**
     * Private, so an instance exists only after bind has found every view; each argument is stored
     * as given in its final field.
     */
    private VemultitrackExportGifLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnExport, @NonNull VirtualVideoView epvPreview,
            @NonNull TextView gifSize, @NonNull ImageView ivPlayerState,
            @NonNull TrimRangeSeekbarPlus mExtRangeSeekBar, @NonNull RelativeLayout rlPlayer,
            @NonNull FrameLayout rlSeekbarplus, @NonNull VideoThumbNailAlterView splitVideoview,
            @NonNull ViewStub stubSize, @NonNull LinearLayout timelineMedia,
            @NonNull TextView tvInterceptBehindTime, @NonNull TextView tvInterceptFrontTime,
            @NonNull TextView tvRemainDuration, @NonNull ImageView tvReturn) {
        this.rootView = rootView;
        this.btnExport = btnExport;
        this.epvPreview = epvPreview;
        this.gifSize = gifSize;
        this.ivPlayerState = ivPlayerState;
        this.mExtRangeSeekBar = mExtRangeSeekBar;
        this.rlPlayer = rlPlayer;
        this.rlSeekbarplus = rlSeekbarplus;
        this.splitVideoview = splitVideoview;
        this.stubSize = stubSize;
        this.timelineMedia = timelineMedia;
        this.tvInterceptBehindTime = tvInterceptBehindTime;
        this.tvInterceptFrontTime = tvInterceptFrontTime;
        this.tvRemainDuration = tvRemainDuration;
        this.tvReturn = tvReturn;
    }

    /**
     * Declared as LinearLayout rather than View, so callers can use LinearLayout methods on the
     * root without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false); with no parent the root gets no
     * container-specific LayoutParams and the result is left detached.
     */
    @NonNull
    public static VemultitrackExportGifLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because the attach step below calls
     * parent.addView and would throw NullPointerException on null.
     */
    @NonNull
    public static VemultitrackExportGifLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false so the inflater returns the layout root rather than parent, while
        // parent still supplies matching LayoutParams; attaching is done by hand so bind gets the
        // new root in both cases.
        View root = inflater.inflate(R.layout.vemultitrack_export_gif_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required child in a fixed order and returns a binding only if every one is
     * found; the first missing id ends the search and the ids after it are not checked.
     */
    @NonNull
    public static VemultitrackExportGifLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // id is set before each lookup so that after a break it still holds the id that was
            // not found, which the error path below turns into a name.
            id = R.id.btnExport;
            TextView btnExport = ViewBindings.findChildViewById(rootView, id);
            if (btnExport == null) {
                // Leaves the labeled block and skips the return, landing on the error path; no
                // further lookups run.
                break missingId;
            }

            id = R.id.epvPreview;
            VirtualVideoView epvPreview = ViewBindings.findChildViewById(rootView, id);
            if (epvPreview == null) {
                break missingId;
            }

            id = R.id.gif_size;
            TextView gifSize = ViewBindings.findChildViewById(rootView, id);
            if (gifSize == null) {
                break missingId;
            }

            id = R.id.ivPlayerState;
            ImageView ivPlayerState = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayerState == null) {
                break missingId;
            }

            id = R.id.m_extRangeSeekBar;
            TrimRangeSeekbarPlus mExtRangeSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (mExtRangeSeekBar == null) {
                break missingId;
            }

            id = R.id.rlPlayer;
            RelativeLayout rlPlayer = ViewBindings.findChildViewById(rootView, id);
            if (rlPlayer == null) {
                break missingId;
            }

            id = R.id.rlSeekbarplus;
            FrameLayout rlSeekbarplus = ViewBindings.findChildViewById(rootView, id);
            if (rlSeekbarplus == null) {
                break missingId;
            }

            id = R.id.split_videoview;
            VideoThumbNailAlterView splitVideoview = ViewBindings.findChildViewById(rootView, id);
            if (splitVideoview == null) {
                break missingId;
            }

            id = R.id.stubSize;
            ViewStub stubSize = ViewBindings.findChildViewById(rootView, id);
            if (stubSize == null) {
                break missingId;
            }

            id = R.id.timeline_media;
            LinearLayout timelineMedia = ViewBindings.findChildViewById(rootView, id);
            if (timelineMedia == null) {
                break missingId;
            }

            id = R.id.tvInterceptBehindTime;
            TextView tvInterceptBehindTime = ViewBindings.findChildViewById(rootView, id);
            if (tvInterceptBehindTime == null) {
                break missingId;
            }

            id = R.id.tvInterceptFrontTime;
            TextView tvInterceptFrontTime = ViewBindings.findChildViewById(rootView, id);
            if (tvInterceptFrontTime == null) {
                break missingId;
            }

            id = R.id.tvRemainDuration;
            TextView tvRemainDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvRemainDuration == null) {
                break missingId;
            }

            id = R.id.tv_return;
            ImageView tvReturn = ViewBindings.findChildViewById(rootView, id);
            if (tvReturn == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups returned non-null; a root that is not a
            // LinearLayout fails this cast with ClassCastException.
            return new VemultitrackExportGifLayoutBinding((LinearLayout) rootView, btnExport,
                    epvPreview, gifSize, ivPlayerState, mExtRangeSeekBar, rlPlayer, rlSeekbarplus,
                    splitVideoview, stubSize, timelineMedia, tvInterceptBehindTime,
                    tvInterceptFrontTime, tvRemainDuration, tvReturn);
        }
        // Example: if btnExport and epvPreview are found but gif_size is not, id equals
        // R.id.gif_size here, getResourceName returns a name ending in ":id/gif_size", and the
        // exception message is "Missing required view with ID: " followed by that full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
