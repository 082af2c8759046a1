/*
 * Binds the item_draft_new layout: it inflates the layout or accepts an existing root, then
 * resolves thirteen required children into final fields under a LinearLayout root. It covers the
 * same views as the draft item bindings, but the cover is a ShapeableImageView and two extra text
 * views, tvType and tvVideoWithShell, are looked up between tvNum and the last lookup. Each
 * inflate path funnels into bind. bind either returns a fully populated instance or throws for the
 * first id it cannot find, so no field is ever left null.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;

public final class ItemDraftNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView holdChoice;

  @NonNull
  public final ImageView ivBackup;

  /**
   * Declared as ShapeableImageView, so the view with id ivCover must be that class or a subclass;
   * the generic lookup in bind casts on assignment and throws ClassCastException otherwise.
   */
  @NonNull
  public final ShapeableImageView ivCover;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivFailAgain;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum;

  /**
   * tvType and tvVideoWithShell are as required as every other field: if either is absent from the
   * layout, bind throws rather than leaving it null.
   */
  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvUpdateTime;

  @NonNull
  public final TextView tvVideoWithShell;

  /**
   * Private; the only caller is bind, and it passes the found views in the same order it searched
   * for them.
   */
  private ItemDraftNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView holdChoice,
      @NonNull ImageView ivBackup, @NonNull ShapeableImageView ivCover,
      @NonNull ImageView ivDownload, @NonNull ImageView ivFailAgain, @NonNull ImageView ivMore,
      @NonNull RelativeLayout loading, @NonNull TextView tvDuration, @NonNull TextView tvName,
      @NonNull TextView tvNum, @NonNull TextView tvType, @NonNull TextView tvUpdateTime,
      @NonNull TextView tvVideoWithShell) {
    this.rootView = rootView;
    this.holdChoice = holdChoice;
    this.ivBackup = ivBackup;
    this.ivCover = ivCover;
    this.ivDownload = ivDownload;
    this.ivFailAgain = ivFailAgain;
    this.ivMore = ivMore;
    this.loading = loading;
    this.tvDuration = tvDuration;
    this.tvName = tvName;
    this.tvNum = tvNum;
    this.tvType = tvType;
    this.tvUpdateTime = tvUpdateTime;
    this.tvVideoWithShell = tvVideoWithShell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDraftNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: with no parent, the root gets no LayoutParams from a container and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDraftNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, since inflate would otherwise return the
    // parent instead of the inflated root, and bind needs the root.
    View root = inflater.inflate(R.layout.item_draft_new, parent, false);
    // A true flag with a null parent fails at this dereference, so attaching requires a real
    // parent; the root is appended after the parent's current children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order here is the order of the failure report. Only the first missing view is
   * named, so a layout lacking both tvType and tvVideoWithShell reports tvType alone, because its
   * lookup runs first.
   */
  @NonNull
  public static ItemDraftNewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.holdChoice;
      ImageView holdChoice = ViewBindings.findChildViewById(rootView, id);
      if (holdChoice == null) {
        break missingId;
      }

      id = R.id.ivBackup;
      ImageView ivBackup = ViewBindings.findChildViewById(rootView, id);
      if (ivBackup == null) {
        break missingId;
      }

      id = R.id.ivCover;
      // The lookup's result type comes from this declaration, so a plain ImageView with this id
      // would fail the cast here rather than return null.
      ShapeableImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivDownload;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.ivFailAgain;
      ImageView ivFailAgain = ViewBindings.findChildViewById(rootView, id);
      if (ivFailAgain == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.loading;
      RelativeLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tvUpdateTime;
      TextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      id = R.id.tvVideoWithShell;
      TextView tvVideoWithShell = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoWithShell == null) {
        break missingId;
      }

      // Runs only when all thirteen views were found; casting to LinearLayout throws if the root
      // is of another type.
      return new ItemDraftNewBinding((LinearLayout) rootView, holdChoice, ivBackup, ivCover,
          ivDownload, ivFailAgain, ivMore, loading, tvDuration, tvName, tvNum, tvType,
          tvUpdateTime, tvVideoWithShell);
    }
    // id still holds the value of the failed lookup; its resource name makes the message readable
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
