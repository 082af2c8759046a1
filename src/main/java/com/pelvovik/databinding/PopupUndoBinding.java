/*
 * Wraps the popup_undo layout so callers reach its history button and undo list through typed
 * fields instead of repeated view lookups. Either inflate overload builds the view tree and hands
 * it to bind, which looks up each required child by id and then calls the private constructor.
 * bind can also wrap a root that was inflated elsewhere. A missing child stops construction with
 * an exception, so every public field of a returned binding is non-null.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

public final class PopupUndoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnHistory;

  @NonNull
  public final RecyclerView rvUndo;

  private PopupUndoBinding(@NonNull LinearLayout rootView, @NonNull TextView btnHistory,
      @NonNull RecyclerView rvUndo) {
    this.rootView = rootView;
    this.btnHistory = btnHistory;
    this.rvUndo = rvUndo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupUndoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupUndoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a non-null parent only supplies layout
    // parameters. Attaching happens, when asked, through addView below.
    View root = inflater.inflate(R.layout.popup_undo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupUndoBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btn_history;
      TextView btnHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.rv_undo;
      RecyclerView rvUndo = ViewBindings.findChildViewById(rootView, id);
      if (rvUndo == null) {
        break missingId;
      }

      return new PopupUndoBinding((LinearLayout) rootView, btnHistory, rvUndo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
