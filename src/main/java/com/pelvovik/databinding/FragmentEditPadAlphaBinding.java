/*
 * Binds fragment_edit_pad_alpha, whose LinearLayout root holds a single ExtSeekBar2 found by
 * sb_alpha. Both inflate overloads end in bind, so the same missing-view check runs whether the
 * layout is created here or supplied by the caller.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentEditPadAlphaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtSeekBar2 sbAlpha;

  private FragmentEditPadAlphaBinding(@NonNull LinearLayout rootView,
      @NonNull ExtSeekBar2 sbAlpha) {
    this.rootView = rootView;
    this.sbAlpha = sbAlpha;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadAlphaBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view with no parent and no attachment, leaving the caller to add getRoot() to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadAlphaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_pad_alpha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadAlphaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sb_alpha;
      ExtSeekBar2 sbAlpha = ViewBindings.findChildViewById(rootView, id);
      if (sbAlpha == null) {
        break missingId;
      }

      return new FragmentEditPadAlphaBinding((LinearLayout) rootView, sbAlpha);
    }
    // Reached only after a failed lookup; the id is turned into its resource name so the
    // NullPointerException message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
