/*
 * Binds the language row layout, a LinearLayout root holding a TextView and a CheckBox. bind looks
 * up cbItem and tick by id, but llTick is not looked up; it refers to the root itself, so getRoot
 * and llTick return the same view. inflate only produces the view tree and then delegates to bind.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackItemTtsLanguageLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cbItem;

    @NonNull
    public final LinearLayout llTick;

    @NonNull
    public final CheckBox tick;

    private VemultitrackItemTtsLanguageLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView cbItem, @NonNull LinearLayout llTick, @NonNull CheckBox tick) {
        this.rootView = rootView;
        this.cbItem = cbItem;
        this.llTick = llTick;
        this.tick = tick;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VemultitrackItemTtsLanguageLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VemultitrackItemTtsLanguageLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.vemultitrack_item_tts_language_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VemultitrackItemTtsLanguageLayoutBinding bind(@NonNull View rootView) {
        // Leaving the block means a required child view is missing; id holds its resource id.
        int id;
        missingId: {
            // findChildViewById returns null rather than throwing when the id is absent, and the
            // null checks turn that into the labeled break.
            TextView cbItem = ViewBindings.findChildViewById(rootView, R.id.cbItem);
            if (cbItem == null) {
                id = R.id.cbItem;
                break missingId;
            }

            // The root layout itself serves as llTick.
            LinearLayout llTick = (LinearLayout) rootView;

            // This is reached only when cbItem was found, so a layout missing both cbItem and tick
            // reports cbItem.
            CheckBox tick = ViewBindings.findChildViewById(rootView, R.id.tick);
            if (tick == null) {
                id = R.id.tick;
                break missingId;
            }

            // rootView is passed twice, once as the root and once as llTick, and both are cast to
            // LinearLayout.
            return new VemultitrackItemTtsLanguageLayoutBinding((LinearLayout) rootView, cbItem,
                    llTick, tick);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
