/*
 * Holds a typed reference to each view in the activity_pro_edit layout, so callers never repeat id
 * lookups or casts. An instance comes from inflate, which inflates the layout and passes its root
 * to bind, or from bind on a tree that is already inflated. bind looks up every required id in a
 * fixed order inside one labeled block. The first lookup that returns null leaves the block and
 * throws a NullPointerException naming that id, so an instance exists only when all views were
 * found. The root must be a RelativeLayout, because it is cast and exposed both through getRoot
 * and as llRoot.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ColorpickerView;
import com.pelvovik.ui.DoodleView;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.TextColorpickerView;
import com.pelvovik.ui.avi.AVLoadingIndicatorView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.ui.edit.RulerView;
import com.pelvovik.ui.magnifier.FloatSegmentView;
import com.pelvovik.utils.face.FaceView;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.ExtButton;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.ui.RotateRelativeLayout;

/**
 * Every field is final and set once in the private constructor. A binding therefore keeps pointing
 * at the same view objects for its whole life, even if the hierarchy is changed later.
 */
public final class ActivityProEditBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object as the public llRoot field.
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
  public final ColorpickerView colorPicker;

  @NonNull
  public final ImageView cvToast;

  @NonNull
  public final DragBorderLineView dblView;

  @NonNull
  public final DoodleView doodleView;

  @NonNull
  public final EditDragMediaView dragMedia;

  /**
   * Has the same class as dragMedia but is a separate view found under its own id. Swapping the
   * two compiles and fails silently.
   */
  @NonNull
  public final EditDragMediaView dragPip;

  @NonNull
  public final EditDragView dragSticker;

  @NonNull
  public final EditText etSubtitle;

  @NonNull
  public final FaceView faceSticker;

  @NonNull
  public final FloatSegmentView floatSegmentView;

  /**
   * Holds the RelativeLayout whose id is fragment. It is a plain layout container, not a Fragment
   * object.
   */
  @NonNull
  public final RelativeLayout fragment;

  @NonNull
  public final ExtButton inputSave;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivGraffiti;

  @NonNull
  public final FrameLayout linearContainer;

  @NonNull
  public final LinearLayout llControl;

  @NonNull
  public final RotateRelativeLayout llFullScreen;

  @NonNull
  public final LinearLayout llInput;

  @NonNull
  public final LinearLayout llLock;

  @NonNull
  public final LinearLayout llMenuFragment;

  /**
   * Not a child lookup. bind assigns the root view itself here, so this and getRoot return one
   * instance.
   */
  @NonNull
  public final RelativeLayout llRoot;

  @NonNull
  public final PreviewFrameLayout pflVideo;

  @NonNull
  public final RelativeLayout rlFuScreen;

  @NonNull
  public final RelativeLayout rlNovice;

  @NonNull
  public final RelativeLayout rlPlay;

  @NonNull
  public final RelativeLayout rlSetting;

  @NonNull
  public final RelativeLayout rlVideo;

  @NonNull
  public final RulerView rulerView;

  @NonNull
  public final RecyclerView rvSubtitle;

  @NonNull
  public final ExtSeekBar2 sbTime;

  @NonNull
  public final AVLoadingIndicatorView seekLoading;

  /**
   * Typed as plain View, so any subclass behaviour of this view needs a cast by the caller.
   */
  @NonNull
  public final View settingBg;

  @NonNull
  public final TextColorpickerView textColorPicker;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvPrompt;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * A ViewStub removes itself from its parent when inflated. After that, this reference points at
   * the detached stub, not at the inflated menu.
   */
  @NonNull
  public final ViewStub vStubMenuBottom;

  @NonNull
  public final ViewStub vStubMenuTop;

  @NonNull
  public final RelativeLayout vbAudioTip;

  @NonNull
  public final VirtualVideoView vvpVideo;

  @NonNull
  public final ImageView watermarkDelete;

  private ActivityProEditBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnFull,
      @NonNull ImageView btnFullPlay, @NonNull ImageView btnFullScreen,
      @NonNull ImageView btnKeyframe, @NonNull ImageView btnLock, @NonNull ImageView btnLockPip,
      @NonNull ImageView btnPlay, @NonNull ImageView btnReduction, @NonNull ImageView btnReset,
      @NonNull ImageView btnUndo, @NonNull ImageView btnVisible,
      @NonNull ColorpickerView colorPicker, @NonNull ImageView cvToast,
      @NonNull DragBorderLineView dblView, @NonNull DoodleView doodleView,
      @NonNull EditDragMediaView dragMedia, @NonNull EditDragMediaView dragPip,
      @NonNull EditDragView dragSticker, @NonNull EditText etSubtitle,
      @NonNull FaceView faceSticker, @NonNull FloatSegmentView floatSegmentView,
      @NonNull RelativeLayout fragment, @NonNull ExtButton inputSave, @NonNull ImageView ivClear,
      @NonNull ImageView ivGraffiti, @NonNull FrameLayout linearContainer,
      @NonNull LinearLayout llControl, @NonNull RotateRelativeLayout llFullScreen,
      @NonNull LinearLayout llInput, @NonNull LinearLayout llLock,
      @NonNull LinearLayout llMenuFragment, @NonNull RelativeLayout llRoot,
      @NonNull PreviewFrameLayout pflVideo, @NonNull RelativeLayout rlFuScreen,
      @NonNull RelativeLayout rlNovice, @NonNull RelativeLayout rlPlay,
      @NonNull RelativeLayout rlSetting, @NonNull RelativeLayout rlVideo,
      @NonNull RulerView rulerView, @NonNull RecyclerView rvSubtitle,
      @NonNull ExtSeekBar2 sbTime, @NonNull AVLoadingIndicatorView seekLoading,
      @NonNull View settingBg, @NonNull TextColorpickerView textColorPicker,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvProgress, @NonNull TextView tvPrompt,
      @NonNull TextView tvTotalTime, @NonNull ViewStub vStubMenuBottom,
      @NonNull ViewStub vStubMenuTop, @NonNull RelativeLayout vbAudioTip,
      @NonNull VirtualVideoView vvpVideo, @NonNull ImageView watermarkDelete) {
    // Each assignment copies one parameter into the final field of the same name. Adding a view
    // means touching the field, this list, the parameter list and the call in bind together.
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
    this.colorPicker = colorPicker;
    this.cvToast = cvToast;
    this.dblView = dblView;
    this.doodleView = doodleView;
    this.dragMedia = dragMedia;
    this.dragPip = dragPip;
    this.dragSticker = dragSticker;
    this.etSubtitle = etSubtitle;
    this.faceSticker = faceSticker;
    this.floatSegmentView = floatSegmentView;
    this.fragment = fragment;
    this.inputSave = inputSave;
    this.ivClear = ivClear;
    this.ivGraffiti = ivGraffiti;
    this.linearContainer = linearContainer;
    this.llControl = llControl;
    this.llFullScreen = llFullScreen;
    this.llInput = llInput;
    this.llLock = llLock;
    this.llMenuFragment = llMenuFragment;
    // Receives the same object as rootView, because bind passes the cast root for both.
    this.llRoot = llRoot;
    this.pflVideo = pflVideo;
    this.rlFuScreen = rlFuScreen;
    this.rlNovice = rlNovice;
    this.rlPlay = rlPlay;
    this.rlSetting = rlSetting;
    this.rlVideo = rlVideo;
    this.rulerView = rulerView;
    this.rvSubtitle = rvSubtitle;
    this.sbTime = sbTime;
    this.seekLoading = seekLoading;
    this.settingBg = settingBg;
    this.textColorPicker = textColorPicker;
    this.tvCurrentTime = tvCurrentTime;
    this.tvProgress = tvProgress;
    this.tvPrompt = tvPrompt;
    this.tvTotalTime = tvTotalTime;
    this.vStubMenuBottom = vStubMenuBottom;
    this.vStubMenuTop = vStubMenuTop;
    this.vbAudioTip = vbAudioTip;
    this.vvpVideo = vvpVideo;
    this.watermarkDelete = watermarkDelete;
  }

  /**
   * Fulfils the ViewBinding contract with the narrower RelativeLayout return type, so callers need
   * no cast to use RelativeLayout methods.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so LayoutInflater cannot build layout params for the root. The root's
   * layout_ attributes from the XML are not applied until the view is added to some parent.
   */
  @NonNull
  public static ActivityProEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Any parent given here supplies layout params for the root. The root is attached only when
   * attachToParent is true, and then parent must be non-null, otherwise parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityProEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false. With true, LayoutInflater would return the parent
    // instead of the new root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_pro_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding is built from the new root, whether or not it was attached to parent.
    return bind(root);
  }

  /**
   * Precondition: rootView is a RelativeLayout whose descendants carry every id looked up below.
   * Any failed lookup ends in an exception, so the method never returns null.
   */
  @NonNull
  public static ActivityProEditBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    // The only normal exit is the return at the end of this block. Every break skips it and falls
    // through to the throw. Lookups stop at the first missing view, so only that one id is
    // reported. For example, if btn_full exists but btn_full_play does not, id still holds
    // R.id.btn_full_play at the break, and the message names it.
    missingId: {
      id = R.id.btn_full;
      // findChildViewById searches the root's children and their subtrees, not the root itself.
      // Its generic result is cast at this assignment, so a view with the right id but a different
      // class raises ClassCastException here, not the missing-view exception.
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

      // Lookup order follows the constructor's parameter order. A new view should be added at the
      // matching position in both places.
      id = R.id.btnVisible;
      ImageView btnVisible = ViewBindings.findChildViewById(rootView, id);
      if (btnVisible == null) {
        break missingId;
      }

      id = R.id.color_picker;
      ColorpickerView colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.cvToast;
      ImageView cvToast = ViewBindings.findChildViewById(rootView, id);
      if (cvToast == null) {
        break missingId;
      }

      id = R.id.dbl_view;
      DragBorderLineView dblView = ViewBindings.findChildViewById(rootView, id);
      if (dblView == null) {
        break missingId;
      }

      id = R.id.doodleView;
      DoodleView doodleView = ViewBindings.findChildViewById(rootView, id);
      if (doodleView == null) {
        break missingId;
      }

      id = R.id.drag_media;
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

      id = R.id.et_subtitle;
      EditText etSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (etSubtitle == null) {
        break missingId;
      }

      id = R.id.face_sticker;
      FaceView faceSticker = ViewBindings.findChildViewById(rootView, id);
      if (faceSticker == null) {
        break missingId;
      }

      id = R.id.floatSegmentView;
      FloatSegmentView floatSegmentView = ViewBindings.findChildViewById(rootView, id);
      if (floatSegmentView == null) {
        break missingId;
      }

      id = R.id.fragment;
      RelativeLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.input_save;
      ExtButton inputSave = ViewBindings.findChildViewById(rootView, id);
      if (inputSave == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_graffiti;
      ImageView ivGraffiti = ViewBindings.findChildViewById(rootView, id);
      if (ivGraffiti == null) {
        break missingId;
      }

      id = R.id.linear_container;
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

      id = R.id.ll_input;
      LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
        break missingId;
      }

      id = R.id.ll_lock;
      LinearLayout llLock = ViewBindings.findChildViewById(rootView, id);
      if (llLock == null) {
        break missingId;
      }

      id = R.id.ll_menu_fragment;
      LinearLayout llMenuFragment = ViewBindings.findChildViewById(rootView, id);
      if (llMenuFragment == null) {
        break missingId;
      }

      // The root is used directly instead of looked up, because the child search never matches the
      // root's own id. A root that is not a RelativeLayout fails with ClassCastException here, but
      // only if all earlier lookups succeeded, since a missing view breaks out first.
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

      id = R.id.rlNovice;
      RelativeLayout rlNovice = ViewBindings.findChildViewById(rootView, id);
      if (rlNovice == null) {
        break missingId;
      }

      id = R.id.rl_play;
      RelativeLayout rlPlay = ViewBindings.findChildViewById(rootView, id);
      if (rlPlay == null) {
        break missingId;
      }

      id = R.id.rl_setting;
      RelativeLayout rlSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlSetting == null) {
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

      id = R.id.rv_subtitle;
      RecyclerView rvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (rvSubtitle == null) {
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

      id = R.id.setting_bg;
      // Assigned as plain View, so any view class with this id is accepted and no cast can fail.
      View settingBg = ViewBindings.findChildViewById(rootView, id);
      if (settingBg == null) {
        break missingId;
      }

      id = R.id.text_color_picker;
      TextColorpickerView textColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (textColorPicker == null) {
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

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.vStubMenuBottom;
      // Succeeds only while the stub is still in the tree. Calling bind on a hierarchy whose
      // bottom menu stub has already been inflated ends with the exception naming this id.
      ViewStub vStubMenuBottom = ViewBindings.findChildViewById(rootView, id);
      if (vStubMenuBottom == null) {
        break missingId;
      }

      id = R.id.vStubMenuTop;
      // Same rule as the bottom stub. Once the top menu is inflated, the stub has left the tree
      // and this lookup returns null.
      ViewStub vStubMenuTop = ViewBindings.findChildViewById(rootView, id);
      if (vStubMenuTop == null) {
        break missingId;
      }

      id = R.id.vbAudioTip;
      RelativeLayout vbAudioTip = ViewBindings.findChildViewById(rootView, id);
      if (vbAudioTip == null) {
        break missingId;
      }

      id = R.id.vvp_video;
      VirtualVideoView vvpVideo = ViewBindings.findChildViewById(rootView, id);
      if (vvpVideo == null) {
        break missingId;
      }

      id = R.id.watermarkDelete;
      // This is the last lookup. When it passes, every local is non-null and construction below
      // cannot meet a missing view.
      ImageView watermarkDelete = ViewBindings.findChildViewById(rootView, id);
      if (watermarkDelete == null) {
        break missingId;
      }

      // rootView is cast again for the root parameter and also passed as llRoot, so both refer to
      // one object. The argument order must match the constructor exactly.
      return new ActivityProEditBinding((RelativeLayout) rootView, btnFull, btnFullPlay,
          btnFullScreen, btnKeyframe, btnLock, btnLockPip, btnPlay, btnReduction, btnReset, btnUndo,
          btnVisible, colorPicker, cvToast, dblView, doodleView, dragMedia, dragPip, dragSticker,
          etSubtitle, faceSticker, floatSegmentView, fragment, inputSave, ivClear, ivGraffiti,
          linearContainer, llControl, llFullScreen, llInput, llLock, llMenuFragment, llRoot,
          pflVideo, rlFuScreen, rlNovice, rlPlay, rlSetting, rlVideo, rulerView, rvSubtitle, sbTime,
          seekLoading, settingBg, textColorPicker, tvCurrentTime, tvProgress, tvPrompt, tvTotalTime,
          vStubMenuBottom, vStubMenuTop, vbAudioTip, vvpVideo, watermarkDelete);
    }
    // Reached only through a break, with id set to the lookup that failed. getResourceName turns
    // it into package:type/entry form, for example com.pelvovik:id/btn_full_play, which is easier
    // to read than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the @NonNull contract of bind and inflate. Callers
    // either get a complete binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
