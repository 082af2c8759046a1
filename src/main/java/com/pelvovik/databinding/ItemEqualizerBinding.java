/*
 * Binds the item_equalizer layout: a LinearLayout root with a VerticalSeekBar and two text views,
 * tvName and tvValue, held in final fields. Inflation always goes through bind. bind searches the
 * three ids in order and either returns a complete binding or throws for the first missing one.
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
import com.pelvovik.ui.VerticalSeekBar;

public final class ItemEqualizerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as VerticalSeekBar, so the view with id seekBar must be that class or a subclass;
   * otherwise the cast made during the lookup fails.
   */
  @NonNull
  public final VerticalSeekBar seekBar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvValue;

  private ItemEqualizerBinding(@NonNull LinearLayout rootView, @NonNull VerticalSeekBar seekBar,
                               @NonNull TextView tvName, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.tvName = tvName;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEqualizerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container to resolve its layout attributes against, and it
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEqualizerBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the item root, not the parent; attaching, when
    // asked for, happens in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_equalizer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEqualizerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // With seekBar present but tvName absent, the block breaks with id set to R.id.tvName, and
    // tvValue is never searched.
    missingId: {
      id = R.id.seekBar;
      VerticalSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // Reached only when all three views exist; the cast fails if the root is not a LinearLayout.
      return new ItemEqualizerBinding((LinearLayout) rootView, seekBar, tvName, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
