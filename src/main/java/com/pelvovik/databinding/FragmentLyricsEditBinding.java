/*
 * Inflates or wraps the fragment_lyrics_edit layout. The binding keeps only the LinearLayout root,
 * and getRoot returns that same instance on every call.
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

public final class FragmentLyricsEditBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private FragmentLyricsEditBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflating with a null parent and no attaching.
     */
    @NonNull
    public static FragmentLyricsEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLyricsEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_lyrics_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLyricsEditBinding bind(@NonNull View rootView) {
        // Rejects null up front, because the cast below would let null through into a binding.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any non-null view that is not a LinearLayout makes this cast throw ClassCastException.
        return new FragmentLyricsEditBinding((LinearLayout) rootView);
    }
}
