/*
 * Binds the item_upload_backup layout, rooted at a CardView, to two ImageView fields and three
 * TextView fields. inflate builds the layout without attaching it during inflation and passes the
 * root to bind, adding it to parent afterwards only on request. bind finds the five children by ID
 * in order and throws a NullPointerException naming the first missing one.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class ItemUploadBackupBinding implements ViewBinding {
  /**
   * The CardView given to bind; getRoot returns it with that type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivStatue;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrompt;

  @NonNull
  public final TextView tvSize;

  private ItemUploadBackupBinding(@NonNull CardView rootView, @NonNull ImageView ivCover,
      @NonNull ImageView ivStatue, @NonNull TextView tvName, @NonNull TextView tvPrompt,
      @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivStatue = ivStatue;
    this.tvName = tvName;
    this.tvPrompt = tvPrompt;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUploadBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUploadBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind is handed the CardView root, not parent.
    View root = inflater.inflate(R.layout.item_upload_backup, parent, false);
    // With a null parent and a true flag this throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUploadBackupBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup the block is left with id naming that view; for example, a missing
    // tv_prompt after three successful lookups puts R.id.tv_prompt in the message.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_statue;
      ImageView ivStatue = ViewBindings.findChildViewById(rootView, id);
      if (ivStatue == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_prompt;
      TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a CardView.
      return new ItemUploadBackupBinding((CardView) rootView, ivCover, ivStatue, tvName, tvPrompt,
          tvSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
