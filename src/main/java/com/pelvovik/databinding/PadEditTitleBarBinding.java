/*
 * Binds the views of the pad_edit_title_bar layout to typed fields: three TextViews, two
 * ImageViews and a plain View found below a RelativeLayout root. The inflate overloads create the
 * tree from that layout and hand its root to bind. bind searches for each child by ID in a fixed
 * order and builds the holder only when all six are present. The root fills both rootView and
 * titlebarLayout, so those two fields are the same object.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

/**
 * A view binding class for the view defined in res/layout/pad_edit_title_bar.xml.
 */
public final class PadEditTitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnExport;

  @NonNull
  public final TextView btnSize;

  @NonNull
  public final TextView btnTemplate;

  @NonNull
  public final ImageView ivNovice;

  @NonNull
  public final ImageView setUp;

  /**
   * Typed as plain View, so any view class carrying this ID is accepted.
   */
  @NonNull
  public final View titleLine;

  /**
   * Same object as the root returned by getRoot; bind takes it from rootView instead of searching
   * for it.
   */
  @NonNull
  public final RelativeLayout titlebarLayout;

  private PadEditTitleBarBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnExport,
      @NonNull TextView btnSize, @NonNull TextView btnTemplate, @NonNull ImageView ivNovice,
      @NonNull ImageView setUp, @NonNull View titleLine, @NonNull RelativeLayout titlebarLayout) {
    this.rootView = rootView;
    this.btnExport = btnExport;
    this.btnSize = btnSize;
    this.btnTemplate = btnTemplate;
    this.ivNovice = ivNovice;
    this.setUp = setUp;
    this.titleLine = titleLine;
    this.titlebarLayout = titlebarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadEditTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadEditTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root, and the parent,
    // if any, only shapes its layout params. With attachToParent true the parent must be non-null,
    // or addView fails.
    View root = inflater.inflate(R.layout.pad_edit_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadEditTitleBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A missing child breaks out of the labeled block and leaves id at the ID that failed. The six
    // lookups run in the order below, so if both btn_size and set_up are absent, only btn_size is
    // named.
    missingId: {
      id = R.id.btnExport;
      TextView btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      // Resource IDs here are snake_case while the fields are camelCase: btn_size fills btnSize,
      // set_up fills setUp and title_line fills titleLine.
      id = R.id.btn_size;
      TextView btnSize = ViewBindings.findChildViewById(rootView, id);
      if (btnSize == null) {
        break missingId;
      }

      id = R.id.btnTemplate;
      TextView btnTemplate = ViewBindings.findChildViewById(rootView, id);
      if (btnTemplate == null) {
        break missingId;
      }

      id = R.id.ivNovice;
      ImageView ivNovice = ViewBindings.findChildViewById(rootView, id);
      if (ivNovice == null) {
        break missingId;
      }

      id = R.id.set_up;
      ImageView setUp = ViewBindings.findChildViewById(rootView, id);
      if (setUp == null) {
        break missingId;
      }

      id = R.id.title_line;
      View titleLine = ViewBindings.findChildViewById(rootView, id);
      if (titleLine == null) {
        break missingId;
      }

      // The cast comes after all lookups succeed, so a root that is not a RelativeLayout fails
      // with ClassCastException only once every child was found.
      RelativeLayout titlebarLayout = (RelativeLayout) rootView;

      return new PadEditTitleBarBinding((RelativeLayout) rootView, btnExport, btnSize, btnTemplate,
          ivNovice, setUp, titleLine, titlebarLayout);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
