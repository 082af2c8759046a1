/*
 * Inflates or binds the vemultitrack_caption_item_text_layout layout, whose root is a
 * SpecialItemFrameLayout, and exposes its llAdjust and tvName children. Both inflate overloads
 * funnel into bind, which builds the instance only when both children are found.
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
import com.pelvovik.ui.SpecialItemFrameLayout;

public final class VemultitrackCaptionItemTextLayoutBinding implements ViewBinding {
  @NonNull
  private final SpecialItemFrameLayout rootView;

  @NonNull
  public final LinearLayout llAdjust;

  @NonNull
  public final TextView tvName;

  private VemultitrackCaptionItemTextLayoutBinding(@NonNull SpecialItemFrameLayout rootView,
      @NonNull LinearLayout llAdjust, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.llAdjust = llAdjust;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public SpecialItemFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackCaptionItemTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackCaptionItemTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and the root is added by hand only when asked, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.vemultitrack_caption_item_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * llAdjust is checked before tvName, so when both are absent the exception names llAdjust. The
   * root must be a SpecialItemFrameLayout, or the cast fails after the lookups succeed.
   */
  @NonNull
  public static VemultitrackCaptionItemTextLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.llAdjust;
      LinearLayout llAdjust = ViewBindings.findChildViewById(rootView, id);
      if (llAdjust == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new VemultitrackCaptionItemTextLayoutBinding((SpecialItemFrameLayout) rootView,
          llAdjust, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
