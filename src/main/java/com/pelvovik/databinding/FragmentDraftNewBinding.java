/*
 * Binds the fragment_draft_new layout to typed fields for the same three child IDs that
 * FragmentDraftBinding uses: ll_none_draft, recyclerView and swipe, under a RelativeLayout root.
 * inflate inflates the layout and calls bind. bind resolves the children in that order and throws
 * a NullPointerException naming the first ID it cannot find.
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
 * 新草稿
 */
public final class FragmentDraftNewBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to RelativeLayout; a root of another class makes bind
   * throw ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llNoneDraft;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipe;

  private FragmentDraftNewBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentDraftNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDraftNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only provides LayoutParams. The explicit addView then
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_draft_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDraftNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which ID is reported when several are missing: ll_none_draft first,
      // then recyclerView, then swipe.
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

      // Only reached after all three lookups succeed, so every field of the new binding is
      // non-null.
      return new FragmentDraftNewBinding((RelativeLayout) rootView, llNoneDraft, recyclerView,
          swipe);
    }
    // Turns the ID left in id at the break into its resource name, such as package:id/swipe when
    // only swipe was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
