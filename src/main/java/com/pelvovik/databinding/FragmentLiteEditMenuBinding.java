/*
 * Wraps the root RelativeLayout of the fragment_lite_edit_menu layout together with thirty-seven
 * child views, held as public final fields. Twenty-five of these are EditMenuView buttons; the
 * rest are containers, text views and image views. Callers get an instance from inflate, which
 * builds the tree and passes it to bind, or from bind on an existing tree. bind looks up each
 * child by id in field order, stops at the first one that is absent, and throws with that id's
 * resource name. The constructor runs only after every lookup has succeeded, so no field of a
 * returned binding is ever null.
 */
package com.pelvovik.databinding;

import com.pelvovik.R;

public final class FragmentLiteEditMenuBinding implements androidx.viewbinding.ViewBinding {

  /**
   * Kept private and returned only by getRoot; it is the view passed to bind, cast to
   * RelativeLayout.
   */
  @androidx.annotation.NonNull
  private final android.widget.RelativeLayout rootView;

  /**
   * First of the twenty-five fields typed EditMenuView; each one is filled by bind from the btn_
   * id whose spelling matches the field name.
   */
  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnAudio;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnAudioChange;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnAudioCopy;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnAudioDelete;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnAudioDilute;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnAudioEqualizer;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnAudioNoise;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnAudioPlantedPoint;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnAudioSpeed;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnAudioSplit;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnAudioVolume;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnEditCrop;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnEditMirrorH;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnEditMirrorV;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnEditRotate;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnExtractMusic;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnKadian;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnMusicMany;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnSoundChanger;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnSoundEffects;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnSpeedConventional;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnSpeedCurve;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnVoiceVolume;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnVolumeMute;

  @androidx.annotation.NonNull
  public final com.pelvovik.ui.EditMenuView btnVolumeVoice;

  /**
   * Typed ExtTextView, unlike the other btn fields. Code that handles all btn fields the same way
   * must not treat this one as an EditMenuView.
   */
  @androidx.annotation.NonNull
  public final com.alvaza.base.lib.ui.ExtTextView btnVolumeVolume;

  /**
   * Typed ReboundHScrollView, so bind accepts only a view of that class at hsv_level_two.
   */
  @androidx.annotation.NonNull
  public final com.pelvovik.ui.ReboundHScrollView hsvLevelTwo;

  /**
   * One of five plain LinearLayout containers: the four llMenu3 fields and llMenuAudio below.
   */
  @androidx.annotation.NonNull
  public final android.widget.LinearLayout llMenu3Audio;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout llMenu3Edit;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout llMenu3Speed;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout llMenu3Volume;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout llMenuAudio;

  /**
   * The three rbCancel fields are ImageViews, filled from rb_cancel_2, rb_cancel_3 and
   * rb_cancel_4, whose ids have an underscore before the digit.
   */
  @androidx.annotation.NonNull
  public final android.widget.ImageView rbCancel2;

  @androidx.annotation.NonNull
  public final android.widget.ImageView rbCancel3;

  @androidx.annotation.NonNull
  public final android.widget.ImageView rbCancel4;

  /**
   * Despite the rl prefix this is a LinearLayout, so the view at rl_volume must be a LinearLayout
   * or bind throws ClassCastException.
   */
  @androidx.annotation.NonNull
  public final android.widget.LinearLayout rlVolume;

  /**
   * Same ExtTextView type as btnVolumeVolume, and the last view bind checks.
   */
  @androidx.annotation.NonNull
  public final com.alvaza.base.lib.ui.ExtTextView tvVolume;

