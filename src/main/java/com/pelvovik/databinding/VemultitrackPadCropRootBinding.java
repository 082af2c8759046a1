/*
 * Binds the vemultitrack_pad_crop_root layout, whose RelativeLayout root contains one required
 * child, the ll_crop RelativeLayout. The inflate overloads create the tree and call bind. bind
 * either returns a holder for that child or throws a NullPointerException naming ll_crop.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackPadCropRootBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by id inside the root rather than taken from the root itself, so it is a separate view
   * from the one getRoot() returns.
   */
  @NonNull
  public final RelativeLayout llCrop;

  private VemultitrackPadCropRootBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout llCrop) {
    this.rootView = rootView;
    this.llCrop = llCrop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackPadCropRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackPadCropRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout parameters; when attachToParent is true, the parent
    // must not be null because addView is called on it next.
    View root = inflater.inflate(R.layout.vemultitrack_pad_crop_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackPadCropRootBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.ll_crop;
      RelativeLayout llCrop = ViewBindings.findChildViewById(rootView, id);
      if (llCrop == null) {
        break missingId;
      }

      // The root cast expects a RelativeLayout and throws ClassCastException for any other root
      // type.
      return new VemultitrackPadCropRootBinding((RelativeLayout) rootView, llCrop);
    }
    // Only ll_crop can be named here, since it is the only id this method searches for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
