/*
 * Inflates or wraps the fragment_music_import layout and exposes its RelativeLayout root, the
 * ImageView btnDownload and the EditText editUri. A binding is created only through bind, which
 * requires both children and names the first one that is absent in its exception.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class FragmentMusicImportBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnDownload;

    @NonNull
    public final EditText editUri;

    private FragmentMusicImportBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView btnDownload, @NonNull EditText editUri) {
        this.rootView = rootView;
        this.btnDownload = btnDownload;
        this.editUri = editUri;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMusicImportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMusicImportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and added to parent afterwards only when attachToParent
        // is set. Passing a null parent together with true fails at addView.
        View root = inflater.inflate(R.layout.fragment_music_import, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMusicImportBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // btnDownload is searched first, so when neither child exists the message reports
            // btnDownload.
            id = R.id.btnDownload;
            ImageView btnDownload = ViewBindings.findChildViewById(rootView, id);
            if (btnDownload == null) {
                break missingId;
            }

            id = R.id.editUri;
            EditText editUri = ViewBindings.findChildViewById(rootView, id);
            if (editUri == null) {
                break missingId;
            }

            // Both children were found. The root must be a RelativeLayout, or this cast throws
            // ClassCastException.
            return new FragmentMusicImportBinding((RelativeLayout) rootView, btnDownload, editUri);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
