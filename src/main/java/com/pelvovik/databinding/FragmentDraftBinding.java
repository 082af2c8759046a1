/*
 * Binds the fragment_draft layout, whose root is a RelativeLayout, to typed fields for its
 * children llNoneDraft, recyclerView and swipe. inflate inflates the layout, attaching it only on
 * request, and then calls bind. bind finds each child by ID in order and throws a
 * NullPointerException naming the first absent ID.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

/**
 * 草稿
 */
public final class FragmentDraftBinding implements ViewBinding {
  /**
   * bind casts the given root to RelativeLayout, so a root of any other class fails with
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llNoneDraft;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipe;

  private FragmentDraftBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llNoneDraft, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipe) {
    this.rootView = rootView;
    this.llNoneDraft = llNoneDraft;
    this.recyclerView = recyclerView;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDraftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies LayoutParams. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_draft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDraftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_none_draft;
      LinearLayout llNoneDraft = ViewBindings.findChildViewById(rootView, id);
      if (llNoneDraft == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null. A view whose ID matches but whose
      // class differs fails earlier, with ClassCastException at its assignment.
      return new FragmentDraftBinding((RelativeLayout) rootView, llNoneDraft, recyclerView, swipe);
    }
    // id still holds the ID that was missing. For example, it is R.id.recyclerView when
    // ll_none_draft was found but recyclerView was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
