/*
 * Binds the inflated layout_watermark tree to a holder that exposes its RelativeLayout root and
 * the one required child, tvWatermarkContent. inflate builds the tree and passes it to bind, which
 * either finds that child and calls the private constructor or throws, naming the missing id.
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

public final class LayoutWatermarkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvWatermarkContent;

  private LayoutWatermarkBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvWatermarkContent) {
    this.rootView = rootView;
    this.tvWatermarkContent = tvWatermarkContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params; addView below attaches the view, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_watermark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWatermarkBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.tvWatermarkContent;
      TextView tvWatermarkContent = ViewBindings.findChildViewById(rootView, id);
      if (tvWatermarkContent == null) {
        break missingId;
      }

      // The root is cast only after the child is found; a root of another type throws
      // ClassCastException here.
      return new LayoutWatermarkBinding((RelativeLayout) rootView, tvWatermarkContent);
    }
    // With a single lookup, this message can only ever name tvWatermarkContent's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
