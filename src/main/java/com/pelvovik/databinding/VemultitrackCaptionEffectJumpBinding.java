/*
 * Binds the vemultitrack_caption_effect_jump tree: a ConstraintLayout root holding a bar layout, a
 * list, a seek bar, a size label and two included sub-layouts. bind resolves the views in a fixed
 * order. For loadingLayout and menuLayout it first finds the included root by id and then hands
 * that view to the nested binding's own bind, so those fields hold child bindings, not raw views.
 * A missing id at either level ends binding with an exception and no instance.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class VemultitrackCaptionEffectJumpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout barLayout;

  /**
   * A child binding that wraps the view found under R.id.loadingLayout; views inside it are
   * reached through this object.
   */
  @NonNull
  public final LoadingPublicBinding loadingLayout;

  /**
   * A child binding whose root must be a RelativeLayout holding cbApplyAll, swDrag and tvHint, as
   * VemultitrackCaptionEffectTopMenuLayoutBinding.bind requires.
   */
  @NonNull
  public final VemultitrackCaptionEffectTopMenuLayoutBinding menuLayout;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final ExtSeekBar2 seekbar;

  @NonNull
  public final TextView tvWordSize;

  private VemultitrackCaptionEffectJumpBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout barLayout, @NonNull LoadingPublicBinding loadingLayout,
      @NonNull VemultitrackCaptionEffectTopMenuLayoutBinding menuLayout,
      @NonNull RecyclerView rvData, @NonNull ExtSeekBar2 seekbar, @NonNull TextView tvWordSize) {
    this.rootView = rootView;
    this.barLayout = barLayout;
    this.loadingLayout = loadingLayout;
    this.menuLayout = menuLayout;
    this.rvData = rvData;
    this.seekbar = seekbar;
    this.tvWordSize = tvWordSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackCaptionEffectJumpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate for layout params only. attachToParent true makes addView run
   * on parent, so it must then be non-null.
   */
  @NonNull
  public static VemultitrackCaptionEffectJumpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vemultitrack_caption_effect_jump, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackCaptionEffectJumpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.barLayout;
      LinearLayout barLayout = ViewBindings.findChildViewById(rootView, id);
      if (barLayout == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      // The nested bind runs as soon as the include is found, before menuLayout and the later ids
      // are checked.
      LoadingPublicBinding binding_loadingLayout = LoadingPublicBinding.bind(loadingLayout);

      id = R.id.menuLayout;
      View menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }
      // If this include lacks swDrag, the nested bind throws its own NullPointerException naming
      // swDrag and this method never reaches rvData. The outer missing-id path covers only the
      // include's own id.
      VemultitrackCaptionEffectTopMenuLayoutBinding binding_menuLayout = VemultitrackCaptionEffectTopMenuLayoutBinding.bind(menuLayout);

      id = R.id.rvData;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.seekbar;
      ExtSeekBar2 seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.tv_word_size;
      TextView tvWordSize = ViewBindings.findChildViewById(rootView, id);
      if (tvWordSize == null) {
        break missingId;
      }

      return new VemultitrackCaptionEffectJumpBinding((ConstraintLayout) rootView, barLayout,
          binding_loadingLayout, binding_menuLayout, rvData, seekbar, tvWordSize);
    }
    // Names only ids checked directly in this method, such as tv_word_size. Misses inside the
    // menuLayout include are reported by its nested bind call instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
