/*
 * Binds tts_item_text_layout: a LinearLayout root holding a dropdown image, an inner LinearLayout
 * and three text views. Either inflate overload builds the tree and passes it to bind. bind
 * resolves the five children in field order and passes them to the private constructor. The first
 * absent id ends the process with a NullPointerException that names it, so no binding exists with
 * a missing view.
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

public final class TtsItemTextLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDropdown;

  @NonNull
  public final LinearLayout llItemLeft;

  @NonNull
  public final TextView tvAnchorDetails;

  @NonNull
  public final TextView tvAnchorName;

  @NonNull
  public final TextView tvUse;

  private TtsItemTextLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDropdown,
      @NonNull LinearLayout llItemLeft, @NonNull TextView tvAnchorDetails,
      @NonNull TextView tvAnchorName, @NonNull TextView tvUse) {
    this.rootView = rootView;
    this.ivDropdown = ivDropdown;
    this.llItemLeft = llItemLeft;
    this.tvAnchorDetails = tvAnchorDetails;
    this.tvAnchorName = tvAnchorName;
    this.tvUse = tvUse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TtsItemTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TtsItemTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. When attachToParent is true, addView below attaches it
    // instead, and a null parent then fails there.
    View root = inflater.inflate(R.layout.tts_item_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TtsItemTextLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order iv_dropdown, ll_item_left, tv_anchor_details, tv_anchor_name,
    // tv_use. Each one updates id before it searches, so the break below reports the exact child
    // that was missing.
    missingId: {
      id = R.id.iv_dropdown;
      ImageView ivDropdown = ViewBindings.findChildViewById(rootView, id);
      if (ivDropdown == null) {
        break missingId;
      }

      id = R.id.ll_item_left;
      // The lookup result is assigned to LinearLayout, so a view of another type under
      // ll_item_left fails with ClassCastException instead of the missing-id error.
      LinearLayout llItemLeft = ViewBindings.findChildViewById(rootView, id);
      if (llItemLeft == null) {
        break missingId;
      }

      id = R.id.tv_anchor_details;
      TextView tvAnchorDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvAnchorDetails == null) {
        break missingId;
      }

      id = R.id.tv_anchor_name;
      TextView tvAnchorName = ViewBindings.findChildViewById(rootView, id);
      if (tvAnchorName == null) {
        break missingId;
      }

      id = R.id.tv_use;
      TextView tvUse = ViewBindings.findChildViewById(rootView, id);
      if (tvUse == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. The root cast still requires the
      // layout's root element to be a LinearLayout.
      return new TtsItemTextLayoutBinding((LinearLayout) rootView, ivDropdown, llItemLeft,
          tvAnchorDetails, tvAnchorName, tvUse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
