/*
 * Binds the fragment_edit_pad_equalizer layout, whose LinearLayout root contains two TextViews, a
 * RecyclerView, an EqualizerPopLayout and a button-like TextView. inflate builds the tree from the
 * layout resource and hands the root to bind. bind finds the five children by id in order and
 * constructs the binding only when all are present; otherwise it throws a NullPointerException
 * naming the first missing id.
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
import com.pelvovik.ui.EqualizerPopLayout;

/**
 * View binding for the fragment_edit_pad_equalizer layout.
 */
public final class FragmentEditPadEqualizerBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it must be a LinearLayout, because bind casts its argument to that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnApplyAll is typed as TextView, so the layout element with this id may be any TextView
   * subclass.
   */
  @NonNull
  public final TextView btnApplyAll;

  @NonNull
  public final RecyclerView rvEq;

  @NonNull
  public final EqualizerPopLayout spPresets;

  @NonNull
  public final TextView tvBand;

  @NonNull
  public final TextView tvVolume;

  /**
   * Reachable only through bind, which guarantees that every argument is non-null.
   */
  private FragmentEditPadEqualizerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnApplyAll, @NonNull RecyclerView rvEq,
      @NonNull EqualizerPopLayout spPresets, @NonNull TextView tvBand, @NonNull TextView tvVolume) {
    this.rootView = rootView;
    this.btnApplyAll = btnApplyAll;
    this.rvEq = rvEq;
    this.spPresets = spPresets;
    this.tvBand = tvBand;
    this.tvVolume = tvVolume;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPadEqualizerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; the inflater gets parent only for layout
   * params, and the view is attached afterwards.
   */
  @NonNull
  public static FragmentEditPadEqualizerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_pad_equalizer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order fixes which id is reported when several are missing; for example, if both
   * rvEq and tvVolume are absent, the message names rvEq.
   */
  @NonNull
  public static FragmentEditPadEqualizerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnApplyAll;
      TextView btnApplyAll = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyAll == null) {
        break missingId;
      }

      id = R.id.rvEq;
      RecyclerView rvEq = ViewBindings.findChildViewById(rootView, id);
      if (rvEq == null) {
        break missingId;
      }

      id = R.id.spPresets;
      // The cast to EqualizerPopLayout is implied by the variable type; a view with this id but
      // another class makes the assignment fail with a ClassCastException.
      EqualizerPopLayout spPresets = ViewBindings.findChildViewById(rootView, id);
      if (spPresets == null) {
        break missingId;
      }

      id = R.id.tvBand;
      TextView tvBand = ViewBindings.findChildViewById(rootView, id);
      if (tvBand == null) {
        break missingId;
      }

      id = R.id.tvVolume;
      TextView tvVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvVolume == null) {
        break missingId;
      }

      // Reached only once all five views were found.
      return new FragmentEditPadEqualizerBinding((LinearLayout) rootView, btnApplyAll, rvEq,
          spPresets, tvBand, tvVolume);
    }
    // Builds the error message from the resource name of whichever id caused the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
