/*
 * Inflates or wraps the vemultitrack_fragment_album_selected_layout tree and holds typed
 * references to its LinearLayout root and eight child views. Either inflate overload passes the
 * new root to bind, which checks all eight ids before calling the private constructor. A returned
 * binding therefore never has a null field.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.alvaza.base.lib.ui.ExtButton;

public final class VemultitrackFragmentAlbumSelectedLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ExtButton importBtn;

    @NonNull
    public final TextView importInfoText;

    @NonNull
    public final RadioButton rbAlbum;

    @NonNull
    public final RadioButton rbRecord;

    /**
     * Found by its own id like the others; bind does not check how rgType relates to rbAlbum or
     * rbRecord in the tree.
     */
    @NonNull
    public final RadioGroup rgType;

    @NonNull
    public final RecyclerView rvCheckedMedia;

    @NonNull
    public final TextView tvMediaHint;

    @NonNull
    public final ExtButton typesetting;

    /**
     * Private, so only bind creates instances, and only after every lookup has succeeded.
     */
    private VemultitrackFragmentAlbumSelectedLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ExtButton importBtn, @NonNull TextView importInfoText,
            @NonNull RadioButton rbAlbum, @NonNull RadioButton rbRecord, @NonNull RadioGroup rgType,
            @NonNull RecyclerView rvCheckedMedia, @NonNull TextView tvMediaHint,
            @NonNull ExtButton typesetting) {
        this.rootView = rootView;
        this.importBtn = importBtn;
        this.importInfoText = importInfoText;
        this.rbAlbum = rbAlbum;
        this.rbRecord = rbRecord;
        this.rgType = rgType;
        this.rvCheckedMedia = rvCheckedMedia;
        this.tvMediaHint = tvMediaHint;
        this.typesetting = typesetting;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VemultitrackFragmentAlbumSelectedLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root comes back detached and without container-specific
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; otherwise parent.addView throws
     * NullPointerException.
     */
    @NonNull
    public static VemultitrackFragmentAlbumSelectedLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout root itself; parent, when given, only
        // supplies LayoutParams, and the root is added by hand afterwards.
        View root = inflater.inflate(R.layout.vemultitrack_fragment_album_selected_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the eight ids in a fixed order and stops at the first absent one, so an error names
     * only that id even if later ones are also missing.
     */
    @NonNull
    public static VemultitrackFragmentAlbumSelectedLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // Assigning id before the lookup keeps it correct for the error message if the lookup
            // returns null.
            id = R.id.import_btn;
            ExtButton importBtn = ViewBindings.findChildViewById(rootView, id);
            if (importBtn == null) {
                break missingId;
            }

            id = R.id.import_info_text;
            TextView importInfoText = ViewBindings.findChildViewById(rootView, id);
            if (importInfoText == null) {
                break missingId;
            }

            id = R.id.rbAlbum;
            RadioButton rbAlbum = ViewBindings.findChildViewById(rootView, id);
            if (rbAlbum == null) {
                break missingId;
            }

            id = R.id.rbRecord;
            RadioButton rbRecord = ViewBindings.findChildViewById(rootView, id);
            if (rbRecord == null) {
                break missingId;
            }

            id = R.id.rg_type;
            RadioGroup rgType = ViewBindings.findChildViewById(rootView, id);
            if (rgType == null) {
                break missingId;
            }

            id = R.id.rvCheckedMedia;
            RecyclerView rvCheckedMedia = ViewBindings.findChildViewById(rootView, id);
            if (rvCheckedMedia == null) {
                break missingId;
            }

            id = R.id.tv_media_hint;
            TextView tvMediaHint = ViewBindings.findChildViewById(rootView, id);
            if (tvMediaHint == null) {
                break missingId;
            }

            id = R.id.typesetting;
            ExtButton typesetting = ViewBindings.findChildViewById(rootView, id);
            if (typesetting == null) {
                break missingId;
            }

            // Only reached after all eight views were found; a root that is not a LinearLayout
            // throws ClassCastException at this cast.
            return new VemultitrackFragmentAlbumSelectedLayoutBinding((LinearLayout) rootView, importBtn,
                    importInfoText, rbAlbum, rbRecord, rgType, rvCheckedMedia, tvMediaHint,
                    typesetting);
        }
        // Example: if import_btn is present but import_info_text is not, id still holds
        // R.id.import_info_text, so the message ends with the full resource name ending in
        // ":id/import_info_text".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
