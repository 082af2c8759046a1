/*
 * Binds a layout rooted at a LinearLayout to nineteen typed children. Among them are a
 * VirtualVideoView named player, a SlowMotionTrimRangeSeekbarPlus, a SlowAdjustView, a
 * VideoThumbNailAlterView, and a RadioGroup with two RadioButtons, along with several TextViews
 * and containers. Either inflate overload inflates the layout without attaching it, attaches it to
 * a parent only on request, and then calls bind. bind finds each child by id in the order the
 * fields are declared, and it either builds the binding with every field set or throws, naming the
 * first missing id. All fields are final and assigned once, so a binding keeps the views found at
 * bind time for its whole life.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.demo.slowmotion.SlowAdjustView;
import com.pelvovik.ui.VideoThumbNailAlterView;
import com.pelvovik.ui.extrangseekbar.SlowMotionTrimRangeSeekbarPlus;
import com.alvaza.VirtualVideoView;

/**
 * Associates the views of the layout with their <code>id</code>.
 */
public final class VemultitrackSlowMotionEditLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the supplied view to LinearLayout when it constructs the
   * binding, so a root of another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnExport;

  @NonNull
  public final LinearLayout groupSpeed;

  @NonNull
  public final LinearLayout groupTrim;

  @NonNull
  public final ImageView ivPlayerState;

  @NonNull
  public final SlowMotionTrimRangeSeekbarPlus mExtRangeSeekBar;

  @NonNull
  public final VirtualVideoView player;

  @NonNull
  public final RelativeLayout progresslayout;

  @NonNull
  public final RadioButton rbSpeed;

  @NonNull
  public final RadioButton rbTrim;

  @NonNull
  public final RadioGroup rgMenu;

  @NonNull
  public final FrameLayout rlSeekbarplus;

  @NonNull
  public final SlowAdjustView slowAdjust;

  @NonNull
  public final VideoThumbNailAlterView splitVideoview;

  @NonNull
  public final LinearLayout timelineMedia;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvInterceptBehindTime;

  @NonNull
  public final TextView tvInterceptFrontTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller and passes only views it has already checked for null.
   */
  private VemultitrackSlowMotionEditLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnClose, @NonNull TextView btnExport, @NonNull LinearLayout groupSpeed,
      @NonNull LinearLayout groupTrim, @NonNull ImageView ivPlayerState,
      @NonNull SlowMotionTrimRangeSeekbarPlus mExtRangeSeekBar, @NonNull VirtualVideoView player,
      @NonNull RelativeLayout progresslayout, @NonNull RadioButton rbSpeed,
      @NonNull RadioButton rbTrim, @NonNull RadioGroup rgMenu, @NonNull FrameLayout rlSeekbarplus,
      @NonNull SlowAdjustView slowAdjust, @NonNull VideoThumbNailAlterView splitVideoview,
      @NonNull LinearLayout timelineMedia, @NonNull TextView tvDuration,
      @NonNull TextView tvInterceptBehindTime, @NonNull TextView tvInterceptFrontTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnExport = btnExport;
    this.groupSpeed = groupSpeed;
    this.groupTrim = groupTrim;
    this.ivPlayerState = ivPlayerState;
    this.mExtRangeSeekBar = mExtRangeSeekBar;
    this.player = player;
    this.progresslayout = progresslayout;
    this.rbSpeed = rbSpeed;
    this.rbTrim = rbTrim;
    this.rgMenu = rgMenu;
    this.rlSeekbarplus = rlSeekbarplus;
    this.slowAdjust = slowAdjust;
    this.splitVideoview = splitVideoview;
    this.timelineMedia = timelineMedia;
    this.tvDuration = tvDuration;
    this.tvInterceptBehindTime = tvInterceptBehindTime;
    this.tvInterceptFrontTime = tvInterceptFrontTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackSlowMotionEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is returned detached and
    // the addView branch below is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackSlowMotionEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout parameters here, because attach is false. The root is
    // attached afterwards by addView, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.vemultitrack_slow_motion_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws with the root already added to the
    // parent.
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches only beneath rootView and returns null for a root that
   * is not a ViewGroup, so no lookup can match the root itself. Each result is cast to the
   * declared type on assignment, so a view of the wrong class under a matching id throws a
   * ClassCastException and never reaches the missing-view message.
   */
  @NonNull
  public static VemultitrackSlowMotionEditLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every step must set id before its lookup, or the message would name the wrong view. For
    // example, if rbSpeed is missing, the first eight lookups have succeeded, id holds
    // R.id.rbSpeed at the break, and the remaining ten lookups, from rbTrim through tvTitle, are
    // skipped.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnExport;
      TextView btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.groupSpeed;
      LinearLayout groupSpeed = ViewBindings.findChildViewById(rootView, id);
      if (groupSpeed == null) {
        break missingId;
      }

      id = R.id.groupTrim;
      LinearLayout groupTrim = ViewBindings.findChildViewById(rootView, id);
      if (groupTrim == null) {
        break missingId;
      }

      id = R.id.ivPlayerState;
      ImageView ivPlayerState = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerState == null) {
        break missingId;
      }

      id = R.id.m_extRangeSeekBar;
      // The result is typed by the declared variable, so this lookup needs the view with this id
      // to be a SlowMotionTrimRangeSeekbarPlus or one of its subclasses.
      SlowMotionTrimRangeSeekbarPlus mExtRangeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mExtRangeSeekBar == null) {
        break missingId;
      }

      id = R.id.player;
      VirtualVideoView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.progresslayout;
      RelativeLayout progresslayout = ViewBindings.findChildViewById(rootView, id);
      if (progresslayout == null) {
        break missingId;
      }

      id = R.id.rbSpeed;
      RadioButton rbSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rbSpeed == null) {
        break missingId;
      }

      id = R.id.rbTrim;
      RadioButton rbTrim = ViewBindings.findChildViewById(rootView, id);
      if (rbTrim == null) {
        break missingId;
      }

      id = R.id.rgMenu;
      RadioGroup rgMenu = ViewBindings.findChildViewById(rootView, id);
      if (rgMenu == null) {
        break missingId;
      }

      id = R.id.rlSeekbarplus;
      FrameLayout rlSeekbarplus = ViewBindings.findChildViewById(rootView, id);
      if (rlSeekbarplus == null) {
        break missingId;
      }

      id = R.id.slowAdjust;
      SlowAdjustView slowAdjust = ViewBindings.findChildViewById(rootView, id);
      if (slowAdjust == null) {
        break missingId;
      }

      id = R.id.split_videoview;
      VideoThumbNailAlterView splitVideoview = ViewBindings.findChildViewById(rootView, id);
      if (splitVideoview == null) {
        break missingId;
      }

      id = R.id.timeline_media;
      LinearLayout timelineMedia = ViewBindings.findChildViewById(rootView, id);
      if (timelineMedia == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvInterceptBehindTime;
      TextView tvInterceptBehindTime = ViewBindings.findChildViewById(rootView, id);
      if (tvInterceptBehindTime == null) {
        break missingId;
      }

      id = R.id.tvInterceptFrontTime;
      TextView tvInterceptFrontTime = ViewBindings.findChildViewById(rootView, id);
      if (tvInterceptFrontTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null. The root cast here throws a
      // ClassCastException if the root is not a LinearLayout.
      return new VemultitrackSlowMotionEditLayoutBinding((LinearLayout) rootView, btnClose,
          btnExport, groupSpeed, groupTrim, ivPlayerState, mExtRangeSeekBar, player, progresslayout,
          rbSpeed, rbTrim, rgMenu, rlSeekbarplus, slowAdjust, splitVideoview, timelineMedia,
          tvDuration, tvInterceptBehindTime, tvInterceptFrontTime, tvTitle);
    }
    // Builds the message from the failing id's full resource name. getResourceName throws
    // Resources.NotFoundException instead if that id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
