/*
 * Binds the fragment_edit_track layout: a LinearLayout root holding an ExtSeekBar2, a Switch, a
 * LinearLayout named swParent and a TextView. Callers get an instance from an inflate overload or
 * from bind on an existing root. bind finds the four children in order and throws on the first
 * missing one, so a returned binding has no null fields.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentEditTrackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtSeekBar2 sbBar;

  @NonNull
  public final Switch swOffset;

  @NonNull
  public final LinearLayout swParent;

  @NonNull
  public final TextView tvStart;

  private FragmentEditTrackBinding(@NonNull LinearLayout rootView, @NonNull ExtSeekBar2 sbBar,
      @NonNull Switch swOffset, @NonNull LinearLayout swParent, @NonNull TextView tvStart) {
    this.rootView = rootView;
    this.sbBar = sbBar;
    this.swOffset = swOffset;
    this.swParent = swParent;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the return value as the inflated root; attaching, when asked, happens next and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditTrackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // At a break id holds the missing view's id; for example, a layout without swOffset exits with
    // id equal to R.id.swOffset, and swParent and tvStart go unchecked.
    missingId: {
      id = R.id.sb_bar;
      ExtSeekBar2 sbBar = ViewBindings.findChildViewById(rootView, id);
      if (sbBar == null) {
        break missingId;
      }

      id = R.id.swOffset;
      Switch swOffset = ViewBindings.findChildViewById(rootView, id);
      if (swOffset == null) {
        break missingId;
      }

      id = R.id.swParent;
      LinearLayout swParent = ViewBindings.findChildViewById(rootView, id);
      if (swParent == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      // The cast makes a root that is not a LinearLayout fail with a ClassCastException here.
      return new FragmentEditTrackBinding((LinearLayout) rootView, sbBar, swOffset, swParent,
          tvStart);
    }
    // Resolves the id to its full resource name so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
