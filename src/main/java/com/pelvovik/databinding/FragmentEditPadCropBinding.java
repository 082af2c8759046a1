/*
 * Wraps one inflated copy of the fragment_edit_pad_crop layout, whose root is a LinearLayout, and
 * exposes 22 descendant views as typed, non-null fields. inflate builds the tree with a
 * LayoutInflater and then calls bind; bind can also be called alone on a tree built elsewhere.
 * bind resolves every view by id beneath the root in declaration order and calls the private
 * constructor only after all 22 lookups succeed, otherwise it throws naming the first id it could
 * not find. The instance keeps no state beyond these references.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ReboundHScrollView;
import com.pelvovik.ui.crop.CropView;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;

/**
 * Immutable holder: the private constructor assigns every final field once, and a new tree needs a
 * new binding from bind or inflate.
 */
public final class FragmentEditPadCropBinding implements ViewBinding {
  /**
   * The object passed to bind, narrowed to LinearLayout; it is reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field below is guaranteed non-null, since bind throws before construction if any
   * lookup misses.
   */
  @NonNull
  public final CropView cvVideoCrop;

  @NonNull
  public final ReboundHScrollView hsvMenu;

  /**
   * Several fields keep the types the layout gives them, so ivMirrorLeftright, ivMirrorUpdown,
   * ivProportionLayout, ivRotate and tvResetAll are LinearLayouts despite their prefixes.
   */
  @NonNull
  public final LinearLayout ivMirrorLeftright;

  @NonNull
  public final LinearLayout ivMirrorUpdown;

  @NonNull
  public final LinearLayout ivProportionLayout;

  @NonNull
  public final LinearLayout ivRotate;

  @NonNull
  public final ImageView ivVideoCover;

  @NonNull
  public final RelativeLayout llRotateMirror;

  @NonNull
  public final LinearLayout mRCLayout;

  /**
   * The nine RadioButton fields are separate references; they are found by searching from the
   * root, not from rgCropProportionLine, so bind does not depend on how they are nested.
   */
  @NonNull
  public final RadioButton rbCropFree;

  @NonNull
  public final RadioButton rbCropOriginal;

  @NonNull
  public final RadioButton rbProportion169;

  @NonNull
  public final RadioButton rbProportion1x1;

  @NonNull
  public final RadioButton rbProportion34;

  @NonNull
  public final RadioButton rbProportion43;

  @NonNull
  public final RadioButton rbProportion45;

  @NonNull
  public final RadioButton rbProportion67;

  @NonNull
  public final RadioButton rbProportion916;

  @NonNull
  public final RadioGroup rgCropProportionLine;

  @NonNull
  public final PreviewFrameLayout rlVideoCropFramePreview;

  @NonNull
  public final LinearLayout tvResetAll;

  @NonNull
  public final VirtualVideoView vvMediaPlayer;

