/*
 * Binds the vemultitrack_xiao_btn_layout view tree, a RelativeLayout root with three LinearLayout
 * groups and nine ImageViews, to typed fields. Both inflate overloads create the tree and pass its
 * root to bind. bind checks twelve child ids one after another, breaking out to a single throw on
 * the first miss, and then uses the root itself as xiaoMenuLayout. Because the constructor is
 * private, a binding only exists once all twelve children were found.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

/**
 * All fields are final and set once in the constructor, so a binding keeps referring to the views
 * it was built from.
 */
public final class VemultitrackXiaoBtnLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llLift;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final LinearLayout llSpilt;

  @NonNull
  public final ImageView previewCopy;

  @NonNull
  public final ImageView previewDelete;

  @NonNull
  public final ImageView previewLiftElongate;

  @NonNull
  public final ImageView previewLiftMove;

  @NonNull
  public final ImageView previewRightElongate;

  @NonNull
  public final ImageView previewRightMove;

  @NonNull
  public final ImageView previewSpilt;

  @NonNull
  public final ImageView previewSpiltLeft;

  @NonNull
  public final ImageView previewSpiltRight;

  /**
   * Filled with the root view itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout xiaoMenuLayout;

  /**
   * Receives the twelve checked children plus the root twice, once as rootView and once as
   * xiaoMenuLayout.
   */
  private VemultitrackXiaoBtnLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llLift, @NonNull LinearLayout llRight, @NonNull LinearLayout llSpilt,
      @NonNull ImageView previewCopy, @NonNull ImageView previewDelete,
      @NonNull ImageView previewLiftElongate, @NonNull ImageView previewLiftMove,
      @NonNull ImageView previewRightElongate, @NonNull ImageView previewRightMove,
      @NonNull ImageView previewSpilt, @NonNull ImageView previewSpiltLeft,
      @NonNull ImageView previewSpiltRight, @NonNull RelativeLayout xiaoMenuLayout) {
    this.rootView = rootView;
    this.llLift = llLift;
    this.llRight = llRight;
    this.llSpilt = llSpilt;
    this.previewCopy = previewCopy;
    this.previewDelete = previewDelete;
    this.previewLiftElongate = previewLiftElongate;
    this.previewLiftMove = previewLiftMove;
    this.previewRightElongate = previewRightElongate;
    this.previewRightMove = previewRightMove;
    this.previewSpilt = previewSpilt;
    this.previewSpiltLeft = previewSpiltLeft;
    this.previewSpiltRight = previewSpiltRight;
    this.xiaoMenuLayout = xiaoMenuLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackXiaoBtnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are not applied; callers adding it
    // elsewhere must supply LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackXiaoBtnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the inflated root; attaching to the parent, if
    // requested, is done by hand afterwards.
    View root = inflater.inflate(R.layout.vemultitrack_xiao_btn_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires twelve child views; the first one missing in lookup order ends the method with an
   * exception.
   */
  @NonNull
  public static VemultitrackXiaoBtnLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow this order, so if ll_lift is present but ll_right is not, id holds
      // R.id.ll_right when the block is left and the message names it.
      id = R.id.ll_lift;
      LinearLayout llLift = ViewBindings.findChildViewById(rootView, id);
      if (llLift == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      // Field names follow the ids with underscores removed and camel case, for example ll_spilt
      // backs llSpilt and preview_lift_move backs previewLiftMove.
      id = R.id.ll_spilt;
      LinearLayout llSpilt = ViewBindings.findChildViewById(rootView, id);
      if (llSpilt == null) {
        break missingId;
      }

      id = R.id.preview_copy;
      // Each ImageView lookup casts on assignment, so a view of another class under the id throws
      // ClassCastException rather than being reported as missing.
      ImageView previewCopy = ViewBindings.findChildViewById(rootView, id);
      if (previewCopy == null) {
        break missingId;
      }

      id = R.id.preview_delete;
      ImageView previewDelete = ViewBindings.findChildViewById(rootView, id);
      if (previewDelete == null) {
        break missingId;
      }

      id = R.id.preview_lift_elongate;
      ImageView previewLiftElongate = ViewBindings.findChildViewById(rootView, id);
      if (previewLiftElongate == null) {
        break missingId;
      }

      id = R.id.preview_lift_move;
      ImageView previewLiftMove = ViewBindings.findChildViewById(rootView, id);
      if (previewLiftMove == null) {
        break missingId;
      }

      id = R.id.preview_right_elongate;
      ImageView previewRightElongate = ViewBindings.findChildViewById(rootView, id);
      if (previewRightElongate == null) {
        break missingId;
      }

      id = R.id.preview_right_move;
      ImageView previewRightMove = ViewBindings.findChildViewById(rootView, id);
      if (previewRightMove == null) {
        break missingId;
      }

      id = R.id.preview_spilt;
      ImageView previewSpilt = ViewBindings.findChildViewById(rootView, id);
      if (previewSpilt == null) {
        break missingId;
      }

      id = R.id.preview_spilt_left;
      ImageView previewSpiltLeft = ViewBindings.findChildViewById(rootView, id);
      if (previewSpiltLeft == null) {
        break missingId;
      }

      // Last child check; passing it means every required child id resolved.
      id = R.id.preview_spilt_right;
      ImageView previewSpiltRight = ViewBindings.findChildViewById(rootView, id);
      if (previewSpiltRight == null) {
        break missingId;
      }

      // The root is used directly rather than searched for by id, and this cast fails if the root
      // is not a RelativeLayout.
      RelativeLayout xiaoMenuLayout = (RelativeLayout) rootView;

      // The same cast root is passed both as rootView and as xiaoMenuLayout.
      return new VemultitrackXiaoBtnLayoutBinding((RelativeLayout) rootView, llLift, llRight,
          llSpilt, previewCopy, previewDelete, previewLiftElongate, previewLiftMove,
          previewRightElongate, previewRightMove, previewSpilt, previewSpiltLeft,
          previewSpiltRight, xiaoMenuLayout);
    }
    // Reached only by a break, with id set to the child that was not found, which getResourceName
    // turns into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
