/*
 * Wraps the fragment_splice_style_layout view tree so callers reach its blend row, crop-proportion
 * section, list and blend seek bar through typed final fields instead of repeated id lookups.
 * Callers either call inflate, which builds the tree and hands it to bind, or call bind directly
 * on a tree inflated elsewhere. bind resolves every child once and the private constructor stores
 * them, so the fields never change after creation. A layout lacking any of the four ids makes bind
 * throw rather than return a partly filled object.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentSpliceStyleLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout blendLayout;

  /**
   * Holds a nested binding, not a raw view: bind wraps the view found under the proportionLayout
   * id with VemultitrackCropProportionLayoutBinding.bind, so its children are reached through this
   * object.
   */
  @NonNull
  public final VemultitrackCropProportionLayoutBinding proportionLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ExtSeekBar2 sbarBlend;

  private FragmentSpliceStyleLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout blendLayout,
      @NonNull VemultitrackCropProportionLayoutBinding proportionLayout,
      @NonNull RecyclerView recyclerView, @NonNull ExtSeekBar2 sbarBlend) {
    this.rootView = rootView;
    this.blendLayout = blendLayout;
    this.proportionLayout = proportionLayout;
    this.recyclerView = recyclerView;
    this.sbarBlend = sbarBlend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpliceStyleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpliceStyleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent only supplies layout parameters, then adds
    // the view by hand; this keeps root as the inflated view rather than the parent, which
    // LayoutInflater returns when it attaches. With attachToParent true, a null parent fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_splice_style_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpliceStyleLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.blendLayout;
      LinearLayout blendLayout = ViewBindings.findChildViewById(rootView, id);
      if (blendLayout == null) {
        break missingId;
      }

      id = R.id.proportionLayout;
      View proportionLayout = ViewBindings.findChildViewById(rootView, id);
      if (proportionLayout == null) {
        break missingId;
      }
      // The included view is wrapped as soon as it is found, so anything thrown inside
      // VemultitrackCropProportionLayoutBinding.bind comes before the recyclerView and sbarBlend
      // lookups run.
      VemultitrackCropProportionLayoutBinding binding_proportionLayout = VemultitrackCropProportionLayoutBinding.bind(proportionLayout);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sbarBlend;
      ExtSeekBar2 sbarBlend = ViewBindings.findChildViewById(rootView, id);
      if (sbarBlend == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other root type
      // throws ClassCastException here, after all four lookups have succeeded.
      return new FragmentSpliceStyleLayoutBinding((ConstraintLayout) rootView, blendLayout,
          binding_proportionLayout, recyclerView, sbarBlend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
