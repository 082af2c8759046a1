/*
 * Binds the vemultitrack_fragment_edit_pad_doodle layout to typed view references. inflate builds
 * the view tree and hands its root to bind, which looks up ten child views by ID and passes them,
 * with the root, to the private constructor. Every field is set once and never changes. A binding
 * exists only when every required child was found; otherwise bind throws before any object is
 * created.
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

public final class VemultitrackFragmentEditPadDoodleBinding implements ViewBinding {
  /**
   * Root of the inflated layout, cast to LinearLayout in bind; getRoot returns it so callers can
   * place the whole tree.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnApplyAll;

  @NonNull
  public final ImageView ivEraser;

  @NonNull
  public final RadioButton rbDoodleFree;

  @NonNull
  public final RadioButton rbDoodleRect;

  @NonNull
  public final RadioButton rbDoodleTriangle;

  @NonNull
  public final RadioGroup rgDoodleType;

  @NonNull
  public final RecyclerView rvColor;

  /**
   * Named as its view ID R.id.sbStrokeWdith is spelled; bind looks it up under that exact ID.
   */
  @NonNull
  public final ExtSeekBar2 sbStrokeWdith;

  @NonNull
  public final ExtSeekBar2 sbSubtitleColorAlpha;

  @NonNull
  public final TextView tvColorAlphaPercent;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private VemultitrackFragmentEditPadDoodleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnApplyAll, @NonNull ImageView ivEraser,
      @NonNull RadioButton rbDoodleFree, @NonNull RadioButton rbDoodleRect,
      @NonNull RadioButton rbDoodleTriangle, @NonNull RadioGroup rgDoodleType,
      @NonNull RecyclerView rvColor, @NonNull ExtSeekBar2 sbStrokeWdith,
      @NonNull ExtSeekBar2 sbSubtitleColorAlpha, @NonNull TextView tvColorAlphaPercent) {
    this.rootView = rootView;
    this.btnApplyAll = btnApplyAll;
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
  public static VemultitrackFragmentEditPadDoodleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a parent, and the
    // caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentEditPadDoodleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets matching layout params; attaching is
    // always done by hand below.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_edit_pad_doodle, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentEditPadDoodleBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // Lookups run in field order and stop at the first null, so id always holds the ID last tried.
    // For example, if btnApplyAll is found but iv_eraser is not, the block exits with id equal to
    // R.id.iv_eraser.
    missingId: {
      id = R.id.btnApplyAll;
      TextView btnApplyAll = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyAll == null) {
        break missingId;
      }

      id = R.id.iv_eraser;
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

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new VemultitrackFragmentEditPadDoodleBinding((LinearLayout) rootView, btnApplyAll,
          ivEraser, rbDoodleFree, rbDoodleRect, rbDoodleTriangle, rgDoodleType, rvColor,
          sbStrokeWdith, sbSubtitleColorAlpha, tvColorAlphaPercent);
    }
    // getResourceName turns the integer ID into its package:type/entry name, so the message names
    // the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
