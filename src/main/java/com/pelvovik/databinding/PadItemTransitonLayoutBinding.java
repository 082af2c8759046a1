/*
 * Wraps the pad_item_transiton_layout view tree in a binding with a LinearLayout root, an
 * ImageView, an ExtRoundRectSimpleDraweeView and a CheckedTextView. inflate builds the tree and
 * delegates to bind. bind checks the three children in order and either returns a binding or
 * throws a NullPointerException carrying the missing view's resource name.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;

public final class PadItemTransitonLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFailAgain;

  @NonNull
  public final ExtRoundRectSimpleDraweeView ivItemImage2;

  @NonNull
  public final CheckedTextView transitionItemText;

  private PadItemTransitonLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFailAgain, @NonNull ExtRoundRectSimpleDraweeView ivItemImage2,
      @NonNull CheckedTextView transitionItemText) {
    this.rootView = rootView;
    this.ivFailAgain = ivFailAgain;
    this.ivItemImage2 = ivItemImage2;
    this.transitionItemText = transitionItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadItemTransitonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no container is touched and the root's layout params are
    // not taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadItemTransitonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pad_item_transiton_layout, parent, false);
    // A true attachToParent requires a non-null parent. The root is added with addView after
    // inflation so that bind still receives the layout root rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadItemTransitonLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // id is reassigned before every lookup, so a break leaves it on the child that was not found.
    // If both iv_fail_again and ivItemImage2 are missing, only iv_fail_again is reported.
    missingId: {
      id = R.id.iv_fail_again;
      ImageView ivFailAgain = ViewBindings.findChildViewById(rootView, id);
      if (ivFailAgain == null) {
        break missingId;
      }

      id = R.id.ivItemImage2;
      ExtRoundRectSimpleDraweeView ivItemImage2 = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImage2 == null) {
        break missingId;
      }

      id = R.id.transition_item_text;
      CheckedTextView transitionItemText = ViewBindings.findChildViewById(rootView, id);
      if (transitionItemText == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast requires the layout's root element
      // to be a LinearLayout.
      return new PadItemTransitonLayoutBinding((LinearLayout) rootView, ivFailAgain, ivItemImage2,
          transitionItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
