/*
 * Wraps one inflated vemultitrack_item_important_edit_layout tree, keeping its LinearLayout root,
 * a TextView and a RecyclerView. Both inflate overloads funnel into bind, which resolves each
 * child once by id and hands the views to the private constructor.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

/**
 * Binding of R.layout.vemultitrack_item_important_edit_layout (LinearLayout root). A subtitle whose key words are picked: its time and its words as a list.
 */
public final class VemultitrackItemImportantEditLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final RecyclerView rvText;

  private VemultitrackItemImportantEditLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTime, @NonNull RecyclerView rvText) {
    this.rootView = rootView;
    this.tvTime = tvTime;
    this.rvText = rvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackItemImportantEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes in the XML are ignored by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackItemImportantEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the root itself and still lets a given parent supply its layout
    // params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.vemultitrack_item_important_edit_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing child ends with a NullPointerException naming its id.
   */
  @NonNull
  public static VemultitrackItemImportantEditLayoutBinding bind(@NonNull View rootView) {
    // Remembers the id under lookup so that the failure path after the block can name it.
    int id;
    // tv_time is checked before rv_text, so when both are missing the error names tv_time.
    missingId: {
      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.rv_text;
      RecyclerView rvText = ViewBindings.findChildViewById(rootView, id);
      if (rvText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new VemultitrackItemImportantEditLayoutBinding((LinearLayout) rootView, tvTime, rvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
