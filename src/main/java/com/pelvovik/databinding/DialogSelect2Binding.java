/*
 * Binds the dialog_select2 layout: a RelativeLayout root exposed a second time as rlRoot, an
 * option RecyclerView and a title text view. inflate produces the tree and calls bind. bind
 * resolves rv_option and tv_title under the root and throws on the first one that is absent.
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

import com.pelvovik.R;

public final class DialogSelect2Binding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout rlRoot;

    @NonNull
    public final RecyclerView rvOption;

    @NonNull
    public final TextView tvTitle;

    private DialogSelect2Binding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlRoot,
            @NonNull RecyclerView rvOption, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.rlRoot = rlRoot;
        this.rvOption = rvOption;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelect2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelect2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // addView performs the attach step requested by attachToParent, so parent must then be
        // non-null.
        View root = inflater.inflate(R.layout.dialog_select2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelect2Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // rlRoot is the root itself, not a looked-up child, so it cannot be missing, and
            // getRoot and rlRoot return the same object. This cast runs before any lookup, so a
            // root of another class throws ClassCastException even if children are absent.
            RelativeLayout rlRoot = (RelativeLayout) rootView;

            id = R.id.rv_option;
            RecyclerView rvOption = ViewBindings.findChildViewById(rootView, id);
            if (rvOption == null) {
                break missingId;
            }

            id = R.id.tv_title;
            // Reached only after rv_option was found; a missing tv_title leaves id as
            // R.id.tv_title.
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new DialogSelect2Binding((RelativeLayout) rootView, rlRoot, rvOption, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