  /**
   * Private, so instances come only from bind after all 22 views are confirmed present.
   */
  private FragmentEditPadCropBinding(@NonNull LinearLayout rootView,
      @NonNull CropView cvVideoCrop, @NonNull ReboundHScrollView hsvMenu,
      @NonNull LinearLayout ivMirrorLeftright, @NonNull LinearLayout ivMirrorUpdown,
      @NonNull LinearLayout ivProportionLayout, @NonNull LinearLayout ivRotate,
      @NonNull ImageView ivVideoCover, @NonNull RelativeLayout llRotateMirror,
      @NonNull LinearLayout mRCLayout, @NonNull RadioButton rbCropFree,
      @NonNull RadioButton rbCropOriginal, @NonNull RadioButton rbProportion169,
      @NonNull RadioButton rbProportion1x1, @NonNull RadioButton rbProportion34,
      @NonNull RadioButton rbProportion43, @NonNull RadioButton rbProportion45,
      @NonNull RadioButton rbProportion67, @NonNull RadioButton rbProportion916,
      @NonNull RadioGroup rgCropProportionLine,
      @NonNull PreviewFrameLayout rlVideoCropFramePreview, @NonNull LinearLayout tvResetAll,
      @NonNull VirtualVideoView vvMediaPlayer) {
    this.rootView = rootView;
    this.cvVideoCrop = cvVideoCrop;
    this.hsvMenu = hsvMenu;
    this.ivMirrorLeftright = ivMirrorLeftright;
    this.ivMirrorUpdown = ivMirrorUpdown;
    this.ivProportionLayout = ivProportionLayout;
    this.ivRotate = ivRotate;
    this.ivVideoCover = ivVideoCover;
    this.llRotateMirror = llRotateMirror;
    this.mRCLayout = mRCLayout;
    this.rbCropFree = rbCropFree;
    this.rbCropOriginal = rbCropOriginal;
    this.rbProportion169 = rbProportion169;
    this.rbProportion1x1 = rbProportion1x1;
    this.rbProportion34 = rbProportion34;
    this.rbProportion43 = rbProportion43;
    this.rbProportion45 = rbProportion45;
    this.rbProportion67 = rbProportion67;
    this.rbProportion916 = rbProportion916;
    this.rgCropProportionLine = rgCropProportionLine;
    this.rlVideoCropFramePreview = rlVideoCropFramePreview;
    this.tvResetAll = tvResetAll;
    this.vvMediaPlayer = vvMediaPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The narrowed return type spares callers a cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static FragmentEditPadCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root is neither attached nor given parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the new root itself; the parent, when
    // given, only shapes the layout params, and attachment happens by hand below.
    View root = inflater.inflate(R.layout.fragment_edit_pad_crop, parent, false);
    // A true attachToParent with a null parent throws NullPointerException on the next line.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment, when requested, happens before bind runs, so bind sees the root already inside
    // its parent.
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadCropBinding bind(@NonNull View rootView) {
    // Declared before the labelled block so that, once a lookup fails and breaks out, id still
    // names the failing view for the error message.
    int id;
    // The labelled block gives all 22 lookups one shared failure exit: a break jumps past the
    // constructor call straight to the throw.
    missingId: {
      // Order matters: the first null result stops the search, so only the earliest absent view in
      // this sequence is reported, even if later ones are absent too.
      id = R.id.cvVideoCrop;
      // The result is cast to the declared type, so a view with this id but a different class
      // throws ClassCastException rather than reaching the missing-view path.
      CropView cvVideoCrop = ViewBindings.findChildViewById(rootView, id);
      if (cvVideoCrop == null) {
        break missingId;
      }

      id = R.id.hsv_menu;
      ReboundHScrollView hsvMenu = ViewBindings.findChildViewById(rootView, id);
      if (hsvMenu == null) {
        break missingId;
      }

      id = R.id.ivMirrorLeftright;
      LinearLayout ivMirrorLeftright = ViewBindings.findChildViewById(rootView, id);
      if (ivMirrorLeftright == null) {
        break missingId;
      }

      id = R.id.ivMirrorUpdown;
      LinearLayout ivMirrorUpdown = ViewBindings.findChildViewById(rootView, id);
      if (ivMirrorUpdown == null) {
        break missingId;
      }

      id = R.id.ivProportionLayout;
      LinearLayout ivProportionLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivProportionLayout == null) {
        break missingId;
      }

      id = R.id.ivRotate;
      LinearLayout ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.ivVideoCover;
      ImageView ivVideoCover = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoCover == null) {
        break missingId;
      }

      id = R.id.llRotateMirror;
      RelativeLayout llRotateMirror = ViewBindings.findChildViewById(rootView, id);
      if (llRotateMirror == null) {
        break missingId;
      }

      id = R.id.mRCLayout;
      LinearLayout mRCLayout = ViewBindings.findChildViewById(rootView, id);
      if (mRCLayout == null) {
        break missingId;
      }

      id = R.id.rbCropFree;
      RadioButton rbCropFree = ViewBindings.findChildViewById(rootView, id);
      if (rbCropFree == null) {
        break missingId;
      }

      id = R.id.rbCropOriginal;
      RadioButton rbCropOriginal = ViewBindings.findChildViewById(rootView, id);
      if (rbCropOriginal == null) {
        break missingId;
      }

      id = R.id.rbProportion169;
      RadioButton rbProportion169 = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion169 == null) {
        break missingId;
      }

      id = R.id.rbProportion1x1;
      RadioButton rbProportion1x1 = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion1x1 == null) {
        break missingId;
      }

      id = R.id.rbProportion34;
      RadioButton rbProportion34 = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion34 == null) {
        break missingId;
      }

      id = R.id.rbProportion43;
      RadioButton rbProportion43 = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion43 == null) {
        break missingId;
      }

      id = R.id.rbProportion45;
      RadioButton rbProportion45 = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion45 == null) {
        break missingId;
      }

      id = R.id.rbProportion67;
      RadioButton rbProportion67 = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion67 == null) {
        break missingId;
      }

      id = R.id.rbProportion916;
      RadioButton rbProportion916 = ViewBindings.findChildViewById(rootView, id);
      if (rbProportion916 == null) {
        break missingId;
      }

      // The group is checked like any other view; finding its buttons above does not prove the
      // group itself exists.
      id = R.id.rgCropProportionLine;
      RadioGroup rgCropProportionLine = ViewBindings.findChildViewById(rootView, id);
      if (rgCropProportionLine == null) {
        break missingId;
      }

      id = R.id.rlVideoCropFramePreview;
      PreviewFrameLayout rlVideoCropFramePreview = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoCropFramePreview == null) {
        break missingId;
      }

      id = R.id.tvResetAll;
      LinearLayout tvResetAll = ViewBindings.findChildViewById(rootView, id);
      if (tvResetAll == null) {
        break missingId;
      }

      // This is the last lookup; passing it means all 22 views are present.
      id = R.id.vvMediaPlayer;
      VirtualVideoView vvMediaPlayer = ViewBindings.findChildViewById(rootView, id);
      if (vvMediaPlayer == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has passed, so a root that is not a
      // LinearLayout surfaces as ClassCastException.
      return new FragmentEditPadCropBinding((LinearLayout) rootView, cvVideoCrop, hsvMenu,
          ivMirrorLeftright, ivMirrorUpdown, ivProportionLayout, ivRotate, ivVideoCover,
          llRotateMirror, mRCLayout, rbCropFree, rbCropOriginal, rbProportion169, rbProportion1x1,
          rbProportion34, rbProportion43, rbProportion45, rbProportion67, rbProportion916,
          rgCropProportionLine, rlVideoCropFramePreview, tvResetAll, vvMediaPlayer);
    }
    // Reached only by a break; if rbProportion45 were the first absent view, id would equal
    // R.id.rbProportion45 and getResourceName would return its package:id/rbProportion45 form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
