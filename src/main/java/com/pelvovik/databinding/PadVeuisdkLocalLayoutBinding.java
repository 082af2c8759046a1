/*
 * Creates a typed binding for pad_veuisdk_local_layout, whose LinearLayout root must contain ten
 * required children: two ImageViews, two ExtButtons, a HorizontalScrollView, two RadioButtons, a
 * RadioGroup, a RelativeLayout and a ViewPager2. Either inflate overload builds the view tree and
 * hands its root to bind, which looks up all ten children and passes them to the private
 * constructor. Because only bind calls that constructor, every field is non-null once an instance
 * exists. No listeners, adapters or state are set up here; callers wire behaviour onto the exposed
 * fields.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;
import com.alvaza.base.lib.ui.ExtButton;

public final class PadVeuisdkLocalLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final ExtButton btnLocalMusic;

  @NonNull
  public final ExtButton btnLocalVoice;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final HorizontalScrollView hsvMenu;

  @NonNull
  public final RadioButton rbLocalMusic;

  @NonNull
  public final RadioButton rbLocalVideo;

  @NonNull
  public final RadioGroup rgMusicGroup;

  @NonNull
  public final RelativeLayout rlMenu;

  @NonNull
  public final ViewPager2 vpMusicMain;

  /**
   * Only reached from bind after all ten lookups have succeeded, so each argument is a view found
   * under rootView.
   */
  private PadVeuisdkLocalLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnCancel, @NonNull ExtButton btnLocalMusic,
      @NonNull ExtButton btnLocalVoice, @NonNull ImageView btnMore,
      @NonNull HorizontalScrollView hsvMenu, @NonNull RadioButton rbLocalMusic,
      @NonNull RadioButton rbLocalVideo, @NonNull RadioGroup rgMusicGroup,
      @NonNull RelativeLayout rlMenu, @NonNull ViewPager2 vpMusicMain) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnLocalMusic = btnLocalMusic;
    this.btnLocalVoice = btnLocalVoice;
    this.btnMore = btnMore;
    this.hsvMenu = hsvMenu;
    this.rbLocalMusic = rbLocalMusic;
    this.rbLocalVideo = rbLocalVideo;
    this.rgMusicGroup = rgMusicGroup;
    this.rlMenu = rlMenu;
    this.vpMusicMain = vpMusicMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadVeuisdkLocalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is detached and its root has no
    // layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadVeuisdkLocalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the returned View is the layout root. Attaching
    // afterwards with addView, which needs a non-null parent, gives the same placement as
    // attaching during inflation without losing that reference.
    View root = inflater.inflate(R.layout.pad_veuisdk_local_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadVeuisdkLocalLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Each lookup assigns id first, so a break leaves id naming the child that was not found.
    // Order matters for the message: if rbLocalMusic and vpMusicMain are both absent, only
    // rbLocalMusic is reported, because the block exits before vpMusicMain is searched.
    missingId: {
      id = R.id.btn_cancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_local_music;
      ExtButton btnLocalMusic = ViewBindings.findChildViewById(rootView, id);
      if (btnLocalMusic == null) {
        break missingId;
      }

      id = R.id.btn_local_voice;
      ExtButton btnLocalVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnLocalVoice == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.hsvMenu;
      HorizontalScrollView hsvMenu = ViewBindings.findChildViewById(rootView, id);
      if (hsvMenu == null) {
        break missingId;
      }

      id = R.id.rbLocalMusic;
      RadioButton rbLocalMusic = ViewBindings.findChildViewById(rootView, id);
      if (rbLocalMusic == null) {
        break missingId;
      }

      id = R.id.rbLocalVideo;
      RadioButton rbLocalVideo = ViewBindings.findChildViewById(rootView, id);
      if (rbLocalVideo == null) {
        break missingId;
      }

      id = R.id.rgMusicGroup;
      RadioGroup rgMusicGroup = ViewBindings.findChildViewById(rootView, id);
      if (rgMusicGroup == null) {
        break missingId;
      }

      id = R.id.rl_menu;
      RelativeLayout rlMenu = ViewBindings.findChildViewById(rootView, id);
      if (rlMenu == null) {
        break missingId;
      }

      id = R.id.vpMusicMain;
      ViewPager2 vpMusicMain = ViewBindings.findChildViewById(rootView, id);
      if (vpMusicMain == null) {
        break missingId;
      }

      // The cast assumes the root element is a LinearLayout; a different root type throws
      // ClassCastException instead of the missing-view error.
      return new PadVeuisdkLocalLayoutBinding((LinearLayout) rootView, btnCancel, btnLocalMusic,
          btnLocalVoice, btnMore, hsvMenu, rbLocalMusic, rbLocalVideo, rgMusicGroup, rlMenu,
          vpMusicMain);
    }
    // Converts the numeric ID to its resource name so the exception text identifies the view in
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
