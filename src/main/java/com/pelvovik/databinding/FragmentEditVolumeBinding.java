/*
 * Gives typed access to the ten required child views of the fragment_edit_volume layout and to its
 * LinearLayout root. Every instance is created through bind, either directly on an existing view
 * or by way of inflate. bind checks the ids in a fixed order, stops at the first one not found,
 * and throws with that id's resource name. The three ExtSeekBar2 fields, the two ExtButton fields
 * and the remaining containers and text view are all final, so the holder never changes after
 * construction.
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
import com.pelvovik.ui.ExtSeekBar2;
import com.alvaza.base.lib.ui.ExtButton;

public final class FragmentEditVolumeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtButton btnFadeInOut;

  @NonNull
  public final ExtButton btnVolume;

  @NonNull
  public final LinearLayout fadeInOut;

  @NonNull
  public final LinearLayout llVolume;

  @NonNull
  public final View mask;

  @NonNull
  public final LinearLayout menu;

  @NonNull
  public final ExtSeekBar2 sbFactor;

  @NonNull
  public final ExtSeekBar2 sbVolumeIn;

  @NonNull
  public final ExtSeekBar2 sbVolumeOut;

  @NonNull
  public final TextView tvVolume;

  /**
   * Private, so no partly filled holder can be built; bind passes the root first and then the
   * children in field order.
   */
  private FragmentEditVolumeBinding(@NonNull LinearLayout rootView,
      @NonNull ExtButton btnFadeInOut, @NonNull ExtButton btnVolume,
      @NonNull LinearLayout fadeInOut, @NonNull LinearLayout llVolume, @NonNull View mask,
      @NonNull LinearLayout menu, @NonNull ExtSeekBar2 sbFactor, @NonNull ExtSeekBar2 sbVolumeIn,
      @NonNull ExtSeekBar2 sbVolumeOut, @NonNull TextView tvVolume) {
    this.rootView = rootView;
    this.btnFadeInOut = btnFadeInOut;
    this.btnVolume = btnVolume;
    this.fadeInOut = fadeInOut;
    this.llVolume = llVolume;
    this.mask = mask;
    this.menu = menu;
    this.sbFactor = sbFactor;
    this.sbVolumeIn = sbVolumeIn;
    this.sbVolumeOut = sbVolumeOut;
    this.tvVolume = tvVolume;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout root rather than parent; here parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_edit_volume, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditVolumeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // All ten ids are tried in field order. If both menu and tv_volume are missing, the exception
    // names only menu, because its check comes first.
    missingId: {
      id = R.id.btn_fade_in_out;
      ExtButton btnFadeInOut = ViewBindings.findChildViewById(rootView, id);
      if (btnFadeInOut == null) {
        break missingId;
      }

      id = R.id.btn_volume;
      ExtButton btnVolume = ViewBindings.findChildViewById(rootView, id);
      if (btnVolume == null) {
        break missingId;
      }

      id = R.id.fade_in_out;
      LinearLayout fadeInOut = ViewBindings.findChildViewById(rootView, id);
      if (fadeInOut == null) {
        break missingId;
      }

      id = R.id.ll_volume;
      LinearLayout llVolume = ViewBindings.findChildViewById(rootView, id);
      if (llVolume == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.menu;
      LinearLayout menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      // The three seek bars use snake-case ids such as sb_factor while the fields are camel case;
      // an error reports the id spelling.
      id = R.id.sb_factor;
      ExtSeekBar2 sbFactor = ViewBindings.findChildViewById(rootView, id);
      if (sbFactor == null) {
        break missingId;
      }

      id = R.id.sb_volume_in;
      ExtSeekBar2 sbVolumeIn = ViewBindings.findChildViewById(rootView, id);
      if (sbVolumeIn == null) {
        break missingId;
      }

      id = R.id.sb_volume_out;
      ExtSeekBar2 sbVolumeOut = ViewBindings.findChildViewById(rootView, id);
      if (sbVolumeOut == null) {
        break missingId;
      }

      id = R.id.tv_volume;
      TextView tvVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvVolume == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even when all ten
      // children were found.
      return new FragmentEditVolumeBinding((LinearLayout) rootView, btnFadeInOut, btnVolume,
          fadeInOut, llVolume, mask, menu, sbFactor, sbVolumeIn, sbVolumeOut, tvVolume);
    }
    // id was set just before the lookup that failed, so getResourceName resolves exactly that
    // view, for example to a name ending in id/tv_volume.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