  /**
   * Takes the root plus thirty-seven children in field order. It is private, so every argument
   * comes from bind after its null check.
   */
  private FragmentLiteEditMenuBinding(@androidx.annotation.NonNull android.widget.RelativeLayout rootView,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnAudio,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnAudioChange,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnAudioCopy,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnAudioDelete,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnAudioDilute,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnAudioEqualizer,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnAudioNoise,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnAudioPlantedPoint,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnAudioSpeed,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnAudioSplit,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnAudioVolume,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnEditCrop,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnEditMirrorH,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnEditMirrorV,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnEditRotate,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnExtractMusic,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnKadian,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnMusicMany,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnSoundChanger,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnSoundEffects,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnSpeedConventional,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnSpeedCurve,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnVoiceVolume,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnVolumeMute,
      @androidx.annotation.NonNull com.pelvovik.ui.EditMenuView btnVolumeVoice,
      @androidx.annotation.NonNull com.alvaza.base.lib.ui.ExtTextView btnVolumeVolume,
      @androidx.annotation.NonNull com.pelvovik.ui.ReboundHScrollView hsvLevelTwo,
      @androidx.annotation.NonNull android.widget.LinearLayout llMenu3Audio,
      @androidx.annotation.NonNull android.widget.LinearLayout llMenu3Edit,
      @androidx.annotation.NonNull android.widget.LinearLayout llMenu3Speed,
      @androidx.annotation.NonNull android.widget.LinearLayout llMenu3Volume,
      @androidx.annotation.NonNull android.widget.LinearLayout llMenuAudio,
      @androidx.annotation.NonNull android.widget.ImageView rbCancel2,
      @androidx.annotation.NonNull android.widget.ImageView rbCancel3,
      @androidx.annotation.NonNull android.widget.ImageView rbCancel4,
      @androidx.annotation.NonNull android.widget.LinearLayout rlVolume,
      @androidx.annotation.NonNull com.alvaza.base.lib.ui.ExtTextView tvVolume) {
    this.rootView = rootView;
    this.btnAudio = btnAudio;
    this.btnAudioChange = btnAudioChange;
    this.btnAudioCopy = btnAudioCopy;
    this.btnAudioDelete = btnAudioDelete;
    this.btnAudioDilute = btnAudioDilute;
    this.btnAudioEqualizer = btnAudioEqualizer;
    this.btnAudioNoise = btnAudioNoise;
    this.btnAudioPlantedPoint = btnAudioPlantedPoint;
    this.btnAudioSpeed = btnAudioSpeed;
    this.btnAudioSplit = btnAudioSplit;
    this.btnAudioVolume = btnAudioVolume;
    this.btnEditCrop = btnEditCrop;
    this.btnEditMirrorH = btnEditMirrorH;
    this.btnEditMirrorV = btnEditMirrorV;
    this.btnEditRotate = btnEditRotate;
    this.btnExtractMusic = btnExtractMusic;
    this.btnKadian = btnKadian;
    this.btnMusicMany = btnMusicMany;
    this.btnSoundChanger = btnSoundChanger;
    this.btnSoundEffects = btnSoundEffects;
    this.btnSpeedConventional = btnSpeedConventional;
    this.btnSpeedCurve = btnSpeedCurve;
    this.btnVoiceVolume = btnVoiceVolume;
    this.btnVolumeMute = btnVolumeMute;
    this.btnVolumeVoice = btnVolumeVoice;
    this.btnVolumeVolume = btnVolumeVolume;
    this.hsvLevelTwo = hsvLevelTwo;
    this.llMenu3Audio = llMenu3Audio;
    this.llMenu3Edit = llMenu3Edit;
    this.llMenu3Speed = llMenu3Speed;
    this.llMenu3Volume = llMenu3Volume;
    this.llMenuAudio = llMenuAudio;
    this.rbCancel2 = rbCancel2;
    this.rbCancel3 = rbCancel3;
    this.rbCancel4 = rbCancel4;
    this.rlVolume = rlVolume;
    this.tvVolume = tvVolume;
  }

  /**
   * Narrows the ViewBinding return type from View to RelativeLayout, so callers need no cast to
   * use RelativeLayout methods.
   */
  @Override
  @androidx.annotation.NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentLiteEditMenuBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes from a container are not applied
    // and nothing is attached; the caller adds getRoot() to a parent.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentLiteEditMenuBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // Attaching is always false at this point, so parent only supplies layout params; the next
    // step decides whether the root is added.
    android.view.View root = inflater.inflate(R.layout.fragment_lite_edit_menu, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the attach, so a missing child throws even though the root is already
    // inside parent.
    return bind(root);
  }

  /**
   * Looks up the thirty-seven children one at a time against rootView and returns a binding only
   * when all of them are present.
   */
  @androidx.annotation.NonNull
  public static FragmentLiteEditMenuBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Checks follow field order from btn_audio to tv_volume. If btn_audio_copy and rl_volume are
    // both absent, the break happens at btn_audio_copy, the exception names it, and rl_volume is
    // never looked up.
    missingId: {
      id = R.id.btn_audio;
      // findChildViewById is generic and its result is assigned to the declared type, so a view
      // with this id but another class throws ClassCastException here instead of returning null.
      com.pelvovik.ui.EditMenuView btnAudio = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnAudio == null) {
        break missingId;
      }

