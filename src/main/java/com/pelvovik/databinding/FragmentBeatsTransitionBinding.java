/*
 * Holds typed references to the views of the fragment_beats_transition layout: an apply-all text
 * button, a random button, a confirm image, a transition list container, a loading view, a bottom
 * menu, a seek bar, a RecyclerView and a ViewPager2. Both inflate methods create the view tree and
 * pass it to bind, and bind can also be called on a root inflated elsewhere. Because the
 * constructor is private, bind is the only way to get an instance, and it does so only after all
 * nine children are found. getRoot returns the same view that bind received.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.alvaza.base.lib.ui.ExtTextView;

/**
 * 转场fragment布局类
 */
public final class FragmentBeatsTransitionBinding implements ViewBinding {
/**
 * This field is private and is reached only through getRoot, which is the single accessor the
 * ViewBinding interface requires.
 */
@NonNull
private final LinearLayout rootView;

@NonNull
public final TextView btnApplyAll;

@NonNull
public final ExtTextView btnRandom;

@NonNull
public final ImageView btnSure;

@NonNull
public final LinearLayout llTransitionList;

@NonNull
public final CustomLoadingView loading;

@NonNull
public final RelativeLayout menuBottom;

@NonNull
public final SeekBar sbTransitionTime;

@NonNull
public final RecyclerView sortTransition;

@NonNull
public final ViewPager2 viewpager;

/**
 * The constructor only stores references; bind has already rejected any null argument before
 * calling it.
 */
private FragmentBeatsTransitionBinding(@NonNull LinearLayout rootView,
    @NonNull TextView btnApplyAll, @NonNull ExtTextView btnRandom, @NonNull ImageView btnSure,
    @NonNull LinearLayout llTransitionList, @NonNull CustomLoadingView loading,
    @NonNull RelativeLayout menuBottom, @NonNull SeekBar sbTransitionTime,
    @NonNull RecyclerView sortTransition, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.btnApplyAll = btnApplyAll;
    this.btnRandom = btnRandom;
    this.btnSure = btnSure;
    this.llTransitionList = llTransitionList;
    this.loading = loading;
    this.menuBottom = menuBottom;
    this.sbTransitionTime = sbTransitionTime;
    this.sortTransition = sortTransition;
    this.viewpager = viewpager;
}

@Override
@NonNull
public LinearLayout getRoot() {
    return rootView;
}

@NonNull
public static FragmentBeatsTransitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static FragmentBeatsTransitionBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater derive layout params for the root without attaching it. Passing
    // attachToParent as true with a null parent fails at addView, so that pair is not allowed.
    View root = inflater.inflate(R.layout.fragment_beats_transition, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static FragmentBeatsTransitionBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in this fixed order. id is updated before each one, so a break leaves it
    // holding the id of the first view not found anywhere under rootView.
    missingId: {
        id = R.id.btnApplyAll;
        TextView btnApplyAll = ViewBindings.findChildViewById(rootView, id);
        if (btnApplyAll == null) {
            break missingId;
        }

        // Several layout ids here use underscores, such as btn_random, menu_bottom and
        // sort_transition, while the fields use camel case. Renaming a field does not change the
        // id it is bound from, so an id change in the layout must be matched here.
        id = R.id.btn_random;
        ExtTextView btnRandom = ViewBindings.findChildViewById(rootView, id);
        if (btnRandom == null) {
            break missingId;
        }

        id = R.id.btnSure;
        ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
        if (btnSure == null) {
            break missingId;
        }

        id = R.id.llTransitionList;
        LinearLayout llTransitionList = ViewBindings.findChildViewById(rootView, id);
        if (llTransitionList == null) {
            break missingId;
        }

        id = R.id.loading;
        CustomLoadingView loading = ViewBindings.findChildViewById(rootView, id);
        if (loading == null) {
            break missingId;
        }

        id = R.id.menu_bottom;
        RelativeLayout menuBottom = ViewBindings.findChildViewById(rootView, id);
        if (menuBottom == null) {
            break missingId;
        }

        id = R.id.sbTransitionTime;
        SeekBar sbTransitionTime = ViewBindings.findChildViewById(rootView, id);
        if (sbTransitionTime == null) {
            break missingId;
        }

        id = R.id.sort_transition;
        RecyclerView sortTransition = ViewBindings.findChildViewById(rootView, id);
        if (sortTransition == null) {
            break missingId;
        }

        id = R.id.viewpager;
        ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
        if (viewpager == null) {
            break missingId;
        }

        // Every child was found when this line runs, but the cast still requires rootView itself
        // to be a LinearLayout, otherwise it throws ClassCastException.
        return new FragmentBeatsTransitionBinding((LinearLayout) rootView, btnApplyAll, btnRandom,
            btnSure, llTransitionList, loading, menuBottom, sbTransitionTime, sortTransition,
            viewpager);
    }
    // getResourceName maps the id left by the failed step to its resource name; for example, if
    // only loading is absent, the exception message ends with the resource name of the loading id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
