/*
 * Holds typed references to eight views of the fragment_edit_cloud_effect layout and to its
 * RelativeLayout root. inflate creates the tree and passes it to bind. bind resolves each ID in
 * declaration order, then either builds the binding through the private constructor or throws,
 * naming the first absent ID. The class keeps only these final references.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.pelvovik.R;

public final class FragmentEditCloudEffectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView btnSure;

  /**
   * Typed as plain View, so a widget of any class with the mask ID satisfies the lookup.
   */
  @NonNull
  public final View mask;

  /**
   * The view with ID rl_title is assigned to a LinearLayout. findChildViewById returns a generic
   * type that is cast at the assignment, so a view of another class fails with ClassCastException
   * rather than with the missing-view error.
   */
  @NonNull
  public final LinearLayout rlTitle;

  @NonNull
  public final RecyclerView rvMusic;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  private FragmentEditCloudEffectBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView btnSure, @NonNull View mask,
      @NonNull LinearLayout rlTitle, @NonNull RecyclerView rvMusic, @NonNull TextView tvCancel,
      @NonNull TextView tvName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnSure = btnSure;
    this.mask = mask;
    this.rlTitle = rlTitle;
    this.rvMusic = rvMusic;
    this.tvCancel = tvCancel;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditCloudEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditCloudEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout parameters during inflation. The view is attached only
    // through addView below, and only when attachToParent is true, which then requires parent to
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_edit_cloud_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditCloudEffectBinding bind(@NonNull View rootView) {
    // After the labeled block exits early, this still holds the ID that was being looked up.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnSure;
      ImageView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.rl_title;
      LinearLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rv_music;
      RecyclerView rvMusic = ViewBindings.findChildViewById(rootView, id);
      if (rvMusic == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only here, so a tree whose root has another class
      // throws ClassCastException after all eight lookups succeed.
      return new FragmentEditCloudEffectBinding((RelativeLayout) rootView, appBar, btnSure, mask,
          rlTitle, rvMusic, tvCancel, tvName, tvTitle);
    }
    // The message carries the resource name of the first absent view, for example tv_name's when
    // tvCancel was found but tv_name was not. Lookups after it are not attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
