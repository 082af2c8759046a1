/*
 * Binds the bucket item layout, a RelativeLayout root containing rlBucketItem and tvBucketItem,
 * into final fields. inflate creates the tree, and bind finds both views by id beneath the root.
 * bind throws with the missing id's resource name, so callers get either every field set or an
 * exception.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class DcimbucketItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by an id lookup under the root, unlike rootView, which is the bound view itself.
   */
  @NonNull
  public final RelativeLayout rlBucketItem;

  @NonNull
  public final TextView tvBucketItem;

  private DcimbucketItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlBucketItem, @NonNull TextView tvBucketItem) {
    this.rootView = rootView;
    this.rlBucketItem = rlBucketItem;
    this.tvBucketItem = tvBucketItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcimbucketItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcimbucketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dcimbucket_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcimbucketItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rlBucketItem;
      // Lookups search below rootView; if it is not a ViewGroup, nothing can be found and bind
      // throws for rlBucketItem.
      RelativeLayout rlBucketItem = ViewBindings.findChildViewById(rootView, id);
      if (rlBucketItem == null) {
        break missingId;
      }

      id = R.id.tvBucketItem;
      TextView tvBucketItem = ViewBindings.findChildViewById(rootView, id);
      if (tvBucketItem == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed.
      return new DcimbucketItemBinding((RelativeLayout) rootView, rlBucketItem, tvBucketItem);
    }
    // Only a break reaches here; id is the lookup that failed, for example R.id.tvBucketItem when
    // rlBucketItem was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
