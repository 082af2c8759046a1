/*
 * Binds the item_adjust_int layout, a FrameLayout root with an ExtSeekBar2 and a name TextView,
 * through the same inflate-then-bind path as the other bindings. bind finds both children by id
 * and either returns the holder or throws naming the first missing id.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class ItemAdjustIntBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ExtSeekBar2 seekBar;

    @NonNull
    public final TextView tvName;

    /**
     * Private, so bind is the only caller, and only once both lookups have returned non-null.
     */
    private ItemAdjustIntBinding(@NonNull FrameLayout rootView, @NonNull ExtSeekBar2 seekBar,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.seekBar = seekBar;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAdjustIntBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only provides LayoutParams, since attachToRoot is false; it must be non-null when
     * attachToParent is true.
     */
    @NonNull
    public static ItemAdjustIntBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_adjust_int, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAdjustIntBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one leaves the block
        // with its id so it can be reported.
        int id;
        missingId: {
            id = R.id.seekBar;
            ExtSeekBar2 seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The root must be a FrameLayout; a root of any other class throws ClassCastException
            // here after both lookups succeed.
            return new ItemAdjustIntBinding((FrameLayout) rootView, seekBar, tvName);
        }
        // If seekBar is found but tvName is not, id holds R.id.tvName here and the message ends
        // with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
