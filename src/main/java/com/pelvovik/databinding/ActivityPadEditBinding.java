/*
 * Holds typed references to the views of the activity_pad_edit layout, for a screen whose root is
 * a RelativeLayout. The two inflate methods both end in bind, and callers that already have the
 * view tree call bind directly. bind looks up each id under the root in a fixed order and stops at
 * the first one it does not find, throwing a NullPointerException that names that id. Only when
 * every lookup succeeds does bind call the private constructor, which copies each reference into a
 * public final field. The fields never change after that, so a binding stays tied to the one tree
 * it was built from, and a new tree needs a new binding.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.BackgroundView;
import com.pelvovik.ui.ColorpickerView;
import com.pelvovik.ui.DoodleView;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.DragLibraryView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.HorizontalEditMenuView;
import com.pelvovik.ui.TextColorpickerView;
import com.pelvovik.ui.edit.AudioView;
import com.pelvovik.ui.edit.CenterlineView;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.DataTimeLineView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.ui.edit.EditZoomRelativeLayout;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.ui.edit.TimelineView;
import com.pelvovik.utils.face.FaceView;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.ExtButton;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.ui.RotateRelativeLayout;

public final class ActivityPadEditBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind stores this same object here and in llRoot,
   * cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AudioView audio;

  @NonNull
  public final BackgroundView bgView;

  @NonNull
  public final ImageView btnCamera;

  @NonNull
  public final HorizontalEditMenuView btnCopy;

  @NonNull
  public final HorizontalEditMenuView btnDelete;

  @NonNull
  public final ImageView btnFastEnd;

  @NonNull
  public final ImageView btnFastStart;

  @NonNull
  public final ImageView btnFull;

  @NonNull
  public final ImageView btnFullPlay;

  @NonNull
  public final ImageView btnFullScreen;

  @NonNull
  public final HorizontalEditMenuView btnKeyframe;

  @NonNull
  public final ImageView btnLock;

  @NonNull
  public final ImageView btnLockPip;

  @NonNull
  public final HorizontalEditMenuView btnMorph;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ImageView btnReduction;

  @NonNull
  public final ImageView btnReset;

  @NonNull
  public final HorizontalEditMenuView btnSplit;

  @NonNull
  public final ImageView btnUndo;

  @NonNull
  public final CenterlineView centerLine;

  @NonNull
  public final ColorpickerView colorPicker;

  @NonNull
  public final ImageView cvToast;

  @NonNull
  public final DataGroupView dataGroup;

  @NonNull
  public final DataTimeLineView dataline;

  @NonNull
  public final DragBorderLineView dblView;

  /**
   * Held as a plain View, so only View methods are available without a cast. The same holds for
   * settingBg and view.
   */
  @NonNull
  public final View division;

  @NonNull
  public final DoodleView doodleView;

  @NonNull
  public final DragLibraryView dragLv;

  /**
   * dragMedia and dragPip share the class EditDragMediaView but come from different ids
   * (drag_media and drag_pip), so they are two separate instances.
   */
  @NonNull
  public final EditDragMediaView dragMedia;

  @NonNull
  public final EditDragMediaView dragPip;

  @NonNull
  public final EditDragView dragSticker;

  @NonNull
  public final EditText etSubtitle;

  @NonNull
  public final FaceView faceSticker;

  /**
   * A RelativeLayout found by id like the others. It is a view container, not a Fragment object.
   */
  @NonNull
  public final RelativeLayout fragment;

  /**
   * Declared as ScrollView, and the lookup for hsv_menu casts to this class. A widget of another
   * type under that id in the layout would make bind throw ClassCastException.
   */
  @NonNull
  public final ScrollView hsvMenu;

  @NonNull
  public final ThumbHorizontalScrollView hsvTimeline;

  @NonNull
  public final ExtButton inputSave;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivEnd;

  @NonNull
  public final ImageView ivGraffiti;

  @NonNull
  public final ImageView ivSplit;

  @NonNull
  public final ImageView ivSplit1;

  @NonNull
  public final ImageView ivStart;

  /**
   * A FrameLayout despite its name. Only the FrameLayout API is available through this field.
   */
  @NonNull
  public final FrameLayout linearContainer;

  @NonNull
  public final LinearLayout llAlbum;

  @NonNull
  public final LinearLayout llCollage;

  @NonNull
  public final LinearLayout llControl;

  @NonNull
  public final LinearLayout llCover;

  @NonNull
  public final LinearLayout llDataGroup;

  @NonNull
  public final LinearLayout llEnd;

  @NonNull
  public final RelativeLayout llExport;

  @NonNull
  public final RotateRelativeLayout llFullScreen;

  @NonNull
  public final RelativeLayout llGallery;

  @NonNull
  public final LinearLayout llInput;

  @NonNull
  public final LinearLayout llLock;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final LinearLayout llMenuFragment;

  /**
   * Not looked up by id. bind fills it by casting the root itself, so llRoot and rootView always
   * refer to the same object.
   */
  @NonNull
  public final RelativeLayout llRoot;

  @NonNull
  public final LinearLayout llStart;

  @NonNull
  public final LinearLayout llTisps;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout llVideo;

  @NonNull
  public final PreviewFrameLayout pflVideo;

  @NonNull
  public final RelativeLayout rlCover;

  @NonNull
  public final RelativeLayout rlFuScreen;

  @NonNull
  public final RelativeLayout rlMenu;

  @NonNull
  public final RelativeLayout rlMenu2;

  @NonNull
  public final RelativeLayout rlNovice;

  @NonNull
  public final RelativeLayout rlPlay;

  @NonNull
  public final RelativeLayout rlSetting;

  @NonNull
  public final EditZoomRelativeLayout rlThumbnail;

  /**
   * A LinearLayout despite the rl prefix. The declared type, not the name, decides which layout
   * methods can be called on it.
   */
  @NonNull
  public final LinearLayout rlTimeline;

  @NonNull
  public final RelativeLayout rlVideo;

  @NonNull
  public final RecyclerView rvSubtitle;

  @NonNull
  public final ExtSeekBar2 sbTime;

  @NonNull
  public final View settingBg;

  @NonNull
  public final TextColorpickerView textColorPicker;

  @NonNull
  public final ThumbNailLineGroup thumbnail;

  @NonNull
  public final TimelineView timeline;

  @NonNull
  public final TextView tvCurrentTime;

  /**
   * A LinearLayout, not a TextView, so it has no setText. The TextView fields nearby are tvGifSize
   * and tvVideoSize, and tvVideo below is a LinearLayout too.
   */
  @NonNull
  public final LinearLayout tvGif;

  @NonNull
  public final TextView tvGifSize;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvPrompt;

  @NonNull
  public final TextView tvPrompts;

  /**
   * A RelativeLayout, unlike tvPrompt and tvPrompts, which are TextViews.
   */
  @NonNull
  public final RelativeLayout tvPromptss;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final LinearLayout tvVideo;

  @NonNull
  public final TextView tvVideoSize;

  /**
   * Refers to the ViewStub itself, not to what it inflates. ViewStub.inflate removes the stub from
   * its parent and returns the new view, so inflated content must be taken from that return value
   * rather than read through this field.
   */
  @NonNull
  public final ViewStub vStubFirstLayout;

  @NonNull
  public final View view;

  /**
   * Like vStubFirstLayout, this reference stays on the stub object even after the stub has been
   * inflated and has left the tree.
   */
  @NonNull
  public final ViewStub vsCrop;

  @NonNull
  public final VirtualVideoView vvpVideo;

  /**
   * Private, so instances only come from bind. bind passes a reference that is not null for each
   * parameter once its lookup has succeeded. The constructor only assigns and makes no checks of
   * its own.
   */
  private ActivityPadEditBinding(@NonNull RelativeLayout rootView, @NonNull AudioView audio,
      @NonNull BackgroundView bgView, @NonNull ImageView btnCamera,
      @NonNull HorizontalEditMenuView btnCopy, @NonNull HorizontalEditMenuView btnDelete,
      @NonNull ImageView btnFastEnd, @NonNull ImageView btnFastStart, @NonNull ImageView btnFull,
      @NonNull ImageView btnFullPlay, @NonNull ImageView btnFullScreen,
      @NonNull HorizontalEditMenuView btnKeyframe, @NonNull ImageView btnLock,
      @NonNull ImageView btnLockPip, @NonNull HorizontalEditMenuView btnMorph,
      @NonNull ImageView btnPlay, @NonNull ImageView btnReduction, @NonNull ImageView btnReset,
      @NonNull HorizontalEditMenuView btnSplit, @NonNull ImageView btnUndo,
      @NonNull CenterlineView centerLine, @NonNull ColorpickerView colorPicker,
      @NonNull ImageView cvToast, @NonNull DataGroupView dataGroup,
      @NonNull DataTimeLineView dataline, @NonNull DragBorderLineView dblView,
      @NonNull View division, @NonNull DoodleView doodleView, @NonNull DragLibraryView dragLv,
      @NonNull EditDragMediaView dragMedia, @NonNull EditDragMediaView dragPip,
      @NonNull EditDragView dragSticker, @NonNull EditText etSubtitle,
      @NonNull FaceView faceSticker, @NonNull RelativeLayout fragment,
      @NonNull ScrollView hsvMenu, @NonNull ThumbHorizontalScrollView hsvTimeline,
      @NonNull ExtButton inputSave, @NonNull ImageView ivClear, @NonNull ImageView ivEnd,
      @NonNull ImageView ivGraffiti, @NonNull ImageView ivSplit, @NonNull ImageView ivSplit1,
      @NonNull ImageView ivStart, @NonNull FrameLayout linearContainer,
      @NonNull LinearLayout llAlbum, @NonNull LinearLayout llCollage,
      @NonNull LinearLayout llControl, @NonNull LinearLayout llCover,
      @NonNull LinearLayout llDataGroup, @NonNull LinearLayout llEnd,
      @NonNull RelativeLayout llExport, @NonNull RotateRelativeLayout llFullScreen,
      @NonNull RelativeLayout llGallery, @NonNull LinearLayout llInput,
      @NonNull LinearLayout llLock, @NonNull LinearLayout llMenu,
      @NonNull LinearLayout llMenuFragment, @NonNull RelativeLayout llRoot,
      @NonNull LinearLayout llStart, @NonNull LinearLayout llTisps, @NonNull LinearLayout llTitle,
      @NonNull LinearLayout llVideo, @NonNull PreviewFrameLayout pflVideo,
      @NonNull RelativeLayout rlCover, @NonNull RelativeLayout rlFuScreen,
      @NonNull RelativeLayout rlMenu, @NonNull RelativeLayout rlMenu2,
      @NonNull RelativeLayout rlNovice, @NonNull RelativeLayout rlPlay,
      @NonNull RelativeLayout rlSetting, @NonNull EditZoomRelativeLayout rlThumbnail,
      @NonNull LinearLayout rlTimeline, @NonNull RelativeLayout rlVideo,
      @NonNull RecyclerView rvSubtitle, @NonNull ExtSeekBar2 sbTime, @NonNull View settingBg,
      @NonNull TextColorpickerView textColorPicker, @NonNull ThumbNailLineGroup thumbnail,
      @NonNull TimelineView timeline, @NonNull TextView tvCurrentTime, @NonNull LinearLayout tvGif,
      @NonNull TextView tvGifSize, @NonNull TextView tvProgress, @NonNull TextView tvPrompt,
      @NonNull TextView tvPrompts, @NonNull RelativeLayout tvPromptss,
      @NonNull TextView tvTotalTime, @NonNull LinearLayout tvVideo, @NonNull TextView tvVideoSize,
      @NonNull ViewStub vStubFirstLayout, @NonNull View view, @NonNull ViewStub vsCrop,
      @NonNull VirtualVideoView vvpVideo) {
    // Assignments follow the parameter order. When adding a view, the field, the parameter, the
    // assignment, the lookup in bind and the argument in bind's new-expression must all be added
    // in matching positions. Many parameters share a type, so a swap would still compile.
    this.rootView = rootView;
    this.audio = audio;
    this.bgView = bgView;
    this.btnCamera = btnCamera;
    this.btnCopy = btnCopy;
    this.btnDelete = btnDelete;
    this.btnFastEnd = btnFastEnd;
    this.btnFastStart = btnFastStart;
    this.btnFull = btnFull;
    this.btnFullPlay = btnFullPlay;
    this.btnFullScreen = btnFullScreen;
    this.btnKeyframe = btnKeyframe;
    this.btnLock = btnLock;
    this.btnLockPip = btnLockPip;
    this.btnMorph = btnMorph;
    this.btnPlay = btnPlay;
    this.btnReduction = btnReduction;
    this.btnReset = btnReset;
    this.btnSplit = btnSplit;
    this.btnUndo = btnUndo;
    this.centerLine = centerLine;
    this.colorPicker = colorPicker;
    this.cvToast = cvToast;
    this.dataGroup = dataGroup;
    this.dataline = dataline;
    this.dblView = dblView;
    this.division = division;
    this.doodleView = doodleView;
    this.dragLv = dragLv;
    this.dragMedia = dragMedia;
    this.dragPip = dragPip;
    this.dragSticker = dragSticker;
    this.etSubtitle = etSubtitle;
    this.faceSticker = faceSticker;
    this.fragment = fragment;
    this.hsvMenu = hsvMenu;
    this.hsvTimeline = hsvTimeline;
    this.inputSave = inputSave;
    this.ivClear = ivClear;
    this.ivEnd = ivEnd;
    this.ivGraffiti = ivGraffiti;
    this.ivSplit = ivSplit;
    this.ivSplit1 = ivSplit1;
    this.ivStart = ivStart;
    this.linearContainer = linearContainer;
    this.llAlbum = llAlbum;
    this.llCollage = llCollage;
    this.llControl = llControl;
    this.llCover = llCover;
    this.llDataGroup = llDataGroup;
    this.llEnd = llEnd;
    this.llExport = llExport;
    this.llFullScreen = llFullScreen;
    this.llGallery = llGallery;
    this.llInput = llInput;
    this.llLock = llLock;
    this.llMenu = llMenu;
    this.llMenuFragment = llMenuFragment;
    this.llRoot = llRoot;
    this.llStart = llStart;
    this.llTisps = llTisps;
    this.llTitle = llTitle;
    this.llVideo = llVideo;
    this.pflVideo = pflVideo;
    this.rlCover = rlCover;
    this.rlFuScreen = rlFuScreen;
    this.rlMenu = rlMenu;
    this.rlMenu2 = rlMenu2;
    this.rlNovice = rlNovice;
    this.rlPlay = rlPlay;
    this.rlSetting = rlSetting;
    this.rlThumbnail = rlThumbnail;
    this.rlTimeline = rlTimeline;
    this.rlVideo = rlVideo;
    this.rvSubtitle = rvSubtitle;
    this.sbTime = sbTime;
    this.settingBg = settingBg;
    this.textColorPicker = textColorPicker;
    this.thumbnail = thumbnail;
    this.timeline = timeline;
    this.tvCurrentTime = tvCurrentTime;
    this.tvGif = tvGif;
    this.tvGifSize = tvGifSize;
    this.tvProgress = tvProgress;
    this.tvPrompt = tvPrompt;
    this.tvPrompts = tvPrompts;
    this.tvPromptss = tvPromptss;
    this.tvTotalTime = tvTotalTime;
    this.tvVideo = tvVideo;
    this.tvVideoSize = tvVideoSize;
    this.vStubFirstLayout = vStubFirstLayout;
    this.view = view;
    this.vsCrop = vsCrop;
    this.vvpVideo = vvpVideo;
  }

  /**
   * Meets the ViewBinding contract with a covariant RelativeLayout return type, so callers get the
   * root without casting, for example to pass it to setContentView.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). The tree is built with no parent and nothing is
   * attached, so the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivityPadEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPadEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot whatever attachToParent is. A parent that is not null still
    // lets the inflater create layout params for the root. Any attach happens on the next lines,
    // so root stays the inflated view rather than becoming the parent, which is what inflate
    // returns when attaching.
    View root = inflater.inflate(R.layout.activity_pad_edit, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException. When it is false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is attached. If an id is missing, the exception leaves the inflated
    // tree already added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a RelativeLayout and which holds every id listed here,
   * not only trees made by the inflate methods above.
   */
  @NonNull
  public static ActivityPadEditBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed. Each step assigns it just before its lookup for this reason.
    int id;
    // Any break missingId skips the constructor call and falls through to the error path below.
    // The order of lookups decides which missing id is reported when several are absent.
    missingId: {
      id = R.id.audio;
      // findChildViewById searches the views below rootView for this id and returns null when none
      // matches. If rootView is not a ViewGroup, every lookup returns null, so the failure names
      // audio. The generic result is cast to the declared type, so a view of another class under
      // this id throws ClassCastException instead of returning null.
      AudioView audio = ViewBindings.findChildViewById(rootView, id);
      if (audio == null) {
        break missingId;
      }

      id = R.id.bg_view;
      BackgroundView bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.btn_camera;
      ImageView btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_copy;
      HorizontalEditMenuView btnCopy = ViewBindings.findChildViewById(rootView, id);
      // Example: if audio, bg_view and btn_camera are found but btn_copy is not, id equals
      // R.id.btn_copy when this break runs. The message below then names btn_copy, even if later
      // ids are missing too.
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      HorizontalEditMenuView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_fast_end;
      ImageView btnFastEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnFastEnd == null) {
        break missingId;
      }

      id = R.id.btn_fast_start;
      ImageView btnFastStart = ViewBindings.findChildViewById(rootView, id);
      if (btnFastStart == null) {
        break missingId;
      }

      id = R.id.btn_full;
      ImageView btnFull = ViewBindings.findChildViewById(rootView, id);
      if (btnFull == null) {
        break missingId;
      }

      id = R.id.btn_full_play;
      ImageView btnFullPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnFullPlay == null) {
        break missingId;
      }

      // This id constant is in camel case, unlike the ones around it. The R.id name follows the
      // layout's android:id, so renaming the id in the layout alone makes this line fail to
      // compile.
      id = R.id.btnFullScreen;
      ImageView btnFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnFullScreen == null) {
        break missingId;
      }

      id = R.id.btn_keyframe;
      HorizontalEditMenuView btnKeyframe = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.btn_morph;
      HorizontalEditMenuView btnMorph = ViewBindings.findChildViewById(rootView, id);
      if (btnMorph == null) {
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

      id = R.id.btn_split;
      HorizontalEditMenuView btnSplit = ViewBindings.findChildViewById(rootView, id);
      if (btnSplit == null) {
        break missingId;
      }

      id = R.id.btn_undo;
      ImageView btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.center_line;
      CenterlineView centerLine = ViewBindings.findChildViewById(rootView, id);
      if (centerLine == null) {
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

      id = R.id.data_group;
      DataGroupView dataGroup = ViewBindings.findChildViewById(rootView, id);
      if (dataGroup == null) {
        break missingId;
      }

      id = R.id.dataline;
      DataTimeLineView dataline = ViewBindings.findChildViewById(rootView, id);
      if (dataline == null) {
        break missingId;
      }

      id = R.id.dbl_view;
      DragBorderLineView dblView = ViewBindings.findChildViewById(rootView, id);
      if (dblView == null) {
        break missingId;
      }

      // division, setting_bg and view are looked up as plain View, so any widget class under those
      // ids passes the type check.
      id = R.id.division;
      View division = ViewBindings.findChildViewById(rootView, id);
      if (division == null) {
        break missingId;
      }

      id = R.id.doodleView;
      DoodleView doodleView = ViewBindings.findChildViewById(rootView, id);
      if (doodleView == null) {
        break missingId;
      }

      id = R.id.dragLv;
      DragLibraryView dragLv = ViewBindings.findChildViewById(rootView, id);
      if (dragLv == null) {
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

      id = R.id.fragment;
      RelativeLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.hsv_menu;
      ScrollView hsvMenu = ViewBindings.findChildViewById(rootView, id);
      if (hsvMenu == null) {
        break missingId;
      }

      id = R.id.hsv_timeline;
      // ThumbHorizontalScrollView is a class of this project. The cast requires the layout to use
      // exactly that class, or a subclass of it, under hsv_timeline.
      ThumbHorizontalScrollView hsvTimeline = ViewBindings.findChildViewById(rootView, id);
      if (hsvTimeline == null) {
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

      id = R.id.iv_end;
      ImageView ivEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivEnd == null) {
        break missingId;
      }

      id = R.id.iv_graffiti;
      ImageView ivGraffiti = ViewBindings.findChildViewById(rootView, id);
      if (ivGraffiti == null) {
        break missingId;
      }

      id = R.id.iv_split;
      ImageView ivSplit = ViewBindings.findChildViewById(rootView, id);
      if (ivSplit == null) {
        break missingId;
      }

      id = R.id.iv_split1;
      ImageView ivSplit1 = ViewBindings.findChildViewById(rootView, id);
      if (ivSplit1 == null) {
        break missingId;
      }

      id = R.id.iv_start;
      ImageView ivStart = ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.linear_container;
      FrameLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = R.id.ll_album;
      LinearLayout llAlbum = ViewBindings.findChildViewById(rootView, id);
      if (llAlbum == null) {
        break missingId;
      }

      id = R.id.ll_collage;
      LinearLayout llCollage = ViewBindings.findChildViewById(rootView, id);
      if (llCollage == null) {
        break missingId;
      }

      id = R.id.ll_control;
      LinearLayout llControl = ViewBindings.findChildViewById(rootView, id);
      if (llControl == null) {
        break missingId;
      }

      id = R.id.ll_cover;
      LinearLayout llCover = ViewBindings.findChildViewById(rootView, id);
      if (llCover == null) {
        break missingId;
      }

      id = R.id.ll_data_group;
      LinearLayout llDataGroup = ViewBindings.findChildViewById(rootView, id);
      if (llDataGroup == null) {
        break missingId;
      }

      id = R.id.ll_end;
      LinearLayout llEnd = ViewBindings.findChildViewById(rootView, id);
      if (llEnd == null) {
        break missingId;
      }

      id = R.id.llExport;
      RelativeLayout llExport = ViewBindings.findChildViewById(rootView, id);
      if (llExport == null) {
        break missingId;
      }

      id = R.id.ll_full_screen;
      RotateRelativeLayout llFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (llFullScreen == null) {
        break missingId;
      }

      id = R.id.ll_gallery;
      RelativeLayout llGallery = ViewBindings.findChildViewById(rootView, id);
      if (llGallery == null) {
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

      // The root is taken as llRoot without a lookup, since findChildViewById only searches below
      // the root. This cast throws ClassCastException if the root is not a RelativeLayout, but
      // only after all the earlier lookups have passed.
      RelativeLayout llRoot = (RelativeLayout) rootView;

      id = R.id.ll_start;
      LinearLayout llStart = ViewBindings.findChildViewById(rootView, id);
      if (llStart == null) {
        break missingId;
      }

      id = R.id.llTisps;
      LinearLayout llTisps = ViewBindings.findChildViewById(rootView, id);
      if (llTisps == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.ll_video;
      LinearLayout llVideo = ViewBindings.findChildViewById(rootView, id);
      if (llVideo == null) {
        break missingId;
      }

      id = R.id.pfl_video;
      PreviewFrameLayout pflVideo = ViewBindings.findChildViewById(rootView, id);
      if (pflVideo == null) {
        break missingId;
      }

      id = R.id.rl_cover;
      RelativeLayout rlCover = ViewBindings.findChildViewById(rootView, id);
      if (rlCover == null) {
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

      id = R.id.rl_menu2;
      RelativeLayout rlMenu2 = ViewBindings.findChildViewById(rootView, id);
      if (rlMenu2 == null) {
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

      id = R.id.rl_thumbnail;
      EditZoomRelativeLayout rlThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (rlThumbnail == null) {
        break missingId;
      }

      // rl_timeline is cast to LinearLayout, so the layout must declare a LinearLayout or a
      // subclass under this id. Changing it to a RelativeLayout would need the field and parameter
      // types changed too.
      id = R.id.rl_timeline;
      LinearLayout rlTimeline = ViewBindings.findChildViewById(rootView, id);
      if (rlTimeline == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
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

      id = R.id.setting_bg;
      View settingBg = ViewBindings.findChildViewById(rootView, id);
      if (settingBg == null) {
        break missingId;
      }

      id = R.id.text_color_picker;
      TextColorpickerView textColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (textColorPicker == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ThumbNailLineGroup thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.timeline;
      TimelineView timeline = ViewBindings.findChildViewById(rootView, id);
      if (timeline == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_gif;
      LinearLayout tvGif = ViewBindings.findChildViewById(rootView, id);
      if (tvGif == null) {
        break missingId;
      }

      id = R.id.tv_gif_size;
      TextView tvGifSize = ViewBindings.findChildViewById(rootView, id);
      if (tvGifSize == null) {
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

      id = R.id.tv_prompts;
      TextView tvPrompts = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompts == null) {
        break missingId;
      }

      id = R.id.tv_promptss;
      RelativeLayout tvPromptss = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptss == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.tv_video;
      LinearLayout tvVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      id = R.id.tv_video_size;
      TextView tvVideoSize = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoSize == null) {
        break missingId;
      }

      // ViewStub.inflate removes the stub from its parent. Binding a tree in which this stub was
      // already inflated can therefore end in the missing-id error, or in ClassCastException if
      // the new view carries the same id.
      id = R.id.vStubFirstLayout;
      ViewStub vStubFirstLayout = ViewBindings.findChildViewById(rootView, id);
      if (vStubFirstLayout == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.vsCrop;
      ViewStub vsCrop = ViewBindings.findChildViewById(rootView, id);
      if (vsCrop == null) {
        break missingId;
      }

      // The last lookup. Reaching the new-expression below means every lookup above found a view
      // of the required type.
      id = R.id.vvp_video;
      VirtualVideoView vvpVideo = ViewBindings.findChildViewById(rootView, id);
      if (vvpVideo == null) {
        break missingId;
      }

      // The root is cast again here for the rootView parameter and is the same object already held
      // in llRoot. The arguments must stay in the constructor's parameter order.
      return new ActivityPadEditBinding((RelativeLayout) rootView, audio, bgView, btnCamera,
          btnCopy, btnDelete, btnFastEnd, btnFastStart, btnFull, btnFullPlay, btnFullScreen,
          btnKeyframe, btnLock, btnLockPip, btnMorph, btnPlay, btnReduction, btnReset, btnSplit,
          btnUndo, centerLine, colorPicker, cvToast, dataGroup, dataline, dblView, division,
          doodleView, dragLv, dragMedia, dragPip, dragSticker, etSubtitle, faceSticker, fragment,
          hsvMenu, hsvTimeline, inputSave, ivClear, ivEnd, ivGraffiti, ivSplit, ivSplit1, ivStart,
          linearContainer, llAlbum, llCollage, llControl, llCover, llDataGroup, llEnd, llExport,
          llFullScreen, llGallery, llInput, llLock, llMenu, llMenuFragment, llRoot, llStart,
          llTisps, llTitle, llVideo, pflVideo, rlCover, rlFuScreen, rlMenu, rlMenu2, rlNovice,
          rlPlay, rlSetting, rlThumbnail, rlTimeline, rlVideo, rvSubtitle, sbTime, settingBg,
          textColorPicker, thumbnail, timeline, tvCurrentTime, tvGif, tvGifSize, tvProgress,
          tvPrompt, tvPrompts, tvPromptss, tvTotalTime, tvVideo, tvVideoSize, vStubFirstLayout,
          view, vsCrop, vvpVideo);
    }
    // Reached only through a break. getResourceName turns the saved id into its full resource
    // name, of the form package:type/entry, ending in id/btn_copy for the example above. It throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as NullPointerException with the resource name in the message, so the failure points
    // at the absent layout entry rather than at a later null dereference of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