      id = R.id.btn_audio_change;
      com.pelvovik.ui.EditMenuView btnAudioChange = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnAudioChange == null) {
        break missingId;
      }

      id = R.id.btn_audio_copy;
      com.pelvovik.ui.EditMenuView btnAudioCopy = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnAudioCopy == null) {
        break missingId;
      }

      id = R.id.btn_audio_delete;
      com.pelvovik.ui.EditMenuView btnAudioDelete = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnAudioDelete == null) {
        break missingId;
      }

      id = R.id.btn_audio_dilute;
      com.pelvovik.ui.EditMenuView btnAudioDilute = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnAudioDilute == null) {
        break missingId;
      }

      id = R.id.btn_audio_equalizer;
      com.pelvovik.ui.EditMenuView btnAudioEqualizer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnAudioEqualizer == null) {
        break missingId;
      }

      id = R.id.btn_audio_noise;
      com.pelvovik.ui.EditMenuView btnAudioNoise = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnAudioNoise == null) {
        break missingId;
      }

      id = R.id.btn_audio_planted_point;
      com.pelvovik.ui.EditMenuView btnAudioPlantedPoint = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnAudioPlantedPoint == null) {
        break missingId;
      }

      id = R.id.btn_audio_speed;
      com.pelvovik.ui.EditMenuView btnAudioSpeed = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnAudioSpeed == null) {
        break missingId;
      }

      id = R.id.btn_audio_split;
      com.pelvovik.ui.EditMenuView btnAudioSplit = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnAudioSplit == null) {
        break missingId;
      }

      id = R.id.btn_audio_volume;
      com.pelvovik.ui.EditMenuView btnAudioVolume = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnAudioVolume == null) {
        break missingId;
      }

      // From here the lookups move from the btn_audio ids to the btn_edit ids; within bind, order
      // only affects which id an error names.
      id = R.id.btn_edit_crop;
      com.pelvovik.ui.EditMenuView btnEditCrop = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnEditCrop == null) {
        break missingId;
      }

      id = R.id.btn_edit_mirror_h;
      com.pelvovik.ui.EditMenuView btnEditMirrorH = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnEditMirrorH == null) {
        break missingId;
      }

      id = R.id.btn_edit_mirror_v;
      com.pelvovik.ui.EditMenuView btnEditMirrorV = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnEditMirrorV == null) {
        break missingId;
      }

      id = R.id.btn_edit_rotate;
      com.pelvovik.ui.EditMenuView btnEditRotate = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnEditRotate == null) {
        break missingId;
      }

      id = R.id.btn_extract_music;
      com.pelvovik.ui.EditMenuView btnExtractMusic = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnExtractMusic == null) {
        break missingId;
      }

      // Required like every other lookup, so a layout without btn_kadian makes bind throw.
      id = R.id.btn_kadian;
      com.pelvovik.ui.EditMenuView btnKadian = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnKadian == null) {
        break missingId;
      }

      id = R.id.btn_music_many;
      com.pelvovik.ui.EditMenuView btnMusicMany = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnMusicMany == null) {
        break missingId;
      }

      id = R.id.btn_sound_changer;
      com.pelvovik.ui.EditMenuView btnSoundChanger = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnSoundChanger == null) {
        break missingId;
      }

      id = R.id.btn_sound_effects;
      com.pelvovik.ui.EditMenuView btnSoundEffects = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnSoundEffects == null) {
        break missingId;
      }

      // Both btn_speed ids are read as EditMenuView, the same type as the audio and edit buttons
      // above.
      id = R.id.btn_speed_conventional;
      com.pelvovik.ui.EditMenuView btnSpeedConventional = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnSpeedConventional == null) {
        break missingId;
      }

      id = R.id.btn_speed_curve;
      com.pelvovik.ui.EditMenuView btnSpeedCurve = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnSpeedCurve == null) {
        break missingId;
      }

      id = R.id.btn_voice_volume;
      com.pelvovik.ui.EditMenuView btnVoiceVolume = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnVoiceVolume == null) {
        break missingId;
      }

      id = R.id.btn_volume_mute;
      com.pelvovik.ui.EditMenuView btnVolumeMute = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnVolumeMute == null) {
        break missingId;
      }

      id = R.id.btn_volume_voice;
      com.pelvovik.ui.EditMenuView btnVolumeVoice = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnVolumeVoice == null) {
        break missingId;
      }

      // Although its id starts with btn_, this view is read as an ExtTextView; an EditMenuView at
      // this id fails the assignment with ClassCastException.
      id = R.id.btn_volume_volume;
      com.alvaza.base.lib.ui.ExtTextView btnVolumeVolume = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnVolumeVolume == null) {
        break missingId;
      }

      // The view at hsv_level_two must be a ReboundHScrollView, not just any horizontal scroll
      // view, or the assignment throws.
      id = R.id.hsv_level_two;
      com.pelvovik.ui.ReboundHScrollView hsvLevelTwo = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (hsvLevelTwo == null) {
        break missingId;
      }

      // The five LinearLayout lookups begin here; each id must name a LinearLayout, since the
      // result is assigned to that type.
      id = R.id.ll_menu3_audio;
      android.widget.LinearLayout llMenu3Audio = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (llMenu3Audio == null) {
        break missingId;
      }

      id = R.id.ll_menu3_edit;
      android.widget.LinearLayout llMenu3Edit = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (llMenu3Edit == null) {
        break missingId;
      }

      id = R.id.ll_menu3_speed;
      android.widget.LinearLayout llMenu3Speed = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (llMenu3Speed == null) {
        break missingId;
      }

      id = R.id.ll_menu3_volume;
      android.widget.LinearLayout llMenu3Volume = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (llMenu3Volume == null) {
        break missingId;
      }

      id = R.id.ll_menu_audio;
      android.widget.LinearLayout llMenuAudio = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (llMenuAudio == null) {
        break missingId;
      }

      // The three cancel ids are looked up as ImageView, so an image-only subclass is accepted but
      // any other view class is rejected.
      id = R.id.rb_cancel_2;
      android.widget.ImageView rbCancel2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rbCancel2 == null) {
        break missingId;
      }

      id = R.id.rb_cancel_3;
      android.widget.ImageView rbCancel3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rbCancel3 == null) {
        break missingId;
      }

      id = R.id.rb_cancel_4;
      android.widget.ImageView rbCancel4 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rbCancel4 == null) {
        break missingId;
      }

      // rl_volume is assigned to a LinearLayout even though its prefix suggests otherwise; the
      // layout must keep that element a LinearLayout.
      id = R.id.rl_volume;
      android.widget.LinearLayout rlVolume = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rlVolume == null) {
        break missingId;
      }

      // Last lookup. If it succeeds, control falls through to the return, and the code after the
      // block is never reached.
      id = R.id.tv_volume;
      com.alvaza.base.lib.ui.ExtTextView tvVolume = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvVolume == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order exactly. Many parameters
      // share the EditMenuView type, so swapping two would still compile but would put the wrong
      // view in each field.
      return new FragmentLiteEditMenuBinding((android.widget.RelativeLayout) rootView, btnAudio,
          btnAudioChange, btnAudioCopy, btnAudioDelete, btnAudioDilute, btnAudioEqualizer,
          btnAudioNoise, btnAudioPlantedPoint, btnAudioSpeed, btnAudioSplit, btnAudioVolume,
          btnEditCrop, btnEditMirrorH, btnEditMirrorV, btnEditRotate, btnExtractMusic, btnKadian,
          btnMusicMany, btnSoundChanger, btnSoundEffects, btnSpeedConventional, btnSpeedCurve,
          btnVoiceVolume, btnVolumeMute, btnVolumeVoice, btnVolumeVolume, hsvLevelTwo,
          llMenu3Audio, llMenu3Edit, llMenu3Speed, llMenu3Volume, llMenuAudio, rbCancel2, rbCancel3,
          rbCancel4, rlVolume, tvVolume);
    }
    // If only ll_menu3_speed and tv_volume were missing, id would hold ll_menu3_speed here,
    // because the break at that lookup skips every later one.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as NullPointerException even though nothing was dereferenced, so
    // callers that want to catch a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
