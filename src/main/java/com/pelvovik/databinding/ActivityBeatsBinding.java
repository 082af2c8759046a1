/*
 * Holds typed references to the views of the activity_beats resource, whose root is a
 * LinearLayout. Both inflate methods lead into bind, which resolves each required child by id in a
 * fixed order and only then calls the private constructor. Unlike the other children, llRoot is
 * not searched for: it is the root view itself, so the root reference reaches the constructor
 * twice. A child absent from the tree ends binding with a NullPointerException that names its id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;

public final class ActivityBeatsBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; the same object is also published as llRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnPlayer;

  @NonNull
  public final TextView btnRandomAnim;

  @NonNull
  public final TextView btnRandomTransition;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final FrameLayout linearContainer;

  /**
   * Same instance as getRoot(), not a separate child, so changes made through either reference
   * affect one view.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final ExtSeekBar2 positionBar;

  @NonNull
  public final PreviewFrameLayout preview;

  @NonNull
  public final RadioButton rbBackground;

  @NonNull
  public final RadioButton rbMusic;

  @NonNull
  public final RadioButton rbScene;

  @NonNull
  public final RadioGroup rgMenu;

  @NonNull
  public final RelativeLayout rlFragment;

  @NonNull
  public final RelativeLayout rlSetting;

  @NonNull
  public final RecyclerView rvMedia;

  /**
   * Typed as plain View, so any view class under setting_bg is accepted and no narrower cast can
   * fail for it.
   */
  @NonNull
  public final View settingBg;

  @NonNull
  public final TextView tvPosition;

  /**
   * bind requires the views under vvp_video and preview to be VirtualVideoView and
   * PreviewFrameLayout respectively. A view of another class there fails the implicit cast with
   * ClassCastException.
   */
  @NonNull
  public final VirtualVideoView vvpVideo;

  /**
   * Private so only bind creates instances. The argument order must match the call in bind,
   * including rootView appearing both first and as llRoot.
   */
  private ActivityBeatsBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnPlayer,
      @NonNull TextView btnRandomAnim, @NonNull TextView btnRandomTransition,
      @NonNull FrameLayout fragment, @NonNull FrameLayout linearContainer,
      @NonNull LinearLayout llRoot, @NonNull ExtSeekBar2 positionBar,
      @NonNull PreviewFrameLayout preview, @NonNull RadioButton rbBackground,
      @NonNull RadioButton rbMusic, @NonNull RadioButton rbScene, @NonNull RadioGroup rgMenu,
      @NonNull RelativeLayout rlFragment, @NonNull RelativeLayout rlSetting,
      @NonNull RecyclerView rvMedia, @NonNull View settingBg, @NonNull TextView tvPosition,
      @NonNull VirtualVideoView vvpVideo) {
    this.rootView = rootView;
    this.btnPlayer = btnPlayer;
    this.btnRandomAnim = btnRandomAnim;
    this.btnRandomTransition = btnRandomTransition;
    this.fragment = fragment;
    this.linearContainer = linearContainer;
    this.llRoot = llRoot;
    this.positionBar = positionBar;
    this.preview = preview;
    this.rbBackground = rbBackground;
    this.rbMusic = rbMusic;
    this.rbScene = rbScene;
    this.rgMenu = rgMenu;
    this.rlFragment = rlFragment;
    this.rlSetting = rlSetting;
    this.rvMedia = rvMedia;
    this.settingBg = settingBg;
    this.tvPosition = tvPosition;
    this.vvpVideo = vvpVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBeatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is passed as false so inflate returns the new root, which is added to parent by
   * hand only when asked. Passing attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static ActivityBeatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_beats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBeatsBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so that, after a break, the throw below can name the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.btn_player;
      ImageView btnPlayer = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayer == null) {
        break missingId;
      }

      id = R.id.btnRandomAnim;
      TextView btnRandomAnim = ViewBindings.findChildViewById(rootView, id);
      if (btnRandomAnim == null) {
        break missingId;
      }

      id = R.id.btnRandomTransition;
      TextView btnRandomTransition = ViewBindings.findChildViewById(rootView, id);
      if (btnRandomTransition == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.linear_container;
      FrameLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      // Taken from the root instead of looked up, so it needs no id and cannot trigger the
      // missing-view path. The cast runs here, midway through, so a root that is not a
      // LinearLayout throws ClassCastException before the lookups that follow are checked.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.positionBar;
      ExtSeekBar2 positionBar = ViewBindings.findChildViewById(rootView, id);
      if (positionBar == null) {
        break missingId;
      }

      id = R.id.preview;
      PreviewFrameLayout preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.rbBackground;
      RadioButton rbBackground = ViewBindings.findChildViewById(rootView, id);
      if (rbBackground == null) {
        break missingId;
      }

      id = R.id.rbMusic;
      RadioButton rbMusic = ViewBindings.findChildViewById(rootView, id);
      if (rbMusic == null) {
        break missingId;
      }

      id = R.id.rbScene;
      RadioButton rbScene = ViewBindings.findChildViewById(rootView, id);
      if (rbScene == null) {
        break missingId;
      }

      id = R.id.rgMenu;
      RadioGroup rgMenu = ViewBindings.findChildViewById(rootView, id);
      if (rgMenu == null) {
        break missingId;
      }

      id = R.id.rlFragment;
      RelativeLayout rlFragment = ViewBindings.findChildViewById(rootView, id);
      if (rlFragment == null) {
        break missingId;
      }

      id = R.id.rl_setting;
      RelativeLayout rlSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlSetting == null) {
        break missingId;
      }

      id = R.id.rvMedia;
      RecyclerView rvMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvMedia == null) {
        break missingId;
      }

      id = R.id.setting_bg;
      View settingBg = ViewBindings.findChildViewById(rootView, id);
      if (settingBg == null) {
        break missingId;
      }

      id = R.id.tvPosition;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.vvp_video;
      VirtualVideoView vvpVideo = ViewBindings.findChildViewById(rootView, id);
      if (vvpVideo == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the root is cast a second time for the
      // rootView parameter.
      return new ActivityBeatsBinding((LinearLayout) rootView, btnPlayer, btnRandomAnim,
          btnRandomTransition, fragment, linearContainer, llRoot, positionBar, preview, rbBackground,
          rbMusic, rbScene, rgMenu, rlFragment, rlSetting, rvMedia, settingBg, tvPosition,
          vvpVideo);
    }
    // Example: with rvMedia absent, id keeps R.id.rvMedia from its assignment, the break lands
    // here, and the message ends in id/rvMedia.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
