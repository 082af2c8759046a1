/*
 * Binds the views of the activity_convert_to_text layout to typed final fields, so callers reach
 * them without repeated id lookups. Both inflate methods end in bind, and a caller that already
 * has an inflated root can call bind directly. bind looks up the twenty required child views in a
 * fixed order. It builds an instance only when every one is present; otherwise it throws, naming
 * the first missing id. The root and all children are stored once in the private constructor and
 * never change afterwards.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class ActivityConvertToTextBinding implements ViewBinding {
  /**
   * bind casts the view it receives to LinearLayout before this field is set, so a root of any
   * other type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etTimeline;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivTimeLeft;

  @NonNull
  public final ImageView ivTimeRight;

  @NonNull
  public final LinearLayout llCopy;

  @NonNull
  public final LinearLayout llTextBtn;

  @NonNull
  public final LinearLayout llTips;

  /**
   * bind assigns whatever view carries R.id.sb_play to this field, so the layout must declare that
   * id on an ExtSeekBar2, or the assignment fails with ClassCastException.
   */
  @NonNull
  public final ExtSeekBar2 sbPlay;

  @NonNull
  public final TextView tvBeisu;

  /**
   * Typed as LinearLayout despite the tv prefix, as are tvShadow and tvTranslate, while tvText is
   * an EditText; casts and listeners must follow the declared types, not the names.
   */
  @NonNull
  public final LinearLayout tvCopy;

  @NonNull
  public final TextView tvPlayTime;

  @NonNull
  public final LinearLayout tvShadow;

  @NonNull
  public final EditText tvText;

  @NonNull
  public final TextView tvTextBtn;

  @NonNull
  public final TextView tvTimeline;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final LinearLayout tvTranslate;

  @NonNull
  public final TextView tvZhuanxie;

  @NonNull
  public final TextView tvZhuanxieTips;

  @NonNull
  public final TextView tvZihao;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor only stores them.
   */
  private ActivityConvertToTextBinding(@NonNull LinearLayout rootView, @NonNull EditText etTimeline,
      @NonNull ImageView ivPlay, @NonNull ImageView ivTimeLeft, @NonNull ImageView ivTimeRight,
      @NonNull LinearLayout llCopy, @NonNull LinearLayout llTextBtn, @NonNull LinearLayout llTips,
      @NonNull ExtSeekBar2 sbPlay, @NonNull TextView tvBeisu, @NonNull LinearLayout tvCopy,
      @NonNull TextView tvPlayTime, @NonNull LinearLayout tvShadow, @NonNull EditText tvText,
      @NonNull TextView tvTextBtn, @NonNull TextView tvTimeline, @NonNull TextView tvTotalTime,
      @NonNull LinearLayout tvTranslate, @NonNull TextView tvZhuanxie,
      @NonNull TextView tvZhuanxieTips, @NonNull TextView tvZihao) {
    this.rootView = rootView;
    this.etTimeline = etTimeline;
    this.ivPlay = ivPlay;
    this.ivTimeLeft = ivTimeLeft;
    this.ivTimeRight = ivTimeRight;
    this.llCopy = llCopy;
    this.llTextBtn = llTextBtn;
    this.llTips = llTips;
    this.sbPlay = sbPlay;
    this.tvBeisu = tvBeisu;
    this.tvCopy = tvCopy;
    this.tvPlayTime = tvPlayTime;
    this.tvShadow = tvShadow;
    this.tvText = tvText;
    this.tvTextBtn = tvTextBtn;
    this.tvTimeline = tvTimeline;
    this.tvTotalTime = tvTotalTime;
    this.tvTranslate = tvTranslate;
    this.tvZhuanxie = tvZhuanxie;
    this.tvZhuanxieTips = tvZhuanxieTips;
    this.tvZihao = tvZihao;
  }

  /**
   * Returns the stored root as a LinearLayout, narrowing the View return type declared by
   * ViewBinding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container until it is added somewhere.
   */
  @NonNull
  public static ActivityConvertToTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so it can build layout params, always with attach
   * false; the root is added by hand when attachToParent is true, and in that case parent must be
   * non-null because addView is called on it. The result goes through bind, so a missing view
   * throws here as well.
   */
  @NonNull
  public static ActivityConvertToTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_convert_to_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConvertToTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so at a break it holds the id that just failed; for
    // example, if both iv_play and tv_zihao are missing, the exception names iv_play because it is
    // checked first.
    missingId: {
      id = R.id.et_timeline;
      EditText etTimeline = ViewBindings.findChildViewById(rootView, id);
      if (etTimeline == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_time_left;
      ImageView ivTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeLeft == null) {
        break missingId;
      }

      id = R.id.iv_time_right;
      ImageView ivTimeRight = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeRight == null) {
        break missingId;
      }

      id = R.id.ll_copy;
      LinearLayout llCopy = ViewBindings.findChildViewById(rootView, id);
      if (llCopy == null) {
        break missingId;
      }

      id = R.id.ll_text_btn;
      LinearLayout llTextBtn = ViewBindings.findChildViewById(rootView, id);
      if (llTextBtn == null) {
        break missingId;
      }

      id = R.id.ll_tips;
      LinearLayout llTips = ViewBindings.findChildViewById(rootView, id);
      if (llTips == null) {
        break missingId;
      }

      id = R.id.sb_play;
      ExtSeekBar2 sbPlay = ViewBindings.findChildViewById(rootView, id);
      if (sbPlay == null) {
        break missingId;
      }

      id = R.id.tv_beisu;
      TextView tvBeisu = ViewBindings.findChildViewById(rootView, id);
      if (tvBeisu == null) {
        break missingId;
      }

      id = R.id.tvCopy;
      LinearLayout tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_play_time;
      TextView tvPlayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayTime == null) {
        break missingId;
      }

      id = R.id.tvShadow;
      LinearLayout tvShadow = ViewBindings.findChildViewById(rootView, id);
      if (tvShadow == null) {
        break missingId;
      }

      id = R.id.tv_text;
      EditText tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_text_btn;
      TextView tvTextBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvTextBtn == null) {
        break missingId;
      }

      id = R.id.tv_timeline;
      TextView tvTimeline = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeline == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.tvTranslate;
      LinearLayout tvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      id = R.id.tv_zhuanxie;
      TextView tvZhuanxie = ViewBindings.findChildViewById(rootView, id);
      if (tvZhuanxie == null) {
        break missingId;
      }

      id = R.id.tv_zhuanxie_tips;
      TextView tvZhuanxieTips = ViewBindings.findChildViewById(rootView, id);
      if (tvZhuanxieTips == null) {
        break missingId;
      }

      id = R.id.tv_zihao;
      TextView tvZihao = ViewBindings.findChildViewById(rootView, id);
      if (tvZihao == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned a view.
      return new ActivityConvertToTextBinding((LinearLayout) rootView, etTimeline, ivPlay,
          ivTimeLeft, ivTimeRight, llCopy, llTextBtn, llTips, sbPlay, tvBeisu, tvCopy, tvPlayTime,
          tvShadow, tvText, tvTextBtn, tvTimeline, tvTotalTime, tvTranslate, tvZhuanxie,
          tvZhuanxieTips, tvZihao);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable; it throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here rather than returning a binding with a null field means callers never receive a
    // partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
