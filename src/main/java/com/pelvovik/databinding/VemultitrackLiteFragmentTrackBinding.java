/*
 * Binds the three children of the vemultitrack_lite_fragment_track layout, whose root is a
 * LinearLayout: a seek bar of type ExtSeekBar2 and two text views. inflate builds the layout and
 * hands its root to bind. bind finds each child by id in order and returns an instance holding all
 * of them, or throws naming the first id that is absent.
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
import com.pelvovik.ui.ExtSeekBar2;

public final class VemultitrackLiteFragmentTrackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtSeekBar2 sbBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSure;

  /**
   * Reached only from bind after all three lookups succeeded, so no field of an instance is null.
   */
  private VemultitrackLiteFragmentTrackBinding(@NonNull LinearLayout rootView,
      @NonNull ExtSeekBar2 sbBar, @NonNull TextView tvCancel, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.sbBar = sbBar;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackLiteFragmentTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackLiteFragmentTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, not parent. That root is
    // what bind has to receive.
    View root = inflater.inflate(R.layout.vemultitrack_lite_fragment_track, parent, false);
    // A true flag with a null parent cannot be attached, so callers pass a parent whenever they
    // ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackLiteFragmentTrackBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, leaving its id for the error below.
    int id;
    missingId: {
      // Checked in this order. If tvCancel and tvSure were both absent, id would still hold
      // R.id.tvCancel at the break, so the error names only tvCancel.
      id = R.id.sb_bar;
      ExtSeekBar2 sbBar = ViewBindings.findChildViewById(rootView, id);
      if (sbBar == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvSure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new VemultitrackLiteFragmentTrackBinding((LinearLayout) rootView, sbBar, tvCancel,
          tvSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
