/*
 * Gives typed access to the RecyclerView and five TextViews of the
 * vemultitrack_fragment_invalid_tag_select layout, rooted at a LinearLayout. Construction runs
 * through inflate, which builds the tree, then bind, which resolves each id in a fixed order. The
 * private constructor is called only when all six views are present. Otherwise bind throws
 * NullPointerException naming the first missing id.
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

public final class VemultitrackFragmentInvalidTagSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final TextView tvAutoInvalid;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  /**
   * Private, so every non-null field relies on bind having checked its view first.
   */
  private VemultitrackFragmentInvalidTagSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvData, @NonNull TextView tvAutoInvalid, @NonNull TextView tvCount,
      @NonNull TextView tvDelete, @NonNull TextView tvLeft, @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.rvData = rvData;
    this.tvAutoInvalid = tvAutoInvalid;
    this.tvCount = tvCount;
    this.tvDelete = tvDelete;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackFragmentInvalidTagSelectBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent, no attach: the caller owns placing the returned root into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentInvalidTagSelectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so the inflater returns the layout root; the addView below performs the
    // attach, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_invalid_tag_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentInvalidTagSelectBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    missingId: {
      id = R.id.rvData;
      // The generic return is cast to RecyclerView on assignment, so a different view class under
      // rvData throws ClassCastException here instead of reaching the missing-view error.
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.tvAutoInvalid;
      TextView tvAutoInvalid = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoInvalid == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvLeft;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tvRight;
      // tvRight is checked last, so the message names it only when all five earlier views were
      // found.
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new VemultitrackFragmentInvalidTagSelectBinding((LinearLayout) rootView, rvData,
          tvAutoInvalid, tvCount, tvDelete, tvLeft, tvRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying the resource name, so a handler for
    // resource exceptions will not catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
