/*
 * Binds the views of the pad_item_bacth_edit layout: a LinearLayout root holding a CheckBox, three
 * TextViews and three plain Views. The inflate overloads build the tree from that layout and pass
 * its root to bind. bind looks up the seven children by ID and builds the holder only when all are
 * found. The root also fills llBacthEdit, so that field and getRoot return the same object.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

/**
 * A view binding class for the view defined in res/layout/pad_item_bacth_edit.xml.
 */
public final class PadItemBacthEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbSelect;

  /**
   * Same object as the root: bind sets it by casting rootView, not by a lookup.
   */
  @NonNull
  public final LinearLayout llBacthEdit;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTime;

  /**
   * vBottom, vLine and vTop are typed as plain View, so any view class with these IDs is accepted.
   */
  @NonNull
  public final View vBottom;

  @NonNull
  public final View vLine;

  @NonNull
  public final View vTop;

  private PadItemBacthEditBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbSelect,
      @NonNull LinearLayout llBacthEdit, @NonNull TextView tvDelete, @NonNull TextView tvText,
      @NonNull TextView tvTime, @NonNull View vBottom, @NonNull View vLine, @NonNull View vTop) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.llBacthEdit = llBacthEdit;
    this.tvDelete = tvDelete;
    this.tvText = tvText;
    this.tvTime = tvTime;
    this.vBottom = vBottom;
    this.vLine = vLine;
    this.vTop = vTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadItemBacthEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadItemBacthEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root, and parent only supplies layout
    // params. parent must be non-null when attachToParent is true, because addView then uses it.
    View root = inflater.inflate(R.layout.pad_item_bacth_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadItemBacthEditBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A null lookup breaks out with id still holding the failed ID, so only the first missing
    // child in the order below is reported. With tvText and vTop both absent, the message names
    // tvText.
    missingId: {
      id = R.id.cbSelect;
      CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a root that is not a LinearLayout throws
      // ClassCastException here even if a later child such as tvDelete is also missing. It leaves
      // id untouched, so a later failure still reports the right ID.
      LinearLayout llBacthEdit = (LinearLayout) rootView;

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.vBottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.vTop;
      View vTop = ViewBindings.findChildViewById(rootView, id);
      if (vTop == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; llBacthEdit and the first argument are the
      // same root view.
      return new PadItemBacthEditBinding((LinearLayout) rootView, cbSelect, llBacthEdit, tvDelete,
          tvText, tvTime, vBottom, vLine, vTop);
    }
    // Reached only by a break, so id is the ID of the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
