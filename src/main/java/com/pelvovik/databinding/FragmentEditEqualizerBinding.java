/*
 * Holds typed references to the four child views of the fragment_edit_equalizer layout, whose root
 * is a LinearLayout. Both inflate overloads inflate without attaching, attach to parent only on
 * request, and then call bind. bind looks up rvEq, spPresets, tvBand and tvVolume in that order
 * and builds the binding only when all four are found.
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
import com.pelvovik.ui.EqualizerPopLayout;

public final class FragmentEditEqualizerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvEq;

  /**
   * EqualizerPopLayout comes from com.pelvovik.ui; a view of another class under R.id.spPresets
   * fails with ClassCastException in bind.
   */
  @NonNull
  public final EqualizerPopLayout spPresets;

  @NonNull
  public final TextView tvBand;

  @NonNull
  public final TextView tvVolume;

  private FragmentEditEqualizerBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvEq,
      @NonNull EqualizerPopLayout spPresets, @NonNull TextView tvBand, @NonNull TextView tvVolume) {
    this.rootView = rootView;
    this.rvEq = rvEq;
    this.spPresets = spPresets;
    this.tvBand = tvBand;
    this.tvVolume = tvVolume;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditEqualizerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditEqualizerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root that bind expects.
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_edit_equalizer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditEqualizerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // For example, a tree holding rvEq but no spPresets breaks on the second lookup, and the
    // message names the spPresets resource; tvBand and tvVolume are never searched.
    missingId: {
      id = R.id.rvEq;
      RecyclerView rvEq = ViewBindings.findChildViewById(rootView, id);
      if (rvEq == null) {
        break missingId;
      }

      id = R.id.spPresets;
      EqualizerPopLayout spPresets = ViewBindings.findChildViewById(rootView, id);
      if (spPresets == null) {
        break missingId;
      }

      id = R.id.tvBand;
      TextView tvBand = ViewBindings.findChildViewById(rootView, id);
      if (tvBand == null) {
        break missingId;
      }

      id = R.id.tvVolume;
      TextView tvVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvVolume == null) {
        break missingId;
      }

      // The cast runs after the lookups, so a root that is not a LinearLayout fails here with
      // ClassCastException.
      return new FragmentEditEqualizerBinding((LinearLayout) rootView, rvEq, spPresets, tvBand,
          tvVolume);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
