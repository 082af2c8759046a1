/*
 * Binds the item_draft_pad layout to final, typed view references under a CardView root. It
 * resolves the same eleven children, with the same field names and types, as the item_draft
 * binding. Code that fills a draft row can therefore address either binding through matching
 * fields, while each still inflates its own layout. Inflation always feeds bind, which searches
 * the ids in a fixed order and either returns a complete binding or throws for the first absent
 * view.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class ItemDraftPadBinding implements ViewBinding {
  /**
   * Holds the root exactly as passed to bind; getRoot exposes it as a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView holdChoice;

  @NonNull
  public final ImageView ivBackup;

  @NonNull
  public final ImageView ivCover;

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

  @NonNull
  public final TextView tvUpdateTime;

  /**
   * Private; instances exist only once bind has confirmed every view is present.
   */
  private ItemDraftPadBinding(@NonNull CardView rootView, @NonNull ImageView holdChoice,
      @NonNull ImageView ivBackup, @NonNull ImageView ivCover, @NonNull ImageView ivDownload,
      @NonNull ImageView ivFailAgain, @NonNull ImageView ivMore,
      @NonNull RelativeLayout loading, @NonNull TextView tvDuration, @NonNull TextView tvName,
      @NonNull TextView tvNum, @NonNull TextView tvUpdateTime) {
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
    this.tvUpdateTime = tvUpdateTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDraftPadBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the root's layout
    // attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDraftPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when asked to attach, because attaching inside inflate would
    // make it return the parent rather than the pad item's root.
    View root = inflater.inflate(R.layout.item_draft_pad, parent, false);
    // attachToParent true presupposes a non-null parent; the root becomes the parent's last child
    // before binding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The search stops at the first null. For example, with ivDownload missing, the first three
   * lookups succeed, the fourth breaks with id set to R.id.ivDownload, and the later views are
   * never searched.
   */
  @NonNull
  public static ItemDraftPadBinding bind(@NonNull View rootView) {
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
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tvUpdateTime;
      TextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      // All eleven views were found at this point; the CardView cast fails with ClassCastException
      // for any other root type.
      return new ItemDraftPadBinding((CardView) rootView, holdChoice, ivBackup, ivCover,
          ivDownload, ivFailAgain, ivMore, loading, tvDuration, tvName, tvNum, tvUpdateTime);
    }
    // Reached only by a break out of the labelled block, with id left at the view that could not
    // be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
