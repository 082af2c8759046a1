/*
 * Gives typed access to the activity_pip_subtitle layout's RelativeLayout root and its single
 * required child with id fragment, itself a RelativeLayout; inflate creates the tree and delegates
 * to bind.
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

public final class ActivityPipSubtitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout fragment;

  private ActivityPipSubtitleBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout fragment) {
    this.rootView = rootView;
    this.fragment = fragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPipSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPipSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is a separate addView, which throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_pip_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPipSubtitleBinding bind(@NonNull View rootView) {
    // With one view there is no labeled block: the check throws directly, naming the id by its
    // full resource name. If the view with this id is not a RelativeLayout, the assignment throws
    // ClassCastException instead.
    int id = R.id.fragment;
    RelativeLayout fragment = ViewBindings.findChildViewById(rootView, id);
    if (fragment == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root cast comes after the child check, so a missing child is reported before a wrong
    // root type.
    return new ActivityPipSubtitleBinding((RelativeLayout) rootView, fragment);
  }
}
