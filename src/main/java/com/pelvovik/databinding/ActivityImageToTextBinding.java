/*
 * Binds the activity_image_to_text layout to sixteen typed child views under a LinearLayout root:
 * a CropView, four ImageViews, four LinearLayouts, five TextViews, one EditText and one plain
 * View. Each inflate method creates the tree and hands it to bind. bind resolves the ids one after
 * another and either builds the binding or throws naming the first id it could not find. A binding
 * is complete or not created at all.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.demo.recorder.ui.CropView;

public final class ActivityImageToTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * CropView here comes from the recorder.ui package, a different class from the CropView bound in
   * the edit picture layout, even though both use the id cv_crop.
   */
  @NonNull
  public final CropView cvCrop;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivQuanxuan;

  @NonNull
  public final ImageView ivShibie;

  @NonNull
  public final ImageView ivXuanzhuan;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final LinearLayout llQuanxuan;

  @NonNull
  public final LinearLayout llShibie;

  @NonNull
  public final LinearLayout llXuanzhuan;

  @NonNull
  public final TextView tvQuanxuan;

  @NonNull
  public final TextView tvShibie;

  @NonNull
  public final TextView tvSure;

  /**
   * Typed as EditText although it shares the tv prefix with the TextView fields; since EditText
   * extends TextView, it still works wherever a TextView is expected.
   */
  @NonNull
  public final EditText tvText;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvXuanzhuan;

  /**
   * Declared as plain View, so the view with id view may be of any class, and callers get only
   * View methods unless they cast.
   */
  @NonNull
  public final View view;

  private ActivityImageToTextBinding(@NonNull LinearLayout rootView, @NonNull CropView cvCrop,
      @NonNull ImageView ivLeft, @NonNull ImageView ivQuanxuan, @NonNull ImageView ivShibie,
      @NonNull ImageView ivXuanzhuan, @NonNull LinearLayout llMenu,
      @NonNull LinearLayout llQuanxuan, @NonNull LinearLayout llShibie,
      @NonNull LinearLayout llXuanzhuan, @NonNull TextView tvQuanxuan, @NonNull TextView tvShibie,
      @NonNull TextView tvSure, @NonNull EditText tvText, @NonNull TextView tvTitle,
      @NonNull TextView tvXuanzhuan, @NonNull View view) {
    this.rootView = rootView;
    this.cvCrop = cvCrop;
    this.ivLeft = ivLeft;
    this.ivQuanxuan = ivQuanxuan;
    this.ivShibie = ivShibie;
    this.ivXuanzhuan = ivXuanzhuan;
    this.llMenu = llMenu;
    this.llQuanxuan = llQuanxuan;
    this.llShibie = llShibie;
    this.llXuanzhuan = llXuanzhuan;
    this.tvQuanxuan = tvQuanxuan;
    this.tvShibie = tvShibie;
    this.tvSure = tvSure;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
    this.tvXuanzhuan = tvXuanzhuan;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageToTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageToTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params for the root; attaching happens only after
    // inflation and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_image_to_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids mix forms such as iv_left and ivQuanxuan, and each field takes the camelCase form, so
   * llMenu comes from ll_menu while llQuanxuan comes from llQuanxuan unchanged.
   */
  @NonNull
  public static ActivityImageToTextBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and its id is reported.
    int id;
    missingId: {
      id = R.id.cv_crop;
      CropView cvCrop = ViewBindings.findChildViewById(rootView, id);
      if (cvCrop == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.ivQuanxuan;
      ImageView ivQuanxuan = ViewBindings.findChildViewById(rootView, id);
      if (ivQuanxuan == null) {
        break missingId;
      }

      id = R.id.ivShibie;
      ImageView ivShibie = ViewBindings.findChildViewById(rootView, id);
      if (ivShibie == null) {
        break missingId;
      }

      id = R.id.ivXuanzhuan;
      ImageView ivXuanzhuan = ViewBindings.findChildViewById(rootView, id);
      if (ivXuanzhuan == null) {
        break missingId;
      }

      id = R.id.ll_menu;
      LinearLayout llMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMenu == null) {
        break missingId;
      }

      id = R.id.llQuanxuan;
      LinearLayout llQuanxuan = ViewBindings.findChildViewById(rootView, id);
      if (llQuanxuan == null) {
        break missingId;
      }

      id = R.id.llShibie;
      LinearLayout llShibie = ViewBindings.findChildViewById(rootView, id);
      if (llShibie == null) {
        break missingId;
      }

      id = R.id.llXuanzhuan;
      LinearLayout llXuanzhuan = ViewBindings.findChildViewById(rootView, id);
      if (llXuanzhuan == null) {
        break missingId;
      }

      id = R.id.tvQuanxuan;
      TextView tvQuanxuan = ViewBindings.findChildViewById(rootView, id);
      if (tvQuanxuan == null) {
        break missingId;
      }

      id = R.id.tvShibie;
      TextView tvShibie = ViewBindings.findChildViewById(rootView, id);
      if (tvShibie == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_text;
      // Assigning to EditText checks the found view's class, so a plain TextView with id tv_text
      // throws ClassCastException here rather than the missing-view error.
      EditText tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvXuanzhuan;
      TextView tvXuanzhuan = ViewBindings.findChildViewById(rootView, id);
      if (tvXuanzhuan == null) {
        break missingId;
      }

      id = R.id.view;
      // Any view class satisfies this lookup, so only an absent view can fail it.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // All sixteen lookups have succeeded by this point; the cast of rootView is the last check
      // that can fail.
      return new ActivityImageToTextBinding((LinearLayout) rootView, cvCrop, ivLeft, ivQuanxuan,
          ivShibie, ivXuanzhuan, llMenu, llQuanxuan, llShibie, llXuanzhuan, tvQuanxuan, tvShibie,
          tvSure, tvText, tvTitle, tvXuanzhuan, view);
    }
    // id still holds the failed lookup's value, for example R.id.tvShibie when that view is
    // absent, so the message names that view and none of the later ones.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
