/*
 * Binds the popup_use_menu layout, giving typed access to its root LinearLayout and five TextView
 * children found by id. The inflate overloads build the tree from the layout and pass it to bind.
 * Lookups run in field order: crop, recorder, replace, text, then volume. The first child not
 * found ends the search. The exception therefore names only that id, even if later ones are also
 * missing.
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

public final class PopupUseMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCrop;

  @NonNull
  public final TextView btnRecorder;

  @NonNull
  public final TextView btnReplace;

  @NonNull
  public final TextView btnText;

  @NonNull
  public final TextView btnVolume;

  private PopupUseMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCrop,
      @NonNull TextView btnRecorder, @NonNull TextView btnReplace, @NonNull TextView btnText,
      @NonNull TextView btnVolume) {
    this.rootView = rootView;
    this.btnCrop = btnCrop;
    this.btnRecorder = btnRecorder;
    this.btnReplace = btnReplace;
    this.btnText = btnText;
    this.btnVolume = btnVolume;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupUseMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupUseMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout parameters from it
    // without adding the view. addView below adds it only when attachToParent is set.
    View root = inflater.inflate(R.layout.popup_use_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupUseMenuBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btn_crop;
      TextView btnCrop = ViewBindings.findChildViewById(rootView, id);
      if (btnCrop == null) {
        break missingId;
      }

      id = R.id.btn_recorder;
      TextView btnRecorder = ViewBindings.findChildViewById(rootView, id);
      if (btnRecorder == null) {
        break missingId;
      }

      id = R.id.btn_replace;
      TextView btnReplace = ViewBindings.findChildViewById(rootView, id);
      if (btnReplace == null) {
        break missingId;
      }

      id = R.id.btn_text;
      TextView btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.btn_volume;
      TextView btnVolume = ViewBindings.findChildViewById(rootView, id);
      if (btnVolume == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout. Any other root type fails here with
      // a ClassCastException instead of the missing-view exception.
      return new PopupUseMenuBinding((LinearLayout) rootView, btnCrop, btnRecorder, btnReplace,
          btnText, btnVolume);
    }
    // getResourceName turns the numeric id into its resource name for the message. For example, a
    // missing btn_text is reported by that name rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
