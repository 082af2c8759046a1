/*
 * Binds the vemultitrack_sub_text_size_layout tree, rooted at a LinearLayout, to one ExtSeekBar2
 * and one TextView. Both inflate overloads end in bind, which looks up the two children by id.
 * bind throws NullPointerException with the missing id's resource name if either child is absent.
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

public final class VemultitrackSubTextSizeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtSeekBar2 sbWordSize;

  @NonNull
  public final TextView tvWordSize;

  private VemultitrackSubTextSizeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ExtSeekBar2 sbWordSize, @NonNull TextView tvWordSize) {
    this.rootView = rootView;
    this.sbWordSize = sbWordSize;
    this.tvWordSize = tvWordSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackSubTextSizeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackSubTextSizeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent only provides layout params, and
    // attaching happens below, which fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vemultitrack_sub_text_size_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackSubTextSizeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // sbWordSize is looked up first, so with both children missing the reported id is sbWordSize.
    missingId: {
      id = R.id.sbWordSize;
      ExtSeekBar2 sbWordSize = ViewBindings.findChildViewById(rootView, id);
      if (sbWordSize == null) {
        break missingId;
      }

      id = R.id.tv_word_size;
      TextView tvWordSize = ViewBindings.findChildViewById(rootView, id);
      if (tvWordSize == null) {
        break missingId;
      }

      // Cast only after both lookups succeed; a non-LinearLayout root throws ClassCastException.
      return new VemultitrackSubTextSizeLayoutBinding((LinearLayout) rootView, sbWordSize,
          tvWordSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
