/*
 * Binds the views of the pad_item_effect layout: a LinearLayout root with two ImageViews, an
 * ExtRoundRectSimpleDraweeView from the app's ui package and an ExtTextView from a library. The
 * inflate overloads build the tree from that layout and pass its root to bind. bind looks up the
 * four children by ID and only then constructs the holder. The root also fills llEffect, so
 * llEffect and getRoot return the same object.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.alvaza.base.lib.ui.ExtTextView;

/**
 * A view binding class for the view defined in res/layout/pad_item_effect.xml.
 */
public final class PadItemEffectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView adjust;

  @NonNull
  public final ImageView ivFailAgain;

  @NonNull
  public final ExtRoundRectSimpleDraweeView ivItemImage2;

  /**
   * The root itself, assigned in bind by a cast rather than a lookup.
   */
  @NonNull
  public final LinearLayout llEffect;

  @NonNull
  public final ExtTextView tvItemCaption;

  private PadItemEffectBinding(@NonNull LinearLayout rootView, @NonNull ImageView adjust,
      @NonNull ImageView ivFailAgain, @NonNull ExtRoundRectSimpleDraweeView ivItemImage2,
      @NonNull LinearLayout llEffect, @NonNull ExtTextView tvItemCaption) {
    this.rootView = rootView;
    this.adjust = adjust;
    this.ivFailAgain = ivFailAgain;
    this.ivItemImage2 = ivItemImage2;
    this.llEffect = llEffect;
    this.tvItemCaption = tvItemCaption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadItemEffectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadItemEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root. A true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.pad_item_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadItemEffectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each null lookup breaks out with id at the ID that failed. The lookups run adjust,
    // iv_fail_again, ivItemImage2, tvItemCaption, so with adjust and tvItemCaption both absent,
    // only adjust is reported.
    missingId: {
      id = R.id.adjust;
      ImageView adjust = ViewBindings.findChildViewById(rootView, id);
      if (adjust == null) {
        break missingId;
      }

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

      // The cast comes before the tvItemCaption lookup, so a root that is not a LinearLayout
      // throws ClassCastException here even if tvItemCaption is missing too.
      LinearLayout llEffect = (LinearLayout) rootView;

      id = R.id.tvItemCaption;
      ExtTextView tvItemCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCaption == null) {
        break missingId;
      }

      return new PadItemEffectBinding((LinearLayout) rootView, adjust, ivFailAgain, ivItemImage2,
          llEffect, tvItemCaption);
    }
    // Converts the failed ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
