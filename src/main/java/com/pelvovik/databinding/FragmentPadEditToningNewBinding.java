/*
 * Holds typed references to the views of the fragment_pad_edit_toning_new layout, mixing platform
 * widgets with ColorDragViewNew, ToningCurveView, ToneSeparationView, ToningSeekBar and
 * ExtSeekBar2 views. The inflate overloads build the tree from that layout and pass its root to
 * bind, which checks each required child by ID and throws on the first one missing. One field,
 * llToning, is not looked up at all but taken from the root, so it and getRoot() return the same
 * view.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.model.toning.ColorDragViewNew;
import com.pelvovik.model.toning.ToneSeparationView;
import com.pelvovik.model.toning.ToningCurveView;
import com.pelvovik.model.toning.ToningSeekBar;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentPadEditToningNewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnApplyAll;

    @NonNull
    public final ColorDragViewNew colorDragView;

    @NonNull
    public final ToningCurveView curveView;

    @NonNull
    public final LinearLayout llCurve;

    @NonNull
    public final LinearLayout llHsl;

    /**
     * Typed as RelativeLayout; findChildViewById's generic result is cast on assignment in bind,
     * so a view of another class under this ID fails there with ClassCastException.
     */
    @NonNull
    public final RelativeLayout llToneSeparation;

    /**
     * Set to the root view itself in bind and holding the same object as rootView, so code that
     * hides, detaches or restyles llToning acts on the whole layout.
     */
    @NonNull
    public final LinearLayout llToning;

    @NonNull
    public final LinearLayout llToningType;

    @NonNull
    public final ImageView packUp;

    @NonNull
    public final RadioGroup rgGroup;

    @NonNull
    public final ExtSeekBar2 sbBar;

    @NonNull
    public final ToningSeekBar sbarBrightness;

    @NonNull
    public final ToningSeekBar sbarHue;

    @NonNull
    public final ToningSeekBar sbarSaturation;

    @NonNull
    public final ToneSeparationView toneSeparationView;

    /**
     * tvHighlightTone and tvShadowTone are RadioButtons, unlike tvTitle; whether they belong to
     * rgGroup is decided by the layout, not here.
     */
    @NonNull
    public final RadioButton tvHighlightTone;

    @NonNull
    public final RadioButton tvShadowTone;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, with bind as its only caller; rootView and llToning receive the same object, passed
     * as two separate arguments.
     */
    private FragmentPadEditToningNewBinding(@NonNull LinearLayout rootView, @NonNull TextView btnApplyAll,
            @NonNull ColorDragViewNew colorDragView, @NonNull ToningCurveView curveView,
            @NonNull LinearLayout llCurve, @NonNull LinearLayout llHsl, @NonNull RelativeLayout llToneSeparation,
            @NonNull LinearLayout llToning, @NonNull LinearLayout llToningType, @NonNull ImageView packUp,
            @NonNull RadioGroup rgGroup, @NonNull ExtSeekBar2 sbBar, @NonNull ToningSeekBar sbarBrightness,
            @NonNull ToningSeekBar sbarHue, @NonNull ToningSeekBar sbarSaturation,
            @NonNull ToneSeparationView toneSeparationView, @NonNull RadioButton tvHighlightTone,
            @NonNull RadioButton tvShadowTone, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnApplyAll = btnApplyAll;
        this.colorDragView = colorDragView;
        this.curveView = curveView;
        this.llCurve = llCurve;
        this.llHsl = llHsl;
        this.llToneSeparation = llToneSeparation;
        this.llToning = llToning;
        this.llToningType = llToningType;
        this.packUp = packUp;
        this.rgGroup = rgGroup;
        this.sbBar = sbBar;
        this.sbarBrightness = sbarBrightness;
        this.sbarHue = sbarHue;
        this.sbarSaturation = sbarSaturation;
        this.toneSeparationView = toneSeparationView;
        this.tvHighlightTone = tvHighlightTone;
        this.tvShadowTone = tvShadowTone;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent the root is inflated detached and gets no container layout parameters; the
     * caller attaches getRoot() itself.
     */
    @NonNull
    public static FragmentPadEditToningNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent needs a non-null parent because addView is called on it directly. The
     * inflater is always told not to attach, so it returns the layout's top view for bind.
     */
    @NonNull
    public static FragmentPadEditToningNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_pad_edit_toning_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order decides which ID is reported when several views are missing. With both
     * packUp and tvTitle absent, the search stops at packUp, and only that name appears in the
     * message.
     */
    @NonNull
    public static FragmentPadEditToningNewBinding bind(@NonNull View rootView) {
        // Each lookup records its ID first so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.btnApplyAll;
            TextView btnApplyAll = ViewBindings.findChildViewById(rootView, id);
            if (btnApplyAll == null) {
                break missingId;
            }

            id = R.id.colorDragView;
            ColorDragViewNew colorDragView = ViewBindings.findChildViewById(rootView, id);
            if (colorDragView == null) {
                break missingId;
            }

            id = R.id.curveView;
            ToningCurveView curveView = ViewBindings.findChildViewById(rootView, id);
            if (curveView == null) {
                break missingId;
            }

            id = R.id.llCurve;
            LinearLayout llCurve = ViewBindings.findChildViewById(rootView, id);
            if (llCurve == null) {
                break missingId;
            }

            id = R.id.llHsl;
            LinearLayout llHsl = ViewBindings.findChildViewById(rootView, id);
            if (llHsl == null) {
                break missingId;
            }

            id = R.id.llToneSeparation;
            RelativeLayout llToneSeparation = ViewBindings.findChildViewById(rootView, id);
            if (llToneSeparation == null) {
                break missingId;
            }

            // The root itself is used, so no lookup or null check is needed. A root of another
            // type fails this cast with ClassCastException before the remaining lookups run.
            LinearLayout llToning = (LinearLayout) rootView;

            id = R.id.llToningType;
            LinearLayout llToningType = ViewBindings.findChildViewById(rootView, id);
            if (llToningType == null) {
                break missingId;
            }

            id = R.id.packUp;
            ImageView packUp = ViewBindings.findChildViewById(rootView, id);
            if (packUp == null) {
                break missingId;
            }

            id = R.id.rgGroup;
            RadioGroup rgGroup = ViewBindings.findChildViewById(rootView, id);
            if (rgGroup == null) {
                break missingId;
            }

            id = R.id.sb_bar;
            ExtSeekBar2 sbBar = ViewBindings.findChildViewById(rootView, id);
            if (sbBar == null) {
                break missingId;
            }

            id = R.id.sbarBrightness;
            ToningSeekBar sbarBrightness = ViewBindings.findChildViewById(rootView, id);
            if (sbarBrightness == null) {
                break missingId;
            }

            id = R.id.sbarHue;
            ToningSeekBar sbarHue = ViewBindings.findChildViewById(rootView, id);
            if (sbarHue == null) {
                break missingId;
            }

            id = R.id.sbarSaturation;
            ToningSeekBar sbarSaturation = ViewBindings.findChildViewById(rootView, id);
            if (sbarSaturation == null) {
                break missingId;
            }

            id = R.id.toneSeparationView;
            ToneSeparationView toneSeparationView = ViewBindings.findChildViewById(rootView, id);
            if (toneSeparationView == null) {
                break missingId;
            }

            id = R.id.tvHighlightTone;
            RadioButton tvHighlightTone = ViewBindings.findChildViewById(rootView, id);
            if (tvHighlightTone == null) {
                break missingId;
            }

            id = R.id.tvShadowTone;
            RadioButton tvShadowTone = ViewBindings.findChildViewById(rootView, id);
            if (tvShadowTone == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // rootView is cast a second time here; it is the same object already stored in
            // llToning.
            return new FragmentPadEditToningNewBinding((LinearLayout) rootView, btnApplyAll, colorDragView, curveView,
                    llCurve, llHsl, llToneSeparation, llToning, llToningType, packUp, rgGroup, sbBar, sbarBrightness,
                    sbarHue, sbarSaturation, toneSeparationView, tvHighlightTone, tvShadowTone, tvTitle);
        }
        // id holds the last ID assigned before the break, which is always the one whose lookup
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
