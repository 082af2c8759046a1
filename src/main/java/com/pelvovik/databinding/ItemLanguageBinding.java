/*
 * Binds the item_language layout, a LinearLayout root holding one TextView with ID language.
 * inflate builds the tree, adds it to a parent when asked, and calls bind. bind throws with the
 * ID's resource name if that TextView is absent, and otherwise wraps the root.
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

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView language;

  private ItemLanguageBinding(@NonNull LinearLayout rootView, @NonNull TextView language) {
    this.rootView = rootView;
    this.language = language;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes produce no LayoutParams until a
    // container assigns them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // Only one view is required, so a single null check replaces the labeled block used by
    // bindings with several children.
    int id = R.id.language;
    TextView language = ViewBindings.findChildViewById(rootView, id);
    if (language == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout; any other type fails the cast.
    return new ItemLanguageBinding((LinearLayout) rootView, language);
  }
}
