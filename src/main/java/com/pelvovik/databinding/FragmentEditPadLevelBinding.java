/*
 * Binds the fragment_edit_pad_level layout, whose root must be a LinearLayout, to nine typed child
 * references. Both inflate overloads create the view tree and pass it to bind. bind looks up every
 * child by id and throws before construction if any is missing, so a built binding never holds a
 * null field. After that it only returns stored references and never searches the tree again.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class FragmentEditPadLevelBinding implements ViewBinding {
  /**
   * Private so the root is reached through getRoot, which narrows the ViewBinding return type from
   * View to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dataLayout;

  @NonNull
  public final ImageView ivArrow;

  /**
   * bind assigns the view under this id, like the one under ivTop, to a TextView, so a layout that
   * puts another view class there makes bind throw ClassCastException.
   */
  @NonNull
  public final TextView ivBottom;

  @NonNull
  public final TextView ivTop;

  @NonNull
  public final TextView noData;

  @NonNull
  public final RecyclerView rvLevel;

  @NonNull
  public final TextView tvListType;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final LinearLayout viewListType;

  private FragmentEditPadLevelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dataLayout, @NonNull ImageView ivArrow, @NonNull TextView ivBottom,
      @NonNull TextView ivTop, @NonNull TextView noData, @NonNull RecyclerView rvLevel,
      @NonNull TextView tvListType, @NonNull TextView tvTips,
      @NonNull LinearLayout viewListType) {
    this.rootView = rootView;
    this.dataLayout = dataLayout;
    this.ivArrow = ivArrow;
    this.ivBottom = ivBottom;
    this.ivTop = ivTop;
    this.noData = noData;
    this.rvLevel = rvLevel;
    this.tvListType = tvListType;
    this.tvTips = tvTips;
    this.viewListType = viewListType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPadLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, and attaching is done by addView afterwards; parent is still
    // passed so the root's layout params are built for it. With attachToParent true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_edit_pad_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPadLevelBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before the search, so a break leaves id holding the first missing
    // view in this fixed order; if ivTop is absent, dataLayout, ivArrow and ivBottom were found
    // and ivTop is reported.
    missingId: {
      id = R.id.dataLayout;
      LinearLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivBottom;
      TextView ivBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivBottom == null) {
        break missingId;
      }

      id = R.id.ivTop;
      TextView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.no_data;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.rv_level;
      RecyclerView rvLevel = ViewBindings.findChildViewById(rootView, id);
      if (rvLevel == null) {
        break missingId;
      }

      id = R.id.tvListType;
      TextView tvListType = ViewBindings.findChildViewById(rootView, id);
      if (tvListType == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.viewListType;
      LinearLayout viewListType = ViewBindings.findChildViewById(rootView, id);
      if (viewListType == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the given root is not a LinearLayout.
      return new FragmentEditPadLevelBinding((LinearLayout) rootView, dataLayout, ivArrow,
          ivBottom, ivTop, noData, rvLevel, tvListType, tvTips, viewListType);
    }
    // Turns the numeric id into its full resource name so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
