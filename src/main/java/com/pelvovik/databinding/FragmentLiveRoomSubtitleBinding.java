/*
 * Inflates the fragment_live_room_subtitle layout, or wraps one already inflated, and returns an
 * object holding its RelativeLayout root, the RecyclerView with id rv_sort and the ViewPager2 with
 * id vp_data. Both inflate overloads end in bind, which is the only place the child views are
 * looked up. A layout that lacks either id therefore fails when the binding is created, not later
 * when a field is first used.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;

public final class FragmentLiveRoomSubtitleBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView rvSort;

    @NonNull
    public final ViewPager2 vpData;

    private FragmentLiveRoomSubtitleBinding(@NonNull RelativeLayout rootView,
            @NonNull RecyclerView rvSort, @NonNull ViewPager2 vpData) {
        this.rootView = rootView;
        this.rvSort = rvSort;
        this.vpData = vpData;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLiveRoomSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLiveRoomSubtitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params for the root from it, while false
        // keeps the inflater from attaching it. Attaching happens below only when asked for, and
        // in that case parent must not be null.
        View root = inflater.inflate(R.layout.fragment_live_room_subtitle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLiveRoomSubtitleBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break out of this block leaves id
        // naming the first required view that was not found. For example, if rv_sort exists but
        // vp_data does not, the exception names vp_data.
        missingId: {
            id = R.id.rv_sort;
            RecyclerView rvSort = ViewBindings.findChildViewById(rootView, id);
            if (rvSort == null) {
                break missingId;
            }

            id = R.id.vp_data;
            ViewPager2 vpData = ViewBindings.findChildViewById(rootView, id);
            if (vpData == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the given root is not a RelativeLayout.
            return new FragmentLiveRoomSubtitleBinding((RelativeLayout) rootView, rvSort, vpData);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
