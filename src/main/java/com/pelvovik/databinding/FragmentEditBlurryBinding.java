/*
 * Binds the fragment_edit_blurry layout. Its views fall into three groups: a RadioGroup with three
 * RadioButtons, three LinearLayout sections, and eight ExtSeekBar2 controls named for the edges,
 * gaussian and radial groups. inflate builds the tree and passes it to bind, which resolves all
 * fifteen children in declaration order and only then calls the constructor. Any absent ID stops
 * binding with a NullPointerException naming that ID, so a returned binding never holds a null
 * view.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentEditBlurryBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RadioButton btnEdges;
    public final RadioButton btnGaussian;
    public final RadioButton btnRadial;

    public final LinearLayout llEdges;
    public final LinearLayout llGaussian;
    public final LinearLayout llRadial;

    public final RadioGroup rgMenu;

    public final ExtSeekBar2 sbEdgesCenterX;
    public final ExtSeekBar2 sbEdgesCenterY;
    public final ExtSeekBar2 sbEdgesInnerRadius;
    public final ExtSeekBar2 sbEdgesStrength;

    public final ExtSeekBar2 sbGaussian;

    public final ExtSeekBar2 sbRadialStrength;
    public final ExtSeekBar2 sbRedialCenterX;
    public final ExtSeekBar2 sbRedialCenterY;

    /**
     * The constructor is private, so instances come only from bind, which checks every argument
     * for null first. The sixteen parameters are stored in the same order they are looked up.
     */
    private FragmentEditBlurryBinding( LinearLayout rootView, RadioButton btnEdges,
                                       RadioButton btnGaussian, RadioButton btnRadial, LinearLayout llEdges,
                                       LinearLayout llGaussian, LinearLayout llRadial, RadioGroup rgMenu,
                                       ExtSeekBar2 sbEdgesCenterX, ExtSeekBar2 sbEdgesCenterY, ExtSeekBar2 sbEdgesInnerRadius, ExtSeekBar2 sbEdgesStrength, ExtSeekBar2 sbGaussian, ExtSeekBar2 sbRadialStrength, ExtSeekBar2 sbRedialCenterX, ExtSeekBar2 sbRedialCenterY) {
        this.rootView = rootView;
        this.btnEdges = btnEdges;
        this.btnGaussian = btnGaussian;
        this.btnRadial = btnRadial;
        this.llEdges = llEdges;
        this.llGaussian = llGaussian;
        this.llRadial = llRadial;
        this.rgMenu = rgMenu;
        this.sbEdgesCenterX = sbEdgesCenterX;
        this.sbEdgesCenterY = sbEdgesCenterY;
        this.sbEdgesInnerRadius = sbEdgesInnerRadius;
        this.sbEdgesStrength = sbEdgesStrength;
        this.sbGaussian = sbGaussian;
        this.sbRadialStrength = sbRadialStrength;
        this.sbRedialCenterX = sbRedialCenterX;
        this.sbRedialCenterY = sbRedialCenterY;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEditBlurryBinding inflate( @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEditBlurryBinding inflate( @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the returned View the layout root itself, which
        // bind casts to LinearLayout. A given parent is still used for layout params and must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_edit_blurry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEditBlurryBinding bind( @NonNull View rootView) {
        int id;
        // Each lookup first writes its ID into id, so breaking out of this labeled block on any
        // null leaves id naming exactly the view that was not found.
        missingId:
        {
            // Lookups run in field declaration order: radio buttons, section layouts, the
            // RadioGroup, then the seek bars. If several views are absent, the earliest one in
            // this order is reported.
            id = R.id.btn_edges;
            RadioButton btnEdges = ViewBindings.findChildViewById(rootView, id);
            if (btnEdges == null) {
                break missingId;
            }

            id = R.id.btn_gaussian;
            RadioButton btnGaussian = ViewBindings.findChildViewById(rootView, id);
            if (btnGaussian == null) {
                break missingId;
            }

            id = R.id.btn_radial;
            RadioButton btnRadial = ViewBindings.findChildViewById(rootView, id);
            if (btnRadial == null) {
                break missingId;
            }

            id = R.id.ll_edges;
            LinearLayout llEdges = ViewBindings.findChildViewById(rootView, id);
            if (llEdges == null) {
                break missingId;
            }

            id = R.id.ll_gaussian;
            LinearLayout llGaussian = ViewBindings.findChildViewById(rootView, id);
            if (llGaussian == null) {
                break missingId;
            }

            id = R.id.ll_radial;
            LinearLayout llRadial = ViewBindings.findChildViewById(rootView, id);
            if (llRadial == null) {
                break missingId;
            }

            id = R.id.rgMenu;
            RadioGroup rgMenu = ViewBindings.findChildViewById(rootView, id);
            if (rgMenu == null) {
                break missingId;
            }

            // The seek bars use the fully qualified name of the same ExtSeekBar2 imported above. A
            // view of a different class under this ID fails with ClassCastException at the
            // assignment.
            id = R.id.sb_edges_center_x;
            com.pelvovik.ui.ExtSeekBar2 sbEdgesCenterX = ViewBindings.findChildViewById(rootView, id);
            if (sbEdgesCenterX == null) {
                break missingId;
            }

            id = R.id.sb_edges_center_y;
            com.pelvovik.ui.ExtSeekBar2 sbEdgesCenterY = ViewBindings.findChildViewById(rootView, id);
            if (sbEdgesCenterY == null) {
                break missingId;
            }

            id = R.id.sb_edges_innerRadius;
            com.pelvovik.ui.ExtSeekBar2 sbEdgesInnerRadius = ViewBindings.findChildViewById(rootView, id);
            if (sbEdgesInnerRadius == null) {
                break missingId;
            }

            id = R.id.sb_edges_strength;
            com.pelvovik.ui.ExtSeekBar2 sbEdgesStrength = ViewBindings.findChildViewById(rootView, id);
            if (sbEdgesStrength == null) {
                break missingId;
            }

            id = R.id.sb_gaussian;
            com.pelvovik.ui.ExtSeekBar2 sbGaussian = ViewBindings.findChildViewById(rootView, id);
            if (sbGaussian == null) {
                break missingId;
            }

            id = R.id.sb_radial_strength;
            com.pelvovik.ui.ExtSeekBar2 sbRadialStrength = ViewBindings.findChildViewById(rootView, id);
            if (sbRadialStrength == null) {
                break missingId;
            }

            id = R.id.sb_redial_center_x;
            com.pelvovik.ui.ExtSeekBar2 sbRedialCenterX = ViewBindings.findChildViewById(rootView, id);
            if (sbRedialCenterX == null) {
                break missingId;
            }

            id = R.id.sb_redial_center_y;
            com.pelvovik.ui.ExtSeekBar2 sbRedialCenterY = ViewBindings.findChildViewById(rootView, id);
            if (sbRedialCenterY == null) {
                break missingId;
            }

            // This line is reached only after all fifteen lookups succeed. The cast requires the
            // layout root to be a LinearLayout.
            return new FragmentEditBlurryBinding((LinearLayout) rootView, btnEdges, btnGaussian, btnRadial, llEdges, llGaussian, llRadial, rgMenu, sbEdgesCenterX, sbEdgesCenterY, sbEdgesInnerRadius, sbEdgesStrength, sbGaussian, sbRadialStrength, sbRedialCenterX, sbRedialCenterY);
        }
        // getResourceName converts the numeric ID into its full resource name, so a missing
        // sb_gaussian is reported by that name rather than as a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
