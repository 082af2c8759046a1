/*
 * Binds the vemultitrack_sub_curved_layout resource: an ExtSeekBar3 with its TextView label inside
 * a nested LinearLayout, plus two ShapeableImageView choices, all under a LinearLayout root. Both
 * inflate overloads end in bind. bind resolves the five IDs in a fixed order and either returns a
 * fully populated binding or throws naming the first ID it could not find.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar3;

public final class VemultitrackSubCurvedLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtSeekBar3 barCurved;

  /**
   * Holds the slider and its label. It is bound separately so callers can act on the group as a
   * whole.
   */
  @NonNull
  public final LinearLayout curvedBarLayout;

  @NonNull
  public final ShapeableImageView rbCurved1;

  @NonNull
  public final ShapeableImageView rbCurvedNone;

  @NonNull
  public final TextView tvCurved;

  /**
   * Private, with every argument non-null, because bind builds a binding only after all five
   * lookups succeed.
   */
  private VemultitrackSubCurvedLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ExtSeekBar3 barCurved, @NonNull LinearLayout curvedBarLayout,
      @NonNull ShapeableImageView rbCurved1, @NonNull ShapeableImageView rbCurvedNone,
      @NonNull TextView tvCurved) {
    this.rootView = rootView;
    this.barCurved = barCurved;
    this.curvedBarLayout = curvedBarLayout;
    this.rbCurved1 = rbCurved1;
    this.rbCurvedNone = rbCurvedNone;
    this.tvCurved = tvCurved;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackSubCurvedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackSubCurvedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the call returns this layout's root. The optional
    // attach step below then adds that same root to the parent.
    View root = inflater.inflate(R.layout.vemultitrack_sub_curved_layout, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null, so callers that ask to attach must
      // supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackSubCurvedLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each assignment to id happens before its lookup. A null result breaks out with id still
    // naming that view, and the remaining lookups are skipped.
    missingId: {
      id = R.id.barCurved;
      ExtSeekBar3 barCurved = ViewBindings.findChildViewById(rootView, id);
      if (barCurved == null) {
        break missingId;
      }

      id = R.id.curvedBarLayout;
      LinearLayout curvedBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (curvedBarLayout == null) {
        break missingId;
      }

      id = R.id.rbCurved1;
      ShapeableImageView rbCurved1 = ViewBindings.findChildViewById(rootView, id);
      if (rbCurved1 == null) {
        break missingId;
      }

      id = R.id.rbCurvedNone;
      ShapeableImageView rbCurvedNone = ViewBindings.findChildViewById(rootView, id);
      if (rbCurvedNone == null) {
        break missingId;
      }

      // The resource ID is tv_Curved, with a capital C, while the field is tvCurved. Renaming the
      // ID in the layout changes this lookup as well.
      id = R.id.tv_Curved;
      TextView tvCurved = ViewBindings.findChildViewById(rootView, id);
      if (tvCurved == null) {
        break missingId;
      }

      // Reached only when all five views were found. The root is cast to LinearLayout.
      return new VemultitrackSubCurvedLayoutBinding((LinearLayout) rootView, barCurved,
          curvedBarLayout, rbCurved1, rbCurvedNone, tvCurved);
    }
    // Converts the failing ID to its resource name so the exception states which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
