/*
 * Binds the hsv_menu_layout layout, a LinearLayout root containing nineteen EditMenuView entries,
 * into one holder with a final field per entry. Both inflate overloads create the view tree and
 * hand it to bind. bind resolves every entry by id and constructs the holder only after all
 * nineteen are found. Fields are set once, so a binding stays tied to the tree it was built from;
 * a new tree needs a new call to bind.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.EditMenuView;

public final class HsvMenuLayoutBinding implements ViewBinding {
    /**
     * LinearLayout root returned by getRoot. The entries may sit at any depth below it, because
     * findChildViewById searches each child's subtree rather than only the direct children.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Its id starts with btn_ rather than rb_, yet bind requires it in the same way as the rest
     * and the constructor takes it first.
     */
    @NonNull
    public final EditMenuView btnExportFrame;

    @NonNull
    public final EditMenuView rbAdjust;

    @NonNull
    public final EditMenuView rbAudio;

    @NonNull
    public final EditMenuView rbBackground;

    @NonNull
    public final EditMenuView rbCaption;

    @NonNull
    public final EditMenuView rbCover;

    @NonNull
    public final EditMenuView rbDoodle;

    @NonNull
    public final EditMenuView rbEdit;

    @NonNull
    public final EditMenuView rbEffect;

    @NonNull
    public final EditMenuView rbFilter;

    @NonNull
    public final EditMenuView rbMagnifier;

    @NonNull
    public final EditMenuView rbMosaic;

    @NonNull
    public final EditMenuView rbPip;

    @NonNull
    public final EditMenuView rbProportion;

    @NonNull
    public final EditMenuView rbRuler;

    @NonNull
    public final EditMenuView rbSticker;

    @NonNull
    public final EditMenuView rbText;

    @NonNull
    public final EditMenuView rbTheme;

    @NonNull
    public final EditMenuView rbWatermark;

    /**
     * Private; only bind calls it. All nineteen parameters share one type, so a swapped argument
     * would compile without error and wire the wrong view to a field. Keep the parameter order
     * aligned with the field and lookup order.
     */
    private HsvMenuLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull EditMenuView btnExportFrame, @NonNull EditMenuView rbAdjust,
            @NonNull EditMenuView rbAudio, @NonNull EditMenuView rbBackground,
            @NonNull EditMenuView rbCaption, @NonNull EditMenuView rbCover,
            @NonNull EditMenuView rbDoodle, @NonNull EditMenuView rbEdit,
            @NonNull EditMenuView rbEffect, @NonNull EditMenuView rbFilter,
            @NonNull EditMenuView rbMagnifier, @NonNull EditMenuView rbMosaic,
            @NonNull EditMenuView rbPip, @NonNull EditMenuView rbProportion,
            @NonNull EditMenuView rbRuler, @NonNull EditMenuView rbSticker,
            @NonNull EditMenuView rbText, @NonNull EditMenuView rbTheme,
            @NonNull EditMenuView rbWatermark) {
        this.rootView = rootView;
        this.btnExportFrame = btnExportFrame;
        this.rbAdjust = rbAdjust;
        this.rbAudio = rbAudio;
        this.rbBackground = rbBackground;
        this.rbCaption = rbCaption;
        this.rbCover = rbCover;
        this.rbDoodle = rbDoodle;
        this.rbEdit = rbEdit;
        this.rbEffect = rbEffect;
        this.rbFilter = rbFilter;
        this.rbMagnifier = rbMagnifier;
        this.rbMosaic = rbMosaic;
        this.rbPip = rbPip;
        this.rbProportion = rbProportion;
        this.rbRuler = rbRuler;
        this.rbSticker = rbSticker;
        this.rbText = rbText;
        this.rbTheme = rbTheme;
        this.rbWatermark = rbWatermark;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the layout_* attributes on the root element are ignored; whoever adds the
     * returned root later sets its LayoutParams.
     */
    @NonNull
    public static HsvMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only supplies LayoutParams because attachToRoot is false, so inflate returns the
     * layout root that bind expects. parent must be non-null when attachToParent is true, since
     * addView is then called on it.
     */
    @NonNull
    public static HsvMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hsv_menu_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's LinearLayout root. A root of another class can pass every
     * lookup and still fail at the final cast with ClassCastException.
     */
    @NonNull
    public static HsvMenuLayoutBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one leaves the block
        // with its id so it can be reported.
        int id;
        missingId: {
            id = R.id.btn_export_frame;
            // The generic lookup result is cast on assignment, so a view with this id that is not
            // an EditMenuView throws ClassCastException rather than the missing-id exception.
            EditMenuView btnExportFrame = ViewBindings.findChildViewById(rootView, id);
            if (btnExportFrame == null) {
                break missingId;
            }

            id = R.id.rb_adjust;
            EditMenuView rbAdjust = ViewBindings.findChildViewById(rootView, id);
            if (rbAdjust == null) {
                break missingId;
            }

            id = R.id.rb_audio;
            EditMenuView rbAudio = ViewBindings.findChildViewById(rootView, id);
            if (rbAudio == null) {
                break missingId;
            }

            id = R.id.rb_background;
            EditMenuView rbBackground = ViewBindings.findChildViewById(rootView, id);
            if (rbBackground == null) {
                break missingId;
            }

            id = R.id.rb_caption;
            EditMenuView rbCaption = ViewBindings.findChildViewById(rootView, id);
            if (rbCaption == null) {
                break missingId;
            }

            id = R.id.rb_cover;
            EditMenuView rbCover = ViewBindings.findChildViewById(rootView, id);
            if (rbCover == null) {
                break missingId;
            }

            id = R.id.rb_doodle;
            EditMenuView rbDoodle = ViewBindings.findChildViewById(rootView, id);
            if (rbDoodle == null) {
                break missingId;
            }

            id = R.id.rb_edit;
            EditMenuView rbEdit = ViewBindings.findChildViewById(rootView, id);
            if (rbEdit == null) {
                break missingId;
            }

            id = R.id.rb_effect;
            EditMenuView rbEffect = ViewBindings.findChildViewById(rootView, id);
            if (rbEffect == null) {
                break missingId;
            }

            id = R.id.rb_filter;
            EditMenuView rbFilter = ViewBindings.findChildViewById(rootView, id);
            if (rbFilter == null) {
                break missingId;
            }

            id = R.id.rb_magnifier;
            EditMenuView rbMagnifier = ViewBindings.findChildViewById(rootView, id);
            if (rbMagnifier == null) {
                break missingId;
            }

            id = R.id.rb_mosaic;
            EditMenuView rbMosaic = ViewBindings.findChildViewById(rootView, id);
            if (rbMosaic == null) {
                break missingId;
            }

            id = R.id.rb_pip;
            EditMenuView rbPip = ViewBindings.findChildViewById(rootView, id);
            if (rbPip == null) {
                break missingId;
            }

            id = R.id.rb_proportion;
            EditMenuView rbProportion = ViewBindings.findChildViewById(rootView, id);
            if (rbProportion == null) {
                break missingId;
            }

            id = R.id.rb_ruler;
            EditMenuView rbRuler = ViewBindings.findChildViewById(rootView, id);
            if (rbRuler == null) {
                break missingId;
            }

            id = R.id.rb_sticker;
            EditMenuView rbSticker = ViewBindings.findChildViewById(rootView, id);
            if (rbSticker == null) {
                break missingId;
            }

            id = R.id.rb_text;
            EditMenuView rbText = ViewBindings.findChildViewById(rootView, id);
            if (rbText == null) {
                break missingId;
            }

            id = R.id.rb_theme;
            EditMenuView rbTheme = ViewBindings.findChildViewById(rootView, id);
            if (rbTheme == null) {
                break missingId;
            }

            id = R.id.rb_watermark;
            EditMenuView rbWatermark = ViewBindings.findChildViewById(rootView, id);
            if (rbWatermark == null) {
                break missingId;
            }

            // Reached only after all nineteen lookups succeeded. Because every argument has the
            // same type, the compiler cannot catch a reordering here.
            return new HsvMenuLayoutBinding((LinearLayout) rootView, btnExportFrame, rbAdjust,
                    rbAudio, rbBackground, rbCaption, rbCover, rbDoodle, rbEdit, rbEffect, rbFilter,
                    rbMagnifier, rbMosaic, rbPip, rbProportion, rbRuler, rbSticker, rbText, rbTheme,
                    rbWatermark);
        }
        // id holds the id whose lookup returned null. For example, if rb_mosaic is absent, the
        // checks stop there and the message names rb_mosaic, even if rb_pip and the later entries
        // are also absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Only one missing id is ever reported, so fixing the layout may surface the next missing
        // one on the following run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
