/*
 * Binds the item_equalizer_presets layout, whose RelativeLayout root holds a single required
 * tvName text view. Both inflate overloads hand the inflated root to bind. bind returns the
 * binding or throws when tvName is absent.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class ItemEqualizerPresetsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvName;

  private ItemEqualizerPresetsBinding(@NonNull RelativeLayout rootView,
                                      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEqualizerPresetsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container-derived LayoutParams and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEqualizerPresetsBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the item root rather than the parent; a true
    // attachToParent then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_equalizer_presets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEqualizerPresetsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // With only one lookup, any failure here reports tvName.
    missingId: {
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The RelativeLayout cast throws ClassCastException if the root is of a different view
      // class.
      return new ItemEqualizerPresetsBinding((RelativeLayout) rootView, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
