/*
 * Inflates the item_draft layout, or takes a view that is already inflated, and resolves eleven
 * required child views into final typed fields under a CardView root. Both inflate overloads end
 * in bind, which looks up each child by id in a fixed order. It builds the binding only when every
 * lookup succeeds; otherwise it throws, naming the first id that was not found. Once built, the
 * fields never change, so a holder can keep the binding and reuse the views without searching
 * again.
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

public final class ItemDraftBinding implements ViewBinding {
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
   * Private, so instances come only from bind, and only after every argument has been found
   * non-null.
   */
  private ItemDraftBinding(@NonNull CardView rootView, @NonNull ImageView holdChoice,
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
  public static ItemDraftBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout attributes have no container to build LayoutParams
    // from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because with true inflate returns the parent rather
    // than the new root, and bind would then search the wrong view; the parent is still passed so
    // the root gets matching LayoutParams.
    View root = inflater.inflate(R.layout.item_draft, parent, false);
    // When attachToParent is true, parent must be non-null because it is dereferenced here;
    // addView places the root after the parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id before searching, so at a break id names the failing view. For example, if
   * holdChoice and ivBackup are found but ivCover is not, the block exits with id equal to
   * R.id.ivCover, and the message ends with that id's package:id/ivCover name.
   */
  @NonNull
  public static ItemDraftBinding bind(@NonNull View rootView) {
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

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // passed view is not a CardView.
      return new ItemDraftBinding((CardView) rootView, holdChoice, ivBackup, ivCover, ivDownload,
          ivFailAgain, ivMore, loading, tvDuration, tvName, tvNum, tvUpdateTime);
    }
    // Runs only after a break; getResourceName converts the integer id into its package:type/entry
    // string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
