/*
 * Binds the item_adjust layout: a LinearLayout root with a DragSeekBar, an ExtSeekBar2 and a name
 * TextView. inflate builds the view tree and bind resolves the three children by id. A holder is
 * returned only when all three are present; otherwise bind throws with the missing id's resource
 * name.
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
import com.pelvovik.ui.DragSeekBar;
import com.pelvovik.ui.ExtSeekBar2;

public final class ItemAdjustBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DragSeekBar dragSeekbar;

    @NonNull
    public final ExtSeekBar2 seekBar;

    @NonNull
    public final TextView tvName;

    /**
     * Private; bind supplies the arguments in lookup order. The two seek bars have different
     * types, so swapping them would not compile.
     */
    private ItemAdjustBinding(@NonNull LinearLayout rootView, @NonNull DragSeekBar dragSeekbar,
            @NonNull ExtSeekBar2 seekBar, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.dragSeekbar = dragSeekbar;
        this.seekBar = seekBar;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAdjustBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is false so that bind receives the layout root rather than parent; parent must
     * be non-null when attachToParent is true.
     */
    @NonNull
    public static ItemAdjustBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_adjust, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAdjustBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one leaves the block
        // with its id so it can be reported.
        int id;
        missingId: {
            id = R.id.dragSeekbar;
            DragSeekBar dragSeekbar = ViewBindings.findChildViewById(rootView, id);
            if (dragSeekbar == null) {
                break missingId;
            }

            id = R.id.seekBar;
            // The assignment casts to ExtSeekBar2, so a view with this id of another class throws
            // ClassCastException instead of reaching the missing-id path.
            ExtSeekBar2 seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; otherwise ClassCastException is
            // thrown even though all three lookups succeeded.
            return new ItemAdjustBinding((LinearLayout) rootView, dragSeekbar, seekBar, tvName);
        }
        // id still holds the failing lookup's id. For example, if dragSeekbar and seekBar are
        // found but tvName is not, the message names tvName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
