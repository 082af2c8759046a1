/*
 * Gives typed access to the vemultitrack_move_file layout, which holds a RecyclerView plus cancel,
 * confirm and title text views under a LinearLayout root. The inflate overloads create the tree
 * and hand it to bind. bind resolves the four children in a fixed order and either returns the
 * holder or throws, naming the first child it could not find.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackMoveFileBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rcFile;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvSure;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private: instances come only from bind, which reaches this call only after every lookup has
     * returned a non-null view.
     */
    private VemultitrackMoveFileBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView rcFile, @NonNull TextView tvCancel, @NonNull TextView tvSure,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.rcFile = rcFile;
        this.tvCancel = tvCancel;
        this.tvSure = tvSure;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VemultitrackMoveFileBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a container and without attaching; the caller places getRoot() wherever
        // it is needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VemultitrackMoveFileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters at this point; with attachToParent true it
        // must be non-null, or the addView call below fails.
        View root = inflater.inflate(R.layout.vemultitrack_move_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VemultitrackMoveFileBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The lookup order rc_file, tv_cancel, tv_sure, tv_title decides what is reported when
        // several views are absent. If both tv_cancel and tv_title are missing, only tv_cancel
        // appears in the message.
        missingId: {
            id = R.id.rc_file;
            RecyclerView rcFile = ViewBindings.findChildViewById(rootView, id);
            if (rcFile == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_sure;
            TextView tvSure = ViewBindings.findChildViewById(rootView, id);
            if (tvSure == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a LinearLayout; otherwise this cast throws ClassCastException even
            // though every child was found.
            return new VemultitrackMoveFileBinding((LinearLayout) rootView, rcFile, tvCancel,
                    tvSure, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
