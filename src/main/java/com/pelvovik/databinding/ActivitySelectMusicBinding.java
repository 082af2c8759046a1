/*
 * Binds R.layout.activity_select_music, whose root is a LinearLayout, to a class with one final
 * field per named child. inflate creates the tree, and bind resolves each of the four children by
 * id. bind throws with the first missing child before the private constructor runs, and getRoot
 * returns the root.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class ActivitySelectMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llFragment;

  @NonNull
  public final TextView tvAddMaterial;

  @NonNull
  public final TextView tvImportWorks;

  /**
   * Only bind calls this, so every argument has already passed its null check.
   */
  private ActivitySelectMusicBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull LinearLayout llFragment, @NonNull TextView tvAddMaterial,
      @NonNull TextView tvImportWorks) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llFragment = llFragment;
    this.tvAddMaterial = tvAddMaterial;
    this.tvImportWorks = tvImportWorks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the layout root rather than parent. The
    // root is attached below on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectMusicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in field order, and the first null exits with id still naming that view. For
    // example, if ivClose is found but ll_fragment is missing, the error reports R.id.ll_fragment.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_fragment;
      LinearLayout llFragment = ViewBindings.findChildViewById(rootView, id);
      if (llFragment == null) {
        break missingId;
      }

      id = R.id.tvAddMaterial;
      TextView tvAddMaterial = ViewBindings.findChildViewById(rootView, id);
      if (tvAddMaterial == null) {
        break missingId;
      }

      id = R.id.tvImportWorks;
      TextView tvImportWorks = ViewBindings.findChildViewById(rootView, id);
      if (tvImportWorks == null) {
        break missingId;
      }

      // This cast holds only if the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivitySelectMusicBinding((LinearLayout) rootView, ivClose, llFragment,
          tvAddMaterial, tvImportWorks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
