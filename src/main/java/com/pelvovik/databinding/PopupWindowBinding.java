/*
 * Binds the popup_window layout and finds the BucketListView child by id. Its root LinearLayout is
 * exposed both through getRoot and as llBucket. The inflate overloads build the tree and pass it
 * to bind, which needs only that one child lookup before it creates the binding.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.BucketListView;

public final class PopupWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBucket;

  @NonNull
  public final BucketListView lvBucket;

  private PopupWindowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llBucket,
      @NonNull BucketListView lvBucket) {
    this.rootView = rootView;
    this.llBucket = llBucket;
    this.lvBucket = lvBucket;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowBinding bind(@NonNull View rootView) {
    // The root is cast once and reused. The same LinearLayout object fills both the root and
    // llBucket constructor parameters, so the two always refer to one view.
    LinearLayout rootView2 = (LinearLayout) rootView;


    // assume binding failed unless otherwise specified
    PopupWindowBinding binding = null;

    // locate each view and assign it to corresponding constructor parameter
    int id;

    id = R.id.lvBucket;
    BucketListView lvBucket = ViewBindings.findChildViewById(rootView, id);
    if (lvBucket != null) {
       binding = new PopupWindowBinding(rootView2, rootView2, lvBucket);
    } else {
      // When lvBucket is absent, no binding is built. The resource name of its id goes into the
      // thrown exception.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return binding;
  }
}
