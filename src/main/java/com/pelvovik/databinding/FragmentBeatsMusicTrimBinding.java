/*
 * Holds typed references to the views of the fragment_beats_music_trim layout: a LinearLayout root
 * with close, play and confirm images, a container layout, a WaveformTrimView and two text views.
 * Callers can inflate the layout through either inflate method, both of which end in bind, or they
 * can call bind on a root that is already inflated. bind looks up each child by id and builds the
 * instance only when every lookup succeeds, so each public field is non-null once an object
 * exists.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.demo.beats.WaveformTrimView;

/**
 * 音频裁剪fragment布局类
 */
public final class FragmentBeatsMusicTrimBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final ImageView btnClose;

@NonNull
public final ImageView btnPlayer;

@NonNull
public final ImageView btnSure;

@NonNull
public final LinearLayout llTemp;

@NonNull
public final WaveformTrimView trimWave;

@NonNull
public final TextView tvDuration;

@NonNull
public final TextView tvPosition;

private FragmentBeatsMusicTrimBinding(@NonNull LinearLayout rootView,
    @NonNull ImageView btnClose, @NonNull ImageView btnPlayer, @NonNull ImageView btnSure,
    @NonNull LinearLayout llTemp, @NonNull WaveformTrimView trimWave,
    @NonNull TextView tvDuration, @NonNull TextView tvPosition) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPlayer = btnPlayer;
    this.btnSure = btnSure;
    this.llTemp = llTemp;
    this.trimWave = trimWave;
    this.tvDuration = tvDuration;
    this.tvPosition = tvPosition;
}

@Override
@NonNull
public LinearLayout getRoot() {
    return rootView;
}

@NonNull
public static FragmentBeatsMusicTrimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static FragmentBeatsMusicTrimBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // left to the next step. When attachToParent is true the parent must be non-null, because
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_beats_music_trim, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static FragmentBeatsMusicTrimBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a null result that breaks out of this block
    // leaves id naming the missing view. Lookups run in field order, so the first absent view
    // decides the error and later ones are not searched.
    missingId: {
        id = R.id.btnClose;
        ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
        if (btnClose == null) {
            break missingId;
        }

        id = R.id.btnPlayer;
        ImageView btnPlayer = ViewBindings.findChildViewById(rootView, id);
        if (btnPlayer == null) {
            break missingId;
        }

        id = R.id.btnSure;
        ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
        if (btnSure == null) {
            break missingId;
        }

        id = R.id.llTemp;
        LinearLayout llTemp = ViewBindings.findChildViewById(rootView, id);
        if (llTemp == null) {
            break missingId;
        }

        id = R.id.trimWave;
        WaveformTrimView trimWave = ViewBindings.findChildViewById(rootView, id);
        if (trimWave == null) {
            break missingId;
        }

        id = R.id.tvDuration;
        TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
        if (tvDuration == null) {
            break missingId;
        }

        id = R.id.tvPosition;
        TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
        if (tvPosition == null) {
            break missingId;
        }

        // The cast requires the bound root to be a LinearLayout itself; any other root type throws
        // ClassCastException here even if every child was found.
        return new FragmentBeatsMusicTrimBinding((LinearLayout) rootView, btnClose, btnPlayer,
            btnSure, llTemp, trimWave, tvDuration, tvPosition);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its resource
    // name; for example, if btnClose is found but btnPlayer is absent, the message carries
    // btnPlayer's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
