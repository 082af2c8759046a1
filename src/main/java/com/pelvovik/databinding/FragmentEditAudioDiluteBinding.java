/*
 * Binds the fragment_edit_audio_dilute layout: two ExtSeekBar2 controls, sbVolumeIn and
 * sbVolumeOut, under a LinearLayout root. inflate builds the tree and passes it to bind. bind
 * requires both controls and reports the first absent one by resource name.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentEditAudioDiluteBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ExtSeekBar2 sbVolumeIn;
    public final ExtSeekBar2 sbVolumeOut;

    private FragmentEditAudioDiluteBinding( LinearLayout rootView, ExtSeekBar2 sbVolumeIn, ExtSeekBar2 sbVolumeOut) {
        this.rootView = rootView;
        this.sbVolumeIn = sbVolumeIn;
        this.sbVolumeOut = sbVolumeOut;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEditAudioDiluteBinding inflate( @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEditAudioDiluteBinding inflate( @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Here the parent only supplies layout params. The actual attach happens below and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_edit_audio_dilute, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEditAudioDiluteBinding bind( @NonNull View rootView) {
        int id;
        // sb_volume_in is checked before sb_volume_out, so if both are absent the exception names
        // sb_volume_in.
        missingId:
        {
            id = R.id.sb_volume_in;
            ExtSeekBar2 sbVolumeIn = ViewBindings.findChildViewById(rootView, id);
            if (sbVolumeIn == null) {
                break missingId;
            }
            id = R.id.sb_volume_out;
            ExtSeekBar2 sbVolumeOut = ViewBindings.findChildViewById(rootView, id);
            if (sbVolumeOut == null) {
                break missingId;
            }
            // Casting the root to LinearLayout throws ClassCastException if the layout root is of
            // another type.
            return new FragmentEditAudioDiluteBinding((LinearLayout) rootView, sbVolumeIn, sbVolumeOut);
        }
        // getResourceName turns the numeric ID into its full package:type/name form for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
