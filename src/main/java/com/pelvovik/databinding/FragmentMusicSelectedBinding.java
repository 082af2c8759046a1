/*
 * Inflates or wraps the fragment_music_selected layout and exposes its LinearLayout root, the
 * ImageView btnClose, four RadioButtons, the RadioGroup rgMusicGroup and the ViewPager2 vpMusic.
 * bind checks all seven children in a fixed order and throws for the first one missing; otherwise
 * it passes them to the private constructor. Nothing here links the radio buttons to the pager,
 * because the binding only hands out references to views in the inflated tree.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;

public final class FragmentMusicSelectedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This and the six child fields below are assigned once in the private constructor, and each
     * is non-null once bind returns.
     */
    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final RadioButton rbImportMusic;

    @NonNull
    public final RadioButton rbLocalMusic;

    @NonNull
    public final RadioButton rbLocalVideo;

    @NonNull
    public final RadioButton rbPopularMusic;

    @NonNull
    public final RadioGroup rgMusicGroup;

    @NonNull
    public final ViewPager2 vpMusic;

    private FragmentMusicSelectedBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView btnClose, @NonNull RadioButton rbImportMusic,
            @NonNull RadioButton rbLocalMusic, @NonNull RadioButton rbLocalVideo,
            @NonNull RadioButton rbPopularMusic, @NonNull RadioGroup rgMusicGroup,
            @NonNull ViewPager2 vpMusic) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.rbImportMusic = rbImportMusic;
        this.rbLocalMusic = rbLocalMusic;
        this.rbLocalVideo = rbLocalVideo;
        this.rbPopularMusic = rbPopularMusic;
        this.rgMusicGroup = rgMusicGroup;
        this.vpMusic = vpMusic;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMusicSelectedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only if attachToParent is false, since attaching calls parent.addView.
     */
    @NonNull
    public static FragmentMusicSelectedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_music_selected, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMusicSelectedBinding bind(@NonNull View rootView) {
        int id;
        // The search order is btnClose, rbImportMusic, rbLocalMusic, rbLocalVideo, rbPopularMusic,
        // rgMusicGroup, vpMusic. If rgMusicGroup and vpMusic are both missing, the message names
        // rgMusicGroup.
        missingId: {
            id = R.id.btnClose;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.rbImportMusic;
            RadioButton rbImportMusic = ViewBindings.findChildViewById(rootView, id);
            if (rbImportMusic == null) {
                break missingId;
            }

            id = R.id.rbLocalMusic;
            RadioButton rbLocalMusic = ViewBindings.findChildViewById(rootView, id);
            if (rbLocalMusic == null) {
                break missingId;
            }

            id = R.id.rbLocalVideo;
            RadioButton rbLocalVideo = ViewBindings.findChildViewById(rootView, id);
            if (rbLocalVideo == null) {
                break missingId;
            }

            id = R.id.rbPopularMusic;
            RadioButton rbPopularMusic = ViewBindings.findChildViewById(rootView, id);
            if (rbPopularMusic == null) {
                break missingId;
            }

            // The RadioGroup is looked up after the buttons. Finding the buttons does not depend
            // on it, because each search starts again from rootView.
            id = R.id.rgMusicGroup;
            RadioGroup rgMusicGroup = ViewBindings.findChildViewById(rootView, id);
            if (rgMusicGroup == null) {
                break missingId;
            }

            id = R.id.vpMusic;
            ViewPager2 vpMusic = ViewBindings.findChildViewById(rootView, id);
            if (vpMusic == null) {
                break missingId;
            }

            // All seven children were found here; a root that is not a LinearLayout makes this
            // cast throw.
            return new FragmentMusicSelectedBinding((LinearLayout) rootView, btnClose,
                    rbImportMusic, rbLocalMusic, rbLocalVideo, rbPopularMusic, rgMusicGroup,
                    vpMusic);
        }
        // The message is the fixed prefix followed by the resource name of the first id that could
        // not be found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
