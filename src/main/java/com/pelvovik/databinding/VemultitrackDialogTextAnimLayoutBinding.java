/*
 * Binds the vemultitrack_dialog_text_anim_layout layout: a LinearLayout root holding one ImageView
 * and three TextViews. inflate builds the tree and calls bind. bind must find all four children by
 * id, or it throws naming the first missing one, before the private constructor stores them.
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

public final class VemultitrackDialogTextAnimLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final TextView menuImport;

  @NonNull
  public final TextView menuRecord;

  @NonNull
  public final TextView menuTts;

  /**
   * Only bind constructs this, after each lookup has succeeded, so none of the fields is ever
   * null.
   */
  private VemultitrackDialogTextAnimLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCancel, @NonNull TextView menuImport, @NonNull TextView menuRecord,
      @NonNull TextView menuTts) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.menuImport = menuImport;
    this.menuRecord = menuRecord;
    this.menuTts = menuTts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackDialogTextAnimLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackDialogTextAnimLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. If attachToParent is true, the root is added to
    // parent in the next step, so parent must be non-null.
    View root = inflater.inflate(R.layout.vemultitrack_dialog_text_anim_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackDialogTextAnimLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Order is ivCancel, menu_import, menu_record, menu_tts. With ivCancel present and menu_import
    // missing, the block breaks with id set to R.id.menu_import, menu_record and menu_tts are
    // never searched, and the message names menu_import.
    missingId: {
      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.menu_import;
      TextView menuImport = ViewBindings.findChildViewById(rootView, id);
      if (menuImport == null) {
        break missingId;
      }

      id = R.id.menu_record;
      TextView menuRecord = ViewBindings.findChildViewById(rootView, id);
      if (menuRecord == null) {
        break missingId;
      }

      id = R.id.menu_tts;
      TextView menuTts = ViewBindings.findChildViewById(rootView, id);
      if (menuTts == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new VemultitrackDialogTextAnimLayoutBinding((LinearLayout) rootView, ivCancel,
          menuImport, menuRecord, menuTts);
    }
    // Resolves the failed id to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
