/*
 * Binds the fragment_edit_pad_mixed_mode layout, a LinearLayout root, to a RecyclerView, an
 * ExtSeekBar2 and a TextView. Both inflate paths and direct calls to bind end in the same id
 * lookups. Construction happens only once all three views are found, so no public field is ever
 * null.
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
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentEditPadMixedModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final ExtSeekBar2 sbVolume;

  @NonNull
  public final TextView tvBlend;

  private FragmentEditPadMixedModeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvData, @NonNull ExtSeekBar2 sbVolume, @NonNull TextView tvBlend) {
    this.rootView = rootView;
    this.rvData = rvData;
    this.sbVolume = sbVolume;
    this.tvBlend = tvBlend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadMixedModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching; the caller places getRoot into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadMixedModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_pad_mixed_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadMixedModeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go rv_data, sb_volume, tvBlend; if sb_volume is absent, id holds its value at the
    // break and the rv_data result is dropped.
    missingId: {
      id = R.id.rv_data;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.sb_volume;
      ExtSeekBar2 sbVolume = ViewBindings.findChildViewById(rootView, id);
      if (sbVolume == null) {
        break missingId;
      }

      id = R.id.tvBlend;
      TextView tvBlend = ViewBindings.findChildViewById(rootView, id);
      if (tvBlend == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another class throws ClassCastException.
      return new FragmentEditPadMixedModeBinding((LinearLayout) rootView, rvData, sbVolume, tvBlend);
    }
    // The message carries the resource name of the missing id, resolved from the resources of
    // rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
