/*
 * Binds fifteen views of vemultitrack_fragment_cover_menu_layout under a LinearLayout root. They
 * mix platform widgets with ThumbHorizontalScrollView, ThumbNailLineGroup and a plain View.
 * inflate builds the tree and delegates to bind. bind looks up each ID in the order the fields are
 * declared and calls the private constructor only when every one is found. The fields are final
 * and are set once, so the references stay tied to the tree inflated or passed at bind time.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;

public final class VemultitrackFragmentCoverMenuLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the layout's top element to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * import cover
   */
  @NonNull
  public final RadioButton btnImport;

  /**
   * cover frame
   */
  @NonNull
  public final RadioButton btnVideoFrame;

  @NonNull
  public final LinearLayout coverImport;

  @NonNull
  public final RelativeLayout coverThumbnail;

  @NonNull
  public final ThumbHorizontalScrollView hsvTimeline2;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivImport;

  /**
   * The layout element with ID ivReplace must be a TextView or a subclass, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final TextView ivReplace;

  @NonNull
  public final LinearLayout llScroll;

  @NonNull
  public final RadioGroup rgCover;

  @NonNull
  public final ThumbNailLineGroup thumbnail2;

  /**
   * tvAddSticker, tvAddTemplate and tvAddText are each bound as LinearLayout, so their layout
   * elements must be LinearLayouts.
   */
  @NonNull
  public final LinearLayout tvAddSticker;

  @NonNull
  public final LinearLayout tvAddTemplate;

  @NonNull
  public final LinearLayout tvAddText;

  /**
   * Declared as a plain View, so any element type with this ID binds.
   */
  @NonNull
  public final View wordHintView;

  /**
   * bind passes all sixteen arguments by position. Fields of the same type, such as the three
   * LinearLayouts at the end, would swap silently if the order changed here but not in bind.
   */
  private VemultitrackFragmentCoverMenuLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton btnImport, @NonNull RadioButton btnVideoFrame,
      @NonNull LinearLayout coverImport, @NonNull RelativeLayout coverThumbnail,
      @NonNull ThumbHorizontalScrollView hsvTimeline2, @NonNull ImageView ivEdit,
      @NonNull ImageView ivImport, @NonNull TextView ivReplace, @NonNull LinearLayout llScroll,
      @NonNull RadioGroup rgCover, @NonNull ThumbNailLineGroup thumbnail2,
      @NonNull LinearLayout tvAddSticker, @NonNull LinearLayout tvAddTemplate,
      @NonNull LinearLayout tvAddText, @NonNull View wordHintView) {
    this.rootView = rootView;
    this.btnImport = btnImport;
    this.btnVideoFrame = btnVideoFrame;
    this.coverImport = coverImport;
    this.coverThumbnail = coverThumbnail;
    this.hsvTimeline2 = hsvTimeline2;
    this.ivEdit = ivEdit;
    this.ivImport = ivImport;
    this.ivReplace = ivReplace;
    this.llScroll = llScroll;
    this.rgCover = rgCover;
    this.thumbnail2 = thumbnail2;
    this.tvAddSticker = tvAddSticker;
    this.tvAddTemplate = tvAddTemplate;
    this.tvAddText = tvAddText;
    this.wordHintView = wordHintView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackFragmentCoverMenuLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentCoverMenuLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters. addView attaches the root when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_cover_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentCoverMenuLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves the ID of the first missing view
    // for the message below.
    missingId: {
      id = R.id.btnImport;
      // findChildViewById casts to the declared variable type. A type mismatch throws
      // ClassCastException instead of reaching the null check.
      RadioButton btnImport = ViewBindings.findChildViewById(rootView, id);
      if (btnImport == null) {
        break missingId;
      }

      id = R.id.btnVideoFrame;
      RadioButton btnVideoFrame = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoFrame == null) {
        break missingId;
      }

      id = R.id.cover_import;
      LinearLayout coverImport = ViewBindings.findChildViewById(rootView, id);
      if (coverImport == null) {
        break missingId;
      }

      id = R.id.cover_thumbnail;
      RelativeLayout coverThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (coverThumbnail == null) {
        break missingId;
      }

      id = R.id.hsv_timeline2;
      ThumbHorizontalScrollView hsvTimeline2 = ViewBindings.findChildViewById(rootView, id);
      if (hsvTimeline2 == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivImport;
      ImageView ivImport = ViewBindings.findChildViewById(rootView, id);
      if (ivImport == null) {
        break missingId;
      }

      id = R.id.ivReplace;
      TextView ivReplace = ViewBindings.findChildViewById(rootView, id);
      if (ivReplace == null) {
        break missingId;
      }

      id = R.id.ll_scroll;
      LinearLayout llScroll = ViewBindings.findChildViewById(rootView, id);
      if (llScroll == null) {
        break missingId;
      }

      id = R.id.rgCover;
      RadioGroup rgCover = ViewBindings.findChildViewById(rootView, id);
      if (rgCover == null) {
        break missingId;
      }

      id = R.id.thumbnail2;
      ThumbNailLineGroup thumbnail2 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail2 == null) {
        break missingId;
      }

      id = R.id.tvAddSticker;
      LinearLayout tvAddSticker = ViewBindings.findChildViewById(rootView, id);
      if (tvAddSticker == null) {
        break missingId;
      }

      id = R.id.tvAddTemplate;
      LinearLayout tvAddTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvAddTemplate == null) {
        break missingId;
      }

      id = R.id.tvAddText;
      LinearLayout tvAddText = ViewBindings.findChildViewById(rootView, id);
      if (tvAddText == null) {
        break missingId;
      }

      id = R.id.word_hint_view;
      View wordHintView = ViewBindings.findChildViewById(rootView, id);
      if (wordHintView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new VemultitrackFragmentCoverMenuLayoutBinding((LinearLayout) rootView, btnImport,
          btnVideoFrame, coverImport, coverThumbnail, hsvTimeline2, ivEdit, ivImport, ivReplace,
          llScroll, rgCover, thumbnail2, tvAddSticker, tvAddTemplate, tvAddText, wordHintView);
    }
    // Example: if every view up to ll_scroll is found but rgCover is absent, id holds
    // R.id.rgCover, and the message ends with package:id/rgCover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
