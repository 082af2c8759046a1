/*
 * Holds typed references to the four TextView children lr, replace, rotate and tb of the
 * pop_splice_layout layout, whose root must be a LinearLayout. Both inflate methods inflate the
 * layout and pass it to bind, which finds each child by id in that order and returns a binding
 * only if all four exist. Otherwise bind throws NullPointerException naming the first missing id.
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

public final class PopSpliceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lr;

  @NonNull
  public final TextView replace;

  @NonNull
  public final TextView rotate;

  @NonNull
  public final TextView tb;

  /**
   * Private; only bind constructs it, after confirming each of the four children is non-null.
   */
  private PopSpliceLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView lr,
      @NonNull TextView replace, @NonNull TextView rotate, @NonNull TextView tb) {
    this.rootView = rootView;
    this.lr = lr;
    this.replace = replace;
    this.rotate = rotate;
    this.tb = tb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopSpliceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopSpliceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for LayoutParams but not attached; attachment is done below so the
    // layout root is what gets bound.
    View root = inflater.inflate(R.layout.pop_splice_layout, parent, false);
    // With this flag true the parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopSpliceLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id still set.
    int id;
    missingId: {
      // Lookup order decides the id reported when several are missing: lr first, tb last.
      id = R.id.lr;
      TextView lr = ViewBindings.findChildViewById(rootView, id);
      if (lr == null) {
        break missingId;
      }

      id = R.id.replace;
      TextView replace = ViewBindings.findChildViewById(rootView, id);
      if (replace == null) {
        break missingId;
      }

      id = R.id.rotate;
      TextView rotate = ViewBindings.findChildViewById(rootView, id);
      if (rotate == null) {
        break missingId;
      }

      id = R.id.tb;
      TextView tb = ViewBindings.findChildViewById(rootView, id);
      if (tb == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new PopSpliceLayoutBinding((LinearLayout) rootView, lr, replace, rotate, tb);
    }
    // Reached only after a break; getResourceName expands id into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
