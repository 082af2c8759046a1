/*
 * Binds the vemultitrack_caption_effect_top_menu_layout tree: a RelativeLayout root holding the
 * cbApplyAll check box, the swDrag switch and the tvHint label. It is used on its own through
 * inflate, or nested, because VemultitrackCaptionEffectJumpBinding.bind calls bind on the view it
 * finds under R.id.menuLayout. bind looks the three ids up in order and throws on the first
 * missing one.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackCaptionEffectTopMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbApplyAll;

  @NonNull
  public final Switch swDrag;

  @NonNull
  public final TextView tvHint;

  private VemultitrackCaptionEffectTopMenuLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox cbApplyAll, @NonNull Switch swDrag, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.cbApplyAll = cbApplyAll;
    this.swDrag = swDrag;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackCaptionEffectTopMenuLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent provides layout params during inflation. addView is called on it only when
   * attachToParent is true, so that case needs a non-null parent.
   */
  @NonNull
  public static VemultitrackCaptionEffectTopMenuLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vemultitrack_caption_effect_top_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast only at construction, so a tree that has all three children but a root that
   * is not a RelativeLayout throws ClassCastException instead of the missing-id exception.
   */
  @NonNull
  public static VemultitrackCaptionEffectTopMenuLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cbApplyAll;
      CheckBox cbApplyAll = ViewBindings.findChildViewById(rootView, id);
      if (cbApplyAll == null) {
        break missingId;
      }

      id = R.id.swDrag;
      Switch swDrag = ViewBindings.findChildViewById(rootView, id);
      if (swDrag == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      return new VemultitrackCaptionEffectTopMenuLayoutBinding((RelativeLayout) rootView, cbApplyAll,
          swDrag, tvHint);
    }
    // When called from VemultitrackCaptionEffectJumpBinding.bind, this exception passes out of
    // that method unchanged, so a missing tvHint aborts the whole outer binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
