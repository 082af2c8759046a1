/*
 * Binds the fragment_edit_mask layout, whose root is a RelativeLayout, to ten typed references,
 * including two ExtSeekBar2 views, a ColorDragView and a RecyclerView. inflate creates the tree
 * and defers to bind. bind finds each view by id in a set order, then either constructs the
 * binding or throws, naming the first id it could not find.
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

public final class FragmentEditMaskBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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

  private FragmentEditMaskBinding(@NonNull RelativeLayout rootView, @NonNull ColorDragView color,
      @NonNull LinearLayout fragment, @NonNull LinearLayout llColor,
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
  public static FragmentEditMaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a tree with no parent, which suits a caller that will add or return the root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching is handled below so that bind sees the
    // layout root.
    View root = inflater.inflate(R.layout.fragment_edit_mask, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditMaskBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before every lookup, so when a lookup returns null and breaks out, id
    // names that lookup for the message below.
    missingId: {
      id = R.id.color;
      // ViewBindings.findChildViewById searches only the descendants of rootView, so an id placed
      // on the root itself would not be found here.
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

      // Four LinearLayouts, two ExtSeekBar2 views and two TextViews sit next to each other in this
      // argument list. Their order must follow the constructor, because swapped neighbours of the
      // same type still compile.
      return new FragmentEditMaskBinding((RelativeLayout) rootView, color, fragment, llColor,
          llEmergence, llSize, maskType, sbarEmergence, sbarThickness, tvEmergence, tvThickness);
    }
    // Reached only after a break; resolves the failing id to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
