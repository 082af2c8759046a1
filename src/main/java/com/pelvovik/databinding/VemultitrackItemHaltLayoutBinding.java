/*
 * Wraps one inflated vemultitrack_item_halt_layout view tree, holding its LinearLayout root and
 * three TextViews so callers avoid repeated lookups. Both inflate overloads end in bind, which
 * resolves each child by id once and builds the immutable binding through the private constructor.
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

/**
 * Binding of R.layout.vemultitrack_item_halt_layout (LinearLayout root). A detected pause: its time, its kind and a message.
 */
public final class VemultitrackItemHaltLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvMsg;

  private VemultitrackItemHaltLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTime, @NonNull TextView tvType, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.tvTime = tvTime;
    this.tvType = tvType;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackItemHaltLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_ attributes from the XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackItemHaltLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the root itself; a given parent still
    // supplies layout params, and the root is attached by hand below.
    View root = inflater.inflate(R.layout.vemultitrack_item_halt_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing child ends with a NullPointerException naming its id.
   */
  @NonNull
  public static VemultitrackItemHaltLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so that the code after the block can name the missing view.
    int id;
    // Children are checked in the order tv_time, tv_type, tv_msg; if both tv_time and tv_type are
    // missing, the message names tv_time.
    missingId: {
      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new VemultitrackItemHaltLayoutBinding((LinearLayout) rootView, tvTime, tvType, tvMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
