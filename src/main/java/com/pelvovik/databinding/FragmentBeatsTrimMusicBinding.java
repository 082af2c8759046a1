/*
 * Holds typed references to the views of the fragment_beats_trim_music layout: a LinearLayout root
 * with close and play images, a text confirm button, a RelativeLayout container, a time row, a
 * WaveformTrimView and six text views for duration, position, range, selection, title and trim
 * time. Both inflate methods create the tree and end in bind, and bind may also be called on an
 * already inflated root. bind looks up the twelve children in a fixed order and builds the
 * instance only if all are present; otherwise it throws with the name of the first missing id.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
public final class FragmentBeatsTrimMusicBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final ImageView btnClose;

@NonNull
public final ImageView btnPlayer;

/**
 * In this layout the confirm control is a TextView, not an ImageView, so text APIs apply to it but
 * image APIs do not.
 */
@NonNull
public final TextView btnSure;

/**
 * Despite its prefix, this container is typed as a RelativeLayout, and bind looks it up with that
 * type.
 */
@NonNull
public final RelativeLayout llTemp;

@NonNull
public final LinearLayout llTime;

@NonNull
public final WaveformTrimView trimWave;

@NonNull
public final TextView tvDuration;

@NonNull
public final TextView tvPosition;

@NonNull
public final TextView tvRangeTime;

@NonNull
public final TextView tvSelectTime;

@NonNull
public final TextView tvTitle;

@NonNull
public final TextView tvTrimTime;

/**
 * This constructor only assigns fields. bind is the sole caller and has already checked each of
 * the twelve children for null.
 */
private FragmentBeatsTrimMusicBinding(@NonNull LinearLayout rootView,
    @NonNull ImageView btnClose, @NonNull ImageView btnPlayer, @NonNull TextView btnSure,
    @NonNull RelativeLayout llTemp, @NonNull LinearLayout llTime,
    @NonNull WaveformTrimView trimWave, @NonNull TextView tvDuration,
    @NonNull TextView tvPosition, @NonNull TextView tvRangeTime, @NonNull TextView tvSelectTime,
    @NonNull TextView tvTitle, @NonNull TextView tvTrimTime) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPlayer = btnPlayer;
    this.btnSure = btnSure;
    this.llTemp = llTemp;
    this.llTime = llTime;
    this.trimWave = trimWave;
    this.tvDuration = tvDuration;
    this.tvPosition = tvPosition;
    this.tvRangeTime = tvRangeTime;
    this.tvSelectTime = tvSelectTime;
    this.tvTitle = tvTitle;
    this.tvTrimTime = tvTrimTime;
}

@Override
@NonNull
public LinearLayout getRoot() {
    return rootView;
}

@NonNull
public static FragmentBeatsTrimMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static FragmentBeatsTrimMusicBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params; attaching happens in the next step.
    // attachToParent true requires a non-null parent, since addView is called on it without a
    // check.
    View root = inflater.inflate(R.layout.fragment_beats_trim_music, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static FragmentBeatsTrimMusicBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so breaking out of this block leaves the id of the
    // failed lookup for the error path below. Once a lookup fails, the remaining views are not
    // searched.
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
        TextView btnSure = ViewBindings.findChildViewById(rootView, id);
        if (btnSure == null) {
            break missingId;
        }

        id = R.id.llTemp;
        RelativeLayout llTemp = ViewBindings.findChildViewById(rootView, id);
        if (llTemp == null) {
            break missingId;
        }

        // Ids such as ll_time, tv_range_time, tv_select_time and tv_title use underscores, while
        // their fields are camel case. The binding follows the layout id, not the field name.
        id = R.id.ll_time;
        LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
        if (llTime == null) {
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

        id = R.id.tv_range_time;
        TextView tvRangeTime = ViewBindings.findChildViewById(rootView, id);
        if (tvRangeTime == null) {
            break missingId;
        }

        id = R.id.tv_select_time;
        TextView tvSelectTime = ViewBindings.findChildViewById(rootView, id);
        if (tvSelectTime == null) {
            break missingId;
        }

        id = R.id.tv_title;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) {
            break missingId;
        }

        id = R.id.tvTrimTime;
        TextView tvTrimTime = ViewBindings.findChildViewById(rootView, id);
        if (tvTrimTime == null) {
            break missingId;
        }

        // The root must itself be a LinearLayout; a layout with another root type fails with
        // ClassCastException here after every child lookup has succeeded.
        return new FragmentBeatsTrimMusicBinding((LinearLayout) rootView, btnClose, btnPlayer,
            btnSure, llTemp, llTime, trimWave, tvDuration, tvPosition, tvRangeTime, tvSelectTime,
            tvTitle, tvTrimTime);
    }
    // This runs only after a break. getResourceName converts the stored numeric id to its resource
    // name; for example, if every view up to tvPosition is found but tv_range_time is absent, the
    // message names tv_range_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
