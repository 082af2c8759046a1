/*
 * Wraps the fragment_base_text_template_layout layout, whose root is a ConstraintLayout, in typed
 * references to two ImageViews (cancel and sort_none), the template_sort RecyclerView and a
 * ViewPager2. Creation goes through bind, either directly on an existing view or via inflate. bind
 * requires all four ids and throws with the name of the first absent one. The fields are final and
 * set only in the constructor, so a binding points at the views of one tree for its whole life.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;

public final class FragmentBaseTextTemplateLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final ImageView sortNone;

  @NonNull
  public final RecyclerView templateSort;

  @NonNull
  public final ViewPager2 viewpager;

  private FragmentBaseTextTemplateLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cancel, @NonNull ImageView sortNone,
      @NonNull RecyclerView templateSort, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.sortNone = sortNone;
    this.templateSort = templateSort;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseTextTemplateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseTextTemplateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_base_text_template_layout, parent, false);
    if (attachToParent) {
      // The view is added here rather than by the inflater so that the returned root is the
      // layout's own view; parent must be non-null in this case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseTextTemplateLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.sort_none;
      ImageView sortNone = ViewBindings.findChildViewById(rootView, id);
      if (sortNone == null) {
        break missingId;
      }

      id = R.id.template_sort;
      RecyclerView templateSort = ViewBindings.findChildViewById(rootView, id);
      if (templateSort == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // A ClassCastException is thrown here if rootView is not a ConstraintLayout, even though all
      // four children were found.
      return new FragmentBaseTextTemplateLayoutBinding((ConstraintLayout) rootView, cancel,
          sortNone, templateSort, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view throws instead of returning null, so callers never receive a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
