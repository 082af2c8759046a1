/*
 * Binds the fragment_edit_adjust layout, rooted in a LinearLayout, to typed fields for a reset
 * TextView, a confirm ImageView and a RecyclerView. inflate inflates the layout, attaches it only
 * when asked and calls bind. bind resolves the three children by ID and throws a
 * NullPointerException naming the first one it cannot find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class FragmentEditAdjustBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnReset;

  /**
   * Typed as ImageView, so the layout's view with ID btnSure must be an ImageView or subclass, or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final ImageView btnSure;

  @NonNull
  public final RecyclerView rvData;

  private FragmentEditAdjustBinding(@NonNull LinearLayout rootView, @NonNull TextView btnReset,
      @NonNull ImageView btnSure, @NonNull RecyclerView rvData) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.btnSure = btnSure;
    this.rvData = rvData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so parent supplies only LayoutParams. When attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_edit_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditAdjustBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnReset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnSure;
      ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.rvData;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      // Reached only when btnReset, btnSure and rvData were all found; the root must also be a
      // LinearLayout for this cast to succeed.
      return new FragmentEditAdjustBinding((LinearLayout) rootView, btnReset, btnSure, rvData);
    }
    // id holds the first missing ID in lookup order. For example, it is R.id.btnSure when btnReset
    // was found and btnSure was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
