/*
 * Binds the item_voice_layout views under a ConstraintLayout root: two ExtListItemStyle views, an
 * ImageView, a LinearLayout and an ExtTextView. inflate creates the tree and passes it to bind,
 * which looks up the five children by ID in order and throws a NullPointerException naming the
 * first one not found.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtListItemStyle;
import com.alvaza.base.lib.ui.ExtTextView;

public final class ItemVoiceLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtListItemStyle bgStyle;

  @NonNull
  public final ImageView icon;

  /**
   * Same class as bgStyle but a separate view, found under R.id.ivBorder rather than
   * R.id.bg_style.
   */
  @NonNull
  public final ExtListItemStyle ivBorder;

  @NonNull
  public final LinearLayout llAdjust;

  /**
   * Typed as ExtTextView, so a plain TextView under R.id.tv_name fails the cast in bind.
   */
  @NonNull
  public final ExtTextView tvName;

  private ItemVoiceLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtListItemStyle bgStyle, @NonNull ImageView icon,
      @NonNull ExtListItemStyle ivBorder, @NonNull LinearLayout llAdjust,
      @NonNull ExtTextView tvName) {
    this.rootView = rootView;
    this.bgStyle = bgStyle;
    this.icon = icon;
    this.ivBorder = ivBorder;
    this.llAdjust = llAdjust;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoiceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the ConstraintLayout root and not parent.
    View root = inflater.inflate(R.layout.item_voice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoiceLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id naming that view; for example, a missing llAdjust after
    // three successful lookups puts R.id.llAdjust in the message.
    missingId: {
      id = R.id.bg_style;
      ExtListItemStyle bgStyle = ViewBindings.findChildViewById(rootView, id);
      if (bgStyle == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivBorder;
      ExtListItemStyle ivBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivBorder == null) {
        break missingId;
      }

      id = R.id.llAdjust;
      LinearLayout llAdjust = ViewBindings.findChildViewById(rootView, id);
      if (llAdjust == null) {
        break missingId;
      }

      id = R.id.tv_name;
      ExtTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ItemVoiceLayoutBinding((ConstraintLayout) rootView, bgStyle, icon, ivBorder,
          llAdjust, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
