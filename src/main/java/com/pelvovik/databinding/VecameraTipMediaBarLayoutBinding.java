/*
 * Binds vecamera_tip_media_bar_layout, a RelativeLayout root with a single ExtButton child stored
 * as btnUManager. Both inflate overloads end in bind. bind makes one lookup and throws a
 * NullPointerException naming btnUManager if that child is absent.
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
import com.alvaza.base.lib.ui.ExtButton;

public final class VecameraTipMediaBarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExtButton btnUManager;

  private VecameraTipMediaBarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ExtButton btnUManager) {
    this.rootView = rootView;
    this.btnUManager = btnUManager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VecameraTipMediaBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VecameraTipMediaBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view. Attaching happens only through addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vecamera_tip_media_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VecameraTipMediaBarLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // With only one required child, any missing-id message from this method names btnUManager.
      id = R.id.btnUManager;
      ExtButton btnUManager = ViewBindings.findChildViewById(rootView, id);
      if (btnUManager == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails at this cast with ClassCastException, even
      // though the button was found.
      return new VecameraTipMediaBarLayoutBinding((RelativeLayout) rootView, btnUManager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
