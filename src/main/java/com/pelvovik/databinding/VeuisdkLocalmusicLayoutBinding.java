/*
 * Binds the local-music list layout, whose root is a RelativeLayout, so rootView and getRoot use
 * that type. It holds an import button, a ClearEditText search field, a list, a title row, two
 * further layouts and a scan ExtButton. bind looks up the seven children in order and throws on
 * the first missing one; the inflate overloads differ only in whether a parent is given and
 * whether the root is added to it.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ClearEditText;
import com.alvaza.base.lib.ui.ExtButton;

public final class VeuisdkLocalmusicLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnImport;

    @NonNull
    public final ClearEditText etSearch;

    @NonNull
    public final ListView expandableMymusic;

    @NonNull
    public final LinearLayout llTitle;

    @NonNull
    public final LinearLayout noSearchData;

    @NonNull
    public final RelativeLayout rlNoneMusic;

    @NonNull
    public final ExtButton scanSd;

    /**
     * Private; built only by bind once all seven lookups have returned non-null views.
     */
    private VeuisdkLocalmusicLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull Button btnImport, @NonNull ClearEditText etSearch,
            @NonNull ListView expandableMymusic, @NonNull LinearLayout llTitle,
            @NonNull LinearLayout noSearchData, @NonNull RelativeLayout rlNoneMusic,
            @NonNull ExtButton scanSd) {
        this.rootView = rootView;
        this.btnImport = btnImport;
        this.etSearch = etSearch;
        this.expandableMymusic = expandableMymusic;
        this.llTitle = llTitle;
        this.noSearchData = noSearchData;
        this.rlNoneMusic = rlNoneMusic;
        this.scanSd = scanSd;
    }

    /**
     * Overriding with the narrower RelativeLayout return type lets callers use RelativeLayout
     * methods without a cast, while code holding a ViewBinding still sees a View.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VeuisdkLocalmusicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's XML layout attributes are not applied and it is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VeuisdkLocalmusicLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null because addView is called on it below.
        View root = inflater.inflate(R.layout.veuisdk_localmusic_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VeuisdkLocalmusicLayoutBinding bind(@NonNull View rootView) {
        // A missing child view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.btnImport;
            Button btnImport = ViewBindings.findChildViewById(rootView, id);
            if (btnImport == null) {
                break missingId;
            }

            id = R.id.etSearch;
            // The result is cast to ClearEditText, so the view carrying etSearch must be of that
            // class or a subclass, or the assignment throws ClassCastException.
            ClearEditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            // expandableMymusic is typed ListView, so the view under expandable_mymusic must be a
            // ListView or subclass.
            id = R.id.expandable_mymusic;
            ListView expandableMymusic = ViewBindings.findChildViewById(rootView, id);
            if (expandableMymusic == null) {
                break missingId;
            }

            id = R.id.llTitle;
            LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = R.id.noSearchData;
            LinearLayout noSearchData = ViewBindings.findChildViewById(rootView, id);
            if (noSearchData == null) {
                break missingId;
            }

            id = R.id.rl_none_music;
            RelativeLayout rlNoneMusic = ViewBindings.findChildViewById(rootView, id);
            if (rlNoneMusic == null) {
                break missingId;
            }

            id = R.id.scan_sd;
            ExtButton scanSd = ViewBindings.findChildViewById(rootView, id);
            if (scanSd == null) {
                break missingId;
            }

            // A RelativeLayout root is required; a root of any other type passes all seven lookups
            // and then fails here with ClassCastException.
            return new VeuisdkLocalmusicLayoutBinding((RelativeLayout) rootView, btnImport,
                    etSearch, expandableMymusic, llTitle, noSearchData, rlNoneMusic, scanSd);
        }
        // The id is the first one whose lookup returned null, in the order above; getResourceName
        // gives its full name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
