/*
 * Binds the import-audio dialog layout: a LinearLayout root with four LinearLayout entries and a
 * plain View. Both inflate overloads pass to bind, which checks five ids in sequence and either
 * builds the binding or throws, naming the first absent id.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackDialogFileLibraryImportAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Matches the id ll_coice_memo that bind looks up, spelling included.
   */
  @NonNull
  public final LinearLayout llCoiceMemo;

  @NonNull
  public final LinearLayout llLocalFiles;

  @NonNull
  public final LinearLayout llVideoAlbum;

  @NonNull
  public final LinearLayout llVideoWeixin;

  /**
   * Typed as plain View, so any widget class in the layout satisfies the lookup for id view.
   */
  @NonNull
  public final View view;

  /**
   * Private, so only bind creates instances, after all five lookups succeed.
   */
  private VemultitrackDialogFileLibraryImportAudioBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCoiceMemo, @NonNull LinearLayout llLocalFiles,
      @NonNull LinearLayout llVideoAlbum, @NonNull LinearLayout llVideoWeixin, @NonNull View view) {
    this.rootView = rootView;
    this.llCoiceMemo = llCoiceMemo;
    this.llLocalFiles = llLocalFiles;
    this.llVideoAlbum = llVideoAlbum;
    this.llVideoWeixin = llVideoWeixin;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackDialogFileLibraryImportAudioBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackDialogFileLibraryImportAudioBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes LayoutParams only; the addView below does the attaching, so a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.vemultitrack_dialog_file_library_import_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackDialogFileLibraryImportAudioBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order ll_coice_memo, ll_local_files, ll_video_album, ll_video_weixin, view
    // decides which id the exception reports when several are absent.
    missingId: {
      id = R.id.ll_coice_memo;
      LinearLayout llCoiceMemo = ViewBindings.findChildViewById(rootView, id);
      if (llCoiceMemo == null) {
        break missingId;
      }

      id = R.id.ll_local_files;
      LinearLayout llLocalFiles = ViewBindings.findChildViewById(rootView, id);
      if (llLocalFiles == null) {
        break missingId;
      }

      id = R.id.ll_video_album;
      LinearLayout llVideoAlbum = ViewBindings.findChildViewById(rootView, id);
      if (llVideoAlbum == null) {
        break missingId;
      }

      id = R.id.ll_video_weixin;
      LinearLayout llVideoWeixin = ViewBindings.findChildViewById(rootView, id);
      if (llVideoWeixin == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new VemultitrackDialogFileLibraryImportAudioBinding((LinearLayout) rootView, llCoiceMemo,
          llLocalFiles, llVideoAlbum, llVideoWeixin, view);
    }
    // id still holds the failed lookup here, and getResourceName turns it into a name such as
    // package:id/view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
