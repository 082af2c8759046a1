/*
 * Exposes the fragment_theme tree through typed fields: a confirm image and three RecyclerViews.
 * inflate builds the layout and passes it to bind, which resolves ivSure, rvRecord, rvTheme and
 * rvVacuity in that order. It constructs the binding only once all four are present, and otherwise
 * throws naming the first missing id. Fields are final and set only by the private constructor, so
 * callers hold direct references for the life of the binding.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class FragmentThemeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSure;

  /**
   * The three lists share the RecyclerView type, so only the id each was found under tells them
   * apart; swapping ids in the layout would swap their roles without any error.
   */
  @NonNull
  public final RecyclerView rvRecord;

  @NonNull
  public final RecyclerView rvTheme;

  @NonNull
  public final RecyclerView rvVacuity;

  private FragmentThemeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSure,
      @NonNull RecyclerView rvRecord, @NonNull RecyclerView rvTheme,
      @NonNull RecyclerView rvVacuity) {
    this.rootView = rootView;
    this.ivSure = ivSure;
    this.rvRecord = rvRecord;
    this.rvTheme = rvTheme;
    this.rvVacuity = rvVacuity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView keeps root as the inflated view;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThemeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivSure;
      ImageView ivSure = ViewBindings.findChildViewById(rootView, id);
      if (ivSure == null) {
        break missingId;
      }

      id = R.id.rvRecord;
      RecyclerView rvRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvRecord == null) {
        break missingId;
      }

      id = R.id.rvTheme;
      RecyclerView rvTheme = ViewBindings.findChildViewById(rootView, id);
      if (rvTheme == null) {
        break missingId;
      }

      id = R.id.rvVacuity;
      RecyclerView rvVacuity = ViewBindings.findChildViewById(rootView, id);
      if (rvVacuity == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout as the layout's top-level view.
      return new FragmentThemeBinding((LinearLayout) rootView, ivSure, rvRecord, rvTheme,
          rvVacuity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
