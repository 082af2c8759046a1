/*
 * Binds the fragment_edit_pad_mask layout, rooted at a RelativeLayout, to ten child views,
 * including a ColorDragView and two ExtSeekBar2 controls from the app's ui package. The views come
 * either from inflating the layout through one of the inflate overloads or from a tree the caller
 * already has. In both cases bind resolves every id before the constructor runs. A missing child
 * stops construction with a NullPointerException, so callers can use each public field without
 * null checks.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentEditPadMaskBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout to match the layout root; getRoot returns it with that narrowed type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind assigns this from a generic lookup, so the view under the color id must be a
   * ColorDragView or bind throws ClassCastException; the same holds for the two ExtSeekBar2
   * fields.
   */
  @NonNull
  public final ColorDragView color;

  @NonNull
  public final LinearLayout fragment;

  @NonNull
  public final LinearLayout llColor;

  @NonNull
  public final LinearLayout llEmergence;

  @NonNull
  public final LinearLayout llSize;

  @NonNull
  public final RecyclerView maskType;

  @NonNull
  public final ExtSeekBar2 sbarEmergence;

  @NonNull
  public final ExtSeekBar2 sbarThickness;

  @NonNull
  public final TextView tvEmergence;

  @NonNull
  public final TextView tvThickness;

  private FragmentEditPadMaskBinding(@NonNull RelativeLayout rootView,
      @NonNull ColorDragView color, @NonNull LinearLayout fragment, @NonNull LinearLayout llColor,
      @NonNull LinearLayout llEmergence, @NonNull LinearLayout llSize,
      @NonNull RecyclerView maskType, @NonNull ExtSeekBar2 sbarEmergence,
      @NonNull ExtSeekBar2 sbarThickness, @NonNull TextView tvEmergence,
      @NonNull TextView tvThickness) {
    this.rootView = rootView;
    this.color = color;
    this.fragment = fragment;
    this.llColor = llColor;
    this.llEmergence = llEmergence;
    this.llSize = llSize;
    this.maskType = maskType;
    this.sbarEmergence = sbarEmergence;
    this.sbarThickness = sbarThickness;
    this.tvEmergence = tvEmergence;
    this.tvThickness = tvThickness;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadMaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the layout params on the root in the XML are not applied, and
    // the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_pad_mask, parent, false);
    if (attachToParent) {
      // Attaching happens here rather than in the inflater; a true flag with a null parent throws
      // NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadMaskBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first absent id; if ll_size is missing,
    // color, fragment, ll_color and ll_emergence were found and the reported id is ll_size.
    missingId: {
      id = R.id.color;
      ColorDragView color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.fragment;
      LinearLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.ll_color;
      LinearLayout llColor = ViewBindings.findChildViewById(rootView, id);
      if (llColor == null) {
        break missingId;
      }

      id = R.id.ll_emergence;
      LinearLayout llEmergence = ViewBindings.findChildViewById(rootView, id);
      if (llEmergence == null) {
        break missingId;
      }

      id = R.id.ll_size;
      LinearLayout llSize = ViewBindings.findChildViewById(rootView, id);
      if (llSize == null) {
        break missingId;
      }

      id = R.id.mask_type;
      RecyclerView maskType = ViewBindings.findChildViewById(rootView, id);
      if (maskType == null) {
        break missingId;
      }

      id = R.id.sbar_emergence;
      ExtSeekBar2 sbarEmergence = ViewBindings.findChildViewById(rootView, id);
      if (sbarEmergence == null) {
        break missingId;
      }

      id = R.id.sbar_thickness;
      ExtSeekBar2 sbarThickness = ViewBindings.findChildViewById(rootView, id);
      if (sbarThickness == null) {
        break missingId;
      }

      id = R.id.tv_emergence;
      TextView tvEmergence = ViewBindings.findChildViewById(rootView, id);
      if (tvEmergence == null) {
        break missingId;
      }

      id = R.id.tv_thickness;
      TextView tvThickness = ViewBindings.findChildViewById(rootView, id);
      if (tvThickness == null) {
        break missingId;
      }

      // Built only after all ten lookups succeeded; the cast needs rootView to be a
      // RelativeLayout.
      return new FragmentEditPadMaskBinding((RelativeLayout) rootView, color, fragment, llColor,
          llEmergence, llSize, maskType, sbarEmergence, sbarThickness, tvEmergence, tvThickness);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
