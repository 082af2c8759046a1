/*
 * Holds typed references to the views of the fragment_pad_edit_toning layout, so callers reach
 * them without looking each one up themselves. Either inflate overload builds the view tree from
 * that layout and hands its root to bind. bind finds each required child by ID in a fixed order
 * and passes them all to the private constructor. A binding therefore exists only when all thirty
 * child views were found; the first absent one aborts with an exception naming its resource ID.
 * The fields are final, so the references stay fixed for the binding's lifetime.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtFilterSeekBar;

/**
 * Each instance covers one inflated copy of the layout, so two inflations give two bindings whose
 * fields point at different views.
 */
public final class FragmentPadEditToningBinding implements ViewBinding {
    /**
     * Private and reached through getRoot(); bind casts the view it received to LinearLayout
     * before storing it here, so the layout's top element must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The three TextView buttons are looked up like every other view; this class attaches no click
     * handling to them.
     */
    @NonNull
    public final TextView btnApplyAll;

    @NonNull
    public final TextView btnContrast;

    @NonNull
    public final TextView btnRest;

    /**
     * Found by R.id.ll_fragment among the root's children, unlike rootView, which is the view
     * handed to bind itself.
     */
    @NonNull
    public final LinearLayout llFragment;

    /**
     * Thirteen ExtFilterSeekBar fields follow, twelve with the sbarConfig prefix and one
     * sbarStyleShadow; each has a TextView field with the same suffix further down, but nothing in
     * this class links the two.
     */
    @NonNull
    public final ExtFilterSeekBar sbarConfigBrightness;

    @NonNull
    public final ExtFilterSeekBar sbarConfigContrast;

    @NonNull
    public final ExtFilterSeekBar sbarConfigExposure;

    @NonNull
    public final ExtFilterSeekBar sbarConfigFade;

    @NonNull
    public final ExtFilterSeekBar sbarConfigGraininess;

    @NonNull
    public final ExtFilterSeekBar sbarConfigHighlight;

    @NonNull
    public final ExtFilterSeekBar sbarConfigLightSensation;

    @NonNull
    public final ExtFilterSeekBar sbarConfigSaturation;

    @NonNull
    public final ExtFilterSeekBar sbarConfigSharpness;

    @NonNull
    public final ExtFilterSeekBar sbarConfigTemperature;

    @NonNull
    public final ExtFilterSeekBar sbarConfigTone;

    @NonNull
    public final ExtFilterSeekBar sbarConfigVignette;

    @NonNull
    public final ExtFilterSeekBar sbarStyleShadow;

    /**
     * The thirteen TextView fields from here to tvStyleShadow mirror the seek bar list one for one
     * and are filled in the same order in bind.
     */
    @NonNull
    public final TextView tvConfigBrightness;

    @NonNull
    public final TextView tvConfigContrast;

    @NonNull
    public final TextView tvConfigExposure;

    @NonNull
    public final TextView tvConfigFade;

    @NonNull
    public final TextView tvConfigGraininess;

    @NonNull
    public final TextView tvConfigHighlight;

    @NonNull
    public final TextView tvConfigLightSensation;

    @NonNull
    public final TextView tvConfigSaturation;

    @NonNull
    public final TextView tvConfigSharpness;

    @NonNull
    public final TextView tvConfigTemperature;

    @NonNull
    public final TextView tvConfigTone;

    @NonNull
    public final TextView tvConfigVignette;

    @NonNull
    public final TextView tvStyleShadow;

