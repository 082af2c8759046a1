/*
 * Binds the vemultitrack_fragment_caption_text_layout layout: a LinearLayout root and five
 * CaptionLayoutView children, one per field. inflate builds the tree and passes it to bind. bind
 * looks up the five ids in turn and either builds the binding through the private constructor or
 * throws for the first missing id. Because every field shares one type, only the ids tell them
 * apart. Swapping two ids in the layout would bind without error and put each view in the other
 * field.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.CaptionLayoutView;

public final class VemultitrackFragmentCaptionTextLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CaptionLayoutView layoutDouble;

  @NonNull
  public final CaptionLayoutView layoutFree;

  @NonNull
  public final CaptionLayoutView layoutMarquee;

  @NonNull
  public final CaptionLayoutView layoutSingle;

  @NonNull
  public final CaptionLayoutView layoutVer;

  /**
   * Private, so instances come only from bind after all five views have been found.
   */
  private VemultitrackFragmentCaptionTextLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CaptionLayoutView layoutDouble, @NonNull CaptionLayoutView layoutFree,
      @NonNull CaptionLayoutView layoutMarquee, @NonNull CaptionLayoutView layoutSingle,
      @NonNull CaptionLayoutView layoutVer) {
    this.rootView = rootView;
    this.layoutDouble = layoutDouble;
    this.layoutFree = layoutFree;
    this.layoutMarquee = layoutMarquee;
    this.layoutSingle = layoutSingle;
    this.layoutVer = layoutVer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VemultitrackFragmentCaptionTextLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no container: the root is left detached, and its layout_ attributes are not
    // resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VemultitrackFragmentCaptionTextLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred so the inflater returns the layout root; with true it would return
    // parent, and bind would search that instead.
    View root = inflater.inflate(R.layout.vemultitrack_fragment_caption_text_layout, parent, false);
    // When true, parent must be non-null, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VemultitrackFragmentCaptionTextLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The order is layoutDouble, layoutFree, layoutMarquee, layoutSingle, layoutVer. If
      // layoutFree and layoutVer were both absent, the error would name layoutFree.
      id = R.id.layoutDouble;
      CaptionLayoutView layoutDouble = ViewBindings.findChildViewById(rootView, id);
      if (layoutDouble == null) {
        break missingId;
      }

      id = R.id.layoutFree;
      CaptionLayoutView layoutFree = ViewBindings.findChildViewById(rootView, id);
      if (layoutFree == null) {
        break missingId;
      }

      id = R.id.layoutMarquee;
      CaptionLayoutView layoutMarquee = ViewBindings.findChildViewById(rootView, id);
      if (layoutMarquee == null) {
        break missingId;
      }

      id = R.id.layoutSingle;
      CaptionLayoutView layoutSingle = ViewBindings.findChildViewById(rootView, id);
      if (layoutSingle == null) {
        break missingId;
      }

      id = R.id.layoutVer;
      CaptionLayoutView layoutVer = ViewBindings.findChildViewById(rootView, id);
      if (layoutVer == null) {
        break missingId;
      }

      // Needs the layout root to be a LinearLayout; any other class makes the cast throw
      // ClassCastException.
      return new VemultitrackFragmentCaptionTextLayoutBinding((LinearLayout) rootView, layoutDouble,
          layoutFree, layoutMarquee, layoutSingle, layoutVer);
    }
    // Converts the id of the failed lookup to its resource name, so the exception names the view
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
