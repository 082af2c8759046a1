/*
 * Binds the views of the fragment_edit_adjust_main layout: a TextView, an ImageView and a
 * RecyclerView, kept as public final fields under a LinearLayout root. Both inflate overloads lead
 * to bind. bind looks up each child by ID and builds the instance only when all three are found;
 * otherwise it throws with the resource name of the first missing ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class FragmentEditAdjustMainBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView btnReset;

    public final ImageView btnSure;

    public final RecyclerView rvData;


    private FragmentEditAdjustMainBinding(LinearLayout rootView, TextView btnReset, ImageView btnSure, RecyclerView rvData) {
        this.rootView = rootView;
        this.btnReset = btnReset;
        this.btnSure = btnSure;
        this.rvData = rvData;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentEditAdjustMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEditAdjustMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps the returned View as the layout's own root rather than
        // the parent, while a given parent still supplies layout params. When attachToParent is
        // true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_edit_adjust_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEditAdjustMainBinding bind(@NonNull View rootView) {
        int id;
        // id is written before each lookup, so a null result that breaks out of this labeled block
        // leaves id naming that view. Checks run in field order, so btnReset is reported first if
        // several views are absent.
        missingId:
        {
            id = R.id.btnReset;
            TextView btnReset = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnReset == null) {
                break missingId;
            }
            id = R.id.btnSure;
            ImageView btnSure = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnSure == null) {
                break missingId;
            }
            id = R.id.rvData;
            RecyclerView rvData = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvData == null) {
                break missingId;
            }

            // rootView must be a LinearLayout, or this cast throws ClassCastException.
            return new FragmentEditAdjustMainBinding((LinearLayout) rootView, btnReset, btnSure, rvData);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
