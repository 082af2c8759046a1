/*
 * Binds a layout whose root is itself a TextView, so the same view is stored both as the root and
 * as tvDialogItem. inflate builds the tree from the layout resource, and bind wraps it without any
 * child lookup.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvovik.R;

public final class AlertListviewDialogItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvDialogItem;

  private AlertListviewDialogItemBinding(@NonNull TextView rootView,
      @NonNull TextView tvDialogItem) {
    this.rootView = rootView;
    this.tvDialogItem = tvDialogItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertListviewDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertListviewDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_listview_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertListviewDialogItemBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is what makes bind reject a null root,
    // with a message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the item view itself; a root of any other type throws ClassCastException here.
    TextView tvDialogItem = (TextView) rootView;

    return new AlertListviewDialogItemBinding((TextView) rootView, tvDialogItem);
  }
}
