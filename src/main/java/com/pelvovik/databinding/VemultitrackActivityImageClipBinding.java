/*
 * Binds vemultitrack_activity_image_clip, a RelativeLayout screen with an export text view, a
 * CutView, ten image views, eight LinearLayouts and three nested RelativeLayouts. Either inflate
 * overload builds the tree and hands it to bind. bind looks up all 23 children in field order and
 * passes them positionally to the private constructor. The first absent id aborts with a
 * NullPointerException naming it, so a binding object only exists when every view was found.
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
import com.pelvovik.ui.CutView;

public final class VemultitrackActivityImageClipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a TextView despite its btn prefix, so only TextView methods are available without a
   * cast.
   */
  @NonNull
  public final TextView btnExport;

  /**
   * The app's own view class from com.pelvovik.ui. bind requires it under the id cut_view.
   */
  @NonNull
  public final CutView cutView;

  /**
   * img11 through img916, plus imgZiyou, each have a LinearLayout with the same suffix, ll11
   * through llZiyou. The binding keeps both members of each pair but records no link between them,
   * so the pairing exists by name only.
   */
  @NonNull
  public final ImageView img11;

  @NonNull
  public final ImageView img169;

  @NonNull
  public final ImageView img23;

  @NonNull
  public final ImageView img32;

  @NonNull
  public final ImageView img34;

  @NonNull
  public final ImageView img43;

  @NonNull
  public final ImageView img916;

  @NonNull
  public final ImageView imgClip;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgZiyou;

  @NonNull
  public final LinearLayout ll11;

  @NonNull
  public final LinearLayout ll169;

  @NonNull
  public final LinearLayout ll23;

  @NonNull
  public final LinearLayout ll32;

  @NonNull
  public final LinearLayout ll34;

  @NonNull
  public final LinearLayout ll43;

  @NonNull
  public final LinearLayout ll916;

  @NonNull
  public final LinearLayout llZiyou;

  /**
   * rlBili, rlClip and rlTitle are nested RelativeLayouts found by id. They are distinct from
   * rootView, which is reachable only through getRoot.
   */
  @NonNull
  public final RelativeLayout rlBili;

  @NonNull
  public final RelativeLayout rlClip;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * The constructor is private, so instances come only from bind, and every field is non-null once
   * constructed. The parameter order must match the argument list at the end of bind, because
   * several adjacent parameters share a type and a swap would still compile.
   */
  private VemultitrackActivityImageClipBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnExport, @NonNull CutView cutView, @NonNull ImageView img11,
      @NonNull ImageView img169, @NonNull ImageView img23, @NonNull ImageView img32,
      @NonNull ImageView img34, @NonNull ImageView img43, @NonNull ImageView img916,
      @NonNull ImageView imgClip, @NonNull ImageView imgClose, @NonNull ImageView imgZiyou,
      @NonNull LinearLayout ll11, @NonNull LinearLayout ll169, @NonNull LinearLayout ll23,
      @NonNull LinearLayout ll32, @NonNull LinearLayout ll34, @NonNull LinearLayout ll43,
      @NonNull LinearLayout ll916, @NonNull LinearLayout llZiyou, @NonNull RelativeLayout rlBili,
      @NonNull RelativeLayout rlClip, @NonNull RelativeLayout rlTitle) {
    this.rootView = rootView;
    this.btnExport = btnExport;
    this.cutView = cutView;
    this.img11 = img11;
    this.img169 = img169;
    this.img23 = img23;
    this.img32 = img32;
    this.img34 = img34;
    this.img43 = img43;
    this.img916 = img916;
    this.imgClip = imgClip;
    this.imgClose = imgClose;
    this.imgZiyou = imgZiyou;
    this.ll11 = ll11;
    this.ll169 = ll169;
    this.ll23 = ll23;
    this.ll32 = ll32;
    this.ll34 = ll34;
    this.ll43 = ll43;
    this.ll916 = ll916;
    this.llZiyou = llZiyou;
    this.rlBili = rlBili;
    this.rlClip = rlClip;
    this.rlTitle = rlTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackActivityImageClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackActivityImageClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view. Attaching happens through addView below, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.vemultitrack_activity_image_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackActivityImageClipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The 23 lookups run in field order, and the first null stops the chain. When several views
    // are missing, only the earliest in this order is reported; for example, if both img_clip and
    // rl_title are absent, the message names img_clip.
    missingId: {
      id = R.id.btnExport;
      TextView btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      // The result is assigned to CutView, so a different widget type under cut_view fails with
      // ClassCastException rather than with the missing-id error.
      id = R.id.cut_view;
      CutView cutView = ViewBindings.findChildViewById(rootView, id);
      if (cutView == null) {
        break missingId;
      }

      id = R.id.img_1_1;
      ImageView img11 = ViewBindings.findChildViewById(rootView, id);
      if (img11 == null) {
        break missingId;
      }

      id = R.id.img_16_9;
      ImageView img169 = ViewBindings.findChildViewById(rootView, id);
      if (img169 == null) {
        break missingId;
      }

      id = R.id.img_2_3;
      ImageView img23 = ViewBindings.findChildViewById(rootView, id);
      if (img23 == null) {
        break missingId;
      }

      id = R.id.img_3_2;
      ImageView img32 = ViewBindings.findChildViewById(rootView, id);
      if (img32 == null) {
        break missingId;
      }

      id = R.id.img_3_4;
      ImageView img34 = ViewBindings.findChildViewById(rootView, id);
      if (img34 == null) {
        break missingId;
      }

      id = R.id.img_4_3;
      ImageView img43 = ViewBindings.findChildViewById(rootView, id);
      if (img43 == null) {
        break missingId;
      }

      id = R.id.img_9_16;
      ImageView img916 = ViewBindings.findChildViewById(rootView, id);
      if (img916 == null) {
        break missingId;
      }

      id = R.id.img_clip;
      ImageView imgClip = ViewBindings.findChildViewById(rootView, id);
      if (imgClip == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_ziyou;
      ImageView imgZiyou = ViewBindings.findChildViewById(rootView, id);
      if (imgZiyou == null) {
        break missingId;
      }

      // The eight LinearLayout lookups start only after all ten image views were found, so a
      // missing ll_* id is reported only when no image view is missing.
      id = R.id.ll_1_1;
      LinearLayout ll11 = ViewBindings.findChildViewById(rootView, id);
      if (ll11 == null) {
        break missingId;
      }

      id = R.id.ll_16_9;
      LinearLayout ll169 = ViewBindings.findChildViewById(rootView, id);
      if (ll169 == null) {
        break missingId;
      }

      id = R.id.ll_2_3;
      LinearLayout ll23 = ViewBindings.findChildViewById(rootView, id);
      if (ll23 == null) {
        break missingId;
      }

      id = R.id.ll_3_2;
      LinearLayout ll32 = ViewBindings.findChildViewById(rootView, id);
      if (ll32 == null) {
        break missingId;
      }

      id = R.id.ll_3_4;
      LinearLayout ll34 = ViewBindings.findChildViewById(rootView, id);
      if (ll34 == null) {
        break missingId;
      }

      id = R.id.ll_4_3;
      LinearLayout ll43 = ViewBindings.findChildViewById(rootView, id);
      if (ll43 == null) {
        break missingId;
      }

      id = R.id.ll_9_16;
      LinearLayout ll916 = ViewBindings.findChildViewById(rootView, id);
      if (ll916 == null) {
        break missingId;
      }

      id = R.id.ll_ziyou;
      LinearLayout llZiyou = ViewBindings.findChildViewById(rootView, id);
      if (llZiyou == null) {
        break missingId;
      }

      // The three nested RelativeLayouts are checked last. A missing rl_title is therefore
      // reported only when all 22 earlier children are present.
      id = R.id.rl_bili;
      RelativeLayout rlBili = ViewBindings.findChildViewById(rootView, id);
      if (rlBili == null) {
        break missingId;
      }

      id = R.id.rl_clip;
      RelativeLayout rlClip = ViewBindings.findChildViewById(rootView, id);
      if (rlClip == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // The root cast runs only after all 23 children were found. The arguments are positional, so
      // adding or reordering fields means keeping this list, the constructor parameters and the
      // assignments in the same order.
      return new VemultitrackActivityImageClipBinding((RelativeLayout) rootView, btnExport, cutView,
          img11, img169, img23, img32, img34, img43, img916, imgClip, imgClose, imgZiyou, ll11,
          ll169, ll23, ll32, ll34, ll43, ll916, llZiyou, rlBili, rlClip, rlTitle);
    }
    // id holds the single failing id from the last assignment before the break. getResourceName
    // turns it into a full resource name, so the message identifies the view without the caller
    // decoding a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
