/*
 * Binds nine views of vemultitrack_fragment_edit_doodle under a LinearLayout root: an ImageView,
 * three RadioButtons and their RadioGroup, a RecyclerView, two ExtSeekBar2 bars and a TextView.
 * inflate builds the tree and delegates to bind. bind finds each ID in declaration order and
 * constructs the binding only when all nine are present. Otherwise it throws NullPointerException
 * naming the first ID that is missing.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class VemultitrackFragmentEditDoodleBinding implements ViewBinding {
  /**
   * getRoot returns this. bind fills it by casting the top element to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEraser;

  /**
   * rbDoodleFree, rbDoodleRect and rbDoodleTriangle share the RadioButton type, so only their IDs
   * distinguish them. A layout with swapped IDs still binds.
   */
  @NonNull
  public final RadioButton rbDoodleFree;

  @NonNull
  public final RadioButton rbDoodleRect;

  @NonNull
  public final RadioButton rbDoodleTriangle;

  /**
   * Bound as its own ID. bind does not check that the three RadioButtons sit inside this group.
   */
  @NonNull
  public final RadioGroup rgDoodleType;

  @NonNull
  public final RecyclerView rvColor;

  /**
   * sbStrokeWdith and sbSubtitleColorAlpha are both ExtSeekBar2, so only their IDs tell the two
   * bars apart.
   */
  @NonNull
  public final ExtSeekBar2 sbStrokeWdith;

  @NonNull
  public final ExtSeekBar2 sbSubtitleColorAlpha;

  @NonNull
  public final TextView tvColorAlphaPercent;

  /**
   * All nine view arguments are passed by position from bind. Same-typed neighbours, such as the
   * two seek bars, would swap without any error if the orders drifted apart.
   */
  private VemultitrackFragmentEditDoodleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivEraser, @NonNull RadioButton rbDoodleFree,
      @NonNull RadioButton rbDoodleRect, @NonNull RadioButton rbDoodleTriangle,
      @NonNull RadioGroup rgDoodleType, @NonNull RecyclerView rvColor,
      @NonNull ExtSeekBar2 sbStrokeWdith, @NonNull ExtSeekBar2 sbSubtitleColorAlpha,
      @NonNull TextView tvColorAlphaPercent) {
    this.rootView = rootView;
    this.ivEraser = ivEraser;
    this.rbDoodleFree = rbDoodleFree;
    this.rbDoodleRect = rbDoodleRect;
    this.rbDoodleTriangle = rbDoodleTriangle;
    this.rgDoodleType = rgDoodleType;
    this.rvColor = rvColor;
    this.sbStrokeWdith = sbStrokeWdith;
    this.sbSubtitleColorAlpha = sbSubtitleColorAlpha;
    this.tvColorAlphaPercent = tvColorAlphaPercent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackFragmentEditDoodleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentEditDoodleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, while parent still supplies layout parameters. The
    // addView below attaches the view and needs a non-null parent.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_edit_doodle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentEditDoodleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id before searching. A break therefore leaves the failing ID in
    // id for the exception.
    missingId: {
      id = R.id.iv_eraser;
      // findChildViewById casts its result to the variable's declared type. A wrong element type
      // throws ClassCastException here rather than producing null.
      ImageView ivEraser = ViewBindings.findChildViewById(rootView, id);
      if (ivEraser == null) {
        break missingId;
      }

      id = R.id.rb_doodle_free;
      RadioButton rbDoodleFree = ViewBindings.findChildViewById(rootView, id);
      if (rbDoodleFree == null) {
        break missingId;
      }

      id = R.id.rb_doodle_rect;
      RadioButton rbDoodleRect = ViewBindings.findChildViewById(rootView, id);
      if (rbDoodleRect == null) {
        break missingId;
      }

      id = R.id.rb_doodle_triangle;
      RadioButton rbDoodleTriangle = ViewBindings.findChildViewById(rootView, id);
      if (rbDoodleTriangle == null) {
        break missingId;
      }

      id = R.id.rgDoodleType;
      RadioGroup rgDoodleType = ViewBindings.findChildViewById(rootView, id);
      if (rgDoodleType == null) {
        break missingId;
      }

      id = R.id.rvColor;
      RecyclerView rvColor = ViewBindings.findChildViewById(rootView, id);
      if (rvColor == null) {
        break missingId;
      }

      id = R.id.sbStrokeWdith;
      ExtSeekBar2 sbStrokeWdith = ViewBindings.findChildViewById(rootView, id);
      if (sbStrokeWdith == null) {
        break missingId;
      }

      id = R.id.sbSubtitleColorAlpha;
      ExtSeekBar2 sbSubtitleColorAlpha = ViewBindings.findChildViewById(rootView, id);
      if (sbSubtitleColorAlpha == null) {
        break missingId;
      }

      id = R.id.tvColorAlphaPercent;
      TextView tvColorAlphaPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvColorAlphaPercent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new VemultitrackFragmentEditDoodleBinding((LinearLayout) rootView, ivEraser,
          rbDoodleFree, rbDoodleRect, rbDoodleTriangle, rgDoodleType, rvColor, sbStrokeWdith,
          sbSubtitleColorAlpha, tvColorAlphaPercent);
    }
    // Example: if iv_eraser and the three RadioButtons are found but rgDoodleType is not, the
    // message ends with package:id/rgDoodleType.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
