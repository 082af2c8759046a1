/*
 * Wraps the fragment_backup layout in typed view references: a SwipeRefreshLayout, a RecyclerView,
 * the ll_none_backup LinearLayout, and an rl_loading container with a LoadingView. inflate creates
 * the tree and hands it to bind. bind finds each of the five views by id in a fixed order and
 * fails on the first missing one, so a binding object exists only when all five are present.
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
import com.pelvovik.ui.loading.LoadingView;

public final class FragmentBackupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llNoneBackup;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final SwipeRefreshLayout swipe;

  private FragmentBackupBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llNoneBackup, @NonNull LoadingView loading,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlLoading,
      @NonNull SwipeRefreshLayout swipe) {
    this.rootView = rootView;
    this.llNoneBackup = llNoneBackup;
    this.loading = loading;
    this.recyclerView = recyclerView;
    this.rlLoading = rlLoading;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root itself, with layout params taken from parent when one is given.
    View root = inflater.inflate(R.layout.fragment_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackupBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so on break id names the view that was missing.
    missingId: {
      id = R.id.ll_none_backup;
      LinearLayout llNoneBackup = ViewBindings.findChildViewById(rootView, id);
      if (llNoneBackup == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_loading;
      RelativeLayout rlLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      return new FragmentBackupBinding((RelativeLayout) rootView, llNoneBackup, loading,
          recyclerView, rlLoading, swipe);
    }
    // getResourceName gives the full "package:id/name" form; for example, a missing swipe view
    // yields a message ending in ":id/swipe".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
