/*
 * Exposes the fragment_volume_new tree as typed fields: a title, a close image, a confirm text
 * button, a plain mask view, a bottom RelativeLayout and the volume seek bar. inflate builds the
 * layout and passes it to bind, which looks up the six children in a fixed order. Only if all six
 * exist does bind build the binding through the private constructor. Fields are final, so a
 * binding keeps pointing at the same views, and a layout missing any id makes bind throw instead
 * of returning.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;

public final class FragmentVolumeNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSure;

  @NonNull
  public final ImageView ivClose;

  /**
   * Typed as plain View, so callers get only View methods; bind imposes no narrower type, and any
   * view under R.id.mask is accepted.
   */
  @NonNull
  public final View mask;

  @NonNull
  public final RelativeLayout menuBottom;

  @NonNull
  public final ExtSeekBar2 sbVolume;

  @NonNull
  public final TextView tvTitle;

  private FragmentVolumeNewBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSure,
      @NonNull ImageView ivClose, @NonNull View mask, @NonNull RelativeLayout menuBottom,
      @NonNull ExtSeekBar2 sbVolume, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.ivClose = ivClose;
    this.mask = mask;
    this.menuBottom = menuBottom;
    this.sbVolume = sbVolume;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVolumeNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVolumeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding by hand keeps the returned root on the inflated view;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_volume_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVolumeNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnSure;
      TextView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.menu_bottom;
      RelativeLayout menuBottom = ViewBindings.findChildViewById(rootView, id);
      if (menuBottom == null) {
        break missingId;
      }

      id = R.id.sb_volume;
      ExtSeekBar2 sbVolume = ViewBindings.findChildViewById(rootView, id);
      if (sbVolume == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentVolumeNewBinding((LinearLayout) rootView, btnSure, ivClose, mask,
          menuBottom, sbVolume, tvTitle);
    }
    // Reached only through a break, so id here is the id whose lookup returned null, for example
    // R.id.menu_bottom when that RelativeLayout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
