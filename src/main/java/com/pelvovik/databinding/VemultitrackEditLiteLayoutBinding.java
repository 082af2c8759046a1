/*
 * Binds the vemultitrack_edit_lite_layout screen, rooted in a ConstraintLayout, to public final
 * fields: stock widgets alongside the app's own DragBorderLineView, EditDragView, FaceView and
 * TextColorpickerView, CameraMenu items, a PreviewFrameLayout and a VirtualVideoView. inflate
 * builds the view tree and calls bind; bind looks up each of the 33 child IDs, stops at the first
 * missing one and throws, and otherwise passes every found view, plus the cast root, to the
 * private constructor. The fields are final, so each inflated tree needs its own binding, and
 * holding a binding keeps the whole tree reachable.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.TextColorpickerView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.utils.face.FaceView;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.dalrivio.camera.ui.CameraMenu;

public final class VemultitrackEditLiteLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to ConstraintLayout, not a separate
   * container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomMenu;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final DragBorderLineView dblView;

  /**
   * dragSticker and faceSticker use the app's EditDragView and FaceView; bind requires both to be
   * in the layout whether or not the screen ever shows them.
   */
  @NonNull
  public final EditDragView dragSticker;

  @NonNull
  public final FaceView faceSticker;

  /**
   * flTextToSpeech, fullFragment, functionFragment and linearContainer are all plain FrameLayouts,
   * so only the ID tells them apart in bind.
   */
  @NonNull
  public final FrameLayout flTextToSpeech;

  @NonNull
  public final FrameLayout fullFragment;

  @NonNull
  public final FrameLayout functionFragment;

  /**
   * One of eight CameraMenu fields (ivBeauty, ivDoodle, ivEdit, ivEffect, ivFilter, ivSticker,
   * ivText, ivVoice); because they share one type, two of them can be swapped in the constructor
   * call without a compile error.
   */
  @NonNull
  public final CameraMenu ivBeauty;

  @NonNull
  public final ImageView ivCancel;

  /**
   * Typed as Button, like ivRedo and ivRevoke, while ivCancel next to it is an ImageView; the
   * prefix does not tell the widget type.
   */
  @NonNull
  public final Button ivDelete;

  @NonNull
  public final CameraMenu ivDoodle;

  @NonNull
  public final CameraMenu ivEdit;

  @NonNull
  public final CameraMenu ivEffect;

  @NonNull
  public final CameraMenu ivFilter;

  @NonNull
  public final Button ivRedo;

  @NonNull
  public final Button ivRevoke;

  @NonNull
  public final CameraMenu ivSticker;

  @NonNull
  public final CameraMenu ivText;

  @NonNull
  public final CameraMenu ivVoice;

  @NonNull
  public final FrameLayout linearContainer;

  @NonNull
  public final RelativeLayout mainContent;

  @NonNull
  public final LinearLayout manager;

  @NonNull
  public final PreviewFrameLayout pflVideo;

  @NonNull
  public final RelativeLayout rlTwoCancel;

  @NonNull
  public final TextColorpickerView textColorPicker;

  /**
   * A RelativeLayout, like tvShare, while tvDragDelete, tvTwoCancel and tvTwoSave are TextViews.
   */
  @NonNull
  public final RelativeLayout tvAlbum;

  @NonNull
  public final TextView tvDragDelete;

  @NonNull
  public final RelativeLayout tvShare;

  @NonNull
  public final TextView tvTwoCancel;

  @NonNull
  public final TextView tvTwoSave;

  /**
   * Typed by com.alvaza.VirtualVideoView from outside this app's package, so its API is not
   * defined here.
   */
  @NonNull
  public final VirtualVideoView vvpVideo;

  /**
   * Parameters are positional and must line up with the field order; since several share a type, a
   * swap would compile yet store the wrong view.
   */
  private VemultitrackEditLiteLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomMenu, @NonNull ImageView btnPlay,
      @NonNull RelativeLayout contentLayout, @NonNull DragBorderLineView dblView,
      @NonNull EditDragView dragSticker, @NonNull FaceView faceSticker,
      @NonNull FrameLayout flTextToSpeech, @NonNull FrameLayout fullFragment,
      @NonNull FrameLayout functionFragment, @NonNull CameraMenu ivBeauty,
      @NonNull ImageView ivCancel, @NonNull Button ivDelete, @NonNull CameraMenu ivDoodle,
      @NonNull CameraMenu ivEdit, @NonNull CameraMenu ivEffect, @NonNull CameraMenu ivFilter,
      @NonNull Button ivRedo, @NonNull Button ivRevoke, @NonNull CameraMenu ivSticker,
      @NonNull CameraMenu ivText, @NonNull CameraMenu ivVoice,
      @NonNull FrameLayout linearContainer, @NonNull RelativeLayout mainContent,
      @NonNull LinearLayout manager, @NonNull PreviewFrameLayout pflVideo,
      @NonNull RelativeLayout rlTwoCancel, @NonNull TextColorpickerView textColorPicker,
      @NonNull RelativeLayout tvAlbum, @NonNull TextView tvDragDelete,
      @NonNull RelativeLayout tvShare, @NonNull TextView tvTwoCancel,
      @NonNull TextView tvTwoSave, @NonNull VirtualVideoView vvpVideo) {
    this.rootView = rootView;
    this.bottomMenu = bottomMenu;
    this.btnPlay = btnPlay;
    this.contentLayout = contentLayout;
    this.dblView = dblView;
    this.dragSticker = dragSticker;
    this.faceSticker = faceSticker;
    this.flTextToSpeech = flTextToSpeech;
    this.fullFragment = fullFragment;
    this.functionFragment = functionFragment;
    this.ivBeauty = ivBeauty;
    this.ivCancel = ivCancel;
    this.ivDelete = ivDelete;
    this.ivDoodle = ivDoodle;
    this.ivEdit = ivEdit;
    this.ivEffect = ivEffect;
    this.ivFilter = ivFilter;
    this.ivRedo = ivRedo;
    this.ivRevoke = ivRevoke;
    this.ivSticker = ivSticker;
    this.ivText = ivText;
    this.ivVoice = ivVoice;
    this.linearContainer = linearContainer;
    this.mainContent = mainContent;
    this.manager = manager;
    this.pflVideo = pflVideo;
    this.rlTwoCancel = rlTwoCancel;
    this.textColorPicker = textColorPicker;
    this.tvAlbum = tvAlbum;
    this.tvDragDelete = tvDragDelete;
    this.tvShare = tvShare;
    this.tvTwoCancel = tvTwoCancel;
    this.tvTwoSave = tvTwoSave;
    this.vvpVideo = vvpVideo;
  }

  /**
   * Returns the same root on every call; the binding never replaces it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackEditLiteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes cannot be turned into LayoutParams, so
    // whoever adds the root later sets its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackEditLiteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given so the root gets LayoutParams from it, while attaching is done separately
    // below; with attachToParent true and a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.vemultitrack_edit_lite_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackEditLiteLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      // Lookups run in the written order, which follows the field names alphabetically; if both
      // bottomMenu and vvp_video were absent, only bottomMenu would be named in the exception.
      id = R.id.bottomMenu;
      LinearLayout bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Field names drop underscores from IDs, so dbl_view binds to dblView; the same holds for
      // drag_sticker, face_sticker, pfl_video, text_color_picker and vvp_video.
      id = R.id.dbl_view;
      DragBorderLineView dblView = ViewBindings.findChildViewById(rootView, id);
      if (dblView == null) {
        break missingId;
      }

      id = R.id.drag_sticker;
      EditDragView dragSticker = ViewBindings.findChildViewById(rootView, id);
      if (dragSticker == null) {
        break missingId;
      }

      id = R.id.face_sticker;
      FaceView faceSticker = ViewBindings.findChildViewById(rootView, id);
      if (faceSticker == null) {
        break missingId;
      }

      id = R.id.flTextToSpeech;
      FrameLayout flTextToSpeech = ViewBindings.findChildViewById(rootView, id);
      if (flTextToSpeech == null) {
        break missingId;
      }

      id = R.id.fullFragment;
      FrameLayout fullFragment = ViewBindings.findChildViewById(rootView, id);
      if (fullFragment == null) {
        break missingId;
      }

      id = R.id.functionFragment;
      FrameLayout functionFragment = ViewBindings.findChildViewById(rootView, id);
      if (functionFragment == null) {
        break missingId;
      }

      id = R.id.ivBeauty;
      CameraMenu ivBeauty = ViewBindings.findChildViewById(rootView, id);
      if (ivBeauty == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      // findChildViewById returns whatever type the caller assigns, so if the layout had a
      // different widget under ivCancel, the ClassCastException would surface at this assignment.
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      Button ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivDoodle;
      CameraMenu ivDoodle = ViewBindings.findChildViewById(rootView, id);
      if (ivDoodle == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      CameraMenu ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivEffect;
      CameraMenu ivEffect = ViewBindings.findChildViewById(rootView, id);
      if (ivEffect == null) {
        break missingId;
      }

      id = R.id.ivFilter;
      CameraMenu ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.ivRedo;
      Button ivRedo = ViewBindings.findChildViewById(rootView, id);
      if (ivRedo == null) {
        break missingId;
      }

      id = R.id.ivRevoke;
      Button ivRevoke = ViewBindings.findChildViewById(rootView, id);
      if (ivRevoke == null) {
        break missingId;
      }

      id = R.id.ivSticker;
      CameraMenu ivSticker = ViewBindings.findChildViewById(rootView, id);
      if (ivSticker == null) {
        break missingId;
      }

      id = R.id.ivText;
      CameraMenu ivText = ViewBindings.findChildViewById(rootView, id);
      if (ivText == null) {
        break missingId;
      }

      id = R.id.ivVoice;
      CameraMenu ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.linearContainer;
      FrameLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      // mainContent and contentLayout are both RelativeLayouts with different IDs; neither is
      // found through the other, so each must exist on its own.
      id = R.id.mainContent;
      RelativeLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.manager;
      LinearLayout manager = ViewBindings.findChildViewById(rootView, id);
      if (manager == null) {
        break missingId;
      }

      id = R.id.pfl_video;
      PreviewFrameLayout pflVideo = ViewBindings.findChildViewById(rootView, id);
      if (pflVideo == null) {
        break missingId;
      }

      // rlTwoCancel and tvTwoCancel are separate required views; a layout keeping only one of them
      // fails bind.
      id = R.id.rlTwoCancel;
      RelativeLayout rlTwoCancel = ViewBindings.findChildViewById(rootView, id);
      if (rlTwoCancel == null) {
        break missingId;
      }

      id = R.id.text_color_picker;
      TextColorpickerView textColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (textColorPicker == null) {
        break missingId;
      }

      id = R.id.tvAlbum;
      RelativeLayout tvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tvDragDelete;
      TextView tvDragDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDragDelete == null) {
        break missingId;
      }

      id = R.id.tvShare;
      RelativeLayout tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tvTwoCancel;
      TextView tvTwoCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvTwoCancel == null) {
        break missingId;
      }

      id = R.id.tvTwoSave;
      TextView tvTwoSave = ViewBindings.findChildViewById(rootView, id);
      if (tvTwoSave == null) {
        break missingId;
      }

      // Last lookup: a break here leaves id equal to R.id.vvp_video, so the message names
      // vvp_video even though all 32 earlier views were found.
      id = R.id.vvp_video;
      VirtualVideoView vvpVideo = ViewBindings.findChildViewById(rootView, id);
      if (vvpVideo == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout, after all lookups have already run.
      return new VemultitrackEditLiteLayoutBinding((ConstraintLayout) rootView, bottomMenu, btnPlay,
          contentLayout, dblView, dragSticker, faceSticker, flTextToSpeech, fullFragment,
          functionFragment, ivBeauty, ivCancel, ivDelete, ivDoodle, ivEdit, ivEffect, ivFilter,
          ivRedo, ivRevoke, ivSticker, ivText, ivVoice, linearContainer, mainContent, manager,
          pflVideo, rlTwoCancel, textColorPicker, tvAlbum, tvDragDelete, tvShare, tvTwoCancel,
          tvTwoSave, vvpVideo);
    }
    // id still holds the ID whose lookup returned null, because each block sets id before
    // searching; getResourceName turns it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, which callers that catch only other
    // exception types will not intercept.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
