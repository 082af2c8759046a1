/*
 * Binds the fragment_pad_collage layout to fifteen typed, non-null fields, one per identified
 * child view, including a cancel image and a title RelativeLayout. A caller either inflates the
 * layout through one of the two inflate overloads, which both finish in bind, or calls bind on a
 * view tree that is already inflated. bind resolves the children in a fixed order and builds the
 * binding only after every lookup succeeds. The first ID it cannot find is named in a
 * NullPointerException.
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

import com.pelvovik.R;

public final class FragmentPadCollageBinding implements ViewBinding {
  /**
   * Filled by casting bind's argument to LinearLayout, so the layout's root element must be a
   * LinearLayout or bind throws a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names are the layout IDs in camel case, e.g. fragment_materials maps to
   * fragmentMaterials and rl_title to rlTitle.
   */
  @NonNull
  public final ImageView cancel;

  @NonNull
  public final LinearLayout fragmentMaterials;

  @NonNull
  public final ImageView ivAll;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final LinearLayout rbAll;

  @NonNull
  public final LinearLayout rbMaterialLibrary;

  @NonNull
  public final LinearLayout rbPhoto;

  @NonNull
  public final LinearLayout rbVideo;

  @NonNull
  public final RelativeLayout rlDirectory;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RecyclerView rvDirectory;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvPhoto;

  @NonNull
  public final TextView tvVideo;

  /**
   * Reachable only through bind, which checks every argument for null before this runs.
   */
  private FragmentPadCollageBinding(@NonNull LinearLayout rootView, @NonNull ImageView cancel,
      @NonNull LinearLayout fragmentMaterials, @NonNull ImageView ivAll, @NonNull ImageView ivPhoto,
      @NonNull ImageView ivVideo, @NonNull LinearLayout rbAll,
      @NonNull LinearLayout rbMaterialLibrary, @NonNull LinearLayout rbPhoto,
      @NonNull LinearLayout rbVideo, @NonNull RelativeLayout rlDirectory,
      @NonNull RelativeLayout rlTitle, @NonNull RecyclerView rvDirectory, @NonNull TextView tvAll,
      @NonNull TextView tvPhoto, @NonNull TextView tvVideo) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.fragmentMaterials = fragmentMaterials;
    this.ivAll = ivAll;
    this.ivPhoto = ivPhoto;
    this.ivVideo = ivVideo;
    this.rbAll = rbAll;
    this.rbMaterialLibrary = rbMaterialLibrary;
    this.rbPhoto = rbPhoto;
    this.rbVideo = rbVideo;
    this.rlDirectory = rlDirectory;
    this.rlTitle = rlTitle;
    this.rvDirectory = rvDirectory;
    this.tvAll = tvAll;
    this.tvPhoto = tvPhoto;
    this.tvVideo = tvVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPadCollageBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-derived layout params; the caller must add it to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPadCollageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the layout root instead of the parent,
    // while a non-null parent still provides layout params; addView then attaches it when asked.
    // Passing true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_pad_collage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPadCollageBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Every lookup first stores its ID in id, so breaking out of this block leaves id pointing at
    // the view that was not found.
    missingId: {
      id = R.id.cancel;
      // Returns null when no descendant of rootView has this ID; the search does not match
      // rootView itself.
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.fragment_materials;
      LinearLayout fragmentMaterials = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMaterials == null) {
        break missingId;
      }

      id = R.id.iv_all;
      ImageView ivAll = ViewBindings.findChildViewById(rootView, id);
      if (ivAll == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.rb_all;
      LinearLayout rbAll = ViewBindings.findChildViewById(rootView, id);
      if (rbAll == null) {
        break missingId;
      }

      id = R.id.rb_material_library;
      LinearLayout rbMaterialLibrary = ViewBindings.findChildViewById(rootView, id);
      if (rbMaterialLibrary == null) {
        break missingId;
      }

      id = R.id.rb_photo;
      LinearLayout rbPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rbPhoto == null) {
        break missingId;
      }

      id = R.id.rb_video;
      LinearLayout rbVideo = ViewBindings.findChildViewById(rootView, id);
      if (rbVideo == null) {
        break missingId;
      }

      id = R.id.rl_directory;
      RelativeLayout rlDirectory = ViewBindings.findChildViewById(rootView, id);
      if (rlDirectory == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rv_directory;
      RecyclerView rvDirectory = ViewBindings.findChildViewById(rootView, id);
      if (rvDirectory == null) {
        break missingId;
      }

      id = R.id.tv_all;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tv_photo;
      TextView tvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoto == null) {
        break missingId;
      }

      id = R.id.tv_video;
      TextView tvVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned non-null views, so the binding never holds
      // a null field.
      return new FragmentPadCollageBinding((LinearLayout) rootView, cancel, fragmentMaterials,
          ivAll, ivPhoto, ivVideo, rbAll, rbMaterialLibrary, rbPhoto, rbVideo, rlDirectory, rlTitle,
          rvDirectory, tvAll, tvPhoto, tvVideo);
    }
    // Example: if rl_title is missing, the checks before it have passed, id equals R.id.rl_title
    // and the message ends with a name of the form package:id/rl_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
