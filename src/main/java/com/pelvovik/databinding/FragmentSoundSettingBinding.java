/*
 * Exposes the views of the fragment_sound_setting layout, rooted in a RelativeLayout, through 24
 * typed final fields. The fields are nine ImageViews, two LinearLayouts, four ExtSeekBar2 views
 * and nine TextViews. The inflate overloads create the tree and pass its root to bind. bind
 * resolves each child by id in the same order as the fields and constructor parameters, then
 * builds the instance only when all 24 exist. A missing child aborts with a NullPointerException
 * naming its resource, so every field of a returned binding is non-null.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentSoundSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The nine ImageView fields follow; bind fills each from the iv_ id of the same name.
   */
  @NonNull
  public final ImageView ivAnchorIntonation;

  @NonNull
  public final ImageView ivFork;

  @NonNull
  public final ImageView ivMusic;

  @NonNull
  public final ImageView ivMusicJia;

  @NonNull
  public final ImageView ivMusicJian;

  @NonNull
  public final ImageView ivSpeakingSpeed;

  @NonNull
  public final ImageView ivTextJia;

  @NonNull
  public final ImageView ivTextJian;

  @NonNull
  public final ImageView ivVolume;

  /**
   * right0 and right2 are the only LinearLayout children. Nothing in this class fixes their
   * position; they are looked up by id anywhere under the root.
   */
  @NonNull
  public final LinearLayout right0;

  @NonNull
  public final LinearLayout right2;

  /**
   * The four seek bars share the app's ExtSeekBar2 type, so each of their ids must map to that
   * class in the layout.
   */
  @NonNull
  public final ExtSeekBar2 sbAnchorIntonation;

  @NonNull
  public final ExtSeekBar2 sbMusic;

  @NonNull
  public final ExtSeekBar2 sbSpeakingSpeed;

  @NonNull
  public final ExtSeekBar2 sbVolume;

  /**
   * The nine TextView fields follow; each tv_ id must resolve to a TextView or a subclass of it.
   */
  @NonNull
  public final TextView tvAnchorIntonation;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvDelayMusic;

  @NonNull
  public final TextView tvDelayText;

  @NonNull
  public final TextView tvMusic;

  @NonNull
  public final TextView tvMusicTime;

  @NonNull
  public final TextView tvSpeakingSpeed;

  @NonNull
  public final TextView tvTextTime;

  @NonNull
  public final TextView tvVolume;

  /**
   * Private and taking every child at once, so a binding can only come from bind after all 24
   * lookups have passed. The parameter order must match the argument order in bind's return
   * statement.
   */
  private FragmentSoundSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAnchorIntonation, @NonNull ImageView ivFork, @NonNull ImageView ivMusic,
      @NonNull ImageView ivMusicJia, @NonNull ImageView ivMusicJian,
      @NonNull ImageView ivSpeakingSpeed, @NonNull ImageView ivTextJia,
      @NonNull ImageView ivTextJian, @NonNull ImageView ivVolume, @NonNull LinearLayout right0,
      @NonNull LinearLayout right2, @NonNull ExtSeekBar2 sbAnchorIntonation,
      @NonNull ExtSeekBar2 sbMusic, @NonNull ExtSeekBar2 sbSpeakingSpeed,
      @NonNull ExtSeekBar2 sbVolume, @NonNull TextView tvAnchorIntonation,
      @NonNull TextView tvComplete, @NonNull TextView tvDelayMusic, @NonNull TextView tvDelayText,
      @NonNull TextView tvMusic, @NonNull TextView tvMusicTime, @NonNull TextView tvSpeakingSpeed,
      @NonNull TextView tvTextTime, @NonNull TextView tvVolume) {
    this.rootView = rootView;
    this.ivAnchorIntonation = ivAnchorIntonation;
    this.ivFork = ivFork;
    this.ivMusic = ivMusic;
    this.ivMusicJia = ivMusicJia;
    this.ivMusicJian = ivMusicJian;
    this.ivSpeakingSpeed = ivSpeakingSpeed;
    this.ivTextJia = ivTextJia;
    this.ivTextJian = ivTextJian;
    this.ivVolume = ivVolume;
    this.right0 = right0;
    this.right2 = right2;
    this.sbAnchorIntonation = sbAnchorIntonation;
    this.sbMusic = sbMusic;
    this.sbSpeakingSpeed = sbSpeakingSpeed;
    this.sbVolume = sbVolume;
    this.tvAnchorIntonation = tvAnchorIntonation;
    this.tvComplete = tvComplete;
    this.tvDelayMusic = tvDelayMusic;
    this.tvDelayText = tvDelayText;
    this.tvMusic = tvMusic;
    this.tvMusicTime = tvMusicTime;
    this.tvSpeakingSpeed = tvSpeakingSpeed;
    this.tvTextTime = tvTextTime;
    this.tvVolume = tvVolume;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root passed to bind, already cast to RelativeLayout.
    return rootView;
  }

  @NonNull
  public static FragmentSoundSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment. The caller adds the root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoundSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, and the parent, if any, only
    // supplies layout params. Attaching is handled separately by the flag below.
    View root = inflater.inflate(R.layout.fragment_sound_setting, parent, false);
    // When true, parent must be non-null, or addView throws a NullPointerException before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundSettingBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error names the first missing view.
    int id;
    missingId: {
      // Each step overwrites id before searching. If several views are missing, only the first in
      // this order is reported, and the rest are never searched.
      id = R.id.iv_anchor_intonation;
      // findChildViewById casts its result to the variable's type here. A view of the wrong class
      // under this id throws ClassCastException instead of taking the missing-view path.
      ImageView ivAnchorIntonation = ViewBindings.findChildViewById(rootView, id);
      if (ivAnchorIntonation == null) {
        break missingId;
      }

      id = R.id.iv_fork;
      ImageView ivFork = ViewBindings.findChildViewById(rootView, id);
      if (ivFork == null) {
        break missingId;
      }

      id = R.id.iv_music;
      ImageView ivMusic = ViewBindings.findChildViewById(rootView, id);
      if (ivMusic == null) {
        break missingId;
      }

      id = R.id.iv_music_jia;
      ImageView ivMusicJia = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicJia == null) {
        break missingId;
      }

      id = R.id.iv_music_jian;
      ImageView ivMusicJian = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicJian == null) {
        break missingId;
      }

      id = R.id.iv_speaking_speed;
      ImageView ivSpeakingSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeakingSpeed == null) {
        break missingId;
      }

      id = R.id.iv_text_jia;
      ImageView ivTextJia = ViewBindings.findChildViewById(rootView, id);
      if (ivTextJia == null) {
        break missingId;
      }

      id = R.id.iv_text_jian;
      ImageView ivTextJian = ViewBindings.findChildViewById(rootView, id);
      if (ivTextJian == null) {
        break missingId;
      }

      id = R.id.iv_volume;
      ImageView ivVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivVolume == null) {
        break missingId;
      }

      // right0 and right2 are matched by exact id, so renaming either in the layout breaks binding
      // with this exception.
      id = R.id.right0;
      LinearLayout right0 = ViewBindings.findChildViewById(rootView, id);
      if (right0 == null) {
        break missingId;
      }

      id = R.id.right2;
      LinearLayout right2 = ViewBindings.findChildViewById(rootView, id);
      if (right2 == null) {
        break missingId;
      }

      // The seek bar ids are checked after all image and layout ids. A missing sb_ id is reported
      // only when every earlier view was found.
      id = R.id.sb_anchor_intonation;
      ExtSeekBar2 sbAnchorIntonation = ViewBindings.findChildViewById(rootView, id);
      if (sbAnchorIntonation == null) {
        break missingId;
      }

      id = R.id.sb_music;
      ExtSeekBar2 sbMusic = ViewBindings.findChildViewById(rootView, id);
      if (sbMusic == null) {
        break missingId;
      }

      id = R.id.sb_speaking_speed;
      ExtSeekBar2 sbSpeakingSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sbSpeakingSpeed == null) {
        break missingId;
      }

      id = R.id.sb_volume;
      ExtSeekBar2 sbVolume = ViewBindings.findChildViewById(rootView, id);
      if (sbVolume == null) {
        break missingId;
      }

      // The text views come last. If, for example, only tv_volume were absent, all 23 other
      // lookups would succeed before the throw.
      id = R.id.tv_anchor_intonation;
      TextView tvAnchorIntonation = ViewBindings.findChildViewById(rootView, id);
      if (tvAnchorIntonation == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.tv_delay_music;
      TextView tvDelayMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvDelayMusic == null) {
        break missingId;
      }

      id = R.id.tv_delay_text;
      TextView tvDelayText = ViewBindings.findChildViewById(rootView, id);
      if (tvDelayText == null) {
        break missingId;
      }

      id = R.id.tv_music;
      TextView tvMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvMusic == null) {
        break missingId;
      }

      id = R.id.tv_music_time;
      TextView tvMusicTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicTime == null) {
        break missingId;
      }

      id = R.id.tv_speaking_speed;
      TextView tvSpeakingSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakingSpeed == null) {
        break missingId;
      }

      id = R.id.tv_text_time;
      TextView tvTextTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTextTime == null) {
        break missingId;
      }

      id = R.id.tv_volume;
      TextView tvVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvVolume == null) {
        break missingId;
      }

      // The cast requires the root itself to be a RelativeLayout; any other root type throws
      // ClassCastException at this point. The argument order mirrors the constructor's parameters,
      // and a swapped pair of the same type would compile but bind the wrong views.
      return new FragmentSoundSettingBinding((RelativeLayout) rootView, ivAnchorIntonation, ivFork,
          ivMusic, ivMusicJia, ivMusicJian, ivSpeakingSpeed, ivTextJia, ivTextJian, ivVolume,
          right0, right2, sbAnchorIntonation, sbMusic, sbSpeakingSpeed, sbVolume, tvAnchorIntonation,
          tvComplete, tvDelayMusic, tvDelayText, tvMusic, tvMusicTime, tvSpeakingSpeed, tvTextTime,
          tvVolume);
    }
    // Reached only via a break. Here getResourceName turns the numeric id into the resource name
    // shown in the message, which tells a maintainer which layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