    /**
     * Private, so bind is the only route to an instance; it stores each argument unchanged and
     * checks nothing, relying on bind to have rejected every null. The argument order must match
     * the call in bind position for position: many parameters share a type, so a swap would
     * compile yet wire the wrong view to a field.
     */
    private FragmentPadEditToningBinding(@NonNull LinearLayout rootView, @NonNull TextView btnApplyAll,
            @NonNull TextView btnContrast, @NonNull TextView btnRest, @NonNull LinearLayout llFragment,
            @NonNull ExtFilterSeekBar sbarConfigBrightness, @NonNull ExtFilterSeekBar sbarConfigContrast,
            @NonNull ExtFilterSeekBar sbarConfigExposure, @NonNull ExtFilterSeekBar sbarConfigFade,
            @NonNull ExtFilterSeekBar sbarConfigGraininess, @NonNull ExtFilterSeekBar sbarConfigHighlight,
            @NonNull ExtFilterSeekBar sbarConfigLightSensation, @NonNull ExtFilterSeekBar sbarConfigSaturation,
            @NonNull ExtFilterSeekBar sbarConfigSharpness, @NonNull ExtFilterSeekBar sbarConfigTemperature,
            @NonNull ExtFilterSeekBar sbarConfigTone, @NonNull ExtFilterSeekBar sbarConfigVignette,
            @NonNull ExtFilterSeekBar sbarStyleShadow, @NonNull TextView tvConfigBrightness,
            @NonNull TextView tvConfigContrast, @NonNull TextView tvConfigExposure, @NonNull TextView tvConfigFade,
            @NonNull TextView tvConfigGraininess, @NonNull TextView tvConfigHighlight,
            @NonNull TextView tvConfigLightSensation, @NonNull TextView tvConfigSaturation,
            @NonNull TextView tvConfigSharpness, @NonNull TextView tvConfigTemperature,
            @NonNull TextView tvConfigTone, @NonNull TextView tvConfigVignette, @NonNull TextView tvStyleShadow) {
        this.rootView = rootView;
        this.btnApplyAll = btnApplyAll;
        this.btnContrast = btnContrast;
        this.btnRest = btnRest;
        this.llFragment = llFragment;
        this.sbarConfigBrightness = sbarConfigBrightness;
        this.sbarConfigContrast = sbarConfigContrast;
        this.sbarConfigExposure = sbarConfigExposure;
        this.sbarConfigFade = sbarConfigFade;
        this.sbarConfigGraininess = sbarConfigGraininess;
        this.sbarConfigHighlight = sbarConfigHighlight;
        this.sbarConfigLightSensation = sbarConfigLightSensation;
        this.sbarConfigSaturation = sbarConfigSaturation;
        this.sbarConfigSharpness = sbarConfigSharpness;
        this.sbarConfigTemperature = sbarConfigTemperature;
        this.sbarConfigTone = sbarConfigTone;
        this.sbarConfigVignette = sbarConfigVignette;
        this.sbarStyleShadow = sbarStyleShadow;
        this.tvConfigBrightness = tvConfigBrightness;
        this.tvConfigContrast = tvConfigContrast;
        this.tvConfigExposure = tvConfigExposure;
        this.tvConfigFade = tvConfigFade;
        this.tvConfigGraininess = tvConfigGraininess;
        this.tvConfigHighlight = tvConfigHighlight;
        this.tvConfigLightSensation = tvConfigLightSensation;
        this.tvConfigSaturation = tvConfigSaturation;
        this.tvConfigSharpness = tvConfigSharpness;
        this.tvConfigTemperature = tvConfigTemperature;
        this.tvConfigTone = tvConfigTone;
        this.tvConfigVignette = tvConfigVignette;
        this.tvStyleShadow = tvStyleShadow;
    }

