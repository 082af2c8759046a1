/*
 * Inflates R.layout.fragment_edit_subtitle_position, whose root is a LinearLayout, and holds typed
 * references to fifteen required children: thirteen ImageViews and the two TextViews tvAligned and
 * tvNudge. Callers get an instance only through inflate or bind. inflate builds the tree and
 * passes it to bind. bind resolves every child by id in a fixed order and throws a
 * NullPointerException that names the first id it cannot find. All fields are final, so a binding
 * keeps pointing at the tree it was built from.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class FragmentEditSubtitlePositionBinding implements ViewBinding {
  /**
   * The root is a LinearLayout, not a RelativeLayout. getRoot returns this type and bind casts
   * rootView to it, so the layout's top view must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCenter;

  @NonNull
  public final ImageView btnCenterBottom;

  @NonNull
  public final ImageView btnCenterTop;

  @NonNull
  public final ImageView btnLeftBottom;

  @NonNull
  public final ImageView btnLeftCenter;

  @NonNull
  public final ImageView btnLeftTop;

  @NonNull
  public final ImageView btnMoveBottom;

  @NonNull
  public final ImageView btnMoveLeft;

  @NonNull
  public final ImageView btnMoveRight;

  @NonNull
  public final ImageView btnMoveTop;

  @NonNull
  public final ImageView btnRightBottom;

  @NonNull
  public final ImageView btnRightCenter;

  @NonNull
  public final ImageView btnRightTop;

  @NonNull
  public final TextView tvAligned;

  @NonNull
  public final TextView tvNudge;

  private FragmentEditSubtitlePositionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnCenter, @NonNull ImageView btnCenterBottom,
      @NonNull ImageView btnCenterTop, @NonNull ImageView btnLeftBottom,
      @NonNull ImageView btnLeftCenter, @NonNull ImageView btnLeftTop,
      @NonNull ImageView btnMoveBottom, @NonNull ImageView btnMoveLeft,
      @NonNull ImageView btnMoveRight, @NonNull ImageView btnMoveTop,
      @NonNull ImageView btnRightBottom, @NonNull ImageView btnRightCenter,
      @NonNull ImageView btnRightTop, @NonNull TextView tvAligned, @NonNull TextView tvNudge) {
    this.rootView = rootView;
    this.btnCenter = btnCenter;
    this.btnCenterBottom = btnCenterBottom;
    this.btnCenterTop = btnCenterTop;
    this.btnLeftBottom = btnLeftBottom;
    this.btnLeftCenter = btnLeftCenter;
    this.btnLeftTop = btnLeftTop;
    this.btnMoveBottom = btnMoveBottom;
    this.btnMoveLeft = btnMoveLeft;
    this.btnMoveRight = btnMoveRight;
    this.btnMoveTop = btnMoveTop;
    this.btnRightBottom = btnRightBottom;
    this.btnRightCenter = btnRightCenter;
    this.btnRightTop = btnRightTop;
    this.tvAligned = tvAligned;
    this.tvNudge = tvNudge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditSubtitlePositionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditSubtitlePositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout's own root, which bind
    // expects. Attaching, when requested, is done by addView. With attachToParent true and parent
    // null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_edit_subtitle_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditSubtitlePositionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // All fifteen lookups share id, and each assignment comes before its search so that a break
    // leaves id on the view that failed. For example, if btn_move_left is absent, the first seven
    // lookups succeed, the eighth breaks, and the message names btn_move_left; nothing after it is
    // searched.
    missingId: {
      id = R.id.btn_center;
      ImageView btnCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnCenter == null) {
        break missingId;
      }

      id = R.id.btn_center_bottom;
      ImageView btnCenterBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnCenterBottom == null) {
        break missingId;
      }

      id = R.id.btn_center_top;
      ImageView btnCenterTop = ViewBindings.findChildViewById(rootView, id);
      if (btnCenterTop == null) {
        break missingId;
      }

      id = R.id.btn_left_bottom;
      ImageView btnLeftBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnLeftBottom == null) {
        break missingId;
      }

      id = R.id.btn_left_center;
      ImageView btnLeftCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnLeftCenter == null) {
        break missingId;
      }

      id = R.id.btn_left_top;
      ImageView btnLeftTop = ViewBindings.findChildViewById(rootView, id);
      if (btnLeftTop == null) {
        break missingId;
      }

      id = R.id.btn_move_bottom;
      ImageView btnMoveBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnMoveBottom == null) {
        break missingId;
      }

      id = R.id.btn_move_left;
      ImageView btnMoveLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnMoveLeft == null) {
        break missingId;
      }

      id = R.id.btn_move_right;
      ImageView btnMoveRight = ViewBindings.findChildViewById(rootView, id);
      if (btnMoveRight == null) {
        break missingId;
      }

      id = R.id.btn_move_top;
      ImageView btnMoveTop = ViewBindings.findChildViewById(rootView, id);
      if (btnMoveTop == null) {
        break missingId;
      }

      id = R.id.btn_right_bottom;
      ImageView btnRightBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnRightBottom == null) {
        break missingId;
      }

      id = R.id.btn_right_center;
      ImageView btnRightCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnRightCenter == null) {
        break missingId;
      }

      id = R.id.btn_right_top;
      ImageView btnRightTop = ViewBindings.findChildViewById(rootView, id);
      if (btnRightTop == null) {
        break missingId;
      }

      id = R.id.tv_aligned;
      TextView tvAligned = ViewBindings.findChildViewById(rootView, id);
      if (tvAligned == null) {
        break missingId;
      }

      id = R.id.tv_nudge;
      TextView tvNudge = ViewBindings.findChildViewById(rootView, id);
      if (tvNudge == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all fifteen views were found. A root of another
      // type therefore surfaces as ClassCastException here, not as a missing-view error.
      return new FragmentEditSubtitlePositionBinding((LinearLayout) rootView, btnCenter,
          btnCenterBottom, btnCenterTop, btnLeftBottom, btnLeftCenter, btnLeftTop, btnMoveBottom,
          btnMoveLeft, btnMoveRight, btnMoveTop, btnRightBottom, btnRightCenter, btnRightTop,
          tvAligned, tvNudge);
    }
    // Reached only through a break. getResourceName converts the numeric id into its resource name
    // so the message shows which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
