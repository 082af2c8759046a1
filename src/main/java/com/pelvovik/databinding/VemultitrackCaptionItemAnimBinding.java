/*
 * Inflates the vemultitrack_caption_item_anim layout, or wraps a view already inflated from it,
 * and exposes its ConstraintLayout root and five required child views as final fields. Both
 * inflate overloads end in bind, which looks up every child by id and calls the private
 * constructor only when all five are found. Each call returns a new instance that holds only these
 * view references, and callers read the fields directly.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtShapeableImageView;
import com.alvaza.base.lib.ui.ExtTextView;

public final class VemultitrackCaptionItemAnimBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFailAgain;

  @NonNull
  public final ExtShapeableImageView ivIcon;

  @NonNull
  public final LinearLayout llCustom;

  @NonNull
  public final TextView tvChangePaint;

  @NonNull
  public final ExtTextView tvItemCaption;

  private VemultitrackCaptionItemAnimBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivFailAgain, @NonNull ExtShapeableImageView ivIcon,
      @NonNull LinearLayout llCustom, @NonNull TextView tvChangePaint,
      @NonNull ExtTextView tvItemCaption) {
    this.rootView = rootView;
    this.ivFailAgain = ivFailAgain;
    this.ivIcon = ivIcon;
    this.llCustom = llCustom;
    this.tvChangePaint = tvChangePaint;
    this.tvItemCaption = tvItemCaption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackCaptionItemAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToRoot false, so parent only supplies layout params for the
   * root; attaching is done separately with addView, and the method returns the inflated view's
   * binding rather than one for the parent. Passing attachToParent true therefore needs a non-null
   * parent.
   */
  @NonNull
  public static VemultitrackCaptionItemAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vemultitrack_caption_item_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first absent view: if iv_icon and tvItemCaption are
   * both absent, the exception names iv_icon only. A root that is not a ConstraintLayout passes
   * the lookups and then fails at the cast.
   */
  @NonNull
  public static VemultitrackCaptionItemAnimBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.iv_fail_again;
      ImageView ivFailAgain = ViewBindings.findChildViewById(rootView, id);
      if (ivFailAgain == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ExtShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.llCustom;
      LinearLayout llCustom = ViewBindings.findChildViewById(rootView, id);
      if (llCustom == null) {
        break missingId;
      }

      id = R.id.tvChangePaint;
      TextView tvChangePaint = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePaint == null) {
        break missingId;
      }

      id = R.id.tvItemCaption;
      ExtTextView tvItemCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCaption == null) {
        break missingId;
      }

      return new VemultitrackCaptionItemAnimBinding((ConstraintLayout) rootView, ivFailAgain,
          ivIcon, llCustom, tvChangePaint, tvItemCaption);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
