/*
 * Inflates or wraps the fragment_lyrics_animation layout. Its binding holds nothing but the
 * LinearLayout root, so bind needs no child lookups.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvovik.R;

public final class FragmentLyricsAnimationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private FragmentLyricsAnimationBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLyricsAnimationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLyricsAnimationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is created detached, and only when attachToParent is true is it added to parent
        // afterwards; parent must then not be null.
        View root = inflater.inflate(R.layout.fragment_lyrics_animation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLyricsAnimationBinding bind(@NonNull View rootView) {
        // The explicit check throws a NullPointerException naming rootView. Without it, casting
        // null would succeed and produce a binding with a null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new FragmentLyricsAnimationBinding((LinearLayout) rootView);
    }
}
