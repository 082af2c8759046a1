/*
 * Holds typed references to the views of the item_file_library layout so callers avoid repeated
 * lookups. An instance comes from one of the inflate overloads or from bind on an already-inflated
 * view, and inflate always ends in bind. bind looks up thirteen child views by resource ID in a
 * fixed order. It builds the holder only when all thirteen are present, and otherwise throws with
 * the resource name of the first missing ID. getRoot returns the LinearLayout at the top of the
 * layout.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class ItemFileLibraryBinding implements ViewBinding {
  /**
   * The layout's top view; bind casts the passed view to LinearLayout, so binding a root of any
   * other type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView holdChoice;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivShangchuan;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llFile;

  @NonNull
  public final LinearLayout llPlay;

  @NonNull
  public final TextView tvDaxiao;

  @NonNull
  public final TextView tvGeshi;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRiqi;

  @NonNull
  public final TextView tvShichang;

  @NonNull
  public final TextView tvZhuanxie;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private ItemFileLibraryBinding(@NonNull LinearLayout rootView, @NonNull ImageView holdChoice,
      @NonNull ImageView ivMore, @NonNull ImageView ivPlay, @NonNull ImageView ivShangchuan,
      @NonNull ImageView ivShare, @NonNull LinearLayout llFile, @NonNull LinearLayout llPlay,
      @NonNull TextView tvDaxiao, @NonNull TextView tvGeshi, @NonNull TextView tvName,
      @NonNull TextView tvRiqi, @NonNull TextView tvShichang, @NonNull TextView tvZhuanxie) {
    this.rootView = rootView;
    this.holdChoice = holdChoice;
    this.ivMore = ivMore;
    this.ivPlay = ivPlay;
    this.ivShangchuan = ivShangchuan;
    this.ivShare = ivShare;
    this.llFile = llFile;
    this.llPlay = llPlay;
    this.tvDaxiao = tvDaxiao;
    this.tvGeshi = tvGeshi;
    this.tvName = tvName;
    this.tvRiqi = tvRiqi;
    this.tvShichang = tvShichang;
    this.tvZhuanxie = tvZhuanxie;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes yield no LayoutParams until some
   * container later sets them.
   */
  @NonNull
  public static ItemFileLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static ItemFileLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build LayoutParams from the layout's own
    // attributes while leaving the add to the step below.
    View root = inflater.inflate(R.layout.item_file_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any add, so a missing view throws only after the root has already been added
    // to parent.
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout; findChildViewById returns null for an
   * absent ID, which ends the lookup.
   */
  @NonNull
  public static ItemFileLibraryBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each lookup stores its ID in id first, so a break leaves id naming the view that failed;
    // e.g. if tv_name is absent, the nine lookups before it succeed and id holds R.id.tv_name.
    missingId: {
      id = R.id.holdChoice;
      ImageView holdChoice = ViewBindings.findChildViewById(rootView, id);
      if (holdChoice == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_shangchuan;
      ImageView ivShangchuan = ViewBindings.findChildViewById(rootView, id);
      if (ivShangchuan == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ll_file;
      LinearLayout llFile = ViewBindings.findChildViewById(rootView, id);
      if (llFile == null) {
        break missingId;
      }

      id = R.id.ll_play;
      LinearLayout llPlay = ViewBindings.findChildViewById(rootView, id);
      if (llPlay == null) {
        break missingId;
      }

      id = R.id.tv_daxiao;
      TextView tvDaxiao = ViewBindings.findChildViewById(rootView, id);
      if (tvDaxiao == null) {
        break missingId;
      }

      id = R.id.tv_geshi;
      TextView tvGeshi = ViewBindings.findChildViewById(rootView, id);
      if (tvGeshi == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_riqi;
      TextView tvRiqi = ViewBindings.findChildViewById(rootView, id);
      if (tvRiqi == null) {
        break missingId;
      }

      id = R.id.tv_shichang;
      TextView tvShichang = ViewBindings.findChildViewById(rootView, id);
      if (tvShichang == null) {
        break missingId;
      }

      id = R.id.tv_zhuanxie;
      TextView tvZhuanxie = ViewBindings.findChildViewById(rootView, id);
      if (tvZhuanxie == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view; the cast assumes the layout's top
      // element is a LinearLayout.
      return new ItemFileLibraryBinding((LinearLayout) rootView, holdChoice, ivMore, ivPlay,
          ivShangchuan, ivShare, llFile, llPlay, tvDaxiao, tvGeshi, tvName, tvRiqi, tvShichang,
          tvZhuanxie);
    }
    // getResourceName turns the integer ID into its package:type/name form for the message; it
    // throws Resources.NotFoundException if the ID has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
