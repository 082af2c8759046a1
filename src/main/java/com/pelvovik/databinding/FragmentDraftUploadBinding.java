/*
 * Binds the fragment_draft_upload layout, rooted in a LinearLayout, to typed fields for its
 * button, upload container, progress view, list and prompt text. inflate inflates the layout,
 * optionally adds it to a parent and calls bind. bind resolves the five children by ID in
 * declaration order and constructs the binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first absent ID.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.LineProView;

/**
 * 草稿上传
 */
public final class FragmentDraftUploadBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; a root of another class fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBackup;

  @NonNull
  public final LinearLayout llUpload;

  /**
   * Declared as the project's LineProView, so the layout's view with ID progress must be that
   * class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final LineProView progress;

  @NonNull
  public final RecyclerView rvUpload;

  @NonNull
  public final TextView tvPrompt;

  private FragmentDraftUploadBinding(@NonNull LinearLayout rootView, @NonNull Button btnBackup,
      @NonNull LinearLayout llUpload, @NonNull LineProView progress,
      @NonNull RecyclerView rvUpload, @NonNull TextView tvPrompt) {
    this.rootView = rootView;
    this.btnBackup = btnBackup;
    this.llUpload = llUpload;
    this.progress = progress;
    this.rvUpload = rvUpload;
    this.tvPrompt = tvPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDraftUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDraftUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only shapes the root's LayoutParams. The addView below
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_draft_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDraftUploadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run btn_backup, ll_upload, progress, rv_upload, tv_prompt. The first one that
      // returns null ends the block with id still set to that ID.
      id = R.id.btn_backup;
      Button btnBackup = ViewBindings.findChildViewById(rootView, id);
      if (btnBackup == null) {
        break missingId;
      }

      id = R.id.ll_upload;
      LinearLayout llUpload = ViewBindings.findChildViewById(rootView, id);
      if (llUpload == null) {
        break missingId;
      }

      id = R.id.progress;
      LineProView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rv_upload;
      RecyclerView rvUpload = ViewBindings.findChildViewById(rootView, id);
      if (rvUpload == null) {
        break missingId;
      }

      id = R.id.tv_prompt;
      TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      // Reached only when all five views were found, so every field passed in is non-null.
      return new FragmentDraftUploadBinding((LinearLayout) rootView, btnBackup, llUpload, progress,
          rvUpload, tvPrompt);
    }
    // Example: if btn_backup and ll_upload are found but progress is not, id equals R.id.progress.
    // The message then names it as package:id/progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
