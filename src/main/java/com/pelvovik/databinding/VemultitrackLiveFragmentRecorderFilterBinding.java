/*
 * Binds the recorder filter layout's views to typed fields so callers can reach them without
 * repeated lookups. Both inflate overloads inflate the layout resource and pass its root to bind,
 * and bind can also be called on a view inflated elsewhere. bind looks up each required child by
 * id and is the only caller of the private constructor. The root must be a RelativeLayout, and it
 * is exposed both through getRoot and as rlRoot. A missing child stops binding with a
 * NullPointerException that names the id.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class VemultitrackLiveFragmentRecorderFilterBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View btnTempClose;

    @NonNull
    public final RecyclerView filterSort;

    @NonNull
    public final ImageView ivSure;

    /**
     * Not looked up by id: bind casts the root itself into this field, so it is the same object
     * getRoot returns.
     */
    @NonNull
    public final RelativeLayout rlRoot;

    @NonNull
    public final ExtSeekBar2 seekbar;

    @NonNull
    public final TextView tvAdjust;

    @NonNull
    public final TextView tvFilter;

    @NonNull
    public final ViewPager2 viewpager;

    /**
     * Private, so instances come only from bind, and bind has already found every child before
     * calling it.
     */
    private VemultitrackLiveFragmentRecorderFilterBinding(@NonNull RelativeLayout rootView,
            @NonNull View btnTempClose, @NonNull RecyclerView filterSort, @NonNull ImageView ivSure,
            @NonNull RelativeLayout rlRoot, @NonNull ExtSeekBar2 seekbar, @NonNull TextView tvAdjust,
            @NonNull TextView tvFilter, @NonNull ViewPager2 viewpager) {
        this.rootView = rootView;
        this.btnTempClose = btnTempClose;
        this.filterSort = filterSort;
        this.ivSure = ivSure;
        this.rlRoot = rlRoot;
        this.seekbar = seekbar;
        this.tvAdjust = tvAdjust;
        this.tvFilter = tvFilter;
        this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VemultitrackLiveFragmentRecorderFilterBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a parent and stays
        // detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VemultitrackLiveFragmentRecorderFilterBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false here; the parent is passed only so LayoutInflater can build the
        // root's layout params from it, and attaching happens separately below.
        View root = inflater.inflate(R.layout.vemultitrack_live_fragment_recorder_filter, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VemultitrackLiveFragmentRecorderFilterBinding bind(@NonNull View rootView) {
        // When a required child is missing, id holds the id that was not found.
        int id;
        // The labeled block lets each failed lookup jump straight to the error path. Because id is
        // set before every lookup, after a break it holds the id that was not found, and if
        // several children are missing, the first one in this order is reported.
        missingId: {
            id = R.id.btnTempClose;
            View btnTempClose = ViewBindings.findChildViewById(rootView, id);
            if (btnTempClose == null) {
                break missingId;
            }

            id = R.id.filter_sort;
            RecyclerView filterSort = ViewBindings.findChildViewById(rootView, id);
            if (filterSort == null) {
                break missingId;
            }

            id = R.id.iv_sure;
            ImageView ivSure = ViewBindings.findChildViewById(rootView, id);
            if (ivSure == null) {
                break missingId;
            }

            // The root is used as rlRoot through a cast instead of a lookup; a root that is not a
            // RelativeLayout fails here with a ClassCastException.
            RelativeLayout rlRoot = (RelativeLayout) rootView;

            id = R.id.seekbar;
            ExtSeekBar2 seekbar = ViewBindings.findChildViewById(rootView, id);
            if (seekbar == null) {
                break missingId;
            }

            id = R.id.tv_adjust;
            TextView tvAdjust = ViewBindings.findChildViewById(rootView, id);
            if (tvAdjust == null) {
                break missingId;
            }

            id = R.id.tv_filter;
            TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
            if (tvFilter == null) {
                break missingId;
            }

            id = R.id.viewpager;
            ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
            if (viewpager == null) {
                break missingId;
            }

            return new VemultitrackLiveFragmentRecorderFilterBinding((RelativeLayout) rootView, btnTempClose,
                    filterSort, ivSure, rlRoot, seekbar, tvAdjust, tvFilter, viewpager);
        }
        // getResourceName returns the full package:type/name form, so a missing tv_adjust gives a
        // message ending in id/tv_adjust.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
