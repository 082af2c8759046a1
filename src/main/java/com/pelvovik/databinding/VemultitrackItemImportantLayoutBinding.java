/*
 * Wraps one inflated vemultitrack_item_important_layout tree, holding its LinearLayout root, two
 * TextViews and an ImageView. Both inflate overloads end in bind, which finds every child by id
 * once and passes them to the private constructor, so later code reads fields instead of searching
 * the tree.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

/**
 * Binding of R.layout.vemultitrack_item_important_layout (LinearLayout root). A detected key sentence: its time, its text and a delete button.
 */
public final class VemultitrackItemImportantLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final ImageView ivDelete;

  private VemultitrackItemImportantLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTime, @NonNull TextView tvText, @NonNull ImageView ivDelete) {
    this.rootView = rootView;
    this.tvTime = tvTime;
    this.tvText = tvText;
    this.ivDelete = ivDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackItemImportantLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout_ attributes from the XML are dropped by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackItemImportantLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root itself comes back; a given parent still provides layout
    // params, and the root is added by hand below.
    View root = inflater.inflate(R.layout.vemultitrack_item_important_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing child ends with a NullPointerException naming its id.
   */
  @NonNull
  public static VemultitrackItemImportantLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the code after the block can report which view was missing.
    int id;
    // Lookups run in the order tv_time, tv_text, iv_delete; the first one missing breaks out, so
    // only that id is reported.
    missingId: {
      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new VemultitrackItemImportantLayoutBinding((LinearLayout) rootView, tvTime, tvText, ivDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
