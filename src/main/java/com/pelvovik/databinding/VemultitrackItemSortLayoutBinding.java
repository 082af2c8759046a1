/*
 * Binds the sort-item layout to typed fields: inflate builds the view tree from
 * R.layout.vemultitrack_item_sort_layout and hands it to bind, which finds the single required
 * TextView and pairs it with the root LinearLayout. Callers can also call bind directly on a view
 * that is already inflated. If the tv_name child is missing, bind throws rather than returning a
 * partly filled object.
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

public final class VemultitrackItemSortLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvName;

    private VemultitrackItemSortLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VemultitrackItemSortLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VemultitrackItemSortLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params from it. Passing false
        // stops the inflater from attaching the view, and addView does that instead, so the method
        // returns the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.vemultitrack_item_sort_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VemultitrackItemSortLayoutBinding bind(@NonNull View rootView) {
        // Leaving the block means a required child view is missing; id holds its resource id.
        int id;
        missingId: {
            TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
            if (tvName == null) {
                id = R.id.tv_name;
                break missingId;
            }

            return new VemultitrackItemSortLayoutBinding((LinearLayout) rootView, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
