/*
 * Binds the vemultitrack_text_image_url_layout view tree to typed fields: a close image, a convert
 * button, a text field, a content container and the root layout. Inflation goes through the
 * inflate overloads into bind, which checks four child ids in order and throws on the first one
 * missing. The root is used directly for the urlLayout field instead of being looked up.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackTextImageUrlLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnUrlClose;

  @NonNull
  public final Button btnUrlConvert;

  @NonNull
  public final EditText etUrlText;

  @NonNull
  public final LinearLayout urlContent;

  @NonNull
  public final RelativeLayout urlLayout;

  private VemultitrackTextImageUrlLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnUrlClose, @NonNull Button btnUrlConvert, @NonNull EditText etUrlText,
      @NonNull LinearLayout urlContent, @NonNull RelativeLayout urlLayout) {
    this.rootView = rootView;
    this.btnUrlClose = btnUrlClose;
    this.btnUrlConvert = btnUrlConvert;
    this.etUrlText = etUrlText;
    this.urlContent = urlContent;
    this.urlLayout = urlLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackTextImageUrlLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackTextImageUrlLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vemultitrack_text_image_url_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires four child views; urlLayout is not searched for because it is the root view passed
   * in.
   */
  @NonNull
  public static VemultitrackTextImageUrlLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup is what lets the throw below report the right view when a
      // check fails.
      id = R.id.btnUrlClose;
      ImageView btnUrlClose = ViewBindings.findChildViewById(rootView, id);
      if (btnUrlClose == null) {
        break missingId;
      }

      id = R.id.btnUrlConvert;
      Button btnUrlConvert = ViewBindings.findChildViewById(rootView, id);
      if (btnUrlConvert == null) {
        break missingId;
      }

      id = R.id.etUrlText;
      EditText etUrlText = ViewBindings.findChildViewById(rootView, id);
      if (etUrlText == null) {
        break missingId;
      }

      id = R.id.urlContent;
      LinearLayout urlContent = ViewBindings.findChildViewById(rootView, id);
      if (urlContent == null) {
        break missingId;
      }

      // The root is taken as urlLayout without an id lookup, so urlLayout and getRoot() return the
      // same object.
      RelativeLayout urlLayout = (RelativeLayout) rootView;

      // Both the root argument and urlLayout come from the same cast, so a root that is not a
      // RelativeLayout throws ClassCastException here.
      return new VemultitrackTextImageUrlLayoutBinding((RelativeLayout) rootView, btnUrlClose,
          btnUrlConvert, etUrlText, urlContent, urlLayout);
    }
    // Reached only through a break, with id holding the first child id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
