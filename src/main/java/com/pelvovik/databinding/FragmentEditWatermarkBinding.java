/*
 * Collects the twelve required child views of the fragment_edit_watermark layout, under a
 * LinearLayout root, into one final holder. inflate creates the view tree and forwards it to bind.
 * bind looks the ids up in declaration order, breaks out at the first null and throws with that
 * id's resource name, so callers get either every view or an exception. Several fields share a
 * type, such as three ShapeableImageView and three RelativeLayout views, so a type check alone
 * would not catch those ids being swapped in the layout.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentEditWatermarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as RelativeLayout despite the btn prefix, as is btnNone; treat both as containers when
   * changing the layout.
   */
  @NonNull
  public final RelativeLayout btnCustomize;

  @NonNull
  public final ShapeableImageView btnDefault;

  @NonNull
  public final ShapeableImageView btnLocal;

  @NonNull
  public final RelativeLayout btnNone;

  @NonNull
  public final ImageView btnSure;

  @NonNull
  public final ShapeableImageView ivNone;

  @NonNull
  public final ImageView ivVip1;

  @NonNull
  public final ImageView ivVip2;

  @NonNull
  public final LinearLayout llAlpha;

  @NonNull
  public final RelativeLayout menuBottom;

  @NonNull
  public final ExtSeekBar2 sbAlpha;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind supplies the cast root followed by the twelve children in field order.
   */
  private FragmentEditWatermarkBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnCustomize, @NonNull ShapeableImageView btnDefault,
      @NonNull ShapeableImageView btnLocal, @NonNull RelativeLayout btnNone,
      @NonNull ImageView btnSure, @NonNull ShapeableImageView ivNone, @NonNull ImageView ivVip1,
      @NonNull ImageView ivVip2, @NonNull LinearLayout llAlpha, @NonNull RelativeLayout menuBottom,
      @NonNull ExtSeekBar2 sbAlpha, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCustomize = btnCustomize;
    this.btnDefault = btnDefault;
    this.btnLocal = btnLocal;
    this.btnNone = btnNone;
    this.btnSure = btnSure;
    this.ivNone = ivNone;
    this.ivVip1 = ivVip1;
    this.ivVip2 = ivVip2;
    this.llAlpha = llAlpha;
    this.menuBottom = menuBottom;
    this.sbAlpha = sbAlpha;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attachToRoot is false, so the layout root itself comes
    // back.
    View root = inflater.inflate(R.layout.fragment_edit_watermark, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditWatermarkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The twelve checks run in order, so a layout missing both ivVip1 and tvTitle fails on ivVip1,
    // the seventh check, and never reaches tvTitle.
    missingId: {
      id = R.id.btnCustomize;
      RelativeLayout btnCustomize = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomize == null) {
        break missingId;
      }

      id = R.id.btnDefault;
      ShapeableImageView btnDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnDefault == null) {
        break missingId;
      }

      id = R.id.btnLocal;
      ShapeableImageView btnLocal = ViewBindings.findChildViewById(rootView, id);
      if (btnLocal == null) {
        break missingId;
      }

      id = R.id.btnNone;
      RelativeLayout btnNone = ViewBindings.findChildViewById(rootView, id);
      if (btnNone == null) {
        break missingId;
      }

      id = R.id.btnSure;
      ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      // A plain ImageView under this id throws ClassCastException, while the ivVip ids that follow
      // accept any ImageView subclass.
      id = R.id.ivNone;
      ShapeableImageView ivNone = ViewBindings.findChildViewById(rootView, id);
      if (ivNone == null) {
        break missingId;
      }

      id = R.id.ivVip1;
      ImageView ivVip1 = ViewBindings.findChildViewById(rootView, id);
      if (ivVip1 == null) {
        break missingId;
      }

      id = R.id.ivVip2;
      ImageView ivVip2 = ViewBindings.findChildViewById(rootView, id);
      if (ivVip2 == null) {
        break missingId;
      }

      id = R.id.llAlpha;
      LinearLayout llAlpha = ViewBindings.findChildViewById(rootView, id);
      if (llAlpha == null) {
        break missingId;
      }

      // The id is spelled menu_bottom while the field is menuBottom; an error names the resource
      // spelling.
      id = R.id.menu_bottom;
      RelativeLayout menuBottom = ViewBindings.findChildViewById(rootView, id);
      if (menuBottom == null) {
        break missingId;
      }

      id = R.id.sb_alpha;
      ExtSeekBar2 sbAlpha = ViewBindings.findChildViewById(rootView, id);
      if (sbAlpha == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even when every
      // child was found.
      return new FragmentEditWatermarkBinding((LinearLayout) rootView, btnCustomize, btnDefault,
          btnLocal, btnNone, btnSure, ivNone, ivVip1, ivVip2, llAlpha, menuBottom, sbAlpha, tvTitle);
    }
    // Reached only through a break. The message ends in the missing id's entry name, for example
    // id/sb_alpha when the seek bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
