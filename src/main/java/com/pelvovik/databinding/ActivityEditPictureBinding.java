/*
 * Binds the activity_edit_picture layout to typed fields: a CropView, a RelativeLayout, a
 * PhotoView, a StickerView and a SubtitleView, all found by id, plus the root LinearLayout. Both
 * inflate methods funnel into bind, which fills the fields in order or throws NullPointerException
 * naming the first absent id.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.demo.picture.photoview.PhotoView;
import com.pelvovik.demo.picture.view.CropView;
import com.pelvovik.demo.picture.view.StickerView;
import com.pelvovik.demo.picture.view.SubtitleView;

public final class ActivityEditPictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CropView cvCrop;

  @NonNull
  public final RelativeLayout menuFragment;

  /**
   * Holds the same object as the private rootView, but is public, so callers can reach it directly
   * as well as through getRoot.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final PhotoView showImage;

  @NonNull
  public final StickerView svSticker;

  @NonNull
  public final SubtitleView svSubtitle;

  private ActivityEditPictureBinding(@NonNull LinearLayout rootView, @NonNull CropView cvCrop,
      @NonNull RelativeLayout menuFragment, @NonNull LinearLayout root,
      @NonNull PhotoView showImage, @NonNull StickerView svSticker,
      @NonNull SubtitleView svSubtitle) {
    this.rootView = rootView;
    this.cvCrop = cvCrop;
    this.menuFragment = menuFragment;
    this.root = root;
    this.showImage = showImage;
    this.svSticker = svSticker;
    this.svSubtitle = svSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root to parent only when asked; parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.activity_edit_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPictureBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and its id is reported.
    int id;
    missingId: {
      id = R.id.cv_crop;
      CropView cvCrop = ViewBindings.findChildViewById(rootView, id);
      if (cvCrop == null) {
        break missingId;
      }

      id = R.id.menu_fragment;
      RelativeLayout menuFragment = ViewBindings.findChildViewById(rootView, id);
      if (menuFragment == null) {
        break missingId;
      }

      // The root is cast here, between the lookups, not after them. If the root has cv_crop and
      // menu_fragment but is not a LinearLayout, ClassCastException is thrown before show_image is
      // checked. A root lacking cv_crop still gets the missing-view error first.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.show_image;
      PhotoView showImage = ViewBindings.findChildViewById(rootView, id);
      if (showImage == null) {
        break missingId;
      }

      id = R.id.sv_sticker;
      StickerView svSticker = ViewBindings.findChildViewById(rootView, id);
      if (svSticker == null) {
        break missingId;
      }

      id = R.id.sv_subtitle;
      SubtitleView svSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (svSubtitle == null) {
        break missingId;
      }

      // The cast rootView and root are both passed, so the two fields hold one and the same
      // object.
      return new ActivityEditPictureBinding((LinearLayout) rootView, cvCrop, menuFragment, root,
          showImage, svSticker, svSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
