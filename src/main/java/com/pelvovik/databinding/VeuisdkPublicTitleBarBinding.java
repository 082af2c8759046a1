/*
 * Exposes the title bar layout's three buttons, its title text and its root layout as typed
 * fields. Both inflate overloads create the view tree and finish in bind. bind resolves the
 * children by id in a fixed order and throws on the first one that is absent. Code that already
 * holds an inflated view can call bind directly.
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
import com.alvaza.base.lib.ui.ExtButton;

public final class VeuisdkPublicTitleBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExtButton btnDraft;

  @NonNull
  public final ExtButton btnLeft;

  @NonNull
  public final ExtButton btnRight;

  @NonNull
  public final RelativeLayout titlebarLayout;

  @NonNull
  public final TextView tvTitle;

  private VeuisdkPublicTitleBarBinding(@NonNull RelativeLayout rootView,
      @NonNull ExtButton btnDraft, @NonNull ExtButton btnLeft, @NonNull ExtButton btnRight,
      @NonNull RelativeLayout titlebarLayout, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDraft = btnDraft;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.titlebarLayout = titlebarLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VeuisdkPublicTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VeuisdkPublicTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Attaching is done separately below, so
    // attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.veuisdk_public_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VeuisdkPublicTitleBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The checks run btnDraft, btnLeft, btnRight, then tvTitle. If both btnLeft and tvTitle are
    // absent, id still holds btnLeft's id at the break, so only that name is reported.
    missingId: {
      id = R.id.btnDraft;
      ExtButton btnDraft = ViewBindings.findChildViewById(rootView, id);
      if (btnDraft == null) {
        break missingId;
      }

      id = R.id.btnLeft;
      ExtButton btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnRight;
      ExtButton btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      // titlebarLayout is the root view itself, not a child, so it needs no lookup and cannot be
      // missing.
      RelativeLayout titlebarLayout = (RelativeLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new VeuisdkPublicTitleBarBinding((RelativeLayout) rootView, btnDraft, btnLeft, btnRight,
          titlebarLayout, tvTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // It can itself throw Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
