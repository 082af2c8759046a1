/*
 * Binds the music-video editing screen's layout to typed fields. The inflate methods turn the
 * layout resource into a view tree and pass its root to bind. bind looks up the required children
 * one by one, stopping at the first absent ID, and passes all of them to the private constructor.
 * The resulting object exposes the 21 children as final public fields and the RelativeLayout root
 * through getRoot. Because construction happens only at the end of bind, a partly bound instance
 * never exists.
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
import com.pelvovik.ui.ReboundHScrollView;
import com.pelvovik.ui.avi.AVLoadingIndicatorView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditDragView;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;

@SuppressWarnings("ALL")
public final class ActivityEditMusicVideoBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot. It is typed as RelativeLayout because bind casts the
   * incoming view to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final DragBorderLineView dblView;

  /**
   * dragMedia and dragPip share the EditDragMediaView type but are bound from the separate IDs
   * drag_media and drag_pip, so each field refers to its own view.
   */
  @NonNull
  public final EditDragMediaView dragMedia;

  @NonNull
  public final EditDragMediaView dragPip;

  @NonNull
  public final EditDragView dragSticker;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final FrameLayout linearContainer;

  @NonNull
  public final LinearLayout llMenuFragment;

  @NonNull
  public final PreviewFrameLayout pflVideo;

  @NonNull
  public final RelativeLayout rlFuScreen;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlVideo;

  @NonNull
  public final ReboundHScrollView rsMenu;

  @NonNull
  public final ExtSeekBar2 sbTime;

  @NonNull
  public final AVLoadingIndicatorView seekLoading;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvExport;

  @NonNull
  public final TextView tvMusic;

  @NonNull
  public final TextView tvSurround;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final VirtualVideoView vvpVideo;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityEditMusicVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnPlay, @NonNull DragBorderLineView dblView,
      @NonNull EditDragMediaView dragMedia, @NonNull EditDragMediaView dragPip,
      @NonNull EditDragView dragSticker, @NonNull ImageView ivBack,
      @NonNull FrameLayout linearContainer, @NonNull LinearLayout llMenuFragment,
      @NonNull PreviewFrameLayout pflVideo, @NonNull RelativeLayout rlFuScreen,
      @NonNull RelativeLayout rlTitle, @NonNull RelativeLayout rlVideo,
      @NonNull ReboundHScrollView rsMenu, @NonNull ExtSeekBar2 sbTime,
      @NonNull AVLoadingIndicatorView seekLoading, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvExport, @NonNull TextView tvMusic, @NonNull TextView tvSurround,
      @NonNull TextView tvTotalTime, @NonNull VirtualVideoView vvpVideo) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.dblView = dblView;
    this.dragMedia = dragMedia;
    this.dragPip = dragPip;
    this.dragSticker = dragSticker;
    this.ivBack = ivBack;
    this.linearContainer = linearContainer;
    this.llMenuFragment = llMenuFragment;
    this.pflVideo = pflVideo;
    this.rlFuScreen = rlFuScreen;
    this.rlTitle = rlTitle;
    this.rlVideo = rlVideo;
    this.rsMenu = rsMenu;
    this.sbTime = sbTime;
    this.seekLoading = seekLoading;
    this.tvCurrentTime = tvCurrentTime;
    this.tvExport = tvExport;
    this.tvMusic = tvMusic;
    this.tvSurround = tvSurround;
    this.tvTotalTime = tvTotalTime;
    this.vvpVideo = vvpVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditMusicVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment; the caller must add getRoot to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditMusicVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false in this call and handled by hand below. The returned view is
    // therefore the layout's own top element, and the parent, if given, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.activity_edit_music_video, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditMusicVideoBinding bind(@NonNull View rootView) {
    // Records which ID is being looked up. When the block exits by break, it identifies the absent
    // view for the error message.
    int id;
    // Labeled block with one exit per missing view. Falling out of it is the only route to the
    // exception below, because success returns from inside.
    missingId: {
      // Order matters only for reporting. If btn_play and drag_pip were both absent, the exception
      // would name btn_play, since the first null breaks out before drag_pip is ever searched.
      id = R.id.btn_play;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.dbl_view;
      DragBorderLineView dblView = ViewBindings.findChildViewById(rootView, id);
      if (dblView == null) {
        break missingId;
      }

      id = R.id.drag_media;
      // The lookup result is cast to EditDragMediaView on assignment. A view of another class
      // under drag_media throws ClassCastException instead of being treated as missing.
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

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.linear_container;
      FrameLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = R.id.ll_menu_fragment;
      LinearLayout llMenuFragment = ViewBindings.findChildViewById(rootView, id);
      if (llMenuFragment == null) {
        break missingId;
      }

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

      id = R.id.rlTitle;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      id = R.id.rsMenu;
      ReboundHScrollView rsMenu = ViewBindings.findChildViewById(rootView, id);
      if (rsMenu == null) {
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

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tvExport;
      TextView tvExport = ViewBindings.findChildViewById(rootView, id);
      if (tvExport == null) {
        break missingId;
      }

      id = R.id.tvMusic;
      TextView tvMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvMusic == null) {
        break missingId;
      }

      id = R.id.tvSurround;
      TextView tvSurround = ViewBindings.findChildViewById(rootView, id);
      if (tvSurround == null) {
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

      // Runs once all 21 children are found. The cast still requires the root itself to be a
      // RelativeLayout.
      return new ActivityEditMusicVideoBinding((RelativeLayout) rootView, btnPlay, dblView,
          dragMedia, dragPip, dragSticker, ivBack, linearContainer, llMenuFragment, pflVideo,
          rlFuScreen, rlTitle, rlVideo, rsMenu, sbTime, seekLoading, tvCurrentTime, tvExport,
          tvMusic, tvSurround, tvTotalTime, vvpVideo);
    }
    // Resolves the ID of the first missing view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so inflate and bind declare no exceptions, and
    // callers see the missing view's name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
