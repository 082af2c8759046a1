/*
 * Wraps the fragment_live_room_menu layout, whose root is a RelativeLayout, and exposes thirty
 * required descendants as typed final fields. These include buttons, image views, text views,
 * layout containers, two ExtRoundRectSimpleDraweeView views and twelve CameraMenu views. inflate
 * turns the layout resource into a view tree and passes its root to bind. bind resolves every
 * child id under that root and fails on the first one that is missing, so a binding exists only
 * when the whole set is present. Callers keep the returned instance and use its fields and
 * getRoot, instead of repeating findViewById calls on the view tree.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.dalrivio.camera.ui.CameraMenu;
import com.dalrivio.camera.ui.ExtRoundRectSimpleDraweeView;

public final class FragmentLiveRoomMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout aeTempletMenu;

  @NonNull
  public final Button btnDelete;

  /**
   * Unlike btnDelete and btnSure, this is typed as an ImageView. The layout must declare a
   * compatible view, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView btnRecord;

  @NonNull
  public final Button btnSure;

  @NonNull
  public final CameraMenu ivCamera;

  @NonNull
  public final ExtRoundRectSimpleDraweeView ivProp;

  @NonNull
  public final ExtRoundRectSimpleDraweeView ivSticker;

  @NonNull
  public final LinearLayout linearBeautify;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final LinearLayout llSticker;

  @NonNull
  public final CameraMenu menuBackground;

  @NonNull
  public final CameraMenu menuBeauty;

  @NonNull
  public final ImageView menuCancel;

  @NonNull
  public final CameraMenu menuFilter;

  @NonNull
  public final CameraMenu menuHide;

  @NonNull
  public final ImageView menuIvOpen;

  @NonNull
  public final LinearLayout menuLiveAll;

  @NonNull
  public final CameraMenu menuPip;

  @NonNull
  public final CameraMenu menuRecorder;

  @NonNull
  public final CameraMenu menuSegment;

  @NonNull
  public final CameraMenu menuSoundMute;

  @NonNull
  public final CameraMenu menuSubtitle;

  @NonNull
  public final CameraMenu menuSwitch;

  @NonNull
  public final RelativeLayout menuTop;

  @NonNull
  public final RelativeLayout recordLayout;

  @NonNull
  public final LinearLayout rlRecordShow;

  /**
   * This view is found by searching below the root, so it is a descendant of it and never the same
   * object as rootView, despite its name.
   */
  @NonNull
  public final RelativeLayout rootMenu;

  @NonNull
  public final ImageView tmpView;

  @NonNull
  public final TextView tvFps;

  @NonNull
  public final TextView tvRecorderDuration;

  /**
   * Private, so the only instances are those bind builds once all thirty lookups have succeeded;
   * the argument order must match the call at the end of bind.
   */
  private FragmentLiveRoomMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout aeTempletMenu, @NonNull Button btnDelete, @NonNull ImageView btnRecord,
      @NonNull Button btnSure, @NonNull CameraMenu ivCamera,
      @NonNull ExtRoundRectSimpleDraweeView ivProp,
      @NonNull ExtRoundRectSimpleDraweeView ivSticker, @NonNull LinearLayout linearBeautify,
      @NonNull LinearLayout llFilter, @NonNull LinearLayout llSticker,
      @NonNull CameraMenu menuBackground, @NonNull CameraMenu menuBeauty,
      @NonNull ImageView menuCancel, @NonNull CameraMenu menuFilter, @NonNull CameraMenu menuHide,
      @NonNull ImageView menuIvOpen, @NonNull LinearLayout menuLiveAll,
      @NonNull CameraMenu menuPip, @NonNull CameraMenu menuRecorder,
      @NonNull CameraMenu menuSegment, @NonNull CameraMenu menuSoundMute,
      @NonNull CameraMenu menuSubtitle, @NonNull CameraMenu menuSwitch,
      @NonNull RelativeLayout menuTop, @NonNull RelativeLayout recordLayout,
      @NonNull LinearLayout rlRecordShow, @NonNull RelativeLayout rootMenu,
      @NonNull ImageView tmpView, @NonNull TextView tvFps,
      @NonNull TextView tvRecorderDuration) {
    this.rootView = rootView;
    this.aeTempletMenu = aeTempletMenu;
    this.btnDelete = btnDelete;
    this.btnRecord = btnRecord;
    this.btnSure = btnSure;
    this.ivCamera = ivCamera;
    this.ivProp = ivProp;
    this.ivSticker = ivSticker;
    this.linearBeautify = linearBeautify;
    this.llFilter = llFilter;
    this.llSticker = llSticker;
    this.menuBackground = menuBackground;
    this.menuBeauty = menuBeauty;
    this.menuCancel = menuCancel;
    this.menuFilter = menuFilter;
    this.menuHide = menuHide;
    this.menuIvOpen = menuIvOpen;
    this.menuLiveAll = menuLiveAll;
    this.menuPip = menuPip;
    this.menuRecorder = menuRecorder;
    this.menuSegment = menuSegment;
    this.menuSoundMute = menuSoundMute;
    this.menuSubtitle = menuSubtitle;
    this.menuSwitch = menuSwitch;
    this.menuTop = menuTop;
    this.recordLayout = recordLayout;
    this.rlRecordShow = rlRecordShow;
    this.rootMenu = rootMenu;
    this.tmpView = tmpView;
    this.tvFps = tvFps;
    this.tvRecorderDuration = tvRecorderDuration;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveRoomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from the inflater, so its layout_*
    // attributes take effect only once it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveRoomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so it returns the layout root rather than the parent.
    // The root is added by hand afterwards only when requested, and bind always receives the
    // layout root. attachToParent set to true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_live_room_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveRoomMenuBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.aeTempletMenu;
      // findChildViewById scans only the children of rootView and their subtrees, so a rootView
      // that is not a ViewGroup makes this first lookup fail. Each lookup returns the first match
      // in child order, so with duplicate ids the first match in that order wins.
      LinearLayout aeTempletMenu = ViewBindings.findChildViewById(rootView, id);
      if (aeTempletMenu == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnRecord;
      ImageView btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btnSure;
      Button btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      // CameraMenu views are matched purely by id; a view of a different class under this id
      // throws ClassCastException here rather than triggering the missing-view error.
      CameraMenu ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_prop;
      // ivProp and ivSticker share one view type but use separate ids, so each needs its own
      // check.
      ExtRoundRectSimpleDraweeView ivProp = ViewBindings.findChildViewById(rootView, id);
      if (ivProp == null) {
        break missingId;
      }

      id = R.id.iv_sticker;
      ExtRoundRectSimpleDraweeView ivSticker = ViewBindings.findChildViewById(rootView, id);
      if (ivSticker == null) {
        break missingId;
      }

      id = R.id.linearBeautify;
      LinearLayout linearBeautify = ViewBindings.findChildViewById(rootView, id);
      if (linearBeautify == null) {
        break missingId;
      }

      id = R.id.ll_filter;
      LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.ll_sticker;
      LinearLayout llSticker = ViewBindings.findChildViewById(rootView, id);
      if (llSticker == null) {
        break missingId;
      }

      id = R.id.menu_background;
      CameraMenu menuBackground = ViewBindings.findChildViewById(rootView, id);
      if (menuBackground == null) {
        break missingId;
      }

      id = R.id.menu_beauty;
      CameraMenu menuBeauty = ViewBindings.findChildViewById(rootView, id);
      if (menuBeauty == null) {
        break missingId;
      }

      id = R.id.menu_cancel;
      ImageView menuCancel = ViewBindings.findChildViewById(rootView, id);
      if (menuCancel == null) {
        break missingId;
      }

      id = R.id.menu_filter;
      CameraMenu menuFilter = ViewBindings.findChildViewById(rootView, id);
      if (menuFilter == null) {
        break missingId;
      }

      id = R.id.menu_hide;
      CameraMenu menuHide = ViewBindings.findChildViewById(rootView, id);
      if (menuHide == null) {
        break missingId;
      }

      id = R.id.menu_iv_open;
      ImageView menuIvOpen = ViewBindings.findChildViewById(rootView, id);
      if (menuIvOpen == null) {
        break missingId;
      }

      id = R.id.menu_live_all;
      LinearLayout menuLiveAll = ViewBindings.findChildViewById(rootView, id);
      if (menuLiveAll == null) {
        break missingId;
      }

      id = R.id.menu_pip;
      CameraMenu menuPip = ViewBindings.findChildViewById(rootView, id);
      if (menuPip == null) {
        break missingId;
      }

      id = R.id.menu_recorder;
      CameraMenu menuRecorder = ViewBindings.findChildViewById(rootView, id);
      if (menuRecorder == null) {
        break missingId;
      }

      id = R.id.menu_segment;
      CameraMenu menuSegment = ViewBindings.findChildViewById(rootView, id);
      if (menuSegment == null) {
        break missingId;
      }

      id = R.id.menu_sound_mute;
      CameraMenu menuSoundMute = ViewBindings.findChildViewById(rootView, id);
      if (menuSoundMute == null) {
        break missingId;
      }

      id = R.id.menu_subtitle;
      CameraMenu menuSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (menuSubtitle == null) {
        break missingId;
      }

      id = R.id.menu_switch;
      CameraMenu menuSwitch = ViewBindings.findChildViewById(rootView, id);
      if (menuSwitch == null) {
        break missingId;
      }

      id = R.id.menu_top;
      RelativeLayout menuTop = ViewBindings.findChildViewById(rootView, id);
      if (menuTop == null) {
        break missingId;
      }

      id = R.id.recordLayout;
      RelativeLayout recordLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordLayout == null) {
        break missingId;
      }

      id = R.id.rlRecordShow;
      LinearLayout rlRecordShow = ViewBindings.findChildViewById(rootView, id);
      if (rlRecordShow == null) {
        break missingId;
      }

      id = R.id.rootMenu;
      // The lookup is scoped to descendants of rootView, so an id that matches only the root view
      // itself counts as missing and ends the block.
      RelativeLayout rootMenu = ViewBindings.findChildViewById(rootView, id);
      if (rootMenu == null) {
        break missingId;
      }

      id = R.id.tmpView;
      ImageView tmpView = ViewBindings.findChildViewById(rootView, id);
      if (tmpView == null) {
        break missingId;
      }

      id = R.id.tvFps;
      TextView tvFps = ViewBindings.findChildViewById(rootView, id);
      if (tvFps == null) {
        break missingId;
      }

      id = R.id.tvRecorderDuration;
      TextView tvRecorderDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvRecorderDuration == null) {
        break missingId;
      }

      // Reached only when every lookup above has found its view. The cast requires the inflated
      // root to be a RelativeLayout; a different root class throws ClassCastException even though
      // every child was found.
      return new FragmentLiveRoomMenuBinding((RelativeLayout) rootView, aeTempletMenu, btnDelete,
          btnRecord, btnSure, ivCamera, ivProp, ivSticker, linearBeautify, llFilter, llSticker,
          menuBackground, menuBeauty, menuCancel, menuFilter, menuHide, menuIvOpen, menuLiveAll,
          menuPip, menuRecorder, menuSegment, menuSoundMute, menuSubtitle, menuSwitch, menuTop,
          recordLayout, rlRecordShow, rootMenu, tmpView, tvFps, tvRecorderDuration);
    }
    // Checks run in declaration order, so only the first missing view is reported. If, for
    // example, both menu_pip and tvFps are absent, the message names only menu_pip, as a
    // package:id/menu_pip resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carries the failure, so callers catching Resources.NotFoundException
    // will not see it; no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
