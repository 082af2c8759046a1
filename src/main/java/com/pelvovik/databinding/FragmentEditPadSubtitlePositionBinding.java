/*
 * Gives typed access to fifteen views of the fragment_edit_pad_subtitle_position layout under its
 * LinearLayout root: thirteen ImageViews and two TextViews. inflate builds the view tree and
 * passes it to bind. bind resolves each view once by id, in the alphabetical order of the fields,
 * and passes all of them to the private constructor in that same order. If any lookup returns
 * null, binding stops at that view and throws a NullPointerException naming it. Callers therefore
 * either get an object whose fields are all non-null or get no object at all.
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

public final class FragmentEditPadSubtitlePositionBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view that bind received, cast to LinearLayout.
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

  /**
   * Private, so instances come only from bind, which checks every argument for null first.
   * Thirteen parameters share the ImageView type, so reordering them here or in bind still
   * compiles but binds the wrong buttons to fields.
   */
  private FragmentEditPadSubtitlePositionBinding(@NonNull LinearLayout rootView,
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

  /**
   * Passes no parent, so the inflater does not apply the layout's own layout_ attributes and
   * leaves the root detached. The caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentEditPadSubtitlePositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadSubtitlePositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can create layout parameters that suit it, while attach
    // stays false. addView then runs only when attachToParent is true, and a null parent at that
    // point throws.
    View root = inflater.inflate(R.layout.fragment_edit_pad_subtitle_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The LinearLayout cast happens only at construction, after all fifteen lookups succeed. A wrong
   * root type therefore surfaces as ClassCastException only when every child is present.
   */
  @NonNull
  public static FragmentEditPadSubtitlePositionBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups follow field order, and the first null stops the search. For example, if
      // btn_center_top and tv_nudge are both absent, id is left at R.id.btn_center_top and only
      // that view is named in the message.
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

      // Argument order must match the constructor parameter order exactly; the matching types
      // alone will not catch a swap between two ImageViews.
      return new FragmentEditPadSubtitlePositionBinding((LinearLayout) rootView, btnCenter,
          btnCenterBottom, btnCenterTop, btnLeftBottom, btnLeftCenter, btnLeftTop, btnMoveBottom,
          btnMoveLeft, btnMoveRight, btnMoveTop, btnRightBottom, btnRightCenter, btnRightTop,
          tvAligned, tvNudge);
    }
    // getResourceName turns the int id into its full name, with package, type and entry. For
    // example, the name ends in id/btn_center_top in the case traced above. It throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message joins a fixed prefix with the resolved name using concat, which yields
    // a single message such as "Missing required view with ID: " followed by that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
