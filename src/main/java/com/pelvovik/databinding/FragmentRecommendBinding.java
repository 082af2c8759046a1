/*
 * Binds the fragment_recommend layout, a LinearLayout root holding a RecyclerView and a
 * ViewPager2, into an object whose final fields point at those views. Each inflate method creates
 * the tree and delegates to bind. bind finds both views by id under the given root. Callers get
 * either a complete instance or an exception naming the first missing id.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;

public final class FragmentRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rcSort;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Private, so the only way in is bind, which guarantees both children are non-null.
   */
  private FragmentRecommendBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rcSort,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.rcSort = rcSort;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the result is the layout root, and attaching is decided
    // by the flag below. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.rc_sort;
      // The found view is cast to RecyclerView at this assignment, so a different widget type
      // under rc_sort throws ClassCastException rather than reaching the null check.
      RecyclerView rcSort = ViewBindings.findChildViewById(rootView, id);
      if (rcSort == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Assumes the root view is a LinearLayout. Any other type throws ClassCastException.
      return new FragmentRecommendBinding((LinearLayout) rootView, rcSort, viewpager);
    }
    // If rc_sort is found but viewpager is not, id was last set to R.id.viewpager, so the
    // exception message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
