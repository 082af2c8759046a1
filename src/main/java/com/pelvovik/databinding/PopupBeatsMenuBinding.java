/*
 * Holds typed references to four TextView children of the popup_beats_menu layout, whose root must
 * be a LinearLayout. Both inflate methods inflate the layout and end in bind, which looks up
 * btn_anim, btn_crop, btn_replace and btn_volume in that order. An instance is returned only when
 * all four are present; the first absent one produces a NullPointerException naming its id.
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

public final class PopupBeatsMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The btn_ ids are bound as TextView, so the layout may use a TextView or any subclass of it,
   * such as Button, for them.
   */
  @NonNull
  public final TextView btnAnim;

  @NonNull
  public final TextView btnCrop;

  @NonNull
  public final TextView btnReplace;

  @NonNull
  public final TextView btnVolume;

  /**
   * Private; bind calls it only after each of the four views has been found.
   */
  private PopupBeatsMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAnim,
      @NonNull TextView btnCrop, @NonNull TextView btnReplace, @NonNull TextView btnVolume) {
    this.rootView = rootView;
    this.btnAnim = btnAnim;
    this.btnCrop = btnCrop;
    this.btnReplace = btnReplace;
    this.btnVolume = btnVolume;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBeatsMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBeatsMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for LayoutParams only; the root is attached below, when requested, so the
    // returned binding wraps the layout root.
    View root = inflater.inflate(R.layout.popup_beats_menu, parent, false);
    // attachToParent true with a null parent fails at addView, so a parent is required in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBeatsMenuBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id still set.
    int id;
    missingId: {
      // Children are checked in this order, so btn_anim is reported first if several ids are
      // missing.
      id = R.id.btn_anim;
      TextView btnAnim = ViewBindings.findChildViewById(rootView, id);
      if (btnAnim == null) {
        break missingId;
      }

      id = R.id.btn_crop;
      TextView btnCrop = ViewBindings.findChildViewById(rootView, id);
      if (btnCrop == null) {
        break missingId;
      }

      id = R.id.btn_replace;
      TextView btnReplace = ViewBindings.findChildViewById(rootView, id);
      if (btnReplace == null) {
        break missingId;
      }

      id = R.id.btn_volume;
      TextView btnVolume = ViewBindings.findChildViewById(rootView, id);
      if (btnVolume == null) {
        break missingId;
      }

      // Throws ClassCastException if bind was given a root that is not a LinearLayout.
      return new PopupBeatsMenuBinding((LinearLayout) rootView, btnAnim, btnCrop, btnReplace,
          btnVolume);
    }
    // Only reached by break; id still names the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
