/*
 * Binds the vemultitrack_dialog_fomt_size layout to a holder of three TextViews and three plain
 * Views under a LinearLayout root. inflate creates the view tree and hands it to bind. bind must
 * find all six children by id before the private constructor runs; otherwise it throws, naming the
 * first missing id.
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

public final class VemultitrackDialogFomtSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBiaozhun;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvMaxmax;

  @NonNull
  public final View view;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * Only bind calls this, after each child has been found, so the non-null annotations hold for
   * the life of the object.
   */
  private VemultitrackDialogFomtSizeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBiaozhun, @NonNull TextView tvMax, @NonNull TextView tvMaxmax,
      @NonNull View view, @NonNull View view1, @NonNull View view2) {
    this.rootView = rootView;
    this.tvBiaozhun = tvBiaozhun;
    this.tvMax = tvMax;
    this.tvMaxmax = tvMaxmax;
    this.view = view;
    this.view1 = view1;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackDialogFomtSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form: no parent, and the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackDialogFomtSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off in the inflater call. With attachToParent true the root is added to
    // parent afterwards, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.vemultitrack_dialog_fomt_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackDialogFomtSizeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order: tv_biaozhun, tv_max, tv_maxmax, view, view1, view2. If, say,
    // view1 is absent, id equals R.id.view1 at the break, view2 is not searched, and the message
    // names view1.
    missingId: {
      id = R.id.tv_biaozhun;
      TextView tvBiaozhun = ViewBindings.findChildViewById(rootView, id);
      if (tvBiaozhun == null) {
        break missingId;
      }

      id = R.id.tv_max;
      TextView tvMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMax == null) {
        break missingId;
      }

      id = R.id.tv_maxmax;
      TextView tvMaxmax = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxmax == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout.
      return new VemultitrackDialogFomtSizeBinding((LinearLayout) rootView, tvBiaozhun, tvMax,
          tvMaxmax, view, view1, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see every missing child as a NullPointerException carrying the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
