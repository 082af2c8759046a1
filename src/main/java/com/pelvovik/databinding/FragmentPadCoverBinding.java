/*
 * Binds the fragment_pad_cover layout, whose RelativeLayout root holds one identified child,
 * fragmentParent. The inflate overloads end in bind, which looks that child up and throws a
 * NullPointerException naming its ID when it is absent.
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

public final class FragmentPadCoverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout fragmentParent;

  private FragmentPadCoverBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout fragmentParent) {
    this.rootView = rootView;
    this.fragmentParent = fragmentParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPadCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPadCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pad_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPadCoverBinding bind(@NonNull View rootView) {
    // With one lookup, no labeled block is needed; the ID is checked and reported directly.
    int id = R.id.fragmentParent;
    RelativeLayout fragmentParent = ViewBindings.findChildViewById(rootView, id);
    if (fragmentParent == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout root to be a RelativeLayout; any other root type throws a
    // ClassCastException.
    return new FragmentPadCoverBinding((RelativeLayout) rootView, fragmentParent);
  }
}
