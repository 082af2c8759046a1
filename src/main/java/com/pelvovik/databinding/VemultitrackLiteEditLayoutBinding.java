/*
 * Binds the views of the vemultitrack_lite_edit_layout resource into one object of typed, final
 * references, so callers reach each control without repeated lookups. Callers start from either
 * inflate overload, which inflates the layout and passes its root to bind, or call bind directly
 * on a root they already hold. bind looks up each required child by resource id in a fixed order.
 * If every lookup succeeds, it passes all the views to the private constructor; otherwise the
 * first missing id ends in an exception that names it. Instances hold nothing but these references
 * and never change them after construction.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.avi.AVLoadingIndicatorView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.ui.edit.RulerView;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.ui.RotateRelativeLayout;

/**
 * Implements ViewBinding so code can reach the root through getRoot without knowing this class.
 * Every public field is final and set once by the private constructor, so a binding always refers
 * to the views of a single tree.
 */
public final class VemultitrackLiteEditLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object as llRoot, because bind
   * casts the root view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnFull;

  @NonNull
  public final ImageView btnFullPlay;

  @NonNull
  public final ImageView btnFullScreen;

  @NonNull
  public final ImageView btnKeyframe;

  @NonNull
  public final ImageView btnLock;

  @NonNull
  public final ImageView btnLockPip;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ImageView btnReduction;

  @NonNull
  public final ImageView btnReset;

  @NonNull
  public final ImageView btnUndo;

  @NonNull
  public final ImageView btnVisible;

  @NonNull
  public final DragBorderLineView dblView;

  /**
   * Shares its type with dragPip but is bound to the id dragMedia, while dragPip uses drag_pip.
   */
  @NonNull
  public final EditDragMediaView dragMedia;

  @NonNull
  public final EditDragMediaView dragPip;

  @NonNull
  public final EditDragView dragSticker;

  @NonNull
  public final RelativeLayout fragment;

  @NonNull
  public final ImageView ivGraffiti;

  @NonNull
  public final FrameLayout linearContainer;

  @NonNull
  public final LinearLayout llControl;

  @NonNull
  public final RotateRelativeLayout llFullScreen;

  @NonNull
  public final LinearLayout llLock;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final LinearLayout llMenuFragment;

  /**
   * Not found by a child lookup: bind fills it with the root view itself, so this field and
   * getRoot return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout llRoot;

  @NonNull
  public final PreviewFrameLayout pflVideo;

  @NonNull
  public final RelativeLayout rlFuScreen;

  @NonNull
  public final RelativeLayout rlMenu;

  @NonNull
  public final RelativeLayout rlPlay;

  @NonNull
  public final RelativeLayout rlVideo;

  @NonNull
  public final RulerView rulerView;

  @NonNull
  public final ExtSeekBar2 sbTime;

  @NonNull
  public final AVLoadingIndicatorView seekLoading;

  @NonNull
  public final RelativeLayout titlebarLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvPrompt;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final VirtualVideoView vvpVideo;

  /**
   * Private so that instances come only from bind, which has already checked that each argument is
   * non-null. The body only assigns references, with no further checks.
   */
  private VemultitrackLiteEditLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnFull, @NonNull ImageView btnFullPlay, @NonNull ImageView btnFullScreen,
      @NonNull ImageView btnKeyframe, @NonNull ImageView btnLock, @NonNull ImageView btnLockPip,
      @NonNull ImageView btnPlay, @NonNull ImageView btnReduction, @NonNull ImageView btnReset,
      @NonNull ImageView btnUndo, @NonNull ImageView btnVisible,
      @NonNull DragBorderLineView dblView, @NonNull EditDragMediaView dragMedia,
      @NonNull EditDragMediaView dragPip, @NonNull EditDragView dragSticker,
      @NonNull RelativeLayout fragment, @NonNull ImageView ivGraffiti,
      @NonNull FrameLayout linearContainer, @NonNull LinearLayout llControl,
      @NonNull RotateRelativeLayout llFullScreen, @NonNull LinearLayout llLock,
      @NonNull LinearLayout llMenu, @NonNull LinearLayout llMenuFragment,
      @NonNull RelativeLayout llRoot, @NonNull PreviewFrameLayout pflVideo,
      @NonNull RelativeLayout rlFuScreen, @NonNull RelativeLayout rlMenu,
      @NonNull RelativeLayout rlPlay, @NonNull RelativeLayout rlVideo,
      @NonNull RulerView rulerView, @NonNull ExtSeekBar2 sbTime,
      @NonNull AVLoadingIndicatorView seekLoading, @NonNull RelativeLayout titlebarLayout,
      @NonNull TextView tvCancel, @NonNull TextView tvCurrentTime, @NonNull TextView tvProgress,
      @NonNull TextView tvPrompt, @NonNull TextView tvSave, @NonNull TextView tvTotalTime,
      @NonNull VirtualVideoView vvpVideo) {
    this.rootView = rootView;
    this.btnFull = btnFull;
    this.btnFullPlay = btnFullPlay;
    this.btnFullScreen = btnFullScreen;
    this.btnKeyframe = btnKeyframe;
    this.btnLock = btnLock;
    this.btnLockPip = btnLockPip;
    this.btnPlay = btnPlay;
    this.btnReduction = btnReduction;
    this.btnReset = btnReset;
    this.btnUndo = btnUndo;
    this.btnVisible = btnVisible;
    this.dblView = dblView;
    this.dragMedia = dragMedia;
    this.dragPip = dragPip;
    this.dragSticker = dragSticker;
    this.fragment = fragment;
    this.ivGraffiti = ivGraffiti;
    this.linearContainer = linearContainer;
    this.llControl = llControl;
    this.llFullScreen = llFullScreen;
    this.llLock = llLock;
    this.llMenu = llMenu;
    this.llMenuFragment = llMenuFragment;
    this.llRoot = llRoot;
    this.pflVideo = pflVideo;
    this.rlFuScreen = rlFuScreen;
    this.rlMenu = rlMenu;
    this.rlPlay = rlPlay;
    this.rlVideo = rlVideo;
    this.rulerView = rulerView;
    this.sbTime = sbTime;
    this.seekLoading = seekLoading;
    this.titlebarLayout = titlebarLayout;
    this.tvCancel = tvCancel;
    this.tvCurrentTime = tvCurrentTime;
    this.tvProgress = tvProgress;
    this.tvPrompt = tvPrompt;
    this.tvSave = tvSave;
    this.tvTotalTime = tvTotalTime;
    this.vvpVideo = vvpVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackLiteEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackLiteEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root, and
    // attach is always false. With attach true, the inflater would return the parent instead of
    // the layout's root, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.vemultitrack_lite_edit_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      // addView with no index appends the root after the parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackLiteEditLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the id that failed, so
    // the code after the block can report it. A full pass returns from inside the block and never
    // reaches the throw.
    missingId: {
      // id is assigned before each lookup so it always names the lookup in progress. Lookups run
      // in this fixed order and only the first missing view is reported; for example, if both
      // btn_full and btn_play are absent, the message names btn_full.
      id = R.id.btn_full;
      // findChildViewById searches the descendants of rootView and returns null when none has this
      // id. The result is cast to the variable's type, so a view of another class carrying this id
      // fails with ClassCastException here rather than with the missing-id message.
      ImageView btnFull = ViewBindings.findChildViewById(rootView, id);
      if (btnFull == null) {
        break missingId;
      }

      id = R.id.btn_full_play;
      ImageView btnFullPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnFullPlay == null) {
        break missingId;
      }

      id = R.id.btnFullScreen;
      ImageView btnFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnFullScreen == null) {
        break missingId;
      }

      id = R.id.btn_keyframe;
      ImageView btnKeyframe = ViewBindings.findChildViewById(rootView, id);
      if (btnKeyframe == null) {
        break missingId;
      }

      id = R.id.btn_lock;
      ImageView btnLock = ViewBindings.findChildViewById(rootView, id);
      if (btnLock == null) {
        break missingId;
      }

      id = R.id.btn_lock_pip;
      ImageView btnLockPip = ViewBindings.findChildViewById(rootView, id);
      if (btnLockPip == null) {
        break missingId;
      }

      id = R.id.btn_play;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_reduction;
      ImageView btnReduction = ViewBindings.findChildViewById(rootView, id);
      if (btnReduction == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      ImageView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_undo;
      ImageView btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.btnVisible;
      ImageView btnVisible = ViewBindings.findChildViewById(rootView, id);
      if (btnVisible == null) {
        break missingId;
      }

      id = R.id.dbl_view;
      DragBorderLineView dblView = ViewBindings.findChildViewById(rootView, id);
      if (dblView == null) {
        break missingId;
      }

      id = R.id.dragMedia;
      EditDragMediaView dragMedia = ViewBindings.findChildViewById(rootView, id);
      if (dragMedia == null) {
        break missingId;
      }

      id = R.id.drag_pip;
      EditDragMediaView dragPip = ViewBindings.findChildViewById(rootView, id);
      if (dragPip == null) {
        break missingId;
      }

      id = R.id.drag_sticker;
      EditDragView dragSticker = ViewBindings.findChildViewById(rootView, id);
      if (dragSticker == null) {
        break missingId;
      }

      id = R.id.fragment;
      RelativeLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.iv_graffiti;
      ImageView ivGraffiti = ViewBindings.findChildViewById(rootView, id);
      if (ivGraffiti == null) {
        break missingId;
      }

      id = R.id.linearContainer;
      FrameLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = R.id.ll_control;
      LinearLayout llControl = ViewBindings.findChildViewById(rootView, id);
      if (llControl == null) {
        break missingId;
      }

      id = R.id.ll_full_screen;
      RotateRelativeLayout llFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (llFullScreen == null) {
        break missingId;
      }

      id = R.id.ll_lock;
      LinearLayout llLock = ViewBindings.findChildViewById(rootView, id);
      if (llLock == null) {
        break missingId;
      }

      id = R.id.ll_menu;
      LinearLayout llMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMenu == null) {
        break missingId;
      }

      id = R.id.ll_menu_fragment;
      LinearLayout llMenuFragment = ViewBindings.findChildViewById(rootView, id);
      if (llMenuFragment == null) {
        break missingId;
      }

      // The root itself is used rather than a child lookup, so no null check is needed. A root
      // that is not a RelativeLayout throws ClassCastException here, before the remaining lookups
      // run.
      RelativeLayout llRoot = (RelativeLayout) rootView;

      id = R.id.pfl_video;
      PreviewFrameLayout pflVideo = ViewBindings.findChildViewById(rootView, id);
      if (pflVideo == null) {
        break missingId;
      }

      id = R.id.rl_fu_screen;
      RelativeLayout rlFuScreen = ViewBindings.findChildViewById(rootView, id);
      if (rlFuScreen == null) {
        break missingId;
      }

      id = R.id.rl_menu;
      RelativeLayout rlMenu = ViewBindings.findChildViewById(rootView, id);
      if (rlMenu == null) {
        break missingId;
      }

      id = R.id.rl_play;
      RelativeLayout rlPlay = ViewBindings.findChildViewById(rootView, id);
      if (rlPlay == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      id = R.id.rulerView;
      RulerView rulerView = ViewBindings.findChildViewById(rootView, id);
      if (rulerView == null) {
        break missingId;
      }

      id = R.id.sb_time;
      ExtSeekBar2 sbTime = ViewBindings.findChildViewById(rootView, id);
      if (sbTime == null) {
        break missingId;
      }

      id = R.id.seekLoading;
      AVLoadingIndicatorView seekLoading = ViewBindings.findChildViewById(rootView, id);
      if (seekLoading == null) {
        break missingId;
      }

      id = R.id.titlebar_layout;
      RelativeLayout titlebarLayout = ViewBindings.findChildViewById(rootView, id);
      if (titlebarLayout == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_prompt;
      TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.vvp_video;
      VirtualVideoView vvpVideo = ViewBindings.findChildViewById(rootView, id);
      if (vvpVideo == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again for the private rootView
      // field, so rootView and llRoot hold the same object.
      return new VemultitrackLiteEditLayoutBinding((RelativeLayout) rootView, btnFull, btnFullPlay,
          btnFullScreen, btnKeyframe, btnLock, btnLockPip, btnPlay, btnReduction, btnReset,
          btnUndo, btnVisible, dblView, dragMedia, dragPip, dragSticker, fragment, ivGraffiti,
          linearContainer, llControl, llFullScreen, llLock, llMenu, llMenuFragment, llRoot, pflVideo,
          rlFuScreen, rlMenu, rlPlay, rlVideo, rulerView, sbTime, seekLoading, titlebarLayout,
          tvCancel, tvCurrentTime, tvProgress, tvPrompt, tvSave, tvTotalTime, vvpVideo);
    }
    // getResourceName turns the failing integer id into its full package:type/entry name, so the
    // message identifies the child directly. It throws Resources.NotFoundException if the id
    // cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // An incomplete layout therefore fails at bind time rather than leaving a null in a field
    // declared non-null, which would only fail later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
