/*
 * Wraps the vemultitrack_more_language_layout layout in typed fields: a search box, a confirm
 * icon, an empty-state container, a RecyclerView list and a location container, all under a
 * LinearLayout root. Either inflate overload builds the view tree and passes it to bind. bind can
 * also be called directly on a tree that is already inflated. It resolves every required child by
 * id and returns an immutable holder, or throws if any child is absent. The constructor is
 * private, so the static methods are the only way to get an instance.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

/**
 * Every field is final and set once by the constructor, so a holder keeps pointing at the views
 * that bind found and cannot be re-pointed later.
 */
public final class VemultitrackMoreLanguageLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView ivLanguageSure;

    @NonNull
    public final LinearLayout llNoneLanguage;

    @NonNull
    public final RecyclerView rvLanguage;

    @NonNull
    public final LinearLayout thelocation;

    private VemultitrackMoreLanguageLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull EditText etSearch, @NonNull ImageView ivLanguageSure,
            @NonNull LinearLayout llNoneLanguage, @NonNull RecyclerView rvLanguage,
            @NonNull LinearLayout thelocation) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.ivLanguageSure = ivLanguageSure;
        this.llNoneLanguage = llNoneLanguage;
        this.rvLanguage = rvLanguage;
        this.thelocation = thelocation;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VemultitrackMoreLanguageLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With a null parent, the inflated root gets no layout parameters from a container, and
        // nothing is attached; the caller must add getRoot() to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VemultitrackMoreLanguageLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed even when not attaching so that the inflater can build the root's
        // layout parameters from it. Attaching is done separately below, so attachToParent set to
        // true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.vemultitrack_more_language_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VemultitrackMoreLanguageLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step stores its id before searching, so a break leaves id holding the first missing
        // child. For example, if etSearch is found but ivLanguageSure is not, the exception names
        // ivLanguageSure and the last three lookups never run.
        missingId: {
            id = R.id.etSearch;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.ivLanguageSure;
            ImageView ivLanguageSure = ViewBindings.findChildViewById(rootView, id);
            if (ivLanguageSure == null) {
                break missingId;
            }

            id = R.id.ll_none_language;
            LinearLayout llNoneLanguage = ViewBindings.findChildViewById(rootView, id);
            if (llNoneLanguage == null) {
                break missingId;
            }

            id = R.id.rv_language;
            RecyclerView rvLanguage = ViewBindings.findChildViewById(rootView, id);
            if (rvLanguage == null) {
                break missingId;
            }

            id = R.id.thelocation;
            LinearLayout thelocation = ViewBindings.findChildViewById(rootView, id);
            if (thelocation == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here, after all five lookups have already succeeded.
            return new VemultitrackMoreLanguageLayoutBinding((LinearLayout) rootView, etSearch,
                    ivLanguageSure, llNoneLanguage, rvLanguage, thelocation);
        }
        // getResourceName turns the numeric id into its readable resource name, so the message
        // identifies which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
