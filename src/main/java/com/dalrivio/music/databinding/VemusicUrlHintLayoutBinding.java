/*
 * Binds R.layout.vemusic_url_hint_layout, which exposes no children and keeps only its
 * LinearLayout root, so bind's single check is on the root itself.
 */
package com.dalrivio.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrivio.music.R;

public final class VemusicUrlHintLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private VemusicUrlHintLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemusicUrlHintLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemusicUrlHintLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, provides layout params only; attaching below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.vemusic_url_hint_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemusicUrlHintLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this check is what stops a null root; without it the cast
    // below would accept null and getRoot would later return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root that is not a LinearLayout throws ClassCastException here.
    return new VemusicUrlHintLayoutBinding((LinearLayout) rootView);
  }
}
