/*
 * Inflates or wraps the fragment_material_library layout and collects five views under its
 * LinearLayout root: the RelativeLayouts contentLayout and searchDataLayout, the ClearEditText
 * etSearch, the RecyclerView rv_data and the ViewPager2 viewpager. bind looks them up one at a
 * time in a fixed order and builds the binding only when all five are found. Any missing view ends
 * in a NullPointerException that names its id. The fields are final and set once in the private
 * constructor, so callers work with the same view instances for the whole life of the binding.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;
import com.pelvovik.ui.ClearEditText;

public final class FragmentMaterialLibraryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final ClearEditText etSearch;

    @NonNull
    public final RecyclerView rvData;

    @NonNull
    public final RelativeLayout searchDataLayout;

    @NonNull
    public final ViewPager2 viewpager;

    private FragmentMaterialLibraryBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout contentLayout, @NonNull ClearEditText etSearch,
            @NonNull RecyclerView rvData, @NonNull RelativeLayout searchDataLayout,
            @NonNull ViewPager2 viewpager) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.etSearch = etSearch;
        this.rvData = rvData;
        this.searchDataLayout = searchDataLayout;
        this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMaterialLibraryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMaterialLibraryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root take layout params suited to
        // that container. The root is added to parent separately, and only when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.fragment_material_library, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMaterialLibraryBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order contentLayout, etSearch, rv_data, searchDataLayout, viewpager,
        // and the first miss breaks out. So if both etSearch and viewpager are absent, only
        // etSearch is reported.
        missingId: {
            id = R.id.contentLayout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.etSearch;
            ClearEditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.rv_data;
            RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
            if (rvData == null) {
                break missingId;
            }

            id = R.id.searchDataLayout;
            RelativeLayout searchDataLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchDataLayout == null) {
                break missingId;
            }

            id = R.id.viewpager;
            ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
            if (viewpager == null) {
                break missingId;
            }

            // Reaching this line means all five lookups succeeded. The cast still requires the
            // root itself to be a LinearLayout.
            return new FragmentMaterialLibraryBinding((LinearLayout) rootView, contentLayout,
                    etSearch, rvData, searchDataLayout, viewpager);
        }
        // getResourceName turns the numeric id into its full resource name for the message. It
        // throws Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
