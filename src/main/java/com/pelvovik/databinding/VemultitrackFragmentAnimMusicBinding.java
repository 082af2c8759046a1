/*
 * Inflates or wraps the vemultitrack_fragment_anim_music tree and holds typed references to its
 * LinearLayout root and eleven child views. Both inflate overloads feed the new root into bind.
 * bind looks up the eleven ids in a fixed order and builds an instance through the private
 * constructor only when all are present. A binding that is returned never has a null field.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.demo.text.widget.VoisePlayingIcon;

public final class VemultitrackFragmentAnimMusicBinding implements ViewBinding {
    /**
     * Root view given to bind, cast to LinearLayout; exposed only by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout musicDefault;

    @NonNull
    public final LinearLayout musicLocal;

    @NonNull
    public final LinearLayout musicNetwork;

    @NonNull
    public final TextView musicType;

    @NonNull
    public final LinearLayout musicVideo;

    @NonNull
    public final TextView tvDefault;

    @NonNull
    public final TextView tvLocal;

    @NonNull
    public final TextView tvMusicName;

    @NonNull
    public final TextView tvNetwork;

    @NonNull
    public final TextView tvVideo;

    @NonNull
    public final VoisePlayingIcon voisePlayintIcon;

    /**
     * Private, so the only way to obtain an instance is through bind after all eleven lookups
     * succeed.
     */
    private VemultitrackFragmentAnimMusicBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout musicDefault, @NonNull LinearLayout musicLocal,
            @NonNull LinearLayout musicNetwork, @NonNull TextView musicType,
            @NonNull LinearLayout musicVideo, @NonNull TextView tvDefault,
            @NonNull TextView tvLocal, @NonNull TextView tvMusicName, @NonNull TextView tvNetwork,
            @NonNull TextView tvVideo, @NonNull VoisePlayingIcon voisePlayintIcon) {
        this.rootView = rootView;
        this.musicDefault = musicDefault;
        this.musicLocal = musicLocal;
        this.musicNetwork = musicNetwork;
        this.musicType = musicType;
        this.musicVideo = musicVideo;
        this.tvDefault = tvDefault;
        this.tvLocal = tvLocal;
        this.tvMusicName = tvMusicName;
        this.tvNetwork = tvNetwork;
        this.tvVideo = tvVideo;
        this.voisePlayintIcon = voisePlayintIcon;
    }

    /**
     * Returns the same root object that was passed to bind, typed as LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VemultitrackFragmentAnimMusicBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root is returned detached without
        // container-specific LayoutParams.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true a null parent makes parent.addView throw NullPointerException,
     * so a parent is required in that case.
     */
    @NonNull
    public static VemultitrackFragmentAnimMusicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false means the inflater returns the layout root, not parent; parent, if given,
        // only shapes LayoutParams, and attaching happens manually so bind always receives the
        // root.
        View root = inflater.inflate(R.layout.vemultitrack_fragment_anim_music, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Walks the ids in a fixed order and stops at the first missing view, so only that id is
     * reported even if later ones are also absent.
     */
    @NonNull
    public static VemultitrackFragmentAnimMusicBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // Setting id before the lookup leaves the failing id in place for the error path after
            // any break.
            id = R.id.music_default;
            LinearLayout musicDefault = ViewBindings.findChildViewById(rootView, id);
            if (musicDefault == null) {
                // Breaking out of the block skips the return and goes to the exception below.
                break missingId;
            }

            id = R.id.music_local;
            LinearLayout musicLocal = ViewBindings.findChildViewById(rootView, id);
            if (musicLocal == null) {
                break missingId;
            }

            id = R.id.music_network;
            LinearLayout musicNetwork = ViewBindings.findChildViewById(rootView, id);
            if (musicNetwork == null) {
                break missingId;
            }

            id = R.id.music_type;
            TextView musicType = ViewBindings.findChildViewById(rootView, id);
            if (musicType == null) {
                break missingId;
            }

            id = R.id.music_video;
            LinearLayout musicVideo = ViewBindings.findChildViewById(rootView, id);
            if (musicVideo == null) {
                break missingId;
            }

            id = R.id.tv_default;
            TextView tvDefault = ViewBindings.findChildViewById(rootView, id);
            if (tvDefault == null) {
                break missingId;
            }

            id = R.id.tv_local;
            TextView tvLocal = ViewBindings.findChildViewById(rootView, id);
            if (tvLocal == null) {
                break missingId;
            }

            id = R.id.tv_music_name;
            TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
            if (tvMusicName == null) {
                break missingId;
            }

            id = R.id.tv_network;
            TextView tvNetwork = ViewBindings.findChildViewById(rootView, id);
            if (tvNetwork == null) {
                break missingId;
            }

            id = R.id.tv_video;
            TextView tvVideo = ViewBindings.findChildViewById(rootView, id);
            if (tvVideo == null) {
                break missingId;
            }

            // Last check; if it fails, the ten lookups before it have all succeeded.
            id = R.id.voise_playint_icon;
            VoisePlayingIcon voisePlayintIcon = ViewBindings.findChildViewById(rootView, id);
            if (voisePlayintIcon == null) {
                break missingId;
            }

            // All eleven views were found; a root that is not a LinearLayout throws
            // ClassCastException at this cast.
            return new VemultitrackFragmentAnimMusicBinding((LinearLayout) rootView, musicDefault,
                    musicLocal, musicNetwork, musicType, musicVideo, tvDefault, tvLocal, tvMusicName,
                    tvNetwork, tvVideo, voisePlayintIcon);
        }
        // Example: if music_default through tv_network are found but tv_video is not, id equals
        // R.id.tv_video and the message ends with the full resource name ending in ":id/tv_video".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
