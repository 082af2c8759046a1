/*
 * Binds the fragment_pad_album layout to thirteen typed, non-null fields, one per identified child
 * view. Both inflate overloads end in bind, and bind can also be handed an existing view tree.
 * bind looks up every child by ID and passes them all to the private constructor, so any binding
 * it returns holds all thirteen views. If a lookup fails, bind throws a NullPointerException that
 * names the missing ID. getRoot returns the outer LinearLayout under which every field was found.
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

public final class FragmentPadAlbumBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the view it receives to LinearLayout, so a layout
   * with any other root type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field holds the view whose layout ID it converts to camel case, e.g. rb_material_library
   * becomes rbMaterialLibrary; this one's ID, fragmentMaterial, is already camel case.
   */
  @NonNull
  public final LinearLayout fragmentMaterial;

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
  public final RecyclerView rvDirectory;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvPhoto;

  @NonNull
  public final TextView tvVideo;

  /**
   * Private, so instances come only from bind, which has already rejected every null lookup.
   */
  private FragmentPadAlbumBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentMaterial, @NonNull ImageView ivAll, @NonNull ImageView ivPhoto,
      @NonNull ImageView ivVideo, @NonNull LinearLayout rbAll,
      @NonNull LinearLayout rbMaterialLibrary, @NonNull LinearLayout rbPhoto,
      @NonNull LinearLayout rbVideo, @NonNull RelativeLayout rlDirectory,
      @NonNull RecyclerView rvDirectory, @NonNull TextView tvAll, @NonNull TextView tvPhoto,
      @NonNull TextView tvVideo) {
    this.rootView = rootView;
    this.fragmentMaterial = fragmentMaterial;
    this.ivAll = ivAll;
    this.ivPhoto = ivPhoto;
    this.ivVideo = ivVideo;
    this.rbAll = rbAll;
    this.rbMaterialLibrary = rbMaterialLibrary;
    this.rbPhoto = rbPhoto;
    this.rbVideo = rbVideo;
    this.rlDirectory = rlDirectory;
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
  public static FragmentPadAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached for the
    // caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPadAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only supplies layout params and inflate returns
    // the layout root rather than the parent; attaching is then done by hand. Passing true
    // requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_pad_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPadAlbumBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // A failed lookup breaks out of this block to the error path below; id is set before each
    // lookup, so after a break it still holds the ID that failed.
    missingId: {
      id = R.id.fragmentMaterial;
      // findChildViewById searches the descendants of rootView; null means no view there carries
      // this ID.
      LinearLayout fragmentMaterial = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMaterial == null) {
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

      return new FragmentPadAlbumBinding((LinearLayout) rootView, fragmentMaterial, ivAll, ivPhoto,
          ivVideo, rbAll, rbMaterialLibrary, rbPhoto, rbVideo, rlDirectory, rvDirectory, tvAll,
          tvPhoto, tvVideo);
    }
    // Example: if iv_photo is absent, id is R.id.iv_photo here and getResourceName returns a name
    // of the form package:id/iv_photo, which becomes the end of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
