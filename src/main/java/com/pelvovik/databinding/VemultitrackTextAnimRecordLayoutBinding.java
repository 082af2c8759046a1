/*
 * Binds an inflated layout whose root is a FrameLayout to final, typed references for 18 views
 * inside it, among them a RadioGroup, four ExtRadioButton views, an EditText and a WaveformView.
 * The two inflate methods inflate the layout resource and pass the root to bind; bind can also be
 * called on a view that already holds this layout. bind resolves every child by resource id in a
 * fixed order and throws on the first one missing, so a returned instance has no null fields.
 * Unlike the RelativeLayout-rooted binding, no field aliases the root here; it is reachable only
 * through getRoot.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.demo.text.widget.WaveformView;
import com.dalrivio.camera.ui.ExtRadioButton;

public final class VemultitrackTextAnimRecordLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final TextView btnExport;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final ImageView ivRecord;

    /**
     * Typed as TextView despite its prefix, so bind requires the view with this id to be a
     * TextView, not an ImageView.
     */
    @NonNull
    public final TextView ivSure;

    @NonNull
    public final LinearLayout llInscription;

    /**
     * The four ExtRadioButton fields are looked up separately from rgDuration, each by its own id.
     */
    @NonNull
    public final ExtRadioButton rbDuration15;

    @NonNull
    public final ExtRadioButton rbDuration30;

    @NonNull
    public final ExtRadioButton rbDuration300;

    @NonNull
    public final ExtRadioButton rbDuration60;

    @NonNull
    public final RadioGroup rgDuration;

    @NonNull
    public final RelativeLayout rlTrack;

    /**
     * An EditText, so a caller reading or changing the text works on this reference directly.
     */
    @NonNull
    public final EditText subtitleEt;

    @NonNull
    public final TextView tvAudioType;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvTTSAuthor;

    @NonNull
    public final TextView tvTitle;

    /**
     * WaveformView is a custom class; bind only checks that a view of that class exists under this
     * id.
     */
    @NonNull
    public final WaveformView wave;

    /**
     * Private so that instances come only from bind, after every reference has been found; it
     * stores them without further checks.
     */
    private VemultitrackTextAnimRecordLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView btnClose, @NonNull TextView btnExport, @NonNull ImageView ivDelete,
            @NonNull ImageView ivRecord, @NonNull TextView ivSure,
            @NonNull LinearLayout llInscription, @NonNull ExtRadioButton rbDuration15,
            @NonNull ExtRadioButton rbDuration30, @NonNull ExtRadioButton rbDuration300,
            @NonNull ExtRadioButton rbDuration60, @NonNull RadioGroup rgDuration,
            @NonNull RelativeLayout rlTrack, @NonNull EditText subtitleEt,
            @NonNull TextView tvAudioType, @NonNull TextView tvDuration,
            @NonNull TextView tvTTSAuthor, @NonNull TextView tvTitle, @NonNull WaveformView wave) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnExport = btnExport;
        this.ivDelete = ivDelete;
        this.ivRecord = ivRecord;
        this.ivSure = ivSure;
        this.llInscription = llInscription;
        this.rbDuration15 = rbDuration15;
        this.rbDuration30 = rbDuration30;
        this.rbDuration300 = rbDuration300;
        this.rbDuration60 = rbDuration60;
        this.rgDuration = rgDuration;
        this.rlTrack = rlTrack;
        this.subtitleEt = subtitleEt;
        this.tvAudioType = tvAudioType;
        this.tvDuration = tvDuration;
        this.tvTTSAuthor = tvTTSAuthor;
        this.tvTitle = tvTitle;
        this.wave = wave;
    }

    /**
     * Narrowed to FrameLayout, matching the cast bind applies to the root before constructing.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VemultitrackTextAnimRecordLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent the root's layout_ attributes get no LayoutParams, and the returned view
        // is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VemultitrackTextAnimRecordLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the inflated root rather than parent,
        // while parent still supplies LayoutParams when given.
        View root = inflater.inflate(R.layout.vemultitrack_text_anim_record_layout, parent, false);
        // parent must be non-null here, since addView is called on it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing child makes bind throw even though the root may already be inside parent.
        return bind(root);
    }

    @NonNull
    public static VemultitrackTextAnimRecordLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first child view that is missing.
        int id;
        // Each failed lookup jumps past the return to the throw, with id naming the first missing
        // view; if ivRecord is absent, for example, three lookups succeed and the message names
        // R.id.ivRecord.
        missingId: {
            id = R.id.btnClose;
            // The generic result is cast at assignment, so a view with this id but the wrong class
            // throws ClassCastException rather than counting as missing.
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnExport;
            TextView btnExport = ViewBindings.findChildViewById(rootView, id);
            if (btnExport == null) {
                break missingId;
            }

            id = R.id.ivDelete;
            ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.ivRecord;
            ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
            if (ivRecord == null) {
                break missingId;
            }

            id = R.id.ivSure;
            TextView ivSure = ViewBindings.findChildViewById(rootView, id);
            if (ivSure == null) {
                break missingId;
            }

            // This id and several later ones (rl_track, subtitle_et) use underscores, and the
            // error message shows the resource name, not the camel-case field name.
            id = R.id.ll_inscription;
            LinearLayout llInscription = ViewBindings.findChildViewById(rootView, id);
            if (llInscription == null) {
                break missingId;
            }

            id = R.id.rbDuration15;
            ExtRadioButton rbDuration15 = ViewBindings.findChildViewById(rootView, id);
            if (rbDuration15 == null) {
                break missingId;
            }

            id = R.id.rbDuration30;
            ExtRadioButton rbDuration30 = ViewBindings.findChildViewById(rootView, id);
            if (rbDuration30 == null) {
                break missingId;
            }

            id = R.id.rbDuration300;
            ExtRadioButton rbDuration300 = ViewBindings.findChildViewById(rootView, id);
            if (rbDuration300 == null) {
                break missingId;
            }

            id = R.id.rbDuration60;
            ExtRadioButton rbDuration60 = ViewBindings.findChildViewById(rootView, id);
            if (rbDuration60 == null) {
                break missingId;
            }

            id = R.id.rgDuration;
            RadioGroup rgDuration = ViewBindings.findChildViewById(rootView, id);
            if (rgDuration == null) {
                break missingId;
            }

            id = R.id.rl_track;
            RelativeLayout rlTrack = ViewBindings.findChildViewById(rootView, id);
            if (rlTrack == null) {
                break missingId;
            }

            id = R.id.subtitle_et;
            EditText subtitleEt = ViewBindings.findChildViewById(rootView, id);
            if (subtitleEt == null) {
                break missingId;
            }

            id = R.id.tvAudioType;
            TextView tvAudioType = ViewBindings.findChildViewById(rootView, id);
            if (tvAudioType == null) {
                break missingId;
            }

            id = R.id.tvDuration;
            TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }

            id = R.id.tvTTSAuthor;
            TextView tvTTSAuthor = ViewBindings.findChildViewById(rootView, id);
            if (tvTTSAuthor == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.wave;
            WaveformView wave = ViewBindings.findChildViewById(rootView, id);
            if (wave == null) {
                break missingId;
            }

            // Reached only when all 18 lookups succeed; a root that is not a FrameLayout fails
            // this cast with ClassCastException.
            return new VemultitrackTextAnimRecordLayoutBinding((FrameLayout) rootView, btnClose,
                    btnExport, ivDelete, ivRecord, ivSure, llInscription, rbDuration15,
                    rbDuration30, rbDuration300, rbDuration60, rgDuration, rlTrack, subtitleEt,
                    tvAudioType, tvDuration, tvTTSAuthor, tvTitle, wave);
        }
        // getResourceName renders the failing id as package:type/entry for the message and throws
        // Resources.NotFoundException itself if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        // Failure surfaces as an unchecked NullPointerException carrying the resource name, so
        // callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
