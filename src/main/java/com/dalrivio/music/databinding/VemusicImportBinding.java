/*
 * Holds typed references to the vemusic_import layout: a LinearLayout root, a RelativeLayout
 * container and four RadioButtons. inflate builds the tree and passes it to bind. bind looks up
 * the five children by id one after another and throws a NullPointerException naming the first one
 * it cannot find.
 */
package com.dalrivio.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivio.music.R;

public final class VemusicImportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only non-button child bound here; the root LinearLayout is kept separately and returned by
   * getRoot.
   */
  @NonNull
  public final RelativeLayout fragmentParent;

  @NonNull
  public final RadioButton rbImportFile;

  @NonNull
  public final RadioButton rbImportVideo;

  @NonNull
  public final RadioButton rbStore;

  @NonNull
  public final RadioButton urlDownload;

  private VemusicImportBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout fragmentParent, @NonNull RadioButton rbImportFile,
      @NonNull RadioButton rbImportVideo, @NonNull RadioButton rbStore,
      @NonNull RadioButton urlDownload) {
    this.rootView = rootView;
    this.fragmentParent = fragmentParent;
    this.rbImportFile = rbImportFile;
    this.rbImportVideo = rbImportVideo;
    this.rbStore = rbStore;
    this.urlDownload = urlDownload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemusicImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemusicImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to the parent by hand when requested, so bind gets the layout
    // root itself; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.vemusic_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemusicImportBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so breaking out of the block leaves id naming the missing
    // view; for example, a missing rbStore is reported after the first three lookups succeed.
    missingId: {
      id = R.id.fragmentParent;
      RelativeLayout fragmentParent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentParent == null) {
        break missingId;
      }

      id = R.id.rbImportFile;
      RadioButton rbImportFile = ViewBindings.findChildViewById(rootView, id);
      if (rbImportFile == null) {
        break missingId;
      }

      id = R.id.rbImportVideo;
      RadioButton rbImportVideo = ViewBindings.findChildViewById(rootView, id);
      if (rbImportVideo == null) {
        break missingId;
      }

      id = R.id.rbStore;
      RadioButton rbStore = ViewBindings.findChildViewById(rootView, id);
      if (rbStore == null) {
        break missingId;
      }

      id = R.id.urlDownload;
      RadioButton urlDownload = ViewBindings.findChildViewById(rootView, id);
      if (urlDownload == null) {
        break missingId;
      }

      // Built only once all five views are found, with the root cast to LinearLayout to match the
      // layout's top element.
      return new VemusicImportBinding((LinearLayout) rootView, fragmentParent, rbImportFile,
          rbImportVideo, rbStore, urlDownload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