    /**
     * Returns the same LinearLayout that bind received, not a copy, so adding it to or removing it
     * from a container changes the live view tree.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The no-parent form: the root gets no layout parameters from a container and is left
     * detached, so the caller must add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static FragmentPadEditToningBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent so the root's layout parameters are resolved for that container, but
     * always tells the inflater not to attach. The inflater then returns the layout's own top view
     * rather than parent, which is what bind needs; attaching is done by hand below.
     */
    @NonNull
    public static FragmentPadEditToningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_pad_edit_toning, parent, false);
        // When attachToParent is true, parent must be non-null; otherwise addView is called on
        // null and a NullPointerException follows before any binding exists.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching, so if it throws, the view has already been added to parent.
        return bind(root);
    }

    /**
     * Each findChildViewById result is checked at once, and a null leaves the labeled block with
     * id still holding the ID that failed. Example: if the layout lacks tv_config_fade, the first
     * twenty lookups succeed, the twenty-first breaks out with id equal to R.id.tv_config_fade,
     * and the exception names that entry. Later views are never searched.
     */
    @NonNull
    public static FragmentPadEditToningBinding bind(@NonNull View rootView) {
        // Each lookup records its ID first so a missing view can be reported by name.
        int id;
        // The labeled block gives one exit for every missing view: break skips the return and
        // falls through to the error code after the block, which the success path never reaches.
        missingId: {
            id = R.id.btnApplyAll;
            TextView btnApplyAll = ViewBindings.findChildViewById(rootView, id);
            if (btnApplyAll == null) {
                break missingId;
            }

            id = R.id.btnContrast;
            TextView btnContrast = ViewBindings.findChildViewById(rootView, id);
            if (btnContrast == null) {
                break missingId;
            }

            id = R.id.btnRest;
            TextView btnRest = ViewBindings.findChildViewById(rootView, id);
            if (btnRest == null) {
                break missingId;
            }

            id = R.id.ll_fragment;
            LinearLayout llFragment = ViewBindings.findChildViewById(rootView, id);
            if (llFragment == null) {
                break missingId;
            }

            id = R.id.sbar_config_brightness;
            ExtFilterSeekBar sbarConfigBrightness = ViewBindings.findChildViewById(rootView, id);
            if (sbarConfigBrightness == null) {
                break missingId;
            }

            id = R.id.sbar_config_contrast;
            ExtFilterSeekBar sbarConfigContrast = ViewBindings.findChildViewById(rootView, id);
            if (sbarConfigContrast == null) {
                break missingId;
            }

            id = R.id.sbar_config_exposure;
            ExtFilterSeekBar sbarConfigExposure = ViewBindings.findChildViewById(rootView, id);
            if (sbarConfigExposure == null) {
                break missingId;
            }

            id = R.id.sbar_config_fade;
            ExtFilterSeekBar sbarConfigFade = ViewBindings.findChildViewById(rootView, id);
            if (sbarConfigFade == null) {
                break missingId;
            }

            id = R.id.sbar_config_graininess;
            ExtFilterSeekBar sbarConfigGraininess = ViewBindings.findChildViewById(rootView, id);
            if (sbarConfigGraininess == null) {
                break missingId;
            }

            id = R.id.sbar_config_highlight;
            ExtFilterSeekBar sbarConfigHighlight = ViewBindings.findChildViewById(rootView, id);
            if (sbarConfigHighlight == null) {
                break missingId;
            }

            id = R.id.sbar_config_light_sensation;
            ExtFilterSeekBar sbarConfigLightSensation = ViewBindings.findChildViewById(rootView, id);
            if (sbarConfigLightSensation == null) {
                break missingId;
            }

            id = R.id.sbar_config_saturation;
            ExtFilterSeekBar sbarConfigSaturation = ViewBindings.findChildViewById(rootView, id);
            if (sbarConfigSaturation == null) {
                break missingId;
            }

            id = R.id.sbar_config_sharpness;
            ExtFilterSeekBar sbarConfigSharpness = ViewBindings.findChildViewById(rootView, id);
            if (sbarConfigSharpness == null) {
                break missingId;
            }

            id = R.id.sbar_config_temperature;
            ExtFilterSeekBar sbarConfigTemperature = ViewBindings.findChildViewById(rootView, id);
            if (sbarConfigTemperature == null) {
                break missingId;
            }

            id = R.id.sbar_config_tone;
            ExtFilterSeekBar sbarConfigTone = ViewBindings.findChildViewById(rootView, id);
            if (sbarConfigTone == null) {
                break missingId;
            }

            id = R.id.sbar_config_vignette;
            ExtFilterSeekBar sbarConfigVignette = ViewBindings.findChildViewById(rootView, id);
            if (sbarConfigVignette == null) {
                break missingId;
            }

            id = R.id.sbar_style_shadow;
            ExtFilterSeekBar sbarStyleShadow = ViewBindings.findChildViewById(rootView, id);
            if (sbarStyleShadow == null) {
                break missingId;
            }

            id = R.id.tv_config_brightness;
            TextView tvConfigBrightness = ViewBindings.findChildViewById(rootView, id);
            if (tvConfigBrightness == null) {
                break missingId;
            }

            id = R.id.tv_config_contrast;
            TextView tvConfigContrast = ViewBindings.findChildViewById(rootView, id);
            if (tvConfigContrast == null) {
                break missingId;
            }

            id = R.id.tv_config_exposure;
            TextView tvConfigExposure = ViewBindings.findChildViewById(rootView, id);
            if (tvConfigExposure == null) {
                break missingId;
            }

            id = R.id.tv_config_fade;
            TextView tvConfigFade = ViewBindings.findChildViewById(rootView, id);
            if (tvConfigFade == null) {
                break missingId;
            }

            id = R.id.tv_config_graininess;
            TextView tvConfigGraininess = ViewBindings.findChildViewById(rootView, id);
            if (tvConfigGraininess == null) {
                break missingId;
            }

            id = R.id.tv_config_highlight;
            TextView tvConfigHighlight = ViewBindings.findChildViewById(rootView, id);
            if (tvConfigHighlight == null) {
                break missingId;
            }

            id = R.id.tv_config_light_sensation;
            TextView tvConfigLightSensation = ViewBindings.findChildViewById(rootView, id);
            if (tvConfigLightSensation == null) {
                break missingId;
            }

            id = R.id.tv_config_saturation;
            TextView tvConfigSaturation = ViewBindings.findChildViewById(rootView, id);
            if (tvConfigSaturation == null) {
                break missingId;
            }

            id = R.id.tv_config_sharpness;
            TextView tvConfigSharpness = ViewBindings.findChildViewById(rootView, id);
            if (tvConfigSharpness == null) {
                break missingId;
            }

            id = R.id.tv_config_temperature;
            TextView tvConfigTemperature = ViewBindings.findChildViewById(rootView, id);
            if (tvConfigTemperature == null) {
                break missingId;
            }

            id = R.id.tv_config_tone;
            TextView tvConfigTone = ViewBindings.findChildViewById(rootView, id);
            if (tvConfigTone == null) {
                break missingId;
            }

            id = R.id.tv_config_vignette;
            TextView tvConfigVignette = ViewBindings.findChildViewById(rootView, id);
            if (tvConfigVignette == null) {
                break missingId;
            }

            id = R.id.tv_style_shadow;
            TextView tvStyleShadow = ViewBindings.findChildViewById(rootView, id);
            if (tvStyleShadow == null) {
                break missingId;
            }

            // Every lookup succeeded by this point. The cast throws ClassCastException if rootView
            // is another kind of view, and this happens only after all thirty children were found.
            return new FragmentPadEditToningBinding((LinearLayout) rootView, btnApplyAll, btnContrast, btnRest,
                    llFragment, sbarConfigBrightness, sbarConfigContrast, sbarConfigExposure, sbarConfigFade,
                    sbarConfigGraininess, sbarConfigHighlight, sbarConfigLightSensation, sbarConfigSaturation,
                    sbarConfigSharpness, sbarConfigTemperature, sbarConfigTone, sbarConfigVignette, sbarStyleShadow,
                    tvConfigBrightness, tvConfigContrast, tvConfigExposure, tvConfigFade, tvConfigGraininess,
                    tvConfigHighlight, tvConfigLightSensation, tvConfigSaturation, tvConfigSharpness,
                    tvConfigTemperature, tvConfigTone, tvConfigVignette, tvStyleShadow);
        }
        // getResourceName gives the ID in package:type/entry form, so a missing btnRest yields a
        // message ending in :id/btnRest rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // An absent view is reported by throwing rather than by returning null, which keeps the
        // @NonNull promise on bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
