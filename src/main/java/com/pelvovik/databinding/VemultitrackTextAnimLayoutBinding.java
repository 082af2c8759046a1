/*
 * Binds one inflated layout whose root is a RelativeLayout to final, typed references for 25 views
 * inside it, so callers avoid repeated id lookups. Callers get an instance from one of the two
 * inflate methods, which inflate the layout resource and hand the result to bind, or they call
 * bind directly on a view that already holds this layout. bind resolves each child by resource id
 * in a fixed order and throws on the first one it cannot find, so no field of a returned instance
 * is ever null. The binding keeps no other state, and the root is reachable both through getRoot
 * and through the llRoot field.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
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
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.TextColorpickerView;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;

public final class VemultitrackTextAnimLayoutBinding implements ViewBinding {
    /**
     * The view this binding was built from; it is the same object stored in llRoot, and getRoot
     * returns it.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RadioButton btnBackground;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final RadioButton btnEdit;

    @NonNull
    public final TextView btnExport;

    @NonNull
    public final RadioButton btnMusic;

    @NonNull
    public final RadioButton btnProportion;

    @NonNull
    public final TextView btnSize;

    @NonNull
    public final RadioButton btnVolume;

    @NonNull
    public final FrameLayout editFragment;

    /**
     * Typed as VirtualVideoView, so bind accepts only that class, or a subclass, for this id.
     */
    @NonNull
    public final VirtualVideoView epvPreview;

    @NonNull
    public final FrameLayout flContainer;

    @NonNull
    public final ImageView ivPlayer;

    @NonNull
    public final FrameLayout linearWords;

    @NonNull
    public final LinearLayout llFragment;

    /**
     * Not found by id: bind fills it by casting the root view itself, so it is identical to what
     * getRoot returns.
     */
    @NonNull
    public final RelativeLayout llRoot;

    /**
     * Declared as plain View, so any view class carrying this id satisfies bind; settingBg below
     * works the same way.
     */
    @NonNull
    public final View mask;

    @NonNull
    public final RadioGroup rgMenu;

    @NonNull
    public final PreviewFrameLayout rlPreview;

    @NonNull
    public final RelativeLayout rlSetting;

    @NonNull
    public final ExtSeekBar2 sbProgress;

    @NonNull
    public final View settingBg;

    @NonNull
    public final TextColorpickerView textColorPicker;

    @NonNull
    public final TextView tvCurTime;

    @NonNull
    public final TextView tvTotalTime;

    @NonNull
    public final CheckBox zoom;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null; the constructor just stores the references.
     */
    private VemultitrackTextAnimLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull RadioButton btnBackground, @NonNull ImageView btnClose,
            @NonNull RadioButton btnEdit, @NonNull TextView btnExport,
            @NonNull RadioButton btnMusic, @NonNull RadioButton btnProportion,
            @NonNull TextView btnSize, @NonNull RadioButton btnVolume,
            @NonNull FrameLayout editFragment, @NonNull VirtualVideoView epvPreview,
            @NonNull FrameLayout flContainer, @NonNull ImageView ivPlayer,
            @NonNull FrameLayout linearWords, @NonNull LinearLayout llFragment,
            @NonNull RelativeLayout llRoot, @NonNull View mask, @NonNull RadioGroup rgMenu,
            @NonNull PreviewFrameLayout rlPreview, @NonNull RelativeLayout rlSetting,
            @NonNull ExtSeekBar2 sbProgress, @NonNull View settingBg,
            @NonNull TextColorpickerView textColorPicker, @NonNull TextView tvCurTime,
            @NonNull TextView tvTotalTime, @NonNull CheckBox zoom) {
        this.rootView = rootView;
        this.btnBackground = btnBackground;
        this.btnClose = btnClose;
        this.btnEdit = btnEdit;
        this.btnExport = btnExport;
        this.btnMusic = btnMusic;
        this.btnProportion = btnProportion;
        this.btnSize = btnSize;
        this.btnVolume = btnVolume;
        this.editFragment = editFragment;
        this.epvPreview = epvPreview;
        this.flContainer = flContainer;
        this.ivPlayer = ivPlayer;
        this.linearWords = linearWords;
        this.llFragment = llFragment;
        this.llRoot = llRoot;
        this.mask = mask;
        this.rgMenu = rgMenu;
        this.rlPreview = rlPreview;
        this.rlSetting = rlSetting;
        this.sbProgress = sbProgress;
        this.settingBg = settingBg;
        this.textColorPicker = textColorPicker;
        this.tvCurTime = tvCurTime;
        this.tvTotalTime = tvTotalTime;
        this.zoom = zoom;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout, which is safe because bind casts the
     * root to that class before constructing.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VemultitrackTextAnimLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root's layout_ attributes get no LayoutParams from a
        // container, and the view is returned detached for the caller to add.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VemultitrackTextAnimLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false lets the inflater build LayoutParams
        // from parent while still returning the inflated root rather than parent, which bind needs
        // as its argument.
        View root = inflater.inflate(R.layout.vemultitrack_text_anim_layout, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // If a required child is missing, bind throws here, after the root may already have been
        // added to parent.
        return bind(root);
    }

    @NonNull
    public static VemultitrackTextAnimLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first child view that is missing.
        int id;
        // Each failed lookup breaks straight to the throw after the block, with id still holding
        // the failing id; for example, if btnExport is absent, the first three lookups succeed and
        // the exception names R.id.btnExport.
        missingId: {
            id = R.id.btnBackground;
            // findChildViewById searches below rootView; its generic result is cast at this
            // assignment, so a view with this id but another class throws ClassCastException
            // rather than counting as missing.
            RadioButton btnBackground = ViewBindings.findChildViewById(rootView, id);
            if (btnBackground == null) {
                break missingId;
            }

            id = R.id.btnClose;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnEdit;
            RadioButton btnEdit = ViewBindings.findChildViewById(rootView, id);
            if (btnEdit == null) {
                break missingId;
            }

            id = R.id.btnExport;
            TextView btnExport = ViewBindings.findChildViewById(rootView, id);
            if (btnExport == null) {
                break missingId;
            }

            id = R.id.btnMusic;
            RadioButton btnMusic = ViewBindings.findChildViewById(rootView, id);
            if (btnMusic == null) {
                break missingId;
            }

            id = R.id.btnProportion;
            RadioButton btnProportion = ViewBindings.findChildViewById(rootView, id);
            if (btnProportion == null) {
                break missingId;
            }

            // The resource name here uses an underscore while the field is camel case, and the
            // exception message shows the resource name.
            id = R.id.btn_size;
            TextView btnSize = ViewBindings.findChildViewById(rootView, id);
            if (btnSize == null) {
                break missingId;
            }

            id = R.id.btnVolume;
            RadioButton btnVolume = ViewBindings.findChildViewById(rootView, id);
            if (btnVolume == null) {
                break missingId;
            }

            id = R.id.editFragment;
            FrameLayout editFragment = ViewBindings.findChildViewById(rootView, id);
            if (editFragment == null) {
                break missingId;
            }

            id = R.id.epvPreview;
            VirtualVideoView epvPreview = ViewBindings.findChildViewById(rootView, id);
            if (epvPreview == null) {
                break missingId;
            }

            id = R.id.flContainer;
            FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
            if (flContainer == null) {
                break missingId;
            }

            id = R.id.ivPlayer;
            ImageView ivPlayer = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayer == null) {
                break missingId;
            }

            id = R.id.linearWords;
            FrameLayout linearWords = ViewBindings.findChildViewById(rootView, id);
            if (linearWords == null) {
                break missingId;
            }

            id = R.id.ll_fragment;
            LinearLayout llFragment = ViewBindings.findChildViewById(rootView, id);
            if (llFragment == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout fails this cast with ClassCastException, and
            // only after the earlier lookups have all succeeded.
            RelativeLayout llRoot = (RelativeLayout) rootView;

            id = R.id.mask;
            View mask = ViewBindings.findChildViewById(rootView, id);
            if (mask == null) {
                break missingId;
            }

            id = R.id.rgMenu;
            RadioGroup rgMenu = ViewBindings.findChildViewById(rootView, id);
            if (rgMenu == null) {
                break missingId;
            }

            id = R.id.rlPreview;
            PreviewFrameLayout rlPreview = ViewBindings.findChildViewById(rootView, id);
            if (rlPreview == null) {
                break missingId;
            }

            id = R.id.rl_setting;
            RelativeLayout rlSetting = ViewBindings.findChildViewById(rootView, id);
            if (rlSetting == null) {
                break missingId;
            }

            id = R.id.sbProgress;
            ExtSeekBar2 sbProgress = ViewBindings.findChildViewById(rootView, id);
            if (sbProgress == null) {
                break missingId;
            }

            id = R.id.setting_bg;
            View settingBg = ViewBindings.findChildViewById(rootView, id);
            if (settingBg == null) {
                break missingId;
            }

            id = R.id.text_color_picker;
            TextColorpickerView textColorPicker = ViewBindings.findChildViewById(rootView, id);
            if (textColorPicker == null) {
                break missingId;
            }

            id = R.id.tvCurTime;
            TextView tvCurTime = ViewBindings.findChildViewById(rootView, id);
            if (tvCurTime == null) {
                break missingId;
            }

            id = R.id.tvTotalTime;
            TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalTime == null) {
                break missingId;
            }

            id = R.id.zoom;
            CheckBox zoom = ViewBindings.findChildViewById(rootView, id);
            if (zoom == null) {
                break missingId;
            }

            // Reached only when every lookup has found a view, so all arguments passed to the
            // constructor are non-null.
            return new VemultitrackTextAnimLayoutBinding((RelativeLayout) rootView, btnBackground,
                    btnClose, btnEdit, btnExport, btnMusic, btnProportion, btnSize, btnVolume,
                    editFragment, epvPreview, flContainer, ivPlayer, linearWords, llFragment,
                    llRoot, mask, rgMenu, rlPreview, rlSetting, sbProgress, settingBg,
                    textColorPicker, tvCurTime, tvTotalTime, zoom);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/entry form, ending in id/zoom for the last lookup, and throws
        // Resources.NotFoundException itself if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see an unchecked NullPointerException carrying the resource name, never a null
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
