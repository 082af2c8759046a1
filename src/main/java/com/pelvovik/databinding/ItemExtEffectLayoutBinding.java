/*
 * Binds the item_ext_effect_layout layout: a LinearLayout root with an ExtListItemStyle border and
 * a tvName text view in final fields. Inflation feeds bind, which looks up the border, then the
 * name, and throws for whichever is missing first.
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
import com.pelvovik.ui.ExtListItemStyle;

public final class ItemExtEffectLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up with R.id.item_border; it must be an ExtListItemStyle or a subclass, or the lookup's
   * cast fails.
   */
  @NonNull
  public final ExtListItemStyle itemBorder;

  /**
   * Resolved through R.id.tv_name even though the field is camel-cased.
   */
  @NonNull
  public final TextView tvName;

  private ItemExtEffectLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ExtListItemStyle itemBorder, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.itemBorder = itemBorder;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExtEffectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout attributes are not applied
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExtEffectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the inflated root, not the parent, goes to bind; attaching on
    // request requires a non-null parent.
    View root = inflater.inflate(R.layout.item_ext_effect_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExtEffectLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If item_border is missing, tv_name is never searched, and the exception names item_border.
    missingId: {
      id = R.id.item_border;
      ExtListItemStyle itemBorder = ViewBindings.findChildViewById(rootView, id);
      if (itemBorder == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Both children were found; the LinearLayout cast throws if the root is another type.
      return new ItemExtEffectLayoutBinding((LinearLayout) rootView, itemBorder, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
