/*
 * Binds the views of the pad_edit_fragment_rest layout to typed fields. Both inflate overloads
 * build the view tree from that layout and pass its root to bind. bind looks up four TextView
 * children by ID and stores them, with the root, in one holder whose fields are final. The root
 * must be a LinearLayout and also fills menuBottom, so getRoot and menuBottom return the same
 * object. bind either returns a holder with every field set or throws, naming the first child it
 * could not find.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;

/**
 * A view binding class for the view defined in res/layout/pad_edit_fragment_rest.xml.
 */
public final class PadEditFragmentRestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnApplyAll;

  @NonNull
  public final TextView btnContrast;

  @NonNull
  public final TextView btnRest;

  @NonNull
  public final TextView btnStrip;

  /**
   * Holds the root view itself, not a child: bind assigns it by casting rootView rather than by a
   * lookup.
   */
  @NonNull
  public final LinearLayout menuBottom;

  private PadEditFragmentRestBinding(@NonNull LinearLayout rootView, @NonNull TextView btnApplyAll,
      @NonNull TextView btnContrast, @NonNull TextView btnRest, @NonNull TextView btnStrip,
      @NonNull LinearLayout menuBottom) {
    this.rootView = rootView;
    this.btnApplyAll = btnApplyAll;
    this.btnContrast = btnContrast;
    this.btnRest = btnRest;
    this.btnStrip = btnStrip;
    this.menuBottom = menuBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadEditFragmentRestBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached, and no container gives it layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadEditFragmentRestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root and parent only
    // supplies layout params. Attaching happens in addView below, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pad_edit_fragment_rest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadEditFragmentRestBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Every failed lookup breaks out of this block with id still set to the ID that failed, which
    // skips the constructor. If btnContrast and btnStrip were both absent, the search stops at
    // btnContrast and only that one is reported.
    missingId: {
      id = R.id.btnApplyAll;
      TextView btnApplyAll = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyAll == null) {
        break missingId;
      }

      id = R.id.btnContrast;
      TextView btnContrast = ViewBindings.findChildViewById(rootView, id);
      if (btnContrast == null) {
        break missingId;
      }

      id = R.id.btnRest;
      TextView btnRest = ViewBindings.findChildViewById(rootView, id);
      if (btnRest == null) {
        break missingId;
      }

      id = R.id.btnStrip;
      TextView btnStrip = ViewBindings.findChildViewById(rootView, id);
      if (btnStrip == null) {
        break missingId;
      }

      // This cast runs only after all four lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout menuBottom = (LinearLayout) rootView;

      return new PadEditFragmentRestBinding((LinearLayout) rootView, btnApplyAll, btnContrast,
          btnRest, btnStrip, menuBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
