/*
 * Binds the vemultitrack_sub_glow_layout resource, a LinearLayout root with three
 * ShapeableImageView choices: rbGlow1, rbGlow2 and rbGlowNone. Both inflate overloads build the
 * tree and call bind. bind finds each ID in order and returns a binding with every field set, or
 * throws naming the first ID missing.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;

public final class VemultitrackSubGlowLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView rbGlow1;

  @NonNull
  public final ShapeableImageView rbGlow2;

  @NonNull
  public final ShapeableImageView rbGlowNone;

  /**
   * Private, so every instance comes from bind with three views already checked for null.
   */
  private VemultitrackSubGlowLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView rbGlow1, @NonNull ShapeableImageView rbGlow2,
      @NonNull ShapeableImageView rbGlowNone) {
    this.rootView = rootView;
    this.rbGlow1 = rbGlow1;
    this.rbGlow2 = rbGlow2;
    this.rbGlowNone = rbGlowNone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackSubGlowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attachment. The caller adds getRoot() to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackSubGlowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, because the inflater would then return the parent instead
    // of this layout's root. The attach flag is honoured by the addView call below.
    View root = inflater.inflate(R.layout.vemultitrack_sub_glow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackSubGlowLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The lookup order decides which ID is reported: with rbGlow1 present and both others missing,
    // the break leaves id equal to R.id.rbGlow2.
    missingId: {
      id = R.id.rbGlow1;
      ShapeableImageView rbGlow1 = ViewBindings.findChildViewById(rootView, id);
      if (rbGlow1 == null) {
        break missingId;
      }

      id = R.id.rbGlow2;
      ShapeableImageView rbGlow2 = ViewBindings.findChildViewById(rootView, id);
      if (rbGlow2 == null) {
        break missingId;
      }

      id = R.id.rbGlowNone;
      ShapeableImageView rbGlowNone = ViewBindings.findChildViewById(rootView, id);
      if (rbGlowNone == null) {
        break missingId;
      }

      // Only reached when all three views exist. The cast requires the root element to be a
      // LinearLayout.
      return new VemultitrackSubGlowLayoutBinding((LinearLayout) rootView, rbGlow1, rbGlow2,
          rbGlowNone);
    }
    // The resource name of the ID that broke the block becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
