/*
 * Wraps one inflated vemultitrack_item_important_style_layout tree, keeping its LinearLayout root,
 * two TextViews and the CheckBox held in ivChecked. Both inflate overloads end in bind, which
 * resolves each child by id once and builds the binding through the private constructor, so
 * callers read fields rather than searching the tree.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

/**
 * Binding of R.layout.vemultitrack_item_important_style_layout (LinearLayout root). A key sentence to style: its time, its text and a check box.
 */
public final class VemultitrackItemImportantStyleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvText;

  /**
   * A CheckBox despite the iv prefix, since it is bound from R.id.iv_checked.
   */
  @NonNull
  public final CheckBox ivChecked;

  private VemultitrackItemImportantStyleLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTime, @NonNull TextView tvText, @NonNull CheckBox ivChecked) {
    this.rootView = rootView;
    this.tvTime = tvTime;
    this.tvText = tvText;
    this.ivChecked = ivChecked;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackItemImportantStyleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater ignores the root's layout_ attributes in the XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackItemImportantStyleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the root itself while letting a given parent supply layout params; it
    // is attached by hand below.
    View root = inflater.inflate(R.layout.vemultitrack_item_important_style_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing child ends with a NullPointerException naming its id.
   */
  @NonNull
  public static VemultitrackItemImportantStyleLayoutBinding bind(@NonNull View rootView) {
    // Holds the id under lookup so the failure path after the block can name it.
    int id;
    // Checked in the order tv_time, tv_text, iv_checked; when several are missing, the first one
    // in that order is named.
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

      id = R.id.iv_checked;
      CheckBox ivChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivChecked == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new VemultitrackItemImportantStyleLayoutBinding((LinearLayout) rootView, tvTime, tvText, ivChecked);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
