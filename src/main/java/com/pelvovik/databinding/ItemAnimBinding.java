/*
 * Binds the item_anim layout: a LinearLayout root holding a plain ImageView, an
 * ExtShapeableImageView, a TextView and an ExtTextView. inflate creates the tree and passes it to
 * bind. bind looks up all four by id in field order and constructs the holder only when every
 * lookup succeeded.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtShapeableImageView;
import com.alvaza.base.lib.ui.ExtTextView;

public final class ItemAnimBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivFailAgain;

    /**
     * Declared as ExtShapeableImageView, so the layout must use that class for iv_icon; otherwise
     * the cast in bind throws ClassCastException.
     */
    @NonNull
    public final ExtShapeableImageView ivIcon;

    @NonNull
    public final TextView tvChangePaint;

    /**
     * Typed as ExtTextView rather than TextView, so the layout's tvItemCaption must be that class
     * for bind to succeed.
     */
    @NonNull
    public final ExtTextView tvItemCaption;

    /**
     * Private; bind passes the four children in the same order as their lookups.
     */
    private ItemAnimBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFailAgain,
            @NonNull ExtShapeableImageView ivIcon, @NonNull TextView tvChangePaint,
            @NonNull ExtTextView tvItemCaption) {
        this.rootView = rootView;
        this.ivFailAgain = ivFailAgain;
        this.ivIcon = ivIcon;
        this.tvChangePaint = tvChangePaint;
        this.tvItemCaption = tvItemCaption;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAnimBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout root is inflated unattached so that bind gets the root and not parent; parent
     * must be non-null when attachToParent is true.
     */
    @NonNull
    public static ItemAnimBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_anim, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAnimBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one leaves the block
        // with its id so it can be reported.
        int id;
        missingId: {
            id = R.id.iv_fail_again;
            ImageView ivFailAgain = ViewBindings.findChildViewById(rootView, id);
            if (ivFailAgain == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ExtShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            // This id and tvItemCaption are camel-cased while the others use underscores; each
            // R.id constant exists only if the layout declares exactly that id.
            id = R.id.tvChangePaint;
            TextView tvChangePaint = ViewBindings.findChildViewById(rootView, id);
            if (tvChangePaint == null) {
                break missingId;
            }

            id = R.id.tvItemCaption;
            ExtTextView tvItemCaption = ViewBindings.findChildViewById(rootView, id);
            if (tvItemCaption == null) {
                break missingId;
            }

            return new ItemAnimBinding((LinearLayout) rootView, ivFailAgain, ivIcon, tvChangePaint,
                    tvItemCaption);
        }
        // id holds the first id whose lookup returned null. For example, if iv_icon is absent, the
        // lookups stop there and the message names iv_icon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
