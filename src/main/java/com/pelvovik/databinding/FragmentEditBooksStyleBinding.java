/*
 * Binds the fragment_edit_books_style layout, which has a RelativeLayout root, and exposes a
 * TextView, a RecyclerView and a ViewPager2. inflate builds the tree and passes it to bind. bind
 * resolves the three views in that order and either returns a binding with all three set or
 * throws, naming the first missing ID.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;

public final class FragmentEditBooksStyleBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final TextView ivNone;
    public final RecyclerView rvSort;
    public final ViewPager2 viewpager;


    private FragmentEditBooksStyleBinding( RelativeLayout rootView, TextView ivNone,
                                           RecyclerView rvSort, ViewPager2 viewpager) {
        this.rootView = rootView;
        this.ivNone = ivNone;
        this.rvSort = rvSort;
        this.viewpager = viewpager;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEditBooksStyleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEditBooksStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that bind receives the inflated RelativeLayout root. parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_edit_books_style, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEditBooksStyleBinding bind( @NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.ivNone;
            // The lookup takes the TextView type from the assignment. A view of another type under
            // this ID fails with ClassCastException here.
            TextView ivNone = ViewBindings.findChildViewById(rootView, id);
            if (ivNone == null) {
                break missingId;
            }
            id = R.id.rv_sort;
            RecyclerView rvSort = ViewBindings.findChildViewById(rootView, id);
            if (rvSort == null) {
                break missingId;
            }
            id = R.id.viewpager;
            // The local is named viewpager2, but it fills the public viewpager field through the
            // constructor.
            ViewPager2 viewpager2 = ViewBindings.findChildViewById(rootView, id);
            if (viewpager2 == null) {
                break missingId;
            }
            // The root must be a RelativeLayout here, matching the return type of getRoot.
            return new FragmentEditBooksStyleBinding((RelativeLayout) rootView, ivNone, rvSort, viewpager2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
