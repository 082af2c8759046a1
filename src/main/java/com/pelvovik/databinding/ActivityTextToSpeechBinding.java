/*
 * Binds R.layout.activity_text_to_speech to a class holding twenty-seven public view fields.
 * Twenty-six are children found by id, and rlRoot is the RelativeLayout root itself. The inflate
 * methods build the tree and call bind. bind looks up every child in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. Otherwise it builds the instance
 * through the private constructor, so a binding always has all fields set.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class ActivityTextToSpeechBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText edText;

  @NonNull
  public final ImageView ivCloseSetPause;

  /**
   * This is a Material ShapeableImageView, so the layout element with id iv_icon must be that type
   * or bind's typed assignment fails.
   */
  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final LinearLayout llAudition;

  /**
   * llRoot is a child LinearLayout found by id, not the binding's root. The root is rootView,
   * which is also exposed as rlRoot.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final LinearLayout llShowSetPause;

  @NonNull
  public final LinearLayout llTtsFragment;

  @NonNull
  public final RelativeLayout rlEmpty;

  /**
   * This holds the same object as rootView, so rlRoot and getRoot() always return the same view.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final RelativeLayout rlSinger;

  @NonNull
  public final RelativeLayout rlText;

  @NonNull
  public final ExtSeekBar2 sbPauseTime;

  /**
   * This is held as a plain View, so only View methods are available on it. Its lookup can fail
   * only because the id is absent, never because of the view's type.
   */
  @NonNull
  public final View settingBg;

  @NonNull
  public final TextView tvAddPauseTime;

  @NonNull
  public final TextView tvAudition;

  /**
   * This is held as a LinearLayout, so TextView methods cannot be called on it directly. The same
   * is true of tvCopywritingMaterials and tvSoundSettings.
   */
  @NonNull
  public final LinearLayout tvBackgroundMusic;

  @NonNull
  public final LinearLayout tvCopywritingMaterials;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvImmediateSynthesis;

  @NonNull
  public final TextView tvMoreAnchors;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvPauseTime;

  @NonNull
  public final TextView tvSetPauseTime;

  @NonNull
  public final TextView tvSetPauseTitle;

  @NonNull
  public final TextView tvSingerDetails;

  @NonNull
  public final TextView tvSingerName;

  @NonNull
  public final LinearLayout tvSoundSettings;

  /**
   * Only bind calls this, after every lookup has returned non-null. The arguments follow the field
   * declaration order, and each is stored once in a final field.
   */
  private ActivityTextToSpeechBinding(@NonNull RelativeLayout rootView, @NonNull EditText edText,
      @NonNull ImageView ivCloseSetPause, @NonNull ShapeableImageView ivIcon,
      @NonNull LinearLayout llAudition, @NonNull LinearLayout llRoot,
      @NonNull LinearLayout llShowSetPause, @NonNull LinearLayout llTtsFragment,
      @NonNull RelativeLayout rlEmpty, @NonNull RelativeLayout rlRoot,
      @NonNull RelativeLayout rlSinger, @NonNull RelativeLayout rlText,
      @NonNull ExtSeekBar2 sbPauseTime, @NonNull View settingBg, @NonNull TextView tvAddPauseTime,
      @NonNull TextView tvAudition, @NonNull LinearLayout tvBackgroundMusic,
      @NonNull LinearLayout tvCopywritingMaterials, @NonNull TextView tvEmpty,
      @NonNull TextView tvImmediateSynthesis, @NonNull TextView tvMoreAnchors,
      @NonNull TextView tvNumber, @NonNull TextView tvPauseTime, @NonNull TextView tvSetPauseTime,
      @NonNull TextView tvSetPauseTitle, @NonNull TextView tvSingerDetails,
      @NonNull TextView tvSingerName, @NonNull LinearLayout tvSoundSettings) {
    this.rootView = rootView;
    this.edText = edText;
    this.ivCloseSetPause = ivCloseSetPause;
    this.ivIcon = ivIcon;
    this.llAudition = llAudition;
    this.llRoot = llRoot;
    this.llShowSetPause = llShowSetPause;
    this.llTtsFragment = llTtsFragment;
    this.rlEmpty = rlEmpty;
    this.rlRoot = rlRoot;
    this.rlSinger = rlSinger;
    this.rlText = rlText;
    this.sbPauseTime = sbPauseTime;
    this.settingBg = settingBg;
    this.tvAddPauseTime = tvAddPauseTime;
    this.tvAudition = tvAudition;
    this.tvBackgroundMusic = tvBackgroundMusic;
    this.tvCopywritingMaterials = tvCopywritingMaterials;
    this.tvEmpty = tvEmpty;
    this.tvImmediateSynthesis = tvImmediateSynthesis;
    this.tvMoreAnchors = tvMoreAnchors;
    this.tvNumber = tvNumber;
    this.tvPauseTime = tvPauseTime;
    this.tvSetPauseTime = tvSetPauseTime;
    this.tvSetPauseTitle = tvSetPauseTitle;
    this.tvSingerDetails = tvSingerDetails;
    this.tvSingerName = tvSingerName;
    this.tvSoundSettings = tvSoundSettings;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextToSpeechBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent and leaves the root detached, so the caller must attach
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextToSpeechBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the layout root rather than parent, which is what bind
    // needs. Attaching happens next, and attachToParent true needs a non-null parent or addView
    // fails.
    View root = inflater.inflate(R.layout.activity_text_to_speech, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextToSpeechBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups follow field order, and id is set before each one, so the exception names the first
    // missing view. For example, if ed_text through ll_tts_fragment are found but rl_empty is
    // absent, the block exits with id set to R.id.rl_empty. Views later in the order are not
    // checked in that case.
    missingId: {
      id = R.id.ed_text;
      EditText edText = ViewBindings.findChildViewById(rootView, id);
      if (edText == null) {
        break missingId;
      }

      id = R.id.iv_close_set_pause;
      ImageView ivCloseSetPause = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSetPause == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_audition;
      LinearLayout llAudition = ViewBindings.findChildViewById(rootView, id);
      if (llAudition == null) {
        break missingId;
      }

      id = R.id.ll_root;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.ll_show_set_pause;
      LinearLayout llShowSetPause = ViewBindings.findChildViewById(rootView, id);
      if (llShowSetPause == null) {
        break missingId;
      }

      id = R.id.ll_tts_fragment;
      LinearLayout llTtsFragment = ViewBindings.findChildViewById(rootView, id);
      if (llTtsFragment == null) {
        break missingId;
      }

      id = R.id.rl_empty;
      RelativeLayout rlEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rlEmpty == null) {
        break missingId;
      }

      // The root is taken by cast, not by id, and id is not updated here. A non-RelativeLayout
      // root throws ClassCastException at this step, not the missing-view error.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.rl_singer;
      RelativeLayout rlSinger = ViewBindings.findChildViewById(rootView, id);
      if (rlSinger == null) {
        break missingId;
      }

      id = R.id.rl_text;
      RelativeLayout rlText = ViewBindings.findChildViewById(rootView, id);
      if (rlText == null) {
        break missingId;
      }

      id = R.id.sb_pause_time;
      ExtSeekBar2 sbPauseTime = ViewBindings.findChildViewById(rootView, id);
      if (sbPauseTime == null) {
        break missingId;
      }

      id = R.id.setting_bg;
      // Because the lookup type is View, a view of any class with id setting_bg satisfies this
      // step.
      View settingBg = ViewBindings.findChildViewById(rootView, id);
      if (settingBg == null) {
        break missingId;
      }

      id = R.id.tv_add_pause_time;
      TextView tvAddPauseTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAddPauseTime == null) {
        break missingId;
      }

      id = R.id.tv_audition;
      TextView tvAudition = ViewBindings.findChildViewById(rootView, id);
      if (tvAudition == null) {
        break missingId;
      }

      id = R.id.tv_background_music;
      LinearLayout tvBackgroundMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvBackgroundMusic == null) {
        break missingId;
      }

      id = R.id.tv_copywriting_materials;
      LinearLayout tvCopywritingMaterials = ViewBindings.findChildViewById(rootView, id);
      if (tvCopywritingMaterials == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_immediate_synthesis;
      TextView tvImmediateSynthesis = ViewBindings.findChildViewById(rootView, id);
      if (tvImmediateSynthesis == null) {
        break missingId;
      }

      id = R.id.tv_more_anchors;
      TextView tvMoreAnchors = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreAnchors == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_pause_time;
      TextView tvPauseTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPauseTime == null) {
        break missingId;
      }

      id = R.id.tv_set_pause_time;
      TextView tvSetPauseTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSetPauseTime == null) {
        break missingId;
      }

      id = R.id.tv_set_pause_title;
      TextView tvSetPauseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSetPauseTitle == null) {
        break missingId;
      }

      id = R.id.tv_singer_details;
      TextView tvSingerDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvSingerDetails == null) {
        break missingId;
      }

      id = R.id.tv_singer_name;
      TextView tvSingerName = ViewBindings.findChildViewById(rootView, id);
      if (tvSingerName == null) {
        break missingId;
      }

      id = R.id.tv_sound_settings;
      LinearLayout tvSoundSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSoundSettings == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; it is the same object already stored in
      // rlRoot.
      return new ActivityTextToSpeechBinding((RelativeLayout) rootView, edText, ivCloseSetPause,
          ivIcon, llAudition, llRoot, llShowSetPause, llTtsFragment, rlEmpty, rlRoot, rlSinger,
          rlText, sbPauseTime, settingBg, tvAddPauseTime, tvAudition, tvBackgroundMusic,
          tvCopywritingMaterials, tvEmpty, tvImmediateSynthesis, tvMoreAnchors, tvNumber,
          tvPauseTime, tvSetPauseTime, tvSetPauseTitle, tvSingerDetails, tvSingerName,
          tvSoundSettings);
    }
    // getResourceName maps the saved id to its package:type/entry name, so the exception text
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
