/*
 * Gives typed access to the activity_music layout, whose RelativeLayout root holds one required
 * FrameLayout with id fragment; the root is exposed a second time as llRoot. inflate builds the
 * tree and delegates to bind, which throws a NullPointerException naming the id if the FrameLayout
 * is absent.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class ActivityMusicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragment;

  /**
   * Same reference as rootView; bind does no lookup for it.
   */
  @NonNull
  public final RelativeLayout llRoot;

  private ActivityMusicBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout fragment,
      @NonNull RelativeLayout llRoot) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.llRoot = llRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and added afterward, so parent only supplies layout params;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMusicBinding bind(@NonNull View rootView) {
    // Leaves the block on the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      // Taken from rootView rather than findChildViewById, which searches only below the root; a
      // root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout llRoot = (RelativeLayout) rootView;

      return new ActivityMusicBinding((RelativeLayout) rootView, fragment, llRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
