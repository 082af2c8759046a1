/*
 * Binds the views of the vemultitrack_dialog_file_library_share layout to final fields: a
 * LinearLayout root, six TextView children and one plain View. Either inflate overload builds the
 * view tree and passes the root to bind. bind looks up every child by id and only then calls the
 * private constructor. A missing child stops construction with an exception that names the missing
 * id.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackDialogFileLibraryShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvExportText;

  @NonNull
  public final TextView tvExportTexts;

  @NonNull
  public final TextView tvExportVideo;

  @NonNull
  public final TextView tvExportWord;

  @NonNull
  public final TextView tvStareAudio;

  @NonNull
  public final TextView tvStareVideo;

  @NonNull
  public final View view;

  /**
   * Private, so an instance exists only after bind has found every child, which is what keeps each
   * non-null field filled.
   */
  private VemultitrackDialogFileLibraryShareBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvExportText, @NonNull TextView tvExportTexts,
      @NonNull TextView tvExportVideo, @NonNull TextView tvExportWord,
      @NonNull TextView tvStareAudio, @NonNull TextView tvStareVideo, @NonNull View view) {
    this.rootView = rootView;
    this.tvExportText = tvExportText;
    this.tvExportTexts = tvExportTexts;
    this.tvExportVideo = tvExportVideo;
    this.tvExportWord = tvExportWord;
    this.tvStareAudio = tvStareAudio;
    this.tvStareVideo = tvStareVideo;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackDialogFileLibraryShareBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackDialogFileLibraryShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes are resolved against it, but attachment
    // is forced off here. When attachToParent is true the root is added through addView just
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.vemultitrack_dialog_file_library_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackDialogFileLibraryShareBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out to the throw below, with id still holding the id that failed,
    // and the lookups after it are skipped. For example, if tv_export_text is found but
    // tv_export_texts is not, the message names tv_export_texts and tv_export_video is never
    // searched.
    missingId: {
      id = R.id.tv_export_text;
      TextView tvExportText = ViewBindings.findChildViewById(rootView, id);
      if (tvExportText == null) {
        break missingId;
      }

      id = R.id.tv_export_texts;
      TextView tvExportTexts = ViewBindings.findChildViewById(rootView, id);
      if (tvExportTexts == null) {
        break missingId;
      }

      id = R.id.tv_export_video;
      TextView tvExportVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvExportVideo == null) {
        break missingId;
      }

      id = R.id.tv_export_word;
      TextView tvExportWord = ViewBindings.findChildViewById(rootView, id);
      if (tvExportWord == null) {
        break missingId;
      }

      id = R.id.tv_stare_audio;
      TextView tvStareAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvStareAudio == null) {
        break missingId;
      }

      id = R.id.tv_stare_video;
      TextView tvStareVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvStareVideo == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast requires the root to be a
      // LinearLayout, otherwise a ClassCastException is thrown.
      return new VemultitrackDialogFileLibraryShareBinding((LinearLayout) rootView, tvExportText,
          tvExportTexts, tvExportVideo, tvExportWord, tvStareAudio, tvStareVideo, view);
    }
    // Runs only after a break, and turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
