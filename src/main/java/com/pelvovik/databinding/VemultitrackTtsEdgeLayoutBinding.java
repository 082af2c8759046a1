/*
 * Binds the vemultitrack_tts_edge_layout view tree, a LinearLayout root holding a RecyclerView and
 * a TextView, to typed fields. The inflate overloads build the tree and pass its root to bind,
 * which requires both children and throws naming the first one missing.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class VemultitrackTtsEdgeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final TextView tvMore;

  private VemultitrackTtsEdgeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvData, @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.rvData = rvData;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackTtsEdgeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackTtsEdgeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root; adding it to the parent
    // happens afterwards when attachToParent is true.
    View root = inflater.inflate(R.layout.vemultitrack_tts_edge_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackTtsEdgeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // rvData is checked before tvMore, so if both are absent the message names rvData.
      id = R.id.rvData;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's root is a
      // different view class.
      return new VemultitrackTtsEdgeLayoutBinding((LinearLayout) rootView, rvData, tvMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the value from the failed check, which getResourceName turns into a readable
    // name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
