/*
 * Binds the auto-hide dialog layout, whose LinearLayout root is also exposed as dialogView,
 * together with a title TextView and a message TextView. inflate builds the tree from the layout
 * resource, and bind looks up the two text views by id. It throws with the resource name of the
 * first one missing, so a returned binding has every field set.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class AutoHideDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root, so getRoot and this field are interchangeable.
   */
  @NonNull
  public final LinearLayout dialogView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private AutoHideDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dialogView,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.dialogView = dialogView;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoHideDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoHideDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auto_hide_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoHideDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // dialogView is the root itself, so it needs no lookup and cannot be missing; this cast
      // throws ClassCastException before any lookup if the root is not a LinearLayout.
      LinearLayout dialogView = (LinearLayout) rootView;

      // For example, if tvMessage is absent, id is R.id.tvMessage at the break and tvTitle is
      // never searched.
      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AutoHideDialogBinding((LinearLayout) rootView, dialogView, tvMessage, tvTitle);
    }
    // Reached only by a break; the numeric id becomes its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
