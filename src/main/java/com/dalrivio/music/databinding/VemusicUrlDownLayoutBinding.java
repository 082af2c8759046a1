/*
 * Binds the URL download layout R.layout.vemusic_url_down_layout, keeping a LinearLayout root, a
 * ClearEditText, an image view, a RecyclerView and a ViewStub. bind checks the four children in
 * order and throws a NullPointerException naming the first one missing. The stub is held as the
 * stub itself, so it can be inflated later through this field.
 */
package com.dalrivio.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrivio.music.R;
import com.dalrivio.widget.ClearEditText;

public final class VemusicUrlDownLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClearEditText etUrl;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final RecyclerView rvData;

  /**
   * Refers to the ViewStub, not to its content; once a ViewStub is inflated it takes itself out of
   * the hierarchy, so this field then no longer points to a view on screen.
   */
  @NonNull
  public final ViewStub vStubHint;

  private VemusicUrlDownLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ClearEditText etUrl, @NonNull ImageView ivDown, @NonNull RecyclerView rvData,
      @NonNull ViewStub vStubHint) {
    this.rootView = rootView;
    this.etUrl = etUrl;
    this.ivDown = ivDown;
    this.rvData = rvData;
    this.vStubHint = vStubHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemusicUrlDownLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemusicUrlDownLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from parent while attaching is done
    // separately; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.vemusic_url_down_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemusicUrlDownLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.etUrl;
      ClearEditText etUrl = ViewBindings.findChildViewById(rootView, id);
      if (etUrl == null) {
        break missingId;
      }

      id = R.id.ivDown;
      ImageView ivDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDown == null) {
        break missingId;
      }

      id = R.id.rvData;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      // Checked last, so the stub must still be in the hierarchy when bind runs; if it was already
      // inflated and replaced, this lookup can fail.
      id = R.id.vStubHint;
      ViewStub vStubHint = ViewBindings.findChildViewById(rootView, id);
      if (vStubHint == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout for the cast to work.
      return new VemusicUrlDownLayoutBinding((LinearLayout) rootView, etUrl, ivDown, rvData,
          vStubHint);
    }
    // For example, if ivDown is missing, id is R.id.ivDown when the block is left, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
