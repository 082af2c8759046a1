/*
 * Gives typed access to six required child views of the
 * vemultitrack_fragment_subtitle_color_layout layout, which is rooted in a RelativeLayout. inflate
 * creates the tree and forwards its root to bind, which finds each child by ID and throws on the
 * first absent one. Only a complete set reaches the private constructor, so every public field is
 * non-null once a binding exists.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.AndColorView;
import com.pelvovik.ui.ColorPickerHuePanelView;
import com.pelvovik.ui.ExtractColorView;
import com.pelvovik.ui.TextSelectView;

public final class VemultitrackFragmentSubtitleColorLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AndColorView addColor;

  @NonNull
  public final ColorPickerHuePanelView colorHue;

  @NonNull
  public final ExtractColorView extractColorView;

  @NonNull
  public final LinearLayout hsvTextSelect;

  @NonNull
  public final TextSelectView textSelectView;

  @NonNull
  public final TextView tvSure;

  private VemultitrackFragmentSubtitleColorLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AndColorView addColor, @NonNull ColorPickerHuePanelView colorHue,
      @NonNull ExtractColorView extractColorView, @NonNull LinearLayout hsvTextSelect,
      @NonNull TextSelectView textSelectView, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.addColor = addColor;
    this.colorHue = colorHue;
    this.extractColorView = extractColorView;
    this.hsvTextSelect = hsvTextSelect;
    this.textSelectView = textSelectView;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackFragmentSubtitleColorLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentSubtitleColorLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is always the layout root. Attachment, when
    // asked for, is a separate addView call that needs a non-null parent.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_subtitle_color_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentSubtitleColorLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // A break out of this block skips the return and falls to the error lines, with id set to the
    // last ID attempted.
    missingId: {
      id = R.id.add_color;
      AndColorView addColor = ViewBindings.findChildViewById(rootView, id);
      if (addColor == null) {
        break missingId;
      }

      // This ID and tvSure are camel case in the layout while the others use underscores. Each
      // R.id constant follows the layout spelling, so renaming either ID in the layout means
      // renaming it here too.
      id = R.id.colorHue;
      ColorPickerHuePanelView colorHue = ViewBindings.findChildViewById(rootView, id);
      if (colorHue == null) {
        break missingId;
      }

      id = R.id.extract_color_view;
      ExtractColorView extractColorView = ViewBindings.findChildViewById(rootView, id);
      if (extractColorView == null) {
        break missingId;
      }

      id = R.id.hsv_text_select;
      LinearLayout hsvTextSelect = ViewBindings.findChildViewById(rootView, id);
      if (hsvTextSelect == null) {
        break missingId;
      }

      id = R.id.text_select_view;
      TextSelectView textSelectView = ViewBindings.findChildViewById(rootView, id);
      if (textSelectView == null) {
        break missingId;
      }

      id = R.id.tvSure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other View type throws
      // ClassCastException.
      return new VemultitrackFragmentSubtitleColorLayoutBinding((RelativeLayout) rootView, addColor,
          colorHue, extractColorView, hsvTextSelect, textSelectView, tvSure);
    }
    // Only the first missing ID is reported: with both add_color and tvSure absent, the message
    // names add_color alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
